/*
 * Base activity that replaces the support action bar with a CustomActionBar laid over a full-size
 * content frame, and fades that bar using the header alpha ratio passed to onAlphaChanged.
 * onCreate hides the support bar and, when transparent status bars are enabled, lets content draw
 * under a transparent status bar. It then adds the content frame and the custom bar. The setTitle
 * overloads mirror the title to the custom bar, and its back button routes to the default back
 * handling.
 */
package com.nearme.themespace.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.fragments.BaseCardsFragment;
import com.nearme.themespace.ui.CustomActionBar;

public class GradientActionBarActivity extends BaseActivity implements CustomActionBar.BackClickCallback {
    /**
     * Id given to the content frame that onCreate creates.
     */
    protected final int contentViewId = R.id.content_view;
    private CustomActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        this.actionBar = new CustomActionBar(this);
        this.actionBar.setClickCallback(this);
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Content now draws under the status bar, so the bar updates its layout for it.
            this.actionBar.updateStatusBarLayout();
        }
        FrameLayout contentViewFrame = new FrameLayout(this);
        contentViewFrame.setId(R.id.content_view);
        addContentView(contentViewFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the content frame, so the bar is drawn on top of the content.
        addContentView(this.actionBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The null check covers calls made before onCreate creates the bar.
        if (this.actionBar != null) {
            try {
                // A failed resource lookup is swallowed; the custom bar keeps its previous title.
                this.actionBar.setTitle(getResources().getString(titleId));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (this.actionBar != null) {
            this.actionBar.setTitle(title);
        }
    }

    public final void onAlphaChanged(BaseCardsFragment.HeaderState state) {
        // A null state is ignored; otherwise the same ratio fades both the bar's background and
        // its content.
        if (state != null) {
            float alpha = state.getAlphaRatio();
            this.actionBar.setBackgroundAlphaState(state.getAlphaRatio());
            this.actionBar.setContentAlphaState(alpha);
        }
    }

    @Override
    public final void onBackClick() {
        // Calls the superclass implementation directly, so any onBackPressed override in a
        // subclass is bypassed.
        super.onBackPressed();
    }
}
