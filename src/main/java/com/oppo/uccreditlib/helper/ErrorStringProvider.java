/*
 * Turns numeric error codes into user-facing text taken from string resources. getErrorMsg runs
 * one if-else chain over literal codes whose values match the constants in NetErrorUtil and
 * CreditsNetErrorUtils. A code with its own resource gets that text, and some codes get the
 * generic error_tips_usual format filled with the code. Any code missing from the chain gets
 * error_tips_unknow, filled with the caller's default message and the code. getStatusErrorMsg does
 * a similar job for HTTP status values. getErrorMsg calls getString on every path, so it needs a
 * non-null Context.
 */
package com.oppo.uccreditlib.helper;

import android.content.Context;

import java.net.HttpURLConnection;

import com.oppo.uccreditlib.R;

public class ErrorStringProvider {
    /**
     * Runs the same lookup with an empty default message, which only appears in the text for codes
     * the chain does not list.
     */
    public static String getErrorMsg(Context context, int errorCode) {
        return getErrorMsg(context, errorCode, "");
    }

    /**
     * Every branch, including the final else, assigns message, so the empty starting value is
     * never what gets returned.
     */
    public static String getErrorMsg(Context context, int errorCode, String defaultMsg) {
        String message = "";
        // 1001 and 1002 are NetErrorUtil.STATUS_OK and STATUS_ERROR; the other status codes, 1003
        // to 1006, have no branch and reach the final else.
        if (errorCode == 1001) {
            message = context.getString(R.string.error_tips_status_ok);
            
        } else if (errorCode == 1002) {
            message = context.getString(R.string.error_tips_status_error);
            
        } else if (errorCode == 1200) {
            // Generic format with the code filled in: 1200 gives error_tips_usual formatted with
            // 1200. 1201 has no branch of its own.
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 1300) {
            message = context.getString(R.string.error_tips_contain_forbiden_words);
            
        } else if (errorCode == 1400) {
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 1401) {
            // 1401 to 1404 name the missing field, while their parent code 1400 above gets only
            // the generic text.
            message = context.getString(R.string.error_tips_need_username);
            
        } else if (errorCode == 1402) {
            message = context.getString(R.string.error_tips_need_email);
            
        } else if (errorCode == 1403) {
            message = context.getString(R.string.error_tips_need_mobile);
            
        } else if (errorCode == 1404) {
            message = context.getString(R.string.error_tips_need_password);
            
        } else if (errorCode == 1500) {
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 1501) {
            // 1501 to 1504 each report a bad format for one field; 1505 and 1506 are not listed
            // and reach the unknown-error text.
            message = context.getString(R.string.error_tips_fmt_error_username);
            
        } else if (errorCode == 1502) {
            message = context.getString(R.string.error_tips_fmt_error_email);
            
        } else if (errorCode == 1503) {
            message = context.getString(R.string.error_tips_fmt_error_mobile);
            
        } else if (errorCode == 1504) {
            message = context.getString(R.string.error_tips_fmt_error_password);
            
        } else if (errorCode == 1600) {
            // Only 1600 is mapped in this range; 1601 falls to the final else.
            message = context.getString(R.string.error_tips_out_of_range);
            
        } else if (errorCode == 1700) {
            message = context.getString(R.string.error_tips_ask_smscode_more);
            
        } else if (errorCode == 2001) {
            // Payment account codes 2001 to 2011 start here; all but 2006 and 2007 use a dedicated
            // resource.
            message = context.getString(R.string.error_tips_opay_account_notexists);
           
        } else if (errorCode == 2002) {
            message = context.getString(R.string.error_tips_opay_account_freezed);
            
        } else if (errorCode == 2003) {
            message = context.getString(R.string.error_tips_opay_operate_cancel);
           
        } else if (errorCode == 2004) {
            message = context.getString(R.string.error_tips_opay_account_notenough_money);
            
        } else if (errorCode == 2005) {
            // 2005 shares this exceed-limit resource with 2009, 2010 and 2011 below.
            message = context.getString(R.string.error_tips_opay_exceed_limit);
           
        } else if (errorCode == 2006) {
            message = context.getString(R.string.error_tips_usual, errorCode);
           
        } else if (errorCode == 2007) {
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 2008) {
            message = context.getString(R.string.error_tips_opay_trade_password_setted);
            
        } else if (errorCode == 2009) {
            // Same resource as 2005, so 2009, 2010 and 2011 all show the user identical text.
            message = context.getString(R.string.error_tips_opay_exceed_limit);//2009
           
        } else if (errorCode == 2010) {
            message = context.getString(R.string.error_tips_opay_exceed_limit);//2010
            
        } else if (errorCode == 2011) {
            message = context.getString(R.string.error_tips_opay_exceed_limit);//2011
            
        } else if (errorCode == 2051) {
            // 2051 to 2056 all use the generic format; for example, 2053 gives error_tips_usual
            // formatted with 2053.
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 2052) {
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 2053) {
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 2054) {
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 2055) {
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 2056) {
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 2101) {
            // Card codes 2101 to 2112 each have their own resource.
            message = context.getString(R.string.error_tips_opay_notsurport_cardtype);
            
        } else if (errorCode == 2102) {
            message = context.getString(R.string.error_tips_opay_password_error);
            
        } else if (errorCode == 2103) {
            message = context.getString(R.string.error_tips_opay_card_overdue);
          
        } else if (errorCode == 2104) {
            message = context.getString(R.string.error_tips_opay_requestid_error);
            
        } else if (errorCode == 2105) {
            message = context.getString(R.string.error_tips_opay_not_enough_money);
            
        } else if (errorCode == 2106) {
            message = context.getString(R.string.error_tips_opay_card_not_exists);
            
        } else if (errorCode == 2107) {
            message = context.getString(R.string.error_tips_opay_card_used);
            
        } else if (errorCode == 2108) {
            message = context.getString(R.string.error_tips_opay_card_canceled);
            
        } else if (errorCode == 2109) {
            message = context.getString(R.string.error_tips_opay_card_freezed);
            
        } else if (errorCode == 2110) {
            message = context.getString(R.string.error_tips_opay_card_not_actived);
            
        } else if (errorCode == 2111) {
            message = context.getString(R.string.error_tips_opay_card_processing);
            
        } else if (errorCode == 2112) {
            message = context.getString(R.string.error_tips_opay_card_special);
            
        } else if (errorCode == 2201) {
            // 2201 is the only code handled in the 22xx range.
            message = context.getString(R.string.error_tips_opay_recharge_zero);
            
        } else if (errorCode == 2401) {
            // 2401, 2402 and 2408 use the generic format, while the other codes from 2403 to 2412
            // have dedicated texts.
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 2402) {
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 2403) {
            message = context.getString(R.string.error_tips_opay_param_dump_orderno);
            
        } else if (errorCode == 2404) {
            message = context.getString(R.string.error_tips_opay_pay_pwd_error);
            
        } else if (errorCode == 2405) {
            message = context.getString(R.string.error_tips_opay_pay_oldpwd_error);
            
        } else if (errorCode == 2406) {
            message = context.getString(R.string.error_tips_opay_pay_pwd_notexists);
            
        } else if (errorCode == 2407) {
            message = context.getString(R.string.error_tips_opay_need_cardinfo);
            
        } else if (errorCode == 2408) {
            message = context.getString(R.string.error_tips_usual, errorCode);
            
        } else if (errorCode == 2409) {
            message = context.getString(R.string.error_tips_opay_bank_notexists);
            
        } else if (errorCode == 2410) {
            message = context.getString(R.string.error_tips_opay_intecard_notexists);
            
        } else if (errorCode == 2411) {
            message = context.getString(R.string.error_tips_opay_intecard_pwd_error);
            
        } else if (errorCode == 2412) {
            message = context.getString(R.string.error_tips_opay_serv_card_binded);
            
        } else if (errorCode == 2500) {
            // 2500 to 2506 all use the generic format, 2507 and 2509 below have their own texts,
            // and 2508 is not handled.
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 2501) {
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 2502) {
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 2503) {
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 2504) {
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 2505) {
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 2506) {
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 2507) {
            message = context.getString(R.string.error_tips_opay_serv_bindcard_error);
            
        } else if (errorCode == 2509) {
            message = context.getString(R.string.error_tips_opay_serv_carddestory_error);
        } else if (errorCode == 3001) {
            // Sign-on account codes 3001 to 3015 each map to a dedicated resource.
            message = context.getString(R.string.error_tips_sso_application_key_error);
            
        } else if (errorCode == 3002) {
            message = context.getString(R.string.error_tips_sso_duplicate_user_error);
           
        } else if (errorCode == 3003) {
            message = context.getString(R.string.error_tips_sso_duplicate_email_error);
            
        } else if (errorCode == 3004) {
            message = context.getString(R.string.error_tips_sso_duplicate_mobile_error);
            
        } else if (errorCode == 3005) {
            message = context.getString(R.string.error_tips_sso_username_not_exist);
            
        } else if (errorCode == 3006) {
            message = context.getString(R.string.error_tips_sso_email_not_exist);
            
        } else if (errorCode == 3007) {
            message = context.getString(R.string.error_tips_sso_mobile_not_exist);
            
        } else if (errorCode == 3008) {
            message = context.getString(R.string.error_tips_sso_password_error);
        } else if (errorCode == 3009) {
            // 3009 is NetErrorUtil.SSO_SESSION_NOT_EXIST, and its message comes from the
            // session-timeout resource.
            message = context.getString(R.string.error_tips_server_session_timeout);
            
        } else if (errorCode == 3010) {
            message = context.getString(R.string.error_tips_sso_account_is_locked);
            
        } else if (errorCode == 3011) {
            message = context.getString(R.string.error_tips_sso_account_is_oldlock);
            
        } else if (errorCode == 3012) {
            message = context.getString(R.string.error_tips_sso_account_is_denied);
            
        } else if (errorCode == 3013) {
            message = context.getString(R.string.error_tips_sso_account_exception);
            
        } else if (errorCode == 3014) {
            // 3014 shares error_tips_smscode_error with 3043 further down.
            message = context.getString(R.string.error_tips_smscode_error);
        } else if (errorCode == 3015) {
            message = context.getString(R.string.error_tips_sso_account_not_actived);
        } else if (errorCode == 3021) {
            // 3021 and 3022 get only the generic format.
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 3022) {
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 3023) {
            message = context.getString(R.string.error_tips_sso_mobile_not_support);
            
        } else if (errorCode == 3031) {
            // 3031 is mapped, but 3040 and 3041 have no branch and reach the unknown-error text.
            message = context.getString(R.string.error_tips_sso_userid_not_exists);
            
        } else if (errorCode == 3043) {
            // 3043 produces the same text as 3014.
            message = context.getString(R.string.error_tips_smscode_error);
      
        } else if (errorCode == 3101) {
            // Security-question codes 3101 to 3105 have their own texts, while 3106 below uses the
            // generic one.
            message = context.getString(R.string.error_tips_sso_saftyquestion_notset);
            
        } else if (errorCode == 3102) {
            message = context.getString(R.string.error_tips_sso_saftyquestion_error);
           
        } else if (errorCode == 3103) {
            message = context.getString(R.string.error_tips_sso_saftyquestion_setted);
           
        } else if (errorCode == 3104) {
            message = context.getString(R.string.error_tips_sso_saftyquestion_qst_len);
           
        } else if (errorCode == 3105) {
            message = context.getString(R.string.error_tips_sso_saftyquestion_ans_len);
            
        } else if (errorCode == 3106) {
            message = context.getString(R.string.error_tips_usual, errorCode);
        } else if (errorCode == 4000) {
            // 4000 to 4002 pass the number as a literal, which equals errorCode in each branch;
            // 4100 is not listed.
            message = context.getString(R.string.error_tips_usual,4000);
      
        } else if (errorCode == 4001) {
            message = context.getString(R.string.error_tips_usual,4001);
            
        } else if (errorCode == 4002) {
            message = context.getString(R.string.error_tips_usual,4002);
        } else if (errorCode == 5001 || errorCode == 20004) {
            message = context.getString(R.string.error_tips_usual,5001);
       
        } else if (errorCode == 10101) {
            message = context.getString(R.string.result_error_sign_control);
            
        } else if (errorCode == 10102) {
            message = context.getString(R.string.result_error_sign_limit);
            
        } else if (errorCode == 10103) {
            message = context.getString(R.string.result_error_sign_fail);
            
        } else if (errorCode == 10201) {
            message = context.getString(R.string.result_error_user_error);
            
        } else if (errorCode == 10202) {
            message = context.getString(R.string.result_error_token_error);
            
        } else if (errorCode == 20001) {
            // 20001 to 20003 have dedicated resources, and 20004 was already caught together with
            // 5001 above.
            message = context.getString(R.string.result_error_sign_error);
            
        } else if (errorCode == 20002) {
            message = context.getString(R.string.result_error_param_error);
            
        } else if (errorCode == 20003) {
            message = context.getString(R.string.result_error_pkg_error);
            
        } else {
            // Fallback for any unlisted code: 9996 with defaultMsg "timeout" formats
            // error_tips_unknow with "timeout" and 9996. The one-argument overload passes an empty
            // default instead.
            message = context.getString(R.string.error_tips_unknow, defaultMsg, errorCode);
        }
        return message;
    }

    /**
     * Returns an empty string for status 200. Any other value, for example 404, gives
     * error_tips_usual formatted with 404. The Context is used only when the status is not 200.
     */
    public static String getStatusErrorMsg(Context context, int status) {
        String message = "";
        if (status != HttpURLConnection.HTTP_OK) {
            message = context.getString(R.string.error_tips_usual,status);
        }
        return message;
    }
}
