/*
 * Order header with its line items, passed between Android components as a Parcelable and shown in
 * a multi-type list as item type 0. Fields are public and filled directly, and the Parcel
 * constructor reads them in exactly the order writeToParcel writes them.
 */
package com.example.ecrbtb.mvp.quick_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 订单：列表中作为订单头（类型0），其下是各行 OrderItem（类型1）
 */
public class Order implements Parcelable, MultiItemEntity {

    public int Id;
    public String OddNumber;
    public int FKId;
    public int FKFlag;
    public String SupplierName;
    public int Proprietor;
    public int ProprietorId;
    public int UserId;
    public int PayTypeId;
    public int PayStatus;
    public int Status;
    public int CancelStatus;
    public double Payables;
    public int PayableIntegral;
    public int DeductionIntegral;
    public String AddTime;
    public List<OrderItem> OrderItems;

    public Order() {
    }

    /**
     * Must read the same fields, in the same order and with the same types, as writeToParcel; a
     * field moved or added on only one side shifts every later value.
     */
    protected Order(Parcel in) {
        Id = in.readInt();
        OddNumber = in.readString();
        FKId = in.readInt();
        FKFlag = in.readInt();
        SupplierName = in.readString();
        Proprietor = in.readInt();
        ProprietorId = in.readInt();
        UserId = in.readInt();
        PayTypeId = in.readInt();
        PayStatus = in.readInt();
        Status = in.readInt();
        CancelStatus = in.readInt();
        // Payables is the only double and must stay a readDouble and writeDouble pair.
        Payables = in.readDouble();
        PayableIntegral = in.readInt();
        DeductionIntegral = in.readInt();
        AddTime = in.readString();
        // Rebuilds the line list through OrderItem.CREATOR; a null list written by writeTypedList
        // comes back as null.
        OrderItems = in.createTypedArrayList(OrderItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(OddNumber);
        dest.writeInt(FKId);
        dest.writeInt(FKFlag);
        dest.writeString(SupplierName);
        dest.writeInt(Proprietor);
        dest.writeInt(ProprietorId);
        dest.writeInt(UserId);
        dest.writeInt(PayTypeId);
        dest.writeInt(PayStatus);
        dest.writeInt(Status);
        dest.writeInt(CancelStatus);
        dest.writeDouble(Payables);
        dest.writeInt(PayableIntegral);
        dest.writeInt(DeductionIntegral);
        dest.writeString(AddTime);
        dest.writeTypedList(OrderItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int getItemType() {
        // Every Order reports type 0 to the list adapter, whatever its contents.
        return 0;
    }
}
