/*
 * Container for the split action bar that measures exactly like its parent unless the context
 * passes the style check; in that case it runs the parent's measure pass with mHeight set to -1.
 */
package color.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calvofen.support.util.ColorContextUtil;

public class ColorActionBarSplitContainer extends ActionBarContainer {
    private final static String TAG = "ActionBarTab:ColorActionBarSplitContainer";
    private static final boolean DBG = true;

    /**
     * Read once in the constructor, so the choice of measuring path stays fixed for this view's
     * lifetime.
     */
    private final boolean mIsOppoStyle;

    public ColorActionBarSplitContainer(Context context) {
        this(context, null);
    }

    public ColorActionBarSplitContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsOppoStyle = ColorContextUtil.isOppoStyle(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mIsOppoStyle) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measure without the fixed height, then restore it
            int tempHeight = mHeight;
            mHeight = -1;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Restoring after the call leaves mHeight unchanged for any later pass or reader.
            mHeight = tempHeight;
        }
    }

}
