package com.ixtavio.acs.proto;

public final class R {
  private R() {
  }
}
