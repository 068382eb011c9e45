/*
 * Holds one line of an order, filled by Gson from exposed fields, carried between Android
 * components as a Parcelable, and shown as a row in a multi-type list adapter. The Parcel
 * constructor and writeToParcel must walk the fields in exactly the same sequence and with the
 * same types. That sequence differs from the declaration order in places, so any field added,
 * removed or moved has to change both methods together, or every later value is read from the
 * wrong slot.
 */
package com.example.ecrbtb.mvp.quick_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

/**
 * 快速下单item
 */
public class OrderItem implements Parcelable, MultiItemEntity {
    @Expose
    public int Id;
    @Expose
    public int OrderId;
    @Expose
    public int ParentId;
    @Expose
    public int IsAlone;
    @Expose
    public int FKFlag;
    @Expose
    public int FKId;
    @Expose
    public int GoodsId;
    @Expose
    public int ProductId;
    @Expose
    public int DepotId;
    @Expose
    public String Name;
    @Expose
    public String GoodsCode;
    @Expose
    public String BarCode;
    @Expose
    public String SpecValue;
    @Expose
    public String Unit;
    @Expose(deserialize = true, serialize = true)
    public int Quantity;
    @Expose
    public double Weight;
    @Expose
    public String DefaultPic;
    @Expose
    public double SalePrice;
    @Expose
    public double Price;
    @Expose
    public double ProductAmount;
    @Expose
    public String ProductName;
    @Expose
    public String ProductCode;
    @Expose
    public String GoodsName;
    @Expose
    public String OrderItemName;
    @Expose
    public String SpecValueIds;
    @Expose
    public int Integral;
    @Expose
    public int SalesIntegral;
    @Expose
    public int PayableIntegral;
    @Expose
    public int DeductionIntegral;
    @Expose
    public int IsGift;
    @Expose
    public String Score;
    @Expose(deserialize = true, serialize = true)
    public double Payables;
    @Expose
    public double QuotaDiscount;
    @Expose
    public double ProductDiscount;
    @Expose(deserialize = true, serialize = true)
    public double Discount;
    @Expose
    public int SippingQuantity;
    @Expose
    public int RefuQuantity;
    @Expose
    public int DiscountType;
    @Expose
    public int DiscountId;
    @Expose
    public int PrimaryProduct;
    @Expose
    public int Status;
    @Expose
    public int CategoryId;
    @Expose
    public double TaxRate;
    @Expose
    public double QuotaAdjust;
    @Expose
    public double Freight;
    @Expose
    public int AuxQty;
    @Expose
    public String AuxUnit;
    @Expose
    public double AuxRate;
    @Expose
    public int ReceivedQuantity;
    @Expose
    public String Gifts;
    @Expose
    public String Coupons;
    @Expose
    public String BuySendDesc;

    public Order order;

    /**
     * Reads values back in the exact order writeToParcel wrote them; Parcel stores no names, only
     * a stream of ints, doubles and strings. Null strings survive the round trip because
     * writeString records null and readString returns it.
     */
    protected OrderItem(Parcel in) {
        Id = in.readInt();
        OrderId = in.readInt();
        ParentId = in.readInt();
        IsAlone = in.readInt();
        FKFlag = in.readInt();
        FKId = in.readInt();
        GoodsId = in.readInt();
        ProductId = in.readInt();
        DepotId = in.readInt();
        Name = in.readString();
        GoodsCode = in.readString();
        BarCode = in.readString();
        SpecValue = in.readString();
        Quantity = in.readInt();
        Weight = in.readDouble();
        DefaultPic = in.readString();
        SalePrice = in.readDouble();
        Price = in.readDouble();
        ProductAmount = in.readDouble();
        ProductName = in.readString();
        ProductCode = in.readString();
        GoodsName = in.readString();
        OrderItemName = in.readString();
        SpecValueIds = in.readString();
        // Unit is read here, after SpecValueIds, not beside SpecValue where it is declared,
        // because this is where writeToParcel puts it.
        Unit=in.readString();
        Integral = in.readInt();
        SalesIntegral = in.readInt();
        PayableIntegral = in.readInt();
        DeductionIntegral = in.readInt();
        IsGift = in.readInt();
        Score = in.readString();
        Payables = in.readDouble();
        QuotaDiscount = in.readDouble();
        ProductDiscount = in.readDouble();
        Discount = in.readDouble();
        SippingQuantity = in.readInt();
        RefuQuantity = in.readInt();
        DiscountType = in.readInt();
        DiscountId = in.readInt();
        PrimaryProduct = in.readInt();
        Status = in.readInt();
        CategoryId = in.readInt();
        TaxRate = in.readDouble();
        QuotaAdjust = in.readDouble();
        Freight = in.readDouble();
        AuxQty = in.readInt();
        // AuxRate comes before AuxUnit here, the reverse of their declaration order, to match the
        // write side.
        AuxRate = in.readDouble();
        AuxUnit = in.readString();

        ReceivedQuantity = in.readInt();
        Gifts = in.readString();
        Coupons = in.readString();
        BuySendDesc = in.readString();
    }

    /**
     * Writes the same fields as the Parcel constructor, in the same order and with the same int,
     * double or string call for each. For example, Quantity is an int written right after
     * SpecValue, and the constructor reads it with readInt at that point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(OrderId);
        dest.writeInt(ParentId);
        dest.writeInt(IsAlone);
        dest.writeInt(FKFlag);
        dest.writeInt(FKId);
        dest.writeInt(GoodsId);
        dest.writeInt(ProductId);
        dest.writeInt(DepotId);
        dest.writeString(Name);
        dest.writeString(GoodsCode);
        dest.writeString(BarCode);
        dest.writeString(SpecValue);
        dest.writeInt(Quantity);
        dest.writeDouble(Weight);
        dest.writeString(DefaultPic);
        dest.writeDouble(SalePrice);
        dest.writeDouble(Price);
        dest.writeDouble(ProductAmount);
        dest.writeString(ProductName);
        dest.writeString(ProductCode);
        dest.writeString(GoodsName);
        dest.writeString(OrderItemName);
        dest.writeString(SpecValueIds);
        dest.writeString(Unit);
        dest.writeInt(Integral);
        dest.writeInt(SalesIntegral);
        dest.writeInt(PayableIntegral);
        dest.writeInt(DeductionIntegral);
        dest.writeInt(IsGift);
        dest.writeString(Score);
        dest.writeDouble(Payables);
        dest.writeDouble(QuotaDiscount);
        dest.writeDouble(ProductDiscount);
        dest.writeDouble(Discount);
        dest.writeInt(SippingQuantity);
        dest.writeInt(RefuQuantity);
        dest.writeInt(DiscountType);
        dest.writeInt(DiscountId);
        dest.writeInt(PrimaryProduct);
        dest.writeInt(Status);
        dest.writeInt(CategoryId);
        dest.writeDouble(TaxRate);
        dest.writeDouble(QuotaAdjust);
        dest.writeDouble(Freight);
        dest.writeInt(AuxQty);
        dest.writeDouble(AuxRate);
        dest.writeString(AuxUnit);

        dest.writeInt(ReceivedQuantity);
        dest.writeString(Gifts);
        dest.writeString(Coupons);
        dest.writeString(BuySendDesc);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild OrderItem objects and typed arrays, for example when a list of
     * items is passed in an Intent or Bundle; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    /**
     * The multi-item adapter uses this value to pick the row layout, and it is the same for every
     * instance. Any other entity in the same adapter list needs a different value to get a
     * different layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
