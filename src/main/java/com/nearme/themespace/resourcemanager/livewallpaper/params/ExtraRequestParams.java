/*
 * Adds nothing; LiveWallpaperApplyManager requires its params to be of this type.
 */
package com.nearme.themespace.resourcemanager.livewallpaper.params;

public final class ExtraRequestParams extends BaseRequestParams {
    
}
