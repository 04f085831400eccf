/*
 * A check box whose text size goes through FontUtil.scaleFontSize, using the system font scale and
 * a level taken from the CustomTextSize attribute. The size from inflation is passed back through
 * setTextSize so that it is scaled too.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.heytap.nearx.theme1.com.color.support.util.FontUtil;
import com.nearme.themespace.R;

public class CustomCheckBox extends AppCompatCheckBox {

    private int textSizeLevel;

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public CustomCheckBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);

    }

    public CustomCheckBox(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.CustomTextSize, defStyle, 0);
        // Only 1, 2, 3 and 4 are kept. Everything else, including an absent attribute that reads
        // as 5, ends up as 5.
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
        // getTextSize returns pixels, and these go through the override below, so the inflated
        // size is scaled once here.
        setTextSize(textSize);
    }

    @Override
    public void setTextSize(float size) {
        float scaledTextSize = FontUtil
                .scaleFontSize(size, getResources().getConfiguration().fontScale, textSizeLevel);
        // Applied in pixels after an int cast, so 20.9 becomes 20px. A number passed in is never
        // treated as sp.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) scaledTextSize);
    }

}
