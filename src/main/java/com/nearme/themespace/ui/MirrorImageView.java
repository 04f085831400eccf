/*
 * Draws an image stretched to a mirror aspect ratio and, below it, an upside-down copy clipped to
 * a gap height, optionally covered by a mask drawable. Sizes come from a ReflectionSizes supplier
 * when one is set and from the class's own fields otherwise. Without a drawable, or with a
 * non-positive height or width, it draws like a plain ImageView.
 */
package com.nearme.themespace.ui;

public class MirrorImageView extends android.widget.ImageView {
    private android.graphics.RectF clipRect;

    private int mirrorWidth;
    private int mirrorHeight;
    private int reflectionGap;

    private android.graphics.drawable.Drawable reflectMask;
    private ReflectionSizes reflectionSizes;

    public MirrorImageView(android.content.Context context, android.util.AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        clipRect = new android.graphics.RectF();
    }

    public MirrorImageView(android.content.Context context) {
        this(context, null);
    }

    public MirrorImageView(android.content.Context context, android.util.AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public final void setReflectionSizes(ReflectionSizes reflectionSize) {
        reflectionSizes = reflectionSize;
        // FIT_XY is set together with the sizes because onDraw places the drawable by setting its
        // bounds itself.
        setScaleType(ScaleType.FIT_XY);
    }

    public void setMirrorReflectMask(android.graphics.drawable.Drawable reflectMask) {
        this.reflectMask = reflectMask;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        android.graphics.drawable.Drawable rotateDrawable = getDrawable();
        if (rotateDrawable == null) {
            super.onDraw(canvas);
            return;
        }
        int rotateHeight = mirrorHeight;
        int thumbnailWidth = mirrorWidth;
        int w = reflectionGap;
        if (reflectionSizes != null) {
            rotateHeight = reflectionSizes.getMirrorHeight();
            thumbnailWidth = reflectionSizes.getMirrorWidth();
            w = reflectionSizes.getReflectionGap();
        }
        if (rotateHeight > 0 && thumbnailWidth > 0) {
            int i = (getWidth() - getPaddingLeft()) - getPaddingRight();
            // m1 widens the drawable equally on both sides, so its total width becomes the content
            // width times height divided by width. Example: mirror width 100, height 200 and
            // content width 300 give m1 150 and bounds -150 to 450, which is 600 wide.
            int m1 = (int) ((float) (rotateHeight - thumbnailWidth) * i / (thumbnailWidth * 2.0f));
            rotateDrawable.setBounds(-m1, 0, i + m1, rotateHeight);
            super.onDraw(canvas);
            if (w > 0) {
                // 将原图上下翻转绘制在其下方作为倒影
                canvas.save();
                clipRect.set(0.0f, 0.0f, getWidth(), rotateHeight + w);
                canvas.clipRect(clipRect);
                canvas.scale(1.0f, -1.0f);
                // After the flip, a drawable row y lands at 2h - y, so the image's bottom row sits
                // at h, directly under the original, and the clip keeps only the first gap rows.
                // With h 200 and gap 60 the reflection fills rows 200 to 260.
                canvas.translate(0.0f, -rotateHeight * 2);
                rotateDrawable.draw(canvas);
                canvas.restore();
            }
            // The mask is drawn over the band below the image whenever one is set, with its height
            // equal to the gap, even when no reflection was drawn.
            if (reflectMask != null) {
                canvas.save();
                canvas.translate(0.0f, rotateHeight);
                reflectMask.setBounds(0, 0, getWidth(), w);
                reflectMask.draw(canvas);
                canvas.restore();
            }
            return;
        }
        super.onDraw(canvas);
    }

    public interface ReflectionSizes {
        /**
         * 镜像图高
         *
         * @return 镜像图高
         */
        int getMirrorHeight();

        /**
         * 镜像图宽
         *
         * @return 镜像图宽
         */
        int getMirrorWidth();

        /**
         * 倒影的高度
         *
         * @return 倒影的高度
         */
        int getReflectionGap();
    }
}
