/*
 * Hosts a player's video surface together with a shutter, artwork image, subtitle view, overlay
 * frames and a swappable playback control view, all found in an inflated layout. The constructor
 * reads XML attributes, inflates the layout, creates a TextureView or SurfaceView inside the
 * aspect-ratio content frame and replaces a placeholder with a PlaybackControlView. setPlayer
 * detaches listeners from any previous MediaPlayer2. It then routes the new player's video output
 * to the surface and its event, metadata and text callbacks to one inner ComponentListener. That
 * listener resizes the content frame, hides the shutter on the first frame, pushes cues to the
 * subtitles and refreshes artwork when media is ready, while touch and trackball events drive the
 * control view through showController.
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

import com.nearme.common.util.AppUtil;
import com.nearme.player.MediaPlayer2;
import com.nearme.player.PlaybackError;
import com.nearme.player.PlaybackException;
import com.nearme.player.Player;
import com.nearme.player.VideoPlayer;
import com.nearme.player.metadata.Metadata;
import com.nearme.player.metadata.id3.ApicFrame;
import com.nearme.player.text.Cue;
import com.nearme.player.text.TextListener;
import com.nearme.player.text.TextRenderer;
import com.nearme.player.trackselection.TrackSelection;
import com.nearme.player.trackselection.TrackSelectionArray;
import com.nearme.player.ui.playback.PlaybackController;
import com.nearme.player.ui.playback.StateListener;
import com.nearme.player.ui.util.PlayerUtils;
import com.nearme.player.ui.show.R;
import com.nearme.player.util.Assertions;

import java.util.List;

@TargetApi(16)
public final class SimpleExoPlayerView extends FrameLayout {
  /**
   * Aspect-ratio frame that holds the video surface at index 0; null when the layout lacks it, in
   * which case no surface is created and setResizeMode fails its state check.
   */
  private final AspectRatioFrameLayout contentFrame;
  /**
   * Made visible whenever a player is attached or no video track is selected, and made invisible
   * once the first video frame renders.
   */
  private final View shutterView;
  /**
   * TextureView when surface_type is 2, SurfaceView for any other nonzero type, and null for type
   * 0 or when there is no content frame.
   */
  private final View videoSurfaceView;
  private final ImageView artworkView;
  private final SubtitleView subtitleView;
  private final ComponentListener componentListener;

  private final FrameLayout overlayFrameLayout;
    private final FrameLayout notifyOverlayFrameLayout;
  private final View playContentView;
  /**
   * Set on an ACTION_DOWN that arrives while the control view is visible, so the matching
   * ACTION_UP does not call showController again; cleared on any ACTION_UP seen while the view is
   * not visible.
   */
  private boolean touchHidesController;
  /**
   * When true, showController reapplies the rect control background before each hide call.
   */
  private boolean rectBg = false;
  /**
   * Can be true only while a control view exists; it gates touch handling, showController and
   * handing the player to the control view.
   */
  private boolean useController;
  private boolean useArtwork;
  private Bitmap defaultArtwork;
  /**
   * Timeout handed to the control view while playing; the constructor forces it to 0 when there is
   * no control view.
   */
  private int controllerShowTimeoutMs;
  private MediaPlayer2 player;
  private AbsPlaybackControlView controlView;

  public SimpleExoPlayerView(Context context) {
    this(context, null);
  }

  public SimpleExoPlayerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  /**
   * Puts the new control view at the old one's index in the same parent and reuses the old layout
   * params, so it takes the same slot. Nothing happens if either the current or the new view is
   * null, so the first control view can only come from the layout placeholder.
   */
  public final void setControlView(AbsPlaybackControlView controlView) {
	  if(this.controlView != null && controlView != null){
	        controlView.setLayoutParams(this.controlView.getLayoutParams());
	        ViewGroup p = ((ViewGroup) this.controlView.getParent());
	        int index = p.indexOfChild(this.controlView);
	        p.removeView(this.controlView);
	        p.addView(controlView, index);
	        this.controlView = controlView;
	  }
  }
  /**
   * Records the flag for showController and, only when enabling, applies the rect backgrounds to
   * the content, shutter and control views; passing false leaves backgrounds already applied in
   * place.
   */
  public final void setRectBg(boolean rectBg){
	  this.rectBg = rectBg;
	  if(!rectBg) return;
	  if (null != playContentView) {
		  playContentView.setBackgroundResource(R.drawable.video_player_rect_bg);
		}
	  if(shutterView != null) shutterView.setBackgroundResource(R.drawable.video_player_rect_bg);
	  if(controlView != null) controlView.setBackgroundResource(R.drawable.video_player_rect_view);
  }
  public final AbsPlaybackControlView getControlView(){
	  return controlView;
  }

	public final void setDurationMargin(boolean isLandscape) {
		if (null != controlView) {
			controlView.setDurationMargin(isLandscape);
		}
	}

	/**
	 * Sets the control view's bottom margin to the navigation bar height when isLandscape is true
	 * and to 0 otherwise, keeping the controls above the bar. When the reported bar height is 0 or
	 * less the margin is left untouched.
	 */
	public final void setPortrait(boolean isLandscape) {
		Context context = AppUtil.getAppContext();
		int navigateHeight = PlayerUtils.getNavigationBarHeight(context);
		if (navigateHeight > 0) {
			if (isLandscape) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) controlView.getLayoutParams();
				lp.bottomMargin = navigateHeight;
				controlView.setLayoutParams(lp);
			} else {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) controlView.getLayoutParams();
				lp.bottomMargin = 0;
				controlView.setLayoutParams(lp);
			}
		}
	}
  /**
   * Defaults, used when attrs is null or an attribute is absent: the built-in layout, artwork on,
   * no default artwork, controller on, surface type 1, resize mode 0 and a 2000 ms controller
   * timeout.
   */
  public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    int playerLayoutId = R.layout.exo_simple_player_view;
    boolean useArtwork = true;
    int defaultArtworkId = 0;
    boolean useController = true;
    // 0 creates no surface, 2 a TextureView, any other value a SurfaceView.
    int surfaceType = 1;
    int resizeMode = 0;
    int controllerShowTimeoutMs = 2000;
    if (attrs != null) {
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SimpleExoPlayerView,
          0, 0);
      try {
        playerLayoutId = a.getResourceId(R.styleable.SimpleExoPlayerView_player_layout_id, playerLayoutId);
        useArtwork = a.getBoolean(R.styleable.SimpleExoPlayerView_use_artwork, useArtwork);
        defaultArtworkId = a.getResourceId(R.styleable.SimpleExoPlayerView_default_artwork,
            defaultArtworkId);
        useController = a.getBoolean(R.styleable.SimpleExoPlayerView_use_controller, useController);
        surfaceType = a.getInt(R.styleable.SimpleExoPlayerView_surface_type, surfaceType);
        resizeMode = a.getInt(R.styleable.SimpleExoPlayerView_resize_mode, resizeMode);
        controllerShowTimeoutMs = a.getInt(R.styleable.SimpleExoPlayerView_show_timeout,
        		controllerShowTimeoutMs);
      } finally {
        // Recycled in finally so the TypedArray is returned even if a read throws.
        a.recycle();
      }
    }

    // Inflates into this view, so every later findViewById searches the inflated children.
    LayoutInflater.from(context).inflate(playerLayoutId, this);
    componentListener = new ComponentListener();
    setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

    // Content frame.
    contentFrame = (AspectRatioFrameLayout) findViewById(R.id.player_content_frame);
    if (contentFrame != null) {
      contentFrame.setResizeMode(resizeMode);
    }

    // Shutter view.
    shutterView = findViewById(R.id.player_shutter);
    playContentView = findViewById(R.id.player_content);
    // Create a surface view and insert it into the content frame, if there is one.
    if (contentFrame != null && surfaceType != 0) {
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      videoSurfaceView = surfaceType == 2 ? new TextureView(context) : new SurfaceView(context);
      videoSurfaceView.setLayoutParams(params);
      // Index 0 puts the surface beneath any children the layout already placed in the content
      // frame.
      contentFrame.addView(videoSurfaceView, 0);
    } else {
      videoSurfaceView = null;
    }

    // Overlay frame layouts.
    overlayFrameLayout = (FrameLayout) findViewById(R.id.player_overlay);
    notifyOverlayFrameLayout = (FrameLayout) findViewById(R.id.player_notify_overlay);
    // Artwork view.
    artworkView = (ImageView) findViewById(R.id.player_artwork);
    // Artwork is enabled only when the layout has an artwork view, which setArtworkBitmap relies
    // on when it draws without a null check.
    this.useArtwork = useArtwork && artworkView != null;
    if (defaultArtworkId != 0) {
      defaultArtwork = BitmapFactory.decodeResource(context.getResources(), defaultArtworkId);
    }

    // Subtitle view.
    subtitleView = (SubtitleView) findViewById(R.id.player_subtitles);
    if (subtitleView != null) {
      subtitleView.setUserDefaultStyle();
      subtitleView.setUserDefaultTextSize();
    }

    // Playback control view.
    View controllerPlaceholder = findViewById(R.id.player_controller_placeholder);
    if (controllerPlaceholder != null) {
    	// Built from this view's attrs so it can read its own attributes; it takes the
    	// placeholder's layout params and index below so it replaces the placeholder in place.
    	controlView = new PlaybackControlView(context, attrs);
    	controlView.setLayoutParams(controllerPlaceholder.getLayoutParams());
      ViewGroup parent = ((ViewGroup) controllerPlaceholder.getParent());
      int controllerIndex = parent.indexOfChild(controllerPlaceholder);
      parent.removeView(controllerPlaceholder);
      parent.addView(controlView, controllerIndex);
    } else {
      controlView = null;
    }
    this.controllerShowTimeoutMs = controlView == null ? 0 : controllerShowTimeoutMs;
    this.useController = useController && controlView != null;
    // hideController invokes the control view's show method, so this runs the same call once
    // construction is done.
    hideController();
  }

  public MediaPlayer2 getPlayer() {
    return player;
  }

  /**
   * Returns early for the same player so listeners are not detached and reattached. For an old
   * player, its three listeners are cleared, componentListener is removed and its surface released
   * before the switch; the shutter is then shown until the new player renders a first frame.
   */
  public void setPlayer(MediaPlayer2 player) {
    if (this.player == player) {
      return;
    }
    if (this.player != null) {
      this.player.setTextListener((TextListener) null);
      this.player.setEventListener((MediaPlayer2.EventListener) null);
      this.player.setMetadataListener((Player.MetadataListener) null);
      this.player.removeListener(componentListener);
      this.player.clearVideoSurface();
    }
    this.player = player;
    // useController implies a non-null control view, so no null check is needed; a null player is
    // also passed on here.
    if (useController) {
      controlView.setPlayer(player);
    }
    if (shutterView != null) {
      shutterView.setVisibility(VISIBLE);
    }
    if (player != null) {
      // The surface kind was fixed in the constructor; when videoSurfaceView is null no video
      // output is set.
      if (videoSurfaceView instanceof TextureView) {
        player.setVideoTextureView((TextureView) videoSurfaceView);
      } else if (videoSurfaceView instanceof SurfaceView) {
        player.setVideoSurfaceView((SurfaceView) videoSurfaceView);
      }
      player.setEventListener((MediaPlayer2.EventListener) componentListener);
      player.setMetadataListener((Player.MetadataListener) componentListener);
      player.setTextListener((TextListener) componentListener);
      // Not forced, with reset: the control view is hidden and reset only if playback is in state
      // 1 or 4 or not set to play, or the view is visible with a non-positive timeout.
      showController(false, true);
      updateArtwork();
    } else {
      hideController();
      hideArtwork();
    }
  }

  /**
   * Fails the state check when the layout has no content frame.
   */
  public void setResizeMode(int resizeMode) {
    Assertions.checkState(contentFrame != null);
    contentFrame.setResizeMode(resizeMode);
  }
  public View getPlayContentView(){
	  return playContentView;
  }
  /**
   * -1 signals no content frame; otherwise the laid-out width, which is 0 before the first layout
   * pass.
   */
  public int getContentFrameWidth(){
	  return contentFrame != null ? contentFrame.getWidth() : -1;
  }
  public int getContentFrameHeight(){
	  return contentFrame != null ? contentFrame.getHeight() : -1;
  }
  public boolean getUseArtwork() {
    return useArtwork;
  }

  /**
   * Enabling requires an artwork view; artwork is reevaluated only when the flag actually changes.
   */
  public void setUseArtwork(boolean useArtwork) {
    Assertions.checkState(!useArtwork || artworkView != null);
    if (this.useArtwork != useArtwork) {
      this.useArtwork = useArtwork;
      updateArtwork();
    }
  }

  public Bitmap getDefaultArtwork() {
    return defaultArtwork;
  }

  /**
   * Reference comparison, so passing the same Bitmap instance does not trigger an artwork update.
   */
  public void setDefaultArtwork(Bitmap defaultArtwork) {
    if (this.defaultArtwork != defaultArtwork) {
      this.defaultArtwork = defaultArtwork;
      updateArtwork();
    }
  }

  public boolean getUseController() {
    return useController;
  }

  /**
   * Enabling requires a control view and hands it the current player; disabling calls the control
   * view's show method and detaches the player from it.
   */
  public void setUseController(boolean useController) {
    Assertions.checkState(!useController || controlView != null);
    if (this.useController == useController) {
      return;
    }
    this.useController = useController;
    if (useController) {
      controlView.setPlayer(player);
    } else if (controlView != null) {
      controlView.show();
      controlView.setPlayer(null);
    }
  }
  /**
   * Forces showController with reset whenever controls are in use; it has no effect until a player
   * is attached.
   */
  public void maybeShowController() {
	    if (useController) {
	      showController(true, true);
	    }
	  }
  /**
   * Invokes the control view's show method; a no-op without a control view.
   */
  public final void hideController(){
	  if(controlView != null) controlView.show();
  }

  public int getControllerShowTimeoutMs() {
    return controllerShowTimeoutMs;
  }

  /**
   * The stored value is read by showController on its next call; requires a control view.
   */
  public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    Assertions.checkState(controlView != null);
    this.controllerShowTimeoutMs = controllerShowTimeoutMs;
  }

  public void setControllerVisibilityListener(AbsPlaybackControlView.VisibilityListener listener) {
    Assertions.checkState(controlView != null);
    controlView.setVisibilityListener(listener);
  }
  public void setSeekDispatcher(AbsPlaybackControlView.SeekDispatcher seekDispatcher){
	  Assertions.checkState(controlView != null);
	  controlView.setSeekDispatcher(seekDispatcher);
  }
  public void setSwitchListener(AbsPlaybackControlView.SwitchListener switchListener){
	  controlView.setSwitchListener(switchListener);	  
  }
  public void setRewindIncrementMs(int rewindMs) {
    Assertions.checkState(controlView != null);
    controlView.setRewindIncrementMs(rewindMs);
  }

  public void setFastForwardIncrementMs(int fastForwardMs) {
    Assertions.checkState(controlView != null);
    controlView.setFastForwardIncrementMs(fastForwardMs);
  }

  public View getVideoSurfaceView() {
    return videoSurfaceView;
  }

  public FrameLayout getOverlayFrameLayout() {
    return overlayFrameLayout;
  }
  public FrameLayout getNotifyOverlayFrameLayout() {
	    return notifyOverlayFrameLayout;
	  }
  public SubtitleView getSubtitleView() {
    return subtitleView;
  }

  /**
   * Consumes only ACTION_DOWN and ACTION_UP, and only when controls are in use and a player is
   * attached, so other gestures pass on. With the control view visible, DOWN calls its show method
   * and sets touchHidesController; if the view is then not visible at UP, showController is
   * skipped and the flag cleared. When the view was not visible at DOWN, the UP calls
   * showController(true, false).
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!useController || player == null
        || (event.getActionMasked() != MotionEvent.ACTION_DOWN
        && event.getActionMasked() != MotionEvent.ACTION_UP)) {
      return false;
    }
    if (controlView.isVisible()) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	  controlView.show();
        touchHidesController = true;
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      if (!touchHidesController) {
        showController(true, false);
      }
      touchHidesController = false;
    }
    return true;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    // Any trackball event forces showController with reset while controls and a player are
    // present.
    if (!useController || player == null) {
      return false;
    }
    showController(true, true);
    return true;
  }

  /**
   * Sets the control view's timeout and decides whether to call its hide method. Playback state 1
   * or 4, or playWhenReady false, sets controllerWillHide and a timeout of 0; otherwise the
   * configured timeout is used. hide, plus onReset when reset is true, runs when forced, when
   * controllerWillHide is set, or when the view is visible with a previous timeout of 0 or less.
   * Example: playing, 2000 ms configured, not forced, view hidden: timeout becomes 2000 and hide
   * is not called.
   */
  private void showController(boolean showIndefinitely, boolean reset) {
    if (!useController || player == null) {
      return;
    }

    int playbackState = player.getPlaybackState();
    int controllerWillHide = playbackState == 1
        || playbackState == 4 || !player.getPlayWhenReady() ? 1 : 0;
    // Read before setShowTimeoutMs below, so it reflects the timeout from the previous call.
    boolean controllerHideOnTouchReduced = controlView.isVisible()
        && (controlView.getShowTimeoutMs() <= 0);
    int showTimeoutMs = controllerWillHide != 0 ? 0 : controllerShowTimeoutMs;
    controlView.setShowTimeoutMs(showTimeoutMs);
    if (showIndefinitely || controllerWillHide != 0 || controllerHideOnTouchReduced) {
      if(rectBg){
    	  controlView.setBackgroundResource(R.drawable.video_player_rect_view);
      }
      controlView.hide();
      if(reset) controlView.onReset();
    }
  }

  /**
   * Hides artwork as soon as any renderer of type 2 has a selected track. Otherwise it shows the
   * shutter and, when artwork is enabled, tries the first ApicFrame in each format of each
   * selection in order, then the default artwork; if none gives a decodable bitmap with positive
   * size, the artwork view is hidden.
   */
  private void updateArtwork() {
    if (player == null) {
      return;
    }
    TrackSelectionArray trackSelections = player.getCurrentTrackSelections();
    for (int i = 0; i < trackSelections.length; i++) {
      if (player.getRendererType(i) == 2) {
        // Video enabled, so artwork must be hidden. If the shutter is closed, it will be opened
        // when video is ready.
    	  if(trackSelections.get(i) != null){
    		  hideArtwork();
    		  return;
    	  }
      }
    }
    // No video will cover the shutter, so it stays visible behind any artwork.
    if (shutterView != null) {
      shutterView.setVisibility(VISIBLE);
    }
    if (useArtwork) {
      for (int i = 0; i < trackSelections.length; i++) {
        TrackSelection selection = trackSelections.get(i);
        if (selection != null) {
          for (int j = 0; j < selection.length(); j++) {
            Metadata metadata = selection.getFormat(j).metadata;
            if (metadata != null && setArtworkFromMetadata(metadata)) {
              return;
            }
          }
        }
      }
      if (setArtworkBitmap(defaultArtwork)) {
        return;
      }
    }
    hideArtwork();
  }

  /**
   * Only the first ApicFrame in this metadata is tried; if it fails to decode, false is returned
   * without examining later entries, and the caller moves on to the next format.
   */
  private boolean setArtworkFromMetadata(Metadata metadata) {
    for (int i = 0; i < metadata.length(); i++) {
      Metadata.Entry metadataEntry = metadata.get(i);
      if (metadataEntry instanceof ApicFrame) {
        byte[] bitmapData = ((ApicFrame) metadataEntry).pictureData;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
        return setArtworkBitmap(bitmap);
      }
    }
    return false;
  }

  /**
   * Rejects null or zero-sized bitmaps so the aspect ratio never divides by zero; a 640x480
   * picture sets about 1.333. Callers reach this only when useArtwork is true, which guarantees
   * artworkView is non-null.
   */
  private boolean setArtworkBitmap(Bitmap bitmap) {
    if (bitmap != null) {
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      if (bitmapWidth > 0 && bitmapHeight > 0) {
        if (contentFrame != null) {
          contentFrame.setAspectRatio((((float) bitmapWidth) / bitmapHeight));
        }
        artworkView.setImageBitmap(bitmap);
        artworkView.setVisibility(VISIBLE);
        return true;
      }
    }
    return false;
  }

  /**
   * INVISIBLE rather than GONE, so the artwork view keeps its place in the layout.
   */
  private void hideArtwork() {
    if (artworkView != null) {
      artworkView.setImageResource(android.R.color.transparent); // Clears any bitmap reference.
      artworkView.setVisibility(INVISIBLE);
    }
  }

  /**
   * Single object registered for events, metadata and text; only cues, video size, first frame and
   * media-ready have effects, and the remaining callbacks are empty.
   */
  private final class ComponentListener implements MediaPlayer2.EventListener,
      TextRenderer.TextOutput, VideoPlayer.VideoListener {

    // TextOutput implementation

    @Override
    public void onCues(List<Cue> cues) {
      if (subtitleView != null) {
        subtitleView.setCues(cues);
      }
    }

    // VideoListener implementation

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        if (contentFrame != null) {
        // Example: 1920x1080 at pixel ratio 1.0 gives 1.778, and 1440x1080 at 1.333 gives about
        // 1.777; a height of 0 falls back to 1 to avoid dividing by zero.
        float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
        contentFrame.setAspectRatio(aspectRatio);
      }
    }

    @Override
    public void onRenderedFirstFrame() {
      if (shutterView != null) {
    	  // Reveals the video once a real frame is drawn, replacing the opaque shutter shown since
    	  // setPlayer.
    	  shutterView.setVisibility(INVISIBLE);
      }
    }

    @Override
    public void onTimelineChanged() {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPositionDiscontinuity() {
    }

  @Override
  public void onRepeatModeChanged() {
    // Do nothing.
  }

    @Override
    public void onMediaReady() {
      // Track selections are available at this point, so artwork is reevaluated against them.
      updateArtwork();
    }

    @Override
    public void onPlaybackError(PlaybackError error) {
    }

    @Override
    public void onPlaybackException(PlaybackException exception) {
    }

    @Override
    public void onSeekProcessed() {
    }

  }
	/**
	 * Pause, resume, lock state and the callbacks exist only on PlaybackControlView; with any
	 * other subclass installed through setControlView these calls do nothing and isControlLocked
	 * returns false.
	 */
	public final void pauseControl() {
		if (null != controlView && controlView instanceof PlaybackControlView) {
			((PlaybackControlView) controlView).pause();
		}
	}

	public final void resumeControl() {
		if (null != controlView && controlView instanceof PlaybackControlView) {
			((PlaybackControlView) controlView).resume();
		}
	}

	public final boolean isControlLocked() {
		if (null != controlView && controlView instanceof PlaybackControlView) {
			return ((PlaybackControlView) controlView).isLocked();
		}
		return false;
	}
	public void setPlayStatCallBack(PlaybackController callBack){
		if (null != controlView && controlView instanceof PlaybackControlView) {
			((PlaybackControlView) controlView).setPlayStatCallBack(callBack);
		}
	}
	public void setPlayControlCallback(StateListener callBack) {
		if (null != controlView && controlView instanceof PlaybackControlView) {
			((PlaybackControlView) controlView).setPlayControlCallback(callBack);
		}
		
	}

}
