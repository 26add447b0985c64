package com.torraVel;

import android.os.Handler;

/** A touch or key for the engine: the loop handler hands it to l.m as message 2. */
public class TouchEvent
{
	public final int x;
	public final int y;
	public final int code;
	public final int type;
	public final int action;

	public TouchEvent( int x, int y, int code, int type, int action )
	{
		this.x = x;
		this.y = y;
		this.code = code;
		this.type = type;
		this.action = action;
	}

	public void sendTouch( Handler handler )
	{
		handler.sendMessage( handler.obtainMessage( 2, this ) );
	}

	/**
	 * Posts the same message 2 as sendTouch; the engine tells keys apart by type and code.
	 */
	public void sendKey( Handler handler )
	{
		sendTouch( handler );
	}
}
