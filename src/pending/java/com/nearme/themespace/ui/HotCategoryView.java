/*
 * Shows hot category labels in a grid, with a discount-area entry appended at the end, and opens a
 * screen for the tapped entry. setHotCategory replaces the list, builds a new adapter and installs
 * a click listener. Tapping the discount entry opens DiscountAreaActivity, and any other tap opens
 * HotLabelActivity with the tapped label. Every tap also logs a browse event with code 4003 and
 * the label.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.DiscountAreaActivity;
import com.nearme.themespace.activities.HotLabelActivity;
import com.nearme.themespace.adapter.HotLabelAdapter;
import com.nearme.themespace.util.StatisticEventUtils;

import java.util.ArrayList;
import java.util.List;

public class HotCategoryView extends LinearLayout {
    /**
     * Holds the caller's labels plus the appended discount entry; the click listener reads entries
     * from it by grid position.
     */
    private List<String> mHotCategories = new ArrayList<String>();
    private Context mContext;

    private GridView mHotCategoryView;
    /**
     * Localized discount-area label, loaded in both constructors. It is appended as an item and
     * also used to recognise that item on click.
     */
    private String mDiscountAreaStr;

    public HotCategoryView(Context context) {
        super(context);
        mContext = context;
        mDiscountAreaStr = mContext.getString(R.string.discount_area);
    }

    public HotCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDiscountAreaStr = mContext.getString(R.string.discount_area);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mHotCategoryView = (GridView) findViewById(R.id.hot_category_view);
    }

    public void setHotCategory(List<String> categoryList) {
        // A null list leaves the grid and the previous labels untouched.
        if (categoryList != null) {
            mHotCategories.clear();
            mHotCategories.addAll(categoryList);
            // Added after the caller's labels, so with three labels the discount entry sits at
            // position 3.
            mHotCategories.add(mDiscountAreaStr);
            mHotCategoryView.setAdapter(new HotLabelAdapter(mContext, mHotCategories));
            mHotCategoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Matching is by text, so a caller label equal to the discount string also
                    // opens the discount screen.
                    if (mDiscountAreaStr.equals(mHotCategories.get(position))) {
                        Intent intent = new Intent(mContext, DiscountAreaActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, HotLabelActivity.class);
                        intent.putExtra("label_key_word", mHotCategories.get(position));
                        // The source code goes into the intent as the string "4003", while the
                        // statistics call below passes the same code as an int.
                        intent.putExtra("sourcecode", "4003");
                        mContext.startActivity(intent);
                    }
                    StatisticEventUtils.onModuleBroswerEvent(mContext, 4003,
                            mHotCategories.get(position));
                }
            });
        }
    }
}
