/* Stand-in for the Chartboost SDK (ad service, not rebuilt): the callbacks of its ads. */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public interface ChartboostDelegate
{
	void didCacheInterstitial( String location );

	void didDisplayInterstitial( String location );

	void didCloseInterstitial( String location );

	void didFailToLoadInterstitial( String location, CBError.CBImpressionError error );

	void didDismissInterstitial( String location );

	void didCacheMoreApps( String location );

	void didDismissMoreApps( String location );

	void didCloseMoreApps( String location );

	void didFailToLoadMoreApps( String location, CBError.CBImpressionError error );

	void didDisplayMoreApps( String location );
}
