/*
 * A FrameLayout that inflates a player layout, creates a SurfaceView or TextureView for video
 * inside an aspect-ratio frame, and puts a playback control view in place of a layout placeholder.
 * setPlayer binds an IMediaPlayer to that surface, releasing the previous one, and hands it to the
 * control view. Touch and trackball events then show or hide the controls through
 * updateController. Video size callbacks keep the frame's aspect ratio matched to the stream.
 * Mute, stat and control callbacks reach the controller only when it is a PlaybackControlView.
 */
package com.nearme.player.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.heytap.tblplayer.IMediaPlayer;
import com.nearme.common.util.AppUtil;
import com.nearme.platform.cache.util.LogUtil;
import com.nearme.player.ui.manager.PlayerManager;
import com.nearme.player.ui.show.R;
import com.nearme.player.ui.stat.PlayControlCallback;
import com.nearme.player.ui.stat.PlayStatCallBack;

/**
 * 播放器控件，封装视频画面与播放控制视图
 */
@TargetApi(16)
public final class TBLPlayerView extends FrameLayout {

    private static final String TAG = "TBLPlayerView";
    private final View playContent;
    private final View videoSurface;
    private final View shutter;
    private final FrameLayout overlayFrame;
    private final FrameLayout notifyOverlayFrame;
    private final AspectRatioFrameLayout contentFrame;
    private final SubtitleView subtitleView;
    private final ImageView artwork;
    /**
     * One listener instance serves every player: setPlayer adds it to each new player and clears
     * it from the old one.
     */
    private final VideoSizeChangedListener videoSizeListener;
    private IMediaPlayer player;

    /**
     * Starts true only when requested by attribute and a control view was built; setUseController
     * can change it later.
     */
    private boolean useController;
    private boolean artworkShown;
    private Bitmap defaultArtwork;
    private int controllerShowTimeoutMs;
    private AbsPlaybackControlView controlView;
    private PlayerManager.PlayerChangedListener playerListener;
    /**
     * Set when an ACTION_DOWN hides visible controls, so the matching ACTION_UP does not reshow
     * them at once.
     */
    private boolean touchHandled = false;
    /**
     * When set, updateController gives the control view the rectangular background again each time
     * it shows it.
     */
    private boolean rectBg = false;

    /**
     * Handed to the control view in setPlayer; on code 701 it hides the shutter, and it returns
     * false for every code.
     */
    private InfoListener infoListener = new InfoListener() {
        @Override
        public boolean onInfo(int infoCode) {
            // 701 对应开始缓冲
            if (infoCode == 701 && shutter != null) {
                shutter.setVisibility(INVISIBLE);
            }
            return false;
        }
    };

    public TBLPlayerView(Context context) {
        this(context, null);
    }

    public TBLPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBLPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These defaults hold when attrs is null or an attribute is absent: surface type 1
        // (SurfaceView), resize mode 0 and a 2000 ms controller timeout.
        int playerLayoutId = R.layout.exo_simple_player_view;
        boolean useArtwork = true;
        int defaultArtworkId = 0;
        boolean useController = true;
        int surfaceType = 1;
        int resizeMode = 0;
        int controllerShowTimeoutMs = 2000;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TBLPlayerView, 0, 0);
            // The TypedArray is recycled in finally, so it is returned even if a lookup throws.
            try {
                playerLayoutId = a.getResourceId(R.styleable.TBLPlayerView_player_layout_id, playerLayoutId);
                useArtwork = a.getBoolean(R.styleable.TBLPlayerView_use_artwork, useArtwork);
                defaultArtworkId = a.getResourceId(R.styleable.TBLPlayerView_default_artwork, defaultArtworkId);
                useController = a.getBoolean(R.styleable.TBLPlayerView_use_controller, useController);
                surfaceType = a.getInt(R.styleable.TBLPlayerView_surface_type, surfaceType);
                resizeMode = a.getInt(R.styleable.TBLPlayerView_resize_mode, resizeMode);
                controllerShowTimeoutMs = a.getInt(R.styleable.TBLPlayerView_show_timeout, controllerShowTimeoutMs);
            } finally {
                a.recycle();
            }
        }
        // Inflation must precede every findViewById below; each lookup can return null for a
        // custom layout, hence the null checks.
        LayoutInflater.from(context).inflate(playerLayoutId, this);
        videoSizeListener = new VideoSizeChangedListener();
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        contentFrame = (AspectRatioFrameLayout) findViewById(R.id.player_content_frame);
        if (contentFrame != null) {
            contentFrame.setResizeMode(resizeMode);
        }

        // Content frame.
        playContent = findViewById(R.id.player_content);
        shutter = findViewById(R.id.player_shutter);

        // Video surface.
        if (contentFrame != null && surfaceType != 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoSurface = surfaceType == 2
                    ? new TextureView(context) : new SurfaceView(context);
            videoSurface.setLayoutParams(params);
            contentFrame.addView(videoSurface, 0);
        } else {
            videoSurface = null;
        }

        // Overlay frame layout.
        overlayFrame = (FrameLayout) findViewById(R.id.player_overlay);
        notifyOverlayFrame = (FrameLayout) findViewById(R.id.player_notify_overlay);

        // Artwork view.
        artwork = (ImageView) findViewById(R.id.player_artwork);
        // Artwork counts as shown only if requested and present in the layout; defaultArtwork is
        // decoded only for a nonzero resource id and otherwise stays null.
        artworkShown = useArtwork && artwork != null;
        if (defaultArtworkId != 0) {
            defaultArtwork = BitmapFactory.decodeResource(context.getResources(), defaultArtworkId);
        }

        // Subtitle view.
        subtitleView = (SubtitleView) findViewById(R.id.player_subtitles);
        if (subtitleView != null) {
            subtitleView.applyDefaultStyle();
            subtitleView.applyDefaultTextSize();
        }

        // Playback control view.
        View controllerPlaceholder = findViewById(R.id.player_controller_placeholder);
        // The placeholder's layout params and child index are reused, so the new
        // PlaybackControlView takes exactly its slot in the parent.
        if (controllerPlaceholder != null) {
            controlView = new PlaybackControlView(context, attrs);
            controlView.setLayoutParams(controllerPlaceholder.getLayoutParams());
            ViewGroup parent = ((ViewGroup) controllerPlaceholder.getParent());
            int controllerIndex = parent.indexOfChild(controllerPlaceholder);
            parent.removeView(controllerPlaceholder);
            parent.addView(controlView, controllerIndex);
        } else {
            controlView = null;
        }
        // Without a control view the timeout is 0 and useController is false, so touches can never
        // show controls.
        this.controllerShowTimeoutMs = controlView == null ? 0 : controllerShowTimeoutMs;

        this.useController = useController && controlView != null;
        // Controls start hidden until a player is set or the user touches the view.
        hideController();
    }

    public final void setControlView(AbsPlaybackControlView controlView) {
        // Does nothing unless both the current and the new control view exist; the new view
        // inherits the old one's layout params and index, but nothing else set on the old view is
        // copied over.
        if (this.controlView == null || controlView == null) {
            return;
        }
        controlView.setLayoutParams(this.controlView.getLayoutParams());
        ViewGroup parent = ((ViewGroup) this.controlView.getParent());
        int controllerIndex = parent.indexOfChild(this.controlView);
        parent.removeView(this.controlView);
        parent.addView(controlView, controllerIndex);
        this.controlView = controlView;
    }

    public final void setRectBg(boolean isRect) {
        // Only true changes backgrounds; false clears the flag but leaves the current backgrounds
        // in place.
        rectBg = isRect;
        if (rectBg) {
            if (playContent != null) {
                playContent.setBackgroundResource(R.drawable.video_player_rect_bg);
            }
            if (shutter != null) {
                shutter.setBackgroundResource(R.drawable.video_player_rect_bg);
            }
            if (controlView != null) {
                controlView.setBackgroundResource(R.drawable.video_player_rect_view);
            }
        }
    }

    public final AbsPlaybackControlView getControlView() {
        return controlView;
    }

    public final void setDurationMargin(boolean isMarginZero) {
        if (controlView != null) {
            controlView.setDurationMargin(isMarginZero);
        }
    }

    public final void showController() {
        if (controlView != null) {
            // Only updates the switch state on the control view; it does not call show.
            controlView.updateSwitchState(true);
        }
    }

    public final void setPortrait(boolean isPortrait) {
        int height = com.nearme.player.ui.util.ScreenUtil.getNavigationBarHeight(AppUtil.getAppContext());
        // The navigation bar height becomes the controller's bottom margin in portrait and 0
        // otherwise; e.g. height 96 in portrait gives bottomMargin 96. With height 0 or less the
        // margin is left unchanged.
        if (height <= 0) {
            return;
        }
        if (isPortrait) {
            FrameLayout.LayoutParams parms =
                    (FrameLayout.LayoutParams) controlView.getLayoutParams();
            parms.bottomMargin = height;
            controlView.setLayoutParams(parms);
        } else {
            FrameLayout.LayoutParams parms =
                    (FrameLayout.LayoutParams) controlView.getLayoutParams();
            parms.bottomMargin = 0;
            controlView.setLayoutParams(parms);
        }
    }

    public final IMediaPlayer getPlayer() {
        return player;
    }

    /**
     * 设置当前的播放器；与当前播放器相同时直接开始播放，否则释放旧播放器并绑定新播放器
     *
     * @param player   播放器
     * @param listener 播放器切换监听
     */
    public final void setPlayer(IMediaPlayer player, PlayerManager.PlayerChangedListener listener) {
        // Passing the current player again just calls start on it without rebinding; passing null
        // while none is set does nothing.
        if (this.player == player) {
            if (this.player != null) {
                this.player.start();
            }
            return;
        }

        // Listeners are cleared before release so the old player stops calling into this view;
        // release errors are swallowed so the new player is still bound.
        if (this.player != null) {
            this.player.setOnInfoListener(null);
            this.player.setOnVideoSizeChangedListener(null);

            try {
                this.player.release();
            } catch (Exception e) {
                // ignore
            }
        }

        this.player = player;
        playerListener = listener;

        if (useController) {
            controlView.setPlayer(player);
        }
        // The shutter is shown again for each new player and later hidden by infoListener on info
        // code 701.
        if (shutter != null) {
            shutter.setVisibility(VISIBLE);
        }

        if (player != null) {
            // Only one surface kind is attached; with surface_type 0 there is no surface, so the
            // player gets no output view here.
            if (videoSurface instanceof TextureView) {
                player.setVideoTextureView((TextureView) videoSurface);
            } else if (videoSurface instanceof SurfaceView) {
                player.setVideoSurfaceView((SurfaceView) videoSurface);
            }
            player.setOnVideoSizeChangedListener(videoSizeListener);
            // Shows the controls only if the player is not playing or they were already visible
            // with no timeout, and then schedules hiding.
            updateController(false, true);
            if (controlView != null) {
                controlView.setPlayerChangedListener(playerListener);
                controlView.setPlayerViewChangedListener(infoListener);
            }
        } else {
            // With a null player the controls are hidden and the artwork is cleared to transparent
            // and made invisible.
            hideController();
            if (artwork != null) {
                artwork.setImageResource(android.R.color.transparent);
                artwork.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 释放当前播放器资源
     */
    public final void releasePlayer() {
        // Releases without clearing the field, so player still refers to the released instance
        // afterwards; the time release took is logged.
        if (player != null) {
            long startTs = System.currentTimeMillis();
            LogUtil.debug("release video player ins = " + player);
            player.release();
            LogUtil.debug("release video duration = " + (System.currentTimeMillis() - startTs));
        }
    }

    public final void setResizeMode(int resizeMode) {
        // Requires contentFrame to exist, unlike the size getters below, which return -1 without
        // it.
        contentFrame.setResizeMode(resizeMode);
    }

    public final View getPlayContentView() {
        return playContent;
    }

    public final int getContentFrameWidth() {
        return contentFrame != null ? contentFrame.getWidth() : -1;
    }

    public final int getContentFrameHeight() {
        return contentFrame != null ? contentFrame.getHeight() : -1;
    }

    public final Bitmap getDefaultArtwork() {
        return defaultArtwork;
    }

    /**
     * Returns whether the playback controls can be shown.
     *
     * @return true if the playback controls can be shown, false otherwise
     */
    public final boolean getUseController() {
        return useController;
    }

    /**
     * Sets whether the playback controls can be shown.
     *
     * @param useController Whether the playback controls can be shown.
     */
    public final void setUseController(boolean useController) {
        // Repeated values return early. Turning it on hands the current player to the control
        // view, which must exist then; turning it off hides the controls and detaches the player.
        if (this.useController == useController) {
            return;
        }
        this.useController = useController;
        if (useController) {
            controlView.setPlayer(player);
        } else if (controlView != null) {
            controlView.hide();
            controlView.setPlayer(null);
        }
    }

    public final void toggleController(boolean hideLater) {
        if (useController) {
            // hideLater true passes false on, so controls shown here are not scheduled to hide;
            // hideLater false shows them and schedules hiding.
            updateController(true, !hideLater);
        }
    }

    /**
     * Hides the controller.
     */
    public final void hideController() {
        if (controlView != null) {
            controlView.hide();
        }
    }

    /**
     * Returns the playback controls timeout.
     *
     * @return The playback controls timeout, in milliseconds.
     */
    public final int getControllerShowTimeoutMs() {
        return controllerShowTimeoutMs;
    }

    /**
     * Sets the playback controls timeout.
     *
     * @param controllerShowTimeoutMs The duration in milliseconds.
     */
    public final void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        // The new value is applied the next time updateController runs, and only while the player
        // is playing.
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    /**
     * Sets the {@link AbsPlaybackControlView.VisibilityListener}.
     *
     * @param listener The listener to be notified about visibility changes.
     */
    public final void setControllerVisibilityListener(AbsPlaybackControlView.VisibilityListener listener) {
        // This and the setters below forward straight to the control view and require it to exist.
        controlView.setVisibilityListener(listener);
    }

    /**
     * Sets seek mode for playback control view.
     *
     * @param dispatcher The seek mode dispatcher.
     */
    public final void setSeekDispatcher(AbsPlaybackControlView.SeekDispatcher dispatcher) {
        controlView.setSeekDispatcher(dispatcher);
    }

    /**
     * Sets switch listener.
     *
     * @param listener The switch listener.
     */
    public final void setSwitchListener(AbsPlaybackControlView.SwitchListener listener) {
        controlView.setSwitchListener(listener);
    }

    /**
     * Sets the rewind increment in milliseconds.
     *
     * @param rewindMs The rewind increment in milliseconds.
     */
    public final void setRewindIncrementMs(int rewindMs) {
        controlView.setRewindIncrementMs(rewindMs);
    }

    /**
     * Sets the fast forward increment in milliseconds.
     *
     * @param fastForwardMs The fast forward increment in milliseconds.
     */
    public final void setFastForwardIncrementMs(int fastForwardMs) {
        controlView.setFastForwardIncrementMs(fastForwardMs);
    }

    /**
     * Get the view onto which video is rendered. This is a {@link SurfaceView} or a
     * {@link TextureView} depending on the {@code surface_type} view attribute.
     *
     * @return Either a {@link SurfaceView} or a {@link TextureView}, or {@code null} if there is none.
     */
    public final View getVideoSurfaceView() {
        return videoSurface;
    }

    /**
     * Get the overlay {@link FrameLayout}, which can be populated with UI elements to show on top of
     * the player.
     *
     * @return The overlay {@link FrameLayout}, or {@code null} if the layout has been customized and
     * the overlay is not present.
     */
    public final FrameLayout getOverlayFrameLayout() {
        return overlayFrame;
    }

    /**
     * 获得指定消息提示视图
     *
     * @return tip view
     */
    public final FrameLayout getNotifyOverlayFrameLayout() {
        return notifyOverlayFrame;
    }

    /**
     * Get the {@link SubtitleView}.
     *
     * @return The {@link SubtitleView}, or {@code null} if the layout has been customized and the
     * subtitle view is not present.
     */
    public final SubtitleView getSubtitleView() {
        return subtitleView;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are consumed, and only with controls enabled and a player
        // set.
        if (!useController || player == null || (event.getActionMasked() != MotionEvent.ACTION_UP
                && event.getActionMasked() != MotionEvent.ACTION_DOWN)) {
            return false;
        }
        // A DOWN on visible controls hides them and marks the touch handled, so the following UP
        // only clears the mark. An UP on hidden controls with no handled DOWN shows them, without
        // an explicit hideAfterTimeout call.
        if (controlView.isVisible()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                controlView.hide();
                touchHandled = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!touchHandled) {
                updateController(true, false);
            }
            touchHandled = false;
        }
        return true;
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent ev) {
        if (!useController || player == null) {
            return false;
        }
        // Any trackball event with controls enabled shows them and schedules hiding.
        updateController(true, true);
        return true;
    }

    /**
     * Controls are shown when forced, when the player is paused, or when they are already visible
     * with a timeout of 0 or less; e.g. playing, hidden and hideAtOnce false shows nothing.
     * hideLater then calls hideAfterTimeout after showing.
     */
    private void updateController(boolean hideAtOnce, boolean hideLater) {
        if (!useController || player == null) {
            return;
        }
        boolean playing = player.isPlaying();
        // showIndefinitely must be read before setShowTimeoutMs overwrites the timeout; while
        // paused the timeout becomes 0, which keeps the controls up.
        boolean showIndefinitely = controlView.isVisible() && controlView.getShowTimeoutMs() <= 0;
        controlView.setShowTimeoutMs(playing ? controllerShowTimeoutMs : 0);
        if (hideAtOnce || !playing || showIndefinitely) {
            if (rectBg) {
                controlView.setBackgroundResource(R.drawable.video_player_rect_view);
            }
            controlView.show();
            if (hideLater) {
                controlView.hideAfterTimeout();
            }
        }
    }

    public final void mute() {
        if (controlView == null) {
            return;
        }
        // This method, unmute, isMuted and the two callback setters act only when the control view
        // is a PlaybackControlView; otherwise they do nothing, and isMuted returns false.
        if (controlView instanceof PlaybackControlView) {
            ((PlaybackControlView) controlView).mute();
        }
    }

    public final void unmute() {
        if (controlView == null) {
            return;
        }
        if (controlView instanceof PlaybackControlView) {
            ((PlaybackControlView) controlView).unmute();
        }
    }

    public final boolean isMuted() {
        if (controlView == null) {
            return false;
        }
        if (controlView instanceof PlaybackControlView) {
            return ((PlaybackControlView) controlView).isMuted();
        }
        return false;
    }

    public final void setPlayStatCallBack(PlayStatCallBack callBack) {
        if (controlView == null) {
            return;
        }
        if (controlView instanceof PlaybackControlView) {
            ((PlaybackControlView) controlView).setPlayStatCallBack(callBack);
        }
    }

    public final void setPlayControlCallback(PlayControlCallback callback) {
        if (controlView == null) {
            return;
        }
        if (controlView instanceof PlaybackControlView) {
            ((PlaybackControlView) controlView).setPlayControlCallback(callback);
        }
    }

    private final class VideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (contentFrame != null) {
                // The ratio is width times the pixel ratio over height, or 1 for zero height; e.g.
                // 1280x720 with pixel ratio 1.0 gives about 1.78. Rotation degrees are not used.
                float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                contentFrame.setAspectRatio(aspectRatio);
            }
        }
    }

    /**
     * Callback for player info codes; the view's own instance hides the shutter on code 701.
     */
    public interface InfoListener {
        boolean onInfo(int code);
    }
}
