/*
 * Defines one message type: fifteen optional fields, seven of them strings and
 * eight-through-twelve int32 values, plus the code to build, parse, size and write it in the
 * protocol buffer wire format. A caller fills a Builder through its setters or by merging bytes
 * and then calls build or buildPartial, which copies the values and a presence bitmask into an
 * immutable ExceptionStatRequest. Both the message and the Builder answer the read methods of
 * ExceptionStatRequestOrBuilder. String fields are held as either a String or a ByteString and
 * switch form lazily when read or written. The outer class's static block builds the schema
 * descriptor and field accessor table, which the reflective library methods use through
 * getDescriptor and internalGetFieldAccessorTable.
 */
package com.nearme.themespace.protocol.request;

public final class ExceptionStatRequestProtocol {
  /**
   * Holder for static members and nested types only; the private constructor stops instances from
   * being made.
   */
  private ExceptionStatRequestProtocol() {}
  /**
   * Nothing is added to the registry because the schema declares no extensions, so any registry,
   * including an empty one, may be passed.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by the message and its Builder, so code that only reads fields can
   * accept either without caring which one it holds.
   */
  public interface ExceptionStatRequestOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    // optional string imei = 1;
    /**
     * <code>optional string imei = 1;</code>
     *
     * <pre>
     *imei
     * </pre>
     */
    boolean hasImei();
    /**
     * <code>optional string imei = 1;</code>
     *
     * <pre>
     *imei
     * </pre>
     */
    String getImei();

    // optional string userToken = 2;
    /**
     * <code>optional string userToken = 2;</code>
     */
    boolean hasUserToken();
    /**
     * <code>optional string userToken = 2;</code>
     */
    String getUserToken();

    // optional string ramValue = 3;
    /**
     * <code>optional string ramValue = 3;</code>
     *
     * <pre>
     *ram闪存
     * </pre>
     */
    boolean hasRamValue();
    /**
     * <code>optional string ramValue = 3;</code>
     *
     * <pre>
     *ram闪存
     * </pre>
     */
    String getRamValue();

    // optional string romValue = 4;
    /**
     * <code>optional string romValue = 4;</code>
     *
     * <pre>
     *rom总内存
     * </pre>
     */
    boolean hasRomValue();
    /**
     * <code>optional string romValue = 4;</code>
     *
     * <pre>
     *rom总内存
     * </pre>
     */
    String getRomValue();

    // optional string productName = 5;
    /**
     * <code>optional string productName = 5;</code>
     *
     * <pre>
     *型号
     * </pre>
     */
    boolean hasProductName();
    /**
     * <code>optional string productName = 5;</code>
     *
     * <pre>
     *型号
     * </pre>
     */
    String getProductName();

    // optional string productUUID = 6;
    /**
     * <code>optional string productUUID = 6;</code>
     */
    boolean hasProductUUID();
    /**
     * <code>optional string productUUID = 6;</code>
     */
    String getProductUUID();

    // optional string productKey = 7;
    /**
     * <code>optional string productKey = 7;</code>
     */
    boolean hasProductKey();
    /**
     * <code>optional string productKey = 7;</code>
     */
    String getProductKey();

    // optional int32 pSource = 8;
    /**
     * <code>optional int32 pSource = 8;</code>
     *
     * <pre>
     *PSource
     * </pre>
     */
    boolean hasPSource();
    /**
     * <code>optional int32 pSource = 8;</code>
     *
     * <pre>
     *PSource
     * </pre>
     */
    int getPSource();

    // optional int32 themeFolderStatus = 9;
    /**
     * <code>optional int32 themeFolderStatus = 9;</code>
     *
     * <pre>
     *themeFolderStatus
     * </pre>
     */
    boolean hasThemeFolderStatus();
    /**
     * <code>optional int32 themeFolderStatus = 9;</code>
     *
     * <pre>
     *themeFolderStatus
     * </pre>
     */
    int getThemeFolderStatus();

    // optional int32 lockFolderStatus = 10;
    /**
     * <code>optional int32 lockFolderStatus = 10;</code>
     *
     * <pre>
     *lockFolderStatus
     * </pre>
     */
    boolean hasLockFolderStatus();
    /**
     * <code>optional int32 lockFolderStatus = 10;</code>
     *
     * <pre>
     *lockFolderStatus
     * </pre>
     */
    int getLockFolderStatus();

    // optional int32 widgetFolderStatus = 11;
    /**
     * <code>optional int32 widgetFolderStatus = 11;</code>
     *
     * <pre>
     *widgetFolderStatus
     * </pre>
     */
    boolean hasWidgetFolderStatus();
    /**
     * <code>optional int32 widgetFolderStatus = 11;</code>
     *
     * <pre>
     *widgetFolderStatus
     * </pre>
     */
    int getWidgetFolderStatus();

    // optional int32 ibimuyuFolderStatus = 12;
    /**
     * <code>optional int32 ibimuyuFolderStatus = 12;</code>
     *
     * <pre>
     *ibimuyuFolderStatus
     * </pre>
     */
    boolean hasIbimuyuFolderStatus();
    /**
     * <code>optional int32 ibimuyuFolderStatus = 12;</code>
     *
     * <pre>
     *ibimuyuFolderStatus
     * </pre>
     */
    int getIbimuyuFolderStatus();

    // optional string exceptionKey = 13;
    /**
     * <code>optional string exceptionKey = 13;</code>
     *
     * <pre>
     *异常程序名
     * </pre>
     */
    boolean hasExceptionKey();
    /**
     * <code>optional string exceptionKey = 13;</code>
     *
     * <pre>
     *异常程序名
     * </pre>
     */
    String getExceptionKey();

    // optional string exceptionContent = 14;
    /**
     * <code>optional string exceptionContent = 14;</code>
     *
     * <pre>
     *异常内容
     * </pre>
     */
    boolean hasExceptionContent();
    /**
     * <code>optional string exceptionContent = 14;</code>
     *
     * <pre>
     *异常内容
     * </pre>
     */
    String getExceptionContent();

    // optional string mobile = 15;
    /**
     * <code>optional string mobile = 15;</code>
     *
     * <pre>
     *手机型号
     * </pre>
     */
    boolean hasMobile();
    /**
     * <code>optional string mobile = 15;</code>
     *
     * <pre>
     *手机型号
     * </pre>
     */
    String getMobile();
  }
  /**
   * Protobuf type {@code ExceptionStatRequest}
   *
   * <pre>
   *崩溃异常消息
   * </pre>
   */
  public static final class ExceptionStatRequest extends
      com.google.protobuf.GeneratedMessage
      implements ExceptionStatRequestOrBuilder {
    // Use ExceptionStatRequest.newBuilder() to construct.
    private ExceptionStatRequest(Builder builder) {
      // The base class takes the builder's state, and the unknown fields are copied over so tags
      // this code does not recognise survive a parse and write round trip.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Holds every tag the parser's switch did not match; writeTo appends it after the known fields
     * and getSerializedSize counts it.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    /**
     * Returns the set captured at construction; a built message never changes it.
     */
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Used only to make the shared default instance: nothing is copied from a builder, the unknown
     * set is the empty one, and the field values are filled in afterwards by initFields.
     */
    private ExceptionStatRequest(boolean noInit) {
      this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Shared empty message with no presence bits set; Builder.mergeFrom compares against it by
     * identity to skip work.
     */
    private static final ExceptionStatRequest defaultInstance;
    /**
     * Returns the single instance made in the static block below, so every caller gets the same
     * object.
     */
    public static ExceptionStatRequest getDefaultInstance() {
      return defaultInstance;
    }

    public ExceptionStatRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Returns the message descriptor stored by the outer class's static block when it assigns
     * descriptors.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ExceptionStatRequestProtocol.internal_static_com_nearme_themespace_protocol_request_ExceptionStatRequest_descriptor;
    }

    /**
     * The accessor table lets the base class read and write fields by descriptor, for example in
     * reflective merges and text printing.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ExceptionStatRequestProtocol.internal_static_com_nearme_themespace_protocol_request_ExceptionStatRequest_fieldAccessorTable;
    }

    /**
     * One presence bit per field, field number n at bit n-1; for example mobile, field 15, is 1 <<
     * 14 = 0x00004000. It is filled only by buildPartial and is 0 in the default instance.
     */
    private int bitField0_;
    // optional string imei = 1;
    public static final int IMEI_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString; parsed values arrive as a ByteString and are
     * turned into a String only when first read.
     */
    private Object imei_;
    /**
     * <code>optional string imei = 1;</code>
     *
     * <pre>
     *imei
     * </pre>
     */
    public boolean hasImei() {
      // Tests bit 0; getImei returns "" both when unset and when set to "", so only this method
      // tells the two apart.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string imei = 1;</code>
     *
     * <pre>
     *imei
     * </pre>
     */
    public String getImei() {
      // A cached String is returned directly; otherwise the bytes are decoded as UTF-8.
      Object ref = imei_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String replaces the bytes only when they are valid UTF-8; invalid bytes stay
        // stored so writeTo emits them unchanged, and each call decodes them again, with
        // replacement characters.
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          imei_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string imei = 1;</code>
     *
     * <pre>
     *imei
     * </pre>
     */
    private com.google.protobuf.ByteString
        getImeiBytes() {
      // The opposite conversion of getImei: a String is encoded to UTF-8 once and the ByteString
      // cached, so getSerializedSize and writeTo do not encode it twice.
      Object ref = imei_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        imei_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string userToken = 2;
    public static final int USERTOKEN_FIELD_NUMBER = 2;
    /**
     * Same dual String or ByteString storage as imei_, with presence bit 0x00000002.
     */
    private Object userToken_;
    /**
     * <code>optional string userToken = 2;</code>
     */
    public boolean hasUserToken() {
      // Field 2 maps to bit 1: 1 << 1 = 0x00000002.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string userToken = 2;</code>
     */
    public String getUserToken() {
      // Same lazy decoding as getImei: the String is cached only when the bytes are valid UTF-8.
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
     * <code>optional string userToken = 2;</code>
     */
    private com.google.protobuf.ByteString
        getUserTokenBytes() {
      // Encodes once and caches the ByteString for sizing and writing.
      Object ref = userToken_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        userToken_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string ramValue = 3;
    public static final int RAMVALUE_FIELD_NUMBER = 3;
    /**
     * Same dual storage as imei_, presence bit 0x00000004.
     */
    private Object ramValue_;
    /**
     * <code>optional string ramValue = 3;</code>
     *
     * <pre>
     *ram闪存
     * </pre>
     */
    public boolean hasRamValue() {
      // Field 3 maps to bit 2: 1 << 2 = 0x00000004.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string ramValue = 3;</code>
     *
     * <pre>
     *ram闪存
     * </pre>
     */
    public String getRamValue() {
      // Decodes stored bytes on demand; invalid UTF-8 is left as bytes and decoded again on the
      // next call.
      Object ref = ramValue_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          ramValue_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ramValue = 3;</code>
     *
     * <pre>
     *ram闪存
     * </pre>
     */
    private com.google.protobuf.ByteString
        getRamValueBytes() {
      // Caches the UTF-8 encoding so writing after sizing reuses the same bytes.
      Object ref = ramValue_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        ramValue_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string romValue = 4;
    public static final int ROMVALUE_FIELD_NUMBER = 4;
    /**
     * Same dual storage as imei_, presence bit 0x00000008.
     */
    private Object romValue_;
    /**
     * <code>optional string romValue = 4;</code>
     *
     * <pre>
     *rom总内存
     * </pre>
     */
    public boolean hasRomValue() {
      // Field 4 maps to bit 3: 1 << 3 = 0x00000008.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string romValue = 4;</code>
     *
     * <pre>
     *rom总内存
     * </pre>
     */
    public String getRomValue() {
      // Lazy UTF-8 decoding as for the other string fields.
      Object ref = romValue_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          romValue_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string romValue = 4;</code>
     *
     * <pre>
     *rom总内存
     * </pre>
     */
    private com.google.protobuf.ByteString
        getRomValueBytes() {
      // Encoded form cached for getSerializedSize and writeTo.
      Object ref = romValue_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        romValue_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string productName = 5;
    public static final int PRODUCTNAME_FIELD_NUMBER = 5;
    /**
     * Same dual storage as imei_, presence bit 0x00000010.
     */
    private Object productName_;
    /**
     * <code>optional string productName = 5;</code>
     *
     * <pre>
     *型号
     * </pre>
     */
    public boolean hasProductName() {
      // Field 5 maps to bit 4: 1 << 4 = 0x00000010.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string productName = 5;</code>
     *
     * <pre>
     *型号
     * </pre>
     */
    public String getProductName() {
      // Lazy UTF-8 decoding; the String is cached only when valid.
      Object ref = productName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          productName_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string productName = 5;</code>
     *
     * <pre>
     *型号
     * </pre>
     */
    private com.google.protobuf.ByteString
        getProductNameBytes() {
      // Encoded form cached after the first call.
      Object ref = productName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        productName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string productUUID = 6;
    public static final int PRODUCTUUID_FIELD_NUMBER = 6;
    /**
     * Same dual storage as imei_, presence bit 0x00000020.
     */
    private Object productUUID_;
    /**
     * <code>optional string productUUID = 6;</code>
     */
    public boolean hasProductUUID() {
      // Field 6 maps to bit 5: 1 << 5 = 0x00000020.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string productUUID = 6;</code>
     */
    public String getProductUUID() {
      // Lazy UTF-8 decoding, as for the other string fields.
      Object ref = productUUID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          productUUID_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string productUUID = 6;</code>
     */
    private com.google.protobuf.ByteString
        getProductUUIDBytes() {
      // Encoded form cached after the first call.
      Object ref = productUUID_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        productUUID_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string productKey = 7;
    public static final int PRODUCTKEY_FIELD_NUMBER = 7;
    /**
     * Same dual storage as imei_, presence bit 0x00000040.
     */
    private Object productKey_;
    /**
     * <code>optional string productKey = 7;</code>
     */
    public boolean hasProductKey() {
      // Field 7 maps to bit 6: 1 << 6 = 0x00000040.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional string productKey = 7;</code>
     */
    public String getProductKey() {
      // Lazy UTF-8 decoding; invalid bytes are kept as they are.
      Object ref = productKey_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          productKey_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string productKey = 7;</code>
     */
    private com.google.protobuf.ByteString
        getProductKeyBytes() {
      // Encoded form cached after the first call.
      Object ref = productKey_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        productKey_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional int32 pSource = 8;
    public static final int PSOURCE_FIELD_NUMBER = 8;
    /**
     * Plain int with no form conversion; it is 0 when the field is unset.
     */
    private int pSource_;
    /**
     * <code>optional int32 pSource = 8;</code>
     *
     * <pre>
     *PSource
     * </pre>
     */
    public boolean hasPSource() {
      // Field 8 maps to bit 7: 1 << 7 = 0x00000080.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional int32 pSource = 8;</code>
     *
     * <pre>
     *PSource
     * </pre>
     */
    public int getPSource() {
      // Returns 0 for an unset field as well as for an explicit 0; use hasPSource to tell them
      // apart.
      return pSource_;
    }

    // optional int32 themeFolderStatus = 9;
    public static final int THEMEFOLDERSTATUS_FIELD_NUMBER = 9;
    /**
     * Plain int, 0 when unset, presence bit 0x00000100.
     */
    private int themeFolderStatus_;
    /**
     * <code>optional int32 themeFolderStatus = 9;</code>
     *
     * <pre>
     *themeFolderStatus
     * </pre>
     */
    public boolean hasThemeFolderStatus() {
      // Field 9 maps to bit 8: 1 << 8 = 0x00000100.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional int32 themeFolderStatus = 9;</code>
     *
     * <pre>
     *themeFolderStatus
     * </pre>
     */
    public int getThemeFolderStatus() {
      return themeFolderStatus_;
    }

    // optional int32 lockFolderStatus = 10;
    public static final int LOCKFOLDERSTATUS_FIELD_NUMBER = 10;
    /**
     * Plain int, 0 when unset, presence bit 0x00000200.
     */
    private int lockFolderStatus_;
    /**
     * <code>optional int32 lockFolderStatus = 10;</code>
     *
     * <pre>
     *lockFolderStatus
     * </pre>
     */
    public boolean hasLockFolderStatus() {
      // Field 10 maps to bit 9: 1 << 9 = 0x00000200.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional int32 lockFolderStatus = 10;</code>
     *
     * <pre>
     *lockFolderStatus
     * </pre>
     */
    public int getLockFolderStatus() {
      return lockFolderStatus_;
    }

    // optional int32 widgetFolderStatus = 11;
    public static final int WIDGETFOLDERSTATUS_FIELD_NUMBER = 11;
    /**
     * Plain int, 0 when unset, presence bit 0x00000400.
     */
    private int widgetFolderStatus_;
    /**
     * <code>optional int32 widgetFolderStatus = 11;</code>
     *
     * <pre>
     *widgetFolderStatus
     * </pre>
     */
    public boolean hasWidgetFolderStatus() {
      // Field 11 maps to bit 10: 1 << 10 = 0x00000400.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional int32 widgetFolderStatus = 11;</code>
     *
     * <pre>
     *widgetFolderStatus
     * </pre>
     */
    public int getWidgetFolderStatus() {
      return widgetFolderStatus_;
    }

    // optional int32 ibimuyuFolderStatus = 12;
    public static final int IBIMUYUFOLDERSTATUS_FIELD_NUMBER = 12;
    /**
     * Plain int, 0 when unset, presence bit 0x00000800.
     */
    private int ibimuyuFolderStatus_;
    /**
     * <code>optional int32 ibimuyuFolderStatus = 12;</code>
     *
     * <pre>
     *ibimuyuFolderStatus
     * </pre>
     */
    public boolean hasIbimuyuFolderStatus() {
      // Field 12 maps to bit 11: 1 << 11 = 0x00000800.
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional int32 ibimuyuFolderStatus = 12;</code>
     *
     * <pre>
     *ibimuyuFolderStatus
     * </pre>
     */
    public int getIbimuyuFolderStatus() {
      return ibimuyuFolderStatus_;
    }

    // optional string exceptionKey = 13;
    public static final int EXCEPTIONKEY_FIELD_NUMBER = 13;
    /**
     * Same dual String or ByteString storage as imei_, presence bit 0x00001000.
     */
    private Object exceptionKey_;
    /**
     * <code>optional string exceptionKey = 13;</code>
     *
     * <pre>
     *异常程序名
     * </pre>
     */
    public boolean hasExceptionKey() {
      // Field 13 maps to bit 12: 1 << 12 = 0x00001000.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional string exceptionKey = 13;</code>
     *
     * <pre>
     *异常程序名
     * </pre>
     */
    public String getExceptionKey() {
      // Lazy UTF-8 decoding; the String is cached only when the bytes are valid.
      Object ref = exceptionKey_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          exceptionKey_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string exceptionKey = 13;</code>
     *
     * <pre>
     *异常程序名
     * </pre>
     */
    private com.google.protobuf.ByteString
        getExceptionKeyBytes() {
      // Encoded form cached for sizing and writing.
      Object ref = exceptionKey_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        exceptionKey_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string exceptionContent = 14;
    public static final int EXCEPTIONCONTENT_FIELD_NUMBER = 14;
    /**
     * Same dual storage as imei_, presence bit 0x00002000.
     */
    private Object exceptionContent_;
    /**
     * <code>optional string exceptionContent = 14;</code>
     *
     * <pre>
     *异常内容
     * </pre>
     */
    public boolean hasExceptionContent() {
      // Field 14 maps to bit 13: 1 << 13 = 0x00002000.
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <code>optional string exceptionContent = 14;</code>
     *
     * <pre>
     *异常内容
     * </pre>
     */
    public String getExceptionContent() {
      // Lazy UTF-8 decoding, as for the other string fields.
      Object ref = exceptionContent_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          exceptionContent_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string exceptionContent = 14;</code>
     *
     * <pre>
     *异常内容
     * </pre>
     */
    private com.google.protobuf.ByteString
        getExceptionContentBytes() {
      // Encoded form cached after the first call.
      Object ref = exceptionContent_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        exceptionContent_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string mobile = 15;
    public static final int MOBILE_FIELD_NUMBER = 15;
    /**
     * Same dual storage as imei_, presence bit 0x00004000, the highest bit in use.
     */
    private Object mobile_;
    /**
     * <code>optional string mobile = 15;</code>
     *
     * <pre>
     *手机型号
     * </pre>
     */
    public boolean hasMobile() {
      // Field 15 maps to bit 14: 1 << 14 = 0x00004000.
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    /**
     * <code>optional string mobile = 15;</code>
     *
     * <pre>
     *手机型号
     * </pre>
     */
    public String getMobile() {
      // Lazy UTF-8 decoding, as for the other string fields.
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
     * <code>optional string mobile = 15;</code>
     *
     * <pre>
     *手机型号
     * </pre>
     */
    private com.google.protobuf.ByteString
        getMobileBytes() {
      // Encoded form cached after the first call.
      Object ref = mobile_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        mobile_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Called from the static block to give the default instance its values; bitField0_ is left at
     * 0, so every has method on the default instance returns false.
     */
    private void initFields() {
      imei_ = "";
      userToken_ = "";
      ramValue_ = "";
      romValue_ = "";
      productName_ = "";
      productUUID_ = "";
      productKey_ = "";
      pSource_ = 0;
      themeFolderStatus_ = 0;
      lockFolderStatus_ = 0;
      widgetFolderStatus_ = 0;
      ibimuyuFolderStatus_ = 0;
      exceptionKey_ = "";
      exceptionContent_ = "";
      mobile_ = "";
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // Later calls return the cached answer without checking again.
      if (isInitialized != -1) return isInitialized == 1;

      // The message has no required fields, so the result is always true and is cached as 1.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes only the fields whose presence bit is set, in ascending field-number order, then the
     * unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the size before any bytes go out; on its first run this also stores
      // each set string field in its encoded ByteString form, so the writes below reuse those
      // bytes.
      getSerializedSize();
      // An unset field writes nothing, while a field set to "" or 0 still writes its tag and an
      // empty or zero value.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getImeiBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getUserTokenBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getRamValueBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getRomValueBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getProductNameBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getProductUUIDBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getProductKeyBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // int32 values go out as varints; a negative value is sign-extended and takes 10 bytes.
        output.writeInt32(8, pSource_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(9, themeFolderStatus_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt32(10, lockFolderStatus_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeInt32(11, widgetFolderStatus_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeInt32(12, ibimuyuFolderStatus_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBytes(13, getExceptionKeyBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeBytes(14, getExceptionContentBytes());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeBytes(15, getMobileBytes());
      }
      // Unknown fields go last, so tags this code does not know pass through unchanged.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; the cached value stays valid because a built message's fields are
     * not changed afterwards.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // The sum follows writeTo field for field, so the count matches the bytes written.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Tag, length varint and bytes: for example imei "abc" counts 1 tag byte, 1 length byte
        // and 3 data bytes, 5 in all.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getImeiBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getUserTokenBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getRamValueBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getRomValueBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getProductNameBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getProductUUIDBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, getProductKeyBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // Tag plus varint: pSource 300 counts 1 + 2 = 3 bytes, while pSource -1 counts 1 + 10 =
        // 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, pSource_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, themeFolderStatus_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, lockFolderStatus_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(11, widgetFolderStatus_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(12, ibimuyuFolderStatus_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(13, getExceptionKeyBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(14, getExceptionContentBytes());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        // Field 15 still has a one-byte tag because 15 << 3 | 2 = 122 is below 128.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(15, getMobileBytes());
      }
      // Unknown fields count toward the size because writeTo emits them too.
      size += getUnknownFields().getSerializedSize();
      // Stored so writeTo and later callers skip the computation.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is handed to the base class's replacement object rather than to this
     * class's fields.
     */
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Every parseFrom overload follows the same path: a fresh builder merges the input and
     * buildParsed turns it into a message; malformed data throws InvalidProtocolBufferException.
     */
    public static ExceptionStatRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry is passed on to the merge, but this schema declares no extensions for it to
     * resolve.
     */
    public static ExceptionStatRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Parses a complete byte array; trailing bytes are read as further fields, not ignored.
     */
    public static ExceptionStatRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ExceptionStatRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads until the stream ends, so several messages cannot be read back to back from one stream
     * this way; use parseDelimitedFrom for that.
     */
    public static ExceptionStatRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ExceptionStatRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then that many bytes, so several messages can share one
     * stream.
     */
    public static ExceptionStatRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      // The merge returns false when the stream is already at its end before a prefix is read, and
      // this method then returns null instead of an empty message.
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Same as the overload above, with the registry passed on to the merge.
     */
    public static ExceptionStatRequest parseDelimitedFrom(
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
     * Parses from an existing coded stream, reading until it reports tag 0.
     */
    public static ExceptionStatRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ExceptionStatRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * A new, empty builder with all presence bits clear.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the prototype's set fields and its unknown fields into a new builder.
     */
    public static Builder newBuilder(ExceptionStatRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The returned builder is independent: changing it does not affect this message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * A builder made with a parent calls back into that parent from onChanged, so a containing
     * builder learns of changes.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code ExceptionStatRequest}
     *
     * <pre>
     *崩溃异常消息
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements ExceptionStatRequestOrBuilder {
      /**
       * Same descriptor as the message class, returned for the builder's reflective methods.
       */
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return ExceptionStatRequestProtocol.internal_static_com_nearme_themespace_protocol_request_ExceptionStatRequest_descriptor;
      }

      /**
       * Same accessor table as the message, used for reflective field access on the builder.
       */
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ExceptionStatRequestProtocol.internal_static_com_nearme_themespace_protocol_request_ExceptionStatRequest_fieldAccessorTable;
      }

      // Construct using com.nearme.themespace.protocol.request.ExceptionStatRequestProtocol.ExceptionStatRequest.newBuilder()
      private Builder() {
        // Only reachable through create, which newBuilder calls.
        maybeForceBuilderInitialization();
      }

      /**
       * Passes the parent to the base class, which notifies it when this builder changes.
       */
      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The body is empty because the schema has no message-typed fields needing nested builders.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * The base clear resets the unknown fields; each known field then gets its default value and
       * its presence bit cleared.
       */
      public Builder clear() {
        super.clear();
        imei_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        userToken_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        ramValue_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        romValue_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        productName_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        productUUID_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        productKey_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        pSource_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        themeFolderStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000100);
        lockFolderStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        widgetFolderStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000400);
        ibimuyuFolderStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000800);
        exceptionKey_ = "";
        bitField0_ = (bitField0_ & ~0x00001000);
        exceptionContent_ = "";
        bitField0_ = (bitField0_ & ~0x00002000);
        mobile_ = "";
        bitField0_ = (bitField0_ & ~0x00004000);
        return this;
      }

      /**
       * Takes a snapshot with buildPartial and merges it into a new builder, so only set fields
       * and unknown fields carry over.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return ExceptionStatRequest.getDescriptor();
      }

      public ExceptionStatRequest getDefaultInstanceForType() {
        return ExceptionStatRequest.getDefaultInstance();
      }

      /**
       * Throws when the result is not initialized; since this message has no required fields the
       * check passes.
       */
      public ExceptionStatRequest build() {
        ExceptionStatRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Same check as build, but the error becomes an InvalidProtocolBufferException so the parse
       * methods report it as a parse failure.
       */
      private ExceptionStatRequest buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        ExceptionStatRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Copies every field value, set or not, but sets presence bits only for fields marked in the
       * builder.
       */
      public ExceptionStatRequest buildPartial() {
        ExceptionStatRequest result = new ExceptionStatRequest(this);
        // Bits are moved one at a time from the builder's mask into a fresh mask, so only the 15
        // known bits can reach the result.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The reference is shared with the result; String and ByteString are both immutable, and a
        // later setter replaces the builder's reference instead of changing the object.
        result.imei_ = imei_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.userToken_ = userToken_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.ramValue_ = ramValue_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.romValue_ = romValue_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.productName_ = productName_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.productUUID_ = productUUID_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.productKey_ = productKey_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.pSource_ = pSource_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.themeFolderStatus_ = themeFolderStatus_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.lockFolderStatus_ = lockFolderStatus_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.widgetFolderStatus_ = widgetFolderStatus_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.ibimuyuFolderStatus_ = ibimuyuFolderStatus_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.exceptionKey_ = exceptionKey_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.exceptionContent_ = exceptionContent_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.mobile_ = mobile_;
        // The mask is set after all values are copied, and the message reads it for every has
        // method and for writeTo.
        result.bitField0_ = to_bitField0_;
        // Lets the base class know a message was built, which it uses for parent change
        // notification.
        onBuilt();
        return result;
      }

      /**
       * A message of this exact type takes the field-by-field path below; any other message is
       * merged reflectively by the base class using descriptors.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof ExceptionStatRequest) {
          return mergeFrom((ExceptionStatRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Fields set in other overwrite this builder's values; fields not set in other leave this
       * builder unchanged.
       */
      public Builder mergeFrom(ExceptionStatRequest other) {
        // The default instance has no set fields and no unknown fields, so merging it would change
        // nothing.
        if (other == ExceptionStatRequest.getDefaultInstance()) return this;
        if (other.hasImei()) {
          // getImei on the message decodes stored bytes first, so invalid UTF-8 arrives here as
          // replacement characters rather than the raw bytes.
          setImei(other.getImei());
        }
        if (other.hasUserToken()) {
          setUserToken(other.getUserToken());
        }
        if (other.hasRamValue()) {
          setRamValue(other.getRamValue());
        }
        if (other.hasRomValue()) {
          setRomValue(other.getRomValue());
        }
        if (other.hasProductName()) {
          setProductName(other.getProductName());
        }
        if (other.hasProductUUID()) {
          setProductUUID(other.getProductUUID());
        }
        if (other.hasProductKey()) {
          setProductKey(other.getProductKey());
        }
        if (other.hasPSource()) {
          // Int fields are overwritten, not added; merging pSource 5 into a builder holding 3
          // leaves 5.
          setPSource(other.getPSource());
        }
        if (other.hasThemeFolderStatus()) {
          setThemeFolderStatus(other.getThemeFolderStatus());
        }
        if (other.hasLockFolderStatus()) {
          setLockFolderStatus(other.getLockFolderStatus());
        }
        if (other.hasWidgetFolderStatus()) {
          setWidgetFolderStatus(other.getWidgetFolderStatus());
        }
        if (other.hasIbimuyuFolderStatus()) {
          setIbimuyuFolderStatus(other.getIbimuyuFolderStatus());
        }
        if (other.hasExceptionKey()) {
          setExceptionKey(other.getExceptionKey());
        }
        if (other.hasExceptionContent()) {
          setExceptionContent(other.getExceptionContent());
        }
        if (other.hasMobile()) {
          setMobile(other.getMobile());
        }
        // Unknown fields from other are added to this builder's set rather than replacing it.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * No required fields, so a builder is always complete enough to build.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Reads tag after tag until tag 0 or an end-group tag, routing each known tag to its field
       * and keeping the rest as unknown fields.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the builder's existing unknown fields, so merging several inputs accumulates
        // them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // A tag is field number << 3 | wire type; imei, field 1 with length-delimited type 2,
          // gives 1 << 3 | 2 = 10.
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of input, which finishes the merge and stores the
            // collected unknown fields.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              // Unmatched tags, including a known field number sent with the wrong wire type, are
              // kept as unknown fields; for example field 8 sent length-delimited gives 8 << 3 | 2
              // = 66 and lands here.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Bytes are stored raw and checked for UTF-8 only when getImei runs; if the tag
            // appears more than once, the last value wins.
            case 10: {
              bitField0_ |= 0x00000001;
              imei_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              userToken_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              ramValue_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              romValue_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              productName_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              productUUID_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              productKey_ = input.readBytes();
              break;
            }
            // Field 8 with varint type 0: 8 << 3 | 0 = 64.
            case 64: {
              bitField0_ |= 0x00000080;
              pSource_ = input.readInt32();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000100;
              themeFolderStatus_ = input.readInt32();
              break;
            }
            case 80: {
              bitField0_ |= 0x00000200;
              lockFolderStatus_ = input.readInt32();
              break;
            }
            case 88: {
              bitField0_ |= 0x00000400;
              widgetFolderStatus_ = input.readInt32();
              break;
            }
            case 96: {
              bitField0_ |= 0x00000800;
              ibimuyuFolderStatus_ = input.readInt32();
              break;
            }
            // Field 13 length-delimited: 13 << 3 | 2 = 106.
            case 106: {
              bitField0_ |= 0x00001000;
              exceptionKey_ = input.readBytes();
              break;
            }
            case 114: {
              bitField0_ |= 0x00002000;
              exceptionContent_ = input.readBytes();
              break;
            }
            // Field 15 length-delimited: 15 << 3 | 2 = 122, the largest tag handled.
            case 122: {
              bitField0_ |= 0x00004000;
              mobile_ = input.readBytes();
              break;
            }
          }
        }
      }
      /**
       * Same bit layout as the message's bitField0_; buildPartial copies it bit by bit.
       */
      private int bitField0_;

      // optional string imei = 1;
      private Object imei_ = "";
      /**
       * <code>optional string imei = 1;</code>
       *
       * <pre>
       *imei
       * </pre>
       */
      public boolean hasImei() {
        // Tests the builder's own bit 0, set by setImei or parsing and cleared by clearImei and
        // clear.
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string imei = 1;</code>
       *
       * <pre>
       *imei
       * </pre>
       */
      public String getImei() {
        // Unlike the message getter, stored bytes are always replaced by the decoded String, even
        // when they are not valid UTF-8.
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
       * <code>optional string imei = 1;</code>
       *
       * <pre>
       *imei
       * </pre>
       */
      public Builder setImei(
          String value) {
        // Null is refused because the getters and serialization expect a String or ByteString in
        // this field.
        if (value == null) {
    throw new NullPointerException();
  }
  // The bit is set even for "", so an explicit empty string is written out: one tag byte plus a
  // zero length byte.
  bitField0_ |= 0x00000001;
        imei_ = value;
        // Notifies a parent builder, if there is one, that this builder changed.
        onChanged();
        return this;
      }
      /**
       * <code>optional string imei = 1;</code>
       *
       * <pre>
       *imei
       * </pre>
       */
      public Builder clearImei() {
        // Clears the bit and restores the default instance's value, which is "".
        bitField0_ = (bitField0_ & ~0x00000001);
        imei_ = getDefaultInstance().getImei();
        onChanged();
        return this;
      }
      /**
       * <code>optional string imei = 1;</code>
       *
       * <pre>
       *imei
       * </pre>
       */
      void setImei(com.google.protobuf.ByteString value) {
        // Stores raw bytes with no null or UTF-8 check; a later getImei decodes them.
        bitField0_ |= 0x00000001;
        imei_ = value;
        onChanged();
      }

      // optional string userToken = 2;
      private Object userToken_ = "";
      /**
       * <code>optional string userToken = 2;</code>
       */
      public boolean hasUserToken() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string userToken = 2;</code>
       */
      public String getUserToken() {
        // Converts stored bytes to a String and caches it without a UTF-8 check.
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
       * <code>optional string userToken = 2;</code>
       */
      public Builder setUserToken(
          String value) {
        // Null is refused; any other String, "" included, marks the field present.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        userToken_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string userToken = 2;</code>
       */
      public Builder clearUserToken() {
        // Clears bit 0x00000002 and restores "".
        bitField0_ = (bitField0_ & ~0x00000002);
        userToken_ = getDefaultInstance().getUserToken();
        onChanged();
        return this;
      }
      /**
       * <code>optional string userToken = 2;</code>
       */
      void setUserToken(com.google.protobuf.ByteString value) {
        // Package-private: stores bytes without a null check.
        bitField0_ |= 0x00000002;
        userToken_ = value;
        onChanged();
      }

      // optional string ramValue = 3;
      private Object ramValue_ = "";
      /**
       * <code>optional string ramValue = 3;</code>
       *
       * <pre>
       *ram闪存
       * </pre>
       */
      public boolean hasRamValue() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional string ramValue = 3;</code>
       *
       * <pre>
       *ram闪存
       * </pre>
       */
      public String getRamValue() {
        // Same caching conversion as the other builder string getters.
        Object ref = ramValue_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          ramValue_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ramValue = 3;</code>
       *
       * <pre>
       *ram闪存
       * </pre>
       */
      public Builder setRamValue(
          String value) {
        // Null is refused; "" still sets bit 0x00000004.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        ramValue_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string ramValue = 3;</code>
       *
       * <pre>
       *ram闪存
       * </pre>
       */
      public Builder clearRamValue() {
        // Clears bit 0x00000004 and restores "".
        bitField0_ = (bitField0_ & ~0x00000004);
        ramValue_ = getDefaultInstance().getRamValue();
        onChanged();
        return this;
      }
      /**
       * <code>optional string ramValue = 3;</code>
       *
       * <pre>
       *ram闪存
       * </pre>
       */
      void setRamValue(com.google.protobuf.ByteString value) {
        // Stores bytes without a null check and marks the field present.
        bitField0_ |= 0x00000004;
        ramValue_ = value;
        onChanged();
      }

      // optional string romValue = 4;
      private Object romValue_ = "";
      /**
       * <code>optional string romValue = 4;</code>
       *
       * <pre>
       *rom总内存
       * </pre>
       */
      public boolean hasRomValue() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string romValue = 4;</code>
       *
       * <pre>
       *rom总内存
       * </pre>
       */
      public String getRomValue() {
        // Same caching conversion as the other builder string getters.
        Object ref = romValue_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          romValue_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string romValue = 4;</code>
       *
       * <pre>
       *rom总内存
       * </pre>
       */
      public Builder setRomValue(
          String value) {
        // Null is refused; "" still sets bit 0x00000008.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        romValue_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string romValue = 4;</code>
       *
       * <pre>
       *rom总内存
       * </pre>
       */
      public Builder clearRomValue() {
        // Clears bit 0x00000008 and restores "".
        bitField0_ = (bitField0_ & ~0x00000008);
        romValue_ = getDefaultInstance().getRomValue();
        onChanged();
        return this;
      }
      /**
       * <code>optional string romValue = 4;</code>
       *
       * <pre>
       *rom总内存
       * </pre>
       */
      void setRomValue(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000008;
        romValue_ = value;
        onChanged();
      }

      // optional string productName = 5;
      private Object productName_ = "";
      /**
       * <code>optional string productName = 5;</code>
       *
       * <pre>
       *型号
       * </pre>
       */
      public boolean hasProductName() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string productName = 5;</code>
       *
       * <pre>
       *型号
       * </pre>
       */
      public String getProductName() {
        // Same caching conversion as the other builder string getters.
        Object ref = productName_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          productName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string productName = 5;</code>
       *
       * <pre>
       *型号
       * </pre>
       */
      public Builder setProductName(
          String value) {
        // Null is refused; "" still sets bit 0x00000010.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        productName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string productName = 5;</code>
       *
       * <pre>
       *型号
       * </pre>
       */
      public Builder clearProductName() {
        // Clears bit 0x00000010 and restores "".
        bitField0_ = (bitField0_ & ~0x00000010);
        productName_ = getDefaultInstance().getProductName();
        onChanged();
        return this;
      }
      /**
       * <code>optional string productName = 5;</code>
       *
       * <pre>
       *型号
       * </pre>
       */
      void setProductName(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000010;
        productName_ = value;
        onChanged();
      }

      // optional string productUUID = 6;
      private Object productUUID_ = "";
      /**
       * <code>optional string productUUID = 6;</code>
       */
      public boolean hasProductUUID() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional string productUUID = 6;</code>
       */
      public String getProductUUID() {
        // Same caching conversion as the other builder string getters.
        Object ref = productUUID_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          productUUID_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string productUUID = 6;</code>
       */
      public Builder setProductUUID(
          String value) {
        // Null is refused; "" still sets bit 0x00000020.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        productUUID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string productUUID = 6;</code>
       */
      public Builder clearProductUUID() {
        // Clears bit 0x00000020 and restores "".
        bitField0_ = (bitField0_ & ~0x00000020);
        productUUID_ = getDefaultInstance().getProductUUID();
        onChanged();
        return this;
      }
      /**
       * <code>optional string productUUID = 6;</code>
       */
      void setProductUUID(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000020;
        productUUID_ = value;
        onChanged();
      }

      // optional string productKey = 7;
      private Object productKey_ = "";
      /**
       * <code>optional string productKey = 7;</code>
       */
      public boolean hasProductKey() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional string productKey = 7;</code>
       */
      public String getProductKey() {
        // Same caching conversion as the other builder string getters.
        Object ref = productKey_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          productKey_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string productKey = 7;</code>
       */
      public Builder setProductKey(
          String value) {
        // Null is refused; "" still sets bit 0x00000040.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        productKey_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string productKey = 7;</code>
       */
      public Builder clearProductKey() {
        // Clears bit 0x00000040 and restores "".
        bitField0_ = (bitField0_ & ~0x00000040);
        productKey_ = getDefaultInstance().getProductKey();
        onChanged();
        return this;
      }
      /**
       * <code>optional string productKey = 7;</code>
       */
      void setProductKey(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000040;
        productKey_ = value;
        onChanged();
      }

      // optional int32 pSource = 8;
      private int pSource_ ;
      /**
       * <code>optional int32 pSource = 8;</code>
       *
       * <pre>
       *PSource
       * </pre>
       */
      public boolean hasPSource() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional int32 pSource = 8;</code>
       *
       * <pre>
       *PSource
       * </pre>
       */
      public int getPSource() {
        // Returns 0 when unset; hasPSource tells that apart from an explicit 0.
        return pSource_;
      }
      /**
       * <code>optional int32 pSource = 8;</code>
       *
       * <pre>
       *PSource
       * </pre>
       */
      public Builder setPSource(int value) {
        // Any int, 0 included, marks the field present; an explicit 0 is written as two bytes, tag
        // 64 and varint 0, while an unset field writes nothing.
        bitField0_ |= 0x00000080;
        pSource_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 pSource = 8;</code>
       *
       * <pre>
       *PSource
       * </pre>
       */
      public Builder clearPSource() {
        // Clears the bit and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000080);
        pSource_ = 0;
        onChanged();
        return this;
      }

      // optional int32 themeFolderStatus = 9;
      private int themeFolderStatus_ ;
      /**
       * <code>optional int32 themeFolderStatus = 9;</code>
       *
       * <pre>
       *themeFolderStatus
       * </pre>
       */
      public boolean hasThemeFolderStatus() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional int32 themeFolderStatus = 9;</code>
       *
       * <pre>
       *themeFolderStatus
       * </pre>
       */
      public int getThemeFolderStatus() {
        return themeFolderStatus_;
      }
      /**
       * <code>optional int32 themeFolderStatus = 9;</code>
       *
       * <pre>
       *themeFolderStatus
       * </pre>
       */
      public Builder setThemeFolderStatus(int value) {
        // Any value, 0 included, marks field 9 present.
        bitField0_ |= 0x00000100;
        themeFolderStatus_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 themeFolderStatus = 9;</code>
       *
       * <pre>
       *themeFolderStatus
       * </pre>
       */
      public Builder clearThemeFolderStatus() {
        // Clears bit 0x00000100 and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000100);
        themeFolderStatus_ = 0;
        onChanged();
        return this;
      }

      // optional int32 lockFolderStatus = 10;
      private int lockFolderStatus_ ;
      /**
       * <code>optional int32 lockFolderStatus = 10;</code>
       *
       * <pre>
       *lockFolderStatus
       * </pre>
       */
      public boolean hasLockFolderStatus() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional int32 lockFolderStatus = 10;</code>
       *
       * <pre>
       *lockFolderStatus
       * </pre>
       */
      public int getLockFolderStatus() {
        return lockFolderStatus_;
      }
      /**
       * <code>optional int32 lockFolderStatus = 10;</code>
       *
       * <pre>
       *lockFolderStatus
       * </pre>
       */
      public Builder setLockFolderStatus(int value) {
        // Any value, 0 included, marks field 10 present.
        bitField0_ |= 0x00000200;
        lockFolderStatus_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 lockFolderStatus = 10;</code>
       *
       * <pre>
       *lockFolderStatus
       * </pre>
       */
      public Builder clearLockFolderStatus() {
        // Clears bit 0x00000200 and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000200);
        lockFolderStatus_ = 0;
        onChanged();
        return this;
      }

      // optional int32 widgetFolderStatus = 11;
      private int widgetFolderStatus_ ;
      /**
       * <code>optional int32 widgetFolderStatus = 11;</code>
       *
       * <pre>
       *widgetFolderStatus
       * </pre>
       */
      public boolean hasWidgetFolderStatus() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>optional int32 widgetFolderStatus = 11;</code>
       *
       * <pre>
       *widgetFolderStatus
       * </pre>
       */
      public int getWidgetFolderStatus() {
        return widgetFolderStatus_;
      }
      /**
       * <code>optional int32 widgetFolderStatus = 11;</code>
       *
       * <pre>
       *widgetFolderStatus
       * </pre>
       */
      public Builder setWidgetFolderStatus(int value) {
        // Any value, 0 included, marks field 11 present.
        bitField0_ |= 0x00000400;
        widgetFolderStatus_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 widgetFolderStatus = 11;</code>
       *
       * <pre>
       *widgetFolderStatus
       * </pre>
       */
      public Builder clearWidgetFolderStatus() {
        // Clears bit 0x00000400 and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000400);
        widgetFolderStatus_ = 0;
        onChanged();
        return this;
      }

      // optional int32 ibimuyuFolderStatus = 12;
      private int ibimuyuFolderStatus_ ;
      /**
       * <code>optional int32 ibimuyuFolderStatus = 12;</code>
       *
       * <pre>
       *ibimuyuFolderStatus
       * </pre>
       */
      public boolean hasIbimuyuFolderStatus() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>optional int32 ibimuyuFolderStatus = 12;</code>
       *
       * <pre>
       *ibimuyuFolderStatus
       * </pre>
       */
      public int getIbimuyuFolderStatus() {
        return ibimuyuFolderStatus_;
      }
      /**
       * <code>optional int32 ibimuyuFolderStatus = 12;</code>
       *
       * <pre>
       *ibimuyuFolderStatus
       * </pre>
       */
      public Builder setIbimuyuFolderStatus(int value) {
        // Any value, 0 included, marks field 12 present.
        bitField0_ |= 0x00000800;
        ibimuyuFolderStatus_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 ibimuyuFolderStatus = 12;</code>
       *
       * <pre>
       *ibimuyuFolderStatus
       * </pre>
       */
      public Builder clearIbimuyuFolderStatus() {
        // Clears bit 0x00000800 and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000800);
        ibimuyuFolderStatus_ = 0;
        onChanged();
        return this;
      }

      // optional string exceptionKey = 13;
      private Object exceptionKey_ = "";
      /**
       * <code>optional string exceptionKey = 13;</code>
       *
       * <pre>
       *异常程序名
       * </pre>
       */
      public boolean hasExceptionKey() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      /**
       * <code>optional string exceptionKey = 13;</code>
       *
       * <pre>
       *异常程序名
       * </pre>
       */
      public String getExceptionKey() {
        // Same caching conversion as the other builder string getters.
        Object ref = exceptionKey_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          exceptionKey_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string exceptionKey = 13;</code>
       *
       * <pre>
       *异常程序名
       * </pre>
       */
      public Builder setExceptionKey(
          String value) {
        // Null is refused; "" still sets bit 0x00001000.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
        exceptionKey_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string exceptionKey = 13;</code>
       *
       * <pre>
       *异常程序名
       * </pre>
       */
      public Builder clearExceptionKey() {
        // Clears bit 0x00001000 and restores "".
        bitField0_ = (bitField0_ & ~0x00001000);
        exceptionKey_ = getDefaultInstance().getExceptionKey();
        onChanged();
        return this;
      }
      /**
       * <code>optional string exceptionKey = 13;</code>
       *
       * <pre>
       *异常程序名
       * </pre>
       */
      void setExceptionKey(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00001000;
        exceptionKey_ = value;
        onChanged();
      }

      // optional string exceptionContent = 14;
      private Object exceptionContent_ = "";
      /**
       * <code>optional string exceptionContent = 14;</code>
       *
       * <pre>
       *异常内容
       * </pre>
       */
      public boolean hasExceptionContent() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      /**
       * <code>optional string exceptionContent = 14;</code>
       *
       * <pre>
       *异常内容
       * </pre>
       */
      public String getExceptionContent() {
        // Same caching conversion as the other builder string getters.
        Object ref = exceptionContent_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          exceptionContent_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string exceptionContent = 14;</code>
       *
       * <pre>
       *异常内容
       * </pre>
       */
      public Builder setExceptionContent(
          String value) {
        // Null is refused; "" still sets bit 0x00002000.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        exceptionContent_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string exceptionContent = 14;</code>
       *
       * <pre>
       *异常内容
       * </pre>
       */
      public Builder clearExceptionContent() {
        // Clears bit 0x00002000 and restores "".
        bitField0_ = (bitField0_ & ~0x00002000);
        exceptionContent_ = getDefaultInstance().getExceptionContent();
        onChanged();
        return this;
      }
      /**
       * <code>optional string exceptionContent = 14;</code>
       *
       * <pre>
       *异常内容
       * </pre>
       */
      void setExceptionContent(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00002000;
        exceptionContent_ = value;
        onChanged();
      }

      // optional string mobile = 15;
      private Object mobile_ = "";
      /**
       * <code>optional string mobile = 15;</code>
       *
       * <pre>
       *手机型号
       * </pre>
       */
      public boolean hasMobile() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      /**
       * <code>optional string mobile = 15;</code>
       *
       * <pre>
       *手机型号
       * </pre>
       */
      public String getMobile() {
        // Same caching conversion as the other builder string getters.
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
       * <code>optional string mobile = 15;</code>
       *
       * <pre>
       *手机型号
       * </pre>
       */
      public Builder setMobile(
          String value) {
        // Null is refused; "" still sets bit 0x00004000.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
        mobile_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string mobile = 15;</code>
       *
       * <pre>
       *手机型号
       * </pre>
       */
      public Builder clearMobile() {
        // Clears bit 0x00004000 and restores "".
        bitField0_ = (bitField0_ & ~0x00004000);
        mobile_ = getDefaultInstance().getMobile();
        onChanged();
        return this;
      }
      /**
       * <code>optional string mobile = 15;</code>
       *
       * <pre>
       *手机型号
       * </pre>
       */
      void setMobile(com.google.protobuf.ByteString value) {
        // Stores bytes without a null check and marks field 15 present.
        bitField0_ |= 0x00004000;
        mobile_ = value;
        onChanged();
      }

      // @@protoc_insertion_point(builder_scope:ExceptionStatRequest)
    }

    static {
      // The default instance is made through the no-copy constructor and then given its empty
      // values, with its presence mask left at 0.
      defaultInstance = new ExceptionStatRequest(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:ExceptionStatRequest)
  }

  /**
   * Assigned by the assigner callback in the static block below, then read by both getDescriptor
   * methods.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_nearme_themespace_protocol_request_ExceptionStatRequest_descriptor;
  /**
   * Assigned in the same callback; both internalGetFieldAccessorTable methods return it.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_nearme_themespace_protocol_request_ExceptionStatRequest_fieldAccessorTable;

  /**
   * Returns the file-level descriptor built by the static block.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The schema in serialized form, parsed at class load; its field numbers and types must agree
    // with the tags in Builder.mergeFrom and the writes in writeTo.
    String[] descriptorData = {
      "\n\"ExceptionStatRequestProtocol.proto\022&com.nea" +
      "rme.themespace.protocol.request\"\330\002\n\024Exception" +
      "StatRequest\022\014\n\004imei\030\001 \001(\t\022\021\n\tuserToken\030\002 " +
      "\001(\t\022\020\n\010ramValue\030\003 \001(\t\022\020\n\010romValue\030\004 \001(\t\022\023" +
      "\n\013productName\030\005 \001(\t\022\023\n\013productUUID\030\006 \001(\t" +
      "\022\022\n\nproductKey\030\007 \001(\t\022\017\n\007pSource\030\010 \001(\005\022\031\n\021" +
      "themeFolderStatus\030\t \001(\005\022\030\n\020lockFolderSta" +
      "tus\030\n \001(\005\022\032\n\022widgetFolderStatus\030\013 \001(\005\022\033\n" +
      "\023ibimuyuFolderStatus\030\014 \001(\005\022\024\n\014exceptionK" +
      "ey\030\r \001(\t\022\030\n\020exceptionContent\030\016 \001(\t\022\016\n\006mo" +
      "bile\030\017 \001(\tB\002H\001"
    };
    // The library calls this once the file descriptor is built, so the static fields are filled
    // before any descriptor lookup returns them.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Stored first because getDescriptor, used on the next line, reads this field.
          descriptor = root;
          // Index 0 is used because the schema declares a single message type.
          internal_static_com_nearme_themespace_protocol_request_ExceptionStatRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Each camel-case name is matched by reflection to the getX, setX, hasX and clearX
          // methods of the two classes, in the same order as the fields in the descriptor.
          internal_static_com_nearme_themespace_protocol_request_ExceptionStatRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_nearme_themespace_protocol_request_ExceptionStatRequest_descriptor,
              new String[] { "Imei", "UserToken", "RamValue", "RomValue", "ProductName", "ProductUUID", "ProductKey", "PSource", "ThemeFolderStatus", "LockFolderStatus", "WidgetFolderStatus", "IbimuyuFolderStatus", "ExceptionKey", "ExceptionContent", "Mobile", },
              ExceptionStatRequest.class,
              ExceptionStatRequest.Builder.class);
          // Returns null because there are no extensions to register.
          return null;
        }
      };
    // Builds the file descriptor from the data with an empty dependency array, since the schema
    // imports no other files, and then runs the assigner.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
