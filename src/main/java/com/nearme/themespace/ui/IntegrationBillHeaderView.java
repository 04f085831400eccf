/*
 * Header that shows a points total and a tip built from a day string, with both text views bound
 * in onFinishInflate before setData may be called.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;

public class IntegrationBillHeaderView extends LinearLayout {
	
	private TextView mCountView;
	private TextView mTipView;

	public IntegrationBillHeaderView(Context context) {
		super(context);
	}
	
	public IntegrationBillHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mCountView = (TextView) findViewById(R.id.integration_bill_header_view_count);
		mTipView = (TextView) findViewById(R.id.integration_bill_header_view_tip);
	}

	public void setData(int integral, String day) {
		
		// Concatenating with "" gives the int's decimal text, so 350 shows as "350"; the day
		// string fills the tip resource's format argument.
		mCountView.setText("" + integral);
		
		String tip = getContext().getString(R.string.integration_bill_header_view_tip, day);
		
		mTipView.setText(tip);
	}
}
