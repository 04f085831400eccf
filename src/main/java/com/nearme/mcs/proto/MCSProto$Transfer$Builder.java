/*
 * Turns builder state into a Transfer message. Apart from a presence word that only clear()
 * touches, the only state handled here is the unknown-field data kept by the lite base builder.
 * mergeFrom(Transfer) appends another message's unknown fields to it. The stream form of mergeFrom
 * parses with PARSER and sends the result through that same merge. build() and clone() both start
 * from buildPartial(), which passes the builder to the message constructor.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder of {@link MCSProto$Transfer}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer, MCSProto$Transfer$Builder>
        implements MCSProto$TransferOrBuilder {
    /**
     * Presence word for known fields; nothing shown here raises a bit, and clear() puts it back to
     * zero.
     */
    private int bitField0_;

    private MCSProto$Transfer$Builder() {
    }

    static MCSProto$Transfer$Builder create() {
        return new MCSProto$Transfer$Builder();
    }

    @Override
    public final MCSProto$Transfer$Builder clear() {
        // The base builder resets its own state first; the local presence word is zeroed after it.
        super.clear();
        bitField0_ = 0;
        return this;
    }

    @Override
    public final MCSProto$Transfer$Builder clone() {
        // Copies by building a snapshot and merging it into a fresh builder, so later edits to one
        // builder do not reach the other.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer getDefaultInstanceForType() {
        return MCSProto$Transfer.getDefaultInstance();
    }

    @Override
    public final MCSProto$Transfer build() {
        MCSProto$Transfer result = buildPartial();
        // This check is the only difference from buildPartial(); a message that fails it is thrown
        // as an exception instead of being returned.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer buildPartial() {
        MCSProto$Transfer result = new MCSProto$Transfer(this);
        return result;
    }

    @Override
    public final MCSProto$Transfer$Builder mergeFrom(MCSProto$Transfer other) {
        // Uses an identity test against the shared default instance, so an equal but distinct
        // empty message still goes through the append below.
        if (other == MCSProto$Transfer.getDefaultInstance()) {
            return this;
        }
        // No known fields are merged here, so the merge only appends the other message's
        // unknown-field bytes after this builder's.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final MCSProto$Transfer$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer parsedMessage = null;
        try {
            parsedMessage = MCSProto$Transfer.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // The fields read before a parse error are taken from the exception, and the finally
            // block merges them before the error is rethrown, so the builder keeps that partial
            // data. If the exception holds no unfinished message, nothing is merged.
            parsedMessage = (MCSProto$Transfer) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }
}
