/*
 * Shows the designers the user follows as cards in a staggered-grid RecyclerView backed by a
 * CardAdapter. loadData requests the follow list once with the stored offset and page size and
 * appends the returned cards. A placeholder empty card is added when nothing comes back or no card
 * has code 1083. A null response or a failure switches to a blank page whose tap retries the
 * request, and onDestroy deletes the attention cache file on a background transaction.
 */
package com.nearme.themespace.designer.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseGoToTopActivity;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.dto.CardItemDto;
import com.nearme.themespace.designer.manager.AttentionManager;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.CustomRecyclerView;
import com.nearme.themespace.ui.recycler.BaseVerticalStaggeredGridLayoutManager;
import com.nearme.themespace.ui.recycler.StaggeredRecyclerViewItemDecoration;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.transaction.BaseTransaction;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.ArrayList;
import java.util.List;

public class DesignerFollowListActivity extends BaseGoToTopActivity {

    private CustomRecyclerView recyclerView;
    private ColorLoadingTextView progressView;
    private BlankButtonPage blankPage;
    private CardAdapter adapter;
    /**
     * Card list handed to the adapter. Placeholder and response cards are appended to it, and it
     * is not cleared between loads.
     */
    private List<CardDto> cards = new ArrayList<>();
    /**
     * Offset and page size sent with the request. Nothing here changes them, so each request asks
     * for offset 0 and 10 items.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * -1 means unset; onCreate replaces it with this activity's hash code as the stat sequence id.
     */
    private int statSeqId = -1;
    private StatContext statContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_list);
        NearToolbar mToolBar = findViewById(R.id.tb);
        setSupportActionBar(mToolBar);
        setTitle(getResources().getString(R.string.str_mine_follow));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.mime_follow_rv);
        progressView = findViewById(R.id.list_content_view_progress_view);
        blankPage = findViewById(R.id.blank_page);
        NearAppBarLayout appBarLayout = findViewById(R.id.abl);
        appBarLayout.setBackgroundColor(Color.WHITE);
        // The list is padded by the 48dp toolbar height, plus the status bar height when the
        // status bar is transparent. It does not clip to its padding, so cards can draw in the
        // padded area under the bars.
        int top = DensityUtil2.dip2px(48.0);
        if (ThemeApp.sTransparentStatusBar) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            top = top + statusBarHeight;
            appBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        recyclerView.setPadding(recyclerView.getPaddingLeft(), top, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.setClipToPadding(false);
        adapter = new CardAdapter(this, recyclerView, new Bundle());
        if (statSeqId == -1) {
            statSeqId = this.hashCode();
        }
        adapter.setStatInfo(statContext, statSeqId, null);
        BaseVerticalStaggeredGridLayoutManager layoutManager = new BaseVerticalStaggeredGridLayoutManager();
        recyclerView.addItemDecoration(new StaggeredRecyclerViewItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        loadData();
    }

    /**
     * Reports a page view once the stat context exists.
     */
    @Override
    protected void doStatistic() {
        super.doStatistic();
        if (statContext != null) {
            StatUtil.statPage(statContext.map());
        }
    }

    /**
     * Keeps the previous page's module id and sets this page's own page id.
     */
    @Override
    protected void initStateContext(StatParams c) {
        super.initStateContext(c);
        statContext = new StatContext(mPageStatContext);
        statContext.mCurPage.moduleId = statContext.mPrePage.moduleId;
        statContext.mCurPage.pageId = "11065";
    }

    /**
     * Hides the blank page and requests the follow list. The callback then chooses between
     * content, placeholder and error.
     */
    private void loadData() {
        blankPage.setVisibility(View.GONE);
        new NetRequest(ThemeApp.instance);
        NetRequest.requestFollowList(this, offset, pageSize, 0, new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                ViewLayerWrapDto data = (ViewLayerWrapDto) result;
                progressView.setVisibility(View.GONE);
                // A null response shows the no-data blank page and leaves the adapter untouched.
                if (data == null) {
                    showError(blankPageListener, false,
                            R.string.page_view_no_data, BlankButtonPage.ImageType.NO_CONTENT);
                    return;
                }
                if (data.getCards() != null) {
                    if (data.getCards().size() == 0) {
                        showEmptyCard();
                    } else {
                        // The response counts as having followed designers only if some card has
                        // code 1083. Otherwise the placeholder is added first and the returned
                        // cards follow it.
                        boolean hasAttentionCard = false;
                        for (int i = 0; i < data.getCards().size(); i++) {
                            if (data.getCards().get(i).getCode() == 1083) {
                                hasAttentionCard = true;
                                break;
                            }
                        }
                        if (!hasAttentionCard) {
                            showEmptyCard();
                        }
                        ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).topMargin = DensityUtil2.dip2px(10d);
                        recyclerView.setLayoutParams(recyclerView.getLayoutParams());
                        cards.addAll(data.getCards());
                    }
                    showContent();
                } else {
                    showEmptyCard();
                }
                // On every success, the adapter receives the whole accumulated list.
                adapter.updateData(cards, false, new Bundle());
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(int errCode) {
                showErrorCode(blankPageListener, errCode);
            }
        });
    }

    /**
     * Only appends a placeholder card, marked empty and carrying the no-attention text and image.
     * It appears once the caller passes the cards to the adapter.
     */
    public final void showEmptyCard() {

        CardDto cardDto = new CardDto();
        CardItemDto cardItemDto = new CardItemDto(cardDto, 70069);
        cardItemDto.text = getResources().getString(R.string.str_no_attention);
        cardItemDto.imageResId = R.drawable.no_content;
        cardItemDto.isEmpty = true;
        cards.add(cardItemDto);
    }

    /**
     * Shows the blank page with a message and image and hides the list.
     */
    protected final void showError(BlankButtonPage.OnBlankPageClickListener errorCallback, boolean showAllStatement, int resId, BlankButtonPage.ImageType errorImage) {

        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        blankPage.setOnBlankPageClickListener(errorCallback);
        blankPage.configure(showAllStatement, resId, errorImage);
    }

    /**
     * Shows the blank page configured from a network error code and hides the list.
     */
    protected final void showErrorCode(BlankButtonPage.OnBlankPageClickListener clickListener, int code) {
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setOnBlankPageClickListener(clickListener);
        blankPage.setLegacyStatus(code);
    }

    /**
     * Shows the list and hides the loading and blank views.
     */
    protected final void showContent() {
        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the page shows loading, hides the list and retries loadData; the button opens the
     * network settings.
     */
    protected BlankButtonPage.OnBlankPageClickListener blankPageListener = new BlankButtonPage.OnBlankPageClickListener() {

        @Override
        public void onPageClick() {

            progressView.setVisibility(View.VISIBLE);
            blankPage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();
        }


        @Override
        public void onButtonClick() {
            NetworkUtil2.openNetworkSettings(DesignerFollowListActivity.this);
        }
    };

    /**
     * Lays the window out under a transparent status bar. The layout flags are set on any API
     * level, and only the colour call is limited to Lollipop and above.
     */
    @Override
    public void invertStatusBarColor(Context context) {
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            setStatusTextColor(context, true);
        }
    }

    /**
     * After the base teardown, a high-priority background transaction deletes the cached attention
     * file, so the disk work stays off the main thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        new BaseTransaction(0, BaseTransaction.Priority.HIGH) {
            @Override
            protected Object onTask() {
                DeviceUtil2.deleteFile(AttentionManager.getCachePath(AttentionManager.CACHE_NAME));
                return null;
            }
        }.start();
    }
}
