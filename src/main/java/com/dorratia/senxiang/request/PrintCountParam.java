/*
 * Carries one order number, fixed at construction, plus BaseParam's signing fields.
 */
package com.dorratia.senxiang.request;

public class PrintCountParam extends BaseParam {
    private final String no;

    public PrintCountParam(String no) {this.no = no;}
}
