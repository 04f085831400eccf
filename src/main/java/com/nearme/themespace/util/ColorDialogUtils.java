/*
 * Sets dialog window flags through reflection: which hardware keys the window ignores, and whether
 * the status bar shows. Both setters follow the same path. They return early when
 * IS_COLOROS_VERSION_ABOVE30 is false, after an earlier failure, or for a null window. Otherwise
 * they map the caller's code to a named static constant on WindowManager.LayoutParams, write its
 * int value into a field of the window's params, and apply the params again. Each setter has its
 * own static support flag, so a reflective failure turns off only that setter for the rest of the
 * process.
 */
package com.nearme.themespace.util;

import android.view.Window;
import android.view.WindowManager;

import com.nearme.themespace.ThemeApp;

import java.lang.reflect.Field;

public final class ColorDialogUtils {

    /**
     * Turns false on the first failure in setDialogWindowKeyAttribute; from then on the early
     * return keeps later calls from reaching the line that sets it true.
     */
    private static boolean supportNewWindowKeyAttr = true;

    /**
     * 设置Dialog窗口属性, 是否忽略按键
     *
     * @param dialogWindow
     *            the dialog window
     * @param ignoreKey
     *            0: UNSET_ANY_KEY
     *            1: IGNORE_HOME_MENU_KEY
     *            2: IGNORE_HOME_KEY
     *            3: IGNORE_MENU_KEY
     */
    public static void setDialogWindowKeyAttribute(Window dialogWindow, int ignoreKey) {
        if (!ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
            return;
        }
        if (!supportNewWindowKeyAttr) {
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowKeyAttribute, mSupportNewWindowKeyAttr = "
                            + supportNewWindowKeyAttr);
            return;
        }
        if (dialogWindow == null) {
            TSpaceLog.logToFile("ColorDialogReflect", "setDialogWindowAttribute, dialogWindow = null, return!!!");
            return;
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        try {
            // getDeclaredField searches only fields declared on lp's runtime class, not its
            // superclasses; a missing field throws NoSuchFieldException and turns this setter off.
            Field f = lp.getClass().getDeclaredField("ignoreHomeMenuKey");
            f.setAccessible(true);
            int reflectKeyValue = 0;
            Field f_key = null;

            // Codes 0 to 3 select a constant by name; any other code leaves f_key null, so 0 is
            // written.
            switch (ignoreKey) {
                case 0:
                    f_key = WindowManager.LayoutParams.class.getField("UNSET_ANY_KEY");
                    break;
                case 1:
                    f_key = WindowManager.LayoutParams.class.getField("IGNORE_HOME_MENU_KEY");
                    break;
                case 2:
                    f_key = WindowManager.LayoutParams.class.getField("IGNORE_HOME_KEY");
                    break;
                case 3:
                    f_key = WindowManager.LayoutParams.class.getField("IGNORE_MENU_KEY");
                    break;
                default:
                    break;
            }

            if (f_key != null) {
                // The constant is static, so the object argument is ignored; its value is read at
                // run time, not fixed in this code.
                reflectKeyValue = f_key.getInt(WindowManager.LayoutParams.class);
            }

            f.set(lp, reflectKeyValue);
            // Setting the field changes only this LayoutParams object; setAttributes applies it to
            // the window.
            dialogWindow.setAttributes(lp);

            supportNewWindowKeyAttr = true;
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowAttribute, reflectKeyValue = "
                            + reflectKeyValue
                            + ", ignoreKey = "
                            + ignoreKey
                            + ", mSupportNewWindowKeyAttr = "
                            + supportNewWindowKeyAttr
                            + ", lp = " + lp);
        } catch (NoSuchFieldException e) {
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowAttribute, exception e = "
                            + e);
            supportNewWindowKeyAttr = false;
        } catch (IllegalAccessException e) {
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowAttribute, exception e = "
                    + e);
            supportNewWindowKeyAttr = false;
        } catch (IllegalArgumentException e) {
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowAttribute, exception e = "
                    + e);
            supportNewWindowKeyAttr = false;
        } catch (Exception e) {
            // Every catch clause has the same effect: log, turn the setter off, and let no
            // exception reach the caller.
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowAttribute, exception e = "
                    + e);
            supportNewWindowKeyAttr = false;
        }
    }


    /**
     * Kept apart from the key flag, so a window without the status-bar field can still use the key
     * setter.
     */
    private static boolean supportNewWindowStatusBarAttr = true;

    /**
     * 设置Dialog窗口属性, 是否显示statusBar
     *
     * @param dialogWindow
     *            the dialog window
     * @param statusbarEnable
     *            0: DEFAULT_STATUS_BAR
     *            1: DISABLE_STATUS_BAR
     *            2: ENABLE_STATUS_BAR
     */
    public static void setDialogWindowStatusBarAttribute(Window dialogWindow, int statusbarEnable) {
        if (!ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
            return;
        }
        if (!supportNewWindowStatusBarAttr) {
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowStatusBarAttribute, mSupportNewWindowStatusBarAttr = "
                            + supportNewWindowStatusBarAttr);
            return;
        }
        if (dialogWindow == null) {
            TSpaceLog.logToFile("ColorDialogReflect", "setDialogWindowStatusBarAttribute, dialogWindow = null, return!!!");
            return;
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        try {
            // Same reflective steps as the key setter, aimed at the isDisableStatusBar field.
            Field f = lp.getClass().getDeclaredField("isDisableStatusBar");
            f.setAccessible(true);
            int reflectKeyValue = 0;
            Field f_key = null;
            // Codes 0 to 2 map to the three status-bar constants; any other code writes 0.
            switch (statusbarEnable) {
                case 0:
                    f_key = WindowManager.LayoutParams.class.getField("DEFAULT_STATUS_BAR");
                    break;
                case 1:
                    f_key = WindowManager.LayoutParams.class.getField("DISABLE_STATUS_BAR");
                    break;
                case 2:
                    f_key = WindowManager.LayoutParams.class.getField("ENABLE_STATUS_BAR");
                    break;
                default:
                    break;
            }
            if (f_key != null) {
                reflectKeyValue = f_key.getInt(WindowManager.LayoutParams.class);
            }

            f.set(lp, reflectKeyValue);
            // As in the key setter, the changed params take effect only once they are set back on
            // the window.
            dialogWindow.setAttributes(lp);

            supportNewWindowStatusBarAttr = true;
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowStatusBarAttribute, reflectKeyValue = "
                            + reflectKeyValue
                            + ", statusBarEnable = "
                            + statusbarEnable
                            + ", mSupportNewWindowStatusBarAttr = "
                            + supportNewWindowStatusBarAttr
                            + ", lp = " + lp);
        } catch (NoSuchFieldException e) {
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowStatusBarAttribute, exception e = "
                            + e);
            supportNewWindowStatusBarAttr = false;
        } catch (IllegalAccessException e) {
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowStatusBarAttribute, exception e = "
                    + e);
            supportNewWindowStatusBarAttr = false;
        } catch (IllegalArgumentException e) {
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowStatusBarAttribute, exception e = "
                    + e);
            supportNewWindowStatusBarAttr = false;
        } catch (Exception e) {
            TSpaceLog.logDebug("ColorDialogReflect", "setDialogWindowStatusBarAttribute, exception e = "
                    + e);
            supportNewWindowStatusBarAttr = false;
        }
    }
}
