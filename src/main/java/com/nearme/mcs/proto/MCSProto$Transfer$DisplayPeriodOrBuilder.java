package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by the message and its builder. Each has method reports whether the field was
 * set, since getters return defaults such as EndHour 23 when it was not.
 */
public  interface MCSProto$Transfer$DisplayPeriodOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>optional int32 StartHour = 1;</code>
     */
    boolean hasStartHour();
    /**
     * <code>optional int32 StartHour = 1;</code>
     */
    int getStartHour();

    /**
     * <code>optional int32 StartMin = 2;</code>
     */
    boolean hasStartMin();
    /**
     * <code>optional int32 StartMin = 2;</code>
     */
    int getStartMin();

    /**
     * <code>optional int32 EndHour = 3;</code>
     */
    boolean hasEndHour();
    /**
     * <code>optional int32 EndHour = 3;</code>
     */
    int getEndHour();

    /**
     * <code>optional int32 EndMin = 4;</code>
     */
    boolean hasEndMin();
    /**
     * <code>optional int32 EndMin = 4;</code>
     */
    int getEndMin();
}
