/*
 * An ImageView that draws a check-mark bitmap over its bottom-right corner while its mask type is
 * SELECTED. setMaskType(SELECTED) decodes the bitmap, and it is recycled on UN_SELECTED and on
 * detach. It is decoded again on attach if the view is still selected, so onDraw only has to skip
 * a null bitmap.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nearme.themespace.R;

/**
 * 支持选中标记的缩略图ImageView
 */
public class CardThumbImageView extends ImageView {
    private Bitmap thumbBitmap = null;
    private int badgeMargin = -1;
    private MaskType maskType = MaskType.UN_SELECTED;

    public CardThumbImageView(Context context) {
        this(context, null);
    }

    public CardThumbImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardThumbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reuses BorderClickableImageView's attributes.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BorderClickableImageView, defStyle, 0);
        // Gap between the check mark and the view's right and bottom edges; 0 when the attribute
        // is absent.
        badgeMargin = attributes.getDimensionPixelSize(R.styleable.BorderClickableImageView_checkMarkMargin, 0);
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // UN_SELECTABLE has no case here, so it draws like UN_SELECTED.
        switch (maskType) {
            case UN_SELECTED: // 默认情况，不处理
                break;
            case SELECTED:
                if (thumbBitmap != null) {
                    // For example, width 120, bitmap width 30 and margin 6 put the check's left
                    // edge at 84.
                    int left = getWidth() - thumbBitmap.getWidth() - badgeMargin;
                    int top = getHeight() - thumbBitmap.getHeight() - badgeMargin;
                    canvas.drawBitmap(thumbBitmap, left, top, null);
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the bitmap that onDetachedFromWindow recycled, for a view still marked
        // SELECTED.
        if (maskType == MaskType.SELECTED && thumbBitmap == null) {
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.resources_select_check_on);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
    }

    /**
     * 遮罩的类型
     */
    public enum MaskType {
        /*未被选中*/
        UN_SELECTED,
        /*被选中*/
        SELECTED,
        /*不可选择*/
        UN_SELECTABLE,
    }

    public void setMaskType(MaskType maskType) {
        this.maskType = maskType;
        // Each SELECTED call decodes a new bitmap. UN_SELECTABLE leaves any existing one in place,
        // but onDraw never draws it in that state.
        switch (maskType){
            case UN_SELECTED:
                if (thumbBitmap != null) {
                    thumbBitmap.recycle();
                    thumbBitmap = null;
                }
                break;
            case SELECTED:
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.resources_select_check_on);
                break;
            case UN_SELECTABLE:
                break;
        }
    }
}
