/*
 * Holds the fields for editing an order identified by its waybill number: pickup mode, collection
 * point, weight, and both the payable and paid amounts. Every field, including amounts and weight,
 * is a string, so no numeric parsing or rounding happens in this class and an unset field stays
 * null.
 */
package com.dorratia.senxiang.request;

public class OrderEditParam extends BaseParam {
    private String checkMode; // 取件方式

    private String checkPointId; //揽件网点ID

    private String checkPointName; //揽件网点名称

    /**
     * The only field that identifies which order the edit applies to.
     */
    private String no; //快递单号

    /**
     * Payable and real price are set independently; neither is derived from or compared with the
     * other here.
     */
    private String payablePrice; //应付金额

    private String realPrice; //实付金额

    private String weight; //重量

    public String getCheckMode() {
        return this.checkMode;
    }

    public String getCheckPointId() {
        return this.checkPointId;
    }

    public String getCheckPointName() {
        return this.checkPointName;
    }

    public String getNo() {
        return this.no;
    }

    public String getPayablePrice() {
        return this.payablePrice;
    }

    public String getRealPrice() {
        return this.realPrice;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setCheckMode(String checkMode) {
        this.checkMode = checkMode;
    }

    public void setCheckPointId(String checkPointId) {
        this.checkPointId = checkPointId;
    }

    public void setCheckPointName(String checkPointName) {
        this.checkPointName = checkPointName;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPayablePrice(String payablePrice) {
        this.payablePrice = payablePrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
