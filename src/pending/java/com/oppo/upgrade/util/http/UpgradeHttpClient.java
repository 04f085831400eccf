/*
 * Sends GET and POST requests through an HTTP client obtained from the superclass's create(),
 * adding the shared Ext-System, Ext-User and model User-Agent headers plus 30-second timeouts, and
 * attaching the retry handler. When the superclass reports mobile data as active and the system
 * has a default proxy, requests go through that proxy. Each call creates its own client and shuts
 * its connection manager down afterwards. Both methods return null when the request throws, and
 * otherwise return an UpgradeResponse holding the status code and body.
 */
package com.oppo.upgrade.util.http;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.oppo.upgrade.util.LogUtil;
import com.oppo.upgrade.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class UpgradeHttpClient extends MyHttpClient {
	public static final int CONNECTION_TIMEOUT = 30 * 1000; // 超时时间 30s
	/**
	 * Static, so a single value is shared by every instance and every request until someone
	 * reassigns it; a value left unset sends empty headers.
	 */
	public static String ExtSystem = "";
	public static String ExtUser = "";

	public UpgradeHttpClient(Context context) {
		super(context);
	}
	
	/**
	 * A null or empty param leaves the URL unchanged; otherwise it is appended after "?" as an
	 * already-encoded query string. The body is read as a string for any status code, not only
	 * 200.
	 */
	public UpgradeResponse httpGet(String URL, String param) throws Exception {
		if (param != null && !param.equals("")) {
			URL += "?" + param;
		}
		
		LogUtil.debugMsg("Ext-System:" + ExtSystem);
		LogUtil.debugMsg("Ext-User:" + ExtUser);

		UpgradeResponse resultDto = null;
		DefaultHttpClient client = create();
		HttpGet get = new HttpGet(URL);
		get.addHeader("Ext-System", ExtSystem);
		get.addHeader("Ext-User", ExtUser); 
		get.addHeader("User-Agent", Build.MODEL);
		
		//Set timeout for create connection, read data
		HttpConnectionParams.setConnectionTimeout(get.getParams(), CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(get.getParams(), CONNECTION_TIMEOUT);
			
		client.setHttpRequestRetryHandler(requestRetryHandler);
		// Carrier networks may need the APN proxy; if the system reports no default host, the
		// request connects directly.
		if (isMobileActive(mContext)) {
			String proxyHost = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();			
			if (proxyHost != null) {
				HttpHost proxy = new HttpHost(proxyHost,port);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy); 
			}	
		}
		
		HttpResponse response;
		try {
			response = client.execute(get);
			resultDto = new UpgradeResponse();
			resultDto.statusCode = response.getStatusLine().getStatusCode();
			resultDto.content = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The client is created per call, so shutting down its connection manager releases the
		// sockets; this also runs when execute failed.
		if (client != null &&  client.getConnectionManager() != null) {
			client.getConnectionManager().shutdown();
		}
		return resultDto;
	}
	
	/**
	 * The request string is sent as the entity, encoded as UTF-8; content is filled only for a 200
	 * response and is left null for other statuses.
	 */
	public UpgradeResponse httpPost(String URL, String request) throws Exception {
		UpgradeResponse resultDto = null;
		DefaultHttpClient client = create();
		HttpPost post = new HttpPost(URL);
		
		LogUtil.debugMsg("Ext-System:" + ExtSystem);
		LogUtil.debugMsg("Ext-User:" + ExtUser);
		
		post.addHeader("Ext-System", ExtSystem);
		post.addHeader("Ext-User", ExtUser);
		post.addHeader("User-Agent", Build.MODEL);
		// The request body is encoded as UTF-8.
		post.setEntity(new StringEntity(request, "UTF-8"));
		
		LogUtil.debugMsg("post_url=" + URL);
		LogUtil.debugMsg("post_request=" + request);		

		post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CONNECTION_TIMEOUT);
		// Set timeout for create connection, read data
		HttpConnectionParams.setConnectionTimeout(post.getParams(), CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(post.getParams(), CONNECTION_TIMEOUT);
			
		client.setHttpRequestRetryHandler(requestRetryHandler);		
		if (isMobileActive(mContext)) {
			String proxyHost = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();			
			if (proxyHost != null) {
				HttpHost proxy = new HttpHost(proxyHost,port);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy); 
			}	
		}
		
		HttpResponse response;
		try {
			response = client.execute(post);
			if (response != null) {
				resultDto = new UpgradeResponse();
				int statusCode = response.getStatusLine().getStatusCode();
				resultDto.statusCode = statusCode;
				// Non-200 responses keep their status code, but their body is never read.
				if (statusCode == HttpStatus.SC_OK) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] data = new byte[2048];
					InputStream is = response.getEntity().getContent();
					int count = 0;
					// count starts at 0, so the first write adds nothing; each later pass writes
					// the bytes from the previous read, and the loop stops when read returns -1.
					while (count != -1) {
						baos.write(data, 0, count);
						count = is.read(data);
					}						
					is.close();
					byte[] ByteResponseDto = baos.toByteArray();						
					resultDto.content = Util.getUTF8String(ByteResponseDto);						
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (client != null &&  client.getConnectionManager() != null) {
			client.getConnectionManager().shutdown();
		}
		
		if (resultDto != null) {
			LogUtil.debugMsg("post_statusCode=" + resultDto.statusCode);
			LogUtil.debugMsg("post_response=" + resultDto.content);
		}
		
		return resultDto;
	}
}
