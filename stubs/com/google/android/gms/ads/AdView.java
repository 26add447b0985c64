/* Stand-in for the AdMob SDK (ad service, not rebuilt): a banner that shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	private final AdLoader loader = new AdLoader();

	public AdView( Context context )
	{
		super( context );
	}

	/**
	 * Ignored here, unlike AdMob's banner.
	 */
	public void setAdSize( AdSize size )
	{
	}

	public void setAdUnitId( String adUnitId )
	{
		loader.adUnitId = adUnitId;
	}

	public void setAdListener( AdListener listener )
	{
		loader.listener = listener;
	}

	public void loadAd( AdRequest request )
	{
		loader.load();
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
	}
}
