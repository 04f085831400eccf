/*
 * Exercises the art-plus panel and header views and the ring player view inside a bare Robolectric
 * activity. The drag tests give their children the ids res_intro, logo_ll and logo, lay everything
 * out by idling the main looper, feed MotionEvents by hand and read translationY. The header test
 * also acts as the display: it advances the looper 16 ms at a time and draws the frame whenever
 * the header has invalidated, so per-frame work gets both time and a draw pass. The ring test
 * records drawArc calls through a Canvas subclass.
 */
package com.nearme.themespace.ui.artplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.ArtRingPlayerView;
import com.nearme.themespace.ui.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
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
        // Down at y=500 and a move to y=400 make a 100 px upward drag, sent straight to
        // onTouchEvent so dispatch and interception are skipped.
        panel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        panel.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));

        // The assertion expects the first touch-slop pixels of the drag to be absorbed; a slop of
        // 16 px, for example, gives -(100 - 16) = -84, with 0.5 of tolerance for float rounding.
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        assertEquals(-(100 - slop), panel.getTranslationY(), 0.5f);
    }

    /**
     * A short list dragged till the header is past half folded, then let go: the header folds the rest of the way
     * (200 px up), though the list ends before it.
     */
    @Test
    public void aHeaderLetGoPastHalfFoldsAllTheWay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogLinkAgeView header = new DialogLinkAgeView(activity);
        LinearLayout logoRow = new LinearLayout(activity);
        logoRow.setId(R.id.logo_ll);
        ImageView logo = new ImageView(activity);
        logo.setId(R.id.logo);
        logoRow.addView(logo, new LinearLayout.LayoutParams(100, 100));
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        // The logo row starts 200 px down inside the header, and the final assertion expects it
        // folded by exactly that distance, to a translation of -200.
        logoParams.topMargin = 200;
        header.addView(logoRow, logoParams);
        MyListView list = new MyListView(activity);
        list.setId(R.id.res_intro);
        // 6 rows of 110 px below the 100 px the header keeps: the list scrolls 160 px at most
        list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] {"1", "2", "3", "4", "5", "6"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 110));
                row.setText(getItem(position));
                return row;
            }
        });
        header.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(frame);
        ShadowLooper.idleMainLooper();

        long now = SystemClock.uptimeMillis();
        // After the down event at 500, seven moves step up 20 px at a time to 360, a 140 px drag;
        // event times rise 20 ms per step, from now+20 at y=480 to now+140 at y=360.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        for (int y = 480; y >= 360; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        ShadowLooper.idleMainLooper();
        // More than 100 px means past half of the 200 px fold; less than 160 means the short
        // list's scroll limit is not yet reached, so the release starts from a partly folded
        // header.
        float dragged = -logoRow.getTranslationY();
        assertTrue("dragged " + dragged, dragged > 100 && dragged < 160);
        // Cleared before the release so that only invalidations from the up event onward trigger a
        // draw in the loop below.
        shadowOf(header).clearWasInvalidated();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 360, 0));
        // a frame every 16 ms, the window drawn again when the header asks for it
        Canvas screen = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Fifty ticks of 16 ms give the header 800 ms of simulated time to finish folding.
        for (int tick = 0; tick < 50; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (shadowOf(header).wasInvalidated()) {
                shadowOf(header).clearWasInvalidated();
                // Drawing the whole frame runs the header's draw pass; the 1×1 bitmap only serves
                // as a target, since no pixels are read.
                frame.draw(screen);
            }
        }

        assertEquals(-200f, logoRow.getTranslationY(), 0.5f);
    }

    /** The header container declared in a layout keeps the padding the layout gives it. */
    @Test
    public void aHeaderFromALayoutKeepsItsDeclaredPadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The attribute set carries paddingTop as 12px, so getPaddingTop returns 12 only if this
        // constructor passes the attributes on to the view's own parsing.
        DialogLinkAgeView header = new DialogLinkAgeView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingTop, "12px").build());

        assertEquals(12, header.getPaddingTop());
    }

    /** The ring's progress arc stays when the ring is drawn again, as on a layout or a scroll. */
    @Test
    public void aRingDrawnAgainKeepsItsProgressArc() {
        ArtRingPlayerView ring = new ArtRingPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
        // Progress 30 must draw as a 90-degree sweep, with exactly one arc per draw call and the
        // same sweep the second time; any further drawArc call would also be recorded and fail the
        // list comparison.
        ring.setCircleProgress(30);
        final List<Float> sweeps = new ArrayList<>();
        // This override records the sweep and draws nothing; all other drawing calls go to the
        // plain Canvas.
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
