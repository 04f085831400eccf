/*
 * Shows a list of label strings as TextViews, one per row, recycling row views and keeping the
 * TextView as each row's tag. Every bind first restores the default text colors captured from the
 * first inflated label, then applies the highlight color to the last row and to the row whose text
 * equals the global category string, so recycled rows do not keep an old highlight.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.StringUtils;

import java.util.List;

public class HotLabelAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	private List<String> mDataList;
	private ColorStateList mNormalTextColors;
	
	public HotLabelAdapter(Context context,List<String> dataList){
		mContext = context;
		mDataList = dataList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the list size, and a null list, yield null instead of throwing.
		return mDataList == null ? null : mDataList.size() > position ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Out-of-range positions return the passed view untouched, which is null when none was
		// passed.
		if(mDataList == null || position >= mDataList.size()){
			return convertView;
		}
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.label_item_layout, null);
		}
		
		// The tag caches the TextView so findViewById runs once per inflated row.
		TextView labelTv = (TextView) convertView.getTag();
		if(labelTv == null){
			labelTv = (TextView) convertView.findViewById(R.id.label_item);
			convertView.setTag(labelTv);
			if(mNormalTextColors == null){
				mNormalTextColors = labelTv.getTextColors();
			}
		}
		// Reset is needed because a recycled row may still carry the highlight; with 5 labels, the
		// view bound at position 4 and reused at position 1 returns to the normal color.
		if(mNormalTextColors != null){
			labelTv.setTextColor(mNormalTextColors);
		}
		if(position == (mDataList.size() - 1)){
			labelTv.setTextColor(mContext.getResources().getColor(R.color.discount_area_text_color));
		}

		//在线全局分类特殊设置
		String curCategoryName = mDataList.get(position);
		// A row can match both this check and the last-row check; it simply gets the same color
		// twice.
		if(StringUtils.isNotEmpty(curCategoryName) && curCategoryName.equals(mContext.getString(R.string.category_global))){
			labelTv.setTextColor(mContext.getResources().getColor(R.color.discount_area_text_color));
		}


		labelTv.setText(curCategoryName);
		return convertView;
	}
	
}
