/*
 * Defines one protocol-buffer message with three optional fields (an int, a string and a bool),
 * plus its mutable Builder and the descriptor machinery both share. Parsing always starts from a
 * fresh Builder: each parseFrom or parseDelimitedFrom overload calls mergeFrom, which reads wire
 * tags into builder fields and sets presence bits, and then buildParsed copies values and bits
 * into an immutable message. Serialization runs the other way: getSerializedSize and writeTo emit
 * only fields whose presence bit is set, followed by any unknown fields kept from parsing. The
 * static block at the end builds the file descriptor and field accessor table that the
 * getDescriptor and internalGetFieldAccessorTable methods return, so reflection-based calls depend
 * on that block having run. The string field is stored as either a String or a ByteString and
 * converted lazily on access.
 */
package com.nearme.themespace.protocol.response;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class ExceptionDataResponseProtocol {
    /**
     * The body is empty, so calling this leaves the registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Read-only view implemented by both the message and its Builder, so callers can read presence
     * and values from either one.
     */
    public interface ExceptionDataResponseOrBuilder extends MessageOrBuilder {
        int getExceptionType();

        String getExceptionValue();

        boolean getSwitch();

        boolean hasExceptionType();

        boolean hasExceptionValue();

        boolean hasSwitch();
    }

    /**
     * Immutable message: hasX reports whether the field was set, while getX returns the stored
     * value, which is the type default when the field is absent.
     */
    public static final class ExceptionDataResponse extends GeneratedMessage
            implements ExceptionDataResponseOrBuilder {
        /**
         * Wire tags in mergeFrom are built as (field number << 3) | wire type: field 1 varint
         * gives 8, field 2 length-delimited gives 2<<3|2 = 18, and field 3 varint gives 24.
         */
        public static final int EXCEPTIONTYPE_FIELD_NUMBER = 1;
        public static final int EXCEPTIONVALUE_FIELD_NUMBER = 2;
        public static final int SWITCH_FIELD_NUMBER = 3;
        /**
         * Shared empty message built with the no-init constructor; the static block below fills
         * its default field values, and mergeFrom uses identity with it to skip merging.
         */
        private static final ExceptionDataResponse defaultInstance =
                new ExceptionDataResponse(true);
        private static final long serialVersionUID = 0;
        /**
         * Presence bits: 0x1 for exceptionType, 0x2 for exceptionValue and 0x4 for switch;
         * buildPartial copies them from the builder.
         */
        private int bitField0_;
        private int exceptionType_;
        /**
         * Holds either a String or a ByteString; the getters below swap between the two forms and
         * cache the result.
         */
        private Object exceptionValue_;
        private boolean switch_;

        static {
            defaultInstance.initFields();
        }

        /**
         * Memo caches where -1 means not yet computed; they stay valid because the fields do not
         * change after buildPartial returns.
         */
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        /**
         * Used only by buildPartial, which assigns the field values and presence bits right after
         * this constructor returns.
         */
        private ExceptionDataResponse(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Used only for the default instance: unknown fields start empty and initFields supplies
         * the field defaults.
         */
        private ExceptionDataResponse(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();

        }

        public static ExceptionDataResponse getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_com_nearme_themespace_protocol_response_ExceptionDataResponse_descriptor;
        }

        public static Builder newBuilder(ExceptionDataResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns null instead of a message when mergeDelimitedFrom reports false, which the
         * protobuf library does when the stream ends before a length prefix is read.
         */
        public static ExceptionDataResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input))
                return builder.buildParsed();
            return null;
        }

        public static ExceptionDataResponse parseDelimitedFrom(InputStream input,
                                                               ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry))
                return builder.buildParsed();
            return null;
        }

        /**
         * Each parseFrom overload follows the same path: new builder, mergeFrom, then buildParsed.
         * Because isInitialized here has no failing branch, failures come from malformed input
         * raised inside mergeFrom.
         */
        public static ExceptionDataResponse parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ExceptionDataResponse parseFrom(ByteString data,
                                                      ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static ExceptionDataResponse parseFrom(CodedInputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ExceptionDataResponse parseFrom(CodedInputStream input,
                                                      ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static ExceptionDataResponse parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ExceptionDataResponse parseFrom(InputStream input,
                                                      ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static ExceptionDataResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ExceptionDataResponse parseFrom(byte[] data,
                                                      ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_com_nearme_themespace_protocol_response_ExceptionDataResponse_fieldAccessorTable;
        }

        /**
         * <code>optional int32 exceptionType = 1;</code>
         */
        public int getExceptionType() {
            return exceptionType_;
        }

        /**
         * <code>optional string exceptionValue = 2;</code>
         */
        public String getExceptionValue() {
            // Parsed messages hold raw bytes, and decoding waits until first access. The decoded
            // String is cached only when the bytes are valid UTF-8; otherwise the original bytes
            // stay in place, so writeTo re-emits them unchanged and each call decodes again.
            Object ref = exceptionValue_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    exceptionValue_ = s;
                }
                return s;
            }
        }

        /**
         * Used by getSerializedSize and writeTo. A String is encoded to UTF-8 once and the
         * ByteString is cached, so a later serialization reuses it.
         */
        private ByteString getExceptionValueBytes() {
            Object ref = exceptionValue_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                exceptionValue_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>optional bool switch = 3;</code>
         */
        public boolean getSwitch() {
            return switch_;
        }

        public ExceptionDataResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Presence and value are separate: a message parsed from empty input returns false here
         * while getExceptionType still returns 0.
         */
        public boolean hasExceptionType() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        public boolean hasExceptionValue() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        public boolean hasSwitch() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        /**
         * Called only from the static block, giving the default instance its values 0, "" and
         * false.
         */
        private void initFields() {
            exceptionType_ = 0;
            exceptionValue_ = "";
            switch_ = false;
        }

        /**
         * No field is required, so the first call memoizes 1 and every call returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * The size pass runs first, which fills the memoized size and leaves exceptionValue_ in
         * ByteString form before the writes. Fields are written in field-number order, each only
         * if its presence bit is set, and then unknown fields.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001))
                output.writeInt32(1, exceptionType_);
            if (((bitField0_ & 0x00000002) == 0x00000002))
                output.writeBytes(2, getExceptionValueBytes());
            if (((bitField0_ & 0x00000004) == 0x00000004))
                output.writeBool(3, switch_);
            getUnknownFields().writeTo(output);
        }

        /**
         * Example: with only exceptionType = 5 set, computeInt32Size gives 1 tag byte plus 1
         * varint byte, so 2. A negative int32 is encoded as a 10-byte varint, which makes 11. The
         * total is memoized after the first call.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001))
                size += CodedOutputStream.computeInt32Size(1, exceptionType_);
            if (((bitField0_ & 0x00000002) == 0x00000002))
                size += CodedOutputStream.computeBytesSize(2, getExceptionValueBytes());
            if (((bitField0_ & 0x00000004) == 0x00000004))
                size += CodedOutputStream.computeBoolSize(3, switch_);
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization delegates to the superclass's replacement object, so instances are
         * not written field by field.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Creates a builder tied to a parent builder, which the library uses when this message is
         * edited inside another builder.
         */
        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder =
                    new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart whose own bitField0_ records which fields a setter or mergeFrom
         * touched; buildPartial transfers those bits to the message.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements ExceptionDataResponseOrBuilder {
            private int bitField0_;
            private int exceptionType_;
            /**
             * Starts as "" so getExceptionValue on a fresh builder returns an empty string and
             * never casts null.
             */
            private Object exceptionValue_ = "";
            private boolean switch_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_com_nearme_themespace_protocol_response_ExceptionDataResponse_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_com_nearme_themespace_protocol_response_ExceptionDataResponse_fieldAccessorTable;
            }

            /**
             * The branch body is empty, so this has no effect whichever way the flag is set.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets each value together with its presence bit, so the has methods report false
             * afterwards.
             */
            public Builder clear() {
                super.clear();
                exceptionType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                exceptionValue_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                switch_ = false;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * Copies through a built message and mergeFrom, so the clone gets the set fields and
             * the unknown fields but shares no mutable state with this builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Builder clearExceptionType() {
                bitField0_ = (bitField0_ & ~0x00000001);
                exceptionType_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>optional string exceptionValue = 2;</code>
             */
            public Builder clearExceptionValue() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Resets to the default instance's value, which initFields set to "".
                exceptionValue_ = getDefaultInstance().getExceptionValue();
                onChanged();
                return this;
            }

            /**
             * <code>optional bool switch = 3;</code>
             */
            public Builder clearSwitch() {
                bitField0_ = (bitField0_ & ~0x00000004);
                switch_ = false;
                onChanged();
                return this;
            }

            public ExceptionDataResponse getDefaultInstanceForType() {
                return getDefaultInstance();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return getDescriptor();
            }

            /**
             * Same check as buildParsed, but failure here surfaces as the library's unchecked
             * uninitialized-message exception rather than a parse error.
             */
            public ExceptionDataResponse build() {
                ExceptionDataResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Wraps the uninitialized-message failure as InvalidProtocolBufferException so the
             * parse methods report it as bad input.
             */
            private ExceptionDataResponse buildParsed()
                    throws InvalidProtocolBufferException {
                ExceptionDataResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Values are copied whether or not their bit is set, but only set bits carry over.
             * exceptionValue_ is shared as is, which is harmless because String and ByteString are
             * immutable, and later builder edits do not reach the returned message.
             */
            public ExceptionDataResponse buildPartial() {
                ExceptionDataResponse result = new ExceptionDataResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.exceptionType_ = exceptionType_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.exceptionValue_ = exceptionValue_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.switch_ = switch_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * A message of this exact type takes the field-by-field path below; any other Message
             * is merged by the superclass through reflection.
             */
            public Builder mergeFrom(
                    Message other) {
                if (other instanceof ExceptionDataResponse) {
                    return mergeFrom((ExceptionDataResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * The default instance has no presence bits, so it is skipped outright. Only fields
             * set in other overwrite: if this builder holds type 3 and value "a", and other has
             * only type 7, the result is type 7 with value "a". Unknown fields are appended.
             */
            public Builder mergeFrom(
                    ExceptionDataResponse other) {
                if (other == ExceptionDataResponse.getDefaultInstance())
                    return this;
                if (other.hasExceptionType()) {
                    setExceptionType(other.getExceptionType());
                }
                if (other.hasExceptionValue()) {
                    setExceptionValue(other.getExceptionValue());
                }
                if (other.hasSwitch()) {
                    setSwitch(other.getSwitch());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Reads tags until readTag returns 0 at end of input. A field repeated in the stream
             * ends with the last occurrence winning. Any other tag goes to parseUnknownField,
             * which keeps it in unknownFields. When that call returns false, as it does for an
             * end-group tag, the merge stops and the gathered unknown fields are stored.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder(
                                this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 8: {
                            bitField0_ |= 0x00000001;
                            exceptionType_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            // Kept as raw bytes here; UTF-8 decoding happens on first read of the
                            // string.
                            exceptionValue_ = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            switch_ = input.readBool();
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public int getExceptionType() {
                return exceptionType_;
            }

            public Builder setExceptionType(int value) {
                bitField0_ |= 0x00000001;
                exceptionType_ = value;
                onChanged();
                return this;
            }

            /**
             * Unlike the message's getter, this one stores the decoded String without a UTF-8
             * validity check.
             */
            public String getExceptionValue() {
                Object ref = exceptionValue_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    exceptionValue_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Null is rejected with NullPointerException, while an empty string is accepted and
             * still marks the field as present.
             */
            public Builder setExceptionValue(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                exceptionValue_ = value;
                onChanged();
                return this;
            }

            /**
             * Package-private overload that stores raw bytes with no null check and returns
             * nothing, so it cannot be chained.
             */
            void setExceptionValue(ByteString value) {
                bitField0_ |= 0x00000002;
                exceptionValue_ = value;
                onChanged();
            }

            public boolean getSwitch() {
                return switch_;
            }

            public Builder setSwitch(boolean value) {
                bitField0_ |= 0x00000004;
                switch_ = value;
                onChanged();
                return this;
            }

            public boolean hasExceptionType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public boolean hasExceptionValue() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public boolean hasSwitch() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
        }
    }

    /**
     * Assigned by the descriptor assigner in the static block, and null until that block has run.
     */
    private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_ExceptionDataResponse_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_ExceptionDataResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized form of the .proto definition, split into string chunks; the field numbers
        // and types it declares must match those read in mergeFrom and written in writeTo.
        String[] descriptorData = {
                "\n#ExceptionDataResponseProtocol.proto\022'com.nearme.themespace."
                        + "protocol.response\"V\n\025ExceptionDataResponse\022\025\n\rexceptionType\030\001 \001(\005\022\026"
                        + "\n\016exceptionValue\030\002 \001(\t\022\016\n\006switch\030\003 \001(\010B\002H\001"
        };
        // Called once the file descriptor is built: it stores the root, takes the first message
        // type, and builds the accessor table from it; returning null registers no extensions.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        internal_static_com_nearme_themespace_protocol_response_ExceptionDataResponse_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        internal_static_com_nearme_themespace_protocol_response_ExceptionDataResponse_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_nearme_themespace_protocol_response_ExceptionDataResponse_descriptor,
                                new String[]{"ExceptionType",
                                        "ExceptionValue", "Switch",},
                                ExceptionDataResponse.class,
                                ExceptionDataResponse.Builder.class);
                        return null;
                    }
                };
        // The empty array means this definition depends on no other descriptor files.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
    }

    /**
     * Private so the holder class cannot be instantiated; it only groups the nested types and
     * static descriptor state.
     */
    private ExceptionDataResponseProtocol() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
