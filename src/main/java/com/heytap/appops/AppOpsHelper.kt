/*
 * Wraps two AppOpsManager calls so they can run on any API level; below Android M they return null
 * and MODE_IGNORED.
 */
package com.heytap.appops

import android.app.AppOpsManager
import android.content.Context
import android.os.Build

object AppOpsHelper {
    @JvmStatic
    fun permissionToOp(permission :String) :String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager.permissionToOp(permission)
        } else {
            null
        }
    }


    @JvmStatic
    fun noteProxyOp(context: Context, op: String, proxiedPackageName: String) :Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns the op's mode instead of throwing when it is denied.
            context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, proxiedPackageName);
        } else {
            AppOpsManager.MODE_IGNORED
        }
    }
}
