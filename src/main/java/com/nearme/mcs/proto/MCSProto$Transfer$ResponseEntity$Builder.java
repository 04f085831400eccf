/*
 * Collects the field values of a ResponseEntity and turns them into a message. bitField0_ is the
 * shared state behind every method: its low eight bits record which scalar fields were set, and
 * bits 256 and 512 record whether the two lists are this builder's own mutable copies.
 * buildPartial copies values and presence bits into a new message and hands over the lists frozen
 * as unmodifiable; build adds the check that resultCode is set and that every nested entry is
 * initialized. Both mergeFrom overloads lay set fields from another message over this builder and
 * append its lists, and the stream overload first parses the input with PARSER. pullTime_ holds
 * either a String or a ByteString and is converted lazily by its getters.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of {@link MCSProto$Transfer$ResponseEntity}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$ResponseEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$ResponseEntity, MCSProto$Transfer$ResponseEntity$Builder>
        implements MCSProto$Transfer$ResponseEntityOrBuilder {
    /**
     * Bits 1, 2, 4, 8, 16, 32, 64 and 128 mark resultCode through needReportExpLog in declaration
     * order; 256 and 512 mean messageEntities_ and holidays_ are private ArrayLists. For example,
     * setResultCode then setPingPeriod gives 1 | 64 = 65.
     */
    private int bitField0_;
    private int resultCode_ = 0;
    /**
     * These defaults match those restored by clear() and the clear methods, and the getters return
     * them even while the matching has method is false.
     */
    private boolean needNextTimes_ = true;
    private int pullStategyDelayDays_ = 7;
    private int pullMsgDelayHour_ = 6;
    private Object pullTime_ = "";
    private int pingMaxTimes_ = 3;
    private int pingPeriod_ = 60;
    private boolean needReportExpLog_ = false;
    /**
     * Starts as the shared immutable empty list; while bit 256 is clear the list may also be held
     * by a built message, so it must be copied before any change.
     */
    private List<MCSProto$Transfer$MessageEntity> messageEntities_ = Collections.emptyList();
    private List<MCSProto$Transfer$Holiday> holidays_ = Collections.emptyList();

    private MCSProto$Transfer$ResponseEntity$Builder() {
    }

    static MCSProto$Transfer$ResponseEntity$Builder create() {
        return new MCSProto$Transfer$ResponseEntity$Builder();
    }

    @Override
    public final MCSProto$Transfer$ResponseEntity$Builder clear() {
        // The values must be reset here as well as the bits, because the getters return the stored
        // value whether or not its bit is set.
        super.clear();
        resultCode_ = 0;
        needNextTimes_ = true;
        pullStategyDelayDays_ = 7;
        pullMsgDelayHour_ = 6;
        pullTime_ = "";
        pingMaxTimes_ = 3;
        pingPeriod_ = 60;
        needReportExpLog_ = false;
        messageEntities_ = Collections.emptyList();
        holidays_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    @Override
    public final MCSProto$Transfer$ResponseEntity$Builder clone() {
        // buildPartial freezes the lists and clears bits 256 and 512 in this builder, so the
        // original and the clone share unmodifiable lists until either one copies on its next list
        // edit.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$ResponseEntity getDefaultInstanceForType() {
        return MCSProto$Transfer$ResponseEntity.getDefaultInstance();
    }

    @Override
    public final MCSProto$Transfer$ResponseEntity build() {
        MCSProto$Transfer$ResponseEntity result = buildPartial();
        // This check fails when resultCode was never set or a nested entity reports itself
        // uninitialized, and newUninitializedMessageException turns that into an exception.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$ResponseEntity buildPartial() {
        MCSProto$Transfer$ResponseEntity result = new MCSProto$Transfer$ResponseEntity(this);
        // Only the eight scalar presence bits are carried over; the list-ownership bits 256 and
        // 512 are never passed to the message. For example, a builder value of 257 yields a
        // message value of 1.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        // Values are copied whether or not their bit is set, so an unset field carries its default
        // into the message.
        result.resultCode_ = resultCode_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.needNextTimes_ = needNextTimes_;
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }
        result.pullStategyDelayDays_ = pullStategyDelayDays_;
        if ((from_bitField0_ & 8) == 8) {
            to_bitField0_ |= 8;
        }
        result.pullMsgDelayHour_ = pullMsgDelayHour_;
        if ((from_bitField0_ & 16) == 16) {
            to_bitField0_ |= 16;
        }
        // pullTime_ is passed in whichever form, String or ByteString, it holds at this moment.
        result.pullTime_ = pullTime_;
        if ((from_bitField0_ & 32) == 32) {
            to_bitField0_ |= 32;
        }
        result.pingMaxTimes_ = pingMaxTimes_;
        if ((from_bitField0_ & 64) == 64) {
            to_bitField0_ |= 64;
        }
        result.pingPeriod_ = pingPeriod_;
        if ((from_bitField0_ & 128) == 128) {
            to_bitField0_ |= 128;
        }
        result.needReportExpLog_ = needReportExpLog_;
        // The message receives an unmodifiable view of the list, and the bit is cleared so the
        // next builder edit copies the list instead of changing the one the message now holds.
        if ((bitField0_ & 256) == 256) {
            messageEntities_ = Collections.unmodifiableList(messageEntities_);
            bitField0_ &= ~256;
        }
        result.messageEntities_ = messageEntities_;
        if ((bitField0_ & 512) == 512) {
            holidays_ = Collections.unmodifiableList(holidays_);
            bitField0_ &= ~512;
        }
        result.holidays_ = holidays_;
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MCSProto$Transfer$ResponseEntity$Builder mergeFrom(MCSProto$Transfer$ResponseEntity other) {
        // This is an identity test against the default instance, which has no set fields and empty
        // lists, so merging it would change nothing.
        if (other == MCSProto$Transfer$ResponseEntity.getDefaultInstance()) {
            return this;
        }
        if (other.hasResultCode()) {
            setResultCode(other.getResultCode());
        }
        if (other.hasNeedNextTimes()) {
            setNeedNextTimes(other.getNeedNextTimes());
        }
        if (other.hasPullStategyDelayDays()) {
            setPullStategyDelayDays(other.getPullStategyDelayDays());
        }
        if (other.hasPullMsgDelayHour()) {
            setPullMsgDelayHour(other.getPullMsgDelayHour());
        }
        // The raw field is copied directly, so a ByteString stays undecoded and the presence bit
        // is set by hand.
        if (other.hasPullTime()) {
            bitField0_ |= 16;
            pullTime_ = other.pullTime_;
        }
        if (other.hasPingMaxTimes()) {
            setPingMaxTimes(other.getPingMaxTimes());
        }
        if (other.hasPingPeriod()) {
            setPingPeriod(other.getPingPeriod());
        }
        if (other.hasNeedReportExpLog()) {
            setNeedReportExpLog(other.getNeedReportExpLog());
        }
        // If this builder's list is empty, the other message's list is adopted without a copy and
        // bit 256 is cleared so a later edit copies it. Otherwise the entries are appended after
        // the existing ones, so 2 entries merged with 3 gives 5.
        if (!other.messageEntities_.isEmpty()) {
            if (messageEntities_.isEmpty()) {
                messageEntities_ = other.messageEntities_;
                bitField0_ &= ~256;
            } else {
                ensureMessageEntitiesIsMutable();
                messageEntities_.addAll(other.messageEntities_);
            }
        }
        if (!other.holidays_.isEmpty()) {
            if (holidays_.isEmpty()) {
                holidays_ = other.holidays_;
                bitField0_ &= ~512;
            } else {
                ensureHolidaysIsMutable();
                holidays_.addAll(other.holidays_);
            }
        }
        // Unknown fields accumulate, with this builder's fields first and the other message's
        // after them.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // resultCode is the only scalar field whose absence makes the builder uninitialized.
        if (!hasResultCode()) {
            return false;
        }
        for (int i = 0; i < getMessageEntitiesCount(); i++) {
            if (!getMessageEntities(i).isInitialized()) {
                return false;
            }
        }
        for (int i = 0; i < getHolidaysCount(); i++) {
            if (!getHolidays(i).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final MCSProto$Transfer$ResponseEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$ResponseEntity parsedMessage = null;
        // The finally block merges whatever was parsed, on success and on failure. On an
        // InvalidProtocolBufferException the unfinished message is merged first, so fields read
        // before the error stay in the builder, and then the exception is rethrown.
        try {
            parsedMessage = MCSProto$Transfer$ResponseEntity.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (MCSProto$Transfer$ResponseEntity) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final boolean hasResultCode() {
        return (bitField0_ & 1) == 1;
    }

    public final int getResultCode() {
        return resultCode_;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder setResultCode(int value) {
        bitField0_ |= 1;
        resultCode_ = value;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder clearResultCode() {
        bitField0_ &= ~1;
        resultCode_ = 0;
        return this;
    }

    public final boolean hasNeedNextTimes() {
        return (bitField0_ & 2) == 2;
    }

    public final boolean getNeedNextTimes() {
        return needNextTimes_;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder setNeedNextTimes(boolean value) {
        bitField0_ |= 2;
        needNextTimes_ = value;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder clearNeedNextTimes() {
        bitField0_ &= ~2;
        needNextTimes_ = true;
        return this;
    }

    public final boolean hasPullStategyDelayDays() {
        return (bitField0_ & 4) == 4;
    }

    public final int getPullStategyDelayDays() {
        return pullStategyDelayDays_;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder setPullStategyDelayDays(int value) {
        bitField0_ |= 4;
        pullStategyDelayDays_ = value;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder clearPullStategyDelayDays() {
        bitField0_ &= ~4;
        pullStategyDelayDays_ = 7;
        return this;
    }

    public final boolean hasPullMsgDelayHour() {
        return (bitField0_ & 8) == 8;
    }

    public final int getPullMsgDelayHour() {
        return pullMsgDelayHour_;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder setPullMsgDelayHour(int value) {
        bitField0_ |= 8;
        pullMsgDelayHour_ = value;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder clearPullMsgDelayHour() {
        bitField0_ &= ~8;
        pullMsgDelayHour_ = 6;
        return this;
    }

    public final boolean hasPullTime() {
        return (bitField0_ & 16) == 16;
    }

    /**
     * The decoded String replaces the ByteString in the field, so later calls skip the decoding.
     */
    public final String getPullTime() {
        Object ref = pullTime_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            pullTime_ = s;
            return s;
        }
        return (String) ref;
    }

    /**
     * This is the reverse of getPullTime: the UTF-8 encoding is cached back into the field.
     */
    public final ByteString getPullTimeBytes() {
        Object ref = pullTime_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            pullTime_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder setPullTime(String value) {
        // Null is rejected before the presence bit is touched, so a failed call leaves the builder
        // unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 16;
        pullTime_ = value;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder setPullTimeBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 16;
        pullTime_ = value;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder clearPullTime() {
        bitField0_ &= ~16;
        // The reset value comes from the default instance's pullTime, not from a literal.
        pullTime_ = MCSProto$Transfer$ResponseEntity.getDefaultInstance().getPullTime();
        return this;
    }

    public final boolean hasPingMaxTimes() {
        return (bitField0_ & 32) == 32;
    }

    public final int getPingMaxTimes() {
        return pingMaxTimes_;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder setPingMaxTimes(int value) {
        bitField0_ |= 32;
        pingMaxTimes_ = value;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder clearPingMaxTimes() {
        bitField0_ &= ~32;
        pingMaxTimes_ = 3;
        return this;
    }

    public final boolean hasPingPeriod() {
        return (bitField0_ & 64) == 64;
    }

    public final int getPingPeriod() {
        return pingPeriod_;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder setPingPeriod(int value) {
        bitField0_ |= 64;
        pingPeriod_ = value;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder clearPingPeriod() {
        bitField0_ &= ~64;
        pingPeriod_ = 60;
        return this;
    }

    public final boolean hasNeedReportExpLog() {
        return (bitField0_ & 128) == 128;
    }

    public final boolean getNeedReportExpLog() {
        return needReportExpLog_;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder setNeedReportExpLog(boolean value) {
        bitField0_ |= 128;
        needReportExpLog_ = value;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder clearNeedReportExpLog() {
        bitField0_ &= ~128;
        needReportExpLog_ = false;
        return this;
    }

    private void ensureMessageEntitiesIsMutable() {
        // Copy-on-write: the first edit after creation, a merge that adopts a list, or a build
        // replaces the possibly shared list with a private ArrayList and sets bit 256. Later edits
        // reuse that list until the bit is cleared again.
        if ((bitField0_ & 256) != 256) {
            messageEntities_ = new ArrayList<MCSProto$Transfer$MessageEntity>(messageEntities_);
            bitField0_ |= 256;
        }
    }

    public final List<MCSProto$Transfer$MessageEntity> getMessageEntitiesList() {
        // This is a read-only view of the list held at call time; if a later edit replaces the
        // list through ensureMessageEntitiesIsMutable, the view keeps showing the old list.
        return Collections.unmodifiableList(messageEntities_);
    }

    public final int getMessageEntitiesCount() {
        return messageEntities_.size();
    }

    public final MCSProto$Transfer$MessageEntity getMessageEntities(int index) {
        return messageEntities_.get(index);
    }

    /**
     * The list is made mutable before the index is used, so an index outside 0 to size-1 throws
     * IndexOutOfBoundsException from ArrayList.set.
     */
    public final MCSProto$Transfer$ResponseEntity$Builder setMessageEntities(int index, MCSProto$Transfer$MessageEntity value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureMessageEntitiesIsMutable();
        messageEntities_.set(index, value);
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder addMessageEntities(MCSProto$Transfer$MessageEntity value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureMessageEntitiesIsMutable();
        messageEntities_.add(value);
        return this;
    }

    /**
     * The nested builder is built at call time, and the resulting message is what gets stored.
     */
    public final MCSProto$Transfer$ResponseEntity$Builder addMessageEntities(MCSProto$Transfer$MessageEntity$Builder builderForValue) {
        ensureMessageEntitiesIsMutable();
        messageEntities_.add(builderForValue.build());
        return this;
    }

    /**
     * Null elements are found only during iteration, so values added before a null stay in the
     * list when the exception is thrown.
     */
    public final MCSProto$Transfer$ResponseEntity$Builder addAllMessageEntities(Iterable<? extends MCSProto$Transfer$MessageEntity> values) {
        ensureMessageEntitiesIsMutable();
        for (MCSProto$Transfer$MessageEntity value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            messageEntities_.add(value);
        }
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder clearMessageEntities() {
        // Instead of emptying the current list, this drops back to the shared empty list, which
        // may still be referenced by a built message, and clears bit 256.
        messageEntities_ = Collections.emptyList();
        bitField0_ &= ~256;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder removeMessageEntities(int index) {
        // Later elements shift down one index, and an index outside the list throws
        // IndexOutOfBoundsException.
        ensureMessageEntitiesIsMutable();
        messageEntities_.remove(index);
        return this;
    }

    private void ensureHolidaysIsMutable() {
        // This is the same copy-on-write rule as for messageEntities_, using bit 512.
        if ((bitField0_ & 512) != 512) {
            holidays_ = new ArrayList<MCSProto$Transfer$Holiday>(holidays_);
            bitField0_ |= 512;
        }
    }

    public final List<MCSProto$Transfer$Holiday> getHolidaysList() {
        // Like getMessageEntitiesList, this returns a view of the current holidays_ list that is
        // not updated after a copy-on-write replaces the list.
        return Collections.unmodifiableList(holidays_);
    }

    public final int getHolidaysCount() {
        return holidays_.size();
    }

    public final MCSProto$Transfer$Holiday getHolidays(int index) {
        return holidays_.get(index);
    }

    /**
     * As with setMessageEntities, the list is copied before set, so a bad index throws
     * IndexOutOfBoundsException.
     */
    public final MCSProto$Transfer$ResponseEntity$Builder setHolidays(int index, MCSProto$Transfer$Holiday value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureHolidaysIsMutable();
        holidays_.set(index, value);
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder addHolidays(MCSProto$Transfer$Holiday value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureHolidaysIsMutable();
        holidays_.add(value);
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder addHolidays(MCSProto$Transfer$Holiday$Builder builderForValue) {
        ensureHolidaysIsMutable();
        holidays_.add(builderForValue.build());
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder addAllHolidays(Iterable<? extends MCSProto$Transfer$Holiday> values) {
        // As in addAllMessageEntities, holidays appended before a null element remain after the
        // NullPointerException.
        ensureHolidaysIsMutable();
        for (MCSProto$Transfer$Holiday value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            holidays_.add(value);
        }
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder clearHolidays() {
        // The shared empty list replaces the current one, and clearing bit 512 makes the next add
        // copy it first.
        holidays_ = Collections.emptyList();
        bitField0_ &= ~512;
        return this;
    }

    public final MCSProto$Transfer$ResponseEntity$Builder removeHolidays(int index) {
        // The list is made mutable before removal, so even on a list shared with a built message
        // this changes only the builder's copy.
        ensureHolidaysIsMutable();
        holidays_.remove(index);
        return this;
    }
}
