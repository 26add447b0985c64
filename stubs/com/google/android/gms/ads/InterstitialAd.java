/* Stand-in for the AdMob SDK (ad service, not rebuilt): an interstitial that shows nothing and closes. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private final AdLoader loader = new AdLoader();

	/** How often show() was called. */
	public int timesShown;

	public InterstitialAd( Context context )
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

	/**
	 * Closes even when nothing loaded, unlike AdMob.
	 */
	public void show()
	{
		timesShown++;
		loader.later( () -> loader.listener.onAdClosed() );
	}
}
