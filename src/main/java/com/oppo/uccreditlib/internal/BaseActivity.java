/*
 * Base for the library's screens. onCreate prepares a fully transparent action-bar background,
 * colours the navigation bar on Android 5.0 and later, and applies either the translucent or the
 * tinted status-bar style. It also keeps a created flag that isForeGround combines with
 * isFinishing, and offers toast helpers.
 */
package com.oppo.uccreditlib.internal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.NetInfoHelper;
import com.oppo.uccreditlib.helper.TranslucentBarUtil;

public class BaseActivity extends AppCompatActivity {
    /**
     * 默认为false。<br/>
     * true，需要重绘沉浸式样；false，生成着色样式
     */
    protected boolean mIsNeedRedrawTranslucentBar = false;

    /**
     * action bar的背景动态变化
     */
    protected Drawable mActionBarBackgroundDrawable;

    /**
     * true 已创建，false 已销毁
     */
    private boolean mIsForeGround;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepared before the bar styling below; the drawable starts at alpha 0, fully
        // transparent.
        initFadingActionDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// android 5.0及以上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar_color));
        }
        // The flag is read only here, so a subclass must set it before this onCreate runs, for
        // example in a field initializer.
        if (mIsNeedRedrawTranslucentBar) {
            TranslucentBarUtil.generateTranslucentBar(this);
        } else {
            TranslucentBarUtil.generateTintBar(this, 0);
        }
        // Cleared again in onDestroy; isForeGround reads it.
        mIsForeGround = true;
    }

    /**
     * 初始化actionBar的Drawable，设置其alpha
     */
    private void initFadingActionDrawable() {
        mActionBarBackgroundDrawable = getResources().getDrawable(R.drawable.oppo_activity_title_bar);
        mActionBarBackgroundDrawable.setAlpha(0);
        // 跟actionBar建立联系
        mActionBarBackgroundDrawable.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                // Each invalidation, such as a later setAlpha on the drawable, re-applies it as
                // the action-bar background so the change becomes visible.
                getSupportActionBar().setBackgroundDrawable(who);
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {

            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {

            }
        });
    }

    protected void showToast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showNetErrorToast() {
        // When connected, the connect-failed text is shown; with no connection, the no-network
        // text is shown.
        Toast.makeText(this, NetInfoHelper.isConnectNet(this) ? R.string.dialog_net_error_conncet_failed
                : R.string.dialog_net_error_none_net, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns this activity, for use where a Context or Activity is needed inside anonymous
     * classes.
     */
    protected Activity getSelfContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        mIsForeGround = false;
        super.onDestroy();
    }

    /**
     * get activity is a live
     */
    protected boolean isForeGround() {
        // 根据生命周期和isFinishing
        return mIsForeGround && !isFinishing();
    }
}
