/*
 * When the layout is right-to-left, the caller's PagerAdapter is shown through ReversingAdapter,
 * so pages run backwards while every public position stays in the adapter's order. setAdapter and
 * onRtlPropertiesChanged decide whether the wrapper is used, and reverse converts positions in
 * both directions. Page change listeners are wrapped so their positions are converted too, and the
 * wrapper forwards the caller's adapter changes to the pager.
 */
package com.nearme.themespace.support;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that follows the layout direction: in a right-to-left layout the first page is on
 * the right and swiping left goes back. Callers keep using positions in their adapter's order;
 * the pager shows the adapter reversed and translates positions both ways, in its own calls
 * and in what it tells the page change listeners.
 */
public class SupportRtlViewPager extends ViewPager {

    /**
     * Maps each caller's listener to the translating wrapper registered with the pager, so that
     * removeOnPageChangeListener can find the wrapper to remove.
     */
    private final Map<OnPageChangeListener, OnPageChangeListener> mListeners = new HashMap<>();

    public SupportRtlViewPager(@NonNull Context context) {
        super(context);
    }

    public SupportRtlViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The position in the shown (possibly reversed) order of a position in the adapter's. */
    private int reverse(int position) {
        // With the wrapper and 4 pages, 0 becomes 3 and 3 becomes 0. The mapping is its own
        // inverse, so it serves both directions; without the wrapper the position is left alone.
        PagerAdapter shown = super.getAdapter();
        if (shown instanceof ReversingAdapter) {
            return shown.getCount() - 1 - position;
        }
        return position;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // The old wrapper stops observing its adapter, or that adapter's changes would keep
        // notifying a wrapper the pager no longer uses.
        PagerAdapter old = super.getAdapter();
        if (old instanceof ReversingAdapter) {
            ((ReversingAdapter) old).detach();
        }
        boolean reversed = adapter != null && isRtl();
        super.setAdapter(reversed ? new ReversingAdapter(adapter) : adapter);
        // Runs after super.setAdapter, so reverse sees the new wrapper. It moves to the adapter's
        // first page; otherwise the pager would start at shown position 0, which is the adapter's
        // last page. An empty adapter is skipped, since reverse(0) would be -1.
        if (reversed && adapter.getCount() > 0) {
            super.setCurrentItem(reverse(0), false);
        }
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        // Callers get back their own adapter, never the wrapper.
        PagerAdapter shown = super.getAdapter();
        return shown instanceof ReversingAdapter ? ((ReversingAdapter) shown).mDelegate : shown;
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        PagerAdapter adapter = getAdapter();
        // Re-wraps or unwraps only when the direction no longer matches. The current page is read
        // in the adapter's order before setAdapter and set again afterwards, so the same page
        // stays on screen.
        boolean reversed = super.getAdapter() instanceof ReversingAdapter;
        if (adapter != null && reversed != isRtl()) {
            int current = getCurrentItem();
            setAdapter(adapter);
            setCurrentItem(current, false);
        }
    }

    @Override
    public int getCurrentItem() {
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener listener) {
        // The wrapping state is read at each callback, so the translation stays right after the
        // adapter is re-set for a new direction.
        OnPageChangeListener translating = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Without the wrapper, reverse leaves the position as it is, and at offset 0 no
                // pair of pages is crossed, so only the position is mapped. Otherwise, with 5
                // pages, shown 1 at offset 0.25 reaches the listener as 2 at 0.75, and the pixel
                // offset becomes the pager width minus the shown one.
                if (!(SupportRtlViewPager.super.getAdapter() instanceof ReversingAdapter) || positionOffset == 0f) {
                    listener.onPageScrolled(reverse(position), positionOffset, positionOffsetPixels);
                } else {
                    // Between shown pages p and p+1 is, in the adapter's order, between
                    // reverse(p)-1 and reverse(p), the other way round.
                    listener.onPageScrolled(reverse(position) - 1, 1f - positionOffset,
                            getWidth() - positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(reverse(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        mListeners.put(listener, translating);
        super.addOnPageChangeListener(translating);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        OnPageChangeListener translating = mListeners.remove(listener);
        // A listener that has no wrapper in the map is passed to the pager as it is.
        super.removeOnPageChangeListener(translating != null ? translating : listener);
    }

    /** The caller's adapter in reverse order; its changes are passed on. */
    private static final class ReversingAdapter extends PagerAdapter {
        private final PagerAdapter mDelegate;
        /**
         * The count the pager last saw; getItemPosition compares against it to tell whether
         * positions have shifted.
         */
        private int mShownCount;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Notifies before mShownCount is updated, because the pager calls getItemPosition
                // during this call and must compare it with the old count.
                ReversingAdapter.super.notifyDataSetChanged();
                mShownCount = mDelegate.getCount();
            }
        };

        ReversingAdapter(PagerAdapter delegate) {
            mDelegate = delegate;
            mShownCount = delegate.getCount();
            delegate.registerDataSetObserver(mObserver);
        }

        void detach() {
            mDelegate.unregisterDataSetObserver(mObserver);
        }

        /**
         * Uses the current count, so after the adapter grows or shrinks, each shown position maps
         * to a different adapter position.
         */
        private int flip(int position) {
            return mDelegate.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return mDelegate.instantiateItem(container, flip(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mDelegate.destroyItem(container, flip(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mDelegate.setPrimaryItem(container, flip(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mDelegate.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = mDelegate.getItemPosition(object);
            if (position == POSITION_UNCHANGED) {
                // When the count has changed, an item the adapter calls unchanged now sits at a
                // new shown position, so POSITION_NONE makes the pager recreate it.
                return mDelegate.getCount() == mShownCount ? position : POSITION_NONE;
            }
            // Negative codes such as POSITION_NONE pass through unchanged, while real positions
            // are flipped; with 5 pages, adapter position 1 becomes shown position 3.
            return position < 0 ? position : flip(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDelegate.getPageTitle(flip(position));
        }

        @Override
        public float getPageWidth(int position) {
            return mDelegate.getPageWidth(flip(position));
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            mDelegate.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            mDelegate.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return mDelegate.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            mDelegate.restoreState(state, loader);
        }
    }
}
