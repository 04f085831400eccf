/*
 * Shows a preference screen of help and feedback rows loaded from an XML resource, and routes each
 * row click to an action. onCreate styles the list, looks up five rows by their string-resource
 * keys and registers the activity as their shared click listener, so each row must exist in the
 * XML for the casts and listener calls to work. onResume refreshes the unread marker on the
 * feedback row each time the screen comes back into view. onPreferenceClick matches the clicked
 * preference by identity against the stored fields, records a statistic and, for most rows, opens
 * an external link, the feedback screen or an in-app web page.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.calvofen.support.preference.ColorJumpPreference;
import com.customer.feedback.sdk.FeedbackHelper;
import com.nearme.themespace.FeedbackManager;
import com.nearme.themespace.R;
import com.nearme.themespace.ui.UnreadCornerPreference;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.ThemePreferences;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ToastUtil2;

public class HelpAndFeedbackActivity extends BaseAppCompatPreferenceActivity implements
		Preference.OnPreferenceClickListener{
	
	/**
	 * The row fields are filled once in onCreate and then serve as identity keys in
	 * onPreferenceClick.
	 */
	private ColorJumpPreference qqGroupPref;
	private ColorJumpPreference kfPhonePref;
	private UnreadCornerPreference reflectPref;
    private ColorJumpPreference ipRightsPref;
    private ColorJumpPreference purchaseWarningPref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.help_feedback_preference);
        // Dividers are removed, and the overscroll areas and background share one color, so
        // pulling the list past its ends shows no different color.
        ListView listview = getListView();
        if(listview != null) {
            listview.setDivider(null);
            listview.setDividerHeight(0);

            int color = getResources().getColor(
                    R.color.color_list_overscroll_background_color);
            listview.setOverscrollFooter(new ColorDrawable(color));
            listview.setOverscrollHeader(new ColorDrawable(color));
            listview.setBackgroundColor(color);
            // 去掉帮助与反馈背景透明
            listview.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
    	// Row keys are string resources, so each lookup resolves the key text first; a key renamed
    	// in the XML has to be renamed in the resource too.
    	Resources resources = getResources();
    	qqGroupPref = (ColorJumpPreference) findPreference(resources.getString(R.string.pref_key_qq_group));
    	kfPhonePref = (ColorJumpPreference) findPreference(resources.getString(R.string.pref_key_kf_phone));
        ipRightsPref = (ColorJumpPreference) findPreference(resources.getString(R.string.pref_key_intellectual_property_rights_statement));
        purchaseWarningPref = (ColorJumpPreference) findPreference(resources.getString(R.string.pref_key_purchase_warning));
    	
		reflectPref = (UnreadCornerPreference) findPreference(getString(R.string.pref_key_reflect));
        
		// All rows share this activity as their listener, and onPreferenceClick tells them apart.
		qqGroupPref.setOnPreferenceClickListener(this);
		kfPhonePref.setOnPreferenceClickListener(this);
		reflectPref.setOnPreferenceClickListener(this);
		ipRightsPref.setOnPreferenceClickListener(this);
        purchaseWarningPref.setOnPreferenceClickListener(this);
		
		// Passes the launching intent and the R.string.me label so the action bar shows a back
		// title.
		BaseActivity.setActionBarBackTitle(getApplicationContext(), getIntent(), getSupportActionBar(), getString(R.string.me));
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The count is reduced to 0 or 1, so the row shows only a marker, not the number. Running
		// this in onResume refreshes it after returning from the feedback screen. The app's helper
		// is bound to the reply query service already (a new one is not connected yet).
		boolean newPosts = FeedbackManager.getInstance().getNewReplyCount2() > 0;
		if(newPosts){
			reflectPref.setUnreadCount(1);
		} else {
			reflectPref.setUnreadCount(0);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Branches compare references, not keys, so they only match the instances fetched in
		// onCreate; each logs a statistic with first code "2025" and a per-row second code.
		if (preference == qqGroupPref) {
			StatUtils.onStat(this, "2025", "524", null, 2);
			// A false return from launchQq, meaning the link could not be started, turns into a
			// failure toast.
			if( !launchQq("QQ_GROUP_KEY_PLACEHOLDER")){
				ToastUtil2.showToast(R.string.qq_launch_fail);
			}
		} else if (preference == kfPhonePref) {
			StatUtils.onStat(this, "2025", "525", null, 2);
		} else if(preference == reflectPref) {
			// The feedback screen is opened through the SDK helper; when the user returns,
			// onResume recomputes the unread marker.
			FeedbackHelper.openFeedback(this);
			StatUtils.onStat(this, "2025", "523", null, 2);
        } else if(preference == ipRightsPref) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // This URL comes from the preferences PreferenceUtil writes it to (device-protected
            // storage where the phone has it), under this key.
            intent.putExtra("url", PreferenceManager.getDefaultSharedPreferences(PreferenceUtil.getProtectedContext(this))
                    .getString("pref.intellectual.property.rights.statement.url", ""));
            intent.putExtra("title", getResources().getString(R.string.intellectual_property_rights_statement));
            intent.putExtra("back_title", getString(R.string.help_and_feedback));
            startActivity(intent);
            StatUtils.onStat(this, "2025", "513", null, 2);
        } else if(preference == purchaseWarningPref) {
            // Uses the same extras as the rights-statement branch, but takes the URL from
            // ThemePreferences.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", ThemePreferences.getPurchaseWarningUrl(this));
            intent.putExtra("title", getResources().getString(R.string.purchase_warning));
            intent.putExtra("back_title", getString(R.string.help_and_feedback));
            startActivity(intent);
            StatUtils.onStat(this, "2025", "514", null, 2);
        }
		// Returning false reports the click as not consumed, so the framework may still apply its
		// default handling for the preference.
		return false;
	}
	
	/**
	 * Builds a deep-link URI by appending key to a fixed encoded prefix and starts whatever
	 * handles it; any exception from startActivity, such as no handler being installed, yields
	 * false instead of a crash.
	 */
	private boolean launchQq(String key){
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" +
				key));
		try{
			startActivity(intent);
			return true;
		}catch(Exception e){
			return false;
		}
	}
}
