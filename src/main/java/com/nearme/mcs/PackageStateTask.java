/*
 * Runs off the caller's thread to turn the registration switch for the context's package on or
 * off, as register chooses. A null context or an empty package name makes it do nothing.
 */
package com.nearme.mcs;

import android.content.Context;

import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsSettings;

class PackageStateTask implements Runnable
{
  final Context context;
  final boolean register;
  final MCSManager manager;

  PackageStateTask(MCSManager manager, Context context, boolean register)
  {
    this.manager = manager;
    this.context = context;
    this.register = register;
  }

  @Override
  public void run()
  {
    if (this.context != null) {
      String prgName = this.context.getPackageName();
      if (!HostUtils.isEmpty(prgName)) {
        if (this.register)
          McsSettings.enableRegisterSwitch(prgName);
        else
          McsSettings.disableRegisterSwitch(prgName);
      }
    }
  }
}
