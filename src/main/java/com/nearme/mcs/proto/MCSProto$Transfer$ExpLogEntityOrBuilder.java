package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by ExpLogEntity and its builder; unset fields read as 0 or "".
 */
public  interface MCSProto$Transfer$ExpLogEntityOrBuilder extends
        MessageLiteOrBuilder {

    boolean hasExpId();

    int getExpId();

    boolean hasExpCount();

    int getExpCount();

    boolean hasExpDes();

    String getExpDes();

    boolean hasColorOsVersion();

    String getColorOsVersion();

    boolean hasOsVersion();

    String getOsVersion();

    boolean hasExpBody();

    String getExpBody();
}
