/*
 * Represents a small protocol buffer message on the Wire runtime with a string id, a package-name
 * string and an integer type. Messages are immutable and come from the constructors, the Builder,
 * or the nested adapter when reading bytes; newBuilder() copies a message back into a Builder for
 * edits. The adapter writes tags 1 to 3 when non-null and then any unknown bytes, and decode keeps
 * unrecognised tags so they are written again on re-encode.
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

public final class AdPos extends Message<AdPos, com.ixtavio.overseas.ad.biz.own.splash.proto.AdPos.Builder> {

    public static final ProtoAdapter<AdPos> ADAPTER = new AdPosAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * The adapter never consults these defaults; a missing field stays null after decode.
     */
    public static final String DEFAULT_ID = "";

    public static final String DEFAULT_PKGNAME = "";

    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);

    /**
     * All three fields may be null, and each method below checks for that before using them.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pkgName;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer type;


    public AdPos(String id, String pkgName, Integer type) {
        this(id, pkgName, type, ByteString.EMPTY);
    }

    /**
     * Stores the values as given; unknownFields holds the bytes of tags the decoder did not
     * recognise.
     */
    public AdPos(String id, String pkgName, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.pkgName = pkgName;
        this.type = type;
    }

    /**
     * Copies the fields and unknown bytes into a new Builder, so calling build() on it unchanged
     * gives a message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.pkgName = pkgName;
        builder.type = type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The unknown bytes take part, so two messages differing only in an unrecognised tag are not
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AdPos)) return false;
        AdPos o = (AdPos) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(id, o.id)
                && Internal.equals(pkgName, o.pkgName)
                && Internal.equals(type, o.type);
    }

    /**
     * Cached in the inherited hashCode field; 0 counts as not computed, so a hash that truly is 0
     * is recomputed each call. Order matters: the unknown bytes first, then id, pkgName and type,
     * each folded in with a factor of 37.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (pkgName != null ? pkgName.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * With only id="a" set the buffer holds ", id=a", and replacing its first two characters gives
     * "AdPos{id=a}"; with no field set the result is "AdPos{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (pkgName != null) builder.append(", pkgName=").append(pkgName);
        if (type != null) builder.append(", type=").append(type);
        return builder.replace(0, 2, "AdPos{").append('}').toString();
    }

    public static final class Builder
            extends Message.Builder<AdPos, com.ixtavio.overseas.ad.biz.own.splash.proto.AdPos.Builder> {
        public String id;

        public String pkgName;

        public Integer type;

        public Builder() {
        }


        public Builder id(String id) {
            this.id = id;
            return this;
        }


        public Builder pkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }


        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public AdPos build() {
            return new AdPos(id, pkgName, type, super.buildUnknownFields());
        }
    }

    private static final class AdPosAdapter extends ProtoAdapter<AdPos> {
        AdPosAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AdPos.class);
        }

        /**
         * The sum must match what encode writes, the unknown bytes appended at the end included.
         */
        @Override
        public int encodedSize(AdPos value) {
            return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
                    + (value.pkgName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.pkgName) : 0)
                    + (value.type != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.type) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AdPos value) throws IOException {
            if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
            if (value.pkgName != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.pkgName);
            if (value.type != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.type);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops until nextTag returns -1; a repeated tag 1, 2 or 3 keeps the last value read, and
         * other tags are kept as unknown fields along with their wire encoding.
         */
        @Override
        public AdPos decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.pkgName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.type(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * No field is marked for redaction, so the result keeps id, pkgName and type and differs
         * only in having no unknown fields.
         */
        @Override
        public AdPos redact(AdPos value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
