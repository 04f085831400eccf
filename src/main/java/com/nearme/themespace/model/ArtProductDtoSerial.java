/*
 * Serializable type whose only constructor takes an ArtProductItemDto.
 */
package com.nearme.themespace.model;

import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;

import java.io.Serializable;

public class ArtProductDtoSerial implements Serializable {
    public ArtProductDtoSerial(ArtProductItemDto dto) {}
}
