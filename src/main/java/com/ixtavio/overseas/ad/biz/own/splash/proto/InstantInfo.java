/*
 * Holds two optional text values as an immutable protocol-buffer message and converts it to and
 * from the wire format through the Wire library. The nested adapter writes each non-null field
 * under its tag and then appends any bytes kept from fields it did not recognise. Its decode loop
 * fills a Builder, which then builds the message. newBuilder and Builder.build copy values in both
 * directions, so a copy can be changed without touching the original. equals and hashCode cover
 * the kept unknown bytes as well as the named fields.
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

public final class InstantInfo extends Message<InstantInfo, InstantInfo.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Every instance receives this adapter through the Message constructor, and encoding, decoding
     * and redaction for this type all go through it.
     */
    public static final ProtoAdapter<InstantInfo> ADAPTER = new InstantInfoAdapter();
    /**
     * Neither build nor decode applies these defaults, so a field that never appeared stays null
     * rather than empty.
     */
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_SDKVERSION = "";
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String version;
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sdkVersion;

    public InstantInfo(String version, String sdkVersion) {
        // With no extra bytes, an instance made here re-encodes to only tags 1 and 2.
        this(version, sdkVersion, ByteString.EMPTY);
    }

    public InstantInfo(String version, String sdkVersion, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.version = version;
        this.sdkVersion = sdkVersion;
    }

    public InstantInfo.Builder newBuilder() {
        InstantInfo.Builder builder = new InstantInfo.Builder();
        builder.version = this.version;
        builder.sdkVersion = this.sdkVersion;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof InstantInfo)) {
            return false;
        } else {
            InstantInfo o = (InstantInfo)other;
            // Unknown bytes are compared first, so two messages with equal named fields still
            // differ if one carries extra fields. Internal.equals treats two nulls as equal.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.version, o.version) && Internal.equals(this.sdkVersion, o.sdkVersion);
        }
    }

    public int hashCode() {
        // The cached value inherited from Message starts at 0, which marks it as not yet computed.
        // A hash that happens to be 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the field's hash, or 0 for
            // null, so swapping the two fields changes the result.
            result = result * 37 + (this.version != null?this.version.hashCode():0);
            result = result * 37 + (this.sdkVersion != null?this.sdkVersion.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.version != null) {
            builder.append(", version=");
            builder.append(this.version);
        }

        if(this.sdkVersion != null) {
            builder.append(", sdkVersion=");
            builder.append(this.sdkVersion);
        }

        // Each present field adds a leading ", ", and replacing the first two characters swaps
        // that for the prefix. With both fields null the buffer is empty, the end index is clamped
        // to 0, and the result is "InstantInfo{}".
        return builder.replace(0, 2, "InstantInfo{").append('}').toString();
    }

    private static final class InstantInfoAdapter extends ProtoAdapter<InstantInfo> {
        InstantInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, InstantInfo.class);
        }

        public int encodedSize(InstantInfo value) {
            // Must equal the byte count that encode writes. For version "1.0", one key byte, one
            // length byte and three data bytes give 5. A null field adds 0, but an empty string
            // still costs two bytes.
            return (value.version != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.version):0) + (value.sdkVersion != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.sdkVersion):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, InstantInfo value) throws IOException {
            if(value.version != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version);
            }

            if(value.sdkVersion != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sdkVersion);
            }

            // Unknown fields are written after the known ones, so a decode followed by an encode
            // keeps them.
            writer.writeBytes(value.unknownFields());
        }

        public InstantInfo decode(ProtoReader reader) throws IOException {
            InstantInfo.Builder builder = new InstantInfo.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, and endMessage then
                // closes the scope that beginMessage opened.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If a tag appears twice, the later value overwrites the earlier one.
                        builder.version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.sdkVersion(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read raw in its own wire encoding and stored on the
                        // builder, so it survives a later encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public InstantInfo redact(InstantInfo value) {
            InstantInfo.Builder builder = value.newBuilder();
            // Only the unknown fields are dropped, and both named fields are kept unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<InstantInfo, InstantInfo.Builder> {
        public String version;
        public String sdkVersion;

        public Builder() {
        }

        public InstantInfo.Builder version(String version) {
            this.version = version;
            return this;
        }

        public InstantInfo.Builder sdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public InstantInfo build() {
            return new InstantInfo(this.version, this.sdkVersion, super.buildUnknownFields());
        }
    }
}
