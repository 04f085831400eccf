/*
 * Feeds an ExpandableListView with download rows split into at most two groups: items still in
 * progress (key 0 of the SparseArray given to setDownloadInfos) and finished items (key 1). Each
 * child row is a ColorSlideView that wraps an inflated layout, and the layout's ViewHolder is kept
 * as its tag. bindView pulls the item through getGroup and getChild, then setDownloadState paints
 * the row for the item's numeric status. Taps on a row's button come back to onClick, which looks
 * the product up in the local table and pauses, resumes, restarts or installs it. Deletes from the
 * slide menu and taps on header buttons are reported to the owner through the Handler passed to
 * the constructor, and updateView lets the owner repaint one visible row without a full refresh.
 */
package com.nearme.themespace.download;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.providers.downloads.DownloadInfoData;
import com.calvofen.support.widget.ColorSlideView;
import com.nearme.themespace.R;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.StringUtils;

import java.util.List;

/**
 * Also the one click listener for every row's control button; the row's DownloadItemInfo reaches
 * onClick as the button's tag.
 */
public class DownloadAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private static final String TAG = "DownloadAdapter";

    private Context mContext;
    /**
     * The one row currently slid open (slide status 1 or 2). It is set by the slide listener in
     * initSlideView and cleared by clearSlideView or when that row slides shut; null when no row
     * is open.
     */
    private ColorSlideView mLastSlideViewWithStatusOn;
    /**
     * Owner's Handler. It receives message 1 after a finished item is removed, and messages 3 and
     * 4, carrying a group's UUID array, when a header button is tapped.
     */
    private Handler mUpdateHandler;
    /**
     * Used only by updateView, which finds on-screen rows by child index; set through setListView.
     */
    private ExpandableListView mExpandableListView;
    /**
     * Key 0 holds items still downloading or waiting and key 1 holds finished items. Either list
     * may be absent or empty, and getGroup hides an empty key 0 by remapping positions.
     */
    private SparseArray<List<DownloadItemInfo>> mAllDownloadInfos;

    public DownloadAdapter(Context ctx, Handler handler) {
        mContext = ctx;
        mUpdateHandler = handler;
    }

    /**
     * Fills a row from the item at the given positions. getChildView uses it for fresh or recycled
     * rows and updateView uses it to refresh a row in place. When getChild gives null, the method
     * returns early and the row keeps whatever it showed before.
     */
    private void bindView(final ColorSlideView view, final int groupPosition,
            final int childPosition) {

        LogUtils.DMLogD(TAG, "bindView, groupPosition = " + groupPosition + ", childPosition = "
                + childPosition);

        // getChildView stored the ViewHolder on the content view's tag when it inflated the
        // layout, so child views are looked up once per layout.
        ViewHolder mViewHolder = (ViewHolder) ((RelativeLayout) view.getContentView()).getTag();

        final DownloadItemInfo downloadInfo = (DownloadItemInfo) getChild(groupPosition,
                childPosition);

        if (null == downloadInfo) {
            Log.w(TAG, "bindView, localInfo == null, groupPosition = " + groupPosition
                    + ", childPosition = " + childPosition);
            return;
        }

        setDownloadState(downloadInfo, mViewHolder);
        // All rows share this adapter as listener, and the tag tells onClick which item was
        // tapped. It must be set again on every bind, or a recycled row would act on its previous
        // item.
        mViewHolder.mControlBtn.setOnClickListener(this);
        mViewHolder.mControlBtn.setTag(downloadInfo);

        // This keyed tag lets the item be read back from the whole row, apart from the plain tag
        // that marks deleted rows.
        view.setTag(R.id.download_adapter_item_info_tag, downloadInfo);
        view.setOnDeleteItemClickListener(new ColorSlideView.OnDeleteItemClickListener() {

            @Override
            public void onDeleteItemClick() {
                if (null != downloadInfo
                        && StringUtils.isNotEmpty(downloadInfo.mDownloadUUID)) {
                    // Status 8 and any higher value except 16 (for example 32, 64, 128 or 256)
                    // counts as finished here; 1, 2, 4 and 16 take the cancel branch.
                    if (downloadInfo.mDownloadStatus >= 8
                            && downloadInfo.mDownloadStatus != 16) {
                        // 已下载完成的数据，只从列表中移除并设为不可见
                        mAllDownloadInfos.get(1).remove(downloadInfo);
                        // The product stays in the local table with visible status 0 instead of
                        // being deleted. Message 1 then tells the owner to refresh.
                        LocalThemeTableHelper.updateVisibleStatus(mContext,
                                downloadInfo.mDownloadUUID, downloadInfo.mPackageName,
                                0);
                        mUpdateHandler.sendEmptyMessage(1);
                    } else {
                        // 正在下载中的数据，需要从数据库和download中删除
                        LocalThemeTableHelper.deleteProductByDownloadUUID(
                                mContext, downloadInfo.mDownloadUUID);
                        // The helper gets true as its second argument along with the UUID. This
                        // branch removes nothing from the adapter's lists, so the row stays until
                        // the owner supplies new data.
                        DownloadManagerHelper.cancelDownload(mContext, true,
                                downloadInfo.mDownloadUUID);
                    }
                }
                // A true tag marks the slide view as used by a delete. getChildView reads the
                // plain tag as a Boolean and won't reuse such a view, so it inflates a new one.
                view.setTag(true);
            }
        });
    }

    /**
     * Collects the UUIDs of every item in the group at this visible position, in list order, for
     * the header button messages. Returns null for a missing or empty group, so the receiver of
     * messages 3 and 4 can get a null obj.
     */
    private String[] getAllDownloadUUIDs(int groupPosition) {
        Object listObj = getGroup(groupPosition);
        if (null == listObj) {
            return null;
        }
        List<DownloadItemInfo> downloadInfoList = (List<DownloadItemInfo>) listObj;
        final int count = downloadInfoList.size();
        if (count <= 0) {
            return null;
        }

        String allUUID[] = new String[count];
        for (int i = 0; i < allUUID.length; i++) {
            allUUID[i] = downloadInfoList.get(i).mDownloadUUID;
        }

        return allUUID;
    }

    /**
     * Prefers the live record from the download helper, so the tip can reflect a newer status and
     * reason than the cached item holds. Falls back to the item's own status and reason when the
     * helper has no record for the UUID.
     */
    private int getTipsString(DownloadItemInfo downloadItem) {
        DownloadInfoData downloadInfo = DownloadManagerHelper.getDownloadInfoByUUID(mContext,
                downloadItem.mDownloadUUID);

        if (null == downloadInfo) {
            return getTipsStringByReason(downloadItem.mDownloadStatus, downloadItem.mReason);
        } else {
            return getTipsStringByReason(downloadInfo.mStatus, (int) downloadInfo.mReason);
        }
    }

    /**
     * Maps a status, and for status 4 also a reason code, to a string resource id. For example,
     * status 4 with reason 6 gives download_insufficient_space_error, while status 4 with reason 5
     * falls to download_tips_paused. Any status other than 1, 2, 4, 8 or 16 throws
     * IllegalStateException, which propagates out of the bind that asked for the tip.
     */
    private int getTipsStringByReason(int status, int reason) {
        switch (status) {
            case 1:
                return R.string.download_pending;
            case 2:
                return R.string.download_running;
            case 4:
                switch (reason) {
                    case 3:
                        return R.string.download_queue_for_wifi;
                    case 1:
                        return R.string.download_waiting_retry;
                    case 2:
                        return R.string.download_waiting_network;
                    case 6:
                        return R.string.download_insufficient_space_error;
                    case 7:
                        return R.string.download_device_not_found_error;
                    default:
                        return R.string.download_tips_paused;
                }
            case 16:
                return R.string.download_failed;
            case 8:
                return R.string.use_button_state_install_text;
            default:
                throw new IllegalStateException("Unknown status: " + status);
        }
    }

    /**
     * True only when data exists and key 0 holds a non-null, non-empty list. getGroup and
     * getGroupView rely on it to decide whether visible group 0 is the in-progress group.
     */
    private boolean hasDownloadingItem() {
        boolean isFound = false;
        if (null != mAllDownloadInfos && mAllDownloadInfos.size() > 0) {
            List<DownloadItemInfo> downloadInfos = mAllDownloadInfos
                    .get(0);
            isFound = (null != downloadInfos && downloadInfos.size() > 0);
        }
        return isFound;
    }

    /**
     * Returns true only when the view was actually scrolled open. With allSmooth it animates shut
     * through shrink; otherwise the scroll snaps to 0. A null or already closed view is left alone
     * and yields false.
     */
    private boolean resetSlideView(ColorSlideView slideView, boolean allSmooth) {
        if (null != slideView && slideView.getSlideViewScrollX() != 0) {
            if (allSmooth) {
                slideView.shrink();
            } else {
                slideView.setSlideViewScrollX(0);
            }
            return true;
        }

        return false;
    }

    /**
     * Paints every part of the row for one numeric status. Statuses 1, 2, 4 and 16 show the
     * progress bar and byte counts, 8, 32 and 256 show a completed summary, and 128 shows
     * install_failed text. For any other status, only the icon, name, label and clickability are
     * set here, so a recycled row keeps the rest of what it showed before.
     */
    private void setDownloadState(DownloadItemInfo downloadInfo, ViewHolder mViewHolder) {
        Resources resources = mContext.getResources();

        setTypeIcon(mContext, downloadInfo, mViewHolder.mTypeIcon);

        mViewHolder.mProductNameView.setText(downloadInfo.mName);
        // The label is shown for global items and hidden otherwise, so a recycled row never keeps
        // a label from its earlier item.
        if (downloadInfo.mIsGlobal) {
            mViewHolder.mProductNameLabelView.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mProductNameLabelView.setVisibility(View.GONE);
        }

        // Reset on every bind because status 32 makes the button unclickable, and a recycled row
        // would otherwise stay disabled.
        mViewHolder.mControlBtn.setClickable(true);
        switch (downloadInfo.mDownloadStatus) {
            // Running: the tip shows the speed, formatted by StringUtils and followed by "/s",
            // instead of a status string.
            case 2:
                // 控制按钮
                mViewHolder.mControlBtn.setVisibility(View.VISIBLE);
                mViewHolder.mControlBtn.setBackgroundResource(R.drawable.color_btn_stress);
                mViewHolder.mControlBtn.setTextColor(resources
                        .getColor(R.color.color_btn_stress_text_color));
                mViewHolder.mControlBtn.setText(R.string.download_control_pause);
                // 下载进度
                mViewHolder.mTipsView.setVisibility(View.VISIBLE);
                mViewHolder.mTipsView.setTextColor(resources
                        .getColor(R.color.sub_item_normal_text_color));
                mViewHolder.mTipsView.setText(StringUtils
                        .formateFileSize(downloadInfo.mDownloadSpeed) + "/s");
                // 进度条
                mViewHolder.mDownloadProgress.setVisibility(View.VISIBLE);
                // A total of zero or less means the size is unknown; this check also keeps the
                // percentage below from dividing by zero.
                if (downloadInfo.mTotalBytes <= 0) {
                    mViewHolder.mDownloadProgress.setProgress(0);
                    // 文件大小
                    mViewHolder.mDownloadSizeView.setText(R.string.download_size_unkown);
                } else {
                    // Percent of bytes received: 512 of 2048 gives 512 * 100 / 2048 = 25.
                    // Multiplying before dividing keeps integer division from truncating to 0.
                    mViewHolder.mDownloadProgress.setProgress((int) (downloadInfo.mCurrentBytes * 100 / downloadInfo.mTotalBytes));
                    // 文件大小
                    mViewHolder.mDownloadSizeView.setText(StringUtils
                            .formateFileSize(downloadInfo.mCurrentBytes)
                            + "/"
                            + StringUtils.formateFileSize(downloadInfo.mTotalBytes));
                }

                mViewHolder.mNextImgIcon.setVisibility(View.GONE);

                break;
            // Pending looks like running, with a pause button, but the tip comes from
            // getTipsString instead of the speed.
            case 1:
                // 控制按钮
                mViewHolder.mControlBtn.setVisibility(View.VISIBLE);
                mViewHolder.mControlBtn.setBackgroundResource(R.drawable.color_btn_stress);
                mViewHolder.mControlBtn.setTextColor(resources
                        .getColor(R.color.color_btn_stress_text_color));
                mViewHolder.mControlBtn.setText(R.string.download_control_pause);
                // 下载进度
                mViewHolder.mTipsView.setVisibility(View.VISIBLE);
                mViewHolder.mTipsView.setTextColor(resources.getColor(R.color.sub_item_normal_text_color));
                mViewHolder.mTipsView.setText(getTipsString(downloadInfo));
                // 进度条
                mViewHolder.mDownloadProgress.setVisibility(View.VISIBLE);
                if (downloadInfo.mTotalBytes <= 0) {
                    mViewHolder.mDownloadProgress.setProgress(0);
                    // 文件大小
                    mViewHolder.mDownloadSizeView.setText(R.string.download_size_unkown);
                } else {
                    mViewHolder.mDownloadProgress.setProgress((int) (downloadInfo.mCurrentBytes * 100 / downloadInfo.mTotalBytes));
                    // 文件大小
                    mViewHolder.mDownloadSizeView.setText(StringUtils
                            .formateFileSize(downloadInfo.mCurrentBytes)
                            + "/"
                            + StringUtils.formateFileSize(downloadInfo.mTotalBytes));
                }

                mViewHolder.mNextImgIcon.setVisibility(View.GONE);

                break;
            // Paused: the button offers continue, and getTipsString supplies the reason text, such
            // as waiting for network.
            case 4:
                // 控制按钮
                mViewHolder.mControlBtn.setVisibility(View.VISIBLE);
                mViewHolder.mControlBtn.setBackgroundResource(R.drawable.color_btn_stress);
                mViewHolder.mControlBtn.setTextColor(resources
                        .getColor(R.color.color_btn_stress_text_color));
                mViewHolder.mControlBtn.setText(R.string.continue_str);
                // 下载进度
                mViewHolder.mTipsView.setVisibility(View.VISIBLE);
                mViewHolder.mTipsView.setTextColor(resources.getColor(R.color.sub_item_normal_text_color));
                mViewHolder.mTipsView.setText(getTipsString(downloadInfo));
                // 进度条
                mViewHolder.mDownloadProgress.setVisibility(View.VISIBLE);
                if (downloadInfo.mTotalBytes <= 0) {
                    mViewHolder.mDownloadProgress.setProgress(0);
                    // 文件大小
                    mViewHolder.mDownloadSizeView.setText(R.string.download_size_unkown);
                } else {
                    mViewHolder.mDownloadProgress.setProgress((int) (downloadInfo.mCurrentBytes * 100 / downloadInfo.mTotalBytes));
                    // 文件大小
                    mViewHolder.mDownloadSizeView.setText(StringUtils
                            .formateFileSize(downloadInfo.mCurrentBytes)
                            + "/"
                            + StringUtils.formateFileSize(downloadInfo.mTotalBytes));
                }

                mViewHolder.mNextImgIcon.setVisibility(View.GONE);

                break;
            // Downloaded but not installed: the progress bar and tip are hidden and the button
            // offers install.
            case 8:
                mViewHolder.mDownloadProgress.setVisibility(View.GONE);

                // 控制按钮
                mViewHolder.mControlBtn.setVisibility(View.VISIBLE);
                mViewHolder.mControlBtn.setBackgroundResource(R.drawable.color_btn_stress);
                mViewHolder.mControlBtn.setTextColor(resources
                        .getColor(R.color.color_btn_stress_text_color));
                mViewHolder.mControlBtn.setText(R.string.use_button_state_install_text);

                // Type 7 items show their duration in place of a file size; statuses 32 and 256
                // apply the same rule.
                if (downloadInfo.mType == 7) {
                    mViewHolder.mDownloadSizeView.setText(downloadInfo.mDurationTime + " "
                            + resources.getString(R.string.download_completed));
                } else {
                    mViewHolder.mDownloadSizeView.setText(StringUtils
                            .formateFileSize(downloadInfo.mTotalBytes)
                            + " "
                            + resources.getString(R.string.download_completed));
                }
                mViewHolder.mTipsView.setVisibility(View.GONE);

                mViewHolder.mNextImgIcon.setVisibility(View.GONE);

                break;
            // Failed: retry button in retry colours, with the tip tinted in the failure colour.
            case 16:

                // 控制按钮
                mViewHolder.mControlBtn.setVisibility(View.VISIBLE);
                mViewHolder.mControlBtn.setBackgroundResource(R.drawable.color_btn_retry);
                mViewHolder.mControlBtn.setTextColor(resources
                        .getColor(R.color.download_item_button_retry_color));
                mViewHolder.mControlBtn.setText(R.string.download_control_retry);
                // 下载进度
                mViewHolder.mTipsView.setVisibility(View.VISIBLE);
                mViewHolder.mTipsView.setTextColor(resources
                        .getColor(R.color.download_item_status_fail_tips_color));
                mViewHolder.mTipsView.setText(getTipsString(downloadInfo));
                // 进度条
                mViewHolder.mDownloadProgress.setVisibility(View.VISIBLE);
                if (downloadInfo.mTotalBytes <= 0) {
                    mViewHolder.mDownloadProgress.setProgress(0);
                    // 文件大小
                    mViewHolder.mDownloadSizeView.setText(R.string.download_size_unkown);
                } else {
                    mViewHolder.mDownloadProgress.setProgress((int) (downloadInfo.mCurrentBytes * 100 / downloadInfo.mTotalBytes));
                    // 文件大小
                    mViewHolder.mDownloadSizeView.setText(StringUtils
                            .formateFileSize(downloadInfo.mCurrentBytes)
                            + "/"
                            + StringUtils.formateFileSize(downloadInfo.mTotalBytes));
                }

                mViewHolder.mNextImgIcon.setVisibility(View.GONE);

                break;
            // The button stays visible but is made unclickable and drawn in the default style, so
            // taps on it do nothing.
            case 32:
                mViewHolder.mDownloadProgress.setVisibility(View.GONE);

                // 控制按钮
                mViewHolder.mControlBtn.setVisibility(View.VISIBLE);
                mViewHolder.mControlBtn.setClickable(false);
                mViewHolder.mControlBtn.setBackgroundResource(R.drawable.oppo_btn_default);
                mViewHolder.mControlBtn.setTextColor(resources
                        .getColor(R.color.color_btn_default_text_color));
                mViewHolder.mControlBtn.setText(R.string.use_button_state_install);

                if (downloadInfo.mType == 7) {
                    mViewHolder.mDownloadSizeView.setText(downloadInfo.mDurationTime + " "
                            + resources.getString(R.string.download_completed));
                }else{
                    mViewHolder.mDownloadSizeView.setText(StringUtils
                            .formateFileSize(downloadInfo.mTotalBytes)
                            + " "
                            + resources.getString(R.string.download_completed));
                }

                mViewHolder.mTipsView.setVisibility(View.GONE);

                mViewHolder.mNextImgIcon.setVisibility(View.GONE);

                break;
            // Install failed: retry styling, the size followed by install_failed text, and no tip.
            // Unlike the completed states, this case shows the file size even for type 7 items.
            case 128:
                mViewHolder.mDownloadProgress.setVisibility(View.GONE);

                // 控制按钮
                mViewHolder.mControlBtn.setVisibility(View.VISIBLE);
                mViewHolder.mControlBtn.setBackgroundResource(R.drawable.color_btn_retry);
                mViewHolder.mControlBtn.setTextColor(resources
                        .getColor(R.color.download_item_button_retry_color));
                mViewHolder.mControlBtn.setText(R.string.download_control_retry);

                mViewHolder.mDownloadSizeView.setText(StringUtils
                        .formateFileSize(downloadInfo.mTotalBytes)
                        + " "
                        + resources.getString(R.string.install_failed));

                mViewHolder.mTipsView.setVisibility(View.GONE);

                mViewHolder.mNextImgIcon.setVisibility(View.GONE);

                break;
            // The control button is hidden and the next icon shown instead; this is the only
            // status that shows that icon.
            case 256:
                mViewHolder.mDownloadProgress.setVisibility(View.GONE);

                // 控制按钮
                mViewHolder.mControlBtn.setVisibility(View.GONE);

                mViewHolder.mNextImgIcon.setVisibility(View.VISIBLE);

                if (downloadInfo.mType == 7) {
                    mViewHolder.mDownloadSizeView.setText(downloadInfo.mDurationTime + " "
                            + resources.getString(R.string.download_completed));
                }else{
                    mViewHolder.mDownloadSizeView.setText(StringUtils
                            .formateFileSize(downloadInfo.mTotalBytes)
                            + " "
                            + resources.getString(R.string.download_completed));
                }

                mViewHolder.mTipsView.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Picks the icon by type. For an unlisted type the ImageView keeps its current image, which on
     * a recycled row belongs to the previous item.
     */
    private void setTypeIcon(Context context, DownloadItemInfo downloadInfo, ImageView imageView) {
        switch (downloadInfo.mType) {
            case 1:
                imageView.setImageResource(R.drawable.download_icon_wallpaper);
                break;
            case 2:
                imageView.setImageResource(R.drawable.download_icon_lock);
                break;
            case 0:
                imageView.setImageResource(R.drawable.download_icon_theme);
                break;
            case 4:
                imageView.setImageResource(R.drawable.download_icon_font);
                break;
            case 7:
                imageView.setImageResource(R.drawable.download_icon_ring);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the remembered open row and forgets it. The reference is dropped only if the row was
     * really open; if it had already closed, the method returns false and keeps the reference.
     */
    public boolean clearSlideView(boolean smooth) {
        if (mLastSlideViewWithStatusOn != null) {
            if (resetSlideView(mLastSlideViewWithStatusOn, smooth)) {
                mLastSlideViewWithStatusOn = null;
                return true;
            }
        }

        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a missing group, an empty list, or a child position at or past the end
        // of the list.
        Object listObj = getGroup(groupPosition);
        if (null == listObj) {
            return null;
        }
        List<DownloadItemInfo> listInfo = (List<DownloadItemInfo>) listObj;
        if (listInfo.size() <= 0 || childPosition >= listInfo.size()) {
            return null;
        }
        return listInfo.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is just the position within its group.
        return childPosition;
    }

    /**
     * Reuses convertView only when its tag is false. Rows marked true by a delete are replaced
     * with a freshly inflated layout inside a new ColorSlideView.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        LogUtils.DMLogD(TAG, "getChildView, groupPosition = " + groupPosition + ", childPosition = "
                + childPosition + ", convertView = " + convertView);

        // Any row left slid open is animated shut before a row is built, so no other row stays
        // open once rows are rebound.
        clearSlideView(true);

        RelativeLayout mContentView = null;
        ColorSlideView tempView = null;

        if (null != convertView) {
            tempView = (ColorSlideView) convertView;
            // The Boolean cast relies on every child view getting a Boolean tag when it is
            // created; false means the view can be reused.
            if (!(Boolean) tempView.getTag()) {
                mContentView = (RelativeLayout) ((ColorSlideView) tempView).getContentView();
            }
        }

        if (null == mContentView) {
            mContentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.download_item_view_layout, parent, false);
            mContentView.setTag(new ViewHolder(mContentView));
            // A new slide view gets tag false and the shared slide listener from initSlideView.
            tempView = new ColorSlideView(mContext);
            tempView.setContentView(mContentView);
            tempView.setTag(false);
            initSlideView(tempView);
        }

        bindView(tempView, groupPosition, childPosition);
        return tempView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the list behind the visible position after getGroup's remapping; returns 0 when
        // there is no data.
        Object listObj = getGroup(groupPosition);
        if (null == listObj) {
            return 0;
        }
        return ((List<DownloadItemInfo>) listObj).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Visible position 0 shows key 1 when key 0 is empty; otherwise positions map straight to
        // keys. For example, with 0 in-progress and 3 finished items, getGroupCount is 1 and
        // position 0 returns the finished list; with both lists non-empty, position 1 returns key
        // 1.
        if (null == mAllDownloadInfos) {
            return null;
        }
        int realGroupId = 0;
        if (groupPosition == 0 && !hasDownloadingItem()) {
            realGroupId = 1;
        } else {
            realGroupId = groupPosition;
        }
        return (Object) mAllDownloadInfos.get(realGroupId);
    }

    @Override
    public int getGroupCount() {
        // Only non-empty lists count, so the result is 0, 1 or 2, and keys other than 0 and 1 are
        // never counted.
        int count = 0;
        if (null != mAllDownloadInfos) {
            List<DownloadItemInfo> downloadInfos = mAllDownloadInfos
                    .get(0);
            if (null != downloadInfos && downloadInfos.size() > 0) {
                count += 1;
            }

            downloadInfos = mAllDownloadInfos.get(1);
            if (null != downloadInfos && downloadInfos.size() > 0) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        View groupView = null;
        if (null == convertView) {
            groupView = LayoutInflater.from(mContext).inflate(
                    R.layout.download_item_group_view_layout, parent, false);
        } else {
            groupView = convertView;
        }

        TextView textTitle = (TextView) groupView.findViewById(R.id.group_title);
        TextView textManager = (TextView) groupView.findViewById(R.id.group_manager);

        // The count is the format argument of the title string, for example 3 for a group of three
        // items.
        int childCount = getChildrenCount(groupPosition);

        if (hasDownloadingItem() && groupPosition == 0) {
            textTitle.setText(mContext.getResources().getString(
                    R.string.group_title_downloading, childCount));
            textManager.setText(R.string.group_title_manager);
            // A new listener is set on every bind, so a recycled header always posts for its
            // current position.
            textManager.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mUpdateHandler != null) {
                        Message msg = mUpdateHandler.obtainMessage();
                        msg.what = 3;
                        // The UUIDs are gathered at tap time, not bind time, so they match the
                        // data present when the user taps.
                        msg.obj = getAllDownloadUUIDs(groupPosition);
                        mUpdateHandler.sendMessage(msg);
                    }
                }
            });
        } else {
            textTitle.setText(mContext.getResources().getString(
                    R.string.group_title_downloaded, childCount));
            textManager.setText(R.string.group_title_clear);
            textManager.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mUpdateHandler != null) {
                        Message msg = mUpdateHandler.obtainMessage();
                        msg.what = 4;
                        msg.obj = getAllDownloadUUIDs(groupPosition);
                        mUpdateHandler.sendMessage(msg);
                    }
                }
            });
        }

        // Only the header view itself is disabled; the manager text keeps its own click listener.
        groupView.setEnabled(false);

        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Installs the listener that keeps at most one row open. When a different row starts sliding,
     * the remembered row is shrunk first. Status 1 or 2 makes the sliding row the remembered one,
     * status 0 forgets it, and any other status leaves the record unchanged.
     */
    protected void initSlideView(ColorSlideView colorSlideView) {
        colorSlideView.setOnSlideListener(new ColorSlideView.OnSlideListener() {
            @Override
            public void onSlide(View view, int status) {
                if (mLastSlideViewWithStatusOn != null
                        && mLastSlideViewWithStatusOn != view) {
                    mLastSlideViewWithStatusOn.shrink();
                    mLastSlideViewWithStatusOn = null;
                }

                if (status == 2
                        || status == 1) {
                    mLastSlideViewWithStatusOn = ((ColorSlideView) view);
                } else if (status == 0) {
                    mLastSlideViewWithStatusOn = null;
                }
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Handles control buttons only. It acts on the status stored in the local product table, found
     * by package name, not on the status the row shows, so a stale row still triggers the action
     * that matches the stored state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.control_btn:
                DownloadItemInfo downloadInfo = (DownloadItemInfo) view.getTag();
                // Items with no UUID are ignored and logged as a warning.
                if (downloadInfo == null || !StringUtils.isNotEmpty(downloadInfo.mDownloadUUID)) {
                    LogUtils.DMLogW(TAG, "onClick. can not response the click event tag = "
                            + downloadInfo);
                    return;
                }

                LocalProductInfo localProductInfo = LocalThemeTableHelper
                        .getLocalProductInfo(mContext, "package_name",
                                String.valueOf(downloadInfo.mPackageName));
                if (localProductInfo == null) {
                    LogUtils.DMLogW(TAG, "onClick localInfo == null. tag = " + downloadInfo);
                    return;
                }

                // Statuses 1 and 2 pause and 4 resumes. 16 restarts, and 8, 64 and 128 install
                // through the helper instance. Every other status, including 32 and 256, does
                // nothing.
                switch (localProductInfo.downloadStatus) {
                    case 2:
                    case 1:
                        // 暂停下载代码
                        DownloadManagerHelper.pauseDownload(mContext,
                                localProductInfo.uuid);
                        break;
                    case 4:
                        FileDownLoader.resumeDownload(mContext, localProductInfo.uuid);
                        break;
                    case 16:
                        FileDownLoader.restartDownload(mContext, localProductInfo.uuid);
                        break;
                    case 8:
                    case 64:
                    case 128:
                        DownloadManagerHelper.getInstance(mContext)
                                .intallProductInThread(mContext, localProductInfo);
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Keeps its own clone of the array, so later key changes in the caller's array don't alter the
     * groups. The adapter does not notify the list itself after this.
     */
    public void setDownloadInfos(SparseArray<List<DownloadItemInfo>> downloadInfos) {
        mAllDownloadInfos = downloadInfos.clone();
    }

    public void setListView(ExpandableListView listView) {
        mExpandableListView = listView;
    }

    /**
     * Rebinds one on-screen row in place. index is a child index among the list view's attached
     * views, while groupPosition and childPosition address the data, and the caller must keep them
     * consistent. An index out of range or a group header view is skipped with a log line.
     */
    public void updateView(int index, int groupPosition, int childPosition) {
        if (index < 0 || mExpandableListView == null
                || index >= mExpandableListView.getChildCount()) {
            LogUtils.DMLogD(TAG, "updateView return. index = " + index + ", groupIndex = "
                            + groupPosition + ", childIndex = " + childPosition + ", listCount = "
                            + (mExpandableListView == null ? -1 : mExpandableListView.getChildCount()));
            return;
        }

        View getView = mExpandableListView.getChildAt(index);

        if (!(getView instanceof ColorSlideView)) {
            LogUtils.DMLogW(TAG,
                    "updateView, view not a colorSlideView. index = " + index
                            + ", groupIndex = " + groupPosition + ", childIndex = "
                            + childPosition + ", mExpandableListView.getChildCount() = "
                            + mExpandableListView.getChildCount() + ", view = " + getView);
            return;
        }

        LogUtils.DMLogD(TAG, "updateView, index = " + index + ", groupIndex = " + groupPosition
                + ", childIndex = " + childPosition + ", mExpandableListView.getChildCount() = "
                + mExpandableListView.getChildCount() + ", view = " + getView);
        // This direct rebind bypasses getChildView, so the view's slide state and delete marker
        // stay as they were.
        bindView((ColorSlideView) getView, groupPosition, childPosition);
    }

    /**
     * Holds the row's child views, looked up once per inflated layout and stored as the content
     * view's tag.
     */
    private static class ViewHolder {
        public TextView mTipsView;
        public ImageView mNextImgIcon;
        public TextView mDownloadSizeView;
        public ProgressBar mDownloadProgress;
        public TextView mProductNameView;
        public TextView mProductNameLabelView;
        public Button mControlBtn;
        public ImageView mTypeIcon;
        public boolean invalidated = false;

        ViewHolder(View view) {
            mTypeIcon = (ImageView) view.findViewById(R.id.download_type_icon);
            mControlBtn = (Button) view.findViewById(R.id.control_btn);
            mProductNameLabelView = (TextView) view
                    .findViewById(R.id.download_name_label_view);
            mProductNameView = (TextView) view
                    .findViewById(R.id.download_name_view);
            mDownloadProgress = (ProgressBar) view.findViewById(R.id.download_progress);
            mDownloadSizeView = (TextView) view
                    .findViewById(R.id.download_size_view);
            mTipsView = (TextView) view
                    .findViewById(R.id.download_status_tip);
            mNextImgIcon = (ImageView) view
                    .findViewById(R.id.next_img_icon);
        }
    }
}
