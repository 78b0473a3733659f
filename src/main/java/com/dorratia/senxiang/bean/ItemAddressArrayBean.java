/*
 * Lets a saved or new address go between screens as a Parcelable. writeToParcel writes the id and
 * then six strings. The protected constructor reads them back, and CREATOR is what Android calls
 * to rebuild the object.
 */
package com.dorratia.senxiang.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址簿 entry; id 0 means not saved yet. Parcelable, so it can travel as an Intent extra.
 */
public class ItemAddressArrayBean implements Parcelable {

    /**
     * Stays 0 for a new entry because the no-argument constructor leaves it unset.
     */
    private int id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;

    public ItemAddressArrayBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected ItemAddressArrayBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must go in at the same place here and in the Parcel constructor; otherwise
        // every later field is read back shifted.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // 0 because the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by its name when it unparcels, so it must stay named
     * CREATOR.
     */
    public static final Creator<ItemAddressArrayBean> CREATOR = new Creator<ItemAddressArrayBean>() {
        @Override
        public ItemAddressArrayBean createFromParcel(Parcel in) {
            return new ItemAddressArrayBean(in);
        }

        @Override
        public ItemAddressArrayBean[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ItemAddressArrayBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
