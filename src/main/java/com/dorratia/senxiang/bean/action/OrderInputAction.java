/*
 * Holds what the courier types in for one scanned waybill: weight, price, street address and the
 * province, city and area names with their codes. The waybill number lives in BaseOrderAction.
 * onSubmitInputCheck decides whether the entry can be sent.
 */
package com.dorratia.senxiang.bean.action;

import android.text.TextUtils;

/**
 * A scanned waybill to collect: its weight, price and destination, sent in orderDetailList.
 */
public class OrderInputAction extends BaseOrderAction {

    /**
     * Weight and price stay as typed text and are never parsed here, so "abc" or "0" pass the
     * check.
     */
    private String weight;
    private String price;
    private String address;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String area;
    private String areaCode;

    public OrderInputAction(String outNo) {
        // The waybill number is handed to the base class, and getOutNo reads it back.
        super(outNo);
    }

    /**
     * Valid once the waybill has a weight, a price and a destination.
     */
    public boolean onSubmitInputCheck() {
        // TextUtils.isEmpty treats null and "" the same. Of the destination, only areaCode is
        // checked. For example, weight "1.5", price "10" and areaCode set with provinceCode null
        // gives true.
        return !TextUtils.isEmpty(getOutNo()) && !TextUtils.isEmpty(weight) && !TextUtils.isEmpty(price)
                && !TextUtils.isEmpty(areaCode);
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
