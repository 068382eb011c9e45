/*
 * Drives a cart screen for generating supplier orders. It loads the cart's sellers, then fetches
 * gift, discount and coupon data for them in parallel. That data is kept in fields that the
 * per-product getters and getCartPrice read later. Each loader's listener holds three flags; each
 * sub-request sets its own flag on success or on error, falling back to an empty collection on
 * error, and the view hears of completion once after all three are set. The other methods flatten
 * sellers into header-plus-row lists, price each cart line and pass cart edits and settlement to
 * ShoppingBiz. View callbacks from network responses are posted to the Android main thread.
 */
package com.example.ecrbtb.mvp.supplier.genorder.presenter;

import android.text.SpannableString;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.category.biz.CategoryBiz;
import com.example.ecrbtb.mvp.goods.bean.Cart;
import com.example.ecrbtb.mvp.goods.bean.Goods;
import com.example.ecrbtb.mvp.goods.bean.PriceRules;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.shopping.bean.CartPrice;
import com.example.ecrbtb.mvp.shopping.bean.Coupon;
import com.example.ecrbtb.mvp.shopping.bean.Discount;
import com.example.ecrbtb.mvp.shopping.bean.PromotLadder;
import com.example.ecrbtb.mvp.shopping.bean.Seller;
import com.example.ecrbtb.mvp.shopping.biz.ShoppingBiz;
import com.example.ecrbtb.mvp.supplier.genorder.view.IGenerationOrderView;
import com.example.ecrbtb.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GenShoppingPresenter implements BasePresenter {
    private IGenerationOrderView mGenerationOrderView;
    private ShoppingBiz mShoppingBiz;
    private UserBiz mUserBiz;
    private CategoryBiz mCategoryBiz;
    /**
     * Gift labels keyed by GoodsId written as a decimal string, the key getProductGiftStr builds.
     * It stays null until the first gift callback and is replaced on every later load.
     */
    private HashMap<String,SpannableString> giftMap;
    /**
     * Null until the first discount callback. getProductDiscounts hands this list to ShoppingBiz
     * as it stands, so a call made before loading passes null.
     */
    private List<Discount> discountList;
    /**
     * Null until the first coupon callback. On success the same list is also stored on the
     * MyApplication instance.
     */
    private List<Coupon> couponList;

    /**
     * All three Biz singletons are obtained from the view's context, so the view must be able to
     * supply that context while it is being constructed.
     */
    public GenShoppingPresenter(IGenerationOrderView genOrderView){
        mGenerationOrderView = genOrderView;
        mUserBiz = UserBiz.getInstance(mGenerationOrderView.getGenerationOrderContext());
        mShoppingBiz = ShoppingBiz.getInstance(mGenerationOrderView.getGenerationOrderContext());
        mCategoryBiz = CategoryBiz.getInstance(mGenerationOrderView.getGenerationOrderContext());
    }

    public void saveOrderJson(String json){mShoppingBiz.saveOrderJson(json);}
    public void saveShoppingCartNum(int goodsCount){
        // A negative count is stored as 0; for example, -2 becomes 0.
        if(goodsCount < 0){goodsCount = 0;}
        mUserBiz.saveShoppingCartNum(goodsCount);
    }
    public int getShoppingCartNum(){return mUserBiz.getShoppingCartNum();}

    public void exitStoreLogin(){mUserBiz.removeStoreLogin();}

    /**
     * Reads the cart through getShoppingCartData, not the request* calls that loadShoppingData
     * uses. A null or empty seller list gives no view callback at all, and neither does an error.
     */
    public void initShoppingData(){
        mShoppingBiz.getShoppingCartData(new MyResponseListener<List<Seller>>() {
            // These flags belong to this listener instance, so each call starts with all three
            // false. The three follow-up callbacks may finish in any order.
            boolean isGetGiftOk = false;
            boolean isGetDiscountOk = false;
            boolean isGetCouponsOk = false;
            @Override
            public void onResponse(final List<Seller> data) {
                if(data != null && !data.isEmpty()){
                    // Responses may arrive off the UI thread, so view updates are scheduled on the
                    // main-thread worker from RxAndroid.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            if(mGenerationOrderView != null){
                                mGenerationOrderView.completeRefresh();
                            }
                            mGenerationOrderView.getShoppingData(data);
                        }
                    });
                    // The gift, discount and coupon requests start straight after the cart is
                    // posted to the view and do not wait for one another.
                    mShoppingBiz.getGiftData(data, new MyResponseListener<HashMap<String, SpannableString>>() {
                        @Override
                        public void onResponse(HashMap<String, SpannableString> mData) {
                            giftMap = mData;
                            isGetGiftOk = true;
                            checkGetDiscountStatus();
                        }

                        @Override
                        public void onError(String error) {
                            // A failed gift lookup still sets its flag, so the completion notice
                            // is not blocked. An empty map makes getProductGiftStr return null for
                            // every product.
                            giftMap = new HashMap<>();
                            isGetGiftOk = true;
                            checkGetDiscountStatus();
                        }
                    });
                    mShoppingBiz.getDiscountData(data, new MyResponseListener<List<Discount>>() {
                        @Override
                        public void onResponse(List<Discount> data) {
                            discountList = data;
                            isGetDiscountOk = true;
                            checkGetDiscountStatus();
                        }

                        @Override
                        public void onError(String error) {
                            // An empty list on error means later getProductDiscounts calls work on
                            // no discounts rather than on a stale list.
                            discountList = new ArrayList<>();
                            isGetDiscountOk = true;
                            checkGetDiscountStatus();
                        }
                    });
                    mShoppingBiz.getCouponsData(new MyResponseListener<List<Coupon>>() {
                        @Override
                        public void onResponse(List<Coupon> mData) {
                            // The coupon list is published app-wide as well as kept in couponList
                            // for getSellerCoupons.
                            MyApplication.getInstance().setCouponsList(mData);
                            couponList = mData;
                            isGetCouponsOk = true;
                            checkGetDiscountStatus();
                        }

                        @Override
                        public void onError(String error) {
                            couponList = new ArrayList<>();
                            isGetCouponsOk = true;
                            checkGetDiscountStatus();
                        }
                    });
                }
            }
            // A failed cart read is ignored here, and the view gets no refresh, error or empty
            // callback.
            @Override
            public void onError(String error) {

            }
            // Called after each of the three sub-requests. Say gift and discount have finished but
            // coupons are still pending: nothing happens yet. When the coupon callback arrives and
            // sets the last flag, getGiftAndDiscountSuccess is posted once.
            private void checkGetDiscountStatus(){
                if(isGetGiftOk && isGetDiscountOk && isGetCouponsOk){
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mGenerationOrderView.getGiftAndDiscountSuccess();
                        }
                    });
                }
            }
        });
    }

    /**
     * isInit first runs initShoppingData whatever the network state, then checks connectivity.
     * Offline during init, only a toast is shown. Offline otherwise, the pull refresh is ended if
     * one is running, and a toast plus the error page are shown; for example, isInit=false and
     * isPull=true gives completeRefresh, the toast, then the error page. Online, the cart is
     * requested from the server.
     */
    public void loadShoppingData(final boolean isInit, final boolean isPull){
        if(isInit){initShoppingData();}
        if(!MyApplication.getInstance().isNetWork()){
            if(isInit){
                mGenerationOrderView.showNetErrorToast();
            }else{
                if(isPull){mGenerationOrderView.completeRefresh();}
                mGenerationOrderView.showNetErrorToast();
                mGenerationOrderView.showErrorPage();
            }
        }else{
            // A pull-to-refresh skips the full loading page, and every later branch ends that
            // refresh with completeRefresh.
            if(!isPull){mGenerationOrderView.showLoadingPage();}
            mShoppingBiz.requstShoppingCartData(new MyResponseListener<List<Seller>>() {
                boolean isGetGiftOk = false;
                boolean isGetDiscountOk = false;
                boolean isGetCouponsOk = false;
                @Override
                public void onResponse(final List<Seller> data) {
                    // For a non-empty cart this repeats the three-way fetch of initShoppingData
                    // using the request* methods. Here the coupon request also takes the seller
                    // list.
                    if(data != null && !data.isEmpty()){
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if(mGenerationOrderView != null){
                                    mGenerationOrderView.completeRefresh();
                                }
                                mGenerationOrderView.getShoppingData(data);
                            }
                        });
                        mShoppingBiz.requestGiftData(data, new MyResponseListener<HashMap<String, SpannableString>>() {
                            @Override
                            public void onResponse(HashMap<String, SpannableString> mData) {
                                giftMap = mData;
                                isGetGiftOk = true;
                                checkGetDiscountStatus();
                            }

                            @Override
                            public void onError(String error) {
                                giftMap = new HashMap<>();
                                isGetGiftOk = true;
                                checkGetDiscountStatus();
                            }
                        });
                        mShoppingBiz.requestDiscountData(data, new MyResponseListener<List<Discount>>() {
                            @Override
                            public void onResponse(List<Discount> mData) {
                                discountList = mData;
                                isGetDiscountOk = true;
                                checkGetDiscountStatus();
                            }

                            @Override
                            public void onError(String error) {
                                // An error falls back to an empty list and still sets the flag, so
                                // the other two results can trigger the completion notice.
                                discountList = new ArrayList<>();
                                isGetDiscountOk = true;
                                checkGetDiscountStatus();
                            }
                        });
                        mShoppingBiz.requestCouponsData(data, new MyResponseListener<List<Coupon>>() {
                            @Override
                            public void onResponse(List<Coupon> mData) {
                                MyApplication.getInstance().setCouponsList(mData);
                                couponList = mData;
                                isGetCouponsOk = true;
                                checkGetDiscountStatus();
                            }

                            @Override
                            public void onError(String error) {
                                couponList = new ArrayList<>();
                                isGetCouponsOk = true;
                                checkGetDiscountStatus();
                            }
                        });
                    }else{
                        // A null or empty cart shows the empty page, after ending the pull refresh
                        // if this load came from one.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if(isPull){mGenerationOrderView.completeRefresh();}
                                mGenerationOrderView.showEmptyPage();
                            }
                        });
                    }
                }
                @Override
                public void onError(String error) {
                    // A failed cart request ends any pull refresh and shows the error page. The
                    // gift, discount and coupon fields keep their values from the previous load.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            if(isPull){mGenerationOrderView.completeRefresh();}
                            mGenerationOrderView.showErrorPage();
                        }
                    });
                }

                // Same three-flag gate as in initShoppingData, but scoped to this listener, so the
                // two loads never share flag state.
                private void checkGetDiscountStatus(){
                    if(isGetGiftOk && isGetDiscountOk && isGetCouponsOk){
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mGenerationOrderView.getGiftAndDiscountSuccess();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Flattens sellers into adapter rows, with each seller followed by its rows. A product with no
     * Goods_2 entries is added as itself with IsSingle set to "1". Otherwise each Goods becomes a
     * new Product, and the parent product itself is not added. For example, a seller with product
     * A (no goods) and product B (goods g1 and g2) gives [seller, A, g1-row, g2-row]. The sellers
     * argument must not be null.
     */
    public List<MultiItemEntity> handlerMultiItemEntityData(List<Seller> sellers){
        List<Product> productList;
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        for (Seller seller : sellers) {
            if(seller.Products != null && !seller.Products.isEmpty()){
                productList = new ArrayList<>();
                for (Product parentProduct : seller.Products) {
                    List<Goods> goodsList = parentProduct.Goods_2;
                    if(goodsList == null || goodsList.isEmpty()){
                        parentProduct.IsSingle = "1";
                        productList.add(parentProduct);
                        continue;
                    }
                    for (Goods goods : goodsList) {
                        // Each row combines the seller's identity, the parent product's name and
                        // unit, and the goods-level fields, which include price, stock, limits and
                        // auxiliary-unit data.
                        Product product = new Product();
                        // FKFlag 2 is the same value changeProductNum writes into the Cart. The
                        // seller Id fills both FKId and SupplierId.
                        product.FKFlag = 2;
                        product.FKId = seller.Id;
                        product.SupplierId = seller.Id;
                        product.SupplierName = seller.Name;
                        product.ProductId = goods.ProductId;
                        product.ProductGoodsId = goods.GoodsId;
                        product.GoodsId = goods.GoodsId;
                        product.DefaultPic=goods.DefaultPic;
                        product.SpecValue=goods.SpecValue;
                        product.ProductName = parentProduct.ProductName;
                        // The row quantity comes from GoodsNumber. This ProductNum is what
                        // getCartPrice multiplies by and what commitSettlement checks against the
                        // price-rule minimum.
                        product.ProductNum = goods.GoodsNumber;
                        product.CartCount = goods.CartCount;
                        product.AddCartTime = goods.AddCartTime;
                        product.IsDeduction = goods.IsDeduction;
                        // HasDeduction is true exactly when IsDeduction equals 1.
                        product.HasDeduction = goods.IsDeduction ==1;
                        product.DeductionIntegral = goods.DeductionIntegral;
                        product.PriceType=goods.PriceType;
                        product.SaleMode=goods.SaleMode;
                        product.SalesPrice=goods.SalesPrice;
                        product.SalesIntegral=goods.SalesIntegral;
                        product.IsSingle = "1";
                        product.Deductrate=goods.Deductrate;
                        product.PriceRule=goods.PriceRule;
                        product.Unit=parentProduct.Unit;
                        // logId takes the goods record's Id, which is a separate field from
                        // GoodsId.
                        product.logId=goods.Id;
                        product.BarCode=goods.BarCode;
                        product.Radix=goods.Radix;
                        product.Stock=goods.Stock;
                        product.Shelved=goods.Shelved;
                        product.ZeroStockBuy=goods.ZeroStockBuy;
                        product.MinQuantity=goods.MinQuantity;
                        product.MaxQuantity=goods.MaxQuantity;
                        product.BuyLowerLimit=goods.BuyLowerLimit;
                        product.BuyUpperLimit=goods.BuyUpperLimit;
                        product.DiscountType=goods.DiscountType;
                        product.DiscountId=goods.DiscountId;
                        product.AuxUnit=goods.AuxUnit;
                        product.AuxQty=goods.AuxQty;
                        product.AuxRate=goods.AuxRate;
                        product.AuxiliaryUnits=goods.AuxiliaryUnits;
                        // && binds tighter than ?:, so a row is forced unchecked when the goods is
                        // unshelved or out of stock and zero-stock buying is off. Otherwise it
                        // mirrors goods.IsChecked == 1. For example, Stock 0 with ZeroStockBuy 1
                        // keeps the server's checked state, while Shelved 0 with ZeroStockBuy 0
                        // gives false.
                        product.IsChecked = (goods.Shelved == 0 || goods.Stock == 0) && goods.ZeroStockBuy == 0 ?false:(goods.IsChecked == 1 ? true :false);
                        // Each row keeps a reference to its header seller object.
                        product.seller=seller;
                        productList.add(product);
                    }
                }
                // Sellers whose Products is null or empty add nothing to the result; the others head
                // their rows.
                multiItemEntityList.add(seller);
                multiItemEntityList.addAll(productList);
            }
        }
        return multiItemEntityList;
    }

    /**
     * Prices one cart line. The formatted unit price is cached on product.priceStr and built with
     * radix 1 when the cache is empty. It is then parsed in one of three shapes: "¥X+Y积分", "¥X" or
     * "Y积...". Each amount is multiplied by ProductNum and rounded to cents. For "¥12.50+30积分"
     * with num 3, price is 37.5 and integral is 90. Any other shape makes substring or parseDouble
     * throw.
     */
    public CartPrice getCartPrice(Product product){
        CartPrice cartPrice = new CartPrice();
        // Both totals start at zero, so an empty price string leaves the line at 0 money and 0
        // points before any discount.
        cartPrice.price = 0;
        cartPrice.integral = 0;
        cartPrice.num = product.ProductNum;
        cartPrice.deductrate = product.Deductrate;
        String priceStr = product.priceStr;
        if(StringUtils.isEmpty(priceStr)){
            priceStr = getProductPrice(product,1);
            product.priceStr = priceStr;
        }
        if(!TextUtils.isEmpty(priceStr)){
            if(priceStr.startsWith("¥")){
                if(priceStr.contains("积分")){
                    cartPrice.price = Math.round(Double.parseDouble(priceStr.substring(priceStr.indexOf("¥")+1,priceStr.indexOf("+")))*cartPrice.num*100)/100.0;
                    // Math.round returns a long, and dividing that long by 100 drops the fraction,
                    // so the points total is a whole number. For example, 2.5 points × 3 gives
                    // round(750)/100 = 7.
                    cartPrice.integral = (int)(Math.round(Double.parseDouble(priceStr.substring(priceStr.indexOf("+")+1,priceStr.indexOf("积")))*cartPrice.num*100)/100);
                }else{
                    cartPrice.price = Math.round(Double.parseDouble(priceStr.substring(priceStr.indexOf("¥")+1,priceStr.length()))*cartPrice.num*100)/100.0;
                }
            }else{
                cartPrice.integral = (int)(Math.round(Double.parseDouble(priceStr.substring(0,priceStr.indexOf("积")))*cartPrice.num*100)/100);
            }
        }
        List<Discount> productDiscounts = product.discountList;
        // A cached discount list is reused only when it is non-empty. A product with no discounts
        // is therefore looked up again on every call.
        if(product.discountList == null || product.discountList.isEmpty()){
            productDiscounts = getProductDiscounts(product);
            product.discountList = productDiscounts;
        }else{
            productDiscounts = product.discountList;
        }
        // DiscountType 2 skips promotions entirely. The line keeps its undiscounted price, which
        // still passes through the final clamp.
        if(product.DiscountType != 2){
            if(productDiscounts != null && !productDiscounts.isEmpty()){
                // Use the discount with the smallest Id
                Discount discount = null;
                // Only a strictly larger Id is replaced, so when two discounts share an Id the one
                // earlier in the list wins.
                for(Discount discountData : productDiscounts){
                    if(discount == null){
                        discount = discountData;
                        continue;
                    }
                    if(discount.Id > discountData.Id){
                        discount = discountData;
                    }
                }
                if(discount != null){
                    PromotLadder promotLadder;
                    // Modes 4 and 5 pick a ladder step by quantity, and modes 1 and 2 pick one by
                    // price. Modes 4 and 1 subtract DiscountValue as an amount, while modes 5 and
                    // 2 multiply by it as a rate. Any other mode leaves the price unchanged.
                    switch (discount.DiscountMode){
                        case 4:
                            promotLadder = mShoppingBiz.getPromotLadderByNum(cartPrice.num,discount);
                            if(promotLadder != null){
                                int multiple = 1;
                                if(discount.DiscountCalcType == 1){
                                    // Calc type 1 applies the reduction once per full multiple of
                                    // the threshold, and the int cast truncates. For example, num
                                    // 7 with MinimumValue 3 gives multiple 2.
                                    multiple = (int)(cartPrice.num / promotLadder.MinimumValue);
                                }
                                // The money check here tests a single DiscountValue, not multiple
                                // × DiscountValue, so the subtraction can still take the price
                                // below zero. The clamp at the end of this method sets it back to 0.
                                if(cartPrice.num >= promotLadder.MinimumValue && cartPrice.price >= promotLadder.DiscountValue){
                                    cartPrice.price -= multiple * promotLadder.DiscountValue;
                                }
                            }
                            break;
                        case 1:
                            promotLadder = mShoppingBiz.getPromotLadderByPrice(cartPrice.price,discount);
                            if(promotLadder != null){
                                int multiple = 1;
                                if(discount.DiscountCalcType == 1){
                                    // For example, price 250 with MinimumValue 100, DiscountValue
                                    // 20 and calc type 1 gives multiple 2, so the price becomes
                                    // 210.
                                    multiple = (int)(cartPrice.price / promotLadder.MinimumValue);
                                }
                                if(cartPrice.price >= promotLadder.MinimumValue){
                                    cartPrice.price -= multiple * promotLadder.DiscountValue;
                                }
                            }
                            break;
                        case 5:
                            promotLadder = mShoppingBiz.getPromotLadderByNum(cartPrice.num,discount);
                            if(promotLadder != null){
                                // For example, num 10 with MinimumValue 5 and DiscountValue 0.9
                                // turns a price of 100 into 90. The result is not rounded to cents
                                // again here.
                                if(cartPrice.num >= promotLadder.MinimumValue && cartPrice.price >= cartPrice.price * promotLadder.DiscountValue){
                                    cartPrice.price *= promotLadder.DiscountValue;
                                }
                            }
                            break;
                        case 2:
                            promotLadder = mShoppingBiz.getPromotLadderByPrice(cartPrice.price,discount);
                            if(promotLadder != null){
                                // For example, price 200 with MinimumValue 150 and DiscountValue
                                // 0.8 becomes 160.
                                if(cartPrice.price >= promotLadder.MinimumValue){
                                    cartPrice.price *= promotLadder.DiscountValue;
                                }
                            }
                            break;
                    }
                }
            }
        }
        // Any negative result from the subtractions above is reported as 0.
        cartPrice.price = cartPrice.price > 0 ?cartPrice.price : 0;
        return cartPrice;
    }

    /**
     * Sums money and points over all lines; a null list gives 0 and 0. The display string comes
     * from ShoppingBiz.getPriceRules.
     */
    public String getTotalPrice(List<CartPrice> cartPriceList){
        double price = 0;
        int integral = 0;
        if(cartPriceList != null){
            for(CartPrice cartPrice:cartPriceList){
                price += cartPrice.price;
                integral += cartPrice.integral;
            }
        }
        return mShoppingBiz.getPriceRules(price,integral);
    }

    /**
     * Removes the goods from the cart by supplier, product and goods id, then has CategoryBiz
     * update the product's number for that supplier.
     */
    public void deleteProduct(int supplierId,int productId,int goodsId){
        mShoppingBiz.deleteGoods(supplierId,productId,goodsId);
        mCategoryBiz.updateProductNum(productId,supplierId);
    }

    public void updateCartIsChecked(List<Product> products,boolean isChecked){
        // When offline, only a toast is shown. When online, both callbacks are empty, so the view
        // gets no result and its local checked state is not rolled back if the request fails.
        if(!MyApplication.getInstance().isNetWork()){
            mGenerationOrderView.showNetErrorToast();
        }else{
            mShoppingBiz.updateCartIsChecked(products, isChecked, new MyResponseListener<String>() {
                @Override
                public void onResponse(String data) {
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * Deletes one product by wrapping it in a single-item list. On success the view receives the
     * same product and position so it can drop that row. On failure a toast names the product.
     */
    public void deleteProductOnPosition(final Product product, final int position){
        List<Product> list = new ArrayList<>();
        list.add(product);
        mShoppingBiz.deleteCartProduct(list,new MyResponseListener<String>() {
            @Override
            public void onResponse(String json) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mGenerationOrderView.deleteProdudtResult(product,position);
                    }
                });
            }

            @Override
            public void onError(String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mGenerationOrderView.showErrorToast(product.ProductName+"删除失败，请重试");
                    }
                });
            }
        });
    }
    /**
     * Nothing is sent while offline. After the loading dialog appears, every exit path dismisses
     * it: a failed check, a success or a server error.
     */
    public void commitSettlement(List<Product> productList,String buyType) {
        if (!MyApplication.getInstance().isNetWork()){
            mGenerationOrderView.showNetErrorToast();
            return;
        }
        mGenerationOrderView.showLoadingDialog("提交中……");
        for (Product product : productList) {
            int minQuantity = 0;
            // The threshold is the smallest MinQuantity among the product's price rules. Products
            // without rules keep 0 and always pass. For example, rules of 10 and 5 give 5, so a
            // quantity of 3 is rejected.
            if(product.PriceRule != null && product.PriceRule.size() > 0){
                for (PriceRules priceRules : product.PriceRule) {
                    if (minQuantity == 0) {
                        minQuantity = priceRules.MinQuantity;
                    } else {
                        if(priceRules.MinQuantity < minQuantity) {
                            minQuantity = priceRules.MinQuantity;
                        }
                    }
                }
            }
            // The first product below its minimum stops the whole submission, and products after
            // it are not checked.
            if (product.ProductNum < minQuantity) {
                mGenerationOrderView.dismissLoadingDialog();
                mGenerationOrderView.showErrorToast(String.format("%1$s不满足起批数量",product.ProductName));
                return;
            }
        }
        // Only when every product has passed is the list sent. The returned JSON is handed to the
        // view to open the order screen.
        mShoppingBiz.commitSettlement(productList,buyType, new MyResponseListener<String>() {
            @Override
            public void onResponse(final String json) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mGenerationOrderView.dismissLoadingDialog();
                        mGenerationOrderView.startOrderActivity(json);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mGenerationOrderView.dismissLoadingDialog();
                        mGenerationOrderView.showErrorToast(error);
                    }
                });
            }
        });
    }
    /**
     * radix is passed straight to ShoppingBiz.handlerPriceRules. getCartPrice always uses 1.
     */
    public String getProductPrice(Product product, int radix){
        return mShoppingBiz.handlerPriceRules(product,radix);
    }

    public String getProductPriceRules(Product product){
        return mShoppingBiz.getPriceRulesData(product);
    }

    public SpannableString getProductGiftStr(Product product){
        if(giftMap != null){
            // The key is the GoodsId in decimal, matching how giftMap is keyed. The result is null
            // before gift data arrives or when a goods has no gift.
            return giftMap.get(String.format("%1$d",product.GoodsId));
        }
        return null;
    }

    public List<Coupon> getSellerCoupons(Seller seller){
        // Uses the current couponList, which may still be null or be the empty fallback.
        return mShoppingBiz.getSellerCoupons(couponList,seller);
    }

    public  List<Discount> getProductDiscounts(Product product){
        // Uses the current discountList, which may still be null or be the empty fallback.
        return mShoppingBiz.getProductDiscounts(discountList,product);
    }

    public List<String> calculateDiscount(Product product,Discount discount){
        // Only the discount and the product's Unit reach ShoppingBiz.calculateDiscount.
        return mShoppingBiz.calculateDiscount(discount,product.Unit);
    }
    /**
     * Sends the product's current ProductNum as the new quantity, so the caller must set
     * ProductNum before calling. GoodsId falls back to ProductGoodsId when it is 0. UserId is the
     * store id from ShoppingBiz.
     */
    public void changeProductNum(final Product product, final int position){
        Cart cart = new Cart();
        cart.FKFlag = 2;
        cart.FKId = product.SupplierId;
        cart.UserId = mShoppingBiz.getStoreId();
        cart.ProductId = product.ProductId;
        cart.GoodsId = product.GoodsId != 0 ?product.GoodsId :product.ProductGoodsId;
        cart.SpecValue = product.SpecValue;
        cart.Quantity = product.ProductNum;
        //添加辅助单位信息
        cart.DiscountId=product.DiscountId;
        cart.DiscountType=product.DiscountType;
        cart.AuxUnit=product.AuxUnit;
        cart.AuxQty=product.AuxQty;
        cart.AuxRate=product.AuxRate;
        mShoppingBiz.changeCartProduct(cart, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(Integer data) {
                // The local counts are updated with cart.GoodsId, the resolved id that was sent,
                // before the adapter row is refreshed on the main thread.
                mCategoryBiz.updateGoodsNumById(cart.GoodsId,product.SupplierId,product.ProductNum);
                mCategoryBiz.updateProductNum(product.ProductId,product.SupplierId);
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mGenerationOrderView.notifyAdapterChanged(product,position);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The refusal is shown and the cart reloaded with the quantities the
                        // server holds.
                        mGenerationOrderView.showErrorToast(error);
                        // With isInit and isPull both false, this reload skips initShoppingData
                        // and shows the full loading page.
                        loadShoppingData(false, false);
                    }
                });
            }
        });
    }
}
