/*
 * Serializable home-structure module with a numeric key, a name and its ordered view layers.
 * fromDto copies a server ModuleDto into it, and MainTab later filters those layers in place and
 * reads them to build tabs.
 */
package com.nearme.themespace.model2;

import com.oppo.cdo.card.theme.dto.ModuleDto;
import com.oppo.cdo.card.theme.dto.ViewLayerDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class HomeModule implements Serializable {
    private int key;
    private String name;
    private ArrayList<ViewLayer> viewLayers;

    public final int getKey() {
        return this.key;
    }

    public final void setKey(int key) {
        this.key = key;
    }

    public final String getName() {
        return this.name;
    }

    public final ArrayList<ViewLayer> getViewLayers() {
        return this.viewLayers;
    }

    public final void setViewLayers(ArrayList<ViewLayer> viewLayers) {
        this.viewLayers = viewLayers;
    }

    /**
     * Returns null for a null dto; otherwise builds a fresh module from the dto's key, name and
     * non-null layers.
     */
    public static HomeModule fromDto(ModuleDto moduleDto) {
        if (moduleDto == null) {
            return null;
        }

        HomeModule structureModule = new HomeModule();
        structureModule.key = moduleDto.getKey();
        structureModule.name = moduleDto.getName();

        // A null layer list in the dto leaves viewLayers null rather than empty; MainTab treats
        // null and empty alike, allowing both only for modules "50" and "711".
        List<ViewLayerDto> viewLayers = moduleDto.getViewLayers();
        if (viewLayers != null) {
            structureModule.viewLayers = new ArrayList<>();
            for (ViewLayerDto viewLayerDto : viewLayers) {
                if (viewLayerDto != null) {
                    // Only key, name, path, focus and pageType are copied, so displayType keeps
                    // its default of 0.
                    ViewLayer viewLayer = new ViewLayer();
                    viewLayer.setKey(viewLayerDto.getKey());
                    viewLayer.setName(viewLayerDto.getName());
                    viewLayer.setPath(viewLayerDto.getPath());
                    viewLayer.setFocus(viewLayerDto.getFocus());
                    viewLayer.setPageType(viewLayerDto.getPageType());
                    structureModule.viewLayers.add(viewLayer);
                }
            }
        }
        return structureModule;
    }
}
