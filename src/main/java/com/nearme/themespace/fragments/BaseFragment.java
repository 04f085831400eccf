/*
 * Base fragment that ties card list adapters to data-change notifications, tags background tasks
 * for cancellation and stores per-fragment settings in the argument bundle. bindCardAdapter and
 * bindSecondCardAdapter keep weak references and register the fragment with BaseDataLoadService,
 * whose onDataChanged callback refreshes whichever adapters are still alive. onDestroy cancels the
 * tasks tagged with tagProvider.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.nearme.host.Tagged;
import com.nearme.host.TaskManager;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.services.BaseDataLoadService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that knows Theme Data loading and data changing
 */
public class BaseFragment extends Fragment
        implements RequestBuilder.ExecuteCallback, BaseDataLoadService.DataChangedListener {
    /**
     * Read and written only inside blocks synchronized on the list itself. Duplicates are allowed,
     * and each unbind removes only the first matching entry.
     */
    private final List<Object> executeCallbacks = new ArrayList<Object>();
    /**
     * Uses the fragment's toString as the tag, so onDestroy cancels by this instance's string.
     */
    protected final Tagged tagProvider = new Tagged() {
        @Override
        public final String getTag() {
            return BaseFragment.this.toString();
        }
    };
    private boolean loadDataOnCreate;
    private View rootView;
    /**
     * Weak references, so this fragment does not keep an adapter alive; an adapter that has been
     * collected is skipped in onDataChanged.
     */
    private WeakReference<CardListAdapter> adapterRef;
    private WeakReference<CardListAdapter> secondAdapterRef;

    /**
     * 设置paddingTop
     */
    public static void setPaddingTop(final Bundle arguments, final int dp) {
        // A null bundle is ignored.
        if (arguments != null) {
            arguments.putInt("extra.paddingtop.clipping_false", dp);
        }
    }

    /**
     * 设置PageStatContext
     */
    public static void setPageStatContext(final Bundle arguments, final StatParams pageStatContext) {
        if (arguments != null) {
            arguments.putSerializable("BaseFragment.page_stat_context", pageStatContext);
        }
    }

    protected final void bindCardAdapter(final CardListAdapter adapter) {
        adapterRef = new WeakReference<>(adapter);
        // Registers again on each bind, including the second adapter's bind.
        BaseDataLoadService.registerDataChangedListener(this, false);
    }

    protected final void bindSecondCardAdapter(final CardListAdapter adapter) {
        secondAdapterRef = new WeakReference<>(adapter);
        BaseDataLoadService.registerDataChangedListener(this, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Bundle arguments = getArguments();
        // Loading is on by default: with no arguments, or with the flag unset, shouldLoadData
        // returns true.
        loadDataOnCreate = arguments == null || arguments.getBoolean("extra_boolean_load_data_view_oncraete", true);
    }

    /**
     * 判断当前Fragment中是否应该去加载数据
     */
    public final boolean shouldLoadData() {
        return loadDataOnCreate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays null until the view is created, so getRootView returns null before that point.
        rootView = view;
    }

    public final View getRootView() {
        return rootView;
    }

    /**
     * 监听数据
     */
    @Override
    public final void onDataChanged() {
        if (adapterRef != null) {
            final CardListAdapter cardListAdapter = adapterRef.get();
            if (cardListAdapter != null) {
                cardListAdapter.notifyDataSetChanged();
            }
        }

        if (secondAdapterRef != null) {
            final CardListAdapter cardListAdapter = secondAdapterRef.get();
            if (cardListAdapter != null) {
                cardListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending tagged tasks are cancelled before the fragment is torn down.
        TaskManager.getInstance().cancelByTag(tagProvider);
        super.onDestroy();
    }

    @Override
    public void bindExecuteCallback(final Object callback) {
        if (callback != null) {
            synchronized (executeCallbacks) {
                executeCallbacks.add(callback);
            }
        }
    }

    @Override
    public void unbindExecuteCallback(final Object callback) {
        if (callback != null) {
            synchronized (executeCallbacks) {
                executeCallbacks.remove(callback);
            }
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onDataReady() {
    }
}
