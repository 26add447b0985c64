/*
 * Checks GameActivity's traffic with the engine bridge l, whose calls land in l.calls as strings
 * such as "m(x,y,code,type,action)". The tests cover the start-up call, the game loop's ticks,
 * touches, pause and resume, the on-screen key board and the text dialog. Ticks and touches reach
 * the engine as handler messages, so each test idles the main looper before reading l.calls.
 */
package com.torraVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cocos2dx.lib.l;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class GameActivityTest extends GameTest
{
	@Test
	public void startsTheEngineWithTheScreenAndItsGameView()
	{
		GameActivity activity = start().get();
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );
		// l.i gets the display's pixel size with scales 1.0, 1.0 and 0.0, and it is the first
		// recorded call.
		assertEquals( "i(" + metrics.widthPixels + "," + metrics.heightPixels + ",1.0,1.0,0.0)", l.calls.get( 0 ) );
		// l.i calls setupGameView(0) back through l.ca, so the activity has to be stored there
		// before i runs. That call puts gameView first in contentLayout and the AdView banner
		// second.
		assertSame( activity, l.ca );
		assertSame( GameActivity.loopHandler, l.m );
		View game = activity.contentLayout.getChildAt( 0 ), banner = activity.contentLayout.getChildAt( 1 );
		System.out.println( "setupGameView(0): " + game.getClass().getSimpleName() + ", then " + banner.getClass().getSimpleName() );
		assertSame( GameActivity.gameView, game );
		assertTrue( banner instanceof AdView );
		assertSame( activity.findViewById( android.R.id.content ), activity.contentLayout.getParent() );
	}

	@Test
	public void loopRunsOneCoalescedZeroDelayTickAndEveryDelayedTick()
	{
		start();
		GameActivity.GameLoopHandler loop = GameActivity.loopHandler;
		l.calls.clear();
		loop.scheduleTick( 0 );
		// Two zero-delay ticks scheduled before one idle coalesce into a single a(), and the tick
		// after that idle gives the second.
		loop.scheduleTick( 0 );
		idle();
		loop.scheduleTick( 0 );
		idle();
		assertEquals( 2, Collections.frequency( l.calls, "a()" ) );
		// Delayed ticks are not coalesced, so both 50 ms ticks run and a() reaches 4.
		loop.scheduleTick( 50 );
		loop.scheduleTick( 50 );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 50 ) );
		assertEquals( 4, Collections.frequency( l.calls, "a()" ) );
		loop.scheduleTick( 0 );
		// cancelTicks drops the pending zero-delay tick, so the count stays at 4.
		loop.cancelTicks();
		idle();
		assertEquals( 4, Collections.frequency( l.calls, "a()" ) );
		loop.scheduleTick( 0 );
		// The pending tick runs before message 3, so a() and then w() follow the four earlier
		// calls at indices 4 and 5.
		loop.sendEmptyMessage( 3 );
		idle();
		assertEquals( Arrays.asList( "a()", "w()" ), l.calls.subList( 4, 6 ) );
	}

	@Test
	public void touchesReachTheEngineAsPressMoveAndRelease()
	{
		GameActivity activity = start().get();
		// touchType becomes the code of the press and the release, while a move carries code 0 and
		// action 2, with 0 and 1 meaning press and release.
		GameActivity.touchType = 7;
		l.calls.clear();
		touch( activity, MotionEvent.ACTION_DOWN, 10, 100 );
		touch( activity, MotionEvent.ACTION_MOVE, 10, 300 );
		touch( activity, MotionEvent.ACTION_UP, 10, 300 );
		idle();
		assertEquals( Arrays.asList( "m(10,100,7,0,0)", "m(10,300,0,0,2)", "m(10,300,7,0,1)" ), l.calls );
	}

	@Test
	public void otherViewTypeIsTheFallbackViewUnderTheBanner()
	{
		GameActivity activity = start().get();
		// The fallback view joins contentLayout, and the banner stays the last child, so it draws
		// above it.
		activity.setupGameView( 1 );
		assertTrue( activity.contentLayout.indexOfChild( GameActivity.fallbackView ) >= 0 );
		assertSame( activity.bannerAd, activity.contentLayout.getChildAt( activity.contentLayout.getChildCount() - 1 ) );
	}

	@Test
	public void pauseAndResumeReachTheEngine()
	{
		ActivityController<GameActivity> controller = start();
		l.calls.clear();
		// Pausing sends h() and resuming sends j(), in that order.
		controller.pause().resume();
		assertEquals( Arrays.asList( "h()", "j()" ), l.calls );
	}

	@Test
	public void boardTakesKeyTouchesWhileShown()
	{
		// The board exists only when useBoard is set before the start, and resetStatics turns it
		// off again for the other tests.
		GameActivity.useBoard = true;
		GameActivity activity = start().get();
		GameBoard board = GameActivity.board;
		assertFalse( board.visible );
		assertSame( activity.contentLayout, board.getParent() );
		// Message 100 shows the board and message 102 hides it.
		GameActivity.messageHandler.sendEmptyMessage( 100 );
		idle();
		assertEquals( View.VISIBLE, board.getVisibility() );
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// As in GameBoard, the keys fill the bottom four twelfths of the screen: at a height of
		// 1200 each key is 100 high, and the keys start at 800.
		int keyHeight = metrics.heightPixels / 12, keysTop = metrics.heightPixels - 4 * keyHeight;
		l.calls.clear();
		// At mid width, one and a half key heights below keysTop, the touch falls on row 1, column
		// 1, the key '5' with code 53. The board sends a press and a release of type 1 at 0,0.
		touch( activity, MotionEvent.ACTION_DOWN, metrics.widthPixels / 2, keysTop + keyHeight * 3 / 2 );
		touch( activity, MotionEvent.ACTION_UP, metrics.widthPixels / 2, keysTop + keyHeight * 3 / 2 );
		// A touch just above the keys is not taken by the board, so it reaches the engine as a
		// plain press at its point, with code 0 because touchType was reset.
		touch( activity, MotionEvent.ACTION_DOWN, 5, keysTop - 1 );
		idle();
		assertEquals( Arrays.asList( "m(0,0,53,1,0)", "m(0,0,53,1,1)", "m(5," + ( keysTop - 1 ) + ",0,0,0)" ), l.calls );
		GameActivity.messageHandler.sendEmptyMessage( 102 );
		idle();
		assertFalse( board.visible );
	}

	private static AlertDialog inputDialog( String text )
	{
		// Message 201 opens the text dialog. The text is put into its EditText and the calls are
		// cleared, so each test sees only what its button sends.
		GameActivity.messageHandler.sendEmptyMessage( 201 );
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		( (EditText) shadowOf( dialog ).getView() ).setText( text );
		l.calls.clear();
		return dialog;
	}

	@Test
	public void textInputSendsEachCharacterOrClearsOrCancels()
	{
		start();
		// The neutral button sends each character as a press and a release of type 1, with 'a' as
		// 97 and 'b' as 98.
		inputDialog( "ab" ).getButton( DialogInterface.BUTTON_NEUTRAL ).performClick();
		idle();
		assertEquals( Arrays.asList( "m(0,0,97,1,0)", "m(0,0,97,1,1)", "m(0,0,98,1,0)", "m(0,0,98,1,1)" ), l.calls );
		// The positive button sends 49 press and release pairs of code 0, which makes 98 calls.
		inputDialog( "ab" ).getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		idle();
		assertEquals( 98, l.calls.size() );
		assertEquals( 49, Collections.frequency( l.calls, "m(0,0,0,1,0)" ) );
		// The negative button cancels and sends nothing to the engine.
		inputDialog( "ab" ).getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		idle();
		assertTrue( l.calls.isEmpty() );
	}
}
