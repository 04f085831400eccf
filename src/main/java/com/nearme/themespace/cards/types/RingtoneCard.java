/*
 * Card for a single bell item of a bell list card. The constructor copies the BellDto fields into
 * a RingItem once, including a formatted play count and the card's parsed extInfo, so later
 * changes to the DTO do not show up in it. getBellIndex finds the bell's position in the wrapped
 * BellCardDto by reference.
 */
package com.nearme.themespace.cards.types;

import com.nearme.themespace.ring.PlayCountFormatter;
import com.nearme.themespace.ring.RingItem;
import com.oppo.cdo.card.theme.dto.BellCardDto;
import com.oppo.cdo.card.theme.dto.BellDto;
import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.List;

/**
 * Desc: 铃声卡片
 */
public final class RingtoneCard extends BaseCard {

    private final BellDto bell;
    /**
     * Holds -1 until the bell is found; a failed search leaves it at -1, so the search runs again
     * on the next call.
     */
    int bellIndex = -1;
    private final RingItem ringtoneInfo;
    /**
     * Client-side count set through setPlayCount, kept separate from the listen count that was
     * formatted into the RingItem.
     */
    private int playCount = 0;


    /**
     * bell must be non-null, because its getters are called straight away.
     */
    public RingtoneCard(CardDto card, BellDto bell) {
        super(card, 70008);
        this.bell = bell;
        RingItem info = new RingItem();
        info.setRingId(bell.getResno());
        info.setRingName(bell.getResname());
        info.setRingAuthor(bell.getResfileurl());
        info.setRingCover(bell.getDuration());
        info.setMediaType(bell.getIcontype());
        info.setPreviewUrl(PlayCountFormatter.formatPlayCount(bell.getListentimes().longValue()));
        info.setDownloadUrl(bell.getIntroduction());
        info.ringPath = getExtInfo();
        this.ringtoneInfo = info;
    }

    public final int getBellIndex() {
        if (bellIndex == -1) {
            CardDto card = this.getCard();
            if (card instanceof BellCardDto) {
                BellCardDto pack = (BellCardDto) card;
                List<BellDto> bellList = pack.getItems();
                for (int i = 0; i < bellList.size(); i++) {
                    if (bell == bellList.get(i)) {
                        bellIndex = i;
                        break;
                    }
                }
            }
        }
        return bellIndex;
    }

    public final RingItem getRingtoneInfo() {
        return ringtoneInfo;
    }

    public final int getPlayCount() {
        return playCount;
    }

    public final void setPlayCount(int count) {
        this.playCount = count;
    }
}
