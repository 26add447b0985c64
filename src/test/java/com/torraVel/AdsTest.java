/*
 * Checks how GameActivity places its ads, driven by online parameters stored with params before
 * the activity starts. The tests cover which service shows the start ad, when a message number
 * brings a middle ad, and how a Back press leads through the end ad to the exit dialog. Ad answers
 * and dialogs arrive as posts to the main looper, so tests idle it before asserting. Counting
 * comes from interstitialAd.timesShown for AdMob and from Chartboost.interstitialsShown and
 * moreAppsShown for Chartboost.
 */
package com.torraVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.cocos2dx.lib.l;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsTest extends GameTest
{
	/**
	 * Only a key-down is dispatched, with no key-up, and the tests count each call as one Back
	 * press.
	 */
	private static void back( GameActivity activity )
	{
		activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
	}

	/**
	 * The end ad's close and the dialog both come through the main looper, so it is idled before
	 * the latest dialog is read, which is null when none was built.
	 */
	private static AlertDialog exitDialogAfterBack( GameActivity activity )
	{
		back( activity );
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void admobStartAdShowsAtStart()
	{
		// A param_start of 0 picks AdMob for the start ad, giving one interstitial show and no
		// Chartboost display.
		params( "param_start", "0" );
		GameActivity activity = start().get();
		assertEquals( 1, activity.interstitialAd.timesShown );
		assertEquals( 0, Chartboost.interstitialsShown + Chartboost.moreAppsShown );
	}

	@Test
	public void chartboostStartAdsShowOnceOnTheirFirstCache()
	{
		// Type 1 expects a Chartboost interstitial and type 2 a More Apps page. The pause, stop,
		// restart, start, resume round gives a second chance to show, so counts of exactly one
		// prove the start ad shows only once.
		for ( int type = 1; type <= 2; type++ )
		{
			params( "param_start", "" + type );
			ActivityController<GameActivity> controller = start();
			controller.pause().stop().restart().start().resume();
			idle();
			assertEquals( type == 1 ? 1 : 0, Chartboost.interstitialsShown );
			assertEquals( type == 2 ? 1 : 0, Chartboost.moreAppsShown );
			assertEquals( 0, controller.get().interstitialAd.timesShown );
		}
	}

	@Test
	public void nonNumericParameterKeepsTheDefault()
	{
		// A value that is not a number leaves the default in place, and the default is the AdMob
		// start ad.
		params( "param_start", "chartboost" );
		assertEquals( 1, start().get().interstitialAd.timesShown );
	}

	@Test
	public void middleAdFollowsTheProbabilityExceptForMessage100()
	{
		GameActivity activity = start().get();
		// Three of these messages add AdMob shows to the start ad's one, making 4, while message
		// 100 shows a More Apps page instead.
		for ( int what : new int[] { 1, 55, 100, 101 } )
			GameActivity.messageHandler.sendEmptyMessage( what );
		idle();
		assertEquals( 4, activity.interstitialAd.timesShown );
		assertEquals( 1, Chartboost.moreAppsShown );

		// A param_prob of -1 stops the middle ads, so only the start ad's show remains.
		params( "param_prob", "-1" );
		activity = start().get();
		GameActivity.messageHandler.sendEmptyMessage( 1 );
		GameActivity.messageHandler.sendEmptyMessage( 55 );
		idle();
		assertEquals( 1, activity.interstitialAd.timesShown );
	}

	@Test
	public void bannerIsHiddenOnceLoaded()
	{
		// No idle is needed, because the banner is already INVISIBLE when start() returns.
		assertEquals( View.INVISIBLE, start().get().bannerAd.getVisibility() );
	}

	@Test
	public void endAdCloseOpensTheExitDialogWhoseYesFinishes()
	{
		GameActivity activity = start().get();
		AlertDialog dialog = exitDialogAfterBack( activity );
		// The Back press showed the end ad, which is the second AdMob show after the start ad, and
		// its close opened the exit dialog.
		assertEquals( 2, activity.interstitialAd.timesShown );
		// The calls are cleared so the check below sees only what the neutral button causes.
		l.calls.clear();
		dialog.getButton( DialogInterface.BUTTON_NEUTRAL ).performClick();
		idle();
		assertTrue( activity.isFinishing() );
		assertTrue( l.calls.contains( "o()" ) );
	}

	@Test
	public void exitDialogCancelDisarmsAndMoreShowsMoreApps()
	{
		// A param_end of 1 moves the end ad to Chartboost, whose close then opens the exit dialog.
		params( "param_end", "1" );
		GameActivity activity = start().get();
		// Cancel is the negative button, which leaves both backPressed and exitAfterChartboost
		// false.
		exitDialogAfterBack( activity ).getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		idle();
		assertFalse( activity.backPressed || activity.exitAfterChartboost );
		assertEquals( 1, Chartboost.interstitialsShown );
		// The positive button shows More Apps and leaves the activity running.
		exitDialogAfterBack( activity ).getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		idle();
		assertEquals( 1, Chartboost.moreAppsShown );
		assertFalse( activity.isFinishing() );
	}

	@Test
	public void secondBackPressDisarmsSoTheNextShowsTheEndAdAgain()
	{
		GameActivity activity = start().get();
		back( activity );
		// The second press in a row clears backPressed, so the third is again a first press and
		// shows the end ad, for 3 shows counting the start ad.
		back( activity );
		assertFalse( activity.backPressed );
		back( activity );
		idle();
		assertEquals( 3, activity.interstitialAd.timesShown );
	}

	@Test
	public void endAdThatFailsOrIsNotCachedOpensTheExitDialog()
	{
		GameActivity activity = start().get();
		// With the ad unit id emptied, the end ad can't show, so the exit dialog opens at once and
		// nothing stays armed.
		activity.interstitialAd.setAdUnitId( "" );
		AlertDialog dialog = exitDialogAfterBack( activity );
		assertTrue( dialog.isShowing() );
		assertFalse( activity.backPressed || activity.exitAfterAdMob );

		params( "param_end", "1" );
		ActivityController<GameActivity> controller = start();
		activity = controller.get();
		// An empty app id and signature clears Chartboost's ready ads and makes every later cache
		// fail. The end ad is then not ready, so a new dialog opens while exitAfterChartboost
		// stays armed until the restart below clears it.
		Chartboost.startWithAppId( activity, "", "" );
		AlertDialog endDialog = exitDialogAfterBack( activity );
		assertTrue( endDialog != dialog && endDialog.isShowing() && activity.exitAfterChartboost );
		controller.pause().stop().restart().start();
		idle();
		assertFalse( activity.backPressed || activity.exitAfterChartboost );
	}

	@Test
	public void resetStateDisarmsTheExit()
	{
		GameActivity activity = start().get();
		back( activity );
		// Message 202 resets the state after the press, so the end ad's close opens no dialog,
		// though the count of 2 shows the end ad was shown.
		GameActivity.messageHandler.sendEmptyMessage( 202 );
		idle();
		assertEquals( 2, activity.interstitialAd.timesShown );
		assertNull( ShadowAlertDialog.getLatestAlertDialog() );
	}
}
