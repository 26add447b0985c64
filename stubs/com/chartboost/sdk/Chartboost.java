/*
 * Stand-in for the Chartboost SDK (ad service, not rebuilt). Like the service, it answers later on
 * the main thread through the delegate: a cache makes a location's ad ready, or fails when started
 * with an empty app id or signature; showing a ready ad uses it up, displays it and closes it.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost
{
	private static boolean started;
	private static ChartboostDelegate delegate;
	private static final Set<String> interstitials = new HashSet<>();
	private static final Set<String> moreApps = new HashSet<>();

	/** How many interstitials and More Apps pages were displayed since the start. */
	public static int interstitialsShown, moreAppsShown;

	public static void startWithAppId( Activity activity, String appId, String signature )
	{
		started = !appId.isEmpty() && !signature.isEmpty();
		interstitials.clear();
		moreApps.clear();
		interstitialsShown = moreAppsShown = 0;
	}

	/**
	 * These lifecycle calls do nothing in this stub, unlike the SDK, which follows the activity
	 * through them.
	 */
	public static void onCreate( Activity activity )
	{
	}

	public static void onStart( Activity activity )
	{
	}

	public static void onStop( Activity activity )
	{
	}

	public static void onPause( Activity activity )
	{
	}

	public static void onResume( Activity activity )
	{
	}

	public static void onDestroy( Activity activity )
	{
	}

	public static void setDelegate( ChartboostDelegate chartboostDelegate )
	{
		delegate = chartboostDelegate;
	}

	private static void later( Runnable answer )
	{
		new Handler( Looper.getMainLooper() ).post( answer );
	}

	private static void cache( Set<String> ads, String location, Runnable cached, Runnable failed )
	{
		later( () -> {
			if ( !started )
			{
				failed.run();
				return;
			}
			ads.add( location );
			cached.run();
		} );
	}

	private static void show( Set<String> ads, String location, Runnable displayedAndClosed )
	{
		later( () -> {
			if ( ads.remove( location ) )
				displayedAndClosed.run();
		} );
	}

	public static boolean hasInterstitial( String location )
	{
		return interstitials.contains( location );
	}

	public static void cacheInterstitial( String location )
	{
		cache( interstitials, location, () -> delegate.didCacheInterstitial( location ),
				() -> delegate.didFailToLoadInterstitial( location, CBError.CBImpressionError.INVALID_CREDENTIALS ) );
	}

	public static void showInterstitial( String location )
	{
		show( interstitials, location, () -> {
			interstitialsShown++;
			delegate.didDisplayInterstitial( location );
			delegate.didCloseInterstitial( location );
		} );
	}

	public static boolean hasMoreApps( String location )
	{
		return moreApps.contains( location );
	}

	public static void cacheMoreApps( String location )
	{
		cache( moreApps, location, () -> delegate.didCacheMoreApps( location ),
				() -> delegate.didFailToLoadMoreApps( location, CBError.CBImpressionError.INVALID_CREDENTIALS ) );
	}

	public static void showMoreApps( String location )
	{
		show( moreApps, location, () -> {
			moreAppsShown++;
			delegate.didDisplayMoreApps( location );
			delegate.didCloseMoreApps( location );
		} );
	}
}
