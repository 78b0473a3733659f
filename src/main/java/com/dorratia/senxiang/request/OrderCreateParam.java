/*
 * Carries the fields for creating a pickup order: sender name, phone and address, the collection
 * point and the person picking it up, the company, price, remark, and payment and pickup type
 * codes. Each field is a plain getter and setter pair with no validation; int fields default to 0
 * and string fields to null until set. The app key, timestamp and nonce come from BaseParam and
 * are stamped when the object is built.
 */
package com.dorratia.senxiang.request;

public class OrderCreateParam extends BaseParam {

    private String accepter; //揽件人

    /**
     * Point id and name are set separately; nothing here checks that they refer to the same point.
     */
    private String checkPointId; //揽件网点ID

    private String checkPointName; //揽件网点名称

    /**
     * An int code with no named constants here, so 0 is both the default and a possible value.
     */
    private int checkType; //揽件类型

    private String companyId; //公司id

    private String gateNum; //门牌号

    /**
     * Payment type as an int code; 0 when never set.
     */
    private int payType;

    /**
     * Held as a string, so the amount passes through in the caller's own format with no float
     * conversion or rounding.
     */
    private String price; //价格

    private String remark; //备注

    /**
     * The street-level part of the address; province, city and area are separate fields, each with
     * its own code.
     */
    private String senderAddress; //地址

    private String senderArea; //地区

    /**
     * Each region level has a name and a code set through independent setters, so the caller keeps
     * area, city and province names and codes consistent.
     */
    private String senderAreaCode; //地区code

    private String senderCity; //城市

    private String senderCityCode; //城市code

    private String senderName; //寄件人名

    /**
     * A string, so leading zeros, plus signs and spacing pass through unchanged.
     */
    private String senderPhone; //寄件人电话

    private String senderProvince; //省份

    private String senderProvinceCode; //省份code

    public String getAccepter() {
        return this.accepter;
    }

    public String getCheckPointId() {
        return this.checkPointId;
    }

    public String getCheckPointName() {
        return this.checkPointName;
    }

    public int getCheckType() {
        return this.checkType;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getGateNum() {
        return this.gateNum;
    }

    public int getPayType() {
        return this.payType;
    }

    public String getPrice() {
        return this.price;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getSenderAddress() {
        return this.senderAddress;
    }

    public String getSenderArea() {
        return this.senderArea;
    }

    public String getSenderAreaCode() {
        return this.senderAreaCode;
    }

    public String getSenderCity() {
        return this.senderCity;
    }

    public String getSenderCityCode() {
        return this.senderCityCode;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getSenderPhone() {
        return this.senderPhone;
    }

    public String getSenderProvince() {
        return this.senderProvince;
    }

    public String getSenderProvinceCode() {
        return this.senderProvinceCode;
    }

    public void setAccepter(String accepter) {
        this.accepter = accepter;
    }

    public void setCheckPointId(String checkPointId) {
        this.checkPointId = checkPointId;
    }

    public void setCheckPointName(String checkPointName) {
        this.checkPointName = checkPointName;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setGateNum(String gateNum) {
        this.gateNum = gateNum;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderArea(String senderArea) {
        this.senderArea = senderArea;
    }

    public void setSenderAreaCode(String senderAreaCode) {
        this.senderAreaCode = senderAreaCode;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public void setSenderCityCode(String senderCityCode) {
        this.senderCityCode = senderCityCode;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }

    public void setSenderProvinceCode(String senderProvinceCode) {
        this.senderProvinceCode = senderProvinceCode;
    }
}
