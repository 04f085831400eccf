/*
 * Holds the signed-in user's basic details and turns them into a JSON object string that uses the
 * field names as keys.
 */
package com.heytap.usercenter.accountsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's basic details.
 */
public class BasicUserInfo {

    public String ssoid;
    public String userName;
    public String accountName;
    public String avatarUrl;
    public boolean userNameNeedModify;

    /**
     * Puts each value under its own key. With org.json, putting a null value stores no key, so a
     * missing name or avatar leaves its key out rather than writing null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ssoid", ssoid);
            json.put("userName", userName);
            json.put("accountName", accountName);
            json.put("avatarUrl", avatarUrl);
            json.put("userNameNeedModify", userNameNeedModify);
        } catch (JSONException e) {
            // a value that cannot be put is left out
        }
        return json.toString();
    }
}
