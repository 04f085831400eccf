/*
 * Click listener for a bottom bar button that drops repeated clicks before running the holder's
 * action for the button type and value given at construction. onClick builds a join point for
 * itself and follows ClickHelper to decide whether to proceed. When the join point data or the
 * clicked view can't be resolved, it proceeds unfiltered. Otherwise a Click annotation with except
 * false filters clicks within its delay, and without one ClickFilter.isDoubleClick decides.
 * Filtered clicks go to ClickHelper.onClickFiltered and are dropped. proceedClick runs the action
 * and sends a click statistic.
 */
package com.nearme.themespace;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.nearme.themespace.buttonstatus.ButtonStatusHelper;

import java.lang.annotation.Annotation;
import java.util.Map;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;
import org.aspectj.lang.reflect.c;

class BottomBarHolder$27 implements View.OnClickListener {
    final BottomBarHolder holder;

    final int buttonType;

    final int actionValue;

    /**
     * Set by proceedClick, so the catch block in onClick knows whether the action already ran.
     */
    private boolean proceeded;

    BottomBarHolder$27(BottomBarHolder paramBottomBarHolder, int paramInt1, int paramInt2) {
        this.holder=paramBottomBarHolder;
        this.buttonType=paramInt1;
        this.actionValue=paramInt2;
    }

    @Override
    @Click(delay = 700)
    public void onClick(View paramView) {
        // Passes the static joinPointSignature, this listener twice and the view to b.a. The
        // result is used as the join point for every check below.
        a aspectj=b.a(BottomBarHolder$27.joinPointSignature,this,this,paramView);
        // Called on every click, before any filtering.
        ClickHelper.beginProcess();
        org.aspectj.lang.b joinPoint=(org.aspectj.lang.b) aspectj;
        LogUtil2.d(ClickHelper.getTag(),"clickProcess:"+joinPoint.a());
        // Reset on each click, because the same listener instance handles every click on its
        // button.
        proceeded=false;
        try {
            c sig=(c) joinPoint.c();
            LogUtil2.d(ClickHelper.getTag(),"clickProcess methodSig:"+sig);
            // A missing piece at any stage (no sig, no sig.a(), or no clicked view) falls back to
            // running the action without filtering.
            if(sig==null)
                proceedClick(this);
            else {
                String string=ClickHelper.getTag();
                StringBuilder  stringBuilder=new StringBuilder();
                stringBuilder.append("clickProcess method:");
                stringBuilder.append(sig.a());
                LogUtil2.d(string,stringBuilder.toString());
                if(sig.a()==null)
                    proceedClick(this);
                else {
                    // Replaces the view passed in with the one ClickHelper finds from
                    // joinPoint.b(). All filtering and onClickFiltered calls use that view.
                    paramView=ClickHelper.findClickedView(joinPoint.b());
                    if(paramView==null){
                        LogUtil2.d(ClickHelper.getTag(),"clickProcess unknown type method, so proceed it");
                        proceedClick(this);
                    }else {
                        // Only the first annotation whose type is exactly Click counts. If there
                        // are no annotations, or none of type Click, the plain isDoubleClick check
                        // applies in either case.
                        Annotation[] annotations=sig.a().getDeclaredAnnotations();
                        if(annotations.length!=0){
                             Click click2=null;
                            int len=annotations.length;
                            for(int i=0;i<len;i++){
                                Annotation annotation=annotations[i];
                                if(annotation.annotationType()== Click.class){
                                    click2=(Click) annotation;
                                    break;
                                }
                            }
                            if(click2==null){
                                if(ClickFilter.isDoubleClick(paramView)){
                                    ClickHelper.onClickFiltered(paramView);
                                    LogUtil2.d(ClickHelper.getTag(),"clickProcess isDoubleClick return");
                                    return;
                                }
                            }else{
                                LogUtil2.d(ClickHelper.getTag(),"clickProcess delay: "+click2.delay());
                                // except true turns filtering off for this click. Otherwise
                                // ClickFilter.isDoubleClickWithin decides, using the annotation's
                                // delay instead of the default check.
                                if(!click2.except()&&ClickFilter.isDoubleClickWithin(paramView,click2.delay())){
                                    ClickHelper.onClickFiltered(paramView);
                                    LogUtil2.d(ClickHelper.getTag(),"clickProcess return except:"+click2.except());
                                    return;
                                }
                            }
                        }else{
                            LogUtil2.d(ClickHelper.getTag(),"onTaskProcess annotation.length == 0");
                            if(ClickFilter.isDoubleClick(paramView)){
                                ClickHelper.onClickFiltered(paramView);
                                LogUtil2.d(ClickHelper.getTag(),"clickProcess isDoubleClick return");
                                return;
                            }
                        }
                        // Reached only when no filter returned early.
                        LogUtil2.d(ClickHelper.getTag(),"clickProcess joinPoint.proceed()");
                        proceedClick(this);
                    }
                }
            }
        }catch (Throwable throwable) {
            // A failure in the checks still runs the action once. If proceedClick had not yet set
            // proceeded, it is called here. If the failure came from inside proceedClick, it is
            // not run again.
            throwable.printStackTrace();
            Log.d(ClickHelper.getTag(),"clickProcess "+throwable.getMessage());
            if(!proceeded)
                proceedClick(this);
        }
    }

    // Runs the button action and reports the click statistic.
    private static final void proceedClick(BottomBarHolder$27 listener)
    {
        // Set before anything else, so an exception thrown later in this method, and caught by
        // onClick, cannot cause a second run.
        listener.proceeded = true;
        listener.holder.handleButtonAction(listener.buttonType, listener.actionValue);
        // The action always runs before the statistic is built. If the map is null, the extra keys
        // are skipped and onClickEvent still receives null.
        Map<String, String> stat = listener.holder.bottomStatContext.map("r_from","1");
        if (stat != null) {
            // Only button type 4110 gets trial_duration_type: "1" when
            // ButtonStatusHelper.hasTrialDuration is true for the holder's publishProductItem, and
            // "0" otherwise.
            if (listener.buttonType == 4110) {
                if (ButtonStatusHelper.hasTrialDuration(listener.buttonType, listener.holder.publishProductItem)) {
                    stat.put("trial_duration_type", "1");
                } else {
                    stat.put("trial_duration_type", "0");
                }
            }
            String status = BottomBarHolder.access$11800(listener.buttonType); //作用：获取按钮 的状态:下载/应用.......
            // btn_status is added only when access$11800 returns a non-empty string.
            if (!TextUtils.isEmpty(status)) {
                stat.put("btn_status", status);
            }
        }
        // Sent for every click that proceeds, with or without the extra keys, together with the
        // holder's productDetailsInfo.
        StatUtil.onClickEvent("10011", "5522", stat, listener.holder.productDetailsInfo);
    }

    /**
     * Built once in the static block and shared by the onClick of every instance.
     */
    private static final a.a_2 joinPointSignature;

    static {
        // The signature strings name onClick on this class, with a View argument and a void
        // return.
        b factory=new b("BottomBarHolder.java",BottomBarHolder$27.class);
        joinPointSignature=factory.a("method-execution",factory.a("1","onClick","com.nearme.themespace.BottomBarHolder$27","android.view.View","arg0","","void"),2191);
    }
}
