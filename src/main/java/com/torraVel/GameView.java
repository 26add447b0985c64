package com.torraVel;

import android.content.Context;
import android.view.SurfaceView;

/** The surface the engine draws the game into. */
public class GameView extends SurfaceView
{
	public GameView( Context context )
	{
		super( context );
	}
}
