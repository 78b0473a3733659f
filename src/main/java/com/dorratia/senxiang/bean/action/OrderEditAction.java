/*
 * Adds a weight string to the inherited outNo; weight stays null until setWeight is called.
 */
package com.dorratia.senxiang.bean.action;

public class OrderEditAction extends BaseOrderAction{

    private String weight;

    public OrderEditAction(String outNo) {
        super(outNo);
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
