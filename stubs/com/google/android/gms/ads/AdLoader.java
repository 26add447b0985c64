/*
 * Stand-in for the AdMob SDK (ad service, not rebuilt): what a banner and an interstitial share.
 * Like the service, it answers later on the main thread, reading the listener when it answers.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoader
{
	static final int ERROR_CODE_INVALID_REQUEST = 1;

	String adUnitId;
	AdListener listener;

	void later( Runnable answer )
	{
		new Handler( Looper.getMainLooper() ).post( answer );
	}

	/** Loaded when an ad unit id is set, else failed. */
	void load()
	{
		later( () -> {
			if ( listener == null )
				return;
			if ( adUnitId == null || adUnitId.isEmpty() )
				listener.onAdFailedToLoad( ERROR_CODE_INVALID_REQUEST );
			else
				listener.onAdLoaded();
		} );
	}
}
