/*
 * Collects a TransferResponse's header and entity sub-messages until buildPartial copies them into
 * a new message. Bit 1 of bitField0_ marks the header as set and bit 2 marks the entity, and both
 * bits carry over to the message as they are. An unset field holds its type's default instance
 * instead of null, so the getters return a message either way. A merge combines an already set
 * sub-message with the incoming one through that type's builder.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder of {@link MCSProto$Transfer$TransferResponse}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$TransferResponse$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$TransferResponse, MCSProto$Transfer$TransferResponse$Builder>
        implements MCSProto$Transfer$TransferResponseOrBuilder {
    /**
     * Only bits 1 and 2 are used, and clear resets both at once.
     */
    private int bitField0_;
    private MCSProto$Transfer$Header responseHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
    private MCSProto$Transfer$ResponseEntity responseEntity_ = MCSProto$Transfer$ResponseEntity.getDefaultInstance();

    private MCSProto$Transfer$TransferResponse$Builder() {
    }

    static MCSProto$Transfer$TransferResponse$Builder create() {
        return new MCSProto$Transfer$TransferResponse$Builder();
    }

    @Override
    public final MCSProto$Transfer$TransferResponse$Builder clear() {
        super.clear();
        responseHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
        responseEntity_ = MCSProto$Transfer$ResponseEntity.getDefaultInstance();
        bitField0_ = 0;
        return this;
    }

    @Override
    public final MCSProto$Transfer$TransferResponse$Builder clone() {
        // The new builder starts with no bits set, so mergeFrom assigns this builder's header and
        // entity by reference instead of merging them.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$TransferResponse getDefaultInstanceForType() {
        return MCSProto$Transfer$TransferResponse.getDefaultInstance();
    }

    @Override
    public final MCSProto$Transfer$TransferResponse build() {
        MCSProto$Transfer$TransferResponse result = buildPartial();
        if (!result.isInitialized()) {
            // This check is all that separates build from buildPartial.
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$TransferResponse buildPartial() {
        MCSProto$Transfer$TransferResponse result = new MCSProto$Transfer$TransferResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        // Copied unconditionally; the bit alone decides whether the header counts as present.
        result.responseHeader_ = responseHeader_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.responseEntity_ = responseEntity_;
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MCSProto$Transfer$TransferResponse$Builder mergeFrom(MCSProto$Transfer$TransferResponse other) {
        // Merging the default instance would change nothing, so an identity check returns early.
        if (other == MCSProto$Transfer$TransferResponse.getDefaultInstance()) {
            return this;
        }
        // A present field in other merges into ours, and an absent one leaves ours as it is.
        if (other.hasResponseHeader()) {
            mergeResponseHeader(other.getResponseHeader());
        }
        if (other.hasResponseEntity()) {
            mergeResponseEntity(other.getResponseEntity());
        }
        // Unknown fields accumulate, with ours first.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Without a header the response is never initialized. The entity is optional but, when
        // present, must itself be initialized. For example, a set and initialized header with no
        // entity gives true.
        if (!hasResponseHeader()) {
            return false;
        }
        if (hasResponseHeader() && !getResponseHeader().isInitialized()) {
            return false;
        }
        if (hasResponseEntity() && !getResponseEntity().isInitialized()) {
            return false;
        }
        return true;
    }

    @Override
    public final MCSProto$Transfer$TransferResponse$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$TransferResponse parsedMessage = null;
        try {
            // A parse failure still merges the exception's unfinished message, when there is one,
            // before rethrowing, so the fields read up to the error remain.
            parsedMessage = MCSProto$Transfer$TransferResponse.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (MCSProto$Transfer$TransferResponse) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final boolean hasResponseHeader() {
        return (bitField0_ & 1) == 1;
    }

    public final MCSProto$Transfer$Header getResponseHeader() {
        return responseHeader_;
    }

    /**
     * Replaces the header entirely, discarding any fields a merge would have kept.
     */
    public final MCSProto$Transfer$TransferResponse$Builder setResponseHeader(MCSProto$Transfer$Header value) {
        if (value == null) {
            throw new NullPointerException();
        }
        responseHeader_ = value;
        bitField0_ |= 1;
        return this;
    }

    public final MCSProto$Transfer$TransferResponse$Builder setResponseHeader(MCSProto$Transfer$Header$Builder builderForValue) {
        // The given builder's build() runs first, so if it throws, neither the header nor bit 1
        // changes.
        responseHeader_ = builderForValue.build();
        bitField0_ |= 1;
        return this;
    }

    public final MCSProto$Transfer$TransferResponse$Builder mergeResponseHeader(MCSProto$Transfer$Header value) {
        // When a header other than the default instance is already set, value's fields are merged
        // into a copy of it through a Header builder and buildPartial, which skips the
        // initialization check. When the header is unset or is the default, value replaces it.
        // Either way, bit 1 ends up set.
        if ((bitField0_ & 1) == 1 && responseHeader_ != MCSProto$Transfer$Header.getDefaultInstance()) {
            responseHeader_ = MCSProto$Transfer$Header.newBuilder(responseHeader_).mergeFrom(value).buildPartial();
        } else {
            responseHeader_ = value;
        }
        bitField0_ |= 1;
        return this;
    }

    public final MCSProto$Transfer$TransferResponse$Builder clearResponseHeader() {
        // Unsetting puts back the default instance rather than null.
        responseHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
        bitField0_ &= ~1;
        return this;
    }

    public final boolean hasResponseEntity() {
        return (bitField0_ & 2) == 2;
    }

    public final MCSProto$Transfer$ResponseEntity getResponseEntity() {
        return responseEntity_;
    }

    public final MCSProto$Transfer$TransferResponse$Builder setResponseEntity(MCSProto$Transfer$ResponseEntity value) {
        if (value == null) {
            throw new NullPointerException();
        }
        responseEntity_ = value;
        bitField0_ |= 2;
        return this;
    }

    public final MCSProto$Transfer$TransferResponse$Builder setResponseEntity(MCSProto$Transfer$ResponseEntity$Builder builderForValue) {
        // As for the header, a failing build() here leaves the entity field and bit 2 untouched.
        responseEntity_ = builderForValue.build();
        bitField0_ |= 2;
        return this;
    }

    public final MCSProto$Transfer$TransferResponse$Builder mergeResponseEntity(MCSProto$Transfer$ResponseEntity value) {
        // Uses the same combine-or-replace rule as the header, keyed on bit 2 and the
        // ResponseEntity default instance.
        if ((bitField0_ & 2) == 2 && responseEntity_ != MCSProto$Transfer$ResponseEntity.getDefaultInstance()) {
            responseEntity_ = MCSProto$Transfer$ResponseEntity.newBuilder(responseEntity_).mergeFrom(value).buildPartial();
        } else {
            responseEntity_ = value;
        }
        bitField0_ |= 2;
        return this;
    }

    public final MCSProto$Transfer$TransferResponse$Builder clearResponseEntity() {
        // Once bit 2 is clear, isInitialized no longer looks at the entity.
        responseEntity_ = MCSProto$Transfer$ResponseEntity.getDefaultInstance();
        bitField0_ &= ~2;
        return this;
    }
}
