/*
 * Makes a button show bold text with the sans-serif-medium family instead of synthetic (fake) bold
 * when the brand OS version is 12 or higher. The constructor reads customTextStyle and applies the
 * medium family for bold styles. It then copies the button's paint into a ButtonFakeBoldPaint and
 * puts that copy into TextView's private mTextPaint field by reflection. Later setFakeBoldText
 * calls on that paint are then turned into typeface changes. Both classes share one static debug
 * flag and one static, lazily cached version check.
 */
package com.nearme.player.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.ReflectHelp;
import com.nearme.player.ui.show.R;

import java.lang.reflect.Field;

/**
 * Button that renders bold text with the medium font instead of fake bold on supported brand OS versions.
 */
public class FontAdapterButton extends AppCompatButton {

    /**
     * Process-wide switch shared by every instance and by ButtonFakeBoldPaint. It turns on extra
     * warnings, and a toast when the paint swap fails.
     */
    private static boolean debugable = false;

    /**
     * Stays null until the first isBrandOsSupported call and then holds its result, so DeviceUtil
     * is asked only once per process.
     */
    private static Boolean fontAdapterSupported = null;


    public static void setDebugable(boolean debugable) {
        FontAdapterButton.debugable = debugable;
    }

    public FontAdapterButton(Context context) {
        this(context, null);
    }

    public FontAdapterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontAdapterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // On unsupported versions nothing below runs, and the button keeps the plain
        // AppCompatButton paint and styling.
        if (isBrandOsSupported()) {
            TypedArray ta = null;
            try {
                Resources.Theme theme = context.getTheme();
                // Resolves through the theme when there is one, so theme and style values for
                // customTextStyle apply; defStyle is passed as the default style attribute.
                ta = (null != theme) ? theme.obtainStyledAttributes(attrs, R.styleable.FontAdapterTextView, defStyle, 0)
                        : context.obtainStyledAttributes(attrs, R.styleable.FontAdapterTextView, defStyle, 0);
                // A result of -1 means the attribute was not given, so the style applied by the
                // super constructor is left as it is.
                int textStyle = ta.getInt(R.styleable.FontAdapterTextView_customTextStyle, -1);
                if (-1 != textStyle) {
                    if (debugable) {
                        Log.w("FontAdapterButton", "textStyle = " + textStyle);
                    }

                    // Values 1 and 3 match Typeface.BOLD and BOLD_ITALIC. For example, 3 gives
                    // sans-serif-medium italic with synthetic bold cleared, so the strokes are not
                    // thickened a second time.
                    if (isBrandOsSupported() && (1 == textStyle || 3 == textStyle)) {// support bold, bold italic.
                        try {
                            getPaint().setFakeBoldText(false);
                            setTypeface(Typeface.create("sans-serif-medium", (1 == textStyle) ? Typeface.NORMAL : Typeface.ITALIC));
                        } catch (Throwable e) {
                            // If the medium typeface cannot be applied, synthetic bold is turned
                            // back on so the text still looks bold.
                            getPaint().setFakeBoldText(true);
                            Log.w("FontAdapterButton", e.getMessage());
                        }
                    } else {// support normal, italic.
                        // Any other value, such as 0 or 2, is passed straight to
                        // Typeface.defaultFromStyle.
                        setTypeface(Typeface.defaultFromStyle(textStyle));
                    }
                }
            } catch (Exception e) {
                Log.w("FontAdapterButton", e);
            } finally {
                if (null != ta) {
                    // Recycling in finally returns the array even when reading an attribute
                    // throws.
                    ta.recycle();
                }
            }
            // Replace TextView's internal paint so later fake-bold requests use the medium font.
            ButtonFakeBoldPaint fakePaint = new ButtonFakeBoldPaint();
            // set copies the current paint's attributes, including the typeface chosen above, so
            // the swap does not change how the text looks.
            fakePaint.set(getPaint());
            // If the field is not found or cannot be written, the original paint stays and only
            // the styling done in this constructor has effect.
            Field mTextPaintField = ReflectHelp.getField(TextView.class, "mTextPaint");
            if (null != mTextPaintField) {
                mTextPaintField.setAccessible(true);
                try {
                    mTextPaintField.set(this, fakePaint);
                } catch (Throwable e) {
                    Log.w("FontAdapterButton", e);
                    if (debugable) {
                        Toast.makeText(getContext(), "PaintWrapper set fail = " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Brand OS versions from 12 up count as supported: 12 gives true, 11 gives false.
     */
    private static boolean isBrandOsSupported() {
        if (null == fontAdapterSupported) {
            int brandOSVers=DeviceUtil.getBrandOSVersion();
            boolean supported = brandOSVers >= 12;
            fontAdapterSupported = Boolean.valueOf(supported);
        }
        return fontAdapterSupported.booleanValue();
    }

    /**
     * Once swapped in, it serves as the TextView's paint and catches bold requests made through
     * setFakeBoldText.
     */
    public static final class ButtonFakeBoldPaint extends TextPaint {

        ButtonFakeBoldPaint() {
        }

        /**
         * Records that the last true request was met by switching to the medium family, so a later
         * false reverts only that case.
         */
        private boolean fakeBold = false;

        @Override
        public final void setFakeBoldText(boolean fakeBoldText) {
            if (debugable) {
                Log.w("FontAdapterButton", "setFakeBoldText");
            }
            if (isBrandOsSupported()) {
                if (fakeBoldText) {
                    try {
                        super.setFakeBoldText(false);
                        // Keeps the current italic state. An italic typeface becomes medium
                        // italic, and a missing or upright one becomes medium normal.
                        setTypeface(Typeface.create("sans-serif-medium", getTypefaceStyle()));
                        fakeBold = true;
                    } catch (Throwable e) {
                        // Falls back to real synthetic bold when the medium typeface cannot be
                        // created or set.
                        super.setFakeBoldText(true);
                        Log.w("FontAdapterButton", e.getMessage());
                    }
                } else {
                    try {
                        super.setFakeBoldText(false);
                        // Only the medium family set for fake bold is undone; a typeface set
                        // since then, such as a custom family, is kept.
                        if (fakeBold && Typeface.create("sans-serif-medium", getTypefaceStyle()).equals(getTypeface())) {
                            setTypeface(Typeface.defaultFromStyle(getTypefaceStyle()));
                        }
                        fakeBold = false;
                    } catch (Throwable e) {
                        Log.w("FontAdapterButton", e.getMessage());
                    }
                }
            } else {
                super.setFakeBoldText(fakeBoldText);
            }
        }

        /**
         * Reduces the current typeface to ITALIC or NORMAL and drops the bold bit, because weight
         * comes from the medium family; a null typeface gives NORMAL.
         */
        private int getTypefaceStyle() {
            Typeface typeface = getTypeface();
            Boolean isItalic = (typeface != null) ? typeface.isItalic() : null;
            return isItalic != null && isItalic ? Typeface.ITALIC : Typeface.NORMAL;
        }
    }
}
