package com.nearme.themespace.ui;

import android.util.Log;
import android.view.View;

import com.nearme.themespace.cards.detail.CardDetail;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.lang.annotation.Annotation;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Listener for the color-ring button. Unlike the apply listeners, it keeps its own publishItem, so
 * a later markApplying does not change the item it opens.
 */
class DetailPageBottomBar$5 implements View.OnClickListener {
    private static final JoinPoint.StaticPart ajc$tjp_0;
    final DetailPageBottomBar this$0;
    final CardDetail val$cardDetail;
    final StatContext val$statContext;
    final PublishProductItemDto val$publishItem;

    static {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DetailPageBottomBar.java", DetailPageBottomBar$5.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.nearme.themespace.ui.DetailPageBottomBar$5", "android.view.View", "v", "",
                "void"), 170);
    }

    // Filters repeated clicks before running the handler.
    @Override
    @Click
    public void onClick(View view) {
        // Only a detected repeat click stops openColorRing. A missing signature, method or view,
        // or any error, still opens the page.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickHelper.init();
        org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
        LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        try {
            org.aspectj.lang.reflect.MethodSignature methodSignature = (org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            if (methodSignature == null) {
                openColorRing(this);
                return;
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
            if (methodSignature.getMethod() == null) {
                openColorRing(this);
                return;
            }
            // With no view to check for repeats, the click goes through.
            View targetView = ClickHelper.findView(proceedingJoinPoint.getArgs());
            if (targetView == null) {
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                openColorRing(this);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
            // The default repeat window applies when there is no Click annotation among the
            // declared ones.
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
                    // except on Click disables the repeat check. Otherwise its delay is the
                    // window.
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
            openColorRing(this);
            return;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + throwable.getMessage());
            openColorRing(this);
            return;
        }
    }

    DetailPageBottomBar$5(DetailPageBottomBar bar, CardDetail cardDetail, StatContext statContext,
            PublishProductItemDto publishItem) {
        this$0 = bar;
        val$cardDetail = cardDetail;
        val$statContext = statContext;
        val$publishItem = publishItem;
    }

    /**
     * headerContent must still be set, because it is cleared without a check.
     */
    private static final void openColorRing(DetailPageBottomBar$5 listener) {
        listener.this$0.headerContent.clear();
        listener.val$cardDetail.recordClick();
        // The page and module ids go on the captured context before the page opens.
        // openColorRingPage then works on its own copy of it.
        listener.val$statContext.map("page_id", "5018");
        listener.val$statContext.map("module_id", "1001");
        ProductDetailsInfo productDetailsInfo = ProductDetailsInfo.fromPublishItem(listener.val$publishItem);
        listener.this$0.openColorRingPage(productDetailsInfo, listener.val$statContext);
    }
}
