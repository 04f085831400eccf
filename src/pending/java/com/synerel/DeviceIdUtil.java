/*
 * Loads and caches the device id in two static forms, raw and URL-encoded. getDeviceId returns the
 * encoded cache when it is set. Otherwise it tries the raw cache, then shared preferences, then a
 * backup file on external storage, copying an id found in the file back into preferences. It
 * stores the result through setDeviceId and returns null when no source yields an id.
 */
package com.synerel;

import android.os.Environment;
import android.text.TextUtils;

import com.platform.usercenter.common.lib.BaseApp;
import com.platform.usercenter.common.lib.sp.SPreferenceCommonHelper;
import com.platform.usercenter.common.lib.utils.UCLogUtil;
import com.platform.usercenter.common.util.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class DeviceIdUtil {
    public static String deviceId = "";
    /**
     * Empty means not yet computed; once filled, getDeviceId returns it straight away.
     */
    public static String encodedDeviceId = "";

    public static String backupFilePath = Environment.getExternalStorageDirectory() + "/ColorOS/.UserCenter/.backup/.DeviceId";
    public static String spKeyDeviceId = "sp_key_deviceid";


    /**
     * Synchronized so that the raw and encoded values are written by one thread at a time. An
     * empty id leaves both caches unchanged.
     */
    private synchronized static void setDeviceId(String deviceid) {
        if (TextUtils.isEmpty(deviceid)) {
            return;
        }
        deviceId = deviceid;

        try {
            encodedDeviceId = URLEncoder.encode(deviceId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            UCLogUtil.e("URLEncoder.encode device id failed = " + e.getMessage());
        }
    }

    /**
     * Get 'encoded' device id
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(encodedDeviceId)) {
            return encodedDeviceId;
        }

        String deviceid;
        if (!TextUtils.isEmpty(deviceId)) {
            deviceid = deviceId;
        } else {
            deviceid = "";
            try {
                // The preference key is the decimal hashCode of spKeyDeviceId, not the name
                // itself. String.hashCode is fixed by the Java specification, so the key is the
                // same on every run.
                deviceid = SPreferenceCommonHelper.getString(BaseApp.mContext, String.valueOf(spKeyDeviceId.hashCode()), "");
                if (TextUtils.isEmpty(deviceid)) {
                    File file = new File(backupFilePath);
                    if (file.exists()) {
                        deviceid = FileUtils.readStringFromFile(backupFilePath);
                        if (!TextUtils.isEmpty(deviceid)) {
                            SPreferenceCommonHelper.setString(BaseApp.mContext, String.valueOf(spKeyDeviceId.hashCode()), deviceid);
                        }
                    }
                }
                // Strips newlines, such as a trailing line break from the file, from whichever
                // source supplied the id. If an earlier step throws, deviceid keeps the last value
                // assigned, unstripped.
                deviceid = deviceid.replace("\n", "");

            } catch (Exception e) {
                e.printStackTrace();
            }

            setDeviceId(deviceid);
        }
        // An empty id here means neither the cache nor any stored source had one.
        if (TextUtils.isEmpty(deviceid)) {
            return null;
        }

        // Fills the encoded cache when only the raw id was set, e.g. when deviceId was assigned
        // directly. A load that went through setDeviceId has normally filled it already.
        if (TextUtils.isEmpty(encodedDeviceId)) {
            try {
                encodedDeviceId = URLEncoder.encode(deviceid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                UCLogUtil.e("URLEncoder.encode device id failed = " + e.getMessage());
            }
        }
        return encodedDeviceId;
    }

}
