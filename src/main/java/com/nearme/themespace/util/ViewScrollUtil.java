/*
 * Scrolls a view to its top, using `ListAutoScroller` for list views and a full upward scroll for
 * scroll views, and returns whether it acted.
 */
package com.nearme.themespace.util;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/*
 * Usage：View 滚动工具类
 */
public final class ViewScrollUtil {

    /**
     * 滚动到各类View的顶端
     * <p>
     * 支持子类有ListView（包括扩展类）/ScrollView(包括扩展类)
     * <p>
     * 成功滚动返回true，失败返回false
     */
    public static boolean scrollViewToTop(View view) {
        // A null view, or any view that is neither a ListView nor a ScrollView, returns false.
        if (view != null) {
            // An invalid `Validatable` is never scrolled, even when it is also a ListView or
            // ScrollView.
            if (view instanceof Validatable && !((Validatable) view).isValid()) {
                return false;
            } else if (view instanceof ListView) {
                ListView listView = (ListView) view;
                ListAutoScroller scroller = new ListAutoScroller(listView);
                scroller.scrollToTop();
                return true;
            } else if (view instanceof ScrollView) {
                ((ScrollView) view).fullScroll(View.FOCUS_UP);
                return true;
            }
        }
        return false;
    }

}
