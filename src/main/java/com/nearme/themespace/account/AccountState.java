package com.nearme.themespace.account;

import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.oppo.cdo.theme.domain.dto.response.AccountInfoResponseDto;

/**
 * 当前账号状态：账号SDK的登录信息与服务端的账户信息
 * 由 AccountManager 通过 AccountViewModel 发布
 */
public class AccountState {

    /**
     * 账号SDK返回的登录账号，未登录时为 null
     */
    public SignInAccount signInAccount;

    /**
     * 服务端账户信息（余额、积分、vip），登出时清空
     */
    public AccountInfoResponseDto accountInfo;

    /**
     * True when a signed-in account with a token is present.
     */
    public final boolean isValid() {
        return signInAccount != null && signInAccount.isLogin && !TextUtils.isEmpty(signInAccount.token);
    }

    @Override
    public String toString() {
        return "AccountState{signInAccount=" + signInAccount + ", accountInfo=" + accountInfo + "}";
    }
}
