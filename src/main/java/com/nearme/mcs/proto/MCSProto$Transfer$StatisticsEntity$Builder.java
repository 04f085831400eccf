/*
 * Collects a StatisticsEntity's message id and its list of MsgStatus entries, and buildPartial
 * hands them to a new message. Bit 1 of bitField0_ marks the id as set, and bit 2 marks the list
 * as this builder's own ArrayList, which it may write in place. Every list writer first calls
 * ensureMsgStatusListIsMutable, which copies the list on the first write after creation, clear,
 * buildPartial or a sharing merge, so a built message never sees later edits. The id is kept as a
 * String or a ByteString, and its getters convert it lazily.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of {@link MCSProto$Transfer$StatisticsEntity}: holds the fields with their presence bits until build() makes the message.
 */
public final class MCSProto$Transfer$StatisticsEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$StatisticsEntity, MCSProto$Transfer$StatisticsEntity$Builder>
        implements MCSProto$Transfer$StatisticsEntityOrBuilder {
    /**
     * Only bit 1 is carried into the message; bit 2 records who owns the list, not whether a field
     * is present.
     */
    private int bitField0_;
    /**
     * Holds a String or a ByteString, whichever was stored last; each getter converts it to its
     * own form and caches the result here.
     */
    private Object msgId_ = "";
    private List<MCSProto$Transfer$StatisticsEntity$MsgStatus> msgStatusList_ = Collections.emptyList();

    private MCSProto$Transfer$StatisticsEntity$Builder() {
    }

    static MCSProto$Transfer$StatisticsEntity$Builder create() {
        return new MCSProto$Transfer$StatisticsEntity$Builder();
    }

    @Override
    public final MCSProto$Transfer$StatisticsEntity$Builder clear() {
        super.clear();
        msgId_ = "";
        msgStatusList_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    @Override
    public final MCSProto$Transfer$StatisticsEntity$Builder clone() {
        // buildPartial leaves this builder's list unowned (bit 2 clear), so the clone shares a
        // non-empty list, and whichever builder writes first makes its own copy.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public final MCSProto$Transfer$StatisticsEntity getDefaultInstanceForType() {
        return MCSProto$Transfer$StatisticsEntity.getDefaultInstance();
    }

    @Override
    public final MCSProto$Transfer$StatisticsEntity build() {
        MCSProto$Transfer$StatisticsEntity result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final MCSProto$Transfer$StatisticsEntity buildPartial() {
        MCSProto$Transfer$StatisticsEntity result = new MCSProto$Transfer$StatisticsEntity(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // The message gets only the id's presence bit; the list has no presence bit.
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        result.msgId_ = msgId_;
        // Wrapping the list and clearing bit 2 hands it over to the message. The next write
        // through this builder copies into a fresh ArrayList, so the message's list stays as
        // built.
        if ((bitField0_ & 2) == 2) {
            msgStatusList_ = Collections.unmodifiableList(msgStatusList_);
            bitField0_ &= ~2;
        }
        result.msgStatusList_ = msgStatusList_;
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MCSProto$Transfer$StatisticsEntity$Builder mergeFrom(MCSProto$Transfer$StatisticsEntity other) {
        if (other == MCSProto$Transfer$StatisticsEntity.getDefaultInstance()) {
            return this;
        }
        if (other.hasMsgId()) {
            bitField0_ |= 1;
            msgId_ = other.msgId_;
        }
        // Lists append, so ours [a] and other's [b, c] give [a, b, c]. When ours is empty, other's
        // list is shared rather than copied, and bit 2 is cleared so that a later write copies it
        // first.
        if (!other.msgStatusList_.isEmpty()) {
            if (msgStatusList_.isEmpty()) {
                msgStatusList_ = other.msgStatusList_;
                bitField0_ &= ~2;
            } else {
                ensureMsgStatusListIsMutable();
                msgStatusList_.addAll(other.msgStatusList_);
            }
        }
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // No field of this builder is required, so this is always true.
        return true;
    }

    @Override
    public final MCSProto$Transfer$StatisticsEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MCSProto$Transfer$StatisticsEntity parsedMessage = null;
        try {
            // On a parse error, the finally block still merges the exception's unfinished message,
            // if there is one, before the exception propagates, so the fields read before the
            // failure are kept.
            parsedMessage = MCSProto$Transfer$StatisticsEntity.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (MCSProto$Transfer$StatisticsEntity) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final boolean hasMsgId() {
        return (bitField0_ & 1) == 1;
    }

    /**
     * A ByteString id is decoded as UTF-8 once, and the String is cached back into msgId_.
     */
    public final String getMsgId() {
        Object ref = msgId_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            msgId_ = s;
            return s;
        }
        return (String) ref;
    }

    /**
     * The reverse of getMsgId: a String id is encoded as UTF-8, and the ByteString is cached.
     */
    public final ByteString getMsgIdBytes() {
        Object ref = msgId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            msgId_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Null is rejected before any state changes, so a failed call leaves the builder as it was.
     */
    public final MCSProto$Transfer$StatisticsEntity$Builder setMsgId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        msgId_ = value;
        return this;
    }

    public final MCSProto$Transfer$StatisticsEntity$Builder setMsgIdBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        msgId_ = value;
        return this;
    }

    public final MCSProto$Transfer$StatisticsEntity$Builder clearMsgId() {
        bitField0_ &= ~1;
        msgId_ = MCSProto$Transfer$StatisticsEntity.getDefaultInstance().getMsgId();
        return this;
    }

    /**
     * Copies only when bit 2 is clear; after that, writes go straight to this list until clear,
     * buildPartial or a sharing merge clears the bit again.
     */
    private void ensureMsgStatusListIsMutable() {
        if ((bitField0_ & 2) != 2) {
            msgStatusList_ = new ArrayList<MCSProto$Transfer$StatisticsEntity$MsgStatus>(msgStatusList_);
            bitField0_ |= 2;
        }
    }

    public final List<MCSProto$Transfer$StatisticsEntity$MsgStatus> getMsgStatusListList() {
        return Collections.unmodifiableList(msgStatusList_);
    }

    public final int getMsgStatusListCount() {
        return msgStatusList_.size();
    }

    public final MCSProto$Transfer$StatisticsEntity$MsgStatus getMsgStatusList(int index) {
        return msgStatusList_.get(index);
    }

    public final MCSProto$Transfer$StatisticsEntity$Builder setMsgStatusList(int index, MCSProto$Transfer$StatisticsEntity$MsgStatus value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureMsgStatusListIsMutable();
        msgStatusList_.set(index, value);
        return this;
    }

    public final MCSProto$Transfer$StatisticsEntity$Builder addMsgStatusList(MCSProto$Transfer$StatisticsEntity$MsgStatus value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureMsgStatusListIsMutable();
        msgStatusList_.add(value);
        return this;
    }

    /**
     * Elements are checked while they are added, so [x, null, y] appends x and then throws,
     * leaving x in the list and y not added. The copy is made even for an empty iterable.
     */
    public final MCSProto$Transfer$StatisticsEntity$Builder addAllMsgStatusList(Iterable<? extends MCSProto$Transfer$StatisticsEntity$MsgStatus> values) {
        ensureMsgStatusListIsMutable();
        for (MCSProto$Transfer$StatisticsEntity$MsgStatus value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            msgStatusList_.add(value);
        }
        return this;
    }

    /**
     * Returning to the shared empty list also gives up ownership, so the next add copies.
     */
    public final MCSProto$Transfer$StatisticsEntity$Builder clearMsgStatusList() {
        msgStatusList_ = Collections.emptyList();
        bitField0_ &= ~2;
        return this;
    }

    /**
     * The copy is made before remove, so a bad index throws after bit 2 is already set.
     */
    public final MCSProto$Transfer$StatisticsEntity$Builder removeMsgStatusList(int index) {
        ensureMsgStatusListIsMutable();
        msgStatusList_.remove(index);
        return this;
    }
}
