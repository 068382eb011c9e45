/*
 * Carries a settled group-buy order between screens as a Parcelable. The settle request fills it,
 * and submitGroupOrder sends its goods lines back. Fields are written and read in one fixed order.
 */
package com.example.ecrbtb.mvp.group_list.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 待提交的拼团订单：所选货号及数量、拼团价、定金和合计
 */
public class GroupOrder implements Parcelable {

    public int GroupId;
    public String ProductName;
    public String Unit;
    public double GroupPrice;
    public int TotalQuantity;
    public double TotalEarnest;
    public double TotalPrice;
    public List<OrderGoods> Goods;

    /**
     * Reads in exactly the order writeToParcel writes. Changing one list without the other shifts
     * every later field.
     */
    protected GroupOrder(Parcel in) {
        GroupId = in.readInt();
        ProductName = in.readString();
        Unit = in.readString();
        GroupPrice = in.readDouble();
        TotalQuantity = in.readInt();
        TotalEarnest = in.readDouble();
        TotalPrice = in.readDouble();
        // A null Goods list written by writeTypedList comes back as null, not as an empty list.
        Goods = in.createTypedArrayList(OrderGoods.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(GroupId);
        dest.writeString(ProductName);
        dest.writeString(Unit);
        dest.writeDouble(GroupPrice);
        dest.writeInt(TotalQuantity);
        dest.writeDouble(TotalEarnest);
        dest.writeDouble(TotalPrice);
        dest.writeTypedList(Goods);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<GroupOrder> CREATOR = new Creator<GroupOrder>() {
        @Override
        public GroupOrder createFromParcel(Parcel in) {
            return new GroupOrder(in);
        }

        @Override
        public GroupOrder[] newArray(int size) {
            return new GroupOrder[size];
        }
    };
}
