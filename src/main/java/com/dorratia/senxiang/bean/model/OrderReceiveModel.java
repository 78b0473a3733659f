/*
 * Holds one recipient and the goods for them as plain strings: name, phone, street address,
 * province, city and area names with their codes, goods type id and name, weight and piece count.
 * Screens fill it through the setters field by field. Nothing here validates or links the values.
 */
package com.dorratia.senxiang.bean.model;

/**
 * 收件人 of a new order with its goods; sent as JSON in accepter.
 */
public class OrderReceiveModel {

    /**
     * Recipient contact name, kept separate from the address fields.
     */
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Each code pairs with the region name of the same level. Both are set separately, so keeping
     * them in step is up to the caller.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * The id and the display name come from the same goods-type entry but are stored apart, and
     * nothing here checks that they match.
     */
    private String goodsTypeId;
    private String goodsTypeName;
    /**
     * Weight and count are text, not numbers. Empty or non-numeric values are kept as given.
     */
    private String goodsWeight;
    private String goodsNum;

    public String getName() {
        return name;
    }

    /**
     * None of the setters trims or checks its input. If a default Gson serialises this object, a
     * field left null is left out of the JSON.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getGoodsTypeId() {
        return goodsTypeId;
    }

    public void setGoodsTypeId(String goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }
}
