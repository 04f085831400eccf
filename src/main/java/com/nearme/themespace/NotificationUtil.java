/*
 * Wraps two notification builders behind one fluent API: the framework Notification.Builder from
 * API 26 (O) on, and NotificationCompat.Builder below it. The constructor picks the builder by SDK
 * level, and on O+ gets it from createBuilder so that it is tied to a channel. Every setter and
 * build forward to whichever builder exists and return this for chaining. The outer class only
 * extends NotificationHelper2, so its static helpers can be reached through this name.
 */
package com.nearme.themespace;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public final class NotificationUtil
  extends NotificationHelper2
{
  /**
   * Exactly one of builder and compatBuilder is non-null, fixed at construction. On O+
   * createBuilder always returns a builder, so every method can branch on builder alone.
   */
  public static final class CompatBuilder
  {
    Notification.Builder builder;
    NotificationCompat.Builder compatBuilder;
    /**
     * Each style is created once next to its builder and reused on every setBigPicture call.
     */
    private Notification.BigPictureStyle bigPictureStyle;
    private NotificationCompat.BigPictureStyle styleBuilder;
    
    public CompatBuilder(Context context, NotificationManager manager, String channelId)
    {
      // The branch depends only on SDK level; the manager and channel id are ignored below O.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
      {
        // High priority, as the channels made from API 26 on have high importance.
        this.compatBuilder = new NotificationCompat.Builder(context).setPriority(NotificationCompat.PRIORITY_HIGH);
        this.styleBuilder = new NotificationCompat.BigPictureStyle();
        return;
      }
      // Bound to the given channel, which is created with high importance if it is missing; an
      // empty id falls back to "10".
      this.builder = NotificationHelper2.createBuilder(context, manager, channelId);
      this.bigPictureStyle = new Notification.BigPictureStyle();
    }
    
    /**
     * Like every setter below, this writes to the framework builder when present and otherwise to
     * the compat builder, then returns this.
     */
    public final CompatBuilder setWhen(long when)
    {
      if (this.builder != null)
      {
        this.builder.setWhen(when);
        return this;
      }
      this.compatBuilder.setWhen(when);
      return this;
    }
    
    public final CompatBuilder showWhen()
    {
      if (this.builder != null)
      {
        this.builder.setShowWhen(true);
        return this;
      }
      this.compatBuilder.setShowWhen(true);
      return this;
    }
    
    public final CompatBuilder clearOngoing()
    {
      if (this.builder != null)
      {
        this.builder.setOngoing(false);
        return this;
      }
      this.compatBuilder.setOngoing(false);
      return this;
    }
    
    public final CompatBuilder setSmallIcon()
    {
      if (this.builder != null)
      {
        // Every notification gets the same app drawable as its small icon; there is no parameter.
        this.builder.setSmallIcon(R.drawable.small_notify_icon);
        return this;
      }
      this.compatBuilder.setSmallIcon(R.drawable.small_notify_icon);
      return this;
    }
    
    public final CompatBuilder setTitle(CharSequence title)
    {
      if (this.builder != null)
      {
        this.builder.setContentTitle(title);
        return this;
      }
      this.compatBuilder.setContentTitle(title);
      return this;
    }
    
    public final CompatBuilder setText(CharSequence text)
    {
      if (this.builder != null)
      {
        this.builder.setContentText(text);
        return this;
      }
      this.compatBuilder.setContentText(text);
      return this;
    }
    
    public final CompatBuilder setContentIntent(PendingIntent intent)
    {
      if (this.builder != null)
      {
        this.builder.setContentIntent(intent);
        return this;
      }
      this.compatBuilder.setContentIntent(intent);
      return this;
    }
    
    public final CompatBuilder setDeleteIntent(PendingIntent intent)
    {
      if (this.builder != null)
      {
        this.builder.setDeleteIntent(intent);
        return this;
      }
      this.compatBuilder.setDeleteIntent(intent);
      return this;
    }
    
    public final CompatBuilder setLargeIcon(Bitmap bitmap)
    {
      if (this.builder != null)
      {
        this.builder.setLargeIcon(bitmap);
        return this;
      }
      this.compatBuilder.setLargeIcon(bitmap);
      return this;
    }
    
    /** High priority, for notices that should pop up (the coupon expiry notice). */
    public final CompatBuilder setHighPriority()
    {
      if (this.builder != null)
      {
        // On O+ this lowers the PRIORITY_MAX set by createBuilder, but the channel importance
        // still decides how the notice alerts there.
        this.builder.setPriority(Notification.PRIORITY_HIGH);
        return this;
      }
      this.compatBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
      return this;
    }
    
    public final CompatBuilder setOnlyAlertOnce()
    {
      if (this.builder != null)
      {
        this.builder.setOnlyAlertOnce(true);
        return this;
      }
      this.compatBuilder.setOnlyAlertOnce(true);
      return this;
    }
    
    public final CompatBuilder setAutoCancel()
    {
      if (this.builder != null)
      {
        this.builder.setAutoCancel(true);
        return this;
      }
      this.compatBuilder.setAutoCancel(true);
      return this;
    }
    
    public final CompatBuilder setDefaultsAll()
    {
      if (this.builder != null)
      {
        // Enables the default sound, vibration and lights together, on top of whatever the channel
        // or builder already set.
        this.builder.setDefaults(Notification.DEFAULT_ALL);
        return this;
      }
      this.compatBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
      return this;
    }
    
    /**
     * Can be called more than once; each call builds from the builder's current state.
     */
    public final Notification build()
    {
      if (this.builder != null) {
        return this.builder.build();
      }
      return this.compatBuilder.build();
    }
    
    public final CompatBuilder setBigPicture(Bitmap bitmap)
    {
      if (this.builder != null)
      {
        // The shared style object is updated in place, so a second call replaces the picture set
        // by the first.
        this.builder.setStyle(this.bigPictureStyle.bigPicture(bitmap));
        return this;
      }
      this.compatBuilder.setStyle(this.styleBuilder.bigPicture(bitmap));
      return this;
    }
  }
}
