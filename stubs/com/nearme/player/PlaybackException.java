// Stands in for the maker's player engine (com.nearme.player), which is not served: a playback failure, by type.
package com.nearme.player;

public final class PlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public PlaybackException(int type, String message) {
        super(message);
        this.type = type;
    }
}
