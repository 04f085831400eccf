// Stand-in for the account app's (com.oppo.usercenter) sign-in page, which the account SDK opens with the action oppo.usecenter.intent.action.open.interface.
package com.oppo.usercenter.standin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the phone's one local user and a sign-in button; confirming signs that user in at the
 * account server, puts the account with its new token into the open provider, tells the apps so
 * (the sign-in broadcast) and closes.
 */
public class SignInActivity extends Activity {

    public static final String ACTION = "oppo.usecenter.intent.action.open.interface";
    public static final String SIGN_IN = "登录";
    /** The broadcast the account app sends once an account signed in. */
    public static final String ACCOUNT_LOGIN = "com.heytap.usercenter.account_login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView user = new TextView(this);
        user.setText(AccountServer.USER_NAME);
        page.addView(user);
        Button signIn = new Button(this);
        signIn.setText(SIGN_IN);
        signIn.setOnClickListener(v -> {
            ContentValues account = new ContentValues();
            account.put("accountName", AccountServer.USER_NAME);
            account.put("authToken", AccountServer.signIn());
            getContentResolver().insert(OpenProvider.ACCOUNT_URI, account);
            sendBroadcast(new Intent(ACCOUNT_LOGIN));
            setResult(RESULT_OK);
            finish();
        });
        page.addView(signIn);
        setContentView(page);
    }
}
