package com.heytap.vip.model;

/**
 * What getVipAccount answers: whether the user is signed in, the result code and message, and the
 * VIP info with the token and device it was asked for.
 */
public class VIPAccount {
    public boolean isLogin;
    public String resultCode;
    public String resultMsg;
    public VIPInfo vipInfo;
    public String token;
    public String deviceId;
    /**
     * vipInfo in toJson's form.
     */
    public String jsonString;

    @Override
    public String toString() {
        return "VIPAccount{isLogin=" + isLogin + ", resultCode='" + resultCode + "', resultMsg='" + resultMsg
                + "', vipInfo=" + jsonString + "}";
    }
}
