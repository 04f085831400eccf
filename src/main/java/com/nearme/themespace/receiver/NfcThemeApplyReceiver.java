/*
 * Turns a theme NFC tag broadcast into a confirmation dialog for a matching theme file. onReceive
 * takes the tag from the intent extra, getCorrespondingThemePath maps it to a ".theme" file under
 * ThemePaths.hiddenThemeDir, and a dialog is shown for that path. The static currentDialog is
 * shared by all broadcasts, so a tag arriving while a dialog is showing brings up no new one.
 */
package com.nearme.themespace.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ui.NfcThemeApplyDialog;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;

public class NfcThemeApplyReceiver extends BroadcastReceiver {

    private final static String TAG = "NfcThemeApplyReceiver";

    /**
     * Holds the last dialog shown; it is static so it is shared across receiver instances.
     */
    private static NfcThemeApplyDialog currentDialog;
    
    @Override
    public void onReceive(final Context context, Intent intent) {
        
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        
        Log.d(TAG, "onReceive, action = " + action);
        
        if ("oppo.nfc.action.TAG_DISCOVERED".equals(action)) {
            String nfcTag = intent.getStringExtra("nfc.tag.theme.context");
            
            Log.d(TAG, "onReceive, nfcTag = " + nfcTag);
            
            if (TextUtils.isEmpty(nfcTag)) {
                return;
            }
            
            String nfcThemePath = getCorrespondingThemePath(nfcTag);
            
            TSpaceLog.logDebug(TAG, "onReceive, nfcThemePath = " + nfcThemePath);
            
            if (TextUtils.isEmpty(nfcThemePath)) {
                return;
            }
            
            try {
                // The dialog is built before the check, so when one is already showing, this new
                // one is dropped without being shown.
                NfcThemeApplyDialog nfcThemeApplyDialog = new NfcThemeApplyDialog(context, nfcThemePath);
                
                if (currentDialog != null && currentDialog.isShowing()) {

                    TSpaceLog.logDebug(TAG, "showApplyDialog, mShowingDialog.isShowing() = "
                            + (currentDialog == null ? "isNull" : currentDialog.isShowing()));

                } else {
                    nfcThemeApplyDialog.show();
                    
                    currentDialog = nfcThemeApplyDialog;
                }
                
                
            } catch (Exception e) {
                e.printStackTrace();
                
                // Any failure while building or showing clears the shared reference, so the next
                // tag is free to show a dialog.
                currentDialog = null;
            }

        }
    }

    private static String getCorrespondingThemePath(String nfcTag) {
        String nfcThemePath = null;
        if (!TextUtils.isEmpty(nfcTag)) {
            File file = new File(ThemePaths.hiddenThemeDir);
            if (!file.exists()) {
                Log.w(TAG, "getCorrespondingThemePath, nfc customTheme dir not exists! nfcTag=" + nfcTag);
            } else {
                
                String themeTag = nfcTag;
                
                // A tag containing dots is reduced to the part after the last dot
                if (nfcTag.contains(".")) {
                    // Example: "com.theme.red" gives "red", so the path becomes hiddenThemeDir +
                    // "red.theme"; a tag ending in a dot, such as "red.", gives null.
                    int lastIndexOf = nfcTag.lastIndexOf(".");
                    if ((lastIndexOf + 1) < nfcTag.length()) {
                        themeTag = nfcTag.substring((lastIndexOf + 1), nfcTag.length());
                    } else {
                        themeTag = null;
                    }
                }
                
                TSpaceLog.logDebug(TAG, "getCorrespondingThemePath, themeTag=" + themeTag);
                
                // Null is returned when the directory or the derived file is missing, and
                // onReceive then stops without a dialog.
                if (!TextUtils.isEmpty(themeTag)) {
                    nfcThemePath = ThemePaths.hiddenThemeDir + themeTag + ".theme";
                    
                    TSpaceLog.logDebug(TAG, "getCorrespondingThemePath, nfcThemeFilePath=" + nfcThemePath);
                    file = new File(nfcThemePath);
                    if (!file.exists()) {
                        nfcThemePath = null;
                    }
                }

            }
        }
        
        return nfcThemePath;
    }
}
