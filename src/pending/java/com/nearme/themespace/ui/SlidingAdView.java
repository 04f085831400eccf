/*
 * Shows banner ads as a ViewPager carousel that turns one page every four seconds and records how
 * long each item stayed on screen. requestAds fetches the list, wraps each AdInfo, adds an ACS ad
 * entity at index 1 when one is available and saves the server ads to the advertisement table.
 * bindAdapter then builds the adapter, picks a weighted random start page and registers a listener
 * that ends the outgoing item's exposure and starts the incoming one's. startCarousel schedules a
 * Timer whose task posts MSG_AUTO_CAROUSEL through a weak-reference handler, and handleMessage
 * moves one page on. A touch stops the carousel on ACTION_DOWN and restarts it on ACTION_UP or
 * CANCEL, and the carousel runs only after the first onAttachedToWindow and only with more than
 * one item.
 */
package com.nearme.themespace.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import color.support.v4.view.ViewPager;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.AdPagerAdapter;
import com.nearme.themespace.db.ThemeDbSchema.AdvertisementSchema;
import com.nearme.themespace.db.ThemeProvider;
import com.nearme.themespace.model.ProductSourceWrapper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.WeakRefHandler2;
import com.nearme.themespace.util.WeakRefHandler2.MessageCallback;
import com.oppo.acs.ACSManager;
import com.oppo.acs.entity.AdEntity;
import com.oppo.cdo.domain.dto.ad.banner.AdInfo;
import com.oppo.cdo.domain.dto.ad.banner.AdListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements MessageCallback so the handler field can route the timer's messages back to
 * handleMessage.
 */
public class SlidingAdView extends ViewPager implements MessageCallback {
    private static final String TAG = "SlidingAdView";

    // Interval between automatic page switches, in milliseconds
    private static final long AD_CAROUSEL_TIME = 4 * 1000;

    /**
     * The only message the timer task sends; handleMessage ignores any other value.
     */
    private static final int MSG_AUTO_CAROUSEL = 1;

    private PagePointView pagePointView;
    private AdPagerAdapter adapter;
    List<View> pageViews = new ArrayList<View>();

    /**
     * Items in display order: the server ads in response order, with an ACS entity at index 1 when
     * one was obtained. bindAdapter passes this list to the adapter, and index reads elsewhere
     * reduce positions modulo its size.
     */
    List<ProductSourceWrapper> adItems = new ArrayList<ProductSourceWrapper>();

    /**
     * Last selected pager position, stored unreduced; reads from adItems take it modulo the list
     * size.
     */
    private int currentIndex = 0;

    /**
     * Point of the last ACTION_DOWN, used to measure how far a move has travelled.
     */
    private float downX;
    private float downY;

    /**
     * The first axis whose travel passes the touch slop stays latched until ACTION_UP or CANCEL
     * resets both flags.
     */
    private boolean horizontalDrag;
    private boolean verticalDrag;

    /**
     * Set once a timer is scheduled and cleared by stopCarousel, so startCarousel never schedules
     * a second timer on top of a running one.
     */
    private boolean mIsCarouselStarted = false;

    // Timer driving the automatic carousel
    private Timer carouselTimer;

    // Fixed vertical scroll position of the pager content
    private int offset;

    /**
     * Stays true until the first onAttachedToWindow. While it is true startCarousel returns early,
     * so a bindAdapter call before attachment does not start the timer.
     */
    private boolean mIsFirstLoad = true;

    /**
     * release sets this to null, after which the timer task and handleMessage both do nothing.
     */
    private WeakRefHandler2 handler = new WeakRefHandler2(this);

    /**
     * moduleId and pageId are passed to the adapter and added to the exposure statistics of server
     * ads.
     */
    private String moduleId;

    private String pageId;

    // Start time of the current item's exposure
    private long mStartTime = 0;

    /**
     * Status text colour flag of the item on screen, read from its ProductSourceWrapper and handed
     * to DeviceUtils.applyStatusTextColor.
     */
    private int mCurrentStatusTextColorFlag = 0;

    // Height of the area in which touches are handled
    private final int topPadding;

    /**
     * Scaled distance in pixels from ViewConfiguration that a move must exceed before it counts as
     * a drag.
     */
    private int touchSlop;
    Context context;

    public SlidingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // topPadding is final, so it is set once here from one of two dimension resources, chosen
        // by ThemeApp.isColorOsMode.
        if (ThemeApp.isColorOsMode) {
        	topPadding = context.getResources()
                    .getDimensionPixelOffset(R.dimen.online_list_top_padding_top_30);
        } else {
	        topPadding = context.getResources()
	                .getDimensionPixelOffset(R.dimen.online_list_top_padding_top);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Keeps three pages on each side of the current one alive, so short swipes do not recreate
        // ad pages.
        setOffscreenPageLimit(3);
    }

    public void setPagePointView(PagePointView pagePointView) {
        this.pagePointView = pagePointView;
    }

    /**
     * Stores the offset, then scrolls again so the overridden scrollTo applies the new vertical
     * value at once. The offset also shrinks the touch area in isTouchInAdArea.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        scrollTo(getScrollX(), 0);
    }

    public void setModuleId(String id) {
        // set id
        moduleId = id;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean result = false;
        try {
            // With no children or at most one item the event is not consumed, so a single ad
            // cannot be swiped.
            if (getChildCount() == 0 || this.adItems.size() <= 1) {
                return result;
            }
            // dispatchTouchEvent also restarts the carousel on ACTION_UP; the mIsCarouselStarted
            // guard makes the second call a no-op.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                startCarousel();
            }
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ThemeLog.logWarn(TAG, "onTouchEvent, e=" + ex);
        }
        return result;
    }

    /**
     * True only when a pagePointView is set and the touch y lies in (0, topPadding - offset]. For
     * example, with topPadding 300 and offset 100, a y from just above 0 up to 200 counts.
     */
    public final boolean isTouchInAdArea(final MotionEvent event) {
        return pagePointView != null && event.getY() <= (topPadding-offset)
                        && event.getY() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = false;
        try {
            // Only intercept inside the ad area and when there is more than one ad
            if (getChildCount() == 0
                    || this.adItems.size() <= 1 || !isTouchInAdArea(ev)) {
                return result;
            }
            // Outside the ad area this method returns false, so the touch goes to the children
            // instead of starting a page drag.
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ThemeLog.logWarn(TAG, "onInterceptTouchEvent, e=" + ex);
        }
        return result;
    }

    @Override
    public void scrollTo(int x, int ignored) {

        // Ignores the requested y and always uses offset, so every scroll the pager makes keeps
        // its content at the fixed vertical position.
        super.scrollTo(x, offset);
    }

    /**
     * Requests the ad list, refreshes the pager and caches the ads in the database.
     */
    public final void requestAds(final int delay, final AdLoadListener listener) {

        adItems.size();
        // The delay is passed to ThemeRequestHelper, and the result arrives through the callback's
        // onResult.
        new ThemeRequestHelper(context).requestAdvertisement(delay,
                new TaskCallback() {
                    @Override
                    public void onProgress(int what) {
                    }

                    @Override
                    public void onResult(Object result) {
                        // A null result or an empty ad list leaves the current pages, items and
                        // database rows untouched.
                        if (result != null) {
                            AdListResponse stat = (AdListResponse) result;
                            if (stat.getAds() != null && stat.getAds().size() > 0) {

                                if (pageViews != null) {
                                    pageViews.clear();
                                }

                                // Stores the local clock minus the server time reported in the
                                // response.
                                NetworkUtil2.lastCheckTime = System.currentTimeMillis() - stat.getServerTime();
                                List<ProductSourceWrapper> categories = new ArrayList<ProductSourceWrapper>();
                                if (adItems != null) {
                                    adItems.clear();
                                    for (AdInfo adInfo : stat.getAds()) {
                                        // Each ad's weight and status text colour flag are copied
                                        // into its wrapper, where getPosByWeight and
                                        // updateStatusTextColor read them.
                                        categories.add(new ProductSourceWrapper(
                                                adInfo, adInfo.getWeight(), adInfo.getStatusTextColorFlag()));
                                    }
                                    AdEntity adEntity = ACSManager
                                            .getInstance(SlidingAdView.this.context)
                                            .obtainAdData(AcsUtils.getCarouselPosId());
                                     if (adEntity != null) {
                                            // The ACS ad goes to the second position
                                            ProductSourceWrapper adEntityWrapper = new ProductSourceWrapper(
                                                    adEntity, adEntity.colorType);
                                            // The list already holds at least one server ad here,
                                            // so the entity always lands at index 1. For example,
                                            // server ads A, B, C become A, entity, B, C.
                                            categories.add(
                                                    Math.min(categories.size(), 1),
                                                    adEntityWrapper);
                                        } else {
                                            ThemeLog.logDebug(TAG,
                                                    "carousel adEntity is null");
                                        }
                                    adItems.addAll(categories);
                                }

                                // The listener gets only the server AdInfo list, without the ACS
                                // entity.
                                if (listener != null) {
                                    listener.onAdsLoaded(stat.getAds());
                                }
                                // Rebuilds the adapter, start position and page listener from the
                                // refreshed adItems.
                                bindAdapter();
                                Context context = SlidingAdView.this.context;
                                List<AdInfo> ads = stat.getAds();
                                if (ads == null || ads.size() <= 0) {
                                    return;
                                }

                                ContentResolver cr = context
                                        .getContentResolver();
                                // Deletes every earlier row through the resolver first, so the
                                // table holds only the latest list. This delete is not part of the
                                // transaction below.
                                cr.delete(
                                        AdvertisementSchema.CONTENT_URI,
                                        null, null);

                                // The inserts use a writable database from the provider's helper
                                // and run inside one transaction.
                                ThemeProvider.DatabaseHelper mOpenHelper = new ThemeProvider.DatabaseHelper(context);
                                SQLiteDatabase db = mOpenHelper
                                        .getWritableDatabase();
                                db.beginTransaction();

                                try {
                                    for (int i = 0; i < ads.size(); i++) {
                                        AdInfo adInfo = ads.get(i);
                                        ContentValues values = new ContentValues();

                                        values.put("ad_id",
                                                adInfo.getId());
                                        values.put(
                                                "extension",
                                                adInfo.getExtension());
                                        values.put(
                                                "icon_url",
                                                adInfo.getIconUrl());
                                        values.put("name",
                                                adInfo.getName());
                                        values.put(
                                                "pic_url",
                                                adInfo.getPicUrl());
                                        values.put("res_type",
                                                adInfo.getResType());
                                        values.put("type",
                                                adInfo.getType());
                                        values.put("weight",
                                                adInfo.getWeight());
                                        values.put(
                                                "status_text_color_flag",
                                                adInfo.getStatusTextColorFlag());

                                        db.insert(
                                                "t_advertisement",
                                                null, values);
                                    }
                                    // Marked successful only after every insert has run. An
                                    // exception thrown inside the loop skips this line, and
                                    // endTransaction then rolls back the inserts.
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                    db.close();
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Applies the current status text colour on every call, even when it then returns early. It
     * returns when there are at most one item, a timer already running or no window attach yet.
     * Otherwise the timer fires after four seconds and then every four seconds.
     */
    public final void startCarousel() {

        ThemeLog.logDebug(TAG, "startCarousel, mIsCarouselStarted = " + mIsCarouselStarted
                            + ", mIsFirstLoad = " + mIsFirstLoad + ", mCurrentStatusTextColorFlag = " + mCurrentStatusTextColorFlag);
        DeviceUtils.applyStatusTextColor(context, mCurrentStatusTextColorFlag);
        if (this.adItems == null || this.adItems.size() <= 1
                || mIsCarouselStarted || mIsFirstLoad) {
            return;
        }


        carouselTimer = new Timer();

        carouselTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it does not touch the view. It
                // only posts a message for handleMessage.
                WeakRefHandler2 h = handler;
                if (h != null) {
                    // Drops any advance message still pending before sending a new one, so a busy
                    // UI thread never builds a backlog of page turns.
                    h.removeCallbacksAndMessages(null);
                    h.sendEmptyMessage(MSG_AUTO_CAROUSEL);
                }
            }
        }, AD_CAROUSEL_TIME, AD_CAROUSEL_TIME);
        mIsCarouselStarted = true;

    }

    /**
     * Moves one page forward with animation from currentIndex. onPageSelected then updates
     * currentIndex, so the next tick goes on from the new page.
     */
    @Override
    public void handleMessage(Message msg) {
        ThemeLog.logDebug(TAG, "handleMessage, msg = " + msg + ", mCurIndex = " + currentIndex);
        // After release has cleared the handler, a message that is still delivered is ignored.
        if (handler == null) {
            return ;
        }
        if (msg != null && msg.what == MSG_AUTO_CAROUSEL) {
            setCurrentItem(currentIndex + 1, true);
        }

    }

    /**
     * Builds a new adapter on every call and replaces the page listener. It starts on a weighted
     * random item, and only an ACS entity reports a start of exposure here, while a server ad just
     * gets its start time recorded.
     */
    public final void bindAdapter() {
        if (this.adItems != null && this.adItems.size() > 0) {
            adapter = new AdPagerAdapter(context, this.adItems, moduleId,
                    pageId);
            // adItems is non-empty in this branch, so getPosByWeight returns a valid index and
            // never -1.
            int mCurPos = getPosByWeight(adItems);
            currentIndex = mCurPos;
            setAdapter(adapter);
            updateStatusTextColor(currentIndex);
            setCurrentItem(currentIndex);
            // Start of the first item's exposure; onPageSelected closes it when the page changes.
            mStartTime = System.currentTimeMillis();
            ProductSourceWrapper firstItem = adItems.get(currentIndex);
            if (firstItem != null && firstItem.isAdEntity() && firstItem.getAdEntity() != null) {
                AdEntity firstEntity = firstItem.getAdEntity();
                AcsUtils.statisticAdExpose(context, firstEntity, mStartTime);
                if (firstEntity.exposeBeginUrls != null) {
                    ACSManager.getInstance(context).triggerMonitorLinkUrl(
                            firstEntity.exposeBeginUrls);
                }
            }
            // The indicator count includes the ACS entity, since it counts adItems.
            pagePointView.setPageInfo(this.adItems.size(), currentIndex);
            // Starts the timer only if the view is already attached and there is more than one
            // item.
            startCarousel();

            setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {
                    int size = adItems.size();
                    // With an empty list (for example after release) only the position is kept.
                    if (size == 0) {
                        currentIndex = position;
                        return;
                    }
                    // Reduces the pager position to a list index; for example, with 4 items
                    // position 6 gives index 2.
                    int curIndex = position % size;
                    pagePointView.setPageInfo(adItems.size(), curIndex);

                        ProductSourceWrapper nextItem, crtItem;
                        nextItem = adItems.get(curIndex);
                        // The outgoing item is the one at the previously stored position, reduced
                        // the same way.
                        if (currentIndex >= 0) {
                            crtItem = adItems.get(currentIndex % size);
                            // End the exposure of the item that was shown until now
                            if (null != crtItem) {
                                long endTime = System.currentTimeMillis();
                                // Time the outgoing item was on screen, measured from the
                                // mStartTime set when it was selected.
                                long duration = endTime - mStartTime;
                                if (crtItem.isAdEntity()) {
                                    AcsUtils.statisticAdExposeEnd(
                                            SlidingAdView.this.context,
                                            crtItem.getAdEntity(),
                                            duration);
                                    if (crtItem.getAdEntity() == null
                                            || crtItem.getAdEntity().exposeEndUrls == null) {
                                        ThemeLog.logWarn(TAG,
                                                "cannot reponse the action : " + crtItem.getAdEntity());
                                    } else {
                                        ACSManager.getInstance(
                                                SlidingAdView.this.context).triggerMonitorLinkUrl(
                                                crtItem.getAdEntity().exposeEndUrls);
                                    }
                                } else {
                                    // A server ad's display time is reported through StatUtils
                                    // with the module and page ids, the banner id and type, and
                                    // banner_type fixed to "1".
                                    AdInfo adInfo = crtItem.getAdInfo();
                                    if (adInfo != null) {
                                        HashMap<String, String> statInfoMap = new HashMap<String, String>();
                                        statInfoMap.put("module_id",
                                                moduleId);
                                        statInfoMap.put("page_id",
                                                pageId);
                                        statInfoMap
                                                .put("banner_type",
                                                        "1");
                                        statInfoMap.put("banner_id",
                                                String.valueOf(adInfo.getId()));
                                        statInfoMap.put("duration",
                                                String.valueOf(duration));
                                        statInfoMap.put("ad_type",
                                                String.valueOf(adInfo.getType()));
                                        StatUtils.onStat(SlidingAdView.this.context,
                                                "1003",
                                                "908",
                                                statInfoMap,
                                                2);
                                    }
                                }
                                // Reset so the outgoing exposure is not counted twice. Both
                                // branches below set a fresh start time for the new item.
                                mStartTime = 0;
                            }
                        }
                        // Start the exposure of the newly selected item
                        if (null != nextItem) {
                            long adId;
                            // An ACS entity reports its start of exposure and fires its begin
                            // monitor URLs, while a server ad only records its start time. adId is
                            // used only for the log line.
                            if (nextItem.isAdEntity() && nextItem.getAdEntity() != null) {
                                AdEntity adEntity = nextItem.getAdEntity();
                                adId = adEntity.adId;
                                mStartTime = System.currentTimeMillis();
                                AcsUtils.statisticAdExpose(SlidingAdView.this.context,
                                        adEntity,
                                        mStartTime);

                                if (adEntity != null
                                        && adEntity.exposeBeginUrls != null) {
                                    ACSManager.getInstance(SlidingAdView.this.context)
                                            .triggerMonitorLinkUrl(
                                                    adEntity.exposeBeginUrls);
                                }
                            } else {
                                AdInfo adInfo = nextItem.getAdInfo();
                                adId = adInfo != null ? adInfo.getId() : -1;
                                mStartTime = System.currentTimeMillis();
                            }
                            // Reads the new item's colour flag and applies it at once, so the
                            // status bar text follows the banner on screen.
                            updateStatusTextColor(curIndex);
                            ThemeLog.logDebug(TAG, "onPageSelected adItem id= " + adId
                                                + " mCurrentStatusTextColorFlag= " + mCurrentStatusTextColorFlag);
                            DeviceUtils.applyStatusTextColor(SlidingAdView.this.context,
                                mCurrentStatusTextColorFlag);
                        }
                    // Stores the unreduced position, so the next timer tick advances from the page
                    // just selected.
                    currentIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the first attach changes anything. Nothing starts the carousel here, so it waits
        // for the next startCarousel call from bindAdapter or a touch release.
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
        }
    }

    /**
     * curIndex must be a valid index into adItems. A null item leaves the current flag unchanged.
     */
    private void updateStatusTextColor(int curIndex) {
        if (this.adItems != null && this.adItems.size() > 0) {
            ProductSourceWrapper crtItem = adItems.get(curIndex);
            if (crtItem != null) {
                mCurrentStatusTextColorFlag = crtItem.getStatusTextColorFlag();
            }
        }
    }

    /**
     * Clears pending messages first, so a queued page turn cannot fire after stopping. The timer
     * is cancelled only if marked started, and the flag is cleared in every case.
     */
    public final void stopCarousel() {
        ThemeLog.logDebug(TAG, "stopCarousel, mTimer = " + carouselTimer
                + ", mIsCarouselStarted = " + mIsCarouselStarted);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (null != carouselTimer && mIsCarouselStarted) {
            carouselTimer.cancel();
            carouselTimer = null;
        }
        mIsCarouselStarted = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the intercept and touch handling, so the carousel state and the parent's
        // interception are set for the whole gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture from the parent and stops the carousel, so the page does not
                // turn while a finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                stopCarousel();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startCarousel();
                verticalDrag = false;
                horizontalDrag = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Absolute distances from the down point on each axis.
                float offsetX = Math.abs(ev.getX() - downX);
                float offsetY = Math.abs(ev.getY() - downY);
                // Horizontal drags stay with the pager, vertical drags go to the parent
                if (offsetX > touchSlop && !verticalDrag) {
                    // Once one axis has latched, the other cannot take over until the gesture
                    // ends.
                    horizontalDrag = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (offsetY > touchSlop && !horizontalDrag) {
                    verticalDrag = true;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Every event still goes on to the ViewPager's own dispatch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Picks a random start position; each item counts as often as its weight (at least once).
     */
    private int getPosByWeight(List<ProductSourceWrapper> dataList) {
        // A null or empty list gives -1.
        if (dataList == null || dataList.size() <= 0) {
            return -1;
        }

        // Holds each item index once per unit of weight, with weights below 1 counted as 1. For
        // example, weights [3, 0, 1] give [0, 0, 0, 1, 2], so index 0 is picked 3 times in 5 and
        // the others once in 5 each.
        List<Integer> rangList = new ArrayList<Integer>();

        int i = 0;
        for (ProductSourceWrapper adItem : dataList) {
            int weight = Math.max(adItem.getWeight(), 1);
            for (int j = 0; j < weight; j++) {
                rangList.add(i);
            }
            i++;
        }

        int result = -1;
        if (rangList.size() > 0) {
            Random rnd = new Random();
            // nextInt(Integer.MAX_VALUE) is already non-negative, and the modulo maps it onto a
            // slot of rangList.
            result = rangList
                    .get((Math.abs(rnd.nextInt(Integer.MAX_VALUE)))
                            % rangList.size());
        }

        return result;
    }

    /**
     * Cancels the timer and drops the handler, so timer ticks and messages that are still
     * delivered do nothing. It then clears both lists.
     */
    public final void release() {
        if (null != carouselTimer) {
            carouselTimer.cancel();
            carouselTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        pageViews.clear();
        adItems.clear();
    }

    /**
     * Notified when a new ad list has been loaded.
     */
    public interface AdLoadListener {
        /**
         * Receives only the server AdInfo list, before the pager is rebuilt with it.
         */
        public void onAdsLoaded(List<AdInfo> ads);
    }

}
