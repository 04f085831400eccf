/*
 * Holds a holiday entry of a date and a long deadline, with presence bits 1 and 2. The date is
 * stored as Object, either a String or a ByteString. The getters convert it lazily and cache the
 * result, while mergeFrom and buildPartial pass the stored object on unconverted. Setters reject a
 * null date, and clear methods drop the bit and restore the default. buildPartial copies both
 * values and the raised bits into a new message.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder of {@link MCSProto$Transfer$Holiday}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$Holiday$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$Holiday, MCSProto$Transfer$Holiday$Builder>
        implements MCSProto$Transfer$HolidayOrBuilder {
    /**
     * Presence word: 1 date, 2 deadline.
     */
    private int bitField0_;
    /**
     * Holds either a String or a ByteString, depending on which setter or getter ran last.
     */
    private Object date_ = "";
    /**
     * The default 0L is repeated in clear() and clearDeadline().
     */
    private long deadline_ = 0L;

    private MCSProto$Transfer$Holiday$Builder() {
    }

    static MCSProto$Transfer$Holiday$Builder create() {
        return new MCSProto$Transfer$Holiday$Builder();
    }

    @Override
    public final MCSProto$Transfer$Holiday$Builder clear() {
        super.clear();
        date_ = "";
        deadline_ = 0L;
        bitField0_ = 0;
        return this;
    }

    @Override
    public final MCSProto$Transfer$Holiday$Builder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$Holiday getDefaultInstanceForType() {
        return MCSProto$Transfer$Holiday.getDefaultInstance();
    }

    @Override
    public final MCSProto$Transfer$Holiday build() {
        MCSProto$Transfer$Holiday result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$Holiday buildPartial() {
        MCSProto$Transfer$Holiday result = new MCSProto$Transfer$Holiday(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Example: after only setDeadline(1000L), bitField0_ is 2, and the message gets bits 2,
        // date "" and deadline 1000.
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        result.date_ = date_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.deadline_ = deadline_;
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MCSProto$Transfer$Holiday$Builder mergeFrom(MCSProto$Transfer$Holiday other) {
        if (other == MCSProto$Transfer$Holiday.getDefaultInstance()) {
            return this;
        }
        // Copies the other message's stored date object and raises bit 1 directly, so no UTF-8
        // conversion happens during the merge.
        if (other.hasDate()) {
            bitField0_ |= 1;
            date_ = other.date_;
        }
        if (other.hasDeadline()) {
            setDeadline(other.getDeadline());
        }
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Neither field is required, so a builder can be built in any state.
        return true;
    }

    @Override
    public final MCSProto$Transfer$Holiday$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$Holiday parsedMessage = null;
        try {
            parsedMessage = MCSProto$Transfer$Holiday.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (MCSProto$Transfer$Holiday) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final boolean hasDate() {
        return (bitField0_ & 1) == 1;
    }

    public final String getDate() {
        // Decodes a ByteString date once and caches the String for later calls.
        Object ref = date_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            date_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getDateBytes() {
        // Encodes and caches the bytes; this replaces the cached String, so alternating getter
        // calls convert each time.
        Object ref = date_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            date_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$Holiday$Builder setDate(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        date_ = value;
        return this;
    }

    /**
     * Stores the bytes as given, with no UTF-8 check in this method.
     */
    public final MCSProto$Transfer$Holiday$Builder setDateBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        date_ = value;
        return this;
    }

    public final MCSProto$Transfer$Holiday$Builder clearDate() {
        bitField0_ &= ~1;
        // Resets to the default instance's date rather than a literal.
        date_ = MCSProto$Transfer$Holiday.getDefaultInstance().getDate();
        return this;
    }

    public final boolean hasDeadline() {
        return (bitField0_ & 2) == 2;
    }

    public final long getDeadline() {
        return deadline_;
    }

    public final MCSProto$Transfer$Holiday$Builder setDeadline(long value) {
        // Any long is accepted, including zero and negatives, and bit 2 is always raised.
        bitField0_ |= 2;
        deadline_ = value;
        return this;
    }

    public final MCSProto$Transfer$Holiday$Builder clearDeadline() {
        bitField0_ &= ~2;
        deadline_ = 0L;
        return this;
    }
}
