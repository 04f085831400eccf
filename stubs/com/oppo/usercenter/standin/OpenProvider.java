// Stand-in for the account app's (com.oppo.usercenter) open provider, content://com.oppo.usercenter.provider.open: the account signed in on this phone.
package com.oppo.usercenter.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Holds the account its sign-in page signed in (insert with accountName and authToken; delete
 * signs out) and answers a query with it: one row, or none while nobody is signed in. Watchers of
 * the provider hear each change.
 */
public class OpenProvider extends ContentProvider {

    public static final String AUTHORITY = "com.oppo.usercenter.provider.open";
    public static final Uri ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/DBAccountEntity");

    private String accountName;
    private String authToken;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection : new String[] {"accountName", "authToken"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (accountName != null && authToken != null) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = "accountName".equals(columns[i]) ? accountName : "authToken".equals(columns[i]) ? authToken : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (this) {
            accountName = values.getAsString("accountName");
            authToken = values.getAsString("authToken");
        }
        getContext().getContentResolver().notifyChange(ACCOUNT_URI, null);
        return ACCOUNT_URI;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        synchronized (this) {
            accountName = null;
            authToken = null;
        }
        getContext().getContentResolver().notifyChange(ACCOUNT_URI, null);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
