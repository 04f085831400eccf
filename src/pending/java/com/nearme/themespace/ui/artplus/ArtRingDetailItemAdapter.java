/*
 * Pages through ringtone art items in a ViewPager. Each item gets one card with a title, a
 * duration, a play button and a playback animation, and the cards mirror play and download state
 * from the shared StatManager. Tapping a play button toggles play or pause on StatManager's ring
 * player and restarts progressRunnable. progressRunnable re-posts itself every second to show
 * elapsed and total time until the formatted position reaches the duration. setCurrentPosition
 * resets the old page's card and stops playback when the page changes. Holders live in holderMap
 * between instantiateItem and destroyItem, and release stops the ticker.
 */
package com.nearme.themespace.ui.artplus;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.nearme.themespace.R;
import com.nearme.themespace.StatManager;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.ui.ArtRingPlayerView;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.ui.VectorImageView;
import com.nearme.themespace.ui.cardview.CustomCardView;
import com.nearme.themespace.util.RingSetUtil;
import com.nearme.themespace.util.TimeFormatUtil;
import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtRingDetailItemAdapter extends PagerAdapter implements StatManager.DownloadListener {
    private Context context;
    private List<ArtProductItemDto> dataList = new ArrayList<>();
    /**
     * Index of the item whose duration the ticker uses and whose master id download events must
     * match. The constructor and setCurrentPosition set it.
     */
    private int position;
    /**
     * Key into holderMap for download progress and enabling. It stays 0 until setCurrentPosition
     * runs.
     */
    private int currentPosition;
    /**
     * The adapter's own record of playback. onItemClick toggles it, while stopPlayback and page
     * changes clear it. The ticker only draws while it is true.
     */
    private boolean isPlaying;
    private Map<Integer,RingItemHolder> holderMap = new HashMap<>();
    /**
     * Holder of the last tapped play button. The ticker and stopPlayback update this card.
     */
    private RingItemHolder currentHolder;
    /**
     * Bound to the looper of the thread that builds the adapter. release sets it to null, which
     * ends the ticker chain.
     */
    private Handler handler = new Handler();
    /**
     * Allows one extra tick when position and duration already format the same. For example, an
     * item with no duration and a player still reporting 0 for both shows "0:00" twice right after
     * start.
     */
    private boolean isFirstTick = true;

    // 用于更新播放进度UI
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Once release has run, this tick does nothing and posts no next tick.
            if (handler != null) {
                if (isPlaying) {
                    if (currentHolder != null) {
                        try {
                            currentHolder.timeText.setVisibility(View.VISIBLE);
                            updatePlayIcon(1, currentHolder);
                            int currentPostion = StatManager.getInstance().getCurrentPosition();
                            int duration = 0;
                            if (dataList.size() > position && !TextUtils.isEmpty(dataList.get(position).getDuration())) {
                                // The item's duration is in seconds and is scaled to milliseconds:
                                // "30" becomes 30000. Non-numeric text throws, the exception is
                                // caught below and ticking stops.
                                duration = Integer.parseInt(dataList.get(position).getDuration()) * 1000;
                            }
                            if (duration <= 0) {
                                // With no usable item duration, the duration the player reports is
                                // used instead.
                                duration = StatManager.getInstance().getDuration();
                            }
                            currentHolder.timeText
                                    .setText(TimeFormatUtil.formatDuration(currentPostion+1)+ "/" + TimeFormatUtil.formatDuration(duration));
                            // Formatted strings are compared, so ticking stops once the two values
                            // match at display resolution rather than to the millisecond.
                            if (!TimeFormatUtil.formatDuration(currentPostion).equals(TimeFormatUtil.formatDuration(duration))) {
                                handler.postDelayed(progressRunnable, 1000);
                            } else {
                                if (isFirstTick) {
                                    handler.postDelayed(progressRunnable, 1000);
                                    isFirstTick = false;
                                } else {
                                    // At the end, the card shows the stop icon and the animation
                                    // is paused. isPlaying stays true, so a later tap uses
                                    // StatManager's own state.
                                    currentHolder.playButton.setImageDrawable(
                                            context.getResources().getDrawable(R.drawable.icon_ring_stop));
                                    updatePlayIcon(0, currentHolder);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure is swallowed and no further tick is posted.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    public ArtRingDetailItemAdapter(Context context, int pos) {
        this.context = context;
        this.position = pos;
        // Registers with the StatManager singleton so that onDownloadProgress receives download
        // events.
        StatManager.getInstance().addDownloadListener(this);
    }


    @Override
    public int getCount() {
        return dataList.size();
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup viewPager, int position, Object object) {
        View view = (View) object;
        // Dropping the holder keeps download and enable updates from reaching a destroyed page.
        holderMap.remove(position);
        viewPager.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup viewPager, int position) {
        CustomCardView view = (CustomCardView) LayoutInflater.from(context)
                .inflate(R.layout.art_detail_ring_item, viewPager, false);

        RingItemHolder holder = new RingItemHolder(view);

        ProductDetailsInfo productDetailsInfo;
        // Throws if position is outside dataList. The pager only asks for positions below
        // getCount.
        ArtProductItemDto itemDto = this.dataList.get(position);
        productDetailsInfo = ProductDetailsInfo.fromPublishItem(itemDto);

        if (null == productDetailsInfo) {
            // Missing details only hide the animation. The card is still built, and the click
            // handler receives null details.
            resetHolderViews(holder);
        }

        RingItem ringItem = RingSetUtil.createRingItem(itemDto);
        String path = ringItem.getPath();
        if (TextUtils.isEmpty(path)) {
            resetHolderViews(holder);
        }

        holder.titleText.setText(ringItem.getTitle());
        holder.vectorView.setImageResource(R.drawable.ring_animated);
        // The spectrum view shows three bars.
        holder.spectraView.setSpectruePillarNum(3);
        holder.progressView.setEnabled(false);
        holder.statusText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.VISIBLE);
        holder.progressView.setVisibility(View.GONE);

        // The duration is a string of seconds. Integer.valueOf throws on non-numeric text.
        if (TextUtils.isEmpty(ringItem.getDuration())) {
            holder.timeText.setText("0:00/0:00");
        } else {
            holder.timeText.setText("0:00/" + TimeFormatUtil.formatDuration(Integer.valueOf(ringItem.getDuration()) * 1000) );
        }

        // A re-created page restores its state by comparing its path with StatManager's playing
        // and paused paths.
        boolean pathPlaying = path != null && path.equals(StatManager.getInstance().getPlayingPath());
        if (pathPlaying) {
            updatePlayIcon(1, holder);
        } else if (path != null && path.equals(StatManager.getInstance().getPausedPath())) {
            updatePlayIcon(0, holder);
        } else {
            resetHolderViews(holder);
        }

        // The icon_ring_player drawable is used while this path plays, and icon_ring_stop
        // otherwise.
        holder.playButton
                .setImageDrawable(context.getResources().getDrawable(
                        pathPlaying ? R.drawable.icon_ring_player : R.drawable.icon_ring_stop));

        holder.playButton.setOnClickListener(view1 -> onItemClick(holder, productDetailsInfo, view1));
        // The holder is stored under its position, and the same position is put in the card's tag.
        holderMap.put(position, holder);

        view.setTag(R.id.tag_pos, position);
        viewPager.addView(view);

        return view;
    }

    public final void updateItems(List<ArtProductItemDto> items, long currentMasterId) {
        // A null list is ignored. The master id is handed to StatManager together with the new
        // data.
        if (items != null) {
            dataList.clear();
            dataList.addAll(items);
            StatManager.getInstance().setMasterId(currentMasterId);
            notifyDataSetChanged();
        }
    }

    private static void resetHolderViews(RingItemHolder holder) {
        // Hides both animation views. The two SDK branches differ only in the order.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            holder.vectorView.setVisibility(View.INVISIBLE);
            holder.spectraView.setVisibility(View.INVISIBLE);
        } else {
            holder.spectraView.setVisibility(View.INVISIBLE);
            holder.vectorView.setVisibility(View.INVISIBLE);
        }
    }

    private static void updatePlayIcon(int status, RingItemHolder holder) {
        // A status of 1 means playing, and anything else means paused. Above API 23 the vector
        // animation is used. At API 23 and below the vector view is hidden and the spectrum view
        // shows the state.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            holder.vectorView.setVisibility(View.VISIBLE);
            holder.vectorView.setVisibleWithAnim(status == 1);
        } else {
            holder.vectorView.setVisibility(View.INVISIBLE);
            if (status == 1) {
                holder.spectraView.setPlayState(0, true);

            } else {
                holder.spectraView.setPlayState(0, false);
            }
        }
    }

    @Override
    public final void onDownloadProgress(int progress, DownloadInfoData downloadInfoData,
                              boolean isUninstall) {
        // Events without a master id are dropped, as are events that arrive when position has no
        // item.
        if (dataList == null || downloadInfoData == null || downloadInfoData.masterId == null
                || TextUtils.isEmpty(downloadInfoData.masterId)
                || position >= dataList.size() || dataList.get(position) == null) {
            return;
        }

        try {
            long curMasterId = dataList.get(position).getMasterId();
            // 仅处理当前下载主ID产生的进度
            if (Long
                    .parseLong(downloadInfoData.masterId) != curMasterId) {
                return;
            }

            // The holder is looked up by currentPosition rather than position. If none is stored,
            // the resulting exception is caught and the update is dropped.
            RingItemHolder holder = holderMap.get(currentPosition);
            holder.progressView.setVisibility(View.VISIBLE);
            holder.progressView.setCircleProgress(progress);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setEnabled(false);
            holder.timeText.setVisibility(View.GONE);
            holder.statusText.setText("正在下载....");

            // When isUninstall is set, the progress display is hidden again and the time text is
            // shown.
            if (isUninstall) {
                holder.progressView.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public final void setCurrentPosition(int i) {

        // Re-selecting the same page only records currentPosition and leaves playback alone.
        if (this.position == i) {
            currentPosition = i;
            return;
        }

        // Playback stops before the old card is reset, so the card never shows a sound that is
        // still playing.
        StatManager.getInstance().stop();
        int oldposition = this.position;

        // The old card is reset only while its page is still instantiated.
        if (holderMap.size() != 0 && dataList != null && holderMap.get(oldposition) != null) {
            RingItemHolder holder = holderMap.get(oldposition);
            ArtProductItemDto itemDto = this.dataList.get(oldposition);
            ProductDetailsInfo productDetailsInfo = ProductDetailsInfo.fromPublishItem(itemDto);

            if (null == productDetailsInfo) {
                resetHolderViews(holder);
            }

            RingItem ringItem = RingSetUtil.createRingItem(itemDto);
            String path = ringItem.getPath();
            if (TextUtils.isEmpty(path)) {
                resetHolderViews(holder);
            }

            holder.progressView.setEnabled(false);
            holder.statusText.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(ringItem.getDuration())) {
                holder.timeText.setText("0:00/0:00");
            } else {
                holder.timeText.setText("0:00/" + TimeFormatUtil.formatDuration(Integer.valueOf(ringItem.getDuration()) * 1000) );
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // The animation is stopped only if it is visible, so hidden views are left
                // untouched.
                if (holder.vectorView.getVisibility() == View.VISIBLE) {
                    holder.vectorView.setVisibleWithAnim(false);
                }
            } else {
                holder.vectorView.setVisibility(View.INVISIBLE);
                if (holder.spectraView.getVisibility() == View.VISIBLE) {
                    holder.spectraView.setPlayState(0, false);
                }
            }
            holder.playButton
                    .setImageDrawable(context.getResources().getDrawable(R.drawable.icon_ring_stop));
        }

        // The pending tick is not cancelled here. With isPlaying false, it does nothing when it
        // runs, and isFirstTick is re-armed for the next playback.
        this.position = i;
        isPlaying = false;
        isFirstTick = true;
        currentPosition = i;
    }

    final class RingItemHolder {
        private ArtRingPlayerView progressView;
        public ImageView playButton;
        private TextView titleText;
        private TextView statusText;
        private TextView timeText;
        private CustomCardView card;
        private VectorImageView vectorView;
        private MusicSpectraView spectraView;

        /**
         * A null view leaves every field null.
         */
        RingItemHolder(View view) {
            if (view != null) {
                vectorView = (VectorImageView) view.findViewById(R.id.art_music_vector);
                card = (CustomCardView) view.findViewById(R.id.art_ring_item);
                titleText = (TextView) view.findViewById(R.id.art_detial_ring_title);
                timeText = (TextView) view.findViewById(R.id.art_detial_ring_time);
                statusText = (TextView) view.findViewById(R.id.art_ring_download_status);
                progressView = (ArtRingPlayerView) view
                        .findViewById(R.id.art_view_progess);
                playButton = (ImageView) view.findViewById(R.id.art_iv_player);
                spectraView = (MusicSpectraView) view
                        .findViewById(R.id.art_ring_online_spectra_play);
            }
        }
    }

    private void onItemClick(RingItemHolder holder, ProductDetailsInfo
            productDetailsInfo, View view) {
        // The tapped holder becomes the card the ticker and stopPlayback update.
        this.currentHolder = holder;
        holder.vectorView.setVisibility(View.VISIBLE);
        // Chooses by StatManager's global playing state, not by whether this item is the one
        // playing. The player then decides what playOrPause does.
        if (StatManager.getInstance().isPlaying()) {
            holder.playButton
                    .setImageDrawable(context.getResources().getDrawable(R.drawable.icon_ring_stop));
            updatePlayIcon(0, holder);
            isPlaying = false;

        } else {
            holder.playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_ring_player));
            updatePlayIcon(1, holder);
            isPlaying = true;
        }
        // The context must be an Activity, or this cast throws.
        StatManager.getInstance().getRingPlayer().playOrPause((Activity) context, productDetailsInfo);
        if (handler != null && progressRunnable != null) {
            // Removing any pending tick before posting keeps a single ticker chain running.
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, 0);
        }
    }

    public final void release() {
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
        // After release, onItemClick no longer posts ticks, and a queued tick exits at once.
        handler = null;
    }

    public final void stopPlayback() {
        // && binds tighter than ||. So this returns when nothing is playing, or when a holder
        // exists but the list is empty.
        if (currentHolder != null && dataList.size() == 0 || !isPlaying) {
            return;
        }
        currentHolder.vectorView.setVisibility(View.VISIBLE);
        currentHolder.playButton.setImageDrawable(context.getResources()
                .getDrawable(R.drawable.icon_ring_stop));
        updatePlayIcon(0, currentHolder);
        isPlaying = false;
        StatManager.getInstance().pause();

    }

    public final void setItemEnabled(boolean enable) {
        // Only the play button of the page at currentPosition is enabled or disabled.
        if (holderMap != null && holderMap.size() != 0) {
            RingItemHolder holder = holderMap.get(currentPosition);
            if (holder != null) {
                holder.playButton.setEnabled(enable);
            }
        }
    }
}
