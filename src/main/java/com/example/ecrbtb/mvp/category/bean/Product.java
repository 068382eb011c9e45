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
    public String Intro;
    public String BrandName;
    public double Stock;
    public int FavoriteId;
    public double Weight;
    public double SalesPrice;
    public double MinPrice;
    public double MaxPrice;
    public int ProductNum;
    public int Status;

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
        Intro = in.readString();
        BrandName = in.readString();
        Stock = in.readDouble();
        FavoriteId = in.readInt();
        Weight = in.readDouble();
        SalesPrice = in.readDouble();
        MinPrice = in.readDouble();
        MaxPrice = in.readDouble();
        ProductNum = in.readInt();
        Status = in.readInt();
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
        dest.writeString(Intro);
        dest.writeString(BrandName);
        dest.writeDouble(Stock);
        dest.writeInt(FavoriteId);
        dest.writeDouble(Weight);
        dest.writeDouble(SalesPrice);
        dest.writeDouble(MinPrice);
        dest.writeDouble(MaxPrice);
        dest.writeInt(ProductNum);
        dest.writeInt(Status);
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
