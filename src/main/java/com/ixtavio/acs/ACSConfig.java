/*
 * Holds the immutable ad settings that ACSManager's init and query calls receive. A caller builds
 * one through the nested Builder. build() checks five required strings, replaces a null ssoId,
 * category, enterId or listener with a default, and then the private constructor copies every
 * builder field into a final field. For Parcelable, writeToParcel writes a fixed subset of fields
 * in a fixed order, and CREATOR reads them back through the same Builder. A rebuilt config
 * therefore goes through the same validation and defaults as one built directly.
 */
package com.ixtavio.acs;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.acs.log.CommonUtils;
import com.ixtavio.acs.listener.IAdActionListener;

public final class ACSConfig implements Parcelable
{
    /**
     * These are the two named values for carouselAdSize; setCarouselAdSize does not check its
     * argument, so any int is stored as given.
     */
    public static final int CAROUSEL_AD_NORMAL_SIZE = 0;
    public static final int CAROUSEL_AD_BIG_SIZE = 1;

    /**
     * This is never null after build(), because applyDefaults puts IAdActionListener.LOG_LISTENER
     * in place of a missing listener.
     */
    public final IAdActionListener iAdActionListener;
    public final int splashLogo;
    /**
     * 轮播广告的大小：0：普通；1：大-默认为普通的
     */
    public final int carouselAdSize;
    /**
     * After build(), ssoId, category and enterId are at least "" rather than null. channel,
     * systemId and the three data-type strings have passed the emptiness check in validate().
     */
    public final String ssoId;
    public final String channel;
    public final String systemId;
    public final String category;
    public final String enterId;
    public final String exposeDataType;
    public final String clickDataType;
    public final String exposeEndDataType;
    public final boolean showWebSelf;
    public final boolean showAnimation;
    public final String origin;
    public final String secret;
    public final boolean useHttp;


    /**
     * This is reachable only through Builder.build(), so validation and defaults have already run
     * on the builder before its values are copied here.
     */
    private ACSConfig(Builder builder) {
        this.iAdActionListener = builder.adActionListener;
        this.splashLogo = builder.splashLogo;
        this.carouselAdSize = builder.carouselAdSize;
        this.ssoId = builder.ssoId;
        this.channel = builder.channel;
        this.systemId = builder.systemId;
        this.category = builder.category;
        this.enterId = builder.enterId;
        this.exposeDataType = builder.exposeDataType;
        this.clickDataType = builder.clickDataType;
        this.exposeEndDataType = builder.exposeEndDataType;
        this.showWebSelf = builder.showWebSelf;
        this.showAnimation = builder.showAnimation;
        this.origin = builder.origin;
        this.secret = builder.secret;
        this.useHttp = builder.useHttp;
    }


    /**
     * The builder is mutable and can be reused. applyDefaults writes its defaults into the
     * builder's own fields, so later build() calls on the same builder see "" where null was left
     * before.
     */
    public static final class Builder {
        private IAdActionListener adActionListener;
        private int splashLogo;
        /**
         * The other int and boolean fields start at Java's defaults (0 and false); only this one
         * is set explicitly.
         */
        private int carouselAdSize = CAROUSEL_AD_NORMAL_SIZE;//默认为普通
        private String ssoId;
        private String channel;
        private String systemId;
        private String category ;
        private String enterId;
        private String exposeDataType;
        private String clickDataType;
        private String exposeEndDataType;
        private boolean showWebSelf = false;
        private boolean showAnimation = false;
        private String origin;
        private String secret;
        private boolean useHttp = false;

        public Builder setAdActionListener(IAdActionListener adActionListener) {
            this.adActionListener = adActionListener;
            return this;
        }

        public Builder setSplashLogo(int splashLogo) {
            this.splashLogo = splashLogo;
            return this;
        }

        public Builder setSsoId(String ssoId) {
            this.ssoId = ssoId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSystemId(String systemId) {
            this.systemId = systemId;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setEnterId(String enterId) {
            this.enterId = enterId;
            return this;
        }

        /**
         * Despite the method name, this stores into exposeDataType, which validate() requires to
         * be non-empty.
         */
        public Builder setExposeAdType(String exposeDataType) {
            this.exposeDataType = exposeDataType;
            return this;
        }

        public Builder setClickDataType(String clickDataType) {
            this.clickDataType = clickDataType;
            return this;
        }

        /**
         * 设置轮播广告的大小：0：普通；1：大-默认为普通的
         */
        public Builder setCarouselAdSize(int carouselAdSize) {
            // For example, setCarouselAdSize(CAROUSEL_AD_BIG_SIZE) stores 1, and leaving it unset
            // keeps 0.
            this.carouselAdSize = carouselAdSize;
            return this;
        }

        /**
         * This stores into exposeEndDataType, the last of the five strings validate() requires.
         */
        public Builder setExposeEndAdType(String exposeEndDataType) {
            this.exposeEndDataType = exposeEndDataType;
            return this;
        }

        public Builder setShowWebSelf(boolean showWebSelf) {
            this.showWebSelf = showWebSelf;
            return this;
        }

        public Builder setShowAnimation(boolean showAnimation) {
            this.showAnimation = showAnimation;
            return this;
        }

        public Builder setOrigin(String origin) {
            this.origin = origin;
            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public Builder setUseHttp(boolean useHttp) {
            this.useHttp = useHttp;
            return this;
        }

        /**
         * Validation runs before defaults because applyDefaults never touches the required fields,
         * so a missing channel still fails instead of being silently filled in. Each call returns
         * a new ACSConfig.
         */
        public ACSConfig build() {
            validate();
            applyDefaults();
            return new ACSConfig(this);
        }

        /**
         * This throws NullPointerException when CommonUtils.isEmpty reports any required field.
         * For example, a builder with channel, systemId and both expose types set but no
         * clickDataType fails here, and build() never reaches the constructor.
         */
        private void validate() {
            if (CommonUtils.isEmpty(channel) || CommonUtils.isEmpty(systemId)
                    || CommonUtils.isEmpty(exposeDataType) || CommonUtils.isEmpty(clickDataType) || CommonUtils.isEmpty(exposeEndDataType)) {
                throw new NullPointerException("channel or systemId or exposeDataType or clickDataType or exposeEndDataType is null.");
            }
        }

        /**
         * Only null is replaced. A caller-supplied "" or any other value is kept as given.
         */
        private void applyDefaults() {
            if (null == ssoId) {
                ssoId = "";
            }

            if (null == category) {
                category = "";
            }

            if (null == enterId) {
                enterId = "";
            }

            if (null == adActionListener) {
                adActionListener = IAdActionListener.LOG_LISTENER;
            }

        }
    }

    /**
     * Returns 0 because the parcel carries only strings and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen values, eight strings followed by three ints and two strings, where each
     * boolean becomes 1 or 0. readFromParcel must read in exactly this order; note that
     * exposeEndDataType comes before clickDataType. iAdActionListener, splashLogo and
     * carouselAdSize are not written. A null Parcel writes nothing.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (null != out) {
            out.writeString(ssoId);
            out.writeString(channel);
            out.writeString(systemId);
            out.writeString(category);
            out.writeString(enterId);
            out.writeString(exposeDataType);
            out.writeString(exposeEndDataType);
            out.writeString(clickDataType);
            out.writeInt(this.showWebSelf ? 1 : 0);
            out.writeInt(this.showAnimation ? 1 : 0);
            out.writeString(origin);
            out.writeString(secret);
            out.writeInt(this.useHttp ? 1 : 0);
        }
    }

    /**
     * Both Parcelable callbacks delegate to the public helpers below.
     */
    public static final Parcelable.Creator<ACSConfig> CREATOR = new Parcelable.Creator<ACSConfig>() {
        @Override
        public ACSConfig createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ACSConfig[] newArray(int size) {
            return createArray(size);
        }

        // Reads in the same order writeToParcel wrote, turning ints into booleans by comparing
        // with 1. Because the values go through build(), a parcel with empty required strings
        // throws NullPointerException here. Fields not in the parcel take builder defaults:
        // listener LOG_LISTENER, splashLogo 0 and carouselAdSize normal. A null Parcel yields
        // null.
        public ACSConfig readFromParcel(Parcel in) {
            ACSConfig result = null;
            if (null != in) {
                result = new ACSConfig.Builder()
                        .setSsoId(in.readString())
                        .setChannel(in.readString())
                        .setSystemId(in.readString())
                        .setCategory(in.readString())
                        .setEnterId(in.readString())
                        .setExposeAdType(in.readString())
                        .setExposeEndAdType(in.readString())
                        .setClickDataType(in.readString())
                        .setShowWebSelf(1 == in.readInt())
                        .setShowAnimation(1 == in.readInt())
                        .setOrigin(in.readString())
                        .setSecret(in.readString())
                        .setUseHttp(1 == in.readInt())
                        .build();
            }
            return result;
        }

        public ACSConfig[] createArray(int size) {
            return new ACSConfig[size];
        }
    };

    /**
     * Prints every field, quoting the string fields. The listener is shown through its own
     * toString().
     */
    @Override
    public String toString() {
        return "ACSConfig{" +
                "iAdActionListener=" + iAdActionListener +
                ", splashLogo=" + splashLogo +
                ", carouselAdSize=" + carouselAdSize +
                ", ssoId='" + ssoId + '\'' +
                ", channel='" + channel + '\'' +
                ", systemId='" + systemId + '\'' +
                ", category='" + category + '\'' +
                ", enterId='" + enterId + '\'' +
                ", exposeDataType='" + exposeDataType + '\'' +
                ", clickDataType='" + clickDataType + '\'' +
                ", exposeEndDataType='" + exposeEndDataType + '\'' +
                ", showWebSelf=" + showWebSelf +
                ", showAnimation=" + showAnimation +
                ", origin='" + origin + '\'' +
                ", secret='" + secret + '\'' +
                ", useHttp=" + useHttp +
                '}';
    }
}
