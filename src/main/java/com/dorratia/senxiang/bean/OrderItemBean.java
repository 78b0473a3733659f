/*
 * Holds a list of order items together with an item count and a total price kept as a string. The
 * count is its own field, not derived from the list size, so the two can differ.
 */
package com.dorratia.senxiang.bean;

import com.dorratia.senxiang.bean.model.OrderItemsModel;

import java.util.List;

public class OrderItemBean
{

    private int count;
    private String totalPrice;
    private List<OrderItemsModel> list;

    public int getCount()
    {
        return count;
    }

    public List<OrderItemsModel> getList()
    {
        return list;
    }

    public String getTotalPrice()
    {
        return totalPrice;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setList(List<OrderItemsModel> list)
    {
        this.list = list;
    }

    public void setTotalPrice(String totalPrice)
    {
        this.totalPrice = totalPrice;
    }
}
