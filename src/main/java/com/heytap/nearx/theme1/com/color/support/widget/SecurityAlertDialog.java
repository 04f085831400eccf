/*
 * Builds a non-cancelable alert dialog with a message, an optional statement line holding a
 * clickable link, an optional checkbox and allow/reject buttons, and reports the user's choice to
 * one listener. Builder inflates the content view in its constructor, collects texts and flags
 * through chained setters, and create() applies them to the views and wraps them in a
 * ColorAlertDialog stored on the returned SecurityAlertDialog. The checkbox state lives in
 * Builder.checkBoxChecked and goes out with every result. Setters must run before create(), and
 * show() does nothing until create() has stored the dialog.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.util.FontUtil;
import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.brivozo.R;
import com.brivozo.widget.NearCheckBox;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * Holds the views, listeners and dialog that Builder fills and its callbacks read; the protected
 * constructor leaves every field empty until Builder writes them.
 */
public class SecurityAlertDialog {
    public View contentView;
    private TextView messageView;
    private TextView statementView;
    public OnResultListener resultListener;
    private OnLinkClickListener linkClickListener;
    private NearCheckBox checkBox;
    public ColorAlertDialog dialog;
    /**
     * Name of the system property that the Builder constructor reads through reflection; its
     * middle part is assembled from bytes when the class loads.
     */
    private static final String regionMarkProperty = "ro."+new String(new byte[]{(byte)0x6f, (byte)0x70, (byte)0x70, (byte)0x6f}, StandardCharsets.UTF_8)+".regionmark";

    protected SecurityAlertDialog() {
    }

    /**
     * The dialog is only assigned in Builder.create(), so calling this before create() shows
     * nothing.
     */
    public final void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }

    }

    public interface OnLinkClickListener {
         void onLinkClick();
    }

    public interface OnResultListener {
         /**
          * which is the positive button's code, DialogInterface.BUTTON_NEGATIVE for reject or
          * back, or 0 for a checkbox change; checked is the checkbox state at that moment.
          */
         void onResult(int which, boolean checked);
    }

    public static class Builder {
        private String message;
        protected Context context;
        protected String title;
        protected String allowText;
        protected String rejectText;
        /**
         * Passed to the dialog builder's setGravity in create().
         */
        protected int theme;
        /**
         * A value of -1 means unset; create() falls back to the built-in statement template for
         * any value of 0 or below.
         */
        private int statementResId;
        /**
         * Same rule as statementResId: 0 or below makes create() use the built-in privacy link
         * text.
         */
        private int linkResId;
        private boolean statementVisible;
        private boolean showCheckBox = true;
        /**
         * Shared checkbox state: seeded by setCheckBoxChecked, pushed into the checkbox by
         * create(), updated by its state listener and sent with every result.
         */
        protected boolean checkBoxChecked;
        /**
         * Created with the Builder so the constructor can store the inflated views on it; create()
         * later adds the dialog and returns this same object.
         */
        protected SecurityAlertDialog view = new SecurityAlertDialog();
        protected DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key on ACTION_DOWN is reported as a reject (-2) with the current
                // checkbox state. Returning false leaves the key to the dialog, which is not
                // cancelable, so it stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && Builder.this.view.dialog != null && Builder.this.view.dialog.isShowing()
                        && Builder.this.view.resultListener != null) {
                    Builder.this.view.resultListener.onResult(-2, Builder.this.checkBoxChecked);
                }

                return false;
            }
        };

        public Builder(Context context) {
            this.context = context;
            // Inflated here, not in create(), so the three child views can be looked up right
            // away; the layout chosen depends on the theme.
            this.view.contentView = LayoutInflater.from(this.context).inflate(ThemeUtils.isTheme2() ? R.layout.theme2_security_alert_dialog : R.layout.color_security_alert_dialog, null);
            this.view.messageView = (TextView) this.view.contentView.findViewById(R.id.color_security_alertdailog_message);
            this.view.statementView = (TextView) this.view.contentView.findViewById(R.id.color_security_alertdialog_statement);
            this.view.checkBox = (NearCheckBox) this.view.contentView.findViewById(R.id.color_security_alertdailog_checkbox);
            this.statementResId = -1;
            this.linkResId = -1;
            // The statement is shown when the hidden system property reports the "EUEX" region.
            final ClassLoader loader = context.getClassLoader();
            Class<?> SystemProperties = null;
            // Any reflection failure is printed and swallowed, which leaves statementVisible false
            // unless showStatement() is called later.
            try {
                SystemProperties = loader.loadClass("android.os.SystemProperties");
                Method getProperty = SystemProperties.getDeclaredMethod("get", String.class, String.class);

                // get is static, so the class object stands in as receiver; the empty default
                // means an unset property never equals the region string.
                String location=(String)getProperty.invoke(SystemProperties,regionMarkProperty,"");
                this.statementVisible = location.equalsIgnoreCase("EUEX");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final Dialog getDialog() {
            return this.view.dialog;
        }

        public final Builder setTitle(int titleId) {
            this.title = this.context.getString(titleId);
            return this;
        }

        /**
         * Takes no argument and always loads one fixed string resource.
         */
        public final Builder setMessage() {
            this.message = this.context.getString(com.nearme.themespace.R.string.charged_resource_over_5_imeis_dialog_content_text);
            return this;
        }

        public final Builder setRejectText(int rejectTextId) {
            this.rejectText = this.context.getString(rejectTextId);
            return this;
        }

        public final Builder setAllowText(int allowTextId) {
            this.allowText = this.context.getString(allowTextId);
            return this;
        }

        public final Builder setShowCheckBox(boolean showCheckBox) {
            this.showCheckBox = showCheckBox;
            return this;
        }

        public final Builder setCheckBoxChecked(boolean checked) {
            this.checkBoxChecked = checked;
            return this;
        }

        public final Builder setStatement() {
            String anpStmt = this.context.getString(com.nearme.themespace.R.string.charged_resource_over_5_imeis_dialog_statement_text);
            // The resource becomes the statement template only if it has the %1$s slot that
            // create() formats the link text into; otherwise create() uses the built-in template.
            if (!TextUtils.isEmpty(anpStmt) && anpStmt.contains("%1$s")) {
                this.statementResId = com.nearme.themespace.R.string.charged_resource_over_5_imeis_dialog_statement_text;
            } else {
                this.statementResId = -1;
            }

            // The link text resource is set whether or not the template above was accepted.
            this.linkResId = com.nearme.themespace.R.string.charged_resource_over_5_imeis_dialog_link_text;
            return this;
        }

        public final Builder showStatement() {
            // Forces the statement visible, overriding a false result from the region check.
            this.statementVisible = true;
            return this;
        }

        public final Builder setResultListener(OnResultListener listener) {
            this.view.resultListener = listener;
            return this;
        }

        public final Builder setLinkClickListener(OnLinkClickListener listener) {
            this.view.linkClickListener = listener;
            return this;
        }

        public SecurityAlertDialog create() {
            if (this.statementVisible) {
                this.view.statementView.setVisibility(View.VISIBLE);
            } else {
                this.view.statementView.setVisibility(View.GONE);
                // With the statement hidden in theme 2, the checkbox gets its own margins, with
                // one value used both above and below.
                if (ThemeUtils.isTheme2()) {

                    int checkBoxMarginTop = this.context.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_msg_theme2_margin_top);
                    int checkBoxMarginLeft = this.context.getResources().getDimensionPixelSize(R.dimen.theme2_alert_dialog_checkbox_margin_left);
                    int checkBoxMarginRight = this.context.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_message_theme2_margin_left);
                    LinearLayout.LayoutParams checkBoxLayout = (LinearLayout.LayoutParams)this.view.checkBox.getLayoutParams();
                    checkBoxLayout.setMargins(checkBoxMarginLeft, checkBoxMarginTop, checkBoxMarginRight, checkBoxMarginTop);
                    this.view.checkBox.setLayoutParams(checkBoxLayout);
                }
            }

            String linkStr;
            if (linkResId <= 0) {
                linkStr = context.getString(R.string.color_security_alertdailog_privacy);
            } else {
                linkStr = context.getString(linkResId);
            }

            String statement;
            // The link text is formatted into the template, so the span below can find it inside
            // the final string.
            if (statementResId <= 0) {
                statement = context.getString(R.string.color_security_alertdailog_statement, linkStr);
            } else {
                statement = context.getString(statementResId, linkStr);
            }

            // Example: template "Read %1$s" with link "Privacy" gives "Read Privacy", so start is
            // 5, length is 7, and the span covers offsets 5 to 11.
            final int start = statement.indexOf(linkStr);
            final int length = linkStr.length();
            SpannableStringBuilder stmtBuilder = new SpannableStringBuilder(statement);
            LinkSpan linkSpan = new LinkSpan(this.context);
            // The link listener is looked up at click time, so the span only forwards the click
            // when one has been set.
            linkSpan.listener = new LinkSpan.ClickListener() {
                public final void onClick() {
                    if (Builder.this.view.linkClickListener != null) {
                        Builder.this.view.linkClickListener.onLinkClick();
                    }

                }
            };

            stmtBuilder.setSpan(linkSpan, start, start + length, 33);
            this.view.statementView.setHighlightColor(this.context.getResources().getColor(17170445));
            this.view.statementView.setText(stmtBuilder);
            this.view.statementView.setMovementMethod(LinkMovementMethod.getInstance());
            // Statement and checkbox share one size resource and the message uses another, except
            // in theme 2, where all three use TD06.
            int resId = ThemeUtils.isTheme2() ? R.dimen.TD06 : R.dimen.TD05;
            int dimen = this.context.getResources().getDimensionPixelSize(resId);
            float fontScale = this.context.getResources().getConfiguration().fontScale;
            dimen = (int) FontUtil.scaleFontSize(dimen, fontScale, 5);
            // Pixels, so the size from FontUtil is not scaled a second time by the
            // TextView.
            this.view.statementView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
            this.view.statementView.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    float x = event.getX();
                    float y = event.getY();
                    // Maps the touch to a character index in the statement text, which is compared
                    // with the span range found above.
                    int off = Builder.this.view.statementView.getOffsetForPosition(x, y);
                    // Presses outside the link text are consumed; only the link shows the pressed state.
                    boolean flag = off < start || off >= start + length;
                    // In case 0, a touch off the link returns true so LinkMovementMethod never
                    // sees it; on the link the view is marked pressed and false passes the event
                    // on. Cases 1 and 3 clear the pressed state and redraw after 70 ms; other
                    // actions pass through.
                    switch(action) {
                        case 0:
                            if (flag) {
                                return true;
                            }

                            Builder.this.view.statementView.setPressed(true);
                            Builder.this.view.statementView.invalidate();
                            return false;
                        case 1:
                        case 3:
                            Builder.this.view.statementView.setPressed(false);
                            Builder.this.view.statementView.postInvalidateDelayed(70L);
                            return false;
                        case 2:
                        default:
                            return false;
                    }
                }
            });
            // If setMessage() was never called the message is null and the view shows no text.
            this.view.messageView.setText(this.message);
            resId = ThemeUtils.isTheme2() ? R.dimen.TD06 : R.dimen.TD07;
            dimen = this.context.getResources().getDimensionPixelSize(resId);
            dimen = (int) FontUtil.scaleFontSize(dimen, fontScale, 5);
            this.view.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
            if (this.showCheckBox) {
                this.view.checkBox.setVisibility(View.VISIBLE);
                // Seeded from checkBoxChecked so the shown state and the state sent with results
                // start out equal.
                this.view.checkBox.setChecked(this.checkBoxChecked);
                resId = ThemeUtils.isTheme2() ? R.dimen.TD06 : R.dimen.TD05;
                dimen = this.context.getResources().getDimensionPixelSize(resId);
                dimen = (int) FontUtil.scaleFontSize(dimen, fontScale, 5);
                this.view.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
                this.view.checkBox.setOnStateChangeListener(new Theme1CheckBox.OnStateChangeListener() {
                    public final void onStateChange(int state) {
                        // Only state 2 counts as checked; each change is reported at once with
                        // which 0, before any button is pressed.
                        Builder.this.checkBoxChecked = state == 2;
                        if (Builder.this.view.resultListener != null) {
                            Builder.this.view.resultListener.onResult(0, Builder.this.checkBoxChecked);
                        }
                    }
                });
            } else {
                this.view.checkBox.setVisibility(View.GONE);
            }

            String allowTextString;
            // A null text means setAllowText never ran, so the default string resource is used;
            // the reject text below follows the same rule.
            if (this.allowText != null) {
                allowTextString = this.allowText;
            } else {
                allowTextString = this.context.getString(R.string.color_allow_text);
            }

            String rejectTextString;
            if (this.rejectText != null) {
                rejectTextString = this.rejectText;
            } else {
                rejectTextString = this.context.getString(R.string.color_reject_text);
            }

            ColorAlertDialog.ColorAlertDialogBuilder builder = new ColorAlertDialog.ColorAlertDialogBuilder(this.context);

            // The allow button passes the dialog's which code through; reject reports
            // BUTTON_NEGATIVE (this kit's negative button is BUTTON3). The dialog is not
            // cancelable, so touches outside it never dismiss it, and back reaches the listener
            // only through keyListener.
            this.view.dialog = builder.setMessage(this.title).setView(this.view.contentView).setGravity(this.theme).setPositiveButton(allowTextString, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if (Builder.this.view.resultListener != null) {
                        Builder.this.view.resultListener.onResult(which, Builder.this.checkBoxChecked);
                    }

                }
            }).setNegativeButton(rejectTextString, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if (Builder.this.view.resultListener != null) {
                        Builder.this.view.resultListener.onResult(DialogInterface.BUTTON_NEGATIVE, Builder.this.checkBoxChecked);
                    }

                }
            }).setCancelable(false).setOnKeyListener(this.keyListener).create();
            // Returns the object held since construction, which now has the dialog that show()
            // needs.
            return this.view;
        }
    }
}
