/*
 * Stores a pair of coordinates as text in an immutable protocol-buffer message and reads and
 * writes it with the Wire library. The nested adapter turns the message into tagged bytes and
 * back. Decoding goes through a Builder that collects each field, plus any unrecognised ones,
 * before build creates the final object. newBuilder reverses that path, so a caller edits a copy
 * and builds a new message instead of changing this one.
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

public final class Location extends Message<Location, Location.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Handed to the superclass by every constructor and used for all encoding, decoding and
     * redaction of this type.
     */
    public static final ProtoAdapter<Location> ADAPTER = new LocationAdapter();
    /**
     * These are never substituted by the code here. An absent coordinate is null, not "".
     */
    public static final String DEFAULT_LAT = "";
    public static final String DEFAULT_LON = "";
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String lat;
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String lon;

    public Location(String lat, String lon) {
        // Starting with an empty unknown-field block means only tags 1 and 2 are written later.
        this(lat, lon, ByteString.EMPTY);
    }

    public Location(String lat, String lon, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lat = lat;
        this.lon = lon;
    }

    public Location.Builder newBuilder() {
        Location.Builder builder = new Location.Builder();
        builder.lat = this.lat;
        builder.lon = this.lon;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof Location)) {
            return false;
        } else {
            Location o = (Location)other;
            // Extra bytes carried from decoding take part in equality, so redact a copy first if
            // only the coordinates should be compared.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.lat, o.lat) && Internal.equals(this.lon, o.lon);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // 0 doubles as the not-computed marker, so the first call fills the cache and later calls
        // return it directly.
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // A missing coordinate contributes 0 before the next multiply by 37, so lat and lon
            // are not interchangeable in the hash.
            result = result * 37 + (this.lat != null?this.lat.hashCode():0);
            result = result * 37 + (this.lon != null?this.lon.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.lat != null) {
            builder.append(", lat=");
            builder.append(this.lat);
        }

        if(this.lon != null) {
            builder.append(", lon=");
            builder.append(this.lon);
        }

        // Swaps the leading ", " of the first present field for "Location{". If neither field is
        // set, the empty buffer yields "Location{}".
        return builder.replace(0, 2, "Location{").append('}').toString();
    }

    private static final class LocationAdapter extends ProtoAdapter<Location> {
        LocationAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Location.class);
        }

        public int encodedSize(Location value) {
            // Kept in step with encode. For lat "12.5", the key byte, the length byte and 4 data
            // bytes give 6.
            return (value.lat != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.lat):0) + (value.lon != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.lon):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Location value) throws IOException {
            if(value.lat != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.lat);
            }

            if(value.lon != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.lon);
            }

            // Raw unknown bytes are appended unchanged and after tags 1 and 2, as collected during
            // decode.
            writer.writeBytes(value.unknownFields());
        }

        public Location decode(ProtoReader reader) throws IOException {
            Location.Builder builder = new Location.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // A tag of -1 signals the end of this message's bytes, which ends the loop.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // A repeated tag replaces the previous value, so the last occurrence wins.
                        builder.lat(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.lon(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Reads the unrecognised field in the encoding its header declares, so the
                        // reader stays aligned for the next tag.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public Location redact(Location value) {
            Location.Builder builder = value.newBuilder();
            // Coordinates stay as they are, and only the preserved unknown bytes are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Location, Location.Builder> {
        public String lat;
        public String lon;

        public Builder() {
        }

        public Location.Builder lat(String lat) {
            this.lat = lat;
            return this;
        }

        public Location.Builder lon(String lon) {
            this.lon = lon;
            return this;
        }

        public Location build() {
            // Takes the unknown fields collected so far, or the ones copied in by newBuilder.
            return new Location(this.lat, this.lon, super.buildUnknownFields());
        }
    }
}
