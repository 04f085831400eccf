/*
 * Shows up to four clickable label chips for a video item and reports their exposure and clicks to
 * statistics. bindTags drops null or unnamed tags, caps the list, stores it in the tags field and
 * then either hides the layout or calls renderTags. renderTags inflates one TextView per tag into
 * tagContainer, marks each with its label id and 1-based position, and then calls reportExposure.
 * All chips share one LabelClickListener, which runs click-debounce checks and then opens the
 * label product list, passing this layout's statContext onward. Exposure is reported during
 * bindTags, so a StatContext set afterwards only affects clicks and later binds.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.LabelProductListActivity;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VideoTagLayout2 extends LinearLayout {

    /**
     * Holds the tag views inside the inflated layout; it stays null if no inflater was found, and
     * then renderTags does nothing.
     */
    private LinearLayout tagContainer;
    /**
     * Statistics context read by reportExposure and by the click listener; only setStatMap
     * replaces it, and only with a non-null value.
     */
    StatContext statContext = new StatContext();

    /**
     * Tags currently bound; the same list is cleared and refilled on each bindTags and is read by
     * reportExposure and showIfHasTags.
     */
    private List<TagDto> tags = new ArrayList<>();

    public VideoTagLayout2(Context context) {
        this(context, null);
    }

    public VideoTagLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTagLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (layoutInflater != null) {
            // Because inflate attaches the layout to this view, the returned view is this layout,
            // and findViewById searches the inflated children.
            View view = layoutInflater.inflate(R.layout.video_tag_layout2, this);
            tagContainer = view.findViewById(R.id.tag_container);
        }
    }

    /**
     * For example, six tags where one is null and one has an empty name leave four tags, while
     * seven valid tags keep only the first four; productType is handed to every chip's click.
     */
    public final void bindTags(List<TagDto> tags, int productType) {
        List<TagDto> tagDtoList = new ArrayList<>();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i ++) {
                TagDto tagDto = tags.get(i);
                if (tagDto != null && !TextUtils.isEmpty(tagDto.getName())) {
                    tagDtoList.add(tagDto);
                }
            }
        }

        // at most four tags are shown
        if (tagDtoList.size() > 4) {
            // subList returns a view of tagDtoList, and its entries are copied into this.tags
            // right away, so the view is not kept.
            tagDtoList = tagDtoList.subList(0, 4);
        }

        this.tags.clear();
        if (tagDtoList.size() > 0) {
            this.tags.addAll(tagDtoList);
        }

        // An empty result hides the whole layout and skips rendering; chips from an earlier bind
        // stay in the container but are not visible.
        if (this.tags.size() <= 0) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        renderTags(this.tags, productType);
    }

    /**
     * Passing null keeps the current context.
     */
    public void setStatMap(StatContext statContext) {
        this.statContext = statContext == null ? this.statContext : statContext;
    }

    private void renderTags(List<TagDto> tags, int productType) {
        if (tagContainer == null) {
            return;
        }
        // Clearing first makes a rebind replace the chips instead of appending to them.
        tagContainer.removeAllViews();

        if (tags == null || tags.size() <= 0) {
            return;
        }

        // One listener serves all chips, because it reads the label id and position from the view
        // that was clicked.
        View.OnClickListener labelClickListener = new LabelClickListener(this, productType);

        int size = tags.size();
        Resources res = ThemeApp.instance.getResources();
        int defaultHeight = res.getDimensionPixelOffset(R.dimen.video_tag_height);
        int dp4 = DensityUtil2.dpToPx(4d);
        for (int i = 0; i < size; i ++) {
            // This check repeats the filter in bindTags; since the position uses i + 1, skipped
            // entries would still count, which keeps it in line with the indexes in
            // reportExposure.
            if (tags.get(i) == null || TextUtils.isEmpty(tags.get(i).getName())) {
                continue;
            }
            TextView tagTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.video_label_tv_layout2, null);
            tagTv.setText(tags.get(i).getName());
            tagTv.setTag(R.id.tag_label_id, tags.get(i).getId());
            // 1-based position, sent as "pos" in the click event.
            tagTv.setTag(R.id.tag_pos, i + 1);
            tagTv.setOnClickListener(labelClickListener);

            LinearLayout.MarginLayoutParams layoutParams = new LinearLayout.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, defaultHeight);
            layoutParams.setMarginEnd(dp4);
            tagContainer.addView(tagTv, layoutParams);
        }
        // Each render with tags sends exactly one exposure event.
        reportExposure();
    }

    /**
     * Builds "id-name-position" entries joined by "|", so tags (12, "Cat") and (7, "Rain") give
     * "12-Cat-1|7-Rain-2", and sends them together with the current page's relative pid.
     */
    private void reportExposure() {
        if (this.tags.size() == 0) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < this.tags.size(); i ++) {
            TagDto tagDto = this.tags.get(i);
            if (tagDto != null) {
                stringBuffer.append(tagDto.getId());
                stringBuffer.append("-");
                stringBuffer.append(tagDto.getName());
                stringBuffer.append("-");
                stringBuffer.append(i + 1);
                // No separator is added after the last entry.
                if (i != this.tags.size() - 1) {
                    stringBuffer.append("|");
                }
            }
        }

        Map<String, String> map = statContext.map();
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            map.put("tag", stringBuffer.toString());
        }
        map.put("r_from", "1");
        map.put("relative_pid", statContext.mCurPage.relativePid);

        StatUtil.onEvent("10011", "1253", map);
    }

    /**
     * Makes a layout that was hidden elsewhere visible again, but only when tags are bound; it
     * neither re-renders nor re-reports exposure.
     */
    public final void showIfHasTags() {
        if (this.tags.size() > 0 && this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Static nested class that holds the owning layout explicitly, plus the product type chosen at
     * render time.
     */
    static final class LabelClickListener implements View.OnClickListener {

        final VideoTagLayout2 layout;
        final int productType;

        LabelClickListener(VideoTagLayout2 videoTagLayout2, int productType) {
            layout = videoTagLayout2;
            this.productType = productType;
        }

        /**
         * Static description of the onClick join point, built once in the static block and used to
         * create a join point on every click.
         */
        private static final /* synthetic */ JoinPoint.StaticPart ajc$tjp_0;

        static {
            Factory aspectFactory = new Factory("VideoTagLayout2.java", LabelClickListener.class);

            ajc$tjp_0 = aspectFactory.makeSJP("method-execution",
                    aspectFactory.makeMethodSig("1", "onClick",
                    "com.nearme.themespace.ui.VideoTagLayout2$LabelClickListener", "android.view.View", "v", "",
                    "void"),
                    94);
        }

        // click debounce advice woven around the label click handler
        @Override
        @Click
        public void onClick(View v) {
            // Wraps this call as a join point so the checks below can read the method signature
            // and find the clicked view among the arguments.
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this ,this, v);
            ClickHelper.aspectOf();
            org.aspectj.lang.ProceedingJoinPoint joinPoint2 = ((org.aspectj.lang.ProceedingJoinPoint) joinPoint);
            LogUtil2.i(ClickHelper.getTag(),
                    "clickProcess:" + joinPoint2.toShortString());
            org.aspectj.lang.reflect.MethodSignature methodSig;
            boolean proceeded = false;
            try {
                methodSig = (org.aspectj.lang.reflect.MethodSignature) joinPoint2.getSignature();
                LogUtil2.i(ClickHelper.getTag(),
                        "clickProcess " + "methodSig:" + methodSig);
                // When the signature, the method or the clicked view cannot be resolved, the click
                // goes through without any debounce check.
                if (methodSig == null) {
                    proceeded = true;
                    openLabelProductList(this, v);
                    return;
                }
                LogUtil2.i(ClickHelper.getTag(),
                        "clickProcess " + "method:" + methodSig.getMethod());
                Method method2 = methodSig.getMethod();
                if (method2 == null) {
                    proceeded = true;
                    openLabelProductList(this, v);
                    return;
                }
                View target = ClickHelper.getClickView(joinPoint2.getArgs());
                if (target == null) {
                    LogUtil2.i(ClickHelper.getTag(),
                            "clickProcess " + "unknown type method, so proceed it");
                    proceeded = true;
                    openLabelProductList(this, v);
                    return;
                }
                // A method without annotations gets the default double-click check; when @Click is
                // present, its delay and except values decide instead.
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
                proceeded = true;
                openLabelProductList(this, v);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.d(ClickHelper.getTag(),
                        "clickProcess " + e.getMessage());
                // If the checks failed before the handler ran, the click still goes through, so an
                // error in the checks does not swallow the click.
                if (!proceeded) {
                    openLabelProductList(this, v);
                }
            }
        }

        /**
         * Starts LabelProductListActivity with the chip's text as keyword, the product type and
         * the label id, then sends a click event with the label, its id and its position.
         */
        private static final /* synthetic  */ void openLabelProductList(LabelClickListener listener, View v) {
            // Only the TextView chips created in renderTags carry the label text and tags.
            if (!(v instanceof TextView)) {
                return;
            }

            String keyWord = String.valueOf(((TextView) v).getText());

            Intent intent = new Intent(listener.layout.getContext(), LabelProductListActivity.class);
            intent.putExtra("label_key_word", keyWord);
            intent.putExtra("label_product_type", listener.productType);
            // Reads back the id stored under tag_label_id in renderTags and unboxes it to a long.
            intent.putExtra("label_id", (long) v.getTag(R.id.tag_label_id));

            Map<String, String> map = listener.layout.statContext.map();
            map.put("r_from", "1");
            map.put("label", String.valueOf(((TextView) v).getText()));//标签
            map.put("label_id", String.valueOf(v.getTag(R.id.tag_label_id)));
            map.put("pos", String.valueOf(v.getTag(R.id.tag_pos)));//标签位置
            map.put("relative_pid", listener.layout.statContext.mCurPage.relativePid);

            // sendToNextPage builds the context for the next page from the "label" key and the
            // keyword.
            intent.putExtra("page_stat_context",
                    listener.layout.statContext.sendToNextPage("label", keyWord));
            listener.layout.getContext().startActivity(intent);

            // The click event is sent after the activity has been started.
            StatUtil.onEvent("10011", "5527", map);
        }
    }
}
