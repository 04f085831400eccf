/*
 * Groups an int key, a name and a list of view layers under protostuff tags 1 to 3.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class ModuleDto  {

    @Tag(1)
    private int key;

    @Tag(2)
    private String name;

    @Tag(3)
    private List<ViewLayerDto> viewLayers;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ViewLayerDto> getViewLayers() {
        return viewLayers;
    }

    public void setViewLayers(List<ViewLayerDto> viewLayers) {
        this.viewLayers = viewLayers;
    }

    @Override
    public String toString() {
        // The list prints through its own toString; for example key 3, name x and no layers give
        // ModuleDto{key=3, name='x', viewLayers=null}.
        return "ModuleDto{" +
                "key=" + key +
                ", name='" + name + '\'' +
                ", viewLayers=" + viewLayers +
                '}';
    }
}
