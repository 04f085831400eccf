/*
 * Per-list coordinator shared by the cards of one adapter. It builds the click and jump helpers
 * the cards use, gives them the page's StatParams, and keeps the list in step with loaded data and
 * the user's VIP state. A change that arrives while the page is paused sets needsRefresh instead
 * of redrawing, and onResume then does the deferred notifyDataSetChanged. onDestroy undoes the
 * listener registrations made in the constructor, and onRecycleCard checks each scrapped video
 * card against the visible range.
 */
package com.nearme.themespace.cards;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.nearme.player.ui.controls.VideoPlayerManager;
import com.nearme.player.ui.show.FullscreenCallback;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.cards.action.DetailJumpAction;
import com.nearme.themespace.cards.action.ProductJumpRefreshAction;
import com.nearme.themespace.cards.action.ResourceActionHandler;
import com.nearme.themespace.cards.action.SearchResultAction;
import com.nearme.themespace.cards.action.WallpaperJumpAction;
import com.nearme.themespace.exposure.ExposureReporter;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.vip.VipUserCallback;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

public final class CardManager implements BaseDataLoadService.DataChangedListener, VipUserCallback {
    private final WallpaperJumpAction detailHelper;
    private final SearchResultAction pageHelper;
    /**
     * Page stats set by applyLayout; createLayout uses them as the base for per-card stats. The
     * field is null until applyLayout runs.
     */
    public StatParams adapter;// 当前页面参数
    private final ResourceActionHandler scrollHelper;
    private final DetailJumpAction bannerHelper;
    private final ProductJumpRefreshAction itemHelper;
    private ExposureReporter statHelper;
    private CardListAdapter listAdapter;// 适配器
    private FavoriteListAdapter favoriteAdapter;
    private ListView listView;
    /**
     * resumed decides whether a change redraws at once; needsRefresh remembers a change that came
     * in while resumed was false.
     */
    private boolean resumed;
    private boolean needsRefresh;
    /**
     * The last VIP state seen. It is compared with VipUserManager's current state to detect a
     * change.
     */
    private int vipState;


    public final CardListAdapter getAdapter() {
        return listAdapter;
    }

    /**
     * The favourites (or purchased) list's adapter, whose selection its cards toggle in edit mode.
     */
    public final FavoriteListAdapter getFavoriteAdapter() {
        return favoriteAdapter;
    }

    public final void setAdapter(FavoriteListAdapter adapter) {
        favoriteAdapter = adapter;
    }


    public CardManager(Activity activity, ListView lv, CardListAdapter adapter) {
        listAdapter = adapter;
        listView = lv;

        resumed = false;

        scrollHelper = new ResourceActionHandler(activity, lv);
        bannerHelper = new DetailJumpAction(activity, lv);
        itemHelper = new ProductJumpRefreshAction(activity, lv);
        detailHelper = new WallpaperJumpAction(activity);
        pageHelper = new SearchResultAction(activity);
        vipState = VipUserManager.getCurrentVipState();
        // Paired with the unregister call in onDestroy.
        BaseDataLoadService.registerDataChangedListener(this, false);

        // The VIP listener is added for every activity except a detail activity whose VIP state is
        // already known; onDestroy removes it.
        if (!(activity instanceof AbsDetailActivity)
                || VipUserManager.VipStatus.UNKNOWN == VipUserManager.getCurrentVipState()) {
            VipUserManager.addListener(this, ThemeApp.appContext);
        }
    }


    /**
     * Builds new StatParams from the page's own and sets the card, button, child count and manual
     * positions on them.
     */
    public final StatParams createLayout(int card_pos, int button_pos, int childrenCount, int manual_pos) {
        StatParams ret = new StatParams(adapter);
        ret.setPosition(card_pos, button_pos, childrenCount, manual_pos);
        return ret;
    }

    /**
     * Every helper gets the same StatParams object, so all their events report the same page.
     */
    protected final void applyLayout(StatParams stats) {
        adapter = stats;
        scrollHelper.setStatContext(stats);
        bannerHelper.setStatContext(stats);
        itemHelper.setStatContext(stats);
        detailHelper.setStatContext(stats);
        pageHelper.setStatContext(stats);
    }

    public final int getVipState() {
        return vipState;
    }


    // DataChangedListener
    @Override
    public final void onDataChanged() {
        // Redraws at once only when the page is resumed and an adapter exists; otherwise the
        // redraw waits for onResume.
        if (resumed && listAdapter != null) {
            needsRefresh = false;
            listAdapter.notifyDataSetChanged();
        } else {
            needsRefresh = true;
        }
    }

    // VipUserCallback
    @Override
    public final void onUserLoaded(VipUserDto info) {
        // Only a real change in VIP state triggers a redraw or marks one as pending.
        if (vipState != VipUserManager.getCurrentVipState()) {
            vipState = VipUserManager.getCurrentVipState();
            if (resumed && listAdapter != null) {
                needsRefresh = false;
                listAdapter.notifyDataSetChanged();// 数据改变导致UI更新
            } else {
                needsRefresh = true;
            }
        }
    }


    public final void onResume() {
        resumed = true;
        int vipStatus = VipUserManager.getCurrentVipState();
        // A pending change, or a VIP state that moved while the page was paused, triggers work. If
        // the state is now UNKNOWN, the listener is added again instead of redrawing, and
        // onUserLoaded redraws once it sees any other state. needsRefresh is cleared in every
        // case, even when there is no adapter.
        if ((needsRefresh || vipState != vipStatus) && listAdapter != null) {
            vipState = vipStatus;
            if (vipStatus == VipUserManager.VipStatus.UNKNOWN) {
                VipUserManager.addListener(this, ThemeApp.appContext);
            } else {
                listAdapter.notifyDataSetChanged();
            }
        }
        needsRefresh = false;

    }

    public final ResourceActionHandler getScrollHelper() {
        return scrollHelper;
    }

    public final DetailJumpAction getBannerHelper() {
        return bannerHelper;
    }

    public final ProductJumpRefreshAction getItemHelper() {
        return itemHelper;
    }

    public final WallpaperJumpAction getDetailHelper() {
        return detailHelper;
    }

    public final SearchResultAction getPageHelper() {
        return pageHelper;
    }

    public final void onPause() {
        resumed = false;
        scrollHelper.resetSelection();
    }

    /**
     * Removes both listeners registered in the constructor and releases the helpers; resumed stays
     * false, so any later change only sets needsRefresh.
     */
    public final void onDestroy() {
        resumed = false;
        VipUserManager.removeListener(this);
        BaseDataLoadService.unregisterDataChangedListener(this, false);
        scrollHelper.release();
        bannerHelper.unregisterCallbacks();
        itemHelper.unregisterCallbacks();
    }


    public final void onRecycleCard(BaseCard card, int position) {

        // ListView positions count header views, so subtracting the header count puts the visible
        // range in the same data positions that getView tags.
        int headsize = listView.getHeaderViewsCount();// 头部个数
        int firstVisibleItem = listView.getFirstVisiblePosition() - headsize;// 可见部分与
        int visibPos = listView.getLastVisiblePosition() - headsize;// 真实数据个数对比

        TSpaceLog.logDebug("CardAdapter", "onMovedToScrapHeap pos:" + position
                + " firstVisibleItem:" + firstVisibleItem + " endVisibleItem:" + visibPos);


        Context ctxt = listView.getContext();

        // A card at or beyond either edge of the visible range counts as leaving the screen. Only
        // CardToggle holders inside a BaseActivity are checked.
        if (((position <= firstVisibleItem) || (position >= visibPos))
                && (card instanceof CardToggle) && ctxt instanceof BaseActivity) {

            CardToggle activedCard = (CardToggle) card;

            FullscreenCallback uiCallback = ((BaseActivity) ctxt).getUIControll();
            TSpaceLog.logDebug("CardAdapter", "recyclerPlayer...");
            // When the toggle is active and the player is not fullscreen,
            // VideoPlayerManager.onResume is called.
            if (activedCard.isActive() && uiCallback != null && !uiCallback.isFullscreen()) {
                VideoPlayerManager vpm = VideoPlayerManager.getInstance(ctxt);
                vpm.onResume();
            }
        }
    }

    public final void setStatHelper(ExposureReporter statReporter) {
        statHelper = statReporter;
    }

    public final ExposureReporter getStatHelper() {
        return statHelper;
    }
}
