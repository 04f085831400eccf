/*
 * Holds one log entry of two int fields (id and count) and four String fields (description, two
 * version strings and body), with presence bits 1, 2, 4, 8, 16 and 32 in that order. Setters raise
 * a bit only when they store a value. The String setters ignore null, so the fields are never
 * null. mergeFrom(message) copies the fields the other message reports as present through those
 * setters. buildPartial passes the whole builder to the message constructor, and the fields have
 * package access.
 */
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
    /**
     * Presence word: 1 expId, 2 expCount, 4 expDes, 8 colorOsVersion, 16 osVersion, 32 expBody.
     */
    int bitField0_;
    int expId_;
    int expCount_;
    /**
     * The String fields start as "" and are only ever replaced by non-null values, so the getters
     * never return null.
     */
    String expDes_ = "";
    String colorOsVersion_ = "";
    String osVersion_ = "";
    String expBody_ = "";

    private MCSProto$Transfer$ExpLogEntity$Builder() {
    }

    static MCSProto$Transfer$ExpLogEntity$Builder create() {
        return new MCSProto$Transfer$ExpLogEntity$Builder();
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity$Builder clear() {
        super.clear();
        // Only clear() resets these fields; it zeroes the presence word and restores the
        // initializer values.
        bitField0_ = 0;
        expId_ = 0;
        expCount_ = 0;
        expDes_ = "";
        colorOsVersion_ = "";
        osVersion_ = "";
        expBody_ = "";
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
        // Only present fields are copied. Absent ones keep this builder's current values and bits,
        // so repeated merges act field by field with the last one winning.
        if (other.hasExpId()) {
            setExpId(other.getExpId());
        }
        if (other.hasExpCount()) {
            setExpCount(other.getExpCount());
        }
        if (other.hasExpDes()) {
            setExpDes(other.getExpDes());
        }
        if (other.hasColorOsVersion()) {
            setColorOsVersion(other.getColorOsVersion());
        }
        if (other.hasOsVersion()) {
            setOsVersion(other.getOsVersion());
        }
        if (other.hasExpBody()) {
            setExpBody(other.getExpBody());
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

    public boolean hasExpId() {
        return (bitField0_ & 1) == 1;
    }

    public int getExpId() {
        return expId_;
    }

    /**
     * The int setters take any value, including zero or negatives, and always raise the bit, so a
     * set 0 is told apart from an unset 0 only by hasExpId().
     */
    public MCSProto$Transfer$ExpLogEntity$Builder setExpId(int value) {
        bitField0_ |= 1;
        expId_ = value;
        return this;
    }

    public boolean hasExpCount() {
        return (bitField0_ & 2) == 2;
    }

    public int getExpCount() {
        return expCount_;
    }

    public MCSProto$Transfer$ExpLogEntity$Builder setExpCount(int value) {
        bitField0_ |= 2;
        expCount_ = value;
        return this;
    }

    public boolean hasExpDes() {
        return (bitField0_ & 4) == 4;
    }

    public String getExpDes() {
        return expDes_;
    }

    /** A null value leaves the field unset. */
    public MCSProto$Transfer$ExpLogEntity$Builder setExpDes(String value) {
        if (value != null) {
            bitField0_ |= 4;
            expDes_ = value;
        }
        return this;
    }

    public boolean hasColorOsVersion() {
        return (bitField0_ & 8) == 8;
    }

    public String getColorOsVersion() {
        return colorOsVersion_;
    }

    /**
     * A null call changes nothing, so an earlier value and its bit survive. For example,
     * setColorOsVersion("a") then setColorOsVersion(null) leaves "a" with bit 8 raised.
     */
    public MCSProto$Transfer$ExpLogEntity$Builder setColorOsVersion(String value) {
        if (value != null) {
            bitField0_ |= 8;
            colorOsVersion_ = value;
        }
        return this;
    }

    public boolean hasOsVersion() {
        // Bit 16 marks osVersion.
        return (bitField0_ & 16) == 16;
    }

    public String getOsVersion() {
        return osVersion_;
    }

    public MCSProto$Transfer$ExpLogEntity$Builder setOsVersion(String value) {
        if (value != null) {
            bitField0_ |= 16;
            osVersion_ = value;
        }
        return this;
    }

    public boolean hasExpBody() {
        // Bit 32 marks expBody, the highest of the six bits in use.
        return (bitField0_ & 32) == 32;
    }

    public String getExpBody() {
        return expBody_;
    }

    public MCSProto$Transfer$ExpLogEntity$Builder setExpBody(String value) {
        if (value != null) {
            bitField0_ |= 32;
            expBody_ = value;
        }
        return this;
    }
}
