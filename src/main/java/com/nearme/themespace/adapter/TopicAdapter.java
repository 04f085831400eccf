/*
 * Shows one image per PublishProductItem, loaded from the file server path. Tapping an image logs
 * a statistics event and opens a screen chosen by the item's resource type. getView binds each
 * item to its image through a keyed tag and registers the adapter as the shared click listener.
 * onClick reads that tag back to build the launch intent.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.PrefectureActivity;
import com.nearme.themespace.activities.PrefectureActivity;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem;
import com.nearme.themespace.util.ImageLoaderUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Resource type codes compared with getResType in onClick: 1 and 2 open the same prefecture
     * screen, 3 opens a web page, and any other value only logs the click.
     */
    private final int RES_TYPE_PRE = 1;
    private final int RES_TYPE_AD_TOPIC = 2;
    private final int RES_TYPE_WEB = 3;

    private Context mContext;
    private List<PublishProductItem> mDataList;
    private DisplayImageOptions mOptions;
    /**
     * Read only when building launch intents; string concatenation turns an unset (null) value
     * into the text "null".
     */
    private String mSourceCode;

    public TopicAdapter(Context context, List<PublishProductItem> dataList) {
        mDataList = dataList;
        mContext = context;
        mOptions = ImageLoaderUtils.getImageLoaderOptions();
    }

    /**
     * Empties the caller's own list in place, because the constructor keeps the reference rather
     * than a copy.
     */
    public void clear() {
        if (mDataList != null) {
            mDataList.clear();
        }
    }

    public int getCount() {
        // A null list yields zero rows.
        return mDataList != null ? mDataList.size() : 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder sits under a keyed tag on the row, and the image carries its item under a
        // different key, so the two never overwrite each other.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_item_layout,
                    parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.topic_item_image);
            convertView.setTag(R.id.topic_item_view_holder_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.topic_item_view_holder_tag);
        }
        // For a null entry the row is shown blank and does not respond to taps.
        if (mDataList != null && mDataList.get(position) != null) {
            PublishProductItem item = mDataList.get(position);
            ImageLoader.getInstance().displayImage(HttpUrlHelper.FsUrl + item.getFilePath(),
                    holder.image, mOptions);
            holder.image.setOnClickListener(this);
            holder.image.setTag(R.id.topic_item_product_tag, item);
        } else {
            // Cancelling the pending load stops an image requested for this recycled row's earlier
            // item from landing on the now blank row.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
            holder.image.setOnClickListener(null);
            holder.image.setTag(R.id.topic_item_product_tag, null);
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
    }

    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        PublishProductItem publishProductItem = (PublishProductItem) v.getTag(R.id.topic_item_product_tag);
        // A cleared row has a null tag, and the early return covers that case.
        if (publishProductItem == null) {
            return;
        }

        // The click is logged before navigation, and only when the item has a name to report.
        if(StringUtils.isNotEmpty(publishProductItem.getName())){
            StatisticEventUtils.onEvent(mContext, "top_topic_item_click", publishProductItem.getName());
        }
        if (publishProductItem.getResType() == RES_TYPE_PRE) {
            Intent intent = new Intent();
            intent.setClass(mContext, PrefectureActivity.class);
            // getResValue must hold a decimal integer here; Integer.parseInt throws
            // NumberFormatException otherwise, before any activity starts.
            intent.putExtra("prefecture_id",
                    Integer.parseInt(publishProductItem.getResValue()));
            intent.putExtra("sourcecode", "" + mSourceCode);
            intent.putExtra("child_module_code", "" + publishProductItem.getId());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
            // such as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (publishProductItem.getResType() == RES_TYPE_AD_TOPIC) {
            Intent intent = new Intent(mContext, PrefectureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sourcecode", "" + mSourceCode);
            intent.putExtra("child_module_code", "" + publishProductItem.getId());
            intent.putExtra("prefecture_id",
                    Integer.parseInt(publishProductItem.getResValue()));
            mContext.startActivity(intent);
        } else if (publishProductItem.getResType() == RES_TYPE_WEB) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("sourcecode", "" + mSourceCode);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("child_module_code", "" + publishProductItem.getId());
            // For web items the resource value is passed through unparsed as the page URL.
            intent.putExtra("url", publishProductItem.getResValue());
            mContext.startActivity(intent);
        }
    }

    public void setSourceCode(String sourceCode) {
        this.mSourceCode = sourceCode;
    }
}
