/*
 * Live wallpaper detail page that fills in the hooks of its base detail activity. initData sets
 * the layout. requestDetails hands the given info straight back to the callback without loading
 * anything. bindImageList replaces the shared picture list with the given URLs, pushes the list to
 * the image adapter and uses the first URL as the share picture.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.model.ProductDetailsInfo;

import java.util.List;

/**
 * Detail page for live wallpapers.
 */
public class LivepaperDetailActivity extends AbstractDetailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void onPreviewReturned() {

    }

    @Override
    protected final int getDisplayMode() {
        // Hiding the comment view is a side effect of this query, so it only happens for entries
        // that are not from online.
        if (isFromOnline) {
            return 0;
        }
        if (commentView != null) {
            commentView.setVisibility(View.GONE);
        }
        return 1;
    }

    @Override
    protected final void bindImageList(List<String> imageUrls) {
        super.bindImageList(imageUrls);
        picUrls.clear();
        if (imageUrls != null) {
            picUrls.addAll(imageUrls);
        }
        if (imageAdapter != null) {
            imageAdapter.updatePaths(picUrls);
        }
        // With an empty list the share picture is left as it was.
        if (picUrls.size() > 0) {
            bottomBarView.setSharePicUrl(picUrls.get(0));
        }
    }

    @Override
    protected final void requestDetails(final ProductDetailsInfo info,
                                        final DetailInfoCallback callback) {
        if (callback != null) {
            callback.onInfoReady(info);
        }
    }

    @Override
    protected final void initContentViews() {
    }

    @Override
    protected final void initData() {
        setContentView(R.layout.livepaper_detail_activity_layout);
    }
}
