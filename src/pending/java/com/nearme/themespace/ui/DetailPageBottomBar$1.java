package com.nearme.themespace.ui;

import android.util.Log;
import android.view.View;

import com.nearme.themespace.cards.detail.CardDetail;
import com.nearme.themespace.download.FileDownLoader;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Listener for the update button. It keeps the bar, the card and the local record seen when
 * updateButtons ran.
 */
class DetailPageBottomBar$1 implements View.OnClickListener {
    private static final JoinPoint.StaticPart ajc$tjp_0;
    final DetailPageBottomBar this$0;
    final CardDetail val$cardDetail;
    final LocalProductInfo val$info;

    static {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DetailPageBottomBar.java", DetailPageBottomBar$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.nearme.themespace.ui.DetailPageBottomBar$1", "android.view.View", "v", "",
                "void"), 96);
    }

    // Filters repeated clicks before running the handler.
    @Override
    @Click
    public void onClick(View view) {
        // Only a detected repeat click returns without running startDownload. A missing signature,
        // method or view, or any error, still lets the click through.
        JoinPoint joinPoint = Factory.makeJP(DetailPageBottomBar$1.ajc$tjp_0, this, this, view);
        ClickHelper.init();
        org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
        LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        try {
            org.aspectj.lang.reflect.MethodSignature methodSignature = (org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            if (methodSignature == null) {
                startDownload(this);
                return;
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
            if (methodSignature.getMethod() == null) {
                startDownload(this);
                return;
            }
            // With no view to key the repeat check on, the click proceeds.
            View targetView = ClickHelper.findView(proceedingJoinPoint.getArgs());
            if (targetView == null) {
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                startDownload(this);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
            // No annotations, or none of type Click, means the default repeat window applies.
            if (declaredAnnotations.length != 0) {
                Click click = null;
                for (Annotation annotation : declaredAnnotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    // A rejected repeat is recorded on the view before returning.
                    if (ClickFilter.isDoubleClick(targetView)) {
                        ClickHelper.recordDoubleClick(targetView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                    // except on the Click annotation skips the repeat check. Otherwise its delay
                    // sets the window.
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
            startDownload(this);
            return;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + throwable.getMessage());
            startDownload(this);
            return;
        }
    }

    DetailPageBottomBar$1(DetailPageBottomBar bar, CardDetail cardDetail, LocalProductInfo info) {
        this$0 = bar;
        val$cardDetail = cardDetail;
        val$info = info;
    }

    /**
     * headerContent must have been set and not yet released by a detach, because it is used
     * without a check. The header is cleared and the click recorded before the download starts.
     */
    private static final void startDownload(DetailPageBottomBar$1 listener) {
        listener.this$0.headerContent.clear();
        listener.val$cardDetail.recordClick();
        // A new map on each click, so stat values from one download never reach another.
        Map<String, String> statMap = new HashMap<>();
        statMap.put("page_id", "5018");
        statMap.put("module_id", "1001");
        statMap.put("r_from", "1");
        FileDownLoader.download(listener.this$0.getContext(), listener.val$info, statMap, null);
    }
}
