/*
 * Handles the result code of a PayCallback for a product shown by a BottomBarHolder. A zero
 * result, when the flag captured at construction is set, sets purchaseStatus to 2 on the holder's
 * product and on its LocalProductStore entry, notifies a resource change, refreshes the bottom
 * bar, and reports the purchase to ApplyHelper or TrialManager if the product is in trial. Any
 * other result is shown to the user in a toast.
 */
package com.nearme.themespace;

import com.nearme.themespace.data.local.product.LocalProductStore;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.PayCallback;
import com.nearme.themespace.resourcemanager.apply.ApplyHelper;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.trial.TrialManager;
import com.nearme.themespace.trial.TrialStatus;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.ToastUtil;

final class BottomBarHolder$16 implements PayCallback.Listener {
    final BottomBarHolder holder;

    final ProductDetailsInfo detailInfo;

    final boolean flag;

    BottomBarHolder$16(BottomBarHolder paramBottomBarHolder, ProductDetailsInfo paramProductDetailsInfo, boolean paramBoolean) {
        this.holder=paramBottomBarHolder;
        this.detailInfo=paramProductDetailsInfo;
        this.flag=paramBoolean;
    }

    /**
     * The log runs before the branch, so every result is recorded. Zero takes the update path; any
     * other value is formatted into the string resource that access$11600 picks for the captured
     * product's appType.
     */
    public final void onResult(int paramInt) {
        LogUtil2.d(BottomBarHolder.TAG,"updateKeyInfo, info.masterId = "+this.detailInfo.masterId+", info.packageName = "+this.detailInfo.packageName+", result ="+paramInt+",CurThemeUUID = "+ ThemeDataLoadService.currentThemeUuid);
        if(paramInt==0) {
            // When flag is false, a zero result does nothing more: no status update, no refresh
            // and no trial handling.
            if(this.flag) {
                // Uses the holder's current productDetailsInfo, not the captured detailInfo. The
                // stored copy is looked up by package name and saved back under its masterId as a
                // string.
                if(this.holder.productDetailsInfo!=null) {
                    this.holder.productDetailsInfo.purchaseStatus=2;
                    LocalProductInfo localProductInfo=LocalProductStore.getInstance().getByPackageName(this.holder.productDetailsInfo.packageName);
                    localProductInfo.purchaseStatus = 2;
                    LocalProductStore.getInstance().update(String.valueOf(localProductInfo.masterId),localProductInfo);
                    com.nearme.themespace.services.ServiceHelper.notifyResourceChanged(this.holder.context,this.holder.productDetailsInfo.appType,5);
                }
                // Runs even when the holder has no productDetailsInfo, so the bar state and
                // buttons still refresh.
                this.holder.showStateForAction(4099);
                this.holder.refreshButtons(BottomBarHolder.REFRESH_STATE.ONLY_REFRESH);
                // The trial check uses the captured detailInfo. appType 12 or added feature "1"
                // goes to ApplyHelper, and any other type goes to TrialManager with its appType.
                if(TrialStatus.isInTrial(this.holder.context,this.detailInfo)) {
                    if(this.detailInfo.appType==12||"1".equals(this.detailInfo.getAddedFeature()))
                        ApplyHelper.onTrialPurchased();
                    else
                        TrialManager.getInstance().onPurchased(this.holder.context,this.detailInfo.appType);
                }
            }
        }else
            ToastUtil.show(this.holder.context.getResources().getString((BottomBarHolder.access$11600(this.detailInfo.appType)),Integer.valueOf(paramInt)));
    }
}
