/*
 * A linear layout that never intercepts its children's touches and serves as the click listener
 * for them, returning early for clicks from views that are not TextViews.
 */
package com.nearme.themespace.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LabelIconView extends LinearLayout implements View.OnClickListener{
    private LabelClickListener listener;

    @Override
    public void onClick(View view) {
        TextView tv = null;
        if(view instanceof TextView){
            tv = (TextView)view;
        }
        if(tv == null){
            return;
        }
        if(listener!=null){
            tv.getText();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children always receive the full touch stream.
        return false;
    }

    protected LabelIconView() {
        super(null);
    }

    public interface LabelClickListener{
    }
}
