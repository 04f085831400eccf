/*
 * Button that adapts text weight on devices where isOverColorOS6 is true, where bold is served by
 * the sans-serif-medium typeface instead of fake bold. At construction, setCustomTextStyle first
 * applies the customTextStyle attribute. setPaintValue then copies the resulting paint into a
 * PaintWrapper and installs it as TextView's mTextPaint by reflection, so later setFakeBoldText
 * calls on the paint are redirected too. On other devices the button behaves as a plain
 * AppCompatButton. The device check is computed once and cached in a static field shared by all
 * instances.
 */
package com.nearme.themespace.framework.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.ReflectHelp;
import com.nearme.themespace.framework.R;
import com.nearme.themespace.framework.basecomm.ToastUtil;
import com.nearme.themespace.framework.basecomm.log.LogUtils;

import java.lang.reflect.Field;

/**
 * 字体适配
 * 解决原生的加粗和中等字体对应不起来
 */
public class FontAdapterButton extends AppCompatButton {
    /**
     * Static and shared by every instance; setDebugable enables the extra log and the failure
     * toast.
     */
    private static boolean DEBUGABLE;
    private static final String TAG = "FontAdapterButton";

    /**
     * Null until isOverColorOS6 first runs, then holds the cached result.
     */
    private static Boolean isOverColorOs6;

    public FontAdapterButton(Context context) {
        this(context, null);
    }

    public FontAdapterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontAdapterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWhenOverColorOs6(context, attrs, defStyleAttr);

    }

    private void initWhenOverColorOs6(Context context, AttributeSet attrs, int defStyleAttr) {
        if (!isOverColorOS6()) {
            return;
        }

        // Must run before setPaintValue, because the wrapper copies the paint, including the
        // typeface set here.
        setCustomTextStyle(context, attrs, defStyleAttr);

        // colorOS 6之前通过setFakeBoldText字体边缘对齐，之后需要用到中等字体
        setPaintValue(context);
    }

    @SuppressWarnings("ResourceAsColor")
    private void setCustomTextStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = null;
        try {
            Resources.Theme theme = context.getTheme();
            if (theme != null) {
                a = theme.obtainStyledAttributes(attrs, R.styleable.FontAdapterTextView, defStyleAttr, 0);
            } else {
                a = context.obtainStyledAttributes(attrs, R.styleable.FontAdapterTextView, defStyleAttr, 0);
            }

            int textStyle = a.getInt(R.styleable.FontAdapterTextView_customTextStyle, -1);
            // -1 means the attribute is absent, so the typeface from normal styling is kept; the
            // finally block still recycles the array.
            if (textStyle == -1) {
                return;
            }

            // Style 1 (BOLD) maps to medium normal and 3 (bold plus italic) to medium italic;
            // other values such as 0 or 2 go through Typeface.defaultFromStyle.
            if (isOverColorOS6() && (textStyle == Typeface.BOLD || textStyle == 3)) {
                //colorOS6 通过字体变化Bold而不是使用setFakeBoldText
                try {
                    getPaint().setFakeBoldText(false);
                    setTypeface(Typeface.create("sans-serif-medium",
                            (textStyle == Typeface.BOLD) ? Typeface.NORMAL : Typeface.ITALIC));
                } catch (Throwable throwable) {
                    //出现异常时，给个默认处理
                    getPaint().setFakeBoldText(true);
                }
            } else {
                setTypeface(Typeface.defaultFromStyle(textStyle));
            }
        } catch (Exception e) {
            LogUtils.w(TAG, String.valueOf(e));
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    private void setPaintValue(Context context) {
        PaintWrapper paintWrapper = new PaintWrapper();
        paintWrapper.set(getPaint());
        // If the field lookup returns null, the normal TextPaint stays and bold requests are not
        // redirected.
        Field field = ReflectHelp.getField(TextView.class,"mTextPaint");
        if(null != field) {
            field.setAccessible(true);
            try {
                field.set(this, paintWrapper);
            } catch (Throwable e) {
                // A failed swap keeps the original paint; the toast shows only in debug mode, and
                // the stack trace is always printed.
                if (DEBUGABLE) {
                    ToastUtil.showToast(context, "PaintWrapper set fail = " + e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }

    public static void setDebugable(boolean debugable) {
        DEBUGABLE = debugable;
    }

    /**
     * 是否colorOS6
     */
    private static boolean isOverColorOS6() {
        if (isOverColorOs6 == null) {
            // Decided on the first call and never refreshed afterwards.
            isOverColorOs6 = DeviceUtil.getBrandOSVersion() >= 12;
        }
        return isOverColorOs6.booleanValue();
    }


    /**
     * TextPaint that turns fake-bold requests into the medium typeface while isOverColorOS6 is
     * true, and passes them through unchanged otherwise.
     */
    public static class PaintWrapper extends TextPaint {
        private boolean isMediumFont = false;

        PaintWrapper() {
            super();
        }


        @Override
        public void setFakeBoldText(boolean bold) {
            if (DEBUGABLE) {
                LogUtils.w(TAG, "setFakeBoldText");
            }
            if (isOverColorOS6()) {
                //colorOS6 通过字体变化Bold而不是使用setFakeBoldText
                if (bold) {
                    // Bolding keeps the italic state of the current typeface and records it in
                    // isMediumFont; if the medium typeface cannot be created, fake bold is used
                    // and isMediumFont stays false.
                    try {
                        super.setFakeBoldText(false);
                        setTypeface(Typeface.create("sans-serif-medium", getRealTextStyle()));
                        isMediumFont = true;
                    } catch (Throwable throwable) {
                        //出现异常时，给个默认处理
                        super.setFakeBoldText(true);
                        LogUtils.w(TAG, throwable.getMessage());
                    }
                } else {
                    try {
                        super.setFakeBoldText(false);
                        // The default typeface is restored only if the paint still holds the
                        // medium typeface, so a typeface set in between is kept.
                        if (isMediumFont && Typeface.create("sans-serif-medium", getRealTextStyle()).equals(getTypeface())) {
                            setTypeface(Typeface.defaultFromStyle(getRealTextStyle()));
                        }
                        isMediumFont = false;
                    } catch (Throwable throwable) {
                        LogUtils.w(TAG, throwable.getMessage());
                    }
                }
            } else {
                super.setFakeBoldText(bold);
            }
        }

        /**
         * The real fake-bold flag stays false while the medium font is in use, so on those devices
         * this reports isMediumFont instead.
         */
        public boolean isFakeBoldTextEx() {
            if (isOverColorOS6()) {
                return isMediumFont;
            } else {
                return isFakeBoldText();
            }
        }

        private int getRealTextStyle() {
            Boolean isItalic = null;
            Typeface typeface = getTypeface();
            if (typeface != null) {
                isItalic = Boolean.valueOf(typeface.isItalic());
            }

            // A null typeface counts as NORMAL, and the bold bit is never returned, only ITALIC or
            // NORMAL.
            return (isItalic != null && isItalic) ? Typeface.ITALIC : Typeface.NORMAL;
        }
    }
}
