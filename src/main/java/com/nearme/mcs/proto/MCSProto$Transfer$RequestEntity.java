/*
 * Holds one immutable protobuf-lite request message with eleven fields: five strings, two enums,
 * one boolean and three repeated nested messages. An instance comes either from a builder or from
 * the stream-parsing constructor. That constructor reads tags until a zero tag or a tag that ends
 * the message, records in bitField0_ which singular fields were seen, and keeps unrecognised data
 * as raw bytes. String fields are held as either String or ByteString, and their getters convert
 * between the two lazily. getSerializedSize computes and caches the encoded length, writeTo emits
 * the fields in field-number order followed by the unknown bytes, and the static parse methods all
 * delegate to PARSER.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MCSProto$Transfer$RequestEntity extends GeneratedMessageLite implements MCSProto$Transfer$RequestEntityOrBuilder {
   private static final long serialVersionUID = 0L;
   /**
    * Shared parser that every static parseFrom and parseDelimitedFrom overload hands its input to.
    */
   public static Parser<MCSProto$Transfer$RequestEntity> PARSER = new MCSProto$Transfer$RequestEntity$1();
   /**
    * Each constant is the wire field number; the tag read in the parsing switch is number * 8 +
    * wire type, so field 1 with length-delimited type 2 gives tag 10.
    */
   public static final int DEVICEID_FIELD_NUMBER = 1;
   public static final int MOBILEMODEL_FIELD_NUMBER = 2;
   public static final int FAILRESON_FIELD_NUMBER = 3;
   public static final int LASTPULLTIME_FIELD_NUMBER = 4;
   public static final int STATISTICSENTITIES_FIELD_NUMBER = 5;
   public static final int REMOTEIP_FIELD_NUMBER = 6;
   public static final int NETTYPE_FIELD_NUMBER = 7;
   public static final int APPINFOENTITIES_FIELD_NUMBER = 8;
   public static final int ISDETAILEXPLOG_FIELD_NUMBER = 9;
   public static final int EXPLOGENTITIES_FIELD_NUMBER = 10;
   public static final int OPERATORTYPE_FIELD_NUMBER = 11;
   /**
    * Created without initFields; the static block below fills in its defaults once the class
    * loads.
    */
   private static final MCSProto$Transfer$RequestEntity defaultInstance = new MCSProto$Transfer$RequestEntity(true);
   /**
    * Raw bytes of fields this class does not recognise, plus enum values with unknown numbers;
    * writeTo appends them unchanged so they survive a round trip.
    */
   final ByteString unknownFields;
   /**
    * Presence bits for singular fields only, and they do not follow field numbers: 1 deviceId, 2
    * mobileModel, 4 failReson, 8 lastPullTime, 16 remoteIP, 32 netType, 64 isDetailExpLog, 128
    * operatorType. Repeated fields have no bit and are written whenever non-empty.
    */
   int bitField0_;
   /**
    * Holds either a String or a ByteString; the getters swap in whichever form they produce, and
    * the same holds for the other Object-typed string fields.
    */
   Object deviceId_;
   Object mobileModel_;
   MCSProto$Transfer$RequestEntity$Reason failReson_;
   Object lastPullTime_;
   List<MCSProto$Transfer$StatisticsEntity> statisticsEntities_;
   Object remoteIP_;
   Object netType_;
   List<MCSProto$Transfer$AppInfoEntity> appInfoEntities_;
   boolean isDetailExpLog_;
   List<MCSProto$Transfer$ExpLogEntity> expLogEntities_;
   MCSProto$Transfer$RequestEntity$Operator operatorType_;
   /**
    * -1 means not yet computed, 1 means initialized; isInitialized fills it on first call.
    */
   private byte memoizedIsInitialized;
   /**
    * -1 means not yet computed; set by getSerializedSize and reused afterwards, which relies on
    * the message not changing after construction.
    */
   private int memoizedSerializedSize;

   static {
      defaultInstance.initFields();
   }

   /**
    * Builds from a builder's state; the -1 sentinels force size and initialization checks to be
    * computed on first use.
    */
   MCSProto$Transfer$RequestEntity(GeneratedMessageLite.Builder builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = builder.getUnknownFields();
   }

   /**
    * Used only for defaultInstance; the flag is ignored, and fields stay unset until the static
    * block runs initFields.
    */
   private MCSProto$Transfer$RequestEntity(boolean noInit) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = ByteString.EMPTY;
   }

   public static MCSProto$Transfer$RequestEntity getDefaultInstance() {
      return defaultInstance;
   }

   public final MCSProto$Transfer$RequestEntity getDefaultInstanceForType() {
      return defaultInstance;
   }

   /**
    * Parses one message from the stream, starting from the defaults in initFields so that absent
    * fields read as empty strings, empty lists and the default enum constants.
    */
   MCSProto$Transfer$RequestEntity(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      try {
         this.initFields();
         ByteString.Output unknownFieldsOutput = ByteString.newOutput();
         CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
         boolean done = false;
         // Local bits (16, 128, 512) mark which repeated lists were allocated during this parse;
         // it is separate from bitField0_, so sharing values such as 16 and 128 does not clash.
         int mutable_bitField0_ = 0;

         try {
            while(!done) {
               int tag = input.readTag();
               int rawValue;
               switch(tag) {
               // A zero tag means end of input.
               case 0:
                  done = true;
                  break;
               case 10:
                  this.bitField0_ |= 1;
                  this.deviceId_ = input.readBytes();
                  break;
               case 18:
                  this.bitField0_ |= 2;
                  this.mobileModel_ = input.readBytes();
                  break;
               case 24:
                  rawValue = input.readEnum();
                  MCSProto$Transfer$RequestEntity$Reason value = MCSProto$Transfer$RequestEntity$Reason.valueOf(rawValue);
                  // Unknown enum numbers are kept as unknown fields
                  if(value == null) {
                     // The tag and the raw number are written back as a varint pair so the
                     // original encoding is reproduced in unknownFields.
                     unknownFieldsCodedOutput.writeRawVarint32(tag);
                     unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                  } else {
                     this.bitField0_ |= 4;
                     this.failReson_ = value;
                  }
                  break;
               case 34:
                  this.bitField0_ |= 8;
                  this.lastPullTime_ = input.readBytes();
                  break;
               case 42:
                  // The first element replaces the shared empty list with a fresh ArrayList; later
                  // elements append to it. For example, three tag-42 records produce a list of
                  // size 3.
                  if((mutable_bitField0_ & 16) != 16) {
                     this.statisticsEntities_ = new ArrayList();
                     mutable_bitField0_ |= 16;
                  }

                  this.statisticsEntities_.add(input.readMessage(MCSProto$Transfer$StatisticsEntity.PARSER, extensionRegistry));
                  break;
               case 50:
                  this.bitField0_ |= 16;
                  this.remoteIP_ = input.readBytes();
                  break;
               case 58:
                  this.bitField0_ |= 32;
                  this.netType_ = input.readBytes();
                  break;
               case 66:
                  if((mutable_bitField0_ & 128) != 128) {
                     this.appInfoEntities_ = new ArrayList();
                     mutable_bitField0_ |= 128;
                  }

                  this.appInfoEntities_.add(input.readMessage(MCSProto$Transfer$AppInfoEntity.PARSER, extensionRegistry));
                  break;
               case 72:
                  this.bitField0_ |= 64;
                  this.isDetailExpLog_ = input.readBool();
                  break;
               case 82:
                  if((mutable_bitField0_ & 512) != 512) {
                     this.expLogEntities_ = new ArrayList();
                     mutable_bitField0_ |= 512;
                  }

                  this.expLogEntities_.add(input.readMessage(MCSProto$Transfer$ExpLogEntity.PARSER, extensionRegistry));
                  break;
               case 88:
                  rawValue = input.readEnum();
                  // Same handling as field 3: an unknown operator number is stored in
                  // unknownFields and leaves bit 128 clear.
                  MCSProto$Transfer$RequestEntity$Operator operator = MCSProto$Transfer$RequestEntity$Operator.valueOf(rawValue);
                  if(operator == null) {
                     unknownFieldsCodedOutput.writeRawVarint32(tag);
                     unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                  } else {
                     this.bitField0_ |= 128;
                     this.operatorType_ = operator;
                  }
                  break;
               default:
                  // The library copies an unrecognised field into the unknown-field output and
                  // returns false for a tag that ends the message, which stops the loop.
                  if(!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaches the partly built message so callers can inspect what was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
         } finally {
            // Runs on success and on failure alike, so even an unfinished message exposes
            // read-only lists and its collected unknown bytes.
            if((mutable_bitField0_ & 16) == 16) {
               this.statisticsEntities_ = Collections.unmodifiableList(this.statisticsEntities_);
            }

            if((mutable_bitField0_ & 128) == 128) {
               this.appInfoEntities_ = Collections.unmodifiableList(this.appInfoEntities_);
            }

            if((mutable_bitField0_ & 512) == 512) {
               this.expLogEntities_ = Collections.unmodifiableList(this.expLogEntities_);
            }

            try {
               unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
               ;
            } finally {
               // Assigned in the inner finally, so unknownFields is set even when the flush fails.
               this.unknownFields = unknownFieldsOutput.toByteString();
            }

            this.makeExtensionsImmutable();
         }
      } catch (Throwable thrown) {
         // Rethrows the original exception unchecked, so the constructor needs no throws clause.
         throw sneakyThrow(thrown);
      }
   }

   public final Parser<MCSProto$Transfer$RequestEntity> getParserForType() {
      return PARSER;
   }

   public final boolean hasDeviceId() {
      return (this.bitField0_ & 1) == 1;
   }

   /**
    * Decodes the stored bytes as UTF-8. The decoded String replaces the bytes only when they are
    * valid UTF-8; invalid bytes stay stored so serialization still writes them exactly.
    */
   public final String getDeviceId() {
      Object ref = this.deviceId_;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         if(bs.isValidUtf8()) {
            this.deviceId_ = s;
         }

         return s;
      }
   }

   /**
    * Encodes a stored String to UTF-8 once and keeps the ByteString, so repeated serialization
    * does not re-encode.
    */
   public final ByteString getDeviceIdBytes() {
      Object ref = this.deviceId_;
      if(ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.deviceId_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public final boolean hasMobileModel() {
      return (this.bitField0_ & 2) == 2;
   }

   /**
    * Same lazy decode-and-cache scheme as getDeviceId.
    */
   public final String getMobileModel() {
      Object ref = this.mobileModel_;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         if(bs.isValidUtf8()) {
            this.mobileModel_ = s;
         }

         return s;
      }
   }

   /**
    * Same lazy encode-and-cache scheme as getDeviceIdBytes.
    */
   public final ByteString getMobileModelBytes() {
      Object ref = this.mobileModel_;
      if(ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.mobileModel_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public final boolean hasFailReson() {
      return (this.bitField0_ & 4) == 4;
   }

   /**
    * Returns TYPE_OK when the field was absent, since initFields sets that default and parsing
    * only overwrites it for a known enum number.
    */
   public final MCSProto$Transfer$RequestEntity$Reason getFailReson() {
      return this.failReson_;
   }

   public final boolean hasLastPullTime() {
      return (this.bitField0_ & 8) == 8;
   }

   /**
    * Same lazy decode-and-cache scheme as getDeviceId.
    */
   public final String getLastPullTime() {
      Object ref = this.lastPullTime_;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         if(bs.isValidUtf8()) {
            this.lastPullTime_ = s;
         }

         return s;
      }
   }

   public final ByteString getLastPullTimeBytes() {
      Object ref = this.lastPullTime_;
      if(ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.lastPullTime_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Returns the stored list itself; after parsing it is either the empty list or an unmodifiable
    * wrapper.
    */
   public final List<MCSProto$Transfer$StatisticsEntity> getStatisticsEntitiesList() {
      return this.statisticsEntities_;
   }

   public final List<? extends MCSProto$Transfer$StatisticsEntityOrBuilder> getStatisticsEntitiesOrBuilderList() {
      return this.statisticsEntities_;
   }

   /**
    * Zero when the field never appeared, because the default empty list is kept.
    */
   public final int getStatisticsEntitiesCount() {
      return this.statisticsEntities_.size();
   }

   public final MCSProto$Transfer$StatisticsEntity getStatisticsEntities(int index) {
      return this.statisticsEntities_.get(index);
   }

   public final MCSProto$Transfer$StatisticsEntityOrBuilder getStatisticsEntitiesOrBuilder(int index) {
      return this.statisticsEntities_.get(index);
   }

   public final boolean hasRemoteIP() {
      return (this.bitField0_ & 16) == 16;
   }

   /**
    * Same lazy decode-and-cache scheme as getDeviceId, using presence bit 16 rather than a bit
    * matching the field number.
    */
   public final String getRemoteIP() {
      Object ref = this.remoteIP_;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         if(bs.isValidUtf8()) {
            this.remoteIP_ = s;
         }

         return s;
      }
   }

   public final ByteString getRemoteIPBytes() {
      Object ref = this.remoteIP_;
      if(ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.remoteIP_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public final boolean hasNetType() {
      return (this.bitField0_ & 32) == 32;
   }

   /**
    * Same lazy decode-and-cache scheme as getDeviceId, with presence bit 32.
    */
   public final String getNetType() {
      Object ref = this.netType_;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         if(bs.isValidUtf8()) {
            this.netType_ = s;
         }

         return s;
      }
   }

   public final ByteString getNetTypeBytes() {
      Object ref = this.netType_;
      if(ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.netType_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Returns the stored list itself, the same as getStatisticsEntitiesList.
    */
   public final List<MCSProto$Transfer$AppInfoEntity> getAppInfoEntitiesList() {
      return this.appInfoEntities_;
   }

   public final List<? extends MCSProto$Transfer$AppInfoEntityOrBuilder> getAppInfoEntitiesOrBuilderList() {
      return this.appInfoEntities_;
   }

   public final int getAppInfoEntitiesCount() {
      return this.appInfoEntities_.size();
   }

   public final MCSProto$Transfer$AppInfoEntity getAppInfoEntities(int index) {
      return this.appInfoEntities_.get(index);
   }

   public final MCSProto$Transfer$AppInfoEntityOrBuilder getAppInfoEntitiesOrBuilder(int index) {
      return this.appInfoEntities_.get(index);
   }

   public final boolean hasIsDetailExpLog() {
      return (this.bitField0_ & 64) == 64;
   }

   /**
    * False when absent; use hasIsDetailExpLog to tell an explicit false from a missing field.
    */
   public final boolean getIsDetailExpLog() {
      return this.isDetailExpLog_;
   }

   /**
    * Returns the stored list itself, the same as getStatisticsEntitiesList.
    */
   public final List<MCSProto$Transfer$ExpLogEntity> getExpLogEntitiesList() {
      return this.expLogEntities_;
   }

   public final List<? extends MCSProto$Transfer$ExpLogEntityOrBuilder> getExpLogEntitiesOrBuilderList() {
      return this.expLogEntities_;
   }

   public final int getExpLogEntitiesCount() {
      return this.expLogEntities_.size();
   }

   public final MCSProto$Transfer$ExpLogEntity getExpLogEntities(int index) {
      return this.expLogEntities_.get(index);
   }

   public final MCSProto$Transfer$ExpLogEntityOrBuilder getExpLogEntitiesOrBuilder(int index) {
      return this.expLogEntities_.get(index);
   }

   public final boolean hasOperatorType() {
      return (this.bitField0_ & 128) == 128;
   }

   /**
    * Returns MOBILE_OPERATOR when the field was absent or carried an unknown number.
    */
   public final MCSProto$Transfer$RequestEntity$Operator getOperatorType() {
      return this.operatorType_;
   }

   /**
    * Sets every field to its proto default; the lists share the immutable empty list until parsing
    * allocates their own.
    */
   private void initFields() {
      this.deviceId_ = "";
      this.mobileModel_ = "";
      this.failReson_ = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
      this.lastPullTime_ = "";
      this.statisticsEntities_ = Collections.emptyList();
      this.remoteIP_ = "";
      this.netType_ = "";
      this.appInfoEntities_ = Collections.emptyList();
      this.isDetailExpLog_ = false;
      this.expLogEntities_ = Collections.emptyList();
      this.operatorType_ = MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;
   }

   /**
    * With no required fields to check, the first call records 1 and every call returns true.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if(isInitialized == 1) {
         return true;
      } else if(isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   /**
    * Writes set singular fields and all list elements in ascending field-number order, then the
    * unknown bytes.
    */
   public final void writeTo(CodedOutputStream output) {
      try {
         // Computes and caches the size first, so the lengths used while writing are already
         // memoized.
         this.getSerializedSize();
         if((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, this.getDeviceIdBytes());
         }

         if((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, this.getMobileModelBytes());
         }

         if((this.bitField0_ & 4) == 4) {
            output.writeEnum(3, this.failReson_.getNumber());
         }

         if((this.bitField0_ & 8) == 8) {
            output.writeBytes(4, this.getLastPullTimeBytes());
         }

         int i;
         // Each element is written as its own field-5 record with a length prefix; an empty list
         // writes nothing.
         for(i = 0; i < this.statisticsEntities_.size(); ++i) {
            output.writeMessage(5, this.statisticsEntities_.get(i));
         }

         if((this.bitField0_ & 16) == 16) {
            output.writeBytes(6, this.getRemoteIPBytes());
         }

         if((this.bitField0_ & 32) == 32) {
            output.writeBytes(7, this.getNetTypeBytes());
         }

         for(i = 0; i < this.appInfoEntities_.size(); ++i) {
            output.writeMessage(8, this.appInfoEntities_.get(i));
         }

         if((this.bitField0_ & 64) == 64) {
            output.writeBool(9, this.isDetailExpLog_);
         }

         for(i = 0; i < this.expLogEntities_.size(); ++i) {
            output.writeMessage(10, this.expLogEntities_.get(i));
         }

         if((this.bitField0_ & 128) == 128) {
            output.writeEnum(11, this.operatorType_.getNumber());
         }

         // Unknown fields come last, so they follow all known fields in the output.
         output.writeRawBytes(this.unknownFields);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Sums the encoded size of each field that writeTo would emit. For example, deviceId "abc" adds
    * 5 bytes: one tag byte, one length byte and three data bytes.
    */
   public final int getSerializedSize() {
      int getSize = this.memoizedSerializedSize;
      if(getSize != -1) {
         return getSize;
      } else {
         getSize = 0;
         if((this.bitField0_ & 1) == 1) {
            getSize += CodedOutputStream.computeBytesSize(1, this.getDeviceIdBytes());
         }

         if((this.bitField0_ & 2) == 2) {
            getSize += CodedOutputStream.computeBytesSize(2, this.getMobileModelBytes());
         }

         if((this.bitField0_ & 4) == 4) {
            // The size of an enum is the tag plus the varint of its number, not of its ordinal.
            getSize += CodedOutputStream.computeEnumSize(3, this.failReson_.getNumber());
         }

         if((this.bitField0_ & 8) == 8) {
            getSize += CodedOutputStream.computeBytesSize(4, this.getLastPullTimeBytes());
         }

         int i;
         for(i = 0; i < this.statisticsEntities_.size(); ++i) {
            getSize += CodedOutputStream.computeMessageSize(5, this.statisticsEntities_.get(i));
         }

         if((this.bitField0_ & 16) == 16) {
            getSize += CodedOutputStream.computeBytesSize(6, this.getRemoteIPBytes());
         }

         if((this.bitField0_ & 32) == 32) {
            getSize += CodedOutputStream.computeBytesSize(7, this.getNetTypeBytes());
         }

         for(i = 0; i < this.appInfoEntities_.size(); ++i) {
            getSize += CodedOutputStream.computeMessageSize(8, this.appInfoEntities_.get(i));
         }

         if((this.bitField0_ & 64) == 64) {
            getSize += CodedOutputStream.computeBoolSize(9, this.isDetailExpLog_);
         }

         for(i = 0; i < this.expLogEntities_.size(); ++i) {
            getSize += CodedOutputStream.computeMessageSize(10, this.expLogEntities_.get(i));
         }

         if((this.bitField0_ & 128) == 128) {
            getSize += CodedOutputStream.computeEnumSize(11, this.operatorType_.getNumber());
         }

         // Adds the raw unknown bytes unchanged, matching writeRawBytes in writeTo.
         getSize += this.unknownFields.size();
         this.memoizedSerializedSize = getSize;
         return getSize;
      }
   }

   /**
    * Delegates Java serialization to the superclass replacement object; sneakyThrow lets any
    * checked exception pass without being declared.
    */
   protected final Object writeReplace() {
      try {
         return super.writeReplace();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Parses a complete message from the bytes; a parse failure escapes as the original
    * InvalidProtocolBufferException, though the method declares none.
    */
   public static MCSProto$Transfer$RequestEntity parseFrom(ByteString data) {
      try {
         return PARSER.parseFrom(data);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Same as the overload above, with the registry passed to nested message parsing.
    */
   public static MCSProto$Transfer$RequestEntity parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
      try {
         return PARSER.parseFrom(data, extensionRegistry);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static MCSProto$Transfer$RequestEntity parseFrom(byte[] data) {
      try {
         return PARSER.parseFrom(data);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static MCSProto$Transfer$RequestEntity parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
      try {
         return PARSER.parseFrom(data, extensionRegistry);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Reads until the stream ends, so the stream must contain exactly one message.
    */
   public static MCSProto$Transfer$RequestEntity parseFrom(InputStream input) {
      try {
         return PARSER.parseFrom(input);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static MCSProto$Transfer$RequestEntity parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
      try {
         return PARSER.parseFrom(input, extensionRegistry);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Reads a varint length prefix first, then only that many bytes, so several messages can be
    * read from one stream in turn.
    */
   public static MCSProto$Transfer$RequestEntity parseDelimitedFrom(InputStream input) {
      try {
         return PARSER.parseDelimitedFrom(input);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static MCSProto$Transfer$RequestEntity parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
      try {
         return PARSER.parseDelimitedFrom(input, extensionRegistry);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Reads from a stream already wrapped by the caller, who controls its limits.
    */
   public static MCSProto$Transfer$RequestEntity parseFrom(CodedInputStream input) {
      try {
         return PARSER.parseFrom(input);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static MCSProto$Transfer$RequestEntity parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      try {
         return PARSER.parseFrom(input, extensionRegistry);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns an empty builder; calling build on it gives a message equal to the defaults from
    * initFields.
    */
   public static MCSProto$Transfer$RequestEntity$Builder newBuilder() {
      return MCSProto$Transfer$RequestEntity$Builder.create();
   }

   public final MCSProto$Transfer$RequestEntity$Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * The builder starts as a copy of the prototype's fields by merging them in.
    */
   public static MCSProto$Transfer$RequestEntity$Builder newBuilder(MCSProto$Transfer$RequestEntity prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   /**
    * Gives a builder preloaded with this message's values; the message itself stays unchanged.
    */
   public final MCSProto$Transfer$RequestEntity$Builder toBuilder() {
      return newBuilder(this);
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast to T is erased at runtime, so the original checked exception is thrown
      // as is, and the declared RuntimeException return type lets callers write throw
      // sneakyThrow(...).
      throw (T) thrown;
   }

}
