/*
 * Smooths a progress bar's drawn value toward a target percentage. setTargetProgress records the
 * target and arms a catch-up, and computeDrawProgress, called once per frame, returns the value to
 * draw. While running, a rising target is chased at a speed in percent per millisecond, and that
 * speed is raised when the gap would take longer than a time limit. A large first target, a drop
 * in target and any target above 97.5 are drawn directly. When not running, the drawn value simply
 * follows the target.
 */
package com.nearme.themespace.ui;

import android.os.SystemClock;

import com.nearme.themespace.util.TSpaceLog;

/**
 * The logic of the style that smooth the progress
 */
public final class SmoothProgress {

    private static final String TAG = "ColorInstallLoadProgress";

    private static final int IDLE = 0;

    private static final int BACK = 1;

    private static final int SMOOTH_RUN = 2;

    /**
     * Progress percent per millisecond; at this speed 50 ms covers 0.125 percent.
     */
    private static final float DEFAULT_SMOOTH_SPEED = 0.0025F;

    private static final long MAX_WAITE_TIME = 50;

    private static final double INCREMENT_PROGRESS = 0.15;

    private static final float DEFAULT_MAX_DURATION = 200F;

    private static final float MAX_DURATION_BEFORE_ANIM_END = 10F;

    private static final float TRANSFORM_BOUNDARY = 80;
    /**
     * 进度动画中状态标识
     */
    private int smoothState = IDLE;

    private float targetProgress;
    private float drawProgress;

    /**
     * -1 marks that no catch-up is in progress; otherwise this is the drawn value the current
     * catch-up started from, and later positions are computed from it rather than from the last
     * drawn value.
     */
    private float waitStartProgress = -1F;
    /**
     * This is when the last catch-up reached its target, and it is used to carry the drawn value
     * forward when the next catch-up begins.
     */
    private long waitStartTime = -1L;
    private long smoothStartTime;

    private float smoothSpeed = DEFAULT_SMOOTH_SPEED;

    private volatile boolean running;
    private volatile boolean done = false;

    protected SmoothProgress() {
    }

    protected final void setRunning(boolean run) {
        running = run;
    }

    protected final boolean isRunning() {
        return running;
    }

    /**
     * 设置目标进度
     *
     * @param target 目标进度
     * @return 是否设置成功
     */
    protected final boolean setTargetProgress(float target) {
        // An unchanged target returns false and changes nothing; when the drawn value is not below
        // the new target, it is snapped to the target and the catch-up state is reset.
        if (targetProgress != target) {
            // A jump from 0 to above 5 is drawn at once with no catch-up; e.g. a first target of
            // 30 is drawn as 30 immediately.
            if (target > 5 && targetProgress == 0) {
                targetProgress = target;
                drawProgress = targetProgress;
                smoothStartTime = 0;
                smoothState = IDLE;
                waitStartProgress = -1F;
                waitStartTime = -1;
            } else {
                targetProgress = target;
            }
            // Only an idle tracker moves to BACK, so a rise during a running catch-up keeps its
            // start point and only raises the speed later.
            if (drawProgress < targetProgress) { // 画的进度比目标进度低
                if (smoothState == IDLE) {
                    smoothState = BACK; // 进入追赶进度的状态
                    waitStartProgress = drawProgress; // 记录追赶起点
                }
            } else {
                //画笔追上时,停止动画
                drawProgress = targetProgress;
                smoothStartTime = 0;
                smoothState = IDLE;
                waitStartProgress = -1F;
                waitStartTime = -1;
            }
            return true;
        }
        return false;
    }

    /**
     * get the target progress
     *
     * @return the target progress with the percent format, range [0-100]
     */
    protected final float getTargetProgress() {
        return targetProgress;
    }

    /**
     * compute the animation progress
     * 计算下一次绘制时的进度，该方法会被多次调用，使绘制进度逐步追上目标进度。
     */
    protected final float computeDrawProgress() {
        if (running) { // 动画在执行
            // done forces a drawn value of 0 whether or not the tracker is running, and
            // isCatchingUp reports false while done is set.
            if (done) {
                drawProgress = 0.0F;
            } else {
                long curTime = SystemClock.uptimeMillis(); // 当前时间
                if (targetProgress > 97.5F) {
                    //Progress is almost finished, draw the target progress directly
                    drawProgress = targetProgress;
                } else if (smoothState == BACK) {
                    smoothState = SMOOTH_RUN; // 进入平滑追赶状态
                    // 开始时间
                    smoothStartTime = curTime;
                    // how long the draw progress stays after the target progress changing.
                    if (waitStartTime > 0) {
                        // e.g. a catch-up that ended 20 ms ago at 40, with speed 0.1, resumes from
                        // 42; a wait of 50 ms or more resets the speed to 0.0025 and adds 0.125.
                        long timeGap = curTime - waitStartTime;
                        TSpaceLog.logDebug(TAG, "prepareSmooth:timeWaited:" + timeGap);
                        if (timeGap > 0) {
                            if (timeGap < MAX_WAITE_TIME) {
                                // 按上次的速度和等待时间累计
                                drawProgress = waitStartProgress + smoothSpeed * timeGap;
                            } else { // 等待时间不小于50，重置速度
                                smoothSpeed = DEFAULT_SMOOTH_SPEED;
                                drawProgress = waitStartProgress + smoothSpeed * MAX_WAITE_TIME;
                                TSpaceLog.logDebug(TAG, "prepareSmooth:timeWaited larger"
                                        + " than 50mm,speed:" + smoothSpeed
                                        + " mDrawProgress:" + drawProgress
                                        + " currentProgress:" + targetProgress);
                            }
                        } else {
                            // A timeGap of 0 or less adds the fixed 0.15 step instead.
                            drawProgress += INCREMENT_PROGRESS;
                        }
                    } else {
                        waitStartTime = -1;
                        drawProgress += INCREMENT_PROGRESS; // 默认的增量
                    }
                } else if (waitStartProgress > -1F && smoothStartTime > 0) { // 正常播放中
                    // Speed only ever rises here; e.g. drawn 40 and target 60 give a gap of 20,
                    // which would take 8000 ms at 0.0025, so the speed becomes 20 / 200 = 0.1.
                    float progressGap = targetProgress - drawProgress;
                    if (progressGap > 0) { // 新的目标进度比当前进度偏大，需要做调整
                        float duration = DEFAULT_MAX_DURATION; // 追赶时长上限 200ms
                        // Above 80 the limit shrinks with what is left; e.g. target 90 gives (100
                        // - 90) * 10 = 100 ms.
                        if (targetProgress > TRANSFORM_BOUNDARY) {
                            // 超出了界限，按剩余进度缩短追赶时长
                            duration = (100F - targetProgress) * MAX_DURATION_BEFORE_ANIM_END;
                        }
                        // 追赶时间超过duration时，升高速度
                        if (progressGap / smoothSpeed > duration) {
                            smoothSpeed = progressGap / duration;
                        }
                    }
                    long passTime = curTime - smoothStartTime;
                    if (passTime > 0) {
                        // The position is the start point plus elapsed time times the current
                        // speed, so a raised speed applies to the whole elapsed time, not just
                        // from this frame on.
                        drawProgress = waitStartProgress + passTime * smoothSpeed;
                    } else {
                        drawProgress = targetProgress;
                    }
                } else {
                    drawProgress = targetProgress;
                }
                // Overshoot is clamped to the target, the catch-up ends and the finish time is
                // kept for the next one.
                if (drawProgress >= targetProgress) {
                    drawProgress = targetProgress;
                    // 进度设置为IDLE状态
                    smoothState = IDLE;
                    // 动画不再播放
                    waitStartProgress = -1F;
                    smoothStartTime = 0;
                    // 记录等待开始时间，供下次追赶时使用
                    waitStartTime = curTime;
                }
            }
            return drawProgress;
        } else {
            // 如果动画已经停止了，done意味着进度清空。
            if (done) {
                drawProgress = 0;
            } else {
                //Not running, the draw progress follows the target progress
                drawProgress = targetProgress;
            }
            return drawProgress;
        }
    }

    /**
     * whether smooth progress is catching up the last progress
     */
    protected final boolean isCatchingUp() {
        // True only in the middle of a catch-up: running, not done, and the drawn value still
        // below the target.
        return running && !done && drawProgress < targetProgress;
    }
}
