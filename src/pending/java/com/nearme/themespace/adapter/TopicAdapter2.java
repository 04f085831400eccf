/*
 * Shows a list of GiftItem entries as clickable images and turns a tap into navigation. getView
 * loads each item's picture through the shared ImageLoader and stores the item on the image view,
 * with the adapter itself as click listener. onClick reads that item back, records a stat event
 * and opens an activity chosen by the item's jump type. It passes along the stat map set through
 * setStatMap.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.PrefectureActivity;
import com.nearme.themespace.activities.PrefectureActivity;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.util.ImageLoaderUtils2;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oppo.cdo.data.api.resource.dto.GiftItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TopicAdapter2 extends BaseAdapter implements OnClickListener {

	private Context context;
	/**
	 * Held by reference, so the caller's own changes to this list and clearProducts act on the
	 * same list.
	 */
	private List<GiftItem> products;
	private DisplayImageOptions imageOptions;
	private Map<String, String> statMap = new HashMap<String, String>();

	public TopicAdapter2(Context context, List<GiftItem> products) {
		this.products = products;
		this.context = context;
		imageOptions = ImageLoaderUtils2.createDisplayOptions();
	}
	
	public void setStatMap(Map<String, String> map, int type) {
		// The caller's map itself is kept and gets the "type" entry added; a null map throws
		// NullPointerException here.
		statMap = map;
		// 无论如何将type放入map中
        statMap.put("type", String.valueOf(type));
	}

	@Override
	public int getCount() {
		return products != null ? products.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = null;
		ViewHolder viewHolder = null;

		if (convertView == null) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.topic_item_layout, arg2, false);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) view
					.findViewById(R.id.topic_item_image);
			// The holder is kept under a resource-id key on the row, which leaves the image's own
			// tag key free for the item.
			view.setTag(R.id.topic_item_view_holder_tag, viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view
					.getTag(R.id.topic_item_view_holder_tag);
		}

		if (products != null && products.get(position) != null) {
			GiftItem product = products.get(position);
			ImageLoader.getInstance().displayImage(
					ImageLoaderUtils2.getImageUrl(product.getPicUrl()),
					viewHolder.image, imageOptions);
			viewHolder.image.setOnClickListener(this);
			viewHolder.image.setTag(R.id.topic_item_product_tag, product);
		} else {
			view = null;
		}

		return view;
	}

	/**
	 * Empties the list in place but does not call notifyDataSetChanged, so the caller must do that
	 * for the list view to refresh.
	 */
	public void clearProducts() {
		if (products != null) {
			products.clear();
		}
	}

	private static final class ViewHolder {
		private ImageView image;
	}

	@Override
	public void onClick(View v) {
		GiftItem product = (GiftItem) v.getTag(R.id.topic_item_product_tag);
		if (product != null) {
			
			if ( StringUtils2.isNotEmpty(product.getName())) {
            	StatUtils.onEventWithName(context, "top_topic_item_click", product.getName());
            }
			
			// Jump types 1 and 2 both open PrefectureActivity with the target parsed as an int id,
			// and a non-numeric target throws NumberFormatException. Type 3 opens the target as a
			// URL in WebViewActivity, and any other type does nothing.
			if (product.getJumpType() == 1) {
                Intent i = new Intent();
                i.setClass(context, PrefectureActivity.class);
                i.putExtra("prefecture_id", Integer.parseInt(product.getJumpTarget()));
                // The cast holds for the default HashMap; a map supplied through setStatMap must
                // also be Serializable, or this throws ClassCastException.
                i.putExtra("stat_map", (Serializable) statMap);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if (product.getJumpType() == 2) {
                Intent i = new Intent(context, PrefectureActivity.class);
                i.putExtra("stat_map", (Serializable) statMap);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("prefecture_id", Integer.parseInt(product.getJumpTarget()));
                context.startActivity(i);
            } else if (product.getJumpType() == 3) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", product.getJumpTarget());
                intent.putExtra("stat_map", (Serializable) statMap);
                context.startActivity(intent);
            }
		}
	}

}
