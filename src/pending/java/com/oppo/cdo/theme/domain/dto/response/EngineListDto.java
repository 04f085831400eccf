package com.oppo.cdo.theme.domain.dto.response;

import b.a.v;

import com.oppo.cdo.theme.domain.dto.EngineDto;

import java.util.List;

/**
 * Holds only the engine list, stored by reference and null until set.
 */
public class EngineListDto {

    @v(a = 1)
    private List<EngineDto> engineList;

    public List<EngineDto> getEngineList() {
        return engineList;
    }

    public void setEngineList(List<EngineDto> engineList) {
        this.engineList = engineList;
    }
}
