/*
 * Turns a status-bar click broadcast into a listener callback for one activity. onResume builds a
 * fresh receiver for the filtered action and registers it on the activity, and onPause unregisters
 * it, so the calls must be paired with onResume first. The listener is read when each broadcast
 * arrives, so it may be set at any time; while it is null, broadcasts are only logged.
 */
package com.nearme.themespace.support.uikit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nearme.themespace.util.LogUtil2;

/**
 * <p> 实现状态栏响应监听机制的工具类 </p>
 *
 */

public class NearStatusBarResponseUtil {

  private final String TAG = "ColorStatusBarResponseUtil";

  private StatusBarClickListener mStatusBarClickListener;

  public interface StatusBarClickListener {

    void onStatusBarClicked();

  }

  private BroadcastReceiver myReceiver;

  private Activity mActivity;

  public NearStatusBarResponseUtil(Activity activity) {
    this.mActivity = activity;
  }

  public void onResume() {
    initReceiver();
  }

  private void initReceiver() {
    // Each resume replaces this field, so onPause unregisters the receiver registered last.
    myReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        LogUtil2
            .log(TAG, "The broadcast receiever was registered successfully and receives the broadcast");
        if (mStatusBarClickListener != null) {
          mStatusBarClickListener.onStatusBarClicked();
          LogUtil2.log(TAG,
              "onStatusBarClicked is called at time :" + System.currentTimeMillis());
        }
      }
    };

    IntentFilter filter = new IntentFilter();
    filter.addAction("com.calvofen.clicktop");
    mActivity.registerReceiver(myReceiver, filter);
  }

  public void onPause() {
    mActivity.unregisterReceiver(myReceiver);
  }

  public void setStatusBarClickListener(StatusBarClickListener statusBarClickListener) {
    this.mStatusBarClickListener = statusBarClickListener;
  }
}
