/*
 * Declares the Room queries for the t_search_history table, where each row is identified by
 * keyword text and an integer type. Lookups return LiveData, and deletes run synchronously.
 */
package com.nearme.themespace.framework.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.nearme.themespace.framework.data.entity.SearchHistory;

import java.util.List;

@Dao
public interface SearchHistoryDao {

    /**
     * A row that would break a table constraint is skipped silently.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(SearchHistory searchHistory);

    @Update
    void update(SearchHistory searchHistory);

    @Query("SELECT * from t_search_history WHERE key_words = :keyword and type = :type")
    LiveData<SearchHistory> getSearchHistory(String keyword, int type);

    @Query("SELECT * from t_search_history WHERE type = :type order by time desc")
    LiveData<List<SearchHistory>> getSearchHistory(int type);

    /**
     * The keyword is a prefix: "ab" matches "abc". Any % or _ in the keyword acts as a wildcard.
     */
    @Query("SELECT * from t_search_history WHERE type= :type and key_words like :keyword || '%' order by time desc")
    LiveData<List<SearchHistory>> getSearchHistoryFilterList(String keyword, int type);

    /**
     * Runs the same SQL as getSearchHistoryFilterList.
     */
    @Query("SELECT * from t_search_history WHERE type= :type and key_words like :keyword || '%' order by time desc")
    LiveData<List<SearchHistory>> getSearchFilterList(String keyword, int type);

    /**
     * No % is appended, so the whole keyword must match, although wildcards inside it still widen
     * the match.
     */
    @Query("DELETE from t_search_history WHERE type= :type and key_words like :keyword")
    void deleteSearchHistory(String keyword, int type);

    @Query("DELETE from t_search_history WHERE type= :type")
    void deleteAllSearchHistory(int type);
}
