/*
 * Drives a list of locally stored ringtones with per-row preview playback, applying and
 * multi-select. getView renders each row from productList and from two position fields shared with
 * onClick: selectedPosition marks the row now playing, and playingPosition the row last tapped,
 * which stays highlighted as paused after playback stops. onClick applies a ringtone, toggles
 * selection in edit mode, or starts and stops the single MediaPlayerManager; onFinished,
 * setEditMode and onAdapterUpdated clear the playing state. release detaches and frees the player,
 * after which the null checks in setEditMode and onAdapterUpdated skip it.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.ring.MediaPlayerManager;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.ui.VectorImageView;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.RingtoneUtils;
import com.nearme.themespace.util.StatisticsUtil2;

import java.io.File;
import java.util.List;

/**
 * 本地铃声适配器
 *
 */
public final class RingLocalAdapter extends BaseProductAdapter implements MediaPlayerManager.OnPlayFinishedListener {
    private LayoutInflater inflater;
    // 当前播放的position
    private int selectedPosition = -1;

    private MediaPlayerManager ringPlayer;

    /**
     * Row last tapped for preview; it survives a stop and onFinished, so that row keeps its
     * highlight with the animation off. -1 means none.
     */
    private int playingPosition = -1;

    /**
     * The constructor's context, used for resources, setting ringtones and stats, while the player
     * is built on the application context.
     */
    private Context context2;

    public RingLocalAdapter(Context context, StatParams pageStatInfo, List<LocalProductInfo> localProductInfos,
                            int id) {
        super(context, pageStatInfo, localProductInfos, id);
        inflater = LayoutInflater.from(context);
        // One player serves every row; this adapter registers itself so that onFinished runs when
        // a preview ends.
        ringPlayer = new MediaPlayerManager(ThemeApp.appContext);
        ringPlayer.setPlayFinishedListener(this);
        this.context2 = context;
    }

    /**
     * Caches a row's child views; spectraView is typed as View because its concrete class depends
     * on the SDK check in getView.
     */
    private static final class RingViewHolder {
        TextView nameView;
        ColorButton applyButton;
        RelativeLayout playButton;
        CheckBox checkBox;
        View spectraView;
        ImageView indexLine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry yields a null row view instead of an inflated one.
        LocalProductInfo ringItem = productList.get(position);
        if (ringItem == null) {
            return null;
        }
        // The row index is written into the item so onClick, which only gets the item back from a
        // view tag, can compare it with selectedPosition.
        ringItem.position = position;

        RingViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ring_local_item_layout, parent, false);
            viewHolder = new RingViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.ring_name);
            viewHolder.applyButton = (ColorButton) convertView.findViewById(R.id.ring_apply);
            viewHolder.playButton = (RelativeLayout) convertView.findViewById(R.id.ring_real_play_btn);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.ring_local_select_check_box);
            // Releases newer than M use a vector view with an animated drawable, older ones a
            // spectra view; showPlayingAnimation casts by the same check, so both must stay in
            // step.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                viewHolder.spectraView = (VectorImageView) convertView.findViewById(R.id.music_vector);
                ((ImageView)viewHolder.spectraView).setImageResource(R.drawable.ring_animated);
            } else {
                viewHolder.spectraView = (MusicSpectraView) convertView.findViewById(R.id.ring_local_spectra_play);
            }
            viewHolder.indexLine = (ImageView) convertView.findViewById(R.id.local_ring_index_line);
            // Stored under a resource-id key rather than the plain tag.
            convertView.setTag(R.id.ring_item_view_tag, viewHolder);
        } else {
            viewHolder = (RingViewHolder) convertView.getTag(R.id.ring_item_view_tag);
        }
        viewHolder.nameView.setText(ringItem.name);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.indexLine.getLayoutParams();
        // Both branches reset every mode-dependent view, since a recycled row may come from the
        // other mode.
        if (editMode) {
            viewHolder.applyButton.setVisibility(View.GONE);
            if (selectedProducts.containsKey(ringItem.packageName)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            params.leftMargin = context2.getResources().getDimensionPixelSize(R.dimen.local_ring_index_line_left_margin);
            viewHolder.indexLine.setLayoutParams(params);
            // Example: after tapping row 2 once, both fields are 2 and row 2 animates; after a
            // second tap selectedPosition is -1, so row 2 falls into the paused branch with the
            // animation off and the highlight kept.
            if (selectedPosition == ringItem.position) {
                // 正在播放的位置
                showPlayingAnimation(1, viewHolder);
                viewHolder.nameView.setTextColor(0xFFEA3447);
            } else if (playingPosition == ringItem.position) {
                // 暂停的位置
                showPlayingAnimation(0, viewHolder);
                viewHolder.nameView.setTextColor(0xFFEA3447);
            } else {
                viewHolder.spectraView.setVisibility(View.INVISIBLE);
                viewHolder.nameView.setTextColor(0xFF000000);
            }
        } else {
            viewHolder.applyButton.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setVisibility(View.GONE);
            // Only the apply button in normal mode carries the item; onClick ignores views without
            // it.
            viewHolder.applyButton.setTag(R.id.ring_item_btn_tag, ringItem);
            params.leftMargin = 0;
            viewHolder.indexLine.setLayoutParams(params);
            if (selectedPosition == ringItem.position) {
                // 正在播放的位置
                showPlayingAnimation(1, viewHolder);
                viewHolder.nameView.setTextColor(0xFFEA3447);
            } else if (playingPosition == ringItem.position) {
                // 暂停的位置
                showPlayingAnimation(0, viewHolder);
                viewHolder.nameView.setTextColor(0xFFEA3447);
            } else {
                viewHolder.spectraView.setVisibility(View.INVISIBLE);
                viewHolder.nameView.setTextColor(0xFF000000);
            }
            viewHolder.applyButton.setOnClickListener(this);
        }
        // The play area is tagged in both modes because onClick uses it for playback and for
        // selection.
        viewHolder.playButton.setTag(R.id.ring_item_btn_tag, ringItem);
        viewHolder.playButton.setOnClickListener(this);
        return convertView;
    }

    /**
     * A showAnim of 1 turns the spectrum on; any other value turns it off.
     */
    private static void showPlayingAnimation(int showAnim, RingViewHolder viewHolder) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            ((VectorImageView)viewHolder.spectraView).setVisibleWithAnim(showAnim == 1);
        } else {
            ((MusicSpectraView)viewHolder.spectraView).setSpectraVisible(showAnim == 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickFilter reports as fast within 500 are dropped.
        boolean fastClick = ClickFilter.isFastClick(v, 500);
        if (fastClick) {
            return;
        }
        // Both buttons store the row's item under this key in getView.
        LocalProductInfo info = (LocalProductInfo) v.getTag(R.id.ring_item_btn_tag);
        if (info == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.ring_apply:
            // A ringtone is applied only when its file still exists, and then the method returns
            // without refreshing the list; otherwise the entry is removed from ProductCache by
            // masterId and the list is redrawn.
            if (!TextUtils.isEmpty(info.localPath) && new File(info.localPath).exists()) {
                RingtoneUtils.setRingtone(context2, info.localPath);
                StatisticsUtil2.reportLocalProductStat(context2, "2022",
                        "201", pageStatInfo.toParamsWith("r_from", "2"), info,
                        1);
                return;
            } else {
                ProductCache.getInstance()
                        .remove(String.valueOf(info.masterId));
            }
            notifyDataSetChanged();
            break;
        case R.id.ring_real_play_btn:
            if (editMode) {
                // Selection is keyed by the package name, and each tap toggles membership.
                if (selectedProducts.containsKey(info.packageName)) {
                    selectedProducts.remove(info.packageName);
                } else {
                    selectedProducts.put(info.packageName, info);
                }
                // The listener, when set, receives this adapter after each change to the
                // selection.
                if (bindListener != null) {
                    bindListener.onBind(this);
                }
            } else {
                StatisticsUtil2.sendStat(context2, "2024", "438", pageStatInfo.toParamsWith("r_from", "2"), 2);
                // playingPosition moves to the tapped row first, so a second tap on the same row
                // matches selectedPosition and stops, while a tap on another row starts that row's
                // file by package name and path.
                playingPosition = info.position;
                if (selectedPosition == playingPosition) {
                    ringPlayer.stop();
                    selectedPosition = -1;
                } else {
                    selectedPosition = info.position;
                    ringPlayer.playFromSource(info.packageName, info.localPath);
                }
            }
            notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Switching edit mode stops any preview and clears both positions before the base class
        // changes mode; when nothing plays, a paused row keeps playingPosition.
        if (ringPlayer != null) {
            if (selectedPosition != -1) {
                ringPlayer.stop();
                selectedPosition = -1;
                playingPosition = -1;
            }
        }
        super.setEditMode(editMode);
    }

    @Override
    public void onFinished(String path) {
        // Only the playing marker clears, so the finished row redraws in the paused style.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onAdapterUpdated() {
        // Stops playback and redraws on any adapter update; playingPosition is left as it is.
        if (ringPlayer != null) {
            ringPlayer.stop();
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the listener before releasing the player, then drops the reference so later null
     * checks skip it.
     */
    public void release() {
        if (ringPlayer != null) {
            ringPlayer.setPlayFinishedListener(null);
            ringPlayer.release();
            ringPlayer = null;
        }
    }
}
