/*
 * Web activity whose preLoad builds the page URL from the base URL and the device language tag
 * with a big-font flag, then sends an event with getPageData().
 */
package com.heytap.uccreditlib.internal;

import com.privevik.CreditsEventHelper;
import com.privevik.CreditsUrlProvider;
import com.platform.usercenter.common.lib.utils.UCLogUtil;
import com.platform.usercenter.common.util.UCDeviceInfoUtil;

/**
 * @description：积分说明
 */
public class CreditsInstructionsActivity extends BaseWebActivity {

  @Override
  public void preLoad() {
    UCLogUtil.i("==creditLib sdk==", "CreditsInstructionsActivity perLoad");
    // A tag of en-US gives base + "members/credits_simple_sdk.html?language=en-US&isbigfont=true";
    // the tag goes in without URL encoding.
    url = CreditsUrlProvider.getBaseUrl() + String.format("members/credits_simple_sdk.html?language=%s&isbigfont=true",
        UCDeviceInfoUtil.getLanguageTag());
    CreditsEventHelper.onEvent("", getPageData());
  }


}
