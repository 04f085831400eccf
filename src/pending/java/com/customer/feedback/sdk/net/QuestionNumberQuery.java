/*
 * Requests a Boolean question-number value on a background thread and posts it to a handler. Each
 * query call starts a new thread that sends a request to the question-number URL and parses the
 * reply. It then sends a message whose what is 1011 and whose obj is the model's data. Callers
 * match on QUERY_QUE_NUM to recognise the reply.
 */
package com.customer.feedback.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.customer.feedback.sdk.model.QuestionNumberModel;
import com.customer.feedback.sdk.parser.JsonParser;
import com.customer.feedback.sdk.provider.UrlProvider;
import com.customer.feedback.sdk.util.LogUtil;

public class QuestionNumberQuery {
    private static final String TAG = "QuestionNumberQuery";
    public static final int QUERY_QUE_NUM = 1011;

    private Context mContext;
    private Handler mHandler;

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public QuestionNumberQuery(Context context) {
        // Only the application context is held, so the query does not keep a shorter-lived context
        // passed in.
        mContext = context.getApplicationContext();
    }

    public void query() {
        new Thread(
                new Runnable() {
                    public void run() {
                        if (mContext != null) {
                            NetworkManager networkManager = new NetworkManager(mContext);

                            LogUtil.d(TAG, "request url=" + UrlProvider.getQuestionNumberUrl());
                            // Blocks this worker thread until the response arrives, which is why
                            // query runs off the caller's thread.
                            String result = networkManager.SendAndWaitResponse(UrlProvider.getQuestionNumberUrl(),
                                    mContext);
                            LogUtil.d(TAG, "result=" + result);

                            QuestionNumberModel questionNumberModel = JsonParser.getQuestionNumModel(result);

                            Message msg = new Message();
                            msg.what = QUERY_QUE_NUM;
                            msg.obj = questionNumberModel.data;
                            // The handler is read only after the response is parsed, so one set
                            // after query starts still receives it. With none set, the result is
                            // dropped.
                            if (mHandler != null) {
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }
        ).start();
    }
}
