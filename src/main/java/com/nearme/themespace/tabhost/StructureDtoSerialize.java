/*
 * Converts a StructureDto into a Serializable holder of its module list and theme file, and
 * converts the holder back. Each module goes through ModuleDtoSerialize, and null modules are
 * dropped in both directions.
 */
package com.nearme.themespace.tabhost;

import com.oppo.cdo.card.theme.dto.ModuleDto;
import com.oppo.cdo.card.theme.dto.StructureDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StructureDtoSerialize implements Serializable {

    private ArrayList<ModuleDtoSerialize> modules;

    /**
     * Only transformToSeri assigns this; the class has no setter for it.
     */
    private String themeFile;

    public ArrayList<ModuleDtoSerialize> getModules() {
        return modules;
    }

    public String getThemeFile() {
        return themeFile;
    }

    public void setModules(ArrayList<ModuleDtoSerialize> modules) {
        this.modules = modules;
    }

    /**
     * Null input gives null. A null module list leaves modules null, and an empty list yields an
     * empty list.
     */
    public static StructureDtoSerialize transformToSeri(StructureDto dto) {
        if (dto != null) {
            List<ModuleDto> dtoModules = dto.getModules();
            StructureDtoSerialize seri = new StructureDtoSerialize();
            seri.themeFile = dto.getThemeFile();
            if (dtoModules != null) {
                ArrayList<ModuleDtoSerialize> serialModules = new ArrayList<>();
                for (ModuleDto md : dtoModules) {
                    if (md != null) {
                        ModuleDtoSerialize m = ModuleDtoSerialize.transformToSeri(md);
                        serialModules.add(m);
                    }
                }
                seri.setModules(serialModules);
            }
            return seri;
        }
        return null;
    }

    /**
     * Builds a StructureDto carrying only the modules; themeFile is not written onto the result.
     */
    public static StructureDto transformFromSeri(StructureDtoSerialize dto) {
        if (dto != null) {
            ArrayList<ModuleDtoSerialize> seriModules = dto.getModules();
            StructureDto structDto = new StructureDto();
            if (seriModules != null) {
                ArrayList<ModuleDto> dtoModules = new ArrayList<>();
                for (ModuleDtoSerialize serial : seriModules) {
                    if (serial != null) {
                        dtoModules.add(ModuleDtoSerialize.transformFromSeri(serial));
                    }
                }
                structDto.setModules(dtoModules);
            }
            return structDto;
        }
        return null;
    }
}
