/*
 * Holds a protobuf-lite exception log record and moves it between wire form and Java fields. A
 * message comes either from a builder, whose field values, presence bits and unknown fields are
 * copied over, or from the stream constructor, which reads tagged values and keeps anything
 * unrecognized as raw bytes. getSerializedSize measures, and writeTo writes, only the fields whose
 * presence bit is set, in field-number order, and then appends the kept unknown bytes. Every
 * static parseFrom and parseDelimitedFrom overload delegates to the shared PARSER instance.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * One exception log entry: expId (1) and expCount (2) as int32, expDes (3), colorOsVersion (4),
 * osVersion (5) and expBody (6) as strings, all optional; bits 1 to 32 of bitField0_ mark which
 * are set. Anything else parsed is kept as unknown fields and written back unchanged.
 */
public  final class MCSProto$Transfer$ExpLogEntity
        extends GeneratedMessageLite
        implements MCSProto$Transfer$ExpLogEntityOrBuilder {
    // Use MCSProto$Transfer$ExpLogEntity.newBuilder() to construct.
    public static final int EXPID_FIELD_NUMBER = 1;
    public static final int EXPCOUNT_FIELD_NUMBER = 2;
    /**
     * Fields 3 to 6 are strings and use wire type 2, which gives tags 26, 34, 42 and 50 in the
     * parsing constructor, against 8 and 16 for the varint fields 1 and 2.
     */
    public static final int EXPDES_FIELD_NUMBER = 3;
    public static final int COLOROSVERSION_FIELD_NUMBER = 4;
    public static final int OSVERSION_FIELD_NUMBER = 5;
    public static final int EXPBODY_FIELD_NUMBER = 6;

    /**
     * Getters ignore this word and return whatever the field holds, so only the has methods tell
     * an explicit value from an absent one.
     */
    int bitField0_;
    int expId_;
    int expCount_;
    String expDes_;
    String colorOsVersion_;
    String osVersion_;
    String expBody_;

    /**
     * Copies each field value and the presence word from the builder, along with its unknown
     * fields.
     */
    MCSProto$Transfer$ExpLogEntity(MCSProto$Transfer$ExpLogEntity$Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
        this.bitField0_ = builder.bitField0_;
        this.expId_ = builder.expId_;
        this.expCount_ = builder.expCount_;
        this.expDes_ = builder.expDes_;
        this.colorOsVersion_ = builder.colorOsVersion_;
        this.osVersion_ = builder.osVersion_;
        this.expBody_ = builder.expBody_;
    }
    /**
     * Only the static block calls this; presence bits stay clear and initFields supplies the
     * values afterwards.
     */
    private MCSProto$Transfer$ExpLogEntity(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    /**
     * Default instance: no bits set, ints 0 and strings empty, so it serializes to zero bytes.
     */
    private static final MCSProto$Transfer$ExpLogEntity defaultInstance;
    public static MCSProto$Transfer$ExpLogEntity getDefaultInstance() {
        return defaultInstance;
    }

    public MCSProto$Transfer$ExpLogEntity getDefaultInstanceForType() {
        return defaultInstance;
    }

    final ByteString unknownFields;
    MCSProto$Transfer$ExpLogEntity(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults are set first so that absent string fields read as empty strings rather than
        // null.
        initFields();
        ByteString.Output unknownFieldsOutput =
                ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput =
                CodedOutputStream.newInstance(
                        unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // Tag 0 means the input ended; tags of unknown fields take the unknown-field path.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 with wire type 0; if the field appears again, the later
                    // value overwrites the earlier one.
                    case 8:
                        bitField0_ |= 1;
                        expId_ = input.readInt32();
                        break;
                    case 16:
                        bitField0_ |= 2;
                        expCount_ = input.readInt32();
                        break;
                    // Tag 26 is 3 << 3 | 2, so readString reads a length prefix and then that many
                    // UTF-8 bytes.
                    case 26:
                        bitField0_ |= 4;
                        expDes_ = input.readString();
                        break;
                    case 34:
                        bitField0_ |= 8;
                        colorOsVersion_ = input.readString();
                        break;
                    case 42:
                        bitField0_ |= 16;
                        osVersion_ = input.readString();
                        break;
                    case 50:
                        bitField0_ |= 32;
                        expBody_ = input.readString();
                        break;
                    default: {
                        // Copies an unrecognized field into the unknown-field stream; a false
                        // return, as on an end-group tag, stops the loop.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Hands the partly parsed message to the caller through the exception.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are rewrapped so callers see a single exception type.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                // Flush errors are swallowed so that unknownFields, which is final, is still
                // assigned on every exit path.
                unknownFieldsCodedOutput.flush();
            } catch (java.io.IOException e) {
            } finally {
                unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }
    /**
     * Single parser behind getParserForType and every static parse method below.
     */
    public static Parser<MCSProto$Transfer$ExpLogEntity> PARSER =
            new MCSProto$Transfer$ExpLogEntity$1();

    @Override
    public Parser<MCSProto$Transfer$ExpLogEntity> getParserForType() {
        return PARSER;
    }

    public boolean hasExpId() {
        return (bitField0_ & 1) == 1;
    }

    public int getExpId() {
        return expId_;
    }

    public boolean hasExpCount() {
        return (bitField0_ & 2) == 2;
    }

    public int getExpCount() {
        return expCount_;
    }

    public boolean hasExpDes() {
        return (bitField0_ & 4) == 4;
    }

    public String getExpDes() {
        return expDes_;
    }

    public boolean hasColorOsVersion() {
        return (bitField0_ & 8) == 8;
    }

    public String getColorOsVersion() {
        return colorOsVersion_;
    }

    public boolean hasOsVersion() {
        return (bitField0_ & 16) == 16;
    }

    public String getOsVersion() {
        return osVersion_;
    }

    public boolean hasExpBody() {
        return (bitField0_ & 32) == 32;
    }

    public String getExpBody() {
        return expBody_;
    }

    private void initFields() {
        expId_ = 0;
        expCount_ = 0;
        expDes_ = "";
        colorOsVersion_ = "";
        osVersion_ = "";
        expBody_ = "";
    }
    /**
     * Memo: -1 means unset and 1 means true; no field is required, so the check always yields
     * true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Called only to fill the size cache before writing.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            output.writeInt32(1, expId_);
        }
        if ((bitField0_ & 2) == 2) {
            output.writeInt32(2, expCount_);
        }
        // An empty string is still written when its bit is set, as tag byte 26 plus a zero length
        // byte.
        if ((bitField0_ & 4) == 4) {
            output.writeString(3, expDes_);
        }
        if ((bitField0_ & 8) == 8) {
            output.writeString(4, colorOsVersion_);
        }
        if ((bitField0_ & 16) == 16) {
            output.writeString(5, osVersion_);
        }
        if ((bitField0_ & 32) == 32) {
            output.writeString(6, expBody_);
        }
        output.writeRawBytes(unknownFields);
    }

    /**
     * Stays -1 until first computed; after that, the stored total is returned without looking at
     * the fields again.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeInt32Size(1, expId_);
        }
        if ((bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, expCount_);
        }
        if ((bitField0_ & 4) == 4) {
            // A string field costs the tag, plus the length varint, plus the UTF-8 byte count; for
            // example expDes "abc" takes 1 + 1 + 3 = 5 bytes, and a 200-byte value needs a 2-byte
            // length prefix.
            size += CodedOutputStream.computeStringSize(3, expDes_);
        }
        if ((bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeStringSize(4, colorOsVersion_);
        }
        if ((bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeStringSize(5, osVersion_);
        }
        if ((bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeStringSize(6, expBody_);
        }
        // Unknown bytes are counted as they are, because writeTo copies them raw.
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
            throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    public static MCSProto$Transfer$ExpLogEntity parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static MCSProto$Transfer$ExpLogEntity parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MCSProto$Transfer$ExpLogEntity parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static MCSProto$Transfer$ExpLogEntity parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MCSProto$Transfer$ExpLogEntity parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }
    public static MCSProto$Transfer$ExpLogEntity parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message bytes.
     */
    public static MCSProto$Transfer$ExpLogEntity parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static MCSProto$Transfer$ExpLogEntity parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static MCSProto$Transfer$ExpLogEntity parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }
    public static MCSProto$Transfer$ExpLogEntity parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$ExpLogEntity$Builder newBuilder() {
        return MCSProto$Transfer$ExpLogEntity$Builder.create();
    }
    public MCSProto$Transfer$ExpLogEntity$Builder newBuilderForType() {return newBuilder();}
    public static MCSProto$Transfer$ExpLogEntity$Builder newBuilder(MCSProto$Transfer$ExpLogEntity prototype) {
        // toBuilder goes through here and gets a fresh builder seeded from this message.
        return newBuilder().mergeFrom(prototype);
    }
    public MCSProto$Transfer$ExpLogEntity$Builder toBuilder() { return newBuilder(this); }

    static {
        // The instance is built without a builder or stream, so initFields must run to give it
        // empty strings instead of null.
        defaultInstance = new MCSProto$Transfer$ExpLogEntity(true);
        defaultInstance.initFields();
    }
}
