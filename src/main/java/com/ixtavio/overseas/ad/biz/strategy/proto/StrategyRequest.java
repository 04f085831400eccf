/*
 * Carries a strategy request as an immutable Wire protobuf message. It holds an int32 API version;
 * nested app, SDK, local, device and app store messages; a repeated list of PkgInfo records under
 * tag 6; and a string extension field. Callers either fill a Builder and call build(), or decode
 * bytes with ADAPTER, and newBuilder() turns a message back into an editable Builder. ADAPTER's
 * size, encode and decode steps hand each nested field to that type's own ADAPTER, and redact()
 * walks the same nested adapters. Unrecognised tags are kept as unknown fields so they survive a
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

public final class StrategyRequest extends Message<StrategyRequest, StrategyRequest.Builder>
{
    /**
     * Codec handed to Message in the constructor; encoding, decoding and redaction of this message
     * all go through it.
     */
    public static final ProtoAdapter<StrategyRequest> ADAPTER = new ProtoAdapter_StrategyRequest();

    private static final long serialVersionUID = 0L;

    /**
     * Matches the documented API version of 1, but build() does not fill it in: an unset apiVer
     * stays null and tag 1 is not written.
     */
    public static final Integer DEFAULT_APIVER = Integer.valueOf(1);

    public static final String DEFAULT_EXT = "";

    /**
     * 接口版本，当前为1
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer apiVer;

    @WireField(
            tag = 2,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.AppInfo#ADAPTER"
    )
    public final AppInfo appInfo;

    /**
     * sdk信息
     */
    @WireField(
            tag = 3,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.SdkInfo#ADAPTER"
    )
    public final SdkInfo sdkInfo;

    @WireField(
            tag = 4,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.LocalInfo#ADAPTER"
    )
    public final LocalInfo localInfo;

    /**
     * 机型，系统等一些设备基本信息
     */
    @WireField(
            tag = 5,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.DevInfo#ADAPTER"
    )
    public final DevInfo devInfo;

    /**
     * Repeated field. The constructor stores it through Internal.immutableCopyOf, and equals(),
     * hashCode(), toString() and encode() all read it without a null check.
     */
    @WireField(
            tag = 6,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.PkgInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PkgInfo> thirdOprEnvList;

    /**
     * 扩展字段
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ext;

    /**
     * 应用商店的相关信息
     */
    @WireField(
            tag = 8,
            adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.AppStoreInfo#ADAPTER"
    )
    public final AppStoreInfo appStoreInfo;

    public StrategyRequest(Integer apiVer, AppInfo appInfo, SdkInfo sdkInfo, LocalInfo localInfo, DevInfo devInfo, List<PkgInfo> thirdOprEnvList, String ext, AppStoreInfo appStoreInfo)
    {
        this(apiVer, appInfo, sdkInfo, localInfo, devInfo, thirdOprEnvList, ext, appStoreInfo, ByteString.EMPTY);
    }

    public StrategyRequest(Integer apiVer, AppInfo appInfo, SdkInfo sdkInfo, LocalInfo localInfo, DevInfo devInfo, List<PkgInfo> thirdOprEnvList, String ext, AppStoreInfo appStoreInfo, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.apiVer = apiVer;
        this.appInfo = appInfo;
        this.sdkInfo = sdkInfo;
        this.localInfo = localInfo;
        this.devInfo = devInfo;
        // Stores an unmodifiable copy, so later changes to the caller's or the builder's list do
        // not alter this message.
        this.thirdOprEnvList = Internal.immutableCopyOf("thirdOprEnvList", thirdOprEnvList);
        this.ext = ext;
        this.appStoreInfo = appStoreInfo;
    }

    public Builder newBuilder()
    {
        Builder builder = new Builder();
        builder.apiVer = apiVer;
        builder.appInfo = appInfo;
        builder.sdkInfo = sdkInfo;
        builder.localInfo = localInfo;
        builder.devInfo = devInfo;
        // Internal.copyOf gives the builder its own mutable list, which redact() and decode-style
        // appends can change without touching this message's list.
        builder.thirdOprEnvList = Internal.copyOf("thirdOprEnvList", thirdOprEnvList);
        builder.ext = ext;
        builder.appStoreInfo = appStoreInfo;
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
        if (!(other instanceof StrategyRequest))
        {
            return false;
        }
        StrategyRequest o = (StrategyRequest) other;
        // Nested messages are compared with their own equals(), the list is compared element by
        // element, and unknown fields count as well.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(apiVer, o.apiVer) && Internal.equals(appInfo, o.appInfo) && Internal.equals(sdkInfo, o.sdkInfo) && Internal.equals(localInfo, o.localInfo) && Internal.equals(devInfo, o.devInfo) && thirdOprEnvList.equals(o.thirdOprEnvList) && Internal.equals(ext, o.ext) && Internal.equals(appStoreInfo, o.appStoreInfo);
    }

    @Override
    public int hashCode()
    {
        // Same caching as the other messages: 0 means not computed yet, so a true hash of 0 is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (apiVer != null ? apiVer.hashCode() : 0);
            result = result * 37 + (appInfo != null ? appInfo.hashCode() : 0);
            result = result * 37 + (sdkInfo != null ? sdkInfo.hashCode() : 0);
            result = result * 37 + (localInfo != null ? localInfo.hashCode() : 0);
            result = result * 37 + (devInfo != null ? devInfo.hashCode() : 0);
            // The eight fields fold in declaration order with multiplier 37, and a null field
            // counts as 0.
            result = result * 37 + thirdOprEnvList.hashCode();
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            result = result * 37 + (appStoreInfo != null ? appStoreInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (apiVer != null)
        {
            builder.append(", apiVer=").append(apiVer);
        }
        if (appInfo != null)
        {
            builder.append(", appInfo=").append(appInfo);
        }
        if (sdkInfo != null)
        {
            builder.append(", sdkInfo=").append(sdkInfo);
        }
        if (localInfo != null)
        {
            builder.append(", localInfo=").append(localInfo);
        }
        if (devInfo != null)
        {
            builder.append(", devInfo=").append(devInfo);
        }
        // An empty list is skipped like a null field, so a request with no packages prints no
        // thirdOprEnvList entry.
        if (!thirdOprEnvList.isEmpty())
        {
            builder.append(", thirdOprEnvList=").append(thirdOprEnvList);
        }
        if (ext != null)
        {
            builder.append(", ext=").append(ext);
        }
        if (appStoreInfo != null)
        {
            builder.append(", appStoreInfo=").append(appStoreInfo);
        }
        // Drops the leading ", " of the first present field. For example, apiVer 1 alone gives
        // "StrategyRequest{apiVer=1}", and a request with nothing set gives "StrategyRequest{}".
        return builder.replace(0, 2, "StrategyRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<StrategyRequest, Builder>
    {
        public Integer apiVer;

        public AppInfo appInfo;

        public SdkInfo sdkInfo;

        public LocalInfo localInfo;

        public DevInfo devInfo;

        /**
         * Starts as an empty mutable list in the constructor below, so decode() can append to it
         * directly.
         */
        public List<PkgInfo> thirdOprEnvList;

        public String ext;

        public AppStoreInfo appStoreInfo;

        public Builder()
        {
            thirdOprEnvList = Internal.newMutableList();
        }

        /**
         * 接口版本，当前为1
         */
        public Builder apiVer(Integer apiVer)
        {
            this.apiVer = apiVer;
            return this;
        }

        public Builder appInfo(AppInfo appInfo)
        {
            this.appInfo = appInfo;
            return this;
        }

        /**
         * sdk信息
         */
        public Builder sdkInfo(SdkInfo sdkInfo)
        {
            this.sdkInfo = sdkInfo;
            return this;
        }

        public Builder localInfo(LocalInfo localInfo)
        {
            this.localInfo = localInfo;
            return this;
        }

        /**
         * 机型，系统等一些设备基本信息
         */
        public Builder devInfo(DevInfo devInfo)
        {
            this.devInfo = devInfo;
            return this;
        }

        public Builder thirdOprEnvList(List<PkgInfo> thirdOprEnvList)
        {
            // Rejects a list containing null elements. The list itself is kept by reference until
            // build() copies it, so changes made to it before build() still take effect.
            Internal.checkElementsNotNull(thirdOprEnvList);
            this.thirdOprEnvList = thirdOprEnvList;
            return this;
        }

        /**
         * 扩展字段
         */
        public Builder ext(String ext)
        {
            this.ext = ext;
            return this;
        }

        /**
         * 应用商店的相关信息
         */
        public Builder appStoreInfo(AppStoreInfo appStoreInfo)
        {
            this.appStoreInfo = appStoreInfo;
            return this;
        }

        @Override
        public StrategyRequest build()
        {
            // The constructor copies the builder's list, so the builder can be reused without
            // affecting a message already built.
            return new StrategyRequest(apiVer, appInfo, sdkInfo, localInfo, devInfo, thirdOprEnvList, ext, appStoreInfo, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StrategyRequest extends ProtoAdapter<StrategyRequest>
    {
        public ProtoAdapter_StrategyRequest()
        {
            // When this message is nested, its encoded bytes carry a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, StrategyRequest.class);
        }

        @Override
        public int encodedSize(StrategyRequest value)
        {
            // Each optional field adds its tagged size only when non-null. The repeated adapter
            // adds a tag plus a length-prefixed PkgInfo for every element, and adds 0 for an empty
            // list. The total must equal the number of bytes that encode() writes.
            return (value.apiVer != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.apiVer) : 0) + (value.appInfo != null ? AppInfo.ADAPTER.encodedSizeWithTag(2, value.appInfo) : 0) + (value.sdkInfo != null ? SdkInfo.ADAPTER.encodedSizeWithTag(3, value.sdkInfo) : 0) + (value.localInfo != null ? LocalInfo.ADAPTER.encodedSizeWithTag(4, value.localInfo) : 0) + (value.devInfo != null ? DevInfo.ADAPTER.encodedSizeWithTag(5, value.devInfo) : 0) + PkgInfo.ADAPTER.asRepeated().encodedSizeWithTag(6, value.thirdOprEnvList) + (value.ext != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.ext) : 0) + (value.appStoreInfo != null ? AppStoreInfo.ADAPTER.encodedSizeWithTag(8, value.appStoreInfo) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StrategyRequest value) throws IOException
        {
            if (value.apiVer != null)
            {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.apiVer);
            }
            if (value.appInfo != null)
            {
                AppInfo.ADAPTER.encodeWithTag(writer, 2, value.appInfo);
            }
            if (value.sdkInfo != null)
            {
                SdkInfo.ADAPTER.encodeWithTag(writer, 3, value.sdkInfo);
            }
            if (value.localInfo != null)
            {
                LocalInfo.ADAPTER.encodeWithTag(writer, 4, value.localInfo);
            }
            if (value.devInfo != null)
            {
                DevInfo.ADAPTER.encodeWithTag(writer, 5, value.devInfo);
            }
            // Writes one tag-6 record per element, in list order, and nothing for an empty list.
            PkgInfo.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.thirdOprEnvList);
            if (value.ext != null)
            {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.ext);
            }
            if (value.appStoreInfo != null)
            {
                AppStoreInfo.ADAPTER.encodeWithTag(writer, 8, value.appStoreInfo);
            }
            // Unknown fields go last, as raw bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StrategyRequest decode(ProtoReader reader) throws IOException
        {
            Builder builder = new Builder();
            // The token must be returned to endMessage(); nextTag() gives -1 at the end of this
            // message's bounds.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; )
            {
                switch (tag)
                {
                    case 1:
                        builder.apiVer(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.appInfo(AppInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.sdkInfo(SdkInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.localInfo(LocalInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.devInfo(DevInfo.ADAPTER.decode(reader));
                        break;
                    case 6:
                        // Each tag-6 record becomes one element, appended in the order it arrives,
                        // while any other tag that repeats keeps its last value.
                        builder.thirdOprEnvList.add(PkgInfo.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.ext(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.appStoreInfo(AppStoreInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded raw by its wire encoding and stored, so
                        // it is written back out on the next encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public StrategyRequest redact(StrategyRequest value)
        {
            Builder builder = value.newBuilder();
            // Each present nested message is replaced by its own adapter's redacted copy; for
            // SdkInfo, that strips only the unknown fields.
            if (builder.appInfo != null) builder.appInfo = AppInfo.ADAPTER.redact(builder.appInfo);
            if (builder.sdkInfo != null) builder.sdkInfo = SdkInfo.ADAPTER.redact(builder.sdkInfo);
            if (builder.localInfo != null) builder.localInfo = LocalInfo.ADAPTER.redact(builder.localInfo);
            if (builder.devInfo != null) builder.devInfo = DevInfo.ADAPTER.redact(builder.devInfo);
            // Replaces each list element with its redacted form in place, which needs the mutable
            // copy made by newBuilder().
            Internal.redactElements(builder.thirdOprEnvList, PkgInfo.ADAPTER);
            if (builder.appStoreInfo != null) builder.appStoreInfo = AppStoreInfo.ADAPTER.redact(builder.appStoreInfo);
            // No top-level field is marked redacted, so apiVer and ext are kept and only the
            // unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
