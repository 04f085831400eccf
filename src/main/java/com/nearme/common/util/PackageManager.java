/*
 * Answers package-manager questions for other apps and this one: whether a package is installed,
 * its version name and code, how to launch it, how to pass an APK file to the system installer and
 * how to disable one of this app's components. Most methods use the application context from
 * AppUtil.getAppContext(); getGameVersionName and openGame use the Context passed in. Failures are
 * caught, so callers get false, null, an empty string or no action instead of an exception. The
 * platform type shares this class's simple name, so it is written fully qualified.
 */
package com.nearme.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

public class PackageManager {
    public static final int APP_INSTALL_AUTO = 0;
    public static final int APP_INSTALL_INTERNAL = 1;
    public static final int APP_INSTALL_EXTERNAL = 2;
    public static final int APP_INSTALL_FAILED_SECURITY = -10;

    /**
     * True only when getPackageInfo finds the package; a null name or a NameNotFoundException
     * leaves the result false.
     */
    public static boolean isApkHasInstalled(String pkgName){
        boolean hasInstalled = false;
        if(pkgName != null){
            android.content.pm.PackageManager mPackageManager = AppUtil.getAppContext().getPackageManager();
            try{
                PackageInfo pminfo = mPackageManager.getPackageInfo(pkgName, 0);
                if(pminfo != null){
                    hasInstalled = true;
                }
            }catch (android.content.pm.PackageManager.NameNotFoundException e) {

            }
        }
        return hasInstalled;
    }
    
    public static boolean isApkHasInstalled(String pkgName, int versionCode){
        if(pkgName != null){
            android.content.pm.PackageManager pm = AppUtil.getAppContext().getPackageManager();
            try {
                PackageInfo pminfo = pm.getPackageInfo(pkgName, 0);
                int versionCode2 = pminfo.versionCode;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * @return null if not found
     */
    public static String[] getGameVersionName(Context context, String pkgName){
        String[] versions = null;
        if(pkgName != null){
            android.content.pm.PackageManager mPackageManager = context.getPackageManager();
            try{
                PackageInfo pminfo = mPackageManager.getPackageInfo(pkgName, 0);
                if(pminfo != null){
                    String versionName = pminfo.versionName;
                    int versionCode = 0;
                    // The method returns {versionName, versionCode as text}, or null on a null
                    // name or any lookup error. For this one package the code is divided by 10
                    // with integer division, so 80300 becomes "8030"; other packages report
                    // versionCode unchanged.
                    if("com.nearme.gamecenter".equals(pkgName)){
                        versionCode = pminfo.versionCode / 10;
                    }else{
                        versionCode = pminfo.versionCode;
                    }
                    versions = new String[2];
                    versions[0] = versionName;
                    versions[1] = String.valueOf(versionCode);
                }
            }catch (Exception e) {
            }
        }
        return versions;
    }

    public static void openGame(Context context, String pkgName){
        android.content.pm.PackageManager mPackageManager = context.getPackageManager();
        try{
            if(mPackageManager != null && pkgName != null){
                //使用包名打开应用
                if(!TextUtils.isEmpty(pkgName)){
                    Intent intent = new Intent();
                    // getLaunchIntentForPackage returns null for a package with no launchable
                    // activity, and then nothing is started.
                    intent = mPackageManager.getLaunchIntentForPackage(pkgName);
                    if(intent != null){
                        // NEW_TASK is needed because the given Context need not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("key_launch_from_ogc", true);
                        context.startActivity(intent);
                    }
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getGameVersion(String pkgName){
        // The result stays "" when the package is missing or any error occurs, and it may be null
        // if the package declares no version name.
        String version = "";
        android.content.pm.PackageManager mPackageManager =	AppUtil.getAppContext().getPackageManager();
        try {
            try {
                PackageInfo pminfo = mPackageManager.getPackageInfo(pkgName, android.content.pm.PackageManager.GET_ACTIVITIES);
                if(pminfo != null){
                    version = pminfo.versionName;
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {

        }
        return version;
    }

    /**
     * 普通安装方法
     *
     * @param resFile
     */
    public static void tryNormalInstall(File resFile) {
        Intent mIntent = new Intent("android.intent.action.VIEW");
        mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri mData = Uri.fromFile(resFile);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            mData = FileProvider.getUriForFile(AppUtil.getAppContext(),
                    AppUtil.getPackageName(AppUtil.getAppContext()) + ".fileprovider", resFile);
        }
        String mType = "application/vnd.android.package-archive";
        mIntent.setDataAndType(mData, mType);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppUtil.getAppContext().startActivity(mIntent);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 禁用指定的应用组件（不杀死应用）
     */
    public static void disableAppComponent(Class cls) {
        android.content.pm.PackageManager pm = AppUtil.getAppContext().getPackageManager();
        try {
            ComponentName com = new ComponentName(AppUtil.getAppContext(), cls);
            // DONT_KILL_APP keeps this process running; the disabled state persists until it is
            // changed, and any exception is ignored.
            pm.setComponentEnabledSetting(com, android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    android.content.pm.PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
        }
    }
}
