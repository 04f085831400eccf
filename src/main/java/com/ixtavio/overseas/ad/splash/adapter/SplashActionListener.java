package com.ixtavio.overseas.ad.splash.adapter;

import com.ixtavio.acs.listener.IAdActionListener;
import com.ixtavio.overseas.ad.api.splash.params.ISplashListener;

/**
 * IAdActionListener 适配器
 */
public class SplashActionListener implements IAdActionListener {
    private ISplashListener listener;

    /**
     * A null listener is allowed. Each callback then goes to ISplashListener.NONE, so ACS events
     * always have a receiver.
     */
    public SplashActionListener(ISplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow(String s, Object... objects) {
        // The listener field is checked on every event, not once at construction.
        if (listener != null) {
            listener.onShow(s, objects);
        } else {
            ISplashListener.NONE.onShow(s, objects);
        }
    }

    @Override
    public void onClick(String s, Object... objects) {
        if (listener != null) {
            listener.onClick(s, objects);
        } else {
            ISplashListener.NONE.onClick(s, objects);
        }
    }

    @Override
    public void onDismiss(String s, Object... objects) {
        if (listener != null) {
            listener.onDismiss(s, objects);
        } else {
            ISplashListener.NONE.onDismiss(s, objects);
        }
    }

    @Override
    public void onLoadFailed(String s) {
        if (listener != null) {
            listener.onLoadFailed(s);
        } else {
            ISplashListener.NONE.onLoadFailed(s);
        }
    }
}
