/*
 * Finds installed special themes whose edit version is older than the system theme OS version,
 * asks the server which of them have upgrades, and offers the user an update dialog.
 * checkSpecialThemeUpdate filters the product cache and sends the package list through
 * HttpRequestHelper. The response callback marks upgradable cache entries and passes package and
 * name lists to showUpdateDialog, posting to the main thread when needed. Each outcome writes an
 * integer state through PreferenceUtil: 0 on a null or empty reply or an error, -1 when nothing
 * needs upgrading or the user accepts, and the old value plus one when the user declines.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.download.ui.DownloadManagerActivity;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.oppo.cdo.theme.domain.dto.response.CustomThemeRespItemDto;
import com.oppo.cdo.theme.domain.dto.response.CustomThemeUpgradeRespDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SpecialThemeUpdateUtils {

    /**
     * Returns early, with no request and no state write, when no special theme qualifies;
     * otherwise any result arrives later through the listener.
     */
    public static void checkSpecialThemeUpdate(final Context context) {
        TSpaceLog.logDebug("SpecialThemeUpdateUtils", "checkSpecialThemeUpdate start to checkSpecialTheme");

        List<LocalProductInfo> productList = new ArrayList<LocalProductInfo>();
        LocalProductInfo info;
        Collection<LocalProductInfo> listAll = ProductCache.getInstance().getAll();
        for (Iterator<LocalProductInfo> iter = listAll.iterator(); iter.hasNext();) {
            info = iter.next();
            // special themes are products of source type 0 with product type 4 or 5
            if (info != null && info.sourceType == 0
                    && (5 == info.appType || 4 == info.appType)) {
                productList.add(info);
            }
        }

        if (productList.size() <= 0) {
            TSpaceLog.logDebug("SpecialThemeUpdateUtils", "has no special theme");
            return;
        }

        final List<String> packageNameList = new ArrayList<String>();
        // Links each requested package to its local display name, so that the server reply, which
        // is keyed by package, can be shown with product names.
        final Map<String, String> productNameMap = new HashMap<String, String>();
        TSpaceLog.logDebug("SpecialThemeUpdateUtils",
                "SystemUtility.getThemeOsVersion(context) : " + StatusBarUtil.getThemeOsVersion());

        for (LocalProductInfo item : productList) {
            TSpaceLog.logDebug("SpecialThemeUpdateUtils", "item.themeOSVersion : " + item.editVersion);
            try {
                // Versions are compared as integers: editVersion "2" against an OS version "3"
                // qualifies since 2 < 3, while an equal or newer one is skipped. A non-numeric
                // value on either side throws NumberFormatException, which the catch logs,
                // dropping only that item.
                if (!TextUtils.isEmpty(item.editVersion) && Integer.parseInt(item.editVersion) < Integer
                        .parseInt(StatusBarUtil.getThemeOsVersion())) {
                    packageNameList.add(item.packageName);
                    productNameMap.put(item.packageName, item.name);
                }
            } catch (Exception e) {
                TSpaceLog.logDebug("SpecialThemeUpdateUtils", "checkSpecialThemeUpdate item : " + item + " e : " + e);
            }
        }

        if (packageNameList.size() <= 0) {
            TSpaceLog.logDebug("SpecialThemeUpdateUtils", "no special theme need check update");
            return;
        }

        // Without a network nothing is sent and the stored update state is left unchanged.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            HttpRequestHelper helper = new HttpRequestHelper(context);
            helper.checkCustomThemeUpgrade(packageNameList,
                new ResponseListener() {

                    @Override
                    public void onSuccess(Object result) {
                        CustomThemeUpgradeRespDto response = (CustomThemeUpgradeRespDto) result;
                        // A null response, an empty item list and onError all reset the stored
                        // state to 0.
                        if (response == null) {
                            PreferenceUtil.setSpecialThemeUpdateState(context, 0);
                            TSpaceLog.logDebug("SpecialThemeUpdateUtils",
                                    "getUpdateInfoFromServer failed response is null");
                            return;
                        } else {
                            List<CustomThemeRespItemDto> resultItemList = response.getCustomThemeRespList();
                            if (resultItemList == null || resultItemList.size() <= 0) {
                                PreferenceUtil.setSpecialThemeUpdateState(context, 0);
                                TSpaceLog.logDebug("SpecialThemeUpdateUtils",
                                        "getUpdateInfoFromServer failed resultItemList is empty");
                                return;
                            } else {
                                // This list shadows the outer one and holds only the packages the
                                // server marks for upgrade, in response order, matched by index
                                // with productNameList.
                                final List<String> packageNameList = new ArrayList<String>();
                                final List<String> productNameList = new ArrayList<String>();
                                for (CustomThemeRespItemDto item : resultItemList) {
                                    TSpaceLog.logDebug("SpecialThemeUpdateUtils",
                                            "item : " + item.getPackageName() + " isUpgrade : " + item.getUpgrade());
                                    if (item.getUpgrade()) {
                                        packageNameList.add(item.getPackageName());
                                        productNameList.add(productNameMap.get(item.getPackageName()));

                                        // The lookup is by package name, but the write-back with
                                        // needUpdateCode 1 is keyed by the master id as a string.
                                        LocalProductInfo localInfo = ProductCache.getInstance().getProduct(item.getPackageName());
                                        if (localInfo != null) {
                                            localInfo.needUpdateCode = 1;
                                            ProductCache.getInstance().replace(String.valueOf(localInfo.masterId), localInfo);
                                        }
                                    }
                                }

                                if (packageNameList.size() <= 0) {
                                    // The server found no upgrade among the requested packages, so
                                    // the state becomes -1 and no dialog is shown.
                                    PreferenceUtil.setSpecialThemeUpdateState(context, -1);
                                    TSpaceLog.logDebug("SpecialThemeUpdateUtils",
                                            "server has no update for special theme");
                                    return;
                                }

                                // A non-Activity context, such as an application or service
                                // context, is given the app theme before it is used to build the
                                // dialog.
                                if (!(context instanceof Activity)) {
                                    context.setTheme(R.style.Theme_ColorSupport);
                                }

                                // The listener may run off the main thread, and dialogs must be
                                // created on the main looper, so the call is posted there unless
                                // it is already running on it.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    showUpdateDialog(context, packageNameList, productNameList);
                                } else {
                                    new Handler(context.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showUpdateDialog(context, packageNameList, productNameList);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int status) {
                        PreferenceUtil.setSpecialThemeUpdateState(context, 0);
                        TSpaceLog.logDebug("SpecialThemeUpdateUtils",
                                "getUpdateInfoFromServer failed response is null");
                    }
                });
        }
    }

    /**
     * Joins the product names with commas, so ["A", "B"] becomes "A,B", puts them into the tips
     * message and shows a two-button dialog whose buttons update the stored state and the product
     * cache.
     */
    static void showUpdateDialog(final Context context,
                                   final List<String> packageNameList,
                                   final List<String> productNameList) {
        // Only one dialog at a time per process; the flag is cleared by the two buttons or a cancel.
        if (updateDialogShown) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < productNameList.size(); i++) {
            sb.append(productNameList.get(i));
            if (i != productNameList.size() - 1) {
                sb.append(",");
            }
        }

        CenterMessageDialog dialog = new CenterMessageDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert)
                .setTitle(context.getString(R.string.theme_update))
                .setMessage(context.getResources().getString(R.string.special_theme_update_tips, sb.toString()))
                .setNegativeButton(R.string.not_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDialogShown = false;
                        // Each decline raises the stored state by one: after a failed check (0)
                        // the first decline stores 1 and the next stores 2, while a stored -1
                        // becomes 0.
                        int notUpdateIndex = PreferenceUtil.getSpecialThemeUpdateState(context);
                        PreferenceUtil.setSpecialThemeUpdateState(context, notUpdateIndex + 1);

                        StatisticsUtil2.sendStat(context, "2024", "428",
                                null, 2);
                    }
                })
                .setPositiveButton(R.string.update_immediately, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDialogShown = false;
                        PreferenceUtil.setSpecialThemeUpdateState(context, -1);
                        Map<String, String> statMap = new HashMap<>();
                        statMap.put("page_id", "9002");
                        for (String packageName : packageNameList) {
                            LocalProductInfo info = ProductCache.getInstance().getProduct(packageName);
                            if (info != null) {
                                // Sets the download target, e.g. masterId 123 named "Blue" gives
                                // the themes dir followed by "123_Blue.theme" with special
                                // characters stripped, and writes it to the cache before the
                                // refresh reads it.
                                info.localPath = ThemePaths.getThemesDir() + info.masterId + '_' + HttpDownloadHelper
                                        .removeSpecialChars(info.name) + ".theme";
                                ProductCache.getInstance().replace(String.valueOf(info.masterId), info);
                                // 专题类型进入下载管理的统计
                                statMap.put("r_from", "4");
                                // The same statMap is passed for every package and reused for the
                                // final statistics event, so all of them carry page_id 9002 and
                                // r_from 4.
                                DownloadStarter.refreshLocalProduct(context, info, statMap);
                            }
                        }

                        final Intent intent = new Intent(context, DownloadManagerActivity.class);
                        // NEW_TASK is required because the context may not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        StatisticsUtil2.sendStat(context, "2024", "427",
                                statMap, 2);
                    }
                })
                .create();

        // Touching outside does not dismiss the dialog, but a back-key cancel still reaches the
        // listener below and clears the flag.
        dialog.disableCancelOnTouchOutside();
        dialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                updateDialogShown = false;
            }
        });
        // The window type must be set before show, because a window's type cannot change once the
        // window is added.
        dialog.getDialog().getWindow().setType(WindowTypeUtil.getWindowType(context));
        dialog.show();
        // The flag is set only after show returns, so if show throws, the flag stays false and a
        // later call can try again.
        updateDialogShown = true;
    }

    /**
     * Static, so it spans all calls and contexts in the process, and it is read or written only by
     * showUpdateDialog and its dialog callbacks.
     */
    private static boolean updateDialogShown = false;
}
