/*
 * Static helpers that build JSON from UCSystemConfigManager. One pairs the user country with the
 * "route" object of the stored local system config. The other sets a flag saying whether a user
 * country is set.
 */
package com.heytap.uccreditlib.web;

import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.http.config.UCSystemConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCommData {

  public static JSONObject getCountryAndRouter() {
    String userCountry = UCSystemConfigManager.getUserCountry();
    String localSystemConfig = UCSystemConfigManager.getLocalSystemConfig();
    JSONObject accountCountry = new JSONObject();
    try {
      accountCountry.put("account_country", userCountry);
      // An empty config or one without "route" gives null. With org.json, putting null removes the
      // key, so router_info, and likewise a null account_country, is then left out.
      JSONObject routeInfo = TextUtils.isEmpty(localSystemConfig) ? null : new JSONObject(localSystemConfig).optJSONObject("route");
      accountCountry.put("router_info", routeInfo);
      return accountCountry;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 判斷是否支持拿取国家和router
   */
  public static JSONObject isSupportAccountCountry() {
    JSONObject object = new JSONObject();
    try {
      String userCountry = UCSystemConfigManager.getUserCountry();
      // Any non-empty country sets support_route_switch to true; null or empty sets false.
      if (TextUtils.isEmpty(userCountry)) {
        object.put("support_route_switch", false);
      } else {
        object.put("support_route_switch", true);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object;
  }
}
