/*
 * Collects device state when applying a theme or lock-screen resource fails, and sends it to the
 * server through HttpRequestHelper. The path-based entry points look up a local product row by its
 * localThemePath and pass its name and package name to the full overload. That overload reads
 * available and total memory, free internal storage, the access status of four /data/theme
 * folders, the version codes of three packages and an ls listing of /data/theme. It logs all of
 * this and posts it with a callback that only logs. The stack-trace helpers turn a Throwable's
 * frames into one tab-separated string for use as exception content.
 */
package com.nearme.themespace.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.ServerClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ApplyFailReportExceptionUtil {
    protected static final String TAG = "ApplyFailReportExceptionUtil";
    public static final int EXCEPTION_TYPE_TRIAL = 1;//试用失败
    public static final String EXCEPTION_VALUE_DEFAULT = "";
    public static String mThemeKeyStr = EXCEPTION_VALUE_DEFAULT;
    public static String mExceptionKey = EXCEPTION_VALUE_DEFAULT;

    /**
     * 获取剩余的内存
     */
    private static String getAvailMemory(Context context) {// 获取android当前可用内存大小
        // Available memory comes from ActivityManager and is returned as a human-readable size
        // string rather than a raw byte count.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * 获取总内存
     */
    private static String getTotalMemory(Context context) {
        // Stays 0 if reading fails, so the report then shows a zero size rather than an error.
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // Only the first line of /proc/meminfo is read, and it is expected to be the MemTotal
            // line. For example, "MemTotal:  3825412 kB" splits into "MemTotal:", "3825412" and
            // "kB", so index 1 gives 3825412 kB, which is 3917221888 bytes.
            String line = localBufferedReader.readLine();

            //按照空格分割
            String[] arrayOfString = line.split("\\s+");
            for (String num : arrayOfString) {
                // Each token is logged at info level, with the whole line used as the log tag.
                Log.i(line, num + "\t");
            }

            //得到系统总内存，单位是KB，乘以1024转换为Byte
            initial_memory = Long.valueOf(arrayOfString[1]) * 1024;
            localBufferedReader.close();

        } catch (IOException e) {
        }

        return Formatter.formatFileSize(context, initial_memory);// Byte转换为KB或MB，内存大小规格化
    }

    /**
     * 执行cmd命令并返回操作结果
     * @param cmd 要执行的命令
     */
    private static String runShellCommand(String cmd) {
        // Returns the formatted listing on success. On any exception it returns a text naming the
        // exception instead, so the report carries the error in place of the listing.
        String formatString = "";
        String tag = "runShellCommand";
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            int c = 0, buffSize = 4096;
            char[] buffer = new char[buffSize];
            StringBuffer sb = new StringBuffer();
            // All of stdout is read before waitFor, which keeps a process with large output from
            // blocking on a full pipe. Stderr is not read.
            while ((c = br.read(buffer)) > 0) {
                sb.append(buffer, 0, c);
            }
            br.close();
            p.waitFor();
            formatString = getFormatShellCmdString(sb.toString());
        } catch (IOException e) {
            return tag + " IOException e = " + e;
        } catch (InterruptedException e) {
            return tag + " InterruptedException e = " + e;
        } catch (Exception e) {
            return tag + " Exception e = " + e;
        }

        return formatString;
    }

    /**
     * Rewrites each ls line as name, permissions, link count and owner. For example, "-rw-r--r-- 1
     * root root 12 a.png" becomes "a.png : -rw-r--r--  1  root   -> ". Lines are joined by the "
     * -> " markers with no newline, and a "total 8" header becomes "8 : total  8   -> ".
     */
    private static String getFormatShellCmdString(String oldString) {
        StringBuilder sBuilder = new StringBuilder();
        String[] lineInfo = oldString.split("\n");
        for (String lineArray : lineInfo) {
            String[] linePieceItem = lineArray.split("\\s+");
            if (linePieceItem.length > 0) {
                sBuilder.append(linePieceItem[linePieceItem.length - 1]).append(" : ");//file name
                if (0 < linePieceItem.length) {
                    sBuilder.append(linePieceItem[0]).append("  ");//permission
                }
                if (1 < linePieceItem.length) {
                    sBuilder.append(linePieceItem[1]).append("  ");//link count
                }
                if (2 < linePieceItem.length) {
                    sBuilder.append(linePieceItem[2]).append("  ");//userName
                }
                sBuilder.append(" -> ");
            }
        }
        return sBuilder.toString();
    }

    /**
     * Joins every frame of the Throwable, each followed by a tab. The message and any cause are
     * not included.
     */
    public static String getExceptionStackTrace(Throwable th) {
        StringBuilder stringBuilder = new StringBuilder();
        StackTraceElement[] stackTrace = th.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            stringBuilder.append(stackTrace[i].toString()).append("\t");
        }
        return stringBuilder.toString();
    }

    /**
     * Uses the same format, capped at stackMaxNum frames. A null Throwable yields the fixed text,
     * and a cap of zero or less yields an empty string.
     */
    public static String getExceptionStackTrace(Throwable th, int stackMaxNum) {
        if (th == null) {
            return "no exception stack";
        }
        StringBuilder stringBuilder = new StringBuilder();
        StackTraceElement[] stackTrace = th.getStackTrace();
        for (int i = 0, stackLength = Math.min(stackTrace.length, stackMaxNum); i < stackLength; i++) {
            stringBuilder.append(stackTrace[i].toString()).append("\t");
        }
        return stringBuilder.toString();
    }

    /**
     * get data/theme/ permission
     */
    public static String getDataThemeFolderPermissionInfo() {
        // The first command lists the /data/theme entry itself and the second lists its contents.
        // Both outputs, or their error texts, are concatenated without a separator.
        StringBuilder secondBuilder = new StringBuilder();
        secondBuilder.append(runShellCommand("ls -ld /data/theme"));
        secondBuilder.append(runShellCommand("ls -l /data/theme/"));
        return secondBuilder.toString();
    }

    /**
     * Status codes are 0 for missing, 2 for writable (readability is not checked), 1 for readable
     * but not writable, and -1 for neither. These same codes are sent as the four folder fields of
     * the report.
     */
    private static int getFolderStatus(String folderPath) {
        int status = 0;

        File file = new File(folderPath);
        if (!file.exists()) {
            status = 0;
        } else {
            if (file.canWrite()) {
                status = 2;
            } else if (file.canRead() && ! file.canWrite()) {
                status = 1;
            } else {
                status = -1;//不可读不可写
            }
        }
        return status;
    }

    /**
     * 应用失败时获取数据
     * @param path  本地路径
     * @param themeKeyFlag  同一次请求传过来的同一个值: -1：无该参数
     */
    public static void getPhoneStateWhenApplyFail(Context context, int resType, String path, String productKey,
                                                  String exceptionKey, int themeKeyFlag, String exceptionContent) {
        // Only resType 0 and 2 are reported; any other value returns without logging. The stored
        // product name and package name become productName and productUUID in the full overload,
        // while this method's productKey and exceptionKey pass through unchanged.
        if (resType == 0 || resType == 2) {
            LocalProductInfo productInfo = LocalThemeTableHelper.getLocalProductInfo(context, "localThemePath",
                    path);
            if (productInfo != null) {
                getPhoneStateWhenApplyFail(context, resType, productInfo.name, productInfo.packageName, 
                        productKey, exceptionKey, themeKeyFlag, exceptionContent);
            } else {
                Log.w(TAG, "getPhoneStateWhenApplyFail -- productInfo == null, path = " + path);
            }
        }
    }

    /**
     * 应用失败时获取数据
     * @param path  本地路径
     */
    public static void getPhoneStateWhenApplyFail(Context context, int resType, String path, String productKey,
                                                  String exceptionKey, String exceptionContent) {
        // Same as the overload above, except themeKeyFlag is fixed at -1 to mark that no flag was
        // passed.
        if (resType == 0 || resType == 2) {
            LocalProductInfo productInfo = LocalThemeTableHelper.getLocalProductInfo(context, "localThemePath",
                    path);
            if (productInfo != null) {
                getPhoneStateWhenApplyFail(context, resType, productInfo.name, productInfo.packageName, 
                        productKey, exceptionKey, -1, exceptionContent);
            } else {
                Log.w(TAG, "getPhoneStateWhenApplyFail -- productInfo == null, path = " + path);
            }
        }
    }

    /**
     * 应用失败时获取手机状态等数据并上报
     */
    public static void getPhoneStateWhenApplyFail(Context context, int resType, String productName, String productUUID,
                                                  String productKey, String exceptionKey, int themeKeyFlag, String exceptionContent) {
        String period = "====== getPhoneStateWhenApplyFail  =======";
        // The client id is what the report's imei field carries, and userToken is always sent
        // empty.
        String imei = ClientIdUtils.getClientId(context);
        String userToken = "";
        HttpRequestHelper mHttpRequestHelper = new HttpRequestHelper(context);

        // Sent as "available / total", with both values as formatted sizes.
        String memInfo = getAvailMemory(context) + " / " + getTotalMemory(context);
        String fileSysInfo = Formatter.formatFileSize(context, FileUtil.getAvailableInternalMemorySize());//剩余空间

        //check system folder can be write and read, 0 : not_exist; -1 : not_defined, 1: can_only_look; 2 : can_look_and_write;
        int themeFolderStatus;//data/theme/
        int lockFolderStatus;//data/theme/lock/
        int widgetFolderStatus;//data/theme/widget/
        int ibimuyuFolderStatus;//data/theme/ibimuyu/

        themeFolderStatus = getFolderStatus("/data/theme/");
        lockFolderStatus = getFolderStatus("/data/theme/lock/");
        widgetFolderStatus = getFolderStatus("/data/theme/widget/");
        ibimuyuFolderStatus = getFolderStatus("/data/theme/ibimuyu/");

        // Null name and package become empty strings for the request, while the log below prints
        // the raw values.
        String productNameTemp = productName == null ? "" : productName;//产品名
        String productUUIDTemp = productUUID == null ? "" : productUUID;//产品包名

        //3 数据目录权限情况; 4 ui引擎版本; 5 锁屏引擎版本
        String uiEngineVersionCode = "ThemeSpacelib version: "
                + ApkUtil.getVersionCode(context, "com.nearme.themespacelib")//ThemeSpacelib
                + "; UIEngine version:" + ApkUtil.getVersionCode(context, "com.calvofen.uiengine")
                + "; enginelock version: " + ApkUtil.getVersionCode(context, "com.calvofen.enginelock")//ColorLockEngineVersion
                + "; data/theme file permisson info: " + ApplyFailReportExceptionUtil.getDataThemeFolderPermissionInfo();
        // Merges exceptionKey, the flag and the version and permission text into one field, for
        // example "k1; themeKeyFlag: -1; ThemeSpacelib version: ...".
        String exceptionKeyTemp = exceptionKey + "; " + "themeKeyFlag: " + themeKeyFlag + "; " + uiEngineVersionCode;

        String mobile = SystemUtility.getModel();//手机型号

        // The path overloads pass only 0 or 2. A value of 0 is sent as 1, and 2 stays 2 with
        // productKey replaced by a fixed lock-type text. A direct call with any other resType
        // sends it unchanged.
        if (resType == 0) {
            resType = 1;
        } else if (resType == 2) {
            resType = 2;
            productKey = "it's lock type, no productKey!!";
        }

        Log.w(TAG, period + "\nimei = " + imei + "\n, userToken = " + userToken
                + "\n, memInfo = " + memInfo + "\n, fileSysInfo = " + fileSysInfo + "\n, themeFolderStatus = " + themeFolderStatus
                + "\n, lockFolderStatus = " + lockFolderStatus + "\n, widgetFolderStatus = " + widgetFolderStatus + "\n, ibimuyuFolderStatus = " + ibimuyuFolderStatus
                + "\n, mobile = " + mobile+ "\n, resType = " + resType + "\n, productName = " + productName + "\n, productUUID = " + productUUID
                + "\n, productKey = " + productKey + "\n, exceptionKey = " + exceptionKeyTemp + "\n, exceptionContent = " + exceptionContent);
        // The request finishes asynchronously through the callback. Both its success and failure
        // branches only log, and nothing is retried here.
        mHttpRequestHelper.getApplyFailException(imei, userToken, memInfo, fileSysInfo, productNameTemp, productUUIDTemp, productKey, resType
                , themeFolderStatus, lockFolderStatus, widgetFolderStatus, ibimuyuFolderStatus, exceptionKeyTemp, exceptionContent, mobile, new ServerClient.ExcuteFinish() {
            @Override
            public void finish(Object respone) {
                Log.d(TAG, "send apply fail exception info success");
            }

            @Override
            public void onFailed(int i) {
                Log.d(TAG, "send apply fail exception info fail");
            }
        });
    }
}
