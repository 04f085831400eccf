/*
 * Two separate static helpers. One reads a string value from the application's manifest meta-data,
 * and the other builds a random string of digits and ASCII letters. They share no state.
 */
package com.heytap.vip.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.platform.usercenter.annotation.Keep;

import java.util.Random;

@Keep
public class AppUtil {
    public static String APPKEY_META_DATA_NAME = "ucVip_appKey";
    public static String APPSECRET_META_DATA_NAME = "ucVip_appSecret";

    public static String getMetaDataInfo(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // The flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
            // filled in. A missing bundle or a missing key both yield null.
            Bundle metaData = packageManager.getApplicationInfo(context.getPackageName(), 128).metaData;
            return metaData == null ? null : (String) metaData.getCharSequence(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For each character, a coin flip picks a digit half the time or else a letter. A second flip
     * then picks uppercase (offset 65, 'A') or lowercase (offset 97, 'a'). A digit count of 0 or
     * less returns an empty string.
     */
    public static String getNumLargeSmallLetter(int digit) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < digit; i++) {
            if (random.nextInt(2) % 2 == 0) {
                if (random.nextInt(2) % 2 == 0) {
                    sb.append((char) (random.nextInt(26) + 65));
                } else {
                    sb.append((char) (random.nextInt(26) + 97));
                }
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return sb.toString();
    }
}
