/*
 * Immutable protobuf message with two optional int32 settings, h5OpenMethod (tag 1) and
 * videoLteCacheable (tag 2), plus preserved unknown fields. Values enter through Builder or the
 * constructors, and ADAPTER converts them to and from bytes, with decode rebuilding them through a
 * fresh Builder. The integers are boxed, so null marks a setting that was not sent; encode and
 * encodedSize skip it, equals compares it null-safely and toString leaves it out. Nothing here
 * gives the numbers a meaning or limits their range.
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

public final class SdkAdConfig extends Message<SdkAdConfig, SdkAdConfig.Builder> {
  public static final ProtoAdapter<SdkAdConfig> ADAPTER = new ProtoAdapter_SdkAdConfig();

  private static final long serialVersionUID = 0L;

  /**
   * decode does not fall back to this, so an absent h5OpenMethod stays null and null and 0 remain
   * distinct states.
   */
  public static final Integer DEFAULT_H5OPENMETHOD = 0;

  public static final Integer DEFAULT_VIDEOLTECACHEABLE = 0;

  /**
   * 打开h5的方式
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer h5OpenMethod;

  /**
   * Encoded as a plain int32 varint under tag 2, and null leaves it off the wire.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer videoLteCacheable;

  public SdkAdConfig(Integer h5OpenMethod, Integer videoLteCacheable) {
    this(h5OpenMethod, videoLteCacheable, ByteString.EMPTY);
  }

  public SdkAdConfig(Integer h5OpenMethod, Integer videoLteCacheable, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.h5OpenMethod = h5OpenMethod;
    this.videoLteCacheable = videoLteCacheable;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.h5OpenMethod = h5OpenMethod;
    builder.videoLteCacheable = videoLteCacheable;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SdkAdConfig)) return false;
    SdkAdConfig o = (SdkAdConfig) other;
    // The Integer values are compared with equals through the null-safe helper, and the preserved
    // unknown bytes must match as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(h5OpenMethod, o.h5OpenMethod)
        && Internal.equals(videoLteCacheable, o.videoLteCacheable);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (h5OpenMethod != null ? h5OpenMethod.hashCode() : 0);
      result = result * 37 + (videoLteCacheable != null ? videoLteCacheable.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (h5OpenMethod != null) builder.append(", h5OpenMethod=").append(h5OpenMethod);
    if (videoLteCacheable != null) builder.append(", videoLteCacheable=").append(videoLteCacheable);
    // With neither field set the buffer is empty and the replace still yields "SdkAdConfig{}";
    // with only h5OpenMethod 1 set it gives "SdkAdConfig{h5OpenMethod=1}".
    return builder.replace(0, 2, "SdkAdConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SdkAdConfig, Builder> {
    public Integer h5OpenMethod;

    public Integer videoLteCacheable;

    public Builder() {
    }

    /**
     * 打开h5的方式
     */
    public Builder h5OpenMethod(Integer h5OpenMethod) {
      this.h5OpenMethod = h5OpenMethod;
      return this;
    }

    public Builder videoLteCacheable(Integer videoLteCacheable) {
      this.videoLteCacheable = videoLteCacheable;
      return this;
    }

    @Override
    public SdkAdConfig build() {
      return new SdkAdConfig(h5OpenMethod, videoLteCacheable, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SdkAdConfig extends ProtoAdapter<SdkAdConfig> {
    ProtoAdapter_SdkAdConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, SdkAdConfig.class);
    }

    @Override
    public int encodedSize(SdkAdConfig value) {
      // Each set field costs a one-byte key plus its varint, so h5OpenMethod 1 adds 2 bytes. A
      // negative int32 is sign-extended and takes 10 value bytes, 11 in all.
      return (value.h5OpenMethod != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.h5OpenMethod) : 0)
          + (value.videoLteCacheable != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.videoLteCacheable) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SdkAdConfig value) throws IOException {
      if (value.h5OpenMethod != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.h5OpenMethod);
      if (value.videoLteCacheable != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.videoLteCacheable);
      // Known fields go first in tag order, followed by the retained unknown bytes unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SdkAdConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop runs until nextTag gives -1 at the message end, and duplicate tags keep the last
      // value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.h5OpenMethod(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.videoLteCacheable(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unrecognized tag is consumed in full by the raw adapter for its wire type so the
            // reader stays aligned, then stored for re-encoding.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SdkAdConfig redact(SdkAdConfig value) {
      // Only unknown fields are cleared, and both integers pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
