/*
 * Builds a request header made of a type enum, an int version, a host package name and an int SDK
 * version, tracked by presence bits 1, 2, 4 and 8. The package name is held as Object so it can be
 * a String or a UTF-8 ByteString. Each getter converts it on demand and caches the result, while
 * merges and buildPartial pass the stored object along unchanged. The builder's isInitialized
 * reports false until the request type bit is raised. Setters reject null with
 * NullPointerException, and clear methods drop the bit and restore the default.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder of {@link MCSProto$Transfer$Header}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$Header$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$Header, MCSProto$Transfer$Header$Builder>
        implements MCSProto$Transfer$HeaderOrBuilder {
    /**
     * Presence word: 1 requestType, 2 version, 4 hostPkgName, 8 sdkVersion.
     */
    private int bitField0_;
    /**
     * These initializer defaults are repeated in clear() and in the per-field clear methods, so a
     * change to one must be made in all of them.
     */
    private MCSProto$Transfer$Header$Type requestType_ = MCSProto$Transfer$Header$Type.TYPE_RECESSION_STRATEGY;
    private int version_ = 100;
    /**
     * Holds either a String or a ByteString; the two getters below swap between them.
     */
    private Object hostPkgName_ = "";
    private int sdkVersion_ = 1;

    private MCSProto$Transfer$Header$Builder() {
    }

    static MCSProto$Transfer$Header$Builder create() {
        return new MCSProto$Transfer$Header$Builder();
    }

    @Override
    public final MCSProto$Transfer$Header$Builder clear() {
        super.clear();
        requestType_ = MCSProto$Transfer$Header$Type.TYPE_RECESSION_STRATEGY;
        version_ = 100;
        hostPkgName_ = "";
        sdkVersion_ = 1;
        bitField0_ = 0;
        return this;
    }

    @Override
    public final MCSProto$Transfer$Header$Builder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$Header getDefaultInstanceForType() {
        return MCSProto$Transfer$Header.getDefaultInstance();
    }

    @Override
    public final MCSProto$Transfer$Header build() {
        MCSProto$Transfer$Header result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$Header buildPartial() {
        MCSProto$Transfer$Header result = new MCSProto$Transfer$Header(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Each bit is carried only if raised, while every value is copied. Example: after only
        // setVersion(5), the message gets bits 2, the default request type, version 5, an empty
        // name and sdkVersion 1.
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        result.requestType_ = requestType_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.version_ = version_;
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }
        // The raw stored object is passed on, so the message receives whichever form, String or
        // ByteString, the builder held at that moment.
        result.hostPkgName_ = hostPkgName_;
        if ((from_bitField0_ & 8) == 8) {
            to_bitField0_ |= 8;
        }
        result.sdkVersion_ = sdkVersion_;
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MCSProto$Transfer$Header$Builder mergeFrom(MCSProto$Transfer$Header other) {
        if (other == MCSProto$Transfer$Header.getDefaultInstance()) {
            return this;
        }
        if (other.hasRequestType()) {
            setRequestType(other.getRequestType());
        }
        if (other.hasVersion()) {
            setVersion(other.getVersion());
        }
        // Copies the other message's stored object and raises bit 4 directly instead of going
        // through the getter and setter, so a ByteString name is not decoded during the merge.
        if (other.hasHostPkgName()) {
            bitField0_ |= 4;
            hostPkgName_ = other.hostPkgName_;
        }
        if (other.hasSdkVersion()) {
            setSdkVersion(other.getSdkVersion());
        }
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // The request type is treated as required: a builder that never called setRequestType, or
        // later called clearRequestType, reports false even though requestType_ holds a default
        // enum value.
        if (!hasRequestType()) {
            return false;
        }
        return true;
    }

    @Override
    public final MCSProto$Transfer$Header$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$Header parsedMessage = null;
        try {
            parsedMessage = MCSProto$Transfer$Header.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (MCSProto$Transfer$Header) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final boolean hasRequestType() {
        return (bitField0_ & 1) == 1;
    }

    public final MCSProto$Transfer$Header$Type getRequestType() {
        return requestType_;
    }

    public final MCSProto$Transfer$Header$Builder setRequestType(MCSProto$Transfer$Header$Type value) {
        // Null is refused before any state changes, so the bit and the old value stay intact.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        requestType_ = value;
        return this;
    }

    public final MCSProto$Transfer$Header$Builder clearRequestType() {
        bitField0_ &= ~1;
        // Dropping bit 1 makes isInitialized() report false again.
        requestType_ = MCSProto$Transfer$Header$Type.TYPE_RECESSION_STRATEGY;
        return this;
    }

    public final boolean hasVersion() {
        return (bitField0_ & 2) == 2;
    }

    public final int getVersion() {
        return version_;
    }

    public final MCSProto$Transfer$Header$Builder setVersion(int value) {
        bitField0_ |= 2;
        version_ = value;
        return this;
    }

    public final MCSProto$Transfer$Header$Builder clearVersion() {
        bitField0_ &= ~2;
        version_ = 100;
        return this;
    }

    public final boolean hasHostPkgName() {
        return (bitField0_ & 4) == 4;
    }

    public final String getHostPkgName() {
        // Decodes a ByteString once and stores the String, so later calls return it without
        // decoding again.
        Object ref = hostPkgName_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            hostPkgName_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getHostPkgNameBytes() {
        // Encodes the String and stores the bytes; calls that alternate with getHostPkgName()
        // convert each time, because each getter replaces the stored form.
        Object ref = hostPkgName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            hostPkgName_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$Header$Builder setHostPkgName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 4;
        hostPkgName_ = value;
        return this;
    }

    /**
     * Stores the bytes as given; this method does not check that they are valid UTF-8.
     */
    public final MCSProto$Transfer$Header$Builder setHostPkgNameBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 4;
        hostPkgName_ = value;
        return this;
    }

    public final MCSProto$Transfer$Header$Builder clearHostPkgName() {
        bitField0_ &= ~4;
        // The reset value comes from the message's default instance rather than a literal, so it
        // follows that instance's name.
        hostPkgName_ = MCSProto$Transfer$Header.getDefaultInstance().getHostPkgName();
        return this;
    }

    public final boolean hasSdkVersion() {
        return (bitField0_ & 8) == 8;
    }

    public final int getSdkVersion() {
        return sdkVersion_;
    }

    public final MCSProto$Transfer$Header$Builder setSdkVersion(int value) {
        bitField0_ |= 8;
        sdkVersion_ = value;
        return this;
    }

    public final MCSProto$Transfer$Header$Builder clearSdkVersion() {
        bitField0_ &= ~8;
        // Restores 1, the same value as the field initializer and clear().
        sdkVersion_ = 1;
        return this;
    }
}
