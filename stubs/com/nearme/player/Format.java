// Stands in for the maker's player engine (com.nearme.player), which is not served: the format of one selected track.
package com.nearme.player;

import com.nearme.player.metadata.Metadata;

public final class Format {
    public final String sampleMimeType;
    public final Metadata metadata;

    public Format(String sampleMimeType, Metadata metadata) {
        this.sampleMimeType = sampleMimeType;
        this.metadata = metadata;
    }
}
