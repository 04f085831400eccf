/*
 * Builds a landing page around InputLandingFragment, optionally overlaying two buttons: one opens
 * local fonts, the other routes via ActionRouter. Fragment setup, stat dyeing and title are
 * wrapped in one Runnable that onCreate either runs directly or defers until the user agrees in
 * the statement dialog. Subclasses tune the page through shouldShowButtons, getDefaultEntId,
 * getCardListPath and getDefaultTitle. The statContext field is set inside that Runnable and later
 * read by the themestore click, so the two depend on the Runnable having run first.
 */
package com.nearme.themespace.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.BrandUtils;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.InputLandingFragment;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.stat.StatHelper2;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.upgrade.DownloadInstallHelper;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.PermissionUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.veldetor.os_feature.util.statement.StatManager;
import com.veldetor.os_feature.util.statement.StatementDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Input落地页
 */
public class InputLandingActivity extends GradientActionBarActivity implements View.OnClickListener {

    /**
     * Set only through setSrcPage and used as the jump target for the themestore button; stays
     * null if setSrcPage is never called.
     */
    private String srcPage;

    /**
     * Null until the setup Runnable runs, since it is created only there as a copy of
     * mPageStatContext.
     */
    protected StatContext statContext;

    /**
     * Filled from getDefaultEntId in onCreate, then written into the page stat source and sent as
     * "enter_id" to the statement dialog.
     */
    private String entId;

    @Override
    public void onClick(View v) {
        // Both buttons log the same event pair with the page id; only input_type differs, "1" for
        // the font button and "0" for the themestore button.
        switch (v.getId()) {
            case R.id.open_my_font: {
                HashMap<String, String> map = new HashMap<>();
                map.put("input_type", "1");
                map.put("page_id", getPageId());
                StatUtil.onEvent("2024", "1211", map);

                // Opens the local resource list with the INPUT_LANDING action and product_type 4
                // as extras.
                Intent intent = new Intent(this, LocalResourceActivity.class);
                intent.setAction("com.heytap.themestore.action.INPUT_LANDING");
                intent.putExtra("product_type", 4);
                startActivity(intent);

                break;
            }
            case R.id.open_themestore: {
                HashMap<String, String> map = new HashMap<>();
                map.put("input_type", "0");
                map.put("page_id", getPageId());
                StatUtil.onEvent("2024", "1211", map);

                ActionRouter.jump(this, srcPage, "", statContext);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Subclass hook; when it returns false no button overlay is inflated and onClick never gets a
     * listener to fire from.
     */
    protected boolean shouldShowButtons() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titleBar != null) {
            titleBar.setBackImageColor(Color.parseColor("#ffffff"));
        }
        if (shouldShowButtons()) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // Inflated with no parent and added through addContentView with MATCH_PARENT both
            // ways, so it sits as an extra layer over the content already set up by
            // super.onCreate.
            View inflateView = layoutInflater.inflate(R.layout.input_landing_button_layout, null);

            ColorButton ourFont = (ColorButton) inflateView.findViewById(R.id.open_my_font);
            ColorButton themestore = (ColorButton) inflateView.findViewById(R.id.open_themestore);

            ourFont.setOnClickListener(this);
            themestore.setOnClickListener(this);

            ourFont.setDrawableColor(Color.parseColor("#330F13"));
            ourFont.setTextColor(Color.parseColor("#EA3447"));
            themestore.setDrawableColor(Color.parseColor("#EA3447"));

            addContentView(inflateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // entId is resolved before the null-intent check, and a null intent finishes the activity
        // before any stat or fragment setup.
        final Intent intent = getIntent();
        entId = getDefaultEntId();
        if (intent == null) {
            finish();
            return;
        }
        // 设置当前页面统计信息
        mPageStatContext.mSrc.r_ent_id = entId;

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The result of PermissionUtil's check is only logged here; the page is built
                // whether it is true or false.
                if (PermissionUtil.a().a(InputLandingActivity.this)) {
                    LogUtil2.a("InputLandingActivity", "checkManifestPermissions");
                }
                StatHelper2.a(entId, true);
                InputLandingFragment fragment = new InputLandingFragment();
                // A title passed in "extra.activity.title" wins; without it getDefaultTitle is
                // used, which is empty in this class.
                String extraTitle = intent.getStringExtra("extra.activity.title");
                setTitle(extraTitle == null ? getDefaultTitle() : extraTitle);

                // NetConfig is asked for a config, keyed by this activity's toString(), only when
                // isCacheValid(Long.MAX_VALUE) reports false.
                if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
                    NetConfig.getInstance().requestConfig(InputLandingActivity.this.toString(), null);
                }

                Bundle bundle = new Bundle();
                BaseFragment.addPaddingTopForClip(bundle, 0);
                if (getIntent() != null) {
                    // The fragment receives the card list path and page id as its page key, so
                    // subclasses overriding getCardListPath or getPageId change what it loads and
                    // how it is keyed.
                    bundle.putString("key.cardList.of.pagepath", getCardListPath());
                    bundle.putString("pageKey", getPageId());

                    // 染色
                    statContext = new StatContext(mPageStatContext);
                    // The copied context carries the entId set on mPageStatContext; r_ent_id goes
                    // into the "1002"/"301" event only when it is non-null.
                    statContext.mCurPage.pageId = getPageId();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("page_id", getPageId());
                    if (statContext.mSrc.r_ent_id != null) {
                        map.put("r_ent_id", statContext.mSrc.r_ent_id);
                    }
                    StatUtil.onEvent("1002", "301", map);
                    BaseFragment.addStatContext(bundle, statContext);
                }

                StatusBarUtil.a(InputLandingActivity.this, R.id.content_view, fragment, bundle);
            }
        };

        /*
         * 展示用户协议
         */
        if (!BrandUtils.i()) {
            // Three paths: with BrandUtils.i() true, a download check runs and the Runnable runs
            // at the end; overseas, StatUtil.a(true) and a config request happen, then the
            // Runnable runs or the dialog shows, and onCreate returns; otherwise the dialog shows
            // when StatManager's check is false, else StatUtil.a(true) is called and control falls
            // through.
            if (AppUtil.isOversea()) {
                StatUtil.a(true);
                if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
                    NetConfig.getInstance().requestConfig(toString(), null);
                }

                if (BrandUtils.i() || StatManager.a(this).a()) {
                    runIfNotNull(runnable);
                    return;
                } else {
                    showStatement(runnable);
                    return;
                }
            } else {
                if (!StatManager.a(this).a()) {
                    showStatement(runnable);
                    return;
                } else {
                    StatUtil.a(true);
                }
            }
        } else {
            // The download is attempted only when the helper reports isReady().
            DownloadInstallHelper checker = new DownloadInstallHelper(InputLandingActivity.this);
            if (checker.isReady()) {
                checker.attemptDownload(null);
            }
        }

        // Reached only on the BrandUtils.i() path or the non-overseas path whose StatManager check
        // passed; every other path has already returned.
        runnable.run();
    }

    /**
     * Only the agree callback runs the setup Runnable; the cancel callback just calls super, so on
     * cancel the fragment is never added and statContext stays null.
     */
    private void showStatement(final Runnable runnable) {
        Map<String, String> params = new HashMap<>();
        params.put("enter_id", entId);

        StatementDialog.a().a(this, params, new StatementDialog.StatementAgreeCallback() {
            @Override
            public void a(Map<String, String> params, Activity aty, String from) {
                super.a(params, aty, from);
                runIfNotNull(runnable);
            }
        }, new StatementDialog.StatementCancelCallback() {
            @Override
            public void a(Map<String, String> params, Activity aty, String from) {
                super.a(params, aty, from);
            }
        }, "set_res");
    }

    /**
     * Lets both the direct call and the dialog callback share one null check before running.
     */
    private static void runIfNotNull(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public String getPageId() {
        // Used for the click event maps, the fragment's pageKey, and the page id on statContext.
        return "11044";
    }

    protected String getDefaultEntId() {
        return "100012";
    }

    protected String getCardListPath() {
        return "/card/theme/ime/fonts";
    }

    @Override
    public void invertStatusBarColor(Context context) {
        // Does nothing unless ThemeApp.sTransparentStatusBar is set; when it is, layout is
        // extended under a transparent status bar and setStatusTextColor is called with false.
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(context, false);
        }
    }

    protected String getDefaultTitle() {
        return "";
    }

    @Override
    protected final boolean needClickGoTop() {
        return true;
    }

    public final void setBackColor(int color) {
        if (titleBar != null) {
            // Force dark is turned off on Android Q and later so the system's dark-mode recoloring
            // does not override the color set next.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                titleBar.setForceDarkAllowed(false);
            }
            titleBar.setCustomBackgroundColor(color);
        }
    }

    public final void setSrcPage(String srcPage) {
        this.srcPage = srcPage;
    }
}
