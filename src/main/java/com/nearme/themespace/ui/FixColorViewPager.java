/*
 * A right-to-left aware pager whose state restore catches any Throwable and prints it instead of
 * letting it propagate out of onRestoreInstanceState.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.nearme.themespace.support.SupportRtlViewPager;

public class FixColorViewPager extends SupportRtlViewPager {

    public FixColorViewPager(Context context) {
        super(context);
    }
    
    public FixColorViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
