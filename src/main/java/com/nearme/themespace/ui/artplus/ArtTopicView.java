/*
 * A topic card that switches between a large current-topic height and a normal height. setBigStyle
 * applies either state at once. expand and shrink animate between the two states over 667ms,
 * changing the image height, title top margin, title text size and top padding. bind fills in the
 * period number, resource type, background colour, cover image and screenshot strip, and keeps the
 * topic and position for exposure data. All three state methods set the expanded flag, which
 * isExpanded reads.
 */
package com.nearme.themespace.ui.artplus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.model.converter.ComponentConverter;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.FontAdapterTextView;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicDto;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtTopicView extends RelativeLayout {
    /**
     * 当前topic在大图状态下的高度
     */
    private int currentTopicHeight;

    /**
     * 普通状态下的高度
     */
    private int normalTopicHeight;

    private int titleMarginTopBig;

    private int titleMarginTopSmall;

    /**
     * Title sizes in dip. They are the end points of the animated title text size.
     */
    private int bigTitleSize = 50;

    private int smallTitleSize = 30;

    private boolean expanded;

    /**
     * 动画过程中记录的高度
     */
    private float animatedHeight;

    private ArtTopicImageView picView;

    /**
     * Cover view over the item, exposed through getmItemCovetView. setBigStyle resizes it only in
     * the normal state.
     */
    private View covertView;

    /**
     * Top padding that shrink reaches at its end and that expand removes. A value of 0 or less
     * turns off padding changes in both animations.
     */
    private int topicPaddingTop;

    private TextView resTypeView;

    private FontAdapterTextView periodView;

    private LinearLayout screenshotLayout;

    private StatParams statInfo;
    private ArtTopicDto topicDto;
    private int position;

    private ArtHomeLayoutInner.PageStateListener listener;

    public ArtTopicView(Context context) {
        super(context);
        initView(context);
    }

    public ArtTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ArtTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.art_topic_list_item_view, this, true);

        // cal size
        currentTopicHeight = getResources().getDimensionPixelSize(R.dimen.art_current_topic_height);
        normalTopicHeight = getResources().getDimensionPixelSize(R.dimen.art_normal_topic_height);
        titleMarginTopBig = getResources().getDimensionPixelSize(R.dimen.art_topic_title_margin_top_big);
        titleMarginTopSmall = getResources().getDimensionPixelSize(R.dimen.art_topic_title_margin_top_small);

        periodView = findViewById(R.id.period_tv);
        resTypeView = findViewById(R.id.res_type_tv);
        screenshotLayout = findViewById(R.id.screenshot_layout);

        covertView = findViewById(R.id.art_home_list_item_covert);
        picView = findViewById(R.id.pic_iv);
        // Caps the image's max height at PhoneParamsUtils.maxSide. ArtTopicImageView uses this as
        // its target height when no root parent height is known.
        picView.setMaxHeight(PhoneParamsUtils.maxSide);
    }

    public View getmItemCovetView() {
        return covertView;
    }

    public void setListener(ArtHomeLayoutInner.PageStateListener listener) {
        this.listener = listener;
    }

    public final void setPaddingTop(int padding) {
        topicPaddingTop = padding;
    }

    public ArtTopicImageView getContentImage() {
        return picView;
    }

    /**
     * Applies the state at once, with no animation, by editing layout params in place. The image
     * height becomes currentTopicHeight or normalTopicHeight, and the title takes its big or small
     * margin and size.
     */
    public final void setBigStyle(boolean currentTopic) {
        expanded = currentTopic;
        if (currentTopic) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) periodView.getLayoutParams();
            layoutParams.topMargin = titleMarginTopBig;

            picView.getLayoutParams().height = currentTopicHeight;
            periodView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bigTitleSize);
        } else {
            ((ViewGroup.MarginLayoutParams) periodView.getLayoutParams()).topMargin = titleMarginTopSmall;

            picView.getLayoutParams().height = normalTopicHeight;
            // The cover view is resized only in the normal state, and only if it already has
            // layout params.
            if (covertView.getLayoutParams() != null) {
                covertView.getLayoutParams().height = normalTopicHeight;
            }
            periodView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallTitleSize);
        }
    }

    public final void shrink() {
        expanded = false;

        ValueAnimator animator = ValueAnimator.ofInt(currentTopicHeight, normalTopicHeight);
        animator.setDuration(667);
        animator.setInterpolator(new PathInterpolator(0.3f, 0, 0.1f, 1));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation, boolean isReverse) {

            }
        });
        // Seeded with the image's current height. If the image is already shorter than
        // currentTopicHeight, frames are skipped until the animated value falls below it, so the
        // height only ever goes down.
        animatedHeight = picView.getLayoutParams().height;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value > animatedHeight) {
                    // 过滤掉高度跳跃的异常情况
                    return;
                }
                animatedHeight = value;

                picView.getLayoutParams().height = value;

                // Progress runs from 0 to 1 as the height falls. For example, heights of 1200 and
                // 600 at a value of 900 give 0.5, which means a title size of 40 and half of the
                // margin change and padding.
                float progressBar = (float) (currentTopicHeight - value) / (currentTopicHeight - normalTopicHeight);

                ViewGroup.MarginLayoutParams layoutParamsTitle = (ViewGroup.MarginLayoutParams) periodView.getLayoutParams();
                layoutParamsTitle.topMargin = titleMarginTopBig + (int) ((titleMarginTopSmall - titleMarginTopBig) * progressBar);
                if (topicPaddingTop > 0) {
                    // The padding grows from 0 to topicPaddingTop as the card shrinks.
                    setPadding(0, (int) (topicPaddingTop * progressBar), 0, 0);
                }
                float titleTextSize = bigTitleSize + (smallTitleSize - bigTitleSize) * progressBar;
                periodView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);

                // The layout params were changed in place, so a layout pass is requested each
                // frame to apply them.
                requestLayout();

            }
        });
        animator.start();
        Map<String, String> cloneParams;
        if (statInfo != null) {
            cloneParams = statInfo.toParams();
        } else {
            cloneParams = new HashMap<String, String>();
        }
        // Sends the statistics event when the shrink starts rather than when it ends. It uses the
        // stat params, or an empty map if none were set.
        StatisticsUtil2.sendStat(ThemeApp.appContext, "10005", "1161", cloneParams, 2);
    }


    public final void expand() {
        expanded = true;

        int height = PhoneParamsUtils.screenHeight;

        // Mirrors shrink: the height rises from normal to large, and the padding goes from
        // topicPaddingTop back to 0.
        ValueAnimator animator = ValueAnimator.ofInt(normalTopicHeight, currentTopicHeight);
        animator.setDuration(667);
        animator.setInterpolator(new PathInterpolator(0.3f, 0, 0.1f, 1));
        animatedHeight = picView.getLayoutParams().height;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Heights only grow here; values below the last applied height are ignored.
                if (value < animatedHeight) {
                    // 过滤掉非预期的过小值
                    return;
                }

                animatedHeight = value;

                picView.getLayoutParams().height = value;

                // Progress is 0 at the normal height and 1 at the large height.
                float progressBar = (float) (value - normalTopicHeight) / (currentTopicHeight - normalTopicHeight);

                ViewGroup.MarginLayoutParams layoutParamsTitle = (ViewGroup.MarginLayoutParams) periodView.getLayoutParams();
                layoutParamsTitle.topMargin = titleMarginTopSmall + (int) ((titleMarginTopBig - titleMarginTopSmall) * progressBar);
                if (topicPaddingTop > 0) {
                    setPadding(0, (int) (topicPaddingTop * (1 - progressBar)), 0, 0);
                }
                float titleTextSize = smallTitleSize + (bigTitleSize - smallTitleSize) * progressBar;
                periodView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);

                requestLayout();

            }
        });
        animator.start();
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * A null dto changes nothing, so the view keeps its previous content and tag.
     */
    public final void bind(ArtTopicDto dto, int position) {
        if (dto != null) {
            this.topicDto = dto;
            this.position = position;
            DecimalFormat sdf = new DecimalFormat("00");
            // Periods below 10 are zero-padded to two digits, so 7 shows as 07.
            if (dto.getPeriod() < 10) {
                periodView.setText(sdf.format(dto.getPeriod()));
            } else {
                periodView.setText(String.valueOf(dto.getPeriod()));
            }
            resTypeView.setText(getResTypeName(dto.getResType()));
            int bgColor = ComponentConverter.parseColor(dto.getBgRgb(),
                    ThemeApp.appContext.getResources().getColor(R.color.art_default_bg_color));
            // A ColorDrawable placeholder in the topic colour. ArtTopicImageView draws it without
            // its custom scaling until the loaded image replaces it.
            picView.setImageDrawable(new ColorDrawable(bgColor));
            if (StringUtil.isNotEmpty(dto.getPicUrl())) {
                // Loads the image at screen size with a bitmap transformation, over the
                // placeholder. An empty URL leaves only the colour.
                LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder()
                        .setUrlOriginal(false)
                        .setOverrideSize(PhoneParamsUtils.screenWidth, PhoneParamsUtils.screenHeight)
                        .setTransformOptions(new BitmapTransformation());
                LoadImageOptions options = builder.build();
                ImageLoaderHelper.loadAndShowImage(dto.getPicUrl(), picView, options);
            }

            bindScreenshots(dto.getArtProducts(), screenshotLayout);
            // Tags the view with its dto so the dto can be read back from the view.
            setTag(R.id.tag_card_dto, dto);
        }
    }

    /**
     * Reuses the strip's existing children. Children past the list size are hidden, the first
     * min(children, items) are rebound, and any remaining items get new views appended. With 5
     * children and 2 items, children 2 to 4 are hidden and children 0 to 1 are rebound. With 3
     * children and 5 items, all 3 are rebound and 2 are added.
     */
    private void bindScreenshots(List<ArtProductItemDto> screenshots, LinearLayout container) {
        if (screenshots == null || screenshots.size() < 2) {
            // INVISIBLE rather than GONE keeps the strip's space in the layout when there are
            // fewer than two screenshots.
            container.setVisibility(View.INVISIBLE);
            return;
        }
        container.setVisibility(View.VISIBLE);

        int childCount = container.getChildCount();
        int size = screenshots.size();

        // 隐藏多余的项
        for (int i = size; i < childCount; i++) {
            View childAt = container.getChildAt(i);
            if (childAt != null) {
                childAt.setVisibility(View.INVISIBLE);
            }
        }

        // 批量替换
        int minSize = Math.min(childCount, size);
        for (int i = 0; i < minSize; i++) {
            View child = container.getChildAt(i);
            if (child instanceof ArtTopicListScreenShotItemView) {
                child.setVisibility(View.VISIBLE);
                String permanentURL = ArtExtUtil.getPermanentUrl(screenshots.get(i).getExt());
                String bgRgb = ArtExtUtil.getBgRgb(screenshots.get(i).getExt());
                // A rebound child whose item has no permanent URL is still made visible and keeps
                // its previous picture.
                if (StringUtil.isNotEmpty(permanentURL)) {
                    ((ArtTopicListScreenShotItemView) child).bind(permanentURL, bgRgb);
                }
            }
        }

        // 添加新项
        for (int i = minSize; i < size; i++) {
            // 否则，新建
            if (screenshots.get(i) != null) {
                // Null items and items without a permanent URL add no view.
                String permanentURL = ArtExtUtil.getPermanentUrl(screenshots.get(i).getExt());
                String bgRgb = ArtExtUtil.getBgRgb(screenshots.get(i).getExt());
                if (StringUtil.isNotEmpty(permanentURL)) {
                    ArtTopicListScreenShotItemView itemView = new ArtTopicListScreenShotItemView(getContext(), permanentURL, bgRgb);
                    container.addView(itemView);
                }
            }
        }
    }

    /**
     * Stores the params as given. Null becomes a new StatParams, so statInfo is non-null after any
     * call.
     */
    public final void setStatInfo(StatParams params) {
        if (params != null) {
            statInfo = params;
        } else {
            statInfo = new StatParams();
        }
    }

    /**
     * Returns null until bind has received a topic. After that, it builds exposure data from the
     * topic id, this view's list position and the stat params.
     */
    public ExposureData getExposureInfo() {
        if (topicDto == null) {
            return null;
        }
        ExposureData item = new ExposureData(0, (int) topicDto.getId(), position);
        item.artTopic = new ExposureData.ArtTopicItem(topicDto, statInfo);
        return item;
    }

    public Drawable getPicDrawable() {
        if (picView != null) {
            return picView.getDrawable();
        }
        return null;
    }

    /**
     * Calls setVisibility only when the value actually changes.
     */
    public void setCovertViewVisibility(int value) {
        if (covertView != null && covertView.getVisibility() != value) {
            covertView.setVisibility(value);
        }
    }

    /**
     * Resource type codes 0, 1 and 4 map to English labels; any other code gives an empty string.
     */
    public static String getResTypeName(int resType) {
        switch (resType) {
            case 1:
                return "Wallpaper";
            case 0:
                return "Theme";
            case 4:
                return "Font";
            default:
                return "";
        }
    }
}
