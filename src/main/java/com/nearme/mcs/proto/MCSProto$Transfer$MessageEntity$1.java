/*
 * Lets the protobuf parsing machinery turn a coded input stream into a MessageEntity by handing
 * the stream and extension registry to the message's stream constructor, which decodes the fields.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of {@link MCSProto$Transfer$MessageEntity}: reads one message from the stream.
 */
final class MCSProto$Transfer$MessageEntity$1 extends AbstractParser<MCSProto$Transfer$MessageEntity> {
    @Override
    public MCSProto$Transfer$MessageEntity parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new MCSProto$Transfer$MessageEntity(input, extensionRegistry);
    }
}
