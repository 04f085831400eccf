/*
 * Request that adds one flag, showOPLogin, to the fields of Request; the no-argument constructor
 * leaves the flag false.
 */
package com.heytap.msp.account.bean;

import com.heytap.msp.bean.Request;

public class AccountRequest extends Request {

    private boolean showOPLogin;

    public boolean isShowOPLogin() {
        return showOPLogin;
    }

    public void setShowOPLogin(boolean showOPLogin) {
        this.showOPLogin = showOPLogin;
    }

    public AccountRequest() {

    }

    public AccountRequest(boolean showOPLogin) {
        this.showOPLogin = showOPLogin;
    }
}
