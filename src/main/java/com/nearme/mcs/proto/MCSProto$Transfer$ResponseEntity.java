/*
 * Immutable protobuf-lite message for a transfer response: a required result code, optional scalar
 * and string settings, and two repeated sub-message lists. Data comes in through the
 * CodedInputStream constructor, which PARSER and the static parseFrom overloads reach, or through
 * the builder, and goes out through writeTo. Each optional scalar's presence is one bit in
 * bitField0_, which the has-methods, writeTo and getSerializedSize all test. Absent fields read
 * back the defaults from initFields. After construction only caches change: the initialized flag,
 * the serialized size and the form pullTime_ is held in.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MCSProto$Transfer$ResponseEntity extends
    GeneratedMessageLite implements
    MCSProto$Transfer$ResponseEntityOrBuilder {
  private static final long serialVersionUID = 0L;

  // Use MCSProto$Transfer$ResponseEntity.newBuilder() to construct.
  MCSProto$Transfer$ResponseEntity(GeneratedMessageLite.Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  /**
   * Used only for defaultInstance and sets no field defaults, which is why the static block at the
   * end calls initFields on it.
   */
  private MCSProto$Transfer$ResponseEntity(boolean noInit) {
    this.unknownFields = ByteString.EMPTY;
  }

  final ByteString unknownFields;
  /**
   * Shared by every static parseFrom and parseDelimitedFrom overload below.
   */
  public static Parser<MCSProto$Transfer$ResponseEntity> PARSER =
      new MCSProto$Transfer$ResponseEntity$1();
  private static final MCSProto$Transfer$ResponseEntity defaultInstance =
      new MCSProto$Transfer$ResponseEntity(true);
  public static MCSProto$Transfer$ResponseEntity getDefaultInstance() { return defaultInstance; }

  @Override
  public final MCSProto$Transfer$ResponseEntity getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Reads tags until the input ends (tag 0) or parseUnknownField returns false. A tag is the field
   * number shifted left three bits plus the wire type, so 8 is field 1 as a varint and 42 is field
   * 5 length-delimited (5*8+2). initFields runs first so fields missing from the input keep their
   * defaults.
   */
  MCSProto$Transfer$ResponseEntity(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    // Tracks which repeated fields already got their own mutable list while parsing.
    int mutableBitField0 = 0;
    // Unrecognised fields are copied here byte for byte, so writeTo can append them again.
    ByteString.Output unknownFieldsOutput =
        ByteString.newOutput();
    CodedOutputStream unknownFieldsOutputStream =
        CodedOutputStream.newInstance(unknownFieldsOutput);
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Catches every tag not matched below, including a known field number sent with
            // another wire type (field 1 as length-delimited arrives as tag 10).
            if (!parseUnknownField(input, unknownFieldsOutputStream,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {
            // If the same scalar tag appears twice, the second value overwrites the first and the
            // bit stays set, so the last one wins.
            bitField0_ |= 0x00000001;
            resultCode_ = input.readInt32();
            break;
          }
          case 16: {
            bitField0_ |= 0x00000002;
            needNextTimes_ = input.readBool();
            break;
          }
          case 24: {
            bitField0_ |= 0x00000004;
            pullStategyDelayDays_ = input.readInt32();
            break;
          }
          case 32: {
            bitField0_ |= 0x00000008;
            pullMsgDelayHour_ = input.readInt32();
            break;
          }
          case 42: {
            // Stored as raw bytes with no UTF-8 check; the conversion to String waits until
            // getPullTime is first called.
            ByteString bs = input.readBytes();
            bitField0_ |= 0x00000010;
            pullTime_ = bs;
            break;
          }
          case 50: {
            // initFields left the shared immutable empty list, which cannot be added to, so the
            // first occurrence swaps in an ArrayList. Bit 0x20 of mutableBitField0 is unrelated to
            // bit 0x20 of bitField0_, which marks pingMaxTimes.
            if ((mutableBitField0 & 0x00000020) != 0x00000020) {
              messageEntities_ = new ArrayList<>();
              mutableBitField0 |= 0x00000020;
            }
            // Each tag-50 occurrence appends one parsed sub-message, so the list keeps wire order.
            messageEntities_.add(input.readMessage(MCSProto$Transfer$MessageEntity.PARSER, extensionRegistry));
            break;
          }
          case 58: {
            if ((mutableBitField0 & 0x00000040) != 0x00000040) {
              holidays_ = new ArrayList<>();
              mutableBitField0 |= 0x00000040;
            }
            holidays_.add(input.readMessage(MCSProto$Transfer$Holiday.PARSER, extensionRegistry));
            break;
          }
          case 64: {
            bitField0_ |= 0x00000020;
            pingMaxTimes_ = input.readInt32();
            break;
          }
          case 72: {
            bitField0_ |= 0x00000040;
            pingPeriod_ = input.readInt32();
            break;
          }
          case 80: {
            bitField0_ |= 0x00000080;
            needReportExpLog_ = input.readBool();
            break;
          }
        }
      }
    } catch(InvalidProtocolBufferException exMessage) {
      // The partly filled message goes with the exception, so callers can see what was read before
      // the failure.
      throw exMessage.setUnfinishedMessage(this);
    } catch(IOException exCtrl) {
      // Plain I/O errors are rewrapped, so every parse failure surfaces as
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
        exCtrl.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so the lists are frozen before the instance can
      // escape through an exception.
      if ((mutableBitField0 & 0x00000020) == 0x00000020) {
        messageEntities_ = Collections.unmodifiableList(messageEntities_);
      }
      if ((mutableBitField0 & 0x00000040) == 0x00000040) {
        holidays_ = Collections.unmodifiableList(holidays_);
      }
      try {
        // A flush failure is ignored; whatever was written so far still becomes unknownFields.
        unknownFieldsOutputStream.flush();
      } catch (IOException e) {
      } finally {
        unknownFields =
          unknownFieldsOutput.toByteString();
      }
      makeExtensionsImmutable();
    }
  }

  @Override
  public final Parser<MCSProto$Transfer$ResponseEntity> getParserForType() {
    return PARSER;
  }

  /**
   * One presence bit for each optional non-repeated field in field-number order, from 0x01 for
   * resultCode to 0x80 for needReportExpLog, skipping the two repeated fields.
   */
  int bitField0_;
  
  public static final int RESULTCODE_FIELD_NUMBER = 1;
  int resultCode_;
  @Override
  public final boolean hasResultCode() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  @Override
  public final int getResultCode() {
    return resultCode_;
  }

  
  public static final int NEEDNEXTTIMES_FIELD_NUMBER = 2;
  boolean needNextTimes_;
  @Override
  public final boolean hasNeedNextTimes() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  @Override
  public final boolean getNeedNextTimes() {
    return needNextTimes_;
  }

  
  public static final int PULLSTATEGYDELAYDAYS_FIELD_NUMBER = 3;
  int pullStategyDelayDays_;
  @Override
  public final boolean hasPullStategyDelayDays() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  @Override
  public final int getPullStategyDelayDays() {
    return pullStategyDelayDays_;
  }

  
  public static final int PULLMSGDELAYHOUR_FIELD_NUMBER = 4;
  int pullMsgDelayHour_;
  @Override
  public final boolean hasPullMsgDelayHour() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  @Override
  public final int getPullMsgDelayHour() {
    return pullMsgDelayHour_;
  }

  
  public static final int PULLTIME_FIELD_NUMBER = 5;
  // Holds either a String or the raw ByteString, converted lazily on access.
  Object pullTime_;
  @Override
  public final boolean hasPullTime() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  @Override
  public final String getPullTime() {
    // The decoded String is cached only when the bytes are valid UTF-8. Otherwise each call
    // decodes again, and the original bytes stay intact for getPullTimeBytes and writeTo.
    Object ref = pullTime_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        pullTime_ = s;
      }
      return s;
    }
  }
  @Override
  public final ByteString
      getPullTimeBytes() {
    // Encoding replaces a cached String with the bytes, so pullTime_ can switch forms back and
    // forth between calls.
    Object ref = pullTime_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      pullTime_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  
  public static final int MESSAGEENTITIES_FIELD_NUMBER = 6;
  List<MCSProto$Transfer$MessageEntity> messageEntities_;
  @Override
  public final List<MCSProto$Transfer$MessageEntity> getMessageEntitiesList() {
    return messageEntities_;
  }
  
  /**
   * Returns the same list object as getMessageEntitiesList, seen through the OrBuilder interface.
   */
  public final List<? extends MCSProto$Transfer$MessageEntityOrBuilder> 
      getMessageEntitiesOrBuilderList() {
    return messageEntities_;
  }
  @Override
  public final int getMessageEntitiesCount() {
    return messageEntities_.size();
  }
  @Override
  public final MCSProto$Transfer$MessageEntity getMessageEntities(int index) {
    // An index outside 0 to count minus one throws IndexOutOfBoundsException from the list.
    return messageEntities_.get(index);
  }
  public final MCSProto$Transfer$MessageEntityOrBuilder getMessageEntitiesOrBuilder(
      int index) {
    return messageEntities_.get(index);
  }

  
  public static final int HOLIDAYS_FIELD_NUMBER = 7;
  List<MCSProto$Transfer$Holiday> holidays_;
  @Override
  public final List<MCSProto$Transfer$Holiday> getHolidaysList() {
    return holidays_;
  }
  
  public final List<? extends MCSProto$Transfer$HolidayOrBuilder> 
      getHolidaysOrBuilderList() {
    return holidays_;
  }
  @Override
  public final int getHolidaysCount() {
    return holidays_.size();
  }
  @Override
  public final MCSProto$Transfer$Holiday getHolidays(int index) {
    return holidays_.get(index);
  }
  public final MCSProto$Transfer$HolidayOrBuilder getHolidaysOrBuilder(
      int index) {
    return holidays_.get(index);
  }

  
  public static final int PINGMAXTIMES_FIELD_NUMBER = 8;
  int pingMaxTimes_;
  @Override
  public final boolean hasPingMaxTimes() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  @Override
  public final int getPingMaxTimes() {
    return pingMaxTimes_;
  }

  
  public static final int PINGPERIOD_FIELD_NUMBER = 9;
  int pingPeriod_;
  @Override
  public final boolean hasPingPeriod() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }
  @Override
  public final int getPingPeriod() {
    return pingPeriod_;
  }

  
  public static final int NEEDREPORTEXPLOG_FIELD_NUMBER = 10;
  boolean needReportExpLog_;
  @Override
  public final boolean hasNeedReportExpLog() {
    return ((bitField0_ & 0x00000080) == 0x00000080);
  }
  @Override
  public final boolean getNeedReportExpLog() {
    return needReportExpLog_;
  }

  /**
   * These defaults are what the getters return for an absent field; for example, getPingPeriod
   * gives 60 and getPullStategyDelayDays gives 7 while their has-methods return false.
   */
  private void initFields() {
    resultCode_ = 0;
    needNextTimes_ = true;
    pullStategyDelayDays_ = 7;
    pullMsgDelayHour_ = 6;
    pullTime_ = "";
    messageEntities_ = java.util.Collections.emptyList();
    holidays_ = java.util.Collections.emptyList();
    pingMaxTimes_ = 3;
    pingPeriod_ = 60;
    needReportExpLog_ = false;
  }
  /**
   * -1 means not yet computed, 0 false and 1 true; the result can be cached because the fields
   * never change after construction.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // resultCode is the only required scalar. Each message entity must itself be initialized, but
    // holidays are not checked.
    if (!hasResultCode()) {
      memoizedIsInitialized = 0;
      return false;
    }
    for (int i = 0; i < getMessageEntitiesCount(); i++) {
      if (!getMessageEntities(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computes and caches this message's size, and through computeMessageSize the nested messages'
    // sizes, which writeMessage uses for their length prefixes.
    getSerializedSize();
    // Only fields whose presence bit is set are written, so a default that was never set is not
    // sent; output follows field-number order.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeInt32(1, resultCode_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBool(2, needNextTimes_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeInt32(3, pullStategyDelayDays_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeInt32(4, pullMsgDelayHour_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeBytes(5, getPullTimeBytes());
    }
    for (int i = 0; i < messageEntities_.size(); i++) {
      output.writeMessage(6, messageEntities_.get(i));
    }
    for (int i = 0; i < holidays_.size(); i++) {
      output.writeMessage(7, holidays_.get(i));
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeInt32(8, pingMaxTimes_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeInt32(9, pingPeriod_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeBool(10, needReportExpLog_);
    }
    // Unknown fields from parsing go last, so re-serialising a parsed response keeps data this
    // class does not interpret.
    output.writeRawBytes(unknownFields);
  }

  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    // Uses the same -1 sentinel as memoizedIsInitialized. For example, resultCode 0 alone costs 2
    // bytes (one tag byte and one varint byte). A negative int32 costs 11 bytes, because it is
    // sign-extended to a 10-byte varint.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeInt32Size(1, resultCode_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBoolSize(2, needNextTimes_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeInt32Size(3, pullStategyDelayDays_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeInt32Size(4, pullMsgDelayHour_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      // Calling getPullTimeBytes here can turn a cached String in pullTime_ back into bytes.
      size += CodedOutputStream
        .computeBytesSize(5, getPullTimeBytes());
    }
    for (int i = 0; i < messageEntities_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(6, messageEntities_.get(i));
    }
    for (int i = 0; i < holidays_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(7, holidays_.get(i));
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeInt32Size(8, pingMaxTimes_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeInt32Size(9, pingPeriod_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeBoolSize(10, needReportExpLog_);
    }
    // Counted as raw bytes with no tag, matching writeRawBytes in writeTo.
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }

  @java.lang.Override
  protected final Object writeReplace()
      throws ObjectStreamException {
    return super.writeReplace();
  }

  public static MCSProto$Transfer$ResponseEntity parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MCSProto$Transfer$ResponseEntity parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MCSProto$Transfer$ResponseEntity parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MCSProto$Transfer$ResponseEntity parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MCSProto$Transfer$ResponseEntity parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static MCSProto$Transfer$ResponseEntity parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix, then exactly that many message bytes.
   */
  public static MCSProto$Transfer$ResponseEntity parseDelimitedFrom(InputStream input)
      throws IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static MCSProto$Transfer$ResponseEntity parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static MCSProto$Transfer$ResponseEntity parseFrom(
      CodedInputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static MCSProto$Transfer$ResponseEntity parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static MCSProto$Transfer$ResponseEntity$Builder newBuilder() { return MCSProto$Transfer$ResponseEntity$Builder.create(); }
  @Override
  public final MCSProto$Transfer$ResponseEntity$Builder newBuilderForType() { return newBuilder(); }
  /**
   * Copies the prototype's fields into a fresh builder; toBuilder relies on this.
   */
  public static MCSProto$Transfer$ResponseEntity$Builder newBuilder(MCSProto$Transfer$ResponseEntity prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public final MCSProto$Transfer$ResponseEntity$Builder toBuilder() { return newBuilder(this); }

  static {
    // Runs after defaultInstance is created, because the no-init constructor left Java zero
    // values: pingPeriod_ would be 0 instead of 60 and both lists null.
    defaultInstance.initFields();
  }
}
