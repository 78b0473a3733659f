/*
 * Holds one order row and passes it through an Android Parcel. The row has bsId and bsName, gateId
 * and gateName, a count, a fee string and an order id. writeToParcel and the Parcel constructor
 * handle these seven fields in the same order, and CREATOR relies on that to rebuild objects.
 */
package com.dorratia.senxiang.bean.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderItemsModel implements Parcelable {

    public OrderItemsModel() {
    }
    private String bsId;
    private String bsName;
    private String gateId;
    private String gateName;
    /**
     * The only int field. It is written fifth, between gateName and fee.
     */
    private int    count;
    /**
     * Kept as text; it is never parsed or formatted here.
     */
    private String  fee;
    private String orderId;


    public String getBsId() {
        return bsId;
    }

    public String getBsName() {
        return bsName;
    }

    public int getCount() {
        return count;
    }

    public String getFee() {
        return fee;
    }

    public String getGateId() {
        return gateId;
    }

    public String getGateName() {
        return gateName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setBsId(String bsId) {
        this.bsId = bsId;
    }

    public void setBsName(String bsName) {
        this.bsName = bsName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setGateId(String gateId) {
        this.gateId = gateId;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 序列化
    ///////////////////////////////////////////////////////////////////////////
    public static final Creator<OrderItemsModel> CREATOR = new Creator<OrderItemsModel>() {
        @Override
        public OrderItemsModel createFromParcel(Parcel parcel) {
            // Calls the Parcel constructor, which reads fields back in write order.
            return new OrderItemsModel(parcel);
        }

        @Override
        public OrderItemsModel[] newArray(int size) {
            return new OrderItemsModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the wire layout and must match the constructor's reads one for one,
        // since a Parcel holds no field names. Null strings are written and read back as null.
        parcel.writeString(this.bsId);
        parcel.writeString(this.bsName);
        parcel.writeString(this.gateId);
        parcel.writeString(this.gateName);
        parcel.writeInt(this.count);
        parcel.writeString(this.fee);
        parcel.writeString(this.orderId);
    }

    public OrderItemsModel(Parcel in) {
        // Reading any field out of sequence or as the wrong type would shift every field after it.
        this.bsId = in.readString();
        this.bsName = in.readString();
        this.gateId = in.readString();
        this.gateName = in.readString();
        this.count = in.readInt();
        this.fee = in.readString();
        this.orderId = in.readString();
    }
}
