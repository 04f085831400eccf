package com.nearme.themespace.designer.manager;

import android.view.View;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.theme.domain.dto.response.AuthDto;

import java.io.File;

/**
 * Following and unfollowing designers. The server keeps who the user follows; the page that asked
 * hears when the change is taken.
 */
public final class AttentionManager {
    private static final String TAG = "AttentionManager";

    /** AuthDto.isFan of a followed designer. */
    public static final int IS_FAN = 1;
    public static final int NOT_FAN = 0;

    /** The cached list of followed designers; it is stale once the user follows or unfollows. */
    public static final String CACHE_NAME = "designer_attention_list";

    private AttentionManager() {
    }

    public interface AttentionListener {
        void onAttentionAdded(int id);

        void onAttentionRemoved(int id);
    }

    public static String getCachePath(String name) {
        return new File(ThemeApp.appContext.getCacheDir(), name).getAbsolutePath();
    }

    /**
     * Follows the designer when the user does not follow them yet, else unfollows. A user who is
     * not signed in is asked to sign in first and taps again afterwards. The listener hears of the
     * change once the server has taken it.
     */
    public static void toggleAttention(final AuthDto authDto, final View v, final AttentionListener listener,
                                       final StatContext statContext) {
        if (authDto == null) {
            return;
        }
        final AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isLoggedIn()) {
            // The sign-in is told which page asked for it.
            AccountManager.login(v.getContext(), statContext != null ? statContext.mCurPage.pageId : null, null);
            return;
        }
        final boolean add = authDto.getIsFan() != IS_FAN;
        final int designerId = (int) authDto.getId();
        NetRequest.requestAttention(null, accountManager.getUserToken(), authDto.getId(), add, new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                authDto.setIsFan(add ? IS_FAN : NOT_FAN);
                DeviceUtil2.deleteFile(getCachePath(CACHE_NAME));
                if (listener != null) {
                    if (add) {
                        listener.onAttentionAdded(designerId);
                    } else {
                        listener.onAttentionRemoved(designerId);
                    }
                }
            }

            @Override
            public void onFailed(int netState) {
                LogUtil2.w(TAG, "toggleAttention failed, add = " + add + ", netState = " + netState);
            }
        });
    }
}
