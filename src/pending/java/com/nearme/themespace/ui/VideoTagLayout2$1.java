package com.nearme.themespace.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.LabelProductListActivity;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Click listener shared by all labels of one render. It keeps the layout, for its context and stat
 * context, and the productType given at render time.
 */
class VideoTagLayout2$1 implements View.OnClickListener {

    final VideoTagLayout2 layout;
    final int productType;

    VideoTagLayout2$1(VideoTagLayout2 videoTagLayout2, int productType) {
        layout = videoTagLayout2;
        this.productType = productType;
    }

    /**
     * Built once when the class loads and reused for every click.
     */
    private static final /* synthetic */ JoinPoint.StaticPart ajc$tjp_0;

    static {
        b aspectFactory = new Factory("VideoTagLayout2.java", VideoTagLayout2$1.class);

        ajc$tjp_0 = aspectFactory.makeSJP("method-execution",
                aspectFactory.makeMethodSig("1", "onClick",
                "com.nearme.themespace.ui.VideoTagLayout2$1", "android.view.View", "v", "",
                "void"),
                94);
    }

    // click debounce advice woven around the label click handler
    @Override
    @Click
    public void onClick(View v) {
        // The join point carries this listener as both this and target, with the clicked view as
        // the argument.
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this ,this, v);
        ClickHelper.aspectOf();
        org.aspectj.lang.ProceedingJoinPoint joinPoint2 = ((org.aspectj.lang.ProceedingJoinPoint) joinPoint);
        LogUtil2.i(ClickHelper.getTag(),
                "clickProcess:" + joinPoint2.toShortString());
        org.aspectj.lang.reflect.MethodSignature methodSig;
        try {
            methodSig = (org.aspectj.lang.reflect.MethodSignature) joinPoint2.getSignature();
            LogUtil2.i(ClickHelper.getTag(),
                    "clickProcess " + "methodSig:" + methodSig);
            // If the signature, its Method or the click view cannot be resolved, the click goes
            // through with no double-click check.
            if (methodSig == null) {
                openLabelProductList(this, v);
                return;
            }
            LogUtil2.i(ClickHelper.getTag(),
                    "clickProcess " + "method:" + methodSig.getMethod());
            Method method2 = methodSig.getMethod();
            if (method2 == null) {
                openLabelProductList(this, v);
                return;
            }
            View target = ClickHelper.getClickView(joinPoint2.getArgs());
            if (target == null) {
                LogUtil2.i(ClickHelper.getTag(),
                        "clickProcess " + "unknown type method, so proceed it");
                openLabelProductList(this, v);
                return;
            }
            // With no runtime-visible annotations, or none of them @Click, the default
            // double-click check applies.
            Annotation[] annotations = method2.getDeclaredAnnotations();
            if (annotations.length == 0) {
                // 没有使用@Click注解修饰的方法 default check double click
                LogUtil2.i(
                        ClickHelper.getTag(),
                        "onTaskProcess annotation.length == 0");
                if(ClickFilter.isDoubleClick(target)) {
                    ClickHelper.onClickBlocked(target);
                    LogUtil2.i(ClickHelper.getTag(),
                            "clickProcess " + "isDoubleClick return");
                    return;
                }
            } else {
                Click click = null;
                for (int i = 0; i < annotations.length; i++) {
                    Annotation annotation = annotations[i];
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    // default double click
                    if (ClickFilter.isDoubleClick(target)) {
                        ClickHelper.onClickBlocked(target);
                        LogUtil2.i(ClickHelper.getTag(),
                                "clickProcess " + "isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.i(ClickHelper.getTag(),
                            "clickProcess " + "delay: " + click.delay());
                    // checkExcept 是否支持原地多次点击
                    if ((!click.except())
                            && ClickFilter.isDoubleClickWithin(target, click.delay())) {
                        ClickHelper.onClickBlocked(target);
                        LogUtil2.i(ClickHelper.getTag(),
                                "clickProcess " + "return except:" + click.except());
                        return;
                    }
                }
            }
            LogUtil2.i(ClickHelper.getTag(),
                    "clickProcess " + "joinPoint.proceed()");
            // 放行任务
            openLabelProductList(this, v);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(ClickHelper.getTag(),
                    "clickProcess " + e.getMessage());
            openLabelProductList(this, v);
        }
    }

    private static final /* synthetic  */ void openLabelProductList(VideoTagLayout2$1 listener, View v) {
        // Labels built in renderTags are TextViews. Any other view is ignored.
        if (!(v instanceof TextView)) {
            return;
        }

        String keyWord = String.valueOf(((TextView) v).getText());

        Intent intent = new Intent(listener.layout.getContext(), LabelProductListActivity.class);
        intent.putExtra("label_key_word", keyWord);
        intent.putExtra("label_product_type", listener.productType);
        // Read from the tag_label_id view tag, which renderTags sets from TagDto.getId().
        intent.putExtra("label_id", (long) v.getTag(R.id.tag_label_id));

        Map<String, String> map = listener.layout.statContext.map();
        map.put("r_from", "1");
        map.put("label", String.valueOf(((TextView) v).getText()));//标签
        map.put("label_id", String.valueOf(v.getTag(R.id.tag_label_id)));
        map.put("pos", String.valueOf(v.getTag(R.id.tag_pos)));//标签位置
        map.put("relative_pid", listener.layout.statContext.mCurPage.relativePid);

        // The next page's stat context is derived from "label" and the label text.
        intent.putExtra("page_stat_context",
                listener.layout.statContext.sendToNextPage("label", keyWord));
        listener.layout.getContext().startActivity(intent);

        // The click event is sent after the activity start is requested.
        StatUtil.onEvent("10011", "5527", map);
    }
}
