/*
 * Collects the fields of one MessageEntity in mutable form and turns them into an immutable
 * message, either checked through build() or unchecked through buildPartial(). A single int,
 * bitField0_, records which of the ten single-valued fields were set (bits 1 through 512). Its bit
 * 1024 instead records whether displayPeriods_ is a list this builder owns and may change in
 * place. Data arrives through the setters, through merging another message, or through parsing a
 * coded stream whose result is merged the same way. String fields hold either a String or a
 * ByteString and are converted on read, with the converted form cached back into the field.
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
 * Builder of {@link MCSProto$Transfer$MessageEntity}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$MessageEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$MessageEntity, MCSProto$Transfer$MessageEntity$Builder>
        implements MCSProto$Transfer$MessageEntityOrBuilder {
    /**
     * Bits 1, 2, 4, 8, 16, 32, 64, 128, 256 and 512 mark msgId, msgRule, pkgName, title, content,
     * deadline, expireTime, startHour, endHour and forcedDelivery as set. Bit 1024 is not a
     * presence bit: it means displayPeriods_ is a private ArrayList that may be mutated in place.
     */
    private int bitField0_;
    /**
     * Each string field holds a String or a ByteString. The getters convert on demand and store
     * the result, so the type held here depends on which accessor ran last.
     */
    private Object msgId_ = "";
    private Object msgRule_ = "";
    private Object pkgName_ = "";
    private Object title_ = "";
    private Object content_ = "";
    private long deadline_ = 0L;
    private long expireTime_ = 0L;
    private int startHour_ = 0;
    /**
     * An unset endHour reads as 23 while hasEndHour() stays false. clear() and clearEndHour()
     * restore this same value.
     */
    private int endHour_ = 23;
    private boolean forcedDelivery_ = false;
    /**
     * Starts as the shared immutable empty list and is replaced by a copy before the first
     * in-place change.
     */
    private List<MCSProto$Transfer$DisplayPeriod> displayPeriods_ = Collections.emptyList();

    private MCSProto$Transfer$MessageEntity$Builder() {
    }

    static MCSProto$Transfer$MessageEntity$Builder create() {
        return new MCSProto$Transfer$MessageEntity$Builder();
    }

    /**
     * Every field returns to its declared default and all eleven bits drop at once, which also
     * gives up ownership of the list without emptying it, since a built message may still hold it.
     */
    @Override
    public final MCSProto$Transfer$MessageEntity$Builder clear() {
        super.clear();
        msgId_ = "";
        msgRule_ = "";
        pkgName_ = "";
        title_ = "";
        content_ = "";
        deadline_ = 0L;
        expireTime_ = 0L;
        startHour_ = 0;
        endHour_ = 23;
        forcedDelivery_ = false;
        displayPeriods_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    /**
     * Copies by building a partial message and merging it into a new builder. As a side effect
     * buildPartial freezes this builder's display-period list, so both builders share it until
     * either one changes it, which makes that builder copy first.
     */
    @Override
    public final MCSProto$Transfer$MessageEntity$Builder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$MessageEntity getDefaultInstanceForType() {
        return MCSProto$Transfer$MessageEntity.getDefaultInstance();
    }

    /**
     * Fails with an uninitialized-message exception when msgId is unset or a display period is
     * itself incomplete. For example, a builder with only a title set throws here, while
     * buildPartial on the same builder still returns a message.
     */
    @Override
    public final MCSProto$Transfer$MessageEntity build() {
        MCSProto$Transfer$MessageEntity result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$MessageEntity buildPartial() {
        MCSProto$Transfer$MessageEntity result = new MCSProto$Transfer$MessageEntity(this);
        // Presence bits are carried over one by one into to_bitField0_, so bit 1024, which only
        // concerns this builder's list, never reaches the message.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        // Values are copied whether or not their bit is set, so an unset field carries its default
        // into the message.
        result.msgId_ = msgId_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.msgRule_ = msgRule_;
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }
        result.pkgName_ = pkgName_;
        if ((from_bitField0_ & 8) == 8) {
            to_bitField0_ |= 8;
        }
        result.title_ = title_;
        if ((from_bitField0_ & 16) == 16) {
            to_bitField0_ |= 16;
        }
        result.content_ = content_;
        if ((from_bitField0_ & 32) == 32) {
            to_bitField0_ |= 32;
        }
        result.deadline_ = deadline_;
        if ((from_bitField0_ & 64) == 64) {
            to_bitField0_ |= 64;
        }
        result.expireTime_ = expireTime_;
        if ((from_bitField0_ & 128) == 128) {
            to_bitField0_ |= 128;
        }
        result.startHour_ = startHour_;
        if ((from_bitField0_ & 256) == 256) {
            to_bitField0_ |= 256;
        }
        result.endHour_ = endHour_;
        if ((from_bitField0_ & 512) == 512) {
            to_bitField0_ |= 512;
        }
        result.forcedDelivery_ = forcedDelivery_;
        // The list is wrapped read-only and the ownership bit dropped before the message takes it,
        // so a later add on this builder copies first instead of changing the built message's
        // list.
        if ((bitField0_ & 1024) == 1024) {
            displayPeriods_ = Collections.unmodifiableList(displayPeriods_);
            bitField0_ &= ~1024;
        }
        result.displayPeriods_ = displayPeriods_;
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MCSProto$Transfer$MessageEntity$Builder mergeFrom(MCSProto$Transfer$MessageEntity other) {
        // Compares by identity with the default instance; merging that instance adds nothing,
        // unknown fields included.
        if (other == MCSProto$Transfer$MessageEntity.getDefaultInstance()) {
            return this;
        }
        if (other.hasMsgId()) {
            bitField0_ |= 1;
            // The raw field is copied as it is, String or ByteString, without forcing a
            // conversion.
            msgId_ = other.msgId_;
        }
        if (other.hasMsgRule()) {
            bitField0_ |= 2;
            msgRule_ = other.msgRule_;
        }
        if (other.hasPkgName()) {
            bitField0_ |= 4;
            pkgName_ = other.pkgName_;
        }
        if (other.hasTitle()) {
            bitField0_ |= 8;
            title_ = other.title_;
        }
        if (other.hasContent()) {
            bitField0_ |= 16;
            content_ = other.content_;
        }
        if (other.hasDeadline()) {
            // Numeric and boolean fields go through their setters, which also set the matching
            // bit.
            setDeadline(other.getDeadline());
        }
        if (other.hasExpireTime()) {
            setExpireTime(other.getExpireTime());
        }
        if (other.hasStartHour()) {
            setStartHour(other.getStartHour());
        }
        if (other.hasEndHour()) {
            setEndHour(other.getEndHour());
        }
        if (other.hasForcedDelivery()) {
            setForcedDelivery(other.getForcedDelivery());
        }
        if (!other.displayPeriods_.isEmpty()) {
            // With an empty list of its own, the builder shares the other message's list and
            // clears bit 1024, so that list gets copied before any change. Otherwise the other's
            // periods are appended after the existing ones; for example, 2 existing plus 3 merged
            // gives 5.
            if (displayPeriods_.isEmpty()) {
                displayPeriods_ = other.displayPeriods_;
                bitField0_ &= ~1024;
            } else {
                ensureDisplayPeriodsIsMutable();
                displayPeriods_.addAll(other.displayPeriods_);
            }
        }
        // Unknown fields from the other message are appended after this builder's own.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // msgId is the only single-valued field that must be set.
        if (!hasMsgId()) {
            return false;
        }
        // Each nested display period must itself be complete; the first incomplete one ends the
        // scan with false.
        for (int i = 0; i < getDisplayPeriodsCount(); i++) {
            if (!getDisplayPeriods(i).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses a whole message and merges it over the current contents. Fields that are already set
     * and absent from the stream keep their values.
     */
    @Override
    public final MCSProto$Transfer$MessageEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$MessageEntity parsedMessage = null;
        try {
            parsedMessage = MCSProto$Transfer$MessageEntity.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // On a malformed stream, the fields decoded before the error are taken from the
            // exception and still merged by the finally block before the exception propagates.
            parsedMessage = (MCSProto$Transfer$MessageEntity) e.getUnfinishedMessage();
            throw e;
        } finally {
            // Guards against an exception that carries no unfinished message.
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final boolean hasMsgId() {
        return (bitField0_ & 1) == 1;
    }

    /**
     * Decodes a ByteString as UTF-8 once and caches the String in its place, so repeated calls do
     * no further decoding.
     */
    public final String getMsgId() {
        Object ref = msgId_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            msgId_ = s;
            return s;
        }
        return (String) ref;
    }

    /**
     * The reverse of getMsgId: a String is encoded to UTF-8 and the ByteString replaces it in the
     * field.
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

    /**
     * Null is rejected before the bit is set, so a failed call leaves the builder unchanged.
     */
    public final MCSProto$Transfer$MessageEntity$Builder setMsgId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        msgId_ = value;
        return this;
    }

    /**
     * The bytes are stored as given and only decoded when getMsgId is called.
     */
    public final MCSProto$Transfer$MessageEntity$Builder setMsgIdBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        msgId_ = value;
        return this;
    }

    /**
     * Resets to the value the default message instance reports, not to a literal.
     */
    public final MCSProto$Transfer$MessageEntity$Builder clearMsgId() {
        bitField0_ &= ~1;
        msgId_ = MCSProto$Transfer$MessageEntity.getDefaultInstance().getMsgId();
        return this;
    }

    public final boolean hasMsgRule() {
        return (bitField0_ & 2) == 2;
    }

    /**
     * Same decode-and-cache as getMsgId, applied to the bit-2 field.
     */
    public final String getMsgRule() {
        Object ref = msgRule_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            msgRule_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getMsgRuleBytes() {
        Object ref = msgRule_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            msgRule_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Null is rejected before bit 2 is set.
     */
    public final MCSProto$Transfer$MessageEntity$Builder setMsgRule(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 2;
        msgRule_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder setMsgRuleBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 2;
        msgRule_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder clearMsgRule() {
        bitField0_ &= ~2;
        msgRule_ = MCSProto$Transfer$MessageEntity.getDefaultInstance().getMsgRule();
        return this;
    }

    public final boolean hasPkgName() {
        return (bitField0_ & 4) == 4;
    }

    /**
     * Same decode-and-cache, applied to the bit-4 field.
     */
    public final String getPkgName() {
        Object ref = pkgName_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            pkgName_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getPkgNameBytes() {
        Object ref = pkgName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            pkgName_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$MessageEntity$Builder setPkgName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 4;
        pkgName_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder setPkgNameBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 4;
        pkgName_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder clearPkgName() {
        bitField0_ &= ~4;
        pkgName_ = MCSProto$Transfer$MessageEntity.getDefaultInstance().getPkgName();
        return this;
    }

    public final boolean hasTitle() {
        return (bitField0_ & 8) == 8;
    }

    /**
     * Same decode-and-cache, applied to the bit-8 field.
     */
    public final String getTitle() {
        Object ref = title_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            title_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getTitleBytes() {
        Object ref = title_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            title_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$MessageEntity$Builder setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 8;
        title_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder setTitleBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 8;
        title_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder clearTitle() {
        bitField0_ &= ~8;
        title_ = MCSProto$Transfer$MessageEntity.getDefaultInstance().getTitle();
        return this;
    }

    public final boolean hasContent() {
        return (bitField0_ & 16) == 16;
    }

    /**
     * Same decode-and-cache, applied to the bit-16 field.
     */
    public final String getContent() {
        Object ref = content_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            content_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getContentBytes() {
        Object ref = content_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            content_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$MessageEntity$Builder setContent(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 16;
        content_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder setContentBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 16;
        content_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder clearContent() {
        bitField0_ &= ~16;
        content_ = MCSProto$Transfer$MessageEntity.getDefaultInstance().getContent();
        return this;
    }

    public final boolean hasDeadline() {
        return (bitField0_ & 32) == 32;
    }

    public final long getDeadline() {
        return deadline_;
    }

    /**
     * Any long is accepted without a range check. Setting 0 still marks the field present, so
     * hasDeadline() returns true even though the value equals the default.
     */
    public final MCSProto$Transfer$MessageEntity$Builder setDeadline(long value) {
        bitField0_ |= 32;
        deadline_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder clearDeadline() {
        bitField0_ &= ~32;
        deadline_ = 0L;
        return this;
    }

    public final boolean hasExpireTime() {
        return (bitField0_ & 64) == 64;
    }

    public final long getExpireTime() {
        return expireTime_;
    }

    public final MCSProto$Transfer$MessageEntity$Builder setExpireTime(long value) {
        bitField0_ |= 64;
        expireTime_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder clearExpireTime() {
        bitField0_ &= ~64;
        expireTime_ = 0L;
        return this;
    }

    public final boolean hasStartHour() {
        return (bitField0_ & 128) == 128;
    }

    public final int getStartHour() {
        return startHour_;
    }

    /**
     * No range check is made, so any int, negative included, is stored and marked present.
     */
    public final MCSProto$Transfer$MessageEntity$Builder setStartHour(int value) {
        bitField0_ |= 128;
        startHour_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder clearStartHour() {
        bitField0_ &= ~128;
        startHour_ = 0;
        return this;
    }

    public final boolean hasEndHour() {
        return (bitField0_ & 256) == 256;
    }

    public final int getEndHour() {
        return endHour_;
    }

    /**
     * No range check is made. Setting 23 still sets bit 256, unlike leaving the field at its
     * default.
     */
    public final MCSProto$Transfer$MessageEntity$Builder setEndHour(int value) {
        bitField0_ |= 256;
        endHour_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder clearEndHour() {
        bitField0_ &= ~256;
        endHour_ = 23;
        return this;
    }

    public final boolean hasForcedDelivery() {
        return (bitField0_ & 512) == 512;
    }

    public final boolean getForcedDelivery() {
        return forcedDelivery_;
    }

    /**
     * Setting false still marks the field present, so hasForcedDelivery() becomes true.
     */
    public final MCSProto$Transfer$MessageEntity$Builder setForcedDelivery(boolean value) {
        bitField0_ |= 512;
        forcedDelivery_ = value;
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder clearForcedDelivery() {
        bitField0_ &= ~512;
        forcedDelivery_ = false;
        return this;
    }

    /**
     * Copies into a fresh ArrayList only while bit 1024 is clear, meaning the list is the shared
     * empty list, another message's list, or one already handed to a built message. Once the bit
     * is set, later calls do nothing.
     */
    private void ensureDisplayPeriodsIsMutable() {
        if ((bitField0_ & 1024) != 1024) {
            displayPeriods_ = new ArrayList<MCSProto$Transfer$DisplayPeriod>(displayPeriods_);
            bitField0_ |= 1024;
        }
    }

    /**
     * Returns a read-only view, not a copy: while the builder owns its list, elements added
     * afterwards show through a view returned earlier.
     */
    public final List<MCSProto$Transfer$DisplayPeriod> getDisplayPeriodsList() {
        return Collections.unmodifiableList(displayPeriods_);
    }

    public final int getDisplayPeriodsCount() {
        return displayPeriods_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
     */
    public final MCSProto$Transfer$DisplayPeriod getDisplayPeriods(int index) {
        return displayPeriods_.get(index);
    }

    /**
     * The list is copied first if shared, then the element replaced, so a built message's list is
     * never altered. The size stays the same, and a bad index throws.
     */
    public final MCSProto$Transfer$MessageEntity$Builder setDisplayPeriods(int index, MCSProto$Transfer$DisplayPeriod value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureDisplayPeriodsIsMutable();
        displayPeriods_.set(index, value);
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder addDisplayPeriods(MCSProto$Transfer$DisplayPeriod value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureDisplayPeriodsIsMutable();
        displayPeriods_.add(value);
        return this;
    }

    public final MCSProto$Transfer$MessageEntity$Builder addDisplayPeriods(MCSProto$Transfer$DisplayPeriod$Builder builderForValue) {
        ensureDisplayPeriodsIsMutable();
        // The nested builder is built here, so an incomplete period fails at this call rather than
        // at the outer build().
        displayPeriods_.add(builderForValue.build());
        return this;
    }

    /**
     * The list is made mutable before any element is checked. A null element throws after the
     * elements before it were already added.
     */
    public final MCSProto$Transfer$MessageEntity$Builder addAllDisplayPeriods(Iterable<? extends MCSProto$Transfer$DisplayPeriod> values) {
        ensureDisplayPeriodsIsMutable();
        for (MCSProto$Transfer$DisplayPeriod value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            displayPeriods_.add(value);
        }
        return this;
    }

    /**
     * Goes back to the shared empty list and drops ownership rather than emptying the current
     * list, which may be shared with a built message.
     */
    public final MCSProto$Transfer$MessageEntity$Builder clearDisplayPeriods() {
        displayPeriods_ = Collections.emptyList();
        bitField0_ &= ~1024;
        return this;
    }

    /**
     * Later periods shift down by one; for example, removing index 0 from three periods moves the
     * former index 1 to 0.
     */
    public final MCSProto$Transfer$MessageEntity$Builder removeDisplayPeriods(int index) {
        ensureDisplayPeriodsIsMutable();
        displayPeriods_.remove(index);
        return this;
    }
}
