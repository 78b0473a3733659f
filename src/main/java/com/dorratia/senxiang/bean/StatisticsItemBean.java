/*
 * Statistics summary with total, received and not-received money, a received count, and the orders
 * behind them in orderVOS. Unlike StatisChildBean, it has no not-received count. The nested
 * GateStatisticsVOListDTO holds one per-gate line of name, id, total money and count, all as
 * strings. No field of the outer class refers to it.
 */
package com.dorratia.senxiang.bean;

import com.dorratia.senxiang.bean.model.OrderItemsModel;

import java.util.List;

public class StatisticsItemBean
{

    /**
     * Money values are strings, so this class does no arithmetic on them.
     */
    private String allMoney;
    private String receiveCount;
    private String receiveMoney;
    private String notReceiveMoney;
    /**
     * Stored and returned as given, and null when unset.
     */
    private List<OrderItemsModel> orderVOS;

    public String getAllMoney()
    {
        return allMoney;
    }

    public String getNotReceiveMoney()
    {
        return notReceiveMoney;
    }

    public List<OrderItemsModel> getOrderVOS()
    {
        return orderVOS;
    }

    public String getReceiveCount()
    {
        return receiveCount;
    }

    public String getReceiveMoney()
    {
        return receiveMoney;
    }

    public void setAllMoney(String allMoney)
    {
        this.allMoney = allMoney;
    }

    public void setNotReceiveMoney(String notReceiveMoney)
    {
        this.notReceiveMoney = notReceiveMoney;
    }

    public void setOrderVOS(List<OrderItemsModel> orderVOS)
    {
        this.orderVOS = orderVOS;
    }

    public void setReceiveCount(String receiveCount)
    {
        this.receiveCount = receiveCount;
    }

    public void setReceiveMoney(String receiveMoney)
    {
        this.receiveMoney = receiveMoney;
    }

    /**
     * gateId is a String here, while CollectorBean keeps gate ids as long, so matching the two
     * needs a conversion.
     */
    public static class GateStatisticsVOListDTO
    {

        private String gateName;
        private String allMoney;
        private String gateId;
        private String count;

        public String getAllMoney()
        {
            return allMoney;
        }

        public String getCount()
        {
            return count;
        }

        public String getGateId()
        {
            return gateId;
        }

        public String getGateName()
        {
            return gateName;
        }

        public void setAllMoney(String allMoney)
        {
            this.allMoney = allMoney;
        }

        public void setCount(String count)
        {
            this.count = count;
        }

        public void setGateId(String gateId)
        {
            this.gateId = gateId;
        }

        public void setGateName(String gateName)
        {
            this.gateName = gateName;
        }
    }
}
