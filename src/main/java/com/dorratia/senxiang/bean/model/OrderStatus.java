/*
 * Pairs each order state with an integer code and a Chinese display label, and turns a stored code
 * back into its state.
 */
package com.dorratia.senxiang.bean.model;

/**
 * 订单状态
 */
public enum OrderStatus {

    Normal("未接单", 0),
    Accept("已接单", 10),
    PaymentWaiting("待付款", 20),
    ReceiverWaiting("运输中、待收货", 30),
    Complete("已完成", 40),
    Cancel("已取消", 99);

    /**
     * Scans values() in order; a code with no match, such as 50 or -1, yields Normal rather than
     * null, so an unknown code looks the same as code 0.
     */
    public static OrderStatus getInstanceStatus(int status) {
        OrderStatus orderStatus = OrderStatus.Normal;
        for (OrderStatus os : values()) {
            if (status == os.getStatus()) {
                orderStatus = os;
                break;
            }
        }
        return orderStatus;
    }

    private final int status;
    private final String name;

    OrderStatus(String name, int status) {
        this.status = status;
        this.name = name;
    }

    public String getName() {return name;}

    public int getStatus() {return this.status;}
}
