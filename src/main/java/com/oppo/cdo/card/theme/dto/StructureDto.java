/*
 * Pairs a list of ModuleDto entries with a theme file string, tagged 1 and 2 for protostuff. Both
 * are stored as given and printed by toString.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class StructureDto {

    /**
     * The list reference is kept as passed, so later changes to the caller's list are visible
     * here.
     */
    @Tag(1)
    private List<ModuleDto> modules;
    @Tag(2)
    private String themeFile;

    public List<ModuleDto> getModules() {
        return modules;
    }

    public void setModules(List<ModuleDto> modules) {
        this.modules = modules;
    }

    public String getThemeFile() {
        return themeFile;
    }

    public void setThemeFile(String themeFile) {
        this.themeFile = themeFile;
    }

    @Override
    public String toString() {
        return "StructureDto{" +
                "modules=" + modules +
                ", themeFile='" + themeFile + '\'' +
                '}';
    }
}
