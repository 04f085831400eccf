package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Has no accessors; only the base message methods apply.
 */
public  interface MCSProto$Transfer$ExpLogEntityOrBuilder extends
        MessageLiteOrBuilder {

}
