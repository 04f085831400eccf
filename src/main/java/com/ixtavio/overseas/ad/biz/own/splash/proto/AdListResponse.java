/*
 * Represents a protocol buffer message on the Wire runtime carrying a result code and text, a list
 * of AdInfo entries, prefetch and interval settings, a response id and a list of Topic entries.
 * Instances are immutable: a Builder gathers values and build() turns them into a message, while
 * newBuilder() goes the other way for edits. The nested adapter writes present fields in tag order
 * followed by any unknown bytes, and reads bytes back through a Builder, so tags it does not know
 * survive a decode and re-encode. equals, hashCode and toString guard every scalar field against
 * null but use the lists without a null check.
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
import java.util.List;

import okio.ByteString;

public final class AdListResponse
        extends Message<AdListResponse, com.ixtavio.overseas.ad.biz.own.splash.proto.AdListResponse.Builder> {

    public static final ProtoAdapter<AdListResponse> ADAPTER = new AdListResponseAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Nothing in this file reads the DEFAULT_ constants: an absent field decodes to null, not to
     * these values, so code reading a field has to substitute the default itself.
     */
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);

    public static final String DEFAULT_MSG = "";

    public static final Long DEFAULT_LASTPREFETCHTIME = Long.valueOf(0L);

    public static final Integer DEFAULT_PREFETCHPICCNT = Integer.valueOf(0);

    public static final String DEFAULT_RESPONSE_ID = "";

    public static final Integer DEFAULT_INTERVAL = Integer.valueOf(300);

    /**
     * Tags are the wire identifiers and must stay stable; tag 6 is not declared here, so a tag 6
     * read from the wire ends up among the unknown fields.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;

    /**
     * Holds one AdInfo per occurrence of tag 3 in the input, in the order read.
     */
    @WireField(tag = 3, adapter = "com.ixtavio.overseas.ad.biz.own.splash.proto.AdInfo#ADAPTER", label =
            WireField.Label.REPEATED)
    public final List<AdInfo> adList;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long lastPreFetchTime;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer preFetchPicCnt;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String response_id;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer interval;

    @WireField(tag = 9, adapter = "com.ixtavio.overseas.ad.biz.own.splash.proto.Topic#ADAPTER", label =
            WireField.Label.REPEATED)
    public final List<Topic> topic;


    public AdListResponse(Integer code, String msg, List<AdInfo> adList, Long lastPreFetchTime, Integer preFetchPicCnt, String response_id, Integer interval, List<Topic> topic) {
        this(code, msg, adList, lastPreFetchTime, preFetchPicCnt, response_id, interval, topic, ByteString.EMPTY);
    }

    /**
     * Each list is copied into an unmodifiable list, so a caller or Builder that keeps changing
     * its own list afterwards cannot alter this message; scalar fields are stored as given, null
     * included.
     */
    public AdListResponse(Integer code, String msg, List<AdInfo> adList, Long lastPreFetchTime, Integer preFetchPicCnt, String response_id, Integer interval, List<Topic> topic, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.msg = msg;
        this.adList = Internal.immutableCopyOf("adList", adList);
        this.lastPreFetchTime = lastPreFetchTime;
        this.preFetchPicCnt = preFetchPicCnt;
        this.response_id = response_id;
        this.interval = interval;
        this.topic = Internal.immutableCopyOf("topic", topic);
    }

    /**
     * The lists are fresh mutable copies, so edits on the builder leave this message untouched,
     * and the unknown bytes are carried over so a rebuild keeps them.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.msg = msg;
        builder.adList = Internal.copyOf("adList", adList);
        builder.lastPreFetchTime = lastPreFetchTime;
        builder.preFetchPicCnt = preFetchPicCnt;
        builder.response_id = response_id;
        builder.interval = interval;
        builder.topic = Internal.copyOf("topic", topic);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equal only when the unknown bytes and every declared field match; Internal.equals treats two
     * nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AdListResponse)) return false;
        AdListResponse o = (AdListResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code, o.code)
                && Internal.equals(msg, o.msg)
                && adList.equals(o.adList)
                && Internal.equals(lastPreFetchTime, o.lastPreFetchTime)
                && Internal.equals(preFetchPicCnt, o.preFetchPicCnt)
                && Internal.equals(response_id, o.response_id)
                && Internal.equals(interval, o.interval)
                && topic.equals(o.topic);
    }

    /**
     * The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
     * message whose hash really is 0 is recomputed on each call, which stays correct because the
     * fields never change. Each step multiplies by 37 and adds the next field's hash, a null field
     * adding 0.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + adList.hashCode();
            result = result * 37 + (lastPreFetchTime != null ? lastPreFetchTime.hashCode() : 0);
            result = result * 37 + (preFetchPicCnt != null ? preFetchPicCnt.hashCode() : 0);
            result = result * 37 + (response_id != null ? response_id.hashCode() : 0);
            result = result * 37 + (interval != null ? interval.hashCode() : 0);
            result = result * 37 + topic.hashCode();
            hashCode = result;
        }
        return result;
    }

    /**
     * Each present field appends ", name=value" and the final replace turns the leading ", " into
     * the prefix, so code=0 and msg="ok" give "AdListResponse{code=0, msg=ok}". With nothing
     * present, replace clamps its end to the empty length and the result is "AdListResponse{}";
     * empty lists are left out like null scalars.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        if (msg != null) builder.append(", msg=").append(msg);
        if (!adList.isEmpty()) builder.append(", adList=").append(adList);
        if (lastPreFetchTime != null) builder.append(", lastPreFetchTime=").append(lastPreFetchTime);
        if (preFetchPicCnt != null) builder.append(", preFetchPicCnt=").append(preFetchPicCnt);
        if (response_id != null) builder.append(", response_id=").append(response_id);
        if (interval != null) builder.append(", interval=").append(interval);
        if (!topic.isEmpty()) builder.append(", topic=").append(topic);
        return builder.replace(0, 2, "AdListResponse{").append('}').toString();
    }

    /**
     * Its fields are public, so decode appends list elements directly instead of going through the
     * setters.
     */
    public static final class Builder
            extends Message.Builder<AdListResponse, com.ixtavio.overseas.ad.biz.own.splash.proto.AdListResponse.Builder> {
        public Integer code;

        public String msg;

        public List<AdInfo> adList;

        public Long lastPreFetchTime;

        public Integer preFetchPicCnt;

        public String response_id;

        public Integer interval;

        public List<Topic> topic;

        /**
         * Lists start empty and mutable so decode can add repeated elements one at a time.
         */
        public Builder() {
            adList = Internal.newMutableList();
            topic = Internal.newMutableList();
        }


        public Builder code(Integer code) {
            this.code = code;
            return this;
        }


        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }


        /**
         * Rejects a list that contains null elements, then keeps the caller's list itself rather
         * than a copy; changes made to it before build() are included, and build() then takes an
         * unmodifiable copy.
         */
        public Builder adList(List<AdInfo> adList) {
            Internal.checkElementsNotNull(adList);
            this.adList = adList;
            return this;
        }


        public Builder lastPreFetchTime(Long lastPreFetchTime) {
            this.lastPreFetchTime = lastPreFetchTime;
            return this;
        }


        public Builder preFetchPicCnt(Integer preFetchPicCnt) {
            this.preFetchPicCnt = preFetchPicCnt;
            return this;
        }


        public Builder response_id(String response_id) {
            this.response_id = response_id;
            return this;
        }


        public Builder interval(Integer interval) {
            this.interval = interval;
            return this;
        }


        public Builder topic(List<Topic> topic) {
            Internal.checkElementsNotNull(topic);
            this.topic = topic;
            return this;
        }

        /**
         * Passes the collected unknown fields along, so values read under unrecognised tags are
         * written back out on encode.
         */
        @Override
        public AdListResponse build() {
            return new AdListResponse(code, msg, adList, lastPreFetchTime, preFetchPicCnt, response_id, interval, topic, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED is the wire type this message uses when nested inside another as a
     * length-prefixed field.
     */
    private static final class AdListResponseAdapter extends ProtoAdapter<AdListResponse> {
        AdListResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AdListResponse.class);
        }

        /**
         * Must agree byte for byte with encode: null scalars add nothing, the repeated adapters
         * add every element with its tag (0 for an empty list), and the unknown bytes count
         * because encode appends them verbatim.
         */
        @Override
        public int encodedSize(AdListResponse value) {
            return (value.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) : 0)
                    + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) : 0)
                    + AdInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.adList)
                    + (value.lastPreFetchTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.lastPreFetchTime) : 0)
                    + (value.preFetchPicCnt != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.preFetchPicCnt) : 0)
                    + (value.response_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.response_id) : 0)
                    + (value.interval != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.interval) : 0)
                    + Topic.ADAPTER.asRepeated().encodedSizeWithTag(9, value.topic)
                    + value.unknownFields().size();
        }

        /**
         * Writes in ascending tag order, skipping null scalars, and appends the retained unknown
         * bytes last.
         */
        @Override
        public void encode(ProtoWriter writer, AdListResponse value) throws IOException {
            if (value.code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
            AdInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.adList);
            if (value.lastPreFetchTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.lastPreFetchTime);
            if (value.preFetchPicCnt != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.preFetchPicCnt);
            if (value.response_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.response_id);
            if (value.interval != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.interval);
            Topic.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.topic);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag until nextTag returns -1 at the end of this message. A scalar tag seen
         * twice keeps the later value, since the setter overwrites; each occurrence of a repeated
         * tag appends one element.
         */
        @Override
        public AdListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.code(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.msg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.adList.add(AdInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.lastPreFetchTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 5:
                        builder.preFetchPicCnt(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 7:
                        builder.response_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.interval(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 9:
                        builder.topic.add(Topic.ADAPTER.decode(reader));
                        break;
                    // Any other tag, 6 included, is read with a raw adapter for its wire type and
                    // kept as an unknown field rather than dropped.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Pairs with the token from beginMessage so the reader returns to the enclosing
            // bounds.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Replaces each AdInfo and Topic element with its own redacted form and drops the unknown
         * fields; scalar fields are kept as they are.
         */
        @Override
        public AdListResponse redact(AdListResponse value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.adList, AdInfo.ADAPTER);
            Internal.redactElements(builder.topic, Topic.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
