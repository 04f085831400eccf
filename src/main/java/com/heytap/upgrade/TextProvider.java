/*
 * Single-method contract for an object that supplies a text string on request.
 */
package com.heytap.upgrade;

public interface TextProvider {

  /**
   * 获取text
   */
  String getText();
}
