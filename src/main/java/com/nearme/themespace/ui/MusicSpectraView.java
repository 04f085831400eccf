/*
 * Animates four vertical bars whose top edges rise and fall in a triangle wave. setSpectraVisible
 * starts or stops a self-reposting handler message that only invalidates the view about every 50
 * ms. Each onDraw measures the time since the previous frame, and each Pillar advances its phase
 * by that delta before its bar is drawn from its top edge down to the view height. onMeasure
 * supplies the drawing size, and detaching from the window stops the loop.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.util.WeakRefHandler;

/**
 * 定义音乐频谱View
 */
public class MusicSpectraView extends View implements WeakRefHandler.MessageCallback {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 柱子的画笔
     */
    private Paint paint = null;
    /**
     * 每根柱子对应的X坐标
     */
    private float[] xPositionOfPillars;
    /**
     * 柱子的宽度
     */
    private float lengthOfPillar = 0;
    /**
     * 柱子的颜色
     */
    private int color = 0;
    /**
     * 上次绘制时间
     */
    private long lastFrameTime = 0L;
    /**
     * 与上次绘制的时间间隔
     */
    private long frameDelta = 0L;
    /**
     * 标记，动画是否在运行
     */
    private boolean isAnimating = false;
    /**
     * Drawing size set in onMeasure; it can differ from the measured size when the spec is not
     * EXACTLY.
     */
    private int viewHeight = 0;
    private int viewWidth = 0;
    /**
     * 定义4根柱子的数组，每根柱子的参数不一样
     */
    private Pillar[] pillars = null;
    /**
     * 驱动动画帧刷新
     */
    private WeakRefHandler frameHandler = new WeakRefHandler(this);

    public MusicSpectraView(Context context) {
        this(context, null);
    }

    public MusicSpectraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        Resources res = context.getResources();
        //柱子1基准高度
        float base1 = res.getDimension(R.dimen.music_spectrum_pillar1_base_y);
        float A1 = res.getDimension(R.dimen.music_spectrum_pillar1_A);
        //柱子1动画速度
        float v1 = res.getDimension(R.dimen.music_spectrum_pillar1_v);

        //柱子2基准高度
        float base2 = 0;
        float A2 = res.getDimension(R.dimen.music_spectrum_pillar2_A);
        //柱子2动画速度
        float v2 = res.getDimension(R.dimen.music_spectrum_pillar2_v);

        //柱子3第一个阶段初始高度,下降到基准高度
        float start3 = res.getDimension(R.dimen.music_spectrum_pillar3_start_y);
        //柱子3基准高度
        float base3 = res.getDimension(R.dimen.music_spectrum_pillar3_base_y);
        float A3 = res.getDimension(R.dimen.music_spectrum_pillar3_A);
        //柱子3动画速度
        float v3 = res.getDimension(R.dimen.music_spectrum_pillar3_v);

        //柱子4
        float base4 = res.getDimension(R.dimen.music_spectrum_pillar4_base_y);
        float A4 = res.getDimension(R.dimen.music_spectrum_pillar4_A);
        float v4 = res.getDimension(R.dimen.music_spectrum_pillar4_v);

        // Bar 2 uses a base of 0, and bar 3 is the only one that starts at a nonzero phase.
        pillars = new Pillar[4];
        pillars[0] = new Pillar(0f, base1, A1, v1);
        pillars[1] = new Pillar(0f, base2, A2, v2);
        pillars[2] = new Pillar(start3, base3, A3, v3);
        pillars[3] = new Pillar(0f, base4, A4, v4);

        // Seeds the frame clock so the first frame's delta counts from construction.
        lastFrameTime = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        color = context.getResources().getColor(R.color.spectra);
        // The width is split into nine units, with bars centred on units 1, 3, 5 and 7 and a
        // stroke one unit wide, leaving one unit between bars. A 54-wide view gives units of 6 and
        // centres at 6, 18, 30 and 42.
        lengthOfPillar = viewWidth / 9.0F;
        xPositionOfPillars = new float[]{lengthOfPillar, lengthOfPillar * 3, lengthOfPillar * 5, lengthOfPillar * 7};
        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStrokeWidth(lengthOfPillar);
        paint.setMaskFilter(null);

        long time = System.currentTimeMillis();
        // frameDelta must be set before drawPillars because every Pillar reads this shared value;
        // all four bars advance by the same delta in one frame.
        frameDelta = time - lastFrameTime;
        lastFrameTime = time;
        drawPillars(canvas);
    }

    private void drawPillars(Canvas canvas) {

        for (int i = 0; i < 4; i++) {
            // advanceY gives the y of the bar's top edge, so a larger value draws a shorter bar.
            canvas.drawLine(xPositionOfPillars[i], pillars[i].advanceY(), xPositionOfPillars[i], (float) viewHeight, paint);
        }
    }

    private void stopAnimation() {
        if (isAnimating) {
            // Removing the pending message breaks the repost chain in handleMessage, which is what
            // stops further frames.
            frameHandler.removeMessages(1000);
            isAnimating = false;
        }
    }

    /**
     * 外部启动动画或暂停动画
     *
     * @param visible true 启动动画; false 暂停动画
     */
    public final void setSpectraVisible(boolean visible) {
        if (visible) {
            if (!isAnimating) {
                // The pending-message check keeps a second chain from starting. The clock is reset
                // so the first delta after a pause does not include the paused time.
                if (!frameHandler.hasMessages(1000)) {
                    lastFrameTime = System.currentTimeMillis();
                    frameHandler.sendEmptyMessageDelayed(1000, 50L);
                }
                isAnimating = true;
            }
        } else {
            stopAnimation();
        }
        // The view is made visible in both branches, so stopping freezes the bars in place rather
        // than hiding them.
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Without an EXACTLY spec, the bars are drawn in a 54 by 54 pixel area while the view
        // still measures at the spec size.
        viewWidth = widthMode == MeasureSpec.EXACTLY ? measuredWidth : 54;
        viewHeight = heightMode == MeasureSpec.EXACTLY ? measuredHeight : 54;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null && msg.what == 1000) {
            invalidate();
            frameHandler.sendEmptyMessageDelayed(1000, 50L);
        }
    }

    /**
     * 内部类 Pillar
     * 定义柱子类 Pillar
     */
    final class Pillar {
        //柱子最低点基准高度
        private float minHeightBase = 0f;

        //柱子的速度
        private float v = 0f;

        //振幅
        private float A = 0f;
        //当前高度
        private float currentHeight = -1f;
        //累计移动距离，初始为起始高度
        private float timeCount = 0f;

        /**
         * 构造方法
         *
         * @param start 最高点起始高度
         * @param base  最低点基准高度
         * @param A     振幅
         * @param v     每次刷新移动距离
         */
        public Pillar(float start, float base, float A, float v) {
            // start is an initial phase, not a height: with start 1.5A and no time elapsed, the
            // first value is base + 0.5A.
            this.timeCount = start;
            this.minHeightBase = base;
            this.A = A;
            this.v = v;
        }

        /**
         * 前进
         *
         * @return 下次柱子长度
         */
        public final float advanceY() {
            timeCount += v * frameDelta;
            // The height is recomputed while animating or on the first call, when currentHeight is
            // still -1; otherwise a paused bar keeps its last height, although its phase keeps
            // growing on each draw.
            if (isAnimating || currentHeight < 0) {
                int circleCount = (int) (timeCount / A);
                float dy = timeCount - circleCount * A;
                // Even cycles count up from the base and odd cycles count back down, giving a
                // triangle wave between base and base + A. Example with A 10: phase 25 gives cycle
                // 2, dy 5 and base + 5; phase 32 gives cycle 3, dy 2 and base + 8.
                if (circleCount % 2 == 0) {
                    currentHeight = minHeightBase + dy;
                } else {
                    currentHeight = minHeightBase + (A - dy);
                }
            }
            return currentHeight;
        }
    }

}
