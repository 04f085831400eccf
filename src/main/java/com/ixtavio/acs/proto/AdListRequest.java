/*
 * Carries one ad-list request as an immutable protobuf message and converts it to and from wire
 * bytes. Callers fill a Builder, through its public fields or its chainable setters, and then call
 * build, which passes every value to the full constructor. Decoding takes the same path: the
 * static ADAPTER reads tags into a fresh Builder and builds once the bytes for this message run
 * out. Encoding goes the other way: encodedSize and encode walk the fields in ascending tag order
 * and append any unknown fields kept from decoding, so a decode followed by an encode still
 * carries tags this class has no field for. newBuilder copies a message back into a Builder for
 * edits, and redact uses it to make its copy.
 */
package com.ixtavio.acs.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * Every field is final. A singular field may be null, and null means absent. The three list fields
 * and two map fields are treated as never null, because equals, hashCode, toString and the adapter
 * all dereference them without a check.
 */
public final class AdListRequest extends Message<AdListRequest, AdListRequest.Builder> {
  /**
   * Single shared codec for this type, passed to Message by the constructor. The field annotations
   * below name the codecs of nested types in the same Class#ADAPTER form. It is the first static
   * field, so it is already set when any instance is constructed.
   */
  public static final ProtoAdapter<AdListRequest> ADAPTER = new ProtoAdapter_AdListRequest();

  /**
   * Fixed serial version for Java serialization, which Message supports; changing it makes
   * previously serialized instances unreadable.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Each scalar field has a DEFAULT_ constant holding the proto zero value: an empty string, 0, 0L
   * or false. Neither the constructor nor decode substitutes them, so an unset field reads as
   * null, not as its default.
   */
  public static final String DEFAULT_IMEI = "";

  public static final String DEFAULT_SSOID = "";

  public static final String DEFAULT_MODEL = "";

  public static final String DEFAULT_OSVERSION = "";

  public static final String DEFAULT_ROMVERSION = "";

  public static final String DEFAULT_ANDROIDVERSION = "";

  public static final String DEFAULT_SDKVERSION = "";

  public static final String DEFAULT_CHANNEL = "";

  public static final String DEFAULT_SYSTEMID = "";

  public static final String DEFAULT_CATEGORY = "";

  public static final String DEFAULT_APPVERSION = "";

  public static final String DEFAULT_NETWORKID = "";

  public static final String DEFAULT_ENTERID = "";

  public static final String DEFAULT_SHOWSTAT = "";

  public static final Long DEFAULT_LASTPREFETCHTIME = 0L;

  public static final String DEFAULT_POSID = "";

  /**
   * Integer defaults pair with the INT32 fields and Long defaults with the INT64 ones. Compare a
   * field against them with equals, since the field itself may be null.
   */
  public static final Integer DEFAULT_W = 0;

  public static final Integer DEFAULT_H = 0;

  public static final Integer DEFAULT_APPID = 0;

  public static final Integer DEFAULT_POSTYPE = 0;

  public static final String DEFAULT_OUID = "";

  public static final String DEFAULT_DUID = "";

  public static final String DEFAULT_ANID = "";

  public static final Long DEFAULT_APPVERSIONCODE = 0L;

  public static final String DEFAULT_GAID = "";

  public static final Integer DEFAULT_SCENESID = 0;

  public static final String DEFAULT_GUID = "";

  public static final String DEFAULT_REQUESTID = "";

  public static final Integer DEFAULT_REQUESTSOURCE = 0;

  public static final Boolean DEFAULT_OUIDSTATUS = false;

  /**
   * 通话标识
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String imei;

  /**
   * 软件标识号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ssoId;

  /**
   * 品牌型号
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String model;

  /**
   * 操作系统版本
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String osVersion;

  /**
   * ROM版本
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String romVersion;

  /**
   * android版本
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String androidVersion;

  /**
   * sdk信息
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdkVersion;

  /**
   * 渠道号
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String channel;

  /**
   * 终端系统
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String systemId;

  /**
   * 应用分类
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String category;

  /**
   * 版本
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appVersion;

  /**
   * 网络标识
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String networkId;

  /**
   * 后台批量预取包名
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> pkgNames;

  /**
   * 入口标识
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String enterId;

  /**
   * 用户展现状态
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String showStat;

  /**
   * 后台预取的上一次请求时间
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long lastPreFetchTime;

  /**
   * 广告位id
   */
  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String posId;

  /**
   * 宽
   */
  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer w;

  /**
   * 高
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer h;

  /**
   * 应用id
   */
  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer appId;

  /**
   * 广告位类型
   */
  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer posType;

  /**
   * 应用对应的广告位信息
   */
  @WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> adPosIds;

  /**
   * 快应用信息
   */
  @WireField(
      tag = 24,
      adapter = "com.ixtavio.acs.proto.InstantInfo#ADAPTER"
  )
  public final InstantInfo instant;

  /**
   * ouid
   */
  @WireField(
      tag = 25,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ouId;

  /**
   * duid
   */
  @WireField(
      tag = 26,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String duId;

  /**
   * 操作系统信息
   */
  @WireField(
      tag = 27,
      adapter = "com.ixtavio.acs.proto.SystemInfo#ADAPTER"
  )
  public final SystemInfo systemInfo;

  /**
   * anid
   */
  @WireField(
      tag = 28,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String anId;

  /**
   * app版本号
   */
  @WireField(
      tag = 29,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long appVersionCode;

  /**
   * 地址信息
   */
  @WireField(
      tag = 30,
      adapter = "com.ixtavio.acs.proto.Location#ADAPTER"
  )
  public final Location location;

  /**
   * gaid
   */
  @WireField(
      tag = 31,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gaId;

  /**
   * 场景
   */
  @WireField(
      tag = 32,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer scenesId;

  /**
   * 扩展参数
   */
  @WireField(
      tag = 33,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> extInfo;

  /**
   * guid
   */
  @WireField(
      tag = 34,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String guId;

  /**
   * 	广告对应的创意类型集合
   */
  @WireField(
      tag = 35,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> picIds;

  /**
   * 定制化参数
   */
  @WireField(
      tag = 36,
      adapter = "com.ixtavio.acs.proto.CustomizedParam#ADAPTER"
  )
  public final CustomizedParam customizedParam;

  /**
   * 请求唯一标识
   */
  @WireField(
      tag = 37,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String requestId;

  /**
   * 请求类型
   */
  @WireField(
      tag = 38,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer requestSource;

  /**
   * 广告位支持创意码
   */
  @WireField(
      tag = 39,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<Integer, Integer> supportCreativeCodes;

  /**
   * Tag 40 is the highest tag and is written as a varint BOOL. Its key, 40<<3|0 = 320, needs two
   * varint bytes, so a set value costs 2 + 1 = 3 bytes in encodedSize, whether it is true or
   * false.
   */
  @WireField(
      tag = 40,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean ouidStatus;

  /**
   * Builds with no unknown fields by passing ByteString.EMPTY to the full constructor. Arguments
   * must keep exactly the order of the full constructor, because many neighbouring parameters
   * share a type and a swap would compile without complaint.
   */
  public AdListRequest(String imei, String ssoId, String model, String osVersion,
      String romVersion, String androidVersion, String sdkVersion, String channel, String systemId,
      String category, String appVersion, String networkId, List<String> pkgNames, String enterId,
      String showStat, Long lastPreFetchTime, String posId, Integer w, Integer h, Integer appId,
      Integer posType, List<Integer> adPosIds, InstantInfo instant, String ouId, String duId,
      SystemInfo systemInfo, String anId, Long appVersionCode, Location location, String gaId,
      Integer scenesId, Map<String, String> extInfo, String guId, List<Integer> picIds,
      CustomizedParam customizedParam, String requestId, Integer requestSource,
      Map<Integer, Integer> supportCreativeCodes, Boolean ouidStatus) {
    this(imei, ssoId, model, osVersion, romVersion, androidVersion, sdkVersion, channel, systemId,
        category, appVersion, networkId, pkgNames, enterId, showStat, lastPreFetchTime, posId, w, h, appId, posType, adPosIds, instant, ouId, duId,
        systemInfo, anId, appVersionCode, location, gaId, scenesId, extInfo, guId, picIds, customizedParam, requestId, requestSource, supportCreativeCodes, ouidStatus, ByteString.EMPTY);
  }

  /**
   * The one place where all fields are assigned, so build, decode and the shorter constructor all
   * end here. unknownFields holds raw tagged bytes for tags that have no field, and they are later
   * written back out by encode.
   */
  public AdListRequest(String imei, String ssoId, String model, String osVersion,
      String romVersion, String androidVersion, String sdkVersion, String channel, String systemId,
      String category, String appVersion, String networkId, List<String> pkgNames, String enterId,
      String showStat, Long lastPreFetchTime, String posId, Integer w, Integer h, Integer appId,
      Integer posType, List<Integer> adPosIds, InstantInfo instant, String ouId, String duId,
      SystemInfo systemInfo, String anId, Long appVersionCode, Location location, String gaId,
      Integer scenesId, Map<String, String> extInfo, String guId, List<Integer> picIds,
      CustomizedParam customizedParam, String requestId, Integer requestSource,
      Map<Integer, Integer> supportCreativeCodes, Boolean ouidStatus, ByteString unknownFields) {
    // Registers ADAPTER and the unknown-field bytes with Message before any field is set;
    // unknownFields() later returns those bytes for equals, hashCode, encode and newBuilder.
    super(ADAPTER, unknownFields);
    // Singular values are stored as given, with no default applied. A null is skipped by encode
    // and encodedSize, while an empty string or a zero is still written, so a receiver can tell
    // unset from empty.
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
    // Collections go through Internal.immutableCopyOf, with the field name for its error text.
    // Every later use of these fields assumes they are non-null, so a null list or map must not
    // reach this point.
    this.pkgNames = Internal.immutableCopyOf("pkgNames", pkgNames);
    this.enterId = enterId;
    this.showStat = showStat;
    this.lastPreFetchTime = lastPreFetchTime;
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
    this.scenesId = scenesId;
    // Map values take the same path as the lists; on the wire, extInfo entries go out under tag 33
    // through the adapter's string-to-string map codec.
    this.extInfo = Internal.immutableCopyOf("extInfo", extInfo);
    this.guId = guId;
    this.picIds = Internal.immutableCopyOf("picIds", picIds);
    this.customizedParam = customizedParam;
    this.requestId = requestId;
    this.requestSource = requestSource;
    // supportCreativeCodes uses the INT32-to-INT32 map codec under tag 39 on the wire.
    this.supportCreativeCodes = Internal.immutableCopyOf("supportCreativeCodes", supportCreativeCodes);
    this.ouidStatus = ouidStatus;
  }

  /**
   * Returns an editable copy of this message. Singular fields are shared by reference, and each
   * collection gets its own mutable list or map from Internal.copyOf, so adding to the builder's
   * lists does not change this message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.imei = imei;
    builder.ssoId = ssoId;
    builder.model = model;
    builder.osVersion = osVersion;
    builder.romVersion = romVersion;
    builder.androidVersion = androidVersion;
    builder.sdkVersion = sdkVersion;
    builder.channel = channel;
    builder.systemId = systemId;
    builder.category = category;
    builder.appVersion = appVersion;
    builder.networkId = networkId;
    builder.pkgNames = Internal.copyOf("pkgNames", pkgNames);
    builder.enterId = enterId;
    builder.showStat = showStat;
    builder.lastPreFetchTime = lastPreFetchTime;
    builder.posId = posId;
    builder.w = w;
    builder.h = h;
    builder.appId = appId;
    builder.posType = posType;
    builder.adPosIds = Internal.copyOf("adPosIds", adPosIds);
    builder.instant = instant;
    builder.ouId = ouId;
    builder.duId = duId;
    builder.systemInfo = systemInfo;
    builder.anId = anId;
    builder.appVersionCode = appVersionCode;
    builder.location = location;
    builder.gaId = gaId;
    builder.scenesId = scenesId;
    builder.extInfo = Internal.copyOf("extInfo", extInfo);
    builder.guId = guId;
    builder.picIds = Internal.copyOf("picIds", picIds);
    builder.customizedParam = customizedParam;
    builder.requestId = requestId;
    builder.requestSource = requestSource;
    builder.supportCreativeCodes =  Internal.copyOf("supportCreativeCodes", supportCreativeCodes);
    builder.ouidStatus = ouidStatus;
    // Carries the unknown fields over, so a message rebuilt from this builder still re-encodes
    // tags that have no field here; redact clears them again after this call.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two requests are equal only when their unknown-field bytes and all named fields match.
   * Internal.equals handles nulls on the singular fields, and the collections are compared
   * directly because they are never null.
   */
  @Override
  public boolean equals(Object other) {
    // The same instance returns at once, before the field-by-field walk.
    if (other == this) return true;
    // instanceof is also false for null, so equals(null) returns false.
    if (!(other instanceof AdListRequest)) return false;
    AdListRequest o = (AdListRequest) other;
    // Unknown fields are compared first. A message decoded with an extra tag such as 17 is
    // therefore unequal to one without it, even when every named field matches.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(imei, o.imei)
        && Internal.equals(ssoId, o.ssoId)
        && Internal.equals(model, o.model)
        && Internal.equals(osVersion, o.osVersion)
        && Internal.equals(romVersion, o.romVersion)
        && Internal.equals(androidVersion, o.androidVersion)
        && Internal.equals(sdkVersion, o.sdkVersion)
        && Internal.equals(channel, o.channel)
        && Internal.equals(systemId, o.systemId)
        && Internal.equals(category, o.category)
        && Internal.equals(appVersion, o.appVersion)
        && Internal.equals(networkId, o.networkId)
        && pkgNames.equals(o.pkgNames)
        && Internal.equals(enterId, o.enterId)
        && Internal.equals(showStat, o.showStat)
        && Internal.equals(lastPreFetchTime, o.lastPreFetchTime)
        && Internal.equals(posId, o.posId)
        && Internal.equals(w, o.w)
        && Internal.equals(h, o.h)
        && Internal.equals(appId, o.appId)
        && Internal.equals(posType, o.posType)
        && adPosIds.equals(o.adPosIds)
        && Internal.equals(instant, o.instant)
        && Internal.equals(ouId, o.ouId)
        && Internal.equals(duId, o.duId)
        && Internal.equals(systemInfo, o.systemInfo)
        && Internal.equals(anId, o.anId)
        && Internal.equals(appVersionCode, o.appVersionCode)
        && Internal.equals(location, o.location)
        && Internal.equals(gaId, o.gaId)
        && Internal.equals(scenesId, o.scenesId)
        && extInfo.equals(o.extInfo)
        && Internal.equals(guId, o.guId)
        && picIds.equals(o.picIds)
        && Internal.equals(customizedParam, o.customizedParam)
        && Internal.equals(requestId, o.requestId)
        && Internal.equals(requestSource, o.requestSource)
        && supportCreativeCodes.equals(o.supportCreativeCodes)
        && Internal.equals(ouidStatus, o.ouidStatus);
  }

  /**
   * Every field used in equals is mixed in here as well, which keeps equal messages on equal
   * hashes. Adding a field to one method without the other breaks hash-based collections.
   */
  @Override
  public int hashCode() {
    // The value is cached in the hashCode field inherited from Message, where 0 means not yet
    // computed. A message whose hash works out to exactly 0 recomputes on each call, and gets the
    // same value every time because its fields are final.
    int result = hashCode;
    if (result == 0) {
      // Starts from the unknown-field hash, then for each field multiplies by 37 and adds that
      // field's hash, with null adding 0. Example: with unknown fields hashing to 0 and only imei
      // set to a string hashing to 5, the value is 5 after the imei step and 185 after ssoId
      // (5*37+0). It keeps growing through the remaining steps in int arithmetic that wraps on
      // overflow.
      result = unknownFields().hashCode();
      result = result * 37 + (imei != null ? imei.hashCode() : 0);
      result = result * 37 + (ssoId != null ? ssoId.hashCode() : 0);
      result = result * 37 + (model != null ? model.hashCode() : 0);
      result = result * 37 + (osVersion != null ? osVersion.hashCode() : 0);
      result = result * 37 + (romVersion != null ? romVersion.hashCode() : 0);
      result = result * 37 + (androidVersion != null ? androidVersion.hashCode() : 0);
      result = result * 37 + (sdkVersion != null ? sdkVersion.hashCode() : 0);
      result = result * 37 + (channel != null ? channel.hashCode() : 0);
      result = result * 37 + (systemId != null ? systemId.hashCode() : 0);
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
      result = result * 37 + (networkId != null ? networkId.hashCode() : 0);
      // Collections add their own hash with no null check. By the List and Map hashCode contracts,
      // an empty list contributes 1 and an empty map contributes 0.
      result = result * 37 + pkgNames.hashCode();
      result = result * 37 + (enterId != null ? enterId.hashCode() : 0);
      result = result * 37 + (showStat != null ? showStat.hashCode() : 0);
      result = result * 37 + (lastPreFetchTime != null ? lastPreFetchTime.hashCode() : 0);
      result = result * 37 + (posId != null ? posId.hashCode() : 0);
      result = result * 37 + (w != null ? w.hashCode() : 0);
      result = result * 37 + (h != null ? h.hashCode() : 0);
      result = result * 37 + (appId != null ? appId.hashCode() : 0);
      result = result * 37 + (posType != null ? posType.hashCode() : 0);
      result = result * 37 + adPosIds.hashCode();
      result = result * 37 + (instant != null ? instant.hashCode() : 0);
      result = result * 37 + (ouId != null ? ouId.hashCode() : 0);
      result = result * 37 + (duId != null ? duId.hashCode() : 0);
      result = result * 37 + (systemInfo != null ? systemInfo.hashCode() : 0);
      result = result * 37 + (anId != null ? anId.hashCode() : 0);
      result = result * 37 + (appVersionCode != null ? appVersionCode.hashCode() : 0);
      result = result * 37 + (location != null ? location.hashCode() : 0);
      result = result * 37 + (gaId != null ? gaId.hashCode() : 0);
      result = result * 37 + (scenesId != null ? scenesId.hashCode() : 0);
      result = result * 37 + extInfo.hashCode();
      result = result * 37 + (guId != null ? guId.hashCode() : 0);
      result = result * 37 + picIds.hashCode();
      result = result * 37 + (customizedParam != null ? customizedParam.hashCode() : 0);
      result = result * 37 + (requestId != null ? requestId.hashCode() : 0);
      result = result * 37 + (requestSource != null ? requestSource.hashCode() : 0);
      result = result * 37 + supportCreativeCodes.hashCode();
      result = result * 37 + (ouidStatus != null ? ouidStatus.hashCode() : 0);
      // Stored only after the full pass. Two threads racing here each compute the same value from
      // the same final fields.
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only the fields that are set: singular ones when non-null, and collections when
   * non-empty.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each piece starts with ", " so that the last step can swap the first separator for the class
    // name.
    if (imei != null) builder.append(", imei=").append(imei);
    if (ssoId != null) builder.append(", ssoId=").append(ssoId);
    if (model != null) builder.append(", model=").append(model);
    if (osVersion != null) builder.append(", osVersion=").append(osVersion);
    if (romVersion != null) builder.append(", romVersion=").append(romVersion);
    if (androidVersion != null) builder.append(", androidVersion=").append(androidVersion);
    if (sdkVersion != null) builder.append(", sdkVersion=").append(sdkVersion);
    if (channel != null) builder.append(", channel=").append(channel);
    if (systemId != null) builder.append(", systemId=").append(systemId);
    if (category != null) builder.append(", category=").append(category);
    if (appVersion != null) builder.append(", appVersion=").append(appVersion);
    if (networkId != null) builder.append(", networkId=").append(networkId);
    if (!pkgNames.isEmpty()) builder.append(", pkgNames=").append(pkgNames);
    if (enterId != null) builder.append(", enterId=").append(enterId);
    if (showStat != null) builder.append(", showStat=").append(showStat);
    if (lastPreFetchTime != null) builder.append(", lastPreFetchTime=").append(lastPreFetchTime);
    if (posId != null) builder.append(", posId=").append(posId);
    if (w != null) builder.append(", w=").append(w);
    if (h != null) builder.append(", h=").append(h);
    if (appId != null) builder.append(", appId=").append(appId);
    if (posType != null) builder.append(", posType=").append(posType);
    if (!adPosIds.isEmpty()) builder.append(", adPosIds=").append(adPosIds);
    if (instant != null) builder.append(", instant=").append(instant);
    if (ouId != null) builder.append(", ouId=").append(ouId);
    if (duId != null) builder.append(", duId=").append(duId);
    if (systemInfo != null) builder.append(", systemInfo=").append(systemInfo);
    if (anId != null) builder.append(", anId=").append(anId);
    if (appVersionCode != null) builder.append(", appVersionCode=").append(appVersionCode);
    if (location != null) builder.append(", location=").append(location);
    if (gaId != null) builder.append(", gaId=").append(gaId);
    if (scenesId != null) builder.append(", scenesId=").append(scenesId);
    if (!extInfo.isEmpty()) builder.append(", extInfo=").append(extInfo);
    if (guId != null) builder.append(", guId=").append(guId);
    if (!picIds.isEmpty()) builder.append(", picIds=").append(picIds);
    if (customizedParam != null) builder.append(", customizedParam=").append(customizedParam);
    if (requestId != null) builder.append(", requestId=").append(requestId);
    if (requestSource != null) builder.append(", requestSource=").append(requestSource);
    if (!supportCreativeCodes.isEmpty()) builder.append(", supportCreativeCodes=").append(supportCreativeCodes);
    if (ouidStatus != null) builder.append(", ouidStatus=").append(ouidStatus);
    // replace(0, 2, ...) turns the leading ", " into "AdListRequest{". Example: imei "a" and
    // channel "b" give ", imei=a, channel=b", then "AdListRequest{imei=a, channel=b}". With
    // nothing set the buffer is empty, StringBuilder clamps the end index to 0, and the result is
    // "AdListRequest{}".
    return builder.replace(0, 2, "AdListRequest{").append('}').toString();
  }

  /**
   * Mutable staging area for a request. Its fields are public, so code may assign them directly
   * and bypass the element checks that the list and map setters run. build can be called more than
   * once, and each call yields a separate message from the current values.
   */
  public static final class Builder extends Message.Builder<AdListRequest, Builder> {
    /**
     * Singular builder fields start null; until something sets them, build passes null and the
     * field stays off the wire.
     */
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
     * Starts as an empty mutable list from the constructor. build hands it to the message
     * constructor, whose later code assumes a non-null list, so it must not be set to null
     * directly.
     */
    public List<String> pkgNames;

    public String enterId;

    public String showStat;

    public Long lastPreFetchTime;

    public String posId;

    public Integer w;

    public Integer h;

    public Integer appId;

    public Integer posType;

    public List<Integer> adPosIds;

    public InstantInfo instant;

    public String ouId;

    public String duId;

    public SystemInfo systemInfo;

    public String anId;

    public Long appVersionCode;

    public Location location;

    public String gaId;

    public Integer scenesId;

    /**
     * Starts as an empty mutable map; decode merges each tag-33 entry into it with putAll instead
     * of calling the setter.
     */
    public Map<String, String> extInfo;

    public String guId;

    public List<Integer> picIds;

    public CustomizedParam customizedParam;

    public String requestId;

    public Integer requestSource;

    public Map<Integer, Integer> supportCreativeCodes;

    public Boolean ouidStatus;

    /**
     * Collections start empty and mutable, so decode can call add and putAll without checks and
     * build never sees a null collection.
     */
    public Builder() {
      pkgNames = Internal.newMutableList();
      adPosIds = Internal.newMutableList();
      extInfo = Internal.newMutableMap();
      picIds = Internal.newMutableList();
      supportCreativeCodes = Internal.newMutableMap();
    }

    /**
     * 通话标识
     */
    public Builder imei(String imei) {
      // Each singular setter stores the value as given, null included, and returns this for
      // chaining; passing null clears the field so encode leaves it out.
      this.imei = imei;
      return this;
    }

    /**
     * 软件标识号
     */
    public Builder ssoId(String ssoId) {
      this.ssoId = ssoId;
      return this;
    }

    /**
     * 品牌型号
     */
    public Builder model(String model) {
      this.model = model;
      return this;
    }

    /**
     * 操作系统版本
     */
    public Builder osVersion(String osVersion) {
      this.osVersion = osVersion;
      return this;
    }

    /**
     * ROM版本
     */
    public Builder romVersion(String romVersion) {
      this.romVersion = romVersion;
      return this;
    }

    /**
     * android版本
     */
    public Builder androidVersion(String androidVersion) {
      this.androidVersion = androidVersion;
      return this;
    }

    /**
     * sdk信息
     */
    public Builder sdkVersion(String sdkVersion) {
      this.sdkVersion = sdkVersion;
      return this;
    }

    /**
     * 渠道号
     */
    public Builder channel(String channel) {
      this.channel = channel;
      return this;
    }

    /**
     * 终端系统
     */
    public Builder systemId(String systemId) {
      this.systemId = systemId;
      return this;
    }

    /**
     * 应用分类
     */
    public Builder category(String category) {
      this.category = category;
      return this;
    }

    /**
     * 版本
     */
    public Builder appVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }

    /**
     * 网络标识
     */
    public Builder networkId(String networkId) {
      this.networkId = networkId;
      return this;
    }

    /**
     * 后台批量预取包名
     */
    public Builder pkgNames(List<String> pkgNames) {
      // The element check runs before the assignment, so a list rejected by
      // Internal.checkElementsNotNull leaves the previous list in place. An accepted list is kept
      // by reference, so the caller's later changes to it show up in the next build.
      Internal.checkElementsNotNull(pkgNames);
      this.pkgNames = pkgNames;
      return this;
    }

    /**
     * 入口标识
     */
    public Builder enterId(String enterId) {
      this.enterId = enterId;
      return this;
    }

    /**
     * 用户展现状态
     */
    public Builder showStat(String showStat) {
      this.showStat = showStat;
      return this;
    }

    /**
     * 后台预取的上一次请求时间
     */
    public Builder lastPreFetchTime(Long lastPreFetchTime) {
      this.lastPreFetchTime = lastPreFetchTime;
      return this;
    }

    /**
     * 广告位id
     */
    public Builder posId(String posId) {
      this.posId = posId;
      return this;
    }

    /**
     * 宽
     */
    public Builder w(Integer w) {
      this.w = w;
      return this;
    }

    /**
     * 高
     */
    public Builder h(Integer h) {
      this.h = h;
      return this;
    }

    /**
     * 应用id
     */
    public Builder appId(Integer appId) {
      this.appId = appId;
      return this;
    }

    /**
     * 广告位类型
     */
    public Builder posType(Integer posType) {
      this.posType = posType;
      return this;
    }

    /**
     * 应用对应的广告位信息
     */
    public Builder adPosIds(List<Integer> adPosIds) {
      // Same check-then-store order as pkgNames; each element is later written as its own INT32
      // record under tag 23.
      Internal.checkElementsNotNull(adPosIds);
      this.adPosIds = adPosIds;
      return this;
    }

    /**
     * 快应用信息
     */
    public Builder instant(InstantInfo instant) {
      this.instant = instant;
      return this;
    }

    /**
     * ouid
     */
    public Builder ouId(String ouId) {
      this.ouId = ouId;
      return this;
    }

    /**
     * duid
     */
    public Builder duId(String duId) {
      this.duId = duId;
      return this;
    }

    /**
     * 操作系统信息
     */
    public Builder systemInfo(SystemInfo systemInfo) {
      this.systemInfo = systemInfo;
      return this;
    }

    /**
     * anid
     */
    public Builder anId(String anId) {
      this.anId = anId;
      return this;
    }

    /**
     * app版本号
     */
    public Builder appVersionCode(Long appVersionCode) {
      this.appVersionCode = appVersionCode;
      return this;
    }

    /**
     * 地址信息
     */
    public Builder location(Location location) {
      this.location = location;
      return this;
    }

    /**
     * gaid
     */
    public Builder gaId(String gaId) {
      this.gaId = gaId;
      return this;
    }

    /**
     * 场景
     */
    public Builder scenesId(Integer scenesId) {
      this.scenesId = scenesId;
      return this;
    }

    /**
     * 扩展参数
     */
    public Builder extInfo(Map<String, String> extInfo) {
      // The map passed in is checked first and then kept by reference until build copies it into
      // the message.
      Internal.checkElementsNotNull(extInfo);
      this.extInfo = extInfo;
      return this;
    }

    /**
     * guid
     */
    public Builder guId(String guId) {
      this.guId = guId;
      return this;
    }

    /**
     * 	广告对应的创意类型集合
     */
    public Builder picIds(List<Integer> picIds) {
      // Same check-then-store order as pkgNames; the elements later go out one INT32 record each
      // under tag 35.
      Internal.checkElementsNotNull(picIds);
      this.picIds = picIds;
      return this;
    }

    /**
     * 定制化参数
     */
    public Builder customizedParam(CustomizedParam customizedParam) {
      this.customizedParam = customizedParam;
      return this;
    }

    /**
     * 请求唯一标识
     */
    public Builder requestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

    /**
     * 请求类型
     */
    public Builder requestSource(Integer requestSource) {
      this.requestSource = requestSource;
      return this;
    }

    /**
     * 广告位支持创意码
     */
    public Builder supportCreativeCodes(Map<Integer, Integer> supportCreativeCodes) {
      // Checked and kept by reference like extInfo; its entries are encoded under tag 39.
      Internal.checkElementsNotNull(supportCreativeCodes);
      this.supportCreativeCodes = supportCreativeCodes;
      return this;
    }

    /**
     * Null, not false, is what keeps tag 40 off the wire, because encode writes any non-null
     * Boolean, false included.
     */
    public Builder ouidStatus(Boolean ouidStatus) {
      this.ouidStatus = ouidStatus;
      return this;
    }

    @Override
    public AdListRequest build() {
      // Passes the current values to the full constructor together with
      // super.buildUnknownFields(). That holds any fields added by addUnknownField during decode
      // or by addUnknownFields in newBuilder.
      return new AdListRequest(imei, ssoId, model, osVersion, romVersion, androidVersion, sdkVersion, channel, systemId, category, appVersion, networkId, pkgNames, enterId, showStat, lastPreFetchTime, posId, w, h, appId, posType, adPosIds, instant, ouId, duId, systemInfo, anId, appVersionCode, location, gaId, scenesId, extInfo, guId, picIds, customizedParam, requestId, requestSource, supportCreativeCodes, ouidStatus, super.buildUnknownFields());
    }
  }

  /**
   * Codec for the whole message, reached through ADAPTER. Apart from the two map codecs it holds
   * no state, so the single static instance serves every encode and decode.
   */
  private static final class ProtoAdapter_AdListRequest extends ProtoAdapter<AdListRequest> {
    /**
     * Map codec for tag 33, with string keys and string values.
     */
    private final ProtoAdapter<Map<String, String>> extInfo;

    /**
     * Map codec for tag 39, with INT32 keys and INT32 values.
     */
    private final ProtoAdapter<Map<Integer, Integer>> supportCreativeCodes;

    ProtoAdapter_AdListRequest() {
      // LENGTH_DELIMITED because a message nested in another one is written as a length prefix
      // followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, AdListRequest.class);
      // Both map codecs are built once here and reused by encodedSize, encode and decode. Each map
      // entry travels as its own tagged record holding one key and one value.
      this.extInfo = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
      this.supportCreativeCodes = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, ProtoAdapter.INT32);
    }

    /**
     * Must agree byte for byte with encode, since the size becomes the length prefix when this
     * message is nested. Any field added to encode needs the same tag and adapter here, or readers
     * lose their place in the stream.
     */
    @Override
    public int encodedSize(AdListRequest value) {
      // Each set field counts its key plus its payload, and null counts 0. Example: imei "abc"
      // under tag 1 costs 1 key byte (1<<3|2 = 10), 1 length byte and 3 data bytes, 5 in all. Tags
      // from 16 upward need a two-byte key, so lastPreFetchTime 0 under tag 16 costs 2 + 1 = 3
      // bytes. A negative INT32 or INT64 value is sign-extended into a 10-byte varint.
      return (value.imei != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.imei) : 0)
          + (value.ssoId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.ssoId) : 0)
          + (value.model != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.model) : 0)
          + (value.osVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.osVersion) : 0)
          + (value.romVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.romVersion) : 0)
          + (value.androidVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.androidVersion) : 0)
          + (value.sdkVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.sdkVersion) : 0)
          + (value.channel != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.channel) : 0)
          + (value.systemId != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.systemId) : 0)
          + (value.category != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.category) : 0)
          + (value.appVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.appVersion) : 0)
          + (value.networkId != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.networkId) : 0)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.pkgNames)
          + (value.enterId != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.enterId) : 0)
          + (value.showStat != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.showStat) : 0)
          + (value.lastPreFetchTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(16, value.lastPreFetchTime) : 0)
          + (value.posId != null ? ProtoAdapter.STRING.encodedSizeWithTag(18, value.posId) : 0)
          + (value.w != null ? ProtoAdapter.INT32.encodedSizeWithTag(19, value.w) : 0)
          + (value.h != null ? ProtoAdapter.INT32.encodedSizeWithTag(20, value.h) : 0)
          + (value.appId != null ? ProtoAdapter.INT32.encodedSizeWithTag(21, value.appId) : 0)
          + (value.posType != null ? ProtoAdapter.INT32.encodedSizeWithTag(22, value.posType) : 0)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(23, value.adPosIds)
          + (value.instant != null ? InstantInfo.ADAPTER.encodedSizeWithTag(24, value.instant) : 0)
          + (value.ouId != null ? ProtoAdapter.STRING.encodedSizeWithTag(25, value.ouId) : 0)
          + (value.duId != null ? ProtoAdapter.STRING.encodedSizeWithTag(26, value.duId) : 0)
          + (value.systemInfo != null ? SystemInfo.ADAPTER.encodedSizeWithTag(27, value.systemInfo) : 0)
          + (value.anId != null ? ProtoAdapter.STRING.encodedSizeWithTag(28, value.anId) : 0)
          + (value.appVersionCode != null ? ProtoAdapter.INT64.encodedSizeWithTag(29, value.appVersionCode) : 0)
          + (value.location != null ? Location.ADAPTER.encodedSizeWithTag(30, value.location) : 0)
          + (value.gaId != null ? ProtoAdapter.STRING.encodedSizeWithTag(31, value.gaId) : 0)
          + (value.scenesId != null ? ProtoAdapter.INT32.encodedSizeWithTag(32, value.scenesId) : 0)
          + this.extInfo.encodedSizeWithTag(33, value.extInfo)
          + (value.guId != null ? ProtoAdapter.STRING.encodedSizeWithTag(34, value.guId) : 0)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(35, value.picIds)
          + (value.customizedParam != null ? CustomizedParam.ADAPTER.encodedSizeWithTag(36, value.customizedParam) : 0)
          + (value.requestId != null ? ProtoAdapter.STRING.encodedSizeWithTag(37, value.requestId) : 0)
          + (value.requestSource != null ? ProtoAdapter.INT32.encodedSizeWithTag(38, value.requestSource) : 0)
          + this.supportCreativeCodes.encodedSizeWithTag(39, value.supportCreativeCodes)
          + (value.ouidStatus != null ? ProtoAdapter.BOOL.encodedSizeWithTag(40, value.ouidStatus) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes the set fields in ascending tag order, then the unknown fields, whose bytes are
     * already in tagged form and need no extra header.
     */
    @Override
    public void encode(ProtoWriter writer, AdListRequest value) throws IOException {
      // Null fields are skipped, while an empty string or zero is still written; encodedSize
      // follows the same rule so the two stay equal.
      if (value.imei != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.imei);
      if (value.ssoId != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ssoId);
      if (value.model != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.model);
      if (value.osVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.osVersion);
      if (value.romVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.romVersion);
      if (value.androidVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.androidVersion);
      if (value.sdkVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.sdkVersion);
      if (value.channel != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.channel);
      if (value.systemId != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.systemId);
      if (value.category != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.category);
      if (value.appVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.appVersion);
      if (value.networkId != null) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.networkId);
      // Repeated strings go out as one tagged record per element, in list order; an empty list
      // writes nothing.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.pkgNames);
      if (value.enterId != null) ProtoAdapter.STRING.encodeWithTag(writer, 14, value.enterId);
      if (value.showStat != null) ProtoAdapter.STRING.encodeWithTag(writer, 15, value.showStat);
      if (value.lastPreFetchTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 16, value.lastPreFetchTime);
      if (value.posId != null) ProtoAdapter.STRING.encodeWithTag(writer, 18, value.posId);
      if (value.w != null) ProtoAdapter.INT32.encodeWithTag(writer, 19, value.w);
      if (value.h != null) ProtoAdapter.INT32.encodeWithTag(writer, 20, value.h);
      if (value.appId != null) ProtoAdapter.INT32.encodeWithTag(writer, 21, value.appId);
      if (value.posType != null) ProtoAdapter.INT32.encodeWithTag(writer, 22, value.posType);
      // INT32 list elements are also written one record per element through asRepeated, not as one
      // packed block.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 23, value.adPosIds);
      if (value.instant != null) InstantInfo.ADAPTER.encodeWithTag(writer, 24, value.instant);
      if (value.ouId != null) ProtoAdapter.STRING.encodeWithTag(writer, 25, value.ouId);
      if (value.duId != null) ProtoAdapter.STRING.encodeWithTag(writer, 26, value.duId);
      if (value.systemInfo != null) SystemInfo.ADAPTER.encodeWithTag(writer, 27, value.systemInfo);
      if (value.anId != null) ProtoAdapter.STRING.encodeWithTag(writer, 28, value.anId);
      if (value.appVersionCode != null) ProtoAdapter.INT64.encodeWithTag(writer, 29, value.appVersionCode);
      if (value.location != null) Location.ADAPTER.encodeWithTag(writer, 30, value.location);
      if (value.gaId != null) ProtoAdapter.STRING.encodeWithTag(writer, 31, value.gaId);
      if (value.scenesId != null) ProtoAdapter.INT32.encodeWithTag(writer, 32, value.scenesId);
      // Map entries are written through the map codec built in the constructor; an empty map
      // writes nothing.
      this.extInfo.encodeWithTag(writer, 33, value.extInfo);
      if (value.guId != null) ProtoAdapter.STRING.encodeWithTag(writer, 34, value.guId);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 35, value.picIds);
      if (value.customizedParam != null) CustomizedParam.ADAPTER.encodeWithTag(writer, 36, value.customizedParam);
      if (value.requestId != null) ProtoAdapter.STRING.encodeWithTag(writer, 37, value.requestId);
      if (value.requestSource != null) ProtoAdapter.INT32.encodeWithTag(writer, 38, value.requestSource);
      this.supportCreativeCodes.encodeWithTag(writer, 39, value.supportCreativeCodes);
      if (value.ouidStatus != null) ProtoAdapter.BOOL.encodeWithTag(writer, 40, value.ouidStatus);
      // Unknown fields go last, as the raw bytes kept from decoding or handed to the constructor.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads one message's fields into a new Builder until the reader reports the end, then builds.
     * Fields may arrive in any order and any number of times.
     */
    @Override
    public AdListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token for this message's bounds, and endMessage with that same
      // token closes it after the loop; the two calls must stay paired.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For singular tags, a second occurrence overwrites the earlier value through the
          // setter, so the last one read wins.
          case 1: builder.imei(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ssoId(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.model(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.osVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.romVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.androidVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.sdkVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.channel(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.systemId(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.category(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.appVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.networkId(ProtoAdapter.STRING.decode(reader)); break;
          // Repeated tags append straight to the Builder's list, one element per record, keeping
          // the order in which they arrived.
          case 13: builder.pkgNames.add(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.enterId(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.showStat(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.lastPreFetchTime(ProtoAdapter.INT64.decode(reader)); break;
          case 18: builder.posId(ProtoAdapter.STRING.decode(reader)); break;
          case 19: builder.w(ProtoAdapter.INT32.decode(reader)); break;
          case 20: builder.h(ProtoAdapter.INT32.decode(reader)); break;
          case 21: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 22: builder.posType(ProtoAdapter.INT32.decode(reader)); break;
          case 23: builder.adPosIds.add(ProtoAdapter.INT32.decode(reader)); break;
          case 24: builder.instant(InstantInfo.ADAPTER.decode(reader)); break;
          case 25: builder.ouId(ProtoAdapter.STRING.decode(reader)); break;
          case 26: builder.duId(ProtoAdapter.STRING.decode(reader)); break;
          case 27: builder.systemInfo(SystemInfo.ADAPTER.decode(reader)); break;
          case 28: builder.anId(ProtoAdapter.STRING.decode(reader)); break;
          case 29: builder.appVersionCode(ProtoAdapter.INT64.decode(reader)); break;
          case 30: builder.location(Location.ADAPTER.decode(reader)); break;
          case 31: builder.gaId(ProtoAdapter.STRING.decode(reader)); break;
          case 32: builder.scenesId(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-33 record decodes to a map that is merged with putAll, so a key sent twice
          // keeps its later value.
          case 33: builder.extInfo.putAll(this.extInfo.decode(reader)); break;
          case 34: builder.guId(ProtoAdapter.STRING.decode(reader)); break;
          case 35: builder.picIds.add(ProtoAdapter.INT32.decode(reader)); break;
          case 36: builder.customizedParam(CustomizedParam.ADAPTER.decode(reader)); break;
          case 37: builder.requestId(ProtoAdapter.STRING.decode(reader)); break;
          case 38: builder.requestSource(ProtoAdapter.INT32.decode(reader)); break;
          case 39: builder.supportCreativeCodes.putAll(this.supportCreativeCodes.decode(reader)); break;
          case 40: builder.ouidStatus(ProtoAdapter.BOOL.decode(reader)); break;
          // Tags with no case, such as 17 or any tag above 40, are read raw according to their
          // wire encoding and kept as unknown fields, so re-encoding writes them back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes this message's bounds with the token from beginMessage before building.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Produces a copy for output in which nested messages pass through their own redact and
     * unknown fields are dropped. Top-level fields are copied unchanged, as none of them is marked
     * redacted in this class.
     */
    @Override
    public AdListRequest redact(AdListRequest value) {
      Builder builder = value.newBuilder();
      // Each nested message is redacted only when present; a null stays null.
      if (builder.instant != null) builder.instant = InstantInfo.ADAPTER.redact(builder.instant);
      if (builder.systemInfo != null) builder.systemInfo = SystemInfo.ADAPTER.redact(builder.systemInfo);
      if (builder.location != null) builder.location = Location.ADAPTER.redact(builder.location);
      if (builder.customizedParam != null) builder.customizedParam = CustomizedParam.ADAPTER.redact(builder.customizedParam);
      // Unknown fields are dropped because this class cannot tell what they hold.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
