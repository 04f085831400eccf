/*
 * Holds the intent extra keys and operation codes for push messages, plus helpers that pull fields
 * out of push content strings made of key:value; segments. The two field getters share one parsing
 * path and differ only in result type, trimming and default. startPush registers with the MCS push
 * service.
 */
package com.nearme.themespace.receiver;

import android.content.Context;

import com.nearme.mcs.MCSManager;
import com.nearme.themespace.util.StringUtils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 服务工具辅助类
 */
public class PushUtil {
    /**
     * 用户操作信息实体
     */
    public static final String EXTRA_MESSAE_ENTITY = "messageEntity";
    /**
     * 操作类型
     */
    public static final String EXTRA_USER_OP_TYPE = "userOpType";
    /**
     * 用户删除消息
     */
    public static final int OP_TYPE_USER_DELETE_MSG = 0;
    /**
     * 用户读取推送了解主题等操作
     */
    public static final int OP_TYPE_USER_READ_MSG = 1;

    /**
     * 通过msgId从日志字符串中获取对应的字段值
     * 
     * @param contentStr
     *            要解析的字符串
     * @param msgId
     *            对应的消息ID
     * @return
     */
    public static int getMcsProductIntValue(String contentStr, String msgId) {
        int value = -1;

        if (!StringUtils.isNullOrEmpty(contentStr)) {

            try {
                // Parsing starts at the first occurrence of msgId. If msgId is absent,
                // substring(-1) throws and the catch leaves -1.
                String productidStr = contentStr.substring(contentStr.indexOf(msgId));
                String temp = productidStr.substring(productidStr.indexOf(msgId),
                        productidStr.indexOf(";"));
                if (!StringUtils.isNullOrEmpty(temp)) {
                    // The value is not trimmed, so "pid: 42" fails to parse and returns -1.
                    value = Integer.valueOf(temp.substring(temp.indexOf(":") + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * 通过msgId从日志字符串中获取对应的字段值
     * 
     * @param contentStr
     *            要解析的字符串
     * @param msgId
     *            对应的消息ID
     * @return
     */
    public static String getMcsProductStringValue(String contentStr, String msgId) {
        String value = "";

        if (!StringUtils.isNullOrEmpty(contentStr)) {
            try {
                String productidStr = contentStr.substring(contentStr.indexOf(msgId));
                String temp = productidStr.substring(productidStr.indexOf(msgId),
                        productidStr.indexOf(";"));
                if (!StringUtils.isNullOrEmpty(temp)) {
                    // Unlike the int version, spaces around the value are trimmed here. Any parse
                    // failure leaves the empty string.
                    value = temp.substring(temp.indexOf(":") + 1).trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * 从PUSH中获得需要显示的内容
     * 
     * @param contentStr
     *            push中包含的内容
     * @return
     */
    public static String getMcsPushContent(String contentStr) {
        if (!StringUtils.isNullOrEmpty(contentStr)) {
            // Returns the text after the first closing brace, so "{x}hello" gives "hello". Without
            // a brace, indexOf gives -1 and the whole string comes back.
            return contentStr.substring(contentStr.indexOf("}") + 1);
        }
        return null;
    }

    public static String hashKeyForDisk(String key) {
        // Returns the MD5 digest of the key as 32 lowercase hex characters.
        return DigestUtils.md5Hex(key);
    }

    /**
     * 注册推送服务
     * 
     * @param context
     *            context
     */
    public static void startPush(Context context) {
        MCSManager.getInstance().register(context);
    }
}
