/*
 * Holds one tracking entry, an optional integer type and an ordered list of address strings, as an
 * immutable Wire protocol-buffer message. The constructor stores urls as an immutable copy, while
 * Builder holds a mutable list that decode appends to once per tag-2 entry, so repeated entries
 * keep their wire order. Encoding writes the type if set, then every url under tag 2, then any
 * unknown-field bytes kept from decoding. newBuilder hands out a fresh copy of the list, so
 * editing a builder never changes the message it came from.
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
import java.util.List;

import okio.ByteString;

/**
 * 广告监测数据结构
 */
public final class Tracking extends Message<Tracking, Tracking.Builder> {
  public static final ProtoAdapter<Tracking> ADAPTER = new ProtoAdapter_Tracking();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_TYPE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer type;

  /**
   * 跟踪url
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> urls;

  public Tracking(Integer type, List<String> urls) {
    this(type, urls, ByteString.EMPTY);
  }

  public Tracking(Integer type, List<String> urls, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    // The message keeps its own immutable list, so later edits to the caller's or builder's list
    // do not reach this instance.
    this.urls = Internal.immutableCopyOf("urls", urls);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    // A mutable copy, so additions on the builder leave this message's list unchanged.
    builder.urls = Internal.copyOf("urls", urls);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Tracking)) return false;
    Tracking o = (Tracking) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && urls.equals(o.urls);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + urls.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    // An empty list is left out, so a message with no type and no urls prints as Tracking{}.
    if (!urls.isEmpty()) builder.append(", urls=").append(urls);
    return builder.replace(0, 2, "Tracking{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Tracking, Builder> {
    public Integer type;

    public List<String> urls;

    public Builder() {
      // Starts empty rather than null so decode can append to it directly.
      urls = Internal.newMutableList();
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    /**
     * 跟踪url
     */
    public Builder urls(List<String> urls) {
      // Rejects a list containing null elements up front; the list itself is kept by reference,
      // not copied, until build passes it to the constructor's copy.
      Internal.checkElementsNotNull(urls);
      this.urls = urls;
      return this;
    }

    @Override
    public Tracking build() {
      return new Tracking(type, urls, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Tracking extends ProtoAdapter<Tracking> {
    ProtoAdapter_Tracking() {
      super(FieldEncoding.LENGTH_DELIMITED, Tracking.class);
    }

    @Override
    public int encodedSize(Tracking value) {
      // The repeated adapter counts a key and a length for each url, and an empty list adds 0. For
      // example two urls of 3 and 5 characters cost 1+1+3 plus 1+1+5, 12 bytes.
      return (value.type != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.type) : 0)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.urls)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Tracking value) throws IOException {
      if (value.type != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.urls);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Tracking decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier type.
          case 1: builder.type(ProtoAdapter.INT32.decode(reader)); break;
          // Each occurrence of tag 2 appends one string, so urls spread across the message still
          // collect in the order read.
          case 2: builder.urls.add(ProtoAdapter.STRING.decode(reader)); break;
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
    public Tracking redact(Tracking value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; type and urls are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
