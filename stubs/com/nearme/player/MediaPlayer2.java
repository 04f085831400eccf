// Stands in for the maker's player engine (com.nearme.player), which is not served: plays through android.media.MediaPlayer.
package com.nearme.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.nearme.player.source.MediaSource;
import com.nearme.player.text.TextListener;
import com.nearme.player.text.TextRenderer;
import com.nearme.player.trackselection.TrackSelection;
import com.nearme.player.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayer2 implements Player, VideoPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnTimedTextListener {

    private static final int RENDERER_AUDIO = 1;
    private static final int RENDERER_VIDEO = 2;
    private static final int RENDERER_TEXT = 3;

    private final Context context;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private EventListener eventListener;
    private Player.MetadataListener metadataListener;
    private TextListener textListener;
    private VideoPlayer.VideoListener videoListener;

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long pendingSeekMs;
    private int bufferedPercent;
    private int[] rendererTypes = new int[0];
    private TrackSelectionArray trackSelections = new TrackSelectionArray();

    private Surface surface;
    private SurfaceView surfaceView;
    private TextureView textureView;
    private final SurfaceCallback surfaceCallback = new SurfaceCallback();

    public MediaPlayer2(Context context) {
        this.context = context.getApplicationContext();
    }

    public void prepare(MediaSource source) {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnTimedTextListener(this);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(source.getContext() != null ? source.getContext() : context,
                    source.getUri(), source.getHeaders());
            mediaPlayer.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (Exception e) {
            reportError(new PlaybackException(PlaybackException.TYPE_SOURCE, String.valueOf(e.getMessage())),
                    new PlaybackError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
        }
    }

    @Override
    public void addListener(Player.EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void removeListener(EventListener listener) {
        if (eventListener == listener) {
            eventListener = null;
        }
        if (videoListener == listener) {
            videoListener = null;
        }
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
        videoListener = listener instanceof VideoPlayer.VideoListener ? (VideoPlayer.VideoListener) listener : null;
    }

    public void setMetadataListener(Player.MetadataListener listener) {
        metadataListener = listener;
    }

    public void setTextListener(TextListener listener) {
        textListener = listener;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState != STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
        if (eventListener != null) {
            eventListener.onRepeatModeChanged();
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public void seekTo(long positionMs) {
        pendingSeekMs = Math.max(0L, positionMs);
        if (prepared) {
            if (playbackState == STATE_ENDED) {
                setState(STATE_READY);
            }
            mediaPlayer.seekTo((int) pendingSeekMs);
        }
        for (Player.EventListener l : listeners) {
            l.onPositionDiscontinuity();
        }
        if (eventListener != null) {
            eventListener.onPositionDiscontinuity();
        }
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : -1L;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }

    @Override
    public long getBufferedPosition() {
        long duration = getDuration();
        return duration > 0 ? duration * bufferedPercent / 100 : getCurrentPosition();
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public float getVolume() {
        return volume;
    }

    /**
     * Frees the decoder and the surface; the listeners hear nothing more from this player.
     */
    @Override
    public void release() {
        releaseMediaPlayer();
        clearVideoSurface();
        playbackState = STATE_IDLE;
    }

    public TrackSelectionArray getCurrentTrackSelections() {
        return trackSelections;
    }

    public int getRendererType(int index) {
        return rendererTypes[index];
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        clearVideoSurface();
        this.surfaceView = surfaceView;
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(surfaceCallback);
        Surface s = holder.getSurface();
        if (s != null && s.isValid()) {
            setSurface(s);
        }
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        clearVideoSurface();
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(surfaceCallback);
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture != null) {
            setSurface(new Surface(texture));
        }
    }

    @Override
    public void clearVideoSurface() {
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
            surfaceView = null;
        }
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        setSurface(null);
    }

    private void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        bufferedPercent = 0;
        rendererTypes = new int[0];
        trackSelections = new TrackSelectionArray();
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
        if (eventListener != null) {
            eventListener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void reportError(PlaybackException exception, PlaybackError error) {
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
        if (eventListener != null) {
            eventListener.onPlaybackError(error);
            eventListener.onPlaybackException(exception);
        }
        for (Player.EventListener l : listeners) {
            l.onPlayerError(exception);
        }
    }

    private void readTracks() {
        List<Integer> types = new ArrayList<>();
        List<TrackSelection> selections = new ArrayList<>();
        try {
            MediaPlayer.TrackInfo[] infos = mediaPlayer.getTrackInfo();
            for (MediaPlayer.TrackInfo info : infos) {
                int type;
                switch (info.getTrackType()) {
                    case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                        type = RENDERER_VIDEO;
                        break;
                    case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                        type = RENDERER_AUDIO;
                        break;
                    case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                        type = RENDERER_TEXT;
                        break;
                    default:
                        continue;
                }
                String mime = info.getFormat() != null ? info.getFormat().getString(android.media.MediaFormat.KEY_MIME) : null;
                types.add(type);
                selections.add(new TrackSelection(Collections.singletonList(new Format(mime, null))));
            }
        } catch (RuntimeException e) {
            // Track info is not available for every source; no tracks are then reported.
        }
        rendererTypes = new int[types.size()];
        for (int i = 0; i < rendererTypes.length; i++) {
            rendererTypes[i] = types.get(i);
        }
        trackSelections = new TrackSelectionArray(selections.toArray(new TrackSelection[0]));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.setVolume(volume, volume);
        mp.setLooping(repeatMode != REPEAT_MODE_OFF);
        if (pendingSeekMs > 0) {
            mp.seekTo((int) pendingSeekMs);
        }
        readTracks();
        Timeline timeline = new Timeline(mp.getDuration());
        for (Player.EventListener l : listeners) {
            l.onTimelineChanged(timeline);
        }
        if (eventListener != null) {
            eventListener.onTimelineChanged();
            eventListener.onMediaReady();
        }
        if (playWhenReady) {
            mp.start();
        }
        setState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (repeatMode == REPEAT_MODE_OFF) {
            setState(STATE_ENDED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        int type;
        if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_MALFORMED
                || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            type = PlaybackException.TYPE_SOURCE;
        } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            type = PlaybackException.TYPE_RENDERER;
        } else {
            type = PlaybackException.TYPE_UNEXPECTED;
        }
        reportError(new PlaybackException(type, "what=" + what + " extra=" + extra), new PlaybackError(what, extra));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            for (Player.EventListener l : listeners) {
                l.onRenderedFirstFrame();
            }
            if (videoListener != null) {
                videoListener.onRenderedFirstFrame();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            for (Player.EventListener l : listeners) {
                l.onLoadingStarted();
            }
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            for (Player.EventListener l : listeners) {
                l.onLoadingFinished();
            }
            setState(STATE_READY);
        }
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        pendingSeekMs = 0;
        for (Player.EventListener l : listeners) {
            l.onSeekProcessed();
        }
        if (eventListener != null) {
            eventListener.onSeekProcessed();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (videoListener != null) {
            videoListener.onVideoSizeChanged(width, height, 1f);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
        if (textListener != null) {
            textListener.onCues(TextRenderer.toCues(text));
        }
    }

    /**
     * What the video views hear from the player besides the state changes.
     */
    public interface EventListener extends Player.MetadataListener {
        void onTimelineChanged();

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPositionDiscontinuity();

        void onRepeatModeChanged();

        void onMediaReady();

        void onPlaybackError(PlaybackError error);

        void onPlaybackException(PlaybackException exception);

        void onSeekProcessed();

        /**
         * The engine reads no timed metadata from its sources, so this is never called.
         */
        @Override
        default void onMetadata(com.nearme.player.metadata.Metadata metadata) {
        }
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setSurface(null);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            setSurface(new Surface(texture));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            setSurface(null);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
