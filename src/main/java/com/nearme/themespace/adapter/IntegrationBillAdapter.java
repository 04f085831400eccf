/*
 * Lists point-change records, one row per entry, showing its event name, creation time and signed
 * point amount. A positive amount is prefixed with "+" and drawn in the normal button color, while
 * zero or negative amounts get no prefix and are drawn in red. The adapter keeps the caller's list
 * itself, so clear() empties that same list.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol;
import com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol.ActionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分账单适配器
 */
public class IntegrationBillAdapter extends BaseAdapter implements ILoadImageAdapter {
	private Context mContext;
	private List<ActionDetail> mProducts = new ArrayList<PointActionDetailsResponseProtocol.ActionDetail>();
	
	public IntegrationBillAdapter(Context context, List<ActionDetail> dataList) {
		this.mContext = context;
		// Replaces the initial empty list with the caller's reference; a null list would make
		// getCount throw.
		this.mProducts = dataList;
	}
	
	@Override
	public int getCount() {
		return mProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return mProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when entries shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated once and reused through the tag holder, so each call only rebinds
		// text and color.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.integration_bill_item_layout, null, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.integration_bill_item_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.integration_bill_item_time);
			viewHolder.point = (TextView) convertView.findViewById(R.id.integration_bill_item_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ActionDetail elemObj = mProducts.get(position);
		viewHolder.name.setText(elemObj.getEventName());
        viewHolder.time.setText(elemObj.getCreateTime());
		
        int point = elemObj.getEventPoint();
        // For example, 10 points shows "+" followed by the formatted string for 10; 0 takes the
        // else branch and is shown in red without a sign.
        if (point > 0) {
        	viewHolder.point.setText("+" + mContext.getResources().getString(R.string.integration, point));
        	viewHolder.point.setTextColor(mContext.getResources().getColor(R.color.download_item_button_normal_color));
        } else {
        	viewHolder.point.setText(mContext.getResources().getString(R.string.integration, point));
        	viewHolder.point.setTextColor(mContext.getResources().getColor(R.color.integration_bill_color_red));
        }
        
		return convertView;
	}

	@Override
	public void setLoadStoped(boolean flag) {
		// Refreshes the list only when loading resumes, that is, when the flag is false.
		if (flag == false) {
		    notifyDataSetChanged();
		}
	}
	
    public void clear() {
        // Does not call notifyDataSetChanged, so the caller must refresh the view afterward.
        this.mProducts.clear();
    }
    
    public class ViewHolder {
    	TextView name;
    	TextView time;
    	TextView point;
    }
}
