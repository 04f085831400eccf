/*
 * Lock screen detail page that, besides the preview images, can play a lock package's media on a
 * SurfaceView. A MediaPlayer is created from the LockInfo of a local product in requestDetails or
 * onResume and started immediately. It is attached to the surface either at once or later in
 * surfaceCreated, depending on surfaceReady. onStop and onDestroy stop and release the player,
 * surfaceDestroyed only stops it, and onDataChanged refreshes the image adapter while the activity
 * is not finishing. requestDetails may generate missing preview files on a background thread
 * before passing the info to the callback.
 */
package com.nearme.themespace.activities;

import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.unlock.LockInfo;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.util.List;

public class LockDetailActivity extends AbstractDetailActivity
        implements SurfaceHolder.Callback, BaseDataLoadService.DataChangedListener {
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer = null;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. initMediaPlayer uses it to decide
     * whether to attach the player now or wait for the surface callback.
     */
    private boolean surfaceReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseDataLoadService.registerDataChangedListener(this,true);
    }

    @Override
    protected void onResume() {
        // Recreates the player that onStop released; both steps apply only while the surface is
        // shown.
        if (surfaceView.getVisibility() == View.VISIBLE && mediaPlayer == null) {
            final String packageName = productInfo.packageName;
            initMediaPlayer(ProductCache.getInstance().getProduct(packageName));
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Errors from stop or release are caught, so onStop still reaches super.onStop.
        try {
            if (surfaceView.getVisibility() == View.VISIBLE && mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        BaseDataLoadService.unregisterDataChangedListener(this,true);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }

    @Override
    protected final void requestDetails(final ProductDetailsInfo info,
            final DetailInfoCallback callback) {
        // A null info returns without ever calling the callback.
        if (info == null) {
            TSpaceLog.logDebug("LockDetailActivity", "unzipPack, info is null");
            return;
        }
        final LocalProductInfo localInfo = ProductCache.getInstance()
                .get(String.valueOf(info.masterId));
        // Only a local product whose downloadStatus is exactly 0x100 gets the player and the
        // preview-file check. Every other product goes straight to the callback.
        if (localInfo != null && localInfo.downloadStatus == 0x100) {
            String myPreviewPath = ThemePaths.getThumbPath(info.masterId, 2);
            String myThumbnailPath = ThemePaths.getPreviewPath(info.masterId, 1, 2);
            File myPreview = new File(myPreviewPath);
            File myThumbnail = new File(myThumbnailPath);
            initMediaPlayer(localInfo);

            // If either preview file is missing, makePreviewFile runs on a new thread, and the
            // callback is then invoked from that thread rather than the calling one.
            if (myPreview.exists() && myThumbnail.exists()) {
                if (callback != null) {
                    callback.onInfoReady(info);
                }
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LockDataLoadService.makePreviewFile(LockDetailActivity.this,
                                localInfo, false);
                        if (callback != null) {
                            callback.onInfoReady(info);
                        }
                    }
                }).start();
            }
        } else {
            if (callback != null) {
                callback.onInfoReady(info);
            }
        }
    }

    private void initMediaPlayer(LocalProductInfo localInfo) {
        // Plays nothing for a missing product, a downloadStatus below 0x100, or sourceType 2.
        if (localInfo == null
            || localInfo.downloadStatus < 0x100
            || localInfo.sourceType == 2) {
            TSpaceLog.logDebug("LockDetailActivity",
                    "initMediaPlayer, localInfo = " + localInfo);
            return;
        }

        final LockInfo lockInfo = LockUtil.getLockInfo(this, localInfo.packageName);
        if (lockInfo != null) {
            String packageName = null;
            ServiceInfo serInfo  = lockInfo.getServiceInfo();
            // The player is created for the lock service's processName; without both a service
            // name and a process name, nothing is played.
            if (serInfo != null && serInfo.name != null && serInfo.processName != null)
                packageName = serInfo.processName;

            if (packageName == null) {
                TSpaceLog.logDebug("LockDetailActivity",
                        "initMediaPlayer, processName == null, localInfo = " + localInfo);
                return;
            }

            // Any earlier player is released before being replaced, so only one player is held at
            // a time.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = lockInfo.createPlayer(this, packageName);
            if (mediaPlayer != null) {
                mediaPlayer.start();
                // If the surface is not ready, a white background covers it and this activity
                // registers as the holder callback, so surfaceCreated attaches the player later.
                // Otherwise the display is attached now.
                if (!surfaceReady) {
                    surfaceView.setBackgroundResource(android.R.color.white);
                    surfaceView.getHolder().addCallback(this);
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDisplay(surfaceView.getHolder());
                }
            }
        }
    }

    @Override
    protected final int getDisplayMode() {
        // Online entries use mode 0. Three listed package names use mode 3, but only when LockUtil
        // reports the settings app installed. Other lock packages use mode 2 with comments hidden.
        // Everything else, including a null productInfo, uses mode 1.
        if (isFromOnline) {
            return 0;
        }
        if (productInfo != null) {
            if (("com.oppo.orignalunlock.jbtwo".equals(productInfo.packageName)
                        || "com.oppo.colorlock".equals(productInfo.packageName)
                        || "com.android.keyguard".equals(productInfo.packageName))
                    && LockUtil.isOppoSettingsInstalled(this)) {
                return 3;
            } else if (LockUtil.isLockPackage(productInfo.packageName)) {
                if (commentView != null) {
                    commentView.setVisibility(View.GONE);
                }
                return 2;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    protected final void onPreviewReturned() {
        if (imageAdapter != null && !destroyed) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void bindImageList(List<String> imageUrlList) {
        super.bindImageList(imageUrlList);
        picUrls.clear();
        // Online entries and products without a local resource use the given URLs. Otherwise the
        // preview files listed under the product's local resource path are used.
        if (isFromOnline ||
            !ProductCache.getInstance().hasLocalResource(productInfo.masterId)) {
            if (imageUrlList != null && imageUrlList.size() > 0) {
                picUrls.addAll(imageUrlList);
            }
        } else {
            List<String> thumbnailPaths = PathUtil.listPreviewFiles(
                    ThemePaths.getResourceFilePath(productInfo.masterId, 2));
            if (thumbnailPaths != null && thumbnailPaths.size() > 0) {
                picUrls.addAll(thumbnailPaths);
            }
        }
        if (imageAdapter != null) {
            imageAdapter.updatePaths(picUrls);
        }
        if (picUrls != null && picUrls.size() > 0) {
            bottomBarView.setSharePicUrl(picUrls.get(0));
        }
    }

    @Override
    protected final void initContentViews() {
        surfaceView = (SurfaceView) findViewById(R.id.lock_surface_view);
    }

    @Override
    protected final void initData() {
        setContentView(R.layout.lock_detail_activity_layout);
    }

    @Override
    public final void onDataChanged() {
        if (!isFinishing()) {
            onPreviewReturned();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceReady is set before the null checks, so a player created later attaches
        // immediately in initMediaPlayer.
        surfaceReady = true;
        if (mediaPlayer == null || surfaceView == null) {
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceView.getHolder());
        // Removes the white cover set while the player waited for the surface.
        surfaceView.setBackgroundResource(0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only stops the player; release happens in onStop, onDestroy or the next initMediaPlayer.
        surfaceReady = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

    }

    @Override
    public final void refreshContent() {
        super.refreshContent();
        // The surface replaces the image list only when a player exists.
        if (mediaPlayer != null) {
            imageListView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }
}
