/*
 * Holds one immutable channel placement entry for the ad strategy protobuf schema and converts it
 * to and from wire bytes through the Wire runtime. Instances come from the Builder. Callers fill
 * it directly, or the nested adapter's decode loop fills it, and build() passes the builder's
 * values plus any collected unknown fields to the full constructor. The adapter's encodedSize and
 * encode walk the same seven tags in the same order with the same null checks, so the size they
 * report matches what they write. Unknown data read during decode is carried through and written
 * back after the known fields. The creative list is the only nested message and is encoded,
 * decoded and redacted through CreativeInfo.ADAPTER.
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
import java.util.List;

import okio.ByteString;

public final class ChannelPosInfo extends Message<ChannelPosInfo, ChannelPosInfo.Builder> {
    /**
     * Single adapter for this type, handed to the base class in the constructor so inherited
     * encoding and serialization go through it.
     */
    public static final ProtoAdapter<ChannelPosInfo> ADAPTER = new ProtoAdapter_ChannelPosInfo();

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are published for callers but never applied here: a field that is unset or
     * absent from the input stays null, and encode then skips it.
     */
    public static final Channel DEFAULT_CHANNEL = Channel.UNKNOWN;

    public static final Integer DEFAULT_PERCENT = 0;

    public static final String DEFAULT_POSID = "";

    public static final String DEFAULT_URL = "";

    public static final UrlType DEFAULT_URLTYPE = UrlType.DEEP_LINK;

    public static final Boolean DEFAULT_REWARDED_VIDEO_CELL_SHOW = false;

    /**
     * 渠道
     */
    @WireField(
            tag = 1,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.Channel#ADAPTER"
    )
    public final Channel channel;

    /**
     * 请求比率
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer percent;

    /**
     * 渠道广告位id
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String posId;

    /**
     * 子类型列表
     */
    @WireField(
            tag = 4,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.CreativeInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<CreativeInfo> creativeInfoList;

    /**
     * URL 类型
     */
    @WireField(
            tag = 5,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.UrlType#ADAPTER"
    )
    public final UrlType urlType;

    /**
     * url
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;


    /**
     * Tag 7 is an optional boolean: null means absent and is not written, while false is written
     * explicitly.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean rewarded_video_cell_show;


    /**
     * Convenience form for values with no preserved unknown data; it delegates with an empty
     * ByteString.
     */
    public ChannelPosInfo(Channel channel, Integer percent, String posId,
                          List<CreativeInfo> creativeInfoList, UrlType urlType, String url, Boolean rewarded_video_cell_show) {
        this(channel, percent, posId, creativeInfoList, urlType, url, rewarded_video_cell_show, ByteString.EMPTY);
    }

    public ChannelPosInfo(Channel channel, Integer percent, String posId,
                          List<CreativeInfo> creativeInfoList, UrlType urlType, String url, Boolean rewarded_video_cell_show, ByteString unknownFields) {
        // The base class keeps the adapter and the unknown bytes, which equals, hashCode and
        // encode later read back through unknownFields().
        super(ADAPTER, unknownFields);
        this.channel = channel;
        this.percent = percent;
        this.posId = posId;
        // Stores an immutable copy, so later changes to the caller's or builder's list cannot
        // alter this message. The later methods use this list without a null check.
        this.creativeInfoList = Internal.immutableCopyOf("creativeInfoList", creativeInfoList);
        this.urlType = urlType;
        this.url = url;
        this.rewarded_video_cell_show = rewarded_video_cell_show;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel = channel;
        builder.percent = percent;
        builder.posId = posId;
        // Gives the builder its own mutable copy, so adding to builder.creativeInfoList never
        // touches this immutable message.
        builder.creativeInfoList = Internal.copyOf("creativeInfoList", creativeInfoList);
        builder.urlType = urlType;
        builder.url = url;
        builder.rewarded_video_cell_show = rewarded_video_cell_show;
        // Carries the unknown fields across, so a message rebuilt from this builder re-encodes
        // them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChannelPosInfo)) return false;
        ChannelPosInfo o = (ChannelPosInfo) other;
        // Unknown bytes count toward equality: two messages with identical known fields but
        // different preserved unknown data compare unequal. Nullable fields go through
        // Internal.equals, and the list is compared directly.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(channel, o.channel)
                && Internal.equals(percent, o.percent)
                && Internal.equals(posId, o.posId)
                && creativeInfoList.equals(o.creativeInfoList)
                && Internal.equals(urlType, o.urlType)
                && Internal.equals(url, o.url)
                && Internal.equals(rewarded_video_cell_show, o.rewarded_video_cell_show)
                ;
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed, so a
        // hash that truly comes out as 0 is recomputed on every call. Each field folds in as
        // result * 37 + fieldHash, with null counting as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (percent != null ? percent.hashCode() : 0);
            result = result * 37 + (posId != null ? posId.hashCode() : 0);
            result = result * 37 + creativeInfoList.hashCode();
            result = result * 37 + (urlType != null ? urlType.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (rewarded_video_cell_show != null ? rewarded_video_cell_show.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (channel != null) builder.append(", channel=").append(channel);
        if (percent != null) builder.append(", percent=").append(percent);
        if (posId != null) builder.append(", posId=").append(posId);
        if (!creativeInfoList.isEmpty())
            builder.append(", creativeInfoList=").append(creativeInfoList);
        if (urlType != null) builder.append(", urlType=").append(urlType);
        if (url != null) builder.append(", url=").append(url);
        if (rewarded_video_cell_show != null) builder.append(", rewarded_video_cell_show=").append(rewarded_video_cell_show);
        // Every present field is appended with a leading ", ", and replacing the first two
        // characters swaps that separator for the type name. Example: only percent=50 gives ",
        // percent=50", which becomes "ChannelPosInfo{percent=50}". If nothing was appended, the
        // empty buffer becomes "ChannelPosInfo{}".
        return builder.replace(0, 2, "ChannelPosInfo{").append('}').toString();
    }

    public static final class Builder extends
            Message.Builder<ChannelPosInfo, Builder> {
        public Channel channel;

        public Integer percent;

        public String posId;

        /**
         * 子类型列表
         */
        public List<CreativeInfo> creativeInfoList;

        /**
         * URL 类型
         */
        public UrlType urlType;

        public String url;

        public Boolean rewarded_video_cell_show;


        public Builder() {
            // Starts with a mutable empty list, so decode can append tag-4 elements directly and
            // build() never receives null.
            creativeInfoList = Internal.newMutableList();
        }

        /**
         * 渠道
         */
        public Builder channel(Channel channel) {
            this.channel = channel;
            return this;
        }

        /**
         * 请求比率
         */
        public Builder percent(Integer percent) {
            this.percent = percent;
            return this;
        }

        /**
         * 渠道广告位id
         */
        public Builder posId(String posId) {
            this.posId = posId;
            return this;
        }

        /**
         * 子类型列表
         */
        public Builder creativeInfoList(List<CreativeInfo> creativeInfoList) {
            // Rejects null elements, then stores the caller's list as is; build() later takes an
            // immutable copy of it.
            Internal.checkElementsNotNull(creativeInfoList);
            this.creativeInfoList = creativeInfoList;
            return this;
        }

        /**
         * URL 类型
         */
        public Builder urlType(UrlType urlType) {
            this.urlType = urlType;
            return this;
        }

        /**
         * url
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }



        public Builder rewarded_video_cell_show(Boolean rewarded_video_cell_show){
            this.rewarded_video_cell_show = rewarded_video_cell_show;
            return this;
        }

        @Override
        public ChannelPosInfo build() {
            // Attaches the unknown fields gathered through addUnknownField during decode or copied
            // in by newBuilder.
            return new ChannelPosInfo(channel, percent, posId, creativeInfoList, urlType, url, rewarded_video_cell_show, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ChannelPosInfo extends ProtoAdapter<ChannelPosInfo> {
        ProtoAdapter_ChannelPosInfo() {
            // Length-delimited because this message is written nested inside another message with
            // a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, ChannelPosInfo.class);
        }

        @Override
        public int encodedSize(ChannelPosInfo value) {
            // Must count exactly what encode writes. Null fields add nothing, and the repeated
            // adapter sizes every list element with its own tag, which is zero for an empty list.
            // Preserved unknown bytes are added at their raw size.
            return (value.channel != null ? Channel.ADAPTER.encodedSizeWithTag(1, value.channel) : 0)
                    + (value.percent != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.percent) : 0)
                    + (value.posId != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.posId) : 0)
                    + CreativeInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.creativeInfoList)
                    + (value.urlType != null ? UrlType.ADAPTER.encodedSizeWithTag(5, value.urlType) : 0)
                    + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.url) : 0)
                    + (value.rewarded_video_cell_show != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.rewarded_video_cell_show) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChannelPosInfo value) throws IOException {
            if (value.channel != null)
                Channel.ADAPTER.encodeWithTag(writer, 1, value.channel);
            if (value.percent != null)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.percent);
            if (value.posId != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.posId);
            // Needs no null check: the repeated adapter writes one tag-4 entry per element and
            // nothing for an empty list.
            CreativeInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.creativeInfoList);
            if (value.urlType != null)
                UrlType.ADAPTER.encodeWithTag(writer, 5, value.urlType);
            if (value.url != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.url);
            if (value.rewarded_video_cell_show != null)
                ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.rewarded_video_cell_show);
            // Unknown fields go last, so a decode-then-encode round trip keeps data from tags this
            // class does not know, placed after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChannelPosInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage limits reading to this message's bytes. endMessage with the same token
            // must follow to return to the enclosing input.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. A scalar tag seen twice keeps its
            // last value, but tag 4 appends instead.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.channel(Channel.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no Channel constant is kept as a raw varint
                            // unknown field instead of failing decode. In that case channel stays
                            // unset, and re-encoding writes the number back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: {
                        builder.percent(ProtoAdapter.INT32.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.posId(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 4: {
                        // Each tag-4 occurrence decodes one CreativeInfo and appends it, which
                        // keeps the wire order.
                        builder.creativeInfoList.add(CreativeInfo.ADAPTER.decode(reader));
                        break;
                    }
                    case 5: {
                        try {
                            builder.urlType(UrlType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 6: {
                        builder.url(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 7: {
                        builder.rewarded_video_cell_show(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    default: {
                        // Unrecognized tags are read with the raw adapter for their wire encoding
                        // and preserved, so the data survives a pass through this code.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ChannelPosInfo redact(ChannelPosInfo value) {
            // Copies the message, redacts each CreativeInfo element through its adapter and drops
            // the unknown fields. No field here is marked for redaction, so the scalar values are
            // kept.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.creativeInfoList, CreativeInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
