/*
 * Lists up to four non-empty split-option labels, each with a check box, and keeps a bit mask of
 * the selected options. setItems fills the list, marks every item selected, sets the matching bits
 * and reports the mask as both current value and baseline. A click toggles the row's entry in
 * mSelected, swaps its check box image, updates the bit found by comparing the row's text with
 * four known label strings, and reports the new mask with the baseline. setThemeConfig tints both
 * check box drawables, and once it is set getView also paints the text color, check box and
 * background.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题拆分滑动时资源类型类型adpater
 */
public final class ThemeSplitAdapter extends BaseAdapter implements OnClickListener {

    private int mSelectedFlags; //当前的选中项
    private int mReportedFlags; //上次或者默认值
    private final List<String> mItems = new ArrayList<String>(4);
    /**
     * Selection state indexed like mItems; recreated each time setItems receives a non-null list.
     */
    private boolean[] mSelected;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private SelectionListener mSelectionListener;
    private Drawable mSelectedCheckBoxDrawable;
    private Drawable mUnSelectedCheckBoxDrawable;

    private FontDetailColorManager mThemeConfig;

    public ThemeSplitAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mSelectedCheckBoxDrawable = mContext.getResources().getDrawable(R.drawable.rang_item_selected);
        this.mUnSelectedCheckBoxDrawable = mContext.getResources().getDrawable(R.drawable.rang_item_un_selected);
    }

    public final void setItems(List<String> items, SelectionListener listener) {
        this.mSelectionListener = listener;

        if (items != null) {
            mItems.clear();
            // Only the first four entries are looked at, and empty ones among them are dropped, so
            // fewer than four rows can result.
            int size = items.size() <= 4 ? items.size() : 4;
            for (int i = 0; i < size; i++) {
                if (StringUtil.isNotEmpty(items.get(i))) {
                    mItems.add(items.get(i));
                }
            }
            mSelected = new boolean[mItems.size()];
            //默认选中所有选项
            for (int i = 0; i < mSelected.length; i++) {
                mSelected[i] = true;
            }

            for (String item : mItems) {
                // With all four known labels present this sets bits 1, 2, 4 and 8, so
                // mSelectedFlags becomes 15; a label matching none of them sets no bit.
                applySplitOption(mContext, item, true);
            }

            // The mask right after setup becomes the baseline passed with every later change, and
            // this first report passes false for editModified.
            mReportedFlags = mSelectedFlags;
            if (mSelectionListener != null) {
                mSelectionListener.onSelectionChanged(mSelectedFlags, mReportedFlags, false);
            }
        }
    }

    @Override
    public final int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SplitItemViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.theme_split_item, parent, false);

            viewHolder = new SplitItemViewHolder();
            viewHolder.mCheckBox = (ImageView) convertView
                    .findViewById(R.id.check_box);
            viewHolder.mItemText = (TextView) convertView
                    .findViewById(R.id.label_name);
            convertView.setTag(R.id.tag_holder, viewHolder);
        } else {
            viewHolder = (SplitItemViewHolder) convertView.getTag(R.id.tag_holder);
        }

        String item = (String) getItem(position);

        viewHolder.mItemText.setText(item);

        // Without a theme config that has a rounded card drawable, only the text is set, and the
        // check box keeps the image from its layout or from an earlier binding.
        if (mThemeConfig != null && mThemeConfig.roundedCardDrawable != null) {
            viewHolder.mItemText.setTextColor(mThemeConfig.colorTitle);
            if (mSelected[position] == true) {
                viewHolder.mCheckBox.setImageDrawable(mSelectedCheckBoxDrawable);
            } else {
                viewHolder.mCheckBox.setImageDrawable(mUnSelectedCheckBoxDrawable);
            }
            convertView.setBackground(mThemeConfig.roundedCardDrawable);
        }

        convertView.setOnClickListener(this);
        // onClick reads this position tag, together with the holder tag set on inflate, to find
        // the row's state.
        convertView.setTag(R.id.tag_pos, position);

        return convertView;
    }

    @Override
    public final void onClick(View v) {
        // Works only on views bound by getView, because getView sets both tags.
        int position = (Integer) v.getTag(R.id.tag_pos);
        SplitItemViewHolder mViewHolder = (SplitItemViewHolder) v.getTag(R.id.tag_holder);
        if (mViewHolder != null) {
            TextView textView = mViewHolder.mItemText;
            ImageView checkBox = mViewHolder.mCheckBox;
            if (mSelected[position] == true) {
                mSelected[position] = false;
                checkBox.setImageDrawable(mUnSelectedCheckBoxDrawable);
            } else {
                mSelected[position] = true;
                checkBox.setImageDrawable(mSelectedCheckBoxDrawable);
            }
            // The flag comes from the row's displayed text, not from its position; for example,
            // unchecking the icon row when the mask is 15 clears bit 2 and gives 13.
            applySplitOption(mContext, (textView.getText().toString()), mSelected[position]);

        }


        // Reported after every click with editModified true, so the listener can compare the new
        // mask with the baseline.
        if (mSelectionListener != null) {
            mSelectionListener.onSelectionChanged(mSelectedFlags, mReportedFlags, true);
        }
    }

    // each split part is one bit: lock 1, icon 2, wallpaper 4, others 8
    private void applySplitOption(Context context, String item, boolean selected) {
        if (item.equals(context.getString(R.string.apply_split_lock))) {
            updateSelectedFlag(1, selected);
        } else if (item.equals(context.getString(R.string.apply_split_icon))) {
            updateSelectedFlag(2, selected);
        } else if (item.equals(context.getString(R.string.apply_split_wallpaper))) {
            updateSelectedFlag(4, selected);
        } else if (item.equals(context.getString(R.string.apply_split_others))) {
            updateSelectedFlag(8, selected);
        }
    }

    /**
     * Sets the bit with OR or clears it with AND of its complement, leaving the other bits as they
     * are.
     */
    private void updateSelectedFlag(int flag, boolean selected) {
        if (selected) {
            mSelectedFlags = mSelectedFlags | flag;
        } else {
            mSelectedFlags = mSelectedFlags & (~flag);
        }
    }

    private static final class SplitItemViewHolder {
        ImageView mCheckBox;
        TextView mItemText;
    }

    public interface SelectionListener {
        void onSelectionChanged(int selectedFlags, int reportedFlags, boolean editModified);
    }

    public final void setThemeConfig(FontDetailColorManager themeConfig) {
        if (themeConfig != null) {
            mThemeConfig = themeConfig;

            //modify check box state
            mSelectedCheckBoxDrawable.mutate().setColorFilter(mThemeConfig.colorSecondary, PorterDuff.Mode.SRC_ATOP);
            mUnSelectedCheckBoxDrawable.mutate().setColorFilter(mThemeConfig.colorSecondary, PorterDuff.Mode.SRC_ATOP);

            // Rebinds the visible rows so they take the new colors and check box images.
            notifyDataSetChanged();
        }
    }

}
