/*
 * Drives the loading and error overlays for a web fragment. onCreate inflates both into the
 * container, and the page lifecycle callbacks switch between them while state tracks the phase.
 * onPageStarted arms a delayed timeout that shows the error view unless onPageFinished or
 * onReceivedError cancels it first. Tapping the error view reloads the WebView. onCreate must run
 * before any page callback, because those use the views it looks up.
 */
package com.synerel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.heytap.vip.sdk.R;
import com.heytap.webview.extension.fragment.IStateViewAdapter;
import com.heytap.webview.extension.fragment.WebExtFragment;
import com.heytap.webview.extension.utils.ThreadUtil;

public final class StateViewAdapter implements IStateViewAdapter {
    public WebExtFragment fragment;
    public ViewGroup container;
    public View loadingView;
    public View errorView;
    // 1 loading, 2 finished, 3 error, 4 timeout
    public int state;
    /**
     * The same instance is posted and removed each time, so removeFromUI can cancel exactly this
     * pending task.
     */
    public Runnable timeoutRunnable;

    public StateViewAdapter(final WebExtFragment fragment) {
        this.fragment = fragment;
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                state = 4;
                errorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onCreate(ViewGroup container, Bundle bundle) {
        // Inflating with container as root attaches the layout and returns the container, so the
        // lookups below search inside it.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.vip_status_layout, container);
        this.container = container;
        loadingView = view.findViewById(R.id.default_status_loading);
        errorView = view.findViewById(R.id.default_status_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getWebView(WebView.class).reload();
            }
        });
        ((TextView) view.findViewById(R.id.default_error_title)).setText(R.string.default_error_title);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Cancels any pending timeout before the views are removed, so it cannot fire afterwards.
        ThreadUtil.INSTANCE.removeFromUI(timeoutRunnable);
        container.removeAllViews();
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onPageStarted() {
        state = 1;
        // Any earlier timeout is removed first, so only one is pending and its delay restarts from
        // this page start.
        ThreadUtil.INSTANCE.removeFromUI(timeoutRunnable);
        ThreadUtil.INSTANCE.postToUIThread(30000, timeoutRunnable);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished() {
        // An error reported during the load wins: a finish after onReceivedError keeps state 3 and
        // the error view. A timeout (state 4) does not block this, so a late finish still hides
        // the error view.
        if (state != 3) {
            state = 2;
            ThreadUtil.INSTANCE.removeFromUI(timeoutRunnable);
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(int errorCode, CharSequence description) {
        // Cancels the timeout because the error view is already shown; state 3 then survives the
        // onPageFinished that follows.
        state = 3;
        ThreadUtil.INSTANCE.removeFromUI(timeoutRunnable);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
