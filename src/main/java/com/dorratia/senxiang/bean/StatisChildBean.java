/*
 * One block of statistics: total money, received count and money, and not-received count and
 * money. All values are kept as strings as they arrive, and no arithmetic is done here.
 */
package com.dorratia.senxiang.bean;

public class StatisChildBean
{

    private String allMoney;
    private String receiveCount;
    private String receiveMoney;
    private String notReceiveCount;
    private String notReceiveMoney;

    public StatisChildBean()
    {

    }

    public String getAllMoney()
    {
        return allMoney;
    }

    public String getNotReceiveCount()
    {
        return notReceiveCount;
    }

    public String getNotReceiveMoney()
    {
        return notReceiveMoney;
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

    public void setNotReceiveCount(String notReceiveCount)
    {
        this.notReceiveCount = notReceiveCount;
    }

    public void setNotReceiveMoney(String notReceiveMoney)
    {
        this.notReceiveMoney = notReceiveMoney;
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
     * Arguments in order are total money, received count, received money and not-received money.
     * notReceiveCount is not a parameter and stays null.
     */
    public StatisChildBean(String allMoney, String receiveCount, String receiveMoney, String notReceiveMoney) {
        this.allMoney = allMoney;
        this.receiveCount = receiveCount;
        this.receiveMoney = receiveMoney;
        this.notReceiveMoney = notReceiveMoney;
    }
}
