package com.dorratia.senxiang.bean;

/**
 * 省/市/区 entry of the address picker; code is the region code.
 */
public class AddressBean {

    private String id;
    private String province;
    private String city;
    private String district;
    private String code;

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCode() {
        return code;
    }
}
