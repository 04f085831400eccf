/*
 * Fills a grid of locally installed fonts, two to a row, and handles taps on them. getView maps
 * each list row to two entries of productList. For each entry it sets the thumbnail, a rotating
 * background, the selection mask and a button labelled unmatched, trial or apply, and it registers
 * the adapter as the click listener on the image and that button. onClick then splits by view:
 * bind buttons lead to a login or bind dialog, and the text button goes through
 * onItemOptionSelected, which may first ask the server for the pay status, and then into
 * applyProduct. Image taps toggle selection in edit mode or open the detail page, and the base
 * class's editMode, availableProducts and selectedProducts decide both drawing and tap handling.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.config.BasePageConfig;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.vip.VipActionListener;
import com.oppo.cdo.theme.domain.dto.response.DldRecordResponseDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FontLocalAdapter extends BaseProductAdapter {
    private LayoutInflater inflater;

    /**
     * Holds the two column layouts of one reused row and the products bound to them; each array
     * has one slot per column, index 0 for the left cell and 1 for the right.
     */
    protected final class FontViewHolder {
        public LinearLayout[] itemLayouts = new LinearLayout[2];
        public LocalProductInfo[] products = new LocalProductInfo[2];

        protected FontViewHolder() {
        }
    }

    /**
     * The image options are built once here and shared by every thumbnail load. The override size
     * comes from the font thumbnail dimensions so decoded images match the cell, and the default
     * colour fills the view until loading finishes.
     */
    public FontLocalAdapter(Context context, StatParams statParams,
                            List<LocalProductInfo> list, int columns) {
        super(context, statParams, list, columns);
        this.inflater = LayoutInflater.from(context);
        this.normalImageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setOverrideSize(context.getResources().getDimensionPixelSize(R.dimen.font_thumbnail_width),
                        context.getResources().getDimensionPixelSize(R.dimen.font_thumbnail_height))
                .setUrlOriginal(true).setAllowFadeInAnim(false).build();
    }

    /**
     * Draws grid row position as two cells. Only indexes below productList.size() are drawn, so
     * the right cell of a last row with an odd count stays hidden.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ColorInstallLoadProgress install;
        FontViewHolder holder;
        // A new row starts with both cells invisible, and a recycled row drops the products of its
        // previous binding before the loop refills them.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.grid_item_font_local, parent, false);
            holder = new FontViewHolder();
            holder.itemLayouts[0] = (LinearLayout) convertView.findViewById(R.id.item1);
            holder.itemLayouts[0].setVisibility(View.INVISIBLE);
            holder.itemLayouts[1] = (LinearLayout) convertView.findViewById(R.id.item2);
            holder.itemLayouts[1].setVisibility(View.INVISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (FontViewHolder) convertView.getTag();
            for (int i = 0; i < holder.products.length; i++) {
                holder.products[i] = null;
            }
        }

        BorderClickableImageView borderClickableImageView = null;
        MarkBorderClickableImageView markBorderClickableImageView = null;
        View maskView = null;
        ColorButton colorButton = null;
        install = null;

        Resources resources = this.context.getResources();
        for (int column = 0; column < 2; column++) {
            // For example, row 3, column 1 maps to product index 7.
            int itemPosition = (position * 2) + column;
            // Clears the tag_3 tag so a recycled cell carries nothing under that key from its
            // previous item.
            holder.itemLayouts[column].setTag(R.id.tag_3, null);
            if (itemPosition < this.productList.size()) {
                // Both cells share one layout shape whose ids end in 1 or 2, so the column only
                // picks which set of child views is used.
                switch (column) {
                    case 0:
                        borderClickableImageView = (BorderClickableImageView)
                                holder.itemLayouts[column].findViewById(R.id.image1);
                        install = (ColorInstallLoadProgress)
                                holder.itemLayouts[column].findViewById(R.id.use1);
                        markBorderClickableImageView = (MarkBorderClickableImageView)
                                holder.itemLayouts[column].findViewById(R.id.mark_view1);
                        maskView = holder.itemLayouts[column].findViewById(R.id.bkg_view1);
                        colorButton = (ColorButton) holder.itemLayouts[column].findViewById(R.id.bind_btn1);
                        break;
                    case 1:
                        borderClickableImageView = (BorderClickableImageView)
                                holder.itemLayouts[column].findViewById(R.id.image2);
                        install = (ColorInstallLoadProgress)
                                holder.itemLayouts[column].findViewById(R.id.use2);
                        markBorderClickableImageView = (MarkBorderClickableImageView)
                                holder.itemLayouts[column].findViewById(R.id.mark_view2);
                        maskView = holder.itemLayouts[column].findViewById(R.id.bkg_view2);
                        colorButton = (ColorButton) holder.itemLayouts[column].findViewById(R.id.bind_btn2);
                        break;
                }
                LocalProductInfo localProductInfo = this.productList.get(itemPosition);
                if (localProductInfo == null) {
                    return null;
                }
                colorButton.setDrawableColor(resources.getColor(R.color.search_cur_color));
                // The product records the absolute list index it was drawn from.
                localProductInfo.position = itemPosition;
                holder.itemLayouts[column].setVisibility(View.VISIBLE);
                borderClickableImageView.setEnabled(true);
                holder.products[column] = localProductInfo;
                borderClickableImageView.setTag(localProductInfo);
                borderClickableImageView.setOnClickListener(this);
                updateMaskType(localProductInfo, markBorderClickableImageView);
                updateButtonState(colorButton, localProductInfo);
                maskView.getContext();
                // Backgrounds cycle every six items: index 7 gives 7 % 6 = 1, so font_bkg_two, and
                // index 6 returns to font_bkg_one, the value set just above.
                int localPosition = itemPosition % 6;
                int localFont = R.drawable.font_bkg_one;
                switch (localPosition) {
                    case 0:
                        break;
                    case 1:
                        localFont = R.drawable.font_bkg_two;
                        break;
                    case 2:
                        localFont = R.drawable.font_bkg_three;
                        break;
                    case 3:
                        localFont = R.drawable.font_bkg_four;
                        break;
                    case 4:
                        localFont = R.drawable.font_bkg_five;
                        break;
                    case 5:
                        localFont = R.drawable.font_bkg_six;
                        break;
                }
                maskView.setBackgroundResource(localFont);
                // Resets the progress state left by a previous binding before the label is chosen.
                if (install != null) {
                    install.setState(0);
                    install.setVisibility(View.VISIBLE);
                }

                // Label order matters. A type 4 product at apkVersion 2001 that ResourceUtil
                // reports as unsupported gets the unmatched style even if it also needs purchase.
                // A type 4 product that needs purchase gets trial, and every other product gets
                // apply.
                if (localProductInfo.appType == 4
                        && localProductInfo.apkVersion == 2001
                        && !ResourceUtil.isVersionSupported(localProductInfo)) {
                    install.setTextColor(resources.getColor(R.color.button_text_color_unmatched));
                    install.setBackgroundResource(R.drawable.local_res_unmatched);
                    install.setTextId(R.string.resource_unmatched);
                } else if (ResourceUtil.isNeedPurchase(localProductInfo.purchaseStatus, localProductInfo)
                        && localProductInfo.appType == 4) {
                    install.setTextColor(resources.getColor(R.color.color_btn_default_small_colorfull_text_color));
                    install.setTextId(R.string.trial);
                } else {
                    install.setTextColor(Color.parseColor("#EA3447"));
                    install.setTextId(R.string.apply);
                }

                // The button carries the product so onClick can read it back from the tag.
                install.setTag(localProductInfo);
                install.setOnClickListener(this);

                // In edit mode the button is hidden and both buttons are disabled, and cells are
                // drawn for selection. Outside edit mode the buttons and the image respond
                // normally.
                setGrayscale(markBorderClickableImageView, this.editMode);
                if (this.editMode) {
                    install.setVisibility(View.INVISIBLE);
                    install.setEnabled(false);
                    colorButton.setEnabled(false);
                    // Only products in availableProducts can be picked, and selection is keyed by
                    // package name. Other products lose their tag and listener, so taps on them
                    // never reach onClick, and they get the unselectable mask.
                    if (!this.availableProducts.containsKey(localProductInfo.packageName)) {
                        borderClickableImageView.setTag(null);
                        borderClickableImageView.setOnClickListener(null);
                        borderClickableImageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTABLE);
                        borderClickableImageView.setEnabled(false);
                    } else if (this.selectedProducts.containsKey(localProductInfo.packageName)) {
                        borderClickableImageView.setMaskType(BorderClickableImageView.MaskType.SELECTED);
                        borderClickableImageView.setEnabled(true);
                    } else {
                        borderClickableImageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                        borderClickableImageView.setEnabled(true);
                    }
                } else {
                    install.setVisibility(View.VISIBLE);
                    colorButton.setEnabled(true);
                    // A product whose downloadStatus is 32 keeps its button disabled.
                    if (localProductInfo.downloadStatus == 32) {
                        install.setEnabled(false);
                    } else {
                        install.setEnabled(true);
                    }
                    borderClickableImageView.setEnabled(true);
                    borderClickableImageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                }
                // The default system font package is scaled to fit with its aspect ratio kept; all
                // other thumbnails are stretched to fill the cell.
                if ("com.monotype.android.font.system.default.font".equals(localProductInfo.packageName)) {
                    borderClickableImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    borderClickableImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                loadProductImage(localProductInfo, borderClickableImageView);
            } else {
                holder.itemLayouts[column].setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Every tap reads its product from the view tag. Taps that ClickUtils treats as repeats within
     * the 500 value passed to it are ignored, and so are views with no product tag.
     */
    @Override
    public final void onClick(View view) {
        if (!ClickUtils.isDoubleClick(view, 500)) {
            LocalProductInfo productInfo = (LocalProductInfo) view.getTag();
            if(productInfo == null) return;
            switch (view.getId()) {
                // A bind button reports the event and then needs a package name to look up the
                // encrypted pay info; if that lookup throws, the flow goes on with null. Without
                // an account token the login flow starts with the same arguments; otherwise the
                // bind dialog opens.
                case R.id.bind_btn1:
                case R.id.bind_btn2:
                    BindResUtil.reportBindEvent(ThemeApp.appContext, "2024", "986", this.pageStatInfo, null, productInfo);

                    if (TextUtils.isEmpty(productInfo.packageName)) {
                        return;
                    }

                    PayInfo.Ciphertext payInfoCiphertext = null;
                    try {
                        payInfoCiphertext = ResourceUtil.getPayInfoCiphertext(view.getContext(), productInfo.packageName, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(AccountUtils.getToken(view.getContext()))) {
                        BindResUtil.startLoginForBind(view.getContext(), view, payInfoCiphertext, 4, "3", this.pageStatInfo, productInfo);
                        return;
                    } else {
                        BindResUtil.getInstance().showBindDialogWithTip(view.getContext(), view, payInfoCiphertext, 4, "3", this.pageStatInfo, productInfo);
                        return;
                    }

                default:
                    // A tap from a TextView, such as the apply button, is checked for an update
                    // first. It offers the upgrade dialog when the product needs an update and no
                    // purchase, and otherwise applies the product.
                    if (view instanceof TextView) {
                        if (productInfo.needsUpdate()
                                && !ResourceUtil.isNeedPurchase(productInfo.purchaseStatus, productInfo)) {
                            showUpgradeDialog(this.context, productInfo);
                            return;
                        } else {
                            onItemOptionSelected(productInfo);
                            return;
                        }
                    } else if (this.editMode) {
                        if (this.selectedProducts.containsKey(productInfo.packageName)) {
                            this.selectedProducts.remove(productInfo.packageName);
                        } else {
                            this.selectedProducts.put(productInfo.packageName, productInfo);
                        }
                        notifyDataSetChanged();
                        if (this.bindListener != null) {
                            this.bindListener.onBind(this);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        openProductDetail(productInfo, false);
                        return;
                    }
            }
        }
    }

    /**
     * Decides the pay flag and long trial status handed to applyProduct. Only a product with
     * purchaseStatus 1 that is not vip waits for the server record; every other product applies at
     * once with 0 and 0, and a null product does nothing.
     */
    @Override
    protected final void onItemOptionSelected(final LocalProductInfo localProductInfo) {
        if (localProductInfo != null) {
            if (localProductInfo.purchaseStatus == 1 && !localProductInfo.vip) {
                HttpRequestHelper.fetchResourceStatus(AccountUtils.getToken(ThemeApp.appContext),
                        localProductInfo.masterId, 5, localProductInfo.packageName, new ResponseListener() {
                            @Override
                            public final void onSuccess(Object obj) {
                                // A record reported as downloaded gives pay flag 2. Otherwise the
                                // record's own pay status is used, or 0 when no record came back,
                                // and the long trial status follows the same null rule. A failed
                                // request still applies the product, with 0 and 0.
                                DldRecordResponseDto dldRecordResponseDto = (DldRecordResponseDto) obj;
                                applyProduct(localProductInfo,
                                        ResourceUtil.isDldRecordDownloaded(dldRecordResponseDto) ? 2
                                                : dldRecordResponseDto != null ? dldRecordResponseDto.getPayStatus() : 0,
                                        dldRecordResponseDto != null ? dldRecordResponseDto.getLongTrialStatus() : 0);
                            }

                            @Override
                            public final void onError(int i) {
                                applyProduct(localProductInfo, 0, 0);
                            }
                        });
                return;
            }
            applyProduct(localProductInfo, 0, 0);
        }
    }

    /**
     * Passes the font to ResourceUtil.apply with a page config built here. That config carries i
     * as pay_flag and i2 as long_trial_status, returns mode 3 and sends stat headers marked r_from
     * 2.
     */
    private void applyProduct(final LocalProductInfo localProductInfo, final int i, final int i2) {
        // A colour font that is missing its parts is not applied. Its detail page opens and the
        // user is told to customise it first.
        if (ResourceUtil.isColorFontMissing(localProductInfo)) {
            openProductDetail(localProductInfo, false);
            ToastUtil2.showToast(this.context.getResources().getString(R.string.tips_need_to_diy_first));
            return;
        }
        ResourceUtil.apply(this.context, localProductInfo,
                new VipActionListener() {
                    @Override
                    public final void onApplyAsVip() {
                    }

                    @Override
                    public final void onApplyAsNormal() {
                    }
                },
                new BasePageConfig() {
                    @Override
                    public final Map<String, Object> getParams() {
                        Map<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("pay_flag", Integer.valueOf(i));
                        hashMap.put("long_trial_status", Integer.valueOf(i2));
                        return hashMap;
                    }

                    @Override
                    public final int getMode() {
                        return 3;
                    }

                    @Override
                    public final Map<String, String> getHeaders() {
                        return FontLocalAdapter.this.pageStatInfo.toParamsWith("r_from", "2");
                    }

                    // Reports the apply statistic. Event 201 is sent when the product needs no
                    // purchase or the trial type is 0; otherwise event 204 is sent, with page_id
                    // set to 9003 when the stat params carry a push_scene.
                    @Override
                    public final void reset() {
                        Map<String, String> params = FontLocalAdapter.this.pageStatInfo.toParamsWith("r_from", "2");
                        if (localProductInfo == null) {
                            return;
                        }
                        if (!ResourceUtil.isNeedPurchase(localProductInfo.purchaseStatus, localProductInfo)
                                || TrialAlarmManager.getTrialType(FontLocalAdapter.this.context) == 0) {
                            StatisticsUtil2.reportLocalProductStat(FontLocalAdapter.this.context,
                                    "2022", "201", params, localProductInfo, 1);
                        } else {
                            if (!TextUtils.isEmpty((CharSequence) params.get("push_scene"))) {
                                params.put("page_id", "9003");
                            }
                            StatisticsUtil2.reportLocalProductStat(FontLocalAdapter.this.context,
                                    "2022", "204", params, localProductInfo, 1);
                        }
                    }
                });
    }
}
