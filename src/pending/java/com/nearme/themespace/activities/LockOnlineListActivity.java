/*
 * Online list screen for lock-screen products, built on AbstractOnlineListActivity.
 * loadDataFromNet asks the server for the next batch and passes the reply or error code to
 * dealResponse or dealNetError. dealResponse sets the header ads, then filters out products
 * already downloaded at the same version on a worker thread. Results are posted back through
 * mHandler, where mTempDataList is moved into mDataList and the footer and empty states are
 * updated. onScrollEnd uses mRequestedCount, mTotalCount and mIsRequesting to decide whether to
 * request another batch.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineSlidingAdapter;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.protocol.response.ProductListResponseProtocol;
import com.nearme.themespace.protocol.response.RecommendResponseProtocol;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.ToastUtil;
import com.nearme.themespace.util.UpdateManager;

import java.util.HashMap;
import java.util.List;

public class LockOnlineListActivity extends AbstractOnlineListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tab_lock);
    }

    @Override
    protected void initAdapter() {
        // Adapter and header both get type 2; the adapter gets source code 19000, and the header
        // gets 33000.
        mAdapter = new OnlineSlidingAdapter(this, mDataList, 2);
        mAdapter.setSourceCode(String.valueOf(19000));
        mHeaderView.setSourceCodeAndType(33000,
                2);
    }

    @Override
    protected void doStatistic() {
        StatisticEventUtils.onModuleBrowserEvent(LockOnlineListActivity.this,
                String.valueOf(19000),
                String.valueOf(19002));
        super.doStatistic();
    }

    @Override
    protected void stopService() {
        Intent it = new Intent(LockOnlineListActivity.this, LockDataLoadService.class);
        stopService(it);
    }

    @Override
    protected void loadDataFromNet() {
        HttpRequestHelper helper = new HttpRequestHelper(LockOnlineListActivity.this);
        // Passes the number of items received so far; the failure callback goes to dealNetError
        // and the success callback to dealResponse.
        helper.getLockIndexProductList(mRequestedCount, 198,
                new ServerClient.ExcuteFinish() {
                    @Override
                    public void onFailed(int errorCode) {
                        dealNetError(errorCode);
                    }

                    @Override
                    public void finish(Object result) {
                        dealResponse(result);
                    }
                });
    }

    @Override
    protected void dealResponse(final Object result) {

        // Replies that arrive after destroy are dropped without touching the list or
        // mIsRequesting.
        if (!mIsDestroy) {
            if (result == null) {
                mListContentView.loadDataFinished();
                ToastUtil.showToast(getResources().getString(R.string.data_error));
                mIsRequesting.set(false);
                return;
            }
            // The reply is cast to HomeRecommend; the product list inside it carries the items and
            // the server total.
            RecommendResponseProtocol.HomeRecommend homeRecommend = (RecommendResponseProtocol.HomeRecommend) result;
            final ProductListResponseProtocol.ProductListResponse productListRespnse = homeRecommend.getProductList();
            if (productListRespnse == null) {
                if (mDataList.size() <= 0) {
                    mListContentView.setNoContentState(2);
                }
                mIsRequesting.set(false);
                return;
            }
            // The shared FsUrl is taken from a reply only while it is null or blank; later replies
            // do not overwrite it.
            if (HttpUrlHelper.FsUrl == null || HttpUrlHelper.FsUrl.trim().equals("")) {
                HttpUrlHelper.FsUrl = productListRespnse.getFsUrl();
            }
            mHeaderView.setData(homeRecommend.getSmallAdList().getAdvertisementList());
            final List<ProductDetailResponseProtocol.PublishProductItem> sourcelist = productListRespnse.getProductList();
            if (sourcelist != null && sourcelist.size() > 0) {
                // Counted before filtering, so dropped items still advance the request position.
                // For example, 20 received with 5 filtered out adds 20 here, while the list grows
                // by 15.
                mRequestedCount = mRequestedCount + sourcelist.size();
                // Filtering reads downloaded products from the local database off the UI thread;
                // the list and adapter are touched only inside the posted runnable.
                new Thread(new Runnable() {
                    public void run() {
                        if (!mIsDestroy) {
                            final boolean isLoadFinished = filterDownloadedResources(sourcelist);
                            mHandler.post(new Runnable() {
                                public void run() {
                                    try {
                                        if (!isLoadFinished) {
                                            loadDataFromNet();
                                        } else {
                                            mDataList.addAll(mTempDataList);
                                            mTempDataList.clear();
                                            // The total is capped at 99 for the end check. A
                                            // server total of 250 becomes 99, so the end footer
                                            // shows once 99 items are held, or sooner if any batch
                                            // returns fewer than 99 items.
                                            mTotalCount = Math.min(productListRespnse.getTotal(), 99);
                                            mAdapter.notifyDataSetChanged();
                                            if (mDataList.size() >= mTotalCount || mTotalCount < 99
                                                    || sourcelist.size() < 99) {
                                                mFooterView.setOverState();
                                            }
                                            mListContentView.loadDataFinished();
                                            if (mDataList.size() == 0) {
                                                mListContentView
                                                        .setNoContentState(2);
                                            }
                                            // The uncapped total is restored here, and onScrollEnd
                                            // compares it with mRequestedCount.
                                            mTotalCount = productListRespnse.getTotal();
                                            mIsRequesting.set(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            } else {
                if (mDataList.size() <= 0) {
                    mListContentView.setNoContentState(2);
                }
                mIsRequesting.set(false);
            }
        }
    }

    /**
     * Looks up downloaded packages and their versions for the first item's app type. An item is
     * kept if its package is absent, or if its version is higher or the database flags its master
     * id for update; the last two cases also record upgrade info. Example: stored version 3 keeps
     * item version 4, and keeps version 3 only when flagged. With no downloads, every item is
     * kept.
     */
    private boolean filterDownloadedResources(List<ProductDetailResponseProtocol.PublishProductItem> sourcelist) {
        if (sourcelist != null && sourcelist.size() > 0) {
            int dataSize = sourcelist.size();
            int type = sourcelist.get(0).getAppType();
            HashMap<String, Integer> packageNameList = LocalThemeTableHelper
                    .getDownloadedProductListOfPackageName(getApplicationContext(), type);
            if (packageNameList != null && packageNameList.size() > 0) {
                for (int i = 0; i < dataSize; i++) {
                    String packageName = sourcelist.get(i).getPackageName();
                    int currentApkVers = sourcelist.get(i).getApkVers();
                    if (!packageNameList.containsKey(packageName)) {
                        mTempDataList.add(sourcelist.get(i));
                    } else if (currentApkVers > packageNameList.get(packageName)
                            || LocalThemeTableHelper.isUpdate(LockOnlineListActivity.this,sourcelist.get(i)
                                    .getMasterId())) {
                        // 有更新
                        UpdateManager.updataUpgradeInfo(LockOnlineListActivity.this,
                                sourcelist.get(i));
                        mTempDataList.add(sourcelist.get(i));
                    }
                }
                // Runs only when some downloaded packages were found, once per batch, for the same
                // app type.
                StatusCache.sendMessage(LockOnlineListActivity.this, type,
                        1);
            } else {
                mTempDataList.addAll(sourcelist);
            }
        }
        return true;
    }

    /**
     * Requests the next batch only while fewer items have been requested than the server total and
     * no request is in flight. Otherwise a non-empty list shows the end footer.
     */
    @Override
    protected void onScrollEnd() {
        if (mRequestedCount < mTotalCount) {
            if (!mIsRequesting.get()) {
                getProductList();
            }
        } else if (mDataList.size() != 0) {
            mFooterView.setOverState();
        }
    }
}
