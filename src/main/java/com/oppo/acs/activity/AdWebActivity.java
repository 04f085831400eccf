/*
 * Shows a web page in a full-screen activity whose views are built in code: a title bar with a
 * back button, a thin progress bar, and an error panel with a refresh button. onCreate prepares
 * the window, builds the views, attaches the WebView clients and only then reads the intent, so a
 * missing intent or an empty URL finishes the activity at once. Every load goes through loadPage,
 * which records currentUrl, reports to STManager and shows the progress bar. The chrome client
 * hides the bar at 100, and the view client uses the shared hasError flag to switch between the
 * web container and the error panel. Back presses step through WebView history and otherwise tear
 * down the WebView and finish.
 */
package com.oppo.acs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.oppo.acs.util.AcsUtils;
import com.ixtavio.acs.util.AssetDrawables;
import com.oppo.acs.util.Logger;
import com.oppo.acs.view.StateTextView;
import com.oppo.acs.st.STManager;
import com.oppo.acs.st.utils.ErrorContants;

import java.io.Serializable;
import java.util.Map;

/**
 * H5页面
 */
public class AdWebActivity extends Activity {
	private static final String TAG = "AdWebActivity";
	/**
	 * View ids used as anchors for RelativeLayout.BELOW rules: the progress bar, web container and
	 * error panel sit below TITLE_BAR_ID, and the error text and refresh button chain below
	 * ERROR_IMAGE_ID and ERROR_TEXT_ID.
	 */
	private final int TITLE_BAR_ID = 1;
	private final int ERROR_IMAGE_ID = 2;
	private final int ERROR_TEXT_ID = 3;
	/**
	 * Asset file names loaded through AssetDrawables; the .9 suffix follows the Android nine-patch
	 * naming for the stretchable title bar background.
	 */
	private final String TITLE_BAR_BG_IMAGE = "oppo_activity_title_bar.9.png";
	private final String CLOSE_IMAGE = "oppo_acs_web_view_close_bn.png";
	private final String LOADING_IMAGE = "oppo_acs_web_view_loading_img.png";
	private final String ERROR_IMAGE = "oppo_acs_web_view_null_tag_img.png";
	private final String REFRESH_NORMAL_IMAGE = "oppo_acs_web_view_null_refresh_normal.png";
	private final String REFRESH_PRESS_IMAGE = "oppo_acs_web_view_null_refresh_press.png";


	/**
	 * Text sizes are applied with TypedValue.COMPLEX_UNIT_SP, so they follow the user's font
	 * scale.
	 */
	private final float ERROR_TEXT_SIZE = 14;
	private final float REFRESH_TEXT_SIZE = 12;
	private final String ERROR_TEXT_COLOR = "#ababab" ;
	private final String REFRESH_TEXT_COLOR = "#36ae9e";
	private final String PROGRESS_COLOR = "#33cc9c" ;
	private final String PROGRESS_BG_COLOR = "#cfcfcf" ;
	private final String BACK_TEXT_COLOR = "#2ac795" ;
	/**
	 * Eight hex digits, so Color.parseColor reads the first pair as alpha and the status bar color
	 * is slightly translucent.
	 */
	private final String STATUS_BAR_COLOR = "#F5EEEEEE" ;
	
	private static final int ICON_PADDING = 16;

	
	/**
	 * Dimensions in dp, turned into pixels with AcsUtils.dpToPx each time a view is built.
	 */
	private final float ERROR_TOP_MARGIN= 15f;
	private final float REFRESH_TOP_MARGIN = 37.67f;
	private final float TITLE_BAR_HEIGHT = 43.33f;
	private final float CLOSE_ICON_HEIGHT = 24f;
	private final float CLOSE_ICON_WIDTH = 26f;
	
	private final float ERROR_IMAGE_WIDTH = 39.33f;
	private final float ERROR_IMAGE_HEIGHT = 40f;
	
	private final float REFRESH_BUTTON_WIDTH = 52.67f;
	private final float REFRESH_BUTTON_HEIGHT = 23.33f;
	private final float PROGRESS_HEIGHT = 1.33f;
	private final float BACK_TEXT_PADDING = 2f;
	private final float TEXT_TOP_PADDING = 15f;
	
	private final String ERROR_MESSAGE = "网络繁忙，请刷新";
	private final String REFRESH_LABEL = "刷新";
	private final String BACK_LABEL = "返回";
	private static final String SSL_ERROR_MESSAGE = "SSL证书验证错误，是否继续？";
	private static final String CONTINUE_LABEL = "继续";
	private static final String CANCEL_LABEL = "取消";
	
	/**
	 * Intent extra keys read by handleIntent: the page URL, a string passed on untouched to
	 * STManager, and an EventMapHolder that wraps the event map.
	 */
	public static final String URL_EXTRA_KEY = "H5_LOAD_URL";
	public static final String TRANSPARENT_EXTRA_KEY = "TRANSPARENT";
	public static final String EVENT_MAP_EXTRA_KEY = "EVENT_MAP";
	public static final int DEFAULT_DELAY = 1000;
	
	private RelativeLayout rootLayout = null;
	/**
	 * Set by onReceivedError and cleared by onPageStarted; onPageFinished checks it so a failed
	 * load keeps the error panel showing instead of switching back to the web view.
	 */
	private boolean hasError = false;
	
	private RelativeLayout webContainer = null;
	private TextView backButton = null;
	private WebView webView = null;
	private RelativeLayout errorLayout = null;
	private StateTextView refreshButton = null;
	private ProgressBar progressBar = null;	
	/**
	 * Last URL given to loadPage; the refresh button reloads exactly this value.
	 */
	private String currentUrl = null;
	private String transparent = null;
	private Map<String, String> eventMap = null;

	/**
	 * Reads the extras and starts the first load; the STManager event is sent only when a URL is
	 * present. Needs initLayout and setupListeners to have run, because loadPage uses webView and
	 * progressBar.
	 */
	private void handleIntent(Intent intent){
		if(intent != null){
			String url = intent.getStringExtra(URL_EXTRA_KEY);
			transparent = intent.getStringExtra(TRANSPARENT_EXTRA_KEY);
			// An absent extra gives null and therefore a null eventMap; an extra of another
			// Serializable type makes this cast throw ClassCastException.
			EventMapHolder serializableHolder = (EventMapHolder) intent
					.getSerializableExtra(EVENT_MAP_EXTRA_KEY);
			eventMap = serializableHolder == null ? null
					: serializableHolder.getEventMap();
			
			Logger.info(TAG, "transparent:" + transparent);
			Logger.info(TAG, "eventMap:" + eventMap);
			
			// Whether a URL counts as empty is decided by AcsUtils.isEmpty; in that case nothing
			// is reported and the activity closes.
			if(!AcsUtils.isEmpty(url)){
				STManager manager = STManager.getInstance();
				manager.onEvent(this.getApplicationContext(), transparent, eventMap);
				loadPage(url);
			}else{
				destroyAndFinish();
			}
		}else{
			destroyAndFinish();
		}
	}
	
	/**
	 * Sets or clears the light-status-bar bit in the decor view flags so the status bar icons
	 * contrast with the pale status bar color. The bit is ORed in or masked out of the current
	 * flags, so the layout flags set by initWindow survive.
	 */
	private void setLightStatusBar(boolean enabled){
		try{
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			int vis = window.getDecorView().getSystemUiVisibility() ;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            if(enabled)
	            	vis |=  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
	            else
	            	vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
	        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
	        	// On LOLLIPOP_MR1 up to M the same change is made with a literal bit mask; on
	        	// older versions the flags are written back unchanged.
	        	if(enabled)
	            	vis |=  0x00000010;
	            else
	            	vis &= ~0x00000010;
	        }
	        window.getDecorView().setSystemUiVisibility(vis);
		}catch(Exception e){
			// Any failure is logged and swallowed, so the page still opens with the default status
			// bar look.
			Logger.error(TAG, "", e);
		}
	}
	
	/**
	 * Up to KITKAT the status bar is made translucent with a window flag; later versions lay
	 * content out under the status bar and let the window paint its background in
	 * STATUS_BAR_COLOR. rootLayout's fitsSystemWindows keeps the title bar clear of it.
	 */
	private void initWindow(){
		try{
			Window window = getWindow();
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){      
		        WindowManager.LayoutParams win = window.getAttributes();
		        win.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
		        window.setAttributes(win);
			}else{
				int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				window.getDecorView().setSystemUiVisibility(vis);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
			}
			setLightStatusBar(true);
		}catch(Exception e){
			Logger.error(TAG, "", e);
		}
	}
	
	/**
	 * Each call, including every refresh retry, reports a fixed code pair plus the URL to
	 * STManager. The progress bar stays visible until onProgressChanged reaches 100.
	 */
	private void loadPage(String url){
		currentUrl = url;
		webView.loadUrl(url);
		STManager.getInstance().reportError(
				getApplicationContext(),
				ErrorContants.errorContantseMap(
						getApplicationContext(), "1",
						"605", url,
						"", 0, 0, ""));
		showProgress();
	}
	
	/**
	 * Children are added in this order, so the progress bar is drawn over the top edge of the web
	 * container and error panel, which all start directly below the title bar.
	 */
	private void initLayout(){
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.setFitsSystemWindows(true);
		setContentView(rootLayout);
		initTitleBar();
		initWebView();
		initErrorView();
		initProgressBar();
	}
	
	private void initTitleBar(){
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setId(TITLE_BAR_ID);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AcsUtils.dpToPx(this, TITLE_BAR_HEIGHT)));
		Drawable bg = AssetDrawables.loadDrawable(this, TITLE_BAR_BG_IMAGE) ;
		titleLayout.setBackgroundDrawable(bg);
		backButton = new TextView(this);
        Drawable drawable = AssetDrawables.loadDrawable(this, CLOSE_IMAGE) ;
        // setCompoundDrawables uses the drawable's own bounds, so the close icon must be sized
        // here (26 by 24 dp) before it is placed left of the label.
        drawable.setBounds(0, 0, AcsUtils.dpToPx(this, CLOSE_ICON_WIDTH), AcsUtils.dpToPx(this, CLOSE_ICON_HEIGHT));
        backButton.setCompoundDrawables(drawable, null, null, null);
        backButton.setGravity(Gravity.CENTER);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backButton.setTextColor(Color.parseColor(BACK_TEXT_COLOR));
        backButton.setCompoundDrawablePadding(AcsUtils.dpToPx(this, BACK_TEXT_PADDING));
        backButton.setText(BACK_LABEL);
        titleLayout.addView(backButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        		AcsUtils.dpToPx(this, TITLE_BAR_HEIGHT)));
		rootLayout.addView(titleLayout);
	}
	
	private void initProgressBar(){
		progressBar = new ProgressBar(this);
		// A ProgressBar built with the default constructor is indeterminate-only, and
		// setIndeterminate(false) has no effect while the private mOnlyIndeterminate field is
		// true, so it is cleared by reflection first. If the field is absent, setFieldValue throws
		// IllegalArgumentException out of onCreate.
		ReflectUtils.setFieldValue(progressBar, "mOnlyIndeterminate", false);
		progressBar.setIndeterminate(false);
		// A ClipDrawable anchored left shows the green color over a width proportional to its
		// level, which ProgressBar sets from progress; for example, progress 40 reveals the left
		// 40 percent over the grey background.
		ClipDrawable drawable = new ClipDrawable(new ColorDrawable(Color.parseColor(PROGRESS_COLOR)), 
				Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(drawable);
		progressBar.setBackgroundColor(Color.parseColor(PROGRESS_BG_COLOR));
		LayoutParams progressLp = new LayoutParams(LayoutParams.MATCH_PARENT, AcsUtils.dpToPx(this, PROGRESS_HEIGHT));
        progressLp.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
        rootLayout.addView(progressBar, progressLp);
	}

	/**
	 * The WebView sits inside its own container, so showWebView and showErrorView toggle the
	 * container, and destroyAndFinish can detach the WebView with removeAllViews before destroying
	 * it.
	 */
	private void initWebView(){
        webContainer = new RelativeLayout(this);
		LayoutParams containerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		containerLp.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
        rootLayout.addView(webContainer,containerLp);
        
        webView = new WebView(this);
        // Handles BACK on key up while the WebView has focus. If the error panel is visible or
        // there is no history, the activity closes; otherwise the WebView goes back one page.
        // onKeyDown handles the case where the WebView lacks focus.
        webView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Logger.info(TAG, "onKeyDown:keyEvent.getKeyCode()="
						+ event.getKeyCode());
				//返回键监听
				if (event.getAction() == KeyEvent.ACTION_UP && event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					//错误页面,直接关闭页面
					if(errorLayout.getVisibility() == View.VISIBLE){
						destroyAndFinish();
						return true;
					}else if(webView != null && webView.canGoBack()){
						webView.goBack();
						return true;
					}else{
						destroyAndFinish();
						return true;
					}
				}
				return false;
			}
		});
        // Fresh params without a BELOW rule, because the container is already placed under the
        // title bar.
        containerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, containerLp);
	}
	
	/**
	 * Builds the error panel, hidden until onReceivedError. The image, message and refresh button
	 * are each centered horizontally and stacked with BELOW rules and top margins.
	 */
	private void initErrorView(){		
		errorLayout = new RelativeLayout(this);
		errorLayout.setVisibility(View.GONE);
		errorLayout.setGravity(Gravity.CENTER);
        LayoutParams errorLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        errorLayoutLp.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		rootLayout.addView(errorLayout, errorLayoutLp);
		
        ImageView errorImage = new ImageView(this);
        errorImage.setId(ERROR_IMAGE_ID);
        errorImage.setImageDrawable(AssetDrawables.loadDrawable(this, ERROR_IMAGE));
        RelativeLayout.LayoutParams errorImageLp = new RelativeLayout.LayoutParams(AcsUtils.dpToPx(this, ERROR_IMAGE_WIDTH),
        		AcsUtils.dpToPx(this, ERROR_IMAGE_HEIGHT));
        errorImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        errorLayout.addView(errorImage, errorImageLp);
        
        TextView errorTextView = new TextView(this);
        errorTextView.setId(ERROR_TEXT_ID);
        errorTextView.setText(ERROR_MESSAGE);
        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ERROR_TEXT_SIZE);
        errorTextView.setTextColor(Color.parseColor(ERROR_TEXT_COLOR));
        RelativeLayout.LayoutParams errorTextLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        		LayoutParams.WRAP_CONTENT);
        errorTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        errorTextLp.addRule(RelativeLayout.BELOW, ERROR_IMAGE_ID);
        errorTextLp.topMargin = AcsUtils.dpToPx(this, ERROR_TOP_MARGIN);
        errorLayout.addView(errorTextView, errorTextLp);
        
        refreshButton = new StateTextView(this, REFRESH_NORMAL_IMAGE, REFRESH_PRESS_IMAGE);
        refreshButton.setGravity(Gravity.CENTER);
        refreshButton.setText(REFRESH_LABEL);
        refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, REFRESH_TEXT_SIZE);
        refreshButton.setTextColor(Color.parseColor(REFRESH_TEXT_COLOR));
        RelativeLayout.LayoutParams refreshButtonLp = new RelativeLayout.LayoutParams(AcsUtils.dpToPx(this, REFRESH_BUTTON_WIDTH),
        		AcsUtils.dpToPx(this, REFRESH_BUTTON_HEIGHT));
        refreshButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        refreshButtonLp.addRule(RelativeLayout.BELOW, ERROR_TEXT_ID);
        refreshButtonLp.topMargin = AcsUtils.dpToPx(this, REFRESH_TOP_MARGIN);
        refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries currentUrl; onPageStarted then clears hasError, so a retry that succeeds
				// brings the web view back in onPageFinished.
				loadPage(currentUrl);
			}
		});
        errorLayout.addView(refreshButton, refreshButtonLp);
	}
	
	/**
	 * Must run after initLayout, since it uses backButton and webView. Requesting focus lets the
	 * WebView's key listener, rather than onKeyDown, see BACK first.
	 */
	private void setupListeners(){
		 backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				destroyAndFinish();
			}
		});
		 configureWebSettings();
		 setupChromeClient();
		 setupWebViewClient();
		 
		 webView.requestFocusFromTouch();
		 webView.requestFocus();
	}
	
	/**
	 * The two panes are exclusive: exactly one of webContainer and errorLayout is visible after
	 * either call.
	 */
	private void showWebView(){
		webContainer.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}
	
	private void showErrorView(){
		webContainer.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Turns on JavaScript, DOM storage, database storage and the application cache, storing data
	 * under the app's private directories, and widens layout to the page's viewport.
	 */
	private void configureWebSettings(){
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultZoom(ZoomDensity.MEDIUM);
		settings.setRenderPriority(RenderPriority.HIGH);
		settings.setDomStorageEnabled(true);
		//启用数据库存储
		settings.setDatabaseEnabled(true);
		//获取WebView数据库路径
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		
		
		//开启 Application Caches 功能
		String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(cacheDirPath);
		//设置数据库路径
		settings.setDatabasePath(dir);
		//设置缓存模式
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		//设置 Application Caches 缓存大小 我们设置为8M
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		//设置是否允许webview使用File协议
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);	
		// Third-party cookies and the mixed-content mode are only set from LOLLIPOP onward; older
		// versions keep the defaults.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){  
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true); 
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }  
	}
	
	private void setupChromeClient(){
		 webView.setWebChromeClient(new WebChromeClient(){
			 
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				Logger.info(TAG, "consoleMessage:line="
						+ consoleMessage.lineNumber() + "sourseId="
						+ consoleMessage.sourceId() + "message="
						+ consoleMessage.message());
				// Returning true marks the console message as handled, so only this log line
				// records it.
				return true;
			}
			
			@Override
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, 
					long currentQuota, long estimatedSize, long totalQuota,  
		            WebStorage.QuotaUpdater quotaUpdater) {
				Logger.info(TAG, "onExceededDatabaseQuota=url:" + url);
				// Grants twice the page's estimate; for example, an estimated 1 MB database gets a
				// 2 MB quota.
				quotaUpdater.updateQuota(estimatedSize*2);
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Logger.info(TAG, "onProgressChanged:newProgress="
						+ newProgress);
				progressBar.setProgress(newProgress);
				// Progress runs from 0 to 100; the bar is hidden only once the load reports 100.
				if (newProgress >= 100) {
					hideProgress();
				}
			}

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded,
					long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				Logger.info(TAG, "onReachedMaxAppCacheSize");
				// Same doubling rule as the database quota: needing 3 MB gives a 6 MB cache quota.
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				Logger.info(TAG, "onReceivedTitle=title:" + title);
				super.onReceivedTitle(view, title);
			}
		 });
	}
	
	/**
	 * Wraps the event map so it can travel as one Serializable intent extra; the map's own class
	 * must also be Serializable for the holder to be written.
	 */
	public static class EventMapHolder  implements Serializable {
		public Map<String, String> eventMap;

		public Map<String, String> getEventMap() {
			return eventMap;
		}

		public void setEventMap(Map<String, String> eventMap) {
			this.eventMap = eventMap;
		}
	}
	
	/**
	 * Drives the shared hasError flag: every page start clears it, any error sets it and shows the
	 * error panel, and page finish shows the web view only when no error occurred since the start.
	 */
	private void setupWebViewClient(){
		 webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logger.info(TAG, "onPageFinished:url="
						+ url);
				// After a failed load onPageFinished still fires; skipping showWebView here keeps
				// the error panel up.
				if(!hasError)
					showWebView();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logger.info(TAG, "onPageStarted:url="
						+ url);
				// Reset at every start, so an error from an earlier load does not block the next
				// page from showing.
				hasError = false;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Logger.info(TAG, "onReceivedError");
				hasError = true;
				showErrorView();
			}
			
			@Override
		    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
		        Logger.info(TAG, "onReceivedSslError");
		        AlertDialog.Builder builder = new AlertDialog.Builder(AdWebActivity.this);
		        builder.setMessage(SSL_ERROR_MESSAGE);
		        builder.setPositiveButton(CONTINUE_LABEL, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                handler.proceed();
		            }
		        });
		        builder.setNegativeButton(CANCEL_LABEL, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                handler.cancel();
		                destroyAndFinish();
		            }
		        });
		        AlertDialog dialog = builder.create();
		        dialog.setCancelable(false);
		        dialog.setCanceledOnTouchOutside(false);
		        dialog.show();
		    }
			
			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.info(TAG, "shouldOverrideUrlLoading:url="
						+ url);
				//非http链接尝试交给外部应用打开
				if(!url.startsWith("http")){
					if(handleExternalUrl(url))
						return true;
				}
				// The default returns false, so the WebView loads the URL itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		 });
	}
	
	/**
	 * Clears history and cache and detaches the WebView from its container before destroying it.
	 * Setting the field to null makes onDestroy and both key handlers skip the WebView afterwards.
	 */
	private void destroyAndFinish(){
		if (webView != null) {
				webView.clearHistory();
				webView.clearCache(true);
				webView.clearView();
				webView.destroyDrawingCache();
				webContainer.removeAllViews();
				webView.removeAllViews();
				webView.destroy();
				webView = null;
		}
		//关闭页面
		finish();
	}
	
	@SuppressLint("NewApi")
	private void showProgress(){
		if(progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
	}
	
	private void hideProgress(){
		if(progressBar != null)
			progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Returns true only when a matching activity was found and started; a parse failure, no
	 * matching app or a failed start returns false so the WebView handles the URL.
	 */
	public boolean handleExternalUrl(String url) {  
		Intent intent;
		try {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} catch(Exception e) {
			Logger.error(TAG, "Bad URI " + url + ": " + e.getMessage());  
			return false;
		}
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// With no explicit component, the system resolves the target from action, category and
		// data alone.
		intent.setComponent(null);
		// Required because the target may belong to another app; it opens in a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// A null result means no installed activity accepts this intent, so nothing is started.
		ComponentName selector = intent.resolveActivity(getPackageManager());
		if(selector == null) {
			Logger.debug(TAG,"cannot find activity!");
			return false;
		}
		
		try {
			Logger.debug(TAG,"intent: " + intent);
			startActivity(intent);
			Logger.debug(TAG,"startActivityIfNeeded success for url: " + url);
			return true;
		} catch(Exception e) {
			Logger.debug(TAG,"startActivityIfNeeded exception for url: " + e);
		}

		return false;
	}
	
	/**
	 * requestWindowFeature must come before setContentView, which runs inside initLayout.
	 * handleIntent comes last because it may finish the activity right away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initWindow();
		Logger.info(TAG, "onCreate");
		Intent intent = getIntent();
		initLayout();
		setupListeners();
		handleIntent(intent);
	}

	/**
	 * Releases the WebView when the activity ends without destroyAndFinish having run; after
	 * destroyAndFinish the field is already null.
	 */
	@Override
	protected void onDestroy() {
		if (webView != null) {
			webContainer.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/**
	 * Acts on BACK only when the WebView is gone or unfocused, since a focused WebView receives it
	 * through its key listener; the three outcomes match that listener.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		Logger.info(TAG, "onKeyDown:keyCode=" + keyCode);
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (webView == null || !webView.hasFocus())) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(errorLayout.getVisibility() == View.VISIBLE){
					destroyAndFinish();
					return true;
				}
				else if (webView != null && webView.canGoBack()) {
					webView.goBack();
					return true;
				} else {
					destroyAndFinish();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
}
