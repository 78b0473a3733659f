/*
 * Wrapper around a list of FileDataBean entries. The list is stored and returned as given, and may
 * be null.
 */
package com.dorratia.senxiang.bean;

import java.util.List;

public class FileBean {

    private List<FileDataBean> fileList;

    public List<FileDataBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileDataBean> fileList) {
        this.fileList = fileList;
    }
}
