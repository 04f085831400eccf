/*
 * Reads the signed-in account from the user-center content provider. queryAccount selects
 * accountName and authToken from DBAccountEntity, keeping only rows where both are non-null, and
 * turns the first row into an AccountEntity. getUserName, getToken and isLogin each run a fresh
 * query and count the account as logged in only when both fields are non-empty. sendLoginMessage
 * posts a success or failure UserEntity to the given Handler instead. Nothing is cached between
 * calls.
 */
package com.oppo.usercenter.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;

class AccountAgentV320 {

	private final static String URI_PROVIDER = "content://com.oppo.usercenter.provider.open";
    public static final Uri accountUri = Uri.parse(URI_PROVIDER + "/DBAccountEntity");
    private static final String[] ACCOUNT_PROJECTION = {"accountName", "authToken"};
	
   private static final class AccountEntity {
		
	    String accountName;
	    String authToken;
	    
	    public static AccountEntity constructByCursor(Cursor cursor) {
	    	
	        // A null cursor or zero rows gives null; when several rows match, only the first is
	        // read.
	        if (cursor == null || cursor.getCount() < 1) {
	            return null;
	        }
	        
	        cursor.moveToFirst();
	        AccountEntity entity = new AccountEntity();
	        entity.accountName = cursor.getString(cursor
	                .getColumnIndex(ACCOUNT_PROJECTION[0]));
	        entity.authToken = cursor.getString(cursor
	                .getColumnIndex(ACCOUNT_PROJECTION[1]));

	        return entity;
	    }
	}

	/**
	 * Logged in means a row was found and both name and token are non-empty strings.
	 */
	private static boolean hasAccountLogin(AccountEntity entity) {
        return entity != null && !TextUtils.isEmpty(entity.accountName)
                && !TextUtils.isEmpty(entity.authToken);
    }

    public static void sendLoginMessage(Context context, Handler handler) {
        if (context == null || handler == null) {
            return;
        }
        
        AccountEntity account = queryAccount(context);
        // Success is sent whenever a row exists; unlike isLogin, empty name or token are not
        // checked here.
        if (account != null) {
            Message message = new Message();
            message.obj = new UserEntity(30001001, "success",
                    account.accountName, account.authToken);
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.obj = new UserEntity(30001002, "fail", "", "");
            handler.sendMessage(message);
        }
    }

    public static String getUserName(Context context, String appCode) {
    	//should don't check the app code in v320 version
        final AccountEntity entity = queryAccount(context);
        // appCode is not used; an empty string stands for no logged-in account.
        return hasAccountLogin(entity) ? entity.accountName : "";
    }

    public static String getToken(Context context) {
        final AccountEntity entity = queryAccount(context);
        return hasAccountLogin(entity) ? entity.authToken : "";
    }


    public static boolean isLogin(Context context) {
        final AccountEntity entity = queryAccount(context);
        return hasAccountLogin(entity);
    }

    private static AccountEntity queryAccount(Context context) {
    	
        AccountEntity entity = null;
        Cursor cursor = null;
        // Any exception from the resolver or cursor leaves entity null, so callers see the same
        // result as when no account exists.
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(accountUri, ACCOUNT_PROJECTION, queryAccountCondition(), null, null);
            entity = AccountEntity.constructByCursor(cursor);
            
        } catch (Exception error) {
        	
		} finally {
			// The cursor is closed on every path, including after an exception in
			// constructByCursor.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception error) {

				}
			}
		}
        
        return entity;
    }
    
   
    private static String getCondition(String column, String condition) {
        return String.format("(%s='%s')", column, condition);
    }
    
    private static String queryAccountCondition() {

        String firstClause = String.format("(%s is not null)", ACCOUNT_PROJECTION[0]);
        String secondClause = String.format("(%s is not null)", ACCOUNT_PROJECTION[1]);

        // Yields "(accountName is not null) AND (authToken is not null)" as the selection, with no
        // selection arguments.
        String where = String.format("%s AND %s", firstClause, secondClause);

        return where;
    }
}
