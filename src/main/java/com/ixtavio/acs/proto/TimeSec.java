/*
 * Carries two optional 64-bit integers and one optional string as an immutable protobuf message,
 * read and written through the Wire library. ADAPTER.decode builds instances from wire bytes via
 * Builder, and ADAPTER.encode writes them back, with encodedSize computing the same length up
 * front. Fields left null are absent from the encoding. Bytes under unrecognized tags are carried
 * along in unknownFields so re-encoding keeps them.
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

public final class TimeSec extends Message<TimeSec, TimeSec.Builder> {

  public static final ProtoAdapter<TimeSec> ADAPTER = new ProtoAdapter_TimeSec();

  private static final long serialVersionUID = 0L;

  /**
   * Not read by any code in this file, and decoding leaves a missing beginTime null rather than
   * setting this value.
   */
  public static final Long DEFAULT_BEGINTIME = 0L;

  public static final Long DEFAULT_ENDTIME = 0L;

  public static final String DEFAULT_TIMESET = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long beginTime;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long endTime;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String timeset;

  public TimeSec(Long beginTime, Long endTime, String timeset) {
    this(beginTime, endTime, timeset, ByteString.EMPTY);
  }

  /**
   * No relation between beginTime and endTime is checked, and each value is stored exactly as
   * passed.
   */
  public TimeSec(Long beginTime, Long endTime, String timeset, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.beginTime = beginTime;
    this.endTime = endTime;
    this.timeset = timeset;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.beginTime = beginTime;
    builder.endTime = endTime;
    builder.timeset = timeset;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TimeSec)) return false;
    TimeSec o = (TimeSec) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(beginTime, o.beginTime)
        && Internal.equals(endTime, o.endTime)
        && Internal.equals(timeset, o.timeset);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A present beginTime of 0 hashes to 0, the same as null, so the two differ only through
      // equals.
      result = result * 37 + (beginTime != null ? beginTime.hashCode() : 0);
      result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
      result = result * 37 + (timeset != null ? timeset.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (beginTime != null) builder.append(", beginTime=").append(beginTime);
    if (endTime != null) builder.append(", endTime=").append(endTime);
    if (timeset != null) builder.append(", timeset=").append(timeset);
    return builder.replace(0, 2, "TimeSec{").append('}').toString();
  }

  /**
   * Setters overwrite and return this for chaining. build can be called repeatedly, and each
   * result is independent of later setter calls.
   */
  public static final class Builder extends Message.Builder<TimeSec, Builder> {

    public Long beginTime;

    public Long endTime;

    public String timeset;

    public Builder() {
    }

    public Builder beginTime(Long beginTime) {
      this.beginTime = beginTime;
      return this;
    }

    public Builder endTime(Long endTime) {
      this.endTime = endTime;
      return this;
    }

    public Builder timeset(String timeset) {
      this.timeset = timeset;
      return this;
    }

    @Override
    public TimeSec build() {
      return new TimeSec(beginTime, endTime, timeset, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TimeSec extends ProtoAdapter<TimeSec> {
    ProtoAdapter_TimeSec() {
      super(FieldEncoding.LENGTH_DELIMITED, TimeSec.class);
    }

    @Override
    public int encodedSize(TimeSec value) {
      // INT64 uses varint encoding after a one-byte key. beginTime 300 costs 1 + 2 = 3 bytes and 0
      // costs 2, while any negative value costs 1 + 10 = 11 because it is sign-extended to 64
      // bits.
      return (value.beginTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.beginTime) : 0)
          + (value.endTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.endTime) : 0)
          + (value.timeset != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.timeset) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TimeSec value) throws IOException {
      // Zero is still written when non-null, since only null suppresses a field, so a caller
      // wanting the field omitted must leave it null.
      if (value.beginTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.beginTime);
      if (value.endTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.endTime);
      if (value.timeset != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.timeset);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TimeSec decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Each pass reads one tag, and a decode of zero bytes returns a message with all three
      // fields null. Duplicate tags keep the last value seen.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.beginTime(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.endTime(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.timeset(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // peekFieldEncoding reports the wire type from the key just read, which picks the raw
            // adapter able to consume the value.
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
    public TimeSec redact(TimeSec value) {
      // Strips unknown fields only, and beginTime, endTime and timeset remain visible.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
