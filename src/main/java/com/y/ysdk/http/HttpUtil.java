/*
 * Sends HTTP POST and GET requests, chosen by URL scheme: a URL starting with "https" is handed to
 * HttpsUtil, and any other URL is handled here with HttpURLConnection. POST joins the given input
 * streams into one request body and copies the response body into the caller's output stream. GET
 * adds an optional User-Agent, Referer and caller headers, asks for gzip, and unwraps a
 * gzip-encoded response before copying it. Both throw an Exception for a status of 400 or more,
 * and neither closes the caller's input or output streams.
 */
package com.y.ysdk.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class HttpUtil 
{
	private final static String TAG = "HttpUtl";

	public static void post(String url, InputStream[] inputData, OutputStream output, Map<String, String> headers) throws Exception
	{
		if(url.startsWith("https"))
			postByHttps(url, inputData, output, headers);
		else
			postByHttp(url, inputData, output, headers);
	}

	public static void postByHttp(String url, InputStream[] inputData, OutputStream output, Map<String, String> headers) throws Exception
	{
		HttpURLConnection httpURLConn = null;
		InputStream responseIs = null;
		OutputStream outputStream = null;        
		try
		{
			httpURLConn=(HttpURLConnection)new URL(url).openConnection();
			httpURLConn.setDoOutput(true);
			httpURLConn.setDoInput(true);
			httpURLConn.setRequestMethod("POST");
	        // The connect timeout is 60 s and the read timeout is 120 s. The fixed SyncML
	        // content-type is set before the caller's headers, so a caller entry for
	        // "content-type" replaces it.
	        httpURLConn.setRequestProperty("connection","keep-alive") ;
	        httpURLConn.setConnectTimeout(60 * 1000);
	        httpURLConn.setReadTimeout(60 * 1000 * 2);	        	
	        httpURLConn.setRequestProperty("content-type","application/vnd.syncml+xml; charset=UTF-8");	
	        if(headers != null) 
	        {
		        // An exception while copying headers is swallowed. Headers already set stay in
		        // place and the request still goes ahead.
		        try 
		        {
	        		Set<String> keys = headers.keySet();
					if(keys != null) 
					{
						Iterator<String> iter = keys.iterator();
						while(iter.hasNext()) 
						{
							String key = iter.next();
							String value = headers.get(key);
							// Entries with a null or empty key or value are skipped.
							if(key != null && key.length() > 0 && value != null && value.length() > 0) 
								httpURLConn.setRequestProperty(key, value);
						}
					}
				} 
		        catch (Exception e) 
		        {
				}
			}
			try
			{
				// With null inputData no output stream is opened, so the POST is sent with no body
				// bytes.
				if(inputData != null)
				{
					outputStream = httpURLConn.getOutputStream();
					

					// Each stream is read to its end in array order, so the body is the streams
					// joined together. A null element throws NullPointerException.
					for(InputStream is : inputData)
					{
						byte[] data = new byte[10 * 1024];
						int len = 0;
						while((len = is.read(data)) != -1)
						{
							outputStream.write(data, 0, len);
						}
					}
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			finally
			{
				// Closing the body stream here, even after a failed copy, finishes the request
				// body before the status is read.
				if(outputStream != null)
				{
					outputStream.flush();
					outputStream.close();
				}
			}
			// getResponseCode sends the request and reads the status. For example, a 404 throws
			// "respCode == 404".
			int respCode = httpURLConn.getResponseCode();
			if(respCode >= 400) throw new Exception("respCode == " + respCode);

			try
			{
				// With a null output the response body is never read.
				if(output != null)
				{
					responseIs = httpURLConn.getInputStream();
					byte[] respData = new byte[10 * 1024];
					int len = 0;
					// A read of -1 ends the loop, a positive count is written out, and a count of
					// 0 sleeps 10 ms before trying again.
					while(true) 
					{
						try 
						{
							len = responseIs.read(respData);
							if(len > 0) output.write(respData, 0, len);
						} 
						catch (Exception e) {throw e;}
						if(len < 0)
						{
							break;
						}
						else if (len == 0) 
						{
							try 
							{
								Thread.sleep(10);
							} 
							catch (Exception e) 
							{
							}
						}
					}
				}
			}
			finally
			{
				if(responseIs != null) responseIs.close();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// Disconnects on both success and failure, and ignores anything thrown by disconnect.
			try
			{
				if(httpURLConn != null) httpURLConn.disconnect();
			}
			catch(Throwable t)
			{
			}
		}    	    	
	}

	/**
	 * Passes a null certificate file, so HttpsPost uses default trust, and discards its boolean
	 * result.
	 */
	public static void postByHttps(final String url, final InputStream[] inputData, final OutputStream output, Map<String, String> headers) throws Exception
	{
		// Returns silently, sending nothing, when url or inputData is null. The plain HTTP path
		// instead accepts null input.
		if(url == null || inputData == null) return;
		HttpsUtil.HttpsPost(url, null, inputData, output, headers);
	}

	/**
	 * This overload sends no Referer or User-Agent.
	 */
	public static void get(String url, Map<String, String> reqHeaders, OutputStream out) throws Exception
	{
		if(url.startsWith("https")) getByHttps(url, null, reqHeaders, out, null);
		else getByHttp(url, null, null, reqHeaders, out);
	}

	public static void get(String url, String referer, Map<String, String> reqHeaders, OutputStream out, String userAgent) throws Exception
	{
		// The two targets take their arguments in different orders: getByHttps puts userAgent
		// last, and getByHttp puts it third.
		if(url.startsWith("https")) getByHttps(url, referer, reqHeaders, out, userAgent);
		else getByHttp(url, referer, userAgent, reqHeaders, out);
	}

	public static void getByHttps(String url, String referer, Map<String, String> reqHeaders, OutputStream out, String userAgent) throws Exception
	{
		HttpsUtil.HttpsGet(url, referer, null, out, reqHeaders, userAgent);
	}

	/**
	 * Uses the default GET method and sets no timeouts.
	 */
	public static void getByHttp(String url, String referer, String userAgent, Map<String, String> reqHeaders, OutputStream out) throws Exception
	{
		HttpURLConnection httpURLConn = null;
		InputStream responseIS = null;
		try
		{
			httpURLConn = (HttpURLConnection)new URL(url).openConnection();

			if(userAgent != null && userAgent.length() > 0)
			{
				httpURLConn.setRequestProperty("User-Agent", userAgent);
			}
			if(referer != null && referer.length() > 0)
			{
				httpURLConn.setRequestProperty("Referer", referer);
			}
			// Set before the caller's headers, so a caller Accept-Encoding entry replaces it. The
			// response is unwrapped only when Content-Encoding equals "gzip" exactly.
			httpURLConn.setRequestProperty("Accept-Encoding", "gzip");
			if(reqHeaders != null)
			{
				try
				{
					Set<String> keys = reqHeaders.keySet();
					if(keys != null)
					{
						Iterator<String> iter = keys.iterator();
						while(iter.hasNext())
						{
							String key = iter.next();
							String value = reqHeaders.get(key);
							if(key != null && key.length() > 0 && value != null && value.length() > 0)
							{
								httpURLConn.setRequestProperty(key, value);
							}
						}
					}
				}
				catch(Exception ex)
				{
				}
			}
			httpURLConn.connect();

			int respCode = httpURLConn.getResponseCode();
			if(respCode >= 400)
			{
				throw new Exception("responseCode == " + respCode);
			}
			if(out != null)
			{
				try
				{
					boolean isGzipModel = false;
					String contentEncoding = httpURLConn.getContentEncoding();
					if(contentEncoding != null && contentEncoding.equals("gzip"))
					{
						isGzipModel = true;
					}
					if(isGzipModel)
					{
						responseIS = new GZIPInputStream(httpURLConn.getInputStream());
					}
					else
					{
						responseIS = httpURLConn.getInputStream();
					}
					byte[] buffer = new byte[10 * 1024];
					int len = 0;
					// The copy stops at the first read that returns 0 or -1, because the condition
					// is "> 0".
					while((len = responseIS.read(buffer)) > 0)
					{
						out.write(buffer, 0, len);
					}
				}
				catch(Exception ex)
				{
					throw ex;
				}
				finally
				{
					if(responseIS != null)
					{
						responseIS.close();
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Disconnects only when an exception escapes; the success path returns without calling
			// disconnect.
			if(httpURLConn != null) httpURLConn.disconnect();
			throw ex;
		}
	}

    
}
