/*
 * Lite protobuf message with a required header submessage (field 1) and an optional response
 * entity (field 2). The parsing constructor reads tags in a loop, merges a repeated occurrence of
 * a field into its earlier value, and copies fields it does not recognize into unknownFields so
 * that writeTo can emit them back unchanged. bitField0_ records which fields were seen, and
 * hasResponseHeader, hasResponseEntity, isInitialized, getSerializedSize and writeTo all read it.
 * isInitialized and getSerializedSize cache their first result in memo fields.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Protobuf type {@code Transfer.TransferResponse}
 */
public  final class MCSProto$Transfer$TransferResponse extends
        GeneratedMessageLite implements
        MCSProto$Transfer$TransferResponseOrBuilder {
  private static final long serialVersionUID = 0L;

  // Use MCSProto$Transfer$TransferResponse.newBuilder() to construct.
  MCSProto$Transfer$TransferResponse(GeneratedMessageLite.Builder builder) {
    super(builder);
    // Taking the builder's unknown fields lets a message rebuilt through toBuilder keep bytes it
    // could not interpret.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only by the static block for the default instance, whose fields stay null until
   * initFields runs there.
   */
  private MCSProto$Transfer$TransferResponse(boolean noInit) { this.unknownFields = ByteString.EMPTY;}

  private static final MCSProto$Transfer$TransferResponse defaultInstance;
  public static MCSProto$Transfer$TransferResponse getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public MCSProto$Transfer$TransferResponse getDefaultInstanceForType() {
    return defaultInstance;
  }

  final ByteString unknownFields;
  MCSProto$Transfer$TransferResponse(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Absent fields must read as default instances rather than null, so defaults are set before
    // any tag is read.
    initFields();
    ByteString.Output unknownFieldsOutput = ByteString.newOutput();
    CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
        unknownFieldsOutput);
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input. A tag is field number shifted left 3 ORed with wire
        // type, so 10 is field 1 and 18 is field 2, both length-delimited (type 2).
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // parseUnknownField copies the field's bytes into unknownFieldsCodedOutput and returns
            // false only on an end-group tag, which ends this message.
            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            MCSProto$Transfer$Header$Builder subBuilder = null;
            // A second occurrence of field 1 is merged over the first, not substituted for it;
            // buildPartial avoids throwing when the merged header lacks required fields.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
              subBuilder = responseHeader_.toBuilder();
            }
            responseHeader_ = input.readMessage(MCSProto$Transfer$Header.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(responseHeader_);
              responseHeader_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000001;
            break;
          }
          case 18: {
            MCSProto$Transfer$ResponseEntity$Builder subBuilder = null;
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
              subBuilder = responseEntity_.toBuilder();
            }
            responseEntity_ = input.readMessage(MCSProto$Transfer$ResponseEntity.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(responseEntity_);
              responseEntity_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000002;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly parsed message lets the caller see what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      try {
        // The flush error is ignored, but the inner finally still assigns the final unknownFields
        // on every path, including failed parses whose object has been handed out through
        // setUnfinishedMessage.
        unknownFieldsCodedOutput.flush();
      } catch (IOException e) {
      } finally {
        this.unknownFields = unknownFieldsOutput.toByteString();
      }
      this.makeExtensionsImmutable();
    }
  }
  /**
   * Every static parseFrom routes here; AbstractParser.parseFrom rejects a result that fails
   * isInitialized, while parsePartialFrom returns it unchecked.
   */
  public static Parser<MCSProto$Transfer$TransferResponse> PARSER =
      new AbstractParser<MCSProto$Transfer$TransferResponse>() {
    @Override
    public MCSProto$Transfer$TransferResponse parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new MCSProto$Transfer$TransferResponse(input, extensionRegistry);
    }
  };

  @Override
  public Parser<MCSProto$Transfer$TransferResponse> getParserForType() {
    return PARSER;
  }

  /**
   * Bit 0x1 marks responseHeader as present, bit 0x2 responseEntity.
   */
  int bitField0_;
  // required Transfer.Header responseHeader = 1;
  public static final int RESPONSEHEADER_FIELD_NUMBER = 1;
  MCSProto$Transfer$Header responseHeader_;
  /**
   * <code>required Transfer.Header responseHeader = 1;</code>
   */
  public boolean hasResponseHeader() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required Transfer.Header responseHeader = 1;</code>
   */
  public MCSProto$Transfer$Header getResponseHeader() {
    // Returns the default Header instance when the field was absent, so a parsed message never
    // yields null here.
    return responseHeader_;
  }

  // optional Transfer.ResponseEntity responseEntity = 2;
  public static final int RESPONSEENTITY_FIELD_NUMBER = 2;
  MCSProto$Transfer$ResponseEntity responseEntity_;
  /**
   * <code>optional Transfer.ResponseEntity responseEntity = 2;</code>
   */
  public boolean hasResponseEntity() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional Transfer.ResponseEntity responseEntity = 2;</code>
   */
  public MCSProto$Transfer$ResponseEntity getResponseEntity() {
    return responseEntity_;
  }

  private void initFields() {
    responseHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
    responseEntity_ = MCSProto$Transfer$ResponseEntity.getDefaultInstance();
  }
  /**
   * -1 means not yet checked, 0 means missing required data, 1 means complete.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The header is required, so its absence fails the check; the entity is checked only when
    // present.
    if (!hasResponseHeader()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!getResponseHeader().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (hasResponseEntity()) {
      if (!getResponseEntity().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Sizes are computed and cached first because writeMessage prefixes each submessage with its
    // length.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, responseHeader_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeMessage(2, responseEntity_);
    }
    // Unknown fields go out last, in the exact bytes they were read as.
    output.writeRawBytes(unknownFields);
  }

  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 marks the size as not yet computed; a real size is never negative.
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Each present submessage costs a tag byte, a varint length and its body: a header of 5
      // bytes adds 1 + 1 + 5 = 7.
      size += CodedOutputStream
        .computeMessageSize(1, responseHeader_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeMessageSize(2, responseEntity_);
    }
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected Object writeReplace()
      throws java.io.ObjectStreamException {
    // Java serialization is handled by the superclass's replacement object.
    return super.writeReplace();
  }

  public static MCSProto$Transfer$TransferResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MCSProto$Transfer$TransferResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MCSProto$Transfer$TransferResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MCSProto$Transfer$TransferResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MCSProto$Transfer$TransferResponse parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static MCSProto$Transfer$TransferResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first, so several messages can follow each other on one stream.
   */
  public static MCSProto$Transfer$TransferResponse parseDelimitedFrom(InputStream input)
      throws IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static MCSProto$Transfer$TransferResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static MCSProto$Transfer$TransferResponse parseFrom(
      CodedInputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static MCSProto$Transfer$TransferResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static MCSProto$Transfer$TransferResponse$Builder newBuilder() { return MCSProto$Transfer$TransferResponse$Builder.create(); }
  @Override
  public MCSProto$Transfer$TransferResponse$Builder newBuilderForType() { return newBuilder(); }
  public static MCSProto$Transfer$TransferResponse$Builder newBuilder(MCSProto$Transfer$TransferResponse prototype) {
    // The new builder starts from the default state and copies the prototype's present fields
    // through mergeFrom.
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public MCSProto$Transfer$TransferResponse$Builder toBuilder() { return newBuilder(this); }

  static {
    // The shared default instance has no presence bits set and both fields at their own default
    // instances.
    defaultInstance = new MCSProto$Transfer$TransferResponse(true);
    defaultInstance.initFields();
  }
}
