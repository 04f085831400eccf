/*
 * Lists online products that match a label keyword, paging through results on top of
 * AbstractOnlineListActivity. The keyword and product type arrive as intent extras in initExtras
 * and then feed the title, the request, the adapter and the statistics map. Each requestData call
 * asks for the next page starting at the current item count. Its callback appends the results,
 * updates hasMore, the footer and the empty state, and clears the loading flag. releaseResources
 * stops ThemeDataLoadService.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineSlidingAdapter2;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.util.DisplayUtils;
import com.nearme.themespace.util.StatUtils;
import com.oppo.cdo.d.a.a.b.s;
import com.oppo.cdo.d.a.a.b.y;

public class HotLabelActivity extends AbstractOnlineListActivity{
	/**
	 * Defaults to 0 when the extra is absent, and is passed unchanged to the request and the
	 * statistics.
	 */
	private int productType;  // 产品类型
	private String keyWord;

    @Override
	protected final void initExtras() {
		final Intent intent = getIntent();
		keyWord = intent.getStringExtra("label_key_word");
		productType = intent.getIntExtra("label_product_type", 0);
		// A missing or blank keyword finishes the activity, since the title, the request and the
		// statistics all use it.
		if(null == keyWord ||keyWord.trim().equals("")){
			finish();
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setTitle(keyWord);
    	DataLoadServiceLauncher.sendRefreshMessages(getApplicationContext(), 0);
    	mStatMap.put("sub_page_id", "9010");
    }

	@Override
	protected void doStatistic() {
						
    	// These keys are put again here, overwriting earlier values, so the event sent carries the
    	// current keyword and type.
    	mStatMap.put("sub_page_id", "9010");
    	mStatMap.put("type", String.valueOf(productType));
		mStatMap.put("value", keyWord);
		mStatMap.put("list_type", "2");
		StatUtils.onKVEvent(getApplicationContext(), mStatMap);
		super.doStatistic();
	}
	
	@Override
	protected final void requestData() {
		ThemeRequestHelper req = new ThemeRequestHelper(getApplicationContext());
		// The offset is items.size(), so once 20 items are loaded the next request starts at 20.
		req.requestThemeListByTag(productType, keyWord, 
				items.size(), new TaskCallback() {
			
			@Override
			public final void onResult(Object result) {
				// Results that arrive after the activity is destroyed are dropped, so no views are
				// touched.
				if(destroyed){
					return;
				}
				// A null result, a null inner object and an empty list all take the same path:
				// with no items, no-content state 2 is shown; otherwise hasMore is forced true and
				// the footer's net state is set.
				if(null==result){
					listView.showList();
					loading.set(false);
					if(items.isEmpty()){
						listView.setNoContentState(2);
					}else{
						hasMore = true;
						if (listView.getFooterViewsCount() > 0 && footer != null) {
							footer.setNetState(true);
						}
					}
					return;
				}
				final y resultProduct = ((s) result).a();
				if(null==resultProduct){
					listView.showList();
					loading.set(false);
					if(items.isEmpty()){
						listView.setNoContentState(2);
					}else{
						hasMore = true;
						if (listView.getFooterViewsCount() > 0 && footer != null) {
							footer.setNetState(true);
						}
					}
					return;
				}
				
				// hasMore is taken from q() equal to 1 before the list is checked, and the
				// empty-list branch below can override it to true.
				hasMore = resultProduct.q()==1;
				if(null==resultProduct.b()||resultProduct.b().isEmpty()){
					listView.showList();
					loading.set(false);
					if(items.isEmpty()){
						listView.setNoContentState(2);
					}else{
						hasMore = true;
						if (listView.getFooterViewsCount() > 0 && footer != null) {
							footer.setNetState(true);
						}
					}
					return;
				}
				
				// Appends rather than replaces, so pages accumulate in request order.
				items.addAll(resultProduct.b());
				adapter.notifyDataSetChanged();
				if(hasMore&&listView.getFooterViewsCount()>0){
					footer.setNetState(true);
				}
				if(items.size()==0){
					listView.setNoContentState(2);
				}else{
					listView.showList();
				}
				// loading is cleared at the end of every path, which allows the next page request.
				loading.set(false);
			}
			
			@Override
			public final void onProgress(int code) {
				// Progress codes are forwarded to the base class error handling.
				handleError(code);
			}
		});
	}
	
	@Override
	protected final void setLayout() {
		setContentView(R.layout.abstract_online_activity_layout);
	}

	@Override
	protected final void initFooterViews() {
		// The adapter gets type 0 and the keyword, and shares the items list, so addAll followed
		// by notifyDataSetChanged is enough to show new rows.
		adapter = new OnlineSlidingAdapter2(this, items, 0, keyWord, listView.getListView());
		mStatMap.put("value", keyWord);
		mStatMap.put("list_type", "2");
		mStatMap.put("sub_page_id", "9010");
		adapter.addStatParams(mStatMap);
	}

	@Override
	protected final void releaseResources() {
		Intent intent = new Intent(getApplicationContext(),
				ThemeDataLoadService.class);
		getApplicationContext().stopService(intent);
	}

	@Override
	protected final void initTopView() {
		// A blank TextView 9 dp tall is added as the list header to give top spacing.
		TextView head = new TextView(this);
		head.setHeight(DisplayUtils.dipToPx(9.0));
		listView.addListHeader(head);
	}
}
