/*
 * Extends the user center's account result with an avatar and builds one from a plain result by
 * copying its fields.
 */
package com.heytap.usercenter.accountsdk;

/**
 * Account details beyond the token, with the user's avatar.
 */
public class AccountResult extends com.oppo.usercenter.sdk.AccountResult {

    /**
     * The from method never sets it, so it stays null until setAvatar is called.
     */
    private String avatar;

    /**
     * A null source gives null; otherwise the code, message, names and three flags are copied and
     * the avatar is left unset.
     */
    static AccountResult from(com.oppo.usercenter.sdk.AccountResult source) {
        if (source == null) {
            return null;
        }
        AccountResult result = new AccountResult();
        result.setResultCode(source.getResultCode());
        result.setResultMsg(source.getResultMsg());
        result.setOldUserName(source.getOldUserName());
        result.setAccountName(source.getAccountName());
        result.setNameModified(source.isNameModified());
        result.setNeedBind(source.isNeedBind());
        result.setCanJump2Bind(source.isCanJump2Bind());
        return result;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
