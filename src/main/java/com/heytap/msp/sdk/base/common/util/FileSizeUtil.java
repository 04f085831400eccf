package com.heytap.msp.sdk.base.common.util;

import android.os.Environment;
import android.os.StatFs;

public final class FileSizeUtil {

    private FileSizeUtil() {
    }

    /**
     * Bytes free for apps in the phone's internal storage (the data partition).
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
