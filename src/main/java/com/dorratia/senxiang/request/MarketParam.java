/*
 * Request parameters holding a market id and a management type that is 0 until set, plus the
 * signing fields from BaseParam.
 */
package com.dorratia.senxiang.request;

public class MarketParam extends BaseParam {
    private String marketId;
    private int managementType = 0;

    public int getManagementType() {
        return managementType;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setManagementType(int managementType) {
        this.managementType = managementType;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }
}
