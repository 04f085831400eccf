/*
 * Static helpers for the player UI: navigation bar detection and height, dp-to-pixel conversion,
 * the full-screen PlayerConfig, choice of MediaSource for a URI, and resolving a play URL.
 * requestPlayUrl submits a RedirectTask. That task uses a URL already mapped in VideoUrlProxy, or
 * else sends a LocationRequest through the "netengine" HttpEngine and reads the response's
 * location header. It then reports either a one-entry map or an error to the listener.
 */
package com.nearme.player.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.host.LegacyTask;
import com.nearme.host.MainThreadListener;
import com.nearme.host.Tagged;
import com.nearme.network.HttpEngine;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.ParsedRequest;
import com.nearme.player.extractor.ExtractorsFactory;
import com.nearme.player.datasource.DataSourceFactory;
import com.nearme.player.util.MediaUtils;
import com.nearme.player.source.BaseSource;
import com.nearme.player.source.ExtractorSource;
import com.nearme.player.source.MediaSource;
import com.nearme.player.source.WrappedMediaSource;
import com.nearme.player.source.progressive.ProgressiveSource;
import com.nearme.player.ui.cache.VideoUrlProxy;
import com.nearme.player.ui.controls.PlayerConfig;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class PlayerUtils {

    /**
     * Returns 0 when hasNavigationBar reports no bar or the platform has no navigation_bar_height
     * dimen; otherwise returns that dimen in pixels.
     */
    public static int getNavigationBarHeight(Context context) {
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                return res.getDimensionPixelSize(id);
            }
        }
        return 0;
    }

    /**
     * Starts from the platform flag config_showNavigationBar, which the qemu.hw.mainkeys property
     * can override; a null or unrecognised property value keeps the flag. If the flag resource is
     * missing, a device without a permanent menu key is taken to have a bar.
     */
    public static boolean hasNavigationBar(Context mContext) {
        boolean hasNavigation = true;
        Resources mResources = mContext.getResources();
        //判断Id是否存在
        int id = mResources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            //判断是否有NavigationBar
            hasNavigation = mResources.getBoolean(id);
            String sNavBarOverride = getSystemProperty();
            //0==有，1==无
            if ("1".equals(sNavBarOverride)) {
                hasNavigation = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNavigation = true;
            }
        } else {
            hasNavigation = !ViewConfiguration.get(mContext).hasPermanentMenuKey();
        }
        return hasNavigation;
    }


    /**
     * Calls the hidden SystemProperties.get through reflection, only on KitKat or later. Any
     * Throwable is swallowed and null is returned, which leaves hasNavigationBar on the resource
     * value.
     */
    private static String getSystemProperty() {
        String readLine = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");

                Method get = c.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                readLine = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable t) {
            }
        }
        return readLine;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 2.625 is 7.875, plus 0.5 gives 8.375, which casts to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Build PlayerConfig for VideoPlayerView.
     * @param url Video url.
     * @param startPosition The start position of  this video.
     * @return new PlayerConfig.
     */
    public static PlayerConfig buildPlayerConfig(String url,long startPosition) {
        // Every config gets full-screen resize mode, no title and the live flag cleared; only the
        // URL and the start position vary.
        int resize = PlayerConfig.PlayerMode.MODE_FULLSCREEN;
        PlayerConfig.PlayerConfigBuilder configBuilder = new PlayerConfig.PlayerConfigBuilder()
                .setUrl(url)
                .setPosition(startPosition)
                .clearTitle()
                .setResizeMode(resize)
                .clearLive();
        return configBuilder.build();
    }


    /**
     * Creates a media source for the video URI.
     *
     * @param context   Context.
     * @param URI       Video URI.
     * @param withProxy true to wrap the source.
     * @return MediaSource instance as per the video.
     */
    public static MediaSource createMediaSource(Context context, final Uri URI,
                                                boolean withProxy) {
        DataSourceFactory factory = new DataSourceFactory(context, "EasyVideoPlayer");
        ExtractorsFactory extractorsFactory = new ExtractorsFactory();
        BaseSource source;
        // The type comes from the URI's last path segment. Only 2 and 3 are handled; any other
        // value throws IllegalStateException, so callers must pass a URI that
        // MediaUtils.getMediaType maps to one of them.
        int type = MediaUtils.getMediaType(URI.getLastPathSegment());
        switch (type) {
            case 2:
                source = new ProgressiveSource.Builder(factory).setUri(URI);
                break;
            case 3:
                source = new ExtractorSource(URI, factory, extractorsFactory);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        // When withProxy is true the chosen source is wrapped in WrappedMediaSource; otherwise it
        // is returned as is.
        return withProxy ? new WrappedMediaSource(source) : source;
    }

    /**
     * Request for play url
     *
     * @param context     Tag source of the task.
     * @param playId      Play url/id
     * @param playVersion Play version
     * @param callback    Callback, result in Map: {original-url -> transformed-url}
     */
    public static void requestPlayUrl(Tagged context, final String playId, final String playVersion,
                                      MainThreadListener<Map<String, String>> callback) {
        // playId becomes the URL the task resolves and the key of the result map, and playVersion
        // becomes the key passed to notifyError. The task takes its tag from context.
        RedirectTask task = new RedirectTask(playId, playVersion);
        task.setTag(context.getTag());
        task.setListener(callback);
        task.submit();
    }

    /**
     * Redirect task for get play url
     */
    static final class RedirectTask extends LegacyTask {
        final String url;
        final String fallbackKey;

        @Override
        protected final Object execute() {
            // Returns the result map, or null on failure.
            return nextSequence();
        }
        public RedirectTask(final String playUrl, final String playId) {
            this.url = playUrl;
            this.fallbackKey = playId;
        }
        private Map<String, String> nextSequence() {
            try {
                String location;
                // A URL that VideoUrlProxy already maps is used directly, without any network
                // request.
                if(!TextUtils.isEmpty(VideoUrlProxy.getMappedUrl(url))) {
                    location = VideoUrlProxy.getMappedUrl(url);
                }else{
                    HttpEngine engine = (HttpEngine) ComponentManager.getInstance(
                            AppUtil.getAppContext()).getComponent("netengine");
                    // Otherwise a single request is made, since LocationRequest disables retries,
                    // and only the location header of the response is used.
                    NetworkResponse response = engine.executeForData(new LocationRequest(url));
                    location = response.headers.get("location");
                }
                // For example, url "a" with location "b" yields {a: b}, which is passed to
                // notifyResult with 1 and returned. An empty location or any exception falls
                // through to notifyError(0, fallbackKey) and null.
                if (!TextUtils.isEmpty(location) ) {
                    final Map<String, String> mapped = new HashMap<String, String>();
                    mapped.put(url, location);
                    notifyResult(mapped, 1);
                    return mapped;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            notifyError(0, fallbackKey);
            return null;
        }
    }

    /**
     * Request for the play location
     */
    static final class LocationRequest extends ParsedRequest<NetworkResponse> {
        /**
         * Retries are disabled, so a failed request reaches RedirectTask's error path after one
         * attempt.
         */
        public LocationRequest(String url) {
            super(url);
            disableRetry();
        }
        /**
         * Returns the response unparsed so that RedirectTask can read its headers.
         */
        @Override
        public final NetworkResponse parseResponse(final NetworkResponse response) {
            return response;
        }
    }
}
