/*
 * Shows up to three products of a ProductListCard in three fixed slots. createView inflates the
 * layout and, on its first run, sets each slot's image height to 16:9 of a third of the available
 * width and builds the image options. bind fills each slot with click handling, the name, the text
 * colour, install progress and product info, and hides unused slots. onDownloadStateChanged
 * updates slots whose progress view is tagged with a product whose package name equals the
 * download's extra.
 */
package com.nearme.themespace.cards.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

/**
 * 三字体推荐.
 */
public class ThreeFontCard extends BaseProductCard implements View.OnClickListener {
	protected View cardView;
	protected ThreeFontItemView[] itemViews;
	protected LoadImageOptions imageOptions;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		cardView = inflater.inflate(R.layout.card_three_font, parent, false);
		// Slot order item1 to item3 is the product order used in bind.
		itemViews = new ThreeFontItemView[] {
				(ThreeFontItemView) cardView.findViewById(R.id.item1),
				(ThreeFontItemView) cardView.findViewById(R.id.item2),
				(ThreeFontItemView) cardView.findViewById(R.id.item3), };

		// 计算图片宽高
		int padding = cardView.getPaddingStart() + cardView.getPaddingEnd();
		if (imageOptions == null) {
			// 12dp covers the gaps between the three slots plus the card's horizontal padding. On
			// a 1080px screen at density 3 with no padding, this gives a width of (1080-36)/3 =
			// 348 and a height of 348*16/9 ≈ 618.67, rounded to 619.
			int space = DensityUtil.dp2px(12.0) + padding;
			int imageWidth = Math.round((PhoneParamsUtils.screenWidth - space) / 3.0F);
			int imageHeight = Math.round(imageWidth * 16 / 9.0F);

			for (int i = 0; i < itemViews.length; i++) {
				// 图片
				if (itemViews[i] != null) {
					ImageView image = itemViews[i].actionImage;
					if (image != null) {
						ViewGroup.LayoutParams params = image.getLayoutParams();
						params.height = imageHeight;
						image.setLayoutParams(params);
					}
				}
			}

			// Only the width is overridden; a height of 0 leaves the height to the image's
			// proportions.
			imageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
					.setDefaultImageResId(R.drawable.default_loading_view)
					.setUrlOriginal(false)
					.setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.67F).setShape(15).build())
					.setOverrideSize(imageWidth, 0)
					.build();
		}

		return cardView;
	}

	@Override
	public void bind(BaseCard product, CardManager host, Bundle linkInfo) {
		super.bind(product, host, linkInfo);
		// Cleared before the type check, so non-list products leave no list card bound.
		productListCard = null;

		if (!(product instanceof ProductListCard)) {
			// 如果不是产品列表数据，不处理
			return;
		}

		bindCard(product, host);

		ProductListCard listCard = (ProductListCard) product;
		// 产品
		List<PublishProductItemDto> productList = listCard.getItemList();
		if (productList == null || productList.isEmpty()) {
			return;
		}

		// Slot positions are offsets from the first item's index in the full list card, not from
		// 0.
		int firstPosition = listCard.indexOfItem(productList.get(0));
		// At most three items are shown; extra products are ignored.
		int count = Math.min(itemViews.length, productList.size());

		for (int i = 0; i < count; i++) {
			PublishProductItemDto data = productList.get(i);
			if (data != null) {
				final int pos = firstPosition + i;

				// 卡片单击效果
				itemViews[i].bindCardClick(this, listCard, data, pos);
				itemViews[i].priceText.setText(data.getName());//名字
				// White text on dark backgrounds, black otherwise.
				if(this.isDarkBackground){
					itemViews[i].priceText.setTextColor(Color.WHITE);//app色改
				}else{
					itemViews[i].priceText.setTextColor(Color.parseColor("#000000"));//app色改
				}
				cardView.setTag(R.id.tag_card_purchase_helper, this.clickHandler);
				// Local install info is looked up by the master id as a string and drives the
				// progress view.
				LocalProductInfo info = ProductCache.getInstance().get(String.valueOf(data.getMasterId()));
				cardView.getContext();
				bindInstallProgress(itemViews[i].installProgress, info, data);

				// 处理公共显示样式
				itemViews[i].updateInstallState(data, this.themeColor,this.hasColorConfig);
				bindProductInfo(cardView.getContext(), data, itemViews[i], this.imageOptions);

			} else {
				// A null entry hides its slot but keeps its space, because INVISIBLE still takes
				// part in layout.
				itemViews[i].setVisibility(View.INVISIBLE);
			}
		}

		// 影藏后面用不到的
		for (int i = count; i < itemViews.length; i++) {
			// Slots beyond the product count are hidden the same way.
			itemViews[i].setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected final float[] getCornerRadii() {
		return new float[]{7.67F, 7.67F, 7.67F, 7.67F};

	}

	@Override
	protected final int getDisplayCount(List<PublishProductItemDto> products) {
		// Applies the same three-slot cap as bind.
		return Math.min(itemViews.length, products.size());
	}

	@Override
	protected final CardAction createClickHandler() {
		// Clicks on this card go to the host's banner helper.
		return cardAdapter.getBannerHelper();
	}

	@Override
	public final boolean matches(BaseCard product) {
		// Matches any ProductListCard, regardless of type or code.
		return product instanceof ProductListCard;
	}

	@Override
	public final void onDownloadStateChanged(DownloadTaskInfo downloadInfo) {
		// Downloads without an extra are ignored, because the extra is the package name being
		// compared.
		if (downloadInfo != null && (downloadInfo.extra != null)) {
			for (ThreeFontItemView item : itemViews) {
				Object tag = item.installProgress.getTag(R.id.tag_card_dto);
				if ((tag instanceof PublishProductItemDto) && (downloadInfo.extra.equals(((PublishProductItemDto) tag).getPackageName()))) {
					PublishProductItemDto productData = (PublishProductItemDto) tag;
					bindDownloadState(productData, item.installProgress, downloadInfo);
				}
			}
		}
	}

	@Override
	protected final int getMaxItemCount() {
		return 1;
	}

	@Override
	protected final boolean isSelectable() {
		return false;
	}

	@Override
	protected final int getTitleStyle() {
		return 1;
	}
}
