/*
 * A read-only view of the six app-info fields. Each field has a presence check and a getter, and
 * the two string fields also have a raw UTF-8 bytes getter. MCSProto$Transfer$AppInfoEntity
 * implements it.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface MCSProto$Transfer$AppInfoEntityOrBuilder extends MessageLiteOrBuilder {
    String getAppPkgName();

    ByteString getAppPkgNameBytes();

    int getAppVersionCode();

    String getAppVersionName();

    ByteString getAppVersionNameBytes();

    boolean getHasActivated();

    boolean getIsHostApp();

    int getSdkVersion();

    boolean hasAppPkgName();

    boolean hasAppVersionCode();

    boolean hasAppVersionName();

    boolean hasHasActivated();

    boolean hasIsHostApp();

    boolean hasSdkVersion();
}
