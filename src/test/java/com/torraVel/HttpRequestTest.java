/*
 * Checks sendHttpRequest against a local server, reading the url, id and body that reach the
 * engine through l.nt. The /echo path answers with the request method and the body it received.
 * The request helper waits for AsyncTask's serial executor and then idles the main looper before
 * reading the first call.
 */
package com.torraVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.cocos2dx.lib.l;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HttpRequestTest extends GameTest
{
	private HttpServer server;
	private String base;
	private GameActivity activity;

	@Before
	public void startServer() throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back into base.
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		// Answers the method and the body it got; any other path is 404.
		server.createContext( "/echo", exchange -> {
			byte[] answer = ( exchange.getRequestMethod() + ":" + new String( exchange.getRequestBody().readAllBytes() ) ).getBytes();
			exchange.sendResponseHeaders( 200, answer.length );
			exchange.getResponseBody().write( answer );
			exchange.close();
		} );
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		activity = start().get();
	}

	@After
	public void stopServer()
	{
		server.stop( 0 );
	}

	/** What the engine got for the request, once the background task and then the main looper ran. */
	private String request( int type, String url, String body ) throws Exception
	{
		l.calls.clear();
		activity.sendHttpRequest( type, url, 42, body );
		CountDownLatch done = new CountDownLatch( 1 );
		// The serial executor runs its tasks one after another, so this countDown runs only after
		// the background task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute( done::countDown );
		assertTrue( done.await( 10, TimeUnit.SECONDS ) );
		idle();
		return l.calls.get( 0 );
	}

	@Test
	public void getHandsTheResponseBodyToTheEngine() throws Exception
	{
		// Type 0 is a GET, so the echo returns the method with an empty body, and the id 42 comes
		// back unchanged.
		assertEquals( "nt(" + base + "/echo,42,GET:)", request( 0, base + "/echo", null ) );
	}

	@Test
	public void postSendsTheBody() throws Exception
	{
		// Type 1 sends the body as a POST, and the echo returns it after "POST:".
		assertEquals( "nt(" + base + "/echo,42,POST:score=7)", request( 1, base + "/echo", "score=7" ) );
	}

	@Test
	public void invalidUrlGivesNullAndAFailedRequestAnEmptyBody() throws Exception
	{
		// A url that can't be parsed gives a null body and id 0, while a 404 or a stopped server
		// gives an empty body with the id kept.
		assertEquals( "nt(no url,0,null)", request( 0, "no url", null ) );
		assertEquals( "nt(" + base + "/missing,42,)", request( 0, base + "/missing", null ) );
		server.stop( 0 );
		assertEquals( "nt(" + base + "/echo,42,)", request( 0, base + "/echo", null ) );
	}
}
