/*
 * Product row model shared by product lists and the cart, decoded from responses and reported to a
 * multi-type adapter as item type 1. It travels between screens as one Gson JSON string in a
 * Parcel, so every non-transient field is carried without being listed. Gson skips transient
 * fields, so seller, priceStr, priceRuleStr, discountList and giftStr come back null after a
 * Parcel round trip and must be rebuilt. Copies come from a shallow clone with a new quantity.
 */
package com.example.ecrbtb.mvp.category.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.mvp.goods.bean.Goods;
import com.example.ecrbtb.mvp.goods.bean.PriceRules;
import com.example.ecrbtb.mvp.shopping.bean.Discount;
import com.example.ecrbtb.mvp.shopping.bean.Seller;
import com.google.gson.Gson;

import java.util.List;

/**
 * 商品（货号）；在列表、进货车中作为商品行（类型1）。经 Intent 传递时以 JSON 写入 Parcel。
 */
public class Product implements Parcelable, MultiItemEntity, Cloneable {

    public int Id;
    public int ProductId;
    public int GoodsId;
    public int ProductGoodsId;
    public int FKId;
    public int FKFlag;
    public int SupplierId;
    public String SupplierName;
    public int SupplierStatus;
    public String ProductName;
    public String DefaultPic;
    public String BarCode;
    public String SpecValue;
    public String Unit;
    public String Intro;
    public String BrandName;
    public double Price;
    public double SalesPrice;
    public double MinPrice;
    public double MaxPrice;
    public double Weight;
    public double Stock;
    public String StockText;
    public int FavoriteId;
    public int Status;
    public int Shelved;
    public int ZeroStockBuy;
    public String IsSingle;
    public int ProductNum;
    public int CartCount;
    public int Radix;
    public String AuxUnit;
    public int AuxQty;
    public double AuxRate;
    public List<AuxiliaryUnit> AuxiliaryUnits;
    public int BuyLowerLimit;
    public int BuyUpperLimit;
    public int MinQuantity;
    public int MaxQuantity;
    public int DiscountType;
    public int DiscountId;
    public String AddCartTime;
    public int IsDeduction;
    public boolean HasDeduction;
    public int DeductionIntegral;
    public int PriceType;
    public int SaleMode;
    public int SalesIntegral;
    public double Deductrate;
    public List<PriceRules> PriceRule;
    public List<Goods> Goods_2;
    public int logId;
    public boolean IsChecked;
    public transient Seller seller;
    public transient String priceStr;
    public transient String priceRuleStr;
    public transient List<Discount> discountList;
    public transient SpannableString giftStr;

    public Product() {
    }

    /**
     * 复制一份，数量为 num
     */
    public static Product cloneProduct(Product item, int num) {
        // The copy is shallow: AuxiliaryUnits, PriceRule, Goods_2 and the transient objects are
        // shared with the original, so changing their contents shows in both.
        Product product = (Product) item.clone();
        product.ProductNum = num;
        return product;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable. Wrapping it spares callers
            // a checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getItemType() {
        // Type 1 marks a product row for the multi-type adapter.
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object, nested lists included, as a single string, so createFromParcel
        // must read it back with exactly one readString.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), Product.class);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
