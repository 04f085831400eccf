/*
 * Describes a subcategory with a numeric id, a name, a picture string and a page key, tagged 1 to
 * 4 for protostuff. The id is a primitive int, so an unset id reads 0, not null. The three strings
 * stay null until they are set.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class SubCategoryDto {

    /**
     * Defaults to 0, which cannot be told apart from an id that was explicitly set to 0.
     */
    @Tag(1)
    private int id;
    @Tag(2)
    private String name;
    @Tag(3)
    private String pic;
    @Tag(4)
    private String pageKey;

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

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    @Override
    public String toString() {
        return "SubCategoryDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", pageKey='" + pageKey + '\'' +
                '}';
    }
}
