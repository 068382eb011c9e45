/*
 * Holds one shopping-cart line item as a plain bean. Its fields carry Gson @Expose so
 * serialization that honours the annotation includes them, and it implements Parcelable so Android
 * components can pass it. writeToParcel and the Parcel constructor share a field order that
 * differs from declaration order: discount fields come before auxiliary-unit fields.
 */
package com.example.ecrbtb.mvp.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Desc:购物车Bean类
 */
public class Cart implements Parcelable {
    
    @Expose
    public int FKFlag = 0;//标志(0-商品,1-套装,2-组合)
    @Expose
    public int FKId = 0;//0-商品,套装Id,组合Id
    @Expose
    public int UserId = 0;
    
    @Expose
    public int ProductId = 0;//商品Id
    @Expose
    public int GoodsId = 0;//商品Id
    @Expose
    public String SpecValue = "";//码值
    @Expose
    public int Quantity = 0;//条码数量
    @Expose
    public String AuxUnit = "";
    @Expose
    public int AuxQty = 0;//辅单位数量
    /**
     * Defaults to 1 while the other numeric fields default to 0.
     */
    @Expose
    public double AuxRate = 1;//辅单位转主单位倍率
    
    @Expose
    public int DiscountType = 0;// -1赠品(0-无折扣,1-自由折扣,2-会员折扣,3-固定会员折扣,0-促销折扣)
    @Expose
    public int DiscountId = 0;//折扣Id
    
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.FKFlag);
        dest.writeInt(this.FKId);
        dest.writeInt(this.UserId);
        dest.writeInt(this.ProductId);
        dest.writeInt(this.GoodsId);
        dest.writeString(this.SpecValue);
        dest.writeInt(this.Quantity);
        dest.writeInt(this.DiscountType);
        dest.writeInt(this.DiscountId);
        dest.writeString(this.AuxUnit);
        dest.writeInt(this.AuxQty);
        dest.writeDouble(this.AuxRate);
    }
    
    public Cart() {
    }
    
    /**
     * Reads fields in exactly writeToParcel's order, since a mismatch shifts every later value.
     */
    protected Cart(Parcel in) {
        this.FKFlag = in.readInt();
        this.FKId = in.readInt();
        this.UserId = in.readInt();
        this.ProductId = in.readInt();
        this.GoodsId = in.readInt();
        this.SpecValue = in.readString();
        this.Quantity = in.readInt();
        this.DiscountType = in.readInt();
        this.DiscountId = in.readInt();
        this.AuxUnit = in.readString();
        this.AuxQty = in.readInt();
        this.AuxRate = in.readDouble();
    }
    
    /**
     * Android requires this static CREATOR so a Parcel can rebuild Cart instances and arrays.
     */
    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel source) {
            return new Cart(source);
        }
        
        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };
}
