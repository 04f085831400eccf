/*
 * Keeps a map from master id to ButtonPair inside LiveData so observers see each status change.
 * putStatus takes the current map, or a new one when none is set yet, writes the entry and
 * publishes it again with setValue, so it must run on the main thread.
 */
package com.nearme.themespace.buttonstatus.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.nearme.themespace.buttonstatus.ButtonPair;
import com.nearme.themespace.util.LogUtil2;

import java.util.HashMap;

public class DetailStatusViewModel extends AndroidViewModel {

    private static final String TAG = "DetailStatusViewModel";
    private MutableLiveData<HashMap<Long, ButtonPair>> statusLiveData = new MutableLiveData<>();

    public final MutableLiveData<HashMap<Long, ButtonPair>> getStatusLiveData() {
        return statusLiveData;
    }

    public DetailStatusViewModel(@NonNull Application application) {
        super(application);
    }

    public final void putStatus(long masterId, ButtonPair status) {
        HashMap<Long, ButtonPair> map = statusLiveData.getValue();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(masterId, status);
        LogUtil2.debug(TAG, "masterId:" + masterId + "; viewModel: " + status);
        // The same map object is set again rather than a copy, and a later put for the same master
        // id replaces the earlier status.
        statusLiveData.setValue(map);
    }

}
