/*
 * Backs an expandable list of downloads split into two groups, taken from a SparseArray keyed 0
 * and 1; when the key-0 list is empty, position 0 is mapped to key 1 so no empty header is shown.
 * Each child row is a ColorSlideView wrapping an inflated item layout and its ViewHolder.
 * updateViewHolder sets visibilities, texts and progress from the item's numeric status, and
 * bindItemListeners wires the control button and the swipe-delete action. Clicks and deletes act
 * on the ProductCache entry and the download dispatcher and report statistics. List changes and
 * header buttons reach the owner through the Handler as messages 1, 3 and 4, and updateView
 * refreshes one visible row in place.
 */
package com.nearme.themespace.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.download.info.DownloadItemInfo;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.support.ColorButton;
import com.calvofen.support.widget.ColorSlideView;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.brivozo.widget.NearHorizontalProgressBar;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适配器
 */
public final class DownloadAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private static final String TAG = "DownloadAdapter";

    /**
     * Used for inflation, resources, statistics and the space dialog; the dialog is shown only
     * when this is an Activity that is not finishing.
     */
    private Context context;

    /**
     * Created on first need by showInstallFailDialog and reused afterwards, so repeated binds of
     * failing rows do not stack several dialogs.
     */
    private CenterMessageDialog dialog;

    /**
     * 按组保存的下载项：0为下载中，1为已下载
     */
    private SparseArray<List<DownloadItemInfo>> groups;

    /**
     * Set through setListView; updateView walks its attached children, so it must be set before
     * any updateView call.
     */
    private ExpandableListView listView;

    /**
     * Receives what=1 after a swipe delete, and what=3 or what=4 from the two header buttons, with
     * an array of master ids (or null) as obj.
     */
    private Handler handler;

    /**
     * The one row currently slid open, or null; the slide listener shrinks it when another row
     * opens, so at most one row stays open.
     */
    ColorSlideView openedSlideView;

    /**
     * 已下载的数量
     */
    private int downloadedCount = 0;

    /**
     * constructor
     */
    public DownloadAdapter(Context context, Handler handler) {
        super();
        // Groups stay null until setGroups is called, so getGroupCount returns 0 and getGroup
        // returns null until then.
        this.context = context;
        this.handler = handler;
    }

    /**
     * group and children
     *
     * @param groups
     */
    public void setGroups(SparseArray<List<DownloadItemInfo>> groups) {
        // SparseArray.clone is shallow: the lists inside stay shared with the caller, so removals
        // made by a swipe delete also change the caller's lists.
        this.groups = groups.clone();
    }

    /**
     * @param downloadedCount 已下载的数量
     */
    public void setDownloadedCount(int downloadedCount) {
        // Shown in the downloaded header in place of that group's list size; nothing in this
        // adapter changes it after a delete.
        this.downloadedCount = downloadedCount;
    }

    /**
     * setListView
     *
     * @param listView
     */
    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    /**
     * getGroup
     */
    @Override
    public Object getGroup(int groupPosition) {
        // Returns the raw list for the mapped key, which may itself be null or empty.
        if (groups == null) {
            return null;
        }

        //no download
        if (groupPosition == 0 && !hasDownloadingItems()) {
            // With no downloading items, the only shown group is key 1, so position 0 is
            // redirected; e.g. groups {0: [], 1: [a, b]} gives getGroupCount 1 and getGroup(0)
            // returns [a, b].
            groupPosition = 1;
        }

        return groups.get(groupPosition);
    }

    /**
     * getChild
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object group = this.getGroup(groupPosition);

        if (group == null) {
            return null;
        }

        List<DownloadItemInfo> children = (List<DownloadItemInfo>) group;
        Object child;

        // An out-of-range position gives null instead of throwing; bindItemListeners then skips
        // the row and leaves its previous contents.
        if (children.size() > 0 && childPosition < children.size()) {
            child = children.get(childPosition);
        } else {
            child = null;
        }

        return child;
    }

    /**
     * get group id
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * get child id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * hasStableIds
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Builds a header whose title and right-hand button depend on whether this position shows the
     * downloading list. That title counts the list's children, the other title uses
     * downloadedCount, and each button posts its group's master ids to the handler.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv;
        TextView managerTV;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_item_group_view_layout, parent, false);
            tv = (TextView) convertView.findViewById(R.id.group_item_title);
            final int childCount = parent.getChildCount();
            // When the parent holds exactly two children at inflation time, the title gets 78
            // extra pixels of top padding; this happens only for freshly inflated headers, so a
            // recycled header keeps the padding it was created with.
            if (childCount == 2) {
                int paddingTop = tv.getPaddingTop() + 78;

                tv.setPadding(tv.getPaddingLeft(), paddingTop, tv.getPaddingRight(), tv.getPaddingBottom());
            }

        }
        // Looked up again because a recycled convertView skips the block above.
        tv = (TextView) convertView.findViewById(R.id.group_item_title);
        managerTV = (TextView) convertView.findViewById(R.id.group_manager);
        int childCount = getChildrenCount(groupPosition);
        // Counts are formatted with the default locale's NumberFormat, so 1234 becomes "1,234" in
        // an English locale.
        String strCount = NumberFormat.getInstance().format(childCount);
        String strDownloadCount = NumberFormat.getInstance().format(downloadedCount);
        // Uses the same test as getGroup, so the header text matches the list it heads.
        if (hasDownloadingItems() && groupPosition == 0) {
            tv.setText(context.getResources().getString(R.string.group_title_downloading, strCount));

            managerTV.setText(R.string.group_title_manager);
            managerTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != handler) {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        // collectMasterIds maps groupPosition through getGroup at click time, so
                        // it reads the list as it is then; obj is null when that group is empty.
                        msg.obj = collectMasterIds(DownloadAdapter.this, groupPosition);
                        handler.sendMessage(msg);
                    }
                }
            });

        } else {
            tv.setText(context.getResources().getString(R.string.group_title_downloaded, strDownloadCount));

            managerTV.setText(R.string.group_title_clear);
            managerTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != handler) {
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        msg.obj = collectMasterIds(DownloadAdapter.this, groupPosition);
                        handler.sendMessage(msg);
                    }
                }
            });
        }
        convertView.setEnabled(false);
        return convertView;
    }

    /**
     * getChildrenCount
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int cNum;
        Object group = this.getGroup(groupPosition);

        if (group == null) {
            cNum = 0;
        } else {
            cNum = ((List<DownloadItemInfo>) group).size();
        }

        return cNum;
    }

    /**
     * True only when key 0 holds a non-empty list; a SparseArray holding only key 1 has size 1,
     * but get(0) returns null, giving false.
     */
    private boolean hasDownloadingItems() {
        if (groups != null && groups.size() > 0) {
            List<DownloadItemInfo> items = groups.get(0);

            if (items != null && items.size() > 0) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * getGroupCount
     */
    @Override
    public int getGroupCount() {
        if (groups == null) {
            return 0;
        }

        // Each non-empty list adds one group, so the result is 0, 1 or 2; missing keys count as
        // empty.
        int count = 0;
        List<DownloadItemInfo> downloadingList = groups.get(0);
        if (downloadingList != null && downloadingList.size() > 0) {
            count++;
        }
        List<DownloadItemInfo> downloadedList = groups.get(1);
        if (downloadedList != null && downloadedList.size() > 0) {
            count++;
        }
        return count;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * get child view
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            final ViewGroup parent) {
        RelativeLayout contentView = null;
        ColorSlideView colorSlideView = null;

        ViewHolder vh;
        if (null != convertView) {
            colorSlideView = (ColorSlideView) convertView;
            // A ColorSlideView tagged true has had its delete item clicked, so it is not reused:
            // contentView stays null and a fresh row is inflated below.
            if (!(Boolean) colorSlideView.getTag()) {
                contentView = (RelativeLayout) colorSlideView.getContentView();
            }
        }
        if (null == contentView) {
            contentView = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.download_item_view_layout, parent, false);
            vh = new ViewHolder(contentView);
            contentView.setTag(vh);

            // Each new row wraps its content in a new ColorSlideView tagged false, which marks it
            // as reusable.
            colorSlideView = new ColorSlideView(context);
            colorSlideView.setContentView(contentView);
            colorSlideView.setTag(false);
            colorSlideView.setOnSlideListener(new ColorSlideView.OnSlideListener() {
                @Override
                public void onSlide(View view, int status) {
                    // When another row reports a slide, the previously opened row is shrunk first.
                    if (openedSlideView != null && openedSlideView != view) {
                        openedSlideView.shrink();
                        openedSlideView = null;
                    }
                    // Slide statuses 1 and 2 record this row as open and 0 clears it; any other
                    // value keeps the current reference.
                    if (status == 2 || status == 1) {
                        openedSlideView = (ColorSlideView) view;
                    } else if (status == 0) {
                        openedSlideView = null;
                    }
                }
            });
        } else {
            vh = (ViewHolder) contentView.getTag();
        }

        // 每项的分割线
        final ImageView divider = vh.divider;

        // The last child of each group hides its divider; INVISIBLE still keeps the divider's
        // layout space.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        DownloadItemInfo downloadItemInfo = (DownloadItemInfo) getChild(groupPosition, childPosition);
        // updateView binds through the same method, so a scrolled-in row and a live update render
        // the same way.
        bindItemListeners(colorSlideView, downloadItemInfo);
        return colorSlideView;
    }

    /**
     * Fills the row from itemInfo and attaches its click and delete handlers; a null item returns
     * early, leaving a recycled row with its previous data and listeners.
     */
    private void bindItemListeners(final ColorSlideView slideView, final DownloadItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }
        RelativeLayout contentView = (RelativeLayout) slideView.getContentView();
        ViewHolder vh = (ViewHolder) contentView.getTag();

        updateViewHolder(itemInfo, vh);

        vh.controlButton.setOnClickListener(this);
        // onClick reads the item back from this tag, so the tag is refreshed on every bind.
        vh.controlButton.setTag(itemInfo);

        // updateView finds rows by this keyed tag and compares masterId.
        slideView.setTag(R.id.download_adapter_item_info_tag, itemInfo);
        slideView.setOnDeleteItemClickListener(new ColorSlideView.OnDeleteItemClickListener() {

            @Override
            public void onDeleteItemClick() {
                if (itemInfo != null) {
                    List<DownloadItemInfo> items;
                    // Statuses of 8 or more other than 16 (e.g. 128 or 256) are treated as the
                    // downloaded list; 1, 2, 4 and 16 are treated as the downloading list and
                    // cancel the download.
                    if (itemInfo.status >= 8
                            && itemInfo.status != 16) {
                        items = groups.get(1);

                        // For a finished item only the cached retryCount is reset; the file and
                        // the cache entry stay.
                        LocalProductInfo localInfo = ProductCache.getInstance().get(itemInfo.masterId);
                        if (localInfo != null) {
                            localInfo.retryCount = 0;
                            ProductCache.getInstance().replace(itemInfo.masterId, localInfo);
                        }
                    } else {
                        LocalProductInfo localInfo = ProductCache.getInstance().get(itemInfo.masterId);
                        if (localInfo != null) {
                            // The statistics event is built before the cache entry is removed,
                            // because it needs the cached product.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("module_id", "50");
                            map.put("page_id", "5001");
                            map.put("r_from", "2");
                            StatisticsUtil2.reportDownloadStat(context, "10003",
                                    "7024", map, localInfo, 1);
                        }

                        items = groups.get(0);
                        // deleteDownloadFile reads status and path from ProductCache, so it must
                        // run before the remove on the next line, or it would find nothing to
                        // delete.
                        deleteDownloadFile(itemInfo.masterId);
                        ProductCache.getInstance().remove(itemInfo.masterId);
                        DownloadManagerHelper.DownloadActionDispatcher.sendCancelAction(true, itemInfo.masterId);
                    }
                    if (items != null) {
                        // List.remove matches by equals; the list is shared with the setGroups
                        // caller, so their copy shrinks too.
                        items.remove(itemInfo);
                    }
                    // The owner is told through what=1, and DataLoadServiceHelper gets the product
                    // type with argument 1; the adapter's own list was already changed above.
                    handler.sendEmptyMessage(1);
                    DataLoadServiceHelper
                            .sendMessage(context.getApplicationContext(), itemInfo.productType, 1);
                }
                // Marking the slide view true makes getChildView discard it instead of reusing it.
                slideView.setTag(true);
            }
        });
    }

    /**
     * Returns true only when the tracked row was actually slid out (non-zero scroll) and has now
     * been shrunk; if its scroll is zero, the reference is kept and false is returned.
     */
    public boolean shrinkOpenedItem() {
        if (openedSlideView != null) {
            ColorSlideView slidView = openedSlideView;
            boolean shrinkSuc = false;
            if (slidView != null && slidView.getSlideViewScrollX() != 0) {
                slidView.shrink();
                shrinkSuc = true;
            }
            if (shrinkSuc) {
                openedSlideView = null;
                return true;
            }
        }
        return false;
    }

    /**
     * 更新holder上的数据
     *
     * @param itemInfo
     * @param holder
     */
    private void updateViewHolder(DownloadItemInfo itemInfo, ViewHolder holder) {
        Resources rs = context.getResources();
        setTypeIcon(itemInfo, holder.typeIcon);
        holder.nameView.setText(itemInfo.name);
        if (itemInfo.isGlobal) {
            holder.nameLabel.setVisibility(View.VISIBLE);
        } else {
            holder.nameLabel.setVisibility(View.GONE);
        }

        // Holders are recycled, so the state that statuses 32 and 512 change (clickable, installing
        // label, status text colour) is reset before each bind.
        holder.controlButton.setClickable(true);
        holder.statusView.setTextColor(holder.statusColors);
        holder.installingView.setVisibility(View.GONE);
        // Each status case sets the views it uses; an unlisted status leaves the recycled row's
        // button, progress, size and status views as they were, apart from the three resets above.
        switch (itemInfo.status) {
            case 4:
                holder.controlButton.setVisibility(View.VISIBLE);
                holder.controlButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.controlButton.setText(R.string.continue_str);

                holder.statusTip.setVisibility(View.VISIBLE);
                holder.statusTip.setTextColor(rs.getColor(R.color.sub_item_normal_text_color));
                holder.statusTip.setText(getItemStatusText(itemInfo));

                holder.progressBar.setVisibility(View.VISIBLE);
                // A non-positive total would divide by zero, so progress falls back to 0 and an
                // unknown-size text.
                if (itemInfo.totalBytes <= 0) {
                    holder.progressBar.setProgress(0);
                    holder.sizeView.setText(R.string.download_size_unknow);
                } else {
                    // Progress is a whole percentage, e.g. 512 of 2048 bytes gives 512*100/2048 =
                    // 25.
                    holder.progressBar.setProgress((int) (itemInfo.currentBytes * 100 / itemInfo.totalBytes));
                    holder.sizeView.setText(StringUtil.formatSize(context, itemInfo.currentBytes) + "/"
                            + StringUtil.formatSize(context, itemInfo.totalBytes));
                }
                holder.statusView.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.GONE);
                break;
            case 2:
                holder.controlButton.setVisibility(View.VISIBLE);
                holder.controlButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.controlButton.setText(R.string.download_control_pause);

                holder.statusTip.setVisibility(View.VISIBLE);
                holder.statusTip.setTextColor(rs.getColor(R.color.sub_item_normal_text_color));
                // Status 2 shows a speed in place of a status text; downloadSpeed is multiplied by
                // 1024 in long arithmetic before formatting.
                holder.statusTip.setText(StringUtil.formatSpeedValue(context, itemInfo.downloadSpeed * 1024L));

                holder.progressBar.setVisibility(View.VISIBLE);
                if (itemInfo.totalBytes <= 0) {
                    holder.progressBar.setProgress(0);
                    holder.sizeView.setText(R.string.download_size_unknow);
                } else {
                    holder.progressBar.setProgress((int) (itemInfo.currentBytes * 100 / itemInfo.totalBytes));
                    holder.sizeView.setText(StringUtil.formatSize(context, itemInfo.currentBytes) + "/"
                            + StringUtil.formatSize(context, itemInfo.totalBytes));
                }

                holder.statusView.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.GONE);
                break;
            case 16:
                holder.controlButton.setVisibility(View.VISIBLE);
                holder.controlButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.controlButton.setText(R.string.download_control_retry);

                holder.statusTip.setVisibility(View.VISIBLE);
                holder.statusTip.setTextColor(rs.getColor(R.color.download_item_status_fail_tips_color));
                holder.statusTip.setText(getItemStatusText(itemInfo));

                holder.progressBar.setVisibility(View.VISIBLE);
                if (itemInfo.totalBytes <= 0) {
                    holder.progressBar.setProgress(0);
                    holder.sizeView.setText(R.string.download_size_unknow);
                } else {
                    holder.progressBar.setProgress((int) (itemInfo.currentBytes * 100 / itemInfo.totalBytes));
                    holder.sizeView.setText(StringUtil.formatSize(context, itemInfo.currentBytes) + "/"
                            + StringUtil.formatSize(context, itemInfo.totalBytes));
                }
                holder.statusView.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.GONE);
                break;
            // Status 256 shows only the total size and the next arrow, with no button or progress
            // bar.
            case 256:
                holder.progressBar.setVisibility(View.GONE);
                holder.controlButton.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.VISIBLE);
                holder.sizeView.setText(StringUtil.formatSize(context, itemInfo.totalBytes));
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("");
                holder.statusTip.setVisibility(View.GONE);
                break;
            case 1:
                holder.controlButton.setVisibility(View.VISIBLE);
                holder.controlButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.controlButton.setText(R.string.download_control_pause);

                holder.statusTip.setVisibility(View.VISIBLE);
                holder.statusTip.setTextColor(rs.getColor(R.color.sub_item_normal_text_color));
                holder.statusTip.setText(getItemStatusText(itemInfo));

                holder.progressBar.setVisibility(View.VISIBLE);
                if (itemInfo.totalBytes <= 0) {
                    holder.progressBar.setProgress(0);
                    holder.sizeView.setText(R.string.download_size_unknow);
                } else {
                    holder.progressBar.setProgress((int) (itemInfo.currentBytes * 100 / itemInfo.totalBytes));
                    holder.sizeView.setText(StringUtil.formatSize(context, itemInfo.currentBytes) + "/"
                            + StringUtil.formatSize(context, itemInfo.totalBytes));
                }

                holder.statusView.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.GONE);
                break;
            case 32:
                holder.installingView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.controlButton.setVisibility(View.GONE);
                // Hidden and unclickable, so no click reaches onClick while the installing label
                // shows.
                holder.controlButton.setClickable(false);
                holder.controlButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.controlButton.setText(R.string.use_button_state_install);

                // For productType 7, the size line shows the item's path instead of its size; case
                // 8 does the same.
                if (itemInfo.productType == 7) {
                    holder.sizeView.setText(itemInfo.path);
                } else {
                    holder.sizeView.setText(StringUtil.formatSize(context, itemInfo.totalBytes));
                }
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("");
                holder.statusTip.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.GONE);
                break;
            case 8:
                holder.progressBar.setVisibility(View.GONE);
                holder.controlButton.setVisibility(View.VISIBLE);
                holder.controlButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.controlButton.setText(R.string.use_button_state_install_text);
                if (itemInfo.productType == 7) {
                    holder.sizeView.setText(itemInfo.path);
                } else {
                    holder.sizeView.setText(StringUtil.formatSize(context, itemInfo.totalBytes));
                }
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("");
                holder.statusTip.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.GONE);
                break;
            case 128:
                holder.progressBar.setVisibility(View.GONE);
                holder.controlButton.setVisibility(View.VISIBLE);
                holder.controlButton.setTextColor(Color.parseColor("#FFFFFF"));
                // Status 128 offers retry and shows an install-failed text; onClick handles a
                // cached 128 with downloadInBackground.
                holder.controlButton.setText(R.string.download_control_retry);
                holder.sizeView.setText(StringUtil.formatSize(context, itemInfo.totalBytes));
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(rs.getString(R.string.install_failed));
                holder.statusTip.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.GONE);
                break;
            // Status 512 shows a damaged-file text in colour C24 and no control button, so the row
            // can only be removed by swiping.
            case 512:
                holder.progressBar.setVisibility(View.GONE);
                holder.controlButton.setVisibility(View.GONE);
                holder.sizeView.setText(StringUtil.formatSize(context, itemInfo.totalBytes));
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(rs.getString(R.string.file_damaged));
                holder.statusView.setTextColor(rs.getColor(R.color.C24));
                holder.statusTip.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the type icon by productType; other types set nothing, so a recycled ImageView keeps
     * its earlier icon.
     */
    private static void setTypeIcon(DownloadItemInfo itemInfo, ImageView view) {
        switch (itemInfo.productType) {
            case 0:
                view.setImageResource(R.drawable.local_theme_icon);
                break;
            case 1:
                view.setImageResource(R.drawable.local_wallpaper_icon);
                break;
            case 4:
                view.setImageResource(R.drawable.local_font_icon);
                break;
            case 7:
                view.setImageResource(R.drawable.local_ring_icon);
                break;
            case 2:
                view.setImageResource(R.drawable.download_icon_lock);
                break;
            default:
                break;
        }
    }

    /**
     * Acts on the cached LocalProductInfo's downloadStatus, not on the status of the bound
     * DownloadItemInfo, so the action follows the cache even if the row was drawn from older data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_btn:
                DownloadItemInfo itemInfo = (DownloadItemInfo) v.getTag();
                if (itemInfo != null) {
                    // The cache is looked up here by itemInfo.extra turned into a string, whereas
                    // the delete path uses masterId; a missing entry is logged and the click is
                    // ignored.
                    LocalProductInfo localInfo = ProductCache.getInstance().getProduct(String.valueOf(itemInfo.extra));
                    if (localInfo == null) {
                        TSpaceLog.logToFile(TAG, "onClick localInfo == null. tag = " + itemInfo);
                        return;
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    // A cached 4 resumes, 1 and 2 pause, 16 restarts, and 8, 64 and 128 call
                    // downloadInBackground; any other status, such as 32 or 512, does nothing.
                    // Only the first three branches report a statistics event.
                    switch (localInfo.downloadStatus) {
                        case 4:
                            DownloadStarter.resumeDownload(context, String.valueOf(localInfo.masterId));

                            map.put("module_id", "50");
                            map.put("page_id", "5001");
                            map.put("r_from", "2");
                            StatisticsUtil2.reportDownloadStat(context, "10003",
                                    "7025", map, localInfo, 1);
                            break;
                        case 1:
                        case 2:
                            DownloadManagerHelper.DownloadActionDispatcher.sendPauseAction(String.valueOf(localInfo.masterId));
                            map.put("module_id", "50");
                            map.put("page_id", "5001");
                            map.put("r_from", "2");
                            StatisticsUtil2.reportDownloadStat(context, "10003",
                                    "7004", map, localInfo, 1);
                            break;
                        case 16:
                            DownloadStarter.restartDownload(context, String.valueOf(localInfo.masterId));
                            map.put("module_id", "50");
                            map.put("page_id", "5001");
                            map.put("r_from", "2");
                            StatisticsUtil2.reportDownloadStat(context, "10003",
                                    "7003", map, localInfo, 1);
                            break;
                        case 8:
                            DownloadManagerHelper.getInstance().downloadInBackground(context, localInfo);
                            break;
                        case 64:
                        case 128:
                            DownloadManagerHelper.getInstance().downloadInBackground(context, localInfo);
                            break;
                    }
                } else {
                    TSpaceLog.logToFile(TAG, "onClick. can not response the click event tag = " + itemInfo);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 更新ui界面（已经有数据的）
     *
     * @param itemInfo
     */
    public void updateView(DownloadItemInfo itemInfo) {
        // Only views currently attached to listView are scanned, so an off-screen item is
        // untouched and picks up new data when getChildView binds it; itemInfo must be non-null.
        TSpaceLog.logDebug(TAG, "updateView, downloadItemInfo=" + itemInfo);

        int itemCounts = listView.getChildCount();
        View childView;
        for (int i = 0; i < itemCounts; i++) {
            childView = listView.getChildAt(i);
            if (childView instanceof ColorSlideView &&
                    childView.getTag(R.id.download_adapter_item_info_tag) instanceof DownloadItemInfo) {
                DownloadItemInfo oldItemInfo = (DownloadItemInfo) childView
                        .getTag(R.id.download_adapter_item_info_tag);
                // Matching is by masterId; the row is rebound with the new object, so its tags now
                // point at itemInfo and later clicks and deletes use it.
                if (itemInfo.masterId != null && itemInfo.masterId.equals(oldItemInfo.masterId)) {
                    bindItemListeners((ColorSlideView) childView, itemInfo);
                }
            }
        }
    }

    /**
     * 获取状态文本，空间不足时弹出清理提示
     */
    private String getItemStatusText(DownloadItemInfo itemInfo) {
        // Called while binding statuses 1, 4 and 16, so a no_enough_space error shows the cleaner
        // dialog during list drawing; showInstallFailDialog skips showing it if it is already on
        // screen.
        DownloadTaskInfo taskInfo = DownloadManagerHelper.getDownloadInfo(itemInfo.masterId);
        DownloadManagerHelper.DownloadErrorType type = DownloadManagerHelper.getDownloadErrorType(taskInfo);
        if (DownloadManagerHelper.DownloadErrorType.no_enough_space.equals(type)) {
            showInstallFailDialog(context);
        }
        return getStatusText(itemInfo.status);
    }

    /**
     * 根据状态获取文本描述
     */
    private String getStatusText(int status) {
        Resources resource = context.getResources();
        String statusText = "";
        // Statuses without a case, such as 32 or 256, give an empty string.
        switch (status) {
            case 1:
                statusText = resource.getString(R.string.download_pending);
                break;
            case 2:
                statusText = resource.getString(R.string.download_running);
                break;
            case 4:
                statusText = resource.getString(R.string.download_tips_paused);
                break;
            case 16:
                statusText = resource.getString(R.string.download_failed);
                break;
            case 8:
                statusText = resource.getString(R.string.use_button_state_install_text);
                break;
            default:
                break;
        }

        return statusText;
    }

    /**
     * 显示空间无法安装的dialog
     */
    private void showInstallFailDialog(final Context context) {
        if (context == null) {
            return;
        }
        // The dialog is built once, with the context passed on the first call; later calls only
        // show it again.
        if (dialog == null) {
            CenterMessageDialog.Builder builder = new CenterMessageDialog.Builder(context);
            builder.setTitleRes(R.string.download_fail_not_enough_space_clear_first)
                    .setPositiveButton(R.string.clear_immediately, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Exceptions from opening the cleaner are swallowed, so the dialog
                                // button cannot crash the app.
                                ApkUtil.openCleaner(context);
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);
            dialog = builder.create();
        }
        try {
            // Showing needs a live Activity window; the try block also catches exceptions thrown
            // by show.
            if (!dialog.isShowing() && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "showInstallFailDialog, e = " + e);
        }
    }

    /**
     * 根据ID删除已下载的文件
     */
    private static void deleteDownloadFile(String masterId) {
        // Without a cached entry, nothing is deleted.
        LocalProductInfo localInfo = ProductCache.getInstance().get(masterId);
        if (localInfo != null) {
            final int downloadStatus = localInfo.downloadStatus;
            final String filePath = localInfo.localPath;

            boolean needDeleteFile = false;
            // Only cached statuses 4, 2, 1, 16, 128 and 512 delete the file; a cached 8 or 256,
            // for example, keeps it.
            switch (downloadStatus) {
                case 4:
                case 2:
                case 1:
                case 16:
                case 128:
                case 512:
                    needDeleteFile = true;
                    break;
                default:
                    break;
            }
            if (!needDeleteFile) {
                return;
            }
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    // A failed delete is only logged; the caller still removes the cache entry.
                    boolean res = file.delete();
                    if (!res) {
                        TSpaceLog.logToFile(TAG, "lookupAndDeleteDownloadFile, DOWNLOAD_STATUS_INSTALL, file.delete fails");
                    }
                }
            }
        }
    }

    /**
     * 收集指定组内所有项的masterId
     *
     * @param adapter
     * @param groupPosition
     * @return
     */
    private static String[] collectMasterIds(DownloadAdapter adapter, int groupPosition) {
        // Goes through getGroup, so position 0 yields downloaded ids when nothing is downloading;
        // a missing or empty group gives null, which becomes the message's obj.
        Object group = adapter.getGroup(groupPosition);
        if (null == group) {
            return null;
        }
        List<DownloadItemInfo> children = (List<DownloadItemInfo>) group;

        int count = children.size();
        if (count <= 0) {
            return null;
        }
        String[] masterIds = new String[count];
        DownloadItemInfo info;
        for (int i = 0; i < count; i++) {
            info = children.get(i);
            masterIds[i] = info.masterId;
        }
        return masterIds;
    }

    /**
     * view holder
     */
    private final static class ViewHolder {
        // 类型的小logo
        private final ImageView typeIcon;
        // 控制按钮
        private final ColorButton controlButton;
        //本地
        private final TextView nameLabel;
        // 名称
        private final TextView nameView;
        //进度条
        private final NearHorizontalProgressBar progressBar;
        // 大小
        private final TextView sizeView;
        // 下载状态文字
        private final TextView statusView;
        /**
         * The status view's default text colours, captured at inflation and restored before each
         * bind because status 512 overrides the colour.
         */
        private final ColorStateList statusColors;
        //速度和失败原因
        private final TextView statusTip;
        // 下一步按钮
        private final ImageView nextIcon;
        // 每项的分割线
        private final ImageView divider;
        // installing state
        private final TextView installingView;

        /**
         * Resolves every child view once per inflated row, so later binds reuse the fields instead
         * of calling findViewById.
         */
        ViewHolder(View convertView) {
            typeIcon = (ImageView) convertView.findViewById(R.id.download_type_icon);
            controlButton = (ColorButton) convertView.findViewById(R.id.control_btn);
            nameLabel = (TextView) convertView.findViewById(R.id.download_name_label_view);
            nameView = (TextView) convertView.findViewById(R.id.download_name_view);
            progressBar = (NearHorizontalProgressBar) convertView.findViewById(R.id.download_progress);
            sizeView = (TextView) convertView.findViewById(R.id.download_size_view);
            statusView = (TextView) convertView.findViewById(R.id.status_view);
            statusColors = statusView.getTextColors();
            statusTip = (TextView) convertView.findViewById(R.id.download_status_tip);
            nextIcon = (ImageView) convertView.findViewById(R.id.next_img_icon);
            divider = (ImageView) convertView.findViewById(R.id.download_divider);
            installingView = (TextView) convertView.findViewById(R.id.installing_tv);
        }
    }
}
