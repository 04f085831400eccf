package com.nearme.log.device;

import java.io.File;
import java.io.IOException;

/**
 * The folders and files the log uploader packs logs in.
 */
public final class FileManager {
    private FileManager() {
    }

    /** The folder at this path, made when missing; null when it cannot be. */
    public static File getDirectory(String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    /** A new empty file at this path (an old one is replaced); null when it cannot be made. */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
