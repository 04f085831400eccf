/*
 * A full-screen dialog that opens a draggable panel holding an animated view and a submit button,
 * reports show and dismiss events to statistics, and closes when the panel is collapsed or the
 * user taps outside it. onCreateView inflates the panel and wires the listeners, onStart sets up
 * the window and starts the animation, and onDestroyView pauses it. A submit tap is wrapped in a
 * join point and passed to handleClick, which drops rapid repeat taps and otherwise reports an
 * event and dismisses. setStatContext should be called before the dialog starts, because sendStat
 * reads statContext and only prints any exception it hits.
 */
package com.nearme.themespace.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.artplus.ScrollFrameLayout;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.widget.SubscribeCycleAnimationView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public class MustSeeSubscribeDialogFragment extends DialogFragment
        implements View.OnClickListener, ScrollFrameLayout.OpenStateChangeListener,
        ScrollFrameLayout.OutsideClickListener {
    /**
     * Describes onClick once, in the static initializer; each click reuses it to build the runtime
     * join point that handleClick inspects.
     */
    private static final JoinPoint.StaticPart CLICK_STATIC_PART;

    private Context context;
    private ColorButton submitButton;
    private SubscribeCycleAnimationView animationView;
    private StatContext statContext;
    /**
     * Stays -1 until setStatContext supplies a column; sendStat writes it into the source's
     * column_id.
     */
    private int columnId = -1;
    private View maskView;

    @Override
    @Click
    public void onClick(View view) {
        // The tapped view becomes the join point's argument, so handleClick can find it again
        // through getArgs.
        handleClick(this, Factory.makeJP(CLICK_STATIC_PART, this, this, view));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = getActivity();
        // With no activity attached there is nothing to inflate against, so the dialog gets no
        // view.
        if (context == null) {
            return null;
        }
        ScrollFrameLayout parentScrollFrameLayout = (ScrollFrameLayout)
                inflater.inflate(R.layout.must_seee_subscribe_dialog,
                container);
        this.submitButton = (ColorButton) parentScrollFrameLayout.findViewById(R.id.btn_submit);
        this.animationView = (SubscribeCycleAnimationView) parentScrollFrameLayout.findViewById(R.id.view_animat);
        this.maskView = parentScrollFrameLayout.findViewById(R.id.view_mask);

        // Limits dragging to 70 dp, converted to pixels for the current screen density.
        parentScrollFrameLayout.setMaxDragOffset(DensityUtil2.dpToPx(70.0));
        parentScrollFrameLayout.setOpenStateChangeListener(this);
        parentScrollFrameLayout.setOutSideClickListener(this);
        parentScrollFrameLayout.setSource(4);
        // Starts the panel open; dragging it closed later calls onCollapsed.
        parentScrollFrameLayout.open();
        this.submitButton.setDrawableColor(
                ThemeApp.instance
                        .getResources()
                        .getColor(R.color.button_roller_text));
        // Colour 0 is fully transparent, so the mask fades from clear at the top to the tip
        // background colour at the bottom.
        GradientDrawable gradientDrawable =
                new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {0, getResources().getColor(R.color.videoring_setting_tip_bg)});
        this.maskView.setBackground(gradientDrawable);
        this.submitButton.setOnClickListener(this);
        return parentScrollFrameLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // A transparent window background leaves only the panel and the dim visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Sticky immersive mode hides the status and navigation bars while content is laid out
            // behind them.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.setWindowAnimations(R.style.dialog_animation);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Darkens the screen behind the dialog by 0.4 on the 0-to-1 dim scale.
            layoutParams.dimAmount = 0.4F;
            window.setAttributes(layoutParams);
        }
        if (animationView != null) {
            animationView.startAnimation();
        }
        // Sent on every start, so the show event is reported again whenever the dialog is
        // restarted.
        sendStat("1277");
    }

    /**
     * Opening needs no action; only collapsing dismisses.
     */
    @Override
    public final void onExpanded() {
    }

    /**
     * Tags the report with dialog_type 5, stores the column id on the source, and reports eventId
     * under category "10005"; any exception, including one from a null statContext, is printed and
     * swallowed.
     */
    private void sendStat(String eventId) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("dialog_type", "5");
            statContext.mSrc.column_id = String.valueOf(this.columnId);
            if (statContext.mCurPage == null) {
                statContext = new StatContext(statContext);
            }
            statContext.mCurPage.others = map;
            StatUtil.report("10005", eventId, statContext.map());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animationView != null) {
            // Pauses rather than stops, and onStart calls startAnimation again on the next start.
            animationView.setPaused(true);
        }
    }

    /**
     * Reports dismiss event "1275" before closing; allowing state loss lets the dismiss go through
     * even after the state has been saved.
     */
    private static final void dismissWithStat(MustSeeSubscribeDialogFragment fragment) {
        fragment.sendStat("1275");
        fragment.dismissAllowingStateLoss();
    }

    /**
     * A null caller context is replaced with an empty one, so later stat calls have an object to
     * write into.
     */
    public final void setStatContext(StatContext statContext, int columnId) {
        this.columnId = columnId;
        if (statContext == null) {
            this.statContext = new StatContext();
        } else {
            this.statContext = new StatContext(statContext);
        }
    }

    @Override
    public final void onCollapsed() {
        // Closing by drag reports no dismiss event; only the click path sends "1275".
        dismissAllowingStateLoss();
    }

    @Override
    public final void onOutsideClick() {
        // Tapping outside also dismisses without a stat event.
        dismissAllowingStateLoss();
    }

    static {
        Factory factory = new Factory("MustSeeSubscribeDialogFragment.java", MustSeeSubscribeDialogFragment.class);
        // Describes a public void execution of onClick taking one View named v; handleClick reads
        // its method through this signature.
        CLICK_STATIC_PART = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.nearme.themespace.fragments.MustSeeSubscribeDialogFragment",
                                "android.view.View", "v", "", "void"), 129);
    }

    // Repeated-click filtering for @Click methods; the dialog is dismissed unless the click is filtered out.
    private static final void handleClick(MustSeeSubscribeDialogFragment fragment, JoinPoint clickJoinPoint) {
        ClickHelper.startClickProcess();
        ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) clickJoinPoint;
        LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + joinPoint.toShortString());
        try {
            MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:" + methodSignature);
            // Without a signature or a method the click cannot be filtered, so it dismisses
            // straight away.
            if (null == methodSignature) {
                dismissWithStat(fragment);
                return;
            }

            LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
            if (null == methodSignature.getMethod()) {
                dismissWithStat(fragment);
                return;
            }
            View v = ClickHelper.findClickedView(joinPoint.getArgs());
            // No View among the arguments means there is nothing to throttle, so the dialog is
            // dismissed.
            if (v == null) {
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                dismissWithStat(fragment);
                return;
            }
            Annotation[] annotations = methodSignature.getMethod().getDeclaredAnnotations();
            // onClick carries @Click at runtime (@Override is not kept at runtime), so in practice
            // the loop below finds it and the delay check applies.
            if (annotations.length == 0) {
                LogUtil2.debug(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isDoubleClick(v)) {
                    ClickHelper.onClickFiltered(v);
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                    return;
                }
            } else {
                Click click = null;
                Annotation[] declaredAnnotations = annotations;

                for (int i = 0; i < declaredAnnotations.length; ++i) {
                    Annotation annotation = declaredAnnotations[i];
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }

                if (null == click) {
                    if (ClickFilter.isDoubleClick(v)) {
                        ClickHelper.onClickFiltered(v);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                    // except set to true turns filtering off; otherwise a tap on v that comes
                    // within click.delay() of the previous tap is dropped, and the dialog stays
                    // open.
                    if (!click.except() && ClickFilter.isFastClick(v, click.delay())) {
                        ClickHelper.onClickFiltered(v);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            }

            // Reaching here means the click passed every filter, and control falls through to the
            // dismiss below.
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + e.getMessage());
        }
        // Each accepted click ends in exactly one dismissWithStat, either here or in one of the
        // early returns above.
        dismissWithStat(fragment);
    }
}
