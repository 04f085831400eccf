/*
 * Wraps a list of DownloadResponseItemDto under tag 1; the list is stored by reference and stays
 * null until set.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class DownloadResponseListDto {

    @Tag(1)
    private List<DownloadResponseItemDto> download;

    public List<DownloadResponseItemDto> getDownload() {
        return download;
    }

    public void setDownload(List<DownloadResponseItemDto> download) {
        this.download = download;
    }

}
