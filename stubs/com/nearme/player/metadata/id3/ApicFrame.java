// Stands in for the maker's player engine (com.nearme.player), which is not served: an embedded picture.
package com.nearme.player.metadata.id3;

import com.nearme.player.metadata.Metadata;

public final class ApicFrame implements Metadata.Entry {
    public final String mimeType;
    public final byte[] pictureData;

    public ApicFrame(String mimeType, byte[] pictureData) {
        this.mimeType = mimeType;
        this.pictureData = pictureData;
    }
}
