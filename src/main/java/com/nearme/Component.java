package com.nearme;

import android.content.Context;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * Kept by DoNotProGuard so the interface survives shrinking.
 */
@DoNotProGuard
public interface Component {

  /**
   * Init the component in current process
   */
  void init(Context context);

  /**
   * The registry key; must match the name used to look the component up.
   */
  String getName();
}
