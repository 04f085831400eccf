/*
 * Runs one media player per Context and drives a single current source into a VideoPlayerView.
 * play() replaces the current PlaybackSourceParams and calls startPlayback, which checks the
 * network, builds the player on demand, and prepares it. For unsupported formats it first resolves
 * a mapped URL asynchronously through the URL callback. Player events update the view, the weakly
 * held PlaybackController and the source's listener; player and URL errors release the player and
 * retry up to twice before showing an error. A network listener, registered on each start,
 * restarts or interrupts playback based on retryMode, mobileAllowed and the source's skipNetwork
 * flag, and destroy() unregisters it.
 */
package com.nearme.player.ui.controls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.HashUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.host.MainThreadListener;
import com.nearme.host.TaskManager;
import com.nearme.host.Tagged;
import com.nearme.player.LoadControl;
import com.nearme.player.MediaPlayer2;
import com.nearme.player.PlaybackException;
import com.nearme.player.Player;
import com.nearme.player.PlayerFactory;
import com.nearme.player.Timeline;
import com.nearme.player.trackselection.AdaptiveTrackSelection;
import com.nearme.player.trackselection.DefaultTrackSelector;
import com.nearme.player.ui.cache.VideoUrlProxy;
import com.nearme.player.ui.playback.PauseReason;
import com.nearme.player.ui.playback.PlayTrigger;
import com.nearme.player.ui.playback.PlaybackController;
import com.nearme.player.ui.playback.StateListener;
import com.nearme.player.ui.show.R;
import com.nearme.player.ui.util.NetworkTypes;
import com.nearme.player.ui.util.PlayerUtils;
import com.nearme.player.ui.view.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class VideoPlayerManager implements Tagged, Player.EventListener { 

    /**
     * Static map shared by all callers and keyed by the Context's hashCode; this class adds
     * entries but never removes them, so an entry stays after destroy().
     */
    private static HashMap<Integer, VideoPlayerManager> instances = new HashMap<>();
    private Context appContext;
    private MediaPlayer2 player;

    /**
     * Source being played; it is null before the first play() and after reset(), and most handlers
     * return early in that case.
     */
    private PlaybackSourceParams current;
    private VideoUrlProxy playHistory;
    private NetworkUtil.OnNetWorkStateChanged networkListener;
    /**
     * Held weakly so that a manager kept in the static map does not keep the controller alive.
     */
    private WeakReference<PlaybackController> uiCallback;
    private MainThreadListener<Map<String, String>> urlCallback;

    private final long retryDelayMs = 1000L;

    private boolean autoPlay = true;
    private boolean autoRetry = true;

    // 0：正常，1：无网络等待重试，2：移动网络提示中
    private int retryMode;
    /**
     * Set true when the user taps continue on the mobile-network prompt; it then allows mobile
     * playback for every source until reset() or destroy().
     */
    public boolean mobileAllowed = false;
    public boolean playing = false;
    /**
     * Set by pausePlayback and cleared by resumePlayerView; startPlayback applies it again to the
     * view of each source it starts.
     */
    private boolean pendingPause = false;
    private float speedRatio = -1f;
    /**
     * When set, the next onResume() skips its reset once; play(), setPlayWhenReady() and reset()
     * clear it.
     */
    private boolean suspended = false;
    private boolean resumeOnNetwork = true;
    /**
     * Marks that the network came back but playback was not restarted; it is cleared once the
     * player reports ready with play requested.
     */
    private boolean pendingResume = false;

    @Override
    public String getTag() {
        // The tag is derived from Object.toString(), so it is unique per instance; destroy()
        // passes this manager to TaskManager.cancelByTag.
        return HashUtil.md5Hex(toString());
    }

    /**
     * A null context falls back to the application context. Callers passing the same Context
     * instance share one manager, and different activities get separate managers.
     */
    public static VideoPlayerManager getInstance(Context context) {
        if (context == null) {
            context = AppUtil.getAppContext();
        }
        int hashcode = context.hashCode();
        if (!instances.containsKey(hashcode) || instances.get(hashcode) == null) {
            VideoPlayerManager player = new VideoPlayerManager(context);
            if (instances.containsKey(hashcode)) {
                instances.remove(hashcode);
            }

            instances.put(hashcode, player);
            return player;
        }
        return instances.get(hashcode);
    }

    private VideoPlayerManager(Context context) {
        // Only the application context is kept, so the manager does not hold the Context it was
        // created with.
        appContext = context.getApplicationContext();
        // This listener is registered by startPlayback and removed only by destroy(); it does
        // nothing when autoRetry is off or no source is current.
        networkListener = new NetworkUtil.OnNetWorkStateChanged() {
            @Override
            public void onNetWorkStateChanged(NetworkUtil.NetworkState state) {
                if (!autoRetry) {
                    return;
                }
                int code = NetworkTypes.getNetworkCodeOf(state);
                if (current == null) {
                    return;
                }

                // 3：移动网络，1：wifi
                if (code == 3) {
                    //有网络切换到移动网络，如果移动网络未允许播放，则直接暂停
                    if (mobileAllowed || current.skipNetwork) {
                        //如果是等网态，则继续播放
                        if (retryMode == 1) {
                            // Only the waiting-for-network state (1) restarts here; a mobile
                            // prompt that is already showing (2) is left as it is.
                            retryMode = 0;
                            if (autoPlay) {
                                startPlayback(current);
                            }
                        }
                    } else {
                        // Playback is interrupted only while play is requested; a paused or
                        // released player keeps its current view.
                        if (isPlaying()) {
                            retryMode = 0;
                            showMobileNetworkPrompt(current);
                        }
                    }
                } else if (code == 1) {
                    //忽略网络状态的视频无需处理
                    if (current.skipNetwork) {
                        return;
                    }

                    //无网络或移动网络态， 等wifi
                    if (retryMode == 1 || retryMode == 2) {
                        // Wi-Fi clears both waiting states. Example: the mobile prompt is showing
                        // (mode 2) and Wi-Fi connects, so the mode becomes 0 and playback restarts
                        // from the saved startPosition.
                        retryMode = 0;
                        if (autoPlay) {
                            // Playback restarts only when the source's canPlay check passes;
                            // otherwise pendingResume records that a restart is still owed.
                            if (resumeOnNetwork && current.canPlay()) {
                                startPlayback(current);
                            } else {
                                pendingResume = true;
                            }
                        }
                    }
                    if (!resumeOnNetwork) {
                        pendingResume = true;
                    }
                }
            }
        };
        playHistory = new VideoUrlProxy();
    }

    public String getUrl() {
        if (current != null) {
            return current.url;
        } else {
            return "";
        }
    }


    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 3: { // 就绪
                // A ready state counts as started only when play is requested; becoming ready
                // while paused changes nothing here.
                if (current != null && playWhenReady) {
                    playing = true;
                    pendingResume = false;
                    current.videoView.onPlaybackStarted();
                    if (current.listener != null) {
                        current.listener.onPlayerViewChanged(current.videoView);
                    }
                    if (getUiCallback() != null) {
                        getUiCallback().resume();
                    }
                }
            }
            break;
            case 4: { // 播放结束
                // The playing guard makes sure an end state is handled once, so finish() is not
                // sent again if the ended state repeats.
                if (playing) {
                    playing = false;
                    setPlayWhenReady(false);
                    if (getUiCallback() != null) {
                        getUiCallback().finish();
                    }
                }
            }
            break;
            default: {
                // handleNoNetwork returns true when offline, after releasing the player and
                // showing the error, so the loading UI is skipped; it also resets retryMode to 0
                // as a side effect.
                if (current != null && playWhenReady && !handleNoNetwork(current)) {
                    if (!current.isPrepared()) {
                        current.videoView.showLoading(playing);
                    } else {
                        current.videoView.refreshController();
                    }
                    // 2：缓冲中
                    if (playbackState == 2 && getUiCallback() != null) {
                        getUiCallback().buffer();
                    }
                }

            }
            break;
        }
        // The source's listener gets every state change, after the internal handling above.
        if (current != null && current.listener != null) {
            current.listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    /**
     * Returns true when playback must not go on: when offline (even if autoRetry suppresses the
     * error view), or on mobile data without permission, in which case the prompt is shown.
     * retryMode is reset first so the show methods can set it again. Example: on mobile with
     * mobileAllowed false and skipNetwork false, the prompt appears, retryMode becomes 2 and the
     * method returns true.
     */
    private boolean tryHandleNetwork(PlaybackSourceParams source) {
        retryMode = 0;
        if (source != null) {
            int code = NetworkTypes.getNetworkCode(AppUtil.getAppContext());
            // 0：无网络，3：移动网络
            if (code == 0) {
                if (autoRetry) {
                    showNoNetworkError(source);
                }
            } else if (code == 3) {
                if (source.skipNetwork || mobileAllowed) {
                    return false;
                } else {
                    showMobileNetworkPrompt(source);
                }
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Checks only for no network; mobile data is treated as connected here. A null source returns
     * false.
     */
    private boolean handleNoNetwork(PlaybackSourceParams source) {
        retryMode = 0;
        if (source != null) {
            if (NetworkTypes.getNetworkCode(AppUtil.getAppContext()) == 0) {
                if (autoRetry) {
                    showNoNetworkError(source);
                }
                return true;
            }
        }
        return false;
    }

    private void showNoNetworkError(final PlaybackSourceParams source) {
        if (source != null) {
            // The position is saved before the release so that a later restart resumes where
            // playback stopped.
            savePosition();
            releasePlayer();
            // Mode 1 lets the network listener restart playback on its own once a connection
            // returns.
            retryMode = 1;
            String noNetTxt = AppUtil.getAppContext().getString(R.string.no_network);
            String retryTxt = AppUtil.getAppContext().getString(R.string.retry);
            VideoPlayerView videoView = source.videoView;
            videoView.showError(noNetTxt, retryTxt, playing, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (source != null) {
                        retryMode = 0;
                        if (!source.isPrepared()) {
                            source.videoView.showLoading(playing);
                        } else {
                            source.videoView.refreshController();
                        }
                        // The retry runs after retryDelayMs (1 second) on the view's handler, and
                        // startPlayback checks the network again, so tapping while still offline
                        // brings the error back.
                        source.videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPlayback(source);
                            }
                        }, retryDelayMs);
                    }
                }
            });
            if (getUiCallback() != null) {
                getUiCallback().interrupt(PauseReason.NetError);
            }
        }
    }

    private void showMobileNetworkPrompt(final PlaybackSourceParams source) {
        // The guard repeats the permission checks so callers can invoke this method without
        // checking first.
        if (source != null && !mobileAllowed && !source.skipNetwork) {
            savePosition();
            releasePlayer();
            retryMode = 2;
            VideoPlayerView videoView = source.videoView;
            videoView.showError(AppUtil.getAppContext().getString(R.string.mobile_network), AppUtil.getAppContext().getString(R.string.continue_play), playing, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap restarts whatever source is current at tap time, not necessarily the
                    // one captured here, and then calls the listener's onPlayEnd.
                    mobileAllowed = true;
                    retryMode = 0;
                    if (source != null) {
                        startPlayback(current);
                        if (current != null && current.listener != null) {
                            current.listener.onPlayEnd();
                        }
                    }
                }
            });
            if (getUiCallback() != null) {
                getUiCallback().interrupt(PauseReason.MobileNetPause);
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        AppUtil.isDebuggable(AppUtil.getAppContext());
        savePosition();
        releasePlayer();
        // Errors while offline become the no-network view. Otherwise retryCount decides: with a
        // count of 0 or 1, the count is increased and playback restarts with cleared URLs. At 2
        // the error is shown and the count goes back to 1, so the next failure gets one more retry
        // before the error shows again.
        if (!handleNoNetwork(current)) {
            //重试两次之后再提示错误
            if (current.retryCount < 2) {
                current.retryCount++;
                current.mediaSource = null;
                current.startPosition = 0;
                current.sourceUrl = null;
                if (!TextUtils.isEmpty(current.playUrl)) {
                    // The cached mapping for the failed URL is removed so the restart resolves it
                    // again instead of reusing it.
                    VideoUrlProxy.removeMappedUrl(current.playUrl);
                }
                current.playUrl = null;
                startPlayback(current);
            } else {
                current.retryCount = 1;
                current.mediaSource = null;
                current.startPosition = 0;
                current.sourceUrl = null;
                current.playUrl = null;
                if (error == null) {
                    return;
                }

                // Only error types 0, 1 and 2 show an error view; any other type leaves the view
                // as it is.
                if (error.type == 0) {
                    showPlayError(PauseReason.PlaySourceError);
                } else if (error.type == 1) {
                    showPlayError(PauseReason.PlayRenderError);
                } else if (error.type == 2) {
                    showPlayError(PauseReason.PlayUnknowError);
                }
            }
        }
    }


    /**
     * Opens the URL in a fixed external video app through ACTION_VIEW. Any failure, such as no
     * matching activity, is only logged.
     */
    public static void openInSystemPlayer(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.coloros.video");
            // 通过 Application Context 启动 Activity 需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getAppContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("VideoPlayerManager", "open system video player error");
        }
    }

    private void showPlayError(PauseReason reason) {
        if (current != null) {
            // sourceUrl is cleared so the next prepare has to resolve the URL again.
            current.sourceUrl = null;
            // A render error offers to open the URL in the external player instead of retrying
            // here.
            if (reason.equals(PauseReason.PlayRenderError)) {
                current.videoView.showError(AppUtil.getAppContext().getString(R.string.theme_video_play_error), AppUtil.getAppContext().getString(R.string.agree), playing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openInSystemPlayer(getUrl());
                    }
                });
                if (getUiCallback() != null) {
                    getUiCallback().interrupt(reason);
                }
                return;
            }

            current.videoView.showError(AppUtil.getAppContext().getString(R.string.video_play_error), AppUtil.getAppContext().getString(R.string.retry), playing, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is saved and the player released before the retry, so the delayed
                    // restart builds a fresh player from the saved position.
                    savePosition();
                    releasePlayer();
                    if (current != null) {
                        if (!current.isPrepared()) {
                            current.videoView.showLoading(playing);
                        } else {
                            current.videoView.refreshController();
                        }
                        current.videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPlayback(current);
                            }
                        }, retryDelayMs);
                    }
                }
            });
            if (getUiCallback() != null) {
                getUiCallback().interrupt(reason);
            }
        }
    }

    @Override
    public void onSeekProcessed() {

    }

       public void play(PlaybackParams params) {
           suspended = false;
        // Invalid params show a source error on the existing current source; if there is none,
        // nothing is shown.
        if (params == null || params.url == null || params.url.length() <= 0) {
            AppUtil.isDebuggable(AppUtil.getAppContext());

            showPlayError(PauseReason.PlaySourceError);
            return;
        }

        // The previous source's player is released, and its listener is told it is being replaced,
        // before the new source takes over.
        releasePlayer();
        playing = false;
        if (current != null && current.listener != null) {
            current.listener.onSwitchSource();
        }

        long position;
        //如果参数一样，沿用上一次的播放位置
        if (current != null && params.videoView == current.videoView && params.position == current.position
                && params.url != null && params.url.equals(current.url)) {
            // Example: same view, same URL and same requested position 0, where the earlier run
            // saved startPosition 42000, resumes at 42000 instead of 0.
            position = current.startPosition;
        } else {
            position = params.position;
        }

        current = new PlaybackSourceParams(params);
        current.startPosition = position;
        current.setPlayCheck(params.getPlayCheck());
        startPlayback(current);
    }

    private void startPlayback(PlaybackSourceParams source) {
        // Registration happens on every start, so network changes are followed from the first
        // playback until destroy().
        NetworkUtil.addNetWorkStateChangedListener(networkListener);
        if (source == null) {
            return;
        }
        if (tryHandleNetwork(source)) {
            return;
        }

        if (!source.isPrepared()) {
            source.videoView.showLoading(playing);
        } else {
            source.videoView.refreshController();
        }

        // The player is created on demand and bound to the source's view; after releasePlayer the
        // next start builds and binds a new one.
        if (player == null) {
            AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(factory);
            LoadControl loadControl = new LoadControl();
            player = PlayerFactory.newInstance(appContext, trackSelector, loadControl);
            player.addListener(this);
            source.videoView.playerView.setPlayer(player);
        }

        // Unsupported formats need a resolved URL: playUrl is built from url plus query
        // parameters, and the resolved address is stored in sourceUrl.
        if (source.isUnsupportedFormat()) {
            if (!TextUtils.isEmpty(source.url)) {
                HashMap<String, String> p = new HashMap<>();
                p.put("d", source.duration + "");
                p.put("times", source.retryCount + "");
                // Keys already in the URL are kept. For a URL with no query, duration 30 and
                // retryCount 1, this gives url?d=30&times=1 (HashMap order may swap the pair).
                // Because times changes on each retry, each retry also gets a different mapping
                // key.
                source.playUrl = appendParams(source.url, p);
            }
            // A cached mapping lets preparation start at once; the request below is still sent,
            // and its result may prepare the player again with a fresh URL.
            if (!TextUtils.isEmpty(VideoUrlProxy.getMappedUrl(source.playUrl)) && autoPlay) {
                source.sourceUrl = VideoUrlProxy.getMappedUrl(source.playUrl);
                source.prepare(appContext, player);
            }

            // source.toString() identifies the request, and handleError compares it with current
            // to drop errors from requests for older sources.
            PlayerUtils.requestPlayUrl(this, source.playUrl, source.toString(), getUrlCallback());
        } else {
            if (autoPlay) {
                source.prepare(appContext, player);
            }
        }

        // A pause lock set earlier through pausePlayback is applied again to the view now in use.
        if (pendingPause && source.videoView != null) {
            source.videoView.pauseControl();
        }

        if (getUiCallback() != null) {
            // playWhenReady2 decides whether the controller sees an automatic or a user-started
            // play.
            if (source.playWhenReady2) {
                getUiCallback().play(PlayTrigger.AutoPlay);
            } else {
                getUiCallback().play(PlayTrigger.CustomPlay);
            }
        }
    }

    /**
     * One listener is created lazily and reused for every URL request this manager makes.
     */
    private MainThreadListener<Map<String, String>> getUrlCallback() {
        if (urlCallback != null) {
            return urlCallback;
        }
        urlCallback = new MainThreadListener<Map<String, String>>() {
            @Override
            protected void handleResult(int reqId, Map<String, String> result) {
                if (current != null && player != null) {
                    // The result is looked up by the current playUrl, so a result for an older
                    // playUrl gives null and is ignored.
                    String url = result != null ? result.get(current.playUrl) : null;
                    if (url != null) {
                        // The mapping is cached so the next start of this playUrl can prepare
                        // without waiting for a request.
                        VideoUrlProxy.putMappedUrl(current.playUrl, url);
                        if (autoPlay) {
                            current.prepareWithUrl(appContext, player, url);
                        }
                    }
                }
            }

            @Override
            protected void handleError(int reqId, Object req) {
                AppUtil.isDebuggable(AppUtil.getAppContext());

                // Errors from requests for a source that is no longer current are dropped.
                if (req != null && current != null) {
                    if (!req.toString().equals(current.toString())) {
                        return;
                    }

                    if (tryHandleNetwork(current)) {
                        return;
                    }

                    // Uses the same retry counting as onPlayerError: two retries, then an error,
                    // with the count reset to 1.
                    if (current.retryCount < 2) {
                        current.retryCount++;
                        current.sourceUrl = null;
                        current.playUrl = null;
                        startPlayback(current);
                    } else {
                        current.retryCount = 1;
                        current.sourceUrl = null;
                        current.playUrl = null;
                        current.mediaSource = null;
                        showPlayError(PauseReason.PlayUrlRedictError);
                    }
                }
            }

        };
        return urlCallback;
    }

    /**
     * Moves the live player to another view and listener without preparing it again, and returns
     * the old view and listener in a new PlaybackParams so the caller can switch back. Returns
     * null when nothing is current. If the player was released, startPlayback rebuilds it for the
     * new view.
     */
    public PlaybackParams switchSource(PlaybackParams source) {
        if (source == null) {
            return null;
        }

        PlaybackParams oldSource = null;
        if (isPlaying()) {
            setPlayWhenReady(false);
        }

        if (current != null) {
            oldSource = new PlaybackParams();
            oldSource.videoView = current.videoView;
            oldSource.listener = current.listener;

            // The player is detached from the old view before it is attached to the new one, so
            // only one view renders it.
            current.videoView.playerView.setPlayer(null);
            current.videoView = source.videoView;
            current.listener = source.listener;

            if (player != null) {
                current.videoView.playerView.setPlayer(player);
            } else {
                startPlayback(current);
            }
        }

        setPlayWhenReady(true);
        return oldSource;
    }

    public void setPlayWhenReady(boolean playedWhenReady) {
        // Any explicit play or pause cancels a pending suspend().
        suspended = false;
        if (player != null) {
            player.setPlayWhenReady(playedWhenReady);
        }
    }

    public boolean isReleased() {
        return player == null;
    }

    public boolean isPlaying() {
        // True while play is requested, including while buffering, not only while frames are
        // shown.
        return player != null && player.getPlayWhenReady();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // The listener is removed so late events from the released player do not reach this
            // manager.
            player.removeListener(this);
            player = null;
        }

        if (current != null) {
            // mediaSource is cleared so the next prepare rebuilds it from the source's URL.
            current.mediaSource = null;
        }
    }

    /**
     * Calling suspend() before leaving the screen keeps playback through the next onResume(),
     * once; without it, onResume() resets everything.
     */
    public void onResume() {
        if (!suspended) {
            reset();
        } else {
            suspended = false;
        }
    }

    public void suspend() {
        suspended = true;
    }

    /**
     * Clears the source and the mobile permission. The network listener and UI callback stay
     * registered, so a later play() reuses them.
     */
    public void reset() {
        suspended = false;
        releasePlayer();
        if (current != null) {
            if (current.listener != null) {
                current.listener.onSwitchSource();
            }

            current = null;
        }
        playing = false;
        mobileAllowed = false;
        retryMode = 0;
    }

    /**
     * Cancels tasks tagged with this manager, such as pending URL requests, and stops network
     * callbacks; the instance stays in the static map.
     */
    public void destroy() {
        reset();
        mobileAllowed = false;

        TaskManager.getInstance().cancelByTag(this);
        NetworkUtil.removeNetWorkStateChangedListener(networkListener);

    }

    public void savePosition() {
        if (player != null && current != null) {
            // Called before each release so that the next start resumes at this position.
            current.startPosition = player.getCurrentPosition();
        }
    }

    public VideoPlayerView getPlayerView() {
        if (current != null) {
            return current.videoView;
        } else {
            return null;
        }
    }

    public void pausePlayback() {
        pendingPause = true;
        if (current != null && current.videoView != null) {
            current.videoView.pauseControl();
        }
    }

    /**
     * Returns the player view's control lock state, and false when there is no view.
     */
    public boolean isPlayerReady() {
        if (current != null && current.videoView != null) {
            VideoPlayerView videoView = current.videoView;
            if (videoView.playerView != null) {
                return videoView.playerView.isControlLocked();
            }
            return false;
        }
        return false;
    }

    public void resumePlayerView() {
        pendingPause = false;
        if (current != null && current.videoView != null) {
            VideoPlayerView videoView = current.videoView;
            if (videoView.playerView != null) {
                videoView.playerView.resumeControl();
            }
        }
    }

    public void autoPause() {
        if (isPlaying()) {
            setPlayWhenReady(false);
            if (getUiCallback() != null) {
                getUiCallback().interrupt(PauseReason.AutoPause);
            }
        }
    }

    public void autoResume() {
        // Resumes only when autoPlay is on and play is not already requested; the controller is
        // told before playback resumes.
        if (autoPlay && !isPlaying()) {
            if (getUiCallback() != null) {
                getUiCallback().resume();
            }
            setPlayWhenReady(true);
        }
    }

    public void setUiCallback(PlaybackController callback) {
        uiCallback = new WeakReference<PlaybackController>(callback);
    }

    private PlaybackController getUiCallback() {
        if (uiCallback != null) {
            return uiCallback.get();
        }
        return null;
    }

    public void setPlayControlCallback(StateListener playCallback) {
        if (current != null && current.videoView != null) {
            current.videoView.setPlayControlCallback(playCallback);
        }
    }

    /**
     * Returns url unchanged when it is empty or there are no parameters. A key whose existing
     * query value is non-empty is kept as it is; a key present with an empty value gets a second
     * copy appended.
     */
    private static String appendParams(String url, Map<String, String> p) {
        if (TextUtils.isEmpty(url) || p.isEmpty()) {
            return url;
        }

        Uri source = Uri.parse(url);
        Uri.Builder builder = source.buildUpon();
        for (String key : p.keySet()) {
            if (TextUtils.isEmpty(source.getQueryParameter(key))) {
                builder.appendQueryParameter(key, p.get(key));
            }
        }
        AppUtil.isDebuggable(AppUtil.getAppContext());
        return builder.toString();
    }
    /**
     * Callbacks to the owner of a source: onSwitchSource when the source is replaced or reset,
     * onPlayerViewChanged when playback becomes ready, and onStateChanged for every player state
     * change.
     */
    public interface PlayerStateListener {
        void onSwitchSource();

        void onPlayEnd();

        void onPlayerViewChanged(VideoPlayerView videoView);

        void onStateChanged(boolean playWhenReady, int playbackState);

        void onReset();
    }

    @Override
    public void onTimelineChanged(Timeline timeline) {
    }

    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onLoadingFinished() {
    }


}
