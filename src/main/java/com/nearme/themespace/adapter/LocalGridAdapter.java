/*
 * Turns the flat product list into ListView rows of three cells: getView works out which list
 * entries fall into a row, and bindCell fills one cell's picture, name, apply button, mark and
 * bind button. Each clickable view carries its LocalProductInfo as its tag, and onClick reads that
 * tag back and routes by view id to binding, applying or upgrading, edit-mode selection or the
 * detail page. Applying a bought non-VIP product first waits for a download-record request, then
 * goes through applyProduct to ResourceUtil.apply. The edit-mode selection lives in the inherited
 * selectedProducts map, keyed by package name.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.config.BasePageConfig;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.vip.VipActionListener;
import com.oppo.cdo.theme.domain.dto.response.DldRecordResponseDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local themes (type 0) and local wallpapers (type 1) of ui.LocalProductFragment, three to a
 * row of the fragment's ListView (the ListView counterpart of FontLocalAdapter; LocalThemeAdapter
 * is the RecyclerView list of the local resource pages).
 * <p>
 * A theme cell carries its name, an apply button and, where paying without an account is
 * allowed, a bind button; a wallpaper cell is the picture alone. A click on a picture opens the
 * detail page, or toggles the selection in edit mode.
 */
public final class LocalGridAdapter extends BaseProductAdapter {

    /**
     * Cells per row: row p shows list entries p*3 to p*3+2, and the constructor copies this into
     * spanCount.
     */
    private static final int COLUMNS = 3;
    /**
     * These six id tables run in parallel, indexed by column, so entry i of each names a view of
     * column i; every table must hold at least COLUMNS entries, or the holder loop runs past its
     * end.
     */
    private static final int[] ITEM_IDS = {R.id.item1, R.id.item2, R.id.item3};
    private static final int[] IMAGE_IDS = {R.id.image1, R.id.image2, R.id.image3};
    private static final int[] NAME_IDS = {R.id.name1, R.id.name2, R.id.name3};
    private static final int[] USE_IDS = {R.id.use1, R.id.use2, R.id.use3};
    private static final int[] MARK_IDS = {R.id.mark_view1, R.id.mark_view2, R.id.mark_view3};
    private static final int[] BIND_IDS = {R.id.bind_btn1, R.id.bind_btn2, R.id.bind_btn3};

    /**
     * Created once from the constructor's context and reused for every row that is inflated.
     */
    private final LayoutInflater inflater;

    /**
     * One row's views, cached as the row view's tag so that a recycled row skips the findViewById
     * lookups. For a wallpaper row only images are filled, and cells may come back null; names,
     * use buttons, marks and bind buttons stay null, and bindCell skips whatever is null.
     */
    private static final class RowHolder {
        final View[] cells = new View[COLUMNS];
        final BorderClickableImageView[] images = new BorderClickableImageView[COLUMNS];
        final TextView[] names = new TextView[COLUMNS];
        final TextView[] useButtons = new TextView[COLUMNS];
        final MarkBorderClickableImageView[] marks = new MarkBorderClickableImageView[COLUMNS];
        final ColorButton[] bindButtons = new ColorButton[COLUMNS];
    }

    /**
     * The product type given here also picks the row layout and decides which views the holder
     * looks up.
     */
    public LocalGridAdapter(Context context, StatParams statParams, List<LocalProductInfo> list, int productType) {
        super(context, statParams, list, productType);
        this.inflater = LayoutInflater.from(context);
        this.spanCount = COLUMNS;
    }

    /**
     * Only type 1 selects the wallpaper layout and picture-only cells; every other type is treated
     * as a theme list.
     */
    private boolean isWallpaperList() {
        return productType == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // A new row is inflated with a fresh holder. A recycled row reuses the holder from its
        // tag, which is only right while the recycled row came from this adapter's own layout.
        if (convertView == null) {
            convertView = inflater.inflate(isWallpaperList() ? R.layout.grid_item_wallpaper_local
                    : R.layout.grid_item_theme_local, parent, false);
            holder = new RowHolder();
            for (int i = 0; i < COLUMNS; i++) {
                View cell = convertView.findViewById(ITEM_IDS[i]);
                holder.cells[i] = cell;
                holder.images[i] = (BorderClickableImageView) convertView.findViewById(IMAGE_IDS[i]);
                if (!isWallpaperList()) {
                    holder.names[i] = (TextView) convertView.findViewById(NAME_IDS[i]);
                    holder.useButtons[i] = (TextView) convertView.findViewById(USE_IDS[i]);
                    holder.marks[i] = (MarkBorderClickableImageView) convertView.findViewById(MARK_IDS[i]);
                    holder.bindButtons[i] = (ColorButton) convertView.findViewById(BIND_IDS[i]);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        // Example: row 2 covers entries 6, 7 and 8; with 7 products, entries 7 and 8 lie past the
        // end, so columns 1 and 2 are hidden.
        for (int column = 0; column < COLUMNS; column++) {
            int itemPosition = position * COLUMNS + column;
            // The wallpaper layout has no cell containers: its pictures are the cells.
            View cell = holder.cells[column] != null ? holder.cells[column] : holder.images[column];
            if (itemPosition >= productList.size() || productList.get(itemPosition) == null) {
                // Invisible rather than gone, so the other cells keep their slots.
                if (cell != null) {
                    cell.setVisibility(View.INVISIBLE);
                }
                continue;
            }
            LocalProductInfo info = productList.get(itemPosition);
            info.position = itemPosition;
            if (cell != null) {
                // Set back to visible because a recycled row may still carry a cell that was
                // hidden for an earlier, shorter row.
                cell.setVisibility(View.VISIBLE);
            }
            bindCell(holder, column, info);
        }
        return convertView;
    }

    private void bindCell(RowHolder holder, int column, LocalProductInfo info) {
        BorderClickableImageView image = holder.images[column];
        // Without a picture view the cell has nothing to click or show, so nothing else is bound.
        if (image == null) {
            return;
        }
        // onClick reads this tag back; the use button gets the same product, so both routes see
        // the same info.
        image.setTag(info);
        image.setOnClickListener(this);
        image.setEnabled(true);

        TextView name = holder.names[column];
        if (name != null) {
            name.setText(info.name);
        }
        MarkBorderClickableImageView mark = holder.marks[column];
        if (mark != null) {
            updateMaskType(info, mark);
            // In edit mode the mark is greyed out and the bind button below is disabled, so that
            // only selection stays active.
            setGrayscale(mark, editMode);
        }
        ColorButton bindButton = holder.bindButtons[column];
        if (bindButton != null) {
            updateButtonState(bindButton, info);
            bindButton.setEnabled(!editMode);
        }
        TextView use = holder.useButtons[column];
        if (use != null) {
            // The label reads "upgradable" only when an update exists and no purchase is needed.
            // onClick tests the same condition to choose the upgrade dialog, so the two checks
            // must change together.
            if (info.needsUpdate() && !ResourceUtil.isNeedPurchase(info.purchaseStatus, info)) {
                use.setText(R.string.upgradable);
            } else {
                use.setText(R.string.apply);
            }
            use.setTextColor(Color.parseColor("#EA3447"));
            use.setTag(info);
            use.setOnClickListener(this);
            use.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
            // A product still downloading (status 32) cannot be applied.
            use.setEnabled(!editMode && info.downloadStatus != 32);
        }

        // In edit mode, a product missing from availableProducts loses its tag, its click listener
        // and its enabled state, so it cannot be selected. Any other product shows as selected or
        // not according to selectedProducts. Outside edit mode, every picture shows as unselected.
        if (editMode) {
            if (!availableProducts.containsKey(info.packageName)) {
                image.setTag(null);
                image.setOnClickListener(null);
                image.setMaskType(BorderClickableImageView.MaskType.UN_SELECTABLE);
                image.setEnabled(false);
            } else if (selectedProducts.containsKey(info.packageName)) {
                image.setMaskType(BorderClickableImageView.MaskType.SELECTED);
            } else {
                image.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
            }
        } else {
            image.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
        }
        loadProductImage(info, image);
    }

    @Override
    public void onClick(View view) {
        // A click that ClickUtils.isDoubleClick flags (window argument 500) is dropped before the
        // tag is read.
        if (ClickUtils.isDoubleClick(view, 500)) {
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof LocalProductInfo)) {
            return;
        }
        LocalProductInfo productInfo = (LocalProductInfo) tag;
        // Dispatch by view id: bind buttons first, then apply buttons, then any other tagged view
        // (the pictures), whose meaning depends on edit mode.
        int id = view.getId();
        if (id == R.id.bind_btn1 || id == R.id.bind_btn2 || id == R.id.bind_btn3) {
            onBindClick(view, productInfo);
        } else if (id == R.id.use1 || id == R.id.use2 || id == R.id.use3) {
            if (productInfo.needsUpdate() && !ResourceUtil.isNeedPurchase(productInfo.purchaseStatus, productInfo)) {
                showUpgradeDialog(context, productInfo);
            } else {
                onItemOptionSelected(productInfo);
            }
        } else if (editMode) {
            // Toggling the selection rebinds every row so the masks redraw, then tells
            // bindListener, if one is set.
            if (selectedProducts.containsKey(productInfo.packageName)) {
                selectedProducts.remove(productInfo.packageName);
            } else {
                selectedProducts.put(productInfo.packageName, productInfo);
            }
            notifyDataSetChanged();
            if (bindListener != null) {
                bindListener.onBind(this);
            }
        } else {
            openProductDetail(productInfo, isWallpaperList());
        }
    }

    /**
     * The bind button: a login first when there is no account token, then the bind dialog.
     */
    private void onBindClick(View view, LocalProductInfo productInfo) {
        // The event is reported before the package name check, so a click on a product without a
        // package name is still counted.
        BindResUtil.reportBindEvent(ThemeApp.appContext, "2024", "986", pageStatInfo, null, productInfo);
        if (TextUtils.isEmpty(productInfo.packageName)) {
            return;
        }
        // If the ciphertext lookup fails, the error is only printed, and the login or bind dialog
        // still opens with a null ciphertext.
        PayInfo.Ciphertext ciphertext = null;
        try {
            ciphertext = ResourceUtil.getPayInfoCiphertext(view.getContext(), productInfo.packageName, productInfo.appType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without an account token, startLoginForBind is called with the same arguments as the
        // bind dialog, so the bind can follow the login.
        if (TextUtils.isEmpty(AccountUtils.getToken(view.getContext()))) {
            BindResUtil.startLoginForBind(view.getContext(), view, ciphertext, productInfo.appType, "3", pageStatInfo, productInfo);
        } else {
            BindResUtil.getInstance().showBindDialogWithTip(view.getContext(), view, ciphertext, productInfo.appType, "3",
                    pageStatInfo, productInfo);
        }
    }

    /**
     * As FontLocalAdapter: a product bought but not VIP (purchase status 1) has its download
     * record fetched first, so the apply carries the server's pay flag; every other product is
     * applied with both flags 0. ResourceUtil.apply does the purchase and key checks.
     */
    @Override
    protected void onItemOptionSelected(final LocalProductInfo localProductInfo) {
        if (localProductInfo == null) {
            return;
        }
        // Only purchase status 1 with vip false takes the network path; this method then returns
        // at once, and the apply happens later in the callback.
        if (localProductInfo.purchaseStatus == 1 && !localProductInfo.vip) {
            HttpRequestHelper.fetchResourceStatus(AccountUtils.getToken(ThemeApp.appContext),
                    localProductInfo.masterId, 5, localProductInfo.packageName, new ResponseListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            DldRecordResponseDto dto = (DldRecordResponseDto) obj;
                            // The pay flag is 2 when isDldRecordDownloaded(dto) holds, otherwise
                            // the record's pay status, and 0 for a null record; the long trial
                            // status comes from the record, or is 0 for a null record.
                            applyProduct(localProductInfo,
                                    ResourceUtil.isDldRecordDownloaded(dto) ? 2 : dto != null ? dto.getPayStatus() : 0,
                                    dto != null ? dto.getLongTrialStatus() : 0);
                        }

                        @Override
                        public void onError(int code) {
                            // A failed request still applies the product, with both flags 0, the
                            // same as for a product that was not bought.
                            applyProduct(localProductInfo, 0, 0);
                        }
                    });
            return;
        }
        applyProduct(localProductInfo, 0, 0);
    }

    private void applyProduct(final LocalProductInfo localProductInfo, final int payFlag, final int longTrialStatus) {
        // Both VIP callbacks are empty, so the result of the apply has no follow-up here. The page
        // config carries the two flags as Integer params under "pay_flag" and "long_trial_status",
        // mode 3, and r_from 2 in the headers.
        ResourceUtil.apply(context, localProductInfo, new VipActionListener() {
            @Override
            public void onApplyAsVip() {
            }

            @Override
            public void onApplyAsNormal() {
            }
        }, new BasePageConfig() {
            @Override
            public Map<String, Object> getParams() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pay_flag", Integer.valueOf(payFlag));
                params.put("long_trial_status", Integer.valueOf(longTrialStatus));
                return params;
            }

            @Override
            public int getMode() {
                return 3;
            }

            @Override
            public Map<String, String> getHeaders() {
                return pageStatInfo.toParamsWith("r_from", "2");
            }

            @Override
            public void reset() {
                // Here reset only reports the local-product stat event, again with r_from 2; it
                // clears nothing.
                StatisticsUtil2.reportLocalProductStat(context, "2022", "201",
                        pageStatInfo.toParamsWith("r_from", "2"), localProductInfo, 1);
            }
        });
    }

    /**
     * The wallpaper pager pages through the whole local wallpaper list.
     */
    @Override
    protected ArrayList<ProductDetailsInfo> getDetailInfoList() {
        // Theme lists and a null list give null. Wallpapers get a new list holding the same
        // products, so later adds to or removals from productList do not reach the pager.
        if (!isWallpaperList() || productList == null) {
            return null;
        }
        return new ArrayList<ProductDetailsInfo>(productList);
    }
}
