/*
 * Shows a preference screen of contact entries and records a statistics event for each tap. Only
 * the mail entry does more: it opens an email app through a SENDTO intent whose mail URI comes
 * from a string resource.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;

import com.calvofen.support.preference.ColorJumpPreference;
import com.nearme.themespace.R;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.ToastUtil;

public class ContactUsActivity extends BaseAppCompatPreferenceActivity implements Preference.OnPreferenceClickListener {

    private ColorJumpPreference mQQPreference;
    private ColorJumpPreference mMailPreference;
    private ColorJumpPreference mPhonePreference;
    private static final String TAG = "ContactUsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.contact_us_preference);

        Resources res = getResources();
        // The keys come from string resources and must match the keys in contact_us_preference. A
        // missing key returns null, so the listener calls below throw, and a preference of another
        // type fails the cast.
        mQQPreference = (ColorJumpPreference) findPreference(res.getString(R.string.pref_key_qq_group));
        mMailPreference = (ColorJumpPreference) findPreference(res.getString(R.string.pref_key_kf_email));
        mPhonePreference = (ColorJumpPreference) findPreference(res.getString(R.string.pref_key_kf_phone));

        mQQPreference.setOnPreferenceClickListener(this);
        mMailPreference.setOnPreferenceClickListener(this);
        mPhonePreference.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(preference == mQQPreference){
            StatisticEventUtils.onEvent(this, "contact_us_qq_click");
        }
        else if(preference == mMailPreference){
            StatisticEventUtils.onEvent(this, "contact_us_mail_click");
            handleEmailItemClicked();
        }
        else if(preference == mPhonePreference){
            StatisticEventUtils.onEvent(this, "contact_us_phone_click");
        }
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }

    private void handleEmailItemClicked() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        Uri data = Uri.parse(getResources().getString(R.string.mail_uri));
        intent.setData(data);
        try{
            // If no app can take the mail URI, startActivity throws; the exception is caught here
            // so the user gets a toast instead of a crash.
            startActivity(intent);
        }catch(Exception e){
            Log.w(TAG, "handleEmailItemClicked, exception e = "+e);
            ToastUtil.showToast( R.string.no_email_client_tips);
        }
    }
}
