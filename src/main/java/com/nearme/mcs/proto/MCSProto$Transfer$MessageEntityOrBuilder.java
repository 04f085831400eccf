package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read-only view of the MessageEntity fields. For each singular field, has* reports whether it was
 * set, and the plain getter returns a default when it was not: empty string, 0 or false, and 23
 * for endHour in MessageEntity. String fields come both as String and as raw UTF-8 ByteString.
 * msgId is the one field isInitialized requires. The repeated displayPeriods field has no has*
 * method, so an empty list means none was sent. getDisplayPeriods(index) accepts indexes from 0 to
 * getDisplayPeriodsCount() - 1.
 */
public interface MCSProto$Transfer$MessageEntityOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>required string msgId = 1;</code>
     *
     * <pre>
     *主键
     * </pre>
     */
    boolean hasMsgId();
    /**
     * <code>required string msgId = 1;</code>
     *
     * <pre>
     *主键
     * </pre>
     */
    String getMsgId();
    /**
     * <code>required string msgId = 1;</code>
     *
     * <pre>
     *主键
     * </pre>
     */
    ByteString getMsgIdBytes();

    /**
     * <code>optional string msgRule = 2;</code>
     *
     * <pre>
     *规则
     * </pre>
     */
    boolean hasMsgRule();
    /**
     * <code>optional string msgRule = 2;</code>
     *
     * <pre>
     *规则
     * </pre>
     */
    String getMsgRule();
    /**
     * <code>optional string msgRule = 2;</code>
     *
     * <pre>
     *规则
     * </pre>
     */
    ByteString getMsgRuleBytes();

    /**
     * <code>optional string pkgName = 3;</code>
     *
     * <pre>
     *包名
     * </pre>
     */
    boolean hasPkgName();
    /**
     * <code>optional string pkgName = 3;</code>
     *
     * <pre>
     *包名
     * </pre>
     */
    String getPkgName();
    /**
     * <code>optional string pkgName = 3;</code>
     *
     * <pre>
     *包名
     * </pre>
     */
    ByteString getPkgNameBytes();

    /**
     * <code>optional string title = 4;</code>
     *
     * <pre>
     *标题
     * </pre>
     */
    boolean hasTitle();
    /**
     * <code>optional string title = 4;</code>
     *
     * <pre>
     *标题
     * </pre>
     */
    String getTitle();
    /**
     * <code>optional string title = 4;</code>
     *
     * <pre>
     *标题
     * </pre>
     */
    ByteString getTitleBytes();

    /**
     * <code>optional string content = 5;</code>
     *
     * <pre>
     *内容
     * </pre>
     */
    boolean hasContent();
    /**
     * <code>optional string content = 5;</code>
     *
     * <pre>
     *内容
     * </pre>
     */
    String getContent();
    /**
     * <code>optional string content = 5;</code>
     *
     * <pre>
     *内容
     * </pre>
     */
    ByteString getContentBytes();

    /**
     * <code>optional int64 deadline = 6;</code>
     *
     * <pre>
     *消息有效时效
     * </pre>
     */
    boolean hasDeadline();
    /**
     * <code>optional int64 deadline = 6;</code>
     *
     * <pre>
     *消息有效时效
     * </pre>
     */
    long getDeadline();

    /**
     * <code>optional int64 expireTime = 7;</code>
     *
     * <pre>
     *到期时间
     * </pre>
     */
    boolean hasExpireTime();
    /**
     * <code>optional int64 expireTime = 7;</code>
     *
     * <pre>
     *到期时间
     * </pre>
     */
    long getExpireTime();

    /**
     * <code>optional int32 startHour = 8;</code>
     *
     * <pre>
     *时间窗:0-23
     * </pre>
     */
    boolean hasStartHour();
    /**
     * <code>optional int32 startHour = 8;</code>
     *
     * <pre>
     *时间窗:0-23
     * </pre>
     */
    int getStartHour();

    /**
     * <code>optional int32 endHour = 9;</code>
     *
     * <pre>
     *时间窗
     * </pre>
     */
    boolean hasEndHour();
    /**
     * <code>optional int32 endHour = 9;</code>
     *
     * <pre>
     *时间窗
     * </pre>
     */
    int getEndHour();

    /**
     * <code>optional bool forcedDelivery = 10;</code>
     *
     * <pre>
     *强制发送
     * </pre>
     */
    boolean hasForcedDelivery();
    /**
     * <code>optional bool forcedDelivery = 10;</code>
     *
     * <pre>
     *强制发送
     * </pre>
     */
    boolean getForcedDelivery();

    /**
     * <code>repeated .transfer.DisplayPeriod displayPeriods = 11;</code>
     */
    List<MCSProto$Transfer$DisplayPeriod>
    getDisplayPeriodsList();
    /**
     * <code>repeated .transfer.DisplayPeriod displayPeriods = 11;</code>
     */
    MCSProto$Transfer$DisplayPeriod getDisplayPeriods(int index);
    /**
     * <code>repeated .transfer.DisplayPeriod displayPeriods = 11;</code>
     */
    int getDisplayPeriodsCount();
}
