/*
 * Parses a response body off the UI thread through HttpResultHelper.parser, which also writes the
 * cache. On the UI thread it then passes the result and the same CustomHttpResult to
 * onParserFinish.
 */
package com.oppo.uccreditlib.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * 功能：解析task
 */
public class ParserTask extends AsyncTask<String, Void, Object> {

    private CustomHttpResult mCustomHttpResult;
    private onParserCallback mOnparserCallback;
    private Context mContext;

    public ParserTask(Context context, CustomHttpResult customHttpResult, onParserCallback onParserCallback) {
        super();
        mContext = context;
        mOnparserCallback = onParserCallback;
        mCustomHttpResult = customHttpResult;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (mOnparserCallback != null) {
            mOnparserCallback.onParserFinish(mCustomHttpResult, result);
        }
    }

    @Override
    protected Object doInBackground(String... urls) {
        // An empty or null first argument returns null without calling the parser, so nothing is
        // stored either.
        if (urls.length > 0 && TextUtils.isEmpty(urls[0])) {
            return null;
        }
        return HttpResultHelper.parser(mCustomHttpResult, urls[0], mContext);
    }
}
