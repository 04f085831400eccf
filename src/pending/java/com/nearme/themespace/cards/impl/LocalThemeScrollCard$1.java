/*
 * Handles clicks on the local-themes card's "more" arrow. Each click is run through a repeat-click
 * filter driven by the @Click annotation and then opens the local resource screen. A static
 * AspectJ method-execution join point part is built once per class load. On each click, onClick
 * wraps it in a join point carrying this listener and the clicked view, then reads the method
 * signature and annotations through that join point to choose a repeat-click window. Every path
 * ends in openLocalResource, except when ClickFilter reports a repeat click; that path calls
 * ClickHelper.onRepeatClick and returns without opening anything.
 */
package com.nearme.themespace.cards.impl;

import android.util.Log;
import android.view.View;

import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

    class LocalThemeScrollCard$1 implements View.OnClickListener {

        /**
         * onClick 方法的连接点签名.
         */
        private static final JoinPoint.StaticPart onClickSignature;

        /**
         * Outer adapter, kept so openLocalResource can read its package-private context at click
         * time.
         */
        final LocalThemeScrollCard card;

        static {
            Factory factory = new Factory
                    ("LocalThemeScrollCard.java", LocalThemeScrollCard$1.class);
            // Describes a public, void, single-argument onClick(View) on this class; the strings
            // follow the AspectJ Factory signature format.
            onClickSignature = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1",
                            "onClick",
                            "com.nearme.themespace.cards.impl.LocalThemeScrollCard$1",
                            "android.view.View",
                            "view",
                            "",
                            "void"),
                    110);
        }

        /**
         * 通过aop的方式输入@click注解
         * 并实现所有实现@click标签方法的点击过滤操作
         *
         * @param view 触发点击事件的控件
         */
        @Click
        @Override
        public void onClick(View view) {
            // A new join point is made per click, with this listener as both this and target and
            // the clicked view as its only argument.
            JoinPoint joinPoint = Factory.makeJP(LocalThemeScrollCard$1.onClickSignature, this, this, view);
            // Called before any signature lookup or filtering, so it runs on every click,
            // including ones later dropped as repeats.
            ClickHelper.prepare();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            LogUtil2.d(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.a());
            try {
                MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
                LogUtil2.d(ClickHelper.getTag(), "clickProcess methodSig:" + methodSignature);
                // A missing signature, method or clicked view cannot be filtered, so each of these
                // early exits opens the screen rather than losing the click.
                if (methodSignature == null) {
                    openLocalResource(this);
                    return;
                }
                LogUtil2.d(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
                if (methodSignature.getMethod() == null) {
                    openLocalResource(this);
                    return;
                }
                View appBtn = ClickHelper.findClickedView(proceedingJoinPoint.b());
                if (appBtn == null) {
                    LogUtil2.d(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                    openLocalResource(this);
                    return;
                }
                java.lang.annotation.Annotation[] annotation = methodSignature.getMethod().getDeclaredAnnotations();
                // With no annotations found, the plain repeat check with its default window is
                // applied.
                if (annotation.length == 0) {
                    LogUtil2.d(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                    if (ClickFilter.isRepeatClick(appBtn)) {
                        ClickHelper.onRepeatClick(appBtn);
                        LogUtil2.d(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    Click clickAnnotation = null;
                    for (java.lang.annotation.Annotation annota : annotation) {
                        if (annota.annotationType() == Click.class) {
                            clickAnnotation = (Click) annota;
                            break;
                        }
                    }
                    // Annotations exist but none is @Click, so the same default-window check
                    // applies as in the empty case.
                    if (clickAnnotation == null) {
                        if (ClickFilter.isRepeatClick(appBtn)) {
                            ClickHelper.onRepeatClick(appBtn);
                            LogUtil2.d(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                            return;
                        }
                    } else {
                        LogUtil2.d(ClickHelper.getTag(), "clickProcess delay: " + clickAnnotation.delay());
                        // except() set to true turns off filtering for this method; otherwise
                        // delay() replaces the default window in the repeat check.
                        if (!clickAnnotation.except() && ClickFilter.isRepeatClick(appBtn, clickAnnotation.delay())) {
                            ClickHelper.onRepeatClick(appBtn);
                            LogUtil2.d(ClickHelper.getTag(), "clickProcess return except:" + clickAnnotation.except());
                            return;
                        }
                    }
                }
                LogUtil2.d(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
                openLocalResource(this);
            } catch (Throwable throwable) {
                // Any throwable from the filter steps is logged and the screen is still opened, so
                // a filter failure never swallows the user's tap.
                throwable.printStackTrace();
                Log.d(ClickHelper.getTag(), "clickProcess " + throwable.getMessage());
                openLocalResource(this);
            }
        }

        LocalThemeScrollCard$1(LocalThemeScrollCard card) {
            this.card = card;
        }

        /**
         * Product type 0 is passed to startLocalResource, the same value used as type in the
         * card's own theme queries.
         */
        private static void openLocalResource(LocalThemeScrollCard$1 listener) {
            LocalThemeScrollCard.startLocalResource(listener.card.context, 0);
        }
    }
