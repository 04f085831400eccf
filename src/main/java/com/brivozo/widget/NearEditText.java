/*
 * Extends a themed edit text so that each constructor styles the field one of two ways. When
 * ThemeUtils reports theme 2, the hint helper styles it; otherwise the local attribute reader
 * does. Later calls to set the stroke color, the enabled state and the hint reach the helper only
 * under that same theme check. A flag, true by default, lets callers suppress the text selection
 * action mode.
 */
package com.brivozo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.widget.TextView;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme.styles.EditTextHintHelper;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1EditText;
import com.brivozo.R;

import java.lang.reflect.Field;

public class NearEditText extends Theme1EditText {

    /**
     * Used only on the theme 2 path; under the other style the constructors and setters never
     * touch it.
     */
    private EditTextHintHelper helper = new EditTextHintHelper();

    private boolean actionModeEnabled = true;
    public NearEditText(Context context) {
        super(context);
        if(ThemeUtils.isTheme2()) {
            helper.applyAttributes(this, context, null, 0);
        }
        else {
            initAttributes(context,null,0);
        }
    }

    public NearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(ThemeUtils.isTheme2()) {
            helper.applyAttributes(this, context, attrs, 0);
        }
        else {
            initAttributes(context,attrs,0);

        }
    }


    public NearEditText(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        if(ThemeUtils.isTheme2()) {
            helper.applyAttributes(this, context, attrs, def);
        }
        else {
            initAttributes(context,attrs,def);

        }
    }


    /**
     * 设置获取焦点时的描边颜色，仅在主题样式启用时生效
     */
    public void setFocusedStrokeColor(int color) {
        // Ignored outside theme 2, so under the legacy style this call has no effect.
        if(ThemeUtils.isTheme2()) {
            helper.setStrokeColor(color);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // This runs only when theme style is enabled and the helper exists.
        if (ThemeUtils.isTheme2() && helper != null) {
            helper.applyDisabledStyle();
        }
    }

    @Override
    public void setHintEnabled(boolean enabled) {
        super.setHintEnabled(enabled);
        // Only switching the hint on resets the helper's hint layout; switching it off goes
        // straight to the base class.
        if(ThemeUtils.isTheme2() && enabled) {
            helper.resetHintLayout();
        }

    }

    /**
     * 针对是否使用actionMode的设置（拷贝粘贴时选择文字）
     * 默认true可用
     */
    public void setActionModeEnable(Boolean enable) {
        actionModeEnabled=enable;
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Returning null instead of a mode means no copy and paste toolbar appears; both overloads
        // check the same flag, so neither entry point skips it.
        if (actionModeEnabled) {
            return super.startActionMode(callback, type);
        } else {
            return null;
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (actionModeEnabled) {
            return super.startActionMode(callback);
        } else {
            return null;
        }
    }

    private void initAttributes(Context context, AttributeSet attrs, int def){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Theme1EditText, def, 0);
        // Hint color is applied only when a hint color is given, colorHintEnabled is true and
        // enableTopHint is false; enableTopHint defaults to true, so leaving it unset keeps the
        // top hint.
        if(typedArray.hasValue(R.styleable.Theme1EditText_hintcolor)){
            boolean hasHintColor= typedArray.getBoolean(R.styleable.Theme1EditText_colorHintEnabled,false);
            boolean hasOtherHint= typedArray.getBoolean(R.styleable.Theme1EditText_enableTopHint,true);


            if(hasHintColor && !hasOtherHint){
                setHintTextColor(typedArray.getColorStateList(R.styleable.Theme1EditText_hintcolor));
                // The collapsed hint text becomes the ordinary hint and the top hint is cleared,
                // so the field shows one hint in the chosen color.
                setHint(getUiAndHintUtil().getCollapsedHint());
                setTopHint("");
            }
        }
        // Recycled before the cursor step, since nothing after this reads the array.
        typedArray.recycle();


        // 旧版本系统通过反射设置光标样式
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH){
            Field field = null;
            try {
                // Writes a cursor drawable resource into a private TextView field; any failure,
                // such as the field not existing or access being refused, returns early and leaves
                // the platform cursor in place.
                field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(this, R.drawable.cursor_default_4_4);
            } catch (Exception e) {
                return;
            }
        }

    }



}
