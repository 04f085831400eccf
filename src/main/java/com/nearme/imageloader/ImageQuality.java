package com.nearme.imageloader;

/**
 * Decoding quality: LOW decodes with fewer bytes per pixel (RGB_565), HIGH with ARGB_8888.
 */
public enum ImageQuality {
    LOW, HIGH
}
