package com.heytap.webview.extension.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Shows the loading and error states of a WebExtFragment's page in its status layer.
 */
public interface IStateViewAdapter {

    void onCreate(ViewGroup container, Bundle bundle);

    void onPause();

    void onResume();

    void onDestroy();

    void onProgressChanged(int progress);

    void onPageStarted();

    void onPageFinished();

    void onReceivedError(int errorCode, CharSequence description);

    void onSaveInstanceState(Bundle outState);
}
