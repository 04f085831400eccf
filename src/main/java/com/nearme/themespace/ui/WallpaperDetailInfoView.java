/*
 * Shows a wallpaper's info panel (an optional title, date, size, download count and a row of tags)
 * and animates it in and out from a small square at its bottom-left corner. Callers fill it
 * through setBasicInfo or setFullInfo, set tags with setLabels or setLabelsFromJson, and then
 * toggle it with show and hide. Both animations scale against the width and height captured after
 * the first global layout, so they give the intended scale only once the view has been laid out.
 * The animating flag makes show and hide ignore calls while an earlier animation is still running,
 * and getIsAnimating exposes that flag to callers.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.theme1.com.color.support.interpolator.BezierInterpolator;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.DateUtil;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDetailInfoView extends LinearLayout {
    private LinearLayout dateLayout;
    private TextView dateValue;
    private LinearLayout sizeLayout;
    private TextView sizeValue;
    private LinearLayout downLayout;
    private TextView downValue;
    private LabelView labelView;
    private TextView titleView;
    private LinearLayout contentView;

    /**
     * True from the start of show or hide until the shared listener sees all of that call's
     * animations end.
     */
    private boolean animating = false;
    /**
     * Captured once after the first layout, after which the listener removes itself; later size
     * changes do not update these values.
     */
    private int measuredHeight;
    private int measuredWidth;
    /**
     * Side length, in pixels, of the square the panel scales from and to; at density 3, 50dp is
     * 150px.
     */
    private final float minSize = DensityUtil.dpToPx(50.0d);

    public WallpaperDetailInfoView(Context context) {
        super(context);
        initView(context);
    }

    public WallpaperDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WallpaperDetailInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.wallpaper_detail_dialog_content, this, true);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        sizeLayout = (LinearLayout) findViewById(R.id.ll_size);
        downLayout = (LinearLayout) findViewById(R.id.ll_down);
        titleView = (TextView) findViewById(R.id.tv_title);
        dateValue = (TextView) findViewById(R.id.tv_date_value);
        sizeValue = (TextView) findViewById(R.id.tv_size_value);
        downValue = (TextView) findViewById(R.id.tv_down_value);
        labelView = (LabelView) findViewById(R.id.label_view);
        // Type 1, compact layout and a 253dp maximum width are applied once here.
        labelView.setType(1);
        labelView.applyCompactLayout();
        labelView.setMaxWidth(DensityUtil.dpToPx(253.0d));
        contentView = (LinearLayout) findViewById(R.id.content_view);
        // The panel and its content start INVISIBLE rather than GONE, so they still take part in
        // layout and the global layout listener records real sizes before the first show.
        contentView.setVisibility(View.INVISIBLE);
        setVisibility(View.INVISIBLE);
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measuredHeight = getMeasuredHeight();
                measuredWidth = getMeasuredWidth();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 通过外界来设置基本信息的内容，标题为空时不显示标题控件
     * @param title 为空时不显示标题控件
     * @param date 日期
     * @param size 大小（KB）
     * @param downs 下载次数
     */
    public final void setBasicInfo(String title, long date, long size, String downs) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }

        // Shows the date row again in case setFullInfo hid it earlier; the size row's visibility
        // is left unchanged here.
        if (dateLayout != null && dateLayout.getVisibility() != VISIBLE) {
            dateLayout.setVisibility(VISIBLE);
        }
        // The date arrives as a long and is formatted by DateUtil; the size is taken in KB.
        dateValue.setText(DateUtil.formatDate(date));

        sizeValue.setText(formatSize(size));

        if (downLayout != null && downLayout.getVisibility() != VISIBLE) {
            downLayout.setVisibility(VISIBLE);
        }
        // formatCount also handles an empty value, giving zero with the times suffix.
        downValue.setText(formatCount(downs));
    }

    /**
     * 用于设置所有内容
     * @param title  为空时不显示标题控件
     * @param date  为空时不显示日期控件
     * @param size  小于1时不显示大小控件
     * @param downs 为空时不显示下载控件
     * @param isFeeds  为true时大小按KB处理
     */
    public final void setFullInfo(String title, String date, long size, String downs, boolean isFeeds) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }

        // Unlike setBasicInfo, this method takes the date already formatted and hides each row
        // whose value is missing.
        if (TextUtils.isEmpty(date)) {
            dateLayout.setVisibility(GONE);
        } else {
            dateLayout.setVisibility(VISIBLE);
            dateValue.setText(date);
        }

        // A size of 0 or below hides the row.
        if (size < 1) {
            sizeLayout.setVisibility(GONE);
        } else {
            sizeLayout.setVisibility(VISIBLE);
            // With isFeeds true the size is treated as KB and multiplied by 1024 in formatSize;
            // otherwise the value goes straight to StringUtil.formatSize.
            if (isFeeds) {
                sizeValue.setText(formatSize(size));
            } else {
                sizeValue.setText(StringUtil.formatSize(getContext(), size));
            }
        }

        if (TextUtils.isEmpty(downs)) {
            downLayout.setVisibility(GONE);
        } else {
            downLayout.setVisibility(VISIBLE);
            downValue.setText(formatCount(downs));
        }
    }

    private String formatSize(long size) {
        // KB to bytes, so 2048 becomes 2097152 before formatting.
        return StringUtil.formatSize(getContext(), size * 1024);
    }

    // 格式化下载次数，为空时显示为0
    private String formatCount(String dowValue) {
        // Empty input and every non-overseas path end with the times string plus two spaces; the
        // overseas paths return without that suffix.
        String result = "0";
        if (TextUtils.isEmpty(dowValue)) {
            return result + getContext().getString(R.string.times) + "  ";
        }
        if (DeviceFeatures.getInstance().isOversea()) {
            // A value that contains this character is formatted with the true flag.
            if (dowValue.contains("\u4e07")) {
                return StringUtil.formatCount(dowValue, true);
            } else if (dowValue.contains("-")) {
                int index = dowValue.indexOf("-");
                String low = dowValue.substring(0, index);
                String high = dowValue.substring(index + 1);
                low = StringUtil.formatCount(low, false);
                high = StringUtil.formatCount(high, false);
                return low + " - " + high;
            }
            return StringUtil.formatCount(dowValue, true);
        } else {
            // Spaces are removed first, so "1 200" reaches the formatter as "1200".
            dowValue = dowValue.replace(" ", "");// 给下载次数去空格
            if (dowValue.contains("\u4e07")) {
                result = StringUtil.formatWanCount(dowValue);
            } else {
                result = StringUtil.formatCount(dowValue);
            }
        }
        return result + getContext().getString(R.string.times) + "  ";
    }

    public final void setLabelsFromJson(StatParams statMap, String json) {
        // Any exception from parsing or binding hides the tag row and logs the raw JSON at debug
        // level instead of propagating.
        try {
            List<TagDto> tagList = AbsDetailActivity.parseTags(json);
            setLabels(statMap, tagList);
        } catch (Exception e) {
            labelView.setVisibility(GONE);
            TSpaceLog.logDebug("WallpaperDetailInfoView", "lables transfer to json but error occur,error is " + e.toString() + ",mDetailInfo.getLabels() is " + json);
        }
    }

    public final void setLabels(StatParams statMap, List<TagDto> tagList) {
        // A null or empty list leaves labelView in whatever state it already had.
        if (tagList != null && tagList.size() > 0) {
            List<TagDto> tempLabelList = new ArrayList();
            for (int i = 0; i < tagList.size(); i++) {
                TagDto labelDto = tagList.get(i);
                // Entries that are null or have an empty name are dropped; if none remain, the tag
                // row is hidden.
                if (labelDto != null && !TextUtils.isEmpty(labelDto.getName())) {
                    tempLabelList.add(labelDto);
                }
            }
            if (tempLabelList.size() > 0) {
                labelView.setLabels(tempLabelList);
                labelView.setVisibility(VISIBLE);
                labelView.setStatMap(statMap);
            } else {
                labelView.setVisibility(GONE);
            }
        }
    }

    /**
     * Grows from the minSize square to full size while fading in, then fades the content in during
     * the last part of the scale.
     */
    public final void show() {
        // A call made while animating is dropped, not queued.
        if (animating) {
            return;
        }
        animating = true;
        setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        //放大
        float fromXScale = minSize / measuredWidth;
        // With a 600px width and a 150px minSize, the x scale starts at 0.25.
        float fromYScale = minSize / measuredHeight;
        float toXScale = 1.0f;
        float toYScale = 1.0f;

        // A pivot of x 0 and y 1.0 relative to the view fixes the bottom-left corner, so the panel
        // grows up and to the right.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        final AlphaAnimation contentViewAlphaAnimation = new AlphaAnimation(0f, 1.0f);

        // 使动画结束之后停在动画结束的状态
        alphaAnimation.setFillAfter(true);
        // fill-after keeps both alphas at their end values instead of returning to the start
        // state.
        contentViewAlphaAnimation.setFillAfter(true);

        // The custom interpolators are used only above API 21; lower versions keep the default
        // interpolation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            scaleAnimation.setInterpolator(new BezierInterpolator(0.1, 0, 0.1, 1,true));
            PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1.0f);
            alphaAnimation.setInterpolator(pathInterpolator);
            contentViewAlphaAnimation.setInterpolator(pathInterpolator);
        }

        scaleAnimation.setDuration(getResources().getInteger(R.integer.theme1_animation_time_move_fast));
        alphaAnimation.setDuration(getResources().getInteger(R.integer.theme1_animation_time_moment));
        contentViewAlphaAnimation.setDuration(getResources().getInteger(R.integer.theme1_animation_time_move_veryfast));
        // The offset is the scale duration minus the content fade duration, so the content fade
        // ends at the same moment as the scale.
        contentViewAlphaAnimation.setStartOffset(getResources().getInteger(R.integer.theme1_animation_time_move_fast) -
                getResources().getInteger(R.integer.theme1_animation_time_move_veryfast));

        // With false, each child keeps its own interpolator instead of sharing the set's.
        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //两个动画都结束了，才结束动画状态
                if (animationSet.hasEnded() && contentViewAlphaAnimation.hasEnded()) {
                    animating = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        animationSet.setAnimationListener(listener);
        contentViewAlphaAnimation.setAnimationListener(listener);

        startAnimation(animationSet);
        //开始播放content view 动画
        contentView.startAnimation(contentViewAlphaAnimation);
    }

    /**
     * The reverse of show: shrinks toward the bottom-left square while fading out, and hides each
     * view only after its own fade has finished.
     */
    public final void hide() {
        if (animating) {
            return;
        }
        animating = true;
        //缩小
        float toXScale = minSize / measuredWidth;
        // Same ratio as in show, used here as the end scale.
        float toYScale = minSize / measuredHeight;
        float fromXScale = 1.0f;
        float fromYScale = 1.0f;

        final ScaleAnimation scaleAnimation = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        final AlphaAnimation contentViewAlphaAnimation = new AlphaAnimation(1.0f, 0f);

        alphaAnimation.setFillAfter(true);
        contentViewAlphaAnimation.setFillAfter(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            scaleAnimation.setInterpolator(new PathInterpolator(0.2f, 0f, 1.0f, 1f));
            alphaAnimation.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1.0f));
            contentViewAlphaAnimation.setInterpolator(new BezierInterpolator(0.1, 0, 0.1, 1,true));
        }

        // The scale and the content fade both use the veryfast duration, so they end together.
        scaleAnimation.setDuration(getResources().getInteger(R.integer.theme1_animation_time_move_veryfast));
        alphaAnimation.setDuration(getResources().getInteger(R.integer.theme1_animation_time_flashing));
        contentViewAlphaAnimation.setDuration(getResources().getInteger(R.integer.theme1_animation_time_move_veryfast));

        // The outer fade is delayed by veryfast minus flashing, so it runs in the last part of the
        // scale and ends with it.
        alphaAnimation.setStartOffset(getResources().getInteger(R.integer.theme1_animation_time_move_veryfast) -
                getResources().getInteger(R.integer.theme1_animation_time_flashing));

        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        //scale 和 alpha 都结束 才算结束
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // fill-after keeps the panel transparent until its fade ends, and only then is it
                // set INVISIBLE.
                if (alphaAnimation.hasEnded()) { //此时才设置Visibility
                    setVisibility(INVISIBLE);
                }
                if (contentViewAlphaAnimation.hasEnded()) {
                    contentView.setVisibility(INVISIBLE);
                }

                // Each end callback checks all three animations, and the flag clears only once
                // every one of them has ended.
                if (alphaAnimation.hasEnded() && contentViewAlphaAnimation.hasEnded() && scaleAnimation.hasEnded()) {
                    animating = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        animationSet.setAnimationListener(listener);
        contentViewAlphaAnimation.setAnimationListener(listener);

        startAnimation(animationSet);
        contentView.startAnimation(contentViewAlphaAnimation);
    }

    /**
     * Lets callers check the state before toggling, since show and hide ignore calls while this is
     * true.
     */
    public boolean getIsAnimating() {
        return animating;
    }
}
