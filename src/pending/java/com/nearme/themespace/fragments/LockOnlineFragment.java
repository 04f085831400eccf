/*
 * Shows the online product list for type 2 by filling in the hooks of AbstractOnlineListFragment.
 * Its type is set before the base setup runs, and the same type 2 goes to StatusCache, the adapter
 * and the header view. Each page is fetched through HttpRequestHelper.getLockIndexProductList, and
 * the fragment stops LockDataLoadService when asked to.
 */
package com.nearme.themespace.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nearme.themespace.adapter.OnlineSlidingAdapter;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.StatusCache;

public class LockOnlineFragment extends AbstractOnlineListFragment {

    public LockOnlineFragment() {

    }

    public LockOnlineFragment(Context context, View indicator) {
        super(context, indicator);
    }

    @Override
    public void onActivityCreated(Bundle savedINstanceState) {
        // The type is set before the base class's onActivityCreated runs, and StatusCache is
        // initialised after it.
        setType(2);

        super.onActivityCreated(savedINstanceState);
        StatusCache.initMessages(getActivity(), 2);
    }

    @Override
    protected void initAdapter() {
        mOnlineSlidingAdapter = new OnlineSlidingAdapter(getActivity(), mDataList, 2);
        mOnlineSlidingAdapter.setSourceCode("3302");
        mHeaderView.setSourceCodeAndType(3301, 2);
    }

    @Override
    protected void loadDataFromNet(final boolean isFirst) {
        HttpRequestHelper helper = new HttpRequestHelper(getActivity());
        // The start offset counts both shown items and filtered ones, so with 20 shown and 3
        // filtered the next request begins at 23.
        helper.getLockIndexProductList((mDataList.size() + mFilterCount), 198, new ServerClient.ExcuteFinish() {

            @Override
            public void finish(Object o) {
                // isFirst is captured when the request is made and passed on unchanged to
                // dealResponse.
                dealResponse(o, isFirst);
            }

            @Override
            public void onFailed() {
                dealNetError();
            }
        });
    }

    @Override
    protected void stopService() {
        // stopService only needs the component class, so a bare intent for LockDataLoadService is
        // enough.
        Intent themeIntent = new Intent(getActivity(), LockDataLoadService.class);

        getActivity().stopService(themeIntent);
    }

}
