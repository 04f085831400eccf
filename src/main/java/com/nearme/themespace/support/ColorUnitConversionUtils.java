package com.nearme.themespace.support;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Turns byte counts into the short text shown to the user ("1.5 MB"), and byte-per-second
 * counts into download speeds ("1.5 MB/s"), in the units and locale of the system.
 */
public class ColorUnitConversionUtils {

    private final Context mContext;

    public ColorUnitConversionUtils(Context context) {
        mContext = context;
    }

    public String getUnitValue(long bytes) {
        return Formatter.formatFileSize(mContext, Math.max(bytes, 0L));
    }

    /** The byte count in the shorter form, with fewer digits ("1.5 MB"). */
    public String getShortUnitValue(long bytes) {
        return Formatter.formatShortFileSize(mContext, Math.max(bytes, 0L));
    }

    public String getSpeedValue(long bytesPerSecond) {
        return getUnitValue(bytesPerSecond) + "/s";
    }
}
