/*
 * An immutable protobuf message for the Wire library with an int32 version code under tag 1 and a
 * version name under tag 2. ADAPTER turns bytes into instances through a Builder and writes
 * instances back. Each field may be null and is then left out of the encoding, and unknown tags
 * are kept as unknown fields so a round trip does not lose them. newBuilder returns a mutable copy
 * for building a changed instance.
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

public final class AppStoreInfo extends Message<AppStoreInfo, AppStoreInfo.Builder> {

    /**
     * The codec used for decoding, encoding, size calculation and redaction of this message.
     */
    public static final ProtoAdapter<AppStoreInfo> ADAPTER = new ProtoAdapter_AppStoreInfo();
    public static final String DEFAULT_VERNAME = "";
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_VERCODE = 0;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        tag = 1
    )
    public final Integer verCode;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 2
    )
    public final String verName;

    /**
     * Creates a message with no unknown fields.
     */
    public AppStoreInfo(Integer verCode, String verName) {
        this(verCode, verName, ByteString.EMPTY);
    }

    public AppStoreInfo(Integer verCode, String verName, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.verCode = verCode;
        this.verName = verName;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.verCode = verCode;
        builder.verName = verName;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AppStoreInfo)) return false;
        AppStoreInfo o = (AppStoreInfo) other;
        // Unknown fields take part in equality as well as both known fields.
        return unknownFields().equals(o.unknownFields())
               && Internal.equals(verCode, o.verCode)
               && Internal.equals(verName, o.verName);
    }

    @Override
    public int hashCode() {
        // Computed once and cached; a real hash of 0 is indistinguishable from not yet computed
        // and is recomputed each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (verCode != null ? verCode.hashCode() : 0);
            result = result * 37 + (verName != null ? verName.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (verCode != null) builder.append(", verCode=").append(verCode);
        if (verName != null) builder.append(", verName=").append(verName);
        // The first field's leading ", " is replaced by the prefix: verCode 3 and verName "x" give
        // AppStoreInfo{verCode=3, verName=x}; with both null the result is AppStoreInfo{}.
        return builder.replace(0, 2, "AppStoreInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_AppStoreInfo extends ProtoAdapter<AppStoreInfo> {
        ProtoAdapter_AppStoreInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, AppStoreInfo.class);
        }

        @Override
        public AppStoreInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads tags until nextTag returns -1; a repeated tag overwrites the earlier value in
            // the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                case 1:
                    builder.verCode(ProtoAdapter.INT32.decode(reader));
                    break;
                case 2:
                    builder.verName(ProtoAdapter.STRING.decode(reader));
                    break;
                // Tags other than 1 and 2 are decoded by their wire type and kept as unknown
                // fields.
                default:
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                    builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, AppStoreInfo value) throws IOException {
            if (value.verCode != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.verCode);
            }
            if (value.verName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.verName);
            }
            // Unknown fields are appended after the known fields so they survive re-encoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(AppStoreInfo value) {
            // Must match encode exactly. verCode 300 costs 1 key byte plus a 2-byte varint, 3 in
            // all; a negative int32 is sign-extended and takes a 10-byte varint.
            return (value.verCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.verCode) : 0)
                   + (value.verName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.verName) : 0)
                   + value.unknownFields().size();
        }

        @Override
        public AppStoreInfo redact(AppStoreInfo value) {
            // Neither field is redacted, so the result only differs from the input by having no
            // unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Holds values until build; fields may be assigned directly or through the chained setters.
     */
    public static final class Builder extends Message.Builder<AppStoreInfo, Builder> {
        public Integer verCode;

        public String verName;

        public Builder() {
        }

        public Builder verCode(Integer verCode) {
            this.verCode = verCode;
            return this;
        }

        public Builder verName(String verName) {
            this.verName = verName;
            return this;
        }

        @Override
        public AppStoreInfo build() {
            // Unknown fields gathered in the builder are attached to the new message.
            return new AppStoreInfo(verCode, verName, super.buildUnknownFields());
        }
    }
}
