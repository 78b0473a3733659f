/*
 * Parcelable record of one delivery note. It holds ids for the merchant, market, floor and gate,
 * plus goods numbers, piece count, receipt signature URL and seller name. The Parcel constructor
 * and writeToParcel must use the same field order and types, and CREATOR rebuilds instances from
 * that stream. getPutId returns the gate id as a string, or the note id when no gate is set.
 */
package com.dorratia.senxiang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectorBean implements Parcelable
{

    /**
     * A single shared instance. Since it has setters, any change to it is seen by every user of
     * this constant.
     */
    public final static CollectorBean onDefaultCollector = new CollectorBean();

    private long id;// 送货单id
    private long bsId;// 商户号
    private long marketId;// 市场id
    private int floorId;// 楼层id
    private String floorName;// 楼层名称
    private long gateId;// 门口id
    private String gateName;// 门口名称
    private String nos;// 货号
    /**
     * The piece count is kept as a String here, not a number.
     */
    private String num;// 件数
    private String signUrl;// 签收人的签名 回执单
    private String name;// 卖家姓名

    public CollectorBean(Parcel in)
    {
        // Reads must mirror writeToParcel exactly: long, long, long, int, String, long, then five
        // Strings. A new field has to be added at the same position on both sides, or later fields
        // are read from the wrong bytes.
        id = in.readLong();
        bsId = in.readLong();
        marketId = in.readLong();
        floorId = in.readInt();
        floorName = in.readString();
        gateId = in.readLong();
        gateName = in.readString();
        nos = in.readString();
        num = in.readString();
        signUrl = in.readString();
        name = in.readString();
    }

    public CollectorBean()
    {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(id);
        dest.writeLong(bsId);
        dest.writeLong(marketId);
        dest.writeInt(floorId);
        dest.writeString(floorName);
        dest.writeLong(gateId);
        dest.writeString(gateName);
        dest.writeString(nos);
        dest.writeString(num);
        dest.writeString(signUrl);
        dest.writeString(name);
    }

    @Override
    public int describeContents()
    {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<CollectorBean> CREATOR = new Creator<CollectorBean>()
    {
        @Override
        public CollectorBean createFromParcel(Parcel in)
        {
            return new CollectorBean(in);
        }

        @Override
        public CollectorBean[] newArray(int size)
        {
            // Returns an array of null slots, as Parcelable.Creator expects.
            return new CollectorBean[size];
        }
    };

    public long getBsId()
    {
        return bsId;
    }

    public int getFloorId()
    {
        return floorId;
    }

    public String getFloorName()
    {
        return floorName;
    }

    public long getGateId()
    {
        return gateId;
    }

    public String getGateName()
    {
        return gateName;
    }

    public long getId()
    {
        return id;
    }

    public long getMarketId()
    {
        return marketId;
    }

    public String getName()
    {
        return name;
    }

    public String getNos()
    {
        return nos;
    }

    public String getNum()
    {
        return num;
    }

    public String getSignUrl()
    {
        return signUrl;
    }

    public void setBsId(long bsId)
    {
        this.bsId = bsId;
    }

    public void setFloorId(int floorId)
    {
        this.floorId = floorId;
    }

    public void setFloorName(String floorName)
    {
        this.floorName = floorName;
    }

    public void setGateId(long gateId)
    {
        this.gateId = gateId;
    }

    public void setGateName(String gateName)
    {
        this.gateName = gateName;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setMarketId(long marketId)
    {
        this.marketId = marketId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNos(String nos)
    {
        this.nos = nos;
    }

    public void setNum(String num)
    {
        this.num = num;
    }

    public void setSignUrl(String signUrl)
    {
        this.signUrl = signUrl;
    }

    public String getPutId()
    {
        // A gateId of 0 means no gate is set. For example, gateId 0 with id 42 gives "42", and
        // gateId 7 gives "7" whatever id is.
        long id = this.gateId;
        if(id == 0)
        {
            id = this.id;
        }
        return String.valueOf(id);
    }

}
