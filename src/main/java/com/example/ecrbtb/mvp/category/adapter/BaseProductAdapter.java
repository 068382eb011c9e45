/*
 * Renders each product row with its image, name and stock text, then matches the product against
 * gift, group, presale, panic-buy, promotion and coupon lists set by setProductTagDataList. From
 * those matches it chooses the price, the quantity limits and the badges, and wires a CounterView.
 * Counter changes are batched for one second on mHandler before being reported to
 * IChangeProductListener. Rebinds that carry a payload rerun only convertProuctView, and
 * subclasses fill their own views through convertItem, which runs last. Price text calls
 * mListener.getProductPrice without a null check, so a listener must be set before binding
 * whenever no group, presale or panic price applies.
 */
package com.example.ecrbtb.mvp.category.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.listener.IChangeCoutCallback;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.login.bean.ProductConfig;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.shopping.bean.Coupons;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.CounterView;
import com.example.ecrbtb.widget.SquareDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 商品列表适配器基类
 */
public abstract class BaseProductAdapter extends BaseQuickAdapter<Product, BaseViewHolder>{
    protected IChangeProductListener mListener;//监听
    protected List<Gift> mGiftList;//赠品列表
    protected List<GroupProduct> mGroupProductList;//团购列表
    protected List<GroupProduct> mPreSaleProductList;//预售列表
    protected List<PanicBuyProduct> mPanicBuyProductList;//抢购列表
    protected List<Promotion> mPromotionList;//促销列表
    protected List<Coupons> mCouponList;//优惠券列表
    /**
     * Read once at construction; its IsScanty flag decides whether out-of-stock rows offer restock
     * registration.
     */
    protected ProductConfig productConfig;
    /**
     * Created on the constructing thread; runs the delayed quantity reports posted from the
     * counter callback.
     */
    protected Handler mHandler;

    public BaseProductAdapter(Context context, int layoutResId, List<Product> data) {
        super(layoutResId, data);
        initProductAdapter(context);
    }

    public BaseProductAdapter(Context context, int layoutResId, int transLayoutResId, List<Product> data) {
        super(layoutResId, transLayoutResId, data);
        initProductAdapter(context);
    }

    /**
     * Called by both constructors after super, so mContext is replaced with the passed context
     * before any binding.
     */
    public void initProductAdapter(Context context){
        mContext = context;
        this.productConfig = MyApplication.getInstance().getProductConfig();
        mHandler = new Handler();
    }

    /**
     * With isLoadMore each list is appended to, and created if null, so every argument must then
     * be non-null for addAll. Otherwise the given references, null included, are stored directly
     * and later passed to the CommonUtils lookups.
     */
    public void setProductTagDataList(boolean isLoadMore, List<Gift> giftdatas, List<GroupProduct> groupProducts
            , List<GroupProduct> preSaleProducts, List<PanicBuyProduct> panicbuys, List<Promotion> promotions,List<Coupons> couponsList){
        if(isLoadMore){//增加数据设置
            if(mGiftList == null){
                mGiftList = new ArrayList<>();
            }
            mGiftList.addAll(giftdatas);
            if(mGroupProductList == null){
                mGroupProductList = new ArrayList<>();
            }
            mGroupProductList.addAll(groupProducts);
            if(mPreSaleProductList == null){
                mPreSaleProductList = new ArrayList<>();
            }
            mPreSaleProductList.addAll(preSaleProducts);
            if(mPanicBuyProductList == null){
                mPanicBuyProductList = new ArrayList<>();
            }
            mPanicBuyProductList.addAll(panicbuys);
            if(mPromotionList == null){
                mPromotionList = new ArrayList<>();
            }
            mPromotionList.addAll(promotions);

            if(mCouponList == null){
                mCouponList = new ArrayList<>();
            }
            mCouponList.addAll(couponsList);
        }else{
            mGiftList = giftdatas;
            mGroupProductList = groupProducts;
            mPreSaleProductList = preSaleProducts;
            mPanicBuyProductList = panicbuys;
            mPromotionList = promotions;
            mCouponList = couponsList;
        }
    }

    public void setOnChangeProductListener(IChangeProductListener listener){
        mListener = listener;
    }
    
    protected void convertProuctView(BaseViewHolder helper, final Product item){
        final Gift gift = CommonUtils.getGift(mGiftList, item);
        final GroupProduct groupProduct = CommonUtils.getGroup(mGroupProductList, item);
        final GroupProduct preSaleProduct = CommonUtils.getPreSale(mPreSaleProductList, item);
        final PanicBuyProduct panicBuyProduct = CommonUtils.getPanicBuy(mPanicBuyProductList, item);
        final PanicBuyGoods panicBuyGoods = getPanicGoods(panicBuyProduct, item);
        final Promotion promotion = CommonUtils.getPromotion(mPromotionList, item);
        final Coupons coupons = CommonUtils.getCoupons(mCouponList, item);
        // Price precedence is group, then presale, then panic-buy, then the listener's price for
        // one unit. Only the first three get a "¥" prefix here.
        helper.setText(R.id.tv_price, groupProduct == null && preSaleProduct == null ? (panicBuyProduct != null ? ("¥" + MoneyUtil.convertMoneyFormat(
                panicBuyProduct.Price))  : mListener.getProductPrice(item, 1))
                : ("¥" + MoneyUtil.convertMoneyFormat(groupProduct != null ? groupProduct.Price : preSaleProduct.Price)) );
        final CounterView counterView = helper.getView(R.id.cart_num);
        // Lower limit: the panic goods' MinQuantity, else BuyLowerLimit, else 1.
        final int min = panicBuyGoods != null ? panicBuyGoods.MinQuantity : (item.BuyLowerLimit > 0 ? item.BuyLowerLimit : 1);
        // Panic goods cap at the smaller of MaxQuantity and remaining stock, e.g. MaxQuantity 5,
        // Quantity 20, BuyQuantity 18 gives 2. Stock-checked products (ZeroStockBuy 0) cap at
        // BuyUpperLimit when it is positive and below Stock, else at Stock truncated to int. Other
        // products are unlimited.
        final int max = panicBuyGoods != null ? (panicBuyGoods.MaxQuantity < (panicBuyGoods.Quantity - panicBuyGoods.BuyQuantity)  ? panicBuyGoods.MaxQuantity : (panicBuyGoods.Quantity - panicBuyGoods.BuyQuantity)) :
                (item.ZeroStockBuy == 0 ? (item.BuyUpperLimit > 0 && item.BuyUpperLimit < item.Stock ? item.BuyUpperLimit : (int)item.Stock) :  Integer.MAX_VALUE);
        final int radix = panicBuyGoods != null ? 1 : (item.Radix > 0 ? item.Radix : 1);
        // Quantity in whole radix units, by integer division: ProductNum 12 with radix 5 gives 2.
        // ProductNum is used when positive, else CartCount.
        int baseQuantity = (item.ProductNum > 0 ? item.ProductNum : item.CartCount) / radix;
        // Minimum is 0 so the counter can drop an item out of the cart, while the real lower limit
        // is passed as the batch number.
        counterView.setMinValue(0);
        counterView.setBatchNumber(min);
        counterView.setMaxValue(max);
        counterView.setRadixValue(radix);
        counterView.setUnit(item.Unit);
        counterView.setBaseUnit(item.Unit);
        counterView.setAuxiliaryUnits(item.AuxiliaryUnits);
        counterView.setCallback(new IChangeCoutCallback() {
            @Override
            public void changeCount(String unitName, int count, int redix) {
                // The chosen unit's rate is stored both as Radix and AuxRate, and totals are kept
                // in base units: 3 of a unit with rate 6 sets ProductNum and CartCount to 18.
                item.Radix = redix;
                item.AuxUnit = unitName;
                item.AuxQty = count;
                item.AuxRate = redix;
                item.ProductNum = redix*count;
                item.CartCount = redix*count;
                // The runnable pending for this counter is kept in its tag and cancelled here, so
                // only the last change within one second reaches changeProductNum.
                Runnable runnable = (Runnable)counterView.getTag();
                if(runnable != null){
                    mHandler.removeCallbacks(runnable);
                }
                // TimerTask is only used as a Runnable posted to mHandler, not scheduled on a
                // Timer.
                runnable = new TimerTask() {
                    @Override
                    public void run() {
                        if(mListener != null){
                            mListener.changeProductNum(item, panicBuyProduct);
                        }
                    }
                };
                counterView.setTag(runnable);
                mHandler.postDelayed(runnable, 1000);
                // The "CartCount" payload routes to the payload branch of onBindViewHolder, which
                // redraws only this method's views.
                notifyItemChanged(helper.getAdapterPosition(), "CartCount");
                if(mListener != null) {
                    mListener.showAddnimation(counterView.findViewById(R.id.et_count), count);
                }
            }
            @Override
            public String getUnitPrice(int count,int redix) {
                // A non-positive rate is treated as 1. Prices scale by the rate, e.g. a panic
                // price of 9.5 at rate 6 is formatted from 57.0. The listener instead gets a
                // product cloned with the count.
                redix = redix <= 0 ? 1 : redix;
                return groupProduct == null && preSaleProduct == null ? (panicBuyProduct != null ? ("¥" + MoneyUtil.convertMoneyFormat(
                        panicBuyProduct.Price*redix))  : mListener.getProductPrice(Product.cloneProduct(item, count), redix))
                        : ("¥" + MoneyUtil.convertMoneyFormat(groupProduct != null ? groupProduct.Price*redix : preSaleProduct.Price*redix));
            }
            @Override
            public boolean checkCanChange() {
                // With no listener, changes are allowed.
                return mListener != null ? mListener.canChangeProductNum(item) : true;
            }
        });
        // A row is unavailable when it is off shelf, its status or supplier status is not 1, or it
        // is stock-checked with no stock or stock below BuyLowerLimit. The count is then forced to
        // 0 and the quantity row is hidden.
        if(item.Shelved == 0 || item.Status != 1 || item.SupplierStatus != 1 || (item.ZeroStockBuy == 0 && (item.Stock <= 0 || item.Stock < item.BuyLowerLimit))){
            counterView.setCountValue(0);
            // The off-shelf label takes precedence over the out-of-stock handling.
            if(item.Shelved == 0 || item.Status != 1 || item.SupplierStatus != 1){
                helper.setText(R.id.tv_no_stock, "已下架");
                helper.setVisible(R.id.tv_no_stock, true);
            }else {
                // Restock registration replaces the "no stock" label only when the config enables
                // it and the login is not a supplier login.
                if (productConfig != null && productConfig.IsScanty&&!Constants.IS_SUPPLIER_LOGIN) {
                    //显示补货登记
                    helper.setVisible(R.id.tv_scanty, true);
                }else {
                    helper.setText(R.id.tv_no_stock, "无货");
                    helper.setVisible(R.id.tv_no_stock, true);
                }
            }
            helper.setVisible(R.id.linear_num, false);
        }else{
            // The value is read back from the counter after setting it, so the choice between the
            // add button and the counter follows what the counter holds.
            counterView.setCountValue(baseQuantity);
            if(counterView.getCountValue() <= 0){
                helper.setVisible(R.id.cart_num, false);
                helper.setVisible(R.id.btn_add, true);
            }else{
                helper.setVisible(R.id.cart_num, true);
                helper.setVisible(R.id.btn_add, false);
            }
            helper.setVisible(R.id.linear_num, groupProduct == null && preSaleProduct == null);
            helper.setVisible(R.id.tv_no_stock, false);
            helper.setVisible(R.id.tv_scanty, false);
        }
        // Badge precedence follows the price: group hides presale, either hides panic and coupon,
        // and any of the three hides promotion. The gift badge is independent.
        helper.setVisible(R.id.ic_gift, gift != null);
        helper.setVisible(R.id.ic_groupbuy, groupProduct != null);
        helper.setVisible(R.id.ic_preSale, (groupProduct == null && preSaleProduct != null));
        helper.setVisible(R.id.ic_panicbuy, groupProduct == null && preSaleProduct == null && panicBuyProduct != null );
        helper.setVisible(R.id.ic_promotion,groupProduct ==null&& preSaleProduct == null&&panicBuyProduct==null&&promotion != null);

        helper.setVisible(R.id.ic_couppon,groupProduct == null && preSaleProduct == null && coupons != null);

        // The badge container shows whenever anything matched, even when that match's own badge is
        // suppressed.
        helper.setVisible(R.id.layout_ic_discount, gift != null || groupProduct != null || preSaleProduct != null || panicBuyProduct != null || promotion != null || coupons != null);
        // The add button steps by one radix and reports at once, with no one-second delay, after
        // the listener allows the change.
        helper.setOnClickListener(R.id.btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null && mListener.canChangeProductNum(item)){
                    addOrSubProductNum(item, panicBuyGoods, false);
                    mListener.changeProductNum(item, panicBuyProduct);
                    notifyItemChanged(helper.getAdapterPosition(), "CartCount");
                    mListener.showAddnimation(v, 1);
                }
            }
        });
        // Before the detail screen opens, panic products mark the shared item with DiscountType 2
        // and the panic Id. The name view below does the same.
        helper.setOnClickListener(R.id.simple_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null ){
                    if(panicBuyProduct != null){
                        item.DiscountType = 2;
                        item.DiscountId = panicBuyProduct.Id;
                    }
                    mListener.startDetailActivity(item, groupProduct, preSaleProduct);
                }
            }
        });
        helper.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null ){
                    if(panicBuyProduct != null){
                        item.DiscountType = 2;
                        item.DiscountId = panicBuyProduct.Id;
                    }
                    mListener.startDetailActivity(item, groupProduct, preSaleProduct);
                }
            }
        });

        helper.setOnClickListener(R.id.tv_scanty, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.startScantyGoods(item);
                }
            }
        });

        // The subclass hook runs last, so it can override any view set above.
        convertItem(helper, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        SquareDraweeView draweeView = helper.getView(R.id.simple_view);
        CommonUtils.setDraweeViewImage(draweeView, item.DefaultPic, CommonUtils.dip2px(mContext, 70), CommonUtils.dip2px(mContext, 70));
        // A null or empty name becomes "", so the span covers length 0.
        String str = !StringUtils.isEmpty(item.ProductName) ? item.ProductName : "";
        SpannableString styledText = new SpannableString(str);
        // The name colour is applied as a span over the whole text rather than on the view.
        styledText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_black)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_name, styledText);
        helper.setText(R.id.tv_stock, item.StockText);
        helper.setText(R.id.tv_supplier, item.SupplierName);
        // The supplier name is filled but always hidden here; convertItem can show it.
        helper.setVisible(R.id.tv_supplier, false);
        convertProuctView(helper, item);
    }

    protected abstract void convertItem(BaseViewHolder helper, Product item);

    /**
     * Without payloads a full bind runs through convert. With payloads only convertProuctView
     * runs, skipping the image reload. The bounds check skips positions that are no longer in
     * mData.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position, List<Object> payloads) {
        if(payloads == null || payloads.isEmpty()){
            onBindViewHolder(helper, position);
        }else{
            if(mData != null && position < mData.size()){
                convertProuctView(helper, mData.get(position));
            }
        }
    }

    /**
     * Steps ProductNum by one radix. Adding raises a result below the minimum batch up to that
     * batch, otherwise it is aligned to the radix. Subtracting below the minimum batch drops to 0
     * rather than leaving a partial batch. The aux unit is reset to the base unit, and AuxQty is
     * stored in radix units.
     */
    public void addOrSubProductNum(Product item, PanicBuyGoods panicBuyGoods, boolean isSub){
        final int min = panicBuyGoods != null ? panicBuyGoods.MinQuantity : (item.BuyLowerLimit > 0 ? item.BuyLowerLimit : 1);
        final int radix = panicBuyGoods != null ? 1 : (item.Radix > 0 ? item.Radix : 1);
        int minbatch = CommonUtils.getMinimumBatch(min, radix);
        int quantity = isSub ? item.ProductNum - radix : (item.ProductNum + radix);
        if(isSub){
            quantity = quantity < minbatch ? 0 : quantity;
        }else{
            quantity = quantity < minbatch ? minbatch : CommonUtils.getMultipleRedix(quantity, radix);
        }
        item.AuxUnit = item.Unit;
        item.AuxQty = quantity / radix;
        item.AuxRate = radix;
        item.ProductNum = quantity;
        item.CartCount = quantity;
    }

    public PanicBuyGoods getPanicGoods(PanicBuyProduct panicBuyProduct, Product product) {
        // GoodsId is used when non-zero, else ProductGoodsId.
        int productGoodsId = product.GoodsId != 0 ?product.GoodsId: product.ProductGoodsId;
        // Returns null when there is no panic product, no goods list, or no positive id. Otherwise
        // it returns the first goods entry with a matching GoodsId, or null if none matches.
        if(panicBuyProduct != null && panicBuyProduct.PanicGoods != null && productGoodsId > 0){
            for(PanicBuyGoods panicBuyGood : panicBuyProduct.PanicGoods){
                if(panicBuyGood.GoodsId == productGoodsId){
                    return panicBuyGood;
                }
            }
        }
        return null;
    }
}
