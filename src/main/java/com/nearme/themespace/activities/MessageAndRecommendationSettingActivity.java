/*
 * Shows a settings screen with a push-message switch and an entry that opens the personalized
 * recommendation settings. onCreate inflates the preferences, wires both of them to this activity
 * as listeners and styles the list under the toolbar. Switch changes are stored through
 * PreferenceUtil and reported with a value of 0 or 1. A tap on the entry starts the next activity
 * and sends its own stat event.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.brivozo.preference.NearJumpPreference;
import com.brivozo.preference.NearSwitchPreference;

import java.util.HashMap;
import java.util.Map;

public class MessageAndRecommendationSettingActivity extends BaseAppCompatPreferenceActivity implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private Toolbar toolbar;
    private NearAppBarLayout appBarLayout;
    /**
     * Bound in onCreate to the same key string that onPreferenceChange checks. The two strings
     * must stay equal, or every change to the switch is rejected.
     */
    private NearSwitchPreference pushMessagePref;
    private NearJumpPreference recommendationPref;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        appBarLayout = findViewById(R.id.abl);
        toolbar = findViewById(R.id.tb);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Top padding for the list, 63dp or 60dp depending on toolbar.isTitleCenterStyle(). It is applied below
        // together with clipToPadding(false), so rows can scroll into that top area.
        int tbTop = toolbar.isTitleCenterStyle() ? DensityUtil.dpToPx(63.0) : DensityUtil.dpToPx(60.0);
        appBarLayout.setBackgroundColor(0xffffffff);
        addPreferencesFromResource(R.xml.message_and_recommendation_setting);

        // The cast throws ClassCastException if the XML entry under this key is not a
        // NearSwitchPreference.
        pushMessagePref = (NearSwitchPreference) findPreference("pref.is.receive.push.message");
        pushMessagePref.setDefaultValue(PreferenceUtil.isReceivePushMessage(this));
        pushMessagePref.setOnPreferenceChangeListener(this);

        recommendationPref = (NearJumpPreference) findPreference(ThemeApp.appContext.getString(R.string.pref_key_recommendation_settings_jump));
        recommendationPref.setOnPreferenceClickListener(this);
        ListView listView = getListView();
        // Styling is skipped when there is no list view, but both preferences are wired either
        // way.
        if (listView != null) {
            listView.setPadding(listView.getPaddingLeft(), tbTop, listView.getPaddingRight(), listView.getPaddingBottom());
            listView.setClipToPadding(false);
            listView.setDivider(null);
            listView.setDividerHeight(0);

            // The overscroll header, overscroll footer and list background share one color, and
            // the transparent selector hides the press highlight.
            listView.setOverscrollFooter(new ColorDrawable(getResources().getColor(R.color.color_list_overscroll_background_color)));
            listView.setOverscrollHeader(new ColorDrawable(getResources().getColor(R.color.color_list_overscroll_background_color)));
            listView.setBackgroundColor(getResources().getColor(R.color.color_list_overscroll_background_color));
            listView.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            // Nested scrolling lets the list work with a scrolling parent; ViewCompat covers
            // releases before API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listView.setNestedScrollingEnabled(true);
            } else {
                ViewCompat.setNestedScrollingEnabled(listView, true);
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the switch keep the new value. Returning false, for any other key or
        // a non-Boolean value, rejects the change.
        if (newValue instanceof Boolean) {
            if (preference.getKey().equals("pref.is.receive.push.message")) {
                boolean received = (boolean) newValue;
                PreferenceUtil.setReceivePushMessage(this, received);
                // The stat payload carries value 0 when the switch is turned off and 1 when it is
                // turned on, under the same event ids.
                if (!received) {
                    Map<String, String> map = new HashMap<>();
                    map.put("value", "0");
                    StatisticsUtil2.sendStat(this, "2025", "517", map, 2);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("value", "1");
                    StatisticsUtil2.sendStat(this, "2025", "517", map, 2);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Compared by identity with the field set in onCreate, so only that preference starts the
        // next screen. Returning true marks the click as handled.
        if (preference == recommendationPref) {
            Intent intent = new Intent(this, PersonalizedRecommendationSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            StatisticsUtil2.sendStat(this, "2025", "1141", null, 2);
            return true;
        }
        return false;
    }
}
