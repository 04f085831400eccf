/*
 * String helpers for blank checks, byte-size and speed text, short count labels and lenient
 * parsing. Size and speed text share one lazily created ColorUnitConversionUtils.
 * formatCount(String) and parseWanToCount both feed into formatCountNumber, while the two-argument
 * formatCount truncates on its own. Each parsing method catches its own failures and returns a
 * fixed fallback such as "0", "", null or the caller's default instead of throwing.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.nearme.themespace.support.ColorUnitConversionUtils;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Created from the first caller's application context, then reused by both formatUnitValue and
     * formatSpeedValue.
     */
    private static ColorUnitConversionUtils unitConverter;

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isBlankOrNull(String str) {
        return isBlank(str);
    }

    /** The text, or "" for null, for views and notifications that take no null. */
    public static CharSequence safeText(CharSequence text) {
        return text == null ? "" : text;
    }

    /**
     * trim() strips every character up to U+0020, so text of only tabs and newlines also counts as
     * blank.
     */
    public static boolean isBlank(String str) {
        return str == null || "".equals(str.trim());
    }

    public static boolean isNotBlank(String info) {
        return info != null && !info.trim().equals("");
    }

    public static boolean isNotBlank(CharSequence info) {
        return info != null && !info.toString().trim().equals("");
    }

    /**
     * The context is used only on the first call. Any exception from the converter yields null
     * instead of text.
     */
    public static String formatUnitValue(Context context, long sizeLong) {
        if (unitConverter == null) {
            unitConverter = new ColorUnitConversionUtils(context.getApplicationContext());
        }
        try {
            return unitConverter.getUnitValue(sizeLong);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatSize(Context context, long sizeLong) {
        return formatUnitValue(context, sizeLong);
    }

    public static String formatFileSize(Context context, long sizeLong) {
        return formatUnitValue(context, sizeLong);
    }

    public static String formatSpeedValue(Context context, long speedLong) {
        if (unitConverter == null) {
            unitConverter = new ColorUnitConversionUtils(context.getApplicationContext());
        }
        try {
            return unitConverter.getSpeedValue(speedLong);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses src as a hexadecimal integer, XORs it with the fixed decimal constant and decodes the
     * resulting bytes as UTF-8. Null, empty or non-hex input returns "".
     */
    public static String xorHexDecode(String src) {
        if (src == null) {
            return "";
        }
        if (src.length() == 0) {
            return "";
        }
        BigInteger b1 = new BigInteger("0933910847463829232312312");
        try {
            BigInteger b2 = new BigInteger(src, 16).xor(b1);
            return new String(b2.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every whitespace character is removed, and null gives "".
     */
    public static String removeWhitespace(String root) {
        return root != null ? Pattern.compile("\\s*|\t|\r|\n").matcher(root).replaceAll("") : "";
    }

    /**
     * A value containing 万 is multiplied by 10000 first. The count is truncated, not rounded:
     * "1.56万" gives 15600, then 15, so the result is "15K" or "15K+". Unparseable text leaves the
     * count at 0 and returns "0".
     */
    public static String formatCount(String countStr, boolean showPlusSymbol) {
        String wan = "万";
        if (TextUtils.isEmpty(countStr)) {
            return "0";
        }
        long count = 0;
        long multiplier = 1;
        if (countStr.contains(wan)) {
            countStr = countStr.replace(wan, "");
            multiplier = 10000;
        }

        try {
            count = (long) ((float) multiplier * Float.parseFloat(countStr.trim()));
        } catch (Exception e) {
        }

        float countValue = count;
        boolean hasMoreThanIdentifier = countValue >= 1E09F;
        boolean hasMoreThanMillion = countValue >= 1E06F;
        boolean hasMoreThanThousand = countValue >= 1000.0F;

        if (hasMoreThanIdentifier) {
            return (long) (countValue / 1E09F) + (showPlusSymbol ? "B+" : "B");
        } else if (hasMoreThanMillion) {
            return (long) (countValue / 1E06F) + (showPlusSymbol ? "M+" : "M");
        } else if (hasMoreThanThousand) {
            return (long) (countValue / 1000.0F) + (showPlusSymbol ? "K+" : "K");
        } else {
            return String.valueOf(count);
        }
    }

    /** A count in short form: "15000" gives "15K". */
    public static String formatCount(String countStr) {
        return formatCountNumber(countStr);
    }

    /** A count written with 万 in short form: "1.5万" gives "15K". */
    public static String formatWanCount(String countStr) {
        return parseWanToCount(countStr);
    }

    /**
     * Strips 万, multiplies by 10000 and passes the float's text to formatCountNumber, so "1.5万"
     * becomes "15000.0" and then "15K". Empty input gives "", and unparseable input gives "0".
     */
    public static String parseWanToCount(String countStr) {
        if (TextUtils.isEmpty(countStr)) {
            return "";
        }
        String countString = "0";
        try {
            countString = formatCountNumber(String.valueOf(Float.parseFloat(countStr.replace("万", "")) * 10000.0f));
        } catch (Exception e) {
        }
        return countString;
    }

    /**
     * Divides by the largest unit that fits and formats with the default locale's NumberFormat.
     * Where that writes "." as the decimal mark, the text is cut at it: "1234567" gives "1.235"
     * and then "1M", and "999.5" gives "999". Empty input gives "", and anything unparseable gives
     * "0".
     */
    public static String formatCountNumber(String src) {
        String unit = "";
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String format;
        try {
            Float num = Float.parseFloat(src);
            if (num >= 1000000000) {
                format = "" + NumberFormat.getInstance().format(num / 1000000000);
                unit = "B";
            } else if (num >= 1000000) {
                format = "" + NumberFormat.getInstance().format(num / 1000000);
                unit = "M";
            } else if (num >= 1000) {
                format = "" + NumberFormat.getInstance().format(num / 1000);
                unit = "K";
            } else {
                format = "" + NumberFormat.getInstance().format(num);
            }
            int indexOf = format.indexOf(".");
            if (indexOf > 0) {
                if (unit.equals("00M")) {
                    indexOf += 2;
                }
                format = format.substring(0, indexOf);
            }
        } catch (Exception e) {
            format = "0";
        }
        return format + unit;
    }

    /**
     * Null, non-numeric or out-of-int-range text returns defaultNum.
     */
    public static int parseIntOrDefault(String src, int defaultNum) {
        try {
            return Integer.parseInt(src);
        } catch (Exception e) {
            return defaultNum;
        }
    }

    /**
     * NoSuchFieldError is an Error, not an Exception, so it needs its own catch. On any caught
     * failure, the plain string is returned unconverted.
     */
    public static CharSequence fromHtmlSafe(String string) {
        CharSequence result = string;
        try {
            result = Html.fromHtml(string);
        } catch (NoSuchFieldError e) {
        } catch (Exception e) {
        }
        return result;
    }
}
