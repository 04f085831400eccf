/*
 * Carries four optional text values about a device's locale and maker as an immutable
 * protocol-buffer message, with Wire handling the wire format. The nested adapter writes tags 1 to
 * 4 in order for each non-null field, then any unrecognised bytes. Its decode loop routes each tag
 * to the matching Builder setter and keeps the rest. Builder and newBuilder carry values between
 * the mutable and immutable forms. equals, hashCode and toString each walk the same four fields in
 * tag order.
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

public final class SystemInfo extends Message<SystemInfo, SystemInfo.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * The only adapter for this type, passed to Message by the constructor and used by encode,
     * decode and redact.
     */
    public static final ProtoAdapter<SystemInfo> ADAPTER = new SystemInfoAdapter();
    /**
     * None of these four defaults is applied when building or decoding, so unset fields remain
     * null.
     */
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
        // An empty unknown-field block means encode writes at most the four known tags.
        this(country, language, region, brand, ByteString.EMPTY);
    }

    public SystemInfo(String country, String language, String region, String brand, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.country = country;
        this.language = language;
        this.region = region;
        this.brand = brand;
    }

    public SystemInfo.Builder newBuilder() {
        SystemInfo.Builder builder = new SystemInfo.Builder();
        builder.country = this.country;
        builder.language = this.language;
        builder.region = this.region;
        builder.brand = this.brand;
        // Unknown bytes are copied as well, so build on an unchanged builder gives a message equal
        // to this one.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof SystemInfo)) {
            return false;
        } else {
            SystemInfo o = (SystemInfo)other;
            // All four fields must match by Internal.equals, which accepts two nulls, and the
            // unknown bytes must match too.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.country, o.country) && Internal.equals(this.language, o.language) && Internal.equals(this.region, o.region) && Internal.equals(this.brand, o.brand);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // The inherited cache uses 0 for not yet computed. A real hash of 0 is recomputed each
        // time, which still gives the same result.
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each of the four steps multiplies by 37 before adding a field hash, or 0 for null.
            // With every field null, the result is just the unknown-bytes hash.
            result = result * 37 + (this.country != null?this.country.hashCode():0);
            result = result * 37 + (this.language != null?this.language.hashCode():0);
            result = result * 37 + (this.region != null?this.region.hashCode():0);
            result = result * 37 + (this.brand != null?this.brand.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.country != null) {
            builder.append(", country=");
            builder.append(this.country);
        }

        if(this.language != null) {
            builder.append(", language=");
            builder.append(this.language);
        }

        if(this.region != null) {
            builder.append(", region=");
            builder.append(this.region);
        }

        if(this.brand != null) {
            builder.append(", brand=");
            builder.append(this.brand);
        }

        // Each present field brought a leading ", ", and this replaces the first one with the
        // prefix. For example, with only brand set the result is "SystemInfo{brand=...}", and with
        // nothing set it is "SystemInfo{}".
        return builder.replace(0, 2, "SystemInfo{").append('}').toString();
    }

    private static final class SystemInfoAdapter extends ProtoAdapter<SystemInfo> {
        SystemInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SystemInfo.class);
        }

        public int encodedSize(SystemInfo value) {
            // Sum of the key, length and data bytes of each present field plus the unknown bytes.
            // It must agree with encode. For country "US": 1 + 1 + 2 gives 4.
            return (value.country != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.country):0) + (value.language != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.language):0) + (value.region != null?ProtoAdapter.STRING.encodedSizeWithTag(3, value.region):0) + (value.brand != null?ProtoAdapter.STRING.encodedSizeWithTag(4, value.brand):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SystemInfo value) throws IOException {
            if(value.country != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.country);
            }

            if(value.language != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.language);
            }

            if(value.region != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.region);
            }

            if(value.brand != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.brand);
            }

            // Unknown fields follow tag 4, so the known fields always appear first in the output.
            writer.writeBytes(value.unknownFields());
        }

        public SystemInfo decode(ProtoReader reader) throws IOException {
            SystemInfo.Builder builder = new SystemInfo.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 from nextTag marks the end of this message. endMessage then checks that the
                // reader stopped at the message's end.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // The tag numbers here must match the WireField annotations and the tags
                        // used in encode. Changing one of them without the others breaks round
                        // trips.
                        builder.country(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.language(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.region(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.brand(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded in their own encoding and kept on the
                        // builder, so they are written back out later.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public SystemInfo redact(SystemInfo value) {
            SystemInfo.Builder builder = value.newBuilder();
            // Only unknown fields are cleared, and all four named values pass through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SystemInfo, SystemInfo.Builder> {
        public String country;
        public String language;
        public String region;
        public String brand;

        public Builder() {
        }

        public SystemInfo.Builder country(String country) {
            this.country = country;
            return this;
        }

        public SystemInfo.Builder language(String language) {
            this.language = language;
            return this;
        }

        public SystemInfo.Builder region(String region) {
            this.region = region;
            return this;
        }

        public SystemInfo.Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        public SystemInfo build() {
            // buildUnknownFields packs whatever decode or newBuilder added into the bytes the new
            // message carries.
            return new SystemInfo(this.country, this.language, this.region, this.brand, super.buildUnknownFields());
        }
    }
}
