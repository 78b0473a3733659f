/*
 * Holds one page of results: the current page number, the total page count and that page's
 * records. It has plain accessors and does no checking, so records is null when unset.
 */
package com.dorratia.senxiang.bean;

import java.util.List;

public class BaseRecords<T> {

    private int current;
    private int pages;
    private List<T> records;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }
}
