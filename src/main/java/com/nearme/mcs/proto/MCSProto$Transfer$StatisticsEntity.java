/*
 * Holds one protobuf-lite message with an optional string msgId (field 1) and a repeated list of
 * MsgStatus enum values (field 2), and converts it to and from the wire format. The parsing
 * constructor, reached through PARSER, fills the fields from a CodedInputStream, keeps
 * unrecognised fields and enum numbers as raw bytes in unknownFields, and freezes the list.
 * getSerializedSize and writeTo read the same fields back out. The size is cached per instance
 * because the field values do not change after construction. The static parse helpers and builder
 * methods are thin entry points onto PARSER and the Builder class.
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

public final class MCSProto$Transfer$StatisticsEntity
        extends GeneratedMessageLite
        implements MCSProto$Transfer$StatisticsEntityOrBuilder {
    public static final int MSGID_FIELD_NUMBER = 1;
    public static final int MSGSTATUSLIST_FIELD_NUMBER = 2;
    /**
     * Shared parser instance; getParserForType and every static parseFrom and parseDelimitedFrom
     * below delegate to it.
     */
    public static Parser<MCSProto$Transfer$StatisticsEntity> PARSER;
    static {
        PARSER = new MCSProto$Transfer$StatisticsEntity$1();
    }
    /**
     * Empty message returned by getDefaultInstance; it is built by the boolean constructor and
     * then initFields, so bitField0_ stays 0 and hasMsgId is false.
     */
    private static final MCSProto$Transfer$StatisticsEntity defaultInstance;
    private static final long serialVersionUID = 0L;
    /**
     * Raw bytes of fields or enum numbers this class does not recognise; writeTo writes them back
     * verbatim after the known fields, so they survive a parse and reserialize.
     */
    final ByteString unknownFields;
    /**
     * Bit 1 records that msgId was present on the wire; the list has no presence bit and is simply
     * empty when absent.
     */
    int bitField0_;
    /**
     * Holds either a String or a UTF-8 ByteString; getMsgId and getMsgIdBytes switch it between
     * the two forms on demand.
     */
    Object msgId_;
    List<MCSProto$Transfer$StatisticsEntity$MsgStatus> msgStatusList_;
    /**
     * -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; any other value is the cached byte count.
     */
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance = new MCSProto$Transfer$StatisticsEntity(true);
        defaultInstance.initFields();
    }

    MCSProto$Transfer$StatisticsEntity(GeneratedMessageLite.Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private MCSProto$Transfer$StatisticsEntity(boolean isDefaultInstance) {
        unknownFields = ByteString.EMPTY;
    }

    public static MCSProto$Transfer$StatisticsEntity getDefaultInstance() {
        return defaultInstance;
    }

    public final MCSProto$Transfer$StatisticsEntity getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Sets defaults before parsing, so absent fields read as an empty string and an empty list
     * rather than null.
     */
    private void initFields() {
        msgId_ = "";
        msgStatusList_ = Collections.emptyList();
    }

    MCSProto$Transfer$StatisticsEntity(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            initFields();
            // Unrecognised data collects in this buffer and becomes unknownFields in the finally
            // block.
            ByteString.Output unknownFieldsCodedOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownFieldsCodedOutput);
            // Local bit 2 marks that msgStatusList_ was replaced by a private ArrayList, so the
            // shared empty list is not appended to and the finally block knows to wrap the list.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // Each tag is (field number << 3) | wire type, and 0 means end of input: 10 is
                    // field 1 as length-delimited bytes, 16 is field 2 as a single varint, and 18
                    // is field 2 in packed form.
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            // Keeps the raw bytes; decoding to a String is deferred to getMsgId.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 1;
                            msgId_ = bs;
                        } else if (tag == 16) {
                            int rawValue = input.readEnum();
                            // When valueOf yields null, the number is kept in unknownFields
                            // instead of being added to the list.
                            MCSProto$Transfer$StatisticsEntity$MsgStatus value = MCSProto$Transfer$StatisticsEntity$MsgStatus.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsOutput.writeRawVarint32(tag);
                                unknownFieldsOutput.writeRawVarint32(rawValue);
                            } else {
                                // The list is created on the first known value, so a message with
                                // no statuses keeps the shared empty list.
                                if ((mutable_bitField0_ & 2) != 2) {
                                    msgStatusList_ = new ArrayList<MCSProto$Transfer$StatisticsEntity$MsgStatus>();
                                    mutable_bitField0_ |= 2;
                                }
                                msgStatusList_.add(value);
                            }
                        } else if (tag == 18) {
                            // Packed form is a length prefix followed by back-to-back varints, and
                            // pushLimit confines reads to that span; for example, a length of 3
                            // holding the values 1, 2 and 3 yields three list entries if all three
                            // are known.
                            int length = input.readRawVarint32();
                            int oldLimit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                int rawValue = input.readEnum();
                                MCSProto$Transfer$StatisticsEntity$MsgStatus value = MCSProto$Transfer$StatisticsEntity$MsgStatus.valueOf(rawValue);
                                if (value == null) {
                                    unknownFieldsOutput.writeRawVarint32(tag);
                                    unknownFieldsOutput.writeRawVarint32(rawValue);
                                    continue;
                                }
                                if ((mutable_bitField0_ & 2) != 2) {
                                    msgStatusList_ = new ArrayList<MCSProto$Transfer$StatisticsEntity$MsgStatus>();
                                    mutable_bitField0_ |= 2;
                                }
                                msgStatusList_.add(value);
                            }
                            // Restores the outer limit so that parsing continues after the packed
                            // block.
                            input.popLimit(oldLimit);
                        } else {
                            // Skips or stores any other field; a false result (an end-group tag)
                            // ends the message.
                            if (parseUnknownField(input, unknownFieldsOutput, extensionRegistry, tag)) {
                                continue;
                            }
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so that callers can see what was read before
                // the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so a partly parsed message also exposes a
                // read-only list.
                if ((mutable_bitField0_ & 2) == 2) {
                    msgStatusList_ = Collections.unmodifiableList(msgStatusList_);
                }
                try {
                    // The flush must come before toByteString, or buffered unknown bytes would be
                    // missing from unknownFields.
                    unknownFieldsOutput.flush();
                } catch (IOException e2) {
                } finally {
                    unknownFields = unknownFieldsCodedOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        } catch (Throwable thrown) {
            // The constructor declares no checked exceptions, so rethrow passes
            // InvalidProtocolBufferException out unchanged instead of wrapping it.
            throw rethrow(thrown);
        }
    }

    public final Parser<MCSProto$Transfer$StatisticsEntity> getParserForType() {
        return PARSER;
    }

    public final boolean hasMsgId() {
        return (bitField0_ & 1) == 1;
    }

    /**
     * Decodes the stored bytes on the first call and caches the String only when the bytes are
     * valid UTF-8. Otherwise each call decodes again with invalid sequences replaced, and the
     * original bytes stay intact for reserialization.
     */
    public final String getMsgId() {
        Object ref = msgId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            msgId_ = s;
        }
        return s;
    }

    /**
     * Inverse of getMsgId: encodes a cached String once and stores the resulting ByteString, which
     * writeTo and getSerializedSize then reuse.
     */
    public final ByteString getMsgIdBytes() {
        Object ref = msgId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            msgId_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final List<MCSProto$Transfer$StatisticsEntity$MsgStatus> getMsgStatusListList() {
        return msgStatusList_;
    }

    public final int getMsgStatusListCount() {
        return msgStatusList_.size();
    }

    public final MCSProto$Transfer$StatisticsEntity$MsgStatus getMsgStatusList(int index) {
        return msgStatusList_.get(index);
    }

    /**
     * No field is required, so the first call caches 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public final void writeTo(CodedOutputStream output) {
        try {
            // Called first so that the size is computed and cached before any bytes are written.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeBytes(1, getMsgIdBytes());
            }
            // Statuses are written unpacked, one tag 16 per entry, even though the parser also
            // accepts the packed tag 18 form.
            for (int i = 0; i < msgStatusList_.size(); i++) {
                output.writeEnum(2, msgStatusList_.get(i).getNumber());
            }
            output.writeRawBytes(unknownFields);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sums the msgId field, the varint of each status, one tag byte per status, and unknownFields.
     * Example: a msgId of "ab" costs 1 tag + 1 length + 2 bytes = 4, and two statuses with numbers
     * under 128 add 2 data bytes plus 2 tag bytes, for 8 in all.
     */
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(1, getMsgIdBytes());
        }
        int dataSize = 0;
        for (int i = 0; i < msgStatusList_.size(); i++) {
            dataSize += CodedOutputStream.computeEnumSizeNoTag(msgStatusList_.get(i).getNumber());
        }
        // Tag 16 fits in a single byte, hence one extra byte per list entry.
        memoizedSerializedSize = (size + dataSize) + (msgStatusList_.size() * 1);
        memoizedSerializedSize += unknownFields.size();
        return memoizedSerializedSize;
    }

    /**
     * Java serialization hook; it defers to the library's replacement object and lets any
     * exception pass through rethrow.
     */
    protected final Object writeReplace() {
        try {
            return super.writeReplace();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Each static parse method below delegates to PARSER and lets InvalidProtocolBufferException
     * escape through rethrow, so none of them declares a checked exception.
     */
    public static MCSProto$Transfer$StatisticsEntity parseFrom(ByteString data) {
        try {
            return PARSER.parseFrom(data);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$StatisticsEntity parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(data, extensionRegistry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$StatisticsEntity parseFrom(byte[] data) {
        try {
            return PARSER.parseFrom(data);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$StatisticsEntity parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(data, extensionRegistry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$StatisticsEntity parseFrom(InputStream input) {
        try {
            return PARSER.parseFrom(input);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$StatisticsEntity parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(input, extensionRegistry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a varint length prefix first, which lets several messages share one stream.
     */
    public static MCSProto$Transfer$StatisticsEntity parseDelimitedFrom(InputStream input) {
        try {
            return PARSER.parseDelimitedFrom(input);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$StatisticsEntity parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$StatisticsEntity parseFrom(CodedInputStream input) {
        try {
            return PARSER.parseFrom(input);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$StatisticsEntity parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(input, extensionRegistry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final MCSProto$Transfer$StatisticsEntity$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MCSProto$Transfer$StatisticsEntity$Builder newBuilder() {
        return MCSProto$Transfer$StatisticsEntity$Builder.create();
    }

    /**
     * Starts from an empty builder and copies the prototype's fields into it; toBuilder calls this
     * with the current instance.
     */
    public static MCSProto$Transfer$StatisticsEntity$Builder newBuilder(MCSProto$Transfer$StatisticsEntity prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public final MCSProto$Transfer$StatisticsEntity$Builder toBuilder() {
        return newBuilder(this);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so the cast type-checks while the
        // real checked exception propagates; the RuntimeException return type lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
