package com.nearme.themespace.ui.artplus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.ArtRingPlayerView;
import com.nearme.themespace.ui.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogLinkAgePanelTest {

    /** A panel placed 300 px down follows a finger dragged up by 100 px. */
    @Test
    public void aPanelBelowTheTopMovesUpWithTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        DialogLinkAgeChildView panel = new DialogLinkAgeChildView(activity);
        MyListView list = new MyListView(activity);
        list.setId(R.id.res_intro);
        panel.addView(list);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
        params.topMargin = 300;
        frame.addView(panel, params);
        activity.setContentView(frame);
        ShadowLooper.idleMainLooper();

        long now = SystemClock.uptimeMillis();
        panel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        panel.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));

        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        assertEquals(-(100 - slop), panel.getTranslationY(), 0.5f);
    }

    /** The header container declared in a layout keeps the padding the layout gives it. */
    @Test
    public void aHeaderFromALayoutKeepsItsDeclaredPadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DialogLinkAgeView header = new DialogLinkAgeView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingTop, "12px").build());

        assertEquals(12, header.getPaddingTop());
    }

    /** The ring's progress arc stays when the ring is drawn again, as on a layout or a scroll. */
    @Test
    public void aRingDrawnAgainKeepsItsProgressArc() {
        ArtRingPlayerView ring = new ArtRingPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
        ring.setCircleProgress(30);
        final List<Float> sweeps = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweeps.add(sweepAngle);
            }
        };

        ring.draw(canvas);
        ring.draw(canvas);

        assertEquals(List.of(90f, 90f), sweeps);
    }
}
