/*
 * Static helpers for an ad SDK covering screen metrics, time formatting, package and process
 * lookups, network state, hashing, gzip, string keying, file checks and endpoint selection. Most
 * methods are independent and return an empty string, null, false or a sentinel instead of
 * throwing. Shared state is limited to the cached screen sizes (filled lazily by
 * initScreenMetrics), the lock-guarded init interval, and the public brand field that steers
 * getBrandName and both endpoint getters. Ad file paths come from an MD5 hex of the resource path
 * plus its parsed suffix. File checks reuse getFileMd5, and the DES helpers derive their key
 * through getUtf8Bytes and swapAdjacentBytes.
 */
package com.oppo.acs.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.nearme.instant.router.callback.Callback;
import com.oppo.acs.activity.AdWebActivity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.oppo.acs.st.STManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class AcsUtils {
    private static final String LOG_TAG = "r";

    /**
     * Mutable brand string set from outside; empty or null makes getBrandName and both endpoint
     * getters use their default branch, and comparisons against it ignore case.
     */
    public static String brand = null;

    /**
     * 初始化间隔，默认5分钟
     */
    private static final int DEFAULT_INIT_INTERVAL = 5 * 60;
    /**
     * salt value for MD5 calculation
     */
    private static final String ADS_SALT = "ADS";
    /**
     * digest algorithm name
     */
    private static final String MD5_ALGORITHM = "MD5";
    /**
     * Chunk size for every stream copy, gzip loop and file digest in this class.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Read/write lock guarding initInterval, so many readers can call getInitInterval at once
     * while setInitInterval gets exclusive access.
     */
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Lock is taken inside the try, so the finally unlock runs only after a successful lock call
     * on the normal path; the value defaults to 300 (5 * 60).
     */
    public static int getInitInterval() {
        try {
            lock.readLock().lock();
            Logger.debug(LOG_TAG, "getInitInterval=" + initInterval);
            return initInterval;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Interval read and written only under lock; starts at DEFAULT_INIT_INTERVAL and is replaced
     * as-is by setInitInterval with no range check.
     */
    private static int initInterval = DEFAULT_INIT_INTERVAL;

    /**
     * Zero means not yet measured, so the first call fills all three cached sizes via
     * initScreenMetrics and later calls return the cached width without touching the
     * WindowManager.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth != 0) {
            return screenWidth;
        }
        initScreenMetrics(context);
        return screenWidth;
    }

    /**
     * Treats the argument as dp despite its name and rounds half up by adding 0.5 before
     * truncation; for example 10 at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * @return try to get the appVerCode, -1 if failed to get
     */
    public static int getAppVersionCode(Context context, String pkgName) {
        // Starts at -1 so a null context, empty package name or NameNotFoundException all return
        // -1, which isValidTargetUrl then compares against its version range.
        int versionCode = -1;
        PackageManager pm = getPackageManager(context);
        if (pm != null && !isEmpty(pkgName)) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                versionCode = packageInfo.versionCode;
                Logger.debug(LOG_TAG, "versionCode:" + versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn(LOG_TAG, "getAppVersionCode", e);
            }
        }
        return versionCode;
    }

    /**
     * get today's time millis at the given hour and minute
     *
     */
    public static long getTimeOfDayMillis(int hour, int minute) {
        // Keeps today's date in the default time zone and replaces hour, minute and second; the
        // millisecond field is not reset, so it carries the current clock's milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Builds yyyy-MM-dd HH:mm:ss in the default time zone; the pad helpers add a leading zero to
     * single digits, and padMonth also shifts the zero-based month.
     */
    public static String formatTime(long inMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(inMillis);
        StringBuilder builder = new StringBuilder();
        builder.append(calendar.get(Calendar.YEAR)).append("-");
        builder.append(padMonth(calendar.get(Calendar.MONTH))).append("-");
        builder.append(padDay(calendar.get(Calendar.DAY_OF_MONTH))).append(" ");
        builder.append(padTime(calendar.get(Calendar.HOUR_OF_DAY))).append(":");
        builder.append(padTime(calendar.get(Calendar.MINUTE))).append(":");
        builder.append(padTime(calendar.get(Calendar.SECOND)));

        return builder.toString();
    }

    /**
     * Linear scan of the running app processes; returns "" when the manager, the process list or a
     * matching pid is missing.
     */
    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager manager = getActivityManager(context);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    /**
     * Splits the given string(str param) at the specified delimiters(delimiter param)
     */
    public static List<String> splitString(String str, String delimiter) {
        // StringTokenizer treats each character of delimiter as a separator and drops empty
        // tokens, so "a,,b" with "," yields [a, b]; returns null rather than an empty list when
        // either argument is empty.
        List<String> arrayList = null;
        if (!isEmpty(str) && !isEmpty(delimiter)) {
            arrayList = new ArrayList<String>();
            StringTokenizer newst = new StringTokenizer(str, delimiter);

            while (newst.hasMoreTokens()) {
                arrayList.add(newst.nextToken());
            }
        }

        return arrayList;
    }

    /**
     * @return null if the `json` is null
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        // Returns null for a null object or a null keys iterator; otherwise the map holds only
        // keys whose values are present and not JSON null.
        if (json == null) {
            return null;
        }

        Iterator<String> keysIter = json.keys();
        if (keysIter == null) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();

        while (keysIter.hasNext()) {
            String key = keysIter.next();
            // getString turns a non-string value into its text form; a key whose conversion throws
            // is logged and skipped, so the map can hold fewer entries than the object.
            if (json.has(key) && !json.isNull(key)) {
                try {
                    String value = json.getString(key);
                    map.put(key, value);
                } catch (JSONException e) {
                    Logger.warn(LOG_TAG, "", e);
                }
            }
        }
        return map;
    }

    /**
     * Takes the write lock, so the update waits until no reader holds the read lock.
     */
    public static void setInitInterval(int interval) {
        try {
            lock.writeLock().lock();
            initInterval = interval;
            Logger.debug(LOG_TAG, "setInitInterval= " + initInterval);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static void requestMacroUrl(Context context, String product, String version,
                                       String url, Callback listener, String tag) {
        try {
            // 预先替换 url 中的宏
            url = STManager.getInstance().macroReplaceUrl(context, url);
            // Macros are replaced before the request so the loader gets a concrete URL; any
            // exception from either step is logged and swallowed, leaving the callback uncalled
            // from here.
            AdLoader2.request(context, product, version, url, listener, "10004",
                    tag);
        } catch (Exception e) {
            Logger.warn(LOG_TAG, "", e);
        }
    }

    /**
     * Does nothing when context is null or url is empty.
     */
    public static void openAdWebActivityWithEvents(Context context, String url,
                                                   String transparentTitle,
                                                   Map<String, String> eventMap) {
        if (context != null && !isEmpty(url)) {
            Intent intent = new Intent(context, AdWebActivity.class);
            // NEW_TASK is needed because the context may not be an Activity, and
            // EXCLUDE_FROM_RECENTS keeps the web page out of the recents list.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            // 预先替换 url 中的宏
            url = STManager.getInstance().macroReplaceUrl(context, url);
            intent.putExtra("H5_LOAD_URL", url);
            intent.putExtra("TRANSPARENT", transparentTitle);
            // Event map is wrapped in a holder object so it can be attached as a single extra
            // alongside the URL and title flag.
            AdWebActivity.EventMapHolder eventMapHolder = new AdWebActivity.EventMapHolder();
            eventMapHolder.setEventMap(eventMap);
            intent.putExtra("EVENT_MAP", eventMapHolder);
            context.startActivity(intent);
        }
    }

    /**
     * Looks the component up with GET_META_DATA; a missing component raises NameNotFoundException,
     * which maps to false, as do a null context or name.
     */
    private static boolean isServiceExists(Context context, ComponentName componentName) {
        if (context != null && componentName != null) {
            PackageManager packageManager = getPackageManager(context);
            if (packageManager != null) {
                try {
                    ServiceInfo info = packageManager.getServiceInfo(componentName,
                            PackageManager.GET_META_DATA);
                    return info != null;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * @return true if the cptOrEffectFilePath does not exceed the max memory * 1/5
     */
    public static boolean isFileSizeWithinMemory(Context context, File cptOrEffectFilePath) {
        // Compares the file's length in bytes against one fifth of the app heap limit from
        // getMemoryLimit; a missing file has length 0 and therefore passes.
        if (context != null && cptOrEffectFilePath != null) {
            int memoryLimit = getMemoryLimit(context);
            Logger.debug(LOG_TAG, "memorySize=" + memoryLimit);

            long fileSize = cptOrEffectFilePath.length();
            Logger.debug(LOG_TAG, "fileSize=" + fileSize);

            return fileSize <= memoryLimit;
        }

        return false;
    }

    /**
     * Asks whether appPkgName itself holds the permission, not the calling app; any null or empty
     * input yields false.
     */
    public static boolean hasPermission(Context context, String permission, String appPkgName) {
        PackageManager pm = getPackageManager(context);
        return pm != null
                && !isEmpty(permission)
                && !isEmpty(appPkgName)
                && (PackageManager.PERMISSION_GRANTED
                == pm.checkPermission(permission, appPkgName));

    }

    /**
     * 判断跳转目标是否有效：类型为 "23"/"24" 时校验目标应用的版本范围，"24" 时目标为当前应用
     *
     * @param context         上下文对象
     * @param locationType    点击类型
     * @param targetPkg       跳转的目标包名
     * @param minTargetAppVer 目标应用的最低 versionCode
     * @param maxTargetAppVer 目标应用的最高 versionCode
     * @return 是否有效
     */
    public static boolean isValidTargetUrl(Context context, String
            locationType, String targetPkg, int minTargetAppVer, int maxTargetAppVer) {
        // Starts true, so a null context or empty locationType counts as valid.
        boolean isValid = true;
        if (context != null && !isEmpty(locationType)) {
            if ("23".equals(locationType)
                    || "24".equals(locationType)) {
                Logger.debug(LOG_TAG, "TYPE_CODE_JUMP_PAGE_BETWEEN_APP or TYPE_CODE_JUMP_PAGE_IN_SELF_APP");
                // Type "24" ignores the passed package and checks the current app's own version
                // instead.
                if ("24".equals(locationType)) {
                    targetPkg = getPackageName(context);
                }

                Logger.debug(LOG_TAG, "target pkg name=" + (targetPkg != null ? targetPkg : "null"));

                if (!isEmpty(targetPkg)) {
                    int currentAppVer = getAppVersionCode(context, targetPkg);
                    Logger.debug(LOG_TAG, "minAppVer=" + minTargetAppVer + ",appVer=" + currentAppVer + ",maxAppVer=" + maxTargetAppVer);
                    // Both bounds are inclusive; for min 100, max 200 and installed version 150
                    // the target is valid, while an absent package yields -1 and fails any
                    // non-negative minimum.
                    if (minTargetAppVer <= currentAppVer
                            && currentAppVer <= maxTargetAppVer) {
                        isValid = true;
                    } else {
                        isValid = false;
                    }
                } else {
                    isValid = false;
                }
            } else {
                // Location types other than "23" and "24" are accepted without any version check.
                isValid = true;
                Logger.debug(LOG_TAG, "not TYPE_CODE_JUMP_PAGE_BETWEEN_APP or TYPE_CODE_JUMP_PAGE_IN_SELF_APP,valid target url.");
            }
        }
        Logger.debug(LOG_TAG, "isValidTargetUrl=" + isValid);
        return isValid;
    }

    public static boolean isTableSqlContains(SQLiteDatabase database, String tableName,
                                             String key) {
        if (database == null || isEmpty(tableName) || isEmpty(key)) {
            return false;
        }
        // Reads the stored CREATE statement for the table from sqlite_master, with the name bound
        // as a query argument.
        String sql = "select sql from sqlite_master " +
                "where type = 'table' and name = ?";
        String createSql = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{tableName});
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("sql");
                createSql = cursor.getString(index);
            }
        } catch (Exception e) {
            Logger.debugError(LOG_TAG, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Plain substring test on the CREATE text, so key "id" also matches a column named "uid";
        // a missing table or query error gives false.
        return (createSql != null && createSql.contains(key));
    }

    /**
     * Whitespace-only strings count as empty, so "  " returns true.
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        return "".equals(str.trim());
    }

    public static boolean filterAdEntity(String adEntityInfo, IAdEntityFilter iAdEntityFilter) {
        // Defaults to true: empty entity info or a null filter lets the entity through.
        boolean result = true;
        if (!isEmpty(adEntityInfo)) {
            if (iAdEntityFilter != null) {
                Logger.debug(LOG_TAG, "iAdEntityFilter!=null.");
                // 有过滤器
                boolean filterResult = iAdEntityFilter.filter(parseJsonToMap(adEntityInfo));
                // A JSON parse failure hands a null map to the filter, whose verdict is then used
                // as-is.
                if (filterResult) {
                    Logger.debug(LOG_TAG, "iAdEntityFilter filter true.");
                    result = true;
                } else {
                    Logger.debug(LOG_TAG, "iAdEntityFilter filter false.");
                    result = false;
                }
            } else {
                Logger.debug(LOG_TAG, "iAdEntityFilter=null!!!");
            }
        }
        Logger.debug(LOG_TAG, "filterAdEntity=" + result);
        return result;
    }

    /**
     * A fileLength of -1 skips the length check; otherwise any length mismatch rejects the file
     * before the more expensive MD5 pass.
     */
    public static boolean isFileValid(String filePath, String fileMd5, long fileLength) {
        Logger.debug(LOG_TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null")
                + ",fileMd5=" + (fileMd5 != null ? fileMd5 : "null") + ",length=" + fileLength);
        boolean isValid = false;
        if (!isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {

                if (-1 != fileLength && fileLength != file.length()) {
                    isValid = false;
                    Logger.debug(LOG_TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null")
                            + ",length !=file.length,invalid file,length=" + fileLength
                            + ",file.length=" + file.length());
                } else {
                    Logger.debug(LOG_TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null")
                            + ",length=file.length.");
                    // both length not set or both equals, we will perform md5
                    // check for file integrity verification if there is md5 set

                    if (!isEmpty(fileMd5)) {
                        // Compares against getFileMd5, which yields lowercase hex, so an expected
                        // hash in uppercase will not match; a read failure returns null and
                        // compares unequal.
                        isValid = fileMd5.equals(getFileMd5(filePath));
                        if (isValid) {
                            Logger.debug(LOG_TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null")
                                    + ",md5=file.getMd5,valid file!!!");
                        } else {
                            Logger.debug(LOG_TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null")
                                    + ",md5!=file.getMd5,invalid file!!!");
                        }
                    } else {
                        // With no expected MD5, a file that exists and passes the length rule is
                        // accepted.
                        isValid = true;
                        Logger.debug(LOG_TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null")
                                + ",file md5 is null,valid file!!!");
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * read the input stream
     *
     * @param inStr the input stream
     * @return byte[] the read result is stored in the byte array, or null reading error
     */
    public static byte[] readStream(InputStream inStr) {
        // Reads until end of stream and returns the whole content; the stream is not closed here,
        // so the caller keeps ownership, and any read error returns null.
        if (inStr == null) {
            return null;
        }
        try {
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while (-1 != (len = inStr.read(buffer))) {
                outstream.write(buffer, 0, len);
            }
            return outstream.toByteArray();
        } catch (Exception e) {
            Logger.warn(LOG_TAG, "", e);
        }
        return null;
    }

    /**
     * Swap bytes with adjacent partners. I.e. if we started with [ 0 1 2 3 ],
     * we end with [ 1 0 3 2 ]. If there is an odd number of bytes, the last byte is left as-is.
     */
    public static byte[] swapAdjacentBytes(byte[] bytes) {
        // We trim odd sized array by one
        int length = bytes.length % 2 == 0 ? bytes.length : bytes.length - 1;

        // Swaps in place and returns the same array, so the caller's array is modified; for [0 1
        // 2] the result is [1 0 2], since the length is trimmed to 2 for an odd size.
        for (int i = 0; i < length; i += 2) // +=2 => for each pair...
        {
            final byte val = bytes[i];
            bytes[i] = bytes[i + 1];
            bytes[i + 1] = val;
        }
        return bytes;
    }

    // cached screen size in pixels
    public static int screenWidth;
    /**
     * Cached default-display height in pixels; zero means not yet measured.
     */
    public static int screenHeight;
    //getScreenRealHeight可获取真实屏幕高度，包含导航栏的高度
    public static int screenRealHeight;

    /**
     * Synchronized, as is initScreenMetrics, so concurrent first calls measure one after the other
     * rather than in parallel.
     */
    public static synchronized int getScreenHeight(Context context) {
        if (screenHeight != 0) {
            return screenHeight;
        }
        initScreenMetrics(context);
        return screenHeight;
    }

    /**
     * Inverse of dpToPx with the same half-up rounding; 100 px at density 2.75 gives 36.36 + 0.5,
     * which truncates to 36.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将当前时间转换为yyyyMMdd形式的字符串
     *
     * @return
     */
    public static String getDateString() {
        // Produces yyyyMMdd from the current clock in the default time zone; padMonth adds one to
        // the zero-based month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar.get(Calendar.YEAR) + padMonth(calendar.get(Calendar.MONTH)) +
                padDay(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Adds a leading zero for values 0 to 9, so 7 becomes "07" and 12 stays "12"; negatives are
     * left unpadded.
     */
    private static String padTime(int timeValue) {
        return (0 <= timeValue && timeValue < 10) ? "0" + String.valueOf(timeValue) : String.valueOf(timeValue);
    }

    /**
     * @return try to get the versionName, "" if failed to get
     */
    public static String getAppVersionName(Context context, String pkgName) {
        // Returns "" rather than null when the package is missing or has no version name.
        String versionName = null;
        PackageManager pm = getPackageManager(context);
        if (pm != null && !isEmpty(pkgName)) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                versionName = packageInfo.versionName;
                Logger.debug(LOG_TAG, "versionName:" + versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn(LOG_TAG, "getAppVersionName:", e);
            }
        }
        if (versionName != null) {
            return versionName;
        }
        return "";
    }

    /**
     * Same as isFileValid without the length step: an existing file passes when no MD5 is given,
     * otherwise only when the lowercase hex digest matches exactly.
     */
    public static boolean isFileMd5Valid(String filePath, String fileMd5) {
        Logger.debug(LOG_TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null")
                + ",fileMd5=" + (fileMd5 != null ? fileMd5 : "null"));
        boolean isValid = false;
        if (!isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // perform md5 check for file integrity verification if there is md5 set
                if (!isEmpty(fileMd5)) {
                    isValid = fileMd5.equals(getFileMd5(filePath));
                    if (isValid) {
                        Logger.debug(LOG_TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null")
                                + ",md5=file.getMd5,valid file!!!");
                    } else {
                        Logger.debug(LOG_TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null")
                                + ",md5!=file.getMd5,invalid file!!!");
                    }
                } else {
                    isValid = true;
                    Logger.debug(LOG_TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null")
                            + ",file md5 is null,valid file!!!");
                }
            }
        }
        return isValid;
    }

    /**
     * read the input stream
     *
     * @param inStr the input stream
     * @return byte[] the read result is stored in the byte array, or null reading error
     */
    public static byte[] readStreamToBytes(InputStream inStr) {
        // Same behaviour as readStream: the whole stream is buffered in memory, the stream is left
        // open, and a read error returns null.
        if (inStr == null) {
            return null;
        }
        try {
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while (-1 != (len = inStr.read(buffer))) {
                outstream.write(buffer, 0, len);
            }
            return outstream.toByteArray();
        } catch (Exception e) {
            Logger.warn(LOG_TAG, "", e);
        }
        return null;
    }

    /**
     * 将string 转换为 utf-8 编码的字节数组
     *
     * @param str the String that wants to convert to utf-8 bytes .
     * @return byte array
     */
    public static byte[] getUtf8Bytes(String str) {
        try {
            // A null string gives an empty array rather than throwing.
            return str != null ? str.getBytes("UTF-8") : new byte[0];
        } catch (UnsupportedEncodingException e) {
            try {
                // Fallback path uses writeUTF, which writes modified UTF-8 after a two-byte length
                // prefix; the prefix is dropped by copying from offset 2, and the bytes match
                // standard UTF-8 except for the null character and supplementary characters.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeUTF(str);
                byte[] jbyte = baos.toByteArray();
                baos.close();
                dos.close();
                byte[] newjbyte = new byte[jbyte.length - 2];

                System.arraycopy(jbyte, 2, newjbyte, 0, newjbyte.length);
                return newjbyte;
            } catch (IOException ioe) {
                return new byte[0];
            }
        }
    }

    /**
     * gzip 压缩数据
     * @param data byte[]
     * @return byte[]
     */
    public static byte[] gzipCompress(byte[] data) {
        // Null or empty input returns a zero-length array rather than a gzip header.
        if (data == null || data.length == 0) {
            return "".getBytes();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        GZIPOutputStream gzip = null;
        try {
            // Each chunk is flushed after writing, so compressed data reaches the byte buffer as
            // the loop goes.
            gzip = new GZIPOutputStream(out);
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            while ((len = is.read(buf)) > 0) {
                gzip.write(buf, 0, len);
                gzip.flush();
            }
        } catch (IOException e) {
            Logger.debugError(LOG_TAG, "", e);
        } finally {
            // gzip.close writes the gzip trailer; it runs before out.toByteArray below, which is
            // what makes the returned bytes a complete stream.
            try {
                is.close();
                if (gzip != null) {
                    gzip.close();
                }
                out.close();
            } catch (IOException e) {
                Logger.debugError(LOG_TAG, "", e);
            }
        }
        // After an IOException in the loop the partial output is still returned rather than null.
        return out.toByteArray();
    }

    /**
     * A failed reflective read leaves this zero, so every call retries initScreenMetrics until it
     * succeeds.
     */
    public static int getScreenRealHeight(Context context) {
        if (screenRealHeight != 0) {
            return screenRealHeight;
        }
        initScreenMetrics(context);
        return screenRealHeight;
    }

    /**
     * Uses scaledDensity, which includes the user's font scale; 42 px at scaledDensity 3.0 gives
     * 14 + 0.5, truncated to 14.
     */
    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 将当前时间转换为yyyyMMdd，返回long型值
     *
     * @return
     */
    public static long getDateAsLong() {
        // Builds the yyyyMMdd text and parses it, so a month index 2 on day 5 gives a value ending
        // in 0305; a parse failure leaves 0.
        long date = 0;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        try {
            String dateString = calendar.get(Calendar.YEAR) +
                    padMonth(calendar.get(Calendar.MONTH)) +
                    padDay(calendar.get(Calendar.DAY_OF_MONTH));
            date = Long.parseLong(dateString);
        } catch (Exception e) {
            Logger.warn(LOG_TAG, "", e);
        }
        return date;
    }

    private static String padMonth(int month) {
        // Calendar months are zero-based, so index 0 becomes "01" and index 11 becomes "12".
        month += 1;
        return (0 < month && month < 10) ? "0" + String.valueOf(month) : String.valueOf(month);
    }

    /**
     * Empty input and any cipher failure both return "", so an empty result is ambiguous; the key
     * is derived fresh from getSecretKey on each call.
     */
    public static String encrypt(String raw) {
        if (!isEmpty(raw)) {
            String secretKey = getSecretKey();
            try {
                return CryptoUtils.desEncrypt(raw, secretKey);
            } catch (Exception e) {
                Logger.error(LOG_TAG, "desEncrypt", e);
            }
        }
        return "";
    }

    private static String md5WithKey(String string, String key) {
        String hashKey = "";
        try {
            MessageDigest md = MessageDigest.getInstance(MD5_ALGORITHM);
            byte[] hash = md.digest(string.getBytes("UTF-8"));
            // The digest is treated as a positive number and printed in base 16, which drops
            // leading zero digits; the loop below pads back to 32 characters, and the digest is
            // computed over the UTF-8 bytes of string.
            BigInteger bi = new BigInteger(1, hash);
            hashKey = bi.toString(16);
            // pad with leading zeros, BigInteger drops them
            while (hashKey.length() < 32) {
                hashKey = "0" + hashKey;
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "", e);
        }
        return hashKey;
    }

    /**
     * Requires both a granted per-package permission named after the package and a declared
     * service component in that package; both checks go through the PackageManager.
     */
    public static boolean isAcsServiceInstalled(Context context, String appPkgName) {
        if (context == null || isEmpty(appPkgName)) {
            return false;
        }
        String permission = appPkgName + ".permission.ACS_SERVICE";
        if (hasPermission(context, permission, appPkgName)) {
            ComponentName componentName =
                    new ComponentName(appPkgName, "com.oppo.acs.service.AdService");
            return isServiceExists(context, componentName);
        }
        return false;
    }

    /**
     * gzip 解压缩数据
     *
     * @param data byte[]
     * @return byte[]
     */
    public static byte[] gzipDecompress(byte[] data) {
        // Null or empty input returns null, unlike gzipCompress, which returns an empty array.
        if (data == null || data.length == 0) {
            return null;
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ByteArrayInputStream is = new ByteArrayInputStream(data);

        GZIPInputStream gzip = null;
        try {
            gzip = new GZIPInputStream(is);
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            // Loop ends on read returning 0 or -1, copying the inflated bytes into the output
            // buffer.
            while ((len = gzip.read(buf)) > 0) {
                os.write(buf, 0, len);
                os.flush();
            }
        } catch (IOException e) {
            Logger.debugError(LOG_TAG, "", e);
            // Malformed or truncated gzip data makes read throw, and the method returns null after
            // the finally block closes the streams.
            return null;
        } finally {
            try {
                is.close();
                if (gzip != null) {
                    gzip.close();
                }
                os.close();
            } catch (IOException e) {
                Logger.debugError(LOG_TAG, "", e);
            }
        }

        // Returns the whole inflated content held in memory.
        return os.toByteArray();
    }

    /**
     * Inverse of pxToSp using scaledDensity with half-up rounding; 14 sp at 3.0 gives 42.5,
     * truncated to 42.
     */
    public static int spToPx(Context context, float spValue) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * get the processId by processName
     *
     * @param context context
     * @return the processId, Integer.MIN_VALUE if failed to get
     */
    public static int getPidByProcessName(Context context, String processName) {
        // Matches the process name ignoring case and returns the first hit; Integer.MIN_VALUE
        // signals no manager, no list or no match.
        final ActivityManager manager = getActivityManager(context);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes == null) {
                return Integer.MIN_VALUE;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equalsIgnoreCase(processName)) {
                    return process.pid;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Every helper here that reads the current time goes through this method, so they all share
     * one clock source.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Pads days 1 to 9 with a leading zero.
     */
    private static String padDay(int day) {
        return (0 < day && day < 10) ? "0" + String.valueOf(day) : String.valueOf(day);
    }

    /**
     * Returns "" for a null context instead of throwing.
     */
    public static String getPackageName(Context context) {
        if (context != null) {
            return context.getPackageName();
        }
        return "";
    }

    /**
     * Mirrors encrypt with the same derived key; "" results from empty input or any failure.
     */
    public static String decrypt(String dec) {
        if (!isEmpty(dec)) {
            String secretKey = getSecretKey();
            try {
                return CryptoUtils.desDecrypt(dec, secretKey);
            } catch (Exception e) {
                Logger.error(LOG_TAG, "desDecrypt", e);
            }
        }

        return "";
    }

    /**
     * @param stringToHex 待计算的字节
     * @return MD5 的十六进制表示
     */
    private static String md5Hex(byte[] stringToHex) {
        // Masks each byte to 0..255 and pads values below 0x10, giving two lowercase hex digits
        // per byte and 32 characters for MD5.
        String result;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = messageDigest.digest(stringToHex);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                int digest = digestBytes[i] & 0xFF;
                if (digest < 0x10) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(digest));
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.warn(LOG_TAG, "", e);
            result = "";
        }
        return result;
    }

    /**
     * 将当前时间转换为yyyy-MM-dd HH:mm:ss形式的字符串
     *
     * @return
     */
    public static String getDateTimeString() {
        // Same yyyy-MM-dd HH:mm:ss layout as formatTime, but for the current clock.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar.get(Calendar.YEAR) + "-" + padMonth(calendar.get(Calendar.MONTH)) + "-" +
                padDay(calendar.get(Calendar.DAY_OF_MONTH)) + " " +
                padTime(calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                padTime(calendar.get(Calendar.MINUTE)) + ":" +
                padTime(calendar.get(Calendar.SECOND));
    }

    /**
     * Result is always 32 lowercase hex characters on success and "" on a digest failure.
     */
    public static String md5Salted(String string) {
        return md5WithKey(string, ADS_SALT);
    }

    /**
     * Same launch as openAdWebActivityWithEvents, but with only the macro-replaced URL and no
     * title flag or event map.
     */
    public static void openWebPage(Context context, String pageUrl) {
        if (context != null && !isEmpty(pageUrl)) {
            Intent intent = new Intent(context, AdWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            // 预先替换 url 中的宏
            pageUrl = STManager.getInstance().macroReplaceUrl(context, pageUrl);
            intent.putExtra("H5_LOAD_URL", pageUrl);
            context.startActivity(intent);
        }
    }

    /**
     * @param context
     * @return 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        // True only when an active network exists and reports CONNECTED; any exception becomes
        // false.
        try {
            ConnectivityManager cm = getConnectivityManager(context);
            if (cm != null) {
                if (cm != null) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        if (NetworkInfo.State.CONNECTED == info.getState()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Get an MD5 hash from bytes.
     */
    private static byte[] md5Bytes(byte[] string) throws NoSuchAlgorithmException {
        // Returns null for null input, which bytesToHex then turns into "".
        if (string != null) {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(string);
            return m.digest();
        }

        return null;
    }

    public static int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param string
     * @return md5
     */
    public static String md5String(String string) {
        // Encodes with the platform default charset, unlike md5WithKey, which uses UTF-8; empty
        // input or any failure returns null.
        if (!isEmpty(string)) {
            try {
                return bytesToHex(md5Bytes(string.getBytes()));
            } catch (NoSuchAlgorithmException e) {
                Logger.warn(LOG_TAG, "", e);
            } catch (Exception e) {
                Logger.debugError(LOG_TAG, "", e);
            }
        }

        return null;
    }

    /**
     * Same two-digit lowercase hex as md5Hex; null input yields "".
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                int value = bytes[i] & 0xFF;
                if (value < 0x10) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(value));
            }

            return buffer.toString();
        }

        return "";
    }

    /**
     * @return 是否WIFI可用
     */
    public static boolean isWifiConnected(Context context) {
        // Checks only the active network's type, not whether it is in the CONNECTED state.
        try {
            if (context != null) {
                ConnectivityManager cm = getConnectivityManager(context);
                if (cm != null) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static int getHourOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @param context
     * @return the name of the current network type, "" if failed to get the network connectivity
     */
    public static String getNetworkTypeName(Context context) {
        // WIFI reports the type name; other networks report the subtype name (for example the
        // mobile radio technology), and an empty subtype returns "".
        String name = "";
        try {
            if (context != null) {
                ConnectivityManager cm = getConnectivityManager(context);
                if (cm != null) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        StringBuilder builder = new StringBuilder();
                        if (!isEmpty(info.getTypeName())) {
                            if ("WIFI".equalsIgnoreCase(info.getTypeName())) {
                                builder.append(info.getTypeName());
                            } else {
                                if (!isEmpty(info.getSubtypeName())) {
                                    builder.append(info.getSubtypeName());
                                } else {
                                    return name;
                                }
                            }
                            name = builder.toString();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return name;
    }

    /**
     * 根据资源路径生成 .ad 文件的存储路径
     *
     * @return
     */
    public static String getAdFilePath(String resFilePath) {
        // Path is the configured ad-file directory, then the MD5 hex of the whole resource path,
        // its suffix and ".ad"; for "dir/a.jpg" the name is 32 hex chars followed by ".jpg.ad".
        if (!isEmpty(resFilePath)) {
            String fileName = getFileNameHash(resFilePath) + getFileSuffix(resFilePath) + ".ad";
            return Config.AD_FILE_DIR + File.separator + fileName;
        }

        return "";
    }

    /**
     * Same hex format as bytesToHex, but a null or empty array returns null instead of "".
     */
    private static String bytesToPaddedHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                String oneString = Integer.toHexString(bytes[i] & 0xFF);
                if (oneString.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(oneString);
            }
            return hexString.toString();
        }
        return null;
    }

    public static int getMinuteOfHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * @param resFilePath will return ".jpg,.png etc, if failed to get, return ""
     */
    public static String getFileSuffix(String resFilePath) {
        String fileSuffix = "";
        if (!isEmpty(resFilePath)) {
            try {
                // Query and fragment are cut first so "dir/img.png?v=2" yields ".png"; the last
                // '/' is found before the dot so "dir.v1/img" yields "" rather than ".v1/img".
                String path = resFilePath.split("[?#]", 2)[0];
                String name = path.substring(path.lastIndexOf('/') + 1);
                int dot = name.lastIndexOf('.');
                fileSuffix = dot < 0 ? "" : name.substring(dot);
                if (!isEmpty(fileSuffix)) {
                    Logger.debug(LOG_TAG, "suffix=" + fileSuffix);
                    return fileSuffix;
                }
            } catch (Exception e) {
                Logger.warn(LOG_TAG, "", e);
            }
        }
        return fileSuffix;
    }

    /**
     * 获得所有已安装应用的包名列表
     *
     * @return 已安装的包名
     */
    public static List<String> getInstalledPackageNames(Context context) {
        // Returns the package names of all installed applications, skipping null entries, or null
        // when the manager is missing or the list is empty.
        PackageManager pkgMgr = getPackageManager(context);
        if (pkgMgr != null) {
            List<ApplicationInfo> mApps = pkgMgr
                    .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            Logger.debug(LOG_TAG, "ApplicationInfo.size=" + mApps.size());
            if (mApps != null && mApps.size() > 0) {
                List<String> pkgNames = new ArrayList<String>();
                for (ApplicationInfo app : mApps) {
                    if (app != null) {
                        pkgNames.add(app.packageName);
                    }
                }
                return pkgNames;
            }
        }
        return null;
    }

    public static int getSecondOfMinute() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar.get(Calendar.SECOND);
    }

    /**
     * get all installed packages that provide the acs service
     *
     */
    public static List<String> getInstalledAcsPackages(Context context) {
        // Runs isAcsServiceInstalled for every installed package, one PackageManager round trip
        // per check; returns an empty list when none match and null when no packages could be
        // listed.
        if (context != null) {
            List<String> pkgNames = getInstalledPackageNames(context);
            if (pkgNames != null && pkgNames.size() > 0) {
                List<String> acsPkgNames = new ArrayList<String>();
                for (String pkgName : pkgNames) {
                    if (isAcsServiceInstalled(context, pkgName)) {
                        Logger.debug(LOG_TAG, "reach conditions pkgName=" + pkgName);
                        acsPkgNames.add(pkgName);
                    }
                }
                return acsPkgNames;
            }
        }
        return null;
    }

    /**
     * Suffix match ignores case and any query, so "a/B.GIF?x" counts.
     */
    public static boolean isGifFile(String filePath) {
        return !isEmpty(filePath) && ".gif".equalsIgnoreCase(getFileSuffix(filePath));
    }

    /**
     * Truncates the build model to 64 characters and upper-cases it in the default locale; a null
     * model gives "".
     */
    public static String getDeviceModel() {
        String deviceIdentifier = Build.MODEL;
        if (!isEmpty(deviceIdentifier) && deviceIdentifier.length() > 64) {
            try {
                deviceIdentifier = deviceIdentifier.substring(0, 64);
            } catch (Exception e) {
                Logger.error(LOG_TAG, "getModel", e);
            }
        }
        if (deviceIdentifier != null) {
            return deviceIdentifier.toUpperCase();
        } else {
            return "";
        }
    }

    /**
     * Returns null for empty or malformed JSON, so callers cannot tell the two apart.
     */
    public static Map<String, String> parseJsonToMap(String json) {
        if (!isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                return jsonToMap(jsonObject);
            } catch (JSONException e) {
                Logger.warn(LOG_TAG, "", e);
            }
        }
        return null;
    }


    /**
     * True on API 14 and above when the device has no permanent menu key; always false below API
     * 14.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasSoftNavigationBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public static int getColorOsVersion(Context context) {
        int version = 0;
        Object object;
        try {
            // Loads a vendor class by name and invokes its static getter through reflection; a
            // missing class or method, or a non-Integer result, leaves 0.
            Class<?> clazz = Class.forName("com.calvofen.os.ColorBuild");
            Method methodVersionGetter = clazz.getMethod("getColorOSVERSION");
            object = methodVersionGetter.invoke(null);
            if (object instanceof Integer) {
                version = (Integer) object;
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "getColorOSVersion  e = " + e);
        }
        return version;
    }

    /**
     * Reads the system build display property, upper-cased; any failure or a null result gives "".
     */
    public static String getDisplayId() {
        String deviceIdentifier = null;
        try {
            deviceIdentifier = SystemProperties.get("ro.build.display.id");
        } catch (Exception e) {
            Logger.debugError(LOG_TAG, "", e);
        }
        if (deviceIdentifier != null) {
            return deviceIdentifier.toUpperCase();
        }
        return "";
    }

    /**
     * Case-insensitive ".mp4" suffix test after stripping query and fragment.
     */
    public static boolean isMp4File(String filePath) {
        return !isEmpty(filePath) && ".mp4".equalsIgnoreCase(getFileSuffix(filePath));
    }

    /**
     * Same pattern as getDisplayId for a different system property.
     */
    public static String getOppoRomVersion() {
        String deviceIdentifier = null;
        try {
            deviceIdentifier = SystemProperties.get("ro.build.version.opporom");
        } catch (Exception e) {
            Logger.debugError(LOG_TAG, "", e);
        }
        if (deviceIdentifier != null) {
            return deviceIdentifier.toUpperCase();
        } else {
            return "";
        }
    }

    /**
     * Streams the file through MD5 in 1 KB chunks and returns lowercase hex; a missing file, empty
     * path or read error returns null, and the stream is closed in finally.
     */
    public static String getFileMd5(String filePath) {
        String fileMd5 = null;
        if (!isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                byte[] buffer = new byte[BUFFER_SIZE];
                FileInputStream inputStream = null;
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    inputStream = new FileInputStream(file);
                    int len;
                    while (-1 != (len = inputStream.read(buffer))) {
                        messageDigest.update(buffer, 0, len);
                    }
                    fileMd5 = bytesToPaddedHex(messageDigest.digest());
                } catch (Exception e) {
                    Logger.warn(LOG_TAG, "", e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger.warn(LOG_TAG, "", e);
                        }
                    }
                }
                Logger.debug(LOG_TAG, "file=" + file.getName() + ", md5=" + fileMd5);
            }
        }
        return fileMd5;
    }

    /**
     * ColorOS 版本不低于 6 且 Android API 不低于 21
     *
     * @return 是否支持新 api 访问
     */
    public static boolean supportsNewApi(Context context) {
        // Needs the reflected OS version at 6 or more and Android API 21 or above; devices without
        // the vendor class report 0 and fail.
        return getColorOsVersion(context) >= 6
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Upper-cases the release string; "" when it is null.
     */
    public static String getAndroidVersion() {
        String androidVersion = null;
        try {
            androidVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            Logger.warn(LOG_TAG, "getAndroidOSVersion:", e);
        }
        if (androidVersion != null) {
            return androidVersion.toUpperCase();
        } else {
            return "";
        }
    }

    /**
     * Passes the application context to DeviceIdUtils; an exception or null result both give "".
     */
    public static String getDeviceIdentifier(Context context) {
        String deviceIdentifier = "";
        try {
            if (context != null) {
                deviceIdentifier = DeviceIdUtils.getDeviceId(context.getApplicationContext());
            }
        } catch (Exception e) {
            Logger.warn(LOG_TAG, "", e);
        }

        if (deviceIdentifier != null) {
            return deviceIdentifier;
        } else {
            return "";
        }
    }

    /**
     * 根据资源路径生成带后缀的素材文件路径
     *
     * @param resFilePath
     * @return
     */
    public static String getAdImagePath(String resFilePath) {
        // Material path is the configured material directory plus MD5 hex of the resource path
        // plus its suffix; getAdPath returns the same path without the suffix.
        if (!isEmpty(resFilePath)) {
            return Config.AD_MATERIAL_DIR + File.separator
                    + getFileNameHash(resFilePath) + getFileSuffix(resFilePath);
        }
        return "";
    }

    /**
     * Same null and exception handling as getDeviceIdentifier, for the serial value.
     */
    public static String getDeviceSerial(Context context) {
        String deviceIdentifier = "";
        try {
            if (context != null) {
                deviceIdentifier = DeviceIdUtils.getSerial(context.getApplicationContext());
            }
        } catch (Exception e) {
            Logger.warn(LOG_TAG, "", e);
        }
        if (deviceIdentifier != null) {
            return deviceIdentifier;
        } else {
            return "";
        }
    }

    /**
     * 根据资源路径生成素材文件路径，其中不包括后缀
     *
     * @param resFilePath
     * @return
     */
    public static String getAdPath(String resFilePath) {
        if (!isEmpty(resFilePath)) {
            return Config.AD_MATERIAL_DIR + File.separator
                    + getFileNameHash(resFilePath);
        }
        return "";
    }

    /**
     * Sets the JVM-wide property only below API 8, so newer systems keep the default keep-alive
     * behaviour.
     */
    public static void disableKeepAliveOnOldOs() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Maps the brand field onto one of three fixed upper-case values, ignoring case; unknown or
     * empty brands fall back to the default.
     */
    public static String getBrandName() {
        if (TextUtils.isEmpty(AcsUtils.brand)) {
            return "OPPO";
        } else if ("REALME".equalsIgnoreCase(AcsUtils.brand)) {
            return "REALME";
        } else if ("ONEPLUS".equalsIgnoreCase(AcsUtils.brand)) {
            return "ONEPLUS";
        }
        return "OPPO";
    }

    /**
     * reads the screen width, height and real height into the cached fields
     */
    private static synchronized void initScreenMetrics(Context context) {
        // context must be non-null here, since getSystemService is called on it directly.
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Width and height come from the default display and can exclude system decorations such
        // as the navigation bar.
        screenWidth = windowMgr.getDefaultDisplay().getWidth();
        screenHeight = windowMgr.getDefaultDisplay().getHeight();


        Display display = windowMgr.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // getRealMetrics is called through reflection, and its heightPixels becomes the real
            // height; on failure screenRealHeight keeps its old value, usually 0.
            Class<?> displayClass = Class.forName("android.view.Display");
            Method mSupportedWidthMethod = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            mSupportedWidthMethod.invoke(display, metrics);
            screenRealHeight = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check the availability of the template folder
     *
     * @param templateFolder
     * @return true if the templateFolder exists and contains template files
     */
    public static boolean isValidTemplateFolder(String templateFolder) {
        boolean isValid = false;

        if (!isEmpty(templateFolder)) {
            File folder = new File(templateFolder);
            try {
                // list() returns null only for non-directories or unreadable folders, so an
                // existing empty directory also counts as valid.
                if (folder.exists() && folder.isDirectory() && folder.list() != null) {
                    isValid = true;
                }
            } catch (Exception e) {
                Logger.debugError(LOG_TAG, "", e);
            }
        }
        Logger.debug(LOG_TAG, "isValidTemplateFolder=" + isValid);
        return isValid;
    }

    private static WindowManager getWindowManager(Context context) {
        if (context != null) {
            return (WindowManager) context.getApplicationContext().
                    getSystemService(Context.WINDOW_SERVICE);
        }
        return null;
    }

    /**
     * Release builds choose an endpoint by brand using the same branches as getBrandName, with
     * unknown brands taking the default; non-release builds always use one fixed test address.
     */
    public static String getContractListUrl() {
        String url;

        Logger.debug("configTest", "isRelease:" + AppConfig.isRelease + ",brand:" + AcsUtils.brand);
        if (AppConfig.isRelease) {
            if (TextUtils.isEmpty(AcsUtils.brand)) {
                url = "https://ads-api.brand-a.example/contract/contract-list?mn=listContract";
            } else if ("REALME".equalsIgnoreCase(AcsUtils.brand)) {
                url = "https://ads-api.brand-b.example/contract/contract-list?mn=listContract";
            } else if ("ONEPLUS".equalsIgnoreCase(AcsUtils.brand)) {
                url = "https://ads-api.brand-c.example/contract/contract-list?mn=listContract";
            } else {
                url = "https://ads-api.brand-a.example/contract/contract-list?mn=listContract";
            }
        } else {
            url = "http://203.0.113.84/contract/contract-list?mn=listContract";
        }
        return url;
    }

    /**
     * 广告素材是否存在
     *
     * @param storeUri
     * @return true if the folder of the AD material exists
     */
    public static boolean isMatInfoExists(String storeUri) {
        // Empty storeUri is false without touching the file system; otherwise the answer comes
        // from FileUtils2.exists.
        boolean isExists = !isEmpty(storeUri);
        if (isExists) {
            Logger.debug(LOG_TAG, "storeUri=" + storeUri);
            isExists = FileUtils2.exists(storeUri);
        }
        Logger.debug(LOG_TAG, "isMatInfoExists=" + isExists);
        return isExists;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (context != null) {
            return (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return null;
    }

    /**
     * Form-style UTF-8 encoding, so "a b&c" becomes "a+b%26c"; null input gives "".
     */
    public static String urlEncode(String value) {
        if (value != null) {
            try {
                return URLEncoder.encode(value,
                        "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns a new mutable map on each call, so callers may add headers without affecting others.
     */
    public static Map<String, String> getDefaultHeaders() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("Accept-Charset", "UTF-8");
        header.put("Connection", "Keep-Alive");
        return header;
    }

    private static PackageManager getPackageManager(Context context) {
        if (context != null) {
            return context.getPackageManager();
        }
        return null;
    }

    /**
     * Same branch logic as getContractListUrl, selecting the rt-list endpoint instead.
     */
    public static String getContractRtListUrl() {
        String url;
        Logger.debug("configTest", "isRelease:" + AppConfig.isRelease + ",brand:" + AcsUtils.brand);
        if (AppConfig.isRelease) {
            if (TextUtils.isEmpty(AcsUtils.brand)) {
                url = "https://ads-api.brand-a.example/contract/contract-rt-list?mn=listContract";
            } else if ("REALME".equalsIgnoreCase(AcsUtils.brand)) {
                url = "https://ads-api.brand-b.example/contract/contract-rt-list?mn=listContract";
            } else if ("ONEPLUS".equalsIgnoreCase(AcsUtils.brand)) {
                url = "https://ads-api.brand-c.example/contract/contract-rt-list?mn=listContract";
            } else {
                url = "https://ads-api.brand-a.example/contract/contract-rt-list?mn=listContract";
            }
        } else {
            url = "http://203.0.113.84/contract/contract-rt-list?mn=listContract";
        }
        return url;
    }

    /**
     * Reverses urlEncode, turning "+" back into a space; null gives "", and malformed escapes
     * throw IllegalArgumentException, which is not caught.
     */
    public static String urlDecode(String value) {
        if (value != null) {
            try {
                return URLDecoder.decode(value,
                        "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private static ActivityManager getActivityManager(Context context) {
        if (context != null) {
            return (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }
        return null;
    }

    /**
     * Des 秘钥生成
     *
     * @return
     */
    private static String getSecretKey() {
        // 字符串的 utf-8 字节相邻互换后作为密钥
        String originalKey = "DES_KEY_PLACEHOLDER";
        // Key bytes are the UTF-8 encoding with each adjacent pair swapped, rebuilt into a String;
        // encrypt and decrypt both call this, so they use the same key.
        byte[] swapBytes = AcsUtils.swapAdjacentBytes(AcsUtils.getUtf8Bytes(originalKey));
        return swapBytes != null ? new String(swapBytes, Charset.forName("UTF-8"))
                :
                "";
    }

    /**
     * @param name
     * @return if the String is not empty, return its MD5 hex. If it is empty, return ""
     */
    private static String getFileNameHash(String name) {
        // Hashes the platform-default bytes of name; the result keys file names in getAdFilePath,
        // getAdImagePath and getAdPath, so equal paths map to the same file.
        if (!isEmpty(name)) {
            return md5Hex(name.getBytes());
        } else {
            return "";
        }
    }

    /**
     * 根据APP堆内存的上限计算可用的字节数（max memory * 1/5）
     *
     * @return 字节数
     */
    private static int getMemoryLimit(Context context) {
        int size = 0;
        if (context != null) {
            boolean largeHeap = false;
            ActivityManager manager = getActivityManager(context);
            if (manager != null) {
                // The large-heap manifest flag selects the larger memory class below, but only on
                // API 11 and above.
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                    largeHeap = true;
                }
                // memoryClass is in megabytes; 256 gives 1024 * 1024 * 256 / 5 = 53687091 bytes,
                // and because this is int arithmetic the product stays in range only while
                // memoryClass is below 2048.
                int memoryClass = manager.getMemoryClass();

                if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    memoryClass = LargeMemoryHelper.getLargeMemoryClass(manager);
                }

                // 1024 * 1024 = 1M
                size = 1024 * 1024 * memoryClass / 5;
            }
        }
        return size;
    }

    /**
     * Keeps the API 11 call in a separate class that getMemoryLimit calls only after its SDK
     * check.
     */
    private static class LargeMemoryHelper {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        static int getLargeMemoryClass(ActivityManager manager) {
            return manager.getLargeMemoryClass();
        }
    }
}
