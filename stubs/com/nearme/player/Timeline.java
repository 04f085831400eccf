// Stands in for the maker's player engine (com.nearme.player), which is not served: the prepared media's timeline.
package com.nearme.player;

public final class Timeline {
    public final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }
}
