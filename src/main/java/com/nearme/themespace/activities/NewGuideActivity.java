/*
 * Plays a full-screen Lottie guide animation and then hands the user to ThemeMainActivity. Three
 * seconds after playback starts, a rounded skip label is built in code, added to the top-right of
 * the layout and faded in. When playback ends, that label fades out and the layout's button fades
 * in, and the button only becomes clickable once its fade finishes. Each exit path (the skip
 * label, the back key or the button) marks the guide as shown in preferences, sends a statistics
 * event with its own code, and goes through goToMain, which starts the main screen and finishes
 * this one.
 */
package com.nearme.themespace.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.heytap.nearx.theme1.com.color.support.util.FontUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.upgrade.helper.UpgradeUtils;
import com.ixtavio.acs.ACSManager;

import java.util.HashMap;
import java.util.Map;

public class NewGuideActivity extends BaseActivity {

    LottieAnimationView animationView;
    Button skipButton;
    /**
     * Holds only page_id; it is created in onCreate and reused for every later statistics event in
     * this activity.
     */
    Map<String, String> statParams;
    /**
     * Stays null until showSkipView runs three seconds after playback starts, so any code touching
     * it must check for null.
     */
    TextView skipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ACSManager.getInstance(this).setWindowFeatureNoTitle(this);
        ACSManager.getInstance(this).setWindowFeatureAllScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_guide_activity_layout);
        animationView = findViewById(R.id.new_guide);
        skipButton = findViewById(R.id.new_guide_button);
        animationView.setVisibility(View.VISIBLE);
        // The animation JSON comes from res/raw, and its bitmaps are looked up under the images/
        // assets folder.
        animationView.setAnimation(R.raw.new_guide);
        animationView.setImageAssetsFolder("images/");
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Posted on the button's handler so that showSkipView runs on the main thread 3000
                // ms after playback starts.
                skipButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSkipView();
                    }
                }, 3000);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps the skip control once playback ends: fade type 0 fades the label out and
                // the bottom button fades in; fadeSkipView copes with a label that was never
                // created.
                animationView.post(new Runnable() {
                    @Override
                    public void run() {
                        fadeSkipView(0);
                        fadeInSkipButton();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        statParams = new HashMap<>();
        statParams.put("page_id", "9001");
        StatisticsUtil2.sendStat(this, "1002", "301", statParams, 2);
        // Hides the navigation and status bars; IMMERSIVE_STICKY lets a swipe show them for a
        // while without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * A fadeType of 1 animates the skip label's alpha from 0 to 1; any other value, such as the 0
     * used at the end of playback, animates from 1 to 0. Both run for 330 ms on a cubic Bezier
     * curve with control points (0.4, 0) and (0.2, 1).
     */
    void fadeSkipView(int fadeType) {
        ValueAnimator valueAnimator;
        if(fadeType == 1) {
            valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        }else {
            valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float)animation.getAnimatedValue();
                // The label may not exist yet if playback ended before the three-second delay
                // passed.
                if (skipView != null) {
                    skipView.setAlpha(alpha);
                }
            }
        });
        valueAnimator.setDuration(330);
        valueAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
        valueAnimator.start();
    }

    void goToMain() {
        Intent intent = new Intent(this, ThemeMainActivity.class);
        // The extra is set to true so that the started activity can tell it was launched from
        // here.
        intent.putExtra("is_from_splash_activity", true);
        startActivity(intent);
        // Finishing takes the guide off the back stack, so pressing back on the main screen does
        // not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back acts like the skip label: it cancels playback, sends the skip event, marks the
        // guide shown and opens the main screen before the default back handling runs.
        onSkipClicked();
        super.onBackPressed();
    }

    void onSkipClicked() {
        animationView.cancelAnimation();
        StatisticsUtil2.sendStat(NewGuideActivity.this, "10005", "1171", statParams, 2);
        PreferenceUtil.markNewVersionGuideShown(NewGuideActivity.this);
        goToMain();
    }

    /**
     * Builds the skip label entirely in code as 13 sp white single-line text that ellipsizes at
     * the end and is scaled for the system font scale. It is placed top-right with 22 dp and 15.33
     * dp margins, starts fully transparent and is then faded in.
     */
    void showSkipView() {
        skipView = new TextView(this);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        skipView.setTextColor(0xffffffff);
        String title = getString(R.string.jump_enter);
        skipView.setText(title);
        skipView.setGravity(Gravity.CENTER);
        // Font scaling is best effort: any Throwable is printed and the label keeps its 13 sp
        // size. The size is only reset in pixels when scaling actually changed it.
        try {
            float textSize = skipView.getTextSize();
            float scaledTextSize = FontUtil.scaleFontSize(textSize, getResources().getConfiguration().fontScale, 4);
            if (scaledTextSize != textSize) {
                skipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize);
            }
        } catch(Throwable ex) {
            ex.printStackTrace();
        }

        skipView.setEllipsize(TextUtils.TruncateAt.END);
        skipView.setSingleLine(true);
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rparams.topMargin = UpgradeUtils.dp2px(this, 22f);
        rparams.rightMargin = UpgradeUtils.dp2px(this, 15.33f);
        int padding = UpgradeUtils.dp2px(this, 12f);
        // Horizontal padding is 12 dp in pixels and vertical padding is a third of that by integer
        // division; for example, 37 px gives 12 px top and bottom.
        skipView.setPadding(padding, padding / 3, padding, padding / 3);
        skipView.setLayoutParams(rparams);
        // The corner radius is one sixth of 26.67 dp in pixels; if that converts to 80 px, the
        // radius is about 13.3 px.
        float ra = UpgradeUtils.dp2px(this, 26.67f) / 6f;
        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        gradientDrawableNormal.setColor(0x33000000);
        gradientDrawableNormal.setCornerRadius(ra);
        GradientDrawable gradientDrawablePressed = new GradientDrawable();
        gradientDrawablePressed.setColor(0x337D7D7D);
        gradientDrawablePressed.setCornerRadius(ra);
        StateListDrawable selectorDrawable = new StateListDrawable();
        // Pressed must be added before enabled because a StateListDrawable uses the first entry
        // that matches, and a pressed label is also enabled; with the order reversed, the pressed
        // color would never show.
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePressed);
        selectorDrawable.addState(new int[]{android.R.attr.state_enabled}, gradientDrawableNormal);
        skipView.setBackgroundDrawable(selectorDrawable);
        RelativeLayout root = findViewById(R.id.splash_layout);
        root.addView(skipView);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClicked();
            }
        });
        // Starts invisible so that fadeSkipView(1) can animate it from 0 to full alpha.
        skipView.setAlpha(0f);
        fadeSkipView(1);
    }

    /**
     * Fades the layout's button from 0 to 1 alpha over 330 ms and only attaches the click handler
     * at the end of the fade, so taps during the fade do not reach this handler.
     */
    void fadeInSkipButton() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float)animation.getAnimatedValue();
                skipButton.setAlpha(alpha);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click posts its work. goToMain finishes the activity, but the rest
                        // of the runnable still runs, so the preference is marked and the event is
                        // sent after the main screen is requested.
                        skipButton.post(new Runnable() {
                            @Override
                            public void run() {
                                goToMain();
                                PreferenceUtil.markNewVersionGuideShown(NewGuideActivity.this);
                                StatisticsUtil2.sendStat(NewGuideActivity.this, "10005", "1189", statParams, 2);
                            }
                        });

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.setDuration(330);
        valueAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
        valueAnimator.start();
    }
}
