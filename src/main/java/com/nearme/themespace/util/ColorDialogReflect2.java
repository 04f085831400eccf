/*
 * Sets two extra fields of a dialog window's LayoutParams by reflection, and only when
 * ThemeApp.isColorOsMode is true. Each method maps its int argument to the name of an int constant
 * on WindowManager.LayoutParams. It writes that constant's value into a field declared on the
 * window's params class, then passes the params back with setAttributes. Each method keeps its own
 * static flag. Any failure clears that method's flag, and from then on every call to that method
 * returns at once for the rest of the process.
 */
package com.nearme.themespace.util;

import android.view.Window;
import android.view.WindowManager;

import com.nearme.themespace.ThemeApp;

import java.lang.reflect.Field;

/**
 * 通过反射设置定制化对话框窗口属性的工具类。
 */
public class ColorDialogReflect2 {

    /**
     * Cleared when reflection for ignoreHomeMenuKey fails; while false,
     * setDialogWindowKeyAttribute only logs and returns, so the failing lookup is not repeated for
     * every dialog.
     */
    private static boolean mSupportNewWindowKeyAttr = true;
    /**
     * Same role as mSupportNewWindowKeyAttr, but for setDialogWindowStatusBarAttribute and the
     * isDisableStatusBar field.
     */
    private static boolean mSupportNewWindowStatusBarAttr = true;

    /**
     * 添加参数抑制home和menu按键的windows.
     */
    public static void setDialogWindowKeyAttribute(Window dialogWindow, int ignoreKey) {
        // Outside ColorOS mode the call does nothing at all, whatever the flag or window.
        if (ThemeApp.isColorOsMode) {
            if (!mSupportNewWindowKeyAttr) {
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowKeyAttribute, mSupportNewWindowKeyAttr = "
                            + mSupportNewWindowKeyAttr);
                return;
            }
            if (dialogWindow == null) {
                ThemeLog
                    .logWarn("ColorDialogReflect",
                        "setDialogWindowAttribute, dialogWindow = null, return!!!");
                return;
            }
            // The params object is changed in place, and then handed back through setAttributes so
            // the window applies the new value.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Field field = null;
            Object o = null;
            try {
                // getDeclaredField looks only at fields declared by the runtime class of lp
                // itself; if that class has no such field, NoSuchFieldException is thrown and the
                // feature is switched off.
                field = lp.getClass().getDeclaredField("ignoreHomeMenuKey");
                field.setAccessible(true);
                Field keyField = null;
                // ignoreKey 0 to 3 select UNSET_ANY_KEY, IGNORE_HOME_MENU_KEY, IGNORE_HOME_KEY and
                // IGNORE_MENU_KEY; for example, 2 reads IGNORE_HOME_KEY, and any other value
                // leaves keyField null.
                switch (ignoreKey) {
                    case 0:
                        keyField = WindowManager.LayoutParams.class.getField("UNSET_ANY_KEY");
                        break;
                    case 1:
                        keyField = WindowManager.LayoutParams.class.getField("IGNORE_HOME_MENU_KEY");
                        break;
                    case 2:
                        keyField = WindowManager.LayoutParams.class.getField("IGNORE_HOME_KEY");
                        break;
                    case 3:
                        keyField = WindowManager.LayoutParams.class.getField("IGNORE_MENU_KEY");
                        break;
                    default:
                        break;
                }
                // With keyField null, which happens for an ignoreKey outside 0 to 3, the field is
                // written with 0.
                int reflectKeyValue = 0;
                if (keyField != null) {
                    // For a static field the object argument is ignored; for an instance field,
                    // passing the Class object throws IllegalArgumentException, which is caught
                    // below and switches the feature off.
                    reflectKeyValue = keyField.getInt(WindowManager.LayoutParams.class);
                }
                // The Integer box lets Field.set unwrap the value into an int field; a field of an
                // incompatible type makes set throw IllegalArgumentException.
                o = reflectKeyValue;
                field.set(lp, o);
                dialogWindow.setAttributes(lp);
                mSupportNewWindowKeyAttr = true;
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowAttribute, reflectKeyValue = " + reflectKeyValue
                            + ", ignoreKey = " + ignoreKey + ", mSupportNewWindowKeyAttr = "
                            + mSupportNewWindowKeyAttr + ", lp = " + lp);
            } catch (NoSuchFieldException e) {
                // All four catch branches behave the same: they log the exception and clear the
                // flag. A missing field or constant, an access failure or a type mismatch each
                // stop later attempts.
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowAttribute, exception e = " + e);
                mSupportNewWindowKeyAttr = false;
            } catch (IllegalAccessException e) {
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowAttribute, exception e = " + e);
                mSupportNewWindowKeyAttr = false;
            } catch (IllegalArgumentException e) {
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowAttribute, exception e = " + e);
                mSupportNewWindowKeyAttr = false;
            } catch (Exception e) {
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowAttribute, exception e = " + e);
                mSupportNewWindowKeyAttr = false;
            }
        }
    }

    /**
     * 添加参数抑制statusbar的窗口设置。
     * 
     * @param dialogWindow window
     * @param statusBarEnable 是启用状态栏
     */
    public static void setDialogWindowStatusBarAttribute(Window dialogWindow, int statusBarEnable) {
        // Same flow as setDialogWindowKeyAttribute, but it uses its own flag, so a failure here
        // does not switch off the key attribute method, and the reverse holds too.
        if (ThemeApp.isColorOsMode) {
            if (!mSupportNewWindowStatusBarAttr) {
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowStatusBarAttribute, mSupportNewWindowStatusBarAttr = "
                            + mSupportNewWindowStatusBarAttr);
                return;
            }
            if (dialogWindow == null) {
                ThemeLog.logWarn("ColorDialogReflect",
                    "setDialogWindowStatusBarAttribute, dialogWindow = null, return!!!");
                return;
            }
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Field field = null;
            Object o = null;
            try {
                // The isDisableStatusBar field has to be declared on the runtime LayoutParams
                // class; otherwise this method switches itself off permanently.
                field = lp.getClass().getDeclaredField("isDisableStatusBar");
                field.setAccessible(true);
                Field keyField = null;
                // statusBarEnable 0, 1 and 2 select DEFAULT_STATUS_BAR, DISABLE_STATUS_BAR and
                // ENABLE_STATUS_BAR; any other value leaves keyField null, so 0 is written.
                switch (statusBarEnable) {
                    case 0:
                        keyField = WindowManager.LayoutParams.class.getField("DEFAULT_STATUS_BAR");
                        break;
                    case 1:
                        keyField = WindowManager.LayoutParams.class.getField("DISABLE_STATUS_BAR");
                        break;
                    case 2:
                        keyField = WindowManager.LayoutParams.class.getField("ENABLE_STATUS_BAR");
                        break;
                    default:
                        break;
                }
                int reflectKeyValue = 0;
                if (keyField != null) {
                    reflectKeyValue = keyField.getInt(WindowManager.LayoutParams.class);
                }
                o = reflectKeyValue;
                field.set(lp, o);
                dialogWindow.setAttributes(lp);
                mSupportNewWindowStatusBarAttr = true;
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowStatusBarAttribute, reflectKeyValue = " + reflectKeyValue
                            + ", statusBarEnable = " + statusBarEnable
                            + ", mSupportNewWindowStatusBarAttr = "
                            + mSupportNewWindowStatusBarAttr + ", lp = " + lp);
            } catch (NoSuchFieldException e) {
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowStatusBarAttribute, exception e = " + e);
                mSupportNewWindowStatusBarAttr = false;
            } catch (IllegalAccessException e) {
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowStatusBarAttribute, exception e = " + e);
                mSupportNewWindowStatusBarAttr = false;
            } catch (IllegalArgumentException e) {
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowStatusBarAttribute, exception e = " + e);
                mSupportNewWindowStatusBarAttr = false;
            } catch (Exception e) {
                ThemeLog.logDebug("ColorDialogReflect",
                    "setDialogWindowStatusBarAttribute, exception e = " + e);
                mSupportNewWindowStatusBarAttr = false;
            }
        }
    }
}
