package com.dorratia.senxiang.bean;

/**
 * 登录结果: the token to send, the courier type (1 快递收派员, 2 同城收派员) and the market.
 */
public class LoginBean {

    private String token;
    private Integer type; // 1 DEFAULT, 2 CITY
    private String marketId;

    public String getToken() {
        return token;
    }

    public Integer getType() {
        return type;
    }

    public String getMarketId() {
        return marketId;
    }
}
