/*
 * Backs a list of previously downloaded products: each row shows a type icon, name, size and a
 * status text taken from the local product cache. A tap either opens a detail screen or, for
 * off-shelf items, asks the server and then offers a dialog. getView stores each row's item under
 * download_history_item_view_tag, and onClick and the exposure source read it back from there. So
 * a row must be bound before it is clicked or counted. findLocalProduct is the shared lookup that
 * picks the local or the online path, both when rendering and when handling clicks. Detail opens
 * and downloads started here report statistics with page "5002" and module "50".
 */
package com.nearme.themespace.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.activities.OnlineDownloadHistoryActivity;
import com.nearme.themespace.activities.PurchasedActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.exposure.CardDataSource;
import com.nearme.themespace.exposure.CardExposureSource;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.upgrade.helper.DialogHelper.StatementCallback;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.response.DldResponseDto;
import com.oppo.cdo.theme.domain.dto.response.DownloadProductItemDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载历史列表的适配器
 */
public final class DownloadHistoryAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The constructor replaces this empty list with the caller's list, stored as is, so the
     * caller's later edits show up on the next notifyDataSetChanged.
     */
    private ArrayList<DownloadProductItemDto> items = new ArrayList<>();
    private final Context context;
    /**
     * Page statistics context: passed to detail screens, used as the parameters of the detail-open
     * stat reports, and attached to each exposure item.
     */
    private final StatParams pageStat;

    /**
     * 下载历史列表Item的结构holder类
     */
    private static final class DownloadItemHolder {
        /**
         * 资源类型的图标
         */
        private final ImageView typeIcon;
        /**
         * Item所代表的产品的后缀名
         */
        private final TextView nameLabel;

        private final TextView nameView;

        private final TextView sizeView;
        /**
         * 箭头图标
         */
        private final ImageView nextIcon;

        private final TextView statusView;
        /**
         * Item的下划线分隔线
         */
        private final ImageView dividerView;

        /**
         * Finds every child once per inflated row, so getView can reuse the holder from the view's
         * default tag instead of searching again.
         */
        DownloadItemHolder(View itemView) {
            typeIcon = itemView.findViewById(R.id.download_type_icon);
            nameLabel = itemView.findViewById(R.id.download_name_label_view);
            nameView = itemView.findViewById(R.id.download_name_view);
            sizeView = itemView.findViewById(R.id.download_size_view);
            nextIcon = itemView.findViewById(R.id.next_img_icon);
            statusView = itemView.findViewById(R.id.status_view);
            // Starts hidden; getView later only changes its text, never its visibility.
            statusView.setVisibility(View.GONE);
            dividerView = itemView.findViewById(R.id.download_divider);
        }

        /**
         * 设置Item中各个组件的可用状态。
         */
        public void setItemEnabled(boolean enabled) {
            // Every child except the divider follows the flag, so a disabled row renders all its
            // content in the disabled state.
            typeIcon.setEnabled(enabled);
            nameView.setEnabled(enabled);
            sizeView.setEnabled(enabled);
            nameLabel.setEnabled(enabled);
            statusView.setEnabled(enabled);
            nextIcon.setEnabled(enabled);
        }
    }

    public DownloadHistoryAdapter(Context context, StatParams pageStat, ArrayList<DownloadProductItemDto> items) {
        this.context = context;
        this.pageStat = pageStat;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it does not follow an item when the list changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadItemHolder holder;
        // Inflates only when there is no recycled view. The holder sits in the default tag, which
        // leaves the keyed tag free for the item.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.download_history_item, parent, false);
            holder = new DownloadItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DownloadItemHolder) convertView.getTag();
        }
        DownloadProductItemDto item = (DownloadProductItemDto) getItem(position);
        if (item != null && holder != null) {
            int type = item.getResourceType();
            ImageView statusIconView = holder.typeIcon;
            // The resource type picks the icon. Types 6 and 8 share the wallpaper icon, and any
            // type not listed leaves the icon the view already had.
            switch (type) {
                case 1:
                    statusIconView.setImageResource(R.drawable.local_theme_icon);
                    break;
                case 3:
                    statusIconView.setImageResource(R.drawable.download_icon_lock);
                    break;
                case 5:
                    statusIconView.setImageResource(R.drawable.local_font_icon);
                    break;
                case 6:
                case 8:
                    statusIconView.setImageResource(R.drawable.local_wallpaper_icon);
                    break;
                case 9:
                    statusIconView.setImageResource(R.drawable.local_ring_icon);
                    break;
            }
            holder.nameView.setText(item.getProductName());
            // The size is multiplied by 1024 before formatting, e.g. 2048 is passed on as
            // 2,097,152.
            holder.sizeView.setText(StringUtil.formatFileSize(this.context,
                    item.getFileSize() * 1024));
            TSpaceLog.logDebug("DownloadHistoryAdapter", "setItemStatus, item.status = "
                    + item.getStatus() + ", item.type = " + item.getResourceType());
            // Whether a cached local entry exists decides which of the two branches below sets the
            // enabled state and the status text.
            LocalProductInfo lpi = findLocalProduct(item);
            // Only the label's visibility depends on the suffix; its text is never set here.
            if (StringUtil.isEmpty(item.getProductSuffixName())) {
                holder.nameLabel.setVisibility(View.GONE);
            } else {
                holder.nameLabel.setVisibility(View.VISIBLE);
            }
            // With a local copy the row is always enabled, and the text follows
            // lpi.downloadStatus. 256 gives the downloaded string; 1, 2, 4, 8, 16, 32, 64, 128 and
            // 512 give the not-on-local string; any other value leaves the text unchanged.
            if (lpi != null) {
                holder.setItemEnabled(true);
                int status = lpi.downloadStatus;
                if (status != 4 && status != 8 && status != 16 &&
                        status != 32 && status != 64 && status != 128) {
                    if (status == 256) {
                        holder.statusView.setText(R.string.status_downloaded);
                    } else if (status != 512) {
                        switch (status) {
                            case 1:
                            case 2:
                                holder.statusView.setText(R.string.not_exist_on_local);
                                break;
                        }
                    } else {
                        holder.statusView.setText(R.string.not_exist_on_local);
                    }
                } else {
                    holder.statusView.setText(R.string.not_exist_on_local);
                }
            } else {
                // Without a local copy only the server status counts: 2 and 3 disable the row, and
                // any other value enables it.
                switch (item.getStatus()) {
                    case 2:
                        holder.setItemEnabled(false);
                        break;
                    case 3:
                        holder.setItemEnabled(false);
                        break;
                    default:
                        holder.setItemEnabled(true);
                        break;
                }
            }
        } else {
            // A null item or holder is only logged. The view is still returned, tagged with a null
            // item, and onClick ignores that tag.
            TSpaceLog.logToFile("DownloadHistoryAdapter",
                    "updateItemStatus, item is null, just return;");
        }
        // Set on every bind, so a recycled view always carries the item it currently shows, for
        // onClick and buildExposureInfo.
        convertView.setTag(R.id.download_history_item_view_tag, item);
        // The adapter is the listener for every row; it finds out which row was tapped from the
        // keyed tag.
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        DownloadProductItemDto productItem =
                (DownloadProductItemDto) view.getTag(R.id.download_history_item_view_tag);
        if (productItem != null) {
            LocalProductInfo productInfo = findLocalProduct(productItem);
            TSpaceLog.logDebug("DownloadHistoryAdapter", "onClick, productItem.status = "
                    + productItem.getStatus() + ", lpi = " + productInfo);
            // Server status 2 is the only case that goes to the network; every other status is
            // decided locally.
            if (productItem.getStatus() != 2) {
                // fromOnline is true when no local copy exists and the status is not 3. E.g. no
                // local copy with status 0 opens the online detail, while no local copy with
                // status 3 shows the unsupported-system toast instead.
                boolean fromOnline = productInfo == null && productItem.getStatus() != 3;
                if (productInfo == null && productItem.getStatus() == 3) {
                    ToastUtil2.showToastResource(R.string.resource_not_support_current_system);
                } else {
                    openDetail(productInfo, productItem, fromOnline);
                }
            } else {
                // Sends 1, 2 or 3 depending on the hosting activity class, and 0 for any other
                // context.
                int from = 0;
                if (view.getContext() instanceof FavoriteActivity) {
                    from = 1;
                } else if (view.getContext() instanceof PurchasedActivity) {
                    from = 2;
                } else if (view.getContext() instanceof OnlineDownloadHistoryActivity) {
                    from = 3;
                }
                Context ctx = view.getContext();
                BaseActivity activity = null;
                // activity stays null when the context is not a BaseActivity and is passed to the
                // request that way.
                if (ctx instanceof BaseActivity) {
                    activity = (BaseActivity) ctx;
                }
                HttpRequestHelper httpRequestHelper = new HttpRequestHelper(view.getContext());
                // The master ID is narrowed from long to int for this request.
                httpRequestHelper.fetchOffshelfDownloadInfo(activity, (int) productItem.getMasterId(),
                        productItem.getPackageName(), productItem.getResourceType(),
                        from, AccountUtils.getToken(view.getContext()),
                        new ResponseListener() {

                            @Override
                            public void onSuccess(Object data) {
                                long offlineTime = 0;
                                boolean showModifyDialog;
                                showModifyDialog = false;
                                // offlineTime comes from the item's ext map. showModifyDialog is
                                // true only when that time is later than the current clock; a
                                // missing entry leaves 0 and false.
                                if (productItem.getExt() != null &&
                                        productItem.getExt().get("offlineTime") != null) {
                                    offlineTime = (Long) productItem.getExt().get("offlineTime");
                                    showModifyDialog = offlineTime > new Date().getTime() ? true : false;
                                }
                                // A null response, or one of another type, does nothing.
                                if (data != null && data instanceof DldResponseDto) {
                                    DldResponseDto dldResponseDto = (DldResponseDto) data;
                                    // Shows the dialog with no download unless payFlag is 3 and
                                    // the offline time is still ahead. E.g. payFlag 3 with an
                                    // offline time already past still lands here.
                                    if (dldResponseDto.getPayFlag() != 3 || !showModifyDialog) {
                                        Context ctx1 = view.getContext();
                                        StatementCallback statementCallback = new StatementCallback() {

                                            @Override
                                            public void onAgree() {

                                            }

                                            @Override
                                            public void onDecline() {
                                                // Declining stores the package name, mapped to its
                                                // resource type, in the persisted hide list; a
                                                // repeat for the same package overwrites the entry.
                                                // It then reloads the screen when the adapter's own
                                                // context is the history activity.
                                                HashMap<String, String> notAvailableHideList = PreferenceUtil.getNotAvailableHideList();
                                                notAvailableHideList.put(productItem.getPackageName(), String.valueOf(productItem.getResourceType()));
                                                PreferenceUtil.setNotAvailableHideList(notAvailableHideList);
                                                if (context instanceof OnlineDownloadHistoryActivity) {
                                                    ((OnlineDownloadHistoryActivity) context).reload();
                                                }
                                            }
                                        };
                                        final Dialog dialog1 = DialogHelper.createOffShelfDialog(ctx1, false, statementCallback, offlineTime);
                                        // The helper may return null, in which case no dialog is
                                        // shown.
                                        if (dialog1 != null) {
                                            dialog1.show();
                                        }
                                    } else if (productInfo != null) {
                                        // With a local copy the detail opens directly, marked as
                                        // not coming from online.
                                        openDetail(productInfo, productItem, false);
                                    } else {
                                        Context ctx1 = view.getContext();
                                        StatementCallback statementCallback = new StatementCallback() {
                                            @Override
                                            public void onAgree() {
                                                // Response status 9 or 10 skips the download and
                                                // only shows the download-failure toast.
                                                if (!(dldResponseDto.getStatus() == 9 || dldResponseDto.getStatus() == 10)) {
                                                    // Needs either a cached product for this package or
                                                    // a live network; without both it shows the
                                                    // no-network toast and stops.
                                                    if (!(ProductCache.getInstance().getProduct(productItem.getPackageName()) != null || NetworkUtil2.isNetworkAvailable(view.getContext()))) {
                                                        ToastUtil2.showToast(view.getContext().getString(R.string.has_no_network));
                                                        return;
                                                    }
                                                    // detailsInfo is used only to compute the local path
                                                    // and for the stat report; the LocalProductInfo
                                                    // built below is what gets dispatched.
                                                    ProductDetailsInfo detailsInfo = new ProductDetailsInfo();
                                                    detailsInfo.masterId = dldResponseDto.getMasterId();
                                                    detailsInfo.appType = ThemePaths.toClientResType(productItem.getResourceType());
                                                    detailsInfo.name = productItem.getProductName();
                                                    detailsInfo.packageName = productItem.getPackageName();
                                                    LocalProductInfo localProductInfo = new LocalProductInfo();
                                                    localProductInfo.masterId = dldResponseDto.getMasterId();
                                                    localProductInfo.name = productItem.getProductName();
                                                    localProductInfo.packageName = productItem.getPackageName();
                                                    localProductInfo.appType = ThemePaths.toClientResType(productItem.getResourceType());
                                                    localProductInfo.subType = ResourceUtil.getDldSecType(dldResponseDto);
                                                    // A fresh download record: sizes start at 0,
                                                    // downloadStatus is 1, and the URLs and MD5 come
                                                    // from the response's unencrypted getters.
                                                    localProductInfo.currentSize = 0;
                                                    localProductInfo.fileSize = 0;
                                                    localProductInfo.downloadStatus = 1;
                                                    localProductInfo.downloadUrl = dldResponseDto.getUnEncryptUrl();
                                                    localProductInfo.backDownloadUrl = dldResponseDto.getUnEncryptBackUpUrl();
                                                    localProductInfo.sourceType = 5;
                                                    localProductInfo.pageId = "5002";
                                                    localProductInfo.fileMd5 = dldResponseDto.getUnEncryptFileMd5();
                                                    localProductInfo.moduleId = "50";
                                                    // The path is first derived from detailsInfo;
                                                    // fillLocalPath later fills it again from this
                                                    // record, after the stat report.
                                                    localProductInfo.localPath = HttpDownloadHelper.getLocalPath(detailsInfo);
                                                    Map<String, String> actionMap = new HashMap<>();
                                                    actionMap.put("page_id", "5002");
                                                    actionMap.put("module_id", "50");
                                                    actionMap.put("r_from", "2");
                                                    StatisticsUtil2.reportDetailDownloadStat(view.getContext(), "10003", "7000", actionMap, detailsInfo, 1);
                                                    HttpDownloadHelper.fillLocalPath(localProductInfo);
                                                    // Dispatched last, once the record and its path are
                                                    // complete.
                                                    DownloadManagerHelper.DownloadActionDispatcher.sendDownloadAction(localProductInfo, 0);
                                                    return;
                                                }
                                                ToastUtil2.showToast(view.getContext().getResources().getString(R.string.download_fail_reason_over_5));
                                            }

                                            @Override
                                            public void onDecline() {

                                            }
                                        };
                                        // This variant passes true, and only this dialog's onAgree
                                        // can start a download.
                                        final Dialog dialog2 = DialogHelper.createOffShelfDialog(ctx1, true, statementCallback,
                                                offlineTime);
                                        if (dialog2 != null) {
                                            dialog2.show();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode) {
                                // Errors show a message only when the network is down; other
                                // failures are silent.
                                if (!NetworkUtil2.isNetworkAvailable(context)) {
                                    ToastUtil2.showToast(context.getString(R.string.has_no_network));
                                }
                            }
                        });
            }
        }
    }

    /**
     * Builds the detail payload from the history item and chooses the detail activity from the
     * client resource type.
     */
    private void openDetail(LocalProductInfo localProductInfo, DownloadProductItemDto productItem, boolean fromOnline) {
        Intent intent = new Intent();
        ProductDetailsInfo productDetailsInfo = new ProductDetailsInfo();
        productDetailsInfo.appType = ThemePaths.toClientResType(productItem.getResourceType());
        productDetailsInfo.moduleId = "50";
        productDetailsInfo.pageId = "5002";
        productDetailsInfo.masterId = productItem.getMasterId();
        productDetailsInfo.packageName = productItem.getPackageName();
        productDetailsInfo.name = productItem.getProductName();
        Class<?> detailClass = AbstractDetailActivity.getDetailClass(productDetailsInfo.appType);
        // The wallpaper pager reads a page list and a start index, so it gets a one-item list
        // starting at index 0.
        if (detailClass == WallpaperDetailPagerActivity.class) {
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
            ArrayList<ProductDetailsInfo> arrayList = new ArrayList<>(1);
            arrayList.add(productDetailsInfo);
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", arrayList);
        }
        intent.setClass(this.context, detailClass);
        intent.putExtra("resource_type", productDetailsInfo.appType);
        intent.putExtra("page_stat_context", pageStat);
        // With a local copy, that object gets module "50" and page "5002" and is sent as
        // product_info with local stats. Otherwise the online details go with is_from_online.
        // Either path reports two stat events.
        if (localProductInfo != null) {
            localProductInfo.moduleId = "50";
            localProductInfo.pageId = "5002";
            intent.putExtra("product_info", localProductInfo);
            StatisticsUtil2.reportLocalProductStat(this.context, "2024", "421", pageStat.toParams(), localProductInfo, 2);
            StatisticsUtil2.reportLocalProductStat(this.context, "10003", "7001", pageStat.toParams(), localProductInfo, 1);
        } else {
            intent.putExtra("is_from_online", fromOnline);
            intent.putExtra("product_info", productDetailsInfo);
            StatisticsUtil2.reportProductDetailStat(this.context, "2024", "421", pageStat.toParams(), productDetailsInfo, 2);
            StatisticsUtil2.reportProductDetailStat(this.context, "10003", "7001", pageStat.toParams(), productDetailsInfo, 1);
        }
        // If the detail activity is already in the task, the activities above it are closed
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.context.startActivity(intent);
    }

    private static LocalProductInfo findLocalProduct(DownloadProductItemDto productItem) {
        // Looks up the package name first, then the master ID as a string key: e.g. a package miss
        // with master ID 1234 looks up "1234". Returns null when both miss.
        LocalProductInfo productInfo = ProductCache.getInstance().getProduct(productItem.getPackageName());
        if (productInfo != null) {
            return productInfo;
        }
        return ProductCache.getInstance().get(String.valueOf(productItem.getMasterId()));
    }

    public CardExposureSource buildExposureInfo(final ListView listView, String pageId, String moduleId) {
        // The adapter's hashCode identifies this exposure source.
        return new CardExposureSource(hashCode(), pageId, moduleId, new CardDataSource() {

            @Override
            public List<ExposureData> getCardList() {
                // Only rows currently attached to the ListView are counted, so exposure covers
                // on-screen rows. They are all collected into one ExposureData.
                ArrayList<ExposureData> arrayList = new ArrayList<>();
                if (listView != null) {
                    ExposureData exposureData = new ExposureData(0, 0, 0);
                    exposureData.downloadItems = new ArrayList();
                    arrayList.add(exposureData);
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        View childAt = listView.getChildAt(i);
                        if (childAt != null) {
                            Object tag = childAt.getTag(R.id.download_history_item_view_tag);
                            // Rows whose item tag is null, because their item was missing at bind
                            // time, are skipped.
                            if (tag instanceof DownloadProductItemDto) {
                                exposureData.downloadItems.add(new ExposureData
                                        .DownloadItem((DownloadProductItemDto) tag, pageStat));
                            }
                        }
                    }
                }
                return arrayList;
            }

            @Override
            public List<ExposureData> filterCards(List<ExposureData> list) {
                // Passes the list through with no filtering.
                return list;
            }
        });
    }
}
