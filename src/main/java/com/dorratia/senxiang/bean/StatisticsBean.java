/*
 * Groups four StatisChildBean blocks, one each for today, the week, the month and all time. Any
 * block may be null when it is unset.
 */
package com.dorratia.senxiang.bean;

public class StatisticsBean
{

    private StatisChildBean month;
    private StatisChildBean all;
    private StatisChildBean week;
    private StatisChildBean today;

    public StatisChildBean getAll()
    {
        return all;
    }

    public StatisChildBean getMonth()
    {
        return month;
    }

    public StatisChildBean getToday()
    {
        return today;
    }

    public StatisChildBean getWeek()
    {
        return week;
    }

    public void setAll(StatisChildBean all)
    {
        this.all = all;
    }

    public void setMonth(StatisChildBean month)
    {
        this.month = month;
    }

    public void setToday(StatisChildBean today)
    {
        this.today = today;
    }

    public void setWeek(StatisChildBean week)
    {
        this.week = week;
    }
}
