/*
 * Maps animation file names to a JSON or ZIP extension and builds the temporary suffix, such as
 * ".temp.zip" for ZIP.
 */
package com.coloros.anim.network;

import com.coloros.anim.AnimLogger;

/**
 * File extension of an animation file.
 */
public enum FileExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return extension;
    }

    public String tempExtension() {
        return ".temp" + extension;
    }

    /**
     * Returns the first value, in declaration order, whose suffix ends the name. "a.txt" matches
     * none, so it logs a warning and falls back to JSON.
     */
    public static FileExtension forFile(String filename) {
        for (FileExtension ext : values()) {
            if (filename.endsWith(ext.extension)) {
                return ext;
            }
        }
        AnimLogger.warn("Unable to find correct extension for " + filename);
        return JSON;
    }
}
