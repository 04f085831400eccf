/*
 * A bottom bar for the detail page that inflates a left button, a right button and a progress
 * view, and shows either the single left button, both buttons side by side, or the progress view
 * alone. Callers pick one through bindSingleButton, bindDoubleButtons or bindProgressButton; each
 * applies its layout first, because text and click listeners are only attached to children that
 * are visible after that step. bindColorManager registers the bar with a FontDetailColorManager
 * found by the page's tag, and onColorsChanged then tints all three children with its gradient end
 * color. The singleStatus and mode stored by the bind calls are read later by
 * refreshButtonListeners, which greys out a button and swaps its click handler depending on
 * permission bits.
 */
package com.nearme.themespace.ui;

import com.calvofen.support.widget.ColorInstallLoadProgress;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.activities.FontDetailActivity;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.NativeAdController;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

/**
 * Reused across state changes, so every bind call resets visibility, text, listeners and enabled
 * state that an earlier bind may have left behind.
 */
public class ThemeFontDetailBottomBar extends RelativeLayout implements
		FontDetailColorManager.ColorChangeListener {
	/**
	 * Selects the label pair in getButtonText: single and dual give trial on the left and buy on
	 * the right, progress gives upgradable and buy, rightOnly gives settings and apply; the stored
	 * value also gates isTrialEnabled and refreshButtonListeners.
	 */
	public static final class BarMode {
		public static final int single = 1;
		public static final int dual = 2;
		public static final int progress = 3;
		public static final int rightOnly = 4;

		private static final int[] VALUES = {single, dual, progress, rightOnly};

		/**
		 * Returns a copy so callers cannot change the shared array.
		 */
		public static int[] values() {
			return VALUES.clone();
		}

		protected BarMode() {
			// do not instantiate me
		}
	}

	/**
	 * Passed only to applyLayoutMode to choose which children are visible; its progress value (2)
	 * differs from BarMode.progress (3), so the two sets must not be mixed.
	 */
	public static final class LayoutMode {
		/** 单一按钮 */
		public static final int left = 1;
		/** 进度按钮 */
		public static final int progress = 2;
		/** 两个按钮 */
		public static final int both = 3;

		private static final int[] VALUES = {left, progress, both};

		public static int[] values() {
			return VALUES.clone();
		}

		protected LayoutMode() {
			// do not instantiate me
		}
	}

	/**
	 * State of the single left button; bindSingleButton maps each value to a label, except RE_TRY,
	 * which has no case, so the label stays empty and the button keeps its previous text.
	 */
	public enum ButtonState {
		DOWNLOAD, INSTALLING, INSTALL, INSTALL_FAIL, RE_TRY, COIN, PURCHASED_BY_COIN, PURCHASED_BY_INTEGRAL, APPLY, APPLY_UPGRADE, USING, UPGRADE, UNMATCHED
	}

	/** 单一使用时（应用，普通文件下载）关键按钮 */
	private ColorButton leftBtn;
	/** 双按钮时的右边按钮 */
	private ColorButton rightBtn;
	/** 进度条 */
	private ColorInstallLoadProgress progressView;

	/**
	 * Read once in the constructor; the fixed width of the left button in the single and progress
	 * layouts.
	 */
	private int singleWidth;
	/**
	 * Gap placed as the end margin of the left button in the two-button layout.
	 */
	private int doubleMargin;
	private int doubleWidth;

	private FontDetailColorManager colorManager;
	/**
	 * BarMode value stored by bindDoubleButtons, or 0 after bindSingleButton, which matches no
	 * BarMode constant.
	 */
	private int mode;
	/**
	 * Set by bindSingleButton and cleared to null by bindDoubleButtons, so only one of it and mode
	 * drives refreshButtonListeners at a time.
	 */
	private ButtonState singleStatus;

	public ThemeFontDetailBottomBar(Context context) {
		this(context, null);
	}

	public ThemeFontDetailBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThemeFontDetailBottomBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with this as root attaches the layout's children directly to the bar, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(
				R.layout.theme_font_bottom_bar_layout, this);
		// View.setOnClickListener makes the view clickable even with a null listener, so taps
		// between the buttons are consumed by the bar instead of reaching views underneath.
		this.setOnClickListener(null);
		leftBtn = (ColorButton) findViewById(R.id.left_btn);
		rightBtn = (ColorButton) findViewById(R.id.right_btn);
		progressView = (ColorInstallLoadProgress) findViewById(R.id.progress);
		singleWidth = getResources().getDimensionPixelSize(
				R.dimen.theme_font_bottom_bar_single_width);
		doubleMargin = getResources().getDimensionPixelOffset(
				R.dimen.theme_font_bottom_bar_double_margin);
		doubleWidth = getResources()
				.getDimensionPixelOffset(
						R.dimen.theme_font_bottom_bar_double_width);

		// 设置进度按钮的圆角
		progressView.setRoundBorderRadius(DensityUtil.dpToPx(11.0));

		// 默认透明色
		setBackgroundColor(0x00000000);
		// Lets children draw outside their own bounds.
		setClipChildren(false);
	}

	public final void bindColorManager() {
		// The tag selects which shared color manager instance this bar follows; it stays at its
		// initial value when the context is neither activity type.
		String tag = "";
		if (getContext() instanceof AbsDetailActivity) {
			tag = ((AbsDetailActivity) getContext()).getPageTag();
		} else if (getContext() instanceof DiyDecorationActivity) {
			// Class.toString yields "class " followed by the fully qualified name, so every
			// DiyDecorationActivity shares one tag.
			tag = ((DiyDecorationActivity) getContext()).getClass().toString();
		}

		colorManager = FontDetailColorManager.getInstance(tag);
		// When no manager is found, no listener is registered, onColorsChanged returns early and
		// refreshButtonListeners skips re-tinting.
		if (null != colorManager) {
			colorManager.addChangeListener(this);

			// The progress view keeps the disabled color until the first onColorsChanged call.
			progressView.setColorTheme(getResources().getColor(R.color.color_btn_drawable_color_disabled));
		}
	}

	@Override
	public final void onColorsChanged() {
		if (colorManager == null) {
			return;
		}
		rightBtn.setDrawableColor(colorManager.colorGradientEnd);
		leftBtn.setDrawableColor(colorManager.colorGradientEnd);
		progressView.setColorTheme(colorManager.colorGradientEnd);

		int mButtonBkgColor = colorManager.colorGradientEnd;
		// Masks drop alpha; for example 0xFF3366CC gives red 51, green 102 and blue 204, used only
		// for the debug log.
		int red = (mButtonBkgColor & 0x00FF0000) >> 16; // Get red component
		int green = (mButtonBkgColor & 0x0000FF00) >> 8; // Get green component
		int blue = (mButtonBkgColor & 0x000000FF); // Get blue component
		TSpaceLog.logDebug(
				"ThemeFontDetailBottomBar",
				"mColorManager.mButtonBkgColor:" + "red:" + red + ",green:"
						+ green + ",blue:" + blue);
	}

	private void setStatusAndMode(ButtonState singleStatus, int mode) {
		this.singleStatus = singleStatus;
		this.mode = mode;
	}

	public final void bindSingleButton(ButtonState status,
			OnClickListener listener, ProductDetailsInfo productDetailsInfo) {
		// Mode 0 makes isTrialEnabled false and keeps the rightOnly branch of
		// refreshButtonListeners from running.
		setStatusAndMode(status, 0);
		// Must come before setSingleBtnText and setSingleBtnListener, which only act on a visible
		// left button.
		applyLayoutMode(LayoutMode.left);
		String singleText = "";
		Resources res = getContext().getResources();
		// A DIY product on the font detail page gets the start-to-DIY label whatever its state.
		if (isDiyProduct(productDetailsInfo)
				&& getContext() instanceof FontDetailActivity) {
			singleText = getContext().getResources().getString(
					R.string.start_to_diy);
		} else {
			switch (status) {
			case DOWNLOAD: {
				singleText = res.getString(R.string.free_download);
				break;
			}
			case INSTALLING: {
				singleText = res.getString(R.string.installing);
				break;
			}
			case INSTALL: {
				singleText = res
						.getString(R.string.use_button_state_install_text);
				break;
			}
			case INSTALL_FAIL: {
				singleText = res.getString(R.string.install_failed);
				break;
			}
			case COIN:
				singleText = res.getString(R.string.buy);
				break;
			case PURCHASED_BY_COIN:
				singleText = res.getString(R.string.payed);
				break;
			case PURCHASED_BY_INTEGRAL:
				singleText = res.getString(R.string.exchanged_retry_download);
				break;
			case APPLY:
			case APPLY_UPGRADE:
				singleText = res.getString(R.string.apply);
				break;
			case UPGRADE:
				singleText = res.getString(R.string.upgradable);
				break;
			case USING:
				singleText = res.getString(R.string.using);
				break;
			case UNMATCHED:
				singleText = res
						.getString(R.string.resource_unmatched_not_yet);
				break;
			default:
				break;
			}
		}

		setSingleBtnText(singleText);
		setSingleBtnListener(listener);
		// Every state other than UNMATCHED re-enables the button, undoing a disable left by an
		// earlier bind.
		if (status == ButtonState.UNMATCHED) {
			leftBtn.setEnabled(false);
		} else {
			leftBtn.setEnabled(true);
		}
	}

	public final void bindDoubleButtons(int mode, OnClickListener leftL,
			OnClickListener rightL, PublishProductItemDto item,
			ProductDetailsInfo productDetailsInfo) {
		setStatusAndMode(null, mode);
		applyLayoutMode(LayoutMode.both);
		// Index 1 asks for the left label, 2 for the right one.
		String leftBtnText = getButtonText(mode, 1, item, productDetailsInfo);
		String rightBtnText = getButtonText(mode, 2, item, productDetailsInfo);
		// Both texts are set together only when both are non-empty; if either is empty, both
		// buttons keep their previous text.
		if (leftBtn.getVisibility() == View.VISIBLE
				&& rightBtn.getVisibility() == View.VISIBLE
				&& !TextUtils.isEmpty(leftBtnText)
				&& !TextUtils.isEmpty(rightBtnText)) {
			leftBtn.setText(leftBtnText);
			rightBtn.setText(rightBtnText);

		}
		if (leftBtn.getVisibility() == View.VISIBLE) {
			leftBtn.setOnClickListener(leftL);
		}
		if (rightBtn.getVisibility() == View.VISIBLE) {
			rightBtn.setOnClickListener(rightL);
		}
		// Clears any disable left on the left button by an UNMATCHED single bind.
		leftBtn.setEnabled(true);
		rightBtn.setEnabled(true);
	}

	/**
	 * Does not touch singleStatus or mode, so refreshButtonListeners keeps using the values from
	 * the previous bind call.
	 */
	public final void bindProgressButton(OnClickListener l) {
		applyLayoutMode(LayoutMode.progress);
		setProgressViewListener(l);
	}

	/**
	 * An unknown value leaves every child's visibility as it was.
	 */
	private void applyLayoutMode(int layoutMode) {
		switch (layoutMode) {
		case LayoutMode.left:
			layoutSingle();
			break;
		case LayoutMode.progress:
			layoutProgress();
			break;
		case LayoutMode.both:
			layoutDouble();
			break;
		default:
			break;
		}
	}

	/**
	 * 单独被使用时候的布局
	 */
	private void layoutSingle() {
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		// Fixed singleWidth and full height for the lone left button.
		LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(
				singleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		leftBtn.setLayoutParams(leftLp);
	}

	/**
	 * 单独进度时候的布局
	 */
	private void layoutProgress() {
		leftBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		// The left button's params are reset to the single width here even though it is hidden.
		LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(
				singleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		leftBtn.setLayoutParams(leftLp);
	}

	/**
	 * 两个按钮时候的布局
	 */
	private void layoutDouble() {
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		// Zero width with weight 1 on both buttons splits the space equally after the margin; for
		// example a 1000px row with a 20px doubleMargin gives each button 490px.
		LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		leftLp.setMarginEnd(doubleMargin);
		leftBtn.setLayoutParams(leftLp);

		LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		rightBtn.setLayoutParams(rightLp);
	}

	/**
	 * When the left button is hidden, the listener is dropped, not stored for later.
	 */
	public void setSingleBtnListener(OnClickListener listener) {
		if (leftBtn.getVisibility() == View.VISIBLE) {
			leftBtn.setOnClickListener(listener);
		}
	}

	public void setProgressViewListener(OnClickListener listener) {
		if (progressView.getVisibility() == View.VISIBLE) {
			progressView.setOnClickListener(listener);
		}
	}


	/**
	 * Null or empty titles are ignored, so the button keeps its previous text.
	 */
	public void setSingleBtnText(CharSequence title) {
		if (!TextUtils.isEmpty(title) && leftBtn.getVisibility() == View.VISIBLE) {
			leftBtn.setText(title);
		}
	}

	/**
	 * 用于刷新上层左右按钮可响应操作状态
	 */
	public final void refreshButtonListeners(int userPermissionStates,
			OnClickListener leftListener, OnClickListener rightListener) {
		// Looks only at the low four bits: 0x10 masks to 0 and takes the disabling branch, while
		// 0x03 takes the enabling one.
		if ((userPermissionStates & 0x0F) == 0) {
			// The left button is handled for the APPLY, USING and APPLY_UPGRADE states; otherwise
			// the right button only in rightOnly mode; any other combination changes nothing.
			if (singleStatus == ButtonState.APPLY
					|| singleStatus == ButtonState.USING
					|| singleStatus == ButtonState.APPLY_UPGRADE) {
				leftBtn.setDrawableColor(getResources().getColor(R.color.color_btn_drawable_color_disabled));
				// Replaces the bound listener with one that only shows a toast; the real listener
				// returns only when this method is called again with a bit set or the bar is
				// rebound.
				leftBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil2.showToastResource(R.string.select_range);
					}
				});
			} else if (mode == BarMode.rightOnly) {
				rightBtn.setDrawableColor(getResources().getColor(R.color.color_btn_drawable_color_disabled));
				rightBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil2.showToastResource(R.string.select_range);
					}
				});
			}
		} else {
			if (singleStatus == ButtonState.APPLY
					|| singleStatus == ButtonState.USING
					|| singleStatus == ButtonState.APPLY_UPGRADE) {
				// Without a color manager the button keeps the disabled tint while getting its
				// listener back.
				if (colorManager != null) {
					leftBtn.setDrawableColor(colorManager.colorGradientEnd);
				}
				// Goes through setSingleBtnListener, so a hidden left button gets no listener.
				setSingleBtnListener(leftListener);

			} else if (mode == BarMode.rightOnly) {
				if (colorManager != null) {
					rightBtn.setDrawableColor(colorManager.colorGradientEnd);
				}

				if (rightBtn.getVisibility() == View.VISIBLE) {
					rightBtn.setOnClickListener(rightListener);
				}
			}
		}
	}

	public ColorInstallLoadProgress getProgressView() {
		return progressView;
	}

	/**
	 * Does nothing while the progress view is hidden, so updates sent before bindProgressButton
	 * are lost.
	 */
	public final void updateProgress(int state, int progress, String text) {
		if (progressView.getVisibility() == View.VISIBLE) {
			progressView.setState(state);
			progressView.setProgress(progress);
			progressView.setText(text);
		}
	}

	/**
	 * Changes state and text but leaves the progress value as it was.
	 */
	public final void updateProgressText(int state, String text) {
		if (progressView.getVisibility() == View.VISIBLE) {
			progressView.setState(state);
			progressView.setText(text);
		}
	}

	/**
	 * 根据按钮类型来得到按钮文字
	 */
	private String getButtonText(int mode, int index, PublishProductItemDto item,
			ProductDetailsInfo productDetailsInfo) {
		String text = "";
		Resources res = getContext().getResources();
		// Any index other than 1 or 2 returns an empty string.
		if (index == 1) {// 左边按钮
			// 判断是否是diy字体的特殊处理
			if (isDiyProduct(productDetailsInfo)
					&& getContext() instanceof FontDetailActivity) {
				text = getContext().getResources().getString(
						R.string.start_to_diy);
			} else {
				switch (mode) {
				case BarMode.dual:
				case BarMode.single:
					// The long-trial label is formatted with the hour count from NetConfig.
					if (isTrialEnabled(item)) {
						text = String.format(
								getResources().getString(R.string.detail_btn_long_trial_text),
								NetConfig.getInstance().getLongTrialHours());
					} else {
						text = res.getString(R.string.trial);
					}
					break;
				case BarMode.progress:
					text = res.getString(R.string.upgradable);
					break;
				case BarMode.rightOnly:
					text = res.getString(R.string.lbl_settings);
					break;
				default:
					break;
				}
			}
		} else if (index == 2) {
			switch (mode) {
			case BarMode.single:
			case BarMode.dual:
			case BarMode.progress:
				text = res.getString(R.string.buy);
				break;
			case BarMode.rightOnly:
				text = res.getString(R.string.apply);
				break;
			default:
				break;
			}
		}
		return text;
	}

	public ButtonState getSingleStatus() {
		return singleStatus;
	}

	/**
	 * 是否启用试用按钮
	 */
	public final boolean isTrialEnabled(PublishProductItemDto dto) {
		// Reads the stored mode field, not getButtonText's mode argument; bindDoubleButtons stores
		// the mode before building labels, so the two agree there. The dto is only dereferenced
		// when mode is single or dual, and must then be non-null.
		return (mode == BarMode.single || mode == BarMode.dual)
				&& ResourceUtil.isFontType(dto.getAppType())
				&& NativeAdController.isRewardedAdLoaded();
	}

	/**
	 * 判断是否是diy产品
	 */
	private static boolean isDiyProduct(ProductDetailsInfo productDetailsInfo) {
		// A null info is never treated as a DIY product.
		return productDetailsInfo != null
				&& productDetailsInfo.appType == 4
				&& productDetailsInfo.subType == 2001;
	}

	public void setLeftBtnColor(String color) {
		try {
			// Color.parseColor throws for a null or unparseable string such as "blue-ish"; the
			// exception is logged and the current color stays.
			leftBtn.setDrawableColor(Color.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
			TSpaceLog.logInfo("ThemeFontDetailBottomBar",
					"setLeftBtnColor, color = " + color);
		}
	}

	public void setLeftBtnBg(Drawable drawable) {
		// A null drawable keeps the current background.
		if (drawable != null) {
			leftBtn.setBackground(drawable);
		}
	}

	public void setLeftTextColor(String color) {
		try {
			// Same parsing and failure handling as setLeftBtnColor, applied to the text color.
			leftBtn.setTextColor(Color.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
			TSpaceLog.logInfo("ThemeFontDetailBottomBar",
					"setLeftBtnColor, color = " + color);
		}
	}

	public void setRightBtnColor(String color) {
		try {
			// Same parsing and failure handling, applied to the right button's tint.
			rightBtn.setDrawableColor(Color.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
			TSpaceLog.logInfo("ThemeFontDetailBottomBar",
					"setLeftBtnColor, color = " + color);
		}
	}

	/**
	 * 隐藏整个底部栏
	 */
	public final void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Redraws only the visible buttons; the progress view is not invalidated here.
	 */
	public final void invalidateButtons() {
		if (leftBtn.getVisibility() == View.VISIBLE) {
			leftBtn.invalidate();
		}

		if (rightBtn.getVisibility() == View.VISIBLE) {
			rightBtn.invalidate();
		}
	}
	
	public int getLeftBtnTextColor(){
		// leftBtn comes from findViewById in the constructor; if it is missing, white is returned
		// instead.
		if(leftBtn == null) return Color.WHITE;
		
		return leftBtn.getCurrentTextColor();
	}

}
