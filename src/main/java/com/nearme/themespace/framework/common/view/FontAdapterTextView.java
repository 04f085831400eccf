/*
 * TextView that adapts text weight on devices where isOverColorOS6 is true, where bold is served
 * by the sans-serif-medium typeface instead of fake bold. Construction applies the customTextStyle
 * attribute first, then swaps TextView's mTextPaint by reflection for a PaintWrapper. That wrapper
 * keeps redirecting later setFakeBoldText calls for the life of the view. On other devices nothing
 * differs from a plain TextView. isOverColorOS6 is public and caches its answer statically, so
 * other code can make the same device check.
 */
package com.nearme.themespace.framework.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.ReflectHelp;
import com.nearme.themespace.framework.R;
import com.nearme.themespace.framework.basecomm.ToastUtil;

import java.lang.reflect.Field;

/**
 * 字体适配
 * 解决原生的加粗和中等字体对应不起来
 */
@SuppressLint("AppCompatCustomView")
public class FontAdapterTextView extends TextView {
    /**
     * Static and shared by every instance; setDebugable enables the style and paint logging and
     * the failure toast.
     */
    private static boolean DEBUGABLE;
    private static final String TAG = "FontAdapterTextView";

    /**
     * Null until isOverColorOS6 first runs, then holds the cached result.
     */
    private static Boolean isOverColorOs6;

    public FontAdapterTextView(Context context) {
        this(context, null);
    }

    public FontAdapterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontAdapterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWhenOverColorOs6(context, attrs, defStyleAttr);
    }

    private void initWhenOverColorOs6(Context context, AttributeSet attrs, int defStyleAttr) {
        if (!isOverColorOS6()) {
            return;
        }

        // Runs before setPaintValue, because the wrapper is built by copying the paint, including
        // any typeface chosen here.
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
            // -1 means the attribute is absent, so the typeface from normal styling stays; the
            // finally block still recycles the array.
            if (textStyle == -1) {
                return;
            }

            if (DEBUGABLE) {
                Log.w(TAG, "textStyle = " + String.valueOf(textStyle));
            }

            // Style 1 (BOLD) becomes medium normal and 3 (bold plus italic) becomes medium italic;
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
                    Log.w(TAG, throwable.getMessage());
                }
            } else {
                setTypeface(Typeface.defaultFromStyle(textStyle));
            }
        } catch (Exception e) {
            // Any failure while reading attributes is only logged, and the view keeps its default
            // text styling.
            Log.w(TAG, e);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    private void setPaintValue(Context context) {
        PaintWrapper paintWrapper = new PaintWrapper();
        paintWrapper.set(getPaint());
        // A null field means the original TextPaint stays, so bold requests are not redirected.
        Field field = ReflectHelp.getField(TextView.class,"mTextPaint");
        if(null != field) {
            field.setAccessible(true);
            try {
                field.set(this, paintWrapper);
            } catch (Throwable e) {
                // A failed swap is logged and leaves the original paint in place; the toast
                // appears only in debug mode.
                Log.w(TAG, e);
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
    public static boolean isOverColorOS6() {
        if (isOverColorOs6 == null) {
            // Evaluated on the first call only; every later call, from any instance, returns the
            // cached value.
            isOverColorOs6 = DeviceUtil.getBrandOSVersion() >= 12;
        }
        return isOverColorOs6.booleanValue();
    }


    /**
     * TextPaint that serves fake-bold requests with the medium typeface while isOverColorOS6 is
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
                Log.w(TAG, "setFakeBoldText");
            }
            if (isOverColorOS6()) {
                //colorOS6 通过字体变化Bold而不是使用setFakeBoldText
                if (bold) {
                    // Bolding keeps the italic state of the current typeface and sets
                    // isMediumFont; if creating the medium typeface throws, fake bold is used and
                    // isMediumFont stays false.
                    try {
                        super.setFakeBoldText(false);
                        setTypeface(Typeface.create("sans-serif-medium", getRealTextStyle()));
                        isMediumFont = true;
                    } catch (Throwable throwable) {
                        //出现异常时，给个默认处理
                        super.setFakeBoldText(true);
                        Log.w(TAG, throwable.getMessage());
                    }
                } else {
                    try {
                        super.setFakeBoldText(false);
                        // Restores the default typeface only when the paint still holds the medium
                        // typeface, so a different typeface set in between is not replaced.
                        if (isMediumFont && Typeface.create("sans-serif-medium", getRealTextStyle()).equals(getTypeface())) {
                            setTypeface(Typeface.defaultFromStyle(getRealTextStyle()));
                        }
                        isMediumFont = false;
                    } catch (Throwable throwable) {
                        Log.w(TAG, throwable.getMessage());
                    }
                }
            } else {
                super.setFakeBoldText(bold);
            }
        }

        /**
         * On matching devices the real fake-bold flag stays false, so isMediumFont is the only
         * record of a bold request.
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

            // A null typeface yields NORMAL; only ITALIC or NORMAL is ever returned, never a bold
            // style.
            return (isItalic != null && isItalic) ? Typeface.ITALIC : Typeface.NORMAL;
        }

    }

}
