/*
 * Builds a subtitle row by inflating a layout into itself and keeping references to its left text,
 * right text and divider views, where the two text view fields are inherited from
 * ColorDivisionView. The constructor must inflate the layout before looking up the child views.
 * After construction, callers can change the divider's horizontal margins.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import color.support.v7.appcompat.R;

/**
 * <p>
 * ColorSubtitleView
 * <p>
 * Subtitle row with left and right text and a divider.
 */
public class ColorSubtitleView extends ColorDivisionView {

    /**
     * Found in the inflated layout by the id divider, and null if that layout has no such view.
     */
    private ImageView mDivider;
    
    /**
     * Callback type taken by setTailClickListener.
     */
    public interface OnTailClickListener {
        void onTailClick();
    }

    public ColorSubtitleView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with attachToRoot true adds the layout's children directly to this view, so
     * findViewById can find them; any lookup placed before the inflate would return null.
     */
    public ColorSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.color_subtitle_view, this, true);
        mLeftTextView = (TextView) findViewById(R.id.leftText);
        mRightTextView = (TextView) findViewById(R.id.rightText);
        mDivider = (ImageView)findViewById(R.id.divider);
    }

    public void setImage(int image) {
        
    }

    public void setImage(Drawable image) {
        
    }
    
    /**
     * The cast assumes the divider's parent in the layout is a RelativeLayout, or it throws
     * ClassCastException. Top and bottom margins are reset to 0, so (16, 8) gives left 16 and
     * right 8 pixels. Calling setLayoutParams again makes the change take effect.
     */
    public void setDividerHoritalMargin(int left, int right) {
        if(mDivider != null) {
            final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)mDivider.getLayoutParams();
            rlp.setMargins(left, 0, right, 0);
            mDivider.setLayoutParams(rlp);
        }
    }
    
    public void setTailClickListener(OnTailClickListener Listener) {
        
    }

    public void setMessage(int message) {

    }

    public void setMessage(String message) {

    }

    public void setTailMessage(int message) {

    }

    public void setTailMessage(String message) {

    }

    public void setTextColor(int color) {

    }

    public void setTailTextColor(int color) {
    }

    public void setTextSize(int unit) {

    }
}
