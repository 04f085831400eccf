/*
 * Header of a designer detail page, showing avatar, name, description, counts of works, fans and
 * favorites, and a follow toggle button. initViews must run first, once the child views exist,
 * because it looks them up by id and builds the drawables and image options. bindData then derives
 * text colors from an optional color string in the DTO and fills the views. A button click goes to
 * AttentionManager.toggleAttention with this view as listener, and the onAttentionAdded and
 * onAttentionRemoved callbacks set the cached DTO's fan flag, shift the displayed fan count by one
 * and restyle the button.
 */
package com.nearme.themespace.designer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.designer.manager.AttentionManager;
import com.nearme.themespace.designer.api.DesignerApi;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil2;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.drawable.DrawableFactory;
import com.nearme.themespace.util.view.ViewHelper;
import com.oppo.cdo.theme.domain.dto.response.AuthDto;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>设计师详情页的头部视图</p>
 */
public class DesignerAreaTopView extends FrameLayout implements View.OnClickListener,
        AttentionManager.AttentionListener {

    // 头像
    private ImageView headIcon;
    // 姓名
    private TextView nameView;
    // 创作数量
    private TextView workCountView;
    //粉丝数量
    private TextView fansCountView;
    // 喜欢数量
    private TextView favoriteCountView;
    // 关注按钮
    private Button attentionButton;
    /**
     * Kept for resource lookups in initViews and setBtAttention.
     */
    private Context context;
    /**
     * Null until bindData or updateAuthDto sets it; while null, button clicks are ignored.
     */
    private AuthDto authDto;

    /**
     * Set by bindData even when the DTO is null; a click writes author_id and the page's others
     * map into it.
     */
    private StatContext statContext;

    private long designerId;

    private ImageOptions headImageOptions;
    private ImageOptions bgImageOptions;

    private TextView workTitleView;
    private TextView attentionTitleView;
    private TextView favoriteTitleView;
    private TextView descView;

    /**
     * Zero until bindData parses it, yet initViews already uses it for attentionBackground, which
     * is why bindData rebuilds that drawable.
     */
    private int primaryTextColor;
    private int secondaryTextColor;

    private Drawable attentionBackground;
    private Drawable unattentionBackground;
    private Drawable addIcon;
    private int unattentionTextColor;

    /**
     * Four placeholder backgrounds; initViews picks one at random for bgImageOptions.
     */
    private Integer[] bgIcons;

    public DesignerAreaTopView(Context context) {
        this(context, null);
    }

    public DesignerAreaTopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DesignerAreaTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        bgIcons = new Integer[]{
                R.drawable.designer_bg_icon_1,
                R.drawable.designer_bg_icon_2,
                R.drawable.designer_bg_icon_3,
                R.drawable.designer_bg_icon_4
        };
    }

    /**
     * 初始化View
     */
    public final void initViews(long designerId) {
        // Looked up on this view, so the layout children must already be inflated before this
        // call.
        headIcon = findViewById(R.id.iv_des_head_icon);
        nameView = findViewById(R.id.tv_head_name);
        attentionButton = findViewById(R.id.bt_des_head_attention);
        workCountView = findViewById(R.id.tv_work_count);
        fansCountView = findViewById(R.id.tv_attention_count);
        favoriteCountView = findViewById(R.id.tv_favorite_count);
        workTitleView = findViewById(R.id.tv_work_title);
        attentionTitleView = findViewById(R.id.tv_attention_title);
        favoriteTitleView = findViewById(R.id.tv_favorite_title);
        descView = findViewById(R.id.tv_designer_des);
        this.designerId = designerId;


        attentionBackground = DrawableFactory.createBackground(primaryTextColor, 0.05f, DensityUtil2.dpToPx(3.0d));
        unattentionBackground = DrawableFactory.createBackground(getContext().getResources().getColor(R.color.black),
                1f, DensityUtil2.dpToPx(3.0d));
        addIcon = context.getResources().getDrawable(R.drawable.icon_add);
        addIcon.setBounds(0, 0, addIcon.getMinimumWidth(), addIcon.getMinimumHeight());
        unattentionTextColor = context.getResources().getColor(R.color.white_ffffff);

        // Bounds 0 and length minus one, so with four icons the index is meant to fall within 0 to
        // 3 for the lookup below.
        int random = StatusBarUtil.randomInt(0, bgIcons.length - 1);
        // Options are built only once, so a repeated initViews keeps the first random background
        // and the first avatar placeholder.
        if (null == headImageOptions) {
            // The placeholder comes from the avatar config for this designer id; the corner radius
            // equals the 38.33dp width, so the avatar is rounded.
            headImageOptions = new ImageOptions.Builder()
                    .defaultImageRes(DesignerApi.getInstance().getAvatarConfig(this.designerId).getPlaceholderRes())
                    .autoPlay(false)
                    .cornerOptions(new CornerOptions.CornerOptionsBuilder(DensityUtil2.dpToPx(38.33)).build())
                    .overrideSize(DensityUtil2.dpToPx(38.33), 0)
                    .build();
        }
        if (null == bgImageOptions) {
            bgImageOptions = new ImageOptions.Builder().defaultImageRes(bgIcons[random])
                    .autoPlay(false)
                    .cornerOptions(new CornerOptions.CornerOptionsBuilder(0f).build())
                    .overrideSize(DensityUtil2.getScreenWidth(), 0)
                    .build();
        }
    }

    /**
     * 数据绑定
     */
    public final void bindData(AuthDto authDto, StatContext statContext) {
        this.statContext = statContext;
        // A null DTO leaves the previous DTO and every view unchanged; only statContext is
        // replaced.
        if (authDto == null) {
            return;
        }
        this.authDto = authDto;
        String textColorHex = null;
        String secondaryColorHex = null;
        String auhorRGB = authDto.getExt() != null ? (String) authDto.getExt().get("auhorRGB"): null;
        if (auhorRGB != null) {
            // Only a nine-character #AARRGGBB value is reused. For example "#FF123456" loses "#FF"
            // and yields "#66123456" for titles and "#99123456" for the button; any other length
            // leaves both hex values null.
            if (auhorRGB.length() == 9) {
                textColorHex = "#66" + auhorRGB.substring(3, auhorRGB.length());
                secondaryColorHex = "#99" + auhorRGB.substring(3, auhorRGB.length());
            }
        }

        // The fallbacks are black at full alpha, at 0x4D alpha and at 0x99 alpha for primary,
        // title and secondary text.
        primaryTextColor = ThemeFontDetailColorManager.parseColorOrDefault(auhorRGB, Color.parseColor("#FF000000"));
        int tertiaryTextColor = ThemeFontDetailColorManager.parseColorOrDefault(textColorHex, Color.parseColor("#4D000000"));
        secondaryTextColor = ThemeFontDetailColorManager.parseColorOrDefault(secondaryColorHex, Color.parseColor("#99000000"));
        // Rebuilt with the parsed primary color so that the followed-state button uses the
        // designer's color.
        attentionBackground = DrawableFactory.createBackground(primaryTextColor, 0.05f, DensityUtil2.dpToPx(3.0d));

        workTitleView.setTextColor(tertiaryTextColor);
        attentionTitleView.setTextColor(tertiaryTextColor);
        favoriteTitleView.setTextColor(tertiaryTextColor);

        if (workCountView != null) {
            workCountView.setText(String.valueOf(authDto.getResCount()));
            workCountView.setTextColor(primaryTextColor);
        }
        if (fansCountView != null) {
            fansCountView.setText(String.valueOf(authDto.getFansCount()));
            fansCountView.setTextColor(primaryTextColor);
        }
        if (favoriteCountView != null) {
            favoriteCountView.setText(String.valueOf(authDto.getFavoriteCount()));
            favoriteCountView.setTextColor(primaryTextColor);
        }
        if (headIcon != null) {
            ImageLoadHelper.loadImage(UrlUtil.getFullUrl(authDto.getHeadUrl()), headIcon, headImageOptions);
        }
        if (null != descView) {
            descView.setText(authDto.getDesc());
            descView.setTextColor(primaryTextColor);
        }
        if (null != nameView) {
            nameView.setText(authDto.getName());
            nameView.setTextColor(primaryTextColor);
        }

        // The button state follows the DTO's fan flag.
        setBtAttention(authDto);
    }

    private void setBtAttention(AuthDto authDto) {
        if (attentionButton != null) {
            // Followed: the tinted background, no icon and secondary text color. Not followed: a
            // black background, the add icon on the left and white text.
            if (authDto.getIsFan() == AttentionManager.IS_FAN) {
                attentionButton.setText(context.getResources().getString(R.string.srt_attented));
                attentionButton.setBackground(attentionBackground);
                attentionButton.setCompoundDrawables(null, null, null, null);
                attentionButton.setTextColor(secondaryTextColor);
            } else {
                if (attentionButton != null) {
                    attentionButton.setBackground(unattentionBackground);
                    attentionButton.setText(context.getResources().getString(R.string.srt_to_attention));
                    attentionButton.setCompoundDrawables(addIcon, null, null, null);
                    attentionButton.setTextColor(unattentionTextColor);
                }
            }
            // Stored as a Long because onAttentionClick reads it back with a cast to long.
            attentionButton.setTag(R.id.tag_designer_id, Long.valueOf(authDto.getId()));
            ViewHelper.applyPressEffect(attentionButton, attentionButton);
            attentionButton.setOnClickListener(this);
        }
    }

    /**
     * Null until initViews has run.
     */
    public ImageOptions getLoadImageOptions() {
        return bgImageOptions;
    }

    @Override
    @Click(except = true)
    public void onClick(View v) {
        onAttentionClick(this, v);
    }

    private static final void onAttentionClick(final DesignerAreaTopView areaView, final View v) {
        // Taps the filter treats as repeated are dropped.
        if (ClickFilter.isDoubleClick(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.bt_des_head_attention && null != areaView.authDto) {
            long designerId = (long) v.getTag(R.id.tag_designer_id);
            areaView.statContext.mSrc.author_id = String.valueOf(designerId);
            // toggleAttention gets a copy of the stat context taken after author_id was set, while
            // the original is still changed below.
            AttentionManager.toggleAttention(areaView.authDto, v, areaView, new StatContext(areaView.statContext));

            // 统计
            Map<String, String> map = new HashMap<>();
            // is_fan records the DTO flag as read right after toggleAttention returns.
            if (areaView.authDto.getIsFan() == AttentionManager.IS_FAN) {
                map.put("is_fan", "1");
            } else {
                map.put("is_fan", "0");
            }
            // Replaces any earlier others map on the shared page context before the event is sent.
            areaView.statContext.mCurPage.others = map;
            StatUtil.onStatEvent("2024", "1333", areaView.statContext.map());
        }

    }

    @Override
    public final void onAttentionAdded(int id) {
        // The flag changes only when the ids match, but the fan count below is incremented for any
        // id.
        if (null != authDto && authDto.getId() == id) {
            authDto.setIsFan(AttentionManager.IS_FAN);
        }
        if (fansCountView != null && !TextUtils.isEmpty(fansCountView.getText())) {
            // The count is parsed from the displayed text with 0 as the default, so "12" becomes
            // "13".
            fansCountView.setText("" + (StringUtil2.parseInt(fansCountView.getText().toString(), 0) + 1));
        }
        if (null != authDto) {
            setBtAttention(authDto);
        }
    }

    @Override
    public final void onAttentionRemoved(int id) {
        if (null != authDto && authDto.getId() == id) {
            authDto.setIsFan(AttentionManager.NOT_FAN);
        }
        // The count never drops below zero: "0" stays as it is.
        int count = StringUtil2.parseInt(fansCountView.getText().toString(), 0);
        if (fansCountView != null && !TextUtils.isEmpty(fansCountView.getText()) && count > 0) {
            fansCountView.setText("" + (count - 1));
        }
        if (null != authDto) {
            setBtAttention(authDto);
        }
    }

    /**
     * Only replaces the cached DTO without refreshing any view; the next click or attention
     * callback uses it.
     */
    public final void updateAuthDto(AuthDto dto) {
        this.authDto = dto;
    }
}
