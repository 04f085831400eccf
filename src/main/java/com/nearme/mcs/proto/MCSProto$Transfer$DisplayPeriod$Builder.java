/*
 * Collects a display period made of a start hour and minute and an end hour and minute. Each is an
 * int with its own presence bit in bitField0_. Setters store the value and raise the bit, and the
 * clear methods drop the bit and restore the default. buildPartial copies every value, plus the
 * raised bits, into a new message. mergeFrom(message) copies only the fields the other message
 * reports as present, so clone(), which goes through buildPartial and mergeFrom, reproduces both
 * values and presence. Input parsed from a stream reaches the builder through that same merge.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder of {@link MCSProto$Transfer$DisplayPeriod}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$DisplayPeriod$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$DisplayPeriod, MCSProto$Transfer$DisplayPeriod$Builder>
        implements MCSProto$Transfer$DisplayPeriodOrBuilder {
    /**
     * Bit 1 is startHour, 2 startMin, 4 endHour and 8 endMin. A cleared bit always goes with the
     * field's default value, because only the setters change a value without resetting it.
     */
    private int bitField0_;
    private int startHour_ = 0;
    private int startMin_ = 0;
    /**
     * The end hour defaults to 23 while the other three default to 0. clear() and clearEndHour()
     * restore the same 23, so all three places must change together.
     */
    private int endHour_ = 23;
    private int endMin_ = 0;

    private MCSProto$Transfer$DisplayPeriod$Builder() {
    }

    static MCSProto$Transfer$DisplayPeriod$Builder create() {
        return new MCSProto$Transfer$DisplayPeriod$Builder();
    }

    @Override
    public final MCSProto$Transfer$DisplayPeriod$Builder clear() {
        // Restores every field initializer value, so a cleared builder behaves like a new one from
        // create().
        super.clear();
        startHour_ = 0;
        startMin_ = 0;
        endHour_ = 23;
        endMin_ = 0;
        bitField0_ = 0;
        return this;
    }

    @Override
    public final MCSProto$Transfer$DisplayPeriod$Builder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$DisplayPeriod getDefaultInstanceForType() {
        return MCSProto$Transfer$DisplayPeriod.getDefaultInstance();
    }

    @Override
    public final MCSProto$Transfer$DisplayPeriod build() {
        MCSProto$Transfer$DisplayPeriod result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$DisplayPeriod buildPartial() {
        MCSProto$Transfer$DisplayPeriod result = new MCSProto$Transfer$DisplayPeriod(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // A bit is carried over only if it was raised, but each value is copied either way, so an
        // unset field passes along its default. Example: after setStartMin(30) and setEndHour(22),
        // bitField0_ is 2|4 = 6, and the message gets bits 6, startHour 0, startMin 30, endHour 22
        // and endMin 0.
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        result.startHour_ = startHour_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.startMin_ = startMin_;
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }
        result.endHour_ = endHour_;
        if ((from_bitField0_ & 8) == 8) {
            to_bitField0_ |= 8;
        }
        result.endMin_ = endMin_;
        // The presence word is written once, after all values, with only the four known bits.
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MCSProto$Transfer$DisplayPeriod$Builder mergeFrom(MCSProto$Transfer$DisplayPeriod other) {
        if (other == MCSProto$Transfer$DisplayPeriod.getDefaultInstance()) {
            return this;
        }
        // Each field present in other overwrites this builder's value through its setter and
        // raises its bit. Absent fields leave this builder unchanged, so merging {startHour 8}
        // into a builder holding endHour 20 gives a builder with both.
        if (other.hasStartHour()) {
            setStartHour(other.getStartHour());
        }
        if (other.hasStartMin()) {
            setStartMin(other.getStartMin());
        }
        if (other.hasEndHour()) {
            setEndHour(other.getEndHour());
        }
        if (other.hasEndMin()) {
            setEndMin(other.getEndMin());
        }
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // No field is required, so a builder can be built in any state.
        return true;
    }

    @Override
    public final MCSProto$Transfer$DisplayPeriod$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$DisplayPeriod parsedMessage = null;
        try {
            parsedMessage = MCSProto$Transfer$DisplayPeriod.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // As with the other builders, the partly read message is merged in the finally block
            // before the parse error is rethrown.
            parsedMessage = (MCSProto$Transfer$DisplayPeriod) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final boolean hasStartHour() {
        // Each has-method tests one bit of the presence word; the masks here must match those used
        // in buildPartial().
        return (bitField0_ & 1) == 1;
    }

    public final int getStartHour() {
        return startHour_;
    }

    /**
     * No range check: any int, including negatives or values above 23, is stored and marked
     * present.
     */
    public final MCSProto$Transfer$DisplayPeriod$Builder setStartHour(int value) {
        bitField0_ |= 1;
        startHour_ = value;
        return this;
    }

    public final MCSProto$Transfer$DisplayPeriod$Builder clearStartHour() {
        bitField0_ &= ~1;
        startHour_ = 0;
        return this;
    }

    public final boolean hasStartMin() {
        return (bitField0_ & 2) == 2;
    }

    public final int getStartMin() {
        return startMin_;
    }

    public final MCSProto$Transfer$DisplayPeriod$Builder setStartMin(int value) {
        bitField0_ |= 2;
        startMin_ = value;
        return this;
    }

    public final MCSProto$Transfer$DisplayPeriod$Builder clearStartMin() {
        bitField0_ &= ~2;
        startMin_ = 0;
        return this;
    }

    public final boolean hasEndHour() {
        return (bitField0_ & 4) == 4;
    }

    public final int getEndHour() {
        return endHour_;
    }

    public final MCSProto$Transfer$DisplayPeriod$Builder setEndHour(int value) {
        bitField0_ |= 4;
        endHour_ = value;
        return this;
    }

    public final MCSProto$Transfer$DisplayPeriod$Builder clearEndHour() {
        bitField0_ &= ~4;
        // Unlike the other clear methods, this one restores 23, matching the field initializer.
        endHour_ = 23;
        return this;
    }

    public final boolean hasEndMin() {
        return (bitField0_ & 8) == 8;
    }

    public final int getEndMin() {
        return endMin_;
    }

    public final MCSProto$Transfer$DisplayPeriod$Builder setEndMin(int value) {
        bitField0_ |= 8;
        endMin_ = value;
        return this;
    }

    public final MCSProto$Transfer$DisplayPeriod$Builder clearEndMin() {
        bitField0_ &= ~8;
        endMin_ = 0;
        return this;
    }
}
