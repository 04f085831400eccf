/*
 * A ViewPager adapter for wallpaper detail pages that reuses four SlidingWallpaperView objects in
 * a ring, picking the slot by position mod 4 and rebinding a CardBinder to each product.
 * appendStatContexts builds two lists of StatContexts, one for pages and one for cards, that run
 * parallel to products. The constructor fills them for the initial items and addNewItems fills
 * them for appended algorithm items, and instantiateItem hands each position's pair to its binder.
 * The two exposure reports read those contexts by position. addNewItems does not notify the pager,
 * so callers must call notifyDataSetChanged after it.
 */
package com.nearme.themespace.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.CardBinder;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.statistic.StatBuilder;
import com.nearme.themespace.ui.DetailViewPager;
import com.nearme.themespace.ui.SlidingWallpaperView;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpaperDetailPageAdapter extends PagerAdapter implements CardBinder.CardAdapterListener {
    final DetailViewPager viewPager;
    final ArrayList<ProductDetailsInfo> products;
    final TransactionTag transactionManager;
    SlidingWallpaperView.TouchDownListener touchDownListener;
    CardBinder.CardCallback cardListener;
    /**
     * Remembered so that views inflated or reused later in instantiateItem get the same offset.
     */
    int downloadBtnTop;
    private StatContext statContext;  // 原始上下文信息，依据此信息复制出每张卡片对应的上下文信息
    private ArrayList<StatContext> pageStatContexts; // 每个item挂载的StatContext为page的上下文信息
    private ArrayList<StatContext> cardStatContexts; // 每个item挂载的StatContext为card的上下文信息

    int sourceType;
    boolean enableAlgorithm;
    /**
     * Position p uses slot p % 4, so positions p and p + 4 share one view.
     */
    final SlidingWallpaperView[] views = new SlidingWallpaperView[4];

    /**
     * Applies the offset to the views already attached and stores it for views attached later.
     */
    public final void updateDownloadBtnTop(ViewGroup container, int top) {
        downloadBtnTop = top;
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof SlidingWallpaperView) {
                ((SlidingWallpaperView)view).setDownloadBtnTop(downloadBtnTop);
            }
        }
    }

    public WallpaperDetailPageAdapter(TransactionTag transactionManager, DetailViewPager viewPager,
                                      CardBinder.CardCallback cardListener, ArrayList<ProductDetailsInfo> items, StatContext statContext,
                                      int sourceType, boolean enableAlgorithm) {
        this.transactionManager = transactionManager;
        this.viewPager = viewPager;
        this.cardListener = cardListener;
        if(items != null) {
            products = new ArrayList<>(items);
        } else {
            products = new ArrayList<>();
        }
        // Must be assigned before appendStatContexts, which reads this field. When it is null no
        // contexts are built and "-1" is never used.
        this.statContext = statContext;
        this.appendStatContexts(0, false, statContext == null ? "-1" : statContext.mCurPage.cardId, products);
        this.sourceType = sourceType;
        this.enableAlgorithm = enableAlgorithm;
    }

    /**
     * 拓展新的statContext
     */
    private void appendStatContexts(int appendStartIndex, boolean isAppend, String cardId, List<ProductDetailsInfo> items) {
        if(pageStatContexts == null) {
            pageStatContexts = new ArrayList<>();
        }
        if(cardStatContexts == null) {
            cardStatContexts = new ArrayList<>();
        }
        int appendSize = items == null ? 0 : items.size();
        // When statContext is null nothing is appended, so the lists stay shorter than products
        // and the position getters fall back to a fresh StatContext.
        if(statContext != null) {
            for (int i = 0; i < appendSize; i++) {
                // page上报数据
                StatContext pageContext = new StatContext();
                pageContext.initFromIntent(statContext);
                pageContext.mCurPage.pageId = "9016"; // 获取到数据更新pageId
                pageContext.mCurPage.cardId = statContext.mCurPage.cardId; // cardId不变
                // Example: with 5 products already present and 3 appended, the new entries get
                // indices 5, 6 and 7.
                pageContext.mCurPage.index = String.valueOf(i + appendStartIndex); // 二级页面会滑动，需要更新index
                // 更新moduleId为默认值0
                if (TextUtils.isEmpty(pageContext.mCurPage.moduleId)) {
                    pageContext.mCurPage.moduleId = "0";
                }
                pageStatContexts.add(pageContext);

                // 卡片曝光数据
                StatContext cardContext;
                // 新加载的数据来自算法为true
                if(isAppend) {
                    cardContext = new StatContext();
                } else {
                    cardContext = new StatContext(statContext);
                }
                // 新加载的数据来自算法为true
                if(isAppend) {
                    cardContext.initFromIntent(statContext);
                    cardContext.mCurPage.pageId = "9016"; // 获取到数据更新pageId
                    cardContext.mCurPage.cardId = cardId; // 更新cardId为算法卡片id
                    cardContext.mCurPage.recommendedAlgorithm = items.get(i).getSourceKey();
                }
                cardContext.mCurPage.index = String.valueOf(i + appendStartIndex); // 二级页面会滑动，需要更新index
                // 更新moduleId为默认值0
                if (TextUtils.isEmpty(cardContext.mCurPage.moduleId)) {
                    cardContext.mCurPage.moduleId = "0";
                }
                cardStatContexts.add(cardContext);
            }
        }
    }

    /**
     * 二级页面曝光
     *
     * @param current 当前命中的页面实例
     */
    public final void reportSceneExposure(ProductDetailResponseDto productInfo, String scene, int current) {
        // current must not be negative, because the guard checks only the upper bound.
        if(cardStatContexts == null || current >= cardStatContexts.size() || cardStatContexts.get(current) == null || productInfo == null || productInfo.getProduct() == null) {
            return;
        }
        // Only these five entry scenes are reported. Any other scene reports nothing.
        if("scene_h5_directly_download".equals(scene) || "scene_deep_link_jump".equals(scene)
            || "scene_push_click".equals(scene) || "scene_h5_oap_jump".equals(scene) || "scene_image_click".equals(scene)) {
            // 曝光事件
            PublishProductItemDto product = productInfo.getProduct();
            if (LogUtil2.DEBUG) {
                LogUtil2.debug("exp.WpDetail", "detailExposure getName:" + product.getName() + ", masterId:" + product.getMasterId() + ", scene:" + scene);
            }
            StatContext cardStatContext = cardStatContexts.get(current);
            // The card context's module id is used as the source key, and the card id, code and
            // position are sent as 0.
            String srcKey = cardStatContext.mCurPage.moduleId;
            String pageId = cardStatContext.mCurPage.pageId;
            Map<String, String> map = new HashMap<>();
            if(cardStatContext.mSrc.r_ent_id != null) {
                map.put("r_ent_id", cardStatContext.mSrc.r_ent_id);
            }
            StatUtil.report(StatBuilder.build(product, srcKey, pageId, 0, 0, 0, 0, null, null, map));
        }
    }

    /**
     * 二级页面曝光
     *
     * @param current 当前命中的页面实例
     */
    public final void reportItemExposure(ProductDetailResponseDto productInfo, boolean isEnableAlgorithmRecommend, int current) {
        if(pageStatContexts == null || current >= pageStatContexts.size() || pageStatContexts.get(current) == null || productInfo == null || productInfo.getProduct() == null) {
            return;
        }
        // 曝光事件
        PublishProductItemDto product = productInfo.getProduct();
        if (LogUtil2.DEBUG) {
            LogUtil2.debug("exp.WpDetail", "detailExposure getName:" + product.getName() + ", masterId:" + product.getMasterId() + ", index " + current + ", isEnableAlgorithmRecommend:" + isEnableAlgorithmRecommend);
        }
        StatContext pageStatContext = pageStatContexts.get(current);
        String srcKey = pageStatContext.mCurPage.moduleId;
        String pageId = pageStatContext.mCurPage.pageId;
        // The guard checked only pageStatContexts. This lookup relies on both lists being appended
        // together and having the same length.
        StatContext cardStatContext = cardStatContexts.get(current);
        int cardId = 0;
        int cardCode = 0;
        int cardPos = 0;
        if(cardStatContext != null) {
            cardId = getIntValue(cardStatContext.mCurPage.cardId);
            cardCode = getIntValue(cardStatContext.mCurPage.cardCode);
            cardPos = getIntValue(cardStatContext.mCurPage.cardPos);
        }
        Map<String, String> map = new HashMap<>();
        // With algorithm recommendation, pageId stays the page context's 9016 and the
        // previous-page info comes from the page context. Otherwise pageId and the previous-page
        // info come from the card context, which for initial items keeps the source page id.
        if(isEnableAlgorithmRecommend) {
            // 算法推荐：用page上下文的pre信息
            if(pageStatContext.mPrePage.pageId != null) {
                StatBuilder.putParam(map, "pre_page_id", pageStatContext.mPrePage.pageId);
            }
            if(pageStatContext.mPrePage.cardId != null) {
                StatBuilder.putParam(map, "pre_card_id", pageStatContext.mPrePage.cardId);
            }
            if(pageStatContext.mPrePage.cardCode != null) {
                StatBuilder.putParam(map, "pre_card_code", pageStatContext.mPrePage.cardCode);
            }
            if(pageStatContext.mPrePage.cardPos != null) {
                StatBuilder.putParam(map, "pre_card_pos", pageStatContext.mPrePage.cardPos);
            }
        } else {
            // 非算法推荐：用card上下文的页面及pre信息
            if(cardStatContext != null) {
                pageId = cardStatContext.mCurPage.pageId;
                if(cardStatContext.mPrePage.pageId != null) {
                    StatBuilder.putParam(map, "pre_page_id", cardStatContext.mPrePage.pageId);
                }
                if(cardStatContext.mPrePage.cardId != null) {
                    StatBuilder.putParam(map, "pre_card_id", cardStatContext.mPrePage.cardId);
                }
                if(cardStatContext.mPrePage.cardCode != null) {
                    StatBuilder.putParam(map, "pre_card_code", cardStatContext.mPrePage.cardCode);
                }
                if(cardStatContext.mPrePage.cardPos != null) {
                    StatBuilder.putParam(map, "pre_card_pos", cardStatContext.mPrePage.cardPos);
                }
            }
        }
        if(pageStatContext.mSrc.r_ent_id != null) {
            map.put("r_ent_id", pageStatContext.mSrc.r_ent_id);
        }
        // The position is reported as the index parameter as well as being used for the lookups.
        StatBuilder.putParam(map, "index", String.valueOf(current));
        StatUtil.report(StatBuilder.build(product, srcKey, pageId, cardId, cardCode, cardPos, 0, null, null, map));
    }

    /**
     * Null, empty or non-numeric text gives 0. Example: "12" gives 12 and "abc" gives 0.
     */
    private static int getIntValue(String cardCode) {
        if(cardCode != null && cardCode.length() > 0) {
            try {
                return Integer.parseInt(cardCode);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public final void setTouchDownListener(SlidingWallpaperView.TouchDownListener touchDownListener) {
        this.touchDownListener = touchDownListener;
    }

    /**
     * Returns the binder in slot position % 4, which is the one last bound at any position with
     * the same remainder. Example: asking for 6 after the pager last bound position 2 returns
     * position 2's binder.
     */
    public final CardBinder getCard(int position) {
        View view = getCachedView(position);
        if (view != null) {
            Object tag = view.getTag(R.id.tag_card);
            if (tag instanceof CardBinder) {
                return (CardBinder)tag;
            }
        }
        return null;
    }

    private SlidingWallpaperView getCachedView(int position) {
        // A negative position gives null, which leads instantiateItem to inflate a view it stores
        // in no slot.
        if (position >= 0) {
            int ix = position % views.length;
            return views[ix];
        }
        return null;
    }

    public final ProductDetailsInfo getProduct(int position) {
        if (position < 0 || position >= products.size()) {
            return null;
        }
        return products.get(position);
    }

    public final StatContext getPageStatContext(int position) {
        // Out-of-range positions get a new empty StatContext that is not stored, so changes to it
        // are lost.
        if (position < 0 || position >= pageStatContexts.size()) {
            return new StatContext();
        }
        return pageStatContexts.get(position);
    }

    public final StatContext getCardStatContext(int position) {
        if (position < 0 || position >= cardStatContexts.size()) {
            return new StatContext();
        }
        return cardStatContexts.get(position);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        SlidingWallpaperView slidingView = (SlidingWallpaperView)object;
        if (slidingView.getAnimation() != null) {
            slidingView.clearAnimation();
        }

        slidingView.setOnClickListener(null);
        // The view stays in its ring slot, so a later instantiateItem for the same slot reuses it
        // instead of inflating a new one.
        container.removeView(slidingView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SlidingWallpaperView slidingView;

        slidingView = getCachedView(position);
        if (slidingView == null) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            slidingView = (SlidingWallpaperView) inflater.inflate(R.layout.sliding_wallpaper_view_layout, container, false);
            slidingView.setTouchDownListener(touchDownListener);
            slidingView.setParentViewPager(viewPager);

            int ix = position % views.length;
            views[ix] = slidingView;
        }
        slidingView.setDownloadBtnTop(downloadBtnTop);
        // A reused view may still be attached, for example for the position four away. addView
        // throws for a child that already has a parent, so it is detached first.
        if (slidingView.getParent() instanceof ViewGroup) {
            ViewGroup oldParentVG = (ViewGroup)slidingView.getParent();
            oldParentVG.removeView(slidingView);
        }
        container.addView(slidingView);

        // Out-of-range positions still get an attached view, but no data is bound to it.
        if (position >= 0 && position < products.size()) {
            ProductDetailsInfo prd = products.get(position);
            Object tag = slidingView.getTag(R.id.tag_card);
            CardBinder binder;
            // A view that already carries a binder rebinds it. Otherwise a new binder is stored in
            // the tag, where getCard finds it.
            if (tag instanceof CardBinder) {
                binder = (CardBinder) tag;
                binder.rebind(position, prd);
            } else {
                binder = new CardBinder(transactionManager, position, slidingView, prd, sourceType, enableAlgorithm);
                binder.setAdapterListener(this);
                slidingView.setTag(R.id.tag_card, binder);
            }
            binder.setCardCallback(cardListener);
            // The contexts must be set before bindData so the bound card reports with this
            // position's contexts.
            binder.setStatContexts(getPageStatContext(position), getCardStatContext(position));
            binder.bindData();
        }

        return slidingView;
    }

    /**
     * 追加新的壁纸数据
     *
     * @param newItems 新加载的壁纸信息
     * @param sourceKey 算法卡片id
     */
    public final void addNewItems(List<ProductDetailsInfo> newItems, String sourceKey) {
        // Null or empty input only logs a warning, and the lists are left unchanged.
        if (newItems == null || newItems.isEmpty()) {
            LogUtil2.warn("WallpaperDetailPageAdapter", "addNewItemsAndNotify fail, newItems null or empty");
            return;
        }
        // 构造新的业务统计数据
        appendStatContexts(products.size(), true, sourceKey, newItems);
        // 构造viewpager的使用的数据
        this.products.addAll(newItems);
    }

    @Override
    public final void setDetailResponse(int pos, ProductDetailResponseDto dto) {
        // Stores the response on the product object at pos. Out-of-range positions are ignored.
        if (pos >= 0 && pos < products.size()) {
            ProductDetailsInfo pdi = products.get(pos);
            pdi.detailResponse = dto;
        }
    }
}
