/*
 * Carries one string exposed read-only; the class itself has no setter or constructor that assigns
 * it.
 */
package com.dorratia.senxiang.bean;

public class WordsBean {
    /**
     * 常用语
     */
    private String words;

    public String getWords() {
        return words;
    }
}
