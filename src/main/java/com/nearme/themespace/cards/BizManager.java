/*
 * Ties a card list's RecyclerView to the host's lifecycle, the VIP status and the scroll state.
 * The constructor registers this object as the RecyclerView scroll listener and as the VIP status
 * callback, and it caches the status returned at that moment. markDataChanged and
 * onVipStatusChecked refresh the adapter at once only while resumed and an adapter exists.
 * Otherwise they set dataChanged, and onResume performs the delayed notifyDataSetChanged. Resume,
 * pause, scroll-idle and dragging events are passed on to the registered CardLifecycleListeners,
 * and video cards are paused or the shared player is reset when they scroll out of view.
 */
package com.nearme.themespace.cards;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.player.ui.controls.VideoPlayerManager;
import com.nearme.player.ui.show.FullscreenCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.exposure.ExposureHelper;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.RecyclerViewUtils;
import com.nearme.themespace.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务管理类
 *
 */
public class BizManager extends RecyclerView.OnScrollListener implements AccountManager.VipStatusCallback {
    private ExposureHelper exposureHelper;
    private boolean resumed;
    /**
     * Set when a refresh is requested while not resumed or without an adapter. onResume reads it
     * and then clears it.
     */
    private boolean dataChanged;
    private CardAdapter cardAdapter;
    private RecyclerView recyclerView;
    private AccountManager.VipUserStatus vipUserStatus;
    /**
     * These two are updated only when scrolling becomes idle, so they hold the range visible at
     * the last idle and stay 0 until the first one.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    /**
     * Created lazily by addScrollListener. While it is null, every dispatch loop is skipped.
     */
    private List<CardLifecycleListener> scrollListeners;
    public StatContext statContext;
    /** The card helpers (click actions, VIP state) the cards bind with, as in the list card stack. */
    final CardManager cardManager;

    public final CardAdapter getCardAdapter() {
        return this.cardAdapter;
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final StatContext createStatContext(int pos, int moduleId, int itemId, int itemPos, String card) {
        StatContext context = new StatContext(this.statContext);
        context.putCurrentPageInfo(pos, moduleId, itemId, itemPos, card);
        return context;
    }

    public final void setStatContext(StatContext statContext) {
        this.statContext = statContext;
    }

    /**
     * Dereferences statContext.mCurPage, so setStatContext must be called with a non-null context
     * before this method and getPageId are used.
     */
    public final String getModuleId() {
        return statContext.mCurPage.moduleId;
    }

    public final String getPageId() {
        return statContext.mCurPage.pageId;
    }

    public final AccountManager.VipUserStatus getVipUserStatus() {
        return this.vipUserStatus;
    }

    /**
     * Example: a call while paused only sets dataChanged to true, and nothing is redrawn until
     * onResume.
     */
    public final void markDataChanged() {
        if (this.resumed && this.cardAdapter != null) {
            this.dataChanged = false;
            this.cardAdapter.notifyDataSetChanged();
        } else {
            this.dataChanged = true;
        }
    }

    @Override
    public final void onVipStatusChecked() {
        // A refresh is triggered, or deferred, only when the account's current default status
        // differs from the cached one.
        if (this.vipUserStatus != AccountManager.getInstance().getDefaultVipUserStatus()) {
            this.vipUserStatus = AccountManager.getInstance().getDefaultVipUserStatus();
            if (this.resumed && this.cardAdapter != null) {
                this.dataChanged = false;
                this.cardAdapter.notifyDataSetChanged();
            } else {
                this.dataChanged = true;
            }
        }
    }

    public final void onResume() {
        this.resumed = true;
        AccountManager.VipUserStatus currentStatus = AccountManager.getInstance().getDefaultVipUserStatus();
        LogUtil2.debug("BizManager", "currentStatus:" + currentStatus + " mVipUserStatus:" + this.vipUserStatus + " mDataChangeHappened:" + this.dataChanged);
        // Refreshes when a deferred change is pending or the status moved since it was last seen.
        // When the adapter is null the cached status is left as it was. While the status is still
        // checking, it is cached but no redraw happens.
        if (this.dataChanged || this.vipUserStatus != currentStatus) {
            if (this.cardAdapter != null) {
                this.vipUserStatus = currentStatus;
                if (currentStatus != AccountManager.VipUserStatus.checking) {
                    this.cardAdapter.notifyDataSetChanged();
                }
            }
        }

        // Cleared whether or not a refresh ran above.
        this.dataChanged = false;
        if (scrollListeners != null) {
            for (CardLifecycleListener listener : scrollListeners
                ) {
                listener.onResume();
            }
        }
    }

    /**
     * Every registered listener is paused.
     */
    public final void onPause() {
        this.resumed = false;
        if (scrollListeners != null) {
            for (CardLifecycleListener listener : scrollListeners
                    ) {
                listener.onPause();
            }
        }
    }

    /**
     * Unlike onPause, this only clears resumed and does not notify listeners. Refresh requests
     * after it are deferred until onResume.
     */
    public final void onHide() {
        this.resumed = false;
    }

    public final void setExposureHelper(ExposureHelper exposureHelper) {
        this.exposureHelper = exposureHelper;
    }

    public BizManager(FragmentActivity activity, RecyclerView recyclerView, CardAdapter cardAdapter) {
        this.cardAdapter = cardAdapter;
        this.recyclerView = recyclerView;
        // Only a FavoriteListAdapter is handed to the CardManager. Other adapter types leave it
        // without one.
        this.cardManager = new CardManager(activity, null, null);
        if (cardAdapter instanceof FavoriteListAdapter) {
            this.cardManager.setAdapter((FavoriteListAdapter) cardAdapter);
        }
        this.resumed = false;
        AccountManager accountManager = AccountManager.getInstance();
        // FragmentActivity is a LifecycleOwner, so the cast holds. The call returns the current
        // status and registers this object for later onVipStatusChecked calls.
        this.vipUserStatus = accountManager.getVipUserStatus((LifecycleOwner) activity, this);
        this.recyclerView.addOnScrollListener(this);
        // Lets child views draw outside their own bounds.
        this.recyclerView.setClipChildren(false);
    }

    public final void onCardRecycled(BaseCard card, int position) {
        int firstVisibleItem = RecyclerViewUtils.getFirstVisiblePosition(recyclerView);
        int endVisibleItem = RecyclerViewUtils.getLastVisiblePosition(recyclerView);
        LogUtil2.debug("CardAdapter", "onMovedToScrapHeap pos:" + position + " firstVisibleItem:" + firstVisibleItem + " endVisibleItem:" + endVisibleItem);
        Context context = recyclerView.getContext();
        // Both edge positions count as leaving the screen. Example: with the visible range 3..7,
        // recycling position 3 or 7 qualifies but position 5 does not. The player is reset only
        // for an active toggle card that is not in fullscreen, so fullscreen playback continues.
        if (position <= firstVisibleItem || position >= endVisibleItem) {
            if (card instanceof CardToggle && context instanceof BaseActivity) {
                CardToggle videoCard = (CardToggle) card;
                FullscreenCallback uiController = ((BaseActivity) context).getUIControll();
                LogUtil2.debug("CardAdapter" , "recyclerPlayer...");
                if (videoCard.isActive() && uiController != null && !uiController.isFullscreen()) {
                    VideoPlayerManager.getInstance(context).reset();
                }

            }
            if (card instanceof CardVideoPlayer) {
                ((CardVideoPlayer) card).pause2();
            }
        }
    }

    /**
     * Checks only the attached children and finds each card through the R.id.tag_card view tag. A
     * card is paused only if it is both a CardVideoPlayer and an active CardToggle.
     */
    public final void pauseVideoCards() {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            Object card = child.getTag(R.id.tag_card);
            if (card instanceof CardVideoPlayer && card instanceof CardToggle
                    && ((CardToggle) card).isActive()) {
                ((CardVideoPlayer) card).pause2();
            }
        }
    }

    /**
     * 滚动视图时会回调 onScrolled
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy){
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * 滚动状态变化时会回调 onScrollStateChanged
     */
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState){
        super.onScrollStateChanged(recyclerView, newState);
        // On idle the visible range is recorded before listeners are told. The settling state
        // notifies nobody.
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            //第一个可见的view
            this.firstVisiblePosition = RecyclerViewUtils.getFirstVisiblePosition(recyclerView);
            //最后一个可见的view
            this.lastVisiblePosition = RecyclerViewUtils.getLastVisiblePosition(recyclerView);
            if (this.scrollListeners != null) {
                for (CardLifecycleListener listener : scrollListeners
                ) {
                    listener.onScrollIdle();
                }
            }
        }
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
            if (this.scrollListeners != null) {
                for (CardLifecycleListener listener : scrollListeners
                ) {
                    listener.onScrollDragging();
                }
            }

        }
    }

    public final ExposureHelper getExposureHelper() {
        return this.exposureHelper;
    }

    public final boolean isResumed() {
        return this.resumed;
    }

    public final void addScrollListener(CardLifecycleListener listener) {
        if (this.scrollListeners == null) {
            this.scrollListeners = new ArrayList<>();
        }

        // Duplicates, judged by contains and therefore by equals, are ignored, so each listener is
        // notified once per event.
        if (!this.scrollListeners.contains(listener)) {
            this.scrollListeners.add(listener);
        }
    }

    public static boolean isPaidOrFreeDownload(DownloadInfoData downloadInfoData) {
        // True only for non-null info whose method is download-after-pay or free download.
        return (downloadInfoData != null) && ((downloadInfoData.method == DownloadInfoData.Method.download_after_pay) || (downloadInfoData.method == DownloadInfoData.Method.download_free));
    }

    public final Fragment getFragment() {
        return this.cardAdapter == null ?  null  : cardAdapter.getFragment();
    }

    public interface CardLifecycleListener {

        void onPause();

        void onResume();

        /**
         * 滚动视图空闲
         */
        void onScrollIdle();

        /**
         * 滚动视图在滚动
         */
        void onScrollDragging();
    }



}
