/*
 * Fetches bulletin data and favorite notices from the server and keeps the results in
 * PreferenceUtil. requestBulletin stores a set of help and warning URLs after UrlUtil.processUrl.
 * It resets the clicked flag only for a new bulletin URL, which
 * BulletinCheckUtil.hasPendingBulletin then reads. notifyFavoriteNotice sends the last stored
 * notice id, acts only on a larger id, and may post a system notification that opens
 * FavoriteActivity. Both return early when the Europe feature is on, and network errors are only
 * logged.
 */
package com.nearme.themespace.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.NotificationUtil.CompatBuilder;
import com.nearme.themespace.receiver.NotificationHelper2;
import com.nearme.themespace.upgrade.helper.UpgradeUtils;
import com.oppo.cdo.theme.domain.dto.response.BulletinResponseDto;
import com.oppo.cdo.theme.domain.dto.response.NoticeResponseDto;

public final class NoticeUtil {
	/**
	 * The Interface UrlCallback.
	 */
	public static interface UrlCallback {
		
		/**
		 * Receives the purchase-warning and VIP-note URLs in their processed form, the same values
		 * just written to preferences.
		 */
		void onUrls(String purchaseWarningUrl, String vipNoteUrl);
	}
	
	/**
	 * The callback may be null. On failure, every stored URL keeps its previous value.
	 */
	public static void requestBulletin(final Context context, final UrlCallback callback) {
		if (DeviceFeatures.getInstance().isEuropeFeature(context)) {
			return;
		}
		HttpRequestHelper helper = new HttpRequestHelper(context);
		helper.fetchBulletin(new ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                final BulletinResponseDto dto = (BulletinResponseDto) obj;

                // A null response ends the handler without touching any stored value or calling
                // the callback.
                if (dto != null) {
					TSpaceLog.logDebug(NoticeUtil.class.getSimpleName(),
							"getBulletinId= " + dto.getBulletinId());

                    String notice = dto.getBulletinUrl();
                    
                    // The bulletin URL is replaced only when it is non-empty and differs from the
                    // stored one; only then is the clicked flag reset and the badge refreshed. An
                    // empty or unchanged URL leaves a bulletin that was already clicked marked as
                    // clicked.
                    if (!TextUtils.isEmpty(notice) && !notice.equals(PreferenceUtil.getBulletinUrl(context))) {
                    	PreferenceUtil.setBulletinUrl(context, UrlUtil.processUrl(notice));
	                    PreferenceUtil.setNoticeClicked(ThemeApp.appContext, false);
                        BadgeUtil.refreshBadgeUi();
                    }
					TSpaceLog.logDebug(NoticeUtil.class.getSimpleName(),
							"getNotice, Bulletin URL= " + UrlUtil.processUrl(notice));

					// Unlike the bulletin URL, this URL and those below are overwritten on every
					// response, even when they are empty.
					String integrationBillHelp = dto.getPointBulletinUrl();
					PreferenceUtil.setIntegrationBillHelpUrl(context, UrlUtil.processUrl(integrationBillHelp));

					TSpaceLog.logDebug(NoticeUtil.class.getSimpleName(),
							"getNotice, IntegrationBillHelp URL= " + UrlUtil.processUrl(integrationBillHelp));

					String intellectualPropertyRightsStatement = dto.getExplainIPUrl();
                    PreferenceUtil.setIntellectualPropertyStatementUrl(context, UrlUtil.processUrl(intellectualPropertyRightsStatement));

					TSpaceLog.logDebug(NoticeUtil.class.getSimpleName(),
                            "getNotice, IntellectualPropertyRightsStatement URL= " + UrlUtil.processUrl(intellectualPropertyRightsStatement));

					// The URL is processed once and reused, so the saved value and the callback
					// argument are identical.
					String purchaseWarningUrl = UrlUtil.processUrl(dto.getPurchaseWarningUrl());
                    PreferenceUtil.setPurchaseWarningUrl(context, purchaseWarningUrl);
					String vipNoteUrl = UrlUtil.processUrl(dto.getVipNotesUrl());
                    PreferenceUtil.setVipNoteUrl(context, vipNoteUrl);

					if (callback != null) {
						callback.onUrls(purchaseWarningUrl, vipNoteUrl);
                    }

					TSpaceLog.logDebug(NoticeUtil.class.getSimpleName(),
							"getNotice, PurchaseWarning URL= " + UrlUtil.processUrl(dto.getPurchaseWarningUrl()));
					TSpaceLog.logDebug(NoticeUtil.class.getSimpleName(),
							"getNotice, VipNote URL= " + UrlUtil.processUrl(dto.getVipNotesUrl()));
                }
            }

            @Override
            public void onError(int errorCode) {
                TSpaceLog.logToFile(NoticeUtil.class.getSimpleName(), "getNotice onFailed()");
            }
        });
	}
	
	/**
	 * The Interface NoticeState.
	 */
	public static interface NoticeState {
    }
	
	/** The cached notice. */
	private static NoticeState cachedNotice;
	
	/**
	 * Clear cached notice.
	 */
	public static void clearCachedNotice() {
		cachedNotice = null;
	}

	/**
	 * Favorite notice.
	 *
	 * @param context
	 *            the context
	 */
	public static void notifyFavoriteNotice(final Context context) {
		if (DeviceFeatures.getInstance().isEuropeFeature(context)) {
			return;
		}
		// Logged-out users trigger no request, and any pending favorite-notice flag is cleared.
		if (!AccountUtils.isLogin(context)) {
			PreferenceUtil.setNeedShowFavoriteNotice(context, false);
			return;
		}
		final long lastNoticeId = PreferenceUtil.getLastFavoriteNoticeId(context);
		HttpRequestHelper helper = new HttpRequestHelper(context);
		
		helper.fetchFavoriteNotice(AccountUtils.getToken(context), lastNoticeId, new ResponseListener() {
            @Override
            public void onSuccess(final Object obj) {
                final NoticeResponseDto dto = (NoticeResponseDto) obj;
                if (dto != null) {
					long currentNoticeId = dto.getNoticeID();
					TSpaceLog.logDebug(NoticeUtil.class.getSimpleName(),
							"getFavoriteNotice, new noticeID= " + currentNoticeId
									+ ", last noticeID=" + lastNoticeId);
                    // Only a strictly larger id counts as new. An equal or smaller id changes
                    // nothing, so repeated polls do not notify again.
                    if (currentNoticeId > lastNoticeId) {
                    	// The push preference controls only the system notification; the id and
                    	// flag below are recorded either way.
                    	if (PreferenceUtil.isReceivePushMessage(context)) {
	                        String notice = dto.getRemark();
	                        if (StringUtil.isNotEmpty(notice)) {
	                        	String title = null;
	                        	String text = null;
	                        	// "Sale;Ends today" gives the title "Sale" and the text "Ends
	                        	// today", and any later parts are ignored. Without a semicolon,
	                        	// the app name becomes the title and the whole remark becomes the
	                        	// text. "Sale;" splits into one part, so both stay null.
	                        	if (notice.contains(";")) {
		                        	String[] array = notice.split(";");
		                        	if (array.length >= 2) {
		                        		title = array[0];
		                        		text = array[1];
		                        	}
	                        	} else {
	                        		title = context.getResources().getString(R.string.app_theme_name);
	                        		text = notice;
	                        	}
	                        	
		                        Intent clickIntent = new Intent(context,FavoriteActivity.class);
		                        // Request code 1 with FLAG_UPDATE_CURRENT means each notice
		                        // updates the same PendingIntent rather than adding a new one.
		                        PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
		                                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		                        Context pushContext = context;
		                        NotificationManager manager = NotificationHelper2.getNotificationManager(pushContext);
		                        if (manager != null) {
		                            CompatBuilder builder = new CompatBuilder(pushContext, manager, "10");
		                            builder.setWhen(System.currentTimeMillis()).showWhen();
                            		builder.setLargeIcon(UpgradeUtils.getAppIcon());
					                builder.setTitle(title);
	                                builder.setText(text);
                            		builder.setAutoCancel();
                            		builder.clearOngoing();
	                                builder.setDefaultsAll();
		                            builder.setContentIntent(contentIntent);
		                            Notification notification=builder.build();
		                            notification.icon = R.drawable.small_notify_icon;
		                            // The fixed id 1 makes a newer favorite notice replace one
		                            // still showing.
		                            manager.notify(1, notification);
		                        }
	                        }
                    	}
                        
                        // The next call sends this id as lastNoticeId and skips this notice; the
                        // flag marks a favorite notice as waiting to be shown.
                        PreferenceUtil.setLastFavoriteNoticeId(context, currentNoticeId);
                        PreferenceUtil.setNeedShowFavoriteNotice(context, true);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                TSpaceLog.logToFile(NoticeUtil.class.getSimpleName(), "getFavoriteNotice onFailed()");
            }
        });
	}
}
