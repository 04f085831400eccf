/*
 * Builds key-value statistics maps from a LocalProductInfo and sends them through
 * StatisticEventUtils.onKVEvent. Two install overloads send the type, source code and
 * install-status string under an event key given by the caller; one takes the product directly and
 * the other looks it up by package name. Two download overloads send many more fields under the
 * fixed key download_resources. Every method returns without sending anything when the product
 * info is null, including when the lookup finds no row.
 */
package com.nearme.themespace.download;

import android.content.Context;

import com.android.providers.downloads.DownloadInfoData;
import com.nearme.themespace.NearmeStatisticInfo;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.MCSMsgACKService;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.StatisticEventUtils;

import java.util.HashMap;

public class DownloadStatisticEvent {

    public static void doInstallStatistic(Context context, String keyCodeStr,
                                          LocalProductInfo productInfo, String isNewStyleInstall) {
        if (productInfo == null) {
            return;
        }

        HashMap<String, String> downloadMap = new HashMap<String, String>();
        downloadMap.put(NearmeStatisticInfo.TYPE, productInfo.appType + "");
        downloadMap.put(NearmeStatisticInfo.SOURCECODE, productInfo.sourceCode);
        downloadMap.put(NearmeStatisticInfo.INSTALLSTATUS, isNewStyleInstall);
        StatisticEventUtils.onKVEvent(context, keyCodeStr, downloadMap);
    }

    public static void doInstallStatistic(Context context, String keyCodeStr,
                                          String packageName, String isNewStyleInstall) {
        // Looks the product up with the two-argument getLocalProductInfo, then builds the same
        // three-entry map as the overload above.
        LocalProductInfo localProductInfo = LocalThemeTableHelper
                .getLocalProductInfo(context, packageName);
        if (localProductInfo == null) {
            return;
        }

        HashMap<String, String> downloadMap = new HashMap<String, String>();
        downloadMap.put(NearmeStatisticInfo.TYPE, localProductInfo.appType + "");
        downloadMap.put(NearmeStatisticInfo.SOURCECODE, localProductInfo.sourceCode);
        downloadMap.put(NearmeStatisticInfo.INSTALLSTATUS, isNewStyleInstall);
        StatisticEventUtils.onKVEvent(context, keyCodeStr, downloadMap);
    }

    /**
     * 资源下载的统计
     * @param context
     * @param download
     * @param downloadStatus
     * @param reason 如果下载失败(downloadStatus == -1)，则传入失败原因，其他情况传0即可
     */
    public static void onDownloadResourceEvent(Context context, DownloadInfoData download,
            int downloadStatus, long reason) {
        // The download's mExtra string is the lookup key for the local product, so download must
        // be non-null because mExtra is read before any check.
        LocalProductInfo localProductInfo = LocalThemeTableHelper.getLocalProductInfo(context, download.mExtra);
        onDownloadResourceEvent(context, localProductInfo, downloadStatus, reason);
    }

    /**
     * 资源下载的统计
     */
    public static void onDownloadResourceEvent(Context context, LocalProductInfo localProductInfo,
            int downloadStatus, long reason) {
        if (localProductInfo == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<String, String>();
        // Numeric fields become strings by concatenation with an empty string; for example, a
        // downloadStatus of -1 is sent as "-1".
        data.put(NearmeStatisticInfo.TYPE, localProductInfo.appType + "");
        data.put(NearmeStatisticInfo.SOURCECODE, localProductInfo.sourceCode);
        data.put(NearmeStatisticInfo.CHILDMODULECODE, localProductInfo.adResourceId + "");
        data.put(NearmeStatisticInfo.DESIGNERNAME, localProductInfo.designerName);
        data.put(NearmeStatisticInfo.PRICE, localProductInfo.price + "");
        data.put(NearmeStatisticInfo.DOWNLOADSTATUS, downloadStatus + "");
        data.put(NearmeStatisticInfo.POSITION, localProductInfo.position + "");
        data.put(NearmeStatisticInfo.PURCHASESTATUS, localProductInfo.purchaseStatus + "");
        data.put(NearmeStatisticInfo.RESOURCEID, localProductInfo.getMasterId() + "");
        // The fail-reason entry is added only for status -1, and the long reason is narrowed to
        // int before DownloadManagerHelper.getReason maps it to a string.
        if (downloadStatus == -1/*downloadFailed*/) {
            data.put(NearmeStatisticInfo.DOWNLOADFAILREANSON, DownloadManagerHelper.getReason((int) reason));
        }
        // The static MCSMsgACKService.mIsClickPush flag is read at call time to pick the entrance
        // value.
        if (MCSMsgACKService.mIsClickPush) {
            // 通过推送进入
            data.put(NearmeStatisticInfo.ENTRANCE, "4801");
        } else {
            data.put(NearmeStatisticInfo.ENTRANCE, "4802");
        }
        // 统计资源下载情况
        String keyCodeStr = "download_resources";
        StatisticEventUtils.onKVEvent(context, keyCodeStr, data);
        LogUtils.out(keyCodeStr +" = "+data.toString());
    }
}
