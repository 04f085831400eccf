/*
 * Renders a rich bell card and sends stats for its clicks and exposure. createView must run first,
 * because bind copies the title, the subtitle, the first three bell names and two '#' colours from
 * the RichBellCardDto into the views it inflates. When the card has an action parameter, bind
 * stores the DTO, card id, code, position and an in-card position of zero as tags on the
 * background view, and registers this card as that view's click listener. onClick reads those tags
 * back to build a stat context, sends a click stat and opens the DTO's action. getExtraInfo turns
 * every bell in the DTO, not just the three shown, into an exposure item with a formatted listen
 * count.
 */
package com.nearme.themespace.cards.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.GradientRoundView;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.view.ViewHelper;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.card.theme.dto.BellDto;
import com.oppo.cdo.card.theme.dto.RichBellCardDto;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Bell card showing a title, a subtitle, three resource names and two background colours from a
 * RichBellCardDto. A click routes by the card's action parameter, and getExtraInfo reports one
 * exposure item per bell.
 */
public class RichBellCard extends BaseCard implements View.OnClickListener {
    private View rootView;
    private TextView titleView;
    private TextView subTitleView;
    private GradientRoundView bgLayoutView;
    private GradientRoundView titleBgView;
    private TextView name1View;
    private TextView name2View;
    private TextView name3View;

    /**
     * Set by bind for a matching card and read by getExtraInfo; it stays null until then, and
     * getExtraInfo then returns null.
     */
    private RichBellCardDto bellDto;
    private CardManager cardManager;
    /**
     * The card's original position from bind, used as the exposure position; onClick uses the
     * position stored in the view tag instead.
     */
    private int cardPos = 0;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.card_rich_bell, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_bell_title);
        subTitleView = (TextView) rootView.findViewById(R.id.tv_bell_sub);
        bgLayoutView = (GradientRoundView) rootView.findViewById(R.id.bg_bell_layout);
        titleBgView = (GradientRoundView) rootView.findViewById(R.id.bg_bell_title);
        name1View = (TextView) rootView.findViewById(R.id.tv_bell_name1);
        name2View = (TextView) rootView.findViewById(R.id.tv_bell_name2);
        name3View = (TextView) rootView.findViewById(R.id.tv_bell_name3);

        return rootView;
    }

    @Override
    @Click
    public void onClick(View v) {

        Object tag = v.getTag(R.id.tag_card_dto);

        // Only views tagged in bind carry a RichBellCardDto, and cardManager stays null until a
        // valid card is bound.
        if (cardManager != null && tag instanceof RichBellCardDto) {
            // The stat helper is cancelled before the click stat is sent and the jump is made.
            if (this.cardManager.getStatHelper() != null) {
                this.cardManager.getStatHelper().cancel();
            }
            RichBellCardDto raw = (RichBellCardDto) tag;
            String actionParam = raw.getActionParam();
            // These casts rely on bind having stored all four values as Integer tags on the same
            // view as the DTO.
            int cardId = (Integer) v.getTag(R.id.tag_cardId);
            int cardCode = (Integer) v.getTag(R.id.tag_cardCode);
            int cardPos = (Integer) v.getTag(R.id.tag_cardPos);
            int posInCard = (Integer) v.getTag(R.id.tag_posInCard);
            // 卡片一共是1个资源，位置都在0上
            StatParams pageStatContext = cardManager.createLayout(cardId, cardCode, cardPos, posInCard);
            StatisticsUtil2.sendStat(v.getContext(), "10003", "308", pageStatContext.toParams(), 2);
            // The DTO's title is passed along with the action, together with the stat context that
            // createLayout built from the card id, code and positions.
            OapsJumper.jump(v.getContext(), actionParam, raw.getTitle(), pageStatContext);
        }
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard dto, CardManager manager, Bundle bundle) {
        super.bind(dto, manager, bundle);
        // A non-matching card leaves every view and field as the last bind set them.
        if (matches(dto)) {
            cardManager = manager;
            cardPos = dto.getOrgCardPos();
            bellDto = (RichBellCardDto) dto.getCard();
            titleView.setText(bellDto.getTitle());
            subTitleView.setText(bellDto.getSubTitle());
            List<BellDto> items = bellDto.getItems();
            // Names are set only when at least three bells exist; with fewer, the three name views
            // keep whatever text an earlier bind gave them.
            if (items != null && items.size() >= 3) {
                name1View.setText(items.get(0).getResname());
                name2View.setText(items.get(1).getResname());
                name3View.setText(items.get(2).getResname());
            }
            String titleColor = bellDto.getTitleBgColor();
            String bgColor = bellDto.getBgColor();
            // Both colours are applied only when both are present and both start with '#';
            // otherwise neither view's colour changes.
            if (titleColor != null && bgColor != null && titleColor.startsWith("#") && bgColor.startsWith("#")) {
                int titleColorInt = Color.parseColor(titleColor);
                titleBgView.setPureColor(titleColorInt);
                int bgColorInt = Color.parseColor(bgColor);
                bgLayoutView.setPureColor(bgColorInt);
            }

            // Without an action parameter the tag and listener are cleared, so a recycled view
            // cannot fire a click for a card bound earlier.
            if (!TextUtils.isEmpty(dto.getActionParam())) {
                bgLayoutView.setTag(R.id.tag_card_dto, bellDto);
                bgLayoutView.setTag(R.id.tag_cardId, dto.getKey());
                bgLayoutView.setTag(R.id.tag_cardCode, dto.getCode());
                bgLayoutView.setTag(R.id.tag_cardPos, dto.getOrgCardPos());
                bgLayoutView.setTag(R.id.tag_posInCard, 0);
                bgLayoutView.setOnClickListener(this);
                ViewHelper.attach(bgLayoutView, rootView);
            } else {
                bgLayoutView.setTag(R.id.tag_card_dto, null);
                bgLayoutView.setOnClickListener(null);
            }

        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardDto) {
        return cardDto != null && cardDto.getCard() instanceof RichBellCardDto;
    }

    @Override
    public final ExposureData getExtraInfo() {
        if (bellDto == null) {
            return null;
        }
        // 卡片标识 code key cardPos
        ExposureData cardStatInfo = new ExposureData(bellDto.getCode(), bellDto.getKey(), cardPos);

        //卡片一共是item个资源，每个资源的的位置，通过postInCard
        cardStatInfo.resourceItems = new ArrayList<>();

        List<BellDto> items = bellDto.getItems();
        // The null check sits in the loop condition, so a null list still yields exposure data,
        // with an empty resource list rather than null.
        for (int i = 0; items != null && i < items.size(); i++) {
            BellDto dto = items.get(i);
            RingItem ringItem = new RingItem();
            ringItem.setRingId(dto.getResno());
            ringItem.setRingName(dto.getResname());
            ringItem.setDownloadUrl(dto.getResfileurl());
            ringItem.setRingDuration(dto.getDuration());
            ringItem.setIconType(dto.getIcontype());
            long times = dto.getListentimes();
            String timesStr;
            float mTimes = times;
            StringBuilder sb = new StringBuilder();
            // Counts are scaled to 亿 (1E8) or 万 (1E4) units and formatted with at most one
            // decimal: 150000000 gives 1.5亿次, 123456 becomes 12.3456 and so 12.3万次, and 5 gives
            // 5次.
            if (times >= 100000000) {
                // 亿
                mTimes /= 1E8F;
                timesStr = sb.append(new DecimalFormat("#.#").format(mTimes)).append("亿次")
                        .toString();
            } else if (times >= 10000) {
                // 万
                mTimes /= 10000F;
                timesStr = sb.append(new DecimalFormat("#.#").format(mTimes)).append("万次")
                        .toString();
            } else {
                if (times > 0) {
                    timesStr = sb.append(new DecimalFormat("#.#").format(mTimes)).append("次")
                            .toString();
                } else {
                    // Zero or negative counts show this fixed label instead of a number.
                    timesStr = "抢先试听";
                }
            }

            ringItem.setListenTimes(timesStr);

            ringItem.setIntroduction(dto.getIntroduction());
            // 资源曝光
            cardStatInfo.resourceItems.add(new ExposureData.ResourceItem(ringItem, i, cardManager != null ? cardManager.adapter : null));
        }

        return cardStatInfo;
    }
}
