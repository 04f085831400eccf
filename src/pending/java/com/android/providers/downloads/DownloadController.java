/*
 * Counts active downloads per package, in separate visible and hidden groups chosen by each info's
 * visibility value, and decides whether one more download of that kind may start. One shared
 * instance is created lazily from the first Context given, with per-package and total limits read
 * from integer resources. clearAndInitDownloadingData rebuilds the counts from a full map of
 * infos, and addTask and removeTask then update them one at a time. isAllowAddDownload compares
 * the counts with the limits and records a statistics event when a total limit is reached.
 */
package com.android.providers.downloads;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.collect.Maps;
import com.oppo.providers.downloads.utils.LogUtils;
import com.oppo.providers.downloads.utils.StatHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class DownloadController {

	private static final String TAG = "DownloadController";

	private static DownloadController sDownloadController;

	/**
	 * Synchronized, so concurrent first calls create a single instance; the Context from later
	 * calls is ignored.
	 */
	public static synchronized DownloadController getInstance(Context context) {
		if (sDownloadController == null) {
			sDownloadController = new DownloadController(context);
		}

		return sDownloadController;
	}

	/**
	 * Maps a package name to its active visible downloads; a key is removed when its list empties,
	 * so every stored list holds at least one entry.
	 */
	private Map<String, ArrayList<DownloadInfo>> mVisibleDownloadingMap = Maps
			.newHashMap();
	/**
	 * Same structure, for downloads whose visibility is 2.
	 */
	private Map<String, ArrayList<DownloadInfo>> mHiddenDownloadingMap = Maps
			.newHashMap();

	private Context mContext;

	/**
	 * Each group is bounded twice: by a per-package limit and by a limit over all packages.
	 */
	private int MAX_TASK_NUM_PER_PKG_VISIBLE;
	private int MAX_TASK_NUM_TOTAL_VISIBLE;
	private int MAX_TASK_NUM_PER_PKG_HIDDEN;
	private int MAX_TASK_NUM_TOTAL_HIDDEN;

	private DownloadController(Context context) {
		mContext = context;

		MAX_TASK_NUM_PER_PKG_VISIBLE = 2;
		MAX_TASK_NUM_PER_PKG_HIDDEN = 2;
		MAX_TASK_NUM_TOTAL_VISIBLE = 10;
		MAX_TASK_NUM_TOTAL_HIDDEN = 10;

		// These resource values replace the defaults of 2 and 10 set just above.
		Resources res = mContext.getResources();
		MAX_TASK_NUM_PER_PKG_VISIBLE = res
				.getInteger(R.integer.max_download_num_per_pkg_for_visible);

		MAX_TASK_NUM_TOTAL_VISIBLE = res
				.getInteger(R.integer.max_download_num_total_for_visible);

		MAX_TASK_NUM_PER_PKG_HIDDEN = res
				.getInteger(R.integer.max_download_num_per_pkg_for_hidden);
		MAX_TASK_NUM_TOTAL_HIDDEN = res
				.getInteger(R.integer.max_download_num_total_for_hidden);
	}

	/**
	 * Clearing first means no entry from an earlier rebuild survives; only infos whose
	 * isActiveTask is true are counted afterwards.
	 */
	public void clearAndInitDownloadingData(Map<Long, DownloadInfo> map) {
		clearDownloadingData();

		initDownloadingData(map);
	}

	private void clearDownloadingData() {
		if (mVisibleDownloadingMap != null) {
			mVisibleDownloadingMap.clear();
		}

		if (mHiddenDownloadingMap != null) {
			mHiddenDownloadingMap.clear();
		}
	}

	private void initDownloadingData(Map<Long, DownloadInfo> map) {
		// A null or empty map leaves both groups empty, because the clear has already run.
		if (map == null || map.isEmpty()) {
			if (map != null) {
				if (LogUtils.QE_ENABLE) {
					LogUtils.v(TAG, "initDownloadingData map.size = " + map.size());
				}
			}

			return;
		}

		Collection<DownloadInfo> col = map.values();
		if (col == null) {
			return;
		}

		Iterator<DownloadInfo> iterator = col.iterator();
		if (iterator == null) {
			return;
		}

		while (iterator.hasNext()) {
			DownloadInfo downloadInfo = iterator.next();

			addToDownloadingMaps(downloadInfo);
		}
	}

	private void addToDownloadingMaps(DownloadInfo downloadInfo) {
		// Inactive tasks are never counted, so they never use up a limit.
		if (!(downloadInfo.isActiveTask())) {
			return;
		}

		Map<String, ArrayList<DownloadInfo>> tmp;

		// visibility 2 means the download is hidden
		if (downloadInfo.mVisibility != 2) {
			tmp = mVisibleDownloadingMap;
		} else {
			tmp = mHiddenDownloadingMap;
		}

		// The first active task of a package creates its list; adding the same info twice stores
		// it twice, and it is then counted twice.
		ArrayList<DownloadInfo> downloadings = tmp.get(downloadInfo.mPackage);
		if (downloadings == null) {
			downloadings = new ArrayList<DownloadInfo>();
			tmp.put(downloadInfo.mPackage, downloadings);
		}

		downloadings.add(downloadInfo);
	}

	private void removeFromDownloadingMaps(DownloadInfo downloadInfo) {
		Map<String, ArrayList<DownloadInfo>> tmp;

		// The group is chosen by the current mVisibility, so the info must still have the
		// visibility it was added with, or its entry is not found.
		if (downloadInfo.mVisibility != 2) {
			tmp = mVisibleDownloadingMap;
		} else {
			tmp = mHiddenDownloadingMap;
		}

		ArrayList<DownloadInfo> downloadings = tmp.get(downloadInfo.mPackage);
		if (downloadings != null) {
			// ArrayList.remove takes out one entry that matches by equals; dropping the empty list
			// keeps the one-entry-per-list rule.
			downloadings.remove(downloadInfo);

			if (downloadings.size() == 0) {
				tmp.remove(downloadInfo.mPackage);
			}
		}
	}

	public void addTask(DownloadInfo downloadInfo) {
		addToDownloadingMaps(downloadInfo);
	}

	public void removeTask(DownloadInfo downloadInfo) {
		removeFromDownloadingMaps(downloadInfo);
	}

	/**
	 * With limits of 2 per package and 10 in total: a package that already has 2 visible downloads
	 * gets false even if only 5 run overall; 1 for the package but 10 in total also gives false
	 * and logs an event flagged true.
	 */
	public boolean isAllowAddDownload(DownloadInfo downloadInfo) {
		boolean result = false;
		if (downloadInfo.mVisibility != 2) {
			int totalVisibleSize = getTotalVisibleDownloadingSize();
			int visibleSizeForApp = getVisibleDownloadingSizeForApp(downloadInfo);
			if (LogUtils.QE_ENABLE) {
				LogUtils.v(TAG, "isAllowAddDownload, totalVisibleSize = "
						+ totalVisibleSize + ". visibleSizeForApp = "
						+ visibleSizeForApp);
			}

			if (visibleSizeForApp < MAX_TASK_NUM_PER_PKG_VISIBLE
					&& totalVisibleSize < MAX_TASK_NUM_TOTAL_VISIBLE) {
				result = true;
			} else {
				result = false;

				// The statistics event fires only for the total limit, not when just the
				// per-package limit is reached.
				if (totalVisibleSize >= MAX_TASK_NUM_TOTAL_VISIBLE) {
					StatHelper.onEventMaxDownload(mContext,
							downloadInfo.mStatisticsId, true);
				}
			}
		} else {
			int totalHiddenSize = getTotalHiddenDownloadingSize();
			int hiddenSizeForApp = getHiddenDownloadingSizeForApp(downloadInfo);
			if (LogUtils.QE_ENABLE) {
				LogUtils.v(TAG, "isAllowAddDownload, totalHiddenSize = "
						+ totalHiddenSize + ". hiddenSizeForApp = "
						+ hiddenSizeForApp);
			}

			if (hiddenSizeForApp < MAX_TASK_NUM_PER_PKG_HIDDEN
					&& totalHiddenSize < MAX_TASK_NUM_TOTAL_HIDDEN) {
				result = true;
			} else {
				result = false;

				// The same event for hidden downloads, flagged false.
				if (totalHiddenSize >= MAX_TASK_NUM_TOTAL_HIDDEN) {
					StatHelper.onEventMaxDownload(mContext,
							downloadInfo.mStatisticsId, false);
				}
			}
		}

		return result;
	}
	
	/**
	 * Returns 0 when the package has no list, since empty lists are never kept.
	 */
	private int getVisibleDownloadingSizeForApp(DownloadInfo downloadInfo) {
		int visibleDownloadingSize = 0;
		if (mVisibleDownloadingMap != null) {
			ArrayList<DownloadInfo> downloadings = mVisibleDownloadingMap
					.get(downloadInfo.mPackage);
			if (downloadings != null) {
				visibleDownloadingSize += downloadings.size();
			}
		}

		if (LogUtils.QE_ENABLE) {
			LogUtils.v(TAG,
					"getVisibleDownloadingSizeForApp, 2 visibleDownloadingSize = "
							+ visibleDownloadingSize);
		}

		return visibleDownloadingSize;
	}

	private int getHiddenDownloadingSizeForApp(DownloadInfo downloadInfo) {
		int hiddenDownloadingSize = 0;
		if (mHiddenDownloadingMap != null) {
			ArrayList<DownloadInfo> downloadings = mHiddenDownloadingMap
					.get(downloadInfo.mPackage);
			if (downloadings != null) {
				hiddenDownloadingSize += downloadings.size();
			}
		}

		if (LogUtils.QE_ENABLE) {
			LogUtils.v(TAG,
					"getHiddenDownloadingSizeForApp, 2 hiddenDownloadingSize = "
							+ hiddenDownloadingSize);
		}

		return hiddenDownloadingSize;
	}

	/**
	 * Sums the list sizes over every package, giving the number of counted visible downloads.
	 */
	private int getTotalVisibleDownloadingSize() {
		int visibleDownloadingSize = 0;
		if (mVisibleDownloadingMap != null) {
			Collection<ArrayList<DownloadInfo>> col = mVisibleDownloadingMap
					.values();
			if (col != null) {
				Iterator<ArrayList<DownloadInfo>> iterator = col.iterator();
				if (iterator != null) {
					while (iterator.hasNext()) {
						ArrayList<DownloadInfo> list = iterator.next();

						visibleDownloadingSize += list.size();
					}
				}
			}
		}

		if (LogUtils.QE_ENABLE) {
			LogUtils.v(TAG,
					"getTotalVisibleDownloadingSize, 2 visibleDownloadingSize = "
							+ visibleDownloadingSize);
		}

		return visibleDownloadingSize;
	}

	/**
	 * Hidden counterpart of the visible total, compared with the hidden total limit.
	 */
	private int getTotalHiddenDownloadingSize() {
		int hiddenDownloadingSize = 0;
		if (mHiddenDownloadingMap != null) {
			Collection<ArrayList<DownloadInfo>> col = mHiddenDownloadingMap
					.values();
			if (col != null) {
				Iterator<ArrayList<DownloadInfo>> iterator = col.iterator();
				if (iterator != null) {
					while (iterator.hasNext()) {
						ArrayList<DownloadInfo> list = iterator.next();

						hiddenDownloadingSize += list.size();
					}
				}
			}
		}

		if (LogUtils.QE_ENABLE) {
			LogUtils.v(TAG,
					"getTotalHiddenDownloadingSize, 2 hiddenDownloadingSize = "
							+ hiddenDownloadingSize);
		}

		return hiddenDownloadingSize;
	}
}
