/*
 * Lists local ringtones one per child row, with a play/stop control, an apply button and a
 * select-mode checkbox. It owns a MediaPlayerManager2 and tracks playback with two row indexes:
 * playingPosition, which is -1 when nothing plays, and clickedPosition, the last row whose play
 * control was tapped. onClick updates those indexes and calls notifyDataSetChanged, and
 * getChildView then uses them to set each row's spectrum view. refreshData, onAttachedDataChanged
 * and playback completion reset playingPosition, and releaseCursors releases the player before the
 * base class releases the cursors.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.media.MediaPlayerManager2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ui.CustomButton;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.util.RingtoneUtil;
import com.nearme.themespace.util.StatUtils;

/**
 * Registers itself as the player's completion listener so a ring that finishes on its own clears
 * the playing row.
 */
public final class LocalRingExpandAdapter2 extends LocalProductExpandableAdapter implements
        MediaPlayerManager2.OnPlaybackCompleteListener {

    /**
     * Created in the constructor and released in releaseCursors; after that it is not recreated.
     */
    private MediaPlayerManager2 ringPlayer;

    private Context context;

    /**
     * listPosition of the row now playing, or -1 when nothing is playing.
     */
    private int playingPosition = -1;
    /**
     * listPosition of the row last tapped to play or stop. It is cleared only by refreshData, so a
     * stopped row can still be told apart from the others.
     */
    private int clickedPosition = -1;

    public LocalRingExpandAdapter2(Context context, SparseArray<Cursor> cursors) {
        // Passes 7 as the column count; getChildView here maps each child straight to one cursor
        // row and does not read the column count.
        super(context, cursors, 7);
        // Built on the application context, so the player does not hold on to this adapter's
        // context.
        ringPlayer = new MediaPlayerManager2(context.getApplicationContext());
        ringPlayer.setCompletionListener(this);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Buttons carry the product under ring_item_btn_tag, a key separate from the holder's tag
        // on the row view; untagged views are ignored.
        LocalProductInfo info = (LocalProductInfo) view.getTag(R.id.ring_item_btn_tag);
        if (info == null) {
            return;
        }

        // Only the play control and the apply button are handled; other view ids do nothing.
        switch (view.getId()) {
            case R.id.ring_real_play_btn:
                // In select mode the play control toggles selection by packageName instead of
                // playing.
                if (mAllSelected) {
                    if (mSelectedProducts.containsKey(info.packageName)) {
                        mSelectedProducts.remove(info.packageName);
                    } else {
                        mSelectedProducts.put(info.packageName, info);
                    }
                    if (mLocalProductCache != null) {
                        mLocalProductCache.onSelectionChanged(this);
                    }
                } else {
                    // Outside select mode a tap on the current row stops it, and a tap on any
                    // other row starts it. For example, with row 3 playing, tapping row 3 sets
                    // playingPosition to -1 and leaves clickedPosition at 3, while tapping row 5
                    // sets both to 5.
                    StatUtils.onStat(context, "2024",
                            "438", mStatParams, 2);
                    clickedPosition = info.listPosition;
                    if (playingPosition == clickedPosition) {
                        // stop it
                        ringPlayer.stop();
                        playingPosition = -1;
                    } else {
                        // play it
                        this.playingPosition = info.listPosition;
                        ringPlayer.play(info.packageName, info.resourcePath);
                    }
                }
                // A single redraw after either branch updates the checkboxes or the spectrum
                // views.
                notifyDataSetChanged();
                break;

            // The apply button is tagged only outside select mode, so while select mode is on it
            // carries no product for this handler.
            case R.id.ring_apply:
                RingtoneUtil.setAsRingtone(context, info.resourcePath);
                
                mStatParams.put("r_from", "2");
                StatUtils.onProductStat(context, "2022",
                        "201", mStatParams, info);
                break;

        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // Each child is one cursor row, so the cursor is moved to childPosition directly.
        RingViewHolder holder = null;
        Cursor cursor = mCursors.get(groupPosition);
        cursor.moveToPosition(childPosition);
        LocalProductInfo info = getProductInfo(cursor);
        // When the entry can't be read, null is returned in place of a row view.
        if (info == null) {
            convertView = null;
        } else {
            // listPosition is the row index within its group, and it is what playingPosition and
            // clickedPosition are compared with.
            info.listPosition = childPosition;
            // The holder is stored under ring_item_view_tag so it does not clash with the product
            // tag used on the buttons.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.ring_local_item_layout, parent, false);
                holder = new RingViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.ring_name);
                holder.applyButton = (CustomButton) convertView.findViewById(R.id.ring_apply);
                holder.playButtonLayout = (RelativeLayout) convertView
                        .findViewById(R.id.ring_real_play_btn);
                holder.selectCheckBox = (CheckBox) convertView
                        .findViewById(R.id.ring_local_select_check_box);
                holder.spectraView = (MusicSpectraView) convertView
                        .findViewById(R.id.ring_local_spectra_play);
                holder.indexLine = (ImageView) convertView.findViewById(R.id.local_ring_index_line);
                convertView.setTag(R.id.ring_item_view_tag, holder);
            } else {
                holder = (RingViewHolder) convertView.getTag(R.id.ring_item_view_tag);
            }

            // set product name
            holder.nameView.setText(info.name);

            // index line position changes while select mode is on
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.indexLine.getLayoutParams();
            // Select mode hides the apply button, shows the checkbox and indents the index line by
            // a dimension resource. The other branch sets the margin back to 0 so recycled rows
            // match the current mode.
            if (mAllSelected) {
                // process button changes
                holder.applyButton.setVisibility(View.GONE);
                holder.selectCheckBox.setVisibility(View.VISIBLE);
                lp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.local_ring_index_line_left_margin);
                holder.indexLine.setLayoutParams(lp);
                // whether the item selected
                if (mSelectedProducts.containsKey(info.packageName)) {
                    holder.selectCheckBox.setChecked(true);
                } else {
                    holder.selectCheckBox.setChecked(false);
                }

                // The spectrum view uses its boolean overload, true for the playing row and false
                // for the row last clicked but no longer playing. Every other row gets GONE.
                if (playingPosition == info.listPosition) {
                    holder.spectraView.setVisibility(true);
                } else if (clickedPosition == info.listPosition) {
                    holder.spectraView.setVisibility(false);
                } else {
                    holder.spectraView.setVisibility(View.GONE);
                }
            } else {
                holder.applyButton.setVisibility(View.VISIBLE);
                // Only in normal mode is the apply button given the product and this listener.
                holder.applyButton.setTag(R.id.ring_item_btn_tag, info);
                holder.selectCheckBox.setVisibility(View.GONE);
                lp.leftMargin = 0;
                holder.indexLine.setLayoutParams(lp);
                
                if (playingPosition == info.listPosition) {
                    holder.spectraView.setVisibility(true);
                } else if (clickedPosition == info.listPosition) {
                    holder.spectraView.setVisibility(false);
                } else {
                    holder.spectraView.setVisibility(View.GONE);
                }
                
                holder.applyButton.setOnClickListener(this);
            }

            // The play area is always tagged, since onClick needs the product in both modes.
            holder.playButtonLayout.setTag(R.id.ring_item_btn_tag, info);
            holder.playButtonLayout.setOnClickListener(this);

            updateItemBackground(convertView, groupPosition, childPosition);
        }

        return convertView;
    }

    @Override
    public void releaseCursors() {
        // Stops and frees the player before the cursors go; the null check only guards this call.
        if (ringPlayer != null) {
            ringPlayer.release();
        }
        super.releaseCursors();
    }

    @Override
    public void refreshData(boolean isOnResume) {
        // A refresh stops any playing ring and clears both indexes, so no row keeps a stale
        // spectrum state. Nothing is reset when nothing is playing.
        if (ringPlayer != null && playingPosition != -1) {
            ringPlayer.stop();
            playingPosition = -1;
            clickedPosition = -1;
        }
        super.refreshData(isOnResume);
    }

    @Override
    public void onPlaybackComplete() {
        // Only playingPosition is cleared, so the finished row now matches clickedPosition and
        // shows the false spectrum state.
        playingPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Caches one ring row's views so recycled rows skip the lookups.
     */
    private static final class RingViewHolder {
        public TextView nameView;
        public CustomButton applyButton;
        public RelativeLayout playButtonLayout;
        public CheckBox selectCheckBox;
        public MusicSpectraView spectraView;
        public ImageView indexLine;
    }

    @Override
    public void onAttachedDataChanged() {
        // Stops playback and clears playingPosition when the attached data changes;
        // clickedPosition is left as it is.
        if (ringPlayer != null) {
            ringPlayer.stop();
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }
}
