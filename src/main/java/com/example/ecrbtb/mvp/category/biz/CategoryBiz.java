/*
 * Sends product requests through BaseBiz.requestContent: paged list, activity tags, goods detail
 * and out-of-stock registration. It also keeps local cart counts in getLocalCartPreferences. Each
 * goods has a count under "goods_<goodsId>" and a link "goods_product_<goodsId>" holding
 * "productId:fkId". A product total is kept under "product_<fkId>_<productId>", and
 * updateProductNum rebuilds it by summing the linked goods. changeProductNum ties these together:
 * once ShoppingBiz accepts the new cart quantity, it writes the goods count, then the product
 * total, then calls back. One instance is shared through a lazy holder built from the context
 * first given to getInstance.
 */
package com.example.ecrbtb.mvp.category.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.category.bean.ProductTags;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.goods.bean.Cart;
import com.example.ecrbtb.mvp.goods.bean.GoodsResponse;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.shopping.biz.ShoppingBiz;
import com.example.ecrbtb.utils.MoneyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品：列表、活动标签、货号、缺货登记，及本地记录的进货车数量
 */
public class CategoryBiz extends BaseBiz {

    private static Context mContext;

    public CategoryBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        private static CategoryBiz INSTANCE = new CategoryBiz(mContext);
    }

    public static CategoryBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return CategoryBiz.SingletonHolder.INSTANCE;
    }

    private HashMap<String, String> tokenParams() {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        return hm;
    }

    /**
     * 商品列表，每页20条：某供应商的（supplierId > 0）、某促销的（promotionId > 0）或全部
     */
    public void requestProductList(int supplierId, int promotionId, int pageIndex, MyResponseListener<List<Product>> listener) {
        // Both filter ids are always sent, even when they are 0.
        HashMap<String, String> hm = tokenParams();
        hm.put("SupplierId", String.valueOf(supplierId));
        hm.put("PromotionId", String.valueOf(promotionId));
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(20));
        requestContent("vast.product.list", hm, new TypeToken<SuccessResponse<List<Product>>>() {
        }, listener);
    }

    /**
     * 一批商品的活动标签
     */
    public void requestProductTags(List<Product> products, MyResponseListener<ProductTags> listener) {
        // Example: ProductIds 5, 8 and 5 give "5,8,5". Duplicates are kept, and an empty list
        // sends an empty string.
        StringBuilder ids = new StringBuilder();
        for (Product product : products) {
            ids.append(ids.length() > 0 ? "," : "").append(product.ProductId);
        }
        HashMap<String, String> hm = tokenParams();
        hm.put("ProductIds", ids.toString());
        requestContent("vast.product.tags", hm, new TypeToken<SuccessResponse<ProductTags>>() {
        }, listener);
    }

    /**
     * 商品的货号、单位、促销、赠品和抢购
     */
    public void requestGoodsData(Product product, MyResponseListener<GoodsResponse> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("ProductId", String.valueOf(product.ProductId));
        requestContent("vast.product.goods", hm, new TypeToken<SuccessResponse<GoodsResponse>>() {
        }, listener);
    }

    /**
     * 缺货登记的手机验证码
     */
    public void sendScantyMobileCode(String mobile, MyResponseListener<String> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("Mobile", mobile);
        requestContent("vast.product.scanty.code", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    public void submitGoodsScanty(Product product, String mobile, String code, MyResponseListener<String> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("ProductId", String.valueOf(product.ProductId));
        hm.put("GoodsId", String.valueOf(product.GoodsId));
        hm.put("Mobile", mobile);
        hm.put("Code", code);
        requestContent("vast.product.scanty.submit", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    /**
     * 商品的价格文字：单价乘以单位基数
     */
    public String getProductPrice(Product product, int radix) {
        // A radix of 0 or below counts as 1, so price 2.5 with radix 12 formats 30, and with radix
        // 0 it formats 2.5.
        return "¥" + MoneyUtil.convertMoneyFormat(product.Price * (radix > 0 ? radix : 1));
    }

    /**
     * 把商品（默认货号）在进货车中的数量设为 ProductNum，成功后更新本地记录的数量
     */
    public void changeProductNum(final Product product, PanicBuyProduct panicBuyProduct, final MyResponseListener<Integer> listener) {
        final Cart cart = new Cart();
        cart.FKFlag = 0;
        cart.ProductId = product.ProductId;
        // A GoodsId of 0 falls back to ProductGoodsId. The chosen id is also the key for the local
        // goods count.
        cart.GoodsId = product.GoodsId != 0 ? product.GoodsId : product.ProductGoodsId;
        cart.Quantity = product.ProductNum;
        cart.AuxUnit = product.AuxUnit;
        cart.AuxQty = product.AuxQty;
        // A rate of 0 or below is sent as 1.
        cart.AuxRate = product.AuxRate > 0 ? product.AuxRate : 1;
        // A panic-buy sale marks the cart line with discount type 2 and the sale's id. Otherwise
        // these two fields are not set here.
        if (panicBuyProduct != null) {
            cart.DiscountType = 2;
            cart.DiscountId = panicBuyProduct.Id;
        }
        ShoppingBiz.getInstance(mContext).changeCartProduct(cart, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(Integer quantity) {
                // Stores the quantity the server returned, not ProductNum, and uses SupplierId as
                // fkId. updateProductNum runs second so that the new goods count is included in
                // its sum.
                updateGoodsNum(product.ProductId, cart.GoodsId, product.SupplierId, quantity);
                updateProductNum(product.ProductId, product.SupplierId);
                listener.onResponse(quantity);
            }

            @Override
            public void onError(String error) {
                // On failure the local counts are left unchanged.
                listener.onError(error);
            }
        });
    }

    /**
     * 记录货号的进货车数量和它所属的商品
     */
    public void updateGoodsNum(int productId, int goodsId, int fkId, int num) {
        // Writes the count and the goods-to-product link in one edit. The product total is not
        // touched, so callers must follow up with updateProductNum.
        getLocalCartPreferences().edit().putInt("goods_" + goodsId, num)
                .putString("goods_product_" + goodsId, productId + ":" + fkId).apply();
    }

    /**
     * 货号的进货车数量加上 num
     */
    public void addGoodsNum(int productId, int goodsId, int fkId, int num) {
        // Example: a stored 3 plus num 2 writes 5. A missing key counts as 0, and a negative num
        // lowers the count.
        updateGoodsNum(productId, goodsId, fkId, getLocalCartPreferences().getInt("goods_" + goodsId, 0) + num);
    }

    public void updateGoodsNumById(int goodsId, int supplierId, int num) {
        // Writes only the count. The goods is included in a product total only if its
        // goods_product_ link was written elsewhere.
        getLocalCartPreferences().edit().putInt("goods_" + goodsId, num).apply();
    }

    /**
     * 商品的进货车数量 = 它各货号数量之和
     */
    public void updateProductNum(int productId, int fkId) {
        SharedPreferences preferences = getLocalCartPreferences();
        String productKey = productId + ":" + fkId;
        int num = 0;
        // Scans every stored key. Each goods_product_ entry whose value equals "productId:fkId"
        // adds the count under goods_ with the same goods id. Example: goods 11 with 2 and goods
        // 12 with 3, both linked to "5:9", write 5 to product_9_5.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith("goods_product_") && productKey.equals(entry.getValue())) {
                num += preferences.getInt("goods_" + entry.getKey().substring("goods_product_".length()), 0);
            }
        }
        preferences.edit().putInt("product_" + fkId + "_" + productId, num).apply();
    }

    public int getProductNum(int fkId, int productId) {
        // Returns 0 until updateProductNum has stored a total for this pair.
        return getLocalCartPreferences().getInt("product_" + fkId + "_" + productId, 0);
    }
}
