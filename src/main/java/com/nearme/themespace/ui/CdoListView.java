package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view the app's own lists (label, split, inner and scroll-aware lists) are built on.
 */
public class CdoListView extends ListView {

    public CdoListView(Context context) {
        super(context);
    }

    public CdoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CdoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
