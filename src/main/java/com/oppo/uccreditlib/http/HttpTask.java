/*
 * Runs one POST request on the AsyncTask background thread and delivers the response body as a
 * string on the UI thread. onPreExecute reports the start through onReqStart. doInBackground posts
 * through HttpHelper.postExcute with the URL and headers given to the constructor. onPostExecute
 * passes the body, with the same CustomHttpResult, to onReqFinish; both callbacks are skipped when
 * the callback is null.
 */
package com.oppo.uccreditlib.http;

import android.content.Context;
import android.os.AsyncTask;

import com.oppo.uccreditlib.helper.LogUtil;

import java.io.IOException;
import java.util.Map;

/**
 * 功能：http处理器
 */
public class HttpTask extends AsyncTask<String, Void, String> {

    private CustomHttpResult mCustomHttpResult;
    private final onRequestCallBack mCallback;
    private Context mContext;
    private String mUrl = "";
    private Map<String, String> mHeaderMap;

    public HttpTask(Context context, CustomHttpResult customHttpResult, onRequestCallBack mCallback, String url,
                    Map<String, String> headersMap) {
        super();
        mCustomHttpResult = customHttpResult;
        this.mCallback = mCallback;
        this.mUrl = url;
        mContext = context;
        mHeaderMap = headersMap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mCallback != null) {
            mCallback.onReqStart();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mCallback != null) {
            mCallback.onReqFinish(mCustomHttpResult, result);
        }
    }

    @Override
    protected void onCancelled(String result) {
        super.onCancelled(result);
    }

    @Override
    protected String doInBackground(String... urls) {
        // Any exception is logged and leaves body as the empty string, and so does a null result
        // from postExcute, so the callback gets "" and never an exception.
        String body = "";
        try {
            byte[] result = null;
            // Op id 0 posts an empty payload and ignores the execute arguments. Any other id posts
            // the first argument, so execute must then get at least one string; without one, the
            // index error is caught and the body stays empty.
            if (mCustomHttpResult.mOpId != 0) { // JSON
                result = HttpHelper.postExcute(mUrl, urls[0], mCustomHttpResult, mContext, mHeaderMap);
            } else {
                result = HttpHelper.postExcute(mUrl, "", mCustomHttpResult, mContext, mHeaderMap);
            }
            if (result != null && result.length >= 0) {
                // The bytes are always decoded as UTF-8, whatever charset the response declares.
                body = new String(result, "utf-8");
                if (mCustomHttpResult.mOpId != 0) { // JSON
                    LogUtil.i("doInBackground json = " + body);
                }
            }
        } catch (IllegalStateException e1) {
            LogUtil.e("HttpTask doInBackground exception: " + e1.getMessage());
        } catch (IOException e1) {
            LogUtil.e("HttpTask doInBackground exception: " + e1.getMessage());
        } catch (Exception e1) {
            LogUtil.e("HttpTask doInBackground exception: " + e1.getMessage());
        }

        return body;
    }
}
