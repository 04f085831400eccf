/*
 * Immutable protobuf message holding lat (tag 1) and lon (tag 2) as strings, with unrecognized
 * wire fields preserved as raw bytes. Builder collects values, build() makes the instance and
 * ADAPTER encodes or decodes it, and newBuilder copies values back out for edits. Both values
 * travel as text, so nothing here parses, range-checks or validates them, and either may be null
 * to mean absent.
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

public final class Location extends Message<Location, Location.Builder> {
  public static final ProtoAdapter<Location> ADAPTER = new ProtoAdapter_Location();

  private static final long serialVersionUID = 0L;

  /**
   * decode does not apply this: a lat missing from the input stays null.
   */
  public static final String DEFAULT_LAT = "";

  public static final String DEFAULT_LON = "";

  /**
   * 纬度
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lat;

  /**
   * 经度
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lon;

  public Location(String lat, String lon) {
    this(lat, lon, ByteString.EMPTY);
  }

  public Location(String lat, String lon, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.lat = lat;
    this.lon = lon;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.lat = lat;
    builder.lon = lon;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Location)) return false;
    Location o = (Location) other;
    // Unknown fields take part in equality, so two Locations with equal lat and lon but different
    // preserved extra fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(lat, o.lat)
        && Internal.equals(lon, o.lon);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field, so swapping the lat and lon
      // values generally changes the hash; a null field contributes 0.
      result = result * 37 + (lat != null ? lat.hashCode() : 0);
      result = result * 37 + (lon != null ? lon.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (lat != null) builder.append(", lat=").append(lat);
    if (lon != null) builder.append(", lon=").append(lon);
    return builder.replace(0, 2, "Location{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Location, Builder> {
    public String lat;

    public String lon;

    public Builder() {
    }

    /**
     * 纬度
     */
    public Builder lat(String lat) {
      this.lat = lat;
      return this;
    }

    /**
     * 经度
     */
    public Builder lon(String lon) {
      this.lon = lon;
      return this;
    }

    @Override
    public Location build() {
      // No check happens here, so null or empty strings pass straight into the message.
      return new Location(lat, lon, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Location extends ProtoAdapter<Location> {
    ProtoAdapter_Location() {
      super(FieldEncoding.LENGTH_DELIMITED, Location.class);
    }

    @Override
    public int encodedSize(Location value) {
      // Sums what encode writes: lat "1.5" costs a one-byte key, one length byte and 3 content
      // bytes, 5 in all, plus the raw unknown-field length.
      return (value.lat != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.lat) : 0)
          + (value.lon != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.lon) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Location value) throws IOException {
      if (value.lat != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.lat);
      if (value.lon != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.lon);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Location decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields are read in any order until nextTag reports -1, and a later tag 1 or 2 replaces an
      // earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.lat(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.lon(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unknown field is consumed with the raw adapter for its wire type so the reader
            // stays aligned, then kept so re-encoding reproduces it.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Location redact(Location value) {
      // Strips only the unknown fields; lat and lon are kept because neither is marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
