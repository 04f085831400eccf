/*
 * Wraps a SimpleExoPlayerView with loading and error overlays inflated into its notify overlay
 * frame, plus an intercept view that swallows clicks while either overlay is up. Callers drive it
 * through showLoading, showError and onPlaybackStarted: the video content stays transparent until
 * playback starts or the caller reports paused or playing. onPlaybackStarted hides the loading
 * overlay 300 ms later through a main-thread handler. Most other methods forward to the player
 * view, and the rect background option is applied both to these overlays and inside the player
 * view.
 */
package com.nearme.player.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.player.ui.playback.StateListener;
import com.nearme.player.ui.playback.PlaybackController;
import com.nearme.player.ui.show.R;

public class VideoPlayerView extends RelativeLayout{

	public final SimpleExoPlayerView playerView;
	private final View loadingView;
	private final View errorView;
	private final TextView errorTextView;
	private final Button errorButton;
	/**
	 * Set by callers; showLoading and showError read it to keep the content visible.
	 */
	public boolean isPlaying;
	private boolean rectBgEnabled = false;
	private final View playContentView;

	private final View interceptView;

	public VideoPlayerView(Context context) {
		this(context, null);
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_float_view, this, true);
		playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
		// setResizeMode requires the player view's layout to have a content frame, otherwise
		// construction fails here.
		playerView.setResizeMode(0);
		playContentView = playerView.getPlayContentView();
		// Content starts fully transparent so nothing shows before playback starts.
		playContentView.setAlpha(0f);
		interceptView = findViewById(R.id.view_intercept_click);
		// A null listener still makes the view clickable, so while visible it consumes clicks
		// aimed at views beneath it; the overlays use the same call below.
		interceptView.setOnClickListener(null);
		loadingView = LayoutInflater.from(context).inflate(R.layout.play_loading_view, null);
		errorView = LayoutInflater.from(context).inflate(R.layout.error_notify_view, null);
		loadingView.setVisibility(View.GONE);
		FrameLayout overlayFrameLayout = playerView.getNotifyOverlayFrameLayout();
		// -1 is MATCH_PARENT, so both overlays fill the frame; the error view is added last and
		// draws above the loading view.
		overlayFrameLayout.addView(loadingView, new FrameLayout.LayoutParams(-1,-1));
		overlayFrameLayout.addView(errorView, new FrameLayout.LayoutParams(-1,-1));
		errorTextView = (TextView) errorView.findViewById(R.id.notify_text);
		errorButton = (Button) errorView.findViewById(R.id.notify_button);
	}
	public void setControlDurationMargin(boolean isLandscape){
		if(null != playerView){
			playerView.setDurationMargin(isLandscape);
		}
	}

	public void setPortrait(boolean isLandscape){
		if (null != playerView) {
			playerView.setPortrait(isLandscape);
		}
	}
    public void setVideoResizeMode(int mode){
        if(null != playerView){
            playerView.setResizeMode(mode);
        }
    }
    public void setSwitchListener(AbsPlaybackControlView.SwitchListener listener){
    	playerView.setSwitchListener(listener);
    }
	/**
	 * Message 1 hides the loading view; every message, whatever its what value, also triggers
	 * refreshController.
	 */
	private Handler messageHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				loadingView.setVisibility(View.GONE);
				break;
			}
			refreshController();
		}
	};

	public final void onPlaybackStarted() {
		playContentView.setAlpha(1f);
		// The 300 ms delay leaves the spinner up briefly after start; showLoading removes a
		// pending message 1 so a new loading state is not cleared by an earlier start.
		messageHandler.sendEmptyMessageDelayed(1, 300);
		errorView.setVisibility(View.GONE);
		interceptView.setVisibility(View.GONE);
	}

	/**
	 * Hides loading and shows the error text; the button appears only for a non-empty label and is
	 * wired to listener. The intercept view is raised, the player view's hideController is called
	 * and its overlay frame made visible.
	 */
	public final void showError(String notify, String button, boolean paused, View.OnClickListener listener){
		loadingView.setVisibility(View.GONE);
		if (paused || isPlaying) {
			playContentView.setAlpha(1f);
		} else {
			playContentView.setAlpha(0f);
		}
		errorView.setVisibility(View.VISIBLE);
		errorView.setOnClickListener(null);
		errorTextView.setText(notify);
		if(!TextUtils.isEmpty(button)){
			errorButton.setVisibility(View.VISIBLE);
			errorButton.setText(button);
			errorButton.setOnClickListener(listener);
		}else{
			errorButton.setVisibility(View.GONE);
		}
		interceptView.setVisibility(View.VISIBLE);
		if(null != playerView){
			playerView.hideController();
		}
		playerView.getOverlayFrameLayout().setVisibility(View.VISIBLE);
		updateBackground();
	}

	/**
	 * Cancels a pending hide of the loading view first, then shows loading over content kept
	 * visible only when paused or playing, and lets the player view show its controls if in use.
	 */
	public final void showLoading(boolean paused) {
		messageHandler.removeMessages(1);
		errorView.setVisibility(View.GONE);
		if (paused || isPlaying) {
			playContentView.setAlpha(1f);
		} else {
			playContentView.setAlpha(0f);
		}
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setOnClickListener(null);
		interceptView.setVisibility(View.VISIBLE);
		if(null != playerView){
			playerView.maybeShowController();
		}
		updateBackground();
	}
	public final void refreshController(){
		if(null != getController()){
			getController();
		}
	}
	public void setController(AbsPlaybackControlView controlView){
		if(null != playerView){
			playerView.setControlView(controlView);
		}
	}
	public AbsPlaybackControlView getController(){
		return null != playerView ? playerView.getControlView() : null;
	}
	public final void pauseControl(){
		if(null != playerView){
			playerView.pauseControl();
		}
	}


	public void setPlayStatCallBack(PlaybackController callBack) {
		if(null != playerView){
			playerView.setPlayStatCallBack(callBack);
		}
	}
	/**
	 * The flag is stored before updateBackground, which applies only when enabled; turning it off
	 * leaves backgrounds already applied.
	 */
	public void setRectBg(boolean rectBg){
		rectBgEnabled = rectBg;
		updateBackground();
		if(null != playerView){
			playerView.setRectBg(rectBg);
		}
	}
	private void updateBackground(){
		if(!rectBgEnabled) return;
		if(null != loadingView){
			loadingView.setBackgroundResource(R.drawable.video_wait_rect_bg);
		}
		if(null != errorView){
			errorView.setBackgroundResource(R.drawable.video_player_rect_bg);
		}
	}

	public void setPlayControlCallback(com.nearme.player.ui.playback.StateListener callBack) {
		if(null != playerView){
			playerView.setPlayControlCallback(callBack);
		}
	}


}
