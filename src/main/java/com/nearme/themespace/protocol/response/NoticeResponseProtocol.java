/*
 * Defines a protocol buffer message with three optional fields: a 64-bit notice id, a 32-bit total
 * and a text remark. An immutable NoticeResponse is either parsed from bytes, streams or coded
 * input, or assembled through its Builder, and it writes itself back in wire format. Both classes
 * record which fields are present in a bit mask (1 for noticeID, 2 for total, 4 for remark). Only
 * fields whose bit is set are serialized or merged. The static initializer at the bottom must run
 * before any descriptor-based reflection, because it fills the descriptor and accessor-table
 * fields that getDescriptor and internalGetFieldAccessorTable return.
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

/**
 * Outer holder class with a private constructor; it is never instantiated and only carries the
 * message type, its builder and the shared descriptor state.
 */
public final class NoticeResponseProtocol {
    /**
     * Descriptor of the NoticeResponse message type; null until the assigner in the static block
     * at the end of this class sets it.
     */
    private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_NoticeResponse_descriptor;

    /**
     * Reflection table that binds the message's fields to the accessor methods of NoticeResponse
     * and its Builder; it is also set by the assigner in the static block.
     */
    private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_NoticeResponse_fieldAccessorTable;

    /**
     * Descriptor of the whole .proto file, built from the serialized descriptor data in the static
     * initializer.
     */
    private static Descriptors.FileDescriptor descriptor;

    private NoticeResponseProtocol() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Read-only view shared by the message and its Builder, so callers can query presence and
     * values without knowing which of the two they hold.
     */
    public interface NoticeResponseOrBuilder extends MessageOrBuilder {
        boolean hasNoticeID();

        long getNoticeID();

        boolean hasTotal();

        int getTotal();

        boolean hasRemark();

        String getRemark();
    }

    /**
     * Immutable message value; its fields are written only by Builder.buildPartial before the
     * instance is returned, and never changed afterwards except for caching the remark's
     * String/ByteString form.
     */
    public static final class NoticeResponse extends GeneratedMessage implements NoticeResponseOrBuilder {
        /**
         * Takes a snapshot of the builder's unknown fields, so tags the builder did not recognise
         * survive into the message and are written out again by writeTo.
         */
        private NoticeResponse(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Used only for the shared default instance; the flag is ignored, and the unknown-field
         * set starts empty instead of coming from a builder.
         */
        private NoticeResponse(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        public static final int NOTICEID_FIELD_NUMBER = 1;

        /**
         * Presence mask: bit 1 is noticeID, bit 2 is total and bit 4 is remark; a field whose bit
         * is clear reads as its default value and is skipped when serializing.
         */
        private int bitField0_;
        private long noticeID_;

        public static final int TOTAL_FIELD_NUMBER = 2;

        private int total_;

        public static final int REMARK_FIELD_NUMBER = 3;

        /**
         * Holds either a String or a ByteString; each accessor converts lazily and caches the form
         * it produced, so repeated reads and writes avoid re-encoding.
         */
        private Object remark_;

        /**
         * Puts zero values into the default instance; bitField0_ stays 0, so every has method on
         * the default instance returns false.
         */
        private void initFields() {
            noticeID_ = 0L;
            total_ = 0;
            remark_ = "";
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Shared empty message, created with the no-init constructor and given its zero values by
         * the static block right after it; field initializers and static blocks run in textual
         * order, so the instance already exists when initFields is called.
         */
        private static final NoticeResponse defaultInstance = new NoticeResponse(true);

        static {
            defaultInstance.initFields();
        }

        public static NoticeResponse getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public NoticeResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return NoticeResponseProtocol.internal_static_com_nearme_themespace_protocol_response_NoticeResponse_descriptor;
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return NoticeResponseProtocol.internal_static_com_nearme_themespace_protocol_response_NoticeResponse_fieldAccessorTable;
        }

        @Override
        public boolean hasNoticeID() {
            // Presence test on the mask; a field can be present and still hold zero, for example
            // after setTotal(0), and it is then serialized.
            return ((this.bitField0_ & 1) == 1);
        }

        @Override
        public long getNoticeID() {
            return this.noticeID_;
        }

        @Override
        public boolean hasTotal() {
            return ((this.bitField0_ & 2) == 2);
        }

        @Override
        public int getTotal() {
            return this.total_;
        }

        @Override
        public boolean hasRemark() {
            return ((this.bitField0_ & 4) == 4);
        }

        @Override
        public String getRemark() {
            // When the stored value is a ByteString from parsing, it is decoded to UTF-8 on each
            // call until it decodes validly; only then is the String cached in place of the bytes.
            Object ref = this.remark_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Caching only valid UTF-8 keeps malformed input as its original bytes, so a later
                // write reproduces exactly what was read instead of re-encoded replacement
                // characters.
                if (Internal.isValidUtf8(bs)) {
                    this.remark_ = s;
                }

                return s;
            }
        }

        /**
         * Inverse of getRemark: a String is encoded to UTF-8 once and the ByteString replaces it,
         * so the size pass and the write pass below use the same bytes.
         */
        private ByteString getRemarkBytes() {
            Object ref = this.remark_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.remark_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Cache for isInitialized: -1 means not yet computed and 1 means initialized; this message
         * has no check that could fail, so the first call stores 1.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return (isInitialized == 1);
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Computing the size first fills the size cache and, when a remark is present, turns
            // remark_ into a ByteString, which the write below then reuses.
            getSerializedSize();
            if (((this.bitField0_ & 1) == 1)) {
                output.writeInt64(1, this.noticeID_);
            }

            if (((this.bitField0_ & 2) == 2)) {
                output.writeInt32(2, this.total_);
            }

            if (((this.bitField0_ & 4) == 4)) {
                output.writeBytes(3, getRemarkBytes());
            }

            // Unrecognised fields kept from parsing are written after the known ones, so a message
            // round-trips without losing data it does not understand.
            getUnknownFields().writeTo(output);
        }

        /**
         * Byte count of the encoded message, -1 until first computed; because the message does not
         * change after building, the cached value stays correct.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (((this.bitField0_ & 1) == 1)) {
                    // Tag plus varint length: for example, noticeID 5 costs 1 tag byte and 1 value
                    // byte, 2 in total, while any negative value needs a 10-byte varint.
                    size += CodedOutputStream.computeInt64Size(1, this.noticeID_);
                }

                if (((this.bitField0_ & 2) == 2)) {
                    // int32 values are sign-extended in the varint encoding, so a negative total
                    // such as -1 takes 10 value bytes rather than 5.
                    size += CodedOutputStream.computeInt32Size(2, this.total_);
                }

                if (((this.bitField0_ & 4) == 4)) {
                    // Length-delimited size: tag byte, a varint holding the byte length, then the
                    // UTF-8 bytes, for example 1 + 1 + 3 = 5 for the remark "abc".
                    size += CodedOutputStream.computeBytesSize(3, getRemarkBytes());
                }

                size += getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        public static NoticeResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Each parseFrom overload follows the same path: a fresh builder merges the input,
            // then buildParsed turns it into a message or reports an
            // InvalidProtocolBufferException.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NoticeResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NoticeResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NoticeResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NoticeResponse parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NoticeResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static NoticeResponse parseDelimitedFrom(InputStream input) throws IOException {
            NoticeResponse.Builder builder = newBuilder();
            // mergeDelimitedFrom first reads a varint length prefix; it reports false when the
            // stream is already at its end, and this method then returns null instead of an empty
            // message.
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static NoticeResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            NoticeResponse.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static NoticeResponse parseFrom(CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NoticeResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
        }

        /**
         * Every builder starts out empty, with all presence bits cleared and the default values
         * from the Builder's field initializers.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from a copy of the set fields and unknown fields of the prototype; the prototype
         * itself is not changed.
         */
        public static Builder newBuilder(NoticeResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Used by the library when this message is nested in another builder; the parent is told
         * about changes made through this builder.
         */
        @Override
        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of NoticeResponse with its own presence mask and field copies;
         * setters mark fields present and notify any parent via onChanged.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements NoticeResponseProtocol.NoticeResponseOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return NoticeResponseProtocol.internal_static_com_nearme_themespace_protocol_response_NoticeResponse_descriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return NoticeResponseProtocol.internal_static_com_nearme_themespace_protocol_response_NoticeResponse_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (NoticeResponse.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                // Each value is reset together with its presence bit, so after clear the builder
                // has all three fields absent and set to their defaults.
                super.clear();
                noticeID_ = 0L;
                bitField0_ = (bitField0_ & ~1);
                total_ = 0;
                bitField0_ = (bitField0_ & ~2);
                remark_ = "";
                bitField0_ = (bitField0_ & ~4);
                return this;
            }

            @Override
            public Builder clone() {
                // Copies through an intermediate message, so only present fields and unknown
                // fields carry over to the new builder.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return NoticeResponse.getDescriptor();
            }

            @Override
            public NoticeResponse getDefaultInstanceForType() {
                return NoticeResponse.getDefaultInstance();
            }

            @Override
            public NoticeResponse build() {
                // Public build path; it raises the library's unchecked uninitialized-message
                // exception when isInitialized is false.
                NoticeResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return result;
            }

            /**
             * Parse path; it converts the same failure into the checked
             * InvalidProtocolBufferException that the parseFrom methods declare.
             */
            private NoticeResponse buildParsed() throws InvalidProtocolBufferException {
                NoticeResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }

                return result;
            }

            @Override
            public NoticeResponse buildPartial() {
                // Creating the message first captures the current unknown fields; the values are
                // then copied field by field.
                NoticeResponse result = new NoticeResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 1) == 1)) {
                    to_bitField0_ |= 1;
                }

                // Values are copied whether or not their bit is set; an absent field carries its
                // builder value but stays hidden because its bit is not copied.
                result.noticeID_ = this.noticeID_;
                if (((from_bitField0_ & 2) == 2)) {
                    to_bitField0_ |= 2;
                }

                result.total_ = this.total_;
                if (((from_bitField0_ & 4) == 4)) {
                    to_bitField0_ |= 4;
                }

                // The remark object (String or ByteString, both immutable) is shared by reference
                // between builder and message rather than copied.
                result.remark_ = this.remark_;
                // Example: a builder that set noticeID and remark has mask 1|4 = 5, so the message
                // reports hasTotal false and writeTo skips field 2.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                // Another NoticeResponse takes the typed path below; any other message type falls
                // back to the library's descriptor-based merge.
                if ((other instanceof NoticeResponse)) {
                    return mergeFrom((NoticeResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(NoticeResponse other) {
                // Merging the shared empty instance cannot change anything, so the field checks
                // are skipped.
                if (other == NoticeResponse.getDefaultInstance()) {
                    return this;
                }

                // Only fields present in the other message overwrite this builder; absent ones
                // leave the current values and bits unchanged.
                if (other.hasNoticeID()) {
                    setNoticeID(other.getNoticeID());
                }

                if (other.hasTotal()) {
                    setTotal(other.getTotal());
                }

                if (other.hasRemark()) {
                    // Going through getRemark decodes a ByteString remark to a String, which
                    // setRemark then stores.
                    setRemark(other.getRemark());
                }

                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Unknown fields already held by the builder seed the new set, so repeated merges
                // accumulate unrecognised tags instead of replacing them.
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
                        getUnknownFields());
                while (true) {
                    // Each tag packs field number and wire type as number << 3 | type; readTag
                    // returns 0 once the input is exhausted.
                    int tag = input.readTag();
                    switch (tag) {
                        // End of input: the collected unknown fields are stored and parent
                        // builders are notified once, not after every field.
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        // Tag 8 is field 1 with wire type 0 (varint), 16 is field 2 with the same
                        // type, and 26 is field 3 with type 2 (length-delimited); a repeated tag
                        // simply overwrites the earlier value.
                        case 8:
                            this.bitField0_ = (this.bitField0_ | 1);
                            this.noticeID_ = input.readInt64();
                            continue;
                        case 16:
                            this.bitField0_ = (this.bitField0_ | 2);
                            this.total_ = input.readInt32();
                            continue;
                        case 26:
                            this.bitField0_ = (this.bitField0_ | 4);
                            // The raw bytes are stored without decoding; UTF-8 decoding waits
                            // until getRemark is called.
                            this.remark_ = input.readBytes();
                            continue;
                        // Any other tag is stored in the unknown-field set; parseUnknownField
                        // returns false on an end-group tag, which ends this message's input like
                        // tag 0.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }

                            continue;
                        }
                    }
                }
            }

            /**
             * The Builder keeps its own mask with the same bit layout as the message, so
             * buildPartial can copy it bit for bit.
             */
            private int bitField0_;
            private long noticeID_;

            @Override
            public boolean hasNoticeID() {
                return ((this.bitField0_ & 1) == 1);
            }

            @Override
            public long getNoticeID() {
                return this.noticeID_;
            }

            public Builder setNoticeID(long value) {
                this.bitField0_ = (this.bitField0_ | 1);
                this.noticeID_ = value;
                onChanged();
                return this;
            }

            public Builder clearNoticeID() {
                this.bitField0_ = (this.bitField0_ & ~1);
                this.noticeID_ = 0L;
                onChanged();
                return this;
            }

            private int total_;

            @Override
            public boolean hasTotal() {
                return ((this.bitField0_ & 2) == 2);
            }

            @Override
            public int getTotal() {
                return this.total_;
            }

            public Builder setTotal(int value) {
                this.bitField0_ = (this.bitField0_ | 2);
                this.total_ = value;
                onChanged();
                return this;
            }

            public Builder clearTotal() {
                this.bitField0_ = (this.bitField0_ & ~2);
                this.total_ = 0;
                onChanged();
                return this;
            }

            /**
             * Starts as the empty String, matching the message default, so getRemark on a fresh
             * builder returns "" without any conversion.
             */
            private Object remark_ = "";
            @Override
            public boolean hasRemark() {
                return ((this.bitField0_ & 4) == 4);
            }

            @Override
            public String getRemark() {
                Object ref = this.remark_;
                // Unlike the message's getRemark, the decoded String is always cached here,
                // whether or not the bytes were valid UTF-8.
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();

                    this.remark_ = s;
                    return s;

                } else {
                    return (String) ref;
                }
            }

            public Builder setRemark(String value) {
                // A null remark is rejected here rather than failing later during encoding; to
                // remove the remark, use clearRemark.
                if (value == null) {
                    throw new NullPointerException();
                }

                this.bitField0_ = (this.bitField0_ | 4);
                this.remark_ = value;
                onChanged();
                return this;
            }

            public Builder clearRemark() {
                this.bitField0_ = (this.bitField0_ & ~4);
                // Takes the default from the shared empty instance, which is "" after initFields,
                // and clears bit 4 so the field is not written.
                this.remark_ = NoticeResponse.getDefaultInstance().getRemark();
                onChanged();
                return this;
            }

            /**
             * Package-private setter that stores raw bytes without a null check and returns
             * nothing, unlike the chained public setters.
             */
            void setRemark(ByteString value) {
                this.bitField0_ = (this.bitField0_ | 4);
                this.remark_ = value;
                onChanged();
            }
        }
    }

    static {
        // Serialized form of the .proto file's descriptor, split across concatenated literals; it
        // is handed to the library below as is.
        String[] descriptorData = {"\n\034NoticeResponseProtocol.proto\022\'com.nearm" + "e.themespace.protocol.response\"A\n\016NoticeR" + "esponse\022\020\n\010noticeID\030\001 \001(\003\022\r\n\005total\030\002 \001(\005" + "\022\016\n\006remark\030\003 \001(\tB\002H\001"
        };
        // Callback that the library runs once the file descriptor is built; it publishes the
        // descriptors into the static fields of the outer class.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(
                    Descriptors.FileDescriptor root) {
                descriptor = root;
                // The file defines its messages in order, and NoticeResponse is taken as the first
                // one at index 0.
                internal_static_com_nearme_themespace_protocol_response_NoticeResponse_descriptor = getDescriptor().getMessageTypes().get(0);
                // The library finds accessors by reflection from these names, for example "Total"
                // maps to getTotal, hasTotal and setTotal on the message and the builder.
                internal_static_com_nearme_themespace_protocol_response_NoticeResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                        internal_static_com_nearme_themespace_protocol_response_NoticeResponse_descriptor,
                        new String[]{"NoticeID", "Total", "Remark",},
                        NoticeResponse.class,
                        NoticeResponse.Builder.class);
                // Returning null tells the library that no extension registry needs to be applied
                // to this file.
                return null;
            }
        };
        // The empty array means this file depends on no other descriptor files; building it runs
        // the assigner above before this static block finishes.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                }, assigner);
    }
}
