/*
 * Lists ringtones held as LocalProductInfo in the base class's productList, with a preview player
 * and a per-row apply button. Binding maps adapter positions to list indexes, skipping the header,
 * and stores each index on its product. Click handlers read the product back from view tags and
 * compare it with the shared playingPosition and clickedPosition. Tapping the play area runs
 * applyRing in preview mode, whose ApplyCallback posts the prepared file to MusicHandler, which
 * starts the player and redraws the list. Stop, completion, pause and refresh paths reset those
 * positions. onDownloadProgress updates the matching attached rows by walking the visible child
 * views.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.callback.ApplyCallback;
import com.nearme.themespace.callback.PurchaseCallback;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.helper.CardDetail;
import com.nearme.themespace.download.FileDownLoader;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.payment.PayFlagUtil;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.ring.RingPlayer;
import com.nearme.themespace.stat.StatContext;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.themespace.ui.CustomRecycleAdapter;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.ui.VectorImageView;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.RingSetUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.vip.VipCallback;
import com.nearme.themespace.vip.VipManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LocalRingAdapter extends AbstractResourceAdapter implements RingPlayer.Listener {
    private Context context;
    private LayoutInflater inflater;
    private RingPlayer mediaPlayer;
    /**
     * Index into productList (header excluded) of the ring now playing, or -1 when none;
     * bindCardHolder compares it with LocalProductInfo.position to draw the running indicator.
     */
    private int playingPosition = -1;
    /**
     * Index of the last row whose play area was tapped, or -1. When playback completes or pauses,
     * playingPosition returns to -1 but this keeps its value, so that row stays highlighted with
     * the indicator in its stopped state.
     */
    private int clickedPosition = -1;
    /**
     * Carries prepared preview files back from the apply callback to the player; it holds this
     * adapter only weakly.
     */
    private MusicHandler handler2;
    /**
     * Runs purchases and is also attached to every row as a view tag.
     */
    private CardDetail purchaseHelper;

    public LocalRingAdapter(FragmentActivity fragmentActivity, StatContext statContext, int from, RecyclerView recyclerView) {
        super(fragmentActivity, statContext, from, recyclerView);
        this.inflater = LayoutInflater.from(fragmentActivity);
        this.mediaPlayer = new RingPlayer(ThemeApp.appContext);
        // Makes onPlayCompleted run when a preview ends.
        this.mediaPlayer.setListener(this);
        this.context = fragmentActivity;
        this.handler2 = new MusicHandler(this);
        this.purchaseHelper = new CardDetail(fragmentActivity, recyclerView);
        // Shared refresh action for the purchase helper and the play controller. It stops any
        // preview, clears both positions, then redraws every row so no stale indicator remains.
        Runnable updateData = new Runnable() {
            @Override
            public final void run() {
                if (LocalRingAdapter.this.mediaPlayer != null) {
                    LocalRingAdapter.this.mediaPlayer.stop();
                    LocalRingAdapter.this.playingPosition = -1;
                    LocalRingAdapter.this.clickedPosition = -1;
                }
                LocalRingAdapter.this.notifyDataSetChanged();
            }
        };
        this.purchaseHelper.setRefreshCallback(updateData);
        // bizManager comes from the base class and may be null; in that case the play controller
        // callbacks are simply not registered.
        if (this.bizManager != null) {
            this.bizManager.getPlayController().setOnRefreshCallback(updateData);
            // A stop request from the play controller is routed into the same path as a player
            // pause.
            this.bizManager.getPlayController().setOnStopCallback(new Runnable() {
                @Override
                public final void run() {
                    LocalRingAdapter.this.onPause2();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCardHolder((CustomRecycleAdapter.BaseViewHolder) holder, position);
    }

    @Override
    @NonNull
    public final CustomRecycleAdapter.BaseViewHolder onCreateItemView(@NonNull ViewGroup viewGroup, int i) {
        // The view type is passed on to the holder unchanged.
        return new LocalRingViewHolder(this.inflater.inflate(R.layout.ring_local_item_layout, viewGroup, false), i);
    }

    @Override
    public final void bindCardHolder(@NonNull CustomRecycleAdapter.BaseViewHolder baseViewHolder, int i) {
        if (baseViewHolder instanceof LocalRingViewHolder) {
            // productList has no entry for the header, so the adapter position is shifted down by
            // one. For example, adapter position 3 with a header reads productList index 2.
            if (this.hasHeader) {
                i--;
            }
            LocalProductInfo localProductInfo = (LocalProductInfo) this.productList.get(i);
            if (localProductInfo != null) {
                // Stores the list index on the product so click handlers, which only get the
                // product from a view tag, can compare it with playingPosition and
                // clickedPosition.
                localProductInfo.position = i;
                LocalRingViewHolder localRingViewHolder = (LocalRingViewHolder) baseViewHolder;
                if (ThemeApp.shouldShowRingColor()) {
                    localRingViewHolder.applyButton.setIsShowRingColor(true);
                }
                // The product and holder tags let onDownloadProgress find a row's data and views
                // from the attached child views alone.
                localRingViewHolder.itemView.setTag(R.id.ring_list_view_tag, localProductInfo);
                localRingViewHolder.itemView.setTag(R.id.tag_card_purchase_helper, this.purchaseHelper);
                localRingViewHolder.itemView.setTag(R.id.ring_item_view_tag, localRingViewHolder);
                localRingViewHolder.nameView.setText(localProductInfo.name);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localRingViewHolder.indexLine.getLayoutParams();
                if (this.selectMode) {
                    // In select mode only the checkbox is
                    // shown, checked when selectedProducts holds the package name.
                    localRingViewHolder.applyButton.setVisibility(View.GONE);
                    localRingViewHolder.progressBar.setVisibility(View.GONE);
                    if (this.selectedProducts.containsKey(localProductInfo.packageName)) {
                        localRingViewHolder.selectCheckBox.setChecked(true);
                    } else {
                        localRingViewHolder.selectCheckBox.setChecked(false);
                    }
                    localRingViewHolder.selectCheckBox.setVisibility(View.VISIBLE);
                    // Skips the checkbox's check animation, so a recycled row shows its new
                    // checked state at once.
                    localRingViewHolder.selectCheckBox.jumpDrawablesToCurrentState();
                    // In select mode the index line is indented by a dimension resource; the other
                    // branch resets it to zero, because holders are recycled between modes.
                    layoutParams.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.local_ring_index_line_left_margin);
                    localRingViewHolder.indexLine.setLayoutParams(layoutParams);
                    localRingViewHolder.spectraView.setVisibility(View.INVISIBLE);
                    localRingViewHolder.nameView.setTextColor(-16777216);
                } else {
                    localRingViewHolder.applyButton.setVisibility(View.VISIBLE);
                    localRingViewHolder.selectCheckBox.setChecked(false);
                    localRingViewHolder.selectCheckBox.setVisibility(View.GONE);
                    // onClick reads the product back from this tag to decide what the apply button
                    // does.
                    localRingViewHolder.applyButton.setTag(R.id.ring_item_btn_tag, localProductInfo);
                    layoutParams.leftMargin = 0;
                    localRingViewHolder.indexLine.setLayoutParams(layoutParams);
                    // playingPosition takes priority. A row that is both playing and clicked shows
                    // the running indicator (state 1), and a row that was only clicked shows the
                    // stopped one (state 0).
                    if (this.playingPosition == localProductInfo.position) {
                        updatePlayIndicator(1, localRingViewHolder);
                        localRingViewHolder.nameView.setTextColor(-1428409);
                    } else if (this.clickedPosition == localProductInfo.position) {
                        updatePlayIndicator(0, localRingViewHolder);
                        localRingViewHolder.nameView.setTextColor(-1428409);
                    } else {
                        localRingViewHolder.spectraView.setVisibility(View.INVISIBLE);
                        localRingViewHolder.nameView.setTextColor(-16777216);
                    }
                    // The label checks run in the same order as the branches in onClick: pending
                    // update, then a VIP-free resource for a user without valid VIP, then
                    // purchased, otherwise buy. Keep both in step so the label matches the action
                    // a tap performs.
                    if (localProductInfo.needsUpdate()) {
                        localRingViewHolder.applyButton.setTextId(R.string.update);
                    } else if (ResourceUtil.isVipFreeResource(localProductInfo) && AccountManager.getInstance().getVipUserStatus() != AccountManager.VipUserStatus.valid) {
                        localRingViewHolder.applyButton.setTextId(R.string.free_for_vip_list_button);
                    } else if (ResourceUtil.isPurchased(localProductInfo.purchaseStatus, localProductInfo)) {
                        localRingViewHolder.applyButton.setTextId(R.string.apply);
                    } else {
                        localRingViewHolder.applyButton.setTextId(R.string.buy);
                    }
                    localRingViewHolder.applyButton.setOnClickListener(this);
                }
                // The play area is tagged in both modes because onClick uses it to toggle
                // selection in select mode and to start or stop a preview otherwise.
                localRingViewHolder.playButtonLayout.setTag(R.id.ring_item_btn_tag, localProductInfo);
                localRingViewHolder.playButtonLayout.setOnClickListener(this);
                // Receives the list index, not the adapter position.
                adjustItemMargin(baseViewHolder, i);
            }
        } else if (!(baseViewHolder instanceof AbstractResourceAdapter.FooterViewHolder) && (baseViewHolder instanceof CardAdapter.CardHolder)) {
            super.bindCardHolder(baseViewHolder, i);
        }
    }

    /**
     * Stops the player and clears both positions without redrawing; the caller is responsible for
     * any refresh.
     */
    private void resetPlayback() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }
        this.playingPosition = -1;
        this.clickedPosition = -1;
    }

    /**
     * State 1 shows the running indicator and any other value shows the stopped one. The SDK check
     * must match the one in LocalRingViewHolder, since that is where the concrete type of
     * spectraView is chosen and this method casts to it.
     */
    private static void updatePlayIndicator(int i, LocalRingViewHolder localRingViewHolder) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            ((VectorImageView) localRingViewHolder.spectraView).setVisibleWithAnim(i == 1);
        } else if (i == 1) {
            ((MusicSpectraView) localRingViewHolder.spectraView).setPlayState(0, true);
        } else {
            ((MusicSpectraView) localRingViewHolder.spectraView).setPlayState(0, false);
        }
    }

    public final void onDownloadProgress(DownloadInfoData downloadInfoData) {
        View childAt;
        LocalProductInfo localProductInfo;
        // Only the attached child views are walked, so products whose rows are not on screen are
        // left unchanged.
        int childCount = this.recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            childAt = this.recyclerView.getChildAt(i);
            if (childAt != null && (childAt.getTag(R.id.ring_list_view_tag) instanceof LocalProductInfo)) {
                localProductInfo = (LocalProductInfo) childAt.getTag(R.id.ring_list_view_tag);
                // Rows are matched by comparing the download's master ID string with the product's
                // master ID converted to a string; a null masterId matches nothing.
                if (downloadInfoData.masterId != null && downloadInfoData.masterId.equals(String.valueOf(localProductInfo.getMasterId()))) {
                    LocalRingViewHolder localRingViewHolder = (LocalRingViewHolder) childAt.getTag(R.id.ring_item_view_tag);
                    // Sizes and status are copied onto the product even when the holder tag is
                    // missing.
                    localProductInfo.currentSize = downloadInfoData.downloadedBytes;
                    localProductInfo.fileSize = downloadInfoData.totalBytes;
                    localProductInfo.downloadStatus = downloadInfoData.status;
                    if (localRingViewHolder == null) {
                        LogUtil2.w("LocalRingAdapter", "refreshItemView fail, holder == null, product = " + localProductInfo);
                    } else if (localProductInfo.downloadStatus == 2) {
                        // For status 2 the bar is filled only while it is not yet visible, so
                        // later events for the same row keep the first percentage shown. Any other
                        // status hides the bar and restores the apply label.
                        if (localRingViewHolder.progressBar.getVisibility() != View.VISIBLE) {
                            int percent;
                            // A non-positive total, or a downloaded count above the total, gives
                            // 0. Otherwise the multiply is done in long arithmetic before
                            // dividing; for example, 3,000,000 of 12,000,000 bytes gives 25.
                            if (localProductInfo.fileSize <= 0 || localProductInfo.currentSize > localProductInfo.fileSize) {
                                percent = 0;
                            } else {
                                percent = (int) ((((long) 100) * localProductInfo.currentSize) / localProductInfo.fileSize);
                            }
                            // always show at least a little progress
                            if (percent < 5) {
                                // For example, 1 byte of 50 computes 2, which is shown as 5.
                                percent = 5;
                            }
                            localRingViewHolder.progressBar.setVisibility(View.VISIBLE);
                            localRingViewHolder.progressBar.setProgress(percent);
                            localRingViewHolder.applyButton.setTextId(R.string.upgrading);
                        }
                    } else {
                        localRingViewHolder.progressBar.setVisibility(View.GONE);
                        localRingViewHolder.applyButton.setTextId(R.string.apply);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both the apply button and the play area carry the product under this tag; a view without
        // it is ignored.
        LocalProductInfo localProductInfo = (LocalProductInfo) view.getTag(R.id.ring_item_btn_tag);
        if (localProductInfo != null) {
            switch (view.getId()) {
                case R.id.ring_apply:
                    if (localProductInfo.needsUpdate()) {
                        // Stops any preview before downloading the update, so the player is not
                        // left on the old file.
                        resetPlayback();
                        // Downloads the new version with r_from set to 7.
                        FileDownLoader.download(this.context, localProductInfo, this.statContext.map("r_from", "7"), null);
                    } else if (ResourceUtil.isVipFreeResource(localProductInfo) && AccountManager.getInstance().getVipUserStatus() != AccountManager.VipUserStatus.valid) {
                        VipManager.getInstance().showVipDialog(view.getContext());
                    } else if (ResourceUtil.isPurchased(localProductInfo.purchaseStatus, localProductInfo)) {
                        // The list is refreshed first, then the ring is applied for real, with
                        // sendToMusic false.
                        refreshList();
                        applyRing(localProductInfo, PayFlagUtil.getPayFlag(localProductInfo), this.statContext, false);
                    } else {
                        // The current VIP status is passed on with the purchase request.
                        this.purchaseHelper.purchase(localProductInfo, this.statContext, AccountManager.getInstance().getVipUserStatus());
                    }
                    return;
                case R.id.ring_real_play_btn:
                    if (this.selectMode) {
                        String packageName = localProductInfo.packageName;
                        // Selection is keyed by package name, so a second tap on the same product
                        // removes it.
                        if (this.selectedProducts.containsKey(packageName)) {
                            this.selectedProducts.remove(packageName);
                        } else {
                            this.selectedProducts.put(packageName, localProductInfo);
                        }
                        if (this.listener != null) {
                            this.listener.onSelectChanged(this);
                        }
                        // Redraws every row so the checkboxes reflect the updated selection.
                        notifyDataSetChanged();
                        return;
                    }
                    StatUtil.onEvent("2024", "438", this.statContext.map("r_from", "2"));
                    this.clickedPosition = localProductInfo.position;
                    // Tapping the row that is already playing stops it. clickedPosition still
                    // points at that row, so it stays highlighted with the stopped indicator.
                    if (this.playingPosition == this.clickedPosition) {
                        this.mediaPlayer.stop();
                        this.playingPosition = -1;
                        notifyDataSetChanged();
                        return;
                    }
                    // Playback does not start here. applyRing with sendToMusic true prepares the
                    // file, and its ApplyCallback posts it to MusicHandler, which starts the
                    // player and redraws. playingPosition is set first so that redraw shows this
                    // row as playing.
                    this.playingPosition = localProductInfo.position;
                    applyRing(localProductInfo, PayFlagUtil.getPayFlag(localProductInfo), this.statContext, true);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Hands the product to ResourceUtil.apply with empty VIP callbacks and a purchase callback
     * supplying stat data, the pay flag and type 2. The ApplyCallback either previews the prepared
     * file or sets it as the ring, depending on sendToMusic.
     */
    private void applyRing(final LocalProductInfo localProductInfo, final int paySource, final StatContext statContext, final boolean sendToMusic) {
        // Only passed to RingSetUtil.setRing below; it carries the call time in milliseconds.
        String tag = "local.applyRing-" + System.currentTimeMillis() + " ";
        ResourceUtil.apply(this.context, localProductInfo, new VipCallback() {
            @Override
            public final void onSuccess() {
            }

            @Override
            public final void onFailure() {
            }
        }, new PurchaseCallback() {
            @Override
            public final Map<String, String> getStatMap() {
                return statContext.map("r_from", "2");
            }

            @Override
            public final void doStat() {
                StatUtil.onProductEvent("2022", "201", LocalRingAdapter.this.statContext.map("r_from", "2"), localProductInfo);
            }

            @Override
            public final Map<String, Object> getExtraInfo() {
                Map<String, Object> hashMap = new HashMap();
                hashMap.put("pay_flag", Integer.valueOf(paySource));
                return hashMap;
            }

            @Override
            public final int getType() {
                return 2;
            }
        }, new ApplyCallback() {
            @Override
            public final void onResourceReady(Bundle bundle, Runnable runnable) {
                // A null bundle yields a null path, which is still passed on.
                String destPath = bundle != null ? bundle.getString("selft_ring_apply_manager_key_dest_path") : null;
                // preview: hand the file to the player instead of setting it as ringtone
                if (sendToMusic) {
                    // Sending through handler2 runs playback on the thread whose looper the
                    // handler was created with, here the thread that constructed the adapter.
                    Message message = Message.obtain();
                    Bundle data = new Bundle();
                    data.putString("masterId", String.valueOf(localProductInfo.masterId));
                    data.putString("destPath", destPath);
                    message.obj = data;
                    // What 1 is the only message MusicHandler acts on, and it expects a Bundle
                    // holding masterId and destPath in obj.
                    message.what = 1;
                    LocalRingAdapter.this.handler2.sendMessage(message);
                    return;
                }
                // The runnable from the resource step is passed through to RingSetUtil.setRing.
                RingSetUtil.setRing(tag, LocalRingAdapter.this.context, destPath, localProductInfo, runnable);
            }
        });
    }

    @Override
    public final void refreshData(boolean editable) {
        // The player is stopped only if something is playing, but clickedPosition is cleared
        // either way before the base class reloads.
        if (!(this.mediaPlayer == null || this.playingPosition == -1)) {
            this.mediaPlayer.stop();
            this.playingPosition = -1;
        }
        this.clickedPosition = -1;
        super.refreshData(editable);
    }

    @Override
    public final void onPlayCompleted(String str) {
        // Only playingPosition is cleared, so the last tapped row keeps its stopped-state
        // highlight.
        this.playingPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public final void onPause2() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.playingPosition = -1;
            // Rebinds every item so the running indicator is removed from the row that was
            // playing.
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * Detaches the listener before release so no completion callback reaches the adapter
     * afterwards. Nulling the field makes resetPlayback, onPause2, refreshData, the refresh action
     * and MusicHandler skip the player.
     */
    public final void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setListener((RingPlayer.Listener) null);
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.purchaseHelper != null) {
            this.purchaseHelper.destroy();
        }
    }

    @Override
    public final void refreshList() {
        // The base list is refreshed first, then the purchase helper's own state.
        super.refreshList();
        if (this.purchaseHelper != null) {
            this.purchaseHelper.refresh();
        }
    }

    private static final class MusicHandler extends Handler {
        /**
         * The weak reference lets the adapter be collected while messages are still queued; a
         * message arriving after that is dropped.
         */
        private WeakReference<LocalRingAdapter> adapterRef;

        private MusicHandler(LocalRingAdapter localRingAdapter) {
            this.adapterRef = new WeakReference(localRingAdapter);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                Bundle bundle = (Bundle) message.obj;
                String masterId = bundle.getString("masterId");
                String destPath = bundle.getString("destPath");
                LocalRingAdapter localRingAdapter = (LocalRingAdapter) this.adapterRef.get();
                if (localRingAdapter != null) {
                    // A released player means the prepared file is neither played nor deleted;
                    // only a warning is logged.
                    if (localRingAdapter.mediaPlayer == null) {
                        LogUtil2.w("LocalRingAdapter", "doPlayMusic, mMediaPlayer is null, destPath = " + destPath);
                        return;
                    }
                    // The file at destPath is deleted right after play is called with that path.
                    localRingAdapter.mediaPlayer.play(masterId, destPath);
                    File file = new File(destPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    // Both branches end in a full redraw; when a play controller exists it is told
                    // about the played ring first.
                    boolean notified = false;
                    if (localRingAdapter.bizManager != null) {
                        localRingAdapter.bizManager.getPlayController().onRingPlayed();
                        localRingAdapter.notifyDataSetChanged();
                        notified = true;
                    }
                    if (!notified) {
                        localRingAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Caches the row's child views once per inflated layout so binding and progress updates don't
     * search the view tree again.
     */
    private static final class LocalRingViewHolder extends CustomRecycleAdapter.BaseViewHolder {
        View itemView;
        TextView nameView;
        ColorInstallLoadProgress applyButton;
        RelativeLayout playButtonLayout;
        NearCircleProgressBar progressBar;
        CheckBox selectCheckBox;
        View spectraView;
        ImageView indexLine;

        public LocalRingViewHolder(@NonNull View view, int i) {
            super(view, i);
            this.itemView = view;
            this.nameView = (TextView) this.itemView.findViewById(R.id.ring_name);
            this.applyButton = (ColorInstallLoadProgress) this.itemView.findViewById(R.id.ring_apply);
            this.playButtonLayout = (RelativeLayout) this.itemView.findViewById(R.id.ring_real_play_btn);
            this.progressBar = (NearCircleProgressBar) this.itemView.findViewById(R.id.ring_local_progress);
            this.selectCheckBox = (CheckBox) this.itemView.findViewById(R.id.ring_local_select_check_box);
            // spectraView is an animated vector image above Android M and a separate spectra view
            // otherwise; updatePlayIndicator casts according to the same check.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                View findViewById = this.itemView.findViewById(R.id.music_vector);
                this.spectraView = findViewById;
                ((ImageView) findViewById).setImageResource(R.drawable.ring_animated);
            } else {
                this.spectraView = this.itemView.findViewById(R.id.ring_local_spectra_play);
            }
            this.indexLine = (ImageView) this.itemView.findViewById(R.id.local_ring_index_line);
        }
    }
}
