/*
 * Domain interceptor for the credit SDK. It only gives BaseDomainInterceptor the business type
 * "credit" and is tagged @UCInterceptor with priority 2.
 */
package com.heytap.uccreditlib.http.interceptors;

import com.heytap.annotation.UCInterceptor;
import com.heytap.usercenter.accountsdk.http.intercept.BaseDomainInterceptor;
import com.platform.usercenter.annotation.Keep;

/**
 * the creditLib sdk netWork domain Interceptor
 */
@UCInterceptor(priority = 2)
@Keep
public class CreditDomainInterceptor extends BaseDomainInterceptor {

  @Override
  public String getBusinessType() {
    return "credit";
  }

}
