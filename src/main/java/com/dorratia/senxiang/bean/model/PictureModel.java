/*
 * Wraps a single picture URL given at construction.
 */
package com.dorratia.senxiang.bean.model;

public class PictureModel {

    private String url;

    public PictureModel(String url) {
        this.url = url;
    }
}
