/*
 * Pairs a long id with a name as protostuff fields 1 and 2. Setters store the values as given, and
 * toString quotes only the name.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class TagDto {

    @Tag(1)
    private long id;
    @Tag(2)
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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
        return "TagDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
