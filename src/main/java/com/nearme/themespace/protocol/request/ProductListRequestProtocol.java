/*
 * Defines one request message, ListProductItem, with twenty optional fields (strings, 32-bit and
 * 64-bit integers), plus the code to build, serialize and parse it with the protobuf runtime.
 * Callers fill a mutable Builder through setters, and build() or buildPartial() then copies the
 * values into an immutable message whose bitField0_ records which fields were set. writeTo and
 * getSerializedSize emit only those set fields, in field-number order, followed by any unknown
 * fields. Parsing runs the other way: each static parseFrom creates a Builder, merges wire-format
 * input into it tag by tag, and calls buildParsed. The outer class's static block must build the
 * file descriptor first, because both the message and the builder read their descriptor and
 * reflection tables from its static fields.
 */
package com.nearme.themespace.protocol.request;

public final class ProductListRequestProtocol {
  private ProductListRequestProtocol() {}
  /**
   * No extensions are declared for this message, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by the immutable message and its Builder, so code that only reads fields
   * can accept either one. For each field, hasX reports whether the field was explicitly set. getX
   * returns the value, which is the type default (empty string, 0 or 0L) when the field was not
   * set.
   */
  public interface ListProductItemOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional string userToken = 1;
    boolean hasUserToken();
    /**
     * An unset string field and a field set to the empty string both return "" here, so callers
     * that must tell them apart should check hasUserToken first.
     */
    String getUserToken();
    
    // optional int32 os = 2;
    boolean hasOs();
    int getOs();
    
    // optional int32 size = 3;
    boolean hasSize();
    int getSize();
    
    // optional int32 start = 4;
    boolean hasStart();
    int getStart();
    
    // optional string mobile = 5;
    boolean hasMobile();
    String getMobile();
    
    // optional int32 extId = 6;
    boolean hasExtId();
    int getExtId();
    
    // optional int64 masterId = 7;
    boolean hasMasterId();
    /**
     * The int64 fields use long, so the full 64-bit range survives a round trip; the int32 fields
     * use int.
     */
    long getMasterId();
    
    // optional string tag_name = 8;
    boolean hasTagName();
    String getTagName();
    
    // optional int32 source = 9;
    boolean hasSource();
    int getSource();
    
    // optional int32 sourceCode = 10;
    boolean hasSourceCode();
    int getSourceCode();
    
    // optional string imei = 11;
    boolean hasImei();
    String getImei();
    
    // optional string categoryCode = 12;
    boolean hasCategoryCode();
    String getCategoryCode();
    
    // optional string enginePackageName = 13;
    boolean hasEnginePackageName();
    String getEnginePackageName();
    
    // optional int32 currentRequestTime = 14;
    boolean hasCurrentRequestTime();
    int getCurrentRequestTime();
    
    // optional int32 isFree = 15;
    boolean hasIsFree();
    int getIsFree();
    
    // optional int32 newResType = 16;
    boolean hasNewResType();
    int getNewResType();
    
    // optional int64 userid = 17;
    boolean hasUserid();
    long getUserid();
    
    // optional string author = 18;
    boolean hasAuthor();
    String getAuthor();
    
    // optional int64 dataVersion = 19;
    boolean hasDataVersion();
    long getDataVersion();
    
    // optional int32 secondaryTagID = 20;
    boolean hasSecondaryTagID();
    int getSecondaryTagID();
  }
  /**
   * Immutable message. Its values are copied out of a Builder at build time, and its presence bits
   * say which of them go on the wire. Field values never change after construction, but string
   * fields may switch between String and ByteString form as they are read or serialized.
   */
  public static final class ListProductItem extends
      com.google.protobuf.GeneratedMessage
      implements ListProductItemOrBuilder {
    // Use ListProductItem.newBuilder() to construct.
    private ListProductItem(Builder builder) {
      super(builder);
      // Fields the parser did not recognise are carried over from the builder, so writeTo emits
      // them again and a message can pass through this code without losing data.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Unknown fields captured at construction. For the default instance this is the empty set.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Used only to create the default instance in the static block below. It skips the builder
     * copy and leaves the string fields null until initFields runs.
     */
    private ListProductItem(boolean noInit) {
      this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }
    
    /**
     * Shared instance with no presence bits set and every field at its default. Builder.mergeFrom
     * compares against it by identity as a fast path.
     */
    private static final ListProductItem defaultInstance;
    public static ListProductItem getDefaultInstance() {
      return defaultInstance;
    }
    
    public ListProductItem getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Reads a static field of the outer class, so the first call triggers the outer static
      // initializer, which builds the descriptor.
      return ProductListRequestProtocol.internal_static_com_nearme_themespace_protocol_request_ListProductItem_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The runtime's reflective methods (getField, hasField and similar) use this table to map
      // descriptor fields onto the hasX/getX methods of this class.
      return ProductListRequestProtocol.internal_static_com_nearme_themespace_protocol_request_ListProductItem_fieldAccessorTable;
    }
    
    /**
     * Presence bits: field number n uses bit n-1. For example, field 5 (mobile) is 1<<4 = 0x10 and
     * field 20 (secondaryTagID) is 1<<19 = 0x00080000. Only buildPartial assigns this field.
     */
    private int bitField0_;
    // optional string userToken = 1;
    public static final int USERTOKEN_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. The getter and the private bytes accessor swap
     * between the two lazily, so each form is computed only when someone asks for it.
     */
    private Object userToken_;
    public boolean hasUserToken() {
      // Tests bit 0; set only when the builder had this field marked present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes a ByteString to text, with malformed UTF-8 sequences substituted. The decoded String
     * replaces the bytes only when they are valid UTF-8. Invalid input therefore keeps its exact
     * original bytes for re-serialization, at the cost of decoding again on every read.
     */
    public String getUserToken() {
      Object ref = userToken_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          userToken_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a String as UTF-8 once and stores the ByteString back into the field, so
     * getSerializedSize and writeTo share one encoding. If callers alternate text reads with
     * serialization, the field can flip between the two forms, costing one conversion each time.
     */
    private com.google.protobuf.ByteString getUserTokenBytes() {
      Object ref = userToken_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        userToken_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int32 os = 2;
    public static final int OS_FIELD_NUMBER = 2;
    private int os_;
    public boolean hasOs() {
      // Field 2 maps to bit 1, mask 0x2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getOs() {
      return os_;
    }
    
    // optional int32 size = 3;
    public static final int SIZE_FIELD_NUMBER = 3;
    private int size_;
    public boolean hasSize() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getSize() {
      return size_;
    }
    
    // optional int32 start = 4;
    public static final int START_FIELD_NUMBER = 4;
    private int start_;
    public boolean hasStart() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getStart() {
      return start_;
    }
    
    // optional string mobile = 5;
    public static final int MOBILE_FIELD_NUMBER = 5;
    /**
     * Same String-or-ByteString holder as userToken_, with the same lazy conversions in the getter
     * and the bytes accessor below.
     */
    private Object mobile_;
    public boolean hasMobile() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * Caches the decoded text only when the stored bytes are valid UTF-8, exactly as getUserToken
     * does.
     */
    public String getMobile() {
      Object ref = mobile_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          mobile_ = s;
        }
        return s;
      }
    }
    /**
     * Caches the UTF-8 encoding in place, so the size computation and the write that follows it
     * encode only once.
     */
    private com.google.protobuf.ByteString getMobileBytes() {
      Object ref = mobile_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        mobile_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int32 extId = 6;
    public static final int EXTID_FIELD_NUMBER = 6;
    private int extId_;
    public boolean hasExtId() {
      // Field 6 maps to bit 5: 1<<5 = 0x20.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getExtId() {
      return extId_;
    }
    
    // optional int64 masterId = 7;
    public static final int MASTERID_FIELD_NUMBER = 7;
    private long masterId_;
    public boolean hasMasterId() {
      // Field 7 maps to bit 6: 1<<6 = 0x40.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public long getMasterId() {
      return masterId_;
    }
    
    // optional string tag_name = 8;
    public static final int TAG_NAME_FIELD_NUMBER = 8;
    /**
     * The field is named tag_name in the descriptor, while its accessors use the camel-case
     * TagName.
     */
    private Object tagName_;
    public boolean hasTagName() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * Lazy decode; the decoded String is cached only for valid UTF-8 bytes.
     */
    public String getTagName() {
      Object ref = tagName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          tagName_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getTagNameBytes() {
      Object ref = tagName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        tagName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int32 source = 9;
    public static final int SOURCE_FIELD_NUMBER = 9;
    private int source_;
    public boolean hasSource() {
      // Field 9 maps to bit 8: 1<<8 = 0x100, the first mask that needs a second hex byte.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public int getSource() {
      return source_;
    }
    
    // optional int32 sourceCode = 10;
    public static final int SOURCECODE_FIELD_NUMBER = 10;
    private int sourceCode_;
    public boolean hasSourceCode() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public int getSourceCode() {
      return sourceCode_;
    }
    
    // optional string imei = 11;
    public static final int IMEI_FIELD_NUMBER = 11;
    /**
     * String-or-ByteString holder, converted on demand by the two methods below.
     */
    private Object imei_;
    public boolean hasImei() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * Decodes lazily and keeps the raw bytes when they are not valid UTF-8.
     */
    public String getImei() {
      Object ref = imei_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          imei_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getImeiBytes() {
      Object ref = imei_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        imei_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string categoryCode = 12;
    public static final int CATEGORYCODE_FIELD_NUMBER = 12;
    /**
     * String-or-ByteString holder, converted on demand in the same way as the other string fields.
     */
    private Object categoryCode_;
    public boolean hasCategoryCode() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public String getCategoryCode() {
      Object ref = categoryCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          categoryCode_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getCategoryCodeBytes() {
      Object ref = categoryCode_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        categoryCode_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string enginePackageName = 13;
    public static final int ENGINEPACKAGENAME_FIELD_NUMBER = 13;
    /**
     * String-or-ByteString holder for field 13, whose presence bit is 1<<12 = 0x1000.
     */
    private Object enginePackageName_;
    public boolean hasEnginePackageName() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public String getEnginePackageName() {
      Object ref = enginePackageName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          enginePackageName_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getEnginePackageNameBytes() {
      Object ref = enginePackageName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        enginePackageName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int32 currentRequestTime = 14;
    public static final int CURRENTREQUESTTIME_FIELD_NUMBER = 14;
    /**
     * int32 field 14, presence bit 1<<13 = 0x2000.
     */
    private int currentRequestTime_;
    public boolean hasCurrentRequestTime() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public int getCurrentRequestTime() {
      return currentRequestTime_;
    }
    
    // optional int32 isFree = 15;
    public static final int ISFREE_FIELD_NUMBER = 15;
    private int isFree_;
    public boolean hasIsFree() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    public int getIsFree() {
      return isFree_;
    }
    
    // optional int32 newResType = 16;
    public static final int NEWRESTYPE_FIELD_NUMBER = 16;
    private int newResType_;
    public boolean hasNewResType() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    public int getNewResType() {
      return newResType_;
    }
    
    // optional int64 userid = 17;
    public static final int USERID_FIELD_NUMBER = 17;
    /**
     * int64 field 17, presence bit 1<<16 = 0x10000.
     */
    private long userid_;
    public boolean hasUserid() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    public long getUserid() {
      return userid_;
    }
    
    // optional string author = 18;
    public static final int AUTHOR_FIELD_NUMBER = 18;
    /**
     * String-or-ByteString holder for field 18, whose presence bit is 1<<17 = 0x20000.
     */
    private Object author_;
    public boolean hasAuthor() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    public String getAuthor() {
      Object ref = author_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          author_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getAuthorBytes() {
      Object ref = author_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        author_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int64 dataVersion = 19;
    public static final int DATAVERSION_FIELD_NUMBER = 19;
    /**
     * int64 field 19, presence bit 1<<18 = 0x40000.
     */
    private long dataVersion_;
    public boolean hasDataVersion() {
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    public long getDataVersion() {
      return dataVersion_;
    }
    
    // optional int32 secondaryTagID = 20;
    public static final int SECONDARYTAGID_FIELD_NUMBER = 20;
    /**
     * The last field: number 20, presence bit 1<<19 = 0x80000, wire tag 20<<3 = 160.
     */
    private int secondaryTagID_;
    public boolean hasSecondaryTagID() {
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    public int getSecondaryTagID() {
      return secondaryTagID_;
    }
    
    /**
     * Gives the default instance its field values. Strings must become "" rather than stay null,
     * so that getters on the default instance, and clearX in the Builder, which copies from it,
     * return an empty string. It is called only from the static block; messages built from a
     * Builder get their values from buildPartial instead.
     */
    private void initFields() {
      userToken_ = "";
      os_ = 0;
      size_ = 0;
      start_ = 0;
      mobile_ = "";
      extId_ = 0;
      masterId_ = 0L;
      tagName_ = "";
      source_ = 0;
      sourceCode_ = 0;
      imei_ = "";
      categoryCode_ = "";
      enginePackageName_ = "";
      currentRequestTime_ = 0;
      isFree_ = 0;
      newResType_ = 0;
      userid_ = 0L;
      author_ = "";
      dataVersion_ = 0L;
      secondaryTagID_ = 0;
    }
    /**
     * Cache for isInitialized: -1 means not yet checked and 1 means initialized. The message has
     * no required fields, so the check always ends with true.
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
      // Run first for its side effects. It fills the memoized size and, through the getXBytes
      // calls, converts the string fields to cached ByteStrings that the writes below reuse.
      getSerializedSize();
      // Only fields whose presence bit is set are written. A field explicitly set to its default
      // value, such as os = 0, is still written.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The string goes out as length-delimited UTF-8 bytes: the tag, a varint length, then the
        // bytes.
        output.writeBytes(1, getUserTokenBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A negative int32 takes ten bytes on the wire, because int32 varints are sign-extended to
        // 64 bits.
        output.writeInt32(2, os_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, size_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, start_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getMobileBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, extId_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // int64 values are written as plain varints, so large or negative ids also take up to ten
        // bytes.
        output.writeInt64(7, masterId_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getTagNameBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(9, source_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt32(10, sourceCode_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getImeiBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeBytes(12, getCategoryCodeBytes());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBytes(13, getEnginePackageNameBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeInt32(14, currentRequestTime_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeInt32(15, isFree_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeInt32(16, newResType_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeInt64(17, userid_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeBytes(18, getAuthorBytes());
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        output.writeInt64(19, dataVersion_);
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        output.writeInt32(20, secondaryTagID_);
      }
      // Unknown fields are appended after all known fields, whatever their field numbers.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed. After the first computation the value holds for the life of the
     * message, since neither the presence bits nor the field values change after build, and
     * String-to-ByteString swaps do not change the encoded length.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums, for each set field, the tag size plus the payload size, then adds the unknown fields.
     * For example, with only os = 5 set: computeInt32Size(2, 5) is 1 tag byte plus 1 varint byte,
     * so 2 in total. With userToken "abc" as well, add 1 tag + 1 length + 3 bytes = 5, giving 7.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Calling getUserTokenBytes here encodes and caches the string, which is why writeTo
        // computes the size first.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getUserTokenBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, os_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, size_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, start_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getMobileBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, extId_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(7, masterId_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, getTagNameBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, source_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, sourceCode_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(11, getImeiBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(12, getCategoryCodeBytes());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(13, getEnginePackageNameBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(14, currentRequestTime_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(15, isFree_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(16, newResType_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(17, userid_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(18, getAuthorBytes());
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(19, dataVersion_);
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(20, secondaryTagID_);
      }
      // Unknown fields contribute their own serialized size, which is 0 when there are none.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Java serialization of this class goes through writeReplace below, not through its own
     * fields.
     */
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      // Hands Java serialization to the superclass's replacement object instead of serializing
      // this object's fields directly.
      return super.writeReplace();
    }
    
    /**
     * Parses a complete encoded message: a fresh builder merges the bytes, then buildParsed
     * produces the message. Malformed input raises InvalidProtocolBufferException, and
     * unrecognised fields are kept as unknown fields.
     */
    public static ListProductItem parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ListProductItem parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // The registry is forwarded to the builder's merge. This message declares no extensions, so
      // it affects only how unrecognised tags are handled by the runtime.
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ListProductItem parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ListProductItem parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end, so it cannot separate several messages written one after
     * another on the same stream; use parseDelimitedFrom for that.
     */
    public static ListProductItem parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ListProductItem parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes. For example, the stream 0x02
     * 0x10 0x05 gives length 2, then tag 16 (field 2, varint) with value 5, so os = 5. Returns
     * null when the stream is already at its end before the prefix.
     */
    public static ListProductItem parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ListProductItem parseDelimitedFrom(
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
     * Reads until readTag returns 0 or an end-group tag stops the merge loop.
     */
    public static ListProductItem parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ListProductItem parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * A fresh builder starts with no presence bits and every field at its default.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields the prototype has set, plus its unknown fields.
     */
    public static Builder newBuilder(ListProductItem prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The new builder is independent: later setter calls on it do not change this message.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Used by the runtime when this message is edited inside a parent builder; the parent link
      // lets onChanged notify that parent.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable staging area with its own presence bits and field copies. Setters mark presence and
     * return this for chaining. build() copies the values into a new message, so later setter
     * calls do not affect messages already built.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements ListProductItemOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return ProductListRequestProtocol.internal_static_com_nearme_themespace_protocol_request_ListProductItem_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ProductListRequestProtocol.internal_static_com_nearme_themespace_protocol_request_ListProductItem_fieldAccessorTable;
      }
      
      // Construct using ProductListRequestProtocol.ListProductItem.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * This message has no nested message fields, so there are no sub-builders to create even
       * when the runtime asks for them.
       */
      private void maybeForceBuilderInitialization() {
        if (ListProductItem.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets each field to its default and clears its presence bit, leaving bitField0_ at 0.
       * super.clear() resets the unknown fields.
       */
      public Builder clear() {
        super.clear();
        userToken_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        os_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        size_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        start_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        mobile_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        extId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        masterId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        tagName_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        source_ = 0;
        bitField0_ = (bitField0_ & ~0x00000100);
        sourceCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        imei_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        categoryCode_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        enginePackageName_ = "";
        bitField0_ = (bitField0_ & ~0x00001000);
        currentRequestTime_ = 0;
        bitField0_ = (bitField0_ & ~0x00002000);
        isFree_ = 0;
        bitField0_ = (bitField0_ & ~0x00004000);
        newResType_ = 0;
        bitField0_ = (bitField0_ & ~0x00008000);
        userid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00010000);
        author_ = "";
        bitField0_ = (bitField0_ & ~0x00020000);
        dataVersion_ = 0L;
        bitField0_ = (bitField0_ & ~0x00040000);
        secondaryTagID_ = 0;
        bitField0_ = (bitField0_ & ~0x00080000);
        return this;
      }
      
      /**
       * Snapshots the current state with buildPartial and merges it into a new builder. Presence
       * bits carry over because mergeFrom copies exactly the set fields.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return ListProductItem.getDescriptor();
      }
      
      public ListProductItem getDefaultInstanceForType() {
        return ListProductItem.getDefaultInstance();
      }
      
      /**
       * Throws if the result is not initialized. With no required fields the check passes, so this
       * returns the same result as buildPartial.
       */
      public ListProductItem build() {
        ListProductItem result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Parsing variant of build. It reports an uninitialized result as
       * InvalidProtocolBufferException so the parseFrom methods throw a single exception type;
       * with no required fields that branch is not taken.
       */
      private ListProductItem buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        ListProductItem result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies all twenty values unconditionally but copies only the set bits into the result.
       * Unset builder fields always hold their defaults, because of initial values, clear() and
       * clearX, so unset message fields read as defaults too. String fields share the builder's
       * String or ByteString reference, and both types are immutable.
       */
      public ListProductItem buildPartial() {
        ListProductItem result = new ListProductItem(this);
        // Bits are gathered into a local and assigned once, after every value has been copied.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.userToken_ = userToken_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.os_ = os_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.size_ = size_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.start_ = start_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.mobile_ = mobile_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.extId_ = extId_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.masterId_ = masterId_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.tagName_ = tagName_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.source_ = source_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.sourceCode_ = sourceCode_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.imei_ = imei_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.categoryCode_ = categoryCode_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.enginePackageName_ = enginePackageName_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.currentRequestTime_ = currentRequestTime_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.isFree_ = isFree_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.newResType_ = newResType_;
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00010000;
        }
        result.userid_ = userid_;
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00020000;
        }
        result.author_ = author_;
        if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
          to_bitField0_ |= 0x00040000;
        }
        result.dataVersion_ = dataVersion_;
        if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
          to_bitField0_ |= 0x00080000;
        }
        result.secondaryTagID_ = secondaryTagID_;
        // Any bit the builder never set stays 0 here, so hasX on the result is false for it.
        result.bitField0_ = to_bitField0_;
        // Lets the runtime know a message was produced, for example so a parent builder can track
        // it.
        onBuilt();
        return result;
      }
      
      /**
       * Uses the fast path when other is of this exact type. Any other message type is merged
       * reflectively by the superclass using descriptors.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof ListProductItem) {
          return mergeFrom((ListProductItem)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Overwrites only the fields that other has set, and last write wins for each scalar. For
       * example, if the builder has size = 10 and start = 0, and other has only start = 20, the
       * result is size 10 and start 20. Fields unset in other keep the builder's values.
       */
      public Builder mergeFrom(ListProductItem other) {
        // Identity check: the shared default instance has nothing set and no unknown fields, so
        // merging it changes nothing.
        if (other == ListProductItem.getDefaultInstance()) return this;
        if (other.hasUserToken()) {
          // Reading through getUserToken converts other's stored bytes to text. The getter never
          // returns null, so the null check in setUserToken never fires here.
          setUserToken(other.getUserToken());
        }
        if (other.hasOs()) {
          setOs(other.getOs());
        }
        if (other.hasSize()) {
          setSize(other.getSize());
        }
        if (other.hasStart()) {
          setStart(other.getStart());
        }
        if (other.hasMobile()) {
          setMobile(other.getMobile());
        }
        if (other.hasExtId()) {
          setExtId(other.getExtId());
        }
        if (other.hasMasterId()) {
          setMasterId(other.getMasterId());
        }
        if (other.hasTagName()) {
          setTagName(other.getTagName());
        }
        if (other.hasSource()) {
          setSource(other.getSource());
        }
        if (other.hasSourceCode()) {
          setSourceCode(other.getSourceCode());
        }
        if (other.hasImei()) {
          setImei(other.getImei());
        }
        if (other.hasCategoryCode()) {
          setCategoryCode(other.getCategoryCode());
        }
        if (other.hasEnginePackageName()) {
          setEnginePackageName(other.getEnginePackageName());
        }
        if (other.hasCurrentRequestTime()) {
          setCurrentRequestTime(other.getCurrentRequestTime());
        }
        if (other.hasIsFree()) {
          setIsFree(other.getIsFree());
        }
        if (other.hasNewResType()) {
          setNewResType(other.getNewResType());
        }
        if (other.hasUserid()) {
          setUserid(other.getUserid());
        }
        if (other.hasAuthor()) {
          setAuthor(other.getAuthor());
        }
        if (other.hasDataVersion()) {
          setDataVersion(other.getDataVersion());
        }
        if (other.hasSecondaryTagID()) {
          setSecondaryTagID(other.getSecondaryTagID());
        }
        // Unknown fields from both sides are combined rather than replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * No required fields, so a builder is always ready to build.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until input ends. Each known tag sets a presence bit and overwrites the value,
       * so when a field occurs twice the later value wins. String fields are stored as raw bytes
       * without any UTF-8 check, and decoding waits until a getter is called.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the builder's current unknown fields, so earlier merges are kept. The result
        // is stored back only on a normal return: if reading throws partway, known fields already
        // read stay in the builder, but unknown fields gathered in this call are dropped.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of input, which is the normal way this loop ends.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // Tags not listed here, including a known field number sent with an unexpected wire
            // type (for example, field 2 as length-delimited gives 2<<3|2 = 18), are kept as
            // unknown fields. parseUnknownField returns false on an end-group tag, which also ends
            // the merge.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Tag 10 = field 1 << 3 | wire type 2 (length-delimited).
            case 10: {
              bitField0_ |= 0x00000001;
              userToken_ = input.readBytes();
              break;
            }
            // Tag 16 = field 2 << 3 | wire type 0 (varint).
            case 16: {
              bitField0_ |= 0x00000002;
              os_ = input.readInt32();
              break;
            }
            // Tag 24 = 3<<3: field 3 as a varint.
            case 24: {
              bitField0_ |= 0x00000004;
              size_ = input.readInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              start_ = input.readInt32();
              break;
            }
            // Tag 42 = 5<<3|2: field 5 as length-delimited bytes.
            case 42: {
              bitField0_ |= 0x00000010;
              mobile_ = input.readBytes();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              extId_ = input.readInt32();
              break;
            }
            // Tag 56 = 7<<3: field 7, read as a 64-bit varint.
            case 56: {
              bitField0_ |= 0x00000040;
              masterId_ = input.readInt64();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000080;
              tagName_ = input.readBytes();
              break;
            }
            // Tag 72 = 9<<3: field 9 as a varint.
            case 72: {
              bitField0_ |= 0x00000100;
              source_ = input.readInt32();
              break;
            }
            case 80: {
              bitField0_ |= 0x00000200;
              sourceCode_ = input.readInt32();
              break;
            }
            // Tag 90 = 11<<3|2: field 11 as length-delimited bytes.
            case 90: {
              bitField0_ |= 0x00000400;
              imei_ = input.readBytes();
              break;
            }
            case 98: {
              bitField0_ |= 0x00000800;
              categoryCode_ = input.readBytes();
              break;
            }
            case 106: {
              bitField0_ |= 0x00001000;
              enginePackageName_ = input.readBytes();
              break;
            }
            // Tag 112 = 14<<3: field 14 as a varint.
            case 112: {
              bitField0_ |= 0x00002000;
              currentRequestTime_ = input.readInt32();
              break;
            }
            case 120: {
              bitField0_ |= 0x00004000;
              isFree_ = input.readInt32();
              break;
            }
            // Tag 128 = 16<<3 is the first tag here too large for one varint byte; on the wire it
            // is 0x80 0x01.
            case 128: {
              bitField0_ |= 0x00008000;
              newResType_ = input.readInt32();
              break;
            }
            case 136: {
              bitField0_ |= 0x00010000;
              userid_ = input.readInt64();
              break;
            }
            // Tag 146 = 18<<3|2: field 18 as length-delimited bytes.
            case 146: {
              bitField0_ |= 0x00020000;
              author_ = input.readBytes();
              break;
            }
            case 152: {
              bitField0_ |= 0x00040000;
              dataVersion_ = input.readInt64();
              break;
            }
            // Tag 160 = 20<<3: the highest field number handled.
            case 160: {
              bitField0_ |= 0x00080000;
              secondaryTagID_ = input.readInt32();
              break;
            }
          }
        }
      }
      
      /**
       * Same bit layout as the message's bitField0_; buildPartial copies the set bits across.
       */
      private int bitField0_;
      
      // optional string userToken = 1;
      private Object userToken_ = "";
      public boolean hasUserToken() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Unlike the message getter, this decodes and caches the String without a UTF-8 validity
       * check, so bytes read from the wire are replaced by their decoded text from then on.
       */
      public String getUserToken() {
        Object ref = userToken_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          userToken_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * A null value throws before the presence bit is touched, so the builder state is unchanged
       * after that failure.
       */
      public Builder setUserToken(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        userToken_ = value;
        onChanged();
        return this;
      }
      /**
       * Resets to the default instance's value ("" after initFields) and clears the bit, so the
       * field is no longer serialized.
       */
      public Builder clearUserToken() {
        bitField0_ = (bitField0_ & ~0x00000001);
        userToken_ = getDefaultInstance().getUserToken();
        onChanged();
        return this;
      }
      /**
       * Stores raw bytes as given and leaves decoding to getUserToken. It returns nothing, unlike
       * the public String setter.
       */
      void setUserToken(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000001;
        userToken_ = value;
        onChanged();
      }
      
      // optional int32 os = 2;
      private int os_ ;
      public boolean hasOs() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getOs() {
        return os_;
      }
      /**
       * Any int is accepted. Setting 0 still marks the field present, so it is written as tag 16
       * plus value 0, two bytes, even though it equals the default.
       */
      public Builder setOs(int value) {
        bitField0_ |= 0x00000002;
        os_ = value;
        onChanged();
        return this;
      }
      /**
       * Clearing both zeroes the value and drops the presence bit, so hasOs becomes false.
       */
      public Builder clearOs() {
        bitField0_ = (bitField0_ & ~0x00000002);
        os_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 size = 3;
      private int size_ ;
      public boolean hasSize() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getSize() {
        return size_;
      }
      /**
       * Any int is accepted, including negative values; nothing checks ranges here.
       */
      public Builder setSize(int value) {
        bitField0_ |= 0x00000004;
        size_ = value;
        onChanged();
        return this;
      }
      public Builder clearSize() {
        bitField0_ = (bitField0_ & ~0x00000004);
        size_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 start = 4;
      private int start_ ;
      public boolean hasStart() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getStart() {
        return start_;
      }
      /**
       * Marks field 4 present (bit 0x8) even when the value is 0.
       */
      public Builder setStart(int value) {
        bitField0_ |= 0x00000008;
        start_ = value;
        onChanged();
        return this;
      }
      public Builder clearStart() {
        bitField0_ = (bitField0_ & ~0x00000008);
        start_ = 0;
        onChanged();
        return this;
      }
      
      // optional string mobile = 5;
      private Object mobile_ = "";
      public boolean hasMobile() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public String getMobile() {
        Object ref = mobile_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          mobile_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null before changing the presence bit or the value.
       */
      public Builder setMobile(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        mobile_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the empty default string copied from the default instance.
       */
      public Builder clearMobile() {
        bitField0_ = (bitField0_ & ~0x00000010);
        mobile_ = getDefaultInstance().getMobile();
        onChanged();
        return this;
      }
      void setMobile(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000010;
        mobile_ = value;
        onChanged();
      }
      
      // optional int32 extId = 6;
      private int extId_ ;
      public boolean hasExtId() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getExtId() {
        return extId_;
      }
      /**
       * Marks field 6 present via bit 0x20.
       */
      public Builder setExtId(int value) {
        bitField0_ |= 0x00000020;
        extId_ = value;
        onChanged();
        return this;
      }
      public Builder clearExtId() {
        bitField0_ = (bitField0_ & ~0x00000020);
        extId_ = 0;
        onChanged();
        return this;
      }
      
      // optional int64 masterId = 7;
      private long masterId_ ;
      public boolean hasMasterId() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public long getMasterId() {
        return masterId_;
      }
      /**
       * Stores the full 64-bit value and marks bit 0x40.
       */
      public Builder setMasterId(long value) {
        bitField0_ |= 0x00000040;
        masterId_ = value;
        onChanged();
        return this;
      }
      public Builder clearMasterId() {
        bitField0_ = (bitField0_ & ~0x00000040);
        masterId_ = 0L;
        onChanged();
        return this;
      }
      
      // optional string tag_name = 8;
      private Object tagName_ = "";
      public boolean hasTagName() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public String getTagName() {
        Object ref = tagName_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          tagName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null; on success marks bit 0x80 for field 8.
       */
      public Builder setTagName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        tagName_ = value;
        onChanged();
        return this;
      }
      public Builder clearTagName() {
        bitField0_ = (bitField0_ & ~0x00000080);
        tagName_ = getDefaultInstance().getTagName();
        onChanged();
        return this;
      }
      /**
       * Raw-bytes setter that the runtime can use for field 8; decoding is deferred to getTagName.
       */
      void setTagName(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000080;
        tagName_ = value;
        onChanged();
      }
      
      // optional int32 source = 9;
      private int source_ ;
      public boolean hasSource() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public int getSource() {
        return source_;
      }
      /**
       * Marks bit 0x100 for field 9.
       */
      public Builder setSource(int value) {
        bitField0_ |= 0x00000100;
        source_ = value;
        onChanged();
        return this;
      }
      public Builder clearSource() {
        bitField0_ = (bitField0_ & ~0x00000100);
        source_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 sourceCode = 10;
      private int sourceCode_ ;
      public boolean hasSourceCode() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public int getSourceCode() {
        return sourceCode_;
      }
      /**
       * Marks bit 0x200 for field 10.
       */
      public Builder setSourceCode(int value) {
        bitField0_ |= 0x00000200;
        sourceCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearSourceCode() {
        bitField0_ = (bitField0_ & ~0x00000200);
        sourceCode_ = 0;
        onChanged();
        return this;
      }
      
      // optional string imei = 11;
      private Object imei_ = "";
      public boolean hasImei() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public String getImei() {
        Object ref = imei_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          imei_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null; on success marks bit 0x400 for field 11.
       */
      public Builder setImei(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000400;
        imei_ = value;
        onChanged();
        return this;
      }
      public Builder clearImei() {
        bitField0_ = (bitField0_ & ~0x00000400);
        imei_ = getDefaultInstance().getImei();
        onChanged();
        return this;
      }
      /**
       * Stores undecoded bytes for field 11; getImei converts them on first read.
       */
      void setImei(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000400;
        imei_ = value;
        onChanged();
      }
      
      // optional string categoryCode = 12;
      private Object categoryCode_ = "";
      public boolean hasCategoryCode() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      public String getCategoryCode() {
        Object ref = categoryCode_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          categoryCode_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null; on success marks bit 0x800 for field 12.
       */
      public Builder setCategoryCode(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000800;
        categoryCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearCategoryCode() {
        bitField0_ = (bitField0_ & ~0x00000800);
        categoryCode_ = getDefaultInstance().getCategoryCode();
        onChanged();
        return this;
      }
      void setCategoryCode(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000800;
        categoryCode_ = value;
        onChanged();
      }
      
      // optional string enginePackageName = 13;
      private Object enginePackageName_ = "";
      public boolean hasEnginePackageName() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      public String getEnginePackageName() {
        Object ref = enginePackageName_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          enginePackageName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null; on success marks bit 0x1000 for field 13.
       */
      public Builder setEnginePackageName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00001000;
        enginePackageName_ = value;
        onChanged();
        return this;
      }
      public Builder clearEnginePackageName() {
        bitField0_ = (bitField0_ & ~0x00001000);
        enginePackageName_ = getDefaultInstance().getEnginePackageName();
        onChanged();
        return this;
      }
      void setEnginePackageName(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00001000;
        enginePackageName_ = value;
        onChanged();
      }
      
      // optional int32 currentRequestTime = 14;
      private int currentRequestTime_ ;
      public boolean hasCurrentRequestTime() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      public int getCurrentRequestTime() {
        return currentRequestTime_;
      }
      /**
       * Marks bit 0x2000 for field 14.
       */
      public Builder setCurrentRequestTime(int value) {
        bitField0_ |= 0x00002000;
        currentRequestTime_ = value;
        onChanged();
        return this;
      }
      public Builder clearCurrentRequestTime() {
        bitField0_ = (bitField0_ & ~0x00002000);
        currentRequestTime_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 isFree = 15;
      private int isFree_ ;
      public boolean hasIsFree() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      public int getIsFree() {
        return isFree_;
      }
      /**
       * Marks bit 0x4000 for field 15. The value is stored as a plain int, and no range is
       * enforced.
       */
      public Builder setIsFree(int value) {
        bitField0_ |= 0x00004000;
        isFree_ = value;
        onChanged();
        return this;
      }
      public Builder clearIsFree() {
        bitField0_ = (bitField0_ & ~0x00004000);
        isFree_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 newResType = 16;
      private int newResType_ ;
      public boolean hasNewResType() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      public int getNewResType() {
        return newResType_;
      }
      /**
       * Marks bit 0x8000 for field 16.
       */
      public Builder setNewResType(int value) {
        bitField0_ |= 0x00008000;
        newResType_ = value;
        onChanged();
        return this;
      }
      public Builder clearNewResType() {
        bitField0_ = (bitField0_ & ~0x00008000);
        newResType_ = 0;
        onChanged();
        return this;
      }
      
      // optional int64 userid = 17;
      private long userid_ ;
      public boolean hasUserid() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
      }
      public long getUserid() {
        return userid_;
      }
      /**
       * Stores a 64-bit value and marks bit 0x10000 for field 17.
       */
      public Builder setUserid(long value) {
        bitField0_ |= 0x00010000;
        userid_ = value;
        onChanged();
        return this;
      }
      public Builder clearUserid() {
        bitField0_ = (bitField0_ & ~0x00010000);
        userid_ = 0L;
        onChanged();
        return this;
      }
      
      // optional string author = 18;
      private Object author_ = "";
      public boolean hasAuthor() {
        return ((bitField0_ & 0x00020000) == 0x00020000);
      }
      public String getAuthor() {
        Object ref = author_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          author_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null; on success marks bit 0x20000 for field 18.
       */
      public Builder setAuthor(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00020000;
        author_ = value;
        onChanged();
        return this;
      }
      public Builder clearAuthor() {
        bitField0_ = (bitField0_ & ~0x00020000);
        author_ = getDefaultInstance().getAuthor();
        onChanged();
        return this;
      }
      /**
       * Stores undecoded bytes for field 18; getAuthor converts them on first read.
       */
      void setAuthor(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00020000;
        author_ = value;
        onChanged();
      }
      
      // optional int64 dataVersion = 19;
      private long dataVersion_ ;
      public boolean hasDataVersion() {
        return ((bitField0_ & 0x00040000) == 0x00040000);
      }
      public long getDataVersion() {
        return dataVersion_;
      }
      /**
       * Stores a 64-bit value and marks bit 0x40000 for field 19.
       */
      public Builder setDataVersion(long value) {
        bitField0_ |= 0x00040000;
        dataVersion_ = value;
        onChanged();
        return this;
      }
      public Builder clearDataVersion() {
        bitField0_ = (bitField0_ & ~0x00040000);
        dataVersion_ = 0L;
        onChanged();
        return this;
      }
      
      // optional int32 secondaryTagID = 20;
      private int secondaryTagID_ ;
      public boolean hasSecondaryTagID() {
        return ((bitField0_ & 0x00080000) == 0x00080000);
      }
      public int getSecondaryTagID() {
        return secondaryTagID_;
      }
      /**
       * Marks the highest presence bit in use, 0x80000, for field 20.
       */
      public Builder setSecondaryTagID(int value) {
        bitField0_ |= 0x00080000;
        secondaryTagID_ = value;
        onChanged();
        return this;
      }
      /**
       * Resets field 20 to 0 and clears its bit.
       */
      public Builder clearSecondaryTagID() {
        bitField0_ = (bitField0_ & ~0x00080000);
        secondaryTagID_ = 0;
        onChanged();
        return this;
      }
    }
    
    static {
      // Creates the shared default instance without a builder, then fills its fields. Its presence
      // bits stay 0, so every hasX on it returns false.
      defaultInstance = new ListProductItem(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Both statics are filled in by the assigner callback below during outer class initialization,
   * and stay null until then.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_nearme_themespace_protocol_request_ListProductItem_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_nearme_themespace_protocol_request_ListProductItem_fieldAccessorTable;
  
  /**
   * File-level descriptor, available once the static block below has finished.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor for the .proto definition, split into string literals. Its field
    // numbers, types and names must stay in step with the accessors in this class, because the
    // runtime builds descriptors and reflection from it.
    String[] descriptorData = {
      "\n ProductListRequestProtocol.proto\022&com.nearme.themespace.proto" +
      "col.request\"\200\003\n\017ListProductItem\022\021\n\tuser" +
      "Token\030\001 \001(\t\022\n\n\002os\030\002 \001(\005\022\014\n\004size\030\003 \001(\005\022\r\n\005" +
      "start\030\004 \001(\005\022\016\n\006mobile\030\005 \001(\t\022\r\n\005extId\030\006 \001" +
      "(\005\022\020\n\010masterId\030\007 \001(\003\022\020\n\010tag_name\030\010 \001(\t\022\016" +
      "\n\006source\030\t \001(\005\022\022\n\nsourceCode\030\n \001(\005\022\014\n\004im" +
      "ei\030\013 \001(\t\022\024\n\014categoryCode\030\014 \001(\t\022\031\n\021enginePa" +
      "ckageName\030\r \001(\t\022\032\n\022currentRequestTime\030\016 \001" +
      "(\005\022\016\n\006isFree\030\017 \001(\005\022\022\n\nnewResType\030\020 \001(\005\022\016\n" +
      "\006userid\030\021 \001(\003\022\016\n\006author\030\022 \001(\t\022\023\n\013dataVer" +
      "sion\030\023 \001(\003\022\026\n\016secondaryTagID\030\024 \001(\005B\002H\001"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // Called by the runtime after it parses descriptorData. It stores the file descriptor,
        // takes message type 0 as ListProductItem's descriptor, and builds the accessor table.
        // Returning null supplies no extension registry.
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_com_nearme_themespace_protocol_request_ListProductItem_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The table looks up methods by adding prefixes such as get, has and set to these
          // camel-case names, so the list must follow the descriptor's field order and match the
          // real method names.
          internal_static_com_nearme_themespace_protocol_request_ListProductItem_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_nearme_themespace_protocol_request_ListProductItem_descriptor,
              new String[] { "UserToken", "Os", "Size", "Start", "Mobile", "ExtId", "MasterId", "TagName", "Source", "SourceCode", "Imei", "CategoryCode", "EnginePackageName", "CurrentRequestTime", "IsFree", "NewResType", "Userid", "Author", "DataVersion", "SecondaryTagID", },
              ListProductItem.class,
              ListProductItem.Builder.class);
          return null;
        }
      };
    // Builds the file descriptor from the serialized data with no dependency files (the array is
    // empty), then invokes the assigner to publish the results into the static fields above.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
