/*
 * A GridView that lays out at the full height of all its rows and drops move gestures, so it can
 * sit inside a scrolling parent without scrolling on its own.
 */
package com.heytap.uccreditlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomGridView extends GridView {

  public CustomGridView(Context context) {
    super(context);
  }

  public CustomGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold, because the top two bits
    // store the mode. AT_MOST with that size lets GridView grow to fit every row.
    int expandSpec = MeasureSpec
        .makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Move events are reported as handled without reaching the grid, so it never scrolls. Down and
    // up events still pass on to super.
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      return true;
    }
    return super.dispatchTouchEvent(event);
  }
}
