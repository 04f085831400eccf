/*
 * Decides, after a failed request, whether to point it at a backup host or rethrow the error.
 * handle either throws err or rewrites the request in place: it moves the URL to the backup from
 * HostUtil and keeps the original host in a host header. The counter lives in the instance, so one
 * RetryPolicy allows at most one rewrite.
 */
package com.nearme.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.RequestHandler;
import com.nearme.network.util.HostUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

/**
 * A simple request retry policy, it will ignore the retry request
 * who's client error cannot be solved when retry.
 */
public final class RetryPolicy implements RequestHandler {
    private int maxRetryCount = 1;
	private int retryCount = 1;

	/** {@inheritDoc} */
	@Override
	public final void handle(NetworkRequest request, NetworkException err) throws NetworkException {
		// Post-increment with both counts at 1: the first call sees 1 > 1 as false and goes on,
		// and the second sees 2 > 1 and rethrows.
		if (retryCount++ > maxRetryCount) {
			throw err;
		}
		
		if (request == null) {
			throw err;
		}

		// Matches the whole http or https URL ending in one of the listed image extensions, so a
		// .png URL is never retried. A query string after the extension stops the match.
		boolean isImgUrl = request.getUrl().matches("https?://.+\\.(jpg|gif|png|JPG|webp|PNG)");

		/* we ignore retry for image url */ 
		if (isImgUrl) {
			throw err;
		}
		
		Throwable c = err.getCause();
		
		if (c instanceof IOException) {
			//InterruptedIOException,SocketTimeoutException和SSLHandshakeException都是IOException的子类 
			String origin = request.getUrl();
			String newUrl = HostUtil.getBackupUrl(origin);
			// An empty backup URL means there is no fallback host, so the original error is
			// rethrown.
			if (TextUtils.isEmpty(newUrl)) {
				throw err;
			}

			String host = Uri.parse(origin).getHost();
			// The original host goes into a host header before the URL changes, so the request
			// sent to the backup address still names the first host.
			request.putHeader("host", host);
			request.setUrl(newUrl);

			Log.w("network", "default retry : " + newUrl + "#" + host);
		} else if (c instanceof ConnectException //连接异常
				|| c instanceof SocketException
				|| c instanceof FileNotFoundException
				|| c instanceof SocketTimeoutException //read 超时
				|| c instanceof TimeoutException   //网络请求超时
				|| c instanceof UnknownHostException
				|| c instanceof ProtocolException
                || c instanceof HttpRetryException
				|| c instanceof SSLException// ssl异常
				|| c instanceof SSLHandshakeException
				|| c instanceof SSLProtocolException) {
			String origin = request.getUrl();
			String newUrl = HostUtil.getBackupUrl(origin);

			if (TextUtils.isEmpty(newUrl)) {
				throw err;
			}

			String host = Uri.parse(origin).getHost();
			request.putHeader("host", host);
			request.setUrl(newUrl);

			Log.w("network", "default retry : " + newUrl + "#" + host);

		} else {
			throw err;
		}
	}

}
