/*
 * Fetches an image URL for Glide through the app's network engine and gives Glide the response
 * body as a stream. loadData runs the request synchronously, keeps both the response and its
 * stream in fields, and reports success or failure to the callback. cleanup, which Glide calls
 * once it is done with the data, closes both. The fetcher reports its data as REMOTE.
 */
package com.nearme.imageloader.loader;

import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.util.ImageLoadLog;
import com.nearme.network.HttpEngine;
import com.nearme.network.cache.CacheControl;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.ParsedRequest;

import java.io.IOException;
import java.io.InputStream;

public final class NetworkStreamFetcher implements DataFetcher<InputStream> {

    private static String TAG = "StreamFetcher";

    private final String url;
    private InputStream inputStream;
    private NetworkResponse response;

    NetworkStreamFetcher(String url) {
        this.url = url;
    }

    @Override
    public final void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        ImageLoadLog.logDebug(TAG,"loadData---starts, url="+url);
        HttpEngine engine = (HttpEngine) ComponentManager.getInstance(
                AppUtil.getAppContext()).getComponent(
                "netengine");

        // Only the raw stream is used, so parsing returns null.
        ParsedRequest request = new ParsedRequest(url) {
            @Override
            public final Object parseResponse(NetworkResponse response) {
                return null;
            }
        };
        request.setCacheControl(CacheControl.DEFAULT);
        request.putResponseHeader("TAG_NET_MONITOR", "uiimageloader");
        try {
            response = engine.execute((NetworkRequest) request);
            ImageLoadLog.logDebug(TAG, "loadData---ends, url="+url+", mResponse=" + response);
            if (response != null) {
                // Kept in a field so that cleanup can close it after Glide has read it.
                inputStream = response.getStream();
                // 有明确长度且未压缩、非分块传输时，按长度包装输入流
                if (response.headers != null && !TextUtils.isEmpty(response.headers.get("Content-Length"))
                        && TextUtils.isEmpty(response.headers.get("Content-Encoding"))
                        && TextUtils.isEmpty(response.headers.get("Transfer-Encoding"))) {
                    // A Content-Length of 1024 wraps the stream with that expected length; a
                    // non-numeric value throws NumberFormatException, which the catch below
                    // reports as a load failure.
                    int total = Integer.parseInt(response.headers.get("Content-Length"));
                    callback.onDataReady(ContentLengthInputStream.obtain(inputStream, total));
                    return;
                }
                callback.onDataReady(inputStream);
            } else {
                // A null response is reported as an IOException, so Glide still gets a failure
                // callback.
                callback.onLoadFailed(new IOException("No response, url=" + url));
            }
        } catch (NetworkException e) {
            e.printStackTrace();
            callback.onLoadFailed(e);
            ImageLoadLog.logError(TAG,"loadData, url="+url, e);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            callback.onLoadFailed(e);
            ImageLoadLog.logError(TAG, "loadData, url="+url, e);
        }
    }

    @Override
    public final void cleanup() {
        try {
            // Both fields are checked for null because loadData may fail before setting them; the
            // stream is closed first, then the response is asked to close its own stream.
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response != null) {
            response.closeStream();
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
