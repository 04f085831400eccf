/*
 * A card for one category, with its id, name and picture and a list of subcategories, on top of
 * the CardDto fields.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class CategoryCardDto extends CardDto {

    /**
     * Tags from 101 keep clear of CardDto's 1 to 6; id is a primitive and reads 0 when never set.
     */
    @Tag(101)
    private int id;
    @Tag(102)
    private String name;
    @Tag(103)
    private String pic;
    @Tag(104)
    private List<SubCategoryDto> subCategories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Returns the stored list itself, null when unset.
     */
    public List<SubCategoryDto> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategoryDto> subCategories) {
        this.subCategories = subCategories;
    }

    @Override
    public String toString() {
        // Appends the CardDto part after "} ".
        return "CategoryCardDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", subCategories=" + subCategories +
                "} " + super.toString();
    }
}
