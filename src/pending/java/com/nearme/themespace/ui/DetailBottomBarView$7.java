/*
 * Result callback for a key-info update of a product shown on the bottom bar. A zero result sets
 * purchaseStatus to 2 on the bar's product and its cached copy, notifies the data load service,
 * switches the bar to the apply button and cancels a trial that is currently applied. Any other
 * result shows a payment error toast carrying the code.
 */
package com.nearme.themespace.ui;

import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.UpdateKeyInfoTask;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.trial.TrialUtils;
import com.nearme.themespace.util.TSpaceLog;

final class DetailBottomBarView$7 implements UpdateKeyInfoTask.ResultCallback {
    final DetailBottomBarView bottomBarView;
    final ProductDetailsInfo targetInfo;
    final boolean refreshView;

    DetailBottomBarView$7(DetailBottomBarView view, ProductDetailsInfo
            productDetailsInfo) {
        bottomBarView = view;
        targetInfo = productDetailsInfo;
        // refreshView is fixed to true, so a zero result always refreshes the bar.
        refreshView = true;
    }

    @Override
    public final void onResult(int code) {
        TSpaceLog.logDebug("DetailBottomBarView",
                "updateKeyInfo, info.masterId = " + this.targetInfo.masterId + ", info.packageName = " +
                        targetInfo.packageName +
                        ", result =" + code + ",CurThemeUUID = " + ThemeDataLoadService.currentThemeUuid);
        if (code == 0) {
            if (refreshView) {
                if (bottomBarView.productInfo != null) {
                    // The cache entry is looked up by package name but stored back under its
                    // masterId as a string.
                    bottomBarView.productInfo.purchaseStatus = 2;
                    ProductCache productCache = ProductCache.getInstance();
                    LocalProductInfo localProductInfo = productCache
                            .getProduct(bottomBarView.productInfo.packageName);
                    localProductInfo.purchaseStatus = 2;
                    productCache.put(String.valueOf(localProductInfo.masterId), localProductInfo);
                    // Message code 5 is sent for the product's appType only after the cache has
                    // been written.
                    DataLoadServiceHelper.sendMessage(bottomBarView.mContext, bottomBarView.productInfo.appType, 5);
                }

                // The bar switches to APPLY even when productInfo was null and the cache step was
                // skipped.
                DetailBottomBarView.updateSingleButton(bottomBarView, DetailBottomBarView.BottomBarState.APPLY,
                        bottomBarView.price);

                // 免费时间
                if (TrialUtils.isCurrentlyApplied(bottomBarView.mContext, targetInfo)) {
                    // Reached only when targetInfo is the currently applied product; the trial
                    // alarm for its appType is cancelled.
                    TrialAlarmManager.getInstance()
                            .cancelTrial(bottomBarView.mContext, targetInfo.appType);
                }
            }
        } else {
            // The error text is a resource chosen by the target's appType, with the numeric code
            // filled in as its format argument.
            com.nearme.themespace.util.ToastUtil2.showToast(bottomBarView.mContext.getResources()
                    .getString(DetailBottomBarView.getPayErrorResId(this.targetInfo.appType), Integer.valueOf(code)));
        }

    }
}
