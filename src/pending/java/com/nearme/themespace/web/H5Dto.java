package com.nearme.themespace.web;

import b.a.v;

/**
 * Holds the JSON text for a web page request. Empty text counts as failure.
 */
public class H5Dto {
  @v(a = 1) private String jsonResult;

  public String getJsonResult() {
    return jsonResult;
  }

  public void setJsonResult(String jsonResult) {
    this.jsonResult = jsonResult;
  }
}
