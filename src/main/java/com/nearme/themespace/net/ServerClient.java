/*
 * Runs one POST request off the UI thread and hands the outcome to a callback. doInBackground
 * takes the body from getRequestBody and sends it through HttpUrlHelper. It reads the whole reply
 * into bytes, closes the stream and connection, and passes the bytes to onFinish to build the
 * result. A non-null result reaches ExcuteFinish.finish in onPostExecute. Otherwise the
 * connection's net state is mapped to a failure code for onFailed. Being an AsyncTask, each
 * instance can be executed only once.
 */
package com.nearme.themespace.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Process;

import com.nearme.themespace.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is a client, it is for getting all kinds of data from server.
 */
public class ServerClient extends AsyncTask<Void, Void, ServerClient.ResultObj> {
    private static final String TAG = "ServerClient";
    private ExcuteFinish callback;
    private String url;

    private Context mContext;

    public ServerClient(Context context, String url, ExcuteFinish callback) {
        super();
        this.url = url;
        this.callback = callback;
        // Only the application context is kept, and that is what HttpUrlHelper and NetworkHelper
        // receive later; a null context throws here.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Supplies the POST body; this version sends null.
     */
    protected byte[] getRequestBody() {
        return null;
    }

    @Override
    protected ServerClient.ResultObj doInBackground(Void... params) {
        // Lowers this worker thread's priority so the request competes less with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        InputStream inputStream = null;
        HttpUrlHelper helper = new HttpUrlHelper(mContext);
        ResultObj resultObj = new ResultObj();
        ConnectionObj connectionObj = null;
        byte[] response = null;
        try {
            byte[] body = getRequestBody();
            // Any exception from the request or the read is caught below and leaves response null,
            // sending the task down the failure path. This includes the NullPointerException
            // raised when no ConnectionObj comes back.
            connectionObj = helper.processRequestWithPost(url,
                    body);
            inputStream = connectionObj.getInputStream();
            if (inputStream != null) {
                response = helper.processResponseAsByteArray(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            helper.closeConnection();
        }
        if (response != null) {
            try {
                // Parsing runs on the background thread. An exception or a null return from
                // onFinish both leave the object null and lead to onFailed.
                Object result = onFinish(response);
                resultObj.setObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (resultObj.getObject() == null) {
            if (connectionObj != null) {
            	LogUtils.DMLogW(TAG, "doInBackground, The NetState before classifying is : " +
            					connectionObj.getNetState());
	            // State 0 stays 0, states 3 and 5 go through setNetState with 3 and 1, and any
	            // other value keeps the default 0. For example, state 5 with no login needed and
	            // no network gives 1, but with a network gives 4.
	            switch (connectionObj.getNetState()) {
		            case 0:
		            	resultObj.setNetState(0);
		                break;
		            case 3:
		            	setNetState(resultObj, 3);
		                break;
		            case 5:
		                setNetState(resultObj, 1);
		                break;
		            default:
		                break;
	            }
            } else {
            	LogUtils.DMLogW(TAG, "doInBackground, connectionObj is null");
            }
        }
        return resultObj;
    }

    @Override
    protected void onPostExecute(ServerClient.ResultObj result) {
        super.onPostExecute(result);
        // Runs on the UI thread. An exception thrown by either callback is caught and printed, and
        // with a null callback the result is dropped.
        if (result != null) {
            if (result.getObject() != null) {
                if (callback != null) {
                    try {
                        callback.finish(result.getObject());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (callback != null) {
                    try {
                        callback.onFailed(result.getNetState());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The client on complete and finished callback.
     */
    public interface ExcuteFinish {

        /**
         * Finish the client.
         */
        void finish(Object result);

        /**
         * on failed
         */
        void onFailed(int netState);
    }

    /**
     * This class represents the client result.
     */
    public static class ResultObj {
        private Object object;
		private int netState = 0;

        /**
         * @return the object
         */
        public Object getObject() {
            return object;
        }

        /**
         * @param object the object to set
         */
        public void setObject(Object object) {
            this.object = object;
        }

        /**
         * Get the net work status.
         */
		public int getNetState() {
			return netState;
		}

        /**
         * Set net work status
         */
		public void setNetState(int netState) {
			this.netState = netState;
		}
    }

    /**
     *  This object represents the connection.
     */
    public static class ConnectionObj {
        private int netState = 0;
        private InputStream inputStream;

        /**
         * Get the input stream.
         */
        public InputStream getInputStream() {
            return inputStream;
        }

        /**
         * Get the network status.
         */
		public int getNetState() {
			return netState;
		}

        /**
         * set the stream.
         */
        public void setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        /**
         *  Set the network status.
         */
		public void setNetState(int netState) {
			this.netState = netState;
		}
    }

	/**
	 * Turns the raw reply into the result object. Returning null, as this version does, makes the
	 * request report failure through onFailed.
	 */
	protected Object onFinish(byte[] result) {
		return null;
	}

    // 2: login required, 4: network is connected, otherwise the given state
    private void setNetState(ResultObj resultObj, int netState) {
		// A login requirement wins and gives 2 even without a connection. Only when no login is
		// needed does connectivity choose between the given state and 4.
		if (NetworkHelper.isNetNeedLogin()) {
			resultObj.setNetState(2);
		} else {
			if (!NetworkHelper.hasNetworkConnection(mContext)) {
				resultObj.setNetState(netState);
			} else {
				resultObj.setNetState(4);
			}
		}

		LogUtils.DMLogW(TAG, "setNetState, The final NetState is : " +
						resultObj.getNetState());
    }
}
