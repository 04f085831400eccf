/*
 * A button that rescales its text through FontUtil.scaleFontSize, using the system font scale and
 * a size level read from the CustomTextSize attribute. The constructor re-applies the inflated
 * size so that it goes through the same scaling.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.heytap.nearx.theme1.com.color.support.util.FontUtil;
import com.nearme.themespace.R;

public class CustomButton extends FontAdapterButton {

    private int textSizeLevel;

    public CustomButton(Context context) {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);

    }

    public CustomButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.CustomTextSize, defStyle, 0);
        // Levels 1 to 4 are kept as given. Any other value, and the default when the attribute is
        // absent, becomes 5; for example, 0 and 7 both give 5.
        switch (typedArray.getInt(R.styleable.CustomTextSize_textSizeLevel, 5)) {
        case 1:
            textSizeLevel = 1;
            break;
        case 2:
            textSizeLevel = 2;
            break;
        case 3:
            textSizeLevel = 3;
            break;
        case 4:
            textSizeLevel = 4;
            break;
        default:
            textSizeLevel = 5;
            break;
        }
        typedArray.recycle();
        float textSize = getTextSize();
        setTextSize(textSize);
    }

    @Override
    public void setTextSize(float size) {
        float scaledTextSize = FontUtil
                .scaleFontSize(size, getResources().getConfiguration().fontScale, textSizeLevel);
        // The scaled result is always set in pixels and truncated, so 17.8 becomes 17px. Callers
        // of this one-argument form therefore get pixels, not sp.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) scaledTextSize);
    }

}
