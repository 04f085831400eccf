/*
 * Gives a plain TextView the same bold handling as FontAdapterButton: on brand OS version 12 and
 * up, bold text uses sans-serif-medium rather than synthetic bold. Construction first applies
 * customTextStyle from XML attributes or the style. It then puts a TextFakeBoldPaint copy of the
 * paint into TextView's private mTextPaint field through reflection. From then on,
 * setFakeBoldText(true) on that paint swaps in the medium family, and setFakeBoldText(false)
 * reverts it. A static flag and a lazily cached version check are shared by the view and its paint
 * class.
 */
package com.nearme.player.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.ReflectHelp;
import com.nearme.player.ui.show.R;

import java.lang.reflect.Field;

/**
 * customized controllable FontAdapterTextView extends TextView
 */
@SuppressLint("AppCompatCustomView")
public class FontAdapterTextView extends TextView {

    /**
     * Global switch for extra log output, and for a toast when replacing the paint fails; shared
     * by all instances and by TextFakeBoldPaint.
     */
    private static boolean debugable = false;

    /**
     * Lazily filled cache of the version check: null means not yet computed.
     */
    private static Boolean fontAdapterSupported = null;


    public static void setDebugable(boolean debugable) {
        FontAdapterTextView.debugable = debugable;
    }

    public FontAdapterTextView(Context context) {
        this(context, null);
    }

    public FontAdapterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontAdapterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // When unsupported, the view is an ordinary TextView with no custom style handling and no
        // paint replacement.
        if (isBrandOsSupported()) {
            TypedArray ta = null;
            try {
                Resources.Theme theme = context.getTheme();
                // Falls back to the context's own obtainStyledAttributes when there is no theme;
                // either way defStyle is the default style attribute.
                ta = (null != theme) ? theme.obtainStyledAttributes(attrs, R.styleable.FontAdapterTextView, defStyle, 0)
                        : context.obtainStyledAttributes(attrs, R.styleable.FontAdapterTextView, defStyle, 0);
                // A result of -1 means customTextStyle is absent and nothing is changed.
                int textStyle = ta.getInt(R.styleable.FontAdapterTextView_customTextStyle, -1);
                if (-1 != textStyle) {
                    if (debugable) {
                        Log.w("FontAdapterTextView", "textStyle = " + textStyle);
                    }

                    // 1 and 3 are the bold and bold-italic style values. For example, 1 maps to
                    // sans-serif-medium in NORMAL style, with synthetic bold switched off first.
                    if (isBrandOsSupported() && (1 == textStyle || 3 == textStyle)) {// support bold, bold italic.
                        try {
                            getPaint().setFakeBoldText(false);
                            setTypeface(Typeface.create("sans-serif-medium",
                                    (1 == textStyle) ? Typeface.NORMAL : Typeface.ITALIC));
                        } catch (Throwable e) {
                            // Restores synthetic bold as a fallback when the medium family cannot
                            // be applied.
                            getPaint().setFakeBoldText(true);
                            Log.w("FontAdapterTextView", e.getMessage());
                        }
                    } else {// support normal, italic.
                        // Other style values go through Typeface.defaultFromStyle, which gives the
                        // default family in that style.
                        setTypeface(Typeface.defaultFromStyle(textStyle));
                    }
                }
            } catch (Exception e) {
                Log.w("FontAdapterTextView", e);
            } finally {
                if (null != ta) {
                    // Done in finally so the array is released even when reading it throws.
                    ta.recycle();
                }
            }
            // Replace TextView's internal paint so later fake-bold requests use the medium font.
            TextFakeBoldPaint fakePaint = new TextFakeBoldPaint();
            // Copies all paint attributes, including the typeface set above, so the replacement
            // renders the same as before.
            fakePaint.set(getPaint());
            // When the field lookup returns null, the swap is skipped and later fake-bold requests
            // stay synthetic.
            Field mTextPaintField = ReflectHelp.getField(TextView.class, "mTextPaint");
            if (null != mTextPaintField) {
                mTextPaintField.setAccessible(true);
                try {
                    mTextPaintField.set(this, fakePaint);
                } catch (Throwable e) {
                    Log.w("FontAdapterTextView", e);
                    if (debugable) {
                        Toast.makeText(getContext(), "PaintWrapper set fail = " + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Public so other code can make the same decision. It compares the brand OS version against 12
     * once and caches the result, so 13 gives true.
     */
    public static boolean isBrandOsSupported() {
        if (null == fontAdapterSupported) {
            int brandOSVers = DeviceUtil.getBrandOSVersion();
            boolean supported = brandOSVers >= 12;
            fontAdapterSupported = Boolean.valueOf(supported);
        }
        return fontAdapterSupported.booleanValue();
    }

    /**
     * After the reflective swap it is the TextView's paint, so bold requests that reach
     * setFakeBoldText are answered with the medium family.
     */
    public static final class TextFakeBoldPaint extends TextPaint {

        TextFakeBoldPaint() {
        }

        /**
         * True only after a bold request was handled by switching typeface, which lets a later
         * false know there is something to undo.
         */
        private boolean fakeBold = false;

        @Override
        public final void setFakeBoldText(boolean fakeBoldText) {
            if (debugable) {
                Log.w("FontAdapterTextView", "setFakeBoldText");
            }
            if (isBrandOsSupported()) {
                if (fakeBoldText) {
                    try {
                        super.setFakeBoldText(false);
                        // Takes the italic state from the current typeface, so an italic face
                        // becomes medium italic.
                        setTypeface(Typeface.create("sans-serif-medium", getTypefaceStyle()));
                        fakeBold = true;
                    } catch (Throwable e) {
                        // On failure, synthetic bold is used so bold text is still shown.
                        super.setFakeBoldText(true);
                        Log.w("FontAdapterTextView", e.getMessage());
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
                        Log.w("FontAdapterTextView", e.getMessage());
                    }
                }
            } else {
                super.setFakeBoldText(fakeBoldText);
            }
        }

        /**
         * Returns ITALIC only when there is a typeface and it is italic, and NORMAL otherwise.
         * Bold is dropped because the medium family supplies the weight.
         */
        private int getTypefaceStyle() {
            Typeface typeface = getTypeface();
            Boolean isItalic = (typeface != null) ? typeface.isItalic() : null;
            return isItalic != null && isItalic ? Typeface.ITALIC : Typeface.NORMAL;
        }
    }

}
