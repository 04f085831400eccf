/*
 * Runs the transparent wallpaper settings screen: an on/off switch, a preference that opens an app
 * chooser, and a 0–100 seek bar whose value sets the opacity of a wallpaper preview and is shown
 * in a floating percentage popup. Seek bar progress flows through setWallpaperAlpha, which both
 * stores it and applies it to the preview. The popup's position is recomputed by
 * updatePopupPosition from the seek bar's screen position (captured on layout) minus the current
 * scroll offset. Switch changes go to TransWallpaperConfig and, depending on the "from" extra, may
 * show a guide tip. Pending config changes are applied in onStop.
 */
package com.nearme.themespace.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.internal.widget.d.b_2;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.heytap.nearx.uikit.widget.preference.NearSwitchPreference;
import com.heytap.nearx.uikit.widget.seekbar.NearAbsorbSeekBar;
import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.e_2;
import com.nearme.imageloader.g;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.support.ColorNearPreference;
import com.nearme.themespace.transparency.TransWallpaperConfig;
import com.nearme.themespace.transwallpaper.apps.AppInfo;
import com.nearme.themespace.transwallpaper.apps.AppInfoStore;
import com.nearme.themespace.ui.ScrollListenerView;
import com.nearme.themespace.util.AlertDialogUtil;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.DeviceUtil;
import com.nearme.themespace.util.LogUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.ClickFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 透明壁纸页面
 */
public class TransWallpaperActivity extends BaseAppCompatPreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private static final String TAG = "TransWallpaperActivity";

    /**
     * Values of the "from" intent extra; they decide whether the screen checks the switch by
     * itself and which tip, if any, appears when the switch is turned on.
     */
    private static final String FROM_GUIDE_OTHER = "from_guide_other";
    private static final String FROM_NORMAL = "from_normal";
    private static final String FROM_GUIDE_START = "from_guide_start";

    /**
     * Identifies the result of TransWallpaperAppActivity; onActivityResult reads a result only for
     * this code with RESULT_OK.
     */
    private static final int REQUEST_CODE_START_APP = 1;

    /**
     * Delay in milliseconds before checkSwitchRunnable checks the switch when the screen is opened
     * with FROM_GUIDE_START.
     */
    private static final int CHECK_SWITCH_DELAY = 200;
    private NearToolbar toolbar;
    private RecyclerView listView;
    private ScrollListenerView scrollView;
    private NearSwitchPreference transSwitch;
    private ColorNearPreference appsPreference;
    private NearAbsorbSeekBar progressSeekBar;
    private ImageView wallpaperView;
    private PopupWindow popupWindow;
    private String from;

    /**
     * True only while checkSwitchRunnable calls setChecked; when onPreferenceChange sees it set on
     * a switch-on, it skips the tip dialog and resets from to FROM_NORMAL.
     */
    private boolean switchJustChecked = false;

    /**
     * Built at the end of onCreate and used by onResume for both the saved wallpaper file and the
     * bundled default image.
     */
    private e_2 imageOptions;

    private final com.heytap.nearx.uikit.internal.widget.d.a.a absorbEngine = b_2.a();
    final com.heytap.nearx.uikit.internal.widget.d.a.c springAnimator = absorbEngine.b();
    /**
     * Attached to springAnimator in onCreate before the seek bar callbacks drive the spring.
     */
    private com.heytap.nearx.uikit.internal.widget.d.a.d springConfig = com.heytap.nearx.uikit.internal.widget.d.a.d.a(40.0, 7.0);

    /**
     * Popup size in pixels, read from dimension resources in onCreate and reused on every update
     * call.
     */
    private int popupWidth;
    private int popupHeight;
    /**
     * Screen X of the seek bar's left edge, refreshed on each layout pass; the popup's X is this
     * plus the thumb center.
     */
    private int seekBarScreenX;
    private int popupOffsetY;

    TextView popupText;
    int textSizeSmall;
    int textSizeLargest;
    /**
     * Last offset reported by the scroll view; the popup's anchor Y is always seekBarTop -
     * scrollOffset, so scrolling moves the popup with the seek bar.
     */
    int scrollOffset;
    int seekBarTop;

    /**
     * Posted on popupText by onCreate and removed in onDestroy. It enables the config directly and
     * sets from to FROM_NORMAL, so a later manual switch-on shows the normal tip.
     */
    private Runnable checkSwitchRunnable = new Runnable() {
        @Override
        public final void run() {
            switchJustChecked = true;
            LogUtil.d(TAG, "mTransSwitch.setChecked(true)");
            transSwitch.setChecked(true);
            switchJustChecked = false;
            from = FROM_NORMAL;
            TransWallpaperConfig.setTransEnabled(true);
        }
    };

    /**
     * Runs after every layout pass. It captures the seek bar's screen position and re-places the
     * popup, because the popup floats in its own window and does not follow the layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            // A layout pass can still arrive while the activity is closing; returning here avoids
            // showing a popup for a dead window.
            if (TransWallpaperActivity.this.isFinishing() || TransWallpaperActivity.this.isDestroyed()) {
                return;
            }
            int[] location = new int[2];
            TransWallpaperActivity.this.progressSeekBar.getLocationOnScreen(location);
            seekBarScreenX = location[0];
            seekBarTop = location[1];

            LogUtil.d(TAG, "mSeekBarTop " + seekBarTop);
            // If showing or moving the popup throws, the listener is removed so it does not fail
            // again on every layout, and the screen closes.
            try {
                TransWallpaperActivity.this.updatePopupPosition(seekBarTop - scrollOffset);
            } catch (Throwable th) {
                if (TransWallpaperActivity.this.progressSeekBar != null) {
                    TransWallpaperActivity.this.progressSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                TransWallpaperActivity.this.finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Page id used by the stat calls below and passed on to the activities this screen opens.
        mPageStatContext.pageInfo.pageName = "9029";
        setContentView(R.layout.activity_trans_wallpaper);
        from = getIntent().getStringExtra("from");
        // A missing or empty extra is treated as a normal entry, so the switch-on tip takes the
        // FROM_NORMAL branch.
        if (TextUtils.isEmpty(from)) {
            from = FROM_NORMAL;
        }
        LogUtil.d(TAG, "mFrom:" + from);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.trans_wallpaper_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.c();

        // Inflates the switch and apps preferences into the layout's preference container. The two
        // findPreference calls below depend on their keys being present in it.
        addPreferencesFromResource(R.xml.trans_wallpaper_preference, R.id.preference_content);

        transSwitch = (NearSwitchPreference) findPreference(getString(R.string.pref_key_trans_wallpaper));
        appsPreference = (ColorNearPreference) findPreference(getString(R.string.pref_key_trans_wallpaper_apps));

        transSwitch.setOnPreferenceChangeListener(this);
        appsPreference.setOnPreferenceClickListener(this);


        scrollView = findViewById(R.id.scrollView);
        // Scroll does not trigger a layout pass, so the popup is moved here from the new offset.
        scrollView.setOnScrollListener(new ScrollListenerView.OnScrollListener() {
            @Override
            public final void onScroll(int i) {
                scrollOffset = i;
                updatePopupPosition(seekBarTop - scrollOffset);
            }
        });

        wallpaperView = findViewById(R.id.wallpaper);

        progressSeekBar = findViewById(R.id.trans_progress);
        // With a maximum of 100, progress reads directly as the percent shown in the popup text
        // and is passed to setWallpaperAlpha.
        progressSeekBar.setMax(100);
        progressSeekBar.setProgress(DeviceUtil.getTransWallpaperProgress());
        progressSeekBar.setOnSeekBarChangeListener(new NearAbsorbSeekBar.c() {
            @Override
            public final void a(NearAbsorbSeekBar seekBar) {
                String progressText = seekBar.getProgress() + "%";
                TransWallpaperActivity.this.popupText.setText(progressText);
                TransWallpaperActivity.this.updatePopupPosition(seekBarTop - scrollOffset);
                TransWallpaperActivity.this.setWallpaperAlpha(seekBar.getProgress());
            }

            @Override
            public final void a() {
                // Passes 1.0 to the spring; the update listener below turns the spring's value
                // into the popup text size.
                springAnimator.b(1.0d);
            }

            @Override
            public final void b(NearAbsorbSeekBar seekBar) {
                // Passes 0.0 to the spring, then applies the same text, position and alpha refresh
                // as the other progress callback.
                springAnimator.b(0.0d);
                String progressText = seekBar.getProgress() + "%";
                TransWallpaperActivity.this.popupText.setText(progressText);
                TransWallpaperActivity.this.updatePopupPosition(seekBarTop - scrollOffset);
                TransWallpaperActivity.this.setWallpaperAlpha(seekBar.getProgress());
            }
        });

        // The popup text size moves between these two pixel sizes as the spring value changes.
        textSizeSmall = getResources().getDimensionPixelOffset(R.dimen.NXprogress_text_size_small);
        textSizeLargest = getResources().getDimensionPixelOffset(R.dimen.NXprogress_text_size_largest);
        View inflate = getLayoutInflater().inflate(R.layout.seekbar_popup, null);
        popupText = inflate.findViewById(R.id.seekbar_popup_text);
        popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSizeSmall);
        popupText.setTextColor(getResources().getColor(R.color.color_tans_wallpaper_seekbar_text));
        String progressText = progressSeekBar.getProgress() + "%";
        popupText.setText(progressText);
        // The popup takes neither focus nor touches, so drags reach the seek bar underneath. It is
        // shown and moved only through updatePopupPosition.
        popupWindow = new PopupWindow(getApplicationContext());
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        popupWidth = getResources().getDimensionPixelOffset(R.dimen.NXprogress_window_width);
        popupWindow.setWidth(popupWidth);
        popupHeight = getResources().getDimensionPixelOffset(R.dimen.NXprogress_window_height);
        popupWindow.setHeight(popupHeight);
        popupWindow.setContentView(inflate);
        // Registered after popupWindow exists, because the listener's first call positions it. It
        // is removed again in onDestroy.
        progressSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        springAnimator.a(springConfig);
        springAnimator.a(new com.heytap.nearx.uikit.internal.widget.d.a.e() {
            @Override
            public final void a(com.heytap.nearx.uikit.internal.widget.d.a.c spring) {
                // Interpolates the text size as small + x × (largest − small). For example, with
                // small 30 px, largest 40 px and x = 0.5, the size is 35 px; x = 0 gives the small
                // size.
                double x = spring.b();
                popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((x * ((double) (textSizeLargest - textSizeSmall))) + ((double) textSizeSmall)));
            }
        });

        // Sets the initial apps summary. updateAppSummary also syncs the switch with the stored
        // flag and applies the stored alpha to the preview.
        updateAppSummary(AppInfoStore.loadApps(true));

        getApplicationContext();
        StatUtil.onPageStart(mPageStatContext.toParams());

        // Only a guide-start entry turns the switch on automatically after CHECK_SWITCH_DELAY.
        if (TextUtils.equals(from, FROM_GUIDE_START)) {
            popupText.postDelayed(checkSwitchRunnable, CHECK_SWITCH_DELAY);
        }

        e_2.a builder = new e_2.a();
        imageOptions = builder.a(false).a(new g.a(14.0f).a(15).b(true).a()).a();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume so a wallpaper changed elsewhere appears on return. An empty
        // path or a missing file falls back to the bundled default wallpaper.
        String path = TransWallpaperConfig.getWallpaperPath(this);
        LogUtil.d(TAG, "initSeekBar, localThemePath = " + path);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            ImageLoadHelper.loadFile(path, wallpaperView, imageOptions);
        } else {
            ImageLoadHelper.loadResource(R.drawable.default_wallpaper, wallpaperView, imageOptions);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed and cleared first so any late scroll or layout callback returns early in
        // updatePopupPosition instead of showing a popup.
        popupWindow.dismiss();
        popupWindow = null;
        progressSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        popupText.removeCallbacks(checkSwitchRunnable);
        super.onDestroy();
    }

    /**
     * Stores the 0–100 progress through DeviceUtil, then converts it with
     * TransWallpaperConfig.toAlpha into the preview's alpha.
     */
    private void setWallpaperAlpha(int i) {
        DeviceUtil.setTransWallpaperProgress(i);
        float a2 = TransWallpaperConfig.toAlpha(i);
        wallpaperView.setAlpha(a2);
    }


    /**
     * 更新 popup window 的位置
     */
    final void updatePopupPosition(int top) {
        // popupWindow is null once onDestroy has run, so late scroll, layout or seek callbacks do
        // nothing.
        if (popupWindow == null) {
            return;
        }
        // An anchor below the screen height hides the popup. A later call with an on-screen anchor
        // reaches showAtLocation again, because the popup is no longer showing.
        if (top > DensityUtil.getScreenHeight()) {
            popupWindow.dismiss();
            return;
        }
        // Places the popup just above the anchor. For example, seekBarTop 900, scrollOffset 100
        // and popupHeight 60 give top 800 and popupOffsetY 740.
        popupOffsetY = top - popupHeight;
        LogUtil.d(TAG, "mSeekBarTop top " + top + "; mPopupWindowOffsetY " + popupOffsetY);
        // Centers the popup on the thumb. For example, seekBarScreenX 40 and thumb center 300 give
        // position 340; with popupWidth 80, the left edge is at 300.
        int position = (int) (((float) seekBarScreenX) + progressSeekBar.getThumbCenter());
        if (popupWindow.isShowing()) {
            popupWindow.update(position - (popupWidth / 2), popupOffsetY, popupWidth, popupHeight);
        } else {
            // Gravity 0 makes the X and Y values absolute window coordinates measured from the
            // top-left.
            popupWindow.showAtLocation(progressSeekBar, 0, position - (popupWidth / 2), popupOffsetY);
        }
    }

    /**
     * 更新自动应用列表简介
     * @param list <code>AppInfo<code/>
     */
    private void updateAppSummary(ArrayList<AppInfo> list) {
        // The switch state and preview alpha come from stored values, not from the list, so a
        // returned app list also refreshes them.
        transSwitch.setChecked(DeviceUtil.isTransWallpaperEnabled());
        setWallpaperAlpha(progressSeekBar.getProgress());

        // Joins app names with "、" and drops the trailing separator: ["A", "B"] becomes "A、B". An
        // empty list gets the trans_app_empty text.
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (AppInfo next : list) {
                sb.append(next.appName);
                sb.append("、");
            }

            if (sb.length() > 0) {
                String summary = sb.substring(0, sb.length() - 1);
                appsPreference.setSummary(summary);
                return;
            }
        }
        appsPreference.setSummary(getResources().getString(R.string.trans_app_empty));
    }

    @Override
    public void onCreateFragmentViewForActivity() {
        // Styles the preference list to blend into the screen: no dividers, a transparent
        // background and no overscroll effect.
        listView = getListView();

        listView.setNestedScrollingEnabled(false);

        if (listView != null) {
            setDivider(null);
            setDividerHeight(0);
            listView.setBackgroundColor(0);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Fast repeat taps are ignored. popupText serves as the key for the click filter.
        if (ClickFilter.isFastClick(popupText)) {
            return false;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.pref_key_trans_wallpaper_apps))) {
            Map<String, String> map = new HashMap<>();
            map.put("page_id", mPageStatContext.pageInfo.pageName);
            StatUtil.onEvent("2024", "1306", map);
            Intent intent = new Intent(this, TransWallpaperAppActivity.class);
            intent.putExtra("page_stat_context", mPageStatContext);
            this.startActivityForResult(intent, REQUEST_CODE_START_APP);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Handles only Boolean values for the switch key. Returning false for anything else
        // rejects the change.
        if ((newValue instanceof Boolean) && TextUtils.equals(preference.getKey(), getString(R.string.pref_key_trans_wallpaper))) {
            Boolean switchChecked = (Boolean) newValue;
            TransWallpaperConfig.setTransEnabled(switchChecked.booleanValue());
            Map<String, String> sourceMap = new HashMap<>();
            sourceMap.put("page_id", mPageStatContext.pageInfo.pageName);
            // Reports "1" for on and "0" for off.
            sourceMap.put("type", switchChecked ? "1" : "0");
            StatUtil.onEvent("2024", "1307", sourceMap);
            if (switchChecked) {
                // This switch-on came from checkSwitchRunnable, so no tip is shown.
                if (switchJustChecked) {
                    switchJustChecked = false;
                    from = FROM_NORMAL;
                } else {
                    // Picks the tip by entry source. FROM_GUIDE_OTHER offers a back action with
                    // biz_type 3, and FROM_NORMAL offers a jump with biz_type 2. Any other from
                    // value keeps -1 and accepts the change without a dialog.
                    int guideTipMsg = -1;
                    int guideTipAction = 0;
                    Map tipStatMap = new HashMap();
                    if (TextUtils.equals(from, FROM_GUIDE_OTHER)) {
                        guideTipMsg = R.string.trans_wallpaper_switch_on_tip;
                        guideTipAction = R.string.back;
                        tipStatMap.put("biz_type", "3");
                    } else if (TextUtils.equals(from, FROM_NORMAL)) {
                        guideTipMsg = R.string.trans_wallpaper_switch_on_jump_tip;
                        guideTipAction = R.string.apply_success_guide_tip_action;
                        tipStatMap.put("biz_type", "2");
                    }
                    if (guideTipMsg == -1) {
                        return true;
                    }

                    // tipStatMap is shared with the click handler, so the click event carries the
                    // same biz_type, plus show_type when the dialog was shown. The show event is
                    // logged only if showTip reports the dialog appeared.
                    if (AlertDialogUtil.showTip((Context) this, AppUtil.getAppContext().getString(guideTipMsg), AppUtil.getAppContext().getString(guideTipAction), view -> onGuideTipClick(tipStatMap, view))) {
                        tipStatMap.put("show_type", "0");
                        StatUtil.onEvent("1003", "1284", tipStatMap);
                    }
                }

            } else {
                // Turning the switch off goes through turnOff, in addition to
                // setTransEnabled(false) above.
                TransWallpaperConfig.turnOff(getApplicationContext());
            }
            return true;
        }
        return false;
    }

    /**
     * Runs when the tip's action button is pressed. A FROM_GUIDE_OTHER entry returns to the
     * previous screen, while a FROM_NORMAL entry opens the ranking page through ActionRouter.
     */
    private void onGuideTipClick(Map map, View view) {
        StatUtil.onEvent("2024", "1271", map);
        if (TextUtils.equals(from, FROM_GUIDE_OTHER)) {
            onBackPressed();
        } else if (TextUtils.equals(from, FROM_NORMAL)) {
            final String ACTION_PRIVATE = "oap://theme/page?key=12085&path=%2Fcard%2Ftheme%2Fpage%2F12085";
            ActionRouter.jump(this, ACTION_PRIVATE, getResources().getString(R.string.ranking), mPageStatContext, new Bundle());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_START_APP && resultCode == Activity.RESULT_OK) {
            assert data != null;
            // The chooser returns its selection under "results". It is used only to refresh the
            // summary text shown here.
            ArrayList<AppInfo> appItems = data.getParcelableArrayListExtra("results");
            updateAppSummary(appItems);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Changes made on this screen are applied when it stops, and only if TransWallpaperConfig
        // reports a pending change.
        if (TransWallpaperConfig.hasPendingChange()) {
            TransWallpaperConfig.apply(getApplicationContext(), true);
        }
    }
}
