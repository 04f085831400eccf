/*
 * A single shared object that lazily builds one FeedbackHelper from the app context and forwards
 * feedback calls to it. The enable and open calls return early when ServerConfig.isDisabled() is
 * true.
 */
package com.nearme.themespace;

import android.content.Context;

import com.customer.feedback.sdk.FeedbackHelper;
import com.nearme.common.util.AppUtil;

public class FeedbackManager {

	private static FeedbackManager instance;
	private Object feedbackHelper = null;

	public static FeedbackManager getInstance() {
		if (instance == null) {
			synchronized (FeedbackManager.class) {
				if (instance == null) {
					instance = new FeedbackManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Built on first use under a lock on this; held as Object and cast back at each call.
	 */
	private Object getFeedbackHelper() {
		if (feedbackHelper == null) {
			synchronized (this) {
				if (feedbackHelper == null) {
					feedbackHelper = new FeedbackHelper(AppUtil.getAppContext());
				}
			}
		}
		return feedbackHelper;
	}

	public final void enableNotify2() {
		if (ServerConfig.isDisabled()) {
			return;
		}

		// The main screen comes after the statement, which grants the network use the reply check needs.
		((FeedbackHelper) getFeedbackHelper()).setNetworkUserAgree(true);
		((FeedbackHelper) getFeedbackHelper()).enableNotify();
	}

	public static void openFeedback(Context context) {
		if (ServerConfig.isDisabled()) {
			return;
		}

		FeedbackHelper.openFeedback(context);
	}

	public final int getNewReplyCount2() {
		// Has no isDisabled check, so it builds the helper even where the other calls do nothing.
		return ((FeedbackHelper) getFeedbackHelper()).getNewReplyCount();
	}

}
