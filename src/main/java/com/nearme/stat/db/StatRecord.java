/*
 * Holds one stored stat row as an id string and a content string, and maps it to and from the _id
 * and content columns that the table helpers create. StatTable builds these records from cursors
 * and writes them through toContentValues or bound statements.
 */
package com.nearme.stat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public final class StatRecord {
    private String recordId;
    private String content;

    public StatRecord(String recordId, String content) {
        this.recordId = recordId;
        this.content = content;
    }

    /**
     * Reads the cursor's current row, so the caller must first move the cursor onto a row.
     */
    public StatRecord(Cursor cursor) {
        this.recordId = cursor.getString(cursor.getColumnIndex("_id"));
        this.content = cursor.getString(cursor.getColumnIndex("content"));
    }

    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", this.recordId);
        contentValues.put("content", this.content);
        return contentValues;
    }

    public final String getRecordId() {
        return this.recordId;
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * StatTable.insert uses this check to reject a record before it touches the database.
     */
    public final boolean isValid() {
        return !TextUtils.isEmpty(recordId) && !TextUtils.isEmpty(content);
    }
}
