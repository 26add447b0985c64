package com.torraVel;

import android.content.Context;
import android.view.View;

/** The plain view the engine draws into when it asks for another view than GameView. */
public class FallbackView extends View
{
	public FallbackView( Context context )
	{
		super( context );
	}
}
