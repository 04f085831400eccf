/*
 * Builds and runs the content of a styled alert dialog. The owning dialog stores the title,
 * message, icon, buttons, custom view and list in this controller's fields, then calls setupWindow
 * from its onCreate. setupWindow sets the content layout, sizes and places the window, and wires
 * every view in one pass through setupViews. The setters must therefore run before setupWindow;
 * only setTitleText and setIcon also update views that already exist. Every button click goes
 * through one shared listener, which posts that button's stored Message and then a dismiss message
 * to ButtonHandler; ButtonHandler calls the client listener with the dialog and the button
 * constant.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvofen.support.util.ColorContextUtil;

import color.support.v7.appcompat.R;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.TintTypedArray;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Color 风格 AlertDialog 布局管理者
 */
public class AlertDialogController {

    protected final Context context;
    protected final androidx.appcompat.app.AppCompatDialog dialog;
    protected final Window window;

    /**
     * Receives the click messages built in setButton and the dismiss message posted after every
     * click; see ButtonHandler.
     */
    private Handler handler;
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView messageView;
    protected Button neutralButton;
    protected Button negativeButton;
    protected Button positiveButton;
    protected ScrollView scrollView;
    protected CharSequence titleText;
    protected CharSequence messageText;
    protected CharSequence neutralText;
    protected CharSequence negativeText;
    protected CharSequence positiveText;
    protected Drawable iconDrawable;

    // View使用
    protected View customView;
    protected View customTitleView;

    /**
     * Icon resource that setupViews prefers over iconDrawable; 0 means no resource icon.
     */
    protected int iconResId = 0;

    // 自定义布局
    protected int customLayoutId;

    // 单选、多选的列表
    protected ListView listView;

    // 列表项
    protected ListAdapter listAdapter;

    // 单选、多选的位置
    protected int checkedItem = -1;

    // 样式
    protected int layoutId;
    /**
     * These layout ids come from the AlertDialog style in the constructor and are 0 when the
     * attribute is absent.
     */
    protected int listLayoutId;
    protected int listItemLayoutId;
    protected int multiChoiceLayoutId;
    protected int singleChoiceLayoutId;
    /**
     * styleButton uses this as the left and right margin of a lone button when themeMode is 0.
     */
    protected int buttonPaddingPx; // button间距

    /**
     * Template message for each button; the click listener sends a copy, so the stored one can be
     * sent again on later clicks. A null message means the button only dismisses the dialog.
     */
    protected Message positiveMessage;
    protected Message negativeMessage;
    protected Message neutralMessage;

    protected int extraSpacing;

    /**
     * The custom padding values are applied to the custom container only while this is true;
     * setCustomView resets it to false.
     */
    protected boolean hasCustomPadding = false;
    protected int customPaddingLeft;
    protected int customPaddingTop;
    protected int customPaddingRight;
    protected int customPaddingBottom;

    /**
     * When this is 1 and sideLayoutId is non-zero, getLayoutResId picks the side button-panel
     * layout.
     */
    protected int panelMode = 0;
    protected int sideLayoutId;
    /**
     * Selects button styling: 0 gives paired left and right backgrounds and single-button margins,
     * while 2 and 3 switch setupViews to the stacked background scheme.
     */
    private int themeMode = 0;

    /**
     * Reads every layout id from the AlertDialog styleable, with supportAlertDialogStyle as the
     * default style attribute, and recycles the TypedArray once read; the button padding is
     * truncated to whole pixels.
     */
    public AlertDialogController(Context context, androidx.appcompat.app.AppCompatDialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new ButtonHandler(dialog);

        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.AlertDialog,
                R.attr.supportAlertDialogStyle, 0);

        layoutId = typedArray.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        sideLayoutId = typedArray.getResourceId(R.styleable.AlertDialog_supportButtonPanelSideLayout, 0);
        listLayoutId = typedArray.getResourceId(R.styleable.AlertDialog_supportListLayout, 0);
        multiChoiceLayoutId = typedArray.getResourceId(R.styleable.AlertDialog_supportMultiChoiceItemLayout, 0);
        singleChoiceLayoutId = typedArray.getResourceId(R.styleable.AlertDialog_supportSingleChoiceItemLayout, 0);
        listItemLayoutId = typedArray.getResourceId(R.styleable.AlertDialog_supportListItemLayout, 0);
        buttonPaddingPx = (int) this.context.getResources().getDimension(R.dimen.color_alert_dialog_single_button_padding);

        extraSpacing = 0;
        typedArray.recycle();
    }

    /***
     * 启用物理键盘判断
     */
    private static boolean containsTextEditor(View v) {
        // Depth-first check of whether the view or any descendant accepts text input. Children are
        // scanned from last to first, and the scan stops at the first hit; setupViews uses the
        // result to set the input-method flag.
        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) v;
            int childCount = vg.getChildCount();
            while (childCount-- > 0) {
                if (containsTextEditor(vg.getChildAt(childCount))) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 配置AlertDialog的Window
     */
    public final void setupWindow() {
        // The no-title feature must be requested before setContentView; the layout comes from
        // getLayoutResId, so subclasses can override it.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = getLayoutResId();

        dialog.setContentView(layoutId);

        // Window size, gravity and animation are set only when the ColorContextUtil style check
        // passes; otherwise the window keeps its theme defaults.
        if (ColorContextUtil.isOppoStyle(context)) {
            WindowManager.LayoutParams params = window.getAttributes();

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            TypedArray typedArray = context.obtainStyledAttributes(null,
                    R.styleable.ColorAlertDialog, android.R.attr.alertDialogStyle, 0);
            int maxWidth = (int) (context.getResources().getDimension(R.dimen.color_dialog_width));
            // Width is capped at the screen width: for example, a 360 px dimension on a 320
            // px-wide display gives 320.
            int dialogWidth = Math.min(maxWidth, displayMetrics.widthPixels);

            // Height comes from colorWindowLayoutHeight and defaults to WRAP_CONTENT when the
            // theme leaves it unset.
            int dialogHeight = typedArray.getLayoutDimension(
                    R.styleable.ColorAlertDialog_colorWindowLayoutHeight,
                    WindowManager.LayoutParams.WRAP_CONTENT
            );


            if (themeMode == 0 && context != null) {
                int alertDialogTheme;
                // A ContextThemeWrapper reports its own theme id; any other context resolves the
                // id from the supportAlertDialogTheme attribute.
                if (context instanceof ContextThemeWrapper) {
                    alertDialogTheme = ((ContextThemeWrapper) context).getThemeResId();
                } else {
                    TypedValue outValue = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.supportAlertDialogTheme, outValue, true);
                    alertDialogTheme = outValue.resourceId;
                }

                // The share theme sits at the bottom without the alpha animation; every other
                // theme fades in and uses colorWindowGravity, which is centered by default.
                if (alertDialogTheme != R.style.Theme_ColorSupport_Dialog_Alert_Share) {
                    params.windowAnimations = R.style.Animation_ColorSupport_Dialog_Alpha;
                    window.setAttributes(params);

                    // 设置居中
                    int gravity = typedArray.getInt(R.styleable.ColorAlertDialog_colorWindowGravity, Gravity.CENTER);
                    window.setGravity(gravity);
                } else {
                    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            } else {
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }

            window.setLayout(dialogWidth, dialogHeight);//根据不同分辨率设置宽高

            typedArray.recycle();
        }
        // Views can only be looked up after setContentView, so setupViews has to stay last.
        setupViews();
    }

    /***
     * 获得布局的id
     */
    public int getLayoutResId() {
        // Example: with sideLayoutId non-zero and panelMode 1 the side layout is returned; with
        // panelMode 0, or with sideLayoutId 0, the styled layoutId is used.
        int resId = layoutId;
        if (sideLayoutId != 0 && panelMode == 1) {
            resId = sideLayoutId;
        }
        return resId;
    }

    /***
     * 设置title的文字内容
     */
    public final void setTitleText(CharSequence title) {
        // Stores the title for setupViews and, if the views already exist, updates the shown title
        // at once.
        titleText = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /***
     * 设置自定义的布局
     */
    public final void setCustomView(View view) {
        // A view replaces any custom layout id and clears custom padding, so the view is shown as
        // it is.
        customView = view;
        customLayoutId = 0;
        hasCustomPadding = false;
    }

    /***
     * 设置按钮
     *
     * @param whichButton 哪个按钮
     * @param text        按钮文字
     * @param listener    回调事件
     * @param msg         消息
     */
    public final void setButton(int whichButton, CharSequence text,
                                DialogInterface.OnClickListener listener, Message msg) {
        // A listener takes precedence over msg: it is wrapped in a handler message whose what is
        // the button constant and whose obj is the listener, which ButtonHandler unpacks. Without
        // a listener the given msg, possibly null, is stored as it is. Only the positive, negative
        // and neutral constants are accepted, and any other value throws. Button views are not
        // touched here, so call this before the dialog is created.
        if (listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /***
     * 设置提示的Icon
     *
     * @param resId id
     */
    public final void setIcon(int resId) {
        // Clearing iconDrawable leaves the resource as the only icon source; an id of 0 hides an
        // existing icon view, and a non-zero id shows it.
        iconDrawable = null;
        iconResId = resId;

        if (iconView != null) {
            if (resId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconResId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /***
     * 处理按键Event事件
     */
    public final boolean handleKeyDown(KeyEvent event) {
        // Returns false until setupViews has found the scroll view; true means the scroll view
        // consumed the key.
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /***
     * 处理按键Event事件
     */
    public final boolean handleKeyUp(KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /***
     * 初始化视图
     */
    private void setupViews() {
        // Requires the layout to contain scrollView and the three button ids, because these are
        // used without null checks.
        ViewGroup contentPanel = (ViewGroup) window.findViewById(R.id.contentPanel);

        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        // Keeps focus off the scroll view; key scrolling reaches it through handleKeyDown and
        // handleKeyUp instead.
        scrollView.setFocusable(false);

        messageView = (TextView) window.findViewById(android.R.id.message);
        if (messageView != null) {
            if (messageText != null) {
                messageView.setText(messageText);
            } else {
                messageView.setVisibility(View.GONE);
                // With no message, the message view is removed from the scroll view. A list view
                // then takes the scroll view's slot at the same child index and fills the parent;
                // without a list, the whole content panel is hidden.
                scrollView.removeView(messageView);

                if (listView != null) {
                    ViewGroup scrollParent = (ViewGroup) scrollView.getParent();
                    int childIndex = scrollParent.indexOfChild(scrollView);
                    scrollParent.removeViewAt(childIndex);
                    scrollParent.addView(listView, childIndex, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                } else {
                    contentPanel.setVisibility(View.GONE);
                }
            }
        }

        // 按钮位标记：1 积极，2 消极，4 中立
        // 获取设置按钮 1
        positiveButton = (Button) window.findViewById(android.R.id.button1);
        positiveButton.setOnClickListener(buttonClickListener);
        // whichButtons ends up as the sum of the flags for the buttons with non-empty text; for
        // example, positive and neutral give 1 | 4 = 5.
        int whichButtons = 0;
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | 1;
        }

        // 获取设置按钮 2
        negativeButton = (Button) window.findViewById(android.R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | 2;
        }

        // 获取设置按钮 3
        neutralButton = (Button) window.findViewById(android.R.id.button3);
        neutralButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | 4;
        }

        // The focus text colour goes to the positive button in every case that shows it, and also
        // to a lone negative or lone neutral button.
        ColorStateList textColor = context.getResources().getColorStateList(R.color.color_dialog_button_text_color_fouse);
        int rightId = R.drawable.color_alert_button_right;
        int leftId = R.drawable.color_alert_button_left;

        boolean isLayoutDirectionRTL = false;
        // Layout direction from the locale needs API 17, so older versions are treated as
        // left-to-right; in right-to-left locales the left and right drawables swap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            isLayoutDirectionRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }
        if (isLayoutDirectionRTL) {
            rightId = R.drawable.color_alert_button_left;
            leftId = R.drawable.color_alert_button_right;
        }

        // A lone button gets margins or centering from styleButton instead of a side background.
        if (whichButtons == 1) { // 积极按钮
            styleButton(positiveButton);

            positiveButton.setTextColor(textColor);
            positiveButton.setTypeface(null, Typeface.NORMAL);
        } else if (whichButtons == 2) { // 消极按钮
            negativeButton.setTextColor(textColor);
            styleButton(negativeButton);
        } else if (whichButtons == 4) { // 中立按钮
            neutralButton.setTextColor(textColor);
            styleButton(neutralButton);
        } else if (whichButtons == (1 | 2)) { // 积极和消极按钮
            positiveButton.setTextColor(textColor);
            if (themeMode == 0) {
                positiveButton.setBackgroundResource(rightId);
                negativeButton.setBackgroundResource(leftId);
            }
        } else if (whichButtons == (1 | 4)) { // 积极和中立按钮
            positiveButton.setTextColor(textColor);
            if (themeMode == 0) {
                positiveButton.setBackgroundResource(rightId);
                neutralButton.setBackgroundResource(leftId);
            }
        } else if (whichButtons == (2 | 4)) { // 消极和中立按钮
            if (themeMode == 0) {
                negativeButton.setBackgroundResource(leftId);
                neutralButton.setBackgroundResource(rightId);
            }
        } else if (whichButtons == (1 | 2 | 4)) { // 设置了三个按钮

            positiveButton.setTextColor(textColor);
            if (themeMode == 0) {
                negativeButton.setBackgroundResource(leftId);
                neutralButton.setBackgroundResource(R.drawable.color_btn_colorful_white_middle);
                positiveButton.setBackgroundResource(rightId);
            }
        }

        // The measuring listener is attached only when the ColorContextUtil style check passes,
        // and it receives the button mask.
        if (ColorContextUtil.isOppoStyle(context)) {
            ButtonMeasureListener buttonMeasureListener = new ButtonMeasureListener(this, whichButtons);
            positiveButton.getViewTreeObserver().addOnGlobalLayoutListener(buttonMeasureListener);
        }

        boolean hasButtons = whichButtons != 0;
        ViewGroup topPanel = (ViewGroup) window.findViewById(R.id.topPanel);
        TintTypedArray alertDialogHelper = TintTypedArray.obtainStyledAttributes(context, null,
                R.styleable.AlertDialog, R.attr.supportAlertDialogStyle, 0);

        // 设置View作为AlertDialog的Title
        if (customTitleView != null) {
            // custom title view
            ViewGroup.LayoutParams topPanelParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The custom title goes in front of the template at index 0 and the template is
            // hidden, so the icon and title views are not looked up in this branch.
            topPanel.addView(customTitleView, 0, topPanelParams);

            // Hide the title template
            View titleTemplate = window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            iconView = (ImageView) window.findViewById(android.R.id.icon);

            boolean hasTextTitle = !TextUtils.isEmpty(titleText);
            // 设置title
            if (hasTextTitle) {
                titleView = (TextView) window.findViewById(R.id.alertTitle);
                titleView.setText(titleText);

                // An icon resource is preferred over a drawable; with neither, the title takes the
                // icon's padding so the text keeps the same inset once the icon is gone.
                if (iconResId != 0) {
                    iconView.setImageResource(iconResId);
                } else if (iconDrawable != null) {
                    iconView.setImageDrawable(iconDrawable);
                } else {
                    titleView.setPadding(iconView.getPaddingLeft(),
                            iconView.getPaddingTop(),
                            iconView.getPaddingRight(),
                            iconView.getPaddingBottom());

                    iconView.setVisibility(View.GONE);
                }
            } else {
                // Hide the title template
                View titleTemplate = window.findViewById(R.id.title_template);
                // With no title text the whole top panel is hidden, which the stacked background
                // scheme later reads as having no title.
                titleTemplate.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
            }
        }

        // 按钮面板
        View buttonPanel = window.findViewById(R.id.buttonPanel);
        // Without any button the panel is hidden, and a spacer takes its place if the layout has
        // one.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
            View buttonSpacer = window.findViewById(R.id.textSpacerNoButtons);
            if (buttonSpacer != null) {
                buttonSpacer.setVisibility(View.VISIBLE);
            }
        }

        FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.customPanel);

        // A view from setCustomView takes precedence over customLayoutId. The layout is inflated
        // against customPanel to get its layout params but is not attached there, since it is
        // added to the custom container below.
        View customViewToShow = null;
        if (customView != null) {
            customViewToShow = customView;
        } else if (customLayoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            customViewToShow = inflater.inflate(customLayoutId, customPanel, false);
        }

        final boolean hasCustomView = customViewToShow != null;
        // Unless the custom content contains a text editor, FLAG_ALT_FOCUSABLE_IM is set so the
        // window need not interact with the soft keyboard; a dialog with an editor leaves the flag
        // clear so the keyboard can open.
        if (!hasCustomView || !containsTextEditor(customViewToShow)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        if (hasCustomView) {
            FrameLayout customContainer = (FrameLayout) window.findViewById(R.id.custom);
            customContainer.addView(customViewToShow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            // 设置有边距
            if (hasCustomPadding) {
                customContainer.setPadding(customPaddingLeft, customPaddingTop, customPaddingRight, customPaddingBottom);
            }

            // When a list is also present, the custom panel's weight drops to 0 so the list can
            // take the spare height.
            if (listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }

        // 设置列表
        if (listView != null && listAdapter != null) {
            // The locals shadow the fields, and this block needs both a list view and an adapter.
            // A checkedItem above -1 marks that row as checked and scrolls it into view.
            ListView listView = this.listView;
            listView.setAdapter(listAdapter);
            int checkedItem = this.checkedItem;
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
        alertDialogHelper.recycle();

        // 根据标题的可见性决定背景
        if (themeMode == 2 || themeMode == 3) {
            // 去掉按钮块背景色
            if (buttonPanel != null)
                buttonPanel.setBackgroundDrawable(null);
            // 设置AlertDialog整体背景色
            boolean hasTitle = (topPanel != null) && (topPanel.getVisibility() == View.VISIBLE);
            // Only themeMode 2 and 3 reach this code. The five views are taken in visual order to
            // find the first and last visible ones; these get the top and bottom drawables, and
            // every view between them gets the middle drawable. A single visible view gets the
            // default drawable, and with none visible the backgrounds stay unchanged. Example: top
            // panel hidden, content and positive visible, custom panel gone gives first 1 and last
            // 3, so content is top, positive is bottom, and the custom panel is middle.
            View[] views = {topPanel, contentPanel, customPanel, positiveButton, neutralButton};
            int topDrawable = R.drawable.color_delete_alert_dialog_top;
            int middleDrawable = R.drawable.color_delete_alert_dialog_middle;
            int bottomDrawable = R.drawable.color_delete_alert_dialog_bottom;
            int defaultDrawable = R.drawable.color_delete_alert_dialog_default;

            // A visible title switches the top piece to the variant without a divider.
            if (hasTitle) {
                topDrawable = R.drawable.color_delete_alert_dialog_top_no_divider;
            }
            // 找出第一个和最后一个可见的view
            int firstIndex = -1;
            int lastIndex = -1;
            for (int i = 0; i < views.length; i++) {
                if (views[i] != null && views[i].getVisibility() == View.VISIBLE) {
                    firstIndex = i;
                    break;
                }
            }

            for (int i = views.length - 1; i >= 0; i--) {
                if (views[i] != null && views[i].getVisibility() == View.VISIBLE) {
                    lastIndex = i;
                    break;
                }
            }

            if (firstIndex == lastIndex && firstIndex != -1) {
                setBackgroundPreservingPadding(views[firstIndex], defaultDrawable);
            } else if (!(firstIndex == lastIndex && firstIndex == -1)) {
                // 设置背景
                setBackgroundPreservingPadding(views[firstIndex], topDrawable);
                setBackgroundPreservingPadding(views[lastIndex], bottomDrawable);
                for (int i = firstIndex + 1; i < lastIndex; i++) {
                    setBackgroundPreservingPadding(views[i], middleDrawable);
                }
            }

            // In themeMode 3 the last visible view also loses all its padding.
            if (contentPanel != null && themeMode == 3) {
                views[lastIndex].setPadding(0, 0, 0, 0);
            }
        }
    }


    /***
     * 设置单个按钮的布局参数
     *
     * @param button 按钮对象
     */
    protected void styleButton(Button button) {
        // The button's parent must be a LinearLayout, because the params are cast to
        // LinearLayout.LayoutParams. Mode 0 gives equal side margins of buttonPaddingPx, and other
        // modes center the button; LoadingDialogController overrides this with an empty method.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        if (themeMode == 0) {
            params.leftMargin = buttonPaddingPx;
            params.rightMargin = buttonPaddingPx;
        } else if (themeMode != 0) {
            params.gravity = Gravity.CENTER;
        }
        button.setLayoutParams(params);
    }

    /**
     * setBackgroundResource can replace a view's padding with the drawable's own padding, so the
     * four values are read first and restored afterwards.
     */
    private static void setBackgroundPreservingPadding(View view, int resId) {
        if (view != null) {
            int padding_left = view.getPaddingLeft();
            int padding_top = view.getPaddingTop();
            int padding_right = view.getPaddingRight();
            int padding_bottom = view.getPaddingBottom();
            view.setBackgroundResource(resId);
            view.setPadding(padding_left, padding_top, padding_right, padding_bottom);
        }
    }

    /***
     * 按钮点击事件
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Message.obtain copies the stored template so the original stays reusable, and a
            // button without a message only dismisses. The dismiss is posted after the click
            // message, so when both target this handler the listener runs before the dialog is
            // dismissed.
            Message m = null;
            if (v == positiveButton && positiveMessage != null) {
                m = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                m = Message.obtain(neutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }

            handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialog).sendToTarget();
        }
    };

    /**
     * The no-argument Handler constructor binds this handler to the creating thread's Looper; the
     * handler itself holds the dialog only through a weak reference.
     */
    private static final class ButtonHandler extends Handler {

        /**
         * The dialog button constants are negative (-1, -2, -3), so this value cannot clash with
         * them.
         */
        private static final int MSG_DISMISS_DIALOG = 1;

        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public final void handleMessage(Message msg) {
            // A button message calls the listener stored in obj with the button constant and the
            // weakly held dialog, which is null if the dialog has already been collected; the
            // dismiss message dismisses the dialog carried in obj.
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
                default:
                    break;
            }
        }
    }
}
