/*
 * Describes one file by id, URL and name. Its constructors cover the empty, URL-only and
 * id-plus-URL cases.
 */
package com.dorratia.senxiang.bean;

/**
 * 文件实体bean
 */
public class FileDataBean
{

    private long fileId;
    private String fileUrl;
    private String name;

    public FileDataBean()
    {

    }

    public long getFileId()
    {
        return fileId;
    }

    public String getFileUrl()
    {
        return fileUrl;
    }

    public String getName()
    {
        return name;
    }

    public void setFileId(long fileId)
    {
        this.fileId = fileId;
    }

    public void setFileUrl(String fileUrl)
    {
        this.fileUrl = fileUrl;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * With only a URL, fileId stays 0 and name stays null.
     */
    public FileDataBean(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * name stays null, so display code has to handle a missing name.
     */
    public FileDataBean( long fileId, String fileUrl) {
        this.fileId = fileId;
        this.fileUrl = fileUrl;
    }
}
