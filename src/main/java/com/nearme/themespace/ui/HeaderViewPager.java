/*
 * ViewPager for a header banner that can move forward one page at a time on a main-thread Handler
 * loop, and can ignore touch entirely. The constructor that takes attributes replaces ViewPager's
 * private mScroller with a DurationScroller by reflection, so page changes animate over a fixed
 * time (1300 ms unless changed). Lifting a finger shortens that time to 700 ms for a moment. The
 * loop is driven by an AutoScrollListener that supplies the interval and says whether to scroll.
 * Touches record lastTouchTime, so auto-advance waits a full interval after the last interaction.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class HeaderViewPager extends ViewPager {
    /**
     * What value the Handler uses to tell auto-scroll ticks apart from other messages.
     */
    private final int defaultFlag = 1; //自动滚动消息
    private long lastTouchTime; //上次触摸屏幕时间
    private Handler autoScrollHandler; // 自动滚动
    private AutoScrollListener autoScrollListener; //自动滚动的监听器
    private DurationScroller scroller; //滚动器
    private boolean disableTouchEvent = false;

    public void setDisableTouchEvent(boolean disableTouchEvent) {
        this.disableTouchEvent = disableTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent lets touches reach the pages' children and the
        // parent instead of paging.
        if (disableTouchEvent) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public HeaderViewPager(Context context) {
        // This constructor does not install DurationScroller, so scroller stays null and the 700
        // ms release override is skipped.
        super(context);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // If the reflection fails, the stock scroller stays and scroller may be left null,
            // which disables the release override in onTouchEvent.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new DurationScroller(context);
            field.set(HeaderViewPager.this, scroller);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (disableTouchEvent) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    lastTouchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    lastTouchTime = System.currentTimeMillis();
                    // The 700 ms duration is set before super.onTouchEvent starts the snap
                    // animation; the posted runnable restores the saved duration afterwards, so
                    // auto-scroll keeps its slower speed.
                    if (scroller != null) {
                        final int duration = scroller.getScrollDuration();
                        scroller.setDuration(700);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                scroller.setDuration(duration);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            // An exception thrown while handling the touch is swallowed, and the event is reported
            // as not handled.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置自动滚动监听类
     */
    public final void setAutoScrollListener(AutoScrollListener listener) {
        this.autoScrollListener = listener;
    }

    /**
     * 设置自动滚动循环
     */
    public final void startAutoScroll() {
        // Without a listener there is no interval, so the call does nothing.
        if (autoScrollListener == null) {
            return;
        }
        //默认主线程
        if (autoScrollHandler == null) {
            autoScrollHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == defaultFlag) {
                        if (autoScrollListener != null && autoScrollListener.canAutoScroll()) {
                            PagerAdapter adapter = getAdapter();
                            // With fewer than 2 pages the tick returns without posting again, so
                            // the loop stops until startAutoScroll is called; a null adapter does
                            // not stop it.
                            if (adapter != null && adapter.getCount() < 2) { //当前item 小于2 自动停止
                                return;
                            }
                            long currentTime = System.currentTimeMillis();
                            long interval = autoScrollListener.getAutoScrollInterval();
                            // For example, with a 3000 ms interval and a touch 1000 ms ago, this
                            // tick skips the page change but still posts the next one.
                            if (currentTime - lastTouchTime > interval) { //执行滚动
                                // Always moves forward by one; on the last page ViewPager keeps
                                // the index at the end.
                                setCurrentItem(getCurrentItem() + 1, true);
                            }
                            // An interval of 0 or less posts nothing more, so the loop runs only
                            // once.
                            if (interval > 0) {
                                autoScrollHandler.sendEmptyMessageDelayed(defaultFlag, interval);
                            }
                        } else {
                            // A cleared listener or canAutoScroll() returning false removes any
                            // pending tick, ending the loop.
                            stopAutoScroll();
                        }
                    }
                }
            };
            //第一次执行要等一个自动滚动时间
            autoScrollHandler.sendEmptyMessageDelayed(defaultFlag, autoScrollListener.getAutoScrollInterval());
        } else {
            // The hasMessages check keeps repeated start calls from running two loops at the same
            // time.
            if (!autoScrollHandler.hasMessages(defaultFlag)) {
                //已经在运行的话便不重新发送消息了
                autoScrollHandler.sendEmptyMessageDelayed(defaultFlag, autoScrollListener.getAutoScrollInterval());
            }
        }
    }

    /**
     * 停止滚动
     */
    public final void stopAutoScroll() {
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(defaultFlag);
        }
    }

    /**
     * 释放资源
     */
    public final void releaseAutoScroll() {
        stopAutoScroll();
        // With the listener cleared, the next startAutoScroll does nothing until a new listener is
        // set.
        autoScrollListener = null;
    }


    /**
     * 滚动监听类
     */
    interface AutoScrollListener {
        //滚动间隔
        long getAutoScrollInterval();

        //是否执行滚动操作
        boolean canAutoScroll();
    }


    /**
     * 设置viewPager 滚动时长
     */
    public static final class DurationScroller extends Scroller {
        /**
         * This value replaces whatever duration ViewPager asks for; 0 means ViewPager's own
         * duration is used.
         */
        private int duration = 1300;

        public DurationScroller(Context context) {
            super(context, null);
        }

        public final int getScrollDuration() {
            return duration;
        }

        public final void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, right after a finger is lifted, duration is 700, so the snap takes 700
            // ms whatever ViewPager computed.
            super.startScroll(startX, startY, dx, dy, this.duration == 0 ? duration : this.duration);
        }
    }

}
