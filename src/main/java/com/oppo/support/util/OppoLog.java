/*
 * A deprecated, empty subclass that inherits all of ColorLog's behavior unchanged.
 */
package com.oppo.support.util;

import com.calvofen.support.util.ColorLog;

@Deprecated
public class OppoLog extends ColorLog {
}
