package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

/**
 * Protobuf enum {@code transfer.RequestEntity.Reason}
 */
public enum MCSProto$Transfer$RequestEntity$Reason
        implements Internal.EnumLite {
    /**
     * <code>TYPE_OK = 0;</code>
     *
     * <pre>
     * 正常注销与注册
     * </pre>
     */
    TYPE_OK(0, 0),
    /**
     * <code>TYPE_NO_NET = 1;</code>
     *
     * <pre>
     * 因为没网络而注销的注册
     * </pre>
     */
    TYPE_NO_NET(1, 1),
    /**
     * <code>TYPE_UNKNOWN = 2;</code>
     *
     * <pre>
     * 未知
     * </pre>
     */
    TYPE_UNKNOWN(2, 2),
    /**
     * A constant added here also needs a matching case in valueOf, or its number will parse as
     * null.
     */
    ;

    /**
     * <code>TYPE_OK = 0;</code>
     *
     * <pre>
     * 正常注销与注册
     * </pre>
     */
    public static final int TYPE_OK_VALUE = 0;
    /**
     * <code>TYPE_NO_NET = 1;</code>
     *
     * <pre>
     * 因为没网络而注销的注册
     * </pre>
     */
    public static final int TYPE_NO_NET_VALUE = 1;
    /**
     * <code>TYPE_UNKNOWN = 2;</code>
     *
     * <pre>
     * 未知
     * </pre>
     */
    public static final int TYPE_UNKNOWN_VALUE = 2;


    /**
     * The number written on the wire, taken from value rather than from the declaration order.
     */
    @Override
    public final int getNumber() { return value; }

    /**
     * Returns null for any number other than 0 to 2, so callers must check for null before use.
     */
    public static MCSProto$Transfer$RequestEntity$Reason valueOf(int value) {
        switch (value) {
            case 0: return TYPE_OK;
            case 1: return TYPE_NO_NET;
            case 2: return TYPE_UNKNOWN;
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<MCSProto$Transfer$RequestEntity$Reason>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static Internal.EnumLiteMap<MCSProto$Transfer$RequestEntity$Reason>
            internalValueMap =
            new MCSProto$Transfer$RequestEntity$Reason$1();

    private final int value;

    private MCSProto$Transfer$RequestEntity$Reason(int index, int value) {
        this.value = value;
    }
}
