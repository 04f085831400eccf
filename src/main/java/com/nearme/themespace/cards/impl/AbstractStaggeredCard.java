/*
 * Renders a card as a two-column staggered grid inside a RecyclerView. An optional header image
 * sits at adapter position 0 and an optional footer image sits after the products. createView
 * builds the list, its spacing, the adapter and three image-loading option sets, and computes the
 * column width and the 16:9 product image height. bind passes the IndexedCard to the adapter and
 * sets the list height from the item count. bindItem, the CardBinder handed to WaterfallAdapter,
 * tags each image with card data that onClick reads back to route the click. createView must run
 * before bind, because bind uses adapter and recyclerView.
 */
package com.nearme.themespace.cards.impl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.WaterfallAdapter;
import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.cards.CardFactory;
import com.nearme.themespace.cards.CardLayoutParams;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.SpacingItemDecoration;
import com.nearme.themespace.cards.action.WallpaperJumpAction;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.IndexedCard;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.StaggeredItem;
import com.nearme.themespace.ui.StaggeredScrollCardLayoutManager;
import com.nearme.themespace.ui.StaggeredScrollRecyclerview;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.card.theme.dto.WaterfallCardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStaggeredCard extends BaseProductCard implements View.OnClickListener,
		CardBinder {

	protected StaggeredScrollRecyclerview recyclerView;
	protected WaterfallAdapter	adapter;
	private WallpaperJumpAction wallpaperJumpAction;
    private IndexedCard indexedCard;
	/**
	 * Last card DTO seen by bindItem, overwritten on every cell bind; getExtraInfo reads it, so it
	 * stays null until a cell has been bound.
	 */
	private WaterfallCardDto cardDto;

	/**
	 * Item list last used to size the grid; bind recomputes the height only when the DTO returns a
	 * different list instance.
	 */
	private List<PublishProductItemDto> products;

	private LoadImageOptions coverOptions;
	private LoadImageOptions themeOptions;
	private LoadImageOptions fontOptions;

	/**
	 * Width of one column in pixels, set in createView and used for every cell and for the image
	 * override sizes.
	 */
	private int itemWidth;

	/**
	 * Static, so every instance shares the value computed by the most recent createView; bind uses
	 * it as the height of one row.
	 */
	private static int imageHeight;// 双栏图的高度
	/**
	 * Used both by SpacingItemDecoration and by the row height sum in bind, so changing it keeps
	 * the two in step.
	 */
	private static int gapSize = DensityUtil.dp2px(8.0);// 每个格子的缝隙宽度

	private static int headerHeight = DensityUtil.dp2px(58.33);// header的高度

	@Override
	protected final boolean isSelectable() {
		return false;
	}

	@Override
	protected final int getMaxItemCount() {
		return 1;
	}

	/* package */
	static final class BitmapFitProcessor extends BitmapTransformation {
		/**
		 * Target box in pixels; a width or height of zero or less disables scaling entirely.
		 */
		final int targetWidth;
		final int targetHeight;

		public BitmapFitProcessor(int targetWidth, int targetHeight) {
			this.targetWidth = targetWidth;
			this.targetHeight = targetHeight;
		}

		@Override
		public final Bitmap transform(Bitmap bitmap) {
			if (!(bitmap == null || targetWidth <= 0 || targetHeight <= 0)) {
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();

				if (!(bitmapWidth <= 0 || bitmapHeight <= 0)) {
					// Larger on both sides: the larger ratio keeps the result covering the box.
					// For example, 1000x2000 into 500x800 gives ratios 0.5 and 0.4, so scale 0.5
					// produces 500x1000.
					if (bitmapWidth > targetWidth && bitmapHeight > targetHeight) {
						float scale = Math.max((float) targetWidth / (float) bitmapWidth,
								(float) targetHeight / (float) bitmapHeight);
						return Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth * scale),
								(int) (bitmapHeight * scale), false);
					} else if (bitmapWidth < targetWidth && bitmapHeight < targetHeight) {
						float scale = Math.min((float) targetWidth / (float) bitmapWidth,
								(float) targetHeight / (float) bitmapHeight);
						return Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth * scale),
								(int) (bitmapHeight * scale), false);
					}
				}
			}
			// Mixed cases, such as wider but shorter, or a side equal to the target, reach the
			// base transformation without scaling.
			return super.transform(bitmap);
		}
	}

	@Override
	protected final float[] getCornerRadii() {
		return null;
	}

	@Override
	public final void bindItem(View v, Object data, int pos) {
		// Adapter positions: 0 is the up image when hasImageCards, 1 to itemListCount are
		// products, and itemListCount+1 is the down image when hasBothImageCards. With 4 products
		// and both images, positions 0 and 5 are images and 1-4 are products.
		IndexedCard itemData = (IndexedCard)data;
		if (v instanceof StaggeredItem) {
			StaggeredItem item = (StaggeredItem) v;
			BasePaidResView itemView = getItemView(item);

			if (!(itemView == null || itemData == null)) {
				cardDto = (WaterfallCardDto) itemData.getCard();

				itemView.actionImage.setOnClickListener(this);

                // onClick reads these tags back, so every bound image carries the card DTO, key,
                // code, original card position and adapter position.
                itemView.actionImage.setTag(R.id.tag_card_dto, cardDto);
                itemView.actionImage.setTag(R.id.tag_cardId, cardDto.getKey());
                itemView.actionImage.setTag(R.id.tag_cardCode, cardDto.getCode());
                itemView.actionImage.setTag(R.id.tag_cardPos, itemData.getOrgCardPos());
                itemView.actionImage.setTag(R.id.tag_posInCard, pos);

				// 处理图片超链
				if (adapter.hasImageCards() && pos == 0) {
					// 调整item的大小
					resizeItemView(itemView.actionImage);
					ImageLoaderHelper.loadAndShowImage(cardDto.getUpImageCard().getImage(), itemView.actionImage, this.coverOptions);
					itemView.overlayView.setVisibility(View.GONE);// 不需要蒙层
				}

				// The footer slot sits just past the last product.
				if (adapter.hasBothImageCards() && pos == (1 + adapter.getItemListCount())) {
					// 调整item的大小
					resizeItemView(itemView.actionImage);
					ImageLoaderHelper.loadAndShowImage(cardDto.getDownImageCard().getImage(), itemView.actionImage, this.coverOptions);
					itemView.overlayView.setVisibility(View.GONE);// 不需要蒙层
				}

				// 单个item 处理
				if (pos > 0 && pos < (1 + adapter.getItemListCount())) {// 排除首尾

					// 图片
					if (itemView.actionImage != null) {
						// Product cells get the tall 16:9 size, while header and footer cells get
						// headerHeight through resizeItemView.
						ViewGroup.LayoutParams params = itemView.actionImage.getLayoutParams();
						params.height = imageHeight;
						params.width = itemWidth;
						itemView.actionImage.setLayoutParams(params);
					}

					// Product index is pos - 1, matching the range check above.
					PublishProductItemDto dto = cardDto.getItems().get(pos - 1);
					// The price type depends on the item and the host's VIP state and is passed on
					// to bindPriceText.
					int mPriceType=ResourceUtil.getPriceType(dto, this.cardAdapter.getVipState());

					// 主题项加载原图，其他项加载缩放后的图
					if (itemView instanceof StaggeredThemeItemView) {
						// themeOptions requests the original URL without an override size;
						// fontOptions limits the width to itemWidth and fits the bitmap with
						// BitmapFitProcessor.
						ImageLoaderHelper.loadAndShowImage(UrlUtil.getImageUrl(dto), itemView.actionImage, themeOptions);
					}else{
						ImageLoaderHelper.loadAndShowImage(UrlUtil.getImageUrl(dto), itemView.actionImage, fontOptions);
					}

					this.bindPriceText(v.getContext(), dto, itemView, false, mPriceType);
                    // Cards at host position 1 hide the overlay; onClick switches the same
                    // position to the wallpaper jump.
                    if (itemData.position == 1) {
                        itemView.overlayView.setVisibility(View.GONE);// 不需要蒙层
                    }

					//app色改
					itemView.titleText.setTextColor(Color.WHITE);
					itemView.subtitleText.setTextColor(Color.WHITE);
					// Sizes are in dip, so the text scales with density rather than the user's
					// font scale.
					itemView.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
					itemView.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
				}
				//圆角
				setRoundCorners(itemView.actionImage,new float[]{8,8,8,8}) ;

			}
		}
	}

	/**
	 * 调整item的大小
	 *
	 * @param imageView
	 */
	private void resizeItemView(View imageView) {
		if (imageView != null) {
			// 图片
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Header and footer cells share the column width but use the fixed headerHeight.
			params.height = headerHeight;
			params.width = itemWidth;
			imageView.setLayoutParams(params);
		}
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup parent) {

		// Inflated without a parent, so bind assigns the layout params once the height is known.
		recyclerView = (StaggeredScrollRecyclerview) inflater.inflate(
				R.layout.staggered_scroll_card_layout, null);
		StaggeredScrollCardLayoutManager layoutManager = new StaggeredScrollCardLayoutManager(
				recyclerView);
		// Scrolling stays disabled while the layout params, decoration and adapter are installed,
		// and is enabled again afterwards.
		layoutManager.disableScroll();
		layoutManager.setupLayoutParams();
		recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
		recyclerView.setLayoutManager(layoutManager);

		SpacingItemDecoration decoration = new SpacingItemDecoration(gapSize);
		recyclerView.addItemDecoration(decoration);

		adapter = new WaterfallAdapter(parent.getContext(), this, this.getCardKey());
		recyclerView.setAdapter(adapter);
		layoutManager.enableScroll();
		// No item animator, so notifyDataSetChanged in bind redraws the cells without change
		// animations.
		recyclerView.setItemAnimator(null);

		int spaceWidth = DensityUtil.dp2px(56.0);
		// Two columns share the screen width minus 56dp. On a 1080px screen at density 3, that is
		// (1080-168)/2 = 456px.
		itemWidth = Math.round((PhoneParamsUtils.screenWidth - spaceWidth) / 2.0F);
		// For 456px, 456*16/9 ≈ 810.67, which rounds to 811px.
		imageHeight = Math.round(itemWidth * 16 / 9f);

		// Each option set is built only once per instance, using the itemWidth from the first
		// createView.
		if (coverOptions == null) {
			// Used for the header and footer images.
			this.coverOptions = new LoadImageOptions.LoadImageOptionsBuilder()
					.setDefaultImageResId(R.drawable.default_loading_view)
					.setUrlOriginal(false)
					.setOverrideSize(itemWidth, 0)
					.setCornerOptions(new CornerOptions.CornerOptionsBuilder(8.0F).setShape(15).build())
					.build();
		}
		if (themeOptions == null) {
			this.themeOptions = new LoadImageOptions.LoadImageOptionsBuilder()
					.setDefaultImageResId(R.drawable.default_loading_view)
					.setUrlOriginal(true)
					.setCornerOptions(new CornerOptions.CornerOptionsBuilder(8.0F).setShape(15).build())
					.build();
		}
		if (fontOptions == null) {
			this.fontOptions = new LoadImageOptions.LoadImageOptionsBuilder()
					.setDefaultImageResId(R.drawable.default_loading_view)
					.setUrlOriginal(false)
					.setOverrideSize(itemWidth, 0)
					.setTransformOptions(new BitmapFitProcessor(itemWidth, imageHeight))
					.setCornerOptions(new CornerOptions.CornerOptionsBuilder(8.0F)
							.setShape(15)
							.enableAlphaCc()
							.disableAlphaMc()
							.build())
					.build();
		}
		return recyclerView;
	}

	@Override
	protected final void setCornerStyle() {
			// Adds PADDING_20 end gaps to the card's layout parameters.
			cardData.copyFrom(new CardLayoutParams.Builder().withEndGaps(PADDING_20));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Expects the tags written by bindItem to be present on the clicked view.
		int posInCard = (int) v.getTag(R.id.tag_posInCard);

		Object tag = v.getTag(R.id.tag_card_dto);
        // Without a WaterfallCardDto tag or a click handler, nothing beyond super.onClick happens.
        if ((tag instanceof WaterfallCardDto) && (clickHandler != null)) {
			WaterfallCardDto cardDto = (WaterfallCardDto) tag;

			// 重置统计状态
			if (this.cardAdapter != null && this.cardAdapter.getStatHelper() != null) {
				// Calls cancel on the host's stat helper before this click is reported.
				this.cardAdapter.getStatHelper().cancel();
			}

            int cardId = (int) v.getTag(R.id.tag_cardId);
            int cardCode = (int) v.getTag(R.id.tag_cardCode);
            int cardPos = (int) v.getTag(R.id.tag_cardPos);
            int innerPos = (int) v.getTag(R.id.tag_posInCard);

            // Stat parameters are built from the tagged card id, code, position in card and card
            // position, and are reused by every branch below.
            StatParams statParams = cardAdapter.createLayout(cardId, cardCode, posInCard, cardPos);
			// 图片超链
			if (adapter.hasImageCards() && posInCard == 0) {
				// Only the header click records the card title as the source key.
				statParams.pageInfo.sourceKey = this.title;
				StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "308", statParams.toParams(), 2);
				OapsJumper.jump(v.getContext(), cardDto.getUpImageCard().getActionParam(), "", statParams);
			}

			int itemCount = cardDto.getItems().size();
			// itemCount comes from the DTO list, so the footer position matches the one bindItem
			// used.
			if (adapter.hasBothImageCards() && posInCard == (1 + itemCount)) {
				StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "308", statParams.toParams(), 2);
				OapsJumper.jump(v.getContext(), cardDto.getDownImageCard().getActionParam(), "", statParams);
			}

			// 其他Item点击
			if (posInCard > 0 && posInCard < (itemCount + 1)) {

                // At host position 1, the detail helper's wallpaper jump handles the click
                // whatever the click handler is.
                if ((indexedCard != null) && (indexedCard.position == 1)) {
                    wallpaperJumpAction.handleWallpaperJump(cardDto, cardDto.getItems().get(posInCard - 1), cardId, cardCode, cardPos, innerPos, this.title);
                    return;
                }
                // 资源类型
				ResourceUtil.getPriceType(cardDto.getItems().get(posInCard - 1), this.cardAdapter.getVipState());
				PublishProductItemDto publishProductItemDto = cardDto.getItems().get(posInCard - 1);
                int itemCardId = (int) v.getTag(R.id.tag_cardId);
                int itemCardCode = (int) v.getTag(R.id.tag_cardCode);
                int itemCardPos = (int) v.getTag(R.id.tag_cardPos);
                int itemPosInCard = (int) v.getTag(R.id.tag_posInCard);
				// Otherwise, a click handler that is itself a WallpaperJumpAction takes the click.
				if (this.clickHandler instanceof WallpaperJumpAction) {
					((WallpaperJumpAction) this.clickHandler).handleWallpaperJump(cardDto, publishProductItemDto, itemCardId, itemCardCode, itemCardPos, itemPosInCard, this.title);
					return;
				}

				// Every other product click goes to handleProductClickOnline, with the final flag
				// set to true.
				this.clickHandler.handleProductClickOnline(
						publishProductItemDto, itemCardId, itemCardCode, itemCardPos, itemPosInCard, this.title, true);
			}
		}
	}

	@Override
	public final void bind(BaseCard product, CardManager host, Bundle linkInfo) {
		// Products that do not match are ignored, leaving the previous binding in place.
		if (matches(product)) {
			super.bind(product, host, linkInfo);

			this.wallpaperJumpAction = host.getDetailHelper();
            this.cardAdapter = host;
			// Runs after cardAdapter is assigned, because subclasses build the handler from
			// cardAdapter.
			this.clickHandler = createClickHandler();
            indexedCard = (IndexedCard)product;

			// adapter设置数据
			if (adapter.setCard(indexedCard)) {
				// 复用problem
				recyclerView.setAdapter(adapter);
			}

			WaterfallCardDto dto = (WaterfallCardDto) indexedCard.getCard();

			// 动态修改rv的高度
			if (dto != null) {
				if (dto.getItems() != null) {
					// Compares by reference: the same list instance skips the resize and the
					// notify.
					if (products == null || (dto != null)
							&& (products != dto.getItems())) {
						products = dto.getItems();
						int groupCount = 0;
						// This local shadows the static field; this.imageHeight below is the
						// height of one row.
						int imageHeight = 0;

						if (adapter.hasImageCards()) {
							imageHeight += headerHeight;
						}

						int padding = 20;
						// Cards whose index is in CardFactory.specialCodes get no bottom padding;
						// all others get 20dp.
						if (indexedCard != null && CardFactory.specialCodes.contains(indexedCard.getIndex())) {
							padding = 0;
						}

						// Rows are the item count divided by two, rounded up. With 5 items,
						// groupCount is 2 and the odd branch uses 3 rows of (row height + gap),
						// plus padding and headerHeight when images exist.
						groupCount = dto.getItems().size() / 2;
						if (dto.getItems().size() % 2 == 0) {
							imageHeight += (groupCount * (this.imageHeight + gapSize)) + DensityUtil.dp2px(padding);
						} else {
							imageHeight += ((groupCount + 1) * (this.imageHeight + gapSize)) + DensityUtil.dp2px(padding);
						}
						FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
						recyclerView.setLayoutParams(frameParams);

						// Only runs when the list changed, so binding the same list again does not
						// redraw.
						adapter.notifyDataSetChanged();
					}
				}
			}

			// Exposes the click handler on the list view under the purchase-helper tag.
			recyclerView.setTag(R.id.tag_card_purchase_helper, this.clickHandler);
		}
	}

	@Override
	public final RecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Override
	public final ExposureData getExtraInfo() {
        // Returns null until bindItem has set cardDto and its item list is non-empty.
        if ((indexedCard == null) || ((cardDto == null) || (cardDto.getItems() == null) || (cardDto.getItems().size() <= 0))) {
            return null;
        }

        ExposureData extraData = new ExposureData(cardDto.getCode(), cardDto.getKey(), indexedCard.getOrgCardPos());
		extraData.publishItems = new ArrayList<>();

        List<PublishProductItemDto> dtos = cardDto.getItems();

        if ((dtos == null) || (dtos.isEmpty())) {
            return extraData;
        }

        int size = dtos.size();

        // Items before the start offset are left out of the exposure data.
        int startOffset = getStartOffset();

        // Each publish item carries its index in the DTO list.
        for (int i = startOffset; i < size; i++) {
			PublishProductItemDto dto = dtos.get(i);
			if (dto != null) {
				ExposureData.PublishItem publishItem = new ExposureData.PublishItem(dto, i,
						this.title, cardAdapter != null ? cardAdapter.adapter : null);
				extraData.publishItems.add(publishItem);
			}
		}

		return extraData;
	}

    @Override
    protected final int getDisplayCount(List<PublishProductItemDto> dtos) {
        return dtos.size();
    }

    @Override
    protected final int getStartOffset() {
        // Uses the adapter position of the second attached child; negative positions are clamped
        // to 0.
        return Math.max(0, recyclerView.getChildAdapterPosition(recyclerView.getChildAt(1)));
    }

    /**
     * Each subclass picks which view inside StaggeredItem serves as the bound cell.
     */
    public abstract BasePaidResView getItemView(StaggeredItem item);

	@Override
	protected final int getTitleStyle() {
		return -1;
	}
}
