package com.ixtavio.overseas.ad.splash.adapter;

import com.ixtavio.acs.listener.IAdActionListener;
import com.ixtavio.overseas.ad.api.splash.params.ISplashListener;

/**
 * IAdActionListener 适配器: hands the ACS callbacks on to the host's splash listener, or to
 * ISplashListener.NONE when it gave none.
 */
public class SplashActionListener implements IAdActionListener {
    private final ISplashListener listener;

    public SplashActionListener(ISplashListener listener) {
        this.listener = listener != null ? listener : ISplashListener.NONE;
    }

    @Override
    public void onShow(String pid, Object... objects) {
        listener.onShow(pid, objects);
    }

    @Override
    public void onDismiss(String pid, Object... objects) {
        listener.onDismiss(pid, objects);
    }

    @Override
    public void onClick(String pid, Object... objects) {
        listener.onClick(pid, objects);
    }

    @Override
    public void onLoadFailed(String pid) {
        listener.onLoadFailed(pid);
    }
}
