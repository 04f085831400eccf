/*
 * Decides, for each network error a download job reports, whether to retry on the same address,
 * wait, move the job to the next address from a fixed IP list, or give up by throwing. handleError
 * unwraps the cause and sorts the error into one branch. It then either returns normally or ends
 * in abortRetry or failNoNetwork, which always throw after restoring the original URL and clearing
 * the counters. The counters are instance fields, so one RetryStrategy carries its history across
 * every handleError call made on it.
 */
package com.nearme.download.platform.precheck;

import android.os.SystemClock;

import com.nearme.download.platform.util.log.Logger;
import com.nearme.network.download.AbstractTaskJob;
import com.nearme.network.error.ChunkedEncodingException;
import com.nearme.network.error.ContentLengthException;
import com.nearme.network.error.FileNotExistException;
import com.nearme.network.error.InputStreamCloseException;
import com.nearme.network.error.NetworkException;
import com.nearme.network.error.NoNetworkException;
import com.nearme.network.error.ResponseCodeException;
import com.nearme.network.error.StatusCodeException;
import com.nearme.network.error.WifiLoginException;
import com.nearme.network.error2.WrappedNetworkException;
import com.nearme.network.retry.RetryErrorHandler;
import com.nearme.network.util.NetworkUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.conn.ConnectTimeoutException;

public final class RetryStrategy extends RetryErrorHandler {
    /**
     * Index of the next entry nextIp hands out, and so also the number of hosts already tried,
     * which the status-code and response-code branches compare against 3.
     */
    private int ipIndex;
    private List<String> ipList;
    private int retryCount;
    private int timeoutCount;
    private int interruptCount;
    /**
     * Length of the current run of WifiLoginException; any other error sets it back to 0.
     */
    private int consecutiveErrors;
    /**
     * Consecutive connect-type failures; together with lastRetryTime it limits these to three in a
     * row.
     */
    private int shortRetryCount;
    private long lastRetryTime;

	/**
	 * 构造函数，根据提供的ips列表初始化RetryStrategy对象。
	 * @param ips IP地址列表，如果不为空则使用该列表进行重试逻辑
	 */
	public RetryStrategy(List<String> ips) {
		this.ipList = ips;
	}

	/**
	 * 处理网络异常并决定如何重试下载任务的处理方式。
	 * @param job 处理中的任务对象
	 * @param originEx 网络操作引发的异常
	 * @throws NetworkException 如果无法处理错误或达到重试极限时抛出异常
	 */
	@Override
	public final void handleError(AbstractTaskJob job, NetworkException originEx) throws NetworkException {
		Logger.log("download_retry", job.cacheKey + "#" + job.getUrl() + "#" + job.getLegacyToken()
				+ "#retry-exception=" + originEx.getMessage());
		// Captured before any host switch so abortRetry and failNoNetwork can put the job back on
		// this URL.
		String oldUrl = job.getRequest().url;
		// The pre-increment means that with a maximum of 2 the first two errors are handled and
		// the third aborts.
		if (++retryCount > job.getLogger().getMaxRetries()) {
			Logger.log("download_retry", job.cacheKey + "#mRetryCount reach max:" + job.getLogger().getMaxRetries());
			this.abortRetry(job, oldUrl, originEx);
			return;
		}

		Throwable cause = originEx.getCause();
		if (cause instanceof IOException) {
			if (cause.getCause() != null) {
				cause = cause.getCause();
			}

			if (cause instanceof com.nearme.network.error2.NetworkException) {
				if (cause instanceof WrappedNetworkException) {
					// An interrupted-thread error from the wrapped layer clears the counters and
					// returns without throwing or changing the URL.
					if (cause.getMessage().contains("thread interrupted")) {
						this.resetCounters();
						return;
					}
				}

				cause = cause.getCause();

			}
		}

		Logger.log("download_retry", job.cacheKey + "#" + originEx + "#" + cause);
		boolean shortRetryShouldIncrement = false;
		boolean wifiLoginError = originEx instanceof WifiLoginException;
		if (wifiLoginError) {
			consecutiveErrors++;
		} else {
			consecutiveErrors = 0;
		}

		if (!(originEx instanceof NoNetworkException) && !(originEx instanceof InputStreamCloseException)) {
			if (originEx instanceof StatusCodeException) {
				boolean allowedNetwork = NetworkUtils.isAllowedNetwork(job.getLogger().getContext());
				// abortRetry always throws, so when code 1 arrives on an allowed network nothing
				// below runs.
				if (allowedNetwork && 1 == ((StatusCodeException) originEx).getCode()) {
					this.abortRetry(job, oldUrl, originEx);
				}

				if (2 == ((StatusCodeException) originEx).getCode()) {
					// With ipIndex at 4 after four hosts, a code 2 aborts; at 3 or less the next
					// host is tried.
					if (3 < ipIndex) {
						this.abortRetry(job, oldUrl, originEx);
					} else {
						this.retryOnNextHost(job, oldUrl, originEx);
					}
				} else {
					// Any other status code counts toward timeoutCount: the first switches host
					// and re-prepares an unfinished job, the second aborts.
					if (2 <= ++timeoutCount) {
						this.abortRetry(job, oldUrl, originEx);
					}

					if (!job.isFinished()) {
						this.retryOnNextHost(job, oldUrl, originEx);
						job.prepare();
					}
				}
			} else if (originEx instanceof FileNotExistException) {
				// The first three missing-file errors re-prepare the job on the same URL; the
				// fourth clears interruptCount and aborts.
				if (interruptCount < 3) {
					job.prepare();
					++interruptCount;
				} else {
					interruptCount = 0;
					this.abortRetry(job, oldUrl, originEx);
				}
			} else if (originEx instanceof ResponseCodeException || cause instanceof FileNotFoundException) {
				boolean allowedNetwork = NetworkUtils.isAllowedNetwork(job.getLogger().getContext());
				if (allowedNetwork) {
					this.abortRetry(job, oldUrl, originEx);
				}

				if (3 < ipIndex) {
					this.abortRetry(job, oldUrl, originEx);
				} else {
					this.retryOnNextHost(job, oldUrl, originEx);
				}
			} else if (wifiLoginError) {
				// 连续出现时逐次延长等待时间，超过三次则放弃
				if (consecutiveErrors <= 3) {
					try {
						// Waits 3 s, 6 s and 9 s for runs of 1 to 3, blocking the calling thread.
						// The fourth consecutive error aborts. An interrupt keeps the thread's
						// interrupt flag set and aborts.
						Thread.sleep((consecutiveErrors * 3) * 1000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						this.abortRetry(job, oldUrl, originEx);
					}
				} else {
					this.abortRetry(job, oldUrl, originEx);
				}
			} else if (cause instanceof UnknownHostException ||
					cause instanceof SocketTimeoutException ||
					cause instanceof ConnectTimeoutException ||
					cause instanceof ConnectException) {
				if (shortRetryCount < 3) {

					// The 200 ms pause applies to the first short retry and to any retry within
					// 5000 ms of uptime after the previous one; a retry 7000 ms after the last
					// switches host without waiting.
					if (0L == lastRetryTime || SystemClock.uptimeMillis() - lastRetryTime < 5000L) {
						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							this.abortRetry(job, oldUrl, originEx);
						}
					}

					this.retryOnNextHost(job, oldUrl, originEx);
					shortRetryShouldIncrement = true;
				} else {
					this.abortRetry(job, oldUrl, originEx);
				}
			} else if (originEx instanceof ContentLengthException || originEx instanceof ChunkedEncodingException ||
					cause instanceof SocketException ||
					cause instanceof TimeoutException ||
					cause instanceof ProtocolException ||
					cause instanceof MalformedURLException ||
					cause instanceof HttpRetryException ||
					cause instanceof SSLHandshakeException ||
					cause instanceof SSLProtocolException ||
					cause instanceof SSLException ||
					cause instanceof IOException) {
				// Other transport errors switch host without a counter of their own. An error
				// matching no branch returns without changing the job.
				this.retryOnNextHost(job, oldUrl, originEx);
			}
		} else {
			this.abortRetry(job, oldUrl, originEx);
		}

		// Any normal return other than a short retry clears shortRetryCount and lastRetryTime, so
		// the three-attempt limit covers only an unbroken run of connect-type errors.
		if (shortRetryShouldIncrement) {
			++shortRetryCount;
			lastRetryTime = SystemClock.uptimeMillis();
		} else {
			shortRetryCount = 0;
			lastRetryTime = 0L;
		}

	}

	/**
	 * 尝试在下一个host上重试下载任务。
	 * @param job 处理中的任务对象
	 * @param oldUrl 上一个URL地址
	 * @param originEx 引发的网络异常
	 * @throws NetworkException 如果无法找到下一个IP或网络不可用时抛出异常
	 */
	private void retryOnNextHost(AbstractTaskJob job, String oldUrl, NetworkException originEx) throws NetworkException {
		// Without a network the job gets NoNetworkException instead of a new address.
		if (!NetworkUtils.isNetworkAvailable(job.getLogger().getContext())) {
			this.failNoNetwork(job, oldUrl);
			return;
		}

		String newUrl = this.nextIp();
		if (newUrl != null) {
			job.setUrl(newUrl);
		} else {
			this.abortRetry(job, oldUrl, originEx);
		}
	}

	/**
	 * 从IP列表中获取下一个可用的IP地址。
	 * @return 下一个可用的IP地址，如果列表为空或达到末尾则返回null
	 */
	private String nextIp() {
		// Hands out entries in list order and advances ipIndex. A null, empty or used-up list
		// yields null, which makes retryOnNextHost abort; with two addresses, the third request
		// returns null.
		if (this.ipList != null && !this.ipList.isEmpty()) {
			if (this.ipList.size() <= this.ipIndex) {
				return null;
			} else {
				String ip = null;

				try {
					ip = this.ipList.get(this.ipIndex++);
				} catch (Throwable ignored) {
				}

				return ip;
			}
		} else {
			return null;
		}
	}

	/**
	 * 终止重试，网络可用时抛出原异常，否则抛出无网络异常。
	 * @param job 处理中的任务对象
	 * @param oldUrl 上一个URL地址
	 * @param originEx 引发的网络异常
	 * @throws NetworkException 总是抛出异常
	 */
	private void abortRetry(AbstractTaskJob job, String oldUrl, NetworkException originEx) throws NetworkException {

		this.resetCounters();
		// The job leaves the handler with the address it had when the error arrived. The original
		// exception is rethrown only when a network is available; otherwise NoNetworkException
		// replaces it.
		job.setUrl(oldUrl);
		if (NetworkUtils.isNetworkAvailable(job.getLogger().getContext())) {
			throw originEx;
		} else {
			this.failNoNetwork(job, oldUrl);
		}
	}

	/**
	 * 当无法连接到网络时，终止重试并抛出异常。
	 * @param job 处理中的任务对象
	 * @param oldUrl 上一个URL地址
	 * @throws NetworkException 无网络错误抛出异常
	 */
	private void failNoNetwork(AbstractTaskJob job, String oldUrl) throws NetworkException {
		this.resetCounters();
		job.setUrl(oldUrl);
		Logger.log("download_retry", job.cacheKey + "#" + job.getUrl() + "retry-exception" + " ipCacheNewChain" + " network not available");
		throw new NoNetworkException();
	}

	/**
	 * 重置重试相关的计数器和状态。
	 */
	private void resetCounters() {
		retryCount = 0;
		ipIndex = 0;
		timeoutCount = 0;
		consecutiveErrors = 0;
		shortRetryCount = 0;
		lastRetryTime = 0L;
	}
}
