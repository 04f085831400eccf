/*
 * Extends the playback controller with a compact portrait mode that swaps the repeat, enlarge,
 * seek and subtitle buttons for a volume toggle and an enlarge icon. The constructor finds these
 * extra views and routes their clicks through componentListener into onClick. onClick mutes or
 * unmutes, or forwards enlarge taps to the switch listener. setSwitchListener picks the compact or
 * full mode from whether the listener reports that it can switch.
 */
package com.nearme.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nearme.player.ui.show.R;

/**
 * 竖屏播放控制器，包含音量开关和放大按钮
 */
public class VerticalPlaybackControlView extends PlaybackControlView {
    private final View volumeView;
    private final ImageView volumeIcon;
    private final ImageView enlargeIcon;

    public VerticalPlaybackControlView(Context context) {
        this(context, null);
    }


    public VerticalPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // findViewById returns null for ids missing from the inflated layout, so click listeners
        // are attached only to views that exist.
        volumeIcon = (ImageView) findViewById(R.id.player_volume_icon_for_bucket);
        enlargeIcon = (ImageView) findViewById(R.id.player_enlarge_icon_for_bucket);
        volumeView = findViewById(R.id.player_volume_for_bucket);
        if (volumeView != null) {
            volumeView.setOnClickListener(componentListener);
        }
        if (enlargeIcon != null) {
            enlargeIcon.setOnClickListener(componentListener);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.exo_playback_control_view_bucket;
    }

    /**
     * Without an enlarge button only the listener is stored. With a listener, compact volume mode
     * is used unless it reports full screen (canSwitch); without one, compact mode is forced.
     */
    @Override
    public void setSwitchListener(AbsPlaybackControlView.SwitchListener listener) {
        this.switchListener = listener;
        if (enlargeBtn != null) {
            if (listener != null) {
                enlargeBtn.setVisibility(VISIBLE);
                if (listener.canSwitch()) {
                    setVolumeMode(false);
                } else {
                    setVolumeMode(true);
                }
                updateSwitchState(listener.canSwitch());
            } else {
                enlargeBtn.setVisibility(GONE);
                setVolumeMode(true);
            }
        }
    }

    /**
     * true shows the compact set (volume and enlarge icons) and hides the repeat, enlarge, seek
     * and subtitle buttons; false is the exact reverse. Repeat and enlarge buttons become
     * INVISIBLE rather than GONE, so they keep their space in the row.
     */
    public final void setVolumeMode(boolean isVolumeModeZero) {
        if (isVolumeModeZero) {
            repeatToggleButton.setVisibility(View.INVISIBLE);
            enlargeBtn.setVisibility(View.INVISIBLE);
            fastForwardButton.setVisibility(GONE);
            rewindButton.setVisibility(GONE);
            volumeIcon.setVisibility(VISIBLE);
            enlargeIcon.setVisibility(VISIBLE);
            subtitleButton.setVisibility(GONE);
        } else {
            repeatToggleButton.setVisibility(View.VISIBLE);
            enlargeBtn.setVisibility(View.VISIBLE);
            fastForwardButton.setVisibility(VISIBLE);
            rewindButton.setVisibility(VISIBLE);
            volumeIcon.setVisibility(GONE);
            enlargeIcon.setVisibility(GONE);
            subtitleButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        // Tapping the volume area flips between mute and unmute according to the isVolumeMuted
        // flag that those two methods maintain.
        if (volumeView == view) {
            preVolume = getVolume();
            if (isVolumeMuted) {
                unmute();
            } else {
                mute();
            }
        } else if (enlargeIcon == view) {
            // Enlarge taps are ignored while no switch listener is set.
            if (switchListener != null) {
                switchListener.onSwitch();
            }
        }
    }

    /**
     * Mutes the video.
     */
    @Override
    public final void mute() {
        // With no player nothing changes, so the flag and the disabled icons stay in step with the
        // player's real volume.
        if (player != null) {
            player.setVolume(0);
            volumelable.setEnabled(false);
            volumeIcon.setEnabled(false);
            isVolumeMuted = true;
        }
    }

    @Override
    public final void unmute() {
        preVolume = getVolume();
        // A volume of -1 from getVolume blocks unmuting; otherwise, with a player present, volume
        // is set to 1 and both volume views are enabled again.
        if (preVolume != -1.0F) {
            if (player != null) {
                player.setVolume(1);
                volumelable.setEnabled(true);
                volumeIcon.setEnabled(true);
                isVolumeMuted = false;
            }
        }
    }
}
