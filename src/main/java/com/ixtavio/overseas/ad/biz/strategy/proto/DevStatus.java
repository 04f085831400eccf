/*
 * Immutable protobuf message, built on the Wire library, for a device's network state: the
 * connection type as the ConnectionType enum under tag 1 and the mobile operator name as a string
 * under tag 2, both of which may be null. ConnectionType maps constants to sparse wire numbers (0,
 * 2 to 4, 100, 999). When decoding meets a tag-1 number with no constant, it keeps that number as
 * an unknown varint field rather than failing, so a later encode writes it back. The builder,
 * equality, hashing and redaction follow the same pattern as other Wire messages.
 */
package com.ixtavio.overseas.ad.biz.strategy.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class DevStatus extends Message<DevStatus, DevStatus.Builder> {
  public static final ProtoAdapter<DevStatus> ADAPTER = new ProtoAdapter_DevStatus();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied here: a field missing from the input stays null.
   */
  public static final ConnectionType DEFAULT_NETTYPE = ConnectionType.CONNECTION_UNKNOWN;

  public static final String DEFAULT_OPERATOR = "";

  /**
   * 联网类型
   */
  @WireField(
      tag = 1,
      adapter = "com.ixtavio.overseas.ad.biz.strategy.proto.DevStatus$ConnectionType#ADAPTER"
  )
  public final ConnectionType netType;

  /**
   * 移动运营商名称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator;

  public DevStatus(ConnectionType netType, String operator) {
    this(netType, operator, ByteString.EMPTY);
  }

  public DevStatus(ConnectionType netType, String operator, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.netType = netType;
    this.operator = operator;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.netType = netType;
    builder.operator = operator;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DevStatus)) return false;
    DevStatus o = (DevStatus) other;
    // Unknown fields take part in equality, so two messages that differ only in an unrecognised
    // connection number are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(netType, o.netType)
        && Internal.equals(operator, o.operator);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (netType != null ? netType.hashCode() : 0);
      result = result * 37 + (operator != null ? operator.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (netType != null) builder.append(", netType=").append(netType);
    if (operator != null) builder.append(", operator=").append(operator);
    // The operator string is appended without quoting; if both fields are null, the result is
    // "DevStatus{}".
    return builder.replace(0, 2, "DevStatus{").append('}').toString();
  }

  /**
   * getValue returns the number written on the wire, which is not the ordinal: WIFI is written as
   * 100, not as its position 4.
   */
  public enum ConnectionType implements WireEnum {
    CONNECTION_UNKNOWN(0),

    CELL_2G(2),

    CELL_3G(3),

    CELL_4G(4),

    WIFI(100),

    NEW_TYPE(999);

    public static final ProtoAdapter<ConnectionType> ADAPTER = ProtoAdapter.newEnumAdapter(ConnectionType.class);

    private final int value;

    ConnectionType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number not listed, e.g. 1, 5 or 101.
     */
    public static ConnectionType fromValue(int value) {
      switch (value) {
        case 0: return CONNECTION_UNKNOWN;
        case 2: return CELL_2G;
        case 3: return CELL_3G;
        case 4: return CELL_4G;
        case 100: return WIFI;
        case 999: return NEW_TYPE;
        default: return null;
      }
    }
  }

  public static final class Builder extends Message.Builder<DevStatus, Builder> {
    public ConnectionType netType;

    public String operator;

    public Builder() {
    }

    /**
     * 联网类型
     */
    public Builder netType(ConnectionType netType) {
      this.netType = netType;
      return this;
    }

    /**
     * 移动运营商名称
     */
    public Builder operator(String operator) {
      this.operator = operator;
      return this;
    }

    @Override
    public DevStatus build() {
      return new DevStatus(netType, operator, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DevStatus extends ProtoAdapter<DevStatus> {
    ProtoAdapter_DevStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, DevStatus.class);
    }

    @Override
    public int encodedSize(DevStatus value) {
      // Must match encode byte for byte, since an enclosing message uses it as the length prefix;
      // an unrecognised enum number is counted through unknownFields, not netType.
      return (value.netType != null ? ConnectionType.ADAPTER.encodedSizeWithTag(1, value.netType) : 0)
          + (value.operator != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.operator) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DevStatus value) throws IOException {
      if (value.netType != null) ConnectionType.ADAPTER.encodeWithTag(writer, 1, value.netType);
      if (value.operator != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.operator);
      // Unknown fields, including any unrecognised connection number kept by decode, are written
      // after operator, so field order on the wire can differ from the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DevStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // When the number has no ConnectionType constant, the enum adapter throws
              // EnumConstantNotFoundException, which is caught below.
              builder.netType(ConnectionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Stores the raw number under tag 1 as a varint unknown field, so it round-trips;
              // netType keeps its previous value, or null if none was seen.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag 2 overwrites the earlier value, so the last operator read wins.
          case 2: builder.operator(ProtoAdapter.STRING.decode(reader)); break;
          default: {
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
    public DevStatus redact(DevStatus value) {
      // Dropping unknown fields also drops any unrecognised connection number that decode kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
