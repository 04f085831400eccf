/*
 * Binds a jump-style preference row. The constructor reads an optional mark drawable, up to three
 * status strings and a click style from the styled attributes, and onBindView puts them onto the
 * views it finds in the bound row. Every view lookup is null-checked, so a layout that lacks one
 * of these ids skips that part.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.brivozo.R;
import com.brivozo.preference.NearPreference;

/**
 * Jump Preference, support mark and status
 */
public class Theme1JumpPreference extends NearPreference {
    Drawable mark;
    CharSequence status1;
    CharSequence status2;
    CharSequence status3;
    Context context;
    /**
     * Read from colorClickStyle. 0 leaves clickability to the layout, 1 makes the row
     * non-clickable and 2 makes it clickable.
     */
    private int clickStyle = 0;

    public Theme1JumpPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // defStyle is passed as the default style attribute, so values come from the XML attrs
        // first and then from the theme's style at that attribute. The array is recycled once all
        // five values are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference, defStyle, 0);
        this.mark = DrawableUtil.getDrawableFromAttr(context, array, R.styleable.ColorJumpPreference_color_jump_mark);
        this.status1 = array.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        this.status2 = array.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        this.status3 = array.getText(R.styleable.ColorJumpPreference_color_jump_status3);
        this.clickStyle = array.getInt(R.styleable.ColorJumpPreference_colorClickStyle, 0);
        array.recycle();
    }

    public Theme1JumpPreference(Context context, AttributeSet attrs) {
        // Uses colorJumpPreferenceStyle as the default style, so XML inflation picks up the
        // theme's styling for this preference.
        this(context, attrs, R.attr.colorJumpPreferenceStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        View jumpViewLayout = view.findViewById(R.id.color_preference_widget_jump);
        if (null != jumpViewLayout) {
            ForceDarkUtil.disableForceDark(jumpViewLayout);
            if (null != mark) {
                // The mark becomes the widget's background. With no mark the widget is set to
                // GONE, so it takes no space instead of showing blank.
                jumpViewLayout.setBackgroundDrawable(mark);
                jumpViewLayout.setVisibility(View.VISIBLE);
            } else {
                jumpViewLayout.setVisibility(View.GONE);
            }
        }

        final View theme1Preference = view.findViewById(R.id.theme1_preference);
        if (theme1Preference != null) {
            // Any value other than 1 or 2 matches no case, and the row keeps its existing
            // clickable flag.
            switch (clickStyle) {
                case 1:
                    theme1Preference.setClickable(false);
                    break;
                case 2:
                    theme1Preference.setClickable(true);
                    break;
            }
        }

        TextView status1View = (TextView) view.findViewById(R.id.color_statusText1);
        if (null != status1View) {
            final CharSequence status = status1;
            // TextUtils.isEmpty treats null and "" alike, so an unset status hides its view.
            // Setting GONE on every bind also hides a status left visible by an earlier bind of
            // the same row view.
            if (!TextUtils.isEmpty(status)) {
                status1View.setText(status);
                status1View.setVisibility(View.VISIBLE);
            } else {
                status1View.setVisibility(View.GONE);
            }
        }

        TextView status2View = (TextView) view.findViewById(R.id.color_statusText2);
        if (null != status2View) {
            final CharSequence status = status2;
            if (!TextUtils.isEmpty(status)) {
                status2View.setText(status);
                status2View.setVisibility(View.VISIBLE);
            } else {
                status2View.setVisibility(View.GONE);
            }
        }

        TextView status3View = (TextView) view.findViewById(R.id.color_statusText3);
        if (null != status3View) {
            final CharSequence status = status3;
            if (!TextUtils.isEmpty(status)) {
                status3View.setText(status);
                status3View.setVisibility(View.VISIBLE);
            } else {
                status3View.setVisibility(View.GONE);
            }
        }
    }
}
