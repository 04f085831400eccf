/*
 * Opens the local resource screen for product type 4 when the card title's arrow is tapped, but
 * first passes the click through the ClickHelper and ClickFilter throttling. A static AspectJ join
 * point describing onClick is built once. Each click wraps it with this listener and the view,
 * reads the method signature and finds the source view. If the signature, its method or the view
 * is missing, or any step throws, the screen still opens. The click is dropped only when the
 * filter reports it as a fast or double click.
 */
package com.nearme.themespace.cards.impl;

import android.util.Log;
import android.view.View;

import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;

class LocalFontScrollCard$1 implements View.OnClickListener {
    /**
     * Shared by all instances and built once at class load; each click only adds the target and
     * argument to it.
     */
    private static final JoinPoint.StaticPart joinPoint;
    /**
     * The adapter whose context launches the screen; it is set once by the constructor.
     */
    final LocalFontScrollCard card;

    static {
        Factory factory = new Factory("LocalFontScrollCard.java", LocalFontScrollCard$1.class);
        // Describes onClick as a method execution that takes one View parameter named view and
        // returns void.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.nearme.themespace.cards.impl.LocalFontScrollCard$1", "android.view.View", "view", "", "void"), 92);
    }

    LocalFontScrollCard$1(LocalFontScrollCard localFontScrollCard) {
        card = localFontScrollCard;
    }

    // Click aspect woven in: repeated clicks are dropped before the local resource page opens
    @Override
    @Click
    public void onClick(View view) {
        // A fresh join point per click binds the shared static part to this listener and the
        // clicked view.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
        ClickHelper.aspectOf();
        org.aspectj.lang.b clickPoint = (org.aspectj.lang.b) point;
        LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + clickPoint.a());
        try {
            MethodSignature methodSig = (MethodSignature) clickPoint.c();
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:" + methodSig);
            // Without a signature there is nothing to read annotations from, so the click goes
            // through unthrottled.
            if (methodSig == null) {
                openLocalResourceAction(this);
                return;
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSig.getMethod());
            if (methodSig.getMethod() == null) {
                openLocalResourceAction(this);
                return;
            }
            // The filter keys its timing on a view, so if none can be found the click cannot be
            // throttled and goes through.
            View sourceView = ClickHelper.findView(clickPoint.b());
            if (sourceView == null) {
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                openLocalResourceAction(this);
                return;
            }
            Annotation[] annotations = methodSig.getMethod().getDeclaredAnnotations();
            // A @Click annotation supplies its own delay for isFastClick. Without one, or with no
            // annotations at all, isDoubleClick decides instead.
            if (annotations.length != 0) {
                Click click = null;
                for (Annotation annotation : annotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    if (ClickFilter.isDoubleClick(sourceView)) {
                        ClickHelper.handleFastClick(sourceView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                    // When except is true the delay check is skipped, so the click is never
                    // dropped.
                    if (!click.except() && ClickFilter.isFastClick(sourceView, click.delay())) {
                        ClickHelper.handleFastClick(sourceView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            } else {
                LogUtil2.debug(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isDoubleClick(sourceView)) {
                    ClickHelper.handleFastClick(sourceView);
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                    return;
                }
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
            openLocalResourceAction(this);
            return;
        } catch (Throwable t) {
            t.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + t.getMessage());
            openLocalResourceAction(this);
            return;
        }
    }

    /**
     * Product type 4 is the same type value that the card's font queries filter on.
     */
    private static final void openLocalResourceAction(LocalFontScrollCard$1 linster) {
        LocalFontScrollCard.startLocalResourceActivity(linster.card.context, 4);
    }
}
