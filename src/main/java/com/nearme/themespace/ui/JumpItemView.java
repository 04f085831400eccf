/*
 * A row with a title, a summary and an indicator image, looked up by id after inflation. The
 * setters write straight to those child views, so they need onFinishInflate to have run and found
 * item_title, item_summary and item_indicator. Click handling is taken over: setOnClickListener
 * stores the listener rather than registering it, and onTouchEvent calls it on each ACTION_UP.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;

/**
 * 格式统一的item跳转界面
 */
public class JumpItemView extends RelativeLayout {

    private TextView titleView;
    private TextView summaryView;
    private ImageView indicatorView;
    private OnClickListener clickListener;

    public JumpItemView(Context context) {
        this(context, null);
    }

    public JumpItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.item_title);
        summaryView = (TextView) findViewById(R.id.item_summary);
        indicatorView = (ImageView) findViewById(R.id.item_indicator);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setSammary(CharSequence summary) {
        summaryView.setText(summary);
    }

    public void setSammary(int resId) {
        summaryView.setText(resId);
    }

    public void setIndicator(Drawable drawable) {
        indicatorView.setImageDrawable(drawable);
    }

    public void setIndicator(int resId) {
        indicatorView.setImageResource(resId);
    }

    /**
     * The argument is a color resource id, resolved through getResources().getColor, not a color
     * value.
     */
    public void setTitleTextColor(int resId) {
        titleView.setTextColor(getResources().getColor(resId));
    }

    public void setSammaryTextColor(int resId) {
        summaryView.setTextColor(getResources().getColor(resId));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is kept here and not passed to super, so only onTouchEvent calls it.
        setClickable(true);
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calls the stored listener on each ACTION_UP delivered here and consumes it; with no
        // listener the default handling runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null) {
                clickListener.onClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
