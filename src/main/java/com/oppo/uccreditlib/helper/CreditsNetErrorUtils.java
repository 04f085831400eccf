/*
 * Adds the credit service's result codes to those inherited from NetErrorUtil, so one class
 * exposes both sets. ErrorStringProvider gives 10101 to 10103, 10201, 10202 and 20001 to 20003
 * their own messages. It shows 20004 with the generic text for 5001, while RESULT_OK and 10203 to
 * 10206 have no branch there.
 */
package com.oppo.uccreditlib.helper;

public class CreditsNetErrorUtils extends NetErrorUtil{
    public static final int RESULT_OK = 10000;
    
    public static final int RESULT_ERROR_SIGN_CONTROL  = 10101;
    public static final int RESULT_ERROR_SIGN_LIMIT  = 10102;
    public static final int RESULT_ERROR_SIGN_FAIL  = 10103;
    public static final int RESULT_ERROR_USER_ERROR = 10201;
    public static final int RESULT_ERROR_TOKEN_ERROR = 10202;
    public static final int RESULT_ERROR_RECORD_NOMORE = 10203;
    public static final int RESULT_ERROR_RECORD_QUERY = 10204;
    public static final int RESULT_ERROR_RECORD_TIME = 10205;
    public static final int RESULT_ERROR_RECORD_NONE = 10206;

    public static final int RESULT_ERROR_SIGN_ERROR = 20001;
    public static final int RESULT_ERROR_PARAM_ERROR = 20002;
    public static final int RESULT_ERROR_PKG_ERROR = 20003;
    public static final int RESULT_ERROR_SYSTEM_ERROR = 20004;
}
