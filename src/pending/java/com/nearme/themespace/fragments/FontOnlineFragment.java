/*
 * Font variant of the online list: constructors set type 4, requestData asks ThemeRequestHelper
 * for font pages from requestedCount, results go to handleResponse and onProgress states to
 * onLoadFailed. A receiver registered in onCreate and removed in onDestroy passes payment results
 * to the adapter.
 */
package com.nearme.themespace.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.util.ThemeLog;

/**
 * 在线字体列表
 */
public class FontOnlineFragment extends AbstractOnlineListFragment {

    private final BroadcastReceiver payResponseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // destroyed2 follows the fragment's own destruction, separate from the base flag,
            // which tracks the view.
            if (!destroyed2) {
                // Broadcasts are ignored unless the adapter exists with view type 4, the font type
                // set in the constructors.
                if (adapter == null || adapter.mViewType != 4) {
                    //不是字体列表
                    return;
                }
                String action = intent.getAction();
                ThemeLog.writeLogFile("FontOnlineFragment, mBroadcastReceiver, action = " + action);
                if ("nearme.pay.response".equals(action)) {
                    PayResponse response = PayResponse.parse(intent.getStringExtra("response"));
                    adapter.onPayResult(response);
                }
            }
        }
    };

    private boolean destroyed2 = false;

    public FontOnlineFragment() {
        super();
        // Type is set at construction so initViews and initAdapter see 4 when the view is created.
        type = 4;
    }

    public FontOnlineFragment(String title) {
        super(title);
        type = 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("nearme.pay.response");
        getActivity().registerReceiver(payResponseReceiver, filter);
    }

    @Override
    protected final void stopDataService() {
        Intent fontDataService = new Intent(getActivity(), FontDataLoadService.class);
        getActivity().stopService(fontDataService);
    }

    @Override
    protected final void requestData(final boolean firstRequest) {
        ThemeRequestHelper requestHelper = new ThemeRequestHelper(getActivity());
        requestHelper.requestFontQuality(requestedCount, new TaskCallback() {
            @Override
            public void onResult(Object result) {
                handleResponse(result, firstRequest);
            }
            @Override
            public void onProgress(int stateCode) {
                onLoadFailed(stateCode);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before unregistering so a late broadcast is ignored.
        destroyed2 = true;
        getActivity().unregisterReceiver(payResponseReceiver);
    }
}
