/*
 * Defines two protocol buffer message types, an outer one with three optional int32 fields, an
 * optional string and a repeated list of the inner type, and an inner one with two strings and an
 * int32, along with a mutable Builder and a read-only interface for each. Callers either fill a
 * Builder and freeze it with build or buildPartial, or hand bytes to a static parseFrom, which
 * runs a fresh Builder's tag-reading mergeFrom loop and then buildParsed. Messages are immutable
 * once built and write themselves through writeTo after memoizing their encoded size in
 * getSerializedSize. Field presence lives in a bitField0_ mask, and each string field switches
 * lazily between String and UTF-8 ByteString form. The outer class's static initializer builds the
 * file descriptor and reflection tables that every descriptor getter reads.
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
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public final class PointActionDetailsResponseProtocol {
  /**
   * Never instantiated; the outer class only groups the nested types and the descriptor statics
   * they share.
   */
  private PointActionDetailsResponseProtocol() {}
  /**
   * Has an empty body, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Immutable message whose fields are only ever assigned by the Builder's buildPartial or by the
   * default-instance setup; it also satisfies the read-only interface, so it can be handed to any
   * code that accepts either a message or a builder.
   */
  public static final class PointActionDetailsResponse extends
      GeneratedMessage implements PointActionDetailsResponseOrBuilder {
    // Use PointActionDetailsResponse.newBuilder() to construct.
    private PointActionDetailsResponse(Builder builder) {
      // Only buildPartial calls this, and it fills the field values and the presence mask right
      // afterwards; the unknown fields gathered while parsing are kept here so that writeTo can
      // emit them again.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Used only for the shared default instance: no builder exists, so unknown fields start empty
     * and every field sits at its Java default (timeOfReset_ and actionDetail_ null) until the
     * static initializer calls initFields.
     */
    private PointActionDetailsResponse(boolean noInit) {
      this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }
    
    /**
     * Shared empty message with no presence bits set; the typed mergeFrom compares against it by
     * identity to skip a merge that would change nothing.
     */
    private static final PointActionDetailsResponse defaultInstance;
    public static PointActionDetailsResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public PointActionDetailsResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads an outer-class static, and that read triggers the outer static initializer if it has
     * not run yet, which is where the field gets its value.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PointActionDetailsResponseProtocol.internal_static_com_nearme_themespace_protocol_response_PointActionDetailsResponse_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PointActionDetailsResponseProtocol.internal_static_com_nearme_themespace_protocol_response_PointActionDetailsResponse_fieldAccessorTable;
    }
    
    /**
     * Presence mask for the built message: 0x01 status, 0x02 curPoint, 0x04 daysToClear, 0x08
     * timeOfReset. The Builder numbers its bits differently, and buildPartial translates between
     * the two layouts.
     */
    private int bitField0_;
    // optional int32 status = 1;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * Tells an explicitly sent 0 apart from an absent field; getStatus returns 0 in both cases.
     */
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getStatus() {
      return status_;
    }
    
    // optional int32 curPoint = 2;
    public static final int CURPOINT_FIELD_NUMBER = 2;
    private int curPoint_;
    /**
     * Same presence test as hasStatus, on bit 0x02.
     */
    public boolean hasCurPoint() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getCurPoint() {
      return curPoint_;
    }
    
    // optional int32 daysToClear = 3;
    public static final int DAYSTOCLEAR_FIELD_NUMBER = 3;
    private int daysToClear_;
    public boolean hasDaysToClear() {
      // Presence test on bit 0x04; getDaysToClear returns 0 when this is false.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getDaysToClear() {
      return daysToClear_;
    }
    
    // repeated .com.nearme.themespace.protocol.response.ActionDetail actionDetail = 4;
    public static final int ACTIONDETAIL_FIELD_NUMBER = 4;
    /**
     * The repeated field has no presence bit; an empty list means absent. The list is never null
     * on a built message, because buildPartial and initFields always assign it.
     */
    private List<ActionDetail> actionDetail_;
    /**
     * Returns the stored list itself with no copy. buildPartial stores an unmodifiable wrapper, a
     * list taken from another built message, or the field builder's built list, so callers get no
     * writable path back into the message.
     */
    public List<ActionDetail> getActionDetailList() {
      return actionDetail_;
    }
    /**
     * Returns the same list under the wider read-only type; every ActionDetail is also an
     * ActionDetailOrBuilder.
     */
    public List<? extends ActionDetailOrBuilder> 
        getActionDetailOrBuilderList() {
      return actionDetail_;
    }
    public int getActionDetailCount() {
      return actionDetail_.size();
    }
    /**
     * Delegates to List.get, so an index outside 0..count-1 throws IndexOutOfBoundsException.
     */
    public ActionDetail getActionDetail(int index) {
      return actionDetail_.get(index);
    }
    public ActionDetailOrBuilder getActionDetailOrBuilder(
        int index) {
      return actionDetail_.get(index);
    }
    
    // optional string timeOfReset = 5;
    public static final int TIMEOFRESET_FIELD_NUMBER = 5;
    /**
     * Holds either a String or, right after parsing, the raw ByteString read off the wire; the
     * getters below convert between the two on demand and cache the result.
     */
    private Object timeOfReset_;
    public boolean hasTimeOfReset() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Decodes stored bytes as UTF-8 on first call. It caches the String only when the bytes are
     * valid UTF-8, so invalid input keeps its original bytes for getTimeOfResetBytes and writeTo,
     * and a re-serialized message is unchanged.
     */
    public String getTimeOfReset() {
      Object ref = timeOfReset_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          timeOfReset_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a String value to UTF-8 once and keeps the ByteString, so that getSerializedSize
     * followed by writeTo does not encode twice; after this the public getter decodes again when
     * next called.
     */
    private ByteString getTimeOfResetBytes() {
      Object ref = timeOfReset_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        timeOfReset_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    /**
     * Sets every field to its proto default: 0 for the ints, an empty immutable list and an empty
     * string. It is called only on the default instance, whose mask stays 0 so none of these count
     * as present.
     */
    private void initFields() {
      status_ = 0;
      curPoint_ = 0;
      daysToClear_ = 0;
      actionDetail_ = java.util.Collections.emptyList();
      timeOfReset_ = "";
    }
    /**
     * Tri-state cache: -1 not yet computed, 1 initialized, 0 not initialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Neither message type declares any required field, so the check always stores and returns
     * true; the memo only skips repeating the trivial work.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Emits fields in ascending field number, each only when its presence bit is set, then any
     * unknown fields kept from parsing.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Computing the size first fills the memo, so the size is available and not recomputed when
      // this message's bytes are needed as a length prefix.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, status_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, curPoint_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, daysToClear_);
      }
      // Each element becomes its own length-delimited record under field 4, in list order; an
      // empty list writes nothing.
      for (int i = 0; i < actionDetail_.size(); i++) {
        output.writeMessage(4, actionDetail_.get(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(5, getTimeOfResetBytes());
      }
      // Unknown fields are written last, so data from fields this class does not know still
      // round-trips through parse and write.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not computed yet; caching is sound because a built message never changes.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds up tag plus value sizes for each present field, the same choices writeTo makes.
     * Example: status=1 and curPoint=300 only gives 1+1 for status plus 1+2 for curPoint (300
     * needs two varint bytes), so 5; a negative int32 such as status=-1 takes a ten-byte varint,
     * so 11.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeInt32Size(1, status_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeInt32Size(2, curPoint_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream.computeInt32Size(3, daysToClear_);
      }
      for (int i = 0; i < actionDetail_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(4, actionDetail_.get(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream.computeBytesSize(5, getTimeOfResetBytes());
      }
      // Unknown fields count too, matching their write at the end of writeTo.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    @Override
    protected Object writeReplace() throws ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Each parseFrom overload follows one pattern: a fresh Builder merges the input and
     * buildParsed freezes it. Malformed bytes make the merge throw InvalidProtocolBufferException,
     * and an empty input yields a message with no fields set.
     */
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // The registry is passed to the parse loop for extension lookup on unknown tags.
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end as one message; use parseDelimitedFrom when several messages
     * share one stream.
     */
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes. It returns null when the
     * stream is already at its end before any prefix, so a loop can read messages until null.
     */
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * The merge loop stops at tag 0, which the stream reports at its end.
     */
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Every Builder starts empty, with no presence bits and an immutable empty list.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies a message's set fields, list and unknown fields into a new Builder; toBuilder below
     * uses this to edit a copy while the original stays unchanged.
     */
    public static Builder newBuilder(com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * The library calls this when this message is edited as a child of another builder; the parent
     * is notified of changes so it can rebuild.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of the message. The repeated field lives in one of two forms: a plain
     * list in actionDetail_, or a RepeatedFieldBuilder in actionDetailBuilder_ once nested element
     * builders are requested. Each list method checks which form is active.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponseOrBuilder {
      /**
       * Builder presence mask: 0x01 status, 0x02 curPoint, 0x04 daysToClear, 0x08 set when
       * actionDetail_ is a private ArrayList this builder may modify in place, and 0x10
       * timeOfReset.
       */
      private int bitField0_;

      public static final Descriptors.Descriptor
          getDescriptor() {
        return PointActionDetailsResponseProtocol.internal_static_com_nearme_themespace_protocol_response_PointActionDetailsResponse_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PointActionDetailsResponseProtocol.internal_static_com_nearme_themespace_protocol_response_PointActionDetailsResponse_fieldAccessorTable;
      }
      
      // Construct using com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the library flag is set, the field builder is created at once, so the list methods
        // take the RepeatedFieldBuilder branch from the start.
        if (PointActionDetailsResponse.alwaysUseFieldBuilders) {
          getActionDetailFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field and its bit. The list is replaced with the shared empty list and its
       * ownership bit dropped, or the field builder is emptied when one is active.
       */
      public Builder clear() {
        super.clear();
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        curPoint_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        daysToClear_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        if (actionDetailBuilder_ == null) {
          actionDetail_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          actionDetailBuilder_.clear();
        }
        timeOfReset_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      /**
       * buildPartial freezes the current list into the snapshot, and merging that snapshot into a
       * new Builder shares the list until either side copies it on its next write.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse.getDescriptor();
      }
      
      public com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse getDefaultInstanceForType() {
        return com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse.getDefaultInstance();
      }
      
      /**
       * Builds and verifies; with no required fields the check always passes, so this behaves like
       * buildPartial.
       */
      public com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse build() {
        com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Same as build but reports failure as InvalidProtocolBufferException, which is the type the
       * parseFrom helpers declare.
       */
      private com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse buildParsed()
          throws InvalidProtocolBufferException {
        com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies values into a new message and turns the builder's mask into the message mask. The
       * list is wrapped as unmodifiable and its ownership bit cleared, so the message and builder
       * share it until the builder's next change copies it. Example: add two details, build, add a
       * third; the builder copies to a new list of three while the message keeps two.
       */
      public com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse buildPartial() {
        com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse result = new com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Values are copied whatever the bit says; an unset field still holds 0 here, and only the
        // mask decides presence.
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.curPoint_ = curPoint_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.daysToClear_ = daysToClear_;
        if (actionDetailBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            actionDetail_ = java.util.Collections.unmodifiableList(actionDetail_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.actionDetail_ = actionDetail_;
        } else {
          // In field builder mode, the built list comes from the RepeatedFieldBuilder, which also
          // builds any nested element builders.
          result.actionDetail_ = actionDetailBuilder_.build();
        }
        // timeOfReset moves from builder bit 0x10 to message bit 0x08. Example: builder mask 0x19
        // (status, owned list, timeOfReset) becomes message mask 0x09.
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.timeOfReset_ = timeOfReset_;
        result.bitField0_ = to_bitField0_;
        // Tells the library the builder's current state has been built, which affects later change
        // notices to a parent builder.
        onBuilt();
        return result;
      }
      
      /**
       * Takes the typed fast path for the same message type; any other Message goes to the
       * library's descriptor-based merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse) {
          return mergeFrom((com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merge rules: a scalar or string that is set in other overwrites this builder's value, and
       * one that is unset leaves it alone. List elements from other are appended after existing
       * ones, and unknown fields are merged.
       */
      public Builder mergeFrom(com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse other) {
        // Merging the default instance would change nothing, so it returns at once.
        if (other == com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse.getDefaultInstance()) return this;
        if (other.hasStatus()) {
          setStatus(other.getStatus());
        }
        if (other.hasCurPoint()) {
          setCurPoint(other.getCurPoint());
        }
        if (other.hasDaysToClear()) {
          setDaysToClear(other.getDaysToClear());
        }
        if (actionDetailBuilder_ == null) {
          if (!other.actionDetail_.isEmpty()) {
            // When this list is empty, other's immutable list is adopted without a copy and the
            // ownership bit cleared, so a later add copies it first through
            // ensureActionDetailIsMutable.
            if (actionDetail_.isEmpty()) {
              actionDetail_ = other.actionDetail_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureActionDetailIsMutable();
              actionDetail_.addAll(other.actionDetail_);
            }
            onChanged();
          }
        } else {
          if (!other.actionDetail_.isEmpty()) {
            // An empty field builder is dropped and replaced with other's list; a new one is
            // created only if the library flag forces field builders. Otherwise the elements are
            // appended to the existing field builder.
            if (actionDetailBuilder_.isEmpty()) {
              actionDetailBuilder_.dispose();
              actionDetailBuilder_ = null;
              actionDetail_ = other.actionDetail_;
              bitField0_ = (bitField0_ & ~0x00000008);
              actionDetailBuilder_ = 
                PointActionDetailsResponse.alwaysUseFieldBuilders ?
                   getActionDetailFieldBuilder() : null;
            } else {
              actionDetailBuilder_.addAllMessages(other.actionDetail_);
            }
          }
        }
        if (other.hasTimeOfReset()) {
          setTimeOfReset(other.getTimeOfReset());
        }
        // Unknown fields from other are combined with this builder's own.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * No field is required, so a builder is always buildable.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until the input ends. Each tag packs field number and wire type as (number <<
       * 3) | type; tags it does not recognize go to the unknown field set. For a scalar field a
       * later value overwrites an earlier one; for the list every occurrence adds an element.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 marks the end of input; unknown fields are stored before returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              // parseUnknownField returns false on an end-group tag, which ends this message when
              // it is nested as a group.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // 8 = (1 << 3) | 0: field 1, varint.
            case 8: {
              bitField0_ |= 0x00000001;
              status_ = input.readInt32();
              break;
            }
            // 16 = (2 << 3) | 0: field 2, varint.
            case 16: {
              bitField0_ |= 0x00000002;
              curPoint_ = input.readInt32();
              break;
            }
            // 24 = (3 << 3) | 0: field 3, varint.
            case 24: {
              bitField0_ |= 0x00000004;
              daysToClear_ = input.readInt32();
              break;
            }
            // 34 = (4 << 3) | 2: field 4, length-delimited. Each occurrence is parsed into a fresh
            // element builder and appended, so a list of n elements arrives as n separate records.
            case 34: {
              com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail.Builder subBuilder = com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addActionDetail(subBuilder.buildPartial());
              break;
            }
            // 42 = (5 << 3) | 2: field 5, length-delimited. The raw bytes are stored and decoded
            // only when a getter asks, so input that is not valid UTF-8 does not stop the parse.
            case 42: {
              bitField0_ |= 0x00000010;
              timeOfReset_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      
      // optional int32 status = 1;
      private int status_;
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getStatus() {
        return status_;
      }
      /**
       * Chainable setters mark the field present even for 0, so an explicit 0 is written out by
       * writeTo; onChanged notifies a parent builder when there is one.
       */
      public Builder setStatus(int value) {
        bitField0_ |= 0x00000001;
        status_ = value;
        onChanged();
        return this;
      }
      /**
       * Clearing resets both the value and the presence bit, so the field is left out of the next
       * build's output.
       */
      public Builder clearStatus() {
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 curPoint = 2;
      private int curPoint_;
      public boolean hasCurPoint() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getCurPoint() {
        return curPoint_;
      }
      /**
       * Same pattern as setStatus, on bit 0x02.
       */
      public Builder setCurPoint(int value) {
        bitField0_ |= 0x00000002;
        curPoint_ = value;
        onChanged();
        return this;
      }
      public Builder clearCurPoint() {
        bitField0_ = (bitField0_ & ~0x00000002);
        curPoint_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 daysToClear = 3;
      private int daysToClear_;
      public boolean hasDaysToClear() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getDaysToClear() {
        return daysToClear_;
      }
      /**
       * Same pattern as setStatus, on bit 0x04.
       */
      public Builder setDaysToClear(int value) {
        bitField0_ |= 0x00000004;
        daysToClear_ = value;
        onChanged();
        return this;
      }
      public Builder clearDaysToClear() {
        bitField0_ = (bitField0_ & ~0x00000004);
        daysToClear_ = 0;
        onChanged();
        return this;
      }
      
      // repeated .com.nearme.themespace.protocol.response.ActionDetail actionDetail = 4;
      private List<ActionDetail> actionDetail_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write guard. The list may be the shared empty list, another message's list or a
       * frozen snapshot, so before the first change it is copied into a new ArrayList and bit 0x08
       * records that the builder now owns it.
       */
      private void ensureActionDetailIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          actionDetail_ = new ArrayList<ActionDetail>(actionDetail_);
          bitField0_ |= 0x00000008;
         }
      }
      
      /**
       * Null until nested element builders are requested; once set, it holds the list and
       * actionDetail_ stays null.
       */
      private RepeatedFieldBuilder<
          ActionDetail, ActionDetail.Builder, ActionDetailOrBuilder> actionDetailBuilder_;
      
      /**
       * The plain-list branch returns an unmodifiable view so callers cannot skip the
       * copy-on-write check.
       */
      public List<ActionDetail> getActionDetailList() {
        if (actionDetailBuilder_ == null) {
          return java.util.Collections.unmodifiableList(actionDetail_);
        } else {
          return actionDetailBuilder_.getMessageList();
        }
      }
      public int getActionDetailCount() {
        if (actionDetailBuilder_ == null) {
          return actionDetail_.size();
        } else {
          return actionDetailBuilder_.getCount();
        }
      }
      public ActionDetail getActionDetail(int index) {
        if (actionDetailBuilder_ == null) {
          return actionDetail_.get(index);
        } else {
          return actionDetailBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces the element at index; an index outside the list throws IndexOutOfBoundsException
       * from the list. A null value throws NullPointerException before the list is copied.
       */
      public Builder setActionDetail(
          int index, ActionDetail value) {
        if (actionDetailBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureActionDetailIsMutable();
          actionDetail_.set(index, value);
          onChanged();
        } else {
          actionDetailBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * The given builder is built at call time; later edits to it do not reach this list.
       */
      public Builder setActionDetail(
          int index, ActionDetail.Builder builderForValue) {
        if (actionDetailBuilder_ == null) {
          ensureActionDetailIsMutable();
          actionDetail_.set(index, builderForValue.build());
          onChanged();
        } else {
          actionDetailBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one element, rejecting null before any copy is made.
       */
      public Builder addActionDetail(ActionDetail value) {
        if (actionDetailBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureActionDetailIsMutable();
          actionDetail_.add(value);
          onChanged();
        } else {
          actionDetailBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Inserts at index and shifts later elements right; index may equal the count to append.
       */
      public Builder addActionDetail(
          int index, ActionDetail value) {
        if (actionDetailBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureActionDetailIsMutable();
          actionDetail_.add(index, value);
          onChanged();
        } else {
          actionDetailBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addActionDetail(
          ActionDetail.Builder builderForValue) {
        if (actionDetailBuilder_ == null) {
          ensureActionDetailIsMutable();
          actionDetail_.add(builderForValue.build());
          onChanged();
        } else {
          actionDetailBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addActionDetail(
          int index, ActionDetail.Builder builderForValue) {
        if (actionDetailBuilder_ == null) {
          ensureActionDetailIsMutable();
          actionDetail_.add(index, builderForValue.build());
          onChanged();
        } else {
          actionDetailBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Copies the list into a private ArrayList first, then the library helper appends every
       * value in iteration order.
       */
      public Builder addAllActionDetail(
          Iterable<? extends ActionDetail> values) {
        if (actionDetailBuilder_ == null) {
          ensureActionDetailIsMutable();
          super.addAll(values, actionDetail_);
          onChanged();
        } else {
          actionDetailBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Drops the list for the shared empty one in plain-list mode, or empties the field builder
       * otherwise.
       */
      public Builder clearActionDetail() {
        if (actionDetailBuilder_ == null) {
          actionDetail_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
          onChanged();
        } else {
          actionDetailBuilder_.clear();
        }
        return this;
      }
      /**
       * Removes and shifts later elements left; a bad index throws from the list after the copy
       * has been made.
       */
      public Builder removeActionDetail(int index) {
        if (actionDetailBuilder_ == null) {
          ensureActionDetailIsMutable();
          actionDetail_.remove(index);
          onChanged();
        } else {
          actionDetailBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Switches the builder into field builder mode for good, then returns a live element builder
       * whose later edits appear in the next build.
       */
      public ActionDetail.Builder getActionDetailBuilder(
          int index) {
        return getActionDetailFieldBuilder().getBuilder(index);
      }
      public ActionDetailOrBuilder getActionDetailOrBuilder(
          int index) {
        if (actionDetailBuilder_ == null) {
          return actionDetail_.get(index);  } else {
          return actionDetailBuilder_.getMessageOrBuilder(index);
        }
      }
      public List<? extends ActionDetailOrBuilder> 
           getActionDetailOrBuilderList() {
        if (actionDetailBuilder_ != null) {
          return actionDetailBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(actionDetail_);
        }
      }
      /**
       * Appends an empty element and returns its builder; like the method above, it switches the
       * builder into field builder mode.
       */
      public ActionDetail.Builder addActionDetailBuilder() {
        return getActionDetailFieldBuilder().addBuilder(
            ActionDetail.getDefaultInstance());
      }
      public ActionDetail.Builder addActionDetailBuilder(
          int index) {
        return getActionDetailFieldBuilder().addBuilder(
            index, ActionDetail.getDefaultInstance());
      }
      public List<ActionDetail.Builder> 
           getActionDetailBuilderList() {
        return getActionDetailFieldBuilder().getBuilderList();
      }
      /**
       * Lazily moves the list into a RepeatedFieldBuilder. It passes whether the list is owned
       * (bit 0x08), so the library knows if it may modify that list or must copy it, together with
       * the parent for change notices and the current clean state.
       */
      private RepeatedFieldBuilder<
          ActionDetail, ActionDetail.Builder, ActionDetailOrBuilder> 
          getActionDetailFieldBuilder() {
        if (actionDetailBuilder_ == null) {
          actionDetailBuilder_ = new RepeatedFieldBuilder<
              ActionDetail, ActionDetail.Builder, ActionDetailOrBuilder>(
                  actionDetail_,
                  ((bitField0_ & 0x00000008) == 0x00000008),
                  getParentForChildren(),
                  isClean());
          // After the handover only the field builder is used; nulling the list keeps a stale copy
          // from being read through the plain-list branches.
          actionDetail_ = null;
        }
        return actionDetailBuilder_;
      }
      
      // optional string timeOfReset = 5;
      private Object timeOfReset_ = "";
      /**
       * Builder bit 0x10, not the message's 0x08, since 0x08 here tracks list ownership.
       */
      public boolean hasTimeOfReset() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * Decodes stored bytes and always replaces them with the String, unlike the message getter,
       * which caches only valid UTF-8.
       */
      public String getTimeOfReset() {
        Object ref = timeOfReset_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          timeOfReset_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null, then stores the String as given; it is encoded only when the built message
       * is written.
       */
      public Builder setTimeOfReset(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        timeOfReset_ = value;
        onChanged();
        return this;
      }
      /**
       * Resets to the default instance's value, the empty string set by initFields.
       */
      public Builder clearTimeOfReset() {
        bitField0_ = (bitField0_ & ~0x00000010);
        timeOfReset_ = getDefaultInstance().getTimeOfReset();
        onChanged();
        return this;
      }
      /**
       * Package-private path that stores raw bytes without decoding or checking them, and marks
       * the field present.
       */
      void setTimeOfReset(ByteString value) {
        bitField0_ |= 0x00000010;
        timeOfReset_ = value;
        onChanged();
      }
      
      // @@protoc_insertion_point(builder_scope:com.nearme.themespace.protocol.response.PointActionDetailsResponse)
    }
    
    static {
      // Created once when the class loads, then given proto defaults, so getDefaultInstance never
      // returns a half-built object.
      defaultInstance = new PointActionDetailsResponse(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:com.nearme.themespace.protocol.response.PointActionDetailsResponse)
  }
  
  /**
   * Read-only view shared by the message and its Builder, so code that only reads fields can take
   * either one.
   */
  public interface PointActionDetailsResponseOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional int32 status = 1;
    boolean hasStatus();
    int getStatus();
    
    // optional int32 curPoint = 2;
    boolean hasCurPoint();
    int getCurPoint();
    
    // optional int32 daysToClear = 3;
    boolean hasDaysToClear();
    int getDaysToClear();
    
    // repeated .com.nearme.themespace.protocol.response.ActionDetail actionDetail = 4;
    List<ActionDetail> 
        getActionDetailList();
    ActionDetail getActionDetail(int index);
    int getActionDetailCount();
    List<? extends ActionDetailOrBuilder> 
        getActionDetailOrBuilderList();
    ActionDetailOrBuilder getActionDetailOrBuilder(
        int index);
    
    // optional string timeOfReset = 5;
    boolean hasTimeOfReset();
    String getTimeOfReset();
  }
  /**
   * Element type of the outer message's repeated field; the same building, parsing and writing
   * scheme applies on a smaller set of fields, with no nested list.
   */
  public static final class ActionDetail extends
      GeneratedMessage implements ActionDetailOrBuilder {
    // Use ActionDetail.newBuilder() to construct.
    private ActionDetail(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Only for the default instance; eventName_ and createTime_ stay null until the static
     * initializer calls initFields.
     */
    private ActionDetail(boolean noInit) {
      this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }
    
    private static final ActionDetail defaultInstance;
    public static ActionDetail getDefaultInstance() {
      return defaultInstance;
    }
    
    public ActionDetail getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PointActionDetailsResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActionDetail_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PointActionDetailsResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActionDetail_fieldAccessorTable;
    }
    
    /**
     * Presence mask: 0x01 eventName, 0x02 eventPoint, 0x04 createTime. The Builder uses the same
     * bits, so buildPartial copies them without translation.
     */
    private int bitField0_;
    // optional string eventName = 1;
    public static final int EVENTNAME_FIELD_NUMBER = 1;
    /**
     * Holds either a String or the raw bytes read by the parser; the two getters below convert and
     * cache in each direction.
     */
    private Object eventName_;
    public boolean hasEventName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Caches the decoded String only for valid UTF-8, so invalid bytes are written back unchanged.
     */
    public String getEventName() {
      Object ref = eventName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          eventName_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes once and keeps the bytes for getSerializedSize and writeTo.
     */
    private ByteString getEventNameBytes() {
      Object ref = eventName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        eventName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional int32 eventPoint = 2;
    public static final int EVENTPOINT_FIELD_NUMBER = 2;
    private int eventPoint_;
    public boolean hasEventPoint() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getEventPoint() {
      return eventPoint_;
    }
    
    // optional string createTime = 3;
    public static final int CREATETIME_FIELD_NUMBER = 3;
    private Object createTime_;
    public boolean hasCreateTime() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getCreateTime() {
      Object ref = createTime_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          createTime_ = s;
        }
        return s;
      }
    }
    private ByteString getCreateTimeBytes() {
      Object ref = createTime_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        createTime_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    /**
     * Sets empty strings and 0 as values; the mask stays 0, so none of them count as present on
     * the default instance.
     */
    private void initFields() {
      eventName_ = "";
      eventPoint_ = 0;
      createTime_ = "";
    }
    private byte memoizedIsInitialized = -1;
    /**
     * No required fields, so this always records and returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Computes and memoizes the size first, then writes the present fields in field-number order
     * followed by unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getEventNameBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, eventPoint_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getCreateTimeBytes());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Example: eventName "abc" and eventPoint 5 only gives tag 1 + length 1 + 3 bytes = 5 for the
     * name plus 1 + 1 = 2 for the points, so 7.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeBytesSize(1, getEventNameBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeInt32Size(2, eventPoint_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream.computeBytesSize(3, getCreateTimeBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    @Override
    protected Object writeReplace() throws ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Same pattern as the outer message: a fresh Builder merges the input, then buildParsed
     * freezes it, and malformed bytes throw InvalidProtocolBufferException.
     */
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null when the stream is already at its end before the length prefix.
     */
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set fields into a new Builder.
     */
    public static Builder newBuilder(com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of ActionDetail, with only scalar and string fields, so it needs no
     * copy-on-write or field builder state.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetailOrBuilder {
      /**
       * Same bit layout as the built message: 0x01 eventName, 0x02 eventPoint, 0x04 createTime.
       */
      private int bitField0_;

      public static final Descriptors.Descriptor
          getDescriptor() {
        return PointActionDetailsResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActionDetail_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PointActionDetailsResponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActionDetail_fieldAccessorTable;
      }
      
      // Construct using com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // The condition has an empty body; this type has no nested message fields to prepare.
        if (ActionDetail.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every value to its default and clears its presence bit.
       */
      public Builder clear() {
        super.clear();
        eventName_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        eventPoint_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        createTime_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      /**
       * Snapshots with buildPartial and merges the snapshot into a fresh Builder.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail.getDescriptor();
      }
      
      public com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail getDefaultInstanceForType() {
        return com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail.getDefaultInstance();
      }
      
      /**
       * The initialization check always passes, so this returns buildPartial's result.
       */
      public com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail build() {
        com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Same as build, with any failure reported as InvalidProtocolBufferException for the parse
       * helpers.
       */
      private com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail buildParsed()
          throws InvalidProtocolBufferException {
        com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * The presence bits carry over one for one; values are copied regardless, since unset ones
       * still hold their defaults.
       */
      public com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail buildPartial() {
        com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail result = new com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.eventName_ = eventName_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.eventPoint_ = eventPoint_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.createTime_ = createTime_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Uses the typed merge for ActionDetail and the library's descriptor-based merge for any
       * other Message.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail) {
          return mergeFrom((com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Only fields set in other overwrite this builder's values; unknown fields are combined.
       */
      public Builder mergeFrom(com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail other) {
        if (other == com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail.getDefaultInstance()) return this;
        if (other.hasEventName()) {
          setEventName(other.getEventName());
        }
        if (other.hasEventPoint()) {
          setEventPoint(other.getEventPoint());
        }
        if (other.hasCreateTime()) {
          setCreateTime(other.getCreateTime());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Tags 10 = (1 << 3) | 2 and 26 = (3 << 3) | 2 are the two length-delimited strings, and 16
       * = (2 << 3) | 0 is the varint; any other tag is kept as an unknown field, and tag 0 or an
       * end-group tag ends the loop.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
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
            case 10: {
              bitField0_ |= 0x00000001;
              // Stores raw bytes and defers UTF-8 decoding to the getter, so the parse succeeds on
              // any bytes.
              eventName_ = input.readBytes();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              eventPoint_ = input.readInt32();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              createTime_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      
      // optional string eventName = 1;
      private Object eventName_ = "";
      public boolean hasEventName() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Decodes and caches the String unconditionally, so a later build carries the String form.
       */
      public String getEventName() {
        Object ref = eventName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          eventName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null before touching state, then marks the field present.
       */
      public Builder setEventName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        eventName_ = value;
        onChanged();
        return this;
      }
      /**
       * Takes the default instance's value, the empty string.
       */
      public Builder clearEventName() {
        bitField0_ = (bitField0_ & ~0x00000001);
        eventName_ = getDefaultInstance().getEventName();
        onChanged();
        return this;
      }
      /**
       * Package-private raw-bytes setter, with no decoding or checking.
       */
      void setEventName(ByteString value) {
        bitField0_ |= 0x00000001;
        eventName_ = value;
        onChanged();
      }
      
      // optional int32 eventPoint = 2;
      private int eventPoint_;
      public boolean hasEventPoint() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getEventPoint() {
        return eventPoint_;
      }
      /**
       * Marks the field present even for 0, so an explicit 0 is serialized.
       */
      public Builder setEventPoint(int value) {
        bitField0_ |= 0x00000002;
        eventPoint_ = value;
        onChanged();
        return this;
      }
      public Builder clearEventPoint() {
        bitField0_ = (bitField0_ & ~0x00000002);
        eventPoint_ = 0;
        onChanged();
        return this;
      }
      
      // optional string createTime = 3;
      private Object createTime_ = "";
      public boolean hasCreateTime() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public String getCreateTime() {
        Object ref = createTime_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          createTime_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null, stores the String and marks bit 0x04.
       */
      public Builder setCreateTime(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        createTime_ = value;
        onChanged();
        return this;
      }
      public Builder clearCreateTime() {
        bitField0_ = (bitField0_ & ~0x00000004);
        createTime_ = getDefaultInstance().getCreateTime();
        onChanged();
        return this;
      }
      /**
       * Stores raw bytes as given and marks the field present.
       */
      void setCreateTime(ByteString value) {
        bitField0_ |= 0x00000004;
        createTime_ = value;
        onChanged();
      }
      
      // @@protoc_insertion_point(builder_scope:com.nearme.themespace.protocol.response.ActionDetail)
    }
    
    static {
      // Default instance with empty strings, 0 and no presence bits.
      defaultInstance = new ActionDetail(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:com.nearme.themespace.protocol.response.ActionDetail)
  }
  
  /**
   * Read-only view implemented by both ActionDetail and its Builder.
   */
  public interface ActionDetailOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional string eventName = 1;
    boolean hasEventName();
    String getEventName();
    
    // optional int32 eventPoint = 2;
    boolean hasEventPoint();
    int getEventPoint();
    
    // optional string createTime = 3;
    boolean hasCreateTime();
    String getCreateTime();
  }
  
  /**
   * Filled once by the assigner callback in the static initializer below; the message and Builder
   * getDescriptor methods and the reflection tables read these.
   */
  private static Descriptors.Descriptor
    internal_static_com_nearme_themespace_protocol_response_PointActionDetailsResponse_descriptor;
  /**
   * Maps each field's accessor name to reflective getters and setters on the message and Builder
   * classes.
   */
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_com_nearme_themespace_protocol_response_PointActionDetailsResponse_fieldAccessorTable;
  private static Descriptors.Descriptor
    internal_static_com_nearme_themespace_protocol_response_ActionDetail_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_com_nearme_themespace_protocol_response_ActionDetail_fieldAccessorTable;
  
  /**
   * Returns the file descriptor, which the static initializer has built by the time any caller can
   * reach this method.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor of the whole file, split across string pieces and joined by
    // concatenation; the library parses it as the message and field definitions at class load.
    java.lang.String[] descriptorData = {
        "\n(PointActionDetailsResponseProtocol.proto" +
        "\022\'com.nearme.themespace.protocol.respons" +
        "e\"\265\001\n\032PointActionDetailsResponse\022\016\n\006statu" +
        "s\030\001 \001(\005\022\020\n\010curPoint\030\002 \001(\005\022\023\n\013daysToClear" +
        "\030\003 \001(\005\022K\n\014actionDetail\030\004 \003(\01325.com.nearm" +
        "e.themespace.protocol.response.ActionDet" +
        "ail\022\023\n\013timeOfReset\030\005 \001(\t\"I\n\014ActionDetail" +
        "\022\021\n\teventName\030\001 \001(\t\022\022\n\neventPoint\030\002 \001(\005\022" +
        "\022\n\ncreateTime\030\003 \001(\tB\002H\001"
    };
    // The library calls this back with the built file descriptor; it stores the root and derives
    // the per-message descriptors and accessor tables from it.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            // Message types are taken by position: index 0 is the outer message, so the order of
            // types inside the descriptor data must match these lookups.
            internal_static_com_nearme_themespace_protocol_response_PointActionDetailsResponse_descriptor =
              getDescriptor().getMessageTypes().get(0);
            // Accessor names are listed in field declaration order and must match the has/get/set
            // method names on the message and Builder, which reflection resolves by name.
            internal_static_com_nearme_themespace_protocol_response_PointActionDetailsResponse_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_nearme_themespace_protocol_response_PointActionDetailsResponse_descriptor,
                new java.lang.String[] { "Status", "CurPoint", "DaysToClear", "ActionDetail", "TimeOfReset", },
                com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse.class,
                com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.PointActionDetailsResponse.Builder.class);
            // Index 1 is the nested element type, the second message in the descriptor data.
            internal_static_com_nearme_themespace_protocol_response_ActionDetail_descriptor =
              getDescriptor().getMessageTypes().get(1);
            internal_static_com_nearme_themespace_protocol_response_ActionDetail_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_nearme_themespace_protocol_response_ActionDetail_descriptor,
                new java.lang.String[] { "EventName", "EventPoint", "CreateTime", },
                com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail.class,
                com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail.Builder.class);
            // Returning null tells the library that no extension registry needs to be applied to
            // the descriptor.
            return null;
          }
        };
    // Builds the file descriptor from the serialized data with an empty dependency array, since
    // this file imports no other descriptor files, then runs the assigner.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
