/*
 * Defines one protocol buffer message with an integer id and seven string fields, plus its builder
 * and the static descriptor setup that the protobuf reflection runtime reads. Messages come either
 * from setting fields on a Builder and calling build, or from the static parseFrom methods, which
 * each create a fresh Builder, merge wire data into it and call buildParsed. Every field keeps a
 * has-flag beside its value, and only fields whose flag is set are written or counted in the
 * serialized size. String fields are held as Object so they can carry either a decoded String or
 * the raw ByteString read from the wire, and they convert lazily in whichever direction a caller
 * needs. The static initializer at the end builds the file descriptor and the field accessor table
 * that getDescriptor and internalGetFieldAccessorTable return.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder for the message type, its builder interface and the shared descriptor state; the private
 * constructor keeps it from being instantiated.
 */
public final class ArtistDetailResponseProtocol {
	private ArtistDetailResponseProtocol() {
	}

	/**
	 * Left empty because the descriptor declares no extensions, so there is nothing to add to the
	 * registry.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	/**
	 * Message value whose fields are filled in only by Builder.buildPartial and are not changed
	 * afterwards, apart from the lazy String and ByteString conversions in the getters.
	 */
	public static final class ArtistDetailItem extends GeneratedMessage
			implements ArtistDetailItemOrBuilder {
		private static final long serialVersionUID = 0L;
		/**
		 * Assigned once in the static block below with every field at its empty value and every
		 * has-flag false; Builder.mergeFrom compares against it by identity to skip merging an
		 * empty message.
		 */
		private static final ArtistDetailItem defaultInstance;
		
		/**
		 * Takes only the unknown fields from the builder; buildPartial copies each field value and
		 * has-flag into the new object right after this returns.
		 */
		private ArtistDetailItem(ArtistDetailItem.Builder builder)
		{
			super(builder);
			this.unknownFields = builder.getUnknownFields();
			
		}
		
		private final com.google.protobuf.UnknownFieldSet unknownFields;

		@java.lang.Override
		public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Used only for the default instance, which has no builder to take unknown fields from, so
		 * it gets the empty set.
		 */
		private ArtistDetailItem(boolean noInit)
		{
			this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
			
		}

		public static ArtistDetailItem getDefaultInstance() {
			return defaultInstance;
		}

		public ArtistDetailItem getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ArtistDetailResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistDetailItem_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ArtistDetailResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistDetailItem_fieldAccessorTable;
		}

		/**
		 * Field numbers are also hard-coded in writeTo, getSerializedSize and the parse switch, so
		 * changing one here alone changes nothing on the wire.
		 */
		public static final int FSURL_FIELD_NUMBER = 1;
		/**
		 * A has-flag is needed because an unset field and a field set to its default (empty string
		 * or 0) hold the same value, and only the flag decides whether the field is serialized.
		 */
		private boolean hasFsUrl;
		private Object fsUrl_;

		public boolean hasFsUrl() {
			return this.hasFsUrl;
		}

		/**
		 * A parsed field arrives as a ByteString; it is decoded as UTF-8 on first read and cached
		 * as a String only if the bytes are valid UTF-8, so invalid input keeps its original bytes
		 * and is written back unchanged.
		 */
		public String getFsUrl() {
			Object ref = this.fsUrl_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.fsUrl_ = s;
			}
			return s;
		}

		/**
		 * Encodes the String once and caches the ByteString, so getSerializedSize and the
		 * following writeTo, which both call this, reuse the same bytes instead of encoding twice.
		 */
		private ByteString getFsUrlBytes() {
			Object ref = this.fsUrl_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.fsUrl_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * Plain int with default 0; hasId tells an explicit 0 apart from an unset field.
		 */
		public static final int ID_FIELD_NUMBER = 2;
		private boolean hasId;
		private int id_;

		public boolean hasId() {
			return this.hasId;
		}

		public int getId() {
			return this.id_;
		}

		/**
		 * Name, brief description, detail description and the three image strings below all follow
		 * the same String-or-ByteString caching pattern as fsUrl.
		 */
		public static final int NAME_FIELD_NUMBER = 3;
		private boolean hasName;
		private Object name_;

		public boolean hasName() {
			return this.hasName;
		}

		public String getName() {
			Object ref = this.name_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.name_ = s;
			}
			return s;
		}

		private ByteString getNameBytes() {
			Object ref = this.name_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.name_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public static final int BRIEFDESC_FIELD_NUMBER = 4;
		private boolean hasBriefDesc;
		private Object briefDesc_;

		public boolean hasBriefDesc() {
			return this.hasBriefDesc;
		}

		public String getBriefDesc() {
			Object ref = this.briefDesc_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.briefDesc_ = s;
			}
			return s;
		}

		private ByteString getBriefDescBytes() {
			Object ref = this.briefDesc_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.briefDesc_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public static final int DETAILDESC_FIELD_NUMBER = 5;
		private boolean hasDetaildesc;
		private Object detaildesc_;

		public boolean hasDetaildesc() {
			return this.hasDetaildesc;
		}

		public String getDetaildesc() {
			Object ref = this.detaildesc_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.detaildesc_ = s;
			}
			return s;
		}

		private ByteString getDetaildescBytes() {
			Object ref = this.detaildesc_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.detaildesc_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public static final int LISTIMG_FIELD_NUMBER = 6;
		private boolean hasListImg;
		private Object listImg_;

		public boolean hasListImg() {
			return this.hasListImg;
		}

		public String getListImg() {
			Object ref = this.listImg_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.listImg_ = s;
			}
			return s;
		}

		private ByteString getListImgBytes() {
			Object ref = this.listImg_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.listImg_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public static final int DETAILIMG_FIELD_NUMBER = 7;
		private boolean hasDetailImg;
		private Object detailImg_;

		public boolean hasDetailImg() {
			return this.hasDetailImg;
		}

		public String getDetailImg() {
			Object ref = this.detailImg_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.detailImg_ = s;
			}
			return s;
		}

		private ByteString getDetailImgBytes() {
			Object ref = this.detailImg_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.detailImg_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public static final int HEADPORTRAITIMG_FIELD_NUMBER = 8;
		private boolean hasHeadPortraitImg;
		private Object headPortraitImg_;

		public boolean hasHeadPortraitImg() {
			return this.hasHeadPortraitImg;
		}

		public String getHeadPortraitImg() {
			Object ref = this.headPortraitImg_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.headPortraitImg_ = s;
			}
			return s;
		}

		private ByteString getHeadPortraitImgBytes() {
			Object ref = this.headPortraitImg_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.headPortraitImg_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * Sets the empty defaults; it is called only from the static block for the default
		 * instance, while builder-made messages get their values from buildPartial.
		 */
		private void initFields() {
			this.fsUrl_ = "";
			this.id_ = 0;
			this.name_ = "";
			this.briefDesc_ = "";
			this.detaildesc_ = "";
			this.listImg_ = "";
			this.detailImg_ = "";
			this.headPortraitImg_ = "";
		}

		/**
		 * Cache for isInitialized: -1 means not yet checked, 1 means initialized.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * No field is required, so after the first call this always caches and returns true.
		 */
		public final boolean isInitialized() {
			if (memoizedIsInitialized != -1) {
				return memoizedIsInitialized == 1;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Calls getSerializedSize first so the size is computed and cached before writing, then
		 * writes each set field in ascending field number and appends unknown fields so fields
		 * from a newer schema survive a round trip.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if (hasFsUrl()) {
				output.writeBytes(1, getFsUrlBytes());
			}
			if (hasId()) {
				output.writeInt32(2, getId());
			}
			if (hasName()) {
				output.writeBytes(3, getNameBytes());
			}
			if (hasBriefDesc()) {
				output.writeBytes(4, getBriefDescBytes());
			}
			if (hasDetaildesc()) {
				output.writeBytes(5, getDetaildescBytes());
			}
			if (hasListImg()) {
				output.writeBytes(6, getListImgBytes());
			}
			if (hasDetailImg()) {
				output.writeBytes(7, getDetailImgBytes());
			}
			if (hasHeadPortraitImg()) {
				output.writeBytes(8, getHeadPortraitImgBytes());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 marks the size as not yet computed; once computed it is reused on every later call.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Each set field costs its tag, a length and the bytes for strings, or a varint for the
		 * id; for example fsUrl "ab" alone gives 1 tag byte + 1 length byte + 2 data bytes = 4,
		 * and id 300 alone gives 1 tag byte + 2 varint bytes = 3.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				
				return size;
			}
			size = 0;
			if (hasFsUrl()) {
				size += CodedOutputStream.computeBytesSize(1, getFsUrlBytes());
			}
			if (hasId()) {
				size += CodedOutputStream.computeInt32Size(2, getId());
			}
			if (hasName()) {
				size += CodedOutputStream.computeBytesSize(3, getNameBytes());
			}
			if (hasBriefDesc()) {
				size += CodedOutputStream.computeBytesSize(4,
						getBriefDescBytes());
			}
			if (hasDetaildesc()) {
				size += CodedOutputStream.computeBytesSize(5,
						getDetaildescBytes());
			}
			if (hasListImg()) {
				size += CodedOutputStream.computeBytesSize(6, getListImgBytes());
			}
			if (hasDetailImg()) {
				size += CodedOutputStream
						.computeBytesSize(7, getDetailImgBytes());
			}
			if (hasHeadPortraitImg()) {
				size += CodedOutputStream.computeBytesSize(8,
						getHeadPortraitImgBytes());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Hands Java serialization over to the superclass's replacement object.
		 */
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Each parseFrom overload follows the same path: new builder, merge the input, then
		 * buildParsed, which reports problems as InvalidProtocolBufferException.
		 */
		public static ArtistDetailItem parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ArtistDetailItem parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static ArtistDetailItem parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ArtistDetailItem parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static ArtistDetailItem parseFrom(InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ArtistDetailItem parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Reads a varint length prefix first; when the stream ends before any prefix,
		 * mergeDelimitedFrom returns false and this returns null instead of a message.
		 */
		public static ArtistDetailItem parseDelimitedFrom(InputStream input)
				throws IOException {
			Builder builder = newBuilder();
			return builder.mergeDelimitedFrom(input) ? builder.buildParsed()
					: null;
		}

		public static ArtistDetailItem parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {

			Builder builder = newBuilder();
			return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder
					.buildParsed() : null;
		}

		public static ArtistDetailItem parseFrom(CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ArtistDetailItem parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static ArtistDetailItem.Builder newBuilder() {
			return Builder.create();
		}

		public ArtistDetailResponseProtocol.ArtistDetailItem.Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Starts a builder holding copies of only the fields the prototype has set.
		 */
		public static ArtistDetailResponseProtocol.ArtistDetailItem.Builder newBuilder(
				ArtistDetailResponseProtocol.ArtistDetailItem prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public ArtistDetailResponseProtocol.ArtistDetailItem.Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Called by the protobuf runtime when this message is edited through a parent builder, so
		 * changes are reported to that parent.
		 */
		protected ArtistDetailResponseProtocol.ArtistDetailItem.Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		static {
			// Runs when the nested class is first loaded; initFields must follow the constructor
			// so the default instance's getters return empty strings rather than null.
			defaultInstance = new ArtistDetailItem(true);
			defaultInstance.initFields();
		}

		/**
		 * Mutable counterpart of the message with the same has-flag and value pairs; every mutator
		 * calls onChanged so a parent builder, if any, sees the edit.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				ArtistDetailResponseProtocol.ArtistDetailItemOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return ArtistDetailResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistDetailItem_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ArtistDetailResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistDetailItem_fieldAccessorTable;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (ArtistDetailResponseProtocol.ArtistDetailItem.alwaysUseFieldBuilders) {
					
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets every has-flag to false and every value to its default; super.clear also
			 * drops the unknown fields.
			 */
			public Builder clear() {
				super.clear();
				this.hasFsUrl = false;
				this.fsUrl_ = "";
				this.hasId = false;
				this.id_ = 0;
				this.hasName = false;
				this.name_ = "";
				this.hasBriefDesc = false;
				this.briefDesc_ = "";
				this.hasDetaildesc = false;
				this.detaildesc_ = "";
				this.hasListImg = false;
				this.listImg_ = "";
				this.hasDetailImg = false;
				this.detailImg_ = "";
				this.hasHeadPortraitImg = false;
				this.headPortraitImg_ = "";

				return this;
			}

			/**
			 * Snapshots the current state through buildPartial and merges it into a new builder,
			 * so later edits to either builder do not affect the other.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ArtistDetailResponseProtocol.ArtistDetailItem.getDescriptor();
			}

			public ArtistDetailResponseProtocol.ArtistDetailItem getDefaultInstanceForType() {
				return ArtistDetailResponseProtocol.ArtistDetailItem.getDefaultInstance();
			}

			/**
			 * isInitialized always returns true for this message, so the check passes and build
			 * behaves like buildPartial.
			 */
			public ArtistDetailResponseProtocol.ArtistDetailItem build() {
				ArtistDetailResponseProtocol.ArtistDetailItem result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Used by the parse paths; it differs from build only in turning the
			 * uninitialized-message error into InvalidProtocolBufferException.
			 */
			private ArtistDetailResponseProtocol.ArtistDetailItem buildParsed()
					throws InvalidProtocolBufferException {
				ArtistDetailResponseProtocol.ArtistDetailItem result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Copies the stored Object references as they are, so a field still held as a
			 * ByteString stays undecoded until its getter on the message is called.
			 */
			public ArtistDetailResponseProtocol.ArtistDetailItem buildPartial() {
				ArtistDetailResponseProtocol.ArtistDetailItem result = new ArtistDetailResponseProtocol.ArtistDetailItem(
						this);
				result.hasFsUrl = this.hasFsUrl;
				result.fsUrl_ = this.fsUrl_;
				result.hasId = this.hasId;
				result.id_ = this.id_;
				result.hasName = this.hasName;
				result.name_ = this.name_;
				result.hasBriefDesc = this.hasBriefDesc;
				result.briefDesc_ = this.briefDesc_;
				result.hasDetaildesc = this.hasDetaildesc;
				result.detaildesc_ = this.detaildesc_;
				result.hasListImg = this.hasListImg;
				result.listImg_ = this.listImg_;
				result.hasDetailImg = this.hasDetailImg;
				result.detailImg_ = this.detailImg_;
				result.hasHeadPortraitImg = this.hasHeadPortraitImg;
				result.headPortraitImg_ = this.headPortraitImg_;
				onBuilt();
				return result;
			}

			/**
			 * A message of this exact type takes the typed merge below; any other Message goes
			 * through the reflective merge in the superclass.
			 */
			public Builder mergeFrom(Message other) {
				if ((other instanceof ArtistDetailResponseProtocol.ArtistDetailItem)) {
					ArtistDetailResponseProtocol.ArtistDetailItem rp = (ArtistDetailResponseProtocol.ArtistDetailItem) other;
					return mergeFrom(rp);
				}
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Only fields set in other overwrite this builder; for example a builder with name "A"
			 * merged with a message holding only id 5 ends with name "A" and id 5, and unknown
			 * fields from both are combined.
			 */
			public Builder mergeFrom(
					ArtistDetailResponseProtocol.ArtistDetailItem other) {
				if (other == ArtistDetailResponseProtocol.ArtistDetailItem
						.getDefaultInstance()) {
					return this;
				}
				if (other.hasFsUrl()) {
					setFsUrl(other.getFsUrl());
				}
				if (other.hasId()) {
					setId(other.getId());
				}
				if (other.hasName()) {
					setName(other.getName());
				}
				if (other.hasBriefDesc()) {
					setBriefDesc(other.getBriefDesc());
				}
				if (other.hasDetaildesc()) {
					setDetaildesc(other.getDetaildesc());
				}
				if (other.hasListImg()) {
					setListImg(other.getListImg());
				}
				if (other.hasDetailImg()) {
					setDetailImg(other.getDetailImg());
				}
				if (other.hasHeadPortraitImg()) {
					setHeadPortraitImg(other.getHeadPortraitImg());
				}
				
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Each tag is (field number << 3) | wire type, so 10 is field 1 as length-delimited
			 * bytes and 16 is field 2 as a varint; a repeated field keeps its last value, and
			 * unknown fields are added to those already held.
			 */
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// readTag returns 0 at the end of input, which ends the merge after storing
					// the collected unknown fields.
					case 0:

						this.setUnknownFields(unknownFields.build());
						onChanged();
						return this;

					// Strings are stored as raw bytes here and decoded only when a getter is
					// called.
					case 10:
						this.hasFsUrl = true;
						this.fsUrl_ = input.readBytes();
						break;

					// Field 2 with wire type 0 (varint), read as a signed 32-bit int.
					case 16:
						this.hasId = true;
						this.id_ = input.readInt32();
						break;

					case 26:
						this.hasName = true;
						this.name_ = input.readBytes();
						break;

					case 34:
						this.hasBriefDesc = true;
						this.briefDesc_ = input.readBytes();
						break;

					case 42:
						this.hasDetaildesc = true;
						this.detaildesc_ = input.readBytes();
						break;

					case 50:
						this.hasListImg = true;
						this.listImg_ = input.readBytes();
						break;

					case 58:
						this.hasDetailImg = true;
						this.detailImg_ = input.readBytes();
						break;

					case 66:
						this.hasHeadPortraitImg = true;
						this.headPortraitImg_ = input.readBytes();
						break;

					// Unrecognized tags are kept in unknownFields; parseUnknownField returns false
					// on an end-group tag, which also ends this message.
					default:
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							onChanged();

							return this;
						}
						break;
					}
				}
			}

			/**
			 * Builder fields start at "" so getters return an empty string when nothing has been
			 * set.
			 */
			private boolean hasFsUrl;
			private Object fsUrl_ = "";

			public boolean hasFsUrl() {
				return this.hasFsUrl;
			}

			/**
			 * Unlike the message getter, this caches the decoded String without checking that the
			 * bytes are valid UTF-8.
			 */
			public String getFsUrl() {
				Object ref = this.fsUrl_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.fsUrl_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Null is rejected with NullPointerException; any other value, including "", marks the
			 * field as set.
			 */
			public Builder setFsUrl(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.hasFsUrl = true;
				this.fsUrl_ = value;
				onChanged();
				return this;
			}

			/**
			 * Restores the default instance's value, an empty string, and clears the has-flag, so
			 * the field is no longer serialized.
			 */
			public Builder clearFsUrl() {
				this.hasFsUrl = false;
				this.fsUrl_ = ArtistDetailResponseProtocol.ArtistDetailItem
						.getDefaultInstance().getFsUrl();
				onChanged();
				return this;
			}

			/**
			 * Package-private setter that stores raw bytes as they are, with no null or UTF-8
			 * check.
			 */
			void setFsUrl(ByteString value) {
				this.hasFsUrl = true;
				this.fsUrl_ = value;
				onChanged();
			}

			private boolean hasId;
			private int id_;

			public boolean hasId() {
				return this.hasId;
			}

			public int getId() {
				return this.id_;
			}

			/**
			 * No validation is needed for a primitive; any int, including 0, marks the field as
			 * set.
			 */
			public Builder setId(int value) {
				this.hasId = true;
				this.id_ = value;
				onChanged();
				return this;
			}

			/**
			 * Resets to 0 and clears the has-flag, so the id is omitted from the output.
			 */
			public Builder clearId() {
				this.hasId = false;
				this.id_ = 0;
				onChanged();
				return this;
			}

			private boolean hasName;
			private Object name_ = "";

			public boolean hasName() {
				return this.hasName;
			}

			public String getName() {
				Object ref = this.name_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.name_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Same null rule as setFsUrl; the remaining string setters, clear methods and byte
			 * setters below repeat the fsUrl behaviour for their own fields.
			 */
			public Builder setName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.hasName = true;
				this.name_ = value;
				onChanged();
				return this;
			}

			public Builder clearName() {
				this.hasName = false;
				this.name_ = ArtistDetailResponseProtocol.ArtistDetailItem
						.getDefaultInstance().getName();
				onChanged();
				return this;
			}

			void setName(ByteString value) {
				this.hasName = true;
				this.name_ = value;
				onChanged();
			}

			private boolean hasBriefDesc;
			private Object briefDesc_ = "";

			public boolean hasBriefDesc() {
				return this.hasBriefDesc;
			}

			public String getBriefDesc() {
				Object ref = this.briefDesc_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.briefDesc_ = s;
					return s;
				}
				return (String) ref;
			}

			public Builder setBriefDesc(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.hasBriefDesc = true;
				this.briefDesc_ = value;
				onChanged();
				return this;
			}

			public Builder clearBriefDesc() {
				this.hasBriefDesc = false;
				this.briefDesc_ = ArtistDetailResponseProtocol.ArtistDetailItem
						.getDefaultInstance().getBriefDesc();
				onChanged();
				return this;
			}

			void setBriefDesc(ByteString value) {
				this.hasBriefDesc = true;
				this.briefDesc_ = value;
				onChanged();
			}

			private boolean hasDetaildesc;
			private Object detaildesc_ = "";

			public boolean hasDetaildesc() {
				return this.hasDetaildesc;
			}

			public String getDetaildesc() {
				Object ref = this.detaildesc_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.detaildesc_ = s;
					return s;
				}
				return (String) ref;
			}

			public Builder setDetaildesc(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.hasDetaildesc = true;
				this.detaildesc_ = value;
				onChanged();
				return this;
			}

			public Builder clearDetaildesc() {
				this.hasDetaildesc = false;
				this.detaildesc_ = ArtistDetailResponseProtocol.ArtistDetailItem
						.getDefaultInstance().getDetaildesc();
				onChanged();
				return this;
			}

			void setDetaildesc(ByteString value) {
				this.hasDetaildesc = true;
				this.detaildesc_ = value;
				onChanged();
			}

			private boolean hasListImg;
			private Object listImg_ = "";

			public boolean hasListImg() {
				return this.hasListImg;
			}

			public String getListImg() {
				Object ref = this.listImg_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.listImg_ = s;
					return s;
				}
				return (String) ref;
			}

			public Builder setListImg(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.hasListImg = true;
				this.listImg_ = value;
				onChanged();
				return this;
			}

			public Builder clearListImg() {
				this.hasListImg = false;
				this.listImg_ = ArtistDetailResponseProtocol.ArtistDetailItem
						.getDefaultInstance().getListImg();
				onChanged();
				return this;
			}

			void setListImg(ByteString value) {
				this.hasListImg = true;
				this.listImg_ = value;
				onChanged();
			}

			private boolean hasDetailImg;
			private Object detailImg_ = "";

			public boolean hasDetailImg() {
				return this.hasDetailImg;
			}

			public String getDetailImg() {
				Object ref = this.detailImg_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.detailImg_ = s;
					return s;
				}
				return (String) ref;
			}

			public Builder setDetailImg(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.hasDetailImg = true;
				this.detailImg_ = value;
				onChanged();
				return this;
			}

			public Builder clearDetailImg() {
				this.hasDetailImg = false;
				this.detailImg_ = ArtistDetailResponseProtocol.ArtistDetailItem
						.getDefaultInstance().getDetailImg();
				onChanged();
				return this;
			}

			void setDetailImg(ByteString value) {
				this.hasDetailImg = true;
				this.detailImg_ = value;
				onChanged();
			}

			private boolean hasHeadPortraitImg;
			private Object headPortraitImg_ = "";

			public boolean hasHeadPortraitImg() {
				return this.hasHeadPortraitImg;
			}

			public String getHeadPortraitImg() {
				Object ref = this.headPortraitImg_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.headPortraitImg_ = s;
					return s;
				}
				return (String) ref;
			}

			public Builder setHeadPortraitImg(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.hasHeadPortraitImg = true;
				this.headPortraitImg_ = value;
				onChanged();
				return this;
			}

			public Builder clearHeadPortraitImg() {
				this.hasHeadPortraitImg = false;
				this.headPortraitImg_ = ArtistDetailResponseProtocol.ArtistDetailItem
						.getDefaultInstance().getHeadPortraitImg();
				onChanged();
				return this;
			}

			void setHeadPortraitImg(ByteString value) {
				this.hasHeadPortraitImg = true;
				this.headPortraitImg_ = value;
				onChanged();
			}
		}
	}

	/**
	 * Read-only view shared by the message and its Builder, so callers can read fields from either
	 * without caring which they hold.
	 */
	public static abstract interface ArtistDetailItemOrBuilder extends
			MessageOrBuilder {
		public abstract boolean hasFsUrl();

		public abstract String getFsUrl();

		public abstract boolean hasId();

		public abstract int getId();

		public abstract boolean hasName();

		public abstract String getName();

		public abstract boolean hasBriefDesc();

		public abstract String getBriefDesc();

		public abstract boolean hasDetaildesc();

		public abstract String getDetaildesc();

		public abstract boolean hasListImg();

		public abstract String getListImg();

		public abstract boolean hasDetailImg();

		public abstract String getDetailImg();

		public abstract boolean hasHeadPortraitImg();

		public abstract String getHeadPortraitImg();
	}

	/**
	 * Filled in by the assigner in the static block; both getDescriptor methods of the message and
	 * the builder return it.
	 */
	private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_ArtistDetailItem_descriptor;

	/**
	 * Maps each field to its has, get and set methods for the reflective protobuf API; also set by
	 * the assigner.
	 */
	private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_ArtistDetailItem_fieldAccessorTable;

	private static Descriptors.FileDescriptor descriptor;

	/**
	 * Returns the file-level descriptor, which is null until the static block below has run.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	static {
		// Serialized file descriptor split across concatenated literals; reflection takes field
		// types and numbers from it, while writeTo and the parse switch use hard-coded tags, so
		// the two must agree.
		String[] descriptorData = {
				"\n\"ArtistDetailResponseProtocol.proto\022'com.nearme.them"
						+ "espace.protocol.response\"\237\001\n\020ArtistDetailIt"
						+ "em\022\r\n\005fsUrl\030\001 \001(\t\022\n\n\002id\030\002 \001(\005\022\f\n\004name\030\003 \001"
						+ "(\t\022\021\n\tbriefDesc\030\004 \001(\t\022\022\n\ndetaildesc\030\005 \001(\t"
						+ "\022\017\n\007listImg\030\006 \001(\t\022\021\n\tdetailImg\030\007 \001(\t\022\027\n\017h"
						+ "eadPortraitImg\030\b \001(\tB\002H\001" };

		// Callback that receives the built descriptor; it must store every static descriptor field
		// before any message reflection is used.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				ArtistDetailResponseProtocol.descriptor = root;
				// The message type is looked up by index 0, as it is the only message type in this
				// descriptor.
				ArtistDetailResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistDetailItem_descriptor = ArtistDetailResponseProtocol
						.getDescriptor().getMessageTypes().get(0);
				// Each camel-case name is joined to a prefix to find the accessors, for example
				// "FsUrl" gives hasFsUrl, getFsUrl and setFsUrl; the names must follow the
				// descriptor's field order, because the table pairs them by position.
				ArtistDetailResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistDetailItem_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ArtistDetailResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ArtistDetailItem_descriptor,
						new String[] { "FsUrl", "Id", "Name", "BriefDesc","Detaildesc",
								"ListImg", "DetailImg", "HeadPortraitImg" },
						ArtistDetailResponseProtocol.ArtistDetailItem.class,
						ArtistDetailResponseProtocol.ArtistDetailItem.Builder.class);

				// Returning null means no extension registry is needed, since no extensions are
				// declared.
				return null;
			}
		};
		// The empty dependency array means this descriptor imports no other proto files.
		Descriptors.FileDescriptor
				.internalBuildGeneratedFileFrom(descriptorData,
						new Descriptors.FileDescriptor[] {}, assigner);
	}
}
