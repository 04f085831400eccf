/*
 * Adds the account error codes 21001 to 21007 to the codes inherited from BaseErrorCode, so one
 * integer space covers both and 0 still means success.
 */
package com.heytap.msp.account.error;

import com.heytap.msp.result.BaseErrorCode;

public interface AccountErrorCode extends BaseErrorCode {

    /**
     * 登陆响应不正确
     */
    int errorAccountResponseIncorrect = 21001;

    /**
     * 登陆失败
     */
    int errorAccountLoginFail = 21002;

    /**
     * 刷新Token失败
     */
    int errorAccountTokenRefreshFail = 21003;


    /**
     * 刷新Token被取消，有些情况刷新token会被取消掉，例如没联网时
     */
    int errorAccountCancelTokenRefresh = 21004;

    /**
     * 获取用户信息失败
     */
    int errorAccountGetUserInfoFail = 21005;

    /**
     * 用户信息token为空
     */
    int errorAccountTokenIsNull = 21006;

    /**
     * 授权失败，有些情况没有安装ColorOAuth或服务
     */
    int errorAccountAuthFail = 21007;
}
