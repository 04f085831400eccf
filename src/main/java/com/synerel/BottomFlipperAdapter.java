/*
 * Feeds a list of ad entries into an adapter-backed view, one row per entry with a title, content
 * and an optional action label. viewType picks the row layout, and getView reuses rows through the
 * holder stored in each view's tag. getItemAt guards every item lookup, so a null list, or a
 * position past the end, yields null instead of throwing.
 */
package com.synerel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.R;
import com.platform.usercenter.common.lib.utils.Utilities;

import java.util.List;

/**
 * BaseAdapter for bottom flipper view
 */
public final class BottomFlipperAdapter extends BaseAdapter {

    /**
     * Chooses the row layout: 2 uses the second flipper layout, while 1 and any other value use
     * the first. It is final, so every row of one adapter shares a layout and a recycled row
     * always fits.
     */
    public final int viewType;
    public Context context;
    /**
     * May be null, in which case getCount reports 0 and no rows are built.
     */
    public List<VIPCardOperationResult.OperationInfo.AdInfo> items;

    public BottomFlipperAdapter(Context context, List<VIPCardOperationResult.OperationInfo.AdInfo> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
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
        // The id is just the position, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BottomFlipperViewHolder holder;
        // Only a fresh row is inflated and given a holder in its tag. A recycled row already
        // carries one.
        if (convertView == null) {
            View parentView;
            if (viewType == 1) {
                // Inflated with no parent, so the XML root's layout params are not resolved
                // against a container.
                parentView = LayoutInflater.from(context).inflate(R.layout.view_bottom_view_flipper1, null);
            } else if (viewType == 2) {
                parentView = LayoutInflater.from(context).inflate(R.layout.view_bottom_view_flipper2, null);
            } else {
                parentView = LayoutInflater.from(context).inflate(R.layout.view_bottom_view_flipper1, null);
            }

            holder = new BottomFlipperViewHolder();
            holder.titleView = (TextView) parentView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) parentView.findViewById(R.id.tv_content);
            holder.actionView = (TextView) parentView.findViewById(R.id.tv_go_an_see);
            parentView.setTag(holder);
            convertView = parentView;
        } else {
            holder = (BottomFlipperViewHolder) convertView.getTag();
        }

        final VIPCardOperationResult.OperationInfo.AdInfo item = getItemAt(position);
        // A null item leaves the row showing whatever it last displayed.
        if (item != null) {
            holder.titleView.setText(item.title);
            holder.contentView.setText(item.content);
            final String actionText = item.actionText;
            // A null or empty label hides the action view, and any other text shows it again. Both
            // branches set visibility because recycled rows keep the previous value.
            if (TextUtils.isEmpty(actionText)) {
                holder.actionView.setVisibility(View.GONE);
            } else {
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setText(actionText);
            }
        }

        return convertView;
    }


    private VIPCardOperationResult.OperationInfo.AdInfo getItemAt(int position) {
        if (Utilities.isNullOrEmpty(items)) {
            return null;
        }

        // Positions at or past the end return null, e.g. position 3 in a list of 3.
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }


    public static final class BottomFlipperViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView actionView;
    }
}
