/*
 * Holds one topic entry of four optional values (an image address, a button label, the button's
 * target address and a numeric ad id) as an immutable protocol-buffer message built on the Wire
 * runtime. Instances come from the constructors, from Builder, or from ProtoAdapter_Topic.decode,
 * which reads tags 1 to 4 into a Builder and keeps any other tag as unknown-field bytes. Encoding
 * writes only the non-null fields followed by those retained unknown bytes, so a
 * decode-then-encode round trip keeps fields this class does not know. newBuilder copies every
 * value back out, so a caller can change a copy without touching the original.
 */
package com.ixtavio.overseas.ad.biz.own.splash.proto;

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
 * Topic信息
 */
public final class Topic extends Message<Topic, Topic.Builder> {
  /**
   * Single shared codec; the constructor hands it to Message, and size, encode and decode all go
   * through it.
   */
  public static final ProtoAdapter<Topic> ADAPTER = new ProtoAdapter_Topic();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not applied anywhere in this class: a field that is absent on
   * decode or unset on the builder stays null.
   */
  public static final String DEFAULT_FOCUSIMGURL = "";

  public static final String DEFAULT_MOREBTNTEXT = "";

  public static final String DEFAULT_MOREBTNURL = "";

  public static final Long DEFAULT_ADID = 0L;

  /**
   * topic资源地址
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String focusImgUrl;

  /**
   * topic 文字提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String moreBtnText;

  /**
   * topic 文字提示下标跳转地址
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String moreBtnUrl;

  /**
   * Topic广告id
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long adId;

  public Topic(String focusImgUrl, String moreBtnText, String moreBtnUrl, Long adId) {
    // Starts with no unknown fields, so encoding writes only the four known fields.
    this(focusImgUrl, moreBtnText, moreBtnUrl, adId, ByteString.EMPTY);
  }

  public Topic(String focusImgUrl, String moreBtnText, String moreBtnUrl, Long adId,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.focusImgUrl = focusImgUrl;
    this.moreBtnText = moreBtnText;
    this.moreBtnUrl = moreBtnUrl;
    this.adId = adId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.focusImgUrl = focusImgUrl;
    builder.moreBtnText = moreBtnText;
    builder.moreBtnUrl = moreBtnUrl;
    builder.adId = adId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Topic)) return false;
    Topic o = (Topic) other;
    // Unknown-field bytes are part of equality, so two messages with identical known values but
    // different retained extra fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(focusImgUrl, o.focusImgUrl)
        && Internal.equals(moreBtnText, o.moreBtnText)
        && Internal.equals(moreBtnUrl, o.moreBtnUrl)
        && Internal.equals(adId, o.adId);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // hash that itself works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (focusImgUrl != null ? focusImgUrl.hashCode() : 0);
      result = result * 37 + (moreBtnText != null ? moreBtnText.hashCode() : 0);
      result = result * 37 + (moreBtnUrl != null ? moreBtnUrl.hashCode() : 0);
      result = result * 37 + (adId != null ? adId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (focusImgUrl != null) builder.append(", focusImgUrl=").append(focusImgUrl);
    if (moreBtnText != null) builder.append(", moreBtnText=").append(moreBtnText);
    if (moreBtnUrl != null) builder.append(", moreBtnUrl=").append(moreBtnUrl);
    if (adId != null) builder.append(", adId=").append(adId);
    // Each present field adds a leading comma and space; replacing the first two characters turns
    // that prefix into the header, and with every field null the empty builder simply becomes
    // Topic{}.
    return builder.replace(0, 2, "Topic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Topic, Builder> {
    public String focusImgUrl;

    public String moreBtnText;

    public String moreBtnUrl;

    public Long adId;

    public Builder() {
    }

    /**
     * topic资源地址
     */
    public Builder focusImgUrl(String focusImgUrl) {
      this.focusImgUrl = focusImgUrl;
      return this;
    }

    /**
     * topic 文字提示
     */
    public Builder moreBtnText(String moreBtnText) {
      this.moreBtnText = moreBtnText;
      return this;
    }

    /**
     * topic 文字提示下标跳转地址
     */
    public Builder moreBtnUrl(String moreBtnUrl) {
      this.moreBtnUrl = moreBtnUrl;
      return this;
    }

    /**
     * Topic广告id
     */
    public Builder adId(Long adId) {
      this.adId = adId;
      return this;
    }

    @Override
    public Topic build() {
      // Builder values go in as they are, nulls included, since no field is required.
      return new Topic(focusImgUrl, moreBtnText, moreBtnUrl, adId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Topic extends ProtoAdapter<Topic> {
    ProtoAdapter_Topic() {
      super(FieldEncoding.LENGTH_DELIMITED, Topic.class);
    }

    @Override
    public int encodedSize(Topic value) {
      // Null fields cost nothing. For example a two-character focusImgUrl takes 4 bytes: one key
      // byte for tag 1, one length byte and two bytes of text; a negative adId takes 10 bytes as
      // an int64 varint.
      return (value.focusImgUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.focusImgUrl) : 0)
          + (value.moreBtnText != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.moreBtnText) : 0)
          + (value.moreBtnUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.moreBtnUrl) : 0)
          + (value.adId != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.adId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Topic value) throws IOException {
      if (value.focusImgUrl != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.focusImgUrl);
      if (value.moreBtnText != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.moreBtnText);
      if (value.moreBtnUrl != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.moreBtnUrl);
      if (value.adId != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.adId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Topic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; if a known tag appears twice,
      // the later value overwrites the earlier through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.focusImgUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.moreBtnText(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.moreBtnUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.adId(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are read by their wire type and kept on the builder so they survive
            // re-encoding.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must be given the token from beginMessage to close this nested message before the builder
      // is turned into a Topic.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Topic redact(Topic value) {
      // No field is marked as redacted, so only unknown fields are dropped and every known value
      // is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
