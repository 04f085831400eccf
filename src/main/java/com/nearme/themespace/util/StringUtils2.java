/*
 * Holds static string helpers: blank checks, file-size formatting through a lazily created shared
 * ColorUnitConversionUtils, hex decoding, whitespace removal, reading a navigation title from
 * another package's resources, and turning download counts into short K/M/B labels. Most helpers
 * swallow failures and return null, an empty string or "0" instead of throwing.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nearme.themespace.support.ColorUnitConversionUtils;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils2
{
    private static ColorUnitConversionUtils sizeFormatter = null;

    /**
     * Whitespace-only text counts as empty, e.g. "  " gives true.
     */
    public static boolean isEmpty(String str)
    {
        if (str == null || "".equals(str.trim()))
        {
            return true;
        }

        return false;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isBlankText(CharSequence t) {
        return (t == null || t.toString().trim().equals("")) ? false : true;
    }

    public static String formatFileSize(Context context, long size) {
        // The formatter is built once from the application context and reused by both size
        // methods; any exception from it yields null.
        if (sizeFormatter == null) {
            sizeFormatter = new ColorUnitConversionUtils(context.getApplicationContext());
        }
        String result = null;
        try {
            result = sizeFormatter.getUnitValue(size);
        } catch (Exception e) {
        }
        return result;
    }

    public static String formatFileSizeShort(Context context, long size) {
        if (sizeFormatter == null) {
            sizeFormatter = new ColorUnitConversionUtils(context.getApplicationContext());
        }
        String result = null;
        try {
            result = sizeFormatter.getShortUnitValue(size);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 输入类型： 16进制字符串
     * 返回结果: 字符串
     **/
    public static String decodeHexString(String strHex)
    {
        if (strHex == null)
        {
            return "";
        }
        if (strHex.length() == 0)
        {
            return "";
        }
            // A trailing 13-character download suffix is dropped before parsing.
            if (strHex.endsWith(".oppodownload"))
            {
                strHex = strHex.substring(0, strHex.length() - 13);
            }

            BigInteger msgKey = new BigInteger("0933910847463829232312312");
            String strPassword = "";
            try
            {
                // The remaining text is read as a hex number, XORed with the fixed key, and its
                // bytes are decoded as UTF-8; invalid hex or a decoding error returns an empty
                // string.
                BigInteger message = new BigInteger(strHex, 16);
                BigInteger nR = message.xor(msgKey);
                strPassword = new String(nR.toByteArray(), "UTF-8");
            }
            catch (Exception e)
            {
                return "";
            }
            return strPassword;
    }

    /**
     * Removes all whitespace characters from the given string.
     *
     * @param str
     * @return the string without whitespace, or an empty string for null
     */
    public static String removeWhitespace(String str) {
        String s = "";
        if (str != null) {
            // Because \s* also matches empty spans, which are replaced with nothing, only
            // whitespace characters are actually removed.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            s = m.replaceAll("");
        }
        return s;
    }

    /**
     * 获取跳转信息Intent中包含的标题文本
     *
     * @param context 当前context
     * @param intent  跳转信息
     * @return 标题文本内容，如果有任何获取标题失败，返回null
     */
    public static String getNavigateTitle(Context context, Intent intent) {
        // A title is returned only when the intent carries a non-zero navigate_title_id and a
        // navigate_parent_package other than this app; a title id for the app's own package yields
        // null.
        if (context == null || intent == null) {
            return null;
        }
        String title = null;
        int titleResId = intent.getIntExtra("navigate_title_id", 0);
        if (titleResId != 0) {
            String parentPackage = intent.getStringExtra("navigate_parent_package");
            // 包名不为空且与当前包名不同，即可能为外部应用，获取外部包资源内容
            if (!TextUtils.isEmpty(parentPackage) && !parentPackage.equals(context.getPackageName())) {
                Context parentContext = null;
                try {
                    parentContext = context.createPackageContext(parentPackage, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    parentContext = null;
                }
                if (parentContext != null) {
                    title = getStringSafe(parentContext, titleResId);
                }
            }
        }
        return title;
    }

    /**
     * Returns null for a null context or a resource id that cannot be found, instead of throwing.
     */
    private static String getStringSafe(Context context, int resId) {
        String result = null;
        if (context != null) {
            try {
                result = context.getResources().getString(resId);
            } catch (Resources.NotFoundException e) {
                // 忽略，如果获取不到title直接返回空
            }
        }
        return result;
    }

    public static String formatRange(final Context context, String downloadCnt) {
        if(TextUtils.isEmpty(downloadCnt)) {
            return "";
        }

        String fmtStr = "0";
        try {
            if (DeviceFeatures.getInstance().isExpVersion(context)) {
                int splitPos = downloadCnt.indexOf("-");
                if (splitPos < 0) {
                    splitPos = downloadCnt.length();
                }
                String CntStart = downloadCnt.substring(0, splitPos);
                String CntEnd = downloadCnt.substring(Math.min(splitPos + 1, downloadCnt.length()));
                CntStart = CntStart.replace("\u4e07", "0000");
                CntEnd = CntEnd.replace("\u4e07", "0000");

                CntStart = formatNumber(CntStart);
                CntEnd = formatNumber(CntEnd);

                fmtStr = TextUtils.isEmpty(CntEnd) ? CntStart : CntStart + " - " + CntEnd;
            } else {
                float value = Float.parseFloat(downloadCnt.replace("\u4e07", ""));
                fmtStr = formatNumber(String.valueOf(value * 10000));
            }
        } catch (Exception e) {

        }

        return fmtStr;
    }

    /**
     * Divides by the largest of 1e9, 1e6 or 1e3 that fits and appends B, M or K, then cuts the
     * text at the first '.' to drop decimals. In an English locale, 1500 formats to "1.5", which
     * is cut to "1", giving "1K". Unparsable input gives "0".
     */
    public static String formatNumber(String n) {
        if (TextUtils.isEmpty(n)) {
            return "";
        }

        String result = "";
        String unit = "";
        try {
            Float f = Float.parseFloat(n);
            if(f >= 1000000000) {
                String s = NumberFormat.getInstance().format(f / 1000000000);
                result = result + s;
                unit = "B";
            } else if(f >= 1000000) {
                String s = NumberFormat.getInstance().format(f / 1000000);
                result = result + s;
                unit = "M";
            } else if(f >= 1000) {
                String s = NumberFormat.getInstance().format(f / 1000);
                result = result + s;
                unit = "K";
            } else {
                String s = NumberFormat.getInstance().format(f);
                result = result + s;
            }
            int dotPos = result.indexOf(".");
            String fmtRet = result;
            if(dotPos > 0) {
                if(unit.equals("00M")) {
                    dotPos += 2;
                }
                fmtRet = result.substring(0, dotPos);
            }
            result = fmtRet;
        } catch (Exception e) {
            result = "0";
        }

        return result + unit;
    }
}
