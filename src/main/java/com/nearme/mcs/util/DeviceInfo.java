/*
 * Static helpers that read device details: model, client id, OS and ROM version strings, the
 * operator derived from the IMSI, and an IMEI checksum test. The model and version getters fall
 * back to a fixed value such as "unknown" or the SDK level when the platform source is empty or
 * throws. generateDeviceId builds a 15-character id from the current time and replaces any byte
 * that is not a letter or digit.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.nearme.themespace.util.ClientIdUtils;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Operator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取一些设备信息的工具类
 */
public final class DeviceInfo {
    private static final String TAG = "p";
    private static final String UNKNOWN_VALUE = "unknown";
    private static final String ZERO_VALUE = "0";
    /**
     * Length of a valid IMEI and also of the ids built by generateDeviceId.
     */
    private static final int IMEI_LENGTH = 15;

    private DeviceInfo() {
    }

    /**
     * 获取机型.
     *
     * @return String
     */
    public static String getModel() {
        String model = Build.MODEL;
        if (HostUtils.isEmpty(model)) {
            model = UNKNOWN_VALUE;
        }
        // Models longer than 64 characters are cut to their first 64.
        if (model.length() > 64) {
            try {
                model = model.substring(0, 64);
            } catch (Exception e) {
                McsLogger.logError(TAG, "getModel", e);
            }
        }
        return model;
    }

    /**
     * 获取clientId.
     *
     * @return String
     */
    public static String getClientId(Context context) {
        String clientId = ClientIdUtils.getClientId(context);
        McsLogger.logInfo(TAG, "clientId:" + clientId);
        return clientId;
    }

    /**
     * 判断是否为正确的IMEI.
     *
     * @param sIMEI imei
     * @return boolean
     */
    public static boolean isValidImei(final String sIMEI) {
        // Only 15-character strings of ASCII digits reach the checksum, so each parseInt below
        // sees a single digit.
        if (sIMEI == null || sIMEI.length() != IMEI_LENGTH
                || !HostUtils.isNumeric(sIMEI)) {
            McsLogger.logWarn(TAG, "sImei = " + sIMEI + " is illegality");
            return false;
        }
        char[] digits = sIMEI.toCharArray();
        int sum = 0;
        // Luhn-style sum over the first 14 digits: even positions add as they are, and odd
        // positions are doubled with their two digits added, so 7 gives 14 and counts as 1+4=5.
        // For 49015420323751 the even positions total 22 and the odd positions 30, giving a sum of
        // 52.
        for (int i = 0; i < IMEI_LENGTH - 1; i++) {
            if (i % 2 == 0) {
                sum += Integer.parseInt(String.valueOf(digits[i]));
            } else {
                int temp = Integer.parseInt(String.valueOf(digits[i]));
                temp = temp * 2;
                sum = sum + temp / 10 + temp % 10;
            }
        }
        // A total above 9 becomes the digit that rounds it up to a multiple of ten, so 52 gives 8
        // and 490154203237518 passes. A total of 9 or less is compared with the last digit
        // directly.
        sum = sum > 9 ? (10 - sum % 10) % 10 : sum;
        if (sum == Integer
                .parseInt(String.valueOf(digits[IMEI_LENGTH - 1]))) {
            McsLogger.logWarn(TAG, "sImei = " + sIMEI + " is right");
            return true;
        } else {
            McsLogger.logWarn(TAG, "sImei = " + sIMEI + " is illegality");
            return false;
        }
    }

    /**
     * 获取OS版本.
     *
     * @return String
     */
    public static String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = SystemProperties.get("ro.build.display.id");
            // An empty or "0" display id falls back to the numeric SDK level, and any exception
            // does the same.
            if (HostUtils.isEmpty(osVersion) || osVersion.equalsIgnoreCase(ZERO_VALUE)) {
                osVersion = "" + Build.VERSION.SDK_INT;
            }
        } catch (Exception e) {
            McsLogger.logWarn(TAG, "getOSVersion:", e);
            osVersion = "" + Build.VERSION.SDK_INT;
        }
        // The result is upper-cased, unlike getOsVersionProp, which returns the raw property.
        return osVersion.toUpperCase();
    }

    /**
     * 获取ROM的OS版本.
     *
     * @return String
     */
    public static String getRomOsVersion() {
        String osVersion = "";
        try {
            osVersion = SystemProperties.get("ro.build.version.opporom");
            // Fallback order is the ROM property, then Build.VERSION.RELEASE, then "unknown". A
            // thrown exception goes straight to "unknown".
            if (HostUtils.isEmpty(osVersion) || osVersion.equalsIgnoreCase(ZERO_VALUE)) {
                if (!HostUtils.isEmpty(Build.VERSION.RELEASE)) {
                    osVersion = Build.VERSION.RELEASE;
                } else {
                    osVersion = UNKNOWN_VALUE;
                }
            }
        } catch (Exception e) {
            McsLogger.logWarn(TAG, "getROMOSVersion:", e);
            osVersion = UNKNOWN_VALUE;
        }
        return osVersion.toUpperCase();
    }

    /**
     * 根据当前时间生成15位Id
     */
    private static String generateDeviceId() {
        String timeString = formatTimestamp();
        // The pattern yyMMddHHmmssSSS already yields 15 characters, so padding with
        // 123456789012345 and cutting to 15 applies only if formatting returns a shorter string.
        if (timeString.length() < IMEI_LENGTH) {
            timeString = timeString + "123456789012345";
            timeString = timeString.substring(0, IMEI_LENGTH);
        }
        return sanitizeDigits(timeString);
    }

    /**
     * 将字符串中除0-9、A-Z、a-z之外的字符修改为0
     */
    private static String sanitizeDigits(final String devieceId) {
        if (HostUtils.isEmpty(devieceId)) {
            return devieceId;
        }
        // Each byte outside 0-9, A-Z and a-z becomes '0'. Empty or blank input is returned
        // unchanged by the check above.
        byte[] bytes = devieceId.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            if (!isAlphanumeric(b)) {
                bytes[i] = '0';
            }
        }
        return new String(bytes);
    }

    /**
     * 判断是否为0-9、A-Z、a-z之内的字符
     */
    private static boolean isAlphanumeric(byte b) {
        return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z');
    }

    /**
     * 将当前时间转换为字符串
     */
    private static String formatTimestamp() {
        Date d = new Date();
        SimpleDateFormat sFormat = new SimpleDateFormat("yyMMddHHmmssSSS");
        return sFormat.format(d);
    }

    public static MCSProto$Transfer$RequestEntity$Operator getOperator(Context mContext) {
        // A null context, an empty IMSI, or any prefix not listed below all fall through to
        // UNKNOWN_OPERATOR.
        if (mContext != null) {
            TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telMgr.getSubscriberId();

            if (!HostUtils.isEmpty(imsi)) {
                McsLogger.logDebug(TAG, "imsi:" + imsi);
                // Two prefixes map to MOBILE_OPERATOR, and each of the other listed prefixes maps
                // to one constant.
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    McsLogger.logDebug(TAG, "Operator:中国移动");
                    return MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;
                } else if (imsi.startsWith("46001")) {
                    McsLogger.logDebug(TAG, "Operator:中国联通");
                    return MCSProto$Transfer$RequestEntity$Operator.UNICOM_OPERATOR;
                } else if (imsi.startsWith("46003")) {
                    McsLogger.logDebug(TAG, "Operator:中国电信");
                    return MCSProto$Transfer$RequestEntity$Operator.TELECOM_OPERATOR;
                }
            }
        }
        McsLogger.logDebug(TAG, "Operator:未知运营商");
        return MCSProto$Transfer$RequestEntity$Operator.UNKNOWN_OPERATOR;
    }

    /**
     * Reads the same ROM property as getRomOsVersion, but falls back to the SDK level, keeps the
     * original case, and returns a stored "0" unchanged.
     */
    public static String getOsVersionProp() {
        String osVersion = "";
        try {
            osVersion = SystemProperties.get("ro.build.version.opporom");
            if (HostUtils.isEmpty(osVersion)) {
                osVersion = "" + Build.VERSION.SDK_INT;
            }
        } catch (Exception e) {
            McsLogger.logWarn(TAG, "getOSVersion:", e);
            osVersion = "" + Build.VERSION.SDK_INT;
        }
        return osVersion;
    }

    private static final String VERSION_2 = "V2";
    private static final String VERSION_3 = "V3.0";

    public static boolean isColorOsThree() {
        String osVersion = getOsVersionProp();
        // Plain prefix match on the raw property, so any value starting with V3.0 counts and the
        // numeric SDK fallback never does.
        boolean result = osVersion.startsWith(VERSION_3);
        McsLogger.logWarn(TAG, "isColorOSThree osVersion = " + osVersion + " result = " + result);
        return result;
    }
}
