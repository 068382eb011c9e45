package com.example.ecrbtb.mvp.group_list.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class GroupProduct implements Parcelable {

    @Expose
    public int Id;
    @Expose
    public int FKFlag;
    @Expose
    public int FKId;
    @Expose
    public int FKWay;
    @Expose
    public int Flag;
    @Expose
    public int ProductId;
    @Expose
    public String ProductName;
    @Expose
    public String DefaultPic;
    @Expose
    public String Unit;
    @Expose
    public String Intro;
    @Expose
    public String brandname;
    @Expose
    public String barcode;
    @Expose
    public int Stock;
    @Expose
    public int FavoriteId;
    @Expose
    public double weight;
    @Expose
    public double Price;
    @Expose
    public double SalesPrice;
    @Expose
    public double MinPrice;
    @Expose
    public double MaxPrice;
    @Expose
    public int GroupType;
    @Expose
    public int GroupItemId;
    @Expose
    public int GroupQuantity;
    @Expose
    public int TotalQuantity;
    @Expose
    public int ActualQuantity;
    @Expose
    public int BuyMinQuantity;
    @Expose
    public int BuyMaxQuantity;
    @Expose
    public String BeginTime;
    @Expose
    public String EndTime;
    @Expose
    public String PromotionTitle;
    @Expose
    public String Description;
    @Expose
    public String Remark;
    @Expose
    public String LevelIds;
    @Expose
    public int LimitOrders;
    @Expose
    public int Status;
    @Expose
    public int ProductStatus;
    @Expose
    public int Shelved;
    @Expose
    public double Earnest;
    @Expose
    public int GroupStatus;
    @Expose
    public String StatusContent;
    @Expose
    public String ShareUrl;

    public int ToNextQuantity;
    public double NowPrice;
    public double NextPrice;

    /**
     * Leaves every field at its default value, for creation outside the Parcel path.
     */
    public GroupProduct() {

    }

    /**
     * Reads values positionally: each read must match the type and position of the corresponding
     * write in writeToParcel, so adding, removing or reordering a field means changing both
     * methods alike, or every later field is read from the wrong bytes.
     */
    protected GroupProduct(Parcel in) {
        Id = in.readInt();
        FKFlag = in.readInt();
        FKId = in.readInt();
        FKWay = in.readInt();
        Flag = in.readInt();
        ProductId = in.readInt();
        // readString gives back null where writeToParcel wrote a null string, so missing JSON
        // strings stay null across the round trip.
        ProductName = in.readString();
        DefaultPic = in.readString();
        Unit = in.readString();
        Intro = in.readString();
        brandname = in.readString();
        barcode = in.readString();
        Stock = in.readInt();
        FavoriteId = in.readInt();
        weight = in.readDouble();
        Price = in.readDouble();
        SalesPrice = in.readDouble();
        MinPrice = in.readDouble();
        MaxPrice = in.readDouble();
        GroupType = in.readInt();
        GroupItemId = in.readInt();
        GroupQuantity = in.readInt();
        TotalQuantity = in.readInt();
        ActualQuantity = in.readInt();
        BuyMinQuantity = in.readInt();
        BuyMaxQuantity = in.readInt();
        BeginTime = in.readString();
        EndTime = in.readString();
        PromotionTitle = in.readString();
        Description = in.readString();
        Remark = in.readString();
        LevelIds = in.readString();
        LimitOrders = in.readInt();
        Status = in.readInt();
        ProductStatus = in.readInt();
        Shelved = in.readInt();
        Earnest = in.readDouble();
        GroupStatus = in.readInt();
        StatusContent = in.readString();
        ShareUrl = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel;
     * createFromParcel delegates to the Parcel constructor and newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<GroupProduct> CREATOR = new Creator<GroupProduct>() {
        @Override
        public GroupProduct createFromParcel(Parcel in) {
            return new GroupProduct(in);
        }

        @Override
        public GroupProduct[] newArray(int size) {
            return new GroupProduct[size];
        }
    };

    /**
     * Zero because no field written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; the write order here defines the layout the Parcel constructor reads back,
     * e.g. Id first and ShareUrl last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(FKFlag);
        dest.writeInt(FKId);
        dest.writeInt(FKWay);
        dest.writeInt(Flag);
        dest.writeInt(ProductId);
        dest.writeString(ProductName);
        dest.writeString(DefaultPic);
        dest.writeString(Unit);
        dest.writeString(Intro);
        dest.writeString(brandname);
        dest.writeString(barcode);
        dest.writeInt(Stock);
        dest.writeInt(FavoriteId);
        dest.writeDouble(weight);
        dest.writeDouble(Price);
        dest.writeDouble(SalesPrice);
        dest.writeDouble(MinPrice);
        dest.writeDouble(MaxPrice);
        dest.writeInt(GroupType);
        dest.writeInt(GroupItemId);
        dest.writeInt(GroupQuantity);
        dest.writeInt(TotalQuantity);
        dest.writeInt(ActualQuantity);
        dest.writeInt(BuyMinQuantity);
        dest.writeInt(BuyMaxQuantity);
        dest.writeString(BeginTime);
        dest.writeString(EndTime);
        dest.writeString(PromotionTitle);
        dest.writeString(Description);
        dest.writeString(Remark);
        dest.writeString(LevelIds);
        dest.writeInt(LimitOrders);
        dest.writeInt(Status);
        dest.writeInt(ProductStatus);
        dest.writeInt(Shelved);
        dest.writeDouble(Earnest);
        dest.writeInt(GroupStatus);
        dest.writeString(StatusContent);
        dest.writeString(ShareUrl);
    }
}
