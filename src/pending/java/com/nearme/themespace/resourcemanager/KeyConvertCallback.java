/*
 * Finishes applying a resource once the key-info update reports back. Code 0 sets purchase status
 * 2, stores the info in ProductCache under its master id, sends a message to the data-load service
 * and rechecks the trial alarm when the resource is currently applied; any other code shows a
 * toast with that code.
 */
package com.nearme.themespace.resourcemanager;

import com.nearme.themespace.R;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.trial.TrialUtils;
import com.nearme.themespace.util.ToastUtil2;

final class KeyConvertCallback implements UpdateKeyInfoTask.ResultCallback {
    final ApplyCallback applyCallback;

    KeyConvertCallback(ApplyCallback applyCallbackArg) {
        applyCallback = applyCallbackArg;
    }

    @Override
    public final void onResult(int resultCode) {
        if (resultCode == 0) {
            // This changes the same info object that ApplyCallback holds, so the cache and the
            // apply step below see the new status.
            applyCallback.info.purchaseStatus = 2;

            ProductCache.getInstance().replace(String.valueOf(applyCallback.info.masterId), applyCallback.info);

            DataLoadServiceHelper.sendStringMessage(applyCallback.context, applyCallback.info.masterId, 5);
            if (TrialUtils.isCurrentlyApplied(applyCallback.context, applyCallback.info)) {
                TrialAlarmManager.getInstance().checkTrial(applyCallback.context, applyCallback.info.masterId);
            }
        } else {
            ToastUtil2
                    .showToast(applyCallback.context
                            .getResources()
                            .getString(R.string.theme_trial_key_convert_error, String.valueOf(resultCode)));
        }
        // Runs after success and failure alike, so a failed key conversion still applies the
        // resource.
        ResourceUtil.applyResourceDirect(applyCallback.context, applyCallback.info, applyCallback.callback);
    }
}
