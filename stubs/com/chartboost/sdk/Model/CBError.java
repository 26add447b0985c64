/* Stand-in for the Chartboost SDK (ad service, not rebuilt): why an ad failed to load. */
package com.chartboost.sdk.Model;

public final class CBError
{
	public enum CBImpressionError
	{
		INVALID_CREDENTIALS
	}
}
