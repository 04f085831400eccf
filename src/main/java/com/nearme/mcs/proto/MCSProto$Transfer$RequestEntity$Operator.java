/*
 * Enum for transfer.RequestEntity.Operator with four constants whose wire numbers run from 0 to 3.
 * getNumber gives the wire number used when encoding, and valueOf maps a number back to its
 * constant. The value map from internalGetValueMap gives the same lookup through the library's
 * EnumLiteMap interface.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

/**
 * Protobuf enum {@code transfer.RequestEntity.Operator}
 */
public enum MCSProto$Transfer$RequestEntity$Operator
        implements Internal.EnumLite {
    /**
     * <code>MOBILE_OPERATOR = 0;</code>
     *
     * <pre>
     *移动
     * </pre>
     */
    MOBILE_OPERATOR(0, 0),
    /**
     * <code>UNICOM_OPERATOR = 1;</code>
     *
     * <pre>
     *联通
     * </pre>
     */
    UNICOM_OPERATOR(1, 1),
    /**
     * <code>TELECOM_OPERATOR = 2;</code>
     *
     * <pre>
     *电信
     * </pre>
     */
    TELECOM_OPERATOR(2, 2),
    /**
     * <code>UNKNOWN_OPERATOR = 3;</code>
     */
    UNKNOWN_OPERATOR(3, 3),
    ;

    /**
     * <code>MOBILE_OPERATOR = 0;</code>
     *
     * <pre>
     *移动
     * </pre>
     */
    public static final int MOBILE_OPERATOR_VALUE = 0;
    /**
     * <code>UNICOM_OPERATOR = 1;</code>
     *
     * <pre>
     *联通
     * </pre>
     */
    public static final int UNICOM_OPERATOR_VALUE = 1;
    /**
     * <code>TELECOM_OPERATOR = 2;</code>
     *
     * <pre>
     *电信
     * </pre>
     */
    public static final int TELECOM_OPERATOR_VALUE = 2;
    /**
     * <code>UNKNOWN_OPERATOR = 3;</code>
     */
    public static final int UNKNOWN_OPERATOR_VALUE = 3;


    @Override
    public final int getNumber() { return value; }

    /**
     * Any number outside 0 to 3 gives null instead of an exception, so callers decoding wire data
     * must check for null.
     */
    public static MCSProto$Transfer$RequestEntity$Operator valueOf(int value) {
        switch (value) {
            case 0: return MOBILE_OPERATOR;
            case 1: return UNICOM_OPERATOR;
            case 2: return TELECOM_OPERATOR;
            case 3: return UNKNOWN_OPERATOR;
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<MCSProto$Transfer$RequestEntity$Operator>
    internalGetValueMap() {
        return internalValueMap;
    }
    /**
     * One shared lookup object, returned on each call to internalGetValueMap.
     */
    private static Internal.EnumLiteMap<MCSProto$Transfer$RequestEntity$Operator>
            internalValueMap =
            new MCSProto$Transfer$RequestEntity$Operator$1();

    private final int value;

    /**
     * The index argument is not stored; only the wire value is kept and returned by getNumber.
     */
    private MCSProto$Transfer$RequestEntity$Operator(int index, int value) {
        this.value = value;
    }
}
