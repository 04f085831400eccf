/*
 * Opens and maintains one shared SQLite database file under McsConstants.DATA_DIR, holding
 * message, statistics, holiday, alarm, appInfo, expLog and displayPeriod tables. Callers get the
 * connection through the synchronized static getInstance, which opens it lazily and caches it in a
 * static field until closeDatabase clears it. Opening runs SQLiteOpenHelper's version check at
 * schema version 5, so a new file goes through onCreate and an older one through onUpgrade.
 * Upgrades add tables and columns step by step. When a unique index cannot be built because of
 * existing duplicate rows, the code deletes the extra rows and builds the index again.
 */
package com.nearme.mcs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.nearme.mcs.util.DbStateUtil;
import com.nearme.mcs.util.McsConstants;
import com.nearme.mcs.util.McsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances exist only briefly inside getInstance; the open connection is kept in the static
 * field, not in the helper object.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

  private final static String TAG = "b";
  /**
   * Shared connection for all callers; null until the first successful open and again after
   * closeDatabase.
   */
  private static SQLiteDatabase sDatabase = null;
  /**
   * An absolute path is passed as the helper's database name, so the file sits in DATA_DIR rather
   * than in the app's default database folder.
   */
  private static final String DB_PATH =
      McsConstants.DATA_DIR + File.separator + "mcs.db";
  private static final String ID_COLUMN = "id";
  /**
   * While set, getInstance returns null without touching the file; any connection already open is
   * left as it is.
   */
  private static boolean disabled = false;

  /**
   * Returns true only when DbStateUtil.isSdCardReady passes and the data directory exists or could
   * be created.
   */
  private static boolean ensureDbDirectory() {
    if (!DbStateUtil.isSdCardReady()) {
      McsLogger.logWarn(TAG, "sd card not ready!!!");
      return false;
    }
    File filesDir = new File(McsConstants.DATA_DIR);
    // mkdirs runs only when the directory is missing; it returns false if creation fails, and that
    // skips the open in getInstance.
    return filesDir.exists() || filesDir.mkdirs();
  }

  /**
   * Closes the cached connection if it is open, and logs any exception instead of throwing it to
   * the caller.
   */
  public static void closeDatabase() {
    try {
      if (null != sDatabase && sDatabase.isOpen()) {
        sDatabase.close();
        // Clearing the field makes the next getInstance call build a fresh connection rather than
        // return the closed one.
        sDatabase = null;
      }
    } catch (Exception e) {
      McsLogger.logWarn(TAG, "closeDB", e);
    }
  }

  public static void setDisabled(boolean disabled) {
    DatabaseHelper.disabled = disabled;
  }

  private DatabaseHelper(Context context) {
    // Version 5 is the schema version that onCreate builds and that onUpgrade migrates older files
    // up to.
    super(context, DB_PATH, null, 5);
  }

  /**
   * Synchronized so concurrent first calls cannot each open their own connection and overwrite the
   * field.
   */
  public synchronized static SQLiteDatabase getInstance(Context context) {
    if (disabled) {
      return null;
    }
    // The open is attempted only when the directory is usable and there is no open connection. If
    // the directory check fails, the cached value is returned unchanged, which may be null.
    if (ensureDbDirectory() && (null == sDatabase || !sDatabase.isOpen())) {
      try {
        // getWritableDatabase is where onCreate, onUpgrade or onDowngrade run, depending on the
        // version stored in the file.
        sDatabase = new DatabaseHelper(context).getWritableDatabase();
      } catch (SQLiteException e) {
        McsLogger.logError(TAG, "getInstance SQLiteException", e);
      } catch (Exception e) {
        McsLogger.logError(TAG, "getInstance Exception", e);
      }
    }
    // Null means the helper is disabled or the open failed; both exceptions are logged above, so
    // callers must check the result.
    return sDatabase;
  }

  @Override
  public final void onCreate(SQLiteDatabase sqLiteDatabase) {
    try {
      createTables(sqLiteDatabase);
      createIndexes(sqLiteDatabase);
    } catch (Exception e) {
      McsLogger.logInfo(TAG, e.getMessage());
    }
  }

  /**
   * All seven tables are created in one transaction; if any statement throws, endTransaction rolls
   * all of them back.
   */
  private void createTables(SQLiteDatabase sqLiteDatabase) {
    if (sqLiteDatabase != null) {
      sqLiteDatabase.beginTransaction();
      try {
        sqLiteDatabase.execSQL("create table\tmessage\t(id\tinteger primary key autoincrement,requestCode\ttext,globalId\ttext,rule\ttext,pkgName\ttext,title\ttext,content\ttext,pastTime\ttext,start\ttext,expired\ttext,startHour\tinteger,endHour\tinteger,forcedDelivery\tinteger,deleted\tinteger);");
        sqLiteDatabase.execSQL("create table\tstatistics\t(id\tinteger primary key autoincrement,globalId\ttext,phase\tinteger,retryTimes\tinteger,deleted\tinteger);");
        sqLiteDatabase.execSQL("create table\tholiday\t(id\tinteger primary key autoincrement,requestCode\tinteger,date\ttext,setTime\ttext,start\ttext,deleted\tinteger);");
        sqLiteDatabase.execSQL("create table\talarm\t(id\tinteger primary key autoincrement,requestCode\tinteger,setTime\ttext,start\ttext,expired\ttext,type\tinteger,deleted\tinteger);");
        sqLiteDatabase.execSQL("create table\tappInfo\t(id\tinteger primary key autoincrement,pkgName\ttext,appVersionCode\tinteger,appVersionName\ttext,sdkVersion\tinteger,hasActivated\tinteger,isHostApp\tinteger);");
        sqLiteDatabase.execSQL("create table\texpLog\t(id\tinteger primary key autoincrement,expId\tinteger,expCount\tinteger,expDes\ttext,expBody\ttext);");
        sqLiteDatabase.execSQL("create table\tdisplayPeriod\t(id\tinteger primary key autoincrement,globalId\ttext,startHour\tinteger,startMin\tinteger,endHour\tinteger,endMin\tinteger,deleted\tinteger);");
        // Without this mark, endTransaction in the finally block discards every create statement
        // above.
        sqLiteDatabase.setTransactionSuccessful();
        McsLogger.logWarn(TAG, "setTransactionSuccessful");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, e.getMessage(), e);
      } finally {
        sqLiteDatabase.endTransaction();
      }
    }
  }

  /**
   * All five unique indexes are built together; the first failure rolls back every index built
   * before it.
   */
  private void createIndexes(SQLiteDatabase sqLiteDatabase) {
    if (sqLiteDatabase != null) {
      sqLiteDatabase.beginTransaction();
      try {
        sqLiteDatabase.execSQL("create unique index \tglobalIdIndex\ton\tmessage\t( globalId )");
        sqLiteDatabase.execSQL("create unique index \trequestCodeIndex\ton\talarm\t( requestCode )");
        sqLiteDatabase.execSQL("create unique index \tdateIndex\ton\tholiday\t( date )");
        sqLiteDatabase.execSQL("create unique index \tpkgNameIndex\ton\tappInfo\t( pkgName )");
        sqLiteDatabase.execSQL("create unique index \tstatisticsIndex\ton\tstatistics\t( globalId,phase )");
        sqLiteDatabase.setTransactionSuccessful();
        McsLogger.logWarn(TAG, "setTransactionSuccessful");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, e.getMessage(), e);
      } finally {
        sqLiteDatabase.endTransaction();
      }
    }
  }

  /**
   * Used on upgrade, where old files may already hold duplicate keys. Each index is tried on its
   * own, so one failure does not stop the others. A failure hands that table to its cleanup
   * method, which retries the index.
   */
  private void createIndexesSafely(SQLiteDatabase sqLiteDatabase) {
    if (sqLiteDatabase != null) {
      try {
        sqLiteDatabase.execSQL("create unique index \tglobalIdIndex\ton\tmessage\t( globalId )");
        McsLogger.logInfo(TAG, "create unique index on message sucess!!!");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, "create unique index on message exp!!!retry", e);
        removeDuplicateMessages(sqLiteDatabase);
      }
      try {
        sqLiteDatabase.execSQL("create unique index \trequestCodeIndex\ton\talarm\t( requestCode )");
        McsLogger.logInfo(TAG, "create unique index on alarm sucess!!!");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, "create unique index on alarm exp!!!retry", e);
        removeDuplicateAlarms(sqLiteDatabase);
      }
      try {
        sqLiteDatabase.execSQL("create unique index \tdateIndex\ton\tholiday\t( date )");
        McsLogger.logInfo(TAG, "create unique index on holiday sucess!!!");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, "create unique index on holiay exp!!!retry", e);
        removeDuplicateHolidays(sqLiteDatabase);
      }
      try {
        sqLiteDatabase.execSQL("create unique index \tpkgNameIndex\ton\tappInfo\t( pkgName )");
        McsLogger.logInfo(TAG, "create unique index on app info sucess!!!");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, "create unique index on app info exp!!!retry", e);
        removeDuplicateAppInfos(sqLiteDatabase);
      }
      try {
        sqLiteDatabase.execSQL("create unique index \tstatisticsIndex\ton\tstatistics\t( globalId,phase )");
        McsLogger.logInfo(TAG, "create unique index on statistics sucess!!!");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, "create unique index on statistics exp!!!retry", e);
        removeDuplicateStatistics(sqLiteDatabase);
      }
    }
  }

  /**
   * Makes globalId unique in message in up to three tries. It first drops soft-deleted rows and
   * retries the index. If that still fails, it deletes duplicate rows by scanning the table, then
   * retries once more.
   */
  private void removeDuplicateMessages(SQLiteDatabase db) {
    if (db != null) {
      try {
        // Removing rows flagged deleted = 1 may clear the duplicates without touching live data.
        db.execSQL("delete from\tmessage where deleted = 1 ");
        McsLogger.logInfo(TAG, "delete invalid data success");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, "delete invalid data exp", e);
      }
      try {
        db.execSQL("create unique index \tglobalIdIndex\ton\tmessage\t( globalId )");
        McsLogger.logInfo(TAG, "retry create unique index success!!");
      } catch (Exception e) {
        // No ordering is requested, so which row counts as first for a key depends on the order
        // the query returns.
        Cursor cursor = db.query("message",
            null,
            null,
            null,
            null,
            null,
            null);
        if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
          Map<String, Integer> globalIds = new HashMap<String, Integer>();
          List<Integer> ids = new ArrayList<Integer>();
          do {
            int id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
            String globalId = cursor.getString(cursor.getColumnIndex("globalId"));
            // The first row seen for each globalId is kept, and later ones are listed for
            // deletion. Example: ids 1 (A), 2 (B), 3 (A) give the list [3]. Rows with a null
            // globalId share one HashMap key, so only the first of them is kept.
            if (globalIds.containsKey(globalId)) {
              ids.add(id);
              McsLogger.logInfo(TAG, "invalid id=" + id);
            } else {
              globalIds.put(globalId, id);
            }
          } while (cursor.moveToNext());
          if (ids.size() > 0) {
            McsLogger.logInfo(TAG, "idList:" + ids);
            for (int i = 0; i < ids.size(); i++) {
              // Rows are deleted one at a time by primary key, using a bound argument rather than
              // building SQL from the id.
              db.delete("message",
                  ID_COLUMN + " = ? ",
                  new String[] { String.valueOf(ids.get(i)) });
            }
          }
          // Final attempt; a failure here is only logged, and the table is left without the index.
          try {
            db.execSQL("create unique index \tglobalIdIndex\ton\tmessage\t( globalId )");
            McsLogger.logInfo(TAG, "retry again create unique index success!!");
          } catch (Exception e1) {
            McsLogger.logInfo(TAG, "retry again create unique index exp!!");
          }
        }
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  /**
   * Same three-step cleanup as for messages, applied to alarm and keyed by requestCode, which is
   * read as an int.
   */
  private void removeDuplicateAlarms(SQLiteDatabase db) {
    if (db != null) {
      try {
        db.execSQL("delete from\talarm where deleted = 1 ");
        McsLogger.logInfo(TAG, "delete invalid data success");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, "delete invalid data exp", e);
      }
      try {
        db.execSQL("create unique index \trequestCodeIndex\ton\talarm\t( requestCode )");
        McsLogger.logInfo(TAG, "retry create unique index success!!");
      } catch (Exception e) {
        Cursor cursor = db.query("alarm",
            null,
            null,
            null,
            null,
            null,
            null);
        if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
          // Maps requestCode to the id of the first row seen with it; the value is only stored and
          // never read back.
          Map<Integer, Integer> requestIds = new HashMap<Integer, Integer>();
          List<Integer> ids = new ArrayList<Integer>();
          do {
            int id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
            int requestId = cursor.getInt(cursor.getColumnIndex("requestCode"));
            if (requestIds.containsKey(requestId)) {
              ids.add(id);
              McsLogger.logInfo(TAG, "invalid id=" + id);
            } else {
              requestIds.put(requestId, id);
            }
          } while (cursor.moveToNext());
          if (ids.size() > 0) {
            McsLogger.logInfo(TAG, "idList:" + ids);
            for (int i = 0; i < ids.size(); i++) {
              db.delete("alarm",
                  ID_COLUMN + " = ? ",
                  new String[] { String.valueOf(ids.get(i)) });
            }
          }
          try {
            db.execSQL("create unique index \trequestCodeIndex\ton\talarm\t( requestCode )");
            McsLogger.logInfo(TAG, "retry again create unique index success!!");
          } catch (Exception e1) {
            McsLogger.logInfo(TAG, "retry again create unique index exp!!");
          }
        }
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  /**
   * Same three-step cleanup for holiday, keyed by the date text.
   */
  private void removeDuplicateHolidays(SQLiteDatabase db) {
    if (db != null) {
      try {
        db.execSQL("delete from\tholiday where deleted = 1 ");
        McsLogger.logInfo(TAG, "delete invalid data success");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, "delete invalid data exp", e);
      }
      try {
        db.execSQL("create unique index \tdateIndex\ton\tholiday\t( date )");
        McsLogger.logInfo(TAG, "retry create unique index success!!");
      } catch (Exception e) {
        Cursor cursor = db.query("holiday",
            null,
            null,
            null,
            null,
            null,
            null);
        if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
          Map<String, Integer> dates = new HashMap<String, Integer>();
          List<Integer> ids = new ArrayList<Integer>();
          do {
            int id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            if (dates.containsKey(date)) {
              ids.add(id);
              McsLogger.logInfo(TAG, "invalid id=" + id);
            } else {
              dates.put(date, id);
            }
          } while (cursor.moveToNext());
          if (ids.size() > 0) {
            McsLogger.logInfo(TAG, "idList:" + ids);
            for (int i = 0; i < ids.size(); i++) {
              db.delete("holiday",
                  ID_COLUMN + " = ? ",
                  new String[] { String.valueOf(ids.get(i)) });
            }
          }
          try {
            db.execSQL("create unique index \tdateIndex\ton\tholiday\t( date )");
            McsLogger.logInfo(TAG, "retry again create unique index success!!");
          } catch (Exception e1) {
            McsLogger.logInfo(TAG, "retry again create unique index exp!!");
          }
        }
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  /**
   * appInfo has no deleted column, so there is no soft-delete purge. Duplicate pkgName rows are
   * removed by the scan straight after the first retry fails.
   */
  private void removeDuplicateAppInfos(SQLiteDatabase db) {
    if (db != null) {
      try {
        db.execSQL("create unique index \tpkgNameIndex\ton\tappInfo\t( pkgName )");
        McsLogger.logInfo(TAG, "retry create unique index success!!");
      } catch (Exception e) {
        Cursor cursor = db.query("appInfo",
            null,
            null,
            null,
            null,
            null,
            null);
        if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
          Map<String, Integer> pkgNames = new HashMap<String, Integer>();
          List<Integer> ids = new ArrayList<Integer>();
          do {
            int id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
            String pkgName = cursor.getString(cursor.getColumnIndex("pkgName"));
            if (pkgNames.containsKey(pkgName)) {
              ids.add(id);
              McsLogger.logInfo(TAG, "invalid id=" + id);
            } else {
              pkgNames.put(pkgName, id);
            }
          } while (cursor.moveToNext());
          if (ids.size() > 0) {
            McsLogger.logInfo(TAG, "idList:" + ids);
            for (int i = 0; i < ids.size(); i++) {
              db.delete("appInfo",
                  ID_COLUMN + " = ? ",
                  new String[] { String.valueOf(ids.get(i)) });
            }
          }
          try {
            db.execSQL("create unique index \tpkgNameIndex\ton\tappInfo\t( pkgName )");
            McsLogger.logInfo(TAG, "retry again create unique index success!!");
          } catch (Exception e1) {
            McsLogger.logInfo(TAG, "retry again create unique index exp!!");
          }
        }
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  /**
   * Same three-step cleanup for statistics, where the unique key is the pair globalId and phase.
   */
  private void removeDuplicateStatistics(SQLiteDatabase db) {
    if (db != null) {
      try {
        db.execSQL("delete from\tstatistics where deleted = 1 ");
        McsLogger.logInfo(TAG, "delete invalid data success");
      } catch (Exception e) {
        McsLogger.logInfo(TAG, "delete invalid data exp", e);
      }
      try {
        db.execSQL("create unique index \tstatisticsIndex\ton\tstatistics\t( globalId,phase )");
        McsLogger.logInfo(TAG, "retry create unique index success!!");
      } catch (Exception e) {
        Cursor cursor = db.query("statistics",
            null,
            null,
            null,
            null,
            null,
            null);
        if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
          Map<String, Integer> globalIdPhase = new HashMap<String, Integer>();
          List<Integer> ids = new ArrayList<Integer>();
          do {
            int id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
            String globalId = cursor.getString(cursor.getColumnIndex("globalId"));
            int phase = cursor.getInt(cursor.getColumnIndex("phase"));
            // The two values are joined with a separator. The phase part never contains it, so
            // distinct pairs give distinct keys.
            String key = globalId + "|" + phase;
            // Example: rows (A, 1), (A, 2) and (A, 1) give the keys "A|1", "A|2" and "A|1", so
            // only the third row is deleted.
            if (globalIdPhase.containsKey(key)) {
              ids.add(id);
              McsLogger.logInfo(TAG, "invalid id=" + id);
            } else {
              globalIdPhase.put(key, id);
            }
          } while (cursor.moveToNext());
          if (ids.size() > 0) {
            McsLogger.logInfo(TAG, "idList:" + ids);
            for (int i = 0; i < ids.size(); i++) {
              db.delete("statistics",
                  ID_COLUMN + " = ? ",
                  new String[] { String.valueOf(ids.get(i)) });
            }
          }
          try {
            db.execSQL("create unique index \tstatisticsIndex\ton\tstatistics\t( globalId,phase )");
            McsLogger.logInfo(TAG, "retry again create unique index success!!");
          } catch (Exception e1) {
            McsLogger.logInfo(TAG, "retry again create unique index exp!!");
          }
        }
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  @Override
  public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int nextVersion) {
    McsLogger.logInfo(TAG, "onDowngrade db old version code=" + oldVersion +
        "\tnew version code=" + nextVersion);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    McsLogger.logInfo(TAG, "upgrade db old version code=" + oldVersion +
        "\tnew version code=" + newVersion);
    if (newVersion > oldVersion) {
      McsLogger.logInfo(TAG, "newVersion > oldVersion need to update db!!!");
      // A version-1 file also needs stale rows cleared and the startHour and endHour columns added
      // before the tables added in version 3.
      if (1 == oldVersion) {
        McsLogger.logInfo(TAG, "oldversion=1,upgrade to 3!!!");
        sqLiteDatabase.beginTransaction();
        try {
          clearStaleData(sqLiteDatabase);
          addTimeColumns(sqLiteDatabase);
          createAppInfoAndExpLogTables(sqLiteDatabase);
          sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
          McsLogger.logInfo(TAG, "", e);
        } finally {
          sqLiteDatabase.endTransaction();
        }
      } else if (2 == oldVersion) {
        McsLogger.logInfo(TAG, "oldversion=2,upgrade to 3!!!");
        sqLiteDatabase.beginTransaction();
        try {
          createAppInfoAndExpLogTables(sqLiteDatabase);
          sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
          McsLogger.logInfo(TAG, "", e);
        } finally {
          sqLiteDatabase.endTransaction();
        }
      }
      // Indexes are built with duplicate cleanup because data written before version 4 had no
      // unique constraint.
      if (oldVersion < 4) {
        McsLogger.logInfo(TAG, "oldversion<4,create unique index!!!");
        sqLiteDatabase.beginTransaction();
        try {
          createIndexesSafely(sqLiteDatabase);
          sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
          McsLogger.logInfo(TAG, "", e);
        } finally {
          sqLiteDatabase.endTransaction();
        }
      }
      // The displayPeriod table and the forcedDelivery column use separate transactions, so a
      // failure in one does not undo the other.
      if (oldVersion < 5) {
        McsLogger.logInfo(TAG, "oldversion<5,create displayPeriod table!!!");
        sqLiteDatabase.beginTransaction();
        try {
          sqLiteDatabase.execSQL("create table\tdisplayPeriod\t(id\tinteger primary key autoincrement,globalId\ttext,startHour\tinteger,startMin\tinteger,endHour\tinteger,endMin\tinteger,deleted\tinteger);");
          sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
          McsLogger.logInfo(TAG, "", e);
        } finally {
          sqLiteDatabase.endTransaction();
        }
        McsLogger.logInfo(TAG, "alter message table,add forcedDelivery column!!!");
        sqLiteDatabase.beginTransaction();
        try {
          addForcedDeliveryColumn(sqLiteDatabase);
          sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
          McsLogger.logInfo(TAG, "", e);
        } finally {
          sqLiteDatabase.endTransaction();
        }
      }
    }
  }

  /**
   * Adds the two hour columns that version 1 lacks; existing rows get NULL in both.
   */
  private void addTimeColumns(SQLiteDatabase sqLiteDatabase) {
    if (sqLiteDatabase != null) {
      McsLogger.logInfo(TAG, "alter tb!");
      sqLiteDatabase.execSQL("alter table \tmessage\tadd column\tstartHour\tinteger");
      sqLiteDatabase.execSQL("alter table \tmessage\tadd column\tendHour\tinteger");
    }
  }

  /**
   * Adds forcedDelivery for files older than version 5; existing rows get NULL in it.
   */
  private void addForcedDeliveryColumn(SQLiteDatabase sqLiteDatabase) {
    if (sqLiteDatabase != null) {
      McsLogger.logInfo(TAG, "alter tb!");
      sqLiteDatabase.execSQL("alter table \tmessage\tadd column\tforcedDelivery\tinteger");
    }
  }

  /**
   * Empties holiday entirely and removes only the alarm rows whose type is 4; other alarms are
   * kept.
   */
  private void clearStaleData(SQLiteDatabase sqLiteDatabase) {
    if (sqLiteDatabase != null) {
      McsLogger.logInfo(TAG, "update tb data!");
      sqLiteDatabase.execSQL("delete from\tholiday");

      sqLiteDatabase.execSQL("delete from\talarm\twhere\ttype\t=\t4");
    }
  }

  /**
   * Both statements throw if the table already exists, and the caller's transaction then rolls
   * back the whole upgrade step.
   */
  private void createAppInfoAndExpLogTables(SQLiteDatabase sqLiteDatabase) {
    if (sqLiteDatabase != null) {
      McsLogger.logInfo(TAG, "create new tb!");
      sqLiteDatabase.execSQL("create table\tappInfo\t(id\tinteger primary key autoincrement,pkgName\ttext,appVersionCode\tinteger,appVersionName\ttext,sdkVersion\tinteger,hasActivated\tinteger,isHostApp\tinteger);");

      sqLiteDatabase.execSQL("create table\texpLog\t(id\tinteger primary key autoincrement,expId\tinteger,expCount\tinteger,expDes\ttext,expBody\ttext);");
    }
  }
}
