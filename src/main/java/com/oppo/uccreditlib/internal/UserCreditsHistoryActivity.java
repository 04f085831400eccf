/*
 * Shows the signed-in user's credit history as an expanded, paged list below a balance header.
 * Requests go out through DispatcherManager with mRequestCallBack, and the replies pass through
 * ParserTask to mOnParserCallback and then to handlerServerMsg, which dispatches on the op id:
 * 90000003 for center info and 90000004 for a history page. After the center info arrives, the
 * refreshOtherView hook may show a one-time clear notice and then requests the first history page.
 * Each history reply rebuilds mReqParam from the reply's nextRequestTime and nextIndex, so
 * loadNext and the load-more footer always ask for the page after the last one received. mCurOpId
 * records the last op issued and is read by onReqStart.
 */
package com.oppo.uccreditlib.internal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.oppo.uccreditlib.DispatcherManager;
import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.CreditConstants;
import com.oppo.uccreditlib.helper.CreditsHelper;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.NetInfoHelper;
import com.oppo.uccreditlib.helper.SPreferenceCommonHelper;
import com.oppo.uccreditlib.helper.Utilities;
import com.oppo.uccreditlib.http.CustomHttpResult;
import com.oppo.uccreditlib.http.ParserTask;
import com.oppo.uccreditlib.http.UrlHelper;
import com.oppo.uccreditlib.http.onParserCallback;
import com.oppo.uccreditlib.http.onRequestCallBack;
import com.oppo.uccreditlib.parser.CreditsCenterProtocol.CreditsCenterResult;
import com.oppo.uccreditlib.parser.CreditsHistoryRecordProtocol;
import com.oppo.uccreditlib.parser.CreditsHistoryRecordProtocol.CreditsRecordParam;
import com.oppo.uccreditlib.parser.CreditsHistoryRecordProtocol.CreditsRecordResult;
import com.oppo.uccreditlib.widget.ErrorLoadingView;
import com.oppo.uccreditlib.widget.ListScrollHandler;
import com.oppo.uccreditlib.widget.LoadMoreHandler;

public class UserCreditsHistoryActivity extends AbsCreditsCenterActivity {

	private ExpandableListView mListView;
	private ErrorLoadingView  mErrLoadingView;
	private CreditsHistoryAdapter mAdapter;
	/**
	 * Holds the last op id sent; while it is 90000004, onReqStart skips the full-page loading
	 * spinner so that paging does not cover the list.
	 */
	private int mCurOpId = 0;

	protected ListScrollHandler mListScrollHandler;

	private LoadMoreHandler mLoadMoreHandler;
	/**
	 * Paging cursor for the next history request, rebuilt from every handled history reply and
	 * sent by loadNext.
	 */
	private CreditsHistoryRecordProtocol.CreditsRecordParam mReqParam;

    /**
     * Routes every parsed reply to handlerServerMsg; it is set to null in onDestroy.
     */
    private onParserCallback mOnParserCallback = new onParserCallback() {
        @Override
        public void onParserFinish(CustomHttpResult result, Object parserResult) {
            handlerServerMsg(result, parserResult);
        }
    };

    @Override
	protected void handlerServerMsg(CustomHttpResult result, Object parserResult) {
		// Replies with an op id other than 90000003 or 90000004 are ignored.
		if (90000003 == result.mOpId ) {
			CreditsCenterResult r = (CreditsCenterResult) parserResult;
			if (r != null) {
				// A result code of 10000 with data updates the header; any other code ends
				// loading, goes to dealNetError and shows a toast such as "message, 10001".
				if (r.getResult() == 10000 && r.getData() != null) {
					refreshHeaderView(r);
				} else {
					mErrLoadingView.endLoading(false);
					dealNetError(r.getResult(), r.getResultMsg());
					Toast.makeText(this, r.getResultMsg() + ", " + r.getResult(), Toast.LENGTH_SHORT).show();
				}
			} else {
				mErrLoadingView.endLoading(false);
				mErrLoadingView.changeErrStyle(2);
			}
		} else if(90000004 == result.mOpId ){
			CreditsRecordResult r = (CreditsRecordResult) parserResult;
			if (r != null){
				clientRecordResult(r);
			}else{
				//获取奖励记录条目前已经有数据，即已经不是第一页。此时网络错误，提示上拉重新加载
				if (null != mAdapter && mAdapter.getGroupCount() > 0){
					// Keeping hasMore true with footer state 17 leaves the footer able to retry,
					// instead of marking the end of the list.
					mLoadMoreHandler.setIsHasMore(true);
					mLoadMoreHandler.onLoadMoreComplete(R.string.dialog_net_error_none_net,0);
					mLoadMoreHandler.updateFooterByState(17);
				}else{
					mErrLoadingView.endLoading(false);
					mErrLoadingView.changeErrStyle(2);
					mErrLoadingView.showErrorPage();
				}
			}
		}
    }


	@Override
    public void onCreate(Bundle savedInstanceState) {
	    DispatcherManager.getInstance().onEvent("53301", getSelfContext());
        // This is assigned before super.onCreate, so any request the base onCreate issues already
        // finds the callback set.
        mRequestCallBack = new onRequestCallBack() {
            @Override
            public void onReqStart() {
                if (mCurOpId != 90000004) {
                    mErrLoadingView.startLoading();
                }
            }

            @Override
            public void onReqLoading() {

            }

            @Override
            public void onReqFinish(CustomHttpResult result, String resultStr) {
                LogUtil.i("op id = "+ result.mOpId +", resultStr = " + resultStr);
                // The raw response string is handed to ParserTask, whose callback carries the
                // parsed object back to handlerServerMsg.
                ParserTask task = new ParserTask(getSelfContext(), result, mOnParserCallback);
                task.execute(resultStr);
            }
        };
        super.onCreate(savedInstanceState);

        // mErrLoadingView is assigned in initView, so this line relies on super.onCreate having
        // already run initView.
        mErrLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries from the top: with a token it reloads the center info, which leads
                // on to the history again, and without a token it asks the user to sign in again.
                mErrLoadingView.startLoading();
                String token = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
                if (!TextUtils.isEmpty(token)){
                    getCreditCenterInfo(token);
                }else{
                    reqReSignin();
                }
            }
        });
    }

	@Override
	protected View getContentView() {
		return View.inflate(this, R.layout.activity_user_credits_history_layout, null);
	}

	@Override
	protected void refreshOtherView(
			CreditsCenterResult r) {

		// Show the clear-history notice once per user, only if the notice text is not empty.
		showClearNotifyIfNeed(r);
		firstLoadHistory();
	}

	/**
	 * The first page uses time 0, index 0 and the first-load flag. mCurOpId is set first, so that
	 * onReqStart does not restart the spinner that getCreditCenterInfo already started.
	 */
	private void firstLoadHistory() {
		String token = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
		if (!TextUtils.isEmpty(token)){
			mCurOpId = 90000004;
			mReqParam = CreditsRecordParam.buildParam(this,token, 0L, 0, true);
			CustomHttpResult result = new CustomHttpResult(90000004);
			result.param = mReqParam;
			DispatcherManager.getInstance().post(getSelfContext(), UrlHelper.getUrl(result.mOpId), CreditsRecordParam.toJson(mReqParam), mRequestCallBack ,result);
		}else{
			reqReSignin();
		}
	}

	@Override
	protected void loadLocalData() {}

	private void showClearNotifyIfNeed(CreditsCenterResult r){
		String notify = r.getClearNotification();
		// The dialog needs both a non-empty notice and no earlier record of showing it for
		// mCurUserName.
		if (!TextUtils.isEmpty(notify) && checkNeedNotify()) {
			showClearDialog(notify);
		} 
	}

	private void showClearDialog(String notify) {
        // isFinishing is checked so that no dialog is shown on an activity that is closing.
        if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(notify).setPositiveButton(R.string.activity_login_more_error_sure, null);
            if (!this.isFinishing()) {
                builder.show();
				DispatcherManager.getInstance().onEvent("53303", getSelfContext());
				// The per-user flag is stored only after the dialog is shown, so checkNeedNotify
				// returns false from then on.
				SPreferenceCommonHelper.markCreditsClearNotifyFlag(getApplicationContext(), mCurUserName);

			}
        }
	}

	private boolean checkNeedNotify() {
		return !SPreferenceCommonHelper.hasShowClearNodifiedAlready(getApplicationContext(),mCurUserName);
	}

	@Override
	protected void initView(View view) {
		// The balance header is inflated here and passed to the base initView; it is added to the
		// list before setAdapter.
		RelativeLayout headerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.widget_credits_balance_header_layout, null);
		super.initView(headerView);
		
		mListView = (ExpandableListView) findViewById(R.id.user_credits_listview);
		mErrLoadingView = (ErrorLoadingView) findViewById(R.id.error_loading_view);
		mErrLoadingView.setBackgroundColor(getResources().getColor(R.color.app_background));
		// The error and loading view stands in for the list while the adapter has no items.
		mListView.setEmptyView(mErrLoadingView);

		//禁用ExPandableListView的group点击事件
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so groups cannot collapse; expandListView
				// opens them instead.
				return true;
			}
		});
		//add scroll
		  mListScrollHandler = new ListScrollHandler();
		  mListView.setOnScrollListener(mListScrollHandler.getOnScrollListener());
		  // add Load more
		  mLoadMoreHandler = new LoadMoreHandler();
		  mLoadMoreHandler.setContentView(this, mListView);
        mLoadMoreHandler.setLoadMoreListener(getLoadMoreLsn());
		// The load-more handler listens through mListScrollHandler, and its listener mLoadMoreLsn
		// calls loadNext.
		mListScrollHandler.addScrollListener(mLoadMoreHandler);
        mLoadMoreHandler.setFooterViewClickListener(false);

		mListView.addHeaderView(headerView);
		mAdapter = new CreditsHistoryAdapter(this, mListView);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void getCreditCenterInfo(String token) {
		// Without a network connection no request is sent, and the error page with style 2 is
		// shown.
		if (!NetInfoHelper.isConnectNet(this)) {
			mErrLoadingView.changeErrStyle(2);
			mErrLoadingView.showErrorPage();
		} else {
			mErrLoadingView.startLoading();
			// Old records are cleared before a reload so the new history is not appended to them.
			if(null != mAdapter && !mAdapter.isEmpty()){mAdapter.clear();}
			mCurOpId = 90000003;
			super.reqCreditCenterInfo(token);
		}
	}


	private void clientRecordResult(CreditsRecordResult result){
		if (null == result){
			return;
		}

		int code = result.getResult();
		
		// Result code 10203 is handled like 10000; on a first load it shows the no-record message
		// only when recordData is empty.
		if (code == 10000 || code == 10203){
			mErrLoadingView.endLoading(true);
			boolean isFirst = result.isFirstLoad;
			// When autoLoadNext is set, the page is appended without a refresh and the next page
			// is requested at once. This repeats until a reply arrives with autoLoadNext false.
			boolean drop = result.autoLoadNext;
			if (drop) {
				//append data
				mAdapter.addData(result.recordData);
				String token = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
				if (!TextUtils.isEmpty(token)){
					mReqParam = CreditsRecordParam.buildParam(this, token, result.nextRequestTime, result.nextIndex, false);
					loadNext();
				}else{
					reqReSignin();
				}
			}else{
				//Refresh and expand View; on first load, code 10203 with no records shows the empty message
				if (isFirst){
					mErrLoadingView.endLoading(true);
					if (code == 10203){
						if(Utilities.isNullOrEmpty(result.recordData)){
							mErrLoadingView.changeErrStyle(1);
							mErrLoadingView.setMessage(R.string.user_credits_history_none_record_error);
						}
					}
				}

				// The cursor is rebuilt before the refresh, so the next load-more continues from
				// this reply's nextRequestTime and nextIndex.
				String token = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
				if (TextUtils.isEmpty(token)) {
					reqReSignin();
					return;
				}
				mReqParam = CreditsRecordParam.buildParam(this, token, result.nextRequestTime, result.nextIndex, false);
				mAdapter.addAndRefresh(result.recordData);
				expandListView();
				boolean hasMore = result.hasMore;
				// hasMore from the server decides whether the footer keeps offering more pages.
				mLoadMoreHandler.setIsHasMore(hasMore);
				mLoadMoreHandler.onLoadMoreComplete();
				// 第一次获取不到5条数据,去除掉Footer
			    if(!hasMore && (mAdapter.getCount() < 5)){
				    //去除滚动到最后自动加载事件
				    mListScrollHandler.removeScrollListener(mLoadMoreHandler);
				    mListView.removeFooterView(mLoadMoreHandler.getFooterView());
			    }		
			}
		}else if (code == 10205 || code == 10206){
			// Codes 10205 and 10206 show the no-record message without calling endLoading.
			mErrLoadingView.changeErrStyle(1);
			mErrLoadingView.setMessage(R.string.user_credits_history_none_record_error);
		}else if (code == 10204){
			if (result.isFirstLoad) {
				mErrLoadingView.endLoading(false);
				mErrLoadingView.changeErrStyle(2);
				mErrLoadingView.showErrorPage(false);
			} else {
					mLoadMoreHandler.setIsHasMore(true);
					mLoadMoreHandler.onLoadMoreComplete(R.string.dialog_net_error_none_net, 0);
					mLoadMoreHandler.updateFooterByState(17);
			}
		}else{
			// Any other code ends loading as a success and leaves the handling to dealNetError.
			mErrLoadingView.endLoading(true);
			dealNetError(result.getResult(), result.getResultMsg());
		}
		
	}

	private void expandListView() {
		int groupCnt = mAdapter.getGroupCount();
		// Every group from 0 to groupCnt − 1 is expanded, because group clicks are blocked; with
		// zero groups nothing happens.
		for (int i = 0; i <= groupCnt - 1; i++) {
			mListView.expandGroup(i);
		}
	}

	private final LoadMoreHandler.LoadMoreListener  mLoadMoreLsn = new LoadMoreHandler.LoadMoreListener(){

		@Override
		public void onLoadMore() {
			loadNext();
		}
		
	};
	
    private LoadMoreHandler.LoadMoreListener getLoadMoreLsn(){
		return mLoadMoreLsn;
	}

    private void loadNext() {
        // mCurOpId is set before posting, so onReqStart keeps the list visible while the page
        // loads.
        mCurOpId = 90000004;
        CustomHttpResult result = new CustomHttpResult(90000004);
        // The request carries whatever cursor mReqParam holds at this moment, so it must be
        // rebuilt from the previous reply before the call.
        result.param = mReqParam;
        DispatcherManager.getInstance().post(getSelfContext(), UrlHelper.getUrl(result.mOpId), CreditsHistoryRecordProtocol.CreditsRecordParam.toJson(mReqParam), mRequestCallBack, result);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_credits_history, menu);
		return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == R.id.credits_history_menu) {
    		startCreditsInstructionsActivity();
		} else if (android.R.id.home == item.getItemId()) {
			finish();
		}
    	// Both the history menu item and the home item still pass to the superclass after being
    	// handled here.
    	return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The callbacks held by this activity are released before the base teardown.
        mRequestCallBack = null;
        mOnParserCallback = null;
        super.onDestroy();
    }

    private void startCreditsInstructionsActivity() {
    	startActivity(new Intent(this, CreditsInstructionsActivity.class));
		
	}
}
