/*
 * Immutable protobuf message, built on the Wire library, for a device screen: height and width as
 * int32 under tags 1 and 2, and density as a float under tag 3, each of which may be null. A
 * Builder collects values and build() creates the message, while newBuilder() copies a message
 * back into a builder. ADAPTER turns messages into wire bytes and back. Encoding skips null fields
 * and then appends any unknown fields kept from decoding, so tags this class does not know survive
 * a decode and re-encode. equals and hashCode take those unknown fields into account.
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

public final class DevScreen extends Message<DevScreen, DevScreen.Builder> {
  /**
   * Each constructor hands this adapter to super, so every instance serializes through
   * ProtoAdapter_DevScreen.
   */
  public static final ProtoAdapter<DevScreen> ADAPTER = new ProtoAdapter_DevScreen();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies these defaults: a field missing from the input stays null rather
   * than becoming 0.
   */
  public static final Integer DEFAULT_HEIGHT = 0;

  public static final Integer DEFAULT_WIDTH = 0;

  public static final Float DEFAULT_DENSITY = 0.0F;

  /**
   * 屏幕高
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer height;

  /**
   * 屏幕宽
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  /**
   * 屏幕像素密度
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float density;

  public DevScreen(Integer height, Integer width, Float density) {
    this(height, width, density, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not recognise, so re-encoding can
   * write them back; the three-argument constructor passes ByteString.EMPTY.
   */
  public DevScreen(Integer height, Integer width, Float density, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.height = height;
    this.width = width;
    this.density = density;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.height = height;
    builder.width = width;
    builder.density = density;
    // Copying the unknown fields keeps them through a builder round trip, unless they are cleared
    // as redact does.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DevScreen)) return false;
    DevScreen o = (DevScreen) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(height, o.height)
        && Internal.equals(width, o.width)
        && Internal.equals(density, o.density);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a message
    // whose hash really is 0 recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, with null counting as 0; with
      // unknown-fields hash h, height 1920 and the other fields null, the result is
      // ((h*37+1920)*37)*37.
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (density != null ? density.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (height != null) builder.append(", height=").append(height);
    if (width != null) builder.append(", width=").append(width);
    if (density != null) builder.append(", density=").append(density);
    // Each present field is appended with a leading ", ", and replace swaps the first two
    // characters for the prefix, e.g. only width 720 gives "DevScreen{width=720}"; when all fields
    // are null, replace on the empty builder gives "DevScreen{}".
    return builder.replace(0, 2, "DevScreen{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DevScreen, Builder> {
    public Integer height;

    public Integer width;

    public Float density;

    public Builder() {
    }

    /**
     * 屏幕高
     */
    public Builder height(Integer height) {
      this.height = height;
      return this;
    }

    /**
     * 屏幕宽
     */
    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    /**
     * 屏幕像素密度
     */
    public Builder density(Float density) {
      this.density = density;
      return this;
    }

    @Override
    public DevScreen build() {
      // buildUnknownFields gathers whatever was added through addUnknownField or addUnknownFields.
      return new DevScreen(height, width, density, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DevScreen extends ProtoAdapter<DevScreen> {
    ProtoAdapter_DevScreen() {
      // LENGTH_DELIMITED because a nested message is written as a length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, DevScreen.class);
    }

    @Override
    public int encodedSize(DevScreen value) {
      // Must equal exactly what encode writes, since an enclosing message uses it as the length
      // prefix, so the null checks mirror encode.
      return (value.height != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.height) : 0)
          + (value.width != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.width) : 0)
          + (value.density != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.density) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DevScreen value) throws IOException {
      if (value.height != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.height);
      if (value.width != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      if (value.density != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.density);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DevScreen decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token brackets this message's bytes, and nextTag returns -1 once they are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.height(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.density(ProtoAdapter.FLOAT.decode(reader)); break;
          default: {
            // peekFieldEncoding reports the wire type of the current tag so the raw adapter can
            // consume its value, e.g. a varint under tag 7 is stored as an unknown field.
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
    public DevScreen redact(DevScreen value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
