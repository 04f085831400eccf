// Stands in for the maker's player engine (com.nearme.player), which is not served: the tracks selected for one renderer.
package com.nearme.player.trackselection;

import com.nearme.player.Format;

import java.util.List;

public final class TrackSelection {
    private final List<Format> formats;

    public TrackSelection(List<Format> formats) {
        this.formats = formats;
    }

    public int length() {
        return formats.size();
    }

    public Format getFormat(int index) {
        return formats.get(index);
    }
}
