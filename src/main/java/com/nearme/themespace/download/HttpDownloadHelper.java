/*
 * Turns a product into a download by asking a server for its download info and acting on the
 * reply. requestDownloadInfo posts a DownloadRequestDto built from productInfo, the account token
 * and device headers, and a ResponseCallback receives the result. The callback copies the first
 * response item into a ThemeDownloadInfo, and getDownloadInfo checks its status code. On a refusal
 * it reports the failure and throws; otherwise it builds or updates the LocalProductInfo kept in
 * productInfo and fills in its file path. A usable result goes to DownloadActionDispatcher with
 * the caller's type, while a refusal shows a toast and ends with the callback's onFinish.
 */
package com.nearme.themespace.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.host.TaskListener;
import com.nearme.stat.network.NetworkEngine;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ClientIdUtils;
import com.nearme.themespace.util.CommonUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UserAgentUtil;
import com.oppo.cdo.theme.domain.dto.request.DownloadRequestDto;
import com.oppo.cdo.theme.domain.dto.response.DownloadResponseItemDto;
import com.oppo.cdo.theme.domain.dto.response.DownloadResponseListDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpDownloadHelper {
    /**
     * Each ResponseCallback adds itself here when it is built and removes itself in onError or
     * onResult, so this static list holds every callback whose request has not yet answered.
     */
    private static List<TaskListener> pendingCallbacks = new ArrayList<TaskListener>();
    /**
     * Statistics parameters sent with each failure report. The constructor copies the caller's map
     * into this map, so later puts of "reason" or "remark" do not change the caller's map.
     */
    private Map<String, String> statParams = new HashMap<String, String>();
    private final Context context;
    /**
     * getDownloadInfo may replace this with a new object, so after a response it can be a
     * different instance from the one passed to the constructor.
     */
    private LocalProductInfo productInfo;

    public HttpDownloadHelper(Context mContext, LocalProductInfo info, Map<String, String> params) {
        context = mContext;
        productInfo = info;
        if (params != null) {
            statParams.putAll(params);
        }
    }

    /**
     * Strips every character in the class below, both ASCII and full-width punctuation, then trims
     * the outer whitespace. Letters, digits and inner spaces are kept, so "(Blue) Sky." becomes
     * "Blue Sky". If compiling or matching throws, the input is returned unchanged.
     */
    public static String removeSpecialChars(String inputString) {
        try {
            // 清除掉所有特殊字符
            String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(inputString);
            return m.replaceAll("").trim();
        } catch (Exception e) {
            return inputString;
        }

    }

    /**
     * Overwrites any earlier reason in statParams. The event id differs only by whether the
     * product needs an update. A null productInfo is reported as not needing an update.
     */
    private void reportFailure(String reason) {
        statParams.put("reason", reason);

        if (productInfo != null && productInfo.needsUpdate()) {
            StatisticsUtil2.reportDownloadStat(context,
                    "10003",
                    "7028",
                    statParams, productInfo, 1);
        } else {
            StatisticsUtil2.reportDownloadStat(context,
                    "10003",
                    "7027", statParams,
                    productInfo, 1);
        }
    }

    /**
     * Sends the download-info request without waiting for it; the reply arrives in a
     * ResponseCallback built from context, type and downloadCallback. The token and all headers
     * use the field this.context, while the context parameter goes only to the callback. If
     * productInfo is null, the DTO is posted without any product fields.
     */
    final void requestDownloadInfo(final Context context, final int type, final DownloadManagerHelper.DownloadCallback downloadCallback) {
        final NetworkEngine engine = NetworkEngine.getInstance();
        String token = AccountUtils.getToken(this.context);

        DownloadRequestDto requestDto = new DownloadRequestDto();
        if (null != productInfo) {
            // Products with purchaseStatus 4 or 5 are looked up by packageName sent as a UUID.
            // Every other product is looked up by its numeric masterId.
            if (productInfo.purchaseStatus == 5
                    || productInfo.purchaseStatus == 4) {
                List<String> productUUIDs = new ArrayList<String>();
                productUUIDs.add(productInfo.packageName);
                requestDto.setProductUUIDs(productUUIDs);
            } else {
                List<Long> productIds = new ArrayList<Long>();
                productIds.add(productInfo.masterId);
                requestDto.setProductIds(productIds);
            }
            if (!TextUtils.isEmpty(token)) {
                requestDto.setUserToken(token);
            }

            // Request type rule: 1 when purchaseStatus is 2 and PayUtils allows payment for this
            // package and appType. It is 2 when purchaseStatus is 1 and no token is held, and 0 in
            // all other cases.
            if (productInfo.purchaseStatus == 2
                    && PayUtils.isPayAllowed(this.context, productInfo.packageName, productInfo.appType)) {
                requestDto.setType(1);
            } else if (productInfo.purchaseStatus == 1
                    && TextUtils.isEmpty(token)) {
                requestDto.setType(2);
            } else {
                requestDto.setType(0);
            }
            if (null != this.context) {
                requestDto.setImei(ClientIdUtils.getClientId(this.context));
            }
            // With no moduleId, the source code falls back to the fixed value "999".
            if (productInfo.moduleId != null) {
                requestDto.setSourceCode(productInfo.moduleId);
            } else {
                requestDto.setSourceCode("999");
            }
            requestDto.setKeyword("");

            List<Integer> positions = new ArrayList<Integer>();
            positions.add(productInfo.position);
            requestDto.setPositions(positions);
            requestDto.setSource(1);
            requestDto.setIsUpdate(productInfo.needsUpdate());
            requestDto.setIsTrail(productInfo.purchaseStatus == 1);
        }
        String strUrl = HttpRequestHelper.baseUrl + "/theme/download/info";
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Connection", "Keep-Alive");
        headerMap.put("Ext-System", UserAgentUtil.buildUserAgent(this.context));
        headerMap.put("Content-Type", "application/x-protostuff");
        headerMap.put("imgtype", "webp");
        headerMap.put("rom", "" + ThemePaths.getPlatformType());
        headerMap.put("screen", PhoneParamsUtils.getScreenSizeString(this.context));
        headerMap.put("VersionCode", "" + StatusBarUtil.getVersionCode(this.context));
        headerMap.put("ProductBrand", StatusBarUtil.getProductBrand());
        headerMap.put("ThemeOSVersion", StatusBarUtil.getThemeOSVersion());
        headerMap.put("Region", AppUtil.getRegion().toUpperCase());
        headerMap.put("ColorOSVersion", StatusBarUtil.getColorOSVersion());
        headerMap.put("ColorOSVersionCode", String.valueOf(StatusBarUtil.getColorOSVersionCode()));
        headerMap.put("AndroidVersion", "" + Build.DISPLAY);
        headerMap.put("SDK-INT", "" + Build.VERSION.SDK_INT);

        headerMap.put("keyguardVersion", LockUtil.getKeyguardVersion(this.context));
        headerMap.put("mobileName", StatusBarUtil.getMobileName());
        // The client id goes into the imei header only when AppUtil.isCtaPass() is true. The DTO
        // above gets it whenever a context exists.
        if (AppUtil.isCtaPass()) {
            headerMap.put("imei", ClientIdUtils.getClientId(this.context));
        }
        headerMap.put("Accept", "application/x-protostuff; charset=UTF-8");
        headerMap.put("diySDKVersion", "" + CommonUtils.getDIYFontSdkVersion());
        headerMap.put("x-allow-rec", "" + PreferenceUtil.getPersonalizedRecommendationCached());
        engine.post(null, requestDto, DownloadResponseListDto.class, strUrl, headerMap,
                new ResponseCallback(context, type, downloadCallback));
    }

    /**
     * Sets localPath in place, and only when it is blank. The path is the type's directory plus
     * masterId, "_", the cleaned name and an extension chosen by appType and subType. For example,
     * a theme (appType 0) with masterId 123 named "Blue Sky!" gets themesDir + "123_Blue
     * Sky.theme". Any appType not listed below leaves localPath blank.
     */
    public static void fillLocalPath(LocalProductInfo params) {
        if (StringUtil.isBlankOrNull(params.localPath)) {
            if (params.appType == 0) {
                params.localPath = new StringBuilder().append(ThemePaths.getThemesDir())
                        .append(params.masterId).append("_")
                        .append(removeSpecialChars(params.name))
                        .append(".theme").toString();
            } else if (params.appType == 1) {
                params.localPath = new StringBuilder().append(ThemePaths.getWallpapersDir())
                        .append(params.masterId).append("_")
                        .append(removeSpecialChars(params.name))
                        .append(".jpg").toString();
            } else if (params.appType == 2) {
                // Lock products with subType 2 take their path from ThemePaths.getColorLockPath,
                // not from the lock directory pattern.
                if (params.subType == 2) {
                    params.localPath = ThemePaths.getColorLockPath(params.masterId,params.name);
                } else {
                    params.localPath = new StringBuilder().append(ThemePaths.getLockDir())
                            .append(params.masterId).append("_")
                            .append(removeSpecialChars(params.name))
                            .append(".apk").toString();
                }
            } else if (params.appType == 4) {
                // For fonts (appType 4), subType 5 uses the .crf extension; every other subType
                // uses .apk.
                if (params.subType == 5) {
                    params.localPath = new StringBuilder().append(ThemePaths.getFontDir())
                            .append(params.masterId).append("_")
                            .append(removeSpecialChars(params.name))
                            .append(".crf").toString();
                } else {
                    params.localPath = new StringBuilder().append(ThemePaths.getFontDir())
                            .append(params.masterId).append("_")
                            .append(removeSpecialChars(params.name))
                            .append(".apk").toString();
                }
            } else if (params.appType == 6) {
                params.localPath = new StringBuilder().append(ThemePaths.getDynamicWallpaperDir())
                        .append(params.masterId).append("_")
                        .append(removeSpecialChars(params.name))
                        .append(".apk").toString();
            }
        }
    }

    /**
     * Returns the path without changing the argument. An existing non-blank localPath is returned
     * as is. When it is blank, the path is built as in fillLocalPath, and this method also covers
     * appType 7, ringtones. For any other type it returns null.
     */
    public static String getLocalPath(ProductDetailsInfo downloadInfo) {
        if (StringUtil.isBlankOrNull(downloadInfo.localPath)) {
            if (downloadInfo.appType == 0) {
                return new StringBuilder().append(ThemePaths.getThemesDir())
                        .append(downloadInfo.masterId).append("_")
                        .append(removeSpecialChars(downloadInfo.name))
                        .append(".theme").toString();
            } else if (downloadInfo.appType == 1) {
                return new StringBuilder().append(ThemePaths.getWallpapersDir())
                        .append(downloadInfo.masterId).append("_")
                        .append(removeSpecialChars(downloadInfo.name))
                        .append(".jpg").toString();
            } else if (downloadInfo.appType == 2) {
                if (downloadInfo.subType == 2) {
                    return ThemePaths.getColorLockPath(downloadInfo.masterId,downloadInfo.name);
                } else {
                    return new StringBuilder().append(ThemePaths.getLockDir())
                            .append(downloadInfo.masterId).append("_")
                            .append(removeSpecialChars(downloadInfo.name))
                            .append(".apk").toString();
                }
            } else if (downloadInfo.appType == 4) {
                if (downloadInfo.subType == 5) {
                    return new StringBuilder().append(ThemePaths.getFontDir())
                            .append(downloadInfo.masterId).append("_")
                            .append(removeSpecialChars(downloadInfo.name))
                            .append(".crf").toString();
                } else {
                    return new StringBuilder().append(ThemePaths.getFontDir())
                            .append(downloadInfo.masterId).append("_")
                            .append(removeSpecialChars(downloadInfo.name))
                            .append(".apk").toString();
                }
            } else if (downloadInfo.appType == 6) {
                return new StringBuilder().append(ThemePaths.getDynamicWallpaperDir())
                        .append(downloadInfo.masterId).append("_")
                        .append(removeSpecialChars(downloadInfo.name))
                        .append(".apk").toString();
            } else if (downloadInfo.appType == 7) {
                // Ringtone paths put the cleaned name first and the packageName after it, with no
                // masterId, ending in .mp3.
                return new StringBuilder().append(ThemePaths.getRingDir())
                        .append(removeSpecialChars(downloadInfo.name))
                        .append("_")
                        .append(downloadInfo.packageName)
                        .append(".mp3").toString();
            }
            return null;
        }
        return downloadInfo.localPath;
    }

    /**
     * Turns a server status into the product to download. A missing status or a refusing
     * pendingStatus is reported and thrown as a DownloadException whose code is -1 for null, or
     * the status value itself. Any other status goes on to update productInfo. The method returns
     * null only when productInfo is null, and that case is neither reported nor thrown.
     */
    private LocalProductInfo getDownloadInfo(ThemeDownloadInfo status) throws DownloadException {

        if (null == status) {
            TSpaceLog.logToFile("HttpDownloadHelper", "getDownloadInfo, download status is null!");
            reportFailure("download_fail_return_null");
            throw new DownloadException(-1);
        }

        // The remark is stored before the status checks, so each failure report below carries it.
        if (!TextUtils.isEmpty(status.mRemark)) {
            statParams.put("remark", status.mRemark);
        }

        TSpaceLog.logDebug("HttpDownloadHelper", status.toString());

        if (status.pendingStatus == 3) {
            reportFailure("download_fail_bindout");
            throw new DownloadException(3);
        } else if (status.pendingStatus == 7) {
            reportFailure("download_fail_vip_user_invalid");
            throw new DownloadException(7);
        } else if (status.pendingStatus == 8) {
            reportFailure("download_fail_unpurchased");
            throw new DownloadException(8);
        } else if (status.pendingStatus == 9) {
            reportFailure("download_fail_charged_res_over_5_imeis");
            throw new DownloadException(9);
        } else if (status.pendingStatus == 10) {
            reportFailure("download_fail_vip_res_over_5_imeis");
            throw new DownloadException(10);
        } else if (status.pendingStatus == 5) {
            // An expired token also asks the account layer to sign in again before the exception
            // is thrown.
            reportFailure("download_fail_token_expired");
            AccountUtils.requestResignin(ThemeApp.appContext, null);
            throw new DownloadException(5);
        }

        if (productInfo == null) {
            TSpaceLog.logToFile("HttpDownloadHelper", "getDownloadInfo, mInfo is null");
            return null;

        }

        // A product that has never been installed (apkVersion -1), or one that needs an update,
        // gets a new LocalProductInfo. Every other product is updated in place.
        if (productInfo.apkVersion == -1
                || productInfo.needsUpdate()) {

            LocalProductInfo info = new LocalProductInfo();

            // prefer the id returned by the server
            if (status.pendingSize > 0) {
                info.masterId = status.pendingSize;
            } else {
                info.masterId = productInfo.masterId;
            }

            if (status.mName == null || status.mName.equals("")) {
                status.mName = productInfo.name;
            }
            info.name = status.mName;
            // When the response has no package name, the server id is used as the package name as
            // text. If that id is also missing, this gives "0".
            if (status.pendingLabel == null || status.pendingLabel.trim().equals("")) {
                info.packageName = String.valueOf(status.pendingSize);
            } else {
                info.packageName = status.pendingLabel;
            }
            info.appType = productInfo.appType;
            // The sizes start at zero because the new record has not downloaded anything yet.
            info.currentSize = 0;
            info.fileSize = 0;
            info.downloadUrl = status.pendingTitle;
            info.productKey = status.pendingAuthor;
            info.apkVersion = status.pendingProgress;
            info.downloadStatus = 1;
            info.installPath = status.pendingExtra;
            info.subType = productInfo.subType;
            info.thumbnailUrl = productInfo.thumbnailUrl;
                        info.purchaseStatus = productInfo.purchaseStatus;
            info.pageId = productInfo.pageId;
            info.global = productInfo.global;
            info.position = productInfo.position;
            info.editVersion = productInfo.editVersion;
            info.fileMd5 = status.pendingField;
            info.needUpdateCode = productInfo.needUpdateCode;
            info.moduleId = productInfo.moduleId;
            // The existing localPath is copied, so the fillLocalPath call below only builds a path
            // when the old one is blank.
            info.localPath = productInfo.localPath;
            info.enginePackageName = productInfo.enginePackageName;
            info.resourceCategory = productInfo.resourceCategory;
            info.retryCount = 1;
            info.vip = productInfo.vip;
            info.engines = status.engines;
            // The author comes from the product first, then from the caller's "author" statistic.
            // If neither has one, it keeps its default.
            if (!TextUtils.isEmpty(productInfo.author)) {
                info.author = productInfo.author;
            } else if (statParams.containsKey("author")) {
                info.author = statParams.get("author");
            }
            info.extras = productInfo.extras;

            fillLocalPath(info);
            // The new record replaces productInfo, so later failure reports and needsUpdate checks
            // use the new record.
            productInfo = info;
        } else {
            // Unlike the branch above, the name is taken from the response as it is, without
            // falling back to the old name.
            productInfo.name = status.mName;
            productInfo.downloadUrl = status.pendingTitle;
            productInfo.productKey = status.pendingAuthor;
            productInfo.apkVersion = status.pendingProgress;
            productInfo.installPath = status.pendingExtra;
            productInfo.fileMd5 = status.pendingField;
            productInfo.downloadStatus = 1;
            // shown in the download manager, as a fresh record is
            productInfo.retryCount = 1;
            fillLocalPath(productInfo);
        }

        return productInfo;
    }

    /**
     * Carries the refusal code from getDownloadInfo to showFailureToast, which picks the message
     * shown to the user.
     */
    final static class DownloadException extends Exception {
        private final int code;

        public DownloadException(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }
    }

    /**
     * Handles the single reply to one requestDownloadInfo call. It runs the outer getDownloadInfo,
     * showFailureToast and reportFailure against the outer instance's productInfo and statParams.
     */
    private final class ResponseCallback<T> implements TaskListener<T> {
        private Context context;

        private int type = 0;
        private boolean finished = false;

        private DownloadManagerHelper.DownloadCallback callback;

        ResponseCallback(Context context, int downloadType, DownloadManagerHelper.DownloadCallback stateCallback) {
            super();
            this.context = context;
            this.type = downloadType;
            this.callback = stateCallback;
            pendingCallbacks.add(this);
        }

        @Override
        public final void onError(int serial, int stateCode, int businessCode, Object reason) {
            TSpaceLog.logCdoNet("HttpDownloadHelper", "onFailure, reason = " + reason);
            // A failure report is made here, and the download callback only gets onFinish.
            pendingCallbacks.remove(this);
            reportFailure("download_fail_onTransactionFailed");
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public final void onResult(int serial, int stateCode, int businessCode, T response) {
            pendingCallbacks.remove(this);
            DownloadResponseListDto responseDto = (DownloadResponseListDto) response;
            ThemeDownloadInfo downloadInfo = new ThemeDownloadInfo();
            if (responseDto.getDownload() != null && !responseDto.getDownload().isEmpty()) {
                DownloadResponseItemDto dto = responseDto.getDownload().get(0);
                downloadInfo.pendingSize = dto.getId();
                downloadInfo.mType = dto.getType();
                downloadInfo.pendingStatus = dto.getStatus();
                // The pending* fields only carry values: getDownloadInfo copies pendingTitle to
                // downloadUrl, pendingAuthor to productKey, pendingProgress to versionCode,
                // pendingExtra to installPath, pendingField to fileMd5, and uses pendingSize as
                // the product id.
                downloadInfo.pendingAuthor = dto.getKey();
                downloadInfo.pendingTitle = dto.getUnEncryptUrl();
                downloadInfo.mSubUrl = dto.getSubUrl();
                downloadInfo.pendingProgress = dto.getVersionCode();
                downloadInfo.mRemark = dto.getRemark();
                downloadInfo.mDownloadType = dto.getP2SOpen();
                downloadInfo.mName = dto.getName();
                downloadInfo.pendingLabel = dto.getPackageName();
                downloadInfo.pendingExtra = dto.getUnEncryptBackUpUrl();
                downloadInfo.mBaseIntegral = dto.getPoint();
                downloadInfo.mExtraIntegral = dto.getAppendPoint();
                downloadInfo.mIsIntegralUpToLimited = dto.getIsPointUpLimit();
                downloadInfo.pendingField = dto.getUnEncryptFileMd5();
                downloadInfo.engines = dto.getEngineList();
            } else {
                downloadInfo = null;
            }

            LocalProductInfo downloadInfoList = null;
            // A DownloadException is caught here and leaves the result null. Both a refusal and a
            // missing productInfo then end in onFinish below.
            try {
                downloadInfoList = getDownloadInfo(downloadInfo);
            } catch (DownloadException e) {
                e.printStackTrace();
                showFailureToast(e);
                TSpaceLog.logCdoNetError("HttpDownloadHelper", "onSuccess, e=", e);
            }

            // On success onFinish is not called here, so the rest of the flow continues in the
            // dispatched download action.
            if (null == downloadInfoList && callback != null) {
                callback.onFinish();
                return;
            }

            if (null != downloadInfoList) {
                TSpaceLog.logCdoNet("HttpDownloadHelper", "onSuccess, startDownloadResource");
                // When the caller gave an "r_from" statistic, its source, module and page values
                // replace the product's own. A missing "module_id" or "page_id" key sets that
                // field to null.
                if (statParams != null && statParams.containsKey("r_from")) {
                    downloadInfoList.resFrom = statParams.get("r_from");
                    downloadInfoList.moduleId = statParams.get("module_id");
                    downloadInfoList.pageId = statParams.get("page_id");
                }
                DownloadManagerHelper.DownloadActionDispatcher
                        .sendDownloadAction(downloadInfoList, type);
            }
        }
    }

    /**
     * Maps each exception code to a message using the outer context. Codes 9 and 10 share the
     * over-limit message, and codes 3, -1 and any other code fall to the default message.
     */
    private void showFailureToast(DownloadException e) {
        int code = e.getCode();
        String message;
        switch (code) {
            case 5:
                message = context.getResources().getString(R.string.download_fail_reason_token_expired);
                break;
            case 7:
                message = context.getResources().getString(R.string.download_fail_reason_vip_invalid);
                break;
            case 9:
            case 10:
                message = context.getResources().getString(R.string.download_fail_reason_over_5);
                break;
            case 8:
                message = context.getResources().getString(R.string.download_fail_reason_unpurchased);
                break;
            default:
                message = context.getResources().getString(R.string.download_fail_reason_default);
                break;
        }
        ToastUtil2.showToast(message);
    }
}
