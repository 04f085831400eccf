/*
 * Defines the DownloadRequest message: a read-only value with twelve fields (userId, imei,
 * sourceCode, productIds, positions, userAgent, userToken, source, keyword, isTrail, isUpdate,
 * productUUIDs), a Builder that collects values and parses wire bytes, and a read interface shared
 * by both. Data comes in through the Builder setters or through Builder.mergeFrom on a
 * CodedInputStream. It leaves as a DownloadRequest through buildPartial, which copies every field
 * and converts the builder's presence bits into the message's own bit layout. The message writes
 * itself back with writeTo, using the size that getSerializedSize stores. A static block at the
 * end builds the file descriptor and the reflection accessor table that both classes read through
 * getDescriptor and internalGetFieldAccessorTable.
 */
package com.nearme.themespace.protocol.request;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DownloadRequestProtocol {

	/**
	 * The private constructor keeps this holder class from being instantiated; it only carries the
	 * nested types and the descriptor statics.
	 */
	private DownloadRequestProtocol() {}

	/**
	 * No extensions are declared here, so registration adds nothing to the registry.
	 */
	public static void registerAllExtensions(ExtensionRegistry unused) {}

	/**
	 * Callers cannot change an instance through its API once buildPartial returns it. Presence of
	 * the nine optional fields is tracked as one bit each in bitField0_. The three repeated fields
	 * have no bit and count as present whenever they are non-empty.
	 */
	public static final class DownloadRequest extends GeneratedMessage 
		implements DownloadRequestOrBuilder {

		/**
		 * Used only by buildPartial: this captures the builder's unknown fields, and buildPartial
		 * then assigns every other field directly.
		 */
		private DownloadRequest(Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Holds fields read from the wire whose tags this message does not handle; writeTo and
		 * getSerializedSize append them, so a parse-then-write round trip keeps them.
		 */
		private final com.google.protobuf.UnknownFieldSet unknownFields;

		@java.lang.Override
		public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Builds the default instance without a builder; the boolean only gives this constructor a
		 * distinct signature. The fields stay unset until initFields runs in the static block.
		 */
		private DownloadRequest(boolean noInit) {
			this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		}

		private static final DownloadRequest defaultInstance;
		static {
			// bitField0_ is left at 0, so every has method on the default instance returns false
			// and the getters return the values set by initFields.
			defaultInstance = new DownloadRequest(true);
			defaultInstance.initFields();
		}

		public static DownloadRequest getDefaultInstance() {
			return defaultInstance;
		}

		public DownloadRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Reads a static of the outer class that the assigner in the outer static block sets;
		 * touching it triggers that block first.
		 */
		public static final Descriptors.Descriptor getDescriptor() {
			return DownloadRequestProtocol
					.internal_static_com_nearme_themespace_protocol_request_DownloadRequest_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return DownloadRequestProtocol
					.internal_static_com_nearme_themespace_protocol_request_DownloadRequest_fieldAccessorTable;
		}

		/**
		 * Message presence bits: 0x1 userId, 0x2 imei, 0x4 sourceCode, 0x8 userAgent, 0x10
		 * userToken, 0x20 source, 0x40 keyword, 0x80 isTrail, 0x100 isUpdate. The Builder uses a
		 * different layout that also has list-ownership bits, and buildPartial converts between
		 * the two.
		 */
		private int bitField0_;

		// optional int32 userId = 1;
		public static final int USERID_FIELD_NUMBER = 1;
		private int userId_;

		public boolean hasUserId() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public int getUserId() {
			return userId_;
		}

		// optional string imei = 2;
		public static final int IMEI_FIELD_NUMBER = 2;
		/**
		 * Holds either a String or a ByteString. Parsing stores raw bytes, and the two accessors
		 * below swap in whichever form was last asked for; the other string fields work the same
		 * way.
		 */
		private Object imei_;

		public boolean hasImei() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * Decodes the bytes as UTF-8 on the first call and caches the String only when the bytes
		 * are valid UTF-8. For invalid bytes the ByteString is kept, so each call decodes again
		 * and returns a String with replacement characters, while writeTo still emits the original
		 * bytes.
		 */
		public String getImei() {
			Object ref = imei_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					imei_ = s;
				}
				return s;
			}
		}

		/**
		 * Called only by writeTo and getSerializedSize. It encodes a String once and replaces the
		 * field with the encoded bytes, so the size pass and the write pass share one encoding.
		 */
		private ByteString getImeiBytes() {
			Object ref = imei_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				imei_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string sourceCode = 3;
		public static final int SOURCECODE_FIELD_NUMBER = 3;
		private Object sourceCode_;

		public boolean hasSourceCode() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		/**
		 * Same decode-and-cache rule as getImei, including the case of invalid UTF-8 bytes.
		 */
		public String getSourceCode() {
			Object ref = sourceCode_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					sourceCode_ = s;
				}
				return s;
			}
		}

		private ByteString getSourceCodeBytes() {
			Object ref = sourceCode_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				sourceCode_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// repeated int64 productIds = 4;
		public static final int PRODUCTIDS_FIELD_NUMBER = 4;
		/**
		 * In a built message this is either the shared empty list or the builder's list wrapped as
		 * unmodifiable by buildPartial, so the getter hands it out without copying.
		 */
		private List<Long> productIds_;

		public java.util.List<Long> getProductIdsList() {
			return productIds_;
		}

		public int getProductIdsCount() {
			return productIds_.size();
		}

		/**
		 * Unboxes the stored Long; an index outside 0 to count minus 1 throws from List.get.
		 */
		public long getProductIds(int index) {
			return productIds_.get(index);
		}

		// repeated int32 positions = 5;
		public static final int POSITIONS_FIELD_NUMBER = 5;
		private List<Integer> positions_;

		public java.util.List<Integer> getPositionsList() {
			return positions_;
		}

		public int getPositionsCount() {
			return positions_.size();
		}

		public int getPositions(int index) {
			return positions_.get(index);
		}

		// optional string userAgent = 6;
		public static final int USERAGENT_FIELD_NUMBER = 6;
		private Object userAgent_;

		public boolean hasUserAgent() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		/**
		 * Same decode-and-cache rule as getImei.
		 */
		public String getUserAgent() {
			Object ref = userAgent_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					userAgent_ = s;
				}
				return s;
			}
		}

		private ByteString getUserAgentBytes() {
			Object ref = userAgent_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				userAgent_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string userToken = 7;
		public static final int USERTOKEN_FIELD_NUMBER = 7;
		private Object userToken_;

		public boolean hasUserToken() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		/**
		 * Same decode-and-cache rule as getImei.
		 */
		public String getUserToken() {
			Object ref = userToken_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					userToken_ = s;
				}
				return s;
			}
		}

		private ByteString getUserTokenBytes() {
			Object ref = userToken_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				userToken_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional int32 source = 8;
		public static final int SOURCE_FIELD_NUMBER = 8;
		private int source_;

		public boolean hasSource() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		public int getSource() {
			return source_;
		}

		// optional string keyword = 9;
		public static final int KEYWORD_FIELD_NUMBER = 9;
		private Object keyword_;

		public boolean hasKeyword() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		/**
		 * Same decode-and-cache rule as getImei.
		 */
		public String getKeyword() {
			Object ref = keyword_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					keyword_ = s;
				}
				return s;
			}
		}

		private ByteString getKeywordBytes() {
			Object ref = keyword_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				keyword_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional bool isTrail = 10;
		public static final int ISTRAIL_FIELD_NUMBER = 10;
		private boolean isTrail_;

		public boolean hasIsTrail() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		public boolean getIsTrail() {
			return isTrail_;
		}

		// optional bool isUpdate = 11;
		public static final int ISUPDATE_FIELD_NUMBER = 11;
		private boolean isUpdate_;

		public boolean hasIsUpdate() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}

		public boolean getIsUpdate() {
			return isUpdate_;
		}

		// repeated string productUUIDs = 12;
		public static final int PRODUCTUUIDS_FIELD_NUMBER = 12;
		/**
		 * A LazyStringList keeps each parsed element as bytes until it is read as a String;
		 * writeTo uses getByteString, so elements that were never read are written without
		 * decoding.
		 */
		private com.google.protobuf.LazyStringList productUUIDs_;

		public List<String> getProductUUIDsList() {
			return productUUIDs_;
		}

		public int getProductUUIDsCount() {
			return productUUIDs_.size();
		}

		public String getProductUUIDs(int index) {
			return productUUIDs_.get(index);
		}

		/**
		 * Sets the field defaults: zero, the empty string, false and shared empty lists. It is
		 * called only for the default instance; built messages get every field from buildPartial
		 * instead.
		 */
		private void initFields() {
			userId_ = 0;
			imei_ = "";
			sourceCode_ = "";
			productIds_ = Collections.emptyList();
			positions_ = Collections.emptyList();
			userAgent_ = "";
			userToken_ = "";
			source_ = 0;
			keyword_ = "";
			isTrail_ = false;
			isUpdate_ = false;
			productUUIDs_ = LazyStringArrayList.EMPTY;
		}

		/**
		 * -1 means not yet computed, 1 means initialized and 0 means not. This message has no
		 * required fields, so the check below always stores 1.
		 */
		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Fields are written in field-number order. Each optional field is written only when its
		 * presence bit is set, and each repeated element gets its own tag (not packed); the
		 * unknown fields come last. The leading getSerializedSize call fills the stored size and
		 * turns string fields into their byte form before writing starts.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeInt32(1, userId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, getImeiBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, getSourceCodeBytes());
			}
			// Repeated fields have no presence bit, so an empty list writes nothing.
			for (int i = 0; i < productIds_.size(); i++) {
				output.writeInt64(4, productIds_.get(i));
			}
			for (int i = 0; i < positions_.size(); i++) {
				output.writeInt32(5, positions_.get(i));
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeBytes(6, getUserAgentBytes());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeBytes(7, getUserTokenBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeInt32(8, source_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeBytes(9, getKeywordBytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeBool(10, isTrail_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeBool(11, isUpdate_);
			}
			for (int i = 0; i < productUUIDs_.size(); i++) {
				output.writeBytes(12, productUUIDs_.getByteString(i));
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 until the first getSerializedSize call; after that the stored total is returned
		 * unchanged.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Adds tag plus payload for each present field. For example, a message with only userId 5
		 * set costs 2 bytes: one tag byte for field 1 and one varint byte for the value 5.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(1, userId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(2, getImeiBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(3, getSourceCodeBytes());
			}
			{
				int dataSize = 0;
				for (int i = 0; i < productIds_.size(); i++) {
					dataSize += com.google.protobuf.CodedOutputStream
							.computeInt64SizeNoTag(productIds_.get(i));
				}
				size += dataSize;
				// Each element of fields 4, 5 and 12 has its own one-byte tag, because (field <<
				// 3) | wire type stays below 128 for these field numbers. Three product ids of 7
				// therefore add 3 data bytes plus 3 tag bytes.
				size += 1 * getProductIdsList().size();
			}
			{
				int dataSize = 0;
				for (int i = 0; i < positions_.size(); i++) {
					dataSize += com.google.protobuf.CodedOutputStream
							.computeInt32SizeNoTag(positions_.get(i));
				}
				size += dataSize;
				size += 1 * getPositionsList().size();
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(6, getUserAgentBytes());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(7, getUserTokenBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(8, source_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBytesSize(9, getKeywordBytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBoolSize(10, isTrail_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += com.google.protobuf.CodedOutputStream
						.computeBoolSize(11, isUpdate_);
			}
			{
				int dataSize = 0;
				for (int i = 0; i < productUUIDs_.size(); i++) {
					// Counts the length prefix plus the bytes. A 36-byte UUID string costs 1 + 36
					// bytes, plus 1 more for its tag added below.
					dataSize += com.google.protobuf.CodedOutputStream
							.computeBytesSizeNoTag(productUUIDs_
									.getByteString(i));
				}
				size += dataSize;
				size += 1 * getProductUUIDsList().size();
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		/**
		 * Java serialization calls this to pick the object that is actually written; the choice is
		 * left to the superclass.
		 */
		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Every parseFrom overload takes the same path: a fresh Builder merges the input, and
		 * buildParsed turns it into a message. An initialization failure is reported as
		 * InvalidProtocolBufferException, and malformed bytes make mergeFrom throw.
		 */
		public static DownloadRequest parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DownloadRequest parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static DownloadRequest parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DownloadRequest parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static DownloadRequest parseFrom(InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DownloadRequest parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Reads a varint length prefix and then that many bytes. It returns null when the stream
		 * is already at its end before the prefix, so a caller can read a sequence of delimited
		 * messages until it gets null.
		 */
		public static DownloadRequest parseDelimitedFrom(InputStream input)
				throws IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static DownloadRequest parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static DownloadRequest parseFrom(CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DownloadRequest parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Copies a message into a new builder through mergeFrom, so only set fields and non-empty
		 * lists carry over. The list contents are shared until the builder next changes them.
		 */
		public static Builder newBuilder(DownloadRequest prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * The superclass uses this when the message is edited inside an enclosing builder; changes
		 * reach the parent through onChanged.
		 */
		@Override
		protected Builder newBuilderForType(
				BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Mutable side of the message. Values live in builder-only fields, and its bitField0_
		 * mixes presence bits with three list-ownership bits, so all mutation goes through
		 * setters, adders and mergeFrom.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				DownloadRequestOrBuilder {

			public static final Descriptors.Descriptor getDescriptor() {
				return DownloadRequestProtocol
						.internal_static_com_nearme_themespace_protocol_request_DownloadRequest_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return DownloadRequestProtocol
						.internal_static_com_nearme_themespace_protocol_request_DownloadRequest_fieldAccessorTable;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					BuilderParent parent) {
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
			 * Resets every field to its default and clears all twelve bits. The lists go back to
			 * shared empty instances, and the next add copies them into a new mutable list.
			 */
			public Builder clear() {
				super.clear();
				userId_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				imei_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				sourceCode_ = "";
				bitField0_ = (bitField0_ & ~0x00000004);
				productIds_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000008);
				positions_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000010);
				userAgent_ = "";
				bitField0_ = (bitField0_ & ~0x00000020);
				userToken_ = "";
				bitField0_ = (bitField0_ & ~0x00000040);
				source_ = 0;
				bitField0_ = (bitField0_ & ~0x00000080);
				keyword_ = "";
				bitField0_ = (bitField0_ & ~0x00000100);
				isTrail_ = false;
				bitField0_ = (bitField0_ & ~0x00000200);
				isUpdate_ = false;
				bitField0_ = (bitField0_ & ~0x00000400);
				productUUIDs_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000800);
				return this;
			}

			/**
			 * Builds a snapshot and merges it into a new builder. Because buildPartial drops this
			 * builder's list-ownership bits, both builders then share the lists until one of them
			 * changes a list, which forces a copy.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return DownloadRequest.getDescriptor();
			}

			public DownloadRequest getDefaultInstanceForType() {
				return DownloadRequest.getDefaultInstance();
			}

			/**
			 * buildPartial followed by the initialization check; a failure throws the unchecked
			 * UninitializedMessageException.
			 */
			public DownloadRequest build() {
				DownloadRequest result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Private variant for the parseFrom methods; it turns the same failure into the
			 * checked InvalidProtocolBufferException.
			 */
			private DownloadRequest buildParsed()
					throws InvalidProtocolBufferException {
				DownloadRequest result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Copies each field into a new message and remaps the presence bits. For example,
			 * builder bits 0x21 (userId and userAgent set) become message bits 0x09, because
			 * userAgent moves from 0x20 to 0x08. Values are copied even when unset, which leaves
			 * them at their defaults.
			 */
			public DownloadRequest buildPartial() {
				DownloadRequest result = new DownloadRequest(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.userId_ = userId_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.imei_ = imei_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.sourceCode_ = sourceCode_;
				// Freezes the builder's own list and drops its ownership bit. The message and
				// builder then share one unmodifiable list, and any later builder edit copies it
				// first through ensureProductIdsIsMutable.
				if (((bitField0_ & 0x00000008) == 0x00000008)) {
					productIds_ = Collections.unmodifiableList(productIds_);
					bitField0_ = (bitField0_ & ~0x00000008);
				}
				result.productIds_ = productIds_;
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					positions_ = Collections.unmodifiableList(positions_);
					bitField0_ = (bitField0_ & ~0x00000010);
				}
				result.positions_ = positions_;
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000008;
				}
				result.userAgent_ = userAgent_;
				if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
					to_bitField0_ |= 0x00000010;
				}
				result.userToken_ = userToken_;
				if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
					to_bitField0_ |= 0x00000020;
				}
				result.source_ = source_;
				if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
					to_bitField0_ |= 0x00000040;
				}
				result.keyword_ = keyword_;
				if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
					to_bitField0_ |= 0x00000080;
				}
				result.isTrail_ = isTrail_;
				if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
					to_bitField0_ |= 0x00000100;
				}
				result.isUpdate_ = isUpdate_;
				// Same freezing step for the UUID list, wrapping it so the built message cannot
				// change it.
				if (((bitField0_ & 0x00000800) == 0x00000800)) {
					productUUIDs_ = new UnmodifiableLazyStringList(
							productUUIDs_);
					bitField0_ = (bitField0_ & ~0x00000800);
				}
				result.productUUIDs_ = productUUIDs_;
				// Set last, after every field is copied, so the message carries only the remapped
				// bits.
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * Messages of another type fall back to the superclass merge, which works field by
			 * field through descriptors.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof DownloadRequest) {
					return mergeFrom((DownloadRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Set scalar and string fields in other overwrite this builder's values, and unset
			 * ones leave them alone. Repeated fields are appended: merging [3] into [1,2] gives
			 * [1,2,3]. The default instance is skipped outright because it has nothing set.
			 */
			public Builder mergeFrom(DownloadRequest other) {
				if (other == DownloadRequest.getDefaultInstance())
					return this;
				if (other.hasUserId()) {
					setUserId(other.getUserId());
				}
				if (other.hasImei()) {
					setImei(other.getImei());
				}
				if (other.hasSourceCode()) {
					setSourceCode(other.getSourceCode());
				}
				if (!other.productIds_.isEmpty()) {
					// When this list is empty, other's list is adopted without copying and marked
					// as not owned, so a later add copies it rather than changing the other
					// message's list.
					if (productIds_.isEmpty()) {
						productIds_ = other.productIds_;
						bitField0_ = (bitField0_ & ~0x00000008);
					} else {
						ensureProductIdsIsMutable();
						productIds_.addAll(other.productIds_);
					}
					onChanged();
				}
				if (!other.positions_.isEmpty()) {
					if (positions_.isEmpty()) {
						positions_ = other.positions_;
						bitField0_ = (bitField0_ & ~0x00000010);
					} else {
						ensurePositionsIsMutable();
						positions_.addAll(other.positions_);
					}
					onChanged();
				}
				if (other.hasUserAgent()) {
					setUserAgent(other.getUserAgent());
				}
				if (other.hasUserToken()) {
					setUserToken(other.getUserToken());
				}
				if (other.hasSource()) {
					setSource(other.getSource());
				}
				if (other.hasKeyword()) {
					setKeyword(other.getKeyword());
				}
				if (other.hasIsTrail()) {
					setIsTrail(other.getIsTrail());
				}
				if (other.hasIsUpdate()) {
					setIsUpdate(other.getIsUpdate());
				}
				if (!other.productUUIDs_.isEmpty()) {
					if (productUUIDs_.isEmpty()) {
						productUUIDs_ = other.productUUIDs_;
						bitField0_ = (bitField0_ & ~0x00000800);
					} else {
						ensureProductUUIDsIsMutable();
						productUUIDs_.addAll(other.productUUIDs_);
					}
					onChanged();
				}
				// Unknown fields are merged too, so tags this message does not handle survive a
				// copy.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Reads tag after tag until readTag returns 0 at the end of input. Each tag is (field
			 * number << 3) | wire type, so 8 is userId as a varint and 18 is imei as
			 * length-delimited bytes. Tags not listed go to parseUnknownField, which keeps them;
			 * it returns false on an end-group tag, which also ends the loop.
			 */
			public Builder mergeFrom(
					com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws IOException {
				// Starts from the existing unknown fields so repeated merges add to them; the set
				// is stored back on both exit paths.
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(this.getUnknownFields());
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
					// For an optional scalar that appears more than once, the last occurrence
					// wins.
					case 8: {
						bitField0_ |= 0x00000001;
						userId_ = input.readInt32();
						break;
					}
					case 18: {
						bitField0_ |= 0x00000002;
						// Strings are kept as raw bytes here; decoding waits until a getter asks
						// for the String.
						imei_ = input.readBytes();
						break;
					}
					case 26: {
						bitField0_ |= 0x00000004;
						sourceCode_ = input.readBytes();
						break;
					}
					// Field 4 arrives either unpacked, with one tag 32 per element, or packed
					// under tag 34 as a length-prefixed run of varints; both forms are accepted.
					case 32: {
						ensureProductIdsIsMutable();
						productIds_.add(input.readInt64());
						break;
					}
					case 34: {
						// pushLimit bounds reading to the packed payload, so getBytesUntilLimit
						// reaches 0 exactly at its end; popLimit then restores the outer limit.
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						while (input.getBytesUntilLimit() > 0) {
							addProductIds(input.readInt64());
						}
						input.popLimit(limit);
						break;
					}
					// Positions accept the unpacked form here and the packed form under tag 42, in
					// the same way as productIds.
					case 40: {
						ensurePositionsIsMutable();
						positions_.add(input.readInt32());
						break;
					}
					case 42: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						while (input.getBytesUntilLimit() > 0) {
							addPositions(input.readInt32());
						}
						input.popLimit(limit);
						break;
					}
					case 50: {
						bitField0_ |= 0x00000020;
						userAgent_ = input.readBytes();
						break;
					}
					case 58: {
						bitField0_ |= 0x00000040;
						userToken_ = input.readBytes();
						break;
					}
					case 64: {
						bitField0_ |= 0x00000080;
						source_ = input.readInt32();
						break;
					}
					case 74: {
						bitField0_ |= 0x00000100;
						keyword_ = input.readBytes();
						break;
					}
					case 80: {
						bitField0_ |= 0x00000200;
						isTrail_ = input.readBool();
						break;
					}
					case 88: {
						bitField0_ |= 0x00000400;
						isUpdate_ = input.readBool();
						break;
					}
					// Strings can only be length-delimited, so this field has no packed case.
					case 98: {
						ensureProductUUIDsIsMutable();
						productUUIDs_.add(input.readBytes());
						break;
					}
					}
				}
			}

			/**
			 * Builder bits: 0x1 userId, 0x2 imei, 0x4 sourceCode, 0x8 productIds owned, 0x10
			 * positions owned, 0x20 userAgent, 0x40 userToken, 0x80 source, 0x100 keyword, 0x200
			 * isTrail, 0x400 isUpdate, 0x800 productUUIDs owned.
			 */
			private int bitField0_;

			// optional int32 userId = 1;
			private int userId_;

			public boolean hasUserId() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public int getUserId() {
				return userId_;
			}

			public Builder setUserId(int value) {
				bitField0_ |= 0x00000001;
				userId_ = value;
				onChanged();
				return this;
			}

			public Builder clearUserId() {
				bitField0_ = (bitField0_ & ~0x00000001);
				userId_ = 0;
				onChanged();
				return this;
			}

			// optional string imei = 2;
			private Object imei_ = "";

			public boolean hasImei() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			/**
			 * Unlike the message getter, this one always caches the decoded String, even when the
			 * bytes were invalid UTF-8.
			 */
			public String getImei() {
				Object ref = imei_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					imei_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * Null is rejected here; a stored null would make getImei throw later.
			 */
			public Builder setImei(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				imei_ = value;
				onChanged();
				return this;
			}

			/**
			 * Resets to the default instance's value, the empty string.
			 */
			public Builder clearImei() {
				bitField0_ = (bitField0_ & ~0x00000002);
				imei_ = getDefaultInstance().getImei();
				onChanged();
				return this;
			}

			/**
			 * Package-private path that stores raw bytes with no null check and no UTF-8 check;
			 * getImei decodes them later.
			 */
			void setImei(ByteString value) {
				bitField0_ |= 0x00000002;
				imei_ = value;
				onChanged();
			}

			// optional string sourceCode = 3;
			private Object sourceCode_ = "";

			public boolean hasSourceCode() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public String getSourceCode() {
				Object ref = sourceCode_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					sourceCode_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public Builder setSourceCode(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				sourceCode_ = value;
				onChanged();
				return this;
			}

			public Builder clearSourceCode() {
				bitField0_ = (bitField0_ & ~0x00000004);
				sourceCode_ = getDefaultInstance().getSourceCode();
				onChanged();
				return this;
			}

			void setSourceCode(ByteString value) {
				bitField0_ |= 0x00000004;
				sourceCode_ = value;
				onChanged();
			}

			// repeated int64 productIds = 4;
			private List<Long> productIds_ = Collections.emptyList();

			/**
			 * Copy-on-write: until bit 0x8 is set, productIds_ may be the shared empty list or a
			 * list also held by a built message or a merged source, so it is copied into a new
			 * ArrayList before the first change.
			 */
			private void ensureProductIdsIsMutable() {
				if (!((bitField0_ & 0x00000008) == 0x00000008)) {
					productIds_ = new ArrayList<Long>(productIds_);
					bitField0_ |= 0x00000008;
				}
			}

			/**
			 * The wrapper stops callers from changing the list directly and so getting around the
			 * ownership bit.
			 */
			public java.util.List<Long> getProductIdsList() {
				return Collections.unmodifiableList(productIds_);
			}

			public int getProductIdsCount() {
				return productIds_.size();
			}

			public long getProductIds(int index) {
				return productIds_.get(index);
			}

			/**
			 * Replaces an existing element; an index outside 0 to count minus 1 throws from
			 * List.set.
			 */
			public Builder setProductIds(int index, long value) {
				ensureProductIdsIsMutable();
				productIds_.set(index, value);
				onChanged();
				return this;
			}

			public Builder addProductIds(long value) {
				ensureProductIdsIsMutable();
				productIds_.add(value);
				onChanged();
				return this;
			}

			/**
			 * Takes ownership first, then appends through the superclass helper into the owned
			 * list.
			 */
			public Builder addAllProductIds(Iterable<? extends Long> values) {
				ensureProductIdsIsMutable();
				super.addAll(values, productIds_);
				onChanged();
				return this;
			}

			/**
			 * Replaces the list instead of clearing it in place, because it may be shared with a
			 * built message.
			 */
			public Builder clearProductIds() {
				productIds_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000008);
				onChanged();
				return this;
			}

			// repeated int32 positions = 5;
			private List<Integer> positions_ = Collections.emptyList();

			/**
			 * Same copy-on-write scheme as productIds, keyed on bit 0x10.
			 */
			private void ensurePositionsIsMutable() {
				if (!((bitField0_ & 0x00000010) == 0x00000010)) {
					positions_ = new ArrayList<Integer>(positions_);
					bitField0_ |= 0x00000010;
				}
			}

			public java.util.List<Integer> getPositionsList() {
				return Collections.unmodifiableList(positions_);
			}

			public int getPositionsCount() {
				return positions_.size();
			}

			public int getPositions(int index) {
				return positions_.get(index);
			}

			public Builder setPositions(int index, int value) {
				ensurePositionsIsMutable();
				positions_.set(index, value);
				onChanged();
				return this;
			}

			public Builder addPositions(int value) {
				ensurePositionsIsMutable();
				positions_.add(value);
				onChanged();
				return this;
			}

			public Builder addAllPositions(Iterable<? extends Integer> values) {
				ensurePositionsIsMutable();
				super.addAll(values, positions_);
				onChanged();
				return this;
			}

			public Builder clearPositions() {
				positions_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000010);
				onChanged();
				return this;
			}

			// optional string userAgent = 6;
			private Object userAgent_ = "";

			public boolean hasUserAgent() {
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}

			/**
			 * Decodes and caches like getImei; the same rules apply to getUserToken and getKeyword
			 * below.
			 */
			public String getUserAgent() {
				Object ref = userAgent_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					userAgent_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * Null is rejected in the same way as in setImei.
			 */
			public Builder setUserAgent(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000020;
				userAgent_ = value;
				onChanged();
				return this;
			}

			public Builder clearUserAgent() {
				bitField0_ = (bitField0_ & ~0x00000020);
				userAgent_ = getDefaultInstance().getUserAgent();
				onChanged();
				return this;
			}

			/**
			 * Stores raw bytes with no UTF-8 check, like setImei(ByteString).
			 */
			void setUserAgent(ByteString value) {
				bitField0_ |= 0x00000020;
				userAgent_ = value;
				onChanged();
			}

			// optional string userToken = 7;
			private Object userToken_ = "";

			public boolean hasUserToken() {
				return ((bitField0_ & 0x00000040) == 0x00000040);
			}

			public String getUserToken() {
				Object ref = userToken_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					userToken_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public Builder setUserToken(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000040;
				userToken_ = value;
				onChanged();
				return this;
			}

			public Builder clearUserToken() {
				bitField0_ = (bitField0_ & ~0x00000040);
				userToken_ = getDefaultInstance().getUserToken();
				onChanged();
				return this;
			}

			void setUserToken(ByteString value) {
				bitField0_ |= 0x00000040;
				userToken_ = value;
				onChanged();
			}

			// optional int32 source = 8;
			private int source_;

			public boolean hasSource() {
				return ((bitField0_ & 0x00000080) == 0x00000080);
			}

			public int getSource() {
				return source_;
			}

			public Builder setSource(int value) {
				bitField0_ |= 0x00000080;
				source_ = value;
				onChanged();
				return this;
			}

			public Builder clearSource() {
				bitField0_ = (bitField0_ & ~0x00000080);
				source_ = 0;
				onChanged();
				return this;
			}

			// optional string keyword = 9;
			private Object keyword_ = "";

			public boolean hasKeyword() {
				return ((bitField0_ & 0x00000100) == 0x00000100);
			}

			public String getKeyword() {
				Object ref = keyword_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					keyword_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public Builder setKeyword(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000100;
				keyword_ = value;
				onChanged();
				return this;
			}

			public Builder clearKeyword() {
				bitField0_ = (bitField0_ & ~0x00000100);
				keyword_ = getDefaultInstance().getKeyword();
				onChanged();
				return this;
			}

			void setKeyword(ByteString value) {
				bitField0_ |= 0x00000100;
				keyword_ = value;
				onChanged();
			}

			// optional bool isTrail = 10;
			private boolean isTrail_;

			public boolean hasIsTrail() {
				return ((bitField0_ & 0x00000200) == 0x00000200);
			}

			public boolean getIsTrail() {
				return isTrail_;
			}

			public Builder setIsTrail(boolean value) {
				bitField0_ |= 0x00000200;
				isTrail_ = value;
				onChanged();
				return this;
			}

			public Builder clearIsTrail() {
				bitField0_ = (bitField0_ & ~0x00000200);
				isTrail_ = false;
				onChanged();
				return this;
			}

			// optional bool isUpdate = 11;
			private boolean isUpdate_;

			public boolean hasIsUpdate() {
				return ((bitField0_ & 0x00000400) == 0x00000400);
			}

			public boolean getIsUpdate() {
				return isUpdate_;
			}

			public Builder setIsUpdate(boolean value) {
				bitField0_ |= 0x00000400;
				isUpdate_ = value;
				onChanged();
				return this;
			}

			public Builder clearIsUpdate() {
				bitField0_ = (bitField0_ & ~0x00000400);
				isUpdate_ = false;
				onChanged();
				return this;
			}

			// repeated string productUUIDs = 12;
			private com.google.protobuf.LazyStringList productUUIDs_ = LazyStringArrayList.EMPTY;

			/**
			 * Copy-on-write for the UUID list, keyed on bit 0x800; the shared empty list or a
			 * frozen list is copied before the first change.
			 */
			private void ensureProductUUIDsIsMutable() {
				if (!((bitField0_ & 0x00000800) == 0x00000800)) {
					productUUIDs_ = new LazyStringArrayList(productUUIDs_);
					bitField0_ |= 0x00000800;
				}
			}

			public List<String> getProductUUIDsList() {
				return Collections.unmodifiableList(productUUIDs_);
			}

			public int getProductUUIDsCount() {
				return productUUIDs_.size();
			}

			public String getProductUUIDs(int index) {
				return productUUIDs_.get(index);
			}

			/**
			 * Null elements are rejected, and the index must already exist.
			 */
			public Builder setProductUUIDs(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureProductUUIDsIsMutable();
				productUUIDs_.set(index, value);
				onChanged();
				return this;
			}

			public Builder addProductUUIDs(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureProductUUIDsIsMutable();
				productUUIDs_.add(value);
				onChanged();
				return this;
			}

			/**
			 * Takes ownership first, then appends every value through the superclass helper.
			 */
			public Builder addAllProductUUIDs(Iterable<String> values) {
				ensureProductUUIDsIsMutable();
				super.addAll(values, productUUIDs_);
				onChanged();
				return this;
			}

			/**
			 * Replaces the list with the shared empty one instead of clearing it in place, because
			 * a built message may still hold the old list.
			 */
			public Builder clearProductUUIDs() {
				productUUIDs_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000800);
				onChanged();
				return this;
			}

			/**
			 * Stores an element as raw bytes with no UTF-8 check; it is decoded when read.
			 */
			void addProductUUIDs(ByteString value) {
				ensureProductUUIDsIsMutable();
				productUUIDs_.add(value);
				onChanged();
			}

			// @@protoc_insertion_point(builder_scope:com.nearme.themespace.protocol.request.DownloadRequest)
		}

		// @@protoc_insertion_point(class_scope:com.nearme.themespace.protocol.request.DownloadRequest)
	}

	/**
	 * Read methods shared by DownloadRequest and its Builder, so code can inspect either one
	 * without building.
	 */
	public interface DownloadRequestOrBuilder extends MessageOrBuilder {

		// optional int32 userId = 1;
		boolean hasUserId();

		int getUserId();

		// optional string imei = 2;
		boolean hasImei();

		String getImei();

		// optional string sourceCode = 3;
		boolean hasSourceCode();

		String getSourceCode();

		// repeated int64 productIds = 4;
		java.util.List<Long> getProductIdsList();

		int getProductIdsCount();

		long getProductIds(int index);

		// repeated int32 positions = 5;
		java.util.List<Integer> getPositionsList();

		int getPositionsCount();

		int getPositions(int index);

		// optional string userAgent = 6;
		boolean hasUserAgent();

		String getUserAgent();

		// optional string userToken = 7;
		boolean hasUserToken();

		String getUserToken();

		// optional int32 source = 8;
		boolean hasSource();

		int getSource();

		// optional string keyword = 9;
		boolean hasKeyword();

		String getKeyword();

		// optional bool isTrail = 10;
		boolean hasIsTrail();

		boolean getIsTrail();

		// optional bool isUpdate = 11;
		boolean hasIsUpdate();

		boolean getIsUpdate();

		// repeated string productUUIDs = 12;
		List<String> getProductUUIDsList();

		int getProductUUIDsCount();

		String getProductUUIDs(int index);
	}

	/**
	 * Set once by the assigner in the static block below, and read by the getDescriptor and
	 * internalGetFieldAccessorTable methods of both classes.
	 */
	private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_request_DownloadRequest_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_request_DownloadRequest_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static Descriptors.FileDescriptor descriptor;
	static {
		// Serialized form of this message's definition; internalBuildGeneratedFileFrom parses it
		// into the file descriptor.
		String[] descriptorData = { "\n" + "\035DownloadRequestProtocol.proto\022&" +
		        "com.nearme.themespace.protocol.request\"\352\001\n" +
		        "\017DownloadRequest\022\016\n" + "\006userId\030\001 \001(" +
		        "\005\022\f\n" + "\004imei\030\002 \001(\t\022\022\n" + "\nsourceCode\030" +
		        "\003 \001(\t\022\022\n" + "\nproductIds\030\004 \003(\003\022\021\n" + "\tposit" +
		        "ions\030\005 \003(\005\022\021\n" + "\tuserAgent\030\006 \001(\t\022\021\n" + "\tu" +
		        "serToken\030\007 \001(\t\022\016\n" + "\006source\030\010 \001(\005\022\017\n" + "\007k" +
		        "eyword\030\t \001(\t\022\017\n" + "\007isTrail\030\n " + "\001(\b\022\020\n" +
		        "\010isUpdate\030\013 \001(\b\022\024\n" + "\014productUUIDs\030\014 " + "\003(\t" +
		        "B\002H\001" };
		// Runs once the descriptor is built. It stores the root, takes message type 0 and builds
		// the reflection table. The property names must stay in field order and match the get, set
		// and has method names, because the table finds those methods by name.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_com_nearme_themespace_protocol_request_DownloadRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				internal_static_com_nearme_themespace_protocol_request_DownloadRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_com_nearme_themespace_protocol_request_DownloadRequest_descriptor,
						new String[] { "UserId", "Imei", "SourceCode", "ProductIds", "Positions",
						        "UserAgent", "UserToken", "Source", "Keyword", "IsTrail",
						        "IsUpdate", "ProductUUIDs" }, DownloadRequest.class,
						DownloadRequest.Builder.class);
				// Returning null means no extension registry is needed to parse the descriptor
				// again.
				return null;
			}
		};
		// Builds the file descriptor with an empty dependency array and then calls the assigner
		// above.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
		        new Descriptors.FileDescriptor[] {}, assigner);
	}

	// @@protoc_insertion_point(outer_class_scope)
}
