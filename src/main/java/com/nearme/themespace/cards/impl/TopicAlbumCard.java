/*
 * Shows a topic image with an optional title and subtitle taken from a TopicCardDto, and opens the
 * topic's action target when tapped. createView inflates the layout and reads the image height.
 * onBindData builds the image options from that height. bind fills the text, chooses the options
 * and tags the root view. The click path reads those tags back, sends a stat event and then jumps
 * through OapsJumper.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.TopicCardDto;

import java.util.Map;

public class TopicAlbumCard extends BaseCard implements View.OnClickListener {

    private TextView titleView;
    private TextView subTitleView;
    private ImageView imageView;
    private RelativeLayout contentLayout;
    private ImageOptions imageOptions;
    private ImageOptions emptyImageOptions;
    private View rootView;
    /**
     * Stays 0 until createView runs, and onBindData passes it as the image height.
     */
    private int imageHeight;

    /**
     * Assigned only after a successful match in bind, so a tap does nothing until a topic card has
     * been bound.
     */
    private CardManager cardManager;

    @Override
    protected final void onBindData(Bundle savedInstanceState, CardDto cardDto) {
        super.onBindData(savedInstanceState, cardDto);
        // Reads imageHeight, so it uses whatever createView stored. If it runs before createView,
        // the height passed is 0.
        imageOptions = new ImageOptions.Builder().setAnimate(false).setSize(0,
                imageHeight).setDefaultImage(R.drawable.default_white_bmp)
                .setRoundCornerOptions(new RoundCornerOptions.Builder(10.0f).setCornerFlags(15).build()).build();

        emptyImageOptions = new ImageOptions.Builder().setAnimate(false).setSize(0,
                imageHeight).setDefaultImage(R.drawable.default_white_bmp)
                .setRoundCornerOptions(new RoundCornerOptions.Builder(10.0f).setCornerFlags(15).build()).build();
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        rootView = layoutInflater.inflate(R.layout.card_topic_album, viewGroup, false);
        contentLayout = rootView.findViewById(R.id.fl_content);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        imageView = rootView.findViewById(R.id.iv_img);
        imageHeight = ThemeApp.instance.getResources().getDimensionPixelSize(R.dimen.card_topic_image_layout_height);
        return rootView;
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager cardManager, Bundle params) {
        super.bind(cardDto, cardManager, params);
        // A non-topic card returns early, so the views keep the content from the previous bind.
        if (!matches(cardDto)) {
            return;
        }
        this.cardManager = cardManager;
        TopicCardDto topicCardDto = (TopicCardDto) cardDto.getCard();
        String title = topicCardDto.getTitle();
        String subTitle = topicCardDto.getDesc();
        // With no title the whole content layout is hidden, and the subtitle goes with it. Only
        // the image is loaded then, using emptyImageOptions.
        if (!TextUtils.isEmpty(title)) {
            contentLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitle);
            } else {
                // GONE removes the subtitle's space, so the title is laid out alone.
                subTitleView.setVisibility(View.GONE);
            }
            // 有文字显示跟图片话题时的布局和控件
            ImageLoadHelper.load(topicCardDto.getImage(), imageView, imageOptions);
        } else {
            contentLayout.setVisibility(View.GONE);
            ImageLoadHelper.load(topicCardDto.getImage(), imageView, emptyImageOptions);
        }

        // handleClickAction reads these four tags back. The three Integer tags must be present, or
        // the unboxing there throws.
        rootView.setTag(R.id.tag_card_dto, topicCardDto);
        rootView.setTag(R.id.tag_cardId, cardDto.getKey());
        rootView.setTag(R.id.tag_cardCode, cardDto.getCode());
        rootView.setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());
        // The whole card is the tap target, not just the image.
        rootView.setOnClickListener(this);
    }

    @Override
    @Click
    public void onClick(View v) {
      handleClickAction(this,v);
    }

    /**
     * Only a TopicCardDto tag with a cardManager set leads anywhere. The order is: exposure report,
     * stat event, then navigation to the action param.
     */
    private static final void handleClickAction(TopicAlbumCard card, View v) {
        // A null tag fails the instanceof check, so an unbound view does nothing.
        CardDto tag = (CardDto) v.getTag(R.id.tag_card_dto);
        if(tag instanceof TopicCardDto && card.cardManager != null ) {
            if (null != card.cardManager.getStatHelper()) {
                card.cardManager.getStatHelper().cancel();
            }
            TopicCardDto topicCardDto = (TopicCardDto) tag;
            String target = topicCardDto.getActionParam();
            int cardId = (Integer) v.getTag(R.id.tag_cardId);
            int cardCode = (Integer) v.getTag(R.id.tag_cardCode);
            int cardPos = (Integer) v.getTag(R.id.tag_cardPos);
            // The stat context is built from the tagged card id, code and position, with -1 as the
            // fourth argument. The same context is sent in the stat event and passed to the jump.
            StatParams statContext = card.cardManager.createLayout(cardId, cardCode, cardPos, -1);
            statContext.adInfo.odsId = ArtExtUtil.getOdsId(topicCardDto.getExt());
            Map<String, String> map = statContext.toParams();
            StatisticsUtil2.sendStat(v.getContext(), "10003", "308", map, 2);
            // Navigates to the card's action param, passing the topic title along with the stat
            // context.
            OapsJumper.jump(v.getContext(), target, topicCardDto.getTitle(), statContext);
        }
    }



    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard data) {
        // A card whose getCard() is not a TopicCardDto, or a null card, does not match, so bind's
        // cast to TopicCardDto only runs on topic cards.
        return data != null && data.getCard() instanceof TopicCardDto;
    }
}
