/*
 * Read-side interface for Transfer, adding nothing beyond MessageLiteOrBuilder.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public  interface MCSProto$TransferOrBuilder extends
    MessageLiteOrBuilder {
}
