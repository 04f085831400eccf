package com.nearme.themespace.network;

import androidx.fragment.app.Fragment;

import com.nearme.host.TaskListener;

import java.lang.ref.WeakReference;

/**
 * A listener for a request a fragment makes: the fragment is held weakly, and once it is no longer
 * added to its activity the result reaches onSuccess as null, so nothing is shown on a page that
 * is gone.
 */
public abstract class FragmentResponseListener<T> implements BoundResponseListener<T> {

    private final WeakReference<Fragment> fragmentRef;
    private final WeakReference<android.app.Fragment> platformFragmentRef;

    public FragmentResponseListener(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
        platformFragmentRef = new WeakReference<>(null);
    }

    public FragmentResponseListener(android.app.Fragment fragment) {
        fragmentRef = new WeakReference<>(null);
        platformFragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public boolean bindCallback(TaskListener<?> callback) {
        // the request keeps its callback until it reports
        return false;
    }

    @Override
    public void unbindCallback(TaskListener<?> callback) {
    }

    @Override
    public Object transform(Object result) {
        Fragment fragment = fragmentRef.get();
        android.app.Fragment platformFragment = platformFragmentRef.get();
        boolean added = fragment != null ? fragment.isAdded() : platformFragment != null && platformFragment.isAdded();
        return added ? result : null;
    }
}
