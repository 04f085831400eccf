/*
 * An immutable Wire protobuf message of a package name (tag 1), an INT32 version code (tag 2) and
 * a version name (tag 3). verCode is a boxed Integer, so null means the field is absent, while 0
 * is still written. Instances come from the constructors or a Builder. The nested adapter, exposed
 * as ADAPTER, sizes, encodes and decodes them and keeps unrecognised tags in unknownFields for a
 * later re-encode.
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

/**
 * An installed package and its version; a null field is left out of the encoding.
 */
public final class PkgInfo extends Message<PkgInfo, PkgInfo.Builder> {
  /**
   * Shared by every constructor through the Message superclass; callers encode and decode PkgInfo
   * with it.
   */
  public static final ProtoAdapter<PkgInfo> ADAPTER = new ProtoAdapter_PkgInfo();

  private static final long serialVersionUID = 0L;

  /**
   * 包名
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pkgName;

  /**
   * 版本号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer verCode;

  /**
   * 版本名
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String verName;

  public PkgInfo(String pkgName, Integer verCode, String verName) {
    this(pkgName, verCode, verName, ByteString.EMPTY);
  }

  /**
   * unknownFields carries raw bytes of tags not modelled here; the shorter constructor passes
   * ByteString.EMPTY.
   */
  public PkgInfo(String pkgName, Integer verCode, String verName, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pkgName = pkgName;
    this.verCode = verCode;
    this.verName = verName;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pkgName = pkgName;
    builder.verCode = verCode;
    builder.verName = verName;
    // Copies the unknown bytes so a value rebuilt from this one still encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PkgInfo)) return false;
    PkgInfo o = (PkgInfo) other;
    // verCode is compared as Integer through Internal.equals, so null and 0 are different values
    // here.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pkgName, o.pkgName)
        && Internal.equals(verCode, o.verCode)
        && Internal.equals(verName, o.verName);
  }

  @Override
  public int hashCode() {
    // 0 in the cached hashCode means not yet computed, so a real hash of 0 is recomputed each
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pkgName != null ? pkgName.hashCode() : 0);
      // Integer.hashCode is the int value itself, so verCode 7 adds 7 after the running result is
      // multiplied by 37.
      result = result * 37 + (verCode != null ? verCode.hashCode() : 0);
      result = result * 37 + (verName != null ? verName.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pkgName != null) builder.append(", pkgName=").append(pkgName);
    if (verCode != null) builder.append(", verCode=").append(verCode);
    if (verName != null) builder.append(", verName=").append(verName);
    // Prints only non-null fields and swaps the first ", " for the prefix: name a.b with code 3
    // gives PkgInfo{pkgName=a.b, verCode=3}.
    return builder.replace(0, 2, "PkgInfo{").append('}').toString();
  }

  /**
   * Fields are public and unchecked, and build passes any null through as an absent field.
   */
  public static final class Builder extends Message.Builder<PkgInfo, Builder> {
    public String pkgName;
    public Integer verCode;
    public String verName;

    public Builder() {
    }

    /**
     * 包名
     */
    public Builder pkgName(String pkgName) {
      this.pkgName = pkgName;
      return this;
    }

    /**
     * 版本号
     */
    public Builder verCode(Integer verCode) {
      this.verCode = verCode;
      return this;
    }

    /**
     * 版本名
     */
    public Builder verName(String verName) {
      this.verName = verName;
      return this;
    }

    @Override
    public PkgInfo build() {
      // buildUnknownFields turns any unknown fields added to the builder into the bytes the
      // message keeps.
      return new PkgInfo(pkgName, verCode, verName, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PkgInfo extends ProtoAdapter<PkgInfo> {
    ProtoAdapter_PkgInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, PkgInfo.class);
    }

    @Override
    public int encodedSize(PkgInfo value) {
      // verCode 300 costs a tag byte plus a two-byte varint, 3 bytes in all. A negative code is
      // sign-extended to a ten-byte varint, 11 bytes in all. This sum must agree with encode.
      return (value.pkgName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.pkgName) : 0)
          + (value.verCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.verCode) : 0)
          + (value.verName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.verName) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PkgInfo value) throws IOException {
      if (value.pkgName != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pkgName);
      if (value.verCode != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.verCode);
      if (value.verName != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.verName);
      // Unknown bytes are appended after the three known tags, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PkgInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at this message's end. A repeated tag overwrites its
      // earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.pkgName(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.verCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.verName(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is decoded by its wire encoding and kept for re-encoding rather
            // than dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must be paired with the token from beginMessage to close this message's bounds.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PkgInfo redact(PkgInfo value) {
      // Redaction clears only the unknown fields; the name and both version values stay.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
