/*
 * Static helpers for reversible string scrambling, blank checks, compact display of counts and
 * byte sizes, and whitespace cleanup. The scrambling methods form a pair: encryptString reads the
 * text's bytes as one signed big-endian integer, XORs it with the decimal SEED value and prints it
 * in base 16. decryptString and getValidDecryptThemeNameString undo this by parsing base 16,
 * XORing with the same seed and turning the bytes back into text. The other helpers share no state
 * and can be called in any order.
 */
package com.nearme.themespace.util;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本类可以对一个字符串做各种各样常规操作<br>
 * 
 */
public class StringUtils {

    /** 加密种子 */
    private static final String SEED = "0933910847463829232312312";
    /** 进制数 */
    private static final int RADIX = 16;

    /**
     * 解密字符串<br>
     * 
     * @param str原始字符串
     * @return返回解密后的字符串
     */
    public static String decryptString(String str) {
        // Null and empty input both give "" rather than throwing.
        if (str == null) {
            return "";
        }

        if (str.length() == 0) {
            return "";
        }

        // The 13-character download suffix is removed first; any text left that is not valid base
        // 16 makes the parse throw, and the method returns "".
        if (str.endsWith(".oppodownload")) {
            str = str.substring(0, str.length() - 13);
        }

        BigInteger seedBigInteger = new BigInteger(SEED);
        String decryptString = "";
        BigInteger hexInteger = null;
        try {
            // RADIX must match the one encryptString prints with, and the byte-to-text step uses
            // the platform default charset, as getBytes does when encrypting.
            hexInteger = new BigInteger(str, RADIX);
            hexInteger = hexInteger.xor(seedBigInteger);
            decryptString = new String(hexInteger.toByteArray());
        } catch (Exception e) {
            decryptString = "";
        }

        return decryptString;
    }

    /**
     * 解密字符串<br>
     * 
     * @param str原始字符串
     * @return返回解密后的主题名字字符串
     */
    public static String getValidDecryptThemeNameString(String str) {
        if (str == null) {
            return "";
        }

        if (str.length() == 0) {
            return "";
        }

        BigInteger seedBigInteger = new BigInteger(SEED);
        String decryptString = "";
        try {
            BigInteger hexInteger = new BigInteger(str, RADIX);
            hexInteger = hexInteger.xor(seedBigInteger);
            decryptString = new String(hexInteger.toByteArray());
            // The decoded text is kept only if it starts with a digit and ends in ".theme"; unlike
            // decryptString, no suffix is stripped first.
            if (!isStartWithNumbers(decryptString) || !decryptString.endsWith(".theme")) {
                decryptString = "";
            }
        } catch (Exception e) {
            decryptString = "";
        }

        return decryptString;
    }

    /**
     * 加密字符串<br>
     * 
     * @param str原始字符串
     * @return返回加密后的字符串
     */
    public static String encryptString(String str) {
        if (str == null) {
            return "";
        }

        if (str.length() == 0) {
            return "";
        }

        // The bytes are read as a two's-complement big-endian number, so a first byte with its
        // high bit set gives a negative value and a leading "-" in the hex output.
        BigInteger hexInteger = new BigInteger(str.getBytes());
        BigInteger seedBigInteger = new BigInteger(SEED);
        hexInteger = seedBigInteger.xor(hexInteger);
        return hexInteger.toString(RADIX);
    }

    /**
     * 输入字符串，判断是否为空 </br>
     * 
     * @param str任意字符串
     * @return如果输入字符串为空，则返回{@code true}，反之返回{@code false}
     */
    public static boolean isNullOrEmpty(String str) {
        // trim removes characters up to U+0020, so a string of spaces or tabs counts as empty.
        return str == null || "".equals(str.trim());
    }

    /**
     * 输入字符串不为空 </br>
     * 
     * @param str任意字符串
     * @return如果输入字符串不为空，则返回{@code true}，反之返回{@code false}
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !str.trim().equals("");
    }

    /**
     * 格式化下载数
     * 
     * @param downloadcount源数字字符串
     */
    public static String formateDownloadCount(String downloadcount) {
        String unit = "";
        String resuslt = "";
        try {
            // Null or non-numeric input lands in the catch and gives "0".
            long countValue = Long.parseLong(downloadcount);
            // The limits are strict, so exactly 10000 stays "10000" with no unit.
            if (countValue > 1 * 1000 * 100 * 1000) {
                resuslt = "" + countValue / 1e8f;
                unit = "亿";
            } else if (countValue > 10000) {
                resuslt = "" + countValue / 10000f;
                unit = "万";
            } else {
                resuslt = "" + countValue;
            }
            // The 万 result is cut to a whole number: 123456 gives 12.3456 and then "12万". The 亿
            // result keeps one decimal: 250000000 gives "2.5" and then "2.5亿". Float text always
            // has a digit after the dot, so index + 2 stays within range.
            int index = resuslt.indexOf(".");
            if (index > 0) {
                if (unit.equals("万")) {
                    resuslt = resuslt.substring(0, index);
                } else if (unit.equals("亿")) {
                    resuslt = resuslt.substring(0, index + 2);
                }

            }

        } catch (Exception e) {
            resuslt = "0";
        }
        return resuslt + unit;
    }

    /**
     * 格式化点赞数
     * 
     * @param prasisecount源数字
     */
    public static String formatePrasiseCount(int prasisecount) {
        String unit = "";
        String resuslt = "";
        // An extra 千万 tier applies above 10000000: 15000000 gives 1.5, which is cut to "1千万". Only
        // 亿 keeps a decimal; the int maximum gives "21.4亿".
        if (prasisecount > 1 * 1000 * 100 * 1000) {
            resuslt = "" + prasisecount / 1e8f;
            unit = "亿";
        } else if (prasisecount > 10000000) {
            resuslt = "" + prasisecount / 1e7f;
            unit = "千万";
        } else if (prasisecount > 10000) {
            resuslt = "" + prasisecount / 10000f;
            unit = "万";
        } else {
            resuslt = "" + prasisecount;
        }
        int index = resuslt.indexOf(".");
        if (index > 0) {
            if (unit.equals("亿")) {
                resuslt = resuslt.substring(0, index + 2);
            } else {
                resuslt = resuslt.substring(0, index);
            }
        }

        return resuslt + unit;
    }

    /**
     * 格式化文件大小
     * 
     * @param fileSize文件大小（字节）
     */
    public static String formateFileSize(long fileSize) {
        DecimalFormat df = null;
        // Negative sizes are returned raw. The tier limits start at 1000 times a power of 1024
        // while dividing by 1024, and DecimalFormat rounds half-even. For example, 1500 gives
        // 1.46, which becomes "1K", and 5000000 gives 4.77, which becomes "4.8M".
        if (fileSize < 0) {
            return String.valueOf(fileSize) + "B";
        } else if (fileSize >= 0 && fileSize < 1000) {
            df = new DecimalFormat("#");
            return df.format(fileSize) + "B";
        } else if (fileSize >= 1000 && fileSize < (1000 * 1024)) {
            df = new DecimalFormat("#");
            return df.format((double) fileSize / 1024) + "K";
        } else if (fileSize >= (1000 * 1024) && fileSize < (100 * 1024 * 1024)) {
            df = new DecimalFormat("#.0");
            return df.format((double) fileSize / 1024 / 1024) + "M";
        } else if (fileSize >= (100 * 1024 * 1024) && fileSize < (1000 * 1024 * 1024)) {
            df = new DecimalFormat("#");
            return df.format((double) fileSize / 1024 / 1024) + "M";
        } else if (fileSize >= (1000l * 1024 * 1024) && fileSize < (10l * 1024 * 1024 * 1024)) {
            df = new DecimalFormat("0.00");
            return df.format((double) fileSize / 1024 / 1024 / 1024) + "G";
        } else if (fileSize >= (10l * 1024 * 1024 * 1024) && fileSize < (100l * 1024 * 1024 * 1024)) {
            df = new DecimalFormat("#.0");
            return df.format((double) fileSize / 1024 / 1024 / 1024) + "G";
        } else {
            df = new DecimalFormat("#");
            return df.format((double) fileSize / 1024 / 1024 / 1024) + "G";
        }
    }

    /**
     * 判断字符串是否以数字开头
     * 
     * @param str
     * @return true是 false否
     */
    public static boolean isStartWithNumbers(String str) {
        if (str == null || str.equals("")) {
            return false;
        }
        // matches() needs the whole string to fit, and "." does not match line breaks, so "12\nx"
        // returns false.
        Pattern pattern = Pattern.compile("^(\\d+)(.*)");
        Matcher m = pattern.matcher(str);
        return m.matches();
    }

    /**
     * 去除字符串中的空白字符
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The pattern's first alternative also matches empty runs, and replacing those with ""
            // does nothing, so the net effect is to remove every whitespace character. Null gives
            // "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
