/*
 * Base for card click actions. A subclass is built with the hosting Activity and given a parent
 * StatParams through setStatContext. It then builds a StatParams for each click from that parent,
 * with position values added. Both click handlers do nothing here, so a subclass reacts only to
 * the click form it overrides.
 */
package com.nearme.themespace.cards.action;

import android.app.Activity;

import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

/**
 * 卡片动作的抽象基类，持有Activity与父级统计上下文
 */
public abstract class CardAction {
    
    protected final Activity activity;
    /**
     * Null until setStatContext is called, and each create method below passes it to the
     * StatParams constructor as it is.
     */
    protected StatParams statContext;  // 父级统计上下文
    
    public CardAction(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * 设置统计上下文，作为父级参数传递
     * 
     * @param context 父级统计上下文
     */
    public final void setStatContext(StatParams context) {
        this.statContext = context;
    }
    
    /**
     * 基于父级上下文创建带位置信息的StatParams
     */
    public final StatParams createStatContext(int stat, int local, int play, int type) {
        // A new StatParams is made on every call, so setPosition changes that object and not the
        // statContext field.
        StatParams ctx = new StatParams(statContext);
        ctx.setPosition(stat, local, play, type);
        return ctx;
    }
    
    /**
     * 基于父级上下文创建带位置、推荐算法和请求ID的StatParams
     */
    public final StatParams createStatContextWithRequest(int stat, int local, int play, int type, String alg, String statRequestID) {
        StatParams ctx = new StatParams(statContext);
        ctx.setPosition(stat, local, play, type, alg, statRequestID);
        return ctx;
    }
    
    /**
     * 创建位置信息均为-1的统计上下文
     */
    public final StatParams createDefaultStatContext() {
        // Same as createStatContext with -1 in all four position slots, for contexts that have no
        // click position.
        return createStatContext(-1, -1, -1, -1);
    }
    
    /**
     * 处理产品点击事件，默认不处理
     * 
     * @param productItem 产品项
     * @param srcKey 来源键
     */
    public void handleProductClick(PublishProductItemDto productItem, int statKey, int posKey, int presetId, int adPosition, String srcKey, int moduleId, int pageId) {
    }
    
    /**
     * 处理产品点击事件，默认不处理
     * 
     * @param productItem 产品项
     * @param srcKey 来源键
     * @param isOnlineCard 是否来自在线资源
     */
    public void handleProductClickOnline(PublishProductItemDto productItem, int statKey, int posKey, int presetId, int adPosition, String srcKey, boolean isOnlineCard) {
    }

}
