/*
 * Renders a detail-page section title with an optional "more" arrow that, when tapped, sends a
 * click statistic and opens the card's action link. createView inflates and caches the views, and
 * bind must follow it: bind checks the card through matches, colors the title and arrow from the
 * color manager kept in the card's ext, and stores the action link and stat identifiers as tags on
 * the title container. bind also saves "relative_pid" and "author_id" from ext in fields, which
 * the click handler copies into the jump's page info using the cardManager saved by the same bind.
 * Taps are ignored while the arrow is not visible.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.TitleCard;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.click.Click;

import java.util.Map;

/**
 * 标题卡
 */
public class DetailTitleCard extends BaseCard implements View.OnClickListener {
    /**
     * 标题部分
     */
    private TextView titleView;
    /**
     * 更多部分的箭头标志
     */
    private ImageView arrowView;
    /**
     * 标题和更多部分的容器
     */
    private View titleContentView;

    /**
     * Root of the inflated layout; bind sets it to GONE when the card is rejected or has neither a
     * title nor an action link.
     */
    private View rootView;

    /**
     * Set only by a bind whose card passes matches; while it is null, taps on the title do
     * nothing.
     */
    private CardManager cardManager;

    /**
     * The "relative_pid" of the last accepted card as a string, empty when missing or of another
     * type; it reaches only the jump's page info.
     */
    private String relativePid;

    /**
     * Filled the same way as relativePid, from "author_id".
     */
    private String authorId;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.detail_title_card, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_more_arrow);
        titleContentView = rootView.findViewById(R.id.rl_title_content);
        return rootView;
    }

    @Click
    @Override
    public void onClick(View view) {
        // Only titleContentView gets this listener, and only from a bind with a non-empty action
        // link.
        handleTitleClick(this, view);
    }

    /**
     * 点击的处理方法  统计优先于点击事件执行
     */
    private static final void handleTitleClick(DetailTitleCard card, View view) {
        // Only the title container is handled; any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.rl_title_content:
                // bind hides the arrow for a card without an action link but leaves the tags and
                // listener from an earlier bind, so this check keeps a stale link from being
                // followed.
                if (card.arrowView.getVisibility() != View.VISIBLE) {
                    // 如果箭头不显示则不跳转详情
                    return;
                }
                Object dto = view.getTag(R.id.tag_card_dto);
                if (dto instanceof String) {
                    if (card.cardManager != null) {
                        // These int tags are always set together with the String dto tag in
                        // bind, so unboxing finds values here.
                        final int cardId = (Integer) view.getTag(R.id.tag_cardId);
                        final int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
                        final int pos = (Integer) view.getTag(R.id.tag_cardPos);
                        // Passes -1 as the position inside the card, where the banner card passes
                        // its slot index.
                        final StatParams context = card.cardManager
                                .createLayout(cardId, cardCode, pos, -1);
                        // The parameters are turned into the stat map before relativePid and
                        // authorId are set, so those two go only with the jump.
                        StatisticsUtil2.sendStat(view.getContext(), "10003", "308", context.toParams(), 2);
                        context.pageInfo.relativePid = card.relativePid;
                        context.pageInfo.authorId = card.authorId;
                        // An empty title is passed to the jump as null rather than as "".
                        String title = TextUtils.isEmpty(card.titleView.getText()) ? null : card.titleView.getText().toString();
                        OapsJumper.jump(view.getContext(), String.valueOf(dto), title, context);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager cardManager, Bundle bundle) {
        super.bind(cardDto, cardManager, bundle);

        // A rejected card returns before cardManager, relativePid and authorId are updated, so
        // those keep values from an earlier bind.
        boolean dataLegal = matches(cardDto);
        if (!dataLegal) {
            rootView.setVisibility(View.GONE);
            return;
        }
        this.cardManager = cardManager;

        // The cast cannot fail, because matches has accepted only a TitleCard.
        TitleCard titleCardDto = (TitleCard) cardDto;
        String title = titleCardDto.getMainText();
        // Trimming makes a whitespace-only title count as empty, so "   " with no action link
        // hides the whole card.
        if (title != null) {
            // 去除两边的空格
            title = title.trim();
        }
        String actionParam = cardDto.getActionParam();
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(actionParam)) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);

        // 解析颜色
        ThemeFontDetailColorManager manager = getDetailColorManager(titleCardDto.getExt());
        if (!TextUtils.isEmpty(title)) {
            titleView.setTextColor(manager.titleColor);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            // INVISIBLE, unlike GONE, keeps the title's space in the layout.
            titleView.setVisibility(View.INVISIBLE);
            titleView.setText(null);
        }
        if (!TextUtils.isEmpty(actionParam)) {
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setImageDrawable(manager.dotDrawable);
            // These tags are read back by handleTitleClick when the container is tapped.
            titleContentView.setTag(R.id.tag_card_dto, actionParam);
            titleContentView.setTag(R.id.tag_cardId, cardDto.getKey());
            titleContentView.setTag(R.id.tag_cardCode, cardDto.getCode());
            titleContentView.setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());
            titleContentView.setOnClickListener(this);
        } else {
            arrowView.setVisibility(View.INVISIBLE);
        }
        String relativePid = "";
        Map<String, Object> ext = cardDto.getExt();
        if (ext != null) {
            Object value = ext.get("relative_pid");
            // A number is accepted too: an Integer 42 becomes "42", while any other type, such as
            // a Double, leaves "".
            if (value instanceof String) {
                relativePid = (String) value;
            } else if (value instanceof Long || value instanceof Integer) {
                relativePid = String.valueOf(value);
            }
        }
        this.relativePid = relativePid;

        String authorId = "";
        Map<String, Object> extMap = cardDto.getExt();
        if (extMap != null) {
            Object value = extMap.get("author_id");
            if (value instanceof String) {
                authorId = (String) value;
            } else if (value instanceof Long || value instanceof Integer) {
                authorId = String.valueOf(value);
            }
        }
        this.authorId = authorId;
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardDto) {
        // Only a TitleCard whose ext enables detail colors and yields a color manager is
        // accepted.
        return (cardDto instanceof TitleCard) && isDetailColorEnabled(cardDto.getExt())
                && getDetailColorManager(cardDto.getExt()) != null;
    }

    /**
     * The detail pages mark each card they load with "is_from_detail" in its ext.
     */
    private static boolean isDetailColorEnabled(Map<String, Object> ext) {
        // A missing key, or a value that is not a Boolean, counts as false.
        return ext != null && Boolean.TRUE.equals(ext.get("is_from_detail"));
    }

    /**
     * The detail page's color manager, which the page puts in each card's ext under
     * "color_manager"; null when absent.
     */
    private static ThemeFontDetailColorManager getDetailColorManager(Map<String, Object> ext) {
        Object manager = ext == null ? null : ext.get("color_manager");
        // A value of any other type also gives null, which makes matches reject the card.
        return manager instanceof ThemeFontDetailColorManager ? (ThemeFontDetailColorManager) manager : null;
    }
}
