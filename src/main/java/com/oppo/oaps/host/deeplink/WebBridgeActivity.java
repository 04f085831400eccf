/*
 * Takes the deep-link intent that started the activity and hands it to the verifier registered
 * with OapsManager, or to the local bridgeHandler when none is set, then finishes at once. The
 * fallback handler ignores intents that carry the flag bit, may defer to an optional CTA task
 * runner, and otherwise passes the data string to dispatchLink. dispatchLink drops the link while
 * the screen is off or a call is active; otherwise it parses the link into a parameter map and
 * launches the route through RouteHelper.
 */
package com.oppo.oaps.host.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearme.themespace.ServerConfig;
import com.oppo.oaps.host.OapsManager;
import com.oppo.oaps.host.params.AuthParams;
import com.oppo.oaps.host.params.UriParams;
import com.oppo.oaps.host.b.a.TaskRunner;
import com.oppo.oaps.host.b.a.ThreadPolicy;
import com.oppo.oaps.host.util.RouteHelper;

import java.util.Map;

public class WebBridgeActivity extends Activity {

	ThreadPolicy bridgeHandler = new ThreadPolicy() {

		@Override
		public final void handle(Intent result) {

			OapsManager.getInstance().getLogger().d("bridge", "on WebBridgeActivity:->" + result.getScheme() + "/" + result.getType()
					+ "/" + result.getAction() + "/" + result.getData());

			String data = result.getDataString();
			String rawData = data;
			// 从最近任务列表启动时不处理
			final boolean sourceSysType = (result != null && (result.getFlags() & 0x00100000) == 0x00100000);
			if (sourceSysType) {
				return;
			}

			final TaskRunner policy = OapsManager.getInstance().getCtaPolicy();
			if (policy != null) {
				final Map<String, Object> param = DeepLinkParser.parse(rawData);
				final UriParams ctaParams = UriParams.create(param);
				ctaParams.getPath();
				// A synchronous, non-reusable runner takes over: the link is posted to it and
				// never reaches dispatchLink from here.
				if (policy.isSynchronous() && !policy.isReusable()) {
					// 同步并且不可复用
					policy.post2(new TaskRunner.Callback2() {

						@Override
						public final void run2() {
						}
					});
					return;
				}
			}
			dispatchLink(getBaseContext(), data);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When ServerConfig reports the feature disabled, no handler runs and the activity only
		// finishes.
		if (!ServerConfig.isDisabled()) {
			ThreadPolicy verifier = OapsManager.getInstance().getVerifier();
			if (verifier == null) {
				verifier = bridgeHandler;
			}

			verifier.handle(this.getIntent()); // 直接处理deepLink即可
		}
		finish();
	}

	/**
	 * The screen check runs before parsing and the call check after it. Each returns silently
	 * after logging, so a dropped link leaves no other trace.
	 */
	protected static void dispatchLink(final Context targetActivity, String rawData) {
		// 屏幕没有亮屏处理
		if (DeviceStateChecker.isScreenOff(targetActivity)) {
			OapsManager.getInstance().getLogger().i("bridge", "isScreenOff: true");
			return;
		}
		final Map<String, Object> params = DeepLinkParser.parse(rawData);
		final AuthParams authParams = AuthParams.create(params);
		authParams.getPath();

		// 正在打电话不予处理
		if (DeviceStateChecker.isPhoneInUse(targetActivity)) {
			OapsManager.getInstance().getLogger().i("bridge", "isPhoneInUse: true");
			return;
		}

		RouteHelper.launch(OapsManager.getInstance().getContext(), params);
	}
}
