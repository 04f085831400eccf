/*
 * Enumerates the source channels as protobuf enum constants, each tied to its wire number;
 * getValue gives the number written on encoding, and fromValue maps a number back to a constant.
 */
package com.ixtavio.overseas.ad.biz.strategy.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Channel implements WireEnum {

    UNKNOWN(0),

    GOOGLE(1),

    FACEBOOK(2),

    KIKA(3),

    APP_STORE(4),

    ADSERVER(5),

    VUNGLE(6),;

    /**
     * Enum codec built from the class, used by messages that hold a Channel field.
     */
    public static final ProtoAdapter<Channel> ADAPTER =
        ProtoAdapter.newEnumAdapter(Channel.class);

    private final int value;

    Channel(int value) {
        this.value = value;
    }

    @Override public int getValue() {
        return value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Channel fromValue(int value) {
        // Numbers 0 to 6 map to constants; anything else, for example 7 or -1, returns null.
        switch (value) {
        case 0: return UNKNOWN;
        case 1: return GOOGLE;
        case 2: return FACEBOOK;
        case 3: return KIKA;
        case 4: return APP_STORE;
        case 5: return ADSERVER;
        case 6: return VUNGLE;
        default: return null;
        }
    }
}
