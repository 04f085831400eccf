/*
 * Loads the search home page cards. requestPage first tries a preloaded response from
 * CardCacheManager for the current search source. It falls back to fetchHomePage when there is no
 * preload, the preload returns null, or the preload times out. RequestBuilder callbacks get a
 * transformer that appends a card with code 70025 to each ViewLayerWrapDto. attachDataTransformer
 * gives a TimedCardLoader the same transformer so preloaded data gets that card too. requestCards
 * is empty, so range requests fetch nothing.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.nearme.stat.StatLog;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.cards.TimedCardLoader;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeFragment extends BaseProductFragment {
	/**
	 * Read in onAttach with no null check, so the arguments must already be set when the fragment
	 * attaches.
	 */
	private int searchFrom;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.searchFrom = getArguments().getInt("key_search_from");
	}
	
	@Override
	protected final Bundle createAdapterArgs() {
		Bundle arguments = new Bundle();
		arguments.putInt("sh_flag", searchFrom);
		return arguments;
	}
	
	public final void updateContentView() {
		StatLog.logDebug("SearchHomeFragment", "invoked updateContentView()");
		// Reloads from scratch, passing isOverseaPathHeader() as both the page count and the load
		// task argument.
		requestPage(isOverseaPathHeader(), createLoadTask(isOverseaPathHeader()));
	}
	
	@Override
	protected final void setPageStatContext(StatParams params) {
		super.setPageStatContext(params);
		
		pageStatContext.pageInfo.moduleName = "60";
		pageStatContext.pageInfo.pageName = "6000";
	}
	
	/**
	 * A null loader is ignored. Otherwise the loader is started with a transformer that matches
	 * the network one.
	 */
	public static void attachDataTransformer(TimedCardLoader loader) {
    	if (loader != null) {
    		loader.load(new RequestBuilder.ResultTransformer(){

				@Override
				public final Object transform(Object netData) {
					if (netData instanceof ViewLayerWrapDto) {
		                ViewLayerWrapDto layer = (ViewLayerWrapDto) netData;

		                List<CardDto> existCards = layer.getCards();

		                // With no cards, a new list is installed and the layer is marked as ended,
		                // so the appended card is the only one.
		                if (existCards == null) {
		                    existCards = new ArrayList<CardDto>();
		                    layer.setCards(existCards);
		                    layer.setIsEnd(1);
		                }

		                CardDto card = new CardDto();
		                card.setCode(70025);
		                card.setKey(Integer.MIN_VALUE);
		                existCards.add(card);
		            }

		            return netData;
				}
    			
    		});
    	}
    }
	
	@Override
	protected final void requestPage(int pageCount, final ResponseListener callback) {
		// Only a RequestBuilder can carry the transformer; other callbacks receive the response
		// unchanged.
		if (callback instanceof RequestBuilder) {
			((RequestBuilder) callback).setTransformer(new RequestBuilder.ResultTransformer() {
	            @Override
	            public final Object transform(Object netData) {
	                if (netData instanceof ViewLayerWrapDto) {
	                    ViewLayerWrapDto layer = (ViewLayerWrapDto) netData;

	                    List<CardDto> existCards = layer.getCards();

	                    if (existCards == null) {
	                        existCards = new ArrayList<CardDto>();
	                        layer.setCards(existCards);
	                        layer.setIsEnd(1);
	                    }

	                    CardDto card = new CardDto();
	                    card.setCode(70025);
	                    card.setKey(Integer.MIN_VALUE);
	                    existCards.add(card);
	                }

	                return netData;
	            }
	        });
		}
		
		// onData handles an immediate preload result and onResult a later one. A null response or
		// onTimeout falls back to the network.
		boolean hit = CardCacheManager.tryLoader(uiHandler, searchFrom, new TimedCardLoader.LoadCallback() {            
            @Override
            public final void onData(Object response) {
                if (response != null) {
                	TSpaceLog.logDebug("SearchHomeFragment", "preload response succ hit");
                    if (callback != null) {
                    	// delayEnabled is turned off only while onSuccess handles the cached
                    	// response, then set back to true.
                    	if (callback instanceof PageLoadTask) {
                    		((PageLoadTask) callback).delayEnabled = false;
                    	}
                        callback.onSuccess(response);
                        if (callback instanceof PageLoadTask) {
                        	((PageLoadTask) callback).delayEnabled = true;
                    	}
                    }
                } else {
                	TSpaceLog.logDebug("SearchHomeFragment", "preload response failed hit");
                    HttpRequestHelper.fetchHomePage(tagProvider, searchFrom, callback);
                }
            }

            @Override
            public final void onResult(Object response) {
                if (response != null) {
                	TSpaceLog.logDebug("SearchHomeFragment", "preload response delay succ hit");
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else {
                	TSpaceLog.logDebug("SearchHomeFragment", "preload response delay failed hit");
                    HttpRequestHelper.fetchHomePage(tagProvider, searchFrom, callback);
                }
            }

            @Override
            public final void onTimeout() {
            	TSpaceLog.logDebug("SearchHomeFragment", "preload timeout hit");
                HttpRequestHelper.fetchHomePage(tagProvider, searchFrom, callback);
            }
        });
		// A false result means no preload was used, so the page is fetched from the network right
		// away.
		if (!hit) {
			HttpRequestHelper.fetchHomePage(tagProvider, searchFrom, callback);
		}
	}

	@Override
	protected final void requestCards(int startPage, int endPage,
			ResponseListener<ViewLayerWrapDto> callback) {}

	@Override
	protected final boolean hasHeaderStyle() {
		return false;
	}
}
