/*
 * Opens other apps from a Context through static helpers, each returning true only when an intent
 * was started or a launch succeeded. A deep-link URL goes to any browsable activity that resolves
 * it, a package name opens that installed app, a download request goes through OApsTool only after
 * the default market package is found installed and enabled, and a web URL goes to the default
 * browser's fixed activity class. Each method catches exceptions and returns false instead of
 * throwing, and no state is kept between calls.
 */
package com.ixtavio.cmn.biz.interaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.base.util.pkg.PackageHelper;
import com.ixtavio.cmn.biz.ext.DefaultAppNames;
import com.ixtavio.cmn.third.oaps.OApsTool;

/**
 * App操作接口
 */
public class AppLauncher
{
    private static final String TAG = "a";

    /**
     * 跳转至应用详情页
     *
     * @param context
     * @param url
     * @return 是否成功
     */
    public static final boolean launchAppDetailPage(Context context, String url)
    {
        // Stays false on a null context, an empty URL, no matching activity or any exception; the
        // debug log after the block records the outcome in every case.
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(url))
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing any explicit component and, from API 15 on, any selector leaves
                // resolution to the action, category and data alone.
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                {
                    intent.setSelector(null);
                }
                // NEW_TASK is required because the context passed in may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Checking for a resolving activity first avoids ActivityNotFoundException and
                // lets the method return false when nothing handles the URL.
                if (PackageHelper.hasActivityForIntent(context, intent))
                {
                    context.startActivity(intent);
                    result = true;
                }
            } catch (Exception e)
            {
                Logger.warn(TAG, "executeDeepLink fail", e);
            }
        }
        Logger.debug(TAG, "launchAppDetailPage url=" + (url == null ? "null" : url)
                + "result=" + result);
        return result;
    }

    /**
     * 打开应用首页
     *
     * @param context
     * @param pkgName
     * @return 是否成功
     */
    public static final boolean launchAppHomePage(Context context, String pkgName)
    {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(pkgName))
        {
            try
            {
                // An uninstalled package gives false without trying a launch; otherwise the result
                // is whatever PackageHelper.launchPackage reports.
                if (PackageHelper.isPackageInstalled(context, pkgName))
                {
                    result = PackageHelper.launchPackage(context, pkgName);
                }
            } catch (Exception e)
            {
                Logger.warn(TAG, "executeAppHome fail", e);
            }
        }
        Logger.debug(TAG, "launchAppHomePage pkgName=" + (pkgName == null ? "null" : pkgName)
                + ",result=" + result);
        return result;
    }

    /**
     * 跳转至应用市场下载页
     *
     * @param context
     * @param pkgName
     * @param url
     * @param channel
     * @param extra
     * @return 是否成功
     */
    public static final boolean launchAppDownload(Context context, String pkgName, String url, String channel, String extra)
    {
        boolean result = false;
        // channel is the only argument allowed to be empty; pkgName, url and extra must all be
        // non-empty.
        if (context == null
                || TextUtils.isEmpty(pkgName)
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(extra))
        {
            Logger.debug(TAG, "executeAppDownload with null params");
            return false;
        }
        try
        {
            String marketName = DefaultAppNames.getMarketPkgName(context);
            Logger.debug(TAG, "getMarketName=" + marketName);
            // The market must be both installed and enabled before OApsTool is called; otherwise
            // false is returned without logging a failure.
            if (!isMarketSupported(context, marketName))
            {
                return false;
            }
            result = OApsTool.launchMarketDownloadPage(context, pkgName, url, channel, extra);
        } catch (Exception e)
        {
            Logger.debug(TAG, "executeAppDownload fail", e);
        }
        return result;

    }

    /**
     * 打开浏览器
     *
     * @param context
     * @param url
     * @return 是否成功
     */
    public static final boolean launchBrowser(Context context, String url)
    {
        if (context == null)
        {
            Logger.debug(TAG, "executeBrowser with null context");
            return false;
        }
        if (TextUtils.isEmpty(url))
        {
            Logger.debug(TAG, "executeBrowserWeb with null url");
            return false;
        }
        String browserName = DefaultAppNames.getBrowserPkgName(context);
        Logger.debug(TAG, "getBrowserName=" + browserName);
        // With no default browser package the URL is not opened at all, and no chooser is shown.
        if (TextUtils.isEmpty(browserName))
        {
            return false;
        }
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The activity class name is fixed, so this only starts when the browser package
            // contains that class; otherwise startActivity throws and false is returned.
            intent.setClassName(browserName, "com.android.browser.BrowserActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e)
        {
            Log.e(TAG, "executeBrowserWeb fail", e);
            return false;
        }
    }

    /**
     * True only when the context is non-null and the package is installed and enabled; any
     * exception counts as unsupported.
     */
    private static boolean isMarketSupported(Context context, String marketPkgName)
    {
        boolean result = false;
        try
        {
            if (context != null && PackageHelper.isPackageInstalled(context, marketPkgName))
            {
                if (isMarketEnabled(context, marketPkgName))
                {
                    result = true;
                }
            }
        } catch (Exception e)
        {
            Logger.warn(TAG, "", e);
        }
        Logger.debug(TAG, "supportMarket=" + result);
        return result;
    }

    /**
     * Reads the enabled flag from the package's ApplicationInfo; a null info or an exception gives
     * false.
     */
    private static boolean isMarketEnabled(Context context, String marketPkgName)
    {
        boolean result = false;
        try
        {
            if (PackageHelper.getApplicationInfo(context, marketPkgName) != null)
            {
                result = PackageHelper.getApplicationInfo(context, marketPkgName).enabled;
            }
        } catch (Exception e)
        {
            Logger.warn(TAG, "", e);
        }
        Logger.debug(TAG, "isMarketEnabled=" + result);
        return result;
    }
}
