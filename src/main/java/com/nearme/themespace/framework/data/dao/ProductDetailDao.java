/*
 * Declares Room access to t_detail. It offers observable single-row reads by master_id or by
 * package_name, an insert that ignores conflicts, a full-entity update and two single-column
 * updates.
 */
package com.nearme.themespace.framework.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.nearme.themespace.framework.data.entity.ProductDetail;

@Dao
public interface ProductDetailDao {

    /**
     * The LiveData emits null while no row matches the given master_id.
     */
    @Query("SELECT * from t_detail WHERE master_id = :masterId ")
    LiveData<ProductDetail> getProductDetail(long masterId);


    @Query("SELECT * from t_detail WHERE package_name = :packageName ")
    LiveData<ProductDetail> getProductDetail(String packageName);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(ProductDetail productDetail);

    @Update
    void update(ProductDetail productDetail);

    @Query("UPDATE t_detail set upgrade_description = :updateDesc  WHERE package_name = :packageName ")
    void updateUpgradeDescription(String updateDesc, String packageName);

    /**
     * Moves every row from oldMasterId to newMasterId, so an observer of
     * getProductDetail(oldMasterId) stops seeing them.
     */
    @Query("UPDATE t_detail set master_id = :newMasterId  WHERE master_id = :oldMasterId ")
    void updateMasterId(long newMasterId, long oldMasterId);
}
