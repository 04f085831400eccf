/*
 * Robolectric tests of several custom widgets: circle-progress attributes, red-dot sizing and text
 * placement, a sticky scroll view's content height, a search view's click listener,
 * toolbar-divider behaviors driven by nested scrolls, and alert-dialog builders. Several tests
 * idle the main looper so that posted layout, show and click work runs before they assert.
 * DotCanvas records where a dot draws instead of painting, so text placement can be checked as
 * numbers. The dialog tests build a second dialog with the opposite option, so any option held in
 * shared state would change the first one.
 */
package com.heytap.nearx.uikit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.brivozo.widget.NearCircleProgressBar;
import com.calvofen.support.widget.ColorHintRedDot;
import com.heytap.nearx.uikit.widget.dialog.AlertDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.widget.DesignerStickScrollView;
import com.veldetor.os_feature.ui.SecondToolbarBehavior;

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
        // Both values arrive as attribute strings, as they would from layout XML. The progress of
        // 150 lies within the declared max of 200, and the assertions read both back.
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
        // Idling runs the first layout pass. A freshly added view already has a layout requested,
        // so without this the isLayoutRequested check below would pass even if setType did
        // nothing.
        ShadowLooper.idleMainLooper();

        dot.setType(ColorHintRedDot.LARGEOVAL);

        assertTrue(dot.isLayoutRequested());
        // UNSPECIFIED specs let the dot report its own size, which must equal the large-oval width
        // and diameter dimensions.
        dot.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(activity.getResources().getDimensionPixelSize(
                color.support.v7.appcompat.R.dimen.color_hint_red_dot_Large_oval_width), dot.getMeasuredWidth());
        assertEquals(activity.getResources().getDimensionPixelSize(
                color.support.v7.appcompat.R.dimen.color_hint_red_dot_large_oval_diameter), dot.getMeasuredHeight());
    }

    @Test
    public void aMessageOnTheMiddleDotIsCentredOnTheDot() {
        ColorHintRedDot dot = new ColorHintRedDot(Robolectric.buildActivity(Activity.class).setup().get());
        dot.setType(ColorHintRedDot.MIDDLECIRCLE);
        dot.setMessage("9", false);
        DotCanvas canvas = new DotCanvas();

        dot.draw(canvas);

        Paint.FontMetricsInt metrics = canvas.textPaint.getFontMetricsInt();
        // With ascent negative and descent positive, the text's middle lies at baseline + (ascent
        // + descent) / 2, so a centred baseline is circleY minus that amount. For example, ascent
        // -30 and descent 8 give a baseline at circleY + 11. A tolerance of one pixel allows for
        // rounding.
        assertEquals(canvas.circleY - (metrics.ascent + metrics.descent) / 2f, canvas.textY, 1f);
    }

    @Test
    public void anOmittedMessageOnTheMiddleDotSitsJustBelowTheDotsMiddle() {
        ColorHintRedDot dot = new ColorHintRedDot(Robolectric.buildActivity(Activity.class).setup().get());
        dot.setType(ColorHintRedDot.MIDDLECIRCLE);
        // Passing true marks the message as omitted.
        dot.setMessage("...", true);
        DotCanvas canvas = new DotCanvas();

        dot.draw(canvas);

        // A tolerance of zero means the text must sit exactly 2 px below the circle's centre,
        // whatever the font's metrics are.
        assertEquals(canvas.circleY + 2, canvas.textY, 0f);
    }

    @Test
    public void aTopHeightSetAfterLayoutLaysTheDesignerPagesContentOutAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DesignerStickScrollView scroll = new DesignerStickScrollView(activity);
        FrameLayout content = new FrameLayout(activity);
        scroll.addView(content);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(scroll, new FrameLayout.LayoutParams(300, 400));
        activity.setContentView(frame);
        ShadowLooper.idleMainLooper();

        // The expected 900 equals the scroll view's height of 400 plus this top height of 500. The
        // idle that follows runs the layout that the setter must request, because the first layout
        // has already happened.
        scroll.setTopViewHeight(500);
        ShadowLooper.idleMainLooper();

        assertEquals(900, content.getHeight());
    }

    @Test
    public void tappingTheSearchFieldTellsTheRegisteredSearchViewClickListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.activity_trans_wallpaper_apps, null);
        activity.setContentView(page);
        NearSearchView searchView = page.findViewById(R.id.searchView_below_toolbar);
        final List<String> told = new ArrayList<>();
        searchView.setOnSearchViewClickListener(() -> told.add("clicked"));

        // The click goes to the inner auto-complete text field, not to the NearSearchView itself,
        // so the listener must be wired through to that field.
        searchView.getSearchView().getSearchAutoComplete().performClick();

        assertEquals(List.of("clicked"), told);
    }

    @Test
    public void theToolbarDividerFollowsTheListScrolledLastNotTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();

        // Runs the same scenario against two app-bar and behavior pairs from different widget
        // packages.
        assertDividerFollowsTheSecondList(activity, new NearAppBarLayout(activity), new SecondToolbarBehavior(activity, attrs));
        assertDividerFollowsTheSecondList(activity,
                new com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout(activity),
                new com.nearme.themespace.support.SecondToolbarBehavior(activity, attrs));
    }

    /** Two lists start nested scrolls in turn; the second, at the top, scrolls under the app bar. */
    @SuppressWarnings("unchecked")
    private static void assertDividerFollowsTheSecondList(Activity activity, ViewGroup appBar, CoordinatorLayout.Behavior behavior) {
        CoordinatorLayout page = new CoordinatorLayout(activity);
        View divider = new View(activity);
        divider.setId(R.id.divider_line);
        // The divider starts 100 wide, so the width of 300 asserted below must come from the
        // behavior, not from this setup.
        appBar.addView(divider, new FrameLayout.LayoutParams(100, 1));
        page.addView(appBar, new CoordinatorLayout.LayoutParams(300, 200));
        FrameLayout firstList = new FrameLayout(activity);
        firstList.addView(new View(activity), new FrameLayout.LayoutParams(300, 50));
        CoordinatorLayout.LayoutParams below = new CoordinatorLayout.LayoutParams(300, 300);
        // A top margin of 400 places the first list below the 200-high app bar.
        below.topMargin = 400;
        page.addView(firstList, below);
        FrameLayout secondList = new FrameLayout(activity);
        secondList.addView(new View(activity), new FrameLayout.LayoutParams(300, 50));
        page.addView(secondList, new CoordinatorLayout.LayoutParams(300, 700));
        activity.setContentView(page);
        ShadowLooper.idleMainLooper();

        // Both lists start nested scrolls against the app bar in this order, and only the second
        // one then scrolls, by 10 px.
        behavior.onStartNestedScroll(page, appBar, firstList, firstList, View.SCROLL_AXIS_VERTICAL, 0);
        behavior.onStartNestedScroll(page, appBar, secondList, secondList, View.SCROLL_AXIS_VERTICAL, 0);
        secondList.scrollTo(0, 10);

        // Alpha 1 is also a new view's default, so the width of 300 is what shows the behavior
        // acted. The first list never scrolls, so only following the second list can set it.
        assertEquals(1f, divider.getAlpha(), 0.01f);
        assertEquals(300, divider.getLayoutParams().width);
    }

    @Test
    public void aDialogBuiltToDismissOnClickStillDoesAfterAnotherIsBuiltNotTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dismissing = buildDialogWithAButton(activity, true);
        // Building this second dialog with dismissOnClick false before the first one is shown
        // means an option kept in shared builder state would reach the first dialog.
        buildDialogWithAButton(activity, false);
        dismissing.show();
        ShadowLooper.idleMainLooper();

        dismissing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click handling and any posted dismiss finish before isShowing is read.
        ShadowLooper.idleMainLooper();

        assertFalse(dismissing.isShowing());
    }

    @Test
    public void aListDialogWithAScrollableMessageKeepsItAfterAnotherIsBuiltWithout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog scrollable = buildListDialogWithAMessage(activity, true);
        buildListDialogWithAMessage(activity, false);

        scrollable.show();
        ShadowLooper.idleMainLooper();

        LinearLayout.LayoutParams listPanel = (LinearLayout.LayoutParams) scrollable.findViewById(
                com.heytap.nearx.uikit.R.id.listPanel).getLayoutParams();
        // The test expects the list panel to keep weight 1 when its message is scrollable, even
        // though the dialog built after it has no scrollable message.
        assertEquals(1f, listPanel.weight, 0f);
    }

    private static AlertDialog buildListDialogWithAMessage(Activity activity, boolean messageScrollable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setDeleteDialogOption(3);
        // P holds the builder's parameters. They are set directly so that each dialog differs only
        // in the option under test.
        builder.P.message = "Delete these?";
        builder.P.items = new CharSequence[]{"One", "Two"};
        builder.P.itemClickListener = (dialog, which) -> { };
        builder.P.messageScrollable = messageScrollable;
        return builder.create();
    }

    /**
     * Builds, without showing, a one-button dialog whose dismissOnClick is the only value that
     * differs between calls.
     */
    private static AlertDialog buildDialogWithAButton(Activity activity, boolean dismissOnClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setDeleteDialogOption(1);
        builder.P.message = "Apply?";
        builder.P.positiveButtonText = "OK";
        builder.P.positiveButtonListener = (dialog, which) -> { };
        builder.P.dismissOnClick = dismissOnClick;
        return builder.create();
    }

    /** Keeps where a red dot drew its circle and its text. */
    private static class DotCanvas extends Canvas {
        float circleY;
        float textY;
        /**
         * The paint of the last drawText call, kept so the test can read the font metrics the text
         * was placed with.
         */
        Paint textPaint;

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Only the y of the last circle drawn is kept, so a dot that draws several circles
            // leaves the final one here.
            circleY = cy;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            textY = y;
            textPaint = paint;
        }
    }
}
