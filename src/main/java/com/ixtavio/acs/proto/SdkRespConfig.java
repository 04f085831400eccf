/*
 * Immutable protobuf message carrying a single optional int32, coldStartPullMatInterval, under tag
 * 10, together with any unrecognized wire fields. Builder or the constructors create it, and
 * ADAPTER handles bytes in both directions. newBuilder copies the value and the unknown fields, so
 * edits yield a new instance. Because the only known tag is 10, a field arriving with any other
 * tag, including 1 through 9, is kept as an unknown field rather than dropped.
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

import okio.ByteString;

public final class SdkRespConfig extends Message<SdkRespConfig, SdkRespConfig.Builder> {
  public static final ProtoAdapter<SdkRespConfig> ADAPTER = new ProtoAdapter_SdkRespConfig();

  private static final long serialVersionUID = 0L;

  /**
   * The decode path does not use this default: when tag 10 is absent the field stays null.
   */
  public static final Integer DEFAULT_COLDSTARTPULLMATINTERVAL = 8000;

  /**
   * 冷启动拉取物料的时间间隔
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer coldStartPullMatInterval;

  public SdkRespConfig(Integer coldStartPullMatInterval) {
    this(coldStartPullMatInterval, ByteString.EMPTY);
  }

  public SdkRespConfig(Integer coldStartPullMatInterval, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.coldStartPullMatInterval = coldStartPullMatInterval;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.coldStartPullMatInterval = coldStartPullMatInterval;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SdkRespConfig)) return false;
    SdkRespConfig o = (SdkRespConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(coldStartPullMatInterval, o.coldStartPullMatInterval);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The result is cached in Message's hashCode field, and a result of 0 counts as not cached,
      // so it is recomputed.
      result = result * 37 + (coldStartPullMatInterval != null ? coldStartPullMatInterval.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (coldStartPullMatInterval != null) builder.append(", coldStartPullMatInterval=").append(coldStartPullMatInterval);
    // For example, a value of 8000 prints "SdkRespConfig{coldStartPullMatInterval=8000}", and null
    // prints "SdkRespConfig{}".
    return builder.replace(0, 2, "SdkRespConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SdkRespConfig, Builder> {
    public Integer coldStartPullMatInterval;

    public Builder() {
    }

    /**
     * 冷启动拉取物料的时间间隔
     */
    public Builder coldStartPullMatInterval(Integer coldStartPullMatInterval) {
      this.coldStartPullMatInterval = coldStartPullMatInterval;
      return this;
    }

    @Override
    public SdkRespConfig build() {
      return new SdkRespConfig(coldStartPullMatInterval, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SdkRespConfig extends ProtoAdapter<SdkRespConfig> {
    ProtoAdapter_SdkRespConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, SdkRespConfig.class);
    }

    @Override
    public int encodedSize(SdkRespConfig value) {
      // Tag 10 with the varint wire type gives key byte 80, which fits in one byte because it is
      // under 128. 8000 needs a two-byte varint, so the field costs 3 bytes, added to the raw
      // unknown-field length.
      return (value.coldStartPullMatInterval != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.coldStartPullMatInterval) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SdkRespConfig value) throws IOException {
      // Unknown fields follow the known one unchanged, so fields this class does not model survive
      // a decode and re-encode.
      if (value.coldStartPullMatInterval != null) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.coldStartPullMatInterval);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SdkRespConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A later occurrence of tag 10 overwrites an earlier one, and every other tag falls to
          // the default branch.
          case 10: builder.coldStartPullMatInterval(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Ends the message opened by beginMessage so the reader resumes at the enclosing level.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SdkRespConfig redact(SdkRespConfig value) {
      // Clears only the unknown fields and keeps the interval.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
