/*
 * Response body of a web call: one JSON string, serialized by protostuff under field tag 1.
 */
package com.nearme.themespace.web;

import io.protostuff.Tag;

public class H5Dto {
  @Tag(1) private String jsonResult;

  public String getJsonResult() {
    return jsonResult;
  }

  public void setJsonResult(String jsonResult) {
    this.jsonResult = jsonResult;
  }
}
