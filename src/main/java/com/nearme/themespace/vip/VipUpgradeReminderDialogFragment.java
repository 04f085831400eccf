/*
 * showUpgradeReminder passes through a chain of early returns. The activity must be a live
 * FragmentActivity, the build must not be oversea, vip must be supported, the account's vip status
 * must be invalid, and a nonzero last expiry time must be on record. It then picks the show cap
 * and asks DeviceUtil2 whether guide type 1 is still under it. The shown count grows only after
 * the dialog was actually shown. The dialog's positive button opens the vip page through
 * VipManager, and cancel just closes it.
 */
package com.nearme.themespace.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.card.theme.dto.vip.VipLeadInfoDto;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.card.theme.dto.vip.leadConfigDto;

/**
 * Reminds a user whose membership has run out to take it up again, on the main screen. The
 * favourite guide speaks to users who never were members; this one to former members, as many
 * times as the lead offers allow (3 when they set no cap).
 */
public class VipUpgradeReminderDialogFragment extends DialogFragment {

    /**
     * Same key both for reading the cap from the lead configs and for the shown-count bookkeeping
     * in DeviceUtil2.
     */
    private static final int GUIDE_TYPE = 1;

    public static void showUpgradeReminder(Activity activity) {
        // The instanceof check also guards the cast to FragmentActivity made when showing.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || activity.isDestroyed()
                || AppUtil.isOversea() || !NetConfig.getInstance().isSupportVip()) {
            return;
        }
        if (AccountManager.getInstance().getDefaultVipUserStatus() != AccountManager.VipUserStatus.invalid) {
            return;
        }
        VipUserDto vipUser = AccountManager.getVipUser();
        // Users with no vip record, or whose last expiry time is 0, are skipped.
        if (vipUser == null || vipUser.getLastExpireTime() == 0L) {
            return;
        }
        int limitCount = 3;
        VipLeadInfoDto leadInfo = VipUserManager.getVipLeadInfo();
        if (leadInfo != null && leadInfo.getLeadConfigList() != null) {
            for (leadConfigDto config : leadInfo.getLeadConfigList()) {
                // When several type-1 configs have a positive cap, the last one in the list wins,
                // and caps of 0 or below are ignored. For example, the list [type 1 max 5, type 2
                // max 9, type 1 max 0] gives 5.
                if (config != null && config.getMaxNum() > 0 && config.getType() == GUIDE_TYPE) {
                    limitCount = config.getMaxNum();
                }
            }
        }
        if (!DeviceUtil2.canShowGuide(activity, GUIDE_TYPE, limitCount)) {
            return;
        }
        try {
            // show can throw, for example once the activity has saved its state. Because the count
            // is raised only after show returns, a failed show does not use up one of the allowed
            // times.
            new VipUpgradeReminderDialogFragment().show(((FragmentActivity) activity).getSupportFragmentManager(),
                    "VipUpgradeReminderDialogFragment");
            DeviceUtil2.increaseGuideShownCount(activity, GUIDE_TYPE);
        } catch (Exception e) {
            LogUtil2.e("VipUpgradeReminderDialogFragment", "showUpgradeReminder", e);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog takes no arguments, so one recreated by the fragment manager shows the same
        // content.
        return new ColorAlertDialog.ColorAlertDialogBuilder(requireActivity())
                .setTitle(R.string.go_use_vip)
                .setPositiveButton(R.string.open_vip_immediately, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VipManager.getInstance().openVipPage(requireActivity());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
