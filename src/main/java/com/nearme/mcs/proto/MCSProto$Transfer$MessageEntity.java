/*
 * Immutable protobuf-lite message for transfer.MessageEntity: a required msgId, four optional
 * strings, two int64 times, two int32 hours, a bool and a repeated list of DisplayPeriod messages.
 * The parsing constructor, reached through PARSER and the static parseFrom methods, fills fields
 * from tagged wire input, marks each field it saw in bitField0_ and keeps unrecognised fields as
 * raw bytes. Accessors read those fields and convert string fields lazily between ByteString and
 * String. getSerializedSize and writeTo use the same presence bits to emit only the fields that
 * were present, then append the saved unknown bytes, and exceptions from parsing and writing pass
 * through rethrow$ without being declared.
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

/**
 * Protobuf type {@code transfer.MessageEntity}
 */
public final class MCSProto$Transfer$MessageEntity extends
        GeneratedMessageLite implements
        MCSProto$Transfer$MessageEntityOrBuilder {
    /**
     * Fixed stream version for Java serialization of this class.
     */
    private static final long serialVersionUID = 0L;

    // Use MessageEntity.newBuilder() to construct.
    MCSProto$Transfer$MessageEntity(GeneratedMessageLite.Builder builder) {
        // Builder path: field values come from the builder via the base constructor, and the
        // builder's unknown fields are kept so they are written out again.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Sets no field values; it is used only to create defaultInstance, which gets its defaults
     * from initFields in the static block below.
     */
    private MCSProto$Transfer$MessageEntity(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Shared message with every field at its default and no presence bits set; returned by both
     * default-instance getters.
     */
    private static final MCSProto$Transfer$MessageEntity defaultInstance = new MCSProto$Transfer$MessageEntity(true);

    static {
        // Must run after defaultInstance is built, because the noInit constructor leaves the
        // string fields and the list null.
        defaultInstance.initFields();
    }

    public static MCSProto$Transfer$MessageEntity getDefaultInstance() {
        return defaultInstance;
    }

    public MCSProto$Transfer$MessageEntity getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Encoded bytes of fields this class does not know, kept so that writeTo can write them back
     * unchanged.
     */
    final ByteString unknownFields;

    MCSProto$Transfer$MessageEntity(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            {
        try {
            // Defaults are applied first, so any field missing from the input keeps its default
            // value (endHour 23, others zero, false or empty).
            initFields();
            // Local bit 0x400 records that displayPeriods_ has been replaced by a growable
            // ArrayList during this parse; the default emptyList cannot be added to.
            int mutable_bitField0_ = 0;
            // Buffer that collects the raw bytes of unknown fields as parseUnknownField copies
            // them.
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left by 3, OR'd with the wire type; for
                    // example 90 is field 11 (11 << 3 = 88) with wire type 2, length-delimited.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            // readTag returns 0 at the end of the input, which ends the loop
                            // normally.
                            done = true;
                            break;
                        default: {
                            // Unknown tags are copied into the unknown-field buffer;
                            // parseUnknownField returns false on an end-group tag, which also
                            // stops the loop.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // Tag 10 is field 1 with wire type 2. The raw bytes are stored without
                            // UTF-8 decoding; getMsgId decodes them on first use. If a field
                            // appears twice, the later value replaces the earlier one.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            msgId_ = bs;
                            break;
                        }
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            msgRule_ = bs;
                            break;
                        }
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            pkgName_ = bs;
                            break;
                        }
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            title_ = bs;
                            break;
                        }
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            content_ = bs;
                            break;
                        }
                        case 48: {
                            // Tag 48 is field 6 with wire type 0 (varint). The presence bit is set
                            // before reading, so a failed read still leaves the bit set on the
                            // unfinished message.
                            bitField0_ |= 0x00000020;
                            deadline_ = input.readInt64();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            expireTime_ = input.readInt64();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000080;
                            // Any int32 from the wire is stored as it is; no check against the
                            // 0-23 hour range is made here.
                            startHour_ = input.readInt32();
                            break;
                        }
                        case 72: {
                            bitField0_ |= 0x00000100;
                            endHour_ = input.readInt32();
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000200;
                            forcedDelivery_ = input.readBool();
                            break;
                        }
                        case 90: {
                            // Only the first DisplayPeriod in this parse allocates the list; later
                            // ones, even with other fields between them, append to it in wire
                            // order.
                            if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                                displayPeriods_ = new ArrayList<MCSProto$Transfer$DisplayPeriod>();
                                mutable_bitField0_ |= 0x00000400;
                            }
                            // Each element is a nested length-delimited message parsed by the
                            // DisplayPeriod parser with the same extension registry.
                            displayPeriods_.add(input.readMessage(MCSProto$Transfer$DisplayPeriod.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception so callers can inspect what
                // was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are converted into the protobuf exception type, which also
                // carries the unfinished message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so displayPeriods_ is always unmodifiable once
                // parsing stops, even for a partial message.
                if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                    displayPeriods_ = Collections.unmodifiableList(displayPeriods_);
                }
                try {
                    // The coded stream buffers internally; it must be flushed before toByteString,
                    // or the last unknown-field bytes would be left out.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Done in a nested finally, so unknownFields is set even if the flush fails.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        } catch (Throwable undeclared$) {
            // Anything thrown above, including the checked InvalidProtocolBufferException, leaves
            // this constructor unchanged even though none is declared.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Every static parseFrom and parseDelimitedFrom overload delegates to this parser instance.
     */
    public static Parser<MCSProto$Transfer$MessageEntity> PARSER =
            new MCSProto$Transfer$MessageEntity$1();

    @Override
    public Parser<MCSProto$Transfer$MessageEntity> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits, one per singular field in field-number order: 0x1 msgId, 0x2 msgRule, 0x4
     * pkgName, 0x8 title, 0x10 content, 0x20 deadline, 0x40 expireTime, 0x80 startHour, 0x100
     * endHour, 0x200 forcedDelivery. The repeated displayPeriods field has no bit; its presence is
     * the list size.
     */
    int bitField0_;
    public static final int MSGID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; the getters swap the stored form to whichever one was
     * last asked for.
     */
    Object msgId_;
    /**
     * <code>required string msgId = 1;</code>
     *
     * <pre>
     *主键
     * </pre>
     */
    public boolean hasMsgId() {
        // True only if field 1 was on the wire or set by a builder; a present empty string still
        // counts as present.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string msgId = 1;</code>
     *
     * <pre>
     *主键
     * </pre>
     */
    public String getMsgId() {
        // If the field is already a String it is returned at once; otherwise the bytes are decoded
        // as UTF-8.
        Object ref = msgId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String replaces the bytes only if they are valid UTF-8. Invalid bytes stay
        // stored, so getMsgIdBytes still returns the exact original bytes and each later call
        // decodes them again.
        if (bs.isValidUtf8()) {
            msgId_ = s;
        }
        return s;
    }
    /**
     * <code>required string msgId = 1;</code>
     *
     * <pre>
     *主键
     * </pre>
     */
    public ByteString getMsgIdBytes() {
        Object ref = msgId_;
        if (ref instanceof String) {
            // A String is encoded once, and the ByteString replaces it, so repeated writeTo and
            // getSerializedSize calls do not encode it again.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            msgId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MSGRULE_FIELD_NUMBER = 2;
    Object msgRule_;
    /**
     * <code>optional string msgRule = 2;</code>
     *
     * <pre>
     *规则
     * </pre>
     */
    public boolean hasMsgRule() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string msgRule = 2;</code>
     *
     * <pre>
     *规则
     * </pre>
     */
    public String getMsgRule() {
        // Same lazy String and ByteString switching as getMsgId, here for field 2.
        Object ref = msgRule_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            msgRule_ = s;
        }
        return s;
    }
    /**
     * <code>optional string msgRule = 2;</code>
     *
     * <pre>
     *规则
     * </pre>
     */
    public ByteString getMsgRuleBytes() {
        Object ref = msgRule_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            msgRule_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int PKGNAME_FIELD_NUMBER = 3;
    Object pkgName_;
    /**
     * <code>optional string pkgName = 3;</code>
     *
     * <pre>
     *包名
     * </pre>
     */
    public boolean hasPkgName() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string pkgName = 3;</code>
     *
     * <pre>
     *包名
     * </pre>
     */
    public String getPkgName() {
        // Same lazy String and ByteString switching as getMsgId, here for field 3.
        Object ref = pkgName_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            pkgName_ = s;
        }
        return s;
    }
    /**
     * <code>optional string pkgName = 3;</code>
     *
     * <pre>
     *包名
     * </pre>
     */
    public ByteString getPkgNameBytes() {
        Object ref = pkgName_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            pkgName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int TITLE_FIELD_NUMBER = 4;
    Object title_;
    /**
     * <code>optional string title = 4;</code>
     *
     * <pre>
     *标题
     * </pre>
     */
    public boolean hasTitle() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string title = 4;</code>
     *
     * <pre>
     *标题
     * </pre>
     */
    public String getTitle() {
        // Same lazy String and ByteString switching as getMsgId, here for field 4.
        Object ref = title_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            title_ = s;
        }
        return s;
    }
    /**
     * <code>optional string title = 4;</code>
     *
     * <pre>
     *标题
     * </pre>
     */
    public ByteString getTitleBytes() {
        Object ref = title_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            title_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int CONTENT_FIELD_NUMBER = 5;
    Object content_;
    /**
     * <code>optional string content = 5;</code>
     *
     * <pre>
     *内容
     * </pre>
     */
    public boolean hasContent() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string content = 5;</code>
     *
     * <pre>
     *内容
     * </pre>
     */
    public String getContent() {
        // Same lazy String and ByteString switching as getMsgId, here for field 5.
        Object ref = content_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            content_ = s;
        }
        return s;
    }
    /**
     * <code>optional string content = 5;</code>
     *
     * <pre>
     *内容
     * </pre>
     */
    public ByteString getContentBytes() {
        Object ref = content_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            content_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int DEADLINE_FIELD_NUMBER = 6;
    long deadline_;
    /**
     * <code>optional int64 deadline = 6;</code>
     *
     * <pre>
     *消息有效时效
     * </pre>
     */
    public boolean hasDeadline() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional int64 deadline = 6;</code>
     *
     * <pre>
     *消息有效时效
     * </pre>
     */
    public long getDeadline() {
        // Returns 0 when the field is absent, so use hasDeadline to tell an absent value from an
        // explicit 0.
        return deadline_;
    }

    public static final int EXPIRETIME_FIELD_NUMBER = 7;
    long expireTime_;
    /**
     * <code>optional int64 expireTime = 7;</code>
     *
     * <pre>
     *到期时间
     * </pre>
     */
    public boolean hasExpireTime() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional int64 expireTime = 7;</code>
     *
     * <pre>
     *到期时间
     * </pre>
     */
    public long getExpireTime() {
        return expireTime_;
    }

    public static final int STARTHOUR_FIELD_NUMBER = 8;
    int startHour_;
    /**
     * <code>optional int32 startHour = 8;</code>
     *
     * <pre>
     *时间窗:0-23
     * </pre>
     */
    public boolean hasStartHour() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional int32 startHour = 8;</code>
     *
     * <pre>
     *时间窗:0-23
     * </pre>
     */
    public int getStartHour() {
        // Returns 0 when absent, which matches an explicit start hour of 0; only hasStartHour
        // separates them.
        return startHour_;
    }

    public static final int ENDHOUR_FIELD_NUMBER = 9;
    int endHour_;
    /**
     * <code>optional int32 endHour = 9;</code>
     *
     * <pre>
     *时间窗
     * </pre>
     */
    public boolean hasEndHour() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional int32 endHour = 9;</code>
     *
     * <pre>
     *时间窗
     * </pre>
     */
    public int getEndHour() {
        // Returns 23 when the field is absent, the default set by initFields, while hasEndHour
        // reports false.
        return endHour_;
    }

    public static final int FORCEDDELIVERY_FIELD_NUMBER = 10;
    boolean forcedDelivery_;
    /**
     * <code>optional bool forcedDelivery = 10;</code>
     *
     * <pre>
     *强制发送
     * </pre>
     */
    public boolean hasForcedDelivery() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional bool forcedDelivery = 10;</code>
     *
     * <pre>
     *强制发送
     * </pre>
     */
    public boolean getForcedDelivery() {
        // Returns false when absent; hasForcedDelivery tells an absent value from an explicit
        // false.
        return forcedDelivery_;
    }

    public static final int DISPLAYPERIODS_FIELD_NUMBER = 11;
    List<MCSProto$Transfer$DisplayPeriod> displayPeriods_;
    /**
     * <code>repeated .transfer.DisplayPeriod displayPeriods = 11;</code>
     */
    public List<MCSProto$Transfer$DisplayPeriod> getDisplayPeriodsList() {
        // Returns the stored list itself, either the empty default or the unmodifiable list made
        // after parsing, so callers cannot add to it.
        return displayPeriods_;
    }
    /**
     * <code>repeated .transfer.DisplayPeriod displayPeriods = 11;</code>
     */
    public List<? extends MCSProto$Transfer$DisplayPeriodOrBuilder>
    getDisplayPeriodsOrBuilderList() {
        return displayPeriods_;
    }
    /**
     * <code>repeated .transfer.DisplayPeriod displayPeriods = 11;</code>
     */
    public int getDisplayPeriodsCount() {
        // Zero when no field-11 entries were parsed.
        return displayPeriods_.size();
    }
    /**
     * <code>repeated .transfer.DisplayPeriod displayPeriods = 11;</code>
     */
    public MCSProto$Transfer$DisplayPeriod getDisplayPeriods(int index) {
        // Indexes follow wire order; an out-of-range index throws IndexOutOfBoundsException from
        // the list.
        return displayPeriods_.get(index);
    }
    /**
     * <code>repeated .transfer.DisplayPeriod displayPeriods = 11;</code>
     */
    public MCSProto$Transfer$DisplayPeriodOrBuilder getDisplayPeriodsOrBuilder(
            int index) {
        return displayPeriods_.get(index);
    }

    private void initFields() {
        msgId_ = "";
        msgRule_ = "";
        pkgName_ = "";
        title_ = "";
        content_ = "";
        deadline_ = 0L;
        expireTime_ = 0L;
        startHour_ = 0;
        // The only non-zero default: with no field 9 the end hour reads as 23.
        endHour_ = 23;
        forcedDelivery_ = false;
        // Immutable empty list; the parser swaps in its own ArrayList before adding elements.
        displayPeriods_ = Collections.emptyList();
    }
    /**
     * Cache states: -1 not yet checked, 0 missing a required field, 1 complete. This is valid
     * because the message does not change after it is built.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // msgId is the only required field, so only its presence bit is checked; DisplayPeriod
        // elements are not checked here.
        if (!hasMsgId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            {
        try {
            // Computes and caches the sizes first, so the sizes of the nested DisplayPeriod
            // messages are ready when writeMessage writes their length prefixes.
            getSerializedSize();
            // Only present fields are written, in ascending field number. A field set explicitly
            // to its default value is still written, because presence comes from the bit and not
            // from the value.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getMsgIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getMsgRuleBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getPkgNameBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getTitleBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getContentBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt64(6, deadline_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt64(7, expireTime_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(8, startHour_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt32(9, endHour_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBool(10, forcedDelivery_);
            }
            for (int i = 0; i < displayPeriods_.size(); i++) {
                // Each element is written as its own length-delimited field 11, one after another
                // in list order.
                output.writeMessage(11, displayPeriods_.get(i));
            }
            // Unknown fields are appended after all known fields, byte for byte as they were read.
            output.writeRawBytes(unknownFields);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * -1 means the size has not been computed yet; once computed it is reused, because the fields
     * cannot change.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Example: a present msgId "abc" adds computeBytesSize(1, ...) = 1 tag byte + 1 length
        // byte + 3 data bytes = 5.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream.computeBytesSize(1, getMsgIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream.computeBytesSize(2, getMsgRuleBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream.computeBytesSize(3, getPkgNameBytes());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream.computeBytesSize(4, getTitleBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream.computeBytesSize(5, getContentBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += CodedOutputStream.computeInt64Size(6, deadline_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += CodedOutputStream.computeInt64Size(7, expireTime_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += CodedOutputStream.computeInt32Size(8, startHour_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            // The default 23 costs 2 bytes (tag plus a one-byte varint), and only if the bit is
            // set. A negative int32 takes 10 bytes of varint.
            size += CodedOutputStream.computeInt32Size(9, endHour_);
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            // A bool always takes 2 bytes: the tag and one value byte.
            size += CodedOutputStream.computeBoolSize(10, forcedDelivery_);
        }
        for (int i = 0; i < displayPeriods_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(11, displayPeriods_.get(i));
        }
        // The unknown fields are already encoded, so their byte count is added directly.
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object writeReplace() {
        try {
            // Only wraps the base class replacement object used by Java serialization, letting its
            // checked exception pass undeclared.
            return super.writeReplace();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static MCSProto$Transfer$MessageEntity parseFrom(
            ByteString data)
                    {
        try {
            // Parses the whole ByteString as one message; a missing msgId or bad input leads to
            // InvalidProtocolBufferException, thrown undeclared through rethrow$.
            return PARSER.parseFrom(data);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
                    {
        try {
            return PARSER.parseFrom(data, extensionRegistry);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(byte[] data)
                    {
        try {
            return PARSER.parseFrom(data);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
                    {
        try {
            return PARSER.parseFrom(data, extensionRegistry);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(InputStream input)
            {
        try {
            return PARSER.parseFrom(input);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
                    {
        try {
            return PARSER.parseFrom(input, extensionRegistry);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can be read from one stream in turn.
     */
    public static MCSProto$Transfer$MessageEntity parseDelimitedFrom(InputStream input)
            {
        try {
            return PARSER.parseDelimitedFrom(input);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    public static MCSProto$Transfer$MessageEntity parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
                    {
        try {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(
            CodedInputStream input)
                    {
        try {
            return PARSER.parseFrom(input);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
                    {
        try {
            return PARSER.parseFrom(input, extensionRegistry);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Builder creation is delegated to the builder class's create method.
     */
    public static com.nearme.mcs.proto.MCSProto$Transfer$MessageEntity$Builder newBuilder() { return com.nearme.mcs.proto.MCSProto$Transfer$MessageEntity$Builder.create(); }
    public com.nearme.mcs.proto.MCSProto$Transfer$MessageEntity$Builder newBuilderForType() { return newBuilder(); }
    public static com.nearme.mcs.proto.MCSProto$Transfer$MessageEntity$Builder newBuilder(com.nearme.mcs.proto.MCSProto$Transfer$MessageEntity prototype) {
        // Starts from an empty builder and merges the prototype's values into it.
        return newBuilder().mergeFrom(prototype);
    }
    public com.nearme.mcs.proto.MCSProto$Transfer$MessageEntity$Builder toBuilder() { return newBuilder(this); }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged. The
        // method never returns; the RuntimeException return type only lets callers write throw
        // rethrow$(...).
        throw (T) thrown;
    }
}
