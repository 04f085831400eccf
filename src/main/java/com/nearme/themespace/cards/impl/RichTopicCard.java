/*
 * Renders a topic card with a gradient background, title, description, stat text, small play icon
 * and cover image, and opens a link when tapped. createView must run before bind, since it caches
 * the child views and builds the image options that bind uses. When an action param is present,
 * bind stores the link and stat identifiers as tags on the gradient view. onClick reads those tags
 * back to send a stat event and jump, and getExtraInfo reports the last bound card for exposure
 * tracking.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;

import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.TopicCard;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.GradientRoundView;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.RichTopicCardDto;

import java.util.ArrayList;

public class RichTopicCard extends com.nearme.themespace.cards.BaseCard implements View.OnClickListener {

    private View cardView;
    private GradientRoundView roundView;
    private TextView titleView;
    private ImageView coverImage;
    private ImageView playIcon;
    private TextView descView;
    private TextView playNumView;

    /**
     * Last card that passed matches in bind; getExtraInfo reads it and returns null while it is
     * still unset.
     */
    private TopicCard topicCardData;
    /**
     * Set in bind; when it is null, onClick does nothing and getExtraInfo passes null stat params.
     */
    private CardManager cardAdapter;
    private LoadImageOptions coverOptions;
    private LoadImageOptions playIconOptions;


    @Override
    protected final void onBindData(Bundle modeBundle, CardDto cardDto) {
        super.onBindData(modeBundle, cardDto);
    }


    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        cardView = inflater.inflate(R.layout.card_topic_list_layout, parent, false);
        titleView = (TextView) cardView.findViewById(R.id.tv_topic_title);
        coverImage = (ImageView) cardView.findViewById(R.id.iv_topic_list);
        playIcon = (ImageView) cardView.findViewById(R.id.iv_card_play_icon);
        descView = (TextView) cardView.findViewById(R.id.tv_topic_desc);
        playNumView = (TextView) cardView.findViewById(R.id.tv_card_play_num);
        roundView = (GradientRoundView) cardView.findViewById(R.id.view_topic_list);

        // The cover is loaded at 82 x 82 dp with corner radius 10 and uses bg_default_card_ten as
        // its default image.
        coverOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setUrlOriginal(false)
                .setOverrideSize(DensityUtil.dpToPx((82.0)), DensityUtil.dpToPx((82.0)))
                .setDefaultImageResId(R.drawable.bg_default_card_ten)
                .setCornerOptions(new CornerOptions.CornerOptionsBuilder((10F))
                        .setShape(15)
                        .build()).build();
        // The play icon is loaded at 14 x 14 dp with the same corner settings but no default
        // image.
        playIconOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setUrlOriginal(false)
                .setOverrideSize(DensityUtil.dpToPx((14.0)), DensityUtil.dpToPx((14.0)))
                .setCornerOptions(new CornerOptions.CornerOptionsBuilder((10F))
                        .setShape(15)
                        .build()).build();

        return cardView;
    }

    @Override
    public final void bind(BaseCard cardDto, CardManager cardAdapter, Bundle modeBundle) {
        super.bind(cardDto, cardAdapter, modeBundle);
        if (!matches(cardDto)) {
            return;
        }
        this.cardAdapter = cardAdapter;
        TopicCard topicCard = (TopicCard) cardDto;
        topicCardData = topicCard;
        String title = topicCard.getTitle();
        String desc = topicCard.getSubTitle();
        String image = topicCard.getImage();
        String statText = topicCard.getStatText();
        // The label field is used as the URL of the play icon image.
        String playUrl = topicCard.getLabel();
        // The style value serves as this item's position inside the card, both for the click tag
        // and for the exposure data.
        final int index = topicCard.getStyle();
        //渐变色
        int gradientStart = topicCard.getGradientStart();
        int gradientEnd = topicCard.getGradientEnd();
        roundView.setGradientColors(gradientStart, gradientEnd);
        titleView.setText(title);
        descView.setText(desc);
        playNumView.setText(statText);
        ImageLoaderHelper.loadAndShowImage(playUrl, playIcon, playIconOptions);
        ImageLoaderHelper.loadAndShowImage(image, coverImage, coverOptions);
        String actionParam = cardDto.getActionParam();
        if (!TextUtils.isEmpty(actionParam)) {
            roundView.setTag(R.id.tag_card_dto, actionParam);
            roundView.setTag(R.id.tag_cardId, cardDto.getKey());
            roundView.setTag(R.id.tag_cardCode, cardDto.getCode());
            roundView.setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());
            // onClick unboxes each of these tags to int, so they are set together with the action
            // param.
            roundView.setTag(R.id.tag_posInCard, index);
            roundView.setOnClickListener(this);
        } else {
            // Clearing both keeps a view rebound to a card without an action param from reusing
            // the previous card's link and listener.
            roundView.setTag(R.id.tag_card_dto, null);
            roundView.setOnClickListener(null);
        }
    }

    @Override
    public final boolean matches(BaseCard cardDto) {
        return cardDto != null && cardDto.getCard() instanceof RichTopicCardDto;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils.isDoubleClick flags as repeats are dropped before any stat is sent
        // or jump made.
        if (ClickUtils.isDoubleClick(view, 500)) {
            return;
        }
        final Object tag = view.getTag(R.id.tag_card_dto);
        // A cleared tag is null and fails this check, so views bound without an action param do
        // nothing.
        if (tag instanceof String) {
            if (cardAdapter != null) {
                int cardId = (int) view.getTag(R.id.tag_cardId);
                int code = (int) view.getTag(R.id.tag_cardCode);
                int cardPos = (int) view.getTag(R.id.tag_cardPos);
                int pos = (int) view.getTag(R.id.tag_posInCard);
                // The card id, code, card position and item position go through
                // cardAdapter.createLayout, and the same StatParams feed both the stat event and
                // the jump.
                StatParams statParams = cardAdapter.createLayout(cardId, code, cardPos, pos);
                StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "308",
                        statParams.toParams(), 2);
                // The title text is passed as ods_id, or null when the title view is empty.
                String ods_id = TextUtils.isEmpty(titleView.getText()) ? null : titleView.getText().toString();
                OapsJumper.jump(view.getContext(), String.valueOf(tag), ods_id, statParams);
            }
        }
    }

    @Override
    public final ExposureData getExtraInfo() {
        if (topicCardData == null) {
            return null;
        }
        // The exposure data holds exactly one item, the bound card itself at its style position;
        // stat params come from cardAdapter.adapter, or are null when no adapter was bound.
        ExposureData exposureData = new ExposureData(topicCardData.getCode(), topicCardData.getKey(),
                topicCardData.getOrgCardPos());
        exposureData.cardItems = new ArrayList<>();
        final StatParams statParams = cardAdapter != null ? cardAdapter.adapter : null;
        exposureData.cardItems.add(new ExposureData.CardItem(topicCardData, topicCardData.getStyle(), statParams));
        return exposureData;
    }

}
