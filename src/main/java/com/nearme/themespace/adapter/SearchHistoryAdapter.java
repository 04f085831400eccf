/*
 * Lists saved search keywords from a cursor, showing at most ten rows. newView inflates a row that
 * keeps its text view in a holder under a tag key and takes focus on touch. bindView and getItem
 * both read the "key_words" column.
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

public final class SearchHistoryAdapter
  extends CursorAdapter
{
  public SearchHistoryAdapter(Context context, Cursor cursor)
  {
    // The false flag turns off auto-requery, so the cursor is not requeried when its content
    // changes.
    super(context, cursor, false);
  }
  
  @Override
  public final int getCount()
  {
    if (getCursor() != null)
    {
      // Caps the visible rows at 10 even when the cursor holds more; getItem uses this capped
      // count as its bound.
      if (getCursor().getCount() > 10) {
        return 10;
      }
      return getCursor().getCount();
    }
    return 0;
  }
  
  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    final View view = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
    SearchHistoryAdapter.KeywordHolder holder = new SearchHistoryAdapter.KeywordHolder();
    holder.keywordText = ((TextView)view.findViewById(R.id.search_history_key_words));
    // Stored under a keyed tag, which leaves the plain tag slot free.
    view.setTag(R.id.tag_3, holder);
    view.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public final boolean onTouch(View touchedView, MotionEvent event)
      {
        // Returning false lets the normal click and touch handling go on after the row takes
        // focus.
        view.requestFocus();
        return false;
      }
    });
    return view;
  }
  
  @Override
  public final Object getItem(int position)
  {
    // Out-of-range positions or a missing cursor give an empty string instead of null. Otherwise
    // the shared cursor is moved, which also changes its position for other readers.
    if ((position >= getCount()) || (getCursor() == null)) {
      return "";
    }
    getCursor().moveToPosition(position);
    return getCursor().getString(getCursor().getColumnIndex("key_words"));
  }
  
  @Override
  public final void bindView(View view, Context context, Cursor cursor)
  {
    SearchHistoryAdapter.KeywordHolder holder = (SearchHistoryAdapter.KeywordHolder)view.getTag(R.id.tag_3);
    String keyword = cursor.getString(cursor.getColumnIndex("key_words"));
    holder.keywordText.setText(keyword);
  }
  
  public static final class KeywordHolder
  {
    public TextView keywordText;
  }
}
