/*
 * Feeds a seven-column calendar grid of sign-in days, one SignEntity per cell, showing its date
 * text. Each cell's color and background depend on its column and signed state. The day equal to
 * mCurDate, fixed at construction, gets an oval highlight until signed() marks it signed, after
 * which it shows the ring like other signed days.
 */
package com.oppo.uccreditlib.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.internal.CreditSignMainActivity.SignEntity;

import java.util.List;

/**
 * sign the home page of the calendar adapter
 */
public class CreditAdapter extends BaseAdapter {

	public static class ViewHolder {
		public TextView mSignDate;
	}

	private Context mContext;

	private List<SignEntity> mDataList;

	/**
	 * Compared to entity dates as text, so 15 matches a date string "15" only.
	 */
	private int mCurDate;

	public CreditAdapter(Context context, List<SignEntity> dataList,int curDate) {
		mContext = context;
		mDataList = dataList;
		mCurDate = curDate;
	}

	@Override
	public int getCount() {
		if (mDataList != null && mDataList.size() > 0) {
			return mDataList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null with no list; otherwise an out-of-range position throws from List.get.
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void updateAll(List<SignEntity> dataList,List<Integer> integers){
		mDataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Sets isSigned to 1 on every entry whose date matches mCurDate; a null or empty list still
	 * triggers a redraw.
	 */
	public void signed() {
		if(mDataList != null && mDataList.size() > 0){
			for (int i = 0; i < mDataList.size(); i++) {
				SignEntity item = mDataList.get(i);
				if (item.getDate().equals(String.valueOf(mCurDate))) {
					item.setIsSigned(1);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.widget_calendar_grid_item, null);
			holder.mSignDate = (TextView) convertView
					.findViewById(R.id.integral_grid_calendar_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignEntity signInfo = mDataList.get(position);
		if (signInfo != null) {

			// Columns 0 and 6 of each seven-cell row get light text, e.g. positions 7 and 13,
			// while the other columns get dark text.
			switch (position % 7) {
			case 0:
			case 6:
				holder.mSignDate.setTextColor(mContext.getResources()
						.getColor(R.color.usercenter_light_text_color));
				break;
			default:
				holder.mSignDate.setTextColor(mContext.getResources()
						.getColor(R.color.usercenter_dark_text_color));
				break;
			}

			// A signed day keeps the ring and column color; white text on the oval applies only to
			// today while unsigned.
			if (signInfo.getIsSigned() == 1) {
				holder.mSignDate
						.setBackgroundResource(R.drawable.credit_calendar_item_ring);
			} else {
				if (signInfo.getDate().equals(String.valueOf(mCurDate))) {
					holder.mSignDate.setBackgroundResource(R.drawable.credit_calendar_item_oval);
					holder.mSignDate.setTextColor(mContext.getResources().getColor(android.R.color.white));
				} else {
					// Clears any ring or oval left on a recycled view.
					holder.mSignDate.setBackgroundResource(0);
				}
			}

			holder.mSignDate.setText(signInfo.getDate());
		}
		return convertView;
	}

}
