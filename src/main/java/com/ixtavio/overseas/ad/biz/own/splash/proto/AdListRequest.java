/*
 * Holds one immutable message of thirty-two string, integer, long, list and nested-message fields,
 * and turns it into protobuf wire bytes and back through the Wire library. A caller fills a
 * Builder, and its build() hands every field to the full constructor. That constructor freezes the
 * two repeated lists and gives unknown fields to the Message base to keep. The nested adapter
 * writes each non-null field as a tagged record, followed by any preserved unknown bytes, and
 * reads tags back into a fresh Builder until the message ends. newBuilder() reverses build() so a
 * message can be copied and changed, and redact() strips unknown fields while redacting the three
 * nested messages.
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
 * Fixed once constructed: every field is public final and the lists are unmodifiable. Because
 * equals and hashCode cover every field plus the unknown bytes, a built instance behaves as a
 * value and can serve as a hash key.
 */
public final class AdListRequest extends Message<AdListRequest, AdListRequest.Builder> {
	/**
	 * Shared codec for this type, assigned first in the static block. Each instance passes it to
	 * the Message base, so base-class encoding and serialization go through AdListRequestAdapter.
	 */
	public static final ProtoAdapter<AdListRequest> ADAPTER;

	/**
	 * Default values for the fields. Neither the constructor nor decode substitutes them, so a
	 * field that is missing from the wire stays null in the message rather than taking its
	 * default.
	 */
	public static final String DEFAULT_ANDROIDVERSION = "";
	public static final Long DEFAULT_APPVERSIONCODE;
	public static final String DEFAULT_CATEGORY = "";
	public static final String DEFAULT_CHANNEL = "";
	public static final String DEFAULT_ENTERID = "";
	public static final String DEFAULT_IMEI = "";
	public static final String DEFAULT_MODEL = "";
	public static final String DEFAULT_NETWORKID = "";
	public static final String DEFAULT_OSVERSION = "";
	public static final String DEFAULT_ROMVERSION = "";
	public static final String DEFAULT_SDKVERSION = "";
	public static final String DEFAULT_SHOWSTAT = "";
	public static final String DEFAULT_SSOID = "";
	public static final String DEFAULT_SYSTEMID = "";
	public static final Long DEFAULT_LASTPREFETCHTIME;
	public static final Integer DEFAULT_ADPOSID;
	public static final String DEFAULT_POSID = "";
	public static final Integer DEFAULT_W;
	public static final Integer DEFAULT_H;
	public static final Integer DEFAULT_APPID;
	public static final Integer DEFAULT_POSTYPE;
	public static final String DEFAULT_OUID = "";
	public static final String DEFAULT_DUID = "";
	public static final String DEFAULT_ANID = "";
	public static final String DEFAULT_GUID = "";
	private static final long serialVersionUID = 0L;
	public static final String DEFAULT_APPVERSION = "";
	public static final String DEFAULT_GAID = "";
	@WireField(
			tag = 1,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String imei;
	@WireField(
			tag = 2,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String ssoId;
	@WireField(
			tag = 3,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String model;
	@WireField(
			tag = 4,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String osVersion;
	@WireField(
			tag = 5,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String romVersion;
	@WireField(
			tag = 6,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String androidVersion;
	@WireField(
			tag = 7,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String sdkVersion;
	@WireField(
			tag = 8,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String channel;
	@WireField(
			tag = 9,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String systemId;
	@WireField(
			tag = 10,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String category;
	@WireField(
			tag = 11,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String appVersion;
	@WireField(
			tag = 12,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String networkId;
	/**
	 * Repeated string field, never null inside a message and held as an unmodifiable list. Each
	 * element is written as its own tag-13 record, and an empty list writes nothing.
	 */
	@WireField(
			tag = 13,
			adapter = "com.squareup.wire.ProtoAdapter#STRING",
			label = WireField.Label.REPEATED
	)
	public final List<String> pkgNames;
	@WireField(
			tag = 14,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String enterId;
	@WireField(
			tag = 15,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String showStat;
	@WireField(
			tag = 16,
			adapter = "com.squareup.wire.ProtoAdapter#INT64"
	)
	public final Long lastPreFetchTime;
	@WireField(
			tag = 17,
			adapter = "com.squareup.wire.ProtoAdapter#INT32"
	)
	public final Integer adPosId;
	@WireField(
			tag = 18,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String posId;
	@WireField(
			tag = 19,
			adapter = "com.squareup.wire.ProtoAdapter#INT32"
	)
	public final Integer w;
	@WireField(
			tag = 20,
			adapter = "com.squareup.wire.ProtoAdapter#INT32"
	)
	public final Integer h;
	@WireField(
			tag = 21,
			adapter = "com.squareup.wire.ProtoAdapter#INT32"
	)
	public final Integer appId;
	@WireField(
			tag = 22,
			adapter = "com.squareup.wire.ProtoAdapter#INT32"
	)
	public final Integer posType;
	/**
	 * Repeated INT32 list, handled like pkgNames. On decode each tag-23 value is appended, so the
	 * list keeps the order in which the values were read.
	 */
	@WireField(
			tag = 23,
			adapter = "com.squareup.wire.ProtoAdapter#INT32",
			label = WireField.Label.REPEATED
	)
	public final List<Integer> adPosIds;
	/**
	 * Nested message encoded and decoded through its own ADAPTER. It is stored by reference, so
	 * newBuilder() and build() share the same instance rather than copying it.
	 */
	@WireField(
			tag = 24,
			adapter = "com.ixtavio.overseas.ad.biz.own.splash.proto.InstantInfo#ADAPTER"
	)
	public final InstantInfo instant;
	@WireField(
			tag = 25,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String ouId;
	@WireField(
			tag = 26,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String duId;
	@WireField(
			tag = 27,
			adapter = "com.ixtavio.overseas.ad.biz.own.splash.proto.SystemInfo#ADAPTER"
	)
	public final SystemInfo systemInfo;
	@WireField(
			tag = 28,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String anId;
	@WireField(
			tag = 29,
			adapter = "com.squareup.wire.ProtoAdapter#INT64"
	)
	public final Long appVersionCode;
	@WireField(
			tag = 30,
			adapter = "com.ixtavio.overseas.ad.biz.own.splash.proto.Location#ADAPTER"
	)
	public final Location location;
	@WireField(
			tag = 31,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String gaId;
	/**
	 * Tags jump from 31 to 34. Tags 32 and 33 have no field here, so decode keeps them as unknown
	 * fields, and encode writes those bytes back out.
	 */
	@WireField(
			tag = 34,
			adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
	public final String guId;

	/**
	 * Builds a message with no unknown fields by passing the empty ByteString to the full
	 * constructor.
	 */
	public AdListRequest(String imei, String ssoId, String model, String osVersion, String romVersion, String androidVersion, String sdkVersion, String channel, String systemId, String category, String appVersion, String networkId, List<String> pkgNames, String enterId, String showStat, Long lastPreFetchTime, Integer adPosId, String posId, Integer w, Integer h, Integer appId, Integer posType, List<Integer> adPosIds, InstantInfo instant, String ouId, String duId, SystemInfo systemInfo, String anId, Long appVersionCode, Location location, String gaId, String guId) {
		this(imei, ssoId, model, osVersion, romVersion, androidVersion, sdkVersion, channel, systemId, category, appVersion, networkId, pkgNames, enterId, showStat, lastPreFetchTime, adPosId, posId, w, h, appId, posType, adPosIds, instant, ouId, duId, systemInfo, anId, appVersionCode, location, gaId, guId, ByteString.EMPTY);
	}

	/**
	 * Full constructor used by Builder.build(). The Message base keeps unknownFields for
	 * re-encoding. Scalars and nested messages are stored as given, while both lists are copied
	 * into unmodifiable lists, so later changes to the caller's lists do not reach the message.
	 */
	public AdListRequest(String imei, String ssoId, String model, String osVersion, String romVersion, String androidVersion, String sdkVersion, String channel, String systemId, String category, String appVersion, String networkId, List<String> pkgNames, String enterId, String showStat, Long lastPreFetchTime, Integer adPosId, String posId, Integer w, Integer h, Integer appId, Integer posType, List<Integer> adPosIds, InstantInfo instant, String ouId, String duId, SystemInfo systemInfo, String anId, Long appVersionCode, Location location, String gaId, String guId, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.imei = imei;
		this.ssoId = ssoId;
		this.model = model;
		this.osVersion = osVersion;
		this.romVersion = romVersion;
		this.androidVersion = androidVersion;
		this.sdkVersion = sdkVersion;
		this.channel = channel;
		this.systemId = systemId;
		this.category = category;
		this.appVersion = appVersion;
		this.networkId = networkId;
		this.pkgNames = Internal.immutableCopyOf("pkgNames", pkgNames);
		this.enterId = enterId;
		this.showStat = showStat;
		this.lastPreFetchTime = lastPreFetchTime;
		this.adPosId = adPosId;
		this.posId = posId;
		this.w = w;
		this.h = h;
		this.appId = appId;
		this.posType = posType;
		this.adPosIds = Internal.immutableCopyOf("adPosIds", adPosIds);
		this.instant = instant;
		this.ouId = ouId;
		this.duId = duId;
		this.systemInfo = systemInfo;
		this.anId = anId;
		this.appVersionCode = appVersionCode;
		this.location = location;
		this.gaId = gaId;
		this.guId = guId;
	}

	/**
	 * Copies every field into a fresh Builder, so calling build() on it yields an equal message.
	 * The lists get mutable copies, so adding to the builder's lists leaves this message
	 * untouched. Unknown fields are carried over so they are encoded again.
	 */
	@Override
	public final Builder newBuilder() {
		Builder builder = new Builder();
		builder.imei = this.imei;
		builder.ssoId = this.ssoId;
		builder.model = this.model;
		builder.osVersion = this.osVersion;
		builder.romVersion = this.romVersion;
		builder.androidVersion = this.androidVersion;
		builder.sdkVersion = this.sdkVersion;
		builder.channel = this.channel;
		builder.systemId = this.systemId;
		builder.category = this.category;
		builder.appVersion = this.appVersion;
		builder.networkId = this.networkId;
		builder.pkgNames = Internal.copyOf("pkgNames", this.pkgNames);
		builder.enterId = this.enterId;
		builder.showStat = this.showStat;
		builder.lastPreFetchTime = this.lastPreFetchTime;
		builder.adPosId = this.adPosId;
		builder.posId = this.posId;
		builder.w = this.w;
		builder.h = this.h;
		builder.appId = this.appId;
		builder.posType = this.posType;
		builder.adPosIds = Internal.copyOf("adPosIds", this.adPosIds);
		builder.instant = this.instant;
		builder.ouId = this.ouId;
		builder.duId = this.duId;
		builder.systemInfo = this.systemInfo;
		builder.anId = this.anId;
		builder.appVersionCode = this.appVersionCode;
		builder.location = this.location;
		builder.gaId = this.gaId;
		builder.guId = this.guId;
		builder.addUnknownFields(this.unknownFields());
		return builder;
	}

	/**
	 * Two messages are equal only when their unknown bytes and all thirty-two fields match.
	 * Internal.equals treats two nulls as equal, while the lists are compared with plain equals
	 * because the constructor always assigns them.
	 */
	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof AdListRequest)) {
			return false;
		} else {
			AdListRequest o = (AdListRequest)other;
			return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.imei, o.imei) && Internal.equals(this.ssoId, o.ssoId) && Internal.equals(this.model, o.model) && Internal.equals(this.osVersion, o.osVersion) && Internal.equals(this.romVersion, o.romVersion) && Internal.equals(this.androidVersion, o.androidVersion) && Internal.equals(this.sdkVersion, o.sdkVersion) && Internal.equals(this.channel, o.channel) && Internal.equals(this.systemId, o.systemId) && Internal.equals(this.category, o.category) && Internal.equals(this.appVersion, o.appVersion) && Internal.equals(this.networkId, o.networkId) && this.pkgNames.equals(o.pkgNames) && Internal.equals(this.enterId, o.enterId) && Internal.equals(this.showStat, o.showStat) && Internal.equals(this.lastPreFetchTime, o.lastPreFetchTime) && Internal.equals(this.adPosId, o.adPosId) && Internal.equals(this.posId, o.posId) && Internal.equals(this.w, o.w) && Internal.equals(this.h, o.h) && Internal.equals(this.appId, o.appId) && Internal.equals(this.posType, o.posType) && this.adPosIds.equals(o.adPosIds) && Internal.equals(this.instant, o.instant) && Internal.equals(this.ouId, o.ouId) && Internal.equals(this.duId, o.duId) && Internal.equals(this.systemInfo, o.systemInfo) && Internal.equals(this.anId, o.anId) && Internal.equals(this.appVersionCode, o.appVersionCode) && Internal.equals(this.location, o.location) && Internal.equals(this.gaId, o.gaId) && Internal.equals(this.guId, o.guId);
		}
	}

	/**
	 * Computes the hash lazily and caches it in the base-class hashCode field. Zero means not yet
	 * computed, so a message whose hash really is zero recomputes it on each call and gets the
	 * same result.
	 */
	@Override
	public final int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			// Folds in unknownFields first, then each field in declaration order as result*37 plus
			// the field's hash, with 0 for a null field. For example, with unknown-field hash u
			// and only imei set to s, the first step gives u*37 + s.hashCode(), and each later
			// null field just multiplies by 37. Reordering the terms changes hash values but not
			// equality.
			result = (((((((((((((((((((((((((((((((this.unknownFields().hashCode() * 37 + (this.imei != null ? this.imei.hashCode() : 0)) * 37 + (this.ssoId != null ? this.ssoId.hashCode() : 0)) * 37 + (this.model != null ? this.model.hashCode() : 0)) * 37 + (this.osVersion != null ? this.osVersion.hashCode() : 0)) * 37 + (this.romVersion != null ? this.romVersion.hashCode() : 0)) * 37 + (this.androidVersion != null ? this.androidVersion.hashCode() : 0)) * 37 + (this.sdkVersion != null ? this.sdkVersion.hashCode() : 0)) * 37 + (this.channel != null ? this.channel.hashCode() : 0)) * 37 + (this.systemId != null ? this.systemId.hashCode() : 0)) * 37 + (this.category != null ? this.category.hashCode() : 0)) * 37 + (this.appVersion != null ? this.appVersion.hashCode() : 0)) * 37 + (this.networkId != null ? this.networkId.hashCode() : 0)) * 37 + this.pkgNames.hashCode()) * 37 + (this.enterId != null ? this.enterId.hashCode() : 0)) * 37 + (this.showStat != null ? this.showStat.hashCode() : 0)) * 37 + (this.lastPreFetchTime != null ? this.lastPreFetchTime.hashCode() : 0)) * 37 + (this.adPosId != null ? this.adPosId.hashCode() : 0)) * 37 + (this.posId != null ? this.posId.hashCode() : 0)) * 37 + (this.w != null ? this.w.hashCode() : 0)) * 37 + (this.h != null ? this.h.hashCode() : 0)) * 37 + (this.appId != null ? this.appId.hashCode() : 0)) * 37 + (this.posType != null ? this.posType.hashCode() : 0)) * 37 + this.adPosIds.hashCode()) * 37 + (this.instant != null ? this.instant.hashCode() : 0)) * 37 + (this.ouId != null ? this.ouId.hashCode() : 0)) * 37 + (this.duId != null ? this.duId.hashCode() : 0)) * 37 + (this.systemInfo != null ? this.systemInfo.hashCode() : 0)) * 37 + (this.anId != null ? this.anId.hashCode() : 0)) * 37 + (this.appVersionCode != null ? this.appVersionCode.hashCode() : 0)) * 37 + (this.location != null ? this.location.hashCode() : 0)) * 37 + (this.gaId != null ? this.gaId.hashCode() : 0)) * 37 + (this.guId != null ? this.guId.hashCode() : 0);
			this.hashCode = result;
		}

		return result;
	}

	/**
	 * Shows only fields that are set: null scalars and empty lists are left out.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		if (this.imei != null) {
			builder.append(", imei=").append(this.imei);
		}

		if (this.ssoId != null) {
			builder.append(", ssoId=").append(this.ssoId);
		}

		if (this.model != null) {
			builder.append(", model=").append(this.model);
		}

		if (this.osVersion != null) {
			builder.append(", osVersion=").append(this.osVersion);
		}

		if (this.romVersion != null) {
			builder.append(", romVersion=").append(this.romVersion);
		}

		if (this.androidVersion != null) {
			builder.append(", androidVersion=").append(this.androidVersion);
		}

		if (this.sdkVersion != null) {
			builder.append(", sdkVersion=").append(this.sdkVersion);
		}

		if (this.channel != null) {
			builder.append(", channel=").append(this.channel);
		}

		if (this.systemId != null) {
			builder.append(", systemId=").append(this.systemId);
		}

		if (this.category != null) {
			builder.append(", category=").append(this.category);
		}

		if (this.appVersion != null) {
			builder.append(", appVersion=").append(this.appVersion);
		}

		if (this.networkId != null) {
			builder.append(", networkId=").append(this.networkId);
		}

		if (!this.pkgNames.isEmpty()) {
			builder.append(", pkgNames=").append(this.pkgNames);
		}

		if (this.enterId != null) {
			builder.append(", enterId=").append(this.enterId);
		}

		if (this.showStat != null) {
			builder.append(", showStat=").append(this.showStat);
		}

		if (this.lastPreFetchTime != null) {
			builder.append(", lastPreFetchTime=").append(this.lastPreFetchTime);
		}

		if (this.adPosId != null) {
			builder.append(", adPosId=").append(this.adPosId);
		}

		if (this.posId != null) {
			builder.append(", posId=").append(this.posId);
		}

		if (this.w != null) {
			builder.append(", w=").append(this.w);
		}

		if (this.h != null) {
			builder.append(", h=").append(this.h);
		}

		if (this.appId != null) {
			builder.append(", appId=").append(this.appId);
		}

		if (this.posType != null) {
			builder.append(", posType=").append(this.posType);
		}

		if (!this.adPosIds.isEmpty()) {
			builder.append(", adPosIds=").append(this.adPosIds);
		}

		if (this.instant != null) {
			builder.append(", instant=").append(this.instant);
		}

		if (this.ouId != null) {
			builder.append(", ouId=").append(this.ouId);
		}

		if (this.duId != null) {
			builder.append(", duId=").append(this.duId);
		}

		if (this.systemInfo != null) {
			builder.append(", systemInfo=").append(this.systemInfo);
		}

		if (this.anId != null) {
			builder.append(", anId=").append(this.anId);
		}

		if (this.appVersionCode != null) {
			builder.append(", appVersionCode=").append(this.appVersionCode);
		}

		if (this.location != null) {
			builder.append(", location=").append(this.location);
		}

		if (this.gaId != null) {
			builder.append(", gaId=").append(this.gaId);
		}

		if (this.guId != null) {
			builder.append(", guId=").append(this.guId);
		}

		// Every piece begins with ", ", so replacing the first two characters with the type name
		// removes the leading separator. With only imei "x" set, the text goes from ", imei=x" to
		// "AdListRequest{imei=x}". With nothing set, replace on the empty builder clamps its end
		// to 0 and gives "AdListRequest{}".
		return builder.replace(0, 2, "AdListRequest{").append('}').toString();
	}

	static {
		// ADAPTER is created first, then the boxed numeric defaults are assigned. These defaults
		// are not read anywhere in this file's encoding or decoding.
		ADAPTER = new AdListRequestAdapter();
		DEFAULT_APPVERSIONCODE = 0L;
		DEFAULT_LASTPREFETCHTIME = 0L;
		DEFAULT_ADPOSID = 0;
		DEFAULT_W = 0;
		DEFAULT_H = 0;
		DEFAULT_APPID = 0;
		DEFAULT_POSTYPE = 0;
	}

	/**
	 * Converts AdListRequest to and from protobuf bytes. encodedSize, encode and decode must use
	 * the same tag and codec for each field. A new field therefore needs a matching entry in all
	 * three, and in redact too if it is a nested message.
	 */
	private static final class AdListRequestAdapter extends ProtoAdapter<AdListRequest> {
		AdListRequestAdapter() {
			// LENGTH_DELIMITED because a message embedded in another one is written as a length
			// prefix followed by its bytes.
			super(FieldEncoding.LENGTH_DELIMITED, AdListRequest.class);
		}

		/**
		 * Sums the tagged size of each non-null field plus the raw unknown bytes. The repeated
		 * lists have no null check and add 0 when empty. The total must equal what encode writes,
		 * because it serves as the length prefix when this message sits inside another.
		 */
		@Override
		public final int encodedSize(AdListRequest value) {
			return (value.imei != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.imei) : 0) + (value.ssoId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.ssoId) : 0) + (value.model != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.model) : 0) + (value.osVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.osVersion) : 0) + (value.romVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.romVersion) : 0) + (value.androidVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.androidVersion) : 0) + (value.sdkVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.sdkVersion) : 0) + (value.channel != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.channel) : 0) + (value.systemId != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.systemId) : 0) + (value.category != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.category) : 0) + (value.appVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.appVersion) : 0) + (value.networkId != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.networkId) : 0) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.pkgNames) + (value.enterId != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.enterId) : 0) + (value.showStat != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.showStat) : 0) + (value.lastPreFetchTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(16, value.lastPreFetchTime) : 0) + (value.adPosId != null ? ProtoAdapter.INT32.encodedSizeWithTag(17, value.adPosId) : 0) + (value.posId != null ? ProtoAdapter.STRING.encodedSizeWithTag(18, value.posId) : 0) + (value.w != null ? ProtoAdapter.INT32.encodedSizeWithTag(19, value.w) : 0) + (value.h != null ? ProtoAdapter.INT32.encodedSizeWithTag(20, value.h) : 0) + (value.appId != null ? ProtoAdapter.INT32.encodedSizeWithTag(21, value.appId) : 0) + (value.posType != null ? ProtoAdapter.INT32.encodedSizeWithTag(22, value.posType) : 0) + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(23, value.adPosIds) + (value.instant != null ? InstantInfo.ADAPTER.encodedSizeWithTag(24, value.instant) : 0) + (value.ouId != null ? ProtoAdapter.STRING.encodedSizeWithTag(25, value.ouId) : 0) + (value.duId != null ? ProtoAdapter.STRING.encodedSizeWithTag(26, value.duId) : 0) + (value.systemInfo != null ? SystemInfo.ADAPTER.encodedSizeWithTag(27, value.systemInfo) : 0) + (value.anId != null ? ProtoAdapter.STRING.encodedSizeWithTag(28, value.anId) : 0) + (value.appVersionCode != null ? ProtoAdapter.INT64.encodedSizeWithTag(29, value.appVersionCode) : 0) + (value.location != null ? Location.ADAPTER.encodedSizeWithTag(30, value.location) : 0) + (value.gaId != null ? ProtoAdapter.STRING.encodedSizeWithTag(31, value.gaId) : 0) + (value.guId != null ? ProtoAdapter.STRING.encodedSizeWithTag(34, value.guId) : 0) + value.unknownFields().size();
		}

		/**
		 * Writes the set fields in ascending tag order, then the preserved unknown bytes verbatim
		 * at the end. Fields kept from tags 32, 33 or any other unrecognized tag therefore come
		 * after guId rather than at their original position.
		 */
		@Override
		public final void encode(ProtoWriter writer, AdListRequest value) {
			try {
				if (value.imei != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 1, value.imei);
				}

				if (value.ssoId != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ssoId);
				}

				if (value.model != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 3, value.model);
				}

				if (value.osVersion != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 4, value.osVersion);
				}

				if (value.romVersion != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 5, value.romVersion);
				}

				if (value.androidVersion != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 6, value.androidVersion);
				}

				if (value.sdkVersion != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 7, value.sdkVersion);
				}

				if (value.channel != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 8, value.channel);
				}

				if (value.systemId != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 9, value.systemId);
				}

				if (value.category != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 10, value.category);
				}

				if (value.appVersion != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 11, value.appVersion);
				}

				if (value.networkId != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 12, value.networkId);
				}

				ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.pkgNames);
				if (value.enterId != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 14, value.enterId);
				}

				if (value.showStat != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 15, value.showStat);
				}

				if (value.lastPreFetchTime != null) {
					ProtoAdapter.INT64.encodeWithTag(writer, 16, value.lastPreFetchTime);
				}

				if (value.adPosId != null) {
					ProtoAdapter.INT32.encodeWithTag(writer, 17, value.adPosId);
				}

				if (value.posId != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 18, value.posId);
				}

				if (value.w != null) {
					ProtoAdapter.INT32.encodeWithTag(writer, 19, value.w);
				}

				if (value.h != null) {
					ProtoAdapter.INT32.encodeWithTag(writer, 20, value.h);
				}

				if (value.appId != null) {
					ProtoAdapter.INT32.encodeWithTag(writer, 21, value.appId);
				}

				if (value.posType != null) {
					ProtoAdapter.INT32.encodeWithTag(writer, 22, value.posType);
				}

				ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 23, value.adPosIds);
				if (value.instant != null) {
					InstantInfo.ADAPTER.encodeWithTag(writer, 24, value.instant);
				}

				if (value.ouId != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 25, value.ouId);
				}

				if (value.duId != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 26, value.duId);
				}

				if (value.systemInfo != null) {
					SystemInfo.ADAPTER.encodeWithTag(writer, 27, value.systemInfo);
				}

				if (value.anId != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 28, value.anId);
				}

				if (value.appVersionCode != null) {
					ProtoAdapter.INT64.encodeWithTag(writer, 29, value.appVersionCode);
				}

				if (value.location != null) {
					Location.ADAPTER.encodeWithTag(writer, 30, value.location);
				}

				if (value.gaId != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 31, value.gaId);
				}

				if (value.guId != null) {
					ProtoAdapter.STRING.encodeWithTag(writer, 34, value.guId);
				}

				writer.writeBytes(value.unknownFields());
			} catch (IOException e) {
				// An IOException from the writer is passed on unchanged, even though this method
				// declares no checked exception.
				throw rethrow(e);
			}
		}

		/**
		 * Reads one message: beginMessage marks its bounds, nextTag returns -1 at its end, and
		 * endMessage closes those bounds before build(). Scalar setters overwrite, so when a tag
		 * repeats the last value wins, while repeated tags append. A field that never appears
		 * stays null, or stays an empty list.
		 */
		@Override
		public final AdListRequest decode(ProtoReader reader) {
			try {
				Builder builder = new Builder();
				long token = reader.beginMessage();

				while (true) {
					int tag = reader.nextTag();
					if (tag == -1) {
						reader.endMessage(token);
						return builder.build();
					}

					switch (tag) {
						case 1:
							builder.imei(ProtoAdapter.STRING.decode(reader));
							break;
						case 2:
							builder.ssoId(ProtoAdapter.STRING.decode(reader));
							break;
						case 3:
							builder.model(ProtoAdapter.STRING.decode(reader));
							break;
						case 4:
							builder.osVersion(ProtoAdapter.STRING.decode(reader));
							break;
						case 5:
							builder.romVersion(ProtoAdapter.STRING.decode(reader));
							break;
						case 6:
							builder.androidVersion(ProtoAdapter.STRING.decode(reader));
							break;
						case 7:
							builder.sdkVersion(ProtoAdapter.STRING.decode(reader));
							break;
						case 8:
							builder.channel(ProtoAdapter.STRING.decode(reader));
							break;
						case 9:
							builder.systemId(ProtoAdapter.STRING.decode(reader));
							break;
						case 10:
							builder.category(ProtoAdapter.STRING.decode(reader));
							break;
						case 11:
							builder.appVersion(ProtoAdapter.STRING.decode(reader));
							break;
						case 12:
							builder.networkId(ProtoAdapter.STRING.decode(reader));
							break;
						case 13:
							// Appends to the builder's own mutable list, created by the Builder
							// field initializer, rather than calling pkgNames(...), which would
							// replace the whole list.
							builder.pkgNames.add(ProtoAdapter.STRING.decode(reader));
							break;
						case 14:
							builder.enterId(ProtoAdapter.STRING.decode(reader));
							break;
						case 15:
							builder.showStat(ProtoAdapter.STRING.decode(reader));
							break;
						case 16:
							builder.lastPreFetchTime(ProtoAdapter.INT64.decode(reader));
							break;
						case 17:
							builder.adPosId(ProtoAdapter.INT32.decode(reader));
							break;
						case 18:
							builder.posId(ProtoAdapter.STRING.decode(reader));
							break;
						case 19:
							builder.w(ProtoAdapter.INT32.decode(reader));
							break;
						case 20:
							builder.h(ProtoAdapter.INT32.decode(reader));
							break;
						case 21:
							builder.appId(ProtoAdapter.INT32.decode(reader));
							break;
						case 22:
							builder.posType(ProtoAdapter.INT32.decode(reader));
							break;
						case 23:
							builder.adPosIds.add(ProtoAdapter.INT32.decode(reader));
							break;
						case 24:
							builder.instant(InstantInfo.ADAPTER.decode(reader));
							break;
						case 25:
							builder.ouId(ProtoAdapter.STRING.decode(reader));
							break;
						case 26:
							builder.duId(ProtoAdapter.STRING.decode(reader));
							break;
						case 27:
							builder.systemInfo(SystemInfo.ADAPTER.decode(reader));
							break;
						case 28:
							builder.anId(ProtoAdapter.STRING.decode(reader));
							break;
						case 29:
							builder.appVersionCode(ProtoAdapter.INT64.decode(reader));
							break;
						case 30:
							builder.location(Location.ADAPTER.decode(reader));
							break;
						case 31:
							builder.gaId(ProtoAdapter.STRING.decode(reader));
							break;
						// Tags 32 and 33, and any tag not listed, are read according to the wire
						// encoding that peekFieldEncoding reports. They are stored as unknown
						// fields, so they reach unknownFields() and re-encoding instead of being
						// lost.
						case 32:
						case 33:
						default:
							FieldEncoding fieldEncoding = reader.peekFieldEncoding();
							Object value = fieldEncoding.rawProtoAdapter().decode(reader);
							builder.addUnknownField(tag, fieldEncoding, value);
							break;
						// case 34 comes after default; Java matches case labels regardless of
						// their order. As the last label it needs no break, but one must be added
						// if another case is placed below it.
						case 34:
							builder.guId(ProtoAdapter.STRING.decode(reader));
					}
				}
			} catch (IOException e) {
				throw rethrow(e);
			}
		}

		/**
		 * Returns a copy in which each nested message has gone through its own redact and all
		 * unknown fields are removed. The string and number fields are copied unchanged, since
		 * none of them is handled here.
		 */
		@Override
		public final AdListRequest redact(AdListRequest value) {
			Builder builder = value.newBuilder();
			if (builder.instant != null) {
				builder.instant = InstantInfo.ADAPTER.redact(builder.instant);
			}

			if (builder.systemInfo != null) {
				builder.systemInfo = SystemInfo.ADAPTER.redact(builder.systemInfo);
			}

			if (builder.location != null) {
				builder.location = Location.ADAPTER.redact(builder.location);
			}

			builder.clearUnknownFields();
			return builder.build();
		}

		// Rethrows the given exception unchanged without declaring it.
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// The unchecked cast lets the checked exception escape as T without a throws clause at
			// the call sites. Callers write throw rethrow(e) so the compiler sees that branch end,
			// although this method never returns normally.
			throw (T) thrown;
		}
	}

	/**
	 * Mutable holder for assembling a message. Fields may be set directly or through the chained
	 * setters. Only the two list setters check their input, and the values are frozen only when
	 * build() runs.
	 */
	public static final class Builder extends com.squareup.wire.Message.Builder<AdListRequest, Builder> {
		public String imei;
		public String ssoId;
		public String model;
		public String osVersion;
		public String romVersion;
		public String androidVersion;
		public String sdkVersion;
		public String channel;
		public String systemId;
		public String category;
		public String appVersion;
		public String networkId;
		/**
		 * Starts as an empty mutable list so decode can append to it directly. build() copies it,
		 * so later changes here do not affect messages already built.
		 */
		public List<String> pkgNames = Internal.newMutableList();
		public String enterId;
		public String showStat;
		public Long lastPreFetchTime;
		public Integer adPosId;
		public String posId;
		public Integer w;
		public Integer h;
		public Integer appId;
		public Integer posType;
		public List<Integer> adPosIds = Internal.newMutableList();
		public InstantInfo instant;
		public String ouId;
		public String duId;
		public SystemInfo systemInfo;
		public String anId;
		public Long appVersionCode;
		public Location location;
		public String gaId;
		public String guId;

		public Builder() {

		}

		/**
		 * Each setter assigns one field, null included, and returns this for chaining. Passing
		 * null leaves the field unset in the built message.
		 */
		public final Builder imei(String imei) {
			this.imei = imei;
			return this;
		}

		public final Builder ssoId(String ssoId) {
			this.ssoId = ssoId;
			return this;
		}

		public final Builder model(String model) {
			this.model = model;
			return this;
		}

		public final Builder osVersion(String osVersion) {
			this.osVersion = osVersion;
			return this;
		}

		public final Builder romVersion(String romVersion) {
			this.romVersion = romVersion;
			return this;
		}

		public final Builder androidVersion(String androidVersion) {
			this.androidVersion = androidVersion;
			return this;
		}

		public final Builder sdkVersion(String sdkVersion) {
			this.sdkVersion = sdkVersion;
			return this;
		}

		public final Builder channel(String channel) {
			this.channel = channel;
			return this;
		}

		public final Builder systemId(String systemId) {
			this.systemId = systemId;
			return this;
		}

		public final Builder category(String category) {
			this.category = category;
			return this;
		}

		public final Builder appVersion(String appVersion) {
			this.appVersion = appVersion;
			return this;
		}

		public final Builder networkId(String networkId) {
			this.networkId = networkId;
			return this;
		}

		/**
		 * Rejects null elements through checkElementsNotNull, then keeps the caller's list itself
		 * rather than a copy. Changes the caller makes to it before build() are therefore
		 * included, and build() copies it at that point.
		 */
		public final Builder pkgNames(List<String> pkgNames) {
			Internal.checkElementsNotNull(pkgNames);
			this.pkgNames = pkgNames;
			return this;
		}

		public final Builder enterId(String enterId) {
			this.enterId = enterId;
			return this;
		}

		public final Builder showStat(String showStat) {
			this.showStat = showStat;
			return this;
		}

		public final Builder lastPreFetchTime(Long lastPreFetchTime) {
			this.lastPreFetchTime = lastPreFetchTime;
			return this;
		}

		public final Builder adPosId(Integer adPosId) {
			this.adPosId = adPosId;
			return this;
		}

		public final Builder posId(String posId) {
			this.posId = posId;
			return this;
		}

		public final Builder w(Integer w) {
			this.w = w;
			return this;
		}

		public final Builder h(Integer h) {
			this.h = h;
			return this;
		}

		public final Builder appId(Integer appId) {
			this.appId = appId;
			return this;
		}

		public final Builder posType(Integer posType) {
			this.posType = posType;
			return this;
		}

		/**
		 * Same contract as pkgNames: elements are checked for null and the caller's list is kept
		 * until build() copies it.
		 */
		public final Builder adPosIds(List<Integer> adPosIds) {
			Internal.checkElementsNotNull(adPosIds);
			this.adPosIds = adPosIds;
			return this;
		}

		public final Builder instant(InstantInfo instant) {
			this.instant = instant;
			return this;
		}

		public final Builder ouId(String ouId) {
			this.ouId = ouId;
			return this;
		}

		public final Builder duId(String duId) {
			this.duId = duId;
			return this;
		}

		public final Builder systemInfo(SystemInfo systemInfo) {
			this.systemInfo = systemInfo;
			return this;
		}

		public final Builder anId(String anId) {
			this.anId = anId;
			return this;
		}

		public final Builder appVersionCode(Long appVersionCode) {
			this.appVersionCode = appVersionCode;
			return this;
		}

		public final Builder location(Location location) {
			this.location = location;
			return this;
		}

		public final Builder gaId(String gaId) {
			this.gaId = gaId;
			return this;
		}

		public final Builder guId(String guId) {
			this.guId = guId;
			return this;
		}

		/**
		 * Passes every field, plus the unknown fields gathered through addUnknownField or
		 * addUnknownFields, to the full constructor. The builder is not reset, so it can build
		 * again or be edited further.
		 */
		@Override
		public final AdListRequest build() {
			return new AdListRequest(this.imei, this.ssoId, this.model, this.osVersion, this.romVersion, this.androidVersion, this.sdkVersion, this.channel, this.systemId, this.category, this.appVersion, this.networkId, this.pkgNames, this.enterId, this.showStat, this.lastPreFetchTime, this.adPosId, this.posId, this.w, this.h, this.appId, this.posType, this.adPosIds, this.instant, this.ouId, this.duId, this.systemInfo, this.anId, this.appVersionCode, this.location, this.gaId, this.guId, super.buildUnknownFields());
		}
	}
}
