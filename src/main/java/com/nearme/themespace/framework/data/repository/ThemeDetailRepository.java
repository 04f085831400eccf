/*
 * Reads and writes ProductDetail rows through ProductDetailDao, taken from the ThemeDatabase
 * singleton. Writes go through add, which chooses update or insert after looking the row up by
 * masterId. Reads go by package name and can first move stored rows to a new masterId.
 */
package com.nearme.themespace.framework.data.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.nearme.themespace.framework.data.ThemeDatabase;
import com.nearme.themespace.framework.data.dao.ProductDetailDao;
import com.nearme.themespace.framework.data.entity.ProductDetail;

import java.util.Objects;

public class ThemeDetailRepository {
    private ProductDetailDao mProductDetailDao;
    private LiveData<ProductDetail> mProductDetails;

    public ThemeDetailRepository(Context context) {
        ThemeDatabase database = ThemeDatabase.getInstance(context);
        mProductDetailDao = database.productDetailDao();
    }

    /**
     * Synchronized on the repository instance, so the lookup and the insert or update of one add
     * call are not interleaved with another add on the same instance.
     */
    public synchronized void add(ProductDetail productDetail) {
        ProductDetail product = mProductDetailDao.getProductDetail(productDetail.masterId).getValue();
        if (product != null) {
            mProductDetailDao.update(productDetail);
        } else {
            mProductDetailDao.insert(productDetail);
        }
    }

    /**
     * The row is looked up by package name. If its stored masterId differs from the requested one,
     * rows are moved to the new masterId. The masterId is only checked when the LiveData already
     * holds a value.
     */
    public LiveData<ProductDetail> getThemeDetailInfo(String packageName, long masterId) {
        mProductDetails = mProductDetailDao.getProductDetail(packageName);
        ProductDetail current = mProductDetails.getValue();
        // For example, stored masterId 10 and requested 12 call updateMasterId(10, 12). The caller
        // still gets the LiveData that was fetched before that change.
        if (current != null && current.masterId != masterId) {
            updateMasterId(current.masterId, masterId);
        }
        return mProductDetails;
    }

    public boolean isExist(String packageName) {
        // Existence is judged from the LiveData's value at the moment of the call, not from a
        // later emission.
        return mProductDetailDao.getProductDetail(packageName).getValue() != null;
    }

    public void updateMasterId(long oldMasterId, long newMasterId) {
        mProductDetailDao.updateMasterId(oldMasterId, newMasterId);
    }

    /**
     * Rows are selected by the path argument, not by masterId or package name; the DAO decides how
     * path is matched.
     */
    public void updateUpgradeDescription(String path, String upgradeDesc) {
        mProductDetailDao.updateUpgradeDescription(path, upgradeDesc);
    }
}
