/*
 * Holds one immutable creative entry, made of a Creative kind, a percent and a creative position
 * id, and converts it to and from protobuf bytes through the Wire runtime. It is built through its
 * Builder. The nested adapter's decode fills a builder from tags 1 to 3 and keeps any other tag as
 * unknown data, which encode writes back after the known fields. The Creative enum maps wire
 * numbers to constants through fromValue, and the enum adapter uses that mapping while decoding
 * tag 1.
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

import okio.ByteString;

public final class CreativeInfo extends Message<CreativeInfo, CreativeInfo.Builder> {
  public static final ProtoAdapter<CreativeInfo> ADAPTER = new ProtoAdapter_CreativeInfo();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied anywhere here: an absent field stays null and is skipped on
   * encode.
   */
  public static final Creative DEFAULT_CREATIVE = Creative.UNKNOWN;

  public static final Integer DEFAULT_PERCENT = 0;

  public static final String DEFAULT_CREATIVEPOSID = "";

  /**
   * 子类型 (0-未知,1-原生小图，2-原生大图，3-标准横幅，4-大号横幅（全长），5-中矩形横幅，6-全尺寸横幅，7-领袖牌横幅，8-原生横幅，9-智能横幅)
   */
  @WireField(
      tag = 1,
      adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.CreativeInfo$Creative#ADAPTER"
  )
  public final Creative creative;

  /**
   * 请求比率
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer percent;

  /**
   * 子ID
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String creativePosId;

  public CreativeInfo(Creative creative, Integer percent, String creativePosId) {
    this(creative, percent, creativePosId, ByteString.EMPTY);
  }

  public CreativeInfo(Creative creative, Integer percent, String creativePosId, ByteString unknownFields) {
    // The unknown bytes kept by the base class take part in equals, hashCode and encode.
    super(ADAPTER, unknownFields);
    this.creative = creative;
    this.percent = percent;
    this.creativePosId = creativePosId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.creative = creative;
    builder.percent = percent;
    builder.creativePosId = creativePosId;
    // Copies the unknown fields, so a message rebuilt from this builder keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreativeInfo)) return false;
    CreativeInfo o = (CreativeInfo) other;
    // Two messages are equal only if their preserved unknown bytes also match, and each known
    // field is compared null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(creative, o.creative)
        && Internal.equals(percent, o.percent)
        && Internal.equals(creativePosId, o.creativePosId)
        ;
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field. A computed value of 0 looks uncached, so it is
    // recomputed on the next call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (creative != null ? creative.hashCode() : 0);
      result = result * 37 + (percent != null ? percent.hashCode() : 0);
      result = result * 37 + (creativePosId != null ? creativePosId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (creative != null) builder.append(", creative=").append(creative);
    if (percent != null) builder.append(", percent=").append(percent);
    if (creativePosId != null) builder.append(", creativePosId=").append(creativePosId);
    // Drops the leading ", " of the first appended field. Example: creative=STANDARD_BANNER and
    // creativePosId=x give "CreativeInfo{creative=STANDARD_BANNER, creativePosId=x}", and all-null
    // fields give "CreativeInfo{}".
    return builder.replace(0, 2, "CreativeInfo{").append('}').toString();
  }

  public enum Creative implements WireEnum {
    UNKNOWN(0),

    /**
     * 原生小图
     */
    NATIVE_SMALL_IMAGE(1),

    /**
     * 原生大图
     */
    NATIVE_LARGE_IMAGE(2),

    /**
     * 标准横幅
     */
    STANDARD_BANNER(3),

    /**
     * 大号横幅（全长）
     */
    LARGE_BANNER(4),

    /**
     * 中矩形横幅 （MPU）
     */
    MEDIUM_RECTANGLE_BANNER(5),

    /**
     * 全尺寸横幅
     */
    FULL_BANNER(6),

    /**
     * 领袖牌横幅
     */
    LEADER_BOARD_BANNER(7),

    /**
     * 原生横幅
     */
    NATIVE_BANNER(8),

    /**
     * 智能横幅
     */
    SMART_BANNER(9),

    /**
     * 激励视频
     */
    REWARDED_VIDEO(10)
    ;

    /**
     * Built from the enum class. Decoding looks numbers up through fromValue and reports unmatched
     * ones as EnumConstantNotFoundException, which decode catches.
     */
    public static final ProtoAdapter<Creative> ADAPTER = ProtoAdapter.newEnumAdapter(Creative.class);

    private final int value;

    Creative(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number outside 0 to 10, such as 11. Callers must handle that null, and
     * the decode loop turns that case into a preserved unknown field.
     */
    public static Creative fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return NATIVE_SMALL_IMAGE;
        case 2: return NATIVE_LARGE_IMAGE;
        case 3: return STANDARD_BANNER;
        case 4: return LARGE_BANNER;
        case 5: return MEDIUM_RECTANGLE_BANNER;
        case 6: return FULL_BANNER;
        case 7: return LEADER_BOARD_BANNER;
        case 8: return NATIVE_BANNER;
        case 9: return SMART_BANNER;
        case 10: return REWARDED_VIDEO;
        default: return null;
      }
    }
  }

  public static final class Builder extends Message.Builder<CreativeInfo, Builder> {
    public Creative creative;

    public Integer percent;

    public String creativePosId;

    public Builder() {
    }

    /**
     * 子类型 (0-未知,1-原生小图，2-原生大图，3-标准横幅，4-大号横幅（全长），5-中矩形横幅，6-全尺寸横幅，7-领袖牌横幅，8-原生横幅，9-智能横幅)
     */
    public Builder creative(Creative creative) {
      this.creative = creative;
      return this;
    }

    /**
     * 请求比率
     */
    public Builder percent(Integer percent) {
      this.percent = percent;
      return this;
    }

    /**
     * 子ID
     */
    public Builder creativePosId(String creativePosId) {
      this.creativePosId = creativePosId;
      return this;
    }

    @Override
    public CreativeInfo build() {
      // Attaches the unknown fields added during decode or copied in by newBuilder.
      return new CreativeInfo(creative, percent, creativePosId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CreativeInfo extends ProtoAdapter<CreativeInfo> {
    ProtoAdapter_CreativeInfo() {
      // Length-delimited because it is written nested, as in the repeated tag-4 list of
      // ChannelPosInfo.
      super(FieldEncoding.LENGTH_DELIMITED, CreativeInfo.class);
    }

    @Override
    public int encodedSize(CreativeInfo value) {
      // Must match encode field for field: null fields contribute nothing, and unknown bytes are
      // counted at their raw size.
      return (value.creative != null ? Creative.ADAPTER.encodedSizeWithTag(1, value.creative) : 0)
          + (value.percent != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.percent) : 0)
          + (value.creativePosId != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.creativePosId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CreativeInfo value) throws IOException {
      if (value.creative != null) Creative.ADAPTER.encodeWithTag(writer, 1, value.creative);
      if (value.percent != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.percent);
      if (value.creativePosId != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.creativePosId);
      // Unknown fields are written last, after the three known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreativeInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage to leave this message's bounds.
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1, and a repeated scalar tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.creative(Creative.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Example: a creative number of 11 has no constant, so it is kept as a varint under
              // tag 1 and creative stays null. Re-encoding then writes 11 back among the unknown
              // fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.percent(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 3: {
            builder.creativePosId(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Any other tag is read raw for its wire type and kept, so it is not lost on
            // re-encode.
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
    public CreativeInfo redact(CreativeInfo value) {
      // No field here is marked for redaction, so redacting only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
