package com.nearme.themespace.protocol.response;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class ActivityReponseProtocol
{
  private static Descriptors.Descriptor internal_static_com_nearme_themespace_protocol_response_ActivityReponse_descriptor;
  private static GeneratedMessage.FieldAccessorTable internal_static_com_nearme_themespace_protocol_response_ActivityReponse_fieldAccessorTable;
  private static Descriptors.FileDescriptor descriptor;

  // Builds the file descriptor from the serialized .proto definition and wires up the message accessors
  static
  {
    String[] descriptorData = { "\n\u001dActivityReponseProtocol.proto\u0012'com.nearme.themespace.protocol.response\"'\n\u000fActivityReponse\u0012\u0014\n\fresponseJson\u0018\u0001 \u0001(\tB\u0002H\u0001" };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
    {
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
      {
        ActivityReponseProtocol.descriptor = root;
        ActivityReponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActivityReponse_descriptor = ActivityReponseProtocol.getDescriptor().getMessageTypes().get(0);
        ActivityReponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActivityReponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ActivityReponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActivityReponse_descriptor, new String[] { "ResponseJson" }, ActivityReponseProtocol.ActivityReponse.class, ActivityReponseProtocol.ActivityReponse.Builder.class);
        return null;
      }
    };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
  }

  private ActivityReponseProtocol()
  {
  }

  public static void registerAllExtensions(ExtensionRegistry registry)
  {
  }

  public static Descriptors.FileDescriptor getDescriptor()
  {
    return descriptor;
  }

  public static final class ActivityReponse extends GeneratedMessage
    implements ActivityReponseProtocol.ActivityReponseOrBuilder
  {
    private static final ActivityReponse defaultInstance;
    public static final int RESPONSEJSON_FIELD_NUMBER = 1;
    private int bitField0_;
    private Object responseJson_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private static final long serialVersionUID = 0L;

    static
    {
      ActivityReponse instance = new ActivityReponse(true);
      defaultInstance = instance;
      instance.initFields();
    }

    private ActivityReponse(Builder builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    private ActivityReponse(boolean noInit)
    {
      this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    public static ActivityReponse getDefaultInstance()
    {
      return defaultInstance;
    }

    public ActivityReponse getDefaultInstanceForType()
    {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
      return ActivityReponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActivityReponse_descriptor;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return ActivityReponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActivityReponse_fieldAccessorTable;
    }

    public boolean hasResponseJson()
    {
      return (0x1 & this.bitField0_) == 1;
    }

    public String getResponseJson()
    {
      Object ref = this.responseJson_;
      if ((ref instanceof String))
        return (String)ref;
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (Internal.isValidUtf8(bytes))
        this.responseJson_ = str;
      return str;
    }

    private ByteString getResponseJsonBytes()
    {
      Object ref = this.responseJson_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.responseJson_ = bytes;
        ref = bytes;
      }
      return (ByteString)ref;
    }

    private void initFields()
    {
      this.responseJson_ = "";
    }

    public final boolean isInitialized()
    {
      byte state = this.memoizedIsInitialized;
      if (state == -1)
      {
        this.memoizedIsInitialized = 1;
        return true;
      }
      return state == 1;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException
    {
      getSerializedSize();
      if ((0x1 & this.bitField0_) == 1)
        output.writeBytes(1, getResponseJsonBytes());
      getUnknownFields().writeTo(output);
    }

    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size == -1)
      {
        size = 0;
        if ((0x1 & this.bitField0_) == 1)
          size = 0 + CodedOutputStream.computeBytesSize(1, getResponseJsonBytes());
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
      }
      return size;
    }

    protected Object writeReplace()
            throws ObjectStreamException
    {
      return super.writeReplace();
    }

    public static ActivityReponse parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static ActivityReponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static ActivityReponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static ActivityReponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static ActivityReponse parseFrom(InputStream input)
            throws IOException
    {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static ActivityReponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException
    {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static ActivityReponse parseDelimitedFrom(InputStream input)
            throws IOException
    {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input))
        return builder.buildParsed();
      return null;
    }

    public static ActivityReponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException
    {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry))
        return builder.buildParsed();
      return null;
    }

    public static ActivityReponse parseFrom(CodedInputStream input)
            throws IOException
    {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static ActivityReponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException
    {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static Builder newBuilder()
    {
      return Builder.create();
    }

    public Builder newBuilderForType()
    {
      return newBuilder();
    }

    public static Builder newBuilder(ActivityReponse prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder()
    {
      return newBuilder(this);
    }

    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends GeneratedMessage.Builder<ActivityReponseProtocol.ActivityReponse.Builder>
            implements ActivityReponseProtocol.ActivityReponseOrBuilder
    {
      private int bitField0_;
      private Object responseJson_ = "";

      public static final Descriptors.Descriptor getDescriptor()
      {
        return ActivityReponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActivityReponse_descriptor;
      }

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return ActivityReponseProtocol.internal_static_com_nearme_themespace_protocol_response_ActivityReponse_fieldAccessorTable;
      }

      private Builder()
      {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization()
      {
        if (ActivityReponseProtocol.ActivityReponse.alwaysUseFieldBuilders);
      }

      private static Builder create()
      {
        return new Builder();
      }

      public Builder clear()
      {
        super.clear();
        this.responseJson_ = "";
        this.bitField0_ = (0xFFFFFFFE & this.bitField0_);
        return this;
      }

      public Builder clone()
      {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor getDescriptorForType()
      {
        return ActivityReponseProtocol.ActivityReponse.getDescriptor();
      }

      public ActivityReponseProtocol.ActivityReponse getDefaultInstanceForType()
      {
        return ActivityReponseProtocol.ActivityReponse.getDefaultInstance();
      }

      public ActivityReponseProtocol.ActivityReponse build()
      {
        ActivityReponseProtocol.ActivityReponse result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result);
        return result;
      }

      private ActivityReponseProtocol.ActivityReponse buildParsed()
              throws InvalidProtocolBufferException
      {
        ActivityReponseProtocol.ActivityReponse result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        return result;
      }

      public ActivityReponseProtocol.ActivityReponse buildPartial()
      {
        ActivityReponseProtocol.ActivityReponse result = new ActivityReponseProtocol.ActivityReponse(this);
        int fromBits = this.bitField0_;
        int toBits = 0;
        if ((fromBits & 0x1) == 1)
          toBits = 0x0 | 0x1;
        result.responseJson_ = this.responseJson_;
        result.bitField0_ = toBits;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other)
      {
        if ((other instanceof ActivityReponse))
          return mergeFrom((ActivityReponse)other);
        super.mergeFrom(other);
        return this;
      }

      public Builder mergeFrom(ActivityReponseProtocol.ActivityReponse other)
      {
        if (other != ActivityReponseProtocol.ActivityReponse.getDefaultInstance())
        {
          if (other.hasResponseJson())
            setResponseJson(other.getResponseJson());
          mergeUnknownFields(other.getUnknownFields());
        }
        return this;
      }

      public final boolean isInitialized()
      {
        return true;
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
              throws IOException
      {
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true)
        {
          int tag = input.readTag();
          switch (tag)
          {
            case 0:
              break;
            case 10:
              this.bitField0_ = (0x1 | this.bitField0_);
              this.responseJson_ = input.readBytes();
              continue;
            default:
              if (parseUnknownField(input, unknownFields, extensionRegistry, tag))
                continue;
              break;
          }
          setUnknownFields(unknownFields.build());
          onChanged();
          return this;
        }
      }

      public boolean hasResponseJson()
      {
        return (0x1 & this.bitField0_) == 1;
      }

      public String getResponseJson()
      {
        Object ref = this.responseJson_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.responseJson_ = str;
          ref = str;
        }
        return (String)ref;
      }

      public Builder setResponseJson(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ |= 1;
        this.responseJson_ = value;
        onChanged();
        return this;
      }

      public Builder clearResponseJson()
      {
        this.bitField0_ = (0xFFFFFFFE & this.bitField0_);
        this.responseJson_ = ActivityReponseProtocol.ActivityReponse.getDefaultInstance().getResponseJson();
        onChanged();
        return this;
      }

      void setResponseJson(ByteString value)
      {
        this.bitField0_ |= 1;
        this.responseJson_ = value;
        onChanged();
      }
    }
  }

  public static abstract interface ActivityReponseOrBuilder extends MessageOrBuilder
  {
    public abstract boolean hasResponseJson();

    public abstract String getResponseJson();
  }
}
