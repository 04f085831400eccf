package com.nearme.themespace.ui;

import android.util.Log;
import android.view.View;

import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the play button that filters repeated clicks through ClickFilter before the
 * ring is played.
 */
class RingPlayerView$2 implements View.OnClickListener {
    /**
     * Describes onClick. It is built once in the static initializer and shared by every click.
     */
    private static final JoinPoint.StaticPart clickJoinPoint;
    final RingPlayerView playerView;

    RingPlayerView$2(RingPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * Both cardController and ringItem are used before any null check, so bindRing must run before
     * a click arrives. If the clicked ring is the card's currentRingId the view goes to the paused
     * state, otherwise to the playing state.
     */
    private static final void proceed(RingPlayerView$2 listener) {
        listener.playerView.cardController.playRing(listener.playerView.ringItem, true);
        String ringId;
        if ((ringId = listener.playerView.ringItem.getResId()) != null && listener.playerView.cardController != null) {
            if (ringId.equals(listener.playerView.cardController.currentRingId)) {
                listener.playerView.setPlayerState(false);
            } else {
                ringId.equals(listener.playerView.cardController.getPendingRingId());
                listener.playerView.setPlayerState(true);
            }
        }
    }

    static {
        Factory factory;
        clickJoinPoint = (factory = new Factory("RingPlayerView.java", RingPlayerView$2.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.nearme.themespace.ui.RingPlayerView$2", "android.view.View", "v", "", "void"),
                        92);
    }

    @Override
    @Click
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ClickHelper.aspectOf();
        ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
        LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        try {
            MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            // A missing signature, method or click view leads straight to proceed, so the click is
            // never dropped for lack of information.
            if (methodSignature == null) {
                proceed(this);
                return;
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
            if (methodSignature.getMethod() == null) {
                proceed(this);
                return;
            }
            View clickView = ClickHelper.findClickView(proceedingJoinPoint.getArgs());
            if (clickView == null) {
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                proceed(this);
                return;
            }
            // With a @Click annotation, a click within click.delay() of the previous one is
            // dropped unless except() is true. Without @Click, or with no annotations at all, the
            // default double-click check decides.
            Annotation[] annotations = methodSignature.getMethod().getDeclaredAnnotations();
            if (annotations.length != 0) {
                Click click = null;
                for (Annotation annotation : annotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    // A dropped click is reported to ClickHelper.onRepeatClick and proceed is not
                    // called.
                    if (ClickFilter.isDoubleClick(clickView)) {
                        ClickHelper.onRepeatClick(clickView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                    if (!click.except() && ClickFilter.isClickedWithin(clickView, click.delay())) {
                        ClickHelper.onRepeatClick(clickView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            } else {
                LogUtil2.debug(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isDoubleClick(clickView)) {
                    ClickHelper.onRepeatClick(clickView);
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                    return;
                }
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
            proceed(this);
        } catch (Throwable th) {
            th.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + th.getMessage());
            proceed(this);
        }
    }
}
