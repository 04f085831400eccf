/*
 * Removes a global layout listener from a ViewTreeObserver by forwarding the public static method
 * to an implementation picked once, when the class loads, from the device API level.
 */
package color.support.v4.view;

import android.os.Build;
import android.view.ViewTreeObserver;

public class ColorViewTreeObserverCompat {
	static interface ViewTreeObserverCompatImpl {
		void removeOnGlobalLayoutListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener victim);
	}
	
	static class BaseViewTreeObserverCompatImpl implements ViewTreeObserverCompatImpl {
        @Override
        public void removeOnGlobalLayoutListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener victim) {
        	// Used below Jelly Bean, where removeGlobalOnLayoutListener is the removal method the
        	// platform offers.
        	vto.removeGlobalOnLayoutListener(victim);
        }
    }
    
    static class JBViewTreeObserverCompatImpl extends BaseViewTreeObserverCompatImpl {
        @Override
        public void removeOnGlobalLayoutListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener victim) {
        	vto.removeOnGlobalLayoutListener(victim);
        }
    }
	
	/**
	 * Shared by every caller and never reassigned after the static block, so the API check runs
	 * only once per process.
	 */
	static ViewTreeObserverCompatImpl IMPL;
	
	static {
        // For example, API 16 picks the Jelly Bean implementation, while API 15 falls back to the
        // base one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new JBViewTreeObserverCompatImpl();
        } else {
            IMPL = new BaseViewTreeObserverCompatImpl();
        }
    }
	
	/**
     * Remove a previously installed global layout callback
     * @param vto The view tree observer to remove the listener from
     * @param victim The listener to remove
     */
    public static void removeOnGlobalLayoutListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener victim) {
        IMPL.removeOnGlobalLayoutListener(vto, victim);
    }
    
}
