/*
 * Lays out every adapter item in a horizontal LinearLayout inside the scroll view, with no
 * recycling on scroll: populate() rebuilds all children whenever the adapter, its data or the
 * divider changes. Views the adapter returns are cached by position and handed back as convertView
 * on the next rebuild. Each child gets a click listener that reports its position to the item
 * click listener.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.nearme.themespace.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向排列adapter各项的列表，各项之间留dividerWidth的间隔
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mContainer;
    private final List<View> mItemViews = new ArrayList<>();
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private int mDividerWidth;

    /**
     * onChanged reuses the cached views; onInvalidated drops them first so the adapter builds new
     * ones.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            mItemViews.clear();
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Without attributes the divider stays 0 until setDividerWidth is called.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
            mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
            a.recycle();
        }
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the old adapter's later changes from rebuilding this list; the
        // cached views came from the old adapter, so they are dropped.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mItemViews.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        populate();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDividerWidth(int width) {
        mDividerWidth = width;
        populate();
    }

    private void populate() {
        // Detaching every child first lets cached views be handed back as convertView without
        // still having a parent.
        mContainer.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < mItemViews.size() ? mItemViews.get(i) : null;
            View child = mAdapter.getView(i, convertView, mContainer);
            if (i < mItemViews.size()) {
                mItemViews.set(i, child);
            } else {
                mItemViews.add(child);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The gap goes before each item but the first, so n items get n-1 gaps.
            if (i > 0) {
                params.leftMargin = mDividerWidth;
            }
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and adapter are read at click time, so a listener set after
                    // populate still receives clicks.
                    if (mOnItemClickListener != null && mAdapter != null) {
                        mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
                    }
                }
            });
            mContainer.addView(child, params);
        }
        // When the count shrinks, cached views past the new end are dropped; for example, 5 cached
        // views and 3 items leave 3.
        while (mItemViews.size() > count) {
            mItemViews.remove(mItemViews.size() - 1);
        }
    }
}
