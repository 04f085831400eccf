/*
 * Read-only accessors for the date and deadline fields, each with a presence check, implemented by
 * MCSProto$Transfer$Holiday.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface MCSProto$Transfer$HolidayOrBuilder extends MessageLiteOrBuilder {

    boolean hasDate();

    String getDate();

    ByteString getDateBytes();

    boolean hasDeadline();

    long getDeadline();
}
