package com.nearme.themespace.vip;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.model.ProductDetailsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Offers the membership before a paid resource is bought: joining opens the vip page, and buying
 * goes on with the purchase of the resource through the listener.
 */
public class VipPayGuideDialogFragment extends DialogFragment {

    /**
     * Told when the user chooses to buy the resource itself, with the activity now showing.
     */
    public interface OnConfirmListener {
        void onConfirm(FragmentActivity activity);
    }

    private ProductDetailsInfo productInfo;
    private String source;
    private OnConfirmListener confirmListener;

    static void show(FragmentActivity activity, String source, ProductDetailsInfo productInfo,
                     OnConfirmListener listener) {
        VipPayGuideDialogFragment fragment = new VipPayGuideDialogFragment();
        fragment.productInfo = productInfo;
        fragment.source = source;
        fragment.confirmListener = listener;
        fragment.setRetainInstance(true);
        fragment.show(activity.getSupportFragmentManager(), "VipPayGuideDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (confirmListener == null) {
            // recreated after the process was gone: the purchase it stood for is gone with it
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        return new ColorAlertDialog.ColorAlertDialogBuilder(requireActivity())
                .setTitle(R.string.vip_guide_for_noraml)
                .setMessage(productInfo != null ? productInfo.name : "")
                .setPositiveButton(R.string.open_vip_immediately, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> statMap = new HashMap<>();
                        if (source != null) {
                            statMap.put("r_from", source);
                        }
                        VipManager.getInstance().openVip(requireActivity(), productInfo, statMap);
                    }
                })
                .setNegativeButton(R.string.theme_trial_dialog_by_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmListener.onConfirm(requireActivity());
                    }
                })
                .create();
    }
}
