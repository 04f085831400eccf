/*
 * Network callback for ring list page requests. Results go to handleResponse, while onProgress
 * shows the error on the blank list or, when items are already shown, on the footer. It then
 * clears the loading flag so a retry can start.
 */
package com.nearme.themespace.activities;

import com.nearme.themespace.network.TaskCallback;

final class RingCategoryListActivity$3 implements TaskCallback {
    final RingCategoryListActivity activity;

    RingCategoryListActivity$3(RingCategoryListActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onResult(Object t) {
        activity.handleResponse(t);
    }

    @Override
    public final void onProgress(int t) {
        if (activity.dataList.size() <= 0) {
            activity.listContentView.showBlankState(t);
        } else {
            // 有列表时显示尾部异常状态
            activity.loadFooter.setNetState(false);
        }
        activity.loading.set(false);
    }
}
