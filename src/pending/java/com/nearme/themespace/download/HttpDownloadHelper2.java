/*
 * Asks the theme server for download information about one product and, given a usable answer,
 * hands a LocalProductInfo to DownloadHelper's messenger to start the download.
 * requestDownloadInfo builds a request keyed by package name or by product id, adds device headers
 * and sends it with a UrlRequestCallback. The callback takes the first returned item and turns
 * some count values into failures. Otherwise it refreshes the held info in place or replaces it
 * with a new one that has a derived target path. Each failure goes through reportFailure, which
 * writes the reason into the shared extra-parameter map.
 */
package com.nearme.themespace.download;

import android.content.Context;
import android.os.Build;

import com.nearme.request.RequestListener;
import com.nearme.stat.network.HttpRequestManager;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.unlock.LockUtil2;
import com.nearme.themespace.util.ClientIdUtils2;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.LoginManager;
import com.nearme.themespace.util.PhoneParamsUtils2;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StatisticsHelper;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.request.DownloadInfoRequest;
import com.oppo.cdo.theme.domain.dto.response.DownloadInfoItem;
import com.oppo.cdo.theme.domain.dto.response.DownloadInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpDownloadHelper2 {
    private final Context context;
    /**
     * Not final because onSuccess may replace it with a newly built product, which later steps
     * then use.
     */
    private LocalProductInfo info;
    /**
     * Holds a copy of the caller's entries, so the "reason" puts in reportFailure leave the
     * caller's map unchanged; the r_from, module_id and page_id entries are read when the download
     * starts.
     */
    private Map<String, String> extraParams = new HashMap<String, String>();

    /**
     * Thrown only inside onSuccess when the server reports count 5, and caught there to set
     * needLogin.
     */
    public static final class TokenExpiredException extends Exception {
        TokenExpiredException() {
            super("token is expired");
        }
    }

    public HttpDownloadHelper2(Context context, LocalProductInfo info, Map<String,
            String> extraParams) {
        this.context = context;
        this.info = info;
        // A null map leaves extraParams empty.
        if (extraParams != null) {
            this.extraParams.putAll(extraParams);
        }
    }

    /**
     * 去掉名称中的特殊字符
     */
    public static String trimSpecialChars(String productName) {
        // Deletes every ASCII or full-width punctuation mark in the character class and then trims
        // the ends, so "Blue Sky (Pro)!" becomes "Blue Sky Pro". Spaces and hyphens are kept. A
        // null name makes matcher throw; the exception is swallowed and null is returned.
        try {
            String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）—"
                    + "—+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(productName);
            productName = m.replaceAll("").trim();
        } catch (Exception localException) {
            //ignore;
        }
        return productName;
    }


    /**
     * Overwrites any earlier "reason" entry and reports event 7028 when the product needs an
     * update and 7027 otherwise, both under 10003. Because it reads the current info, a
     * replacement made in onSuccess is what gets checked.
     */
    private void reportFailure(String reason) {
        extraParams.put("reason", reason);
        if (info.needsUpdate()) {
            StatUtils.onDownloadStat(this.context, "10003", "7028", extraParams, info);
        } else {
            StatUtils.onDownloadStat(this.context, "10003", "7027", extraParams, info);
        }
    }

    /**
     * Sends the request asynchronously, and the outcome arrives only through UrlRequestCallback,
     * which gets the toast flag and callback given here. The context parameter goes to that
     * callback, while the token, client id and headers use the constructor's context.
     */
    void requestDownloadInfo(Context context,
                                    int showResDownloadSuccessToast,
                                    DownloadHelper.DownloadResultCallback callback) {
        HttpRequestManager mRequestManager =
                HttpRequestManager.getInstance();
        // When no token is stored, the request is sent without one.
        String localtoken = LoginManager.getToken(this.context);

        DownloadInfoRequest req = new DownloadInfoRequest();

        // Source types 4 and 5 are looked up by package name; every other source type is looked up
        // by masterId as the single product id.
        if (this.info.sourceType == 5 || this.info.sourceType == 4) {
            List<String> packageList = new ArrayList<>();
            packageList.add(this.info.packageName);
            req.setPackageNames(packageList);
        } else {
            List<Long> productIds = new ArrayList<Long>();
            productIds.add(Long.valueOf(this.info.masterId));
            req.setProductIds(productIds);
        }

        if (localtoken != null) {
            req.setToken(localtoken);
        }
        req.setClientId(ClientIdUtils2.getClientId(this.context));
        if (info.author != null) {
            req.setAuthor(info.author);
        } else {
            req.setAuthor("999");
        }

        req.setExtra("");
        List<Integer> resourceTypes = new ArrayList<>();
        resourceTypes.add(this.info.appType);
        req.setResourceTypes(resourceTypes);
        // setUpdate and setSourceFlag come after applyDefaults, so their values replace anything
        // it sets for those two fields.
        req.applyDefaults();
        req.setUpdate(this.info.needsUpdate());//是否更新
        // The source flag is true only for source type 1.
        req.setSourceFlag(this.info.sourceType == 1);

        String baseUrl = HttpRequestHelper.baseUrl;
        String url = baseUrl + "/theme/download/info";
        // The headers describe the device, OS versions, screen and client, and they declare
        // protostuff for both the request body (Content-Type) and the expected reply (Accept).
        Map<String, String> header = new HashMap<>();
        header.put("Connection", "Keep-Alive");
        header.put("Ext-System", StatisticsHelper.getSystemInfo(this.context));
        header.put("Content-Type", "application/x-protostuff");
        header.put("imgtype", "webp");
        header.put("rom", "" + ThemePaths.getScreenType(this.context));
        header.put("screen", PhoneParamsUtils2.getScreenSizeKey(this.context));
        header.put("VersionCode", "" + DeviceUtils.getVersionCode(this.context));
        header.put("ProductBrand", DeviceUtils.getProductBrand());
        header.put("ThemeOSVersion",
                DeviceUtils.getThemeOSVersion());
        header.put("Region", DeviceUtils.getRegion());
        header.put("ColorOSVersion",
                DeviceUtils.getColorOSVersion());
        header.put("ColorOSVersionCode",
                String.valueOf(DeviceUtils.getColorOSVersionCode()));
        header.put("AndroidVersion", "" + Build.DISPLAY);
        header.put("SDK-INT", "" + Build.VERSION.SDK_INT);

        header.put("keyguardVersion",
                LockUtil2.getKeyguardVersion(this.context));
        header.put("mobileName", DeviceUtils.getMobileName());
        // The imei header carries the same client id that is set on the request body.
        header.put("imei", ClientIdUtils2.getClientId(this.context));
        String acceptLanguage = "application/x-protostuff; charset=" + "UTF-8";
        header.put("Accept", acceptLanguage);

        // Each request gets its own callback object, so needLogin never carries over from one
        // request to the next.
        mRequestManager.sendRequest(req, DownloadInfoResponse.class, url, header, new UrlRequestCallback(context,
                showResDownloadSuccessToast, callback));
    }

    /**
     * An inner class, so it reads and may replace the outer info and reads the outer extraParams.
     * onSuccess casts its result to DownloadInfoResponse regardless of T.
     */
    private final class UrlRequestCallback<T> implements RequestListener<T> {
        private Context context;
        private int showResDownloadSuccessToast = 0;
        private DownloadHelper.DownloadResultCallback callback;
        /**
         * Set only on the token-expired path, where it suppresses the failure toast.
         */
        private boolean needLogin = false;

        UrlRequestCallback(Context context, int showResDownloadSuccessToast,
                           DownloadHelper.DownloadResultCallback callback) {
            this.context = context;
            this.showResDownloadSuccessToast = showResDownloadSuccessToast;
            this.callback = callback;
        }

        @Override
        public void onFailure(int t, int handleType, int resultCode, Object result) {
            ThemeLog.logNet("HttpDownloadHelper", "onFailure, reason = " + result);
            HttpDownloadHelper2.this.reportFailure("download_fail_inputstreamnull");

        }

        @Override
        public void onSuccess(int t, int handleType, int resultCode, T result) {
            LocalProductInfo info = null;
            DownloadStatus2 status = null;
            DownloadInfoResponse downloadInfo = (DownloadInfoResponse) result;

            // Only the first item is used. A null or empty list leaves status null, which is
            // reported below as download_fail_return_null.
            if (downloadInfo.getItems() != null && !downloadInfo.getItems().isEmpty()) {
                DownloadInfoItem downloadStatus = (DownloadInfoItem) downloadInfo.getItems().get(0);
                status = new DownloadStatus2();
                status.size = downloadStatus.getSize();
                status.type = downloadStatus.getType();
                status.count = downloadStatus.getCount();
                status.previewUrl = downloadStatus.getPreviewUrl();
                status.iconUrl = downloadStatus.getIconUrl();
                status.subUrl = downloadStatus.getSubUrl();
                status.sort = downloadStatus.getSort();
                status.remark = downloadStatus.getRemark();
                status.downloadType = downloadStatus.getDownloadType();
                status.name = downloadStatus.getName();
                status.author = downloadStatus.getAuthor();
                status.category = downloadStatus.getCategory();
                status.baseIntegral = downloadStatus.getBaseIntegral();
                status.extraIntegral = downloadStatus.getExtraIntegral();
                status.isIntegralUpToLimited = downloadStatus.getIntegralUpToLimited();
                status.itemTitle = downloadStatus.getItemTitle();
            }
            try {
                // Counts 3, 4 and 5 each end the attempt under their own reported reason; any
                // other count goes on to build the product.
                if (status == null) {
                    ThemeLog.logWarn("HttpDownloadHelper",
                            "getDownloadInfo, download status is null!");
                    HttpDownloadHelper2.this.reportFailure("download_fail_return_null");
                } else if (status.count == 3) {
                    HttpDownloadHelper2.this.reportFailure("download_fail_bindout");
                } else if (status.count == 4) {
                    HttpDownloadHelper2.this.reportFailure("donwload_fail_adnormal");
                } else if (status.count == 5) {
                    HttpDownloadHelper2.this.reportFailure("donwload_fail_token_expired");
                    // After reporting, the account lookup is called with no callback. The throw
                    // then skips to the catch, leaving the local info null so the failure path
                    // runs without a toast.
                    LoginManager.getAccountName(ThemeApp.appContext, null);
                    throw new TokenExpiredException();
                } else {
                    if (HttpDownloadHelper2.this.info == null) {
                        ThemeLog.logWarn("HttpDownloadHelper",
                                "getDownloadInfo, mInfo is null");
                    } else {
                        // The held info is refreshed in place when its sort is not -1 and it is
                        // not an update; otherwise a new LocalProductInfo is built from the
                        // response and replaces it. In both branches localPath takes previewUrl,
                        // previewPath takes category and fileMd5 takes itemTitle.
                        if (HttpDownloadHelper2.this.info.sort != -1
                                && !HttpDownloadHelper2.this.info.needsUpdate()) {
                            HttpDownloadHelper2.this.info.name = status.name;
                            HttpDownloadHelper2.this.info.iconUrl = status.iconUrl;
                            HttpDownloadHelper2.this.info.localPath = status.previewUrl;
                            HttpDownloadHelper2.this.info.sort = status.sort;
                            HttpDownloadHelper2.this.info.previewPath = status.category;
                            HttpDownloadHelper2.this.info.fileMd5 = status.itemTitle;

                            HttpDownloadHelper2.this.info.downloadStatus = 1;
                        } else {
                            LocalProductInfo newInfo = new LocalProductInfo();
                            // masterId comes from the response's size field, and packageName comes
                            // from the author field, falling back to that size as text when author
                            // is null or blank.
                            newInfo.masterId = status.size;
                            // A null or empty name from the server falls back to the held
                            // product's name, which keeps the name part of the paths built below.
                            if ((status.name == null) || (status.name.equals(""))) {
                                status.name = HttpDownloadHelper2.this.info.name;
                            }
                            newInfo.name = status.name;
                            newInfo.packageName = status.author != null
                                    && !status.author.trim().equals("") ?
                                    status.author : String.valueOf(status.size);
                            newInfo.resourceKind = HttpDownloadHelper2.this.info.resourceKind;
                            // Progress and file size start at zero for the new download.
                            newInfo.currentSize = 0L;
                            newInfo.fileSize = 0L;
                            newInfo.iconUrl = status.iconUrl;
                            newInfo.localPath = status.previewUrl;
                            newInfo.sort = status.sort;
                            newInfo.downloadStatus = 1;
                            newInfo.previewPath = status.category;
                            newInfo.subType = HttpDownloadHelper2.this.info.subType;
                            newInfo.thumbnailUrl = HttpDownloadHelper2.this.info.thumbnailUrl;
                            newInfo.sourceType = HttpDownloadHelper2.this.info.sourceType;
                            newInfo.designerName = HttpDownloadHelper2.this.info.designerName;
                            newInfo.extraFlag = HttpDownloadHelper2.this.info.extraFlag;
                            newInfo.appType = HttpDownloadHelper2.this.info.appType;
                            newInfo.extraInfo = HttpDownloadHelper2.this.info.extraInfo;
                            newInfo.fileMd5 = status.itemTitle;
                            newInfo.needUpdateCode = HttpDownloadHelper2.this.info.needUpdateCode;
                            newInfo.extraUrl = HttpDownloadHelper2.this.info.extraUrl;
                            newInfo.author = HttpDownloadHelper2.this.info.author;
                            newInfo.targetPath = HttpDownloadHelper2.this.info.targetPath;
                            newInfo.enginePackage = HttpDownloadHelper2.this.info.enginePackage;
                            // A path is derived only when none was carried over, and only for
                            // resource kinds 0, 1, 2, 4 and 6. For example, kind 1 with masterId
                            // 42 and name "Blue Sky (Pro)!" gives the wallpapers directory plus
                            // "42_Blue Sky Pro.jpg". Any other kind keeps its empty path.
                            if (StringUtils2.isEmpty(newInfo.targetPath)) {
                                if (newInfo.resourceKind == 0) {
                                    newInfo.targetPath = ThemePaths.getThemesDir()
                                            + newInfo.masterId
                                            + "_"
                                            + HttpDownloadHelper2.trimSpecialChars(
                                            newInfo.name)
                                            + ".theme";
                                } else if (newInfo.resourceKind == 1) {
                                    newInfo.targetPath = ThemePaths.getWallpapersDir()
                                            + newInfo.masterId
                                            + "_"
                                            + HttpDownloadHelper2.trimSpecialChars(
                                            newInfo.name)
                                            + ".jpg";
                                } else if (newInfo.resourceKind == 2) {
                                    // Lock resources with subType 2 take their path from
                                    // getColorLockPath; the other lock resources follow the
                                    // directory, id and name pattern.
                                    if (newInfo.subType == 2) {
                                        newInfo.targetPath = ThemePaths.getColorLockPath(
                                                newInfo.masterId,
                                                newInfo.name);
                                    } else {
                                        newInfo.targetPath = ThemePaths
                                                .getLockDirPath()
                                                + newInfo.masterId
                                                + "_"
                                                + HttpDownloadHelper2.trimSpecialChars(
                                                newInfo.name)
                                                + ".apk";
                                    }
                                } else if (newInfo.resourceKind == 4) {
                                    // Fonts with subType 5 are saved as .crf files and all other
                                    // fonts as .apk files, both in the font directory.
                                    if (newInfo.subType == 5) {
                                        newInfo.targetPath = ThemePaths.getFontDir()
                                                + newInfo.masterId
                                                + "_"
                                                + HttpDownloadHelper2.trimSpecialChars(
                                                newInfo.name)
                                                + ".crf";
                                    } else {
                                        newInfo.targetPath = ThemePaths.getFontDir()
                                                + newInfo.masterId
                                                + "_"
                                                + HttpDownloadHelper2.trimSpecialChars(
                                                newInfo.name)
                                                + ".apk";
                                    }
                                } else if (newInfo.resourceKind == 6) {
                                    newInfo.targetPath = ThemePaths.getDynamicWallpaperDir()
                                            + newInfo.masterId
                                            + "_"
                                            + HttpDownloadHelper2.trimSpecialChars(
                                            newInfo.name)
                                            + ".apk";
                                }
                            }

                            // After this replacement, later calls on this helper, including
                            // reportFailure's needsUpdate check, see the new product.
                            HttpDownloadHelper2.this.info = newInfo;
                        }
                        // A non-null local info marks success. It stays null on every failure
                        // path, including the null-info warning above.
                        info = HttpDownloadHelper2.this.info;
                    }
                }
            } catch (TokenExpiredException e) {
                e.printStackTrace();
                needLogin = true;
                ThemeLog.logNetWithThrowable("HttpDownloadHelper", "onSuccess, e=", e);
            }

            // Every failure ends here. A toast is shown unless login is needed, the callback is
            // notified, and get_download_url_fail is reported. Any specific reason sent earlier is
            // therefore reported a second time, and this reason overwrites it in extraParams.
            if (info == null) {
                ThemeLog.logWarn("HttpDownloadHelper",
                        "UrlRequestTask -- onPostExecute result == null !!!!, mNeedLogin = " + needLogin);
                if (!needLogin) {
                    ToastUtil2.showToast(R.string.get_url_failed);
                }
                // The result callback is called only on this path; on success the product goes to
                // the download messenger.
                if (callback != null) {
                    callback.onResult();
                }

                HttpDownloadHelper2.this.reportFailure("get_download_url_fail");
            } else {
                ThemeLog.logNet("HttpDownloadHelper", "onSuccess, startDownloadResource");

                // Caller-supplied r_from, module_id and page_id replace resFrom, author and
                // designerName on the product just before it is sent, overriding any values set
                // above.
                if (extraParams != null) {
                    if (extraParams.containsKey("r_from")) {
                        info.resFrom = extraParams.get("r_from");
                    }
                    if (extraParams.containsKey("module_id")) {
                        info.author = extraParams.get("module_id");
                    }
                    if (extraParams.containsKey("page_id")) {
                        info.designerName = extraParams.get("page_id");
                    }
                }
                DownloadHelper.DownloadMessenger.sendStartDownload(info,
                        showResDownloadSuccessToast);
            }
        }
    }
}
