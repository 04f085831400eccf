package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * Declares no fields. Everything parsed is kept as unknown fields and written back unchanged, so
 * the content survives a round trip through this class.
 */
public  final class MCSProto$Transfer$ExpLogEntity
        extends GeneratedMessageLite
        implements MCSProto$Transfer$ExpLogEntityOrBuilder {
    // Use MCSProto$Transfer$ExpLogEntity.newBuilder() to construct.
    MCSProto$Transfer$ExpLogEntity(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    private MCSProto$Transfer$ExpLogEntity(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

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
        // There are no fields to default, so this sets nothing.
        initFields();
        ByteString.Output unknownFieldsOutput =
                ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput =
                CodedOutputStream.newInstance(
                        unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // Every tag other than 0 takes the unknown-field path, and 0 means the input
                // ended. Empty input yields an empty message.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // False means an end-group tag was read, which ends this message.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly parsed message rides on the exception so callers can see what was read.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are rewrapped as InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                unknownFieldsCodedOutput.flush();
            } catch (java.io.IOException e) {
            } finally {
                // Runs even when parsing failed, so the unfinished message keeps the bytes read so
                // far. A flush failure is ignored.
                unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }
    /**
     * Every static parse overload delegates to this parser.
     */
    public static Parser<MCSProto$Transfer$ExpLogEntity> PARSER =
            new MCSProto$Transfer$ExpLogEntity$1();

    @Override
    public Parser<MCSProto$Transfer$ExpLogEntity> getParserForType() {
        return PARSER;
    }

    private void initFields() {
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // With no required fields the answer is always true.
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fills the size memo before writing.
        getSerializedSize();
        // The whole output is the preserved unknown bytes.
        output.writeRawBytes(unknownFields);
    }

    /**
     * The memo is never cleared once set.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // The size equals the unknown byte count; 12 bytes parsed serialize back to 12.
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
        return newBuilder().mergeFrom(prototype);
    }
    public MCSProto$Transfer$ExpLogEntity$Builder toBuilder() { return newBuilder(this); }

    static {
        // The default instance has no unknown bytes, so it serializes to zero bytes.
        defaultInstance = new MCSProto$Transfer$ExpLogEntity(true);
        defaultInstance.initFields();
    }
}
