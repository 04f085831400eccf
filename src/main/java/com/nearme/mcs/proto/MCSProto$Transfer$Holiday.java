/*
 * Holds a two-field message, a date string and a 64-bit deadline, and moves it to and from the
 * protocol buffers wire format. The stream constructor fills the fields and sets bits in
 * bitField0_. Tags it does not recognize are collected into unknownFields, which writeTo appends
 * after the known fields. Getters fall back to the initFields defaults, "" and 0, so hasDate and
 * hasDeadline tell absent from default. No field is required, so isInitialized is always true, and
 * the serialized size is computed once and cached.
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

public final class MCSProto$Transfer$Holiday extends GeneratedMessageLite implements MCSProto$Transfer$HolidayOrBuilder {
    private static final MCSProto$Transfer$Holiday defaultInstance;
    public static final int DATE_FIELD_NUMBER = 1;
    public static final int DEADLINE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    public static Parser<MCSProto$Transfer$Holiday> PARSER = new MCSProto$Transfer$Holiday$1();
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    /**
     * Presence bits: 1 is date and 2 is deadline; each is set only when the parser reads that
     * field.
     */
    int bitField0_;
    /**
     * Either the raw ByteString from the wire or a decoded String, swapped by getDate and
     * getDateBytes.
     */
    Object date_;
    long deadline_;
    final ByteString unknownFields;

    MCSProto$Transfer$Holiday(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private MCSProto$Transfer$Holiday(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    public static MCSProto$Transfer$Holiday getDefaultInstance() {
        return defaultInstance;
    }

    public final MCSProto$Transfer$Holiday getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Tag 10 is field 1 shifted left three bits ORed with wire type 2 (length-delimited), and tag
     * 16 is field 2 as a varint. A repeated field keeps its last value.
     */
    MCSProto$Transfer$Holiday(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                    case 10:
                        // Kept as raw bytes; decoding waits until getDate is called.
                        ByteString used = input.readBytes();
                        this.bitField0_ |= 1;
                        this.date_ = used;
                        break;
                    case 16:
                        this.bitField0_ |= 2;
                        this.deadline_ = input.readInt64();
                        break;
                    default:
                        // Any other tag lands here, including a known field sent with the wrong
                        // wire type: for example, deadline sent length-delimited has tag 18, is
                        // stored as unknown, and leaves hasDeadline false.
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
                // Runs in a finally block so unknownFields is set even when parsing fails.
                this.unknownFields = ___protobuf_bytestring_output.toByteString();
            }

            this.makeExtensionsImmutable();
        }

    }

    public final Parser<MCSProto$Transfer$Holiday> getParserForType() {
        return PARSER;
    }

    public final boolean hasDate() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * Caches the decoded String only when the bytes are valid UTF-8; otherwise the raw bytes are
     * kept for output and each call decodes again.
     */
    public final String getDate() {
        Object ref = this.date_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.date_ = s;
            }

            return s;
        }
    }

    /**
     * Encodes a cached String once and stores the bytes for later size and write calls.
     */
    public final ByteString getDateBytes() {
        Object ref = this.date_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.date_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public final boolean hasDeadline() {
        return (this.bitField0_ & 2) == 2;
    }

    public final long getDeadline() {
        return this.deadline_;
    }

    private void initFields() {
        this.date_ = "";
        this.deadline_ = 0L;
    }

    /**
     * With no required fields, the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Caches the size and puts date into byte form before writing.
        this.getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, this.getDateBytes());
        }

        if ((this.bitField0_ & 2) == 2) {
            output.writeInt64(2, this.deadline_);
        }

        output.writeRawBytes(this.unknownFields);
    }

    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeBytesSize(1, this.getDateBytes());
            }

            if ((this.bitField0_ & 2) == 2) {
                // A negative deadline takes a 10-byte varint. For example, a deadline of 0 costs 2
                // bytes in total, while -1 costs 11 bytes (1 tag byte plus 10).
                size += CodedOutputStream.computeInt64Size(2, this.deadline_);
            }

            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public static MCSProto$Transfer$Holiday parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$Holiday parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$Holiday parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$Holiday parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$Holiday parseFrom(InputStream input) throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$Holiday parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Holiday parseDelimitedFrom(InputStream input) throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static MCSProto$Transfer$Holiday parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Holiday parseFrom(CodedInputStream input) throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$Holiday parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Holiday$Builder newBuilder() {
        return MCSProto$Transfer$Holiday$Builder.create();
    }

    public final MCSProto$Transfer$Holiday$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MCSProto$Transfer$Holiday$Builder newBuilder(MCSProto$Transfer$Holiday prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public final MCSProto$Transfer$Holiday$Builder toBuilder() {
        return newBuilder(this);
    }

    static {
        // Both presence bits are clear here, so this shared instance serializes to zero bytes.
        defaultInstance = new MCSProto$Transfer$Holiday(true);
        defaultInstance.initFields();
    }
}
