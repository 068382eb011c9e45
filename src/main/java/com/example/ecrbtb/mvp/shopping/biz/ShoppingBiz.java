/*
 * Drives the purchase cart. It requests cart, coupon, gift and promotion data from the server,
 * edits the cart, and builds price, tier and promotion text locally. Cart lists, coupons, gifts
 * and promotions pass through cache, which saves each successful payload as JSON in preferences
 * under a key ending with the store id. The matching get methods read that copy back at once, so a
 * screen can show it before the request returns. Gifts and promotions share one tags request, and
 * each takes one field of its result. The pricing helpers depend only on their arguments.
 */
package com.example.ecrbtb.mvp.shopping.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.goods.bean.Cart;
import com.google.gson.reflect.TypeToken;

import android.text.SpannableString;

import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.goods.bean.Goods;
import com.example.ecrbtb.mvp.goods.bean.PriceRules;
import com.example.ecrbtb.mvp.shopping.bean.Coupon;
import com.example.ecrbtb.mvp.shopping.bean.Discount;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.PromotLadder;
import com.example.ecrbtb.mvp.shopping.bean.Seller;
import com.example.ecrbtb.utils.MoneyUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 进货车
 */
public class ShoppingBiz extends BaseBiz {

    /**
     * Application context kept for the singleton; each non-null context given to getInstance
     * replaces it.
     */
    private static Context mContext;

    public ShoppingBiz(Context context) {
        super(context);
    }

    /**
     * Initialised on the first getInstance call, so INSTANCE gets the context stored by that call.
     */
    private static class SingletonHolder {
        private static ShoppingBiz INSTANCE = new ShoppingBiz(mContext);
    }

    public static ShoppingBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return ShoppingBiz.SingletonHolder.INSTANCE;
    }

    /**
     * 保存待确认订单的数据，订单确认页读取
     */
    public void saveOrderJson(String json) {
        // Stored under one fixed key, so each call replaces the previous order; getOrderJson
        // returns an empty string when nothing was saved.
        getPreferences().edit().putString("OrderJson", json).apply();
    }

    public String getOrderJson() {
        return getPreferences().getString("OrderJson", "");
    }

    /**
     * 把货号在进货车中的数量设为 cart.Quantity（0 为移出），返回新的数量
     */
    public void changeCartProduct(Cart cart, MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("Cart", mGson.toJson(cart));
        requestContent("vast.cart.change", hm, new TypeToken<SuccessResponse<Integer>>() {
        }, listener);
    }

    public int getStoreId() {
        // Defaults to 0 when no store is saved. Every cache key ends with this id, so each store
        // keeps its own cached copies.
        return getPreferences().getInt("StoreId", 0);
    }

    /**
     * 进货车（按卖家分组），成功后缓存供下次先行显示
     */
    public void requstShoppingCartData(MyResponseListener<List<Seller>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        // Wrapped by cache, so a successful list is also saved under cart_sellers plus the store
        // id.
        requestContent("vast.cart.list", hm, new TypeToken<SuccessResponse<List<Seller>>>() {
        }, cache("cart_sellers", listener));
    }

    public void getShoppingCartData(MyResponseListener<List<Seller>> listener) {
        // Calls the listener at once with the cached copy. That copy is null when nothing was
        // saved for this store, because cached falls back to the JSON text null.
        listener.onResponse(this.<List<Seller>>cached("cart_sellers", new TypeToken<List<Seller>>() {
        }));
    }

    /**
     * 赠品文字，按货号Id（十进制文字）取
     */
    public void requestGiftData(final List<Seller> sellers, final MyResponseListener<HashMap<String, SpannableString>> listener) {
        // requestTags caches the raw gift list under cart_Gifts; only the map built from it
        // reaches this listener.
        requestTags(sellers, "Gifts", new TypeToken<List<Gift>>() {
        }, new MyResponseListener<List<Gift>>() {
            @Override
            public void onResponse(List<Gift> gifts) {
                listener.onResponse(giftMap(sellers, gifts));
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    public void getGiftData(List<Seller> sellers, MyResponseListener<HashMap<String, SpannableString>> listener) {
        // Works like requestGiftData without a request. A missing cache yields null gifts, which
        // giftMap treats as none, so the map is empty.
        listener.onResponse(giftMap(sellers, this.<List<Gift>>cached("cart_Gifts", new TypeToken<List<Gift>>() {
        })));
    }

    public void requestDiscountData(List<Seller> sellers, MyResponseListener<List<Discount>> listener) {
        // Cached under cart_Promotions. The list holds every mode, and getProductDiscounts later
        // drops modes 3 and 6 per product.
        requestTags(sellers, "Promotions", new TypeToken<List<Discount>>() {
        }, listener);
    }

    public void getDiscountData(List<Seller> sellers, MyResponseListener<List<Discount>> listener) {
        listener.onResponse(this.<List<Discount>>cached("cart_Promotions", new TypeToken<List<Discount>>() {
        }));
    }

    /**
     * 卖家们可领取的优惠券
     */
    public void requestCouponsData(List<Seller> sellers, MyResponseListener<List<Coupon>> listener) {
        // Seller ids are comma-joined: ids 3, 8 and 12 give 3,8,12, and an empty seller list gives
        // an empty FKIds.
        StringBuilder ids = new StringBuilder();
        for (Seller seller : sellers) {
            ids.append(ids.length() > 0 ? "," : "").append(seller.Id);
        }
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("FKIds", ids.toString());
        requestContent("vast.coupon.list", hm, new TypeToken<SuccessResponse<List<Coupon>>>() {
        }, cache("cart_coupons", listener));
    }

    public void getCouponsData(MyResponseListener<List<Coupon>> listener) {
        listener.onResponse(this.<List<Coupon>>cached("cart_coupons", new TypeToken<List<Coupon>>() {
        }));
    }

    public void receiveCoupons(int fkId, MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("FKId", String.valueOf(fkId));
        requestContent("vast.coupon.receive", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    public void updateCartIsChecked(List<Product> products, boolean isChecked, MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("GoodsIds", goodsIds(products));
        hm.put("IsChecked", isChecked ? "1" : "0");
        requestContent("vast.cart.check", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    public void deleteCartProduct(List<Product> products, MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("GoodsIds", goodsIds(products));
        requestContent("vast.cart.delete", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    /**
     * 结算所选商品，返回待确认订单的 JSON
     */
    public void commitSettlement(List<Product> products, String buyType, final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("GoodsIds", goodsIds(products));
        hm.put("BuyType", buyType);
        // The settlement payload is read as a raw JsonElement and passed on as its JSON text, so
        // its shape is not checked here.
        requestContent("vast.cart.settlement", hm, new TypeToken<SuccessResponse<JsonElement>>() {
        }, new MyResponseListener<JsonElement>() {
            @Override
            public void onResponse(JsonElement data) {
                listener.onResponse(data.toString());
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    /**
     * 删除本地记录的货号数量
     */
    public void deleteGoods(int supplierId, int productId, int goodsId) {
        // Removes both local entries for this goods: goods_ and goods_product_ followed by
        // goodsId.
        getLocalCartPreferences().edit().remove("goods_" + goodsId).remove("goods_product_" + goodsId).apply();
    }

    /**
     * 已达到的最高一级阶梯（按数量）
     */
    public PromotLadder getPromotLadderByNum(int num, Discount discount) {
        // The count is widened to double and handled by getPromotLadderByPrice, so counts and
        // amounts follow the same rule.
        return getPromotLadderByPrice(num, discount);
    }

    public PromotLadder getPromotLadderByPrice(double value, Discount discount) {
        // Keeps the reached ladder with the largest MinimumValue, whatever the list order.
        // Example: thresholds 10, 50 and 100 with value 60 give the 50 ladder; value 5, or no
        // ladders, gives null.
        PromotLadder reached = null;
        if (discount.Ladders != null) {
            for (PromotLadder ladder : discount.Ladders) {
                if (value >= ladder.MinimumValue && (reached == null || ladder.MinimumValue > reached.MinimumValue)) {
                    reached = ladder;
                }
            }
        }
        return reached;
    }

    /**
     * 金额和积分的文字：¥金额、¥金额+积分积分 或 积分积分
     */
    public String getPriceRules(double price, int integral) {
        // Zero or negative points show money alone; with points, the money part appears only when
        // the price is above 0. Example: price 0 and 200 points give 200积分.
        if (integral <= 0) {
            return "¥" + MoneyUtil.convertMoneyFormat(price);
        }
        return (price > 0 ? "¥" + MoneyUtil.convertMoneyFormat(price) + "+" : "") + integral + "积分";
    }

    /**
     * 单价（按购买数量取阶梯价）乘以单位基数
     */
    public String handlerPriceRules(Product product, int radix) {
        // A radix of 0 or less counts as 1. The tier is chosen by ProductNum times the radix, and
        // the unit price and points are then multiplied by it. Example: radix 12 and ProductNum 5
        // give quantity 60; with a 50-unit tier at 9.0, the shown price is 108.
        int rate = radix > 0 ? radix : 1;
        return getPriceRules(getTierPrice(product.SalesPrice, product.PriceRule, product.ProductNum * rate) * rate, product.SalesIntegral * rate);
    }

    /**
     * 购买数量达到的阶梯中最低的单价，未达到任何阶梯时为原价
     */
    public double getTierPrice(double salesPrice, List<PriceRules> priceRules, int quantity) {
        // Starts from the sales price and lowers it to any reached tier's price, so the result
        // never exceeds salesPrice and list order does not matter. Example: sales price 10 with
        // tiers 10 at 9.5 and 50 at 9.0 gives 9.0 for quantity 60, 9.5 for 20 and 10 for 5.
        double price = salesPrice;
        if (priceRules != null) {
            for (PriceRules rule : priceRules) {
                if (quantity >= rule.MinQuantity && rule.Price < price) {
                    price = rule.Price;
                }
            }
        }
        return price;
    }

    public String getPriceRulesData(Product product) {
        return getPriceRulesText(product.PriceRule, product.Unit);
    }

    /**
     * 阶梯价文字，如 "≥10箱¥9.50 ≥50箱¥9.00"
     */
    public String getPriceRulesText(List<PriceRules> priceRules, String unit) {
        // Entries are separated by single spaces; a null unit is left out, and null rules give an
        // empty string.
        StringBuilder rules = new StringBuilder();
        if (priceRules != null) {
            for (PriceRules rule : priceRules) {
                rules.append(rules.length() > 0 ? " " : "").append("≥").append(rule.MinQuantity).append(unit == null ? "" : unit)
                        .append("¥").append(MoneyUtil.convertMoneyFormat(rule.Price));
            }
        }
        return rules.toString();
    }

    public List<Coupon> getSellerCoupons(List<Coupon> coupons, Seller seller) {
        List<Coupon> result = new ArrayList<>();
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                // The seller id is compared as decimal text because FKId is a string; a null FKId
                // does not match.
                if (String.valueOf(seller.Id).equals(coupon.FKId)) {
                    result.add(coupon);
                }
            }
        }
        return result;
    }

    public List<Discount> getProductDiscounts(List<Discount> discounts, Product product) {
        List<Discount> result = new ArrayList<>();
        if (discounts != null) {
            for (Discount discount : discounts) {
                // Keeps only this product's discounts and drops modes 3 and 6.
                if (discount.ProductId == product.ProductId && discount.DiscountMode != 3 && discount.DiscountMode != 6) {
                    result.add(discount);
                }
            }
        }
        return result;
    }

    /**
     * 每一级阶梯的促销文字，如 "满10箱减5元"、"满100元打9折"
     */
    public List<String> calculateDiscount(Discount discount, String unit) {
        List<String> texts = new ArrayList<>();
        if (discount.Ladders != null) {
            for (PromotLadder ladder : discount.Ladders) {
                // Modes 1 and 2 state the threshold in money; any other mode shows it as a whole
                // count, with any fraction cut off, followed by the unit.
                String limit = discount.DiscountMode == 1 || discount.DiscountMode == 2 ? MoneyUtil.convertMoneyFormat(ladder.MinimumValue) + "元"
                        : (int) ladder.MinimumValue + (unit == null ? "" : unit);
                // Modes 2 and 5 show a rate: DiscountValue times ten is formatted, then trailing
                // zeros and a bare point are stripped, so a formatted 9.00 reads 打9折. Other modes
                // show an amount off, with 上不封顶 added when DiscountCalcType is 1.
                String off = discount.DiscountMode == 2 || discount.DiscountMode == 5 ? "打" + MoneyUtil.convertMoneyFormat(ladder.DiscountValue * 10).replaceAll("\\.?0+$", "") + "折"
                        : "减" + MoneyUtil.convertMoneyFormat(ladder.DiscountValue) + "元" + (discount.DiscountCalcType == 1 ? "，上不封顶" : "");
                texts.add("满" + limit + off);
            }
        }
        return texts;
    }

    private String goodsIds(List<Product> products) {
        StringBuilder ids = new StringBuilder();
        for (Product product : products) {
            // GoodsId falls back to ProductGoodsId when it is 0; ids are comma-joined in list
            // order.
            ids.append(ids.length() > 0 ? "," : "").append(product.GoodsId != 0 ? product.GoodsId : product.ProductGoodsId);
        }
        return ids.toString();
    }

    private HashMap<String, SpannableString> giftMap(List<Seller> sellers, List<Gift> gifts) {
        HashMap<String, SpannableString> map = new HashMap<>();
        for (Seller seller : sellers) {
            // Null product, goods and gift lists are read as empty.
            for (Product product : seller.Products == null ? new ArrayList<Product>() : seller.Products) {
                for (Goods goods : product.Goods_2 == null ? new ArrayList<Goods>() : product.Goods_2) {
                    StringBuilder text = new StringBuilder();
                    for (Gift gift : gifts == null ? new ArrayList<Gift>() : gifts) {
                        // A gift with GoodsId 0 applies to every goods item of its product;
                        // otherwise it applies only to the matching goods. Example: A×1 for
                        // product 5 with GoodsId 0 and B×2 for goods 7 make goods 7 read A×1，B×2.
                        if (gift.ProductId == goods.ProductId && (gift.GoodsId == 0 || gift.GoodsId == goods.GoodsId)) {
                            text.append(text.length() > 0 ? "，" : "").append(gift.Name).append("×").append(gift.Quantity);
                        }
                    }
                    if (text.length() > 0) {
                        // Goods without gifts get no entry; a GoodsId that appears twice keeps the
                        // text built last.
                        map.put(String.valueOf(goods.GoodsId), new SpannableString(text));
                    }
                }
            }
        }
        return map;
    }

    /**
     * 商品的赠品或促销（vast.product.tags 的 field 一项）
     */
    private <T> void requestTags(List<Seller> sellers, final String field, final TypeToken<T> type, final MyResponseListener<T> listener) {
        StringBuilder ids = new StringBuilder();
        for (Seller seller : sellers) {
            for (Product product : seller.Products == null ? new ArrayList<Product>() : seller.Products) {
                ids.append(ids.length() > 0 ? "," : "").append(product.ProductId);
            }
        }
        HashMap<String, String> hm = new HashMap<>();
        hm.put("ProductIds", ids.toString());
        // The cache key is cart_ plus the field name; getGiftData and getDiscountData read back
        // the same keys.
        final MyResponseListener<T> cached = cache("cart_" + field, listener);
        requestContent("vast.product.tags", hm, new TypeToken<SuccessResponse<JsonObject>>() {
        }, new MyResponseListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Only the named field of the tags object is converted with the caller's type, so
                // gifts and promotions can share the same response.
                cached.onResponse(mGson.<T>fromJson(data.get(field), type.getType()));
            }

            @Override
            public void onError(String error) {
                cached.onError(error);
            }
        });
    }

    private <T> MyResponseListener<T> cache(final String key, final MyResponseListener<T> listener) {
        return new MyResponseListener<T>() {
            @Override
            public void onResponse(T data) {
                // Saved before the listener runs, under the key, an underscore and the current
                // store id; errors pass through without touching the cache.
                getPreferences().edit().putString(key + "_" + getStoreId(), mGson.toJson(data)).apply();
                listener.onResponse(data);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        };
    }

    private <T> T cached(String key, TypeToken<T> type) {
        // A missing entry reads as the JSON text null, which Gson turns into null, so callers must
        // accept a null result.
        return mGson.fromJson(getPreferences().getString(key + "_" + getStoreId(), "null"), type.getType());
    }
}
