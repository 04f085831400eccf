/*
 * Defines two protobuf messages for a favourites-list response: an outer message with two repeated
 * lists of items, two optional int32 totals and an optional fsUrl string, and an item message with
 * an int64 id, four strings, two enums and two doubles. Each message is immutable and comes either
 * from its nested Builder or from parseFrom, which runs Builder.mergeFrom over the wire tags and
 * then buildParsed. Presence of optional fields is kept as bits in bitField0_, and buildPartial
 * translates the builder's bits into the message's. The closing static block builds the file
 * descriptor and fills the descriptor statics that both messages' reflection methods read.
 */
package com.nearme.themespace.protocol.response;

/**
 * 主题收藏列表
 */
public final class FavoriteListResponseProtocol {
    /**
     * The outer class only groups the message types and holds the shared descriptor statics, so
     * its constructor is private and the class is never instantiated.
     */
    private FavoriteListResponseProtocol() {
    }

    /**
     * Leaves the registry unchanged. Callers that pass one registry through every protocol class
     * can still call it uniformly at no cost.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistry registry) {
    }

    /**
     * The read-only view shared by the immutable message and its Builder. Code that only reads the
     * two lists, the two totals and fsUrl can take either object, so it does not have to build a
     * message first.
     */
    public interface FavoriteProductListResponseOrBuilder
            extends com.google.protobuf.MessageOrBuilder {

        // repeated
        // com.nearme.themespace.protocol.response.FavoriteProductItem promotionProducts
        // = 1;
        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * promotionProducts = 1;</code>
         *
         * <pre>
         * 促销或新品主题
         * </pre>
         */
        java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem>
        getPromotionProductsList();

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * promotionProducts = 1;</code>
         *
         * <pre>
         * 促销或新品主题
         * </pre>
         */
        com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem getPromotionProducts(
                int index);

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * promotionProducts = 1;</code>
         *
         * <pre>
         * 促销或新品主题
         * </pre>
         */
        int getPromotionProductsCount();

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * promotionProducts = 1;</code>
         *
         * <pre>
         * 促销或新品主题
         * </pre>
         */
        java.util.List<? extends com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder>
        getPromotionProductsOrBuilderList();

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * promotionProducts = 1;</code>
         *
         * <pre>
         * 促销或新品主题
         * </pre>
         */
        com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder getPromotionProductsOrBuilder(
                int index);

        // repeated
        // com.nearme.themespace.protocol.response.FavoriteProductItem otherProducts
        // = 2;
        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * otherProducts = 2;</code>
         *
         * <pre>
         * 其他主题
         * </pre>
         */
        java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem>
        getOtherProductsList();

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * otherProducts = 2;</code>
         *
         * <pre>
         * 其他主题
         * </pre>
         */
        com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem getOtherProducts(
                int index);

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * otherProducts = 2;</code>
         *
         * <pre>
         * 其他主题
         * </pre>
         */
        int getOtherProductsCount();

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * otherProducts = 2;</code>
         *
         * <pre>
         * 其他主题
         * </pre>
         */
        java.util.List<? extends com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder>
        getOtherProductsOrBuilderList();

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * otherProducts = 2;</code>
         *
         * <pre>
         * 其他主题
         * </pre>
         */
        com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder getOtherProductsOrBuilder(
                int index);

        // optional int32 promotionTotal = 3;
        /**
         * <code>optional int32 promotionTotal = 3;</code>
         *
         * <pre>
         * 促销或新品主题数量
         * </pre>
         */
        boolean hasPromotionTotal();

        /**
         * <code>optional int32 promotionTotal = 3;</code>
         *
         * <pre>
         * 促销或新品主题数量
         * </pre>
         */
        int getPromotionTotal();

        // optional int32 otherFavoriteTotal = 4;
        /**
         * <code>optional int32 otherFavoriteTotal = 4;</code>
         *
         * <pre>
         * 其他列表的收藏总数
         * </pre>
         */
        boolean hasOtherFavoriteTotal();

        /**
         * <code>optional int32 otherFavoriteTotal = 4;</code>
         *
         * <pre>
         * 其他列表的收藏总数
         * </pre>
         */
        int getOtherFavoriteTotal();

        // optional string fsUrl = 5;
        /**
         * <code>optional string fsUrl = 5;</code>
         */
        boolean hasFsUrl();

        /**
         * <code>optional string fsUrl = 5;</code>
         */
        java.lang.String getFsUrl();
    }

    /**
     * Protobuf type {@code
     * com.nearme.themespace.protocol.response.FavoriteProductListResponse}
     *
     * <pre>
     * 主题收藏列表响应
     * </pre>
     */
    public static final class FavoriteProductListResponse
            extends com.google.protobuf.GeneratedMessage
            implements FavoriteProductListResponseOrBuilder {

        // Use
        // FavoriteProductListResponse.newBuilder() to
        // construct.
        private FavoriteProductListResponse(Builder builder) {
            // The base class takes the builder first. The builder's unknown fields are then kept,
            // so tags the parser did not recognise are written back out unchanged by writeTo.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Set exactly once, by one of the two constructors. It collects every tag that
         * mergeFrom(CodedInputStream) could not match to a known field, and both writeTo and
         * getSerializedSize add it at the end.
         */
        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Used only by the static block at the end of this class to create the default instance.
         * Only unknownFields is set here. Lists and strings stay null until initFields runs right
         * afterwards, so the object must not be read before that call.
         */
        private FavoriteProductListResponse(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        /**
         * The single shared empty message. Both mergeFrom overloads compare against it by identity
         * and return at once, since it carries nothing to merge.
         */
        private static final FavoriteProductListResponse defaultInstance;

        public static FavoriteProductListResponse getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Returns the same shared instance as the static getter, so a caller holding any message
         * can reach the empty prototype of its type without knowing the class.
         */
        public FavoriteProductListResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads a static of the outer class. That read forces the outer class to initialise, so
         * the static block filling this field has finished before the value is returned.
         */
        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_FavoriteProductListResponse_descriptor;
        }

        /**
         * The accessor table maps the descriptor's fields to this class's getX and hasX methods by
         * name. The base class uses it for reflection-style access such as getField.
         */
        protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_FavoriteProductListResponse_fieldAccessorTable;
        }

        /**
         * Presence bits of the built message: 0x1 promotionTotal, 0x2 otherFavoriteTotal, 0x4
         * fsUrl. The repeated lists have no bit, because an empty list already means absent. The
         * Builder uses a different layout, and buildPartial translates between the two.
         */
        private int bitField0_;
        // repeated
        // com.nearme.themespace.protocol.response.FavoriteProductItem promotionProducts
        // = 1;
        public static final int PROMOTIONPRODUCTS_FIELD_NUMBER = 1;
        /**
         * Never null once the message is usable. After buildPartial it is either the Builder's
         * list wrapped read-only, a list shared from another message, the list built by the field
         * builder, or the shared empty list from initFields.
         */
        private java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem> promotionProducts_;

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * promotionProducts = 1;</code>
         *
         * <pre>
         * 促销或新品主题
         * </pre>
         */
        public java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem> getPromotionProductsList() {
            // Hands out the backing list itself, without a copy. The list may be shared with the
            // Builder that made it or with messages merged from it. That sharing is sound because
            // a Builder copies a list it does not own before changing it.
            return promotionProducts_;
        }

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * promotionProducts = 1;</code>
         *
         * <pre>
         * 促销或新品主题
         * </pre>
         */
        public java.util.List<? extends com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder> getPromotionProductsOrBuilderList() {
            // The same list object, typed as the OrBuilder view. This works without a copy because
            // each FavoriteProductItem implements FavoriteProductItemOrBuilder.
            return promotionProducts_;
        }

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * promotionProducts = 1;</code>
         *
         * <pre>
         * 促销或新品主题
         * </pre>
         */
        public int getPromotionProductsCount() {
            // Counts the shared list directly. Zero means the field was absent on the wire or
            // never set, because repeated fields carry no presence bit.
            return promotionProducts_.size();
        }

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * promotionProducts = 1;</code>
         *
         * <pre>
         * 促销或新品主题
         * </pre>
         */
        public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem getPromotionProducts(
                int index) {
            // An index below zero, or at or above getPromotionProductsCount, throws
            // IndexOutOfBoundsException from the list.
            return promotionProducts_.get(index);
        }

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * promotionProducts = 1;</code>
         *
         * <pre>
         * 促销或新品主题
         * </pre>
         */
        public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder getPromotionProductsOrBuilder(
                int index) {
            // The same element as getPromotionProducts(index), returned through the read-only item
            // interface.
            return promotionProducts_.get(index);
        }

        // repeated
        // com.nearme.themespace.protocol.response.FavoriteProductItem otherProducts
        // = 2;
        public static final int OTHERPRODUCTS_FIELD_NUMBER = 2;
        /**
         * Follows the same scheme as promotionProducts_, but is filled from wire tag 18 instead of
         * 10 and ends up as field 2 when written.
         */
        private java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem> otherProducts_;

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * otherProducts = 2;</code>
         *
         * <pre>
         * 其他主题
         * </pre>
         */
        public java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem> getOtherProductsList() {
            // Returns the backing list without a copy. The sharing rules are the same as for
            // getPromotionProductsList.
            return otherProducts_;
        }

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * otherProducts = 2;</code>
         *
         * <pre>
         * 其他主题
         * </pre>
         */
        public java.util.List<? extends com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder> getOtherProductsOrBuilderList() {
            return otherProducts_;
        }

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * otherProducts = 2;</code>
         *
         * <pre>
         * 其他主题
         * </pre>
         */
        public int getOtherProductsCount() {
            // Zero when no other items were parsed or set.
            return otherProducts_.size();
        }

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * otherProducts = 2;</code>
         *
         * <pre>
         * 其他主题
         * </pre>
         */
        public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem getOtherProducts(
                int index) {
            return otherProducts_.get(index);
        }

        /**
         * <code>repeated .com.nearme.themespace.protocol.response.FavoriteProductItem
         * otherProducts = 2;</code>
         *
         * <pre>
         * 其他主题
         * </pre>
         */
        public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder getOtherProductsOrBuilder(
                int index) {
            return otherProducts_.get(index);
        }

        // optional int32 promotionTotal = 3;
        public static final int PROMOTIONTOTAL_FIELD_NUMBER = 3;
        /**
         * Holds 0 both when the field was sent as 0 and when it was absent. hasPromotionTotal
         * tells these two cases apart, and writeTo uses that bit rather than the value.
         */
        private int promotionTotal_;

        /**
         * <code>optional int32 promotionTotal = 3;</code>
         *
         * <pre>
         * 促销或新品主题数量
         * </pre>
         */
        public boolean hasPromotionTotal() {
            // Message bit 0x1 comes from builder bit 0x4. With builder bits 0x14, for example,
            // buildPartial sets this bit and the fsUrl bit, giving 0x5 here.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional int32 promotionTotal = 3;</code>
         *
         * <pre>
         * 促销或新品主题数量
         * </pre>
         */
        public int getPromotionTotal() {
            return promotionTotal_;
        }

        // optional int32 otherFavoriteTotal = 4;
        public static final int OTHERFAVORITETOTAL_FIELD_NUMBER = 4;
        /**
         * Defaults to 0 and is only meaningful when hasOtherFavoriteTotal returns true.
         */
        private int otherFavoriteTotal_;

        /**
         * <code>optional int32 otherFavoriteTotal = 4;</code>
         *
         * <pre>
         * 其他列表的收藏总数
         * </pre>
         */
        public boolean hasOtherFavoriteTotal() {
            // Message bit 0x2 comes from builder bit 0x8.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional int32 otherFavoriteTotal = 4;</code>
         *
         * <pre>
         * 其他列表的收藏总数
         * </pre>
         */
        public int getOtherFavoriteTotal() {
            return otherFavoriteTotal_;
        }

        // optional string fsUrl = 5;
        public static final int FSURL_FIELD_NUMBER = 5;
        /**
         * Holds either a String or a ByteString. Parsing stores the raw ByteString. The first
         * getFsUrl may replace it with the decoded String, and getFsUrlBytes may turn it back, so
         * the representation can change while the content stays the same.
         */
        private java.lang.Object fsUrl_;

        /**
         * <code>optional string fsUrl = 5;</code>
         */
        public boolean hasFsUrl() {
            // Message bit 0x4 comes from builder bit 0x10.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional string fsUrl = 5;</code>
         */
        public java.lang.String getFsUrl() {
            // Returns a String right away if one is cached. Otherwise it decodes the bytes as
            // UTF-8 on each call until a decode succeeds on valid input.
            java.lang.Object ref = fsUrl_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                // The decoded String is cached only when the bytes are valid UTF-8. Malformed
                // bytes decode with replacement characters, so caching that text would lose the
                // original bytes when writeTo next encodes the field. Keeping the ByteString lets
                // them be written back byte for byte.
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    fsUrl_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string fsUrl = 5;</code>
         */
        private com.google.protobuf.ByteString getFsUrlBytes() {
            // The reverse of getFsUrl. A String is encoded once and the ByteString is cached, so
            // getSerializedSize and writeTo, which both call this, share one encoding.
            java.lang.Object ref = fsUrl_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString
                        .copyFromUtf8((java.lang.String) ref);
                fsUrl_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * Called only from the static block, to fill in the default instance. Built and parsed
         * messages get every field from buildPartial instead, which overwrites all of them.
         */
        private void initFields() {
            // The immutable shared empty list. It matches what the getters expect, a non-null list
            // that can be read but not changed.
            promotionProducts_ = java.util.Collections.emptyList();
            otherProducts_ = java.util.Collections.emptyList();
            promotionTotal_ = 0;
            otherFavoriteTotal_ = 0;
            fsUrl_ = "";
        }

        /**
         * A cache for isInitialized: -1 means not yet checked and 1 means initialised. Neither
         * message declares required fields in the shown code, so the check never finds anything
         * missing.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Always returns true. The first call stores 1 and later calls return it, so neither build
         * nor buildParsed can throw an uninitialised-message error here.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in field-number order: each item of list 1 as its own length-delimited
         * record, then list 2, then fields 3 to 5 when their presence bits are set, and finally
         * the unknown fields. A reader gets back the same lists in the same order.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // The result is discarded, and the call is made for its side effect. It memoises the
            // size of this message and of every item, and writeMessage reuses those cached sizes
            // for each item's length prefix instead of computing them again.
            getSerializedSize();
            for (int i = 0; i < promotionProducts_.size(); i++) {
                output.writeMessage(1, promotionProducts_.get(i));
            }
            for (int i = 0; i < otherProducts_.size(); i++) {
                output.writeMessage(2, otherProducts_.get(i));
            }
            // Tested on the presence bit, not on a non-zero value. A promotionTotal set explicitly
            // to 0 is still written, and the reader's hasPromotionTotal returns true.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(3, promotionTotal_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(4, otherFavoriteTotal_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Writes the cached UTF-8 bytes. A field that came straight from parsing is
                // written as the exact bytes received.
                output.writeBytes(5, getFsUrlBytes());
            }
            // Unknown fields go last, so data from a sender that knows more fields than this class
            // is passed on rather than dropped.
            getUnknownFields().writeTo(output);
        }

        /**
         * -1 means not yet computed. A message whose size is 0 stores 0, so it is still cached
         * after the first call.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Adds up the tag, length and payload bytes of each present field. For example, one
         * promotion item of size 10 plus promotionTotal 3 gives computeMessageSize(1, item) = 1
         * tag + 1 length + 10 = 12 and computeInt32Size(3, 3) = 2, so 14 in total. A negative
         * int32 such as -1 takes 11 bytes, because it is sign-extended to ten varint bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            for (int i = 0; i < promotionProducts_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, promotionProducts_.get(i));
            }
            for (int i = 0; i < otherProducts_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(2, otherProducts_.get(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(3, promotionTotal_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(4, otherFavoriteTotal_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(5, getFsUrlBytes());
            }
            size += getUnknownFields().getSerializedSize();
            // Caching is sound because the built message has no setters. The fsUrl_ representation
            // can flip between String and ByteString, but its encoded length does not change.
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected java.lang.Object writeReplace() throws java.io.ObjectStreamException {
            // Defers to the base class, which decides what object Java serialization writes in
            // place of this message.
            return super.writeReplace();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Each parse starts from a fresh builder, so nothing from earlier parses carries over.
            // Malformed bytes make mergeFrom throw InvalidProtocolBufferException, and the
            // buildParsed check after it cannot fail, since isInitialized is always true.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // The registry is passed down to the tag loop and to each nested item's parse.
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse parseFrom(
                byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            // Parses the whole array as one message. Trailing bytes are read as further fields,
            // not as a second message.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse parseFrom(
                byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse parseFrom(
                java.io.InputStream input) throws java.io.IOException {
            // Reads until the stream ends, so the rest of the stream must hold exactly one
            // message. Use parseDelimitedFrom when several messages share a stream.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes as one message, so a
         * stream can carry a sequence of these records.
         */
        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse parseDelimitedFrom(
                java.io.InputStream input) throws java.io.IOException {
            com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse.Builder builder = newBuilder();
            // mergeDelimitedFrom returns false when the stream is already at its end before the
            // length prefix, which lets a read loop stop cleanly.
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                // Returns null, not an exception, at end of stream. Callers must check for null
                // before using the result.
                return null;
            }
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse parseFrom(
                com.google.protobuf.CodedInputStream input) throws java.io.IOException {
            // Parses from the stream's current position up to its end or the current limit. A
            // caller that set a limit on the CodedInputStream bounds how much is read.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Every call gives a new, empty builder that is not linked to any parent.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(
                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse prototype) {
            // Copies the prototype by merging it into an empty builder. The prototype's lists are
            // shared at first, and the builder copies a list only when it is first changed.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            // The new builder starts with this message's values. Changing it never alters this
            // message.
            return newBuilder(this);
        }

        @java.lang.Override
        protected Builder newBuilderForType(
                com.google.protobuf.GeneratedMessage.BuilderParent parent) {
            // Makes a builder nested under a parent builder, so that onChanged calls in it are
            // reported up to the parent.
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code
         * com.nearme.themespace.protocol.response.FavoriteProductListResponse}
         *
         * <pre>
         * 主题收藏列表响应
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements
                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponseOrBuilder {
            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_FavoriteProductListResponse_descriptor;
            }

            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_FavoriteProductListResponse_fieldAccessorTable;
            }

            // Construct using
            // com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse.newBuilder()
            private Builder() {
                // Runs the check that may switch both repeated fields to field-builder mode right
                // away.
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the library's alwaysUseFieldBuilders flag is set, both repeated fields go into
             * field-builder mode at once. Otherwise they stay plain lists until a method that
             * returns item builders is first called.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                    getPromotionProductsFieldBuilder();
                    getOtherProductsFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * In list mode a repeated field goes back to the shared empty list, and its ownership
             * bit is cleared so the next edit copies first. In field-builder mode the field
             * builder is emptied but kept. Scalars return to their defaults, and their presence
             * bits 0x4, 0x8 and 0x10 are cleared.
             */
            public Builder clear() {
                super.clear();
                if (promotionProductsBuilder_ == null) {
                    promotionProducts_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    promotionProductsBuilder_.clear();
                }
                if (otherProductsBuilder_ == null) {
                    otherProducts_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    otherProductsBuilder_.clear();
                }
                promotionTotal_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                otherFavoriteTotal_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                fsUrl_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            public Builder clone() {
                // Takes a snapshot with buildPartial and merges it into a new builder.
                // buildPartial gives up this builder's lists, so both builders copy before their
                // next list edit and neither sees the other's changes.
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse.getDescriptor();
            }

            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse getDefaultInstanceForType() {
                return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse.getDefaultInstance();
            }

            /**
             * Behaves the same as buildPartial, because isInitialized always returns true.
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse build() {
                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Called only by the parse methods. It reports a missing-field failure as
             * InvalidProtocolBufferException, the checked exception parse callers already handle.
             */
            private com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse buildParsed()
                    throws com.google.protobuf.InvalidProtocolBufferException {
                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Creates the message, hands over the lists and copies the scalars while translating
             * presence bits. For example, builder bits 0x15 (own promotion list, promotionTotal
             * set, fsUrl set) give message bits 0x1 | 0x4 = 0x5, and the builder is left with
             * 0x14.
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse buildPartial() {
                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse result = new com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse(
                        this);
                // The scalar checks below read this snapshot, so clearing the list bits 0x1 and
                // 0x2 a few lines down cannot affect them.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (promotionProductsBuilder_ == null) {
                    // Bit 0x1 means this builder owns a mutable ArrayList. The list is wrapped
                    // read-only and the bit is cleared, so message and builder share one list, and
                    // ensurePromotionProductsIsMutable copies it before the builder's next change.
                    // Without this, later builder edits would show through the built message.
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        promotionProducts_ = java.util.Collections
                                .unmodifiableList(promotionProducts_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    // With the bit clear, the list is already shared or read-only, for example the
                    // empty list or a list taken from another message, so it can be handed over as
                    // it is.
                    result.promotionProducts_ = promotionProducts_;
                } else {
                    // In field-builder mode the field builder builds each item and produces the
                    // list itself.
                    result.promotionProducts_ = promotionProductsBuilder_
                            .build();
                }
                if (otherProductsBuilder_ == null) {
                    // The same handover as for the promotion list, using ownership bit 0x2.
                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                        otherProducts_ = java.util.Collections
                                .unmodifiableList(otherProducts_);
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    result.otherProducts_ = otherProducts_;
                } else {
                    result.otherProducts_ = otherProductsBuilder_.build();
                }
                // Builder bit 0x4 (promotionTotal) becomes message bit 0x1.
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The value is copied even when absent. It is then the default 0, and the cleared
                // bit marks it as unset.
                result.promotionTotal_ = promotionTotal_;
                // Builder bit 0x8 (otherFavoriteTotal) becomes message bit 0x2.
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.otherFavoriteTotal_ = otherFavoriteTotal_;
                // Builder bit 0x10 (fsUrl) becomes message bit 0x4. The String or ByteString
                // object is shared as it is.
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.fsUrl_ = fsUrl_;
                // Assigned last, once every translated bit has been collected.
                result.bitField0_ = to_bitField0_;
                // Tells the base class that the current state has been handed out in a built
                // message.
                onBuilt();
                return result;
            }

            public Builder mergeFrom(com.google.protobuf.Message other) {
                // A message of this exact type takes the field-by-field merge below. Any other
                // Message goes to the base class, which merges by descriptor through reflection.
                if (other instanceof com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse) {
                    return mergeFrom((com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse other) {
                // Merging the default instance changes nothing, so it returns at once.
                if (other == com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse
                        .getDefaultInstance())
                    return this;
                // List mode. Repeated fields concatenate: ours [a] merged with other's [b, c]
                // gives [a, b, c].
                if (promotionProductsBuilder_ == null) {
                    if (!other.promotionProducts_.isEmpty()) {
                        // When our list is empty, the other message's read-only list is taken over
                        // as it is, with no copy. The ownership bit is cleared so the first later
                        // edit copies it.
                        if (promotionProducts_.isEmpty()) {
                            promotionProducts_ = other.promotionProducts_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // Copies into an owned ArrayList first, because our current list may
                            // be shared or read-only.
                            ensurePromotionProductsIsMutable();
                            promotionProducts_
                                    .addAll(other.promotionProducts_);
                        }
                        onChanged();
                    }
                } else {
                    // Field-builder mode. An empty field builder is dropped in favour of sharing
                    // the other list, and recreated at once only when alwaysUseFieldBuilders is
                    // set. Otherwise the other items are appended to the field builder.
                    if (!other.promotionProducts_.isEmpty()) {
                        if (promotionProductsBuilder_.isEmpty()) {
                            promotionProductsBuilder_.dispose();
                            promotionProductsBuilder_ = null;
                            promotionProducts_ = other.promotionProducts_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            promotionProductsBuilder_ = com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ? getPromotionProductsFieldBuilder()
                                    : null;
                        } else {
                            promotionProductsBuilder_
                                    .addAllMessages(other.promotionProducts_);
                        }
                    }
                }
                // The same merge for otherProducts, using ownership bit 0x2.
                if (otherProductsBuilder_ == null) {
                    if (!other.otherProducts_.isEmpty()) {
                        if (otherProducts_.isEmpty()) {
                            otherProducts_ = other.otherProducts_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                        } else {
                            ensureOtherProductsIsMutable();
                            otherProducts_.addAll(other.otherProducts_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.otherProducts_.isEmpty()) {
                        if (otherProductsBuilder_.isEmpty()) {
                            otherProductsBuilder_.dispose();
                            otherProductsBuilder_ = null;
                            otherProducts_ = other.otherProducts_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                            otherProductsBuilder_ = com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ? getOtherProductsFieldBuilder()
                                    : null;
                        } else {
                            otherProductsBuilder_
                                    .addAllMessages(other.otherProducts_);
                        }
                    }
                }
                // Each scalar is copied only when the other message has it, and then it overwrites
                // ours. With ours promotionTotal 5 and theirs unset, the result stays 5. With
                // theirs 7, it becomes 7.
                if (other.hasPromotionTotal()) {
                    setPromotionTotal(other.getPromotionTotal());
                }
                if (other.hasOtherFavoriteTotal()) {
                    setOtherFavoriteTotal(other.getOtherFavoriteTotal());
                }
                if (other.hasFsUrl()) {
                    // Goes through getFsUrl and the String setter, so a ByteString in the other
                    // message arrives here as decoded text.
                    setFsUrl(other.getFsUrl());
                }
                // The other message's unknown fields are added to ours rather than replacing them.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                // Always true, because no field of this message is required.
                return true;
            }

            /**
             * Reads tags until the input ends. Each tag is field number << 3 | wire type. Known
             * tags set fields, and every other tag goes to unknownFields. Fields already in the
             * builder are kept, so parsing onto a filled builder merges: lists grow and scalars
             * are overwritten.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Starts from the existing unknown fields, so a merge adds to them instead of
                // discarding them.
                com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
                        .newBuilder(this.getUnknownFields());
                while (true) {
                    // readTag returns 0 at the end of the input or at the current limit.
                    int tag = input.readTag();
                    switch (tag) {
                    // End of input. The collected unknown fields are stored before returning.
                    case 0:
                        this.setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    // Java matches a numbered case before this default, even though it comes
                    // first. It only gets tags with no case label, including a known field sent
                    // with a different wire type, for example 26 for field 3.
                    default: {
                        // parseUnknownField keeps the field and returns false only on an end-group
                        // tag, which ends this message as well.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, wire type 2 (length-delimited). Each occurrence is parsed
                    // as one item and appended, so the wire order of items is kept.
                    case 10: {
                        com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder subBuilder = com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem
                                .newBuilder();
                        input.readMessage(subBuilder, extensionRegistry);
                        // buildPartial is used here and no initialisation check is made on the
                        // item. The item declares no required fields, so none is needed.
                        addPromotionProducts(subBuilder.buildPartial());
                        break;
                    }
                    // Tag 18 is field 2, length-delimited, and it is appended to otherProducts.
                    case 18: {
                        com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder subBuilder = com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem
                                .newBuilder();
                        input.readMessage(subBuilder, extensionRegistry);
                        addOtherProducts(subBuilder.buildPartial());
                        break;
                    }
                    // Tag 24 is field 3, varint. If the tag appears more than once, the last value
                    // wins.
                    case 24: {
                        bitField0_ |= 0x00000004;
                        promotionTotal_ = input.readInt32();
                        break;
                    }
                    // Tag 32 is field 4, varint.
                    case 32: {
                        bitField0_ |= 0x00000008;
                        otherFavoriteTotal_ = input.readInt32();
                        break;
                    }
                    // Tag 42 is field 5, length-delimited. The bytes are stored without a UTF-8
                    // check and are decoded only when getFsUrl is called.
                    case 42: {
                        bitField0_ |= 0x00000010;
                        fsUrl_ = input.readBytes();
                        break;
                    }
                    }
                }
            }

            /**
             * Builder bits: 0x1 and 0x2 mark that promotionProducts_ or otherProducts_ is an owned
             * mutable ArrayList; 0x4, 0x8 and 0x10 mark promotionTotal, otherFavoriteTotal and
             * fsUrl as set.
             */
            private int bitField0_;
            // repeated
            // com.nearme.themespace.protocol.response.FavoriteProductItem promotionProducts
            // = 1;
            private java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem> promotionProducts_ = java.util.Collections
                    .emptyList();

            /**
             * Copy-on-write. The list may be the shared empty list, another message's list or one
             * already given to a built message. It is copied into a new ArrayList the first time
             * it is changed, and bit 0x1 then lets later edits work in place.
             */
            private void ensurePromotionProductsIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    promotionProducts_ = new java.util.ArrayList<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem>(
                            promotionProducts_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Null while in list mode. Once it is created it holds the items, the plain list is no
             * longer used, and every accessor takes its non-null branch.
             */
            private com.google.protobuf.RepeatedFieldBuilder<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder> promotionProductsBuilder_;

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem> getPromotionProductsList() {
                // Returns a read-only view, so callers cannot get round the copy-on-write step.
                // Whether the view shows later edits depends on whether the next edit first copies
                // the list.
                if (promotionProductsBuilder_ == null) {
                    return java.util.Collections
                            .unmodifiableList(promotionProducts_);
                } else {
                    return promotionProductsBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public int getPromotionProductsCount() {
                // Reads the count from whichever of the two stores is active.
                if (promotionProductsBuilder_ == null) {
                    return promotionProducts_.size();
                } else {
                    return promotionProductsBuilder_.getCount();
                }
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem getPromotionProducts(
                    int index) {
                // Reads from whichever store is active. An index out of range throws
                // IndexOutOfBoundsException.
                if (promotionProductsBuilder_ == null) {
                    return promotionProducts_.get(index);
                } else {
                    return promotionProductsBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public Builder setPromotionProducts(
                    int index,
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem value) {
                // In list mode a null is rejected before the list is touched, so the list never
                // holds null. In field-builder mode the null check is left to setMessage.
                if (promotionProductsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensurePromotionProductsIsMutable();
                    promotionProducts_.set(index, value);
                    onChanged();
                } else {
                    promotionProductsBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public Builder setPromotionProducts(
                    int index,
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder builderForValue) {
                // builderForValue.build() takes a snapshot, so changes made to builderForValue
                // afterwards do not reach this list.
                if (promotionProductsBuilder_ == null) {
                    ensurePromotionProductsIsMutable();
                    promotionProducts_
                            .set(index, builderForValue.build());
                    onChanged();
                } else {
                    promotionProductsBuilder_.setMessage(index,
                            builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public Builder addPromotionProducts(
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem value) {
                // Appends at the end, after the same null check and copy-on-write as the setter.
                if (promotionProductsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensurePromotionProductsIsMutable();
                    promotionProducts_.add(value);
                    onChanged();
                } else {
                    promotionProductsBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public Builder addPromotionProducts(
                    int index,
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem value) {
                // Valid indexes run from 0 to the current count inclusive, and later items shift
                // up by one.
                if (promotionProductsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensurePromotionProductsIsMutable();
                    promotionProducts_.add(index, value);
                    onChanged();
                } else {
                    promotionProductsBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public Builder addPromotionProducts(
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder builderForValue) {
                // Appends a snapshot of the given builder, taken when this method is called.
                if (promotionProductsBuilder_ == null) {
                    ensurePromotionProductsIsMutable();
                    promotionProducts_.add(builderForValue.build());
                    onChanged();
                } else {
                    promotionProductsBuilder_
                            .addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public Builder addPromotionProducts(
                    int index,
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder builderForValue) {
                if (promotionProductsBuilder_ == null) {
                    ensurePromotionProductsIsMutable();
                    promotionProducts_.add(index,
                            builderForValue.build());
                    onChanged();
                } else {
                    promotionProductsBuilder_.addMessage(index,
                            builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public Builder addAllPromotionProducts(
                    Iterable<? extends com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem> values) {
                // Copies the values into the owned list with the base class helper. In
                // field-builder mode they are added as messages instead.
                if (promotionProductsBuilder_ == null) {
                    ensurePromotionProductsIsMutable();
                    super.addAll(values, promotionProducts_);
                    onChanged();
                } else {
                    promotionProductsBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public Builder clearPromotionProducts() {
                // In list mode this goes back to the shared empty list without allocating. The
                // ownership bit is dropped so the next add makes a new ArrayList.
                if (promotionProductsBuilder_ == null) {
                    promotionProducts_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    promotionProductsBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public Builder removePromotionProducts(int index) {
                // The list is copied before removing, even if it was shared. An index out of range
                // still throws after the copy has been made.
                if (promotionProductsBuilder_ == null) {
                    ensurePromotionProductsIsMutable();
                    promotionProducts_.remove(index);
                    onChanged();
                } else {
                    promotionProductsBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder getPromotionProductsBuilder(
                    int index) {
                // Switches the field into field-builder mode for good, if it is not already. The
                // returned item builder stays linked, so its edits show up in this builder's next
                // build.
                return getPromotionProductsFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder getPromotionProductsOrBuilder(
                    int index) {
                // Gives either the stored message or the live item builder, depending on the mode.
                // Both can be read through the item interface.
                if (promotionProductsBuilder_ == null) {
                    return promotionProducts_.get(index);
                } else {
                    return promotionProductsBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public java.util.List<? extends com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder> getPromotionProductsOrBuilderList() {
                // The mode check is the reverse of the other accessors, but the effect is the
                // same: field-builder mode when one exists, otherwise a read-only list view.
                if (promotionProductsBuilder_ != null) {
                    return promotionProductsBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections
                            .unmodifiableList(promotionProducts_);
                }
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder addPromotionProductsBuilder() {
                // Appends a default item and returns its builder, for callers that want to fill
                // the item in place.
                return getPromotionProductsFieldBuilder()
                        .addBuilder(com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem
                                .getDefaultInstance());
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder addPromotionProductsBuilder(
                    int index) {
                // Inserts a default item at index, from 0 to the count inclusive, and returns its
                // builder.
                return getPromotionProductsFieldBuilder()
                        .addBuilder(
                                index,
                                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem
                                        .getDefaultInstance());
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * promotionProducts = 1;</code>
             *
             * <pre>
             * 促销或新品主题
             * </pre>
             */
            public java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder> getPromotionProductsBuilderList() {
                // Forces field-builder mode and returns the live item builders.
                return getPromotionProductsFieldBuilder().getBuilderList();
            }

            /**
             * Creates the field builder on first use. It gets the current list, a flag saying
             * whether this builder owns that list (bit 0x1) so it knows whether it may change it
             * or must copy, the parent for change notices, and the current clean state.
             */
            private com.google.protobuf.RepeatedFieldBuilder<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder> getPromotionProductsFieldBuilder() {
                if (promotionProductsBuilder_ == null) {
                    promotionProductsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder>(
                            promotionProducts_,
                            ((bitField0_ & 0x00000001) == 0x00000001),
                            getParentForChildren(), isClean());
                    // After the handover the plain list is no longer used, because every accessor
                    // now takes the field-builder branch.
                    promotionProducts_ = null;
                }
                return promotionProductsBuilder_;
            }

            // repeated
            // com.nearme.themespace.protocol.response.FavoriteProductItem otherProducts
            // = 2;
            private java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem> otherProducts_ = java.util.Collections
                    .emptyList();

            /**
             * The same copy-on-write as the promotion list, using ownership bit 0x2.
             */
            private void ensureOtherProductsIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    otherProducts_ = new java.util.ArrayList<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem>(
                            otherProducts_);
                    bitField0_ |= 0x00000002;
                }
            }

            /**
             * Null while otherProducts_ is in list mode. Once it is set, it holds the other items.
             */
            private com.google.protobuf.RepeatedFieldBuilder<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder> otherProductsBuilder_;

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem> getOtherProductsList() {
                // In list mode this is a read-only view of the current list, as for the promotion
                // list.
                if (otherProductsBuilder_ == null) {
                    return java.util.Collections
                            .unmodifiableList(otherProducts_);
                } else {
                    return otherProductsBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public int getOtherProductsCount() {
                // Reads the count from whichever store is active.
                if (otherProductsBuilder_ == null) {
                    return otherProducts_.size();
                } else {
                    return otherProductsBuilder_.getCount();
                }
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem getOtherProducts(
                    int index) {
                if (otherProductsBuilder_ == null) {
                    return otherProducts_.get(index);
                } else {
                    return otherProductsBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public Builder setOtherProducts(
                    int index,
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem value) {
                // In list mode a null is rejected. In field-builder mode the check is left to
                // setMessage.
                if (otherProductsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureOtherProductsIsMutable();
                    otherProducts_.set(index, value);
                    onChanged();
                } else {
                    otherProductsBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public Builder setOtherProducts(
                    int index,
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder builderForValue) {
                // The list gets a snapshot of builderForValue, taken when this method is called.
                if (otherProductsBuilder_ == null) {
                    ensureOtherProductsIsMutable();
                    otherProducts_
                            .set(index, builderForValue.build());
                    onChanged();
                } else {
                    otherProductsBuilder_.setMessage(index,
                            builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public Builder addOtherProducts(
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem value) {
                // Null check, copy-on-write, then append.
                if (otherProductsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureOtherProductsIsMutable();
                    otherProducts_.add(value);
                    onChanged();
                } else {
                    otherProductsBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public Builder addOtherProducts(
                    int index,
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem value) {
                // Valid indexes run from 0 to the current count inclusive.
                if (otherProductsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureOtherProductsIsMutable();
                    otherProducts_.add(index, value);
                    onChanged();
                } else {
                    otherProductsBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public Builder addOtherProducts(
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder builderForValue) {
                // Appends a snapshot of the given item builder.
                if (otherProductsBuilder_ == null) {
                    ensureOtherProductsIsMutable();
                    otherProducts_.add(builderForValue.build());
                    onChanged();
                } else {
                    otherProductsBuilder_
                            .addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public Builder addOtherProducts(
                    int index,
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder builderForValue) {
                // Inserts a snapshot at index. Items from that index on shift up by one.
                if (otherProductsBuilder_ == null) {
                    ensureOtherProductsIsMutable();
                    otherProducts_.add(index,
                            builderForValue.build());
                    onChanged();
                } else {
                    otherProductsBuilder_.addMessage(index,
                            builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public Builder addAllOtherProducts(
                    Iterable<? extends com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem> values) {
                // In list mode, copies the values into the owned list.
                if (otherProductsBuilder_ == null) {
                    ensureOtherProductsIsMutable();
                    super.addAll(values, otherProducts_);
                    onChanged();
                } else {
                    otherProductsBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public Builder clearOtherProducts() {
                // Goes back to the shared empty list and clears ownership bit 0x2.
                if (otherProductsBuilder_ == null) {
                    otherProducts_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                    onChanged();
                } else {
                    otherProductsBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public Builder removeOtherProducts(int index) {
                // Copies first if the list is shared, then removes the item at index.
                if (otherProductsBuilder_ == null) {
                    ensureOtherProductsIsMutable();
                    otherProducts_.remove(index);
                    onChanged();
                } else {
                    otherProductsBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder getOtherProductsBuilder(
                    int index) {
                // Fixes otherProducts in field-builder mode and returns the linked item builder.
                return getOtherProductsFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder getOtherProductsOrBuilder(
                    int index) {
                // Gives either the stored message or the live item builder, depending on the mode.
                if (otherProductsBuilder_ == null) {
                    return otherProducts_.get(index);
                } else {
                    return otherProductsBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public java.util.List<? extends com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder> getOtherProductsOrBuilderList() {
                // The field builder's view if one exists, otherwise a read-only list view.
                if (otherProductsBuilder_ != null) {
                    return otherProductsBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections
                            .unmodifiableList(otherProducts_);
                }
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder addOtherProductsBuilder() {
                // Appends a default item and returns its builder.
                return getOtherProductsFieldBuilder()
                        .addBuilder(com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem
                                .getDefaultInstance());
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder addOtherProductsBuilder(
                    int index) {
                // Inserts a default item at index and returns its builder.
                return getOtherProductsFieldBuilder()
                        .addBuilder(
                                index,
                                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem
                                        .getDefaultInstance());
            }

            /**
             * <code>repeated
             * .com.nearme.themespace.protocol.response.FavoriteProductItem
             * otherProducts = 2;</code>
             *
             * <pre>
             * 其他主题
             * </pre>
             */
            public java.util.List<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder> getOtherProductsBuilderList() {
                // Forces field-builder mode and returns the live item builders.
                return getOtherProductsFieldBuilder().getBuilderList();
            }

            /**
             * Same lazy creation as for the promotion list. It passes ownership bit 0x2 and then
             * stops using the plain list.
             */
            private com.google.protobuf.RepeatedFieldBuilder<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder> getOtherProductsFieldBuilder() {
                if (otherProductsBuilder_ == null) {
                    otherProductsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder>(
                            otherProducts_,
                            ((bitField0_ & 0x00000002) == 0x00000002),
                            getParentForChildren(), isClean());
                    otherProducts_ = null;
                }
                return otherProductsBuilder_;
            }

            // optional int32 promotionTotal = 3;
            private int promotionTotal_;

            /**
             * <code>optional int32 promotionTotal = 3;</code>
             *
             * <pre>
             * 促销或新品主题数量
             * </pre>
             */
            public boolean hasPromotionTotal() {
                // Builder bit 0x4. buildPartial turns it into message bit 0x1.
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional int32 promotionTotal = 3;</code>
             *
             * <pre>
             * 促销或新品主题数量
             * </pre>
             */
            public int getPromotionTotal() {
                // Returns 0 when unset. Use hasPromotionTotal to tell unset from an explicit 0.
                return promotionTotal_;
            }

            /**
             * <code>optional int32 promotionTotal = 3;</code>
             *
             * <pre>
             * 促销或新品主题数量
             * </pre>
             */
            public Builder setPromotionTotal(int value) {
                // Any int is accepted, negatives included, and even 0 marks the field as present.
                // onChanged tells a parent builder about the change.
                bitField0_ |= 0x00000004;
                promotionTotal_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int32 promotionTotal = 3;</code>
             *
             * <pre>
             * 促销或新品主题数量
             * </pre>
             */
            public Builder clearPromotionTotal() {
                // Clears the bit and resets the value, so the next build leaves field 3 out.
                bitField0_ = (bitField0_ & ~0x00000004);
                promotionTotal_ = 0;
                onChanged();
                return this;
            }

            // optional int32 otherFavoriteTotal = 4;
            private int otherFavoriteTotal_;

            /**
             * <code>optional int32 otherFavoriteTotal = 4;</code>
             *
             * <pre>
             * 其他列表的收藏总数
             * </pre>
             */
            public boolean hasOtherFavoriteTotal() {
                // Builder bit 0x8. buildPartial turns it into message bit 0x2.
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional int32 otherFavoriteTotal = 4;</code>
             *
             * <pre>
             * 其他列表的收藏总数
             * </pre>
             */
            public int getOtherFavoriteTotal() {
                // Returns 0 when unset. Use hasOtherFavoriteTotal to tell unset from an explicit
                // 0.
                return otherFavoriteTotal_;
            }

            /**
             * <code>optional int32 otherFavoriteTotal = 4;</code>
             *
             * <pre>
             * 其他列表的收藏总数
             * </pre>
             */
            public Builder setOtherFavoriteTotal(int value) {
                // Stores any int and marks field 4 as present, so it is written even when the
                // value is 0.
                bitField0_ |= 0x00000008;
                otherFavoriteTotal_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int32 otherFavoriteTotal = 4;</code>
             *
             * <pre>
             * 其他列表的收藏总数
             * </pre>
             */
            public Builder clearOtherFavoriteTotal() {
                // Clears the bit and resets the value, so the next build leaves field 4 out.
                bitField0_ = (bitField0_ & ~0x00000008);
                otherFavoriteTotal_ = 0;
                onChanged();
                return this;
            }

            // optional string fsUrl = 5;
            private java.lang.Object fsUrl_ = "";

            /**
             * <code>optional string fsUrl = 5;</code>
             */
            public boolean hasFsUrl() {
                // Builder bit 0x10. buildPartial turns it into message bit 0x4.
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional string fsUrl = 5;</code>
             */
            public java.lang.String getFsUrl() {
                // Unlike the message getter, this caches the decoded String whether or not the
                // bytes were valid UTF-8. From then on the builder holds the decoded text, and a
                // later build writes that text re-encoded.
                java.lang.Object ref = fsUrl_;
                if (!(ref instanceof java.lang.String)) {
                    java.lang.String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    fsUrl_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }

            /**
             * <code>optional string fsUrl = 5;</code>
             */
            public Builder setFsUrl(java.lang.String value) {
                // A null is rejected. Any other String, whatever its length, marks the field as
                // present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                fsUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string fsUrl = 5;</code>
             */
            public Builder clearFsUrl() {
                bitField0_ = (bitField0_ & ~0x00000010);
                // Resets to the default instance's value and clears the bit, so a build leaves
                // field 5 out.
                fsUrl_ = getDefaultInstance().getFsUrl();
                onChanged();
                return this;
            }

            /**
             * <code>optional string fsUrl = 5;</code>
             */
            void setFsUrl(com.google.protobuf.ByteString value) {
                // Package-private. It stores the bytes as given, with no UTF-8 check and no null
                // check. It returns nothing, so it cannot be chained.
                bitField0_ |= 0x00000010;
                fsUrl_ = value;
                onChanged();
            }

            // @@protoc_insertion_point(builder_scope:com.nearme.themespace.protocol.response.FavoriteProductListResponse)
        }

        static {
            // Created with the noInit constructor and then given its defaults. Its bitField0_
            // stays 0, so every has method returns false on it.
            defaultInstance = new FavoriteProductListResponse(true);
            defaultInstance.initFields();
        }

        // @@protoc_insertion_point(class_scope:com.nearme.themespace.protocol.response.FavoriteProductListResponse)
    }

    /**
     * The read-only view shared by FavoriteProductItem and its Builder, covering the id, the
     * strings, the status and resource-type enums and the two prices.
     */
    public interface FavoriteProductItemOrBuilder extends
            com.google.protobuf.MessageOrBuilder {

        // optional int64 masterId = 1;
        /**
         * <code>optional int64 masterId = 1;</code>
         *
         * <pre>
         * 产品ID
         * </pre>
         */
        boolean hasMasterId();

        /**
         * <code>optional int64 masterId = 1;</code>
         *
         * <pre>
         * 产品ID
         * </pre>
         */
        long getMasterId();

        // optional string packageName = 2;
        /**
         * <code>optional string packageName = 2;</code>
         *
         * <pre>
         * 产品包名
         * </pre>
         */
        boolean hasPackageName();

        /**
         * <code>optional string packageName = 2;</code>
         *
         * <pre>
         * 产品包名
         * </pre>
         */
        java.lang.String getPackageName();

        // optional string productName = 3;
        /**
         * <code>optional string productName = 3;</code>
         *
         * <pre>
         * 产品名称
         * </pre>
         */
        boolean hasProductName();

        /**
         * <code>optional string productName = 3;</code>
         *
         * <pre>
         * 产品名称
         * </pre>
         */
        java.lang.String getProductName();

        // optional string productSuffixName = 4;
        /**
         * <code>optional string productSuffixName = 4;</code>
         *
         * <pre>
         * 产品后缀
         * </pre>
         */
        boolean hasProductSuffixName();

        /**
         * <code>optional string productSuffixName = 4;</code>
         *
         * <pre>
         * 产品后缀
         * </pre>
         */
        java.lang.String getProductSuffixName();

        // optional string thumbNail = 5;
        /**
         * <code>optional string thumbNail = 5;</code>
         *
         * <pre>
         * 产品缩略图
         * </pre>
         */
        boolean hasThumbNail();

        /**
         * <code>optional string thumbNail = 5;</code>
         *
         * <pre>
         * 产品缩略图
         * </pre>
         */
        java.lang.String getThumbNail();

        // optional
        // .com.nearme.themespace.protocol.ProductStatus
        // status = 6;
        /**
         * <code>optional
         * .com.nearme.themespace.protocol.ProductStatus status = 6;</code>
         *
         * <pre>
         * 主题状态
         * </pre>
         */
        boolean hasStatus();

        /**
         * <code>optional
         * .com.nearme.themespace.protocol.ProductStatus status = 6;</code>
         *
         * <pre>
         * 主题状态
         * </pre>
         */
        com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus getStatus();

        // optional double price = 7;
        /**
         * <code>optional double price = 7;</code>
         *
         * <pre>
         * 产品原价格
         * </pre>
         */
        boolean hasPrice();

        /**
         * <code>optional double price = 7;</code>
         *
         * <pre>
         * 产品原价格
         * </pre>
         */
        double getPrice();

        // optional double promotionPrice = 8;
        /**
         * <code>optional double promotionPrice = 8;</code>
         *
         * <pre>
         * 产品促销价格
         * </pre>
         */
        boolean hasPromotionPrice();

        /**
         * <code>optional double promotionPrice = 8;</code>
         *
         * <pre>
         * 产品促销价格
         * </pre>
         */
        double getPromotionPrice();

        // optional
        // .com.nearme.themespace.protocol.ResourceType resourceType =
        // 9;
        /**
         * <code>optional
         * .com.nearme.themespace.protocol.ResourceType resourceType = 9;</code>
         *
         * <pre>
         * 资源类型
         * </pre>
         */
        boolean hasResourceType();

        /**
         * <code>optional
         * .com.nearme.themespace.protocol.ResourceType resourceType = 9;</code>
         *
         * <pre>
         * 资源类型
         * </pre>
         */
        com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType getResourceType();
    }

    /**
     * Protobuf type {@code
     * com.nearme.themespace.protocol.response.FavoriteProductItem}
     *
     * <pre>
     * 主题收藏的主题
     * </pre>
     */
    public static final class FavoriteProductItem extends
            com.google.protobuf.GeneratedMessage implements
            FavoriteProductItemOrBuilder {

        // Use FavoriteProductItem.newBuilder() to construct.
        private FavoriteProductItem(Builder builder) {
            // The base class takes the builder, and the builder's unknown fields are kept. These
            // can include status or resourceType numbers that match no enum constant.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Set once by a constructor. It holds unmatched tags and enum numbers the parser could not
         * map, and writeTo writes them after the known fields.
         */
        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Used only by the static block at the end of this class. The fields stay empty until
         * initFields runs right afterwards.
         */
        private FavoriteProductItem(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        /**
         * The shared empty item. Both mergeFrom overloads compare against it by identity and skip
         * it.
         */
        private static final FavoriteProductItem defaultInstance;

        public static FavoriteProductItem getDefaultInstance() {
            return defaultInstance;
        }

        public FavoriteProductItem getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reading this outer-class static forces the outer class to initialise, so the descriptor
         * is already assigned.
         */
        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_FavoriteProductItem_descriptor;
        }

        /**
         * Maps descriptor fields to this class's accessors by name, for reflection-style access.
         */
        protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_FavoriteProductItem_fieldAccessorTable;
        }

        /**
         * One presence bit per field: 0x1 masterId through 0x100 resourceType, in field-number
         * order. The Builder uses the same layout, so buildPartial copies bits one for one.
         */
        private int bitField0_;
        // optional int64 masterId = 1;
        public static final int MASTERID_FIELD_NUMBER = 1;
        /**
         * Holds 0 when absent. hasMasterId tells this apart from an id that was sent as 0.
         */
        private long masterId_;

        /**
         * <code>optional int64 masterId = 1;</code>
         *
         * <pre>
         * 产品ID
         * </pre>
         */
        public boolean hasMasterId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional int64 masterId = 1;</code>
         *
         * <pre>
         * 产品ID
         * </pre>
         */
        public long getMasterId() {
            return masterId_;
        }

        // optional string packageName = 2;
        public static final int PACKAGENAME_FIELD_NUMBER = 2;
        /**
         * Holds a String or the raw ByteString from parsing. It is decoded lazily and encoded
         * lazily, like fsUrl_ in the list message.
         */
        private java.lang.Object packageName_;

        /**
         * <code>optional string packageName = 2;</code>
         *
         * <pre>
         * 产品包名
         * </pre>
         */
        public boolean hasPackageName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional string packageName = 2;</code>
         *
         * <pre>
         * 产品包名
         * </pre>
         */
        public java.lang.String getPackageName() {
            // The decoded String is cached only when the bytes are valid UTF-8, so malformed input
            // is written back byte for byte. Each call on invalid bytes decodes them again.
            java.lang.Object ref = packageName_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    packageName_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string packageName = 2;</code>
         *
         * <pre>
         * 产品包名
         * </pre>
         */
        private com.google.protobuf.ByteString getPackageNameBytes() {
            // Encodes the name once and caches the bytes for getSerializedSize and writeTo.
            java.lang.Object ref = packageName_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString
                        .copyFromUtf8((java.lang.String) ref);
                packageName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional string productName = 3;
        public static final int PRODUCTNAME_FIELD_NUMBER = 3;
        /**
         * Holds String or ByteString, with the same lazy scheme as packageName_.
         */
        private java.lang.Object productName_;

        /**
         * <code>optional string productName = 3;</code>
         *
         * <pre>
         * 产品名称
         * </pre>
         */
        public boolean hasProductName() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional string productName = 3;</code>
         *
         * <pre>
         * 产品名称
         * </pre>
         */
        public java.lang.String getProductName() {
            // Decodes on demand, and caches only a decode of valid UTF-8.
            java.lang.Object ref = productName_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    productName_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string productName = 3;</code>
         *
         * <pre>
         * 产品名称
         * </pre>
         */
        private com.google.protobuf.ByteString getProductNameBytes() {
            // Encodes once, and writeTo and the size computation reuse the bytes.
            java.lang.Object ref = productName_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString
                        .copyFromUtf8((java.lang.String) ref);
                productName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional string productSuffixName = 4;
        public static final int PRODUCTSUFFIXNAME_FIELD_NUMBER = 4;
        /**
         * Holds String or ByteString, converted on first use in either direction.
         */
        private java.lang.Object productSuffixName_;

        /**
         * <code>optional string productSuffixName = 4;</code>
         *
         * <pre>
         * 产品后缀
         * </pre>
         */
        public boolean hasProductSuffixName() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional string productSuffixName = 4;</code>
         *
         * <pre>
         * 产品后缀
         * </pre>
         */
        public java.lang.String getProductSuffixName() {
            // Decodes on demand. Invalid bytes stay in their raw form.
            java.lang.Object ref = productSuffixName_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    productSuffixName_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string productSuffixName = 4;</code>
         *
         * <pre>
         * 产品后缀
         * </pre>
         */
        private com.google.protobuf.ByteString getProductSuffixNameBytes() {
            // Encodes once, and the ByteString is cached for writing.
            java.lang.Object ref = productSuffixName_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString
                        .copyFromUtf8((java.lang.String) ref);
                productSuffixName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional string thumbNail = 5;
        public static final int THUMBNAIL_FIELD_NUMBER = 5;
        /**
         * Holds String or ByteString, converted on first use.
         */
        private java.lang.Object thumbNail_;

        /**
         * <code>optional string thumbNail = 5;</code>
         *
         * <pre>
         * 产品缩略图
         * </pre>
         */
        public boolean hasThumbNail() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional string thumbNail = 5;</code>
         *
         * <pre>
         * 产品缩略图
         * </pre>
         */
        public java.lang.String getThumbNail() {
            // Decodes on demand, and caches only a decode of valid UTF-8.
            java.lang.Object ref = thumbNail_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    thumbNail_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string thumbNail = 5;</code>
         *
         * <pre>
         * 产品缩略图
         * </pre>
         */
        private com.google.protobuf.ByteString getThumbNailBytes() {
            // Encodes once, and the result is reused by the size computation and writeTo.
            java.lang.Object ref = thumbNail_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString
                        .copyFromUtf8((java.lang.String) ref);
                thumbNail_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional
        // .com.nearme.themespace.protocol.ProductStatus
        // status = 6;
        public static final int STATUS_FIELD_NUMBER = 6;
        /**
         * Always a known constant. A wire number that matches no constant goes to unknownFields
         * instead, and this keeps UNPURCHASED from initFields or buildPartial.
         */
        private com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus status_;

        /**
         * <code>optional
         * .com.nearme.themespace.protocol.ProductStatus status = 6;</code>
         *
         * <pre>
         * 主题状态
         * </pre>
         */
        public boolean hasStatus() {
            // False both when status was missing on the wire and when its number matched no
            // constant.
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional
         * .com.nearme.themespace.protocol.ProductStatus status = 6;</code>
         *
         * <pre>
         * 主题状态
         * </pre>
         */
        public com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus getStatus() {
            return status_;
        }

        // optional double price = 7;
        public static final int PRICE_FIELD_NUMBER = 7;
        /**
         * Sent on the wire as a fixed 8-byte double. It holds 0 when absent.
         */
        private double price_;

        /**
         * <code>optional double price = 7;</code>
         *
         * <pre>
         * 产品原价格
         * </pre>
         */
        public boolean hasPrice() {
            // Use this rather than a zero test, because 0 can be a real value that was sent.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional double price = 7;</code>
         *
         * <pre>
         * 产品原价格
         * </pre>
         */
        public double getPrice() {
            return price_;
        }

        // optional double promotionPrice = 8;
        public static final int PROMOTIONPRICE_FIELD_NUMBER = 8;
        /**
         * A separate double with its own presence bit. The code does not check it against price.
         */
        private double promotionPrice_;

        /**
         * <code>optional double promotionPrice = 8;</code>
         *
         * <pre>
         * 产品促销价格
         * </pre>
         */
        public boolean hasPromotionPrice() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>optional double promotionPrice = 8;</code>
         *
         * <pre>
         * 产品促销价格
         * </pre>
         */
        public double getPromotionPrice() {
            return promotionPrice_;
        }

        // optional
        // .com.nearme.themespace.protocol.ResourceType resourceType =
        // 9;
        public static final int RESOURCETYPE_FIELD_NUMBER = 9;
        /**
         * Always a known constant. It defaults to THEME, and unmatched wire numbers go to
         * unknownFields.
         */
        private com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType resourceType_;

        /**
         * <code>optional
         * .com.nearme.themespace.protocol.ResourceType resourceType = 9;</code>
         *
         * <pre>
         * 资源类型
         * </pre>
         */
        public boolean hasResourceType() {
            // False when resourceType was missing or its number matched no constant.
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>optional
         * .com.nearme.themespace.protocol.ResourceType resourceType = 9;</code>
         *
         * <pre>
         * 资源类型
         * </pre>
         */
        public com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType getResourceType() {
            return resourceType_;
        }

        /**
         * Called only for the default instance. The enum defaults set here match the ones used by
         * Builder.clear and the clear methods.
         */
        private void initFields() {
            masterId_ = 0L;
            packageName_ = "";
            productName_ = "";
            productSuffixName_ = "";
            thumbNail_ = "";
            status_ = com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus.UNPURCHASED;
            price_ = 0D;
            promotionPrice_ = 0D;
            resourceType_ = com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType.THEME;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Always returns true. No field of the item is required, so the cached value is 1 after
         * the first call.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields 1 to 9 in number order, each only when its presence bit is set, then the
         * unknown fields. Enums are written as their numbers, and the doubles as fixed 8-byte
         * values.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Memoises the size. The item has no nested messages, so only its own cache is filled.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, masterId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getPackageNameBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getProductNameBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getProductSuffixNameBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getThumbNailBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                // getNumber writes the enum's wire number, the same number valueOf maps back when
                // parsing.
                output.writeEnum(6, status_.getNumber());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeDouble(7, price_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeDouble(8, promotionPrice_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeEnum(9, resourceType_.getNumber());
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Sums the size of each present field. For example, masterId 5 and a set price give
         * computeInt64Size(1, 5) = 2 and computeDoubleSize(7, price) = 1 + 8 = 9, so 11 in total.
         * This number is also the length prefix the list message writes for the item.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(1, masterId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(2, getPackageNameBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(3, getProductNameBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(4, getProductSuffixNameBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(5, getThumbNailBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(6, status_.getNumber());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(7, price_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(8, promotionPrice_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(9, resourceType_.getNumber());
            }
            size += getUnknownFields().getSerializedSize();
            // The cache is reliable because a built item has no setters.
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected java.lang.Object writeReplace() throws java.io.ObjectStreamException {
            // Defers to the base class, which chooses the object Java serialization writes for
            // this item.
            return super.writeReplace();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // A fresh builder each time. Malformed input throws InvalidProtocolBufferException,
            // and the initialisation check never fails.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem parseFrom(
                byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem parseFrom(
                byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem parseFrom(
                java.io.InputStream input) throws java.io.IOException {
            // Reads to the end of the stream as one item.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem parseDelimitedFrom(
                java.io.InputStream input) throws java.io.IOException {
            // Reads one length-prefixed item. At end of stream it returns null instead of
            // throwing.
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem parseDelimitedFrom(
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

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem parseFrom(
                com.google.protobuf.CodedInputStream input) throws java.io.IOException {
            // Reads up to the stream's end or its current limit.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Every call gives a new, unlinked builder.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(
                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem prototype) {
            // Copies the prototype's set fields into a fresh builder. Strings are shared in
            // whatever form they have.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        @java.lang.Override
        protected Builder newBuilderForType(
                com.google.protobuf.GeneratedMessage.BuilderParent parent) {
            // A builder nested under a parent, so its changes are reported upward.
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code
         * com.nearme.themespace.protocol.response.FavoriteProductItem}
         *
         * <pre>
         * 主题收藏的主题
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements
                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItemOrBuilder {
            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_FavoriteProductItem_descriptor;
            }

            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_FavoriteProductItem_fieldAccessorTable;
            }

            // Construct using
            // com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The item has no nested message fields, so this flag has nothing to switch on.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to its default and clears all nine presence bits, so a build
             * after clear equals the default item in content.
             */
            public Builder clear() {
                super.clear();
                masterId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                packageName_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                productName_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                productSuffixName_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                thumbNail_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                status_ = com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus.UNPURCHASED;
                bitField0_ = (bitField0_ & ~0x00000020);
                price_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000040);
                promotionPrice_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000080);
                resourceType_ = com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType.THEME;
                bitField0_ = (bitField0_ & ~0x00000100);
                return this;
            }

            public Builder clone() {
                // The snapshot from buildPartial shares string objects. They cannot be changed, so
                // the two builders stay independent.
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.getDescriptor();
            }

            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem getDefaultInstanceForType() {
                return com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.getDefaultInstance();
            }

            /**
             * Same as buildPartial, since isInitialized is always true.
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem build() {
                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Called only by the parse methods. It reports failures as
             * InvalidProtocolBufferException.
             */
            private com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem buildParsed()
                    throws com.google.protobuf.InvalidProtocolBufferException {
                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Copies each field and carries its presence bit over unchanged. For example, builder
             * bits 0x21 (masterId and status set) become 0x21 in the message, and all other fields
             * get their current values, marked absent.
             */
            public com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem buildPartial() {
                com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem result = new com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem(
                        this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.masterId_ = masterId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.packageName_ = packageName_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.productName_ = productName_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.productSuffixName_ = productSuffixName_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.thumbNail_ = thumbNail_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.status_ = status_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.price_ = price_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.promotionPrice_ = promotionPrice_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.resourceType_ = resourceType_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * An item of this exact type takes the typed merge. Other Message types merge through
             * reflection in the base class.
             */
            public Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem) {
                    return mergeFrom((com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(
                    com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem other) {
                // The default item has nothing set, so merging it is skipped.
                if (other == com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem
                        .getDefaultInstance())
                    return this;
                // For each field, a value set in the other item overwrites ours, and an unset one
                // leaves ours alone. With ours price 3.0 and theirs unset, the merge keeps 3.0.
                // With theirs 1.5, it becomes 1.5.
                if (other.hasMasterId()) {
                    setMasterId(other.getMasterId());
                }
                if (other.hasPackageName()) {
                    setPackageName(other.getPackageName());
                }
                if (other.hasProductName()) {
                    setProductName(other.getProductName());
                }
                if (other.hasProductSuffixName()) {
                    setProductSuffixName(other.getProductSuffixName());
                }
                if (other.hasThumbNail()) {
                    setThumbNail(other.getThumbNail());
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                if (other.hasPrice()) {
                    setPrice(other.getPrice());
                }
                if (other.hasPromotionPrice()) {
                    setPromotionPrice(other.getPromotionPrice());
                }
                if (other.hasResourceType()) {
                    setResourceType(other.getResourceType());
                }
                // Unknown fields from both items are combined, not replaced.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                // Always true, because the item has no required fields.
                return true;
            }

            /**
             * The same tag loop as the list message: a tag of 0 ends it, known tags set fields and
             * their bits, and other tags go to unknownFields. Tags are field number << 3 | wire
             * type.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
                        .newBuilder(this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        this.setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    // Only tags with no case label reach this. A known field with a different wire
                    // type is kept as unknown.
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1, varint. Read as int64, and if repeated the last value
                    // wins.
                    case 8: {
                        bitField0_ |= 0x00000001;
                        masterId_ = input.readInt64();
                        break;
                    }
                    // Tag 18 is field 2, length-delimited. The raw bytes are stored and decoded
                    // later.
                    case 18: {
                        bitField0_ |= 0x00000002;
                        packageName_ = input.readBytes();
                        break;
                    }
                    // Tag 26 is field 3, length-delimited, kept as raw bytes.
                    case 26: {
                        bitField0_ |= 0x00000004;
                        productName_ = input.readBytes();
                        break;
                    }
                    // Tag 34 is field 4, length-delimited, kept as raw bytes.
                    case 34: {
                        bitField0_ |= 0x00000008;
                        productSuffixName_ = input.readBytes();
                        break;
                    }
                    // Tag 42 is field 5, length-delimited, kept as raw bytes.
                    case 42: {
                        bitField0_ |= 0x00000010;
                        thumbNail_ = input.readBytes();
                        break;
                    }
                    // Tag 48 is field 6, varint enum. When valueOf finds no constant for the
                    // number, the raw number goes to unknownFields as field 6, the presence bit
                    // stays off and getStatus keeps its default. writeTo later writes the number
                    // back after the known fields.
                    case 48: {
                        int rawValue = input.readEnum();
                        com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus value = com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus
                                .valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(6, rawValue);
                        } else {
                            bitField0_ |= 0x00000020;
                            status_ = value;
                        }
                        break;
                    }
                    // Tag 57 is field 7, wire type 1, a fixed 64-bit double.
                    case 57: {
                        bitField0_ |= 0x00000040;
                        price_ = input.readDouble();
                        break;
                    }
                    // Tag 65 is field 8, wire type 1, a fixed 64-bit double.
                    case 65: {
                        bitField0_ |= 0x00000080;
                        promotionPrice_ = input.readDouble();
                        break;
                    }
                    // Tag 72 is field 9, varint enum. Unknown numbers are kept as field 9 in
                    // unknownFields and the bit is left clear, just like status.
                    case 72: {
                        int rawValue = input.readEnum();
                        com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType value = com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType
                                .valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(9, rawValue);
                        } else {
                            bitField0_ |= 0x00000100;
                            resourceType_ = value;
                        }
                        break;
                    }
                    }
                }
            }

            /**
             * Same layout as the message: 0x1 masterId through 0x100 resourceType. No translation
             * is needed.
             */
            private int bitField0_;
            // optional int64 masterId = 1;
            private long masterId_;

            /**
             * <code>optional int64 masterId = 1;</code>
             *
             * <pre>
             * 产品ID
             * </pre>
             */
            public boolean hasMasterId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>optional int64 masterId = 1;</code>
             *
             * <pre>
             * 产品ID
             * </pre>
             */
            public long getMasterId() {
                return masterId_;
            }

            /**
             * <code>optional int64 masterId = 1;</code>
             *
             * <pre>
             * 产品ID
             * </pre>
             */
            public Builder setMasterId(long value) {
                // Any long is accepted, and even 0 marks the id as present.
                bitField0_ |= 0x00000001;
                masterId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int64 masterId = 1;</code>
             *
             * <pre>
             * 产品ID
             * </pre>
             */
            public Builder clearMasterId() {
                // Clears bit 0x1 and zeroes the id, so a build leaves field 1 out.
                bitField0_ = (bitField0_ & ~0x00000001);
                masterId_ = 0L;
                onChanged();
                return this;
            }

            // optional string packageName = 2;
            private java.lang.Object packageName_ = "";

            /**
             * <code>optional string packageName = 2;</code>
             *
             * <pre>
             * 产品包名
             * </pre>
             */
            public boolean hasPackageName() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional string packageName = 2;</code>
             *
             * <pre>
             * 产品包名
             * </pre>
             */
            public java.lang.String getPackageName() {
                // Caches the decoded String whether or not the bytes were valid UTF-8. From then
                // on the builder holds that text.
                java.lang.Object ref = packageName_;
                if (!(ref instanceof java.lang.String)) {
                    java.lang.String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    packageName_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }

            /**
             * <code>optional string packageName = 2;</code>
             *
             * <pre>
             * 产品包名
             * </pre>
             */
            public Builder setPackageName(java.lang.String value) {
                // A null is rejected. Any other String marks field 2 as present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                packageName_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string packageName = 2;</code>
             *
             * <pre>
             * 产品包名
             * </pre>
             */
            public Builder clearPackageName() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Resets to the default item's value and clears bit 0x2.
                packageName_ = getDefaultInstance().getPackageName();
                onChanged();
                return this;
            }

            /**
             * <code>optional string packageName = 2;</code>
             *
             * <pre>
             * 产品包名
             * </pre>
             */
            void setPackageName(com.google.protobuf.ByteString value) {
                // Package-private. It stores the bytes with no UTF-8 or null check.
                bitField0_ |= 0x00000002;
                packageName_ = value;
                onChanged();
            }

            // optional string productName = 3;
            private java.lang.Object productName_ = "";

            /**
             * <code>optional string productName = 3;</code>
             *
             * <pre>
             * 产品名称
             * </pre>
             */
            public boolean hasProductName() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional string productName = 3;</code>
             *
             * <pre>
             * 产品名称
             * </pre>
             */
            public java.lang.String getProductName() {
                // Decodes raw bytes on first read and caches the String.
                java.lang.Object ref = productName_;
                if (!(ref instanceof java.lang.String)) {
                    java.lang.String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    productName_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }

            /**
             * <code>optional string productName = 3;</code>
             *
             * <pre>
             * 产品名称
             * </pre>
             */
            public Builder setProductName(java.lang.String value) {
                // Rejects null and marks field 3 as present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                productName_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string productName = 3;</code>
             *
             * <pre>
             * 产品名称
             * </pre>
             */
            public Builder clearProductName() {
                bitField0_ = (bitField0_ & ~0x00000004);
                // Resets to the default item's value and clears bit 0x4.
                productName_ = getDefaultInstance().getProductName();
                onChanged();
                return this;
            }

            /**
             * <code>optional string productName = 3;</code>
             *
             * <pre>
             * 产品名称
             * </pre>
             */
            void setProductName(com.google.protobuf.ByteString value) {
                // Stores raw bytes unchecked. They are decoded on first read.
                bitField0_ |= 0x00000004;
                productName_ = value;
                onChanged();
            }

            // optional string productSuffixName = 4;
            private java.lang.Object productSuffixName_ = "";

            /**
             * <code>optional string productSuffixName = 4;</code>
             *
             * <pre>
             * 产品后缀
             * </pre>
             */
            public boolean hasProductSuffixName() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional string productSuffixName = 4;</code>
             *
             * <pre>
             * 产品后缀
             * </pre>
             */
            public java.lang.String getProductSuffixName() {
                // Decodes raw bytes on first read and caches the result.
                java.lang.Object ref = productSuffixName_;
                if (!(ref instanceof java.lang.String)) {
                    java.lang.String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    productSuffixName_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }

            /**
             * <code>optional string productSuffixName = 4;</code>
             *
             * <pre>
             * 产品后缀
             * </pre>
             */
            public Builder setProductSuffixName(java.lang.String value) {
                // Rejects null and marks field 4 as present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                productSuffixName_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string productSuffixName = 4;</code>
             *
             * <pre>
             * 产品后缀
             * </pre>
             */
            public Builder clearProductSuffixName() {
                bitField0_ = (bitField0_ & ~0x00000008);
                // Resets to the default item's value and clears bit 0x8.
                productSuffixName_ = getDefaultInstance()
                        .getProductSuffixName();
                onChanged();
                return this;
            }

            /**
             * <code>optional string productSuffixName = 4;</code>
             *
             * <pre>
             * 产品后缀
             * </pre>
             */
            void setProductSuffixName(
                    com.google.protobuf.ByteString value) {
                // Stores raw bytes unchecked, and the presence bit is set.
                bitField0_ |= 0x00000008;
                productSuffixName_ = value;
                onChanged();
            }

            // optional string thumbNail = 5;
            private java.lang.Object thumbNail_ = "";

            /**
             * <code>optional string thumbNail = 5;</code>
             *
             * <pre>
             * 产品缩略图
             * </pre>
             */
            public boolean hasThumbNail() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional string thumbNail = 5;</code>
             *
             * <pre>
             * 产品缩略图
             * </pre>
             */
            public java.lang.String getThumbNail() {
                // Decodes raw bytes on first read and caches the String.
                java.lang.Object ref = thumbNail_;
                if (!(ref instanceof java.lang.String)) {
                    java.lang.String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    thumbNail_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }

            /**
             * <code>optional string thumbNail = 5;</code>
             *
             * <pre>
             * 产品缩略图
             * </pre>
             */
            public Builder setThumbNail(java.lang.String value) {
                // Rejects null and marks field 5 as present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                thumbNail_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string thumbNail = 5;</code>
             *
             * <pre>
             * 产品缩略图
             * </pre>
             */
            public Builder clearThumbNail() {
                bitField0_ = (bitField0_ & ~0x00000010);
                // Resets to the default item's value and clears bit 0x10.
                thumbNail_ = getDefaultInstance().getThumbNail();
                onChanged();
                return this;
            }

            /**
             * <code>optional string thumbNail = 5;</code>
             *
             * <pre>
             * 产品缩略图
             * </pre>
             */
            void setThumbNail(com.google.protobuf.ByteString value) {
                // Stores raw bytes unchecked. They are decoded on first read.
                bitField0_ |= 0x00000010;
                thumbNail_ = value;
                onChanged();
            }

            // optional
            // .com.nearme.themespace.protocol.ProductStatus
            // status = 6;
            private com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus status_ = com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus.UNPURCHASED;

            /**
             * <code>optional
             * .com.nearme.themespace.protocol.ProductStatus status = 6;</code>
             *
             * <pre>
             * 主题状态
             * </pre>
             */
            public boolean hasStatus() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>optional
             * .com.nearme.themespace.protocol.ProductStatus status = 6;</code>
             *
             * <pre>
             * 主题状态
             * </pre>
             */
            public com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus getStatus() {
                // Never null, because both the setter and the parser refuse null or unmatched
                // values.
                return status_;
            }

            /**
             * <code>optional
             * .com.nearme.themespace.protocol.ProductStatus status = 6;</code>
             *
             * <pre>
             * 主题状态
             * </pre>
             */
            public Builder setStatus(
                    com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus value) {
                // A null is rejected, so status_ always holds a constant that writeTo can turn
                // into a number.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                status_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional
             * .com.nearme.themespace.protocol.ProductStatus status = 6;</code>
             *
             * <pre>
             * 主题状态
             * </pre>
             */
            public Builder clearStatus() {
                bitField0_ = (bitField0_ & ~0x00000020);
                // Goes back to UNPURCHASED, the same default as initFields and clear.
                status_ = com.nearme.themespace.protocol.ProductStatusProtocol.ProductStatus.UNPURCHASED;
                onChanged();
                return this;
            }

            // optional double price = 7;
            private double price_;

            /**
             * <code>optional double price = 7;</code>
             *
             * <pre>
             * 产品原价格
             * </pre>
             */
            public boolean hasPrice() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>optional double price = 7;</code>
             *
             * <pre>
             * 产品原价格
             * </pre>
             */
            public double getPrice() {
                // Returns 0 when unset. Check hasPrice first.
                return price_;
            }

            /**
             * <code>optional double price = 7;</code>
             *
             * <pre>
             * 产品原价格
             * </pre>
             */
            public Builder setPrice(double value) {
                // Any double is stored as it is, NaN and negatives included. It is not compared
                // with promotionPrice.
                bitField0_ |= 0x00000040;
                price_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional double price = 7;</code>
             *
             * <pre>
             * 产品原价格
             * </pre>
             */
            public Builder clearPrice() {
                // Clears bit 0x40 and zeroes the value, so a build leaves field 7 out.
                bitField0_ = (bitField0_ & ~0x00000040);
                price_ = 0D;
                onChanged();
                return this;
            }

            // optional double promotionPrice = 8;
            private double promotionPrice_;

            /**
             * <code>optional double promotionPrice = 8;</code>
             *
             * <pre>
             * 产品促销价格
             * </pre>
             */
            public boolean hasPromotionPrice() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * <code>optional double promotionPrice = 8;</code>
             *
             * <pre>
             * 产品促销价格
             * </pre>
             */
            public double getPromotionPrice() {
                return promotionPrice_;
            }

            /**
             * <code>optional double promotionPrice = 8;</code>
             *
             * <pre>
             * 产品促销价格
             * </pre>
             */
            public Builder setPromotionPrice(double value) {
                // Any double is stored as it is, and field 8 is marked present.
                bitField0_ |= 0x00000080;
                promotionPrice_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional double promotionPrice = 8;</code>
             *
             * <pre>
             * 产品促销价格
             * </pre>
             */
            public Builder clearPromotionPrice() {
                // Clears bit 0x80 and zeroes the value, so a build leaves field 8 out.
                bitField0_ = (bitField0_ & ~0x00000080);
                promotionPrice_ = 0D;
                onChanged();
                return this;
            }

            // optional
            // .com.nearme.themespace.protocol.ResourceType resourceType =
            // 9;
            private com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType resourceType_ = com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType.THEME;

            /**
             * <code>optional
             * .com.nearme.themespace.protocol.ResourceType resourceType = 9;</code>
             *
             * <pre>
             * 资源类型
             * </pre>
             */
            public boolean hasResourceType() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * <code>optional
             * .com.nearme.themespace.protocol.ResourceType resourceType = 9;</code>
             *
             * <pre>
             * 资源类型
             * </pre>
             */
            public com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType getResourceType() {
                // Never null. It defaults to THEME.
                return resourceType_;
            }

            /**
             * <code>optional
             * .com.nearme.themespace.protocol.ResourceType resourceType = 9;</code>
             *
             * <pre>
             * 资源类型
             * </pre>
             */
            public Builder setResourceType(
                    com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType value) {
                // A null is rejected, so resourceType_ always has a wire number.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                resourceType_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional
             * .com.nearme.themespace.protocol.ResourceType resourceType = 9;</code>
             *
             * <pre>
             * 资源类型
             * </pre>
             */
            public Builder clearResourceType() {
                bitField0_ = (bitField0_ & ~0x00000100);
                // Goes back to THEME, the same default as initFields and clear.
                resourceType_ = com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType.THEME;
                onChanged();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:com.nearme.themespace.protocol.response.FavoriteProductItem)
        }

        static {
            // The noInit constructor runs first, then initFields. Its bitField0_ stays 0, so
            // nothing is marked present.
            defaultInstance = new FavoriteProductItem(true);
            defaultInstance.initFields();
        }

        // @@protoc_insertion_point(class_scope:com.nearme.themespace.protocol.response.FavoriteProductItem)
    }

    /**
     * The four statics are set by the assigner in the outer static block. The message classes read
     * them through their getDescriptor and internalGetFieldAccessorTable methods.
     */
    private static com.google.protobuf.Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_FavoriteProductListResponse_descriptor;
    private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_FavoriteProductListResponse_fieldAccessorTable;
    private static com.google.protobuf.Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_FavoriteProductItem_descriptor;
    private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_FavoriteProductItem_fieldAccessorTable;

    /**
     * The descriptor for the whole file. The outer static block has already assigned it by the
     * time any caller can reach this method.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

    static {
        // The serialized file description, split into string pieces that the library joins and
        // parses. It must stay consistent with the field numbers, the types and the accessor names
        // used by the classes above.
        java.lang.String[] descriptorData = {
                "\n\"FavoriteListResponseProtocol.proto\022\'c"
                        + "om.nearme.themespace.protocol.response\032"
                        + "\032ResourceTypeProtocol.proto\032\033ProductStat"
                        + "usProtocol.proto\"\216\002\n\033FavoriteProductList"
                        + "Response\022W\n\021promotionProducts\030\001 \003(\0132<.co"
                        + "m.nearme.themespace.protocol.response.Fa"
                        + "voriteProductItem\022S\n\rotherProducts\030\002 \003(\013"
                        + "2<.com.nearme.themespace.protocol.respon"
                        + "se.FavoriteProductItem\022\026\n\016promotionTotal"
                        + "\030\003 \001(\005\022\032\n\022otherFavoriteTotal\030\004 \001(\005\022\r\n\005fsUr",
                "l\030\005 \001(\t\"\251\002\n\023FavoriteProductItem\022\020\n\010master"
                        + "Id\030\001 \001(\003\022\023\n\013packageName\030\002 \001(\t\022\023\n\013product"
                        + "Name\030\003 \001(\t\022\031\n\021productSuffixName\030\004 \001(\t\022\021\n"
                        + "\tthumbNail\030\005 \001(\t\022=\n\006status\030\006 \001(\0162-.com.ne"
                        + "arme.themespace.protocol.ProductStat"
                        + "us\022\r\n\005price\030\007 \001(\001\022\026\n\016promotionPrice\030\010 \001("
                        + "\001\022B\n\014resourceType\030\t \001(\0162,.com.nearme."
                        + "themespace.protocol.ResourceTypeB\002H\001"
        };
        // Called back once the library has built the file descriptor. It stores the root and takes
        // the two message types by position, 0 for the list response and 1 for the item, so that
        // order must match the order in descriptorData.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public com.google.protobuf.ExtensionRegistry assignDescriptors(
                    com.google.protobuf.Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_com_nearme_themespace_protocol_response_FavoriteProductListResponse_descriptor = getDescriptor()
                        .getMessageTypes().get(0);
                // The name list follows the field order, and each name is the suffix of this
                // class's getX, hasX and setX methods. Renaming a method without updating its name
                // here breaks reflection-based access.
                internal_static_com_nearme_themespace_protocol_response_FavoriteProductListResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                        internal_static_com_nearme_themespace_protocol_response_FavoriteProductListResponse_descriptor,
                        new java.lang.String[]{"PromotionProducts",
                                "OtherProducts", "PromotionTotal",
                                "OtherFavoriteTotal", "FsUrl",}, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse.class,
                        com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductListResponse.Builder.class);
                internal_static_com_nearme_themespace_protocol_response_FavoriteProductItem_descriptor = getDescriptor()
                        .getMessageTypes().get(1);
                // Pairs the item descriptor with nine accessor name suffixes in field order, from
                // MasterId to ResourceType.
                internal_static_com_nearme_themespace_protocol_response_FavoriteProductItem_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                        internal_static_com_nearme_themespace_protocol_response_FavoriteProductItem_descriptor,
                        new java.lang.String[]{"MasterId", "PackageName",
                                "ProductName", "ProductSuffixName",
                                "ThumbNail", "Status", "Price",
                                "PromotionPrice", "ResourceType",}, com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.class,
                        com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem.Builder.class);
                // Returns null because there is no extension registry to hand back for this file.
                return null;
            }
        };
        // Builds the descriptor from descriptorData and the two dependency descriptors. Calling
        // their getDescriptor first initialises those classes, so the ProductStatus and
        // ResourceType enum types exist for the status and resourceType fields.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(
                        descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                                com.nearme.themespace.protocol.ResourceTypeProtocol
                                        .getDescriptor(),
                                com.nearme.themespace.protocol.ProductStatusProtocol
                                        .getDescriptor(),},
                        assigner);
    }
}
