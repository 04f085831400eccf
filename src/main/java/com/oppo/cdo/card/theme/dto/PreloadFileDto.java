/*
 * Wraps a single list of file details under tag 1; toString prints it, for example
 * PreloadFileDto{fileList=null} when unset.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class PreloadFileDto  {

    @Tag(1)
    private List<FileDetailDto> fileList;

    public List<FileDetailDto> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileDetailDto> fileList) {
        this.fileList = fileList;
    }

    @Override
    public String toString() {
        return "PreloadFileDto{" +
                "fileList=" + fileList +
                '}';
    }
}
