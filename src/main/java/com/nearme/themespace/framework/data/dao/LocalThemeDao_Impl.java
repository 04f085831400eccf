/*
 * Reads and writes rows of the t_local_theme table for the LocalThemeDao interface through Room.
 * Writes are bulk UPDATE or DELETE statements. Each write method takes one of eight reusable
 * statements built in the constructor, binds its argument if it has one, runs it in a transaction
 * on __db, and hands the statement back. Reads return LiveData lists. Each read method builds and
 * binds its SQL at once, then gives a Callable to the database's invalidation tracker, which runs
 * it and copies every column of every row into a LocalTheme by hand. A write made through __db is
 * what lets the tracker re-run those reads, so a committed write here refreshes the lists.
 */
package com.nearme.themespace.framework.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.nearme.themespace.framework.data.entity.LocalTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The class keeps only the database handle and the eight statement holders. One instance can
 * therefore serve every caller of the DAO. If two calls want the same holder at once, the second
 * is given a separate statement.
 */
@SuppressWarnings("unchecked")
public final class LocalThemeDao_Impl implements LocalThemeDao {
  /**
   * Database that every statement and query here runs against. It supplies the transactions that
   * wrap each write and the invalidation tracker that drives the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Holder for the update that sets downloadStatus to 256 on rows whose localThemePath equals the
   * bound path. Nothing limits this to a single row, so every row with that path changes.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDefaultThemeDownloadStatus;

  /**
   * Holder for the update that moves every row at one given downloadStatus value to 256.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadedStatus;

  /**
   * Holder for the update that writes 0 into visible_in_download_manager on every row that
   * currently holds the bound value.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateVisibleStatus;

  /**
   * Holder for a range delete: every row whose downloadStatus is strictly below the bound value is
   * removed.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  /**
   * Holder for the update that zeroes both has_key and purchase_status on every row with the bound
   * package_name.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePurchaseAndKey;

  /**
   * Holder for a statement with no placeholder that sets purchase_status to 3 on every row whose
   * type is not 0.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePurchaseStatusExceptTheme;

  /**
   * Holder for a statement with no placeholder that moves type-0 rows from downloadStatus 256 to
   * 8. The row whose localThemePath is 'Defult_Theme' is left alone.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetDownloadStatusForNew;

  /**
   * Holder for a statement with no placeholder that sets purchase_status to 4 on type-0 rows whose
   * path is 'Defult_Theme' or lies under /system/media/themeInner/.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetPurchaseStatusForNew;

  /**
   * The constructor only wraps SQL text in SharedSQLiteStatement holders. A holder compiles its
   * query the first time acquire() is called, so building this DAO does no database work and
   * cannot fail on bad SQL until a method runs.
   */
  public LocalThemeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each anonymous subclass only has to supply createQuery(). Compiling, caching and lending out
    // the statement are handled by SharedSQLiteStatement.
    this.__preparedStmtOfUpdateDefaultThemeDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The match on localThemePath is exact. If the caller passes null, NULL is bound, and '=
        // NULL' is never true in SQL, so that call changes no rows.
        final String _query = "UPDATE t_local_theme set downloadStatus = 256 WHERE localThemePath = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: updateDownloadedStatus(8) turns every row at 8 into 256. Passing 256 rewrites
        // rows with the value they already hold, so nothing visible changes.
        final String _query = "UPDATE t_local_theme set downloadStatus = 256 WHERE downloadStatus = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVisibleStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The value written is always 0; only the value that selects the rows varies.
        // updateVisibleStatus(1) turns every 1 into 0, and updateVisibleStatus(0) leaves the table
        // as it was.
        final String _query = "UPDATE t_local_theme set visible_in_download_manager = 0 WHERE visible_in_download_manager = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict less-than. deleteItem(256) removes rows at 8 but keeps rows at
        // 256. Rows whose downloadStatus is NULL never match, because the comparison yields NULL
        // for them.
        final String _query = "DELETE FROM t_local_theme WHERE downloadStatus < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePurchaseAndKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both columns are reset in one statement, so no row is ever left with one column cleared
        // and the other not.
        final String _query = "UPDATE t_local_theme set has_key = 0, purchase_status = 0 WHERE package_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePurchaseStatusExceptTheme = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The two literals join into one fixed string with no placeholder, so nothing is ever
        // bound. 'type<>0' also skips rows whose type is NULL, because the comparison yields NULL
        // there.
        final String _query = "UPDATE t_local_theme set purchase_status = 3 WHERE " + "type<>0";
        return _query;
      }
    };
    this.__preparedStmtOfResetDownloadStatusForNew = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows already at status 8, rows of any other type and the 'Defult_Theme' row are left as
        // they are. After one run no type-0 row other than that one stays at 256, so a second run
        // changes nothing.
        final String _query = "UPDATE t_local_theme set downloadStatus = 8 WHERE " + "type='0' and downloadStatus='256' and localThemePath !='Defult_Theme'";
        return _query;
      }
    };
    this.__preparedStmtOfResetPurchaseStatusForNew = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The trailing % in the LIKE pattern makes it a prefix match on the path. The two path
        // tests sit in parentheses so that the OR does not escape the type='0' condition. Running
        // it twice gives the same table as running it once.
        final String _query = "UPDATE t_local_theme set purchase_status = 4 WHERE " + "type='0' and (localThemePath ='Defult_Theme' or localThemePath like '/system/media/themeInner/%')";
        return _query;
      }
    };
  }

  /**
   * Runs the path-based update for one localThemePath. It returns nothing, so the caller cannot
   * tell whether any row matched.
   */
  @Override
  public void updateDefaultThemeDownloadStatus(final String localThemePath) {
    // Room throws here if this blocking call is made from inside a suspending Room transaction.
    // The write is refused rather than run on the wrong connection context.
    __db.assertNotSuspendingTransaction();
    // acquire() returns the shared compiled statement, or a fresh one if another call is holding
    // it. Either way, the bindings set below belong to this call alone.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDefaultThemeDownloadStatus.acquire();
    // SQLite placeholders are numbered from 1, not 0.
    int _argIndex = 1;
    // The shared statement keeps its bindings from the previous call, so every call binds
    // placeholder 1 again. NULL is bound when no path is given, because the String argument may be
    // null.
    if (localThemePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localThemePath);
    }
    // Binding happens before the transaction opens; only the execution needs to be inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows changed, but that count is dropped here.
      _stmt.executeUpdateDelete();
      // Marking success before endTransaction is what makes the change commit. If
      // executeUpdateDelete throws, this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction through __db is where Room's invalidation tracker can see the write
      // to t_local_theme. The tracker then schedules the LiveData queries below to run again.
      __db.endTransaction();
      // The statement is released only after the transaction has ended, whether it committed or
      // rolled back. This way the shared statement is never left held after an exception.
      __preparedStmtOfUpdateDefaultThemeDownloadStatus.release(_stmt);
    }
  }

  /**
   * Uses the same acquire, bind, transaction and release sequence as the method above, applied to
   * the update that moves one status value to 256.
   */
  @Override
  public void updateDownloadedStatus(final int downloadStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadedStatus.acquire();
    int _argIndex = 1;
    // The int widens to long without loss. The parameter is primitive, so there is no null case.
    _stmt.bindLong(_argIndex, downloadStatus);
    __db.beginTransaction();
    try {
      // Zero matching rows is not an error; the transaction still commits, with no change to the
      // table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Gives the statement back to its holder for the next call. A statement made fresh because
      // the shared one was busy is simply not reused.
      __preparedStmtOfUpdateDownloadedStatus.release(_stmt);
    }
  }

  /**
   * Clears visible_in_download_manager on every row that carries the given value.
   */
  @Override
  public void updateVisibleStatus(final int visibleInDownloadManager) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVisibleStatus.acquire();
    int _argIndex = 1;
    // The argument only decides which rows change; the value written is fixed at 0 in the SQL.
    _stmt.bindLong(_argIndex, visibleInDownloadManager);
    // Even a single statement is wrapped in a transaction, giving every write method here the same
    // commit-or-rollback shape.
    __db.beginTransaction();
    try {
      // A failure here skips setTransactionSuccessful, so no row is partly updated.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVisibleStatus.release(_stmt);
    }
  }

  /**
   * Removes every row whose downloadStatus is below the argument. This is a range delete, not the
   * deletion of one chosen item.
   */
  @Override
  public void deleteItem(final int downloadStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    int _argIndex = 1;
    // Example: with rows at 8, 8 and 256, deleteItem(256) binds 256, so both rows at 8 are removed
    // and the row at 256 stays.
    _stmt.bindLong(_argIndex, downloadStatus);
    __db.beginTransaction();
    try {
      // A DELETE also goes through executeUpdateDelete, which reports the number of rows removed;
      // that number is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // If the delete threw, the rollback here leaves every row in place.
      __db.endTransaction();
      __preparedStmtOfDeleteItem.release(_stmt);
    }
  }

  /**
   * Resets has_key and purchase_status to 0 for a single package name.
   */
  @Override
  public void updatePurchaseAndKey(final String packageName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePurchaseAndKey.acquire();
    int _argIndex = 1;
    // A null package name binds NULL. '=' never matches NULL, so such a call runs and commits a
    // transaction that changes no rows.
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      // Every row sharing the package name is reset, not only the first one found.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePurchaseAndKey.release(_stmt);
    }
  }

  /**
   * Sets purchase_status to 3 on every row whose type is not 0. The SQL has no placeholder, so
   * nothing is bound between acquire and execute.
   */
  @Override
  public void updatePurchaseStatusExceptTheme() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePurchaseStatusExceptTheme.acquire();
    __db.beginTransaction();
    try {
      // Repeating the call is harmless, because rows already at 3 are simply rewritten to 3.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // As in the other writes, the transaction ends before the statement is released.
      __db.endTransaction();
      __preparedStmtOfUpdatePurchaseStatusExceptTheme.release(_stmt);
    }
  }

  /**
   * Moves type-0 rows at downloadStatus 256, except the 'Defult_Theme' row, to 8. It changes only
   * downloadStatus, while resetPurchaseStatusForNew changes only purchase_status and does not
   * filter on downloadStatus, so the two can be called in either order with the same end result.
   */
  @Override
  public void resetDownloadStatusForNew() {
    __db.assertNotSuspendingTransaction();
    // No binding is needed; the holder's SQL is complete as written.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetDownloadStatusForNew.acquire();
    __db.beginTransaction();
    try {
      // Every matching row changes in one statement, so the tracker sees one change to the table
      // rather than one per row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetDownloadStatusForNew.release(_stmt);
    }
  }

  /**
   * Sets purchase_status to 4 on type-0 rows whose path is 'Defult_Theme' or lies under
   * /system/media/themeInner/.
   */
  @Override
  public void resetPurchaseStatusForNew() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetPurchaseStatusForNew.acquire();
    __db.beginTransaction();
    try {
      // The rows touched here are type 0, and updatePurchaseStatusExceptTheme touches only rows
      // whose type is not 0. The 3s and 4s written by the two methods therefore never overwrite
      // each other.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The statement goes back to its holder even if the update failed.
      __db.endTransaction();
      __preparedStmtOfResetPurchaseStatusForNew.release(_stmt);
    }
  }

  /**
   * Returns a LiveData list of type-0 rows at downloadStatus 256 whose purchase_status is one of
   * the given values, sorted by product_order and then _id. The SQL and its bound values are fixed
   * when this method runs, so later edits to the caller's list do not change the query.
   */
  @Override
  public LiveData<List<LocalTheme>> getSystenThemeResourceList(List<Integer> purchaseStatus) {
    // The SQL has to be built for each call, because the IN list needs one placeholder per element
    // of the list.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from t_local_theme where purchase_status in (");
    // A null list fails here with NullPointerException, before any query object is taken.
    final int _inputSize = purchaseStatus.size();
    // Appends n placeholders separated by commas. A list of 3 makes the clause 'in (?,?,?)'. An
    // empty list makes 'in ()', which SQLite accepts and which matches no row, so the result is
    // then empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows with the same product_order are ordered by _id ascending, so their order stays the same
    // from one refresh to the next.
    _stringBuilder.append(") and type=0 and downloadStatus=256 order by product_order asc, _id asc");
    final String _sql = _stringBuilder.toString();
    // The leading 0 counts the placeholders outside the list. There are none in this query, so the
    // count equals the list size.
    final int _argCount = 0 + _inputSize;
    // acquire() takes a pooled query object with room for _argCount bindings rather than always
    // creating a new one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements are bound in list order to placeholders 1 to n. A duplicate value only repeats an
    // entry in the IN list and does not duplicate rows. A null element binds NULL, which IN never
    // matches, so it adds no rows.
    for (Integer _item : purchaseStatus) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The query is not run here. The tracker's LiveData runs the Callable on Room's executor when
    // it becomes active, and again after each change to t_local_theme. The false flag means each
    // run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_local_theme"}, false, new Callable<List<LocalTheme>>() {
      @Override
      public List<LocalTheme> call() throws Exception {
        // Each run executes the same bound query again. false tells Room not to copy the cursor
        // into memory first, and null means no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the row loop. A missing
          // column throws IllegalArgumentException rather than reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          // The master_id column feeds the field masteId.
          final int _cursorIndexOfMasteId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfPackegeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packegeUrl");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfLocalThemePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localThemePath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfPatchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_url");
          final int _cursorIndexOfFullUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "full_url");
          final int _cursorIndexOfEncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "enc_key");
          final int _cursorIndexOfPatchLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_local_path");
          final int _cursorIndexOfIsNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_update");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "download_time");
          final int _cursorIndexOfProductOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "product_order");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
          final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
          final int _cursorIndexOfBackupUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backup_url");
          final int _cursorIndexOfRingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ring_duration");
          final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type");
          final int _cursorIndexOfEnginePackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "engine_package_name");
          final int _cursorIndexOfWallpaperResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper_resource_name");
          final int _cursorIndexOfPurchaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_status");
          final int _cursorIndexOfHasKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_key");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          final int _cursorIndexOfVisibleInDownloadManager = CursorUtil.getColumnIndexOrThrow(_cursor, "visible_in_download_manager");
          final int _cursorIndexOfDownloadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uuid");
          final int _cursorIndexOfThemeOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_os_version");
          final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
          final int _cursorIndexOfResFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "res_from");
          final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
          final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfPrePage = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_page");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "bind");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
          final int _cursorIndexOfVipDiscountZero = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_discount_zero");
          final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
          // getCount() sets the list's starting capacity. A query with no matching rows gives an
          // empty list, never null.
          final List<LocalTheme> _result = new ArrayList<LocalTheme>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once, in
          // the ORDER BY order.
          while(_cursor.moveToNext()) {
            final LocalTheme _item;
            _item = new LocalTheme();
            final long _tmpId;
            // On SQLite cursors, getLong and getInt return 0 for a NULL column, while getString
            // returns null. A NULL number therefore reads as 0, and a NULL text field stays null.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final long _tmpMasteId;
            _tmpMasteId = _cursor.getLong(_cursorIndexOfMasteId);
            _item.masteId = _tmpMasteId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final int _tmpType;
            // For rows from this query, type is always 0.
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final long _tmpCurrentSize;
            _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
            _item.currentSize = _tmpCurrentSize;
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item.fileSize = _tmpFileSize;
            final String _tmpPackegeUrl;
            _tmpPackegeUrl = _cursor.getString(_cursorIndexOfPackegeUrl);
            _item.packegeUrl = _tmpPackegeUrl;
            final int _tmpDownloadStatus;
            // downloadStatus is copied even though the WHERE clause fixes it, so every object in
            // this list holds 256 here.
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.downloadStatus = _tmpDownloadStatus;
            final String _tmpLocalThemePath;
            _tmpLocalThemePath = _cursor.getString(_cursorIndexOfLocalThemePath);
            _item.localThemePath = _tmpLocalThemePath;
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _item.versionCode = _tmpVersionCode;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.packageName = _tmpPackageName;
            final String _tmpPatchUrl;
            _tmpPatchUrl = _cursor.getString(_cursorIndexOfPatchUrl);
            _item.patchUrl = _tmpPatchUrl;
            final String _tmpFullUrl;
            _tmpFullUrl = _cursor.getString(_cursorIndexOfFullUrl);
            _item.fullUrl = _tmpFullUrl;
            final String _tmpEncKey;
            _tmpEncKey = _cursor.getString(_cursorIndexOfEncKey);
            _item.encKey = _tmpEncKey;
            final String _tmpPatchLocalPath;
            _tmpPatchLocalPath = _cursor.getString(_cursorIndexOfPatchLocalPath);
            _item.patchLocalPath = _tmpPatchLocalPath;
            final int _tmpIsNeedUpdate;
            _tmpIsNeedUpdate = _cursor.getInt(_cursorIndexOfIsNeedUpdate);
            _item.isNeedUpdate = _tmpIsNeedUpdate;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.timestamp = _tmpTimestamp;
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            _item.downloadTime = _tmpDownloadTime;
            final int _tmpProductOrder;
            _tmpProductOrder = _cursor.getInt(_cursorIndexOfProductOrder);
            _item.productOrder = _tmpProductOrder;
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.thumbUrl = _tmpThumbUrl;
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            _item.serviceName = _tmpServiceName;
            final String _tmpBackupUrl;
            _tmpBackupUrl = _cursor.getString(_cursorIndexOfBackupUrl);
            _item.backupUrl = _tmpBackupUrl;
            final String _tmpRingDuration;
            // ring_duration is read as text, not as a number, so the field keeps whatever text
            // form the column stores.
            _tmpRingDuration = _cursor.getString(_cursorIndexOfRingDuration);
            _item.ringDuration = _tmpRingDuration;
            final int _tmpSourceType;
            _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
            _item.sourceType = _tmpSourceType;
            final String _tmpEnginePackageName;
            _tmpEnginePackageName = _cursor.getString(_cursorIndexOfEnginePackageName);
            _item.enginePackageName = _tmpEnginePackageName;
            final String _tmpWallpaperResourceName;
            _tmpWallpaperResourceName = _cursor.getString(_cursorIndexOfWallpaperResourceName);
            _item.wallpaperResourceName = _tmpWallpaperResourceName;
            final int _tmpPurchaseStatus;
            // Holds one of the values passed in, because rows with any other purchase_status were
            // filtered out.
            _tmpPurchaseStatus = _cursor.getInt(_cursorIndexOfPurchaseStatus);
            _item.purchaseStatus = _tmpPurchaseStatus;
            final int _tmpHasKey;
            _tmpHasKey = _cursor.getInt(_cursorIndexOfHasKey);
            _item.hasKey = _tmpHasKey;
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            _item.downloadId = _tmpDownloadId;
            final int _tmpVisibleInDownloadManager;
            _tmpVisibleInDownloadManager = _cursor.getInt(_cursorIndexOfVisibleInDownloadManager);
            _item.visibleInDownloadManager = _tmpVisibleInDownloadManager;
            final String _tmpDownloadUuid;
            _tmpDownloadUuid = _cursor.getString(_cursorIndexOfDownloadUuid);
            _item.downloadUuid = _tmpDownloadUuid;
            final String _tmpThemeOsVersion;
            _tmpThemeOsVersion = _cursor.getString(_cursorIndexOfThemeOsVersion);
            _item.themeOsVersion = _tmpThemeOsVersion;
            final int _tmpIsGlobal;
            _tmpIsGlobal = _cursor.getInt(_cursorIndexOfIsGlobal);
            _item.isGlobal = _tmpIsGlobal;
            final String _tmpFileMd5;
            _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            _item.fileMd5 = _tmpFileMd5;
            final String _tmpResFrom;
            _tmpResFrom = _cursor.getString(_cursorIndexOfResFrom);
            _item.resFrom = _tmpResFrom;
            final String _tmpModuleId;
            _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
            _item.moduleId = _tmpModuleId;
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            _item.pageId = _tmpPageId;
            final int _tmpPos;
            _tmpPos = _cursor.getInt(_cursorIndexOfPos);
            _item.pos = _tmpPos;
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _item.author = _tmpAuthor;
            final String _tmpPrePage;
            _tmpPrePage = _cursor.getString(_cursorIndexOfPrePage);
            _item.prePage = _tmpPrePage;
            final int _tmpIsVip;
            _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.isVip = _tmpIsVip;
            final int _tmpBind;
            _tmpBind = _cursor.getInt(_cursorIndexOfBind);
            _item.bind = _tmpBind;
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            _item.subType = _tmpSubType;
            final int _tmpVipDiscountZero;
            _tmpVipDiscountZero = _cursor.getInt(_cursorIndexOfVipDiscountZero);
            _item.vipDiscountZero = _tmpVipDiscountZero;
            final String _tmpEngine;
            _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
            _item.engine = _tmpEngine;
            // Each object is fully filled before it is added, so observers never see an entry that
            // is only partly mapped.
            _result.add(_item);
          }
          // A new list is built on every run. Lists already handed to observers are not changed by
          // later refreshes.
          return _result;
        } finally {
          // The cursor is closed even when a column lookup throws, so a failed refresh does not
          // leave it open.
          _cursor.close();
        }
      }

      // The bound query object goes back to Room's pool only when this Callable is
      // garbage-collected, because every refresh of the LiveData reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Has the same shape as getSystenThemeResourceList, with the purchase test inverted. It returns
   * type-0 rows at 256 whose purchase_status is not in the list, with the newest download_time
   * first within each product_order.
   */
  @Override
  public LiveData<List<LocalTheme>> getDownloadThemeResourceList(List<Integer> purchaseStatus) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // NOT IN reverses the empty case. An empty list gives 'not in ()', which every row passes, so
    // the result is all type-0 rows at 256.
    _stringBuilder.append(" from t_local_theme where purchase_status not in (");
    final int _inputSize = purchaseStatus.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Sort example: rows with product_order 1 come before rows with 2. Among rows sharing
    // product_order 1, the one with the larger download_time comes first.
    _stringBuilder.append(") and type=0 and downloadStatus=256 order by product_order asc, download_time desc");
    final String _sql = _stringBuilder.toString();
    // As in the query above, no placeholder sits outside the list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null element makes NOT IN yield NULL for every row that no other element excludes. WHERE
    // drops NULL, so a single null in the list empties the result.
    for (Integer _item : purchaseStatus) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The LiveData is registered on t_local_theme only, so changes to any other table do not
    // trigger a new query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_local_theme"}, false, new Callable<List<LocalTheme>>() {
      @Override
      public List<LocalTheme> call() throws Exception {
        // Runs on each refresh, with the values bound once above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are taken from the cursor rather than assumed, so they stay correct whatever
          // column order SELECT * returns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfMasteId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfPackegeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packegeUrl");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfLocalThemePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localThemePath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfPatchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_url");
          final int _cursorIndexOfFullUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "full_url");
          final int _cursorIndexOfEncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "enc_key");
          final int _cursorIndexOfPatchLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_local_path");
          final int _cursorIndexOfIsNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_update");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "download_time");
          final int _cursorIndexOfProductOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "product_order");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
          final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
          final int _cursorIndexOfBackupUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backup_url");
          final int _cursorIndexOfRingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ring_duration");
          final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type");
          final int _cursorIndexOfEnginePackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "engine_package_name");
          final int _cursorIndexOfWallpaperResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper_resource_name");
          final int _cursorIndexOfPurchaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_status");
          final int _cursorIndexOfHasKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_key");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          final int _cursorIndexOfVisibleInDownloadManager = CursorUtil.getColumnIndexOrThrow(_cursor, "visible_in_download_manager");
          final int _cursorIndexOfDownloadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uuid");
          final int _cursorIndexOfThemeOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_os_version");
          final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
          final int _cursorIndexOfResFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "res_from");
          final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
          final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfPrePage = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_page");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "bind");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
          final int _cursorIndexOfVipDiscountZero = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_discount_zero");
          final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
          // With an empty result the loop below never runs and observers receive an empty list.
          final List<LocalTheme> _result = new ArrayList<LocalTheme>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalTheme _item;
            _item = new LocalTheme();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final long _tmpMasteId;
            _tmpMasteId = _cursor.getLong(_cursorIndexOfMasteId);
            _item.masteId = _tmpMasteId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final long _tmpCurrentSize;
            _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
            _item.currentSize = _tmpCurrentSize;
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item.fileSize = _tmpFileSize;
            final String _tmpPackegeUrl;
            _tmpPackegeUrl = _cursor.getString(_cursorIndexOfPackegeUrl);
            _item.packegeUrl = _tmpPackegeUrl;
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            // As in the query above, this always holds 256.
            _item.downloadStatus = _tmpDownloadStatus;
            final String _tmpLocalThemePath;
            _tmpLocalThemePath = _cursor.getString(_cursorIndexOfLocalThemePath);
            _item.localThemePath = _tmpLocalThemePath;
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _item.versionCode = _tmpVersionCode;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.packageName = _tmpPackageName;
            final String _tmpPatchUrl;
            _tmpPatchUrl = _cursor.getString(_cursorIndexOfPatchUrl);
            _item.patchUrl = _tmpPatchUrl;
            final String _tmpFullUrl;
            _tmpFullUrl = _cursor.getString(_cursorIndexOfFullUrl);
            _item.fullUrl = _tmpFullUrl;
            final String _tmpEncKey;
            _tmpEncKey = _cursor.getString(_cursorIndexOfEncKey);
            _item.encKey = _tmpEncKey;
            final String _tmpPatchLocalPath;
            _tmpPatchLocalPath = _cursor.getString(_cursorIndexOfPatchLocalPath);
            _item.patchLocalPath = _tmpPatchLocalPath;
            final int _tmpIsNeedUpdate;
            _tmpIsNeedUpdate = _cursor.getInt(_cursorIndexOfIsNeedUpdate);
            _item.isNeedUpdate = _tmpIsNeedUpdate;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.timestamp = _tmpTimestamp;
            final long _tmpDownloadTime;
            // download_time is copied into downloadTime, the value this list is sorted by within
            // each product_order.
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            _item.downloadTime = _tmpDownloadTime;
            final int _tmpProductOrder;
            _tmpProductOrder = _cursor.getInt(_cursorIndexOfProductOrder);
            _item.productOrder = _tmpProductOrder;
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.thumbUrl = _tmpThumbUrl;
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            _item.serviceName = _tmpServiceName;
            final String _tmpBackupUrl;
            _tmpBackupUrl = _cursor.getString(_cursorIndexOfBackupUrl);
            _item.backupUrl = _tmpBackupUrl;
            final String _tmpRingDuration;
            _tmpRingDuration = _cursor.getString(_cursorIndexOfRingDuration);
            _item.ringDuration = _tmpRingDuration;
            final int _tmpSourceType;
            _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
            _item.sourceType = _tmpSourceType;
            final String _tmpEnginePackageName;
            _tmpEnginePackageName = _cursor.getString(_cursorIndexOfEnginePackageName);
            _item.enginePackageName = _tmpEnginePackageName;
            final String _tmpWallpaperResourceName;
            _tmpWallpaperResourceName = _cursor.getString(_cursorIndexOfWallpaperResourceName);
            _item.wallpaperResourceName = _tmpWallpaperResourceName;
            final int _tmpPurchaseStatus;
            _tmpPurchaseStatus = _cursor.getInt(_cursorIndexOfPurchaseStatus);
            // Holds a purchase_status that was not among the values passed in.
            _item.purchaseStatus = _tmpPurchaseStatus;
            final int _tmpHasKey;
            _tmpHasKey = _cursor.getInt(_cursorIndexOfHasKey);
            _item.hasKey = _tmpHasKey;
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            _item.downloadId = _tmpDownloadId;
            final int _tmpVisibleInDownloadManager;
            _tmpVisibleInDownloadManager = _cursor.getInt(_cursorIndexOfVisibleInDownloadManager);
            _item.visibleInDownloadManager = _tmpVisibleInDownloadManager;
            final String _tmpDownloadUuid;
            _tmpDownloadUuid = _cursor.getString(_cursorIndexOfDownloadUuid);
            _item.downloadUuid = _tmpDownloadUuid;
            final String _tmpThemeOsVersion;
            _tmpThemeOsVersion = _cursor.getString(_cursorIndexOfThemeOsVersion);
            _item.themeOsVersion = _tmpThemeOsVersion;
            final int _tmpIsGlobal;
            _tmpIsGlobal = _cursor.getInt(_cursorIndexOfIsGlobal);
            _item.isGlobal = _tmpIsGlobal;
            final String _tmpFileMd5;
            _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            _item.fileMd5 = _tmpFileMd5;
            final String _tmpResFrom;
            _tmpResFrom = _cursor.getString(_cursorIndexOfResFrom);
            _item.resFrom = _tmpResFrom;
            final String _tmpModuleId;
            _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
            _item.moduleId = _tmpModuleId;
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            _item.pageId = _tmpPageId;
            final int _tmpPos;
            _tmpPos = _cursor.getInt(_cursorIndexOfPos);
            _item.pos = _tmpPos;
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _item.author = _tmpAuthor;
            final String _tmpPrePage;
            _tmpPrePage = _cursor.getString(_cursorIndexOfPrePage);
            _item.prePage = _tmpPrePage;
            final int _tmpIsVip;
            _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.isVip = _tmpIsVip;
            final int _tmpBind;
            _tmpBind = _cursor.getInt(_cursorIndexOfBind);
            _item.bind = _tmpBind;
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            _item.subType = _tmpSubType;
            final int _tmpVipDiscountZero;
            _tmpVipDiscountZero = _cursor.getInt(_cursorIndexOfVipDiscountZero);
            _item.vipDiscountZero = _tmpVipDiscountZero;
            final String _tmpEngine;
            _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
            _item.engine = _tmpEngine;
            // Rows are added in the cursor's order, which keeps the ORDER BY sorting.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path out of call(), including exceptions.
          _cursor.close();
        }
      }

      // The query object is released only when the Callable is no longer reachable, since the
      // query is reused on every refresh until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns type-4 rows at downloadStatus 256 whose package_name either matches a LIKE pattern or
   * equals one of the listed names.
   */
  @Override
  public LiveData<List<LocalTheme>> getSystenFontResourceList(String fontPackageNamePrefix,
      List<String> filterPackgeNameList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // The parentheses around the OR keep 'type=4 and downloadStatus=256' applying to both
    // alternatives.
    _stringBuilder.append(" from t_local_theme where (package_name like ");
    // The pattern is passed to LIKE exactly as given, with no '%' added, so a caller wanting a
    // prefix match must include the wildcard. In SQLite, LIKE ignores case for ASCII letters by
    // default.
    _stringBuilder.append("?");
    _stringBuilder.append(" or package_name in (");
    // The list size decides how many IN placeholders are appended; the LIKE placeholder adds one
    // more.
    final int _inputSize = filterPackgeNameList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // There is no ORDER BY, so the row order is whatever SQLite returns and may change after
    // writes.
    _stringBuilder.append(")) and type=4 and downloadStatus=256");
    final String _sql = _stringBuilder.toString();
    // Example: a pattern plus 2 names gives 3 placeholders, 1 for the LIKE and 2 for the IN list.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null pattern binds NULL. LIKE NULL yields NULL, so in that case only names in the list can
    // match.
    if (fontPackageNamePrefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fontPackageNamePrefix);
    }
    // The index is set to 2 because placeholder 1 holds the LIKE pattern; the list elements go to
    // 2 through n+1.
    _argIndex = 2;
    // Null names bind NULL and never match in IN. An empty list leaves only the LIKE test to
    // select rows. Rows whose package_name is NULL never appear, since both tests yield NULL or
    // false for them.
    for (String _item : filterPackgeNameList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Like the other reads, this LiveData re-runs the query after any change to t_local_theme.
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_local_theme"}, false, new Callable<List<LocalTheme>>() {
      @Override
      public List<LocalTheme> call() throws Exception {
        // The cursor comes from the same bound statement on every refresh.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are found by column name, once per run.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfMasteId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfPackegeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packegeUrl");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfLocalThemePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localThemePath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfPatchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_url");
          final int _cursorIndexOfFullUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "full_url");
          final int _cursorIndexOfEncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "enc_key");
          final int _cursorIndexOfPatchLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_local_path");
          final int _cursorIndexOfIsNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_update");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "download_time");
          final int _cursorIndexOfProductOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "product_order");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
          final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
          final int _cursorIndexOfBackupUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backup_url");
          final int _cursorIndexOfRingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ring_duration");
          final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type");
          final int _cursorIndexOfEnginePackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "engine_package_name");
          final int _cursorIndexOfWallpaperResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper_resource_name");
          final int _cursorIndexOfPurchaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_status");
          final int _cursorIndexOfHasKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_key");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          final int _cursorIndexOfVisibleInDownloadManager = CursorUtil.getColumnIndexOrThrow(_cursor, "visible_in_download_manager");
          final int _cursorIndexOfDownloadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uuid");
          final int _cursorIndexOfThemeOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_os_version");
          final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
          final int _cursorIndexOfResFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "res_from");
          final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
          final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfPrePage = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_page");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "bind");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
          final int _cursorIndexOfVipDiscountZero = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_discount_zero");
          final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
          // Starting capacity comes from the row count of this run.
          final List<LocalTheme> _result = new ArrayList<LocalTheme>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalTheme _item;
            _item = new LocalTheme();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final long _tmpMasteId;
            _tmpMasteId = _cursor.getLong(_cursorIndexOfMasteId);
            _item.masteId = _tmpMasteId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            // For rows from this query, type is always 4.
            _item.type = _tmpType;
            final long _tmpCurrentSize;
            _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
            _item.currentSize = _tmpCurrentSize;
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item.fileSize = _tmpFileSize;
            final String _tmpPackegeUrl;
            _tmpPackegeUrl = _cursor.getString(_cursorIndexOfPackegeUrl);
            _item.packegeUrl = _tmpPackegeUrl;
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.downloadStatus = _tmpDownloadStatus;
            final String _tmpLocalThemePath;
            _tmpLocalThemePath = _cursor.getString(_cursorIndexOfLocalThemePath);
            _item.localThemePath = _tmpLocalThemePath;
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _item.versionCode = _tmpVersionCode;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            // package_name is the column that both the LIKE and the IN tests checked.
            _item.packageName = _tmpPackageName;
            final String _tmpPatchUrl;
            _tmpPatchUrl = _cursor.getString(_cursorIndexOfPatchUrl);
            _item.patchUrl = _tmpPatchUrl;
            final String _tmpFullUrl;
            _tmpFullUrl = _cursor.getString(_cursorIndexOfFullUrl);
            _item.fullUrl = _tmpFullUrl;
            final String _tmpEncKey;
            _tmpEncKey = _cursor.getString(_cursorIndexOfEncKey);
            _item.encKey = _tmpEncKey;
            final String _tmpPatchLocalPath;
            _tmpPatchLocalPath = _cursor.getString(_cursorIndexOfPatchLocalPath);
            _item.patchLocalPath = _tmpPatchLocalPath;
            final int _tmpIsNeedUpdate;
            _tmpIsNeedUpdate = _cursor.getInt(_cursorIndexOfIsNeedUpdate);
            _item.isNeedUpdate = _tmpIsNeedUpdate;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.timestamp = _tmpTimestamp;
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            _item.downloadTime = _tmpDownloadTime;
            final int _tmpProductOrder;
            _tmpProductOrder = _cursor.getInt(_cursorIndexOfProductOrder);
            _item.productOrder = _tmpProductOrder;
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.thumbUrl = _tmpThumbUrl;
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            _item.serviceName = _tmpServiceName;
            final String _tmpBackupUrl;
            _tmpBackupUrl = _cursor.getString(_cursorIndexOfBackupUrl);
            _item.backupUrl = _tmpBackupUrl;
            final String _tmpRingDuration;
            _tmpRingDuration = _cursor.getString(_cursorIndexOfRingDuration);
            _item.ringDuration = _tmpRingDuration;
            final int _tmpSourceType;
            _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
            _item.sourceType = _tmpSourceType;
            final String _tmpEnginePackageName;
            _tmpEnginePackageName = _cursor.getString(_cursorIndexOfEnginePackageName);
            _item.enginePackageName = _tmpEnginePackageName;
            final String _tmpWallpaperResourceName;
            _tmpWallpaperResourceName = _cursor.getString(_cursorIndexOfWallpaperResourceName);
            _item.wallpaperResourceName = _tmpWallpaperResourceName;
            final int _tmpPurchaseStatus;
            _tmpPurchaseStatus = _cursor.getInt(_cursorIndexOfPurchaseStatus);
            _item.purchaseStatus = _tmpPurchaseStatus;
            final int _tmpHasKey;
            _tmpHasKey = _cursor.getInt(_cursorIndexOfHasKey);
            _item.hasKey = _tmpHasKey;
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            _item.downloadId = _tmpDownloadId;
            final int _tmpVisibleInDownloadManager;
            _tmpVisibleInDownloadManager = _cursor.getInt(_cursorIndexOfVisibleInDownloadManager);
            _item.visibleInDownloadManager = _tmpVisibleInDownloadManager;
            final String _tmpDownloadUuid;
            _tmpDownloadUuid = _cursor.getString(_cursorIndexOfDownloadUuid);
            _item.downloadUuid = _tmpDownloadUuid;
            final String _tmpThemeOsVersion;
            _tmpThemeOsVersion = _cursor.getString(_cursorIndexOfThemeOsVersion);
            _item.themeOsVersion = _tmpThemeOsVersion;
            final int _tmpIsGlobal;
            _tmpIsGlobal = _cursor.getInt(_cursorIndexOfIsGlobal);
            _item.isGlobal = _tmpIsGlobal;
            final String _tmpFileMd5;
            _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            _item.fileMd5 = _tmpFileMd5;
            final String _tmpResFrom;
            _tmpResFrom = _cursor.getString(_cursorIndexOfResFrom);
            _item.resFrom = _tmpResFrom;
            final String _tmpModuleId;
            _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
            _item.moduleId = _tmpModuleId;
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            _item.pageId = _tmpPageId;
            final int _tmpPos;
            _tmpPos = _cursor.getInt(_cursorIndexOfPos);
            _item.pos = _tmpPos;
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _item.author = _tmpAuthor;
            final String _tmpPrePage;
            _tmpPrePage = _cursor.getString(_cursorIndexOfPrePage);
            _item.prePage = _tmpPrePage;
            final int _tmpIsVip;
            _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.isVip = _tmpIsVip;
            final int _tmpBind;
            _tmpBind = _cursor.getInt(_cursorIndexOfBind);
            _item.bind = _tmpBind;
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            _item.subType = _tmpSubType;
            final int _tmpVipDiscountZero;
            _tmpVipDiscountZero = _cursor.getInt(_cursorIndexOfVipDiscountZero);
            _item.vipDiscountZero = _tmpVipDiscountZero;
            final String _tmpEngine;
            _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
            _item.engine = _tmpEngine;
            // The finished object joins the list only after every field is set.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor here frees it even if mapping failed part way through.
          _cursor.close();
        }
      }

      // The query object stays held for as long as the LiveData can refresh, and is released only
      // when this Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
  /**
   * Returns the other type-4 rows at downloadStatus 256: those whose names neither match the
   * pattern nor appear in the list.
   */
  @Override
  public LiveData<List<LocalTheme>> getDownloadFontResourceList(String fontPackageNamePrefix,
      List<String> filterPackgeNameList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // AND joins the two exclusions, so a row must pass both of them to be returned.
    _stringBuilder.append(" from t_local_theme where package_name not like ");
    // The pattern is used as given. Without a '%', NOT LIKE excludes only names equal to it,
    // ignoring case for ASCII letters.
    _stringBuilder.append("?");
    _stringBuilder.append(" and package_name not in (");
    final int _inputSize = filterPackgeNameList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // There is no ORDER BY here either, so callers cannot rely on row order.
    _stringBuilder.append(") and type=4 and downloadStatus=256");
    final String _sql = _stringBuilder.toString();
    // One placeholder for the pattern plus one per list element.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null pattern makes NOT LIKE NULL yield NULL for every row. The AND then drops them all, so
    // the list comes back empty.
    if (fontPackageNamePrefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fontPackageNamePrefix);
    }
    // List elements start at placeholder 2, after the pattern.
    _argIndex = 2;
    // An empty list gives 'not in ()', which every row passes, leaving only the pattern test. A
    // null element empties the result, for the same NOT IN reason as in
    // getDownloadThemeResourceList. Rows whose package_name is NULL are never returned.
    for (String _item : filterPackgeNameList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Watches t_local_theme only.
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_local_theme"}, false, new Callable<List<LocalTheme>>() {
      @Override
      public List<LocalTheme> call() throws Exception {
        // The query is executed again with the same bindings each time the tracker fires.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A missing column stops the run with an exception before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfMasteId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfPackegeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packegeUrl");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfLocalThemePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localThemePath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfPatchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_url");
          final int _cursorIndexOfFullUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "full_url");
          final int _cursorIndexOfEncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "enc_key");
          final int _cursorIndexOfPatchLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_local_path");
          final int _cursorIndexOfIsNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_update");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "download_time");
          final int _cursorIndexOfProductOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "product_order");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
          final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
          final int _cursorIndexOfBackupUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backup_url");
          final int _cursorIndexOfRingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ring_duration");
          final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type");
          final int _cursorIndexOfEnginePackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "engine_package_name");
          final int _cursorIndexOfWallpaperResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper_resource_name");
          final int _cursorIndexOfPurchaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_status");
          final int _cursorIndexOfHasKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_key");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          final int _cursorIndexOfVisibleInDownloadManager = CursorUtil.getColumnIndexOrThrow(_cursor, "visible_in_download_manager");
          final int _cursorIndexOfDownloadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uuid");
          final int _cursorIndexOfThemeOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_os_version");
          final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
          final int _cursorIndexOfResFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "res_from");
          final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
          final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfPrePage = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_page");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "bind");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
          final int _cursorIndexOfVipDiscountZero = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_discount_zero");
          final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
          // No matching rows gives an empty list.
          final List<LocalTheme> _result = new ArrayList<LocalTheme>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalTheme _item;
            _item = new LocalTheme();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // _id is read as a long, never truncated to int.
            _item.id = _tmpId;
            final long _tmpMasteId;
            _tmpMasteId = _cursor.getLong(_cursorIndexOfMasteId);
            _item.masteId = _tmpMasteId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final long _tmpCurrentSize;
            _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
            _item.currentSize = _tmpCurrentSize;
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item.fileSize = _tmpFileSize;
            final String _tmpPackegeUrl;
            _tmpPackegeUrl = _cursor.getString(_cursorIndexOfPackegeUrl);
            _item.packegeUrl = _tmpPackegeUrl;
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.downloadStatus = _tmpDownloadStatus;
            final String _tmpLocalThemePath;
            _tmpLocalThemePath = _cursor.getString(_cursorIndexOfLocalThemePath);
            _item.localThemePath = _tmpLocalThemePath;
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _item.versionCode = _tmpVersionCode;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            // The package_name here neither matches the pattern nor equals any name in the list.
            _item.packageName = _tmpPackageName;
            final String _tmpPatchUrl;
            _tmpPatchUrl = _cursor.getString(_cursorIndexOfPatchUrl);
            _item.patchUrl = _tmpPatchUrl;
            final String _tmpFullUrl;
            _tmpFullUrl = _cursor.getString(_cursorIndexOfFullUrl);
            _item.fullUrl = _tmpFullUrl;
            final String _tmpEncKey;
            _tmpEncKey = _cursor.getString(_cursorIndexOfEncKey);
            _item.encKey = _tmpEncKey;
            final String _tmpPatchLocalPath;
            _tmpPatchLocalPath = _cursor.getString(_cursorIndexOfPatchLocalPath);
            _item.patchLocalPath = _tmpPatchLocalPath;
            final int _tmpIsNeedUpdate;
            _tmpIsNeedUpdate = _cursor.getInt(_cursorIndexOfIsNeedUpdate);
            _item.isNeedUpdate = _tmpIsNeedUpdate;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.timestamp = _tmpTimestamp;
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            _item.downloadTime = _tmpDownloadTime;
            final int _tmpProductOrder;
            _tmpProductOrder = _cursor.getInt(_cursorIndexOfProductOrder);
            _item.productOrder = _tmpProductOrder;
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.thumbUrl = _tmpThumbUrl;
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            _item.serviceName = _tmpServiceName;
            final String _tmpBackupUrl;
            _tmpBackupUrl = _cursor.getString(_cursorIndexOfBackupUrl);
            _item.backupUrl = _tmpBackupUrl;
            final String _tmpRingDuration;
            _tmpRingDuration = _cursor.getString(_cursorIndexOfRingDuration);
            _item.ringDuration = _tmpRingDuration;
            final int _tmpSourceType;
            _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
            _item.sourceType = _tmpSourceType;
            final String _tmpEnginePackageName;
            _tmpEnginePackageName = _cursor.getString(_cursorIndexOfEnginePackageName);
            _item.enginePackageName = _tmpEnginePackageName;
            final String _tmpWallpaperResourceName;
            _tmpWallpaperResourceName = _cursor.getString(_cursorIndexOfWallpaperResourceName);
            _item.wallpaperResourceName = _tmpWallpaperResourceName;
            final int _tmpPurchaseStatus;
            _tmpPurchaseStatus = _cursor.getInt(_cursorIndexOfPurchaseStatus);
            _item.purchaseStatus = _tmpPurchaseStatus;
            final int _tmpHasKey;
            _tmpHasKey = _cursor.getInt(_cursorIndexOfHasKey);
            _item.hasKey = _tmpHasKey;
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            _item.downloadId = _tmpDownloadId;
            final int _tmpVisibleInDownloadManager;
            _tmpVisibleInDownloadManager = _cursor.getInt(_cursorIndexOfVisibleInDownloadManager);
            _item.visibleInDownloadManager = _tmpVisibleInDownloadManager;
            final String _tmpDownloadUuid;
            _tmpDownloadUuid = _cursor.getString(_cursorIndexOfDownloadUuid);
            _item.downloadUuid = _tmpDownloadUuid;
            final String _tmpThemeOsVersion;
            _tmpThemeOsVersion = _cursor.getString(_cursorIndexOfThemeOsVersion);
            _item.themeOsVersion = _tmpThemeOsVersion;
            final int _tmpIsGlobal;
            _tmpIsGlobal = _cursor.getInt(_cursorIndexOfIsGlobal);
            _item.isGlobal = _tmpIsGlobal;
            final String _tmpFileMd5;
            _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            _item.fileMd5 = _tmpFileMd5;
            final String _tmpResFrom;
            _tmpResFrom = _cursor.getString(_cursorIndexOfResFrom);
            _item.resFrom = _tmpResFrom;
            final String _tmpModuleId;
            _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
            _item.moduleId = _tmpModuleId;
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            _item.pageId = _tmpPageId;
            final int _tmpPos;
            _tmpPos = _cursor.getInt(_cursorIndexOfPos);
            _item.pos = _tmpPos;
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _item.author = _tmpAuthor;
            final String _tmpPrePage;
            _tmpPrePage = _cursor.getString(_cursorIndexOfPrePage);
            _item.prePage = _tmpPrePage;
            final int _tmpIsVip;
            _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.isVip = _tmpIsVip;
            final int _tmpBind;
            _tmpBind = _cursor.getInt(_cursorIndexOfBind);
            _item.bind = _tmpBind;
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            _item.subType = _tmpSubType;
            final int _tmpVipDiscountZero;
            _tmpVipDiscountZero = _cursor.getInt(_cursorIndexOfVipDiscountZero);
            _item.vipDiscountZero = _tmpVipDiscountZero;
            final String _tmpEngine;
            _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
            _item.engine = _tmpEngine;
            // Each row becomes one separate LocalTheme object.
            _result.add(_item);
          }
          // Observers receive a new list instance on every refresh.
          return _result;
        } finally {
          // The cursor is always closed before call() returns or throws.
          _cursor.close();
        }
      }

      // The pooled query object returns to Room only when this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Takes no arguments and returns type-1 rows at downloadStatus 256 whose wallpaper_resource_name
   * holds a non-empty value.
   */
  @Override
  public LiveData<List<LocalTheme>> getSystenWallpaperResourceList() {
    // A row passes only when wallpaper_resource_name is neither NULL nor ''. A name made only of
    // spaces still passes, because nothing trims it. There is no ORDER BY, so the row order is not
    // fixed.
    final String _sql = "SELECT * from t_local_theme where wallpaper_resource_name is not null and wallpaper_resource_name!='' and type=1 and downloadStatus=256";
    // With no placeholders, the query is acquired for 0 bindings and nothing is bound before it
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The fixed SQL still needs a LiveData, so that the list follows later writes to
    // t_local_theme.
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_local_theme"}, false, new Callable<List<LocalTheme>>() {
      @Override
      public List<LocalTheme> call() throws Exception {
        // The same query object serves every refresh.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up again on each run.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfMasteId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfPackegeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packegeUrl");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfLocalThemePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localThemePath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfPatchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_url");
          final int _cursorIndexOfFullUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "full_url");
          final int _cursorIndexOfEncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "enc_key");
          final int _cursorIndexOfPatchLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_local_path");
          final int _cursorIndexOfIsNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_update");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "download_time");
          final int _cursorIndexOfProductOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "product_order");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
          final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
          final int _cursorIndexOfBackupUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backup_url");
          final int _cursorIndexOfRingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ring_duration");
          final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type");
          final int _cursorIndexOfEnginePackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "engine_package_name");
          final int _cursorIndexOfWallpaperResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper_resource_name");
          final int _cursorIndexOfPurchaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_status");
          final int _cursorIndexOfHasKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_key");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          final int _cursorIndexOfVisibleInDownloadManager = CursorUtil.getColumnIndexOrThrow(_cursor, "visible_in_download_manager");
          final int _cursorIndexOfDownloadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uuid");
          final int _cursorIndexOfThemeOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_os_version");
          final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
          final int _cursorIndexOfResFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "res_from");
          final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
          final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfPrePage = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_page");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "bind");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
          final int _cursorIndexOfVipDiscountZero = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_discount_zero");
          final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
          // An empty result gives an empty list.
          final List<LocalTheme> _result = new ArrayList<LocalTheme>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalTheme _item;
            _item = new LocalTheme();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final long _tmpMasteId;
            _tmpMasteId = _cursor.getLong(_cursorIndexOfMasteId);
            _item.masteId = _tmpMasteId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            // For rows from this query, type is always 1.
            _item.type = _tmpType;
            final long _tmpCurrentSize;
            _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
            _item.currentSize = _tmpCurrentSize;
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item.fileSize = _tmpFileSize;
            final String _tmpPackegeUrl;
            _tmpPackegeUrl = _cursor.getString(_cursorIndexOfPackegeUrl);
            _item.packegeUrl = _tmpPackegeUrl;
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.downloadStatus = _tmpDownloadStatus;
            final String _tmpLocalThemePath;
            _tmpLocalThemePath = _cursor.getString(_cursorIndexOfLocalThemePath);
            _item.localThemePath = _tmpLocalThemePath;
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _item.versionCode = _tmpVersionCode;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.packageName = _tmpPackageName;
            final String _tmpPatchUrl;
            _tmpPatchUrl = _cursor.getString(_cursorIndexOfPatchUrl);
            _item.patchUrl = _tmpPatchUrl;
            final String _tmpFullUrl;
            _tmpFullUrl = _cursor.getString(_cursorIndexOfFullUrl);
            _item.fullUrl = _tmpFullUrl;
            final String _tmpEncKey;
            _tmpEncKey = _cursor.getString(_cursorIndexOfEncKey);
            _item.encKey = _tmpEncKey;
            final String _tmpPatchLocalPath;
            _tmpPatchLocalPath = _cursor.getString(_cursorIndexOfPatchLocalPath);
            _item.patchLocalPath = _tmpPatchLocalPath;
            final int _tmpIsNeedUpdate;
            _tmpIsNeedUpdate = _cursor.getInt(_cursorIndexOfIsNeedUpdate);
            _item.isNeedUpdate = _tmpIsNeedUpdate;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.timestamp = _tmpTimestamp;
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            _item.downloadTime = _tmpDownloadTime;
            final int _tmpProductOrder;
            _tmpProductOrder = _cursor.getInt(_cursorIndexOfProductOrder);
            _item.productOrder = _tmpProductOrder;
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.thumbUrl = _tmpThumbUrl;
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            _item.serviceName = _tmpServiceName;
            final String _tmpBackupUrl;
            _tmpBackupUrl = _cursor.getString(_cursorIndexOfBackupUrl);
            _item.backupUrl = _tmpBackupUrl;
            final String _tmpRingDuration;
            _tmpRingDuration = _cursor.getString(_cursorIndexOfRingDuration);
            _item.ringDuration = _tmpRingDuration;
            final int _tmpSourceType;
            _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
            _item.sourceType = _tmpSourceType;
            final String _tmpEnginePackageName;
            _tmpEnginePackageName = _cursor.getString(_cursorIndexOfEnginePackageName);
            _item.enginePackageName = _tmpEnginePackageName;
            final String _tmpWallpaperResourceName;
            _tmpWallpaperResourceName = _cursor.getString(_cursorIndexOfWallpaperResourceName);
            // Never null or empty for rows from this query.
            _item.wallpaperResourceName = _tmpWallpaperResourceName;
            final int _tmpPurchaseStatus;
            _tmpPurchaseStatus = _cursor.getInt(_cursorIndexOfPurchaseStatus);
            _item.purchaseStatus = _tmpPurchaseStatus;
            final int _tmpHasKey;
            _tmpHasKey = _cursor.getInt(_cursorIndexOfHasKey);
            _item.hasKey = _tmpHasKey;
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            _item.downloadId = _tmpDownloadId;
            final int _tmpVisibleInDownloadManager;
            _tmpVisibleInDownloadManager = _cursor.getInt(_cursorIndexOfVisibleInDownloadManager);
            _item.visibleInDownloadManager = _tmpVisibleInDownloadManager;
            final String _tmpDownloadUuid;
            _tmpDownloadUuid = _cursor.getString(_cursorIndexOfDownloadUuid);
            _item.downloadUuid = _tmpDownloadUuid;
            final String _tmpThemeOsVersion;
            _tmpThemeOsVersion = _cursor.getString(_cursorIndexOfThemeOsVersion);
            _item.themeOsVersion = _tmpThemeOsVersion;
            final int _tmpIsGlobal;
            _tmpIsGlobal = _cursor.getInt(_cursorIndexOfIsGlobal);
            _item.isGlobal = _tmpIsGlobal;
            final String _tmpFileMd5;
            _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            _item.fileMd5 = _tmpFileMd5;
            final String _tmpResFrom;
            _tmpResFrom = _cursor.getString(_cursorIndexOfResFrom);
            _item.resFrom = _tmpResFrom;
            final String _tmpModuleId;
            _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
            _item.moduleId = _tmpModuleId;
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            _item.pageId = _tmpPageId;
            final int _tmpPos;
            _tmpPos = _cursor.getInt(_cursorIndexOfPos);
            _item.pos = _tmpPos;
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _item.author = _tmpAuthor;
            final String _tmpPrePage;
            _tmpPrePage = _cursor.getString(_cursorIndexOfPrePage);
            _item.prePage = _tmpPrePage;
            final int _tmpIsVip;
            _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.isVip = _tmpIsVip;
            final int _tmpBind;
            _tmpBind = _cursor.getInt(_cursorIndexOfBind);
            _item.bind = _tmpBind;
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            _item.subType = _tmpSubType;
            final int _tmpVipDiscountZero;
            _tmpVipDiscountZero = _cursor.getInt(_cursorIndexOfVipDiscountZero);
            _item.vipDiscountZero = _tmpVipDiscountZero;
            final String _tmpEngine;
            _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
            _item.engine = _tmpEngine;
            // Rows are added in the order the cursor returns them.
            _result.add(_item);
          }
          // Every refresh builds a new list.
          return _result;
        } finally {
          // The cursor is released even when mapping throws.
          _cursor.close();
        }
      }

      // The query object is released when this Callable is collected, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The counterpart of the method above: type-1 rows at downloadStatus 256 whose
   * wallpaper_resource_name is NULL or empty, with the newest download_time first.
   */
  @Override
  public LiveData<List<LocalTheme>> getDownloadWallpaperResourceList() {
    // The two name conditions are exact opposites, so each type-1 row at 256 lands in exactly one
    // of this list and getSystenWallpaperResourceList. Rows with equal download_time values have
    // no tie-breaker, so their relative order is not fixed.
    final String _sql = "SELECT * from t_local_theme where (wallpaper_resource_name is null or wallpaper_resource_name='') and type=1 and downloadStatus=256 ORDER BY download_time desc";
    // The query has no placeholders, so it is acquired for 0 bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The list re-queries after any write to t_local_theme, such as one made by the update methods
    // above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_local_theme"}, false, new Callable<List<LocalTheme>>() {
      @Override
      public List<LocalTheme> call() throws Exception {
        // Each run reads the table again through the same query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A column missing from the result throws before any LocalTheme is built.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfMasteId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfPackegeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packegeUrl");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfLocalThemePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localThemePath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfPatchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_url");
          final int _cursorIndexOfFullUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "full_url");
          final int _cursorIndexOfEncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "enc_key");
          final int _cursorIndexOfPatchLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_local_path");
          final int _cursorIndexOfIsNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_update");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "download_time");
          final int _cursorIndexOfProductOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "product_order");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
          final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
          final int _cursorIndexOfBackupUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backup_url");
          final int _cursorIndexOfRingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ring_duration");
          final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type");
          final int _cursorIndexOfEnginePackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "engine_package_name");
          final int _cursorIndexOfWallpaperResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper_resource_name");
          final int _cursorIndexOfPurchaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_status");
          final int _cursorIndexOfHasKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_key");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          final int _cursorIndexOfVisibleInDownloadManager = CursorUtil.getColumnIndexOrThrow(_cursor, "visible_in_download_manager");
          final int _cursorIndexOfDownloadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uuid");
          final int _cursorIndexOfThemeOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_os_version");
          final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
          final int _cursorIndexOfResFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "res_from");
          final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
          final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfPrePage = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_page");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "bind");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
          final int _cursorIndexOfVipDiscountZero = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_discount_zero");
          final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
          // An empty result gives an empty list rather than null.
          final List<LocalTheme> _result = new ArrayList<LocalTheme>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalTheme _item;
            _item = new LocalTheme();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final long _tmpMasteId;
            _tmpMasteId = _cursor.getLong(_cursorIndexOfMasteId);
            _item.masteId = _tmpMasteId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final long _tmpCurrentSize;
            _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
            _item.currentSize = _tmpCurrentSize;
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item.fileSize = _tmpFileSize;
            final String _tmpPackegeUrl;
            _tmpPackegeUrl = _cursor.getString(_cursorIndexOfPackegeUrl);
            _item.packegeUrl = _tmpPackegeUrl;
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.downloadStatus = _tmpDownloadStatus;
            final String _tmpLocalThemePath;
            _tmpLocalThemePath = _cursor.getString(_cursorIndexOfLocalThemePath);
            _item.localThemePath = _tmpLocalThemePath;
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _item.versionCode = _tmpVersionCode;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.packageName = _tmpPackageName;
            final String _tmpPatchUrl;
            _tmpPatchUrl = _cursor.getString(_cursorIndexOfPatchUrl);
            _item.patchUrl = _tmpPatchUrl;
            final String _tmpFullUrl;
            _tmpFullUrl = _cursor.getString(_cursorIndexOfFullUrl);
            _item.fullUrl = _tmpFullUrl;
            final String _tmpEncKey;
            _tmpEncKey = _cursor.getString(_cursorIndexOfEncKey);
            _item.encKey = _tmpEncKey;
            final String _tmpPatchLocalPath;
            _tmpPatchLocalPath = _cursor.getString(_cursorIndexOfPatchLocalPath);
            _item.patchLocalPath = _tmpPatchLocalPath;
            final int _tmpIsNeedUpdate;
            _tmpIsNeedUpdate = _cursor.getInt(_cursorIndexOfIsNeedUpdate);
            _item.isNeedUpdate = _tmpIsNeedUpdate;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.timestamp = _tmpTimestamp;
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            // downloadTime carries the sort key of this list, from newest to oldest.
            _item.downloadTime = _tmpDownloadTime;
            final int _tmpProductOrder;
            _tmpProductOrder = _cursor.getInt(_cursorIndexOfProductOrder);
            _item.productOrder = _tmpProductOrder;
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.thumbUrl = _tmpThumbUrl;
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            _item.serviceName = _tmpServiceName;
            final String _tmpBackupUrl;
            _tmpBackupUrl = _cursor.getString(_cursorIndexOfBackupUrl);
            _item.backupUrl = _tmpBackupUrl;
            final String _tmpRingDuration;
            _tmpRingDuration = _cursor.getString(_cursorIndexOfRingDuration);
            _item.ringDuration = _tmpRingDuration;
            final int _tmpSourceType;
            _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
            _item.sourceType = _tmpSourceType;
            final String _tmpEnginePackageName;
            _tmpEnginePackageName = _cursor.getString(_cursorIndexOfEnginePackageName);
            _item.enginePackageName = _tmpEnginePackageName;
            final String _tmpWallpaperResourceName;
            _tmpWallpaperResourceName = _cursor.getString(_cursorIndexOfWallpaperResourceName);
            // Holds null or '' here; a NULL column comes back as null from getString.
            _item.wallpaperResourceName = _tmpWallpaperResourceName;
            final int _tmpPurchaseStatus;
            _tmpPurchaseStatus = _cursor.getInt(_cursorIndexOfPurchaseStatus);
            _item.purchaseStatus = _tmpPurchaseStatus;
            final int _tmpHasKey;
            _tmpHasKey = _cursor.getInt(_cursorIndexOfHasKey);
            _item.hasKey = _tmpHasKey;
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            _item.downloadId = _tmpDownloadId;
            final int _tmpVisibleInDownloadManager;
            _tmpVisibleInDownloadManager = _cursor.getInt(_cursorIndexOfVisibleInDownloadManager);
            _item.visibleInDownloadManager = _tmpVisibleInDownloadManager;
            final String _tmpDownloadUuid;
            _tmpDownloadUuid = _cursor.getString(_cursorIndexOfDownloadUuid);
            _item.downloadUuid = _tmpDownloadUuid;
            final String _tmpThemeOsVersion;
            _tmpThemeOsVersion = _cursor.getString(_cursorIndexOfThemeOsVersion);
            _item.themeOsVersion = _tmpThemeOsVersion;
            final int _tmpIsGlobal;
            _tmpIsGlobal = _cursor.getInt(_cursorIndexOfIsGlobal);
            _item.isGlobal = _tmpIsGlobal;
            final String _tmpFileMd5;
            _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            _item.fileMd5 = _tmpFileMd5;
            final String _tmpResFrom;
            _tmpResFrom = _cursor.getString(_cursorIndexOfResFrom);
            _item.resFrom = _tmpResFrom;
            final String _tmpModuleId;
            _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
            _item.moduleId = _tmpModuleId;
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            _item.pageId = _tmpPageId;
            final int _tmpPos;
            _tmpPos = _cursor.getInt(_cursorIndexOfPos);
            _item.pos = _tmpPos;
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _item.author = _tmpAuthor;
            final String _tmpPrePage;
            _tmpPrePage = _cursor.getString(_cursorIndexOfPrePage);
            _item.prePage = _tmpPrePage;
            final int _tmpIsVip;
            _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.isVip = _tmpIsVip;
            final int _tmpBind;
            _tmpBind = _cursor.getInt(_cursorIndexOfBind);
            _item.bind = _tmpBind;
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            _item.subType = _tmpSubType;
            final int _tmpVipDiscountZero;
            _tmpVipDiscountZero = _cursor.getInt(_cursorIndexOfVipDiscountZero);
            _item.vipDiscountZero = _tmpVipDiscountZero;
            final String _tmpEngine;
            _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
            _item.engine = _tmpEngine;
            // Each LocalTheme is added only after all its fields are set.
            _result.add(_item);
          }
          // A new list is returned on every run, so earlier lists are not changed.
          return _result;
        } finally {
          // The cursor is closed on every exit from call().
          _cursor.close();
        }
      }

      // The bound query lives as long as this Callable and is returned to Room's pool when it is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
