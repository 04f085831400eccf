/*
 * A grid of the subcategory tiles of one product category, each tile a picture with a name and
 * sized so three fit across the content width. The constructor fixes the tile size once. getView
 * inflates and sizes a tile only when it has no recycled view, then binds the name, the picture
 * and a position tag on every call. This adapter is each tile's click listener: it reads the
 * position tag and forwards to the listener and grid given to setOnItemClickListener, and forwards
 * nothing until both are set.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.model.SubCategoryItem;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryGridAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Replaced by the category's own list in the constructor. getCount assumes that list is
	 * non-null.
	 */
	private List<SubCategoryItem> subCategoryItems = new ArrayList<SubCategoryItem>();
	/**
	 * A copy of the caller's params, so later changes to the caller's map don't reach it.
	 */
	private Map<String, String> paramMap = new HashMap<String, String>();
	/**
	 * Maps a position to the image view last bound there. A recycled image view can sit under
	 * several positions.
	 */
	private SparseArray<ImageView> imageViews = new SparseArray<ImageView>();
	/**
	 * Mode 3 shows only the picture: the title is made invisible but still takes up its space.
	 */
	private int displayMode;
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener onItemClickListener;
	private GridView gridView;

	private int itemWidth;
	private int itemHeight;

	private ImageOptions imageOptions;

	public CategoryGridAdapter(Context context, ProductCategoryItem categoryItem, Map<String, String> params,
			int mode) {
		inflater = LayoutInflater.from(context);
		displayMode = mode;
		subCategoryItems = categoryItem.getSubCategoryItems();
		if (params != null) {
			paramMap.putAll(params);
		}

		// Three tiles share the content width less 54dp. For example, a content width of 1062px at
		// density 3 (54dp = 162px) gives (1062 - 162) / 3 = 300px, and the height is 300 *
		// 0.6862745 ≈ 205.88, truncated to 205px.
		itemWidth = (ScreenUtil.contentWidth - DensityUtil2.dpToPx(54f)) / 3;
		float rate = 0.6862745f; // 图片长宽比例
		itemHeight = (int) (itemWidth * rate);

		imageOptions = new ImageOptions.Builder().setDefaultImage(R.drawable.bg_shape_category_default)
				.setRoundCornerOptions(new RoundCornerOptions.Builder(5.0f).setCornerFlags(15).build()).setAnimate(true).build();
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener, GridView gridView) {
		this.onItemClickListener = onItemClickListener;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return subCategoryItems.size();
	}

	@Override
	public Object getItem(int position) {
		return subCategoryItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// With a null parent, the layout's own root params are not applied, so the
			// RelativeLayout params are set by hand below.
			view = inflater.inflate(R.layout.category_list_grid_item_layout, null);
			view.setOnClickListener(this);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.img_view);
			ViewHelper.bindTouchEffect(view, view);

			// The tile is 4.32dp wider and 3.32dp taller than its image.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil2.dpToPx(4.32f)
							+ itemWidth, DensityUtil2.dpToPx(3.32f) + itemHeight);

			view.setLayoutParams(params);

			ViewGroup.LayoutParams imageParams = viewHolder.imageView.getLayoutParams();
			imageParams.height = itemHeight;
			imageParams.width = itemWidth;
			viewHolder.imageView.setLayoutParams(imageParams);

			// The holder is made only for new views. Recycled views reuse it through getTag().
			view.setTag(viewHolder);
		}

		SubCategoryItem subCategoryItem = subCategoryItems.get(position);
		if (subCategoryItem != null) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();

			if (displayMode == 3) {
				// 此显示模式下，只显示背景图
				viewHolder.titleView.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.titleView.setVisibility(View.VISIBLE);
			}

			imageViews.put(position, viewHolder.imageView);
			viewHolder.titleView.setText(subCategoryItem.getName());

			com.nearme.themespace.ImageLoadHelper.displayImage(subCategoryItem.getPicUrl(), viewHolder.imageView, imageOptions);

			viewHolder.imageView.setTag(R.id.tag_pos, position);
			viewHolder.imageView.setTag(subCategoryItem);
			viewHolder.imageView.setTag(R.id.tag_pos, position);
			viewHolder.titleView.setTag(subCategoryItem);

			// 记录位置，点击时回传给 OnItemClickListener
			view.setTag(R.id.tag_pos, position);
			viewHolder.titleView.setTag(R.id.tag_pos, position);
		}
		return view;
	}

	private static final class ViewHolder {
		private TextView titleView;
		private ImageView imageView;
	}

	@Override
	@Click
	public void onClick(View v) {
		if (onItemClickListener != null && gridView != null) {
			// The view's resource id goes in the id argument, not getItemId(position).
			onItemClickListener.onItemClick(gridView, v, (Integer) v.getTag(R.id.tag_pos), v.getId());
		}
	}

}
