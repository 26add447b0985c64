/*
 * Stand-in for the game's native engine bridge: the engine itself can't be had and is not rebuilt.
 * Each call is recorded with its arguments in calls and printed, so a run shows what reached the engine.
 * Like the engine, init asks the activity for its game view.
 */
package com.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;

import com.torraVel.GameActivity;

import java.util.ArrayList;
import java.util.List;

public class l
{
	public static Handler m;
	public static GameActivity ca;

	public static final List<String> calls = new ArrayList<>();

	private static void record( String call )
	{
		calls.add( call );
		System.out.println( "engine: " + call );
	}

	public static void i( Context context, int width, int height, float widthScale, float heightScale, float densityScale )
	{
		record( "i(" + width + "," + height + "," + widthScale + "," + heightScale + "," + densityScale + ")" );
		ca.setupGameView( 0 );
	}

	public static void a()
	{
		record( "a()" );
	}

	public static void m( int x, int y, int code, int type, int action )
	{
		record( "m(" + x + "," + y + "," + code + "," + type + "," + action + ")" );
	}

	public static void w()
	{
		record( "w()" );
	}

	public static void nt( byte[] url, int id, byte[] response )
	{
		record( "nt(" + new String( url ) + "," + id + "," + ( response == null ? null : new String( response ) ) + ")" );
	}

	public static void h()
	{
		record( "h()" );
	}

	public static void j()
	{
		record( "j()" );
	}

	public static void o()
	{
		record( "o()" );
	}
}
