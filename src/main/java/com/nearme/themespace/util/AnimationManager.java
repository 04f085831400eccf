/*
 * Keeps one animation coordinator per UI code and runs a staged entrance. Callers first queue
 * animators with the play methods, which all add into one shared AnimatorSet so they start
 * together, and then call scheduleDispatch. About 600 ms later the main-thread handler turns the
 * queued message into a start event. dispatchEvent tells the start listeners and then starts the
 * set. When the set ends, an end event goes out and the set is dropped, so the next play calls
 * build a fresh one; listeners are kept per event type (1 for start, 2 for end), and the set only
 * starts once a list for type 1 exists.
 */
package com.nearme.themespace.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 动画管理类
 */
public final class AnimationManager implements WeakRefHandler.MessageCallback {

    /**
     * Registry keyed by UI code; an entry lives from the first getInstance for that code until
     * release removes it.
     */
    private static Map<String, AnimationManager> sInstances = new ConcurrentHashMap<>();

    /**
     * 动画事件接口
     */
    public interface AnimationListener {
        void onEvent(int eventType, Object data);
    }

    /**
     * 获取单例实例
     * @param uiCode UI标识码
     * @return AnimationManager实例
     */
    public static AnimationManager getInstance(String uiCode) {
        // A null code gets no manager, so callers must check the result; the same code keeps
        // returning the same instance until release.
        if (uiCode != null) {
            AnimationManager instance = sInstances.get(uiCode);
            if (instance == null) {
                instance = new AnimationManager();
                sInstances.put(uiCode, instance);
            }
            return instance;
        }
        return null;
    }

    /**
     * 释放资源
     * @param uiCode UI标识码
     */
    public static void release(String uiCode) {
        if (uiCode != null) {
            AnimationManager instance = sInstances.get(uiCode);
            if (instance != null) {
                // Listeners are cleared before the sets are cancelled, so any end callback the
                // cancel triggers, and any start message still queued in the handler, finds no one
                // to notify.
                if (instance.listeners != null) {
                    instance.listeners.clear();
                }
                if (instance.mainAnimator != null) {
                    instance.mainAnimator.cancel();
                }
                if (instance.secondaryAnimator != null) {
                    instance.secondaryAnimator.cancel();
                }
                sInstances.remove(uiCode);
            }
        }
    }

    /**
     * Event codes used by addListener and dispatchEvent; callers outside this class pass the same
     * numbers, 1 and 2.
     */
    private static final int EVENT_START = 1;
    private static final int EVENT_END = 2;

    /**
     * Handler message code that scheduleDispatch posts and handleMessage turns into EVENT_START.
     */
    private static final int MSG_START = 1;

    private static final float SCALE_FROM = 1.0f;
    private static final float SCALE_X_TO = 0.8206687f;
    private static final float SCALE_Y_TO = 0.82051283f;
    /**
     * Used as the per-item start delay in milliseconds in playPreviewSlide, not as a distance:
     * item i waits i * 40 ms, so the third visible preview starts 80 ms after the first.
     */
    private static final int MOVE_DISTANCE = 40;

    /**
     * Durations in milliseconds for the slide-in, scale and preview-slide animators.
     */
    private static final int SLIDE_DURATION = 650;
    private static final int SCALE_DURATION = 650;
    private static final int PREVIEW_DURATION = 570;

    /**
     * Control points of the cubic Bezier PathInterpolator (x1, y1, x2, y2); slides use (0.35,
     * 0.63, 0.2, 1.0) with CONTROL_POINT_1_X_PATH as y1, while the scale uses (0.35, 0.62, 0.2,
     * 1.0).
     */
    private static final float CONTROL_POINT_1_X = 0.35f;
    private static final float CONTROL_POINT_1_Y = 0.62f;
    private static final float CONTROL_POINT_1_X_PATH = 0.63f;
    private static final float CONTROL_POINT_2_X = 0.2f;
    private static final float CONTROL_POINT_2_Y = 1.0f;

    /**
     * Messages posted here are handled on the main looper through handleMessage, so the start
     * event and the animator start run on the main thread whatever thread called scheduleDispatch.
     */
    private final WeakRefHandler handler = new WeakRefHandler(this, Looper.getMainLooper());
    /**
     * Shared set that every play method adds into; created lazily and reset to null when it ends,
     * so it holds only the animators queued since the last run.
     */
    private AnimatorSet mainAnimator;
    private AnimatorSet secondaryAnimator;
    /**
     * Per event type listener lists; CopyOnWriteArrayList lets dispatch iterate a snapshot, so a
     * listener may add or remove listeners from inside onEvent.
     */
    private Map<Integer, CopyOnWriteArrayList<AnimationListener>> listeners = new ConcurrentHashMap<>();
    private boolean running = false;

    private AnimationManager() {
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        // Only MSG_START is acted on; any other what value is ignored.
        if (msg.what == MSG_START) {
            dispatchEvent(EVENT_START, null);
        }
    }

    /**
     * 添加动画监听器
     * @param listener 监听器
     * @param eventType 事件类型
     */
    public final void addListener(AnimationListener listener, int eventType) {
        // The list for a type is created on first use and never removed; the same listener added
        // twice is called twice per event.
        CopyOnWriteArrayList<AnimationListener> eventListeners = listeners.get(eventType);
        if (eventListeners == null) {
            eventListeners = new CopyOnWriteArrayList<>();
            listeners.put(eventType, eventListeners);
        }
        eventListeners.add(listener);
    }

    /**
     * Removes the listener from every event type it was added for.
     */
    public final void removeListener(AnimationListener listener) {
        // CopyOnWriteArrayList.remove drops only the first match, so a listener added twice for
        // one type stays once; emptied lists stay in the map.
        for (CopyOnWriteArrayList<AnimationListener> eventListeners : listeners.values()) {
            eventListeners.remove(listener);
        }
    }

    /**
     * 分发动画事件
     * @param eventType 事件类型
     * @param data 事件数据
     */
    public final void dispatchEvent(int eventType, Object data) {
        // When no listener was ever added for the type, the method returns without notifying or
        // starting anything.
        CopyOnWriteArrayList<AnimationListener> eventListeners = listeners.get(eventType);
        if (eventListeners != null) {
            for (AnimationListener listener : eventListeners) {
                if (listener != null) {
                    listener.onEvent(eventType, data);
                }
            }

            // The start depends only on a list existing for EVENT_START, even an emptied one;
            // calling dispatchEvent(1) directly starts the queued set at once, skipping the 600 ms
            // delay.
            if (eventType == EVENT_START) {
                startMainAnimator();
            }
        }
    }

    /**
     * 启动主动画器
     */
    private void startMainAnimator() {
        // With no play call since the last run the set is null and nothing starts; each call adds
        // another end listener to the set.
        if (mainAnimator != null) {
            mainAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sends the end event, then drops the set so later play calls build a new one
                    // instead of adding to the finished set.
                    dispatchEvent(EVENT_END, null);
                    mainAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mainAnimator.start();
        }
    }

    /**
     * 播放滑入动画
     * @param target 目标视图
     */
    public final void playSlideInAnimation(View target) {
        // Moves the view from 27 dp above its laid-out position down to its resting place at
        // translationY 0.
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(target, "translationY",
                - DensityUtil.dpToPx(27), 0f);
        slideInAnimator.setDuration(SLIDE_DURATION);
        // The curve is set only above API 21; older devices keep the animator's default
        // interpolator.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Interpolator curvedInterpolator = new PathInterpolator(CONTROL_POINT_1_X, CONTROL_POINT_1_X_PATH, CONTROL_POINT_2_X, CONTROL_POINT_2_Y);
            slideInAnimator.setInterpolator(curvedInterpolator);
        }

        // playTogether adds to the existing set, so animators queued by earlier play calls still
        // start together with this one.
        if (mainAnimator == null) {
            mainAnimator = new AnimatorSet();
        }
        mainAnimator.playTogether(slideInAnimator);
    }

    /**
     * 播放缩放动画
     * @param target 目标图片视图
     */
    public final void playScaleAnimation(ImageView target) {
        // A null image adds nothing to the set.
        if (target == null) {
            return;
        }

        // Shrinks from full size to about 82 percent on each axis, with slightly different end
        // factors for x and y.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX",
                SCALE_FROM, SCALE_X_TO);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY",
                SCALE_FROM, SCALE_Y_TO);

        scaleXAnimator.setDuration(SCALE_DURATION);
        scaleYAnimator.setDuration(SCALE_DURATION);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Interpolator curvedInterpolator =
                    new PathInterpolator(CONTROL_POINT_1_X, CONTROL_POINT_1_Y, CONTROL_POINT_2_X, CONTROL_POINT_2_Y);
            scaleXAnimator.setInterpolator(curvedInterpolator);
            scaleYAnimator.setInterpolator(curvedInterpolator);
        }

        if (mainAnimator == null) {
            mainAnimator = new AnimatorSet();
        }
        mainAnimator.playTogether(scaleXAnimator, scaleYAnimator);
    }

    /**
     * 播放预览滑动动画
     * @param previews 预览视图列表
     * @param isLeft 为true时反转滑动方向
     */
    public final void playPreviewSlide(ArrayList<RelativeLayout> previews, boolean isLeft) {
        // A null list returns before the set is created.
        if (previews == null) {
            return;
        }

        ArrayList<Animator> animatorList = new ArrayList<>();
        ArrayList<RelativeLayout> validPreviews = new ArrayList<>();
        int previewWidth;

        // 过滤有效的预览视图
        for (int i = 0; i < previews.size(); i++) {
            // Only non-null, visible previews animate, and their index in this filtered list sets
            // the stagger delay.
            if (previews.get(i) != null && previews.get(i).getVisibility() == View.VISIBLE) {
                validPreviews.add(previews.get(i));
            }
        }

        // 计算预览宽度
        int marginHorizontal = ThemeApp.appContext.getResources()
                .getDimensionPixelOffset(R.dimen.theme_font_detail_common_margin_start) +
                ThemeApp.appContext.getResources().getDimensionPixelSize(R.dimen.theme_font_detail_common_margin_end);

        // With a known screen width the slide distance is the screen width minus the start and end
        // margins; otherwise 313 dp is used.
        if (PhoneParamsUtils.screenWidth != 0) {
            previewWidth = PhoneParamsUtils.screenWidth - marginHorizontal;
        } else {
            previewWidth = DensityUtil.dpToPx(313);
        }

        // 单个预览的特殊处理
        if (validPreviews.size() == 1) {
            // With one visible preview the distance becomes screenWidth/2 - width/2 - marginEnd +
            // width; for a 1080 px screen, a 600 px preview and a 48 px margin that is 540 - 300 -
            // 48 + 600 = 792 px. The 1080 fallback applies when the screen width is unknown.
            previewWidth = validPreviews.get(0).getContext().getResources()
                    .getDimensionPixelSize(R.dimen.font_detail_single_preview_width);

            int marginRight = ThemeApp.appContext.getResources()
                    .getDimensionPixelSize(R.dimen.theme_font_detail_common_margin_end);
            int screenCenterX = PhoneParamsUtils.screenWidth != 0 ?
                    PhoneParamsUtils.screenWidth : 1080;

            previewWidth = (screenCenterX / 2) - (previewWidth / 2) - marginRight + previewWidth;
        }

        Interpolator curvedInterpolator;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            curvedInterpolator = new PathInterpolator(CONTROL_POINT_1_X, CONTROL_POINT_1_X_PATH, CONTROL_POINT_2_X, CONTROL_POINT_2_Y);
        } else {
            curvedInterpolator = null;
        }
        // 创建滑动动画
        ObjectAnimator slideAnimator;
        for (int i = 0; i < validPreviews.size(); i++) {
            int delay = i * MOVE_DISTANCE;

            // isLeft true moves each preview right by the distance (positive translationX), and
            // false moves it left by the same amount.
            if (isLeft) {
                slideAnimator = ObjectAnimator.ofFloat(validPreviews.get(i), "translationX", 0f, previewWidth);
            } else {
                slideAnimator = ObjectAnimator.ofFloat(validPreviews.get(i), "translationX", 0f, -previewWidth);
            }

            // curvedInterpolator is null on API 21 and below, so it is set only under the same
            // version check.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                slideAnimator.setInterpolator(curvedInterpolator);
            }

            slideAnimator.setDuration(PREVIEW_DURATION);
            slideAnimator.setStartDelay(delay);

            animatorList.add(slideAnimator);
        }

        // With no visible previews the list is empty; the set is still created, but this call adds
        // no animators to it.
        if (mainAnimator == null) {
            mainAnimator = new AnimatorSet();
        }
        mainAnimator.playTogether(animatorList);
    }

    /**
     * 调度动画分发
     */
    public final void scheduleDispatch() {
        // Each call queues another message, so calling twice dispatches the start event twice, 600
        // ms after each call.
        handler.sendEmptyMessageDelayed(MSG_START, 600L);
    }
}
