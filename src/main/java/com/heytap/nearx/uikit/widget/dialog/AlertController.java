/*
 * Builds and manages the view hierarchy of an alert-style dialog. AlertParams gathers builder
 * values, and its apply() pushes them into an AlertController through setters and direct field
 * writes, creating list views, adapters and icon lists along the way. setupViews() then inflates
 * the layout, sizes and places the window by orientation and requested gravity, and binds the
 * title, message, buttons, lists and custom content. Button taps travel as Message objects to the
 * controller's ButtonHandler, which calls the stored listener and may dismiss the dialog;
 * navigation-bar setting changes reach updateBottomSpace() through the same handler. apply() and
 * the setters must run before setupViews(), which reads the stored fields once, although setTitle,
 * setMessage, setIcon and setIconResId also update views that are already bound.
 */
package com.heytap.nearx.uikit.widget.dialog;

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
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.NearThemeUtils;
import com.heytap.nearx.uikit.R;
import com.heytap.nearx.theme1.com.color.support.util.FontUtil;
import com.heytap.nearx.theme1.com.color.support.widget.NearAutoImageView;
import com.heytap.nearx.theme1.color.support.v7.internal.widget.ColorGradientLinearLayout;
import com.heytap.nearx.uikit.internal.widget.display.DisplayUtil;
import com.heytap.nearx.uikit.log.NearLog;
import com.heytap.nearx.uikit.utils.ColorUtils;
import com.heytap.nearx.uikit.utils.DrawableUtils;
import com.heytap.nearx.theme1.com.color.support.util.RomVersionUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the state for one dialog and the window it owns. Setters store values, and
 * AlertParams.apply() also writes some fields directly; nothing reaches the views until
 * setupViews() runs. That method also registers a settings observer and configuration callbacks,
 * which a detach listener on the content panel releases later.
 */
public class AlertController {
    /**
     * Whether a button click dismisses this controller's dialog. AlertParams.apply() sets it.
     */
    public boolean dismissOnClick;
    /**
     * Written by AlertParams.apply() for list dialogs, and read by this controller's setupViews().
     */
    private boolean messageScrollable;
    /**
     * Bit flags for the positive, negative and neutral buttons. setupViews() ORs them into
     * whichButtons, so 3 means positive plus negative, 5 positive plus neutral, 6 negative plus
     * neutral and 7 all three. The layout branches and isMultipleButtons() compare against these
     * sums.
     */
    static int buttonFlagFirst = 1;
    static int buttonFlagSecond = 2;
    static int buttonFlagThird = 4;
    /**
     * Kept as passed in. The constructor reads theme attributes from it, and every later resource
     * lookup goes through it.
     */
    public final Context context;
    protected final AppCompatDialog dialog;
    public final Window window;
    private CharSequence title;
    protected CharSequence message;
    private ListView listView;
    protected View customView;
    private int customLayoutId;
    private Drawable iconDrawable;
    /**
     * Zero means no resource icon. setIconResId() and setIcon() each clear the other's field, so
     * the last one called decides the icon; setupViews() prefers a non-zero id over the drawable.
     */
    private int iconResId = 0;
    /**
     * Position to check and scroll to after the adapter is attached. -1, or any negative value,
     * leaves the list unchecked.
     */
    private int checkedItem = -1;
    private int customPaddingLeft;
    private int customPaddingTop;
    private int customPaddingRight;
    private int customPaddingBottom;
    /**
     * Read only for type 3 with a scrollable message. True lets both the message and the list take
     * space; false gives the remaining space to the list panel alone. apply() overwrites it for
     * list types 2, 3, 5 and 6.
     */
    private boolean fullMessageLayout = true;
    private boolean customViewWithPadding = false;

    private ImageView iconView;
    private AppCompatImageView closeButton;
    private TextView titleView;
    /**
     * Applied to the title only when greater than zero, so -1 keeps the layout's own line limit.
     */
    private int titleMaxLines = -1;
    /**
     * When positive, setupViews() fixes the scroll view height to this many message lines; zero
     * leaves the height to the layout.
     */
    private int messageLines = 0;
    TextView messageView;
    private NestedScrollView scrollView;
    public Button positiveButton;
    CharSequence positiveButtonText;
    private Message positiveButtonMessage;
    protected Button negativeButton;
    CharSequence negativeButtonText;
    private Message negativeButtonMessage;
    protected Button neutralButton;
    CharSequence neutralButtonText;
    private Message neutralButtonMessage;
    /**
     * Created in setupViews() with what 100, and only when the layout has both a content image
     * view and a close button.
     */
    private Message closeButtonMessage;
    /**
     * Zero means keep the colors that setupViews() assigns. Any non-zero value overrides them as
     * the last color step, so a color whose int value is 0 cannot be requested this way.
     */
    private int positiveTextColor;
    private int negativeTextColor;
    private int neutralTextColor;
    /**
     * Passed to the gradient parent panel only when non-zero.
     */
    private int customBackgroundColor;
    /**
     * apply() stores AlertParams.summaries here, not the list labels. countNonEmptyItems() counts
     * its non-empty entries to add extra row height in adjustListViewHeight().
     */
    CharSequence[] items;
    private ListAdapter listAdapter;
    /**
     * Non-null while registered with the context. setupViews() registers it only when it is null,
     * and the content panel's detach listener unregisters it and sets it back to null, so
     * registration and release stay paired.
     */
    ComponentCallbacks configurationCallbacks = null;
    private int extraFlags = 0;
    /**
     * The requested placement, read by setupViews(). It can differ from the window's gravity: a
     * BOTTOM request becomes BOTTOM|CENTER_HORIZONTAL in portrait but CENTER in landscape, and
     * isCenterGravity() checks the window value instead.
     */
    private int gravity = Gravity.CENTER;
    /**
     * Selects the layout in the four-argument constructor and steers many branches in
     * setupViews(), apply() and the adapters. 0 is the default left by the three-argument
     * constructor.
     */
    private int dialogType = 0;
    /**
     * Orientation last acted on by the configuration callback. It is set from the real screen size
     * during setup, and callbacks that report the same orientation make no change.
     */
    private boolean isPortrait;
    private ImageView dividerLeft;
    private ImageView dividerRight;
    /**
     * Set by apply() only for icon lists. When recyclerLeft is present in a type 3 layout, the
     * message views are removed and the recyclers take their place; recyclerRight is built only
     * for the two-row horizontal form.
     */
    private RecyclerView recyclerLeft;
    private RecyclerView recyclerRight;
    private View customTitleView;
    private int contentImageResId;
    private NearAutoImageView contentImageView;
    private int secondaryImageResId;
    /**
     * Watches the manual navigation bar setting from setupViews() until the content panel
     * detaches.
     */
    SettingsObserver settingsObserver;
    /**
     * A ButtonHandler bound to the dialog. Button messages, the close message and the observer's
     * bottom-space messages all go to it.
     */
    protected Handler handler;
    /**
     * Layout ids read from the theme in the constructor, 0 when the attribute is absent. The
     * four-argument constructor and apply() replace some of them per dialog type.
     */
    protected int layoutResId;
    protected int sideLayoutResId;
    protected int listLayoutResId;
    protected int multiChoiceLayoutResId;
    protected int singleChoiceLayoutResId;
    protected int listItemLayoutResId;
    /**
     * Left and right margin given to a lone button in a centered dialog.
     */
    protected int singleButtonPadding;
    protected int extraPadding;
    /**
     * Backgrounds read from the theme. The left and right ones are swapped for right-to-left
     * locales, and the vertical ones are used when arrangeButtons() stacks buttons.
     */
    protected Drawable bottomItemBackground;
    protected Drawable topItemBackground;
    protected Drawable itemBackground;
    protected Drawable defaultBackground;
    protected Drawable leftButtonBackground;
    protected Drawable rightButtonBackground;
    protected Drawable verticalMiddleButtonBackground;
    protected Drawable verticalBottomButtonBackground;
    /**
     * Corner radii for the centered and bottom forms; both default to the same dimension when the
     * theme omits them.
     */
    protected int centerBackgroundRadius;
    protected int bottomBackgroundRadius;
    /**
     * Bottom spacer height that getBottomSpace() uses for non-centered windows without a
     * navigation bar.
     */
    private int bottomPadding;

    /**
     * Shared by all four clickable views. Message.obtain(Message) copies the stored template, so
     * the template survives and can be sent again on the next tap; sending delivers the copy to
     * the template's target handler. A button with no stored message sends nothing.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Message msg;
            if (view == positiveButton && positiveButtonMessage != null) {
                msg = Message.obtain(positiveButtonMessage);
            } else if (view == negativeButton && negativeButtonMessage != null) {
                msg = Message.obtain(negativeButtonMessage);
            } else if (view == neutralButton && neutralButtonMessage != null) {
                msg = Message.obtain(neutralButtonMessage);
            } else if (view == closeButton && closeButton != null) {
                msg = Message.obtain(closeButtonMessage);
            } else {
                msg = null;
            }
            if (msg != null) {
                msg.sendToTarget();
            }
        }
    };

    /**
     * Uses the real display size, including system bars, so it follows the physical rotation even
     * when the configuration orientation has not been updated yet.
     */
    private boolean isPortraitScreen() {
        return this.getRealScreenSize().x < this.getRealScreenSize().y;
    }

    /**
     * Depth-first search for a text editor. The do-while walks the children from the last index
     * down; with no children, the first decrement gives -1 and the method returns false. It
     * returns true as soon as any descendant, at any depth, reports onCheckIsTextEditor().
     */
    private static boolean canTextInput(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        } else if (!(v instanceof ViewGroup)) {
            return false;
        } else {
            ViewGroup vg = (ViewGroup) v;
            int i = vg.getChildCount();

            do {
                if ((i -= 1) < 0) {
                    return false;
                }
            } while (!canTextInput(vg.getChildAt(i)));

            return true;
        }
    }

    /**
     * Binds everything the controller holds to the dialog window in a fixed order. Window size,
     * gravity, flags and bottom space come first, then the title, buttons, message, lists and
     * custom content, and finally the background and bottom space again. Most fields are read only
     * once, so values set afterwards, other than the title, message and icon, do not reach the
     * views.
     */
    public void setupViews() {
        // Feature requests must come before setContentView, or the window throws.
        this.dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Goes through the overridable getter, so a subclass can swap the layout without touching
        // the field.
        int layoutResId = this.getLayoutResId();
        this.dialog.setContentView(layoutResId);
        // Orientation from the configuration. It is used only to pick the width below; later steps
        // use the real screen size instead.
        boolean isPortrait = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        final LayoutParams attrs = this.window.getAttributes();
        TypedArray type = this.context.obtainStyledAttributes(null, R.styleable.NXColorAlertDialog, android.R.attr.alertDialogStyle, 0);
        Point pointSize = this.getRealScreenSize();
        // The dialog width is capped by the real display's short side. In landscape on a 2400x1080
        // screen, pointSize.y is 1080, so the width is min(1080, widthPixels); in portrait it is
        // the smaller of the real width and the app width.
        final int widthrealSize;
        if (isPortrait) {
            widthrealSize = Math.min(pointSize.x, displayMetrics.widthPixels);
        } else {
            widthrealSize = Math.min(pointSize.y, displayMetrics.widthPixels);
            // Landscape windows start with y raised by 10 px. The configuration callback subtracts
            // or adds the same 10 when the orientation flips.
            attrs.y += 10;
        }

        if (NearThemeUtils.isTheme2()) {
            if (this.gravity == Gravity.CENTER) {
                View v = this.window.findViewById(R.id.parentPanel);
                int paddingTop;
                int paddingBottom;
                // For the second theme, the gradient parent gets equal side padding so the visible
                // card is 302dp wide. At density 3 and a width of 1080 px, the padding is (1080 -
                // 906) / 2 = 87 px per side; top and bottom padding are kept.
                if (v instanceof ColorGradientLinearLayout) {
                    paddingTop = v.getPaddingTop();
                    paddingBottom = v.getPaddingBottom();
                    int paddingLeft = (widthrealSize - DisplayUtil.INSTANCE.dpToPx(302.0f, this.context.getResources())) / 2;
                    v.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
                }
            }

            this.window.setDimAmount(0.76f);
        }
        // Stored on the attributes object now and applied by one of the setAttributes() calls
        // below.
        attrs.width = widthrealSize;

        // Measured again because the orientation decisions below use the real size, not the
        // configuration.
        Point pointSizeNow = this.getRealScreenSize();
        boolean isPortraitNow = pointSizeNow.x < pointSizeNow.y;
        // Full screen, no layout limits, layout in screen
        if (isPortraitNow) {
            this.window.clearFlags(LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.window.addFlags(LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_FULLSCREEN);
        }

        // A bottom request sits at the bottom only in portrait; in landscape it is centered. Any
        // other request takes the theme's window gravity, which defaults to CENTER.
        if (gravity == Gravity.BOTTOM) {
            int windowGravtiy = Gravity.CENTER;
            if (isPortraitNow) {
                windowGravtiy = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }

            this.window.setGravity(windowGravtiy);
        } else {
            int windowGravity = type.getInt(R.styleable.NXColorAlertDialog_NXcolorWindowGravity, Gravity.CENTER);
            this.window.setGravity(windowGravity);
        }

        // Height and animation. A centered dialog using any theme other than the share theme gets
        // the alpha animation and keeps its height. The share theme and all non-centered dialogs
        // get a capped height in landscape and wrap content in portrait.
        if (gravity == Gravity.CENTER) {
            int themeId;
            // The theme id comes from the wrapper when there is one, otherwise from the
            // alertDialogTheme attribute of the current theme; resourceId stays 0 when that
            // attribute is not a reference.
            if (this.context instanceof ContextThemeWrapper) {
                themeId = ((ContextThemeWrapper) this.context).getThemeResId();
            } else {
                TypedValue outValue = new TypedValue();
                this.context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
                themeId = outValue.resourceId;
            }

            if (themeId != R.style.NXTheme_ColorSupport_Dialog_Alert_Share) {
                attrs.windowAnimations = R.style.NXAnimation_ColorSupport_Dialog_Alpha;
                this.window.setAttributes(attrs);
            } else {
                if (!isPortraitNow) {
                    attrs.height = this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_central_max_height);
                    this.window.setAttributes(attrs);
                } else {
                    attrs.height = LayoutParams.WRAP_CONTENT;
                    this.window.setAttributes(attrs);
                }
            }
        } else {
            if (!isPortraitNow) {
                attrs.height = this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_central_max_height);
                this.window.setAttributes(attrs);
            } else {
                attrs.height = LayoutParams.WRAP_CONTENT;
                this.window.setAttributes(attrs);
            }
        }

        // Read from the window attributes just set, so a bottom request in landscape counts as
        // centered here.
        boolean isCenter = isCenterGravity();
        boolean hasBar = hasNavigationBar();
        // Some layouts have no parentPanel; for them no bottom space, private flag or y change is
        // applied.
        ViewGroup parentPanel = (ViewGroup) this.window.findViewById(R.id.parentPanel);
        if (null != parentPanel) {
            boolean condition;
            if (this.gravity != Gravity.CENTER) {
                if (this.isPortraitScreen()) {
                    condition = true;
                } else {
                    condition = false;
                }
            } else {
                condition = false;
            }

            // Bottom space is reserved only for a non-centered request on a portrait screen.
            if (condition) {
                // 0 for a centered window, the navigation bar height when a bar is present,
                // otherwise bottomPadding.
                int bottomSpace = getBottomSpace(isCenter, hasBar);
                LayoutParams attributes4Space = this.window.getAttributes();
                // When the ROM version differs from 2, the space is a colored view appended as the
                // last child of parentPanel, and its id lets updateBottomSpace() resize it later.
                // Otherwise the window's y offset is raised by the same amount instead.
                if (2 != RomVersionUtil.getVersion()) {
                    View view4Space = new View(this.context);
                    view4Space.setId(R.id.NXalert_dialog_bottom_space);
                    view4Space.setBackgroundColor(this.context.getResources().getColor(R.color.nx_dialog_bottom_space_color));
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, bottomSpace);
                    parentPanel.addView(view4Space, parentPanel.getChildCount(), params);
                } else {
                    attributes4Space.y += bottomSpace;
                }

                updateSystemUiFlags(isCenter, hasBar);

                // Hidden window flag, only reachable through reflection
                try {
                    Field privateFlagField = attributes4Space.getClass().getDeclaredField("privateFlags");
                    privateFlagField.setAccessible(true);
                    int privateFlag = privateFlagField.getInt(attributes4Space);
                    privateFlagField.set(attributes4Space, privateFlag | 0x1000000);
                } catch (Exception e) {
                    // The failure is logged and ignored; the rest of the bottom setup still runs.
                    NearLog.d("AlertController", "addPrivateFlag failed.Fail msg is " + e.getMessage());
                }

                // System alert and overlay windows, and windows outside the second theme on SDK
                // versions above Q, have bottomSpace subtracted from y; each matching check
                // subtracts it once more. On the ROM-2 path the first subtraction cancels the
                // earlier addition. With bottomSpace 126 on the spacer path and both checks true,
                // y falls by 252.
                if (attributes4Space.type == LayoutParams.TYPE_SYSTEM_ALERT || attributes4Space.type == LayoutParams.TYPE_APPLICATION_OVERLAY) {
                    attributes4Space.y -= bottomSpace;
                }

                if (!NearThemeUtils.isTheme2() && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    attributes4Space.y -= bottomSpace;
                }

                // One call applies the y changes and the private flag together.
                this.window.setAttributes(attributes4Space);
            }
        }

        // onChange is delivered on the handler's thread and posts a bottom-space update. The
        // content panel's detach listener unregisters the observer.
        this.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("manual_hide_navigationbar"), false, this.settingsObserver);
        this.isPortrait = pointSizeNow.x < pointSizeNow.y;
        if (this.configurationCallbacks == null) {
            this.configurationCallbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                    // Acts only when the orientation has really changed and the decor view is
                    // still attached. Any other call, including a repeat of the same orientation,
                    // only logs.
                    if (isPortrait != AlertController.this.isPortrait && AlertController.this.window.getDecorView().isAttachedToWindow()) {
                        AlertController.this.isPortrait = isPortrait;
                        // Bottom requests reapply the same gravity, flag and 10 px offset choices
                        // as the initial setup. The width reused is the one captured during setup,
                        // not recomputed, and attrs is the attributes object read at that time.
                        if (AlertController.this.gravity == Gravity.BOTTOM) {
                            Point pointSize = AlertController.this.getRealScreenSize();
                            boolean isPortraitNow = pointSize.x < pointSize.y;
                            if (isPortraitNow) {
                                AlertController.this.window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                AlertController.this.window.clearFlags(LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_FULLSCREEN);
                                attrs.width = widthrealSize;
                                attrs.height = LayoutParams.WRAP_CONTENT;
                                attrs.y -= 10;
                            } else {
                                AlertController.this.window.setGravity(Gravity.CENTER);
                                AlertController.this.window.addFlags(LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_FULLSCREEN);
                                attrs.width = widthrealSize;
                                attrs.height = AlertController.this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_central_max_height);
                                attrs.y += 10;
                            }

                            AlertController.this.window.setAttributes(attrs);
                            // Called after setAttributes, so both read the window gravity just
                            // applied.
                            AlertController.this.updateParentBackground();
                            AlertController.this.updateBottomSpace();
                        }

                        // Types 5 and 6 size their list by orientation, so the height is
                        // recomputed and a layout pass is requested.
                        if (AlertController.this.getDialogType() == 5 || AlertController.this.getDialogType() == 6) {
                            boolean isPortrait1 = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                            AlertController.this.adjustListViewHeight(AlertController.this.listView, AlertController.this.listAdapter, isPortrait1);
                            AlertController.this.window.getDecorView().requestLayout();
                        }
                    } else {
                        NearLog.d("AlertController", "Window destruction causes the dialog to leak");
                    }
                }

                @Override
                public void onLowMemory() {
                }
            };
            this.context.registerComponentCallbacks(this.configurationCallbacks);
        }

        // Recycled only after the window gravity attribute has been read above.
        type.recycle();
        final ViewGroup contentPanel = (ViewGroup) this.window.findViewById(R.id.contentPanel);
        ViewGroup topPanel = (ViewGroup) this.window.findViewById(R.id.topPanel);
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        FrameLayout customPanel = (FrameLayout) this.window.findViewById(R.id.customPanel);
        View titleTemplate = this.window.findViewById(R.id.title_template);
        // A custom title view goes first in the top panel and hides the standard title template,
        // so the title and icon settings are not bound.
        if (this.customTitleView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            topPanel.addView(this.customTitleView, 0, lp);
            topPanel.setLayoutParams((LinearLayout.LayoutParams) topPanel.getLayoutParams());
            titleTemplate.setVisibility(View.GONE);
        } else {
            // With an empty or null title, the whole top panel is hidden and the icon is never
            // set. titleView then stays null, so a later setTitle() does not show a title.
            this.iconView = (ImageView) this.window.findViewById(android.R.id.icon);
            if (!TextUtils.isEmpty(this.title)) {
                this.titleView = (TextView) this.window.findViewById(R.id.alertTitle);
                this.titleView.setText(this.title);
                if (this.titleMaxLines > 0) {
                    this.titleView.setMaxLines(this.titleMaxLines);
                }

                // 16sp by default; type 4 replaces it with the scaled dimension size.
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                if (this.dialogType == 4) {
                    setTextSizeFromDimen(this.context, this.titleView, R.dimen.NXTD11);
                }

                // With neither an icon id nor a drawable, the icon is hidden, the title takes over
                // the icon's padding, and the template gets 24dp top and 12dp bottom margins.
                if (this.iconResId != 0) {
                    this.iconView.setImageResource(this.iconResId);
                } else if (this.iconDrawable != null) {
                    this.iconView.setImageDrawable(this.iconDrawable);
                } else {
                    this.titleView.setPadding(this.iconView.getPaddingLeft(), this.iconView.getPaddingTop(), this.iconView.getPaddingRight(), this.iconView.getPaddingBottom());
                    this.iconView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTemplate.getLayoutParams();
                    params.setMargins(params.leftMargin, DisplayUtil.INSTANCE.dpToPx(24.0F, this.context.getResources()), params.rightMargin, DisplayUtil.INSTANCE.dpToPx(12.0F, this.context.getResources()));
                    titleTemplate.setLayoutParams(params);
                }
            } else {
                titleTemplate.setVisibility(View.GONE);
                this.iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
            }
        }

        // Each button is looked up, wired to the shared click listener and sized before its text
        // decides visibility. A null or empty text hides the button and leaves its flag out of
        // whichButtons.
        this.positiveButton = (Button) this.window.findViewById(android.R.id.button1);
        this.positiveButton.setOnClickListener(this.buttonClickListener);
        AlertController.setButtonTextSize(this.context, this.positiveButton);
        int whichButtons;
        if (TextUtils.isEmpty(this.positiveButtonText)) {
            this.positiveButton.setVisibility(View.GONE);
            whichButtons = 0;
        } else {
            this.positiveButton.setText(this.positiveButtonText);
            this.positiveButton.setVisibility(View.VISIBLE);
            whichButtons = buttonFlagFirst;
        }

        this.negativeButton = (Button) this.window.findViewById(android.R.id.button2);
        this.negativeButton.setOnClickListener(this.buttonClickListener);
        AlertController.setButtonTextSize(this.context, this.negativeButton);
        if (TextUtils.isEmpty(this.negativeButtonText)) {
            this.negativeButton.setVisibility(View.GONE);
        } else {
            this.negativeButton.setText(this.negativeButtonText);
            this.negativeButton.setVisibility(View.VISIBLE);
            whichButtons |= buttonFlagSecond;
        }

        this.neutralButton = (Button) this.window.findViewById(android.R.id.button3);
        this.neutralButton.setOnClickListener(this.buttonClickListener);
        AlertController.setButtonTextSize(this.context, this.neutralButton);
        int buttonPaddingTop = this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_item_padding_top);
        this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_item_padding_top);
        // With no message, no title and a non-zero type, the neutral button gets extra top
        // padding, a matching raise in minimum height, and the top-item background. Type 2 uses
        // 10dp of extra padding; other types use the item padding dimension.
        if (TextUtils.isEmpty(this.message) && TextUtils.isEmpty(this.title) && (this.dialogType != 0)) {
            if (this.dialogType == 2) {
                buttonPaddingTop = DisplayUtil.INSTANCE.dpToPx(10.0F, this.context.getResources());
            }

            this.neutralButton.setPadding(this.neutralButton.getPaddingLeft(), this.neutralButton.getPaddingTop() + buttonPaddingTop, this.neutralButton.getPaddingRight(), this.neutralButton.getPaddingBottom());
            this.neutralButton.setMinimumHeight(this.neutralButton.getMinimumHeight() + buttonPaddingTop);
            // setMinimumHeight raised the view minimum above, while setMinHeight sets the TextView
            // minimum to the negative button's value.
            this.neutralButton.setMinHeight(this.negativeButton.getMinHeight());
            this.neutralButton.setBackgroundResource(R.drawable.nx_color_delete_alert_dialog_top);
        } else {
            this.neutralButton.setPadding(this.neutralButton.getPaddingLeft(), this.neutralButton.getPaddingTop(), this.neutralButton.getPaddingRight(), this.neutralButton.getPaddingBottom());
        }

        if (TextUtils.isEmpty(this.neutralButtonText)) {
            this.neutralButton.setVisibility(View.GONE);
        } else {
            this.neutralButton.setText(this.neutralButtonText);
            this.neutralButton.setVisibility(View.VISIBLE);
            whichButtons |= buttonFlagThird;
        }

        ColorStateList colorStateList = AppCompatResources.getColorStateList(this.context, R.color.nx_dialog_button_text_color_center);

        // Centered dialogs start with both dividers hidden and the shared center color list on all
        // buttons; the button combination below decides which dividers reappear.
        if (this.gravity == Gravity.CENTER) {
            this.dividerLeft = (ImageView) this.window.findViewById(R.id.iv_button_divider_1);
            this.dividerRight = (ImageView) this.window.findViewById(R.id.iv_button_divider_2);
            if (null != this.dividerLeft) {
                this.dividerLeft.setVisibility(View.GONE);
            }

            if (null != this.dividerRight) {
                this.dividerRight.setVisibility(View.GONE);
            }

            this.neutralButton.setTextColor(colorStateList);
            this.positiveButton.setTextColor(colorStateList);
            this.negativeButton.setTextColor(colorStateList);
            // The second theme bolds all three buttons and sizes them from one dimension;
            // otherwise only the positive button is bold.
            if (NearThemeUtils.isTheme2()) {
                this.enableButtons();
                int dimenId = R.dimen.NXTD06;
                if (this.negativeButton != null) {
                    setTextSizeFromDimen(this.context, this.negativeButton, dimenId);
                }

                if (this.neutralButton != null) {
                    setTextSizeFromDimen(this.context, this.neutralButton, dimenId);
                }

                if (this.positiveButton != null) {
                    setTextSizeFromDimen(this.context, this.positiveButton, dimenId);
                }
            } else if (this.positiveButton != null) {
                FontUtil.setBoldPaint(this.positiveButton.getPaint(), true);
            }
        }

        Drawable rightBtnBackground = this.rightButtonBackground;
        Drawable lefBtnBackground = this.leftButtonBackground;
        if (this.dialogType == 2 || this.dialogType == 3) {
            this.window.findViewById(R.id.color_delete_alert_dialog_divider);
        }

        // The API level check guards getLayoutDirectionFromLocale, which needs level 17. In
        // right-to-left locales the left and right drawables swap, so each drawable stays on the
        // same visual side.
        boolean isRtl = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

        if (isRtl) {
            rightBtnBackground = this.leftButtonBackground;
            lefBtnBackground = this.rightButtonBackground;
        }

        // A single visible button gets single-button margins. In centered dialogs with two or
        // three buttons, each combination gets its side backgrounds and divider visibility;
        // non-centered dialogs are rearranged later by arrangeButtons().
        if (whichButtons == buttonFlagFirst) {
            this.setButtonMargin(this.positiveButton, true);
        } else if (whichButtons == buttonFlagSecond) {
            this.setButtonMargin(this.negativeButton, true);
        } else if (whichButtons == buttonFlagThird) {
            this.setButtonMargin(this.neutralButton, true);
        } else if (this.gravity == Gravity.CENTER) {
            if (whichButtons == 3) {
                this.positiveButton.setBackgroundDrawable(rightBtnBackground);
                this.negativeButton.setBackgroundDrawable(lefBtnBackground);
                if (null != this.dividerLeft) {
                    this.dividerLeft.setVisibility(View.VISIBLE);
                }
            } else if (whichButtons == 5) {
                this.positiveButton.setBackgroundDrawable(rightBtnBackground);
                this.neutralButton.setBackgroundDrawable(lefBtnBackground);
                if (null != this.dividerLeft) {
                    this.dividerLeft.setVisibility(View.VISIBLE);
                }
            } else if (whichButtons == 6) {
                this.negativeButton.setBackgroundDrawable(lefBtnBackground);
                this.neutralButton.setBackgroundDrawable(rightBtnBackground);
                if (null != this.dividerLeft) {
                    this.dividerLeft.setVisibility(View.VISIBLE);
                }
            } else if (whichButtons == 7) {
                this.negativeButton.setBackgroundDrawable(lefBtnBackground);
                // With all three, the neutral button sits between the others with its own
                // background, and both dividers show.
                this.neutralButton.setBackgroundResource(R.drawable.nx_color_btn_colorful_white_middle);
                this.positiveButton.setBackgroundDrawable(rightBtnBackground);
                if (null != this.dividerLeft) {
                    this.dividerLeft.setVisibility(View.VISIBLE);
                }

                if (null != this.dividerRight) {
                    this.dividerRight.setVisibility(View.VISIBLE);
                }
            }
        }

        // whichButtons is copied to a final local for the listener. The listener removes itself on
        // the first global layout, so the stacking runs once, after the inflated hierarchy has
        // given the buttons their layout parameters.
        final int buttonFlags = whichButtons;
        ViewTreeObserver vto = this.positiveButton.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AlertController.this.positiveButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Bottom dialogs with several buttons stack them vertically
                if (gravity != Gravity.CENTER && isMultipleButtons(buttonFlags)) {
                    AlertController.this.arrangeButtons(buttonFlags);
                }
            }
        });
        // The first theme uses black negative and neutral text except for types 2, 4 and 5; the
        // custom colors below still override this.
        if (NearThemeUtils.isTheme1() && this.dialogType != 4 && this.dialogType != 2 && this.dialogType != 5) {
            this.negativeButton.setTextColor(Color.BLACK);
            this.neutralButton.setTextColor(Color.BLACK);
        }

        // Custom colors run last, so they win over every theme-based color above.
        if (this.neutralTextColor != 0) {
            this.neutralButton.setTextColor(this.neutralTextColor);
        }

        if (this.negativeTextColor != 0) {
            this.negativeButton.setTextColor(this.negativeTextColor);
        }

        if (this.positiveTextColor != 0) {
            this.positiveButton.setTextColor(this.positiveTextColor);
        }

        // Captured before the message section and used after it to hide the button panel.
        boolean hasButtons = whichButtons != 0;
        this.messageView = (TextView) this.window.findViewById(android.R.id.message);
        // Message handling runs only when the layout has both a message view and a
        // NestedScrollView; layouts without them also skip the content image and close button
        // setup.
        if (this.messageView != null) {
            this.scrollView = (NestedScrollView) this.window.findViewById(R.id.scrollView);
            if (this.scrollView != null) {
                this.scrollView.setFocusable(false);
                TextView text = this.messageView;
                int maxLines = this.messageLines;
                text.setText(this.message);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.scrollView.getLayoutParams();
                // Fixed height for a line limit: lineHeight times lines, plus the scroll view's
                // vertical padding, plus 10dp. With a line height of 60, 3 lines, paddings of 24
                // and 24, and 10dp = 30 px, the height is 258 px.
                if (maxLines > 0) {
                    int height = this.messageView.getLineHeight() * maxLines + this.scrollView.getPaddingTop() + this.scrollView.getPaddingBottom();
                    height += DisplayUtil.INSTANCE.dpToPx(10.0F, this.context.getResources());
                    params.height = height;
                } else if (this.dialogType == 3 && messageScrollable) {
                    params.height = 0;
                    params.weight = 0.98F;
                }

                // Message text size: centered dialogs use a theme-specific dimension, type 4 uses
                // NXTD07, and other bottom dialogs use the 15 size dimension.
                int msgDimenId = R.dimen.nx_font_size_15;
                if (this.gravity == Gravity.CENTER) {
                    if (NearThemeUtils.isTheme2()) {
                        msgDimenId = R.dimen.NXTD06;
                    } else {
                        msgDimenId = R.dimen.NXTD07;
                    }
                } else if (this.dialogType == 4) {
                    msgDimenId = R.dimen.NXTD07;
                }

                setTextSizeFromDimen(this.context, this.messageView, msgDimenId);
                ViewGroup customPanelBottom;
                LinearLayout listPanel;
                View messageDivider;
                if (this.dialogType == 3) {
                    messageDivider = contentPanel.findViewById(R.id.option_dialog_divider);
                    listPanel = (LinearLayout) contentPanel.findViewById(R.id.listPanel);
                    // Scrollable message in type 3. Without fullMessageLayout, the list panel
                    // takes all leftover space and loses its padding. With it, the scroll view
                    // stops growing and gains the long-message bottom padding, and the list panel
                    // takes the rest.
                    if (messageScrollable) {
                        if (!this.fullMessageLayout) {
                            if (listPanel != null) {
                                params = (LinearLayout.LayoutParams) listPanel.getLayoutParams();
                                params.height = 0;
                                params.weight = 1.0F;
                                listPanel.setPadding(0, 0, 0, 0);
                            }
                        } else {
                            if (this.scrollView != null) {
                                params = (LinearLayout.LayoutParams) this.scrollView.getLayoutParams();
                                this.scrollView.setPadding(this.scrollView.getPaddingLeft(), this.scrollView.getPaddingTop(), this.scrollView.getPaddingRight(), this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_message_long_padding_bottom));
                                params.weight = 0.0F;
                            }

                            if (listPanel != null) {
                                params = (LinearLayout.LayoutParams) listPanel.getLayoutParams();
                                params.height = 0;
                                params.weight = 1.0F;
                            }
                        }
                    }

                    // Icon lists replace the message, divider and list panel; detachMessageViews()
                    // returns their common parent. Portrait adds the recyclers directly, while
                    // landscape wraps them in a vertical ScrollView with 50 px top padding and no
                    // overscroll, so they can scroll on a short screen.
                    if (null != this.recyclerLeft) {
                        customPanelBottom = this.detachMessageViews(this.messageView, this.scrollView, listPanel, messageDivider);
                        if (this.isPortraitScreen()) {
                            this.attachButtonPanel(this.context, customPanelBottom, this.recyclerLeft, this.recyclerRight);
                        } else {
                            LinearLayout linearLayout = new LinearLayout(this.context);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            this.attachButtonPanel(this.context, linearLayout, this.recyclerLeft, this.recyclerRight);
                            ScrollView scrollView = new ScrollView(this.context);
                            scrollView.setPadding(0, 50, 0, 0);
                            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            scrollView.setVerticalScrollBarEnabled(false);
                            scrollView.addView(linearLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            customPanelBottom.addView(scrollView);
                        }
                    } else if (null != this.listView) {
                        // Without a message, the list replaces the message views in the parent.
                        // With a message, it goes into the list panel, and a non-scrollable
                        // message stops taking extra weight.
                        if (this.message == null) {
                            customPanelBottom = this.detachMessageViews(this.messageView, this.scrollView, listPanel, messageDivider);
                            customPanelBottom.addView(this.listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        } else {
                            if (!messageScrollable && null != this.scrollView) {
                                params = (LinearLayout.LayoutParams) this.scrollView.getLayoutParams();
                                params.weight = 0.0F;
                            }

                            if (listPanel != null) {
                                listPanel.addView(this.listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            }
                        }
                    }

                    // A type 3 dialog with no message, list or icon list hides its content panel.
                    if (this.message == null && this.listView == null && this.recyclerLeft == null) {
                        contentPanel.setVisibility(View.GONE);
                    }
                } else if (this.message != null) {
                    // For type 4, after the first layout the scroll view gets a top margin equal
                    // to the divider-margin dimension only when the message is no taller than that
                    // dimension; taller messages get no margin. Type 0 registers a listener that
                    // only removes itself.
                    if (this.dialogType != 0) {
                        if (this.dialogType == 4) {
                            messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_divider_margin_top);
                                    LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                                    int messageHeight = messageView.getHeight();
                                    if (messageHeight > maxHeight) {
                                        messageParams.topMargin = 0;
                                    } else {
                                        messageParams.topMargin = maxHeight;
                                    }
                                    scrollView.setLayoutParams(messageParams);
                                }
                            });
                        }
                    } else {
                        messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                AlertController.this.messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                } else {
                    // Other types without a message drop the message view. A list then takes the
                    // scroll view's slot at the same index in its parent; otherwise the content
                    // panel is hidden.
                    this.messageView.setVisibility(View.GONE);
                    this.scrollView.removeView(this.messageView);
                    if (this.listView != null) {
                        customPanelBottom = (ViewGroup) this.scrollView.getParent();
                        int vgPos = customPanelBottom.indexOfChild(this.scrollView);
                        customPanelBottom.removeViewAt(vgPos);
                        customPanelBottom.addView(this.listView, vgPos, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    } else {
                        contentPanel.setVisibility(View.GONE);
                    }
                }

                // A content image is shown only when a resource id was set. The close button's
                // message targets this controller's handler with what 100.
                this.contentImageView = (NearAutoImageView) this.window.findViewById(R.id.content_img);
                if (null != this.contentImageView) {
                    if (this.contentImageResId != 0) {
                        this.contentImageView.setVisibility(View.VISIBLE);
                        this.contentImageView.setImageResource(this.contentImageResId);
                    }

                    this.closeButton = (AppCompatImageView) this.window.findViewById(R.id.dialog_close);
                    if (null != this.closeButton) {
                        this.closeButtonMessage = Message.obtain(this.handler, 100);
                        this.closeButton.setOnClickListener(this.buttonClickListener);
                    }
                }
            }
        }

        // With no visible button, the panel is hidden and the spacer, if the layout has one, is
        // shown in its place.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
            View spacer = this.window.findViewById(R.id.textSpacerNoButtons);
            if (spacer != null) {
                spacer.setVisibility(View.VISIBLE);
            }
        }

        // A custom view instance wins over a layout id. The layout is inflated against customPanel
        // for its layout parameters but is not attached; the frame below adds it.
        View customContent;
        if (this.customView != null) {
            customContent = this.customView;
        } else if (this.customLayoutId != 0) {
            customContent = LayoutInflater.from(this.context).inflate(this.customLayoutId, customPanel, false);
        } else {
            customContent = null;
        }

        // FLAG_ALT_FOCUSABLE_IM is set only if the custom content has no text editor and the decor
        // view has none either. Custom content with an editor skips the flag.
        boolean hasCustomPanel = customContent != null;
        if (!hasCustomPanel || !canTextInput(customContent)) {
            if (!canTextInput(this.window.getDecorView())) {
                this.window.setFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM, LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }

        if (hasCustomPanel) {
            FrameLayout custom = (FrameLayout) this.window.findViewById(R.id.custom);
            custom.addView(customContent, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (this.customViewWithPadding) {
                custom.setPadding(this.customPaddingLeft, this.customPaddingTop, this.customPaddingRight, this.customPaddingBottom);
            }

            // With a list present, the custom panel stops taking weight and leaves the space to
            // the list.
            if (this.listView != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customPanel.getLayoutParams();
                params.weight = 0.0F;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }

        // The adapter is attached only now, after the list sits in its final parent. A checkedItem
        // below 0 skips checking and scrolling.
        if (this.listView != null && this.listAdapter != null) {
            this.listView.setAdapter(this.listAdapter);
            int checkedItem = this.checkedItem;
            if (checkedItem >= 0) {
                this.listView.setItemChecked(checkedItem, true);
                this.listView.setSelection(checkedItem);
            }

            this.listView.setDivider(null);
            // Types 5 and 6 get an orientation-dependent fixed height and overscroll.
            if (this.dialogType == 5 || this.dialogType == 6) {
                boolean isPortrait2 = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                adjustListViewHeight(this.listView, this.listAdapter, isPortrait2);
                this.listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            }
        }

        // Detaching the content panel ends this controller's listeners. The observer and
        // configuration callbacks are released, and the listener removes itself so a later detach
        // does nothing.
        contentPanel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Release the observers registered while setting up the views
                AlertController.this.context.getContentResolver().unregisterContentObserver(AlertController.this.settingsObserver);
                if (AlertController.this.configurationCallbacks != null) {
                    AlertController.this.context.unregisterComponentCallbacks(AlertController.this.configurationCallbacks);
                    AlertController.this.configurationCallbacks = null;
                }
                contentPanel.removeOnAttachStateChangeListener(this);
            }
        });
        // Types 2 and 3 clear the button panel background.
        switch (this.dialogType) {
            case 2:
            case 3:
                if (null != buttonPanel) {
                    buttonPanel.setBackgroundDrawable(null);
                }
                break;
            default:
                break;
        }

        // Runs last, so the background and spacer read the final window gravity and views.
        this.updateParentBackground();
        this.updateBottomSpace();
    }

    /**
     * Fixes the list height so only a set number of rows show. In portrait, type 5 with more than
     * 5 items shows 5 rows plus one more row of height; type 6 with more than 6 shows 6 rows plus
     * half a row plus 6dp; shorter lists show every row. Each case then adds doubleItemHeight for
     * every non-empty summary among the counted rows. For type 5 with 8 items, rows of 150,
     * padding 24, extra 60 and two summaries: 750 + 24 + 150 + 120 = 1044.
     */
    private void adjustListViewHeight(ListView listView, ListAdapter listAdapter, boolean isPortrait) {
        if (listView != null && listAdapter != null) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // A list not yet placed in a parent has no layout parameters, so wrap-content defaults
            // are created.
            if (params == null) {
                params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }

            int total = listAdapter.getCount();
            int itemHeight = this.context.getResources().getDimensionPixelSize(R.dimen.nx_delete_dialog_list_item_single_height);
            int doubleItemHeight = this.context.getResources().getDimensionPixelSize(R.dimen.nx_delete_dialog_list_item_double_height_more);
            int topPadding = this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_item_padding_top);
            if (isPortrait) {
                int countNoEmpty;
                if (total > 5 && this.dialogType == 5) {
                    listView.setFadingEdgeLength(DisplayUtil.INSTANCE.dpToPx(50.0F, this.context.getResources()));
                    countNoEmpty = countNonEmptyItems(5);
                    params.height = itemHeight * 5 + topPadding + itemHeight;
                } else if (total > 6 && this.dialogType == 6) {
                    countNoEmpty = countNonEmptyItems(6);
                    params.height = itemHeight * 6 + topPadding + itemHeight / 2 + DisplayUtil.INSTANCE.dpToPx(6.0F, this.context.getResources());
                } else {
                    countNoEmpty = countNonEmptyItems(total);
                    params.height = itemHeight * total + topPadding;
                }

                params.height += doubleItemHeight * countNoEmpty;
            } else {
                // In landscape, more than 3 items get as many rows as the real height allows,
                // minus four. On a 1080 px tall screen with 150 px rows, maxCount is 1080 / 150 -
                // 4 = 3, so type 5 gets 450 + 24 + 75 = 549; type 6 leaves out the half row. Three
                // items or fewer wrap their content.
                if (total > 3) {
                    int maxCount = this.getRealScreenSize().y / itemHeight - 4;
                    if (this.dialogType == 6) {
                        params.height = itemHeight * maxCount + topPadding;
                    } else {
                        params.height = itemHeight * maxCount + topPadding + itemHeight / 2;
                    }
                } else {
                    params.height = LayoutParams.WRAP_CONTENT;
                }
            }

            listView.setLayoutParams(params);
        }
    }

    /**
     * Counts non-empty entries of items among the first threshold positions, capped by the array
     * length; a null array gives 0. Null and empty strings both count as empty.
     */
    private int countNonEmptyItems(int threshold) {
        if (this.items == null) {
            return 0;
        } else {
            int nonEmptyCount = 0;
            int count = Math.min(threshold, this.items.length);

            for (int i = 0; i < count; ++i) {
                if (!TextUtils.isEmpty(this.items[i])) {
                    ++nonEmptyCount;
                }
            }

            return nonEmptyCount;
        }
    }

    /**
     * The centered check comes first, so a centered window never gets space, even with a
     * navigation bar.
     */
    private int getBottomSpace(boolean isCenterGravity, boolean hasNavigationBar) {
        int space = 0;
        if (isCenterGravity) {
            space = 0;
        } else if (hasNavigationBar) {
            space = this.getNavigationBarHeight();
        } else {
            space = this.bottomPadding;
        }

        return space;
    }

    /**
     * Compares the app display metrics with the real metrics; when both dimensions differ by at
     * most 10 px, there is no bar. Otherwise the secure setting decides: 0 or absent means a bar,
     * 1 means a bar only while the manual-hide setting is 0, and any other value means none. For
     * example, an app height of 2280 against a real height of 2400 differs by 120, so the settings
     * are read.
     */
    private boolean hasNavigationBar() {
        WindowManager wm = (WindowManager) this.context.getSystemService("window");
        if (wm == null) {
            return false;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            if (wm.getDefaultDisplay() == null) {
                return false;
            } else {
                wm.getDefaultDisplay().getMetrics(metrics);
                int availHeight = metrics.heightPixels;
                int availWidth = metrics.widthPixels;
                wm.getDefaultDisplay().getRealMetrics(metrics);
                int realHeight = metrics.heightPixels;
                int realWidth = metrics.widthPixels;
                if (Math.abs(availHeight - realHeight) <= 10 && Math.abs(availWidth - realWidth) <= 10) {
                    return false;
                } else {
                    int hideNavigationBarEnable = Settings.Secure.getInt(this.context.getContentResolver(), "hide_navigationbar_enable", 0);
                    if (hideNavigationBarEnable == 0) {
                        return true;
                    } else {
                        int manualHideBar = Settings.Secure.getInt(this.context.getContentResolver(), "manual_hide_navigationbar", 0);
                        return hideNavigationBarEnable == 1 && manualHideBar == 0;
                    }
                }
            }
        }
    }

    /**
     * Recomputes the spacer height from the current window gravity and bar state. It is called
     * after setup, on orientation flips, and from the handler when the setting changes. Without a
     * spacer view, as on the ROM-2 path, only the system UI flags are updated.
     */
    private void updateBottomSpace() {
        boolean isCenterGravity = this.isCenterGravity();
        boolean hasNavigationBar = this.hasNavigationBar();
        ViewGroup parentPanel = (ViewGroup) this.window.findViewById(R.id.parentPanel);
        if (null != parentPanel) {
            View view4Space = parentPanel.findViewById(R.id.NXalert_dialog_bottom_space);
            if (null != view4Space) {
                ViewGroup.LayoutParams lp = view4Space.getLayoutParams();
                lp.height = this.getBottomSpace(isCenterGravity, hasNavigationBar);
                view4Space.setLayoutParams(lp);
            }
        }

        this.updateSystemUiFlags(isCenterGravity, hasNavigationBar);
    }

    /**
     * Centered windows clear the layout, bar-background and fullscreen flags. Non-centered windows
     * with a bar get a white bar and the flags to draw it. setSystemUiVisibility sets the whole
     * flag value rather than adding to it, so other visibility flags on the decor view are
     * replaced. With neither case, nothing changes.
     */
    private void updateSystemUiFlags(boolean isCenterGravity, boolean hasNavigationBar) {
        if (isCenterGravity) {
            this.window.clearFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.window.clearFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            this.window.clearFlags(LayoutParams.FLAG_FULLSCREEN);
        } else if (hasNavigationBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.window.setNavigationBarColor(Color.WHITE);
                this.window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                this.window.addFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                this.window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                this.window.addFlags(LayoutParams.FLAG_FULLSCREEN);
            }

            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && !NearThemeUtils.isTheme2()) {
                this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                if (NearThemeUtils.isTheme2()) {
                    this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && NearThemeUtils.isTheme2()) {
                this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

    }

    /**
     * Exact comparison, so BOTTOM|CENTER_HORIZONTAL or any other combined value counts as not
     * centered.
     */
    private boolean isCenterGravity() {
        LayoutParams attrs = this.window.getAttributes();
        return attrs.gravity == Gravity.CENTER;
    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name at run time, because it is
     * not among the public android.R.dimen constants.
     */
    private int getNavigationBarHeight() {
        Resources rs = this.context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        return rs.getDimensionPixelSize(id);
    }

    /**
     * Real size of the default display, including system decorations. It is measured fresh on each
     * call, so each call reflects the current rotation.
     */
    private Point getRealScreenSize() {
        Point outSize = new Point();
        ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getRealSize(outSize);
        return outSize;
    }

    protected int getLayoutResId() {
        return this.layoutResId;
    }

    /**
     * Stores the title and, once setupViews() has bound the title view, updates it at once.
     */
    public final void setTitle(CharSequence title) {
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }

    }

    /**
     * Read only by setupViews(), so it must be set before that runs.
     */
    public final void setTitleMaxLines(int titleMaxLines) {
        this.titleMaxLines = titleMaxLines;
    }

    /**
     * Takes precedence over the title and icon in setupViews(), and must be set before that runs.
     */
    public final void setCustomTitleView(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public final void setMessageMaxLines(int maxLines) {
        this.messageLines = maxLines;
    }

    /**
     * After setupViews(), the text and size update immediately. The size rule here depends only on
     * the type (type 0 by theme, other types the 15 size dimension), while setupViews() picks by
     * gravity, so a late call can change the message size.
     */
    public final void setMessage(CharSequence message) {
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
            if (this.dialogType == 0) {
                if (NearThemeUtils.isTheme2()) {
                    setTextSizeFromDimen(this.context, this.messageView, R.dimen.NXTD06);
                } else {
                    setTextSizeFromDimen(this.context, this.messageView, R.dimen.NXTD07);
                }
            } else {
                setTextSizeFromDimen(this.context, this.messageView, R.dimen.nx_font_size_15);
            }

        }
    }

    /**
     * The three custom-content setters each replace the others: a layout id clears the view and
     * the padding flag.
     */
    public final void setCustomViewResId(int resId) {
        this.customView = null;
        this.customLayoutId = resId;
        this.customViewWithPadding = false;
    }

    public final void setCustomView(View view) {
        this.customView = view;
        this.customLayoutId = 0;
        this.customViewWithPadding = false;
    }

    /**
     * Package-level, so AlertParams.apply() can replace the choice layouts from
     * listItemLayoutResId.
     */
    final void setSingleChoiceLayoutResId(int resId) {
        this.singleChoiceLayoutResId = resId;
    }

    final void setMultiChoiceLayoutResId(int resId) {
        this.multiChoiceLayoutResId = resId;
    }

    public final void setCustomViewWithPadding(View view, int left, int top, int right, int bottom) {
        this.customView = view;
        this.customLayoutId = 0;
        this.customViewWithPadding = true;
        this.customPaddingLeft = left;
        this.customPaddingTop = top;
        this.customPaddingRight = right;
        this.customPaddingBottom = bottom;
    }

    public final void setExtraFlags(int flags) {
        this.extraFlags = flags;
    }

    /**
     * Without an explicit message, a listener is wrapped in a handler message whose what is the
     * button id and whose obj is the listener, which ButtonHandler unpacks. -1, -2 and -3 match
     * DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL; any other id throws.
     * With neither a message nor a listener, the stored message is null and taps do nothing.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (msg == null && listener != null) {
            msg = this.handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case -3:
                this.neutralButtonText = text;
                this.neutralButtonMessage = msg;
                break;
            case -2:
                this.negativeButtonText = text;
                this.negativeButtonMessage = msg;
                break;
            case -1:
                this.positiveButtonText = text;
                this.positiveButtonMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }

    }

    /**
     * Zero keeps the parent panel's own background color.
     */
    public final void setCustomBackgroundColor(int color) {
        this.customBackgroundColor = color;
    }

    public final void setPositiveTextColor(int color) {
        this.positiveTextColor = color;
    }

    public final void setNegativeTextColor(int color) {
        this.negativeTextColor = color;
    }

    public final void setNeutralTextColor(int color) {
        this.neutralTextColor = color;
    }

    /**
     * Clears the drawable. Once the icon view exists, a non-zero id sets the image and 0 hides the
     * view; setting an id later does not make a hidden icon visible again.
     */
    public final void setIconResId(int resId) {
        this.iconDrawable = null;
        this.iconResId = resId;
        if (this.iconView != null) {
            if (resId != 0) {
                this.iconView.setImageResource(this.iconResId);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same rules as setIconResId(), with a null drawable hiding the icon.
     */
    public final void setIcon(Drawable icon) {
        this.iconDrawable = icon;
        this.iconResId = 0;
        if (this.iconView != null) {
            if (icon != null) {
                this.iconView.setImageDrawable(icon);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shown by setupViews() only when non-zero and when the layout has a content image view.
     */
    public final void setContentImageResId(int resId) {
        this.contentImageResId = resId;
    }

    public final void setSecondaryImageResId(int resId) {
        this.secondaryImageResId = resId;
    }

    /**
     * Null until apply() builds a list, and null for icon-list and non-list dialogs.
     */
    public final ListView getListView() {
        return this.listView;
    }

    /**
     * Returns null before setupViews() looks the buttons up, and for ids other than -1, -2 and -3.
     */
    public final Button getButton(int whichButton) {
        switch (whichButton) {
            case -3:
                return this.neutralButton;
            case -2:
                return this.negativeButton;
            case -1:
                return this.positiveButton;
            default:
                return null;
        }
    }

    /**
     * Lets the owning dialog forward key presses so the message can scroll by key; returns false
     * when no scroll view is bound.
     */
    public final boolean dispatchKeyDown(KeyEvent keyEvent) {
        return this.scrollView != null && this.scrollView.executeKeyEvent(keyEvent);
    }

    public final boolean dispatchKeyUp(KeyEvent keyEvent) {
        return this.scrollView != null && this.scrollView.executeKeyEvent(keyEvent);
    }

    /**
     * Reads layout ids and drawables from the dialog theme and creates the handler and observer.
     * The Handler is built without an explicit Looper, so this must run on a thread that has one;
     * click and settings messages are then handled on that thread.
     */
    public AlertController(Context context, AppCompatDialog dialog, Window window) {
        this.context = (new WeakReference<>(context)).get();
        this.dialog = dialog;
        this.window = window;
        this.handler = new AlertController.ButtonHandler(dialog);
        this.settingsObserver = new AlertController.SettingsObserver(this.handler, this);
        // First pass: the standard AlertDialog attributes for layouts, with missing ones becoming
        // 0.
        TypedArray typedArray = this.context.obtainStyledAttributes((AttributeSet) null, R.styleable.AlertDialog, R.attr.NearAlertDialogStyle, 0);
        this.layoutResId = typedArray.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        this.sideLayoutResId = typedArray.getResourceId(R.styleable.AlertDialog_buttonPanelSideLayout, 0);
        this.listLayoutResId = typedArray.getResourceId(R.styleable.AlertDialog_listLayout, 0);
        this.multiChoiceLayoutResId = typedArray.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout, 0);
        this.singleChoiceLayoutResId = typedArray.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        this.listItemLayoutResId = typedArray.getResourceId(R.styleable.AlertDialog_listItemLayout, 0);
        // getDimension() returns a float, which the cast truncates.
        this.singleButtonPadding = (int) this.context.getResources().getDimension(R.dimen.nx_dialog_single_button_padding);
        this.extraPadding = 0;
        typedArray.recycle();
        // Second pass: backgrounds and radii from the extended attribute set.
        typedArray = this.context.obtainStyledAttributes((AttributeSet) null, R.styleable.NXColorAlertDialog, R.attr.NearAlertDialogStyle, 0);
        this.bottomItemBackground = DrawableUtils.getDrawable(this.context, typedArray, R.styleable.NXColorAlertDialog_nxBottomItemBackground);
        this.topItemBackground = DrawableUtils.getDrawable(this.context, typedArray, R.styleable.NXColorAlertDialog_nxTopItemBackground);
        this.itemBackground = DrawableUtils.getDrawable(this.context, typedArray, R.styleable.NXColorAlertDialog_nxItemBackground);
        this.defaultBackground = DrawableUtils.getDrawable(this.context, typedArray, R.styleable.NXColorAlertDialog_nxDefaultBackground);
        this.leftButtonBackground = DrawableUtils.getDrawable(this.context, typedArray, R.styleable.NXColorAlertDialog_nxLeftBtnBackground);
        this.rightButtonBackground = DrawableUtils.getDrawable(this.context, typedArray, R.styleable.NXColorAlertDialog_nxRightBtnBackground);
        this.verticalMiddleButtonBackground = DrawableUtils.getDrawable(this.context, typedArray, R.styleable.NXColorAlertDialog_nxVerticalMiddleBtnBackground);
        this.verticalBottomButtonBackground = DrawableUtils.getDrawable(this.context, typedArray, R.styleable.NXColorAlertDialog_nxVerticalBottomBtnBackground);
        this.centerBackgroundRadius = typedArray.getDimensionPixelSize(R.styleable.NXColorAlertDialog_nxAlertDialogCenterBackgroundRRadius, (int) this.context.getResources().getDimension(R.dimen.nx_dialog_bg_radius));
        this.bottomBackgroundRadius = typedArray.getDimensionPixelSize(R.styleable.NXColorAlertDialog_nxAlertDialogBottomBackgroundRRadius, (int) this.context.getResources().getDimension(R.dimen.nx_dialog_bg_radius));
        typedArray.recycle();
        this.bottomPadding = this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_padding_bottom);
    }

    /**
     * Only a gradient parent panel is styled. The window gravity, not the requested gravity,
     * chooses between the shadowed centered corners and the shadowless bottom corners. A type 3
     * dialog with both icon rows uses a 16dp radius instead of the theme value.
     */
    private void updateParentBackground() {
        View parentPanel = this.window.findViewById(R.id.parentPanel);
        if (null != parentPanel) {
            if (parentPanel instanceof ColorGradientLinearLayout) {
                ColorGradientLinearLayout colorGradientLinearLayout = (ColorGradientLinearLayout) parentPanel;
                if (0 != this.customBackgroundColor) {
                    colorGradientLinearLayout.setCustomBackgroundColor(this.customBackgroundColor);
                }

                LayoutParams attrs = this.window.getAttributes();
                if (attrs.gravity == Gravity.CENTER) {
                    colorGradientLinearLayout.setBackgroundRadius(this.centerBackgroundRadius);
                    colorGradientLinearLayout.setHasShadow(true);
                    colorGradientLinearLayout.setCornerStyle(ColorGradientLinearLayout.CORNER_STYLE_CENTER);
                } else {
                    if (this.dialogType == 3 && this.recyclerLeft != null && this.recyclerRight != null) {
                        colorGradientLinearLayout.setBackgroundRadius(DisplayUtil.INSTANCE.dpToPx(16.0F, this.context.getResources()));
                    } else {
                        colorGradientLinearLayout.setBackgroundRadius(this.bottomBackgroundRadius);
                    }

                    colorGradientLinearLayout.setHasShadow(false);
                    colorGradientLinearLayout.setCornerStyle(ColorGradientLinearLayout.CORNER_STYLE_BOTTOM);
                }
            }

        }
    }

    /**
     * Centered single buttons get equal side margins, and non-centered buttons get centered layout
     * gravity. A centered call with isSingle false changes nothing but still sets the parameters
     * again.
     */
    private void setButtonMargin(Button button, boolean isSingle) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        if (isSingle && this.gravity == Gravity.CENTER) {
            layoutParams.leftMargin = this.singleButtonPadding;
            layoutParams.rightMargin = this.singleButtonPadding;
        } else if (this.gravity != Gravity.CENTER) {
            layoutParams.gravity = Gravity.CENTER;
        }

        button.setLayoutParams(layoutParams);
    }

    /**
     * Hides and removes the message view, then removes the scroll view, divider and list panel
     * from the scroll view's parent, and returns that parent so the caller can add replacements.
     * The divider and list panel must be children of that same parent.
     */
    private ViewGroup detachMessageViews(View message, ViewGroup scrollParent, ViewGroup listPanel, View messageDivider) {
        message.setVisibility(View.GONE);
        scrollParent.removeView(this.messageView);
        ViewGroup parent = (ViewGroup) this.scrollView.getParent();
        int scrollViewIndex = parent.indexOfChild(this.scrollView);
        parent.removeViewAt(scrollViewIndex);
        messageDivider.setVisibility(View.GONE);
        int messageDividerIndex = parent.indexOfChild(messageDivider);
        parent.removeViewAt(messageDividerIndex);
        int listPanelIndex = parent.indexOfChild(listPanel);
        parent.removeViewAt(listPanelIndex);
        return parent;
    }

    /**
     * Adds the left list to the given group. When a right list exists, both lists get 20dp top and
     * bottom margins, with a 2 px divider between them inset 24dp on each side. A lone left list
     * gets no margins.
     */
    private void attachButtonPanel(Context context, ViewGroup listPanel, View listLeftViews, View listRightViews) {
        context.getResources().getDimensionPixelSize(R.dimen.NXM10);
        MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (null != listRightViews) {
            layoutParams.setMargins(0, DisplayUtil.INSTANCE.dpToPx(20.0F, this.context.getResources()), 0, DisplayUtil.INSTANCE.dpToPx(20.0F, this.context.getResources()));
            View divider = new View(context);
            MarginLayoutParams dividerParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, 2);
            dividerParams.setMargins(DisplayUtil.INSTANCE.dpToPx(24.0F, this.context.getResources()), 0, DisplayUtil.INSTANCE.dpToPx(24.0F, this.context.getResources()), 0);
            divider.setBackgroundResource(R.color.NXtheme1_dialog_button_divider_color);
            listPanel.addView(listLeftViews, layoutParams);
            listPanel.addView(divider, dividerParams);
            MarginLayoutParams rightParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rightParams.setMargins(0, DisplayUtil.INSTANCE.dpToPx(20.0F, this.context.getResources()), 0, DisplayUtil.INSTANCE.dpToPx(20.0F, this.context.getResources()));
            listPanel.addView(listRightViews, rightParams);
            return;
        }
        listPanel.addView(listLeftViews, layoutParams);
    }

    public final void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public final int getDialogType() {
        return this.dialogType;
    }

    /**
     * Applies the default setup, then picks a type-specific layout. Types 3 and 6 have separate
     * first-theme layouts; 0 and unknown types keep the theme's layout.
     */
    public AlertController(Context context, AppCompatDialog dialog, Window window, int type) {
        this(context, dialog, window);
        this.dialogType = type;
        switch (this.dialogType) {
            case 1:
                this.layoutResId = R.layout.nx_color_support_delete_alert_dialog_one;
                break;
            case 2:
            case 5:
                this.layoutResId = R.layout.nx_color_support_delete_alert_dialog_two;
                break;
            case 3:
                if (NearThemeUtils.isTheme1()) {
                    this.layoutResId = R.layout.nx_color_support_delete_alert_dialog_three_theme1;
                } else {
                    this.layoutResId = R.layout.nx_color_support_delete_alert_dialog_three;
                }
                break;
            case 4:
                this.layoutResId = R.layout.nx_delete_alert_dialog_four;
                break;
            case 6:
                if (NearThemeUtils.isTheme1()) {
                    this.layoutResId = R.layout.nx_color_support_delete_alert_dialog_six_theme1;
                } else {
                    this.layoutResId = R.layout.nx_color_support_delete_alert_dialog_six_theme2;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Clears bold on every bound button, then bolds each one whose argument equals its own button
     * id. updateButtonStates(-1, 0, 0) leaves only the positive button bold.
     */
    public final void updateButtonStates(int positive, int negative, int neutral) {
        if (null != this.positiveButton) {
            FontUtil.setBoldPaint(this.positiveButton.getPaint(), false);
        }

        if (null != this.negativeButton) {
            FontUtil.setBoldPaint(this.negativeButton.getPaint(), false);
        }

        if (null != this.neutralButton) {
            FontUtil.setBoldPaint(this.neutralButton.getPaint(), false);
        }

        if (positive == -1 && null != this.positiveButton) {
            FontUtil.setBoldPaint(this.positiveButton.getPaint(), true);
        }

        if (negative == -2 && null != this.negativeButton) {
            FontUtil.setBoldPaint(this.negativeButton.getPaint(), true);
        }

        if (neutral == -3 && null != this.neutralButton) {
            FontUtil.setBoldPaint(this.neutralButton.getPaint(), true);
        }

    }

    /**
     * Sets bold text on all three bound buttons; buttons not yet bound are skipped.
     */
    public final void enableButtons() {
        if (null != this.positiveButton) {
            FontUtil.setBoldPaint(this.positiveButton.getPaint(), true);
        }

        if (null != this.negativeButton) {
            FontUtil.setBoldPaint(this.negativeButton.getPaint(), true);
        }

        if (null != this.neutralButton) {
            FontUtil.setBoldPaint(this.neutralButton.getPaint(), true);
        }

    }

    /**
     * Must be set before setupViews(), which reads it throughout.
     */
    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Prepares a button for the vertical stack. The second theme wraps its width, with
     * message-style side padding and the scaled NXTD06 size; the first theme stretches it to full
     * width. Both give the button the same minimum height and vertical padding.
     */
    private void configureButton(Button button) {
        LinearLayout.LayoutParams btnparams = (LinearLayout.LayoutParams) button.getLayoutParams();
        if (NearThemeUtils.isTheme2()) {
            btnparams.width = LayoutParams.WRAP_CONTENT;
            btnparams.height = LayoutParams.WRAP_CONTENT;
            button.setMinHeight(this.context.getResources().getDimensionPixelSize(R.dimen.nx_delete_dialog_button_height));
            int buttonPadding = this.context.getResources().getDimensionPixelSize(R.dimen.NXnear_alert_dialog_message_padding);
            int vPadding = this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_button_padding_top);
            button.setPadding(buttonPadding, vPadding, buttonPadding, vPadding);
            button.setLayoutParams(btnparams);
            setTextSizeFromDimen(this.context, button, R.dimen.NXTD06);
        } else {
            btnparams.width = LayoutParams.MATCH_PARENT;
            btnparams.height = LayoutParams.WRAP_CONTENT;
            button.setMinHeight(this.context.getResources().getDimensionPixelSize(R.dimen.nx_delete_dialog_button_height));
            int buttonPadding = this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_message_padding_left);
            int vPadding = this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_button_padding_top);
            button.setPadding(buttonPadding, vPadding, buttonPadding, vPadding);
            button.setLayoutParams(btnparams);
            AlertController.setButtonTextSize(this.context, button);
        }

    }

    /**
     * Turns the row holding the buttons into a full-width vertical column and re-adds only the
     * visible buttons; with all three, the order is positive, negative, neutral. The negative
     * button gets the bottom drawable in every combination that includes it, and the positive
     * button gets the middle one whenever it is present.
     */
    public final void arrangeButtons(int whichButtons) {
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonPanel.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        buttonPanel.setPadding(0, 0, 0, this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_divider_margin_top));
        // The positive button's parent is taken as the row, so all three buttons must share that
        // parent in the layout.
        LinearLayout rootLayout = (LinearLayout) this.positiveButton.getParent();
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (whichButtons == (buttonFlagFirst | buttonFlagSecond)) {
            this.configureButton(this.positiveButton);
            this.configureButton(this.negativeButton);
            rootLayout.removeAllViews();
            rootLayout.addView(this.positiveButton);
            rootLayout.addView(this.negativeButton);
        } else if (whichButtons == (buttonFlagFirst | buttonFlagThird)) {
            this.configureButton(this.positiveButton);
            this.configureButton(this.neutralButton);
            rootLayout.removeAllViews();
            rootLayout.addView(this.positiveButton);
            rootLayout.addView(this.neutralButton);
        } else if (whichButtons == (buttonFlagSecond | buttonFlagThird)) {
            this.configureButton(this.negativeButton);
            this.configureButton(this.neutralButton);
            rootLayout.removeAllViews();
            rootLayout.addView(this.negativeButton);
            rootLayout.addView(this.neutralButton);
        } else if (whichButtons == (buttonFlagFirst | buttonFlagSecond | buttonFlagThird)) {
            this.configureButton(this.negativeButton);
            this.configureButton(this.neutralButton);
            this.configureButton(this.positiveButton);
            rootLayout.removeAllViews();
            rootLayout.addView(this.positiveButton);
            rootLayout.addView(this.negativeButton);
            rootLayout.addView(this.neutralButton);
        }

        if (whichButtons == (buttonFlagFirst | buttonFlagSecond)) {
            this.positiveButton.setBackgroundDrawable(this.verticalMiddleButtonBackground);
            this.negativeButton.setBackgroundDrawable(this.verticalBottomButtonBackground);
        } else if (whichButtons == (buttonFlagFirst | buttonFlagThird)) {
            this.positiveButton.setBackgroundDrawable(this.verticalMiddleButtonBackground);
            this.neutralButton.setBackgroundDrawable(this.verticalBottomButtonBackground);
        } else if (whichButtons == (buttonFlagSecond | buttonFlagThird)) {
            this.negativeButton.setBackgroundDrawable(this.verticalBottomButtonBackground);
            this.neutralButton.setBackgroundDrawable(this.verticalMiddleButtonBackground);
        } else if (whichButtons == (buttonFlagFirst | buttonFlagSecond | buttonFlagThird)) {
            this.positiveButton.setBackgroundDrawable(this.verticalMiddleButtonBackground);
            // A separate drawable from the constant state, because one Drawable instance cannot
            // serve as the background of two views at once; otherwise the two middle buttons would
            // share bounds and state.
            this.neutralButton.setBackgroundDrawable(this.verticalMiddleButtonBackground.getConstantState().newDrawable());
            this.negativeButton.setBackgroundDrawable(this.verticalBottomButtonBackground);
        }

        View lineWidget = this.window.findViewById(R.id.iv_button_content_divider);
        View securityLineWidget = this.window.findViewById(R.id.iv_security_button_content_divider);
        // A security divider, when the layout has one, is simply shown. Otherwise the standard
        // divider is made invisible with no top margin when there is neither a message nor a
        // custom view.
        if (securityLineWidget != null) {
            securityLineWidget.setVisibility(View.VISIBLE);
        } else if (lineWidget != null) {
            int dividerPadding = this.context.getResources().getDimensionPixelSize(R.dimen.NXM8);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) lineWidget.getLayoutParams();
            if (this.message == null && this.customView == null) {
                param.topMargin = 0;
                lineWidget.setVisibility(View.INVISIBLE);
            } else {
                param.topMargin = dividerPadding;
                lineWidget.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Takes the first-theme button size in pixels and scales it by the system font scale through
     * FontUtil with a level argument of 5; the result is truncated to whole pixels.
     */
    private static void setButtonTextSize(Context context, Button button) {
        if (null != button) {
            Resources resources = context.getResources();
            int size = resources.getDimensionPixelSize(R.dimen.NXtheme1_dialog_button_text_size);
            float fontScale = context.getResources().getConfiguration().fontScale;
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) FontUtil.scaleFontSize((float) size, fontScale, 5));
        }

    }

    /**
     * Same scaling for any dimension id; a null view is ignored.
     */
    static void setTextSizeFromDimen(Context context, TextView textView, int id) {
        if (null != textView) {
            Resources resources = context.getResources();
            int size = resources.getDimensionPixelSize(id);
            float fontScale = context.getResources().getConfiguration().fontScale;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) FontUtil.scaleFontSize((float) size, fontScale, 5));
        }

    }

    /**
     * True for any combination of two or three buttons, false for none or one.
     */
    private static boolean isMultipleButtons(int whichButtons) {
        return whichButtons == (buttonFlagFirst | buttonFlagSecond)
                || whichButtons == (buttonFlagFirst | buttonFlagThird)
                || whichButtons == (buttonFlagSecond | buttonFlagThird)
                || whichButtons == (buttonFlagFirst | buttonFlagSecond | buttonFlagThird);
    }

    /**
     * List adapter that apply() builds for dialog types 2 and 3. Every getView() call inflates a
     * new row and ignores convertView. Rows are filled only for list types 2 and 3; for other
     * types they come back as inflated.
     */
    static final class ChoiceListAdapter extends BaseAdapter {
        private CharSequence[] items = null;
        private CharSequence[] summaries = null;
        private int[] itemColors;
        private int[] stateColors;
        private Context context;
        private int listType;
        private int titleViewId;
        private int summaryViewId;
        private int layoutResId;
        /**
         * Receives hasTitle and hasMessage from apply(). When either is true, the first row keeps
         * the default background instead of getting extra top padding.
         */
        private boolean hasTopDivider;
        private boolean useDefaultBackground;
        private int itemWidth;

        public ChoiceListAdapter(Context context, int listItemLayout, int titleViewId, int summaryViewId, CharSequence[] items, CharSequence[] summaries, boolean hasTopDivider, int listType, int[] itemColors, int[] stateColors, boolean isUserDefaultBackground) {
            this.context = context;
            this.hasTopDivider = hasTopDivider;
            this.listType = listType;
            this.titleViewId = titleViewId;
            this.summaryViewId = summaryViewId;
            this.itemColors = itemColors;
            this.stateColors = stateColors;
            this.items = items;
            this.summaries = summaries;
            this.layoutResId = listItemLayout;
            this.useDefaultBackground = isUserDefaultBackground;
            this.itemWidth = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth() - context.getResources().getDimensionPixelSize(R.dimen.nx_option_dialog_list_view_padding) * 2;
        }

        @Override
        public int getCount() {
            return this.items != null ? this.items.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Ids equal positions, which stay stable because no method here replaces the arrays after
         * construction.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(this.context).inflate(this.layoutResId, (ViewGroup) null);
            Context contextTemp = this.context;
            int listTypeTemp = this.listType;
            int titleViewTemp = this.titleViewId;
            int summaryViewTemp = this.summaryViewId;
            int[] itemColorTemp = this.itemColors;
            int[] stateColorTemp = this.stateColors;
            boolean divider1 = this.hasTopDivider;
            CharSequence[] itemsTemp = this.items;
            CharSequence[] summaryTemp = this.summaries;
            LinearLayout.LayoutParams lp1;
            if (listTypeTemp == 2 || listTypeTemp == 3) {
                TextView txtView1 = null;
                TextView txtView2 = null;
                if (v != null) {
                    txtView1 = (TextView) v.findViewById(titleViewTemp);
                    txtView2 = (TextView) v.findViewById(summaryViewTemp);
                    AlertController.setTextSizeFromDimen(this.context, txtView1, R.dimen.NXtheme1_dialog_button_text_size);
                    AlertController.setTextSizeFromDimen(this.context, txtView2, R.dimen.nx_font_size_15);
                }

                // The bounds checks let items and summaries differ in length; a row without a
                // summary hides the summary view.
                if (itemsTemp != null && txtView1 != null && position < itemsTemp.length) {
                    txtView1.setText(itemsTemp[position]);
                }

                if (summaryTemp != null && txtView2 != null && position < summaryTemp.length) {
                    CharSequence summary = summaryTemp[position];
                    if (TextUtils.isEmpty(summary)) {
                        txtView2.setVisibility(View.GONE);
                    } else {
                        txtView2.setVisibility(View.VISIBLE);
                        txtView2.setText(summary);
                    }
                } else if (summaryTemp != null && txtView2 != null && position >= summaryTemp.length) {
                    txtView2.setVisibility(View.GONE);
                } else if (txtView2 != null) {
                    txtView2.setVisibility(View.GONE);
                }

                // Rows that show both a title and a summary are fixed at 65dp tall.
                if (txtView1 != null && txtView2 != null && txtView1.getVisibility() == View.VISIBLE && txtView2.getVisibility() == View.VISIBLE) {
                    lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp1.height = DisplayUtil.INSTANCE.dpToPx(65.0F, this.context.getResources());
                    v.setLayoutParams(lp1);
                }

                // An item color equal to stateColors[0] or stateColors[1] selects a color list
                // from resources; any other value is used directly. txtView1 is dereferenced here,
                // so the row layout must contain the title view when colors are given.
                if (itemColorTemp != null && position >= 0 && position < itemColorTemp.length && stateColorTemp != null) {
                    if (itemColorTemp[position] == stateColorTemp[0]) {
                        txtView1.setTextColor(contextTemp.getResources().getColorStateList(R.color.nx_dialog_button_text_color_bottom));
                    } else if (itemColorTemp[position] == stateColorTemp[1]) {
                        txtView1.setTextColor(contextTemp.getResources().getColorStateList(R.color.nx_delete_dialog_button_warning_color));
                    } else {
                        txtView1.setTextColor(itemColorTemp[position]);
                    }
                }

                // Backgrounds by position. The first row gets extra top padding and the top
                // background unless a title or message is present; the last row gets extra bottom
                // padding; middle rows get the default. With one item, position 0 takes only the
                // first-row branch.
                int count = this.getCount();
                int itemPaddingTop;
                if (position == 0) {
                    if (!divider1 && !this.useDefaultBackground) {
                        itemPaddingTop = contextTemp.getResources().getDimensionPixelSize(R.dimen.nx_dialog_item_padding_top);
                        if (v != null) {
                            v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + itemPaddingTop, v.getPaddingRight(), v.getPaddingBottom());
                            v.setMinimumHeight(v.getMinimumHeight() + itemPaddingTop);
                            v.setBackgroundResource(R.drawable.nx_color_delete_alert_dialog_list_top);
                        }
                    } else if (v != null) {
                        v.setBackground(this.context.getResources().getDrawable(R.drawable.nx_color_delete_alert_dialog_default));
                    }
                } else if (position == count - 1) {
                    itemPaddingTop = contextTemp.getResources().getDimensionPixelSize(R.dimen.nx_dialog_item_padding_top);
                    if (v != null) {
                        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom() + itemPaddingTop);
                        v.setMinimumHeight(v.getMinimumHeight() + itemPaddingTop);
                        v.setBackgroundResource(R.drawable.nx_color_delete_alert_dialog_default);
                    }
                } else if (v != null) {
                    v.setBackground(this.context.getResources().getDrawable(R.drawable.nx_color_delete_alert_dialog_default));
                }
            }

            return v;
        }
    }

    /**
     * Adapter for list types other than 2 and 3 when no cursor or custom adapter is given. It
     * reuses ArrayAdapter's row creation, so rows may be recycled. checkedIndex drives the checked
     * look, and setCheckedIndex() redraws the list.
     */
    private static final class SingleChoiceAdapter extends ArrayAdapter<CharSequence> {
        private CharSequence[] summaries;
        private ColorStateList uncheckedColor;
        private int checkedIndex;
        private int checkedColor;
        private int itemCount;
        private Context context;
        private int listType;
        /**
         * Receives hasTitle from apply(); when true, the first row uses the middle background
         * rather than the top one.
         */
        private boolean useMiddleBackground;

        public SingleChoiceAdapter(Context context, int listItemLayout, int textViewId, CharSequence[] objects, CharSequence[] summaries, int listType, int checkedIndex, boolean isUseAbnormalBackground) {
            super(context, listItemLayout, textViewId, objects);
            this.itemCount = 0;
            this.summaries = null;
            this.listType = listType;
            this.context = context;
            this.checkedIndex = checkedIndex;
            TypedValue ta = new TypedValue();
            this.context.getTheme().resolveAttribute(R.attr.NXcolorPrimaryColor, ta, true);
            this.checkedColor = ColorUtils.getAttrColor(context, R.attr.NXcolorPrimaryColor);
            this.summaries = summaries;
            // Positions at or beyond itemCount have no summary.
            this.itemCount = this.summaries != null ? this.summaries.length : 0;
            this.uncheckedColor = context.getResources().getColorStateList(R.color.nx_dialog_button_text_color_bottom);
            this.useMiddleBackground = isUseAbnormalBackground;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            if (v != null) {
                // Rows must contain text1, since it is sized without a null check.
                TextView txtView1 = (TextView) v.findViewById(android.R.id.text1);
                AlertController.setTextSizeFromDimen(txtView1.getContext(), txtView1, R.dimen.NXtheme1_dialog_button_text_size);
                // Type 5 shows the tinted check icon only on the checked row and colors that row's
                // text. Type 6 uses the CheckedTextView state and a summary line, making rows 65dp
                // tall with a summary and 52dp without.
                if (this.listType == 5) {
                    ImageView iconView = (ImageView) v.findViewById(R.id.select_icon);
                    DrawableUtils.tintDrawable(iconView.getDrawable(), ColorUtils.getAttrColor(this.context, R.attr.nxTintControlNormal));
                    if (this.checkedIndex == position) {
                        iconView.setVisibility(View.VISIBLE);
                        txtView1.setTextColor(this.checkedColor);
                    } else {
                        iconView.setVisibility(View.INVISIBLE);
                        txtView1.setTextColor(this.uncheckedColor);
                    }
                } else if (this.listType == 6) {
                    if (txtView1 instanceof CheckedTextView) {
                        ((CheckedTextView) txtView1).setChecked(this.checkedIndex == position);
                    }

                    CharSequence summary1;
                    if (position >= this.itemCount) {
                        summary1 = null;
                    } else {
                        summary1 = this.summaries[position];
                    }

                    ViewGroup.LayoutParams parentLayoutParams = v.getLayoutParams();
                    TextView summary = (TextView) v.findViewById(R.id.summary_text2);
                    if (!TextUtils.isEmpty(summary1)) {
                        summary.setVisibility(View.VISIBLE);
                        txtView1.setPadding(0, 0, 0, DisplayUtil.INSTANCE.dpToPx(15.0F, this.context.getResources()));
                        parentLayoutParams.height = DisplayUtil.INSTANCE.dpToPx(65.0F, this.context.getResources());
                    } else {
                        summary.setVisibility(View.GONE);
                        parentLayoutParams.height = DisplayUtil.INSTANCE.dpToPx(52.0F, this.context.getResources());
                    }

                    v.setLayoutParams(parentLayoutParams);
                    summary.setText(summary1);
                }

                // On the first row, type 5 adds top item padding and raises the minimum height by
                // the same amount, while later type 5 rows drop the top padding. Type 6 keeps its
                // layout background on every row.
                if (position == 0) {
                    if (this.listType == 5) {
                        int buttonHeight = this.context.getResources().getDimensionPixelSize(R.dimen.nx_delete_dialog_button_height);
                        int paddingTop = this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_item_padding_top);
                        int paddingHorizontal = this.context.getResources().getDimensionPixelSize(R.dimen.NXM10);
                        v.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, 0);
                        v.setMinimumHeight(buttonHeight + paddingTop);
                    }

                    if (this.listType != 6) {
                        v.setBackgroundResource(this.useMiddleBackground ? R.drawable.nx_color_delete_alert_dialog_middle : R.drawable.nx_color_delete_alert_dialog_top);
                    }
                } else {
                    if (this.listType == 5) {
                        int buttonHeight = this.context.getResources().getDimensionPixelSize(R.dimen.nx_delete_dialog_button_height);
                        int paddingHorizontal = this.context.getResources().getDimensionPixelSize(R.dimen.NXM10);
                        v.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                        v.setMinimumHeight(buttonHeight);
                    }

                    if (this.listType != 6) {
                        v.setBackgroundResource(R.drawable.nx_color_delete_alert_dialog_middle);
                    }
                }
            }

            return v;
        }

        /**
         * Called from apply()'s item-click listener after the caller's listener runs.
         */
        public void setCheckedIndex(int index) {
            this.checkedIndex = index;
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
     * Lets IconListAdapter report a tapped position without holding the dialog.
     */
    private interface ItemClickCallback {
        void onItemClick(int position);
    }

    /**
     * RecyclerView adapter for icon lists. Style 1 uses the horizontal scroll item layout, and any
     * other style the vertical list item layout. Each row's position is stored as its tag on bind
     * and read back in onClick().
     */
    private static final class IconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private ItemClickCallback listener = null;
        private List<AlertController.IconItem> items;
        private int topPadding;
        private int bottomPadding;
        private int widePadding;
        private int sidePadding;
        private int firstItemPadding;
        private int style;
        private Context context;
        private int layoutResId;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AlertController.IconViewHolder iconViewHolder = (AlertController.IconViewHolder) holder;
            iconViewHolder.iconView.setImageDrawable(this.items.get(position).icon);
            iconViewHolder.summaryView.setText(this.items.get(position).text);
            // Style 0 only: the first row gets the top background and the first-item top padding.
            if (position == 0 && this.style == 0) {
                View itemView = iconViewHolder.itemView;
                iconViewHolder.itemView.setBackgroundResource(R.drawable.nx_color_delete_alert_dialog_list_top);
                iconViewHolder.itemView.setPadding(itemView.getPaddingLeft(), this.firstItemPadding, itemView.getPaddingRight(), itemView.getPaddingBottom());
            }

            // Style 1 rows use the given top padding and the side padding, with the first row's
            // left padding set to 24dp.
            if (this.style == 1) {
                if (position == 0) {
                    iconViewHolder.itemView.setPadding(DisplayUtil.INSTANCE.dpToPx(24.0F, this.context.getResources()), this.topPadding, this.sidePadding, this.bottomPadding);
                } else {
                    iconViewHolder.itemView.setPadding(this.sidePadding, this.topPadding, this.sidePadding, this.bottomPadding);
                }
            }

            // Set on every bind because holders are reused, so the tag matches the row's current
            // position.
            iconViewHolder.itemView.setTag(Integer.valueOf(position));
        }

        IconListAdapter(@NonNull Context context, List<AlertController.IconItem> items, int paddingTop, int style) {
            this.items = items;
            this.topPadding = paddingTop;
            this.bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_scroll_item_padding_bottom);
            this.widePadding = context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_scroll_item_padding_wide);
            this.sidePadding = context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_scroll_item_left_right_padding_normal);
            this.firstItemPadding = context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_scroll_first_item_padding);
            this.style = style;
            this.context = context;
            if (this.style == 1) {
                this.layoutResId = R.layout.nx_dialog_scroll_item;
            } else {
                this.layoutResId = R.layout.nx_dialog_list_item;
            }

        }

        @Override
        public int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }

        /**
         * Ignores taps until a listener is set and the view has been bound.
         */
        @Override
        public void onClick(View v) {
            if (this.listener != null && v.getTag() != null) {
                this.listener.onItemClick((Integer) v.getTag());
            }

        }

        public void setListener(ItemClickCallback listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The adapter itself is the click listener for each row it creates.
            View v = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
            v.setOnClickListener(this);
            return new AlertController.IconViewHolder(v);
        }
    }

    private static final class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView summaryView;

        IconViewHolder(@NonNull View itemView) {
            super(itemView);
            // Rows must contain views with the icon and summary ids.
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
            this.summaryView = (TextView) itemView.findViewById(R.id.summary);
        }
    }

    /**
     * Pairs one icon with its label for IconListAdapter.
     */
    private static final class IconItem {
        Drawable icon;
        CharSequence text;

        IconItem(Drawable icon, CharSequence text) {
            this.icon = icon;
            this.text = text;
        }
    }

    /**
     * Mutable holder for builder values. apply() copies them into a controller; fields left at
     * their defaults are skipped or passed as 0, which the controller treats as no override.
     */
    public static final class AlertParams {
        public int customViewResId;
        public View customView;
        public int customPaddingLeft;
        public int customPaddingTop;
        public int customPaddingRight;
        public int customPaddingBottom;
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public int[] colors;
        public CharSequence[] summaries;
        public boolean messageScrollable;
        public boolean fullMessageLayout;
        public int customBackgroundColor;
        public int contentImageResId;
        public int secondaryImageResId;
        public int positiveTextColor;
        public int negativeTextColor;
        public int neutralTextColor;
        public Drawable iconDrawable;
        public CharSequence title;
        public View customTitleView;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        public CharSequence[] secondaryItems;
        public Drawable[] itemIcons;
        public Drawable[] secondaryItemIcons;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemClickListener;
        public DialogInterface.OnClickListener secondaryItemClickListener;
        /**
         * Applied after iconDrawable in apply(), so a non-zero id replaces the drawable, and a
         * theme attribute replaces both.
         */
        public int iconId = 0;
        public int iconAttrId = 0;
        public int titleMaxLines = -1;
        public boolean customViewWithPadding = false;
        public int checkedItem = -1;
        public boolean enabled = true;
        public boolean hasTitle = false;
        public boolean hasMessage = false;
        /**
         * Passed to the controller's setGravity() at the end of apply().
         */
        protected int gravity = Gravity.CENTER;
        /**
         * 1 builds two horizontal icon rows; any other value builds one vertical list.
         */
        protected int scrollOrientation = 0;
        /**
         * When non-zero, replaces the multi-choice or single-choice layout, depending on
         * isMultiChoice.
         */
        protected int listItemLayoutResId = 0;
        public int messageLines = 0;
        public boolean dismissOnClick = false;
        public final Context context;
        public boolean cancelable;
        public final LayoutInflater inflater;

        /**
         * Cancelable by default; the inflater comes from the context's layout inflater service.
         */
        public AlertParams(Context context) {
            this.context = context;
            this.cancelable = true;
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        /**
         * Copies values into the controller in an order that later steps rely on. The message goes
         * first, because hasMessage feeds ChoiceListAdapter. Icon lists take priority over a plain
         * list when both items and itemIcons are present. The custom view comes after the list.
         * This must run before setupViews().
         */
        public void apply(final AlertController dialog) {
            if (this.customTitleView != null) {
                dialog.setCustomTitleView(this.customTitleView);
            } else {
                if (this.title != null) {
                    dialog.setTitle(this.title);
                }

                if (this.titleMaxLines > 0) {
                    dialog.setTitleMaxLines(this.titleMaxLines);
                }

                if (this.iconDrawable != null) {
                    dialog.setIcon(this.iconDrawable);
                }

                if (this.iconId != 0) {
                    dialog.setIconResId(this.iconId);
                }

                // Resolved through the controller's theme. resourceId is 0 when the attribute is
                // not a reference, which leaves the dialog without an icon.
                if (this.iconAttrId != 0) {
                    TypedValue out = new TypedValue();
                    dialog.context.getTheme().resolveAttribute(this.iconAttrId, out, true);
                    dialog.setIconResId(out.resourceId);
                }
            }

            // Always passed; 0 means no fixed message height.
            dialog.setMessageMaxLines(this.messageLines);
            if (this.listItemLayoutResId != 0) {
                if (this.isMultiChoice) {
                    dialog.setMultiChoiceLayoutResId(this.listItemLayoutResId);
                } else {
                    dialog.setSingleChoiceLayoutResId(this.listItemLayoutResId);
                }
            }

            if (this.message != null) {
                this.hasMessage = true;
                dialog.setMessage(this.message);
            }

            // A null text skips the button. An empty string is stored, but setupViews() still
            // hides that button.
            if (this.positiveButtonText != null) {
                dialog.setButton(-1, this.positiveButtonText, this.positiveButtonListener, null);
            }

            if (this.negativeButtonText != null) {
                dialog.setButton(-2, this.negativeButtonText, this.negativeButtonListener, null);
            }

            if (this.neutralButtonText != null) {
                dialog.setButton(-3, this.neutralButtonText, this.neutralButtonListener, null);
            }

            // The controller's items field receives the summaries, which are used when sizing type
            // 5 and 6 lists.
            dialog.items = this.summaries;
            // scrollOrientation 1 builds two horizontal rows with different paddings and
            // listeners; any other value builds one vertical list. createIconListView() returns
            // null when its arrays are null, so recyclerRight may be null.
            if (this.items != null && this.itemIcons != null) {
                if (this.scrollOrientation == 1) {
                    dialog.recyclerLeft = this.createIconListView(dialog, this.items, this.itemIcons, this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_scroll_item_padding_horizontal), this.itemClickListener, 1);
                    dialog.recyclerRight = this.createIconListView(dialog, this.secondaryItems, this.secondaryItemIcons, this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_scroll_item_padding_normal), this.secondaryItemClickListener, 1);
                } else {
                    dialog.recyclerLeft = this.createIconListView(dialog, this.items, this.itemIcons, this.context.getResources().getDimensionPixelSize(R.dimen.nx_dialog_scroll_item_padding_wide), this.itemClickListener, 0);
                }
            } else if (this.items != null || this.cursor != null || this.adapter != null) {
                // Type-specific list layouts; other types keep the theme's listLayout.
                switch (dialog.getDialogType()) {
                    case 2:
                    case 5:
                        dialog.listLayoutResId = R.layout.nx_color_select_dialog_list_view;
                        break;
                    case 3:
                        dialog.listLayoutResId = R.layout.nx_color_select_dialog_delete_button;
                        break;
                    case 6:
                        dialog.listLayoutResId = R.layout.nx_color_select_dialog_list_view_six;
                        break;
                    default:
                        break;
                }

                // The layout's root must be a ListView.
                final ListView listView = (ListView) this.inflater.inflate(dialog.listLayoutResId, (ViewGroup) null);

                // For types 2, 3, 5 and 6, the message flags reach the controller and hasTitle is
                // computed; for other types, hasTitle keeps its prior value, which is false unless
                // it was set.
                if (dialog.getDialogType() == 2 || dialog.getDialogType() == 3 || dialog.getDialogType() == 5 || dialog.getDialogType() == 6) {
                    listView.setDrawSelectorOnTop(true);
                    dialog.messageScrollable = this.messageScrollable;
                    dialog.fullMessageLayout = this.fullMessageLayout;
                    if (this.messageScrollable) {
                        listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                    } else {
                        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    }

                    this.hasTitle = !TextUtils.isEmpty(this.title);
                }

                final ListAdapter adapter;
                if (this.isMultiChoice) {
                    if (this.cursor == null) {
                        // Multi-choice from an array: each time a row is drawn, an item marked in
                        // checkedItems is checked on the list, so stored checks appear as rows are
                        // drawn. checkedItems must cover every position.
                        adapter = new ArrayAdapter<CharSequence>(this.context, dialog.multiChoiceLayoutResId, android.R.id.text1, this.items) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                if (checkedItems != null && checkedItems[position]) {
                                    listView.setItemChecked(position, true);
                                }

                                return view;
                            }
                        };
                    } else {
                        adapter = new CursorAdapter(this.context, this.cursor, false) {
                            private final int labelIndex;
                            private final int isCheckedIndex;

                            {
                                // Column indices are resolved once, when the adapter is created; a
                                // missing column throws IllegalArgumentException.
                                Cursor current = getCursor();
                                labelIndex = current.getColumnIndexOrThrow(labelColumn);
                                isCheckedIndex = current.getColumnIndexOrThrow(isCheckedColumn);
                            }

                            @Override
                            public void bindView(View view, Context context, Cursor cursor) {
                                TextView text = (TextView) view.findViewById(android.R.id.text1);
                                text.setText(cursor.getString(this.labelIndex));
                                // An integer value of 1 in the checked column means checked; any
                                // other value unchecks the row.
                                listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.isCheckedIndex) == 1);
                            }

                            @Override
                            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                                return AlertParams.this.inflater.inflate(dialog.multiChoiceLayoutResId, parent, false);
                            }
                        };
                    }
                } else {
                    // Row layout: the single-choice layout or the plain item layout, replaced for
                    // types 3, 5 and 6.
                    int layout = this.isSingleChoice ? dialog.singleChoiceLayoutResId : dialog.listItemLayoutResId;
                    if (dialog.getDialogType() == 3) {
                        layout = R.layout.nx_color_select_dialog_delete_item;
                    }

                    if (dialog.getDialogType() == 5) {
                        layout = R.layout.nx_color_select_dialog_new_item;
                    }

                    if (dialog.getDialogType() == 6) {
                        layout = R.layout.nx_color_select_dialog_checkbox_sumary_item;
                    }

                    if (this.cursor == null) {
                        // A caller adapter wins over both built-in adapters. Types 2 and 3 get
                        // ChoiceListAdapter, and every other type gets SingleChoiceAdapter.
                        if (dialog.getDialogType() != 3 && dialog.getDialogType() != 2) {
                            adapter = (this.adapter != null ? this.adapter : new AlertController.SingleChoiceAdapter(this.context, layout, android.R.id.text1, this.items, this.summaries, dialog.getDialogType(), this.checkedItem, this.hasTitle));
                        } else {
                            adapter = (this.adapter != null ? this.adapter : new AlertController.ChoiceListAdapter(this.context, layout, android.R.id.text1, R.id.summary_text2, this.items, this.summaries, this.hasTitle, dialog.getDialogType(), this.colors, AlertDialog.LIST_TEXT_COLOR, this.hasMessage));
                        }
                    } else {
                        // Cursor lists map only the label column to text1, and tint any check mark
                        // with the primary color.
                        adapter = new SimpleCursorAdapter(this.context, layout, this.cursor, new String[]{this.labelColumn}, new int[]{android.R.id.text1}) {
                            @Override
                            public void bindView(View view, Context context, Cursor cursor) {
                                super.bindView(view, context, cursor);
                                View text1 = view.findViewById(android.R.id.text1);
                                if (text1 instanceof CheckedTextView) {
                                    Drawable checkMark = ((CheckedTextView) text1).getCheckMarkDrawable();
                                    if (checkMark != null) {
                                        DrawableUtils.tintDrawable(checkMark, ColorUtils.getAttrColor(context, R.attr.NXcolorPrimaryColor));
                                    }
                                }
                            }
                        };
                    }
                }

                dialog.listAdapter = adapter;
                dialog.checkedItem = this.checkedItem;
                // The caller hears the tap first, then a SingleChoiceAdapter redraws its mark; the
                // dialog is dismissed after each tap unless single choice is on. When
                // itemClickListener is set, multiChoiceListener is not installed.
                if (this.itemClickListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            itemClickListener.onClick(dialog.dialog, position);
                            if (adapter instanceof SingleChoiceAdapter) {
                                ((SingleChoiceAdapter) adapter).setCheckedIndex(position);
                            }
                            if (!isSingleChoice) {
                                dialog.dialog.dismiss();
                            }

                        }
                    });
                } else if (this.multiChoiceListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The caller's checkedItems array is updated in place before the
                            // listener hears the new state.
                            if (checkedItems != null) {
                                checkedItems[position] = listView.isItemChecked(position);
                            }

                            multiChoiceListener.onClick(dialog.dialog, position, listView.isItemChecked(position));
                        }
                    });
                }

                if (this.itemSelectedListener != null) {
                    listView.setOnItemSelectedListener(this.itemSelectedListener);
                }

                // Single choice wins when both flags are set.
                if (this.isSingleChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                } else if (this.isMultiChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                }

                dialog.listView = listView;
            }

            // A custom view instance comes first, then a layout id; the padded form is used only
            // with customViewWithPadding.
            if (this.customView != null) {
                if (this.customViewWithPadding) {
                    dialog.setCustomViewWithPadding(this.customView, this.customPaddingLeft, this.customPaddingTop, this.customPaddingRight, this.customPaddingBottom);
                } else {
                    dialog.setCustomView(this.customView);
                }
            } else if (this.customViewResId != 0) {
                dialog.setCustomViewResId(this.customViewResId);
            }

            if (this.contentImageResId != 0) {
                dialog.setContentImageResId(this.contentImageResId);
            }

            if (this.secondaryImageResId != 0) {
                dialog.setSecondaryImageResId(this.secondaryImageResId);
            }

            // Colors are always copied, so values left at 0 reset any override set earlier.
            dialog.setCustomBackgroundColor(this.customBackgroundColor);
            dialog.setNegativeTextColor(this.negativeTextColor);
            dialog.setNeutralTextColor(this.neutralTextColor);
            dialog.setPositiveTextColor(this.positiveTextColor);
            dialog.setGravity(this.gravity);
            dialog.dismissOnClick = this.dismissOnClick;
        }

        /**
         * Returns null unless both arrays are given. One row is built per icon and reads items at
         * the same index, so items needs at least as many entries as icons.
         */
        private RecyclerView createIconListView(final AlertController dialog, final CharSequence[] items, Drawable[] icons, int itemPadding, final DialogInterface.OnClickListener listener, int style) {
            if (items != null && icons != null) {
                RecyclerView recyclerView = (RecyclerView) this.inflater.inflate(R.layout.nx_support_abc_select_dialog_scroll, (ViewGroup) null);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
                if (style == 1) {
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                } else {
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                }

                recyclerView.setLayoutManager(layoutManager);
                List<AlertController.IconItem> iconItems = new ArrayList<>(icons.length);

                for (int i = 0; i < icons.length; ++i) {
                    iconItems.add(new AlertController.IconItem(icons[i], items[i]));
                }

                AlertController.IconListAdapter adapter = new AlertController.IconListAdapter(this.context, iconItems, itemPadding, style);
                if (listener != null) {
                    adapter.setListener(new AlertController.ItemClickCallback() {
                        @Override
                        public void onItemClick(int position) {
                            // Item taps call the listener with the dialog and the position; the
                            // dialog is not dismissed here.
                            listener.onClick(dialog.dialog, position);
                        }
                    });
                }

                recyclerView.setAdapter(adapter);
                return recyclerView;
            } else {
                return null;
            }
        }
    }

    /**
     * ListView for inflated layouts. Below LOLLIPOP it draws in a software layer, and draw()
     * brackets the default drawing with save() and restore().
     */
    public static class RecycleListView extends ListView {
        private int dividerPadding = 24;

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            this.dividerPadding = (int) (this.dividerPadding * context.getResources().getDisplayMetrics().density);
        }

        public RecycleListView(Context context) {
            this(context, (AttributeSet) null);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            super.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Reacts to changes of the manual navigation bar setting. A value of 0 posts what 2 after 200
     * ms; any other value, including -1 when the setting is unset, posts what 3 at once.
     * ButtonHandler handles both by calling updateBottomSpace() on the controller in obj.
     */
    private static final class SettingsObserver extends ContentObserver {
        private AlertController alertController;

        public SettingsObserver(Handler handler, AlertController controller) {
            super(handler);
            this.alertController = (new WeakReference<>(controller)).get();
        }

        @Override
        public void onChange(boolean selfChange) {
            int manualHideBar = Settings.Secure.getInt(this.alertController.context.getContentResolver(), "manual_hide_navigationbar", -1);
            if (manualHideBar == 0) {
                this.alertController.handler.sendMessageDelayed(Message.obtain(this.alertController.handler, 2, this.alertController), 200L);
            } else {
                this.alertController.handler.sendMessageDelayed(Message.obtain(this.alertController.handler, 3, this.alertController), 0L);
            }

        }
    }

    /**
     * An inner class, so it reads the enclosing controller's dismissOnClick, and it holds the
     * dialog weakly. Button ids -1 to -3 call the listener in obj, what 2 and 3 update the bottom
     * space, and values not handled below are ignored.
     */
    protected final class ButtonHandler extends Handler {
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // 100 is sent by the close button
            if (what != 100) {
                switch (what) {
                    case -3:
                    case -2:
                    case -1:
                        ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialogRef.get(), msg.what);
                        // Dismisses only when this controller's flag is set.
                        if (AlertController.this.dismissOnClick) {
                            this.dialogRef.get().dismiss();
                            return;
                        }
                        break;
                    case 2:
                    case 3:
                        ((AlertController) msg.obj).updateBottomSpace();
                        return;
                    default:
                        break;
                }
            } else if (this.dialogRef != null) {
                this.dialogRef.get().dismiss();
            }
        }
    }
}
