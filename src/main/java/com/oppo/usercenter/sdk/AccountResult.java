package com.oppo.usercenter.sdk;

import org.json.JSONObject;

/**
 * Account details beyond the token: the current account name, the old user name and whether it
 * was modified, and whether a phone still needs binding.
 */
public class AccountResult {

    private int resultCode;
    private String resultMsg;
    private String oldUserName;
    private String accountName;
    private boolean nameModified;
    private boolean needBind;
    private boolean canJump2Bind;

    /**
     * Null when the text is no JSON object.
     */
    public static AccountResult fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            AccountResult result = new AccountResult();
            result.resultCode = object.optInt("resultCode");
            result.resultMsg = object.optString("resultMsg");
            result.accountName = object.optString("accountName");
            result.nameModified = object.optBoolean("nameModified");
            result.needBind = object.optBoolean("needBind");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getOldUserName() {
        return oldUserName;
    }

    public void setOldUserName(String oldUserName) {
        this.oldUserName = oldUserName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public boolean isNameModified() {
        return nameModified;
    }

    public void setNameModified(boolean nameModified) {
        this.nameModified = nameModified;
    }

    public boolean isNeedBind() {
        return needBind;
    }

    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }

    public boolean isCanJump2Bind() {
        return canJump2Bind;
    }

    public void setCanJump2Bind(boolean canJump2Bind) {
        this.canJump2Bind = canJump2Bind;
    }
}
