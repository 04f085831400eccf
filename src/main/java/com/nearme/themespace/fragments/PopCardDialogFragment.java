/*
 * Shows a one-time popup card for a page. showPopup fetches a PopupDto for an Integer page id. If
 * the popup has an image and its id is not yet stored in preferences, it adds the dialog, stores
 * the id and sends an exposure stat. onStart draws the image into the dialog window. A click on
 * the image either jumps to the popup's action or first claims a voucher with the account token. A
 * click on the close button reports and dismisses.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nearme.host.Tagged;
import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.brivozo.theme.NearAlertDialog;
import com.oppo.cdo.card.theme.dto.ResultDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.response.PopupDto;

import java.util.HashMap;
import java.util.Map;

/*
 * 卡片弹窗
 */
public class PopCardDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Must be set before the dialog is shown; onStart dismisses a dialog without it (a recreated
     * one). showPopup sets it.
     */
    PopupDto popupDto;
    private ImageView iconView;
    /**
     * Request tag built from this fragment's toString. The popup and voucher requests of one
     * dialog therefore share a tag.
     */
    private final Tagged requestTag = new Tagged() {
        @Override
        public final String getTag() {
            return PopCardDialogFragment.this.toString();
        }
    };
    /**
     * Original-size image with a loading placeholder and rounded corners of 13.0F.
     */
    private LoadImageOptions imageOptions = new LoadImageOptions.LoadImageOptionsBuilder().
            setUrlOriginal(true).setDefaultImageResId(R.drawable.image_card_loading).
            setCornerOptions(new CornerOptions.
                    CornerOptionsBuilder(13.0F).setShape(15).build()).build();
    /**
     * Set after a "2001" voucher reply. Later image clicks then jump straight to the action
     * without another request.
     */
    boolean rewarded;
    /**
     * String form of the Integer page id given to showPopup. It is sent in every stat.
     */
    String pageId;
    /**
     * 是否正在请求
     */
    boolean isRequesting;
    /**
     * 失败次数
     */
    int failCount;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog starts with no content. onStart replaces its window content with the popup
        // layout.
        return new NearAlertDialog.NearAlertDialogBuilder(getActivity()).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A recreated dialog has no popupDto, because only showPopup sets it. Such a dialog is
        // dismissed before anything is inflated.
        if (popupDto == null) {
            dismiss();
            return;
        }
        final View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_card_layout, null);
        final View closeButton = popView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        iconView = popView.findViewById(R.id.image_icon);

        iconView.setOnClickListener(this);

        ImageLoaderHelper.loadAndShowImage(popupDto.getImage(), iconView, imageOptions);

        getDialog().getWindow().setContentView(popView);
    }

    @Override
    public void onClick(View v) {
        // Both clicks report the same parameters. card_id is added only when ext exists, and a
        // missing key in ext becomes the string "null".
        final Map<String, Object> ext = popupDto.getExt();
        final Map<String, String> params = new HashMap<>();
        params.put("page_id", pageId);
        params.put("typeCode", "" + popupDto.getType());
        params.put("float_id", "" + popupDto.getId());
        if (ext != null) {
            params.put("card_id", String.valueOf(ext.get(ExtConstants.POPUP_CARD_ID)));
        }

        switch (v.getId()) {
            case R.id.close_button:
                StatisticsUtil2.sendStat(ThemeApp.appContext, "10005", "5168", params, 2);
                dismiss();
                break;

            case R.id.image_icon:
                StatisticsUtil2.sendStat(ThemeApp.appContext, "10005", "5169", params, 2);
                // Type 1 is a plain jump. Every other type claims a voucher first unless one was
                // already received.
                if (popupDto.getType() == 1) {
                    OapsJumper.jump(getActivity(), popupDto.getActionParam(), new StatParams());
                    dismiss();
                } else {
                    if (rewarded) {
                        // 发现已经获取过奖励
                        OapsJumper.jump(getActivity(), popupDto.getActionParam(), new StatParams());
                        dismiss();
                    } else {
                        // isRequesting blocks repeated taps while a claim is outstanding. Both
                        // callbacks clear it on every path, including a null reply.
                        if (!isRequesting) {
                            final String token = AccountUtils.getToken(getActivity());
                            // Without a token the login flow is started and no request is sent.
                            // The user has to tap again after logging in.
                            if (TextUtils.isEmpty(token)) {
                                AccountUtils.requestLogin(getActivity(), null, true, "24");
                            } else {
                                isRequesting = true;
                                HttpRequestHelper.receiveVoucher(token, popupDto.getConfigVouIds(), requestTag, new ResponseListener<ResultDto>() {
                                    @Override
                                    public final void onSuccess(final ResultDto dto) {
                                        if (dto != null) {
                                            final String code = dto.getCode();
                                            final Activity activity = getActivity();
                                            // "2001" means the voucher was received, so the
                                            // fragment jumps when the activity is still alive,
                                            // dismisses and sets rewarded. "2002" means it was
                                            // already received; the fragment jumps and dismisses
                                            // but leaves rewarded unchanged. Any other code counts
                                            // as a failure.
                                            if ("2001".equals(code)) {
                                                ToastUtil2.showToastResource(R.string.reward_success);
                                                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                                                    OapsJumper.jump(activity, popupDto.getActionParam(), new StatParams());
                                                } else {
                                                    TSpaceLog.logToFile("PopCardDialogFragment", "activity is invalid");
                                                }
                                                dismiss();
                                                rewarded = true;
                                            } else if ("2002".equals(code)) {
                                                TSpaceLog.logToFile("PopCardDialogFragment", ThemeApp.appContext.getString(R.string.account_had_reward));
                                                ToastUtil2.showToastResource(R.string.account_had_reward);
                                                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                                                    OapsJumper.jump(activity, popupDto.getActionParam(), new StatParams());
                                                } else {
                                                    TSpaceLog.logToFile("PopCardDialogFragment", "activity is invalid");
                                                }
                                                dismiss();
                                            } else {
                                                failCount = failCount + 1;
                                                // The first failure shows a retry toast and keeps
                                                // the dialog open. The second failure and later ones
                                                // show a final toast and dismiss.
                                                if (failCount == 1) {
                                                    ToastUtil2.showToastResource(R.string.reward_fail_try);
                                                } else {
                                                    ToastUtil2.showToastResource(R.string.reward_fail);
                                                    dismiss();
                                                }
                                            }
                                        }
                                        isRequesting = false;
                                    }

                                    @Override
                                    public final void onError(int error) {
                                        TSpaceLog.logToFile("PopCardDialogFragment", "get fail:" + error);
                                        //检查网络
                                        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
                                            ToastUtil2.showToast(getString(R.string.reward_fail_no_net));
                                            isRequesting = false;
                                            return;
                                        }
                                        failCount = failCount + 1;
                                        if (failCount == 1) {
                                            ToastUtil2.showToast(getString(R.string.reward_fail_try));
                                        } else {
                                            ToastUtil2.showToast(getString(R.string.reward_fail));
                                            dismiss();
                                        }
                                        isRequesting = false;
                                    }
                                });
                            }
                        }
                    }
                }
                break;
        }
    }

    public static void showPopup(final Activity activity, Object pageId) {
        // Only Integer page ids start a fetch. Any other value, or null, is ignored without
        // logging.
        synchronized (PopCardDialogFragment.class) {
            if (pageId != null && pageId instanceof Integer) {
                final PopCardDialogFragment fragment = new PopCardDialogFragment();
                fragment.pageId = String.valueOf(pageId);
                HttpRequestHelper.fetchPopup(fragment.requestTag, fragment.pageId, new ResponseListener<PopupDto>() {
                    @Override
                    public final void onSuccess(PopupDto dto) {
                        if (dto == null) {
                            TSpaceLog.logToFile("PopCardDialogFragment", "popup_fail:parameter is null");
                            return;
                        }
                        // 展示
                        fragment.popupDto = dto;
                        if (TextUtils.isEmpty(fragment.popupDto.getImage())) {
                            return;
                        }
                        final long cardId = dto.getId();
                        // The id is stored only after the dialog is added. A popup skipped because
                        // of a null or destroyed activity stays unrecorded and can be shown on a
                        // later call.
                        if (!PreferenceUtil.hasDialogCardId(String.valueOf(cardId))) {
                            if (activity == null || activity.isDestroyed()) {
                                return;
                            }
                            // The add is committed even after the activity's state has been saved.
                            activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
                            PreferenceUtil.addDialogCardId(String.valueOf(cardId));

                            final Map<String, Object> ext = fragment.popupDto.getExt();
                            final Map<String, String> params = new HashMap<>();
                            if (ext != null) {
                                params.put("card_id", String.valueOf(ext.get(ExtConstants.POPUP_CARD_ID)));
                            }
                            params.put("page_id", fragment.pageId);
                            params.put("typeCode", "" + fragment.popupDto.getType());
                            params.put("float_id", "" + fragment.popupDto.getId());
                            StatisticsUtil2.sendStat(ThemeApp.appContext, "10005",
                                    "5165", params, 2);
                        }
                    }

                    @Override
                    public final void onError(int error) {
                        TSpaceLog.logToFile("PopCardDialogFragment", "popup_fail:" + error);
                    }
                });
            }
        }
    }
}
