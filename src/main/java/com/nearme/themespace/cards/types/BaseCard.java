/*
 * Wraps a server CardDto together with a client type code and list bookkeeping: the position index
 * and sub-index, the original position, an exposure flag and offsets into the list's resource
 * sequence. The identity and action getters read from the wrapped card when there is one and fall
 * back to this object's own CardDto fields when it is null. The original position is also written
 * into the wrapped card's ext map, so it travels with the DTO.
 */
package com.nearme.themespace.cards.types;

import com.nearme.themespace.util.ArtExtUtil;
import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 卡片的基类，直接继承CardDto，该类的主要作用在于以下几方面。
 *       1.增加一个type域用来唯一标示卡片类型
 *       2.增加一个index域以便于展示类获取卡片所在的位置
 *       3.可以借助它往卡片里夹带一些希望在规则中使用但原接口格式中并不存在的字段
 *
 * @see CardDto
 */
public class BaseCard extends CardDto {

    /**
     * 卡片的类型
     */
    private final int type;

    /**
     * 卡片的原始数据
     */
    private final CardDto card;

    /**
     * 原始卡片的扩展数据snap部分
     */
    private final String extInfo;

    /**
     * 卡片所在的位置
     */
    private int index;
    private int subIndex = 0;

    private int orgCardPos;

    /**
     * 标记卡片是否已经被曝光过
     */
    private boolean exposed;

    /**
     * 是否为列表中的第一个资源块
     */
    private boolean firstCard;

    /**
     * 卡片在列表资源序列中的起始偏移，以及下一张卡片的偏移
     */
    private int startOffset;
    private int nextStart;

    /**
     * extInfo is parsed only once, here, from the card's ext, so later changes to ext, including
     * the entry that setOrgCardPos adds, do not affect it.
     */
    public BaseCard(final CardDto card, final int type) {
        this.card = card;
        this.type = type;
        this.extInfo = card == null ? null : ArtExtUtil.parseExtInfo(card.getExt());
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public final int getType() {
        return type;
    }

    public final CardDto getCard() {
       return card;
    }

    /**
     * When a card is wrapped, the value comes from that card and this object's own inherited state
     * is not used; with a null card the getter falls back to super.
     */
    @Override
    public int getCode() {
        return card == null ? super.getCode() : card.getCode();
    }

    @Override
    public int getKey() {
        return card == null ? super.getKey() : card.getKey();
    }

    @Override
    public String getActionType() {
        return card == null ? super.getActionType() : card.getActionType();
    }

    @Override
    public String getActionParam() {
        return card == null ? super.getActionParam() : card.getActionParam();
    }

    @Override
    public int getCornerLabel() {
        return card == null ? super.getCornerLabel() : card.getCornerLabel();
    }

    @Override
    public Map<String, Object> getExt() {
        return card == null ? super.getExt() : card.getExt();
    }

    /**
     * 永久记录额外的字段到卡片的ext当中
     */
    public final void setOrgCardPos(int orgCardPos) {
        this.orgCardPos = orgCardPos;
        if (this.card != null) {
            Map<String, Object> extObj = this.card.getExt();
            // A missing ext map is created and attached to the card so that the entry is not lost.
            if (extObj == null) {
                extObj = new HashMap<>();
                this.card.setExt(extObj);
            }
            // Stored as an Integer under client_orgCardPos; getOrgCardPos reads this entry before
            // it looks at the field.
            extObj.put("client_orgCardPos", orgCardPos);
        }
    }

    public final int getOrgCardPos() {
        if (this.card != null) {
            Map<String, Object> extObj = this.card.getExt();
            if (extObj != null) {
                // A value that is not an Integer throws ClassCastException, which is swallowed so
                // that the local field is returned instead; a missing entry or a null card gives
                // the same result.
                try {
                    Object posObj = extObj.get("client_orgCardPos");
                    if (posObj != null) {
                        return (int) (Integer) posObj;
                    }
                } catch (Exception e) {

                }
            }
        }
        return orgCardPos;
    }

    // ======== 曝光标识 =======
    public final boolean isExposed() {
        return exposed;
    }

    /**
     * One-way: no method in this class clears the flag.
     */
    public final void markExposed() {
        this.exposed = true;
    }

    public final String getExtInfo() {
        return extInfo;
    }

    public final void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public final int getSubIndex() {
        return subIndex;
    }

    // ======== 列表中的偏移 =======
    public final void setFirstCard(boolean firstCard) {
        this.firstCard = firstCard;
    }

    public final void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * A card that holds no items ends where it starts; cards holding items add their count.
     */
    public int getEndOffset() {
        return startOffset;
    }

    public final void setNextStart(int nextStart) {
        this.nextStart = nextStart;
    }
}
