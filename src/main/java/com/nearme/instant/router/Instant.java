/*
 * Builds and sends one request that opens a quick app in the platform package. request() checks
 * the url, checks that the platform is installed, then starts a view intent. The code/msg result
 * goes first to the shared statistics provider and then to the request's callback. The statistics
 * provider is static, so setting it affects every Instant. FromBuilder produces the JSON "from"
 * string that Builder.setFrom carries.
 */
package com.nearme.instant.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.router.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a quick app (its hap:// or http url) in the quick app platform, as a view intent that
 * names the platform and carries the caller's app id, key and origin; the answer goes to the
 * callback and to the statistics provider.
 */
public final class Instant {
    private static final String PLATFORM_PACKAGE = "com.nearme.instant.platform";
    /**
     * Shared by all requests and set from any thread. It is volatile so each report() sees the
     * latest provider.
     */
    private static volatile IStatisticsProvider statisticsProvider;

    private final String appId;
    private final String appKey;
    private final String url;
    private final String from;
    private final Callback callback;

    private Instant(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.url = builder.url;
        this.from = builder.from;
        this.callback = builder.callback;
    }

    public static Builder createBuilder(String appId, String appKey) {
        return new Builder(appId, appKey);
    }

    public static FromBuilder createFromBuilder() {
        return new FromBuilder();
    }

    public static void setStatisticsProvider(IStatisticsProvider provider) {
        statisticsProvider = provider;
    }

    /**
     * Each outcome sets exactly one code. An empty url gives -8, a missing platform gives -4, a
     * launched activity gives 1, and an activity that cannot be found gives -8 again.
     */
    public final void request(Context context) {
        // The params map echoes what was asked for, so the callback can match the answer to its
        // request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", url);
        params.put("from", from);
        Map<String, Object> result = new HashMap<String, Object>();
        if (TextUtils.isEmpty(url)) {
            result.put("code", -8);
            result.put("msg", "no request url");
        } else if (!isPlatformInstalled(context)) {
            result.put("code", -4);
            result.put("msg", "quick app platform not installed");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(PLATFORM_PACKAGE);
            // NEW_TASK is needed because the context may be an application or service context, and
            // starting an activity from one of those needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId", appId);
            intent.putExtra("appKey", appKey);
            // An empty or null "from" is left out of the intent, but it still appears in the
            // params and statistics maps.
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra("from", from);
            }
            try {
                context.startActivity(intent);
                result.put("code", 1);
                result.put("msg", "success");
            } catch (ActivityNotFoundException e) {
                result.put("code", -8);
                result.put("msg", "platform does not open " + url);
            }
        }
        // Statistics are reported before the callback runs, so the outcome is recorded even if the
        // callback throws.
        report(result);
        if (callback != null) {
            callback.onResponse(params, result);
        }
    }

    private void report(Map<String, Object> result) {
        // The provider is read once into a local, so a concurrent setStatisticsProvider(null)
        // cannot null it between the check and the call.
        IStatisticsProvider provider = statisticsProvider;
        if (provider == null) {
            return;
        }
        Map<String, String> stat = new HashMap<String, String>();
        stat.put("app_id", appId);
        stat.put("url", url);
        stat.put("from", from);
        // Code and msg are turned into strings for the string map. For example, code -4 becomes
        // "-4".
        stat.put("code", String.valueOf(result.get("code")));
        stat.put("msg", String.valueOf(result.get("msg")));
        provider.onStat(stat);
    }

    private static boolean isPlatformInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the platform is absent, and that is
            // mapped to false.
            return context.getPackageManager().getPackageInfo(PLATFORM_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public interface IStatisticsProvider {
        void onStat(Map stat);
    }

    public static final class Builder {
        private final String appId;
        private final String appKey;
        private String url;
        private String from;
        private Callback callback;

        private Builder(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }

        public Builder setRequestUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Instant build() {
            return new Instant(this);
        }
    }

    /**
     * The origin of a request, as JSON: the scene (page) and the trace id.
     */
    public static final class FromBuilder {
        private String scene;
        private String traceId;

        public FromBuilder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public FromBuilder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        /**
         * Empty fields are skipped, and if both are empty the result is "" instead of "{}". For
         * example, scene "home" with no trace id gives {"scene":"home"}.
         */
        public String build() {
            JSONObject json = new JSONObject();
            try {
                if (!TextUtils.isEmpty(scene)) {
                    json.put("scene", scene);
                }
                if (!TextUtils.isEmpty(traceId)) {
                    json.put("traceId", traceId);
                }
            } catch (JSONException e) {
                // A JSON error makes the whole origin "" rather than a partial object.
                return "";
            }
            return json.length() == 0 ? "" : json.toString();
        }
    }
}
