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
import com.nearme.themespace.protocol.ResourceTypeProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class FavoriteRequestProtocol {
    private static Descriptors.FileDescriptor descriptor;
    private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_request_FavoriteRequest_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_request_FavoriteRequest_fieldAccessorTable;

    static {
        // Serialized form of FavoriteRequestProtocol.proto
        String[] descriptorData = {"\n\u001dFavoriteRequestProtocol.proto\u0012&com.nearme.themespace.protocol.request\u001a\u001aResourceTypeProtocol.proto\"\u00bc\u0001\n\u000fFavoriteRequest\u0012\u0011\n\tuserToken\u0018\u0001 \u0001(\t\u0012\u0010\n\bmasterId\u0018\u0002 \u0001(\u0005\u0012B\n\fresourceType\u0018\u0003 \u0001(\u000e2,.com.nearme.themespace.protocol.ResourceType\u0012\u0011\n\toperation\u0018\u0004 \u0001(\u0005\u0012\r\n\u0005start\u0018\u0005 \u0001(\u0005\u0012\f\n\u0004size\u0018\u0006 \u0001(\u0005\u0012\u0010\n\bnoticeId\u0018\u0007 \u0001(\u0003B\u0002H\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                FavoriteRequestProtocol.descriptor = root;
                FavoriteRequestProtocol.internal_static_com_nearme_themespace_protocol_request_FavoriteRequest_descriptor = FavoriteRequestProtocol.getDescriptor()
                        .getMessageTypes().get(0);
                FavoriteRequestProtocol.internal_static_com_nearme_themespace_protocol_request_FavoriteRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(FavoriteRequestProtocol.internal_static_com_nearme_themespace_protocol_request_FavoriteRequest_descriptor,
                        new String[]{"UserToken", "MasterId", "ResourceType", "Operation", "Start", "Size", "NoticeId"},
                        FavoriteRequest.class, FavoriteRequest.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{ResourceTypeProtocol.getDescriptor()}, assigner);
    }

    private FavoriteRequestProtocol() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface FavoriteRequestOrBuilder extends MessageOrBuilder {
        boolean hasUserToken();

        String getUserToken();

        boolean hasMasterId();

        int getMasterId();

        boolean hasResourceType();

        ResourceTypeProtocol.ResourceType getResourceType();

        boolean hasOperation();

        int getOperation();

        boolean hasStart();

        int getStart();

        boolean hasSize();

        int getSize();

        boolean hasNoticeId();

        long getNoticeId();
    }

    public static final class FavoriteRequest extends GeneratedMessage implements FavoriteRequestOrBuilder {
        private static final FavoriteRequest defaultInstance;
        public static final int USERTOKEN_FIELD_NUMBER = 1;
        private Object userToken_;
        public static final int MASTERID_FIELD_NUMBER = 2;
        private int masterId_;
        public static final int RESOURCETYPE_FIELD_NUMBER = 3;
        private ResourceTypeProtocol.ResourceType resourceType_;
        public static final int OPERATION_FIELD_NUMBER = 4;
        private int operation_;
        public static final int START_FIELD_NUMBER = 5;
        private int start_;
        public static final int SIZE_FIELD_NUMBER = 6;
        private int size_;
        public static final int NOTICEID_FIELD_NUMBER = 7;
        private long noticeId_;
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        private FavoriteRequest(FavoriteRequest.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private FavoriteRequest(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static FavoriteRequest getDefaultInstance() {
            return defaultInstance;
        }

        public FavoriteRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return FavoriteRequestProtocol.internal_static_com_nearme_themespace_protocol_request_FavoriteRequest_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return FavoriteRequestProtocol.internal_static_com_nearme_themespace_protocol_request_FavoriteRequest_fieldAccessorTable;
        }

        public boolean hasUserToken() {
            return (this.bitField0_ & 1) == 1;
        }

        public String getUserToken() {
            Object ref = this.userToken_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    this.userToken_ = s;
                }

                return s;
            }
        }

        private ByteString getUserTokenBytes() {
            Object ref = this.userToken_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.userToken_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasMasterId() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getMasterId() {
            return this.masterId_;
        }

        public boolean hasResourceType() {
            return (this.bitField0_ & 4) == 4;
        }

        public ResourceTypeProtocol.ResourceType getResourceType() {
            return this.resourceType_;
        }

        public boolean hasOperation() {
            return (this.bitField0_ & 8) == 8;
        }

        public int getOperation() {
            return this.operation_;
        }

        public boolean hasStart() {
            return (this.bitField0_ & 16) == 16;
        }

        public int getStart() {
            return this.start_;
        }

        public boolean hasSize() {
            return (this.bitField0_ & 32) == 32;
        }

        public int getSize() {
            return this.size_;
        }

        public boolean hasNoticeId() {
            return (this.bitField0_ & 64) == 64;
        }

        public long getNoticeId() {
            return this.noticeId_;
        }

        private void initFields() {
            this.userToken_ = "";
            this.masterId_ = 0;
            this.resourceType_ = ResourceTypeProtocol.ResourceType.THEME;
            this.operation_ = 0;
            this.start_ = 0;
            this.size_ = 0;
            this.noticeId_ = 0L;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.getUserTokenBytes());
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeInt32(2, this.masterId_);
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeEnum(3, this.resourceType_.getNumber());
            }

            if ((this.bitField0_ & 8) == 8) {
                output.writeInt32(4, this.operation_);
            }

            if ((this.bitField0_ & 16) == 16) {
                output.writeInt32(5, this.start_);
            }

            if ((this.bitField0_ & 32) == 32) {
                output.writeInt32(6, this.size_);
            }

            if ((this.bitField0_ & 64) == 64) {
                output.writeInt64(7, this.noticeId_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBytesSize(1, this.getUserTokenBytes());
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeInt32Size(2, this.masterId_);
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeEnumSize(3, this.resourceType_.getNumber());
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeInt32Size(4, this.operation_);
                }

                if ((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeInt32Size(5, this.start_);
                }

                if ((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.computeInt32Size(6, this.size_);
                }

                if ((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.computeInt64Size(7, this.noticeId_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static FavoriteRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            Builder builder = newBuilder().mergeFrom(data);
            return builder.buildParsed();
        }

        public static FavoriteRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Builder builder = newBuilder().mergeFrom(data, extensionRegistry);
            return builder.buildParsed();
        }

        public static FavoriteRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Builder builder = newBuilder().mergeFrom(data);
            return builder.buildParsed();
        }

        public static FavoriteRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Builder builder = newBuilder().mergeFrom(data, extensionRegistry);
            return builder.buildParsed();
        }

        public static FavoriteRequest parseFrom(InputStream input) throws IOException {
            Builder builder = newBuilder().mergeFrom(input);
            return builder.buildParsed();
        }

        public static FavoriteRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Builder builder = newBuilder().mergeFrom(input, extensionRegistry);
            return builder.buildParsed();
        }

        public static FavoriteRequest parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
        }

        public static FavoriteRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
        }

        public static FavoriteRequest parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder().mergeFrom(input);
            return builder.buildParsed();
        }

        public static FavoriteRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(FavoriteRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        static {
            defaultInstance = new FavoriteRequest(true);
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements FavoriteRequestOrBuilder {
            private int bitField0_;
            private Object userToken_;
            private int masterId_;
            private ResourceTypeProtocol.ResourceType resourceType_;
            private int operation_;
            private int start_;
            private int size_;
            private long noticeId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return FavoriteRequestProtocol.internal_static_com_nearme_themespace_protocol_request_FavoriteRequest_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return FavoriteRequestProtocol.internal_static_com_nearme_themespace_protocol_request_FavoriteRequest_fieldAccessorTable;
            }

            private Builder() {
                this.userToken_ = "";
                this.resourceType_ = ResourceTypeProtocol.ResourceType.THEME;
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.userToken_ = "";
                this.resourceType_ = ResourceTypeProtocol.ResourceType.THEME;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean useFieldBuilders = FavoriteRequest.alwaysUseFieldBuilders;
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.userToken_ = "";
                this.bitField0_ &= -2;
                this.masterId_ = 0;
                this.bitField0_ &= -3;
                this.resourceType_ = ResourceTypeProtocol.ResourceType.THEME;
                this.bitField0_ &= -5;
                this.operation_ = 0;
                this.bitField0_ &= -9;
                this.start_ = 0;
                this.bitField0_ &= -17;
                this.size_ = 0;
                this.bitField0_ &= -33;
                this.noticeId_ = 0L;
                this.bitField0_ &= -65;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return FavoriteRequest.getDescriptor();
            }

            public FavoriteRequest getDefaultInstanceForType() {
                return FavoriteRequest.getDefaultInstance();
            }

            public FavoriteRequest build() {
                FavoriteRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            private FavoriteRequest buildParsed() throws InvalidProtocolBufferException {
                FavoriteRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                } else {
                    return result;
                }
            }

            public FavoriteRequest buildPartial() {
                FavoriteRequest result = new FavoriteRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.userToken_ = this.userToken_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.masterId_ = this.masterId_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.resourceType_ = this.resourceType_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.operation_ = this.operation_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.start_ = this.start_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.size_ = this.size_;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                result.noticeId_ = this.noticeId_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof FavoriteRequest) {
                    return this.mergeFrom((FavoriteRequest)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(FavoriteRequest other) {
                if (other != FavoriteRequest.getDefaultInstance()) {
                    if (other.hasUserToken()) {
                        this.setUserToken(other.getUserToken());
                    }

                    if (other.hasMasterId()) {
                        this.setMasterId(other.getMasterId());
                    }

                    if (other.hasResourceType()) {
                        this.setResourceType(other.getResourceType());
                    }

                    if (other.hasOperation()) {
                        this.setOperation(other.getOperation());
                    }

                    if (other.hasStart()) {
                        this.setStart(other.getStart());
                    }

                    if (other.hasSize()) {
                        this.setSize(other.getSize());
                    }

                    if (other.hasNoticeId()) {
                        this.setNoticeId(other.getNoticeId());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                }

                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());

                while(true) {
                    while(true) {
                        while(true) {
                            int tag = input.readTag();
                            ResourceTypeProtocol.ResourceType value;
                            switch(tag) {
                                case 0:
                                    this.setUnknownFields(unknownFields.build());
                                    this.onChanged();
                                    return this;
                                default:
                                    if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                        this.setUnknownFields(unknownFields.build());
                                        this.onChanged();
                                        return this;
                                    }
                                    break;
                                case 10:
                                    this.bitField0_ |= 1;
                                    this.userToken_ = input.readBytes();
                                    break;
                                case 16:
                                    this.bitField0_ |= 2;
                                    this.masterId_ = input.readInt32();
                                    break;
                                case 24:
                                    int rawValue = input.readEnum();
                                    value = ResourceTypeProtocol.ResourceType.valueOf(rawValue);
                                    if (value == null) {
                                        unknownFields.mergeVarintField(3, rawValue);
                                    } else {
                                        this.bitField0_ |= 4;
                                        this.resourceType_ = value;
                                    }
                                    break;
                                case 32:
                                    this.bitField0_ |= 8;
                                    this.operation_ = input.readInt32();
                                    break;
                                case 40:
                                    this.bitField0_ |= 16;
                                    this.start_ = input.readInt32();
                                    break;
                                case 48:
                                    this.bitField0_ |= 32;
                                    this.size_ = input.readInt32();
                                    break;
                                case 56:
                                    this.bitField0_ |= 64;
                                    this.noticeId_ = input.readInt64();
                            }
                        }
                    }
                }
            }

            public boolean hasUserToken() {
                return (this.bitField0_ & 1) == 1;
            }

            public String getUserToken() {
                Object ref = this.userToken_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.userToken_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public Builder setUserToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.userToken_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearUserToken() {
                this.bitField0_ &= -2;
                this.userToken_ = FavoriteRequest.getDefaultInstance().getUserToken();
                this.onChanged();
                return this;
            }

            void setUserToken(ByteString value) {
                this.bitField0_ |= 1;
                this.userToken_ = value;
                this.onChanged();
            }

            public boolean hasMasterId() {
                return (this.bitField0_ & 2) == 2;
            }

            public int getMasterId() {
                return this.masterId_;
            }

            public Builder setMasterId(int value) {
                this.bitField0_ |= 2;
                this.masterId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearMasterId() {
                this.bitField0_ &= -3;
                this.masterId_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasResourceType() {
                return (this.bitField0_ & 4) == 4;
            }

            public ResourceTypeProtocol.ResourceType getResourceType() {
                return this.resourceType_;
            }

            public Builder setResourceType(ResourceTypeProtocol.ResourceType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.resourceType_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearResourceType() {
                this.bitField0_ &= -5;
                this.resourceType_ = ResourceTypeProtocol.ResourceType.THEME;
                this.onChanged();
                return this;
            }

            public boolean hasOperation() {
                return (this.bitField0_ & 8) == 8;
            }

            public int getOperation() {
                return this.operation_;
            }

            public Builder setOperation(int value) {
                this.bitField0_ |= 8;
                this.operation_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearOperation() {
                this.bitField0_ &= -9;
                this.operation_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasStart() {
                return (this.bitField0_ & 16) == 16;
            }

            public int getStart() {
                return this.start_;
            }

            public Builder setStart(int value) {
                this.bitField0_ |= 16;
                this.start_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearStart() {
                this.bitField0_ &= -17;
                this.start_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasSize() {
                return (this.bitField0_ & 32) == 32;
            }

            public int getSize() {
                return this.size_;
            }

            public Builder setSize(int value) {
                this.bitField0_ |= 32;
                this.size_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearSize() {
                this.bitField0_ &= -33;
                this.size_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasNoticeId() {
                return (this.bitField0_ & 64) == 64;
            }

            public long getNoticeId() {
                return this.noticeId_;
            }

            public Builder setNoticeId(long value) {
                this.bitField0_ |= 64;
                this.noticeId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearNoticeId() {
                this.bitField0_ &= -65;
                this.noticeId_ = 0L;
                this.onChanged();
                return this;
            }
        }
    }
}
