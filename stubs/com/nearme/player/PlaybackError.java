// Stands in for the maker's player engine (com.nearme.player), which is not served: the decoder's raw error codes.
package com.nearme.player;

public final class PlaybackError {
    public final int what;
    public final int extra;

    public PlaybackError(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "PlaybackError(" + what + ", " + extra + ")";
    }
}
