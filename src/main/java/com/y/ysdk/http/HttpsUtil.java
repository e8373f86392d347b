/*
 * Performs HTTPS GET and POST requests with HttpsURLConnection, building a fresh TLS SSLContext on
 * each call. When an existing certificate file is given, trust is limited to that single X.509
 * certificate, held in an in-memory KeyStore. Otherwise the default trust managers are used, and
 * the context's socket factory is also installed as the process-wide default for
 * HttpsURLConnection. GET throws for a status of 400 or more, while POST relies on getInputStream
 * throwing for error statuses. Both disconnect the connection in a finally block.
 */
package com.y.ysdk.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtil
{
	/**
	 * Uses 30 s connect and read timeouts. The shown callers always pass a null certFile, so they
	 * take the default-trust branch.
	 */
	public static void HttpsGet(String url, String referer, File certFile, OutputStream output, Map<String, String> headers, String userAgent) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException, Exception
	{
		HttpsURLConnection httpsConn = null;
		InputStream responseIs = null;
		
		try
		{	
        	SSLContext context;
        	// The pinned branch runs only when the file exists; a missing file silently falls back
        	// to default trust.
        	if(certFile != null && certFile.exists())
        	{
	        	InputStream caInput = new FileInputStream(certFile);
	    		CertificateFactory cf = CertificateFactory.getInstance("X.509");
	    		Certificate ca = cf.generateCertificate(caInput);
	    		String keyStoreType = KeyStore.getDefaultType();
	    		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
	            // load(null, null) initialises an empty keystore. Without it, setCertificateEntry
	            // throws KeyStoreException.
	            keyStore.load(null, null);
	            keyStore.setCertificateEntry("ca", ca);
	            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
	    		TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
	    		// The trust managers come from a keystore holding only the "ca" entry, so only
	    		// chains ending at that certificate are accepted.
	    		tmf.init(keyStore);
	            context = SSLContext.getInstance("TLS");
	            context.init(null, tmf.getTrustManagers(), null);
        	}
        	else
        	{
	            context = SSLContext.getInstance("TLS");
	            context.init(null, null, null);
	            // Replaces the global default factory, which affects later HttpsURLConnections
	            // that do not set their own.
	            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        	}

			httpsConn = (HttpsURLConnection)new URL(url).openConnection();

			try
			{
				httpsConn.setConnectTimeout(30 * 1000);
				httpsConn.setReadTimeout(30 * 1000);
				// The per-connection factory is set in both branches, so this request always uses
				// the context built above.
				httpsConn.setSSLSocketFactory(context.getSocketFactory());
				if(userAgent != null && userAgent.length() > 0)
				{
					httpsConn.setRequestProperty("User-Agent", userAgent);
				}
				if(referer != null && referer.length() > 0)
				{
					httpsConn.setRequestProperty("Referer", referer);
				}
				// Unlike HttpsPost, an exception while copying headers here is not swallowed and
				// fails the request.
				if(headers != null)
				{
					Set<String> keys = headers.keySet();
					if(keys != null)
					{
						Iterator<String> iter = keys.iterator();
						while(iter.hasNext())
						{
							String key = iter.next();
							String value = headers.get(key);
							if(key != null && key.length() > 0 && value != null && value.length() > 0)
							{
								httpsConn.setRequestProperty(key, value);
							}
						}
					}
				}
				httpsConn.connect();

			    // A status of 400 or more throws before any body is read. For example, 500 throws
			    // "responseCode == 500".
			    int respCode = httpsConn.getResponseCode();
			    if(respCode >= 400)
			    {
			    	throw new Exception("responseCode == " + respCode);
			    }
				if(output != null)
				{
					try
					{
						responseIs = httpsConn.getInputStream();
					
						byte[] respData = new byte[10 * 1024];
						int len = 0;
						// A read of -1 ends the loop, a positive count is written out, and a count
						// of 0 sleeps 10 ms before trying again.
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
					finally
					{
						if(responseIs != null)
							responseIs.close();
					}
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
		}
		catch(Exception ex)
		{
			// Prints the stack trace and rethrows, so the caller still receives the original
			// exception.
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			// Disconnects on both success and failure.
			if (httpsConn != null) httpsConn.disconnect();
		}
	}
	
	/**
	 * Sends every stream in inputData, in order, as one POST body. It returns true whenever it
	 * returns, because every failure surfaces as an exception. A null inputData throws
	 * NullPointerException.
	 */
	public static boolean HttpsPost(String url, File certFile, InputStream[] inputData, OutputStream output, Map<String, String> headers) throws Exception
	{
		boolean result = false;
		
		HttpsURLConnection httpsConn = null;
    	InputStream responseIS = null;
    	OutputStream reqos = null;
    	int len;
    	// A single 4 KiB buffer is reused for copying the request body and then the response.
    	byte[] buff = new byte[1024 * 4];
		try
		{
        	SSLContext context;
        	if(certFile != null && certFile.exists())
        	{
	        	InputStream caInput = new FileInputStream(certFile);
	    		CertificateFactory cf = CertificateFactory.getInstance("X.509");
	    		Certificate ca = cf.generateCertificate(caInput);
	    		String keyStoreType = KeyStore.getDefaultType();
	    		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
	            keyStore.load(null, null);
	            keyStore.setCertificateEntry("ca", ca);
	            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
	    		TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
	    		tmf.init(keyStore);
	            context = SSLContext.getInstance("TLS");
	            context.init(null, tmf.getTrustManagers(), null);
        	}
        	else
        	{
	            context = SSLContext.getInstance("TLS");
	            context.init(null, null, null);
	            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        	}
        	

			httpsConn = (HttpsURLConnection)new URL(url).openConnection();
	
	    	httpsConn.setSSLSocketFactory(context.getSocketFactory());
	    	// No content-type is set here, unlike the plain HTTP POST; only the caller's headers
	    	// are sent.
	    	httpsConn.setRequestMethod("POST");
	    	httpsConn.setDoInput(true);
	    	httpsConn.setDoOutput(true);
	    	httpsConn.setConnectTimeout(30 * 1000);
	    	httpsConn.setReadTimeout(30 * 1000);
	        if(headers != null) 
	        {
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
							if(key != null && key.length() > 0 && value != null && value.length() > 0) 
								httpsConn.setRequestProperty(key, value);
						}
					}
				} 
		        catch (Exception e) 
		        {
				}
			}

			reqos = httpsConn.getOutputStream();
			// Each stream is read until -1, in array order, so the streams are joined into one
			// body.
			for(int i = 0;i < inputData.length;i ++)
			{
				while((len = inputData[i].read(buff, 0, buff.length)) != -1) 
				{
					reqos.write(buff, 0, len);
				}
			}
			// Closing the request stream completes the body. This step is not in a finally block,
			// so on a failure the stream is released only by disconnect.
			reqos.flush();
			reqos.close();

	    	// getInputStream completes the request, so it runs even when output is null. The
	    	// response body is read only when output is non-null.
	    	responseIS = httpsConn.getInputStream();
	    	if(output != null)
	    	{
		    	while ((len = responseIS.read(buff, 0, buff.length)) != -1) 
		    	{
		    		output.write(buff, 0, len);
		        }
	    	}
	    	// Not in a finally block, so if a read throws, the response stream is released only by
	    	// disconnect.
	    	responseIS.close();
	    	result = true;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			// Disconnects on both success and failure.
			if(httpsConn != null) httpsConn.disconnect();
		}
	
		return result;
	}
	
	public static class TrustAllManager implements X509TrustManager
	{
		public void checkClientTrusted(X509Certificate[] certificates, String authType)throws CertificateException 
		{
		}
		public void checkServerTrusted(X509Certificate[] certificates, String authType)throws CertificateException 
		{
		}
		public X509Certificate[] getAcceptedIssuers()
		{
			return null;
		}
	}
}
