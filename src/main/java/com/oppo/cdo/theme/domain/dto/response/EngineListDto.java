/*
 * Wraps a list of EngineDto under tag 1, the same element type DownloadResponseItemDto carries per
 * item; it is stored by reference and is null until set.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.EngineDto;

import java.util.List;

public class EngineListDto {

    @Tag(1)
    private List<EngineDto> engineList;

    public List<EngineDto> getEngineList() {
        return engineList;
    }

    public void setEngineList(List<EngineDto> engineList) {
        this.engineList = engineList;
    }
}
