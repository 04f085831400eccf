/*
 * Handles the server reply to a bind request sent by BindResUtil.doBindAction. A reply whose code
 * is "1001" or "1011" deletes the stored pay info for the ciphertext, stores the cached product
 * again and reports a success event. A null reply, any other code or a network error reports a
 * failure through BindResUtil.reportBindFailure. Every path shows a toast and enables the view
 * again that doBindAction disabled, when one was given.
 */
package com.nearme.themespace.util;

import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.card.theme.dto.ResultDto;

final class BindCallback implements ResponseListener {
    /**
     * Time the request was sent; both callbacks subtract it from the current time to log the
     * elapsed milliseconds.
     */
    final long startTime;
    final PayInfo.Ciphertext ciphertext;
    final int payType;
    final StatParams statParams;
    final String fromType;
    final LocalProductInfo productInfo;
    /**
     * May be null; when set it was disabled before the request and is enabled again in both
     * callbacks.
     */
    final View view;

    BindCallback(long startTime, PayInfo.Ciphertext ciphertext, int payType, StatParams statParams, String fromType, LocalProductInfo productInfo, View view) {
        this.startTime = startTime;
        this.ciphertext = ciphertext;
        this.payType = payType;
        this.statParams = statParams;
        this.fromType = fromType;
        this.productInfo = productInfo;
        this.view = view;
    }

    @Override
    public void onSuccess(Object obj) {
        ResultDto result = (ResultDto) obj;
        // Any reply whose code is neither of the two accepted codes takes the failure branch, as a
        // null reply does.
        if (result == null || (!result.getCode().equals("1001") && !result.getCode().equals("1011"))) {
            if (result != null) {
                // The server's message and code go into the failure report so the statistics show
                // why the bind was refused.
                BindResUtil.reportBindFailure(this.fromType, result.getMsg(), result.getCode(), this.statParams, this.productInfo);
                ToastUtil2.showToastResource(R.string.bind_fail);
                TSpaceLog.logToFile("BindResUtil", "do bind action,fail,failure code is " + result.getCode());
            } else {
                // Reported with no code, so reportBindFailure leaves the code key out.
                BindResUtil.reportBindFailure(this.fromType, "ResultDto is null", null, this.statParams, this.productInfo);
                ToastUtil2.showToastResource(R.string.bind_fail);
                TSpaceLog.logToFile("BindResUtil", "do bind action,fail,ResultDto is null ");
            }
        } else {
            TSpaceLog.logToFile("BindResUtil", "do bind action,has get success code from ResultDto,spent time(ms) is " + (System.currentTimeMillis() - this.startTime));
            // Pay info is deleted only on this success branch; the failure branches and onError
            // leave it in place.
            ResourceUtil.deletePayInfos(this.ciphertext, this.payType);
            // Looks the product up by the ciphertext's product id and, if it is cached, stores it
            // again under its masterId as a string key.
            LocalProductInfo temp = ProductCache.getInstance().getProduct(this.ciphertext.getProductId());
            if (temp != null) {
                ProductCache.getInstance().replace(String.valueOf(temp.masterId), temp);
            }
            BindResUtil.reportBindEvent(ThemeApp.appContext, "10007", "731", this.statParams, this.fromType, this.productInfo);
            ToastUtil2.showToastResource(R.string.bind_success);
        }
        if (this.view != null) {
            this.view.setEnabled(true);
        }
    }

    @Override
    public void onError(int netState) {
        // netState is only logged; the report carries the fixed text "request failed" with no
        // code.
        BindResUtil.reportBindFailure(this.fromType, "request failed", null, this.statParams, this.productInfo);
        TSpaceLog.logToFile("BindResUtil", "do bind action,fail,netState is " + netState + ",spent time(ms) is " + (System.currentTimeMillis() - this.startTime));
        ToastUtil2.showToastResource(R.string.bind_fail);
        if (this.view != null) {
            this.view.setEnabled(true);
        }
    }
}
