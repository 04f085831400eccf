/*
 * Converts between the server's module DTOs and a Serializable copy that can be stored and read
 * back. transformToSeri copies key and name from any ModuleDto, and also image, click image,
 * content id and ods id when the source is an OperateModuleDto. It converts each non-null view
 * layer through subTransformToSeri. transformFromSeri goes the other way and always builds a plain
 * ModuleDto from key, name and layers. The two private layer helpers mirror each other field by
 * field, so a layer survives a round trip unchanged.
 */
package com.nearme.themespace.tabhost;

import com.oppo.cdo.card.theme.dto.ModuleDto;
import com.oppo.cdo.card.theme.dto.OperateModuleDto;
import com.oppo.cdo.card.theme.dto.ViewLayerDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModuleDtoSerialize implements Serializable {

    private int key;
    private String name;
    private String image;
    private String clickImage;
    private String contentId;
    private String odsId;
    /**
     * Null when the source DTO had no layer list; otherwise it holds only the converted non-null
     * layers, in source order.
     */
    private ArrayList<ViewLayerDtoSerialize> viewLayers;


    public String getImage() {
        return image;
    }


    public void setImage(String image) {
        this.image = image;
    }


    public String getClickImage() {
        return clickImage;
    }

    public void setClickImage(String clickImage) {
        this.clickImage = clickImage;
    }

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

    public String getContentId() {
        return contentId;
    }


    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getOdsId() {
        return odsId;
    }


    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public ArrayList<ViewLayerDtoSerialize> getViewLayers() {
        return viewLayers;
    }


    public void setViewLayers(ArrayList<ViewLayerDtoSerialize> viewLayers) {
        this.viewLayers = viewLayers;
    }

    /**
     * Returns null for a null input. For a plain ModuleDto, image, clickImage, contentId and odsId
     * stay null, because only the OperateModuleDto branch sets them.
     */
    public static ModuleDtoSerialize transformToSeri(ModuleDto dto) {
        if (dto != null) {
            ModuleDtoSerialize serialRefer = new ModuleDtoSerialize();
            serialRefer.setKey(dto.getKey());
            serialRefer.setName(dto.getName());
            if (dto instanceof OperateModuleDto) {
                OperateModuleDto operateModuleDto = (OperateModuleDto) dto;
                serialRefer.setImage(operateModuleDto.getImage());
                serialRefer.setClickImage(operateModuleDto.getClickImage());
                serialRefer.setContentId(operateModuleDto.getContentId());
                serialRefer.setOdsId(operateModuleDto.getOdsId());
            }
            // A null layer list leaves viewLayers null rather than empty. Null entries are
            // dropped, so [a, null, b] becomes [a', b'] and later indexes shift down.
            List<ViewLayerDto> listDto = dto.getViewLayers();
            if (listDto != null) {
                ArrayList<ViewLayerDtoSerialize> listSeri = new ArrayList<>();
                for (ViewLayerDto serial : listDto) {
                    if (serial != null) {
                        listSeri.add(ModuleDtoSerialize.subTransformToSeri(serial));
                    }
                }
                serialRefer.setViewLayers(listSeri);
            }
            return serialRefer;
        }
        return null;
    }

    /**
     * Copies back only key, name and layers into a new ModuleDto, so the result is never an
     * OperateModuleDto. Null input gives null, and a null layer list stays unset.
     */
    public static ModuleDto transformFromSeri(ModuleDtoSerialize dto) {
        if (dto != null) {
            ModuleDto serialRefer = new ModuleDto();
            serialRefer.setKey(dto.getKey());
            serialRefer.setName(dto.getName());
            List<ViewLayerDtoSerialize> listSeri = dto.getViewLayers();
            if (listSeri != null) {
                List<ViewLayerDto> listDto = new ArrayList<>();
                for (ViewLayerDtoSerialize vld : listSeri) {
                    if (vld != null) {
                        listDto.add(ModuleDtoSerialize.subTransformFromSeri(vld));
                    }
                }
                serialRefer.setViewLayers(listDto);
            }
            return serialRefer;
        }
        return null;
    }

    /**
     * Renames fields on the way in: focus goes to setFoucus, stat to ext and redPot to redPoint.
     * subTransformFromSeri reverses exactly these pairs.
     */
    private static ViewLayerDtoSerialize subTransformToSeri(ViewLayerDto dto) {
        if (dto != null) {
            ViewLayerDtoSerialize viewLayer = new ViewLayerDtoSerialize();
            viewLayer.setKey(dto.getKey());
            viewLayer.setName(dto.getName());
            viewLayer.setPath(dto.getPath());
            viewLayer.setFoucus(dto.getFocus());
            viewLayer.setPageType(dto.getPageType());
            viewLayer.setActionType(dto.getActionType());
            viewLayer.setActionParam(dto.getActionParam());
            viewLayer.setExt(dto.getStat());
            viewLayer.setRedPoint(dto.getRedPot());
            return viewLayer;
        }
        return null;
    }

    /**
     * Reverses subTransformToSeri pair by pair: foucus back to focus, ext back to stat and
     * redPoint back to redPot.
     */
    private static ViewLayerDto subTransformFromSeri(ViewLayerDtoSerialize dto) {
        if (dto != null) {
            ViewLayerDto viewLayer = new ViewLayerDto();
            viewLayer.setKey(dto.getKey());
            viewLayer.setName(dto.getName());
            viewLayer.setPath(dto.getPath());
            viewLayer.setFocus(dto.getFoucus());
            viewLayer.setPageType(dto.getPageType());
            viewLayer.setActionType(dto.getActionType());
            viewLayer.setActionParam(dto.getActionParam());
            viewLayer.setStat(dto.getExt());
            viewLayer.setRedPot(dto.getRedPoint());
            return viewLayer;
        }
        return null;
    }
}
