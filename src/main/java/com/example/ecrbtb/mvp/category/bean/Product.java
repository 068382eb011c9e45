package com.example.ecrbtb.mvp.category.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品（货号）
 */
public class Product implements Parcelable {

    public int Id;
    public int ProductId;
    public int GoodsId;
    public int FKId;
    public int FKFlag;
    public int SupplierId;
    public String ProductName;
    public String DefaultPic;
    public String BarCode;
    public String SpecValue;
    public String Unit;
    public double Price;

    public Product() {
    }

    protected Product(Parcel in) {
        Id = in.readInt();
        ProductId = in.readInt();
        GoodsId = in.readInt();
        FKId = in.readInt();
        FKFlag = in.readInt();
        SupplierId = in.readInt();
        ProductName = in.readString();
        DefaultPic = in.readString();
        BarCode = in.readString();
        SpecValue = in.readString();
        Unit = in.readString();
        Price = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(ProductId);
        dest.writeInt(GoodsId);
        dest.writeInt(FKId);
        dest.writeInt(FKFlag);
        dest.writeInt(SupplierId);
        dest.writeString(ProductName);
        dest.writeString(DefaultPic);
        dest.writeString(BarCode);
        dest.writeString(SpecValue);
        dest.writeString(Unit);
        dest.writeDouble(Price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
