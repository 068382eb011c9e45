/*
 * Callbacks through which the shopping cart adapter hands pricing, promotion and gift text,
 * coupons, dialogs, navigation and selection changes to its host, so the adapter itself holds no
 * pricing rules.
 */
package com.example.ecrbtb.mvp.shopping.adapter;

import android.text.SpannableString;

import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.shopping.bean.Coupon;
import com.example.ecrbtb.mvp.shopping.bean.Discount;
import com.example.ecrbtb.mvp.shopping.bean.Seller;

import java.util.List;

public interface IShopListener {

    void updateSettlementNum();

    void updateShoppingCart(Product item);

    /**
     * Called after a counter change has already written the new unit and quantity onto the
     * product.
     */
    void changeProductNum(Product item, int postion);

    void showLoadingDialog();

    void dismissLoadingDialog();

    /**
     * The counter callback passes its radix, while the row binding passes 1.
     */
    String getProductPrice(Product product, int radix);

    void showDeleteDialog(Product product, int position);

    void updateAllSelected(boolean isChecked);

    List<String> calculateDiscount(Product product, Discount discount);

    void checkSelected(Product product, boolean selected);

    void checkAllSelected(boolean selected);

    void startDetailActivity(Product item);

    String getProductPriceRules(Product item);

    /**
     * A null result hides the product's gift row in the adapter.
     */
    SpannableString getProductGiftStr(Product item);

    List<Discount> getProductDiscounts(Product product);

    /**
     * A null or empty list hides the seller's coupon button.
     */
    List<Coupon> getSellerCoupons(Seller item);

    void receiveCoupons(Seller item);
}
