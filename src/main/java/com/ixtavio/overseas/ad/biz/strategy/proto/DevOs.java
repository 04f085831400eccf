/*
 * An immutable Wire protobuf message of three optional strings (tags 1 to 3), with a Builder to
 * assemble or copy it and a nested ProtoAdapter, exposed as ADAPTER, that sizes, writes and reads
 * its wire form. Fields this class does not know are kept as raw bytes in unknownFields, so a
 * decode followed by an encode carries them through. To change a value, go through newBuilder()
 * and build().
 */
package com.ixtavio.overseas.ad.biz.strategy.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * The versions of the device's OS, ROM and Android; a null field is left out of the encoding.
 */
public final class DevOs extends Message<DevOs, DevOs.Builder> {
  /**
   * The single adapter passed to the Message superclass by every constructor.
   */
  public static final ProtoAdapter<DevOs> ADAPTER = new ProtoAdapter_DevOs();

  private static final long serialVersionUID = 0L;

  /**
   * OS版本
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String osVer;

  /**
   * ROM版本号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String romVer;

  /**
   * 安卓版本
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String anVer;

  public DevOs(String osVer, String romVer, String anVer) {
    this(osVer, romVer, anVer, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the bytes of fields this class does not model; the three-argument
   * constructor passes ByteString.EMPTY.
   */
  public DevOs(String osVer, String romVer, String anVer, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.osVer = osVer;
    this.romVer = romVer;
    this.anVer = anVer;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.osVer = osVer;
    builder.romVer = romVer;
    builder.anVer = anVer;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DevOs)) return false;
    DevOs o = (DevOs) other;
    // Two messages differ when their unknown bytes differ, even if all three strings match.
    // Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(osVer, o.osVer)
        && Internal.equals(romVer, o.romVer)
        && Internal.equals(anVer, o.anVer);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached field from Message, where 0 means not yet computed. A value whose
    // hash really is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0. With
      // all strings null, the result is just the unknown fields' hash.
      result = result * 37 + (osVer != null ? osVer.hashCode() : 0);
      result = result * 37 + (romVer != null ? romVer.hashCode() : 0);
      result = result * 37 + (anVer != null ? anVer.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (osVer != null) builder.append(", osVer=").append(osVer);
    if (romVer != null) builder.append(", romVer=").append(romVer);
    if (anVer != null) builder.append(", anVer=").append(anVer);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // prefix: only romVer=R gives DevOs{romVer=R}. With nothing set the buffer is empty and the
    // result is DevOs{}.
    return builder.replace(0, 2, "DevOs{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DevOs, Builder> {
    public String osVer;
    public String romVer;
    public String anVer;

    public Builder() {
    }

    /**
     * OS版本
     */
    public Builder osVer(String osVer) {
      this.osVer = osVer;
      return this;
    }

    /**
     * ROM版本号
     */
    public Builder romVer(String romVer) {
      this.romVer = romVer;
      return this;
    }

    /**
     * 安卓版本
     */
    public Builder anVer(String anVer) {
      this.anVer = anVer;
      return this;
    }

    @Override
    public DevOs build() {
      return new DevOs(osVer, romVer, anVer, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DevOs extends ProtoAdapter<DevOs> {
    ProtoAdapter_DevOs() {
      super(FieldEncoding.LENGTH_DELIMITED, DevOs.class);
    }

    @Override
    public int encodedSize(DevOs value) {
      // Must match what encode writes: a null field adds 0 bytes and is skipped there too, and the
      // unknown bytes count in full.
      return (value.osVer != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.osVer) : 0)
          + (value.romVer != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.romVer) : 0)
          + (value.anVer != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.anVer) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DevOs value) throws IOException {
      if (value.osVer != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.osVer);
      if (value.romVer != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.romVer);
      if (value.anVer != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.anVer);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DevOs decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag repeated in the input overwrites the
      // earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.osVer(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.romVer(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.anVer(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read by its wire encoding and kept, so it survives a later
            // encode.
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
    public DevOs redact(DevOs value) {
      // Redaction here only drops unknown fields; all three version strings stay.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
