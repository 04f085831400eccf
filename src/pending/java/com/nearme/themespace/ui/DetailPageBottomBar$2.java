package com.nearme.themespace.ui;

import android.util.Log;
import android.view.View;

import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.cards.detail.CardDetail;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;

import java.lang.annotation.Annotation;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Listener for the apply button paired with update. resType and status are the values from the
 * updateButtons call that created it.
 */
class DetailPageBottomBar$2 implements View.OnClickListener {
    private static final JoinPoint.StaticPart ajc$tjp_0;
    final DetailPageBottomBar this$0;
    final CardDetail val$cardDetail;
    final int val$resType;
    final AccountManager.VipUserStatus val$status;

    static {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DetailPageBottomBar.java", DetailPageBottomBar$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.nearme.themespace.ui.DetailPageBottomBar$2", "android.view.View", "v", "",
                "void"), 109);
    }

    // Filters repeated clicks before running the handler.
    @Override
    @Click
    public void onClick(View view) {
        // Only a detected repeat click stops applyProduct. Every other path, including a thrown
        // error, runs it exactly once.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickHelper.init();
        org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
        LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        try {
            org.aspectj.lang.reflect.MethodSignature methodSignature = (org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            if (methodSignature == null) {
                applyProduct(this);
                return;
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
            if (methodSignature.getMethod() == null) {
                applyProduct(this);
                return;
            }
            // If no view is found, the repeat check is skipped and the click proceeds.
            View targetView = ClickHelper.findView(proceedingJoinPoint.getArgs());
            if (targetView == null) {
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                applyProduct(this);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
            // The default repeat window is used when there are no annotations or none of type
            // Click.
            if (declaredAnnotations.length != 0) {
                Click click = null;
                for (Annotation annotation : declaredAnnotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    if (ClickFilter.isDoubleClick(targetView)) {
                        ClickHelper.recordDoubleClick(targetView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                    // A Click annotation with except set lets every click through. Otherwise its
                    // delay is the window.
                    if (!click.except() && ClickFilter.isDoubleClick(targetView, click.delay())) {
                        ClickHelper.recordDoubleClick(targetView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            } else {
                LogUtil2.debug(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isDoubleClick(targetView)) {
                    ClickHelper.recordDoubleClick(targetView);
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                    return;
                }
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
            applyProduct(this);
            return;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + throwable.getMessage());
            applyProduct(this);
            return;
        }
    }

    DetailPageBottomBar$2(DetailPageBottomBar bar, CardDetail cardDetail, int resType,
            AccountManager.VipUserStatus status) {
        this$0 = bar;
        val$cardDetail = cardDetail;
        val$resType = resType;
        val$status = status;
    }

    /**
     * publishItem is read from the bar at click time, so a later markApplying or updateButtons
     * changes which item gets applied. headerContent must still be set.
     */
    private static final void applyProduct(DetailPageBottomBar$2 listener) {
        listener.this$0.headerContent.clear();
        listener.val$cardDetail.recordClick();
        listener.val$cardDetail.applyWithStat(listener.this$0.publishItem, 0, 0, 0, 0, "0", "5018",
                listener.val$resType, listener.val$status);
    }
}
