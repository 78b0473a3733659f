package com.dorratia.senxiang.bean;

/**
 * 帮助中心 entry: a title and its content (HTML or text).
 */
public class HelperBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
