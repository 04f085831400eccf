/*
 * Lists download history records and opens a detail screen when a row is tapped. getView fills a
 * row from a record and, by looking it up in the local product database, shows whether the
 * resource is on the device, off the shelf or unsupported. onClick repeats that lookup.
 * Unavailable items only raise a toast, and the others start the detail activity with either the
 * local product or a minimal online product plus fixed statistics codes. Both paths rely on
 * findLocalProduct, which queries the database on every bind and every click.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.response.DownloadItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DownloadHistoryAdapter2 extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The initial empty list is replaced by the constructor's list, which the adapter then reads
     * directly.
     */
    private ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();

    public DownloadHistoryAdapter2(Context context, ArrayList<DownloadItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DownloadViewHolder viewHolder = null;
        // A new row stores its holder in the plain tag. The record itself goes under a keyed tag
        // further down, so the two never overwrite each other.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.download_history_item, parent, false);
            viewHolder = new DownloadViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DownloadViewHolder)view.getTag();
        }

        // A null record only logs a warning and leaves the row's previous content in place.
        DownloadItem item = (DownloadItem) getItem(position);
        if (item == null || viewHolder == null) {
            ThemeLog.logWarn("DownloadHistoryAdapter", "updateItemStatus, item is null, just return;");
        } else {
            int type = item.getType();//get type
            ImageView iconView = viewHolder.iconView;
            // Type codes 1, 3, 5, 6 or 8, and 9 pick the theme, lock, font, wallpaper and ring
            // icons. Any other code leaves whatever drawable the recycled view already had.
            switch (type) {
                case 1:
                    iconView.setImageResource(R.drawable.download_icon_theme);
                    break;
                case 3:
                    iconView.setImageResource(R.drawable.download_icon_lock);
                    break;
                case 5:
                    iconView.setImageResource(R.drawable.download_icon_font);
                    break;
                case 6:
                case 8:
                    iconView.setImageResource(R.drawable.download_icon_wallpaper);
                    break;
                case 9:
                    iconView.setImageResource(R.drawable.download_icon_ring);
                    break;
                default:
                    break;
            }

            viewHolder.nameView.setText(item.getName());
            // The size is scaled by 1024 before it is formatted as bytes, so a value of 2048
            // becomes 2,097,152 bytes, shown as about 2 MB. The long literal keeps the product in
            // long arithmetic.
            viewHolder.sizeView.setText(StringUtils2.formatFileSize(context, item.getSize() * 1024L));
            //set staus
            ThemeLog.logDebug("DownloadHistoryAdapter", "setItemStatus, item.status = " + item.getStatus()
                    + ", item.type = " + item.getType());
            LocalProductInfo lpi = findLocalProduct(context, item);
            // The label view only toggles visibility here; its text is not set.
            if (StringUtils2.isEmpty(item.getLabel())) {
                viewHolder.nameLabelView.setVisibility(View.GONE);
            } else {
                viewHolder.nameLabelView.setVisibility(View.VISIBLE);
            }
            // A record found locally is always enabled. Download status 256 reads as downloaded,
            // the other listed values read as not on the device, and any other value keeps the
            // row's previous status text.
            if (lpi != null) {//找到了本地资源
                viewHolder.setItemEnabled(true);
                switch (lpi.downloadStatus) {
                    case 1:
                    case 2:
                    case 4:
                    case 8:
                    case 16:
                    case 32:
                    case 64:
                    case 128:
                    case 512:
                        viewHolder.statusView.setText(R.string.not_exist_on_local);
                        break;
                    case 256:
                        viewHolder.statusView.setText(R.string.status_downloaded);
                        break;
                    default:
                        //do nothing
                        break;
                }
            } else {//本地资源无此项
                // With no local copy, the record's own status decides. Status 2 and 3 disable the
                // row with their messages; anything else keeps it enabled and reports it missing
                // locally.
                switch (item.getStatus()) {
                    case 2://资源下架检修
                        viewHolder.setItemEnabled(false);
                        viewHolder.statusView.setText(R.string.off_shelf_repairing);
                        break;
                    case 3://系统版本不支持该资源
                        viewHolder.setItemEnabled(false);
                        viewHolder.statusView.setText(R.string.current_system_not_supported);
                        break;
                    default:
                        viewHolder.setItemEnabled(true);
                        viewHolder.statusView.setText(R.string.not_exist_on_local);
                }
            }
        }
        // The record is tagged and the listener attached even when the record is null; onClick
        // checks for that case.
        view.setTag(R.id.download_history_item_view_tag, item);
        view.setOnClickListener(this);

        View dividerView = viewHolder.dividerView;
        // Background and divider depend on the row's position. With three rows, row 0 gets the
        // head background and a divider, row 1 the middle background and a divider, and row 2 the
        // middle background without one. A single row gets the head background and no divider.
        int count = getCount();
        if (count == 1) {//if get one item
            view.setBackgroundResource(R.drawable.color_listitem_backgroud_head);
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            if (position == 0) {//if get the first item
                view.setBackgroundResource(R.drawable.color_listitem_backgroud_head);
                dividerView.setVisibility(View.VISIBLE);
            } else if (position == count - 1) {//if get the last item
                view.setBackgroundResource(R.drawable.color_listitem_backgroud_middle);
                dividerView.setVisibility(View.INVISIBLE);
            } else {
                view.setBackgroundResource(R.drawable.color_listitem_backgroud_middle);
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        DownloadItem productItem = (DownloadItem)v.getTag(
                R.id.download_history_item_view_tag);
        if (productItem != null) {
            LocalProductInfo lpi = findLocalProduct(context, productItem);
            ThemeLog.logDebug("DownloadHistoryAdapter", "onClick, productItem.status = "
                    + productItem.getStatus() + ", lpi = " + lpi);
            
            // The two toasts apply only when nothing is stored locally, matching the rows getView
            // disables. A local copy always opens the details.
            if (lpi == null && productItem.getStatus() == 2) {//资源下架检修
                ToastUtil2.showToast(R.string.off_shelf_repairing);
            } else if (lpi == null && productItem.getStatus() == 3) {//系统版本不支持该资源
                ToastUtil2.showToast(R.string.resource_not_support_current_system);
            } else {//可以进入详情页面
                Intent intent = new Intent();
                ProductDetailsInfo productItemInfo = new ProductDetailsInfo();
                // The record's type is converted to the client resource type, which also chooses
                // the detail activity class.
                productItemInfo.appType = ThemePaths.toClientResType(productItem.getType());
                intent.setClass(
                        context, AbstractDetailActivity.getDetailClass(productItemInfo.appType));
                // author and productKey carry the same 50 and 5002 codes that the stat map sends
                // as module_id and page_id.
                productItemInfo.author = "50";
                productItemInfo.productKey = "5002";
                productItemInfo.masterId = productItem.getMasterId();
                productItemInfo.packageName = productItem.getPackageName();
                productItemInfo.name = productItem.getName();
                intent.putExtra("resource_type", productItemInfo.appType);
                Map<String, String> statMap = new HashMap<String , String>();
                statMap.put("module_id", "50");//设置模块码
                statMap.put("page_id", "5002");//设置页面码
                statMap.put("r_from", "2"); //设置r_from
                intent.putExtra("stat_map", (Serializable) statMap);

                // A local product is passed with its author and productKey overwritten. Otherwise
                // the minimal online product is sent with is_from_online set. Each path reports
                // two statistics events with different codes.
                if (lpi != null) {//说明本地有此项资源
                    lpi.author = "50";
                    lpi.productKey = "5002";
                    intent.putExtra("product_info", lpi);
                    StatUtils.onProductStat(context, "2024", "421", statMap, lpi, 2);
                    StatUtils.onProductStat(context, "10003", "7001", statMap, lpi, 1);
                } else {
                    // 加载网络详情
                    intent.putExtra("is_from_online", true);
                    intent.putExtra("product_info", productItemInfo);
                    StatUtils.onProductStat(context, "2024", "421", statMap, productItemInfo, 2);
                    StatUtils.onProductStat(context, "10003", "7001", statMap, productItemInfo, 1);
                }
                // If the detail activity is already in the task, the activities above it are
                // closed instead of a new copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("back_title", context.getString(R.string.download_manager));
                context.startActivity(intent);
            }

        }
    }
    
    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    private final static class DownloadViewHolder {
        private final ImageView iconView;
        private final TextView nameLabelView;
        private final TextView nameView;
        private final TextView sizeView;
        private final ImageView nextIconView;
        private final TextView statusView;
        private final ImageView dividerView;
        
        DownloadViewHolder(View convertView) {
            iconView = (ImageView)convertView.findViewById(R.id.download_type_icon);
            nameLabelView = (TextView)convertView.findViewById(R.id.download_name_label_view);
            nameView = (TextView)convertView.findViewById(R.id.download_name_view);
            sizeView = (TextView)convertView.findViewById(R.id.download_size_view);
            nextIconView = (ImageView)convertView.findViewById(R.id.next_img_icon);
            statusView = (TextView)convertView.findViewById(R.id.status_view);
            dividerView = (ImageView)convertView.findViewById(R.id.download_divider);
        }

        //set item enabled
        public void setItemEnabled(boolean enabled) {
            // Toggles the enabled state of the icon, name, size, status and arrow views. The label
            // and divider keep their state.
            iconView.setEnabled(enabled);
            nameView.setEnabled(enabled);
            sizeView.setEnabled(enabled);
            sizeView.setEnabled(enabled);
            statusView.setEnabled(enabled);
            nextIconView.setEnabled(enabled);
        }
    }
    
    //查找本地数据库,看下载的资源是否已经入库了
    private static LocalProductInfo findLocalProduct(Context context, DownloadItem item) {
        // Matches by package name first and falls back to the master id as a string, so a record
        // is still found when only its id is stored. Null means there is no local copy.
        LocalProductInfo lpi = LocalThemeTableHelper2.getProductByColumn(context, "package_name",
                item.getPackageName());
        if (lpi == null) {
            lpi = LocalThemeTableHelper2.getProductByColumn(context, "master_id",
                    String.valueOf(item.getMasterId()));
        }
        return lpi;
    }
}
