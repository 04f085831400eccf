/*
 * Adapts remind items into text rows, each showing its content and opening its link when tapped.
 * getView reuses rows through a holder kept in the view tag and stores the row position on the
 * text view. The click handler reads that position back and looks the item up again. It then logs
 * a click statistic with the ad id and the host package, and opens the resolved link. getItemAt
 * returns null for a null or empty list and for positions past the end.
 */
package com.synerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.router.LinkInfo;
import com.heytap.vip.router.LinkInfoHelp;
import com.heytap.vip.sdk.R;
import com.platform.usercenter.common.lib.utils.Utilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未登录时下方提示文案
 */
public final class UnloginRemindAdapter extends BaseAdapter {

    public Context context;
    public List<VIPCardOperationResult.OperationInfo.RemindItem> items;

    /**
     * 0 means unset, which keeps the layout's own color; any other value is applied to every bound
     * row.
     */
    public int textColor;

    public UnloginRemindAdapter(Context context, List<VIPCardOperationResult.OperationInfo.RemindItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (Utilities.isNullOrEmpty(items)) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnloginRemindViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent. Only a new row pays for inflation and lookups; recycled
            // rows reuse the holder from the tag.
            View parentView = LayoutInflater.from(context).inflate(R.layout.view_vf_unlogin_remind_textview, null);
            holder = new UnloginRemindViewHolder();
            holder.textView = (TextView) parentView.findViewById(R.id.tv_unlogin_remind);
            parentView.setTag(holder);
            convertView = parentView;
        } else {
            holder = (UnloginRemindViewHolder) convertView.getTag();
        }

        final VIPCardOperationResult.OperationInfo.RemindItem item = getItemAt(position);

        if (item != null) {
            if (textColor != 0) {
                holder.textView.setTextColor(textColor);
            }
            holder.textView.setText(item.content);
            // The click handler reads this tag back, so its lookup uses the position the row was
            // last bound to.
            holder.textView.setTag(position);
            // A new listener replaces the old one on every bind. It captures no item and relies
            // only on the tag.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is fetched again at click time. If the list changed since binding,
                    // this may give a different item, or null, in which case nothing happens.
                    int pos = (int) v.getTag();
                    VIPCardOperationResult.OperationInfo.RemindItem item = getItemAt(pos);
                    if (item != null) {
                        // A null LinkInfo still logs the click but opens nothing.
                        LinkInfo linkInfo = LinkInfoHelp.getLinkInfoFromAccount(context, item.link);
                        int id = item.adId;
                        Map<String, String> map = new HashMap<>();
                        map.put("log_tag", "sdk_page");
                        map.put("type", "click");
                        // The id becomes text through concatenation, e.g. 42 gives "42".
                        map.put("ad_id", "" + id);
                        map.put("reqpkg", context.getPackageName());
                        UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "ad_upper", map);

                        if (linkInfo != null)
                            linkInfo.open(context);
                    }
                }
            });
        }

        return convertView;
    }

    public final VIPCardOperationResult.OperationInfo.RemindItem getItemAt(int position) {
        if (Utilities.isNullOrEmpty(items)) {
            return null;
        }

        if (position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    final class UnloginRemindViewHolder {
        public TextView textView;
    }
}
