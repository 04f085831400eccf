/*
 * Shows locally stored resources in a RecyclerView grid with three cells per row. Each
 * LocalProductInfo is bound to its image, name, label, mask, bind button and use button, and
 * clicks are routed to applying, binding, selecting or opening details. A click on a use button or
 * another tagged TextView goes through handleItemClick to applyResource, which branches on
 * appType. Paths that really apply end in onBindItem, which may first fetch a download record for
 * pay status, then in applyWithPayInfo, which hands the item to ResourceUtil.apply with a
 * PageConfig carrying pay values and stat headers. For adapters built with type 10, a main-looper
 * MainHandler gets message 1 after a type-10 apply and refreshes the list once the VIP status is
 * settled, and each row holder registers a CardSelectionHelper that the scroll listener feeds with
 * idle and dragging states.
 */
package com.nearme.themespace.adapter;

import com.nearme.themespace.ThemePaths;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.CardSelectionHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.config.PageConfig;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.CustomButton;
import com.nearme.themespace.ui.CustomRecycleAdapter;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.ui.WallpaperApplyDialog;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.PermissionUtil;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.ApplyHelper;
import com.nearme.themespace.util.MainHandler;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.videoshow.util.VideoSupportChecker;
import com.nearme.themespace.vip.VipActionListener;
import com.oppo.cdo.theme.domain.dto.response.DldRecordResponseDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地资源列表对应的adapter
 */
public class LocalThemeAdapter extends AbstractResourceAdapter implements MainHandler.HandlerCallback {


    // 最后一个被点击的对象
    private LocalProductInfo currentClickInfo;
    /**
     * The last clicked item whose tag was non-null; unlike currentClickInfo, a click on an
     * untagged view never resets it to null.
     */
    private LocalProductInfo lastValidInfo;
    /**
     * Created only when the adapter type is 10, so it stays null for every other list type; it
     * carries message 1 from the apply flow back to handleMessage on the main thread.
     */
    private MainHandler messageHandler;
    /**
     * Obtained once from the activity and reused for every row that onCreateItemView inflates.
     */
    private LayoutInflater layoutInflater;
    // 滚动时对卡片进行的响应操作
    private List<BizManager.CardLifecycleListener> scrollCallbacks;

    /**
     * The scroll listener field is initialised before this body runs, since field initialisers run
     * right after super(), so it can be registered here. It is registered before scrollCallbacks
     * is assigned, which is why the listener checks that list for null. Row holders created later
     * append their helpers to it.
     */
    public LocalThemeAdapter(FragmentActivity context, StatContext pageStatContext, int type,
                             RecyclerView recyclerView) {
        super(context, pageStatContext, type, recyclerView);
        // Only type-10 lists get a handler; the type-10 notification in applyWithPayInfo's reset
        // posts to it.
        if (type == 10) {
            messageHandler = new MainHandler(this, Looper.getMainLooper());
        }
        layoutInflater = LayoutInflater.from(this.fragmentActivity);
        // 监听滑动
        recyclerView.addOnScrollListener(scrollListener);
        // Filled by each LocalItemHolder constructor, one CardSelectionHelper per row holder
        // created.
        scrollCallbacks = new ArrayList<>();
    }

    /**
     * Every item view built here is the same three-cell row layout, whatever the viewType;
     * viewType is only passed on to the holder.
     */
    @Override
    public final CustomRecycleAdapter.BaseViewHolder onCreateItemView(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // given so layout params resolve.
        View itemView = layoutInflater.inflate(R.layout.grid_item_theme_local, parent, false);
        return new LocalItemHolder(itemView, viewType);
    }

    /**
     * Binds one grid row of up to three products; footer holders need nothing, and card holders
     * are handed to the parent adapter.
     */
    @Override
    public final void bindCardHolder(@NonNull CustomRecycleAdapter.BaseViewHolder holder, int position) {

        if (holder instanceof LocalItemHolder) {
            LocalItemHolder itemHolder = (LocalItemHolder) holder;
            Resources resources = fragmentActivity.getResources();

            ImageView labelView = null;
            TextView nameView = null;
            BorderClickableImageView itemImage = null;
            CustomButton useButton = null;
            MarkBorderClickableImageView maskView = null;
            ColorButton bindButton = null;
            LocalProductInfo info = null;

            // Converts the adapter position into a data row: with a header, position 1 is data row
            // 0. For example, with a header, position 3 gives row 2, so the cells read productList
            // indices 6, 7 and 8; with a 7-item list only index 6 is shown and the other two cells
            // become invisible.
            int rowPosition = position;
            if (hasHeader) {
                rowPosition--;
            }
            // Must equal the three cells built in LocalItemHolder, since productList is read three
            // entries per row.
            int rowCount = 3;
            // 壁纸行的底部内边距只设置一次
            int tmpPaddingBottomFlag = 0;
            for (int i = 0; i < rowCount; i++) {
                final int finalPosition = rowPosition * rowCount + i;
                // Cleared before every cell so that a cell hidden in this pass carries no product
                // from an earlier binding of the recycled row.
                itemHolder.items[i].setTag(R.id.tag_3, null);
                if (finalPosition < productList.size()) {
                    // Each cell has its own numbered child ids, so the lookups for cell i use that
                    // cell's set.
                    switch (i) {
                        case 0: {
                            labelView = itemHolder.items[i].findViewById(R.id.label_view1);
                            nameView = itemHolder.items[i].findViewById(R.id.name1);
                            itemImage = itemHolder.items[i].findViewById(R.id.image1);
                            useButton = itemHolder.items[i].findViewById(R.id.use1);
                            maskView = itemHolder.items[i].findViewById(R.id.mark_view1);
                            bindButton = itemHolder.items[i].findViewById(R.id.bind_btn1);
                        }
                        break;
                        case 1: {
                            labelView = itemHolder.items[i].findViewById(R.id.label_view2);
                            nameView = itemHolder.items[i].findViewById(R.id.name2);
                            itemImage = itemHolder.items[i].findViewById(R.id.image2);
                            useButton = itemHolder.items[i].findViewById(R.id.use2);
                            maskView = itemHolder.items[i].findViewById(R.id.mark_view2);
                            bindButton = itemHolder.items[i].findViewById(R.id.bind_btn2);
                        }
                        break;
                        case 2: {
                            labelView = itemHolder.items[i].findViewById(R.id.label_view3);
                            nameView = itemHolder.items[i].findViewById(R.id.name3);
                            itemImage = itemHolder.items[i].findViewById(R.id.image3);
                            useButton = itemHolder.items[i].findViewById(R.id.use3);
                            maskView = itemHolder.items[i].findViewById(R.id.mark_view3);
                            bindButton = itemHolder.items[i].findViewById(R.id.bind_btn3);
                        }
                        break;
                        default:
                            break;
                    }

                    info = productList.get(finalPosition);
                    // A null entry ends the loop for this row, so no later cell in it is bound or
                    // hidden in this pass.
                    if (info == null) {
                        break;
                    }
                    // The bind button colour is set again on each bind rather than only once when
                    // the holder is created.
                    bindButton.setDrawableColor(fragmentActivity.getResources().getColor(R.color.search_cur_color));
                    // infos mirrors the cells so the holder knows which product each slot shows,
                    // and position is written back so the item knows its list index.
                    itemHolder.infos[i] = info;
                    info.position = finalPosition;
                    itemHolder.items[i].setVisibility(View.VISIBLE);
                    // The cell root, the image and the use button all carry the product as a tag;
                    // handleItemClick reads the tag of whichever view was clicked.
                    itemHolder.items[i].setTag(R.id.tag_3, info);
                    itemImage.setTag(info);
                    itemImage.setOnClickListener(this);
                    // The mask and the bind button are refreshed from the product's state before
                    // the use button is styled.
                    updateMaskState(info, maskView);
                    updateActionButton(bindButton, info);
                    useButton.setVisibility(View.VISIBLE);
                    // Type 0 checks, in this order, an unmatched global theme, an updatable item,
                    // an item that needsUpdate, an item needing purchase, and finally plain apply.
                    // Types 12 and 10 use the same chain without the match and needsUpdate checks,
                    // and type 10 shows the preview label instead of trial when purchase is
                    // needed. Type 1 always shows apply.
                    switch (info.appType) {
                        case 0: {
                            // Unmatched means a global item whose editVersion differs from the
                            // current OS version and which has no pending update; an item needing
                            // an update skips this branch and reaches the later checks.
                            if (info.global && !isThemeOsVersionMatch(info) && !info.needsUpdate()) { // 不匹配的
                                useButton.setTextColor(resources.getColor(
                                        R.color.button_text_color_unmatched));
                                useButton.setBackgroundResource(R.drawable.
                                        local_res_unmatched);
                                useButton.setText(R.string.resource_unmatched);
                            } else if (isUpdatable(info)) { // 可更新的
                                useButton.setTextColor(resources.getColor(
                                        R.color.button_text_color_unmatched));
                                useButton.setBackgroundResource(R.drawable.
                                        local_res_unmatched);
                                // An updatable item with status 16, 64, 128 or 512 gets the update
                                // label; every other status gets the upgrading label. The same
                                // split is repeated for types 12 and 10.
                                if (info.downloadStatus == 16
                                        || info.downloadStatus == 64
                                        || info.downloadStatus == 128
                                        || info.downloadStatus == 512) {
                                    useButton.setText(R.string.update);
                                } else {
                                    useButton.setText(R.string.upgrading);
                                }
                            } else if (info.needsUpdate()) { // 有更新
                                useButton.setTextColor(Color.parseColor(
                                        "#EA3447"));
                                useButton.setBackgroundResource(R.drawable.
                                        local_theme_res_btn);
                                useButton.setText(R.string.upgradable);
                            } else if (ResourceUtil.isNeedPurchase(info.purchaseStatus, info)) { // 试用
                                useButton.setTextColor(resources.getColor(
                                        R.color.color_btn_default_small_colorfull_text_color));
                                useButton.setBackgroundResource(R.drawable.
                                        local_res_trial);
                                useButton.setText(R.string.trial);
                            } else { // 使用
                                useButton.setTextColor(Color.parseColor(
                                        "#EA3447"));
                                useButton.setBackgroundResource(R.drawable.
                                        local_theme_res_btn);
                                useButton.setText(R.string.apply);
                            }
                            break;
                        }
                        case 1: {
                            useButton.setTextColor(Color.parseColor(
                                    "#EA3447"));
                            useButton.setBackgroundResource(R.drawable.
                                    local_theme_res_btn);
                            useButton.setText(R.string.apply);
                            break;
                        }
                        case 2: {
                            break;
                        }
                        case 12: {
                            if (isUpdatable(info)) { // 可更新的
                                useButton.setTextColor(resources.getColor(
                                        R.color.button_text_color_unmatched));
                                useButton.setBackgroundResource(R.drawable.
                                        local_res_unmatched);
                                if (info.downloadStatus == 16
                                        || info.downloadStatus == 64
                                        || info.downloadStatus == 128
                                        || info.downloadStatus == 512) {
                                    useButton.setText(R.string.update);
                                } else {
                                    useButton.setText(R.string.upgrading);
                                }
                            } else if (ResourceUtil.isNeedPurchase(info.purchaseStatus, info)) { // 试用
                                useButton.setTextColor(resources.getColor(
                                        R.color.color_btn_default_small_colorfull_text_color));
                                useButton.setBackgroundResource(R.drawable.
                                        local_res_trial);
                                useButton.setText(R.string.trial);
                            } else { // 使用
                                useButton.setTextColor(Color.parseColor(
                                        "#EA3447"));
                                useButton.setBackgroundResource(R.drawable.
                                        local_theme_res_btn);
                                useButton.setText(R.string.apply);
                            }
                            break;
                        }
                        case 10: {
                            if (isUpdatable(info)) { // 可更新的
                                useButton.setTextColor(resources.getColor(
                                        R.color.button_text_color_unmatched));
                                useButton.setBackgroundResource(R.drawable.
                                        local_res_unmatched);
                                if (info.downloadStatus == 16
                                        || info.downloadStatus == 64
                                        || info.downloadStatus == 128
                                        || info.downloadStatus == 512) {
                                    useButton.setText(R.string.update);
                                } else {
                                    useButton.setText(R.string.upgrading);
                                }
                            } else if (ResourceUtil.isNeedPurchase(info.purchaseStatus, info)) { // 试听
                                useButton.setTextColor(Color.parseColor(
                                        "#EA3447"));
                                useButton.setBackgroundResource(R.drawable.
                                        local_theme_res_btn);
                                useButton.setText(R.string.preview_btn);
                            } else { // 使用
                                useButton.setTextColor(Color.parseColor(
                                        "#EA3447"));
                                useButton.setBackgroundResource(R.drawable.
                                        local_theme_res_btn);
                                useButton.setText(R.string.apply);
                            }
                            break;
                        }
                    }
                    // 国际化资源显示标签
                    if (info.global) {
                        labelView.setVisibility(View.VISIBLE);
                    } else {
                        labelView.setVisibility(View.GONE);
                    }
                    // The tag and listener are set after styling, so every bound use button sends
                    // its click, with its product, to onClick.
                    useButton.setTag(info);
                    useButton.setOnClickListener(this);
                    // Type-1 cells hide their name, and the first such cell in a row also sets the
                    // row's bottom padding to 6 dp.
                    if (info.appType == 1) {
                        nameView.setVisibility(View.GONE);
                        if (tmpPaddingBottomFlag == 0) {
                            itemHolder.rootView.setPadding(itemHolder.rootView.getPaddingLeft(),
                                    itemHolder.rootView.getPaddingTop(),
                                    itemHolder.rootView.getPaddingRight(),
                                    DensityUtil2.dpToPx(6.0));
                            tmpPaddingBottomFlag = 1;
                        }
                    } else {
                        nameView.setVisibility(View.VISIBLE);
                    }
                    nameView.setText(info.name);
                    // The name colour goes back to the normal colour on every bind, because select
                    // mode may have greyed it for an unselectable item in an earlier bind of this
                    // recycled row.
                    nameView.setTextColor(resources.getColor(
                            R.color.default_normal_text_color));
                    setGrayscale(maskView, selectMode);
                    // In select mode the use and bind buttons are disabled and the image becomes a
                    // selection toggle. Products absent from allProducts are greyed and disabled,
                    // products in selectedProducts get the selected mask, and the rest get the
                    // unselected mask. Both maps are keyed by packageName.
                    if (selectMode) {
                        useButton.setVisibility(View.INVISIBLE);
                        useButton.setEnabled(false);
                        bindButton.setEnabled(false);
                        // 不可选的灰化处理
                        if (!allProducts.containsKey(info.packageName)) {
                            itemImage.setMaskType(BorderClickableImageView.MaskType.UN_SELECTABLE);
                            itemImage.setEnabled(false);
                            nameView.setTextColor(resources.getColor(
                                    R.color.default_normal_text_color_disable));
                        } else {
                            if (selectedProducts.containsKey(info.packageName)) {
                                itemImage.setMaskType(BorderClickableImageView.MaskType.SELECTED);
                                itemImage.setEnabled(true);
                            } else {
                                itemImage.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                                itemImage.setEnabled(true);
                            }
                        }
                    } else {
                        useButton.setVisibility(View.VISIBLE);
                        bindButton.setEnabled(true);
                        // Outside select mode the use button is enabled only at download status
                        // 256; any other status leaves it visible but disabled.
                        if (info.downloadStatus == 256) {
                            useButton.setEnabled(true);
                        } else {
                            useButton.setEnabled(false);
                        }
                        itemImage.setEnabled(true);
                        itemImage.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                    }
                    // The thumbnail is loaded last, after the tag and the mask state of the image
                    // are set.
                    loadThumbnail(info, itemImage);
                } else {
                    // Cells past the end of productList are made INVISIBLE rather than GONE, so
                    // they still take up their space in the row.
                    itemHolder.items[i].setVisibility(View.INVISIBLE);
                }
            }
        } else if (holder instanceof AbstractResourceAdapter.FooterViewHolder) {
            // 底部无需绑定
        } else if (holder instanceof CardAdapter.CardHolder) {
            // Card holders are bound by the parent adapter with the unshifted adapter position.
            super.bindCardHolder(holder, position);
        }
    }

    /**
     * Message 1 refreshes the list. When vipStatus already equals the account manager's default
     * VIP status, the refresh happens at once; otherwise the VIP status is checked first and the
     * refresh runs in its callback. Other message codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (vipStatus == AccountManager.getInstance().getDefaultVipUserStatus()) {
                    notifyDataSetChanged();
                } else {
                    AccountManager.getInstance().checkVipStatus(
                            fragmentActivity, new AccountManager.VipStatusCallback() {
                        @Override
                        public void onVipStatusChecked() {
                            notifyDataSetChanged();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Only state changes matter here. SCROLL_STATE_IDLE calls onScrollIdle on each registered
     * helper, and both dragging and settling call onScrollDragging.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (null != scrollCallbacks) {
                for (BizManager.CardLifecycleListener cb : scrollCallbacks) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        cb.onScrollIdle();
                    } else {
                        cb.onScrollDragging();
                    }
                }
            }
        }
    };

    /**
     * The image and use-button listeners set in bindCardHolder all point here, and every such
     * click is handled by handleItemClick.
     */
    @Override
    public void onClick(View view) {
        handleItemClick(this, view);
    }

    /**
     * Holds one grid row: items are the three cell roots found by item1 to item3, infos holds the
     * products last bound into them, and rootView is the whole row, used for padding and selection
     * tracking. As a non-static inner class it uses the adapter's scrollCallbacks, so holders can
     * only be built after the adapter constructor has created that list.
     */
    final class LocalItemHolder extends CustomRecycleAdapter.BaseViewHolder {
        public LocalProductInfo[] infos;
        public RelativeLayout[] items;
        public View rootView;

        public LocalItemHolder(@NonNull View itemView, int id) {
            super(itemView, id);
            infos = new LocalProductInfo[3];
            items = new RelativeLayout[3];
            rootView = itemView;
            // rowid would stay -1 only for an index outside 0..2, which this loop never produces.
            for (int i = 0; i < 3; i++) {
                int rowid = -1;
                switch (i) {
                    case 0: {
                        rowid = R.id.item1;
                    }
                    break;
                    case 1: {
                        rowid = R.id.item2;
                    }
                    break;
                    case 2: {
                        rowid = R.id.item3;
                    }
                    break;
                    default:
                        break;
                }
                items[i] = rootView.findViewById(rowid);
            }
            // The three images are captured as finals so the selection listener can toggle them
            // together.
            final BorderClickableImageView image1 = items[0].findViewById(R.id.image1);
            final BorderClickableImageView image2 = items[1].findViewById(R.id.image2);
            final BorderClickableImageView image3 = items[2].findViewById(R.id.image3);

            // The helper watches the whole row and activates or deactivates all three images at
            // once. Adding it to scrollCallbacks lets it receive the scroll idle and dragging
            // events from the adapter's listener.
            CardSelectionHelper cardSelectionHelper = new CardSelectionHelper(
                    rootView, new CardSelectionHelper.SelectionListener() {
                @Override
                public void onActive() {
                    CardSelectionHelper.activate(image1);
                    CardSelectionHelper.activate(image2);
                    CardSelectionHelper.activate(image3);
                }

                @Override
                public void onInactive() {
                    CardSelectionHelper.deactivate(image1);
                    CardSelectionHelper.deactivate(image2);
                    CardSelectionHelper.deactivate(image3);
                }
            });
            scrollCallbacks.add(cardSelectionHelper);
        }
    }

    /**
     * Dispatches on the clicked view's id and type in a fixed order: use buttons first, then bind
     * buttons, then any other TextView, then everything else. The last group toggles selection in
     * select mode and otherwise opens the detail page.
     */
    private static void handleItemClick(LocalThemeAdapter localAdapter, View v) {
        LocalProductInfo info = (LocalProductInfo) v.getTag();
        // currentClickInfo is overwritten before the null check, so a click on an untagged view
        // clears it; getListRowCount later applies whatever it holds.
        localAdapter.currentClickInfo = (LocalProductInfo) v.getTag();
        if (info == null) {
            return;
        }
        localAdapter.lastValidInfo = info;
        if (v.getId() == R.id.use1 || v.getId() == R.id.use2 || v.getId() == R.id.use3) {
            // A use-button click on an updatable item is ignored; every other item goes to
            // applyResource.
            if (isUpdatable(info)) { // 有更新
                return;
            } else {
                localAdapter.applyResource(info);
            }
        } else if (v.getId() == R.id.bind_btn1 || v.getId() == R.id.bind_btn2 || v.getId() == R.id.bind_btn3) {
            // The bind dialog needs the product's pay info; without an account token the user
            // logs in first.
            PayInfo.Ciphertext ciphertext = null;
            // If reading the pay-info ciphertext throws, the exception is only printed and
            // ciphertext stays null, and that null is passed to both the login path and the dialog
            // path.
            try {
                ciphertext = ResourceUtil.getPayInfoCiphertext(v.getContext(), info.packageName, info.appType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both paths receive the same stat params and the source value "3".
            StatParams bindStat = localAdapter.statContext.toStatParams();
            if (TextUtils.isEmpty(AccountUtils.getToken(v.getContext()))) {
                BindResUtil.startLoginForBind(v.getContext(), v, ciphertext, info.appType, "3", bindStat, info);
            } else {
                BindResUtil.getInstance().showBindDialogWithTip(v.getContext(), v, ciphertext, info.appType, "3", bindStat, info);
            }
        } else if (v instanceof TextView) {
            localAdapter.applyResource(info);
        } else {
            // Selection toggles by packageName, so two list entries with the same package share
            // one selection state. Every toggle rebinds the whole list and, if a listener is set,
            // reports the new selection to it.
            if (localAdapter.selectMode) {
                if (localAdapter.selectedProducts.containsKey(info.packageName)) {
                    localAdapter.selectedProducts.remove(info.packageName);
                } else {
                    localAdapter.selectedProducts.put(info.packageName, info);
                }
                localAdapter.notifyDataSetChanged();
                // 设置选择状态
                if (localAdapter.listener != null) {
                    localAdapter.listener.onReady(localAdapter);
                }
            } else {
                // 打开详情页
                localAdapter.openDetail(info, false, false);
            }
        }
    }

    /**
     * 应用资源
     */
    private void applyResource(LocalProductInfo info) {
        // Each appType has its own apply route. Types 12 and 1, and type 2 at status 256, log
        // event 2022/201 with r_from 2. So does type 10 when it isn't gated by purchase. Type 0
        // leaves its logging to the reset step in applyWithPayInfo.
        switch (info.appType) {
            case 0: {
                // Unmatched global themes only get a toast. A theme with a pending update first
                // needs a login check, and upgrade starts the download only when that check
                // succeeds; any other type-0 item goes straight to onBindItem.
                if (info.global && !isThemeOsVersionMatch(info) && !info.needsUpdate()) { // 不匹配的
                    ToastUtil2.show(R.string.toast_unmatched_text);
                } else {
                    if (info.needsUpdate()) {
                        // fragmentActivity is cast to LifecycleOwner for the login check.
                        AccountManager.getInstance().checkLogin(
                                (LifecycleOwner) fragmentActivity, new AccountManager.LoginCheckCallback() {
                                    @Override
                                    public void onResult(boolean loginResult) {
                                        upgrade(loginResult, info);
                                    }
                                });
                    } else {
                        onBindItem(info);
                    }
                }
                break;
            }
            case 12: {
                // 从列表查看都使用详情页进行预览
                openDetail(info, false, true);
                StatUtil.onEvent("2022", "201",
                        statContext.map("r_from", "2"), info);
                break;
            }
            case 1: {
                // Type 1 runs the storage permission check first; when it returns true the method
                // returns after a debug log, and nothing is applied or logged.
                if (fragmentActivity instanceof ContextWrapper) {
                    // 检测是否有SD卡存储的读写权限
                    if (PermissionUtil.getInstance().checkStorageManifestPermissions((ContextWrapper) fragmentActivity)) {
                        LogUtil2.debug("LocalThemeAdapter", "doUse, checkStorageManifestPermissions---info = " + info);
                        return;
                    }
                }
                // ThemeApp.isColorOsMode chooses between applying at once and showing the
                // WallpaperApplyDialog.
                if (ThemeApp.isColorOsMode) {
                    ApplyHelper.apply(fragmentActivity, info);
                } else {
                    new WallpaperApplyDialog(fragmentActivity, info, new Handler()).show();
                }
                StatUtil.onEvent("2022", "201",
                        statContext.map("r_from", "2"), info);
                break;
            }
            case 10: {
                // 进入预览页试听
                if (ResourceUtil.isNeedPurchase(info.purchaseStatus, info)) {
                    openDetail(info, false, true);
                    return;
                } else {
                    if (VideoSupportChecker.isSupported(fragmentActivity)
                            || !PermissionUtil.getInstance().checkAndRequestPermissions(fragmentActivity, false)) {
                        Settings.Global.putInt(fragmentActivity.getContentResolver(),
                                "theme_applied_video_as_ring", 1);
                        onBindItem(info);
                    }
                }
                StatUtil.onEvent("2022", "201",
                        statContext.map("r_from", "2"), info);
                break;
            }
            case 2: {
                // Type 2 acts only at download status 256 and hands the apply, with this adapter's
                // handler and stat map, to LockScreenApplier.
                if (info.downloadStatus == 256) {
                    LockScreenApplier.applyLockWithPermissionCheck(
                            fragmentActivity, info, messageHandler, statContext
                                    .map("r_from", "2"));
                    StatUtil.onEvent("2022", "201",
                            statContext.map("r_from", "2"), info);
                }
                break;
            }
        }
    }

    /**
     * Repeats the type-10 apply step for currentClickInfo. It passes true to
     * checkAndRequestPermissions where applyResource passes false, logs no event, and relies on
     * onBindItem's null check when the last click carried no product.
     */
    public final void getListRowCount() {
        if (fragmentActivity == null) {
            return;
        }
        if (VideoSupportChecker.isSupported(fragmentActivity)
                || !PermissionUtil.getInstance().checkAndRequestPermissions(fragmentActivity, true)) {
            Settings.Global.putInt(fragmentActivity.getContentResolver(),
                    "theme_applied_video_as_ring", 1);
            onBindItem(currentClickInfo);
        }
    }

    /**
     * Items with purchaseStatus 1 that aren't VIP first fetch their download record, using the
     * user token, masterId, server resource type and package name. Both callbacks continue to
     * applyWithPayInfo, so a failed request still applies with pay flag 0 and long-trial status 0,
     * as all other items do at once.
     */
    @Override
    protected final void onBindItem(LocalProductInfo info) {
        if (info == null) {
            return;
        }
        // 先请求下载记录以获取支付状态
        if (info.purchaseStatus == 1
                && !info.vip) {
            NetRequest.requestDownloadRecord(null, AccountManager.getInstance().getUserToken(),
                    info.masterId, ThemePaths.toServerResType(info.appType)
                    , info.packageName, new NetCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            DldRecordResponseDto dto = (DldRecordResponseDto) result;

                            // payFlag ends up equal to the record's pay status, 2 included, or 0
                            // when no record came back. For example, a record with pay status 1
                            // and long-trial status 3 passes 1 and 3 on.
                            int payFlag = 0;
                            if (dto != null && dto.getPayStatus() == 2) {
                                payFlag = 2;
                            } else if (dto != null) {
                                payFlag = dto.getPayStatus();
                            }

                            int longTrialStatus = 0;
                            if (dto != null) {
                                longTrialStatus = dto.getLongTrialStatus();
                            }
                            applyWithPayInfo(info, payFlag, longTrialStatus);
                        }

                        @Override
                        public void onFailed(int failCode) {
                            applyWithPayInfo(info, 0, 0);
                        }
                    });
        } else {
            applyWithPayInfo(info, 0, 0);
        }
    }

    /**
     * Wraps the item in a PageConfig for ResourceUtil.apply. Both VIP listener callbacks are
     * empty, so this adapter's own follow-up lives in reset.
     */
    private void applyWithPayInfo(final LocalProductInfo info, final int payFlag, final int longTrialStatus) {
        ResourceUtil.apply(fragmentActivity, info, new VipActionListener() {
            @Override
            public void onApplyAsVip() {
            }

            @Override
            public void onApplyAsNormal() {
            }
        }, new PageConfig() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public int getLayoutType() {
                // The whole theme is applied from the local list.
                return 15;
            }

            @Override
            public int getMode() {
                // The apply source is 1 for type-10 items and 15 for all others.
                if (info.appType == 10) {
                    return 1;
                }
                return 15;
            }

            @Override
            public Map<String, String> getHeaders() {
                return statContext.map("r_from", "2");
            }

            // Builds a new map on each call, carrying the values from onBindItem under pay_flag
            // and long_trial_status.
            @Override
            public Map<String, Object> getParams() {
                Map<String, Object> map = new HashMap<>();
                map.put("pay_flag", payFlag);
                map.put("long_trial_status", longTrialStatus);
                return map;
            }

            // Logs the apply event: 204 for items needing purchase, with page_id set to 9003 when
            // the headers carry a non-empty push_scene, and 201 otherwise. For type-10 items it
            // also posts message 1, so handleMessage refreshes the list after the VIP status
            // check.
            @Override
            public void reset() {
                Map<String, String> statMap = getHeaders();
                if (info != null) {
                    if (ResourceUtil.isNeedPurchase(info.purchaseStatus, info)) {
                        if (!TextUtils.isEmpty(statMap.get("push_scene"))) {
                            statMap.put("page_id", "9003");
                        }
                        StatUtil.onEvent("2022", "204",
                                statMap, info);
                    } else {
                        StatUtil.onEvent("2022",
                                "201", statMap, info);
                    }
                    if (info.appType == 10) {
                        messageHandler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    /**
     * Returns a new list holding the same product objects, so callers can reorder or trim it
     * without changing productList.
     */
    @Override
    protected final ArrayList<ProductDetailsInfo> getWallpaperDetailList() {
        ArrayList<ProductDetailsInfo> tmpList = new ArrayList<ProductDetailsInfo>();
        tmpList.addAll(productList);
        return tmpList;
    }


    // 判断主题的OS版本是否匹配
    private static boolean isThemeOsVersionMatch(LocalProductInfo local) {
        // A null item counts as unmatched; otherwise a match needs exact string equality between
        // the current OS version and the item's editVersion.
        if (null == local) {
            return false;
        }

        String os_version = StatusBarUtil.getOsVersion();
        if (os_version.equals(local.editVersion)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Sends the RecyclerView callback straight to bindCardHolder, casting each holder to the
        // BaseViewHolder type that onCreateItemView returns.
        bindCardHolder((CustomRecycleAdapter.BaseViewHolder) holder, position);
    }


    /**
     * Downloads the newer version of a local theme (the "upgradable" button), only after a
     * successful login; without one nothing starts.
     */
    private void upgrade(boolean loginResult, LocalProductInfo info) {
        if (!loginResult || info == null) {
            return;
        }
        java.util.Map<String, String> statMap = new java.util.HashMap<>();
        // Downloads started here carry r_from 1, while the apply and preview paths in this adapter
        // report r_from 2.
        statMap.put("r_from", "1");
        com.nearme.themespace.download.DownloadStarter.startDownload(fragmentActivity, info, info.appType, null, statMap);
    }
}
