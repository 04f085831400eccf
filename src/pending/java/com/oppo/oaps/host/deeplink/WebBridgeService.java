/*
 * Handles deep-link intents on an IntentService worker thread, passing each one to an
 * IntentHandler. That is the handler HostContext returns from getBridgeConfig, or the built-in
 * handler below when that returns null. The built-in handler skips intents relaunched from history
 * and reports the parsed link. It then either starts the BridgeSession from getCtaChecker or calls
 * handleDeepLink, which checks screen and call state before launching the host through MiscUtils.
 */
package com.oppo.oaps.host.deeplink;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.oppo.oaps.host.HostContext;
import com.oppo.oaps.host.config.component.BridgeSession;
import com.oppo.oaps.host.config.component.IntentHandler;
import com.oppo.oaps.host.params.LaunchParams;
import com.oppo.oaps.host.params.UriParams;
import com.oppo.oaps.host.util.MiscUtils;

import java.util.Map;

public class WebBridgeService extends IntentService {
    /**
     * The name passed to the superclass names the service's worker thread.
     */
    public WebBridgeService() {
        this("WebBridgeService");
    }

    public WebBridgeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent handleIntent) {
        // A null intent is ignored.
        if (handleIntent == null) {
            return;
        }

        // A configured handler replaces the built-in one entirely, so the history, session and
        // device-state checks below run only when none is configured.
        IntentHandler customIntentHandler = HostContext.getInstance().getBridgeConfig();
        (null == customIntentHandler ? intentHandler : customIntentHandler).handle(handleIntent);
    }

    IntentHandler intentHandler = new IntentHandler() {

        @Override
        public final void handle(final Intent intent) {
            HostContext.getInstance().getLogger().debug("bridge", "on WebBridgeActivity:->" + intent.getScheme() + "/"
                + intent.getType() + "/"
                + intent.getAction() + "/"
                + intent.getData());
            String deepLink = intent.getDataString();
            // 从最近任务列表重新启动时不处理
            if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                return;
            }

            // CTA 检查
            BridgeSession bridgeSession = HostContext.getInstance().getCtaChecker();
            // With a session checker present, the parsed link is reported through UriParams first.
            // An active, unlocked session is then started with an empty callback, and the link is
            // not launched here. In every other case control falls through to handleDeepLink.
            if (null != bridgeSession) {
                UriParams.wrap(UriParser.parse(deepLink))
                    .send();

                if (bridgeSession.isActive() && !bridgeSession.isLocked()) {
                    bridgeSession.start(new BridgeSession.SessionCallback() {
                        @Override
                        public final void onDone() {
                        }
                    });
                    return;
                }
            }
            handleDeepLink(getBaseContext(), deepLink);
        }
    };

    /**
     * Order matters here. A screen-off state returns before anything is reported, while the
     * LaunchParams report goes out before the call check. So a link blocked by an active call is
     * still reported but not launched. The context argument is used only for the device checks,
     * and the host is invoked with HostContext's own context.
     */
    protected static void handleDeepLink(Context context, String deepLink) {
        if (DeviceState.isScreenOff(context)) {
            // 屏幕熄灭，取消拉起
            HostContext.getInstance().getLogger().info("bridge", "isScreenOff: true");
            return;
        }
        Map<String, Object> params = UriParser.parse(deepLink);
        LaunchParams.wrap2(params).send();
        if (DeviceState.isInCall(context)) {
            // 通话中，取消拉起
            HostContext.getInstance().getLogger().info("bridge", "isPhoneInUse: true");
            return;
        }
        MiscUtils.invokeHost(HostContext.getInstance().getContext(), params);
    }
}
