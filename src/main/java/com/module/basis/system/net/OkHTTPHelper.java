/*
 * Wraps OkHttp for form posts and deletes, body uploads, GET requests, stream downloads and a
 * disk-cached resource loader. Every request method gets a builder from getOkHttpBuilder. That
 * builder derives from the shared static client, attaches the shared cookie jar and, once
 * certificate data exists, a socket factory trusting only those certificates. The factory and its
 * trust manager are built lazily and kept in static fields. Text calls fill an HttpResult,
 * resource loads fill a SourceRequestResult, and downloads hand back an open stream the caller
 * must close. Requests carrying the static mNetTag can be cancelled through the shared client's
 * dispatcher by removeNetByTag.
 */
package com.module.basis.system.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.comm.publicclazz.SourceRequestResult;
import com.module.basis.comm.publicclazz.UploadFileParameter;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.config.BasisConstants;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.net.cookie.CookieJarManager;
import com.module.basis.system.net.upload.ProgressHelper;
import com.module.basis.system.net.upload.ProgressResponseListener;
import com.module.basis.system.net.upload.UploadFileTask;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.file.MD5Util;
import com.module.basis.util.file.disk.DiskLruCache;
import com.module.basis.util.image.ImageLoader;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.string.JsonValidator;
import com.module.basis.util.ui.UIUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class OkHTTPHelper {

    			/**
    			 * Chosen by upload when the unsent request string validates as JSON.
    			 */
    			public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    			/**
    			 * Chosen by upload for every body that is not recognised as JSON.
    			 */
    			public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    			
    			/**
    			 * Base client for every request here; each builder comes from newBuilder, so
    			 * derived clients share its dispatcher, which is what removeNetByTag scans.
    			 */
    			public static final OkHttpClient mOkHttpClient = new OkHttpClient();
		    		
		    		/**
		    		 * Header name under which both resource loaders send the default user agent
		    		 * from NetWorkUtil.
		    		 */
		    		public static final String USER_AGENT = "User-Agent";
		    
		    private static final int PRIORITY_DOWNLOAD = 0;
		    
		    private static final int PRIORITY_GET = 1;
		    
		    private static final int PRIORITY_POST = 2;
		
		    public static final int PRIORITY_UPLOAD = 3;
		
		    private static final int PRIORITY_PROGRESS_DOWNLOAD = 4;
		    
		            /**
		             * Set by the first builder call that finds certificate data; while no data
		             * exists it stays null and every later builder call reads NetConfig again.
		             */
		            private static SSLSocketFactory mSslSocketFactory;
		            /** Trust manager of mSslSocketFactory (the certificates from NetConfig). */
		            private static X509TrustManager mTrustManager;
				    
		        		/**
		        		 * Built once by whichever resource load runs first, with 10-second
		        		 * timeouts, then reused by both loaders for every later URL.
		        		 */
		        		private OkHttpClient.Builder mOkHttpBuilder;
						
						/**
						 * When non-empty, it is attached as the tag of download requests so
						 * removeNetByTag can find and cancel them.
						 */
						public static String mNetTag;
    
    
    
    /**
     * Posts a form (requestMethod 0); failTryCount is passed on, while the attempt count used
     * below is fixed at three.
     */
    public HttpResult post(String uri, Map<String, String> headers, Map<String, String> parameters, Map<String, String> configParameter, String requestBody, final int failTryCount) throws IOException {
    
    	    	return this.post(uri, headers, parameters, configParameter, requestBody, failTryCount, 0);  
    
    	}
    
    
    /**
     * Same path with requestMethod 1, so paramMap travels as a form-encoded body of a DELETE
     * request.
     */
    public HttpResult delete(String uri, Map<String, String> headers, Map<String, String> paramMap, Map<String, String> configParameter, String requestBody, final int failTryCount) throws IOException {
    
    
    	    	return this.post(uri, headers, paramMap, configParameter, requestBody, failTryCount, 1);
    
    	}
    
    
    /**
     * Sends the parameters as a form body: a requestMethod of 0 posts, any other value deletes.
     * Up to three attempts are made.
     */
    public HttpResult post(String uri, Map<String, String> headers, Map<String, String> paramMap, Map<String, String> configParameter, String requestBody, final int failTryCount,
    			int requestMethod) throws IOException {
    
    		// Declared outside the try so the finally block can close the body of the last
    		// attempt.
    		Response response = null;
    
    		        try {
    
    		
    		        final HttpResult result = new HttpResult();
    		        // A fresh builder per call, so the 30-second timeouts set here leave the
    		        // shared base client unchanged.
    		        OkHttpClient.Builder okHttpBuilder = this.getOkHttpBuilder(uri);
    		        okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);//set connect timeout
    		        okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);//set read timeout
    		        okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS);//set write timeout
    		         final Request.Builder request = new Request.Builder();
    		         final FormBody.Builder builder = new FormBody.Builder();
    		 
    		        // Caller headers go first and configParameter entries second; header()
    		        // replaces an existing value, so a configParameter key overrides the same
    		        // header key.
    		        if (headers != null && headers.size() != 0) {
    				    Iterator<String> headerKeys = headers.keySet().iterator();
    				    while (headerKeys.hasNext()) {
    				    String key = headerKeys.next();
    				    request.header(key, headers.get(key));
    				      }
    		          }
    		          
    		           if (configParameter != null && configParameter.size() != 0) {
    		            Iterator<String> headerKeys = configParameter.keySet().iterator();
    		            while (headerKeys.hasNext()) {
    		            String key = headerKeys.next();
    		            request.header(key, configParameter.get(key));
    	            		}
    	            }
    		 
    		           // Add parameters
    	            if (paramMap != null && paramMap.size() != 0) {
    				    Iterator<String> keys = paramMap.keySet().iterator();
    				    while (keys.hasNext()) {
    				    String key = keys.next();
    				    builder.add(key, paramMap.get(key));
    				    }
    	            }
    	
    	            request.url(uri);
    	
    	            final Request rq;
    	
    	            // Any value other than 0 selects DELETE with the same form body; delete()
    	            // passes 1 to reach it.
    	            if (requestMethod == 0) {
    	
    	            rq = request.post(builder.build()).build();
    	
    	            }else {
    
    				rq = request.delete(builder.build()).build();
    	
    	            }
    	
    				if (LogUtil.DEBUG_MODE) {
    			
    				LogUtil.v(rq.toString());
    	
    			}
    	
    					// Built once before the loop, so every attempt reuses the same client and
    					// connection pool.
    					final OkHttpClient okHttpClient = okHttpBuilder.build();
    					
    	            //Retry on timeout
    	
    	            int failCount = 3;
    	
    	            // The loop repeats while data is empty: a 408 whose reason phrase equals
    	            // TIME_OUT_ERROR_FLAG clears data and tries again, and a 200 with empty body
    	            // text also repeats; other codes break. Three timeouts in a row return code
    	            // 408 with null data.
    	            while (TextUtils.isEmpty(result.data) && failCount >= 1) {
    							
    				// execute() blocks the calling thread until the response headers arrive, and
    				// throws IOException on connection failure.
    				response = okHttpClient.newCall(rq).execute();
    				
    				if (LogUtil.DEBUG_MODE) {
    					
    					LogUtil.v(response.toString());
    				
    						}
    			
    					result.code = response.code();
    	
    				if (result.code == 200) {
    					
    					// A body can be consumed only once, so the bytes are read a single time
    					// and reused for both the text and the raw copy.
    					byte[] bodyBytes = response.body().bytes();
    					// Decodes with the charset named in Content-Type, or UTF-8 when none is
    					// named.
    					result.data = bodyText(bodyBytes, response.body());
    										// Keeps only the media type, for example
    										// "application/json; charset=utf-8" becomes
    										// "application/json".
    										result.contentType = getContentType(response.header("Content-Type"));
    		
    				try{
    					
    					// The body bytes were already read above. If copying them
    					// throws, the failure is only logged and data keeps the text.
    					result.bytes = bodyBytes.clone();
    
    									} catch (Exception e) {
    			
    									if (LogUtil.DEBUG_MODE) {
    				
    				LogUtil.v(e.toString());
    	
    							}
    					}
    
    	} else if (result.code == 408 && response.message().equals(TIME_OUT_ERROR_FLAG)) {
    				
    					// Null data keeps the loop running; closing the body first releases the
    					// connection before the next attempt.
    					result.data = null;
    					response.body().close();
    				
    			} else {
    
    	
    			// The error body text goes to message while data stays empty, and break stops
    			// further attempts.
    			result.message = response.body().string();              break;
    
    						}
    
    
    							// Reached only after a 200 or the timeout branch, since every
    							// other code has already left the loop.
    							failCount--;
    
    			}//while
    	
    	
    		return result;
    
    		    }  catch (OutOfMemoryError e) {
    
    					System.gc();
    
    					// Callers must expect null here, as for any Throwable other than
    					// IOException below.
    					return null;
    
    		    }  catch (IOException e) {
    
    		// Connection and read failures reach the caller as exceptions, unlike the other
    		// failures, which become a null result.
    		throw e;
    
    		}  catch (Throwable e) {
    
    						if (LogUtil.DEBUG_MODE) {
    						
                                LogUtil.v(e.toString());
    			
    					}
    
    					return null;
    
    		}
finally {
    
    	    // Closes the last response; any exception from this close is caught, so it cannot
    	    // replace the returned result or rethrown error.
    	    if(response!=null)
    
    	    {
    
    				try {
    	
    					response.body().close();
    	
    			} catch (OutOfMemoryError e) {
    	
    						System.gc();
    	
    			}  catch (Throwable e) {
    	
    						if (LogUtil.DEBUG_MODE) {
    	
    			LogUtil.v(e.toString());
    	
    						}
    	
    					} 
    		
    	    }
    }

		    		}
		    		
		    

    
    
    /**
     * Builder with the configured certificates and the shared cookie jar.
     *
     * @param uri
     * @return
     */
    private OkHttpClient.Builder getOkHttpBuilder(String uri) {
    		// Locks on the passed String object itself, so calls holding distinct String instances
    		// run this block at the same time.
    		synchronized (uri)
    	    {
    		OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
    			
    			//enable https
    				if (mSslSocketFactory == null) {
    				// Reached until a factory exists; the certificate byte arrays are wrapped as
    				// streams for getSocketFactory.
    				List<InputStream> certificates = new ArrayList<>();
    	
    		NetConfig.read();
    	    			List<byte[]> certificatesData = NetConfig.getCertificatesData();
    	    			
    	    // With no certificate data the factory stays null, and the next call repeats
    	    // NetConfig.read.
    	    if ((certificatesData != null) && (!certificatesData.isEmpty())) {
    	    			for (byte[] certificateData : certificatesData) {
    	    	certificates.add(new ByteArrayInputStream(certificateData));
    	}
    	    			// getSocketFactory also stores mTrustManager, which the check below needs
    	    			// alongside the factory.
    	    			mSslSocketFactory = getSocketFactory(certificates);
    	}
    	
    	        		}
    			
    			// Without certificates the platform default TLS setup is kept.
    			if (mSslSocketFactory != null && mTrustManager != null) builder.sslSocketFactory(mSslSocketFactory, mTrustManager);
    
            	// All builders get the same cookie jar instance, so cookies set by one request are
            	// seen by later ones.
            	return builder.cookieJar(CookieJarManager.getInstance());
    
    	} 
    }
    
    
     
    /**
     * Static form of the builder for callers without an instance; same lazy certificate setup, no
     * lock and no timeouts applied.
     */
    public static OkHttpClient.Builder getOkHttpBuilder() {
    
    				OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
    				
    					if (mSslSocketFactory == null) {
    					List<InputStream> certificates = new ArrayList<>();
    
    							NetConfig.read();
    							
    							List<byte[]> certificatesData = NetConfig.getCertificatesData();
    	    
    	    if ((certificatesData != null) && (!certificatesData.isEmpty())) {
    		for (byte[] certificateData : certificatesData) {
    			
    	    certificates.add(new ByteArrayInputStream(certificateData));
    						}
    	
    			mSslSocketFactory = getSocketFactory(certificates);
    	    					}
    					}
    				
    				if (mSslSocketFactory != null && mTrustManager != null) builder.sslSocketFactory(mSslSocketFactory, mTrustManager);
    
    			return builder.cookieJar(CookieJarManager.getInstance());
    				
    		}
    
    			
    			
    				/**
    				* Socket factory backed by the platform's default trust store.
    				*
    				* @return
    				*/
    			@Deprecated
    				private SSLSocketFactory getSSLSocketFactory() {
    			try {
    				TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    				// A null KeyStore makes the factory fall back to the platform's default
    				// trusted CAs.
    				trustManagerFactory.init((KeyStore) null);
    					SSLContext sslContext = SSLContext.getInstance("SSL");
    					sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
    							return sslContext.getSocketFactory();

}

catch (Exception e)
{
		// Checked setup failures are rethrown unchecked, so callers never get a null factory from
		// this method.
		throw new RuntimeException(e);
	
}

}

// Socket factory that trusts only the given certificates
    			public static SSLSocketFactory getSocketFactory(List<InputStream> certificates) {
    			// Remains null whenever a step below throws, because the outer catch only logs;
    			// the builder then keeps the platform default TLS.
    			SSLSocketFactory sslSocketFactory = null;
    			try {
    			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
    			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    			// load(null) creates an empty in-memory keystore that can then take entries.
    			keyStore.load(null);
    			try {
    			int index = 0;
    			for (InputStream certificate : certificates) {
    				// Aliases run "0", "1", "2" in list order, so no certificate entry overwrites
    				// another.
    				String certificateAlias = Integer.toString(index++);
    				// Parses one X.509 certificate per stream; a parse error is not an IOException
    				// and falls to the outer catch, so no factory is produced.
    				keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
    			if (certificate != null) 
    	{
    			certificate.close();
    	
    		}
    				
    			}
    					} 
    	catch (IOException e) 
    	    {
    	
    		// An IOException stops the loop, but the certificates added so far still go into the
    		// factory built below.
    		if (LogUtil.DEBUG_MODE) 
    			{
    	
    		LogUtil.i(e.getMessage(), e);
    	
    	}
    	}
    				TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    				// A factory initialised with this keystore trusts only the listed
    				// certificates, not the system CA set.
    				trustManagerFactory.init(keyStore);
    				SSLContext sslContext = SSLContext.getInstance("TLS");
    				sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
    				sslSocketFactory = sslContext.getSocketFactory();
    				// OkHttp's sslSocketFactory(factory, trustManager) needs the matching X509
    				// manager, so the first one is kept beside the factory.
    				mTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    	
    
    	}
    	catch (Exception e) 
    	    {
    	
    		if (LogUtil.DEBUG_MODE) 
    			{
    	
    		LogUtil.i(e.getMessage(), e);
    	
    	    }
    	
    				}
    			return sslSocketFactory;
    	
    	}
    	
    
    
        //Compresses the data with gzip; returns null when compression fails
    			public static byte[] compress(byte[] data) throws Throwable {
    	    				//Nothing to compress for null or empty input
    					if (data == null || data.length == 0) {
    						// Null comes back as null and an empty array as the same empty array;
    						// upload treats both as nothing to send.
    						return data;
    						
    			}
    	
    				ByteArrayOutputStream byteStream = null;
    	
    			GZIPOutputStream outputStream = null;
    	
    			byte[] compressBytes = null;
    	
    					try {
    	
    				byteStream = new ByteArrayOutputStream();
    					
    			outputStream = new GZIPOutputStream(byteStream);
    			
    			outputStream.write(data);
    	    			// Closing finishes the gzip stream and writes its trailer; calling
    	    			// toByteArray before this would give incomplete output.
    	    			outputStream.close();
    	
    		// Stays null when writing fails, which is how callers see a compression failure.
    		compressBytes = byteStream.toByteArray();
    	
    					} 
    	catch (OutOfMemoryError e) 
    	    {
    	
    					System.gc();
    	
    	} 
    				catch (Throwable e) 
    	    {
    	
    					if (LogUtil.DEBUG_MODE) 
    			{
    	
                e.printStackTrace();
    			}	
    
       }finally{
    
    			// These closes run even after the success path already closed outputStream;
    			// closing a ByteArrayOutputStream has no effect.
    			if (byteStream != null) 
    				{
    		
    					try {
    	
    				byteStream.close();
    	
    		} 
    	catch (Throwable e) 
    	    {
    	
    					if (LogUtil.DEBUG_MODE) 
    			{
    	
                e.printStackTrace();
    				}	
    
    			}
    					}
    	
    				if (outputStream != null) 
    	    {
    	
    					try {
    	
    				outputStream.close();
    			
    		} catch (Throwable e) 
    			{
    	
    						if (LogUtil.DEBUG_MODE) 
    				{
    	
                e.printStackTrace();
    	
        }
    			
    	}
    					
    		}
    				}
    				return compressBytes;
    	
    		}
    
    			/**
    			 * Posts a string body and returns null for an empty or failed body, or for any
    			 * Throwable, IOException included.
    			 */
    			public HttpResult upload(String requestUrl, Map<String, String> headers, String requestBody, boolean needCompress) {
    			HttpResult result = null;
    			try {
    	// String.getBytes() with no argument uses the default charset, which is UTF-8 on Android.
    	byte [] body = requestBody.getBytes();
    	if (needCompress) 
    			{
    	
    			// compress may return null on failure; the next check turns that into a null
    			// result.
    			body = compress(body);	
    		
    		}
    		
    		if (body == null || body.length == 0) 
    		{
    	
    			return null;
    	
    		}
    		//set type
        		RequestBody requestContents = null;
        		boolean isJson = false;
        		try {
        			// The media type is judged from the original string, not the possibly gzipped
        			// bytes; for example "{\"a\":1}" is JSON and "a=1&b=2" goes out as a form.
        			isJson = new JsonValidator().validate(requestBody);
        		} catch (Exception e) {
        			if (LogUtil.DEBUG_MODE) {
        				LogUtil.i(e.getMessage(), e);
        			}
    
    				// Used when the validator throws: a leading brace or bracket still counts as
    				// JSON.
    				isJson = requestBody.startsWith("{") || requestBody.startsWith("[");
    
    			}
    				if (isJson) 
    		{
    						// No Content-Encoding header is added here, so a compressed body
    						// carries only what the caller put into headers.
    						requestContents = RequestBody.create(JSON_MEDIA_TYPE, body);
    			
    	} 
    	else 
    		{
    	
    	requestContents = RequestBody.create(FORM, body);
    
    		}
    	
    	OkHttpClient.Builder okHttpBuilder = this.getOkHttpBuilder(requestUrl);
    	
    	okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
    			okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);
    			okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS);
    			Request.Builder request = new Request.Builder();
    	    		request.url(requestUrl);
    	
    	    // Add Request Header
       		if (headers != null && headers.size() != 0) 
    	    {
    	
    	      Iterator<String> headerKeys = headers.keySet().iterator();
    	
    	    while (headerKeys.hasNext()) 
    		    {
    	
    			String key = headerKeys.next();
    				
    	request.header(key, headers.get(key));
    	
    				}
    				}       
    				// Always a POST, whichever media type was chosen.
    				request.post(requestContents);
    	
    				Request rq = request.build();
    		
    	if (LogUtil.DEBUG_MODE) 
    			{
    		LogUtil.v(rq.toString());
    	}
    	
    				result = new HttpResult();
    	
    
    		OkHttpClient okHttpClient = okHttpBuilder.build();
    		// Attempts: 3 times
    		int i = 3;
    	    		// Same retry rule as post: timeouts and empty 200 bodies repeat, and other
    	    		// codes break out.
    	    		while (TextUtils.isEmpty(result.data) && i >= 1) {
    		// A local response with no finally block; each branch below reads or closes the body
    		// itself.
    		Response response = okHttpClient.newCall(rq).execute();
    		if (LogUtil.DEBUG_MODE) 
    					{
    			LogUtil.v(response.toString());
    	}
    	
    	result.code = response.code();
    	
    				if (result.code == 200) 
    					{
    				byte[] bodyBytes = response.body().bytes();
    				result.data = bodyText(bodyBytes, response.body());
    				result.contentType = getContentType(response.header("Content-Type"));
    				try {
    	
    		result.bytes = bodyBytes.clone();
    	
    		} catch (Exception e) {
    	
    							if (LogUtil.DEBUG_MODE) {
    			
    		LogUtil.v(e.toString());
    		}
    	
    	        }
    	
    		} else if (result.code == 408 && response.message().equals(TIME_OUT_ERROR_FLAG)) {
    	
    						result.data = null;
    						response.body().close();
    						// retry next time
    	
    			} else 
    				{
    		
    	// The error body text goes to message, and data stays empty for the caller to check.
    	result.message = response.body().string();
    	
    	    break;
    
    		}
    		i--;
    		}
    				
    	return result;
    				} 
    		catch (Throwable e)
    		
    			{
    		if (LogUtil.DEBUG_MODE)
    					{
    	      
    		
       		LogUtil.v(e.toString());
    				}
    		
    	return null;
    }
    
    }
    
    
    /**
     * Delegates to the four-argument form; configParameter becomes the query string there.
     */
    public HttpResult get(String requestUrl, Map<String, String> headers, Map<String, String> configParameter) throws IOException {
    
    	return this.get(requestUrl, headers, configParameter, 3);
    
    	}
    
    
    /**
     * For example "text/html; charset=gbk" becomes "text/html"; null, empty or parameter-free
     * values come back unchanged and untrimmed.
     */
    private String getContentType(final String contentType) {
    
    			String result = contentType;
    	    			//keep only the part before the parameters
    	    		if (!TextUtils.isEmpty(result) && result.contains(";")) {
    		result = result.substring(0, result.indexOf(";"));
    			}
    	return result;
    }

    private static String bodyText(byte[] bytes, ResponseBody body) {
    	MediaType mediaType = body.contentType();
    	// MediaType.charset(default) returns the declared charset, so "text/plain; charset=GBK"
    	// decodes as GBK and a bare "text/plain" as UTF-8.
    	Charset charset = mediaType != null ? mediaType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
    	return new String(bytes, charset);
    }
    
    /**
     * Sends a GET in which only the timeout reply is retried; both 200 and error bodies end up in
     * data.
     */
    public HttpResult get(String uri, Map<String, String> headers, Map<String, String> configParameter, final int failTryCount) throws IOException {
    
    			final Request.Builder request = new Request.Builder();
    			if (configParameter != null && configParameter.size() != 0) {
    			StringBuffer parameterPath = new StringBuffer();
    			Iterator<String> keys = configParameter.keySet().iterator();
    				while (keys.hasNext()) {
    			String key = keys.next();
    			String value = configParameter.get(key);
    	
    				parameterPath.append("&").append(key).append("=").append(value);
    
    			}
    	// replaceFirst takes a regex, and "&" is literal in it, so only the leading separator
    	// becomes "?".
    	uri += parameterPath.toString().replaceFirst("&", "?");
    	
    				}
    			request.url(uri);
    
    			if (headers != null && headers.size() != 0) {
    	
    				Iterator<String> headerKeys = headers.keySet().iterator();
    				
    				while (headerKeys.hasNext()) 
    			{
    		String key = headerKeys.next();
    		request.header(key, headers.get(key));
    	}
    	
    		}
    			// Built before the try, so an invalid URL throws IllegalArgumentException from
    			// url() straight to the caller.
    			final Request rq = request.get().build();
    			if (LogUtil.DEBUG_MODE) {
    	
    				LogUtil.v(rq.toString());
    		
    	}
    	
    					Response response = null;
    		
    			try {
    	
    		final HttpResult result = new HttpResult();
    		
    			OkHttpClient.Builder okHttpBuilder = this.getOkHttpBuilder(uri);
    		okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);//set connect timeout
    			okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);//set read timeout
    			okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS);//set write timeout
    			
    				final OkHttpClient okHttpClient = okHttpBuilder.build();
    	
    		int failCount = 3;
    			
    			// Unlike post, both 200 and other codes break, so only a 408 with the timeout
    			// phrase leads to another attempt.
    			while (TextUtils.isEmpty(result.data) && failCount >= 1) {
    		response = okHttpClient.newCall(rq).execute();
    	
    				if (LogUtil.DEBUG_MODE) {
    				
        	LogUtil.v(response.toString());
    	
    		}
    	result.code = response.code();
    		//response headers
    		result.headers = response.headers();
    	    		if (result.code == 200) {
    		String charset = "utf-8";
    				if (headers != null && headers.containsKey("Expect-Encoding")) {
    			// The charset name comes from the caller's "Expect-Encoding" header; an unknown
    			// name makes new String throw UnsupportedEncodingException, an IOException that is
    			// rethrown.
    			charset = headers.get("Expect-Encoding");
    	
    				}
    			result.data = new String(response.body().bytes(), charset);
    						result.contentType = getContentType(response.header("Content-Type"));
    		break;
    	
    			} else if (result.code == 408 && response.message().equals(TIME_OUT_ERROR_FLAG)) {
    	
    							result.data = null;
    							response.body().close();
    	
    					} else {
    	
    						String charset = "utf-8";
    						if (headers != null && headers.containsKey("Expect-Encoding")) {
    				charset = headers.get("Expect-Encoding");
    		
    					}
    	
    					// Error bodies land in data, not message as in post, so callers must check
    					// code to tell success from failure.
    					result.data = new String(response.body().bytes(), charset);
    	
    					break;
    	
    						}
    	
    							failCount--;
    }
    	
    	return result;
    	
            } catch (OutOfMemoryError e) {
            System.gc();
            return null;
            } catch (IOException e) {
    		// Rethrown as in post; other exceptions are logged and turned into null.
    		throw e;
    		} catch (Exception e) {
    		if (LogUtil.DEBUG_MODE) {
    		LogUtil.e(e.getMessage(), e);
    		}
    		return null;
    		} finally {
            try {
            if(response!=null){
    		response.body().close();
    		}
    		} catch (OutOfMemoryError e) {
            System.gc();
            } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE) {
            LogUtil.e(e.getMessage(), e);
    		}
    		}
    		}
    		
    	
    }
    /**
     * Downloads url into the file at path.
     */
    public String download(String url, String path, DownloadSuccess succes, Runnable error) {
    	    		// The array is null only for an empty url; after a failed request it holds a
    	    		// null stream, which is passed on to saveStreamToFile.
    	    		Object[] downloadDatas = this.download(url, true, null);
    	
    			if (downloadDatas == null)
    	    			{
    			if (error != null) 
    		    {
    			
    	error.run();
    		}
    	
    			}
    	else {
    		try {
    				// FileOutputStream creates or truncates the file and throws when the parent
    				// directory is missing; the catch below then runs the error callback.
    				File file = new File(path);
    				if (FileUtils.saveStreamToFile(new FileOutputStream(file), (InputStream) downloadDatas[0])) 
    			{
    			
    					if (succes != null) 
    				{
    		
    						succes.success(path);
    	}
    				}
    				else {
    				if (error != null) 
    				{
    	
    				error.run();
    		}
    	
    		}
    
    		} catch (Exception e) {
    	
    						if (LogUtil.DEBUG_MODE) 
    			{
    	
    		LogUtil.i(e.getMessage(), e);
    	
    	}
    				if (error != null) {
    	
    		error.run();
    	
    		}
    		}
}
    	// The path is returned whatever the outcome; success or failure shows only through the
    	// callbacks.
    	return path;
    }
    /**
    
        * download stream
    
    * @param
    * @return
    */
    public InputStream download(String url) {
    	    			
    	    			// Null for an empty url, a non-200 code or any Throwable, which is dropped
    	    			// without logging.
    	    			InputStream inputStream = null;
    	
    	    				if (!TextUtils.isEmpty(url)) {
    	synchronized (url)
    	{
    		Request request = null;			
    		// The tag is set only when mNetTag is non-empty, so only such requests can be
    		// cancelled by removeNetByTag.
    		if (mNetTag == null || mNetTag.length() == 0) 
    	{
    	
    			request = new Request.Builder().url(url).get().build();
    						
    		}
    		
    		else 
    			{
    				
    		request = new Request.Builder().url(url).get().tag(mNetTag).build();
    	}
    				try {
    					
    	OkHttpClient.Builder okHttpBuilder = this.getOkHttpBuilder(url);
    		okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);//set connect timeout
    		okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);//set read timeout
    	okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS);//set write timeout
    		Response response = okHttpBuilder.build().newCall(request).execute();
    				if (response.code() == 200) 
    		{
    					// The response is left open; the caller owns this stream and must close it
    					// to release the connection.
    					inputStream = response.body().byteStream();
    	
    				} else {
    					response.body().close();
    				}
    
    		} catch (Throwable e) {
    	
    		}
}
}
    	return inputStream;
    				}
    				
    	
    	/**
    	 * Null only for an empty url; otherwise an HttpResult whose inputStream stays null on
    	 * failure.
    	 */
    	public HttpResult downloadReturnLength(String url) {
    	HttpResult result = null;
    			if (TextUtils.isEmpty(url)) {
    			
    		return result;
    	}
    		
    		else {
    		result = new HttpResult();
    			synchronized (url)
    	
    		{
    	Request request = null;			
    				if (mNetTag == null || mNetTag.length() == 0) 
    		{
    			
    					request = new Request.Builder().url(url).get().build();
    	
    					} 
    				else 
    			{
    			
    				request = new Request.Builder().url(url).get().tag(mNetTag).build();
    		
    	}
    					Response response = null;
    					try {
    							
    	OkHttpClient.Builder okHttpBuilder = this.getOkHttpBuilder(url);
    			okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);//set connect timeout
    			okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);//set read timeout
    			okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS);//set write timeout
    			response = okHttpBuilder.build().newCall(request).execute();
    					if (response.code() == 200) 
    			{
    				if (response.header("Content-Length") != null) 
    				{
    						// A non-numeric or out-of-range Content-Length throws
    						// NumberFormatException, which the catch below handles by closing the
    						// body.
    						result.contentLength = Integer.parseInt(response.header("Content-Length"));
    				
    		} 
    				else 
    			{
    			
    			// available() counts only bytes readable without blocking, so this can be much
    			// smaller than the full body.
    			result.contentLength = response.body().byteStream().available();
    		}
    	
    		                    // The caller owns this stream and must close it.
    		                    result.inputStream = response.body().byteStream();
    		} else {
    			response.body().close();
    		}
    		
    	} catch (Throwable e) {
    	if (LogUtil.DEBUG_MODE) {
    				LogUtil.e(e.getMessage(), e);
    	}
    	if (response != null) {
    		response.body().close();
    	}
    					}
    		}
    		}
    		
    	return result;
    		}
    	
    			public InputStream download(String url, ProgressResponseListener progressListener) {
    				// needMediaType false skips the extension lookup; the stream, if any, is
    				// returned for the caller to close.
    				Object[] data = download(url, false, progressListener);
    			if (data != null && data[0] != null) {
    			return (InputStream) data[0];
    		}
    	return null;
    		}
    	
            // Returns {stream, file extension}; the extension is only filled when needMediaType is set
            public Object[] download(String url, boolean needMediaType, final ProgressResponseListener progressListener) {
    	
    		    Object[] result = null;
    	
    		if (TextUtils.isEmpty(url))
    				{
    						return result;
    	}
    		else 
    	    {
    	
    			// Slot 0 holds the open stream and slot 1 the file extension; both stay null when
    			// the request fails.
    			result = new Object[2];
    	
    			synchronized (url)
     		   {
    	
    						try {
    							
    			Request request = null;
    	
    			if (mNetTag == null || mNetTag.length() == 0) 
    			{
    	
    			request = new Request.Builder().url(url).get().build();
    		
    					} 
    				else 
    			{
    			
    			request = new Request.Builder().url(url).get().tag(mNetTag).build();
    		
    			}
    
    			OkHttpClient.Builder okHttpBuilder;
    	
    				if (progressListener == null) 
    					{
    	
    			okHttpBuilder = this.getOkHttpBuilder(url);
    		
    		} 
    				else
    		
    			{
    			
    			// With a listener, the progress-reporting client is used; only the cookie jar is
    			// added, and the certificate-based factory comes solely from getOkHttpBuilder.
    			OkHttpClient progressClient = ProgressHelper.addProgressResponseListener(mOkHttpClient, progressListener);
    	okHttpBuilder = progressClient.newBuilder().cookieJar(CookieJarManager.getInstance());
    					}
    							
    	okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);//set connect timeout
    			okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);//set read timeout
    			okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS);//set write timeout
    			
    					Response response = okHttpBuilder.build().newCall(request).execute();
    			
    					if (response.code() == 200) {
    	
    		// Left open for the caller, who must close it.
    		result[0] = response.body().byteStream();
    
    	if (needMediaType)
    	    {
    	
    	try {
    	
        			String contentType = response.headers().get("Content-Type");
        if (! TextUtils.isEmpty(contentType)) 
    		{
    	String type = contentType.trim();
    	
    	// The whole trimmed header is the key, so "image/jpeg" maps to "jpg", while a value with
    	// parameters matches no key and leaves null.
    	result[1] = INTERCEPT_MIME_MAP.get(type);
    
    			} 
    	else 
    		{
    			
    	// Without a Content-Type the extension is taken from the url through FileUtils.
    	result[1] = FileUtils.parseSuffix(url);
    	
    	}
    	
    	if (LogUtil.DEBUG_MODE) 
    			{

LogUtil.i("mediaType.subtype():" + result[1]);

}
    	
    	} catch (Exception e) {
    	
if (LogUtil.DEBUG_MODE) {
    				e.printStackTrace();
    		}
    		
}
    	
    	}


} else {
    	// A non-200 body is closed here and slot 0 stays null.
    	response.body().close();
}
    	
    	} catch (Throwable e) {
if (LogUtil.DEBUG_MODE) {
    		e.printStackTrace();
}
    		
}
    		
    	}
    			}
    
    		    return result;
    
    		}
    
    
    
    /**
     * Blocking execute() calls also appear in runningCalls, and cancelling one makes its execute
     * throw IOException in the calling thread.
     */
    public static void removeNetByTag(String netTag) {
    
    if (!TextUtils.isEmpty(netTag)) {
    	    			
    				List<Call> calls = mOkHttpClient.dispatcher().runningCalls();
    				for (okhttp3.Call call : calls) {
    	
    			if (netTag.equals(call.request().tag())) {
    			
    		call.cancel();
    		if (LogUtil.DEBUG_MODE) {
    			LogUtil.i("取消网络请求：" + call.request().url().toString());
    						}
    				}
    				}
    	// Queued calls are those enqueued asynchronously and still waiting for a dispatcher slot.
    	calls = mOkHttpClient.dispatcher().queuedCalls();
    			
    			for (okhttp3.Call call : calls)
    			
    				{
    		if (netTag.equals(call.request().tag())) 
    		{
    							
    									call.cancel();
    			
    				
    	if (LogUtil.DEBUG_MODE)

{
    			
    									LogUtil.i("取消网络请求：" + call.request().url().toString());
    			
}

}
}

}

}
    
    /**
     * Filled once from the app files directory on first use by loadUrlResouce.
     */
    private String mCachePathRoot;
    
/**
 * Uncached GET: a 200 returns the bytes, a 304 only the code, three other codes an empty result,
 * and an exception null.
 */
public SourceRequestResult loadUrlResouceSimplistic(String requestUrl, Map<String, String> headers) {
    	    	
    				Request.Builder request = null;
    	SourceRequestResult result = new SourceRequestResult();
    	try {
            final Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(requestUrl);
    			if (headers != null) 
    	{
    			Iterator<String> headerKeys = headers.keySet().iterator();
    	    while (headerKeys.hasNext()) 
    		{
    		String key = headerKeys.next();
    		String valueKey = headers.get(key);
    		requestBuilder.header(key, valueKey);
        }
    	}
    	// Fixed headers are set after the caller's, so they replace caller values with the same
    	// names.
    	requestBuilder.header("tenantId", SPCacheUtil.getString("tenant_id", ""));
    			requestBuilder.header(USER_AGENT, NetWorkUtil.getDefaultConfigUserAgent());
    				requestBuilder.header("CpdailyStandAlone", ModuleCommImpl.getInstance().getBuildPackageType());
        	request = requestBuilder.get();
    				final Request rq = request.build();
            	// The shared builder is created on first use; later calls reuse its 10-second
            	// timeouts.
            	if (mOkHttpBuilder == null) 
    		{
    			mOkHttpBuilder = this.getOkHttpBuilder(requestUrl);
    			mOkHttpBuilder.connectTimeout(10, TimeUnit.SECONDS);//set connect timeout
                mOkHttpBuilder.readTimeout(10, TimeUnit.SECONDS);//set read timeout
    			mOkHttpBuilder.writeTimeout(10, TimeUnit.SECONDS);//set write timeout
    	    		}
    	
    		OkHttpClient okHttpClient = mOkHttpBuilder.build();
    		// up to 3 attempts
    		int failCount = 3;
    		// Unlike the text calls, every code except 200 and 304 leads to another attempt, three
    		// at most.
    		while (failCount >= 1) 
    	    {
    			Response response = okHttpClient.newCall(rq).execute();
    			int code = response.code();
    				if (code == 200) 
    				{
    				// bytes() reads the whole body and closes it.
    				result.responseBytes = response.body().bytes();
    				result.responseCode =code;
    		break;
    				}
    			else if (code == 304)
    			{
    			result.responseCode =code;
    			response.body().close();
    				return result;
    				
    			}
    		response.body().close();
    		failCount--;
    	}
    	
    	return result;
    	
    	} 
        catch (OutOfMemoryError e) 
    	{
            System.gc();
    }
    	catch (Exception e)
    {
    		if (LogUtil.DEBUG_MODE) 
        	{
          LogUtil.e(e.getMessage(), e);
    		}
    			}
    	// Reached only after an OutOfMemoryError or an Exception.
    	return null;
            }
    
    
    /**
     * Maps MIME types to file extensions; download uses it for naming, and loadUrlResouce uses it
     * to tell image types that may skip the network.
     */
    public  final static Map<String, String> INTERCEPT_MIME_MAP = new HashMap<String, String>(7);
    
                static 
    	          {
            INTERCEPT_MIME_MAP.put("image/jpeg", "jpg");
            INTERCEPT_MIME_MAP.put("image/png", "png");
            INTERCEPT_MIME_MAP.put("image/x-icon", "icon");
    		INTERCEPT_MIME_MAP.put("image/gif", "gif");
    	}
    
    /**
     * Obtained lazily from ImageLoader on the first loadUrlResouce call.
     */
    private DiskLruCache mNeedImageCacheDisk;
    
    private OkHttpClient mLoadResourceBuild;

    
    /**
     * Loads a resource through the disk cache. A cached entry is revalidated with
     * If-None-Match / If-Modified-Since; a 304 response keeps the cached copy.
     */
    public SourceRequestResult loadUrlResouce(String requestUrl, boolean cache, boolean useCache, Map<String, String> headers) {

    				Request.Builder request = null;
    				SourceRequestResult result = new SourceRequestResult();
    		
    				try {
    			// Cached images are returned without a network request when this flag is set
    			boolean imageNotRequestNet = false;
    			// The flag stays in the map, so it is also sent as a request header below.
    			if (headers != null && headers.containsKey("imgetNotRequestNet")) {
    				imageNotRequestNet = Boolean.parseBoolean(headers.get("imgetNotRequestNet"));
    	}
    	
    						// The cache key is the MD5 of the URL; index 0 of that entry is the
    						// ".0" file built into cacheImagePath.
    						String imageKey = MD5Util.md5(requestUrl);
    					
    			if (TextUtils.isEmpty(mCachePathRoot)) 
    						{
    								mCachePathRoot = UIUtils.getContext().getFilesDir() + BasisConstants.APP_CACHE_PATH;
    				}
    	
    		if (mNeedImageCacheDisk == null){
    							mNeedImageCacheDisk = ImageLoader.getDiskLruCache(ImageLoader.DISK_CACHE_RESOURCE);
    				}
    	
    		    String cacheImagePath = mCachePathRoot + imageKey + ".0";
    	DiskLruCache.Snapshot snapshot = null;
    		try {
    			// A non-null snapshot means a cached copy exists; it is closed in the finally
    			// block before any network request.
    			snapshot = mNeedImageCacheDisk.get(imageKey);
    	if (snapshot != null) 
    		{
    	
    				result.cachePath = cacheImagePath;
    	// cache info: mimeType###ETag###Last-Modified
    	String currentMimeType[] = snapshot.mimeType.split("###");
    	
    				// For stored info "text/css###e1###null" the mime type is text/css,
    				// If-None-Match gets e1, and Last-Modified is skipped because it is "null".
    				result.mimeType = currentMimeType[0];
    						// With the flag set, a cached image returns at once without touching
    						// the network.
    						if (imageNotRequestNet && INTERCEPT_MIME_MAP.keySet().contains(result.mimeType)) {
    			return result;
    							}
    	// Offline with a cached copy: the cache path is returned without a request.
    	if (!BasisApplication.isNet()) {
    				return result;
    			}
    	if (headers == null) {
    		// Created here so the validators can be added; a caller-supplied map is modified in
    		// place instead.
    		headers = new HashMap<String, String>(3);
    		}
    	    	if (currentMimeType != null && currentMimeType.length >= 2) {
            // Only Last-Modified is checked for "null", so a missing ETag is sent as the literal
            // text null.
            headers.put("If-None-Match", currentMimeType[1]);
    	    }
    	    	if (currentMimeType != null && currentMimeType.length >= 3 && !"null".equals(currentMimeType[2])) {
    				headers.put("If-Modified-Since", currentMimeType[2]);
    	    }
    				} else if (!BasisApplication.isNet()) {
    	// No cached copy and offline: HTML page requests get the bundled offline page, and all
    	// others still attempt the network.
    	if (checkNetError(headers, result)) 
    		{
    	return result;
    			}
    		}
    	
    	}
    		finally
    	    {
    		if (snapshot != null) 
    	    {
    	
    							snapshot.close();
    			
    		}
    			}

    	Request.Builder requestBuilder = new Request.Builder();
    		requestBuilder.url(requestUrl);
    	if (headers != null) 
    	    {
    			Iterator<String> headerKeys = headers.keySet().iterator();
    			
    				while (headerKeys.hasNext()) 
    		{
    	String key = headerKeys.next();
    	String valueKey = headers.get(key);
    		requestBuilder.header(key, valueKey);
    		}
}
    		
    	requestBuilder.header("tenantId", SPCacheUtil.getString("tenant_id", ""));
    			requestBuilder.header(USER_AGENT, NetWorkUtil.getDefaultConfigUserAgent());
    	requestBuilder.header("CpdailyStandAlone", ModuleCommImpl.getInstance().getBuildPackageType());
    			request = requestBuilder.get();
    	
    			final Request rq = request.build();
    	
    			if (mOkHttpBuilder == null)
    		{
    					mOkHttpBuilder = this.getOkHttpBuilder(requestUrl);
    	mOkHttpBuilder.connectTimeout(10, TimeUnit.SECONDS);//set connect timeout
                mOkHttpBuilder.readTimeout(10, TimeUnit.SECONDS);//set read timeout
    			mOkHttpBuilder.writeTimeout(10, TimeUnit.SECONDS);//set write timeout
    	}
    				final OkHttpClient okHttpClient = mOkHttpBuilder.build();
    	    	// up to 3 attempts
    		int failCount = 3;
    				
    				// ETag###Last-Modified of the response, stored with the cache entry
    	    			String cacheInfo = "";
    	    			String contentType = null;
    	    			ResponseBody responseBody = null;
    	    	// A 200 breaks out with the body still open, a 304 returns with only the code
    	    	// (cachePath was set from the snapshot), and other codes retry.
    	    	while (failCount >= 1) 
    	{
    			Response response = okHttpClient.newCall(rq).execute();
    					
    			    			int code = response.code();
         		Headers serverHeaders = response.headers();
                 HashMap<String, String> responseHeader = new HashMap<String, String>(15);
                 for (String name : serverHeaders.names()) 
                    {
    				
                     responseHeader.put(name, serverHeaders.get(name));
    		
    		}
                 // Headers of the last response; Headers.get keeps only the last value of a
                 // repeated name.
                 result.responseHeader = responseHeader;
    			
    			if (code == 200) {
    					result.responseCode = code;
    		
    				    contentType = response.header("Content-Type");
    	
    				    // A missing header is concatenated as "null", so a response with neither
    				    // header stores "null###null".
    				    cacheInfo = "" + response.header("ETag");
    	    				cacheInfo += "###";
    				
    	    				cacheInfo += response.header("Last-Modified");
    			
    				    responseBody = response.body();
    		break;
    			} 
    				else if(code == 304)
    		
    		    {
    		    	result.responseCode = code;
    		    	response.body().close();
    			
    		    	return result;
    		    
    		    }
    		else
    		{
    				response.body().close();
    				failCount--;
    	}
    	
    				}
    			// With useCache false the body is closed unread, so the result has code 200 but no
    			// bytes.
    			if (useCache && responseBody != null)
    				{
    		    byte[] responseBytes = responseBody.bytes();
    		    result.cachePath = cacheImagePath;
    		    if (!TextUtils.isEmpty(contentType)) {
    		    	if (contentType.contains("charset=")) {
    		    		// Everything after "charset=" is taken, so "text/html; charset=gbk" gives
    		    		// "gbk".
    		    		result.responseCharset = contentType.split("charset=")[1];
    		    	} else {
    		    		result.responseCharset = "UTF-8";
    		    	}
    		    	result.mimeType = (contentType.contains(";") ? contentType.substring(0, contentType.indexOf(";")) : contentType).trim();
    		    }
    		    // HTML pages are also handed back directly
    		    if ("text/html".equals(result.mimeType)) {
    		    	// Only HTML bytes are returned in memory; other types are read back through
    		    	// cachePath.
    		    	result.responseBytes = responseBytes.clone();
    		    }
    		    // The entry info follows the mimeType###ETag###Last-Modified format parsed above;
    		    // a null editor skips saving, while cachePath is still returned.
    		    DiskLruCache.Editor editor = mNeedImageCacheDisk.edit(imageKey, result.mimeType + "###" + cacheInfo);
    		    if (editor != null) {
    		    	OutputStream outputStream = null;
    		    	boolean successSave;
    		    	try {
    		    		outputStream = editor.newOutputStream(0);
    		    		successSave = FileUtils.saveBytesToFile(outputStream, responseBytes);
    		    	} catch (IOException e) {
    		    		// The failed edit is aborted so the entry is not left half written, and
    		    		// rethrowing sends the method to its null return.
    		    		editor.abort();
    		    		throw e;
    		    	} finally {
    		    		FileUtils.closeIO(outputStream);
    		    	}
    		    	// Only a complete write is committed; anything else is aborted and leaves the
    		    	// previous entry.
    		    	if (successSave) {
    		    		editor.commit();
    		    	} else {
    		    		editor.abort();
    		    	}
    		    }
    				} else if (responseBody != null) {
    					responseBody.close();
    				}
    		
    	return result;
    		
    
    	} 
                catch (OutOfMemoryError e) 
    	  {
                    System.gc();
            }
                catch (Exception e)
                {
            	if (LogUtil.DEBUG_MODE) {
              LogUtil.e(e.getMessage(), e);
    		}
            }
    			// Reached only after an OutOfMemoryError or an Exception in the steps above.
    			return null;
            }
    		



/**
 * Writes bytes into the resource disk cache, on the short thread pool when inThread is set,
 * otherwise on the caller's thread.
 */
private void saveResourceToDisk(final String matchType, final String key, final String type, final byte[] bytes, boolean inThread) {

					if (inThread) {
	ThreadManager.getShortPool().execute(new Runnable() {
			
	    		@Override
			
				public void run() 
	{
	
doSaveResourceToDisk(key, matchType, type, bytes);
	
}

});

	} else {
	
		doSaveResourceToDisk(key, matchType, type, bytes);
	
	}
	
	}

private void doSaveResourceToDisk(String key, String matchType, String type, byte[] bytes) {

	    			try {
	// The entry info is stored as matchType###type, the same separator loadUrlResouce splits on.
	DiskLruCache.Editor editor = mNeedImageCacheDisk.edit(key, matchType + "###" + type);
			
	if (editor != null) {
	
		OutputStream outputStream = null;
		boolean successSave ;
		try {
		outputStream = editor.newOutputStream(0);
	
		successSave = FileUtils.saveBytesToFile(outputStream, bytes);
	
		} catch (IOException e) {
			editor.abort();
			throw e;
		} finally {
	
				FileUtils.closeIO(outputStream);
		
	}
	
		// Commits only when every byte was written; otherwise the edit is aborted.
		if (successSave) 
	{
	
		editor.commit();
	
	} else 
	    {
	
		editor.abort();
	
}

	}
	
    		} catch (Exception e) {
    	
    			// Failures are logged only; the cache keeps its previous contents for this key.
    			if (LogUtil.DEBUG_MODE) {
		    				LogUtil.e(e.getMessage(), e);
		
	}
	    		}
	
    	}
    /**
     * True only for a page-style request: Accept starting with text/html and no X-Requested-With,
     * such as Accept "text/html,application/xhtml+xml".
     */
    private boolean checkNetError(Map<String, String> map, SourceRequestResult requestResult) throws IOException {
    		    				boolean result = false;
    	if (map != null && !map.containsKey("X-Requested-With") && map.containsKey("Accept") && map.get("Accept").startsWith("text/html"))
    	{
    		                if (LogUtil.DEBUG_MODE) {
    				
                            UIUtils.showToastSafe("HTML页面加载无网络");
    				    
    			}
    			
    			result = true;
    								
    			// The result is then given code 1000 and the bundled offline page; failing to open
    			// the asset throws to loadUrlResouce, which returns null.
    			requestResult.responseCode = 1000;
    			
    		                requestResult.responseBytes = FileUtils.streamToBytes(UIUtils.getContext().getAssets().open("loading_status_not_net.html"));
    								
    		}
    	return result;
    }
        /**
         * Null when offline; otherwise {data, contentType, bytes}, all null when the request
         * failed or type is neither get nor post (case ignored).
         */
        public Object[] requestNetwork(String type, String url, Map<String, String> headers, Map<String, String> paramms) {
    	Object[] result = null;
    	if (BasisApplication.isNet()) {
    	result = new Object[3];
    	HttpResult httpResult = null;
    		try {
    	if (type.equalsIgnoreCase("get")) {
    			// IOException from get is caught below, leaving the three slots null.
    			httpResult = this.get(url, headers, null);
    	
    	} else if (type.equalsIgnoreCase("post"))
    	    {
    		String postBody = "";
    	if (paramms!= null) 
    		{
    			// "orgBody_json" supplies a raw body; otherwise fastjson serialises the map, so
    			// {a=1} becomes {"a":"1"}.
    			if (paramms.containsKey("orgBody_json")) 
    		{
    				postBody = paramms.get("orgBody_json");
    	}else {
 			postBody = JSON.toJSONString(paramms);
 			
 			}
    		}
    		// Sent uncompressed, with the media type decided by upload's JSON check.
    		httpResult = this.upload(url, headers, postBody, false);
    		
    		}
    	
    
    	} catch (Exception e) {
    	if (LogUtil.DEBUG_MODE) {
    								LogUtil.i(e.getMessage(), e);
    	}
    	
    								}
    	if (httpResult != null) 
    		{
    	
    			result[0] = httpResult.data;
    	
    		result[1] = httpResult.contentType;
    	
    		result[2] = httpResult.bytes;
    		
    	}
    			}
    		return result;
    	
            }

    public void upload(UploadFileParameter uploadFileParameter) {
    			// Files are only uploaded when the list is non-empty; newThread runs the task on
    			// the long pool, otherwise it blocks the caller.
    			if (uploadFileParameter != null && uploadFileParameter.files != null && uploadFileParameter.files.size() != 0) {
    	UploadFileTask uploadFileTask = new UploadFileTask(uploadFileParameter);
    			if (uploadFileParameter.newThread) {
    				ThreadManager.getLongPool().execute(uploadFileTask);
    		} else {
    			uploadFileTask.run();
    				}
   }
    }
    
    /**
     * Compared with response.message(), the HTTP reason phrase, together with code 408 to decide
     * on another attempt.
     */
    private static final String TIME_OUT_ERROR_FLAG = "Request Timed Out";
    private static final String ERROR_JSON_FORMAT = "{\"code\":%d, \"message\":\"%s\"}";
    private static final String RESULT_JSON_FORMAT = "{\"code\":%d, \"message\":\"%s\", \"data\":\"%s\"}";
    
    		    
    /**
     * Same header names that loadUrlResouce sets as literals when revalidating a cached entry.
     */
    public final static String IF_NONE_MATCH = "If-None-Match";
    public final static String IF_MODIFIED_SINCE = "If-Modified-Since";


}
