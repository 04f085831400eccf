/*
 * An immutable protobuf message holding a result code and text, two repeated lists of nested
 * messages, a next-request time, an extension string, an ad server URL and timeout, and one nested
 * scanner-info message. Values are set on the mutable Builder, and build() freezes them into a
 * message. newBuilder() copies a message back into a builder so it can be edited. The private
 * adapter writes fields in tag order 1 to 9. When reading, it fills a fresh Builder tag by tag.
 * Tags it does not recognise are kept as unknown fields and written out again, so they survive a
 * decode and re-encode.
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

/**
 * @description: 请实体响应
 */
public final class StrategyResponse extends Message<StrategyResponse, StrategyResponse.Builder> {
    /**
     * The single adapter used to encode, decode, size and redact this message; other messages
     * refer to it by the string name in their WireField annotations.
     */
    public static final ProtoAdapter<StrategyResponse> ADAPTER = new ProtoAdapter_StrategyResponse();
    /**
     * These defaults are never applied by the constructors, the builder or the decoder, so a field
     * missing from the wire stays null. Callers must substitute these values themselves.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final String DEFAULT_MSG = "";
    public static final Long DEFAULT_NEXTTIME = 0L;
    public static final String DEFAULT_EXT = "";
    public static final String DEFAULT_ADSERVER_URL = "";
    public static final Integer DEFAULT_ADSERVER_REQUEST_TIMEOUT = 0;

    /**
     * 错误码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer code;

    /**
     * description 错误码描述
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg;

    /**
     * Every tag-3 record read by the decoder becomes one element here. When none were read, the
     * field holds an empty unmodifiable list, never null, because the builder's list starts empty.
     */
    @WireField(
            tag = 3,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.ChannelAppInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ChannelAppInfo> channelAppInfo;

    /**
     * Filled the same way as channelAppInfo, but from tag-4 records. hashCode, toString and encode
     * call methods on it without a null check.
     */
    @WireField(
            tag = 4,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.PosIdInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PosIdInfo> posIdInfoList;

    //下一次请求的时间
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long nextTime;

    //服务端扩展字段
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ext;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String adserver_url;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer adserver_request_timeout;

    /**
     * A single nested message that is null when tag 9 was absent. If tag 9 appears more than once,
     * the last copy decoded replaces the earlier ones.
     */
    @WireField(
            tag = 9,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.SafeScanerInfo#ADAPTER"
    )
    public final SafeScanerInfo safeScanerInfo;

    private static final long serialVersionUID = 0L;

    /**
     * Passes ByteString.EMPTY as the unknown fields, so a message built directly from values
     * carries no unrecognised tags.
     */
    public StrategyResponse(Integer code, String msg, List<ChannelAppInfo> channelAppInfo, List<PosIdInfo> posIdInfoList, Long nextTime, String ext, String adserver_url, Integer adserver_request_timeout, SafeScanerInfo safeScanerInfo) {
        this(code, msg, channelAppInfo, posIdInfoList, nextTime, ext, adserver_url, adserver_request_timeout, safeScanerInfo, ByteString.EMPTY);
    }

    /**
     * The lists are stored as unmodifiable copies, so later changes to the builder or caller lists
     * cannot alter this message.
     */
    public StrategyResponse(Integer code, String msg, List<ChannelAppInfo> list, List<PosIdInfo> list1, Long nextTime, String ext, String adserver_url, Integer adserver_request_timeout, SafeScanerInfo safeScanerInfo, ByteString byteString) {
        super(ADAPTER, byteString);
        this.code = code;
        this.msg = msg;
        this.channelAppInfo = com.squareup.wire.internal.Internal.immutableCopyOf("channelAppInfo", list);
        this.posIdInfoList = com.squareup.wire.internal.Internal.immutableCopyOf("posIdInfoList", list1);
        this.nextTime = nextTime;
        this.ext = ext;
        this.adserver_url = adserver_url;
        this.adserver_request_timeout = adserver_request_timeout;
        this.safeScanerInfo = safeScanerInfo;
    }

    /**
     * The lists are copied into new mutable lists, so adding to the returned builder never touches
     * this message. Unknown fields are carried over, so a round trip through the builder keeps
     * them.
     */
    public final StrategyResponse.Builder newBuilder() {
        StrategyResponse.Builder builder = new StrategyResponse.Builder();
        builder.code = this.code;
        builder.msg = this.msg;
        builder.channelAppInfo = com.squareup.wire.internal.Internal.copyOf("channelAppInfo", this.channelAppInfo);
        builder.posIdInfoList = com.squareup.wire.internal.Internal.copyOf("posIdInfoList", this.posIdInfoList);
        builder.nextTime = this.nextTime;
        builder.ext = this.ext;
        builder.adserver_url = this.adserver_url;
        builder.adserver_request_timeout = this.adserver_request_timeout;
        builder.safeScanerInfo = this.safeScanerInfo;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Unknown fields are compared too, so two messages with identical known fields but different
     * unrecognised tags are not equal. Internal.equals treats two nulls as equal.
     */
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof StrategyResponse)) {
            return false;
        } else {
            StrategyResponse o = (StrategyResponse) other;
            return this.unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.code, o.code) && com.squareup.wire.internal.Internal.equals(this.msg, o.msg) && this.channelAppInfo.equals(o.channelAppInfo) && this.posIdInfoList.equals(o.posIdInfoList) && com.squareup.wire.internal.Internal.equals(this.nextTime, o.nextTime) && com.squareup.wire.internal.Internal.equals(this.ext, o.ext) && com.squareup.wire.internal.Internal.equals(this.adserver_url, o.adserver_url) && com.squareup.wire.internal.Internal.equals(this.adserver_request_timeout, o.adserver_request_timeout) && com.squareup.wire.internal.Internal.equals(this.safeScanerInfo, o.safeScanerInfo);
        }
    }

    /**
     * The result is cached in the inherited hashCode field, where 0 means "not yet computed"; a
     * message whose hash really is 0 is recomputed on every call. The fields are folded in the
     * same order equals checks them, and a null field contributes 0. For example, with unknown
     * hash U, code 5 and everything else null or empty, the first two steps give U*37+5.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.code != null ? this.code.hashCode() : 0);
            result = result * 37 + (this.msg != null ? this.msg.hashCode() : 0);
            result = result * 37 + this.channelAppInfo.hashCode();
            result = result * 37 + this.posIdInfoList.hashCode();
            result = result * 37 + (this.nextTime != null ? this.nextTime.hashCode() : 0);
            result = result * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            result = result * 37 + (this.adserver_url != null ? this.adserver_url.hashCode() : 0);
            result = result * 37 + (this.adserver_request_timeout != null ? this.adserver_request_timeout.hashCode() : 0);
            result = result * 37 + (this.safeScanerInfo != null ? this.safeScanerInfo.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Each present field is appended with a leading ", ". Null fields and empty lists are skipped,
     * so the output shows only what was set.
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }

        if (this.msg != null) {
            builder.append(", msg=").append(this.msg);
        }

        if (!this.channelAppInfo.isEmpty()) {
            builder.append(", channelAppInfo=").append(this.channelAppInfo);
        }

        if (!this.posIdInfoList.isEmpty()) {
            builder.append(", posIdInfoList=").append(this.posIdInfoList);
        }

        if (this.nextTime != null) {
            builder.append(", nextTime=").append(this.nextTime);
        }

        if (this.ext != null) {
            builder.append(", ext=").append(this.ext);
        }

        if (this.adserver_url != null) {
            builder.append(", adserver_url=").append(this.adserver_url);
        }

        if (this.adserver_request_timeout != null) {
            builder.append(", adserver_request_timeout=").append(this.adserver_request_timeout);
        }

        if (this.safeScanerInfo != null) {
            builder.append(", safeScanerInfo=").append(this.safeScanerInfo);
        }

        // The first two characters, the leading ", ", are replaced by the prefix. For example ",
        // code=0" becomes "StrategyResponse{code=0}". With no fields set, the empty buffer becomes
        // "StrategyResponse{}".
        return builder.replace(0, 2, "StrategyResponse{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<StrategyResponse, StrategyResponse.Builder> {
        public Integer code;
        public String msg;
        /**
         * Both lists start empty and mutable so the decoder can append repeated elements one at a
         * time without a setter call.
         */
        public List<ChannelAppInfo> channelAppInfo = com.squareup.wire.internal.Internal.newMutableList();
        public List<PosIdInfo> posIdInfoList = com.squareup.wire.internal.Internal.newMutableList();
        public Long nextTime;
        public String ext;
        public String adserver_url;
        public Integer adserver_request_timeout;
        public SafeScanerInfo safeScanerInfo;

        public Builder() {
        }

        public final StrategyResponse.Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public final StrategyResponse.Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * checkElementsNotNull runs before the list is stored. The builder keeps the caller's list
         * object itself, not a copy, until build() makes an unmodifiable copy.
         */
        public final StrategyResponse.Builder channelAppInfo(List<ChannelAppInfo> channelAppInfo) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(channelAppInfo);
            this.channelAppInfo = channelAppInfo;
            return this;
        }

        public final StrategyResponse.Builder posIdInfoList(List<PosIdInfo> posIdInfoList) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(posIdInfoList);
            this.posIdInfoList = posIdInfoList;
            return this;
        }

        public final StrategyResponse.Builder nextTime(Long nextTime) {
            this.nextTime = nextTime;
            return this;
        }

        public final StrategyResponse.Builder ext(String ext) {
            this.ext = ext;
            return this;
        }

        public final StrategyResponse.Builder adserver_url(String adserver_url) {
            this.adserver_url = adserver_url;
            return this;
        }

        public final StrategyResponse.Builder adserver_request_timeout(Integer adserver_request_timeout) {
            this.adserver_request_timeout = adserver_request_timeout;
            return this;
        }

        public final StrategyResponse.Builder safeScanerInfo(SafeScanerInfo safeScanerInfo) {
            this.safeScanerInfo = safeScanerInfo;
            return this;
        }

        /**
         * buildUnknownFields supplies any tags added through addUnknownField, such as those
         * collected by the decoder's default branch.
         */
        public final StrategyResponse build() {
            return new StrategyResponse(this.code, this.msg, this.channelAppInfo, this.posIdInfoList, this.nextTime, this.ext, this.adserver_url, this.adserver_request_timeout, this.safeScanerInfo, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED is the wire type this message uses when it is nested in another message.
     */
    private static final class ProtoAdapter_StrategyResponse extends ProtoAdapter<StrategyResponse> {
        public ProtoAdapter_StrategyResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, StrategyResponse.class);
        }

        /**
         * Must equal the exact number of bytes encode() writes, since the value can be used as the
         * length prefix when this message is nested. Null scalars add 0, each list element adds
         * its own tag and size, and the raw unknown bytes are added last.
         */
        public final int encodedSize(StrategyResponse strategyInfo) {
            return (strategyInfo.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, strategyInfo.code) : 0) + (strategyInfo.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, strategyInfo.msg) : 0) + ChannelAppInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, strategyInfo.channelAppInfo) + PosIdInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, strategyInfo.posIdInfoList) + (strategyInfo.nextTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, strategyInfo.nextTime) : 0) + (strategyInfo.ext != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, strategyInfo.ext) : 0) + (strategyInfo.adserver_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, strategyInfo.adserver_url) : 0) + (strategyInfo.adserver_request_timeout != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, strategyInfo.adserver_request_timeout) : 0) + (strategyInfo.safeScanerInfo != null ? SafeScanerInfo.ADAPTER.encodedSizeWithTag(9, strategyInfo.safeScanerInfo) : 0) + strategyInfo.unknownFields().size();
        }

        /**
         * Fields are written in ascending tag order and null scalars are omitted. Repeated lists
         * write one tag-3 or tag-4 record per element and write nothing when empty.
         */
        public final void encode(ProtoWriter writer, StrategyResponse value) throws IOException {
            if (value.code != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            }

            if (value.msg != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
            }

            ChannelAppInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.channelAppInfo);
            PosIdInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.posIdInfoList);
            if (value.nextTime != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 5, value.nextTime);
            }

            if (value.ext != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.ext);
            }

            if (value.adserver_url != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.adserver_url);
            }

            if (value.adserver_request_timeout != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.adserver_request_timeout);
            }

            if (value.safeScanerInfo != null) {
                SafeScanerInfo.ADAPTER.encodeWithTag(writer, 9, value.safeScanerInfo);
            }

            // The unknown bytes are written unchanged after the known fields, so tags from a newer
            // schema are passed through.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until the end of this message. Scalar tags go through setters, so a repeated
         * scalar tag keeps its last value, while list tags append. A field that never appears
         * stays at the builder's initial value.
         */
        public final StrategyResponse decode(ProtoReader reader) throws IOException {
            StrategyResponse.Builder builder = new StrategyResponse.Builder();
            // The token returned here must be passed back to endMessage, which closes this
            // message's bounds in the reader.
            long token = reader.beginMessage();

            while (true) {
                // nextTag returns -1 at the end of this message's bytes, which ends the loop and
                // builds the result.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.code(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.msg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 occurrence decodes one nested ChannelAppInfo and appends it,
                        // so element order follows the order on the wire.
                        builder.channelAppInfo.add(ChannelAppInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.posIdInfoList.add(PosIdInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.nextTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 6:
                        builder.ext(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.adserver_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.adserver_request_timeout(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 9:
                        builder.safeScanerInfo(SafeScanerInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded raw using its own wire encoding and
                        // stored, rather than skipped, so encode() can reproduce it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Works on a copy from newBuilder, so the message passed in is unchanged. Nested messages
         * in both lists and the scanner info are redacted by their own adapters, and scalar fields
         * are copied as they are.
         */
        public final StrategyResponse redact(StrategyResponse value) {
            StrategyResponse.Builder builder = value.newBuilder();
            com.squareup.wire.internal.Internal.redactElements(builder.channelAppInfo, ChannelAppInfo.ADAPTER);
            com.squareup.wire.internal.Internal.redactElements(builder.posIdInfoList, PosIdInfo.ADAPTER);
            if (builder.safeScanerInfo != null) {
                builder.safeScanerInfo = SafeScanerInfo.ADAPTER.redact(builder.safeScanerInfo);
            }

            // Unknown fields are dropped because their contents cannot be inspected for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
