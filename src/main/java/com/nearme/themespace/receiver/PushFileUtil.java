/*
 * Keeps a marker file in the push directory whose last-modified day records whether the push page
 * has been shown, so it is shown at most once a day. Every method resolves the same path through
 * getPushCacheFilePath. createPushCacheFile or writePushCacheFile sets the day,
 * isExistPushCacheFile compares it with today, and deletePushCacheFile resets the state.
 * getPushCacheFile reads back any bytes written.
 */
package com.nearme.themespace.receiver;

import com.nearme.themespace.ThemePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.codec.binary.Base64;

/**
 *         该类主要用来存储当前是否显示推送信息页面，若已显示，则一天之内不再进行显示
 */
public class PushFileUtil {
    /**
     * The file name is the Base64 encoding of the bytes of "PUSH", computed once when the class
     * loads.
     */
    public static final String PUSHFILE = new String(Base64.encodeBase64("PUSH".getBytes()));

    /**
     * 创建时间记录
     */
    public static void createPushCacheFile() {
        String filePath = getPushCacheFilePath();
        File file = new File(filePath);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // createNewFile leaves an existing file untouched, so its modified time, and with it
            // the recorded day, is not refreshed here.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除缓存文件
     */
    public static void deletePushCacheFile() {
        String filePath = getPushCacheFilePath();
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * 获取文件数据
     * 
     * @return
     */
    public static byte[] getPushCacheFile() {
        // Stays null when the file is missing or reading fails, so callers must handle a null
        // result.
        byte[] result = null;
        String filePath = getPushCacheFilePath();
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(filePath);
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024 * 4];
            int c = 0;
            while ((c = fis.read(buf)) != -1) {
                bos.write(buf, 0, c);
            }
            result = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // ok
        } finally {
            try {
                if (null != bos) {
                    bos.close();
                }
                if (null != fis) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String getPushCacheFilePath() {
        String dirPath = ThemePaths.getPushDir();
        // The file name is appended directly, with no separator added here.
        return dirPath + PUSHFILE;
    }

    /**
     * 判断缓存文件是否生效
     * 
     * @return （缓存文件存在，并且是当天的缓存）
     */
    public static boolean isExistPushCacheFile() {
        String filePath = getPushCacheFilePath();
        File file = new File(filePath);
        if (file.exists()) {
            // Both times are reduced to yyyyMMdd in the default time zone, so only the calendar
            // day counts. A file changed at 23:50 gives false when checked at 00:10 the next day.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); // 日期格式。

            Long lastchange = file.lastModified();
            Calendar fileTime = Calendar.getInstance(); // 获得系统时间
            fileTime.setTimeInMillis(lastchange.longValue());
            String mailDayTime = formatter.format(fileTime.getTime());

            Calendar cal = Calendar.getInstance(); // 获得系统时间
            cal.setTimeInMillis(System.currentTimeMillis()); // 设置时间为当前时间。
            String sysDayStr = formatter.format(cal.getTime());
            int sysDayInt = Integer.parseInt(sysDayStr);
            int mailDayInt = Integer.parseInt(mailDayTime);
            if (sysDayInt == mailDayInt) {
                return true;
            }
        }
        return false;
    }

    /**
     * 写入缓存文件
     * 
     * @param data
     *            要写入的数据
     * @return true 或 false
     */
    public static boolean writePushCacheFile(byte[] data) {
        boolean isSuccess = false;
        FileOutputStream fout = null;
        String path = getPushCacheFilePath();
        File f = new File(path);
        try {
            fout = new FileOutputStream(f);
            // Opening the stream has already truncated the file. A null data array throws here,
            // and the catch then deletes the file.
            fout.write(data, 0, data.length);
            fout.flush();
            isSuccess = true;
        } catch (Exception e) {
            // 如果出现error。那就删除这个文件
            f.delete();
            isSuccess = false;
        } finally {
            try {
                if (null != fout) {
                    fout.close();
                }
            } catch (Exception e) {
                fout = null;
            }
        }
        return isSuccess;
    }
}
