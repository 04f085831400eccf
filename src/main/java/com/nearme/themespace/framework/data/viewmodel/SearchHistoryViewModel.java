/*
 * Passes search history reads and writes through to a repository, with every call keyed by a
 * search type. Unlike cached getters, each read asks the repository again and overwrites the
 * stored field. Each call therefore yields a new LiveData, and a caller that observes an earlier
 * one keeps observing that one.
 */
package com.nearme.themespace.framework.data.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.nearme.themespace.framework.data.entity.SearchHistory;
import com.nearme.themespace.framework.data.repository.SearchHistoryRepository;

import java.util.List;

public class SearchHistoryViewModel extends AndroidViewModel {
    /**
     * These hold only the last LiveData returned by the filtered read and the unfiltered read;
     * each is replaced on the next call.
     */
    private LiveData<List<SearchHistory>> mHistories;
    private LiveData<List<SearchHistory>> mHistoriesType;

    private SearchHistoryRepository mSearchHistoryRepository;

    public SearchHistoryViewModel(Application application) {
        super(application);
        mSearchHistoryRepository = new SearchHistoryRepository(application);
    }

    public void insert(final SearchHistory history) {
        mSearchHistoryRepository.insert(history);
    }

    public LiveData<List<SearchHistory>> getSearchHistoryList(int searchType) {
        mHistoriesType = mSearchHistoryRepository.getSearchHistoryList(searchType);
        return mHistoriesType;
    }

    public LiveData<List<SearchHistory>> getSearchHistoryFilterList(int searchType, String filter) {
        mHistories = mSearchHistoryRepository.getSearchHistoryFilterList(searchType, filter);
        return mHistories;
    }

    public void deleteSearchHistory(String content, int searchType) {
        mSearchHistoryRepository.deleteSearchHistory(content, searchType);
    }

    public void deleteAllSearchHistory(int searchType) {
        mSearchHistoryRepository.deleteAllSearchHistory(searchType);
    }
}
