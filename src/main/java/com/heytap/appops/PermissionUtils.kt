/*
 * Declares an empty singleton with no members.
 */
package com.heytap.appops

object PermissionUtils
