/*
 * Backs a list of gift products where each row shows a thumbnail, a downloaded mark and a select
 * toggle. Items are tracked in two maps keyed by master id: one for items selected for download
 * and one for items already downloaded. A running byte total covers the selected items. The
 * constructor preselects each item not yet downloaded, and tapping the toggle flips selection and
 * reports to a listener whether everything is covered. onDowoloadStatusChanged, selectAll and
 * unSelectAll rebuild the maps and then refresh the rows.
 */
package com.nearme.themespace.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.PhoneParamsUtils2;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.ui.MarkView;
import com.nearme.themespace.ui.NewGiftListShowView;
import com.nearme.themespace.util.ImageLoaderUtils;
import com.nearme.themespace.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewGiftListShowAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Holds the adapter's own copy of the constructor's list, so later changes to the caller's
     * list are not seen here.
     */
    private List<ProductDetailResponseProtocol.PublishProductItem> mDataList;

    private final LayoutInflater mInflater;

    private Context mContext;
    private DisplayImageOptions mOptions;

    /**
     * Keyed by master id, so items sharing a master id collapse into one entry.
     */
    private Map<Long, ProductDetailResponseProtocol.PublishProductItem> mSelectProductMap;
    private Map<Long, ProductDetailResponseProtocol.PublishProductItem> mDownloadProductMap;
    /**
     * Sum of getFileSize over the values of mSelectProductMap. Each add to or remove from that map
     * adjusts it by the same amount.
     */
    private long mTotalFileSize = 0;
    private NewGiftListShowView.ISelectStateChangedListener mSelectStateChangedListener;
    /**
     * Passed back to the listener so it can tell which group this adapter serves.
     */
    private int mPosition;
    /**
     * Sent as childModuleCode when a detail screen is opened.
     */
    private int mSex;

    public NewGiftListShowAdapter(Context context, List<ProductDetailResponseProtocol.PublishProductItem> dataList,
                                  int position, int sex) {
        mDataList = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();
        mSelectProductMap = new HashMap<Long, ProductDetailResponseProtocol.PublishProductItem>();
        mDownloadProductMap = new HashMap<Long, ProductDetailResponseProtocol.PublishProductItem>();

        mContext = context;
        mInflater = LayoutInflater.from(context);
        if (dataList != null && dataList.size() > 0) {
            mDataList.addAll(dataList);
            // The first item's app type is used for the downloaded check on every item.
            int appType = dataList.get(0).getAppType();
            // For example, sizes 10, 20 and 30 with the second downloaded leave item 2 in the
            // downloaded map, items 1 and 3 selected, and a total of 40.
            for (int i = 0; i < dataList.size(); i++) {
                if (StatusCache.isDownloaded(appType, dataList.get(i).getPackageName())) {
                    mDownloadProductMap.put(dataList.get(i).getMasterId(), dataList.get(i));
                } else {
                    mTotalFileSize += dataList.get(i).getFileSize();
                    mSelectProductMap.put(dataList.get(i).getMasterId(), dataList.get(i));
                }
            }
        }

        mOptions = ImageLoaderUtils.getImageLoaderOptions();
        mPosition = position;
        mSex = sex;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null, which getView treats as nothing to bind.
        if (position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Order follows the HashMap's iteration, not the list order.
     */
    public List<ProductDetailResponseProtocol.PublishProductItem> getSelectProductList() {
        Iterator<ProductDetailResponseProtocol.PublishProductItem> itemIterator = mSelectProductMap.values().iterator();
        List<ProductDetailResponseProtocol.PublishProductItem> resultList = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();
        while (itemIterator.hasNext()) {
            resultList.add(itemIterator.next());
        }
        return resultList;
    }

    public long getTotalFileSize() {
        return mTotalFileSize;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder cached
        // in the tag is reused.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.new_gift_list_item_layout, parent, false);
            holder = new ViewHolder();
            holder.selectView = (CheckBox) convertview.findViewById(R.id.new_gift_item_is_select);
            holder.imageView = (ImageView) convertview.findViewById(R.id.new_gift_item_image_view);
            holder.markView = (MarkView) convertview.findViewById(R.id.new_gift_item_mark_view);
            holder.realCheckBox = (TextView) convertview.findViewById(R.id.new_gift_item_real_checkbox);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        ProductDetailResponseProtocol.PublishProductItem item = (ProductDetailResponseProtocol.PublishProductItem) getItem(position);

        if (item != null) {
            // The server prefix is joined to the first picture path, and the image is decoded at
            // most at screen size.
            String imagePath = HttpUrlHelper.FsUrl + item.getPicUrl(0);
            ImageLoader.getInstance().displayImage(imagePath, holder.imageView, mOptions, new ImageSize(PhoneParamsUtils2.screenWidth, PhoneParamsUtils2.screenHeight));

            // Checked state is set on every bind, because a recycled row still shows its previous
            // item's state.
            if (mSelectProductMap.containsKey(item.getMasterId())) {
                holder.selectView.setChecked(true);
            } else {
                holder.selectView.setChecked(false);
            }

            // Downloaded rows hide both toggles and show the mark. Only rows not yet downloaded
            // get a click listener on the toggle.
            if (StatusCache.isDownloaded(item.getAppType(), item.getPackageName())) {
                holder.markView.setMarkViewStatus(MarkView.Status.DOWNLOADED);
                holder.selectView.setVisibility(View.GONE);
                holder.realCheckBox.setVisibility(View.GONE);
            } else {
                holder.markView.setMarkViewStatus(MarkView.Status.HIDE);
                holder.selectView.setVisibility(View.VISIBLE);
                holder.realCheckBox.setVisibility(View.VISIBLE);
                holder.realCheckBox.setTag(item);
                holder.realCheckBox.setOnClickListener(this);
            }
            // The item rides in the view's tag so onClick can find it without a position.
            holder.imageView.setTag(item);
            holder.imageView.setOnClickListener(this);
        }

        return convertview;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry the item as their tag, so this cast holds for either id.
        ProductDetailResponseProtocol.PublishProductItem item = (ProductDetailResponseProtocol.PublishProductItem) v.getTag();
        if (v.getId() == R.id.new_gift_item_image_view) {
            int resourceType = item.getAppType();
            // With no connection a toast is shown and nothing opens.
            if (NetworkHelper.hasNetworkConnection(mContext)) {
                Intent intent = new Intent();
                intent.setClass(mContext, AbstractDetailActivity.getDetailClass(resourceType));
                intent.putExtra("resource_type", resourceType);
                ProductDetilsInfo productDetilsInfo = ProductDetilsInfo.getProductDetilsInfo(item);
                // The detail info is tagged with a fixed source code and with mSex as the child
                // module code before being passed in the intent.
                productDetilsInfo.sourceCode = String.valueOf(24000);
                productDetilsInfo.childModuleCode = String.valueOf(mSex);
                intent.putExtra("thumb_url", productDetilsInfo.thumbUrl);
                intent.putExtra("product_info", productDetilsInfo);
                intent.putExtra("is_from_online", true);
                ((Activity) mContext).startActivity(intent);
            } else {
                ToastUtil.showToast(R.string.has_no_network);
            }
        } else if (v.getId() == R.id.new_gift_item_real_checkbox) {
            // Toggle: with a total of 40, tapping a selected item of size 10 removes it and leaves
            // 30; tapping it again restores 40.
            if (mSelectProductMap.containsKey(item.getMasterId())) {
                mSelectProductMap.remove(item.getMasterId());
                mTotalFileSize = mTotalFileSize - item.getFileSize();
            } else {
                mSelectProductMap.put(item.getMasterId(), item);
                mTotalFileSize += item.getFileSize();
            }

            // Everything counts as selected when selected plus downloaded entries equal the list
            // size. The listener gets mPosition, that flag and the current total.
            if (mSelectProductMap.size() + mDownloadProductMap.size() == mDataList.size()) {
                if (mSelectStateChangedListener != null) {
                    mSelectStateChangedListener.onSelectStateChanged(mPosition,
                            true, mTotalFileSize);
                }
            } else {
                if (mSelectStateChangedListener != null) {
                    mSelectStateChangedListener.onSelectStateChanged(mPosition,
                            false, mTotalFileSize);
                }
            }
            // Redraws so each CheckBox reflects the updated map.
            notifyDataSetChanged();
        }
    }

    /**
     * 下载状态发生改变时需要重新计算文件总大小和数量
     */
    public void onDowoloadStatusChanged() {
        // Moves newly downloaded items from the selected map into the downloaded map and subtracts
        // their size. Iterator.remove avoids a ConcurrentModificationException while looping.
        Iterator<Map.Entry<Long, ProductDetailResponseProtocol.PublishProductItem>> iterator = mSelectProductMap
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, ProductDetailResponseProtocol.PublishProductItem> entry = iterator.next();
            ProductDetailResponseProtocol.PublishProductItem item = entry.getValue();
            if (StatusCache.isDownloaded(item.getAppType(), item.getPackageName())) {
                iterator.remove();
                mDownloadProductMap.put(item.getMasterId(), item);
                mTotalFileSize -= item.getFileSize();
            }
        }
        // A second pass also records downloaded items that were never selected, such as after
        // unSelectAll. A repeated put on the same key just overwrites.
        for (ProductDetailResponseProtocol.PublishProductItem dataItem : mDataList) {
            if (StatusCache.isDownloaded(dataItem.getAppType(), dataItem.getPackageName())) {
                mDownloadProductMap.put(dataItem.getMasterId(), dataItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds both maps from scratch, as the constructor does. mDataList.get(0) requires a
     * non-empty list.
     */
    public void selectAll() {
        mSelectProductMap.clear();
        mDownloadProductMap.clear();
        mTotalFileSize = 0;
        int appType = mDataList.get(0).getAppType();
        for (int i = 0; i < mDataList.size(); i++) {
            if (StatusCache.isDownloaded(appType, mDataList.get(i).getPackageName())) {
                mDownloadProductMap.put(mDataList.get(i).getMasterId(), mDataList.get(i));
            } else {
                mTotalFileSize += mDataList.get(i).getFileSize();
                mSelectProductMap.put(mDataList.get(i).getMasterId(), mDataList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectStateChangeListener(NewGiftListShowView.ISelectStateChangedListener listener) {
        mSelectStateChangedListener = listener;
    }

    /**
     * Clears only the selection and the total; the downloaded map is kept and no listener call is
     * made.
     */
    public void unSelectAll() {
        mSelectProductMap.clear();
        mTotalFileSize = 0;
        notifyDataSetChanged();
    }

    /**
     * Cached in each row's tag so findViewById runs once per inflated row.
     */
    public static final class ViewHolder {
        public ImageView imageView;
        public CheckBox selectView;
        public MarkView markView;
        /**
         * Taps are handled on this TextView. The CheckBox only shows the state set in getView.
         */
        public TextView realCheckBox;
    }
}
