/*
 * Shows the user how many points they earned, either after a paid item (points fetched from the
 * server) or after a download (points read from a locally stored record), and warns when earned
 * points reach their limit. Both earning paths end in showToast, which builds the message from
 * string resources. The limit warning uses stored preferences to show a dialog the first time and,
 * after that, a toast only when no notice was recorded for today.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.db.DownloadIntegralTableHelper;
import com.nearme.themespace.model.DownloadIntegralInfo;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.response.BasicGetPointResponseProtocol;

/**
 * 积分获得工具类
 */
public class IntegralUtils {
    private static final String TAG = "IntegralUtils";

    /**
     * The request carries the user token, and the result arrives through the callback. A failure
     * is only logged, so the user sees nothing.
     */
    public static void getPayedIntegral(Context context, long id) {
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(context);
        httpRequestHelper.getPayedIntegralInfo(context, id,
                AccountUtility.getUserToken(context, null),
                new ServerClient.ExcuteFinish() {
                    @Override
                    public void onFailed(int netState) {
                        Log.d(TAG, "getPayedIntegral failed");
                    }

                    @Override
                    public void finish(Object parameter) {
                        BasicGetPointResponseProtocol.BasicGetPointResponse basicGetPointResponse =
                                (BasicGetPointResponseProtocol.BasicGetPointResponse) parameter;
                        // A null response is logged and shows no toast.
                        if(basicGetPointResponse != null) {
                            int baseIntegral = basicGetPointResponse.getPoint();
                            int extralIntegral = basicGetPointResponse
                                    .getAppendPoint();
                            showToast(baseIntegral, extralIntegral, true);
                        } else {
                            Log.d(TAG, "getPayedIntegral response is null");
                        }
                    }
                });
    }

    /**
     * The text is the paid or download prefix plus the base points, with the extra part added only
     * when extralIntegral is positive. For example, 10 and 5 give prefix+"10"+extra+"5", while 10
     * and 0 give prefix+"10".
     */
    public static void showToast(int baseIntegral, int extralIntegral, boolean isPay) {
        StringBuilder builder = new StringBuilder();
        String base = ThemeApp.appContext.getResources().getString(R.string.integral_payed_plus);
        if (!isPay) {
            base = ThemeApp.appContext.getResources().getString(R.string.integral_download_plus);
        }
        builder.append(base).append(baseIntegral);
        if (extralIntegral > 0) {
            builder.append(ThemeApp.appContext.getResources().getString(R.string.integral_extra))
                    .append(extralIntegral);
        }
        ToastUtil.showToast(builder.toString());
    }

    public static void showDownloadIntegralTips(Context context, long downloadId) {
        DownloadIntegralInfo downloadIntegralInfo = DownloadIntegralTableHelper
                .getDownloadIntegralInfo(context, downloadId);
        // Records with zero or negative base points are skipped and left in the table.
        if (downloadIntegralInfo != null && downloadIntegralInfo.getBaseIntegral() > 0) {
            showToast(downloadIntegralInfo.getBaseIntegral(),
                    downloadIntegralInfo.getExtralIntegral(), false);
            // The record is deleted only after its toast, so the same download does not show the
            // tip again.
            DownloadIntegralTableHelper.deleteDownloadIntegralRecord(context, downloadId);
        }
    }

    public static void showIntegralUpToLimitationTips(final Context context) {
        boolean bIntegralUp = Prefutil.hasDialogNoticeIntegralLimited(context);
        if(!bIntegralUp) {
            boolean canShow = true;
            // Only an Activity can be checked for destruction, because building a dialog on a
            // destroyed Activity would fail. Other contexts always pass this check.
            if(context instanceof Activity) {
                boolean isDestroyed = ((Activity)context).isDestroyed();
                if(isDestroyed) {
                    canShow = false;
                }
            }
            if(canShow) {
                // Both flags are saved before the dialog appears, so later calls take the toast
                // branch and treat today as already notified.
                Prefutil.setDialogNoticeIntegralLimited(context);
                Prefutil.saveNoticeIntegralLimitedTime(context);

                new ColorAlertDialog.ColorAlertDialogBuilder(
                        context,
                        com.nearme.themespace.R.style.Theme_ColorSupport_Dialog)
                        .setMessage(R.string.integral_upper_limmited)
                        .setNegativeButton(R.string.i_known, null).create().show();
            }

        } else {
            // 今天是否已提示过积分达上限
            boolean isUp = Prefutil
                    .isNoticeIntegralLimitedToday(context);
            if (!isUp) {// 当天从未弹过
                Prefutil.saveNoticeIntegralLimitedTime(context);

                ToastUtil.showToast(R.string.integral_upper_limmited);

            }// 当天提示过，不再弹
        }
    }
}
