/*
 * A TextView that draws a progress drawable behind its text, stretched in proportion to a
 * whole-number percentage. The drawable comes from the progress_drawable attribute, or
 * web_progress by default, and is kept as a NinePatchDrawable too when it is one.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nearme.themespace.R;

public class ProgressView extends TextView{
    private int progress = 0;
    private Drawable drawable;
    private NinePatchDrawable ninePatchDrawable;
    
    
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array  = context.obtainStyledAttributes(attrs, R.styleable.progress_view);
        int resId = array.getResourceId(R.styleable.progress_view_progress_drawable, R.drawable.web_progress);
        array.recycle();
        this.drawable = context.getResources().getDrawable(resId);
        
        if(drawable instanceof NinePatchDrawable){
            this.ninePatchDrawable = (NinePatchDrawable)drawable;
        }
    }

    /**
     * Clamps to 0 to 100 and posts a redraw, so it can be called from any thread.
     */
    public void setProgress(int progres){
        if(progres > 100){
            progres = 100;
        }
        if(progres < 0){
            progres = 0;
        }
        this.progress = progres;
        postInvalidate();
    }
    
    public int getProgress(){
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn at 0 or 1. The right edge grows from the intrinsic width to the full
        // width in integer math: intrinsic 20, width 220 and progress 50 give 20 + 200 * 50 / 100
        // = 120. The bounds start at the left and top padding, and the bottom is the intrinsic
        // height.
        if(progress > 1){
            if(null != ninePatchDrawable){
                ninePatchDrawable.setBounds(getPaddingLeft(), getPaddingTop(), ninePatchDrawable.getIntrinsicWidth() + (getWidth() - ninePatchDrawable.getIntrinsicWidth()) * progress / 100, ninePatchDrawable.getIntrinsicHeight());
                ninePatchDrawable.draw(canvas);
            }else{
                drawable.setBounds(getPaddingLeft(), getPaddingTop(), drawable.getIntrinsicWidth() + (getWidth() - drawable.getIntrinsicWidth()) * progress / 100, drawable.getIntrinsicHeight());
                drawable.draw(canvas);
            }
        }
        // Called after the drawable so the text is drawn on top of the progress.
        super.onDraw(canvas);
    }

}
