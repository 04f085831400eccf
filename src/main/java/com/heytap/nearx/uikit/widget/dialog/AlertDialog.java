package com.heytap.nearx.uikit.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.ArrayRes;
import androidx.appcompat.app.AppCompatDialog;

import com.heytap.nearx.uikit.R;

/**
 * Alert dialog whose views are built by {@link AlertController}. The delete dialog option picks
 * the controller's list layout (1 to 6); 0 keeps the default alert layout.
 */
public class AlertDialog extends AppCompatDialog implements DialogInterface {
    /**
     * Markers for the list rows' colours: a row colour equal to the first takes the normal text
     * colour list, one equal to the second the warning colour list; any other is used as it is.
     */
    public static final int[] LIST_TEXT_COLOR = new int[]{0, 1};

    public AlertController mAlert;

    public AlertDialog(Context context) {
        this(context, 0, true, 0);
    }

    public AlertDialog(Context context, int nxTheme) {
        this(context, nxTheme, true, 0);
    }

    /**
     * @param createThemeContextWrapper true resolves nxTheme (0 for the theme's alert dialog
     *                                  theme); false takes it as an already resolved theme
     */
    public AlertDialog(Context context, int nxTheme, boolean createThemeContextWrapper, int deleteDialogOption) {
        super(context, createThemeContextWrapper ? resolveDialogTheme(context, nxTheme) : nxTheme);
        setUpController(deleteDialogOption);
    }

    protected AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mAlert = new AlertController(getContext(), this, getWindow());
    }

    /** Makes the controller anew for the delete dialog option. */
    protected void createDialog(int deleteDialogOption) {
        setUpController(deleteDialogOption);
    }

    private void setUpController(int deleteDialogOption) {
        if (deleteDialogOption > 0) {
            mAlert = new AlertController(getContext(), this, getWindow(), deleteDialogOption);
        } else {
            mAlert = new AlertController(getContext(), this, getWindow());
        }
    }

    /**
     * Ids from 0x01000000 up are themes and are kept; smaller values, 0 included, give the
     * theme's alertDialogTheme.
     */
    public static int resolveDialogTheme(Context context, int resid) {
        if (((resid >>> 24) & 0xFF) >= 1) {
            return resid;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    public Button getButton(int whichButton) {
        return mAlert.getButton(whichButton);
    }

    public ListView getListView() {
        return mAlert.getListView();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mAlert.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    public void setView(View view) {
        mAlert.setCustomView(view);
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        mAlert.setButton(whichButton, text, listener, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlert.setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mAlert.dispatchKeyDown(event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mAlert.dispatchKeyUp(event) || super.onKeyUp(keyCode, event);
    }

    /** Collects the dialog's content in {@link AlertController.AlertParams} and builds it in create. */
    public static class Builder {
        public final AlertController.AlertParams P;
        protected final int mTheme;
        protected int mDeleteDialogOption;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            mTheme = resolveDialogTheme(context, theme);
            P = new AlertController.AlertParams(new ContextThemeWrapper(context, mTheme));
        }

        public Context getContext() {
            return P.context;
        }

        public Builder setGravity(int gravity) {
            P.gravity = gravity;
            return this;
        }

        /** The list layout the dialog takes (1 to 6); 0 keeps the default alert layout. */
        public Builder setDeleteDialogOption(int deleteDialogOption) {
            mDeleteDialogOption = deleteDialogOption;
            return this;
        }

        public Builder setItems(@ArrayRes int itemsId, DialogInterface.OnClickListener listener) {
            P.items = P.context.getResources().getTextArray(itemsId);
            P.itemClickListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(P.context, mTheme, false, mDeleteDialogOption);
            P.apply(dialog.mAlert);
            dialog.setCancelable(P.cancelable);
            dialog.setOnCancelListener(P.onCancelListener);
            dialog.setOnDismissListener(P.onDismissListener);
            if (P.onKeyListener != null) {
                dialog.setOnKeyListener(P.onKeyListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
