/*
 * Draws an ImageView's content with optional top-band clipping, then paints a background colour, a
 * border (nine-patch, bitmap or stroked outline) and a selection mask with a check-mark bitmap
 * over it. The constructor reads styled attributes that fix the border, corner and clipping setup.
 * onSizeChanged builds the rounded-corner path from the view size, and onDraw uses that path
 * either as a clip or as a corner cover filled with cornerCoverPaint. Bitmaps are decoded in the
 * constructor, on attach or in setMaskType, and recycled on detach, so after a detach drawing
 * depends on onAttachedToWindow decoding them again.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nearme.themespace.R;

/**
 * 支持圆角遮罩、自定义边框及选中遮罩的ImageView
 */
public class BorderClickableImageView extends ImageView {
    /**
     * Height in pixels of the top band that content is drawn into; 0 turns the band clipping off.
     */
    private int topClipHeight = 0;
    private int strokeWidth = 0;
    private boolean roundCorners = false;
    private Bitmap bgBitmap = null;
    private NinePatch bgNinePatch = null;
    private int bgResourceId = 0;
    private Rect clipBounds = new Rect();
    /**
     * Built in onSizeChanged as one of two shapes: the rounded rectangle to clip to, or, when
     * cornerCoverPaint exists, the four corner areas outside it that get painted over.
     */
    private final Path clipPath = new Path();
    private Paint cornerCoverPaint;
    private Paint borderPaint = new Paint();
    private Bitmap checkBitmap = null;
    /**
     * -1 means no mask; since -1 equals opaque white (0xFFFFFFFF), opaque white cannot be used as
     * a mask colour.
     */
    private int maskColor = -1;
    private int checkMargin = -1;
    private int borderColor;
    private int backgroundColor;
    private float cornerRadius = 0.0f;
    private RectF borderRect;


    public BorderClickableImageView(Context context) {
        this(context, null);
    }

    public BorderClickableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderClickableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BorderClickableImageView, defStyle, 0);
        topClipHeight = attributes.getDimensionPixelOffset(R.styleable.BorderClickableImageView_topClipHeight, 0);
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.BorderClickableImageView_borderStrokeWidth, 0);
        checkMargin = attributes.getDimensionPixelSize(R.styleable.BorderClickableImageView_checkMarkMargin
                , 0);
        borderColor = attributes.getColor(R.styleable.BorderClickableImageView_borderColor, 0);
        roundCorners = attributes.getBoolean(R.styleable.BorderClickableImageView_drawRoundCorners, false);
        if (roundCorners) {
            // The radius is only read when rounded corners are on, so it stays 0 otherwise.
            cornerRadius = attributes.getDimensionPixelSize(R.styleable.BorderClickableImageView_roundCornerSize, 0);
        }
        backgroundColor = attributes.getColor(R.styleable.BorderClickableImageView_borderBackgroundColor, 0);
        boolean roundCornerBackground = attributes.getBoolean(R.styleable.BorderClickableImageView_roundCornerBackground,false);
        if(roundCornerBackground){
            // Must run after roundCorners is read, because setCornerCoverPaint does nothing while
            // roundCorners is false.
            setCornerCoverPaint(0xFFFFFFFF);
        }
        bgResourceId = attributes.getResourceId(R.styleable.BorderClickableImageView_borderDrawable, 0);
        if (bgResourceId != 0) {
            borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // If a detach recycles this bitmap, onAttachedToWindow decodes it again. A bitmap with
            // a nine-patch chunk is stretched through NinePatch; otherwise it is drawn as a plain
            // bitmap.
            bgBitmap = BitmapFactory.decodeResource(getResources(), bgResourceId);
            if(bgBitmap.getNinePatchChunk() != null){
                bgNinePatch = new NinePatch(bgBitmap,
                        bgBitmap.getNinePatchChunk(),null);
            }
        } else if (strokeWidth > 0) {
            // The stroke width only matters for the outline that is drawn when no border drawable
            // is set.
            borderPaint.setStrokeWidth(strokeWidth);
        }

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);


        attributes.recycle();


    }

    public void setCornerCoverPaint(int color) {
        // Replaces the paint only when rounded corners are on and the colour differs. The path
        // shape is chosen in onSizeChanged, so it reflects whether this paint existed at the last
        // size change.
        if (roundCorners && (cornerCoverPaint == null || cornerCoverPaint.getColor() != color)) {
            cornerCoverPaint = new Paint();
            cornerCoverPaint.setColor(color);
            cornerCoverPaint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (roundCorners) {
            // Records that a save was made here, so the matching restore at the end of the rounded
            // branch runs only in that case.
            boolean restored = false;
            // With a cover paint the canvas is only saved here, and the corners are painted over
            // at the end. Without one, the canvas is clipped to the rounded rectangle before
            // anything is drawn.
            if (clipPath != null && !clipPath.isEmpty()) {
                if (cornerCoverPaint != null) {
                    canvas.save();
                    restored = true;
                } else {
                    canvas.clipPath(clipPath);
                }
            }

            if (topClipHeight > 0 && width > 0) {
                canvas.save();
                //略微放大并偏移绘制内容
                canvas.drawColor(Color.WHITE);
                // The white fill runs before this clip and so covers the whole view; the area
                // below topClipHeight stays white.
                canvas.clipRect(0, 0, width, topClipHeight);
                // Enlarges the content by two pixels across the width; for example, width 100
                // gives 102/100 = 1.02. The translate then shifts it left 1 and up 2, cropping
                // about a pixel from each side and two from the top.
                float scale = (float) (width + 2) / width;
                canvas.scale(scale, scale);
                canvas.translate(-1.0f, -2.0f);
            }

            super.onDraw(canvas);

            if (topClipHeight > 0 && width > 0) {
                // Undoes the save, clip, scale and translate, so the border and mask cover the
                // whole view.
                canvas.restore();
            }

            //draw	 border
            canvas.getClipBounds(clipBounds);
            //填充背景色
            if (backgroundColor != 0) {
                canvas.drawColor(backgroundColor);
            }

            //画背景
            if (bgNinePatch != null) {
                // The border source is picked in priority order: nine-patch, plain bitmap, then a
                // rounded outline in borderPaint. The first two fill the clip bounds read just
                // above; the outline uses borderRect from onSizeChanged.
                bgNinePatch.draw(canvas, clipBounds);
            } else if (bgBitmap != null) {
                canvas.drawBitmap(bgBitmap, clipBounds, clipBounds, borderPaint);
            } else if (borderRect.width() != 0 && borderRect.height() != 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }

            //绘制遮罩
            switch (maskType) {
                case UN_SELECTABLE:
                    if(maskColor != -1) {
                        // The mask colour is composited over everything drawn so far, including
                        // the border.
                        canvas.drawColor(maskColor,PorterDuff.Mode.SRC_OVER);
                    }
                    break;
                case UN_SELECTED: // 默认情况，不处理
                    break;
                // 被选择的遮罩
                case SELECTED :
                    if (maskColor != -1) {
                        canvas.drawColor(maskColor,PorterDuff.Mode.SRC_OVER);
                    }
                    if (checkBitmap != null) {
                        // Places the check mark at the bottom-right corner, inset by checkMargin;
                        // for example, width 200, bitmap 40 and margin 8 give left 152.
                        int left = getWidth() - checkBitmap.getWidth() - checkMargin;
                        int top = getHeight() - checkBitmap.getHeight() - checkMargin;
                        canvas.drawBitmap(checkBitmap, left, top, null);
                    }
                    break;
            }

            if (cornerCoverPaint != null && restored) {
                // Fills the corner areas outside the rounded rectangle with the cover colour after
                // all other drawing, so the view looks rounded without a clip.
                canvas.drawPath(clipPath, cornerCoverPaint);
                canvas.restore();
            }
        } else {
            if (topClipHeight > 0 && width > 0) {
                canvas.save();
                //略微放大并偏移绘制内容
                canvas.drawColor(Color.WHITE);
                canvas.clipRect(0, 0, getWidth(), topClipHeight);
                float scale = (float) (width + 2) / width;
                canvas.scale(scale, scale);
                canvas.translate(-1.0f, -2.0f);
            }

            super.onDraw(canvas);

            if (topClipHeight > 0 && width > 0) {
                canvas.restore();
            }

            //draw	 border
            canvas.save();
            // Without rounded corners, the border area is the full clip bounds, and a plain
            // rectangle is stroked when strokeWidth is positive.
            canvas.getClipBounds(clipBounds);

            //填充背景色
            if (backgroundColor != 0) {
                canvas.drawColor(backgroundColor);
            }

            //画背景或边框
            if (bgNinePatch != null) {
                bgNinePatch.draw(canvas, clipBounds);
            } else if (bgBitmap != null) {
                canvas.drawBitmap(bgBitmap, clipBounds,
                                clipBounds, borderPaint);
            } else if (strokeWidth > 0) {
                canvas.drawRect(clipBounds, borderPaint);
            }

            //绘制遮罩
            switch (maskType) {
                case UN_SELECTABLE:
                    if(maskColor != -1) {
                        canvas.drawColor(maskColor,PorterDuff.Mode.SRC_OVER);
                    }
                    break;
                case UN_SELECTED: // 默认情况，不处理
                    break;
                // 被选择的遮罩
                case SELECTED :
                    if (maskColor != -1) {
                        canvas.drawColor(maskColor,PorterDuff.Mode.SRC_OVER);
                    }
                    if (checkBitmap != null) {
                        int left = getWidth() - checkBitmap.getWidth() - checkMargin;
                        int top = getHeight() - checkBitmap.getHeight() - checkMargin;
                        canvas.drawBitmap(checkBitmap, left, top, null);
                    }
                    break;
            }

            canvas.restore();
        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only rounded-corner views use the path, and an unchanged size keeps the existing path.
        if (!(roundCorners)) {
            return;
        }
        if (w == oldw && h == oldh) {
            return;
        }

        borderRect = new RectF(0, 0, w, h);
        if (clipPath != null) {
            clipPath.reset();
            if (borderRect.width() != 0 && borderRect.height() != 0) {
                if (cornerCoverPaint != null) {
                    cornerCoverPath.reset();
                    cornerCoverPath.addRoundRect(borderRect, cornerRadius,
                            cornerRadius, Path.Direction.CW);
                    clipPath.addRect(borderRect, Path.Direction.CW);
                    // Subtracting the rounded rectangle from the full rectangle leaves just the
                    // four corner pieces for the cover paint to fill.
                    clipPath.op(cornerCoverPath, Path.Op.DIFFERENCE);
                } else {
                    clipPath.addRoundRect(borderRect, cornerRadius,
                            cornerRadius, Path.Direction.CW);
                }
            }
        }
    }

    /**
     * Scratch path reused to hold the rounded rectangle while the corner-cover path is built.
     */
    private Path cornerCoverPath = new Path();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decodes the border bitmap again after onDetachedFromWindow recycled it, so a re-attached
        // view draws its border again.
        if (bgBitmap == null && bgResourceId != 0) {
            bgBitmap = BitmapFactory.decodeResource(getResources(), bgResourceId);
            if (bgBitmap.getNinePatchChunk() != null) {
                bgNinePatch = new NinePatch(bgBitmap,
                        bgBitmap.getNinePatchChunk(), null);
            }
        }
        // Restores the check mark for a view that is still marked SELECTED.
        if (maskType == MaskType.SELECTED && checkBitmap == null) {
            checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.resources_select_check_on);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 回收自身图片
        if (bgBitmap != null) {
            // Recycled bitmaps are set to null, so onDraw skips them and onAttachedToWindow
            // decodes fresh ones.
            bgBitmap.recycle();
            bgBitmap = null;
            bgNinePatch = null;
        }
        if (checkBitmap != null) {
            checkBitmap.recycle();
            checkBitmap = null;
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

    private MaskType maskType = MaskType.UN_SELECTED;

    /**
     * Each SELECTED call decodes a new check bitmap, and UN_SELECTED recycles it. UN_SELECTABLE
     * keeps any existing one, but onDraw draws the check only for SELECTED.
     */
    public void setMaskType(MaskType maskType) {
        this.maskType = maskType;
        switch (maskType){
            case UN_SELECTED:
                maskColor = -1;
                if (checkBitmap != null) {
                    checkBitmap.recycle();
                    checkBitmap = null;
                }
                break;
            case SELECTED:
                maskColor = getResources().getColor(R.color.unselected_state_color);
                checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.resources_select_check_on);
                break;
            case UN_SELECTABLE:
                maskColor = getResources().getColor(R.color.unselectable_state_color);
                break;
        }
    }

    public void setBorderColor(int color) {
        // Takes a colour resource id, not a colour value, and resolves it through the resources.
        borderPaint.setColor(getResources().getColor(color));
    }
}
