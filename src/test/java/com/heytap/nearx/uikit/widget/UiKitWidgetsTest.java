package com.heytap.nearx.uikit.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import com.brivozo.widget.NearCircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
