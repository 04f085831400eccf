/*
 * Web activity whose preLoad logs and then sets the inherited url to a fixed page path appended to
 * CreditsUrlProvider's base URL.
 */
package com.heytap.uccreditlib.internal;

import com.privevik.CreditsUrlProvider;
import com.platform.usercenter.common.lib.utils.UCLogUtil;

/**
 * @description：积分规则
 */
public class CreditRuleActivity extends BaseWebActivity {

  @Override
  public void preLoad() {
    UCLogUtil.i("==creditLib sdk==", "CreditRuleActivity perLoad");
    url = CreditsUrlProvider.getBaseUrl() + "document/sign_simple.html";
  }

}
