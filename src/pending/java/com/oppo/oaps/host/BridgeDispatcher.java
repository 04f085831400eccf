/*
 * Routes a bridge call through an optional permission gate, then a secret check, then a host
 * invocation, and always answers with a Bundle carrying an integer "code". dispatch gets the
 * session from the shared HostContext. If a check is required and not yet passed, dispatch asks
 * the session for permission and blocks until one of the callbacks fires. invokeBridge reads
 * enterId, secret, path and sgtp from params. It calls the host only when SecretVerifier returns
 * null, and it first writes the caller package and token into the same map. handleJumpResult turns
 * whatever the host returns into the reply Bundle.
 */
package com.oppo.oaps.host;

import android.content.Context;
import android.os.Bundle;

import com.oppo.oaps.host.config.component.BridgeSession;
import com.oppo.oaps.host.params.AccessParams;
import com.oppo.oaps.host.params.UriParams;
import com.oppo.oaps.host.util.BlockingResult;
import com.oppo.oaps.host.util.MiscUtils;

import java.util.Map;

public final class BridgeDispatcher {

  /**
   * Goes straight to the host with no permission gate or secret check, but maps the host's result
   * the same way dispatch does.
   */
  public static Bundle callSupport(Context context, Map<String, Object> params) {

    return handleJumpResult(context, params);
  }

  /**
   * The casts mean a non-String value under any of these four keys throws ClassCastException. On a
   * secret mismatch the verifier's Bundle (code -2) is returned and the host is never called.
   */
  private static Bundle invokeBridge(Context context, long binderToken, String caller, Map<String, Object> params) {

    String entId   = (String) params.get("enterId");
    String ucToken = (String) params.get("secret");
    String path    = (String) params.get("path");
    String needUCToken = (String) params.get("sgtp");

    Bundle result = new SecretVerifier(context, caller, binderToken, entId, ucToken, path, needUCToken).verifySecret();

    if(result == null) {
      // Mutates the caller's map in place, so the host invocation sees the caller package and
      // token.
      AccessParams.wrap(params).setPackage(caller).setPid(String.valueOf(binderToken));

      result = handleJumpResult(context, params);
    }

    return result;
  }

  /**
   * Mapping: null gives code -4; Boolean true gives 1 and false gives -4; a returned Bundle
   * replaces the fresh one unchanged; any other object gives code 1.
   */
  private static Bundle handleJumpResult(Context context, Map params) {

    Object entity = MiscUtils.invokeHost(context, params);

    HostContext.getInstance().getLogger().debug("bridge", "check jump: " + entity);

    Bundle bundle = new Bundle();
    if (entity == null) {
      bundle.putInt("code", -4);
    } else if (entity instanceof Boolean) {
      bundle.putInt("code", ((Boolean) entity).booleanValue() ? 1 : -4);
    } else if (entity instanceof Bundle) {
      bundle = (Bundle) entity;
    }else{
      bundle.putInt("code", 1);
    }

    return bundle;
  }

  public static Bundle dispatch(final Context context, long binderToken, final String caller, Map<String, Object> params)
  {
    Bundle result = null;

    BridgeSession ctaChecker = HostContext.getInstance().getCtaChecker();
    if (ctaChecker != null) {
      UriParams.wrap(params).getPath();
      if (ctaChecker.isCheckRequired()) {
        if (ctaChecker.isPassed()) {
          return invokeBridge(context, binderToken,caller, params);
        } else {
          // Exactly one callback is expected to set and release the result, and await blocks the
          // calling thread until then; onDone runs the full secret check and host call inside the
          // callback.
          final BlockingResult<Bundle> blocking = new BlockingResult<Bundle>();
          ctaChecker.requestPermission(new BridgeSession.SessionCallback() {
            @Override
            public final void onCancel() {
              Bundle result = new Bundle();
              result.putInt("code", -4);
              blocking.set(result);
              blocking.release();
            }

            @Override
            public final void onDone() {
              blocking.set(invokeBridge(context, binderToken, caller, params));
              blocking.release();
            }
          });
          blocking.await();
          result = blocking.get();
          // If the session released without a value, the caller still gets code -4.
          if (result == null) {
            result = new Bundle();
            result.putInt("code", -4);
          }
        }
      }
    }

    // Reached when there is no session or no check is required; an already-passed check returned
    // earlier.
    if (result == null) {

      result = invokeBridge(context, binderToken,caller, params);
    }

    return result;
  }
}
