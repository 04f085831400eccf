package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.component.Component;

import java.util.List;

/**
 * Extends PublishProductItemDto with an author record and a list of Component description blocks.
 * toString prints these two fields first and then appends the superclass's own toString output.
 */
public class ArtProductItemDto extends PublishProductItemDto {

    /**
     * These tags start at 101, and protostuff's runtime schema writes inherited and declared
     * fields into one message, so tags the superclass uses must not reuse these numbers.
     */
    @Tag(101)
    private ArtAuthorDto resourceAuthor;
    @Tag(102)
    private List<Component> resourceDesc;

    public ArtAuthorDto getResourceAuthor() {
        return resourceAuthor;
    }

    public void setResourceAuthor(ArtAuthorDto resourceAuthor) {
        this.resourceAuthor = resourceAuthor;
    }

    public List<Component> getResourceDesc() {
        return resourceDesc;
    }

    public void setResourceDesc(List<Component> resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

    @Override
    public String toString() {
        return "ArtProductItemDto{" +
                "resourceAuthor=" + resourceAuthor +
                ", resourceDesc=" + resourceDesc +
                "} " + super.toString();
    }
}
