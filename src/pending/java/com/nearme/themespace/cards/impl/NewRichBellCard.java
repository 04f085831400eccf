/*
 * Renders a ringtone card: it fills a title, a subtitle and three item names from a
 * SelfRingCardDto, tints two backgrounds from hex colour strings, and sends taps on the main
 * background to the card's action. createView must run before bindData, because bindData writes
 * into the views createView looks up. bindData keeps the dto, BizManager and original position in
 * fields that jumpToAction and buildPlayList read later. Click data travels to jumpToAction
 * through tags set on bgView. buildPlayList turns each item into a RingItem for exposure stats.
 */
package com.nearme.themespace.cards.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.stat.CardFactory;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.GradientRoundView;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.card.theme.dto.SelfRingCardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

public class NewRichBellCard extends BaseCard implements View.OnClickListener {

    private TextView titleView;
    private TextView subTitleView;
    private TextView nameView1;
    private TextView nameView2;
    private TextView nameView3;
    private GradientRoundView bgView;
    private GradientRoundView titleBgView;

    private SelfRingCardDto cardDto;
    private BizManager bizManager;
    private View rootView;
    /**
     * Stays 0 until a valid bindData copies the original card position; buildPlayList passes it
     * into CardStatInfo.
     */
    private int position = 0;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.card_rich_bell, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_bell_title);
        subTitleView = (TextView) rootView.findViewById(R.id.tv_bell_sub);
        bgView = (GradientRoundView) rootView.findViewById(R.id.bg_bell_layout);
        titleBgView = (GradientRoundView) rootView.findViewById(R.id.bg_bell_title);
        nameView1 = (TextView) rootView.findViewById(R.id.tv_bell_name1);
        nameView2 = (TextView) rootView.findViewById(R.id.tv_bell_name2);
        nameView3 = (TextView) rootView.findViewById(R.id.tv_bell_name3);
        return rootView;
    }

    @Override
    protected final void reportStat() {
        statReporter.report(new CardFactory().create(cardInfo));
    }

    @Override
    public final void bindData(com.nearme.themespace.cards.types.BaseCard cardDto, BizManager bizManager, Bundle args) {
        super.bindData(cardDto, bizManager, args);
        // Invalid input returns after the superclass bind, so views and fields keep whatever an
        // earlier bind left in them.
        if (!isValidData(cardDto)) {
            return;
        }
        this.bizManager = bizManager;
        position = cardDto.getOrgCardPos();
        this.cardDto = (SelfRingCardDto) cardDto.getCard();
        titleView.setText(this.cardDto.getTitle());
        subTitleView.setText(this.cardDto.getSubTitle());
        List<PublishProductItemDto> list = this.cardDto.getItems();
        // With fewer than three items no name is written and the name views keep their old text;
        // items past the third are not shown but still reach buildPlayList.
        if (list != null && list.size() >= 3) {
            nameView1.setText(list.get(0).getName());
            nameView2.setText(list.get(1).getName());
            nameView3.setText(list.get(2).getName());
        }

        String colorTitleBg = this.cardDto.getTitleBgRgb();
        String colorBg = this.cardDto.getBgColor();
        // Both colours must be present and start with "#" before either is applied, so one bad
        // value leaves both backgrounds unchanged; Color.parseColor still throws
        // IllegalArgumentException for a malformed string that starts with "#".
        if (colorTitleBg != null && colorBg != null && colorTitleBg.startsWith("#") && colorBg.startsWith("#")) {
            int c = Color.parseColor(colorTitleBg);
            titleBgView.setPureColor(c);
            c = Color.parseColor(colorBg);
            bgView.setPureColor(c);
        }

        // The check reads the action param of the wrapper card, while jumpToAction takes its URL
        // from the inner SelfRingCardDto.
        if (!TextUtils.isEmpty(cardDto.getActionParam())) {
            bgView.setTag(R.id.tag_card_dto, this.cardDto);
            // jumpToAction unboxes these with Integer casts; they are set together with the dto
            // tag, which it checks first.
            bgView.setTag(R.id.tag_cardId, Integer.valueOf(cardDto.getKey()));
            bgView.setTag(R.id.tag_cardCode, Integer.valueOf(cardDto.getCode()));
            bgView.setTag(R.id.tag_cardPos, Integer.valueOf(cardDto.getOrgCardPos()));
            bgView.setTag(R.id.tag_posInCard, Integer.valueOf(0));
            bgView.setOnClickListener(this);
        } else {
            // Clearing the dto tag makes the instanceof check in jumpToAction fail, so a click
            // that still arrives does nothing.
            bgView.setOnClickListener(null);
            bgView.setTag(R.id.tag_card_dto, null);
            bgView.setClickable(false);
        }
    }

    @Override
    public final boolean isValidData(com.nearme.themespace.cards.types.BaseCard cardDto) {
        // instanceof is false for null, so a wrapper with no inner card is rejected as well.
        if (cardDto == null || !(cardDto.getCard() instanceof SelfRingCardDto)) {
            return false;
        }
        return true;
    }

    // Repeated clicks are filtered by the aspect bound to @Click
    @Click
    @Override
    public void onClick(View v) {
        jumpToAction(this, v);
    }

    private static final void jumpToAction(NewRichBellCard bellCard, View v) {
        Object tag = v.getTag(R.id.tag_card_dto);
        // Without a BizManager or a SelfRingCardDto tag the click is ignored.
        if (bellCard.bizManager != null && tag instanceof SelfRingCardDto) {
            if (bellCard.bizManager.getExposureHelper() != null) {
                // Exposure tracking is paused before the page is left.
                bellCard.bizManager.getExposureHelper().pause();
            }
            SelfRingCardDto cardDto = (SelfRingCardDto) tag;
            String jumpUrl = cardDto.getActionParam();
            int cardId = (Integer) v.getTag(R.id.tag_cardId);
            int cardCode = (Integer) v.getTag(R.id.tag_cardCode);
            int cardPos = (Integer) v.getTag(R.id.tag_cardPos);
            int posInCard = (Integer) v.getTag(R.id.tag_posInCard);
            // The context is built only from the tag values; the same context is logged and then
            // handed to the jump target.
            StatContext statContext = bellCard.bizManager.createStatContext(cardId,
                    cardCode, cardPos, posInCard, null);
            StatUtil.onEvent("10003", "308",
                    statContext.map());
            ActionRouter.jump(v.getContext(), jumpUrl, cardDto.getTitle(), statContext);
        }
    }

    @Override
    public final CardStatInfo buildPlayList() {
        // Null until a valid bindData has run.
        if (this.cardDto == null) {
            return null;
        }

        CardStatInfo info = new CardStatInfo(this.cardDto.getCode(),
                this.cardDto.getKey(), position);
        info.itemList = new ArrayList<>();
        List<PublishProductItemDto> ringItemDtos = this.cardDto.getItems();
        // A null item list yields an empty itemList rather than a null one.
        for (int i = 0; ringItemDtos != null && i < ringItemDtos.size(); i++) {
            PublishProductItemDto ringItemDto = ringItemDtos.get(i);
            RingItem ringItem = new RingItem();
            ringItem.setExt(ExtUtil.parseRingExt(ringItemDto.getExt()));
            ringItem.setId(String.valueOf(ringItemDto.getMasterId()));
            ringItem.setPackageName(ringItemDto.getPackageName());
            ringItem.setName(ringItemDto.getName());
            ringItem.setFilePath(ringItemDto.getFilePath());
            ringItem.setDuration(ringItemDto.getDuration());
            ringItem.setTag(ringItemDto.getTag());
            ringItem.setListenCount(ringItemDto.getListenCount());
            ringItem.setDescription(ringItemDto.getDescription());
            // i is the index in the full list, so a fifth item reports 4 even though only three
            // names appear; the stat context is null when no BizManager was bound.
            info.itemList.add(new CardStatInfo.ExposureItem3(ringItem, i, bizManager != null ? bizManager.statContext : null));
        }
        return info;
    }
}
