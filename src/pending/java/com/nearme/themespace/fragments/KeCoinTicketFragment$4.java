/*
 * Click listener for the fragment's history entry. Each click builds an AspectJ join point for
 * this listener's own onClick and runs the repeat-click filter against it. When the click passes,
 * it records a statistics event with the coupon type and the user's VIP status, then opens the
 * history activity. It uses the outer fragment only to get its activity and start the new page.
 */
package com.nearme.themespace.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.KeCoinTicketHistoryActivity;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

class KeCoinTicketFragment$4 implements View.OnClickListener {
    /**
     * Static part describing this listener's onClick. It is built once when the class loads and
     * combined with each click's target and view into a fresh join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ON_CLICK_STATIC_PART;
    final KeCoinTicketFragment fragment;

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("KeCoinTicketFragment.java", KeCoinTicketFragment$4.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.nearme.themespace.fragments.KeCoinTicketFragment$4", "android.view.View", "v",
                        "", "void"), 219);
    }

    KeCoinTicketFragment$4(KeCoinTicketFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the history page unless the click is filtered as a repeat. A missing signature, method
     * or view, and any exception before the page is opened, still open it.
     */
    @Override
    public void onClick(View view) {
        // double-click filter woven around the click handler
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ON_CLICK_STATIC_PART, this, this, view);
        ClickHelper.aspectOf();
        org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
        LogUtil2.log(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        // Records whether openHistory has been entered. The catch block then opens the page only
        // when no earlier path reached it, so an exception thrown inside openHistory does not open
        // it a second time.
        boolean proceeded = false;
        try {
            org.aspectj.lang.reflect.MethodSignature methodSignature = (org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.log(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            if (methodSignature == null) {
                proceeded = true;
                openHistory(this);
                return;
            }
            LogUtil2.log(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
            if (methodSignature.getMethod() == null) {
                proceeded = true;
                openHistory(this);
                return;
            }
            // The view is looked up from the join point's arguments, which are the single view
            // that was passed in when the join point was made.
            View clickedView = ClickHelper.findView(proceedingJoinPoint.getArgs());
            if (clickedView == null) {
                LogUtil2.log(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                proceeded = true;
                openHistory(this);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
            // With annotations present, the first Click annotation found decides the check.
            // Without one, the plain repeat check runs. With one, a click inside its delay is
            // dropped unless except is set. A method with no annotations at all gets the plain
            // repeat check.
            if (declaredAnnotations.length != 0) {
                Click click = null;
                for (Annotation annotation : declaredAnnotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    if (ClickFilter.isDoubleClick(clickedView)) {
                        ClickHelper.onClickFiltered(clickedView);
                        LogUtil2.log(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.log(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                    // A dropped click only notifies ClickHelper and logs. Nothing is opened and no
                    // statistics event is recorded.
                    if (!click.except() && ClickFilter.isClickedWithin(clickedView, click.delay())) {
                        ClickHelper.onClickFiltered(clickedView);
                        LogUtil2.log(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            } else {
                LogUtil2.log(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isDoubleClick(clickedView)) {
                    ClickHelper.onClickFiltered(clickedView);
                    LogUtil2.log(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                    return;
                }
            }
            LogUtil2.log(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
            proceeded = true;
            openHistory(this);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + e.getMessage());
            if (!proceeded) {
                openHistory(this);
            }
        }
    }

    /**
     * coupon_type is fixed at "1". is_vip_user is "1" only when the default VIP status is valid
     * and "2" for every other status, including an unset one. The event is recorded before the
     * activity starts, so it is sent even if starting the activity fails.
     */
    private static final void openHistory(KeCoinTicketFragment$4 listener) {
        Map<String, String> map = new HashMap<String, String>();
        String couponNature = "1";
        map.put("coupon_type", couponNature);
        AccountManager.VipUserStatus vipStatus=AccountManager.getInstance().getDefaultVipUserStatus();
        if (vipStatus== AccountManager.VipUserStatus.valid){
            map.put("is_vip_user", "1");
        }else{
            map.put("is_vip_user", "2");
        }
        StatUtil.onEvent("2025", "882", map);
        Intent intent = new Intent(listener.fragment.getActivity(), KeCoinTicketHistoryActivity.class);
        listener.fragment.startActivity(intent);
    }
}
