/*
 * Wraps a Context so that database files live under StoragePaths.rootDir on external storage
 * instead of the app's private database directory; both openOrCreateDatabase overrides resolve
 * their file through getDatabasePath.
 */
package com.ixtavio.acs.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class ExternalDbContext extends ContextWrapper {

    private static final String logTag = "e";

    public ExternalDbContext(Context base) {
        super(base);
    }

    /**
     * Returns null when external storage is not mounted or the root directory is missing and
     * cannot be created; otherwise a name such as acs.db maps to rootDir/acs.db.
     */
    @Override
    public File getDatabasePath(String name) {
        if (FileUtils2.isSdCardMounted()) {
            File parentDir = new File(StoragePaths.rootDir);
            boolean fileDirExists = parentDir.exists();
            if (!fileDirExists) {
                fileDirExists = parentDir.mkdirs();
                if (!fileDirExists) {
                    AcsLogger.warn(logTag, "db file dir mk error!!!");
                    return null;
                }
            }
            return new File(StoragePaths.rootDir, name);
        } else {
            AcsLogger.warn(logTag, "sd card not ready!!!");
            return null;
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // mode and factory are not passed on; the database is opened with a null cursor factory.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // As above, and the error handler is not used either.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
