package com.nearme.log.core;

/**
 * Where and how the log core keeps its files: the folder (logDir, below it subDir), the file name
 * prefix, the largest file before a new one is begun, the free space it leaves on the disk, how
 * many days files are kept, and the AES key and IV each line is encrypted with.
 */
public final class CoreConfig {
    public String logDir;
    public String subDir;
    public String name;
    public long maxFileSize;
    public long minFreeSpace;
    public int retentionDays;
    public byte[] encryptKey;
    public byte[] encryptIv;

    public static final class Builder {
        public String logDir;
        public String subDir;
        public String name;
        public long maxFileSize = 10L * 1024 * 1024;
        public long minFreeSpace = 50L * 1024 * 1024;
        public int retentionDays = 7;
        public byte[] encryptKey;
        public byte[] encryptIv;
    }
}
