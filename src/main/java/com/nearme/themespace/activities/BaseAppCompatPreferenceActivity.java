/*
 * Base for preference screens that repeats BaseActivity's app-wide bookkeeping. It joins
 * BaseActivity.ACTIVITY_STACKS in onCreate and leaves it in onDestroy, so finishApplication counts
 * it. It also clears any deferred finish, carries over the caller's stat context and tints the
 * status bar the same way. Home and back both simply finish the screen.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import com.heytap.nearx.theme1.color.support.v7.app.AppCompatPreferenceActivity;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.stat.AppLifeCycleMonitor;
import com.nearme.themespace.stat.CrashHandler;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.StatisticsUtil2;

public class BaseAppCompatPreferenceActivity extends AppCompatPreferenceActivity {

    /**
     * Cleared by a state restore or by the first resume, so later resumes see false.
     */
    protected boolean isFirstLaunch = true;

    /**
     * The page's stat context; it continues the one the opening page passed as
     * page_stat_context, as BaseActivity's does.
     */
    protected final StatParams mPageStatContext = new StatParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PermissionManager.getInstance().checkManifestPermissions(this);
        Object statParams = getIntent().getSerializableExtra("page_stat_context");
        // A missing extra, or one of another type, is ignored; unlike BaseActivity, no "0"
        // page-name default is applied.
        if (statParams instanceof StatParams) {
            mPageStatContext.copyFrom((StatParams) statParams);
        }

        super.onCreate(savedInstanceState);
        CrashHandler.install(this);

        if (! ThemeApp.isNightMode()) {
            if (ThemeApp.sTransparentStatusBar) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_invert_background_color));
                BaseActivity.setStatusTextColor(this, true);
            }
        }

        // Joining the shared list, and clearing any pending finish task, stop finishApplication
        // from ending the process while this screen is open.
        BaseActivity.ACTIVITY_STACKS.add(this);

        ThemeApp.setPendingFinishTask(null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        isFirstLaunch = false;
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatisticsUtil2.isCtaCheckPassed();
        if (isFirstLaunch) {
            isFirstLaunch = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil2.isCtaCheckPassed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLifeCycleMonitor.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLifeCycleMonitor.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removed after super.onDestroy, the opposite order from BaseActivity.
        BaseActivity.ACTIVITY_STACKS.remove(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Just closes the screen, with no fullscreen or push handling.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().handlePermissionResult(this, permissions, grantResults, requestCode);
    }
}
