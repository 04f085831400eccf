// Stands in for the maker's player engine (com.nearme.player), which is not served: the adaptive track selection policy.
package com.nearme.player.trackselection;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
    }
}
