/*
 * Stores and reads search keywords per type through SearchHistoryDao, taken from the ThemeDatabase
 * singleton. Keywords go through HttpDownloadHelper.removeSpecialChars both before insert and
 * before a filtered lookup, so stored and queried text are cleaned the same way. Insert chooses
 * between update and insert depending on whether the DAO already reports a row for that keyword
 * and type. The list getters build a fresh DAO query on every call.
 */
package com.nearme.themespace.framework.data.repository;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.nearme.themespace.framework.data.ThemeDatabase;
import com.nearme.themespace.framework.data.dao.SearchHistoryDao;
import com.nearme.themespace.framework.data.entity.SearchHistory;
import com.nearme.themespace.download.HttpDownloadHelper;

import java.util.List;

public class SearchHistoryRepository {
    private SearchHistoryDao mSearchHistoryDao;

    /**
     * These fields keep only the most recent query. Each getter call overwrites them, so they do
     * not cache anything between calls.
     */
    private LiveData<List<SearchHistory>> mHistories;
    private LiveData<List<SearchHistory>> mHistoriesType;
    private LiveData<List<String>> mKeys = new MutableLiveData<>();

    public SearchHistoryRepository(Application application) {
        ThemeDatabase database = ThemeDatabase.getInstance(application);
        mSearchHistoryDao = database.searchHistoryDao();
    }

    public void insert(SearchHistory searchHistory) {
        //处理特殊字符
        searchHistory.keyWords = HttpDownloadHelper.removeSpecialChars(searchHistory.keyWords);
        // A keyword that is empty or only whitespace after cleaning writes nothing; for example,
        // input made only of removed characters returns here. The trim is used just for this
        // check, so a stored keyword keeps any surrounding spaces.
        if (TextUtils.isEmpty(searchHistory.keyWords.trim())) {
            return;
        }
        // The existence check reads the LiveData's current value synchronously. A non-null row
        // sends the whole new entity to update; otherwise the entity is inserted.
        SearchHistory history = mSearchHistoryDao.getSearchHistory(searchHistory.keyWords,
                searchHistory.type).getValue();
        if (history != null) {
            mSearchHistoryDao.update(searchHistory);
        } else {
            mSearchHistoryDao.insert(searchHistory);
        }
    }

    public LiveData<List<SearchHistory>> getSearchHistoryList(int type) {
        mHistoriesType = mSearchHistoryDao.getSearchHistory(type);
        return mHistoriesType;
    }

    public LiveData<List<SearchHistory>> getSearchHistoryFilterList(int type, String keyWords) {

        // 去除特殊字符
        keyWords = HttpDownloadHelper.removeSpecialChars(keyWords);

        mHistories = mSearchHistoryDao.getSearchHistoryFilterList(keyWords, type);
        return mHistories;
    }

    /**
     * The keyword is passed to the DAO as given, without the cleaning that insert and the filtered
     * lookup apply.
     */
    public void deleteSearchHistory(String keyWords, int type) {
        mSearchHistoryDao.deleteSearchHistory(keyWords, type);
    }

    public void deleteAllSearchHistory(int type) {
        mSearchHistoryDao.deleteAllSearchHistory(type);
    }

}
