package com.nearme.themespace.protocol.request;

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

public final class PointExchangeRequestProtocol {
    private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_request_PointExchangeRequest_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_request_PointExchangeRequest_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    private PointExchangeRequestProtocol() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface PointExchangeRequestOrBuilder extends MessageOrBuilder {
        boolean hasUserId();

        long getUserId();

        boolean hasUserToken();

        String getUserToken();

        boolean hasMasterId();

        int getMasterId();
    }

    public static final class PointExchangeRequest extends GeneratedMessage implements PointExchangeRequestOrBuilder {
        public static final int USERID_FIELD_NUMBER = 1;
        public static final int USERTOKEN_FIELD_NUMBER = 2;
        public static final int MASTERID_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0;
        private static final PointExchangeRequest defaultInstance;

        static {
            defaultInstance = new PointExchangeRequest(true);
            PointExchangeRequestProtocol.PointExchangeRequest.defaultInstance.initFields();
        }

        private int bitField0_;
        @SuppressWarnings("hiding")
        private long userId_;
        @SuppressWarnings("hiding")
        private Object userToken_;
        @SuppressWarnings("hiding")
        private int masterId_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private PointExchangeRequest(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private PointExchangeRequest(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        public static PointExchangeRequest getDefaultInstance() {
            return PointExchangeRequestProtocol.PointExchangeRequest.defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PointExchangeRequestProtocol.internal_static_com_nearme_themespace_protocol_request_PointExchangeRequest_descriptor;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(PointExchangeRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public static PointExchangeRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static PointExchangeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static PointExchangeRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static PointExchangeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static PointExchangeRequest parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static PointExchangeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static PointExchangeRequest parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static PointExchangeRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static PointExchangeRequest parseFrom(CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static PointExchangeRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PointExchangeRequestProtocol.internal_static_com_nearme_themespace_protocol_request_PointExchangeRequest_fieldAccessorTable;
        }

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public long getUserId() {
            return userId_;
        }

        public boolean hasUserToken() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public String getUserToken() {
            Object ref = userToken_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                if (Internal.isValidUtf8((ByteString) ref)) {
                    userToken_ = s;
                }
                return s;
            } else {
                return (String) ref;
            }
        }

        public boolean hasMasterId() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getMasterId() {
            return masterId_;
        }

        private void initFields() {
            userId_ = 0L;
            userToken_ = "";
            masterId_ = 0;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1; else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        // optional string userToken = 2;

        private ByteString getUserTokenBytes() {
            Object ref = userToken_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                userToken_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, userId_);   // 基本类型打上 TAG 然后写入Value
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getUserTokenBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, masterId_);
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeInt64Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeBytesSize(2, getUserTokenBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeInt32Size(3, masterId_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public PointExchangeRequest getDefaultInstanceForType() {
            return PointExchangeRequestProtocol.PointExchangeRequest.defaultInstance;
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements PointExchangeRequestOrBuilder {
            private int bitField0_;
            private long userId_;
            private Object userToken_ = "";
            private int masterId_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return PointExchangeRequestProtocol.internal_static_com_nearme_themespace_protocol_request_PointExchangeRequest_descriptor;
            }

            private static Builder create() {
                return new Builder();
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return PointExchangeRequestProtocol.internal_static_com_nearme_themespace_protocol_request_PointExchangeRequest_fieldAccessorTable;
            }

            private void maybeForceBuilderInitialization() {
                if (PointExchangeRequestProtocol.PointExchangeRequest.alwaysUseFieldBuilders) {
                }
            }

            public Builder clear() {
                super.clear();
                userId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                userToken_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                masterId_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PointExchangeRequest.getDescriptor();
            }

            public PointExchangeRequest getDefaultInstanceForType() {
                return PointExchangeRequest.getDefaultInstance();
            }

            public PointExchangeRequest build() {
                PointExchangeRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private PointExchangeRequest buildParsed() throws InvalidProtocolBufferException {
                PointExchangeRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public PointExchangeRequest buildPartial() {
                PointExchangeRequest result = new PointExchangeRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.userToken_ = userToken_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.masterId_ = masterId_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof PointExchangeRequest) {
                    return mergeFrom((PointExchangeRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(PointExchangeRequest other) {
                if (other == PointExchangeRequest.getDefaultInstance()) return this;
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                if (other.hasUserToken()) {
                    setUserToken(other.getUserToken());
                }
                if (other.hasMasterId()) {
                    setMasterId(other.getMasterId());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());
                            this.onChanged();
                            return this;
                        }
                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            userId_ = input.readInt64();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            userToken_ = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            masterId_ = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public long getUserId() {
                return userId_;
            }

            public Builder setUserId(long value) {
                bitField0_ |= 0x00000001;
                userId_ = value;
                onChanged();
                return this;
            }

            public Builder clearUserId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                userId_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasUserToken() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public String getUserToken() {
                Object ref = userToken_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    userToken_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setUserToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                userToken_ = value;
                onChanged();
                return this;
            }

            public Builder clearUserToken() {
                bitField0_ = (bitField0_ & ~0x00000002);
                userToken_ = getDefaultInstance().getUserToken();
                onChanged();
                return this;
            }

            void setUserToken(ByteString value) {
                bitField0_ |= 0x00000002;
                userToken_ = value;
                onChanged();
            }

            public boolean hasMasterId() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public int getMasterId() {
                return masterId_;
            }

            public Builder setMasterId(int value) {
                bitField0_ |= 0x00000004;
                masterId_ = value;
                onChanged();
                return this;
            }

            public Builder clearMasterId() {
                bitField0_ = (bitField0_ & ~0x00000004);
                masterId_ = 0;
                onChanged();
                return this;
            }
        }
    }

    static {
        String[] descriptorData = {"\n\"PointExchangeRequestProtocol.proto\u0012&com.nearme.themespace.protocol.request\"K\n\u0014Po" +
                "intExchangeRequest\u0012\u000e\n\u0006userId\u0018\u0001 \u0001(\u0003\u0012\u0011\n\tuserToken\u0018" +
                "\u0002 \u0001(\t\u0012\u0010\n\bmasterId\u0018\u0003 \u0001(\u0005B\u0002H\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_com_nearme_themespace_protocol_request_PointExchangeRequest_descriptor = PointExchangeRequestProtocol.getDescriptor().getMessageTypes().get(0);
                internal_static_com_nearme_themespace_protocol_request_PointExchangeRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_nearme_themespace_protocol_request_PointExchangeRequest_descriptor, new String[]{"UserId", "UserToken", "MasterId",}, PointExchangeRequest.class, PointExchangeRequest.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{}, assigner);
    }
}
