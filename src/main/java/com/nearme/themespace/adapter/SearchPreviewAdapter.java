/*
 * Shows search suggestions as a list of strings. In each row, the first case-insensitive match of
 * the current keyword is drawn in the theme colour. updateData replaces both the strings and the
 * keyword, then refreshes the list.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nearme.themespace.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SearchPreviewAdapter
  extends BaseAdapter
{
  private Context context;
  /**
   * Starts empty; indexOf of an empty string is 0, so rows then get a zero-length span and nothing
   * looks highlighted.
   */
  private String keyword = "";
  private LayoutInflater inflater;
  private List<String> items = new ArrayList();
  
  public SearchPreviewAdapter(Context context)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }
  
  public final void updateData(List<String> list, String keyword)
  {
    // A null list is ignored entirely. A null keyword keeps the previous keyword while the list is
    // still replaced.
    if (list != null)
    {
      this.items.clear();
      if (keyword != null) {
        this.keyword = keyword;
      }
      this.items.addAll(list);
      notifyDataSetChanged();
    }
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    if (position < this.items.size()) {
      return this.items.get(position);
    }
    return null;
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    if (view == null) {
      view = this.inflater.inflate(R.layout.search_preview_item_layout, parent, false);
    }
    // The row's text view is cached in the view tag on first use, so later binds skip
    // findViewById.
    TextView textView = (TextView)view.getTag();
    if (textView == null)
    {
      textView = (TextView)view.findViewById(R.id.search_preview_item);
      view.setTag(textView);
    }
    String text = this.items.get(position);
    // Both strings are lowercased in the default locale, so the match ignores case and the
    // original text keeps its casing.
    int start = text.toLowerCase(Locale.getDefault()).indexOf(this.keyword.toLowerCase(Locale.getDefault()));
    if (start != -1)
    {
      // Highlight the matched keyword
      SpannableStringBuilder builder = new SpannableStringBuilder(text);
      // The span covers the keyword's length from the match start, and is applied to the
      // original-cased text.
      builder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.version63_main_color_tone)), start, this.keyword.length() + start, 34);
      textView.setText(builder);
    }
    else
    {
      textView.setText(this.items.get(position));
    }
    return view;
  }
  
  public final void clearItems()
  {
    // Unlike updateData, this does not call notifyDataSetChanged.
    this.items.clear();
  }
}
