// Stands in for the maker's player engine (com.nearme.player), which is not served: the player the video views drive.
package com.nearme.player;

import com.nearme.player.metadata.Metadata;

/**
 * Declares the player's controls (play flag, repeat mode, seeks, volume, release), its state and
 * position queries, and the event listener registered through addListener.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    int getCurrentWindowIndex();

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();

    void setVolume(float volume);

    float getVolume();

    void release();

    interface EventListener {
        void onTimelineChanged(Timeline timeline);

        void onLoadingStarted();

        void onLoadingFinished();

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(PlaybackException error);

        void onPositionDiscontinuity();

        void onSeekProcessed();

        void onRenderedFirstFrame();
    }

    interface MetadataListener {
        void onMetadata(Metadata metadata);
    }
}
