/*
 * Holds one protocol buffer message type for an account-info response, with five optional fields:
 * a head-portrait URL string, two int32 counters (balance and point) and two booleans. A static
 * initializer parses an embedded serialized descriptor and builds the reflection field table that
 * both the message and its Builder return from internalGetFieldAccessorTable. Callers fill a
 * Builder through setters or mergeFrom on a stream, then call build or buildPartial to copy its
 * values and presence bits into an immutable message. That message serializes itself with writeTo
 * and getSerializedSize and is read back through the static parseFrom methods.
 */
package com.nearme.themespace.protocol.response;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Outer holder with a private constructor, so it is never instantiated; it only owns the file
 * descriptor statics and the nested message, builder and read-view types.
 */
public final class AccountInfoResponseProtocol {
	private AccountInfoResponseProtocol() {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	/**
	 * Immutable message; all field values are fixed once buildPartial has copied them in, which is
	 * what lets the serialized size and initialization result be cached.
	 */
	public static final class AccountInfoResponse extends
			GeneratedMessage implements AccountInfoResponseOrBuilder {
		// Use AccountInfoResponse.newBuilder() to construct.
		private AccountInfoResponse(Builder builder) {
			// Any fields the parser did not recognise are carried over from the builder, so
			// writeTo re-emits them unchanged.
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private final com.google.protobuf.UnknownFieldSet unknownFields;

		@java.lang.Override
		public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Used only by the static initializer to make the default instance; the field values stay
		 * at Java defaults until initFields runs.
		 */
		private AccountInfoResponse(boolean noInit) {
			this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Shared empty message with no presence bits set; mergeFrom compares against it by
		 * identity to skip work.
		 */
		private static final AccountInfoResponse defaultInstance;

		public static AccountInfoResponse getDefaultInstance() {
			return defaultInstance;
		}

		public AccountInfoResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return AccountInfoResponseProtocol.internal_static_com_nearme_themespace_protocol_response_AccountInfoResponse_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return AccountInfoResponseProtocol.internal_static_com_nearme_themespace_protocol_response_AccountInfoResponse_fieldAccessorTable;
		}

		/**
		 * Presence bits, one per field in field-number order: 0x01 headPortraitUrl, 0x02 balance,
		 * 0x04 point, 0x08 isPointActionStart, 0x10 isChecked. For example 0x05 means only
		 * headPortraitUrl and point were set.
		 */
		private int bitField0_;
		// optional string headPortraitUrl = 1;
		public static final int HEADPORTRAITURL_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or a ByteString; parsing stores raw bytes and the accessors below
		 * convert lazily in whichever direction is asked for.
		 */
		private java.lang.Object headPortraitUrl_;

		public boolean hasHeadPortraitUrl() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * Decodes stored bytes as UTF-8 on demand. The decoded String replaces the bytes only when
		 * they are valid UTF-8, so invalid input keeps its original bytes for re-serialization.
		 */
		public String getHeadPortraitUrl() {
			java.lang.Object ref = headPortraitUrl_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (com.google.protobuf.Internal.isValidUtf8(bs)) {
					headPortraitUrl_ = s;
				}
				return s;
			}
		}

		/**
		 * Encodes the String form once and caches the resulting ByteString, so repeated
		 * getSerializedSize and writeTo calls do not re-encode.
		 */
		private ByteString getHeadPortraitUrlBytes() {
			java.lang.Object ref = headPortraitUrl_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				headPortraitUrl_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional int32 balance = 2;
		public static final int BALANCE_FIELD_NUMBER = 2;
		private int balance_;

		/**
		 * The int and boolean getters return 0 or false when unset, so only these has methods tell
		 * an explicit zero or false from an absent field.
		 */
		public boolean hasBalance() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public int getBalance() {
			return balance_;
		}

		// optional int32 point = 3;
		public static final int POINT_FIELD_NUMBER = 3;
		private int point_;

		public boolean hasPoint() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		public int getPoint() {
			return point_;
		}

		// optional bool isPointActionStart = 4;
		public static final int ISPOINTACTIONSTART_FIELD_NUMBER = 4;
		private boolean isPointActionStart_;

		public boolean hasIsPointActionStart() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		public boolean getIsPointActionStart() {
			return isPointActionStart_;
		}

		// optional bool isChecked = 5;
		public static final int ISCHECKED_FIELD_NUMBER = 5;
		private boolean isChecked_;

		public boolean hasIsChecked() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		public boolean getIsChecked() {
			return isChecked_;
		}

		/**
		 * Sets the proto defaults; it is called only on the default instance, while built messages
		 * take every value from the builder.
		 */
		private void initFields() {
			headPortraitUrl_ = "";
			balance_ = 0;
			point_ = 0;
			isPointActionStart_ = false;
			isChecked_ = false;
		}

		/**
		 * Tri-state cache: -1 means not yet computed, 1 means initialized. With no required fields
		 * the check always ends in true.
		 */
		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Calls getSerializedSize first so the size is memoized before writing. Only fields whose
		 * presence bit is set are written, in ascending field number, and unknown fields follow
		 * last.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeBytes(1, getHeadPortraitUrlBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeInt32(2, balance_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeInt32(3, point_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeBool(4, isPointActionStart_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeBool(5, isChecked_);
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means not yet computed; the value is valid for the message's lifetime because nothing
		 * changes after build.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums tag plus payload for each present field. For example, balance 7 costs 1 tag byte
		 * plus 1 varint byte, giving 2; a negative int32 is written as a 10-byte varint, giving
		 * 11.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeBytesSize(1,
						getHeadPortraitUrlBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream.computeInt32Size(2, balance_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeInt32Size(3, point_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
						.computeBoolSize(4, isPointActionStart_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream.computeBoolSize(5, isChecked_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		@Override
		protected java.lang.Object writeReplace()
				throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Each parseFrom variant merges the input into a fresh builder and then goes through
		 * buildParsed, so an uninitialized result would surface as InvalidProtocolBufferException
		 * rather than an unchecked exception.
		 */
		public static AccountInfoResponse parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static AccountInfoResponse parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static AccountInfoResponse parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static AccountInfoResponse parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static AccountInfoResponse parseFrom(InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static AccountInfoResponse parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Reads a length-prefixed message. It returns null instead of throwing when
		 * mergeDelimitedFrom reports the stream was already at its end.
		 */
		public static AccountInfoResponse parseDelimitedFrom(InputStream input)
				throws IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static AccountInfoResponse parseDelimitedFrom(
				InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static AccountInfoResponse parseFrom(CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static AccountInfoResponse parseFrom(CodedInputStream input,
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
		 * Starts from a copy of the prototype's set fields; unset fields stay unset in the new
		 * builder.
		 */
		public static Builder newBuilder(AccountInfoResponse prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder tied to a parent builder, so onChanged calls in this builder reach the parent.
		 */
		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Mutable counterpart of the message, with its own presence bits laid out the same way;
		 * each setter and clear method calls onChanged and returns this for chaining.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				AccountInfoResponseOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return AccountInfoResponseProtocol.internal_static_com_nearme_themespace_protocol_response_AccountInfoResponse_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return AccountInfoResponseProtocol.internal_static_com_nearme_themespace_protocol_response_AccountInfoResponse_fieldAccessorTable;
			}

			// Construct using
			// com.nearme.themespace.protocol.response.AccountInfoResponseProtocol.AccountInfoResponse.newBuilder()
			private Builder() {
				super();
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
			 * Resets every value to its default and clears its presence bit, so a reused builder
			 * builds an empty message.
			 */
			public Builder clear() {
				super.clear();
				headPortraitUrl_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				balance_ = 0;
				bitField0_ = (bitField0_ & ~0x00000002);
				point_ = 0;
				bitField0_ = (bitField0_ & ~0x00000004);
				isPointActionStart_ = false;
				bitField0_ = (bitField0_ & ~0x00000008);
				isChecked_ = false;
				bitField0_ = (bitField0_ & ~0x00000010);
				return this;
			}

			/**
			 * Copies via buildPartial, so only values and presence bits carry over, not the parent
			 * link.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return AccountInfoResponse.getDescriptor();
			}

			public AccountInfoResponse getDefaultInstanceForType() {
				return AccountInfoResponse.getDefaultInstance();
			}

			/**
			 * Throws an unchecked exception for an uninitialized result, unlike buildParsed, which
			 * throws the checked parse exception.
			 */
			public AccountInfoResponse build() {
				AccountInfoResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Used only by the parse paths so failures surface as InvalidProtocolBufferException.
			 */
			private AccountInfoResponse buildParsed()
					throws InvalidProtocolBufferException {
				AccountInfoResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Copies every value regardless of presence, but copies a presence bit only where it
			 * is set. The headPortraitUrl object is shared, which is fine since String and
			 * ByteString are both immutable. The builder stays usable afterwards.
			 */
			public AccountInfoResponse buildPartial() {
				AccountInfoResponse result = new AccountInfoResponse(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.headPortraitUrl_ = headPortraitUrl_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.balance_ = balance_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.point_ = point_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.isPointActionStart_ = isPointActionStart_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.isChecked_ = isChecked_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * Fast path for the same type; any other Message goes through the superclass's
			 * descriptor-based merge.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof AccountInfoResponse) {
					return mergeFrom((AccountInfoResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies only fields present in other, overwriting this builder's values, and merges
			 * unknown fields. Merging the default instance returns at once since it has no fields
			 * set.
			 */
			public Builder mergeFrom(AccountInfoResponse other) {
				if (other == AccountInfoResponse.getDefaultInstance())
					return this;
				if (other.hasHeadPortraitUrl()) {
					setHeadPortraitUrl(other.getHeadPortraitUrl());
				}
				if (other.hasBalance()) {
					setBalance(other.getBalance());
				}
				if (other.hasPoint()) {
					setPoint(other.getPoint());
				}
				if (other.hasIsPointActionStart()) {
					setIsPointActionStart(other.getIsPointActionStart());
				}
				if (other.hasIsChecked()) {
					setIsChecked(other.getIsChecked());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Reads tags until end of input. A repeated field keeps its last value, and
			 * unrecognised fields are collected and kept as unknown fields.
			 */
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// A tag of 0 means the input ended, so the collected unknown fields are stored
					// and merging stops.
					case 0:
						this.setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					default: {
						// Unrecognised tags are skipped into unknownFields; a false return means
						// an end-group tag, which also ends this message.
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					}
					// Tag 10 is field 1 with wire type 2 (length-delimited), that is (1 << 3) | 2.
					// The raw bytes are stored and decoded only when read.
					case 10: {
						bitField0_ |= 0x00000001;
						headPortraitUrl_ = input.readBytes();

						break;
					}
					// Tags 16, 24, 32 and 40 are fields 2 to 5 with wire type 0 (varint), for
					// example 24 = (3 << 3) | 0.
					case 16: {
						bitField0_ |= 0x00000002;
						balance_ = input.readInt32();
						break;
					}
					case 24: {
						bitField0_ |= 0x00000004;
						point_ = input.readInt32();
						break;
					}
					case 32: {
						bitField0_ |= 0x00000008;
						isPointActionStart_ = input.readBool();
						break;
					}
					case 40: {
						bitField0_ |= 0x00000010;
						isChecked_ = input.readBool();
						break;
					}
					}
				}
			}

			/**
			 * Same bit layout as the message's bitField0_, so buildPartial can copy the bits one
			 * for one.
			 */
			private int bitField0_;

			// optional string headPortraitUrl = 1;
			private java.lang.Object headPortraitUrl_ = "";

			public boolean hasHeadPortraitUrl() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			/**
			 * Unlike the message getter, this always replaces stored bytes with the decoded
			 * String, even when the bytes are not valid UTF-8.
			 */
			public String getHeadPortraitUrl() {
				java.lang.Object ref = headPortraitUrl_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					headPortraitUrl_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * Rejects null with NullPointerException; use clearHeadPortraitUrl to unset the field
			 * instead.
			 */
			public Builder setHeadPortraitUrl(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				headPortraitUrl_ = value;
				onChanged();
				return this;
			}

			/**
			 * Restores the default instance's value, the empty string, and clears the presence
			 * bit, so hasHeadPortraitUrl turns false.
			 */
			public Builder clearHeadPortraitUrl() {
				bitField0_ = (bitField0_ & ~0x00000001);
				headPortraitUrl_ = getDefaultInstance().getHeadPortraitUrl();
				onChanged();
				return this;
			}

			/**
			 * Package-private raw-bytes setter with no null check; it marks the field present
			 * without decoding the bytes.
			 */
			void setHeadPortraitUrl(ByteString value) {
				bitField0_ |= 0x00000001;
				headPortraitUrl_ = value;
				onChanged();
			}

			// optional int32 balance = 2;
			private int balance_;

			public boolean hasBalance() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			public int getBalance() {
				return balance_;
			}

			/**
			 * Accepts any int, including 0; the field still counts as present and is written on
			 * serialization.
			 */
			public Builder setBalance(int value) {
				bitField0_ |= 0x00000002;
				balance_ = value;
				onChanged();
				return this;
			}

			public Builder clearBalance() {
				bitField0_ = (bitField0_ & ~0x00000002);
				balance_ = 0;
				onChanged();
				return this;
			}

			// optional int32 point = 3;
			private int point_;

			public boolean hasPoint() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public int getPoint() {
				return point_;
			}

			public Builder setPoint(int value) {
				bitField0_ |= 0x00000004;
				point_ = value;
				onChanged();
				return this;
			}

			public Builder clearPoint() {
				bitField0_ = (bitField0_ & ~0x00000004);
				point_ = 0;
				onChanged();
				return this;
			}

			// optional bool isPointActionStart = 4;
			private boolean isPointActionStart_;

			public boolean hasIsPointActionStart() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			public boolean getIsPointActionStart() {
				return isPointActionStart_;
			}

			public Builder setIsPointActionStart(boolean value) {
				bitField0_ |= 0x00000008;
				isPointActionStart_ = value;
				onChanged();
				return this;
			}

			public Builder clearIsPointActionStart() {
				bitField0_ = (bitField0_ & ~0x00000008);
				isPointActionStart_ = false;
				onChanged();
				return this;
			}

			// optional bool isChecked = 5;
			private boolean isChecked_;

			public boolean hasIsChecked() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			public boolean getIsChecked() {
				return isChecked_;
			}

			public Builder setIsChecked(boolean value) {
				bitField0_ |= 0x00000010;
				isChecked_ = value;
				onChanged();
				return this;
			}

			public Builder clearIsChecked() {
				bitField0_ = (bitField0_ & ~0x00000010);
				isChecked_ = false;
				onChanged();
				return this;
			}

		}

		static {
			// The default instance must exist before any builder call to getDefaultInstance, such
			// as clearHeadPortraitUrl or mergeFrom.
			defaultInstance = new AccountInfoResponse(true);
			defaultInstance.initFields();
		}
	}

	/**
	 * Filled in by the descriptor assigner at class load and read by getDescriptor and
	 * internalGetFieldAccessorTable in the message and the Builder.
	 */
	private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_AccountInfoResponse_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_AccountInfoResponse_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static Descriptors.FileDescriptor descriptor;
	static {
		// Serialized descriptor for this message type, parsed below at class load.
		String[] descriptorData = { "\n!AccountInfoResponseProtocol.proto\022'c"
				+ "om.nearme.themespace.protocol.respons"
				+ "e\"}\n\023AccountInfoResponse\022\027\n\017headPortrai"
				+ "tUrl\030\001 \001(\t\022\017\n\007balance\030\002 \001(\005\022\r\n\005point\030\003 "
				+ "\001(\005\022\032\n\022isPointActionStart\030\004 \001(\010\022\021\n\tisChe"
				+ "cked\030\005 \001(\010B\002H\001" };
		// Called once the descriptor is built; it stores the root and derives the message
		// descriptor and accessor table from it.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_com_nearme_themespace_protocol_response_AccountInfoResponse_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// The names must match the has, get, set and clear accessor suffixes, in field
				// order, because the table looks those methods up reflectively.
				internal_static_com_nearme_themespace_protocol_response_AccountInfoResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_com_nearme_themespace_protocol_response_AccountInfoResponse_descriptor,
						new java.lang.String[] { "HeadPortraitUrl", "Balance",
								"Point", "IsPointActionStart", "IsChecked", },
						AccountInfoResponse.class,
						AccountInfoResponse.Builder.class);
				// Returning null registers no extensions.
				return null;
			}
		};
		// Builds the file descriptor with no dependencies and then calls the assigner;
		// descriptor-based operations on the message work only after this has run.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}

	/**
	 * Read-only view that both the message and its Builder implement, so code can read fields
	 * without knowing which one it holds.
	 */
	public static interface AccountInfoResponseOrBuilder extends
			MessageOrBuilder {

		// optional string headPortraitUrl = 1;
		boolean hasHeadPortraitUrl();

		String getHeadPortraitUrl();

		// optional int32 balance = 2;
		boolean hasBalance();

		int getBalance();

		// optional int32 point = 3;
		boolean hasPoint();

		int getPoint();

		// optional bool isPointActionStart = 4;
		boolean hasIsPointActionStart();

		boolean getIsPointActionStart();

		// optional bool isChecked = 5;
		boolean hasIsChecked();

		boolean getIsChecked();
	}
}
