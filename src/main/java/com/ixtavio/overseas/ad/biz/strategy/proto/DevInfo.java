/*
 * Groups the nested DevId, DevOs, DevScreen and DevStatus messages with three strings (model,
 * maker and brand) into one immutable Wire protobuf message with tags 1 through 7. Construction,
 * copying, equality, hashing and printing follow the same pattern as DevId, with null meaning
 * absent. The private adapter delegates each nested field to that type's own ADAPTER, so encoding,
 * sizing and decoding recurse into the child messages. Unknown tags at this level are carried
 * through as raw bytes. Redaction also recurses into each present child before clearing this
 * level's unknown fields.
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

public final class DevInfo extends Message<DevInfo, DevInfo.Builder> {
    public static final String DEFAULT_MODEL = "";
    public static final String DEFAULT_MAKER = "";
    public static final String DEFAULT_BRAND = "";
    private static final long serialVersionUID = 0L;
    /**
     * This adapter is shared by every instance, and the WireField annotations below name each
     * child's adapter by class and field.
     */
    public static final ProtoAdapter<DevInfo> ADAPTER = new DevInfoAdapter();
    /**
     * Tags 1 to 4 hold nested messages written through their own adapters. The same numbers are
     * repeated by hand in DevInfoAdapter and must stay in step with these annotations.
     */
    @WireField(
            tag = 1,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.DevId#ADAPTER"
    )
    public final DevId devId;
    @WireField(
            tag = 2,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.DevOs#ADAPTER"
    )
    public final DevOs devOs;
    @WireField(
            tag = 3,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.DevScreen#ADAPTER"
    )
    public final DevScreen devScreen;
    @WireField(
            tag = 4,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.DevStatus#ADAPTER"
    )
    public final DevStatus devStatus;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String model;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String maker;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String brand;

    public DevInfo(DevId devId, DevOs devOs, DevScreen devScreen, DevStatus devStatus, String model, String maker, String brand) {
        this(devId, devOs, devScreen, devStatus, model, maker, brand, ByteString.EMPTY);
    }

    /**
     * Child messages are stored by reference, not copied, and nulls are kept as absent fields.
     */
    public DevInfo(DevId devId, DevOs devOs, DevScreen devScreen, DevStatus devStatus, String model, String maker, String brand, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.devId = devId;
        this.devOs = devOs;
        this.devScreen = devScreen;
        this.devStatus = devStatus;
        this.model = model;
        this.maker = maker;
        this.brand = brand;
    }

    /**
     * Shallow copy: the Builder receives the same child message references together with this
     * level's unknown bytes.
     */
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.devId = this.devId;
        builder.devOs = this.devOs;
        builder.devScreen = this.devScreen;
        builder.devStatus = this.devStatus;
        builder.model = this.model;
        builder.maker = this.maker;
        builder.brand = this.brand;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Delegates to each child's equals, so two DevInfo values are equal only if their children
     * compare equal and their own unknown bytes match as well.
     */
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof DevInfo)) {
            return false;
        } else {
            DevInfo o = (DevInfo)other;
            return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.devId, o.devId) && Internal.equals(this.devOs, o.devOs) && Internal.equals(this.devScreen, o.devScreen) && Internal.equals(this.devStatus, o.devStatus) && Internal.equals(this.model, o.model) && Internal.equals(this.maker, o.maker) && Internal.equals(this.brand, o.brand);
        }
    }

    /**
     * Cached like DevId's hash, with zero meaning "not yet computed". Child hashes are folded into
     * the same multiply-by-37 chain, and for devId the child's own cached value is reused after
     * its first computation.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.devId != null ? this.devId.hashCode() : 0);
            result = result * 37 + (this.devOs != null ? this.devOs.hashCode() : 0);
            result = result * 37 + (this.devScreen != null ? this.devScreen.hashCode() : 0);
            result = result * 37 + (this.devStatus != null ? this.devStatus.hashCode() : 0);
            result = result * 37 + (this.model != null ? this.model.hashCode() : 0);
            result = result * 37 + (this.maker != null ? this.maker.hashCode() : 0);
            result = result * 37 + (this.brand != null ? this.brand.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Children print through their own toString, so the output nests. For example, a devId with
     * imei "a" plus model "m" gives "DevInfo{devId=DevId{imei=a}, model=m}", and all fields null
     * gives "DevInfo{}".
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.devId != null) {
            builder.append(", devId=").append(this.devId);
        }

        if (this.devOs != null) {
            builder.append(", devOs=").append(this.devOs);
        }

        if (this.devScreen != null) {
            builder.append(", devScreen=").append(this.devScreen);
        }

        if (this.devStatus != null) {
            builder.append(", devStatus=").append(this.devStatus);
        }

        if (this.model != null) {
            builder.append(", model=").append(this.model);
        }

        if (this.maker != null) {
            builder.append(", maker=").append(this.maker);
        }

        if (this.brand != null) {
            builder.append(", brand=").append(this.brand);
        }

        return builder.replace(0, 2, "DevInfo{").append('}').toString();
    }

    /**
     * Unvalidated mutable form. Its public fields let redact replace children in place before
     * building.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<DevInfo, Builder> {
        public DevId devId;
        public DevOs devOs;
        public DevScreen devScreen;
        public DevStatus devStatus;
        public String model;
        public String maker;
        public String brand;

        public Builder() {
        }

        public final Builder devId(DevId devId) {
            this.devId = devId;
            return this;
        }

        public final Builder devOs(DevOs devOs) {
            this.devOs = devOs;
            return this;
        }

        public final Builder devScreen(DevScreen devScreen) {
            this.devScreen = devScreen;
            return this;
        }

        public final Builder devStatus(DevStatus devStatus) {
            this.devStatus = devStatus;
            return this;
        }

        public final Builder model(String model) {
            this.model = model;
            return this;
        }

        public final Builder maker(String maker) {
            this.maker = maker;
            return this;
        }

        public final Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * Combines the collected unknown fields into the new message; children set on the builder
         * are passed on by reference.
         */
        public final DevInfo build() {
            return new DevInfo(this.devId, this.devOs, this.devScreen, this.devStatus, this.model, this.maker, this.brand, this.buildUnknownFields());
        }
    }

    private static final class DevInfoAdapter extends ProtoAdapter<DevInfo> {
        DevInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DevInfo.class);
        }

        /**
         * Each present child contributes its tag key, a varint length prefix and the size reported
         * by its own adapter, which must match what that adapter's encode writes. Strings add key,
         * length and UTF-8 bytes, and unknown bytes are added at the end.
         */
        public final int encodedSize(DevInfo value) {
            return (value.devId != null ? DevId.ADAPTER.encodedSizeWithTag(1, value.devId) : 0) + (value.devOs != null ? DevOs.ADAPTER.encodedSizeWithTag(2, value.devOs) : 0) + (value.devScreen != null ? DevScreen.ADAPTER.encodedSizeWithTag(3, value.devScreen) : 0) + (value.devStatus != null ? DevStatus.ADAPTER.encodedSizeWithTag(4, value.devStatus) : 0) + (value.model != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.model) : 0) + (value.maker != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.maker) : 0) + (value.brand != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.brand) : 0) + value.unknownFields().size();
        }

        /**
         * Children are written as length-delimited sub-messages in ascending tag order through
         * each adapter's encodeWithTag. The string fields follow, and then the preserved unknown
         * bytes.
         */
        public final void encode(ProtoWriter writer, DevInfo value) throws IOException {
            if (value.devId != null) {
                DevId.ADAPTER.encodeWithTag(writer, 1, value.devId);
            }

            if (value.devOs != null) {
                DevOs.ADAPTER.encodeWithTag(writer, 2, value.devOs);
            }

            if (value.devScreen != null) {
                DevScreen.ADAPTER.encodeWithTag(writer, 3, value.devScreen);
            }

            if (value.devStatus != null) {
                DevStatus.ADAPTER.encodeWithTag(writer, 4, value.devStatus);
            }

            if (value.model != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.model);
            }

            if (value.maker != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.maker);
            }

            if (value.brand != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.brand);
            }

            writer.writeBytes(value.unknownFields());
        }

        /**
         * Each nested tag hands the reader to the child adapter, which, as DevId's decode shows,
         * brackets its own reading with beginMessage and endMessage. A repeated child tag replaces
         * the earlier child through the setter rather than merging with it.
         */
        public final DevInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();

            long token;
            int tag;
            for (token = reader.beginMessage(); (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.devId(DevId.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.devOs(DevOs.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.devScreen(DevScreen.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.devStatus(DevStatus.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.model(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.maker(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.brand(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags at this level are kept raw so encode writes them back
                        // unchanged after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            // Closes the bounds opened by beginMessage; the token ties the call to this message's
            // level of nesting.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Rebuilds each present child through its adapter's redact; for devId this strips that
         * child's unknown fields. Null children stay null, and model, maker and brand are kept as
         * they are.
         */
        public final DevInfo redact(DevInfo value) {
            Builder builder = value.newBuilder();
            if (builder.devId != null) {
                builder.devId = DevId.ADAPTER.redact(builder.devId);
            }

            if (builder.devOs != null) {
                builder.devOs = DevOs.ADAPTER.redact(builder.devOs);
            }

            if (builder.devScreen != null) {
                builder.devScreen = DevScreen.ADAPTER.redact(builder.devScreen);
            }

            if (builder.devStatus != null) {
                builder.devStatus = DevStatus.ADAPTER.redact(builder.devStatus);
            }

            // Drops only this level's unknown bytes, because the children were already handled
            // through their own adapters above.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
