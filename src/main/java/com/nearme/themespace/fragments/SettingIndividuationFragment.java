/*
 * Shows a card list topped by a local resource header chosen by a type from the arguments: 0
 * theme, 1 ring scroll card, 2 font. onCreateView adds that header and asks DataLoadServiceHelper
 * to load its data. When the onlineRing flag is set, choosing a resource returns its media id to
 * the calling activity and finishes it. onDestroy releases whichever header was built, and
 * isHomeBannerType refreshes it.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.cards.action.ResourceActionHandler;
import com.nearme.themespace.cards.impl.LocalFontCardAdapter;
import com.nearme.themespace.cards.impl.LocalThemeCardAdapter;
import com.nearme.themespace.cards.impl.LocalWallpaperScrollCard;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.util.RingtoneUtils;

public class SettingIndividuationFragment extends PathCardsFragment {
	/**
	 * Defaults to 0, the theme header, when there are no arguments or the key is absent.
	 */
	private int individuationType;
	private LocalThemeCardAdapter themeCard;
	private LocalFontCardAdapter fontCard;
	private LocalWallpaperScrollCard ringCard;
	private boolean onlineRing;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		Bundle arguments = getArguments();
		if (arguments != null) {
			individuationType = arguments.getInt("Individuation.extra.type");
			onlineRing = arguments.getBoolean("Individuation.extra.onlineRing", false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The super call must run first, because it provides the listView and cardAdapter used
		// below.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Any other type adds no header, and needsBottomPadding then returns false.
		switch (individuationType) {
		case 0:
			this.themeCard = new LocalThemeCardAdapter(getActivity(), pageStatContext);
			this.listView.addHeaderView(this.themeCard.createView());
			// Sends an init message using the application context, then a load message, for the
			// same service type.
			DataLoadServiceHelper.sendInitMessages(getActivity().getApplicationContext(), 0);
			DataLoadServiceHelper.sendMessage(getActivity(), 0, 0);
			break;
		case 1:
			this.ringCard = new LocalWallpaperScrollCard(getActivity(), pageStatContext);
			this.listView.addHeaderView(this.ringCard.createView());
			DataLoadServiceHelper.sendInitMessages(getActivity().getApplicationContext(), 1);
			DataLoadServiceHelper.sendMessage(getActivity(), 1, 0);
			break;
		case 2:
			this.fontCard = new LocalFontCardAdapter(getActivity());
			this.listView.addHeaderView(this.fontCard.createView());
			// The font header uses service type 4, not its own case value of 2.
			DataLoadServiceHelper.sendInitMessages(getActivity().getApplicationContext(), 4);
			DataLoadServiceHelper.sendMessage(getActivity(), 4, 0);
			break;
		default:
			break;
		}
		
		View footView = LayoutInflater.from(ThemeApp.appContext).inflate(R.layout.setting_individuation_footview, null);
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.addFooterView(footView);
		
		listView.setAdapter(cardAdapter);
		return view;
	}

	@Override
	protected final void onCardAdapterReady(CardListAdapter cardAdapter) {
		super.onCardAdapterReady(cardAdapter);
		
		// The result callback is installed only for online ring picking and only once a card
		// adapter exists.
		if (cardAdapter != null && onlineRing) {
			ResourceActionHandler.ResIdCallback callback = new ResourceActionHandler.ResIdCallback() {
				@Override
				public final void onResIdChanged(String resId) {
					final Activity activity = getActivity();
					// The fragment may already be detached when a resource changes; nothing is
					// returned then.
					if (activity == null) {
						return;
					}
					
					Intent intent = new Intent();
					// The resource id is used as a file path to look up its media id, which goes
					// back in the activity result.
					intent.putExtra("audio_id", RingtoneUtils.getMediaIdByPath(activity, resId));
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			};
			cardAdapter.cardManager.getScrollHelper().setCallback(callback);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// At most one of these cards exists, matching the type read in onAttach.
		if (themeCard != null) {
			themeCard.release();
		}
		if (ringCard != null) {
			ringCard.release();
		}
		if (fontCard != null) {
			fontCard.release();
		}
	}
	
	@Override
	protected final boolean needsBottomPadding() {
		return individuationType == 0 
				|| individuationType == 1
				|| individuationType == 2;
	}
	
	/**
	 * Refreshes whichever local header card exists and returns nothing.
	 */
	public final void isHomeBannerType() {
		if(this.themeCard != null){
			this.themeCard.notifyDataSetChanged();
		}
		if(this.ringCard != null){
			this.ringCard.notifyAdapters();
		}
		if (this.fontCard != null) {
			this.fontCard.notifyDataSetChanged();
		}
	}
}
