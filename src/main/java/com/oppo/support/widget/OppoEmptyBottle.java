/*
 * An empty-page view that keeps its parent's measuring, drawing, image, message and text colour
 * behaviour. Setters that take a resource id resolve it to a Drawable or String and then call the
 * object overload, so each kind of content reaches the parent by one path. Requests for the deep
 * colour style are refused rather than applied.
 */
package com.oppo.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import color.support.v7.appcompat.R;

import com.calvofen.support.widget.ColorEmptyPage;

public class OppoEmptyBottle extends ColorEmptyPage {
    
    private static final String TAG = "OppoEmptyBottle";

    private int mDefaultColor = 0xFFFFFFFF;
    private int mUserColor = 0xFFFFFFFF;
    
    protected TextPaint mTextPaint = null;
    private String mDefaultTextView = null;
    

    private String mUserTextView = null;
    protected String mTextView = null;
    
    private int mTextSize;
    
    private Drawable mUserDrawable = null;
    private Drawable mDefaultDrawable = null;
    protected Drawable mDrawable = null;
    
    private int mViewMarginTop = 0;
    
    private int mContentWidth = 0;
    
    private int mTextMarginTop;
    
    public OppoEmptyBottle(Context context) {
        this(context, null);
    }

    public OppoEmptyBottle(Context context, AttributeSet attrs) {
        // Passes the colorEmptyPageStyle theme attribute as the default style, so inflation
        // without an explicit style still picks up themed values.
        this(context, attrs, R.attr.colorEmptyPageStyle);
    }
    
    public OppoEmptyBottle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
   @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    public void startAnim() {
    }
    
    @Override
    public void setImage(int resId) {
        // Resolving here and delegating keeps the Drawable overload as the only path into the
        // parent; an id with no matching resource makes the lookup throw before anything is set.
        Drawable d = getResources().getDrawable(resId);
        setImage(d);
    }
    
    @Override
    public void setImage(Drawable d) {
        super.setImage(d);
    }
    
    @Override
    public void setMessage(int id) {
        // Same pattern as the image setter: the String overload is the single entry into the
        // parent, and an unknown id throws from the resource lookup.
        String msg = getResources().getString(id);
        setMessage(msg);
    }
    
    @Override
    public void setMessage(String msg) {
        super.setMessage(msg);
    }
    
    @Override
    public void useDeepColorStyle(boolean status) {
        // A true request only produces an error log, and the parent is never called, so this class
        // never switches the deep colour style on.
        if (status) {
            Log.e(TAG, "Please don't use deepColorStyle");
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

}
