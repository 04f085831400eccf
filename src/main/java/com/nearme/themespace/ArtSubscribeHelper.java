package com.nearme.themespace;

import com.nearme.themespace.network.NetConfig;

/**
 * The overseas switches of the art pages, from the store's server config.
 */
public final class ArtSubscribeHelper {

    private ArtSubscribeHelper() {
    }

    public static boolean isDisableArtSubscription() {
        return NetConfig.getInstance().isArtSubscribeDisabled();
    }

    public static boolean isCategoryTabHidden() {
        return NetConfig.getInstance().isCategoryTabHidden();
    }
}
