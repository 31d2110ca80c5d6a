package com.jaltalor.dialoguelibrary.bean;

import java.util.List;

/**
 * Reply of the file upload endpoint: {fileIdList: [id, ...]}, one id per uploaded file.
 */
public class UploadFileBean {
    /**
     * One id per uploaded file; null until set.
     */
    private List<String> fileIdList;

    public List<String> getFileIdList() {
        return fileIdList;
    }

    public void setFileIdList(List<String> fileIdList) {
        this.fileIdList = fileIdList;
    }
}
