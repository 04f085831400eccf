/*
 * Builds a modal two-button Android alert dialog that shows a message and an optional checkbox,
 * and reports the user's choice with the checkbox state to one listener. The Builder inflates the
 * layout and finds the message view and checkbox when it is constructed, then stores strings and
 * flags. create() fills the views and builds the wrapped AlertDialog. Until then that dialog is
 * null, so show and dismiss do nothing and isShowing returns false. Checkbox toggles, both buttons
 * and the back key all report through the same listener.
 */
package com.calvofen.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import color.support.v7.appcompat.R;

/**
 * This class can build a security alertDialog
 */
public class ColorSecurityAlertDialog {

	private static final String TAG = "ColorSecurityAlertDialog";
	/**
	 * Stays null until Builder.create() assigns it, which is why every delegating method checks it
	 * first.
	 */
	private AlertDialog mAlertDialog;
	private View mLayout;
	private TextView mMsgTextView;
	private CheckBox mCheckBox;
	private OnSelectedListener mOnSelectedListener;

	protected ColorSecurityAlertDialog() {
	}

	public boolean isShowing() {
		if (mAlertDialog != null) {
			return mAlertDialog.isShowing();
		} else {
			return false;
		}
	}

	public void show() {
		if (mAlertDialog != null) {
			mAlertDialog.show();
		}
	}

	public void dismiss() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
	}

	public static class Builder {

		private Context mContext;

		/**
		 * Each builder owns exactly one dialog instance. create() fills and returns this same
		 * object, so calling create() again replaces its AlertDialog.
		 */
		private ColorSecurityAlertDialog mDialog = new ColorSecurityAlertDialog();

		private String mTitle;
		private String mMessage;
		private String mButtonNegativeString;
		private String mButtonPositiveString;

		private boolean mIsChecked;
		private boolean mHasCheckBox = true;

		public Builder(Context context) {
			mContext = context;
			// The layout is inflated with no parent and is only attached when setView hands it to
			// the AlertDialog in create().
			mDialog.mLayout = LayoutInflater.from(mContext).inflate(
					R.layout.color_security_alert_dialog, null);
			mDialog.mMsgTextView = (TextView) mDialog.mLayout
					.findViewById(R.id.color_security_alertdailog_message);
			mDialog.mCheckBox = (CheckBox) mDialog.mLayout
					.findViewById(R.id.color_security_alertdailog_checkbox);
		}

		/**
		 * Returns null until create() has run.
		 */
		public Dialog getSecurityAlertDialog() {
			return mDialog.mAlertDialog;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setTitle(int titleResId) {
			mTitle = mContext.getString(titleResId);
			return this;
		}

		public Builder setMessage(String msg) {
			mMessage = msg;
			return this;
		}

		public Builder setMessage(int msgResId) {
			mMessage = mContext.getString(msgResId);
			return this;
		}

		public Builder setNegativeString(String negString) {
			mButtonNegativeString = negString;
			return this;
		}

		public Builder setNegativeString(int negStrResId) {
			mButtonNegativeString = mContext.getString(negStrResId);
			return this;
		}

		public Builder setPositiveString(String posString) {
			mButtonPositiveString = posString;
			return this;
		}

		public Builder setPositiveString(int posResId) {
			mButtonPositiveString = mContext.getString(posResId);
			return this;
		}

		public Builder setCheckBoxString(String chkString) {
			// Unlike the other setters, which only store values until create(), this writes the
			// checkbox text straight away.
			mDialog.mCheckBox.setText(chkString);
			return this;
		}

		public Builder setCheckBoxString(int chkResId) {
			mDialog.mCheckBox.setText(chkResId);
			return this;
		}

		public Builder setHasCheckBox(boolean hasCheckBox) {
			mHasCheckBox = hasCheckBox;
			return this;
		}

		public Builder setChecked(boolean checked) {
			mIsChecked = checked;
			return this;
		}

		public Builder setOnSelectedListener(OnSelectedListener listener) {
			mDialog.mOnSelectedListener = listener;
			return this;
		}

		/**
		 * Create this security alertDialog
		 */
		public ColorSecurityAlertDialog create() {
			mDialog.mMsgTextView.setText(mMessage);
			if (mHasCheckBox) {
				mDialog.mCheckBox.setVisibility(View.VISIBLE);
				// The initial state is set before the change listener is attached, so it does not
				// fire a callback.
				mDialog.mCheckBox.setChecked(mIsChecked);
				mDialog.mCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								// Keeping mIsChecked current lets the button clicks and the back
								// key report the latest state. Toggles pass 0 as which, which
								// differs from the negative DialogInterface button codes.
								mIsChecked = isChecked;
								if (mDialog.mOnSelectedListener != null) {
									mDialog.mOnSelectedListener.onSelected(0,
											mIsChecked);
								}
							}
						});
			} else {
				mDialog.mCheckBox.setVisibility(View.GONE);
			}

			// A null button string falls back to a resource text. Because setCancelable(false) is
			// set, the back key cannot cancel the dialog, so the key listener handles it instead.
			mDialog.mAlertDialog = new AlertDialog.Builder(mContext)
					.setTitle(mTitle)
					.setView(mDialog.mLayout)
					.setPositiveButton(
							mButtonPositiveString != null ? mButtonPositiveString
									: mContext
											.getString(R.string.color_allow_text),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (mDialog.mOnSelectedListener != null) {
										// Here which is DialogInterface.BUTTON_POSITIVE.
										// AlertDialog dismisses itself after the click.
										mDialog.mOnSelectedListener.onSelected(
												which, mIsChecked);
									}
								}
							})
					.setNegativeButton(
							mButtonNegativeString != null ? mButtonNegativeString
									: mContext
											.getString(R.string.color_reject_text),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (mDialog.mOnSelectedListener != null) {
										mDialog.mOnSelectedListener.onSelected(
												which, mIsChecked);
									}
								}
							}).setCancelable(false)
					.setOnKeyListener(mOnKeyListener).create();
			return mDialog;
		}

		// Back key acts as the negative button and closes the dialog
		private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only ACTION_DOWN is handled, so one press reports once rather than also on
				// key-up. This field is initialised when the Builder is constructed, before
				// create() uses it.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// After dismiss, isShowing is false, so further back events are ignored.
					if (mDialog.mAlertDialog != null
							&& mDialog.mAlertDialog.isShowing()) {
						if (mDialog.mOnSelectedListener != null) {
							mDialog.mOnSelectedListener.onSelected(
									DialogInterface.BUTTON_NEGATIVE, mIsChecked);
						}
						mDialog.mAlertDialog.dismiss();
					}
				}
				// Returning false leaves the key event unconsumed.
				return false;
			}
		};

	}

	public interface OnSelectedListener {
		/**
		 * isChecked is the builder's tracked value. When the checkbox is hidden, that is whatever
		 * setChecked stored.
		 */
		void onSelected(int which, boolean isChecked);
	}

}
