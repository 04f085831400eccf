/*
 * Content provider that answers one URI with the applied video-ringtone settings read from global
 * system settings, but only for callers on a fixed package list. A query checks the calling
 * package, matches the URI, reads two path strings and a ring flag, and returns them as one row
 * keyed by the three static key names. Insert only sends a change notification, and delete, update
 * and getType do nothing.
 */
package com.nearme.themespace.videoshow.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Objects;

public class VideoRingProvider extends ContentProvider {
    /**
     * Maps only the videoring path under the themestore authority to code 0; any other URI gives
     * NO_MATCH and so a null cursor.
     */
    private static final UriMatcher uriMatcher;
    //要共享的Uri
    public static String videoRingUri = "content://com.heytap.themestore/videoring";
    /**
     * Exact package names allowed to query, filled once in the static block below.
     */
    private static ArrayList<String> whitelistPackages = new ArrayList();
    public static String videoPathKey;
    public static String videoPreviewPathKey;
    public static String silentKey;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.heytap.themestore", "videoring", 0);
        whitelistPackages.add("com.example.accessibilitydemo");
        whitelistPackages.add("com.android.incallui");
        videoPathKey = "video_path";
        videoPreviewPathKey = "video_preview_path";
        silentKey = "silent";
    }


    public VideoRingProvider() {
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Stores nothing: it only notifies observers of the given URI and returns null, and it
        // throws if the provider has no context.
        Objects.requireNonNull(getContext()).getContentResolver().notifyChange(uri, null);
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // 检查调用者权限
        String callerPackageName = getCallingPackage();
        // A null or empty calling package is refused the same way as an unlisted one, with a null
        // cursor.
        if(TextUtils.isEmpty(callerPackageName) || !whitelistPackages.contains(callerPackageName)){
            return null;
        }
        int match = uriMatcher.match(uri);
        if (match == 0) {
            ArrayList<String> values = new ArrayList<>();
            if (getContext() == null) {
                return null;
            }
            String videoPath = Settings.Global.getString(
                    getContext().getContentResolver(),
                    "theme_applied_video_path");
            String videoPreviewPath = Settings.Global.getString(
                    getContext().getContentResolver(),
                    "theme_applied_video_preview_path");

            // Silent is true when the global flag is 0 or absent, since the default is 0; a stored
            // 1 makes silent false, which is sent as the string "false".
            boolean silent = Settings.Global.getInt(
                    getContext().getContentResolver(),
                    "theme_applied_video_as_ring",
                    0) == 0; // 静音

            values.add(videoPath);
            values.add(videoPreviewPath);
            values.add(String.valueOf(silent));
            String[] keys = new String[3];
            keys[0] = videoPathKey;
            keys[1] = videoPreviewPathKey;
            keys[2] = silentKey;
            // The value order must match the key order: video path, preview path, then the silent
            // flag.
            return new SingleRowCursor(keys, values);
        }
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
