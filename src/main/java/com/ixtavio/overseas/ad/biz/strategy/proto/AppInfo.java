/*
 * An immutable protobuf message for the Wire library holding an app id, a nested PkgInfo and a
 * system id under field tags 1, 3 and 4. Instances come from the constructors, from Builder.build,
 * or from ADAPTER.decode reading bytes; ADAPTER.encode writes them back. Every field is optional
 * and may be null, and a null field is left out of the encoding. Fields the decoder does not
 * recognise are kept as unknown fields, so decoding and then re-encoding keeps them. newBuilder
 * copies an instance into a mutable Builder, so a changed copy can be built while the original
 * stays unchanged.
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

public final class AppInfo extends Message<AppInfo, AppInfo.Builder> {

    /**
     * The single codec used for decoding, encoding, size calculation and redaction; PkgInfo's own
     * ADAPTER handles the nested field.
     */
    public static final ProtoAdapter<AppInfo> ADAPTER = new ProtoAdapter_AppInfo();
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_SYSTEMID = "";
    private static final long serialVersionUID = 0L;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 1
    )
    public final String appId;
    @WireField(
        adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.PkgInfo#ADAPTER",
        tag = 3
    )
    public final PkgInfo pkgInfo;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 4
    )
    public final String systemId;

    /**
     * Creates a message with no unknown fields.
     */
    public AppInfo(String appId, PkgInfo pkgInfo, String systemId) {
        this(appId, pkgInfo, systemId, ByteString.EMPTY);
    }

    public AppInfo(String appId, PkgInfo pkgInfo, String systemId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appId = appId;
        this.pkgInfo = pkgInfo;
        this.systemId = systemId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appId = appId;
        builder.pkgInfo = pkgInfo;
        builder.systemId = systemId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AppInfo)) return false;
        AppInfo o = (AppInfo) other;
        // Unknown fields count toward equality, so two messages with the same known values but
        // different unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
               && Internal.equals(appId, o.appId)
               && Internal.equals(pkgInfo, o.pkgInfo)
               && Internal.equals(systemId, o.systemId);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field; a value of 0 means not yet
        // computed, so a message whose hash really is 0 recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (appId != null ? appId.hashCode() : 0);
            result = result * 37 + (pkgInfo != null ? pkgInfo.hashCode() : 0);
            result = result * 37 + (systemId != null ? systemId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (appId != null) builder.append(", appId=").append(appId);
        if (pkgInfo != null) builder.append(", pkgInfo=").append(pkgInfo);
        if (systemId != null) builder.append(", systemId=").append(systemId);
        // Each present field adds a leading ", ", and the first two characters are then replaced
        // by the class prefix: only appId "a" gives ", appId=a", which becomes AppInfo{appId=a}.
        // With every field null the buffer is empty and the result is AppInfo{}.
        return builder.replace(0, 2, "AppInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_AppInfo extends ProtoAdapter<AppInfo> {
        ProtoAdapter_AppInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, AppInfo.class);
        }

        @Override
        public AppInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; beginMessage and endMessage bracket
            // the loop so the reader knows the bounds of a nested or length-delimited message.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                case 1:
                    builder.appId(ProtoAdapter.STRING.decode(reader));
                    break;
                case 3:
                    builder.pkgInfo(PkgInfo.ADAPTER.decode(reader));
                    break;
                case 4:
                    builder.systemId(ProtoAdapter.STRING.decode(reader));
                    break;
                // Any tag other than 1, 3 or 4, including tag 2, is read with the raw adapter for
                // its wire type and stored in the builder as an unknown field instead of being
                // dropped.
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
        public void encode(ProtoWriter writer, AppInfo value) throws IOException {
            if (value.appId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appId);
            }
            if (value.pkgInfo != null) {
                PkgInfo.ADAPTER.encodeWithTag(writer, 3, value.pkgInfo);
            }
            if (value.systemId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.systemId);
            }
            // Unknown fields are written last, after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(AppInfo value) {
            // Must agree byte for byte with encode, so it skips the same null fields. Example:
            // appId "abc" alone costs 1 key byte, 1 length byte and 3 data bytes, 5 in all.
            return (value.appId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.appId) : 0)
                   + (value.pkgInfo != null ? PkgInfo.ADAPTER.encodedSizeWithTag(3, value.pkgInfo) : 0)
                   + (value.systemId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.systemId) : 0)
                   + value.unknownFields().size();
        }

        @Override
        public AppInfo redact(AppInfo value) {
            Builder builder = value.newBuilder();
            // The nested message is redacted by its own adapter and unknown fields are cleared;
            // appId and systemId are kept as they are.
            if (builder.pkgInfo != null) builder.pkgInfo = PkgInfo.ADAPTER.redact(builder.pkgInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable staging object whose public fields can be set directly or through the chained
     * setters; nothing is checked before build.
     */
    public static final class Builder extends Message.Builder<AppInfo, Builder> {
        public String appId;

        public PkgInfo pkgInfo;

        public String systemId;

        public Builder() {
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder pkgInfo(PkgInfo pkgInfo) {
            this.pkgInfo = pkgInfo;
            return this;
        }

        public Builder systemId(String systemId) {
            this.systemId = systemId;
            return this;
        }

        @Override
        public AppInfo build() {
            // buildUnknownFields collects the unknown fields added during decoding or copied by
            // newBuilder.
            return new AppInfo(appId, pkgInfo, systemId, super.buildUnknownFields());
        }
    }
}
