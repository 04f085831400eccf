/*
 * Lite protobuf message that declares no fields of its own. Its parsing constructor sends every
 * tag except 0 to parseUnknownField, so all input bytes are kept in unknownFields; writeTo writes
 * those bytes back and getSerializedSize counts only them. With no required fields, isInitialized
 * always reports true after its first call, caching the answer in memoizedIsInitialized. The
 * static block creates a shared default instance with empty unknownFields.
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
 * Protobuf type {@code Transfer}
 */
public  final class MCSProto$Transfer extends
        GeneratedMessageLite implements
        MCSProto$TransferOrBuilder {
  private static final long serialVersionUID = 0L;

  // Use MCSProto$Transfer.newBuilder() to construct.
  MCSProto$Transfer(GeneratedMessageLite.Builder builder) {
    super(builder);
    // Keeps the builder's unknown fields, the only data this message carries.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only for the default instance, which keeps ByteString.EMPTY.
   */
  private MCSProto$Transfer(boolean noInit) { this.unknownFields = ByteString.EMPTY;}

  private static final MCSProto$Transfer defaultInstance;
  public static MCSProto$Transfer getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public MCSProto$Transfer getDefaultInstanceForType() {
    return defaultInstance;
  }

  final ByteString unknownFields;
  MCSProto$Transfer(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // initFields sets nothing here, since the message has no declared fields.
    initFields();
    ByteString.Output unknownFieldsOutput = ByteString.newOutput();
    CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
        unknownFieldsOutput);
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        // Only tag 0, end of input, has its own case; every other tag falls to the default branch.
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // A false return means an end-group tag was read, which ends this message.
            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly read message is attached so callers can inspect it after the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      try {
        // Flush errors are ignored; the inner finally still assigns the final unknownFields on
        // every path through the constructor.
        unknownFieldsCodedOutput.flush();
      } catch (IOException e) {
      } finally {
        this.unknownFields = unknownFieldsOutput.toByteString();
      }
      this.makeExtensionsImmutable();
    }
  }
  public static Parser<MCSProto$Transfer> PARSER =
      new AbstractParser<MCSProto$Transfer>() {
    @Override
    public MCSProto$Transfer parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // AbstractParser.parseFrom calls this and then checks isInitialized, which always passes
      // here.
      return new MCSProto$Transfer(input, extensionRegistry);
    }
  };

  @Override
  public Parser<MCSProto$Transfer> getParserForType() {
    return PARSER;
  }

  @Override
  public final boolean isInitialized() {
    // memoizedIsInitialized is -1 until the first call, then 1.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // With no required fields there is nothing to check, so the answer is always true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computes and caches the size before writing, matching the pattern of messages with
    // submessages.
    getSerializedSize();
    output.writeRawBytes(unknownFields);
  }

  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // The size is just the unknown bytes: a message parsed from 4 bytes of unknown fields reports
    // 4.
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected Object writeReplace()
      throws java.io.ObjectStreamException {
    // Java serialization goes through the superclass's replacement object.
    return super.writeReplace();
  }

  public static MCSProto$Transfer parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MCSProto$Transfer parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MCSProto$Transfer parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MCSProto$Transfer parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MCSProto$Transfer parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static MCSProto$Transfer parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  public static MCSProto$Transfer parseDelimitedFrom(InputStream input)
      throws IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static MCSProto$Transfer parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static MCSProto$Transfer parseFrom(
      CodedInputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static MCSProto$Transfer parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static MCSProto$Transfer$Builder newBuilder() { return MCSProto$Transfer$Builder.create(); }
  @Override
  public MCSProto$Transfer$Builder newBuilderForType() { return newBuilder(); }
  public static MCSProto$Transfer$Builder newBuilder(MCSProto$Transfer prototype) {
    // mergeFrom copies the prototype's unknown fields into the new builder.
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public MCSProto$Transfer$Builder toBuilder() { return newBuilder(this); }

  static {
    // The default instance has empty unknownFields and serializes to zero bytes.
    defaultInstance = new MCSProto$Transfer(true);
    defaultInstance.initFields();
  }

  private void initFields() {
  }
  /**
   * Field initializers run before any constructor body, so this starts at -1 despite being
   * declared last.
   */
  private byte memoizedIsInitialized = -1;
}
