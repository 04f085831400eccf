// Stands in for the maker's player engine (com.nearme.player), which is not served: the track selector a player is built with.
package com.nearme.player.trackselection;

public final class DefaultTrackSelector {
    private final AdaptiveTrackSelection.Factory factory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory) {
        this.factory = factory;
    }
}
