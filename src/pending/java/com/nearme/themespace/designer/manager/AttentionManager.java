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
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Following and unfollowing designers. The server keeps who the user follows; every page that
 * shows a designer registers here and hears when the user follows or unfollows one.
 */
public final class AttentionManager {
    private static final String TAG = "AttentionManager";

    /** AuthDto.isFan of a followed designer. */
    public static final int IS_FAN = 1;
    public static final int NOT_FAN = 0;

    /** The cached list of followed designers; it is stale once the user follows or unfollows. */
    public static final String CACHE_NAME = "designer_attention_list";

    private static final List<WeakReference<AttentionListener>> listeners = new ArrayList<>();

    private AttentionManager() {
    }

    public interface AttentionListener {
        void onAttentionAdded(int id);

        void onAttentionRemoved(int id);
    }

    public static String getCachePath(String name) {
        return new File(ThemeApp.appContext.getCacheDir(), name).getAbsolutePath();
    }

    /** Listeners are held weakly: a page that goes away drops out by itself. */
    public static void addListener(AttentionListener listener) {
        synchronized (listeners) {
            for (WeakReference<AttentionListener> ref : listeners) {
                if (ref.get() == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Follows the designer when the user does not follow them yet, else unfollows. A user who is
     * not signed in is asked to sign in first and taps again afterwards. The caller's listener and
     * every registered one hear of the change once the server has taken it.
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
                notifyChanged(listener, designerId, add);
            }

            @Override
            public void onFailed(int netState) {
                LogUtil2.w(TAG, "toggleAttention failed, add = " + add + ", netState = " + netState);
            }
        });
    }

    private static void notifyChanged(AttentionListener caller, int designerId, boolean add) {
        List<AttentionListener> targets = new ArrayList<>();
        if (caller != null) {
            targets.add(caller);
        }
        synchronized (listeners) {
            Iterator<WeakReference<AttentionListener>> it = listeners.iterator();
            while (it.hasNext()) {
                AttentionListener l = it.next().get();
                if (l == null) {
                    it.remove();
                } else if (!targets.contains(l)) {
                    targets.add(l);
                }
            }
        }
        for (AttentionListener l : targets) {
            if (add) {
                l.onAttentionAdded(designerId);
            } else {
                l.onAttentionRemoved(designerId);
            }
        }
    }
}
