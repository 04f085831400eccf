package com.nearme.imageloader;

/**
 * Only LOW changes decoding, selecting RGB_565. HIGH decodes to ARGB_8888.
 */
public enum Priority {
    HIGH, LOW;

    /**
     * Use Priority.HIGH as default
     */
    public static final Priority DEFAULT_PRIORITY = HIGH;
}
