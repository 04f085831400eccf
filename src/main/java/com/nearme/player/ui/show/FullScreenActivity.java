/*
 * Plays the video whose URL comes in the launching intent, in a full-screen activity that starts
 * in landscape. onCreate reads the "url", "cacheKey" and "title" extras, attaches a
 * TitleBarController and prepares PlaybackParams from PlayerUtils.buildPlayerConfig. onResume
 * plays those params through the shared VideoPlayerManager, onPause saves the position and resets
 * the manager, and onDestroy destroys it. The inner listener closes the activity when playback
 * ends and turns the screen to portrait for a tall video.
 */
package com.nearme.player.ui.show;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nearme.common.util.DeviceUtil;
import com.nearme.player.Player;
import com.nearme.player.ui.controls.EmptyPlayerListener;
import com.nearme.player.ui.controls.PlaybackParams;
import com.nearme.player.ui.controls.TitleBarController;
import com.nearme.player.ui.controls.VideoPlayerManager;
import com.nearme.player.ui.util.PlayerUtils;
import com.nearme.player.ui.view.VideoPlayerView;

public class FullScreenActivity extends Activity {
    /**
     * Holds the orientation this activity last requested. onResume applies it again, so a switch
     * to portrait made by FullScreenListener survives a pause and resume.
     */
    private int orientationFlag;
    private VideoPlayerManager playbackHelper;
    private TitleBarController controller;
    private VideoPlayerView videoView;
    private PlaybackParams playController;
    private String url;
    private String cacheKey;
    private String title;
    /**
     * Stays 0 in this class, so buildPlayerConfig always receives a start position of 0.
     */
    private long startPosition = 0l;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_layout);
        // A request is made only when the current orientation differs, which avoids a needless
        // configuration change.
        orientationFlag = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (getRequestedOrientation() != orientationFlag) {
            setRequestedOrientation(orientationFlag);
        }

        videoView = findViewById(R.id.full_video_view);
        videoView.isPlaying = true;
        videoView.setControlDurationMargin(false);
        controller = new TitleBarController(this, videoView);
        controller.attach();
        controller.setBackListener(new FinishListener(this));

        url = getIntent().getStringExtra("url");
        // finish() only schedules the close, so the setup below still runs. cacheKey falls back to
        // the URL and the title falls back to the default string.
        if(TextUtils.isEmpty(url)) {
            finish();
        }
        cacheKey = getIntent().getStringExtra("cacheKey");
        if(TextUtils.isEmpty(cacheKey)) {
            cacheKey = url;
        }
        title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)) {
          title = getString(R.string.title_play_video);
        }
        controller.setTitle(title);
        playbackHelper = VideoPlayerManager.getInstance(this);
        //detect orientation
        playController = new PlaybackParams(videoView, PlayerUtils.buildPlayerConfig(url,startPosition),
                new FullScreenListener());

        // Lays the content out behind the status and navigation bars so the video can use the
        // whole screen; the stable flag keeps the insets fixed when the bars are shown or hidden.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        applyNavigationStyle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != orientationFlag) {
            setRequestedOrientation(orientationFlag);
        }
        // Playback starts here rather than in onCreate, so it begins again each time the activity
        // returns to the foreground after onPause has reset the manager.
        playbackHelper.play(playController);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before reset, while the manager still holds the current playback.
        playbackHelper.savePosition();
        playbackHelper.reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playbackHelper != null) {
            playbackHelper.destroy();
        }
    }

    /**
     * Runs only on Lollipop or later, where Window.setNavigationBarColor exists, and only when
     * DeviceUtil.isBrandOsV3() returns true. SwitchFullActivity calls it as well.
     */
    public static void applyNavigationStyle(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && DeviceUtil.isBrandOsV3()) {
            // draw the navigation bar background in a translucent dark color
            setTransparentNavigationBar(activity);
        }
    }

    private static void setTransparentNavigationBar(final Activity activity) {
        Window window = activity.getWindow();
        // The window draws the color passed to setNavigationBarColor only when this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor((int) 0xB3000000L);
    }

    private final class FullScreenListener extends EmptyPlayerListener {
        @Override
        public final void onStateChanged(final boolean playWhenReady, final int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                finish();
            }
        }

        @Override
        public final void onPlayerViewChanged(final VideoPlayerView playerView) {
            if (playerView != null) {
                final float videoWidth = playerView.playerView.getContentFrameWidth();
                final float videoHeight = playerView.playerView.getContentFrameHeight();
                final float viewWidth = playerView.getWidth();
                final float viewHeight = playerView.getHeight();
                // The positive-size guard avoids dividing by zero before a frame size is known. In
                // a 1920x1080 view, a 600x1000 frame gives 1920/1000 = 1.92 and 1080/600 = 1.8,
                // both above 1.15, so the screen turns. A 1920x1080 frame gives 1080/1920 = 0.56
                // and stays landscape.
                if (videoWidth > 0f && videoHeight > 0f &&
                        viewWidth / videoHeight > 1.15f
                        && viewHeight / videoWidth > 1.15f) {
                    if (videoView != null) {
                        videoView.setPortrait(true);
                    }
                    // Turns at most once, only while the flag is still landscape and matches the
                    // requested orientation. Updating the flag makes onResume keep portrait.
                    if (orientationFlag == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        if (getRequestedOrientation() == orientationFlag) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            orientationFlag = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        }
                    }
                }

            }

        }

        @Override
        public final void onSwitchSource() {
            videoView.showLoading(false);
        }
    }
}
