/*
 * Shows a related-recommendation list for one master id; a loading indicator and an error notice
 * take turns with it. setReferenceMasterId starts a request through RequestManager, and the
 * response callbacks choose which of the three views is visible, filling the list and notifying
 * the visible listener on a non-empty result. Child views are looked up in onFinishInflate, so
 * that must run before setReferenceMasterId is called. Tapping the next-recommend area opens
 * RecommendActivity with the same id.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvofen.support.widget.ColorLoadingView;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.RecommendActivity;
import com.nearme.themespace.net.RequestHandler;
import com.nearme.themespace.net.RequestManager;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.protocol.response.RecommendResponseProtocol;

import java.util.List;

public class RecommendView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout nextRecommend;

    private Context context;
    long referenceMasterId;
    OnlineItemView guessLikesView;
    ColorLoadingView progressBar;
    TextView errorNotice;
    OnRecommendVisibleListener visibleListener;

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
       
    }

    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		nextRecommend = ((RelativeLayout) findViewById(R.id.next_recommend));
		guessLikesView = ((OnlineItemView) findViewById(R.id.guess_likes));
		progressBar = ((ColorLoadingView) findViewById(R.id.progress_bar));
		errorNotice = ((TextView) findViewById(R.id.error_notice));
		nextRecommend.setOnClickListener(this);
	}

    public void setReferenceMasterId(long referenceMasterId) {
        this.referenceMasterId = referenceMasterId;
        // A request is made only when the list holds an empty, non-null data list; a null list or
        // one that already has items makes no request and changes no visibility.
        if(isDataEmpty()) {
            ///加载过程中进度指示条显示，猜你喜欢不显示，无网络提示不显示
            guessLikesView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            errorNotice.setVisibility(View.INVISIBLE);

            RequestManager deviceInfo = new RequestManager(context);
            deviceInfo.getRelatedRecommend(this.referenceMasterId, 0, 3, new RequestHandler.ResponseListener() {
            	@Override
    			public final void onFailed(int errorCode) {
            		/// 加载进度条不显示，猜你喜欢不显示，无网络错误提示显示
            		progressBar.setVisibility(View.INVISIBLE);
                    guessLikesView.setVisibility(View.INVISIBLE);
                    errorNotice.setVisibility(View.VISIBLE);
    			}
            	
    			@Override
    			public final void onSuccess(Object responseData) {
    				// The response is cast to HomeRecommend. A null or empty product list is
    				// handled like a failure and shows the error notice.
    				RecommendResponseProtocol.HomeRecommend homeRecommend = (RecommendResponseProtocol.HomeRecommend)responseData;
    				List<ProductDetailResponseProtocol.PublishProductItem> data = homeRecommend.getProductList().getProductList();
    				if(data != null && data.size() > 0) {
                        /// 加载进度条不显示，猜你喜欢显示，无网络错误提示不显示
                        progressBar.setVisibility(View.INVISIBLE);
                        guessLikesView.setVisibility(View.VISIBLE);
                        guessLikesView.setData(data);
                        // Tags the list with fixed source and child-module codes and the current
                        // master id.
                        guessLikesView.setSourceCode(String.valueOf(18000));
                        guessLikesView.setRelativeResourceId(RecommendView.this.referenceMasterId);
                        guessLikesView.setChildModuleCode(String.valueOf(18100));
                        errorNotice.setVisibility(View.INVISIBLE);
                        // The listener is told only when items are actually shown, never on
                        // failure or an empty result.
                        if(visibleListener != null) {
                            visibleListener.onRecommendVisible();
                        }
                    } else {

                    	/// 加载进度条不显示，猜你喜欢不显示，无网络错误提示显示
                        progressBar.setVisibility(View.INVISIBLE);
                        guessLikesView.setVisibility(View.INVISIBLE);
                        errorNotice.setVisibility(View.VISIBLE);
                    }
    			}
            });
        }
    }

    public final boolean isDataEmpty() {
        return guessLikesView.getData() != null && guessLikesView.getData().size() <= 0;
    }

    @Override
    public void onClick(View v) {
        // Sends the id from the latest setReferenceMasterId call, or 0 if it was never called.
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("recommend_masterId", referenceMasterId);
        context.startActivity(intent);
    }
    

    public interface OnRecommendVisibleListener {
        void onRecommendVisible();
    }

    public void setRecommendVisibleListener(OnRecommendVisibleListener l) {
        visibleListener = l;
    }

	/**
	 * The null check lets refresh be called before inflation has found the child views; it then
	 * does nothing.
	 */
	public final void refresh() {
		if(guessLikesView != null) { 
			guessLikesView.refresh(); 
		} 
	}	 
}
