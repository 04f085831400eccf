/*
 * Holds a four-field message (request type, version, host package name and SDK version) and moves
 * it to and from the protocol buffers wire format. The stream constructor reads the fields and
 * records each one it finds in bitField0_. Bytes it does not recognize go into unknownFields, and
 * writeTo appends them back unchanged. When a field is absent, its getter returns the initFields
 * default, so callers use the has methods to tell absent from default. The serialized size and the
 * initialized check are worked out once and then cached, and requestType is the only required
 * field.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class MCSProto$Transfer$Header extends GeneratedMessageLite implements MCSProto$Transfer$HeaderOrBuilder {
    private static final MCSProto$Transfer$Header defaultInstance;
    public static final int REQUESTTYPE_FIELD_NUMBER = 1;
    public static final int VERSION_FIELD_NUMBER = 2;
    public static final int HOSTPKGNAME_FIELD_NUMBER = 3;
    public static final int SDKVERSION_FIELD_NUMBER = 4;
    private static final long serialVersionUID = 0L;
    public static Parser<MCSProto$Transfer$Header> PARSER = new MCSProto$Transfer$Header$1();
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cache for getSerializedSize; -1 means not yet computed, and any other value is returned as
     * is on every later call.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Presence bits: 1 is requestType, 2 is version, 4 is hostPkgName and 8 is sdkVersion; the
     * parser sets a bit only when it reads that field.
     */
    int bitField0_;
    MCSProto$Transfer$Header$Type requestType_;
    int version_;
    /**
     * Holds either the raw ByteString read from the wire or a decoded String; each of the two
     * getters swaps it to the form it returns.
     */
    Object hostPkgName_;
    int sdkVersion_;
    final ByteString unknownFields;

    MCSProto$Transfer$Header(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Builds the shared default instance without setting field values; the static block calls
     * initFields on it afterwards.
     */
    private MCSProto$Transfer$Header(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    public static MCSProto$Transfer$Header getDefaultInstance() {
        return defaultInstance;
    }

    public final MCSProto$Transfer$Header getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Each tag is the field number shifted left three bits, ORed with the wire type: 8 is field 1
     * varint, 16 is field 2 varint, 26 is field 3 length-delimited and 32 is field 4 varint. A
     * field that appears twice keeps its last value.
     */
    MCSProto$Transfer$Header(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Defaults must be in place before reading, so a field missing from the input reads back
        // as its default.
        this.initFields();
        ByteString.Output ___protobuf_bytestring_output = ByteString.newOutput();
        CodedOutputStream ___protobuf_codedoutput = CodedOutputStream.newInstance(___protobuf_bytestring_output);
        boolean done = false;


        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        int enumValue = input.readEnum();
                        MCSProto$Transfer$Header$Type value = MCSProto$Transfer$Header$Type.valueOf(enumValue);
                        // If the number is not in the enum, requestType stays unset, so
                        // isInitialized reports false even though the value was present on the
                        // wire.
                        if (value == null) {
                            // unrecognized enum values are kept as unknown fields
                            ___protobuf_codedoutput.writeRawVarint32(tag);
                            ___protobuf_codedoutput.writeRawVarint32(enumValue);
                        } else {
                            this.bitField0_ |= 1;
                            this.requestType_ = value;
                        }
                        break;
                    case 16:
                        this.bitField0_ |= 2;
                        this.version_ = input.readInt32();
                        break;
                    case 26:
                        // Kept as raw bytes; UTF-8 decoding waits until getHostPkgName is called.
                        ByteString used = input.readBytes();
                        this.bitField0_ |= 4;
                        this.hostPkgName_ = used;
                        break;
                    case 32:
                        this.bitField0_ |= 8;
                        this.sdkVersion_ = input.readInt32();
                        break;
                    default:
                        // Copies the unmatched field into the unknown-field buffer; a false result
                        // ends parsing.
                        if (!this.parseUnknownField(input, ___protobuf_codedoutput, extensionRegistry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly parsed message so a caller can see what was read before the
            // error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                ___protobuf_codedoutput.flush();
            } catch (IOException ignored) {
                ;
            } finally {
                // Runs in a finally block so unknownFields is set even when parsing throws, which
                // keeps the unfinished message attached above complete.
                this.unknownFields = ___protobuf_bytestring_output.toByteString();
            }

            this.makeExtensionsImmutable();
        }

    }

    public final Parser<MCSProto$Transfer$Header> getParserForType() {
        return PARSER;
    }

    public final boolean hasRequestType() {
        return (this.bitField0_ & 1) == 1;
    }

    public final MCSProto$Transfer$Header$Type getRequestType() {
        return this.requestType_;
    }

    public final boolean hasVersion() {
        return (this.bitField0_ & 2) == 2;
    }

    public final int getVersion() {
        return this.version_;
    }

    public final boolean hasHostPkgName() {
        return (this.bitField0_ & 4) == 4;
    }

    /**
     * Decodes on first use and caches the String only when the bytes are valid UTF-8. Invalid
     * bytes stay as read, so writeTo emits them unchanged, but each call decodes them again.
     */
    public final String getHostPkgName() {
        Object ref = this.hostPkgName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.hostPkgName_ = s;
            }

            return s;
        }
    }

    /**
     * Encodes a cached String to UTF-8 once and stores the bytes, so repeated size and write calls
     * do not re-encode.
     */
    public final ByteString getHostPkgNameBytes() {
        Object ref = this.hostPkgName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.hostPkgName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public final boolean hasSdkVersion() {
        return (this.bitField0_ & 8) == 8;
    }

    public final int getSdkVersion() {
        return this.sdkVersion_;
    }

    private void initFields() {
        // Values the getters return when a field is absent; for example, getVersion gives 100 and
        // getSdkVersion gives 1 while their presence bits are clear.
        this.requestType_ = MCSProto$Transfer$Header$Type.TYPE_RECESSION_STRATEGY;
        this.version_ = 100;
        this.hostPkgName_ = "";
        this.sdkVersion_ = 1;
    }

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else if (!this.hasRequestType()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called first so the size is cached and hostPkgName is already in byte form before any
        // output.
        this.getSerializedSize();
        // Fields are written in field-number order, and only when their presence bit is set;
        // defaults of absent fields are never written.
        if ((this.bitField0_ & 1) == 1) {
            output.writeEnum(1, this.requestType_.getNumber());
        }

        if ((this.bitField0_ & 2) == 2) {
            output.writeInt32(2, this.version_);
        }

        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, this.getHostPkgNameBytes());
        }

        if ((this.bitField0_ & 8) == 8) {
            output.writeInt32(4, this.sdkVersion_);
        }

        // Unknown fields are already tag-encoded, so they are appended as raw bytes after the
        // known fields.
        output.writeRawBytes(this.unknownFields);
    }

    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            // Example: with version 100, sdkVersion 1 and an empty hostPkgName all set, each int
            // costs 1 tag byte plus 1 varint byte, which is 2 bytes. The empty string costs 1 tag
            // byte plus 1 length byte, also 2 bytes. That gives 6 bytes, plus the size of
            // unknownFields.
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeEnumSize(1, this.requestType_.getNumber());
            }

            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.version_);
            }

            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(3, this.getHostPkgNameBytes());
            }

            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, this.sdkVersion_);
            }

            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Each parseFrom overload hands its input to PARSER and returns its result; malformed input
     * surfaces as InvalidProtocolBufferException.
     */
    public static MCSProto$Transfer$Header parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$Header parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$Header parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$Header parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$Header parseFrom(InputStream input) throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$Header parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can follow one
     * another in one stream.
     */
    public static MCSProto$Transfer$Header parseDelimitedFrom(InputStream input) throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static MCSProto$Transfer$Header parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Header parseFrom(CodedInputStream input) throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$Header parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Header$Builder newBuilder() {
        return MCSProto$Transfer$Header$Builder.create();
    }

    public final MCSProto$Transfer$Header$Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from an empty builder and merges the prototype's fields into it.
     */
    public static MCSProto$Transfer$Header$Builder newBuilder(MCSProto$Transfer$Header prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public final MCSProto$Transfer$Header$Builder toBuilder() {
        return newBuilder(this);
    }

    static {
        // Every presence bit is clear here, so this instance serializes to zero bytes and
        // isInitialized returns false.
        defaultInstance = new MCSProto$Transfer$Header(true);
        defaultInstance.initFields();
    }
}
