/*
 * Holds an ad position's strategy record as an immutable Wire protobuf message: media position
 * flag, ad position id, status, strategy id, a repeated list of channel entries, a pass-through
 * string, strategy type and an invalid time. Instances are built through Builder, either by
 * callers or by the nested adapter's decode, which reads tags from a ProtoReader into a Builder
 * and then calls build. The adapter's encodedSize and encode walk the same fields in tag order,
 * skip null fields, and then append the unknown fields kept from decoding, so data this class does
 * not model survives a decode-encode round trip. newBuilder turns a message back into a Builder
 * for edits.
 */
package com.ixtavio.overseas.ad.biz.strategy.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class PosIdInfo extends Message<PosIdInfo, PosIdInfo.Builder> {

  /**
   * The one adapter instance that every constructor hands to Message and that performs encode,
   * decode and redact for this type.
   */
  public static final ProtoAdapter<PosIdInfo> ADAPTER = new ProtoAdapter_PosIdInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MEDIAPOSFLAG = "";

  public static final String DEFAULT_ADPOSID = "";

  public static final Status DEFAULT_STATUS = Status.UNKNOWN;

  public static final String DEFAULT_STRATEGYID = "";

  public static final StrategyType DEFAULT_STRATEGYTYPE = StrategyType.PERCENT;

  public static final Long DEFAULT_INVALIDTIME = 0L;

  public static final String DEFAULT_TRANSPARENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mediaPosFlag;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String adPosId;

  /**
   * Decoded numbers other than 0, 1 or 2 never reach this field: decode leaves it null and keeps
   * the raw number among the unknown fields under tag 3.
   */
  @WireField(
      tag = 3,
      adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.PosIdInfo$Status#ADAPTER"
  )
  public final Status status;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String strategyId;

  /**
   * channel列表
   */
  @WireField(
      tag = 5,
      adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.ChannelPosInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChannelPosInfo> channelPosInfoList;

  /**
   * 透传字段
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String transparent;

  /**
   * 广告策略
   */
  @WireField(
      tag = 7,
      adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.StrategyType#ADAPTER"
  )
  public final StrategyType strategyType;

  /**
   * 失效时间
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long invalidTime;

  /**
   * Use this form when there are no unknown fields to carry; it passes ByteString.EMPTY.
   */
  public PosIdInfo(String mediaPosFlag, String adPosId, Status status, String strategyId,
      List<ChannelPosInfo> channelPosInfoList, String transparent, StrategyType strategyType,
      Long invalidTime) {
    this(mediaPosFlag, adPosId, status, strategyId, channelPosInfoList, transparent, strategyType, invalidTime, ByteString.EMPTY);
  }

  public PosIdInfo(String mediaPosFlag, String adPosId, Status status, String strategyId,
      List<ChannelPosInfo> channelPosInfoList, String transparent, StrategyType strategyType,
      Long invalidTime, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.mediaPosFlag = mediaPosFlag;
    this.adPosId = adPosId;
    this.status = status;
    this.strategyId = strategyId;
    // equals, hashCode, toString and the adapter use this list with no null check, so it is taken
    // through Internal.immutableCopyOf, which also makes it read-only.
    this.channelPosInfoList = Internal.immutableCopyOf("channelPosInfoList", channelPosInfoList);
    this.transparent = transparent;
    this.strategyType = strategyType;
    this.invalidTime = invalidTime;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.mediaPosFlag = mediaPosFlag;
    builder.adPosId = adPosId;
    builder.status = status;
    builder.strategyId = strategyId;
    // decode and callers add to the builder's list, so the builder gets Internal.copyOf of the
    // message's read-only list rather than the field itself.
    builder.channelPosInfoList = Internal.copyOf("channelPosInfoList", channelPosInfoList);
    builder.transparent = transparent;
    builder.strategyType = strategyType;
    builder.invalidTime = invalidTime;
    // Without this, building from the returned Builder would drop retained unknown fields, and
    // re-encoding would lose them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PosIdInfo)) return false;
    PosIdInfo o = (PosIdInfo) other;
    // Unknown fields are part of equality, so two messages with the same known fields but
    // different retained unknown bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(mediaPosFlag, o.mediaPosFlag)
        && Internal.equals(adPosId, o.adPosId)
        && Internal.equals(status, o.status)
        && Internal.equals(strategyId, o.strategyId)
        && channelPosInfoList.equals(o.channelPosInfoList)
        && Internal.equals(transparent, o.transparent)
        && Internal.equals(strategyType, o.strategyType)
        && Internal.equals(invalidTime, o.invalidTime);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed; a result
    // that happens to be 0 is recomputed on each call. Each step multiplies by 37 and adds the
    // next field's hash, with null counting as 0. For example, with empty unknown fields (hash 0)
    // and only mediaPosFlag "a" (hash 97) set, the result is 97, then 97*37=3589 after the null
    // adPosId, and so on.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (mediaPosFlag != null ? mediaPosFlag.hashCode() : 0);
      result = result * 37 + (adPosId != null ? adPosId.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (strategyId != null ? strategyId.hashCode() : 0);
      result = result * 37 + channelPosInfoList.hashCode();
      result = result * 37 + (transparent != null ? transparent.hashCode() : 0);
      result = result * 37 + (strategyType != null ? strategyType.hashCode() : 0);
      result = result * 37 + (invalidTime != null ? invalidTime.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is written with a leading ", ", so the first two characters are always a
    // separator that the final line overwrites.
    if (mediaPosFlag != null) builder.append(", mediaPosFlag=").append(mediaPosFlag);
    if (adPosId != null) builder.append(", adPosId=").append(adPosId);
    if (status != null) builder.append(", status=").append(status);
    if (strategyId != null) builder.append(", strategyId=").append(strategyId);
    if (!channelPosInfoList.isEmpty()) builder.append(", channelPosInfoList=").append(channelPosInfoList);
    if (transparent != null) builder.append(", transparent=").append(transparent);
    if (strategyType != null) builder.append(", strategyType=").append(strategyType);
    if (invalidTime != null) builder.append(", invalidTime=").append(invalidTime);
    // ", mediaPosFlag=a" becomes "PosIdInfo{mediaPosFlag=a}". When nothing is set, the builder is
    // empty and replace clamps to its length, which gives "PosIdInfo{}".
    return builder.replace(0, 2, "PosIdInfo{").append('}').toString();
  }

  /**
   * The numbers passed to each constant are the values written to and read from the wire for tag
   * 3.
   */
  public enum Status implements WireEnum {
    UNKNOWN(0),

    OK(1),

    PAUSED(2);

    public static final ProtoAdapter<Status> ADAPTER = ProtoAdapter.newEnumAdapter(Status.class);

    private final int value;

    Status(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number not listed. The enum adapter treats null as an unknown constant
     * and throws EnumConstantNotFoundException, which decode catches.
     */
    public static Status fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return OK;
        case 2: return PAUSED;
        default: return null;
      }
    }
  }

  /**
   * Fields are public and mutable. build can be called more than once, and each call makes a new
   * message from the current values.
   */
  public static final class Builder extends Message.Builder<PosIdInfo, Builder> {
    public String mediaPosFlag;

    public String adPosId;

    public Status status;

    public String strategyId;

    public List<ChannelPosInfo> channelPosInfoList;

    public String transparent;

    public StrategyType strategyType;

    public Long invalidTime;

    public Builder() {
      // Starts with an empty mutable list so that decode can append tag-5 entries directly without
      // calling the setter.
      channelPosInfoList = Internal.newMutableList();
    }

    public Builder mediaPosFlag(String mediaPosFlag) {
      this.mediaPosFlag = mediaPosFlag;
      return this;
    }

    public Builder adPosId(String adPosId) {
      this.adPosId = adPosId;
      return this;
    }

    public Builder status(Status status) {
      this.status = status;
      return this;
    }

    public Builder strategyId(String strategyId) {
      this.strategyId = strategyId;
      return this;
    }

    /**
     * channel列表
     */
    public Builder channelPosInfoList(List<ChannelPosInfo> channelPosInfoList) {
      // Rejects lists that contain null elements. The caller's list is kept by reference until
      // build passes it to the constructor.
      Internal.checkElementsNotNull(channelPosInfoList);
      this.channelPosInfoList = channelPosInfoList;
      return this;
    }

    /**
     * 透传字段
     */
    public Builder transparent(String transparent) {
      this.transparent = transparent;
      return this;
    }

    /**
     * 广告策略
     */
    public Builder strategyType(StrategyType strategyType) {
      this.strategyType = strategyType;
      return this;
    }

    /**
     * 失效时间
     */
    public Builder invalidTime(Long invalidTime) {
      this.invalidTime = invalidTime;
      return this;
    }

    @Override
    public PosIdInfo build() {
      // buildUnknownFields gathers the bytes added through addUnknownField and addUnknownFields,
      // including unrecognised enum numbers from decode.
      return new PosIdInfo(mediaPosFlag, adPosId, status, strategyId, channelPosInfoList, transparent, strategyType, invalidTime, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PosIdInfo extends ProtoAdapter<PosIdInfo> {
    ProtoAdapter_PosIdInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, PosIdInfo.class);
    }

    @Override
    public int encodedSize(PosIdInfo value) {
      // Must equal the number of bytes encode writes, so it uses the same null checks and the same
      // fields. Unknown fields count at their raw byte size.
      return (value.mediaPosFlag != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.mediaPosFlag) : 0)
          + (value.adPosId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.adPosId) : 0)
          + (value.status != null ? Status.ADAPTER.encodedSizeWithTag(3, value.status) : 0)
          + (value.strategyId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.strategyId) : 0)
          + ChannelPosInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, value.channelPosInfoList)
          + (value.transparent != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.transparent) : 0)
          + (value.strategyType != null ? StrategyType.ADAPTER.encodedSizeWithTag(7, value.strategyType) : 0)
          + (value.invalidTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(8, value.invalidTime) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PosIdInfo value) throws IOException {
      if (value.mediaPosFlag != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mediaPosFlag);
      if (value.adPosId != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.adPosId);
      if (value.status != null) Status.ADAPTER.encodeWithTag(writer, 3, value.status);
      if (value.strategyId != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.strategyId);
      // Writes one tag-5 entry per list element, so an empty list writes nothing.
      ChannelPosInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.channelPosInfoList);
      if (value.transparent != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.transparent);
      if (value.strategyType != null) StrategyType.ADAPTER.encodeWithTag(writer, 7, value.strategyType);
      if (value.invalidTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 8, value.invalidTime);
      // Retained unknown fields go out after all known tags, as their raw bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PosIdInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessage once this message's fields are consumed, which
      // keeps nested length-delimited reads in step.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. When a scalar tag appears twice, its setter
      // runs again, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.mediaPosFlag(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.adPosId(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.status(Status.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps an unrecognised enum number, for example status 5, as a varint unknown field
              // under tag 3, so encode writes it back even though the status field stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.strategyId(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-5 occurrence decodes one ChannelPosInfo and appends it, so the list order
          // follows the order on the wire.
          case 5: builder.channelPosInfoList.add(ChannelPosInfo.ADAPTER.decode(reader)); break;
          case 6: builder.transparent(ProtoAdapter.STRING.decode(reader)); break;
          case 7: {
            try {
              builder.strategyType(StrategyType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: builder.invalidTime(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // For a tag this message does not know, the wire type is read and the value decoded
            // raw, then stored, so encode can reproduce it.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PosIdInfo redact(PosIdInfo value) {
      // Removes the unknown fields and redacts each channel entry through ChannelPosInfo's
      // adapter. The scalar fields are kept as they are.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.channelPosInfoList, ChannelPosInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
