/*
 * Carries four optional strings as an immutable protobuf message and turns it into wire bytes and
 * back through the Wire library. Values enter through the constructors, through Builder.build, or
 * through ADAPTER.decode, which fills a Builder tag by tag and then builds. ADAPTER.encode writes
 * each non-null field under its tag and appends any unknown fields kept from decoding, so tags
 * this class does not know survive a decode and re-encode. A null field means absent, and the
 * DEFAULT_ constants are not applied anywhere in this file.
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

public final class SystemInfo extends Message<SystemInfo, SystemInfo.Builder> {
  /**
   * Initialized before any instance can exist, so every constructor hands a ready adapter to
   * Message, and all instances share this one codec.
   */
  public static final ProtoAdapter<SystemInfo> ADAPTER = new ProtoAdapter_SystemInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COUNTRY = "";

  public static final String DEFAULT_LANGUAGE = "";

  public static final String DEFAULT_REGION = "";

  public static final String DEFAULT_BRAND = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String country;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String language;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String region;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String brand;

  public SystemInfo(String country, String language, String region, String brand) {
    this(country, language, region, brand, ByteString.EMPTY);
  }

  /**
   * Stores values as given with no checks. unknownFields holds the raw bytes of unrecognized tags,
   * which encode writes back out.
   */
  public SystemInfo(String country, String language, String region, String brand,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.country = country;
    this.language = language;
    this.region = region;
    this.brand = brand;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.country = country;
    builder.language = language;
    builder.region = region;
    builder.brand = brand;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields take part in equality, so two messages with the same four strings but
    // different extra tags from the wire are unequal.
    if (other == this) return true;
    if (!(other instanceof SystemInfo)) return false;
    SystemInfo o = (SystemInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(country, o.country)
        && Internal.equals(language, o.language)
        && Internal.equals(region, o.region)
        && Internal.equals(brand, o.brand);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a hash
    // that really is 0 is just recomputed on each call. Fields fold in tag order with multiplier
    // 37, and a null adds 0. With unknown-field hash u and only brand set to b, the result is
    // u*37^4 + b.hashCode(), wrapping on int overflow.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (language != null ? language.hashCode() : 0);
      result = result * 37 + (region != null ? region.hashCode() : 0);
      result = result * 37 + (brand != null ? brand.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (country != null) builder.append(", country=").append(country);
    if (language != null) builder.append(", language=").append(language);
    if (region != null) builder.append(", region=").append(region);
    if (brand != null) builder.append(", brand=").append(brand);
    return builder.replace(0, 2, "SystemInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SystemInfo, Builder> {
    public String country;

    public String language;

    public String region;

    public String brand;

    public Builder() {
    }

    public Builder country(String country) {
      this.country = country;
      return this;
    }

    public Builder language(String language) {
      this.language = language;
      return this;
    }

    public Builder region(String region) {
      this.region = region;
      return this;
    }

    public Builder brand(String brand) {
      this.brand = brand;
      return this;
    }

    @Override
    public SystemInfo build() {
      return new SystemInfo(country, language, region, brand, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SystemInfo extends ProtoAdapter<SystemInfo> {
    ProtoAdapter_SystemInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, SystemInfo.class);
    }

    @Override
    public int encodedSize(SystemInfo value) {
      return (value.country != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.country) : 0)
          + (value.language != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.language) : 0)
          + (value.region != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.region) : 0)
          + (value.brand != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.brand) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SystemInfo value) throws IOException {
      if (value.country != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.country);
      if (value.language != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.language);
      if (value.region != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.region);
      if (value.brand != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.brand);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SystemInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.country(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.language(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.region(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.brand(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags are read with the raw adapter for their wire type and kept on the
            // builder rather than dropped.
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
    public SystemInfo redact(SystemInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
