package com.nearme.themespace.support;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.heytap.nearx.theme1.color.support.v7.app.AlertController;
import com.nearme.themespace.R;

/**
 * Alert-style dialog whose window animates with ColorDialogAnimation and spans the full display
 * width. Content setup goes through an AlertController built against this dialog's window.
 */
public class ColorSystemUpdateDialog
        extends AppCompatDialog implements DialogInterface {
    private static final String TAG = "ColorSystemUpdateDialog";

    public static final int LAYOUT_HINT_NONE = 0;

    public static final int LAYOUT_HINT_SIDE = 1;

    /**
     * All THEME_* values are below 0x01000000, so resolveDialogTheme treats them as unresolved and
     * falls back to the alertDialogTheme attribute of the caller's theme.
     */
    public static final int THEME_TRADITIONAL = 1;

    public static final int THEME_HOLO_LIGHT = 3;

    public static final int THEME_HOLO_DARK = 2;

    public static final int THEME_DEVICE_DEFAULT_LIGHT = 5;

    public static final int THEME_DEVICE_DEFAULT_DARK = 4;

    private AlertController mAlert;

    /**
     * The theme comes from the context's alertDialogTheme attribute.
     */
    protected ColorSystemUpdateDialog(Context context) {
        this(context, resolveDialogTheme(context, 0), true);
    }

    protected ColorSystemUpdateDialog(Context context, int theme) {
        this(context, theme, true);
    }

    /**
     * Creates a dialog with the given cancelable flag and cancel listener.
     */
    public ColorSystemUpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        // mAlert must exist before onCreate, which calls into it.
        mAlert = new AlertController(context, this, getWindow());
    }

    ColorSystemUpdateDialog(Context context, int theme, boolean createThemeContextWrapper) {
        super(context, resolveDialogTheme(context, theme));
        Window window = getWindow();
        window.setWindowAnimations(R.style.ColorDialogAnimation);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Display width in pixels, taken once when the dialog is constructed.
        windowParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Full width, anchored to the bottom of the screen
        windowParams.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        // Uses getContext(), the dialog's themed context, rather than the constructor argument.
        mAlert = new AlertController(getContext(), this, getWindow());
    }

    /**
     * Returns resid unchanged when it has a non-zero package byte, that is, 0x01000000 or more.
     * Anything smaller, including 0 and the THEME_* constants, resolves R.attr.alertDialogTheme
     * instead. Example: 0x7f0e0123 is returned as is, while 3 yields the attribute's resource id.
     */
    static int resolveDialogTheme(Context context, int resid) {
        if (resid >= 0x01000000) {
            return resid;
        } else {
            TypedValue outValue = new TypedValue();
            // resolveRefs is true, so resourceId is the final style rather than an intermediate
            // reference.
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlert.setupDialog();
    }

    /**
     * Gets the list view used in the dialog.
     *
     * @return The {@link ListView} from the dialog.
     */
    public ListView getListView() {
        return mAlert.getListView();
    }

    /**
     * Per-item text styling. Both fields are boxed and may be null, and the getters return them
     * unchanged, null included.
     */
    public static class ListItemAttr {
        /**
         * Text color for the target item.
         */
        private Integer mTextColor;
        /**
         * Whether the target item's text is bold.
         */
        private Boolean mTextBold;

        public ListItemAttr(Integer textColor, Boolean textBold) {
            mTextColor = textColor;
            mTextBold = textBold;
        }

        public Integer getItemColor() {
            return mTextColor;
        }

        public Boolean getItemBold() {
            return mTextBold;
        }
    }

    /**
     * Setters only store values in mAlertParams. Nothing reaches a dialog until create(), so
     * setter order matters only where two setters write the same field.
     */
    public static class Builder {
        private final AlertController.AlertParams mAlertParams;
        private int mTheme;

        public Builder(Context context) {
            // The theme is resolved here and again in the constructor below. A real resource id
            // passes through the second call unchanged.
            this(context, resolveDialogTheme(context, 0));
        }

        public Builder(Context context, int theme) {
            // Every resource lookup in the setters (getText, getTextArray) goes through this
            // themed wrapper.
            mAlertParams = new AlertController.AlertParams(
                    new ContextThemeWrapper(context, resolveDialogTheme(context, theme)));
            mTheme = theme;
        }

        /**
         * Returns the themed {@link Context} associated with this builder.
         */
        public Context getContext() {
            return mAlertParams.context;
        }

        /**
         * Set the title using the given resource id.
         *
         * @param titleId The title's resource identifier
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(int titleId) {
            // The text is resolved at call time, and a later setTitle(CharSequence) replaces it.
            // An unknown id throws Resources.NotFoundException here, not at create().
            mAlertParams.title = mAlertParams.context.getText(titleId);
            return this;
        }

        /**
         * Set the title displayed in the dialog.
         *
         * @param title The title to display
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(CharSequence title) {
            mAlertParams.title = title;
            return this;
        }

        /**
         * Set the title using the custom view {@code customTitleView}.
         *
         * @param customTitleView The custom title view to use in the dialog
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setCustomTitle(View customTitleView) {
            mAlertParams.customView = customTitleView;
            return this;
        }


        /**
         * Set the message using the given resource id.
         *
         * @param messageId The message's resource identifier
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(int messageId) {
            mAlertParams.message = mAlertParams.context.getText(messageId);
            return this;
        }

        /**
         * Set the message to display.
         *
         * @param message The message to display in the dialog
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(CharSequence message) {
            mAlertParams.message = message;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setCancelable(boolean cancelable) {
            // Applied only in create(). Touching outside never cancels regardless; see create().
            mAlertParams.cancelable = cancelable;
            return this;
        }

        /**
         * Sets the callback that will be called if the dialog is canceled.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         * @see #setCancelable(boolean)
         * @see #setOnDismissListener(android.content.DialogInterface.OnDismissListener)
         */
        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            mAlertParams.cancelListener = onCancelListener;
            return this;
        }


        public Builder setOnDismissListener(OnDismissListener listener) {
            mAlertParams.dismissListener = listener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of
         * the selected item via the supplied listener. This should be an array type i.e. R.array.foo
         *
         * @see #setItems(CharSequence[], DialogInterface.OnClickListener)
         */
        public Builder setItems(int itemsId, final OnClickListener listener) {
            // Needs an array resource. It replaces any items from setItems(CharSequence[]).
            mAlertParams.items = mAlertParams.context.getResources().getTextArray(itemsId);
            // setItems, setAdapter and setCursor all write the same listener field, so whichever
            // of them is called last supplies the click listener.
            mAlertParams.itemClickListener = listener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content,
         * you will be notified of the selected item via the supplied listener.
         *
         */
        public Builder setItems(CharSequence[] items,final OnClickListener listener) {
            mAlertParams.items = items;
            mAlertParams.itemClickListener = listener;
            return this;
        }

        /**
         * Set a list of items, which are supplied by the given adapter, to be
         * displayed in the dialog as the content, you will be notified of the
         * selected item via the supplied listener.
         *
         * @param adapter  The {@link ListAdapter} that provides the list
         *                 of items to display.
         * @param listener The listener that will be called when an item is clicked.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setAdapter(ListAdapter adapter,final OnClickListener listener) {
            mAlertParams.adapter = adapter;
            mAlertParams.itemClickListener = listener;
            return this;
        }

        /**
         * Set a list of items, which are supplied by the given cursor, to be
         * displayed in the dialog as the content, you will be notified of the
         * selected item via the supplied listener.
         *
         * @param cursor      The {@link Cursor} to provide the list of items
         *                    to display.
         * @param listener    The listener that will be called when an item is clicked.
         * @param labelColumn The column name on the cursor containing the string to display.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setCursor(final Cursor cursor, final OnClickListener listener,
                                 String labelColumn) {
            mAlertParams.cursor = cursor;
            mAlertParams.labelColumn = labelColumn;
            mAlertParams.itemClickListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when an item in the dialog is selected.
         *
         * @param listener The listener to be invoked when an item in the dialog is selected.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
            mAlertParams.itemSelectedListener = listener;
            return this;
        }

        /**
         * Set a custom view to be the contents of the Dialog.
         *
         * @param view The view to use as the contents of the Dialog.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setView(View view) {
            // The three setView overloads each overwrite both the view and the layout id, so only
            // the last call counts.
            mAlertParams.paddedCustomView = view;
            mAlertParams.customViewRes = 0;
            mAlertParams.viewSpacingSet = false;
            return this;
        }

        /**
         * Set a custom view resource to be the contents of the Dialog. The
         * resource will be inflated, adding all top-level views to the screen.
         *
         * @param layoutResId Resource ID to be inflated.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setView(int layoutResId) {

            mAlertParams.paddedCustomView = null;
            mAlertParams.customViewRes = layoutResId;
            mAlertParams.viewSpacingSet = false;
            return this;
        }

        /**
         * Set a custom view to be the contents of the Dialog, specifying the
         * spacing to appear around that view.
         *
         * @param view              The view to use as the contents of the Dialog.
         * @param viewSpacingLeft   Spacing between the left edge of the view and the dialog
         *                          frame
         * @param viewSpacingTop    Spacing between the top edge of the view and the dialog frame
         * @param viewSpacingRight  Spacing between the right edge of the view
         *                          and the dialog frame
         * @param viewSpacingBottom Spacing between the bottom edge of the view
         *                          and the dialog frame
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
                               int viewSpacingBottom) {
            mAlertParams.paddedCustomView = view;
            mAlertParams.customViewRes = 0;
            mAlertParams.viewSpacingSet = true;
            mAlertParams.viewSpacingLeft = viewSpacingLeft;
            mAlertParams.viewSpacingTop = viewSpacingTop;
            mAlertParams.viewSpacingRight = viewSpacingRight;
            mAlertParams.viewSpacingBottom = viewSpacingBottom;
            return this;
        }

        /**
         * Creates a {@link ColorSystemUpdateDialog} with the arguments supplied to this builder.
         * <p>
         * Calling this method does not display the dialog. If no additional
         * processing is needed, {@link #show()} may be called instead to both
         * create and display the dialog.
         */
        public ColorSystemUpdateDialog create() {
            // Context has already been wrapped with the appropriate theme.
            final ColorSystemUpdateDialog dialog = new ColorSystemUpdateDialog(mAlertParams.context, mTheme, false);
            // Builder settings reach the dialog's controller only through this call.
            mAlertParams.apply(dialog.mAlert);
            // Cancel and dismiss settings are applied after the controller setup and override what
            // the constructor set.
            dialog.setCancelable(mAlertParams.cancelable);
            dialog.setOnCancelListener(mAlertParams.cancelListener);
            dialog.setOnDismissListener(mAlertParams.dismissListener);
            // Always false: a touch outside never cancels the dialog, even when cancelable is
            // true. Back-key cancelation still follows setCancelable.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Creates a {@link ColorSystemUpdateDialog} with the arguments supplied to this builder and
         * shows the dialog.
         */
        public ColorSystemUpdateDialog show() {
            // Each call builds a new dialog, so calling show() twice on one builder shows two
            // dialogs.
            final ColorSystemUpdateDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
