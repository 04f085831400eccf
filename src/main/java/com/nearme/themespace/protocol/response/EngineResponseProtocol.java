/*
 * Defines a protocol buffer message with four optional fields (an int32 file size, a string file
 * path, an int32 version code and a string backup path), along with its Builder and a read
 * interface that both share. Incoming data goes through the static parseFrom and
 * parseDelimitedFrom methods. These stream tags into a fresh Builder through
 * mergeFrom(CodedInputStream) and then freeze the result with buildParsed, while outgoing data
 * leaves through writeTo. The message and the builder each record which fields were explicitly set
 * in a bitField0_ mask, and only set fields are serialized or merged. The outer class's static
 * block builds the descriptor that getDescriptor and the reflective field accessor table depend
 * on.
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
 * Holder class with no instances; it owns the static descriptor state that the nested message and
 * builder reach through their getDescriptor methods.
 */
public final class EngineResponseProtocol {
    private EngineResponseProtocol() {
    }

    /**
     * No extensions are declared here, so there is nothing to add to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    /**
     * Not changed once built: each instance keeps its field values plus a has-bit mask, and
     * instances come only from the Builder or from the default-instance path.
     */
    public static final class EngineResponse extends GeneratedMessage implements EngineResponseOrBuilder {

        private static final long serialVersionUID = 0L;

        /**
         * Takes only the unknown fields from the builder; buildPartial copies the declared fields
         * and the has-bit mask in afterwards.
         */
        private EngineResponse(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Used only for the shared default instance; the flag value is ignored, and initFields
         * must run afterwards to give the path fields non-null values.
         */
        private EngineResponse(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();

        }

        private static final EngineResponse defaultInstance;

        static {
            // Its bitField0_ stays 0, so every has-method returns false on it, and clearFilePath
            // and clearBackupPath copy their empty defaults from it.
            defaultInstance = new EngineResponse(true);
            defaultInstance.initFields();
        }

        public static EngineResponse getDefaultInstance() {
            return defaultInstance;
        }

        public EngineResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_com_nearme_themespace_protocol_response_EngineResponse_descriptor;

        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_com_nearme_themespace_protocol_response_EngineResponse_fieldAccessorTable;
        }

        /**
         * Has-bit mask: 0x1 fileSize, 0x2 filePath, 0x4 versionCode, 0x8 backupPath. A field whose
         * bit is clear is neither written nor merged, even though its getter still returns the
         * default.
         */
        private int bitField0_;

        public static final int FILESIZE_FIELD_NUMBER = 1;
        private int fileSize_;

        /**
         * Tells an explicit 0 apart from an unset field, since getFileSize returns 0 for both.
         */
        public boolean hasFileSize() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getFileSize() {
            return fileSize_;
        }

        public static final int FILEPATH_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a UTF-8 ByteString; the getters swap the stored form lazily so
         * repeated reads or repeated serialization avoid converting again.
         */
        private Object filePath_;

        public boolean hasFilePath() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Decodes the bytes on the first string read and caches the String only when the bytes are
         * valid UTF-8, so malformed input keeps its original bytes and is written back unchanged.
         */
        public String getFilePath() {
            Object ref = filePath_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    filePath_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes once and replaces the String with the ByteString, which writeTo and
         * getSerializedSize then reuse; the field may flip back to a String on a later
         * getFilePath.
         */
        private ByteString getFilePathBytes() {
            Object ref = filePath_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                filePath_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int VERSIONCODE_FIELD_NUMBER = 3;
        private int versionCode_;

        public boolean hasVersionCode() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getVersionCode() {
            return versionCode_;
        }

        public static final int BACKUPPATH_FIELD_NUMBER = 4;
        private Object backupPath_;

        public boolean hasBackupPath() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public String getBackupPath() {
            Object ref = backupPath_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    backupPath_ = s;
                }
                return s;
            }
        }

        private ByteString getBackupPathBytes() {
            Object ref = backupPath_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                backupPath_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Gives the default instance its zero values; without it the path fields would be null and
         * getFilePath would fail on the null reference.
         */
        private void initFields() {
            fileSize_ = 0;
            filePath_ = "";
            versionCode_ = 0;
            backupPath_ = "";
        }

        /**
         * Tri-state cache: -1 means not yet checked and 1 means initialized; with no required
         * fields the check always ends at 1.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Runs the size pass first so the cached size is filled and the string paths are
            // already converted to byte form before any bytes are written.
            getSerializedSize();
            // Each field is written with its tag only when its has-bit is set; an explicitly set 0
            // or empty string is still written, an unset one is not.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, fileSize_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getFilePathBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, versionCode_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getBackupPathBytes());
            }
            // Unknown fields read during parsing are appended last, so data for fields this
            // message does not declare survives a parse and re-write.
            getUnknownFields().writeTo(output);
        }

        /**
         * Caches the byte count, with -1 meaning not computed; the fields do not change after
         * build, so the cached value stays valid.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Each set field adds its tag size plus its payload. For example, fileSize 300 adds 1
            // tag byte and 2 varint bytes for 3, and filePath "abc" adds 1 tag byte, 1 length byte
            // and 3 data bytes for 5. A negative int32 is sign-extended and costs 10 payload
            // bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, fileSize_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(2, getFilePathBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(3, versionCode_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(4, getBackupPathBytes());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            // Delegates to the base class's replacement object for Java serialization.
            return super.writeReplace();
        }

        public static EngineResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // All parseFrom overloads follow one path: a fresh builder merges the input, then
            // buildParsed turns it into a message or throws InvalidProtocolBufferException.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static EngineResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static EngineResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static EngineResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static EngineResponse parseFrom(InputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static EngineResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Reads a length prefix and then that many bytes. Returns null instead of a message when
         * the stream ends before a prefix is read, so a caller reading a sequence of messages can
         * stop on null.
         */
        public static EngineResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static EngineResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static EngineResponse parseFrom(CodedInputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static EngineResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Every builder starts with no has-bits set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields set in the prototype, plus its unknown fields, into a new
         * builder.
         */
        public static Builder newBuilder(EngineResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder tied to a parent builder, which its onChanged calls notify when this message
         * sits inside another builder.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements EngineResponseOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_com_nearme_themespace_protocol_response_EngineResponse_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_com_nearme_themespace_protocol_response_EngineResponse_fieldAccessorTable;

            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The message has no message-typed fields, so there are no nested field builders to
             * create here.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each value together with its has-bit; clearing only the value would leave the
             * field marked as set and still serialized.
             */
            public Builder clear() {
                super.clear();
                fileSize_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                filePath_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                versionCode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                backupPath_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            /**
             * Copies through a snapshot: buildPartial produces a message and a new builder merges
             * it, so only set fields carry over.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return EngineResponse.getDescriptor();

            }

            public EngineResponse getDefaultInstanceForType() {
                return EngineResponse.getDefaultInstance();
            }

            /**
             * With no required fields, isInitialized is always true here, so the exception branch
             * is not reached.
             */
            public EngineResponse build() {
                EngineResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Same check as build, but reported as InvalidProtocolBufferException so parse callers
             * see one exception type.
             */
            private EngineResponse buildParsed()
                    throws InvalidProtocolBufferException {
                EngineResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Values are copied whether or not their bit is set, so an unset field carries the
             * builder's default; only the rebuilt mask decides what is reported as present and
             * written.
             */
            public EngineResponse buildPartial() {
                EngineResponse result = new EngineResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.fileSize_ = fileSize_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.filePath_ = filePath_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.versionCode_ = versionCode_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.backupPath_ = backupPath_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * A message of another type falls back to the base class's descriptor-driven merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof EngineResponse) {
                    return mergeFrom((EngineResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Set fields in other overwrite this builder's values, and unset ones leave them
             * alone. For example, a builder with fileSize 5 that merges a message with only
             * filePath "a" ends with fileSize 5 and filePath "a". The default instance is skipped
             * outright since it has no set fields.
             */
            public Builder mergeFrom(EngineResponse other) {
                if (other == EngineResponse.getDefaultInstance()) return this;
                if (other.hasFileSize()) {
                    setFileSize(other.getFileSize());
                }
                if (other.hasFilePath()) {
                    setFilePath(other.getFilePath());
                }
                if (other.hasVersionCode()) {
                    setVersionCode(other.getVersionCode());
                }
                if (other.hasBackupPath()) {
                    setBackupPath(other.getBackupPath());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Starts from the unknown fields already held, so a merge adds to them rather than
                // replacing them.
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder(
                                this.getUnknownFields());
                while (true) {
                    // A tag is the field number shifted left three bits plus the wire type: 8 is
                    // field 1 as a varint, 18 is field 2 length-delimited, 24 is field 3 as a
                    // varint, and 34 is field 4 length-delimited.
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of input, which ends the merge after
                        // storing the collected unknown fields.
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        // Placed first but taken only for tags that no case matches, including a
                        // known field number with another wire type. For example, field 1 sent
                        // length-delimited arrives as tag 10 and is kept as an unknown field, not
                        // as fileSize. parseUnknownField returns false on an end-group tag, which
                        // also ends this merge.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // A repeated occurrence of the same field overwrites the earlier one,
                            // so the last value in the input wins.
                            fileSize_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            // Kept as raw bytes; decoding to a String waits for the first
                            // getFilePath call.
                            filePath_ = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            versionCode_ = input.readInt32();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            backupPath_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            /**
             * Same bit layout as the message's bitField0_; buildPartial copies it across.
             */
            private int bitField0_;

            private int fileSize_;

            public boolean hasFileSize() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getFileSize() {
                return fileSize_;
            }

            /**
             * Sets the has-bit along with the value, so even 0 counts as present and is
             * serialized.
             */
            public Builder setFileSize(int value) {
                bitField0_ |= 0x00000001;
                fileSize_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears the bit as well as the value, so the field is left out of the next build's
             * output.
             */
            public Builder clearFileSize() {
                bitField0_ = (bitField0_ & ~0x00000001);
                fileSize_ = 0;
                onChanged();
                return this;
            }

            private Object filePath_ = "";

            public boolean hasFilePath() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Unlike the message getter, this one caches the decoded String without checking that
             * the bytes are valid UTF-8.
             */
            public String getFilePath() {
                Object ref = filePath_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    filePath_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null because the field must always hold a String or a ByteString;
             * clearFilePath is the way to unset it.
             */
            public Builder setFilePath(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                filePath_ = value;
                onChanged();
                return this;
            }

            public Builder clearFilePath() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // The default instance's path is the empty string set by initFields.
                filePath_ = getDefaultInstance().getFilePath();
                onChanged();
                return this;
            }

            /**
             * Package-private byte setter: it stores the bytes without a UTF-8 check and marks the
             * field set, but returns nothing instead of the builder.
             */
            void setFilePath(ByteString value) {
                bitField0_ |= 0x00000002;
                filePath_ = value;
                onChanged();
            }

            private int versionCode_;

            public boolean hasVersionCode() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public int getVersionCode() {
                return versionCode_;
            }

            public Builder setVersionCode(int value) {
                bitField0_ |= 0x00000004;
                versionCode_ = value;
                onChanged();
                return this;
            }

            public Builder clearVersionCode() {
                bitField0_ = (bitField0_ & ~0x00000004);
                versionCode_ = 0;
                onChanged();
                return this;
            }

            private Object backupPath_ = "";

            public boolean hasBackupPath() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * Same lazy decoding as getFilePath, applied to the backup path.
             */
            public String getBackupPath() {
                Object ref = backupPath_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    backupPath_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Same null rule as setFilePath.
             */
            public Builder setBackupPath(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                backupPath_ = value;
                onChanged();
                return this;
            }

            public Builder clearBackupPath() {
                bitField0_ = (bitField0_ & ~0x00000008);
                backupPath_ = getDefaultInstance().getBackupPath();
                onChanged();
                return this;
            }

            void setBackupPath(ByteString value) {
                bitField0_ |= 0x00000008;
                backupPath_ = value;
                onChanged();
            }

        }

    }

    /**
     * Read-only view shared by the message and its Builder, so code that only reads fields can
     * accept either.
     */
    public interface EngineResponseOrBuilder
            extends MessageOrBuilder {

        boolean hasFileSize();

        int getFileSize();

        boolean hasFilePath();

        String getFilePath();

        boolean hasVersionCode();

        int getVersionCode();

        boolean hasBackupPath();

        String getBackupPath();
    }

    /**
     * Set once by the assigner in the static block below; EngineResponse and its Builder read
     * these for getDescriptor and reflective field access.
     */
    private static Descriptors.Descriptor
            internal_static_com_nearme_themespace_protocol_response_EngineResponse_descriptor;
    private static GeneratedMessage.FieldAccessorTable
            internal_static_com_nearme_themespace_protocol_response_EngineResponse_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized descriptor for the message and its fields, parsed when the outer class is
        // initialized.
        String[] descriptorData = {
                "\n\034EngineResponseProtocol.proto\022\'com.nearm" +
                        "e.themespace.protocol.response\"]\n\016Engine" +
                        "Response\022\020\n\010fileSize\030\001 \001(\005\022\020\n\010filePath\030\002" +
                        " \001(\t\022\023\n\013versionCode\030\003 \001(\005\022\022\n\nbackupPath\030" +
                        "\004 \001(\tB\002H\001"
        };
        // Callback run by internalBuildGeneratedFileFrom once the descriptor is built; it fills
        // the static fields above.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Takes the first message type from the parsed descriptor.
                        internal_static_com_nearme_themespace_protocol_response_EngineResponse_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // These names are joined with prefixes such as get, set and has to find
                        // the accessor methods by reflection, so they must match the method names
                        // in EngineResponse and its Builder.
                        internal_static_com_nearme_themespace_protocol_response_EngineResponse_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_nearme_themespace_protocol_response_EngineResponse_descriptor,
                                new String[] { "FileSize", "FilePath", "VersionCode", "BackupPath", },
                                EngineResponse.class,
                                EngineResponse.Builder.class);
                        // Returning null means no extension registry is needed for this
                        // descriptor.
                        return null;
                    }
                };
        // The empty array means this descriptor depends on no other descriptor files.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
    }
}
