/*
 * Drives a set of playback buttons, a seek bar and time labels from a Player. One
 * ComponentListener receives the clicks, the seek-bar drags and the player's events, and most
 * paths end in updateAll or one of its parts, which read the player afresh. Two runnables keep the
 * view moving. updateProgressAction refreshes the time and bar every second while the view is
 * visible and attached and the player is neither idle nor ended. hideAction is posted after the
 * show timeout and takes the controls down through show(). The locked flag set by pause() keeps
 * playback stopped across player changes and restarts until resume().
 */
package com.nearme.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nearme.player.PlaybackException;
import com.nearme.player.Player;
import com.nearme.player.Timeline;
import com.nearme.player.ui.playback.PauseReason;
import com.nearme.player.ui.playback.PlaybackController;
import com.nearme.player.ui.playback.StateListener;
import com.nearme.player.ui.show.R;
import com.nearme.player.ui.util.PlayerUtils;

import java.util.Locale;

/**
 * The playback controls: play/pause, rewind/fast forward, a seek bar with position and duration,
 * repeat, subtitles, volume and the full-screen switch.
 * <p>
 * As SimpleExoPlayerView calls them, hide() brings the controls up (they go again after the show
 * timeout) and show() takes them down.
 */
public class PlaybackControlView extends AbsPlaybackControlView {
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 2000;
    public static final int DEFAULT_REWIND_MS = 5000;
    public static final int DEFAULT_FAST_FORWARD_MS = 15000;
    /**
     * The seek bar counts in thousandths of the duration, whatever the video's length.
     */
    private static final int PROGRESS_BAR_MAX = 1000;
    /**
     * Period of the progress refresh loop.
     */
    private static final long PROGRESS_UPDATE_MS = 1000L;

    protected final ComponentListener componentListener;
    protected final View playButton;
    protected final View pauseButton;
    protected final View rewindButton;
    protected final View fastForwardButton;
    protected final ImageView repeatToggleButton;
    protected final ImageView enlargeBtn;
    protected final View subtitleButton;
    protected final View volumelable;
    protected final TextView positionView;
    protected final TextView durationView;
    protected final SeekBar progressBar;

    protected SwitchListener switchListener;
    /**
     * The level read before muting or unmuting, where -1 means no player was there to read.
     */
    protected float preVolume = -1.0F;
    /**
     * updatePlayPauseButton also reads this to keep the volume label's enabled state in step.
     */
    protected boolean isVolumeMuted;

    private VisibilityListener visibilityListener;
    private SeekDispatcher seekDispatcher;
    private PlaybackController playStatCallBack;
    private StateListener playControlCallback;
    private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
    private int rewindMs = DEFAULT_REWIND_MS;
    private int fastForwardMs = DEFAULT_FAST_FORWARD_MS;
    /**
     * Checked before either runnable is posted, so neither timer starts while detached.
     */
    private boolean attachedToWindow;
    /**
     * True while the user drags the thumb. During that time, progress updates leave the thumb and
     * the position text alone.
     */
    private boolean dragging;
    /**
     * Set by pause(), and cleared by resume() and by the play button.
     */
    private boolean locked;

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Named for its effect: show() takes the controls down.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view before the children are looked up. Any id missing from the
        // layout leaves its field null, and each use checks for that.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        componentListener = new ComponentListener();
        playButton = findViewById(R.id.player_play);
        pauseButton = findViewById(R.id.player_pause);
        rewindButton = findViewById(R.id.player_rew);
        fastForwardButton = findViewById(R.id.player_ffwd);
        repeatToggleButton = (ImageView) findViewById(R.id.player_repeat_toggle);
        enlargeBtn = (ImageView) findViewById(R.id.player_enlarge);
        subtitleButton = findViewById(R.id.player_subtitle);
        volumelable = findViewById(R.id.player_volume_label);
        positionView = (TextView) findViewById(R.id.player_position);
        durationView = (TextView) findViewById(R.id.player_duration);
        progressBar = (SeekBar) findViewById(R.id.player_progress);
        // Null entries are skipped, so a subclass layout may leave out any of these controls.
        for (View v : new View[]{playButton, pauseButton, rewindButton, fastForwardButton, repeatToggleButton,
                enlargeBtn, subtitleButton, volumelable}) {
            if (v != null) {
                v.setOnClickListener(componentListener);
            }
        }
        if (progressBar != null) {
            progressBar.setMax(PROGRESS_BAR_MAX);
            progressBar.setOnSeekBarChangeListener(componentListener);
        }
    }

    /**
     * The layout the controls are inflated from; subclasses give their own.
     */
    public int getLayoutId() {
        return R.layout.exo_playback_control_view;
    }

    @Override
    public void setPlayer(Player player) {
        // Returning on the same player keeps the listener from being added twice.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            // Detaches from the current player first so its events stop reaching this view.
            this.player.removeListener(componentListener);
        }
        super.setPlayer(player);
        if (player != null) {
            player.addListener(componentListener);
            // A locked view holds a new player paused as well.
            if (locked && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
        }
        updateAll();
    }

    /**
     * Brings the controls up; they go again after the show timeout.
     */
    @Override
    public void hide() {
        // Only a change of visibility notifies the listener and refreshes. An already visible view
        // just restarts its hide timer below.
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
            // Now that the view is visible, updateProgress may run, and this restarts the refresh
            // loop.
            updateAll();
        }
        // Each call pushes the hide back by a full timeout.
        hideAfterTimeout();
    }

    /**
     * Takes the controls down.
     */
    @Override
    public void show() {
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
            // The progress loop would end on its next run anyway, since updateProgress returns
            // early when hidden. Removing it here skips that run.
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
        }
    }

    @Override
    public void onReset() {
        // Clears a drag in progress so the refresh loop moves the thumb again.
        dragging = false;
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
        if (positionView != null) {
            positionView.setText(formatTime(0));
        }
        updateAll();
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
        if (enlargeBtn != null) {
            // The switch button only appears when there is a listener, and its state starts from
            // listener.canSwitch().
            enlargeBtn.setVisibility(listener != null ? VISIBLE : GONE);
            if (listener != null) {
                updateSwitchState(listener.canSwitch());
            }
        }
    }

    /**
     * The switch button shows the way back when in full screen.
     */
    public void updateSwitchState(boolean fullScreen) {
        if (enlargeBtn != null) {
            enlargeBtn.setSelected(fullScreen);
        }
    }

    @Override
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    @Override
    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    @Override
    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
        // An increment of zero or less disables the matching button.
        updateNavigation();
    }

    @Override
    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
        updateNavigation();
    }

    @Override
    public void setSeekDispatcher(SeekDispatcher seekDispatcher) {
        this.seekDispatcher = seekDispatcher;
    }

    /**
     * In landscape the duration keeps clear of the navigation bar.
     */
    @Override
    public void setDurationMargin(boolean hasMargin) {
        if (durationView != null && durationView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) durationView.getLayoutParams();
            // Nothing changes unless the layout params carry margins.
            lp.rightMargin = hasMargin ? PlayerUtils.getNavigationBarHeight(getContext()) : 0;
            durationView.setLayoutParams(lp);
        }
    }

    public void setPlayStatCallBack(PlaybackController callBack) {
        this.playStatCallBack = callBack;
    }

    public void setPlayControlCallback(StateListener callBack) {
        this.playControlCallback = callBack;
    }

    /**
     * Pauses and keeps playback paused, also when the player is set again or restarts, until
     * resume.
     */
    public void pause() {
        // Unlike the pause button, this sets locked, so later attempts to play are reversed in
        // onPlayerStateChanged and setPlayer.
        locked = true;
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
        updatePlayPauseButton();
    }

    public void resume() {
        locked = false;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        updatePlayPauseButton();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * The player's volume, or -1 without a player.
     */
    public float getVolume() {
        return player != null ? player.getVolume() : -1.0F;
    }

    public void mute() {
        if (player != null) {
            // Without a player nothing changes, isVolumeMuted included, so the next volume click
            // tries to mute again.
            player.setVolume(0);
            if (volumelable != null) {
                volumelable.setEnabled(false);
            }
            isVolumeMuted = true;
        }
    }

    public void unmute() {
        // Records the level before unmuting. Without a player this is -1 and nothing else happens.
        preVolume = getVolume();
        if (preVolume != -1.0F && player != null) {
            // Always returns to full volume 1, whatever preVolume holds.
            player.setVolume(1);
            if (volumelable != null) {
                volumelable.setEnabled(true);
            }
            isVolumeMuted = false;
        }
    }

    public void onClick(View view) {
        // Without a player every click is ignored, including the full-screen switch, and the hide
        // timer is not restarted.
        if (player == null) {
            return;
        }
        if (view == playButton) {
            // The play button also lifts a lock set by pause().
            locked = false;
            player.setPlayWhenReady(true);
            if (playStatCallBack != null) {
                playStatCallBack.resume();
            }
            if (playControlCallback != null) {
                playControlCallback.onStateChanged(true);
            }
        } else if (view == pauseButton) {
            // This does not set locked, so other calls can start playback again.
            player.setPlayWhenReady(false);
            if (playStatCallBack != null) {
                playStatCallBack.interrupt(PauseReason.CustomPause);
            }
            if (playControlCallback != null) {
                playControlCallback.onStateChanged(false);
            }
        } else if (view == rewindButton) {
            if (rewindMs > 0) {
                // Clamped at 0. For example, at 3000 ms a 5000 ms rewind seeks to 0.
                seekTo(Math.max(player.getCurrentPosition() - rewindMs, 0));
            }
        } else if (view == fastForwardButton) {
            long duration = player.getDuration();
            long target = player.getCurrentPosition() + fastForwardMs;
            if (fastForwardMs > 0) {
                // Clamped to the end only when the duration is known. With duration 110000, a
                // position of 100000 plus 15000 seeks to 110000. With a duration of 0 or less it
                // seeks to 115000, unclamped.
                seekTo(duration > 0 ? Math.min(target, duration) : target);
            }
        } else if (view == repeatToggleButton) {
            // Any mode other than off, such as repeat all, switches to off, and off switches to
            // repeat one.
            player.setRepeatMode(player.getRepeatMode() == Player.REPEAT_MODE_OFF
                    ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            updateRepeatModeButton();
        } else if (view == subtitleButton) {
            // Selected means the subtitles are hidden. They are looked up through the parent view,
            // so this needs a sibling view with that id.
            subtitleButton.setSelected(!subtitleButton.isSelected());
            View root = (View) getParent();
            View subtitles = root != null ? root.findViewById(R.id.player_subtitles) : null;
            if (subtitles != null) {
                subtitles.setVisibility(subtitleButton.isSelected() ? GONE : VISIBLE);
            }
        } else if (view == volumelable) {
            // Toggles on isVolumeMuted, which only changes when a player is present.
            if (isVolumeMuted) {
                unmute();
            } else {
                preVolume = getVolume();
                mute();
            }
        } else if (view == enlargeBtn) {
            if (switchListener != null) {
                switchListener.onSwitch();
            }
        }
        // Any click that reaches here keeps the controls up for another full timeout.
        hideAfterTimeout();
    }

    private void seekTo(long positionMs) {
        int windowIndex = player.getCurrentWindowIndex();
        // A dispatcher that returns true has handled the seek itself. Otherwise, or when there is
        // no dispatcher, the player seeks directly.
        if (seekDispatcher == null || !seekDispatcher.dispatchSeek(player, windowIndex, positionMs)) {
            player.seekTo(windowIndex, positionMs);
        }
        // Refreshes at once so the bar and labels show the target without waiting for the next
        // tick.
        updateProgress();
    }

    private void hideAfterTimeout() {
        // Removing first keeps at most one hide pending.
        removeCallbacks(hideAction);
        // A timeout of 0 or less keeps the controls up until show() is called.
        if (showTimeoutMs > 0 && attachedToWindow && isVisible()) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    private void updateAll() {
        updatePlayPauseButton();
        updateNavigation();
        updateRepeatModeButton();
        updateProgress();
    }

    private void updatePlayPauseButton() {
        // Exactly one of play and pause is visible, chosen by playWhenReady. That flag is also
        // true while buffering, so pause shows then too.
        boolean playing = player != null && player.getPlayWhenReady();
        if (playButton != null) {
            playButton.setVisibility(playing ? GONE : VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? VISIBLE : GONE);
        }
        if (volumelable != null) {
            volumelable.setEnabled(!isVolumeMuted);
        }
    }

    private void updateNavigation() {
        // Seeking needs a positive duration. A duration of 0 or less disables rewind, fast forward
        // and the bar.
        boolean enabled = player != null && player.getDuration() > 0;
        if (rewindButton != null) {
            rewindButton.setEnabled(enabled && rewindMs > 0);
        }
        if (fastForwardButton != null) {
            fastForwardButton.setEnabled(enabled && fastForwardMs > 0);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
    }

    private void updateRepeatModeButton() {
        if (repeatToggleButton != null) {
            repeatToggleButton.setSelected(player != null && player.getRepeatMode() != Player.REPEAT_MODE_OFF);
        }
    }

    private void updateProgress() {
        // Removing first keeps a single refresh loop, however many callers trigger it.
        removeCallbacks(updateProgressAction);
        // Returning here is what ends the loop when the view hides or detaches.
        if (!isVisible() || !attachedToWindow) {
            return;
        }
        // A negative duration counts as 0, which progressBarValue turns into a bar value of 0.
        long duration = player != null ? Math.max(player.getDuration(), 0) : 0;
        long position = player != null ? player.getCurrentPosition() : 0;
        long buffered = player != null ? player.getBufferedPosition() : 0;
        if (durationView != null) {
            durationView.setText(formatTime(duration));
        }
        // During a drag, the thumb and position text follow the finger while the buffered bar
        // still updates.
        if (positionView != null && !dragging) {
            positionView.setText(formatTime(position));
        }
        if (progressBar != null) {
            if (!dragging) {
                progressBar.setProgress(progressBarValue(position, duration));
            }
            progressBar.setSecondaryProgress(progressBarValue(buffered, duration));
        }
        int state = player != null ? player.getPlaybackState() : Player.STATE_IDLE;
        // Idle and ended are the only states that get no repost, and any other state refreshes
        // again after 1000 ms. Without a player, the state counts as idle.
        if (state != Player.STATE_IDLE && state != Player.STATE_ENDED) {
            postDelayed(updateProgressAction, PROGRESS_UPDATE_MS);
        }
    }

    private static int progressBarValue(long positionMs, long durationMs) {
        // Multiplies in long before dividing, so long positions do not overflow. For example,
        // 30000 ms of 120000 ms gives 30000*1000/120000 = 250.
        return durationMs <= 0 ? 0 : (int) (positionMs * PROGRESS_BAR_MAX / durationMs);
    }

    private static long positionValue(int progress, long durationMs) {
        // The inverse of progressBarValue: 250 of 120000 ms gives 30000 ms.
        return durationMs <= 0 ? 0 : durationMs * progress / PROGRESS_BAR_MAX;
    }

    private static String formatTime(long timeMs) {
        // Negative times show as zero, and any part below a second is dropped.
        long totalSeconds = Math.max(timeMs, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Hours appear only when non-zero: 3725000 ms gives 1:02:05, while 65000 ms gives 01:05.
        // Locale.US keeps the digits ASCII.
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be set before the two calls below, since both check it.
        attachedToWindow = true;
        hideAfterTimeout();
        updateAll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // Stops both loops, and onAttachedToWindow starts them again.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    protected final class ComponentListener implements Player.EventListener, SeekBar.OnSeekBarChangeListener,
            View.OnClickListener {

        @Override
        public void onClick(View view) {
            PlaybackControlView.this.onClick(view);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the controls up for the whole drag, and onStopTrackingTouch posts the hide
            // again.
            removeCallbacks(hideAction);
            dragging = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && positionView != null && player != null) {
                // Only the label follows the thumb here. The player seeks once, when the drag
                // ends.
                positionView.setText(formatTime(positionValue(progress, player.getDuration())));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Cleared before seekTo so that its refresh moves the thumb and label again.
            dragging = false;
            if (player != null) {
                seekTo(positionValue(seekBar.getProgress(), player.getDuration()));
            }
            hideAfterTimeout();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Reverses any attempt to play while locked and skips the refresh.
            if (locked && playWhenReady && player != null) {
                player.setPlayWhenReady(false);
                return;
            }
            updatePlayPauseButton();
            updateProgress();
        }

        @Override
        public void onTimelineChanged(Timeline timeline) {
            updateNavigation();
            updateProgress();
        }

        @Override
        public void onPositionDiscontinuity() {
            updateProgress();
        }

        @Override
        public void onSeekProcessed() {
            updateProgress();
        }

        @Override
        public void onLoadingStarted() {
        }

        @Override
        public void onLoadingFinished() {
            updateProgress();
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            updatePlayPauseButton();
        }

        @Override
        public void onRenderedFirstFrame() {
        }
    }
}
