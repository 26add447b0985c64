package com.torraVel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The on-screen phone keypad across the bottom of the screen. It takes no touches itself: the
 * activity hands each touch to handleTouch while the board is visible.
 */
public class GameBoard extends View
{
	private static final String KEYS = "123456789*0#";
	private static final int COLUMNS = 3;
	private static final int ROWS = 4;

	public boolean visible = false;

	private final Handler handler;
	private final int keyWidth;
	private final int keyHeight;
	private final int top;
	private final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
	private char pressed = 0;

	public GameBoard( Context context, FrameLayout layout, Handler handler, DisplayMetrics metrics )
	{
		super( context );
		this.handler = handler;
		keyWidth = metrics.widthPixels / COLUMNS;
		// Twelfth of the height per row, so the four rows fill the bottom third. For example, 1920
		// px gives 160 px keys and top = 1920 - 640 = 1280.
		keyHeight = metrics.heightPixels / 12;
		top = metrics.heightPixels - ROWS * keyHeight;
		paint.setTextAlign( Paint.Align.CENTER );
		paint.setTextSize( keyHeight / 2f );
		// Starts hidden; show and hide keep the visible flag in step with the view's visibility.
		setVisibility( INVISIBLE );
		layout.addView( this );
	}

	public void show()
	{
		visible = true;
		setVisibility( VISIBLE );
	}

	public void hide()
	{
		visible = false;
		setVisibility( INVISIBLE );
	}

	/** The key at the point, or 0 outside the keys. */
	private char keyAt( float x, float y )
	{
		int column = (int) ( x / keyWidth );
		int row = (int) ( ( y - top ) / keyHeight );
		// The y < top check is needed because the cast truncates toward zero, so a point less than
		// one key above the board would give row 0. x in the remainder pixels past three full keys
		// gives column 3.
		if ( y < top || column >= COLUMNS || row >= ROWS )
			return 0;
		// Row 1, column 1 gives index 4, the '5' key, sent as code 53.
		return KEYS.charAt( row * COLUMNS + column );
	}

	/** A touch down on a key sends its press, the touch up its release; true when the board took the touch. */
	public boolean handleTouch( MotionEvent event )
	{
		int action = event.getActionMasked();
		// Only a down picks the key from the position. Later moves and the up go to the pressed
		// key, so sliding off it still releases that key. With no key pressed they fall through
		// with false.
		char key = action == MotionEvent.ACTION_DOWN ? keyAt( event.getX(), event.getY() ) : pressed;
		if ( key == 0 )
			return false;
		if ( action == MotionEvent.ACTION_DOWN )
		{
			// Keys go as type 1 at 0,0: action 0 presses, action 1 releases.
			new TouchEvent( 0, 0, key, 1, 0 ).sendKey( handler );
		}
		else if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL )
		{
			new TouchEvent( 0, 0, key, 1, 1 ).sendKey( handler );
			// Clearing here makes later touches fall through to the engine and draws the key
			// unhighlighted.
			key = 0;
		}
		pressed = key;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		for ( int i = 0; i < KEYS.length(); i++ )
		{
			char key = KEYS.charAt( i );
			int left = ( i % COLUMNS ) * keyWidth;
			int keyTop = top + ( i / COLUMNS ) * keyHeight;
			paint.setColor( key == pressed ? Color.rgb( 255, 140, 0 ) : Color.DKGRAY );
			// The 2 px inset on each side leaves a 4 px gap between neighbouring keys.
			canvas.drawRect( left + 2, keyTop + 2, left + keyWidth - 2, keyTop + keyHeight - 2, paint );
			paint.setColor( Color.WHITE );
			canvas.drawText( String.valueOf( key ), left + keyWidth / 2f, keyTop + keyHeight * 0.65f, paint );
		}
	}
}
