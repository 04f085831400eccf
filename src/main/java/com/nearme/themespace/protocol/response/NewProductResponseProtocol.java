package com.nearme.themespace.protocol.response;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class NewProductResponseProtocol {
    private static Descriptors.Descriptor
            internal_static_com_nearme_themespace_protocol_response_NewProductResponse_descriptor;
    private static GeneratedMessage.FieldAccessorTable
            internal_static_com_nearme_themespace_protocol_response_NewProductResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        java.lang.String[] descriptorData = {"\n NewProductResponseProtocol.proto\u0012\'com.nearme" +
                ".themespace.protocol.response\u001a!ProductListResponseProtocol.proto\"\u0094\u0002\n\u0012" +
                "NewProductResponse\u0012O\n\tthemeList\u0018\u0001 \u0001(\u000b2<.com.nearme.themespace.protoc" +
                "ol.response.ProductListResponse\u0012W\n\u0011liveWallpaperList\u0018\u0002 \u0001(\u000b2<.c" +
                "om.nearme.themespace.protocol.response.ProductListResponse\u0012T\n\u000escreenLockList\u0018" +
                "\u0003 \u0001(\u000b2<.com.nearme.themespace.protocol.response.ProductListResponseB\u0002H\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                NewProductResponseProtocol.descriptor = root;
                internal_static_com_nearme_themespace_protocol_response_NewProductResponse_descriptor = getDescriptor().getMessageTypes().get(0);
                internal_static_com_nearme_themespace_protocol_response_NewProductResponse_fieldAccessorTable = new
                        GeneratedMessage.FieldAccessorTable(internal_static_com_nearme_themespace_protocol_response_NewProductResponse_descriptor, new String[]{"ThemeList",
                        "LiveWallpaperList", "ScreenLockList",}, NewProductResponseProtocol.NewProductResponse.class, NewProductResponseProtocol.NewProductResponse.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{ProductListResponseProtocol.getDescriptor()}, assigner);
    }

    private NewProductResponseProtocol() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final class NewProductResponse extends GeneratedMessage implements
            NewProductResponseOrBuilder {
        private static final NewProductResponse defaultInstance;
        public static final int THEMELIST_FIELD_NUMBER = 1;
        public static final int LIVEWALLPAPERLIST_FIELD_NUMBER = 2;
        public static final int SCREENLOCKLIST_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance = new NewProductResponse(true);
            defaultInstance.initFields();
        }

        private int bitField0_;
        private ProductListResponseProtocol.ProductListResponse themeList_;
        private ProductListResponseProtocol.ProductListResponse liveWallpaperList_;
        private ProductListResponseProtocol.ProductListResponse screenLockList_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        // Construct using NewProductResponse.newBuilder()
        private NewProductResponse(NewProductResponse.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private NewProductResponse(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

        public static NewProductResponse getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return NewProductResponseProtocol.internal_static_com_nearme_themespace_protocol_response_NewProductResponse_descriptor;
        }

        public static NewProductResponse parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NewProductResponse parseFrom(ByteString data,
                                                   ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static NewProductResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NewProductResponse parseFrom(byte[] data,
                                                   ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static NewProductResponse parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NewProductResponse parseFrom(InputStream input,
                                                   ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static NewProductResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            NewProductResponse.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static NewProductResponse parseDelimitedFrom(InputStream input,
                                                            ExtensionRegistryLite extensionRegistry)
                throws IOException {
            NewProductResponse.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static NewProductResponse parseFrom(CodedInputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NewProductResponse parseFrom(CodedInputStream input,
                                                   ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static NewProductResponse.Builder newBuilder() {
            return NewProductResponse.Builder.create();
        }

        public NewProductResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NewProductResponse.Builder newBuilder(NewProductResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NewProductResponse.Builder toBuilder() {
            return newBuilder(this);
        }

        protected NewProductResponse.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            NewProductResponse.Builder builder = new NewProductResponse.Builder(parent);
            return builder;
        }

        public NewProductResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public boolean hasThemeList() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public ProductListResponseProtocol.ProductListResponse getThemeList() {
            return themeList_;
        }

        public ProductListResponseProtocol.ProductListResponseOrBuilder getThemeListOrBuilder() {
            return themeList_;
        }

        public boolean hasLiveWallpaperList() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ProductListResponseProtocol.ProductListResponse getLiveWallpaperList() {
            return liveWallpaperList_;
        }

        public ProductListResponseProtocol.ProductListResponseOrBuilder getLiveWallpaperListOrBuilder() {
            return liveWallpaperList_;
        }

        public boolean hasScreenLockList() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ProductListResponseProtocol.ProductListResponse getScreenLockList() {
            return screenLockList_;
        }

        public ProductListResponseProtocol.ProductListResponseOrBuilder getScreenLockListOrBuilder() {
            return screenLockList_;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return NewProductResponseProtocol.internal_static_com_nearme_themespace_protocol_response_NewProductResponse_fieldAccessorTable;
        }

        private void initFields() {
            themeList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
            liveWallpaperList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
            screenLockList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, themeList_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, liveWallpaperList_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, screenLockList_);
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, themeList_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeMessageSize(2, liveWallpaperList_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeMessageSize(3, screenLockList_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static final class Builder extends GeneratedMessage.Builder<NewProductResponse.Builder> implements
                NewProductResponseOrBuilder {
            private int bitField0_;
            private ProductListResponseProtocol.ProductListResponse themeList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
            private SingleFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder> themeListBuilder_;
            private ProductListResponseProtocol.ProductListResponse liveWallpaperList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
            private SingleFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder> liveWallpaperListBuilder_;
            private ProductListResponseProtocol.ProductListResponse screenLockList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
            private SingleFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder> screenLockListBuilder_;

            // Construct using NewProductResponse.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return NewProductResponseProtocol.internal_static_com_nearme_themespace_protocol_response_NewProductResponse_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return NewProductResponseProtocol.internal_static_com_nearme_themespace_protocol_response_NewProductResponse_fieldAccessorTable;
            }

            private void maybeForceBuilderInitialization() {
                if (NewProductResponseProtocol.NewProductResponse.alwaysUseFieldBuilders) {
                    getThemeListFieldBuilder();
                    getLiveWallpaperListFieldBuilder();
                    getScreenLockListFieldBuilder();
                }
            }

            private static NewProductResponse.Builder create() {
                return new NewProductResponse.Builder();
            }

            public NewProductResponse.Builder clear() {
                super.clear();
                if (themeListBuilder_ == null) {
                    themeList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
                } else {
                    themeListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                if (liveWallpaperListBuilder_ == null) {
                    liveWallpaperList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
                } else {
                    liveWallpaperListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                if (screenLockListBuilder_ == null) {
                    screenLockList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
                } else {
                    screenLockListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public NewProductResponse.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return NewProductResponse.getDescriptor();
            }

            public NewProductResponse getDefaultInstanceForType() {
                return NewProductResponse.getDefaultInstance();
            }

            public NewProductResponse build() {
                NewProductResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private NewProductResponse buildParsed()
                    throws InvalidProtocolBufferException {
                NewProductResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public NewProductResponse buildPartial() {
                NewProductResponse result = new NewProductResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                if (themeListBuilder_ == null) {
                    result.themeList_ = themeList_;
                } else {
                    result.themeList_ = themeListBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                if (liveWallpaperListBuilder_ == null) {
                    result.liveWallpaperList_ = liveWallpaperList_;
                } else {
                    result.liveWallpaperList_ = liveWallpaperListBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                if (screenLockListBuilder_ == null) {
                    result.screenLockList_ = screenLockList_;
                } else {
                    result.screenLockList_ = screenLockListBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public NewProductResponse.Builder mergeFrom(Message other) {
                if (other instanceof NewProductResponse) {
                    return mergeFrom((NewProductResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public NewProductResponse.Builder mergeFrom(NewProductResponse other) {
                if (other == NewProductResponse.getDefaultInstance()) return this;
                if (other.hasThemeList()) {
                    mergeThemeList(other.getThemeList());
                }
                if (other.hasLiveWallpaperList()) {
                    mergeLiveWallpaperList(other.getLiveWallpaperList());
                }
                if (other.hasScreenLockList()) {
                    mergeScreenLockList(other.getScreenLockList());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public NewProductResponse.Builder mergeFrom(CodedInputStream input,
                                                        ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
                        this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            ProductListResponseProtocol.ProductListResponse.Builder subBuilder = ProductListResponseProtocol.ProductListResponse.newBuilder();
                            if (hasThemeList()) {
                                subBuilder.mergeFrom(getThemeList());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setThemeList(subBuilder.buildPartial());
                            break;
                        }
                        case 18: {
                            ProductListResponseProtocol.ProductListResponse.Builder subBuilder = ProductListResponseProtocol.ProductListResponse.newBuilder();
                            if (hasLiveWallpaperList()) {
                                subBuilder.mergeFrom(getLiveWallpaperList());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setLiveWallpaperList(subBuilder.buildPartial());
                            break;
                        }
                        case 26: {
                            ProductListResponseProtocol.ProductListResponse.Builder subBuilder = ProductListResponseProtocol.ProductListResponse.newBuilder();
                            if (hasScreenLockList()) {
                                subBuilder.mergeFrom(getScreenLockList());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setScreenLockList(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            public boolean hasThemeList() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public ProductListResponseProtocol.ProductListResponse getThemeList() {
                if (themeListBuilder_ == null) {
                    return themeList_;
                } else {
                    return themeListBuilder_.getMessage();
                }
            }

            public NewProductResponse.Builder setThemeList(ProductListResponseProtocol.ProductListResponse value) {
                if (themeListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    themeList_ = value;
                    onChanged();
                } else {
                    themeListBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            public NewProductResponse.Builder setThemeList(
                    ProductListResponseProtocol.ProductListResponse.Builder builderForValue) {
                if (themeListBuilder_ == null) {
                    themeList_ = builderForValue.build();
                    onChanged();
                } else {
                    themeListBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            public NewProductResponse.Builder mergeThemeList(ProductListResponseProtocol.ProductListResponse value) {
                if (themeListBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001) &&
                            themeList_ != ProductListResponseProtocol.ProductListResponse.getDefaultInstance()) {
                        themeList_ =
                                ProductListResponseProtocol.ProductListResponse.newBuilder(themeList_).mergeFrom(value).buildPartial();
                    } else {
                        themeList_ = value;
                    }
                    onChanged();
                } else {
                    themeListBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            public NewProductResponse.Builder clearThemeList() {
                if (themeListBuilder_ == null) {
                    themeList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
                    onChanged();
                } else {
                    themeListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public ProductListResponseProtocol.ProductListResponse.Builder getThemeListBuilder() {
                bitField0_ |= 0x00000001;
                onChanged();
                return getThemeListFieldBuilder().getBuilder();
            }

            public ProductListResponseProtocol.ProductListResponseOrBuilder getThemeListOrBuilder() {
                if (themeListBuilder_ != null) {
                    return themeListBuilder_.getMessageOrBuilder();
                } else {
                    return themeList_;
                }
            }

            private SingleFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder> getThemeListFieldBuilder() {
                if (themeListBuilder_ == null) {
                    themeListBuilder_ =
                            new SingleFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder>(themeList_, getParentForChildren(), isClean());
                    themeList_ = null;
                }
                return themeListBuilder_;
            }

            public boolean hasLiveWallpaperList() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public ProductListResponseProtocol.ProductListResponse getLiveWallpaperList() {
                if (liveWallpaperListBuilder_ == null) {
                    return liveWallpaperList_;
                } else {
                    return liveWallpaperListBuilder_.getMessage();
                }
            }

            public NewProductResponse.Builder setLiveWallpaperList(ProductListResponseProtocol.ProductListResponse value) {
                if (liveWallpaperListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    liveWallpaperList_ = value;
                    onChanged();
                } else {
                    liveWallpaperListBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            public NewProductResponse.Builder setLiveWallpaperList(
                    ProductListResponseProtocol.ProductListResponse.Builder builderForValue) {
                if (liveWallpaperListBuilder_ == null) {
                    liveWallpaperList_ = builderForValue.build();
                    onChanged();
                } else {
                    liveWallpaperListBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            public NewProductResponse.Builder mergeLiveWallpaperList(ProductListResponseProtocol.ProductListResponse value) {
                if (liveWallpaperListBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) &&
                            liveWallpaperList_ != ProductListResponseProtocol.ProductListResponse.getDefaultInstance()) {
                        liveWallpaperList_ =
                                ProductListResponseProtocol.ProductListResponse.newBuilder(liveWallpaperList_).mergeFrom(value).buildPartial();
                    } else {
                        liveWallpaperList_ = value;
                    }
                    onChanged();
                } else {
                    liveWallpaperListBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            public NewProductResponse.Builder clearLiveWallpaperList() {
                if (liveWallpaperListBuilder_ == null) {
                    liveWallpaperList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
                    onChanged();
                } else {
                    liveWallpaperListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public ProductListResponseProtocol.ProductListResponse.Builder getLiveWallpaperListBuilder() {
                bitField0_ |= 0x00000002;
                onChanged();
                return getLiveWallpaperListFieldBuilder().getBuilder();
            }

            public ProductListResponseProtocol.ProductListResponseOrBuilder getLiveWallpaperListOrBuilder() {
                if (liveWallpaperListBuilder_ != null) {
                    return liveWallpaperListBuilder_.getMessageOrBuilder();
                } else {
                    return liveWallpaperList_;
                }
            }

            private SingleFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder> getLiveWallpaperListFieldBuilder() {
                if (liveWallpaperListBuilder_ == null) {
                    liveWallpaperListBuilder_ =
                            new SingleFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder>(liveWallpaperList_, getParentForChildren(), isClean());
                    liveWallpaperList_ = null;
                }
                return liveWallpaperListBuilder_;
            }

            public boolean hasScreenLockList() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public ProductListResponseProtocol.ProductListResponse getScreenLockList() {
                if (screenLockListBuilder_ == null) {
                    return screenLockList_;
                } else {
                    return screenLockListBuilder_.getMessage();
                }
            }

            public NewProductResponse.Builder setScreenLockList(ProductListResponseProtocol.ProductListResponse value) {
                if (screenLockListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    screenLockList_ = value;
                    onChanged();
                } else {
                    screenLockListBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            public NewProductResponse.Builder setScreenLockList(
                    ProductListResponseProtocol.ProductListResponse.Builder builderForValue) {
                if (screenLockListBuilder_ == null) {
                    screenLockList_ = builderForValue.build();
                    onChanged();
                } else {
                    screenLockListBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            public NewProductResponse.Builder mergeScreenLockList(ProductListResponseProtocol.ProductListResponse value) {
                if (screenLockListBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) == 0x00000004) &&
                            screenLockList_ != ProductListResponseProtocol.ProductListResponse.getDefaultInstance()) {
                        screenLockList_ =
                                ProductListResponseProtocol.ProductListResponse.newBuilder(screenLockList_).mergeFrom(value).buildPartial();
                    } else {
                        screenLockList_ = value;
                    }
                    onChanged();
                } else {
                    screenLockListBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            public NewProductResponse.Builder clearScreenLockList() {
                if (screenLockListBuilder_ == null) {
                    screenLockList_ = ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
                    onChanged();
                } else {
                    screenLockListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public ProductListResponseProtocol.ProductListResponse.Builder getScreenLockListBuilder() {
                bitField0_ |= 0x00000004;
                onChanged();
                return getScreenLockListFieldBuilder().getBuilder();
            }

            public ProductListResponseProtocol.ProductListResponseOrBuilder getScreenLockListOrBuilder() {
                if (screenLockListBuilder_ != null) {
                    return screenLockListBuilder_.getMessageOrBuilder();
                } else {
                    return screenLockList_;
                }
            }

            private SingleFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder> getScreenLockListFieldBuilder() {
                if (screenLockListBuilder_ == null) {
                    screenLockListBuilder_ =
                            new SingleFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder>(screenLockList_, getParentForChildren(), isClean());
                    screenLockList_ = null;
                }
                return screenLockListBuilder_;
            }
        }
    }

    public interface NewProductResponseOrBuilder extends MessageOrBuilder {

        boolean hasThemeList();

        ProductListResponseProtocol.ProductListResponse getThemeList();

        ProductListResponseProtocol.ProductListResponseOrBuilder getThemeListOrBuilder();

        boolean hasLiveWallpaperList();

        ProductListResponseProtocol.ProductListResponse getLiveWallpaperList();

        ProductListResponseProtocol.ProductListResponseOrBuilder getLiveWallpaperListOrBuilder();

        boolean hasScreenLockList();

        ProductListResponseProtocol.ProductListResponse getScreenLockList();

        ProductListResponseProtocol.ProductListResponseOrBuilder getScreenLockListOrBuilder();
    }

}
