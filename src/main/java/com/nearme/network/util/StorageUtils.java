package com.nearme.network.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;

/**
 * 该工具类提供SD卡相关的操作的一些方法
 */
public final class StorageUtils {

    // 注册外部存储挂载状态变化的广播
    private final static BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        // Broadcasts change no state here. Registration only lets registerMediaReceiver report
        // success, which gates the mountState refresh.
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    // 初始值-1表示未初始化
    private static int mountState = -1;
    /**
     * Before the first registration with a non-null context, mountState stays at -1. After
     * registration, every call refreshes it, with or without a context.
     */
    private static volatile boolean receiverRegistered = false;

    /**
     * return storage space in bytes.
     *
     */
    public static long getAvailableBytes() {
        // Read-only storage also gives -1. The long cast keeps the product from overflowing int:
        // 4096 × 1,000,000 blocks is about 4.1e9.
        if (getMountState() != 0) {
            return -1;
        }

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();
    }

    /**
     * -1 gives "No SD Card". 1536 bytes gives "1.50KB", with no space before the unit, and
     * String.format uses the default locale's decimal separator.
     */
    public static String formatAvailableSpace() {
        long fSize = getAvailableBytes();
        int unit = 0;
        String[] units = {"byte", "KB", "MB", "GB", "TB", "PB"};
        if (fSize >= 0) {
            // Divides by 1024 until the value drops below 1024. Beyond PB, the unit is left empty.
            for (float temp = fSize; !(temp < 0); temp /= 1024) {
                if (temp < 1024) {
                    return String.format("%.2f", temp) + (unit < units.length ? units[unit] : "");
                }
                unit++;
            }
            return "";

        }

        return "No SD Card";
    }

    /**
     * Check storage device is writable.
     *
     */
    public static boolean isStorageWritable(Context context) {
        // State -1 counts as writable, so a call with a null context before any registration
        // returns true.
        int mountStateLatest = getMountState();
        boolean regRet = registerMediaReceiver(context);
        if (regRet) {
            mountState = mountStateLatest;
        }

        return mountState == -1 || mountState == 0;
    }

    /**
     * return true if the storage device is readable.
     *
     */
    public static boolean isStorageReadable(Context context) {
        // Same caching as isStorageWritable, and state -1 counts as readable.
        int mountStateLatest = getMountState();
        boolean regRet = registerMediaReceiver(context);
        if (regRet) {
            mountState = mountStateLatest;
        }

        return mountState == -1 || mountState == 0 || mountState == 1;
    }

    /**
     * register broadcast receiver to monitor the mounted status change event.
     * <p/>
     * The receiver is registered only once.
     *
     * @param context used to register broadcast receiver.
     * @return true if the broadcast receiver has been registered before or registered
     * successfully this time.<br>
     * NOTE: if <code>context</code> is null, false would return.
     */
    private static boolean registerMediaReceiver(Context context) {

        // The unlocked check relies on the volatile flag. The second check inside the lock stops
        // racing threads from registering twice.
        if (receiverRegistered) {
            return true;
        }

        if (context != null) {

            synchronized (mediaReceiver) {

                if (receiverRegistered) {
                    return true;
                }

                IntentFilter mediaStatusFilter = new IntentFilter();
                mediaStatusFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
                mediaStatusFilter.addAction(Intent.ACTION_MEDIA_EJECT);
                mediaStatusFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                mediaStatusFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
                mediaStatusFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);

                // Media broadcasts carry a file: URI, so without this data scheme the filter would
                // match none of them.
                mediaStatusFilter.addDataScheme("file");

                // The application context lets the receiver outlive the caller, and it is never
                // unregistered.
                context.getApplicationContext().registerReceiver(mediaReceiver, mediaStatusFilter);
                receiverRegistered = true;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Return the current state of the primary shared/external storage media.
     *
     * @return can obtain the following constants:
     * <ul>
     * <li>0 = MEDIA_MOUNTED</li>
     * <li>1 = MEDIA_MOUNTED_READ_ONLY</li>
     * <li>2 = All other situations</li>
     * </ul>
     */
    private static int getMountState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return 0;
        }

        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return 1;
        }

        return 2;
    }

}
