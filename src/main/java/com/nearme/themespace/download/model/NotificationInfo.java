/*
 * An immutable snapshot of a download notification's content. It can only be made through
 * NotificationInfoBuilder, because the constructor is private. The builder's setters return the
 * builder so calls can chain, and build takes the values set so far.
 */
package com.nearme.themespace.download.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * 下载通知的内容：标题、正文、图标与点击/删除时的 PendingIntent
 */
public final class NotificationInfo {
    private final String title;
    private final String content;
    private final Bitmap largeIcon;
    private final int smallIcon;
    private final PendingIntent contentIntent;
    private final PendingIntent deleteIntent;

    /**
     * Reads the builder's fields at this moment, so setting them again later changes only the
     * infos built afterwards.
     */
    private NotificationInfo(NotificationInfoBuilder builder) {
        this.title = builder.title;
        this.content = builder.content;
        this.largeIcon = builder.largeIcon;
        this.smallIcon = builder.smallIcon;
        this.contentIntent = builder.contentIntent;
        this.deleteIntent = builder.deleteIntent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    /**
     * Every field starts unset: the strings, the bitmap and the intents as null, and the small
     * icon as 0.
     */
    public static final class NotificationInfoBuilder {
        private String title;
        private String content;
        private Bitmap largeIcon;
        private int smallIcon;
        private PendingIntent contentIntent;
        private PendingIntent deleteIntent;

        public NotificationInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NotificationInfoBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public NotificationInfoBuilder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public NotificationInfoBuilder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public NotificationInfoBuilder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        public NotificationInfoBuilder setDeleteIntent(PendingIntent deleteIntent) {
            this.deleteIntent = deleteIntent;
            return this;
        }

        /**
         * Performs no check, so a builder with nothing set still yields an info, and one builder
         * can build several infos.
         */
        public NotificationInfo build() {
            return new NotificationInfo(this);
        }
    }
}
