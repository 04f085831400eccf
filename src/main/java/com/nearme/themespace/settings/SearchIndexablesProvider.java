/*
 * An abstract read-only content provider that serves three settings search-index URIs under its
 * own authority. A subclass supplies the cursors, and query hands each matched path to one of
 * them. attachInfo builds the matcher and enforces the export and permission setup before the
 * provider goes live. Writes are refused, and the overrides are final so subclasses cannot enable
 * them.
 */
package com.nearme.themespace.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

public abstract class SearchIndexablesProvider extends ContentProvider {
    /**
     * These are set in attachInfo, which runs before query or getType can be served.
     */
    private String authority;
    private UriMatcher uriMatcher;

    public abstract Cursor queryRawData();

    public abstract Cursor queryXmlResources();

    public abstract Cursor queryNonIndexableKeys();

    @Override
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        this.authority = providerInfo.authority;
        // With -1 as the root code, any URI that does not match a registered path gives -1 and
        // falls to the default branches below.
        this.uriMatcher = new UriMatcher(-1);
        this.uriMatcher.addURI(this.authority, "settings/indexables_xml_res", 1);
        this.uriMatcher.addURI(this.authority, "settings/indexables_raw", 2);
        this.uriMatcher.addURI(this.authority, "settings/non_indexables_key", 3);
        // super.attachInfo runs only when all three checks pass: exported, grantUriPermissions,
        // and readPermission exactly equal to READ_SEARCH_INDEXABLES. Any other setup throws
        // SecurityException.
        if (!providerInfo.exported) {
            throw new SecurityException("Provider must be exported");
        } else if (!providerInfo.grantUriPermissions) {
            throw new SecurityException("Provider must grantUriPermissions");
        } else if ("android.permission.READ_SEARCH_INDEXABLES".equals(providerInfo.readPermission)) {
            super.attachInfo(context, providerInfo);
        } else {
            throw new SecurityException("Provider must be protected by READ_SEARCH_INDEXABLES");
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored; the subclass cursor is returned as is.
        switch (this.uriMatcher.match(uri)) {
            case 1:
                return queryXmlResources();
            case 2:
                return queryRawData();
            case 3:
                return queryNonIndexableKeys();
            default:
                // An unmatched URI throws UnsupportedOperationException here, while getType throws
                // IllegalArgumentException for the same URI.
                throw new UnsupportedOperationException("Unknown Uri " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Each matched path maps to a directory MIME type named after that path.
        switch (this.uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/indexables_xml_res";
            case 2:
                return "vnd.android.cursor.dir/indexables_raw";
            case 3:
                return "vnd.android.cursor.dir/non_indexables_key";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not supported");
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }
}
