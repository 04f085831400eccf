/*
 * Holds two Protocol Buffers message types and their builders for reading and writing a list of
 * download records. A DownloadProductListResponse holds a repeated list of DownloadProductItem
 * entries and an optional hasMore flag. Each item carries an id, three names, a status, two
 * prices, a resource type and a file size. Parsing fills a Builder through a tag loop, buildParsed
 * freezes it into an immutable message, and writeTo with getSerializedSize encodes the message
 * back. Every message reads its descriptor and field accessor table from static fields of the
 * outer class, and those fields are filled once by the static block at the end.
 */
package com.nearme.themespace.protocol.response;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.nearme.themespace.protocol.ProductStatusProtocol;
import com.nearme.themespace.protocol.ResourceTypeProtocol;

/**
 * Outer holder class with only static members and nested types; its private static descriptor
 * fields are shared by both message classes and their builders.
 */
public final class DownloadRecordResponseProtocol {
    /**
     * The private constructor blocks instantiation, so the class serves only as a namespace for
     * the nested types and the shared descriptors.
     */
    private DownloadRecordResponseProtocol() {
    }

    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
    }

    /**
     * Read-only view implemented by both DownloadProductItem and its Builder, so code that only
     * reads fields can accept a built message or a builder in progress. Each hasX reports whether
     * the field was explicitly set, and each getX returns the value, or the field default when
     * unset.
     */
    public interface DownloadProductItemOrBuilder extends com.google.protobuf.MessageOrBuilder {
        boolean hasMasterId();

        long getMasterId();

        boolean hasPackageName();

        String getPackageName();

        boolean hasProductName();

        String getProductName();

        boolean hasProductSuffixName();

        String getProductSuffixName();

        boolean hasStatus();

        ProductStatusProtocol.ProductStatus getStatus();

        boolean hasPrice();

        double getPrice();

        boolean hasPromotionPrice();

        double getPromotionPrice();

        boolean hasResourceType();

        ResourceTypeProtocol.ResourceType getResourceType();

        boolean hasFileSize();

        long getFileSize();
    }

    /**
     * Immutable message for one download record. Instances come from Builder.buildPartial or from
     * the static default instance. After construction only the name fields change, and then only
     * between their String and ByteString forms, never in content.
     */
    public static final class DownloadProductItem extends GeneratedMessage
            implements DownloadProductItemOrBuilder {

        /**
         * Shared empty instance, built with the no-init constructor. The static block at the
         * bottom of this class then fills its defaults, so its getters return empty strings,
         * zeros, UNPURCHASED and THEME.
         */
        private static final DownloadProductItem defaultInstance
                = new DownloadProductItem(true);

        /**
         * Called only by buildPartial. It takes the builder's unknown fields, and buildPartial
         * assigns every known field and bitField0_ right after this returns.
         */
        private DownloadProductItem(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Holds fields read from the wire whose tags this message does not know, and enum numbers
         * that have no matching constant. writeTo appends them after the known fields, so such
         * data survives a parse and re-encode round trip.
         */
        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Used only for the default instance. The boolean is ignored and initFields is not called
         * here; the class's static block runs it once the instance exists.
         */
        private DownloadProductItem(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        @Override
        public DownloadProductItem getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static DownloadProductItem getDefaultInstance() {
            return defaultInstance;
        }

        // ---------------------------------------------------- 成员变量 ----------------------------------------------------
        private int bitField0_;

        /**
         * Field numbers match the wire format. Each tag in the parse loop is fieldNumber * 8 +
         * wireType, so masterId (field 1, varint type 0) arrives as tag 8.
         */
        public static final int MASTERID_FIELD_NUMBER = 1;
        private long masterId_;

        public static final int PACKAGENAME_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString. Parsing stores raw bytes, and the getters below
         * convert lazily in whichever direction the caller needs.
         */
        private Object packageName_;

        public static final int PRODUCTNAME_FIELD_NUMBER = 3;
        private Object productName_;

        public static final int PRODUCTSUFFIXNAME_FIELD_NUMBER = 4;
        private Object productSuffixName_;

        public static final int STATUS_FIELD_NUMBER = 5;
        /**
         * Not null in a built message: buildPartial copies the builder's value, which starts at
         * UNPURCHASED and can only be set to a non-null constant.
         */
        private ProductStatusProtocol.ProductStatus status_;

        public static final int PRICE_FIELD_NUMBER = 6;
        private double price_;

        public static final int PROMOTIONPRICE_FIELD_NUMBER = 7;
        private double promotionPrice_;

        public static final int RESOURCETYPE_FIELD_NUMBER = 8;
        private ResourceTypeProtocol.ResourceType resourceType_;

        public static final int FILESIZE_FIELD_NUMBER = 9;
        private long fileSize_;

        // ---------------------------------------------------- 方法 ----------------------------------------------------
        // message DownloadProductItem
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reads the outer class's static descriptor. Touching it initializes the outer class,
            // whose static block assigns the field.
            return DownloadRecordResponseProtocol.internal_static_com_nearme_themespace_protocol_response_DownloadProductItem_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The accessor table lets reflective code, such as the base class's generic field
            // access, map field descriptors to this class's getters.
            return DownloadRecordResponseProtocol.internal_static_com_nearme_themespace_protocol_response_DownloadProductItem_fieldAccessorTable;
        }

        /**
         * Presence is kept in bitField0_, one bit per field in declaration order: masterId 0x1,
         * packageName 0x2, productName 0x4, productSuffixName 0x8, status 0x10, price 0x20,
         * promotionPrice 0x40, resourceType 0x80, fileSize 0x100. For example, 0x21 means only
         * masterId and price were set.
         */
        public boolean hasMasterId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns 0 when unset, so use hasMasterId to tell an explicit zero from absence.
         */
        public long getMasterId() {
            return this.masterId_;
        }

        public boolean hasPackageName() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Decodes the stored bytes as UTF-8 on first call. The String is cached only when the
         * bytes are valid UTF-8. Otherwise the raw bytes stay in the field, each call decodes them
         * again, and re-serialization writes the exact original bytes.
         */
        public String getPackageName() {
            Object ref = this.packageName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    this.packageName_ = s;
                }
                return s;
            }
        }

        /**
         * Converse of getPackageName: it encodes a cached String as UTF-8 and keeps the ByteString
         * for later writes. writeTo and getSerializedSize both call it, so after serialization the
         * field holds bytes, not a String.
         */
        private com.google.protobuf.ByteString getPackageNameBytes() {
            Object ref = this.packageName_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b
                        = com.google.protobuf.ByteString.copyFromUtf8(
                        (String) ref);
                this.packageName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public boolean hasProductName() {
            return ((this.bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Same lazy String/ByteString caching as getPackageName, applied to productName_; invalid
         * UTF-8 is decoded on each call and never cached.
         */
        public String getProductName() {
            Object ref = this.productName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    this.productName_ = s;
                }
                return s;
            }
        }

        /**
         * Used only while sizing and writing; it replaces a cached String with its UTF-8 bytes so
         * the encoding is done once.
         */
        private com.google.protobuf.ByteString getProductNameBytes() {
            Object ref = this.productName_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b
                        = com.google.protobuf.ByteString.copyFromUtf8(
                        (String) ref);
                this.productName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public boolean hasProductSuffixName() {
            return ((this.bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Same lazy decode-and-cache scheme as the other name getters, on productSuffixName_.
         */
        public String getProductSuffixName() {
            Object ref = this.productSuffixName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    this.productSuffixName_ = s;
                }
                return s;
            }
        }

        private com.google.protobuf.ByteString getProductSuffixNameBytes() {
            Object ref = this.productSuffixName_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b
                        = com.google.protobuf.ByteString.copyFromUtf8(
                        (String) ref);
                this.productSuffixName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public boolean hasStatus() {
            return ((this.bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Returns UNPURCHASED when unset, so an explicit UNPURCHASED and an absent status both
         * read the same here; hasStatus separates them.
         */
        public ProductStatusProtocol.ProductStatus getStatus() {
            return this.status_;
        }

        public boolean hasPrice() {
            return ((this.bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * Returns 0.0 when unset. Any double the builder stored is kept bit-for-bit, because
         * writeTo uses the fixed 8-byte encoding.
         */
        public double getPrice() {
            return this.price_;
        }

        public boolean hasPromotionPrice() {
            return ((this.bitField0_ & 0x00000040) == 0x00000040);
        }

        public double getPromotionPrice() {
            return this.promotionPrice_;
        }

        public boolean hasResourceType() {
            return ((this.bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * Returns THEME when unset; hasResourceType distinguishes an explicit THEME from absence.
         */
        public ResourceTypeProtocol.ResourceType getResourceType() {
            return this.resourceType_;
        }

        public boolean hasFileSize() {
            return ((this.bitField0_ & 0x00000100) == 0x00000100);
        }

        public long getFileSize() {
            return this.fileSize_;
        }

        /**
         * Runs only for the default instance. Built messages get every field copied from the
         * builder in buildPartial instead.
         */
        private void initFields() {
            this.masterId_ = 0L;
            this.packageName_ = "";
            this.productName_ = "";
            this.productSuffixName_ = "";
            this.status_ = ProductStatusProtocol.ProductStatus.UNPURCHASED;
            this.price_ = 0D;
            this.promotionPrice_ = 0D;
            this.resourceType_ = ResourceTypeProtocol.ResourceType.THEME;
            this.fileSize_ = 0L;
        }

        /**
         * Tri-state cache: -1 means not yet checked and 1 means initialized. This message has no
         * required-field checks, so the first call stores 1 and every call returns true.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Calls getSerializedSize first so the memoized size exists before any bytes are written.
         * Fields are then written in field-number order, and only when their presence bit is set,
         * so unset fields cost no bytes; unknown fields come last.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, this.masterId_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getPackageNameBytes());
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getProductNameBytes());
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getProductSuffixNameBytes());
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                // Enums go on the wire by their protocol number from getNumber, not by ordinal or
                // name, so reordering the enum constants does not change the encoding.
                output.writeEnum(5, this.status_.getNumber());
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeDouble(6, this.price_);
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeDouble(7, this.promotionPrice_);
            }
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeEnum(8, this.resourceType_.getNumber());
            }
            if (((this.bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt64(9, this.fileSize_);
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * -1 means not yet computed. Caching is valid because a built message's content never
         * changes; the String/ByteString swap keeps the same bytes.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums the encoded size of each present field plus unknown fields, then memoizes the
         * total. For example, price set gives 1 tag byte + 8 bytes = 9, and masterId = 300 gives 1
         * tag byte + 2 varint bytes = 3, for a total of 12 when nothing else is set. A negative
         * int64 takes 10 varint bytes.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                    size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, this.masterId_);
                }
                if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                    size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getPackageNameBytes());
                }
                if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                    size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, getProductNameBytes());
                }
                if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                    size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, getProductSuffixNameBytes());
                }
                if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                    size += com.google.protobuf.CodedOutputStream.computeEnumSize(5, this.status_.getNumber());
                }
                if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                    size += com.google.protobuf.CodedOutputStream.computeDoubleSize(6, this.price_);
                }
                if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                    size += com.google.protobuf.CodedOutputStream.computeDoubleSize(7, this.promotionPrice_);
                }
                if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                    size += com.google.protobuf.CodedOutputStream.computeEnumSize(8, this.resourceType_.getNumber());
                }
                if (((this.bitField0_ & 0x00000100) == 0x00000100)) {
                    size += com.google.protobuf.CodedOutputStream.computeInt64Size(9, this.fileSize_);
                }
                size += getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Fixed serialVersionUID for Java serialization. writeReplace below defers to the base
         * class, which substitutes its own serialized form for this object.
         */
        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each parseFrom overload creates a fresh builder, merges the whole input, then calls
         * buildParsed. Malformed bytes therefore throw, and no partially filled message is
         * returned.
         */
        public static DownloadProductItem parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * The registry variant passes the extension registry through to the merge; with no
         * extensions it behaves like the plain overload.
         */
        public static DownloadProductItem parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static DownloadProductItem parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static DownloadProductItem parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Reads the stream to its end, so the stream must hold exactly one message with no length
         * prefix; use parseDelimitedFrom for several messages in one stream.
         */
        public static DownloadProductItem parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static DownloadProductItem parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Reads one length-prefixed message. It returns null instead of throwing when
         * mergeDelimitedFrom reports the stream was already at its end, so a caller can loop until
         * null over a stream of several delimited messages.
         */
        public static DownloadProductItem parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static DownloadProductItem parseDelimitedFrom(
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
         * The CodedInputStream overload reads until tag 0 or an end-group tag, through the
         * builder's tag loop.
         */
        public static DownloadProductItem parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static DownloadProductItem parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * A new builder starts from the field defaults with every presence bit clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields present in the prototype, through the typed mergeFrom, so unset
         * fields stay unset in the new builder.
         */
        public static Builder newBuilder(DownloadProductItem prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Creates a builder tied to a parent builder, so onChanged notifications from edits reach
         * the enclosing builder; the base class uses this when the item is edited inside a
         * containing message's builder.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of the message. It keeps its own copy of every field and its own
         * bitField0_, with the same bit layout as the message, and buildPartial copies those into
         * a fresh message.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements DownloadProductItemOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                return DownloadRecordResponseProtocol.internal_static_com_nearme_themespace_protocol_response_DownloadProductItem_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return DownloadRecordResponseProtocol.internal_static_com_nearme_themespace_protocol_response_DownloadProductItem_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each field to the same default initFields uses and clears its presence bit,
             * so every hasX returns false afterward. super.clear() resets base-class state such as
             * unknown fields.
             */
            public Builder clear() {
                super.clear();
                this.masterId_ = 0L;
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.packageName_ = "";
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.productName_ = "";
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.productSuffixName_ = "";
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                this.status_ = ProductStatusProtocol.ProductStatus.UNPURCHASED;
                this.bitField0_ = (this.bitField0_ & ~0x00000010);
                this.price_ = 0D;
                this.bitField0_ = (this.bitField0_ & ~0x00000020);
                this.promotionPrice_ = 0D;
                this.bitField0_ = (this.bitField0_ & ~0x00000040);
                this.resourceType_ = ResourceTypeProtocol.ResourceType.THEME;
                this.bitField0_ = (this.bitField0_ & ~0x00000080);
                this.fileSize_ = 0L;
                this.bitField0_ = (this.bitField0_ & ~0x00000100);
                return this;
            }

            /**
             * Copies by taking an immutable snapshot with buildPartial and merging it into a new
             * builder. Later edits to either builder do not affect the other.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return DownloadProductItem.getDescriptor();
            }

            public DownloadProductItem getDefaultInstanceForType() {
                return DownloadProductItem.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException only if isInitialized fails, which cannot
             * happen for this message because its check is always true.
             */
            public DownloadProductItem build() {
                DownloadProductItem result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Same check as build, but the exception is converted to
             * InvalidProtocolBufferException, the type the parseFrom methods declare.
             */
            private DownloadProductItem buildParsed()
                    throws com.google.protobuf.InvalidProtocolBufferException {
                DownloadProductItem result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Copies every field value, but copies a presence bit only when it is set in the
             * builder, so unset fields carry their default with the bit clear. The builder keeps
             * its state, so it can build again. onBuilt marks the builder clean for any parent.
             */
            public DownloadProductItem buildPartial() {
                DownloadProductItem result = new DownloadProductItem(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.masterId_ = this.masterId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.packageName_ = this.packageName_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.productName_ = this.productName_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.productSuffixName_ = this.productSuffixName_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.status_ = this.status_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.price_ = this.price_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.promotionPrice_ = this.promotionPrice_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.resourceType_ = this.resourceType_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.fileSize_ = this.fileSize_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * Uses the typed merge when the argument is this message type, and otherwise falls
             * back to the base class's reflective merge over descriptors.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof DownloadProductItem) {
                    return mergeFrom((DownloadProductItem) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Only fields present in other overwrite this builder; fields unset in other leave
             * this builder's values untouched. Merging the default instance returns at once,
             * because all its fields are unset. Unknown fields are combined rather than replaced.
             */
            public Builder mergeFrom(DownloadProductItem other) {
                if (other == DownloadProductItem.getDefaultInstance()) {
                    return this;
                }
                if (other.hasMasterId()) {
                    setMasterId(other.getMasterId());
                }
                if (other.hasPackageName()) {
                    // Passes through getPackageName, so raw bytes from other are decoded to a
                    // String here before being stored.
                    setPackageName(other.getPackageName());
                }
                if (other.hasProductName()) {
                    setProductName(other.getProductName());
                }
                if (other.hasProductSuffixName()) {
                    setProductSuffixName(other.getProductSuffixName());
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
                if (other.hasFileSize()) {
                    setFileSize(other.getFileSize());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Reads tags until tag 0, which marks the end of input, or until parseUnknownField
             * returns false on an end-group tag. Each tag is fieldNumber * 8 + wireType. A
             * singular field seen twice keeps the last value. Unknown fields accumulate in a
             * separate builder seeded from the current set and are stored when the loop exits.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                com.google.protobuf.UnknownFieldSet.Builder unknownFields
                        = com.google.protobuf.UnknownFieldSet.newBuilder(
                        this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            this.onChanged();
                            return this;
                        // Tags with no matching case are kept in unknownFields, so fields this
                        // message does not know survive a round trip.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        // Tag 8 = field 1, wire type 0 (varint).
                        case 8: {
                            bitField0_ |= 0x00000001;
                            this.masterId_ = input.readInt64();
                            break;
                        }
                        // Tag 18 = field 2, wire type 2 (length-delimited). The raw bytes are
                        // stored and decoded to a String only when read.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            this.packageName_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            this.productName_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            this.productSuffixName_ = input.readBytes();
                            break;
                        }
                        // Tag 40 = field 5, varint. valueOf returns null for a number with no
                        // matching constant. Such a value is kept as an unknown varint under field
                        // 5 and the presence bit stays clear, so getStatus keeps its previous
                        // value.
                        case 40: {
                            int rawValue = input.readEnum();
                            ProductStatusProtocol.ProductStatus value = ProductStatusProtocol.ProductStatus.valueOf(
                                    rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(5, rawValue);
                            } else {
                                bitField0_ |= 0x00000010;
                                this.status_ = value;
                            }
                            break;
                        }
                        // Tag 49 = 6 * 8 + 1: wire type 1 is a fixed 64-bit value, read as a
                        // double.
                        case 49: {
                            bitField0_ |= 0x00000020;
                            this.price_ = input.readDouble();
                            break;
                        }
                        // Tag 57 = 7 * 8 + 1, the same fixed 64-bit double encoding as price.
                        case 57: {
                            this.bitField0_ |= 0x00000040;
                            this.promotionPrice_ = input.readDouble();
                            break;
                        }
                        // Tag 64 = field 8, varint, with the same unknown-number handling as
                        // status: unrecognized values go to unknownFields under field 8.
                        case 64: {
                            int rawValue = input.readEnum();
                            ResourceTypeProtocol.ResourceType value = ResourceTypeProtocol.ResourceType.valueOf(
                                    rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(8, rawValue);
                            } else {
                                bitField0_ |= 0x00000080;
                                this.resourceType_ = value;
                            }
                            break;
                        }
                        // Tag 72 = field 9, varint int64.
                        case 72: {
                            bitField0_ |= 0x00000100;
                            this.fileSize_ = input.readInt64();
                            break;
                        }
                    }
                }
            }

            private int bitField0_;

            private long masterId_;

            public boolean hasMasterId() {
                return ((this.bitField0_ & 0x00000001) == 0x00000001);
            }

            public long getMasterId() {
                return this.masterId_;
            }

            public Builder setMasterId(long value) {
                this.bitField0_ |= 0x00000001;
                this.masterId_ = value;
                onChanged();
                return this;
            }

            public Builder clearMasterId() {
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.masterId_ = 0L;
                onChanged();
                return this;
            }

            private Object packageName_ = "";

            public boolean hasPackageName() {
                return ((this.bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Unlike the message's getter, this caches the decoded String whether or not the bytes
             * were valid UTF-8, so later writes re-encode that String rather than the original
             * bytes.
             */
            public String getPackageName() {
                Object ref = this.packageName_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.packageName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null with NullPointerException, because string fields have no null state;
             * clearPackageName is the way to unset the field.
             */
            public Builder setPackageName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000002;
                this.packageName_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets to the default instance's value, an empty string after its initFields ran,
             * and clears the presence bit.
             */
            public Builder clearPackageName() {
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.packageName_ = DownloadProductItem.getDefaultInstance().getPackageName();
                onChanged();
                return this;
            }

            /**
             * Package-private raw-bytes setter. It stores the bytes undecoded and returns nothing,
             * so it cannot be chained like the public setters.
             */
            void setPackageName(com.google.protobuf.ByteString value) {
                this.bitField0_ |= 0x00000002;
                this.packageName_ = value;
                onChanged();
            }

            private Object productName_ = "";

            public boolean hasProductName() {
                return ((this.bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getProductName() {
                Object ref = this.productName_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.productName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Same null rule as setPackageName. The value is stored as a String, so no UTF-8
             * conversion happens until the message is written.
             */
            public Builder setProductName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000004;
                this.productName_ = value;
                onChanged();
                return this;
            }

            public Builder clearProductName() {
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.productName_ = DownloadProductItem.getDefaultInstance().getProductName();
                onChanged();
                return this;
            }

            void setProductName(com.google.protobuf.ByteString value) {
                this.bitField0_ |= 0x00000004;
                this.productName_ = value;
                onChanged();
            }

            private Object productSuffixName_ = "";

            public boolean hasProductSuffixName() {
                return ((this.bitField0_ & 0x00000008) == 0x00000008);
            }

            public String getProductSuffixName() {
                Object ref = this.productSuffixName_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.productSuffixName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setProductSuffixName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000008;
                this.productSuffixName_ = value;
                onChanged();
                return this;
            }

            public Builder clearProductSuffixName() {
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                this.productSuffixName_ = DownloadProductItem.getDefaultInstance().getProductSuffixName();
                onChanged();
                return this;
            }

            void setProductSuffixName(com.google.protobuf.ByteString value) {
                this.bitField0_ |= 0x00000008;
                this.productSuffixName_ = value;
                onChanged();
            }

            private ProductStatusProtocol.ProductStatus status_ = ProductStatusProtocol.ProductStatus.UNPURCHASED;

            public boolean hasStatus() {
                return ((this.bitField0_ & 0x00000010) == 0x00000010);
            }

            public ProductStatusProtocol.ProductStatus getStatus() {
                return this.status_;
            }

            /**
             * Enum setters also reject null; clearStatus restores UNPURCHASED and drops the
             * presence bit.
             */
            public Builder setStatus(ProductStatusProtocol.ProductStatus value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000010;
                this.status_ = value;
                onChanged();
                return this;
            }

            public Builder clearStatus() {
                this.bitField0_ = (this.bitField0_ & ~0x00000010);
                this.status_ = ProductStatusProtocol.ProductStatus.UNPURCHASED;
                onChanged();
                return this;
            }

            private double price_;

            public boolean hasPrice() {
                return ((this.bitField0_ & 0x00000020) == 0x00000020);
            }

            public double getPrice() {
                return this.price_;
            }

            /**
             * Setting 0.0 still sets the presence bit, so the field is written and hasPrice
             * returns true.
             */
            public Builder setPrice(double value) {
                this.bitField0_ |= 0x00000020;
                this.price_ = value;
                onChanged();
                return this;
            }

            public Builder clearPrice() {
                this.bitField0_ = (this.bitField0_ & ~0x00000020);
                this.price_ = 0D;
                onChanged();
                return this;
            }

            private double promotionPrice_;

            public boolean hasPromotionPrice() {
                return ((this.bitField0_ & 0x00000040) == 0x00000040);
            }

            public double getPromotionPrice() {
                return this.promotionPrice_;
            }

            public Builder setPromotionPrice(double value) {
                this.bitField0_ |= 0x00000040;
                this.promotionPrice_ = value;
                onChanged();
                return this;
            }

            public Builder clearPromotionPrice() {
                this.bitField0_ = (this.bitField0_ & ~0x00000040);
                this.promotionPrice_ = 0D;
                onChanged();
                return this;
            }

            private ResourceTypeProtocol.ResourceType resourceType_ = ResourceTypeProtocol.ResourceType.THEME;

            public boolean hasResourceType() {
                return ((this.bitField0_ & 0x00000080) == 0x00000080);
            }

            public ResourceTypeProtocol.ResourceType getResourceType() {
                return this.resourceType_;
            }

            /**
             * Rejects null; an explicit THEME differs from unset only through the presence bit.
             */
            public Builder setResourceType(ResourceTypeProtocol.ResourceType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000080;
                this.resourceType_ = value;
                onChanged();
                return this;
            }

            public Builder clearResourceType() {
                this.bitField0_ = (this.bitField0_ & ~0x00000080);
                this.resourceType_ = ResourceTypeProtocol.ResourceType.THEME;
                onChanged();
                return this;
            }

            private long fileSize_;

            public boolean hasFileSize() {
                return ((this.bitField0_ & 0x00000100) == 0x00000100);
            }

            public long getFileSize() {
                return this.fileSize_;
            }

            /**
             * Any long is accepted; negative sizes encode as 10-byte varints.
             */
            public Builder setFileSize(long value) {
                this.bitField0_ |= 0x00000100;
                this.fileSize_ = value;
                onChanged();
                return this;
            }

            public Builder clearFileSize() {
                this.bitField0_ = (this.bitField0_ & ~0x00000100);
                this.fileSize_ = 0L;
                onChanged();
                return this;
            }
            // @@protoc_insertion_point(builder_scope:com.nearme.themespace.protocol.response.DownloadProductItem)
        }

        static {
            // Gives the default instance its field defaults once this class loads, because its
            // constructor skipped initFields.
            defaultInstance.initFields();
        }
        // @@protoc_insertion_point(class_scope:com.nearme.themespace.protocol.response.DownloadProductItem)
    }

    /**
     * Read-only view shared by DownloadProductListResponse and its Builder, covering the repeated
     * item list and the hasMore flag.
     */
    public interface DownloadProductListResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
        java.util.List<DownloadProductItem>
        getDownloadProductsList();

        DownloadProductItem getDownloadProducts(int index);

        int getDownloadProductsCount();

        java.util.List<? extends DownloadProductItemOrBuilder>
        getDownloadProductsOrBuilderList();

        DownloadProductItemOrBuilder getDownloadProductsOrBuilder(int index);

        boolean hasHasMore();

        boolean getHasMore();
    }

    /**
     * Response message holding a repeated list of DownloadProductItem and an optional hasMore
     * flag. Once built, the list is not changed through this message; the builder hands over
     * either a list already unmodifiable or one it wraps as unmodifiable.
     */
    public static final class DownloadProductListResponse extends GeneratedMessage
            implements DownloadProductListResponseOrBuilder {

        private static final DownloadProductListResponse defaultInstance
                = new DownloadProductListResponse(true);

        private DownloadProductListResponse(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private DownloadProductListResponse(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        @Override
        public DownloadProductListResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static DownloadProductListResponse getDefaultInstance() {
            return defaultInstance;
        }

        // ---------------------------------------------------- 成员变量 ----------------------------------------------------
        private int bitField0_;

        public static final int DOWNLOADPRODUCTS_FIELD_NUMBER = 1;
        /**
         * Not null in a built message: the default instance gets an empty list and built instances
         * get the builder's list or the field builder's output.
         */
        private java.util.List<DownloadProductItem> downloadProducts_;

        public static final int HASMORE_FIELD_NUMBER = 2;
        /**
         * In the message, hasMore's presence uses bit 0x1. In the builder the same flag uses bit
         * 0x2, because builder bit 0x1 tracks whether the list is privately mutable; buildPartial
         * translates between them.
         */
        private boolean hasMore_;

        // ---------------------------------------------------- 方法 ----------------------------------------------------
        // message DownloadProductListResponse
        public static final Descriptors.Descriptor
        getDescriptor() {
            return DownloadRecordResponseProtocol.internal_static_com_nearme_themespace_protocol_response_DownloadProductListResponse_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return DownloadRecordResponseProtocol.internal_static_com_nearme_themespace_protocol_response_DownloadProductListResponse_fieldAccessorTable;
        }

        /**
         * Returns the stored list without copying; buildPartial is where the list gets its
         * unmodifiable wrapper.
         */
        public java.util.List<DownloadProductItem> getDownloadProductsList() {
            return this.downloadProducts_;
        }

        public java.util.List<? extends DownloadProductItemOrBuilder>
        getDownloadProductsOrBuilderList() {
            // The same list typed as the OrBuilder view, since every element is a built
            // DownloadProductItem.
            return this.downloadProducts_;
        }

        public int getDownloadProductsCount() {
            return this.downloadProducts_.size();
        }

        /**
         * List.get semantics: an index outside 0 to count - 1 throws IndexOutOfBoundsException.
         */
        public DownloadProductItem getDownloadProducts(int index) {
            return this.downloadProducts_.get(index);
        }

        public DownloadProductItemOrBuilder getDownloadProductsOrBuilder(
                int index) {
            return this.downloadProducts_.get(index);
        }

        public boolean hasHasMore() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }

        public boolean getHasMore() {
            return this.hasMore_;
        }

        /**
         * Runs only for the default instance: an empty immutable list and hasMore false with its
         * presence bit clear.
         */
        private void initFields() {
            this.downloadProducts_ = java.util.Collections.emptyList();
            this.hasMore_ = false;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * No required fields in this message or its items, so this stores 1 on first call and
         * returns true every time.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Each element is written as its own field-1, length-delimited entry, in list order; an
         * empty list writes nothing. getSerializedSize runs first, so every item's memoized size
         * is ready for its length prefix.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            for (int i = 0; i < this.downloadProducts_.size(); i++) {
                output.writeMessage(1, this.downloadProducts_.get(i));
            }
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBool(2, this.hasMore_);
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                // Each element costs a tag byte, a length varint and its body. For example, two
                // 12-byte items cost (1 + 1 + 12) * 2 = 28 bytes, and hasMore adds 1 tag byte + 1
                // value byte = 2, for a total of 30.
                for (int i = 0; i < this.downloadProducts_.size(); i++) {
                    size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, this.downloadProducts_.get(i));
                }
                if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                    size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, this.hasMore_);
                }
                size += getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Like the item's parse methods, each overload creates a fresh builder, merges everything,
         * and freezes with buildParsed.
         */
        public static DownloadProductListResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static DownloadProductListResponse parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static DownloadProductListResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static DownloadProductListResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static DownloadProductListResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static DownloadProductListResponse parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Returns null when the stream holds no further delimited message, so callers can loop
         * until null.
         */
        public static DownloadProductListResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static DownloadProductListResponse parseDelimitedFrom(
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

        public static DownloadProductListResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static DownloadProductListResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * A new builder starts in list mode with the shared empty list, and no bits set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(DownloadProductListResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Builder for the response. The element list is held in one of two modes: a plain list
         * with copy-on-write, or a RepeatedFieldBuilder once nested builders are needed. Every
         * list accessor branches on which mode is active.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements DownloadProductListResponseOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                return DownloadRecordResponseProtocol.internal_static_com_nearme_themespace_protocol_response_DownloadProductListResponse_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return DownloadRecordResponseProtocol.internal_static_com_nearme_themespace_protocol_response_DownloadProductListResponse_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the library flag alwaysUseFieldBuilders is on, the builder switches to
             * field-builder mode at once instead of lazily.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getDownloadProductsFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Clears according to the current mode. In list mode it returns to the shared empty
             * list and drops the mutability bit; in field-builder mode it empties the field
             * builder. hasMore and its bit are reset either way.
             */
            public Builder clear() {
                super.clear();
                if (downloadProductsBuilder_ == null) {
                    downloadProducts_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    downloadProductsBuilder_.clear();
                }
                hasMore_ = false;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Snapshots with buildPartial and merges into a new builder. The new builder adopts
             * the snapshot's list without copying, and copies it only on its first edit.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return DownloadProductListResponse.getDescriptor();
            }

            public DownloadProductListResponse getDefaultInstanceForType() {
                return DownloadProductListResponse.getDefaultInstance();
            }

            public DownloadProductListResponse build() {
                DownloadProductListResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Converts an initialization failure into InvalidProtocolBufferException for the parse
             * paths; with no required fields it does not throw.
             */
            private DownloadProductListResponse buildParsed()
                    throws com.google.protobuf.InvalidProtocolBufferException {
                DownloadProductListResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * In list mode it wraps the builder's list as unmodifiable and clears the mutability
             * bit, so message and builder can share that list; the next builder edit copies it
             * first. In field-builder mode it delegates to RepeatedFieldBuilder.build. Builder bit
             * 0x2 then becomes message bit 0x1, so builder bits 0x3 yield message bits 0x1.
             */
            public DownloadProductListResponse buildPartial() {
                DownloadProductListResponse result = new DownloadProductListResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (downloadProductsBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        downloadProducts_ = java.util.Collections.unmodifiableList(downloadProducts_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.downloadProducts_ = downloadProducts_;
                } else {
                    result.downloadProducts_ = downloadProductsBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.hasMore_ = hasMore_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof DownloadProductListResponse) {
                    return mergeFrom((DownloadProductListResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends other's items after this builder's items rather than replacing them. When
             * this builder's list is empty, it adopts other's already-built list directly and
             * clears the mutability bit, so the next edit copies it. A set hasMore in other
             * overwrites this builder's flag, and unknown fields are combined.
             */
            public Builder mergeFrom(DownloadProductListResponse other) {
                if (other == DownloadProductListResponse.getDefaultInstance()) {
                    return this;
                }
                if (downloadProductsBuilder_ == null) {
                    if (!other.downloadProducts_.isEmpty()) {
                        if (downloadProducts_.isEmpty()) {
                            downloadProducts_ = other.downloadProducts_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureDownloadProductsIsMutable();
                            downloadProducts_.addAll(other.downloadProducts_);
                        }
                        onChanged();
                    }
                } else {
                    // In field-builder mode with no elements, it drops the field builder and
                    // adopts other's list as in list mode. It recreates the field builder only
                    // when the library flag forces field builders; otherwise it appends through
                    // addAllMessages.
                    if (!other.downloadProducts_.isEmpty()) {
                        if (downloadProductsBuilder_.isEmpty()) {
                            downloadProductsBuilder_.dispose();
                            downloadProductsBuilder_ = null;
                            downloadProducts_ = other.downloadProducts_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            downloadProductsBuilder_
                                    = GeneratedMessage.alwaysUseFieldBuilders ?
                                    getDownloadProductsFieldBuilder() : null;
                        } else {
                            downloadProductsBuilder_.addAllMessages(other.downloadProducts_);
                        }
                    }
                }
                if (other.hasHasMore()) {
                    setHasMore(other.getHasMore());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Same tag loop as the item builder. Each occurrence of tag 10 (field 1,
             * length-delimited) is one list element, so repeated entries accumulate in wire order.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                com.google.protobuf.UnknownFieldSet.Builder unknownFields
                        = com.google.protobuf.UnknownFieldSet.newBuilder(
                        this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            this.onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            // Each element is parsed into its own sub-builder, then added with
                            // buildPartial; a sub-parse failure propagates out of readMessage.
                            DownloadProductItem.Builder subBuilder = DownloadProductItem.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addDownloadProducts(subBuilder.buildPartial());
                            break;
                        }
                        // Tag 16 = field 2, varint bool; it sets builder bit 0x2, not 0x1.
                        case 16: {
                            this.bitField0_ |= 0x00000002;
                            this.hasMore_ = input.readBool();
                            break;
                        }
                    }
                }
            }

            /**
             * Builder bits: 0x1 means downloadProducts_ is a private ArrayList this builder may
             * mutate, and 0x2 means hasMore was set.
             */
            private int bitField0_;

            /**
             * Starts as the shared immutable empty list; the first mutation replaces it with a
             * private ArrayList through ensureDownloadProductsIsMutable.
             */
            private java.util.List<DownloadProductItem> downloadProducts_
                    = java.util.Collections.emptyList();

            /**
             * Copy-on-write: the list is copied only when bit 0x1 is clear, that is while it is
             * shared with a built message, another message or the empty singleton. The bit is then
             * set so later edits mutate in place.
             */
            private void ensureDownloadProductsIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    downloadProducts_ = new java.util.ArrayList<DownloadProductItem>(downloadProducts_);
                    this.bitField0_ |= 0x00000001;
                }
            }

            /**
             * Null until getDownloadProductsFieldBuilder creates it. Once created it owns the
             * elements and downloadProducts_ is null, so each accessor must check this field
             * before touching the list.
             */
            private com.google.protobuf.RepeatedFieldBuilder<
                    DownloadProductItem, DownloadProductItem.Builder, DownloadProductItemOrBuilder> downloadProductsBuilder_;

            /**
             * In list mode, returns a read-only view of the current list; it reflects later edits
             * until the list is replaced by copy-on-write.
             */
            public java.util.List<DownloadProductItem> getDownloadProductsList() {
                if (downloadProductsBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(downloadProducts_);
                } else {
                    return downloadProductsBuilder_.getMessageList();
                }
            }

            public int getDownloadProductsCount() {
                if (downloadProductsBuilder_ == null) {
                    return downloadProducts_.size();
                } else {
                    return downloadProductsBuilder_.getCount();
                }
            }

            public DownloadProductItem getDownloadProducts(int index) {
                if (downloadProductsBuilder_ == null) {
                    return downloadProducts_.get(index);
                } else {
                    return downloadProductsBuilder_.getMessage(index);
                }
            }

            /**
             * In list mode a null value throws NullPointerException, and the list is made private
             * before replacing the element at index.
             */
            public Builder setDownloadProducts(
                    int index,
                    DownloadProductItem value) {
                if (downloadProductsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureDownloadProductsIsMutable();
                    downloadProducts_.set(index, value);
                    onChanged();
                } else {
                    downloadProductsBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setDownloadProducts(
                    int index,
                    DownloadProductItem.Builder builderForValue) {
                if (downloadProductsBuilder_ == null) {
                    ensureDownloadProductsIsMutable();
                    // Takes a snapshot with builderForValue.build(), so later changes to that
                    // builder do not reach the stored element.
                    downloadProducts_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    downloadProductsBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends at the end; in list mode a null value throws before any copy is made.
             */
            public Builder addDownloadProducts(DownloadProductItem value) {
                if (downloadProductsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureDownloadProductsIsMutable();
                    downloadProducts_.add(value);
                    onChanged();
                } else {
                    downloadProductsBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Inserts at index, shifting later elements right; an index above the current count
             * throws per List.add.
             */
            public Builder addDownloadProducts(
                    int index,
                    DownloadProductItem value) {
                if (downloadProductsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureDownloadProductsIsMutable();
                    downloadProducts_.add(index, value);
                    onChanged();
                } else {
                    downloadProductsBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addDownloadProducts(
                    DownloadProductItem.Builder builderForValue) {
                if (downloadProductsBuilder_ == null) {
                    ensureDownloadProductsIsMutable();
                    downloadProducts_.add(builderForValue.build());
                    onChanged();
                } else {
                    downloadProductsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addDownloadProducts(
                    int index,
                    DownloadProductItem.Builder builderForValue) {
                if (downloadProductsBuilder_ == null) {
                    ensureDownloadProductsIsMutable();
                    downloadProducts_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    downloadProductsBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends every element of values after copy-on-write, through the base class helper;
             * in field-builder mode it delegates to addAllMessages.
             */
            public Builder addAllDownloadProducts(
                    Iterable<? extends DownloadProductItem> values) {
                if (downloadProductsBuilder_ == null) {
                    ensureDownloadProductsIsMutable();
                    GeneratedMessage.Builder.addAll(values, downloadProducts_);
                    onChanged();
                } else {
                    downloadProductsBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * In list mode it drops the list back to the shared empty singleton and clears the
             * mutability bit, so no copy is made until the next add.
             */
            public Builder clearDownloadProducts() {
                if (downloadProductsBuilder_ == null) {
                    downloadProducts_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    downloadProductsBuilder_.clear();
                }
                return this;
            }

            /**
             * Removing makes the list private first, so a list shared with a built message is
             * never altered.
             */
            public Builder removeDownloadProducts(int index) {
                if (downloadProductsBuilder_ == null) {
                    ensureDownloadProductsIsMutable();
                    downloadProducts_.remove(index);
                    onChanged();
                } else {
                    downloadProductsBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Forces field-builder mode permanently for this builder; the returned nested builder
             * edits the element in place, and changes show up in the next build.
             */
            public DownloadProductItem.Builder getDownloadProductsBuilder(
                    int index) {
                return getDownloadProductsFieldBuilder().getBuilder(index);
            }

            public DownloadProductItemOrBuilder getDownloadProductsOrBuilder(
                    int index) {
                if (downloadProductsBuilder_ == null) {
                    return downloadProducts_.get(index);
                } else {
                    return downloadProductsBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * In field-builder mode the entries may be live nested builders rather than built
             * messages, which is why the element type is the OrBuilder view.
             */
            public java.util.List<? extends DownloadProductItemOrBuilder>
            getDownloadProductsOrBuilderList() {
                if (downloadProductsBuilder_ != null) {
                    return downloadProductsBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(downloadProducts_);
                }
            }

            /**
             * Appends a default item and returns its nested builder; the item's fields are then
             * filled through that builder.
             */
            public DownloadProductItem.Builder addDownloadProductsBuilder() {
                return getDownloadProductsFieldBuilder().addBuilder(
                        DownloadProductItem.getDefaultInstance());
            }

            public DownloadProductItem.Builder addDownloadProductsBuilder(
                    int index) {
                return getDownloadProductsFieldBuilder().addBuilder(
                        index, DownloadProductItem.getDefaultInstance());
            }

            public java.util.List<DownloadProductItem.Builder>
            getDownloadProductsBuilderList() {
                return getDownloadProductsFieldBuilder().getBuilderList();
            }

            /**
             * Creates the field builder lazily. It passes the current list, whether the list is
             * already private (so the field builder knows whether to copy before mutating), the
             * parent for change notifications, and isClean. Then it nulls downloadProducts_, so
             * list mode ends.
             */
            private com.google.protobuf.RepeatedFieldBuilder<
                    DownloadProductItem, DownloadProductItem.Builder, DownloadProductItemOrBuilder>
            getDownloadProductsFieldBuilder() {
                if (downloadProductsBuilder_ == null) {
                    downloadProductsBuilder_
                           = new com.google.protobuf.RepeatedFieldBuilder<
                            DownloadProductItem, DownloadProductItem.Builder, DownloadProductItemOrBuilder>(
                            downloadProducts_,
                            ((bitField0_ & 0x00000001) == 0x00000001),
                            getParentForChildren(),
                            isClean());
                    downloadProducts_ = null;
                }
                return downloadProductsBuilder_;
            }

            private boolean hasMore_;

            /**
             * Uses builder bit 0x2; bit 0x1 here means list mutability, not hasMore.
             */
            public boolean hasHasMore() {
                return ((this.bitField0_ & 0x00000002) == 0x00000002);
            }

            public boolean getHasMore() {
                return this.hasMore_;
            }

            /**
             * Setting false still marks the flag present, so buildPartial writes it and hasHasMore
             * on the message returns true.
             */
            public Builder setHasMore(boolean value) {
                this.bitField0_ |= 0x00000002;
                this.hasMore_ = value;
                onChanged();
                return this;
            }

            public Builder clearHasMore() {
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.hasMore_ = false;
                onChanged();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:com.nearme.themespace.protocol.response.DownloadProductListResponse)
        }

        static {
            // Fills the default instance's empty list and hasMore false once this class loads.
            defaultInstance.initFields();
        }
        // @@protoc_insertion_point(class_scope:com.nearme.themespace.protocol.response.DownloadProductListResponse)
    }

    // ---------------------------------------------------- 成员变量 ----------------------------------------------------
    private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_DownloadProductListResponse_descriptor;
    /**
     * These four fields are assigned once by the assigner in the static block below; the message
     * classes' getDescriptor and internalGetFieldAccessorTable return them.
     */
    private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_DownloadProductListResponse_fieldAccessorTable;

    private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_DownloadProductItem_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_DownloadProductItem_fieldAccessorTable;

    // ---------------------------------------------------- 方法 ----------------------------------------------------
    public static Descriptors.FileDescriptor getDescriptor() {
        // Returns the file-level descriptor that the static block built from descriptorData and
        // the two dependency descriptors.
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized form of the schema, split into string chunks. Its message order, field
        // numbers and types must stay consistent with the parse and write code above and with the
        // accessor names in the assigner.
        String[] descriptorData = {
                "\n$DownloadRecordResponseProtocol.proto\022'" +
                        "com.nearme.themespace.protocol.response" +
                        "\032\032ResourceTypeProtocol.proto\032\033ProductSta" +
                        "tusProtocol.proto\"\206\001\n\033DownloadProductLis" +
                        "tResponse\022V\n\020downloadProducts\030\001 \003(\0132<.co" +
                        "m.nearme.themespace.protocol.response.D" +
                        "ownloadProductItem\022\017\n\007hasMore\030\002 \001(\010\"\250\002\n" +
                        "\023DownloadProductItem\022\020\n\010masterId\030\001 \001(\003\022\023" +
                        "\n\013packageName\030\002 \001(\t\022\023\n\013productName\030\003 \001(\t" +
                        "\022\031\n\021productSuffixName\030\004 \001(\t\022=\n\006status\030\005 " +
                        "\001(\0162-.com.nearme.themespace.protocol.Pro" +
                        "ductStatus\022\r\n\005price\030\006 \001(\001\022\026\n\016promotionP" +
                        "rice\030\007 \001(\001\022B\n\014resourceType\030\010 \001(\0162,.com.n" +
                        "earme.themespace.protocol.ResourceType\022" +
                        "\020\n\010fileSize\030\t \001(\003B\002H\001"
        };
        // Callback run once the descriptor is built. It stores the root, then takes message types
        // by index: 0 is the list response and 1 is the item, following their order in the
        // serialized data.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        internal_static_com_nearme_themespace_protocol_response_DownloadProductListResponse_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // Binds the listed names, in field order, to this class's getters and
                        // setters by reflection; if a name and a method stop matching, that lookup
                        // fails.
                        internal_static_com_nearme_themespace_protocol_response_DownloadProductListResponse_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_nearme_themespace_protocol_response_DownloadProductListResponse_descriptor,
                                new String[]{"DownloadProducts", "HasMore",},
                                DownloadProductListResponse.class,
                                DownloadProductListResponse.Builder.class);
                        internal_static_com_nearme_themespace_protocol_response_DownloadProductItem_descriptor =
                                getDescriptor().getMessageTypes().get(1);
                        internal_static_com_nearme_themespace_protocol_response_DownloadProductItem_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_nearme_themespace_protocol_response_DownloadProductItem_descriptor,
                                new String[]{"MasterId", "PackageName", "ProductName", "ProductSuffixName", "Status", "Price", "PromotionPrice", "ResourceType", "FileSize",},
                                DownloadProductItem.class,
                                DownloadProductItem.Builder.class);
                        // Returning null means no extension registry is supplied for this file.
                        return null;
                    }
                };
        // The dependency descriptors are passed so that the enum types used by status and
        // resourceType resolve. Calling their getDescriptor initializes those classes before this
        // file's descriptor is built.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        ResourceTypeProtocol.getDescriptor(),
                        ProductStatusProtocol.getDescriptor(),
                }, assigner);
    }


}
