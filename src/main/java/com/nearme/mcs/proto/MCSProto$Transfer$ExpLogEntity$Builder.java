package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder of {@link MCSProto$Transfer$ExpLogEntity}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$ExpLogEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$ExpLogEntity, MCSProto$Transfer$ExpLogEntity$Builder>
        implements MCSProto$Transfer$ExpLogEntityOrBuilder {
    private int bitField0_;

    private MCSProto$Transfer$ExpLogEntity$Builder() {
    }

    static MCSProto$Transfer$ExpLogEntity$Builder create() {
        return new MCSProto$Transfer$ExpLogEntity$Builder();
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity$Builder clear() {
        super.clear();
        bitField0_ = 0;
        return this;
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity$Builder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity getDefaultInstanceForType() {
        return MCSProto$Transfer$ExpLogEntity.getDefaultInstance();
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity build() {
        MCSProto$Transfer$ExpLogEntity result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity buildPartial() {
        MCSProto$Transfer$ExpLogEntity result = new MCSProto$Transfer$ExpLogEntity(this);
        return result;
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity$Builder mergeFrom(MCSProto$Transfer$ExpLogEntity other) {
        if (other == MCSProto$Transfer$ExpLogEntity.getDefaultInstance()) {
            return this;
        }
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$ExpLogEntity parsedMessage = null;
        try {
            parsedMessage = MCSProto$Transfer$ExpLogEntity.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (MCSProto$Transfer$ExpLogEntity) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }
}
