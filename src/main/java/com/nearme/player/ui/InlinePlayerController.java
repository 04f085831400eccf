/*
 * Shows a video inside a container supplied by the caller and switches it to and from full screen.
 * setContainer, setUrl and the optional setters run before play(). On API levels below 18, play()
 * hands the URL to an activity. Otherwise it builds a fresh VideoPlayerView and title bar in the
 * container and passes a PlaybackParams to the shared VideoPlayerManager. The anonymous
 * EmptyPlayerListener made in play() updates the playing, launching and attached flags, then
 * forwards each event to the listener set by setEventCallback. Full-screen switches come from the
 * view's switch listener and act only once attached is true.
 */
package com.nearme.player.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.player.Player;
import com.nearme.player.ui.controls.EmptyPlayerListener;
import com.nearme.player.ui.controls.PlaybackParams;
import com.nearme.player.ui.controls.PlayerConfig;
import com.nearme.player.ui.controls.TitleBarController;
import com.nearme.player.ui.controls.VideoPlayerManager;
import com.nearme.player.ui.playback.PlaybackCallback;
import com.nearme.player.ui.playback.PlaybackController;
import com.nearme.player.ui.playback.Readiness;
import com.nearme.player.ui.playback.StateListener;
import com.nearme.player.ui.show.FullScreenActivity;
import com.nearme.player.ui.show.FullScreenSwitcher;
import com.nearme.player.ui.show.FullscreenCallback;
import com.nearme.player.ui.util.PlayerUtils;
import com.nearme.player.ui.view.AbsPlaybackControlView;
import com.nearme.player.ui.view.VideoPlayerView;

public final class InlinePlayerController {
    Context context;
    ViewGroup container;//播放器所在的容器，所有播放界面组件都添加在这个容器里

    VideoPlayerManager player;
    VideoPlayerView videoView;//播放器的主视图
    TitleBarController titleBar;//全屏时的标题栏
    FullscreenCallback fullScreenConfig;

    EmptyPlayerListener listener;

    private PlayerConfig config;
    private PlaybackCallback statCallback;

    boolean playing = false;//调用play后为true，播放结束或切源后为false
    boolean attached = false;//播放容器是否已经加载到视图内
    /**
     * Set when an external activity is started, inverted by every full-screen toggle, and cleared
     * by reset, end of playback and source switch.
     */
    boolean launching = false;
    /**
     * Applied to each VideoPlayerView that play() creates; setFitMode sets it to 3.
     */
    private int resizeMode;
    private boolean rectBackground;
    /**
     * Passed to PlaybackParams.setLooping, so it controls looping, not autostart.
     */
    private boolean autoPlay = false;
    /**
     * Readiness gate handed to each PlaybackParams in play(); may be null.
     */
    private Readiness playCheck;

    public InlinePlayerController(Context context) {
        this.context = context;
    }

    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    public final void setFullScreenConfig(FullscreenCallback fullScreenConfig) {
        this.fullScreenConfig = fullScreenConfig;
    }

    /**
     * Replaces the config with one for url starting at position 0; nothing plays until play() is
     * called.
     */
    public final void setUrl(final String url) {
        String vt = "0";
        String type = null;
        if (vt.equals(type)) {
            config = PlayerUtils.buildPlayerConfig(url, 0L);
        } else {
            config = PlayerUtils.buildPlayerConfig(url, 0L);
        }
    }

    /**
     * The play argument becomes playWhenReady for the new session. A null container makes the call
     * a no-op, while a null config still leaves the container visible.
     */
    public final void play(boolean play) {
        if (container == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        if (config == null) {
            return;
        }

        int verSDK = Build.VERSION.SDK_INT;


        // Below API 18 no inline player is built: the URL goes to an activity and the method
        // returns. An empty URL stops here with launching unchanged.
        if (verSDK < 18) {
            Context ctx = context;
            String url = config.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            launching = true;
            Intent intent = new Intent();
            if (DeviceUtil.getOSIntVersion() < 16) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                intent.setClass(ctx, FullScreenActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context and throws without it.
            if (!(ctx instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                launching = false;
            }
            return;
        }
        if (config == null) {
            return;
        }
        // Each play() discards the previous views and builds a new VideoPlayerView that carries
        // the stored resize mode and background flag.
        container.removeAllViews();
        videoView = new VideoPlayerView(context);
        videoView.setVideoResizeMode(resizeMode);
        videoView.setRectBg(rectBackground);
        container.addView(videoView);
        videoView.setVisibility(View.GONE);
        if (videoView != null) {
            videoView.setSwitchListener(new FullScreenSwitchListener(false));
        }
        // The context must be an Activity on this path; any other Context makes this cast throw
        // ClassCastException.
        titleBar = new TitleBarController((Activity) context, videoView);

        // The manager is fetched once per controller and destroyed before each new session, so any
        // earlier playback it held ends here.
        if (player == null) {
            player = VideoPlayerManager.getInstance(context);
        }
        player.destroy();


        PlaybackParams playParams = new PlaybackParams(videoView, config, new EmptyPlayerListener() {
            @Override
            public final void onReset() {
                launching = false;
                if (listener != null) {
                    listener.onReset();
                }
            }

            @Override
            public final void onPlayerViewChanged(VideoPlayerView videoView) {
                // attached gates FullScreenSwitchListener.onSwitch, so full-screen switching works
                // only after this callback.
                attached = true;
                InlinePlayerController.this.videoView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onPlayerViewChanged(videoView);
                }
            }

            @Override
            public final void onStateChanged(boolean playWhenReady, int playbackState) {
                // state 4: exit fullscreen and reset the player
                if (playbackState == Player.STATE_ENDED) {
                    FullScreenSwitcher.obtain(AppUtil.getAppContext()).exitFullScreen(fullScreenConfig);
                    playing = false;
                    launching = false;
                    attached = false;
                    // The reset waits 50 ms. It is skipped if play() ran in the meantime and set
                    // playing back to true, so a quick replay is not torn down. new Handler()
                    // binds to the calling thread's Looper.
                    Handler showHandler = new Handler();
                    showHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!playing) {
                                player.reset();
                            }
                        }
                    }, 50L);
                }
                if (listener != null) {
                    listener.onStateChanged(playWhenReady, playbackState);
                }
            }

            @Override
            public final void onSwitchSource() {
                // INVISIBLE hides the view but keeps its layout space; all three flags are
                // cleared.
                videoView.setVisibility(View.INVISIBLE);
                launching = false;
                playing = false;
                attached = false;
                if (listener != null) {
                    listener.onSwitchSource();
                }
            }

            @Override
            public final void onPlayEnd() {
                if (listener != null) {
                    listener.onPlayEnd();
                }
            }
        });
        // playing is set before player.play, so a delayed reset still pending from an earlier end
        // of playback sees it and skips.
        playing = true;
        videoView.setVisibility(View.VISIBLE);
        videoView.showLoading(false);
        // Stats are wired only when setStatCallback ran before play(); one PlaybackController
        // serves both the manager and the view.
        if (statCallback != null) {
            PlaybackController videoPlayer = new PlaybackController(statCallback);
            player.setUiCallback(videoPlayer);
            videoView.setPlayStatCallBack(videoPlayer);
        }

        playParams.setPlayWhenReady(play);
        playParams.setPlayCheck(playCheck);
        playParams.setLooping(autoPlay);
        player.play(playParams);
    }

    /**
     * Applies mode 3 to the current view, if any, and stores it for views built by later play()
     * calls.
     */
    public final void setFitMode() {
        if (videoView != null) {
            videoView.setVideoResizeMode(3);
        }
        resizeMode = 3;
    }

    public final void pause() {
        if (player != null) {
            player.pausePlayback();
        }
    }

    public final void stop() {
        if (player != null) {
            player.resumePlayerView();
        }
    }

    /**
     * Reports the manager's ready state, not whether play() was called; hasStarted gives the
     * latter.
     */
    public final boolean isPlaying() {
        if (player != null) {
            return player.isPlayerReady();
        }
        return false;
    }

    public final void release() {
        if (player != null) {
            player.autoPause();
        }
    }

    public final void destroy() {
        if (player != null) {
            player.autoResume();
        }
    }

    /**
     * True when no manager has been fetched yet, or when the manager reports itself released.
     */
    public final boolean isIdle() {
        return player == null || player.isReleased();
    }

    public final boolean hasStarted() {
        return playing;
    }

    /**
     * Destroys any session the manager holds; does nothing before the first play().
     */
    public final void init() {
        if (player != null) {
            player.destroy();
        }
    }

    /**
     * Returns an empty string, not null, before the first play().
     */
    public final String getCurrentUrl() {
        if (player != null) {
            return player.getUrl();
        }
        return "";
    }

    public final void setEventCallback(EmptyPlayerListener listener) {
        this.listener = listener;
    }

    public final void setPlayCheck(Readiness playCheck) {
        this.playCheck = playCheck;
    }

    public final void setStatCallback(PlaybackCallback statCallback) {
        this.statCallback = statCallback;
    }

    /**
     * Takes effect only after play() has fetched the manager; earlier calls are dropped.
     */
    public final void setStateListener(StateListener stateListener) {
        if (player != null) {
            player.setPlayControlCallback(stateListener);
        }
    }

    public final VideoPlayerManager getPlayer() {
        return player;
    }

    /**
     * Needs a title bar, a context and a fullscreen callback, which exist only after play() and
     * setFullScreenConfig. Entering installs a back listener that calls this method again, so back
     * leaves full screen, and leaving removes it. The switch listener is replaced each time so
     * that canSwitch tracks the new state.
     */
    private void toggleFullScreen() {
        if (titleBar == null) {
            return;
        }
        Context ctx = context;
        if (ctx == null || fullScreenConfig == null) {
            return;
        }
        if (!(ctx instanceof Activity) && videoView != null) {
            return;
        }

        if (!fullScreenConfig.isFullscreen()) {
            titleBar.setBackListener(new TitleBarController.BackClickListener() {
                @Override
                public final void onBackClick() {
                    toggleFullScreen();
                }
            });
            videoView.setSwitchListener(new FullScreenSwitchListener(true));
            FullScreenSwitcher.obtain(AppUtil.getAppContext()).enterFullScreen((Activity) ctx, fullScreenConfig, container, titleBar, videoView);
        } else {
            videoView.setSwitchListener(new FullScreenSwitchListener(false));
            titleBar.setBackListener(null);
            FullScreenSwitcher.obtain(AppUtil.getAppContext()).exitFullScreen(fullScreenConfig);
        }
        // launching is inverted on every toggle, not set from the new state.
        launching = !launching;

    }

    /**
     * fullScreen is fixed per instance: play() installs a false one, and toggleFullScreen swaps in
     * true on entry and false on exit.
     */
    final class FullScreenSwitchListener implements AbsPlaybackControlView.SwitchListener {
        boolean fullScreen = false;

        public FullScreenSwitchListener(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }

        @Override
        public final void onSwitch() {
            // Ignored until onPlayerViewChanged sets attached, and ignored again after end of
            // playback or a source switch clears it.
            if (attached) {
                toggleFullScreen();
            }
        }

        @Override
        public final boolean canSwitch() {
            return fullScreen;
        }
    }

}
