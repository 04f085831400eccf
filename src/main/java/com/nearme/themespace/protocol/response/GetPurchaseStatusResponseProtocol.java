/*
 * PurchaseStatusResponse holds fifteen optional number and string fields and converts them to and
 * from the protocol buffer wire format. Each field has one presence bit in bitField0_. Incoming
 * bytes go through a static parseFrom, which fills a fresh Builder through its tag-driven
 * mergeFrom loop and then freezes it with buildParsed. Outgoing data goes through
 * getSerializedSize and writeTo, which emit only the fields whose bit is set, in field-number
 * order, followed by any unrecognized fields kept from parsing. String fields are stored as either
 * String or ByteString, are converted lazily in each direction, and the converted form is cached.
 * The outer class's static initializer builds the descriptor and the reflection accessor table
 * that both classes return.
 */
package com.nearme.themespace.protocol.response;

/**
 * Groups the message interface, the message, its builder and the shared descriptor state; the
 * private constructor keeps the holder itself from being instantiated.
 */
public final class GetPurchaseStatusResponseProtocol {
  private GetPurchaseStatusResponseProtocol() {}

  /**
   * Adds nothing, so passing any registry leaves it unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read view shared by the immutable message and its Builder, so code can inspect either one.
   * Each hasX reports that field's presence bit, and each getX returns the stored value, which is
   * 0 or the empty string when the field was never set.
   */
  public interface PurchaseStatusResponseOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional int64 productId = 1;
    boolean hasProductId();
    long getProductId();
    
    // optional string orderNum = 2;
    boolean hasOrderNum();
    String getOrderNum();
    
    // optional string callback = 3;
    boolean hasCallback();
    String getCallback();
    
    // optional int32 scoreStatus = 4;
    boolean hasScoreStatus();
    int getScoreStatus();
    
    // optional int32 purchaseCost = 5;
    boolean hasPurchaseCost();
    int getPurchaseCost();
    
    // optional int32 userStatus = 6;
    boolean hasUserStatus();
    int getUserStatus();
    
    // optional string remark = 7;
    boolean hasRemark();
    String getRemark();
    
    // optional int32 scoreCost = 8;
    boolean hasScoreCost();
    int getScoreCost();
    
    // optional int32 scoreBalance = 9;
    boolean hasScoreBalance();
    int getScoreBalance();
    
    // optional int32 tenpayStatus = 10;
    boolean hasTenpayStatus();
    int getTenpayStatus();
    
    // optional string tokenStatus = 11;
    boolean hasTokenStatus();
    String getTokenStatus();
    
    // optional int64 masterId = 12;
    boolean hasMasterId();
    long getMasterId();
    
    // optional string payKey = 13;
    boolean hasPayKey();
    String getPayKey();
    
    // optional string packagename = 14;
    boolean hasPackagename();
    String getPackagename();
    
    // optional string fileMd5 = 15;
    boolean hasFileMd5();
    String getFileMd5();
  }
  /**
   * A built instance has no public setters, and its fields are filled by Builder.buildPartial
   * right after construction. That is why it can memoize its serialized size and its
   * initialization result.
   */
  public static final class PurchaseStatusResponse extends
      com.google.protobuf.GeneratedMessage
      implements PurchaseStatusResponseOrBuilder {
    // Use PurchaseStatusResponse.newBuilder() to construct.
    private PurchaseStatusResponse(Builder builder) {
      // Only the builder's unknown fields are taken here; field values and presence bits are
      // copied in afterwards by buildPartial.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Fields met during parsing whose tags this message does not know. writeTo writes them back
     * out, so a parse-then-write round trip keeps them.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Called only by the static block that creates the default instance, which then runs
     * initFields; the instance starts with an empty unknown-field set.
     */
    private PurchaseStatusResponse(boolean noInit) {
      this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }
    
    /**
     * The shared empty message. Its bitField0_ stays 0, so every hasX returns false, and
     * initFields gives its strings the empty value. Builder.mergeFrom compares against it by
     * identity to skip a no-op merge.
     */
    private static final PurchaseStatusResponse defaultInstance;
    public static PurchaseStatusResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public PurchaseStatusResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads the field that the outer class's static initializer assigns; touching that static
     * field first triggers the outer class's initialization.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return internal_static_com_nearme_themespace_protocol_response_PurchaseStatusResponse_descriptor;
    }
    
    /**
     * Maps each field to reflective accessors; the GeneratedMessage base class uses it for generic
     * access such as getField and hasField.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return internal_static_com_nearme_themespace_protocol_response_PurchaseStatusResponse_fieldAccessorTable;
    }
    
    /**
     * One presence bit per field: field number n uses bit n-1. So productId uses 0x1, orderNum 0x2
     * and fileMd5 (field 15) 0x4000. In a message these bits are set only by buildPartial.
     */
    private int bitField0_;
    // optional int64 productId = 1;
    public static final int PRODUCTID_FIELD_NUMBER = 1;
    private long productId_;
    public boolean hasProductId() {
      // Presence is kept apart from the value. An explicitly set 0 and an absent productId both
      // return 0 from getProductId, and only this bit tells them apart.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getProductId() {
      return productId_;
    }
    
    // optional string orderNum = 2;
    public static final int ORDERNUM_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. A parsed message starts with the raw ByteString, and
     * the getter and getOrderNumBytes below swap in whichever form was last asked for.
     */
    private Object orderNum_;
    public boolean hasOrderNum() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * The first call decodes the bytes. The decoded String replaces them only when the bytes are
     * valid UTF-8, so malformed input is decoded again on every call and its original bytes stay
     * available for re-serialization.
     */
    public String getOrderNum() {
      Object ref = orderNum_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          orderNum_ = s;
        }
        return s;
      }
    }
    /**
     * Used by getSerializedSize and writeTo. It encodes a String to UTF-8 once and caches the
     * ByteString, so the size pass and the write pass share the same bytes; a later getOrderNum
     * then decodes again.
     */
    private com.google.protobuf.ByteString getOrderNumBytes() {
      Object ref = orderNum_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        orderNum_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string callback = 3;
    public static final int CALLBACK_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString storage as orderNum_, but for field 3 and presence bit 0x4.
     */
    private Object callback_;
    public boolean hasCallback() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * Same lazy decode as getOrderNum; the String is cached only when the bytes are valid UTF-8.
     */
    public String getCallback() {
      Object ref = callback_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          callback_ = s;
        }
        return s;
      }
    }
    /**
     * Same encode-once caching as getOrderNumBytes, called from the size and write passes.
     */
    private com.google.protobuf.ByteString getCallbackBytes() {
      Object ref = callback_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        callback_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int32 scoreStatus = 4;
    public static final int SCORESTATUS_FIELD_NUMBER = 4;
    /**
     * int32 field. A negative value still costs ten bytes on the wire, because int32 is
     * sign-extended to 64 bits before varint encoding.
     */
    private int scoreStatus_;
    public boolean hasScoreStatus() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getScoreStatus() {
      return scoreStatus_;
    }
    
    // optional int32 purchaseCost = 5;
    public static final int PURCHASECOST_FIELD_NUMBER = 5;
    /**
     * Written with the same int32 varint encoding as scoreStatus_, under field 5 and presence bit
     * 0x10.
     */
    private int purchaseCost_;
    public boolean hasPurchaseCost() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getPurchaseCost() {
      return purchaseCost_;
    }
    
    // optional int32 userStatus = 6;
    public static final int USERSTATUS_FIELD_NUMBER = 6;
    /**
     * int32 value for field 6, presence bit 0x20.
     */
    private int userStatus_;
    public boolean hasUserStatus() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getUserStatus() {
      return userStatus_;
    }
    
    // optional string remark = 7;
    public static final int REMARK_FIELD_NUMBER = 7;
    /**
     * String-or-ByteString storage for field 7, presence bit 0x40, handled like orderNum_.
     */
    private Object remark_;
    public boolean hasRemark() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * Caches the decoded String only for valid UTF-8, like the other string getters of the
     * message.
     */
    public String getRemark() {
      Object ref = remark_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          remark_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getRemarkBytes() {
      Object ref = remark_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        remark_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int32 scoreCost = 8;
    public static final int SCORECOST_FIELD_NUMBER = 8;
    /**
     * int32 value for field 8, presence bit 0x80.
     */
    private int scoreCost_;
    public boolean hasScoreCost() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public int getScoreCost() {
      return scoreCost_;
    }
    
    // optional int32 scoreBalance = 9;
    public static final int SCOREBALANCE_FIELD_NUMBER = 9;
    /**
     * int32 value for field 9, presence bit 0x100.
     */
    private int scoreBalance_;
    public boolean hasScoreBalance() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public int getScoreBalance() {
      return scoreBalance_;
    }
    
    // optional int32 tenpayStatus = 10;
    public static final int TENPAYSTATUS_FIELD_NUMBER = 10;
    /**
     * int32 value for field 10, presence bit 0x200.
     */
    private int tenpayStatus_;
    public boolean hasTenpayStatus() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public int getTenpayStatus() {
      return tenpayStatus_;
    }
    
    // optional string tokenStatus = 11;
    public static final int TOKENSTATUS_FIELD_NUMBER = 11;
    /**
     * String-or-ByteString storage for field 11, presence bit 0x400.
     */
    private Object tokenStatus_;
    public boolean hasTokenStatus() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public String getTokenStatus() {
      Object ref = tokenStatus_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          tokenStatus_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getTokenStatusBytes() {
      Object ref = tokenStatus_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        tokenStatus_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int64 masterId = 12;
    public static final int MASTERID_FIELD_NUMBER = 12;
    /**
     * int64 value for field 12, presence bit 0x800; it is encoded as a varint of up to ten bytes.
     */
    private long masterId_;
    public boolean hasMasterId() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public long getMasterId() {
      return masterId_;
    }
    
    // optional string payKey = 13;
    public static final int PAYKEY_FIELD_NUMBER = 13;
    /**
     * String-or-ByteString storage for field 13, presence bit 0x1000.
     */
    private Object payKey_;
    public boolean hasPayKey() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public String getPayKey() {
      Object ref = payKey_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          payKey_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getPayKeyBytes() {
      Object ref = payKey_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        payKey_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string packagename = 14;
    public static final int PACKAGENAME_FIELD_NUMBER = 14;
    /**
     * String-or-ByteString storage for field 14, presence bit 0x2000.
     */
    private Object packagename_;
    public boolean hasPackagename() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public String getPackagename() {
      Object ref = packagename_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          packagename_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getPackagenameBytes() {
      Object ref = packagename_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        packagename_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string fileMd5 = 15;
    public static final int FILEMD5_FIELD_NUMBER = 15;
    /**
     * String-or-ByteString storage for field 15, presence bit 0x4000, the highest bit used in
     * bitField0_.
     */
    private Object fileMd5_;
    public boolean hasFileMd5() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    public String getFileMd5() {
      Object ref = fileMd5_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          fileMd5_ = s;
        }
        return s;
      }
    }
    private com.google.protobuf.ByteString getFileMd5Bytes() {
      Object ref = fileMd5_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        fileMd5_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Sets the proto defaults: 0 for numbers and the empty string for strings, so no getter ever
     * meets a null reference. It is called only on the default instance; built messages get their
     * values from buildPartial.
     */
    private void initFields() {
      productId_ = 0L;
      orderNum_ = "";
      callback_ = "";
      scoreStatus_ = 0;
      purchaseCost_ = 0;
      userStatus_ = 0;
      remark_ = "";
      scoreCost_ = 0;
      scoreBalance_ = 0;
      tenpayStatus_ = 0;
      tokenStatus_ = "";
      masterId_ = 0L;
      payKey_ = "";
      packagename_ = "";
      fileMd5_ = "";
    }
    /**
     * Memo for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // The check tests no field conditions, so the first call stores 1 and every call returns
      // true.
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and memoizes the size before any byte is written, so later getSerializedSize
      // calls return the cached value.
      getSerializedSize();
      // Each field is written only when its presence bit is set, in ascending field-number order,
      // so an absent field adds no bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, productId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Strings go out as length-delimited bytes through getOrderNumBytes, which also caches the
        // UTF-8 encoding on this message.
        output.writeBytes(2, getOrderNumBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getCallbackBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, scoreStatus_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, purchaseCost_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, userStatus_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getRemarkBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(8, scoreCost_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(9, scoreBalance_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt32(10, tenpayStatus_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getTokenStatusBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeInt64(12, masterId_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBytes(13, getPayKeyBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeBytes(14, getPackagenameBytes());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeBytes(15, getFileMd5Bytes());
      }
      // Unknown fields are appended last, which keeps the fields this class did not recognize when
      // it parsed the input.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed. Memoizing works because no method shown here changes a built
     * message's field values; the getXBytes calls change only the form in which a string is held,
     * not its size.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // Each term is the tag size plus the payload size. productId = 150 gives a 1-byte tag (8)
      // plus a 2-byte varint, 3 bytes in total.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, productId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // For strings the payload is a length varint plus the UTF-8 bytes, so orderNum "abc" costs
        // 1 + 1 + 3 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getOrderNumBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getCallbackBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, scoreStatus_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, purchaseCost_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, userStatus_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, getRemarkBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, scoreCost_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, scoreBalance_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, tenpayStatus_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(11, getTokenStatusBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(12, masterId_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(13, getPayKeyBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(14, getPackagenameBytes());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(15, getFileMd5Bytes());
      }
      // Unknown fields are counted too, so the total matches exactly what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      // Cached so that the call inside writeTo and any later callers skip this recomputation.
      memoizedSerializedSize = size;
      return size;
    }
    
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Every parseFrom overload follows the same path: a fresh builder, mergeFrom on the input,
     * then buildParsed, which reports failures as InvalidProtocolBufferException.
     */
    public static PurchaseStatusResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry is passed on to the builder's merge; the rest of the path matches the overload
     * above.
     */
    public static PurchaseStatusResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static PurchaseStatusResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static PurchaseStatusResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the input stream to its end as one message, so it cannot read several messages from
     * one stream; parseDelimitedFrom is for that.
     */
    public static PurchaseStatusResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static PurchaseStatusResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so messages can be read one
     * after another from one stream. It returns null when the stream ends before any prefix.
     */
    public static PurchaseStatusResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static PurchaseStatusResponse parseDelimitedFrom(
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
     * Reads from the coded stream until tag 0 or an end-group tag.
     */
    public static PurchaseStatusResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static PurchaseStatusResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * A new builder has every field absent and holding its default.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the present fields of prototype into a new builder; the prototype itself is not
     * changed.
     */
    public static Builder newBuilder(PurchaseStatusResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Starts a builder from this message's present fields and unknown fields.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Makes a builder tied to a parent builder, so that its onChanged calls can report changes to
     * that parent.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart with its own copy of every field and its own bitField0_. Setters set the
     * bit, clear methods reset both bit and value, and buildPartial copies the state into a new
     * message.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements PurchaseStatusResponseOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return internal_static_com_nearme_themespace_protocol_response_PurchaseStatusResponse_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_com_nearme_themespace_protocol_response_PurchaseStatusResponse_fieldAccessorTable;
      }
      
      // Construct using com.nearme.themespace.protocol.response.GetPurchaseStatusResponseProtocol.PurchaseStatusResponse.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field to its default and drops its presence bit, leaving bitField0_ at 0 for
       * all fifteen fields.
       */
      public Builder clear() {
        super.clear();
        productId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        orderNum_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        callback_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        scoreStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        purchaseCost_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        userStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        remark_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        scoreCost_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        scoreBalance_ = 0;
        bitField0_ = (bitField0_ & ~0x00000100);
        tenpayStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        tokenStatus_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        masterId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000800);
        payKey_ = "";
        bitField0_ = (bitField0_ & ~0x00001000);
        packagename_ = "";
        bitField0_ = (bitField0_ & ~0x00002000);
        fileMd5_ = "";
        bitField0_ = (bitField0_ & ~0x00004000);
        return this;
      }
      
      /**
       * Snapshots the current state with buildPartial and merges it into a fresh builder. Absent
       * fields stay absent, so a field set to 5 and then cleared is not carried over; unknown
       * fields come along through mergeFrom.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return PurchaseStatusResponse.getDescriptor();
      }
      
      public PurchaseStatusResponse getDefaultInstanceForType() {
        return PurchaseStatusResponse.getDefaultInstance();
      }
      
      /**
       * Like buildPartial, but throws UninitializedMessageException when the result fails
       * isInitialized.
       */
      public PurchaseStatusResponse build() {
        PurchaseStatusResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Used by parseFrom. It turns the same failure into the checked
       * InvalidProtocolBufferException that parse callers are declared to handle.
       */
      private PurchaseStatusResponse buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        PurchaseStatusResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Every value is copied whether present or not, but the result gets only the bits that are
       * set here, so absent fields stay absent. String fields are copied as the same String or
       * ByteString reference. The builder stays usable afterwards.
       */
      public PurchaseStatusResponse buildPartial() {
        PurchaseStatusResponse result = new PurchaseStatusResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.productId_ = productId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.orderNum_ = orderNum_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.callback_ = callback_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.scoreStatus_ = scoreStatus_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.purchaseCost_ = purchaseCost_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.userStatus_ = userStatus_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.remark_ = remark_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.scoreCost_ = scoreCost_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.scoreBalance_ = scoreBalance_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.tenpayStatus_ = tenpayStatus_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.tokenStatus_ = tokenStatus_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.masterId_ = masterId_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.payKey_ = payKey_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.packagename_ = packagename_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.fileMd5_ = fileMd5_;
        // The bits are stored in one step after all values are copied, so the result's presence
        // word matches this builder's at the moment of the call.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Another PurchaseStatusResponse takes the typed path below; any other message type goes
       * through the descriptor-based merge in the base class.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof PurchaseStatusResponse) {
          return mergeFrom((PurchaseStatusResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Copies only the fields present in other, overwriting values already here and leaving the
       * rest untouched. Merging productId=7 into a builder with productId=3 and userStatus=2 gives
       * productId=7 and userStatus=2.
       */
      public Builder mergeFrom(PurchaseStatusResponse other) {
        // Identity check against the default instance, which has no present fields and no unknown
        // fields, so there is nothing to copy.
        if (other == PurchaseStatusResponse.getDefaultInstance()) return this;
        if (other.hasProductId()) {
          setProductId(other.getProductId());
        }
        if (other.hasOrderNum()) {
          // Goes through the public setter, so the value arrives as a decoded String, not as the
          // other message's raw bytes.
          setOrderNum(other.getOrderNum());
        }
        if (other.hasCallback()) {
          setCallback(other.getCallback());
        }
        if (other.hasScoreStatus()) {
          setScoreStatus(other.getScoreStatus());
        }
        if (other.hasPurchaseCost()) {
          setPurchaseCost(other.getPurchaseCost());
        }
        if (other.hasUserStatus()) {
          setUserStatus(other.getUserStatus());
        }
        if (other.hasRemark()) {
          setRemark(other.getRemark());
        }
        if (other.hasScoreCost()) {
          setScoreCost(other.getScoreCost());
        }
        if (other.hasScoreBalance()) {
          setScoreBalance(other.getScoreBalance());
        }
        if (other.hasTenpayStatus()) {
          setTenpayStatus(other.getTenpayStatus());
        }
        if (other.hasTokenStatus()) {
          setTokenStatus(other.getTokenStatus());
        }
        if (other.hasMasterId()) {
          setMasterId(other.getMasterId());
        }
        if (other.hasPayKey()) {
          setPayKey(other.getPayKey());
        }
        if (other.hasPackagename()) {
          setPackagename(other.getPackagename());
        }
        if (other.hasFileMd5()) {
          setFileMd5(other.getFileMd5());
        }
        // Unknown fields are merged with those already held, not replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * The builder tests no field conditions either, so build never fails this check.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the builder's existing unknown fields, so this merge adds to what an earlier
        // merge kept instead of discarding it.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // Each tag is (field number << 3) | wire type: 8 is field 1 as a varint, and 18 is field
          // 2 as length-delimited bytes.
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means the input has ended. The collected unknown fields are installed and
            // onChanged is called before returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              // Unrecognized tags are stored in unknownFields. parseUnknownField returns false on
              // an end-group tag, which also ends this loop.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 8: {
              // The presence bit is set before the value is read. A repeated tag overwrites the
              // earlier value, so the last occurrence wins.
              bitField0_ |= 0x00000001;
              productId_ = input.readInt64();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              // Stored as raw bytes; decoding to a String waits until getOrderNum is called.
              orderNum_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              callback_ = input.readBytes();
              break;
            }
            // 32 = (4 << 3) | 0, field 4 as a varint.
            case 32: {
              bitField0_ |= 0x00000008;
              scoreStatus_ = input.readInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              purchaseCost_ = input.readInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              userStatus_ = input.readInt32();
              break;
            }
            // 58 = (7 << 3) | 2, field 7 as length-delimited bytes.
            case 58: {
              bitField0_ |= 0x00000040;
              remark_ = input.readBytes();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              scoreCost_ = input.readInt32();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000100;
              scoreBalance_ = input.readInt32();
              break;
            }
            case 80: {
              bitField0_ |= 0x00000200;
              tenpayStatus_ = input.readInt32();
              break;
            }
            // 90 = (11 << 3) | 2, field 11 as length-delimited bytes.
            case 90: {
              bitField0_ |= 0x00000400;
              tokenStatus_ = input.readBytes();
              break;
            }
            // 96 = (12 << 3) | 0, field 12 read as a 64-bit varint.
            case 96: {
              bitField0_ |= 0x00000800;
              masterId_ = input.readInt64();
              break;
            }
            case 106: {
              bitField0_ |= 0x00001000;
              payKey_ = input.readBytes();
              break;
            }
            case 114: {
              bitField0_ |= 0x00002000;
              packagename_ = input.readBytes();
              break;
            }
            // 122 = (15 << 3) | 2, the highest tag this loop recognizes.
            case 122: {
              bitField0_ |= 0x00004000;
              fileMd5_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      /**
       * Same bit layout as the message's bitField0_; buildPartial copies bits across one for one.
       */
      private int bitField0_;
      
      // optional int64 productId = 1;
      private long productId_ ;
      public boolean hasProductId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getProductId() {
        return productId_;
      }
      /**
       * Sets the bit and the value together and then calls onChanged, so a parent builder, if
       * there is one, hears of the change.
       */
      public Builder setProductId(long value) {
        bitField0_ |= 0x00000001;
        productId_ = value;
        onChanged();
        return this;
      }
      /**
       * Drops the bit and restores 0, so hasProductId and getProductId both return to the absent
       * state.
       */
      public Builder clearProductId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        productId_ = 0L;
        onChanged();
        return this;
      }
      
      // optional string orderNum = 2;
      private Object orderNum_ = "";
      public boolean hasOrderNum() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Unlike the message getter, this always caches the decoded String, even when the bytes were
       * not valid UTF-8, so after this call the original bytes are no longer held.
       */
      public String getOrderNum() {
        Object ref = orderNum_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          orderNum_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null with NullPointerException before touching the bit, so a failed call leaves
       * the builder unchanged.
       */
      public Builder setOrderNum(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        orderNum_ = value;
        onChanged();
        return this;
      }
      /**
       * Resets the value to the default instance's value, which initFields made the empty string,
       * and drops the bit.
       */
      public Builder clearOrderNum() {
        bitField0_ = (bitField0_ & ~0x00000002);
        orderNum_ = getDefaultInstance().getOrderNum();
        onChanged();
        return this;
      }
      /**
       * Package-private. It stores raw bytes without a UTF-8 check and returns nothing, unlike the
       * public setter; the bytes are decoded on the next getOrderNum.
       */
      void setOrderNum(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000002;
        orderNum_ = value;
        onChanged();
      }
      
      // optional string callback = 3;
      private Object callback_ = "";
      public boolean hasCallback() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * Same decode-and-cache step as getOrderNum in this builder.
       */
      public String getCallback() {
        Object ref = callback_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          callback_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Null is rejected the same way as in setOrderNum.
       */
      public Builder setCallback(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        callback_ = value;
        onChanged();
        return this;
      }
      public Builder clearCallback() {
        bitField0_ = (bitField0_ & ~0x00000004);
        callback_ = getDefaultInstance().getCallback();
        onChanged();
        return this;
      }
      void setCallback(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000004;
        callback_ = value;
        onChanged();
      }
      
      // optional int32 scoreStatus = 4;
      private int scoreStatus_ ;
      public boolean hasScoreStatus() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getScoreStatus() {
        return scoreStatus_;
      }
      /**
       * Any int is accepted; negative values are legal but cost ten bytes on the wire.
       */
      public Builder setScoreStatus(int value) {
        bitField0_ |= 0x00000008;
        scoreStatus_ = value;
        onChanged();
        return this;
      }
      public Builder clearScoreStatus() {
        bitField0_ = (bitField0_ & ~0x00000008);
        scoreStatus_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 purchaseCost = 5;
      private int purchaseCost_ ;
      public boolean hasPurchaseCost() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getPurchaseCost() {
        return purchaseCost_;
      }
      public Builder setPurchaseCost(int value) {
        bitField0_ |= 0x00000010;
        purchaseCost_ = value;
        onChanged();
        return this;
      }
      public Builder clearPurchaseCost() {
        bitField0_ = (bitField0_ & ~0x00000010);
        purchaseCost_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 userStatus = 6;
      private int userStatus_ ;
      public boolean hasUserStatus() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getUserStatus() {
        return userStatus_;
      }
      public Builder setUserStatus(int value) {
        bitField0_ |= 0x00000020;
        userStatus_ = value;
        onChanged();
        return this;
      }
      public Builder clearUserStatus() {
        bitField0_ = (bitField0_ & ~0x00000020);
        userStatus_ = 0;
        onChanged();
        return this;
      }
      
      // optional string remark = 7;
      private Object remark_ = "";
      public boolean hasRemark() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * Same decode-and-cache step as the other builder string getters.
       */
      public String getRemark() {
        Object ref = remark_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          remark_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Null is rejected before the bit for field 7 is set.
       */
      public Builder setRemark(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        remark_ = value;
        onChanged();
        return this;
      }
      public Builder clearRemark() {
        bitField0_ = (bitField0_ & ~0x00000040);
        remark_ = getDefaultInstance().getRemark();
        onChanged();
        return this;
      }
      void setRemark(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000040;
        remark_ = value;
        onChanged();
      }
      
      // optional int32 scoreCost = 8;
      private int scoreCost_ ;
      public boolean hasScoreCost() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public int getScoreCost() {
        return scoreCost_;
      }
      public Builder setScoreCost(int value) {
        bitField0_ |= 0x00000080;
        scoreCost_ = value;
        onChanged();
        return this;
      }
      public Builder clearScoreCost() {
        bitField0_ = (bitField0_ & ~0x00000080);
        scoreCost_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 scoreBalance = 9;
      private int scoreBalance_ ;
      public boolean hasScoreBalance() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public int getScoreBalance() {
        return scoreBalance_;
      }
      public Builder setScoreBalance(int value) {
        bitField0_ |= 0x00000100;
        scoreBalance_ = value;
        onChanged();
        return this;
      }
      public Builder clearScoreBalance() {
        bitField0_ = (bitField0_ & ~0x00000100);
        scoreBalance_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 tenpayStatus = 10;
      private int tenpayStatus_ ;
      public boolean hasTenpayStatus() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public int getTenpayStatus() {
        return tenpayStatus_;
      }
      public Builder setTenpayStatus(int value) {
        bitField0_ |= 0x00000200;
        tenpayStatus_ = value;
        onChanged();
        return this;
      }
      public Builder clearTenpayStatus() {
        bitField0_ = (bitField0_ & ~0x00000200);
        tenpayStatus_ = 0;
        onChanged();
        return this;
      }
      
      // optional string tokenStatus = 11;
      private Object tokenStatus_ = "";
      public boolean hasTokenStatus() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * Same decode-and-cache step as the other builder string getters.
       */
      public String getTokenStatus() {
        Object ref = tokenStatus_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          tokenStatus_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setTokenStatus(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        tokenStatus_ = value;
        onChanged();
        return this;
      }
      public Builder clearTokenStatus() {
        bitField0_ = (bitField0_ & ~0x00000400);
        tokenStatus_ = getDefaultInstance().getTokenStatus();
        onChanged();
        return this;
      }
      void setTokenStatus(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000400;
        tokenStatus_ = value;
        onChanged();
      }
      
      // optional int64 masterId = 12;
      private long masterId_ ;
      public boolean hasMasterId() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      public long getMasterId() {
        return masterId_;
      }
      /**
       * Any long is accepted and stored as is for field 12.
       */
      public Builder setMasterId(long value) {
        bitField0_ |= 0x00000800;
        masterId_ = value;
        onChanged();
        return this;
      }
      public Builder clearMasterId() {
        bitField0_ = (bitField0_ & ~0x00000800);
        masterId_ = 0L;
        onChanged();
        return this;
      }
      
      // optional string payKey = 13;
      private Object payKey_ = "";
      public boolean hasPayKey() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      public String getPayKey() {
        Object ref = payKey_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          payKey_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Null is rejected before the bit for field 13 is set.
       */
      public Builder setPayKey(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
        payKey_ = value;
        onChanged();
        return this;
      }
      public Builder clearPayKey() {
        bitField0_ = (bitField0_ & ~0x00001000);
        payKey_ = getDefaultInstance().getPayKey();
        onChanged();
        return this;
      }
      void setPayKey(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00001000;
        payKey_ = value;
        onChanged();
      }
      
      // optional string packagename = 14;
      private Object packagename_ = "";
      public boolean hasPackagename() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      public String getPackagename() {
        Object ref = packagename_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          packagename_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Null is rejected before the bit for field 14 is set.
       */
      public Builder setPackagename(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        packagename_ = value;
        onChanged();
        return this;
      }
      public Builder clearPackagename() {
        bitField0_ = (bitField0_ & ~0x00002000);
        packagename_ = getDefaultInstance().getPackagename();
        onChanged();
        return this;
      }
      void setPackagename(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00002000;
        packagename_ = value;
        onChanged();
      }
      
      // optional string fileMd5 = 15;
      private Object fileMd5_ = "";
      public boolean hasFileMd5() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      public String getFileMd5() {
        Object ref = fileMd5_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          fileMd5_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Null is rejected before the bit for field 15 is set.
       */
      public Builder setFileMd5(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
        fileMd5_ = value;
        onChanged();
        return this;
      }
      /**
       * Resets the value to the default instance's empty string and drops bit 0x4000.
       */
      public Builder clearFileMd5() {
        bitField0_ = (bitField0_ & ~0x00004000);
        fileMd5_ = getDefaultInstance().getFileMd5();
        onChanged();
        return this;
      }
      void setFileMd5(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00004000;
        fileMd5_ = value;
        onChanged();
      }
    }
    
    static {
      // The default instance is built once, when the class is initialized; initFields gives it
      // empty strings instead of null references.
      defaultInstance = new PurchaseStatusResponse(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Assigned by the assigner in the static block below, and read by getDescriptor in both the
   * message and its builder.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_nearme_themespace_protocol_response_PurchaseStatusResponse_descriptor;
  /**
   * Assigned in the same assigner step and returned by internalGetFieldAccessorTable in both
   * classes.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_nearme_themespace_protocol_response_PurchaseStatusResponse_fieldAccessorTable;
  
  /**
   * Returns the file-level descriptor, which is available once the static block below has run.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor, split into string pieces and handed to the library, which parses
    // it into the descriptor tree.
    String[] descriptorData = {
      "\n\'GetPurchaseStatusResponseProtocol.pro" +
      "to\022\'com.nearme.themespace.protocol.respo" +
      "nse\"\272\002\n\026PurchaseStatusResponse\022\021\n\tproduc" +
      "tId\030\001 \001(\003\022\020\n\010orderNum\030\002 \001(\t\022\020\n\010callback" +
      "\030\003 \001(\t\022\023\n\013scoreStatus\030\004 \001(\005\022\024\n\014purchase" +
      "Cost\030\005 \001(\005\022\022\n\nuserStatus\030\006 \001(\005\022\016\n\006remark" +
      "\030\007 \001(\t\022\021\n\tscoreCost\030\010 \001(\005\022\024\n\014scoreBalan" +
      "ce\030\t \001(\005\022\024\n\014tenpayStatus\030\n \001(\005\022\023\n\013token" +
      "Status\030\013 \001(\t\022\020\n\010masterId\030\014 \001(\003\022\016\n\006payKey" +
      "\030\r \001(\t\022\023\n\013packagename\030\016 \001(\t\022\017\n\007fileMd5\030" +
      "\017 \001(\tB",
      "\002H\001"
    };
    // Called back by the library once the file descriptor is built, so the static fields above are
    // filled in only at that point.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // Index 0 is taken as PurchaseStatusResponse's descriptor; a message placed before it in
          // the descriptor data would shift this index.
          internal_static_com_nearme_themespace_protocol_response_PurchaseStatusResponse_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Names must match the accessor suffixes in field order, because the table finds
          // getProductId, hasProductId, setProductId and the rest by reflection. Renaming a method
          // without updating this list breaks reflective access.
          internal_static_com_nearme_themespace_protocol_response_PurchaseStatusResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_nearme_themespace_protocol_response_PurchaseStatusResponse_descriptor,
              new String[] { "ProductId", "OrderNum", "Callback", "ScoreStatus", "PurchaseCost", "UserStatus", "Remark", "ScoreCost", "ScoreBalance", "TenpayStatus", "TokenStatus", "MasterId", "PayKey", "Packagename", "FileMd5", },
              PurchaseStatusResponse.class,
              PurchaseStatusResponse.Builder.class);
          // Returning null means no extensions need registering for this file.
          return null;
        }
      };
    // Builds the file descriptor with an empty dependency array and then invokes the assigner
    // above.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
