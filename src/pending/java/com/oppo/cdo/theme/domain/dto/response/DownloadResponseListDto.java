package com.oppo.cdo.theme.domain.dto.response;

import b.a.v;

import java.util.List;

/**
 * Wraps the item list in a single field. download is null until set.
 */
public class DownloadResponseListDto {

    @v(a = 1)
    private List<DownloadResponseItemDto> download;

    public List<DownloadResponseItemDto> getDownload() {
        return download;
    }

    public void setDownload(List<DownloadResponseItemDto> download) {
        this.download = download;
    }

}
