/*
 * Transport counts: today's and this month's totals as strings, today's counts per gate as Child
 * entries, and a per-day series as EveryDayDateDTO entries that pair a date string with a count.
 * Lists are stored and returned as given and may be null.
 */
package com.dorratia.senxiang.bean;

import java.util.List;

public class TransportBean {

    private String todayNum;
    private String monthNum;
    private List<Child> todayGateNum;
    private List<EveryDayDateDTO> everyDayDate;

    public List<EveryDayDateDTO> getEveryDayDate()
    {
        return everyDayDate;
    }

    public String getMonthNum()
    {
        return monthNum;
    }

    public List<Child> getTodayGateNum()
    {
        return todayGateNum;
    }

    public String getTodayNum()
    {
        return todayNum;
    }

    public void setEveryDayDate(List<EveryDayDateDTO> everyDayDate)
    {
        this.everyDayDate = everyDayDate;
    }

    public void setMonthNum(String monthNum)
    {
        this.monthNum = monthNum;
    }

    public void setTodayGateNum(List<Child> todayGateNum)
    {
        this.todayGateNum = todayGateNum;
    }

    public void setTodayNum(String todayNum)
    {
        this.todayNum = todayNum;
    }

    /**
     * Pairs a gate label with its count, both kept as strings.
     */
    public static class Child {

        private String gate;
        private String num;

        public String getGate()
        {
            return gate;
        }

        public String getNum()
        {
            return num;
        }

        public void setGate(String gate)
        {
            this.gate = gate;
        }

        public void setNum(String num)
        {
            this.num = num;
        }
    }

    public static class EveryDayDateDTO
    {

        /**
         * This count is a float, while every other count in this class is a String.
         */
        private float count;
        private String date;

        public float getCount()
        {
            return count;
        }

        public String getDate()
        {
            return date;
        }

        public void setCount(float count)
        {
            this.count = count;
        }

        public void setDate(String date)
        {
            this.date = date;
        }
    }
}
