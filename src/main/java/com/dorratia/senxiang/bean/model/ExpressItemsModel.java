/*
 * Carries one express order and can be passed through an Android Parcel. It holds sender,
 * recipient, goods, price, payment, print and task fields, plus two list-item flags, open and
 * checkable. writeToParcel and the Parcel constructor move every field in one fixed sequence, and
 * CREATOR calls that constructor to rebuild objects, so the two lists of calls must stay in step.
 * Most getters return the stored value as is. The exceptions: the recipient province, city, area
 * and address getters turn null into an empty string, and getPayablePrice turns an empty string
 * into null. Money and weight values are kept as strings and are never parsed here.
 */
package com.dorratia.senxiang.bean.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ExpressItemsModel implements Parcelable {
     /**
      * Whether the item is shown expanded. It is read by isOpen, changed by setOpen, and carried
      * by the parcel as its first byte.
      */
     private boolean open = false;
    /**
     * Whether the item is selected. It is parcelled as the second byte, right after open.
     */
    private boolean checkable = false;


    /**
     * Plain int codes such as this default to 0 when never set. No range is checked anywhere in
     * the class.
     */
    private int type;
    /**
     * Numeric order id, parcelled as an int.
     */
    private int orderId;
    /**
     * 运单号
     */
    private String no;
    /**
     * 外部单号
     */
    private String outNo;
    private String deliveryNo;
    /**
     * 快递公司
     */
    private String deliveryName;
    private int goodsTypeId;
    /**
     * 物品类型
     */
    private String goodsTypeName;
    /**
     * 预计重量
     */
    private String preWeight;
    /**
     * 实际重量
     */
    private String goodsWeight;
    /**
     * 预计价格
     */
    private String prePrice;
    /**
     * 寄件人名字
     */
    private String senderName;
    /**
     * 寄件人电话
     */
    private String senderPhone;
    /**
     * 寄件地址省
     */
    private String senderProvince;
    /**
     * 寄件地址市
     */
    private String senderCity;
    /**
     * 寄件地址区
     */
    private String senderArea;
    /**
     * 寄件详细地址
     */
    private String senderAddress;
    /**
     * 收件人名字
     */
    private String accepterName;
    /**
     * 收件人电话
     */
    private String accepterPhone;
    /**
     * 收件人地址省
     */
    private String accepterProvince;
    /**
     * 收件人地址市
     */
    private String accepterCity;
    /**
     * 收件人地址区
     */
    private String accepterArea;
    /**
     * 收件详细地址
     */
    private String accepterAddress;
    /**
     * 下单时间
     */
    private String orderTime;
    /**
     * 实际支付金额
     */
    private String realPrice;
    /**
     * 优惠价格
     */
    private String couponPrice;
    /**
     * 该有支付用户金额
     */
    private String payablePrice;
    /**
     * 是否已经入库
     */
    private int storeStatus;
    /**
     * 是否强制扫码
     */
    private int checkMode;
    /**
     * 所属仓库id
     */
    private String checkPointId;
    /**
     * 所属仓库名字
     */
    private String checkPointName;
    /**
     * 用户订单子类型编码
     */
    private int childType;
    /**
     * 下单渠道
     */
    private int orderSource;
    /**
     * 网点名字
     */
    private String bsName;
    /**
     * 大字笔标记
     */
    private String bigWord;
    /**
     * 网点id
     */
    private String regionCode;
    /**
     * 人名
     */
    private String taskName;
    /**
     * 人员电话
     */
    private String taskPhone;
    /**
     * 绑定的任务时间
     */
    private String taskTime;
    /**
     * 打印状态
     */
    private int printStatus;
    /**
     * 打印次数
     */
    private int printNum;
    /**
     * 打印时间
     */
    private String printTime;
    /**
     * 支付状态
     */
    private String payStatus;
    /**
     * 支付时间
     */
    private String payTime;
    /**
     * payType and paymentType are two separate ints written one after the other. Nothing here ties
     * their values together.
     */
    private int payType;
    private int paymentType;
    /**
     * 备注
     */
    private String remarks;
    /**
     * 快递包装方式
     */
    private String packagePlace;
    /**
     * 快递收货人需要的外部单号
     */
    private String collectorOutNo;


    /**
     * Leaves open and checkable false, ints at 0 and strings null, for filling through the
     * setters.
     */
    public ExpressItemsModel() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // 序列化
    ///////////////////////////////////////////////////////////////////////////
    public static final Parcelable.Creator<ExpressItemsModel> CREATOR = new Parcelable.Creator<ExpressItemsModel>() {
        // Rebuilds an instance through the Parcel constructor, which reads fields in the order
        // writeToParcel wrote them.
        @Override
        public ExpressItemsModel createFromParcel(Parcel parcel) {
            return new ExpressItemsModel(parcel);
        }

        @Override
        public ExpressItemsModel[] newArray(int size) {
            // Used when a Parcel unmarshals arrays of this type; every slot starts null.
            return new ExpressItemsModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the wire layout. A Parcel stores no field names, so the Parcel
        // constructor must read the same types in the same sequence. Adding a field means
        // inserting the write and the matching read at the same position in both methods. Booleans
        // go out as one byte: 1 for true, 0 for false.
        parcel.writeByte(this.open ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.checkable ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.type);
        parcel.writeInt(this.orderId);
        // writeString accepts null, so unset strings round-trip as null.
        parcel.writeString(this.no);
        parcel.writeString(this.outNo);
        parcel.writeString(this.deliveryNo);
        parcel.writeString(this.deliveryName);
        // An int placed between strings. Reading it with the wrong type would shift every later
        // field.
        parcel.writeInt(this.goodsTypeId);
        parcel.writeString(this.goodsTypeName);
        parcel.writeString(this.preWeight);
        parcel.writeString(this.goodsWeight);
        parcel.writeString(this.prePrice);
        parcel.writeString(this.senderName);
        parcel.writeString(this.senderPhone);
        parcel.writeString(this.senderProvince);
        parcel.writeString(this.senderCity);
        parcel.writeString(this.senderArea);
        parcel.writeString(this.senderAddress);
        parcel.writeString(this.accepterName);
        parcel.writeString(this.accepterPhone);
        parcel.writeString(this.accepterProvince);
        parcel.writeString(this.accepterCity);
        parcel.writeString(this.accepterArea);
        parcel.writeString(this.accepterAddress);
        parcel.writeString(this.orderTime);
        parcel.writeString(this.realPrice);
        parcel.writeString(this.couponPrice);
        parcel.writeString(this.payablePrice);
        parcel.writeInt(this.storeStatus);
        parcel.writeInt(this.checkMode);
        parcel.writeString(this.checkPointId);
        parcel.writeString(this.checkPointName);
        parcel.writeInt(this.childType);
        parcel.writeInt(this.orderSource);
        parcel.writeString(this.bsName);
        parcel.writeString(this.bigWord);
        parcel.writeString(this.regionCode);
        parcel.writeString(this.taskName);
        parcel.writeString(this.taskPhone);
        parcel.writeString(this.taskTime);
        parcel.writeInt(this.printStatus);
        parcel.writeInt(this.printNum);
        parcel.writeString(this.printTime);
        parcel.writeString(this.payStatus);
        parcel.writeString(this.payTime);
        parcel.writeInt(this.payType);
        parcel.writeInt(this.paymentType);
        parcel.writeString(this.remarks);
        parcel.writeString(this.packagePlace);
        parcel.writeString(this.collectorOutNo);
    }

    public ExpressItemsModel(Parcel in) {
        // Reads mirror writeToParcel one for one. Any byte other than 0 becomes true.
        this.open = in.readByte() != 0;
        this.checkable = in.readByte() != 0;
        this.type = in.readInt();
        this.orderId = in.readInt();
        this.no = in.readString();
        this.outNo = in.readString();
        this.deliveryNo = in.readString();
        this.deliveryName = in.readString();
        this.goodsTypeId = in.readInt();
        this.goodsTypeName = in.readString();
        this.preWeight = in.readString();
        this.goodsWeight = in.readString();
        this.prePrice = in.readString();
        this.senderName = in.readString();
        this.senderPhone = in.readString();
        this.senderProvince = in.readString();
        this.senderCity = in.readString();
        this.senderArea = in.readString();
        this.senderAddress = in.readString();
        this.accepterName = in.readString();
        this.accepterPhone = in.readString();
        this.accepterProvince = in.readString();
        this.accepterCity = in.readString();
        this.accepterArea = in.readString();
        this.accepterAddress = in.readString();
        this.orderTime = in.readString();
        this.realPrice = in.readString();
        this.couponPrice = in.readString();
        this.payablePrice = in.readString();
        this.storeStatus = in.readInt();
        this.checkMode = in.readInt();
        this.checkPointId = in.readString();
        this.checkPointName = in.readString();
        this.childType = in.readInt();
        this.orderSource = in.readInt();
        this.bsName = in.readString();
        this.bigWord = in.readString();
        this.regionCode = in.readString();
        this.taskName = in.readString();
        this.taskPhone = in.readString();
        this.taskTime = in.readString();
        this.printStatus = in.readInt();
        this.printNum = in.readInt();
        this.printTime = in.readString();
        this.payStatus = in.readString();
        this.payTime = in.readString();
        this.payType = in.readInt();
        this.paymentType = in.readInt();
        this.remarks = in.readString();
        this.packagePlace = in.readString();
        this.collectorOutNo = in.readString();
    }
    ///////////////////////////////////////////////////////////////////////////
    // getter and setter
    ///////////////////////////////////////////////////////////////////////////


    public String getAccepterAddress() {
        // Returns "" for null, so joining the recipient address parts never inserts the text null.
        // The field itself can still be null, and writeToParcel writes that raw value.
        return accepterAddress==null?"":accepterAddress;
    }
    public String getAccepterArea() {
        // Same null-to-empty rule as the recipient address.
        return accepterArea==null?"":accepterArea;
    }
    public String getAccepterCity() {
        // Same null-to-empty rule as the recipient address.
        return accepterCity==null?"":accepterCity;
    }
    public String getAccepterName() {
        // Unlike the recipient address getters, name and phone return null unchanged.
        return accepterName;
    }
    public String getAccepterPhone() {
        return accepterPhone;
    }
    public String getAccepterProvince() {
        // Same null-to-empty rule as the recipient address.
        return accepterProvince==null?"":accepterProvince;
    }
    public String getBigWord() {
        return bigWord;
    }
    public String getBsName() {
        return bsName;
    }
    public int getCheckMode() {
        return checkMode;
    }
    public String getCheckPointId() {
        return checkPointId;
    }
    public String getCheckPointName() {
        return checkPointName;
    }
    public int getChildType() {
        return childType;
    }
    public String getCollectorOutNo() {
        return collectorOutNo;
    }
    public String getCouponPrice() {
        return couponPrice;
    }
    public String getDeliveryName() {
        return deliveryName;
    }
    public String getDeliveryNo() {
        return deliveryNo;
    }
    public int getGoodsTypeId() {
        return goodsTypeId;
    }
    public String getGoodsTypeName() {
        return goodsTypeName;
    }
    public String getGoodsWeight() {
        return goodsWeight;
    }
    public String getNo() {
        return no;
    }
    public int getOrderId() {
        return orderId;
    }
    public int getOrderSource() {
        return orderSource;
    }
    public String getOrderTime() {
        return orderTime;
    }
    public String getOutNo() {
        return outNo;
    }
    public String getPackagePlace() {
        return packagePlace;
    }
    public String getPayStatus() {
        return payStatus;
    }
    public String getPayTime() {
        return payTime;
    }
    public int getPayType() {
        return payType;
    }
    public String getPayablePrice() {
        // Both null and "" come back as null, while a value such as "12.50" returns unchanged.
        // writeToParcel still writes the raw field, so a stored "" survives a parcel round trip.
        return TextUtils.isEmpty(payablePrice)?null:payablePrice;
    }
    public int getPaymentType() {
        return paymentType;
    }
    public String getPrePrice() {
        return prePrice;
    }
    public String getPreWeight() {
        return preWeight;
    }
    public int getPrintNum() {
        return printNum;
    }
    public int getPrintStatus() {
        return printStatus;
    }
    public String getPrintTime() {
        return printTime;
    }
    public String getRealPrice() {
        return realPrice;
    }
    public String getRegionCode() {
        return regionCode;
    }
    public String getRemarks() {
        return remarks;
    }
    public String getSenderAddress() {
        // The sender address parts get no null-to-empty handling, unlike the recipient's.
        return senderAddress;
    }
    public String getSenderArea() {
        return senderArea;
    }
    public String getSenderCity() {
        return senderCity;
    }
    public String getSenderName() {
        return senderName;
    }
    public String getSenderPhone() {
        return senderPhone;
    }
    public String getSenderProvince() {
        return senderProvince;
    }
    public int getStoreStatus() {
        return storeStatus;
    }
    public String getTaskName() {
        return taskName;
    }
    public String getTaskPhone() {
        return taskPhone;
    }
    public String getTaskTime() {
        return taskTime;
    }
    public int getType() {
        return type;
    }
    /**
     * 是否点击选择
     */
    public boolean isCheckable() {
        return checkable;
    }
    /**
     * 是否展开
     */
    public boolean isOpen() {
        return open;
    }
    public void setAccepterAddress(String accepterAddress) {
        // Stores the value as given, null included. The getter masks null as "".
        this.accepterAddress = accepterAddress;
    }
    public void setAccepterArea(String accepterArea) {
        this.accepterArea = accepterArea;
    }
    public void setAccepterCity(String accepterCity) {
        this.accepterCity = accepterCity;
    }
    public void setAccepterName(String accepterName) {
        this.accepterName = accepterName;
    }
    public void setAccepterPhone(String accepterPhone) {
        this.accepterPhone = accepterPhone;
    }
    public void setAccepterProvince(String accepterProvince) {
        this.accepterProvince = accepterProvince;
    }
    public void setBigWord(String bigWord) {
        this.bigWord = bigWord;
    }
    public void setBsName(String bsName) {
        this.bsName = bsName;
    }
    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }
    public void setCheckPointId(String checkPointId) {
        this.checkPointId = checkPointId;
    }
    public void setCheckPointName(String checkPointName) {
        this.checkPointName = checkPointName;
    }
    public void setCheckable(boolean checkable) {
        // Only stores the flag; no listener is notified of the change.
        this.checkable = checkable;
    }
    public void setChildType(int childType) {
        this.childType = childType;
    }
    public void setCollectorOutNo(String collectorOutNo) {
        this.collectorOutNo = collectorOutNo;
    }
    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }
    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }
    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }
    public void setGoodsTypeId(int goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }
    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }
    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }
    public void setNo(String no) {
        this.no = no;
    }
    public void setOpen(boolean open) {
        // Only stores the flag. The new value travels with the object the next time it is
        // parcelled.
        this.open = open;
    }
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }
    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }
    public void setPackagePlace(String packagePlace) {
        this.packagePlace = packagePlace;
    }
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
    public void setPayType(int payType) {
        this.payType = payType;
    }
    public void setPayablePrice(String payablePrice) {
        // An empty string stored here reads back as null through getPayablePrice.
        this.payablePrice = payablePrice;
    }
    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }
    public void setPrePrice(String prePrice) {
        this.prePrice = prePrice;
    }
    public void setPreWeight(String preWeight) {
        this.preWeight = preWeight;
    }
    public void setPrintNum(int printNum) {
        // Stored as given; nothing here counts prints or bounds the value.
        this.printNum = printNum;
    }
    public void setPrintStatus(int printStatus) {
        this.printStatus = printStatus;
    }
    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }
    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }
    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }
    public void setSenderArea(String senderArea) {
        this.senderArea = senderArea;
    }
    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }
    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }
    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
    public void setTaskPhone(String taskPhone) {
        this.taskPhone = taskPhone;
    }
    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }
    public void setType(int type) {
        // Accepts any int.
        this.type = type;
    }
}
