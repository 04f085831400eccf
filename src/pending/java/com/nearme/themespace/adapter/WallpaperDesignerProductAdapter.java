/*
 * Shows a designer's wallpapers as a grid in which each list row holds three image cells. Cell i
 * of row r shows item r * 3 + i from a private copy of the products. Unused cells in the last row
 * are hidden. Tapping a cell while a network connection exists opens the wallpaper detail screen
 * with the designer's name and id attached. setSourceCode can override the source code sent on
 * tap; otherwise a fixed code is used.
 */
package com.nearme.themespace.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.WallpaperDetailActivity;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem;
import com.nearme.themespace.util.ImageLoaderUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDesignerProductAdapter extends BaseAdapter implements View.OnClickListener {

    protected class ViewHolder {
        /**
         * One slot per column, filled in getView in the order image1, image2, image3.
         */
        public ImageView[] items = new ImageView[COLUMN_COUNT];
    }

    private final int COLUMN_COUNT = 3;

    private Context mContext;

    private int mDesignerId;

    private String mDesignerName;

    private String mSourceCode;

    /**
     * A private copy: the constructor adds the caller's items, so later changes to the caller's
     * list are not seen, and a null argument leaves it empty.
     */
    private List<PublishProductItem> mDataList = new ArrayList<PublishProductItem>();

    private DisplayImageOptions mOptions;

    public WallpaperDesignerProductAdapter(Context context, List<PublishProductItem> dataList,
            String designerName, int designerId) {
        mContext = context;
        if (dataList != null) {
            mDataList.addAll(dataList);
        }

        mDesignerName = designerName;
        mDesignerId = designerId;

        mOptions = ImageLoaderUtils.getImageLoaderOptions();
    }

    private PublishProductItem getPublishProductItem(int position) {
        return position < 0 && position >= mDataList.size() ? null : mDataList.get(position);
    }

    /**
     * Maps a row and column to a data index; for example, row 2, column 1 gives 2 * 3 + 1 = 7.
     */
    private int getRealPos(int row, int colPos) {
        return row * COLUMN_COUNT + colPos;
    }

    public int getCount() {
        // Rounds up so a partial last row still appears: 7 items give ceil(7 / 3.0) = 3 rows, 6
        // give 2, and 0 give 0.
        return (int) Math.ceil(mDataList.size() / (COLUMN_COUNT + 0.0));
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.wallpaper_designer_product_item_layout, parent, false);
            holder = new ViewHolder();

            holder.items[0] = (ImageView) convertView.findViewById(R.id.image1);
            holder.items[1] = (ImageView) convertView.findViewById(R.id.image2);
            holder.items[2] = (ImageView) convertView.findViewById(R.id.image3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Covers a recycled view that carries no tag by inflating and tagging a fresh row.
        if (holder == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.wallpaper_designer_product_item_layout, parent, false);
            holder = new ViewHolder();
            holder.items[0] = (ImageView) convertView.findViewById(R.id.image1);
            holder.items[1] = (ImageView) convertView.findViewById(R.id.image2);
            holder.items[2] = (ImageView) convertView.findViewById(R.id.image3);
            convertView.setTag(holder);
        }
        
        int dataSize = mDataList.size();

        for (int i = 0; i < COLUMN_COUNT; ++i) {
            int pos = getRealPos(position, i);
            // INVISIBLE keeps each hidden cell's space in the layout. With 7 items, row 2 shows
            // index 6 and hides indexes 7 and 8.
            if (pos >= dataSize) {
                if (holder.items[i].getVisibility() == View.VISIBLE) {
                    holder.items[i].setVisibility(View.INVISIBLE);
                }
            } else {
                PublishProductItem item = getPublishProductItem(pos);
                // A null entry ends the method at once, leaving this cell and any later cells of
                // the row as the recycled view last showed them.
                if (item == null) {
                    return convertView;
                }

                // A recycled row may have had this cell hidden for a shorter last row, so
                // visibility is restored before binding.
                if (View.INVISIBLE == holder.items[i].getVisibility()) {
                    holder.items[i].setVisibility(View.VISIBLE);
                }

                // Only the picture at index 0 of each product is loaded into its cell.
                String url = HttpUrlHelper.FsUrl + item.getPicUrl(0);
                holder.items[i].setTag(item);
                holder.items[i].setOnClickListener(this);
                ImageLoader.getInstance().displayImage(url, holder.items[i], mOptions);
            }
        }

        return convertView;
    }

    public void onClick(View v) {
        if (NetworkHelper.hasNetworkConnection(mContext)) {
            PublishProductItem item = (PublishProductItem) v.getTag();
            Intent intent = new Intent();
            intent.setClass(mContext, WallpaperDetailActivity.class);
            // The detail screen receives a ProductDetilsInfo built from the tapped item plus this
            // adapter's designer name, not the raw item.
            ProductDetilsInfo info = ProductDetilsInfo.getProductDetilsInfo(item);
            info.designerName = mDesignerName;

            if (StringUtils.isNullOrEmpty(mSourceCode)) {
                info.sourceCode = String.valueOf(16000);
            } else {
                info.sourceCode = mSourceCode;
            }
            // The designer id from the constructor is sent as the child module code, so every cell
            // reports the same one.
            info.childModuleCode = String.valueOf(mDesignerId);

            intent.putExtra("product_info", info);
            intent.putExtra("is_from_online", true);

            // mContext must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity) mContext;
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(R.string.has_no_network);
        }
    }

    public void setSourceCode(String sourceCode) {
        this.mSourceCode = sourceCode;
    }
}
