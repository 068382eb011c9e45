/*
 * Drives the goods page. It loads a product's goods, promotions, gifts and panic-buy data and
 * pushes each piece to IGoodsView, formats limit and price text, and writes chosen quantities to
 * the cart. View updates from network callbacks are re-posted to the Android main thread through
 * onMain. updateGoodsNum fires one cart request per goods line and reports to the view once, after
 * all of them have answered or as soon as one fails.
 */
package com.example.ecrbtb.mvp.goods.presenter;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.category.biz.CategoryBiz;
import com.example.ecrbtb.mvp.goods.bean.Cart;
import com.example.ecrbtb.mvp.goods.bean.Goods;
import com.example.ecrbtb.mvp.goods.bean.GoodsResponse;
import com.example.ecrbtb.mvp.goods.view.IGoodsView;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.shopping.biz.ShoppingBiz;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GoodsPresenter implements BasePresenter {

    private IGoodsView mView;
    private CategoryBiz mCategoryBiz;
    private ShoppingBiz mShoppingBiz;

    public GoodsPresenter(IGoodsView view) {
        this.mView = view;
        this.mCategoryBiz = CategoryBiz.getInstance(view.getContext());
        this.mShoppingBiz = ShoppingBiz.getInstance(view.getContext());
    }

    private void onMain(Runnable runnable) {
        // Schedules on a new main-thread worker, so the runnable runs later on the UI thread even
        // when it is called from there.
        AndroidSchedulers.mainThread().createWorker().schedule(runnable);
    }

    public boolean isLogin() {
        // Login is judged only by the stored token being non-empty.
        return !UserBiz.getInstance(mView.getContext()).getToken().isEmpty();
    }

    /**
     * 起订量：抢购时为抢购的最小数量，否则为商品的起订量
     */
    public String getBuyLimitRules(Product product, PanicBuyProduct panicBuyProduct) {
        // Falls back to 件 when the product has no unit, both here and inside the limit text.
        String unit = StringUtils.isEmpty(product.Unit) ? "件" : product.Unit;
        if (panicBuyProduct != null && panicBuyProduct.PanicGoods != null && !panicBuyProduct.PanicGoods.isEmpty()) {
            PanicBuyGoods goods = panicBuyProduct.PanicGoods.get(0);
            // Uses only the first panic goods; with MinQuantity 2, MaxQuantity 10 and unit 个 the
            // result is "2个（限购10个）".
            return goods.MinQuantity + unit + "（限购" + goods.MaxQuantity + unit + "）";
        }
        // A lower limit of 0 or less is shown as 1, so BuyLowerLimit 0 with unit 件 gives "1件".
        return (product.BuyLowerLimit > 0 ? product.BuyLowerLimit : 1) + unit;
    }

    /**
     * 接口数据到达前没有货号可显示
     */
    public List<Goods> getGoodsData(Product product) {
        // Ignores the product and returns a new empty list; the goods list is filled later from
        // the reply.
        return new ArrayList<>();
    }

    /**
     * 扫码进入时只显示条码相同的货号
     */
    public List<Goods> scanBarGoodsData(String barCode, List<Goods> goodsList) {
        // Keeps the input order. A null barCode yields an empty list, and goods with a null
        // BarCode never match.
        List<Goods> result = new ArrayList<>();
        for (Goods goods : goodsList) {
            if (barCode != null && barCode.equals(goods.BarCode)) {
                result.add(goods);
            }
        }
        return result;
    }

    /**
     * 阶梯价文字，如 "≥10个¥9.50 ≥50个¥9.00"
     */
    public String getGoodsPriceRules(Goods goods) {
        return mShoppingBiz.getPriceRulesText(goods.PriceRule, goods.Unit);
    }

    /**
     * 单价（按购买数量取阶梯价）乘以单位基数
     */
    public String getGoodsPrice(Product product, Goods goods, int radix) {
        // A radix of 0 or less is treated as 1, so the price stays per base unit.
        int rate = radix > 0 ? radix : 1;
        // The tier is looked up by base-unit quantity and the unit price is scaled by the radix.
        // For example, with radix 12 and GoodsNumber 5 the tier is looked up at 60, and a tier
        // price of 9 shows as ¥108 after formatting.
        return "¥" + MoneyUtil.convertMoneyFormat(mShoppingBiz.getTierPrice(goods.SalesPrice, goods.PriceRule, goods.GoodsNumber * rate) * rate);
    }

    public void saveOrderJson(String json) {
        mShoppingBiz.saveOrderJson(json);
    }

    public void requestGoodsData(Product product) {
        // Offline, no request is sent; the page shows the network toast and the error page.
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetErrorToast();
            mView.showErrorPage();
            return;
        }
        mView.showLoadPage();
        mCategoryBiz.requestGoodsData(product, new MyResponseListener<GoodsResponse>() {
            @Override
            public void onResponse(final GoodsResponse data) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // The whole reply goes to the view before its promotions, gifts and
                        // panic-buy parts.
                        mView.getGoodsData(data);
                        mView.getPromotionData(data.Promotions);
                        mView.getGiftsData(data.Gifts);
                        mView.getPanicBuyData(data.PanicBuy);
                    }
                });
            }

            @Override
            public void onError(String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure shows the generic server error, and the error text is
                        // dropped.
                        mView.showServerError();
                    }
                });
            }
        });
    }

    /**
     * 把各货号在进货车中的数量设为所选数量，并记入本地数量
     */
    public void updateGoodsNum(final Product product, PanicBuyProduct panicBuyProduct, List<Goods> goodsList) {
        // Offline, only a toast is shown and the page state is left as it is.
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetErrorToast();
            return;
        }
        final List<Cart> carts = new ArrayList<>();
        for (Goods goods : goodsList) {
            // Lines with a zero GoodsNumber fall back to their CartCount, so GoodsNumber 0 with
            // CartCount 3 sends 3. Lines where both are 0 are skipped.
            int quantity = goods.GoodsNumber > 0 ? goods.GoodsNumber : goods.CartCount;
            if (quantity > 0) {
                Cart cart = new Cart();
                cart.ProductId = product.ProductId;
                cart.GoodsId = goods.Id;
                cart.SpecValue = goods.SpecValue;
                cart.Quantity = quantity;
                cart.AuxUnit = goods.AuxUnit;
                cart.AuxQty = goods.AuxQty;
                // An AuxRate of 0 or less is sent as 1.
                cart.AuxRate = goods.AuxRate > 0 ? goods.AuxRate : 1;
                // With a panic buy active, every cart line is tagged with DiscountType 2 and the
                // panic-buy Id.
                if (panicBuyProduct != null) {
                    cart.DiscountType = 2;
                    cart.DiscountId = panicBuyProduct.Id;
                }
                carts.add(cart);
            }
        }
        mView.showCommitDataLoad();
        // done[0] counts answered requests and done[1] sums their requested quantities. It is an
        // array so the anonymous listeners can change it, and it also serves as their shared lock.
        final int[] done = new int[2];
        for (final Cart cart : carts) {
            mShoppingBiz.changeCartProduct(cart, new MyResponseListener<Integer>() {
                @Override
                public void onResponse(Integer quantity) {
                    // Stores the quantity the server returned for this goods line in the local
                    // data.
                    mCategoryBiz.updateGoodsNum(cart.ProductId, cart.GoodsId, product.SupplierId, quantity);
                    finish(null);
                }

                @Override
                public void onError(String error) {
                    finish(error);
                }

                /**
                 * 全部货号都有结果后再通知页面
                 */
                private void finish(final String error) {
                    // Guards the counters in case callbacks arrive on different threads, so no
                    // increment is lost.
                    synchronized (done) {
                        done[0]++;
                        // Adds the requested Quantity even for a failed line; lines of 3 and 2
                        // that both succeed report 5.
                        done[1] += cart.Quantity;
                        // Waits silently until every line has answered, unless this answer is an
                        // error, which is reported at once.
                        if (done[0] < carts.size() && error == null) {
                            return;
                        }
                        // Pushes the counter far below zero so later successful answers stay under
                        // carts.size() and return without reporting again. For example, with 3
                        // lines and the first failing, the next two reach MIN_VALUE+2 and stop.
                        done[0] = Integer.MIN_VALUE;
                    }
                    // Refreshes the product's total cart count once per batch rather than once per
                    // line.
                    mCategoryBiz.updateProductNum(product.ProductId, product.SupplierId);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            // The commit dialog is closed before either the success count or the
                            // error message is shown.
                            mView.dismissLoadingDialog();
                            if (error == null) {
                                mView.addShoppingCart(done[1]);
                            } else {
                                mView.showMessage(error);
                            }
                        }
                    });
                }
            });
        }
    }
}
