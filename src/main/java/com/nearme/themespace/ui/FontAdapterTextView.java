/*
 * Makes a TextView draw bold text with the sans-serif-medium typeface instead of synthetic fake
 * bold when isBrandOsSupported() is true. At construction it reads customTextStyle and applies
 * either a medium or a default typeface. It then copies the view's paint into a
 * MediumBoldTextPaint and puts that copy into TextView's private mTextPaint field by reflection.
 * After that, later fake-bold requests made on the paint go to the medium typeface instead. The
 * support flag is computed once and shared by every instance and by the paint class. The debug
 * flag, set through setDebugable, turns on extra logging and a toast.
 */
package com.nearme.themespace.ui;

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
import com.nearme.themespace.R;
import com.nearme.themespace.util.ToastUtil2;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class FontAdapterTextView extends TextView {
    /**
     * Static, so one call to setDebugable changes logging for every instance and every
     * MediumBoldTextPaint.
     */
    private static boolean debugEnabled = false;
    /**
     * Stays null until the first isBrandOsSupported call, then holds that answer for the rest of
     * the process.
     */
    private static Boolean brandOsSupported = null;

    public FontAdapterTextView(Context context) {
        this(context, null);
    }

    public FontAdapterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontAdapterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // brandos 12.0 以上版本通过 sans-serif-medium 实现字体bold效果
        if (isBrandOsSupported()) {
            boolean useMediumFonts = false;
            TypedArray a = null;
            try {
                //xml配置了textStyle属性的视为需要手动设置bold效果
                Resources.Theme theme = context.getTheme();
                if (theme != null) {
                    a = theme.obtainStyledAttributes(attrs, R.styleable.FontAdapterTextView, defStyleAttr, 0);
                } else {
                    a = context.obtainStyledAttributes(attrs, R.styleable.FontAdapterTextView, defStyleAttr, 0);
                }
                // -1 marks the attribute as absent; only then is the typeface left to whatever the
                // base TextView resolved from its own attributes.
                int textStyle = a.getInt(R.styleable.FontAdapterTextView_customTextStyle, -1);
                if (textStyle != -1) {
                    if (debugEnabled) {
                        Log.w("FontAdapterTextView", "textStyle = " + textStyle);
                    }
                    // Only BOLD and BOLD_ITALIC switch to the medium face; NORMAL and ITALIC take
                    // the branch that calls defaultFromStyle.
                    if (isBrandOsSupported() && (textStyle == Typeface.BOLD || textStyle == Typeface.BOLD_ITALIC)) {
                        useMediumFonts = true;
                    }

                    if (useMediumFonts) {
                        try {
                            getPaint().setFakeBoldText(false);
                            // Fake bold is cleared first so the medium face is not thickened
                            // again; BOLD maps to medium NORMAL and BOLD_ITALIC to medium ITALIC.
                            setTypeface(Typeface.create("sans-serif-medium", (textStyle == Typeface.BOLD) ? Typeface.NORMAL : Typeface.ITALIC));
                        } catch (Throwable e) {
                            // If creating or setting the medium typeface throws, synthetic bold is
                            // turned back on so the text still looks bold.
                            getPaint().setFakeBoldText(true);
                            Log.w("FontAdapterTextView", e.getMessage());
                        }
                    } else {
                        setTypeface(Typeface.defaultFromStyle(textStyle));
                    }
                }
            } catch (Exception e) {
                // A failure while reading attributes is only logged; construction goes on and the
                // paint swap below still runs.
                Log.w("FontAdapterTextView", e);
            } finally {
                if (a != null) {
                    // The TypedArray must be recycled; doing it in finally covers the case where
                    // reading throws.
                    a.recycle();
                }
            }

            // The copy is taken after the typeface setup above, so the replacement paint keeps the
            // chosen typeface, size and color.
            MediumBoldTextPaint bitmapPaintWrapper = new MediumBoldTextPaint();
            bitmapPaintWrapper.set(getPaint());
            // If the field cannot be found, the view keeps its normal paint and bold falls back to
            // TextView's own fake bold.
            Field sField = ReflectHelp.getField(TextView.class, "mTextPaint");
            if (sField != null) {
                sField.setAccessible(true);
                try {
                    // From here on, TextView calls such as setTypeface(Typeface, int) that set
                    // fake bold on its paint reach MediumBoldTextPaint.setFakeBoldText.
                    sField.set(this, bitmapPaintWrapper);
                } catch (Throwable e) {
                    Log.w("FontAdapterTextView", e);
                    if (debugEnabled) {
                        ToastUtil2.showToast("PaintWrapper set fail = " + e.getMessage());
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A paint that turns fake-bold requests into the sans-serif-medium face while keeping italic.
     * mediumBold records whether this paint applied the medium face, so turning bold off undoes
     * only its own change.
     */
    public static final class MediumBoldTextPaint extends TextPaint {
        private boolean mediumBold = false;

        MediumBoldTextPaint() {
            super();
        }

        @Override
        public final void setFakeBoldText(boolean fakeBoldText) {
            if (debugEnabled) {
                Log.w("FontAdapterTextView", "setFakeBoldText");
            }
            // When unsupported, the call passes straight through and behaves like a plain
            // TextPaint.
            if (isBrandOsSupported()) {
                if (fakeBoldText) {
                    try {
                        super.setFakeBoldText(false);
                        // If the current typeface is italic, the medium face is created as ITALIC;
                        // otherwise it is created as NORMAL.
                        setTypeface(Typeface.create("sans-serif-medium", getItalicStyle()));
                        mediumBold = true;
                    } catch (Throwable e) {
                        super.setFakeBoldText(true);
                        Log.w("FontAdapterTextView", e.getMessage());
                    }
                } else {
                    try {
                        super.setFakeBoldText(false);
                        // The default face is restored only if this paint set medium and the
                        // typeface still equals it; a typeface set by someone else in between is
                        // left alone.
                        if (mediumBold && Typeface.create("sans-serif-medium", getItalicStyle()).equals(getTypeface())) {
                            setTypeface(Typeface.defaultFromStyle(getItalicStyle()));
                        }
                        mediumBold = false;
                    } catch (Throwable e) {
                        Log.w("FontAdapterTextView", e.getMessage());
                    }
                }
            } else {
                super.setFakeBoldText(fakeBoldText);
            }
        }

        /**
         * Returns ITALIC only when a typeface is set and reports italic; a null typeface gives
         * NORMAL.
         */
        private int getItalicStyle() {
            Boolean isItalic = null;
            Typeface typefaceNow = getTypeface();
            if (typefaceNow != null) {
                isItalic = typefaceNow.isItalic();
            }
            return (isItalic != null && isItalic) ? Typeface.ITALIC : Typeface.NORMAL;
        }
    }

    public static void setDebugable(boolean debug) {
        debugEnabled = debug;
    }

    /**
     * Support means the version from DeviceUtil.getBrandOSVersion() is 12 or more, evaluated on
     * the first call only.
     */
    public static boolean isBrandOsSupported() {
        if (brandOsSupported == null) {
            brandOsSupported = DeviceUtil.getBrandOSVersion() >= 12;
        }
        return brandOsSupported;
    }
}
