/*
 * Opens the detail screen for a clicked product, choosing the screen class from the product's app
 * type. The intent carries the product as ProductDetailsInfo and a StatParams built for the click,
 * with its recommended algorithm and request ID. Three statistics reports are sent after the
 * activity starts.
 */
package com.nearme.themespace.cards.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

/**
* 跳转详情页的Action
*/
public final class DetailJumpAction extends BasePaidCard {
   
   public DetailJumpAction(Activity activity, ListView listView) {
       super(activity, listView);
   }
   
   @Override
   public final void handleProductClickOnline(PublishProductItemDto productItem, int statKey, int posKey, int presetId, int adPosition, String srcKey, boolean isOnlineCard) {
       // A null item is ignored: no screen opens and no stat is sent.
       if (productItem == null) { return; }
        
        int resType = productItem.getAppType();
        Intent intent = new Intent();
        intent.setClass(activity, AbstractDetailActivity.getDetailClass(resType));
        intent.putExtra("is_from_online", isOnlineCard);
        intent.putExtra("resource_type", resType);
        
        ProductDetailsInfo productInfo = ProductDetailsInfo.fromPublishItem(productItem);
        // statKey, posKey, presetId and adPosition fill the four position slots in that order,
        // followed by the item's algorithm and stat request ID.
        StatParams statParams = createStatContextWithRequest(statKey, posKey, presetId, adPosition, productItem.getRecommendedAlgorithm(), productItem.getStatReqId());
        statParams.pageInfo.sourceKey = srcKey;
        
        intent.putExtra("product_info", productInfo);
        intent.putExtra("page_stat_context", statParams);
        
        activity.startActivity(intent);
        
        // The reports run after startActivity, and each one gets a new toParams() map from the
        // same StatParams.
        StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "308", statParams.toParams(),
                2);
        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024",
                "421", statParams.toParams(), productInfo,
                2);
        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "10003",
                "7001", statParams.toParams(), productInfo,
                   1);
    }
    
    @Override
    public final int getPayScene() {
        // Fixed scene value for this action; ProductJumpRefreshAction returns 0.
        return 4;
    }

}
