// Stands in for the maker's player engine (com.nearme.player), which is not served: the metadata entries of a track.
package com.nearme.player.metadata;

public final class Metadata {
    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }

    public interface Entry {
    }
}
