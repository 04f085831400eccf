package com.nearme.themespace.cards.detail;

import android.app.Activity;

import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.cards.action.BasePaidCard;
import com.nearme.themespace.exposure.ExposureHelper;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

/**
 * Purchase, download and apply helper of a product shown on its own, as on a detail page's bottom
 * bar, rather than in a card list: the list cards' flow for one product, with no list rows to
 * refresh after a payment. The pay scene is the type of the product last handled.
 */
public class CardDetail extends BasePaidCard {
    private ExposureHelper exposureHelper;
    private int payScene = -1;

    public CardDetail(Activity activity) {
        super(activity, null);
    }

    public final void setExposureHelper(ExposureHelper exposureHelper) {
        this.exposureHelper = exposureHelper;
    }

    /**
     * Reports the exposures gathered so far, before a click leaves the page.
     */
    public final void recordClick() {
        if (exposureHelper != null) {
            exposureHelper.flush();
        }
    }

    /**
     * Buys, downloads or applies the product as a tap on it in a card list does, deciding from its
     * local state, its price and the VIP status. The positions and source key go into the click's
     * stat params, and the page id becomes the page of this helper's stat params. resType is the
     * button kind the bar showed for the product.
     */
    public final void applyWithStat(PublishProductItemDto item, int cardId, int cardCode, int cardPos,
                                    int posInCard, String srcKey, String pageId, int resType,
                                    AccountManager.VipUserStatus status) {
        if (item == null) {
            return;
        }
        StatParams page = new StatParams(statContext);
        page.pageInfo.pageName = pageId;
        setStatContext(page);
        payScene = item.getAppType();
        int vipState = status == AccountManager.VipUserStatus.valid ? VipUserManager.VipStatus.VIP
                : status == AccountManager.VipUserStatus.checking ? VipUserManager.VipStatus.UNKNOWN
                : VipUserManager.VipStatus.NOT_VIP;
        handleProductClick(item, cardId, cardCode, cardPos, posInCard, srcKey, vipState,
                ResourceUtil.getPriceType(item, vipState));
    }

    @Override
    public final int getPayScene() {
        return payScene;
    }
}
