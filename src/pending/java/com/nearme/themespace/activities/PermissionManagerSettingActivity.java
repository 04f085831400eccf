/*
 * Shows two switches for the call log and contacts permissions, each checked to match whether that
 * permission is currently granted. onCreate sets the layout, toolbar and preference XML.
 * onCreateFragmentViewForActivity pads the list, wires the listeners and syncs switch state,
 * finishing the activity below Android M or when DeviceUtil3.e() is true. onPreferenceChange logs
 * each toggle and hands the permission to PermissionUtil when it is switched on or to
 * WindowTypeUtil when it is switched off.
 */
package com.nearme.themespace.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.heytap.nearx.uikit.widget.preference.NearSwitchPreference;
import com.nearme.themespace.R;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.DeviceUtil3;
import com.nearme.themespace.util.PermissionUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.WindowTypeUtil;

import java.util.HashMap;
import java.util.Map;

public class PermissionManagerSettingActivity extends BaseAppCompatPreferenceActivity
        implements Preference.OnPreferenceChangeListener {

    /**
     * Both switch fields may stay null if findPreference finds no matching key, so each use below
     * checks for null.
     */
    private NearSwitchPreference contactPref;
    private NearSwitchPreference callLogPref;
    private NearAppBarLayout appBarLayout;
    private NearToolbar toolbar;
    private RecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        appBarLayout = (NearAppBarLayout) findViewById(R.id.abl);
        toolbar = (NearToolbar) findViewById(R.id.tb);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.permission_manage);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.permission_manager_setting, R.id.preference_content);
    }

    @Override
    public void onCreateFragmentViewForActivity() {

        listView = getListView();
        int dp8 = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        int dp64 = getResources().getDimensionPixelSize(R.dimen.toolbar_margin_status_bar);
        // Top padding is toolbar height plus toolbar margin, for example 56 + 24 = 80 px, with
        // DensityUtil2.a(3.0) added when toolbar.e is true.
        int largeFontSpecPadding = dp8 + dp64;
        if (toolbar.e) {
            largeFontSpecPadding += DensityUtil2.a(3.0);
        }
        appBarLayout.setBackgroundColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }
        listView.setPadding(listView.getPaddingLeft(), largeFontSpecPadding, listView.getPaddingRight(), listView.getPaddingBottom());
        // Turning off padding clipping lets rows scroll up into the padded area under the app bar
        // instead of being cut off at it.
        listView.setClipToPadding(false);
        if (listView != null) {
            this.setDivider(null);
            this.setDividerHeight(0);
            listView.setBackgroundColor(getResources().getColor(R.color.NXcolor_list_overscroll_background_color));
        }

        contactPref = (NearSwitchPreference) findPreference("pref.read.contact");
        callLogPref = (NearSwitchPreference) findPreference("pref.read.call.log");

        if (contactPref != null) {
            contactPref.setOnPreferenceChangeListener(this);
        }

        if (callLogPref != null) {
            callLogPref.setOnPreferenceChangeListener(this);
        }

        // Activity.checkSelfPermission exists only from API 23, so older devices finish here
        // instead of showing switches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DeviceUtil3.a();
            if (DeviceUtil3.e()) {
                finish();
                return;
            }

            // Switches are set from the real grant state each time this runs, so they reflect
            // permission changes made outside the app.
            if (callLogPref != null && checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                callLogPref.setChecked(true);
            } else if (callLogPref != null) {
                callLogPref.setChecked(false);
            }

            if (contactPref != null && checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                contactPref.setChecked(true);
            } else if (contactPref != null) {
                contactPref.setChecked(false);
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A non-Boolean value or an unknown key returns false, which rejects the change and leaves
        // the switch as it was.
        if (newValue instanceof Boolean) {
            boolean value = (boolean) newValue;
            if (preference.getKey().equals("pref.read.call.log")) {
                HashMap<String, String> map = new HashMap<>();
                // The event value is "1" for switching on and "2" for switching off.
                map.put("value", value ? "1" : "2");
                StatUtil.onEvent("2024", "1241", map);
                if (value) {
                    PermissionUtil.a(true, Manifest.permission.READ_CALL_LOG);
                } else {
                    WindowTypeUtil.a(this, Manifest.permission.READ_CALL_LOG, callLogPref, true);
                }
                // Returning true lets the switch take its new checked state right away; the passed
                // switch is the one WindowTypeUtil receives when it is turned off.
                return true;
            } else if (preference.getKey().equals("pref.read.contact")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("value", value ? "1" : "2");
                StatUtil.onEvent("2024", "1242", map);

                if (value) {
                    PermissionUtil.a(true, Manifest.permission.READ_CONTACTS);
                } else {
                    WindowTypeUtil.a(this, Manifest.permission.READ_CONTACTS, contactPref, true);
                }
                return true;
            }
        }
        return false;
    }
}
