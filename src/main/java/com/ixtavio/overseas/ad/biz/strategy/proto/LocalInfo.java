/*
 * An immutable Wire protobuf message of country, language and region strings on tags 1, 2 and 3,
 * each optional. Values are made through the constructors or a Builder. The nested adapter,
 * published as ADAPTER, computes the encoded size, writes the fields and reads them back. Bytes of
 * tags it does not recognise ride along in unknownFields, so they survive a decode and re-encode
 * and take part in equals and hashCode.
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
 * The locale and the region of the request; a null field is left out of the encoding.
 */
public final class LocalInfo extends Message<LocalInfo, LocalInfo.Builder> {
  /**
   * Every constructor hands this same adapter to the Message superclass; use it for encoding and
   * decoding LocalInfo.
   */
  public static final ProtoAdapter<LocalInfo> ADAPTER = new ProtoAdapter_LocalInfo();

  private static final long serialVersionUID = 0L;

  /**
   * 国家
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String country;

  /**
   * 语言
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String language;

  /**
   * 地区
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String region;

  public LocalInfo(String country, String language, String region) {
    // With no unknown fields to carry, ByteString.EMPTY is passed, so equality depends only on the
    // three strings.
    this(country, language, region, ByteString.EMPTY);
  }

  public LocalInfo(String country, String language, String region, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.country = country;
    this.language = language;
    this.region = region;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.country = country;
    builder.language = language;
    builder.region = region;
    // Carrying the unknown bytes into the builder lets a rebuilt copy re-encode them unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LocalInfo)) return false;
    LocalInfo o = (LocalInfo) other;
    // Internal.equals counts null equal to null, so two values with no region still match on that
    // field.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(country, o.country)
        && Internal.equals(language, o.language)
        && Internal.equals(region, o.region);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The cached hashCode starts at 0, so 0 signals "not yet computed"; a genuine hash of 0 is
    // recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      // Folds fields in order with factor 37, and a null field contributes 0. The order matters:
      // swapping country and language values gives a different hash.
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (language != null ? language.hashCode() : 0);
      result = result * 37 + (region != null ? region.hashCode() : 0);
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
    // Only non-null fields are printed, each led by ", ", and the first two characters are
    // replaced by the prefix. Country US and region EU give LocalInfo{country=US, region=EU}, and
    // no fields give LocalInfo{}.
    return builder.replace(0, 2, "LocalInfo{").append('}').toString();
  }

  /**
   * Public fields and setters accept anything, including null, and build does no validation.
   */
  public static final class Builder extends Message.Builder<LocalInfo, Builder> {
    public String country;
    public String language;
    public String region;

    public Builder() {
    }

    /**
     * 国家
     */
    public Builder country(String country) {
      this.country = country;
      return this;
    }

    /**
     * 语言
     */
    public Builder language(String language) {
      this.language = language;
      return this;
    }

    /**
     * 地区
     */
    public Builder region(String region) {
      this.region = region;
      return this;
    }

    @Override
    public LocalInfo build() {
      // buildUnknownFields packs any unknown fields added to this builder into the bytes the
      // message keeps.
      return new LocalInfo(country, language, region, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LocalInfo extends ProtoAdapter<LocalInfo> {
    ProtoAdapter_LocalInfo() {
      // LENGTH_DELIMITED is the framing used when this message is nested as a field of another.
      super(FieldEncoding.LENGTH_DELIMITED, LocalInfo.class);
    }

    @Override
    public int encodedSize(LocalInfo value) {
      // Each present string costs a tag byte, a length varint and its UTF-8 bytes: country "US" is
      // 1 + 1 + 2 = 4 bytes. This sum must agree with encode.
      return (value.country != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.country) : 0)
          + (value.language != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.language) : 0)
          + (value.region != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.region) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LocalInfo value) throws IOException {
      if (value.country != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.country);
      if (value.language != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.language);
      if (value.region != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.region);
      // Unknown bytes go out last, after the known tags, exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LocalInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at this message's end. A repeated tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.country(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.language(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.region(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags are decoded by their own wire encoding and stored rather than dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bounds opened by beginMessage, using its token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public LocalInfo redact(LocalInfo value) {
      // Only unknown fields are cleared; country, language and region are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
