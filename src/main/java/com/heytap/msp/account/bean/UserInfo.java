/*
 * Serializable pair of an account token and the basic user profile; toString renders the profile
 * through its toJson method.
 */
package com.heytap.msp.account.bean;

import com.heytap.usercenter.accountsdk.model.BasicUserInfo;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String token;
    public BasicUserInfo userInfo;

    @Override
    public String toString() {
        return "UserInfo{" +
                ", token='" + token + '\'' +
                ", userInfo=" + userInfo.toJson() +
                '}';
    }
}
