/*
 * Holds one app-info record of six optional fields (package name, version code, version name, SDK
 * version, activated flag, host-app flag) and converts it to and from the protobuf wire format.
 * Reading goes through the stream constructor. It turns each tag into a field value, sets that
 * field's presence bit in bitField0_, and copies unrecognised fields aside so that writeTo can
 * emit them again. Writing and getSerializedSize emit only fields whose bit is set, in
 * field-number order. Within this class, the only state that changes after construction is cached:
 * the string fields switch between String and ByteString form, and the size and initialization
 * results are memoized.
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

public final class MCSProto$Transfer$AppInfoEntity extends GeneratedMessageLite implements MCSProto$Transfer$AppInfoEntityOrBuilder {
    public static final int APPPKGNAME_FIELD_NUMBER = 1;
    public static final int APPVERSIONCODE_FIELD_NUMBER = 2;
    public static final int APPVERSIONNAME_FIELD_NUMBER = 3;
    public static final int HASACTIVATED_FIELD_NUMBER = 5;
    public static final int ISHOSTAPP_FIELD_NUMBER = 6;
    /**
     * The SDK version is field 4, so on the wire it sits between the version name (3) and the
     * activated flag (5), and writeTo emits it in that position.
     */
    public static final int SDKVERSION_FIELD_NUMBER = 4;
    private static final long serialVersionUID = 0;
    /**
     * Shared parser that every static parseFrom and parseDelimitedFrom overload delegates to.
     */
    public static Parser<MCSProto$Transfer$AppInfoEntity> PARSER = new MCSProto$Transfer$AppInfoEntity$1();
    /**
     * Built with the constructor that skips initFields, so its defaults come from the static block
     * below, which runs after this line.
     */
    private static final MCSProto$Transfer$AppInfoEntity defaultInstance = new MCSProto$Transfer$AppInfoEntity(true);
    /**
     * Cached result of isInitialized: -1 means not yet computed and 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * Cached byte count from getSerializedSize, where -1 means not yet computed, so a real size of
     * 0 is still cached.
     */
    private int memoizedSerializedSize;
    /**
     * Presence bits, one per field, each with value 1 << (fieldNumber - 1): 1 = package name, 2 =
     * version code, 4 = version name, 8 = SDK version, 16 = activated flag, 32 = host-app flag.
     */
    int bitField0_;
    /**
     * Raw bytes of fields the parser did not recognise, kept so that writeTo can reproduce them
     * unchanged.
     */
    final ByteString unknownFields;
    boolean isHostApp_;
    boolean hasActivated_;
    int sdkVersion_;
    /**
     * Holds either a String or its UTF-8 ByteString, and the getters switch it to whichever form
     * was last asked for. appPkgName_ follows the same scheme.
     */
    Object appVersionName_;
    int appVersionCode_;
    Object appPkgName_;

    /**
     * Resets both caches and takes the builder's unknown fields. Unlike the stream constructor, it
     * does not call initFields.
     */
    MCSProto$Transfer$AppInfoEntity(GeneratedMessageLite.Builder<MCSProto$Transfer$AppInfoEntity, MCSProto$Transfer$AppInfoEntity$Builder> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    static {
        // Without this, the default instance's string fields would stay null, and getAppPkgName or
        // getAppVersionName would throw NullPointerException.
        defaultInstance.initFields();
    }

    /**
     * Leaves every field at its Java default (null strings, SDK version 0) for the static block to
     * fill in.
     */
    private MCSProto$Transfer$AppInfoEntity(boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }

    public static MCSProto$Transfer$AppInfoEntity getDefaultInstance() {
        return defaultInstance;
    }

    public final MCSProto$Transfer$AppInfoEntity getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Decodes one message from the stream, starting from the defaults so that absent fields read
     * as empty, zero, false, or SDK version 1.
     */
    MCSProto$Transfer$AppInfoEntity(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        try {
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // A tag is (fieldNumber << 3) | wireType. For example, 10 is field 1 with
                        // wire type 2 (length-delimited) and 16 is field 2 with wire type 0
                        // (varint). readTag returns 0 at the end of input.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // Strings are stored as raw bytes and decoded only when a getter asks.
                            // If a field appears twice, the later value overwrites the earlier
                            // one.
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 1;
                            this.appPkgName_ = bs;
                        } else if (tag == 16) {
                            this.bitField0_ |= 2;
                            this.appVersionCode_ = input.readInt32();
                        } else if (tag == 26) {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 4;
                            this.appVersionName_ = bs;
                        } else if (tag == 32) {
                            this.bitField0_ |= 8;
                            this.sdkVersion_ = input.readInt32();
                        } else if (tag == 40) {
                            this.bitField0_ |= 16;
                            this.hasActivated_ = input.readBool();
                        } else if (tag == 48) {
                            this.bitField0_ |= 32;
                            this.isHostApp_ = input.readBool();
                        } else if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message so a caller can see what was read
                        // before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        // Other I/O errors are reported as protobuf parse errors carrying the same
                        // message.
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // On any failure, the unknown fields read so far are still captured before the
                    // rethrow, so the partial message is consistent.
                    try {
                        unknownFieldsCodedOutput.flush();
                    } catch (IOException e3) {
                    } finally {
                        this.unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // CodedOutputStream buffers its output, so it must be flushed before the bytes are
            // taken as a ByteString, or trailing unknown-field bytes would be lost.
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException e4) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        } catch (Throwable undeclared) {
            // Lets checked exceptions escape without a throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    public final Parser<MCSProto$Transfer$AppInfoEntity> getParserForType() {
        return PARSER;
    }

    public final boolean hasAppPkgName() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * Decodes the stored bytes as UTF-8 and caches the String only when the bytes are valid UTF-8.
     * Invalid bytes are decoded again on every call, with replacement characters, so
     * getAppPkgNameBytes still returns the original bytes.
     */
    public final String getAppPkgName() {
        Object ref = this.appPkgName_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.appPkgName_ = s;
        }
        return s;
    }

    /**
     * Encodes a cached String back to UTF-8 and stores the ByteString, so that getSerializedSize
     * and writeTo reuse the same bytes.
     */
    public final ByteString getAppPkgNameBytes() {
        Object ref = this.appPkgName_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.appPkgName_ = b;
        return b;
    }

    public final boolean hasAppVersionCode() {
        return (this.bitField0_ & 2) == 2;
    }

    /**
     * Returns 0 when the field is absent, so use hasAppVersionCode to tell that apart from a 0
     * that was actually sent.
     */
    public final int getAppVersionCode() {
        return this.appVersionCode_;
    }

    public final boolean hasAppVersionName() {
        return (this.bitField0_ & 4) == 4;
    }

    public final String getAppVersionName() {
        Object ref = this.appVersionName_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.appVersionName_ = s;
        }
        return s;
    }

    public final ByteString getAppVersionNameBytes() {
        Object ref = this.appVersionName_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.appVersionName_ = b;
        return b;
    }

    public final boolean hasSdkVersion() {
        return (this.bitField0_ & 8) == 8;
    }

    /**
     * An absent field reads as 1, the default from initFields, not 0.
     */
    public final int getSdkVersion() {
        return this.sdkVersion_;
    }

    public final boolean hasHasActivated() {
        return (this.bitField0_ & 16) == 16;
    }

    public final boolean getHasActivated() {
        return this.hasActivated_;
    }

    /**
     * getHasActivated and getIsHostApp return false when their field is absent.
     */
    public final boolean hasIsHostApp() {
        return (this.bitField0_ & 32) == 32;
    }

    public final boolean getIsHostApp() {
        return this.isHostApp_;
    }

    /**
     * Protobuf defaults for each field. sdkVersion_ is the only one that is not empty, zero or
     * false.
     */
    private void initFields() {
        this.appPkgName_ = "";
        this.appVersionCode_ = 0;
        this.appVersionName_ = "";
        this.sdkVersion_ = 1;
        this.hasActivated_ = false;
        this.isHostApp_ = false;
    }

    /**
     * No field is checked here, so the first call records 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) 1) {
            return true;
        }
        if (isInitialized == (byte) 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    public final void writeTo(CodedOutputStream output) {
        try {
            // Fills the size cache; the returned value is not used here.
            getSerializedSize();
            // Writes each field in field-number order and only when its presence bit is set, so a
            // default that was never set is not sent.
            if ((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, getAppPkgNameBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeInt32(2, this.appVersionCode_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, getAppVersionNameBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeInt32(4, this.sdkVersion_);
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeBool(5, this.hasActivated_);
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeBool(6, this.isHostApp_);
            }
            // Unrecognised fields kept from parsing are written last, byte for byte.
            output.writeRawBytes(this.unknownFields);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sums the tag-plus-value size of each present field and adds the unknown bytes, then caches
     * the total. For package name "ab" and SDK version 1, field 1 takes 1 tag byte + 1 length byte
     * + 2 = 4 and field 4 takes 1 tag byte + 1 varint byte = 2, for a total of 6. A negative int32
     * costs 10 bytes as a varint.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(1, getAppPkgNameBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, this.appVersionCode_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, getAppVersionNameBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(4, this.sdkVersion_);
        }
        if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeBoolSize(5, this.hasActivated_);
        }
        if ((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeBoolSize(6, this.isHostApp_);
        }
        this.memoizedSerializedSize = size + this.unknownFields.size();
        return this.memoizedSerializedSize;
    }

    /**
     * Java serialization goes through the superclass's replacement object, and any checked
     * exception is rethrown unchecked.
     */
    protected final Object writeReplace() {
        try {
            return super.writeReplace();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Each parse overload delegates to PARSER and rethrows InvalidProtocolBufferException
     * unchecked, so callers see no throws clause.
     */
    public static MCSProto$Transfer$AppInfoEntity parseFrom(ByteString data) {
        try {
            return PARSER.parseFrom(data);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(data, extensionRegistry);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(byte[] data) {
        try {
            return PARSER.parseFrom(data);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(data, extensionRegistry);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(InputStream input) {
        try {
            return PARSER.parseFrom(input);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(input, extensionRegistry);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes as one message, so
     * several messages can follow one another in a single stream.
     */
    public static MCSProto$Transfer$AppInfoEntity parseDelimitedFrom(InputStream input) {
        try {
            return PARSER.parseDelimitedFrom(input);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static MCSProto$Transfer$AppInfoEntity parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(CodedInputStream input) {
        try {
            return PARSER.parseFrom(input);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(input, extensionRegistry);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns a fresh builder with no fields set.
     */
    public static MCSProto$Transfer$AppInfoEntity$Builder newBuilder() {
        return MCSProto$Transfer$AppInfoEntity$Builder.create();
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Returns a builder pre-filled by merging in the prototype through mergeFrom.
     */
    public static MCSProto$Transfer$AppInfoEntity$Builder newBuilder(MCSProto$Transfer$AppInfoEntity prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder toBuilder() {
        return newBuilder(this);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
