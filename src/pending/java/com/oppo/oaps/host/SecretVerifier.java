/*
 * Checks a caller-supplied secret against the one PrivilegeManager loads for the caller's pid,
 * package, enter id and sgtp. It returns null on a match and a Bundle with code -2 otherwise.
 * BridgeDispatcher treats the null as the signal to go on to the host.
 */
package com.oppo.oaps.host;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.oppo.oaps.host.privilege.PrivilegeManager;

public final class SecretVerifier {

  private Context context = null;
  private String  pkg     = null;
  private long    pid;
  private String  enterId = null;
  private String  secret  = null;
  private String  path    = null;
  private String  sgtp    = null;

  /**
   * BridgeDispatcher passes its binder token as pid and the caller string as pkg.
   */
  public SecretVerifier(Context context, String pkg, long pid, String enterId, String secret, String path, String sgtp) {
    this.pkg = pkg;
    this.pid = pid;
    this.enterId = enterId;
    this.secret = secret;
    this.path = path;
    this.sgtp = sgtp;
    this.context = context;
  }

  public final Bundle verifySecret() {

    boolean checkResult = false;
    // The expected secret is loaded again on each call for this exact pid, pkg, enterId and sgtp
    // combination.
    String realSecret = PrivilegeManager.getInstance(context).load(pid, pkg, enterId, sgtp).getSecret();

    String entId      = enterId;
    String secret = this.secret;
    // Case is ignored, so "AbC" matches "abc". A null or empty value on either side counts as a
    // mismatch and yields code -2.
    if (!TextUtils.isEmpty(secret) && !TextUtils.isEmpty(realSecret) && secret.equalsIgnoreCase(realSecret)) {
      checkResult = true;
    }

    if (checkResult){
      HostContext.getInstance().getLogger().debug("bridge", "check secret: true"+" entId: "+entId);
    }else {
      HostContext.getInstance().getLogger().debug("bridge", "check secret: false"+" entId: "+entId);

    }
    Bundle result = null;
    if (!checkResult) {
      result = new Bundle();
      result.putInt("code", -2);
    }

    return result == null ? null : result;
  }
}
