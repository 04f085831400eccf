/*
 * Parses one MCSProto$Transfer$AppInfoEntity by passing the stream and extension registry to the
 * message's stream-reading constructor; the builder's stream mergeFrom reaches this through the
 * message's PARSER and merges whatever it returns.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of {@link MCSProto$Transfer$AppInfoEntity}: reads one message from the stream.
 */
final class MCSProto$Transfer$AppInfoEntity$1 extends AbstractParser<MCSProto$Transfer$AppInfoEntity> {
    @Override
    public MCSProto$Transfer$AppInfoEntity parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new MCSProto$Transfer$AppInfoEntity(input, extensionRegistry);
    }
}
