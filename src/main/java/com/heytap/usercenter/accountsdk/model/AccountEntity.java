package com.heytap.usercenter.accountsdk.model;

/**
 * The signed-in account: its name, token, account id (ssoid) and the device it is signed in on.
 */
public class AccountEntity {

    public String accountName;
    public String authToken;
    public String ssoid;
    public String deviceId;
}
