/*
 * Carries the fields of one notification: title, content, bitmap icon, icon resource id, and click
 * and delete PendingIntents. The private constructor means instances come only from
 * NotificationBuilder, whose setters write straight into a single instance and return the builder
 * for chaining.
 */
package com.nearme.themespace.download.info;

import android.app.PendingIntent;
import android.graphics.Bitmap;

@SuppressWarnings("unused")
public final class NotificationInfo {
    private String title;
    private String content;
    private Bitmap icon;
    private PendingIntent clickIntent;
    private PendingIntent deleteIntent;

    private int iconResId;

    /**
     * The builder creates its instance up front and mutates it in place. Any setter called after
     * build therefore changes the object already handed out.
     */
    public static final class NotificationBuilder {
        private NotificationInfo info;

        public NotificationBuilder() {
            info = new NotificationInfo();
        }

        public final NotificationBuilder setTitle(final String title) {
            info.title = title;
            return this;
        }

        public final NotificationBuilder setContent(final String content) {
            info.content = content;
            return this;
        }

        public final NotificationBuilder setIcon(final Bitmap icon) {
            info.icon = icon;
            return this;
        }

        public final NotificationBuilder setIconResId(final int resId) {
            info.iconResId = resId;
            return this;
        }

        public final NotificationBuilder setClickIntent(final PendingIntent clickIntent) {
            info.clickIntent = clickIntent;
            return this;
        }

        public final NotificationBuilder setDeleteIntent(final PendingIntent deleteIntent) {
            info.deleteIntent = deleteIntent;
            return this;
        }

        /**
         * Returns the same instance on every call instead of a copy, so two build calls on one
         * builder give the same object.
         */
        public final NotificationInfo build() {
            return info;
        }
    }

    private NotificationInfo() {
    }

    public final String getTitle() {
        return title;
    }

    public final String getContent() {
        return content;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    /**
     * Stays 0 when setIconResId was never called.
     */
    public final int getIconResId() {
        return iconResId;
    }

    public final PendingIntent getClickIntent() {
        return clickIntent;
    }

    public final PendingIntent getDeleteIntent() {
        return deleteIntent;
    }
}
