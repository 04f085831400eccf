package com.nearme.themespace.lifecycle;

/** Hears the life of the fragment it is set on (see {@link LifeListenerFragment}). */
public interface LifeListener {

    void onCreate();

    void onStart();

    void onResume();

    void onStop();

    void onDestroy();
}
