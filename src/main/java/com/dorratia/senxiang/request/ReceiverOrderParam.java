/*
 * Carries a single nos string alongside BaseParam's signing fields.
 */
package com.dorratia.senxiang.request;

public class ReceiverOrderParam extends BaseParam {
    private String nos;

    public String getNos() {return this.nos;}

    public void setNos(String nos) {this.nos = nos;}
}
