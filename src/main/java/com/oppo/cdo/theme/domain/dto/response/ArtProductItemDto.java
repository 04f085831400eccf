package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class ArtProductItemDto extends PublishProductItemDto {

    @Tag(101)
    private String resourceAuthor;
    @Tag(102)
    private String resourceDesc;

    public String getResourceAuthor() {
        return resourceAuthor;
    }

    public void setResourceAuthor(String resourceAuthor) {
        this.resourceAuthor = resourceAuthor;
    }

    public String getResourceDesc() {
        return resourceDesc;
    }

    public void setResourceDesc(String resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

    @Override
    public String toString() {
        return "ArtProductItemDto{" +
                "resourceAuthor='" + resourceAuthor + '\'' +
                ", resourceDesc='" + resourceDesc + '\'' +
                "} " + super.toString();
    }
}
