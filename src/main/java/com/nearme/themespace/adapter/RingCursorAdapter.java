/*
 * Binds a cursor of locally stored rings to list rows, where the user can preview a ring, set it
 * as the ring, or, in edit mode, mark rows for deletion. One MediaPlayerManager does the previews.
 * mCurPlayPosition holds the cursor position of the playing row and mCurSelectedIndex the last row
 * whose play button was tapped, each -1 when unset. Clicks change these fields and then call
 * notifyDataSetChanged, so bindView redraws every row's spectra indicator from them. Playback
 * finishing, stopMediaPlayer and switching edit mode while a ring plays reset the play position,
 * and clear releases the player.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ring.MediaPlayerManager;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.util.CancelUtil;
import com.nearme.themespace.util.RingUtils;
import com.nearme.themespace.util.StatisticEventUtils;

import java.io.File;

public class RingCursorAdapter extends AbstractCursorAdapter implements View.OnClickListener, MediaPlayerManager.OnPlayFinishedListener{
    
    /**
     * Created once in the constructor from the application context, with this adapter registered
     * to hear when playback finishes.
     */
    private MediaPlayerManager mMediaPlayer;

    /**
     * Cursor position of the row whose ring is playing, or -1; bindView animates the spectra view
     * only on this row.
     */
    private int mCurPlayPosition = -1;
    /**
     * Cursor position of the last row whose play button was tapped; onFinished does not clear it,
     * so that row keeps a paused spectra view after playback ends.
     */
    private int mCurSelectedIndex = -1;
    
    /**
     * Built once per row view by newView and stored as the view's tag, so bindView can reach the
     * child views without searching for them again.
     */
    private static class ViewHolderRing{
        
        public TextView ringNameView;
        public TextView ringDurationView;
        public Button ringSetView;
        public RelativeLayout ringRealPlayBtn;
        public CheckBox ringSelectCheckBox;
        public ImageView ringSelectItemView;
        public MusicSpectraView localMusicSpectra;
    }

    public RingCursorAdapter(Context context, Cursor c, int flags) {
        
        super(context, c, flags, true);
        
        mMediaPlayer = new MediaPlayerManager(context.getApplicationContext());
        mMediaPlayer.setPlayFinishedListener(this);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        final ViewHolderRing holder = (ViewHolderRing) view.getTag();
        // The position is written onto the info each time the row is bound, because onClick only
        // gets the info back from a view tag and needs it to know which row was tapped.
        final LocalProductInfo info = getCachedMessageItem(cursor);
        info.position = cursor.getPosition();
        
        holder.ringNameView.setText(info.name);
        
        holder.ringDurationView.setText(info.ringDuration);
        
        // In edit mode the checkbox is disabled and only mirrors mSelectDeleteMap; selection is
        // toggled by clicks on ringSelectItemView.
        if(mIsInEditMode){
            
            holder.ringDurationView.setVisibility(View.GONE);
            holder.ringSetView.setVisibility(View.GONE);
            holder.ringSelectCheckBox.setVisibility(View.VISIBLE);
            holder.ringSelectCheckBox.setEnabled(false);
            holder.ringSelectItemView.setVisibility(View.VISIBLE);
            // Selection is keyed by package name, so rows with the same package name share one
            // checked state.
            if(mSelectDeleteMap.containsKey(info.packageName)){
                
                holder.ringSelectCheckBox.setChecked(true);
            }else{
                
                holder.ringSelectCheckBox.setChecked(false);
            }
            // The playing row and the last tapped row both show the spectra view, animated on the
            // playing row and paused on the other. Every other row hides it.
            if(mCurPlayPosition == info.position){
                
                holder.localMusicSpectra.setSpectraVisible(true);
            }else if(mCurSelectedIndex == info.position){
                
                holder.localMusicSpectra.setSpectraVisible(false);
            }else{
                
                holder.localMusicSpectra.setVisibility(View.GONE);
            }
            
            // The info travels in the tag so onClick can tell which ring the tap belongs to.
            holder.ringSelectItemView.setTag(info);
            holder.ringSelectItemView.setOnClickListener(this);
        }else{
            
            holder.ringDurationView.setVisibility(View.VISIBLE);
            holder.ringSetView.setVisibility(View.VISIBLE);
            holder.ringSelectItemView.setVisibility(View.GONE);
            holder.ringSelectCheckBox.setVisibility(View.GONE);
            
            // Both clickable views carry the info so the shared onClick can read it back.
            holder.ringSetView.setTag(info);
            holder.ringRealPlayBtn.setTag(info);
            
            if(mCurPlayPosition == info.position){
                
                holder.localMusicSpectra.setSpectraVisible(true);
            }else if(mCurSelectedIndex == info.position){
                
                holder.localMusicSpectra.setSpectraVisible(false);
            }else{
                
                // Example: with row 3 playing and also last tapped, row 3 animates; once playback
                // ends mCurPlayPosition is -1, so row 3 takes the paused branch and all other rows
                // hide the view.
                holder.localMusicSpectra.setVisibility(View.GONE);
            }
            holder.ringRealPlayBtn.setOnClickListener(this);
            holder.ringSetView.setOnClickListener(this);
        }
    }

    @Override
    public View newView(Context context, Cursor arg1, ViewGroup arg2) {
        
        View convertView = LayoutInflater.from(context).inflate(R.layout.ring_local_item_layout, null, false);
        ViewHolderRing holder = new ViewHolderRing();
        holder.ringNameView = (TextView) convertView.findViewById(R.id.ring_name);
        holder.ringDurationView = (TextView) convertView.findViewById(R.id.ring_duration);
        holder.ringSetView = (Button) convertView.findViewById(R.id.ring_apply);
        holder.ringRealPlayBtn = (RelativeLayout) convertView.findViewById(R.id.ring_real_play_btn);
        holder.ringSelectCheckBox = (CheckBox) convertView.findViewById(R.id.ring_local_select_check_box);
        holder.ringSelectItemView = (ImageView) convertView.findViewById(R.id.ring_local_select_item);
        holder.localMusicSpectra = (MusicSpectraView) convertView.findViewById(R.id.ring_local_spectra_play);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        
        // Views with no LocalProductInfo tag are ignored.
        LocalProductInfo info = (LocalProductInfo) v.getTag();
        if(info == null){
            
            return;
        }
        
        switch (v.getId()) {
            case R.id.ring_apply:
                
                StatisticEventUtils.onEvent(mContext, "local_ring_set_click");
                RingUtils.setRing(mContext, info.localPath);
                break;
            case R.id.ring_real_play_btn:
                
                StatisticEventUtils.onEvent(mContext, "local_ring_play_click");
                // The play button toggles. Example: with row 2 playing, tapping row 5 starts row
                // 5's ring and sets the play position to 5; tapping row 5 again stops it and sets
                // the play position to -1.
                mCurSelectedIndex = info.position;
                if(mCurPlayPosition == mCurSelectedIndex){
                    
                    mMediaPlayer.stop();
                    mCurPlayPosition = -1;
                    this.notifyDataSetChanged();
                }else{
                    
                    mCurPlayPosition = info.position;
                    mMediaPlayer.playFromSource(info.packageName, info.localPath);
                    this.notifyDataSetChanged();
                }
                break;
            case R.id.ring_local_select_item:
                
                // Selection only changes in edit mode; the set is refreshed before the listener
                // hears of the change.
                if(mIsInEditMode){
                    
                    if(mSelectDeleteMap.containsKey(info.packageName)){
                        
                        mSelectDeleteMap.remove(info.packageName);
                    }else{
                        
                        mSelectDeleteMap.put(info.packageName, info);
                    }
                    this.notifyDataSetChanged();
                    if(mSelectChangeListener != null){
                        
                        mSelectChangeListener.onSelectChange();
                    }
                }
                
                break;
            default:
                break;
        }
    }

    /**
     * Removes a ring's database record, its media record and its file. Rows after the deleted one
     * move up by one, so the play position is moved down to match. Example: deleting row 1 while
     * row 4 plays leaves the playing row at 3. Deleting the playing row stops playback.
     */
    private void deleteRing(LocalProductInfo info){
        
        if(info != null){
            
            if(info.position == mCurPlayPosition){
                
                mMediaPlayer.stop();
                mCurPlayPosition = -1;
            }else if(info.position < mCurPlayPosition){
                
                mCurPlayPosition--;
            }
            LocalThemeTableHelper.deleteProduct(mContext, info);
            // The media record and the file are only touched when a local path is set and the file
            // exists on disk.
            if(info.localPath != null){
                
                File file = new File(info.localPath);
                if(file.exists()){
                    
                    CancelUtil.deleteMediaRecord(mContext, file.getAbsolutePath());
                    file.delete();
                }
            }
        }
    }

    @Override
    public void clear() {
        
        // The player is released before the parent clears its own state.
        mMediaPlayer.release();
        super.clear();
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        
        // Only acts when something is playing; the last tapped row is also forgotten only in that
        // case.
        if(mMediaPlayer!=null && mCurPlayPosition != -1){
            //list变化时先把MediaPlayer，再更新UI
            mMediaPlayer.stop();
            mCurPlayPosition = -1;
            mCurSelectedIndex = -1;
        }
        super.setEditMode(isEditMode);
    }

    @Override
    public void onFinished(String ringId) {
        
        // The ringId argument is not used; clearing the play position makes the finished row fall
        // back to the paused indicator.
        mCurPlayPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void stopMediaPlayer() {

        // Stops playback and refreshes the rows so no spectra view stays animated.
        if (mMediaPlayer != null) {

            mMediaPlayer.stop();
            mCurPlayPosition = -1;
            this.notifyDataSetChanged();
        }
    }
}
