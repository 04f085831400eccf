package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.nearme.themespace.adapter.VideoPagerAdapter;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.transaction.TransactionTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail screen of video resources (live wallpapers, video rings): a pager of video pages that
 * opens on the product it was started for; the pager's adapter, chosen by the subclass, appends
 * recommended products after it. The extras are those of the other detail screens.
 */
public abstract class VideoDetailActivity extends BaseActivity implements TransactionTag {

    /** What a video page tells about its own playback. */
    public interface VideoPlaybackListener {
        void onPlayStart();

        void onPlayPause();

        boolean isPlaying();

        void onPlayStop();

        void onMuteChanged(boolean mute);
    }

    protected ViewPager2 pager;
    /** The products the pager opens with: the one the screen was started for. */
    protected final List<ProductDetailsInfo> productList = new ArrayList<>();
    protected boolean isFromOnline;
    protected boolean isFromOaps;
    protected boolean fromTrialDialog;
    protected boolean requestRecommendsEnabled;
    protected String sceneOpenDetail;

    private VideoPagerAdapter pagerAdapter;
    private int initialIndex;

    /** The adapter of the pager, built from the fields above once they are read. */
    protected abstract VideoPagerAdapter createPagerAdapter();

    /** The resource type the screen shows. */
    protected abstract int getProductType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A recreated screen reopens the product that was on screen.
        ProductDetailsInfo productInfo = savedInstanceState == null ? null
                : (ProductDetailsInfo) savedInstanceState.getParcelable("product_info");
        if (productInfo == null && intent != null) {
            productInfo = intent.getParcelableExtra("product_info");
        }
        if (productInfo == null) {
            finish();
            return;
        }
        productList.add(productInfo);
        isFromOnline = intent.getBooleanExtra("is_from_online", false);
        isFromOaps = intent.getBooleanExtra("is_from_oaps", false);
        sceneOpenDetail = intent.getStringExtra("key_scene_open_detail");
        fromTrialDialog = savedInstanceState == null && intent.getBooleanExtra("from_trial_dialog", false);
        requestRecommendsEnabled = intent.getBooleanExtra("request_recommends_enabled", true);

        pager = new ViewPager2(this);
        setContentView(pager);
        pagerAdapter = createPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(initialIndex, false);
        pagerAdapter.setPlayIndex(initialIndex);
        if (requestRecommendsEnabled) {
            pagerAdapter.requestRecommends();
        }
    }

    /** The page the screen opened on. */
    public final int getInitialIndex() {
        return initialIndex;
    }

    /** Whether the pager holds more than one page (recommended products were added). */
    public final boolean hasMultiplePages() {
        return pagerAdapter != null && pagerAdapter.getItemCount() > 1;
    }

    /** The page shown now, or -1 before the pager exists. */
    public final int getCurrentPos() {
        return pager == null ? -1 : pager.getCurrentItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            pagerAdapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pagerAdapter != null) {
            pagerAdapter.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        int position = getCurrentPos();
        if (position >= 0 && position < productList.size()) {
            outState.putParcelable("product_info", productList.get(position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pagerAdapter != null) {
            pagerAdapter.onCommentResult(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }
}
