/*
 * Holds a protobuf-lite message of four optional int32 values, StartHour, StartMin, EndHour and
 * EndMin, under field numbers 1 to 4. The stream constructor reads tagged values into the fields
 * and sets one bit per field in bitField0_. The has methods test those bits, and writeTo and
 * getSerializedSize emit only the fields whose bit is set, followed by any unknown fields kept
 * from parsing. Every static parseFrom and parseDelimitedFrom overload goes through PARSER, and
 * builders come from the separate builder class.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

public  final class MCSProto$Transfer$DisplayPeriod extends
        GeneratedMessageLite implements
        MCSProto$Transfer$DisplayPeriodOrBuilder {
    // Use MCSProto$Transfer$DisplayPeriod.newBuilder() to construct.
    MCSProto$Transfer$DisplayPeriod(GeneratedMessageLite.Builder builder) {
        super(builder);
        // Keeps the builder's unknown fields so that writeTo and getSerializedSize carry them
        // along.
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only the static block calls this, for the default instance; the flag is not read, and the
     * field values are set afterwards by initFields.
     */
    private MCSProto$Transfer$DisplayPeriod(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    /**
     * Shared message returned by both default-instance getters; it has no presence bits set, so it
     * serializes to zero bytes and reads EndHour as 23.
     */
    private static final MCSProto$Transfer$DisplayPeriod defaultInstance;
    public static MCSProto$Transfer$DisplayPeriod getDefaultInstance() {
        return defaultInstance;
    }

    public MCSProto$Transfer$DisplayPeriod getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Bytes of fields this class does not recognize, kept in wire form; it is final, so every
     * constructor must assign it, which is why the parsing constructor sets it in a finally block.
     */
    final ByteString unknownFields;
    MCSProto$Transfer$DisplayPeriod(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Sets the defaults first so a field missing from the input still reads as 0, or as 23 for
        // EndHour.
        initFields();
        ByteString.Output unknownFieldsOutput =
                ByteString.newOutput();
        // Unrecognized fields are re-encoded into this stream and collected as unknownFields once
        // parsing stops.
        CodedOutputStream unknownFieldsCodedOutput =
                CodedOutputStream.newInstance(
                        unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number shifted left by three, ORed with the wire type; for
                // example 24 is 3 << 3 | 0, field 3 as a varint, so it fills endHour_.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // The field's bytes are copied to the unknown-field stream; a false
                        // return, as for an end-group tag, ends the message.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {
                        // Presence is recorded before reading; if a field appears twice in the
                        // input, the later value overwrites the earlier one.
                        bitField0_ |= 0x00000001;
                        startHour_ = input.readInt32();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        startMin_ = input.readInt32();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        endHour_ = input.readInt32();
                        break;
                    }
                    case 32: {
                        bitField0_ |= 0x00000008;
                        endMin_ = input.readInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception so the caller can see what was
            // read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Wraps other I/O errors in the protobuf exception type so every parse failure
            // surfaces the same way.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                // A flush error is ignored so that the inner finally can still assign
                // unknownFields from whatever was buffered.
                unknownFieldsCodedOutput.flush();
            } catch (java.io.IOException e) {
            } finally {
                unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }
    /**
     * Single parser instance behind getParserForType and every static parse method below.
     */
    public static Parser<MCSProto$Transfer$DisplayPeriod> PARSER =
            new MCSProto$Transfer$DisplayPeriod$1();

    @Override
    public Parser<MCSProto$Transfer$DisplayPeriod> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x1 StartHour, 0x2 StartMin, 0x4 EndHour, 0x8 EndMin. A getter returns the
     * default when its bit is clear, so only the has method tells an explicit value from an absent
     * one.
     */
    int bitField0_;
    public static final int STARTHOUR_FIELD_NUMBER = 1;
    int startHour_;
    /**
     * <code>optional int32 StartHour = 1;</code>
     */
    public boolean hasStartHour() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 StartHour = 1;</code>
     */
    public int getStartHour() {
        return startHour_;
    }

    public static final int STARTMIN_FIELD_NUMBER = 2;
    int startMin_;
    /**
     * <code>optional int32 StartMin = 2;</code>
     */
    public boolean hasStartMin() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 StartMin = 2;</code>
     */
    public int getStartMin() {
        return startMin_;
    }

    public static final int ENDHOUR_FIELD_NUMBER = 3;
    int endHour_;
    /**
     * <code>optional int32 EndHour = 3;</code>
     */
    public boolean hasEndHour() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional int32 EndHour = 3;</code>
     */
    public int getEndHour() {
        return endHour_;
    }

    public static final int ENDMIN_FIELD_NUMBER = 4;
    int endMin_;
    /**
     * <code>optional int32 EndMin = 4;</code>
     */
    public boolean hasEndMin() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional int32 EndMin = 4;</code>
     */
    public int getEndMin() {
        return endMin_;
    }

    /**
     * EndHour defaults to 23 while the other three default to 0; these values apply to the default
     * instance and to parsed messages that lack the field.
     */
    private void initFields() {
        startHour_ = 0;
        startMin_ = 0;
        endHour_ = 23;
        endMin_ = 0;
    }
    /**
     * -1 means not yet computed and 1 means true; with no required fields the check always ends at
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
        // Fills the size cache before writing; the returned value itself is not used here.
        getSerializedSize();
        // Fields are written in field-number order and only when their bit is set, so a value
        // equal to its default is still written if it was set explicitly.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeInt32(1, startHour_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeInt32(2, startMin_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeInt32(3, endHour_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeInt32(4, endMin_);
        }
        // Unknown fields go last, as the raw bytes kept during parsing.
        output.writeRawBytes(unknownFields);
    }

    /**
     * Computed on the first call and reused afterwards; -1 marks not yet computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Example: StartHour 8 set alone costs 1 tag byte plus 1 varint byte, 2 bytes; a negative
        // int32 is sign-extended to a 10-byte varint, so it costs 11.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeInt32Size(1, startHour_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeInt32Size(2, startMin_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeInt32Size(3, endHour_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeInt32Size(4, endMin_);
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
            throws java.io.ObjectStreamException {
        // Hands Java serialization's replacement step to the superclass.
        return super.writeReplace();
    }

    public static MCSProto$Transfer$DisplayPeriod parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static MCSProto$Transfer$DisplayPeriod parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MCSProto$Transfer$DisplayPeriod parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static MCSProto$Transfer$DisplayPeriod parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MCSProto$Transfer$DisplayPeriod parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }
    public static MCSProto$Transfer$DisplayPeriod parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then exactly that many bytes as the message.
     */
    public static MCSProto$Transfer$DisplayPeriod parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static MCSProto$Transfer$DisplayPeriod parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static MCSProto$Transfer$DisplayPeriod parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }
    public static MCSProto$Transfer$DisplayPeriod parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$DisplayPeriod$Builder newBuilder() {
        return MCSProto$Transfer$DisplayPeriod$Builder.create();
    }
    public MCSProto$Transfer$DisplayPeriod$Builder newBuilderForType() {return newBuilder();}
    public static MCSProto$Transfer$DisplayPeriod$Builder newBuilder(MCSProto$Transfer$DisplayPeriod prototype) {
        // toBuilder goes through here, so it yields a fresh builder seeded from the given message.
        return newBuilder().mergeFrom(prototype);
    }
    public MCSProto$Transfer$DisplayPeriod$Builder toBuilder() { return newBuilder(this); }

    static {
        // The static final field must be assigned here; the instance is built without a builder or
        // stream and then given the field defaults.
        defaultInstance = new MCSProto$Transfer$DisplayPeriod(true);
        defaultInstance.initFields();
    }
}
