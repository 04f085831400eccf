/*
 * Shows a horizontally scrolling list of product items as a card, with each item sized to fit
 * three across the screen. createView makes the adapter first, handing it this card as binder,
 * then the recycler view that attaches it, then the onInitLayout hook, and finally the image
 * options that fix item width and height. bind loads the ProductListCard's items into the adapter
 * and refreshes it. bindItem asks the subclass to wrap each row as a BasePaidResView, sizes it and
 * binds click, install progress and product info. Download events are matched by package name
 * against the visible rows only.
 */
package com.nearme.themespace.cards.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.PublishProductAdapter;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.SpacingItemDecoration;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ui.NestedScrollingRecyclerView;
import com.nearme.themespace.ui.ThemeFontItem;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.RecycledViewPoolCache;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public abstract class BaseBannerListCard extends BaseProductCard implements View.OnClickListener, CardBinder<PublishProductItemDto> {
    /**
     * Created and added at most once per card instance; later createRecyclerView calls skip the
     * 6dp spacing decoration.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private View contentView;
    /**
     * Built lazily by initImageOptions and shared by every row; null until createView has run.
     */
    protected LoadImageOptions imageOptions2;
    protected PublishProductAdapter adapter;
    /**
     * Both sizes stay 0 until initImageOptions runs, so any code reading them earlier sees zero.
     */
    protected int itemWidth;
    protected int itemHeight;
    protected NestedScrollingRecyclerView recyclerView;

    @Override
    protected final float[] getCornerRadii() {
        // Same 7.67 radius on all four corners as the image loader's corner options in
        // initImageOptions.
        return new float[]{7.67f, 7.67f, 7.67f, 7.67f};
    }

    @Override
    protected final boolean isSelectable() {
        return false;
    }

    @Override
    protected final int getDisplayCount(List<PublishProductItemDto> items) {
        // Ignores items and counts the child views currently attached to the recycler view, i.e.
        // the rows laid out on screen, not the list size.
        return recyclerView.getChildCount();
    }

    @Override
    protected final int getStartOffset() {
        // Adapter position of the first attached child, so the offset follows the horizontal
        // scroll position.
        return recyclerView.getChildPosition(recyclerView.getChildAt(0));
    }

    @Override
    protected final int getTitleStyle() {
        // Style 1 only for the two font carousel keys, 0 for every other key.
        return getCardKey().equals("scroll_font_type") || getCardKey().equals("scroll_theme_font_type") ? 1 : 0;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // The adapter must exist before createRecyclerView, which attaches it to the new recycler
        // view.
        adapter = new PublishProductAdapter(parent.getContext(), this, getCardKey());
        contentView = createRecyclerView(inflater);
        // The hook runs before initImageOptions, so an override still sees itemWidth and
        // itemHeight as 0 on the first creation.
        onInitLayout();
        initImageOptions();
        return contentView;
    }

    protected void onInitLayout() {

    }

    protected View createRecyclerView(LayoutInflater inflater) {
        // Inflated without a parent, so the root gets no layout params from a container here.
        recyclerView = (NestedScrollingRecyclerView) inflater.inflate(R.layout.horizontal_scroll_card_layout, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtil.getAppContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        recyclerView.setLayoutManager(layoutManager);
        RecycledViewPoolCache.bindRecycledViewPool(this);
        recyclerView.setHasFixedSize(true);
        // Guarded so a card never stacks a second spacing decoration.
        if (itemDecoration == null) {
            itemDecoration =
                new SpacingItemDecoration(DensityUtil.dpToPx(6.0D));
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }


    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardData, CardManager cardContext, Bundle extras) {
        // Cards that fail matches are ignored entirely, including the base binding.
        if (matches(cardData)) {
            super.bind(cardData, cardContext, extras);
            bindCard(cardData, cardContext);
            // The cast relies on matches having accepted cardData.
            List<PublishProductItemDto> items2 = ((ProductListCard) cardData).getItemList();
            // When setItems returns true the adapter is set on the recycler view again;
            // notifyDataSetChanged runs in both cases.
            if (adapter.setItems(items2)) {
                recyclerView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();

            // Stores the click handler on the content view under the purchase helper tag.
            contentView.setTag(R.id.tag_card_purchase_helper, this.clickHandler);
        }
    }

    @Override
    public void bindItem(View contentView, PublishProductItemDto dto, int position) {
        if (contentView instanceof ThemeFontItem) {
            // Rows that are not ThemeFontItem, or that the subclass maps to null, are left
            // unbound.
            BasePaidResView view = createItemView((ThemeFontItem) contentView);
            if (view != null) {
                if ("scroll_wallpaper_roller_type".equals(getCardKey())) {
                    view.actionImage.setTag(productListCard.getCard());
                }
                // Sizing runs even when dto is null: the image gets itemWidth x itemHeight, then
                // the row keeps itemWidth with wrap-content height.
                applyItemSize(view.actionImage);
                resetItemHeight(view);
                if (dto != null) {
                    view.bindCardClick(this, productListCard, dto, position);
                    if (view instanceof ThreeFontItemView) {
                        //字体类型需要设置字体名称
                        view.priceText.setText(dto.getName());
                        // White name text on dark backgrounds, black otherwise.
                        if (isDarkBackground) {
                            view.priceText.setTextColor(0xFFFFFFFF);
                        } else {
                            view.priceText.setTextColor(Color.parseColor("#000000"));
                        }
                    }
                    // Local product info is looked up by master id as a string and may be null.
                    LocalProductInfo info = ProductCache.getInstance().get(String.valueOf(dto.getMasterId()));
                    bindInstallProgress(view.installProgress, info, dto);

                    view.updateInstallState(dto, themeColor, hasColorConfig);

                    bindProductInfo(view.getContext(), dto, view, imageOptions2);
                    //壁纸安装进度条需要隐藏
                    if (getCardKey().equals("scroll_wallpaper_roller_type")) {
                        // Runs after bindInstallProgress so it overrides any visibility that call
                        // set.
                        view.installProgress.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    protected void initImageOptions() {
        // Only the first call computes sizes; later calls keep the earlier values. Example: screen
        // 1080px at 3x density, 60dp = 180px, width round((1080-180)/3) = 300, height
        // round(300*16/9) = 533.
        if (imageOptions2 == null) {
            int width = DensityUtil.dpToPx(60.0D);
            this.itemWidth = Math.round(((float) PhoneParamsUtils.screenWidth - width) / 3.0F);
            this.itemHeight = Math.round((float) this.itemWidth * 16.0F / 9.0F);

            // Images load at itemWidth with height 0 passed as the override height.
            imageOptions2 = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.drawable.default_loading_view)
                    .setUrlOriginal(false)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.67f).setShape(1 | 2 | 4 | 8).build())
                    .setOverrideSize(itemWidth, 0)
                    .build();
        }
    }

    @Override
    protected int getMaxItemCount() {
        // Three items, matching the divisor of three used for item width.
        return 3;
    }

    /**
     * May return null; each caller checks for null and skips that row.
     */
    public abstract BasePaidResView createItemView(ThemeFontItem item);

    protected void applyItemSize(View view) {
        if (view != null) {
            // Assumes the view already has layout params, as an inflated child does.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = itemHeight;
            lp.width = itemWidth;
            view.setLayoutParams(lp);
        }
    }

    protected void resetItemHeight(View view) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The row keeps itemWidth but its height follows content such as the name text below
            // the image.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = itemWidth;
            view.setLayoutParams(lp);
        }
    }

    @Override
    public final void onDownloadStateChanged(DownloadTaskInfo item) {
        // Events without extra are ignored, since extra is the package name matched against each
        // row.
        if (item != null && item.extra != null) {
            // Only attached children are checked; off-screen rows pick up state when next bound.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (view instanceof ThemeFontItem) {
                    BasePaidResView itemView = createItemView((ThemeFontItem) view);
                    if (itemView != null) {
                        if (itemView.installProgress != null) {
                            // The row's dto is read back from the install progress view's tag;
                            // rows without a dto tag are skipped.
                            Object tag = itemView.installProgress.getTag(R.id.tag_card_dto);
                            if (tag instanceof PublishProductItemDto
                                    && item.extra.equals(((PublishProductItemDto) tag).getPackageName())) {
                                bindDownloadState(((PublishProductItemDto) tag), itemView.installProgress, item);
                            }
                        }
                    }
                }
            }
        }
    }
}
