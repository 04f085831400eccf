/*
 * Opens a product's detail screen from a card click, and can also scroll or reload the purchased
 * and favorite list screens. A click opens either the wallpaper pager with a one-item list or the
 * detail class for the type. It then attaches a StatParams built for the click, starts the
 * activity and sends three statistics reports. refreshListPage acts only when the hosting Activity
 * is a PurchasedActivity or a FavoriteActivity.
 */
package com.nearme.themespace.cards.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.activities.PurchasedActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.fragments.FavoriteFragment;
import com.nearme.themespace.fragments.PurchasedFragment;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.ListAutoScroller;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;

public final class ProductJumpRefreshAction extends BasePaidCard {
    
    public ProductJumpRefreshAction(Activity activity, ListView listView) {
        super(activity, listView);
    }
    
    @Override
    public final void handleProductClickOnline(PublishProductItemDto productItem, int statKey, int posKey, int presetId, int adPosition, String srcKey, boolean isOnlineCard) {
        // A null item is ignored: nothing opens and no stat is sent.
        if (productItem == null) {
            return;
        }
        
        int type = productItem.getAppType();
        Intent intent = new Intent();
        ProductDetailsInfo productInfo = ProductDetailsInfo.fromPublishItem(productItem);
        Class<?> timeClock = AbstractDetailActivity.getDetailClass(type);
        String alg = null;
        // The wallpaper pager gets a list holding only this product, with start index 0, and no
        // resource_type or product_info extras.
        if (timeClock == WallpaperDetailPagerActivity.class) {
            intent.setClass(activity, WallpaperDetailPagerActivity.class);
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
            ArrayList<ProductDetailsInfo> wallpapers = new ArrayList<>();
            wallpapers.add(productInfo);
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", wallpapers);
        } else {
            intent.setClass(activity,  timeClock);
            intent.putExtra("resource_type", type);
            intent.putExtra("product_info", productInfo);
            // Only the non-wallpaper branch reads the recommended algorithm; for wallpapers alg
            // stays null in the StatParams.
            alg = productItem.getRecommendedAlgorithm();
        }
        intent.putExtra("is_from_online", isOnlineCard);

        // statKey, posKey, presetId and adPosition fill the four position slots in that order.
        StatParams statParams = createStatContextWithRequest(statKey, posKey, presetId, adPosition, alg, productItem.getStatReqId());
        statParams.pageInfo.sourceKey = srcKey;

        intent.putExtra("page_stat_context", statParams);

        activity.startActivity(intent);

        // Reports are sent after startActivity, and each one gets a new toParams() map.
        StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "308",
            statParams.toParams(), 2);
        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024",
                "421", statParams.toParams(),
                productInfo, 2);
        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "10003",
                "7001", statParams.toParams(),
                productInfo, 1);
    }

    @Override
    public final int getPayScene() {
        // Fixed scene value for this action; DetailJumpAction returns 4.
        return 0;
    }
    
    /**
     * 刷新列表页面（已购列表、喜欢列表）
     */
    public final void refreshListPage() {
        // The current fragment is cast without a check, so here it must be a PurchasedFragment
        // (and below a FavoriteFragment) or a ClassCastException is thrown. A FavoriteActivity
        // only has its fragment scrolled to the top, with no refresh, and any other Activity gets
        // nothing.
        if (activity instanceof PurchasedActivity) {
            PurchasedActivity purchasedActivity = (PurchasedActivity) activity;
            ListView internalLv = ((PurchasedFragment)
                purchasedActivity.getCurrentFragment()).getListView();
            // Only the scroll needs the list view; the fragment refresh that follows runs even
            // when the list view is null.
            if (internalLv != null) {
                ListAutoScroller listAutoScroller = ((PurchasedFragment) purchasedActivity.getCurrentFragment()).getScroller();
                // If the fragment has no scroller, a new ListAutoScroller around the same list
                // view is used for this one scroll.
                if (listAutoScroller == null) {
                    listAutoScroller = new ListAutoScroller(internalLv);
                }
                listAutoScroller.scrollToTop();
            }

            ((PurchasedFragment) ((PurchasedActivity) activity).getCurrentFragment()).refresh();
        } else if (activity instanceof FavoriteActivity) {
            ((FavoriteFragment) ((FavoriteActivity) activity).getCurrentFragment()).scrollToTop();
        }
    }

}
