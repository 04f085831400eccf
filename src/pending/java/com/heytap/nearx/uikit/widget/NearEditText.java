/*
 * An edit text that hands its extra features to helper objects, with one visual style strategy
 * chosen from the current theme. The constructor reads the XML attributes and always creates the
 * hint and box helper. It creates at most one of the limited-words, quick-delete or operate-button
 * helpers, in that order of precedence. It then applies the style strategy last. Touch, key, hover
 * and compound-drawable calls are routed to the delete helper when one exists, and otherwise go to
 * the base class. The public final super* methods expose the base class behaviour without these
 * overrides. Most setters are silent no-ops when their helper was never created.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.heytap.nearx.uikit.NearThemeUtils;
import com.heytap.nearx.uikit.R;
import com.heytap.nearx.uikit.internal.utils.edittext.EditTextHintHelper;
import com.heytap.nearx.uikit.internal.utils.edittext.LimitedWordsHelper;
import com.heytap.nearx.uikit.internal.utils.edittext.NearEditTextDeleteUtil;
import com.heytap.nearx.uikit.internal.utils.edittext.OperateButtonHelper;
import com.heytap.nearx.uikit.internal.widget.DefaultInputStyleStrategy;
import com.heytap.nearx.uikit.internal.widget.InputStyleStrategy;
import com.heytap.nearx.uikit.internal.widget.SecondaryInputStyleStrategy;
import com.heytap.nearx.uikit.internal.widget.ThemeInputStyleStrategy;
import com.heytap.nearx.uikit.utils.ColorUtils;
import com.heytap.nearx.uikit.utils.DrawableUtils;
import com.heytap.nearx.uikit.utils.ViewCompatUtils;

public class NearEditText extends AppCompatEditText {
    /**
     * These four helpers may each be null; which ones exist depends on the constructor attributes
     * and on later calls to setQuickDeleteDrawable or setRightButton.
     */
    private OperateButtonHelper operateButtonUtil;
    private NearEditTextDeleteUtil deleteUtil;
    private LimitedWordsHelper limitedWordsUtil;
    private EditTextHintHelper uiAndHintUtil;

    /**
     * When true, drawableStateChanged passes the view's focus state on to the delete helper.
     */
    private boolean deletableDependOnFocus = false;
    /**
     * Once set through setDetachPending, nothing here clears it again.
     */
    private boolean detachPending = false;

    /**
     * Field initializers run after the superclass constructor returns, so overrides reached from
     * that constructor see this as null. It is chosen once per instance: the theme style first,
     * then the secondary style, then the default.
     */
    private InputStyleStrategy styleStrategy = NearThemeUtils.isThemeStyle() ? new ThemeInputStyleStrategy()
        : NearThemeUtils.isSecondaryStyle() ? new SecondaryInputStyleStrategy() : new DefaultInputStyleStrategy();

    private boolean actionModeEnabled = true;
    /**
     * Only the nxQuickDelete attribute sets this, and no setter here changes it, so
     * getQuickDeleteDrawable keeps returning null while it is false.
     */
    private boolean quickDeleteEnabled;
    private Drawable quickDeleteDrawable;

    public NearEditText(Context context) {
        this(context, null);
    }

    public NearEditText(Context context, AttributeSet attrs) {
        // The default style attribute lets a theme supply this widget's look when the layout sets
        // none.
        this(context, attrs, R.attr.NearEditTextLineStyle);
    }

    public NearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompatUtils.setForceDarkAllowed(this, false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearEditText, 0, 0);
        boolean topHintEnabled = a.getBoolean(R.styleable.NearEditText_nxEnableTopHint, true);
        // A value of -1 marks no limit; the limited-words helper is only built for values above 0.
        int limitedWords = a.getInteger(R.styleable.NearEditText_nxLimitedWords, -1);
        int limitedWordsColor = a
            .getColor(R.styleable.NearEditText_nxLimitedWordsTextColor, Color.parseColor("#4b000000"));

        String operateButtonText = a.getString(R.styleable.NearEditText_nxOperateButtonText);
        int operateButtonTextColor = a.getColor(R.styleable.NearEditText_nxOperateButtonTextColor, 0xFFFFFFFF);
        // The fallback is 14sp converted to pixels with the scaled density; for example, a
        // scaledDensity of 3.0 gives 42 px.
        int operateButtonTextSize = a.getDimensionPixelSize(R.styleable.NearEditText_nxOperateButtonTextSize,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        // Without an explicit attribute, the button background comes from the theme attribute
        // nxTintControlNormal.
        int operateButtonBackground = a.getColor(R.styleable.NearEditText_nxOperateButtonBackground, ColorUtils.getAttrColor(context, R.attr.nxTintControlNormal, 0));
        boolean operateButtonEnabled = a.getBoolean(R.styleable.NearEditText_nxOperateButton, false);

        quickDeleteEnabled = a.getBoolean(R.styleable.NearEditText_nxQuickDelete, false);
        quickDeleteDrawable = DrawableUtils.getDrawable(context, a, R.styleable.NearEditText_nxQuickDeleteDrawable);
        // Every value is read before recycle(), because a TypedArray must not be used after it is
        // recycled.
        a.recycle();

        // TextView's constructor can already call overrides such as setText and
        // drawableStateChanged, before this helper exists. That is why the methods below check
        // their helper for null.
        uiAndHintUtil = new EditTextHintHelper(this, attrs, defStyleAttr, topHintEnabled,
            styleStrategy.resolveStyle(getContext()));

        // Precedence is limit, then quick delete, then operate button. For example, a limit of 20
        // with nxQuickDelete set to true creates only the limited-words helper.
        if (limitedWords > 0) {
            limitedWordsUtil = new LimitedWordsHelper(this, attrs, limitedWords, limitedWordsColor);
        } else {
            if (quickDeleteEnabled) {
                deleteUtil = new NearEditTextDeleteUtil(this, quickDeleteEnabled);
            } else if (operateButtonEnabled) {
                operateButtonUtil = new OperateButtonHelper(this, attrs, operateButtonEnabled);
                // A null text is not passed on, so the helper keeps whatever text it starts with.
                if(!(operateButtonText == null)){
                    operateButtonUtil.setButtonText(operateButtonText);
                }
                operateButtonUtil.setButtonTextColor(operateButtonTextColor);
                operateButtonUtil.setButtonTextSize(operateButtonTextSize);
                operateButtonUtil.setButtonBackgroundColor(operateButtonBackground);
            }
        }

        // The style is applied last, once the helpers exist, and it is given 0 rather than
        // defStyleAttr.
        styleStrategy.applyStyle(this, attrs, 0);
    }


    /**
     * The Boolean is unboxed, so passing null throws a NullPointerException.
     */
    public void setActionModeEnable(Boolean enable) {
        this.actionModeEnabled = enable;
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Returning null when disabled means no selection or context action mode starts; both
        // overloads follow the same flag.
        if (actionModeEnabled) {
            return super.startActionMode(callback);
        }
        return null;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (actionModeEnabled) {
            return super.startActionMode(callback, type);
        }
        return null;
    }

    /**
     * The first call creates the delete helper and switches off an existing operate button. Later
     * calls only swap the drawable and turn fast delete back on.
     */
    public void setQuickDeleteDrawable(Drawable drawable) {
        quickDeleteDrawable = drawable;
        if (deleteUtil == null) {
            deleteUtil = new NearEditTextDeleteUtil(this, true);
            deleteUtil.setDeleteDrawable(drawable);
            if (operateButtonUtil != null) {
                operateButtonUtil.setButtonEnabled(false);
            }
        } else {
            deleteUtil.setDeleteDrawable(drawable);
            deleteUtil.setFastDeletable(true);
        }
    }

    public void setQuickDeleteDrawable(int resId) {
        setQuickDeleteDrawable(DrawableUtils.getDrawable(getContext(), resId));
    }

    /**
     * The drawable set here is returned only while quickDeleteEnabled is true; otherwise the
     * method falls back to the default delete icon.
     */
    public Drawable getQuickDeleteDrawable() {
        if (quickDeleteEnabled) {
            if (quickDeleteDrawable == null) {
                return DrawableUtils.getDrawable(
                    getContext(),
                    R.drawable.nx_color_edit_text_delete_icon_normal);
            } else {
                return quickDeleteDrawable;
            }
        }
        return null;
    }

    public void setRightButton(int type) {
        // 1 selects the quick delete button, 2 the operate button
        if (type == 1) {
            // A helper is created only if it does not exist yet. Choosing 1 when a delete helper
            // already exists changes nothing, even if an operate button is showing.
            if (deleteUtil == null) {
                deleteUtil = new NearEditTextDeleteUtil(this, true);
                if (operateButtonUtil != null) {
                    operateButtonUtil.setButtonEnabled(false);
                }
            }
        }

        if (type == 2) {
            // Choosing 2 after 1 builds the button with no attributes and switches off fast delete
            // on the existing delete helper.
            if (operateButtonUtil == null) {
                operateButtonUtil = new OperateButtonHelper(this, null, true);
                if (deleteUtil != null) {
                    deleteUtil.setFastDeletable(false);
                }
            }
        }
    }

    /**
     * Call this and the two listener setters only after a delete helper exists, through
     * nxQuickDelete, setQuickDeleteDrawable or setRightButton(1). Before that they are silently
     * ignored.
     */
    public void setFastDeletable(boolean fastDeletable) {
        if (deleteUtil != null) {
            deleteUtil.setFastDeletable(fastDeletable);
        }
    }

    public void setOnTextDeletedListener(OnTextDeletedListener listener) {
        if (deleteUtil != null) {
            deleteUtil.setOnTextDeletedListener(listener);
        }
    }

    public void setTextDeletedListener(TextDeletedListener listener){
        if (deleteUtil != null) {
            deleteUtil.setTextDeletedListener(listener);
        }
    }

    /**
     * The operate-button setters are likewise ignored until an operate button helper exists.
     */
    public void setOperateButtonText(String text) {
        if (operateButtonUtil != null) {
            operateButtonUtil.setButtonText(text);
        }
    }

    public void setOperateButtonTextColor(int textColor) {
        if (operateButtonUtil != null) {
            operateButtonUtil.setButtonTextColor(textColor);
        }
    }

    public void setOperateButtonTextSize(int textSize) {
        if (operateButtonUtil != null) {
            operateButtonUtil.setButtonTextSize(textSize);
        }
    }

    public void setOperateButtonBackgroundColor(int bgColor) {
        if (operateButtonUtil != null) {
            operateButtonUtil.setButtonBackgroundColor(bgColor);
        }
    }

    public void setOperateButtonClickListener(OnClickListener clickListener) {
        if (operateButtonUtil != null) {
            operateButtonUtil.setClickListener(clickListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A visible delete button takes the event before the operate button does. Either helper's
        // result is returned directly, without calling the base handler.
        if (deleteUtil != null && deleteUtil.isDeleteButtonVisible) {
            return deleteUtil.handleTouchEvent(event);
        } else if (operateButtonUtil != null && operateButtonUtil.isButtonShown()) {
            return operateButtonUtil.handleTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * These public final super* methods run the base class behaviour, skipping this class's
     * routing.
     */
    public final boolean superOnTouchEvent(final MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * With a delete helper, the helper handles the drawables. Without one, they go to the
     * superclass.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // When this runs from the superclass constructor, deleteUtil is still null, so those
        // drawables go to the base class.
        if (deleteUtil != null) {
            deleteUtil.setCompoundDrawables(left, top, right, bottom);
        } else {
            super.setCompoundDrawables(left, top, right, bottom);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key goes to the delete helper whenever one exists, whether or not its button is
        // visible.
        if (deleteUtil != null) {
            return deleteUtil.handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public final boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // This override also runs for text set from XML during construction.
        super.setText(text, type);
        // Keep the cursor at the end of the new text
        Selection.setSelection(getText(), length());
    }

    public final void setDetachPending() {
        detachPending = true;
    }

    @Override
    public void dispatchStartTemporaryDetach() {
        super.dispatchStartTemporaryDetach();
        // After the normal dispatch, this view's own onStartTemporaryDetach is called as well, but
        // only once setDetachPending has been called.
        if (detachPending) {
            onStartTemporaryDetach();
        }
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Hover events go through the delete helper whenever one exists.
        if (deleteUtil != null) {
            return deleteUtil.handleHoverEvent(event);
        }
        return super.dispatchHoverEvent(event);
    }

    public final boolean superDispatchHoverEvent(MotionEvent event) {
        return super.dispatchHoverEvent(event);
    }

    public void setJumpStateChanged(boolean isJumpStateChanged) {
        if (uiAndHintUtil != null) {
            uiAndHintUtil.setJumpStateChanged(isJumpStateChanged);
        }
    }

    public int getBoxStrokeColor() {
        // 0 stands in for a stroke colour when the hint helper is missing.
        return (uiAndHintUtil != null) ? uiAndHintUtil.getBoxStrokeColor() : 0;
    }

    public EditTextHintHelper getUiAndHintUtil() {
        return uiAndHintUtil;
    }


    public void setBoxBackgroundMode(int mode) {
        if (uiAndHintUtil != null) {
            uiAndHintUtil.setBoxBackgroundMode(mode);
        }
    }

    public void setFocusedStrokeColor(int focusedStrokeColor) {
        if (uiAndHintUtil != null) {
            uiAndHintUtil.setFocusedStrokeColor(focusedStrokeColor);
        }
    }

    public void setDefaultStrokeColor(int defaultStrokeColor) {
        if (uiAndHintUtil != null) {
            uiAndHintUtil.setDefaultStrokeColor(defaultStrokeColor);
        }
    }

    public void setCollapsedHintColor(ColorStateList collapsedHintColor) {
        if (uiAndHintUtil != null) {
            uiAndHintUtil.setCollapsedHintColor(collapsedHintColor);
        }
    }

    public void setExpandedHintColor(ColorStateList expandedHintColor) {
        if (uiAndHintUtil != null) {
            uiAndHintUtil.setExpandedHintColor(expandedHintColor);
        }
    }

    public void setTopHint(CharSequence hint) {
        if (uiAndHintUtil != null) {
            uiAndHintUtil.setTopHint(hint);
        }
    }

    public CharSequence getTopHint() {
        if (uiAndHintUtil != null) {
            return uiAndHintUtil.getTopHint();
        }
        return null;
    }

    public void setHintEnabled(boolean enabled) {
        if (uiAndHintUtil != null) {
            uiAndHintUtil.setHintEnabled(enabled);
        }
    }

    public final void setBoxStrokeColorState(int state, ColorStateList colorStateList) {
        if (uiAndHintUtil != null) {
            uiAndHintUtil.setBoxStrokeColorState(state, colorStateList);
        }
    }

    public int getLabelMarginTop() {
        if (uiAndHintUtil != null) {
            return uiAndHintUtil.getLabelMarginTop();
        }
        return 0;
    }

    public Rect getBackgroundRect() {
        if (uiAndHintUtil != null) {
            return uiAndHintUtil.getBackgroundRect();
        }
        return null;
    }

    /**
     * The method name is kept as it stands; it toggles the hint helper's animation.
     */
    public void setmHintAnimationEnabled(boolean mHintAnimationEnabled) {
        if (uiAndHintUtil != null) {
            uiAndHintUtil.setHintAnimationEnabled(mHintAnimationEnabled);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing order: the base view, then the hint and box, then the word count on top.
        super.draw(canvas);
        if (uiAndHintUtil != null) {
            uiAndHintUtil.draw(canvas);
        }
        if (limitedWordsUtil != null) {
            limitedWordsUtil.draw(canvas);
        }
    }

    public final void superDraw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The hint helper recomputes its geometry after the base layout has placed the text.
        super.onLayout(changed, left, top, right, bottom);
        if (uiAndHintUtil != null) {
            uiAndHintUtil.onLayout();
        }
    }

    public void setDeletableDependOnFocus(boolean infocus) {
        deletableDependOnFocus = infocus;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (uiAndHintUtil != null) {
            uiAndHintUtil.onDrawableStateChanged();
        }
        // Only forwarded when setDeletableDependOnFocus(true) was called; a delete helper alone is
        // not enough.
        if (deleteUtil != null && deletableDependOnFocus) {
            deleteUtil.updateFocusState(isFocused());
        }
    }

    public final void superDrawableStateChanged() {
        super.drawableStateChanged();
    }

    public int getMaxWords() {
        if (limitedWordsUtil != null) {
            return limitedWordsUtil.getMaxWords();
        }
        // Integer.MAX_VALUE means no limit, so callers can compare a length against the result
        // without a null check.
        return Integer.MAX_VALUE;
    }

    @Override
    public void setTextCursorDrawable(int resId) {
        super.setTextCursorDrawable(resId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * The delete helper receives this listener through setOnTextDeletedListener.
     */
    public interface OnTextDeletedListener {
        boolean interceptDelete();
    }

    public interface TextDeletedListener{
        
    }
}
