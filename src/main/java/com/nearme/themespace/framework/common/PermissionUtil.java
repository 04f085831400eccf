/*
 * Static permission helper taking a context, a grant flag and a permission name.
 */
package com.nearme.themespace.framework.common;

import android.content.Context;

public class PermissionUtil {

    public static void grantPermissionWithSystemAPI(Context context, boolean isGrant, String mPermission) {
    }
}
