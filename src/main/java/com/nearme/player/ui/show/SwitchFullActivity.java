/*
 * Moves playback held by the shared VideoPlayerManager into this activity's full-screen view.
 * onCreate gives switchSource new PlaybackParams bound to this view and to SwitchPlaybackListener,
 * then keeps the params that switchSource returns. onDestroy passes those params back to
 * switchSource and calls onReset on their listener. While the activity lives, end of playback and
 * source switches are forwarded to that listener before the activity closes. onPause pauses the
 * player, and onResume restarts it only if it was playing.
 */
package com.nearme.player.ui.show;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.nearme.player.Player;
import com.nearme.player.ui.controls.EmptyPlayerListener;
import com.nearme.player.ui.controls.PlaybackParams;
import com.nearme.player.ui.controls.TitleBarController;
import com.nearme.player.ui.controls.VideoPlayerManager;
import com.nearme.player.ui.util.PlayerUtils;
import com.nearme.player.ui.view.VideoPlayerView;

public class SwitchFullActivity extends Activity {
    private int orientationFlag;
    private VideoPlayerManager playbackHelper;
    /**
     * The manager's player view at creation time. When it is present, onPlayerViewChanged measures
     * it instead of the view the callback reports.
     */
    private VideoPlayerView overrideView;
    private PlaybackParams playController;
    private VideoPlayerView videoView;
    private TitleBarController controller;
    private String title;
    /**
     * Set in onPause only if the player was playing, so onResume restarts playback only in that
     * case and a paused video stays paused.
     */
    private boolean resumePending = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_layout);
        orientationFlag = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (getRequestedOrientation() != orientationFlag) {
            setRequestedOrientation(orientationFlag);
        }

        title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)) {
            title = getString(R.string.title_play_video);
        }
        videoView = findViewById(R.id.full_video_view);
        controller = new TitleBarController(this, videoView);
        controller.attach();
        controller.setBackListener(new SwitchFinishListener(this));
        videoView.setSwitchListener(new SwitchControlListener(this));
        controller.setTitle(title);

        playbackHelper = VideoPlayerManager.getInstance(this);
        videoView.isPlaying = true;
        overrideView = playbackHelper.getPlayerView();
        playController = new PlaybackParams();
        playController.setVideoView(videoView);
        playController.setListener(new SwitchPlaybackListener());
        // From here on, playController holds whatever switchSource returned rather than the params
        // built above, and the forwarding calls below use that object's listener.
        playController = playbackHelper.switchSource(playController);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        FullScreenActivity.applyNavigationStyle(this);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Back is handled on key up by finishing, which runs onDestroy and returns the params;
        // returning true consumes the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != orientationFlag) {
            setRequestedOrientation(orientationFlag);
        }
        if (resumePending) {
            resumePending = false;
            playbackHelper.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is read before setPlayWhenReady(false) changes the player state.
        resumePending = playbackHelper.isPlaying();
        playbackHelper.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Order matters here. switchSource receives the params first, then their listener gets
        // onReset. Nulling playController afterwards stops the inner listener from forwarding any
        // later event.
        playbackHelper.switchSource(playController);
        if(playController != null) {
          playController.getListener().onReset();
        }
        playController = null;
    }

    private final class SwitchPlaybackListener extends EmptyPlayerListener {
        @Override
        public final void onStateChanged(final boolean playWhenReady, final int playbackState) {
            // On STATE_ENDED the event goes to the held params' listener before the activity
            // closes, so that listener also sees the end.
            if (playbackState == Player.STATE_ENDED) {
                if (playController != null) {
                  playController.getListener().onStateChanged(playWhenReady, playbackState);
                }
                finish();
            }
        }

        @Override
        public final void onPlayerViewChanged(final VideoPlayerView playerView) {
            // Prefers overrideView; when both views are null nothing is changed.
            final VideoPlayerView current = overrideView != null ? overrideView : playerView;
            if (current != null) {
                final float videoWidth = current.playerView.getContentFrameWidth();
                final float videoHeight = current.playerView.getContentFrameHeight();
                final float viewWidth = current.getWidth();
                final float viewHeight = current.getHeight();
                if(orientationFlag == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    final DisplayMetrics metrics = getResources().getDisplayMetrics();
                    float width = metrics.widthPixels;
                    float height = metrics.heightPixels;
                    // Width becomes the screen's short side and height the long side; a 2340x1080
                    // display gives width 1080 and height 2340.
                    if(metrics.widthPixels > metrics.heightPixels) {
                        width = metrics.heightPixels;
                        height = metrics.widthPixels;
                    }
                    // view fills the screen and the video already fits one side of it
                    if(viewWidth == width && viewHeight == height
                            && ((videoWidth == width && videoHeight < height)
                            || (videoWidth < width && videoHeight == height))) {
                        // Example: a 1080x2340 view showing a 1080x600 frame matches the full
                        // width with less than full height, so the method leaves orientation and
                        // margins untouched.
                        return;
                    }

                }
                // Uses the same tallness test as FullScreenActivity: with a 1920x1080 view, a
                // 600x1000 frame gives ratios of 1.92 and 1.8, both above 1.15.
                if (videoWidth > 0f && videoHeight > 0f &&
                        viewWidth / videoHeight > 1.15f
                        && viewHeight / videoWidth > 1.15f) {
                    if (videoView != null) {
                        videoView.setPortrait(true);
                    }
                    if (orientationFlag == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        if (getRequestedOrientation() == orientationFlag) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            orientationFlag = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        }
                    }
                    // The duration margin is changed only on devices with a navigation bar: true
                    // for a tall video and false otherwise. Without a bar it is left as it was.
                    if(PlayerUtils.hasNavigationBar(SwitchFullActivity.this)) {
                        videoView.setControlDurationMargin(true);
                    }
                }
                else {
                    if(PlayerUtils.hasNavigationBar(SwitchFullActivity.this)) {
                        videoView.setControlDurationMargin(false);
                    }
                }
            }
        }

        @Override
        public final void onSwitchSource() {
            // Forwards the source switch to the held params' listener, then closes the activity.
            if (playController != null) {
              playController.getListener().onSwitchSource();
            }
            finish();
        }
    }
}
