/*
 * Lists five enum constants, each tied to a fixed wire number from 0 to 4. getNumber gives the
 * number used for encoding. valueOf turns a number back into a constant, and internalGetValueMap
 * exposes the same lookup as an EnumLiteMap for the protobuf runtime.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

public enum MCSProto$Transfer$Header$Type
        implements Internal.EnumLite {
    TYPE_RECESSION_STRATEGY(0, 0),
    TYPE_PULL_MESSAGE(1, 1),
    TYPE_REPORT_STATISTICS(2, 2),
    TYPE_REPORT_APP_INFO(3, 3),
    TYPE_REPORT_EXP_LOG(4, 4),
    ;

    public static final int TYPE_RECESSION_STRATEGY_VALUE = 0;
    public static final int TYPE_PULL_MESSAGE_VALUE = 1;
    public static final int TYPE_REPORT_STATISTICS_VALUE = 2;
    public static final int TYPE_REPORT_APP_INFO_VALUE = 3;
    public static final int TYPE_REPORT_EXP_LOG_VALUE = 4;


    public final int getNumber() { return value; }

    public static MCSProto$Transfer$Header$Type valueOf(int value) {
        switch (value) {
            case 0: return TYPE_RECESSION_STRATEGY;
            case 1: return TYPE_PULL_MESSAGE;
            case 2: return TYPE_REPORT_STATISTICS;
            case 3: return TYPE_REPORT_APP_INFO;
            case 4: return TYPE_REPORT_EXP_LOG;
            // Unrecognized numbers give null instead of throwing, so callers must check the
            // result.
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<MCSProto$Transfer$Header$Type>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static Internal.EnumLiteMap<MCSProto$Transfer$Header$Type>
            internalValueMap =
            new MCSProto$Transfer$Header$Type$1();

    private final int value;

    private MCSProto$Transfer$Header$Type(int index, int value) {
        this.value = value;
    }

}
