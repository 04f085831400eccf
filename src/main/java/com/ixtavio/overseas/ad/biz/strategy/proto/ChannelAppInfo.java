/*
 * An immutable protobuf message for the Wire library pairing a Channel enum under tag 1 with an
 * app id string under tag 2. ADAPTER decodes bytes into instances through a Builder and encodes
 * instances back, leaving out null fields. An enum number with no Channel constant is not lost:
 * decode keeps it as an unknown varint field under tag 1 and leaves channel null, so re-encoding
 * writes the same number again. newBuilder gives a mutable copy for building changed instances.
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

public final class ChannelAppInfo extends Message<ChannelAppInfo, ChannelAppInfo.Builder> {

    /**
     * The codec for this message; it relies on Channel.ADAPTER for tag 1.
     */
    public static final ProtoAdapter<ChannelAppInfo> ADAPTER = new ProtoAdapter_ChannelAppInfo();
    public static final Channel DEFAULT_CHANNEL = Channel.UNKNOWN;
    public static final String DEFAULT_APPID = "";
    private static final long serialVersionUID = 0L;
    @WireField(
        adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.Channel#ADAPTER",
        tag = 1
    )
    public final Channel channel;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 2
    )
    public final String appId;

    /**
     * Creates a message with no unknown fields.
     */
    public ChannelAppInfo(Channel channel, String appId) {
        this(channel, appId, ByteString.EMPTY);
    }

    public ChannelAppInfo(Channel channel, String appId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channel = channel;
        this.appId = appId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel = channel;
        builder.appId = appId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChannelAppInfo)) return false;
        ChannelAppInfo o = (ChannelAppInfo) other;
        // Unknown fields, including an unrecognised channel number, count toward equality.
        return unknownFields().equals(o.unknownFields())
               && Internal.equals(channel, o.channel)
               && Internal.equals(appId, o.appId);
    }

    @Override
    public int hashCode() {
        // Cached after the first computation; a computed value of 0 is recomputed each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (appId != null ? appId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (channel != null) builder.append(", channel=").append(channel);
        if (appId != null) builder.append(", appId=").append(appId);
        // Leading ", " of the first present field is replaced by the prefix: channel GOOGLE with
        // appId "a" gives ChannelAppInfo{channel=GOOGLE, appId=a}; with both null the result is
        // ChannelAppInfo{}.
        return builder.replace(0, 2, "ChannelAppInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_ChannelAppInfo extends ProtoAdapter<ChannelAppInfo> {
        ProtoAdapter_ChannelAppInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ChannelAppInfo.class);
        }

        @Override
        public ChannelAppInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1, the end of this message.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                case 1: {
                    // If the wire number has no constant, for example 9, the enum adapter throws,
                    // and the number is stored as unknown field tag 1 with VARINT encoding and
                    // value 9L; channel stays null.
                    try {
                        builder.channel(Channel.ADAPTER.decode(reader));
                    }
                    catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                    }
                    break;
                }
                case 2:
                    builder.appId(ProtoAdapter.STRING.decode(reader));
                    break;
                // Tags other than 1 and 2 are decoded by wire type and kept as unknown fields.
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
        public void encode(ProtoWriter writer, ChannelAppInfo value) throws IOException {
            // A channel kept as an unknown number is null here, so it is written only once,
            // through the unknown fields below.
            if (value.channel != null) {
                Channel.ADAPTER.encodeWithTag(writer, 1, value.channel);
            }
            if (value.appId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.appId);
            }
            // Unknown fields follow the known ones, which puts a preserved channel number after
            // appId in the output.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(ChannelAppInfo value) {
            // Must agree with encode: for example channel GOOGLE, number 1, costs 1 key byte and 1
            // varint byte, 2 in all.
            return (value.channel != null ? Channel.ADAPTER.encodedSizeWithTag(1, value.channel) : 0)
                   + (value.appId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.appId) : 0)
                   + value.unknownFields().size();
        }

        @Override
        public ChannelAppInfo redact(ChannelAppInfo value) {
            // Redaction only drops unknown fields, which also drops a channel number that had no
            // constant.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder for building a message; it performs no checks, and both fields may stay null.
     */
    public static final class Builder extends Message.Builder<ChannelAppInfo, Builder> {
        public Channel channel;

        public String appId;

        public Builder() {
        }

        public Builder channel(Channel channel) {
            this.channel = channel;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        @Override
        public ChannelAppInfo build() {
            // Attaches the unknown fields collected during decoding or copied by newBuilder.
            return new ChannelAppInfo(channel, appId, super.buildUnknownFields());
        }
    }
}
