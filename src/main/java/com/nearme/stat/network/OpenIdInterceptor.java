/*
 * Adds identity, device and signature headers to each outgoing request and keeps a cached open id
 * gathered from the open id SDK. initOpenId starts a background thread that fills mOpenIdResult
 * and wakes waiters on lock. getOpenIdSync returns the cached value, otherwise waits up to 200 ms
 * on lock and then queries the SDK itself. onStart combines that id with any override or fallback
 * id and builds user-agent and OCS strings from DeviceUtil and StatConfig. It then asks OcsTool
 * for signatures, reporting any OcsTool failure through StatHelper instead of throwing.
 */
package com.nearme.stat.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.OpenIdSupport;
import com.heytap.cdo.client.OcsTool;
import com.heytap.openid.sdk.HeytapIDSDK;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.network.request2.LegacyRequestListener;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.stat.StatHelper;
import com.nearme.stat.StatLog;
import com.nearme.stat.config.StatConfig;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class OpenIdInterceptor implements LegacyRequestListener {

    /**
     * Override id set by setOpenIdOverride or configure; when non-empty it replaces
     * OpenIdSupport's id in onStart.
     */
    private static String mOpenId;
    /**
     * Built once at class load as language-country, plus ";region" when a region exists, e.g.
     * "en-US;IN"; sent as the locale header.
     */
    public static String locale;
    /**
     * Cached composite SDK id in the form imei/guid/ouid/duid; written only when some part is
     * non-empty, and read without the lock by getOpenIdSync.
     */
    private static String mOpenIdResult;
    /**
     * Set only when the SDK returned a non-empty ouid; exposed by getDuid.
     */
    private static String duid;
    /**
     * Monitor that the background fetch notifies when done, letting getOpenIdSync stop waiting
     * early.
     */
    private static Object lock;
    /**
     * Records whether mEurope has been decided, either by configure or by the one-time feature
     * lookup in onStart.
     */
    private static boolean mCheckEurope;
    private static boolean mEurope;

    static {
        String region = AppUtil.getRegion();
        Locale defaultLocale = Locale.getDefault();
        StringBuilder localeBuilder = new StringBuilder();
        localeBuilder.append(defaultLocale.getLanguage()).append('-').append(defaultLocale.getCountry());
        if (!TextUtils.isEmpty(region)) {
            localeBuilder.append(';').append((CharSequence) region);
        }
        locale = localeBuilder.toString();
        mOpenIdResult = "";
        duid = "";
        lock = new Object();
        mCheckEurope = false;
        mEurope = false;
    }

    public static void setOpenIdOverride(String openId) {
        mOpenId = openId;
    }

    public static void configure(String openId, boolean europe) {
        mOpenId = openId;
        mEurope = europe;
        // Marking the flag decided stops onStart from querying the package manager, so the passed
        // value is kept.
        mCheckEurope = true;
    }

    @Override
    public final void onStart(NetworkRequest networkRequest) {
        if (networkRequest == null) {
            return;
        }
        Context context = AppUtil.getAppContext();
        boolean isEurope = false;
        if (context == null) {
            isEurope = false;
        } else {
            // The feature lookup runs once per process, and later requests reuse mEurope.
            if (false == mCheckEurope) {
                PackageManager packageManager = context.getPackageManager();
                mEurope = packageManager.hasSystemFeature("oppo.themespace.europe");
                mCheckEurope = true;
            }
            isEurope = mEurope;
        }
        // On such devices the URL becomes "#ignore#", which later parses to an empty path and
        // query for signing.
        if (isEurope) networkRequest.setUrl("#ignore#");

        String openId;
        // Order of preference: nothing until AppUtil.isCtaPass() holds, then the override, then
        // OpenIdSupport's id.
        if (!AppUtil.isCtaPass()) {
            openId = "";
        } else if (!TextUtils.isEmpty(mOpenId)) {
            openId = mOpenId;
        } else {
            openId = OpenIdSupport.getOpenId(AppUtil.getAppContext());
        }
        // Plain http URLs get no id at all; openIdSync is cleared for them too, just below.
        if (networkRequest.getUrl() != null && networkRequest.getUrl().startsWith("http://")) {
            openId = "";
        }
        // With no cached id this can block the calling thread about 200 ms, plus the SDK query.
        String openIdSync = AppUtil.getAppContext() != null ? getOpenIdSync(AppUtil.getAppContext()) : "";

        // The SDK id is preferred and openId is the fallback. The header and the signature below
        // still use openId whenever openIdSync is blank.
        if (networkRequest.getUrl() != null && networkRequest.getUrl().startsWith("http://")) {
            openIdSync = "";
        } else if (!TextUtils.isEmpty(openIdSync)) {
        } else if (!TextUtils.isEmpty(openId)) {
            openIdSync = openId;
        } else {
            openIdSync = "";
        }

        int osIntVersion = DeviceUtil.getOSIntVersion();
        String osName = DeviceUtil.getOSName();
        long requestTime = System.currentTimeMillis();
        // The shared prefix is brand/model/osVersion/osName/romVersion/appCode. The user agent
        // appends channel and version code, e.g. "B/M/30/N/R/5/-1/200" while channelId is still
        // -1. The OCS string appends the ROM name and version code instead.
        StringBuilder sb = new StringBuilder(DeviceUtil.getPhoneBrand());
        sb.append("/").append(Build.MODEL).append("/").append(osIntVersion);
        sb.append("/").append(osName).append("/").append(DeviceUtil.getMobileRomVersion()).append("/").append(StatConfig.appCode);
        StringBuilder uaBuilder = new StringBuilder(sb.toString());
        uaBuilder.append("/").append(StatConfig.channelId);
        uaBuilder.append("/").append(AppUtil.getAppVersionCode(AppUtil.getAppContext()));
        StringBuilder ocsBuilder = new StringBuilder(sb.toString());
        ocsBuilder.append("/").append(DeviceUtil.getRomName()).append("/").append(AppUtil.getAppVersionCode(AppUtil.getAppContext()));
        String userAgent;
        // Both strings are URL-encoded in UTF-8, so '/' becomes %2F; the raw fallback is
        // unreachable because Java always supports UTF-8.
        try {
            userAgent = URLEncoder.encode(uaBuilder.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            userAgent = uaBuilder.toString();
        }
        String ocsInfo;
        try {
            ocsInfo = URLEncoder.encode(ocsBuilder.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e2) {
            ocsInfo = ocsBuilder.toString();
        }
        // The timestamp and id values sent below are the same ones fed into the signature source
        // later, so they must change together.
        networkRequest.putHeader("pid", StatConfig.pid);
        networkRequest.putHeader("User-Agent", userAgent);
        networkRequest.putHeader("", String.valueOf(requestTime));
        networkRequest.putHeader("", isBlank(openIdSync) ? openId : openIdSync);
        networkRequest.putHeader("", ocsInfo);
        networkRequest.putHeader("", StatConfig.channelId + "");
        networkRequest.putHeader("locale", locale);
        // Prints the unencoded builders and both ids, only when StatConfig.logEnabled is set.
        if (StatConfig.logEnabled) {
            Log.i("NetLog", new StringBuilder().append("[uaBuild:").append(uaBuilder.toString()).append("][ocsBuild:").append(ocsBuilder.toString()).append("][imei:").append(openId).append(openIdSync).
                    append("][CHANNEL:").append(StatConfig.channelId).append("][locale:").append(locale).append("]").toString());
        }
        // When OcsTool.get().ls() is false, no signature headers are added. A report carrying the
        // original URL is sent, and onStart returns.
        if (!OcsTool.get().ls()) {
            try {
                Map tempStatMap = new HashMap();
                tempStatMap.put("", networkRequest.getOriginalUrl() + "");
                tempStatMap.put("", "sign failed");
                StatHelper.report(AppUtil.getAppContext(), "", "", tempStatMap, 2);
                return;
            } catch (Exception e3) {
                e3.printStackTrace();
                return;
            }
        }
        try {
            // A throw here is reported with its message, but the signing below still runs.
            networkRequest.putHeader("", OcsTool.b("105"));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                Map tempStatMap = new HashMap();
                tempStatMap.put("", networkRequest.getOriginalUrl() + "");
                tempStatMap.put("", t.getMessage() + "");
                StatHelper.report(AppUtil.getAppContext(), "", "", tempStatMap, 2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        String query = "";
        String path = "";
        // A malformed URL leaves path and query empty, so the signature covers only ocsInfo, time
        // and id.
        try {
            URI uri = new URI(networkRequest.getUrl());
            query = uri.getQuery();
            if (TextUtils.isEmpty(query)) query = "";
            path = uri.getPath();
            if (TextUtils.isEmpty(path)) path = "";
        } catch (URISyntaxException e2) {
            e2.printStackTrace();
        }
        try {
            // sign over ocs info, time, open id, path and query
            StringBuilder signSource = new StringBuilder(ocsInfo);
            signSource.append(requestTime);
            signSource.append(isBlank(openIdSync) ? openId : openIdSync);
            signSource.append(path);
            signSource.append(query);
            // The source is concatenated without separators, e.g. "ABC" + 1000 + "id" + "/a" +
            // "x=1" gives "ABC1000id/ax=1", and its length is passed alongside.
            String signed = OcsTool.c(signSource.toString(), signSource.length());
            networkRequest.putHeader("sign", signed);

            // The second signature takes the URL-encoded path plus query, openId (not openIdSync)
            // joined with the time, and the first signature.
            String signYyRequest = path + query;
            try {
                signYyRequest = URLEncoder.encode(signYyRequest, "UTF-8");
            } catch (UnsupportedEncodingException e4) {
                e4.printStackTrace();
            }
            String signRequest = OcsTool.d(networkRequest, signYyRequest, openId + requestTime, signed);
            networkRequest.putHeader("", signRequest);
        } catch (Throwable t2) {
            // If OcsTool.c throws, neither signature header is set; if only OcsTool.d throws, the
            // "sign" header stays. Either way the failure is reported.
            t2.printStackTrace();
            try {
                Map tempStatMap = new HashMap();
                tempStatMap.put("", networkRequest.getOriginalUrl() + "");
                tempStatMap.put("", t2.getMessage() + "");
                StatHelper.report(AppUtil.getAppContext(), "", "", tempStatMap, 2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


    @Override
    public final void onFailure(NetworkRequest networkRequest, NetworkResponse networkResponse, Exception error) {

    }

    @Override
    public final boolean shouldRetry(NetworkRequest networkRequest) {
        return true;
    }

    /**
     * Returns at once when an id is already cached or the SDK reports no support. Otherwise each
     * call starts one thread that fetches the id and then notifies all waiters on lock.
     */
    private static synchronized void fetchOpenIdAsync(Context context) {
        if (context == null) {
            return;
        }

        if (!isBlank(mOpenIdResult)) {
            return;
        }
        if (!isOpenIdSupported(context)) {
            Log.d("NetLog", "not supported open id");
            return;
        }
        try {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    Log.d("NetLog", "getOpenIDAsyn:Thread " + Thread.currentThread().getName() + " is going to get open id");
                    // The notify happens even when the fetch found nothing, so waiters wake and
                    // recheck the cache.
                    fetchOpenIdFromSdk(context);
                    synchronized (lock) {
                        Log.d("NetLog", "getOpenIDAsyn:Thread " + Thread.currentThread().getName() + " is going to notify all thread in waiting pool");
                        lock.notifyAll();
                    }
                }
            }).start();
        } catch (Exception e) {
            Log.w("NetLog", "getOpenIDAsyn --- Exception e = " + e);
        }
    }

    public static String getOpenIdSync(Context context) {
        if (context == null) {
            return "";
        }
        if (!isOpenIdSupported(context)) {
            Log.d("NetLog", "not supported open id");
            return "";
        }
        // The cache is read first without locking, and only a blank value leads to waiting.
        String oid = mOpenIdResult;
        if (!isBlank(oid)) {
            return oid;
        }
        try {
            synchronized (lock) {
                // Rechecking under the lock avoids waiting when the result arrived just before.
                // The wait ends after 200 ms or on the background thread's notify.
                if (isBlank(mOpenIdResult)) {
                    Log.d("NetLog", "getOpenIDSyn:Thread " + Thread.currentThread().getName() + " is waiting for notifying,timeout is 200ms");
                    lock.wait(200L);
                }
            }

            // After a timeout the calling thread queries the SDK itself, so a slow SDK delays it
            // further.
            if (isBlank(mOpenIdResult)) {
                Log.d("NetLog", "getOpenIDSyn:Thread " + Thread.currentThread().getName() + " waiting timeout");
                Log.d("NetLog", "getOpenIDSyn:Thread " + Thread.currentThread().getName() + "  is going to get open id");
                fetchOpenIdFromSdk(context);
            } else {
                Log.d("NetLog", "getOpenIDSyn:Thread " + Thread.currentThread().getName() + " has been notified");
            }
        } catch (Exception e2) {
            Log.w("NetLog", "getOpenIDSyn --- Exception e = " + e2);
        }
        return mOpenIdResult == null ? "" : mOpenIdResult;
    }

    private static boolean isOpenIdSupported(Context context) {
        boolean isSupported;
        try {
            // A RuntimeException from the first check leads to an init and one more check, and a
            // throw from that second check reaches the caller.
            isSupported = HeytapIDSDK.isSupported();
        } catch (RuntimeException e) {
            HeytapIDSDK.init(context);
            isSupported = HeytapIDSDK.isSupported();
        }
        return isSupported;

    }

    /**
     * init the open id sdk and start fetching the open id in background
     */
    public static void initOpenId(final Context context) {
        // OpenIdSupport.enabled is switched off before the SDK is initialised and the background
        // fetch starts.
        OpenIdSupport.enabled = false;
        HeytapIDSDK.init(context);
        fetchOpenIdAsync(context);
    }

    private static boolean isBlank(String str) {
        // The text "null" counts as blank, as do null and the empty string.
        return str == null || "null".equals(str) || "".equals(str);
    }

    private static void fetchOpenIdFromSdk(Context context) {
        String oid;
        if (isOpenIdSupported(context)) {
            long spentTime = System.currentTimeMillis();
            String imei = OpenIdSupport.getOpenId(AppUtil.getAppContext());
            String guid = HeytapIDSDK.getGUID(context);
            String ouid = HeytapIDSDK.getOUID(context);
            String duid = HeytapIDSDK.getDUID(context);

            StringBuffer stringBuffer = new StringBuffer();
            // A missing part leaves its slot empty but keeps the separator, so there are always
            // three slashes; e.g. only guid "g" gives "/g//".
            if (TextUtils.isEmpty(imei)) {
                stringBuffer.append("/");
            } else {
                stringBuffer.append(imei).append("/");
            }
            if (!TextUtils.isEmpty(guid)) {
                stringBuffer.append(guid);
            }
            stringBuffer.append("/");
            if (!TextUtils.isEmpty(ouid)) {
                stringBuffer.append(ouid);
                // The duid field is written only when ouid is non-empty, even if duid itself is
                // empty.
                OpenIdInterceptor.duid = duid;
            }
            stringBuffer.append("/");
            if (!TextUtils.isEmpty(duid)) {
                stringBuffer.append(duid);
            }
            oid = stringBuffer.toString();
            // separators alone mean no id yet: nothing is kept, so a later call asks again
            if (!isBlank(oid.replace("/", ""))) {
                spentTime = System.currentTimeMillis() - spentTime;
                Log.d("NetLog", "getOpenIDFromSDK:has got valid open id,spent time(ms) is :" + spentTime);
                if (StatLog.debugEnabled) {
                    Log.d("NetLog", "getOpenIDFromSDK:open id is ".concat(String.valueOf(oid)));
                }
                mOpenIdResult = oid;
            }
        }
    }

    /**
     * get duid
     */
    public static String getDuid() {
        // Returns the initial value until a fetch has seen a non-empty ouid.
        return duid;
    }
}
