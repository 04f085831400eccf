/*
 * Shows a paged list of artists: each request asks getArtistList for entries starting at the
 * current list size and appends them to the shared artists list behind ArtistListAdapter. The
 * loading flag keeps requests from overlapping. The scroll listener starts the next page while
 * fewer than totalCount artists are held, and otherwise marks the footer as having no more. A
 * destroyed flag makes late successful responses a no-op. The screen also starts
 * WallpaperServiceController with 1 and stops WallpaperDataLoadService on destroy.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.ArtistListAdapter;
import com.nearme.themespace.adapter.OnlineSlidingAdapter2;
import com.nearme.themespace.network.ArtistProductRequest;
import com.nearme.themespace.network.RequestBodyHelper;
import com.nearme.themespace.protocol.response.ArtistDetailResponseProtocol;
import com.nearme.themespace.protocol.response.ArtistListResponseProtocol;
import com.nearme.themespace.services.WallpaperDataLoadService;
import com.nearme.themespace.services.WallpaperServiceController;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WallpaperDesignerActivity extends BaseGoToTopActivity {

    private ListContentView listView;
    private AutoLoadFooter footerView;
    private ArtistListAdapter adapter;
    private final int pageSize = 30;
    /**
     * Set before each request and cleared in both callbacks; loadArtists returns at once while it
     * is true.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private final List<ArtistDetailResponseProtocol.ArtistDetailItem> artists = new ArrayList<ArtistDetailResponseProtocol.ArtistDetailItem>();
    /**
     * Total from the latest response; until the first response it is 0, so onLoadMore shows "no
     * more" instead of loading.
     */
    private int totalCount = 0;

    /**
     * Checked in onSuccess so that a response arriving after onDestroy does not touch the cleared
     * list or views.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_layout);
        setTitle(R.string.designer);
        setType(1);
        WallpaperServiceController.start(this, 1);
        listView = (ListContentView) findViewById(R.id.wallpaer_list_view);
        footerView = (AutoLoadFooter) LayoutInflater.from(this).inflate(
                R.layout.auto_load_foot_layout, null);
        listView.addListFooter(footerView);
        adapter = new ArtistListAdapter(this, artists);
        listView.setAdapter(adapter);
        listView.setNoNetRefreshListener(new ListContentView.NoNetRetryListener() {

            @Override
            public void onNoNetRetry() {

                // A no-network retry reloads only when nothing has been loaded yet.
                if (artists.size() <= 0) {
                    loadArtists();
                }
            }

        });
        listView.setOnscrollListener(loadMoreListener);

        loadArtists();
    }

    @Override
    protected void doStatistic() {
        StringUtils2.onPageEvent(
                WallpaperDesignerActivity.this, String.valueOf(15000),
                "-1");
        super.doStatistic();
    }

    private final OnlineSlidingAdapter2.LoadMoreListener loadMoreListener = new OnlineSlidingAdapter2.LoadMoreListener() {

        @Override
        public void onLoadMore() {

            if (artists.size() < totalCount) {
                if (!loading.get()) {
                    loadArtists();
                }
            } else {
                if (listView.getFooterViewsCount() > 0) {
                    footerView.showNoMore();
                }
            }
        }
    };

    private void loadArtists() {

        if (loading.get()) {
            return;
        }
        loading.set(true);
        if (adapter.getCount() == 0) {
            listView.setTransparentBackground();
        }

        footerView.setNetState(true);
        ArtistProductRequest request = new ArtistProductRequest(this);
        // The offset is the number of artists held; for example, after one page of 30 entries the
        // next request starts at 30.
        request.getArtistList(artists.size(), new RequestBodyHelper.Callback2() {

            public void onSuccess(Object result) {

                if (destroyed) {
                    return;
                }
                boolean clear = false;
                // An empty list marks this as the first page, so the list scrolls back to the top
                // after the entries are added.
                if (artists.size() == 0) {
                    artists.clear();
                    clear = true;
                }
                ArtistListResponseProtocol.ArtistListResponse response = (ArtistListResponseProtocol.ArtistListResponse) result;
                if (response != null) {
                    totalCount = response.getArtistTotal();
                    artists.addAll(response.getArtistList());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // For example, with a total of 45, pages of 30 and then 15 bring the size to
                    // 45 and the footer shows "no more".
                    if (artists.size() >= totalCount) {
                        footerView.showNoMore();
                    }
                }
                listView.addBottomSpacer();
                if (clear) {
                    listView.setSelection(0);
                }

                // The flag is cleared even when the response is null, so scrolling can retry.
                loading.set(false);

            }

            public void onFailed(int statusCode) {

                // With nothing loaded the whole list shows the blank state; otherwise only the
                // footer shows the network error.
                if (artists.size() <= 0) {
                    listView.showBlankState(statusCode);
                } else {
                    footerView.setNetState(false);
                }
                loading.set(false);

            }
        });

    }

    @Override
    protected void onDestroy() {

        // The flag is set first so that any in-flight success callback returns before touching the
        // list.
        destroyed = true;
        stopService(new Intent(this, WallpaperDataLoadService.class));
        if (adapter != null) {
            adapter.release();
        }
        artists.clear();
        listView.showList();
        listView.removeListFooter(footerView);
        super.onDestroy();
    }

    @Override
    protected final void refreshListState() {
        super.refreshListState();
        if (listView != null) {
            // Reapplies the overscroll colours after the base class refreshes; listView is null if
            // this runs before onCreate binds it.
            listView.setOverscrollColors();
        }
    }

}
