/*
 * Page holder for a live wallpaper video page: it reports page type 12 and its own layout. On
 * binding it sets the only-live-wallpaper switch state and mutes playback, and startPlayer only
 * mutes. When the page the activity opened on loses selection, it calls setGotItVisible(true) on
 * the page view, but only while the swipe notice is not yet recorded as shown.
 */
package com.nearme.themespace.ui;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.VideoDetailActivity;
import com.nearme.themespace.ring.VideoPageHolder;
import com.nearme.themespace.util.DeviceUtil2;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

/**
 * 视频页面的holder类
 */
public class LiveWallpaperPageHolder extends VideoPageHolder {
    @Override
    protected final int getPageType() {
        return 12;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.live_wp_page_layout;
    }

    @Override
    protected final void bindProductData(PublishProductItemDto productItemDto) {
        // Sets the switch state in the holder before passing it to the page view.
        switchState = VideoPageHolder.SWITCH_STATE.ONLY_LIVE_WP;
        if (null != videoPageView) {
            videoPageView.onSwitchState("0", switchState);
        }
        if (null != videoPlayer) {
            videoPlayer.setVolume(0f);
        }
    }

    @Override
    public final void startPlayer() {
        if (null != videoPlayer) {
            videoPlayer.setVolume(0f);
        }
    }

    @Override
    public final void onUnSelected() {
        super.onUnSelected();
        if (getActivity() instanceof VideoDetailActivity) {
            VideoDetailActivity videoDetailActivity = (VideoDetailActivity) getActivity();
            // Only the page at the activity's initial index triggers the notice handling.
            if (videoDetailActivity.getInitialIndex() == getPosition()) {
                if (!DeviceUtil2.isLiveWpSwipeNoticeShown(ThemeApp.instance)) {
                    if (null != videoPageView) {
                        videoPageView.setGotItVisible(true);
                    }
                }
            }
        }

    }
}
