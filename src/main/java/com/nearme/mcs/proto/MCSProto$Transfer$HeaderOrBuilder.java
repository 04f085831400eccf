/*
 * Read-only accessors for the four header fields, each with a has method; the two host package
 * name getters return the same value as text or as UTF-8 bytes.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface MCSProto$Transfer$HeaderOrBuilder extends MessageLiteOrBuilder {

    boolean hasRequestType();

    MCSProto$Transfer$Header$Type getRequestType();

    boolean hasVersion();

    int getVersion();

    boolean hasHostPkgName();

    String getHostPkgName();

    ByteString getHostPkgNameBytes();

    boolean hasSdkVersion();

    int getSdkVersion();
}
