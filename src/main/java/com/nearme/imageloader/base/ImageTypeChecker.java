/*
 * Checks a file's header against Glide's image header parsers, which GlideConfig stores here once
 * registerComponents runs.
 */
package com.nearme.imageloader.base;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 功能：判断文件是否是图片格式
 */
public final class ImageTypeChecker {

    private static List<ImageHeaderParser> parsers;

    public static void setParsers(List<ImageHeaderParser> parsers) {
        ImageTypeChecker.parsers = parsers;
    }

    public static boolean isUnknownType(File file) {
        if (parsers == null || parsers.size() == 0) {
            return true;
        }
        if (file == null || !file.exists() || file.length() == 0) {
            return false;
        }
        try {
            ByteBuffer buffer = com.bumptech.glide.util.ByteBufferUtil.fromFile(file);
            // True when a parser recognises the header, false when all report UNKNOWN; a missing
            // or empty file gives false, while unset parsers or a read or parse exception give
            // true.
            return com.bumptech.glide.load.ImageHeaderParserUtils.getType(parsers, buffer) != ImageHeaderParser.ImageType.UNKNOWN;
        } catch (Exception e) {
            // 读取或解析失败时按图片处理
        }
        return true;
    }
}
