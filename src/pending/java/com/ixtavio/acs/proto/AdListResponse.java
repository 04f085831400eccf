/*
 * Represents a server reply as an immutable Wire protobuf message. It carries a status code and
 * message, a repeated list of AdInfo entries, prefetch time and count values, a response id, an
 * interval, repeated Topic entries and an optional nested SdkRespConfig. Values reach a Builder
 * either from callers or from the adapter's decode loop, and build() hands them, with the
 * collected unknown fields, to the constructor. The adapter writes the fields in tag order from 1
 * to 10, with no tag 6, and its encodedSize mirrors encode. Nested messages are sized, encoded,
 * decoded and redacted through their own ADAPTER fields.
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

import okio.ByteString;

public final class AdListResponse extends Message<AdListResponse, AdListResponse.Builder> {
  public static final ProtoAdapter<AdListResponse> ADAPTER = new ProtoAdapter_AdListResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CODE = 0;

  public static final String DEFAULT_MSG = "";

  public static final Long DEFAULT_LASTPREFETCHTIME = 0L;

  public static final Integer DEFAULT_PREFETCHPICCNT = 0;

  public static final String DEFAULT_RESPONSE_ID = "";

  /**
   * The constructors, builder and decode shown here do not substitute any of these defaults, so a
   * field missing from the input stays null in the message.
   */
  public static final Integer DEFAULT_INTERVAL = 300;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  /**
   * A repeated field: each tag-3 record on the wire becomes one element, in the order it was read.
   */
  @WireField(
      tag = 3,
      adapter = "com.ixtavio.acs.proto.AdInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<AdInfo> adList;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long lastPreFetchTime;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer preFetchPicCnt;

  /**
   * Tag 6 is not declared, so a tag-6 field in incoming bytes goes to the unknown fields and is
   * written back unchanged after the known tags.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String response_id;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer interval;

  @WireField(
      tag = 9,
      adapter = "com.ixtavio.acs.proto.Topic#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Topic> topic;

  @WireField(
      tag = 10,
      adapter = "com.ixtavio.acs.proto.SdkRespConfig#ADAPTER"
  )
  public final SdkRespConfig sdkRespConfig;

  public AdListResponse(Integer code, String msg, List<AdInfo> adList, Long lastPreFetchTime,
      Integer preFetchPicCnt, String response_id, Integer interval, List<Topic> topic,
      SdkRespConfig sdkRespConfig) {
    this(code, msg, adList, lastPreFetchTime, preFetchPicCnt, response_id, interval, topic, sdkRespConfig, ByteString.EMPTY);
  }

  public AdListResponse(Integer code, String msg, List<AdInfo> adList, Long lastPreFetchTime,
      Integer preFetchPicCnt, String response_id, Integer interval, List<Topic> topic,
      SdkRespConfig sdkRespConfig, ByteString unknownFields) {
    // Both lists pass through Internal.immutableCopyOf under their field names, while the scalar
    // fields and the nested config are stored as given.
    super(ADAPTER, unknownFields);
    this.code = code;
    this.msg = msg;
    this.adList = Internal.immutableCopyOf("adList", adList);
    this.lastPreFetchTime = lastPreFetchTime;
    this.preFetchPicCnt = preFetchPicCnt;
    this.response_id = response_id;
    this.interval = interval;
    this.topic = Internal.immutableCopyOf("topic", topic);
    this.sdkRespConfig = sdkRespConfig;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    builder.msg = msg;
    builder.adList = Internal.copyOf("adList", adList);
    builder.lastPreFetchTime = lastPreFetchTime;
    builder.preFetchPicCnt = preFetchPicCnt;
    builder.response_id = response_id;
    builder.interval = interval;
    builder.topic = Internal.copyOf("topic", topic);
    builder.sdkRespConfig = sdkRespConfig;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AdListResponse)) return false;
    AdListResponse o = (AdListResponse) other;
    // Lists are compared with List.equals, so element order matters: the same ads in a different
    // order make two responses unequal. Unknown fields count as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(code, o.code)
        && Internal.equals(msg, o.msg)
        && adList.equals(o.adList)
        && Internal.equals(lastPreFetchTime, o.lastPreFetchTime)
        && Internal.equals(preFetchPicCnt, o.preFetchPicCnt)
        && Internal.equals(response_id, o.response_id)
        && Internal.equals(interval, o.interval)
        && topic.equals(o.topic)
        && Internal.equals(sdkRespConfig, o.sdkRespConfig);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Uses the same cached scheme as the other messages. Each field is folded in with multiplier
      // 37 in tag order; a null scalar adds 0 and a list adds its List.hashCode, which is 1 for an
      // empty list.
      result = unknownFields().hashCode();
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + adList.hashCode();
      result = result * 37 + (lastPreFetchTime != null ? lastPreFetchTime.hashCode() : 0);
      result = result * 37 + (preFetchPicCnt != null ? preFetchPicCnt.hashCode() : 0);
      result = result * 37 + (response_id != null ? response_id.hashCode() : 0);
      result = result * 37 + (interval != null ? interval.hashCode() : 0);
      result = result * 37 + topic.hashCode();
      result = result * 37 + (sdkRespConfig != null ? sdkRespConfig.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (code != null) builder.append(", code=").append(code);
    if (msg != null) builder.append(", msg=").append(msg);
    // Empty lists are left out just like null scalars, so a response with no ads prints no adList
    // entry. With nothing set at all, the output is AdListResponse{}.
    if (!adList.isEmpty()) builder.append(", adList=").append(adList);
    if (lastPreFetchTime != null) builder.append(", lastPreFetchTime=").append(lastPreFetchTime);
    if (preFetchPicCnt != null) builder.append(", preFetchPicCnt=").append(preFetchPicCnt);
    if (response_id != null) builder.append(", response_id=").append(response_id);
    if (interval != null) builder.append(", interval=").append(interval);
    if (!topic.isEmpty()) builder.append(", topic=").append(topic);
    if (sdkRespConfig != null) builder.append(", sdkRespConfig=").append(sdkRespConfig);
    return builder.replace(0, 2, "AdListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AdListResponse, Builder> {
    public Integer code;

    public String msg;

    public List<AdInfo> adList;

    public Long lastPreFetchTime;

    public Integer preFetchPicCnt;

    public String response_id;

    public Integer interval;

    public List<Topic> topic;

    public SdkRespConfig sdkRespConfig;

    /**
     * Both lists start empty and mutable because decode adds elements straight into them without
     * going through the setters.
     */
    public Builder() {
      adList = Internal.newMutableList();
      topic = Internal.newMutableList();
    }

    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    /**
     * Checks every element for null, then stores the caller's list itself. Later changes the
     * caller makes to that list still show in this builder until build() runs.
     */
    public Builder adList(List<AdInfo> adList) {
      Internal.checkElementsNotNull(adList);
      this.adList = adList;
      return this;
    }

    public Builder lastPreFetchTime(Long lastPreFetchTime) {
      this.lastPreFetchTime = lastPreFetchTime;
      return this;
    }

    public Builder preFetchPicCnt(Integer preFetchPicCnt) {
      this.preFetchPicCnt = preFetchPicCnt;
      return this;
    }

    public Builder response_id(String response_id) {
      this.response_id = response_id;
      return this;
    }

    public Builder interval(Integer interval) {
      this.interval = interval;
      return this;
    }

    public Builder topic(List<Topic> topic) {
      Internal.checkElementsNotNull(topic);
      this.topic = topic;
      return this;
    }

    public Builder sdkRespConfig(SdkRespConfig sdkRespConfig) {
      this.sdkRespConfig = sdkRespConfig;
      return this;
    }

    @Override
    public AdListResponse build() {
      // super.buildUnknownFields() supplies the bytes gathered through addUnknownField during
      // decode or addUnknownFields in newBuilder.
      return new AdListResponse(code, msg, adList, lastPreFetchTime, preFetchPicCnt, response_id, interval, topic, sdkRespConfig, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AdListResponse extends ProtoAdapter<AdListResponse> {
    ProtoAdapter_AdListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, AdListResponse.class);
    }

    @Override
    public int encodedSize(AdListResponse value) {
      // Each repeated field goes through asRepeated(), which counts one tagged record per element.
      // The nested config adds its own length-delimited size only when it is set. Everything must
      // total exactly what encode writes below.
      return (value.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) : 0)
          + AdInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.adList)
          + (value.lastPreFetchTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.lastPreFetchTime) : 0)
          + (value.preFetchPicCnt != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.preFetchPicCnt) : 0)
          + (value.response_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.response_id) : 0)
          + (value.interval != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.interval) : 0)
          + Topic.ADAPTER.asRepeated().encodedSizeWithTag(9, value.topic)
          + (value.sdkRespConfig != null ? SdkRespConfig.ADAPTER.encodedSizeWithTag(10, value.sdkRespConfig) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AdListResponse value) throws IOException {
      if (value.code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
      // Each AdInfo is written as its own tag-3 record rather than packed, since message elements
      // are length-delimited.
      AdInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.adList);
      if (value.lastPreFetchTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.lastPreFetchTime);
      if (value.preFetchPicCnt != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.preFetchPicCnt);
      if (value.response_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.response_id);
      if (value.interval != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.interval);
      Topic.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.topic);
      if (value.sdkRespConfig != null) SdkRespConfig.ADAPTER.encodeWithTag(writer, 10, value.sdkRespConfig);
      // Unknown fields come last, after all known tags, so a decoded response re-encodes its known
      // content followed by the kept extras.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AdListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order. A scalar tag seen twice keeps its last value, while tags 3
      // and 9 append, so an input with three tag-3 records yields a three-element adList.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.code(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.adList.add(AdInfo.ADAPTER.decode(reader)); break;
          case 4: builder.lastPreFetchTime(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.preFetchPicCnt(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.response_id(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.interval(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.topic.add(Topic.ADAPTER.decode(reader)); break;
          // A second tag-10 record replaces the earlier config rather than merging with it.
          case 10: builder.sdkRespConfig(SdkRespConfig.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // The value is read with the raw adapter matching the peeked wire encoding, so fields
            // from tags this class does not declare are consumed in full and kept for re-encoding.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public AdListResponse redact(AdListResponse value) {
      Builder builder = value.newBuilder();
      // Each AdInfo and Topic element is swapped for its redacted form, and the nested config is
      // redacted only when present, so redaction reaches into nested messages. The scalar fields
      // are kept as they are.
      Internal.redactElements(builder.adList, AdInfo.ADAPTER);
      Internal.redactElements(builder.topic, Topic.ADAPTER);
      if (builder.sdkRespConfig != null) builder.sdkRespConfig = SdkRespConfig.ADAPTER.redact(builder.sdkRespConfig);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
