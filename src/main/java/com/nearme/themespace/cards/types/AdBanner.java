/*
 * Presents an ad entity as a BannerDto so that ad banners can sit in the same lists as server
 * banners. Each constructor wraps one of two ad entity types and leaves the other wrapper null,
 * and each accessor and callback checks adData first, then acsAdData. getImage prefers a
 * downloaded local file over the remote picture URL. Exposure is tracked as a pair:
 * onExposureStart records a timestamp and reports the start, and onExposureEnd reports the elapsed
 * time once and then clears the timestamp.
 */
package com.nearme.themespace.cards.types;

import android.content.Context;

import com.nearme.themespace.model.AdEntityWrapper;
import com.nearme.themespace.util.AcsUtils;
import com.ixtavio.acs.ACSManager;
import com.ixtavio.acs.entity.AdEntity;
import com.oppo.cdo.card.theme.dto.BannerDto;

import java.io.File;

/**
 * A wrapper of AdEntity.
 */
public final class AdBanner extends BannerDto {

    private final AdEntityWrapper adData;
    private final AdEntityWrapper acsAdData;
    private final int adSource;

    /**
     * Long.MAX_VALUE means no exposure is in progress; onExposureEnd does nothing while the field
     * holds that value.
     */
    private long exposeStartTime = Long.MAX_VALUE;

    public AdBanner(AdEntity entity) {
        this.adData = new AdEntityWrapper(entity);
        // The entity is marked as displayed as soon as the banner is built, before any exposure
        // callback runs.
        adData.markDisplayed();
        this.acsAdData = null;
        this.adSource = 1;
    }

    public AdBanner(com.oppo.acs.entity.AdEntity entity) {
        this.acsAdData = new AdEntityWrapper(entity);
        acsAdData.markDisplayed();
        this.adData = null;
        this.adSource = 1;
    }

    /**
     * Returns whichever wrapper the constructor filled, so callers do not need to know which
     * entity type is behind it.
     */
    public AdEntityWrapper getAdData() {
        if (this.adData != null) {
            return this.adData;
        }
        return this.acsAdData;
    }

    @Override
    public String getImage() {
        if ((this.adData != null) && (this.adData.getAdEntity() != null)) {
            // A storeUri that points at an existing file wins; otherwise the remote picUrl is
            // used, and with no entity at all the plain BannerDto image is returned.
            File imageFile = new File(this.adData.getAdEntity().storeUri);
            if (imageFile.exists()) {
                return this.adData.getAdEntity().storeUri;
            } else {
                return this.adData.getAdEntity().picUrl;
            }
        } else if ((this.acsAdData != null) && (this.acsAdData.getOppoAdEntity() != null)) {  //acs 资源
            File imageFile = new File(this.acsAdData.getOppoAdEntity().storeUri);
            if (imageFile.exists()) {
                return this.acsAdData.getOppoAdEntity().storeUri;
            } else {
                return this.acsAdData.getOppoAdEntity().picUrl;
            }
        }
        return super.getImage();
    }

    public void onExposureStart(Context context) {
        // 曝光开始
        if (this.adData != null) {
            // A second start call before an end overwrites the timestamp, so the reported duration
            // runs from the latest start.
            this.exposeStartTime = System.currentTimeMillis();
            AcsUtils.statisticAdExpose(context, this.adData.getAdEntity(),
                    exposeStartTime);
            if (adData.getAdEntity() != null && adData.getAdEntity().exposeBeginUrls != null) {
                ACSManager.getInstance(context)
                        .triggerMonitorLinkUrl(adData.getAdEntity().exposeBeginUrls);
            }
        } else if (this.acsAdData != null) {
            this.exposeStartTime = System.currentTimeMillis();
            AcsUtils.statisticAdExpose(context, this.acsAdData.getOppoAdEntity(),
                    exposeStartTime);
            if (acsAdData.getOppoAdEntity() != null && acsAdData.getOppoAdEntity().exposeBeginUrls != null) {
                com.oppo.acs.ACSManager.getInstance(context)
                        .triggerMonitorLinkUrl(acsAdData.getOppoAdEntity().exposeBeginUrls);
            }

        }
    }

    public void onExposureEnd(Context context) {
        // 曝光结束
        if (this.adData != null) {
            if (this.exposeStartTime != Long.MAX_VALUE) {
                // The duration is the current time minus the start time; for example, a start at
                // 10,000 ms and an end at 12,500 ms reports 2,500 ms.
                AcsUtils.statisticAdExposeEnd(context, this.adData.getAdEntity(),
                        System.currentTimeMillis() - this.exposeStartTime);
                if (adData.getAdEntity() != null && adData.getAdEntity().exposeEndUrls != null) {
                    ACSManager.getInstance(context)
                            .triggerMonitorLinkUrl(adData.getAdEntity().exposeEndUrls);
                }
                // Resetting the sentinel turns a repeated end call into a no-op until the next
                // start.
                this.exposeStartTime = Long.MAX_VALUE;
            }
        } else if (this.acsAdData != null) {
            if (this.exposeStartTime != Long.MAX_VALUE) {
                AcsUtils.statisticAdExposeEnd(context, this.acsAdData.getOppoAdEntity(),
                        System.currentTimeMillis() - this.exposeStartTime);
                if (acsAdData.getOppoAdEntity() != null && acsAdData.getOppoAdEntity().exposeEndUrls != null) {
                    com.oppo.acs.ACSManager.getInstance(context)
                            .triggerMonitorLinkUrl(acsAdData.getOppoAdEntity().exposeEndUrls);
                }
                this.exposeStartTime = Long.MAX_VALUE;
            }
        }
    }
}
