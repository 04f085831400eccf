/*
 * Shows a purchase notice page in a WebView and lets the user agree before paying. The notice URL
 * comes from stored preferences, or else from a bulletin request; an empty bulletin hides the
 * agree controls and shows a no-content message. The pay button stays disabled until the agree box
 * is checked. Pressing it needs a network and a logged-in user, then records the agreement, starts
 * payment with the intent's product data and closes. Back without agreeing logs a separate stat
 * event.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calvofen.support.widget.ColorBottomBarView;
import com.nearme.themespace.R;
import com.nearme.themespace.model.PurchaseInfo;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.pay2.PayLauncher;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ProgressView;
import com.nearme.themespace.util.LoginManager;
import com.nearme.themespace.util.NoticeUtil;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemePreferences;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.model.dto.PurchaseRequestDto;

public class PurchaseWarningActivity extends BaseActionBarActivity {
	WebView webView;
	ProgressView progressBar;
	BlankButtonPage blankPage;
	CheckBox agreeCheckBox;
	ColorBottomBarView bottomBar;
	
	/**
	 * Read from the intent extras; the pay handler builds the purchase request from its product
	 * id, price and currency.
	 */
	PurchaseInfo purchaseInfo;
	String productName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_warning);
		
		Intent intent = getIntent();
		if (null != intent) {

			productName = intent.getStringExtra(
					"purchase_product_name");
			purchaseInfo = intent.getParcelableExtra(
					"purchase_info");
			if (null == purchaseInfo) {
				// 数据有问题，直接退出
				ToastUtil2.show(R.string.server_data_error);
				// finish() does not return from onCreate, so the view setup below still runs.
				finish();
			}
		} else {
			finish();
		}
		
		webView = (WebView) findViewById(R.id.purchase_warning_content_web_view);
		progressBar = (ProgressView) findViewById(R.id.purchase_warning_progress_bar);
		
		blankPage = (BlankButtonPage) findViewById(R.id.purchase_warning_blank_page);
		blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
			@Override
			public void onPageClick() {
				// Tapping the blank page reloads the current URL; its button opens the network
				// settings check.
				if (null != webView) {
					// 重新加载当前页面
					webView.reload();
				}
			}

			@Override
			public void onButtonClick() {
				NetworkUtil2.openNetworkCheck(
						PurchaseWarningActivity.this);
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView follow links itself instead of handing them to
				// another app.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Network state is checked on every page finish, because a failed load still
				// finishes and would otherwise show an empty WebView.
				if (NetworkUtil2.hasConnectedNetwork(
						PurchaseWarningActivity.this)) {
					blankPage.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				} else {
					blankPage.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (!NetworkUtil2.hasConnectedNetwork(
						PurchaseWarningActivity.this)) {
					blankPage.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				}
			}
			
		});
		webView.setWebChromeClient(new WebChromeClient(){  
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar is shown for any value below 100 and hidden once it reports 100, e.g. 40
				// shows it, 100 hides it.
				if (newProgress != 100) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
				// 加载完毕后，进度条隐藏
				if (newProgress >= 100) {
					if (progressBar.getProgress() >= 100) {
						progressBar.setVisibility(View.GONE);
					}
				}
			}  
		});
		
		webView.requestFocus();
		webView.setBackgroundColor(getResources().getColor(
				R.color.default_background));
		
		agreeCheckBox = (CheckBox) findViewById(R.id.purchase_agree_check_box);
		// bottomBar is assigned further down; this works because the listener only fires on a user
		// toggle after onCreate has finished.
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
				if (checked) {
					bottomBar.getPositiveButton().setEnabled(true);
					bottomBar.setClickable(true);
				} else {
					bottomBar.getPositiveButton().setEnabled(false);
					bottomBar.setClickable(false);
				}
			}
		});
		
		bottomBar = (ColorBottomBarView) findViewById(R.id.purchase_continue_button);
		// Starts disabled and unclickable so payment cannot begin until the agree box is checked.
		bottomBar.setEnabled(false);
		bottomBar.getPositiveButton().setEnabled(false);
		bottomBar.setClickable(false);
		bottomBar.setPositiveButton(
				getResources().getString(R.string.allow),
				// 直接跳转到支付中心进行购买流程
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Order matters: no network shows a toast, no login opens the login screen
						// with no payment, and only then does the checkbox decide.
						if (!NetworkUtil2.hasConnectedNetwork(PurchaseWarningActivity.this)) {
							ToastUtil2.show(R.string.has_no_network);
						} else if (!LoginManager.isLoggedIn(
								PurchaseWarningActivity.this)) {
							// 如果未登录，先跳转到登录界面。
							LoginManager.startLogin(
									PurchaseWarningActivity.this, null);
						} else {
							if (agreeCheckBox.isChecked()) {
                                StatUtils.onStat(PurchaseWarningActivity.this, "2023", "301", mStatMap, 1);

								SharedPreferences.Editor editor =
										PreferenceManager.getDefaultSharedPreferences(
												PurchaseWarningActivity.this).edit();
								// Stored under this key in default shared preferences before
								// payment starts.
								editor.putBoolean("p.check.is.need.purchase.warning", false);
								editor.apply();
								PurchaseRequestDto request = new PurchaseRequestDto();
								request.setProductId(purchaseInfo.productId);
								request.setPrice(purchaseInfo.price);
								request.setCurrency(purchaseInfo.currency);
								PayLauncher.startPay(PurchaseWarningActivity.this, productName,
										LoginManager.getToken(PurchaseWarningActivity.this),
										request);
								// Closing right after launching payment keeps this page out of the
								// back stack.
								finish();
							}
						}
					}
				}).apply();

		// An empty stored URL triggers the bulletin request; a non-empty one is loaded at once.
		String url = ThemePreferences.getPurchaseWarningUrl(this);
		if (TextUtils.isEmpty(url)) {
			NoticeUtil.requestBulletin(this, new NoticeUtil.UrlCallback() {
				@Override
				public void onUrls(String result, String vipNoteUrl) {
					// No bulletin URL means nothing to agree to, so the checkbox and pay bar are
					// hidden and the blank page carries the no-content message.
					if (TextUtils.isEmpty(result)) {
						if (null != agreeCheckBox && null != bottomBar && null != blankPage) {
							agreeCheckBox.setVisibility(View.GONE);
							bottomBar.setVisibility(View.GONE);
							blankPage.setVisibility(View.VISIBLE);
                            blankPage.setMessage(R.string.purchase_warning_no_content_tip);
						}
					} else {
						webView.loadUrl(result);
					}
				}
			});
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Event 302 is sent only while the agree box is visible and unchecked, i.e. the user
		// leaves without agreeing.
		if (null != agreeCheckBox && View.VISIBLE == agreeCheckBox.getVisibility()) {
			if (!agreeCheckBox.isChecked()) {
				StatUtils.onStat(PurchaseWarningActivity.this, "2023", "302", mStatMap, 1);
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if(null != webView){
			// The WebView is detached from its parent and its clients cleared before destroy() so
			// no callback reaches this finished activity.
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.clearHistory();
			webView.clearCache(true);
			webView.clearView();
			webView.destroyDrawingCache();
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}
}
