/*
 * Binds a list of favorite-product items to rows that show a name, a thumbnail, a struck-through
 * original price, a promotion price or a free label, and an optional suffix label. getView reuses
 * row views through a ViewHolder, tags each thumbnail with its position and registers the adapter
 * itself as the click listener. onClick reads that tag back, fetches the item again and opens a
 * detail activity with the item's data packed into a ProductDetilsInfo. Screen size is set up in
 * the constructor because getView later sizes image requests by it.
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
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.util.PhoneParamsUtils2;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.protocol.ResourceTypeProtocol;
import com.nearme.themespace.protocol.response.FavoriteListResponseProtocol.FavoriteProductItem;
import com.nearme.themespace.util.ImageLoaderUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class PromotionAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "PromotionAdapter";

    private final Context mContext;
    private final List<FavoriteProductItem> mDataList;
    private final DisplayImageOptions mOptions;
    public static final int COLUM_NUM = 3;

    /**
     * Optional and null until setOnSlideViewShrinkListener is called; onClick checks for null
     * before calling it.
     */
    private OnSlideViewShrinkListener mOnSlideViewShrinkListener;

    /**
     * Caches a row's child views plus the image's scale type as inflated from the layout, so a
     * recycled row can restore it after a font item switched it to CENTER_INSIDE.
     */
    private static class ViewHolder {
        private TextView name;
        private ImageView image;
        private TextView initPrice;
        private TextView curPrice;
        private TextView labelView;
        private ImageView.ScaleType defaultScaleType;
    }

    public PromotionAdapter(Context context, List<FavoriteProductItem> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        mOptions = ImageLoaderUtils.getImageLoaderOptions();
        // Fills PhoneParamsUtils2.screenWidth and screenHeight, which getView passes as the target
        // image size.
        PhoneParamsUtils2.initScreenParam(context);
    }

    /**
     * Returns null instead of throwing when the list is null or the position is out of range,
     * logging the exception at warn level; getView and onClick both skip their work on null.
     */
    private FavoriteProductItem getFavoriteProductItem(int position) {
        FavoriteProductItem mFavoriteProductItem = null;
        try {
            mFavoriteProductItem = mDataList.get(position);
        } catch (Exception e) {
            Log.w(TAG, "getFavoriteProductItem, e = " + e);
        }
        return mFavoriteProductItem;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any position outside 0 to count minus one.
        return position >= 0 && position < getCount() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the items if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without being attached, its children are looked up once and the
        // holder is stored as the view's tag; recycled rows take the holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.promotion_list_item,
                    parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.initPrice = (TextView) convertView.findViewById(R.id.init_price);
            holder.curPrice = (TextView) convertView.findViewById(R.id.cur_price);
            holder.labelView = (TextView) convertView.findViewById(R.id.label_view);
            // Recorded before any font item changes the scale type, so it is the layout's own
            // value.
            holder.defaultScaleType = holder.image.getScaleType();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FavoriteProductItem favoriteProductItem = getFavoriteProductItem(position);
        // When no item exists at the position, the row is returned as it is, keeping whatever a
        // recycled view last showed.
        if (favoriteProductItem != null) {
            String thumbnailUrl = favoriteProductItem.getThumbNail();
            // Relative thumbnail paths get HttpUrlHelper.FsUrl in front, so "a/b.png" becomes
            // FsUrl + "a/b.png"; a value starting with https also matches the prefix and is left
            // unchanged.
            if (!thumbnailUrl.startsWith("http")) {
                thumbnailUrl = HttpUrlHelper.FsUrl + thumbnailUrl;
            }

            holder.name.setText(favoriteProductItem.getProductName());
            // The Integer position tag is what onClick casts back to find the tapped item.
            holder.image.setTag(position);
            holder.image.setOnClickListener(this);
            if (StringUtils.isNotEmpty(favoriteProductItem.getProductSuffixName())) {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText(favoriteProductItem.getProductSuffixName());
            } else {
                // Hidden with GONE rather than left as it was, so a recycled row does not keep a
                // previous item's label.
                holder.labelView.setVisibility(View.GONE);
            }
            // ORs the strike-through flag into the existing paint flags, so other flags survive
            // and repeating it on a recycled row changes nothing.
            holder.initPrice.getPaint().setFlags(holder.initPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.initPrice.setText(favoriteProductItem.getPrice()
                    + mContext.getResources().getString(R.string.coin));

            // 非免费(促销不为0)
            if (favoriteProductItem.getPromotionPrice() > 0) {
                holder.curPrice.setText(favoriteProductItem.getPromotionPrice()
                        + mContext.getResources().getString(R.string.coin));
            } else {
                // Promotion prices of zero or below show the free string instead of a number.
                holder.curPrice.setText(mContext.getResources().getString(R.string.free));
            }

            //如果是字体的详情页，缩略图居中显示
            if (favoriteProductItem.getResourceType() == ResourceTypeProtocol.ResourceType.FONT) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                // Every other type gets back the scale type saved at inflation, which matters when
                // the row was last used for a font item.
                holder.image.setScaleType(holder.defaultScaleType);
            }
            // Loads through the shared ImageLoader with the options from ImageLoaderUtils, asks
            // for the full screen size, and passes no loading or progress listener.
            ImageLoader.getInstance().displayImage(thumbnailUrl, new ImageViewAware(holder.image), mOptions,
                    new ImageSize(PhoneParamsUtils2.screenWidth, PhoneParamsUtils2.screenHeight), null, null);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Runs before the network and item checks, so it fires on every thumbnail tap, even
        // offline.
        if (mOnSlideViewShrinkListener != null) {
            mOnSlideViewShrinkListener.onShrink();
        }
        if (NetworkHelper.hasNetworkConnection(mContext)) {
            int position = (Integer) view.getTag();
            FavoriteProductItem favoriteProductItem = getFavoriteProductItem(position);
            if (favoriteProductItem != null) {
                // The client-side type chooses the detail activity class and is stored both as an
                // extra and in the product info.
                int mResourceType = ThemePaths.toClientResType(favoriteProductItem.getResourceType().getNumber());
                // 先跳转详情页面
                Intent intent = new Intent();
                intent.setClass(mContext, AbstractDetailActivity.getDetailClass(mResourceType));
                intent.putExtra("is_from_online", true);
                intent.putExtra("resource_type", mResourceType);
                ProductDetilsInfo productDetilsInfo = new ProductDetilsInfo();
                productDetilsInfo.masterId = favoriteProductItem.getMasterId();
                productDetilsInfo.packageName = favoriteProductItem.getPackageName();
                productDetilsInfo.name = favoriteProductItem.getProductName();
                String thumbNail = favoriteProductItem.getThumbNail();
                // Uses the same FsUrl prefix rule as getView.
                productDetilsInfo.thumbUrl = thumbNail.startsWith("http") ? thumbNail : HttpUrlHelper.FsUrl + thumbNail;
                productDetilsInfo.type = mResourceType;
                productDetilsInfo.sourceCode = String.valueOf(23000);
                productDetilsInfo.childModuleCode = String.valueOf(23100);
                productDetilsInfo.position = position;
                intent.putExtra("product_info", productDetilsInfo);
                // The resolved thumbnail URL is sent both inside the product info and as its own
                // extra.
                intent.putExtra("thumb_url", productDetilsInfo.thumbUrl);
                mContext.startActivity(intent);
            }
        } else {
            // Offline, only a toast is shown and no activity starts.
            ToastUtil.showToast(mContext.getString(R.string.has_no_network));
        }
    }

    /**
     * Callback fired at the start of each thumbnail click.
     */
    public interface OnSlideViewShrinkListener {
        void onShrink();
    }

    public void setOnSlideViewShrinkListener(OnSlideViewShrinkListener listener) {
        mOnSlideViewShrinkListener = listener;
    }
}
