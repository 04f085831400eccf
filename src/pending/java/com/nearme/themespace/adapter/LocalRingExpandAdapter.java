/*
 * Binds local ringtones to an expandable list, one ringtone per child row of the group's cursor.
 * Each row has a play area plus either an apply button or a delete checkbox, depending on edit
 * mode. Playback state lives in two indexes: mCurSelectedIndex is the row last tapped to play and
 * mCurPlayPosition is the row now playing, with -1 meaning none. onClick, onPlayFinished,
 * stopMediaPlayer and setEditMode update these indexes and the MediaPlayerManager, then call
 * notifyDataSetChanged so getChildView redraws each spectrum view from them. clear releases the
 * player before the base class clears its data.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ring.MediaPlayerManager;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.util.RingUtils;
import com.nearme.themespace.util.StatisticEventUtils;

public class LocalRingExpandAdapter extends AbstractExpandCursorAdapter implements MediaPlayerManager.OnPlayFinishListener {

    private static class ViewHolderRing {
        public TextView ringNameView;
        public RelativeLayout ringRealPlayBtn;
        public Button ringSetView;
        public CheckBox ringSelectCheckBox;
        public MusicSpectraView localMusicSpectra;
    }
    private MediaPlayerManager mMediaPlayer;
    /**
     * Row last tapped for playback, or -1; it can stay set after playback stops.
     */
    private int mCurSelectedIndex = -1;
    /**
     * Row currently playing, or -1.
     */
    private int mCurPlayPosition = -1;

    public LocalRingExpandAdapter(Context context, SparseArray<Cursor> object, int column) {
        super(context, object, column);
        // The player is built on the application context, and the adapter registers itself to hear
        // when playback ends.
        mMediaPlayer = new MediaPlayerManager(context.getApplicationContext());
        mMediaPlayer.setOnPlayFinishListener(this);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View ringItemView = null;
        Cursor cursor = mDataSparseArray.get(groupPosition);
        // Each child row is one cursor row, so the child position is used directly as the cursor
        // row.
        cursor.moveToPosition(childPosition);
        LocalProductInfo info = getCachedMessageItem(cursor);
        info.position = childPosition;
        ViewHolderRing viewHolderRing;

        if (convertView == null) {
            ringItemView = mInflater.inflate(R.layout.ring_local_item_layout, parent, false);
            viewHolderRing = new ViewHolderRing();

            viewHolderRing.ringNameView = (TextView) ringItemView.findViewById(R.id.ring_name);
            viewHolderRing.ringSetView = (Button) ringItemView.findViewById(R.id.ring_apply);
            viewHolderRing.ringRealPlayBtn = (RelativeLayout) ringItemView.findViewById(R.id.ring_real_play_btn);
            viewHolderRing.ringSelectCheckBox = (CheckBox) ringItemView.findViewById(R.id.ring_local_select_check_box);
            viewHolderRing.localMusicSpectra = (MusicSpectraView) ringItemView.findViewById(R.id.ring_local_spectra_play);
            // Keyed tags keep the row's holder and the buttons' info under separate keys.
            ringItemView.setTag(R.id.ring_item_view_tag, viewHolderRing);
        } else {
            ringItemView = convertView;
            viewHolderRing = (ViewHolderRing) convertView.getTag(R.id.ring_item_view_tag);
        }
        viewHolderRing.ringNameView.setText(info.name);

        if (mIsInEditMode) {
            viewHolderRing.ringSetView.setVisibility(View.GONE);
            viewHolderRing.ringSelectCheckBox.setVisibility(View.VISIBLE);
            // In edit mode the play area toggles delete selection instead of playing. The checkbox
            // mirrors mSelectDeleteMap by package name.
            viewHolderRing.ringRealPlayBtn.setTag(R.id.ring_item_btn_tag, info);
            viewHolderRing.ringRealPlayBtn.setOnClickListener(this);
            if (mSelectDeleteMap.containsKey(info.packageName)) {
                viewHolderRing.ringSelectCheckBox.setChecked(true);
            } else {
                viewHolderRing.ringSelectCheckBox.setChecked(false);
            }
            // The playing row shows the spectrum with true, a selected but stopped row shows it
            // with false, and every other row hides it.
            if (mCurPlayPosition == info.position) {
                viewHolderRing.localMusicSpectra.setVisibility(View.VISIBLE, true);
            } else if (mCurSelectedIndex == info.position) {
                viewHolderRing.localMusicSpectra.setVisibility(View.VISIBLE, false);
            } else {
                viewHolderRing.localMusicSpectra.setVisibility(View.GONE);
            }
        } else {
            viewHolderRing.ringSetView.setVisibility(View.VISIBLE);
            viewHolderRing.ringSelectCheckBox.setVisibility(View.GONE);
            // The apply button is given its info and listener only outside edit mode, since in
            // edit mode it is gone.
            viewHolderRing.ringSetView.setTag(R.id.ring_item_btn_tag, info);
            viewHolderRing.ringRealPlayBtn.setTag(R.id.ring_item_btn_tag, info);
            if (mCurPlayPosition == info.position) {
                viewHolderRing.localMusicSpectra.setVisibility(View.VISIBLE, true);
            } else if (mCurSelectedIndex == info.position) {
                viewHolderRing.localMusicSpectra.setVisibility(View.VISIBLE, false);
            } else {
                viewHolderRing.localMusicSpectra.setVisibility(View.GONE);
            }
            viewHolderRing.ringRealPlayBtn.setOnClickListener(this);
            viewHolderRing.ringSetView.setOnClickListener(this);
        }
        return ringItemView;
    }

    @Override
    public void onClick(View v) {
        // Info is set when a row is bound; without it the click is ignored.
        LocalProductInfo info = (LocalProductInfo) v.getTag(R.id.ring_item_btn_tag);
        if (info == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ring_apply: {
                // Sets the ring from the file's path and records an apply statistics event.
                RingUtils.setRing(mContext, info.localPath);
                StatisticEventUtils.doApplyStatisticEvent(mContext, "resource_apply_click", info, 2);
                break;
            }
            case R.id.ring_real_play_btn: //播放
            {
                if (mIsInEditMode) {
                    if (mSelectDeleteMap.containsKey(info.packageName)) {
                        mSelectDeleteMap.remove(info.packageName);
                    } else {
                        mSelectDeleteMap.put(info.packageName, info);
                    }
                    if (mSelectChangeListener != null) {
                        mSelectChangeListener.onSelectChange(this);
                    }
                } else {
                    StatisticEventUtils.onEvent(mContext, "local_ring_play_click" );					
                    // Suppose nothing is playing and row 2 is tapped: both indexes become 2 and
                    // the file goes to the player. If row 2 is tapped again, the indexes match, so
                    // playback stops and mCurPlayPosition returns to -1 while row 2 stays
                    // selected.
                    mCurSelectedIndex = info.position;
                    if (mCurPlayPosition == mCurSelectedIndex) {
                        mMediaPlayer.stop();
                        mCurPlayPosition = -1;
                    } else {
                        mCurPlayPosition = info.position;
                        mMediaPlayer.setDataSource(info.packageName, info.localPath);
                    }
                }
                // The refresh runs in both modes, so checkboxes and spectrum views pick up the new
                // state.
                notifyDataSetChanged();
                break;
            }

        }
    }

    @Override
    public void onPlayFinished(String path) {
        // Only the playing index is reset, so the finished row falls back to its selected spectrum
        // state.
        mCurPlayPosition = -1;
        notifyDataSetChanged();
    }

    public void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mCurPlayPosition = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        // Switching modes while something plays stops it and clears both indexes. If nothing is
        // playing, the selected index survives the switch.
        if (mMediaPlayer != null && mCurPlayPosition != -1) {
            mMediaPlayer.stop();
            mCurPlayPosition = -1;
            mCurSelectedIndex = -1;
        }
        super.setEditMode(isEditMode);
    }

    @Override
    public void clear() {
        // The player is cleaned before the base class clears its data.
        if (mMediaPlayer != null){
            mMediaPlayer.clean();
        }
        
        super.clear();
    }

}
