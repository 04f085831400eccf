/*
 * Turns a provider call, already flattened into a params map, into a response Bundle whose "code"
 * entry reports the outcome. Checked requests consult the configured task runner first, then try a
 * BridgeRequest built from the caller's id and map entries. When that yields no Bundle, the
 * caller's package and id are written into the map and the request falls through to local routing,
 * where the result of RouteHelper.launch is mapped onto a code.
 */
package com.oppo.oaps.host;

import android.content.Context;
import android.os.Bundle;

import com.oppo.oaps.host.b.a.TaskRunner;
import com.oppo.oaps.host.params.AccessParams;
import com.oppo.oaps.host.params.UriParams;
import com.oppo.oaps.host.util.ResultFuture;
import com.oppo.oaps.host.util.RouteHelper;

import java.util.Map;

public final class OapsDispatcher {

	/**
	 * Unchecked entry: goes straight to local launching, skipping both the task-runner check and
	 * the bridge request.
	 */
	public static Bundle dispatch(Context context, Map<String, Object> flags) {
		return dispatchLocal(context, flags);
	}

	// CTA检测
	public static Bundle dispatchChecked(Context context, long flags, String name,
			Map<String, Object> params) {

		TaskRunner ctaPolicy = OapsManager.getInstance()
				.getCtaPolicy();
		if (ctaPolicy != null) {
			UriParams uriParams = UriParams.create(params);
			uriParams.getPath();
			// A synchronous, reusable runner lets the request proceed, and asynchronous runners
			// fall through to the same path below. A synchronous, non-reusable one blocks this
			// thread on the future, and the callback it is given always supplies code -4.
			if (ctaPolicy.isSynchronous()) {
				if (ctaPolicy.isReusable()) {
					return dispatchRemote(context, flags, name, params);
				} else {
					final ResultFuture<Bundle> future = new ResultFuture<Bundle>();
					ctaPolicy.post(new TaskRunner.Callback() {
						@Override
						public final void run() {
							Bundle denyResponse = new Bundle();
							denyResponse.putInt("code", -4);
							future.setResult(denyResponse);
							future.signal();
						}
					});

					// Waits for the callback to complete the future; a null result is also
					// reported as code -4.
					future.await();
					Bundle result = future.getResult();
					if (result == null) {
						result = new Bundle();
						result.putInt("code", -4);
					}
					return result;
				}
			}
		}

		return dispatchRemote(context, flags, name, params);
	}

	private static Bundle dispatchRemote(Context context, long against,
			String name, Map<String, Object> flags) {

		// The caller's flags value travels as the id handed to BridgeRequest alongside the name,
		// while the other request fields come from the map.
		String from = (String) flags.get("enterId");
		String who = (String) flags.get("secret");
		String path = (String) flags.get("path");
		String where = (String) flags.get("");

		BridgeRequest request = new BridgeRequest(context, name, against, from,
				who, path, where);

		Bundle responseBundle = request.resolve();

		if (responseBundle != null) {
			return responseBundle;
		} else {
			// Records the caller in the shared map before local routing, so the launch step sees
			// the same package and id.
			AccessParams.create(flags)
					.setAccessPackage(name)
					.setAccessPid(String.valueOf(against));
			return dispatchLocal(context, flags);
		}

	}

	@SuppressWarnings("unchecked")
	private static android.os.Bundle dispatchLocal(Context context, Map flags) {
		// Mapping: null or false gives -4, true gives 1, a Bundle is returned as it is, and any
		// other object counts as success with code 1.
		Object jump = RouteHelper.launch(context, flags);
		OapsManager.getInstance().getLogger()
				.debug("bridge", "check jump: " + jump);
		Bundle resultBundle = new Bundle();

		if (jump == null) {
			resultBundle.putInt("code", -4);
			return resultBundle;
		}

		if (jump instanceof Boolean) {

			resultBundle.putInt("code", ((Boolean) jump) ? 1 : -4);
			return resultBundle;

		} else {
			if (jump instanceof Bundle) {
				return (Bundle) jump;
			}
		}
		resultBundle.putInt("code", 1);
		return resultBundle;
	}

}
