/*
 * Holds one protocol buffer message, ProductListResponse: totals, start and end counts, a list of
 * PublishProductItem entries, an optional AdListResponse, a list of SecondaryTagItem entries, and
 * many optional string and number fields. It also holds the Builder that assembles the message and
 * the descriptor wiring that the protobuf runtime uses for reflection. Bytes come in through the
 * static parseFrom family or PARSER, which run a fresh Builder's mergeFrom tag loop; buildPartial
 * then copies the builder's state into the immutable message. writeTo and getSerializedSize turn a
 * message back into bytes. Each singular field records its presence as a bit in a bitField0_ int,
 * and the message and the Builder lay those bits out differently.
 */
package com.nearme.themespace.protocol.response;

/**
 * Outer holder with a private constructor, so it is never instantiated. It only groups the message
 * type, the descriptor statics and the static initializer that fills them.
 */
public final class ProductListResponseProtocol {
  private ProductListResponseProtocol() {}
  /**
   * The body is empty, so calling this leaves the given registry unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view implemented by both the immutable ProductListResponse and its Builder, so code
   * that only reads fields can accept either one. For an absent optional field, getX returns the
   * default (0, 0L, an empty string or a default submessage); only hasX tells unset apart from
   * set-to-default.
   */
  public interface ProductListResponseOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional int32 total = 1;
    boolean hasTotal();
    int getTotal();
    
    // optional int32 start = 2;
    boolean hasStart();
    int getStart();
    
    // optional int32 end = 3;
    boolean hasEnd();
    int getEnd();
    
    // optional string fsUrl = 4;
    boolean hasFsUrl();
    /**
     * Exposed as String here, although both implementations keep string fields internally as
     * either a String or a raw UTF-8 ByteString and convert on demand.
     */
    String getFsUrl();
    
    // repeated .com.nearme.themespace.protocol.response.PublishProductItem Product = 5;
    java.util.List<com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem> 
        getProductList();
    /**
     * Valid indexes run from 0 to getProductCount() - 1. The message implementation delegates to
     * List.get, so an index out of range throws IndexOutOfBoundsException.
     */
    com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem getProduct(int index);
    int getProductCount();
    /**
     * On a Builder whose product field has switched to a RepeatedFieldBuilder, this list may hold
     * live element builders rather than built messages, so readers see edits still in progress.
     */
    java.util.List<? extends com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItemOrBuilder> 
        getProductOrBuilderList();
    com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItemOrBuilder getProductOrBuilder(
        int index);
    
    // optional int64 sysTime = 6;
    boolean hasSysTime();
    long getSysTime();
    
    // optional string desc = 7;
    boolean hasDesc();
    String getDesc();
    
    // optional string pic = 8;
    boolean hasPic();
    String getPic();
    
    // optional string name = 9;
    boolean hasName();
    String getName();
    
    // optional int32 resType = 10;
    boolean hasResType();
    int getResType();
    
    // optional int64 allFileSize = 11;
    boolean hasAllFileSize();
    long getAllFileSize();
    
    // optional string artistInfoName = 12;
    boolean hasArtistInfoName();
    String getArtistInfoName();
    
    // optional int32 hasFree = 13;
    boolean hasHasFree();
    int getHasFree();
    
    // optional string linkOneName = 14;
    boolean hasLinkOneName();
    String getLinkOneName();
    
    // optional string linkOneUrl = 15;
    boolean hasLinkOneUrl();
    String getLinkOneUrl();
    
    // optional string linkOneAppName = 16;
    boolean hasLinkOneAppName();
    String getLinkOneAppName();
    
    // optional string linkTwoName = 17;
    boolean hasLinkTwoName();
    String getLinkTwoName();
    
    // optional string linkTwoUrl = 18;
    boolean hasLinkTwoUrl();
    String getLinkTwoUrl();
    
    // optional string linkTwoAppName = 19;
    boolean hasLinkTwoAppName();
    String getLinkTwoAppName();
    
    // optional int64 dataVersion = 20;
    boolean hasDataVersion();
    long getDataVersion();
    
    // optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 21;
    boolean hasInlineBarList();
    /**
     * Returns the AdListResponse default instance rather than null when the field is absent. Call
     * hasInlineBarList to tell an unset field from an empty one.
     */
    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getInlineBarList();
    com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getInlineBarListOrBuilder();
    
    // repeated .com.nearme.themespace.protocol.response.SecondaryTagItem secondaryTagList = 22;
    java.util.List<com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem> 
        getSecondaryTagListList();
    /**
     * The field itself is named secondaryTagList, so the whole-list accessor reads
     * getSecondaryTagListList and the single-element accessor reads getSecondaryTagList(index).
     */
    com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem getSecondaryTagList(int index);
    int getSecondaryTagListCount();
    java.util.List<? extends com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItemOrBuilder> 
        getSecondaryTagListOrBuilderList();
    com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItemOrBuilder getSecondaryTagListOrBuilder(
        int index);
  }
  /**
   * Immutable message created only by Builder.buildPartial or by the static default-instance path.
   * Its bitField0_ holds one bit per singular field in declaration order, from 0x1 for total up to
   * 0x80000 for inlineBarList. The two repeated fields have no presence bit: an empty list is
   * simply not written.
   */
  public static final class ProductListResponse extends
      com.google.protobuf.GeneratedMessage
      implements ProductListResponseOrBuilder {
    // Use ProductListResponse.newBuilder() to construct.
    private ProductListResponse(Builder builder) {
      // The superclass takes the builder, but no field values are copied here. buildPartial
      // assigns every field and bitField0_ after this constructor returns.
      super(builder);
      // Takes over the tags that the Builder's parse loop did not match, so writeTo can emit them
      // again unchanged after the known fields.
      this.unknownFields = builder.getUnknownFields();
    }
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Called only by the static block to create the default instance. It bypasses the builder and
     * starts with the empty unknown-field set; initFields supplies the field values afterwards.
     */
    private ProductListResponse(boolean noInit) {
      this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }
    
    /**
     * Shared instance with every field at its default and bitField0_ at 0. The typed mergeFrom
     * compares against it by identity to skip no-op merges, and the Builder's clearX string
     * methods read their defaults from it.
     */
    private static final ProductListResponse defaultInstance;
    public static ProductListResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public ProductListResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Returns the message descriptor that the assigner callback stores during the outer class's
      // static initialization.
      return com.nearme.themespace.protocol.response.ProductListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ProductListResponse_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The accessor table links each descriptor field to the getX/setX/hasX methods named by the
      // string array in the assigner. Reflective field access through GeneratedMessage depends on
      // it.
      return com.nearme.themespace.protocol.response.ProductListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ProductListResponse_fieldAccessorTable;
    }
    
    /**
     * Presence bits for the 20 singular fields; buildPartial is the only place in the shown code
     * that assigns it.
     */
    private int bitField0_;
    // optional int32 total = 1;
    public static final int TOTAL_FIELD_NUMBER = 1;
    private int total_;
    public boolean hasTotal() {
      // Presence is tested on the bit, not on the value, so a total explicitly set to 0 still
      // reports true. For example, bitField0_ = 0x5 makes hasTotal true, hasStart false and hasEnd
      // true.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getTotal() {
      return total_;
    }
    
    // optional int32 start = 2;
    public static final int START_FIELD_NUMBER = 2;
    private int start_;
    public boolean hasStart() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getStart() {
      return start_;
    }
    
    // optional int32 end = 3;
    public static final int END_FIELD_NUMBER = 3;
    private int end_;
    public boolean hasEnd() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getEnd() {
      return end_;
    }
    
    // optional string fsUrl = 4;
    public static final int FSURL_FIELD_NUMBER = 4;
    /**
     * Holds either a String or a ByteString. Parsing stores the raw ByteString, getFsUrl may swap
     * in the decoded String, and getFsUrlBytes swaps back to bytes; each conversion is cached in
     * place.
     */
    private java.lang.Object fsUrl_;
    public boolean hasFsUrl() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getFsUrl() {
      java.lang.Object ref = fsUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String is cached only when the bytes are valid UTF-8. Otherwise the
        // ByteString stays, so writeTo re-emits exactly the bytes that were received, and every
        // later getFsUrl call decodes them again.
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          fsUrl_ = s;
        }
        return s;
      }
    }
    /**
     * Private helper for writeTo and getSerializedSize. It encodes a String value to UTF-8 once
     * and caches the ByteString, so the size pass and the write pass reuse the same bytes.
     */
    private com.google.protobuf.ByteString getFsUrlBytes() {
      java.lang.Object ref = fsUrl_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        fsUrl_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // repeated .com.nearme.themespace.protocol.response.PublishProductItem Product = 5;
    public static final int PRODUCT_FIELD_NUMBER = 5;
    /**
     * buildPartial assigns either an unmodifiable list or the result of the field builder's build,
     * and initFields assigns Collections.emptyList, so the getters below hand the list out
     * directly.
     */
    private java.util.List<com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem> product_;
    public java.util.List<com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem> getProductList() {
      return product_;
    }
    public java.util.List<? extends com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItemOrBuilder> 
        getProductOrBuilderList() {
      // Returns the same list object as getProductList, seen through the wider OrBuilder element
      // type, which works because PublishProductItem implements PublishProductItemOrBuilder.
      return product_;
    }
    public int getProductCount() {
      return product_.size();
    }
    public com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem getProduct(int index) {
      return product_.get(index);
    }
    public com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItemOrBuilder getProductOrBuilder(
        int index) {
      return product_.get(index);
    }
    
    // optional int64 sysTime = 6;
    public static final int SYSTIME_FIELD_NUMBER = 6;
    /**
     * Written as int64 with field number 6. In the message its presence bit is 0x10, while the
     * Builder uses 0x20 for the same field because the Builder spends 0x10 on the product list's
     * mutability flag.
     */
    private long sysTime_;
    public boolean hasSysTime() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public long getSysTime() {
      return sysTime_;
    }
    
    // optional string desc = 7;
    public static final int DESC_FIELD_NUMBER = 7;
    private java.lang.Object desc_;
    public boolean hasDesc() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * Example: for desc parsed from the two bytes 0x68 0x69, the first call decodes "hi", replaces
     * desc_ with that String and returns it; later calls take the instanceof String branch and do
     * no decoding.
     */
    public String getDesc() {
      java.lang.Object ref = desc_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          desc_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getDescBytes() {
      java.lang.Object ref = desc_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        desc_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string pic = 8;
    public static final int PIC_FIELD_NUMBER = 8;
    private java.lang.Object pic_;
    public boolean hasPic() {
      // Bit 0x40 is 2^6, the seventh presence bit, matching pic's position among the singular
      // fields once the repeated Product field is skipped.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public String getPic() {
      java.lang.Object ref = pic_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          pic_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getPicBytes() {
      java.lang.Object ref = pic_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        pic_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string name = 9;
    public static final int NAME_FIELD_NUMBER = 9;
    private java.lang.Object name_;
    public boolean hasName() {
      // Bit 0x80 (2^7) is the eighth singular field, name. The wire field number is 9, so the bit
      // index and the field number differ by one from here on.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public String getName() {
      java.lang.Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          name_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getNameBytes() {
      java.lang.Object ref = name_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int32 resType = 10;
    public static final int RESTYPE_FIELD_NUMBER = 10;
    private int resType_;
    public boolean hasResType() {
      // Bit 0x100 (2^8) marks resType. The value is a plain int32 that is 0 when absent.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public int getResType() {
      return resType_;
    }
    
    // optional int64 allFileSize = 11;
    public static final int ALLFILESIZE_FIELD_NUMBER = 11;
    /**
     * int64 value written with writeInt64 under field number 11; its presence bit is 0x200 in the
     * message.
     */
    private long allFileSize_;
    public boolean hasAllFileSize() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public long getAllFileSize() {
      return allFileSize_;
    }
    
    // optional string artistInfoName = 12;
    public static final int ARTISTINFONAME_FIELD_NUMBER = 12;
    private java.lang.Object artistInfoName_;
    public boolean hasArtistInfoName() {
      // Bit 0x400 (2^10) marks artistInfoName, the eleventh singular field.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public String getArtistInfoName() {
      java.lang.Object ref = artistInfoName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          artistInfoName_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getArtistInfoNameBytes() {
      java.lang.Object ref = artistInfoName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        artistInfoName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int32 hasFree = 13;
    public static final int HASFREE_FIELD_NUMBER = 13;
    /**
     * The field itself is named hasFree, which is why its presence test reads hasHasFree. It holds
     * an int32 value, not a boolean.
     */
    private int hasFree_;
    public boolean hasHasFree() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public int getHasFree() {
      return hasFree_;
    }
    
    // optional string linkOneName = 14;
    public static final int LINKONENAME_FIELD_NUMBER = 14;
    private java.lang.Object linkOneName_;
    public boolean hasLinkOneName() {
      // linkOneName through linkTwoAppName hold message bits 0x1000 to 0x20000 in order, one power
      // of two each, for fields 14 to 19.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public String getLinkOneName() {
      java.lang.Object ref = linkOneName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          linkOneName_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getLinkOneNameBytes() {
      java.lang.Object ref = linkOneName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        linkOneName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string linkOneUrl = 15;
    public static final int LINKONEURL_FIELD_NUMBER = 15;
    private java.lang.Object linkOneUrl_;
    public boolean hasLinkOneUrl() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * The String/ByteString swap here follows the same rule as the other string getters: a decoded
     * value replaces the bytes only when they are valid UTF-8.
     */
    public String getLinkOneUrl() {
      java.lang.Object ref = linkOneUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          linkOneUrl_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getLinkOneUrlBytes() {
      java.lang.Object ref = linkOneUrl_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        linkOneUrl_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string linkOneAppName = 16;
    public static final int LINKONEAPPNAME_FIELD_NUMBER = 16;
    private java.lang.Object linkOneAppName_;
    public boolean hasLinkOneAppName() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    public String getLinkOneAppName() {
      java.lang.Object ref = linkOneAppName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          linkOneAppName_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getLinkOneAppNameBytes() {
      java.lang.Object ref = linkOneAppName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        linkOneAppName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string linkTwoName = 17;
    public static final int LINKTWONAME_FIELD_NUMBER = 17;
    private java.lang.Object linkTwoName_;
    public boolean hasLinkTwoName() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    public String getLinkTwoName() {
      java.lang.Object ref = linkTwoName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          linkTwoName_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getLinkTwoNameBytes() {
      java.lang.Object ref = linkTwoName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        linkTwoName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string linkTwoUrl = 18;
    public static final int LINKTWOURL_FIELD_NUMBER = 18;
    private java.lang.Object linkTwoUrl_;
    public boolean hasLinkTwoUrl() {
      // Bit 0x10000 (2^16) marks linkTwoUrl, the seventeenth singular field.
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    public String getLinkTwoUrl() {
      java.lang.Object ref = linkTwoUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          linkTwoUrl_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getLinkTwoUrlBytes() {
      java.lang.Object ref = linkTwoUrl_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        linkTwoUrl_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string linkTwoAppName = 19;
    public static final int LINKTWOAPPNAME_FIELD_NUMBER = 19;
    private java.lang.Object linkTwoAppName_;
    public boolean hasLinkTwoAppName() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    public String getLinkTwoAppName() {
      java.lang.Object ref = linkTwoAppName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          linkTwoAppName_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getLinkTwoAppNameBytes() {
      java.lang.Object ref = linkTwoAppName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        linkTwoAppName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int64 dataVersion = 20;
    public static final int DATAVERSION_FIELD_NUMBER = 20;
    private long dataVersion_;
    public boolean hasDataVersion() {
      // Bit 0x40000 (2^18) marks dataVersion, an int64 written under field number 20.
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    public long getDataVersion() {
      return dataVersion_;
    }
    
    // optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 21;
    public static final int INLINEBARLIST_FIELD_NUMBER = 21;
    /**
     * Starts as the AdListResponse default instance rather than null, both in initFields and in
     * the Builder's initializer, so getInlineBarList can return it without a null check.
     */
    private com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse inlineBarList_;
    public boolean hasInlineBarList() {
      // Bit 0x80000 is the highest message bit; the Builder tracks the same field with 0x100000.
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getInlineBarList() {
      return inlineBarList_;
    }
    public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getInlineBarListOrBuilder() {
      // Returns the stored message itself; unlike the Builder, the message has no nested builder
      // to expose.
      return inlineBarList_;
    }
    
    // repeated .com.nearme.themespace.protocol.response.SecondaryTagItem secondaryTagList = 22;
    public static final int SECONDARYTAGLIST_FIELD_NUMBER = 22;
    /**
     * Same sharing rules as product_: buildPartial gives it an unmodifiable list or the field
     * builder's built list.
     */
    private java.util.List<com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem> secondaryTagList_;
    public java.util.List<com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem> getSecondaryTagListList() {
      return secondaryTagList_;
    }
    public java.util.List<? extends com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItemOrBuilder> 
        getSecondaryTagListOrBuilderList() {
      return secondaryTagList_;
    }
    public int getSecondaryTagListCount() {
      return secondaryTagList_.size();
    }
    public com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem getSecondaryTagList(int index) {
      return secondaryTagList_.get(index);
    }
    public com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItemOrBuilder getSecondaryTagListOrBuilder(
        int index) {
      return secondaryTagList_.get(index);
    }
    
    /**
     * Gives every field its default value. It is called only from the static block for the default
     * instance, because buildPartial assigns all fields of every other instance directly.
     */
    private void initFields() {
      total_ = 0;
      start_ = 0;
      end_ = 0;
      fsUrl_ = "";
      product_ = java.util.Collections.emptyList();
      sysTime_ = 0L;
      desc_ = "";
      pic_ = "";
      name_ = "";
      resType_ = 0;
      allFileSize_ = 0L;
      artistInfoName_ = "";
      hasFree_ = 0;
      linkOneName_ = "";
      linkOneUrl_ = "";
      linkOneAppName_ = "";
      linkTwoName_ = "";
      linkTwoUrl_ = "";
      linkTwoAppName_ = "";
      dataVersion_ = 0L;
      inlineBarList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
      secondaryTagList_ = java.util.Collections.emptyList();
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false. With no
     * required fields, the check only reaches the true branch, so after the first call it returns
     * the cached true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computing the size first fills the memoized sizes, including those of nested messages that
      // writeMessage prefixes with a length. It also converts String fields into cached
      // ByteStrings that the writes below reuse.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, total_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, start_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, end_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getFsUrlBytes());
      }
      // Repeated messages are written as one tag per element in list order. An empty list writes
      // nothing, which is how the field's absence is expressed on the wire.
      for (int i = 0; i < product_.size(); i++) {
        output.writeMessage(5, product_.get(i));
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt64(6, sysTime_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(7, getDescBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(8, getPicBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(9, getNameBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(10, resType_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt64(11, allFileSize_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(12, getArtistInfoNameBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeInt32(13, hasFree_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBytes(14, getLinkOneNameBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeBytes(15, getLinkOneUrlBytes());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeBytes(16, getLinkOneAppNameBytes());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeBytes(17, getLinkTwoNameBytes());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeBytes(18, getLinkTwoUrlBytes());
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeBytes(19, getLinkTwoAppNameBytes());
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        output.writeInt64(20, dataVersion_);
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        // The submessage is written only when its bit is set, so a default AdListResponse that was
        // never marked present takes up no bytes.
        output.writeMessage(21, inlineBarList_);
      }
      for (int i = 0; i < secondaryTagList_.size(); i++) {
        output.writeMessage(22, secondaryTagList_.get(i));
      }
      // Unknown fields captured at parse time go last, so a message that is parsed and written
      // again keeps the tags this code does not recognise.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed. The value can be cached because a built message's fields are
     * assigned only in buildPartial.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // computeInt32Size counts the tag plus the varint value. For total = 300 that is 1 tag byte
      // plus 2 value bytes, 3 in all. A negative int32 costs 10 value bytes because it is
      // sign-extended to 64 bits.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, total_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, start_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, end_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Length-delimited field: the tag, a varint length and the UTF-8 bytes. An fsUrl of "abc"
        // costs 1 + 1 + 3 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getFsUrlBytes());
      }
      // Each product costs its tag, its length varint and its own serialized size, which that
      // computation also memoizes inside the element.
      for (int i = 0; i < product_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, product_.get(i));
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(6, sysTime_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, getDescBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, getPicBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(9, getNameBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, resType_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(11, allFileSize_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(12, getArtistInfoNameBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(13, hasFree_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(14, getLinkOneNameBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(15, getLinkOneUrlBytes());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(16, getLinkOneAppNameBytes());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(17, getLinkTwoNameBytes());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(18, getLinkTwoUrlBytes());
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(19, getLinkTwoAppNameBytes());
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(20, dataVersion_);
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        // Field numbers above 15 need a two-byte tag. For inlineBarList (21), the tag is 21 << 3 |
        // 2 = 170, which takes two varint bytes, followed by the length prefix and the nested
        // message's size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(21, inlineBarList_);
      }
      for (int i = 0; i < secondaryTagList_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(22, secondaryTagList_.get(i));
      }
      // Unknown fields count toward the total, matching what writeTo appends at the end.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fixed serial version for Java serialization; writeReplace below decides what is actually
     * serialized.
     */
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      // Defers to the library's replacement object for Java serialization rather than writing this
      // class's fields directly.
      return super.writeReplace();
    }
    
    /**
     * All parseFrom overloads follow one pattern: a fresh Builder merges the input and buildParsed
     * returns the message. The initialization check in buildParsed cannot fail for this type,
     * because isInitialized always returns true, so only malformed input raises
     * InvalidProtocolBufferException.
     */
    public static com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry is passed on to the tag loop, where it reaches parseUnknownField and the nested
     * readMessage calls for the three submessage types.
     */
    public static com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads until the stream ends, so the stream must carry exactly one message. To read several
     * messages from one stream, use parseDelimitedFrom.
     */
    public static com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Expects a varint length prefix before the message bytes. Returns null instead of throwing
     * when mergeDelimitedFrom reports that nothing was read, which happens when the stream is
     * already at its end.
     */
    public static com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse parseDelimitedFrom(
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
     * Parses from a CodedInputStream the caller already holds, which lets the caller set its own
     * size or recursion limits before parsing.
     */
    public static com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Parsing entry point that skips the initialization check. On failure it attaches the fields
     * read before the error to the exception through setUnfinishedMessage, so a caller can inspect
     * the partial result.
     */
    public static final com.google.protobuf.Parser<ProductListResponse> PARSER =
        new com.google.protobuf.AbstractParser<ProductListResponse>() {
      public ProductListResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          // A plain IOException is rewrapped as InvalidProtocolBufferException carrying the same
          // message text, so callers of the Parser API handle a single exception type.
          throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage())
              .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ProductListResponse> getParserForType() {
      return PARSER;
    }

    /**
     * Each call returns an independent Builder that starts with all fields at their defaults and
     * all bits clear.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from defaults and merges the prototype in, so only fields present on the prototype
     * are carried over. Its repeated lists are shared with the prototype until the builder edits
     * them and makes its own copy.
     */
    public static Builder newBuilder(com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Used by the runtime when this message is edited as a nested field of another builder; the
     * parent is passed in so that changes here are reported up through onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable accumulator that the parser and callers fill before buildPartial turns it into a
     * message. Its bitField0_ uses 22 bits: the 20 presence bits, shifted up by one from sysTime
     * onward, plus 0x10 and 0x200000, which record that product_ and secondaryTagList_ are private
     * mutable copies. Once a getXFieldBuilder method runs, the plain field is set to null and the
     * accessors route through the field builder; mergeFrom may drop an empty field builder again.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponseOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.nearme.themespace.protocol.response.ProductListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ProductListResponse_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.nearme.themespace.protocol.response.ProductListResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ProductListResponse_fieldAccessorTable;
      }
      
      // Construct using com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.newBuilder()
      private Builder() {
        super();
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Creates all three field builders up front only when the library flag
       * alwaysUseFieldBuilders is set; otherwise they are created lazily on first builder access.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getProductFieldBuilder();
          getInlineBarListFieldBuilder();
          getSecondaryTagListFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field and clears every presence and mutability bit. A field builder already
       * in use is cleared in place rather than dropped, so the accessors keep routing through it.
       */
      public Builder clear() {
        super.clear();
        total_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        start_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        end_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        fsUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        if (productBuilder_ == null) {
          product_ = java.util.Collections.emptyList();
          // Clearing bit 0x10 marks product_ as the shared empty list again, so the next add
          // copies it into an ArrayList instead of writing into the immutable emptyList.
          bitField0_ = (bitField0_ & ~0x00000010);
        } else {
          productBuilder_.clear();
        }
        sysTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        desc_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        pic_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        name_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        resType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        allFileSize_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000400);
        artistInfoName_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        hasFree_ = 0;
        bitField0_ = (bitField0_ & ~0x00001000);
        linkOneName_ = "";
        bitField0_ = (bitField0_ & ~0x00002000);
        linkOneUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00004000);
        linkOneAppName_ = "";
        bitField0_ = (bitField0_ & ~0x00008000);
        linkTwoName_ = "";
        bitField0_ = (bitField0_ & ~0x00010000);
        linkTwoUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00020000);
        linkTwoAppName_ = "";
        bitField0_ = (bitField0_ & ~0x00040000);
        dataVersion_ = 0L;
        bitField0_ = (bitField0_ & ~0x00080000);
        if (inlineBarListBuilder_ == null) {
          inlineBarList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
        } else {
          inlineBarListBuilder_.clear();
        }
        // The inlineBarList presence bit is cleared after either branch, whether or not a field
        // builder exists.
        bitField0_ = (bitField0_ & ~0x00100000);
        if (secondaryTagListBuilder_ == null) {
          secondaryTagList_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00200000);
        } else {
          secondaryTagListBuilder_.clear();
        }
        return this;
      }
      
      /**
       * Copies through a partial build. Repeated lists end up shared between the two builders and
       * the intermediate message until one side edits them and makes its own copy.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDescriptor();
      }
      
      public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse getDefaultInstanceForType() {
        return com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when the result is not initialized. Because this type
       * has no required fields, it returns the same result as buildPartial.
       */
      public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse build() {
        com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Used by the parseFrom family. It reports the same initialization check as a parse error
       * (InvalidProtocolBufferException) rather than UninitializedMessageException.
       */
      private com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies each value and maps builder bits to message bits. Up to fsUrl the bits match (0x1
       * to 0x8); from sysTime on, each builder bit shifts right by one. For example, builder
       * sysTime 0x20 becomes message 0x10, and builder inlineBarList 0x100000 becomes 0x80000.
       * Values are copied even when their bit is clear, so absent fields carry the builder's
       * defaults.
       */
      public com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse buildPartial() {
        com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse result = new com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.total_ = total_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.start_ = start_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.end_ = end_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.fsUrl_ = fsUrl_;
        if (productBuilder_ == null) {
          if (((bitField0_ & 0x00000010) == 0x00000010)) {
            // Wrapping the list and clearing bit 0x10 lets the message and the builder share one
            // list. Any later edit through this builder sees the clear bit and copies first, so it
            // does not reach the built message.
            product_ = java.util.Collections.unmodifiableList(product_);
            bitField0_ = (bitField0_ & ~0x00000010);
          }
          result.product_ = product_;
        } else {
          // With a field builder in use, the list comes from its build, which produces built
          // element messages even for elements still held as live builders.
          result.product_ = productBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000010;
        }
        result.sysTime_ = sysTime_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000020;
        }
        result.desc_ = desc_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000040;
        }
        result.pic_ = pic_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000080;
        }
        result.name_ = name_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000100;
        }
        result.resType_ = resType_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000200;
        }
        result.allFileSize_ = allFileSize_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000400;
        }
        result.artistInfoName_ = artistInfoName_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00000800;
        }
        result.hasFree_ = hasFree_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.linkOneName_ = linkOneName_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.linkOneUrl_ = linkOneUrl_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.linkOneAppName_ = linkOneAppName_;
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.linkTwoName_ = linkTwoName_;
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00010000;
        }
        result.linkTwoUrl_ = linkTwoUrl_;
        if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
          to_bitField0_ |= 0x00020000;
        }
        result.linkTwoAppName_ = linkTwoAppName_;
        if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
          to_bitField0_ |= 0x00040000;
        }
        result.dataVersion_ = dataVersion_;
        if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
          to_bitField0_ |= 0x00080000;
        }
        // inlineBarList_ is null while a field builder owns the value, so the builder branch is
        // what produces the submessage in that case.
        if (inlineBarListBuilder_ == null) {
          result.inlineBarList_ = inlineBarList_;
        } else {
          result.inlineBarList_ = inlineBarListBuilder_.build();
        }
        if (secondaryTagListBuilder_ == null) {
          if (((bitField0_ & 0x00200000) == 0x00200000)) {
            secondaryTagList_ = java.util.Collections.unmodifiableList(secondaryTagList_);
            bitField0_ = (bitField0_ & ~0x00200000);
          }
          result.secondaryTagList_ = secondaryTagList_;
        } else {
          result.secondaryTagList_ = secondaryTagListBuilder_.build();
        }
        // Assigned last, once all the mapped bits have been collected in to_bitField0_.
        result.bitField0_ = to_bitField0_;
        // Tells the superclass that a message was built, so a later change through this builder
        // notifies a parent builder again.
        onBuilt();
        return result;
      }
      
      /**
       * Dispatches to the typed merge when other is a ProductListResponse. Any other Message goes
       * through the superclass's reflective field-by-field merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse) {
          return mergeFrom((com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Singular fields present on other overwrite this builder's values, inlineBarList is merged
       * recursively, and repeated fields are appended; for example, 2 products here plus 3 in
       * other gives 5, in order. The early return compares by identity, so a different but empty
       * message still runs every check and changes nothing.
       */
      public Builder mergeFrom(com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse other) {
        if (other == com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.getDefaultInstance()) return this;
        if (other.hasTotal()) {
          setTotal(other.getTotal());
        }
        if (other.hasStart()) {
          setStart(other.getStart());
        }
        if (other.hasEnd()) {
          setEnd(other.getEnd());
        }
        if (other.hasFsUrl()) {
          setFsUrl(other.getFsUrl());
        }
        if (productBuilder_ == null) {
          if (!other.product_.isEmpty()) {
            // When this builder's list is empty, it adopts other's list object directly with the
            // mutability bit cleared, which avoids a copy. Only a non-empty local list is copied
            // and appended to.
            if (product_.isEmpty()) {
              product_ = other.product_;
              bitField0_ = (bitField0_ & ~0x00000010);
            } else {
              ensureProductIsMutable();
              product_.addAll(other.product_);
            }
            onChanged();
          }
        } else {
          if (!other.product_.isEmpty()) {
            if (productBuilder_.isEmpty()) {
              // An empty field builder is disposed and replaced by the adopted list. It is
              // recreated only when the library flag forces field builders; otherwise the plain
              // list path takes over again.
              productBuilder_.dispose();
              productBuilder_ = null;
              product_ = other.product_;
              bitField0_ = (bitField0_ & ~0x00000010);
              productBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getProductFieldBuilder() : null;
            } else {
              productBuilder_.addAllMessages(other.product_);
            }
          }
        }
        if (other.hasSysTime()) {
          setSysTime(other.getSysTime());
        }
        if (other.hasDesc()) {
          setDesc(other.getDesc());
        }
        if (other.hasPic()) {
          setPic(other.getPic());
        }
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasResType()) {
          setResType(other.getResType());
        }
        if (other.hasAllFileSize()) {
          setAllFileSize(other.getAllFileSize());
        }
        if (other.hasArtistInfoName()) {
          setArtistInfoName(other.getArtistInfoName());
        }
        if (other.hasHasFree()) {
          setHasFree(other.getHasFree());
        }
        if (other.hasLinkOneName()) {
          setLinkOneName(other.getLinkOneName());
        }
        if (other.hasLinkOneUrl()) {
          setLinkOneUrl(other.getLinkOneUrl());
        }
        if (other.hasLinkOneAppName()) {
          setLinkOneAppName(other.getLinkOneAppName());
        }
        if (other.hasLinkTwoName()) {
          setLinkTwoName(other.getLinkTwoName());
        }
        if (other.hasLinkTwoUrl()) {
          setLinkTwoUrl(other.getLinkTwoUrl());
        }
        if (other.hasLinkTwoAppName()) {
          setLinkTwoAppName(other.getLinkTwoAppName());
        }
        if (other.hasDataVersion()) {
          setDataVersion(other.getDataVersion());
        }
        // A present inlineBarList is merged into the existing one rather than replacing it; see
        // mergeInlineBarList for how an absent or default current value is handled.
        if (other.hasInlineBarList()) {
          mergeInlineBarList(other.getInlineBarList());
        }
        if (secondaryTagListBuilder_ == null) {
          if (!other.secondaryTagList_.isEmpty()) {
            if (secondaryTagList_.isEmpty()) {
              secondaryTagList_ = other.secondaryTagList_;
              bitField0_ = (bitField0_ & ~0x00200000);
            } else {
              ensureSecondaryTagListIsMutable();
              secondaryTagList_.addAll(other.secondaryTagList_);
            }
            onChanged();
          }
        } else {
          if (!other.secondaryTagList_.isEmpty()) {
            if (secondaryTagListBuilder_.isEmpty()) {
              secondaryTagListBuilder_.dispose();
              secondaryTagListBuilder_ = null;
              secondaryTagList_ = other.secondaryTagList_;
              bitField0_ = (bitField0_ & ~0x00200000);
              secondaryTagListBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getSecondaryTagListFieldBuilder() : null;
            } else {
              secondaryTagListBuilder_.addAllMessages(other.secondaryTagList_);
            }
          }
        }
        // other's unknown fields are added to this builder's, so tags neither side recognised
        // survive the merge.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Always true because no field is required; build and buildParsed therefore never reject a
       * result for missing fields.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Tag loop. Each tag is the field number shifted left by 3, ORed with the wire type: 8 is
       * field 1 as a varint, 34 is field 4 length-delimited, 170 is field 21 length-delimited. Tag
       * 0 marks the end of input. Unmatched tags go to parseUnknownField. The default branch
       * appears before the numbered cases, but Java matches cases by value, so that order has no
       * effect.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the unknown fields already on the builder, so repeated merges accumulate
        // them rather than replace them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              // The collected unknown fields are installed on the builder only when the loop ends,
              // either here at tag 0 or when parseUnknownField returns false.
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              // parseUnknownField stores the field in unknownFields and returns true, or returns
              // false on an end-group tag, which ends this message.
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
              // A repeated occurrence of the same scalar tag overwrites the earlier value, so the
              // last one in the input wins.
              total_ = input.readInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              start_ = input.readInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              end_ = input.readInt32();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              // Strings are kept as the raw ByteString with no UTF-8 check; decoding waits until a
              // getter runs.
              fsUrl_ = input.readBytes();
              break;
            }
            case 42: {
              // Each occurrence of tag 42 (5 << 3 | 2) parses one PublishProductItem into a fresh
              // sub-builder and appends it, so elements keep their wire order.
              com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder subBuilder = com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addProduct(subBuilder.buildPartial());
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              sysTime_ = input.readInt64();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              desc_ = input.readBytes();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000080;
              pic_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              name_ = input.readBytes();
              break;
            }
            case 80: {
              bitField0_ |= 0x00000200;
              resType_ = input.readInt32();
              break;
            }
            case 88: {
              bitField0_ |= 0x00000400;
              allFileSize_ = input.readInt64();
              break;
            }
            case 98: {
              bitField0_ |= 0x00000800;
              artistInfoName_ = input.readBytes();
              break;
            }
            case 104: {
              bitField0_ |= 0x00001000;
              hasFree_ = input.readInt32();
              break;
            }
            case 114: {
              bitField0_ |= 0x00002000;
              linkOneName_ = input.readBytes();
              break;
            }
            case 122: {
              bitField0_ |= 0x00004000;
              linkOneUrl_ = input.readBytes();
              break;
            }
            case 130: {
              bitField0_ |= 0x00008000;
              linkOneAppName_ = input.readBytes();
              break;
            }
            case 138: {
              bitField0_ |= 0x00010000;
              linkTwoName_ = input.readBytes();
              break;
            }
            case 146: {
              bitField0_ |= 0x00020000;
              linkTwoUrl_ = input.readBytes();
              break;
            }
            case 154: {
              bitField0_ |= 0x00040000;
              linkTwoAppName_ = input.readBytes();
              break;
            }
            case 160: {
              bitField0_ |= 0x00080000;
              dataVersion_ = input.readInt64();
              break;
            }
            // Unlike the repeated fields, a second occurrence of tag 170 is merged into the
            // existing inlineBarList rather than replacing it, because the sub-builder is seeded
            // with the current value first.
            case 170: {
              com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder subBuilder = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.newBuilder();
              if (hasInlineBarList()) {
                subBuilder.mergeFrom(getInlineBarList());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setInlineBarList(subBuilder.buildPartial());
              break;
            }
            case 178: {
              // Tag 178 is 22 << 3 | 2. Each occurrence appends one SecondaryTagItem, the same way
              // tag 42 appends products.
              com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder subBuilder = com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addSecondaryTagList(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      /**
       * 22-bit layout: 0x1 to 0x8 for total to fsUrl, 0x10 for product_'s mutability, 0x20 to
       * 0x100000 for sysTime to inlineBarList, and 0x200000 for secondaryTagList_'s mutability.
       */
      private int bitField0_;
      
      // optional int32 total = 1;
      private int total_ ;
      public boolean hasTotal() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getTotal() {
        return total_;
      }
      /**
       * Sets the presence bit even for 0, so an explicit setTotal(0) is written to the wire while
       * an untouched total is not. onChanged notifies any parent builder.
       */
      public Builder setTotal(int value) {
        bitField0_ |= 0x00000001;
        total_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the bit and restores 0, so the field is omitted from the next build's output.
       */
      public Builder clearTotal() {
        bitField0_ = (bitField0_ & ~0x00000001);
        total_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 start = 2;
      private int start_ ;
      public boolean hasStart() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getStart() {
        return start_;
      }
      public Builder setStart(int value) {
        bitField0_ |= 0x00000002;
        start_ = value;
        onChanged();
        return this;
      }
      public Builder clearStart() {
        bitField0_ = (bitField0_ & ~0x00000002);
        start_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 end = 3;
      private int end_ ;
      public boolean hasEnd() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getEnd() {
        return end_;
      }
      public Builder setEnd(int value) {
        bitField0_ |= 0x00000004;
        end_ = value;
        onChanged();
        return this;
      }
      public Builder clearEnd() {
        bitField0_ = (bitField0_ & ~0x00000004);
        end_ = 0;
        onChanged();
        return this;
      }
      
      // optional string fsUrl = 4;
      private java.lang.Object fsUrl_ = "";
      public boolean hasFsUrl() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * Unlike the message getter, the Builder caches the decoded String without checking that the
       * bytes were valid UTF-8.
       */
      public String getFsUrl() {
        java.lang.Object ref = fsUrl_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          fsUrl_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null with NullPointerException before touching the bit, so a failed call leaves
       * the field unchanged.
       */
      public Builder setFsUrl(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        fsUrl_ = value;
        onChanged();
        return this;
      }
      public Builder clearFsUrl() {
        bitField0_ = (bitField0_ & ~0x00000008);
        // Restores the default instance's value, which initFields sets to the empty string.
        fsUrl_ = getDefaultInstance().getFsUrl();
        onChanged();
        return this;
      }
      /**
       * Package-private raw setter that stores bytes with no null or UTF-8 check and, unlike the
       * public setter, returns nothing.
       */
      void setFsUrl(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000008;
        fsUrl_ = value;
        onChanged();
      }
      
      // repeated .com.nearme.themespace.protocol.response.PublishProductItem Product = 5;
      private java.util.List<com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem> product_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write guard. While bit 0x10 is clear, the current list may be emptyList or a list
       * shared with a built message or another builder, so it is copied into a new ArrayList
       * first. Later calls find the bit set and mutate in place.
       */
      private void ensureProductIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          product_ = new java.util.ArrayList<com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem>(product_);
          bitField0_ |= 0x00000010;
         }
      }
      
      /**
       * Null until getProductFieldBuilder runs; while it is non-null, it owns the product elements
       * and product_ is null.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItemOrBuilder> productBuilder_;
      
      public java.util.List<com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem> getProductList() {
        if (productBuilder_ == null) {
          // Wrapped as unmodifiable so callers change the list only through the add, set and
          // remove methods, which keep the mutability bit and onChanged in step.
          return java.util.Collections.unmodifiableList(product_);
        } else {
          return productBuilder_.getMessageList();
        }
      }
      public int getProductCount() {
        if (productBuilder_ == null) {
          return product_.size();
        } else {
          return productBuilder_.getCount();
        }
      }
      public com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem getProduct(int index) {
        if (productBuilder_ == null) {
          return product_.get(index);
        } else {
          return productBuilder_.getMessage(index);
        }
      }
      /**
       * index must refer to an existing element (0 to count - 1); List.set does not grow the list.
       */
      public Builder setProduct(
          int index, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem value) {
        if (productBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureProductIsMutable();
          product_.set(index, value);
          onChanged();
        } else {
          productBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * The given builder is built immediately, so later edits to it do not affect this list;
       * build also applies the item's initialization check.
       */
      public Builder setProduct(
          int index, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder builderForValue) {
        if (productBuilder_ == null) {
          ensureProductIsMutable();
          product_.set(index, builderForValue.build());
          onChanged();
        } else {
          productBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * On the plain-list path, null is rejected before the list is copied or changed.
       */
      public Builder addProduct(com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem value) {
        if (productBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureProductIsMutable();
          product_.add(value);
          onChanged();
        } else {
          productBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Inserts before the element currently at index. An index equal to the count appends at the
       * end, as List.add allows.
       */
      public Builder addProduct(
          int index, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem value) {
        if (productBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureProductIsMutable();
          product_.add(index, value);
          onChanged();
        } else {
          productBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addProduct(
          com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder builderForValue) {
        if (productBuilder_ == null) {
          ensureProductIsMutable();
          product_.add(builderForValue.build());
          onChanged();
        } else {
          productBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addProduct(
          int index, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder builderForValue) {
        if (productBuilder_ == null) {
          ensureProductIsMutable();
          product_.add(index, builderForValue.build());
          onChanged();
        } else {
          productBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * super.addAll is the library helper that appends each value to the given list;
       * ensureProductIsMutable runs first because the helper writes straight into product_.
       */
      public Builder addAllProduct(
          java.lang.Iterable<? extends com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem> values) {
        if (productBuilder_ == null) {
          ensureProductIsMutable();
          super.addAll(values, product_);
          onChanged();
        } else {
          productBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Returns to the shared empty list with bit 0x10 cleared, rather than emptying the current
       * ArrayList, which may still be shared.
       */
      public Builder clearProduct() {
        if (productBuilder_ == null) {
          product_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000010);
          onChanged();
        } else {
          productBuilder_.clear();
        }
        return this;
      }
      /**
       * Removing shifts later elements down by one; an index outside 0 to count - 1 throws from
       * List.remove.
       */
      public Builder removeProduct(int index) {
        if (productBuilder_ == null) {
          ensureProductIsMutable();
          product_.remove(index);
          onChanged();
        } else {
          productBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Switches the field to field-builder form if needed and returns the element's live builder.
       * Edits to it appear in the next build without calling setProduct.
       */
      public com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder getProductBuilder(
          int index) {
        return getProductFieldBuilder().getBuilder(index);
      }
      public com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItemOrBuilder getProductOrBuilder(
          int index) {
        if (productBuilder_ == null) {
          return product_.get(index);  } else {
          return productBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItemOrBuilder> 
           getProductOrBuilderList() {
        if (productBuilder_ != null) {
          return productBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(product_);
        }
      }
      /**
       * Appends a default PublishProductItem and returns its builder for in-place editing, which
       * also forces the field-builder form.
       */
      public com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder addProductBuilder() {
        return getProductFieldBuilder().addBuilder(
            com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.getDefaultInstance());
      }
      public com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder addProductBuilder(
          int index) {
        return getProductFieldBuilder().addBuilder(
            index, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.getDefaultInstance());
      }
      public java.util.List<com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder> 
           getProductBuilderList() {
        return getProductFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItemOrBuilder> 
          getProductFieldBuilder() {
        // Creates the RepeatedFieldBuilder lazily, passing the current list and whether that list
        // is already a private mutable copy (bit 0x10), so the field builder knows if it must copy
        // before editing. product_ is then set to null and productBuilder_ becomes the only
        // holder, which is why every product accessor checks productBuilder_ first.
        if (productBuilder_ == null) {
          productBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem.Builder, com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItemOrBuilder>(
                  product_,
                  ((bitField0_ & 0x00000010) == 0x00000010),
                  getParentForChildren(),
                  isClean());
          product_ = null;
        }
        return productBuilder_;
      }
      
      // optional int64 sysTime = 6;
      private long sysTime_ ;
      public boolean hasSysTime() {
        // Builder bit 0x20 for sysTime corresponds to message bit 0x10; buildPartial does the
        // shift.
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public long getSysTime() {
        return sysTime_;
      }
      /**
       * Sets bit 0x20 and the value; a later buildPartial copies both into the message as bit
       * 0x10.
       */
      public Builder setSysTime(long value) {
        bitField0_ |= 0x00000020;
        sysTime_ = value;
        onChanged();
        return this;
      }
      public Builder clearSysTime() {
        bitField0_ = (bitField0_ & ~0x00000020);
        sysTime_ = 0L;
        onChanged();
        return this;
      }
      
      // optional string desc = 7;
      private java.lang.Object desc_ = "";
      public boolean hasDesc() {
        // Builder bit 0x40 for desc becomes message bit 0x20.
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public String getDesc() {
        java.lang.Object ref = desc_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          desc_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setDesc(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        desc_ = value;
        onChanged();
        return this;
      }
      public Builder clearDesc() {
        bitField0_ = (bitField0_ & ~0x00000040);
        desc_ = getDefaultInstance().getDesc();
        onChanged();
        return this;
      }
      void setDesc(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000040;
        desc_ = value;
        onChanged();
      }
      
      // optional string pic = 8;
      private java.lang.Object pic_ = "";
      public boolean hasPic() {
        // Builder bit 0x80 for pic becomes message bit 0x40.
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public String getPic() {
        java.lang.Object ref = pic_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          pic_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setPic(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        pic_ = value;
        onChanged();
        return this;
      }
      public Builder clearPic() {
        bitField0_ = (bitField0_ & ~0x00000080);
        pic_ = getDefaultInstance().getPic();
        onChanged();
        return this;
      }
      void setPic(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000080;
        pic_ = value;
        onChanged();
      }
      
      // optional string name = 9;
      private java.lang.Object name_ = "";
      public boolean hasName() {
        // Builder bit 0x100 for name becomes message bit 0x80.
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public String getName() {
        java.lang.Object ref = name_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          name_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        name_ = value;
        onChanged();
        return this;
      }
      public Builder clearName() {
        bitField0_ = (bitField0_ & ~0x00000100);
        name_ = getDefaultInstance().getName();
        onChanged();
        return this;
      }
      void setName(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000100;
        name_ = value;
        onChanged();
      }
      
      // optional int32 resType = 10;
      private int resType_ ;
      public boolean hasResType() {
        // Builder bit 0x200 for resType becomes message bit 0x100.
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public int getResType() {
        return resType_;
      }
      public Builder setResType(int value) {
        bitField0_ |= 0x00000200;
        resType_ = value;
        onChanged();
        return this;
      }
      public Builder clearResType() {
        bitField0_ = (bitField0_ & ~0x00000200);
        resType_ = 0;
        onChanged();
        return this;
      }
      
      // optional int64 allFileSize = 11;
      private long allFileSize_ ;
      public boolean hasAllFileSize() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public long getAllFileSize() {
        return allFileSize_;
      }
      /**
       * No range check: any long, including negatives, is stored and written as an int64 varint,
       * and a negative value costs 10 bytes on the wire.
       */
      public Builder setAllFileSize(long value) {
        bitField0_ |= 0x00000400;
        allFileSize_ = value;
        onChanged();
        return this;
      }
      public Builder clearAllFileSize() {
        bitField0_ = (bitField0_ & ~0x00000400);
        allFileSize_ = 0L;
        onChanged();
        return this;
      }
      
      // optional string artistInfoName = 12;
      private java.lang.Object artistInfoName_ = "";
      public boolean hasArtistInfoName() {
        // Builder bit 0x800 for artistInfoName becomes message bit 0x400.
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      public String getArtistInfoName() {
        java.lang.Object ref = artistInfoName_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          artistInfoName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setArtistInfoName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        artistInfoName_ = value;
        onChanged();
        return this;
      }
      public Builder clearArtistInfoName() {
        bitField0_ = (bitField0_ & ~0x00000800);
        artistInfoName_ = getDefaultInstance().getArtistInfoName();
        onChanged();
        return this;
      }
      void setArtistInfoName(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000800;
        artistInfoName_ = value;
        onChanged();
      }
      
      // optional int32 hasFree = 13;
      private int hasFree_ ;
      public boolean hasHasFree() {
        // Builder bit 0x1000 for hasFree becomes message bit 0x800.
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      public int getHasFree() {
        return hasFree_;
      }
      public Builder setHasFree(int value) {
        bitField0_ |= 0x00001000;
        hasFree_ = value;
        onChanged();
        return this;
      }
      public Builder clearHasFree() {
        bitField0_ = (bitField0_ & ~0x00001000);
        hasFree_ = 0;
        onChanged();
        return this;
      }
      
      // optional string linkOneName = 14;
      private java.lang.Object linkOneName_ = "";
      public boolean hasLinkOneName() {
        // Builder bits 0x2000 to 0x40000 cover linkOneName to linkTwoAppName, each one place above
        // its message bit.
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      public String getLinkOneName() {
        java.lang.Object ref = linkOneName_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          linkOneName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setLinkOneName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        linkOneName_ = value;
        onChanged();
        return this;
      }
      public Builder clearLinkOneName() {
        bitField0_ = (bitField0_ & ~0x00002000);
        linkOneName_ = getDefaultInstance().getLinkOneName();
        onChanged();
        return this;
      }
      void setLinkOneName(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00002000;
        linkOneName_ = value;
        onChanged();
      }
      
      // optional string linkOneUrl = 15;
      private java.lang.Object linkOneUrl_ = "";
      public boolean hasLinkOneUrl() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      public String getLinkOneUrl() {
        java.lang.Object ref = linkOneUrl_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          linkOneUrl_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setLinkOneUrl(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
        linkOneUrl_ = value;
        onChanged();
        return this;
      }
      public Builder clearLinkOneUrl() {
        bitField0_ = (bitField0_ & ~0x00004000);
        linkOneUrl_ = getDefaultInstance().getLinkOneUrl();
        onChanged();
        return this;
      }
      void setLinkOneUrl(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00004000;
        linkOneUrl_ = value;
        onChanged();
      }
      
      // optional string linkOneAppName = 16;
      private java.lang.Object linkOneAppName_ = "";
      public boolean hasLinkOneAppName() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      public String getLinkOneAppName() {
        java.lang.Object ref = linkOneAppName_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          linkOneAppName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setLinkOneAppName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        linkOneAppName_ = value;
        onChanged();
        return this;
      }
      public Builder clearLinkOneAppName() {
        bitField0_ = (bitField0_ & ~0x00008000);
        linkOneAppName_ = getDefaultInstance().getLinkOneAppName();
        onChanged();
        return this;
      }
      void setLinkOneAppName(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00008000;
        linkOneAppName_ = value;
        onChanged();
      }
      
      // optional string linkTwoName = 17;
      private java.lang.Object linkTwoName_ = "";
      public boolean hasLinkTwoName() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
      }
      public String getLinkTwoName() {
        java.lang.Object ref = linkTwoName_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          linkTwoName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Setting an empty string still sets the presence bit, so "" is written as an empty
       * length-delimited field rather than omitted.
       */
      public Builder setLinkTwoName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00010000;
        linkTwoName_ = value;
        onChanged();
        return this;
      }
      public Builder clearLinkTwoName() {
        bitField0_ = (bitField0_ & ~0x00010000);
        linkTwoName_ = getDefaultInstance().getLinkTwoName();
        onChanged();
        return this;
      }
      void setLinkTwoName(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00010000;
        linkTwoName_ = value;
        onChanged();
      }
      
      // optional string linkTwoUrl = 18;
      private java.lang.Object linkTwoUrl_ = "";
      public boolean hasLinkTwoUrl() {
        return ((bitField0_ & 0x00020000) == 0x00020000);
      }
      public String getLinkTwoUrl() {
        java.lang.Object ref = linkTwoUrl_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          linkTwoUrl_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setLinkTwoUrl(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00020000;
        linkTwoUrl_ = value;
        onChanged();
        return this;
      }
      public Builder clearLinkTwoUrl() {
        bitField0_ = (bitField0_ & ~0x00020000);
        linkTwoUrl_ = getDefaultInstance().getLinkTwoUrl();
        onChanged();
        return this;
      }
      void setLinkTwoUrl(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00020000;
        linkTwoUrl_ = value;
        onChanged();
      }
      
      // optional string linkTwoAppName = 19;
      private java.lang.Object linkTwoAppName_ = "";
      public boolean hasLinkTwoAppName() {
        return ((bitField0_ & 0x00040000) == 0x00040000);
      }
      public String getLinkTwoAppName() {
        java.lang.Object ref = linkTwoAppName_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          linkTwoAppName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setLinkTwoAppName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00040000;
        linkTwoAppName_ = value;
        onChanged();
        return this;
      }
      public Builder clearLinkTwoAppName() {
        bitField0_ = (bitField0_ & ~0x00040000);
        linkTwoAppName_ = getDefaultInstance().getLinkTwoAppName();
        onChanged();
        return this;
      }
      void setLinkTwoAppName(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00040000;
        linkTwoAppName_ = value;
        onChanged();
      }
      
      // optional int64 dataVersion = 20;
      private long dataVersion_ ;
      public boolean hasDataVersion() {
        // Builder bit 0x80000 for dataVersion becomes message bit 0x40000.
        return ((bitField0_ & 0x00080000) == 0x00080000);
      }
      public long getDataVersion() {
        return dataVersion_;
      }
      public Builder setDataVersion(long value) {
        bitField0_ |= 0x00080000;
        dataVersion_ = value;
        onChanged();
        return this;
      }
      public Builder clearDataVersion() {
        bitField0_ = (bitField0_ & ~0x00080000);
        dataVersion_ = 0L;
        onChanged();
        return this;
      }
      
      // optional .com.nearme.themespace.protocol.response.AdListResponse inlineBarList = 21;
      private com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse inlineBarList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
      /**
       * Null until getInlineBarListFieldBuilder runs; after that it owns the submessage and
       * inlineBarList_ is null.
       */
      private com.google.protobuf.SingleFieldBuilder<
          com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder> inlineBarListBuilder_;
      public boolean hasInlineBarList() {
        // Builder bit 0x100000 becomes message bit 0x80000 in buildPartial.
        return ((bitField0_ & 0x00100000) == 0x00100000);
      }
      public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse getInlineBarList() {
        if (inlineBarListBuilder_ == null) {
          return inlineBarList_;
        } else {
          return inlineBarListBuilder_.getMessage();
        }
      }
      /**
       * Replaces the whole submessage instead of merging it; the presence bit is set after either
       * branch.
       */
      public Builder setInlineBarList(com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse value) {
        if (inlineBarListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          inlineBarList_ = value;
          onChanged();
        } else {
          inlineBarListBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00100000;
        return this;
      }
      public Builder setInlineBarList(
          com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder builderForValue) {
        if (inlineBarListBuilder_ == null) {
          inlineBarList_ = builderForValue.build();
          onChanged();
        } else {
          inlineBarListBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00100000;
        return this;
      }
      /**
       * If a non-default value is already present, the incoming value's fields are merged over it
       * through a temporary builder, with singular fields overwritten and repeated ones appended.
       * Otherwise the incoming value is taken as is. Comparing against the default instance by
       * identity avoids building a merged copy when nothing is there yet.
       */
      public Builder mergeInlineBarList(com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse value) {
        if (inlineBarListBuilder_ == null) {
          if (((bitField0_ & 0x00100000) == 0x00100000) &&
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
        bitField0_ |= 0x00100000;
        return this;
      }
      /**
       * Restores the default submessage and clears bit 0x100000, so hasInlineBarList becomes
       * false.
       */
      public Builder clearInlineBarList() {
        if (inlineBarListBuilder_ == null) {
          inlineBarList_ = com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.getDefaultInstance();
          onChanged();
        } else {
          inlineBarListBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00100000);
        return this;
      }
      /**
       * Marks the field present before returning the nested builder, so just asking for the
       * builder makes hasInlineBarList true and the field is written even if it stays empty.
       */
      public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder getInlineBarListBuilder() {
        bitField0_ |= 0x00100000;
        onChanged();
        return getInlineBarListFieldBuilder().getBuilder();
      }
      public com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder getInlineBarListOrBuilder() {
        if (inlineBarListBuilder_ != null) {
          return inlineBarListBuilder_.getMessageOrBuilder();
        } else {
          return inlineBarList_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder> 
          getInlineBarListFieldBuilder() {
        // Creates the SingleFieldBuilder lazily from the current value and sets inlineBarList_ to
        // null, leaving the field builder as the only holder of the submessage.
        if (inlineBarListBuilder_ == null) {
          inlineBarListBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponse.Builder, com.nearme.themespace.protocol.response.AdResponseProtocol.AdListResponseOrBuilder>(
                  inlineBarList_,
                  getParentForChildren(),
                  isClean());
          inlineBarList_ = null;
        }
        return inlineBarListBuilder_;
      }
      
      // repeated .com.nearme.themespace.protocol.response.SecondaryTagItem secondaryTagList = 22;
      private java.util.List<com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem> secondaryTagList_ =
        java.util.Collections.emptyList();
      /**
       * Same copy-on-write guard as for products, keyed on builder bit 0x200000 (2^21), the
       * highest bit this builder uses.
       */
      private void ensureSecondaryTagListIsMutable() {
        if (!((bitField0_ & 0x00200000) == 0x00200000)) {
          secondaryTagList_ = new java.util.ArrayList<com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem>(secondaryTagList_);
          bitField0_ |= 0x00200000;
         }
      }
      
      private com.google.protobuf.RepeatedFieldBuilder<
          com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItemOrBuilder> secondaryTagListBuilder_;
      
      public java.util.List<com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem> getSecondaryTagListList() {
        if (secondaryTagListBuilder_ == null) {
          return java.util.Collections.unmodifiableList(secondaryTagList_);
        } else {
          return secondaryTagListBuilder_.getMessageList();
        }
      }
      public int getSecondaryTagListCount() {
        if (secondaryTagListBuilder_ == null) {
          return secondaryTagList_.size();
        } else {
          return secondaryTagListBuilder_.getCount();
        }
      }
      public com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem getSecondaryTagList(int index) {
        if (secondaryTagListBuilder_ == null) {
          return secondaryTagList_.get(index);
        } else {
          return secondaryTagListBuilder_.getMessage(index);
        }
      }
      public Builder setSecondaryTagList(
          int index, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem value) {
        if (secondaryTagListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSecondaryTagListIsMutable();
          secondaryTagList_.set(index, value);
          onChanged();
        } else {
          secondaryTagListBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setSecondaryTagList(
          int index, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder builderForValue) {
        if (secondaryTagListBuilder_ == null) {
          ensureSecondaryTagListIsMutable();
          secondaryTagList_.set(index, builderForValue.build());
          onChanged();
        } else {
          secondaryTagListBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one SecondaryTagItem; on the plain-list path, null is rejected before the list is
       * copied.
       */
      public Builder addSecondaryTagList(com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem value) {
        if (secondaryTagListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSecondaryTagListIsMutable();
          secondaryTagList_.add(value);
          onChanged();
        } else {
          secondaryTagListBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addSecondaryTagList(
          int index, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem value) {
        if (secondaryTagListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSecondaryTagListIsMutable();
          secondaryTagList_.add(index, value);
          onChanged();
        } else {
          secondaryTagListBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addSecondaryTagList(
          com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder builderForValue) {
        if (secondaryTagListBuilder_ == null) {
          ensureSecondaryTagListIsMutable();
          secondaryTagList_.add(builderForValue.build());
          onChanged();
        } else {
          secondaryTagListBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addSecondaryTagList(
          int index, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder builderForValue) {
        if (secondaryTagListBuilder_ == null) {
          ensureSecondaryTagListIsMutable();
          secondaryTagList_.add(index, builderForValue.build());
          onChanged();
        } else {
          secondaryTagListBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Ensures a private mutable copy before the library helper appends every value into
       * secondaryTagList_.
       */
      public Builder addAllSecondaryTagList(
          java.lang.Iterable<? extends com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem> values) {
        if (secondaryTagListBuilder_ == null) {
          ensureSecondaryTagListIsMutable();
          super.addAll(values, secondaryTagList_);
          onChanged();
        } else {
          secondaryTagListBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Returns to the shared empty list with bit 0x200000 cleared, so the next edit copies again.
       */
      public Builder clearSecondaryTagList() {
        if (secondaryTagListBuilder_ == null) {
          secondaryTagList_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00200000);
          onChanged();
        } else {
          secondaryTagListBuilder_.clear();
        }
        return this;
      }
      public Builder removeSecondaryTagList(int index) {
        if (secondaryTagListBuilder_ == null) {
          ensureSecondaryTagListIsMutable();
          secondaryTagList_.remove(index);
          onChanged();
        } else {
          secondaryTagListBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Forces the field-builder form and returns the live builder of one element; edits to it
       * appear in the next build.
       */
      public com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder getSecondaryTagListBuilder(
          int index) {
        return getSecondaryTagListFieldBuilder().getBuilder(index);
      }
      public com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItemOrBuilder getSecondaryTagListOrBuilder(
          int index) {
        if (secondaryTagListBuilder_ == null) {
          return secondaryTagList_.get(index);  } else {
          return secondaryTagListBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItemOrBuilder> 
           getSecondaryTagListOrBuilderList() {
        if (secondaryTagListBuilder_ != null) {
          return secondaryTagListBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(secondaryTagList_);
        }
      }
      /**
       * Appends a default SecondaryTagItem and returns its builder for in-place editing.
       */
      public com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder addSecondaryTagListBuilder() {
        return getSecondaryTagListFieldBuilder().addBuilder(
            com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.getDefaultInstance());
      }
      public com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder addSecondaryTagListBuilder(
          int index) {
        return getSecondaryTagListFieldBuilder().addBuilder(
            index, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.getDefaultInstance());
      }
      public java.util.List<com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder> 
           getSecondaryTagListBuilderList() {
        return getSecondaryTagListFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItemOrBuilder> 
          getSecondaryTagListFieldBuilder() {
        // Lazily creates the field builder, passing whether secondaryTagList_ is already a private
        // copy (bit 0x200000), then sets the plain list to null so the field builder holds the
        // elements alone.
        if (secondaryTagListBuilder_ == null) {
          secondaryTagListBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItem.Builder, com.nearme.themespace.protocol.response.SecondaryTagProtocol.SecondaryTagItemOrBuilder>(
                  secondaryTagList_,
                  ((bitField0_ & 0x00200000) == 0x00200000),
                  getParentForChildren(),
                  isClean());
          secondaryTagList_ = null;
        }
        return secondaryTagListBuilder_;
      }
    }
    
    static {
      // Builds the default instance at class load: the noInit constructor followed by initFields,
      // so every field holds its default and all presence bits stay 0.
      defaultInstance = new ProductListResponse(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Filled in by the assigner callback below; both the message's getDescriptor and its
   * accessor-table lookup read these statics.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_nearme_themespace_protocol_response_ProductListResponse_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_nearme_themespace_protocol_response_ProductListResponse_fieldAccessorTable;
  
  /**
   * File-level descriptor covering the message type declared here, also filled in by the assigner.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor for this file, split into string pieces that are concatenated. It is
    // parsed at class load rather than read from any resource.
    java.lang.String[] descriptorData = {
      "\n!ProductListResponseProtocol.proto\022\'com" +
      ".nearme.themespace.protocol.response\032#Pr" +
      "oductDetailResponseProtocol.proto\032\030AdRes" +
      "ponseProtocol.proto\032\032SecondaryTagProtoco" +
      "l.proto\"\342\004\n\023ProductListResponse\022\r\n\005total" +
      "\030\001 \001(\005\022\r\n\005start\030\002 \001(\005\022\013\n\003end\030\003 \001(\005\022\r\n\005fsU" +
      "rl\030\004 \001(\t\022L\n\007Product\030\005 \003(\0132;.com.nearme." +
      "themespace.protocol.response.PublishProdu" +
      "ctItem\022\017\n\007sysTime\030\006 \001(\003\022\014\n\004desc\030\007 \001(\t\022\013\n" +
      "\003pic\030\010 \001(\t\022\014\n\004name\030\t \001(\t\022\017\n\007resType\030\n \001(" +
      "\005\022\023\n\013allFileSize\030\013 \001(\003\022\026\n\016artistInfoName" +
      "\030\014 \001(\t\022\017\n\007hasFree\030\r \001(\005\022\023\n\013linkOneName\030\016 " +
      "\001(\t\022\022\n\nlinkOneUrl\030\017 \001(\t\022\026\n\016linkOneAppName" +
      "\030\020 \001(\t\022\023\n\013linkTwoName\030\021 \001(\t\022\022\n\nlinkTwoUr" +
      "l\030\022 \001(\t\022\026\n\016linkTwoAppName\030\023 \001(\t\022\023\n\013dataV" +
      "ersion\030\024 \001(\003\022N\n\rinlineBarList\030\025 \001(\01327.co" +
      "m.nearme.themespace.protocol.response.Ad" +
      "ListResponse\022S\n\020secondaryTagList\030\026 \003(\0132" +
      "9.com.nearme.themespace.protocol.respons" +
      "e.SecondaryTagItemB\002H\001"
    };
    // Callback that internalBuildGeneratedFileFrom runs once the file descriptor is built. It
    // stores the descriptor, picks message type 0 as ProductListResponse's descriptor and builds
    // the accessor table.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_com_nearme_themespace_protocol_response_ProductListResponse_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names are the camel-case stems that the accessor table combines with get, set, has
          // and clear to find methods reflectively. They must stay in field declaration order to
          // line up with the descriptor's fields.
          internal_static_com_nearme_themespace_protocol_response_ProductListResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_nearme_themespace_protocol_response_ProductListResponse_descriptor,
              new java.lang.String[] { "Total", "Start", "End", "FsUrl", "Product", "SysTime", "Desc", "Pic", "Name", "ResType", "AllFileSize", "ArtistInfoName", "HasFree", "LinkOneName", "LinkOneUrl", "LinkOneAppName", "LinkTwoName", "LinkTwoUrl", "LinkTwoAppName", "DataVersion", "InlineBarList", "SecondaryTagList", },
              com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.class,
              com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse.Builder.class);
          // Returning null tells the runtime that no extension registry is needed to reparse
          // anything.
          return null;
        }
      };
    // The descriptors of the three dependency classes are passed in because this message refers to
    // PublishProductItem, AdListResponse and SecondaryTagItem; calling their getDescriptor also
    // initializes those classes first.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.getDescriptor(),
          com.nearme.themespace.protocol.response.AdResponseProtocol.getDescriptor(),
          com.nearme.themespace.protocol.response.SecondaryTagProtocol.getDescriptor(),
        }, assigner);
  }
}
