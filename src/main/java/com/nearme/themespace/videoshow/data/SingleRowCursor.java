package com.nearme.themespace.videoshow.data;

import android.database.MatrixCursor;

import java.util.List;

/**
 * A cursor of one row: the i-th value stands under the i-th column name.
 */
public class SingleRowCursor extends MatrixCursor {

    public SingleRowCursor(String[] columnNames, List<String> values) {
        super(columnNames, 1);
        addRow(values);
    }
}
