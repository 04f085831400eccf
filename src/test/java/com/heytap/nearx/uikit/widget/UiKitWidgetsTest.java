package com.heytap.nearx.uikit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brivozo.widget.NearCircleProgressBar;
import com.calvofen.support.widget.ColorHintRedDot;
import com.nearme.themespace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiKitWidgetsTest {

    @Test
    public void aCircleBarDeclaredWithALargerMaxStartsAtItsDeclaredProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.brivozo.R.attr.colorCircleMax, "200")
                .addAttribute(com.brivozo.R.attr.colorCircleProgress, "150")
                .build();

        NearCircleProgressBar bar = new NearCircleProgressBar(activity, attrs);

        assertEquals(200, bar.getMax());
        assertEquals(150, bar.getProgress());
    }

    @Test
    public void aRedDotSwitchedToTheLargeOvalTakesItsSizeAndIsLaidOutAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        ColorHintRedDot dot = new ColorHintRedDot(activity);
        frame.addView(dot);
        activity.setContentView(frame);
        ShadowLooper.idleMainLooper();

        dot.setType(ColorHintRedDot.LARGEOVAL);

        assertTrue(dot.isLayoutRequested());
        dot.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(activity.getResources().getDimensionPixelSize(
                color.support.v7.appcompat.R.dimen.color_hint_red_dot_Large_oval_width), dot.getMeasuredWidth());
        assertEquals(activity.getResources().getDimensionPixelSize(
                color.support.v7.appcompat.R.dimen.color_hint_red_dot_large_oval_diameter), dot.getMeasuredHeight());
    }

    @Test
    public void tappingTheSearchFieldTellsTheRegisteredSearchViewClickListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.activity_trans_wallpaper_apps, null);
        activity.setContentView(page);
        NearSearchView searchView = page.findViewById(R.id.searchView_below_toolbar);
        final List<String> told = new ArrayList<>();
        searchView.setOnSearchViewClickListener(() -> told.add("clicked"));

        searchView.getSearchView().getSearchAutoComplete().performClick();

        assertEquals(List.of("clicked"), told);
    }
}
