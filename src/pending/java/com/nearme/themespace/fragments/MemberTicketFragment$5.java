/*
 * Click listener on the ticket-history view that runs the ClickAspect throttling inline before
 * opening VipTicketHistoryActivity and reporting a stat event. It builds a join point for the call
 * and reads the method signature and the clicked view from it. If the signature, method or view is
 * missing, the click goes through unfiltered. Otherwise the method's @Click annotation, if found,
 * supplies the delay and exception for ClickFilter, and the default check applies when it is
 * absent. Filtered clicks call onClickFiltered and stop; any thrown error still lets the click
 * through.
 */
package com.nearme.themespace.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.account.AccountManager.VipUserStatus;
import com.nearme.themespace.activities.VipTicketHistoryActivity;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickAspect;
import com.nearme.themespace.util.click.ClickFilter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.HashMap;

class MemberTicketFragment$5 implements View.OnClickListener {

    /**
     * Built once in the static block and reused by every onClick call to create its join point.
     */
    private static final JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory;
        // The Factory records the source name, this class and a method-execution signature for
        // onClick, which takes one View and returns void.
        onClickStaticPart = (factory = new Factory("MemberTicketFragment.java", MemberTicketFragment$5.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.nearme.themespace.fragments.MemberTicketFragment$5", "android.view.View", "v",
                "", "void"), 259);
    }

    // Woven click advice: rapid repeated clicks are dropped unless the @Click annotation allows them
    @Override
    @Click
	public void onClick(View view) {
        // The join point carries this listener as both this and target, with the clicked view as
        // its only argument, which getViewFromArgs reads back.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        ClickAspect.aspectOf();
        org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
        LogUtil2.debug(ClickAspect.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        try {
            org.aspectj.lang.reflect.MethodSignature methodSignature = (org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.debug(ClickAspect.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            // Without a signature or a method, the annotations cannot be read, so the history
            // screen opens without throttling.
            if (methodSignature == null) {
                openTicketHistory(this);
                return;
            }
            LogUtil2.debug(ClickAspect.getTag(), "clickProcess method:" + methodSignature.getMethod());
            if (methodSignature.getMethod() == null) {
                openTicketHistory(this);
                return;
            }
            View clickedView = ClickAspect.getViewFromArgs(proceedingJoinPoint.getArgs());
            // An argument list with no View also bypasses throttling.
            if (clickedView == null) {
                LogUtil2.debug(ClickAspect.getTag(), "clickProcess unknown type method, so proceed it");
                openTicketHistory(this);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
            if (declaredAnnotations.length != 0) {
                Click click = null;
                // The first @Click among the declared annotations is used; other annotations are
                // ignored.
                for (Annotation annotation : declaredAnnotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    // With annotations present but no @Click, the default ClickFilter interval
                    // decides.
                    if (ClickFilter.isFastDoubleClick(clickedView)) {
                        ClickAspect.onClickFiltered(clickedView);
                        LogUtil2.debug(ClickAspect.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.debug(ClickAspect.getTag(), "clickProcess delay: " + click.delay());
                    // When except is true, the check is skipped entirely; otherwise ClickFilter
                    // decides with the annotation's delay.
                    if (!click.except() && ClickFilter.isFastDoubleClick(clickedView, click.delay())) {
                        ClickAspect.onClickFiltered(clickedView);
                        LogUtil2.debug(ClickAspect.getTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            } else {
                LogUtil2.debug(ClickAspect.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isFastDoubleClick(clickedView)) {
                    ClickAspect.onClickFiltered(clickedView);
                    LogUtil2.debug(ClickAspect.getTag(), "clickProcess isDoubleClick return");
                    return;
                }
            }
            LogUtil2.debug(ClickAspect.getTag(), "clickProcess joinPoint.proceed()");
            openTicketHistory(this);
            return;
        } catch (Throwable e) {
            // Any error during filtering still opens the history, so a failure here never swallows
            // the click.
            e.printStackTrace();
            Log.d(ClickAspect.getTag(), "clickProcess " + e.getMessage());
            openTicketHistory(this);
            return;
        }
	}

	/**
	 * Fragment whose startActivity launches the history and whose activity serves as the Intent
	 * context.
	 */
	final MemberTicketFragment ticketFragment;

	MemberTicketFragment$5(MemberTicketFragment memberticketfragment)
	{
		ticketFragment = memberticketfragment;
	}

	/**
	 * Shared by every path that lets the click through. It uses the fragment's activity as
	 * context, so the fragment must be attached when it runs.
	 */
	private static final void openTicketHistory(MemberTicketFragment$5 listener) {
		listener.ticketFragment.startActivity(new Intent(listener.ticketFragment.getActivity(), VipTicketHistoryActivity.class));
		HashMap<String,String> stat=new HashMap<>();
		stat.put("coupon_type","2");
		// is_vip_user is "1" only for a valid status and "2" for any other value.
		VipUserStatus vus=AccountManager.getInstance().getDefaultVipUserStatus();
		if(vus==VipUserStatus.valid){
			stat.put("is_vip_user","1");
		}else {
			stat.put("is_vip_user","2");
		}
		stat.put("module_id","50");
		stat.put("page_id","5010");
		StatUtil.onStatEvent("2025","882",stat);
	}
}
