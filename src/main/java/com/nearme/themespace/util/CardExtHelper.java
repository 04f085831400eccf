/*
 * Reads and writes boolean flags in a card's ext map, and treats a null card, a null map or a
 * missing key as false. The setter creates a map when the card has none and stores it back with
 * setExt.
 */
package com.nearme.themespace.util;

import com.nearme.themespace.cards.types.BaseCard;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 卡片扩展Map的读写工具
 */
public final class CardExtHelper {

    final static String HAND_FINISH = "handPause";
    final static String PLAY_FINISH = "isPlayFinish";

    /**
     * 查看该卡片是否已被手动暂停
     */
    public static boolean isHandPaused(BaseCard card) {
        if (card == null) {
            return false;
        }
        Map<String, Object> ext = card.getExt();
        if (ext == null) {
            return false;
        }
        // The null check stops the cast from unboxing a missing entry; a stored value that is not
        // a Boolean throws ClassCastException.
        return ext.get(HAND_FINISH) != null && (boolean) ext.get(HAND_FINISH);
    }

    /**
     * 检查卡片对应的播放是否已播放完毕
     */
    public static boolean isPlayFinished(BaseCard card) {
        if (card == null) {
            return false;
        }
        Map<String, Object> ext = card.getExt();
        if (ext == null) {
            return false;
        }
        return ext.get(PLAY_FINISH) != null && (boolean) ext.get(PLAY_FINISH);
    }

    /**
     * 设置卡片播放状态结束标志的方法
     */
    public static void setPlayFinished(BaseCard card , boolean finished) {
        if (card == null) {
            return;
        }
        Map<String, Object> ext = card.getExt();
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put(PLAY_FINISH,finished);

        // Needed when a new map was created above, since that map is not yet attached to the card.
        card.setExt(ext);
    }
}
