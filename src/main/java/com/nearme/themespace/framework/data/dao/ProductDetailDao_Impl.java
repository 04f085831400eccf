/*
 * Implements ProductDetailDao on a Room database for the t_detail table, mapping each
 * ProductDetail field to one of fourteen columns. The constructor builds four reusable writers: an
 * insert adapter, an update-by-id adapter, and two shared UPDATE statements. Each write method
 * runs its statement inside its own begin/setSuccessful/end transaction, so a thrown error rolls
 * that write back. The two lookups return LiveData that re-runs its query whenever the
 * invalidation tracker reports a change to t_detail, and each yields one ProductDetail or null.
 */
package com.nearme.themespace.framework.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.nearme.themespace.framework.data.entity.ProductDetail;

import java.util.concurrent.Callable;

/**
 * Column order is fixed by the SQL strings. The insert and update binders and the cursor readers
 * must all list the same fourteen columns at matching positions, so adding a field means editing
 * each of them.
 */
public final class ProductDetailDao_Impl implements ProductDetailDao {
    /**
     * The database that every statement, transaction and LiveData query in this class runs
     * against.
     */
    private final RoomDatabase __db;

    /**
     * Holds the compiled INSERT and copies a ProductDetail into its parameters; Room reuses it
     * across calls to insert.
     */
    private final EntityInsertionAdapter<ProductDetail> __insertionAdapterOfProductDetail;

    /**
     * Holds the UPDATE that rewrites a whole row matched by _id; update uses it through handle.
     */
    private final EntityDeletionOrUpdateAdapter<ProductDetail> __updateAdapterOfProductDetail;

    /**
     * Shared statement for changing master_id. It is acquired and released around each call so the
     * compiled SQL can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateMasterId;

    /**
     * Shared statement that sets upgrade_description on rows with a given package_name.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateUpgradeDescription;

    public ProductDetailDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProductDetail = new EntityInsertionAdapter<ProductDetail>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a ProductDetail with an unset id is
                // not stored with key 0. OR IGNORE makes a row that breaks a table constraint be
                // skipped silently instead of throwing.
                return "INSERT OR IGNORE INTO `t_detail` (`_id`,`master_id`,`author`,`size`,`product_description`,`publish_time`,`upgrade_description`,`download_times`,`version`,`version_name`,`labels`,`package_name`,`preview_urls`,`integral`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProductDetail value) {
                // Parameter 1 feeds the nullif, so id 0 becomes NULL while id 7 stays 7.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.masterId);
                // Nullable strings are bound with bindNull explicitly, never passed as null to
                // bindString, so a missing author is stored as SQL NULL.
                if (value.author == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.author);
                }
                stmt.bindLong(4, value.size);
                if (value.productDescription == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.productDescription);
                }
                if (value.publishTime == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.publishTime);
                }
                if (value.upgradeDescription == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.upgradeDescription);
                }
                stmt.bindLong(8, value.downloadTimes);
                stmt.bindLong(9, value.version);
                if (value.versionName == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.versionName);
                }
                if (value.labels == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.labels);
                }
                if (value.packageName == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.packageName);
                }
                if (value.previewUrls == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.previewUrls);
                }
                // integral and version are ints on the entity but are bound with bindLong, which
                // widens them without loss.
                stmt.bindLong(14, value.integral);
            }
        };
        this.__updateAdapterOfProductDetail = new EntityDeletionOrUpdateAdapter<ProductDetail>(__db) {
            @Override
            public String createQuery() {
                // Every column, including _id, is overwritten from the object. OR ABORT makes a
                // constraint violation throw and undo the statement, not skip it silently.
                return "UPDATE OR ABORT `t_detail` SET `_id` = ?,`master_id` = ?,`author` = ?,`size` = ?,`product_description` = ?,`publish_time` = ?,`upgrade_description` = ?,`download_times` = ?,`version` = ?,`version_name` = ?,`labels` = ?,`package_name` = ?,`preview_urls` = ?,`integral` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProductDetail value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.masterId);
                if (value.author == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.author);
                }
                stmt.bindLong(4, value.size);
                if (value.productDescription == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.productDescription);
                }
                if (value.publishTime == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.publishTime);
                }
                if (value.upgradeDescription == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.upgradeDescription);
                }
                stmt.bindLong(8, value.downloadTimes);
                stmt.bindLong(9, value.version);
                if (value.versionName == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.versionName);
                }
                if (value.labels == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.labels);
                }
                if (value.packageName == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.packageName);
                }
                if (value.previewUrls == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.previewUrls);
                }
                stmt.bindLong(14, value.integral);
                // Parameter 15 is the WHERE key. It uses the same id as parameter 1, so the SET of
                // _id leaves the key unchanged and only the row with that id is touched. If no row
                // matches, nothing changes and no error is raised.
                stmt.bindLong(15, value.id);
            }
        };
        this.__preparedStmtOfUpdateMasterId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The new id fills the first placeholder (SET) and the old id fills the second
                // (WHERE), so the method must bind its arguments in the reverse of their parameter
                // order.
                final String _query = "UPDATE t_detail set master_id = ?  WHERE master_id = ? ";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUpgradeDescription = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE t_detail set upgrade_description = ?  WHERE package_name = ? ";
                return _query;
            }
        };
    }

    @Override
    public void insert(final ProductDetail productDetail) {
        // assertNotSuspendingTransaction is Room's check that this blocking call is not made
        // inside a coroutine-based transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The insert and the commit flag share one transaction. If insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back.
            __insertionAdapterOfProductDetail.insert(productDetail);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final ProductDetail productDetailBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the object and runs the UPDATE for its id. A missing row is not an
            // error.
            __updateAdapterOfProductDetail.handle(productDetailBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateMasterId(final long oldMasterId, final long newMasterId) {
        __db.assertNotSuspendingTransaction();
        // Acquire hands out the shared compiled statement. It must be released below, or later
        // callers get a fresh statement each time.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMasterId.acquire();
        int _argIndex = 1;
        // Example: updateMasterId(5, 9) binds 9 first and 5 second, so every row with master_id 5
        // gets master_id 9. Rows already at 9 are left as they are.
        _stmt.bindLong(_argIndex, newMasterId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, oldMasterId);
        __db.beginTransaction();
        try {
            // Changes every matching row in one statement, not just one row. Zero matches leave
            // the table unchanged.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release sits in finally after endTransaction, so the statement is returned even when
            // the update throws.
            __preparedStmtOfUpdateMasterId.release(_stmt);
        }
    }

    @Override
    public void updateUpgradeDescription(final String packageName, final String upgradeDescription) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUpgradeDescription.acquire();
        int _argIndex = 1;
        // A null description clears the column to SQL NULL.
        if (upgradeDescription == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, upgradeDescription);
        }
        _argIndex = 2;
        // A null packageName binds NULL. In SQL, package_name = NULL is never true, so no row is
        // updated in that case.
        if (packageName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, packageName);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing in finally keeps the shared statement available after a failed update.
            __preparedStmtOfUpdateUpgradeDescription.release(_stmt);
        }
    }

    @Override
    public LiveData<ProductDetail> getProductDetail(final long masterId) {
        final String _sql = "SELECT * from t_detail WHERE master_id = ? ";
        // Takes a pooled query with one parameter. It stays bound for the life of the LiveData, so
        // every re-run uses this masterId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, masterId);
        // Watches only t_detail. Any write to that table, including the ones above, makes an
        // active observer re-run the Callable and receive a fresh object. The false flag means the
        // query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"t_detail"}, false, new Callable<ProductDetail>() {
            @Override
            public ProductDetail call() throws Exception {
                // The cursor is opened without cancellation support and is closed in finally on
                // every path, including when a column lookup throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name rather than assumed.
                    // getColumnIndexOrThrow throws if the table lacks a column, for example after
                    // an incomplete schema change.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_id");
                    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
                    final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_time");
                    final int _cursorIndexOfUpgradeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "upgrade_description");
                    final int _cursorIndexOfDownloadTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "download_times");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
                    final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
                    final int _cursorIndexOfPreviewUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_urls");
                    final int _cursorIndexOfIntegral = CursorUtil.getColumnIndexOrThrow(_cursor, "integral");
                    final ProductDetail _result;
                    // Only the first row is mapped. With no ORDER BY, if several rows share a
                    // master_id, which one is returned is not defined by the query.
                    if(_cursor.moveToFirst()) {
                        _result = new ProductDetail();
                        _result.id = _cursor.getLong(_cursorIndexOfId);
                        _result.masterId = _cursor.getLong(_cursorIndexOfMasterId);
                        _result.author = _cursor.getString(_cursorIndexOfAuthor);
                        _result.size = _cursor.getLong(_cursorIndexOfSize);
                        _result.productDescription = _cursor.getString(_cursorIndexOfProductDescription);
                        _result.publishTime = _cursor.getString(_cursorIndexOfPublishTime);
                        _result.upgradeDescription = _cursor.getString(_cursorIndexOfUpgradeDescription);
                        _result.downloadTimes = _cursor.getLong(_cursorIndexOfDownloadTimes);
                        // version and integral are read with getInt, so stored values beyond int
                        // range are truncated.
                        _result.version = _cursor.getInt(_cursorIndexOfVersion);
                        _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
                        _result.labels = _cursor.getString(_cursorIndexOfLabels);
                        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
                        _result.previewUrls = _cursor.getString(_cursorIndexOfPreviewUrls);
                        _result.integral = _cursor.getInt(_cursorIndexOfIntegral);
                    } else {
                        // No matching row yields null rather than an empty object, so observers
                        // must handle null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is returned only when this Callable is garbage-collected. It
                // cannot be released earlier, because the LiveData may re-run the query at any
                // time.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<ProductDetail> getProductDetail(final String packageName) {
        final String _sql = "SELECT * from t_detail WHERE package_name = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null packageName binds NULL, and package_name = NULL matches nothing, so the LiveData
        // then always emits null.
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"t_detail"}, false, new Callable<ProductDetail>() {
            @Override
            public ProductDetail call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_id");
                    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
                    final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_time");
                    final int _cursorIndexOfUpgradeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "upgrade_description");
                    final int _cursorIndexOfDownloadTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "download_times");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
                    final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
                    final int _cursorIndexOfPreviewUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_urls");
                    final int _cursorIndexOfIntegral = CursorUtil.getColumnIndexOrThrow(_cursor, "integral");
                    final ProductDetail _result;
                    // If several rows share a package name, only one of them is mapped, and the
                    // query does not fix which.
                    if(_cursor.moveToFirst()) {
                        _result = new ProductDetail();
                        _result.id = _cursor.getLong(_cursorIndexOfId);
                        _result.masterId = _cursor.getLong(_cursorIndexOfMasterId);
                        _result.author = _cursor.getString(_cursorIndexOfAuthor);
                        _result.size = _cursor.getLong(_cursorIndexOfSize);
                        _result.productDescription = _cursor.getString(_cursorIndexOfProductDescription);
                        _result.publishTime = _cursor.getString(_cursorIndexOfPublishTime);
                        _result.upgradeDescription = _cursor.getString(_cursorIndexOfUpgradeDescription);
                        _result.downloadTimes = _cursor.getLong(_cursorIndexOfDownloadTimes);
                        _result.version = _cursor.getInt(_cursorIndexOfVersion);
                        _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
                        _result.labels = _cursor.getString(_cursorIndexOfLabels);
                        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
                        _result.previewUrls = _cursor.getString(_cursorIndexOfPreviewUrls);
                        _result.integral = _cursor.getInt(_cursorIndexOfIntegral);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
