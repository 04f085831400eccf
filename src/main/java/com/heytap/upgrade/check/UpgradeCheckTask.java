/*
 * Runs one update check on a background thread: it reads the app's installed package, builds a
 * query string from PhoneInfo fields and the APK's MD5, sends it with HttpUtils, and parses the
 * JSON reply into upgradeInfo. The background result is only an exception or null, while the HTTP
 * response and the parsed info reach onPostExecute through the response and upgradeInfo fields.
 * The callback hears onCheckStart before work begins, then exactly one of onCheckFail or
 * onCheckResult unless the task was cancelled. Each failure goes to the ErrorHandler, which either
 * lets checkUpgrade loop for another attempt or throws to end it.
 */
package com.heytap.upgrade.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.upgrade.TokenProvider;
import com.heytap.upgrade.download.ErrorHandler;
import com.heytap.upgrade.download.ThrowErrorHandler;
import com.heytap.upgrade.exception.PackageNotFoundException;
import com.heytap.upgrade.exception.ResponseCodeException;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.info.PhoneInfo;
import com.heytap.upgrade.info.UpgradeInfo2;
import com.heytap.upgrade.util.HttpUtils;
import com.heytap.upgrade.util.UrlUtils;
import com.heytap.upgrade.util.Utils2;
import com.heytap.upgrade.util.http.HttpResponse;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 检查更新任务，失败原因包括：
 * 1 网络不可用
 * 2 包名不存在
 * 3 响应码不是200
 * 4 json解析错误
 * 5 其他未知异常
 */
public final class UpgradeCheckTask extends AsyncTask<Void, Void, UpgradeException> {
    private Context context = null;
    /**
     * Filled field by field in checkUpgrade and handed to onCheckResult; there is one instance per
     * task, so a retry overwrites the previous attempt's values.
     */
    private UpgradeInfo2 upgradeInfo = new UpgradeInfo2();
    private PhoneInfo phoneInfo;
    private UpgradeCallback callback;
    /**
     * Written on the background thread and read in onPostExecute; a null value there counts as
     * failure even when no exception was returned.
     */
    private HttpResponse response;
    /**
     * The ThrowErrorHandler default is always replaced by the constructor argument.
     */
    private ErrorHandler errorHandler = new ThrowErrorHandler();
    private TokenProvider tokenProvider;

    public UpgradeCheckTask(final Context context, final PhoneInfo phoneInfo, final UpgradeCallback callback, final ErrorHandler handler, final TokenProvider tokenProvider) {
        this.context = context;
        this.phoneInfo = phoneInfo;
        this.callback = callback;
        this.tokenProvider = tokenProvider;
        this.errorHandler = handler;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onCheckStart();
        }
    }

    @Override
    public UpgradeException doInBackground(Void... voids) {
        return checkUpgrade();
    }

    @Override
    public void onPostExecute(final UpgradeException e) {
        super.onPostExecute(e);
        // A cancelled task reports nothing to the callback, neither failure nor result.
        if (isCancelled()) {
            return;
        }
        if (e != null || response == null) {
            //检查升级失败，通知上层
            if(callback != null) callback.onCheckFail(e);
        } else {
            //检查升级成功，通知上层
            if(callback != null) {
                // checkResult 0 means an upgrade is offered; the 304 set in checkUpgrade becomes
                // needUpgrade false.
                callback.onCheckResult(response.checkResult == 0, upgradeInfo);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 向升级服务器检查是否有升级包，失败时按 errorHandler 决定是否重试
     *
     * @return 检查成功返回 null，失败返回异常
     */
    private UpgradeException checkUpgrade() {
        // Loops until an attempt succeeds and returns null, or the error handler throws; a handler
        // that returns normally, with either value, starts another full attempt.
        do {
            try {
                PackageManager packageManager = context.getPackageManager();
                // A null PackageManager leads to the same PackageNotFoundException as a missing
                // package.
                PackageInfo packageInfo = packageManager != null ? packageManager.getPackageInfo(Utils2.getPackageName(context), 0) : null;

                if (packageInfo == null) {
                    throw new PackageNotFoundException(Utils2.getPackageName(context));
                }

                // 设置版本号
                if (TextUtils.isEmpty(phoneInfo.versionCode)) {
                    // Fills the caller's PhoneInfo only when no version code was supplied, so an
                    // explicit value wins and later attempts reuse the filled one.
                    phoneInfo.versionCode = String.valueOf(packageInfo.versionCode);
                }

                // Hashes the installed APK file itself, so the server receives the exact build and
                // not only its version number.
                String md5 = Utils2.md5(new File(packageInfo.applicationInfo.sourceDir));

                StringBuilder sb = new StringBuilder();
                sb.append("code=" + phoneInfo.productCode);
                sb.append("&brand=" + phoneInfo.brand);
                sb.append("&mobile=" + phoneInfo.mobileName);
                sb.append("&os=" + Build.VERSION.SDK_INT);
                sb.append("&versionCode=" + phoneInfo.versionCode);
                sb.append("&md5=" + md5);
                sb.append("&region=" + Utils2.getRegion(context));
                sb.append("&lang=" + Utils2.language());

                // Adds u=1 only for this package name when it also runs under a shared user id
                // ending in uid.gc.
                if ("com.nearme.gamecenter".equals(Utils2.getPackageName(context))
                        && packageInfo.sharedUserId != null
                        && packageInfo.sharedUserId.endsWith("uid.gc")) {
                    sb.append("&u=1");
                }

                String url = UrlUtils.getUrl(context);
                // The token is fetched once and kept in phoneInfo.extraInfo, so retries and later
                // checks with the same PhoneInfo skip the provider.
                if (TextUtils.isEmpty(phoneInfo.extraInfo) && tokenProvider != null) {
                    phoneInfo.extraInfo = tokenProvider.getToken();
                }
                response = HttpUtils.request(url,
                        sb.toString(),
                        phoneInfo.extraInfo2,
                        phoneInfo.extraInfo);
                if (response == null) {
                    throw new UpgradeException("response is null");
                }

                // Any status other than 200, including other 2xx codes, is treated as a failure
                // and passed to the error handler.
                if (response.responseCode != HttpURLConnection.HTTP_OK) {
                    throw new ResponseCodeException(response.responseCode);
                }

                // A malformed body throws JSONException here, which the catch wraps in an
                // UpgradeException.
                JSONObject jsonObject = new JSONObject(response.body);
                upgradeInfo.versionCode = jsonObject.optInt("versionCode");
                upgradeInfo.versionName = jsonObject.optString("versionName");
                upgradeInfo.apkUrl = jsonObject.optString("apkUrl");
                upgradeInfo.updateComment = jsonObject.optString("updateComment");
                upgradeInfo.upgradeFlag = jsonObject.optInt("upgradeFlag");
                upgradeInfo.apkSize = jsonObject.optLong("apkSize");
                upgradeInfo.patchSize = jsonObject.optLong("patchSize");

                // 更新增加增量升级相关字段
                upgradeInfo.patchUrl = jsonObject.isNull("patchUrl") ? "" : jsonObject.optString("patchUrl");
                upgradeInfo.patchUrl = TextUtils.isEmpty(upgradeInfo.patchUrl) ? "" : upgradeInfo.patchUrl;
                upgradeInfo.patchMd5 = jsonObject.isNull("patchMd5") ? "" : jsonObject.optString("patchMd5");
                upgradeInfo.patchMd5 = TextUtils.isEmpty(upgradeInfo.patchMd5) ? "" : upgradeInfo.patchMd5;

                // 全量升级包的md5
                upgradeInfo.md5 = jsonObject.isNull("md5") ? "" : jsonObject.optString("md5");
                upgradeInfo.md5 = TextUtils.isEmpty(upgradeInfo.md5) ? "" : upgradeInfo.md5;

                // upgradeFlag 1 or a null versionName marks the result 304, anything else marks 0;
                // for example upgradeFlag 2 with versionName "2.1" gives 0, and onPostExecute then
                // reports needUpgrade true.
                if (upgradeInfo.versionName == null || upgradeInfo.upgradeFlag == 1) {
                    response.checkResult = 304;
                } else {
                    response.checkResult = 0;
                }

                return null;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Other exceptions are wrapped so the handler always receives an
                    // UpgradeException; whatever the handler throws becomes the task's result.
                    if (e instanceof UpgradeException) {
                        errorHandler.handle((UpgradeException) e);
                    } else {
                        errorHandler.handle(new UpgradeException(e));
                    }
                } catch (UpgradeException e2) {
                    return e2;
                }
            }
        } while (true);
    }

    /**
     * Called on the main thread: onCheckStart from onPreExecute, the other two from onPostExecute.
     */
    public interface UpgradeCallback {
        void onCheckStart();

        void onCheckFail(UpgradeException e);

        void onCheckResult(boolean needUpgrade, UpgradeInfo2 upgradeInfo);
    }
}
