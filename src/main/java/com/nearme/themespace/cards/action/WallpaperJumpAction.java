/*
 * Opens the wallpaper pager for a wallpaper clicked inside a card, by looking up the item's
 * position in the card's item list. If it is found, a provider is registered with CardCacheManager
 * under a token, so the pager can build the whole card's list when needed and start at that
 * position. If not, a one-item list is passed. The intent then gets a StatParams built for the
 * click, the pager starts and two statistics reports are sent. Cards that are not ItemListCardDto,
 * WaterfallCardDto or ProductMergeCard are logged and open nothing.
 */
package com.nearme.themespace.cards.action;

import android.app.Activity;
import android.content.Intent;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.cards.types.ProductMergeCard;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.card.theme.dto.WaterfallCardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperJumpAction extends CardAction {
    
    public WallpaperJumpAction(Activity activity) {
        super(activity);
    }
    
    /**
     * 处理壁纸卡片跳转
     * 
     * @param orgCardDto 原始卡片DTO
     * @param productItem 产品项
     * @param statKey 统计键
     * @param posKey 位置键
     * @param cardIndex 卡片索引
     * @param adPos 广告位置
     * @param srcKey 来源键
     */
    public final void handleWallpaperJump(CardDto orgCardDto, PublishProductItemDto productItem, int statKey, int posKey, int cardIndex, int adPos, String srcKey) {
        // A null item is ignored: nothing opens and nothing is logged.
        if (productItem == null) {
            return;
        }
        
        // Converted before the search, because it serves both the one-item fallback and the detail
        // report.
        ProductDetailsInfo choiceDetailInfo = ProductDetailsInfo.fromPublishItem(productItem);
        Intent intent = new Intent();
        intent.setClass(activity, WallpaperDetailPagerActivity.class);
        
        // 查找productItem在壁纸卡片列表中的索引
        int wallpaperIndex = -1;
        if (orgCardDto instanceof ItemListCardDto) {
            List<PublishProductItemDto> items = ((ItemListCardDto) orgCardDto).getItems();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Items are compared by reference, so an equal but different object is not
                    // found. Example: with items [A, B, C], passing B itself gives index 1.
                    if (items.get(i) == productItem) {
                        wallpaperIndex = i;
                        break;
                    }
                }
            }
        } else if (orgCardDto instanceof WaterfallCardDto) {
            List<PublishProductItemDto> items = ((WaterfallCardDto) orgCardDto).getItems();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) == productItem) {
                        wallpaperIndex = i;
                        break;
                    }
                }
            }
        } else if (orgCardDto instanceof ProductMergeCard) {
            List<PublishProductItemDto> items = ((ProductMergeCard) orgCardDto).getItems();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) == productItem) {
                        wallpaperIndex = i;
                        break;
                    }
                }
            }
        } else {
            // Unsupported or null cards stop here, before any intent starts or stat is sent.
            if (orgCardDto != null) {
                TSpaceLog.logToFile("CardWallpaperEventHelper", "handleJump, orgCardDto is not supported, orgCardDto = " + orgCardDto.getClass());
            } else {
                TSpaceLog.logToFile("CardWallpaperEventHelper", "handleJump, orgCardDto is not supported, orgCardDto = null");
            }
            return;
        }
        
        if (wallpaperIndex >= 0) {
            // 找到了productItem在壁纸列表中的索引，使用ProductListProvider方式
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", wallpaperIndex);
            
            // 通过ProductListProvider按需生成整张卡片的壁纸列表，以token传递给详情页
            String token = toString();
            // The token is this object's toString(), which neither this class nor CardAction
            // overrides, so every jump from one action instance uses the same token.
            dataProvider = new CardCacheManager.ProductListProvider(){
                @Override
                public ArrayList<ProductDetailsInfo> getProductList() {
                    // The list is built when the provider is asked for it, not at click time, so
                    // it uses the card's items and statContext as they are then. The type is
                    // checked again because the provider only has the captured card.
                    if (orgCardDto instanceof ItemListCardDto || orgCardDto instanceof WaterfallCardDto || orgCardDto instanceof ProductMergeCard) {
                        List<PublishProductItemDto> items;
                        // 兼容处理多种卡片类型
                        if (orgCardDto instanceof WaterfallCardDto) {
                            items = ((WaterfallCardDto) orgCardDto).getItems();
                        } else if (orgCardDto instanceof ItemListCardDto) {
                            items = ((ItemListCardDto) orgCardDto).getItems();
                        } else {
                            items = ((ProductMergeCard) orgCardDto).getItems();
                        }
                        // A null or empty list returns null, not an empty list; null entries are
                        // skipped below.
                        if (items != null && items.size() > 0) {
                            ArrayList<ProductDetailsInfo> data = new ArrayList<ProductDetailsInfo>();
                            for (int i = 0; i < items.size(); i++) {
                                PublishProductItemDto product = items.get(i);
                                if (product != null) {
                                    ProductDetailsInfo detailInfo = ProductDetailsInfo.fromPublishItem(product);
                                    // Every item takes the description and preview path from the
                                    // parent statContext's page info, so setStatContext must have
                                    // been called before the provider runs.
                                    detailInfo.description = statContext.pageInfo.description;
                                    detailInfo.previewPath = statContext.pageInfo.previewPath;
                                    data.add(detailInfo);
                                }
                            }
                            return data;
                        }
                    }
                    return null;
                }
            };
            // The provider is registered before the pager is started.
            CardCacheManager.cacheWallpaper(token, dataProvider);
            intent.putExtra("intent_extra_data_bridge_token", token);
        } else {
            // 未找到productItem在壁纸列表中的索引，只传递当前壁纸
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
            ArrayList<ProductDetailsInfo> wallpapers = new ArrayList<ProductDetailsInfo>();
            wallpapers.add(choiceDetailInfo);
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", wallpapers);
        }

        // Always true here, while the other actions take this value as a parameter.
        intent.putExtra("is_from_online", true);
        
        // cardIndex and adPos fill the third and fourth position slots, after statKey and posKey.
        StatParams statParams = createStatContextWithRequest(statKey, posKey, cardIndex, adPos, productItem.getRecommendedAlgorithm(), productItem.getStatReqId());
        statParams.pageInfo.sourceKey = srcKey;
        intent.putExtra("page_stat_context", statParams);

        activity.startActivity(intent);

        // Only two reports are sent here; DetailJumpAction and ProductJumpRefreshAction also send
        // a third.
        StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "308",
            statParams.toParams(), 2);
        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024",
                "421", statParams.toParams(),
                choiceDetailInfo, 2);
    }
    

    
    /**
     * Holds the latest provider, and each jump that finds its item replaces it.
     */
    private CardCacheManager.ProductListProvider dataProvider;
    

}
