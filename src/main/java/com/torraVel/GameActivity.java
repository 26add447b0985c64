/*
 * Runs a game engine inside an Android activity and surrounds it with AdMob and Chartboost
 * interstitials, a more-apps ad and a banner. onCreate records screen metrics and hands a
 * GameLoopHandler to the l class. It also reads ad settings through AdHelper and prepares both ad
 * networks. setupGameView must run afterwards, because it adds the game view and banner to the
 * layout built there. Touch, key and tick messages reach the engine through loopHandler, while the
 * static messageHandler turns numeric codes into ad, board and input-dialog actions. Back presses,
 * ad listeners and the exit dialog share three flags, so leaving the game passes through an end ad
 * and then a confirmation dialog.
 */
package com.torraVel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.online.params.helper.AdHelper;
import com.baff.otrontoo.R;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.cocos2dx.lib.l;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GameActivity extends Activity implements GestureDetector.OnGestureListener
{
	/**
	 * Set in onCreate. resetState, messageHandler and the dialog callbacks reach the instance only
	 * through this field, so they depend on onCreate having already run.
	 */
	public static GameActivity activity;
	public static GameView gameView;
	public static FallbackView fallbackView;
	
	public static GameLoopHandler loopHandler;
	
	private GestureDetector gestureDetector;
	
	/**
	 * When true, setupGameView calls board.show() as its last step; useBoard decides whether
	 * setupGameView creates the board at all.
	 */
	public static boolean autoStart = false;
	public static boolean useBoard = false;
	
	public static int defaultAdMode = 2;
	
	public static int adFrequencyA = 100;
	public static int adFrequencyB = 100;
	public static int adFrequencyC = 30;
	
	/**
	 * Sent as the code for down and up touches; scroll events use 0 instead.
	 */
	public static int touchType = 0;
	
	public static String filesPath;
	public static int sdkVersion;
	/**
	 * Zero means no scaling. Otherwise onCreate divides the value by the screen size in pixels, so
	 * 720 on a 1440-pixel-wide screen gives a factor of 0.5.
	 */
	public static float widthScale = 0.0f;
	public static float heightScale = 0.0f;
	public static float densityScale = 0.0f;
	
	InterstitialAd interstitialAd;
	AdView bannerAd;

	/**
	 * Message what 1 is a tick passed to l.a, what 2 carries a TouchEvent whose fields go to l.m,
	 * and what 3 calls l.w.
	 */
	public final class GameLoopHandler extends Handler
	{
		/**
		 * While a zero-delay tick is queued, further zero-delay requests are dropped so that
		 * immediate ticks don't pile up. The flag is cleared when the tick runs or when
		 * cancelTicks is called.
		 */
		private boolean tickScheduled = false;
		private boolean tickDeferred;

		private boolean paused;

		/**
		 * Only requests with millis of zero or less are merged. Each positive delay queues its own
		 * message, so two calls with 16 give two ticks.
		 */
		public final void scheduleTick( long millis )
		{
			if ( millis <= 0L )
			{
				if ( !tickScheduled )
				{
					tickScheduled = true;
					sendMessageDelayed( obtainMessage( 1 ), millis );
				}
			}
			else
			{
				sendMessageDelayed( obtainMessage( 1 ), millis );
			}
		}

		/**
		 * Removes every pending what-1 message and clears both flags, so the next scheduleTick(0)
		 * queues again.
		 */
		public final void cancelTicks()
		{
			removeMessages( 1 );
			tickScheduled = false;
			tickDeferred = false;
		}

		@Override
		public final void handleMessage( Message msg )
		{
			switch ( msg.what )
			{
				case 1:
				{
					// While paused, an arriving tick is dropped and only recorded in tickDeferred;
					// tickScheduled stays set.
					if ( paused )
					{
						tickDeferred = true;
						return;
					}

					// Cleared before l.a runs, so a scheduleTick(0) made during that call queues
					// the next tick instead of being dropped.
					tickScheduled = false;
					l.a();

					break;
				}

				case 2:
				{
					// msg.obj must be a TouchEvent, otherwise the cast throws.
					TouchEvent touch = (TouchEvent) msg.obj;
					l.m( touch.x, touch.y, touch.code, touch.type, touch.action );
					break;
				}

				case 3:
				{
					l.w();
					break;
				}
			}
		}
	}

	/**
	 * Clears the three exit flags on the current activity; messageHandler code 202 leads here.
	 */
	public static void resetState()
	{
		activity.exitAfterChartboost = activity.exitAfterAdMob = activity.backPressed = false;
	}

	/**
	 * Type 0 sends GET and type 1 sends POST; any other type does nothing. The request code
	 * travels to the task as a decimal string and comes back with the result through l.nt on the
	 * main thread.
	 */
	public final void sendHttpRequest( int type, String url, int requestCode, String body )
	{
		if ( type == 0 ) // get
		{
			new HttpRequestTask().execute( "get", url, "" + requestCode, body );
		}
		else if ( type == 1 ) // post
		{
			new HttpRequestTask().execute( "post", url, "" + requestCode, body );
		}
	}

	/**
	 * The request runs off the main thread. doInBackground stores url and callbackId in fields,
	 * and onPostExecute later reads them on the main thread.
	 */
	private final class HttpRequestTask extends AsyncTask<String, Void, byte[]>
	{
		String url = null;
		int callbackId = 0;

		@Override
		protected byte[] doInBackground( String... params )
		{
			return performRequest( params );
		}

		@Override
		protected void onPostExecute( byte[] response )
		{
			// response is null for an invalid URL and empty for a failure. callbackId stays 0 when
			// the URL was rejected, because parsing is skipped.
			l.nt( url.getBytes(), callbackId, response );
		}

		// Returns null for an invalid URL, an empty array for a failed request, otherwise the response body
		private byte[] performRequest( String... params )
		{
			byte[] response = null;
			String method = params[0];
			url = params[1];
			if ( URLUtil.isValidUrl( url ) )
			{
				// params[2] is built from an int in sendHttpRequest, so it parses back to the same
				// request code.
				callbackId = Integer.parseInt( params[2] );
				String body = null;
				// Only POST reads params[3]; a GET ignores the body.
				if ( method.equals( "post" ) )
				{
					body = params[3];
				}
				try
				{
					// Both branches send the same Accept-Encoding header and browser user-agent
					// string. The POST branch also passes the body as a one-element array.
					if ( method.equals( "get" ) )
						response = org.a.a.b
								.c( url )
								.a( "Accept-Encoding", "gzip, deflate" )
								.b( "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0" )
								.b().a().c().d();
					else if ( method.equals( "post" ) )
						response = org.a.a.b.c( url ).a( "Accept-Encoding", "gzip, deflate" )
								.b( "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0" )
								.b().a().a( new String[] { body } ).c().d();
				}
				catch ( Exception e )
				{
					// Any exception in either chain becomes a zero-length result, which the caller
					// can tell apart from the null returned for an invalid URL.
					return new byte[0];
				}
			}
			return response;
		}
	}

	/**
	 * The Back key sets one of the first two flags according to endAdType, and closing the
	 * matching ad then opens the exit dialog. backPressed marks the first Back press. Load
	 * failures and the Cancel button clear all three.
	 */
	boolean exitAfterChartboost = false;
	boolean exitAfterAdMob = false;
	boolean backPressed = false;
	AlertDialog exitDialog;

	/**
	 * The cache callbacks show the start ad once when startAdType picks Chartboost. Closing either
	 * kind of Chartboost ad during an exit opens the exit dialog.
	 */
	private ChartboostDelegate chartboostListener = new ChartboostDelegate()
	{
		@Override
		public void didCacheInterstitial( String location )
		{
			// interstitialShown stops later cache events, such as the re-caching in onStart, from
			// showing the start interstitial again.
			if ( startAdType != 1 || interstitialShown )
				return;
			showAd( startAdType, false );
			interstitialShown = true;
		}

		@Override
		public void didDisplayInterstitial( String location )
		{
		}

		@Override
		public void didCloseInterstitial( String location )
		{
			if ( exitAfterChartboost )
				showExitDialog();
		}

		@Override
		public void didFailToLoadInterstitial( String location, CBError.CBImpressionError error )
		{
			// A failure only clears the flags, so the next Back press starts over. Unlike the
			// AdMob failure handler, no dialog is shown here.
			exitAfterChartboost = exitAfterAdMob = backPressed = false;
		}

		@Override
		public void didDismissInterstitial( String location )
		{
		}

		@Override
		public void didCacheMoreApps( String location )
		{
			if ( startAdType != 2 || moreAppsShown )
				return;
			Chartboost.showMoreApps( "Default" );
			moreAppsShown = true;
		}

		@Override
		public void didDismissMoreApps( String location )
		{
		}

		@Override
		public void didCloseMoreApps( String location )
		{
			if ( exitAfterChartboost )
				showExitDialog();
		}

		@Override
		public void didFailToLoadMoreApps( String location, CBError.CBImpressionError error )
		{
			exitAfterChartboost = exitAfterAdMob = backPressed = false;
		}

		@Override
		public void didDisplayMoreApps( String location )
		{
		}
	};

	/**
	 * onCreate sets this to false, so a banner that finishes loading is made invisible.
	 */
	boolean bannerVisible = true;
	
	public FrameLayout contentLayout = null;
	private DisplayMetrics metrics = null;
	
	/**
	 * The start ad runs at launch, the middle ad comes from messageHandler, and the end ad runs on
	 * Back. All three are overwritten from AdHelper params in onCreate.
	 */
	private int startAdType = 0;
	private int middleAdType = 0;
	private int endAdType = 0;
    
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		activity = this;

        AdHelper.init( activity );
		
		AdHelper.start( activity );
		
		filesPath = getFilesDir().getAbsolutePath();
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		
		contentLayout = new FrameLayout( this );
		
        gestureDetector = new GestureDetector( getBaseContext(), this );

		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics( metrics );
         
         // A zero scale gives a factor of 1, which leaves engine coordinates unscaled.
         float widthScaleFactor = widthScale == 0 ? 1 : widthScale / metrics.widthPixels;
		 float heightScaleFactor = heightScale == 0 ? 1 : heightScale / metrics.heightPixels;
		 
		 // Created on the main thread during onCreate, so tick and touch messages are handled on
		 // that thread.
		 l.m = loopHandler = new GameLoopHandler();
		 l.ca = this;
         l.i(getApplicationContext(),metrics.widthPixels, metrics.heightPixels, widthScaleFactor, heightScaleFactor, densityScale);
		
		// Missing or non-numeric params keep the defaults 0, 0, 0 and 100.
		startAdType = readIntParam( "param_start", startAdType );
		middleAdType = readIntParam( "param_middle", middleAdType );
		endAdType = readIntParam( "param_end", endAdType );
		adProbability = readIntParam( "param_prob", adProbability );

		bannerVisible = false;
		
		interstitialAd = new InterstitialAd( this );
		interstitialAd.setAdUnitId( getString( R.string.interstitial_id ) );
		
		interstitialAd.setAdListener( new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				// Showing on load means that each loadAd call from showAd(0) leads straight to a
				// visible interstitial.
				interstitialAd.show();
			}

			@Override
			public void onAdClosed()
			{
				if ( exitAfterAdMob )
					showExitDialog();
			}

			@Override
			public void onAdFailedToLoad( int errorCode )
			{
				// During an exit, an AdMob failure still opens the dialog, and then the flags are
				// cleared.
				if ( exitAfterAdMob )
					showExitDialog();
				exitAfterChartboost = exitAfterAdMob = backPressed = false;
			}
		} );
		
		Chartboost.startWithAppId( this, getString( R.string.cb_id ), getString( R.string.cb_sign ) );
		Chartboost.onCreate( this );
		Chartboost.setDelegate( chartboostListener );
		// Start type 0 requests AdMob at once. Types 1 and 2 wait for the Chartboost cache
		// callbacks.
		if ( startAdType == 0 )
			showAd( startAdType, false );
	}
	
	private int adProbability = 100;
	
	/**
	 * Any parse failure, including a null param, returns defaultValue; for example "abc" yields
	 * the default.
	 */
	private int readIntParam( String key, int defaultValue )
	{
		int value = 0;
		String param = AdHelper.getParam( this, key );
		try
		{
			value = Integer.parseInt( param );
		}
		catch ( Exception e )
		{
			value = defaultValue;
		}
		return value;
	}

	private boolean moreAppsShown = false;
	private boolean interstitialShown = false;

	// adType: 0 = AdMob interstitial, 1 = Chartboost interstitial, 2 = Chartboost more apps
	private void showAd( int adType, boolean useProbability )
	{
		// r runs from 0 to 99, and the ad is skipped when r > adProbability. So 30 shows for r 0
		// to 30, which is 31 of 100 values, and 100 or more always shows.
		if ( useProbability )
		{
			int r = (int) ( Math.random() * 100.0 );
			if ( r > adProbability )
			{
				return;
			}
		}
		
		switch ( adType )
		{
			case 0:
				// Each AdMob request carries the same test-device registration as the banner
				// request.
				AdRequest adRequest = new AdRequest.Builder().addTestDevice( "F0B0581BC1C3A09718411D98329D22B4" )
						.build();
				if ( interstitialAd != null )
				{
					interstitialAd.loadAd( adRequest );
				}
				break;
			case 1:
				// If nothing is cached and Back started this request, the code goes straight to
				// the exit dialog.
				if ( Chartboost.hasInterstitial( "Default" ) )
				{
					Chartboost.showInterstitial( "Default" );
				}
				else if ( backPressed )
				{
					showExitDialog();
				}
				break;
			case 2:
				if ( Chartboost.hasMoreApps( "Default" ) )
				{
					Chartboost.showMoreApps( "Default" );
				}
				else if ( backPressed )
				{
					showExitDialog();
				}
				break;
		}
	}
    
    /**
     * Type 0 adds a GameView and any other value adds a FallbackView. The banner is added after
     * the game view, so it draws over the game at the top centre.
     */
    public final void setupGameView(int type)
    {
		if(type==0)
		{
			gameView = new GameView(this);
			contentLayout.addView(gameView);
		}else{
			fallbackView = new FallbackView(this);
			contentLayout.addView(fallbackView);
		}
		
		setContentView(contentLayout);

		bannerAd = new AdView( this );
		bannerAd.setAdSize( AdSize.SMART_BANNER );
		bannerAd.setAdUnitId( getString( R.string.banner_id ) );
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT );
		params.gravity = Gravity.TOP | Gravity.CENTER;
		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice( "F0B0581BC1C3A09718411D98329D22B4" ).build();
		bannerAd.loadAd( adRequest);
		contentLayout.addView( bannerAd, params );
		bannerAd.setAdListener( new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				// Hides the banner once loaded as long as bannerVisible is false.
				if ( !bannerVisible )
				{
					bannerAd.setVisibility( View.INVISIBLE );
				}
			}

			@Override
			public void onAdFailedToLoad( int errorCode )
			{
			}
		});
		
		if ( useBoard )
        {
        	board = new GameBoard( this, contentLayout, loopHandler, metrics );
        }
		
        if ( autoStart )
        {
        	board.show();
        }
    }
	
    /**
     * More shows the more-apps ad, Cancel clears the exit flags, and Yes finishes the activity and
     * calls l.o.
     */
    private void showExitDialog()
    {

        exitDialog = new AlertDialog.Builder( this )
				.setMessage( "Are you sure to exit this game?" )
				.setPositiveButton( "More", new DialogInterface.OnClickListener()
				 {

					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						// backPressed is still set here. If no more-apps ad is cached, the dialog
						// reopens. If one shows while exitAfterChartboost is set, closing it
						// reopens the dialog.
						activity.showAd( 2, false );
					}
				} ).setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						exitAfterChartboost = exitAfterAdMob = backPressed = false;

					}
				} ).setNeutralButton( "Yes", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						finish();
						l.o();
					}
				} ).create();
        
        exitDialog.show();
    }
    
	@Override
	public void onStart()
	{
		super.onStart();

		Chartboost.onStart( this );

        // Both Chartboost placements are cached on each start if they are absent, and the
        // resulting callbacks may trigger the start ad.
        if ( !Chartboost.hasInterstitial( "Default" ) )
		{
			Chartboost.cacheInterstitial( "Default" );
		}
		
		if ( !Chartboost.hasMoreApps( "Default" ) )
		{
			Chartboost.cacheMoreApps( "Default" );
		}
		
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		Chartboost.onStop( this );
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		l.h();
		
		if ( bannerAd != null )
        {
            bannerAd.pause();
        }

		AdHelper.onPause( this );

		Chartboost.onPause( this );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		l.j();
		if ( bannerAd != null )
        {
            bannerAd.resume();
        }
		
		AdHelper.onResume( this );
        Chartboost.onResume( this );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if ( bannerAd != null )
        {
            bannerAd.destroy();
        }
		Chartboost.onDestroy( this );
	}

	public static GameBoard board = null;

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean handled = false;

        if ( KeyEvent.KEYCODE_BACK == keyCode )
		{
	        	// Back is always consumed, so the default finish never happens. Exit only goes
	        	// through the dialog shown when the end ad closes or can't be shown.
	        	handled = true;
	            // The first press sets backPressed, requests the end ad and arms the matching exit
	            // flag. A second press only clears backPressed, so a third press requests the ad
	            // again.
	            if (!backPressed)
				{
					backPressed = true;
					showAd( endAdType, false );
					switch ( endAdType )
					{
						case 0:
							exitAfterAdMob = true;
							break;
						case 1:
						case 2:
							exitAfterChartboost = true;
							break;
					}
				}
				else
				{
					backPressed = false;
				}
	        }else{
	    		handled = super.onKeyDown(keyCode, event);
	    	}
	        
        return handled;

	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		boolean handled = true;

		// A visible board that accepts the touch consumes it, and the result of super is returned.
		if ( board != null && board.visible && board.handleTouch( event ) )
		{
			handled = super.onTouchEvent(event);
		}
		else
		{
			// ACTION_UP goes to the engine directly as action 1 and is not fed to the gesture
			// detector. Other actions pass through the detector, which reports down as action 0
			// and scroll as action 2.
			if ( event.getAction() == MotionEvent.ACTION_UP )
			{
				new TouchEvent( (int) event.getX(), (int) event.getY(), touchType, 0, 1 ).sendTouch( loopHandler );
			}
			else
			{
				handled = this.gestureDetector.onTouchEvent( event );
			}
		}
		
		return handled;
	}
	
	@Override
	public boolean onDown( MotionEvent event )
	{
		new TouchEvent( (int) event.getX(), (int) event.getY(), touchType, 0, 0 ).sendTouch( loopHandler );
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent event){}
	
	@Override
	public boolean onScroll( MotionEvent start, MotionEvent current, float distanceX, float distanceY )
	{
		// Scroll reports the current point with touch type 0, whatever touchType is set to.
		new TouchEvent( (int) current.getX(), (int) current.getY(), 0, 0, 2 ).sendTouch( loopHandler );
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent event){}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event)
	{
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {return false;}
	
	/**
	 * Code 100 shows the board and the middle ad, 101 shows more apps, 102 hides the board, 201
	 * opens the input dialog and 202 clears the exit flags. Code 1 and any unlisted code show the
	 * middle ad subject to adProbability. Every branch uses activity, so it needs onCreate to have
	 * run.
	 */
	public static Handler messageHandler = new Handler()
	{
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                	if ( board != null && useBoard )
					{
						board.show();
					}
                	activity.showAd( activity.middleAdType, false );
                }
                break;
                case 101: {
                	activity.showAd( 2, false );
                }
                break;
                case 102: {
                	if ( board != null && useBoard )
					{
						board.hide();
					}
                }
                break;
                case 201: {
                	activity.showInputDialog();
                }
                break;
                case 202: {
                	GameActivity.resetState();
                }
                break;
                case 1:
                	activity.showAd( activity.middleAdType, true );
                	break;
                default: {
                	activity.showAd( activity.middleAdType, true );
                }
            }
        }
    };
    
    /**
     * OK sends each typed character as a key-down (0) then a key-up (1) with type 1, so "ab"
     * produces four key messages. Clear sends 49 down/up pairs with code 0, for i from 1 to 49.
     */
    public final void showInputDialog()
    {
		final EditText input = new EditText( this );
		input.setInputType( InputType.TYPE_TEXT_VARIATION_URI );
		input.setImeOptions( EditorInfo.IME_ACTION_DONE );
		new AlertDialog.Builder( this ).setTitle( "INPUT" )
				.setIcon( android.R.drawable.ic_dialog_info ).setView( input )
				.setNeutralButton( "OK", new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int whichButton )
					{
						String value = input.getText().toString();
						for ( int i = 0; i < value.length(); i++ )
						{
							char v = value.charAt( i );
							new TouchEvent( 0, 0, v, 1, 0).sendKey( loopHandler );
							new TouchEvent( 0, 0, v, 1, 1).sendKey( loopHandler );
						}
					}
				} )
				.setPositiveButton( "Clear", new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int whichButton )
					{
						for ( int i = 1; i < 50; i++ )
						{
							
							new TouchEvent( 0, 0, 0, 1, 0).sendKey( loopHandler );
							new TouchEvent( 0, 0, 0, 1, 1).sendKey( loopHandler );
						}
					}
				} )
				.setNegativeButton( "CANCEL", null ).show();
	}
}
