/*
 * Holds an order's outNo string, given by constructor or setter; the no-argument constructor
 * leaves it null.
 */
package com.dorratia.senxiang.bean.action;

public class BaseOrderAction {

    private String outNo;

    public BaseOrderAction(){}

    public String getOutNo() {
        return outNo;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }

    public BaseOrderAction(String outNo) {
        this.outNo = outNo;
    }
}
