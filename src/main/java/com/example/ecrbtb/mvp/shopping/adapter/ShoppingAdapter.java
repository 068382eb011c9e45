/*
 * Binds a flat cart list where each seller header row is followed by its product rows, and keeps
 * seller and product check states in step. A full bind runs convert for fixed text and click
 * listeners, then convertItem. A bind with a payload reruns only convertItem, which refreshes
 * check boxes, price, counter, gifts and promotions. A product belongs to a seller when its
 * SupplierId equals the seller's Id, or when both the seller and the product's seller have
 * SettleType 1. Selection checks and totals skip products that fail isSellable.
 */
package com.example.ecrbtb.mvp.shopping.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.IChangeCoutCallback;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.login.bean.WebSite;
import com.example.ecrbtb.mvp.shopping.bean.Coupon;
import com.example.ecrbtb.mvp.shopping.bean.Discount;
import com.example.ecrbtb.mvp.shopping.bean.Seller;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.CounterView;
import com.example.ecrbtb.widget.SquareDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe :采购车列表适配器
 */
public class ShoppingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type codes returned by each entity's getItemType; the constructor maps each one to its
     * row layout.
     */
    public static final int TYPE_SHOPPING_SELLER = 0;//供应商标题
    public static final int TYPE_SHOPPING_CONTENT = 1;//内容

    /**
     * Set through setOnShopListener. convertItem and the counter's price callback call it without
     * a null check for coupons, gifts, promotions and unit prices, so it has to be set before any
     * row is bound.
     */
    private IShopListener mListener;//事件监听器

    /**
     * Row order in data carries the grouping: the seller click handler assumes that a header's
     * products are the rows directly after it.
     */
    public ShoppingAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_SHOPPING_SELLER, R.layout.item_shopping_seller);
        addItemType(TYPE_SHOPPING_CONTENT, R.layout.item_shopping_content);
    }

    public void setOnShopListener(IShopListener listener) {
        this.mListener = listener;
    }

    /**
     * Full bind: fixed content and click listeners, then convertItem for everything that a payload
     * refresh must also redraw.
     */
    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_SHOPPING_SELLER://供应商
                Seller seller = (Seller) item;
                int position = helper.getAdapterPosition();
                // The first header has no divider above it; every later header gets one to
                // separate it from the previous group.
                if (position == 0) {
                    helper.setVisible(R.id.seller_divide, false);
                } else {
                    helper.setVisible(R.id.seller_divide, true);
                }
                // Sellers with SettleType 1 show the site name with a fixed suffix. They fall back
                // to the seller's own name when no site is loaded or the site name is empty.
                if (seller.SettleType == 1) {
                    WebSite webSite = MyApplication.getInstance().getWebSite();
                    String webSiteName = webSite != null && !TextUtils.isEmpty(webSite.SiteName) ? webSite.SiteName : seller.Name;
                    helper.setText(R.id.seller_check, webSiteName + " - " + "自营");
                } else {
                    helper.setText(R.id.seller_check, seller.Name);
                }
                helper.setOnClickListener(R.id.seller_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seller.IsChecked = !seller.IsChecked;
                        // The position is read again inside the click because rows may have moved
                        // since this holder was bound.
                        int sellerPosition = helper.getAdapterPosition();
                        int sellerProductCount = getSellerProductCount(seller);
                        // Walks the sellerProductCount rows right after the header, so a header at
                        // 3 with two products updates rows 4 and 5; this relies on the seller's
                        // products being contiguous.
                        for (int i = sellerPosition + 1; i <= sellerPosition + sellerProductCount; i++) {
                            MultiItemEntity itemEntity = getData().get(i);
                            if (itemEntity.getItemType() == TYPE_SHOPPING_CONTENT) {
                                Product itemProduct = (Product) itemEntity;
                                // Only sellable products follow the seller toggle; the others
                                // keep their state.
                                if (isSellable(itemProduct)) {
                                    itemProduct.IsChecked = seller.IsChecked;
                                }
                            }
                        }
                        if (mListener != null) {
                            // The listener receives the seller's new state, not a cart-wide one.
                            mListener.checkAllSelected(seller.IsChecked);
                        }
                        // The count plus one covers the header itself. The Checked payload goes
                        // through the payload bind, so only convertItem reruns and the listeners
                        // from the last full bind stay in place.
                        notifyItemRangeChanged(sellerPosition, sellerProductCount + 1, "Checked");
                    }
                });
                break;
            case TYPE_SHOPPING_CONTENT://商品
                final Product product = (Product) item;
                // The position read at bind time is only used to decide the bottom divider.
                int postion = helper.getAdapterPosition();
                SquareDraweeView draweeView = helper.getView(R.id.simple_view);
                CommonUtils.setDraweeViewImage(draweeView,product.DefaultPic,
                        CommonUtils.dip2px(mContext,70),
                        CommonUtils.dip2px(mContext,70));
                // DiscountType 2 products get a four-character bracketed tag before the name; an
                // empty or null name leaves just the tag.
                String name = (product.DiscountType == 2 ? "[特价]" : "") + (StringUtils.isEmpty(product.ProductName) ? "" : product.ProductName);
                SpannableString nameSpan = new SpannableString(name);
                nameSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_black)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (product.DiscountType == 2) {
                    // Indices 0 to 4 cover exactly the four tag characters, so only the tag turns
                    // red over the black base span.
                    nameSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_red)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.tv_name, nameSpan);
                // Empty or placeholder spec values, including the literal text null, are shown as
                // blank.
                helper.setText(R.id.tv_spec, StringUtils.isEmpty(product.SpecValue) || product.SpecValue.equals("无")
                        || product.SpecValue.equals("-") || product.SpecValue.equals("null") ? "" : product.SpecValue);
                // The divider is hidden on the last row of the list and on the last product of
                // each group, where the next row is a seller header.
                if (postion == getItemCount() - 1 || (postion < getItemCount() - 1 && getData().get(postion + 1).getItemType() == TYPE_SHOPPING_SELLER)) {
                    helper.setVisible(R.id.item_divide, false);
                } else {
                    helper.setVisible(R.id.item_divide, true);
                }
                // The position is taken at click time, so a row that shifted after earlier
                // removals reports where it is now.
                helper.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.showDeleteDialog(product, helper.getAdapterPosition());
                        }

                    }
                });
                // Only sellable products change state or notify the host; a click on any other
                // product leaves IsChecked as it was.
                helper.setOnClickListener(R.id.cb_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSellable(product)) {
                            product.IsChecked = !product.IsChecked;
                            if (mListener != null) {
                                mListener.checkSelected(product, product.IsChecked);
                            }
                        }
                    }
                });
                // The image and the name both open the product detail through the host.
                helper.setOnClickListener(R.id.simple_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.startDetailActivity(product);
                        }

                    }
                });
                helper.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.startDetailActivity(product);
                        }

                    }
                });
                break;
        }
        // Runs after both branches, so a full bind also draws the check box, price, counter and
        // promotion state.
        convertItem(helper, item);
    }

    /**
     * Draws the parts that change with selection or quantity. It is the whole of a payload bind,
     * so nothing it sets may depend on convert having just run.
     */
    private void convertItem(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_SHOPPING_SELLER://供应商
                Seller seller = (Seller) item;
                // The header check box mirrors seller.IsChecked; the click handler in convert
                // toggles the flag, and this redraw shows it.
                if (seller.IsChecked) {
                    ((CheckBox) helper.getView(R.id.seller_check)).setChecked(true);
                } else {
                    ((CheckBox) helper.getView(R.id.seller_check)).setChecked(false);
                }
                // Coupons are looked up on every bind, and the button shows only for a non-empty
                // list.
                final List<Coupon> sellerCoupons = mListener.getSellerCoupons(seller);
                if (sellerCoupons != null && !sellerCoupons.isEmpty()) {
                    helper.setVisible(R.id.tv_coupon, true);
                } else {
                    helper.setVisible(R.id.tv_coupon, false);
                }
                // The handler keeps the list from this bind and only forwards the click when that
                // list had coupons.
                helper.setOnClickListener(R.id.tv_coupon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null && sellerCoupons != null && !sellerCoupons.isEmpty()) {
                            mListener.receiveCoupons(seller);
                        }
                    }
                });
                break;
            case TYPE_SHOPPING_CONTENT://商品
                final Product product = (Product) item;
                if (product.IsChecked) {
                    ((CheckBox) helper.getView(R.id.cb_check)).setChecked(true);
                } else {
                    ((CheckBox) helper.getView(R.id.cb_check)).setChecked(false);
                }
                if (mListener != null) {
                    // Price and price-rule text are recomputed on each bind with radix 1 and
                    // cached on the product. Without a listener, the strings cached earlier are
                    // shown.
                    product.priceStr = mListener.getProductPrice(product, 1);
                    product.priceRuleStr = mListener.getProductPriceRules(product);
                }
                helper.setText(R.id.tv_price, product.priceStr);
                // The price-rule row is hidden when the rule text is null or empty.
                helper.setVisible(R.id.pr_layout, !TextUtils.isEmpty(product.priceRuleStr));
                helper.setText(R.id.tv_PriceRules, product.priceRuleStr);
                CounterView counterView = helper.getView(R.id.cart_num);
                // A BuyLowerLimit of 0 or less falls back to 1. A limit of 6 makes both the
                // counter minimum and its batch number 6.
                int minBatch = product.BuyLowerLimit > 0 ? product.BuyLowerLimit : 1;
                //设置最低购买数和批量购买数
                counterView.setMinValue(minBatch);
                counterView.setBatchNumber(minBatch);
                //设置计量单位、主单位
                counterView.setUnit(product.AuxUnit);
                counterView.setBaseUnit(product.Unit);
                //设置最高购买数：零库存可购买且非特价时不限，否则取购买上限与库存中较小者
                int maxNum = product.ZeroStockBuy == 1 && product.DiscountType != 2 ?
                        Integer.MAX_VALUE : (product.BuyUpperLimit > 0 && product.BuyUpperLimit < product.Stock ? product.BuyUpperLimit : (int) product.Stock);
                counterView.setMaxValue(maxNum);
                //设置基数
                counterView.setRadixValue(product.AuxRate > 0 ? (int) product.AuxRate : product.Radix);
                counterView.setAuxiliaryUnits(product.AuxiliaryUnits);
                // The counter reports quantity in the chosen unit together with that unit's rate,
                // and the base quantity is their product. So 3 of a unit with rate 12 stores
                // ProductNum and CartCount 36, and sets both AuxRate and Radix to 12.
                counterView.setCallback(new IChangeCoutCallback() {
                    @Override
                    public void changeCount(String unit, int num, int radix) {
                        product.Radix = radix;
                        product.AuxUnit = unit;
                        product.AuxQty = num;
                        product.AuxRate = radix;
                        product.ProductNum = num * radix;
                        product.CartCount = num * radix;
                        if (mListener != null) {
                            mListener.changeProductNum(product, helper.getAdapterPosition());
                        }
                    }

                    @Override
                    public String getUnitPrice(int count, int radix) {
                        // Prices a copy whose ProductNum is the counter's count, so the price for
                        // that count is computed without altering the cart product.
                        return mListener.getProductPrice(cloneProduct(product, count), radix);
                    }

                    @Override
                    public boolean checkCanChange() {
                        // The counter is never blocked from changing here.
                        return true;
                    }
                });
                // A product is shown as buyable when Shelved is 1 and either its stock is positive
                // and at least MinQuantity, or ZeroStockBuy is nonzero. Stock 5 with MinQuantity
                // 10 and ZeroStockBuy 0 is shown as unavailable. This test is separate from
                // isSellable, which decides selection.
                if (product.Shelved == 1 && (!(product.Stock <= 0 || product.Stock < product.MinQuantity)
                        || product.ZeroStockBuy != 0)) {//在架状态（销售状态）/有库存/最小起订量内/不受库存限制
                    counterView.setVisibility(View.VISIBLE);
                    // Products with AuxRate above 1 show the count in the auxiliary unit; others
                    // show the base ProductNum.
                    counterView.setCountValue(product.AuxRate > 1 ? product.AuxQty : product.ProductNum);
                    helper.setVisible(R.id.cb_check, true);
                    helper.setVisible(R.id.tv_invalid, false);
                    helper.setVisible(R.id.ic_invalid, false);
                    helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_black));
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.text_red));
                    helper.setVisible(R.id.tv_auxUnit, true);
                } else {
                    counterView.setVisibility(View.GONE);
                    // The hidden counter is reset to 1, so a recycled view does not keep another
                    // row's count.
                    counterView.setCountValue(1);
                    helper.setVisible(R.id.cb_check, false);
                    helper.setVisible(R.id.tv_invalid, true);
                    helper.setVisible(R.id.ic_invalid, true);
                    helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_gray));
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.text_gray));
                    // Shelved decides which label is shown: any value but 1 gives the first text,
                    // and a shelved product that fails the stock test gets the second.
                    if (product.Shelved != 1) {
                        helper.setText(R.id.tv_invalid, "已下架");
                    } else {
                        helper.setText(R.id.tv_invalid, "无货");
                    }
                    helper.setVisible(R.id.tv_auxUnit, false);
                }
                //辅助单位、库存单位
                SpannableString auxUnitSpan = new SpannableString(product.AuxUnit + (product.AuxRate > 1 ? ("[" + product.ProductNum + product.Unit + "]") : ""));
                auxUnitSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, auxUnitSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (product.AuxRate > 1) {
                    auxUnitSpan.setSpan(new AbsoluteSizeSpan(12, true), product.AuxUnit.length(), auxUnitSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.tv_auxUnit, auxUnitSpan);
                //赠品信息
                product.giftStr = mListener.getProductGiftStr(product);
                helper.setVisible(R.id.gift_layout, product.giftStr != null);
                helper.setText(R.id.product_gift, product.giftStr);
                //促销信息
                product.discountList = mListener.getProductDiscounts(product);
                LinearLayout discountLayout = helper.getView(R.id.discount_layout);
                // Promotion views are built by hand, so the old ones are removed first. Otherwise
                // each rebind, including every payload refresh, would append another copy to a
                // recycled row.
                discountLayout.removeAllViews();
                // DiscountType 2 products never show promotion lines, even when discounts are
                // returned.
                if (product.DiscountType != 2 && product.discountList != null && !product.discountList.isEmpty()) {
                    helper.setVisible(R.id.discount_layout, true);
                    for (Discount discount : product.discountList) {
                        //分割线
                        View dividView = new View(mContext);
                        dividView.setBackgroundColor(mContext.getResources().getColor(R.color.tab_unselect));
                        LinearLayout.LayoutParams dividParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1);
                        dividParams.setMargins(0, 0, 0, 10);
                        discountLayout.addView(dividView, dividParams);
                        List<String> promotStrList = mListener.calculateDiscount(product, discount);
                        //活动信息
                        if (promotStrList != null) {
                            for (String promotStr : promotStrList) {
                                // Each line starts with a bullet drawn red at index 0; the rest is
                                // 14sp gray, and its numbers are recolored red below.
                                String discountStr = "▪" + promotStr;
                                SpannableString discountSpan = new SpannableString(discountStr);
                                discountSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, discountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                discountSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, discountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                discountSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //正则获取数字
                                Pattern p = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])");
                                Matcher m = p.matcher(discountStr);
                                int fromIndex = 0;
                                while (m.find()) {
                                    String group = m.group();
                                    // Searching from the end of the previous match gives repeated
                                    // numbers their own spans. In ▪10 per 10, the second 10 is
                                    // found after the first instead of at index 1 again.
                                    int thisIndex = discountStr.indexOf(group, fromIndex);
                                    fromIndex = thisIndex + group.length();
                                    discountSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), thisIndex, fromIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                TextView discountView = new TextView(mContext);
                                discountView.setText(discountSpan);
                                LinearLayout.LayoutParams discountParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                discountParams.setMargins(0, 10, 0, 10);
                                discountLayout.addView(discountView, discountParams);
                            }
                        }
                    }
                } else {
                    helper.setVisible(R.id.discount_layout, false);
                }
                break;
        }
    }

    /**
     * Empty payloads do a full bind through convert. Any payload skips convert and reruns only
     * convertItem, leaving the listeners set by the last full bind.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Positions at or past the end of the data are ignored instead of being indexed.
            if (mData != null && position < mData.size()) {
                convertItem(holder, mData.get(position));
            }
        }
    }

    /**
     * 刷新数量
     *
     * @param product
     * @param position
     */
    public void updateItemChanged(Product product, int position) {
        // Replaces the row object at position and refreshes it with a payload, so only convertItem
        // redraws it; positions outside the list are ignored.
        if (position > -1 && position < getItemCount()) {
            getData().set(position, product);
            notifyItemChanged(position, "CartCount");
        }
    }

    /**
     * Removes the product row first, then regroups. If products of the same seller remain, the
     * header's check state is recomputed from them; if none remain, the header row is removed too.
     * For a seller with one product, deleting it leaves a count of 0 and drops the header.
     */
    public void deleteCartProduct(Product product, int position) {
        if (position >= 0 && position < getItemCount()) {
            remove(position);
        }

        // The seller is found from the product's supplier fields, so the lookup does not need the
        // product's row to still be in the list.
        int sellerPosition = getSellerPositionByProduct(product);
        if (sellerPosition > -1) {
            int sellerProductCount = getSellerProductCount(product.seller);
            if (sellerProductCount > 0 && getItemViewType(sellerPosition) == TYPE_SHOPPING_SELLER) {
                Seller seller = (Seller) getItem(sellerPosition);
                boolean isSellerCheckedAll = isSellerCheckedAll(seller);
                // The header is refreshed only when its flag actually changes, for example when
                // the removed product was the only unchecked sellable one.
                if (seller.IsChecked != isSellerCheckedAll) {
                    seller.IsChecked = isSellerCheckedAll;
                    notifyItemChanged(sellerPosition, "Checked");
                }
            } else {
                remove(sellerPosition);
            }
        }
    }

    /**
     * 获取所有购物车商品
     *
     * @return
     */
    public List<Product> getAllCartProducts() {
        // Every product row in list order, whatever its selection or availability.
        List<Product> products = new ArrayList<>();
        for (MultiItemEntity itemEntity : getData()) {
            if (itemEntity.getItemType() == TYPE_SHOPPING_CONTENT) {
                Product product = (Product) itemEntity;
                products.add(product);
            }
        }
        return products;
    }

    /**
     * 获取供应商的商品数
     *
     * @param seller
     * @return
     */
    public int getSellerProductCount(Seller seller) {
        // Counts product rows across the whole list, not only those after the header. A seller
        // with Id 7 counts products with SupplierId 7. If that seller has SettleType 1, it also
        // counts every product whose seller has SettleType 1.
        int num = 0;
        for (MultiItemEntity itemEntity : getData()) {
            if (itemEntity.getItemType() == TYPE_SHOPPING_CONTENT) {
                Product product = (Product) itemEntity;
                if (product.SupplierId == seller.Id
                        || (product.seller != null && seller.SettleType == 1 && product.seller.SettleType == 1)) {
                    num++;
                }
            }
        }
        return num;
    }

    //通过商品获取供应商位置
    public int getSellerPositionByProduct(Product product) {
        // Returns the first header matched by the same rule as getSellerProductCount, or -1 when
        // none matches.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getItemType() == TYPE_SHOPPING_SELLER) {
                Seller seller = (Seller) getItem(i);
                if (seller.Id == product.SupplierId
                        || (product.seller != null && seller.SettleType == 1 && product.seller.SettleType == 1)) {
                    return i;
                }
            }
        }
        return -1;
    }

    //供应商内是否全部选中
    public void checkSellerSelected(Product product) {
        // Checking a product marks the seller only once all its sellable products are checked, and
        // unchecking clears a checked seller. The header is refreshed with the Checked payload
        // only when its flag changed.
        int sellerPosition = getSellerPositionByProduct(product);
        if (sellerPosition > -1) {
            boolean isUpdate = false;
            Seller seller = (Seller) getItem(sellerPosition);
            if (product.IsChecked) {
                if (isSellerCheckedAll(seller)) {
                    isUpdate = true;
                    seller.IsChecked = true;
                }
            } else {
                if (seller.IsChecked) {
                    isUpdate = true;
                    seller.IsChecked = false;
                }
            }
            if (isUpdate) {
                notifyItemChanged(sellerPosition, "Checked");
            }
        }
    }

    //供应商内是否全部选中
    public boolean isSellerCheckedAll(Seller seller) {
        // True unless a sellable product of this seller is unchecked. Unsellable products are
        // ignored, so a seller with no sellable products counts as fully checked.
        boolean isChecked = true;
        for (MultiItemEntity itemEntity : getData()) {
            if (itemEntity.getItemType() == TYPE_SHOPPING_CONTENT) {
                Product product = (Product) itemEntity;
                if (product.SupplierId == seller.Id
                        || (product.seller != null && seller.SettleType == 1 && product.seller.SettleType == 1)) {
                    if (isSellable(product) && (!product.IsChecked)) {
                        isChecked = false;
                        break;
                    }
                }
            }
        }
        return isChecked;
    }

    //全选
    public void setAllSelected(boolean isSelected) {
        // Seller headers are set unconditionally and products only when sellable. Then one range
        // refresh redraws every row through convertItem.
        for (MultiItemEntity itemEntity : getData()) {
            if (itemEntity.getItemType() == TYPE_SHOPPING_SELLER) {
                Seller seller = (Seller) itemEntity;
                seller.IsChecked = isSelected;
            } else if (itemEntity.getItemType() == TYPE_SHOPPING_CONTENT) {
                Product product = (Product) itemEntity;
                if (isSellable(product)) {
                    product.IsChecked = isSelected;
                }
            }
        }
        notifyItemRangeChanged(0, getItemCount(), "Checked");
    }

    //获得选中数
    public int getSelectedNum() {
        // Sums ProductNum in base units rather than counting rows: checked sellable rows of 36 and
        // 5 give 41.
        int num = 0;
        for (MultiItemEntity itemEntity : getData()) {
            if (itemEntity.getItemType() == TYPE_SHOPPING_CONTENT) {
                Product product = (Product) itemEntity;
                if (isSellable(product) && product.IsChecked) {
                    num += product.ProductNum;
                }
            }
        }
        return num;
    }

    //获得选中商品
    public List<Product> getSelectedData() {
        // Checked sellable products in list order; unsellable ones stay out even when IsChecked is
        // set.
        List<Product> datas = new ArrayList<>();
        for (MultiItemEntity itemEntity : getData()) {
            if (itemEntity.getItemType() == TYPE_SHOPPING_CONTENT) {
                Product product = (Product) itemEntity;
                if (isSellable(product) && product.IsChecked) {
                    datas.add(product);
                }
            }
        }
        return datas;
    }

    //获得商品总数
    public int getCartNum() {
        // Counts sellable product rows, not quantities, so rows of 36 and 5 give 2.
        int num = 0;
        for (MultiItemEntity itemEntity : getData()) {
            if (itemEntity.getItemType() == TYPE_SHOPPING_CONTENT) {
                Product product = (Product) itemEntity;
                if (isSellable(product)) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * True when no sellable product is unchecked, including for a cart with no sellable products.
     */
    public boolean isAllSelected() {
        boolean isSelected = true;
        for (MultiItemEntity itemEntity : getData()) {
            if (itemEntity.getItemType() == TYPE_SHOPPING_CONTENT) {
                Product product = (Product) itemEntity;
                if (isSellable(product) && !product.IsChecked) {
                    isSelected = false;
                    break;
                }
            }
        }
        return isSelected;
    }

    /**
     * Returns a clone with ProductNum set to num and PriceRule set to the original's reference; a
     * null item gives null.
     */
    private Product cloneProduct(Product item, int num) {
        Product product = null;
        if (item != null) {
            product = (Product) item.clone();
            product.ProductNum = num;
            product.PriceRule = item.PriceRule;
        }
        return product;
    }

    /**
     * A product can be selected when it is on shelf, and has stock or may be bought without.
     */
    private static boolean isSellable(Product product) {
        // Any Shelved value but 0 counts as on the shelf, and any Stock but 0 counts as having
        // stock, so Stock -2 passes. Shelved 1 with Stock 0 and ZeroStockBuy 0 fails.
        return product.Shelved != 0 && (product.Stock != 0 || product.ZeroStockBuy == 1);
    }
}
