/*
 * Represents a time span as two optional 64-bit numbers and a text value in an immutable
 * protocol-buffer message serialised by Wire. The nested adapter writes the numbers as varints
 * under tags 1 and 2 and the text under tag 3, then appends unknown bytes. Decoding routes each
 * tag to a Builder setter and keeps the tags it does not know. newBuilder copies everything back
 * into a Builder so a changed copy can be built.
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

public final class TimeSec extends Message<TimeSec, TimeSec.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Shared by every instance through the Message constructor and used for all wire conversion of
     * this type.
     */
    public static final ProtoAdapter<TimeSec> ADAPTER = new TimeSecAdapter();
    /**
     * The builder and decoder never fill in these zeros, so a missing time stays null instead of
     * 0.
     */
    public static final Long DEFAULT_BEGINTIME = Long.valueOf(0L);
    public static final Long DEFAULT_ENDTIME = Long.valueOf(0L);
    public static final String DEFAULT_TIMESET = "";
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long beginTime;
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long endTime;
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String timeset;

    public TimeSec(Long beginTime, Long endTime, String timeset) {
        // No unknown bytes, so encode writes only the fields among tags 1 to 3 that are present.
        this(beginTime, endTime, timeset, ByteString.EMPTY);
    }

    public TimeSec(Long beginTime, Long endTime, String timeset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.timeset = timeset;
    }

    public TimeSec.Builder newBuilder() {
        TimeSec.Builder builder = new TimeSec.Builder();
        builder.beginTime = this.beginTime;
        builder.endTime = this.endTime;
        builder.timeset = this.timeset;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof TimeSec)) {
            return false;
        } else {
            TimeSec o = (TimeSec)other;
            // Long values are compared with equals, so two separately boxed equal numbers still
            // match. Two nulls match too.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.beginTime, o.beginTime) && Internal.equals(this.endTime, o.endTime) && Internal.equals(this.timeset, o.timeset);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // The cache starts at 0, so the first call computes and stores the hash and later calls
        // reuse it unless it came out as 0.
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Long.hashCode folds the high 32 bits into the low 32, and null contributes 0 before
            // the multiply by 37.
            result = result * 37 + (this.beginTime != null?this.beginTime.hashCode():0);
            result = result * 37 + (this.endTime != null?this.endTime.hashCode():0);
            result = result * 37 + (this.timeset != null?this.timeset.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.beginTime != null) {
            builder.append(", beginTime=");
            builder.append(this.beginTime);
        }

        if(this.endTime != null) {
            builder.append(", endTime=");
            builder.append(this.endTime);
        }

        if(this.timeset != null) {
            builder.append(", timeset=");
            builder.append(this.timeset);
        }

        // Replaces the first ", " with "TimeSec{". With all three fields null, the empty buffer
        // becomes "TimeSec{}".
        return builder.replace(0, 2, "TimeSec{").append('}').toString();
    }

    private static final class TimeSecAdapter extends ProtoAdapter<TimeSec> {
        TimeSecAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TimeSec.class);
        }

        public int encodedSize(TimeSec value) {
            // Must match what encode writes. For beginTime 300: one key byte and a two-byte varint
            // give 3. For beginTime 0 it is 2, because a present zero is still written.
            return (value.beginTime != null?ProtoAdapter.INT64.encodedSizeWithTag(1, value.beginTime):0) + (value.endTime != null?ProtoAdapter.INT64.encodedSizeWithTag(2, value.endTime):0) + (value.timeset != null?ProtoAdapter.STRING.encodedSizeWithTag(3, value.timeset):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, TimeSec value) throws IOException {
            if(value.beginTime != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.beginTime);
            }

            if(value.endTime != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 2, value.endTime);
            }

            if(value.timeset != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.timeset);
            }

            // Unknown bytes are appended after tag 3, as collected during decode.
            writer.writeBytes(value.unknownFields());
        }

        public TimeSec decode(ProtoReader reader) throws IOException {
            TimeSec.Builder builder = new TimeSec.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message, and the builder is then turned
                // into the result.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // A second occurrence of the same tag overwrites the first.
                        builder.beginTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.endTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.timeset(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Other tags are read in the encoding their header declares and stored
                        // raw, which keeps the reader aligned and the field preserved.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public TimeSec redact(TimeSec value) {
            TimeSec.Builder builder = value.newBuilder();
            // Times and text are kept, and only the unknown bytes are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<TimeSec, TimeSec.Builder> {
        public Long beginTime;
        public Long endTime;
        public String timeset;

        public Builder() {
        }

        public TimeSec.Builder beginTime(Long beginTime) {
            this.beginTime = beginTime;
            return this;
        }

        public TimeSec.Builder endTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public TimeSec.Builder timeset(String timeset) {
            this.timeset = timeset;
            return this;
        }

        public TimeSec build() {
            // Combines the three fields with whatever unknown bytes were added during decode or
            // copied by newBuilder.
            return new TimeSec(this.beginTime, this.endTime, this.timeset, super.buildUnknownFields());
        }
    }
}
