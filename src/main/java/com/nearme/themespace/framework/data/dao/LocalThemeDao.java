/*
 * Declares Room access to t_local_theme, mostly observable lists filtered by the type and
 * downloadStatus columns, plus bulk status updates and a delete. Theme, wallpaper and font lists
 * each come in a pair whose filters are opposite conditions on purchase_status,
 * wallpaper_resource_name or package_name. Callers choose which rows reach each list by passing
 * the purchase statuses, pattern or packages.
 */
package com.nearme.themespace.framework.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.nearme.themespace.framework.data.entity.LocalTheme;

import java.util.List;

@Dao
public interface LocalThemeDao {

    /**
     * A row whose purchase_status is NULL matches neither this query nor
     * getSystenThemeResourceList, because both IN and NOT IN yield NULL for it. Ties on
     * product_order list the newest download_time first.
     */
    @Query("SELECT * from t_local_theme where purchase_status not in (:purchaseStatus) and"
            + " type=0 and downloadStatus=256 order by product_order asc, "
            + "download_time desc")
    LiveData<List<LocalTheme>> getDownloadThemeResourceList(List<Integer> purchaseStatus);

    @Query("SELECT * from t_local_theme where purchase_status in (:purchaseStatus) and type=0 and"
            + " downloadStatus=256 order by product_order asc, _id asc")
    LiveData<List<LocalTheme>> getSystenThemeResourceList(List<Integer> purchaseStatus);

    /**
     * A wallpaper with a NULL or empty wallpaper_resource_name lands here, and any other value
     * puts it in getSystenWallpaperResourceList.
     */
    @Query("SELECT * from t_local_theme where (wallpaper_resource_name is null or wallpaper_resource_name='') and type=1 and downloadStatus=256 ORDER BY download_time desc")
    LiveData<List<LocalTheme>> getDownloadWallpaperResourceList();

    @Query("SELECT * from t_local_theme where wallpaper_resource_name is not null and wallpaper_resource_name!='' and type=1 and downloadStatus=256")
    LiveData<List<LocalTheme>> getSystenWallpaperResourceList();

    /**
     * packageName is a LIKE pattern, so % and _ inside it act as wildcards.
     */
    @Query("SELECT * from t_local_theme where package_name not like :packageName and package_name not in (:packages) and type=4 and downloadStatus=256")
    LiveData<List<LocalTheme>> getDownloadFontResourceList(String packageName, List<String> packages);

    @Query("SELECT * from t_local_theme where (package_name like :packageName or package_name in (:packages)) and type=4 and downloadStatus=256")
    LiveData<List<LocalTheme>> getSystenFontResourceList(String packageName, List<String> packages);

    /**
     * Deletes each row whose downloadStatus is strictly below the argument, and a row equal to it
     * stays.
     */
    @Query("DELETE FROM t_local_theme WHERE downloadStatus < :downloadStatus")
    void deleteItem(int downloadStatus);

    @Query("UPDATE t_local_theme set has_key = 0, purchase_status = 0 WHERE package_name = :packageName")
    void updatePurchaseAndKey(String packageName);

    @Query("UPDATE t_local_theme set purchase_status = 3 WHERE type<>0")
    void updatePurchaseStatusExceptTheme();

    /**
     * Rows whose localThemePath is 'Defult_Theme' keep their status here.
     * updateDefaultThemeDownloadStatus can set a single path to 256.
     */
    @Query("UPDATE t_local_theme set downloadStatus = 8 WHERE type='0' and downloadStatus='256' and localThemePath !='Defult_Theme'")
    void resetDownloadStatusForNew();

    @Query("UPDATE t_local_theme set purchase_status = 4 WHERE type='0' and (localThemePath ='Defult_Theme' or localThemePath like '/system/media/themeInner/%')")
    void resetPurchaseStatusForNew();

    @Query("UPDATE t_local_theme set downloadStatus = 256 WHERE localThemePath = :themePath")
    void updateDefaultThemeDownloadStatus(String themePath);

    @Query("UPDATE t_local_theme set downloadStatus = 256 WHERE downloadStatus = :downloadStatus")
    void updateDownloadedStatus(int downloadStatus);

    /**
     * Only rows whose flag equals visible change, and each is set to 0.
     */
    @Query("UPDATE t_local_theme set visible_in_download_manager = 0 WHERE visible_in_download_manager = :visible")
    void updateVisibleStatus(int visible);
}
