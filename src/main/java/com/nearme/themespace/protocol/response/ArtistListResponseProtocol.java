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
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.nearme.themespace.protocol.response.ArtistDetailResponseProtocol.ArtistDetailItem;
import com.nearme.themespace.protocol.response.ArtistDetailResponseProtocol.ArtistDetailItemOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ArtistListResponseProtocol {

    // Serialized file descriptor; the assigner wires up the message descriptor and accessor table.
    static {
        String[] descriptorData = {"\n ArtistListResponseProtocol.proto\u0012'com.nearme.themespace.protocol.response\u001a\"ArtistDetailResponseProtocol.proto\"\u009f\u0001\n\u0012ArtistListResponse\u0012\r\n\u0005fsUrl\u0018\u0001 \u0001(\t\u0012\u0013\n\u000bartistTotal\u0018\u0002 \u0001(\u0005\u0012\r\n\u0005start\u0018\u0003 \u0001(\u0005\u0012\u000b\n\u0003end\u0018\u0004 \u0001(\u0005\u0012I\n\u0006artist\u0018\u0005 \u0003(\u000b29.com.nearme.themespace.protocol.response.ArtistDetailItemB\u0002H\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_com_nearme_themespace_protocol_response_ArtistListResponse_descriptor = getDescriptor()
                        .getMessageTypes().get(0);
                internal_static_com_nearme_themespace_protocol_response_ArtistListResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                        internal_static_com_nearme_themespace_protocol_response_ArtistListResponse_descriptor,
                        new String[]{"FsUrl", "ArtistTotal", "Start", "End", "Artist"},
                        ArtistListResponse.class, ArtistListResponse.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{ArtistDetailResponseProtocol.getDescriptor()}, assigner);
    }

    private ArtistListResponseProtocol() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final class ArtistListResponse extends GeneratedMessage
            implements ArtistListResponseOrBuilder {
        public static final int ARTISTTOTAL_FIELD_NUMBER = 2;
        public static final int ARTIST_FIELD_NUMBER = 5;
        public static final int END_FIELD_NUMBER = 4;
        public static final int FSURL_FIELD_NUMBER = 1;
        public static final int START_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0L;
        private static final ArtistListResponse defaultInstance;

        static {
            defaultInstance = new ArtistListResponse(true);
            defaultInstance.initFields();
        }

        private int artistTotal_;
        private List<ArtistDetailItem> artist_;
        private int bitField0_;
        private int end_;
        private Object fsUrl_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private int start_;

        private ArtistListResponse(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ArtistListResponse(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
        }

        public static ArtistListResponse getDefaultInstance() {
            return defaultInstance;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(ArtistListResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public static ArtistListResponse parseDelimitedFrom(InputStream inputStream)
                throws IOException {
            Builder builder = newBuilder();
            ArtistListResponse artistListResponse;
            if (builder.mergeDelimitedFrom(inputStream)) {
                artistListResponse = builder.buildParsed();
            } else {
                artistListResponse = null;
            }
            return artistListResponse;
        }

        public static ArtistListResponse parseDelimitedFrom(InputStream inputStream,
                                                            ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            ArtistListResponse artistListResponse;
            if (builder.mergeDelimitedFrom(inputStream, extensionRegistry)) {
                artistListResponse = builder.buildParsed();
            } else {
                artistListResponse = null;
            }
            return artistListResponse;
        }

        public static ArtistListResponse parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ArtistListResponse parseFrom(ByteString data,
                                                   ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static ArtistListResponse parseFrom(CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ArtistListResponse parseFrom(CodedInputStream input,
                                                   ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static ArtistListResponse parseFrom(InputStream inputStream) throws IOException {
            return newBuilder().mergeFrom(inputStream).buildParsed();
        }

        public static ArtistListResponse parseFrom(InputStream inputStream,
                                                   ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(inputStream, extensionRegistry).buildParsed();
        }

        public static ArtistListResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ArtistListResponse parseFrom(byte[] data,
                                                   ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ArtistListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistListResponse_descriptor;
        }

        private ByteString getFsUrlBytes() {
            Object ref = fsUrl_;
            if (ref instanceof String) {
                ref = ByteString.copyFromUtf8((String) ref);
                fsUrl_ = ref;
            } else {
                ref = (ByteString) ref;
            }
            return (ByteString) ref;
        }

        private void initFields() {
            fsUrl_ = "";
            artistTotal_ = 0;
            start_ = 0;
            end_ = 0;
            artist_ = Collections.emptyList();
        }

        public int getArtistCount() {
            return artist_.size();
        }

        public ArtistDetailItem getArtist(int index) {
            return artist_.get(index);
        }

        public List<ArtistDetailItem> getArtistList() {
            return artist_;
        }

        public ArtistDetailItemOrBuilder getArtistOrBuilder(int index) {
            return (ArtistDetailItemOrBuilder) artist_.get(index);
        }

        public List<? extends ArtistDetailItemOrBuilder> getArtistOrBuilderList() {
            return artist_;
        }

        public int getArtistTotal() {
            return artistTotal_;
        }

        public ArtistListResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public int getEnd() {
            return end_;
        }

        public String getFsUrl() {
            Object ref = fsUrl_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                fsUrl_ = s;
            }
            return s;
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size = CodedOutputStream.computeBytesSize(1, getFsUrlBytes());
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, artistTotal_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, start_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, end_);
            }
            for (int i = 0; i < artist_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(5, artist_.get(i));
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public boolean hasArtistTotal() {
            return (bitField0_ & 2) == 2;
        }

        public boolean hasEnd() {
            return (bitField0_ & 8) == 8;
        }

        public boolean hasFsUrl() {
            return (bitField0_ & 1) == 1;
        }

        public boolean hasStart() {
            return (bitField0_ & 4) == 4;
        }

        public int getStart() {
            return start_;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ArtistListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistListResponse_fieldAccessorTable;
        }

        public final boolean isInitialized() {
            int isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeBytes(1, getFsUrlBytes());
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt32(2, artistTotal_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt32(3, start_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, end_);
            }
            for (int i = 0; i < artist_.size(); i++) {
                output.writeMessage(5, artist_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static final class Builder
                extends GeneratedMessage.Builder<Builder>
                implements ArtistListResponseOrBuilder {

            public ArtistDetailItem.Builder getArtistBuilder(int index) {
                return getArtistFieldBuilder().getBuilder(index);
            }

            public ArtistDetailItemOrBuilder getArtistOrBuilder(int index) {
                if (artistBuilder_ == null) {
                    return artist_.get(index);
                }
                return artistBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends ArtistDetailItemOrBuilder> getArtistOrBuilderList() {
                if (artistBuilder_ != null) {
                    return artistBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(artist_);
            }

            public List<ArtistDetailItem> getArtistList() {
                if (artistBuilder_ == null) {
                    return Collections.unmodifiableList(artist_);
                }
                return artistBuilder_.getMessageList();
            }

            private int bitField0_;
            private Object fsUrl_;
            private int artistTotal_;
            private int start_;
            private int end_;
            private List<ArtistDetailItem> artist_;
            private RepeatedFieldBuilder<ArtistDetailItem, ArtistDetailItem.Builder, ArtistDetailItemOrBuilder> artistBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return ArtistListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistListResponse_descriptor;
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                fsUrl_ = "";
                artist_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ArtistListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistListResponse_fieldAccessorTable;
            }

            private Builder() {
                fsUrl_ = "";
                artist_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ArtistListResponse.alwaysUseFieldBuilders) {
                    getArtistFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                fsUrl_ = "";
                bitField0_ &= -2;
                artistTotal_ = 0;
                bitField0_ &= -3;
                start_ = 0;
                bitField0_ &= -5;
                end_ = 0;
                bitField0_ &= -9;
                if (artistBuilder_ == null) {
                    artist_ = Collections.emptyList();
                    bitField0_ &= -17;
                } else {
                    artistBuilder_.clear();
                }
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ArtistListResponse.getDescriptor();
            }

            public ArtistListResponse getDefaultInstanceForType() {
                return ArtistListResponse.getDefaultInstance();
            }

            public ArtistListResponse build() {
                ArtistListResponse result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            private ArtistListResponse buildParsed() throws InvalidProtocolBufferException {
                ArtistListResponse result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
            }

            public ArtistListResponse buildPartial() {
                ArtistListResponse result = new ArtistListResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.fsUrl_ = fsUrl_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.artistTotal_ = artistTotal_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.start_ = start_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.end_ = end_;
                if (artistBuilder_ == null) {
                    if ((bitField0_ & 16) == 16) {
                        artist_ = Collections.unmodifiableList(artist_);
                        bitField0_ &= -17;
                    }
                    result.artist_ = artist_;
                } else {
                    result.artist_ = artistBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof ArtistListResponse)) {
                    return mergeFrom((ArtistListResponse) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ArtistListResponse other) {
                if (other == ArtistListResponse.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFsUrl()) {
                    setFsUrl(other.getFsUrl());
                }
                if (other.hasArtistTotal()) {
                    setArtistTotal(other.getArtistTotal());
                }
                if (other.hasStart()) {
                    setStart(other.getStart());
                }
                if (other.hasEnd()) {
                    setEnd(other.getEnd());
                }
                if (artistBuilder_ == null) {
                    if (!other.artist_.isEmpty()) {
                        if (artist_.isEmpty()) {
                            artist_ = other.artist_;
                            bitField0_ &= -17;
                        } else {
                            ensureArtistIsMutable();
                            artist_.addAll(other.artist_);
                        }
                        onChanged();
                    }
                } else if (!other.artist_.isEmpty()) {
                    if (artistBuilder_.isEmpty()) {
                        artistBuilder_.dispose();
                        artistBuilder_ = null;
                        artist_ = other.artist_;
                        bitField0_ &= -17;
                        artistBuilder_ = ArtistListResponse.alwaysUseFieldBuilders ? getArtistFieldBuilder() : null;
                    } else {
                        artistBuilder_.addAllMessages(other.artist_);
                    }
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 10:
                            bitField0_ |= 1;
                            fsUrl_ = input.readBytes();
                            break;
                        case 16:
                            bitField0_ |= 2;
                            artistTotal_ = input.readInt32();
                            break;
                        case 24:
                            bitField0_ |= 4;
                            start_ = input.readInt32();
                            break;
                        case 32:
                            bitField0_ |= 8;
                            end_ = input.readInt32();
                            break;
                        case 42: {
                            ArtistDetailItem.Builder subBuilder = ArtistDetailItem.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addArtist(subBuilder.buildPartial());
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasFsUrl() {
                return (bitField0_ & 1) == 1;
            }

            public String getFsUrl() {
                Object ref = fsUrl_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    fsUrl_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setFsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                fsUrl_ = value;
                onChanged();
                return this;
            }

            void setFsUrl(ByteString value) {
                bitField0_ |= 1;
                fsUrl_ = value;
                onChanged();
            }

            public Builder clearFsUrl() {
                bitField0_ &= -2;
                fsUrl_ = getDefaultInstance().getFsUrl();
                onChanged();
                return this;
            }

            public boolean hasArtistTotal() {
                return (bitField0_ & 2) == 2;
            }

            public int getArtistTotal() {
                return artistTotal_;
            }

            public Builder setArtistTotal(int value) {
                bitField0_ |= 2;
                artistTotal_ = value;
                onChanged();
                return this;
            }

            public Builder clearArtistTotal() {
                bitField0_ &= -3;
                artistTotal_ = 0;
                onChanged();
                return this;
            }

            public boolean hasStart() {
                return (bitField0_ & 4) == 4;
            }

            public int getStart() {
                return start_;
            }

            public Builder setStart(int value) {
                bitField0_ |= 4;
                start_ = value;
                onChanged();
                return this;
            }

            public Builder clearStart() {
                bitField0_ &= -5;
                start_ = 0;
                onChanged();
                return this;
            }

            public boolean hasEnd() {
                return (bitField0_ & 8) == 8;
            }

            public int getEnd() {
                return end_;
            }

            public Builder setEnd(int value) {
                bitField0_ |= 8;
                end_ = value;
                onChanged();
                return this;
            }

            public Builder clearEnd() {
                bitField0_ &= -9;
                end_ = 0;
                onChanged();
                return this;
            }

            private void ensureArtistIsMutable() {
                if ((bitField0_ & 16) != 16) {
                    artist_ = new ArrayList<ArtistDetailItem>(artist_);
                    bitField0_ |= 16;
                }
            }

            public int getArtistCount() {
                int r;
                if (artistBuilder_ == null) {
                    r = artist_.size();
                } else {
                    r = artistBuilder_.getCount();
                }
                return r;
            }

            public ArtistDetailItem getArtist(int index) {
                ArtistDetailItem artistDetailItem;
                if (artistBuilder_ == null) {
                    artistDetailItem = artist_.get(index);
                } else {
                    artistDetailItem = artistBuilder_.getMessage(index);
                }
                return artistDetailItem;
            }

            public Builder setArtist(int index, ArtistDetailItem value) {
                if (artistBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureArtistIsMutable();
                    artist_.set(index, value);
                    onChanged();
                } else {
                    artistBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setArtist(int index, ArtistDetailItem.Builder builderForValue) {
                if (artistBuilder_ == null) {
                    ensureArtistIsMutable();
                    artist_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    artistBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addArtist(ArtistDetailItem value) {
                if (artistBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureArtistIsMutable();
                    artist_.add(value);
                    onChanged();
                } else {
                    artistBuilder_.addMessage(value);
                }
                return this;
            }

            public Builder addArtist(int index, ArtistDetailItem value) {
                if (artistBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureArtistIsMutable();
                    artist_.add(index, value);
                    onChanged();
                } else {
                    artistBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addArtist(ArtistDetailItem.Builder builderForValue) {
                if (artistBuilder_ == null) {
                    ensureArtistIsMutable();
                    artist_.add(builderForValue.build());
                    onChanged();
                } else {
                    artistBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addArtist(int index, ArtistDetailItem.Builder builderForValue) {
                if (artistBuilder_ == null) {
                    ensureArtistIsMutable();
                    artist_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    artistBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllArtist(Iterable<? extends ArtistDetailItem> values) {
                if (artistBuilder_ == null) {
                    ensureArtistIsMutable();
                    GeneratedMessage.Builder.addAll(values, artist_);
                    onChanged();
                } else {
                    artistBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearArtist() {
                if (artistBuilder_ == null) {
                    artist_ = Collections.emptyList();
                    bitField0_ &= -17;
                    onChanged();
                } else {
                    artistBuilder_.clear();
                }
                return this;
            }

            public Builder removeArtist(int index) {
                if (artistBuilder_ == null) {
                    ensureArtistIsMutable();
                    artist_.remove(index);
                    onChanged();
                } else {
                    artistBuilder_.remove(index);
                }
                return this;
            }

            public ArtistDetailItem.Builder addArtistBuilder() {
                return getArtistFieldBuilder()
                        .addBuilder(ArtistDetailItem.getDefaultInstance());
            }

            public ArtistDetailItem.Builder addArtistBuilder(int index) {
                return getArtistFieldBuilder()
                        .addBuilder(index, ArtistDetailItem.getDefaultInstance());
            }

            public List<ArtistDetailItem.Builder> getArtistBuilderList() {
                return getArtistFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilder<ArtistDetailItem, ArtistDetailItem.Builder, ArtistDetailItemOrBuilder> getArtistFieldBuilder() {
                if (artistBuilder_ == null) {
                    artistBuilder_ = new RepeatedFieldBuilder<ArtistDetailItem, ArtistDetailItem.Builder, ArtistDetailItemOrBuilder>(
                            artist_, (bitField0_ & 16) == 16, getParentForChildren(), isClean());
                    artist_ = null;
                }
                return artistBuilder_;
            }
        }
    }

    public interface ArtistListResponseOrBuilder
            extends MessageOrBuilder {

        boolean hasArtistTotal();

        int getArtistTotal();

        boolean hasStart();

        int getStart();

        boolean hasEnd();

        int getEnd();

        boolean hasFsUrl();

        String getFsUrl();

        int getArtistCount();

        ArtistDetailItem getArtist(int index);

        ArtistDetailItemOrBuilder getArtistOrBuilder(int index);

        List<? extends ArtistDetailItemOrBuilder> getArtistOrBuilderList();

        List<com.nearme.themespace.protocol.response.ArtistDetailResponseProtocol.ArtistDetailItem> getArtistList();
    }

    private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_ArtistListResponse_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_ArtistListResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

}
