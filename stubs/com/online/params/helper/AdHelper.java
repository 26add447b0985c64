/*
 * Stand-in for the online-parameters service. The parameters that the service would fetch are kept
 * in the app's SharedPreferences file "online_params", its local store here.
 */
package com.online.params.helper;

import android.content.Context;

public final class AdHelper
{
	public static void init( Context context )
	{
	}

	public static void start( Context context )
	{
	}

	public static void onPause( Context context )
	{
	}

	public static void onResume( Context context )
	{
	}

	/** The string stored under key, or null. */
	public static String getParam( Context context, String key )
	{
		return context.getSharedPreferences( "online_params", Context.MODE_PRIVATE ).getString( key, null );
	}
}
