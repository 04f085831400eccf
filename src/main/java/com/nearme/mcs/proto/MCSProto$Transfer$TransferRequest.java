/*
 * Holds one protobuf-lite request with two optional sub-messages, a Header (field 1) and a
 * RequestEntity (field 2), and converts it to and from the wire format. The parsing constructor
 * reads tags from a CodedInputStream, merges repeated occurrences of either field, and keeps
 * unknown fields as raw bytes. isInitialized treats the header as required, while writeTo and
 * getSerializedSize emit only the fields whose presence bits are set. Static parse helpers route
 * through PARSER, and the builder helpers route through the Builder class.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class MCSProto$Transfer$TransferRequest
        extends GeneratedMessageLite
        implements MCSProto$Transfer$TransferRequestOrBuilder {
    public static final int REQUESTENTITY_FIELD_NUMBER = 2;
    public static final int REQUESTHEADER_FIELD_NUMBER = 1;
    /**
     * Parser shared by getParserForType and all static parse methods.
     */
    public static Parser<MCSProto$Transfer$TransferRequest> PARSER;
    static {
        PARSER = new MCSProto$Transfer$TransferRequest$1();
    }
    /**
     * Empty request whose sub-messages are the default instances of their types and whose presence
     * bits are clear.
     */
    private static final MCSProto$Transfer$TransferRequest defaultInstance;
    private static final long serialVersionUID = 0L;
    final ByteString unknownFields;
    /**
     * Bit 1 means the header was seen and bit 2 means the entity was seen; the getters do not
     * consult these bits.
     */
    int bitField0_;
    MCSProto$Transfer$RequestEntity requestEntity_;
    MCSProto$Transfer$Header requestHeader_;
    /**
     * -1 means not yet computed, 1 means initialized and 0 means not initialized.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance = new MCSProto$Transfer$TransferRequest(true);
        defaultInstance.initFields();
    }

    MCSProto$Transfer$TransferRequest(GeneratedMessageLite.Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private MCSProto$Transfer$TransferRequest(boolean noInit) {
        unknownFields = ByteString.EMPTY;
    }

    public static MCSProto$Transfer$TransferRequest getDefaultInstance() {
        return defaultInstance;
    }

    public final MCSProto$Transfer$TransferRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Default sub-messages keep the getters from returning null for fields absent from the input.
     */
    private void initFields() {
        requestHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
        requestEntity_ = MCSProto$Transfer$RequestEntity.getDefaultInstance();
    }

    MCSProto$Transfer$TransferRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            initFields();
            ByteString.Output unknownFieldsCodedOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownFieldsCodedOutput);
            try {
                boolean done = false;
                while (!done) {
                    // Tag 10 is field 1 and tag 18 is field 2, both length-delimited; 0 marks end
                    // of input.
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            MCSProto$Transfer$Header$Builder subBuilder = null;
                            // A second occurrence of the header is merged into the first rather
                            // than replacing it, which follows protobuf's rule for a singular
                            // message field that appears twice.
                            if ((bitField0_ & 1) == 1) {
                                subBuilder = requestHeader_.toBuilder();
                            }
                            requestHeader_ = input.readMessage(MCSProto$Transfer$Header.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(requestHeader_);
                                // buildPartial lets a merged header that lacks required fields
                                // still parse; isInitialized checks it later.
                                requestHeader_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 1;
                        } else if (tag == 18) {
                            // The entity gets the same merge-on-repeat handling as the header.
                            MCSProto$Transfer$RequestEntity$Builder subBuilder = null;
                            if ((bitField0_ & 2) == 2) {
                                subBuilder = requestEntity_.toBuilder();
                            }
                            requestEntity_ = input.readMessage(MCSProto$Transfer$RequestEntity.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(requestEntity_);
                                requestEntity_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 2;
                        } else {
                            // Other tags go to unknownFields; a false return ends the loop.
                            if (parseUnknownField(input, unknownFieldsOutput, extensionRegistry, tag)) {
                                continue;
                            }
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Carries the partly parsed request on the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // Flushed before toByteString so that every buffered unknown byte is captured,
                    // even after an error.
                    unknownFieldsOutput.flush();
                } catch (IOException e3) {
                } finally {
                    unknownFields = unknownFieldsCodedOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        } catch (Throwable thrown) {
            // Lets the checked parse exception leave a constructor that declares none.
            throw rethrow(thrown);
        }
    }

    public final Parser<MCSProto$Transfer$TransferRequest> getParserForType() {
        return PARSER;
    }

    public final boolean hasRequestHeader() {
        return (bitField0_ & 1) == 1;
    }

    /**
     * For input that lacked field 1, this is the default Header set by initFields.
     */
    public final MCSProto$Transfer$Header getRequestHeader() {
        return requestHeader_;
    }

    public final boolean hasRequestEntity() {
        return (bitField0_ & 2) == 2;
    }

    public final MCSProto$Transfer$RequestEntity getRequestEntity() {
        return requestEntity_;
    }

    /**
     * Requires a header that is present and whose own isInitialized is true; the entity is not
     * checked. The answer is cached after the first call.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        if (!hasRequestHeader()) {
            memoizedIsInitialized = 0;
            return false;
        } else if (getRequestHeader().isInitialized()) {
            memoizedIsInitialized = 1;
            return true;
        } else {
            memoizedIsInitialized = 0;
            return false;
        }
    }

    public final void writeTo(CodedOutputStream output) {
        try {
            // Computes and caches this message's size before writing.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                // writeMessage writes the tag, then the sub-message's size as a length prefix,
                // then its bytes.
                output.writeMessage(1, requestHeader_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeMessage(2, requestEntity_);
            }
            output.writeRawBytes(unknownFields);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds computeMessageSize (tag, length prefix and body) for each present sub-message, plus
     * unknownFields. Example: a header with a 5-byte body costs 1 + 1 + 5 = 7, so with no entity
     * and no unknown bytes the total is 7.
     */
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeMessageSize(1, requestHeader_);
        }
        if ((bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeMessageSize(2, requestEntity_);
        }
        int size2 = size + unknownFields.size();
        memoizedSerializedSize = size2;
        return size2;
    }

    /**
     * Serialization hook that passes through to the library's replacement object.
     */
    protected final Object writeReplace() {
        try {
            return super.writeReplace();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Like the other parse helpers, delegates to PARSER and lets checked failures escape unwrapped
     * through rethrow.
     */
    public static MCSProto$Transfer$TransferRequest parseFrom(ByteString data) {
        try {
            return PARSER.parseFrom(data);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$TransferRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(data, extensionRegistry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$TransferRequest parseFrom(byte[] data) {
        try {
            return PARSER.parseFrom(data);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$TransferRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(data, extensionRegistry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$TransferRequest parseFrom(InputStream input) {
        try {
            return PARSER.parseFrom(input);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$TransferRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(input, extensionRegistry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Expects a varint length before the message bytes.
     */
    public static MCSProto$Transfer$TransferRequest parseDelimitedFrom(InputStream input) {
        try {
            return PARSER.parseDelimitedFrom(input);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$TransferRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$TransferRequest parseFrom(CodedInputStream input) {
        try {
            return PARSER.parseFrom(input);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static MCSProto$Transfer$TransferRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            return PARSER.parseFrom(input, extensionRegistry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final MCSProto$Transfer$TransferRequest$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MCSProto$Transfer$TransferRequest$Builder newBuilder() {
        return MCSProto$Transfer$TransferRequest$Builder.create();
    }

    /**
     * Copies the prototype into a fresh builder; toBuilder passes the current instance.
     */
    public static MCSProto$Transfer$TransferRequest$Builder newBuilder(MCSProto$Transfer$TransferRequest prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public final MCSProto$Transfer$TransferRequest$Builder toBuilder() {
        return newBuilder(this);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception be thrown from methods that declare
        // none.
        throw (T) thrown;
    }
}
