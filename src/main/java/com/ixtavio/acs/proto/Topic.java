/*
 * Holds three optional strings and one optional 64-bit integer as an immutable protobuf message
 * exchanged through the Wire library. A Builder gathers values, either set by the caller or filled
 * field by field in ADAPTER.decode, and build freezes them into a Topic together with any
 * unrecognized tags. ADAPTER.encodedSize and ADAPTER.encode walk the same four fields in tag
 * order, skipping nulls, then add the kept unknown bytes, so the two must stay in step whenever a
 * field is added or changed. The string fields are stored as plain text with no format checks.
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

public final class Topic extends Message<Topic, Topic.Builder> {
  public static final ProtoAdapter<Topic> ADAPTER = new ProtoAdapter_Topic();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_FOCUSIMGURL = "";

  public static final String DEFAULT_MOREBTNTEXT = "";

  public static final String DEFAULT_MOREBTNURL = "";

  public static final Long DEFAULT_ADID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String focusImgUrl;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String moreBtnText;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String moreBtnUrl;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long adId;

  /**
   * Builds a message with no unknown fields, as code creating a Topic directly has none to carry.
   */
  public Topic(String focusImgUrl, String moreBtnText, String moreBtnUrl, Long adId) {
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
    // Unknown fields must match too, so a Topic built from code equals a decoded one only if the
    // decode found no extra tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(focusImgUrl, o.focusImgUrl)
        && Internal.equals(moreBtnText, o.moreBtnText)
        && Internal.equals(moreBtnUrl, o.moreBtnUrl)
        && Internal.equals(adId, o.adId);
  }

  @Override
  public int hashCode() {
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
    // Only non-null fields are printed, each led by ", ", and replace then swaps the first two
    // characters for the class name. So moreBtnText "Go" with adId 7 prints "Topic{moreBtnText=Go,
    // adId=7}". With every field null, replace clamps on the empty builder and gives "Topic{}".
    // Unknown fields are never printed.
    StringBuilder builder = new StringBuilder();
    if (focusImgUrl != null) builder.append(", focusImgUrl=").append(focusImgUrl);
    if (moreBtnText != null) builder.append(", moreBtnText=").append(moreBtnText);
    if (moreBtnUrl != null) builder.append(", moreBtnUrl=").append(moreBtnUrl);
    if (adId != null) builder.append(", adId=").append(adId);
    return builder.replace(0, 2, "Topic{").append('}').toString();
  }

  /**
   * newBuilder assigns the public fields directly while decode goes through the setters, and both
   * end in the same state.
   */
  public static final class Builder extends Message.Builder<Topic, Builder> {
    public String focusImgUrl;

    public String moreBtnText;

    public String moreBtnUrl;

    public Long adId;

    public Builder() {
    }

    public Builder focusImgUrl(String focusImgUrl) {
      this.focusImgUrl = focusImgUrl;
      return this;
    }

    public Builder moreBtnText(String moreBtnText) {
      this.moreBtnText = moreBtnText;
      return this;
    }

    public Builder moreBtnUrl(String moreBtnUrl) {
      this.moreBtnUrl = moreBtnUrl;
      return this;
    }

    public Builder adId(Long adId) {
      this.adId = adId;
      return this;
    }

    @Override
    public Topic build() {
      return new Topic(focusImgUrl, moreBtnText, moreBtnUrl, adId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Topic extends ProtoAdapter<Topic> {
    ProtoAdapter_Topic() {
      super(FieldEncoding.LENGTH_DELIMITED, Topic.class);
    }

    @Override
    public int encodedSize(Topic value) {
      // adId costs one key byte plus its varint, for example 2 bytes for 1 and 3 for 200. Each
      // string costs one key byte, its varint length and its UTF-8 bytes.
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
      // Unknown bytes already include their own keys and are written as stored, after the four
      // known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Topic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any tag order, and the switch routes each to its setter, so a missing
      // field stays null.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.focusImgUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.moreBtnText(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.moreBtnUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.adId(ProtoAdapter.INT64.decode(reader)); break;
          default: {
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
    public Topic redact(Topic value) {
      // Leaves focusImgUrl, moreBtnText, moreBtnUrl and adId as they are and clears only the
      // unrecognized tags.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
