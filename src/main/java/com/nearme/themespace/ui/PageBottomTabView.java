/*
 * Draws a page indicator: a horizontal track of equal-width slots with one highlighted bar that
 * slides to the focused page. setTabWidth must run first, because it sets the slot size and builds
 * the rounded bitmaps, and onDraw draws nothing until the focused bitmap exists. setPageInfo
 * stores the page count and focus index and raises the animating flag. The next onDraw turns that
 * flag into a target x, and a ValueAnimator then moves focusLeft toward it, redrawing on each
 * step. When there are no per-slot bitmaps, dispatchDraw paints the whole track as one rounded
 * rectangle sized by onMeasure.
 */
package com.nearme.themespace.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.ViewUtils;

import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.TSpaceLog;

public class PageBottomTabView extends AppCompatImageView {

   private Paint barPaint = new Paint();
   private int tabWidth;
   private int tabHeight;
   private int tabGap;
   private Paint backgroundPaint = new Paint();
   // 当前tab条状页面数
   private int pageCount = 1;
   // 当前获得焦点的tab索引
   private int focusIndex = 0;

   private int normalColor = Color.parseColor("#33FFFFFF");
   private int focusedColor = Color.parseColor("#59FFFFFF");
   private int currentNormalColor = normalColor;
   private int currentFocusedColor = focusedColor;

   /**
    * Left and top of the focused bar before the latest focus change; the slide animator runs from
    * lastFocusLeft to focusLeft.
    */
   private int lastFocusLeft = 0;
   private int lastFocusTop = 0;

   /**
    * Current left edge of the focused bar in pixels. onDraw sets it to the target slot, and the
    * animator's update listener overwrites it on every frame of a slide.
    */
   int focusLeft = 0;
    private int focusTop = 0;
    // 圆角半径
    private int radiusX = 9;
    /**
     * These are raw pixel values passed straight to drawRoundRect, not converted from dp.
     */
    private int radiusY = 9;

    /**
     * Set by setPageInfo and cleared in the next onDraw, once that frame has worked out the new
     * focus position.
     */
    private boolean animating = false;

    private Bitmap normalBitmap = null;
    private Bitmap focusedBitmap = null;

    /**
     * Kept so that a newer focus change can cancel a running slide before starting its own;
     * otherwise two animators would take turns writing focusLeft.
     */
    private ValueAnimator focusAnimator = null;

	public PageBottomTabView(Context context) {
        super(context);
    }

    public PageBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageBottomTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Width is in dp and is ignored when zero or negative, which leaves the previous tabWidth in
     * place; height is fixed at 3 dp. The bitmaps are rebuilt on every call from the current size
     * and colours.
     */
    public final void setTabWidth(int width) {
        if (width > 0) {
            tabWidth = DensityUtil.dpToPx(width);
        }
        tabHeight = DensityUtil.dpToPx(3);
        tabGap = DensityUtil.dpToPx(0);

        if (tabGap > 0) {
            hasTabBitmaps = true;
            normalBitmap = createRoundedBitmap(tabWidth, tabHeight, currentNormalColor);
        }
        focusedBitmap = createRoundedBitmap(tabWidth, tabHeight, currentFocusedColor);
        backgroundPaint.setColor(currentNormalColor);
        backgroundPaint.setAntiAlias(true);
    }

    /**
     * Returns null for a non-positive size or when an exception is thrown. It first paints an
     * opaque rounded rectangle with the paint's default colour. It then paints the same shape
     * again with SRC_IN, so bgColor is kept only where the first shape left pixels: the colour
     * fills the rounded shape and the corners stay transparent.
     */
    private Bitmap createRoundedBitmap(int width, int height, int bgColor) {
        if (width <= 0 || height <= 0) {
            return null;
        }

        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(0, 0, 0, 0);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            Rect rect = new Rect(0, 0, width, height);
            RectF rectF = new RectF(rect);

            canvas.drawRoundRect(rectF, radiusX, radiusY, paint);

            // 两图层交集部分按源图像显示
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            paint.setColor(bgColor);
            canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
            return bitmap;
        } catch (Exception e) {
            TSpaceLog.logInfo("PageBottomTabView", "----createRoundedCornerBitmap-----" + e.getMessage());
        }
        return null;
    }

    /**
     * 标签之间有间隔时，逐个绘制标签位图；否则绘制整条圆角背景
     */
    private boolean hasTabBitmaps;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 清除图片
        setImageDrawable(null);
    }

    /**
     * Width ignores the spec and equals the slots plus the gaps between them; for example, 3 pages
     * of 90 px with no gap give 270 px. Height takes the spec's size clamped between tabHeight and
     * twice tabHeight, so 40 px with a 9 px tab becomes 18 px.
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
     * View.draw calls this after onDraw, so the single track is painted over the focused bar.
     * Because the normal colour is translucent, the bar still shows through it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!hasTabBitmaps) {
            canvas.drawRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), radiusX, radiusY,
                    backgroundPaint);
        }
    }

    /**
     * Returns early while the needed bitmaps are missing, so nothing appears until setTabWidth has
     * run with a positive width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (focusedBitmap == null) {
            return;
        }
        if (hasTabBitmaps && normalBitmap == null) {
            return;
        }

        int pageCount = this.pageCount;

        // Centres the bar vertically; with an 18 px view and a 9 px tab, integer division gives a
        // top of 4.
        int top = (getHeight() - tabHeight) / 2;

        int x = 0;
        if (animating) {
            // In RTL, page 0 is drawn at the right end; for example, 4 pages with focus 0 give
            // renderIndex 3.
            boolean isRtl = ViewUtils.isLayoutRtl(PageBottomTabView.this);
            int renderIndex = isRtl ? (pageCount - 1 - focusIndex) : focusIndex;
            // Walks to the target slot, so x ends at renderIndex times (tabWidth + tabGap).
            // Without slot bitmaps the loop stops there, because nothing else is drawn per slot.
            for (int i = 0; i < pageCount; i++) {
                if (i == renderIndex) {
                    lastFocusLeft = focusLeft;
                    lastFocusTop = focusTop;

                    focusLeft = x;
                    focusTop = top;

                    if (!hasTabBitmaps) {
                        break;
                    }
                }
                if (hasTabBitmaps) {
                    canvas.drawBitmap(normalBitmap, x, top, barPaint);
                }
                x += tabWidth + tabGap;
            }

            animating = false;
            TSpaceLog.logDebug("tabview", "focusLeft = " + focusLeft + " ; lastFocusLeft = " + lastFocusLeft);
            // A slide that is still running is cancelled first, so it stops writing focusLeft.
            if (focusAnimator != null) {
                focusAnimator.cancel();
            }
            // If the target equals the old position, no slide is needed and only a redraw is
            // requested. Otherwise focusLeft is animated from the old left to the new one over 300
            // ms; for example, moving focus from slot 0 to slot 2 with 90 px slots slides it from
            // 0 to 180 px.
            if (focusLeft == lastFocusLeft) {
                invalidate();
            } else {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(lastFocusLeft, focusLeft);
                valueAnimator.setDuration(300)
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            focusLeft = (Integer) animation.getAnimatedValue();
                            invalidate();
                        }
                    });
                valueAnimator.start();
                focusAnimator = valueAnimator;
            }
        }

        // Ordinary frames, and the frame that has just cleared the flag, draw the slots and then
        // the focused bar at its current focusLeft.
        if (!animating) {
            if (hasTabBitmaps) {
                for (int i = 0; i < pageCount; i++) {
                    canvas.drawBitmap(normalBitmap, x, top, barPaint);
                    x += tabWidth + tabGap;
                }
            }
            canvas.drawBitmap(focusedBitmap, focusLeft, focusTop, barPaint);
        }
    }

    /**
     * 设置页数和当前索引
     *
     * @param pageCount 页数
     * @param index 当前获焦的索引
     */
    public final void setPageInfo(int pageCount, int index) {
        // An index above pageCount is ignored entirely. A non-positive pageCount keeps the old
        // count but still stores the index and starts a focus update. A count change needs a new
        // layout, because onMeasure's width depends on the count; otherwise a redraw is enough.
        if (index > pageCount) {
            return;
        }
        animating = true;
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
}
