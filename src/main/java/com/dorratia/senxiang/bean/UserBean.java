/*
 * Holds a user's profile and account figures as a plain mutable bean. These cover portrait,
 * address and phone, a type code, a delivery code, money amounts and a receive count, a
 * province/city/area location, a list of CollectorBean entries, and a collector and a marker each
 * given by name and id. Each getter returns exactly what its setter stored, with no checks or
 * conversion. Nothing is set at construction, so object fields start null and numeric fields start
 * at 0.
 */
package com.dorratia.senxiang.bean;

import java.util.List;

public class UserBean {
    private String portrait;
    private String address;
    private String phone;
    /**
     * A plain int code that accepts any value and reads as 0 if never set.
     */
    private int type;
    private String deliveryCode;
    /**
     * The money amounts and the receive count are strings, so any sum or comparison needs parsing
     * by the caller, and nothing keeps allMoney consistent with the other two amounts.
     */
    private String receiveMoney;
    private String notReceiveMoney;
    private String allMoney;
    private String receiveCount;


    private String province;
    private String city;
    private String area;
    /**
     * Stays null until setBsGateDOList is called; the setter stores the caller's list itself, so
     * later changes to that list show through the getter.
     */
    private List<CollectorBean> bsGateDOList;
    private String collectorName;
    /**
     * The ids are primitive longs, so an unset collector or marker reads as id 0 while its name
     * reads as null.
     */
    private long collectorId;
    private String markerName;
    private long markerId;

    public String getAddress() {
        return address;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public String getArea() {
        return area;
    }

    public List<CollectorBean> getBsGateDOList() {
        return bsGateDOList;
    }

    public String getCity() {
        return city;
    }

    public long getCollectorId() {
        return collectorId;
    }

    public String getCollectorName() {
        return collectorName;
    }

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public long getMarkerId() {
        return markerId;
    }

    public String getMarkerName() {
        return markerName;
    }

    public String getNotReceiveMoney() {
        return notReceiveMoney;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getProvince() {
        return province;
    }

    public String getReceiveCount() {
        return receiveCount;
    }

    public String getReceiveMoney() {
        return receiveMoney;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBsGateDOList(List<CollectorBean> bsGateDOList) {
        this.bsGateDOList = bsGateDOList;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCollectorId(long collectorId) {
        this.collectorId = collectorId;
    }

    public void setCollectorName(String collectorName) {
        this.collectorName = collectorName;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public void setMarkerId(long markerId) {
        this.markerId = markerId;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
    }

    public void setNotReceiveMoney(String notReceiveMoney) {
        this.notReceiveMoney = notReceiveMoney;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReceiveCount(String receiveCount) {
        this.receiveCount = receiveCount;
    }

    public void setReceiveMoney(String receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public void setType(int type) {
        this.type = type;
    }
}
