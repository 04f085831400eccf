/*
 * Grid adapter for locally stored fonts, where each row shows two entries of productList at
 * indexes row*2 and row*2+1. bindCardHolder fills each slot from its LocalProductInfo: thumbnail,
 * mark, action button, a background drawn from six, and a use button whose label follows the
 * match, update and purchase state. In select mode, slots switch to selection masks. onClick drops
 * repeated clicks and then calls handleClick. handleClick toggles the selection, opens the detail
 * page, forwards to the bind button helper, or starts onBindItem. onBindItem may fetch a download
 * record before showPurchaseDialog hands the item to ResourceUtil.purchase.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.purchase.PurchaseCallback;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.themespace.ui.CustomRecycleAdapter;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.util.BindButtonHelper;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.nearme.themespace.vip.VipCallback;
import com.oppo.cdo.theme.domain.dto.response.DldRecordResponseDto;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public class LocalFontAdapter extends AbstractResourceAdapter {
    private LayoutInflater inflater2;

    public LocalFontAdapter(FragmentActivity activity, StatContext statContext, int columns, RecyclerView recyclerView) {
        super(activity, statContext, columns, recyclerView);
        inflater2 = LayoutInflater.from(activity);
        // Thumbnails are loaded at the font thumbnail size, center cropped, and kept out of the
        // memory cache.
        defaultImageOptions = new ImageOptions.Builder()
                .placeholderColor(R.color.resource_image_default_background_color)
                .size(activity.getResources().getDimensionPixelSize(R.dimen.font_thumbnail_width),
                        activity.getResources().getDimensionPixelSize(R.dimen.font_thumbnail_height))
                .setCenterCrop(true)
                .setCacheInMemory(false).build();
    }

    @Override
    public final CustomRecycleAdapter.BaseViewHolder onCreateItemView(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater2.inflate(R.layout.grid_item_font_local, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Every bind goes through bindCardHolder, which chooses the work by holder type.
        bindCardHolder((CustomRecycleAdapter.BaseViewHolder) viewHolder, position);
    }

    @Override
    public final void bindCardHolder(@NonNull final CustomRecycleAdapter.BaseViewHolder baseHolder, int position) {
        if (baseHolder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) baseHolder;
            // Holders are reused, so the slot infos of the previous row are cleared before new
            // ones are set.
            for (int i = 0; i < viewHolder.infos.length; ++i) {
                viewHolder.infos[i] = null;
            }
            Resources resources = fragmentActivity.getResources();
            // The header takes adapter position 0, so the row index is one less. With a header,
            // adapter position 3 is row 2, with keys 4 and 5.
            if (hasHeader) {
                position -= 1;
            }

            BorderClickableImageView imageView = null;
            MarkBorderClickableImageView markView = null;
            ColorInstallLoadProgress useView = null;
            ColorButton button = null;
            View bgView = null;

            for (int i = 0; i < 2; ++i) {
                // Slot i of row r shows productList[r*2+i]: row 2 shows keys 4 and 5.
                final int key = position * 2 + i;
                final int type = i;
                viewHolder.itemLayouts[type].setTag(R.id.tag_3, null);
                // A key past the end of the list hides the slot, so with an odd count the last row
                // shows one item.
                if (key < productList.size()) {
                    switch (type) {
                        // Slot 0 uses the views whose ids end in 1 and slot 1 the ones ending in
                        // 2. Any other type leaves the views from the previous slot in place.
                        case 0:
                            imageView = (BorderClickableImageView) viewHolder.itemLayouts[type].findViewById(R.id.image1);
                            useView = (ColorInstallLoadProgress) viewHolder.itemLayouts[type].findViewById(R.id.use1);
                            markView = (MarkBorderClickableImageView) viewHolder.itemLayouts[type].findViewById(R.id.mark_view1);
                            bgView = viewHolder.itemLayouts[type].findViewById(R.id.bkg_view1);
                            button = viewHolder.itemLayouts[type].findViewById(R.id.bind_btn1);
                            break;
                        case 1:
                            imageView = (BorderClickableImageView) viewHolder.itemLayouts[type].findViewById(R.id.image2);
                            useView = (ColorInstallLoadProgress) viewHolder.itemLayouts[type].findViewById(R.id.use2);
                            markView = (MarkBorderClickableImageView) viewHolder.itemLayouts[type].findViewById(R.id.mark_view2);
                            bgView = viewHolder.itemLayouts[type].findViewById(R.id.bkg_view2);
                            button = viewHolder.itemLayouts[type].findViewById(R.id.bind_btn2);
                            break;
                        default:
                            break;
                    }
                    final LocalProductInfo info = productList.get(key);
                    // A null entry ends the whole bind at once, so the second slot and the margin
                    // adjustment at the end are skipped for this row.
                    if (info == null) return;
                    button.setDrawableColor(resources.getColor(R.color.search_cur_color));
                    // Stores the item's own index in productList on the item.
                    info.position = key;
                    viewHolder.itemLayouts[type].setVisibility(View.VISIBLE);
                    imageView.setEnabled(true);
                    viewHolder.infos[type] = info;

                    // handleClick reads the item back from this tag; without it the click does
                    // nothing.
                    imageView.setTag(info);
                    imageView.setOnClickListener(this);

                    updateMaskState(info, markView);
                    updateActionButton(button, info);
                    // The background cycles through six drawables by key, not by row, so
                    // neighbouring items differ.
                    bgView.setBackgroundResource(getBkgByIndex(bgView.getContext(), key));

                    if (useView != null) {
                        useView.setState(0);
                        useView.setVisibility(View.VISIBLE);
                        // The checks run in order and the first match sets the label: not matched,
                        // then updatable, then a purchase still needed for appType 4, and
                        // otherwise apply.
                        if (info.appType == 4 && info.subType == 2001 &&
                                !ResourceUtil.isUnmatched(info)) {
                            useView.setTextColor(resources.getColor(R.color.button_text_color_unmatched));
                            useView.setBackgroundResource(R.drawable.local_res_unmatched);
                            useView.setTextId(R.string.resource_unmatched);
                        } else if (isUpdatable(info)) {
                            useView.setTextColor(resources.getColor(R.color.button_text_color_unmatched));
                            useView.setBackgroundResource(R.drawable.local_res_unmatched);
                            // Only these four download statuses show the update label; any other
                            // status shows the upgrading label.
                            if (info.downloadStatus == 16
                                    || info.downloadStatus == 64
                                    || info.downloadStatus == 128
                                    || info.downloadStatus == 512) {
                                useView.setText(R.string.update);
                            } else {
                                useView.setTextId(R.string.upgrading);
                            }
                        } else if (ResourceUtil.isNeedPurchase(info.purchaseStatus, info)
                                && info.appType == 4) {
                            useView.setTextColor(resources.getColor(R.color.color_btn_default_small_colorfull_text_color));
                            useView.setTextId(R.string.trial);
                        } else {
                            // The apply label uses a fixed color rather than a resource color.
                            useView.setTextColor(Color.parseColor("#EA3447"));
                            useView.setTextId(R.string.apply);
                        }
                        useView.setTag(info);
                        useView.setOnClickListener(this);
                        setGrayscale(markView, selectMode);
                        // Select mode hides the use button and disables both buttons. Items
                        // missing from allProducts lose their tag and listener, so they can
                        // neither be clicked nor selected; the rest show a selected or unselected
                        // mask from selectedProducts.
                        if (selectMode) {
                            useView.setVisibility(View.INVISIBLE);
                            useView.setEnabled(false);
                            button.setEnabled(false);
                            if (!this.allProducts.containsKey(info.packageName)) {
                                imageView.setTag(null);
                                imageView.setOnClickListener(null);
                                imageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTABLE);
                                imageView.setEnabled(false);
                            } else if (selectedProducts.containsKey(info.packageName)) {
                                imageView.setMaskType(BorderClickableImageView.MaskType.SELECTED);
                                imageView.setEnabled(true);
                            } else {
                                imageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                                imageView.setEnabled(true);
                            }
                        } else {
                            useView.setVisibility(View.VISIBLE);
                            button.setEnabled(true);
                            // Outside select mode the use button is clickable only when
                            // downloadStatus is 256.
                            if (info.downloadStatus != 256) {
                                useView.setEnabled(false);
                            } else {
                                useView.setEnabled(true);
                            }
                            imageView.setEnabled(true);
                            imageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                        }
                        // The default system font preview is fitted whole; every other preview is
                        // stretched to fill the view.
                        if ("com.monotype.android.font.system.default.font".equals(info.packageName)) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // request image.
                        final BorderClickableImageView finalImageView = imageView;
                        loadThumbnail(info, finalImageView);
                    }
                } else {
                    viewHolder.itemLayouts[type].setVisibility(View.INVISIBLE);
                }
            }

            // Receives the row index after the header shift, not the adapter position.
            adjustItemMargin(baseHolder, position);
        } else if (baseHolder instanceof FooterViewHolder) {
        } else if (baseHolder instanceof CardAdapter.CardHolder) {
            // Footer holders need no binding; card holders are bound by the parent adapter.
            super.bindCardHolder(baseHolder, position);
        }
    }

    /**
     * Maps key % 6 to one of six drawables: key 7 gives 1, which is font_bkg_two. A negative key
     * gives a negative remainder, which falls to the default, font_bkg_one.
     */
    private static int getBkgByIndex(Context context, int position) {
        int bkg = R.drawable.font_bkg_one;
        int index = position % 6;
        switch (index) {
            case 0:
                bkg = R.drawable.font_bkg_one;
                break;
            case 1:
                bkg = R.drawable.font_bkg_two;
                break;
            case 2:
                bkg = R.drawable.font_bkg_three;
                break;
            case 3:
                bkg = R.drawable.font_bkg_four;
                break;
            case 4:
                bkg = R.drawable.font_bkg_five;
                break;
            case 5:
                bkg = R.drawable.font_bkg_six;
                break;
            default:
                bkg = R.drawable.font_bkg_one;
        }
        return bkg;
    }

    /**
     * One grid row holding two slots; infos[i] is the item shown in itemLayouts[i].
     */
    protected class ViewHolder extends CustomRecycleAdapter.BaseViewHolder {

        public LocalProductInfo[] infos = new LocalProductInfo[2];
        public LinearLayout[] itemLayouts = new LinearLayout[2];
        public View rootView;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView, viewType);
            rootView = itemView;

            itemLayouts[0] = (LinearLayout) rootView.findViewById(R.id.item1);
            // Both slots start hidden, and only bindCardHolder makes a slot visible.
            itemLayouts[0].setVisibility(View.INVISIBLE);
            itemLayouts[1] = (LinearLayout) rootView.findViewById(R.id.item2);
            itemLayouts[1].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static join point of the woven onClick method
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        // Built once when the class loads, describing onClick(View) so that onClick can read its
        // signature and annotations.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("LocalFontAdapter.java", LocalFontAdapter.class);
        CLICK_JOIN_POINT = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.nearme.themespace.adapter.LocalFontAdapter", "android.view.View", "v",
                        "", "void"), 243);
    }

    @Click
    @Override
    public void onClick(View v) {
        // The method lookup and its Click annotation decide which repeat-click check applies. If
        // the signature, the method or a clicked View cannot be found, the click goes straight to
        // handleClick without filtering.
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
        ClickHelper.getInstance();
        org.aspectj.lang.ProceedingJoinPoint proceedingPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
        LogUtil2.logD(ClickHelper.getTag(), "clickProcess:" + proceedingPoint.toShortString());
        try {
            org.aspectj.lang.reflect.MethodSignature methodSignature = (org.aspectj.lang.reflect.MethodSignature) proceedingPoint.getSignature();
            LogUtil2.logD(ClickHelper.getTag(), "clickProcess methodSig:" + methodSignature);
            if (methodSignature == null) {
                handleClick(this, v);
                return;
            }
            LogUtil2.logD(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
            if (methodSignature.getMethod() == null) {
                handleClick(this, v);
                return;
            }
            View clickView = ClickHelper.getClickView(proceedingPoint.getArgs());
            if (clickView == null) {
                LogUtil2.logD(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                handleClick(this, v);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
            // With a Click annotation, a repeat within its delay is dropped unless except is set.
            // Without one, the default double-click check applies. A dropped click is reported to
            // ClickHelper.onClickIntercepted.
            if (declaredAnnotations.length != 0) {
                Click click = null;
                for (Annotation annotation : declaredAnnotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    if (ClickFilter.isDoubleClick(clickView)) {
                        ClickHelper.onClickIntercepted(clickView);
                        LogUtil2.logD(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.logD(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                    if (!click.except() && ClickFilter.isDoubleClickWithin(clickView, click.delay())) {
                        ClickHelper.onClickIntercepted(clickView);
                        LogUtil2.logD(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            } else {
                LogUtil2.logD(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isDoubleClick(clickView)) {
                    ClickHelper.onClickIntercepted(clickView);
                    LogUtil2.logD(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                    return;
                }
            }
            LogUtil2.logD(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
            handleClick(this, v);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + e.getMessage());
            handleClick(this, v);
        }
    }

    /**
     * Works only for views tagged with a LocalProductInfo, so untagged views, such as unselectable
     * items in select mode, are ignored. Items that fail the match check (appType 4, subType 2001)
     * only show a toast. Bind buttons go to BindButtonHelper. A TextView goes to onBindItem. Other
     * views either toggle the selection by package name in select mode, refresh and notify the
     * listener, or open the detail page.
     */
    private static final void handleClick(LocalFontAdapter adapter, View view) {
        LocalProductInfo info = (LocalProductInfo) view.getTag();
        if (info == null) {
            return;
        }
        if (info.appType == 4 && info.subType == 2001 && !ResourceUtil.isUnmatched(info)) {
            ToastUtil2.showRes(R.string.toast_unmatched_text);
            return;
        }
        if (view.getId() != R.id.bind_btn1 && view.getId() != R.id.bind_btn2) {
            if (view instanceof TextView) {
                adapter.onBindItem(info);
                return;
            }
            if (adapter.selectMode) {
                if (adapter.selectedProducts.containsKey(info.packageName)) {
                    adapter.selectedProducts.remove(info.packageName);
                } else {
                    adapter.selectedProducts.put(info.packageName, info);
                }
                adapter.notifyDataSetChanged();
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onSelectionChanged(adapter);
                }
            } else {
                adapter.openDetail(info, false, false);
            }
            return;
        }
        BindButtonHelper.onBindButtonClick(info, view, adapter.statContext);
    }

    @Override
    protected final void onBindItem(final LocalProductInfo info) {

        // Does nothing for a null or updatable item. When purchaseStatus is 1 and there is no zero
        // VIP discount, the download record is fetched first so the dialog gets real pay values;
        // any other case, or a failed request, passes 0 for both.
        if (info != null && !isUpdatable(info)) {
            if (info.purchaseStatus == 1 && !info.mVipDiscountZero) {
                NetRequest.requestDldRecord(null, AccountManager.getInstance().getUserToken(),
                        info.masterId, 5, info.packageName,
                        new NetCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                DldRecordResponseDto recordResponseDto
                                        = (DldRecordResponseDto) data;
                                // pay_flag is 2 for a record ResourceUtil counts as paid;
                                // otherwise it is the record's pay status, or 0 with no record. An
                                // unpaid record with pay status 1 gives 1.
                                int payFlag = ResourceUtil.isPaidRecord(recordResponseDto) ? 2 :
                                        recordResponseDto != null ? recordResponseDto.getPayStatus() : 0;
                                int longTrialStatus = recordResponseDto != null ? recordResponseDto.getLongTrialStatus() : 0;
                                showPurchaseDialog(info, payFlag, longTrialStatus);
                            }

                            @Override
                            public void onFailure(int responseCode) {
                                showPurchaseDialog(info, 0, 0);
                            }
                        });
            } else {
                showPurchaseDialog(info, 0, 0);
            }
        }
    }

    private void showPurchaseDialog(LocalProductInfo info, final int payFlag, final int longTrialStatus) {
        // Items that need a DIY step first open the detail page with a tip instead of entering the
        // purchase flow.
        if (ResourceUtil.needDiyFirst(info)) {
            openDetail(info, false, false);
            ToastUtil2.show(fragmentActivity.getResources().getString(R.string.tips_need_to_diy_first));
            return;
        }
        final LocalProductInfo finalInfo = info;
        ResourceUtil.purchase(fragmentActivity, info, new VipCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        }, new PurchaseCallback() {
            @Override
            public void onPurchase() {
                // A purchase reports event 204 while the item still needs a purchase and 201
                // otherwise. page_id 9003 is added only when the map has a push_scene value.
                Map<String, String> staMap = statContext.map("r_from", "2");
                // 资源购买统计埋点
                if (finalInfo != null) {
                    if (ResourceUtil.isNeedPurchase(finalInfo.purchaseStatus, finalInfo)) {
                        if (!TextUtils.isEmpty(staMap.get("push_scene"))) {
                            staMap.put("page_id", "9003");
                        }
                        StatUtil.reportEvent("2022", "204", staMap, finalInfo);
                    } else {
                        StatUtil.reportEvent("2022", "201", staMap, finalInfo);
                    }
                }
            }

            @Override
            public int getPurchaseType() {
                return 3;
            }

            @Override
            public Map<String, Object> getPayParams() {
                // Passes the values worked out in onBindItem through to the purchase flow.
                HashMap<String, Object> params = new HashMap<>();
                params.put("pay_flag", payFlag);
                params.put("long_trial_status", longTrialStatus);
                return params;
            }

            @Override
            public Map<String, String> getStatMap() {
                return statContext.map("r_from", "2");
            }
        });
    }
}
