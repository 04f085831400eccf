/*
 * Collects a TransferRequest's header and entity sub-messages and copies them into a new message
 * in buildPartial. Bit 1 of bitField0_ marks the header as set and bit 2 marks the entity, and
 * both bits pass unchanged to the message. An unset field holds its type's default instance rather
 * than null. A merge combines a sub-message that is already set with the incoming one through the
 * sub-type's builder, and build also checks that the result is initialized.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder of {@link MCSProto$Transfer$TransferRequest}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$TransferRequest$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$TransferRequest, MCSProto$Transfer$TransferRequest$Builder>
        implements MCSProto$Transfer$TransferRequestOrBuilder {
    private int bitField0_;
    private MCSProto$Transfer$Header requestHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
    private MCSProto$Transfer$RequestEntity requestEntity_ = MCSProto$Transfer$RequestEntity.getDefaultInstance();

    private MCSProto$Transfer$TransferRequest$Builder() {
    }

    static MCSProto$Transfer$TransferRequest$Builder create() {
        return new MCSProto$Transfer$TransferRequest$Builder();
    }

    @Override
    public final MCSProto$Transfer$TransferRequest$Builder clear() {
        super.clear();
        requestHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
        requestEntity_ = MCSProto$Transfer$RequestEntity.getDefaultInstance();
        bitField0_ = 0;
        return this;
    }

    @Override
    public final MCSProto$Transfer$TransferRequest$Builder clone() {
        // The fresh builder has no bits set, so mergeFrom simply assigns the current header and
        // entity by reference.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$TransferRequest getDefaultInstanceForType() {
        return MCSProto$Transfer$TransferRequest.getDefaultInstance();
    }

    @Override
    public final MCSProto$Transfer$TransferRequest build() {
        MCSProto$Transfer$TransferRequest result = buildPartial();
        // Unlike buildPartial, build rejects a result that reports itself uninitialized.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$TransferRequest buildPartial() {
        MCSProto$Transfer$TransferRequest result = new MCSProto$Transfer$TransferRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        // Fields are copied whether they are set or not; an unset one carries the default
        // instance, and only the bit tells the two cases apart.
        result.requestHeader_ = requestHeader_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.requestEntity_ = requestEntity_;
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MCSProto$Transfer$TransferRequest$Builder mergeFrom(MCSProto$Transfer$TransferRequest other) {
        if (other == MCSProto$Transfer$TransferRequest.getDefaultInstance()) {
            return this;
        }
        // A present sub-message merges into ours rather than replacing it, and an absent one
        // leaves ours untouched.
        if (other.hasRequestHeader()) {
            mergeRequestHeader(other.getRequestHeader());
        }
        if (other.hasRequestEntity()) {
            mergeRequestEntity(other.getRequestEntity());
        }
        // Other's unknown fields are appended after ours.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // The header is required, and it must itself be initialized, as must an entity that is
        // present. A builder holding only an entity reports false.
        if (!hasRequestHeader()) {
            return false;
        }
        if (hasRequestHeader() && !getRequestHeader().isInitialized()) {
            return false;
        }
        if (hasRequestEntity() && !getRequestEntity().isInitialized()) {
            return false;
        }
        return true;
    }

    @Override
    public final MCSProto$Transfer$TransferRequest$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$TransferRequest parsedMessage = null;
        try {
            // If parsing fails, the finally block still merges whatever the exception's unfinished
            // message holds before the exception propagates.
            parsedMessage = MCSProto$Transfer$TransferRequest.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (MCSProto$Transfer$TransferRequest) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final boolean hasRequestHeader() {
        return (bitField0_ & 1) == 1;
    }

    public final MCSProto$Transfer$Header getRequestHeader() {
        return requestHeader_;
    }

    /**
     * Replaces the header whole, unlike mergeRequestHeader.
     */
    public final MCSProto$Transfer$TransferRequest$Builder setRequestHeader(MCSProto$Transfer$Header value) {
        if (value == null) {
            throw new NullPointerException();
        }
        requestHeader_ = value;
        bitField0_ |= 1;
        return this;
    }

    public final MCSProto$Transfer$TransferRequest$Builder setRequestHeader(MCSProto$Transfer$Header$Builder builderForValue) {
        // build() on the given builder runs before any field changes, so if it throws, the header
        // and bit 1 stay as they were.
        requestHeader_ = builderForValue.build();
        bitField0_ |= 1;
        return this;
    }

    public final MCSProto$Transfer$TransferRequest$Builder mergeRequestHeader(MCSProto$Transfer$Header value) {
        // Merges only when a non-default header is already set. In that case, the fields present
        // in value overwrite or extend a copy of ours, built with buildPartial and so without an
        // initialization check. Otherwise, including when ours is set but is the default instance
        // itself, value is taken as it is.
        if ((bitField0_ & 1) == 1 && requestHeader_ != MCSProto$Transfer$Header.getDefaultInstance()) {
            requestHeader_ = MCSProto$Transfer$Header.newBuilder(requestHeader_).mergeFrom(value).buildPartial();
        } else {
            requestHeader_ = value;
        }
        bitField0_ |= 1;
        return this;
    }

    /**
     * Unsetting restores the default instance, so getRequestHeader still returns a non-null
     * message.
     */
    public final MCSProto$Transfer$TransferRequest$Builder clearRequestHeader() {
        requestHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
        bitField0_ &= ~1;
        return this;
    }

    public final boolean hasRequestEntity() {
        return (bitField0_ & 2) == 2;
    }

    public final MCSProto$Transfer$RequestEntity getRequestEntity() {
        return requestEntity_;
    }

    public final MCSProto$Transfer$TransferRequest$Builder setRequestEntity(MCSProto$Transfer$RequestEntity value) {
        if (value == null) {
            throw new NullPointerException();
        }
        requestEntity_ = value;
        bitField0_ |= 2;
        return this;
    }

    public final MCSProto$Transfer$TransferRequest$Builder setRequestEntity(MCSProto$Transfer$RequestEntity$Builder builderForValue) {
        // As with the header, the builder's build() runs before any change, so a failure there
        // leaves the entity unchanged.
        requestEntity_ = builderForValue.build();
        bitField0_ |= 2;
        return this;
    }

    public final MCSProto$Transfer$TransferRequest$Builder mergeRequestEntity(MCSProto$Transfer$RequestEntity value) {
        // Follows the same rule as mergeRequestHeader with bit 2: it combines into a copy when a
        // non-default entity is set, and otherwise takes value.
        if ((bitField0_ & 2) == 2 && requestEntity_ != MCSProto$Transfer$RequestEntity.getDefaultInstance()) {
            requestEntity_ = MCSProto$Transfer$RequestEntity.newBuilder(requestEntity_).mergeFrom(value).buildPartial();
        } else {
            requestEntity_ = value;
        }
        bitField0_ |= 2;
        return this;
    }

    public final MCSProto$Transfer$TransferRequest$Builder clearRequestEntity() {
        // Clearing bit 2 also drops the entity from what isInitialized checks.
        requestEntity_ = MCSProto$Transfer$RequestEntity.getDefaultInstance();
        bitField0_ &= ~2;
        return this;
    }
}
