/*
 * Holds one response message: a repeated list of ProductListResponse entries plus ten optional
 * text fields and one optional int, each with a presence bit. Bytes enter through parseFrom, which
 * feeds a fresh Builder; Builder.mergeFrom reads tag by tag, and buildParsed then buildPartial
 * copy the values into an immutable ListResponse. Writing goes the other way: writeTo emits each
 * set field in field-number order, using sizes cached by getSerializedSize. Message and builder
 * keep separate bitField0_ words laid out differently, because the builder's bit 0x1 marks list
 * ownership and pushes its field bits one place higher. Static initialization of ResponseProtocol
 * builds the descriptor that both classes look up through getDescriptor and the accessor table.
 */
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

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Not instantiable; only the nested message, builder, read interface and static descriptor state
 * live here.
 */
public final class ResponseProtocol {
	private ResponseProtocol() {}

	/**
	 * The body is empty, so nothing is added to the registry passed in.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	/**
	 * Both constructors are private, so instances come only from Builder.buildPartial or the
	 * static default instance, and no method here changes a field's value after that.
	 */
	public static final class ListResponse extends GeneratedMessage implements ListResponseOrBuilder {
		// Use ListResponse.newBuilder() to construct.
		private ListResponse(Builder builder) { super(builder);
			// Takes the builder's unknown fields, so tags this type does not recognise survive a
			// parse and are written back out by writeTo.
			this.unknownFields = builder.getUnknownFields(); }
		private final com.google.protobuf.UnknownFieldSet unknownFields;

		@java.lang.Override
		public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Used only to make the default instance; the boolean is ignored and the fields stay null
		 * until initFields runs in the static block below.
		 */
		private ListResponse(boolean noInit) {
			this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Shared empty message whose bitField0_ stays zero, so every hasX returns false and every
		 * getter returns the initFields default; Builder.mergeFrom compares by identity against it
		 * to skip work.
		 */
		private static final ListResponse defaultInstance;

		public static ListResponse getDefaultInstance() { return defaultInstance; }

		public ListResponse getDefaultInstanceForType() { return defaultInstance; }

		public static final Descriptors.Descriptor getDescriptor() { return ResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ListResponse_descriptor; }

		protected FieldAccessorTable internalGetFieldAccessorTable() { return ResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ListResponse_fieldAccessorTable; }

		/**
		 * Presence bits for the optional fields, from 0x1 for desc up to 0x400 for linkTwoAppName;
		 * the list has no bit because its size alone says whether it has entries.
		 */
		private int bitField0_;
	  public static final int LIST_FIELD_NUMBER = 1;
	  /**
	   * Filled by buildPartial with a list the builder will copy before editing again, so this
	   * list does not change after build.
	   */
	  private java.util.List<ProductListResponseProtocol.ProductListResponse> list_;
	  public java.util.List<ProductListResponseProtocol.ProductListResponse> getListList() {
	    return list_;
	  }
	  public java.util.List<? extends ProductListResponseProtocol.ProductListResponseOrBuilder>
	      getListOrBuilderList() {
	    return list_;
	  }
	  public int getListCount() { return list_.size(); }
	  /**
	   * Index must lie in 0 to getListCount() minus 1; List.get throws IndexOutOfBoundsException
	   * otherwise.
	   */
	  public ProductListResponseProtocol.ProductListResponse getList(int index) {
	    return list_.get(index);
	  }
	  public ProductListResponseProtocol.ProductListResponseOrBuilder getListOrBuilder(
	      int index) {
	    return list_.get(index);
	  }
	  
	  public static final int DESC_FIELD_NUMBER = 2;
	  /**
	   * Holds either a String or the raw ByteString read from the wire; getDesc and getDescBytes
	   * swap it between the two forms and cache whichever one they produce.
	   */
	  private Object desc_;
	  public boolean hasDesc() { return ((bitField0_ & 0x00000001) == 0x00000001); }
	  /**
	   * Decodes the bytes on each call while desc_ still holds bytes, and caches the String only
	   * when the bytes are valid UTF-8.
	   */
	  public String getDesc() {
	    Object ref = desc_;
	    if (ref instanceof String) { return (String) ref; }
	    else {
	      ByteString bs = (ByteString) ref;
	      String s = bs.toStringUtf8();
	      // Invalid bytes are left as bytes so writeTo sends them out exactly as they came in,
	      // while the caller gets a decoded string with replacement characters.
	      if (Internal.isValidUtf8(bs)) desc_ = s;
	      return s;
	    }
	  }
	  /**
	   * Serialization needs bytes, so the String is encoded once and the ByteString replaces it; a
	   * later getDesc decodes it back.
	   */
	  private ByteString getDescBytes() {
	    Object ref = desc_;
	    if (ref instanceof String) {
	      ByteString b = ByteString.copyFromUtf8((String) ref);
	      desc_ = b;
	      return b;
	    } else return (ByteString) ref;
	  }

	  public static final int PIC_FIELD_NUMBER = 3;
	  /**
	   * Same String-or-bytes caching as desc_, under message presence bit 0x2.
	   */
	  private Object pic_;
	  public boolean hasPic() { return ((bitField0_ & 0x00000002) == 0x00000002); }
	  public String getPic() {
	    Object ref = pic_;
	    if (ref instanceof String) { return (String) ref; }
	    else {
	      ByteString bs = (ByteString) ref;
	      String s = bs.toStringUtf8();
	      if (Internal.isValidUtf8(bs)) pic_ = s;
	      return s;
	    }
	  }
	  private ByteString getPicBytes() {
	    Object ref = pic_;
	    if (ref instanceof String) {
	      ByteString b = ByteString.copyFromUtf8((String) ref);
	      pic_ = b;
	      return b;
	    } else return (ByteString) ref;
	  }

	  public static final int FSURL_FIELD_NUMBER = 4;
	  /**
	   * Same caching, under presence bit 0x4.
	   */
	  private Object fsUrl_;
	  public boolean hasFsUrl() { return ((bitField0_ & 0x00000004) == 0x00000004); }
	  public String getFsUrl() {
	    Object ref = fsUrl_;
	    if (ref instanceof String) { return (String) ref; }
	    else {
	      ByteString bs = (ByteString) ref;
	      String s = bs.toStringUtf8();
	      if (Internal.isValidUtf8(bs)) fsUrl_ = s;
	      return s;
	    }
	  }
	  private ByteString getFsUrlBytes() {
	    Object ref = fsUrl_;
	    if (ref instanceof String) {
	      ByteString b = ByteString.copyFromUtf8((String) ref);
	      fsUrl_ = b;
	      return b;
	    } else return (ByteString) ref;
	  }

	  public static final int NAME_FIELD_NUMBER = 5;
	  /**
	   * Same caching, under presence bit 0x8.
	   */
	  private Object name_;
	  public boolean hasName() { return ((bitField0_ & 0x00000008) == 0x00000008); }
	  public String getName() {
	    Object ref = name_;
	    if (ref instanceof String) { return (String) ref; }
	    else {
	      ByteString bs = (ByteString) ref;
	      String s = bs.toStringUtf8();
	      if (Internal.isValidUtf8(bs)) name_ = s;
	      return s;
	    }
	  }
	  private ByteString getNameBytes() {
	    Object ref = name_;
	    if (ref instanceof String) {
	      ByteString b = ByteString.copyFromUtf8((String) ref);
	      name_ = b;
	      return b;
	    } else return (ByteString) ref;
	  }

	  public static final int TOTAL_FIELD_NUMBER = 6;
	  /**
	   * Plain int with presence bit 0x10; a stored 0 still counts as set when the bit is on, so
	   * hasTotal, not the value, tells whether the field was sent.
	   */
	  private int total_;
	  public boolean hasTotal() { return ((bitField0_ & 0x00000010) == 0x00000010); }
	  public int getTotal() { return total_; }

	  public static final int LINKONENAME_FIELD_NUMBER = 7;
	  /**
	   * Presence bit 0x20; the three linkOne and three linkTwo fields follow in bits 0x40 through
	   * 0x400.
	   */
	  private Object linkOneName_;
	  public boolean hasLinkOneName() { return ((bitField0_ & 0x00000020) == 0x00000020); }
	  public String getLinkOneName() {
	    Object ref = linkOneName_;
	    if (ref instanceof String) { return (String) ref; }
	    else {
	      ByteString bs = (ByteString) ref;
	      String s = bs.toStringUtf8();
	      if (Internal.isValidUtf8(bs)) linkOneName_ = s;
	      return s;
	    }
	  }
	  private ByteString getLinkOneNameBytes() {
	    Object ref = linkOneName_;
	    if (ref instanceof String) {
	      ByteString b = ByteString.copyFromUtf8((String) ref);
	      linkOneName_ = b;
	      return b;
	    } else return (ByteString) ref;
	  }

	  public static final int LINKONEURL_FIELD_NUMBER = 8;
	  private Object linkOneUrl_;
	  public boolean hasLinkOneUrl() { return ((bitField0_ & 0x00000040) == 0x00000040); }
	  public String getLinkOneUrl() {
	    Object ref = linkOneUrl_;
	    if (ref instanceof String) { return (String) ref; }
	    else {
	      ByteString bs = (ByteString) ref;
	      String s = bs.toStringUtf8();
	      if (Internal.isValidUtf8(bs)) linkOneUrl_ = s;
	      return s;
	    }
	  }
	  private ByteString getLinkOneUrlBytes() {
	    Object ref = linkOneUrl_;
	    if (ref instanceof String) {
	      ByteString b = ByteString.copyFromUtf8((String) ref);
	      linkOneUrl_ = b;
	      return b;
	    } else return (ByteString) ref;
	  }

	  public static final int LINKONEAPPNAME_FIELD_NUMBER = 9;
	  private Object linkOneAppName_;
	  public boolean hasLinkOneAppName() { return ((bitField0_ & 0x00000080) == 0x00000080); }
	  public String getLinkOneAppName() {
	    Object ref = linkOneAppName_;
	    if (ref instanceof String) { return (String) ref; }
	    else {
	      ByteString bs = (ByteString) ref;
	      String s = bs.toStringUtf8();
	      if (Internal.isValidUtf8(bs)) linkOneAppName_ = s;
	      return s;
	    }
	  }
	  private ByteString getLinkOneAppNameBytes() {
	    Object ref = linkOneAppName_;
	    if (ref instanceof String) {
	      ByteString b = ByteString.copyFromUtf8((String) ref);
	      linkOneAppName_ = b;
	      return b;
	    } else return (ByteString) ref;
	  }

	  public static final int LINKTWONAME_FIELD_NUMBER = 10;
	  private Object linkTwoName_;
	  public boolean hasLinkTwoName() { return ((bitField0_ & 0x00000100) == 0x00000100); }
	  public String getLinkTwoName() {
	    Object ref = linkTwoName_;
	    if (ref instanceof String) { return (String) ref; }
	    else {
	      ByteString bs = (ByteString) ref;
	      String s = bs.toStringUtf8();
	      if (Internal.isValidUtf8(bs)) linkTwoName_ = s;
	      return s;
	    }
	  }
	  private ByteString getLinkTwoNameBytes() {
	    Object ref = linkTwoName_;
	    if (ref instanceof String) {
	      ByteString b = ByteString.copyFromUtf8((String) ref);
	      linkTwoName_ = b;
	      return b;
	    } else return (ByteString) ref;
	  }

	  public static final int LINKTWOURL_FIELD_NUMBER = 11;
	  private Object linkTwoUrl_;
	  public boolean hasLinkTwoUrl() { return ((bitField0_ & 0x00000200) == 0x00000200); }
	  public String getLinkTwoUrl() {
	    Object ref = linkTwoUrl_;
	    if (ref instanceof String) { return (String) ref; }
	    else {
	      ByteString bs = (ByteString) ref;
	      String s = bs.toStringUtf8();
	      if (Internal.isValidUtf8(bs)) linkTwoUrl_ = s;
	      return s;
	    }
	  }
	  private ByteString getLinkTwoUrlBytes() {
	    Object ref = linkTwoUrl_;
	    if (ref instanceof String) {
	      ByteString b = ByteString.copyFromUtf8((String) ref);
	      linkTwoUrl_ = b;
	      return b;
	    } else return (ByteString) ref;
	  }

	  public static final int LINKTWOAPPNAME_FIELD_NUMBER = 12;
	  private Object linkTwoAppName_;
	  public boolean hasLinkTwoAppName() { return ((bitField0_ & 0x00000400) == 0x00000400); }
	  public String getLinkTwoAppName() {
	    Object ref = linkTwoAppName_;
	    if (ref instanceof String) { return (String) ref; }
	    else {
	      ByteString bs = (ByteString) ref;
	      String s = bs.toStringUtf8();
	      if (Internal.isValidUtf8(bs)) linkTwoAppName_ = s;
	      return s;
	    }
	  }
	  private ByteString getLinkTwoAppNameBytes() {
	    Object ref = linkTwoAppName_;
	    if (ref instanceof String) {
	      ByteString b = ByteString.copyFromUtf8((String) ref);
	      linkTwoAppName_ = b;
	      return b;
	    } else return (ByteString) ref;
	  }

	  /**
	   * Called only from the static block for the default instance; an empty list, empty strings
	   * and zero are what every getter returns for unset fields.
	   */
	  private void initFields() {
	    list_ = java.util.Collections.emptyList();
	    desc_ = "";
	    pic_ = "";
	    fsUrl_ = "";
	    name_ = "";
	    total_ = 0;
	    linkOneName_ = "";
	    linkOneUrl_ = "";
	    linkOneAppName_ = "";
	    linkTwoName_ = "";
	    linkTwoUrl_ = "";
	    linkTwoAppName_ = "";
	  }
	  /**
	   * Cache with -1 for not yet checked, 1 for true and 0 for false; the type has no required
	   * fields, so the first call stores 1 and returns true.
	   */
	  private byte memoizedIsInitialized = -1;
	  public final boolean isInitialized() {
	    byte isInitialized = memoizedIsInitialized;
	    if (isInitialized != -1) return isInitialized == 1;

	    memoizedIsInitialized = 1;
	    return true;
	  }

	  /**
	   * Computes and caches the total size first, which also caches the size of each nested entry
	   * that writeMessage uses as its length prefix.
	   */
	  public void writeTo(CodedOutputStream output) throws IOException {
	    getSerializedSize();
	    // Each entry is written as its own field-1 record, in list order; an empty list writes
	    // nothing.
	    for (int i = 0; i < list_.size(); i++) {
	      output.writeMessage(1, list_.get(i));
	    }
	    // Only fields whose presence bit is on are written, so a field set to an empty string
	    // appears on the wire while an unset one does not.
	    if (((bitField0_ & 0x00000001) == 0x00000001)) {
	      output.writeBytes(2, getDescBytes());
	    }
	    if (((bitField0_ & 0x00000002) == 0x00000002)) {
	      output.writeBytes(3, getPicBytes());
	    }
	    if (((bitField0_ & 0x00000004) == 0x00000004)) {
	      output.writeBytes(4, getFsUrlBytes());
	    }
	    if (((bitField0_ & 0x00000008) == 0x00000008)) {
	      output.writeBytes(5, getNameBytes());
	    }
	    if (((bitField0_ & 0x00000010) == 0x00000010)) {
	      // Written as a varint, so a negative total takes ten bytes plus the tag.
	      output.writeInt32(6, total_);
	    }
	    if (((bitField0_ & 0x00000020) == 0x00000020)) {
	      output.writeBytes(7, getLinkOneNameBytes());
	    }
	    if (((bitField0_ & 0x00000040) == 0x00000040)) {
	      output.writeBytes(8, getLinkOneUrlBytes());
	    }
	    if (((bitField0_ & 0x00000080) == 0x00000080)) {
	      output.writeBytes(9, getLinkOneAppNameBytes());
	    }
	    if (((bitField0_ & 0x00000100) == 0x00000100)) {
	      output.writeBytes(10, getLinkTwoNameBytes());
	    }
	    if (((bitField0_ & 0x00000200) == 0x00000200)) {
	      output.writeBytes(11, getLinkTwoUrlBytes());
	    }
	    if (((bitField0_ & 0x00000400) == 0x00000400)) {
	      output.writeBytes(12, getLinkTwoAppNameBytes());
	    }
	    // Unknown fields go last, after all known fields.
	    getUnknownFields().writeTo(output);
	  }

	  /**
	   * -1 means not yet computed; the cached value stays valid because no method of the message
	   * changes a field's value after build.
	   */
	  private int memoizedSerializedSize = -1;
	  public int getSerializedSize() {
	    int size = memoizedSerializedSize;
	    if (size != -1) return size;

	    size = 0;
	    // computeMessageSize counts tag, length prefix and body: an entry of 20 bytes adds 1 plus
	    // 1 plus 20, so 22.
	    for (int i = 0; i < list_.size(); i++) {
	      size += CodedOutputStream.computeMessageSize(1, list_.get(i));
	    }
	    if (((bitField0_ & 0x00000001) == 0x00000001)) {
	      // Example: desc "ab" adds 1 tag byte, 1 length byte and 2 data bytes, so 4.
	      size += CodedOutputStream.computeBytesSize(2, getDescBytes());
	    }
	    if (((bitField0_ & 0x00000002) == 0x00000002)) {
	      size += CodedOutputStream.computeBytesSize(3, getPicBytes());
	    }
	    if (((bitField0_ & 0x00000004) == 0x00000004)) {
	      size += CodedOutputStream.computeBytesSize(4, getFsUrlBytes());
	    }
	    if (((bitField0_ & 0x00000008) == 0x00000008)) {
	      size += CodedOutputStream.computeBytesSize(5, getNameBytes());
	    }
	    if (((bitField0_ & 0x00000010) == 0x00000010)) {
	      // Example: total 5 adds 1 tag byte and 1 varint byte, so 2; total -1 adds 1 plus 10, so
	      // 11.
	      size += CodedOutputStream.computeInt32Size(6, total_);
	    }
	    if (((bitField0_ & 0x00000020) == 0x00000020)) {
	      size += CodedOutputStream.computeBytesSize(7, getLinkOneNameBytes());
	    }
	    if (((bitField0_ & 0x00000040) == 0x00000040)) {
	      size += CodedOutputStream.computeBytesSize(8, getLinkOneUrlBytes());
	    }
	    if (((bitField0_ & 0x00000080) == 0x00000080)) {
	      size += CodedOutputStream.computeBytesSize(9, getLinkOneAppNameBytes());
	    }
	    if (((bitField0_ & 0x00000100) == 0x00000100)) {
	      size += CodedOutputStream.computeBytesSize(10, getLinkTwoNameBytes());
	    }
	    if (((bitField0_ & 0x00000200) == 0x00000200)) {
	      size += CodedOutputStream.computeBytesSize(11, getLinkTwoUrlBytes());
	    }
	    if (((bitField0_ & 0x00000400) == 0x00000400)) {
	      size += CodedOutputStream.computeBytesSize(12, getLinkTwoAppNameBytes());
	    }
	    // Unknown fields are counted so the size matches exactly what writeTo emits.
	    size += getUnknownFields().getSerializedSize();
	    memoizedSerializedSize = size;
	    return size;
	  }

	  private static final long serialVersionUID = 0L;
	  /**
	   * Java serialization is handed to the superclass's replacement object rather than these
	   * fields.
	   */
	  @Override
	  protected Object writeReplace() throws ObjectStreamException { return super.writeReplace(); }

	  /**
	   * Each parse overload runs a fresh builder through mergeFrom and then buildParsed; malformed
	   * input surfaces as InvalidProtocolBufferException or IOException.
	   */
	  public static ListResponse parseFrom(ByteString data) throws InvalidProtocolBufferException { return newBuilder().mergeFrom(data).buildParsed(); }
	  public static ListResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return newBuilder().mergeFrom(data, extensionRegistry).buildParsed(); }
	  public static ListResponse parseFrom(byte[] data) throws InvalidProtocolBufferException { return newBuilder().mergeFrom(data).buildParsed(); }
	  public static ListResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return newBuilder().mergeFrom(data, extensionRegistry).buildParsed(); }
	  public static ListResponse parseFrom(InputStream input) throws IOException { return newBuilder().mergeFrom(input).buildParsed(); }
	  public static ListResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException { return newBuilder().mergeFrom(input, extensionRegistry).buildParsed(); }
	  /**
	   * Reads a varint length prefix and then that many bytes; returns null when the stream ends
	   * before the first byte, and throws if it ends part way through.
	   */
	  public static ListResponse parseDelimitedFrom(InputStream input) throws IOException {
	    Builder builder = newBuilder();
	    if (builder.mergeDelimitedFrom(input)) {
	      return builder.buildParsed();
	    } else return null;
	  }
	  public static ListResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
	    Builder builder = newBuilder();
	    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
	      return builder.buildParsed();
	    } else return null;
	  }
	  public static ListResponse parseFrom(CodedInputStream input) throws IOException { return newBuilder().mergeFrom(input).buildParsed(); }
	  public static ListResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException { return newBuilder().mergeFrom(input, extensionRegistry).buildParsed(); }

	  /**
	   * Builders start with every field unset and an empty list.
	   */
	  public static Builder newBuilder() { return Builder.create(); }
	  public Builder newBuilderForType() { return newBuilder(); }
	  /**
	   * The builder starts with the prototype's set fields; its list is shared with the prototype
	   * until the builder first edits it.
	   */
	  public static Builder newBuilder(ListResponse prototype) { return newBuilder().mergeFrom(prototype); }
	  public Builder toBuilder() { return newBuilder(this); }

	  /**
	   * Used when this message is edited as a nested field of another builder; changes here then
	   * notify that parent.
	   */
	  @Override
	  protected Builder newBuilderForType(BuilderParent parent) { Builder builder = new Builder(parent); return builder; }

	  /**
	   * Mutable counterpart of ListResponse. Its bitField0_ uses bit 0x1 for list ownership and
	   * bits 0x2 through 0x800 for desc through linkTwoAppName, one place higher than in the
	   * message.
	   */
	  public static final class Builder extends GeneratedMessage.Builder<Builder> implements ListResponseOrBuilder {
	    public static final Descriptors.Descriptor getDescriptor() { return ResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ListResponse_descriptor; }

	    protected FieldAccessorTable internalGetFieldAccessorTable() { return ResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ListResponse_fieldAccessorTable; }

	    private Builder() { maybeForceBuilderInitialization(); }

	    private Builder(BuilderParent parent) {
	      super(parent);
	      maybeForceBuilderInitialization();
	    }

	    /**
	     * When the base class's static alwaysUseFieldBuilders flag is set, the list's field
	     * builder is created now instead of on first use.
	     */
	    private void maybeForceBuilderInitialization() {
	      if (GeneratedMessage.alwaysUseFieldBuilders)
	      {
	        getListFieldBuilder();
	      }
	    }

	    private static Builder create() {
	      return new Builder();
	    }

	    /**
	     * super.clear resets the unknown fields; in field-builder mode the list is emptied through
	     * listBuilder_ and stays in that mode.
	     */
	    public Builder clear() {
	      super.clear();
	      if (listBuilder_ == null) {
	        list_ = java.util.Collections.emptyList();
	        // Dropping the ownership bit with the empty list means the next add copies into a new
	        // ArrayList.
	        bitField0_ = (bitField0_ & ~0x00000001);
	      } else {
	        listBuilder_.clear();
	      }
	      desc_ = "";
	      bitField0_ = (bitField0_ & ~0x00000002);
	      pic_ = "";
	      bitField0_ = (bitField0_ & ~0x00000004);
	      fsUrl_ = "";
	      bitField0_ = (bitField0_ & ~0x00000008);
	      name_ = "";
	      bitField0_ = (bitField0_ & ~0x00000010);
	      total_ = 0;
	      bitField0_ = (bitField0_ & ~0x00000020);
	      linkOneName_ = "";
	      bitField0_ = (bitField0_ & ~0x00000040);
	      linkOneUrl_ = "";
	      bitField0_ = (bitField0_ & ~0x00000080);
	      linkOneAppName_ = "";
	      bitField0_ = (bitField0_ & ~0x00000100);
	      linkTwoName_ = "";
	      bitField0_ = (bitField0_ & ~0x00000200);
	      linkTwoUrl_ = "";
	      bitField0_ = (bitField0_ & ~0x00000400);
	      linkTwoAppName_ = "";
	      bitField0_ = (bitField0_ & ~0x00000800);
	      return this;
	    }

	    /**
	     * Goes through buildPartial, so afterwards this builder's own list is unmodifiable and
	     * unowned, and its next list edit makes a fresh copy.
	     */
	    public Builder clone() {
	      return create().mergeFrom(buildPartial());
	    }

	    public Descriptors.Descriptor getDescriptorForType() {
	      return ListResponse.getDescriptor();
	    }

	    public ListResponse getDefaultInstanceForType() {
	      return ListResponse.getDefaultInstance();
	    }

	    /**
	     * isInitialized always returns true for this type, so this check passes and result is
	     * returned.
	     */
	    public ListResponse build() {
	      ListResponse result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }

	    /**
	     * Same check as build, but reported as InvalidProtocolBufferException so parse callers see
	     * a parse error type.
	     */
	    private ListResponse buildParsed()
	        throws InvalidProtocolBufferException {
	      ListResponse result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(
	          result).asInvalidProtocolBufferException();
	      }
	      return result;
	    }

	    /**
	     * Copies every value into a new message and moves each presence bit down one place; string
	     * fields are passed over in whatever form, String or bytes, they currently hold.
	     */
	    public ListResponse buildPartial() {
	      ListResponse result = new ListResponse(this);
	      int from_bitField0_ = bitField0_;
	      int to_bitField0_ = 0;
	      if (listBuilder_ == null) {
	        // If the builder owns a mutable list, it is wrapped as unmodifiable and ownership is
	        // dropped, so a later edit through this builder copies first and the built message
	        // never sees it.
	        if (((bitField0_ & 0x00000001) == 0x00000001)) {
	          list_ = java.util.Collections.unmodifiableList(list_);
	          bitField0_ = (bitField0_ & ~0x00000001);
	        }
	        result.list_ = list_;
	      } else {
	        result.list_ = listBuilder_.build();
	      }
	      // Example: builder bits 0x22 (desc and total set) become message bits 0x11, matching
	      // hasDesc 0x1 and hasTotal 0x10 on the message.
	      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      result.desc_ = desc_;
	      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
	        to_bitField0_ |= 0x00000002;
	      }
	      result.pic_ = pic_;
	      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
	        to_bitField0_ |= 0x00000004;
	      }
	      result.fsUrl_ = fsUrl_;
	      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
	        to_bitField0_ |= 0x00000008;
	      }
	      result.name_ = name_;
	      if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
	        to_bitField0_ |= 0x00000010;
	      }
	      result.total_ = total_;
	      if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
	        to_bitField0_ |= 0x00000020;
	      }
	      result.linkOneName_ = linkOneName_;
	      if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
	        to_bitField0_ |= 0x00000040;
	      }
	      result.linkOneUrl_ = linkOneUrl_;
	      if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
	        to_bitField0_ |= 0x00000080;
	      }
	      result.linkOneAppName_ = linkOneAppName_;
	      if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
	        to_bitField0_ |= 0x00000100;
	      }
	      result.linkTwoName_ = linkTwoName_;
	      if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
	        to_bitField0_ |= 0x00000200;
	      }
	      result.linkTwoUrl_ = linkTwoUrl_;
	      if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
	        to_bitField0_ |= 0x00000400;
	      }
	      result.linkTwoAppName_ = linkTwoAppName_;
	      result.bitField0_ = to_bitField0_;
	      // Lets the base builder know a message was built, so a later change here is reported to
	      // a parent builder again.
	      onBuilt();
	      return result;
	    }

	    /**
	     * Any other message type goes through the base class's reflective merge.
	     */
	    public Builder mergeFrom(Message other) {
	      if (other instanceof ListResponse) {
	        return mergeFrom((ListResponse)other);
	      } else {
	        super.mergeFrom(other);
	        return this;
	      }
	    }

	    /**
	     * List entries from other are appended after this builder's; each field set in other
	     * overwrites this builder's value, and fields unset in other leave it unchanged.
	     */
	    public Builder mergeFrom(ListResponse other) {
	      if (other == ListResponse.getDefaultInstance()) return this;
	      if (listBuilder_ == null) {
	        if (!other.list_.isEmpty()) {
	          // An empty local list is replaced by other's list without copying; clearing the
	          // ownership bit makes the next edit copy it instead of mutating other's list.
	          if (list_.isEmpty()) {
	            list_ = other.list_;
	            bitField0_ = (bitField0_ & ~0x00000001);
	          } else {
	            ensureListIsMutable();
	            list_.addAll(other.list_);
	          }
	          onChanged();
	        }
	      } else {
	        if (!other.list_.isEmpty()) {
	          // An empty field builder is thrown away and the list taken over directly as above,
	          // then the field builder is recreated only if the alwaysUseFieldBuilders flag
	          // demands it.
	          if (listBuilder_.isEmpty()) {
	            listBuilder_.dispose();
	            listBuilder_ = null;
	            list_ = other.list_;
	            bitField0_ = (bitField0_ & ~0x00000001);
	            listBuilder_ = 
	              GeneratedMessage.alwaysUseFieldBuilders ? getListFieldBuilder() : null;
	          } else {
	            listBuilder_.addAllMessages(other.list_);
	          }
	        }
	      }
	      if (other.hasDesc()) {
	        setDesc(other.getDesc());
	      }
	      if (other.hasPic()) {
	        setPic(other.getPic());
	      }
	      if (other.hasFsUrl()) {
	        setFsUrl(other.getFsUrl());
	      }
	      if (other.hasName()) {
	        setName(other.getName());
	      }
	      if (other.hasTotal()) {
	        setTotal(other.getTotal());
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
	      // Unknown fields of both messages are combined.
	      this.mergeUnknownFields(other.getUnknownFields());
	      return this;
	    }

	    /**
	     * No field of this type is required, so a builder is complete in any state.
	     */
	    public final boolean isInitialized() {
	      return true;
	    }

	    /**
	     * Each tag is the field number shifted left by three, ORed with the wire type: 10 is field
	     * 1 with length-delimited type 2, and 48 is field 6 with varint type 0.
	     */
	    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
	        throws IOException {
	      UnknownFieldSet.Builder unknownFields =
	        UnknownFieldSet.newBuilder(
	          this.getUnknownFields());
	      // Loops until readTag returns 0 at end of input; a repeated scalar tag overwrites the
	      // earlier value, so the last one wins.
	      while (true) {
	        int tag = input.readTag();
	        switch (tag) {
	          case 0:
	            this.setUnknownFields(unknownFields.build());
	            onChanged();
	            return this;
	          // Tags not listed below are kept in unknownFields; parseUnknownField returns false
	          // on an end-group tag, which ends this message early.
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
	            // Each field-1 record adds one entry; buildPartial skips any required-field check
	            // on the nested message.
	            ProductListResponseProtocol.ProductListResponse.Builder subBuilder = ProductListResponseProtocol.ProductListResponse.newBuilder();
	            input.readMessage(subBuilder, extensionRegistry);
	            addList(subBuilder.buildPartial());
	            break;
	          }
	          case 18: {
	            // Text arrives as raw bytes and is only decoded later, by the getters.
	            bitField0_ |= 0x00000002;
	            desc_ = input.readBytes();
	            break;
	          }
	          case 26: {
	            bitField0_ |= 0x00000004;
	            pic_ = input.readBytes();
	            break;
	          }
	          case 34: {
	            bitField0_ |= 0x00000008;
	            fsUrl_ = input.readBytes();
	            break;
	          }
	          case 42: {
	            bitField0_ |= 0x00000010;
	            name_ = input.readBytes();
	            break;
	          }
	          case 48: {
	            bitField0_ |= 0x00000020;
	            // Read as a varint; a value outside int range keeps its low 32 bits.
	            total_ = input.readInt32();
	            break;
	          }
	          case 58: {
	            bitField0_ |= 0x00000040;
	            linkOneName_ = input.readBytes();
	            break;
	          }
	          case 66: {
	            bitField0_ |= 0x00000080;
	            linkOneUrl_ = input.readBytes();
	            break;
	          }
	          case 74: {
	            bitField0_ |= 0x00000100;
	            linkOneAppName_ = input.readBytes();
	            break;
	          }
	          case 82: {
	            bitField0_ |= 0x00000200;
	            linkTwoName_ = input.readBytes();
	            break;
	          }
	          case 90: {
	            bitField0_ |= 0x00000400;
	            linkTwoUrl_ = input.readBytes();
	            break;
	          }
	          case 98: {
	            bitField0_ |= 0x00000800;
	            linkTwoAppName_ = input.readBytes();
	            break;
	          }
	        }
	      }
	    }

	    /**
	     * Bit 0x1 set means list_ is a private ArrayList this builder may change in place; bits
	     * 0x2 to 0x800 mark desc through linkTwoAppName as set.
	     */
	    private int bitField0_;
	    /**
	     * Starts as the shared immutable empty list, so a builder that never touches the list
	     * allocates nothing.
	     */
	    private java.util.List<ProductListResponseProtocol.ProductListResponse> list_ = java.util.Collections.emptyList();
	    /**
	     * Copy-on-write: a list that is shared or unmodifiable is copied into a new ArrayList
	     * before the first change, and later calls reuse that copy.
	     */
	    private void ensureListIsMutable() {
	      if (!((bitField0_ & 0x00000001) == 0x00000001)) {
	        list_ = new java.util.ArrayList<ProductListResponseProtocol.ProductListResponse>(list_);
	        bitField0_ |= 0x00000001;
	       }
	    }

	    /**
	     * Null in plain list mode; once getListFieldBuilder creates it, it owns the entries and
	     * list_ is null, so every list method checks it first.
	     */
	    private RepeatedFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder> listBuilder_;

	    /**
	     * In plain mode callers get a read-only view, so changes must go through the builder
	     * methods that call onChanged.
	     */
	    public java.util.List<ProductListResponseProtocol.ProductListResponse> getListList() {
	      if (listBuilder_ == null) {
	        return java.util.Collections.unmodifiableList(list_);
	      } else {
	        return listBuilder_.getMessageList();
	      }
	    }
	    public int getListCount() {
	      if (listBuilder_ == null) {
	        return list_.size();
	      } else {
	        return listBuilder_.getCount();
	      }
	    }
	    public ProductListResponseProtocol.ProductListResponse getList(int index) {
	      if (listBuilder_ == null) {
	        return list_.get(index);
	      } else {
	        return listBuilder_.getMessage(index);
	      }
	    }
	    /**
	     * Null values are rejected here in plain mode; the index must already exist, or List.set
	     * throws.
	     */
	    public Builder setList(int index, ProductListResponseProtocol.ProductListResponse value) {
	      if (listBuilder_ == null) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        ensureListIsMutable();
	        list_.set(index, value);
	        onChanged();
	      } else {
	        listBuilder_.setMessage(index, value);
	      }
	      return this;
	    }
	    /**
	     * The sub-builder is built at once, so later changes to builderForValue do not reach the
	     * stored entry.
	     */
	    public Builder setList(int index, ProductListResponseProtocol.ProductListResponse.Builder builderForValue) {
	      if (listBuilder_ == null) {
	        ensureListIsMutable();
	        list_.set(index, builderForValue.build());
	        onChanged();
	      } else {
	        listBuilder_.setMessage(index, builderForValue.build());
	      }
	      return this;
	    }
	    /**
	     * Appends to the end; parsing uses this overload for each field-1 record.
	     */
	    public Builder addList(ProductListResponseProtocol.ProductListResponse value) {
	      if (listBuilder_ == null) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        ensureListIsMutable();
	        list_.add(value);
	        onChanged();
	      } else {
	        listBuilder_.addMessage(value);
	      }
	      return this;
	    }
	    public Builder addList(int index, ProductListResponseProtocol.ProductListResponse value) {
	      if (listBuilder_ == null) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        ensureListIsMutable();
	        list_.add(index, value);
	        onChanged();
	      } else {
	        listBuilder_.addMessage(index, value);
	      }
	      return this;
	    }
	    public Builder addList(ProductListResponseProtocol.ProductListResponse.Builder builderForValue) {
	      if (listBuilder_ == null) {
	        ensureListIsMutable();
	        list_.add(builderForValue.build());
	        onChanged();
	      } else {
	        listBuilder_.addMessage(builderForValue.build());
	      }
	      return this;
	    }
	    public Builder addList(int index, ProductListResponseProtocol.ProductListResponse.Builder builderForValue) {
	      if (listBuilder_ == null) {
	        ensureListIsMutable();
	        list_.add(index, builderForValue.build());
	        onChanged();
	      } else {
	        listBuilder_.addMessage(index, builderForValue.build());
	      }
	      return this;
	    }
	    public Builder addAllList(
	        Iterable<? extends ProductListResponseProtocol.ProductListResponse> values) {
	      if (listBuilder_ == null) {
	        ensureListIsMutable();
	        // Appends every element of values to the now-owned list in iteration order.
	        super.addAll(values, list_);
	        onChanged();
	      } else {
	        listBuilder_.addAllMessages(values);
	      }
	      return this;
	    }
	    /**
	     * Plain mode returns to the shared empty list without copying; field-builder mode empties
	     * the builder and stays in that mode.
	     */
	    public Builder clearList() {
	      if (listBuilder_ == null) {
	        list_ = java.util.Collections.emptyList();
	        bitField0_ = (bitField0_ & ~0x00000001);
	        onChanged();
	      } else {
	        listBuilder_.clear();
	      }
	      return this;
	    }
	    /**
	     * Index must exist, or List.remove throws.
	     */
	    public Builder removeList(int index) {
	      if (listBuilder_ == null) {
	        ensureListIsMutable();
	        list_.remove(index);
	        onChanged();
	      } else {
	        listBuilder_.remove(index);
	      }
	      return this;
	    }
	    /**
	     * Forces field-builder mode; edits made through the returned sub-builder show up in this
	     * builder's list.
	     */
	    public ProductListResponseProtocol.ProductListResponse.Builder getListBuilder(
	        int index) {
	      return getListFieldBuilder().getBuilder(index);
	    }
	    public ProductListResponseProtocol.ProductListResponseOrBuilder getListOrBuilder(
	        int index) {
	      if (listBuilder_ == null) {
	        return list_.get(index);  } else {
	        return listBuilder_.getMessageOrBuilder(index);
	      }
	    }
	    public java.util.List<? extends ProductListResponseProtocol.ProductListResponseOrBuilder>
	         getListOrBuilderList() {
	      if (listBuilder_ != null) {
	        return listBuilder_.getMessageOrBuilderList();
	      } else {
	        return java.util.Collections.unmodifiableList(list_);
	      }
	    }
	    /**
	     * Adds an empty entry and returns its builder, forcing field-builder mode.
	     */
	    public ProductListResponseProtocol.ProductListResponse.Builder addListBuilder() {
	      return getListFieldBuilder().addBuilder(
	          ProductListResponseProtocol.ProductListResponse.getDefaultInstance());
	    }
	    public ProductListResponseProtocol.ProductListResponse.Builder addListBuilder(
	        int index) {
	      return getListFieldBuilder().addBuilder(
	          index, ProductListResponseProtocol.ProductListResponse.getDefaultInstance());
	    }
	    public java.util.List<ProductListResponseProtocol.ProductListResponse.Builder> 
	         getListBuilderList() {
	      return getListFieldBuilder().getBuilderList();
	    }
	    /**
	     * Hands the current list and its ownership bit to a new RepeatedFieldBuilder, which then
	     * copies before changing a list it does not own.
	     */
	    private RepeatedFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder> 
	        getListFieldBuilder() {
	      if (listBuilder_ == null) {
	        listBuilder_ = new RepeatedFieldBuilder<ProductListResponseProtocol.ProductListResponse, ProductListResponseProtocol.ProductListResponse.Builder, ProductListResponseProtocol.ProductListResponseOrBuilder>(
	                list_,
	                ((bitField0_ & 0x00000001) == 0x00000001),
	                getParentForChildren(),
	                isClean());
	        // Nulling list_ makes listBuilder_ the only holder of the entries from here on.
	        list_ = null;
	      }
	      return listBuilder_;
	    }
	    
	    /**
	     * String or ByteString, as in the message; mergeFrom(CodedInputStream) stores bytes here,
	     * and setDesc stores a String.
	     */
	    private Object desc_ = "";
	    public boolean hasDesc() { return ((bitField0_ & 0x00000002) == 0x00000002); }
	    /**
	     * Unlike the message getter, this decodes and caches the String without checking that the
	     * bytes are valid UTF-8.
	     */
	    public String getDesc() {
	      Object ref = desc_;
	      if (!(ref instanceof String)) {
	        String s = ((ByteString) ref).toStringUtf8();
	        desc_ = s;
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * Null is rejected; an empty string is accepted and marks the field as set.
	     */
	    public Builder setDesc(String value) {
	      if (value == null) {
	  throw new NullPointerException();
	}
	bitField0_ |= 0x00000002;
	      desc_ = value;
	      onChanged();
	      return this;
	    }
	    /**
	     * Clears the presence bit and restores the default value, which is the empty string.
	     */
	    public Builder clearDesc() {
	      bitField0_ = (bitField0_ & ~0x00000002);
	      desc_ = getDefaultInstance().getDesc();
	      onChanged();
	      return this;
	    }
	    void setDesc(ByteString value) {
	      bitField0_ |= 0x00000002;
	      desc_ = value;
	      onChanged();
	    }

	    private Object pic_ = "";
	    public boolean hasPic() { return ((bitField0_ & 0x00000004) == 0x00000004); }
	    public String getPic() {
	      Object ref = pic_;
	      if (!(ref instanceof String)) {
	        String s = ((ByteString) ref).toStringUtf8();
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
	bitField0_ |= 0x00000004;
	      pic_ = value;
	      onChanged();
	      return this;
	    }
	    public Builder clearPic() {
	      bitField0_ = (bitField0_ & ~0x00000004);
	      pic_ = getDefaultInstance().getPic();
	      onChanged();
	      return this;
	    }
	    void setPic(ByteString value) {
	      bitField0_ |= 0x00000004;
	      pic_ = value;
	      onChanged();
	    }

	    private Object fsUrl_ = "";
	    public boolean hasFsUrl() { return ((bitField0_ & 0x00000008) == 0x00000008); }
	    public String getFsUrl() {
	      Object ref = fsUrl_;
	      if (!(ref instanceof String)) {
	        String s = ((ByteString) ref).toStringUtf8();
	        fsUrl_ = s;
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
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
	      fsUrl_ = getDefaultInstance().getFsUrl();
	      onChanged();
	      return this;
	    }
	    void setFsUrl(ByteString value) {
	      bitField0_ |= 0x00000008;
	      fsUrl_ = value;
	      onChanged();
	    }

	    private Object name_ = "";
	    public boolean hasName() { return ((bitField0_ & 0x00000010) == 0x00000010); }
	    public String getName() {
	      Object ref = name_;
	      if (!(ref instanceof String)) {
	        String s = ((ByteString) ref).toStringUtf8();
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
	bitField0_ |= 0x00000010;
	      name_ = value;
	      onChanged();
	      return this;
	    }
	    public Builder clearName() {
	      bitField0_ = (bitField0_ & ~0x00000010);
	      name_ = getDefaultInstance().getName();
	      onChanged();
	      return this;
	    }
	    void setName(ByteString value) {
	      bitField0_ |= 0x00000010;
	      name_ = value;
	      onChanged();
	    }

	    private int total_;
	    public boolean hasTotal() { return ((bitField0_ & 0x00000020) == 0x00000020); }
	    public int getTotal() { return total_; }
	    /**
	     * Any value, zero included, marks the field as set, so writeTo still writes a total of 0.
	     */
	    public Builder setTotal(int value) {
	      bitField0_ |= 0x00000020;
	      total_ = value;
	      onChanged();
	      return this;
	    }
	    /**
	     * Drops the presence bit, so the field is left out when written.
	     */
	    public Builder clearTotal() {
	      bitField0_ = (bitField0_ & ~0x00000020);
	      total_ = 0;
	      onChanged();
	      return this;
	    }

	    private Object linkOneName_ = "";
	    public boolean hasLinkOneName() { return ((bitField0_ & 0x00000040) == 0x00000040); }
	    public String getLinkOneName() {
	      Object ref = linkOneName_;
	      if (!(ref instanceof String)) {
	        String s = ((ByteString) ref).toStringUtf8();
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
	bitField0_ |= 0x00000040;
	      linkOneName_ = value;
	      onChanged();
	      return this;
	    }
	    public Builder clearLinkOneName() {
	      bitField0_ = (bitField0_ & ~0x00000040);
	      linkOneName_ = getDefaultInstance().getLinkOneName();
	      onChanged();
	      return this;
	    }
	    void setLinkOneName(ByteString value) {
	      bitField0_ |= 0x00000040;
	      linkOneName_ = value;
	      onChanged();
	    }

	    private Object linkOneUrl_ = "";
	    public boolean hasLinkOneUrl() { return ((bitField0_ & 0x00000080) == 0x00000080); }
	    public String getLinkOneUrl() {
	      Object ref = linkOneUrl_;
	      if (!(ref instanceof String)) {
	        String s = ((ByteString) ref).toStringUtf8();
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
	bitField0_ |= 0x00000080;
	      linkOneUrl_ = value;
	      onChanged();
	      return this;
	    }
	    public Builder clearLinkOneUrl() {
	      bitField0_ = (bitField0_ & ~0x00000080);
	      linkOneUrl_ = getDefaultInstance().getLinkOneUrl();
	      onChanged();
	      return this;
	    }
	    void setLinkOneUrl(ByteString value) {
	      bitField0_ |= 0x00000080;
	      linkOneUrl_ = value;
	      onChanged();
	    }

	    private Object linkOneAppName_ = "";
	    public boolean hasLinkOneAppName() { return ((bitField0_ & 0x00000100) == 0x00000100); }
	    public String getLinkOneAppName() {
	      Object ref = linkOneAppName_;
	      if (!(ref instanceof String)) {
	        String s = ((ByteString) ref).toStringUtf8();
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
	bitField0_ |= 0x00000100;
	      linkOneAppName_ = value;
	      onChanged();
	      return this;
	    }
	    public Builder clearLinkOneAppName() {
	      bitField0_ = (bitField0_ & ~0x00000100);
	      linkOneAppName_ = getDefaultInstance().getLinkOneAppName();
	      onChanged();
	      return this;
	    }
	    void setLinkOneAppName(ByteString value) {
	      bitField0_ |= 0x00000100;
	      linkOneAppName_ = value;
	      onChanged();
	    }

	    private Object linkTwoName_ = "";
	    public boolean hasLinkTwoName() { return ((bitField0_ & 0x00000200) == 0x00000200); }
	    public String getLinkTwoName() {
	      Object ref = linkTwoName_;
	      if (!(ref instanceof String)) {
	        String s = ((ByteString) ref).toStringUtf8();
	        linkTwoName_ = s;
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    public Builder setLinkTwoName(String value) {
	      if (value == null) {
	  throw new NullPointerException();
	}
	bitField0_ |= 0x00000200;
	      linkTwoName_ = value;
	      onChanged();
	      return this;
	    }
	    public Builder clearLinkTwoName() {
	      bitField0_ = (bitField0_ & ~0x00000200);
	      linkTwoName_ = getDefaultInstance().getLinkTwoName();
	      onChanged();
	      return this;
	    }
	    void setLinkTwoName(ByteString value) {
	      bitField0_ |= 0x00000200;
	      linkTwoName_ = value;
	      onChanged();
	    }

	    private Object linkTwoUrl_ = "";
	    public boolean hasLinkTwoUrl() { return ((bitField0_ & 0x00000400) == 0x00000400); }
	    public String getLinkTwoUrl() {
	      Object ref = linkTwoUrl_;
	      if (!(ref instanceof String)) {
	        String s = ((ByteString) ref).toStringUtf8();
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
	bitField0_ |= 0x00000400;
	      linkTwoUrl_ = value;
	      onChanged();
	      return this;
	    }
	    public Builder clearLinkTwoUrl() {
	      bitField0_ = (bitField0_ & ~0x00000400);
	      linkTwoUrl_ = getDefaultInstance().getLinkTwoUrl();
	      onChanged();
	      return this;
	    }
	    void setLinkTwoUrl(ByteString value) {
	      bitField0_ |= 0x00000400;
	      linkTwoUrl_ = value;
	      onChanged();
	    }

	    private Object linkTwoAppName_ = "";
	    /**
	     * Highest builder bit in use, 0x800, which buildPartial maps to message bit 0x400.
	     */
	    public boolean hasLinkTwoAppName() { return ((bitField0_ & 0x00000800) == 0x00000800); }
	    public String getLinkTwoAppName() {
	      Object ref = linkTwoAppName_;
	      if (!(ref instanceof String)) {
	        String s = ((ByteString) ref).toStringUtf8();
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
	bitField0_ |= 0x00000800;
	      linkTwoAppName_ = value;
	      onChanged();
	      return this;
	    }
	    public Builder clearLinkTwoAppName() {
	      bitField0_ = (bitField0_ & ~0x00000800);
	      linkTwoAppName_ = getDefaultInstance().getLinkTwoAppName();
	      onChanged();
	      return this;
	    }
	    void setLinkTwoAppName(ByteString value) {
	      bitField0_ |= 0x00000800;
	      linkTwoAppName_ = value;
	      onChanged();
	    }

	  }

	  static {
	    // The no-init constructor leaves fields null, so initFields must run before any getter is
	    // called on the default instance.
	    defaultInstance = new ListResponse(true);
	    defaultInstance.initFields();
	  }
	}

	/**
	 * Both stay null until the assigner below runs during ResponseProtocol's static
	 * initialization; getDescriptor and the accessor tables read them.
	 */
	private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_ListResponse_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_ListResponse_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() { return descriptor; }
	private static Descriptors.FileDescriptor descriptor;
	static {
	  // Serialized schema for this protocol, parsed at class load; its field numbers and types
	  // have to agree with the tag cases in Builder.mergeFrom and the writes in writeTo.
	  String descriptorData[] = {
	    "\n\026ResponseProtocol.proto\022\'com.nearme.th" +
	    "emespace.protocol.response\032!ProductListR" +
	    "esponseProtocol.proto\"\243\002\n\014ListResponse\022J" +
	    "\n\004List\030\001 \003(\0132<.com.nearme.themespace.pro" +
	    "tocol.response.ProductListResponse\022\014\n\004de" +
	    "sc\030\002 \001(\t\022\013\n\003pic\030\003 \001(\t\022\r\n\005fsUrl\030\004 \001(\t\022\014\n" +
	    "\004name\030\005 \001(\t\022\r\n\005total\030\006 \001(\005\022\023\n\013linkOneNam" +
	    "e\030\007 \001(\t\022\022\n\nlinkOneUrl\030\010 \001(\t\022\026\n\016linkOneAp" +
	    "pName\030\t \001(\t\022\023\n\013linkTwoName\030\n \001(\t\022\022\n\nlink" +
	    "TwoUrl\030\013 \001(\t\022\026\n\016linkTwoAppName\030\014 \001(\tB\002H\001"
	  };
	  // Runs once the file descriptor is built: it stores the root, takes its first message type
	  // as ListResponse, and builds the reflection table.
	  Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
	    new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
	      public ExtensionRegistry assignDescriptors(
	          Descriptors.FileDescriptor root) {
	        descriptor = root;
	        internal_static_com_nearme_themespace_protocol_response_ListResponse_descriptor =
	          getDescriptor().getMessageTypes().get(0);
	        // The accessor names follow field numbers 1 to 12 and are matched to the getters and
	        // setters of both classes by reflection, so renaming a method breaks this table.
	        internal_static_com_nearme_themespace_protocol_response_ListResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
	            internal_static_com_nearme_themespace_protocol_response_ListResponse_descriptor,
	            new String[] { "List", "Desc", "Pic", "FsUrl", "Name", "Total", "LinkOneName", "LinkOneUrl", "LinkOneAppName", "LinkTwoName", "LinkTwoUrl", "LinkTwoAppName", },
	            ListResponse.class,
	            ListResponse.Builder.class);
	        // Returns null because there are no extensions to register.
	        return null;
	      }
	    };
	  // Passes ProductListResponseProtocol's descriptor as a dependency, so that class is
	  // initialized first and its message type can be referenced by the list field.
	  Descriptors.FileDescriptor
	    .internalBuildGeneratedFileFrom(descriptorData,
	      new Descriptors.FileDescriptor[] {
	        ProductListResponseProtocol.getDescriptor(),
	      }, assigner);
	}
	  
	/**
	 * Read methods shared by the immutable message and its builder, so code can read either one
	 * through this type.
	 */
	public interface ListResponseOrBuilder extends MessageOrBuilder {
		java.util.List<ProductListResponseProtocol.ProductListResponse> getListList();
		ProductListResponseProtocol.ProductListResponse getList(int index);
		int getListCount();
		java.util.List<? extends ProductListResponseProtocol.ProductListResponseOrBuilder> getListOrBuilderList();
		ProductListResponseProtocol.ProductListResponseOrBuilder getListOrBuilder(int index);
		
		boolean hasDesc();
		String getDesc();

		boolean hasPic();
		String getPic();

		boolean hasFsUrl();
		String getFsUrl();

		boolean hasName();
		String getName();

		boolean hasTotal();
		int getTotal();

		boolean hasLinkOneName();
		String getLinkOneName();

		boolean hasLinkOneUrl();
		String getLinkOneUrl();

		boolean hasLinkOneAppName();
		String getLinkOneAppName();

		boolean hasLinkTwoName();
		String getLinkTwoName();

		boolean hasLinkTwoUrl();
		String getLinkTwoUrl();

		boolean hasLinkTwoAppName();
		String getLinkTwoAppName();
	}
}
