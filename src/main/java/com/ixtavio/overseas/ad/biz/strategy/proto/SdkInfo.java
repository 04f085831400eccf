/*
 * Holds an SDK's version code and version name as an immutable Wire protobuf message, with tag 1
 * an int32 and tag 2 a string. Instances come from the constructors, from Builder.build() or from
 * ADAPTER.decode(). newBuilder() copies a message back into a Builder so it can be edited. ADAPTER
 * sizes, writes, reads and redacts the wire form, and it keeps unrecognised tags as unknown fields
 * so they survive a decode and re-encode.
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

public final class SdkInfo extends Message<SdkInfo, SdkInfo.Builder>
{
    /**
     * Shared codec handed to Message in the constructor; StrategyRequest also uses it to nest an
     * SdkInfo under its tag 3.
     */
    public static final ProtoAdapter<SdkInfo> ADAPTER = new ProtoAdapter_SdkInfo();

    private static final long serialVersionUID = 0L;

    /**
     * Neither build() nor the constructors put these defaults in place of null, so a field left
     * unset stays null and is left out of the encoding.
     */
    public static final Integer DEFAULT_VERCODE = Integer.valueOf(0);

    public static final String DEFAULT_VERNAME = "";

    /**
     * 当前的versionCode
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer verCode;

    /**
     * 当前的版本名称
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String verName;

    public SdkInfo(Integer verCode, String verName)
    {
        // For messages built in code, which carry no unknown fields.
        this(verCode, verName, ByteString.EMPTY);
    }

    public SdkInfo(Integer verCode, String verName, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.verCode = verCode;
        this.verName = verName;
    }

    public Builder newBuilder()
    {
        Builder builder = new Builder();
        builder.verCode = verCode;
        builder.verName = verName;
        // Unknown fields are carried into the builder, so build() on an unchanged builder yields
        // an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (!(other instanceof SdkInfo))
        {
            return false;
        }
        SdkInfo o = (SdkInfo) other;
        // Unknown fields take part in equality, so two messages with the same code and name but
        // different unrecognised tags are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(verCode, o.verCode) && Internal.equals(verName, o.verName);
    }

    @Override
    public int hashCode()
    {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed, so a
        // result that is really 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (verCode != null ? verCode.hashCode() : 0);
            result = result * 37 + (verName != null ? verName.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (verCode != null)
        {
            builder.append(", verCode=").append(verCode);
        }
        if (verName != null)
        {
            builder.append(", verName=").append(verName);
        }
        // Each present field is appended with a leading ", ", and the first two characters are
        // then replaced by the prefix. For example, verCode 3 and verName "1.0" give ", verCode=3,
        // verName=1.0" and then "SdkInfo{verCode=3, verName=1.0}". With both fields null the
        // buffer is empty, replace clamps its end, and the result is "SdkInfo{}".
        return builder.replace(0, 2, "SdkInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SdkInfo, Builder>
    {
        public Integer verCode;

        public String verName;

        public Builder()
        {
            super();
        }

        /**
         * 当前的versionCode
         */
        public Builder verCode(Integer verCode)
        {
            this.verCode = verCode;
            return this;
        }

        /**
         * 当前的版本名称
         */
        public Builder verName(String verName)
        {
            this.verName = verName;
            return this;
        }

        @Override
        public SdkInfo build()
        {
            // buildUnknownFields() returns whatever decode() added through addUnknownField.
            return new SdkInfo(verCode, verName, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SdkInfo extends ProtoAdapter<SdkInfo>
    {
        public ProtoAdapter_SdkInfo()
        {
            // LENGTH_DELIMITED means that, when this message is nested inside another, its bytes
            // carry a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, SdkInfo.class);
        }

        @Override
        public int encodedSize(SdkInfo value)
        {
            // Must match encode() exactly: a null field adds 0, and the unknown fields add their
            // raw byte length.
            return (value.verCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.verCode) : 0) + (value.verName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.verName) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SdkInfo value) throws IOException
        {
            if (value.verCode != null)
            {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.verCode);
            }
            if (value.verName != null)
            {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.verName);
            }
            // Unknown fields are written last, as raw bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SdkInfo decode(ProtoReader reader) throws IOException
        {
            Builder builder = new Builder();
            // The token from beginMessage() must be passed back to endMessage(), which closes this
            // message's bounds; nextTag() returns -1 once those bounds are reached.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        // If tag 1 appears more than once, the last value wins.
                        builder.verCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.verName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded raw by its wire encoding and stored, so
                        // fields that this class does not know are kept on re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SdkInfo redact(SdkInfo value)
        {
            Builder builder = value.newBuilder();
            // Neither field is marked redacted, so only the unknown fields are removed and verCode
            // and verName pass through.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
