/*
 * Serializable root of the home tab structure, holding the module list that HomeCache stores and
 * MainTab reads. fromDto maps each non-null ModuleDto through HomeModule.fromDto.
 */
package com.nearme.themespace.model2;

import com.oppo.cdo.card.theme.dto.ModuleDto;
import com.oppo.cdo.card.theme.dto.StructureDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class HomeStructure implements Serializable {
    private ArrayList<HomeModule> modules;

    public static HomeStructure fromDto(StructureDto structureDto) {
        if (structureDto == null) {
            return null;
        }
        List<ModuleDto> modules = structureDto.getModules();
        HomeStructure structure = new HomeStructure();
        // A null module list in the dto leaves modules null, and HomeCache hands that null on to
        // its callers.
        if (modules != null) {
            structure.modules = new ArrayList<>();
            for (ModuleDto moduleDto : modules) {
                if (moduleDto != null) {
                    structure.modules.add(HomeModule.fromDto(moduleDto));
                }
            }
        }
        return structure;
    }

    public final ArrayList<HomeModule> getModules() {
        return this.modules;
    }
}
