/*
 * Builds an alert dialog's view tree on a Window from values stored in this controller: a title or
 * custom title, a message, up to three buttons, an optional list and an optional custom view.
 * Callers fill the fields through the setters, or through AlertParams.apply, and then call
 * installContent. installContent picks and inflates the layout, sizes and places the window, and
 * runs setupView, which finds each view by id and binds the stored values once. A button click
 * goes through one shared listener, which sends the button's stored Message and then posts a
 * dismiss message to ButtonHandler. mWindowType is 0 unless the four-argument constructor sets it.
 * It selects the layout, text sizes and background drawables, and decides whether side-by-side
 * buttons are restacked vertically once their text has been measured.
 */
package com.heytap.nearx.theme1.com.color.support.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.heytap.nearx.theme1.color.support.v7.internal.widget.ColorGradientLinearLayout;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.FontUtil;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.heytap.nearx.theme1.com.color.support.util.ThemeUtil;
import com.brivozo.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * One instance serves one dialog. Setters called before installContent only store values, and
 * setupView reads them once. Setters called afterwards also update a view, but only if setupView
 * has already found that view.
 */
public class AlertController2 {

    /**
     * The dialog that gets dismissed after button clicks and is passed to list and button
     * listeners. mWindow is its window, and every view lookup goes through mWindow.findViewById,
     * which finds nothing until installContent has set the content view.
     */
    protected final AppCompatDialog mDialog;
    protected final Window mWindow;

    protected CharSequence mTitle;

    protected CharSequence mMessage;
    protected ListView mListView;
    protected View mView;

    /**
     * Layout inflated into the custom panel by setupView, but only when mView is null. 0 means no
     * layout; the three custom-view setters keep mView and this id exclusive.
     */
    protected int mViewLayoutResId;

    protected int mViewSpacingLeft;
    protected int mViewSpacingTop;

    protected int mViewSpacingRight;

    protected int mViewSpacingBottom;

    /**
     * When true, setupView applies the four mViewSpacing values as padding on the custom
     * container; only setViewWithPadding sets it.
     */
    protected boolean mViewSpacingSpecified = false;

    protected Button mButtonPositive;

    protected CharSequence mButtonPositiveText;
    /**
     * Message that is copied and sent when the positive button is clicked. When setButton receives
     * a listener, this is a handler message whose what is the button constant and whose obj is the
     * listener. The negative and neutral messages work the same way.
     */
    protected Message mButtonPositiveMessage;
    protected Button mButtonNegative;

    protected CharSequence mButtonNegativeText;
    protected Message mButtonNegativeMessage;
    protected Button mButtonNeutral;

    protected CharSequence mButtonNeutralText;

    protected Message mButtonNeutralMessage;

    /**
     * Scroll container around the message, found in setupView; until then onKeyDown and onKeyUp
     * return false.
     */
    protected ScrollView mScrollView;

    /**
     * mIconId and mIcon exclude each other: setIconId clears mIcon and setIconDrawable sets
     * mIconId to 0. setupView prefers the id when both are present.
     */
    protected int mIconId = 0;
    protected Drawable mIcon;

    protected ImageView mIconView;
    protected TextView mTitleView;
    protected TextView mMessageView;

    protected View mCustomTitleView;
    protected ListAdapter mAdapter;

    /**
     * Position checked and scrolled to by setupView; -1, or any negative value, leaves the list
     * unchecked.
     */
    protected int mCheckedItem = -1;

    /**
     * Layout resource ids read from the theme's alertDialogStyle in the constructor. An attribute
     * that is missing yields 0, and the four-argument constructor may replace mAlertDialogLayout.
     */
    protected int mAlertDialogLayout;

    protected int mButtonPanelSideLayout;
    protected int mListLayout;
    protected int mMultiChoiceItemLayout;
    protected int mSingleChoiceItemLayout;
    protected int mListItemLayout;
    /**
     * selectContentView returns the side-button layout only when this is 1 and that layout id is
     * non-zero; the default 0 selects mAlertDialogLayout.
     */
    protected int mButtonSideMode = 0;

    /**
     * Left and right margin that setButtonMargins gives a lone button in window type 0. The
     * dimension is read as a float and truncated.
     */
    protected int mButtonPadding;

    protected int mButtonTopMargin;

    /**
     * Bits that setupView ORs into whichButtons, one per visible button. The sum therefore names
     * the exact set of visible buttons: for example, positive plus neutral gives 0x1 | 0x4 = 0x5,
     * and all three give 0x7.
     */
    static int FLAG_POSITIVE = 0x0001;
    static int FLAG_NEGATIVE = 0x0002;
    static int FLAG_NEUTRAL = 0x0004;
    /**
     * Window type. 0 gets the theme-driven animation and gravity, left/right button backgrounds
     * and vertical restacking. 1 to 3 replace the layout in the four-argument constructor, and 2
     * and 3 also get per-panel backgrounds in setupView and special list layouts in
     * AlertParams.apply.
     */
    int mWindowType = 0;

    /**
     * Identifies the clicked button by reference and sends a copy of its stored Message.
     * Message.obtain(Message) copies it, so the stored original stays reusable for later clicks.
     */
    private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Message m = null;
            if (v == mButtonPositive && mButtonPositiveMessage != null) {
                m = Message.obtain(mButtonPositiveMessage);
            } else if (v == mButtonNegative && mButtonNegativeMessage != null) {
                m = Message.obtain(mButtonNegativeMessage);
            } else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
                m = Message.obtain(mButtonNeutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }
            // Dismiss is posted after every click, even when the button has no message. When the
            // button message was built from a listener, both messages go to mHandler, so onClick
            // is handled before dismiss.
            mHandler.obtainMessage(1, mDialog).sendToTarget();
        }
    };

    protected final Context mContext;

    /**
     * Created in the constructor, so it is bound to the Looper of the thread that builds the
     * controller; that thread must have a Looper.
     */
    private Handler mHandler;


    /**
     * Dispatches the two kinds of message this controller posts. A what equal to a DialogInterface
     * button constant (these are negative) calls the OnClickListener held in obj with the dialog
     * and that constant. A what of 1 dismisses the DialogInterface held in obj. The dialog is held
     * weakly, so queued messages do not keep it reachable; get() returns null once it has been
     * collected.
     */
    @SuppressLint("HandlerLeak")
    private static final class ButtonHandler extends Handler {
        private WeakReference<DialogInterface> mDialogRef;

        public ButtonHandler(DialogInterface dialog) {
            mDialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(mDialogRef.get(),
                            msg.what);
                    break;

                case 1:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
            }
        }
    }

    /**
     * Reads the layout ids from the AlertDialog styleable resolved through
     * R.attr.alertDialogStyle. Any missing attribute leaves 0, and a side layout of 0 disables the
     * side-button choice in selectContentView. The TypedArray is recycled only after every read.
     */
    public AlertController2(Context context, AppCompatDialog di, Window window) {
        mContext = context;
        mDialog = di;
        mWindow = window;
        mHandler = new ButtonHandler(di);

        TypedArray a = context.obtainStyledAttributes(
                null, R.styleable.AlertDialog, R.attr.alertDialogStyle, 0);

        mAlertDialogLayout = a.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        mButtonPanelSideLayout = a.getResourceId(R.styleable.AlertDialog_buttonPanelSideLayout, 0);
        mListLayout = a.getResourceId(R.styleable.AlertDialog_listLayout, 0);
        mMultiChoiceItemLayout = a.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout, 0);
        mSingleChoiceItemLayout = a
                .getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        mListItemLayout = a.getResourceId(R.styleable.AlertDialog_listItemLayout, 0);

        mButtonPadding = (int) mContext.getResources()
        .getDimension(R.dimen.color_alert_dialog_single_button_padding);
        mButtonTopMargin = 0;

        a.recycle();
    }

    /**
     * Depth-first search, visiting each group's children from last to first. It returns true at
     * the first view whose onCheckIsTextEditor is true, so a nested EditText anywhere in the
     * custom view is found. setupView uses the answer to decide the soft-input flag.
     */
    private static boolean hasEditText(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup view = (ViewGroup) v;
            int count = view.getChildCount();
            while (count > 0) {
                count--;
                if (hasEditText(view.getChildAt(count))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Must run after the setters or AlertParams.apply and before the dialog is shown, because
     * setupView reads the stored values only here. The no-title feature has to be requested before
     * setContentView, since window features cannot be requested once content is set.
     */
    public final void installContent() {
        mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        int contentView = selectContentView();
        mDialog.setContentView(contentView);
        if (ThemeUtil.isTheme1Theme(mContext)) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
            TypedArray typeArray = mContext.obtainStyledAttributes(null, R.styleable.ColorAlertDialog, android.R.attr.alertDialogStyle, 0);
            // The width is capped at the screen width: a 1000px dimension on a 720px-wide display
            // gives a 720px window, while on a 1440px display it stays 1000px. The height comes
            // from colorWindowLayoutHeight and defaults to WRAP_CONTENT.
            int width = (int) mContext.getResources().getDimension(R.dimen.color_dialog_width);

            int windowWidth = Math.min(width, metric.widthPixels);
            int windowHeight = typeArray
              .getLayoutDimension(R.styleable.ColorAlertDialog_colorWindowLayoutHeight,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            if (ThemeUtils.isTheme2()) {
                mWindow.setDimAmount(0.6f);
            }
            // Only type 0 consults the dialog theme. An AppCompat ContextThemeWrapper reports its
            // theme id directly; any other context resolves R.attr.alertDialogTheme, which yields
            // 0 if the attribute is absent.
            if (this.mWindowType == 0 && mContext != null) {
                int alertDialogStyle;
                if (mContext instanceof ContextThemeWrapper) {
                    alertDialogStyle = ((ContextThemeWrapper) mContext).getThemeResId();
                } else {
                    TypedValue outVal = new TypedValue();
                    mContext.getTheme().resolveAttribute(R.attr.alertDialogTheme, outVal, true);
                    alertDialogStyle = outVal.resourceId;
                }
                // Every theme except the share dialog theme gets the alpha animation and the
                // gravity from colorWindowGravity, which defaults to CENTER. The share theme, and
                // every non-zero window type, are fixed at bottom centre.
                if (alertDialogStyle != R.style.Theme_ColorSupport_Dialog_Alert_Share) {
                    // 设置弹出动画
                    params.windowAnimations = R.style.Animation_ColorSupport_Dialog_Alpha;
                    mWindow.setAttributes(params);
                    int gravity = typeArray
                      .getInt(R.styleable.ColorAlertDialog_colorWindowGravity, Gravity.CENTER);
                    mWindow.setGravity(gravity);
                } else {
                    mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            } else {
                mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            // Applied after the gravity, using the width and height computed above; the TypedArray
            // is recycled only after both have been read.
            mWindow.setLayout(windowWidth, windowHeight);
            typeArray.recycle();
        }


        setupView();
    }

    /**
     * Example: with a side layout of 0 the main layout is returned whatever mButtonSideMode is.
     * With a non-zero side layout, only mode 1 selects it.
     */
    public int selectContentView() {
        if (mButtonPanelSideLayout == 0) {
            return mAlertDialogLayout;
        }
        if (mButtonSideMode == 1) {
            return mButtonPanelSideLayout;
        }
        return mAlertDialogLayout;
    }

    /**
     * mTitleView exists only if setupView ran with a non-empty title. A title set later on a
     * dialog that was set up without one is stored but not shown, because the title template was
     * hidden.
     */
    public final void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Read only by setupView. When set, it replaces the title template, and the title and icon
     * values are never bound.
     */
    public final void setCustomTitle(View customTitleView) {
        mCustomTitleView = customTitleView;
    }

    /**
     * Applies the same size rule as setupView: dimension TD07 for type 0 and color_font_size_15
     * otherwise. Setting null after setup does not hide the message view.
     */
    public final void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
            if (mWindowType == 0) {
                setTextSizeByDimen(mContext, mMessageView, R.dimen.TD07);
            } else {
                setTextSizeByDimen(mContext, mMessageView, R.dimen.color_font_size_15);
            }
        }

    }

    /**
     * The three custom-view setters overwrite one another, so the last call wins and padding is
     * dropped unless setViewWithPadding is the one used.
     */
    public final void setViewLayoutResId(int layoutResId) {
        mView = null;
        mViewLayoutResId = layoutResId;
        mViewSpacingSpecified = false;
    }

    public final void setView(View view) {
        mView = view;
        mViewLayoutResId = 0;
        mViewSpacingSpecified = false;
    }

    public final void setViewWithPadding(View view, int viewSpacingLeft,
                                         int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        mView = view;
        mViewLayoutResId = 0;
        mViewSpacingSpecified = true;
        mViewSpacingLeft = viewSpacingLeft;
        mViewSpacingTop = viewSpacingTop;
        mViewSpacingRight = viewSpacingRight;
        mViewSpacingBottom = viewSpacingBottom;
    }

    /**
     * A non-null listener replaces msg with a handler message whose what is whichButton and whose
     * obj is the listener. Without a listener the given msg is stored as is, and a null msg makes
     * the button only dismiss. setupView hides any button whose text is null or empty, and an
     * unknown whichButton throws IllegalArgumentException.
     */
    public final void setButton(int whichButton, CharSequence text,
                                DialogInterface.OnClickListener listener, Message msg) {

        if (listener != null) {
            msg = mHandler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                mButtonPositiveText = text;
                mButtonPositiveMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                mButtonNegativeText = text;
                mButtonNegativeMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                mButtonNeutralText = text;
                mButtonNeutralMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * After setup, 0 hides the icon view. A non-zero id only sets the image and does not make a
     * hidden icon view visible again.
     */
    public final void setIconId(int resId) {
        mIcon = null;
        mIconId = resId;

        if (mIconView != null) {
            if (resId != 0) {
                mIconView.setImageResource(mIconId);
            } else {
                mIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param icon the Drawable to set as the icon or null to remove the
     *             current icon
     */
    public final void setIconDrawable(Drawable icon) {
        // Clearing mIconId keeps setupView, which checks the id first, from preferring an older
        // resource id over this drawable.
        mIcon = icon;
        mIconId = 0;

        if (mIconView != null) {
            if (icon != null) {
                mIconView.setImageDrawable(icon);
            } else {
                mIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves a theme attribute, following references, to its final resource id. A fresh
     * TypedValue starts with resourceId 0, so an attribute that cannot be resolved yields 0.
     */
    public final int resolveAttrResourceId(int resId) {
        TypedValue outVal = new TypedValue();
        mContext.getTheme().resolveAttribute(resId, outVal, true);
        return outVal.resourceId;
    }

    /**
     * Lets key events scroll the message. Returns false before setupView has found the scroll
     * view, or when the scroll view does not consume the event.
     */
    public final boolean onKeyDown(KeyEvent event) {
        return (mScrollView != null && mScrollView.executeKeyEvent(event));
    }

    public final boolean onKeyUp(KeyEvent event) {
        return (mScrollView != null && mScrollView.executeKeyEvent(event));
    }

    /**
     * Binds the stored values to the inflated layout in a fixed order: message, buttons and their
     * backgrounds, the stacking check, title, button panel, custom view, list, the type 2 and 3
     * panel backgrounds, and finally the corner style. Each lookup assumes the layout has the id;
     * contentPanel, scrollView, the three buttons and topPanel are used without null checks.
     */
    private void setupView() {
        ViewGroup contentPanel = mWindow.findViewById(R.id.contentPanel);
        mScrollView = mWindow.findViewById(R.id.scrollView);
        mScrollView.setFocusable(false);

        mMessageView = mWindow.findViewById(android.R.id.message);
        if (mMessageView != null) {
            // With a message, the text and its type-dependent size are applied exactly as in
            // setMessage.
            if (mMessage != null) {
                mMessageView.setText(mMessage);
                if (mWindowType == 0) {
                    setTextSizeByDimen(mContext, mMessageView, R.dimen.TD07);
                } else {
                    setTextSizeByDimen(mContext, mMessageView, R.dimen.color_font_size_15);
                }
            } else {
                // Without a message, the message view leaves the scroll view. If a list exists,
                // the list takes the scroll view's place at the same child index, matching its
                // parent in both directions; otherwise the whole content panel is hidden.
                mMessageView.setVisibility(View.GONE);
                mScrollView.removeView(mMessageView);

                if (mListView != null) {
                    ViewGroup scrollParent = (ViewGroup) mScrollView.getParent();
                    int childIndex = scrollParent.indexOfChild(mScrollView);
                    scrollParent.removeViewAt(childIndex);
                    scrollParent.addView(mListView, childIndex, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    contentPanel.setVisibility(View.GONE);
                }
            }
        }
        // Collects one FLAG bit per button that has text. Later steps compare this value against
        // exact combinations, so each set of visible buttons maps to one branch.
        int whichButtons = 0;
        mButtonPositive = mWindow.findViewById(android.R.id.button1);
        mButtonPositive.setOnClickListener(mButtonClickListener);
        setButtonTextSize(mContext, mButtonPositive);
        // TextUtils.isEmpty is true for null as well as "", so a button whose text was never set
        // is hidden and adds no bit.
        if (TextUtils.isEmpty(mButtonPositiveText)) {
            mButtonPositive.setVisibility(View.GONE);
        } else {
            mButtonPositive.setText(mButtonPositiveText);
            mButtonPositive.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | FLAG_POSITIVE;
        }

        mButtonNegative = mWindow.findViewById(android.R.id.button2);
        mButtonNegative.setOnClickListener(mButtonClickListener);
        setButtonTextSize(mContext, mButtonNegative);
        if (TextUtils.isEmpty(mButtonNegativeText)) {
            mButtonNegative.setVisibility(View.GONE);
        } else {
            mButtonNegative.setText(mButtonNegativeText);
            mButtonNegative.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | FLAG_NEGATIVE;
        }

        mButtonNeutral = mWindow.findViewById(android.R.id.button3);
        mButtonNeutral.setOnClickListener(mButtonClickListener);
        setButtonTextSize(mContext, mButtonNeutral);
        if (TextUtils.isEmpty(mButtonNeutralText)) {
            mButtonNeutral.setVisibility(View.GONE);
        } else {
            mButtonNeutral.setText(mButtonNeutralText);
            mButtonNeutral.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | FLAG_NEUTRAL;
        }

        // Positive and negative always get the centre text colour list, while neutral gets it only
        // in type 0. Type 0 bolds only the positive button; other types bold all three.
        int itemTextColorId = R.color.theme1_dialog_button_text_color_center;
        ColorStateList list = AppCompatResources.getColorStateList(mContext, itemTextColorId);
        mButtonPositive.setTextColor(list);
        mButtonNegative.setTextColor(list);
        ForceDarkUtil.disableForceDark(mButtonPositive);
        ForceDarkUtil.disableForceDark(mButtonNegative);
        if (mWindowType == 0) {
            ForceDarkUtil.disableForceDark(mButtonNeutral);
            mButtonNeutral.setTextColor(list);
            if (mButtonPositive != null) {
                FontUtil.setBoldText(mButtonPositive);
            }
        } else {
            if (mButtonPositive != null) {
                FontUtil.setBoldText(mButtonPositive);
            }
            if (mButtonNegative != null) {
                FontUtil.setBoldText(mButtonNegative);
            }
            if (mButtonNeutral != null) {
                FontUtil.setBoldText(mButtonNeutral);
            }
        }

        // In a left-to-right layout the positive button takes the right-hand drawable and the
        // negative the left. The pair is swapped when the default Locale is right-to-left; the
        // check only runs above JELLY_BEAN, where TextUtils.getLayoutDirectionFromLocale is
        // available.
        int positiveButtonDrawableId = R.drawable.color_alert_button_right;
        int negativeButtonDrawableId = R.drawable.color_alert_button_left;
        boolean isRtl = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                isRtl = true;
            }
        }
        if (isRtl) {
            positiveButtonDrawableId = R.drawable.color_alert_button_left;
            negativeButtonDrawableId = R.drawable.color_alert_button_right;
        }

        // A single visible button gets side margins and the bottom background; the drawable
        // differs when ThemeUtils.getTheme() equals "BP". With two or three buttons only type 0
        // changes backgrounds, so other types keep the ones from their layout.
        if (whichButtons == FLAG_POSITIVE) {
            setButtonMargins(mButtonPositive);
            if (ThemeUtils.getTheme().equals("BP")) {
                mButtonPositive.setBackgroundResource(R.drawable.near_alert_button_progress_background);
            } else {
                mButtonPositive.setBackgroundResource(R.drawable.color_alert_button_bottom_background);
            }
        } else if (whichButtons == FLAG_NEGATIVE) {
            setButtonMargins(mButtonNegative);
            if (ThemeUtils.getTheme().equals("BP")) {
                mButtonNegative.setBackgroundResource(R.drawable.near_alert_button_progress_background);
            } else {
                mButtonNegative.setBackgroundResource(R.drawable.color_alert_button_bottom_background);
            }
        } else if (whichButtons == FLAG_NEUTRAL) {
            setButtonMargins(mButtonNeutral);
            if (ThemeUtils.getTheme().equals("BP")) {
                mButtonNeutral.setBackgroundResource(R.drawable.near_alert_button_progress_background);
            } else {
                mButtonNeutral.setBackgroundResource(R.drawable.color_alert_button_bottom_background);
            }
        } else if (whichButtons == (FLAG_POSITIVE | FLAG_NEGATIVE)) {
            if (mWindowType == 0) {
                mButtonPositive.setBackgroundResource(positiveButtonDrawableId);
                mButtonNegative.setBackgroundResource(negativeButtonDrawableId);
            }
        } else if (whichButtons == (FLAG_POSITIVE | FLAG_NEUTRAL)) {
            if (mWindowType == 0) {
                mButtonPositive.setBackgroundResource(positiveButtonDrawableId);
                mButtonNeutral.setBackgroundResource(negativeButtonDrawableId);
            }
        } else if (whichButtons == (FLAG_NEGATIVE | FLAG_NEUTRAL)) {
            if (mWindowType == 0) {
                mButtonNegative.setBackgroundResource(negativeButtonDrawableId);
                mButtonNeutral.setBackgroundResource(positiveButtonDrawableId);
            }
        } else if (whichButtons == (FLAG_POSITIVE | FLAG_NEGATIVE | FLAG_NEUTRAL)) {
            if (mWindowType == 0) {
                mButtonNegative.setBackgroundResource(negativeButtonDrawableId);
                mButtonNeutral.setBackgroundResource(R.drawable.color_btn_colorful_white_middle);
                mButtonPositive.setBackgroundResource(positiveButtonDrawableId);
            }
        }
        // Copied into a final local so the anonymous layout listener can read the button set
        // computed above.
        final int finalWhichButtons = whichButtons;
        // Runs after layout, when button widths are known. Each visible button's usable width is
        // its width minus its horizontal padding, compared with the measured width of its text.
        // Example: a 300px button with 24px padding on each side leaves 252px; text measuring
        // 270px makes it overflow. If any button overflows while type 0 shows two or three
        // buttons, stackButtons turns the row vertical.
        mButtonPositive.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {

                        int buttonWidth = 0;
                        int buttonPaintLength = 0;
                        int negativeWidth = 0;
                        int negativePaintLength = 0;
                        int neutralWidth = 0;
                        int neutralPaintLength = 0;

                        // Hidden buttons keep 0 for both their width and their text length, so
                        // they can never trigger stacking. Visible buttons are known to have
                        // non-empty text, so toString is reached only for them.
                        if (mButtonPositive.getVisibility() == View.VISIBLE) {
                            int minusWidth =
                                    mButtonPositive.getPaddingLeft()
                                            + mButtonPositive.getPaddingRight();
                            buttonWidth = mButtonPositive.getWidth() - minusWidth;

                            String str = mButtonPositiveText.toString();
                            buttonPaintLength = (int) mButtonPositive.getPaint().measureText(str);
                        }

                        if (mButtonNegative.getVisibility() == View.VISIBLE) {
                            int minusWidth =
                                    mButtonNegative.getPaddingLeft()
                                            + mButtonNegative.getPaddingRight();
                            negativeWidth = mButtonNegative.getWidth() - minusWidth;

                            String str = mButtonNegativeText.toString();
                            negativePaintLength = (int) mButtonNegative.getPaint().measureText(str);
                        }

                        if (mButtonNeutral.getVisibility() == View.VISIBLE) {
                            int minusWidth =
                                    mButtonNeutral.getPaddingLeft()
                                            + mButtonNeutral.getPaddingRight();
                            neutralWidth = mButtonNeutral.getWidth() - minusWidth;

                            String str = mButtonNeutralText.toString();
                            neutralPaintLength = (int) mButtonNeutral.getPaint().measureText(str);
                        }

                        // Removing the listener makes the check run once; the removal only happens
                        // above JELLY_BEAN.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            mButtonPositive.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this);
                        }

                        //文字宽度超过按钮可用宽度时改为竖排
                        if (mWindowType == 0
                                && (finalWhichButtons == (FLAG_POSITIVE | FLAG_NEGATIVE)
                                || finalWhichButtons == (FLAG_POSITIVE | FLAG_NEUTRAL)
                                || finalWhichButtons == (FLAG_NEGATIVE | FLAG_NEUTRAL)
                                || finalWhichButtons
                                == (FLAG_POSITIVE | FLAG_NEGATIVE | FLAG_NEUTRAL))
                                && (negativePaintLength > negativeWidth ||
                                buttonPaintLength > buttonWidth || neutralPaintLength > neutralWidth)) {
                            // 将底部按钮横向排布改为竖向
                            stackButtons(finalWhichButtons);
                        }
                    }
                });
        // Used below to hide the button panel when no button has text.
        boolean hasButtons = whichButtons != 0;
        ViewGroup topPanel = mWindow.findViewById(R.id.topPanel);

        // A custom title is inserted as the first child of topPanel, and the built-in template is
        // hidden. mIconView and mTitleView then stay null, so later setTitle and setIcon calls
        // only store their values.
        if (mCustomTitleView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topPanel.addView(mCustomTitleView, 0, params);

            mWindow.findViewById(R.id.title_template).setVisibility(View.GONE);
        } else {
            // The icon is only ever shown beside a non-empty title. A resource id is preferred
            // over a drawable. With neither, the title takes over the icon's padding before the
            // icon is hidden, so the title keeps the same inset.
            mIconView = mWindow.findViewById(android.R.id.icon);
            if (!TextUtils.isEmpty(mTitle)) {
                /* Display the title if a title  is supplied, else hide it */
                mTitleView = mWindow.findViewById(R.id.alertTitle);
                mTitleView.setText(mTitle);
                setTextSizeByDimen(mContext, mTitleView, R.dimen.theme1_dialog_title_text_size);

                if (mIconId != 0) {
                    mIconView.setImageResource(mIconId);
                } else if (mIcon != null) {
                    mIconView.setImageDrawable(mIcon);
                } else {
                    mTitleView
                    .setPadding(mIconView.getPaddingLeft(), mIconView.getPaddingTop(),
                    mIconView.getPaddingRight(), mIconView.getPaddingBottom());
                    mIconView.setVisibility(View.GONE);
                }

            } else {
                // Hide the title template
                mWindow.findViewById(R.id.title_template).setVisibility(View.GONE);
                mIconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
            }
        }

        // With no buttons the panel is hidden, and the no-buttons spacer is shown if the layout
        // contains one.
        View buttonPanel = mWindow.findViewById(R.id.buttonPanel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
            View spacer = mWindow.findViewById(R.id.textSpacerNoButtons);
            if (spacer != null) {
                spacer.setVisibility(View.VISIBLE);
            }
        }

        // mView takes precedence over mViewLayoutResId. The layout is inflated against customPanel
        // so it gets matching layout params, but false keeps it from being attached there, because
        // it is added to R.id.custom below.
        FrameLayout customPanel = mWindow.findViewById(R.id.customPanel);
        View custom = null;
        if (mView != null) {
            custom = mView;
        } else if (mViewLayoutResId != 0) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            custom = inflater.inflate(mViewLayoutResId, customPanel,
                    false);
        }

        // FLAG_ALT_FOCUSABLE_IM is set when there is no custom view or it holds no text editor, so
        // the dialog does not interact with the soft keyboard. A custom view containing an editor
        // leaves the flag clear so the keyboard can appear.
        final boolean hasCustomView = custom != null;
        if (!hasCustomView || !hasEditText(custom)) {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // The custom view fills R.id.custom, and any requested spacing becomes padding on that
        // container. When a list is also present, customPanel's weight is set to 0 so it keeps its
        // measured height and leaves the extra space to the list.
        if (hasCustomView) {
            FrameLayout custom2 = mWindow.findViewById(R.id.custom);
            custom2.addView(custom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mViewSpacingSpecified) {
                custom2.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight,
                        mViewSpacingBottom);
            }
            if (mListView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }

        // The adapter built in AlertParams.apply is attached only here, so the list has no adapter
        // until installContent runs. A checked position of 0 or more is both checked and scrolled
        // to.
        if (mListView != null && mAdapter != null) {
            ListView listView = mListView;
            listView.setAdapter(mAdapter);
            int checkedItem = mCheckedItem;
            if (checkedItem >= 0) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }

                /*
                 *若是安全弹对话框要设置背景，则移除背景并后续分别为各部分设置背景
                 */
        if (mWindowType == 2 || mWindowType == 3) {
            // Types 2 and 3 drop the shared button panel background and give each visible section
            // its own drawable instead.
            if (buttonPanel != null) {
                buttonPanel.setBackgroundDrawable(null);
            }
            boolean hasTitle =
                    topPanel != null && topPanel.getVisibility() == View.VISIBLE;
            // Sections run from top to bottom in this order; the negative button is not part of
            // the list. When a title is visible, the top drawable is the variant without a
            // divider.
            View[] panelList =
                    new View[]{topPanel, contentPanel, customPanel, mButtonPositive,
                            mButtonNeutral};
            int drawableIdTop =
                    hasTitle ? R.drawable.color_delete_alert_dialog_top_no_divider
                            : R.drawable.color_delete_alert_dialog_top;
            int drawableIdMiddle = R.drawable.color_delete_alert_dialog_middle;
            int drawableIdBottom = R.drawable.color_delete_alert_dialog_bottom;
            int drawableIdDefault = R.drawable.color_delete_alert_dialog_default;
            // Both indexes stay -1 when no section in the list is visible.
            int firstVisiblePos = -1;
            int lastVisiblePos = -1;
                /*
                 * 寻找最开始显示的panel和结尾显示的panel，并设置其drawable
                 */
            for (int i1 = 0; i1 < panelList.length; i1++) {
                if (panelList[i1] != null
                        && panelList[i1].getVisibility() == View.VISIBLE) {
                    firstVisiblePos = i1;
                    break;
                }
            }
            for (int i1 = panelList.length - 1; i1 >= 0; i1--) {
                if (panelList[i1] != null
                        && panelList[i1].getVisibility() == View.VISIBLE) {
                    lastVisiblePos = i1;
                    break;
                }
            }
            // Exactly one visible section gets the drawable for a standalone piece.
            if (firstVisiblePos == lastVisiblePos && firstVisiblePos != -1) {
                setBackgroundResourcePreservePadding(panelList[firstVisiblePos],
                        drawableIdDefault);
            } else if (firstVisiblePos != lastVisiblePos || firstVisiblePos != -1) {
                setBackgroundResourcePreservePadding(panelList[firstVisiblePos],
                        drawableIdTop);
                setBackgroundResourcePreservePadding(panelList[lastVisiblePos],
                        drawableIdBottom);
                for (int i1 = firstVisiblePos + 1; i1 < lastVisiblePos; i1++) {
                    setBackgroundResourcePreservePadding(panelList[i1], drawableIdMiddle);
                }
            }
                    /*
                     * 类型3时去掉最后一个显示的panel的内边距
                     */
            if (contentPanel != null && mWindowType == 3) {
                // In type 3 the last visible section loses all its padding.
                panelList[lastVisiblePos].setPadding(0, 0, 0, 0);
            }
        }
                /*
                 * 若是圆角阴影布局，需要设置其阴影圆角
                 */
        View parentPanel = mWindow.findViewById(R.id.parentPanel);
        if (parentPanel instanceof ColorGradientLinearLayout) {
            ColorGradientLinearLayout gradientRoundedLinearLayout = (ColorGradientLinearLayout) parentPanel;
            if (mWindow.getAttributes().gravity == Gravity.CENTER) {
                gradientRoundedLinearLayout.setHasShadow(true);
                gradientRoundedLinearLayout.setCornerStyle(ColorGradientLinearLayout.CORNER_STYLE_CENTER);
            } else {
                gradientRoundedLinearLayout.setHasShadow(false);
                gradientRoundedLinearLayout.setCornerStyle(ColorGradientLinearLayout.CORNER_STYLE_BOTTOM);
            }
        }
    }

    // 横向排布的按钮改为竖向排布
    public final void stackButtons(int flag) {
        // The button panel is widened to the full width and given a bottom padding. The buttons'
        // row becomes vertical, and each button is restyled by setupDividerButton. removeAllViews
        // then clears the row, and only the buttons in flag are added back in a fixed order, so
        // the hidden button and any other children of the row are dropped.
        View buttonPanel = mWindow.findViewById(R.id.buttonPanel);//按钮的外层布局
        LinearLayout.LayoutParams buttonPanelParams = (LinearLayout.LayoutParams) buttonPanel.getLayoutParams();
        buttonPanelParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        buttonPanelParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The bottom padding reuses the divider's top-margin dimension.
        buttonPanel.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_divider_margin_top));

        // 竖排的按钮的最外层布局
        LinearLayout parentOfButton = (LinearLayout) mButtonPositive.getParent();
        parentOfButton.setOrientation(LinearLayout.VERTICAL);
        parentOfButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Vertical orders: positive and negative give negative above positive; positive and
        // neutral give positive above neutral; negative and neutral give negative above neutral;
        // all three give positive, negative, neutral.
        if (flag == (FLAG_POSITIVE | FLAG_NEGATIVE)) {
            setupDividerButton(mButtonPositive);
            setupDividerButton(mButtonNegative);

            parentOfButton.removeAllViews();
            parentOfButton.addView(mButtonNegative);
            parentOfButton.addView(mButtonPositive);
        } else if (flag == (FLAG_POSITIVE | FLAG_NEUTRAL)) {
            setupDividerButton(mButtonPositive);
            setupDividerButton(mButtonNeutral);

            parentOfButton.removeAllViews();
            parentOfButton.addView(mButtonPositive);
            parentOfButton.addView(mButtonNeutral);
        } else if (flag == (FLAG_NEGATIVE | FLAG_NEUTRAL)) {
            setupDividerButton(mButtonNegative);
            setupDividerButton(mButtonNeutral);

            parentOfButton.removeAllViews();
            parentOfButton.addView(mButtonNegative);
            parentOfButton.addView(mButtonNeutral);
        } else if (flag == (FLAG_POSITIVE | FLAG_NEGATIVE | FLAG_NEUTRAL)) {
            setupDividerButton(mButtonNegative);
            setupDividerButton(mButtonNeutral);
            setupDividerButton(mButtonPositive);

            parentOfButton.removeAllViews();
            parentOfButton.addView(mButtonPositive);
            parentOfButton.addView(mButtonNegative);
            parentOfButton.addView(mButtonNeutral);
        }

        /**
         * 调整按钮分割线位置
         */
        View btnDivider = mWindow.findViewById(R.id.iv_button_content_divider);
        // A security divider, if the layout has one, takes precedence and is made visible.
        // Otherwise the regular divider is made invisible with no top margin when there is neither
        // a message nor an mView; a custom view given only as a layout id does not count here.
        // When one of them is present, the divider is shown with the M8 top margin.
        View securityDivider = mWindow.findViewById(R.id.iv_security_button_content_divider);
        if (securityDivider != null) {
            securityDivider.setVisibility(View.VISIBLE);
        } else if (btnDivider != null) {
            int topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.M8);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnDivider.getLayoutParams();
            if (mMessage == null && mView == null) {
                lp.topMargin = 0;
                btnDivider.setVisibility(View.INVISIBLE);
            } else {
                lp.topMargin = topMargin;
                btnDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Prepares one button for the vertical stack: full width, wrapping height, a minimum height,
     * padding taken from the message's left padding horizontally and the button padding
     * vertically, the vertical middle background, and the text size applied again.
     */
    private void setupDividerButton(Button button) {
        LinearLayout.LayoutParams buttonPanelParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        buttonPanelParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        buttonPanelParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        button.setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.color_delete_alert_dialog_button_height));
        int btnPadding = mContext.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_message_padding_left);
        int btnPaddingV = mContext.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_button_padding_top);
        button.setPadding(btnPadding, btnPaddingV, btnPadding, btnPaddingV);
        // The modified params must be set back for the width and height changes to take effect at
        // the next layout.
        button.setLayoutParams(buttonPanelParams);
        button.setBackgroundDrawable(DrawableUtil.getDrawable( mContext, R.drawable.color_vertical_alert_dialog_middle));
        setButtonTextSize(mContext, button);
    }

    /**
     * Type 0 gives the lone button equal left and right margins of mButtonPadding; every other
     * type centres it within its parent instead. The cast assumes the button sits in a
     * LinearLayout.
     */
    protected void setButtonMargins(Button button) {
        LinearLayout.LayoutParams buttonPanelParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        if (mWindowType == 0) {
            buttonPanelParams.leftMargin = mButtonPadding;
            buttonPanelParams.rightMargin = mButtonPadding;
        } else if (mWindowType != 0) {
            buttonPanelParams.gravity = Gravity.CENTER;
        }
        button.setLayoutParams(buttonPanelParams);
    }

    /**
     * Builder-side holder whose public fields are filled before apply copies them into an
     * AlertController2. Only apply reads them, so changes made after apply have no effect on the
     * controller.
     */
    public static final class AlertParams {
        public final Context mContext;
        public final LayoutInflater mInflater;
        public int mIconId = 0;
        public int mIconAttrId = 0;
        public Drawable mIcon;
        public CharSequence mTitle;
        public View mCustomTitleView;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mCancelable = false;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public CharSequence[] mItems;
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnItemClickListener;
        public View mView;
        public int mViewLayoutResId;
        public int mViewPaddingLeft;
        public int mViewPaddingTop;
        public int mViewPaddingRight;
        public int mViewPaddingBottom;
        public boolean mViewSpacingSpecified = false;
        public boolean[] mCheckedItems;
        public boolean mIsMultiChoice;
        public boolean mIsSingleChoice;
        public int mCheckedItem = -1;
        public int[] mCheckedPositions;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        public Cursor mCursor;
        public String mLabelColumn;
        public String mIsCheckedColumn;
        public boolean mIsListEnabled = true;
        public boolean mShowTitleSeparator = false;
        public AdapterView.OnItemSelectedListener mOnItemSelectedListener;
        /**
         * Set by apply when a message exists, before the list adapter is built, so that
         * CheckedItemAdapter knows a message sits above the list.
         */
        private boolean mHasMessage;

        /**
         * The inflater comes from the context's LAYOUT_INFLATER_SERVICE and is used both for the
         * list view and for the cursor items.
         */
        public AlertParams(Context context) {
            mContext = context;
            mCancelable = false;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Call before installContent on a controller already built with its window type, because
         * the type chooses list layouts here. The order is significant: the message is applied
         * before the list so mHasMessage reaches the adapter. The icon setters clear each other,
         * so the attribute icon wins over mIconId, which wins over mIcon.
         */
        public final void apply(final AlertController2 dialog) {
            if (mCustomTitleView != null) {
                dialog.setCustomTitle(mCustomTitleView);
            } else {
                if (mTitle != null) {
                    dialog.setTitle(mTitle);
                }
                if (mIcon != null) {
                    dialog.setIconDrawable(mIcon);
                }
                if (mIconId != 0) {
                    dialog.setIconId(mIconId);
                }
                if (mIconAttrId != 0) {
                    dialog.setIconId(dialog.resolveAttrResourceId(mIconAttrId));
                }
            }

            if (mMessage != null) {
                mHasMessage = true;
                dialog.setMessage(mMessage);
            }

            // A null button text skips setButton entirely, so that button keeps whatever text and
            // message the controller already held.
            if (mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText,
                        mPositiveButtonListener, null);
            }

            if (mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText,
                        mNegativeButtonListener, null);
            }

            if (mNeutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText,
                        mNeutralButtonListener, null);
            }

            // A list is built if any of items, cursor or adapter is supplied. For theme1, window
            // types 3 and 2 replace the list layout before it is inflated without a parent;
            // setupView places it later.
            if (mItems != null || mCursor != null || mAdapter != null) {
                if (ThemeUtil.isTheme1Theme(mContext)) {
                    if (dialog.getDialogType() == 3) {
                        dialog.mListLayout = R.layout.color_select_dialog_delete_button;
                    }
                    if (dialog.getDialogType() == 2) {
                        dialog.mListLayout = R.layout.color_select_dialog_list_view;
                    }
                }
                ListView listView = (ListView) mInflater.inflate(
                        dialog.mListLayout, null);
                // Types 2 and 3 under theme1 use a transparent selector. They also record whether
                // a title exists, because CheckedItemAdapter draws the first row differently below
                // a title.
                if (ThemeUtil.isTheme1Theme(mContext) &&
                        (dialog.getDialogType() == 2
                                || dialog.getDialogType() == 3)) {
                    listView.setSelector(R.color.theme1_transparence);
                    mShowTitleSeparator = !TextUtils.isEmpty(mTitle);
                }

                ListAdapter adapter;

                if (mIsMultiChoice) {
                    if (mCursor == null) {
                        // Array-backed multi-choice list. getView resizes each row's text and
                        // re-checks rows that mCheckedItems marks true; it never unchecks a row.
                        // mCheckedItems is indexed by position, so it must be at least as long as
                        // mItems.
                        adapter = new ArrayAdapter<CharSequence>(
                                mContext, dialog.mMultiChoiceItemLayout,
                                android.R.id.text1, mItems) {
                            @Override
                            public View getView(final int position, View convertView, ViewGroup parent) {
                                View item = super.getView(position, convertView, parent);
                                if (item != null) {
                                    TextView tv = item.findViewById(android.R.id.text1);
                                    setTextSizeByDimen(AlertParams.this.mContext, tv, R.dimen.theme1_dialog_button_text_size);
                                }
                                if (mCheckedItems != null) {
                                    boolean isItemChecked = mCheckedItems[position];
                                    if (isItemChecked) {
                                        listView.setItemChecked(position, true);
                                    }
                                }
                                return item;
                            }
                        };
                    } else {
                        // Cursor-backed multi-choice list. Column indexes are resolved once, when
                        // the adapter is created; getColumnIndexOrThrow throws
                        // IllegalArgumentException if either column is missing. Each bound row is
                        // checked when its checked column holds exactly 1.
                        adapter = new CursorAdapter(mContext, mCursor, false) {
                            private final int labelIndex;
                            private final int checkedIndex;

                            {
                                final Cursor cursor = getCursor();
                                labelIndex = cursor.getColumnIndexOrThrow(mLabelColumn);
                                checkedIndex = cursor.getColumnIndexOrThrow(mIsCheckedColumn);
                            }

                            @Override
                            public void bindView(View view, Context context, Cursor cursor) {
                                CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
                                text.setText(cursor.getString(labelIndex));
                                setTextSizeByDimen(AlertParams.this.mContext, text, R.dimen.theme1_dialog_button_text_size);
                                listView.setItemChecked(cursor.getPosition(),
                                        cursor.getInt(checkedIndex) == 1);
                            }

                            @Override
                            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                                return mInflater.inflate(dialog.mMultiChoiceItemLayout, parent, false);
                            }
                        };
                    }
                } else {
                    // Single-choice and plain lists share this path, differing only in item
                    // layout; theme1 type 3 always uses the delete item layout.
                    int layout = mIsSingleChoice ? dialog.mSingleChoiceItemLayout
                            : dialog.mListItemLayout;
                    if (ThemeUtil.isTheme1Theme(mContext) &&
                            dialog.getDialogType() == 3) {
                        layout = R.layout.color_select_dialog_delete_item;
                    }
                    if (mCursor == null) {
                        if (ThemeUtil.isTheme1Theme(mContext)) {
                            // A caller-supplied adapter wins over mItems. The theme1 variant also
                            // receives the title flag, the window type, mCheckedPositions as
                            // per-row keys, ColorAlertDialog.BUTTON_INDICES as the key values to
                            // match, and mHasMessage.
                            adapter = mAdapter != null ? mAdapter : new CheckedItemAdapter(mContext,
                                    layout, mItems, mShowTitleSeparator, dialog.getDialogType(), mCheckedPositions,
                                    ColorAlertDialog.BUTTON_INDICES, mHasMessage);
                        } else {
                            adapter = mAdapter != null ? mAdapter : new CheckedItemAdapter(mContext,
                                    layout, mItems);
                        }
                    } else {
                        // Maps the label column to text1 in each row and resizes that text as the
                        // row is fetched.
                        adapter = new SimpleCursorAdapter(mContext, layout,
                                mCursor, new String[]{mLabelColumn},
                                new int[]{android.R.id.text1}) {
                            @Override
                            public View getView(final int position, View convertView, ViewGroup parent) {
                                View item = super.getView(position, convertView, parent);
                                if (item != null) {
                                    TextView tv = item.findViewById(android.R.id.text1);
                                    setTextSizeByDimen(AlertParams.this.mContext, tv, R.dimen.theme1_dialog_button_text_size);
                                }
                                return item;
                            }
                        };
                    }
                }


                // Handed to the controller, which attaches the adapter and applies the checked
                // item in setupView.
                dialog.mAdapter = adapter;
                dialog.mCheckedItem = mCheckedItem;
                // Only one click listener is attached, and mOnItemClickListener wins. It reports
                // the position and then dismisses, except for single choice, where the dialog
                // stays open so the buttons can confirm.
                if (mOnItemClickListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView parent, View v, int position, long id) {
                            mOnItemClickListener.onClick(dialog.mDialog, position);
                            if (!mIsSingleChoice) {
                                dialog.mDialog.dismiss();
                            }
                        }
                    });
                } else if (mOnCheckboxClickListener != null) {
                    // By the time this runs the ListView has already toggled the row in
                    // multiple-choice mode. mCheckedItems therefore copies the new state before
                    // the listener receives it.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView parent, View v, int position, long id) {
                            if (mCheckedItems != null) {
                                mCheckedItems[position] = listView.isItemChecked(position);
                            }

                            //主动调用接口  点击监听
                            mOnCheckboxClickListener.onClick(dialog.mDialog,
                                    position, listView.isItemChecked(position));
                        }
                    });
                }

                // Attach a given OnItemSelectedListener to the ListView
                if (mOnItemSelectedListener != null) {
                    listView.setOnItemSelectedListener(mOnItemSelectedListener);
                }

                // With neither flag set the choice mode is left unchanged, so rows carry no
                // checked state.
                if (mIsSingleChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                } else if (mIsMultiChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                }
                // Stored last. setupView uses it both to take the scroll view's place when there
                // is no message and to zero the custom panel's weight.
                dialog.mListView = listView;
            }

            // mView wins over mViewLayoutResId, and padding is passed only when
            // mViewSpacingSpecified is true.
            if (mView != null) {
                if (mViewSpacingSpecified) {
                    dialog.setViewWithPadding(mView, mViewPaddingLeft, mViewPaddingTop,
                            mViewPaddingRight, mViewPaddingBottom);
                } else {
                    dialog.setView(mView);
                }
            } else if (mViewLayoutResId != 0) {
                dialog.setViewLayoutResId(mViewLayoutResId);
            }
        }
    }

    /**
     * ArrayAdapter whose item ids are the positions, declared stable. Under theme1 with window
     * type 2 or 3 it colours and backs each row. mColorKeys holds one key per row, matched against
     * the first two entries of mColorValues: the first selects the centre colour list, the second
     * the warning colour.
     */
    private static final class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
        private boolean mHasTitle;
        private int mDialogType;
        private int mTextViewId;
        private Context mContext;
        private int[] mColorKeys;
        private int[] mColorValues;
        private boolean mHasHeader;

        /**
         * The short constructor leaves the window type at 0 and the keys null, so getView only
         * sets the text size.
         */
        public CheckedItemAdapter(Context context, int resource, CharSequence[] objects) {
            super(context, resource, android.R.id.text1, objects);
            mTextViewId = android.R.id.text1;
            mContext = context;
        }

        public CheckedItemAdapter(Context context, int resource, CharSequence[] objects,
                                  boolean hasTitle, int dialogType, int[] mCheckedPositions, int[] buttonIndices,
                                  boolean hasHeader) {
            super(context, resource, android.R.id.text1, objects);
            mHasTitle = hasTitle;
            mDialogType = dialogType;
            mTextViewId = android.R.id.text1;
            mColorKeys = mCheckedPositions;
            mColorValues = buttonIndices;
            mContext = context;
            mHasHeader = hasHeader;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Row backgrounds when there are several rows: position 0 gets the top piece only when
         * there is no title and no header (message), the last row gets the bottom piece, and every
         * other row gets the middle one. Example with three rows: top, middle, bottom without a
         * title; middle, middle, bottom with one. A single row gets the standalone drawable unless
         * a title exists, in which case it gets the bottom piece.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = super.getView(position, convertView, parent);
            TextView textView = null;
            if (item != null) {
                textView = item.findViewById(mTextViewId);
                setTextSizeByDimen(textView.getContext(), textView, R.dimen.theme1_dialog_button_text_size);
            }
            if (ThemeUtil.isTheme1Theme(mContext) && (mDialogType == 2 || mDialogType == 3)) {
                if (mColorKeys != null) {
                    // The bounds check skips rows that have no key, and both mColorValues[0] and
                    // mColorValues[1] are read, so that array needs at least two entries.
                    if (position >= 0 && position < mColorKeys.length && mColorValues != null) {
                        if (mColorKeys[position] == mColorValues[0]) {
                            ColorStateList stateList = mContext.getResources().getColorStateList(R.color.theme1_dialog_button_text_color_center);
                            textView.setTextColor(stateList);
                        }
                        if (mColorKeys[position] == mColorValues[1]) {
                            textView.setTextColor(mContext.getResources().getColor(R.color.color_delete_alert_dialog_button_warning_color));
                        }
                    }
                }
                int size = getCount();
                if (size > 1) {
                    if (position == 0 && !mHasTitle && !mHasHeader) {
                        item.setBackgroundResource(R.drawable.color_delete_alert_dialog_list_top);
                    } else if (position == size - 1) {
                        item.setBackgroundResource(R.drawable.color_delete_alert_dialog_list_bottom);
                    } else {
                        item.setBackgroundResource(R.drawable.color_delete_alert_dialog_list_middle);
                    }
                } else {
                    if (!mHasTitle && position == 0) {
                        item.setBackgroundResource(R.drawable.color_delete_alert_dialog_default);
                    } else {
                        item.setBackgroundResource(R.drawable.color_delete_alert_dialog_list_bottom);
                    }
                }
            }
            return item;
        }
    }

    /**
     * setBackgroundResource can replace a view's padding with the padding of the new drawable, so
     * the four values are saved first and restored afterwards. A null view is ignored, which lets
     * callers pass sections that the layout does not contain.
     */
    private static void setBackgroundResourcePreservePadding(View view, int resid) {
        if (view != null) {
            int paddingLeft = view.getPaddingLeft();
            int paddingTop = view.getPaddingTop();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            view.setBackgroundResource(resid);
            view.setPadding(paddingLeft, paddingTop, paddingRight,
                    paddingBottom);
        }
    }

    /**
     * The dimension is read in pixels, passed to FontUtil.scaleFontSize together with the system
     * font scale and the constant 5, truncated to an int, and applied in PX units. PX units are
     * not scaled by the system font scale a second time.
     */
    private static void setButtonTextSize(Context mContext, Button button) {
        if (button != null) {
            int fontSize = mContext.getResources().getDimensionPixelSize(R.dimen.theme1_dialog_button_text_size);
            float scaleFontSize = FontUtil.scaleFontSize(fontSize, mContext.getResources().getConfiguration().fontScale, 5);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) scaleFontSize);
        }
    }

    /**
     * Same sizing as setButtonTextSize for any TextView and dimension id; a null view is ignored.
     * It is package-visible and static so the adapters in AlertParams can call it with their own
     * context.
     */
    static void setTextSizeByDimen(Context mContext, TextView tv, int id) {
        if (tv != null) {
            int fontSize = mContext.getResources().getDimensionPixelSize(id);
            float scaledFontSize = FontUtil.scaleFontSize(fontSize, mContext.getResources().getConfiguration().fontScale, 5);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) scaledFontSize);
        }
    }

    /**
     * AlertParams.apply reads this to choose list layouts, so the window type must be fixed at
     * construction, before apply runs.
     */
    public final int getDialogType() {
        return this.mWindowType;
    }

    /**
     * Runs the base constructor, which does not read mWindowType, and then stores the type. Types
     * 1, 2 and 3 each replace the themed main layout with their own; any other value keeps it.
     */
    public AlertController2(Context context, AppCompatDialog di, Window window, int windowType) {
        this(context, di, window);
        mWindowType = windowType;
        if (mWindowType == 1) {
            mAlertDialogLayout = R.layout.color_support_delete_alert_dialog_one;
        } else if (this.mWindowType == 2) {
            mAlertDialogLayout = R.layout.color_support_delete_alert_dialog_two;
        } else if (this.mWindowType == 3) {
            mAlertDialogLayout = R.layout.color_support_delete_alert_dialog_three;
        }
    }
}
