/*
 * Shows search-history keywords from the cursor's "key_words" column, one row per cursor row.
 * newView inflates a row and stores a view holder, and bindView fills its text view for the row
 * the CursorAdapter has moved to. getCount, getItem and closeCursor work through the cursor field
 * that the constructor keeps.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.nearme.themespace.R;

public final class SearchHistoryAdapter2 extends CursorAdapter {

    /**
     * getCount uses this field only as a null check and reads the count from getCursor(), which
     * CursorAdapter updates when the cursor is changed. getItem and closeCursor always use this
     * field.
     */
    private Cursor cursor;

    public SearchHistoryAdapter2(Context context, Cursor c) {
        // The third argument turns on CursorAdapter's auto-requery for this cursor.
        super(context, c, true);
        cursor = c;
    }

    @Override
    public int getCount() {
        return cursor != null ? getCursor().getCount() : 0;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        final View view = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);

        SearchHistoryViewHolder holder = new SearchHistoryViewHolder();
        holder.keywordView = (TextView) view.findViewById(R.id.search_history_key_words);

        // The holder is stored under the tag_3 key, and bindView reads it back with the same key.
        view.setTag(R.id.tag_3, holder);

        // On any touch the row asks for focus, then returns false so the event still goes on to
        // normal click handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                view.requestFocus();
                return false;
            }
        });

        return view;
    }

    @Override
    public Object getItem(int position) {
        String keywords = "";
        // A position at or past the cursor's count gives the empty string instead of moving the
        // cursor.
        if (position < cursor.getCount()) {
            cursor.moveToPosition(position);
            keywords = cursor.getString(cursor.getColumnIndex("key_words"));
        }
        return keywords;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) view.getTag(R.id.tag_3);

        // CursorAdapter has already moved the cursor to this row before calling bindView.
        String keyWords = cursor.getString(cursor.getColumnIndex("key_words"));
        viewHolder.keywordView.setText(keyWords);
    }

    public void closeCursor() {
        cursor.close();
    }

    public static final class SearchHistoryViewHolder {
        public TextView keywordView;
    }
}
