/*
 * onCreate does all the setup. It builds a WebView with JavaScript and DOM storage enabled and a
 * HeaderInterface bridge, resets the stored reply count for the app code, hides the reply
 * notification, and loads a single page sent with the headers from HeaderInfoHelper. The page is
 * the intent's data URI when one is given. Otherwise it is the feedback or index URL with app_code
 * and app_version added as query parameters. Back moves through the WebView's history before it
 * leaves.
 */
package com.customer.feedback.sdk.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.customer.feedback.sdk.FeedbackHelper;
import com.customer.feedback.sdk.provider.UrlProvider;
import com.customer.feedback.sdk.util.HeaderInfoHelper;
import com.customer.feedback.sdk.util.HeaderInterface;
import com.customer.feedback.sdk.util.NewReplyUtil;
import com.customer.feedback.sdk.util.NotificationHelper;

/**
 * The feedback pages: the home page, or the feedback form when asked to go there directly, or
 * the reply a notification links to. Opening them clears the new reply count. Its action bar (the
 * manifest's theme) shows the title and the back arrow, which leaves the pages.
 */
public class FeedbackActivity extends AppCompatActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation from links inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        // Pages reach this object through the JavaScript name HeaderInterface.
        mWebView.addJavascriptInterface(new HeaderInterface(this), "HeaderInterface");

        String appCode = getIntent().getStringExtra("AppCode");
        // A missing or empty AppCode extra falls back to the helper's app code, which is then used
        // both for the count reset and for the page's query.
        if (TextUtils.isEmpty(appCode)) {
            appCode = HeaderInfoHelper.getAppCode(this);
        }
        // Resets the count before any page loads, so it is cleared even if loading fails.
        NewReplyUtil.saveCount(this, 0, appCode);
        new NotificationHelper(this).hideNotification();

        Uri page;
        if (getIntent().getData() != null) {
            page = getIntent().getData();
        } else {
            // The REDIRECT_TO_FEEDBAC extra set to true picks the feedback URL; when it is false
            // or absent, the index URL is used.
            String base = getIntent().getBooleanExtra(FeedbackHelper.REDIRECT_TO_FEEDBAC, false)
                    ? UrlProvider.getFeedbackUrl() : UrlProvider.getIndexUrl();
            String version = getIntent().getStringExtra(FeedbackHelper.INTENT_APP_VERSION);
            // Parameters are appended after any query the base URL already has. When the version
            // extra is missing, the helper's version is used.
            page = Uri.parse(base).buildUpon()
                    .appendQueryParameter("app_code", appCode)
                    .appendQueryParameter("app_version", version != null ? version : HeaderInfoHelper.getAppVersion(this))
                    .build();
        }
        mWebView.loadUrl(page.toString(), HeaderInfoHelper.getHeader(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView when the activity goes, before super.onDestroy.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
