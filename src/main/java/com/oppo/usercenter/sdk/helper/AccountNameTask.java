/*
 * Fetches account information over HTTP on a background thread and reports progress through
 * onReqAccountCallback. The callback gets onReqStart on the UI thread, onReqLoading from the
 * worker thread, then onReqFinish with the parsed AccountResult or null, on completion or on
 * cancellation. execute needs at least two strings: the request body and the previous user name.
 */
package com.oppo.usercenter.sdk.helper;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.usercenter.sdk.AccountResult;

import java.io.IOException;

public class AccountNameTask extends AsyncTask<String, Void, AccountResult> {
	
	private final String TEST_URL = "https://auth-test.example/userinfo/showAccount";
	private final String RELEASE_URL = "https://auth-release.example/userinfo/showAccount";
	private final int mUCVersion;
	private final boolean mIsRelease;
	
	private final onReqAccountCallback mCallback;
	public interface onReqAccountCallback {
		void onReqStart();
		void onReqLoading();
		void onReqFinish(AccountResult params);
	}
	
	public AccountNameTask(onReqAccountCallback callback, int ucVersion, boolean isRelease) {
		mCallback = callback;
		mUCVersion = ucVersion;
		mIsRelease = isRelease;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCallback != null) {
			mCallback.onReqStart();
		}
		
	}

	@Override
	protected void onPostExecute(AccountResult result) {
		super.onPostExecute(result);
		if (mCallback != null) {
			mCallback.onReqFinish(result);
		}
	}

	@Override
	protected void onCancelled(AccountResult result) {
		super.onCancelled(result);
		// Cancellation also ends in onReqFinish, so callers cannot tell it apart from a failed
		// request by the callback alone.
		if (mCallback != null) {
			mCallback.onReqFinish(result);
		}
	}

	@Override
	protected AccountResult doInBackground(String... params) {
		if (mCallback != null) {
			// Runs on the worker thread, so the callback must not update views directly from here.
			mCallback.onReqLoading();
		}
        
	    AccountResult result = null;
	    
		try {
			
			String url = RELEASE_URL;
			if (!mIsRelease) {
				url = TEST_URL;
			}
			
		    // params[0] is posted as the body; params[1] is read only once a result has been
		    // parsed.
		    byte[] buff = HttpHelper.postExcute(url, params[0]);
		    if (buff != null && buff.length >= 0) {
	    	  String json = new String(buff,"utf-8");
	    	  Log.e("json", "json length = " + json.length());
	    	  if (!TextUtils.isEmpty(json)) {
	    	       result = AccountResult.fromJson(json);
	    	  }
	    	  if (result != null) {
	    		  result.setOldUserName(params[1]);
	    		  // Binding is allowed for versions above 330 or from 249 to 299: 320 gives false,
	    		  // while 260 and 331 give true.
	    		  result.setCanJump2Bind((mUCVersion > 330) || ((mUCVersion > 248) && (mUCVersion < 300)));
	    	  }
		     }
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
		// Null when the request threw one of the caught exceptions, returned no body, or the JSON
		// parsed to no result.
		return result;
	}

}
