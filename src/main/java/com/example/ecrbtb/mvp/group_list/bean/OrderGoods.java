package com.example.ecrbtb.mvp.group_list.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

public class OrderGoods implements Parcelable, MultiItemEntity {

    @Expose
    public int Id;
    @Expose
    public int GroupId;
    @Expose
    public int SupplierId;
    @Expose
    public int ProductId;
    @Expose
    public int GoodsId;
    @Expose
    public String ProductName;
    @Expose
    public String GoodsName;
    @Expose
    public String SpecValue;
    @Expose
    public double Weight;
    @Expose
    public double Cost;
    @Expose
    public double SalesPrice;
    @Expose
    public double GroupPrice;
    @Expose
    public String DefaultPic;
    @Expose
    public int Quantity;
    @Expose
    public int Stock;
    @Expose
    public double Earnest;
    @Expose
    public int Radix;
    @Expose
    public String Unit;




    /**
     * The only constructor declared; reads must keep the same order and types as writeToParcel,
     * e.g. Weight through GroupPrice as four doubles right after SpecValue.
     */
    protected OrderGoods(Parcel in) {
        Id = in.readInt();
        GroupId = in.readInt();
        SupplierId = in.readInt();
        ProductId = in.readInt();
        GoodsId = in.readInt();
        ProductName = in.readString();
        GoodsName = in.readString();
        SpecValue = in.readString();
        Weight = in.readDouble();
        Cost = in.readDouble();
        SalesPrice = in.readDouble();
        GroupPrice = in.readDouble();
        DefaultPic = in.readString();
        Quantity = in.readInt();
        Stock = in.readInt();
        Earnest = in.readDouble();
        Radix = in.readInt();
        Unit = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel; newArray yields a null-filled array of
     * the requested size.
     */
    public static final Creator<OrderGoods> CREATOR = new Creator<OrderGoods>() {
        @Override
        public OrderGoods createFromParcel(Parcel in) {
            return new OrderGoods(in);
        }

        @Override
        public OrderGoods[] newArray(int size) {
            return new OrderGoods[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; this order is the layout the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(GroupId);
        dest.writeInt(SupplierId);
        dest.writeInt(ProductId);
        dest.writeInt(GoodsId);
        dest.writeString(ProductName);
        dest.writeString(GoodsName);
        dest.writeString(SpecValue);
        dest.writeDouble(Weight);
        dest.writeDouble(Cost);
        dest.writeDouble(SalesPrice);
        dest.writeDouble(GroupPrice);
        dest.writeString(DefaultPic);
        dest.writeInt(Quantity);
        dest.writeInt(Stock);
        dest.writeDouble(Earnest);
        dest.writeInt(Radix);
        dest.writeString(Unit);
    }

    /**
     * Fixed type 1 for every instance, so a multi-item adapter maps all OrderGoods to whatever
     * layout it registered for type 1.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
