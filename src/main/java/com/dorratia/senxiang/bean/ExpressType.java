/*
 * Courier kinds, each with an integer code (0, 1 or 2) and a display remark. onMappingExpressType
 * turns a code back into its constant.
 */
package com.dorratia.senxiang.bean;

public enum ExpressType
{
    /**
     * 未知
     */
    UNKNOWN(0, "快递员"),

    /**
     * 默认的
     */
    DEFAULT(1, "快递收派员"),

    /**
     * 同城
     */
    CITY(2, "同城收派员");

    private final int type;
    private String remark;

    ExpressType(int type, String remark)
    {
        this.type = type;
        this.remark = remark;
    }

    public String getRemark()
    {
        return remark;
    }

    public static ExpressType onMappingExpressType(int type)
    {
        // Codes that match no constant, such as 5 or -1, fall back to UNKNOWN. The scan stops at
        // the first match.
        ExpressType expressType = UNKNOWN;
        for(ExpressType tp : ExpressType.values())
        {
            if(type == tp.type)
            {
                expressType = tp;
                break;
            }
        }
        return expressType;
    }
}
