/*
 * Read-only view of a TransferRequest: the header and entity sub-messages, and whether each was
 * present.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MCSProto$Transfer$TransferRequestOrBuilder extends MessageLiteOrBuilder {
    MCSProto$Transfer$RequestEntity getRequestEntity();

    MCSProto$Transfer$Header getRequestHeader();

    boolean hasRequestEntity();

    boolean hasRequestHeader();
}
