/*
 * An immutable pair of a delivery tracking number and its DecorateExpressModel list, both set once
 * by the constructor. The list is stored and returned as the same reference, not copied.
 */
package com.dorratia.senxiang.bean.model;

import com.dorratia.senxiang.bean.express.DecorateExpressModel;

import java.util.List;

public class LogisticsModel {

    private final List<DecorateExpressModel> data;

    private final String deliveryExpressNo;

    public LogisticsModel(String deliveryExpressNo, List<DecorateExpressModel> data) {
        this.deliveryExpressNo = deliveryExpressNo;
        this.data = data;
    }

    public List<DecorateExpressModel> getData() {
        return data;
    }

    public String getDeliveryExpressNo() {
        return deliveryExpressNo;
    }
}
