/*
 * A protobuf enum with one constant, DEEP_LINK, whose wire number is 1. Its adapter converts
 * between the constant and that number.
 */
package com.ixtavio.overseas.ad.biz.strategy.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * @description: 推广链接类型
 */
public enum UrlType implements WireEnum {

    /**
     * 类型为deep_link
     */
    DEEP_LINK(1);

    public static final ProtoAdapter<UrlType> ADAPTER = ProtoAdapter.newEnumAdapter(UrlType.class);

    private final int value;

    private UrlType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static UrlType fromValue(int value) {
        // Only 1 maps to DEEP_LINK; every other number, including 0, gives null.
        return value != 1 ?null:DEEP_LINK;
    }
}
