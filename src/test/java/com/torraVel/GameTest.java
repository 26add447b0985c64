/*
 * Base for the Robolectric tests. It clears the statics of GameActivity and l, which outlive a
 * single test. Its helpers store online parameters, start the activity through its full set-up,
 * run the main looper's queue and dispatch a single touch.
 */
package com.torraVel;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import com.cocos2dx.lib.l;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts GameActivity the way Android does, with the engine stand-in recording what reaches it. */
@RunWith( RobolectricTestRunner.class )
public abstract class GameTest
{
	@Before
	public void resetStatics()
	{
		l.calls.clear();
		GameActivity.useBoard = GameActivity.autoStart = false;
		GameActivity.board = null;
		GameActivity.touchType = 0;
	}

	/** Stores online parameters as key, value pairs before the start. */
	static void params( String... pairs )
	{
		// These are the file and keys that AdHelper.getParam reads, and commit writes them before
		// start so the activity sees them.
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences( "online_params", 0 ).edit();
		for ( int i = 0; i < pairs.length; i += 2 )
			editor.putString( pairs[i], pairs[i + 1] );
		editor.commit();
	}

	static ActivityController<GameActivity> start()
	{
		return Robolectric.buildActivity( GameActivity.class ).setup();
	}

	static void idle()
	{
		shadowOf( Looper.getMainLooper() ).idle();
	}

	static void touch( GameActivity activity, int action, float x, float y )
	{
		activity.dispatchTouchEvent( MotionEvent.obtain( 0, 0, action, x, y, 0 ) );
	}
}
