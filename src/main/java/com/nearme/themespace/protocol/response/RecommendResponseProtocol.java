/*
 * Defines the HomeRecommend protocol buffer message: an unchangeable value with seven optional
 * fields (two product lists, three ad lists and two int32 values), each present only when its bit
 * in bitField0_ is set. A Builder collects the values, either through its setters or by reading
 * wire-format tags in its stream mergeFrom loop. buildPartial then copies the values and presence
 * bits into a new message. The static parseFrom methods chain newBuilder, mergeFrom and
 * buildParsed, and writeTo runs the other way, emitting each present field in field-number order
 * followed by any unknown fields kept from parsing. A static block at the end builds the file
 * descriptor and the reflection accessor table that both classes return.
 */
package com.nearme.themespace.protocol.response;

/**
 * Holder for the message type and its descriptor; the private constructor keeps it from being
 * instantiated, so all access goes through static members and the nested types.
 */
public final class RecommendResponseProtocol {
    private RecommendResponseProtocol(
            ) {
    }

    /**
     * Adds nothing to the registry because the body is empty; passing a registry through it before
     * parsing leaves that registry as it was.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistry registry) {
    }

    /**
     * Read-only view shared by the message and its Builder, so code that only reads can take
     * either. Each message field has three accessors: hasX reports the presence bit, getX returns
     * the value (the default instance when it was never set), and getXOrBuilder returns either a
     * message or a live nested builder. The two int32 fields have only hasX and getX, and getX
     * gives 0 when absent.
     */
    public interface HomeRecommendOrBuilder
            extends com.google.protobuf.MessageOrBuilder {

        // optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;
        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
         */
        boolean hasProductList();

        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
         */
        com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse getProductList();

        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
         */
        com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder getProductListOrBuilder();

        // optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;
        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
         */
        boolean hasAdList();

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
         */
        com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getAdList();

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
         */
        com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getAdListOrBuilder();

        // optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;
        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
         */
        boolean hasSmallAdList();

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
         */
        com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getSmallAdList();

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
         */
        com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getSmallAdListOrBuilder();

        // optional int32 hasFree = 4;
        /**
         * <code>optional int32 hasFree = 4;</code>
         */
        boolean hasHasFree();

        /**
         * <code>optional int32 hasFree = 4;</code>
         */
        int getHasFree();

        // optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;
        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
         */
        boolean hasDiscountProductList();

        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
         */
        com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse getDiscountProductList();

        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
         */
        com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder getDiscountProductListOrBuilder();

        // optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;
        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
         */
        boolean hasInlineBarList();

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
         */
        com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getInlineBarList();

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
         */
        com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getInlineBarListOrBuilder();

        // optional int32 adPlatformPos = 7;
        /**
         * <code>optional int32 adPlatformPos = 7;</code>
         */
        boolean hasAdPlatformPos();

        /**
         * <code>optional int32 adPlatformPos = 7;</code>
         */
        int getAdPlatformPos();
    }

    /**
     * Message whose fields are assigned only by buildPartial and initFields, so once built its
     * serialized size and initialisation result can be cached in memoized fields. Instances come
     * from the Builder or the parse methods. The shared default instance is made once in the
     * static block, with every field at its default and no presence bits.
     */
    public static final class HomeRecommend extends
            com.google.protobuf.GeneratedMessage
            implements HomeRecommendOrBuilder {
        // Use HomeRecommend.newBuilder() to construct.
        private HomeRecommend(Builder builder) {
            // The base constructor receives the builder; the field values are not copied here but
            // assigned afterwards by buildPartial.
            super(builder);
            // Captures the unknown fields collected by the builder, such as tags read during
            // parsing that none of the seven cases matched, so that writeTo can emit them again.
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Fields whose tags this message does not handle; writeTo and getSerializedSize include
         * them, so a parse followed by a write keeps them.
         */
        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Used by the static block to create the default instance, which then calls initFields to
         * put every field at its default.
         */
        private HomeRecommend(boolean noInit) {
            // The default instance carries an empty unknown-field set, so it serializes to zero
            // bytes.
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared instance with all fields at their defaults and bitField0_ zero; assigned once in
         * the static initializer.
         */
        private static final HomeRecommend defaultInstance;

        /**
         * The Builder's mergeFrom compares against this object by identity to skip merging, so it
         * must remain the single default object.
         */
        public static HomeRecommend getDefaultInstance() {
            return defaultInstance;
        }

        public HomeRecommend getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reading the outer static field triggers the outer class's static initializer, which
         * assigns this descriptor through the assigner.
         */
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return com.nearme.themespace.protocol.response.RecommendResponseProtocol.internal_static_com_nearme_themespace_protocol_response_HomeRecommend_descriptor;
        }

        /**
         * Reflection-based base methods use this table to map descriptor fields to the accessor
         * names listed in the outer static block.
         */
        protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return com.nearme.themespace.protocol.response.RecommendResponseProtocol.internal_static_com_nearme_themespace_protocol_response_HomeRecommend_fieldAccessorTable;
        }

        /**
         * Presence bits: 0x01 productList, 0x02 adList, 0x04 smallAdList, 0x08 hasFree, 0x10
         * discountProductList, 0x20 inlineBarList, 0x40 adPlatformPos. Field n uses 1 << (n - 1);
         * for example, field 5 is 1 << 4 = 0x10.
         */
        private int bitField0_;
        // optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;
        public static final int PRODUCTLIST_FIELD_NUMBER = 1;
        /**
         * Never null in a built message, because the Builder's setters reject null and both the
         * builder and initFields start from the default instance. This lets getProductList return
         * it without a presence check.
         */
        private com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse productList_;
        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
         */
        public boolean hasProductList() {
            // Presence comes from the bit, not from the value, so a field that was explicitly set
            // to the default instance still reports true.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
         */
        public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse getProductList() {
            // Returns the stored value even when hasProductList is false; a caller that must tell
            // an absent field from an empty one has to check presence first.
            return productList_;
        }

        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
         */
        public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder getProductListOrBuilder() {
            // The message itself satisfies the OrBuilder interface, so the same object is
            // returned.
            return productList_;
        }

        // optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;
        public static final int ADLIST_FIELD_NUMBER = 2;
        private com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse adList_;
        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
         */
        public boolean hasAdList() {
            // Same presence test as productList, using bit 0x02.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
         */
        public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getAdList() {
            return adList_;
        }

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
         */
        public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getAdListOrBuilder() {
            return adList_;
        }

        // optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;
        public static final int SMALLADLIST_FIELD_NUMBER = 3;
        private com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse smallAdList_;
        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
         */
        public boolean hasSmallAdList() {
            // Bit 0x04 tracks field 3, which has the same type as adList but is stored and
            // serialized separately.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
         */
        public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getSmallAdList() {
            return smallAdList_;
        }

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
         */
        public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getSmallAdListOrBuilder() {
            return smallAdList_;
        }

        // optional int32 hasFree = 4;
        public static final int HASFREE_FIELD_NUMBER = 4;
        /**
         * Plain int32 value. 0 is returned both when the field is absent and when it was set to 0,
         * so hasHasFree is the only way to tell these apart.
         */
        private int hasFree_;
        /**
         * <code>optional int32 hasFree = 4;</code>
         */
        public boolean hasHasFree() {
            // Bit 0x08 is field 4, the first scalar field in the layout.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional int32 hasFree = 4;</code>
         */
        public int getHasFree() {
            return hasFree_;
        }

        // optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;
        public static final int DISCOUNTPRODUCTLIST_FIELD_NUMBER = 5;
        private com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse discountProductList_;
        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
         */
        public boolean hasDiscountProductList() {
            // Bit 0x10 is field 5, one place above the hasFree bit.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
         */
        public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse getDiscountProductList() {
            return discountProductList_;
        }

        /**
         * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
         */
        public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder getDiscountProductListOrBuilder() {
            return discountProductList_;
        }

        // optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;
        public static final int INLINEBARLIST_FIELD_NUMBER = 6;
        private com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse inlineBarList_;
        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
         */
        public boolean hasInlineBarList() {
            // Bit 0x20 tracks field 6.
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
         */
        public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getInlineBarList() {
            return inlineBarList_;
        }

        /**
         * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
         */
        public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getInlineBarListOrBuilder() {
            return inlineBarList_;
        }

        // optional int32 adPlatformPos = 7;
        public static final int ADPLATFORMPOS_FIELD_NUMBER = 7;
        /**
         * Like hasFree, an absent value reads as 0 here.
         */
        private int adPlatformPos_;
        /**
         * <code>optional int32 adPlatformPos = 7;</code>
         */
        public boolean hasAdPlatformPos() {
            // Bit 0x40 is the highest presence bit in use; all seven bits together make 0x7F.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional int32 adPlatformPos = 7;</code>
         */
        public int getAdPlatformPos() {
            return adPlatformPos_;
        }

        /**
         * Sets every field to its default. The static block calls it only on the default instance;
         * built messages get their values from buildPartial instead.
         */
        private void initFields() {
            productList_ = com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
            adList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
            smallAdList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
            hasFree_ = 0;
            discountProductList_ = com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
            inlineBarList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
            adPlatformPos_ = 0;
        }

        /**
         * -1 means not yet computed, 1 means true and 0 means false.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * No field is required and no nested check is made, so the answer is always true and the
         * byte only caches it. On a fresh message the first call moves memoizedIsInitialized from
         * -1 to 1, and later calls return at the early check.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the present fields in ascending field number, then the unknown fields. Message
         * fields go out as length-delimited records, so each nested message's size has to be known
         * before its bytes are written.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computes and caches this message's size, including the nested sizes, before any
            // bytes are written; the returned value is not needed here.
            getSerializedSize();
            // Each bit test here mirrors the one in getSerializedSize, and the two must stay in
            // step, or the reported size would not match the bytes actually written.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, productList_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, adList_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, smallAdList_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, hasFree_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeMessage(5, discountProductList_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeMessage(6, inlineBarList_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, adPlatformPos_);
            }
            // Unknown fields always go last, after the known ones, wherever they appeared in the
            // parsed input.
            getUnknownFields().writeTo(output);
        }

        /**
         * -1 marks the size as not yet computed. Caching is possible because the fields do not
         * change after buildPartial.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums the encoded size of each present field plus the unknown fields. With only hasFree =
         * 5 set, computeInt32Size(4, 5) is one tag byte plus one value byte, giving 2. A negative
         * int32 is sign-extended to ten value bytes, so hasFree = -1 would give 11.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // A nested message costs its tag, a length prefix and its own size; a 20-byte
                // productList adds 1 + 1 + 20 = 22.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, productList_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(2, adList_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(3, smallAdList_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(4, hasFree_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(5, discountProductList_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(6, inlineBarList_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(7, adPlatformPos_);
            }
            // Unknown fields count toward the size because writeTo emits them.
            size += getUnknownFields().getSerializedSize();
            // The total is stored only after the full sum, so a partial result is never cached.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed Java serialization version for this class.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Delegates Java serialization to the base class's replacement object instead of writing
         * these fields directly.
         */
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parseFrom overload follows the same chain: a fresh builder, mergeFrom to read the
         * bytes, then buildParsed, which reports failure as InvalidProtocolBufferException rather
         * than UninitializedMessageException.
         */
        public static com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * The registry is passed through to the stream loop, where parseUnknownField can use it
         * for tags that no case matches.
         */
        public static com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Reads until the stream ends, so the stream must contain only this message;
         * parseDelimitedFrom is the form for reading several messages from one stream.
         */
        public static com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Reads a varint length prefix and then that many bytes. mergeDelimitedFrom returns false
         * when the stream is already at its end, and then null is returned instead of an empty
         * message, so a caller reading a sequence can stop on null.
         */
        public static com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        /**
         * Parses from an already positioned CodedInputStream; reading stops at tag 0 or at an
         * end-group tag, as handled in the Builder's stream mergeFrom loop.
         */
        public static com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Each call returns an independent builder with all fields at their defaults.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from prototype's present fields, merged in through mergeFrom(HomeRecommend).
         */
        public static Builder newBuilder(com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a builder filled with this message's values; changes made to it do not alter
         * this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Creates a builder attached to a parent, so that its changes are reported to the
         * enclosing builder through onChanged.
         */
        @java.lang.Override
        protected Builder newBuilderForType(
                com.google.protobuf.GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.nearme.themespace.protocol.response.HomeRecommend}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommendOrBuilder {
            /**
             * The same descriptor as HomeRecommend.getDescriptor, exposed on the Builder class.
             */
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                return com.nearme.themespace.protocol.response.RecommendResponseProtocol.internal_static_com_nearme_themespace_protocol_response_HomeRecommend_descriptor;
            }

            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return com.nearme.themespace.protocol.response.RecommendResponseProtocol.internal_static_com_nearme_themespace_protocol_response_HomeRecommend_fieldAccessorTable;
            }

            // Construct using com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend.newBuilder()
            private Builder() {
                // Builders made through newBuilder have no parent; the field builders may be
                // created eagerly here.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    com.google.protobuf.GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When alwaysUseFieldBuilders is set, creates all five nested-message field builders
             * up front; otherwise each is created lazily by its getXFieldBuilder. The two int32
             * fields have no field builder.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                    getProductListFieldBuilder();
                    getAdListFieldBuilder();
                    getSmallAdListFieldBuilder();
                    getDiscountProductListFieldBuilder();
                    getInlineBarListFieldBuilder();
                }
            }

            /**
             * Creates a builder with no parent; newBuilder and clone both go through it.
             */
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each field and its presence bit. A message field is reset by replacing the
             * plain value or, once a field builder exists, by clearing that builder, because after
             * getXFieldBuilder runs the plain field is null and the field builder owns the value.
             */
            public Builder clear() {
                super.clear();
                if (productListBuilder_ == null) {
                    productList_ = com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
                } else {
                    productListBuilder_.clear();
                }
                // Clearing a bit with & ~mask leaves the other bits alone: 0x0B & ~0x01 gives
                // 0x0A.
                bitField0_ = (bitField0_ & ~0x00000001);
                if (adListBuilder_ == null) {
                    adList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
                } else {
                    adListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                if (smallAdListBuilder_ == null) {
                    smallAdList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
                } else {
                    smallAdListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                // Scalars are reset directly, since they have no field builder.
                hasFree_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                if (discountProductListBuilder_ == null) {
                    discountProductList_ = com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
                } else {
                    discountProductListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000010);
                if (inlineBarListBuilder_ == null) {
                    inlineBarList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
                } else {
                    inlineBarListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000020);
                adPlatformPos_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }

            /**
             * Copies the current state by building a partial message and merging it into a new
             * builder, so the clone shares no field builders with this one.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend.getDescriptor();
            }

            public com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend getDefaultInstanceForType() {
                return com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend.getDefaultInstance();
            }

            /**
             * isInitialized on the result always returns true for this message, so the exception
             * branch is not taken here.
             */
            public com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend build() {
                com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used by the parse methods. It works like build, but a failure is converted to
             * InvalidProtocolBufferException, so parse callers catch a single checked type.
             */
            private com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend buildParsed()
                    throws com.google.protobuf.InvalidProtocolBufferException {
                com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Creates the message and copies the values field by field, carrying each builder bit
             * over to the same message bit.
             */
            public com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend buildPartial() {
                com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend result = new com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // The presence bit is copied separately from the value, and the value is copied
                // even when the bit is clear, so an absent field carries whatever the builder
                // currently holds, normally the default instance.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // If a field builder exists, it holds the value and productList_ is null, so the
                // message value is built from the field builder instead.
                if (productListBuilder_ == null) {
                    result.productList_ = productList_;
                } else {
                    result.productList_ = productListBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                if (adListBuilder_ == null) {
                    result.adList_ = adList_;
                } else {
                    result.adList_ = adListBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                if (smallAdListBuilder_ == null) {
                    result.smallAdList_ = smallAdList_;
                } else {
                    result.smallAdList_ = smallAdListBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                // Scalars are copied unconditionally; with bit 0x08 clear the message still stores
                // whatever hasFree_ holds, normally 0.
                result.hasFree_ = hasFree_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                if (discountProductListBuilder_ == null) {
                    result.discountProductList_ = discountProductList_;
                } else {
                    result.discountProductList_ = discountProductListBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                if (inlineBarListBuilder_ == null) {
                    result.inlineBarList_ = inlineBarList_;
                } else {
                    result.inlineBarList_ = inlineBarListBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.adPlatformPos_ = adPlatformPos_;
                // The bits are assigned after all the values; with productList and hasFree set,
                // to_bitField0_ is 0x01 | 0x08 = 0x09.
                result.bitField0_ = to_bitField0_;
                // Tells the base builder that a message was built, which resets its change
                // tracking.
                onBuilt();
                return result;
            }

            /**
             * Takes the typed path when other is a HomeRecommend; any other message type goes to
             * the base class's descriptor-based merge.
             */
            public Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend) {
                    return mergeFrom((com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merges the present fields of other into this builder: message fields merge
             * recursively with what is already here, and scalars overwrite. If this builder has
             * hasFree = 1 and other has hasFree = 3, the result is 3; if other lacks hasFree, 1
             * stays.
             */
            public Builder mergeFrom(com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend other) {
                // Identity check against the shared default: that instance has no present fields,
                // so merging it would change nothing.
                if (other == com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend.getDefaultInstance()) return this;
                if (other.hasProductList()) {
                    mergeProductList(other.getProductList());
                }
                if (other.hasAdList()) {
                    mergeAdList(other.getAdList());
                }
                if (other.hasSmallAdList()) {
                    mergeSmallAdList(other.getSmallAdList());
                }
                if (other.hasHasFree()) {
                    setHasFree(other.getHasFree());
                }
                if (other.hasDiscountProductList()) {
                    mergeDiscountProductList(other.getDiscountProductList());
                }
                if (other.hasInlineBarList()) {
                    mergeInlineBarList(other.getInlineBarList());
                }
                if (other.hasAdPlatformPos()) {
                    setAdPlatformPos(other.getAdPlatformPos());
                }
                // The unknown fields of other are added to this builder's unknown-field set.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * No field is required, so a builder is always ready to build.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Reads tag and value pairs until the input ends. Each tag is (field number << 3) |
             * wire type: 10 = 1 << 3 | 2 for productList, 32 = 4 << 3 | 0 for hasFree, and 56 = 7
             * << 3 | 0 for adPlatformPos. Tags that match no case are kept rather than dropped.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Starts from the unknown fields already on this builder, so repeated merges add
                // to them.
                com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                        com.google.protobuf.UnknownFieldSet.newBuilder(
                                this.getUnknownFields());
                while (true) {
                    // readTag returns 0 at the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        // End of input: the collected unknown fields are stored and the loop
                        // stops.
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        // default comes before the cases in source order, but a Java switch still
                        // matches the specific cases first, so only unmatched tags reach here.
                        // parseUnknownField returns false on an end-group tag, which also ends the
                        // loop.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // A second occurrence of field 1 merges with the earlier value instead of
                        // replacing it, because the existing productList is merged into the
                        // sub-builder before the new bytes are read.
                        case 10: {
                            com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder subBuilder = com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.newBuilder();
                            if (hasProductList()) {
                                subBuilder.mergeFrom(getProductList());
                            }
                            // readMessage reads a length prefix and fills subBuilder from that
                            // many bytes.
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the initialisation check on the nested message,
                            // and setProductList then sets bit 0x01.
                            setProductList(subBuilder.buildPartial());
                            break;
                        }
                        // Tag 18 = 2 << 3 | 2 is adList, with the same merge-on-repeat handling as
                        // productList.
                        case 18: {
                            com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder subBuilder = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.newBuilder();
                            if (hasAdList()) {
                                subBuilder.mergeFrom(getAdList());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setAdList(subBuilder.buildPartial());
                            break;
                        }
                        // Tag 26 = 3 << 3 | 2 is smallAdList.
                        case 26: {
                            com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder subBuilder = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.newBuilder();
                            if (hasSmallAdList()) {
                                subBuilder.mergeFrom(getSmallAdList());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setSmallAdList(subBuilder.buildPartial());
                            break;
                        }
                        // Tag 32 = 4 << 3 | 0 is a varint; a repeated hasFree simply overwrites
                        // the earlier one, so the last value in the input wins.
                        case 32: {
                            // The bit is set directly instead of through setHasFree, so onChanged
                            // runs only once, when the loop ends.
                            bitField0_ |= 0x00000008;
                            hasFree_ = input.readInt32();
                            break;
                        }
                        // Tag 42 = 5 << 3 | 2 is discountProductList.
                        case 42: {
                            com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder subBuilder = com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.newBuilder();
                            if (hasDiscountProductList()) {
                                subBuilder.mergeFrom(getDiscountProductList());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setDiscountProductList(subBuilder.buildPartial());
                            break;
                        }
                        // Tag 50 = 6 << 3 | 2 is inlineBarList.
                        case 50: {
                            com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder subBuilder = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.newBuilder();
                            if (hasInlineBarList()) {
                                subBuilder.mergeFrom(getInlineBarList());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setInlineBarList(subBuilder.buildPartial());
                            break;
                        }
                        // Tag 56 = 7 << 3 | 0 is adPlatformPos; as with hasFree, the last value
                        // wins.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            adPlatformPos_ = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Builder presence bits, in the same layout as the message's bitField0_; buildPartial
             * copies them across.
             */
            private int bitField0_;

            // optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;
            private com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse productList_ = com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
            /**
             * Null until getProductListFieldBuilder is called. While it is null, productList_
             * holds the value; once it exists, productList_ is set to null and every accessor goes
             * through this field builder.
             */
            private com.google.protobuf.SingleFieldBuilder<
                    com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder> productListBuilder_;
            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
             */
            public boolean hasProductList() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
             */
            public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse getProductList() {
                // Reads from whichever of the two holders currently owns the value.
                if (productListBuilder_ == null) {
                    return productList_;
                } else {
                    return productListBuilder_.getMessage();
                }
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
             */
            public Builder setProductList(com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse value) {
                // Null is rejected here only on the plain-field path; when a field builder exists,
                // the value goes to its setMessage.
                if (productListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    productList_ = value;
                    onChanged();
                } else {
                    productListBuilder_.setMessage(value);
                }
                // The bit is set on both paths, so the field reports present after any set.
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
             */
            public Builder setProductList(
                    com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder builderForValue) {
                // builderForValue.build() is called at once, so later changes to that builder are
                // not seen by this one.
                if (productListBuilder_ == null) {
                    productList_ = builderForValue.build();
                    onChanged();
                } else {
                    productListBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
             */
            public Builder mergeProductList(com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse value) {
                // Merges value into the current productList. When the bit is set and the current
                // value is not the default instance, a new message is built from the current one
                // merged with value; otherwise value simply replaces it, because merging into a
                // message with no fields gives value's contents anyway.
                if (productListBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001) &&
                            productList_ != com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance()) {
                        productList_ =
                                com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.newBuilder(productList_).mergeFrom(value).buildPartial();
                    } else {
                        productList_ = value;
                    }
                    onChanged();
                } else {
                    // When a field builder exists, the merge happens inside it.
                    productListBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
             */
            public Builder clearProductList() {
                // Resets to the default instance or clears the field builder, then drops bit 0x01.
                if (productListBuilder_ == null) {
                    productList_ = com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
                    onChanged();
                } else {
                    productListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
             */
            public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder getProductListBuilder() {
                // Marks the field present before returning the nested builder, so even a builder
                // that is never touched makes hasProductList true and causes writeTo to emit the
                // field.
                bitField0_ |= 0x00000001;
                onChanged();
                // From here on this field is held by its field builder for the rest of this
                // builder's life.
                return getProductListFieldBuilder().getBuilder();
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
             */
            public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder getProductListOrBuilder() {
                // Returns the live field builder's view when one exists, so the caller may see
                // later edits.
                if (productListBuilder_ != null) {
                    return productListBuilder_.getMessageOrBuilder();
                } else {
                    return productList_;
                }
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse productList = 1;</code>
             */
            private com.google.protobuf.SingleFieldBuilder<
                    com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder>
            getProductListFieldBuilder() {
                // Creates the field builder lazily from the current value, with this builder as
                // parent, so that edits made through the nested builder mark this one as changed.
                if (productListBuilder_ == null) {
                    productListBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder>(
                            productList_,
                            getParentForChildren(),
                            isClean());
                    // The plain field is nulled so it cannot fall out of step with the field
                    // builder; every path checks the field builder first.
                    productList_ = null;
                }
                return productListBuilder_;
            }

            // optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;
            private com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse adList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder> adListBuilder_;
            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
             */
            public boolean hasAdList() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
             */
            public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getAdList() {
                if (adListBuilder_ == null) {
                    return adList_;
                } else {
                    return adListBuilder_.getMessage();
                }
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
             */
            public Builder setAdList(com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse value) {
                // Same handling as setProductList, applied to adList with bit 0x02.
                if (adListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    adList_ = value;
                    onChanged();
                } else {
                    adListBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
             */
            public Builder setAdList(
                    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder builderForValue) {
                if (adListBuilder_ == null) {
                    adList_ = builderForValue.build();
                    onChanged();
                } else {
                    adListBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
             */
            public Builder mergeAdList(com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse value) {
                // When adList is already present and not the default instance, the two are merged
                // field by field; otherwise value replaces it.
                if (adListBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) &&
                            adList_ != com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance()) {
                        adList_ =
                                com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.newBuilder(adList_).mergeFrom(value).buildPartial();
                    } else {
                        adList_ = value;
                    }
                    onChanged();
                } else {
                    adListBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
             */
            public Builder clearAdList() {
                if (adListBuilder_ == null) {
                    adList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
                    onChanged();
                } else {
                    adListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
             */
            public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder getAdListBuilder() {
                // Sets bit 0x02 even if the returned builder is never changed.
                bitField0_ |= 0x00000002;
                onChanged();
                return getAdListFieldBuilder().getBuilder();
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
             */
            public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getAdListOrBuilder() {
                if (adListBuilder_ != null) {
                    return adListBuilder_.getMessageOrBuilder();
                } else {
                    return adList_;
                }
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse adList = 2;</code>
             */
            private com.google.protobuf.SingleFieldBuilder<
                    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder>
            getAdListFieldBuilder() {
                if (adListBuilder_ == null) {
                    adListBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder>(
                            adList_,
                            getParentForChildren(),
                            isClean());
                    // After this the plain adList_ stays null, and adListBuilder_ owns the value.
                    adList_ = null;
                }
                return adListBuilder_;
            }

            // optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;
            private com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse smallAdList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder> smallAdListBuilder_;
            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
             */
            public boolean hasSmallAdList() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
             */
            public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getSmallAdList() {
                if (smallAdListBuilder_ == null) {
                    return smallAdList_;
                } else {
                    return smallAdListBuilder_.getMessage();
                }
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
             */
            public Builder setSmallAdList(com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse value) {
                // Same handling as setAdList, but stored in smallAdList_ with bit 0x04; the two ad
                // fields share a type and are otherwise independent.
                if (smallAdListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    smallAdList_ = value;
                    onChanged();
                } else {
                    smallAdListBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
             */
            public Builder setSmallAdList(
                    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder builderForValue) {
                if (smallAdListBuilder_ == null) {
                    smallAdList_ = builderForValue.build();
                    onChanged();
                } else {
                    smallAdListBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
             */
            public Builder mergeSmallAdList(com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse value) {
                // Merges into smallAdList the same way mergeAdList does, using bit 0x04.
                if (smallAdListBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) == 0x00000004) &&
                            smallAdList_ != com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance()) {
                        smallAdList_ =
                                com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.newBuilder(smallAdList_).mergeFrom(value).buildPartial();
                    } else {
                        smallAdList_ = value;
                    }
                    onChanged();
                } else {
                    smallAdListBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
             */
            public Builder clearSmallAdList() {
                if (smallAdListBuilder_ == null) {
                    smallAdList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
                    onChanged();
                } else {
                    smallAdListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
             */
            public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder getSmallAdListBuilder() {
                // Sets bit 0x04 before handing out the nested builder.
                bitField0_ |= 0x00000004;
                onChanged();
                return getSmallAdListFieldBuilder().getBuilder();
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
             */
            public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getSmallAdListOrBuilder() {
                if (smallAdListBuilder_ != null) {
                    return smallAdListBuilder_.getMessageOrBuilder();
                } else {
                    return smallAdList_;
                }
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse smallAdList = 3;</code>
             */
            private com.google.protobuf.SingleFieldBuilder<
                    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder>
            getSmallAdListFieldBuilder() {
                if (smallAdListBuilder_ == null) {
                    smallAdListBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder>(
                            smallAdList_,
                            getParentForChildren(),
                            isClean());
                    // smallAdList_ is null from here on, and smallAdListBuilder_ owns the value.
                    smallAdList_ = null;
                }
                return smallAdListBuilder_;
            }

            // optional int32 hasFree = 4;
            private int hasFree_ ;
            /**
             * <code>optional int32 hasFree = 4;</code>
             */
            public boolean hasHasFree() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional int32 hasFree = 4;</code>
             */
            public int getHasFree() {
                return hasFree_;
            }

            /**
             * <code>optional int32 hasFree = 4;</code>
             */
            public Builder setHasFree(int value) {
                // Any int is accepted, including 0, and the bit is set regardless, so
                // setHasFree(0) makes hasHasFree true and causes writeTo to emit the field.
                bitField0_ |= 0x00000008;
                hasFree_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int32 hasFree = 4;</code>
             */
            public Builder clearHasFree() {
                // Clearing drops the bit and resets the value to 0, so the field is no longer
                // written.
                bitField0_ = (bitField0_ & ~0x00000008);
                hasFree_ = 0;
                onChanged();
                return this;
            }

            // optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;
            private com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse discountProductList_ = com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder> discountProductListBuilder_;
            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
             */
            public boolean hasDiscountProductList() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
             */
            public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse getDiscountProductList() {
                if (discountProductListBuilder_ == null) {
                    return discountProductList_;
                } else {
                    return discountProductListBuilder_.getMessage();
                }
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
             */
            public Builder setDiscountProductList(com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse value) {
                // Same handling as setProductList, applied to discountProductList with bit 0x10.
                if (discountProductListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    discountProductList_ = value;
                    onChanged();
                } else {
                    discountProductListBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
             */
            public Builder setDiscountProductList(
                    com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder builderForValue) {
                if (discountProductListBuilder_ == null) {
                    discountProductList_ = builderForValue.build();
                    onChanged();
                } else {
                    discountProductListBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
             */
            public Builder mergeDiscountProductList(com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse value) {
                // Merges into the existing discountProductList when one is present and not the
                // default instance; otherwise value replaces it.
                if (discountProductListBuilder_ == null) {
                    if (((bitField0_ & 0x00000010) == 0x00000010) &&
                            discountProductList_ != com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance()) {
                        discountProductList_ =
                                com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.newBuilder(discountProductList_).mergeFrom(value).buildPartial();
                    } else {
                        discountProductList_ = value;
                    }
                    onChanged();
                } else {
                    discountProductListBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
             */
            public Builder clearDiscountProductList() {
                if (discountProductListBuilder_ == null) {
                    discountProductList_ = com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
                    onChanged();
                } else {
                    discountProductListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
             */
            public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder getDiscountProductListBuilder() {
                // Sets bit 0x10 before handing out the nested builder.
                bitField0_ |= 0x00000010;
                onChanged();
                return getDiscountProductListFieldBuilder().getBuilder();
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
             */
            public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder getDiscountProductListOrBuilder() {
                if (discountProductListBuilder_ != null) {
                    return discountProductListBuilder_.getMessageOrBuilder();
                } else {
                    return discountProductList_;
                }
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.ProductListResponse discountProductList = 5;</code>
             */
            private com.google.protobuf.SingleFieldBuilder<
                    com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder>
            getDiscountProductListFieldBuilder() {
                if (discountProductListBuilder_ == null) {
                    discountProductListBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder, com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder>(
                            discountProductList_,
                            getParentForChildren(),
                            isClean());
                    // discountProductList_ is null from here on, and discountProductListBuilder_
                    // owns the value.
                    discountProductList_ = null;
                }
                return discountProductListBuilder_;
            }

            // optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;
            private com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse inlineBarList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder> inlineBarListBuilder_;
            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
             */
            public boolean hasInlineBarList() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
             */
            public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getInlineBarList() {
                if (inlineBarListBuilder_ == null) {
                    return inlineBarList_;
                } else {
                    return inlineBarListBuilder_.getMessage();
                }
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
             */
            public Builder setInlineBarList(com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse value) {
                // Same handling as setAdList, stored in inlineBarList_ with bit 0x20.
                if (inlineBarListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    inlineBarList_ = value;
                    onChanged();
                } else {
                    inlineBarListBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000020;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
             */
            public Builder setInlineBarList(
                    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder builderForValue) {
                if (inlineBarListBuilder_ == null) {
                    inlineBarList_ = builderForValue.build();
                    onChanged();
                } else {
                    inlineBarListBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000020;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
             */
            public Builder mergeInlineBarList(com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse value) {
                // Merges into the existing inlineBarList when one is present and not the default
                // instance; otherwise value replaces it.
                if (inlineBarListBuilder_ == null) {
                    if (((bitField0_ & 0x00000020) == 0x00000020) &&
                            inlineBarList_ != com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance()) {
                        inlineBarList_ =
                                com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.newBuilder(inlineBarList_).mergeFrom(value).buildPartial();
                    } else {
                        inlineBarList_ = value;
                    }
                    onChanged();
                } else {
                    inlineBarListBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000020;
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
             */
            public Builder clearInlineBarList() {
                if (inlineBarListBuilder_ == null) {
                    inlineBarList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
                    onChanged();
                } else {
                    inlineBarListBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
             */
            public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder getInlineBarListBuilder() {
                // Sets bit 0x20 before handing out the nested builder.
                bitField0_ |= 0x00000020;
                onChanged();
                return getInlineBarListFieldBuilder().getBuilder();
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
             */
            public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getInlineBarListOrBuilder() {
                if (inlineBarListBuilder_ != null) {
                    return inlineBarListBuilder_.getMessageOrBuilder();
                } else {
                    return inlineBarList_;
                }
            }

            /**
             * <code>optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 6;</code>
             */
            private com.google.protobuf.SingleFieldBuilder<
                    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder>
            getInlineBarListFieldBuilder() {
                if (inlineBarListBuilder_ == null) {
                    inlineBarListBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder>(
                            inlineBarList_,
                            getParentForChildren(),
                            isClean());
                    // inlineBarList_ is null from here on, and inlineBarListBuilder_ owns the
                    // value.
                    inlineBarList_ = null;
                }
                return inlineBarListBuilder_;
            }

            // optional int32 adPlatformPos = 7;
            private int adPlatformPos_ ;
            /**
             * <code>optional int32 adPlatformPos = 7;</code>
             */
            public boolean hasAdPlatformPos() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>optional int32 adPlatformPos = 7;</code>
             */
            public int getAdPlatformPos() {
                return adPlatformPos_;
            }

            /**
             * <code>optional int32 adPlatformPos = 7;</code>
             */
            public Builder setAdPlatformPos(int value) {
                // As with setHasFree, setting 0 still marks the field present.
                bitField0_ |= 0x00000040;
                adPlatformPos_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int32 adPlatformPos = 7;</code>
             */
            public Builder clearAdPlatformPos() {
                // Drops bit 0x40 and resets the value to 0.
                bitField0_ = (bitField0_ & ~0x00000040);
                adPlatformPos_ = 0;
                onChanged();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:com.nearme.themespace.protocol.response.HomeRecommend)
        }

        static {
            // Created through the no-init constructor, then filled by initFields; this runs once,
            // when HomeRecommend is initialised.
            defaultInstance = new HomeRecommend(true);
            // Without this call the message fields of the default instance would stay null, and
            // its getters would return null.
            defaultInstance.initFields();
        }

        // @@protoc_insertion_point(class_scope:com.nearme.themespace.protocol.response.HomeRecommend)
    }

    /**
     * Assigned by the descriptor assigner below and read through HomeRecommend.getDescriptor.
     */
    private static com.google.protobuf.Descriptors.Descriptor
            internal_static_com_nearme_themespace_protocol_response_HomeRecommend_descriptor;
    /**
     * Maps the seven field names to HomeRecommend's accessors for reflection.
     */
    private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_com_nearme_themespace_protocol_response_HomeRecommend_fieldAccessorTable;

    /**
     * File-level descriptor, set inside the assigner when the static block runs.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized descriptor of the file, split into string chunks that Java joins into one
        // constant. It is passed unchanged to internalBuildGeneratedFileFrom and must agree with
        // the fields and tags used above.
        java.lang.String[] descriptorData = {
                "\n\037RecommendResponseProtocol.proto\022\'com.n" +
                        "earme.themespace.protocol.response\032!Prod" +
                        "uctListResponseProtocol.proto\032\030AdRespons" +
                        "eProtocol.proto\"\314\003\n\rHomeRecommend\022Q\n\013pr" +
                        "oductList\030\001 \001(\0132<.com.nearme.themespace." +
                        "protocol.response.ProductListResponse\022G\n" +
                        "\006adList\030\002 \001(\01327.com.nearme.themespace.pr" +
                        "otocol.response.AdListResponse\022L\n\013smallA" +
                        "dList\030\003 \001(\0132" +
                        "7.com.nearme.themespace.protocol.response.AdLi" +
                        "stResponse\022\017\n\007hasFree\030\004 \001(\005\022Y\n\023discountP" +
                        "roductList\030\005 \001(\0132<.com.nearme.themespace" +
                        ".protocol.response.ProductListResponse\022N" +
                        "\n\rinlineBarList\030\006 \001(\0132" +
                        "7.com.nearme.themespace.protocol.response.AdLi" +
                        "stResponse\022\025\n\radPlatformPos\030\007 \001(\005B\002H\001"
        };
        // Callback run once the file descriptor is built; it stores the results in the static
        // fields above.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        // Must be assigned first, because the next statement reads it through
                        // getDescriptor.
                        descriptor = root;
                        // HomeRecommend is taken as message type index 0 of the file.
                        internal_static_com_nearme_themespace_protocol_response_HomeRecommend_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // Names are listed in field-number order and are the camel-case suffixes
                        // of the accessors, for example HasFree for hasHasFree, getHasFree and
                        // setHasFree. Renaming an accessor without updating this list breaks
                        // reflection access.
                        internal_static_com_nearme_themespace_protocol_response_HomeRecommend_fieldAccessorTable = new
                                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                                internal_static_com_nearme_themespace_protocol_response_HomeRecommend_descriptor,
                                new java.lang.String[] { "ProductList", "AdList", "SmallAdList", "HasFree", "DiscountProductList", "InlineBarList", "AdPlatformPos", },
                                com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend.class,
                                com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend.Builder.class);
                        // Returning null means no extension registry has to be built for this
                        // file.
                        return null;
                    }
                };
        // Builds the descriptor with the product-list and ad-response file descriptors as
        // dependencies; their getDescriptor calls here make those classes initialise first.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[] {
                                com.nearme.themespace.protocol.response.ProductListResponseProtocol.getDescriptor(),
                                com.nearme.themespace.protocol.response.AdResponseProtocol.getDescriptor(),
                        }, assigner);
    }

    // @@protoc_insertion_point(outer_class_scope)
}
