/*
 * Accumulates the six fields of a MCSProto$Transfer$AppInfoEntity, marking each one set in
 * bitField0_ so an explicit default can be told apart from an unset field. Setters and clear
 * methods change a value together with its bit; buildPartial copies values and bits into a new
 * message, and build adds the initialization check. Fields arrive from another message through
 * mergeFrom, which takes only the fields that message has, or from a stream, parsed through PARSER
 * and then merged. The two string fields hold a String or a ByteString and convert on demand,
 * caching the last form asked for.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder of {@link MCSProto$Transfer$AppInfoEntity}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$AppInfoEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$AppInfoEntity, MCSProto$Transfer$AppInfoEntity$Builder>
        implements MCSProto$Transfer$AppInfoEntityOrBuilder {
    /**
     * One bit per field: 1 package name, 2 version code, 4 version name, 8 SDK version, 16
     * hasActivated, 32 isHostApp; setting only the name and SDK version, for example, gives 1 | 8
     * = 9.
     */
    private int bitField0_;
    private Object appPkgName_ = "";
    private int appVersionCode_ = 0;
    private Object appVersionName_ = "";
    /**
     * Defaults to 1, not 0; clear and clearSdkVersion put back 1 as well.
     */
    private int sdkVersion_ = 1;
    private boolean hasActivated_ = false;
    private boolean isHostApp_ = false;

    private MCSProto$Transfer$AppInfoEntity$Builder() {
    }

    static MCSProto$Transfer$AppInfoEntity$Builder create() {
        return new MCSProto$Transfer$AppInfoEntity$Builder();
    }

    @Override
    public final MCSProto$Transfer$AppInfoEntity$Builder clear() {
        // Zeroes bitField0_ after resetting each value, so every has method returns false
        // afterwards.
        super.clear();
        appPkgName_ = "";
        appVersionCode_ = 0;
        appVersionName_ = "";
        sdkVersion_ = 1;
        hasActivated_ = false;
        isHostApp_ = false;
        bitField0_ = 0;
        return this;
    }

    @Override
    public final MCSProto$Transfer$AppInfoEntity$Builder clone() {
        // Copies through a built snapshot: buildPartial captures the current values and bits, and
        // merging that into a new builder carries only the fields whose bit is set, plus unknown
        // fields.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$AppInfoEntity getDefaultInstanceForType() {
        return MCSProto$Transfer$AppInfoEntity.getDefaultInstance();
    }

    @Override
    public final MCSProto$Transfer$AppInfoEntity build() {
        MCSProto$Transfer$AppInfoEntity result = buildPartial();
        // buildPartial never throws for missing fields; this check is the only thing build adds to
        // it.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$AppInfoEntity buildPartial() {
        MCSProto$Transfer$AppInfoEntity result = new MCSProto$Transfer$AppInfoEntity(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Each value is copied whether or not its bit is set, so an unset field carries its
        // default, while only set bits pass into the result's bitField0_.
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        result.appPkgName_ = appPkgName_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.appVersionCode_ = appVersionCode_;
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }
        result.appVersionName_ = appVersionName_;
        if ((from_bitField0_ & 8) == 8) {
            to_bitField0_ |= 8;
        }
        result.sdkVersion_ = sdkVersion_;
        if ((from_bitField0_ & 16) == 16) {
            to_bitField0_ |= 16;
        }
        result.hasActivated_ = hasActivated_;
        if ((from_bitField0_ & 32) == 32) {
            to_bitField0_ |= 32;
        }
        result.isHostApp_ = isHostApp_;
        // Bits 1 to 32 are copied one by one, so the result gets bitField0_ & 63: a builder
        // holding 9 yields a message holding 9.
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MCSProto$Transfer$AppInfoEntity$Builder mergeFrom(MCSProto$Transfer$AppInfoEntity other) {
        // Identity check: merging the default instance changes nothing, not even the unknown
        // fields, so it returns at once.
        if (other == MCSProto$Transfer$AppInfoEntity.getDefaultInstance()) {
            return this;
        }
        // The string fields copy the raw String or ByteString and set the bit by hand, skipping
        // the setters' null check; other fields go through their setters, which set the bits.
        // Unset fields of other keep this builder's values: a builder with a name merging a
        // message with only version code 5 ends with bits 3 and its name kept.
        if (other.hasAppPkgName()) {
            bitField0_ |= 1;
            appPkgName_ = other.appPkgName_;
        }
        if (other.hasAppVersionCode()) {
            setAppVersionCode(other.getAppVersionCode());
        }
        if (other.hasAppVersionName()) {
            bitField0_ |= 4;
            appVersionName_ = other.appVersionName_;
        }
        if (other.hasSdkVersion()) {
            setSdkVersion(other.getSdkVersion());
        }
        if (other.hasHasActivated()) {
            setHasActivated(other.getHasActivated());
        }
        if (other.hasIsHostApp()) {
            setIsHostApp(other.getIsHostApp());
        }
        // Appends other's unknown fields after this builder's own.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final MCSProto$Transfer$AppInfoEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$AppInfoEntity parsedMessage = null;
        try {
            parsedMessage = MCSProto$Transfer$AppInfoEntity.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (MCSProto$Transfer$AppInfoEntity) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final boolean hasAppPkgName() {
        return (bitField0_ & 1) == 1;
    }

    public final String getAppPkgName() {
        Object ref = appPkgName_;
        // A ByteString, as setAppPkgNameBytes, getAppPkgNameBytes or a merge may leave it, is
        // decoded as UTF-8 once and the String stored back, so later calls skip the decode.
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            appPkgName_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getAppPkgNameBytes() {
        Object ref = appPkgName_;
        // The mirror of getAppPkgName: a String is encoded to UTF-8 once and the ByteString cached
        // in its place.
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            appPkgName_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder setAppPkgName(String value) {
        // Null is rejected before the bit is set, so a failed call leaves the builder unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        appPkgName_ = value;
        return this;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder setAppPkgNameBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        appPkgName_ = value;
        return this;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder clearAppPkgName() {
        bitField0_ &= ~1;
        // Takes the default instance's value rather than a literal, unlike clear, which writes the
        // empty string directly.
        appPkgName_ = MCSProto$Transfer$AppInfoEntity.getDefaultInstance().getAppPkgName();
        return this;
    }

    public final boolean hasAppVersionCode() {
        return (bitField0_ & 2) == 2;
    }

    public final int getAppVersionCode() {
        return appVersionCode_;
    }

    /**
     * Any int is accepted and the bit is set even for 0, so hasAppVersionCode is true after
     * setAppVersionCode(0) but false after clearAppVersionCode.
     */
    public final MCSProto$Transfer$AppInfoEntity$Builder setAppVersionCode(int value) {
        bitField0_ |= 2;
        appVersionCode_ = value;
        return this;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder clearAppVersionCode() {
        bitField0_ &= ~2;
        appVersionCode_ = 0;
        return this;
    }

    public final boolean hasAppVersionName() {
        return (bitField0_ & 4) == 4;
    }

    public final String getAppVersionName() {
        Object ref = appVersionName_;
        // The same caching as getAppPkgName: a ByteString is decoded once and the String kept.
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            appVersionName_ = s;
            return s;
        }
        return (String) ref;
    }

    public final ByteString getAppVersionNameBytes() {
        Object ref = appVersionName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            appVersionName_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder setAppVersionName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 4;
        appVersionName_ = value;
        return this;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder setAppVersionNameBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 4;
        appVersionName_ = value;
        return this;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder clearAppVersionName() {
        bitField0_ &= ~4;
        appVersionName_ = MCSProto$Transfer$AppInfoEntity.getDefaultInstance().getAppVersionName();
        return this;
    }

    public final boolean hasSdkVersion() {
        return (bitField0_ & 8) == 8;
    }

    public final int getSdkVersion() {
        return sdkVersion_;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder setSdkVersion(int value) {
        bitField0_ |= 8;
        sdkVersion_ = value;
        return this;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder clearSdkVersion() {
        bitField0_ &= ~8;
        // Restores 1, the field's declared default, not 0.
        sdkVersion_ = 1;
        return this;
    }

    public final boolean hasHasActivated() {
        return (bitField0_ & 16) == 16;
    }

    public final boolean getHasActivated() {
        return hasActivated_;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder setHasActivated(boolean value) {
        bitField0_ |= 16;
        hasActivated_ = value;
        return this;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder clearHasActivated() {
        bitField0_ &= ~16;
        hasActivated_ = false;
        return this;
    }

    public final boolean hasIsHostApp() {
        return (bitField0_ & 32) == 32;
    }

    public final boolean getIsHostApp() {
        return isHostApp_;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder setIsHostApp(boolean value) {
        bitField0_ |= 32;
        isHostApp_ = value;
        return this;
    }

    public final MCSProto$Transfer$AppInfoEntity$Builder clearIsHostApp() {
        bitField0_ &= ~32;
        isHostApp_ = false;
        return this;
    }
}
