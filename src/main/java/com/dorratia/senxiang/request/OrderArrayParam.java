/*
 * Holds query fields for order lookups: search text, delivery code, order type, weight, a start
 * and end time, and an integer status, plus BaseParam's signing fields.
 */
package com.dorratia.senxiang.request;

public class OrderArrayParam extends BaseParam {

    private String deliveryCode;

    private String endTime;

    private String orderType;

    private String search;

    /**
     * Start and end times are plain strings; no parsing or range check happens here, so their
     * format is whatever the caller supplies.
     */
    private String startTime;

    /**
     * Defaults to 0, which is also the code OrderStatus gives Normal, so an unset status cannot be
     * told apart from a request for Normal orders.
     */
    private int status;

    private String weight;

    public String getDeliveryCode() {
        return this.deliveryCode;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getSearch() {
        return this.search;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getStatus() {
        return this.status;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
