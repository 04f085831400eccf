/*
 * Button that replaces fake bold text with the sans-serif-medium typeface when DeviceUtil reports
 * a brand OS version of 12 or more; on other devices it behaves like a plain AppCompatButton. At
 * construction it first applies the customTextStyle attribute. It then copies the current paint
 * into a FakeBoldPaint and stores that in TextView's private mTextPaint field through reflection.
 * Later setFakeBoldText calls, such as those made when a bold style is set, therefore become
 * typeface changes. The version check is computed once and cached in a static field.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.nearme.common.util.DeviceUtil;
import com.nearme.themespace.framework.basecomm.log.LogUtils;
import com.nearme.common.util.ReflectHelp;
import com.nearme.stat.StatLog;
import com.nearme.themespace.R;
import com.nearme.themespace.util.ToastUtil;

import java.lang.reflect.Field;

public class FontAdapterButton extends AppCompatButton {
    private static final String TAG = "FontAdapterButton";
    private static boolean DEBUGABLE = false;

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
        setCustomTextStyle(context, attrs, defStyleAttr);
        setPaintValue();
    }


    /**
     * Reads the FontAdapterTextView customTextStyle attribute; -1 means it is absent and nothing
     * changes. Bold maps to medium normal and bold italic to medium italic, with fake bold as the
     * fallback if that fails. Other styles use the default typeface for that style. Errors are
     * logged, and the TypedArray is recycled in every case.
     */
    private void setCustomTextStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        // Refer to TextView.java , add for custom font
        TypedArray a = null;
        try {
            Resources.Theme theme = context.getTheme();
            if (theme != null) {
                a = theme.obtainStyledAttributes(attrs, R.styleable.FontAdapterTextView, defStyleAttr, 0);
            } else {
                a = context.obtainStyledAttributes(attrs, R.styleable.FontAdapterTextView, defStyleAttr, 0);
            }

            int textStyle = a.getInt(R.styleable.FontAdapterTextView_customTextStyle, -1);
            if (textStyle == -1) {
                return;
            }
            if (isOverColorOS6() && (textStyle == Typeface.BOLD || textStyle == Typeface.BOLD_ITALIC)) {
                try {
                    getPaint().setFakeBoldText(false);
                    setTypeface(Typeface.create("sans-serif-medium", (textStyle == Typeface.BOLD ? Typeface.NORMAL :
                            Typeface.ITALIC)));
                } catch (Throwable tr) {
                    getPaint().setFakeBoldText(true);
                }
            } else {
                setTypeface(Typeface.defaultFromStyle(textStyle));
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.getMessage(), e);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    private void setPaintValue() {
        // The copy keeps the size, color and typeface just set, so swapping the paint does not
        // change how the text looks. If the field is missing or setting it fails, the original
        // paint stays in use.
        FontAdapterButton.FakeBoldPaint paint = new FontAdapterButton.FakeBoldPaint();
        paint.set(getPaint());

        Field field = ReflectHelp.getField(TextView.class, "mTextPaint");
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(this, paint);
            } catch (Throwable e) {
                if (DEBUGABLE) {
                    ToastUtil.showToast("PaintWrapper set fail = " + e.getMessage());
                }

                e.printStackTrace();
            }
        }
    }

    /**
     * the default value is false; set it to true to show a toast when replacing the text paint fails
     * and to log the calls of setFakeBoldText.
     *
     * @param debugable
     */
    public static void setDebugable(boolean debugable) {
        DEBUGABLE = debugable;
    }

    /**
     * 该类进程在主要应用于{@link TextView#setTypeface(android.graphics.Typeface tf, int style)}方法中
     * 当style为{@link android.graphics.Typeface#BOLD}时调用{@link android.graphics.Paint#setFakeBoldText(boolean)}加粗
     */
    public static final class FakeBoldPaint extends TextPaint {
        private boolean fakeBold = false;

        FakeBoldPaint() {

        }

        @Override
        public void setFakeBoldText(boolean fakeBoldText) {
            if (DEBUGABLE) {
                StatLog.logForced(TAG, "setFakeBoldText");
            }

            if (isOverColorOS6()) {
                if (fakeBoldText) {
                    try {
                        super.setFakeBoldText(false);
                        setTypeface(Typeface.create("sans-serif-medium", getTypefaceStyle()));
                        fakeBold = true;
                    } catch (Throwable tr) {
                        // If the medium typeface cannot be applied, fake bold is used after all.
                        super.setFakeBoldText(true);
                        StatLog.logForced(TAG, tr.getMessage());
                    }
                } else {
                    try {
                        super.setFakeBoldText(false);
                        if (fakeBold && Typeface.create("sans-serif-medium", getTypefaceStyle()).equals(getTypeface())) {
                            setTypeface(Typeface.defaultFromStyle(getTypefaceStyle()));
                        }
                        fakeBold = false;
                    } catch (Throwable tr) {
                        StatLog.logForced(TAG, tr.getMessage());
                    }
                }
            } else {
                super.setFakeBoldText(fakeBoldText);
            }
        }

        /**
         * Keeps only the italic bit: italic typefaces give ITALIC, and everything else, including
         * no typeface, gives NORMAL.
         */
        private int getTypefaceStyle() {
            Typeface typeface = getTypeface();
            Boolean italic = typeface != null ? typeface.isItalic() : null;

            return (italic != null && italic) ? Typeface.ITALIC : Typeface.NORMAL;
        }
    }


    /**
     * Null until the first check; after that it holds the cached result.
     */
    private static Boolean isOverColorOs6 = null;

    private static boolean isOverColorOS6() {
        if (isOverColorOs6 == null) {
            isOverColorOs6 =  DeviceUtil.getBrandOSVersion() >= 12;
        }
        return isOverColorOs6;
    }

}
