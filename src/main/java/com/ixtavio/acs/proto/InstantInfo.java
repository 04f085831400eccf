/*
 * Immutable protobuf message holding two optional strings, version (tag 1) and sdkVersion (tag 2),
 * plus any unrecognized wire fields kept as raw bytes. Callers build it through Builder or the
 * constructors, and ADAPTER turns it to and from bytes. decode fills a fresh Builder, and encode
 * writes the same fields back. newBuilder copies every value into a Builder, so edits produce a
 * new instance and leave this one untouched. A null field means absent and is skipped by encode
 * and encodedSize, compared null-safely by equals, and left out of toString.
 */
package com.ixtavio.acs.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InstantInfo extends Message<InstantInfo, InstantInfo.Builder> {
  public static final ProtoAdapter<InstantInfo> ADAPTER = new ProtoAdapter_InstantInfo();

  private static final long serialVersionUID = 0L;

  /**
   * decode does not substitute this value: a version missing on the wire stays null.
   */
  public static final String DEFAULT_VERSION = "";

  public static final String DEFAULT_SDKVERSION = "";

  /**
   * 版本号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  /**
   * sdk 版本号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdkVersion;

  public InstantInfo(String version, String sdkVersion) {
    this(version, sdkVersion, ByteString.EMPTY);
  }

  public InstantInfo(String version, String sdkVersion, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.sdkVersion = sdkVersion;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.sdkVersion = sdkVersion;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InstantInfo)) return false;
    InstantInfo o = (InstantInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(sdkVersion, o.sdkVersion);
  }

  @Override
  public int hashCode() {
    // The result is cached in Message's hashCode field, where 0 means not yet computed, so a
    // combination that truly hashes to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (sdkVersion != null ? sdkVersion.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (sdkVersion != null) builder.append(", sdkVersion=").append(sdkVersion);
    // Each present field was appended with a leading ", ", so replacing the first two characters
    // yields the header. For example, version "1.2" with a null sdkVersion gives
    // "InstantInfo{version=1.2}", and with both null the empty buffer becomes "InstantInfo{}".
    return builder.replace(0, 2, "InstantInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InstantInfo, Builder> {
    public String version;

    public String sdkVersion;

    public Builder() {
    }

    /**
     * 版本号
     */
    public Builder version(String version) {
      this.version = version;
      return this;
    }

    /**
     * sdk 版本号
     */
    public Builder sdkVersion(String sdkVersion) {
      this.sdkVersion = sdkVersion;
      return this;
    }

    @Override
    public InstantInfo build() {
      return new InstantInfo(version, sdkVersion, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InstantInfo extends ProtoAdapter<InstantInfo> {
    ProtoAdapter_InstantInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, InstantInfo.class);
    }

    @Override
    public int encodedSize(InstantInfo value) {
      // Must match the bytes encode writes. A non-null string costs a one-byte key, a varint
      // length and its UTF-8 bytes, so version "abc" adds 1 + 1 + 3 = 5, and unknown fields add
      // their raw length.
      return (value.version != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.version) : 0)
          + (value.sdkVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sdkVersion) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InstantInfo value) throws IOException {
      if (value.version != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version);
      if (value.sdkVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sdkVersion);
      // Unknown fields are appended verbatim after the known ones, so a message decoded from a
      // newer schema re-encodes with them intact.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InstantInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes run out; a repeated tag overwrites the earlier
      // value because the setters simply assign.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.sdkVersion(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognized tag is read in full with the adapter for its wire type and kept in
            // the builder, and build() turns it into unknownFields.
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
    public InstantInfo redact(InstantInfo value) {
      // Neither field is marked redacted, so only the unknown fields are dropped and both strings
      // survive.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
