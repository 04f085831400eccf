/*
 * Extends a playback request with the state needed to load it: the resolved source URL, the player
 * it was loaded into, the media source and a start position. prepare or prepareWithUrl picks a URL
 * and routes it through VideoUrlProxy. It then builds a media source and, when that succeeds,
 * prepares the player, seeks and binds the view.
 */
package com.nearme.player.ui.controls;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.player.MediaPlayer2;
import com.nearme.player.source.MediaSource;
import com.nearme.player.ui.cache.VideoUrlProxy;
import com.nearme.player.ui.playback.Readiness;
import com.nearme.player.ui.util.PlayerUtils;

public final class PlaybackSourceParams extends PlaybackParams {
    String sourceUrl;
    /** The URL asked for the play location (url with its duration and retry count). */
    String playUrl;
    long duration;
    /** Plays on a mobile network without asking. */
    boolean skipNetwork;

    MediaPlayer2 player;
    MediaSource mediaSource;
    long startPosition;
    int retryCount = 1;
    public boolean playWhenReady2;
    private Readiness playGuard;

    /**
     * Copies the base fields, looping, the controls flag and playWhenReady, but not the play
     * check, so playGuard stays null and canPlay returns true until setPlayCheck is called.
     */
    PlaybackSourceParams(PlaybackParams params) {
        super(params.videoView, params.url, params.title, params.position, params.resizeMode, params.muted, params.listener);
        this.looping = params.looping;
        this.setControlsEnabled(params.isControlsEnabled());
        this.playWhenReady2 = params.playWhenReady;
    }

    /**
     * True only with no sourceUrl, a non-null url, and a path that ends in neither .mp4 nor .m3u8,
     * ignoring case; /v.MP4 counts as supported.
     */
    final boolean isUnsupportedFormat() {
        return sourceUrl == null && url != null && !Uri.parse(url).getPath().toLowerCase().endsWith(".mp4") && !Uri.parse(url).getPath().toLowerCase().endsWith(".m3u8");
    }

    final boolean prepare(Context context, MediaPlayer2 mediaPlayer2) {
        // An empty or null sourceUrl falls back to url.
        return loadSource(context, mediaPlayer2, TextUtils.isEmpty(sourceUrl) ? url : sourceUrl);
    }

    final boolean prepareWithUrl(Context context, MediaPlayer2 player, String targetUrl) {
        // sourceUrl is set only on the first call; later calls reload that first URL and ignore
        // targetUrl.
        if (sourceUrl == null) {
            sourceUrl = targetUrl;
        }
        return loadSource(context, player, sourceUrl);

    }


    /**
     * Returns false, leaving mediaSource null, when url is null or no media source could be
     * created.
     */
    private boolean loadSource(Context context, MediaPlayer2 mediaPlayer2, String url) {
        player = mediaPlayer2;
        mediaSource = url != null ? PlayerUtils.createMediaSource(context, Uri.parse(VideoUrlProxy.proxyUrl(url)), muted) : null;
        if (mediaSource != null) {
            applySource(mediaPlayer2);
            return true;
        }
        return false;
    }

    private void applySource(MediaPlayer2 mediaPlayer2) {
        mediaPlayer2.prepare(mediaSource);
        // Starts 1500 ms before startPosition, clamped at 0: 5000 seeks to 3500, while 1000 seeks
        // to 0.
        mediaPlayer2.seekTo(startPosition - 1500L > 0L ? startPosition - 1500L : 0L);
        videoView.playerView.setPlayer(mediaPlayer2);
        mediaPlayer2.setPlayWhenReady(true);
    }

    /**
     * True once a media source is loaded into the player; releasing the player drops it.
     */
    final boolean isPrepared() {
        return mediaSource != null;
    }

    /**
     * Writes playWhenReady2, leaving the inherited playWhenReady field unchanged.
     */
    @Override
    public final void setPlayWhenReady(boolean autoPlay) {
        playWhenReady2 = autoPlay;
    }

    /**
     * Stores the check in playGuard, which canPlay reads; getPlayCheck keeps returning the
     * inherited value.
     */
    @Override
    public final void setPlayCheck(Readiness playCheck) {
        playGuard = playCheck;
    }

    public final boolean canPlay() {
        return null == playGuard || playGuard.isReady();
    }
}
