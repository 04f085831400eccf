/*
 * Collects the fields of one RequestEntity in mutable form and turns them into an immutable
 * message through build() or buildPartial(). A single int, bitField0_, marks which of the eight
 * single-valued fields were set (bits 1 through 128). Its bits 256, 512 and 1024 record whether
 * each of the three repeated lists is a private copy the builder may change in place. Data arrives
 * through setters, through merging another message, or through parsing a coded stream whose result
 * is merged the same way. No single-valued field is required; completeness depends only on the
 * nested list elements.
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
 * Builder of {@link MCSProto$Transfer$RequestEntity}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$RequestEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$RequestEntity, MCSProto$Transfer$RequestEntity$Builder>
        implements MCSProto$Transfer$RequestEntityOrBuilder {
    /**
     * Bits 1 through 128 mark deviceId, mobileModel, failReson, lastPullTime, remoteIP, netType,
     * isDetailExpLog and operatorType as set. Bits 256, 512 and 1024 instead record ownership of
     * statisticsEntities_, appInfoEntities_ and expLogEntities_.
     */
    private int bitField0_;
    /**
     * String fields hold a String or a ByteString and are converted by the getters on demand, with
     * the result cached back here.
     */
    private Object deviceId_ = "";
    private Object mobileModel_ = "";
    /**
     * An unset failReson reads TYPE_OK, and an unset operatorType reads MOBILE_OPERATOR, while
     * their has-methods return false.
     */
    private MCSProto$Transfer$RequestEntity$Reason failReson_ = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
    private Object lastPullTime_ = "";
    private Object remoteIP_ = "";
    private Object netType_ = "";
    private boolean isDetailExpLog_ = false;
    private MCSProto$Transfer$RequestEntity$Operator operatorType_ = MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;
    /**
     * Each list starts as the shared immutable empty list and is copied into an ArrayList before
     * its first in-place change.
     */
    private List<MCSProto$Transfer$StatisticsEntity> statisticsEntities_ = Collections.emptyList();
    private List<MCSProto$Transfer$AppInfoEntity> appInfoEntities_ = Collections.emptyList();
    private List<MCSProto$Transfer$ExpLogEntity> expLogEntities_ = Collections.emptyList();

    private MCSProto$Transfer$RequestEntity$Builder() {
    }

    static MCSProto$Transfer$RequestEntity$Builder create() {
        return new MCSProto$Transfer$RequestEntity$Builder();
    }

    /**
     * All eleven bits clear together, which also gives up ownership of the three lists without
     * emptying them, since a built message may still hold them.
     */
    @Override
    public final MCSProto$Transfer$RequestEntity$Builder clear() {
        super.clear();
        deviceId_ = "";
        mobileModel_ = "";
        failReson_ = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
        lastPullTime_ = "";
        remoteIP_ = "";
        netType_ = "";
        isDetailExpLog_ = false;
        operatorType_ = MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;
        statisticsEntities_ = Collections.emptyList();
        appInfoEntities_ = Collections.emptyList();
        expLogEntities_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    /**
     * Copies through buildPartial and a merge into a new builder. buildPartial also freezes this
     * builder's three lists, so both builders share them until one side changes a list and copies
     * it first.
     */
    @Override
    public final MCSProto$Transfer$RequestEntity$Builder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$RequestEntity getDefaultInstanceForType() {
        return MCSProto$Transfer$RequestEntity.getDefaultInstance();
    }

    /**
     * Throws only when a nested statistics, app-info or exp-log entry is incomplete, so a builder
     * with nothing set builds without error.
     */
    @Override
    public final MCSProto$Transfer$RequestEntity build() {
        MCSProto$Transfer$RequestEntity result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$RequestEntity buildPartial() {
        MCSProto$Transfer$RequestEntity result = new MCSProto$Transfer$RequestEntity(this);
        int from_bitField0_ = bitField0_;
        // Only bits 1 through 128 are carried into the message; the three ownership bits concern
        // this builder alone.
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        // Values are copied whether or not their bit is set, so unset fields carry their defaults.
        result.deviceId_ = deviceId_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.mobileModel_ = mobileModel_;
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }
        result.failReson_ = failReson_;
        if ((from_bitField0_ & 8) == 8) {
            to_bitField0_ |= 8;
        }
        result.lastPullTime_ = lastPullTime_;
        if ((from_bitField0_ & 16) == 16) {
            to_bitField0_ |= 16;
        }
        result.remoteIP_ = remoteIP_;
        if ((from_bitField0_ & 32) == 32) {
            to_bitField0_ |= 32;
        }
        result.netType_ = netType_;
        if ((from_bitField0_ & 64) == 64) {
            to_bitField0_ |= 64;
        }
        result.isDetailExpLog_ = isDetailExpLog_;
        if ((from_bitField0_ & 128) == 128) {
            to_bitField0_ |= 128;
        }
        result.operatorType_ = operatorType_;
        // Each list is frozen and its ownership bit dropped before the message takes it, so a
        // later change on this builder copies first. The three lists are handled independently of
        // each other.
        if ((bitField0_ & 256) == 256) {
            statisticsEntities_ = Collections.unmodifiableList(statisticsEntities_);
            bitField0_ &= ~256;
        }
        result.statisticsEntities_ = statisticsEntities_;
        if ((bitField0_ & 512) == 512) {
            appInfoEntities_ = Collections.unmodifiableList(appInfoEntities_);
            bitField0_ &= ~512;
        }
        result.appInfoEntities_ = appInfoEntities_;
        if ((bitField0_ & 1024) == 1024) {
            expLogEntities_ = Collections.unmodifiableList(expLogEntities_);
            bitField0_ &= ~1024;
        }
        result.expLogEntities_ = expLogEntities_;
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MCSProto$Transfer$RequestEntity$Builder mergeFrom(MCSProto$Transfer$RequestEntity other) {
        // Compares by identity with the default instance; merging it adds nothing, unknown fields
        // included.
        if (other == MCSProto$Transfer$RequestEntity.getDefaultInstance()) {
            return this;
        }
        if (other.hasDeviceId()) {
            bitField0_ |= 1;
            // Copies the raw field, String or ByteString, without converting it.
            deviceId_ = other.deviceId_;
        }
        if (other.hasMobileModel()) {
            bitField0_ |= 2;
            mobileModel_ = other.mobileModel_;
        }
        if (other.hasFailReson()) {
            // Enum and boolean fields go through their setters, which also set the matching bit.
            setFailReson(other.getFailReson());
        }
        if (other.hasLastPullTime()) {
            bitField0_ |= 8;
            lastPullTime_ = other.lastPullTime_;
        }
        if (other.hasRemoteIP()) {
            bitField0_ |= 16;
            remoteIP_ = other.remoteIP_;
        }
        if (other.hasNetType()) {
            bitField0_ |= 32;
            netType_ = other.netType_;
        }
        if (other.hasIsDetailExpLog()) {
            setIsDetailExpLog(other.getIsDetailExpLog());
        }
        if (other.hasOperatorType()) {
            setOperatorType(other.getOperatorType());
        }
        if (!other.statisticsEntities_.isEmpty()) {
            // With an empty list of its own, the builder shares the other message's list and
            // clears bit 256, so that list gets copied before any change. Otherwise the entries
            // are appended; for example, 1 existing plus 4 merged gives 5, the existing one first.
            if (statisticsEntities_.isEmpty()) {
                statisticsEntities_ = other.statisticsEntities_;
                bitField0_ &= ~256;
            } else {
                ensureStatisticsEntitiesIsMutable();
                statisticsEntities_.addAll(other.statisticsEntities_);
            }
        }
        if (!other.appInfoEntities_.isEmpty()) {
            // Same rule for app-info entries, with bit 512: share when empty, else append after
            // the existing ones.
            if (appInfoEntities_.isEmpty()) {
                appInfoEntities_ = other.appInfoEntities_;
                bitField0_ &= ~512;
            } else {
                ensureAppInfoEntitiesIsMutable();
                appInfoEntities_.addAll(other.appInfoEntities_);
            }
        }
        if (!other.expLogEntities_.isEmpty()) {
            // Same rule for exp-log entries, with bit 1024.
            if (expLogEntities_.isEmpty()) {
                expLogEntities_ = other.expLogEntities_;
                bitField0_ &= ~1024;
            } else {
                ensureExpLogEntitiesIsMutable();
                expLogEntities_.addAll(other.expLogEntities_);
            }
        }
        // Unknown fields from the other message are appended after this builder's own.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Checks the three lists in turn and stops at the first incomplete element. With all three
        // lists empty, the result is true.
        for (int i = 0; i < getStatisticsEntitiesCount(); i++) {
            if (!getStatisticsEntities(i).isInitialized()) {
                return false;
            }
        }
        for (int i = 0; i < getAppInfoEntitiesCount(); i++) {
            if (!getAppInfoEntities(i).isInitialized()) {
                return false;
            }
        }
        for (int i = 0; i < getExpLogEntitiesCount(); i++) {
            if (!getExpLogEntities(i).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses a whole message and merges it over the current contents. Fields absent from the
     * stream keep their current values.
     */
    @Override
    public final MCSProto$Transfer$RequestEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$RequestEntity parsedMessage = null;
        try {
            parsedMessage = MCSProto$Transfer$RequestEntity.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // On a malformed stream, the fields decoded before the error are taken from the
            // exception and merged by the finally block before it propagates.
            parsedMessage = (MCSProto$Transfer$RequestEntity) e.getUnfinishedMessage();
            throw e;
        } finally {
            // Guards against an exception that carries no unfinished message.
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final boolean hasDeviceId() {
        return (bitField0_ & 1) == 1;
    }

    /**
     * Decodes a ByteString as UTF-8 once and caches the String, so later calls return it directly.
     */
    public final String getDeviceId() {
        Object ref = deviceId_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            deviceId_ = s;
            return s;
        }
        return (String) ref;
    }

    /**
     * A String is encoded to UTF-8 once and the ByteString replaces it in the field.
     */
    public final ByteString getDeviceIdBytes() {
        Object ref = deviceId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            deviceId_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Null is rejected before bit 1 is set, leaving the builder unchanged on failure.
     */
    public final MCSProto$Transfer$RequestEntity$Builder setDeviceId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        deviceId_ = value;
        return this;
    }

    /**
     * The bytes are stored as given and only decoded when getDeviceId is called.
     */
    public final MCSProto$Transfer$RequestEntity$Builder setDeviceIdBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        deviceId_ = value;
        return this;
    }

    /**
     * Resets to the value the default message instance reports, not to a literal.
     */
    public final MCSProto$Transfer$RequestEntity$Builder clearDeviceId() {
        bitField0_ &= ~1;
        deviceId_ = MCSProto$Transfer$RequestEntity.getDefaultInstance().getDeviceId();
        return this;
    }

    public final boolean hasMobileModel() {
        return (bitField0_ & 2) == 2;
    }

    /**
     * Same decode-and-cache as getDeviceId, applied to the bit-2 field.
     */
    public final String getMobileModel() {
        Object ref = mobileModel_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            mobileModel_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getMobileModelBytes() {
        Object ref = mobileModel_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            mobileModel_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$RequestEntity$Builder setMobileModel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 2;
        mobileModel_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder setMobileModelBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 2;
        mobileModel_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder clearMobileModel() {
        bitField0_ &= ~2;
        mobileModel_ = MCSProto$Transfer$RequestEntity.getDefaultInstance().getMobileModel();
        return this;
    }

    public final boolean hasFailReson() {
        return (bitField0_ & 4) == 4;
    }

    public final MCSProto$Transfer$RequestEntity$Reason getFailReson() {
        return failReson_;
    }

    /**
     * Null is rejected. To return to TYPE_OK and also drop bit 4, use clearFailReson instead.
     */
    public final MCSProto$Transfer$RequestEntity$Builder setFailReson(MCSProto$Transfer$RequestEntity$Reason value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 4;
        failReson_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder clearFailReson() {
        bitField0_ &= ~4;
        failReson_ = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
        return this;
    }

    public final boolean hasLastPullTime() {
        return (bitField0_ & 8) == 8;
    }

    /**
     * Same decode-and-cache, applied to the bit-8 field.
     */
    public final String getLastPullTime() {
        Object ref = lastPullTime_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            lastPullTime_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getLastPullTimeBytes() {
        Object ref = lastPullTime_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            lastPullTime_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$RequestEntity$Builder setLastPullTime(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 8;
        lastPullTime_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder setLastPullTimeBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 8;
        lastPullTime_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder clearLastPullTime() {
        bitField0_ &= ~8;
        lastPullTime_ = MCSProto$Transfer$RequestEntity.getDefaultInstance().getLastPullTime();
        return this;
    }

    public final boolean hasRemoteIP() {
        return (bitField0_ & 16) == 16;
    }

    /**
     * Same decode-and-cache, applied to the bit-16 field.
     */
    public final String getRemoteIP() {
        Object ref = remoteIP_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            remoteIP_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getRemoteIPBytes() {
        Object ref = remoteIP_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            remoteIP_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$RequestEntity$Builder setRemoteIP(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 16;
        remoteIP_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder setRemoteIPBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 16;
        remoteIP_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder clearRemoteIP() {
        bitField0_ &= ~16;
        remoteIP_ = MCSProto$Transfer$RequestEntity.getDefaultInstance().getRemoteIP();
        return this;
    }

    public final boolean hasNetType() {
        return (bitField0_ & 32) == 32;
    }

    /**
     * Same decode-and-cache, applied to the bit-32 field.
     */
    public final String getNetType() {
        Object ref = netType_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            netType_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getNetTypeBytes() {
        Object ref = netType_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            netType_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$RequestEntity$Builder setNetType(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 32;
        netType_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder setNetTypeBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 32;
        netType_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder clearNetType() {
        bitField0_ &= ~32;
        netType_ = MCSProto$Transfer$RequestEntity.getDefaultInstance().getNetType();
        return this;
    }

    public final boolean hasIsDetailExpLog() {
        return (bitField0_ & 64) == 64;
    }

    public final boolean getIsDetailExpLog() {
        return isDetailExpLog_;
    }

    /**
     * Setting false still marks the field present, so hasIsDetailExpLog() returns true even though
     * the value equals the default.
     */
    public final MCSProto$Transfer$RequestEntity$Builder setIsDetailExpLog(boolean value) {
        bitField0_ |= 64;
        isDetailExpLog_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder clearIsDetailExpLog() {
        bitField0_ &= ~64;
        isDetailExpLog_ = false;
        return this;
    }

    public final boolean hasOperatorType() {
        return (bitField0_ & 128) == 128;
    }

    public final MCSProto$Transfer$RequestEntity$Operator getOperatorType() {
        return operatorType_;
    }

    /**
     * Null is rejected. Setting MOBILE_OPERATOR explicitly sets bit 128, unlike leaving the
     * default in place.
     */
    public final MCSProto$Transfer$RequestEntity$Builder setOperatorType(MCSProto$Transfer$RequestEntity$Operator value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 128;
        operatorType_ = value;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder clearOperatorType() {
        bitField0_ &= ~128;
        operatorType_ = MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;
        return this;
    }

    /**
     * Copies into a fresh ArrayList only while bit 256 is clear, meaning the list is shared or
     * frozen. Once the bit is set, later calls do nothing.
     */
    private void ensureStatisticsEntitiesIsMutable() {
        if ((bitField0_ & 256) != 256) {
            statisticsEntities_ = new ArrayList<MCSProto$Transfer$StatisticsEntity>(statisticsEntities_);
            bitField0_ |= 256;
        }
    }

    /**
     * Returns a read-only view, not a copy: while the builder owns the list, later additions show
     * through it.
     */
    public final List<MCSProto$Transfer$StatisticsEntity> getStatisticsEntitiesList() {
        return Collections.unmodifiableList(statisticsEntities_);
    }

    public final int getStatisticsEntitiesCount() {
        return statisticsEntities_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
     */
    public final MCSProto$Transfer$StatisticsEntity getStatisticsEntities(int index) {
        return statisticsEntities_.get(index);
    }

    /**
     * The list is copied first if shared, so a built message's list is never altered. Replacing
     * keeps the size, and a bad index throws.
     */
    public final MCSProto$Transfer$RequestEntity$Builder setStatisticsEntities(int index, MCSProto$Transfer$StatisticsEntity value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureStatisticsEntitiesIsMutable();
        statisticsEntities_.set(index, value);
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder addStatisticsEntities(MCSProto$Transfer$StatisticsEntity value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureStatisticsEntitiesIsMutable();
        statisticsEntities_.add(value);
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder addStatisticsEntities(MCSProto$Transfer$StatisticsEntity$Builder builderForValue) {
        ensureStatisticsEntitiesIsMutable();
        // The nested builder is built here, so an incomplete entry fails at this call rather than
        // at the outer build().
        statisticsEntities_.add(builderForValue.build());
        return this;
    }

    /**
     * Ownership is taken before any element is checked. A null element throws after the elements
     * before it were already added.
     */
    public final MCSProto$Transfer$RequestEntity$Builder addAllStatisticsEntities(Iterable<? extends MCSProto$Transfer$StatisticsEntity> values) {
        ensureStatisticsEntitiesIsMutable();
        for (MCSProto$Transfer$StatisticsEntity value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            statisticsEntities_.add(value);
        }
        return this;
    }

    /**
     * Goes back to the shared empty list and drops ownership rather than emptying a list that a
     * built message may hold.
     */
    public final MCSProto$Transfer$RequestEntity$Builder clearStatisticsEntities() {
        statisticsEntities_ = Collections.emptyList();
        bitField0_ &= ~256;
        return this;
    }

    /**
     * Later entries shift down by one; for example, removing index 1 of three moves the former
     * index 2 to 1.
     */
    public final MCSProto$Transfer$RequestEntity$Builder removeStatisticsEntities(int index) {
        ensureStatisticsEntitiesIsMutable();
        statisticsEntities_.remove(index);
        return this;
    }

    /**
     * Same copy-on-first-change rule for app-info entries, keyed on bit 512.
     */
    private void ensureAppInfoEntitiesIsMutable() {
        if ((bitField0_ & 512) != 512) {
            appInfoEntities_ = new ArrayList<MCSProto$Transfer$AppInfoEntity>(appInfoEntities_);
            bitField0_ |= 512;
        }
    }

    /**
     * A read-only view over the current list, not a copy.
     */
    public final List<MCSProto$Transfer$AppInfoEntity> getAppInfoEntitiesList() {
        return Collections.unmodifiableList(appInfoEntities_);
    }

    public final int getAppInfoEntitiesCount() {
        return appInfoEntities_.size();
    }

    public final MCSProto$Transfer$AppInfoEntity getAppInfoEntities(int index) {
        return appInfoEntities_.get(index);
    }

    public final MCSProto$Transfer$RequestEntity$Builder setAppInfoEntities(int index, MCSProto$Transfer$AppInfoEntity value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The list is copied first if shared, then the element at the index is replaced; a bad
        // index throws.
        ensureAppInfoEntitiesIsMutable();
        appInfoEntities_.set(index, value);
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder addAppInfoEntities(MCSProto$Transfer$AppInfoEntity value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureAppInfoEntitiesIsMutable();
        appInfoEntities_.add(value);
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder addAppInfoEntities(MCSProto$Transfer$AppInfoEntity$Builder builderForValue) {
        ensureAppInfoEntitiesIsMutable();
        // Building the nested builder here fails at once if that entry is incomplete.
        appInfoEntities_.add(builderForValue.build());
        return this;
    }

    /**
     * A null element throws after the elements before it were already added.
     */
    public final MCSProto$Transfer$RequestEntity$Builder addAllAppInfoEntities(Iterable<? extends MCSProto$Transfer$AppInfoEntity> values) {
        ensureAppInfoEntitiesIsMutable();
        for (MCSProto$Transfer$AppInfoEntity value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            appInfoEntities_.add(value);
        }
        return this;
    }

    /**
     * Restores the shared empty list and drops bit 512 without touching the old list.
     */
    public final MCSProto$Transfer$RequestEntity$Builder clearAppInfoEntities() {
        appInfoEntities_ = Collections.emptyList();
        bitField0_ &= ~512;
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder removeAppInfoEntities(int index) {
        ensureAppInfoEntitiesIsMutable();
        appInfoEntities_.remove(index);
        return this;
    }

    /**
     * Same copy-on-first-change rule for exp-log entries, keyed on bit 1024.
     */
    private void ensureExpLogEntitiesIsMutable() {
        if ((bitField0_ & 1024) != 1024) {
            expLogEntities_ = new ArrayList<MCSProto$Transfer$ExpLogEntity>(expLogEntities_);
            bitField0_ |= 1024;
        }
    }

    /**
     * A read-only view over the current list, not a copy.
     */
    public final List<MCSProto$Transfer$ExpLogEntity> getExpLogEntitiesList() {
        return Collections.unmodifiableList(expLogEntities_);
    }

    public final int getExpLogEntitiesCount() {
        return expLogEntities_.size();
    }

    public final MCSProto$Transfer$ExpLogEntity getExpLogEntities(int index) {
        return expLogEntities_.get(index);
    }

    public final MCSProto$Transfer$RequestEntity$Builder setExpLogEntities(int index, MCSProto$Transfer$ExpLogEntity value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The list is copied first if shared, then the element at the index is replaced; a bad
        // index throws.
        ensureExpLogEntitiesIsMutable();
        expLogEntities_.set(index, value);
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder addExpLogEntities(MCSProto$Transfer$ExpLogEntity value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureExpLogEntitiesIsMutable();
        expLogEntities_.add(value);
        return this;
    }

    public final MCSProto$Transfer$RequestEntity$Builder addExpLogEntities(MCSProto$Transfer$ExpLogEntity$Builder builderForValue) {
        ensureExpLogEntitiesIsMutable();
        // Building the nested builder here fails at once if that entry is incomplete.
        expLogEntities_.add(builderForValue.build());
        return this;
    }

    /**
     * A null element throws after the elements before it were already added.
     */
    public final MCSProto$Transfer$RequestEntity$Builder addAllExpLogEntities(Iterable<? extends MCSProto$Transfer$ExpLogEntity> values) {
        ensureExpLogEntitiesIsMutable();
        for (MCSProto$Transfer$ExpLogEntity value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            expLogEntities_.add(value);
        }
        return this;
    }

    /**
     * Restores the shared empty list and drops bit 1024 without touching the old list.
     */
    public final MCSProto$Transfer$RequestEntity$Builder clearExpLogEntities() {
        expLogEntities_ = Collections.emptyList();
        bitField0_ &= ~1024;
        return this;
    }

    /**
     * Later entries shift down by one, and an index outside the list throws.
     */
    public final MCSProto$Transfer$RequestEntity$Builder removeExpLogEntities(int index) {
        ensureExpLogEntitiesIsMutable();
        expLogEntities_.remove(index);
        return this;
    }
}
