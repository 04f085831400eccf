/*
 * Base for roller cards that lay a product list out in a circular carousel and report the five
 * items around the centre for exposure. createRecyclerView builds the RecyclerView with a
 * CarouselLayoutManager in circle mode, a post-layout listener and a centre-snapping scroll
 * listener. It installs pageTransformer unless the subclass's card key is the wallpaper roller
 * key. The transformer fades each item's info panel, and the item itself, by the position the
 * layout manager reports. getExtraInfo reads the layout manager's centre position to choose a
 * five-item window around it.
 */
package com.nearme.themespace.cards.impl;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.ui.ThemeFontItem;
import com.nearme.themespace.ui.recycler.CarouselLayoutManager;
import com.nearme.themespace.ui.recycler.CarouselPostLayoutListener;
import com.nearme.themespace.ui.recycler.CenterScrollListener;
import com.nearme.themespace.util.DensityUtil;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

public abstract class CarouselRollerCard extends BaseBannerListCard {

    /**
     * Created in createRecyclerView; getExtraInfo returns null while it is still null.
     */
    private CarouselLayoutManager layoutManager;

    private CarouselLayoutManager.PageTransformer pageTransformer = new CarouselLayoutManager.PageTransformer() {

        @Override
        public void transformPage(View view, float position) {
            if (view instanceof ThemeFontItem) {
                ThemeFontItem fontView = (ThemeFontItem) view;
                RollerThemeItemView rollerThemeItemView = fontView.rollerThemeItemView;
                // From position 0 to 1 the info panel is enabled and fades linearly, e.g. position
                // 0.25 gives alpha 0.75.
                if (position >= 0 && position <= 1) {
                    rollerThemeItemView.infoLayout.setEnabled(true);
                    rollerThemeItemView.infoLayout.setAlpha(1 - position);
                    rollerThemeItemView.setAlpha(1f);
                } else {
                    rollerThemeItemView.infoLayout.setEnabled(false);
                    rollerThemeItemView.infoLayout.setAlpha(0);
                    // From position 2 the whole item fades twice as fast, e.g. 2.25 gives 0.5, and
                    // 2.5 or beyond is clamped to 0; negative positions and those between 1 and 2
                    // stay fully opaque.
                    if (position >= 2) {
                        float alpha = 1 - ((position - 2) * 2);
                        rollerThemeItemView.setAlpha(alpha < 0 ? 0 : alpha);
                    } else {
                        rollerThemeItemView.setAlpha(1f);
                    }
                }
                // Only a position of exactly 3 gets a white background; every other position
                // resets it to transparent, so a view does not keep white after it moves.
                if (position == 3) {
                    rollerThemeItemView.setBackgroundColor(ThemeApp.appContext.getResources().getColor(R.color.white));
                } else {
                    rollerThemeItemView.setBackgroundColor(ThemeApp.appContext.getResources().getColor(R.color.transparent));
                }
            }
        }
    };

    @Override
    protected void initImageOptions() {
        imageOptions2
                = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.drawable.default_loading_view)
                .setUrlOriginal(true)
                .setCornerOptions(new
                        CornerOptions.CornerOptionsBuilder((float) 7.67)
                        .setShape(15)
                        .build())
                .setOverrideSize(DensityUtil.dpToPx(100.0), 0)
                .build();
    }

    @Override
    protected final void applyItemSize(View itemView) {
        // no impl
    }

    @Override
    protected final void resetItemHeight(View itemView) {
        // no impl
    }

    @Override
    protected final View createRecyclerView(LayoutInflater inflater) {
        View wrap = inflater.inflate(R.layout.roller_layout, null);
        recyclerView = wrap.findViewById(R.id.list);
        layoutManager = new CarouselLayoutManager();
        layoutManager.setPostLayoutListener(new CarouselPostLayoutListener());
        layoutManager.enableCircleLayout();
        // getCardKey is called while the view is being created, so a subclass's key must not
        // depend on bound data; wallpaper rollers skip the transformer.
        if (!"scroll_wallpaper_roller_type".equals(getCardKey())) {
            layoutManager.setPageTransformer(pageTransformer);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CenterScrollListener());
        return wrap;
    }

    protected
    @Override
    final int getDefaultState() {
        return 0;
    }

    @Override
    protected final int getMaxItemCount() {
        // Five matches the five-item window that getExtraInfo reports.
        return 5;
    }

    @Override
    public final BasePaidResView createItemView(ThemeFontItem view) {
        return view.rollerThemeItemView;
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public final ExposureData getExtraInfo() {
        // Exposure needs at least five items, so the five-item window never repeats an item.
        if (null == productListCard || null == productListCard.getItemList() || productListCard.getItemList().size() < 5 || null == layoutManager) {
            return null;
        }
        ExposureData data = new ExposureData(productListCard.getCode(), productListCard.getKey(), productListCard.getOrgCardPos());
        data.publishItems = new ArrayList<>();
        List<PublishProductItemDto> dtoList = productListCard.getItemList();
        if (null != dtoList && !dtoList.isEmpty()) {
            int firstIndex = layoutManager.getCenterPosition();
            // Stepping back two from the centre makes the window run from two before it to two
            // after it; a negative start wraps by adding the list size, e.g. size 7 and centre 1
            // give start 6 and positions 6, 0, 1, 2, 3.
            firstIndex -= 2;

            int size = dtoList.size();
            firstIndex = firstIndex >= 0 ? firstIndex : firstIndex + size;

            for (int i =0; i < 5; i++) {
                int targetPos = (firstIndex + i) % size;
                if (targetPos >= dtoList.size()) {
                    break;
                }
                PublishProductItemDto itemDto = dtoList.get(targetPos);
                // Null items are left out, so fewer than five entries can be reported.
                if (null != itemDto) {
                    data.publishItems.add(new ExposureData.PublishItem(itemDto, targetPos, title,
                            (null == cardAdapter ? null : cardAdapter.adapter)));
                } 
            }
            return data;
        } else {
            return data;
        }
    }
}
