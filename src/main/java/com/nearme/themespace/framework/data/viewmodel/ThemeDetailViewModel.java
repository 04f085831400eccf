/*
 * Passes product detail reads and updates to a repository built from the application. Only add is
 * synchronized, on the view model instance, so concurrent adds through one view model run one at a
 * time, while the other calls are not serialized.
 */
package com.nearme.themespace.framework.data.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.nearme.themespace.framework.data.entity.ProductDetail;
import com.nearme.themespace.framework.data.repository.ThemeDetailRepository;

public class ThemeDetailViewModel extends AndroidViewModel {

    private ThemeDetailRepository mThemeDetailRepository;
    private LiveData<ProductDetail> mProductDetails;

    public ThemeDetailViewModel(Application application) {
        super(application);
        mThemeDetailRepository = new ThemeDetailRepository(application);
    }

    public synchronized void add(ProductDetail productDetail) {
        mThemeDetailRepository.add(productDetail);
    }

    /**
     * Each call fetches a new LiveData for the package and id pair and replaces the stored one.
     */
    public LiveData<ProductDetail> getThemeDetailInfo(String packageName, long masterId) {
        mProductDetails = mThemeDetailRepository.getThemeDetailInfo(packageName, masterId);
        return mProductDetails;
    }

    public void updateMasterId(long oldId, long newId) {
        mThemeDetailRepository.updateMasterId(oldId, newId);
    }

    public void updateUpgradeDescription(String packageName, String description) {
        mThemeDetailRepository.updateUpgradeDescription(packageName, description);
    }

}
