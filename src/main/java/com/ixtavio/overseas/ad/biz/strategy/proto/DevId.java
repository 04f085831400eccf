/*
 * Holds nine optional string identifiers as an immutable protobuf message with tags 1 through 9,
 * and uses the Wire library to build, compare, print and serialize it. Instances come from the
 * constructors or from the nested Builder, which newBuilder fills from an existing value. The
 * private adapter in ADAPTER writes each non-null field in tag order and reads fields back into a
 * Builder. It keeps any unrecognised tags as raw unknown-field bytes, so they survive a decode
 * followed by a re-encode. A null field means absent: encoding, sizing, printing and hashing all
 * skip it.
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

public final class DevId extends Message<DevId, DevId.Builder> {
    /**
     * One shared adapter is handed to every instance through the constructor, and DevInfo calls it
     * directly when it nests this message.
     */
    public static final ProtoAdapter<DevId> ADAPTER = new DevIdAdapter();
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_ANID = "";
    public static final String DEFAULT_MAC = "";
    public static final String DEFAULT_OUID = "";
    public static final String DEFAULT_DUID = "";
    public static final String DEFAULT_UA = "";
    public static final String DEFAULT_GAID = "";
    public static final String DEFAULT_UNIONID = "";
    public static final String DEFAULT_GUID = "";
    /**
     * Each tag is this field's wire number, and the encode, encodedSize and decode switch in
     * DevIdAdapter repeat the same numbers by hand. Changing a tag here without changing them
     * there breaks round-tripping.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String imei;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String anId;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String mac;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ouId;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String duId;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ua;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String gaId;
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String unionId;
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String guId;

    /**
     * Use this form for values with no unknown fields; it passes the empty ByteString.
     */
    public DevId(String imei, String anId, String mac, String ouId, String duId, String ua, String gaId, String unionId, String guId) {
        this(imei, anId, mac, ouId, duId, ua, gaId, unionId, guId, ByteString.EMPTY);
    }

    /**
     * References are stored as given, with no null checks and no defaults applied, so a field left
     * null stays null and is treated as absent everywhere below.
     */
    public DevId(String imei, String anId, String mac, String ouId, String duId, String ua, String gaId, String unionId, String guId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.imei = imei;
        this.anId = anId;
        this.mac = mac;
        this.ouId = ouId;
        this.duId = duId;
        this.ua = ua;
        this.gaId = gaId;
        this.unionId = unionId;
        this.guId = guId;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder. A caller can then change one
     * field and build a new message while this immutable one stays unchanged.
     */
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.imei = this.imei;
        builder.anId = this.anId;
        builder.mac = this.mac;
        builder.ouId = this.ouId;
        builder.duId = this.duId;
        builder.ua = this.ua;
        builder.gaId = this.gaId;
        builder.unionId = this.unionId;
        builder.guId = this.guId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Unknown fields are compared first, so two values with the same nine strings but different
     * preserved unknown bytes are not equal. Two null fields compare as equal.
     */
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof DevId)) {
            return false;
        } else {
            DevId o = (DevId)other;
            return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.imei, o.imei) && Internal.equals(this.anId, o.anId) && Internal.equals(this.mac, o.mac) && Internal.equals(this.ouId, o.ouId) && Internal.equals(this.duId, o.duId) && Internal.equals(this.ua, o.ua) && Internal.equals(this.gaId, o.gaId) && Internal.equals(this.unionId, o.unionId) && Internal.equals(this.guId, o.guId);
        }
    }

    /**
     * Computes the hash lazily and caches it in the inherited hashCode field. Zero also means "not
     * yet computed", so a hash that happens to be zero is recomputed on every call.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 before adding, so a field's position matters. Swapping
            // the values of imei and anId generally changes the hash, and a null field still
            // shifts the result by one multiplication.
            result = result * 37 + (this.imei != null ? this.imei.hashCode() : 0);
            result = result * 37 + (this.anId != null ? this.anId.hashCode() : 0);
            result = result * 37 + (this.mac != null ? this.mac.hashCode() : 0);
            result = result * 37 + (this.ouId != null ? this.ouId.hashCode() : 0);
            result = result * 37 + (this.duId != null ? this.duId.hashCode() : 0);
            result = result * 37 + (this.ua != null ? this.ua.hashCode() : 0);
            result = result * 37 + (this.gaId != null ? this.gaId.hashCode() : 0);
            result = result * 37 + (this.unionId != null ? this.unionId.hashCode() : 0);
            result = result * 37 + (this.guId != null ? this.guId.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Each present field adds a piece of the form ", name=value", and the final replace swaps the
     * first two characters for the class prefix.
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.imei != null) {
            builder.append(", imei=").append(this.imei);
        }

        if (this.anId != null) {
            builder.append(", anId=").append(this.anId);
        }

        if (this.mac != null) {
            builder.append(", mac=").append(this.mac);
        }

        if (this.ouId != null) {
            builder.append(", ouId=").append(this.ouId);
        }

        if (this.duId != null) {
            builder.append(", duId=").append(this.duId);
        }

        if (this.ua != null) {
            builder.append(", ua=").append(this.ua);
        }

        if (this.gaId != null) {
            builder.append(", gaId=").append(this.gaId);
        }

        if (this.unionId != null) {
            builder.append(", unionId=").append(this.unionId);
        }

        if (this.guId != null) {
            builder.append(", guId=").append(this.guId);
        }

        // Example: imei "a" and mac "b" give ", imei=a, mac=b", which becomes "DevId{imei=a,
        // mac=b}". With every field null the buffer is empty, replace clamps its end to length 0,
        // and the result is "DevId{}".
        return builder.replace(0, 2, "DevId{").append('}').toString();
    }

    /**
     * Mutable counterpart with public fields and chained setters, none of which validate their
     * input. DevInfoAdapter's decode and redact rely on these fields being writable.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<DevId, Builder> {
        public String imei;
        public String anId;
        public String mac;
        public String ouId;
        public String duId;
        public String ua;
        public String gaId;
        public String unionId;
        public String guId;

        public Builder() {
        }

        public final Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public final Builder anId(String anId) {
            this.anId = anId;
            return this;
        }

        public final Builder mac(String mac) {
            this.mac = mac;
            return this;
        }

        public final Builder ouId(String ouId) {
            this.ouId = ouId;
            return this;
        }

        public final Builder duId(String duId) {
            this.duId = duId;
            return this;
        }

        public final Builder ua(String ua) {
            this.ua = ua;
            return this;
        }

        public final Builder gaId(String gaId) {
            this.gaId = gaId;
            return this;
        }

        public final Builder unionId(String unionId) {
            this.unionId = unionId;
            return this;
        }

        public final Builder guId(String guId) {
            this.guId = guId;
            return this;
        }

        /**
         * Folds any unknown fields collected through addUnknownField or addUnknownFields into the
         * ByteString handed to the new message.
         */
        public final DevId build() {
            return new DevId(this.imei, this.anId, this.mac, this.ouId, this.duId, this.ua, this.gaId, this.unionId, this.guId, this.buildUnknownFields());
        }
    }

    /**
     * Uses LENGTH_DELIMITED because a DevId nested inside another message, as in DevInfo, is
     * written as a length-prefixed block.
     */
    private static final class DevIdAdapter extends ProtoAdapter<DevId> {
        DevIdAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DevId.class);
        }

        /**
         * Must agree byte for byte with encode, because the outer writer uses this total as the
         * length prefix when DevId is nested. Each present string adds its tag key, a varint
         * length and its UTF-8 bytes, and unknown fields add their raw size.
         */
        public final int encodedSize(DevId value) {
            return (value.imei != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.imei) : 0) + (value.anId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.anId) : 0) + (value.mac != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.mac) : 0) + (value.ouId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.ouId) : 0) + (value.duId != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.duId) : 0) + (value.ua != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.ua) : 0) + (value.gaId != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.gaId) : 0) + (value.unionId != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.unionId) : 0) + (value.guId != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.guId) : 0) + value.unknownFields().size();
        }

        /**
         * Fields go out in ascending tag order, skipping nulls. The preserved unknown bytes are
         * appended last, so re-encoding a decoded value keeps tags this class does not define.
         */
        public final void encode(ProtoWriter writer, DevId value) throws IOException {
            if (value.imei != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.imei);
            }

            if (value.anId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.anId);
            }

            if (value.mac != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mac);
            }

            if (value.ouId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ouId);
            }

            if (value.duId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.duId);
            }

            if (value.ua != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.ua);
            }

            if (value.gaId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.gaId);
            }

            if (value.unionId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.unionId);
            }

            if (value.guId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.guId);
            }

            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of this message's bounds. If a tag
         * appears twice, the later value replaces the earlier one through the Builder setter.
         */
        public final DevId decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();

            long token;
            int tag;
            for (token = reader.beginMessage(); (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.imei(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.anId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.mac(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.ouId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.duId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.ua(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.gaId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.unionId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.guId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored in the Builder, so encode writes them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            // Must receive the token returned by beginMessage so the reader's limit is restored
            // for any enclosing message before the built value is returned.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Drops only the unknown fields and keeps all nine strings unchanged, because no field
         * here is marked as redacted.
         */
        public final DevId redact(DevId value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
