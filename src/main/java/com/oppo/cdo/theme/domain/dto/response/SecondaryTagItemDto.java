package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class SecondaryTagItemDto {

    @Tag(1)
    private int id;
    @Tag(2)
    private String name;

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

    @Override
    public String toString() {
        return "SecondaryTagItemDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
