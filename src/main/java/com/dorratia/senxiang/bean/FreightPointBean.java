package com.dorratia.senxiang.bean;

/**
 * An id/name/code entry: express company (code = carrier code), pick-up point or goods category.
 */
public class FreightPointBean {

    private String id;
    private String name;
    private String code; // 快递公司编码

    public FreightPointBean() {
    }

    public FreightPointBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }
}
