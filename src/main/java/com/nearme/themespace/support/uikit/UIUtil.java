package com.nearme.themespace.support.uikit;

public class UIUtil {

  /**
   * Given <code>color</code>, change its alpha to <code>newAlpha</code> and return this new color.
   *
   * @param color    The color to operate on.
   * @param newAlpha The new alpha component value that the color should have. newAlpha比例关系值{0-1.0f}
   */
  public static int alphaColor(int color, float newAlpha) {
    // Example: 0.5f gives alpha 127 because the product is truncated; the RGB bits are kept.
    return ((int) (newAlpha * 255)) << 24 | (color & 0xffffff);
  }
}
