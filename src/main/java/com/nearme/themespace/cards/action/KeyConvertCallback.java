/*
 * Handles the result of the key info update started after a successful payment. It logs the result
 * code with the product and the current theme UUID. On code 0 it marks the card's pending product
 * and its cached copy as purchased, tells the data load service to refresh that appType, and
 * rechecks the trial if the product is currently applied. Any other code shows a conversion error
 * toast.
 */
package com.nearme.themespace.cards.action;

import com.nearme.themespace.R;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.UpdateKeyInfoTask;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.trial.TrialUtils;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;

final class KeyConvertCallback implements UpdateKeyInfoTask.ResultCallback {
    final BasePaidCard card;
    final ProductDetailsInfo detail;

    KeyConvertCallback(BasePaidCard card, ProductDetailsInfo detail) {
        this.card = card;
        this.detail = detail;
    }

    @Override
    public void onResult(int code) {
        TSpaceLog.logDebug("BasePaidResEventHelper", "updateKeyInfo, info.masterId = " + detail.masterId
                + ", info.packageName = " + detail.packageName
                + ", result =" + code + ",CurThemeUUID = " + ThemeDataLoadService.currentThemeUuid);
        TSpaceLog.writeToFile("updateKeyInfo, info.masterId = " + detail.masterId
                + ", info.packageName = " + detail.packageName
                + ", result =" + code + ",CurThemeUUID = " + ThemeDataLoadService.currentThemeUuid);
        // Only code 0 counts as success; every other value goes to the toast branch.
        if (code == 0) {
            if (card.productInfo != null) {
                card.productInfo.purchaseStatus = 2;
                LocalProductInfo product = ProductCache.getInstance().getProduct(card.productInfo.packageName);
                product.purchaseStatus = 2;
                // The updated status is written back to the cache under the product's masterId.
                ProductCache.getInstance().replace(String.valueOf(product.masterId), product);
                DataLoadServiceHelper.sendMessage(card.activity, card.productInfo.appType,
                        5);
            }

            // The trial is rechecked only when this product is the one currently applied.
            if (TrialUtils.isCurrentlyApplied(card.activity, detail)) {
                TrialAlarmManager.getInstance().checkTrial(card.activity, detail.appType);
            }
        } else {
            // Pay scene 4 picks the font_trial error string and any other scene the theme_trial
            // one; both include the code.
            if (card.getPayScene() == 4) {
                ToastUtil2.showToast(card.activity.getResources().getString(R.string.font_trial_key_convert_error, String
                        .valueOf(code)));
            } else {
                ToastUtil2.showToast(card.activity.getResources().getString(R.string.theme_trial_key_convert_error, String
                        .valueOf(code)));
            }
        }
    }
}
