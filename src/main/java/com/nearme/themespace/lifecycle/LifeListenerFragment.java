/*
 * Forwards this fragment's create, start, resume, stop and destroy callbacks to one optional
 * LifeListener, each after the framework's own handling through super; pause is not forwarded. The
 * listener only hears callbacks that come after setListener, so it has to be set before the
 * fragment is created to receive onCreate.
 */
package com.nearme.themespace.lifecycle;

import android.app.Fragment;
import android.os.Bundle;

/**
 * 生命周期监听装饰类
 */
public class LifeListenerFragment extends Fragment{
    private LifeListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener != null) {
            listener.onCreate();
        }
    }

    public final void setListener(LifeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDestroy();
        }
    }
}
