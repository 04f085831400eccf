/*
 * Filters clicks on the rows of HeytabLabActivity's list, then runs the row's action. The static
 * block builds the description of the onClick join point once. Each onClick wraps this listener
 * and the clicked view into a join point and inspects the method's Click annotation. It then asks
 * ClickFilter whether the view's click counts as a repeat, and only a non-repeated click reaches
 * performClickAction. That method reads the row's ItemData tag to decide whether to log and jump.
 * The proceeded flag keeps the action from running twice within one onClick, even when something
 * throws.
 */
package com.nearme.themespace.activities;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.nearme.themespace.util.click.Click;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.Map;

class HeytabLabActivity$1 implements View.OnClickListener {
    HeytabLabActivity$1(HeytabLabActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once in the static initializer and combined with this listener and the view on every
     * click.
     */
    private static final JoinPoint.StaticPart clickJoinPoint;
    /**
     * Owning activity; performClickAction reads its mPageStatContext both for the statistics event
     * and for the jump.
     */
    final HeytabLabActivity activity;

    // Woven click aspect: drops repeated clicks before running the handler.
    @Override
    @Click
    public void onClick(View v) {
        JoinPoint aspectJoinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ClickHelper.aspectOf();
        View target = null;
        ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) aspectJoinPoint;
        LogUtil2.d(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        // Set right before each call to performClickAction so the catch block can tell whether the
        // action already started; without it, a failure inside the action would run it a second
        // time.
        boolean proceeded = false;
        try {
            MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.d(ClickHelper.getTag(), "clickProcess methodSig:" + methodSignature);
            // Without a signature or method the annotation cannot be checked, so the click passes
            // through unfiltered.
            if(methodSignature == null) {
                proceeded = true;
                HeytabLabActivity$1.performClickAction(this, v);
                return;
            }
            LogUtil2.d(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
            if(methodSignature.getMethod() == null) {
                proceeded = true;
                HeytabLabActivity$1.performClickAction(this, v);
                return;
            }
            // findClickView picks the View out of the join point arguments, here just v; with no
            // view there is nothing to filter on, so the click proceeds.
            target = ClickHelper.findClickView(proceedingJoinPoint.getArgs());
            if(target == null) {
                LogUtil2.d(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                proceeded = true;
                HeytabLabActivity$1.performClickAction(this, v);
                return;
            }
            // If Click is among the declared annotations, its delay and except values drive the
            // filter; otherwise ClickFilter's default window applies.
            Annotation[] annotations = methodSignature.getMethod().getDeclaredAnnotations();
            if(annotations.length != 0) {
                Annotation clickAnnotation = null;
                for (Annotation annotation : annotations) {
                    if(annotation.annotationType() == Click.class) {
                        clickAnnotation = annotation;
                        break;
                    }
                }

                if(clickAnnotation == null) {
                    if(ClickFilter.isDoubleClick(target)) {
                        ClickHelper.onRepeatClick(target);
                        LogUtil2.d(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                }
                else {
                    LogUtil2.d(ClickHelper.getTag(), "clickProcess delay: " + ((Click)clickAnnotation).delay());
                    // except() true skips the repeat check, so every click proceeds. Otherwise a
                    // click that isDoubleClick reports as repeated within delay() is dropped after
                    // onRepeatClick is notified.
                    if(!((Click)clickAnnotation).except() && ClickFilter.isDoubleClick(target, ((Click)clickAnnotation).delay())) {
                        ClickHelper.onRepeatClick(target);
                        LogUtil2.d(ClickHelper.getTag(), "clickProcess return except:" + ((Click)clickAnnotation).except());
                        return;
                    }
                }

                LogUtil2.d(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
                proceeded = true;
                HeytabLabActivity$1.performClickAction(this, v);
                return;
            }
            // No annotations at all, so fall back to the default repeat check.
            LogUtil2.d(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
            if(ClickFilter.isDoubleClick(target)) {
                ClickHelper.onRepeatClick(target);
                LogUtil2.d(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                return;
            }

            LogUtil2.d(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
            proceeded = true;
            HeytabLabActivity$1.performClickAction(this, v);
            return;
        }
        catch(Throwable e) {
            e.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + e.getMessage());
            if (!proceeded) {
                HeytabLabActivity$1.performClickAction(this, v);
            }
        }
    }

    /**
     * Reads the ItemData that onBindViewHolder stored as the view's tag. A null or empty actionUrl
     * makes the click do nothing, as for the second row built in onCreate. A row with actionType 1
     * first sends a statistics event from the page context with type set to "0". OapsJumper then
     * opens the URL using the application context.
     */
    private static final void performClickAction(HeytabLabActivity$1 listener, View view) {
        HeytabLabActivity.ItemData itemData = (HeytabLabActivity.ItemData)view.getTag();
        String actionContent = itemData.actionUrl;
        LogUtil2.d("HeytabLabActivity", "actionContent: " + actionContent);
        if(!TextUtils.isEmpty(actionContent)) {
            if(itemData.actionType == 1) {
                Map<String, String> map = listener.activity.mPageStatContext.toParams();
                map.put("type", "0");
                StatUtil.onEvent("2024", "1308", map);
            }

            OapsJumper.jump(AppUtil.getAppContext(), itemData.actionUrl, "", listener.activity.mPageStatContext);
        }
    }

    static  {
        // Runs when the class loads, so clickJoinPoint is ready before any onClick call.
        Factory factory = new Factory("HeytabLabActivity.java", HeytabLabActivity$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.nearme.themespace.activities.HeytabLabActivity$1", "android.view.View", "v", "", "void"), 169);
    }
}
