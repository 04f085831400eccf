/*
 * Maps five push kinds to the fixed string keys returned by getBasicKey, so each key is spelled in
 * one place.
 */
package com.oppo.cdo.card.theme.dto.constant;

/**
 * push表基本类型Key
 */
public enum  PushBasicKeyEnum {

    FAVORITE("favorite_record_push"),
    NOT_PAY("not_pay_push"),
    NEW_MOBILE("new_mobile_push"),
    NEW_USER("new_user_push"),
    TOPIC_SUBS("topic_subscribe_push");

    private String basicKey;

    PushBasicKeyEnum(String basicKey) {
        this.basicKey = basicKey;
    }

    public final String getBasicKey() {
        return basicKey;
    }
}
