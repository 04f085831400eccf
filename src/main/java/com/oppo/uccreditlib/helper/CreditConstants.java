/*
 * Shared keys and codes for the credit library: launch-origin values, activity request codes,
 * intent extra names, HTTP header names, sign status values and server environment ids. It also
 * holds a few non-final statics that set global behaviour at run time. Other classes read these
 * fields directly, and LogUtil checks LOG_FLAG before every log call.
 */
package com.oppo.uccreditlib.helper;

public class CreditConstants {
    
    /**
     * Launch-origin values: 0 for a default start, 1 for a start from a push.
     */
    public static final int START_FROM_DEFAULT = 0;
    public static final int START_FROM_PUSH = 1;
    
    public static final int RequestCode_SignMainActivity = 1001;
    public static final int RequestCode_CreditMarketActivity = 1002;
    public static final int RequestCode_CreditHistoryActivity = 1003;
    public static final int RequestCode_CreditInstructionsActivity = 1004;
    
    public static final String SIGN_RESULT = "SIGN_RESULT";
    public static final String SIGN_CREDIT = "SIGN_CREDIT";

    public static final String CREDIT_MARKET_ACTIVITY_START_FROM = "CREDIT_MARKET_ACTIVITY_START_FROM";
    public static final String EXTRA_KEY_IS_MARKET_FIRST_LOAD = "EXTRA_KEY_IS_MARKET_FIRST_LOAD";
    public static final String TAG = "UCCredit";
    public static final String HEADER_APP = "Ext-App";
    public static final String HEADER_USER = "Ext-USER";
    public static final String HEADER_SYSTEM = "Ext-System";
    /**
     * Sign status runs from 0 for unsigned, through 1 for signing, to 2 for signed.
     */
    public static final int SignStatus_Unsigned = 0;
    public static final int SignStatus_Signing = 1;
    public static final int SignStatus_Signed = 2;
    
    public static final String ACTIVITY_EXTRA_KEY_USERNAME = "activity_extra_key_username";
    public static final String ACTIVITY_INTENT_ACTION_CREDIT_HISTORY = "oppo.usercenter.intent.action.credits.history";
    public static final String ACTIVITY_EXTRA_APP_CODE = "ACTIVITY_EXTRA_APP_CODE";
    
    public static final int SERVER_NORMAL = 0;
    public static final int SERVER_TEST = 1;
    public static final int SERVER_DEV = 2;
    public static final int SERVER_GAMMA = 3;
    public static final int SERVER_BETA = 4;
    
    /**
     * Not final, so it can be changed at run time to any of the SERVER_* ids above; it starts as
     * SERVER_NORMAL (0).
     */
    public static int SERVER_DECISION = SERVER_NORMAL;
    /**
     * Not final and false by default, so LogUtil writes nothing until this is set to true.
     */
    public static Boolean LOG_FLAG = false;
    public static String APP_CODE = "9527";
    public static String LIB_VERSION = "V1.0_1217_AM.  ENV = ";
    
}
