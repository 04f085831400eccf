/*
 * Immutable ad-service configuration, made through a Builder that rejects missing required strings
 * and fills defaults. It can be sent across a Parcel or converted to the ad list loader's config
 * type. The Parcel form carries only the string and boolean settings, in a fixed order that
 * CREATOR reads back through the Builder. The listener, splash logo and carousel size therefore
 * come back as Builder defaults. toLoaderConfig copies every field and wraps the listener so that
 * the loader's callbacks reach this config's listener.
 */
package com.oppo.acs;

import android.os.Parcel;
import android.os.Parcelable;

import com.oppo.acs.listener.IAdActionListener;
import com.oppo.acs.util.AcsUtils;

public final class ACSConfig implements Parcelable {

  /**
   * Android calls createFromParcel and newArray when unparceling; both only delegate to the two
   * named helpers.
   */
  public static final Parcelable.Creator<ACSConfig> CREATOR = new Parcelable.Creator<ACSConfig>() {
    public final ACSConfig readFromParcel(Parcel parcel) {
      // A null parcel yields null instead of throwing.
      if (parcel != null) {
        // The reads must mirror writeToParcel exactly: eight strings, two ints as booleans, then
        // origin and secret. Because build() runs again, a parcel carrying an empty required
        // string throws NullPointerException, and null ssoId, category or enterId come back as
        // empty strings.
        return new ACSConfig.Builder()
                .setSsoId(parcel.readString())
                .setChannel(parcel.readString())
                .setSystemId(parcel.readString())
                .setCategory(parcel.readString())
                .setEnterId(parcel.readString())
                .setExposeAdType(parcel.readString())
                .setExposeEndAdType(parcel.readString())
                .setClickDataType(parcel.readString())
                .setShowWebSelf(1 == parcel.readInt())
                .setShowAnimation(1 == parcel.readInt())
                .setOrigin(parcel.readString())
                .setSecret(parcel.readString())
                .build();
      }
      return null;
    }

    public final ACSConfig[] newConfigArray(int size) {
      return new ACSConfig[size];
    }

    @Override
    public final ACSConfig createFromParcel(Parcel parcel) {
      return readFromParcel(parcel);
    }

    @Override
    public final ACSConfig[] newArray(int size) {
      return newConfigArray(size);
    }
  };
  /**
   * Values meant for carouselAdSize; the Builder starts it at 0, the same as
   * CAROUSEL_AD_NORMAL_SIZE.
   */
  public static final int CAROUSEL_AD_BIG_SIZE = 1;
  public static final int CAROUSEL_AD_NORMAL_SIZE = 0;
  public final String category;
  public final String channel;
  public final String clickDataType;
  public final String enterId;
  /**
   * exposeDataType is filled from the Builder's exposeAdType and exposeEndDataType from its
   * exposeEndAdType, so the setter names differ from these field names.
   */
  public final String exposeDataType;
  public final String exposeEndDataType;
  public final String origin;
  public final String secret;
  public final String ssoId;
  public final String systemId;
  /**
   * Never null here: the constructor is private and only build() calls it, after fillDefaults has
   * put LOGGING_LISTENER in place of a null listener.
   */
  public final IAdActionListener iAdActionListener;
  public final int carouselAdSize;
  public final boolean showAnimation;
  public final boolean showWebSelf;
  /**
   * Not written to the Parcel, so an unparceled config always has the Builder default of 0.
   */
  public final int splashLogo;

  private ACSConfig(Builder builder) {
    this.iAdActionListener = builder.adActionListener;
    this.splashLogo = builder.splashLogo;
    this.carouselAdSize = builder.carouselAdSize;
    this.ssoId = builder.ssoId;
    this.channel = builder.channel;
    this.systemId = builder.systemId;
    this.category = builder.category;
    this.enterId = builder.enterId;
    this.exposeDataType = builder.exposeAdType;
    this.clickDataType = builder.clickDataType;
    this.exposeEndDataType = builder.exposeEndAdType;
    this.showWebSelf = builder.showWebSelf;
    this.showAnimation = builder.showAnimation;
    this.origin = builder.origin;
    this.secret = builder.secret;
  }

  /**
   * Returns 0 because no file descriptors are written.
   */
  public final int describeContents() {
    return 0;
  }

  /**
   * Lists every field, with the string fields in single quotes and the listener shown through its
   * own toString.
   */
  public final String toString() {
    return "ACSConfig{"
            + "iAdActionListener="
            + this.iAdActionListener
            + ", splashLogo="
            + this.splashLogo
            + ", carouselAdSize="
            + this.carouselAdSize
            + ", ssoId='"
            + this.ssoId
            + '\''
            + ", channel='"
            + this.channel
            + '\''
            + ", systemId='"
            + this.systemId
            + '\''
            + ", category='"
            + this.category
            + '\''
            + ", enterId='"
            + this.enterId
            + '\''
            + ", exposeDataType='"
            + this.exposeDataType
            + '\''
            + ", clickDataType='"
            + this.clickDataType
            + '\''
            + ", exposeEndDataType='"
            + this.exposeEndDataType
            + '\''
            + ", showWebSelf="
            + this.showWebSelf
            + ", showAnimation="
            + this.showAnimation
            + ", origin='"
            + this.origin
            + '\''
            + ", secret='"
            + this.secret
            + '\''
            + '}';
  }

  /**
   * The same settings as the ad list loader's configuration (com.ixtavio.acs.ACSConfig), which
   * this SDK shares, the action listener answering through this config's one. Null for a null
   * config.
   */
  public static com.ixtavio.acs.ACSConfig toLoaderConfig(final ACSConfig c) {
    if (c == null) {
      return null;
    }
    // Unlike the Parcel path, this copies splashLogo, carouselAdSize and the listener as well.
    return new com.ixtavio.acs.ACSConfig.Builder()
            .setSsoId(c.ssoId).setChannel(c.channel).setSystemId(c.systemId).setCategory(c.category)
            .setEnterId(c.enterId).setExposeAdType(c.exposeDataType).setExposeEndAdType(c.exposeEndDataType)
            .setClickDataType(c.clickDataType).setShowWebSelf(c.showWebSelf).setShowAnimation(c.showAnimation)
            .setOrigin(c.origin).setSecret(c.secret).setSplashLogo(c.splashLogo).setCarouselAdSize(c.carouselAdSize)
            .setAdActionListener(c.iAdActionListener == null ? null : new com.ixtavio.acs.listener.IAdActionListener() {
              @Override
              public void onShow(String pid, Object... objects) {
                c.iAdActionListener.onShow(pid, objects);
              }

              @Override
              public void onDismiss(String pid, Object... objects) {
                c.iAdActionListener.onDismiss(pid, objects);
              }

              @Override
              public void onClick(String pid, Object... objects) {
                c.iAdActionListener.onClick(pid, objects);
              }

              @Override
              public void onLoadFailed(String pid) {
                c.iAdActionListener.onLoadFailed(pid);
              }
            })
            .build();
  }

  /**
   * A null parcel writes nothing; the write order is the contract that readFromParcel depends on.
   */
  public final void writeToParcel(Parcel parcel, int i) {
    if (parcel != null) {
      parcel.writeString(this.ssoId);
      parcel.writeString(this.channel);
      parcel.writeString(this.systemId);
      parcel.writeString(this.category);
      parcel.writeString(this.enterId);
      parcel.writeString(this.exposeDataType);
      parcel.writeString(this.exposeEndDataType);
      parcel.writeString(this.clickDataType);
      // Booleans go out as 1 or 0, and on reading any value other than 1 becomes false.
      parcel.writeInt(this.showWebSelf ? 1 : 0);
      parcel.writeInt(this.showAnimation ? 1 : 0);
      parcel.writeString(this.origin);
      parcel.writeString(this.secret);
    }
  }

  public static final class Builder {
    private IAdActionListener adActionListener;
    /**
     * Unset numbers start at 0 and flags at false; the strings and the listener start null until
     * fillDefaults runs.
     */
    private int carouselAdSize = 0;
    private String category;
    private String channel;
    private String clickDataType;
    private String enterId;
    private String exposeAdType;
    private String exposeEndAdType;
    private String origin;
    private String secret;
    private boolean showAnimation = false;
    private boolean showWebSelf = false;
    private String ssoId;
    private String systemId;
    private int splashLogo;

    /**
     * Passes only when AcsUtils.isEmpty is false for all five of channel, systemId, exposeAdType,
     * clickDataType and exposeEndAdType. Otherwise it throws NullPointerException, whose message
     * uses the config's field names rather than the setter names.
     */
    private void checkRequiredFields() {
      if (!AcsUtils.isEmpty(this.channel)
              && !AcsUtils.isEmpty(this.systemId)
              && !AcsUtils.isEmpty(this.exposeAdType)
              && !AcsUtils.isEmpty(this.clickDataType)
              && !AcsUtils.isEmpty(this.exposeEndAdType)) {
        return;
      }
      throw new NullPointerException(
              "channel or "
                      + "systemId"
                      + " or "
                      + "exposeDataType"
                      + " or "
                      + "clickDataType"
                      + " or "
                      + "exposeEndDataType"
                      + " is null.");
    }

    /**
     * Only ssoId, category and enterId get empty-string defaults; origin and secret may stay null.
     * The Builder's own fields are changed, so later builds see the filled values.
     */
    private void fillDefaults() {
      if (this.ssoId == null) {
        this.ssoId = "";
      }
      if (this.category == null) {
        this.category = "";
      }
      if (this.enterId == null) {
        this.enterId = "";
      }
      if (this.adActionListener == null) {
        this.adActionListener = IAdActionListener.LOGGING_LISTENER;
      }
    }

    /**
     * Validation runs before defaults, and no default covers a required field, so a missing
     * required string always fails. Each call makes a new config from the Builder's current
     * values.
     */
    public final ACSConfig build() {
      checkRequiredFields();
      fillDefaults();
      return new ACSConfig(this);
    }

    /**
     * Setters return the Builder for chaining, and a null listener here is replaced with
     * LOGGING_LISTENER at build.
     */
    public final ACSConfig.Builder setAdActionListener(IAdActionListener iAdActionListener) {
      this.adActionListener = iAdActionListener;
      return this;
    }

    public final ACSConfig.Builder setCarouselAdSize(int carouselAdSize) {
      this.carouselAdSize = carouselAdSize;
      return this;
    }

    public final ACSConfig.Builder setCategory(String category) {
      this.category = category;
      return this;
    }

    public final ACSConfig.Builder setChannel(String channel) {
      this.channel = channel;
      return this;
    }

    public final ACSConfig.Builder setClickDataType(String clickDataType) {
      this.clickDataType = clickDataType;
      return this;
    }

    public final ACSConfig.Builder setEnterId(String enterId) {
      this.enterId = enterId;
      return this;
    }

    public final ACSConfig.Builder setExposeAdType(String exposeAdType) {
      this.exposeAdType = exposeAdType;
      return this;
    }

    public final ACSConfig.Builder setExposeEndAdType(String exposeEndAdType) {
      this.exposeEndAdType = exposeEndAdType;
      return this;
    }

    public final ACSConfig.Builder setOrigin(String origin) {
      this.origin = origin;
      return this;
    }

    public final ACSConfig.Builder setSecret(String secret) {
      this.secret = secret;
      return this;
    }

    public final ACSConfig.Builder setShowAnimation(boolean showAnimation) {
      this.showAnimation = showAnimation;
      return this;
    }

    public final ACSConfig.Builder setShowWebSelf(boolean showWebSelf) {
      this.showWebSelf = showWebSelf;
      return this;
    }

    public final ACSConfig.Builder setSplashLogo(int splashLogo) {
      this.splashLogo = splashLogo;
      return this;
    }

    public final ACSConfig.Builder setSsoId(String ssoId) {
      this.ssoId = ssoId;
      return this;
    }

    public final ACSConfig.Builder setSystemId(String systemId) {
      this.systemId = systemId;
      return this;
    }
  }
}
