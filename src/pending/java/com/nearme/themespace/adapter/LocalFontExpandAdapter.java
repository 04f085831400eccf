/*
 * Binds locally stored fonts to an expandable list whose groups each come from a cursor, placing
 * several fonts side by side in each child row. getChildView maps a child row and column to a
 * cursor row and builds a LocalProductInfo from it. It then sets up the image, title, mark and
 * action button from the download status, purchase state and edit mode. The same info object is
 * attached to the image and the button as a tag, and onClick reads it back: button clicks go to
 * doApplyFontAction, while other clicks toggle delete selection in edit mode or open the detail
 * screen.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.a.a;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.MarkView;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class LocalFontExpandAdapter extends AbstractExpandCursorAdapter {

    private final String TAG = "LocalFontExpandAdapter";
    /**
     * Kept for resource lookups, statistics events and the apply call.
     */
    private Context mContext;

    public LocalFontExpandAdapter(Context context, SparseArray<Cursor> objects, int colum) {
        super(context, objects, colum);
        mContext = context;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_font_local, parent, false);
            viewHolder = new ViewHolder();
            // init item view
            viewHolder.items[0] = (RelativeLayout) convertView.findViewById(R.id.item1);
            viewHolder.items[0].setVisibility(View.INVISIBLE);
            viewHolder.items[1] = (RelativeLayout) convertView.findViewById(R.id.item2);
            viewHolder.items[1].setVisibility(View.INVISIBLE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        Resources r = mContext.getResources();

        for (int i = 0; i < COLUM_NUM_THEME; i++) {
            RelativeLayout item = viewHolder.items[i];
            Cursor cursor = mDataSparseArray.get(groupPosition);
            // This is the cursor row for the slot. With a column count of 2, slot i = 1 of child
            // row 3 reads cursor row 7.
            int position = childPosition * COLUM_NUM_THEME + i;
            // In the last, partly filled row, slots past the end of the cursor are made INVISIBLE,
            // so they keep their layout space.
            if (position >= cursor.getCount()) {
                item = viewHolder.items[i];
                item.setVisibility(View.INVISIBLE);

            } else {
                cursor.moveToPosition(position);

                LocalProductInfo info = getCachedMessageItem(cursor);
                // Records the cursor row on the info that travels with the view tags.
                info.position = position;

                item.setVisibility(View.VISIBLE);


                BorderClickableImageView image = null;
                TextView title = null;
                Button stateBtn = null;
                MarkView markView = null;

                // Each slot uses its own view ids, so its views are looked up per column. Only
                // columns 0 and 1 are handled, matching the two slots in the holder.
                switch (i) {
                    case 0:
                        title = (TextView) item.findViewById(R.id.name1);
                        image = (BorderClickableImageView) item.findViewById(R.id.image1);
                        stateBtn = (Button) item.findViewById(R.id.use1);
                        markView = (MarkView) item.findViewById(R.id.mark_view1);

                        break;
                    case 1:
                        title = (TextView) item.findViewById(R.id.name2);
                        image = (BorderClickableImageView) item.findViewById(R.id.image2);
                        stateBtn = (Button) item.findViewById(R.id.use2);
                        markView = (MarkView) item.findViewById(R.id.mark_view2);
                        break;
                }


                // onClick recovers the font from this tag.
                image.setTag(info);
                image.setOnClickListener(this);

                isUsing(info, markView);

                // A font with status 256 or a system-theme path can be used right away. If
                // purchaseStatus is 1 and appType is 0, it gets the stressed trial label;
                // otherwise it gets the plain use label.
                if(info.downloadStatus == 256 || ThemeUtilities.isSystemTheme(info.localPath)){
                    stateBtn.setVisibility(View.VISIBLE);

                    if (info.purchaseStatus == 1 && info.appType == 0) {
                        stateBtn.setTextColor(r.getColor(R.color.color_btn_stress_text_color));
                        stateBtn.setBackgroundResource(R.drawable.color_btn_stress);
                        stateBtn.setText(R.string.trial);
                    } else {
                        stateBtn.setTextColor(r.getColor(R.color.color_btn_default_text_color));
                        stateBtn.setBackgroundResource(R.drawable.oppo_btn_default);
                        stateBtn.setText(R.string.use_button_state_use);
                    }
                }else {
                    // Otherwise, status 32 shows the install label and any other status shows
                    // cancel.
                    if(info.downloadStatus == 32){
                        stateBtn.setText(R.string.use_button_state_install);
                    }else{
                        stateBtn.setText(R.string.cancel);
                    }

                }

                // The button's visibility and enabled state are set in the edit-mode block below.
                stateBtn.setTag(info);
                stateBtn.setOnClickListener(this);


                title.setText(info.name);
                title.setTextColor(r.getColor(R.color.default_normal_text_color));

                // In edit mode the action button is hidden and disabled. Fonts missing from
                // mDeletaleMap are greyed out and cannot be picked. Deletable fonts show as
                // selected or unselected according to mSelectDeleteMap, keyed by package name.
                if (mIsInEditMode) {
                    stateBtn.setVisibility(View.INVISIBLE);
                    stateBtn.setEnabled(false);
                    if (!mDeletaleMap.containsKey(info.packageName)) {
                        image.setMaskType(BorderClickableImageView.MaskType.UN_SELECTABLE);
                        image.setEnabled(false);
                        title.setTextColor(r.getColor(R.color.default_normal_text_color_disable));
                    } else {
                        if (mSelectDeleteMap.containsKey(info.packageName)) {
                            image.setMaskType(BorderClickableImageView.MaskType.SELECTED);
                            image.setEnabled(true);
                        } else {
                            image.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                            image.setEnabled(true);
                        }
                    }
                } else {
                    stateBtn.setVisibility(View.VISIBLE);
                    // Outside edit mode, a status-32 font shows the install label on a disabled
                    // button.
                    if(info.downloadStatus == 32){
                        stateBtn.setEnabled(false);
                    }else {
                        stateBtn.setEnabled(true);
                    }

                    image.setEnabled(true);
                    image.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                }

                loadBitmap(info, image, new ImageSize(com.nearme.themespace.a.g, com.nearme.themespace.a.h));

            }
        }
        return convertView;
    }


    /**
     * Applies the font when status is 256 or the path check marks it a system font. Anything
     * else is logged and nothing happens.
     */
    private void doApplyFontAction(LocalProductInfo info) {
        int oldStatus = info.downloadStatus;

        // The status is checked again at click time with the same test used when binding. The
        // statistics event is sent before the call to a.
        if(oldStatus == 256 || ThemeUtilities.isSystemTheme(info.localPath)) {
            StatisticEventUtils.doApplyStatisticEvent(mContext, "resource_apply_click", info, 2);
            a.a(mContext, info.packageName, 2);
        } else{
            Log.w(TAG, "doApplyFontAction downloadstatus error -- info = " + info);
        }

    }

    @Override
    public void onClick(View v) {
        // Each view wired to this listener in getChildView carries a LocalProductInfo tag.
        final LocalProductInfo info = (LocalProductInfo) v.getTag();
        // Button extends TextView, so the state button takes this branch. Other views, such as the
        // image, fall through to the else branch.
        if (v instanceof TextView) {
            doApplyFontAction(info);
        } else {
            if (mIsInEditMode) {
                // Toggles the font's membership by package name. The refresh redraws the masks,
                // and then the listener is told the selection changed.
                if (mSelectDeleteMap.containsKey(info.packageName)) {
                    mSelectDeleteMap.remove(info.packageName);
                } else {
                    mSelectDeleteMap.put(info.packageName, info);
                }
                notifyDataSetChanged();
                if (mSelectChangeListener != null) {
                    mSelectChangeListener.onSelectChange(this);
                }
            } else {
                startDetailActiviy(info, false);
            }
        }
    }



}
