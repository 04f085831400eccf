package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvofen.support.widget.ColorLoadingView;
import com.nearme.themespace.R;

/**
 * The page's loading state: a turning loading indicator with the "loading" text below it, shown in
 * the middle of a list or detail page while its content is fetched.
 */
public class ColorLoadingTextView extends LinearLayout {

    public ColorLoadingTextView(Context context) {
        this(context, null);
    }

    public ColorLoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorLoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ColorLoadingView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(context);
        textView.setText(R.string.loading);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(textView, lp);
    }
}
