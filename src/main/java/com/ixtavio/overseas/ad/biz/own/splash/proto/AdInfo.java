/*
 * Holds one immutable protobuf message with thirty-nine tagged fields, a mutable Builder, and a
 * ProtoAdapter that reads and writes the wire format. The fields are ids, counts and times,
 * strings, and repeated lists of strings and of AdPos, TimeSec and Tracking messages. Callers
 * either fill a Builder and call build(), or pass bytes to ADAPTER.decode, which walks the tags,
 * feeds each value into a fresh Builder and builds once the input ends. Encoding goes the other
 * way: encodedSize and encode visit the same fields in tag order, then append any unknown fields
 * kept from decoding, so bytes this class doesn't recognize survive a round trip. A built message
 * is never edited in place; newBuilder copies it into a Builder, and redact uses that path to
 * produce a stripped copy.
 */
package com.ixtavio.overseas.ad.biz.own.splash.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Every scalar and string field may be null, which means the field is absent and is left out of
 * encoding, equality output and toString. List fields are never null because the constructor
 * routes them through Internal.immutableCopyOf, which rejects a null list. equals, hashCode and
 * toString rely on this and call list methods without null checks.
 */
public final class AdInfo extends Message<AdInfo, AdInfo.Builder> {
    /**
     * One shared adapter instance. The constructor hands it to Message, and callers use it to
     * size, encode, decode and redact messages. It is a static initializer that runs when the
     * class loads, so it is in place before any constructor can pass it to super.
     */
    public static final ProtoAdapter<AdInfo> ADAPTER = new ProtoAdapter_AdInfo();
    /**
     * Message is Serializable, and this pins the stream version id instead of letting the JVM
     * derive one from the class shape.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Protobuf-style zero and empty defaults, one per scalar or string field. Decoding and build()
     * leave an absent field null rather than filling in these values, so a reader that needs the
     * default value must substitute the matching constant itself.
     */
    public static final Long DEFAULT_ADID = 0L;

    /**
     * These fields are boxed Long and Integer values, so compare them with equals, as
     * Internal.equals does in equals(). Using == only happens to work for small cached values such
     * as this 0.
     */
    public static final Long DEFAULT_PLANID = 0L;

    /**
     * Setting a field to its default still writes it, because encode checks only for null. For
     * example, showTime(0) adds a one-byte key for tag 14 plus a one-byte varint 0, which is 2
     * bytes in all, while leaving it null adds nothing. The two messages also compare unequal.
     */
    public static final Integer DEFAULT_SHOWTIME = 0;

    public static final Long DEFAULT_ADEXPIRATIONTIME = 0L;

    public static final Long DEFAULT_PLANEXPIRATIONTIME = 0L;

    public static final Integer DEFAULT_SHOWLOGO = 0;

    public static final Integer DEFAULT_ORDERTYPE = 0;

    public static final Integer DEFAULT_COLORTYPE = 0;

    public static final Integer DEFAULT_MINAPPVER = 0;

    public static final Integer DEFAULT_MAXAPPVER = 0;

    public static final Long DEFAULT_CREATIVEID = 0L;

    public static final Integer DEFAULT_VIDEODURATION = 0;

    public static final Integer DEFAULT_VISIBLETRACK = 0;

    public static final Integer DEFAULT_ISAD = 0;

    /**
     * An empty string is likewise not treated as absent. typeCode("") encodes as a tag and a zero
     * length, and "" and null give different bytes, different equals results and different
     * toString output.
     */
    public static final String DEFAULT_TYPECODE = "";

    public static final String DEFAULT_CREATIVECODE = "";

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_DESC = "";

    public static final String DEFAULT_TARGETURL = "";

    public static final String DEFAULT_TRANSPARENT = "";

    public static final String DEFAULT_EXT = "";

    public static final String DEFAULT_MINSDKVERSION = "";

    public static final String DEFAULT_TEMPLATEURL = "";

    public static final String DEFAULT_TEMPLATEMD5 = "";

    public static final String DEFAULT_TEMPLATEDATA = "";

    public static final String DEFAULT_PKGNAME = "";

    public static final String DEFAULT_VIDEOURL = "";

    public static final String DEFAULT_DEEPLINK = "";

    public static final String DEFAULT_CLICKTEXT = "";

    public static final String DEFAULT_VIDEOMD5 = "";

    public static final String DEFAULT_SKIPTEXT = "";

    /**
     * Tag 1, a signed 64-bit varint. If the tag appears more than once in the input, the later
     * value wins, because decode calls the setter each time and the setter overwrites the field.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long adId;

    /**
     * 计划id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long planId;

    /**
     * 广告位
     */
    @WireField(
            tag = 3,
            adapter = "com.ixtavio.overseas.ad.biz.own.splash.proto.AdPos#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<AdPos> adPos;

    /**
     * 样式类型
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String typeCode;

    /**
     * 创意code
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String creativeCode;

    /**
     * Tag 6, a length-delimited UTF-8 string. As with every single-valued string field here, a
     * repeated tag in the input replaces the earlier value.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String title;

    /**
     * Tag 7, a single string. It is stored and encoded exactly as given; no trimming or length
     * limit is applied in this class.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String desc;

    /**
     * Tag 8, a single string. It is kept as an opaque string with no parsing or validation here.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String targetUrl;

    /**
     * Repeated tag 9. Each element is written as its own tag-9 record, and decode appends one
     * element per record, so element order is preserved and duplicates are kept.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> picUrls;

    /**
     * Repeated tag 10, with the same per-element records as picUrls. An empty list writes no bytes
     * at all, so an empty list and an absent field decode the same way.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> exposeBeginUrls;

    /**
     * Repeated tag 11. Element order on the wire follows list order, and decode rebuilds the same
     * order.
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> exposeEndUrls;

    /**
     * 点击监测url列表
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> clickUrls;

    /**
     * 透传参数
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String transparent;

    /**
     * 广告展示时间
     */
    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer showTime;

    /**
     * 时段指定
     */
    @WireField(
            tag = 15,
            adapter = "com.ixtavio.overseas.ad.biz.own.splash.proto.TimeSec#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<TimeSec> timeSec;

    /**
     * 广告过期时间
     */
    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long adExpirationTime;

    /**
     * Tag 17, a signed 64-bit varint. This class applies no unit, range or clock comparison to it;
     * any such check happens in code that reads the message.
     */
    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long planExpirationTime;

    /**
     * Tag 18, a 32-bit varint. Its tag is above 15, so the key takes two bytes. A value of 1 costs
     * 3 bytes in all, but a negative value such as -1 is sign-extended to a ten-byte varint and
     * costs 12.
     */
    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer showLogo;

    /**
     * 拓展字段
     */
    @WireField(
            tag = 19,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ext;

    /**
     * 最低系统要求
     */
    @WireField(
            tag = 20,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String minSdkVersion;

    /**
     * 模版字段
     */
    @WireField(
            tag = 21,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String templateUrl;

    /**
     * 模版字段
     */
    @WireField(
            tag = 22,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String templateMd5;

    /**
     * 模版字段
     */
    @WireField(
            tag = 23,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String templateData;

    /**
     * 图片的md5
     */
    @WireField(
            tag = 24,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> picMd5s;

    /**
     * Tag 25, a single 32-bit varint. No set of allowed values is enforced here; any int is stored
     * and round-tripped.
     */
    @WireField(
            tag = 25,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer orderType;

    /**
     * Tag 26, a single 32-bit varint. Like orderType, it is stored without validation.
     */
    @WireField(
            tag = 26,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer colorType;

    /**
     * 包名
     */
    @WireField(
            tag = 27,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String pkgName;

    /**
     * 最低app版本
     */
    @WireField(
            tag = 28,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer minAppVer;

    /**
     * 最高app版本
     */
    @WireField(
            tag = 29,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer maxAppVer;

    /**
     * 子创意id
     */
    @WireField(
            tag = 30,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long creativeId;

    /**
     * 视频素材url
     */
    @WireField(
            tag = 31,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String videoUrl;

    /**
     * 视频时长
     */
    @WireField(
            tag = 32,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer videoDuration;

    /**
     * Repeated tag 33 holding nested Tracking messages. Each element is length-delimited and
     * parsed by Tracking.ADAPTER. redact runs every element through that adapter's redaction.
     */
    @WireField(
            tag = 33,
            adapter = "com.ixtavio.overseas.ad.biz.own.splash.proto.Tracking#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Tracking> tracking;

    /**
     * deeplink链接
     */
    @WireField(
            tag = 34,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String deeplink;

    /**
     * 可见性监测开关
     */
    @WireField(
            tag = 35,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer visibleTrack;

    /**
     * 是否广告
     */
    @WireField(
            tag = 36,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer isAd;

    /**
     * 交互文案
     */
    @WireField(
            tag = 37,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String clickText;

    /**
     * videourl的md5
     */
    @WireField(
            tag = 38,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String videoMd5;

    /**
     * 跳过按钮的文案
     */
    @WireField(
            tag = 39,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String skipText;

    /**
     * A convenience constructor for messages with no retained unknown fields. It delegates with
     * ByteString.EMPTY, so encoding the result writes only the known fields. Arguments follow tag
     * order 1 to 39, and many neighbours share a type, so swapping two Strings or two Integers
     * still compiles and silently moves values between tags.
     */
    public AdInfo(Long adId, Long planId, List<AdPos> adPos, String typeCode, String creativeCode, String title, String desc, String targetUrl, List<String> picUrls, List<String> exposeBeginUrls, List<String> exposeEndUrls, List<String> clickUrls, String transparent, Integer showTime, List<TimeSec> timeSec, Long adExpirationTime, Long planExpirationTime, Integer showLogo, String ext, String minSdkVersion, String templateUrl, String templateMd5, String templateData, List<String> picMd5s, Integer orderType, Integer colorType, String pkgName, Integer minAppVer, Integer maxAppVer, Long creativeId, String videoUrl, Integer videoDuration, List<Tracking> tracking, String deeplink, Integer visibleTrack, Integer isAd, String clickText, String videoMd5, String skipText) {
        this(adId, planId, adPos, typeCode, creativeCode, title, desc, targetUrl, picUrls, exposeBeginUrls, exposeEndUrls, clickUrls, transparent, showTime, timeSec, adExpirationTime, planExpirationTime, showLogo, ext, minSdkVersion, templateUrl, templateMd5, templateData, picMd5s, orderType, colorType, pkgName, minAppVer, maxAppVer, creativeId, videoUrl, videoDuration, tracking, deeplink, visibleTrack, isAd, clickText, videoMd5, skipText, ByteString.EMPTY);
    }

    /**
     * The full constructor. Every list argument must be non-null and free of null elements. The
     * name strings passed to Internal.immutableCopyOf appear in the exception raised when a list
     * is null or holds a null element. Scalars are stored as given, including null.
     */
    public AdInfo(Long adId, Long planId, List<AdPos> adPos, String typeCode, String creativeCode, String title, String desc, String targetUrl, List<String> picUrls, List<String> exposeBeginUrls, List<String> exposeEndUrls, List<String> clickUrls, String transparent, Integer showTime, List<TimeSec> timeSec, Long adExpirationTime, Long planExpirationTime, Integer showLogo, String ext, String minSdkVersion, String templateUrl, String templateMd5, String templateData, List<String> picMd5s, Integer orderType, Integer colorType, String pkgName, Integer minAppVer, Integer maxAppVer, Long creativeId, String videoUrl, Integer videoDuration, List<Tracking> tracking, String deeplink, Integer visibleTrack, Integer isAd, String clickText, String videoMd5, String skipText, ByteString unknownFields) {
        // Hands the adapter and the retained unknown bytes to Message, which returns them from
        // unknownFields() for encode, equals, hashCode and newBuilder.
        super(ADAPTER, unknownFields);
        this.adId = adId;
        this.planId = planId;
        // Stores a read-only list, so the message's list can't be changed through this field and
        // later changes to the caller's list aren't seen here.
        this.adPos = Internal.immutableCopyOf("adPos", adPos);
        this.typeCode = typeCode;
        this.creativeCode = creativeCode;
        this.title = title;
        this.desc = desc;
        this.targetUrl = targetUrl;
        this.picUrls = Internal.immutableCopyOf("picUrls", picUrls);
        this.exposeBeginUrls = Internal.immutableCopyOf("exposeBeginUrls", exposeBeginUrls);
        this.exposeEndUrls = Internal.immutableCopyOf("exposeEndUrls", exposeEndUrls);
        this.clickUrls = Internal.immutableCopyOf("clickUrls", clickUrls);
        this.transparent = transparent;
        this.showTime = showTime;
        this.timeSec = Internal.immutableCopyOf("timeSec", timeSec);
        this.adExpirationTime = adExpirationTime;
        this.planExpirationTime = planExpirationTime;
        this.showLogo = showLogo;
        this.ext = ext;
        this.minSdkVersion = minSdkVersion;
        this.templateUrl = templateUrl;
        this.templateMd5 = templateMd5;
        this.templateData = templateData;
        this.picMd5s = Internal.immutableCopyOf("picMd5s", picMd5s);
        this.orderType = orderType;
        this.colorType = colorType;
        this.pkgName = pkgName;
        this.minAppVer = minAppVer;
        this.maxAppVer = maxAppVer;
        this.creativeId = creativeId;
        this.videoUrl = videoUrl;
        this.videoDuration = videoDuration;
        this.tracking = Internal.immutableCopyOf("tracking", tracking);
        this.deeplink = deeplink;
        this.visibleTrack = visibleTrack;
        this.isAd = isAd;
        this.clickText = clickText;
        this.videoMd5 = videoMd5;
        this.skipText = skipText;
    }

    /**
     * Produces a Builder preloaded with every field, so newBuilder().build() gives an equal
     * message. Internal.copyOf turns the stored read-only lists into mutable ones, because the
     * builder's lists must accept add and set, for example from redactElements during redact.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.adId = adId;
        builder.planId = planId;
        builder.adPos = Internal.copyOf("adPos", adPos);
        builder.typeCode = typeCode;
        builder.creativeCode = creativeCode;
        builder.title = title;
        builder.desc = desc;
        builder.targetUrl = targetUrl;
        builder.picUrls = Internal.copyOf("picUrls", picUrls);
        builder.exposeBeginUrls = Internal.copyOf("exposeBeginUrls", exposeBeginUrls);
        builder.exposeEndUrls = Internal.copyOf("exposeEndUrls", exposeEndUrls);
        builder.clickUrls = Internal.copyOf("clickUrls", clickUrls);
        builder.transparent = transparent;
        builder.showTime = showTime;
        builder.timeSec = Internal.copyOf("timeSec", timeSec);
        builder.adExpirationTime = adExpirationTime;
        builder.planExpirationTime = planExpirationTime;
        builder.showLogo = showLogo;
        builder.ext = ext;
        builder.minSdkVersion = minSdkVersion;
        builder.templateUrl = templateUrl;
        builder.templateMd5 = templateMd5;
        builder.templateData = templateData;
        builder.picMd5s = Internal.copyOf("picMd5s", picMd5s);
        builder.orderType = orderType;
        builder.colorType = colorType;
        builder.pkgName = pkgName;
        builder.minAppVer = minAppVer;
        builder.maxAppVer = maxAppVer;
        builder.creativeId = creativeId;
        builder.videoUrl = videoUrl;
        builder.videoDuration = videoDuration;
        builder.tracking = Internal.copyOf("tracking", tracking);
        builder.deeplink = deeplink;
        builder.visibleTrack = visibleTrack;
        builder.isAd = isAd;
        builder.clickText = clickText;
        builder.videoMd5 = videoMd5;
        builder.skipText = skipText;
        // Carries the unknown bytes kept by decode into the builder. Without this, a message
        // rebuilt from its builder would lose them on re-encoding and would no longer equal the
        // original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Compares unknown fields first, then each field in tag order. Nullable fields use
     * Internal.equals, so two nulls match. Lists use List.equals, which is order-sensitive, so [a,
     * b] and [b, a] differ. Because unknown fields take part, two messages with the same known
     * fields but different leftover bytes from decoding are unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof AdInfo)) return false;
        AdInfo o = (AdInfo) other;
        // The lists are called directly because the constructor guarantees they are non-null; a
        // scalar field that is null on one side and set on the other makes Internal.equals return
        // false.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(adId, o.adId)
                && Internal.equals(planId, o.planId)
                && adPos.equals(o.adPos)
                && Internal.equals(typeCode, o.typeCode)
                && Internal.equals(creativeCode, o.creativeCode)
                && Internal.equals(title, o.title)
                && Internal.equals(desc, o.desc)
                && Internal.equals(targetUrl, o.targetUrl)
                && picUrls.equals(o.picUrls)
                && exposeBeginUrls.equals(o.exposeBeginUrls)
                && exposeEndUrls.equals(o.exposeEndUrls)
                && clickUrls.equals(o.clickUrls)
                && Internal.equals(transparent, o.transparent)
                && Internal.equals(showTime, o.showTime)
                && timeSec.equals(o.timeSec)
                && Internal.equals(adExpirationTime, o.adExpirationTime)
                && Internal.equals(planExpirationTime, o.planExpirationTime)
                && Internal.equals(showLogo, o.showLogo)
                && Internal.equals(ext, o.ext)
                && Internal.equals(minSdkVersion, o.minSdkVersion)
                && Internal.equals(templateUrl, o.templateUrl)
                && Internal.equals(templateMd5, o.templateMd5)
                && Internal.equals(templateData, o.templateData)
                && picMd5s.equals(o.picMd5s)
                && Internal.equals(orderType, o.orderType)
                && Internal.equals(colorType, o.colorType)
                && Internal.equals(pkgName, o.pkgName)
                && Internal.equals(minAppVer, o.minAppVer)
                && Internal.equals(maxAppVer, o.maxAppVer)
                && Internal.equals(creativeId, o.creativeId)
                && Internal.equals(videoUrl, o.videoUrl)
                && Internal.equals(videoDuration, o.videoDuration)
                && tracking.equals(o.tracking)
                && Internal.equals(deeplink, o.deeplink)
                && Internal.equals(visibleTrack, o.visibleTrack)
                && Internal.equals(isAd, o.isAd)
                && Internal.equals(clickText, o.clickText)
                && Internal.equals(videoMd5, o.videoMd5)
                && Internal.equals(skipText, o.skipText);
    }

    /**
     * Caches the result in the hashCode field inherited from Message, where 0 means not yet
     * computed. A message whose hash really is 0 recomputes on every call and gets the same value
     * each time. Caching holds because every field is final and the lists are read-only.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step folds one field in as result * 37 + fieldHash, wrapping on int overflow,
            // and a null field contributes 0. For example, with result 10 and adId 5, the step
            // gives 375; with adId null it gives 370.
            result = result * 37 + (adId != null ? adId.hashCode() : 0);
            result = result * 37 + (planId != null ? planId.hashCode() : 0);
            // List hashes come from List.hashCode, which depends on element order and on each
            // element's own hashCode, so reordering a list changes the result.
            result = result * 37 + adPos.hashCode();
            result = result * 37 + (typeCode != null ? typeCode.hashCode() : 0);
            result = result * 37 + (creativeCode != null ? creativeCode.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (desc != null ? desc.hashCode() : 0);
            result = result * 37 + (targetUrl != null ? targetUrl.hashCode() : 0);
            result = result * 37 + picUrls.hashCode();
            result = result * 37 + exposeBeginUrls.hashCode();
            result = result * 37 + exposeEndUrls.hashCode();
            result = result * 37 + clickUrls.hashCode();
            result = result * 37 + (transparent != null ? transparent.hashCode() : 0);
            result = result * 37 + (showTime != null ? showTime.hashCode() : 0);
            result = result * 37 + timeSec.hashCode();
            result = result * 37 + (adExpirationTime != null ? adExpirationTime.hashCode() : 0);
            result = result * 37 + (planExpirationTime != null ? planExpirationTime.hashCode() : 0);
            result = result * 37 + (showLogo != null ? showLogo.hashCode() : 0);
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            result = result * 37 + (minSdkVersion != null ? minSdkVersion.hashCode() : 0);
            result = result * 37 + (templateUrl != null ? templateUrl.hashCode() : 0);
            result = result * 37 + (templateMd5 != null ? templateMd5.hashCode() : 0);
            result = result * 37 + (templateData != null ? templateData.hashCode() : 0);
            result = result * 37 + picMd5s.hashCode();
            result = result * 37 + (orderType != null ? orderType.hashCode() : 0);
            result = result * 37 + (colorType != null ? colorType.hashCode() : 0);
            result = result * 37 + (pkgName != null ? pkgName.hashCode() : 0);
            result = result * 37 + (minAppVer != null ? minAppVer.hashCode() : 0);
            result = result * 37 + (maxAppVer != null ? maxAppVer.hashCode() : 0);
            result = result * 37 + (creativeId != null ? creativeId.hashCode() : 0);
            result = result * 37 + (videoUrl != null ? videoUrl.hashCode() : 0);
            result = result * 37 + (videoDuration != null ? videoDuration.hashCode() : 0);
            result = result * 37 + tracking.hashCode();
            result = result * 37 + (deeplink != null ? deeplink.hashCode() : 0);
            result = result * 37 + (visibleTrack != null ? visibleTrack.hashCode() : 0);
            result = result * 37 + (isAd != null ? isAd.hashCode() : 0);
            result = result * 37 + (clickText != null ? clickText.hashCode() : 0);
            result = result * 37 + (videoMd5 != null ? videoMd5.hashCode() : 0);
            result = result * 37 + (skipText != null ? skipText.hashCode() : 0);
            // A plain store with no locking. Two threads hashing at once may both compute, but
            // they compute the same value, so the cached result is the same.
            hashCode = result;
        }
        return result;
    }

    /**
     * Includes only fields that are set, meaning non-null scalars and non-empty lists, each
     * prefixed with ", ". String values are appended as they are, with no quoting or escaping, and
     * list elements use their own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (adId != null) builder.append(", adId=").append(adId);
        if (planId != null) builder.append(", planId=").append(planId);
        if (!adPos.isEmpty()) builder.append(", adPos=").append(adPos);
        if (typeCode != null) builder.append(", typeCode=").append(typeCode);
        if (creativeCode != null) builder.append(", creativeCode=").append(creativeCode);
        if (title != null) builder.append(", title=").append(title);
        if (desc != null) builder.append(", desc=").append(desc);
        if (targetUrl != null) builder.append(", targetUrl=").append(targetUrl);
        if (!picUrls.isEmpty()) builder.append(", picUrls=").append(picUrls);
        if (!exposeBeginUrls.isEmpty()) builder.append(", exposeBeginUrls=").append(exposeBeginUrls);
        if (!exposeEndUrls.isEmpty()) builder.append(", exposeEndUrls=").append(exposeEndUrls);
        if (!clickUrls.isEmpty()) builder.append(", clickUrls=").append(clickUrls);
        if (transparent != null) builder.append(", transparent=").append(transparent);
        if (showTime != null) builder.append(", showTime=").append(showTime);
        if (!timeSec.isEmpty()) builder.append(", timeSec=").append(timeSec);
        if (adExpirationTime != null) builder.append(", adExpirationTime=").append(adExpirationTime);
        if (planExpirationTime != null) builder.append(", planExpirationTime=").append(planExpirationTime);
        if (showLogo != null) builder.append(", showLogo=").append(showLogo);
        if (ext != null) builder.append(", ext=").append(ext);
        if (minSdkVersion != null) builder.append(", minSdkVersion=").append(minSdkVersion);
        if (templateUrl != null) builder.append(", templateUrl=").append(templateUrl);
        if (templateMd5 != null) builder.append(", templateMd5=").append(templateMd5);
        if (templateData != null) builder.append(", templateData=").append(templateData);
        if (!picMd5s.isEmpty()) builder.append(", picMd5s=").append(picMd5s);
        if (orderType != null) builder.append(", orderType=").append(orderType);
        if (colorType != null) builder.append(", colorType=").append(colorType);
        if (pkgName != null) builder.append(", pkgName=").append(pkgName);
        if (minAppVer != null) builder.append(", minAppVer=").append(minAppVer);
        if (maxAppVer != null) builder.append(", maxAppVer=").append(maxAppVer);
        if (creativeId != null) builder.append(", creativeId=").append(creativeId);
        if (videoUrl != null) builder.append(", videoUrl=").append(videoUrl);
        if (videoDuration != null) builder.append(", videoDuration=").append(videoDuration);
        if (!tracking.isEmpty()) builder.append(", tracking=").append(tracking);
        if (deeplink != null) builder.append(", deeplink=").append(deeplink);
        if (visibleTrack != null) builder.append(", visibleTrack=").append(visibleTrack);
        if (isAd != null) builder.append(", isAd=").append(isAd);
        if (clickText != null) builder.append(", clickText=").append(clickText);
        if (videoMd5 != null) builder.append(", videoMd5=").append(videoMd5);
        if (skipText != null) builder.append(", skipText=").append(skipText);
        // Replaces the leading ", " with the class prefix. For example, ", adId=7, title=x"
        // becomes "AdInfo{adId=7, title=x}". With nothing set the buffer is empty, and
        // StringBuilder.replace clamps the end to the length, giving "AdInfo{}".
        return builder.replace(0, 2, "AdInfo{").append('}').toString();
    }

    /**
     * Mutable counterpart of AdInfo. Fields can be assigned directly or through the chained
     * setters. Direct assignment skips the null-element checks the list setters make, so a bad
     * list assigned that way only fails when build() reaches the constructor.
     */
    public static final class Builder extends Message.Builder<AdInfo, Builder> {
        public Long adId;

        public Long planId;

        /**
         * Starts as an empty mutable list. decode appends to it directly with add instead of going
         * through the setter.
         */
        public List<AdPos> adPos;

        public String typeCode;

        public String creativeCode;

        public String title;

        public String desc;

        public String targetUrl;

        public List<String> picUrls;

        public List<String> exposeBeginUrls;

        public List<String> exposeEndUrls;

        public List<String> clickUrls;

        public String transparent;

        public Integer showTime;

        public List<TimeSec> timeSec;

        public Long adExpirationTime;

        public Long planExpirationTime;

        public Integer showLogo;

        public String ext;

        public String minSdkVersion;

        public String templateUrl;

        public String templateMd5;

        public String templateData;

        public List<String> picMd5s;

        public Integer orderType;

        public Integer colorType;

        public String pkgName;

        public Integer minAppVer;

        public Integer maxAppVer;

        public Long creativeId;

        public String videoUrl;

        public Integer videoDuration;

        /**
         * Holds nested Tracking messages. redact replaces each element in place through
         * Internal.redactElements, which needs this list to be mutable.
         */
        public List<Tracking> tracking;

        public String deeplink;

        public Integer visibleTrack;

        public Integer isAd;

        public String clickText;

        public String videoMd5;

        public String skipText;

        /**
         * Starts every list field as an empty mutable list, so decode can call add without a null
         * check and build() never gets a null list unless a caller assigns one. Scalar and string
         * fields start null, meaning absent.
         */
        public Builder() {
            adPos = Internal.newMutableList();
            picUrls = Internal.newMutableList();
            exposeBeginUrls = Internal.newMutableList();
            exposeEndUrls = Internal.newMutableList();
            clickUrls = Internal.newMutableList();
            timeSec = Internal.newMutableList();
            picMd5s = Internal.newMutableList();
            tracking = Internal.newMutableList();
        }

        /**
         * Like every scalar setter here, this stores its argument and returns this for chaining.
         * Passing null clears the field so encode leaves it out.
         */
        public Builder adId(Long adId) {
            this.adId = adId;
            return this;
        }

        public Builder planId(Long planId) {
            this.planId = planId;
            return this;
        }

        /**
         * Checks for null elements, then keeps the caller's list itself, replacing rather than
         * appending to the previous contents. Any change the caller makes to that list before
         * build() shows up in the built message.
         */
        public Builder adPos(List<AdPos> adPos) {
            // Fails at the setter call instead of later at build(), so the stack trace points at
            // the caller that supplied the bad element.
            Internal.checkElementsNotNull(adPos);
            this.adPos = adPos;
            return this;
        }

        public Builder typeCode(String typeCode) {
            this.typeCode = typeCode;
            return this;
        }

        public Builder creativeCode(String creativeCode) {
            this.creativeCode = creativeCode;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder targetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        /**
         * Stores the caller's list as is after the element check. Assigning a new list discards
         * any URLs already added by decode or earlier calls.
         */
        public Builder picUrls(List<String> picUrls) {
            Internal.checkElementsNotNull(picUrls);
            this.picUrls = picUrls;
            return this;
        }

        /**
         * Same replace-not-append rule as the other list setters. To add one URL, call
         * exposeBeginUrls.add on the field instead.
         */
        public Builder exposeBeginUrls(List<String> exposeBeginUrls) {
            Internal.checkElementsNotNull(exposeBeginUrls);
            this.exposeBeginUrls = exposeBeginUrls;
            return this;
        }

        /**
         * Rejects a list holding null, because a null element could not be encoded as a tag-11
         * string.
         */
        public Builder exposeEndUrls(List<String> exposeEndUrls) {
            Internal.checkElementsNotNull(exposeEndUrls);
            this.exposeEndUrls = exposeEndUrls;
            return this;
        }

        /**
         * Follows the same element check and ownership rule as picUrls.
         */
        public Builder clickUrls(List<String> clickUrls) {
            Internal.checkElementsNotNull(clickUrls);
            this.clickUrls = clickUrls;
            return this;
        }

        public Builder transparent(String transparent) {
            this.transparent = transparent;
            return this;
        }

        public Builder showTime(Integer showTime) {
            this.showTime = showTime;
            return this;
        }

        /**
         * Keeps the caller's list of TimeSec messages. The elements are encoded later by
         * TimeSec.ADAPTER, and redact replaces them in place.
         */
        public Builder timeSec(List<TimeSec> timeSec) {
            Internal.checkElementsNotNull(timeSec);
            this.timeSec = timeSec;
            return this;
        }

        public Builder adExpirationTime(Long adExpirationTime) {
            this.adExpirationTime = adExpirationTime;
            return this;
        }

        public Builder planExpirationTime(Long planExpirationTime) {
            this.planExpirationTime = planExpirationTime;
            return this;
        }

        public Builder showLogo(Integer showLogo) {
            this.showLogo = showLogo;
            return this;
        }

        public Builder ext(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder minSdkVersion(String minSdkVersion) {
            this.minSdkVersion = minSdkVersion;
            return this;
        }

        public Builder templateUrl(String templateUrl) {
            this.templateUrl = templateUrl;
            return this;
        }

        public Builder templateMd5(String templateMd5) {
            this.templateMd5 = templateMd5;
            return this;
        }

        public Builder templateData(String templateData) {
            this.templateData = templateData;
            return this;
        }

        /**
         * Replaces the whole list; order is kept exactly as the caller supplies it.
         */
        public Builder picMd5s(List<String> picMd5s) {
            Internal.checkElementsNotNull(picMd5s);
            this.picMd5s = picMd5s;
            return this;
        }

        public Builder orderType(Integer orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder colorType(Integer colorType) {
            this.colorType = colorType;
            return this;
        }

        public Builder pkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder minAppVer(Integer minAppVer) {
            this.minAppVer = minAppVer;
            return this;
        }

        public Builder maxAppVer(Integer maxAppVer) {
            this.maxAppVer = maxAppVer;
            return this;
        }

        public Builder creativeId(Long creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        public Builder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder videoDuration(Integer videoDuration) {
            this.videoDuration = videoDuration;
            return this;
        }

        /**
         * Replaces the nested Tracking list after checking for null elements. A null element would
         * otherwise fail only inside Tracking.ADAPTER during encoding.
         */
        public Builder tracking(List<Tracking> tracking) {
            Internal.checkElementsNotNull(tracking);
            this.tracking = tracking;
            return this;
        }

        public Builder deeplink(String deeplink) {
            this.deeplink = deeplink;
            return this;
        }

        public Builder visibleTrack(Integer visibleTrack) {
            this.visibleTrack = visibleTrack;
            return this;
        }

        public Builder isAd(Integer isAd) {
            this.isAd = isAd;
            return this;
        }

        public Builder clickText(String clickText) {
            this.clickText = clickText;
            return this;
        }

        public Builder videoMd5(String videoMd5) {
            this.videoMd5 = videoMd5;
            return this;
        }

        public Builder skipText(String skipText) {
            this.skipText = skipText;
            return this;
        }

        /**
         * Passes the current state and buildUnknownFields() to the full constructor. The
         * constructor makes read-only copies of the lists, so the builder can be changed or reused
         * after build() without affecting the message it returned.
         */
        @Override
        public AdInfo build() {
            return new AdInfo(adId, planId, adPos, typeCode, creativeCode, title, desc, targetUrl, picUrls, exposeBeginUrls, exposeEndUrls, clickUrls, transparent, showTime, timeSec, adExpirationTime, planExpirationTime, showLogo, ext, minSdkVersion, templateUrl, templateMd5, templateData, picMd5s, orderType, colorType, pkgName, minAppVer, maxAppVer, creativeId, videoUrl, videoDuration, tracking, deeplink, visibleTrack, isAd, clickText, videoMd5, skipText, super.buildUnknownFields());
        }
    }

    /**
     * Uses LENGTH_DELIMITED because an AdInfo nested in another message is written as a
     * length-prefixed blob of its encoded fields.
     */
    private static final class ProtoAdapter_AdInfo extends ProtoAdapter<AdInfo> {
        ProtoAdapter_AdInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, AdInfo.class);
        }

        /**
         * Must add up exactly the bytes encode writes, field for field, because writers use this
         * size as the length prefix of a nested AdInfo; a field written in encode but not counted
         * here would corrupt the enclosing message. For example, with only title "ab" set and no
         * unknown fields, the size is 1 key byte + 1 length byte + 2 bytes = 4.
         */
        @Override
        public int encodedSize(AdInfo value) {
            return (value.adId != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.adId) : 0)
                    + (value.planId != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.planId) : 0)
                    + AdPos.ADAPTER.asRepeated().encodedSizeWithTag(3, value.adPos)
                    + (value.typeCode != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.typeCode) : 0)
                    + (value.creativeCode != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.creativeCode) : 0)
                    + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.title) : 0)
                    + (value.desc != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.desc) : 0)
                    + (value.targetUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.targetUrl) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, value.picUrls)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(10, value.exposeBeginUrls)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, value.exposeEndUrls)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(12, value.clickUrls)
                    + (value.transparent != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.transparent) : 0)
                    + (value.showTime != null ? ProtoAdapter.INT32.encodedSizeWithTag(14, value.showTime) : 0)
                    + TimeSec.ADAPTER.asRepeated().encodedSizeWithTag(15, value.timeSec)
                    + (value.adExpirationTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(16, value.adExpirationTime) : 0)
                    + (value.planExpirationTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(17, value.planExpirationTime) : 0)
                    + (value.showLogo != null ? ProtoAdapter.INT32.encodedSizeWithTag(18, value.showLogo) : 0)
                    + (value.ext != null ? ProtoAdapter.STRING.encodedSizeWithTag(19, value.ext) : 0)
                    + (value.minSdkVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(20, value.minSdkVersion) : 0)
                    + (value.templateUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(21, value.templateUrl) : 0)
                    + (value.templateMd5 != null ? ProtoAdapter.STRING.encodedSizeWithTag(22, value.templateMd5) : 0)
                    + (value.templateData != null ? ProtoAdapter.STRING.encodedSizeWithTag(23, value.templateData) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(24, value.picMd5s)
                    + (value.orderType != null ? ProtoAdapter.INT32.encodedSizeWithTag(25, value.orderType) : 0)
                    + (value.colorType != null ? ProtoAdapter.INT32.encodedSizeWithTag(26, value.colorType) : 0)
                    + (value.pkgName != null ? ProtoAdapter.STRING.encodedSizeWithTag(27, value.pkgName) : 0)
                    + (value.minAppVer != null ? ProtoAdapter.INT32.encodedSizeWithTag(28, value.minAppVer) : 0)
                    + (value.maxAppVer != null ? ProtoAdapter.INT32.encodedSizeWithTag(29, value.maxAppVer) : 0)
                    + (value.creativeId != null ? ProtoAdapter.INT64.encodedSizeWithTag(30, value.creativeId) : 0)
                    + (value.videoUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(31, value.videoUrl) : 0)
                    + (value.videoDuration != null ? ProtoAdapter.INT32.encodedSizeWithTag(32, value.videoDuration) : 0)
                    + Tracking.ADAPTER.asRepeated().encodedSizeWithTag(33, value.tracking)
                    + (value.deeplink != null ? ProtoAdapter.STRING.encodedSizeWithTag(34, value.deeplink) : 0)
                    + (value.visibleTrack != null ? ProtoAdapter.INT32.encodedSizeWithTag(35, value.visibleTrack) : 0)
                    + (value.isAd != null ? ProtoAdapter.INT32.encodedSizeWithTag(36, value.isAd) : 0)
                    + (value.clickText != null ? ProtoAdapter.STRING.encodedSizeWithTag(37, value.clickText) : 0)
                    + (value.videoMd5 != null ? ProtoAdapter.STRING.encodedSizeWithTag(38, value.videoMd5) : 0)
                    + (value.skipText != null ? ProtoAdapter.STRING.encodedSizeWithTag(39, value.skipText) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes known fields in ascending tag order, skipping null scalars. Repeated fields write
         * one tagged record per element and nothing for an empty list. Unknown fields go last, so
         * a decoded message re-encodes with its unrecognized fields preserved, though they move
         * after the known ones.
         */
        @Override
        public void encode(ProtoWriter writer, AdInfo value) throws IOException {
            if (value.adId != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.adId);
            if (value.planId != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.planId);
            AdPos.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.adPos);
            if (value.typeCode != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.typeCode);
            if (value.creativeCode != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.creativeCode);
            if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.title);
            if (value.desc != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.desc);
            if (value.targetUrl != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.targetUrl);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.picUrls);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 10, value.exposeBeginUrls);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 11, value.exposeEndUrls);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 12, value.clickUrls);
            if (value.transparent != null) ProtoAdapter.STRING.encodeWithTag(writer, 13, value.transparent);
            if (value.showTime != null) ProtoAdapter.INT32.encodeWithTag(writer, 14, value.showTime);
            TimeSec.ADAPTER.asRepeated().encodeWithTag(writer, 15, value.timeSec);
            if (value.adExpirationTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 16, value.adExpirationTime);
            if (value.planExpirationTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 17, value.planExpirationTime);
            if (value.showLogo != null) ProtoAdapter.INT32.encodeWithTag(writer, 18, value.showLogo);
            if (value.ext != null) ProtoAdapter.STRING.encodeWithTag(writer, 19, value.ext);
            if (value.minSdkVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 20, value.minSdkVersion);
            if (value.templateUrl != null) ProtoAdapter.STRING.encodeWithTag(writer, 21, value.templateUrl);
            if (value.templateMd5 != null) ProtoAdapter.STRING.encodeWithTag(writer, 22, value.templateMd5);
            if (value.templateData != null) ProtoAdapter.STRING.encodeWithTag(writer, 23, value.templateData);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 24, value.picMd5s);
            if (value.orderType != null) ProtoAdapter.INT32.encodeWithTag(writer, 25, value.orderType);
            if (value.colorType != null) ProtoAdapter.INT32.encodeWithTag(writer, 26, value.colorType);
            if (value.pkgName != null) ProtoAdapter.STRING.encodeWithTag(writer, 27, value.pkgName);
            if (value.minAppVer != null) ProtoAdapter.INT32.encodeWithTag(writer, 28, value.minAppVer);
            if (value.maxAppVer != null) ProtoAdapter.INT32.encodeWithTag(writer, 29, value.maxAppVer);
            if (value.creativeId != null) ProtoAdapter.INT64.encodeWithTag(writer, 30, value.creativeId);
            if (value.videoUrl != null) ProtoAdapter.STRING.encodeWithTag(writer, 31, value.videoUrl);
            if (value.videoDuration != null) ProtoAdapter.INT32.encodeWithTag(writer, 32, value.videoDuration);
            Tracking.ADAPTER.asRepeated().encodeWithTag(writer, 33, value.tracking);
            if (value.deeplink != null) ProtoAdapter.STRING.encodeWithTag(writer, 34, value.deeplink);
            if (value.visibleTrack != null) ProtoAdapter.INT32.encodeWithTag(writer, 35, value.visibleTrack);
            if (value.isAd != null) ProtoAdapter.INT32.encodeWithTag(writer, 36, value.isAd);
            if (value.clickText != null) ProtoAdapter.STRING.encodeWithTag(writer, 37, value.clickText);
            if (value.videoMd5 != null) ProtoAdapter.STRING.encodeWithTag(writer, 38, value.videoMd5);
            if (value.skipText != null) ProtoAdapter.STRING.encodeWithTag(writer, 39, value.skipText);
            // The unknown bytes already contain their own keys and lengths, so they are copied raw
            // with no further framing.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1, which marks the end of this message's bounds.
         * Fields missing from the input stay null or empty; nothing is filled in from the DEFAULT_
         * constants.
         */
        @Override
        public AdInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read. The token records the enclosing limit,
            // so a nested AdInfo stops at its own length and the outer reader resumes in the right
            // place. endMessage must get this same token.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Single-valued fields go through the setter, so a tag seen twice keeps its
                    // last value, matching protobuf's last-one-wins rule.
                    case 1: builder.adId(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.planId(ProtoAdapter.INT64.decode(reader)); break;
                    // Repeated fields append one element per record, and the element order follows
                    // the input order.
                    case 3: builder.adPos.add(AdPos.ADAPTER.decode(reader)); break;
                    case 4: builder.typeCode(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.creativeCode(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.title(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.desc(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.targetUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.picUrls.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.exposeBeginUrls.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.exposeEndUrls.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.clickUrls.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 13: builder.transparent(ProtoAdapter.STRING.decode(reader)); break;
                    case 14: builder.showTime(ProtoAdapter.INT32.decode(reader)); break;
                    case 15: builder.timeSec.add(TimeSec.ADAPTER.decode(reader)); break;
                    case 16: builder.adExpirationTime(ProtoAdapter.INT64.decode(reader)); break;
                    case 17: builder.planExpirationTime(ProtoAdapter.INT64.decode(reader)); break;
                    case 18: builder.showLogo(ProtoAdapter.INT32.decode(reader)); break;
                    case 19: builder.ext(ProtoAdapter.STRING.decode(reader)); break;
                    case 20: builder.minSdkVersion(ProtoAdapter.STRING.decode(reader)); break;
                    case 21: builder.templateUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 22: builder.templateMd5(ProtoAdapter.STRING.decode(reader)); break;
                    case 23: builder.templateData(ProtoAdapter.STRING.decode(reader)); break;
                    case 24: builder.picMd5s.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 25: builder.orderType(ProtoAdapter.INT32.decode(reader)); break;
                    case 26: builder.colorType(ProtoAdapter.INT32.decode(reader)); break;
                    case 27: builder.pkgName(ProtoAdapter.STRING.decode(reader)); break;
                    case 28: builder.minAppVer(ProtoAdapter.INT32.decode(reader)); break;
                    case 29: builder.maxAppVer(ProtoAdapter.INT32.decode(reader)); break;
                    case 30: builder.creativeId(ProtoAdapter.INT64.decode(reader)); break;
                    case 31: builder.videoUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 32: builder.videoDuration(ProtoAdapter.INT32.decode(reader)); break;
                    case 33: builder.tracking.add(Tracking.ADAPTER.decode(reader)); break;
                    case 34: builder.deeplink(ProtoAdapter.STRING.decode(reader)); break;
                    case 35: builder.visibleTrack(ProtoAdapter.INT32.decode(reader)); break;
                    case 36: builder.isAd(ProtoAdapter.INT32.decode(reader)); break;
                    case 37: builder.clickText(ProtoAdapter.STRING.decode(reader)); break;
                    case 38: builder.videoMd5(ProtoAdapter.STRING.decode(reader)); break;
                    case 39: builder.skipText(ProtoAdapter.STRING.decode(reader)); break;
                    // An unrecognized tag is decoded with the raw adapter for its wire type, which
                    // consumes exactly that field's bytes and keeps the loop aligned.
                    // addUnknownField keeps the tag, type and value so encode can write them back.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() makes read-only copies of the lists the loop filled and attaches the
            // collected unknown fields.
            return builder.build();
        }

        /**
         * Returns a copy in which each AdPos, TimeSec and Tracking element is replaced by its
         * adapter's redacted form, and unknown fields are dropped. Scalar, string and string-list
         * fields pass through unchanged, because none of the field annotations here marks a field
         * as redacted.
         */
        @Override
        public AdInfo redact(AdInfo value) {
            // newBuilder gives mutable copies of the lists, so redactElements can set elements
            // without touching the message passed in.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.adPos, AdPos.ADAPTER);
            Internal.redactElements(builder.timeSec, TimeSec.ADAPTER);
            Internal.redactElements(builder.tracking, Tracking.ADAPTER);
            // Unknown bytes can't be inspected field by field, so they are removed as a whole.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
