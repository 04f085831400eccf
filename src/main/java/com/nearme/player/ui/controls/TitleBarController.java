/*
 * Owns the title bar shown over the player in full screen. The constructor inflates the layout and
 * tints the back icon white. attach() adds the bar to the player view's overlay frame at a height
 * of 54 dp and makes the overlay follow the playback controls' visibility. detach() undoes both,
 * and a click on the back button goes to the current BackClickListener.
 */
package com.nearme.player.ui.controls;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.player.ui.show.R;
import com.nearme.player.ui.util.PlayerUtils;
import com.nearme.player.ui.view.AbsPlaybackControlView;
import com.nearme.player.ui.view.VideoPlayerView;

public final class TitleBarController implements View.OnClickListener {
    public interface BackClickListener {
        void onBackClick();
    }

    private final Activity activity;
    private final VideoPlayerView videoView;
    private final View titleBar;
    private final TextView titleText;
    private BackClickListener backListener;

    public TitleBarController(Activity context, VideoPlayerView videoView) {
        activity = context;
        this.videoView = videoView;
        // Inflated with no parent, so its layout params come from attach().
        titleBar = LayoutInflater.from(activity).inflate(R.layout.video_player_title_layout, null);
        titleText = titleBar.findViewById(R.id.media_title);
        titleBar.findViewById(R.id.back_btn).setOnClickListener(this);
        final ImageView back = titleBar.findViewById(R.id.back);
        // mutate() gives this ImageView its own drawable copy, so the white tint does not change
        // other views that share the same drawable.
        final Drawable backIcon = back.getDrawable().mutate();
        backIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        back.setImageDrawable(backIcon);
    }

    public final void attach() {
        FrameLayout bar = videoView.playerView.getOverlayFrameLayout();
        // Skips the whole block when the bar already has a parent, so repeated attach calls
        // neither add it twice nor stack listeners; Android throws when adding a view that already
        // has a parent.
        if (null == titleBar.getParent()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    PlayerUtils.dpToPx(activity, 54.0F));
            bar.addView(titleBar, layoutParams);
            //设置playbackcontrolview显隐监听
            videoView.playerView.setControllerVisibilityListener(new AbsPlaybackControlView.VisibilityListener() {
                @Override
                public final void onVisibilityChange(int isVisible) {
                    // VISIBLE shows the overlay; INVISIBLE and GONE both hide it as GONE. The
                    // visibility is set only when it differs from the current one.
                    if (isVisible == View.VISIBLE) {
                        if (videoView.playerView.getOverlayFrameLayout().getVisibility() != View.VISIBLE) {
                            videoView.playerView.getOverlayFrameLayout().setVisibility(View.VISIBLE);
                        }
                    } else if (View.GONE != videoView.playerView.getOverlayFrameLayout().getVisibility()) {
                        videoView.playerView.getOverlayFrameLayout().setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    public final void detach() {
        FrameLayout bar = videoView.playerView.getOverlayFrameLayout();
        if (bar != null && titleBar != null) {
            bar.removeView(titleBar);
            // Clearing the listener stops control visibility changes from toggling the overlay
            // after the bar is gone.
            videoView.playerView.setControllerVisibilityListener(null);
        }
    }

    public final void setTitle(String title) {
        // A null or empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * InlinePlayerController sets a listener on entering full screen and passes null on leaving
     * it.
     */
    public final void setBackListener(BackClickListener listener) {
        this.backListener = listener;
    }

    @Override
    public final void onClick(View v) {
        // With no listener set, a back click does nothing.
        if (backListener != null) {
            backListener.onBackClick();
        }
    }

}
