/*
 * A ViewPager that loops banner pages and can advance them on a timer. setViews wraps a list of
 * views in an adapter that reports Integer.MAX_VALUE pages when there is more than one view and
 * maps each position back to a view by modulo. It also installs a listener that records the
 * selected position, re-arms the auto-play timer and forwards the position to an optional
 * OnPageSelectListener. startAutoPlay and stopAutoPlay share the autoPlaying flag with the
 * handler, which moves one page per message. Construction swaps in a scroller with a fixed
 * duration, and lifting a finger shortens that duration for one settle.
 */
package com.oppo.acs.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.oppo.acs.util.Logger;

import java.lang.reflect.Field;
import java.util.List;

public class BannerPager extends ViewPager {
    private static final String TAG = CarouselAdView.class.getSimpleName();
    private GestureDetector gestureDetector;
    private Context context = null;
    private OnPageSelectListener pageSelectListener = null;
    /**
     * Stays null when the reflective swap in initScroller fails, which is why onTouchEvent checks
     * it before use.
     */
    private ScrollerWithDuration scroller = null;
    public BannerPager(final Context context) {
        super(context);
        this.initScroller(context);
    }

    public BannerPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initScroller(context);
    }

    // Replaces ViewPager's private scroller with one whose scroll duration can be set.
    private void initScroller(final Context context) {
        this.context = context;
        try {
            // Reflection on ViewPager's private scroller field; if the field is missing or
            // inaccessible, the error is logged and the pager keeps its stock scroller.
            final Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            final Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // A null interpolator makes Scroller fall back to its built-in default.
            this.scroller = new ScrollerWithDuration(this.context, null);
            scrollerField.set(this, this.scroller);
        } catch (NoClassDefFoundError noClassDefFoundError) {
            Logger.warn(TAG, "NoClassDefFoundError", noClassDefFoundError);
        } catch (Exception e) {
            Logger.warn(TAG, "Exception", e);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the pager. Each message clears any pending ones and advances one page with
     * animation, but only while autoPlaying is set; the next message is queued by onPageSelected,
     * not here.
     */
    Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            BannerPager.this.autoPlayHandler.removeCallbacksAndMessages(null);
            if (BannerPager.this.autoPlaying) {
                BannerPager.this.setCurrentItem(BannerPager.this.getCurrentItem() + 1, true);
            }
        }
    };

    public static final long DEFAULT_AUTO_PLAY_INTERVAL = 5000;
    private boolean autoPlaying = false;

    /**
     * startAutoPlay and onPageSelected both read the interval through this method, so the delay is
     * 5000 ms in every case.
     */
    private long getAutoPlayDuration() {
        return DEFAULT_AUTO_PLAY_INTERVAL;
    }

    public void startAutoPlay() {
        // Stops a second call from restarting the countdown that is already running.
        if (this.autoPlaying) {
            return;
        }
        this.autoPlaying = true;
        // Clears stale messages so exactly one advance is queued, 5000 ms from now.
        this.autoPlayHandler.removeCallbacksAndMessages(null);
        this.autoPlayHandler.sendEmptyMessageDelayed(0, this.getAutoPlayDuration());
    }

    /**
     * Feeds the event to the detector set by setGestureDetector, if there is one; ViewPager's own
     * handling is unaffected.
     */
    public void dispatchGesture(final MotionEvent e) {
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(e);
        }
    }

    public void stopAutoPlay() {
        // Removing messages stops the queued advance, and clearing the flag makes handleMessage
        // and onPageSelected do nothing further.
        this.autoPlayHandler.removeCallbacksAndMessages(null);
        this.autoPlaying = false;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent e) {
        // Gestures are reported only while pages exist; the event reaches the normal ViewPager
        // dispatch either way.
        if (this.getChildCount() > 0) {
            this.dispatchGesture(e);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Raw adapter position, not reduced modulo the view count: with 3 views, after 7 advances it
     * is 7 while view 7 % 3 = 1 is shown.
     */
    private int currentPos = 0;
    private List<String> pIdList = null;

    public int getCurrentPos() {
        return this.currentPos;
    }

    public void setGestureDetector(final GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setOnPageSelect(final OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    public void setPIdList(final List<String> pIdList) {
        this.pIdList = pIdList;
    }

    private class ViewListAdapter extends PagerAdapter {
        List<View> views;

        public ViewListAdapter(final List<View> views) {
            this.views = views;
        }

        // With more than one page, report an effectively endless count so the pages loop.
        @Override
        public int getCount() {
            // With one view, the count of 1 makes ViewPager clamp getCurrentItem() + 1 back to 0,
            // so auto-play stays on that page.
            if (this.views.size() > 1) {
                return Integer.MAX_VALUE;
            }
            return 1;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // With no views there is nothing to attach, so null is returned as the page key.
            if (this.views.size() <= 0) {
                return null;
            }
            // position % size maps the endless index onto the list; for example, position 5 with 3
            // views shows views.get(2). A failing addView, such as for a view that already has a
            // parent, is swallowed, and the view itself is returned as the key that
            // isViewFromObject compares by identity.
            try {
                ((ViewPager) container).addView(this.views.get(position % this.views.size()), 0);
            } catch (final Exception e) {
            }
            return this.views.get(position % this.views.size());
        }
    }

    public void setViews(final List<View> views) {
        // Each call installs a fresh adapter and page listener, then returns to position 0.
        this.setAdapter(new ViewListAdapter(views));
        this.setOnPageChangeListener(new PageChangeListener());
        this.setCurrentItem(0);
    }

    private class PageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(final int state) {
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Every selection, whether from a swipe or from the handler, restarts the full 5000 ms
            // countdown, so a user swipe postpones the next automatic advance.
            BannerPager.this.currentPos = position;
            if (BannerPager.this.autoPlaying && BannerPager.this.autoPlayHandler != null) {
                BannerPager.this.autoPlayHandler.removeCallbacksAndMessages(null);
                BannerPager.this.autoPlayHandler.sendEmptyMessageDelayed(0,
                        BannerPager.this.getAutoPlayDuration());
            }
            if (BannerPager.this.pageSelectListener != null) {
                BannerPager.this.pageSelectListener.onPageSelected2(position);
            }
        }
    }

    /**
     * Shifts one child of each page against the scroll to give a parallax effect.
     */
    private class ParallaxTransformer implements PageTransformer {
        private float factor = 0.525f;
        private int targetViewId;

        public ParallaxTransformer(final int targetViewId) {
            this.targetViewId = targetViewId;
        }

        public void setFactor(final float factor) {
            this.factor = factor;
        }

        @Override
        public void transformPage(final View view, final float position) {
            // Pages without a positive id, or without a child matching it, are left untouched.
            if (this.targetViewId > 0) {
                final View targetView = view.findViewById(this.targetViewId);
                if (targetView != null) {
                    // Pages fully off to the left keep whatever translation they already have.
                    if (position < -1.0f) {
                        return;
                    }
                    // The centred or left-hand page keeps its child in place. A page entering from
                    // the right has its child pulled left by position × width × factor; for
                    // example, 0.5 × 400 px × 0.525 gives −105 px.
                    if (position <= 0.0f) {
                        targetView.setTranslationX(0.0f);
                    } else if (position <= 1.0f) {
                        final float targetViewTranslationX = -(position * targetView.getWidth() * this.factor);
                        targetView.setTranslationX(targetViewTranslationX);
                    }
                }
            }
        }
    }

    /**
     * Scroller that replaces the duration ViewPager requests with its own.
     */
    private static class ScrollerWithDuration extends Scroller {
        private int scrollDuration = 1300;

        public ScrollerWithDuration(final Context context) {
            super(context);
        }

        public ScrollerWithDuration(final Context context, final Interpolator interpolator) {
            super(context, interpolator);
        }

        public int getScrollDuration() {
            return this.scrollDuration;
        }

        public void setScrollDuration(final int scrollDuration) {
            this.scrollDuration = scrollDuration;
        }

        @Override
        public void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
            // A scrollDuration of 0 falls back to the duration ViewPager asked for; any other
            // value overrides it, so page changes take 1300 ms by default.
            super.startScroll(startX, startY, dx, dy, this.scrollDuration == 0 ? duration : this.scrollDuration);
        }
    }

    public void setPageTransformer(final int targetViewId) {
        // On API levels below Honeycomb the call is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // true sets ViewPager's reverse drawing order, so pages are drawn from last to first.
        this.setPageTransformer(true, new ParallaxTransformer(targetViewId));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // After the finger lifts, settle with a shorter duration, then restore the previous one.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (this.scroller != null) {
                final int scrollDuration = this.scroller.getScrollDuration();
                this.scroller.setScrollDuration(700);
                // The restore is posted to the queue, so it runs after super.onTouchEvent has
                // started the settle scroll with 700 ms. Restoring at once would let the settle
                // use the old duration.
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        BannerPager.this.scroller.setScrollDuration(scrollDuration);
                    }
                });
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Receives the raw adapter position of each selected page, the same value stored in
     * currentPos.
     */
    public interface OnPageSelectListener {
        void onPageSelected2(int position);
    }
}
