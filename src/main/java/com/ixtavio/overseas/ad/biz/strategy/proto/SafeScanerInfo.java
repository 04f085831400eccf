/*
 * Carries a scanner configuration as an immutable Wire protobuf message: an app whitelist URL
 * under tag 1 and a repeated list of install channel whitelist strings under tag 2. Builder
 * collects the fields, and the nested adapter decodes tags into a Builder and calls build.
 * Encoding writes the URL only when it is non-null, then one entry per list string, then any
 * unknown fields kept from decoding, so a decode-encode pass keeps tags this class does not model.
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

public final class SafeScanerInfo extends Message<SafeScanerInfo, SafeScanerInfo.Builder> {

  public static final ProtoAdapter<SafeScanerInfo> ADAPTER = new ProtoAdapter_SafeScanerInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_APP_WHITELIST_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_whitelist_url;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> install_channel_whitelist;

  public SafeScanerInfo(String app_whitelist_url, List<String> install_channel_whitelist) {
    this(app_whitelist_url, install_channel_whitelist, ByteString.EMPTY);
  }

  public SafeScanerInfo(String app_whitelist_url, List<String> install_channel_whitelist,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_whitelist_url = app_whitelist_url;
    // equals, hashCode and toString use this list with no null check, so it goes through
    // Internal.immutableCopyOf and is stored read-only.
    this.install_channel_whitelist = Internal.immutableCopyOf("install_channel_whitelist", install_channel_whitelist);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_whitelist_url = app_whitelist_url;
    // The builder needs a list it can add to, because decode appends tag-2 strings to it, so it
    // receives Internal.copyOf rather than the read-only field.
    builder.install_channel_whitelist = Internal.copyOf("install_channel_whitelist", install_channel_whitelist);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SafeScanerInfo)) return false;
    SafeScanerInfo o = (SafeScanerInfo) other;
    // Retained unknown bytes count toward equality, so messages with the same URL and list but
    // different unknown fields are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(app_whitelist_url, o.app_whitelist_url)
        && install_channel_whitelist.equals(o.install_channel_whitelist);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not computed, and a computed
    // 0 is redone on each call. The unknown-field hash is multiplied by 37 before the URL's hash
    // (0 when null) is added, and that total is multiplied by 37 before the list's hash is added.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_whitelist_url != null ? app_whitelist_url.hashCode() : 0);
      result = result * 37 + install_channel_whitelist.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_whitelist_url != null) builder.append(", app_whitelist_url=").append(app_whitelist_url);
    if (!install_channel_whitelist.isEmpty()) builder.append(", install_channel_whitelist=").append(install_channel_whitelist);
    // Overwrites the leading ", " of the first present field. With no URL and an empty list, the
    // output is "SafeScanerInfo{}".
    return builder.replace(0, 2, "SafeScanerInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SafeScanerInfo, Builder> {
    public String app_whitelist_url;

    public List<String> install_channel_whitelist;

    public Builder() {
      // Starts with an empty mutable list so that decode can append directly.
      install_channel_whitelist = Internal.newMutableList();
    }

    public Builder app_whitelist_url(String app_whitelist_url) {
      this.app_whitelist_url = app_whitelist_url;
      return this;
    }

    public Builder install_channel_whitelist(List<String> install_channel_whitelist) {
      // Rejects lists that hold null strings, which encode could not write.
      Internal.checkElementsNotNull(install_channel_whitelist);
      this.install_channel_whitelist = install_channel_whitelist;
      return this;
    }

    @Override
    public SafeScanerInfo build() {
      return new SafeScanerInfo(app_whitelist_url, install_channel_whitelist, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SafeScanerInfo extends ProtoAdapter<SafeScanerInfo> {
    ProtoAdapter_SafeScanerInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, SafeScanerInfo.class);
    }

    @Override
    public int encodedSize(SafeScanerInfo value) {
      // Must match encode byte for byte: the URL counts only when it is non-null, each list string
      // counts as its own tag-2 entry, and unknown fields count at their raw size.
      return (value.app_whitelist_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_whitelist_url) : 0)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.install_channel_whitelist)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SafeScanerInfo value) throws IOException {
      if (value.app_whitelist_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_whitelist_url);
      // An empty list writes no tag-2 entries.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.install_channel_whitelist);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SafeScanerInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1. A repeated tag 1 overwrites the URL, so the last value
      // wins, while each tag 2 appends one string in wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_whitelist_url(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.install_channel_whitelist.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unknown tag is decoded raw with the wire type it carries and stored, so encode
            // writes it back after the known fields.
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
    public SafeScanerInfo redact(SafeScanerInfo value) {
      // There are no redacted fields, so only the unknown fields are dropped; the URL and the list
      // pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
