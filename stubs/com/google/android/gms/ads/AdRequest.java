/* Stand-in for the AdMob SDK (ad service, not rebuilt): an ad request. */
package com.google.android.gms.ads;

public final class AdRequest
{
	public static final class Builder
	{
		/**
		 * Ignores the id, unlike AdMob, which serves test ads to it.
		 */
		public Builder addTestDevice( String deviceId )
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
