/*
 * Describes an art author with a name, an English name, an avatar string and a description, each a
 * protostuff string field numbered 1 to 4 with a plain getter and setter.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class ArtAuthorDto {

    @Tag(1)
    private String name;
    @Tag(2)
    private String enName;
    @Tag(3)
    private String avatar;
    @Tag(4)
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The quotes around each string are literal text, so a null name prints as name='null' and
     * reads the same as the four-letter string null.
     */
    @Override
    public String toString() {
        return "ArtAuthorDto{" +
                "name='" + name + '\'' +
                ", enName='" + enName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
