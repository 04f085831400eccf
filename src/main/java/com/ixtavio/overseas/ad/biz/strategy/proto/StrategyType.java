/*
 * A protobuf enum that maps wire integer 1 to PERCENT and 2 to ADSERVERFRIST. Its adapter converts
 * between these constants and their numbers.
 */
package com.ixtavio.overseas.ad.biz.strategy.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * @description: 策略类型
 */
public enum StrategyType implements WireEnum {

    /**
     *按比例加载
     */
    PERCENT(1),

    /**
     *adserver优先加载
     */
    ADSERVERFRIST(2);

    public static final ProtoAdapter<StrategyType> ADAPTER = ProtoAdapter.newEnumAdapter(StrategyType.class);

    private final int value;

    private StrategyType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Any number other than 1 or 2, including 0, returns null instead of throwing.
     */
    public static StrategyType fromValue(int value) {
        switch(value) {
            case 1:
                return PERCENT;
            case 2:
                return ADSERVERFRIST;
            default:
                return null;
        }
    }
}
