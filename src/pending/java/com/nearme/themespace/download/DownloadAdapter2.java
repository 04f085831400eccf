/*
 * Binds download entries to a two-group expandable list: one group for unfinished downloads and
 * one for finished ones. Each row is a swipeable ColorSlideView that wraps an inflated item
 * layout. The owner supplies the grouped lists through setGroups, the list view through
 * setListView, and a Handler that receives integer-coded messages when a row is deleted or a group
 * header action is clicked. getChildView recycles or inflates a row and hands it to bindView,
 * which styles it by the item's status and wires the control button and the swipe-delete action;
 * updateView reuses bindView to refresh one visible row in place. Control-button clicks go to
 * changeDownloadState, which acts on the status read from the local database rather than on the
 * row's copy.
 */
package com.nearme.themespace.download;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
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

import com.android.providers.downloads.e;
import com.calvofen.support.widget.ColorSlideView;
import com.nearme.themespace.R;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.ui.ConfirmDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理列表 ExpandableListView 的 Adapter
 */
public final class DownloadAdapter2 extends BaseExpandableListAdapter implements View.OnClickListener {

    private static final String TAG = "DownloadAdapter";

    /**
     * Used to inflate layouts and to reach resources, the content resolver and the statistics and
     * download helpers, and given to the low-space dialog; it is an Activity only if the owner
     * passed one, which that dialog requires before it shows.
     */
    private Context context;
    
    /**
     * Receives what 1 after a row is deleted, and what 3 or 4 with the group's uuid array as obj
     * when a header action is clicked; the header listeners skip sending when it is null.
     */
    private Handler handler;
    
    /**
     * Needed only by updateView, which finds rows by their on-screen child index; until
     * setListView is called, updateView just logs and returns.
     */
    private ExpandableListView listView;

    /**
     * 数据源列表, group index 为 0 表示 正在下载的数据, 1 表示已下载
     */
    private SparseArray<List<DownloadItemInfo2>> groups;

    /**
     * The row currently tracked as slid open, or null. The slide listener sets it for positions 1
     * and 2, and when another row starts sliding it calls a() on the old one and drops it;
     * closeSlidingView also clears it.
     */
    ColorSlideView slidingView;

    /**
     * groups and listView stay null until their setters run; every data method treats null groups
     * as having no groups and no children.
     */
    public DownloadAdapter2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * SparseArray.clone copies only the key-to-list mapping, so the lists themselves stay shared
     * with the caller, and removals made by the delete action change the caller's lists too. Key 0
     * holds unfinished items and key 1 finished ones.
     */
    public final void setGroups(SparseArray<List<DownloadItemInfo2>> groups) {
        this.groups = groups.clone();
    }

    /**
     * Optional for binding; only updateView reads it.
     */
    public final void setListView(ExpandableListView listView) {
        this.listView = listView;
    }
    
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // getGroup may remap position 0 to the finished list, so child lookups follow the same
        // remapping. A child position at or past the list size yields null instead of an
        // exception.
        Object result = getGroup(groupPosition);
        if (result != null) {
            List<DownloadItemInfo2> group = (List<DownloadItemInfo2>)result;
            if (group.size() > 0 && childPosition < group.size()) {
                result = group.get(childPosition);
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Ids are just the child position, so they are unique only within one group.
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ThemeLog.logDebug(TAG, "getChildView, groupPosition = " + groupPosition
                + ", childPosition = " + childPosition + ", convertView = " + convertView);
        // Every bind first runs closeSlidingView, so binding any row resets the tracked row when
        // it has a non-zero scroll offset.
        closeSlidingView();

        ColorSlideView slideView = null;
        RelativeLayout contentView = null;
        // A recycled view is reused only when its Boolean tag is false. The delete action sets the
        // tag to TRUE, so a deleted row's view is discarded: contentView stays null and the branch
        // below builds a new slide view.
        if (convertView != null) {
            slideView = (ColorSlideView) convertView;
            boolean hasDeleted = (Boolean) slideView.getTag();
            if (!hasDeleted) {
                contentView = (RelativeLayout) slideView.getContentView();
            }
        }
        
        ViewHolder viewHolder = null;
        // Fresh rows store a ViewHolder as the content layout's tag, and later binds read it back
        // instead of searching the layout again.
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            RelativeLayout downloadEntryLayaout = (RelativeLayout)inflater.inflate(R.layout.download_item_view_layout, parent, false);
            viewHolder = new ViewHolder(downloadEntryLayaout);
            downloadEntryLayaout.setTag(viewHolder);

            slideView = new ColorSlideView(this.context);
            slideView.setContentView(downloadEntryLayaout);
            // False marks the row as not deleted, which the reuse check above relies on when it
            // casts the tag straight to Boolean.
            slideView.setTag(false);

            // 滑动处理
            slideView.setOnSlideListener(new ColorSlideView.b_2() {
                @Override
                public void a(View view, int adapterPosition) {
                    // When a different row starts sliding, the previously tracked row gets a() and
                    // is forgotten before this view is considered.
                    if (DownloadAdapter2.this.slidingView != null && DownloadAdapter2.this.slidingView != view) {
                        DownloadAdapter2.this.slidingView.a();
                        DownloadAdapter2.this.slidingView = null;
                    }
                    // Position 0 clears the tracked row, positions 1 and 2 make this view the
                    // tracked one that closeSlidingView later acts on, and any other value leaves
                    // the tracking unchanged.
                    switch (adapterPosition) {
                        case 0:
                            DownloadAdapter2.this.slidingView = null;
                            break;

                        case 1:
                        case 2:
                            DownloadAdapter2.this.slidingView = (ColorSlideView) view;
                            break;

                        default:
                            break;
                    }
                }
            });
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        
        View divider = viewHolder.divider;
        // The last child of a group gets group style 2 and no divider; the others get style 1 with
        // a visible divider. With three items, only child 2 is last. getChildrenCount goes through
        // getGroup, so the count matches the remapped group.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            slideView.setGroupStyle(2);
            divider.setVisibility(View.INVISIBLE);
        } else {
            slideView.setGroupStyle(1);
            divider.setVisibility(View.VISIBLE);
        }
        
        // If bindView finds no item it returns without touching the widgets, so the row keeps
        // whatever it showed before.
        bindView(slideView, groupPosition, childPosition);

        return slideView;
    }

    /**
     * 对 UI 控件进行赋值
     */
    private void bindView(final ColorSlideView slideView, int groupPosition, int childPosition) {
        ThemeLog.logDebug(TAG, "bindView, groupPosition = " + groupPosition
                + ", childPosition = " + childPosition);
        RelativeLayout contentView = (RelativeLayout)slideView.getContentView();
        ViewHolder viewHolder = (ViewHolder)contentView.getTag();
        // The item is looked up fresh through getChild, so updateView and getChildView both bind
        // whatever the shared lists hold at this moment.
        final DownloadItemInfo2 item = (DownloadItemInfo2)this.getChild(groupPosition, childPosition);
        if (item == null) {
            Log.w(TAG, "bindView, localInfo == null, groupPosition = " + groupPosition
                    + ", childPosition = " + childPosition);
            return;
        }
        
        final Resources res = this.context.getResources();
        
        ProgressBar pb = viewHolder.progressBar;
        TextView downloadSizeView = viewHolder.sizeView;
        TextView statusView = viewHolder.statusView;
        // The text color is restored from the list saved at inflation, because status 512 below
        // switches it to another color and a recycled row would otherwise keep that color.
        statusView.setTextColor(viewHolder.statusColors);
        ImageView iv = viewHolder.icon;
        // Only types 0, 1, 2, 4 and 7 set an icon; any other type leaves the icon the recycled row
        // already had.
        switch (item.downloadType) {
            case 0:
                iv.setImageResource(R.drawable.download_icon_theme);
                break;

            case 1:
                iv.setImageResource(R.drawable.download_icon_wallpaper);
                break;

            case 2:
                iv.setImageResource(R.drawable.download_icon_lock);
                break;

            case 4:
                iv.setImageResource(R.drawable.download_icon_font);
                break;
                
            case 7:
                iv.setImageResource(R.drawable.download_icon_ring);
                break;

            default:
                break;
        }

        TextView title = viewHolder.title;
        title.setText(item.name);
        
        TextView labelView = viewHolder.labelView;
        // The label is shown only for items flagged global and is hidden otherwise, so recycled
        // rows do not keep a stale label.
        if (item.isGlobal) {
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }

        TextView downloadConfigView = viewHolder.statusTip;
        Button controlBtn = viewHolder.controlBtn;
        // Clickability is reset on every bind because status 32 turns it off, and a recycled row
        // would otherwise keep an unclickable button.
        controlBtn.setClickable(true);
        ImageView installComplete = viewHolder.installComplete;
        // Statuses 1, 2, 4 and 16 show the progress bar and the control button. Statuses 8, 32,
        // 256, 128 and 512 hide the bar and show a size, url or result text. Any other status
        // leaves the widgets as they were, apart from the resets made above.
        switch (item.status) {

            case 1:
                controlBtn.setVisibility(View.VISIBLE);
                controlBtn.setBackgroundResource(R.drawable.oppo_btn_default_small);
                controlBtn.setTextColor(res.getColor(R.color.color_btn_default_small_text_color));
                controlBtn.setText(R.string.download_control_pause);
                downloadConfigView.setVisibility(View.VISIBLE);
                downloadConfigView.setTextColor(res.getColor(R.color.sub_item_normal_text_color));
                downloadConfigView.setText(this.getStatusTextRes(item));
                pb.setVisibility(View.VISIBLE);
                // Progress is a percentage only when the total is known: 512 of 2048 bytes gives
                // 100 * 512 / 2048 = 25, and 1000 of 3000 truncates to 33. A total of 0 or less
                // shows 0 and the unknown-size text, which also avoids dividing by zero.
                if (item.totalBytes > 0) {
                    pb.setProgress((int) (100 * item.currentBytes / item.totalBytes));
                    downloadSizeView.setText(StringUtils2.formatFileSize(this.context, item.currentBytes)
                            + "/" + StringUtils2.formatFileSize(this.context, item.totalBytes));
                } else {
                    pb.setProgress(0);
                    downloadSizeView.setText(R.string.download_size_unknow);
                }
                statusView.setVisibility(View.GONE);
                installComplete.setVisibility(View.GONE);
                break;

            case 2:
                controlBtn.setVisibility(View.VISIBLE);
                controlBtn.setBackgroundResource(R.drawable.oppo_btn_default_small);
                controlBtn.setTextColor(res.getColor(R.color.color_btn_default_small_text_color));
                controlBtn.setText(R.string.download_control_pause);
                downloadConfigView.setVisibility(View.VISIBLE);
                downloadConfigView.setTextColor(res.getColor(R.color.sub_item_normal_text_color));
                // Running rows show the formatted transfer speed where the other in-progress
                // statuses show the text from getStatusTextRes.
                downloadConfigView.setText(StringUtils2.formatSpeed(this.context, item.speed));
                pb.setVisibility(View.VISIBLE);
                if (item.totalBytes > 0) {
                    pb.setProgress((int) (100 * item.currentBytes / item.totalBytes));
                    downloadSizeView.setText(StringUtils2.formatFileSize(this.context, item.currentBytes)
                            + "/" + StringUtils2.formatFileSize(this.context, item.totalBytes));
                } else {
                    pb.setProgress(0);
                    downloadSizeView.setText(R.string.download_size_unknow);
                }
                statusView.setVisibility(View.GONE);
                installComplete.setVisibility(View.GONE);
                break;

            case 4:
                controlBtn.setVisibility(View.VISIBLE);
                controlBtn.setBackgroundResource(R.drawable.oppo_btn_default_small);
                controlBtn.setTextColor(res.getColor(R.color.color_btn_default_small_text_color));
                controlBtn.setText(R.string.continue_str);
                downloadConfigView.setVisibility(View.VISIBLE);
                downloadConfigView.setTextColor(res.getColor(R.color.sub_item_normal_text_color));
                // For a paused item this lookup can also raise the low-space dialog as a side
                // effect; see getPausedStringTextRes.
                downloadConfigView.setText(this.getStatusTextRes(item));
                pb.setVisibility(View.VISIBLE);
                if (item.totalBytes > 0) {
                    pb.setProgress((int) (100 * item.currentBytes / item.totalBytes));
                    downloadSizeView.setText(StringUtils2.formatFileSize(this.context, item.currentBytes)
                            + "/" + StringUtils2.formatFileSize(this.context, item.totalBytes));
                } else {
                    pb.setProgress(0);
                    downloadSizeView.setText(R.string.download_size_unknow);
                }
                statusView.setVisibility(View.GONE);
                installComplete.setVisibility(View.GONE);
                break;

            // Failed downloads get the colorful button style, the retry label and the fail color
            // on the status text, while the bar keeps showing how far the transfer got.
            case 16:
                controlBtn.setVisibility(View.VISIBLE);
                controlBtn.setBackgroundResource(R.drawable.color_btn_default_small_colorfull);
                controlBtn.setTextColor(res.getColor(R.color.color_btn_default_small_colorfull_text_color));
                controlBtn.setText(R.string.download_control_retry);
                downloadConfigView.setVisibility(View.VISIBLE);
                downloadConfigView.setTextColor(res.getColor(R.color.download_item_status_fail_tips_color));
                downloadConfigView.setText(this.getStatusTextRes(item));
                pb.setVisibility(View.VISIBLE);
                if (item.totalBytes > 0) {
                    pb.setProgress((int) (100 * item.currentBytes / item.totalBytes));
                    downloadSizeView.setText(StringUtils2.formatFileSize(this.context, item.currentBytes)
                            + "/" + StringUtils2.formatFileSize(this.context, item.totalBytes));
                } else {
                    pb.setProgress(0);
                    downloadSizeView.setText(R.string.download_size_unknow);
                }
                statusView.setVisibility(View.GONE);
                installComplete.setVisibility(View.GONE);
                break;

            case 8:
                pb.setVisibility(View.GONE);
                controlBtn.setVisibility(View.VISIBLE);
                controlBtn.setBackgroundResource(R.drawable.oppo_btn_default_small);
                controlBtn.setTextColor(res.getColor(R.color.color_btn_default_small_text_color));
                controlBtn.setText(R.string.use_button_state_install_text);
                // For statuses 8, 32 and 256, type 7 rows show the item's url where other types
                // show the total size.
                if (item.downloadType == 7) {
                    downloadSizeView.setText(item.url);
                } else {
                    downloadSizeView.setText(StringUtils2.formatFileSize(this.context, item.totalBytes));
                }
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(res.getString(R.string.download_completed));
                downloadConfigView.setVisibility(View.GONE);
                installComplete.setVisibility(View.GONE);
                break;

            case 32:
                pb.setVisibility(View.GONE);
                controlBtn.setVisibility(View.VISIBLE);
                // Status 32 keeps the button visible but not clickable, so a click on this row
                // never reaches changeDownloadState.
                controlBtn.setClickable(false);
                controlBtn.setBackgroundResource(R.drawable.oppo_btn_default_small);
                controlBtn.setTextColor(res.getColor(R.color.color_btn_default_small_text_color));
                controlBtn.setText(R.string.use_button_state_install);
                if (item.downloadType == 7) {
                    downloadSizeView.setText(item.url);
                } else {
                    downloadSizeView.setText(StringUtils2.formatFileSize(this.context, item.totalBytes));
                }
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(res.getString(R.string.download_completed));
                downloadConfigView.setVisibility(View.GONE);
                installComplete.setVisibility(View.GONE);
                break;

            // Status 256 hides the control button and shows the installComplete image instead.
            case 256:
                pb.setVisibility(View.GONE);
                controlBtn.setVisibility(View.GONE);
                installComplete.setVisibility(View.VISIBLE);
                if (item.downloadType == 7) {
                    downloadSizeView.setText(item.url);
                } else {
                    downloadSizeView.setText(StringUtils2.formatFileSize(this.context, item.totalBytes));
                }
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(res.getString(R.string.download_completed));
                downloadConfigView.setVisibility(View.GONE);
                break;

            // Status 128 shows a retry label with fail styling; its click reaches the 128 case of
            // changeDownloadState, which only sends a background change notification.
            case 128:
                pb.setVisibility(View.GONE);
                controlBtn.setVisibility(View.VISIBLE);
                controlBtn.setBackgroundResource(R.drawable.color_install_download_fail_normal);
                controlBtn.setTextColor(res.getColor(R.color.download_item_status_fail_tips_color));
                controlBtn.setText(R.string.download_control_retry);
                downloadSizeView.setText(StringUtils2.formatFileSize(this.context, item.totalBytes));
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(res.getString(R.string.install_failed));
                downloadConfigView.setVisibility(View.GONE);
                installComplete.setVisibility(View.GONE);
                break;

            case 512:
                pb.setVisibility(View.GONE);
                controlBtn.setVisibility(View.GONE);
                downloadSizeView.setText(StringUtils2.formatFileSize(this.context, item.totalBytes));
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(res.getString(R.string.file_damaged));
                statusView.setTextColor(res.getColor(R.color.C24));
                downloadConfigView.setVisibility(View.GONE);
                installComplete.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // The item itself is the button's tag, and changeDownloadState reads it back. The adapter
        // is the only click listener and tells the button apart by its view id.
        controlBtn.setOnClickListener(this);
        controlBtn.setTag(item);

        // 记录该条目对应的数据
        slideView.setTag(R.id.download_adapter_item_info_tag, item);
        // The delete action captures this bind's item; a later rebind of the same view installs a
        // new listener with the new item.
        slideView.setOnDeleteItemClickListener(new ColorSlideView.a_2() {
            @Override
            public void a() {
                // Items without a uuid are not removed or reported, but the row is still marked
                // deleted at the end.
                if (item != null && StringUtils2.isNotEmpty(item.uuid)) {
                    List<DownloadItemInfo2> groupItem = null;
                    // Status 8 or above, except 16, counts as finished and belongs to list 1;
                    // everything else, including failed status 16, belongs to list 0. For example,
                    // 32 and 512 go to list 1, and 4 and 16 go to list 0.
                    if (item.status >= 8
                            && item.status != 16) { // 已下载完成的条目
                        groupItem = groups.get(1); // 已下载

                        // 在下载管理中隐藏该条目
                        String uuid = item.uuid;
                        String packageName = item.packageName;
                        // Finished items are not deleted from the database. The matching record is
                        // hidden by setting visible_in_download_manager to 0, and only when both
                        // the package name and the uuid are present to fill the two placeholders;
                        // otherwise it just logs.
                        if (!StringUtils2.isEmpty(uuid) && !StringUtils2.isEmpty(packageName)) {
                            ContentResolver resolver = context.getContentResolver();
                            String where = "package_name = ? AND download_uuid = ?";
                            ContentValues values = new ContentValues();
                            values.put("visible_in_download_manager", Integer.valueOf(0));
                            resolver.update(LocalThemeTable.CONTENT_URI, values, where,
                                    new String[] { packageName, uuid });
                        } else {
                            Log.w("LocalThemeTableHelper", "updateVisibleStatus, return. packageName = "
                                    + packageName + ", downloadUUID = " + uuid);
                        }
                    } else { // 下载中，暂停，失败
                        // For an unfinished item, a statistics event is sent only when a local
                        // record exists for the uuid. The local and download records are then
                        // updated and a cancel is sent for the uuid, whether or not that record
                        // was found.
                        LocalProductInfo info =
                                LocalThemeTableHelper2.getProductInfoByUuid(context, item.uuid);
                        if(info != null) {
                            Map<String, String> statMap = new HashMap<String, String>();
                            statMap.put("module_id", "50");
                            statMap.put("page_id", "5001");
                            statMap.put("r_from", "2");
                            StatUtils.onProductEvent(context, "10003", "7024", statMap, info);
                        }

                        groupItem = groups.get(0); // 正在下载
                        
                        // 更新本地数据库
                        LocalThemeTableHelper2.updateLocalRecord(context, item.uuid);
                        LocalThemeTableHelper2.updateDownloadRecords(context, new String[] {item.uuid});
                        
                        // 请求异步执行
                        DownloadHelper.DownloadMessenger.sendCancel(true, new String[] { item.uuid });
                    }

                    // The shared list is changed before message 1 goes to the handler, so whatever
                    // the owner does on that message already sees the item gone.
                    if (groupItem != null) {
                        groupItem.remove(item);
                    }
                    
                    handler.sendEmptyMessage(1);

                    DataLoadServiceLauncher.sendMessage(context.getApplicationContext(),
                            item.downloadType, 1);
                }
                // The TRUE tag is set even when nothing was removed, so getChildView never reuses
                // this view's content afterward.
                slideView.setTag(Boolean.TRUE);
            }
        });
    }

    /**
     * 收起已展开的条目
     * @return true 表示有条目被收起
     */
    public final boolean closeSlidingView() {
        // Acts only when a row is tracked and its scroll offset is non-zero. A tracked row already
        // back at offset 0 stays tracked, and false is returned.
        if (this.slidingView != null && this.slidingView.getSlideViewScrollX() != 0) {
            this.slidingView.a();
            this.slidingView = null;
            return true;
        }
        return false;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        Object result = getGroup(groupPosition);
        if (result == null) {
            return 0;
        }
        List<DownloadItemInfo2> temp = (List<DownloadItemInfo2>)result;
        return temp.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        if (groups == null) {
            return null;
        } else {
            // With no unfinished items the list has only one group, so position 0 must map to list
            // 1. For example, lists of sizes 0 and 3 give getGroupCount 1, and getGroup(0) returns
            // the three finished items; with sizes 2 and 3, positions 0 and 1 map directly.
            if (groupPosition == 0 && !hasDownloadingTasks()) {
                groupPosition = 1;
            }

            return groups.get(groupPosition);
        }
    }

    @Override
    public final int getGroupCount() {
        // Counts only the non-empty lists, so the result is 0, 1 or 2. When the unfinished list is
        // empty, the remapping in getGroup keeps the finished group at position 0.
        int count = 0;
        if (groups != null) {
            List<DownloadItemInfo2> temp = groups.get(0); // 正在下载
            if (temp != null && temp.size() > 0) {
                count++; // 表示存在正在下载的内容
            }

            temp = groups.get(1); // 已下载
            if (temp != null && temp.size() > 0) {
                count++; // 表示存在已下载的内容
            }
        }
        return count;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View container = convertView;
        if (container == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            container = inflater.inflate(R.layout.download_item_group_view_layout, parent, false);
        }
        
        TextView title = (TextView) container.findViewById(R.id.group_item_title);
        TextView manager = (TextView) container.findViewById(R.id.group_manager);

        int size = this.getChildrenCount(groupPosition);
        // NumberFormat uses the default locale, so a count of 1234 may show as "1,234" in an
        // English locale.
        String sizeText = NumberFormat.getInstance().format(size);
        // The unfinished-group header sends message 3 from its action; every other header,
        // including position 0 remapped to the finished list, sends message 4.
        if (hasDownloadingTasks() && groupPosition == 0) {
            title.setText(this.context.getResources()
                    .getString(R.string.group_title_downloading, sizeText));
            manager.setText(R.string.group_title_manager);
            manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        // The uuid array is built when the action is clicked, not when the header
                        // is bound, so it reflects the lists at that moment, or null if the group
                        // is empty.
                        msg.obj = getDownloadUUIds(groupPosition);
                        handler.sendMessage(msg);
                    }
                }
            });
        } else {
            title.setText(this.context.getResources()
                    .getString(R.string.group_title_downloaded, sizeText));
            manager.setText(R.string.group_title_clear);
            manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        msg.obj = getDownloadUUIds(groupPosition);
                        handler.sendMessage(msg);
                    }
                }
            });
        }
        container.setEnabled(false);

        return container;
    }
    
    /**
     * @return true 有正在下载的数据
     */
    private boolean hasDownloadingTasks() {
        boolean result = false;
        if (groups != null && groups.size() > 0) {
            List<DownloadItemInfo2> temp = groups.get(0);
            if (temp != null && temp.size() > 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final void onClick(View view) {
        // Only the control button is handled; bindView registers this adapter on that button
        // alone.
        switch (view.getId()) {
            case R.id.control_btn:
                this.changeDownloadState(view);
                break;

            default:
                break;
        }
    }

    /**
     * 改变下载状态
     */
    private void changeDownloadState(View v) {
        // The item comes from the button tag set in bindView; a missing item or one with no uuid
        // is ignored with a warning.
        DownloadItemInfo2 itemInfo = (DownloadItemInfo2)v.getTag();
        if (itemInfo == null || !StringUtils2.isNotEmpty(itemInfo.uuid)) {
            ThemeLog.logWarn(TAG, "onClick. can not response the click event tag = " + itemInfo);
            return;
        }
        // The status acted on comes from the local record found by package name, not from the
        // item, which may be stale. String.valueOf turns a null package name into the text "null"
        // for the query. No record means no action.
        LocalProductInfo localInfo = LocalThemeTableHelper2.queryProductInfo(context,
                "package_name",
                String.valueOf(itemInfo.packageName));
        if (localInfo == null) {
            ThemeLog.logWarn(TAG, "onClick localInfo == null. tag = " + itemInfo);
            return;
        }

        Map<String, String> statMap = new HashMap<String, String>();
        // Statuses 1 and 2 pause, 4 resumes as a batch of one, and 16 restarts the package
        // download; each of these also sends a statistics event with its own event id. Statuses 8,
        // 64 and 128 only trigger a background change notification, and any other status,
        // including 32, does nothing.
        switch (localInfo.downloadStatus) {
            case 1:
            case 2:  // 暂停下载
                DownloadHelper.DownloadMessenger.sendPause(new String[] { localInfo.uuid });

                statMap.put("module_id", "50");
                statMap.put("page_id", "5001");
                statMap.put("r_from", "2");
                StatUtils.onProductEvent(context, "10003", "7004", statMap, localInfo);
                break;
            case 4: // 继续下载
                ProductDownloader.sendBatchMessage(context, new String[] { localInfo.uuid });

                statMap.put("module_id", "50");
                statMap.put("page_id", "5001");
                statMap.put("r_from", "2");
                StatUtils.onProductEvent(context, "10003", "7025", statMap, localInfo);
                break;
            case 16: // 重新下载
                ProductDownloader.sendPackageMessage(context, localInfo.uuid);

                statMap.put("module_id", "50");
                statMap.put("page_id", "5001");
                statMap.put("r_from", "2");
                StatUtils.onProductEvent(context, "10003", "7003", statMap, localInfo);
                break;
            case 8:
            case 64:
            case 128: {
                DownloadHelper.getInstance().notifyDownloadChangedInBackground(context, localInfo);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 更新 index 对应的界面
     * @param index 要更新的位置
     * @param groupIndex 对应的数据库组
     * @param childIndex 对应的数据中组中的数据
     */
    public final void updateView(int index, int groupIndex, int childIndex) {
        // index is a child index among the views the list currently has attached, not a data
        // position. An out-of-range index, a missing list view, or a child that is not a
        // ColorSlideView is only logged.
        if (index >= 0 && listView != null && index < listView.getChildCount()) {
            final View view = listView.getChildAt(index);
            if (view instanceof ColorSlideView) {
                ThemeLog.logDebug(TAG, "updateView, index = " + index + ", groupIndex = " + groupIndex
                        + ", childIndex = " + childIndex
                        + ", mExpandableListView.getChildCount() = " + listView.getChildCount()
                        + ", view = " + view);
                
                // Rebinding in place refreshes one row without a full data-set change; groupIndex
                // goes through the same position-0 remapping as getChild.
                this.bindView((ColorSlideView)view, groupIndex, childIndex);
            } else {
                ThemeLog.logWarn(TAG, "updateView, view not a colorSlideView. index = "
                        + index + ", groupIndex = " + groupIndex + ", childIndex = " + childIndex
                        + ", mExpandableListView.getChildCount() = " + listView.getChildCount()
                        + ", view = " + view);
            }
        } else {
            ThemeLog.logWarn(TAG, "updateView return. index = " + index + ", groupIndex = " + groupIndex
                    + ", childIndex = " + childIndex
                    + ", listCount = " + (listView != null ? listView.getChildCount() : "null"));
        }
    }
    
    /**
     * 获取下载的uuid列表
     */
    private String[] getDownloadUUIds(int groupPosition) {
        // Returns null rather than an empty array for a missing or empty group, so handler
        // receivers get either null or at least one uuid.
        List<DownloadItemInfo2> list = (List<DownloadItemInfo2>)getGroup(groupPosition);
        if (list == null) {
            return null;
        }
        int size = list.size();
        if (size <= 0) {
            return null;
        }
        String[] result = new String[size];
        for(int i=0; i<size; i++) {
            result[i] = list.get(i).uuid;
        }
        return result;
    }

    //==========================================================
    // 状态显示
    //==========================================================

    /**
     * 根据下载状态和 reason，转化为相应的文本信息
     */
    private int getStatusTextRes(DownloadItemInfo2 info) {
        // The download record found by uuid takes precedence; without one, the item's own status
        // and reason are resolved.
        e downloadInfo = DownloadHelper.getDownloadInfoByUuid(context, info.uuid);
        return downloadInfo == null ? resolveStatusText(info.status, info.reason) :
            resolveStatusText(downloadInfo.J, (int)com.nearme.themespace.R);
    }
    
    /**
     * Only statuses 1, 2, 4, 8 and 16 map to text; any other status throws IllegalStateException.
     * bindView reaches this path for rows in statuses 1, 4 and 16.
     */
    private int resolveStatusText(int status, int reason) {
        int textResource = -1;
        switch (status) {
            case 1:
                textResource = R.string.download_pending;
                break;

            case 2:
                textResource = R.string.download_running;
                break;

            case 4:
                textResource = this.getPausedStringTextRes(reason);
                break;

            case 16:
                textResource = R.string.download_failed;
                break;

            case 8:
                textResource = R.string.use_button_state_install_text;
                break;

            default:
                throw new IllegalStateException("Unknown status: " + status);
        }
        return textResource;
    }

    /***
     * 根据暂停的 reason 返回对应的提示文本，空间不足时弹出清理提示框
     */
    private int getPausedStringTextRes(int reasonCode) {
        int textResource = -1;
        // Reasons 1, 2 and 3 have their own text, 6 and 7 are singled out in the default branch,
        // and every other reason gets the generic paused text. For example, reason 3 gives
        // download_queue_for_wifi and reason 9 gives download_tips_paused.
        switch (reasonCode) {
            case 1:
                textResource = R.string.download_waiting_retry;
                break;

            case 2:
                textResource = R.string.download_waiting_network;
                break;

            case 3:
                 textResource = R.string.download_queue_for_wifi;
                 break;

            default:
            	// Reason 6 tries to show the low-space dialog while the row is being bound, so
            	// every rebind of such a row tries again; showInstallFailDialog does nothing while
            	// the dialog is already showing.
            	if( reasonCode == 6){
            	    if(context != null){
            	        showInstallFailDialog(context);
            	    }
            		// 空间不足
            		textResource = R.string.download_insufficient_space_error;
            	}else if( reasonCode == 7){
            		// 未找到存储设备
            		textResource = R.string.download_device_not_found_error;
            	}else{
            		textResource = R.string.download_tips_paused;
            	}
                
                break;
        }
        return textResource;
    }
    
    /**
     * 空间不足时提示用户清理的对话框
     */
    private ConfirmDialog installFailDialog;
    /**
     * The dialog is built once from the first context passed in and then reused. It is shown only
     * when the current context is an Activity that is not finishing and the dialog is not already
     * showing; any exception from showing it is logged.
     */
    private void showInstallFailDialog(final Context ctx) {
		if (ctx != null) {
			if (installFailDialog == null) {
				installFailDialog = new ConfirmDialog.DialogBuilder(ctx)
						.setMessage(R.string.download_fail_not_enough_space_clear_first)
						.setPositiveButton(R.string.clear_immediately,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Exceptions from opening the cleaning screen are caught
										// and not reported, so they do not propagate out of the
										// button callback.
										try {
											ApkUtil.startCleanActivity(ctx);
										} catch (Exception e) {
										}
									}
								})
						.setNegativeButton(R.string.cancel, null)
						.create();
			}
			try {
				if (!installFailDialog.isShowing()
						&& ctx instanceof Activity
						&& !((Activity) ctx).isFinishing()) {
					installFailDialog.show();
				}
			} catch (Exception e) {
				ThemeLog.logWarn(TAG, "showInstallFailDialog, e = " + e);
			}
		}
	}
    
    /**
     * Caches a row's child views once per inflated layout. It is stored as the content layout's
     * tag and read back by getChildView and bindView.
     */
    private static final class ViewHolder {
        private final ImageView icon;
        private final Button controlBtn;
        private final TextView labelView;
        private final TextView title;
        private final ProgressBar progressBar;
        private final TextView sizeView;
        private final TextView statusView;
        private final ColorStateList statusColors;
        private final TextView statusTip;
        private final ImageView installComplete;
        private final ImageView divider;

        ViewHolder(View root) {
            this.icon = (ImageView) root.findViewById(R.id.download_type_icon);
            this.controlBtn = (Button) root.findViewById(R.id.control_btn);
            this.labelView = (TextView) root.findViewById(R.id.download_name_label_view);
            this.title = (TextView) root.findViewById(R.id.download_name_view);
            this.progressBar = (ProgressBar) root.findViewById(R.id.download_progress);
            this.sizeView = (TextView) root.findViewById(R.id.download_size_view);
            this.statusView = (TextView) root.findViewById(R.id.status_view);
            // The status text colors are captured here, before any bind changes them, so bindView
            // can restore the layout's own colors each time.
            this.statusColors = this.statusView.getTextColors();
            this.statusTip = (TextView) root.findViewById(R.id.download_status_tip);
            this.installComplete = (ImageView) root.findViewById(R.id.next_img_icon);
            this.divider = (ImageView) root.findViewById(R.id.download_divider);
        }
    }
}
