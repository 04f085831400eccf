/*
 * Full-screen image gallery that zooms open from a thumbnail's on-screen rectangle and shrinks
 * back into it to close. onCreate reads the image URLs, start index and type from the intent. It
 * takes the thumbnail size from the intent's source bounds and computes scale factors to the
 * screen's short and long sides. A 400 ms animator then moves the gallery's margins from the
 * thumbnail's position to zero and scales its size up to the screen. Once it opens, tapping an
 * item or pressing back runs closeWithAnimation, which reverses the motion and finishes the
 * activity.
 */
package com.nearme.themespace.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.core.text.TextUtilsCompat;

import com.nearme.common.util.AppUtil;
import com.nearme.player.ui.show.FullScreenSwitcher;
import com.nearme.player.ui.show.FullscreenCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.FullPreviewAdapter;
import com.nearme.themespace.network.NetworkChecker;
import com.nearme.themespace.ui.SeriatimGallery;
import com.nearme.themespace.util.PhoneParamsUtils;

import java.util.ArrayList;
import java.util.Locale;

public class FullPicturePreviewActivity extends BaseActivity {
    SeriatimGallery gallery;
    /**
     * Thumbnail width and height in pixels, taken from the source bounds; both animations scale
     * from and back to these values.
     */
    int imageWidth;
    int imageHeight;
    int startIndex;
    Rect sourceBounds;
    /**
     * Factor that takes the thumbnail to full screen width; for example, a screen short side of
     * 1080 with a 270-pixel thumbnail gives 4.0.
     */
    float scaleX;
    float scaleY;
    private ArrayList<String> picUrls;
    private int picType;
    FullPreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_preview_activity_layout);
        gallery = (SeriatimGallery) findViewById(R.id.oppo_sliding_container);
        Intent intent = getIntent();
        if (intent != null) {
            picUrls = intent.getStringArrayListExtra("pic_urls");
            startIndex = intent.getIntExtra("index", 0);
            picType = intent.getIntExtra("type", 0);
        } else {
            closeWithAnimation();
        }
        // All animation math below is relative to this thumbnail rectangle from the launching
        // intent.
        sourceBounds = getIntent().getSourceBounds();
        imageWidth = sourceBounds.right - sourceBounds.left;
        imageHeight = sourceBounds.bottom - sourceBounds.top;
        // With scaleX 4.0 and width 270, the width at ratio 1 becomes 270 + 270 × 3 = 1080, which
        // is the full short side.
        scaleX = (float) PhoneParamsUtils.minSide / imageWidth;
        scaleY = (float) PhoneParamsUtils.maxSide / imageHeight;
        adapter = new FullPreviewAdapter(this, picUrls, imageWidth, imageHeight, picType);
        // The mask extra turns on cropping in the adapter.
        adapter.setUseCrop(getIntent().getBooleanExtra("mask", false));
        gallery.setAdapter(adapter);
        // Jumps straight to the tapped image without a scroll animation.
        gallery.setSelection(startIndex, false);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gallery.getLayoutParams();
                float ratio = (float) animation.getAnimatedValue();
                int src = sourceBounds.left;
                // In right-to-left layouts the start margin is measured from the right edge; for
                // example, a short side of 1080 with a right bound of 900 gives 180.
                if (isRtlLayout()) {
                    src = PhoneParamsUtils.minSide - sourceBounds.right;
                }
                // At ratio 0 the margins equal the thumbnail's position, and at ratio 1 they reach
                // 0.
                layoutParams.setMarginStart((int) ((1 - ratio) * src));
                layoutParams.topMargin = (int) ((1 - ratio) * sourceBounds.top);
                layoutParams.width = (int) (imageWidth + imageWidth * (scaleX - 1) * (ratio));
                layoutParams.height = (int) (imageHeight + imageHeight * (scaleY - 1) * (ratio));
                gallery.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The background stays transparent while the gallery grows and turns black once it
                // fills the screen.
                gallery.setBackgroundResource(R.color.transparent);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gallery.setBackgroundResource(R.color.black);
                // Click-to-close is registered only after the zoom-in ends, so taps during the
                // opening animation do nothing.
                gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        closeWithAnimation();
                    }
                });
                // 非有网络的情况下加载大图
                if (!NetworkChecker.isNetworkConnected(ThemeApp.appContext)) {
                    adapter.setMode(FullPreviewAdapter.MODE_LOADED);
                    // The child index is the start index minus the first visible position; if that
                    // view is not laid out, no preview is loaded.
                    View currentView = gallery.getChildAt(startIndex - gallery.getFirstVisiblePosition());
                    if (currentView == null) {
                        return;
                    }
                    adapter.loadPreview(currentView, startIndex);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    protected static boolean isRtlLayout() {
        // Locale-based check; 1 is the right-to-left layout direction.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    @Override
    public void invertStatusBarColor(Context context) {
        // Fullscreen is always requested. Transparent system bars with layout under them apply
        // only when ThemeApp.sTransparentStatusBar is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the player UI is fullscreen, back only leaves fullscreen and the page stays open.
        FullscreenCallback fullscreenCallback = this.getUIControll();
        //当前大屏模式返回时退出大屏模式
        if (fullscreenCallback.isFullscreen()) {
            FullScreenSwitcher.obtain(AppUtil.getAppContext()).exitFullScreen(fullscreenCallback);
        } else {
            // A page opened from a push with a push id launches the main activity on tab 70 before
            // closing, but only when the main activity is not already running.
            if (getIsFromPush() && null != mPageStatContext.adInfo.pushId && !isActivityRunning(this, ThemeMainActivity.class.getName())) {
                Intent intent = new Intent();
                intent.setClass(this, ThemeMainActivity.class);
                intent.putExtra("theme_main_activity_module_tab", "70");
                intent.putExtra("SOURCE", "from_push");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            closeWithAnimation();
        }
    }


    /**
     * Removing the click listener first keeps repeated taps from starting another close animation.
     */
    final void closeWithAnimation() {
        gallery.setOnItemClickListener(null);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gallery.getLayoutParams();
                float ratio = (float) animation.getAnimatedValue();
                layoutParams.topMargin = (int) (sourceBounds.top * ratio);
                int src = sourceBounds.left;
                if (isRtlLayout()) {
                    src = PhoneParamsUtils.minSide - sourceBounds.right;
                }
                layoutParams.setMarginStart((int) (src * ratio));
                // Width runs from imageWidth × scaleX at ratio 0 down to imageWidth at ratio 1;
                // for example, 1080 down to 270.
                layoutParams.width = (int) (imageWidth * scaleX - imageWidth * (scaleX - 1) * ratio);
                layoutParams.height = (int) (imageHeight * scaleY - imageHeight * (scaleY - 1) * ratio);
                gallery.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                gallery.setBackgroundResource(R.color.transparent);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The gallery is hidden before finish so it is not drawn at the full-screen size
                // it had before shrinking.
                gallery.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(400);
        animator.start();
    }
}
