/*
 * Wraps a ColorAlertDialog so that its message appears in a separately inflated TextView rather
 * than in the builder's own message field. Builder collects the title, the message, up to three
 * buttons, listeners and two window attributes. create() then builds the ColorAlertDialog into the
 * one CenterMessageAlertDialog instance that the Builder made in its constructor. The outer class
 * forwards show, dismiss, title and button calls to that dialog, and does nothing, or returns null
 * or false, while no dialog has been created. The TextView is kept so that setMessage can change
 * the text after creation.
 */
package com.nearme.themespace.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;

import com.nearme.themespace.R;
import com.nearme.themespace.util.ColorDialogReflect;

public class CenterMessageAlertDialog {
    
    private static final String TAG = "CenterTextAlertDialog";
    /**
     * Null until Builder.create() runs, which is why every instance method below checks it first.
     */
    private ColorAlertDialog mAlertDialog;
    /**
     * Inflated in either Builder constructor and reused by every dialog that the same Builder
     * creates.
     */
    private TextView mMsgTextView; 
    
    /**
     * Protected, so instances come from Builder or a subclass, and Builder is where both fields
     * get set.
     */
    protected CenterMessageAlertDialog() {
    }
    
    public static class Builder {
        /**
         * Stays zero when the one-argument constructor is used, and is passed unchanged to
         * ColorAlertDialogBuilder.
         */
        private int mTheme;
        private boolean mCancelable = true;
        /**
         * This and mIgnoreKeyValue are handed to ColorDialogReflect on the created dialog's window
         * in create(); the defaults here are 1 and 0.
         */
        private int mStatusBarEnableStatus = 1;
        private int mIgnoreKeyValue = 0;
        
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveButtonString;
        private CharSequence mNegativeButtonString;
        private CharSequence mNeutralButtonString;

        private DialogInterface.OnClickListener mPositiveButtonClickListener;
        private DialogInterface.OnClickListener mNegativeButtonClickListener;
        private DialogInterface.OnClickListener mNeutralButtonClickListener;
        
        private DialogInterface.OnDismissListener mDismissListener;
        private DialogInterface.OnKeyListener mOnKeyListener;
        private Context mContext;
        
        /**
         * Made once per Builder, so repeated create() calls return the same wrapper, each time
         * holding a newly built ColorAlertDialog.
         */
        private CenterMessageAlertDialog centerDialog;
        
        public Builder(Context context) {
            centerDialog = new CenterMessageAlertDialog();
            this.mContext = context;
            // The layout root is cast to TextView, so center_message_alert_dialog_content must
            // have a TextView as its root; with a null parent it stays unattached until create().
            centerDialog.mMsgTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.center_message_alert_dialog_content, null);
        }

        public Builder(Context context, int theme) {
            centerDialog = new CenterMessageAlertDialog();
            mTheme = theme;
            this.mContext = context;
            centerDialog.mMsgTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.center_message_alert_dialog_content, null);
        }
        
        public CenterMessageAlertDialog create() {
            // The text is copied at create time; later Builder.setMessage calls do not reach an
            // existing dialog, but the outer setMessage does.
            centerDialog.mMsgTextView.setText(mMessage);
            // A View may have only one parent, so on a second create() the TextView is detached
            // from the previous dialog's layout before it is given to the new builder.
            if (centerDialog.mMsgTextView.getParent() instanceof ViewGroup) {
                ((ViewGroup) centerDialog.mMsgTextView.getParent()).removeView(centerDialog.mMsgTextView);
            }
            // The view given by the second setView is the TextView only when mMessage is non-null
            // and its text is non-empty; for a null or "" message it is null.
            ColorAlertDialog.ColorAlertDialogBuilder builder = new ColorAlertDialog.ColorAlertDialogBuilder(mContext, mTheme)
            .setCancelable(mCancelable)
            .setTitle(mTitle)
            .setView(centerDialog.mMsgTextView)
            .setView((mMessage != null && !"".equals(mMessage.toString()) ) ? centerDialog.mMsgTextView : null)
            .setPositiveButton(mPositiveButtonString,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each wrapper reads the Builder field at click time, not at build time,
                        // so a listener set on the Builder after create() is the one invoked; a
                        // null listener makes the click a no-op.
                        if (mPositiveButtonClickListener != null) {
                            mPositiveButtonClickListener.onClick(dialog, which);
                        }
                    }
                })
            .setNegativeButton(mNegativeButtonString,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNegativeButtonClickListener != null) {
                            mNegativeButtonClickListener.onClick(dialog, which);
                        }
                    }
                })
                .setNeutralButton(mNeutralButtonString,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mNeutralButtonClickListener != null) {
                                    mNeutralButtonClickListener.onClick(dialog, which);
                                }
                            }
                        })
            .setOnDismissListener(mDismissListener)
            .setOnKeyListener(mOnKeyListener);
            
            // The dialog exists only from here on; getAlertDialog() on either class returns null
            // before this.
            centerDialog.mAlertDialog = builder.create();
            Window window = centerDialog.mAlertDialog.getWindow();
            // Without a window, the two attribute values are not applied at all.
            if (window != null) {
                ColorDialogReflect.setDialogWindowStatusBarAttribute(window, mStatusBarEnableStatus);
                ColorDialogReflect.setDialogWindowKeyAttribute(window, mIgnoreKeyValue);
            }
            return centerDialog;
        }
        
        /**
         * Returns the dialog from the most recent create(), or null before the first call.
         */
        public Dialog getAlertDialog() {
            return centerDialog.mAlertDialog;
        }
        
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }
        
        public Builder setIgnoreKeyValue(int ignoreKeyValue){
            mIgnoreKeyValue = ignoreKeyValue;
            return this;
        }
        
        /**
         * Resolved at once through mContext, so the id must name a string resource; the same holds
         * for every int overload below.
         */
        public Builder setMessage(int messageId){
            mMessage = mContext.getString(messageId);
            return this;
        }
        
        public Builder setMessage(CharSequence message){
            mMessage = message;
            return this;
        }
        
        public Builder setNegativeButton(int id, DialogInterface.OnClickListener clickListener) {
            mNegativeButtonString = mContext.getString(id);
            mNegativeButtonClickListener = clickListener;
            return this;
        }
        
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener clickListener) {
            mNegativeButtonString = text;
            mNegativeButtonClickListener = clickListener;
            return this;
        }

        public Builder setNeutralButton(int id, DialogInterface.OnClickListener listener) {
            mNeutralButtonString = mContext.getString(id);
            mNeutralButtonClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNeutralButtonString = text;
            mNeutralButtonClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            mDismissListener = dismissListener;
            return this;
        }
        
        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            mOnKeyListener = onKeyListener ;
            return this;
        }

        public Builder setPositiveButton(int id, DialogInterface.OnClickListener clickListener) {
            mPositiveButtonString = mContext.getString(id);
            mPositiveButtonClickListener = clickListener;
            return this;
        }
        
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener clickListener) {
            mPositiveButtonString = text;
            mPositiveButtonClickListener = clickListener;
            return this;
        }

        public Builder setStatusBarEnableStatus(int statusBarEnableStatus) {
            mStatusBarEnableStatus = statusBarEnableStatus;
            return this;
        }
        
        public Builder setTitle(int titleId) {
            mTitle = mContext.getString(titleId);
            return this;
        }
        
        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }
    }
    
    /**
     * Like the other forwarding methods, a no-op when no dialog has been created.
     */
    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    public Dialog getAlertDialog() {
        return mAlertDialog;
    }

    /**
     * Returns null when no dialog has been created; otherwise which is passed straight to
     * ColorAlertDialog.getButton.
     */
    public Button getButton(int which) {
        return mAlertDialog != null ? mAlertDialog.getButton(which) : null;
    }

    public boolean isShowing() {
        return mAlertDialog != null ? mAlertDialog.isShowing(): false;
    }

    public void setCanceledOnTouchOutside(boolean val) {
        if (mAlertDialog != null) {
            mAlertDialog.setCanceledOnTouchOutside(val);
        }
    }
    
    /**
     * Changes only the TextView text, and that view is part of the dialog only if the message was
     * non-empty when create() ran.
     */
    public void setMessage(CharSequence message) {
        if(mMsgTextView != null) {
            mMsgTextView.setText(message);
        }
    };

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (mAlertDialog != null) {
            mAlertDialog.setOnDismissListener(onDismissListener);
        }
    }
    
    public void setTitle(CharSequence title) {
        if (mAlertDialog != null) {
            mAlertDialog.setTitle(title);
        }
    }
    
    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }
}
