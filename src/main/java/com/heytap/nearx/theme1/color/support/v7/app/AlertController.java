/*
 * Builds and lays out themed alert dialogs. AlertParams gathers builder input, and its apply
 * method copies that input into an AlertController; setupDialog then inflates the chosen layout
 * and turns the stored title, message, buttons, list and custom view into views. Clicks on any of
 * the three buttons go through one shared listener to AlertHandler, which calls the button's
 * listener and then dismisses the dialog. For a non-zero dialogType, a settings observer and
 * configuration callbacks keep the window gravity, flags, y offset and an added bottom space in
 * step with screen shape and navigation bar. setupDialog removes those hooks when the content
 * panel is detached.
 */
package com.heytap.nearx.theme1.color.support.v7.app;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import android.widget.BaseAdapter;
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
import androidx.appcompat.widget.AppCompatImageView;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.color.support.v7.internal.widget.ColorGradientLinearLayout;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.FontUtil;
import com.heytap.nearx.theme1.com.color.support.util.ThemeUtil;
import com.heytap.nearx.theme1.com.color.support.widget.NearAutoImageView;
import com.brivozo.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Locale;

public class AlertController {

    /**
     * Bit values that setupDialog ORs into whichButtons: positive 1, neutral 2, negative 4. For
     * example, 5 means the positive and negative buttons are shown and the neutral one is hidden.
     * The vertical-layout check and applyButtonLayout compare against the same sums.
     */
    static int BUTTON1_FLAG = 1;
    static int BUTTON2_FLAG = 2;
    static int BUTTON3_FLAG = 4;
    /**
     * Copied from AlertParams.overScrollDisabled in apply. setupDialog reads it only in the theme1
     * type 3 branch, where it decides how the scroll view and list panel share height.
     */
    private boolean messageFullWidth = false;
    protected final Context context;
    protected final AppCompatDialog dialog;
    protected final Window window;
    protected View customView;
    /**
     * Read from the theme in the first constructor. The four-argument constructor replaces it for
     * dialog types 1 to 5, and setupDialog inflates it unless the side layout is selected.
     */
    protected int layoutId;
    protected int sideLayoutId;
    /**
     * Inflated by AlertParams.apply as the list view. apply swaps in a theme1 delete or plain list
     * layout for types 3, 2 and 5 before inflating it.
     */
    protected int listLayoutId;
    protected int multiChoiceLayoutId;
    protected int singleChoiceLayoutId;
    protected int listItemLayoutId;
    /**
     * Used as both left and right margin of a lone button in a type 0 dialog; see
     * setButtonMargins.
     */
    protected int singleButtonPadding;
    protected int extraBottomPadding;
    protected Button positiveButton;
    /**
     * Resolved once in the constructor from ColorAlertDialog attributes. The list backgrounds are
     * handed to the adapters, and the button backgrounds are used by setupDialog and
     * applyButtonLayout. Where one drawable is needed on several rows or buttons,
     * getConstantState().newDrawable() makes a separate instance, since a Drawable keeps per-view
     * state such as bounds and callback.
     */
    protected Drawable bottomBackground;
    protected Drawable listTopBackground;
    protected Drawable listMiddleBackground;
    protected Drawable topNoDividerBackground;
    protected Drawable topBackground;
    protected Drawable middleBackground;
    protected Drawable bottomDeleteBackground;
    protected Drawable defaultBackground;
    protected Drawable buttonLeftBackground;
    protected Drawable buttonRightBackground;
    protected Drawable verticalMiddleBackground;
    protected Drawable verticalBottomBackground;
    /**
     * Height of the added bottom space when the window is neither centered nor above a navigation
     * bar; see getBottomPadding.
     */
    private int defaultBottomPadding;
    /**
     * Button labels. A null or empty label hides that button in setupDialog and leaves its bit out
     * of whichButtons.
     */
    CharSequence positiveText;
    CharSequence neutralText;
    CharSequence negativeText;
    protected Button neutralButton;
    protected Button negativeButton;
    TextView messageView;
    /**
     * Watches the "manual_hide_navigationbar" secure setting; setupDialog registers it only when
     * dialogType is non-zero. On each change, a new thread reads the setting off the main thread.
     * A value of 0 posts message 2 after 200 ms, and any other value, including the -1 default for
     * a missing setting, posts message 3 at once. AlertHandler treats both the same way: it
     * resizes the bottom space and reapplies the window flags and y offset.
     */
    ContentObserver navObserver = new ContentObserver(this.handler) {
        @Override
        public void onChange(boolean selfChange) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Settings.Secure.getInt(context.getContentResolver(), "manual_hide_navigationbar", -1) == 0) {
                        handler.sendMessageDelayed(Message.obtain(handler, 2, AlertController.this), 200);
                    } else {
                        handler.sendMessageDelayed(Message.obtain(handler, 3, AlertController.this), 0);
                    }
                }
            }
            ).start();
        }
    };
    /**
     * An AlertHandler made in the constructor. Messages with what equal to a DialogInterface
     * button constant (-1, -2 or -3) carry a click listener. What 1 carries a dialog to dismiss,
     * and 2 or 3 carry this controller for a layout refresh.
     */
    protected Handler handler;
    private ListView listView;
    private boolean customPaddingSet = false;
    private CharSequence title;
    protected CharSequence message;
    private int customViewId;
    private int viewSpacingLeft;
    private int viewSpacingTop;
    private int viewSpacingRight;
    private int viewSpacingBottom;
    private int iconResource = 0;
    private ImageView iconView;
    private TextView titleView;
    private Drawable iconDrawable;
    private int iconAttrId;
    private ListAdapter listAdapter;
    /**
     * Index to check and scroll to in the list. -1 means no item, and setupDialog only uses values
     * of 0 or more.
     */
    private int checkedItem = -1;
    private Message positiveMessage;
    private Message neutralMessage;
    private Message negativeMessage;
    private ScrollView scrollView;
    /**
     * Copied from AlertParams.scrollingDisabled in apply. When false together with
     * messageFullWidth, setupDialog collapses the message scroll view to zero height.
     */
    private boolean scrollingMessage = true;
    private int windowType;
    private View customTitleView;
    /**
     * 0 is the standard dialog. Values 1 to 5 choose delete-style layouts in the four-argument
     * constructor and switch on the navigation-bar handling, bottom space and list styling
     * throughout this class. Type 5 also caps the list height.
     */
    int dialogType = 0;
    private NearAutoImageView contentImageView;
    /**
     * Null until setupDialog registers it for a non-zero type. The detach listener unregisters it
     * and sets it back to null, so the null check in setupDialog does not skip registration on a
     * later setup.
     */
    ComponentCallbacks configChangeListener = null;
    /**
     * Only when this equals 1 and sideLayoutId is non-zero does setupDialog inflate the side
     * layout instead of layoutId.
     */
    private int layoutMode = 0;
    private ImageView dividerButton1;
    private ImageView dividerButton2;
    private AppCompatImageView closeView;
    /**
     * Image resource for the content image view. setupDialog shows that view only when this is
     * non-zero; AlertParams.apply sets it from contentIconId.
     */
    private int iconId;
    /**
     * Shared by the three buttons and the close view. Message.obtain copies the stored template,
     * because a sent Message is recycled; the template can then be sent again on a later click.
     * When a listener was given to setButton, the copy targets this same handler, so it runs
     * before the dismiss message posted afterwards. The close view matches no button, so its click
     * only dismisses.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v == AlertController.this.positiveButton && AlertController.this.positiveMessage != null) {
                m = Message.obtain(AlertController.this.positiveMessage);
            } else if (v == AlertController.this.neutralButton && AlertController.this.neutralMessage != null) {
                m = Message.obtain(AlertController.this.neutralMessage);
            } else if (v == AlertController.this.negativeButton && AlertController.this.negativeMessage != null) {
                m = Message.obtain(AlertController.this.negativeMessage);
            }

            // A null m means the button had no listener or message. The dismiss message (what 1)
            // is still posted after this, so every click closes the dialog.
            if (m != null) {
                m.sendToTarget();
            }

            // ask the handler to dismiss the dialog
            AlertController.this.handler.obtainMessage(1, dialog).sendToTarget();
        }
    };

    /**
     * Reads the layout ids with alertDialogStyle from the AlertDialog styleable. Reads the
     * backgrounds from the ColorAlertDialog styleable with the platform alertDialogStyle. Each
     * TypedArray is recycled right after its values are read, so the array cannot be used after
     * that point.
     */
    public AlertController(Context context, AppCompatDialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new AlertController.AlertHandler(dialog);
        TypedArray a = context.obtainStyledAttributes((AttributeSet) null, R.styleable.AlertDialog, R.attr.alertDialogStyle, 0);
        this.layoutId = a.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        this.sideLayoutId = a.getResourceId(R.styleable.AlertDialog_buttonPanelSideLayout, 0);
        this.listLayoutId = a.getResourceId(R.styleable.AlertDialog_listLayout, 0);
        this.multiChoiceLayoutId = a.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout, 0);
        this.singleChoiceLayoutId = a.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        this.listItemLayoutId = a.getResourceId(R.styleable.AlertDialog_listItemLayout, 0);

        // getDimension returns a float in pixels; the cast truncates it. For example, 15.75
        // becomes 15.
        this.singleButtonPadding = (int) context.getResources().getDimension(R.dimen.color_alert_dialog_single_button_padding);
        this.extraBottomPadding = 0;

        a.recycle();

        TypedArray array = context.obtainStyledAttributes((AttributeSet) null, R.styleable.ColorAlertDialog, android.R.attr.alertDialogStyle, 0);
        this.bottomBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDeleteDialogListBottom);
        this.listTopBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDeleteDialogListTop);
        this.listMiddleBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDeleteDialogListMiddle);
        this.topNoDividerBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDeleteDialogTopNoDivider);
        this.topBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDeleteDialogTop);
        this.middleBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDeleteDialogMiddle);
        this.bottomDeleteBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDeleteDialogBottom);
        this.defaultBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDeleteDialogDefault);

        this.buttonLeftBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDialogBtnLeft);
        this.buttonRightBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDialogBtnRight);
        this.verticalMiddleBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDialogVerticalMiddle);
        this.verticalBottomBackground = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorAlertDialog_colorDialogVerticalBottom);
        array.recycle();

        defaultBottomPadding = context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_padding_bottom);
    }

    /**
     * Type 1 uses layout one, types 2 and 5 share layout two, 3 uses three, and 4 uses four. Type
     * 0 and any other value keep the themed layoutId.
     */
    public AlertController(Context context, AppCompatDialog dialog, Window window, int themes) {
        this(context, dialog, window);
        this.dialogType = themes;
        if (this.dialogType == 1) {
            layoutId = R.layout.color_support_delete_alert_dialog_one;
        } else if (this.dialogType == 2 || this.dialogType == 5) {
            layoutId = R.layout.color_support_delete_alert_dialog_two;
        } else if (this.dialogType == 3) {
            layoutId = R.layout.color_support_delete_alert_dialog_three;
        } else if (this.dialogType == 4) {
            layoutId = R.layout.color_support_delete_alert_dialog_four;
        }
    }

    /**
     * Depth-first search that returns true at the first view whose onCheckIsTextEditor is true.
     * For example, a FrameLayout holding a LinearLayout that contains an EditText returns true.
     * setupDialog uses the result to decide whether to set FLAG_ALT_FOCUSABLE_IM.
     */
    private static boolean containsEditText(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }

        if (!(v instanceof ViewGroup)) {
            return false;
        }

        ViewGroup vg = (ViewGroup) v;
        // i starts at the child count and is decremented before each check, so indexes run from
        // count-1 down to 0. An empty group returns false on the first pass.
        int i = vg.getChildCount();
        do {
            if (i <= 0) {
                return false;
            }
            --i;
        } while (!containsEditText(vg.getChildAt(i)));
        return true;
    }

    /**
     * Turns the stored state into views and must run after AlertParams.apply, because it reads the
     * fields apply sets. The layout must contain scrollView, contentPanel, topPanel, buttonPanel,
     * customPanel and the three buttons, since these are used without null checks. The theme1 part
     * sizes and places the window, and for non-zero types it registers listeners that a detach
     * listener later removes.
     */
    public final void setupDialog() {
        // Window features must be requested before setContentView, otherwise the request fails.
        this.dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Despite its name, this holds a layout resource id.
        int layoutHeight = this.sideLayoutId != 0 && this.layoutMode == 1 ? this.sideLayoutId : this.layoutId;
        this.dialog.setContentView(layoutHeight);
        // Window sizing, gravity, flags and the bottom space are handled only for theme1 contexts;
        // other themes keep the window attributes they already have.
        if (ThemeUtil.isTheme1Theme(this.context)) {
            boolean isVertical = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            final WindowManager.LayoutParams p = this.window.getAttributes();
            // Captured before the landscape shift below, so the configuration listener can set y
            // to baseY + 10 instead of adding 10 again on every rotation.
            final int baseY = p.y;
            TypedArray array = this.context.obtainStyledAttributes((AttributeSet) null, R.styleable.ColorAlertDialog, android.R.attr.alertDialogStyle, 0);
            Point physicalScreenSize = this.getScreenSize();
            final int dialogWidth;
            // Theme2 standard dialogs get a fixed width. Otherwise the width is the short side of
            // the real screen, capped by the display metrics width. For example, a 1080x2400
            // screen in landscape reports a real size of 2400x1080, so the width is min(1080,
            // widthPixels) = 1080.
            if (ThemeUtils.isTheme2() && this.dialogType == 0) {
                dialogWidth = this.context.getResources().getDimensionPixelSize(R.dimen.theme2_alert_dialog_width);
            } else if (isVertical) {
                dialogWidth = Math.min(physicalScreenSize.x, dm.widthPixels);
            } else {
                dialogWidth = Math.min(physicalScreenSize.y, dm.widthPixels);
                p.y += 10;
            }
            if (ThemeUtils.isTheme2()) {
                this.window.setDimAmount(0.6f);
            }
            p.width = dialogWidth;
            // isWide is true when the real screen width is less than its height. In that case the
            // layout-in-screen, no-limits and fullscreen flags are cleared; otherwise they are
            // added.
            boolean isWide = false;
            Point physicalScreenSize11 = this.getScreenSize();
            if (physicalScreenSize11.x < physicalScreenSize11.y) {
                isWide = true;
            }
            if (isWide) {
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Type 0 dialogs look up the theme resource, from the wrapper or else from the
            // alertDialogTheme attribute. Only the share theme gets the bottom-or-center placement
            // that non-zero types use. Other type 0 themes get the alpha animation and the gravity
            // from colorWindowGravity, which defaults to CENTER.
            if (this.dialogType == 0) {
                int resourceId;
                if (this.context instanceof ContextThemeWrapper) {
                    resourceId = ((ContextThemeWrapper) this.context).getThemeResId();
                } else {
                    TypedValue outValue = new TypedValue();
                    this.context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
                    resourceId = outValue.resourceId;
                }
                if (resourceId != R.style.Theme_ColorSupport_Dialog_Alert_Share) {
                    p.windowAnimations = R.style.Animation_ColorSupport_Dialog_Alpha;
                    this.window.setAttributes(p);
                    // setGravity writes into the window's attributes itself, so it is not lost by
                    // the setAttributes call before it.
                    int gravity = array.getInt(R.styleable.ColorAlertDialog_colorWindowGravity, Gravity.CENTER);
                    this.window.setGravity(gravity);
                } else {
                    // Bottom sheet: bottom-centered and wrapping its height when the screen is
                    // taller than wide. Otherwise the branch below centers the window at a fixed
                    // maximum height.
                    if (isWide) {
                        this.window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        // isCentered compares against exactly this
                        // value, so it decides the bottom padding, the window flags and the corner
                        // style set later.
                        this.window.setGravity(Gravity.CENTER);
                        p.height = (this.context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_central_max_height));
                    }
                    this.window.setAttributes(p);
                }
            } else {
                // Same bottom-or-center choice as the share theme, applied to every non-zero
                // dialog type.
                if (isWide) {
                    this.window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    this.window.setGravity(Gravity.CENTER);
                    p.height = (this.context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_central_max_height));
                }
                this.window.setAttributes(p);
            }
            // Paired with the unregisterContentObserver call in the detach listener added near the
            // end of setupDialog.
            if (this.dialogType != 0) {
                this.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("manual_hide_navigationbar"), false, this.navObserver);
            }
            // add a bottom space to the panel, sized by getBottomPadding()
            final ViewGroup parentPanel = (ViewGroup) this.window.findViewById(R.id.parentPanel);
            // parentPanel may be absent from the layout, in which case no bottom space or window
            // adjustment is made.
            if (parentPanel != null) {
                Point screenSizeLocal = this.getScreenSize();
                boolean isLandPortrait = screenSizeLocal.x < screenSizeLocal.y;
                // The bottom space is added only for non-zero types outside theme2 when the screen
                // is taller than wide, which is the same case that set bottom gravity above.
                // isCentered is therefore false here, and the height is the navigation bar height
                // or defaultBottomPadding.
                if (this.dialogType != 0 && !ThemeUtils.isTheme2() && isLandPortrait) {
                    View bottomSpace = new View(this.context);
                    bottomSpace.setId(R.id.alert_dialog_bottom_space);
                    bottomSpace.setBackgroundColor(this.context.getResources().getColor(R.color.bottom_space_color));
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getBottomPadding());
                    // Appended as the last child so the space sits under the buttons. Its id lets
                    // the listener and AlertHandler find it and resize it later.
                    parentPanel.addView(bottomSpace, parentPanel.getChildCount(), params);
                    updateWindowFlags();
                    WindowManager.LayoutParams lp = this.window.getAttributes();
                    try {
                        // Sets a bit in the hidden privateFlags field of the layout params through
                        // reflection. Any exception is caught and its message discarded, so the
                        // dialog is still shown with the other attributes unchanged.
                        Field field = lp.getClass().getDeclaredField("privateFlags");
                        field.setAccessible(true);
                        int value = field.getInt(lp);
                        value |= 0x1000000;
                        field.set(lp, value);
                    } catch (Exception exception) {
                        exception.getMessage();
                    }
                    // With bottom gravity, y is an offset up from the bottom edge. Subtracting the
                    // bottom padding moves a system alert or overlay window down by that many
                    // pixels.
                    if (lp.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                            || lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                        lp.y -= getBottomPadding();
                    }
                    this.window.setAttributes(lp);
                }
            }
            //configuration changed(bottomBar) listener for theme1
            if (dialogType != 0 && configChangeListener == null) {
                // Created once per controller. The callback writes into the same
                // WindowManager.LayoutParams object p captured above, so each change starts from
                // the last applied values.
                configChangeListener = new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                        // Changes are ignored while the window is not the active one. The layout
                        // is then updated only on the next configuration change that arrives while
                        // it is active.
                        if (!AlertController.this.window.isActive()) {
                            return;
                        }
                        AlertController.this.context.getResources().getDisplayMetrics();
                        Point physicalScreenSize = AlertController.this.getScreenSize();
                        boolean isWide = physicalScreenSize.x < physicalScreenSize.y;
                        // Mirrors the setup rules: bottom gravity and cleared flags when the
                        // screen is taller than wide, otherwise centered with added flags. The
                        // width stays the one computed at setup, and y is reset to baseY + 10 only
                        // in the centered case.
                        if (isWide) {
                            AlertController.this.window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                            AlertController.this.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                    | WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            p.width = dialogWidth;
                            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            AlertController.this.window.setGravity(Gravity.CENTER);
                            AlertController.this.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                    | WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            p.width = dialogWidth;
                            p.height = (AlertController.this.context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_central_max_height));
                            p.y = baseY + 10;
                        }
                        AlertController.this.window.setAttributes(p);
                        // Called after the new gravity is applied, because updateBackground picks
                        // shadow and corner style by reading the gravity back from the window.
                        AlertController.this.updateBackground();
                        ViewGroup parentPanel = (ViewGroup) AlertController.this.window.findViewById(R.id.parentPanel);
                        if (parentPanel != null) {
                            View view = parentPanel.findViewById(R.id.alert_dialog_bottom_space);
                            if (view != null) {
                                ViewGroup.LayoutParams params = view.getLayoutParams();
                                params.height = AlertController.this.getBottomPadding();
                                view.setLayoutParams(params);
                            }
                        }
                        updateWindowFlags();
                        WindowManager.LayoutParams lp = AlertController.this.window.getAttributes();
                        boolean isAlertDialogWindowType;
                        // TYPE_APPLICATION_OVERLAY exists only from API 26, so older releases
                        // check TYPE_SYSTEM_ALERT alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            isAlertDialogWindowType = lp.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                                    || lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        } else {
                            isAlertDialogWindowType = lp.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        }
                        // For system alert or overlay windows at the bottom with a navigation bar,
                        // y is set to the negative bar height. Any other gravity resets y to 0.
                        if (isAlertDialogWindowType) {
                            if (AlertController.this.hasNavigationBar() && !AlertController.this.isCentered()) {
                                lp.y = -AlertController.this.getNavigationBarHeight();//display position adjust
                            } else {
                                lp.y = 0;
                            }
                        }
                        AlertController.this.window.setAttributes(lp);
                        // Type 5 lists are re-capped for the new orientation: five and a half rows
                        // in portrait, three and a half in landscape; see setListHeight.
                        if (AlertController.this.getDialogType() == 5) {
                            boolean isVertical = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                            AlertController.this.setListHeight(AlertController.this.listView, AlertController.this.listAdapter, isVertical);
                        }
                    }

                    @Override
                    public void onLowMemory() {
                    }
                };
                this.context.registerComponentCallbacks(configChangeListener);
            }
            // Recycled only here, at the end of the theme1 branch, because the gravity lookup
            // above still reads it.
            array.recycle();
        }
        final ViewGroup contentPanel = (ViewGroup) this.window.findViewById(R.id.contentPanel);
        this.scrollView = (ScrollView) this.window.findViewById(R.id.scrollView);
        // Made non-focusable unconditionally. A layout without a scrollView id would throw here.
        this.scrollView.setFocusable(false);
        this.messageView = (TextView) this.window.findViewById(android.R.id.message);
        if (messageView != null) {
            // Theme1 type 3 dialogs arrange the message scroll view, an option divider and a list
            // panel inside contentPanel.
            if (ThemeUtil.isTheme1Theme(this.context) && this.dialogType == 3) {
                ImageView messageViewDivider = (ImageView) contentPanel.findViewById(R.id.option_dialog_divider);
                LinearLayout listPanel = (LinearLayout) contentPanel.findViewById(R.id.listPanel);
                // messageFullWidth is set by AlertParams.apply for a type 2, 3 or 5 list on this
                // controller, and stays false otherwise.
                if (messageFullWidth) {
                    // With scrollingMessage false, the scroll view's height is set to 0, while the
                    // list panel gets height 0 and weight 1 so it takes the free space. These
                    // LayoutParams fields are changed without setLayoutParams; they take effect
                    // because the views have not been laid out yet.
                    if (scrollingMessage == false) {
                        if (this.scrollView != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.scrollView.getLayoutParams();
                            params.height = 0;
                        }
                        if (listPanel != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listPanel.getLayoutParams();
                            params.height = 0;
                            params.weight = 1;
                        }
                    } else {
                        // With scrollingMessage true, the scroll view keeps wrapping its message,
                        // gains a larger bottom padding and weight 0, and the list panel again
                        // takes the remaining height.
                        if (this.scrollView != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.scrollView.getLayoutParams();
                            this.scrollView.setPadding(
                                    this.scrollView.getPaddingLeft(),
                                    this.scrollView.getPaddingTop(),
                                    this.scrollView.getPaddingRight(),
                                    this.context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_message_extremly_long_padding_bottom)
                            );
                            params.weight = 0;
                        }
                        if (listPanel != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listPanel.getLayoutParams();
                            params.height = 0;
                            params.weight = 1;
                        }
                    }
                }
                // A list and no message: the message view, scroll view, divider and list panel are
                // removed, and the list is added to their parent at full size. Each index is
                // looked up right before its removal, so earlier removals shifting positions do
                // not matter.
                if (this.listView != null) {
                    if (this.message == null) {
                        this.messageView.setVisibility(View.GONE);
                        this.scrollView.removeView(this.messageView);
                        ViewGroup viewParent = (ViewGroup) this.scrollView.getParent();
                        viewParent.removeViewAt(viewParent.indexOfChild(this.scrollView));
                        messageViewDivider.setVisibility(View.GONE);
                        viewParent.removeViewAt(viewParent.indexOfChild(messageViewDivider));
                        viewParent.removeViewAt(viewParent.indexOfChild(listPanel));
                        viewParent.addView(this.listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else if (this.message != null) {
                        this.messageView.setText(this.message);
                        if (this.dialogType == 0) {
                            if (ThemeUtils.getTheme().equals("BP")) {
                                applyTextSize(this.context, this.messageView, R.dimen.TD06);
                            } else {
                                applyTextSize(this.context, this.messageView, R.dimen.TD07);
                            }
                        } else if (4 == this.dialogType) {
                            applyTextSize(this.context, this.messageView, R.dimen.TD07);
                        } else {
                            applyTextSize(this.context, this.messageView, R.dimen.color_font_size_15);
                        }
                        if (!messageFullWidth && this.scrollView != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.scrollView.getLayoutParams();
                            params.weight = 0;
                        }
                        if (listPanel != null) {
                            listPanel.addView(this.listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                    }
                }
                // Neither message nor list: the whole content panel is hidden.
                if (this.message == null && this.listView == null) {
                    contentPanel.setVisibility(View.GONE);
                }
            } else {
                // Sizes match setMessage. Type 0 uses TD06 under theme2 and TD07 otherwise, type 4
                // uses TD07, and other types use color_font_size_15.
                if (this.message != null) {
                    this.messageView.setText(this.message);
                    if (this.dialogType == 0) {
                        if (ThemeUtils.isTheme2()) {
                            applyTextSize(this.context, this.messageView, R.dimen.TD06);
                        } else {
                            applyTextSize(this.context, this.messageView, R.dimen.TD07);
                        }
                    } else if (4 == this.dialogType) {
                        applyTextSize(this.context, this.messageView, R.dimen.TD07);
                    } else {
                        applyTextSize(this.context, this.messageView, R.dimen.color_font_size_15);
                    }

                    // The line count is known only after layout, so the gravity is chosen in the
                    // first layout pass. Theme2 always aligns to the start. Otherwise one line is
                    // centered and more lines align to the start. The listener is removed on API
                    // levels above 16.
                    if (ThemeUtil.isTheme1Theme(this.context) && this.dialogType == 0) {
                        messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int count = messageView.getLineCount();
                                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)) {
                                    messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                }
                                if (ThemeUtils.isTheme2()) {
                                    messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                } else {
                                    if (count > 1) {
                                        messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                    } else {
                                        messageView.setGravity(Gravity.CENTER);
                                    }
                                }
                            }
                        });
                    }
                    // Type 4 makes the same one-line-centered choice, aligning to the start rather
                    // than start-and-center-vertical, and always removes its listener after the
                    // first pass.
                    if (this.dialogType == 4) {
                        this.messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (messageView.getLineCount() == 1) {
                                    messageView.setGravity(Gravity.CENTER);
                                } else {
                                    messageView.setGravity(Gravity.START);
                                }
                                messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                } else {
                    // No message: the message view leaves the scroll view. If there is a list, it
                    // replaces the scroll view at the same index, so it keeps the scroll view's
                    // place between title and buttons; otherwise the content panel is hidden.
                    this.messageView.setVisibility(View.GONE);
                    this.scrollView.removeView(this.messageView);
                    if (this.listView != null) {
                        ViewGroup viewParent = (ViewGroup) this.scrollView.getParent();
                        int index = viewParent.indexOfChild(this.scrollView);
                        viewParent.removeViewAt(index);
                        viewParent.addView(this.listView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        contentPanel.setVisibility(View.GONE);
                    }
                }
            }
            // The content image stays in its layout state unless iconId is non-zero. The close
            // view is looked up only when a content image view exists, and its click goes through
            // buttonClickListener, which only dismisses.
            this.contentImageView = (NearAutoImageView) this.window.findViewById(R.id.content_img);
            if (this.contentImageView != null) {
                if (this.iconId != 0) {
                    this.contentImageView.setVisibility(View.VISIBLE);
                    this.contentImageView.setImageResource(this.iconId);
                }
                this.closeView = (AppCompatImageView) this.window.findViewById(com.brivozo.R.id.dialog_close);
                if (closeView != null) {
                    this.closeView.setOnClickListener(this.buttonClickListener);
                }
            }
        }
        // The three buttons must exist in every layout; each gets the shared click listener and
        // the scaled button text size before its visibility is decided.
        this.positiveButton = (Button) this.window.findViewById(android.R.id.button1);
        this.positiveButton.setOnClickListener(this.buttonClickListener);
        applyButtonTextSize(this.context, this.positiveButton);
        int whichButtons = 0;
        if (TextUtils.isEmpty(this.positiveText)) {
            this.positiveButton.setVisibility(View.GONE);
        } else {
            this.positiveButton.setText(this.positiveText);
            this.positiveButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | 1;
        }
        this.neutralButton = (Button) this.window.findViewById(android.R.id.button2);
        this.neutralButton.setOnClickListener(this.buttonClickListener);
        applyButtonTextSize(this.context, this.neutralButton);
        if (TextUtils.isEmpty(this.neutralText)) {
            this.neutralButton.setVisibility(View.GONE);
        } else {
            this.neutralButton.setText(this.neutralText);
            this.neutralButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | 2;
        }
        this.negativeButton = (Button) this.window.findViewById(android.R.id.button3);
        this.negativeButton.setOnClickListener(this.buttonClickListener);
        applyButtonTextSize(this.context, this.negativeButton);

        // Extra padding used below so an item or button can line up with list rows that gain the
        // same amount.
        int negativeHeight = this.context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_item_padding_top);

        // Non-zero types with neither title nor message add this amount to the negative button's
        // top padding and minimum height, so it stands as the top item.
        if (TextUtils.isEmpty(this.message) && TextUtils.isEmpty(this.title) && this.dialogType != 0) {
            this.negativeButton.setPadding(this.negativeButton.getPaddingLeft(), this.negativeButton.getPaddingTop() + negativeHeight,
                    this.negativeButton.getPaddingRight(), this.negativeButton.getPaddingBottom());
            this.negativeButton.setMinimumHeight(this.negativeButton.getMinimumHeight() + negativeHeight);
        }
        // Types 2, 3 and 5 add the same amount at the bottom. Both blocks can apply: with
        // negativeHeight 16 px and a minimum height of 48 px, a type 2 dialog with no title or
        // message ends at 80 px.
        if (this.dialogType == 2 || 3 == this.dialogType || 5 == this.dialogType) {
            this.negativeButton.setPadding(this.negativeButton.getPaddingLeft(), this.negativeButton.getPaddingTop(), this.negativeButton.getPaddingRight(),
                    this.negativeButton.getPaddingBottom() + negativeHeight);
            this.negativeButton.setMinimumHeight(this.negativeButton.getMinimumHeight() + negativeHeight);
        }
        if (TextUtils.isEmpty(this.negativeText)) {
            this.negativeButton.setVisibility(View.GONE);
        } else {
            this.negativeButton.setText(this.negativeText);
            this.negativeButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | 4;
        }
        // Sets the TextView min height to the neutral button's value and gives the negative button
        // the top-item background. setMinHeight is separate from the view minimum height raised
        // above.
        if (TextUtils.isEmpty(this.message) && TextUtils.isEmpty(this.title) && this.dialogType != 0) {
            negativeButton.setMinHeight(neutralButton.getMinHeight());
            negativeButton.setBackgroundResource(R.drawable.color_delete_alert_dialog_top);
        }

        // Type 0 hides both button dividers first; the switch below shows them again when two or
        // three buttons are visible.
        ColorStateList colors = AppCompatResources.getColorStateList(this.context, R.color.theme1_dialog_button_text_color_center);
        if (this.dialogType == 0) {
            dividerButton1 = (ImageView) this.window.findViewById(R.id.iv_button_divider_1);
            dividerButton2 = (ImageView) this.window.findViewById(R.id.iv_button_divider_2);
            dividerButton1.setVisibility(View.GONE);
            dividerButton2.setVisibility(View.GONE);

            //Set button text color center
            this.negativeButton.setTextColor(colors);
            this.positiveButton.setTextColor(colors);
            this.neutralButton.setTextColor(colors);
            // Theme2 makes all three labels bold at TD06. Other themes only make the positive
            // label bold and keep the size from applyButtonTextSize.
            if (ThemeUtils.isTheme2()) {
                if (positiveButton != null) {
                    FontUtil.setBoldText(positiveButton);
                }
                if (neutralButton != null) {
                    FontUtil.setBoldText(neutralButton);
                }
                if (negativeButton != null) {
                    FontUtil.setBoldText(negativeButton);
                }
                int theme2Font = R.dimen.TD06;
                if (neutralButton != null) {
                    applyTextSize(context, neutralButton, theme2Font);
                }
                if (negativeButton != null) {
                    applyTextSize(context, negativeButton, theme2Font);
                }
                if (positiveButton != null) {
                    applyTextSize(context, positiveButton, theme2Font);
                }
            } else {
                if (positiveButton != null) {
                    FontUtil.setBoldText(positiveButton);
                }
            }
        }
        // By default the positive button takes the right background and the other button the left
        // one. Right-to-left locales swap the two, so the shapes follow the mirrored button order.
        Drawable nativeDrawable = buttonRightBackground;
        Drawable positiveDrawable = buttonLeftBackground;
        if (this.dialogType == 2 || 3 == this.dialogType) {
            this.window.findViewById(R.id.color_delete_alert_dialog_divider);
        }
        boolean isRTL = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        if (isRTL) {
            nativeDrawable = buttonLeftBackground;
            positiveDrawable = buttonRightBackground;
        }

        // Backgrounds and dividers change only for type 0. For example, 5 (positive and negative)
        // gives positive the right background and negative the left one in left-to-right locales
        // and shows the first divider. With all three buttons (7), the negative button sits
        // between the two and takes the middle resource, and both dividers are shown.
        switch (whichButtons) {
            case 1:
                // A single visible button gets side margins for type 0 or is centered for other
                // types.
                setButtonMargins(positiveButton);
                break;
            case 2:
                setButtonMargins(neutralButton);
                break;
            case 4:
                setButtonMargins(negativeButton);
                break;
            case 3:
                if (this.dialogType == 0) {
                    positiveButton.setBackgroundDrawable(nativeDrawable);
                    neutralButton.setBackgroundDrawable(positiveDrawable);
                    dividerButton1.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (this.dialogType == 0) {
                    positiveButton.setBackgroundDrawable(nativeDrawable);
                    negativeButton.setBackgroundDrawable(positiveDrawable);
                    dividerButton1.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                if (this.dialogType == 0) {
                    neutralButton.setBackgroundDrawable(positiveDrawable);
                    negativeButton.setBackgroundDrawable(nativeDrawable);
                    dividerButton1.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                if (this.dialogType == 0) {
                    neutralButton.setBackgroundDrawable(positiveDrawable);
                    negativeButton.setBackgroundResource(R.drawable.color_btn_colorful_white_middle);
                    positiveButton.setBackgroundDrawable(nativeDrawable);
                    dividerButton1.setVisibility(View.VISIBLE);
                    dividerButton2.setVisibility(View.VISIBLE);
                }
                break;
        }
        // A final copy of whichButtons for use inside the layout listener.
        final int buttonFlags = whichButtons;
        // switch to a vertical button layout when a button text does not fit
        this.positiveButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs once after the first layout, when button widths are known. Each visible
            // button's inner width is its width minus left and right padding, compared with the
            // measured width of its label. A visible button always has a non-empty label, so
            // toString cannot fail. Example: a 300 px button with 24 px padding each side gives
            // 252 px; a 270 px label overflows, so a type 0 dialog with two or three buttons
            // switches to the vertical layout.
            @Override
            public void onGlobalLayout() {
                int positiveWidth = 0;
                int neutralWidth = 0;
                int negativeWidth = 0;
                int positiveTextWidth = 0;
                int neutralTextWidth = 0;
                int negativeTextWidth = 0;
                if (positiveButton.getVisibility() == View.VISIBLE) {
                    int horizontalPadding = positiveButton.getPaddingLeft() + positiveButton.getPaddingRight();
                    positiveWidth = positiveButton.getWidth() - horizontalPadding;
                    positiveTextWidth = (int) positiveButton.getPaint().measureText(positiveText.toString());
                }
                if (neutralButton.getVisibility() == View.VISIBLE) {
                    int horizontalPadding = neutralButton.getPaddingLeft() + neutralButton.getPaddingRight();
                    neutralWidth = neutralButton.getWidth() - horizontalPadding;
                    neutralTextWidth = (int) neutralButton.getPaint().measureText(neutralText.toString());
                }
                if (negativeButton.getVisibility() == View.VISIBLE) {
                    int horizontalPadding = negativeButton.getPaddingLeft() + negativeButton.getPaddingRight();
                    negativeWidth = negativeButton.getWidth() - horizontalPadding;
                    negativeTextWidth = (int) negativeButton.getPaint().measureText(negativeText.toString());
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    positiveButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (dialogType == 0) {
                    if (buttonFlags == (BUTTON1_FLAG | BUTTON2_FLAG)
                            || buttonFlags == (BUTTON1_FLAG | BUTTON3_FLAG)
                            || buttonFlags == (BUTTON2_FLAG | BUTTON3_FLAG)
                            || buttonFlags == (BUTTON1_FLAG | BUTTON2_FLAG | BUTTON3_FLAG)) {
                        if (neutralTextWidth > neutralWidth || positiveTextWidth > positiveWidth || negativeTextWidth > negativeWidth) {
                            applyButtonLayout(buttonFlags);
                        }
                    }
                }
            }
        });
        boolean hasButtons = whichButtons != 0;
        ViewGroup topPanel = (ViewGroup) this.window.findViewById(R.id.topPanel);
        // A custom title is inserted at the top of topPanel and the built-in title template is
        // hidden. The icon view is then never looked up, so setTitle and setIcon no longer reach
        // views afterwards.
        if (this.customTitleView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topPanel.addView(this.customTitleView, 0, lp);
            LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) topPanel.getLayoutParams();
            topPanel.setLayoutParams(llParam);
            View titleTemplate = this.window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            this.iconView = (ImageView) this.window.findViewById(android.R.id.icon);
            // The title is set at 17 sp, and type 4 then overrides it with TD11 through
            // applyTextSize. An icon resource wins over a drawable. With no icon, the title takes
            // the icon's padding and the icon is hidden.
            if (!TextUtils.isEmpty(this.title)) {
                this.titleView = (TextView) this.window.findViewById(R.id.alertTitle);
                this.titleView.setText(this.title);
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
                if (this.dialogType == 4) {// 设置titleview字号
                    applyTextSize(this.context, this.titleView, R.dimen.TD11);
                }
                if (this.iconResource != 0) {
                    this.iconView.setImageResource(this.iconResource);
                } else if (this.iconDrawable != null) {
                    this.iconView.setImageDrawable(this.iconDrawable);
                } else {
                    this.titleView.setPadding(this.iconView.getPaddingLeft(), this.iconView.getPaddingTop(), this.iconView.getPaddingRight(), this.iconView.getPaddingBottom());
                    this.iconView.setVisibility(View.GONE);
                }
            } else {
                // An empty title hides the template, the icon and the whole top panel. titleView
                // stays null, so a later setTitle only stores the text.
                this.window.findViewById(R.id.title_template).setVisibility(View.GONE);
                this.iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
            }
        }
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        // Without buttons the panel is hidden, and the textSpacerNoButtons view, when the layout
        // has one, is shown in its place.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
            View spacer = this.window.findViewById(R.id.textSpacerNoButtons);
            if (spacer != null) {
                spacer.setVisibility(View.VISIBLE);
            }
        }

        FrameLayout customPanel = (FrameLayout) this.window.findViewById(R.id.customPanel);
        View custom = null;
        // A view instance wins over a layout id. Inflating with customPanel as parent but without
        // attaching gives the root the panel's layout params type.
        if (this.customView != null) {
            custom = this.customView;
        } else if (this.customViewId != 0) {
            custom = LayoutInflater.from(this.context).inflate(this.customViewId, customPanel, false);
        }

        boolean hasCustomView = custom != null;
        // FLAG_ALT_FOCUSABLE_IM is set when there is no custom view or it has no text editor,
        // which keeps the input method from this window. It is left off when an editable field is
        // present so the keyboard can open for it.
        if (!hasCustomView || !containsEditText(custom)) {
            this.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        if (hasCustomView) {
            FrameLayout custom1 = (FrameLayout) this.window.findViewById(R.id.custom);
            custom1.addView(custom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Padding is applied only when setCustomViewWithPadding was the last custom-view
            // setter. With a list also present, the custom panel's weight is set to 0 so the list
            // keeps the free height.
            if (this.customPaddingSet) {
                custom1.setPadding(this.viewSpacingLeft, this.viewSpacingTop, this.viewSpacingRight, this.viewSpacingBottom);
            }
            if (this.listView != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customPanel.getLayoutParams();
                params.weight = 0;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }

        // The adapter is attached here rather than in apply, once the list is in the window. A
        // non-negative checkedItem is both checked and scrolled to, and built-in dividers are
        // removed because rows draw their own backgrounds.
        if (this.listView != null && this.listAdapter != null) {
            this.listView.setAdapter(this.listAdapter);
            int checkedItem = this.checkedItem;
            if (checkedItem >= 0) {
                this.listView.setItemChecked(checkedItem, true);
                this.listView.setSelection(checkedItem);
            }
            this.listView.setDivider(null);
            if (this.dialogType == 5) {
                boolean isVertical = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                setListHeight(listView, listAdapter, isVertical);
            }
        }

        // unregister the listeners once the content panel is detached
        if (dialogType != 0) {
            // Removes itself and both registrations when the content panel leaves the window.
            // Without this, the context would keep calling into a dismissed dialog on each
            // configuration or setting change.
            contentPanel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewDetachedFromWindow(View v) {
                    contentPanel.removeOnAttachStateChangeListener(this);
                    if (configChangeListener != null) {
                        AlertController.this.context.unregisterComponentCallbacks(configChangeListener);
                        configChangeListener = null;
                    }
                    AlertController.this.context.getContentResolver().unregisterContentObserver(navObserver);
                }

                @Override
                public void onViewAttachedToWindow(View v) {
                }
            });
        }

        // Types 2 and 3 clear the button panel background, leaving the buttons' own backgrounds
        // visible.
        if (this.dialogType == 2 || 3 == this.dialogType) {
            if (buttonPanel != null) {
                buttonPanel.setBackgroundDrawable(null);
            }
        }
        // Runs last so the corner style and shadow match the gravity set above.
        updateBackground();
    }

    // limits the list to a few visible rows depending on the orientation
    private void setListHeight(ListView list, ListAdapter listAdapter, boolean isVertical) {
        // Returns without change when either argument is null, as happens from the configuration
        // callback for a dialog without a list. Otherwise the height is set to an extra half row
        // beyond the cap so the cut-off row shows that more follow. With 56 px rows and 8 items in
        // portrait: 56 * 5 + 28 = 308 px. With 3 items in landscape the list wraps its content.
        if (list == null || listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        int count = listAdapter.getCount();
        int listHeight = this.context.getResources().getDimensionPixelSize(R.dimen.color_delete_alert_dialog_button_height);
        if (isVertical) {//竖屏
            if (count > 5) {
                lp.height = listHeight * 5 + listHeight / 2;
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            if (count > 3) {
                lp.height = listHeight * 3 + listHeight / 2;
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        list.setLayoutParams(lp);
    }

    /**
     * Below Lollipop it draws with a software layer. draw brackets the normal drawing with canvas
     * save and restore.
     */
    public static class RecycleListView extends ListView {
        private int listPadding = 24;

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Converts the 24 dp default to pixels. At density 3.0 it becomes 72.
            this.listPadding = (int) ((float) this.listPadding * context.getResources().getDisplayMetrics().density);
        }

        public RecycleListView(Context context) {
            this(context, null);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            super.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Height of the added bottom space: 0 when the window is centered, the navigation bar height
     * when a bar is detected, and defaultBottomPadding otherwise.
     */
    private int getBottomPadding() {
        if (this.isCentered()) {
            return 0;
        }
        return hasNavigationBar() ? getNavigationBarHeight() : defaultBottomPadding;
    }

    /**
     * getMetrics gives the area available to apps and getRealMetrics the full display, even though
     * the local names say the opposite. A difference of more than 10 px in either direction counts
     * as a navigation bar. Example: a 1080x2400 display with a 1080x2274 app area differs by 126
     * px, so the result is true. A missing window manager or display gives false.
     */
    private boolean hasNavigationBar() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (wm.getDefaultDisplay() == null) {
            return false;
        }
        wm.getDefaultDisplay().getMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        wm.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        int displayHeight = realDisplayMetrics.heightPixels;
        int displayWidth = realDisplayMetrics.widthPixels;
        if (Math.abs(realHeight - displayHeight) > 10
                || Math.abs(realWidth - displayWidth) > 10) {
            return true;
        }
        return false;
    }

    /**
     * Centered windows drop the layout-in-screen, no-limits and system-bar-background flags.
     * Bottom windows above a navigation bar get a white bar color, lose translucent navigation,
     * gain the three flags so they can draw behind the bar, and from API 26 use dark bar icons. In
     * any other case the flags are left unchanged.
     */
    private void updateWindowFlags() {
        if (this.isCentered()) {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        } else if (this.hasNavigationBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.window.setNavigationBarColor(Color.WHITE);
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    this.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// light navigation bar icons
                // setSystemUiVisibility replaces the decor view's whole visibility value with this
                // single flag.
                this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * Exact equality: CENTER_HORIZONTAL | BOTTOM, or CENTER combined with any other bit, counts as
     * not centered.
     */
    private boolean isCentered() {
        return (this.window.getAttributes().gravity == Gravity.CENTER);
    }

    /**
     * Looks up the platform dimension by name. If it does not exist, the identifier is 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getNavigationBarHeight() {
        Resources resources = this.context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    // real size of the default display
    private Point getScreenSize() {
        // getRealSize includes system decorations, and its x and y swap with rotation, which the
        // portrait and landscape checks rely on.
        Point screenSize = new Point();
        WindowManager wm = (WindowManager) (this.context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getRealSize(screenSize);
        return screenSize;
    }

    /**
     * Updates the shown title only after setupDialog has found the title view, which happens only
     * when the title was non-empty at setup.
     */
    public final void setTitle(CharSequence title) {
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    /**
     * Read only by setupDialog, so a call after setup has no visible effect.
     */
    public final void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    /**
     * Uses the same size rules as setupDialog so a message changed after setup keeps the same
     * look.
     */
    public final void setMessage(CharSequence message) {
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
            if (this.dialogType == 0) {
                if (ThemeUtils.isTheme2()) {
                    applyTextSize(this.context, this.messageView, R.dimen.TD06);
                } else {
                    applyTextSize(this.context, this.messageView, R.dimen.TD07);
                }
            } else if (4 == this.dialogType) {
                applyTextSize(this.context, this.messageView, R.dimen.TD07);
            } else {
                applyTextSize(this.context, this.messageView, R.dimen.color_font_size_15);
            }
        }
    }

    /**
     * The three custom-view setters replace one another, and the last call wins. Padding is used
     * only after setCustomViewWithPadding.
     */
    public final void setCustomViewId(int resId) {
        this.customView = null;
        this.customViewId = resId;
        this.customPaddingSet = false;
    }

    public final void setCustomView(View view) {
        this.customView = view;
        this.customViewId = 0;
        this.customPaddingSet = false;
    }

    public final void setCustomViewWithPadding(View view, int left, int top, int right, int bottom) {
        this.customView = view;
        this.customViewId = 0;
        this.customPaddingSet = true;
        this.viewSpacingLeft = left;
        this.viewSpacingTop = top;
        this.viewSpacingRight = right;
        this.viewSpacingBottom = bottom;
    }

    /**
     * A listener wins over msg: it becomes a handler message whose what is the button constant and
     * whose obj is the listener, which AlertHandler calls. BUTTON1, BUTTON2 and BUTTON3 are -1, -2
     * and -3, so they never clash with the what values 1 to 3 used for dismiss and layout refresh.
     * Any other button value throws IllegalArgumentException.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        Message message = msg;
        if (listener != null) {
            message = this.handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON1:
                this.positiveText = text;
                this.positiveMessage = message;
                break;
            case DialogInterface.BUTTON2:
                this.neutralText = text;
                this.neutralMessage = message;
                break;
            case DialogInterface.BUTTON3:
                this.negativeText = text;
                this.negativeMessage = message;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public final void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    /**
     * Clears the drawable so setupDialog prefers this resource. After setup, 0 hides the icon
     * view, although a later non-zero id does not make it visible again.
     */
    public final void setIcon(int resId) {
        this.iconDrawable = null;
        this.iconResource = resId;
        if (this.iconView != null) {
            if (resId != 0) {
                this.iconView.setImageResource(this.iconResource);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the resource id so the drawable is used. After setup, null hides the icon view, and a
     * later non-null icon is set without changing its visibility.
     */
    public final void setIcon(Drawable icon) {
        this.iconDrawable = icon;
        this.iconResource = 0;
        if (this.iconView != null) {
            if (icon != null) {
                this.iconView.setImageDrawable(icon);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }
    }

    public final void setIconId(int id) {
        this.iconId = id;
    }

    public final void setIconAttrId(int attrId) {
        this.iconAttrId = attrId;
    }

    /**
     * Returns the resource id the theme attribute points to, or 0 when the attribute does not
     * resolve to a resource.
     */
    public final int resolveAttrResourceId(int attrId) {
        TypedValue outValue = new TypedValue();
        this.context.getTheme().resolveAttribute(attrId, outValue, true);
        return outValue.resourceId;
    }

    public final ListView getListView() {
        return this.listView;
    }

    /**
     * Returns null for an unknown button, and also before setupDialog has looked the buttons up.
     */
    public final Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON1:
                return this.positiveButton;
            case DialogInterface.BUTTON2:
                return this.neutralButton;
            case DialogInterface.BUTTON3:
                return this.negativeButton;
            default:
                return null;
        }
    }

    /**
     * Key events go to the message scroll view for keyboard scrolling. The result is false when
     * there is no scroll view or it did not use the event.
     */
    public final boolean onKeyDown(KeyEvent event) {
        return this.scrollView != null && this.scrollView.executeKeyEvent(event);
    }

    public final boolean onKeyUp(KeyEvent event) {
        return this.scrollView != null && this.scrollView.executeKeyEvent(event);
    }

    /**
     * Applies only when parentPanel is a ColorGradientLinearLayout. Exactly centered windows get a
     * shadow and centered corners; any other gravity gets no shadow and bottom-sheet corners.
     */
    private void updateBackground() {
        View parent = this.window.findViewById(R.id.parentPanel);
        if (parent != null && parent instanceof ColorGradientLinearLayout) {
            ColorGradientLinearLayout v = (ColorGradientLinearLayout) parent;
            if (this.window.getAttributes().gravity == Gravity.CENTER) {
                v.setHasShadow(true);
                v.setCornerStyle(ColorGradientLinearLayout.CORNER_STYLE_CENTER);
            } else {
                v.setHasShadow(false);
                v.setCornerStyle(ColorGradientLinearLayout.CORNER_STYLE_BOTTOM);
            }
        }
    }

    /**
     * Assumes the button sits in a LinearLayout. Type 0 gives a lone button equal side margins,
     * and other types center it instead.
     */
    private void setButtonMargins(Button b) {
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) b.getLayoutParams();
        if (dialogType == 0) {
            p.leftMargin = singleButtonPadding;
            p.rightMargin = singleButtonPadding;
        } else {
            p.gravity = Gravity.CENTER;
        }
        b.setLayoutParams(p);
    }

    public final void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public final int getDialogType() {
        return this.dialogType;
    }

    /**
     * Restyles one button for the stacked layout. When ThemeUtils.getTheme() returns "BP", the
     * button wraps its width and uses the message padding. Otherwise it fills the width and uses
     * the left message padding on both sides. Both get the list button height as minimum height
     * and the button top padding above and below.
     */
    private void applyButtonStyle(Button btn) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
        if (ThemeUtils.getTheme().equals("BP")) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            btn.setMinHeight(this.context.getResources().getDimensionPixelSize(R.dimen.color_delete_alert_dialog_button_height));
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.near_alert_dialog_message_padding);
            int ascending = context.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_button_padding_top);
            btn.setPadding(dimensionPixelSize,
                    ascending,
                    dimensionPixelSize, ascending);
            btn.setLayoutParams(params);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            btn.setMinHeight(this.context.getResources().getDimensionPixelSize(R.dimen.color_delete_alert_dialog_button_height));
            int dialogPadding = context.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_message_padding_left);
            int ascending = context.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_button_padding_top);
            btn.setPadding(dialogPadding, ascending, dialogPadding, ascending);
            btn.setLayoutParams(params);
        }
        if (ThemeUtils.isTheme2()) {
            applyTextSize(this.context, btn, R.dimen.TD06);
        } else {
            applyButtonTextSize(this.context, btn);
        }
    }

    /**
     * Stacks the visible buttons vertically inside the positive button's parent LinearLayout, so
     * all three must share that parent. Only the visible buttons are re-added after
     * removeAllViews; hidden ones are dropped from the layout. With all three, the order is
     * positive, neutral, negative. For buttonFlags not among the four sums, the panel and parent
     * still change but no button is moved.
     */
    public final void applyButtonLayout(int buttonFlags) {
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        LinearLayout.LayoutParams buttonPanelParams = (LinearLayout.LayoutParams) buttonPanel.getLayoutParams();
        buttonPanelParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        buttonPanelParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Bottom padding on the panel keeps the stacked buttons off the dialog's lower edge.
        buttonPanel.setPadding(0, 0, 0, this.context.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_divider_margin_top));
        LinearLayout vertical = (LinearLayout) this.positiveButton.getParent();
        vertical.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vertical.setLayoutParams(parentParams);

        if (buttonFlags == (BUTTON1_FLAG | BUTTON2_FLAG)) {
            applyButtonStyle(this.positiveButton);
            applyButtonStyle(this.neutralButton);
            vertical.removeAllViews();
            vertical.addView(this.positiveButton);
            vertical.addView(this.neutralButton);
        } else if (buttonFlags == (BUTTON1_FLAG | BUTTON3_FLAG)) {
            applyButtonStyle(this.positiveButton);
            applyButtonStyle(this.negativeButton);
            vertical.removeAllViews();
            vertical.addView(this.positiveButton);
            vertical.addView(this.negativeButton);
        } else if (buttonFlags == (BUTTON2_FLAG | BUTTON3_FLAG)) {
            applyButtonStyle(this.neutralButton);
            applyButtonStyle(this.negativeButton);
            vertical.removeAllViews();
            vertical.addView(this.neutralButton);
            vertical.addView(this.negativeButton);
        } else if (buttonFlags == (BUTTON1_FLAG | BUTTON2_FLAG | BUTTON3_FLAG)) {
            applyButtonStyle(this.neutralButton);
            applyButtonStyle(this.negativeButton);
            applyButtonStyle(this.positiveButton);
            vertical.removeAllViews();
            vertical.addView(this.positiveButton);
            vertical.addView(this.neutralButton);
            vertical.addView(this.negativeButton);
        }
        // Each stacked button gets the middle or bottom vertical background. With all three,
        // negative gets its own copy of the middle drawable, because positive already uses that
        // instance.
        if (buttonFlags == (BUTTON1_FLAG | BUTTON2_FLAG)) {
            positiveButton.setBackgroundDrawable(verticalMiddleBackground);
            neutralButton.setBackgroundDrawable(verticalBottomBackground);
        } else if (buttonFlags == (BUTTON1_FLAG | BUTTON3_FLAG)) {
            positiveButton.setBackgroundDrawable(verticalMiddleBackground);
            negativeButton.setBackgroundDrawable(verticalBottomBackground);
        } else if (buttonFlags == (BUTTON2_FLAG | BUTTON3_FLAG)) {
            neutralButton.setBackgroundDrawable(verticalBottomBackground);
            negativeButton.setBackgroundDrawable(verticalMiddleBackground);
        } else if (buttonFlags == (BUTTON1_FLAG | BUTTON2_FLAG | BUTTON3_FLAG)) {
            positiveButton.setBackgroundDrawable(verticalMiddleBackground);
            negativeButton.setBackgroundDrawable(verticalMiddleBackground.getConstantState().newDrawable());
            neutralButton.setBackgroundDrawable(verticalBottomBackground);
        }

        // A security divider, if present, is simply shown. Otherwise the content divider gets an
        // M8 top margin and is shown when there is a message or custom view, or is made invisible
        // with no margin.
        View contentDivider = this.window.findViewById(R.id.iv_button_content_divider);
        View contentSecurityDivider = this.window.findViewById(R.id.iv_security_button_content_divider);
        if (contentSecurityDivider != null) {
            contentSecurityDivider.setVisibility(View.VISIBLE);
        } else if (contentDivider != null) {
            int dividerMarginTop = this.context.getResources().getDimensionPixelSize(R.dimen.M8);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentDivider.getLayoutParams();
            if (this.message != null || this.customView != null) {
                params.topMargin = dividerMarginTop;
                contentDivider.setVisibility(View.VISIBLE);
            } else {
                params.topMargin = 0;
                contentDivider.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The base size in pixels is scaled by FontUtil from the system font scale with a fixed
     * argument of 5, then truncated to whole pixels. Null buttons are ignored.
     */
    private static void applyButtonTextSize(Context context, Button btn) {
        if (btn != null) {

            float textSize = context.getResources().getDimensionPixelSize(R.dimen.theme1_dialog_button_text_size);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) FontUtil.scaleFontSize(textSize, context.getResources().getConfiguration().fontScale, 5));
        }
    }

    /**
     * Same scaling as applyButtonTextSize for any dimension resource. The caller picks the
     * resource per dialog type and theme, and a null view is ignored.
     */
    static void applyTextSize(Context context, TextView textView, int textSizeRes) {
        if (textView != null) {
            float textSizeP = context.getResources().getDimensionPixelSize(textSizeRes);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) FontUtil.scaleFontSize(textSizeP, context.getResources().getConfiguration().fontScale, 5));
        }
    }

    /**
     * Public fields filled by a builder and copied into a controller by apply. customView becomes
     * the custom title; paddedCustomView or customViewRes become the body. items, cursor or
     * adapter trigger a list, and positiveText, neutralText and negativeText create buttons only
     * when non-null.
     */
    public static final class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        public int iconId = 0;
        public int iconAttrId = 0;
        public Drawable icon;
        public int windowTypeCode;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence neutralText;
        public CharSequence negativeText;
        public boolean cancelable;
        public boolean cancelable2;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener neutralListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener itemClickListener;
        public boolean singleChoice;
        public boolean multiChoice;
        public Cursor cursor;
        public String labelColumn;
        public String valueColumn;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public boolean cursorMode;
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public CharSequence[] summaries;
        public int colorValues[];
        /**
         * Computed in apply for theme1 types 2, 3 and 5, then passed to the adapters, where a
         * false value lets the first row take the top background.
         */
        public boolean hasTitle = false;
        public boolean overScrollDisabled;
        public boolean scrollingDisabled;
        /**
         * Set to true in apply when a message exists, then passed to the adapters as their
         * hasBottom argument.
         */
        public boolean messageSet = false;
        public boolean[] checkedItems;
        public int checkedItemIndex;
        public int contentIconId;
        public int selectedItem;
        public View customView;
        public int customViewRes;
        public boolean viewSpacingSet = false;
        public View paddedCustomView;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;

        /**
         * Both cancel flags default to true, and checkedItemIndex to -1, meaning nothing is
         * checked.
         */
        public AlertParams(Context context) {
            this.cancelable = true;
            this.checkedItemIndex = -1;
            cancelable2 = true;
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Must run before setupDialog, because it only stores state and builds the list view.
         * Later icon calls replace earlier ones, so a theme attribute wins over an icon id, which
         * wins over a drawable. A button is set only when its text is non-null, with its listener.
         */
        public final void apply(final AlertController dialog) {
            if (this.customView != null) {
                dialog.setCustomTitle(this.customView);
            } else {
                if (this.title != null) {
                    dialog.setTitle(this.title);
                }
                if (this.icon != null) {
                    dialog.setIcon(this.icon);
                }
                if (this.iconId != 0) {
                    dialog.setIcon(this.iconId);
                }
                if (this.iconAttrId != 0) {
                    dialog.setIcon(dialog.resolveAttrResourceId(this.iconAttrId));
                }
            }
            if (this.message != null) {
                messageSet = true;
                dialog.setMessage(this.message);
            }
            if (this.positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON1, this.positiveText, this.positiveListener, null);
            }
            if (this.neutralText != null) {
                dialog.setButton(DialogInterface.BUTTON2, this.neutralText, this.neutralListener, null);
            }
            if (this.negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON3, this.negativeText, this.negativeListener, null);
            }
            // A list is built when items, a cursor or an adapter is present. For theme1, types 3,
            // 2 and 5 swap in their own list layout before it is inflated.
            if ((this.items != null) || (this.cursor != null) || (this.adapter != null)) {
                if (ThemeUtil.isTheme1Theme(this.context) && dialog.getDialogType() == 3) {
                    dialog.listLayoutId = R.layout.color_select_dialog_delete_button;
                }
                if (ThemeUtil.isTheme1Theme(this.context) && (dialog.getDialogType() == 2
                        || dialog.getDialogType() == 5)) {
                    dialog.listLayoutId = R.layout.color_select_dialog_list_view;
                }
                // Inflated without a parent, so the list's own layout params are replaced when
                // setupDialog adds it.
                final ListView listView = (ListView) this.inflater.inflate(dialog.listLayoutId, null);
                if (ThemeUtil.isTheme1Theme(this.context) && (dialog.getDialogType() == 2
                        || dialog.getDialogType() == 3
                        || dialog.getDialogType() == 5)) {
                    listView.setDrawSelectorOnTop(true);
                    // Both values are copied into the controller's messageFullWidth and
                    // scrollingMessage, which setupDialog reads when sizing type 3 content.
                    dialog.messageFullWidth = this.overScrollDisabled;
                    dialog.scrollingMessage = this.scrollingDisabled;
                    // Despite its name, a true overScrollDisabled turns overscroll on
                    // (OVER_SCROLL_ALWAYS), and false turns it off.
                    if (this.overScrollDisabled) {
                        listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                    } else {
                        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    }
                    this.hasTitle = TextUtils.isEmpty(this.title) ? false : true;
                }
                final ListAdapter adapter;
                // Multi-choice lists use an ArrayAdapter over items, or a CursorAdapter when a
                // cursor is given; both use the controller's multi-choice row layout.
                if (this.multiChoice) {
                    if (this.cursor == null) {
                        adapter = new ArrayAdapter<CharSequence>(this.context, dialog.multiChoiceLayoutId, android.R.id.text1, this.items) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                if (view != null) {
                                    TextView textView = (TextView) view.findViewById(android.R.id.text1);
                                    // Each row is built through getView, which applies the scaled
                                    // text size and checks the row if checkedItems marks it. It
                                    // never unchecks, so clearing a box is left to the list's own
                                    // state.
                                    applyTextSize(AlertParams.this.context, textView, R.dimen.theme1_dialog_button_text_size);
                                }
                                if ((AlertParams.this.checkedItems != null) && AlertParams.this.checkedItems[position]) {
                                    listView.setItemChecked(position, true);
                                }
                                return view;
                            }
                        };
                    } else {
                        adapter = new CursorAdapter(this.context, this.cursor, false) {

                            private final int labelColumnIndex;
                            private final int valueColumnIndex;

                            {
                                // Column indexes are resolved once when the adapter is built.
                                // getColumnIndexOrThrow throws IllegalArgumentException if
                                // labelColumn or valueColumn is missing from the cursor.
                                Cursor cursor = getCursor();
                                labelColumnIndex = cursor.getColumnIndexOrThrow(AlertParams.this.labelColumn);
                                valueColumnIndex = cursor.getColumnIndexOrThrow(AlertParams.this.valueColumn);
                            }

                            @Override
                            public void bindView(View view, Context context, Cursor cursor) {
                                CheckedTextView text1 = (CheckedTextView) view.findViewById(android.R.id.text1);
                                text1.setText(cursor.getString(this.labelColumnIndex));
                                applyTextSize(AlertParams.this.context, text1, R.dimen.theme1_dialog_button_text_size);
                                // A row is checked exactly when its value column holds 1; any
                                // other value unchecks it.
                                listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.valueColumnIndex) == 1);
                            }

                            @Override
                            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                                return AlertParams.this.inflater.inflate(dialog.multiChoiceLayoutId, parent, false);
                            }
                        };
                    }
                } else {
                    // Single-choice lists use the single-choice row layout and plain lists the
                    // list item layout. For theme1, type 3 and type 5 each replace it with their
                    // own row layout.
                    int layout = this.singleChoice ? dialog.singleChoiceLayoutId : dialog.listItemLayoutId;
                    if (ThemeUtil.isTheme1Theme(this.context) && dialog.getDialogType() == 3) {
                        layout = R.layout.color_select_dialog_delete_item;
                    }
                    if (ThemeUtil.isTheme1Theme(this.context) && dialog.getDialogType() == 5) {
                        layout = R.layout.color_select_dialog_new_item;
                    }
                    if (this.cursor != null) {
                        // Maps the label column to text1 and applies the scaled text size to every
                        // row.
                        adapter = new SimpleCursorAdapter(this.context, layout, this.cursor, new String[]{this.labelColumn}, new int[]{android.R.id.text1}) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                if (view != null) {
                                    TextView textView = (TextView) view.findViewById(android.R.id.text1);
                                    applyTextSize(AlertParams.this.context, textView, R.dimen.theme1_dialog_button_text_size);
                                }
                                return view;
                            }
                        };
                    } else {//设置数据适配器
                        // A caller-supplied adapter wins in both branches. Otherwise type 3 gets
                        // the summary-and-color MultiChoiceAdapter and other types the
                        // SingleChoiceAdapter, which is given selectedItem as its checked index.
                        // The selector is made transparent because rows draw their own pressed
                        // backgrounds.
                        if (ThemeUtil.isTheme1Theme(this.context) && dialog.getDialogType() == 3) {
                            if (this.adapter != null) {
                                adapter = this.adapter;
                            } else {
                                adapter = new MultiChoiceAdapter(dialog, this.context, layout, R.id.summary_text2, this.items, this.summaries, this.hasTitle,
                                        dialog.getDialogType(), this.colorValues, AlertDialogColors.ITEM_COLORS, messageSet);
                            }
                            listView.setSelector(R.color.theme1_transparence);
                        } else {
                            if (this.adapter != null) {
                                adapter = this.adapter;
                            } else {
                                adapter = new SingleChoiceAdapter(dialog, this.context, layout, this.items, dialog.getDialogType(),
                                        this.selectedItem, this.hasTitle, messageSet);
                            }
                            listView.setSelector(R.color.theme1_transparence);
                        }
                    }
                }
                // Stored on the controller and attached in setupDialog; nothing is attached here.
                dialog.listAdapter = adapter;
                dialog.checkedItem = this.checkedItemIndex;
                if (this.itemClickListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Type 5 moves the check mark to the tapped row before calling the
                            // listener. A non-single-choice type 5 dialog is dismissed 100 ms
                            // later, while other types dismiss at once. Single-choice dialogs stay
                            // open in both cases.
                            if (dialog.getDialogType() == 5) {
                                final TypedValue colorPrimaryValue = new TypedValue();
                                AlertParams.this.context.getTheme().resolveAttribute(R.attr.colorPrimaryColor, colorPrimaryValue, true);
                                int colorPrimary = colorPrimaryValue.data;
                                if (adapter instanceof SingleChoiceAdapter) {
                                    ((SingleChoiceAdapter) adapter).setCheckedIndex(position);
                                }
                                itemClickListener.onClick(dialog.dialog, position);
                                if (!singleChoice) {
                                    dialog.handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dialog.dismiss();
                                        }
                                    }, 100);
                                }
                            } else {
                                itemClickListener.onClick(dialog.dialog, position);
                                if (!singleChoice) {
                                    dialog.dialog.dismiss();
                                }
                            }
                        }
                    });
                } else if (this.multiChoiceListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                            // ListView has already toggled the row's checked state before calling
                            // onItemClick. checkedItems mirrors the new state, and the listener
                            // receives the same value.
                            if (AlertParams.this.checkedItems != null) {
                                AlertParams.this.checkedItems[which] = listView.isItemChecked(which);
                            }
                            AlertParams.this.multiChoiceListener.onClick(dialog.dialog, which, listView.isItemChecked(which));
                        }
                    });
                }
                if (this.itemSelectedListener != null) {
                    listView.setOnItemSelectedListener(this.itemSelectedListener);
                }
                // With neither flag set, the list keeps its default choice mode and rows are not
                // checkable.
                if (this.singleChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                } else if (this.multiChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                }
                // Stored last. setupDialog tells list dialogs apart by a non-null listView.
                dialog.listView = listView;
            }
            //add for custom view
            if (this.paddedCustomView != null) {
                if (this.viewSpacingSet) {
                    dialog.setCustomViewWithPadding(this.paddedCustomView, this.viewSpacingLeft,
                            this.viewSpacingTop, this.viewSpacingRight, this.viewSpacingBottom);
                } else {
                    dialog.setCustomView(this.paddedCustomView);
                }
            } else if (this.customViewRes != 0) {//设置自定义布局
                dialog.setCustomViewId(this.customViewRes);
            }
            if (this.contentIconId != 0) {
                dialog.setIconId(this.contentIconId);
            }
            if (this.selectedItem != 0) {
                dialog.setIconAttrId(this.selectedItem);
            }
            //set windowType
            dialog.setWindowType(this.windowTypeCode);
        }
    }

    /**
     * Adapter for plain and single-choice item lists.
     */
    private static final class SingleChoiceAdapter extends ArrayAdapter<CharSequence> {
        /**
         * Rows for plain and single-choice lists. choiceMode holds the dialog type passed from
         * apply, not a ListView choice mode. The backgrounds are shared from the controller and
         * copied per row.
         */
        private int checkedColor;
        private ColorStateList uncheckedColor;
        private int choiceMode;
        private int checkedIndex;
        private boolean titled;
        private Context context;
        private int textViewId;
        private int layoutRes;
        private boolean isDark = false;
        private CharSequence[] items = null;
        private CharSequence[] summaries = null;
        private boolean lastItemFlag;
        private int listWidth;
        private Drawable defaultBackground;
        private Drawable bottomBackground;
        private Drawable topBackground;
        private Drawable middleBackground;

        /**
         * checkedColor is the resolved colorPrimaryColor theme value. hasBottom is the params'
         * messageSet flag and becomes lastItemFlag. listWidth is the display width minus twice the
         * option list padding; for example, 1080 px minus 2 * 24 px gives 1032 px.
         */
        public SingleChoiceAdapter(AlertController dialog, Context context, int layout, CharSequence[] objects,
                                   int choiceMode, int checkedIndex, boolean hasTitle, boolean hasBottom) {
            super(context, layout, android.R.id.text1, objects);
            this.choiceMode = choiceMode;
            this.checkedIndex = checkedIndex;
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimaryColor, value, true);
            this.checkedColor = value.data;
            this.uncheckedColor = context.getResources().getColorStateList(R.color.theme1_dialog_button_text_color_bottom);
            this.isDark = ThemeUtil.isTheme1Theme(context);
            this.context = context;
            this.titled = hasTitle;
            this.textViewId = android.R.id.text1;
            this.items = objects;
            this.layoutRes = layout;
            this.lastItemFlag = hasBottom;
            WindowManager wm = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
            this.listWidth = wm.getDefaultDisplay().getWidth() - context.getResources().getDimensionPixelSize(R.dimen.color_option_dialog_listview_padding) * 2;
            this.defaultBackground = dialog.defaultBackground;
            this.bottomBackground = dialog.bottomBackground;
            this.topBackground = dialog.listTopBackground;
            this.middleBackground = dialog.listMiddleBackground;
        }

        /**
         * Ids equal positions, which is why stable ids can be reported as true.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows go through super.getView, so padding is set to absolute values rather than
         * added, to keep reused rows from growing. Type 5 shows the select icon and primary color
         * only on the checked row. For theme1 types 2, 3 and 5, rows get backgrounds by position.
         * With three rows and no title or message, row 0 gets the top background, row 1 the middle
         * one and row 2 the bottom one. A title or message turns row 0 into a middle row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView = super.getView(position, convertView, parent);
            if (mView != null) {
                TextView textView = (TextView) mView.findViewById(android.R.id.text1);
                applyTextSize(textView.getContext(), textView, R.dimen.theme1_dialog_button_text_size);
                if (this.choiceMode == 5) {
                    ImageView selectIcon = (ImageView) mView.findViewById(R.id.select_icon);
                    if (this.checkedIndex == position) {
                        selectIcon.setVisibility(View.VISIBLE);
                        textView.setTextColor(this.checkedColor);
                    } else {
                        selectIcon.setVisibility(View.INVISIBLE);
                        textView.setTextColor(this.uncheckedColor);
                    }
                }
                if (isDark) {
                    if (this.choiceMode == 2 || this.choiceMode == 3
                            || this.choiceMode == 5) {
                        int size = this.getCount();
                        int dimension = mView.getResources().getDimensionPixelSize(R.dimen.alert_dialog_item_padding_top);
                        if (size > 1) {
                            if (position == 0 && !titled && !lastItemFlag) {
                                mView.setPadding(mView.getPaddingLeft(), dimension, mView.getPaddingRight(), 0);
                                mView.setBackgroundResource(R.drawable.color_delete_alert_dialog_list_top);
                            } else if (position == size - 1) {
                                mView.setPadding(mView.getPaddingLeft(), 0, mView.getPaddingRight(), dimension);
                                mView.setBackgroundDrawable(bottomBackground.getConstantState().newDrawable());
                            } else {
                                mView.setPadding(mView.getPaddingLeft(), 0, mView.getPaddingRight(), 0);
                                mView.setBackgroundDrawable(middleBackground.getConstantState().newDrawable());
                            }
                        } else {
                            // A lone row with no title or message gets the default background and
                            // padding on both ends. Otherwise it is a bottom row and reuses the
                            // shared bottom drawable without copying it.
                            if (!titled && !lastItemFlag && position == 0) {
                                mView.setPadding(mView.getPaddingLeft(), dimension, mView.getPaddingRight(), dimension);
                                mView.setBackgroundDrawable(defaultBackground.getConstantState().newDrawable());
                            } else {
                                mView.setPadding(mView.getPaddingLeft(), 0, mView.getPaddingRight(), dimension);
                                mView.setBackgroundDrawable(bottomBackground);
                            }
                        }
                    }
                }
            }
            return mView;
        }

        /**
         * notifyDataSetChanged rebuilds the visible rows so the check icon and text color move to
         * the new index.
         */
        public void setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            notifyDataSetChanged();
        }
    }

    /**
     * Adapter for item lists with summaries and per-item text colors.
     */
    static final class MultiChoiceAdapter extends BaseAdapter {
        /**
         * Rows with a label, an optional summary and a per-item color, used for theme1 type 3
         * lists. A new row is inflated on every getView call, so padding and minimum height can be
         * added on top of the layout's values without piling up.
         */
        private int[] valueColors;
        private Context context;
        private boolean titled;
        private int itemType;
        private int textViewId;
        private int summaryViewId;
        private int[] warningColors; // 警告色数组
        private int layoutRes;
        private boolean isDark = false;
        private CharSequence[] items = null;
        private CharSequence[] summaries = null;
        private boolean lastItemFlag;
        private int listWidth;
        private Drawable defaultBackground;
        private Drawable bottomBackground;
        private Drawable topBackground;
        private Drawable middleBackground;

        public MultiChoiceAdapter(AlertController dialog, Context context, int layoutRes, int summaryViewRes,
                                  CharSequence[] items, CharSequence[] summaries, boolean hasTitle,
                                  int mType, int[] disableColors, int[] warningColors, boolean hasBottom) {
            this.isDark = ThemeUtil.isTheme1Theme(context);
            this.context = context;
            this.titled = hasTitle;
            this.itemType = mType;
            this.textViewId = android.R.id.text1;
            this.summaryViewId = summaryViewRes;
            this.valueColors = disableColors;
            this.warningColors = warningColors;
            this.items = items;
            this.summaries = summaries;
            this.layoutRes = layoutRes;
            this.lastItemFlag = hasBottom;
            WindowManager wm = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
            this.listWidth = wm.getDefaultDisplay().getWidth() - context.getResources().getDimensionPixelSize(R.dimen.color_option_dialog_listview_padding) * 2;
            this.defaultBackground = dialog.defaultBackground;
            this.bottomBackground = dialog.bottomBackground;
            this.topBackground = dialog.listTopBackground;
            this.middleBackground = dialog.listMiddleBackground;
        }

        @Override
        public int getCount() {
            // A null items array counts as an empty list.
            return this.items != null ? this.items.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated without a parent, so the row uses the list's default layout params. Rows
            // for types other than 2 or 3, or outside theme1, are returned as inflated.
            View mView = LayoutInflater.from(context).inflate(this.layoutRes, null);
            Context context = this.context;
            boolean isDark = this.isDark;
            int itemType = this.itemType;
            int itemTextViewId = this.textViewId;
            int itemSummaryViewId = this.summaryViewId;
            int[] valueColor = this.valueColors;
            int[] warningColor = this.warningColors;
            boolean hasTitle = this.titled;
            CharSequence[] itemLabelText = this.items;
            CharSequence[] itemSummaryText = this.summaries;
            if (isDark && (itemType == 2 || itemType == 3)) {
                TextView itemLabelView = null;
                TextView itemSummaryView = null;
                if (mView != null) {
                    itemLabelView = (TextView) mView.findViewById(itemTextViewId);
                    itemSummaryView = (TextView) mView.findViewById(itemSummaryViewId);
                    applyTextSize(this.context, itemLabelView, R.dimen.theme1_dialog_button_text_size);
                    applyTextSize(this.context, itemSummaryView, R.dimen.color_font_size_15);
                }
                if (itemLabelText != null && itemLabelView != null && position < itemLabelText.length) {
                    itemLabelView.setText(itemLabelText[position]);
                }
                // A summary is shown only when it exists for this position and is non-empty; a
                // missing or short summaries array hides it.
                if (itemSummaryText != null && itemSummaryView != null && position < itemSummaryText.length) {
                    CharSequence summaryItem = itemSummaryText[position];
                    if (TextUtils.isEmpty(summaryItem)) {
                        itemSummaryView.setVisibility(View.GONE);
                    } else {
                        itemSummaryView.setVisibility(View.VISIBLE);
                        itemSummaryView.setText(summaryItem);
                    }
                } else if (itemSummaryText != null && itemSummaryView != null && position >= itemSummaryText.length) {
                    itemSummaryView.setVisibility(View.GONE);
                } else if (itemSummaryView != null) {
                    itemSummaryView.setVisibility(View.GONE);
                }

                //添加颜色逻辑
                if (valueColor != null && position >= 0 && position < valueColor.length && warningColor != null) {
                    if (valueColor[position] == warningColor[0]) {
                        itemLabelView.setTextColor(context.getResources().getColorStateList(R.color.theme1_dialog_button_text_color_bottom));
                    } else if (valueColor[position] == warningColor[1]) {
                        itemLabelView.setTextColor(context.getResources().getColorStateList(R.color.color_delete_alert_dialog_button_warning_color));
                    } else {
                        itemLabelView.setTextColor(valueColor[position]);
                    }
                }

                //Item divider
                int size = this.getCount();
                int dimension = context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_item_padding_top);
                if (size > 1) {
                    if (position == 0 && !hasTitle && !lastItemFlag) {
                        mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop() + dimension, mView.getPaddingRight(), mView.getPaddingBottom());
                        mView.setMinimumHeight(mView.getMinimumHeight() + dimension);
                        mView.setBackgroundResource(R.drawable.color_delete_alert_dialog_list_top);
                    } else if (position == size - 1) {
                        mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop(), mView.getPaddingRight(), mView.getPaddingBottom() + dimension);
                        mView.setMinimumHeight(mView.getMinimumHeight() + dimension);
                        mView.setBackgroundDrawable(bottomBackground.getConstantState().newDrawable());
                    } else {
                        mView.setBackgroundDrawable(middleBackground.getConstantState().newDrawable());
                    }
                } else {
                    if (!hasTitle && !lastItemFlag && position == 0) {
                        mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop() + dimension, mView.getPaddingRight(), mView.getPaddingBottom() + dimension);
                        mView.setMinimumHeight(mView.getMinimumHeight() + dimension + dimension);
                        mView.setBackgroundDrawable(defaultBackground.getConstantState().newDrawable());
                    } else {
                        mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop(), mView.getPaddingRight(), mView.getPaddingBottom() + dimension);
                        mView.setMinimumHeight(mView.getMinimumHeight() + dimension);
                        mView.setBackgroundDrawable(bottomBackground);
                    }
                }
            }
            return mView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }


    }

    /**
     * Holds the dialog through a WeakReference, so queued messages do not keep a closed dialog
     * alive. A listener may therefore receive null if the dialog was collected.
     */
    protected static final class AlertHandler extends Handler {
        private WeakReference<DialogInterface> dialogRef;

        public AlertHandler(DialogInterface dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Button messages come from setButton with the click listener in obj, and the
                // listener is called with the dialog and the button constant.
                case DialogInterface.BUTTON1:
                case DialogInterface.BUTTON2:
                case DialogInterface.BUTTON3:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialogRef.get(), msg.what);
                    break;
                // Posted by buttonClickListener after any button message, so the listener runs
                // before the dialog closes.
                case 1:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
                // Sent by navObserver when the navigation setting changes. The steps match the
                // configuration callback in setupDialog: resize the bottom space, reapply the
                // window flags, then, for system alert or overlay windows, set y to minus the bar
                // height when a bar is present and the window is not centered, or to 0 otherwise.
                case 2:
                case 3:
                    final AlertController dialog = (AlertController) msg.obj;
                    ViewGroup parentPanel = (ViewGroup) dialog.window.findViewById(R.id.parentPanel);
                    if (parentPanel != null) {
                        View view = parentPanel.findViewById(R.id.alert_dialog_bottom_space);
                        if (view != null) {
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            params.height = dialog.getBottomPadding();
                            view.setLayoutParams(params);
                        }
                    }
                    dialog.updateWindowFlags();
                    WindowManager.LayoutParams lp = dialog.window.getAttributes();
                    boolean isAlertDialogWindowType;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        isAlertDialogWindowType = lp.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                                || lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        isAlertDialogWindowType = lp.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                    if (isAlertDialogWindowType) {
                        if (dialog.hasNavigationBar() && !dialog.isCentered()) {
                            lp.y = -dialog.getNavigationBarHeight();//display position adjust
                        } else {
                            lp.y = 0;
                        }
                    }
                    dialog.window.setAttributes(lp);
                    break;
                default:
                    break;
            }
        }
    }

}
