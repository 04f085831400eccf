/*
 * Numeric result codes grouped by range: 99xx for local failures, 1001 to 1006 for call status,
 * 1200 to 1700 for request checks, 2001 to 2509 for payment, 3001 to 3106 for sign-on, and 4000
 * and above for general, server and service errors. CreditsNetErrorUtils extends this class, so
 * all of these codes can also be reached through it. ErrorStringProvider matches these values as
 * literals, so changing a number here does not change which message a code gets.
 */
package com.oppo.uccreditlib.helper;

public class NetErrorUtil {
    /**
     * None of these three codes has a branch in ErrorStringProvider, so each one gets the
     * unknown-error text.
     */
    public static final int NO_DATA_ERROR = 9996;
    public static final int OUTOFMEMORYERROR_EXCEPTION = 9997;
    public static final int SELF_DEFINE_CODE = 9999;


    /**
     * Only 1001 and 1002 have messages of their own; 1003 to 1006 reach the unknown-error text.
     */
    public static final int STATUS_OK = 1001;
    public static final int STATUS_ERROR = 1002;
    public static final int STATUS_AIDL_TIMEOUT = 1003;
    public static final int STATUS_CANCEL = 1004;
    public static final int STATUS_OCCUPY = 1005;
    public static final int STATUS_EXCEPTION = 1006;
    
    

    /**
     * 1200 is shown with the generic text and its code, while 1201 has no branch.
     */
    public static final int IDENTIFY_ERROR = 1200;
    public static final int IDENTIFY_APPKEY_ERROR = 1201;
    public static final int CONTAIN_FORBIDEN_WORDS = 1300;
    
    /**
     * 1400 gets only the generic text, while 1401 to 1404 have field-specific messages.
     */
    public static final int NEED_PARAM = 1400;
    public static final int NEED_USERNAME = 1401;
    public static final int NEED_EMAIL = 1402;
    public static final int NEED_MOBILE = 1403;
    public static final int NEED_PASSWORD = 1404;
    
    /**
     * 1505 and 1506 are not handled by ErrorStringProvider.
     */
    public static final int FMT_ERROR = 1500;
    public static final int FMT_ERROR_USERNAME = 1501;
    public static final int FMT_ERROR_EMAIL = 1502;
    public static final int FMT_ERROR_MOBILE = 1503;
    public static final int FMT_ERROR_PASSWORD = 1504;
    public static final int FMT_ERROR_DATE = 1505;
    public static final int FMT_ERROR_VERIFY = 1506;
    
    /**
     * 1601 has no message of its own, unlike 1600.
     */
    public static final int OUT_OF_RANGE = 1600;
    public static final int OUT_OF_TIME_OVER_RANGE = 1601;
    
    public static final int SMS_REQUIRED_MORE = 1700;
    
    /**
     * In ErrorStringProvider, 2009, 2010 and 2011 show the same message as 2005, and 2006 and 2007
     * get only the generic text.
     */
    public static final int OPAY_ACCOUNT_NOTEXISTS = 2001;
    public static final int OPAY_ACCOUNT_FREEZED = 2002;
    public static final int OPAY_OPERATE_CANCEL = 2003;
    public static final int OPAY_ACCOUNT_NOTENOUGH_MONEY = 2004;
    public static final int OPAY_EXCEED_LIMIT = 2005;
    public static final int OPAY_TRADE_NOTEXISTS = 2006;
    public static final int OPAY_TRADE_EXTSTS = 2007;
    public static final int OPAY_TRADE_PASSWORD_SETTED = 2008;
    public static final int OPAY_TRADE_PASSOWRD_NOTSET = 2009;
    public static final int OPAY_TRADE_PASSWORD_ERROR = 2010;
    public static final int OPAY_TRANSACTION = 2011;
    
    /**
     * Every code in this group gets the generic text with its number.
     */
    public static final int OPAY_SIGN_CUST_NOTEXISTS = 2051;
    public static final int OPAY_CUST_STATUS_ERROR = 2052;
    public static final int OPAY_PARTNER_PROTOCOL = 2053;
    public static final int OPAY_CUST_NOTEXISTS = 2054;
    public static final int OPAY_CUST_HAS_SIGN = 2055;
    public static final int OPAY_MERCHANT_NOT_EXIST = 2056;
    
    public static final int OPAY_NOTSURPORT_CARDTYPE = 2101;
    public static final int OPAY_PASSWORD_ERROR = 2102;
    public static final int OPAY_CARD_OVERDUE = 2103;
    public static final int OPAY_REQUESTID_ERROR = 2104;
    public static final int OPAY_NOT_ENOUGH_MONEY = 2105;
    public static final int OPAY_CARD_NOT_EXISTS = 2106;
    public static final int OPAY_CARD_USED = 2107;
    public static final int OPAY_CARD_CANCELED = 2108;
    public static final int OPAY_CARD_FREEZED = 2109;
    public static final int OPAY_CARD_NOT_ACTIVED = 2110;
    public static final int OPAY_CARD_PROCESSING = 2111;
    public static final int OPAY_CARD_SPECIAL = 2112;
    
    public static final int OPAY_RECHARGE_ZERO = 2201;
    
    /**
     * 2401, 2402 and 2408 get the generic text, while the others in this group have their own
     * messages.
     */
    public static final int OPAY_PARAM_ILLEGAL_ARGS = 2401;
    public static final int OPAY_PARAM_ILLEGAL_SIGN = 2402;
    public static final int OPAY_PARAM_DUMP_ORDERNO = 2403;
    public static final int OPAY_PAY_PWD_ERROR = 2404;
    public static final int OPAY_PAY_OLDPWD_ERROR = 2405;
    public static final int OPAY_PAY_PWD_NOTEXISTS = 2406;
    public static final int OPAY_NEED_CARDINFO = 2407;
    public static final int OPAY_FMT_AMOUNT = 2408;
    public static final int OPAY_BANK_NOTEXISTS = 2409;
    
    public static final int OPAY_INTECARD_NOTEXISTS = 2410;
    public static final int OPAY_INTECARD_PWD_ERROR = 2411;
    public static final int OPAY_SERV_CARD_BINDED = 2412;
    
    /**
     * 2500 to 2506 all get the generic text, while 2507 has its own.
     */
    public static final int OPAY_SERV_ERROR = 2500;
    public static final int OPAY_SERV_CONNECTION_ERROR = 2501;
    public static final int OPAY_SERV_PAY_FAILED = 2502;
    public static final int OPAY_SERV_NETWORK_BREAK = 2503;
    public static final int OPAY_SERV_ILLEGAL_SERV = 2504;
    
    public static final int OPAY_SERV_REG_YEEPAY_ERROR = 2505;
    public static final int OPAY_SERV_USER_REG_ERROR = 2506;
    public static final int OPAY_SERV_BINDCARD_ERROR = 2507;
    
    public static final int OPAY_SERV_CARDDESTORY_ERROR = 2509;
    
    public static final int SSO_APPLICATION_KEY_ERROR = 3001;
    public static final int SSO_DUPLICATE_USER_ERROR = 3002;
    public static final int SSO_DUPLICATE_EMAIL_ERROR = 3003;
    public static final int SSO_DUPLICATE_MOBILE_ERROR = 3004;
    public static final int SSO_USERNAME_NOT_EXIST = 3005;
    public static final int SSO_EMAIL_NOT_EXIST = 3006;
    public static final int SSO_MOBILE_NOT_EXIST = 3007;
    public static final int SSO_PASSWORD_ERROR = 3008;
    /**
     * ErrorStringProvider shows this code with the server session-timeout resource.
     */
    public static final int SSO_SESSION_NOT_EXIST = 3009;
    public static final int SSO_ACCOUNT_IS_LOCKED = 3010;
    public static final int SSO_ACCOUNT_IS_OLDLOCK = 3011;
    public static final int SSO_ACCOUNT_IS_DENIED = 3012;
    public static final int SSO_ACCOUNT_EXCEPTION = 3013;
    /**
     * Shares its message with SSO_LOGIN_VERIFYCODE_ERROR (3043).
     */
    public static final int SSO_VERIFYCODE_ERROR = 3014;
    public static final int SSO_ACCOUNT_NOT_ACTIVED = 3015;
    /**
     * Both of these codes get only the generic text.
     */
    public static final int SSO_LIBRARY_NOT_EXIST = 3021;
    public static final int SSO_SMS_SEND_FAILED = 3022;
    
    public static final int SSO_MOBILENO_NOT_SUPPORT = 3023;
    public static final int SSO_USERID_NOT_EXISTS = 3031;
    /**
     * 3040 and 3041 have no branch in ErrorStringProvider and get the unknown-error text.
     */
    public static final int SSO_TOKEN_NOT_EXIST = 3040;
    public static final int SSO_TOKEN_EXPIRED = 3041;
    public static final int SSO_LOGIN_VERIFYCODE_ERROR = 3043;
    
    /**
     * 3050 also falls to the unknown-error text.
     */
    public static final int SSO_SEND_EMAIL_FAILED = 3050;
    

    public static final int SSO_SAFTYQUESTION_NOTSET = 3101;
    public static final int SSO_SAFTYQUESTION_ERROR = 3102;
    public static final int SSO_SAFTYQUESTION_SETTED = 3103;
    public static final int SSO_SAFTYQUESTION_QST_LEN = 3104;
    public static final int SSO_SAFTYQUESTION_ANS_LEN = 3105;
    /**
     * The only security-question code shown with the generic text.
     */
    public static final int SSO_SAFTYQUESTION_SAME_QST = 3106;
    
    /**
     * 4000 to 4002 get the generic text; 4100 has no branch.
     */
    public static final int COMMON_ERROR = 4000;
    public static final int XML_PARSE_ERROR = 4001;
    public static final int VERIFYCODE_ERROR = 4002;
    public static final int ASK_ILLEGAL = 4100;
    
    /**
     * 5001 gets the generic text, which is also used for CreditsNetErrorUtils' 20004; 5002 and
     * 5007 have no branch.
     */
    public static final int SERVER_ERROR = 5001;
    public static final int SERVER_NOT_SURPORT_VER = 5002;
    public static final int SERVER_NONE_KEBI_RECORD_BY_PARAMS = 5007;
    
    /**
     * None of the codes from 6009 to 6012 is mapped to a message, so each one gets the
     * unknown-error text.
     */
    public static final int SERVER_NONE_SERVICE_NET = 6009;
    public static final int SERVER_NONE_RECOMMEND_SERVICE_NET = 6010;
    public static final int SERVER_NONE_RECOMMEND_SERVICE_TIME = 6011;
    public static final int SERVER_HAS_UNDONE_RESERVE_ORDER = 6012;
}
