/*
 * Shows one topic as a card with a gradient background, title, description, play-count text, a
 * rounded cover image and a small icon, and opens the topic's action when tapped. createView must
 * run before bindData, because bindData writes into the views and image options that createView
 * creates. bindData checks the card data, fills the views and stores the action parameter and stat
 * identifiers as tags on the gradient view. A click reads those tags back, builds a stat context
 * through the bound BizManager, reports an event and routes the action. getStatInfo builds
 * exposure data from the last validly bound card.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.imageloader.CornerBitmapDisplayer;
import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.types.TopicCard;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.GradientRoundView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.view.ViewHelper;
import com.oppo.cdo.card.theme.dto.RichTopicCardDto;

import java.util.ArrayList;

/**
 * 专题卡片
 */
public class TopicListCard extends BaseCard implements View.OnClickListener {
    private GradientRoundView gradientView;
    private TextView titleView;
    private TextView descView;
    private TextView playNumView;
    private ImageView coverView;
    private ImageView playIconView;

    /**
     * Built once in createView and reused by every bindData call: the cover is 82 dp square with a
     * default placeholder, and the icon is 14 dp square with no placeholder.
     */
    private ImageOptions coverOptions;
    private ImageOptions iconOptions;

    private View cardView;
    /**
     * Hold the last validly bound card and manager. They stay null until a valid bind, and a later
     * invalid bind leaves the earlier values in place.
     */
    private TopicCard cardDto;
    private BizManager bizManager;

    @Override
    @Click
    public void onClick(View v) {
        // The static helper reads everything it needs from the clicked view's tags, not from the
        // cardDto field.
        reportClickStat(this, v);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the returned view is not added to the container
        // here.
        cardView = inflater.inflate(R.layout.card_topic_list_layout, container, false);
        titleView = cardView.findViewById(R.id.tv_topic_title);
        coverView = cardView.findViewById(R.id.iv_topic_list);
        playIconView = cardView.findViewById(R.id.iv_card_play_icon);
        descView = cardView.findViewById(R.id.tv_topic_desc);
        playNumView = cardView.findViewById(R.id.tv_card_play_num);
        gradientView = cardView.findViewById(R.id.view_topic_list);

        coverOptions = new ImageOptions.Builder().setStateful(false)
                .setSize(
                        DensityUtil.dip2pxDouble(82.0),
                        DensityUtil.dip2pxDouble(82.0))
                .setDefaultPlaceholderResId(R.drawable.bg_default_card_ten)
                .setRoundBitmapDisplayer(
                        new CornerBitmapDisplayer.CornerProcessingParams(10.0F).
                                setCorner(15).build()
                ).build();

        iconOptions = new ImageOptions.Builder().setStateful(false)
                .setSize(
                        DensityUtil.dip2pxDouble(14.0),
                        DensityUtil.dip2pxDouble(14.0))
                .setRoundBitmapDisplayer(
                        new CornerBitmapDisplayer.CornerProcessingParams(10.0F).
                                setCorner(15).build()
                ).build();

        return cardView;
    }

    @Override
    public final void bindData(com.nearme.themespace.cards.types.BaseCard cardDto, BizManager bizManager, Bundle params) {
        super.bindData(cardDto, bizManager, params);
        // super.bindData runs even when the data is invalid; returning here leaves the views
        // showing whatever an earlier bind put in them.
        if (!isCardValid(cardDto)) {
            return;
        }
        this.bizManager = bizManager;
        this.cardDto = (TopicCard) cardDto;
        String title = this.cardDto.getTitle();
        String desc = this.cardDto.getSubTitle();
        String cover = this.cardDto.getImage();
        String playNum = this.cardDto.getStatText();
        String icon = this.cardDto.getLabel();
        // The style value serves as the position within the card, both in the click tag and in the
        // exposure item built by getStatInfo.
        int position = this.cardDto.getStyle();
        int startColor = this.cardDto.getGradientStart();
        int endColor = this.cardDto.getGradientEnd();
        gradientView.setColors(startColor, endColor);
        titleView.setText(title);
        descView.setText(desc);
        playNumView.setText(playNum);
        ImageLoadHelper.loadImage(icon, playIconView, iconOptions);
        ImageLoadHelper.loadImage(cover, coverView, coverOptions);
        // 卡片信息存入 tag，点击时用于统计和跳转
        String dto = cardDto.getActionParam();
        // Tags, the click listener and the press effect are attached only when there is an action
        // parameter. With an empty one, the action tag and click listener of a previous bind are cleared.
        if (!TextUtils.isEmpty(dto)) {
            gradientView.setTag(R.id.tag_card_dto, dto);
            gradientView.setTag(R.id.tag_cardId, cardDto.getKey());
            gradientView.setTag(R.id.tag_cardCode, cardDto.getCode());
            gradientView.setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());
            gradientView.setTag(R.id.tag_posInCard, position);
            gradientView.setOnClickListener(this);
            ViewHelper.bindPressEffect(gradientView, cardView);
        } else {
            gradientView.setTag(R.id.tag_card_dto, null);
            gradientView.setOnClickListener(null);
        }
    }


    @Override
    public final boolean isCardValid(com.nearme.themespace.cards.types.BaseCard cardDto) {
        return cardDto != null && (cardDto.getCard() instanceof RichTopicCardDto);
    }

    @Override
    public final CardStatInfo getStatInfo() {
        // No card has been validly bound yet, so no exposure data can be built.
        if (cardDto == null) {
            return null;
        }
        CardStatInfo cardStatInfo = new CardStatInfo(cardDto.getCode(),
                cardDto.getKey(), cardDto.getOrgCardPos());
        cardStatInfo.items = new ArrayList<>();
        // A single item is added because the card shows one topic; the stat context is null when
        // no manager was bound.
        cardStatInfo.items.add(new CardStatInfo.CardStatItem(cardDto, cardDto.getStyle(),
                bizManager != null ? bizManager.statContext : null));
        return cardStatInfo;
    }

    private static void reportClickStat(TopicListCard topicCardView, View v) {
        final Object tagDto = v.getTag(R.id.tag_card_dto);
        // A null or absent action tag, as set when the action parameter was empty, skips both the
        // stat event and the navigation.
        if (tagDto instanceof String) {
            if (topicCardView.bizManager == null) {
                return;
            }
            // These unboxing casts rely on the tags written in the same bindData branch that
            // stored the string action parameter, so they have been set whenever this branch runs.
            int cardKey = (int) v.getTag(R.id.tag_cardId);
            int cardCode = (int) v.getTag(R.id.tag_cardCode);
            int cardPos = (int) v.getTag(R.id.tag_cardPos);
            int posInCard = (int) v.getTag(R.id.tag_posInCard);
            StatContext statContext =
                    topicCardView.bizManager.createStatContext(cardKey, cardCode, cardPos,
                            posInCard, null);
            // The event is reported before routing, using the stat context built from the tag
            // values.
            StatUtil.onEvent("10003",
                    "308",
                    statContext.map());
            // An empty title gives a null page name rather than an empty string.
            String pageName = TextUtils.isEmpty(topicCardView.titleView.getText()) ? null :
                    topicCardView.titleView.getText().toString();
            ActionRouter.handleAction(v.getContext(), String.valueOf(tagDto), pageName, statContext);
        }
    }
}
