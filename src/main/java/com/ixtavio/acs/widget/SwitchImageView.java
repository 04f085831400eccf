/*
 * An ImageView that swaps between two drawables on each click, starting with the one chosen in the
 * constructor, and reports the new state to an optional listener.
 */
package com.ixtavio.acs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.oppo.acs.listener.ISwitchImageViewListener;

/*
 * 两张图片切换的ImageView，点击时进行切换
 */
public class SwitchImageView extends ImageView {
	private boolean showingFirst;
	private Drawable firstDrawable;
	private Drawable secondDrawable;
	private ISwitchImageViewListener switchListener;
	private Context context;

	public SwitchImageView(Context context, boolean showingFirst, Drawable f, Drawable s) {
		super(context);
		this.context = context;
		this.showingFirst = showingFirst;
		this.firstDrawable = f;
		this.secondDrawable = s;
		initView();
	}

	public void setISwitchImageViewListener(ISwitchImageViewListener listener) {
		switchListener = listener;
	}

	private void initView() {
		if (showingFirst) {
			setImageDrawable(firstDrawable);
		} else {
			setImageDrawable(secondDrawable);
		}
		// This click listener is replaced if a caller later calls setOnClickListener on the view,
		// which would stop the switching.
		setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The flag flips before the image changes, so onSwitch receives the state now
				// shown, where true means the first drawable.
				showingFirst = !showingFirst;
				if (showingFirst) {
					setImageDrawable(firstDrawable);
				} else {
					setImageDrawable(secondDrawable);
				}
				if (switchListener != null) {
					switchListener.onSwitch(showingFirst);
				}
			}
		});

	}

}
