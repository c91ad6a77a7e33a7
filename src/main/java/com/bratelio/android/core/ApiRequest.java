/*
 * Posts URL-encoded form fields over HttpURLConnection and reports the outcome through public
 * fields. post builds the form and sends it to the url, after serverUrl has swapped its scheme and
 * host for the SERVER_PROPERTY value when that is set. It reads the body only on a 200 status.
 * code keeps the last status seen, and prepare resets it to 0 between requests on a reused
 * instance.
 */
package com.bratelio.android.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

class ApiRequest
{
	/**
	 * A system property that, when set, replaces the scheme and host of every request, e.g.
	 * "http://127.0.0.1:8080" turns https://api.example/gift.php into
	 * http://127.0.0.1:8080/gift.php.
	 */
	public static final String SERVER_PROPERTY = "bratelio.server";
	
	public long startTime = 0;
	public long endTime = 0;
	public int code = 0;
	
	public void prepare()
	{
		code = 0;
	}
	
	/**
	 * Sends fields as a URL-encoded form. Returns the body, or "" on any failure; code is the
	 * HTTP status, 0 when no answer came.
	 */
	public String post(String url, Map<String, String> fields)
	{
		HttpURLConnection connection = null;
		try 
		{
			StringBuilder form = new StringBuilder();
			// Pairs are joined with '&' in the map's iteration order, e.g. a → "b c" encodes as
			// a=b+c. A null key or value makes URLEncoder throw, which lands in the catch and
			// returns "".
			for (Map.Entry<String, String> field : fields.entrySet())
			{
				if (form.length() > 0)
				{
					form.append('&');
				}
				form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
			
			connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			
			// A refused connection throws before this line, at getOutputStream, so code keeps
			// whatever it held, which is 0 after prepare.
			code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
			{
				return "";
			}
			
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies the body in 4 KB chunks until read signals end of stream.
			while ((n = in.read(buffer)) > 0)
			{
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return "";
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
	
	static String serverUrl(String url) throws Exception
	{
		String server = System.getProperty(SERVER_PROPERTY, "");
		if (server.equals(""))
		{
			return url;
		}
		
		return server + new URL(url).getFile();
	}
}
