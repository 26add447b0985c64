/* Stand-in for the AdMob SDK (ad service, not rebuilt): the listener of an ad's answers. */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdClosed()
	{
	}

	public void onAdFailedToLoad( int errorCode )
	{
	}
}
