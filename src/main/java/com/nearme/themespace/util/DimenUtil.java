package com.nearme.themespace.util;

/** dp and px conversions under the name these callers use; it is {@link DensityUtil}. */
public class DimenUtil extends DensityUtil {
}
