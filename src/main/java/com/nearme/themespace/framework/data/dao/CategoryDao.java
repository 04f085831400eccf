/*
 * Declares the Room queries over t_theme_category. It has a batch insert that skips conflicting
 * rows, an observable read by type sorted by wallpaper_order, and deletes by type or of every row.
 */
package com.nearme.themespace.framework.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.nearme.themespace.framework.data.entity.Category;

import java.util.List;

/**
 * 功能描述：分类表数据库访问对象
 */
@Dao
public interface CategoryDao {

    /**
     * 保存分类到数据库
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void saveCategory(List<Category> list);

    @Query("SELECT * from t_theme_category WHERE type = :type order by wallpaper_order asc")
    LiveData<List<Category>> getCategoryItems(int type);


    /**
     * Returns the number of rows removed, which is zero when no row has that type.
     */
    @Query("DELETE FROM t_theme_category WHERE type = :type")
    int deleteCategoryByType(int type);

    @Query("DELETE FROM t_theme_category")
    void deleteAll();
}
