/*
 * Lists promotion items: each row shows the item's name, an optional label, the original price
 * struck through, and the current price or a free label, along with an icon loaded asynchronously
 * at a size taken from ThemePaths. The icon's tag carries the row position, and the adapter itself
 * handles icon clicks. A click notifies the optional listener, opens the detail screen for that
 * item with product info and a statistics map, and records two statistics events. The constructor
 * initialises ThemePaths, whose item dimensions getView later reads.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.imagedisplay.FadeInBitmapDisplayer2;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.util.ImageLoaderUtils2;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.oppo.cdo.data.resource.model.dto.PromotionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PromotionAdapter2 extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    /**
     * Shared by every row: a transparent placeholder while loading, memory and disk caching, no
     * reset of the previous bitmap before loading, and a fade-in display.
     */
    private final DisplayImageOptions imageOptions;
    /**
     * Held by reference; when null the adapter reports zero rows.
     */
    private final List<PromotionItem> promotions;
    /**
     * Optional; called on every icon click before the detail screen is opened.
     */
    private PromotionClickListener clickListener;

    public interface PromotionClickListener {
        void onItemClicked();
    }

    private static final class PromotionViewHolder {
        private TextView curPrice;
        private TextView initPrice;
        private TextView name;
        private ImageView image;
        private TextView label;
        /**
         * The layout's own scale type, captured once per inflated row so that a recycled row can
         * get it back after being switched to CENTER_INSIDE.
         */
        private ImageView.ScaleType defaultScaleType;

        private PromotionViewHolder() {
        }
    }

    public final void setClickListener(PromotionClickListener listener) {
        this.clickListener = listener;
    }

    public PromotionAdapter2(Context ctx, List<PromotionItem> promotions) {
        this.context = ctx;
        this.promotions = promotions;
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).cacheInMemory(true).resetViewBeforeLoading(false).displayer(new FadeInBitmapDisplayer2(ThemeApp.appContext, ThemeApp.appContext.getResources().getDrawable(android.R.color.transparent))).cacheOnDisk(true).build();
        // Must run before getView, which sizes image requests from the ThemePaths item dimensions.
        ThemePaths.init(ctx);
    }

    @Override
    public final int getCount() {
        return this.promotions != null ? this.promotions.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return (position < 0 || position >= getCount()) ? null : this.promotions.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated and their child views looked up only once; recycled rows reuse the
        // holder stored in the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.promotion_list_item, parent, false);
            PromotionViewHolder viewHolder = new PromotionViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.defaultScaleType = viewHolder.image.getScaleType();
            viewHolder.initPrice = (TextView) convertView.findViewById(R.id.init_price);
            viewHolder.curPrice = (TextView) convertView.findViewById(R.id.cur_price);
            viewHolder.label = (TextView) convertView.findViewById(R.id.label_view);
            convertView.setTag(viewHolder);
        }
        PromotionViewHolder holder = (PromotionViewHolder) convertView.getTag();
        PromotionItem promotionItem = getPromotion(position);
        // When the position cannot be resolved, the row is returned without binding any of its
        // views.
        if (promotionItem != null) {
            holder.name.setText(promotionItem.getName());
            // onClick reads this position to find the tapped item, so it is set again on every
            // bind.
            holder.image.setTag(Integer.valueOf(position));
            holder.image.setOnClickListener(this);
            if (StringUtils2.isNotEmpty(promotionItem.getLabel())) {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(promotionItem.getLabel());
            } else {
                // Hidden so a recycled row does not keep another item's label.
                holder.label.setVisibility(View.GONE);
            }
            // Draws the original price struck through.
            holder.initPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.initPrice.setText(new StringBuilder().append(promotionItem.getOriginalPrice()).append(this.context.getResources().getString(R.string.coin)).toString());
            // A price of 0 or below shows the free string instead of a number; a price of 3.0
            // shows "3.0" followed by the coin string.
            if (promotionItem.getPrice() > 0.0d) {
                holder.curPrice.setText(promotionItem.getPrice() + this.context.getResources().getString(R.string.coin));
            } else {
                holder.curPrice.setText(this.context.getResources().getString(R.string.free));
            }
            // Items of resource type 5 are scaled to fit inside the image view; all other items
            // get the layout's scale type back, which matters when the row is recycled.
            if (promotionItem.getResourceType() == 5) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                holder.image.setScaleType(holder.defaultScaleType);
            }
            // The icon URL goes through ImageLoaderUtils2 before loading, and the target size
            // bounds the decoded bitmap.
            ImageLoader.getInstance().displayImage(ImageLoaderUtils2.getImageUrl(promotionItem.getIconUrl()), holder.image, this.imageOptions, new ImageSize(ThemePaths.getThemeItemWidth(), ThemePaths.getThemeItemHeight()));
        }
        return convertView;
    }

    /**
     * Catches any exception from the list, such as a null list or an out-of-range position, and
     * returns null so that callers can skip the item.
     */
    private PromotionItem getPromotion(int position) {
        try {
            return this.promotions.get(position);
        } catch (Exception e) {
            Log.w("PromotionAdapter", "getFavoriteProductItem, e = " + e);
            return null;
        }
    }

    @Override
    public final void onClick(View view) {
        // The listener fires even when the tapped position no longer maps to an item.
        if (this.clickListener != null) {
            this.clickListener.onItemClicked();
        }
        int position = ((Integer) view.getTag()).intValue();
        PromotionItem item = getPromotion(position);
        if (item != null) {
            // The server resource type is converted once and used for the detail activity class,
            // the resource_type extra and the product info's app type.
            int clientResType = ThemePaths.toClientResType(item.getResourceType());
            Intent intent = new Intent();
            intent.setClass(this.context, AbstractDetailActivity.getDetailClass(clientResType));
            intent.putExtra("is_from_online", true);
            intent.putExtra("resource_type", clientResType);
            ProductDetailsInfo pdInfo = new ProductDetailsInfo();
            pdInfo.id = item.getId();
            pdInfo.packageName = item.getPackageName();
            pdInfo.name = item.getName();
            pdInfo.appType = clientResType;
            pdInfo.author = "50";
            pdInfo.productKey = "5003";
            pdInfo.iconUrl = item.getIconUrl();
            intent.putExtra("product_info", pdInfo);
            intent.putExtra("thumb_url", pdInfo.iconUrl);
            intent.putExtra("back_title", this.context.getString(R.string.my_favorite));
            // The same map is sent with the intent and to both statistics calls; it is passed as
            // Serializable so that it can travel in the intent extras.
            Map<String, String> statMap = new HashMap();
            statMap.put("module_id", "50");
            statMap.put("page_id", "5003");
            statMap.put("r_from", "2");
            intent.putExtra("stat_map", (Serializable) statMap);
            this.context.startActivity(intent);
            // Both events are recorded after the activity start is requested, with the same map
            // and product info.
            StatUtils.recordEvent(this.context, "2024", "421", statMap, pdInfo, 2);
            StatUtils.recordEvent(this.context, "10003", "7001", statMap, pdInfo, 1);
        }
    }
}
