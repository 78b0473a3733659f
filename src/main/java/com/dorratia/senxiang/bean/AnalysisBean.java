/*
 * Carries one contact parsed from free text: name, phone, province, city, area and street address,
 * with a code for each region level. With no setters and no constructor arguments, its fields are
 * filled only by code that writes them directly, such as a JSON parser.
 */
package com.dorratia.senxiang.bean;

/**
 * Name, phone and address recognised in a text, with the region codes.
 */
public class AnalysisBean {

    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * The three codes pair with province, city and area, level by level.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
