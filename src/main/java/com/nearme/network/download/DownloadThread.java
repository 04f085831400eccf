/*
 * Downloads one segment of a segmented HTTP download: it requests a byte range, checks the
 * response, and streams the body to the task's event handler in 8 KB pieces, each tagged with its
 * file offset. run keeps connecting until the task finishes or the thread is cancelled; each
 * failure goes through handleError, and if that returns, the loop tries again, while a
 * NetworkException thrown from it ends the thread with an error report. Paused threads block on
 * the manager's latch until an unpaused thread's successful response hands out spare hosts and
 * opens the latch. While it reads, the thread measures its speed and may drop its connection for a
 * faster ChunkInfo offered by the task, then reconnect to it on the next pass.
 */
package com.nearme.network.download;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.network.retry.ErrorHandler;
import com.nearme.network.error.ChunkedEncodingException;
import com.nearme.network.error.ClientTimeException;
import com.nearme.network.error.ContentLengthException;
import com.nearme.network.error.InputStreamCloseException;
import com.nearme.network.error.NetworkException;
import com.nearme.network.error.ResourceForbiddenException;
import com.nearme.network.error.ResponseCodeException;
import com.nearme.network.error.StatusCodeException;
import com.nearme.network.error.WifiLoginException;
import com.nearme.network.download.state.SegmentedDownloadInfo;
import com.nearme.network.transport.HttpRequester;
import com.nearme.network.transport.HttpResponse;
import com.nearme.network.util.Md5Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DownloadThread implements Runnable {
    /**
     * Lowercase because handleResponse looks headers up in a copy whose names have been
     * lowercased.
     */
    private static final String KEY_CONTENT_LENGTH = "content-length";
    /**
     * Taken from the task at construction. When it is null, handleError only logs and run simply
     * retries.
     */
    private final ErrorHandler retryHandler;
    /**
     * Passed as the second argument of every postBytesRead call.
     */
    private final long fileSize;
    /**
     * Both are reset before each 200/206 response is handled, so getSpeed measures only the
     * current connection.
     */
    private long downloadedBytes = 0,
            startTime = 0;
    private TaskEventHandler listener;
    private AbstractTaskJob task;
    private volatile boolean cancelled = false; //変数が複数のスレッドによりアクセスされるときに、値の一貫性を維持するのに使用する。
    private int threadIndex; //スレッドインデックス、ダウンロードセグメントの番目に基づく
    private long rangeStart, rangeEnd; //ダウンロードレンジ開始と終了位置。ダウンロードレンジ終了位置が指定されない場合は0
    private DownloadThreadManager manager;
    private String realHost;
    private String finalUrl;
    private HttpRequester httpClient;
    /**
     * When it is valid and was recorded for the task's current URL, the next connection goes to
     * its host. It is set by the manager while this thread waits, after a successful redirect, or
     * when a faster candidate is taken.
     */
    private ChunkInfo backupAddress;

    /**
     * Guarded by the synchronized accessors, because the manager flips it from another thread.
     */
    private boolean paused;

    /**
     * The address of the live connection. Its speed is refreshed on every read so the task can
     * compare it with other candidates.
     */
    private ChunkInfo currentAddress;

    /**
     * For example, "bytes 1000-1999/5000" gives 1000 as the new start and 5000 as the total. A
     * header with "*" as the total does not match and leaves both untouched.
     */
    private static Pattern contentRangePattern = Pattern.compile("bytes (\\d+)\\-\\d+/(\\d+)");

    public DownloadThread(AbstractTaskJob jobTask, HttpRequester requester, SegmentedDownloadInfo.DownloadSegment segment, DownloadThreadManager manager) {
        task = jobTask;
        listener = jobTask.getHandler();
        httpClient = requester;

        threadIndex = segment.index;
        // Starting from the segment's current position lets a resumed segment continue where it
        // stopped, rather than at its original start.
        rangeStart = segment.currentPos;
        rangeEnd = segment.endPos;

        this.manager = manager;
        fileSize = jobTask.createdTime;
        retryHandler = jobTask.getStorage(0);
    }

    @Override
    public final void run() {
        try {
            // The manager pauses every thread but the first. These block here until
            // releaseDownload or finishDownload opens the task's latch.
            if (getPaused()) {
                manager.awaitDownload(task.cacheKey);
            }

            //接続、読み取りするセグメント
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (!cancelled && !task.isFinished()) {

                //ヘッダ
                Map<String, String> header = new HashMap<String, String>();

                // An end position of 0 means the range is open-ended. For example, rangeStart 4096
                // gives "bytes=4096-", and with rangeEnd 8191 it gives "bytes=4096-8191".
                // rangeStart moves forward as data arrives, so a retry asks only for the rest.
                if (0 == rangeEnd) {
                    //endPosが指定されていない場合
                    header.put("RANGE", "bytes=" + rangeStart + "-");
                } else {
                    header.put("RANGE", "bytes=" + rangeStart + "-" + rangeEnd);
                }


                task.getLogger().getLogger().warn("Download-Read", "expected adress : "
                        + task.getTaskId() + "#" + threadIndex + "#" + backupAddress);
                task.getLogger().getLogger().warn("Download-Read", "download client range:"
                        + header.get("RANGE") + "#" + threadIndex + "#" + task.getTaskId());
                // The extra headers are added after RANGE, so an entry spelled exactly "RANGE"
                // would replace the computed range.
                if (null != task.getRequest().extraHeaders) {
                    header.putAll(task.getRequest().extraHeaders);
                }

                // The URL is rebuilt on every pass, so the backup check below compares against the
                // newest task URL.
                String originUrl = task.buildUrl();
                task.setUrl(originUrl);

                String realUrl = originUrl;
                String backupUrl = null;
                String backupHost = null;
                // The backup host is textually substituted for the URL's host, and the original
                // host name goes into the host header, so the same resource is fetched from the
                // chosen server.
                if (null != backupAddress && backupAddress.isValid() && backupAddress.getOriginUrl().equals(task.getUrl())) {
                    String host = Uri.parse(backupAddress.getUrl()).getHost();
                    realUrl = backupAddress.getUrl().replace(host, backupAddress.getHost());
                    backupUrl = backupAddress.getUrl();
                    backupHost = backupAddress.getHost();

                    //リクエストホストを追加
                    header.put("host", host);
                }

                HttpResponse response;
                try {
                    response = httpClient.execute(realUrl, header);
                    finalUrl = response.getFinalUrl();
                    realHost = response.getRealHost();
                    // Records the backup URL when one was used, and otherwise the URL reached
                    // after redirects, together with the host that actually answered.
                    currentAddress = new ChunkInfo(originUrl, TextUtils.isEmpty(backupUrl) ? response.getFinalUrl() : backupUrl, response.getRealHost());

                    task.getLogger().getConnectListener().onConnectResult(task.cacheKey, originUrl, TextUtils.isEmpty(backupUrl) ? response.getFinalUrl() : backupUrl, response.getRealHost(), response.getResponseCode(), null);
                    task.getLogger().getLogger().warn("Download-Read", "download real adress :" + task.getTaskId() + "#" + threadIndex + "#" + new ChunkInfo(realUrl, finalUrl, realHost));
                } catch (IOException exception) {
                    // An interrupted thread is recognised by the exception's message and exits
                    // silently. Any other connect failure is reported with code -1 and retried.
                    String msg = exception.getMessage();
                    if (!TextUtils.isEmpty(msg) && msg.contains("thread interrupted")) {
                        return;
                    } else {
                        task.getLogger().getConnectListener().onConnectResult(task.cacheKey, originUrl, backupUrl, backupHost, -1, exception);
                        handleError(exception, null);
                        continue;
                    }
                }

                final int responseCode = response.getResponseCode();
                task.getLogger().getLogger().debug("Download-Read", "download  responseCode:" + responseCode + "#" + this.cancelled + "#" + threadIndex);
                // The task may have finished, or this thread been cancelled, while it was
                // connecting. In that case the body is closed unread and postBytesRead(-1, ...) is
                // sent.
                if (task.isFinished() || cancelled) {
                    try {
                        if (null != response.getBody()) {
                            response.getBody().close();
                        }
                    } catch (Exception e) {
                        try {
                            handleError(new InputStreamCloseException(response, e), response);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.postBytesRead(-1, fileSize);
                    }
                    return;
                }

                if (responseCode == 200 || responseCode == 206) {
                    downloadedBytes = 0;
                    startTime = SystemClock.uptimeMillis();
                    // true means this thread is done with its segment, so the measured speed is
                    // stored for this host, offered as the best candidate, and reported to the
                    // listener with a null error. false means run reconnects.
                    if (handleResponse(response)) {
                        float speed = getSpeed();
                        ChunkInfo cur = new ChunkInfo(originUrl, TextUtils.isEmpty(backupUrl) ? response.getFinalUrl() : backupUrl, response.getRealHost());
                        cur.setSpeed(speed);
                        task.putResult(response.getRealHost(), cur);
                        task.updateBestCandidate(cur);
                        if (listener != null) {
                            listener.postTaskError(threadIndex, task, null);
                        }
                        return;
                    }
                } else if (responseCode == 416) {
                    task.getLogger().getLogger().debug("Download-Read", "download responseCode 416#" + threadIndex);
                    if (listener != null) {
                        listener.postData(response.getResponseCode(), "responseCode 416".getBytes());
                        return;
                    }
                } else if (responseCode == 412) {
                    throw new ClientTimeException();
                } else if (responseCode == 403 || responseCode == 400) {
                    Map<String, String> headers = response.getHeaders();
                    if (null != headers) {
                        String osts = headers.get("osts");
                        handleError(new ResponseCodeException(responseCode, "osts=" + osts), response);
                    }
                } else if (responseCode == 410) {
                    throw new ResourceForbiddenException();
                } else {
                    closeQuietly(response.getBody());
                    handleError(new ResponseCodeException(responseCode), response);
                }
            }
            if (task.isFinished() || cancelled) {
                listener.postBytesRead(-1, fileSize);
            }

        } catch (NetworkException networkException) {
            //キャンセルされていない場合のみエラーをポストする
            networkException.printStackTrace();
            if (!cancelled) {
                listener.postTaskError(threadIndex, task, networkException);
                // Only the first thread to fail sets state 6 and posts the task error. Later
                // failures only report their own thread.
                if (task.getState() != 6) {
                    task.setState(6);
                    listener.postError(networkException, networkException.getMessage());
                }
            }
        } catch (InterruptedException e) {
            //中断時はリスナーに通知しない
            e.printStackTrace();
        }
    }

    /**
     * The flag is volatile, so the loops in run and handleResponse see it on their next check, at
     * the latest after the current 8 KB read.
     */
    public final void cancel() {
        cancelled = true;
    }

    /**
     * Gives bytes per millisecond since startTime. For example, 81920 bytes in 40 ms gives 2048.0.
     */
    private float getSpeed() {
        return ((float) downloadedBytes) / (SystemClock.uptimeMillis() - startTime);
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns true when this thread should stop: the stream ended, the task finished, the thread
     * was interrupted, or ranges are unsupported on a non-first segment. Returns false when run
     * should reconnect, which includes switching to a faster address.
     */
    private boolean handleResponse(HttpResponse response) throws NetworkException {
        // run calls this only for 200 and 206, so this early return is not reached from there.
        if (response.getResponseCode() != 206 && response.getResponseCode() != 200) {
            return true;
        }

        // Lowercasing into a copy makes lookups such as "etag" and "content-range" independent of
        // the server's casing. Empty names are skipped.
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, String> originHeaders = response.getHeaders();
        for (String key : originHeaders.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            headers.put(key.toLowerCase(), originHeaders.get(key));
        }

        // A full 200 whose etag differs from a stored one is treated as new content. The new etag
        // is kept, the head check code is cleared so the pre-check below is skipped, and the
        // expected MD5 is refreshed from x-cdo-content-md5 when one was expected.
        if (response.getResponseCode() == 200) {
            String etag = task.getRequest().etag;
            if (!TextUtils.isEmpty(etag) && !etag.equals(headers.get("etag"))) {
                task.getRequest().etag = headers.get("etag");
                task.getRequest().checkCode = "";
                if (!TextUtils.isEmpty(task.getRequest().contentMd5)) {
                    task.updateMd5(headers.get("x-cdo-content-md5"));
                }
            }
        }

        // This lookup uses the original header map, not the lowercased copy, so it matches only
        // the key exactly as the response stores it.
        String encoding = response.getHeaders().get("transfer-encoding");
        if ("chunked".equals(encoding)) {
            closeQuietly(response.getBody());
            handleError(new ChunkedEncodingException(response), response);
            return false;
        }
        final String finalUrl = response.getFinalUrl();
        if (!TextUtils.isEmpty(finalUrl)) {
            task.setLegacyToken(finalUrl);
            // The m and hm query parameters of the final URL override the expected MD5 and the
            // head check code, and sid goes to the task.
            Uri uri = Uri.parse(finalUrl);
            String md5 = uri.getQueryParameter("m");
            String headMd5 = uri.getQueryParameter("hm");

            DownloadInfo info = task.getRequest();

            if (!TextUtils.isEmpty(md5)) {
                task.updateMd5(md5);
            }
            if (!TextUtils.isEmpty(headMd5)) {
                info.checkCode = headMd5;
            }


            // The first thread starts unpaused, and threads released by updateAddresses become
            // unpaused too. This thread drops its own host from the address list before the rest
            // are shared, so no waiting thread is given the same host.
            if (!getPaused()) {
                List<String> addresses = response.getAddresses();
                if (addresses != null && !TextUtils.isEmpty(realHost)) {
                    addresses.remove(realHost);
                }
                String sidValue = uri.getQueryParameter("sid");
                task.updateSessionId(sidValue);
                //バックアップアドレスを設定して、現在のチャンキングに復帰できることを保証する。
                backupAddress = new ChunkInfo(task.getUrl(), finalUrl, response.getRealHost());

                manager.updateAddresses(task.cacheKey, task.getUrl(), finalUrl, addresses);

                //ブロックを解除
                manager.releaseDownload(task.cacheKey);
            }
        }
        InputStream is = response.getBody();

        // Only segment 0 reads ahead, up to 8 KB. Those bytes count toward speed and are used both
        // to spot an HTML login page and for the head MD5 check.
        byte[] preCheckContent = null;
        if (threadIndex == 0) {
            try {
                //最初の8Kダウンロードを読む
                preCheckContent = DownloadUtils.readFully(is);
                downloadedBytes = downloadedBytes + preCheckContent.length;
                //文字列を解析してwifiが認証されているかどうかを判断する
                String content = new String(preCheckContent);
                content = content.replaceAll("\r\n", "");
                if (content.startsWith("<HTML>") || content.startsWith("<html>")) {
                    //HTMLで始まる場合はwifiログインページとみなしてエラーをスローする
                    throw new WifiLoginException();
                }
            } catch (Exception e) {
                String msg = e.getMessage();
                if (!TextUtils.isEmpty(msg) && msg.contains("thread interrupted")) {
                    return true;
                } else {
                    handleError(e, response);
                    return false;
                }
            }
        }
        final byte[] tmpContent = preCheckContent;

        long bytesTotal = 0;
        String header = headers.get("content-range");

        task.getLogger().getLogger().warn("Download-Read", "download server range:" + header + "#" + threadIndex + "#" + task.getTaskId());
        // When Content-Range is present, rangeStart follows the server's start rather than the
        // requested one, and the total size comes from the value after the slash.
        if (!TextUtils.isEmpty(header)) {
            Matcher m = contentRangePattern.matcher(header);
            if (m.matches()) {
                String start = m.group(1);
                rangeStart = Long.valueOf(start);

                start = m.group(2);
                bytesTotal = Long.valueOf(start);
            }
        } else {

            // Message 9 is sent for this thread index before the decision below.
            listener.sendMessage(listener.obtainMessage(9, new Object[]{threadIndex}));

            //マルチスレッドダウンロードはレンジをサポートしていません。
            if (threadIndex != 0) {
                task.getLogger().getLogger().debug("Download-Read", "download range not support#" + threadIndex);
                listener.postData(response.getResponseCode(), "range not support".getBytes());
                closeQuietly(is);
                //このスレッドはエラーにせず終了する
                return true;
            } else {
                //本当にレンジをサポートしていない
                rangeStart = 0;
                task.setDownloadedBytes(0);

                String length = headers.get(KEY_CONTENT_LENGTH);
                task.getLogger().getLogger().debug("Download-Read", "download contentLength:"
                        + length + "#" + threadIndex);
                if (!TextUtils.isEmpty(length)) {
                    bytesTotal = Long.valueOf(length);
                }
            }
        }

        // Falls back to the request's expected length. For example, a 200 without content-length
        // and a contentLength of 0 fails with ContentLengthException and is retried.
        if (bytesTotal <= 0) {
            bytesTotal = task.getRequest().contentLength;
            if (bytesTotal <= 0) {
                closeQuietly(is);
                handleError(new ContentLengthException(response, bytesTotal), response);
                return false;
            }
        }

        if (threadIndex == 0) {
            try {
                // The pre-check applies only at offset 0, where the pre-read bytes are the start
                // of the file. A mismatch throws StatusCodeException(2), which is caught below and
                // sent to handleError. A match stores the response etag.
                if (0 == rangeStart) {
                    if (!TextUtils.isEmpty(task.getRequest().checkCode)) {
                        String code = Md5Utils.md5(tmpContent);
                        if (!TextUtils.isEmpty(code)) {
                            if (!code.equals(task.getRequest().checkCode)) {

                                StatusCodeException statusCodeException = new StatusCodeException(2);
                                statusCodeException.setCustomMessage("pre check failed!origin check code is:" + task.getRequest().checkCode + "#real is:" + code);
                                throw statusCodeException;
                            } else {
                                String tag = headers.get("etag");
                                if (!TextUtils.isEmpty(tag)) {
                                    task.getRequest().etag = tag;
                                }
                            }
                        }
                    }
                }

                if (!task.isFinished() && !cancelled) {
                    task.downloadStartTime = System.currentTimeMillis();
                    long totalSize = bytesTotal;
                    // the writer finishes the file once the bytes written reach the task's size: the task has it before the first bytes
                    // go to the writer, as onFileInfo gets it later, by a message on the engine's thread
                    task.offset = totalSize;
                    listener.postFileInfo(totalSize, response.getFinalUrl());

                    // The pre-read bytes are posted first. rangeStart then advances by their
                    // length, so the read loop continues right after them.
                    listener.postDataReceived(threadIndex, preCheckContent, preCheckContent.length, rangeStart);
                    rangeStart += preCheckContent.length;

                    String url = response.getFinalUrl();
                    // Any pending message 6 is removed, so only the newest total and URL stay
                    // queued.
                    listener.removeMessages(6);
                    listener.sendMessage(listener.obtainMessage(6, new Object[]{totalSize, url}));
                }
            } catch (Exception e) {
                String msg = e.getMessage();
                if (!TextUtils.isEmpty(msg) && msg.contains("thread interrupted")) {
                    return true;
                } else {
                    handleError(e, response);
                    return false;
                }
            }
        }

        int read;
        byte[] buf = new byte[8 * 1024];
        try {
            // Each chunk is posted with its file offset. For example, rangeStart 8192 with read
            // 8192 places the next chunk at 16384. The loop also stops once the task finishes or
            // the thread is cancelled.
            while ((-1 != (read = is.read(buf))) && !task.isFinished() && !this.cancelled) {
                downloadedBytes = downloadedBytes + read;
                listener.postDataReceived(threadIndex, buf, read, rangeStart);
                rangeStart = rangeStart + read;
                if (currentAddress != null && downloadedBytes > 0) {
                    currentAddress.setSpeed(getSpeed());
                    // If the task offers a faster address, it becomes backupAddress, the current
                    // address's result is recorded, and false makes run reconnect from the current
                    // rangeStart.
                    ChunkInfo candidate = task.takeBestCandidate(currentAddress);
                    if (candidate != null) {
                        task.getLogger().getLogger().warn("Download-Read", "try replace address "
                                + realHost + " with fast address " + candidate);
                        backupAddress = candidate;
                        task.putResult(currentAddress.getHost(), currentAddress);
                        return false;
                    }
                }
            }
        } catch (IOException e) {
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg) && msg.contains("thread interrupted")) {
                return true;
            } else {
                handleError(e, response);
            }
            return false;
        } catch (NullPointerException e) {
            return false;
        } finally {
            // A return inside finally overrides the try's result. A failure to close therefore
            // always yields false, and run reconnects.
            try {
                is.close();
            } catch (Exception e) {
                try {
                    handleError(new InputStreamCloseException(response, e), response);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return false;
            }

        }
        // The stream ended or the thread was cancelled before the task finished. "Read complete"
        // is posted and this thread stops.
        if (!task.isFinished()) {
            listener.postData(response.getResponseCode(), "Read complete".getBytes());
            return true;
        }

        // The task finished. Completion is posted unless the task is already in state 6.
        if (task.getState() != 6) {
            listener.postBytesRead(response.getResponseCode(), fileSize);
        }

        return true;
    }

    /**
     * Logs the failure, then passes it to the retry handler, wrapping anything that is not a
     * NetworkException together with the response. It does nothing more when there is no handler
     * or when the task is finished or cancelled. A NetworkException from the handler propagates to
     * run's catch and ends the thread.
     */
    private void handleError(Throwable throwable, HttpResponse response) throws NetworkException {
        task.getLogger().getLogger().warn("Download-Read", "download appear exception,need retry:" + throwable.getMessage());
        if (response != null && response.getHeaders() != null) {
            task.getLogger().getLogger().warn("Download-Read", "download appear exception,response header:" + response.getHeaders());
        }
        if (null == retryHandler || task.isFinished() || cancelled) {
            return;
        }
        if (throwable instanceof NetworkException) {
            retryHandler.handleError(task, (NetworkException) throwable);
        } else {
            retryHandler.handleError(task, new NetworkException(response, throwable));
        }
    }

    /**
     * Called by the manager while this thread is still paused, so the first connection attempt
     * uses the assigned host.
     */
    public final void setBackupAddress(ChunkInfo one) {
        backupAddress = one;
    }

    public final int getThreadIndex() {
        return threadIndex;
    }

    public final synchronized boolean getPaused() {
        return paused;
    }

    public final synchronized void setPaused(boolean b) {
        paused = b;
    }
}
