package color.support.v7.internal.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import color.support.v7.appcompat.R;

/**
 * Allows a ActionBar to query the presenter for frame-specific policy data, such as screen
 * size-dependent content and size constraints defined by the presentation layer.
 *
 * @hide Internal use only.
 */
public class ActionBarPolicy {
	private Context mContext;

	/**
	 * Builds a new instance on every call. Nothing is cached, and each value is read from the
	 * context's current resources.
	 */
	public static ActionBarPolicy get(Context context) {
		return new ActionBarPolicy(context);
	}

	private ActionBarPolicy(Context context) {
		mContext = context;
	}

	public int getMaxActionButtons() {
		return mContext.getResources().getInteger(R.integer.support_abc_max_action_buttons);
	}

	public boolean showsOverflowMenuButton() {
		// From API 19 the overflow button is always shown. Before that, it is shown only when the
		// device has no permanent menu key.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || !ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(mContext));
	}

	public int getEmbeddedMenuWidthLimit() {
		// Half the display width. For example, a 1080 px wide screen allows 540 px.
		return mContext.getResources().getDisplayMetrics().widthPixels / 2;
	}

	public boolean hasEmbeddedTabs() {
		// This depends on the app's target SDK, not on the device's SDK.
		return mContext.getApplicationInfo().targetSdkVersion >= 16 ?
				mContext.getResources().getBoolean(R.bool.support_abc_action_bar_embed_tabs) :
				mContext.getResources().getBoolean(R.bool.support_abc_action_bar_embed_tabs_pre_jb);
	}

	public int getTabContainerHeight() {
		TypedArray a = mContext.obtainStyledAttributes(null,
				R.styleable.ActionBar, R.attr.supportActionBarStyle, 0);
		// 0 if the action bar style sets no height.
		int height = a.getLayoutDimension(R.styleable.ActionBar_supportHeight, 0);
		Resources r = mContext.getResources();
		// Only stacked tabs are capped. Embedded tabs keep the full action bar height.
		if (!hasEmbeddedTabs()) {
			// Stacked tabs; limit the height
			height = Math.min(height,
					r.getDimensionPixelSize(R.dimen.support_abc_action_bar_stacked_max_height));
		}
		a.recycle();
		return height;
	}

	/**
	 * True only when the app targets an SDK below 14.
	 */
	public boolean enableHomeButtonByDefault() {
		// Older apps get the home button interaction enabled by default.
		// Newer apps need to enable it explicitly.
		return mContext.getApplicationInfo().targetSdkVersion < 14;
	}

	public int getStackedTabMaxWidth() {
		return mContext.getResources().getDimensionPixelSize(
				R.dimen.support_abc_action_bar_stacked_tab_max_width);
	}
}
