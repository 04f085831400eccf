/*
 * Draws a page indicator of fixed-size bitmaps, one per page, with the focused page's image
 * swapped in. The styled type attribute chooses the image pair, the slot size and the gap, and the
 * constructor scales both images to that slot size once. setPageInfo stores the count and focus
 * index, then triggers a relayout or a redraw. After that, onMeasure sizes the view to fit the
 * slots and onDraw paints them from left to right.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import androidx.appcompat.widget.ViewUtils;

import com.nearme.themespace.R;
import com.nearme.themespace.util.DensityUtil;

public class PagePointView extends ImageView {

   private Paint paint = new Paint();
   private int tabWidth;
   private int tabHeight;
   private int tabGap;
   // 当前tab条状页面数
   private int pageCount = 1;
   // 当前获得焦点的tab索引
   private int focusIndex = 0;

    private Bitmap normalBitmap = null;
    private Bitmap focusedBitmap = null;

    public PagePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A type of 0 selects the 6 dp square images with 7 dp gaps; any other value selects 49 by 9
     * dp images with 5 dp gaps. The TypedArray is recycled once the attribute has been read.
     */
    public PagePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray storeArray = context.obtainStyledAttributes(attrs, R.styleable.PagePointer);
        int pagePoint = storeArray.getInt(R.styleable.PagePointer_type, 0);
        if (pagePoint == 0) {
            Resources resources = getResources();
            normalBitmap = decodeRaw(resources, R.drawable.ic_page_point_normal);
            focusedBitmap = decodeRaw(resources, R.drawable.ic_page_point_focused);
            tabWidth = DensityUtil.dpToPx(6);
            tabHeight = DensityUtil.dpToPx(6);
            tabGap = DensityUtil.dpToPx(7);
            // scale
            normalBitmap = scaleBitmap(normalBitmap);
            focusedBitmap = scaleBitmap(focusedBitmap);
        } else {
            Resources resources = getResources();
            normalBitmap = decodeRaw(resources, R.drawable.new_gift_page_point_unselected);
            focusedBitmap = decodeRaw(resources, R.drawable.new_gift_page_point_selected);
            tabWidth = DensityUtil.dpToPx(49);
            tabHeight = DensityUtil.dpToPx(9);
            tabGap = DensityUtil.dpToPx(5);
            normalBitmap = scaleBitmap(normalBitmap);
            focusedBitmap = scaleBitmap(focusedBitmap);
        }
        storeArray.recycle();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 清除图片
        setImageDrawable(null);
    }

    /**
     * Width equals the slots plus the gaps; for example, 5 dots of 18 px with 21 px gaps give 5*18
     * + 4*21 = 174 px. Height follows the spec, clamped between tabHeight and twice tabHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int gap = pageCount > 0 ? (pageCount - 1) : 0;
        int width = pageCount * tabWidth + gap * tabGap;

        if (height < (tabHeight)) {
            height = tabHeight;
        } else if (height > tabHeight * 2) {
            height = tabHeight * 2;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Every slot is redrawn on each pass: x advances by tabWidth + tabGap, and top centres the
     * images vertically.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        boolean isRtl = ViewUtils.isLayoutRtl(PagePointView.this);
        int pageCount = this.pageCount;
        // 从右到左布局时，右侧为首页，左侧为尾页
        int renderIndex = isRtl ? (pageCount - 1 - focusIndex) : focusIndex;

        int top = (getHeight() - tabHeight) / 2;

        int x = 0;
            for (int i = 0; i < pageCount; i++) {
                if (i == renderIndex) {
                    canvas.drawBitmap(focusedBitmap, x, top, paint);
                } else {
                    canvas.drawBitmap(normalBitmap, x, top, paint);
                }
                x += tabWidth + tabGap;
            }

    }

    /**
     * 设置页数和当前索引
     *
     * @param pageCount 页数
     * @param index     当前获焦的索引
     */
    public final void setPageInfo(int pageCount, int index) {
        // An index above pageCount is ignored, and a non-positive count keeps the old count.
        // Layout is requested only when the count changed, since the measured width depends on it.
        if (index > pageCount) {
            return;
        }
        this.focusIndex = index;
        // 获取pageCount数量
        int pageCount1 = this.pageCount;
        // 当页面数量大于0时
        if (pageCount > 0) {
            // 设置当前页面数量
            this.pageCount = pageCount;
        }
        // 当页面数量变化时
        if (pageCount1 != this.pageCount) {
            // 请求布局
            requestLayout();
        } else {
            invalidate();
        }
    }

    /**
     * Returns the input unchanged when its width already equals tabWidth, without checking the
     * height. Otherwise each axis is scaled separately, so the aspect ratio may change; a 12 by 12
     * px image for an 18 by 18 px slot gets 1.5 on both axes. The source is recycled, so callers
     * must keep only the returned bitmap, as the constructor does by reassigning its fields.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == tabWidth)
            return bitmap;

        float wScale = ((float) tabWidth) / width;
        float hScale = ((float) tabHeight) / height;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(wScale, hScale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, scaleMatrix, true);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * Decodes the resource's raw bytes without density scaling, and scaleBitmap later brings the
     * result to slot size. The stream is closed even when decoding throws, and any close error is
     * ignored.
     */
    private static Bitmap decodeRaw(Resources resources, int id) {
        InputStream in = resources.openRawResource(id);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
