/*
 * A settings screen holding one switch that turns personalized recommendations on or off. onCreate
 * sets up the toolbar, loads the preference XML, seeds the switch from the stored value and styles
 * the preference list to sit under the overlaid app bar. Switching on is saved at once; switching
 * off opens a confirmation dialog whose listener either re-checks the switch and stores true, or
 * stores false. Each change also sends a statistic with action "0" for a request to turn off and
 * "1" for turning on.
 */
package com.nearme.themespace.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.heytap.nearx.theme1.com.color.support.widget.SecurityAlertDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.ColorDialogUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.brivozo.theme.NearPermissionDialog;
import com.brivozo.preference.NearSwitchPreference;

import java.util.HashMap;
import java.util.Map;

public class PersonalizedRecommendationSettingActivity
		extends BaseAppCompatPreferenceActivity
		implements Preference.OnPreferenceChangeListener {
	private NearAppBarLayout mAppBarLayout;
	private Toolbar toolbar;
	private NearSwitchPreference recommendationSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_layout);
		mAppBarLayout = (NearAppBarLayout) findViewById(R.id.abl);
		toolbar = (Toolbar) findViewById(R.id.tb);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Same 63 dp / 60 dp app bar heights as the other toolbar screens, used below as the
		// list's top padding so the first preference starts below the app bar.
		int appbarHeight;
		if (toolbar.isTitleCenterStyle()) {
			appbarHeight = DensityUtil.dpToPx(63.0);
		} else {
			appbarHeight = DensityUtil.dpToPx(60.0);
		}
		mAppBarLayout.setBackgroundColor(Color.WHITE);

		addPreferencesFromResource(R.xml.personalized_recommendation_preference);
		recommendationSwitch = (NearSwitchPreference) findPreference(ThemeApp.appContext.getString(R.string.pref_key_recommendation_settings_switch));
		// Seeds the switch from the value stored through PreferenceUtil.
		recommendationSwitch.setDefaultValue(PreferenceUtil.isPersonalizedRecommendation(this));
		recommendationSwitch.setOnPreferenceChangeListener(this);
		// 解决preference背景色和弹出效果
		ListView listView = this.getListView();
		if (listView != null) {
			listView.setDivider(null);
			listView.setDividerHeight(0);
			listView.setOverscrollFooter(new ColorDrawable(this.getResources().getColor(R.color.color_list_overscroll_background_color)));
			listView.setOverscrollHeader(new ColorDrawable(this.getResources().getColor(R.color.color_list_overscroll_background_color)));
			listView.setBackgroundColor(this.getResources().getColor(R.color.color_list_overscroll_background_color));

			// transparent selector when touching the preference
			listView.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

			// Only the top padding is replaced; left, right and bottom keep the list's own values.
			listView.setPadding(listView.getPaddingLeft(), appbarHeight, listView.getPaddingRight(), listView.getPaddingBottom());
			listView.setClipToPadding(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				listView.setNestedScrollingEnabled(true);
			} else {
				ViewCompat.setNestedScrollingEnabled(listView, true);
			}
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Non-Boolean values or a different key return false, so the preference rejects the
		// change.
		if (newValue instanceof Boolean) {
			boolean value = (Boolean) newValue;
			if (preference.getKey().equals(ThemeApp.appContext.getResources().getString(R.string.pref_key_recommendation_settings_switch))) {
				Map<String, String> map;
				// Turning off is still accepted here (true is returned below) while the dialog is
				// open; the keep-enabled action sets the switch back to checked and stores true.
				if (!value) {
					map = new HashMap<String, String>();
					Runnable trueAction = () -> {
						recommendationSwitch.setChecked(true);
						PreferenceUtil.setPersonalizedRecommendation(PersonalizedRecommendationSettingActivity.this, true);
					};

					Runnable falseAction = () -> PreferenceUtil.setPersonalizedRecommendation(PersonalizedRecommendationSettingActivity.this, false);

					NearPermissionDialog.NearPermissionDialogBuilder builder = new NearPermissionDialog.NearPermissionDialogBuilder(this);
					SecurityAlertDialog alertDialog = builder.setTitle(R.string.disable_personalized_recommendation_dialog_title)
							.setShowCheckBox(false)
							.setAllowText(R.string.cancel)
							.setRejectText(R.string.confirm)
							.setResultListener(new PersonalizedRecommendationSettingActivity$3(builder, trueAction, falseAction)).create();
					// The status bar attributes are applied to the builder's dialog window before
					// it is shown.
					Dialog dialog = builder.getDialog();
					if (dialog != null) {
						ColorDialogUtils.setDialogWindowStatusBarAttribute(dialog.getWindow(), 1);
					}
					alertDialog.show();
					map.put("action", "0");
					StatisticsUtil2.sendStat(this, "2025", "1140", map, 2);
				} else {
					// Turning on needs no confirmation and is stored at once.
					PreferenceUtil.setPersonalizedRecommendation(this, value);
					map = new HashMap<String, String>();
					map.put("action", "1");
					StatisticsUtil2.sendStat(this, "2025", "1140", map, 2);
				}
			} else {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}
}
