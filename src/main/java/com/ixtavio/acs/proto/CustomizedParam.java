/*
 * Holds one optional 32-bit integer, orderTypePreferred, as an immutable Wire protobuf message,
 * along with any unrecognised bytes read from the wire. Callers set values on a Builder and call
 * build() to get the message, and newBuilder() goes the other way so a message can be edited. The
 * nested adapter turns a message into a tag-1 varint and back. It keeps unknown fields, so
 * decoding and then encoding carries them through.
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

public final class CustomizedParam extends Message<CustomizedParam, CustomizedParam.Builder> {
  public static final ProtoAdapter<CustomizedParam> ADAPTER = new ProtoAdapter_CustomizedParam();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_ORDERTYPEPREFERRED = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer orderTypePreferred;

  public CustomizedParam(Integer orderTypePreferred) {
    this(orderTypePreferred, ByteString.EMPTY);
  }

  /**
   * A null orderTypePreferred means the field is absent: encode does not write it, toString does
   * not show it, and it adds 0 to hashCode.
   */
  public CustomizedParam(Integer orderTypePreferred, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.orderTypePreferred = orderTypePreferred;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.orderTypePreferred = orderTypePreferred;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CustomizedParam)) return false;
    CustomizedParam o = (CustomizedParam) other;
    // Unknown fields take part in the comparison, so two messages with the same orderTypePreferred
    // but different unrecognised bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(orderTypePreferred, o.orderTypePreferred);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // result that happens to be 0 is recomputed on each call. Example: an unknown-field hash h and
    // orderTypePreferred 5 give h*37+5.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (orderTypePreferred != null ? orderTypePreferred.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (orderTypePreferred != null) builder.append(", orderTypePreferred=").append(orderTypePreferred);
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps that first
    // separator for the class prefix. When the field is null the builder is empty, the end index
    // is clamped to 0, and the result is CustomizedParam{}.
    return builder.replace(0, 2, "CustomizedParam{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CustomizedParam, Builder> {
    public Integer orderTypePreferred;

    public Builder() {
    }

    public Builder orderTypePreferred(Integer orderTypePreferred) {
      this.orderTypePreferred = orderTypePreferred;
      return this;
    }

    @Override
    public CustomizedParam build() {
      return new CustomizedParam(orderTypePreferred, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CustomizedParam extends ProtoAdapter<CustomizedParam> {
    ProtoAdapter_CustomizedParam() {
      super(FieldEncoding.LENGTH_DELIMITED, CustomizedParam.class);
    }

    @Override
    public int encodedSize(CustomizedParam value) {
      // Must match what encode writes: the tagged varint size only when the field is set, plus the
      // raw length of the kept unknown fields.
      return (value.orderTypePreferred != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.orderTypePreferred) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CustomizedParam value) throws IOException {
      if (value.orderTypePreferred != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.orderTypePreferred);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CustomizedParam decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. If tag 1 appears twice, the later
      // value overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.orderTypePreferred(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is read with the raw adapter for its wire encoding and kept, so encode
            // later writes it back unchanged after the known field.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CustomizedParam redact(CustomizedParam value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields; the single declared field is kept as it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
