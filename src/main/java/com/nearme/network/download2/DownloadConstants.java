package com.nearme.network.download2;

/**
 * Values shared by the download engine and its owners.
 */
public final class DownloadConstants {

    /** Start a task with the engine's default priority. */
    public static final int DEFAULT_START_MODE = 0;

    private DownloadConstants() {
    }
}
