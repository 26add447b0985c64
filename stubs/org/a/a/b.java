/*
 * Working replacement, over java.net.HttpURLConnection, for the HTTP client that GameActivity calls
 * under the names org.a.a.b; only the members that performRequest calls.
 */
package org.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class b
{
	private final HttpURLConnection connection;

	private b( String url ) throws IOException
	{
		connection = (HttpURLConnection) new URL( url ).openConnection();
	}

	/** Opens the request to url. */
	public static b c( String url ) throws IOException
	{
		return new b( url );
	}

	/** Sets a request header. */
	public b a( String name, String value )
	{
		connection.setRequestProperty( name, value );
		return this;
	}

	/** Sets the User-Agent. */
	public b b( String userAgent )
	{
		return a( "User-Agent", userAgent );
	}

	/** Follows redirects. */
	public b b()
	{
		connection.setInstanceFollowRedirects( true );
		return this;
	}

	/** Reads the answer fresh, not from a cache. */
	public b a()
	{
		connection.setUseCaches( false );
		return this;
	}

	/** Sends the parts as the request body, which makes the request a POST. */
	public b a( String[] parts ) throws IOException
	{
		connection.setRequestMethod( "POST" );
		connection.setDoOutput( true );
		try ( OutputStream out = connection.getOutputStream() )
		{
			for ( String part : parts )
				if ( part != null )
					out.write( part.getBytes( StandardCharsets.UTF_8 ) );
		}
		return this;
	}

	/** Performs the request; a status of 400 or more throws. */
	public b c() throws IOException
	{
		int status = connection.getResponseCode();
		if ( status >= 400 )
			throw new IOException( "HTTP status " + status );
		return this;
	}

	/** The response body, decompressed when the server answered with gzip or deflate. */
	public byte[] d() throws IOException
	{
		InputStream in = connection.getInputStream();
		String encoding = connection.getContentEncoding();
		if ( "gzip".equalsIgnoreCase( encoding ) )
			in = new GZIPInputStream( in );
		else if ( "deflate".equalsIgnoreCase( encoding ) )
			in = new InflaterInputStream( in );
		try ( InputStream body = in )
		{
			return body.readAllBytes();
		}
	}
}
