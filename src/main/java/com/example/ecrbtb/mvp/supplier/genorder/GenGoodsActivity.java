/*
 * Shows one product's goods in a panel where the user picks quantities and adds them to the cart.
 * The intent supplies the product and a scan flag. initView fills the list at once from the
 * product itself, and initData then asks GoodsPresenter for fresh data. The presenter answers
 * through the IGoodsView callbacks (goods, promotions, gifts, panic-buy data), which refill the
 * adapters and set which views are visible. The promotion list's visibility depends on both
 * promotionList and panicBuyProduct, so it comes out the same whichever of those two callbacks
 * arrives first. The cart button hands the chosen quantities to the presenter, and success comes
 * back through addShoppingCart, which posts refresh events and closes the screen.
 */
package com.example.ecrbtb.mvp.supplier.genorder;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.event.OrderSuccessEvent;
import com.example.ecrbtb.event.UpdateCartEvent;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.goods.adapter.GiftsAdapter;
import com.example.ecrbtb.mvp.goods.adapter.GoodsAdapter;
import com.example.ecrbtb.mvp.goods.adapter.IGoodsAdapter;
import com.example.ecrbtb.mvp.goods.adapter.PromotionAdapter;
import com.example.ecrbtb.mvp.goods.bean.Goods;
import com.example.ecrbtb.mvp.goods.bean.GoodsResponse;
import com.example.ecrbtb.mvp.goods.event.UpdateProductEvent;
import com.example.ecrbtb.mvp.goods.presenter.GoodsPresenter;
import com.example.ecrbtb.mvp.goods.view.IGoodsView;
import com.example.ecrbtb.mvp.login.LoginActivity;
import com.example.ecrbtb.mvp.login.bean.ProductConfig;
import com.example.ecrbtb.mvp.order.OrderActivity;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.product_list.ProductListActivity;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;
import com.example.ecrbtb.service.GetCoreConfigService;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.SquareDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GenGoodsActivity extends BaseActivity implements IGoodsView {
    /**
     * Set only from the "scan_flag" extra. When true, the goods list is narrowed to the product's
     * barcode through scanBarGoodsData, and the barcode label may be shown.
     */
    private boolean isScan = false;
    @InjectView(R.id.simple_view)
    SquareDraweeView mSimpleView;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_buylimit)
    TextView mTvBuyLimit;
    @InjectView(R.id.tv_unit)
    TextView mTvUnit;
    @InjectView(R.id.tv_barcode)
    TextView mTvBarCode;
    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.rv_promotion)
    RecyclerView mRvPromotion;
    @InjectView(R.id.rv_gift)
    RecyclerView mRvGifts;
    @InjectView(R.id.tv_pay)
    TextView mTvPay;
    @InjectView(R.id.linear_bottom)
    LinearLayout mLayoutBottom;
    private GoodsAdapter mAdapter;
    private PromotionAdapter mPromotionAdapter;
    private GiftsAdapter mGiftsAdapter;

    private ProductConfig mProductConfig;

    /**
     * Read from the "product_data" extra and dereferenced without null checks in initView,
     * initData, retry and event handling, so that extra is required.
     */
    private Product mProduct;
    private GoodsPresenter mPresenter;
    private List<Promotion> promotionList;
    private List<Gift> giftList;
    /**
     * Stays null until getPanicBuyData runs. The buy-limit text built in initView therefore uses
     * null and is rebuilt when panic data with PanicGoods arrives.
     */
    private PanicBuyProduct panicBuyProduct;

    /**
     * Dereferences mProduct and mPresenter, so it needs initIntent and initPresenter to have run
     * first. It also creates mAdapter, which initListener and the callbacks depend on.
     */
    @Override
    protected void initView(ViewDataBinding bind) {

        // May be null. Every check below treats a null config as "buying allowed".
        mProductConfig = MyApplication.getInstance().getProductConfig();

        CommonUtils.setDraweeViewImage(mSimpleView, mProduct.DefaultPic, CommonUtils.dip2px(mContext, 80), CommonUtils.dip2px(mContext, 80));
        mTvName.setText(mProduct.ProductName);
        mTvBuyLimit.setText("起订量：" + mPresenter.getBuyLimitRules(mProduct, panicBuyProduct));


        String unitConversion = CommonUtils.getUnitConversion(mProduct.AuxiliaryUnits, mProduct.Unit);
        // A null or whitespace-only conversion uses GONE, so the row takes no space at all.
        if (unitConversion == null || TextUtils.isEmpty(unitConversion.trim())) {
            mTvUnit.setText("");
            mTvUnit.setVisibility(View.GONE);
        } else {
            mTvUnit.setText("单位换算：" + unitConversion);
            mTvUnit.setVisibility(View.VISIBLE);
        }

        // The barcode label is only ever made visible here and never hidden in this class.
        if (isScan && !StringUtils.isEmpty(mProduct.BarCode)) {
            mTvBarCode.setText("（条码：" + mProduct.BarCode + "）");
            mTvBarCode.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the bottom bar's space in the layout while hiding its
        // buttons.
        if (mProductConfig != null && !mProductConfig.AllowBuy) {
            mLayoutBottom.setVisibility(View.INVISIBLE);
        } else {
            mLayoutBottom.setVisibility(View.VISIBLE);
        }

        mTvPay.setVisibility(View.GONE);


        // 赠品
        mRvGifts.setLayoutManager(new LinearLayoutManager(this));
        // The gift and promotion adapters start empty. Their lists are made visible only when a
        // callback delivers a non-empty list.
        mGiftsAdapter = new GiftsAdapter(this, R.layout.item_goods_gift, new ArrayList<Gift>());
        mRvGifts.setAdapter(mGiftsAdapter);

        // 优惠
        mRvPromotion.setLayoutManager(new LinearLayoutManager(this));
        mPromotionAdapter = new PromotionAdapter(this, R.layout.item_goods_promotion, new ArrayList<Promotion>());
        mRvPromotion.setAdapter(mPromotionAdapter);
        mPromotionAdapter.setPromotionListener(new PromotionAdapter.IPromotionListener() {
            @Override
            public void startPromotionDetail(Promotion item) {
                Intent intent = new Intent(mContext, ProductListActivity.class);
                intent.putExtra("sid", item.FKId);
                intent.putExtra("crid", item.Id);
                startActivityWithAnimation(intent);
            }
        });

        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Filling from the product's own data means rows show before the request returns. In scan
        // mode the same list is filtered down to the product's barcode.
        mAdapter = new GoodsAdapter(this, R.layout.item_goods, isScan ? mPresenter.scanBarGoodsData(mProduct.BarCode, mPresenter.getGoodsData(mProduct)) : mPresenter.getGoodsData(mProduct), mProduct.AuxiliaryUnits);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        // The response does not return here; it arrives through getGoodsData, getPromotionData,
        // getGiftsData and getPanicBuyData.
        mPresenter.requestGoodsData(mProduct);
    }

    @Override
    protected void initListener() {
        super.initListener();

        mAdapter.setOnGoodsAdapterListener(new IGoodsAdapter() {
            @Override
            public String getGoodsPriceRules(Goods goods) {
                return mPresenter.getGoodsPriceRules(goods);
            }

            @Override
            public String getGoodsPrice(Goods goods, int quantity) {
                // Newlines from the presenter's price text are stripped so the price stays on one
                // line in the row.
                return mPresenter.getGoodsPrice(mProduct, goods, quantity).replace("\n", "");
            }

            @Override
            public void startScantyGoods(Goods goods) {

            }
        });
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);

        // The hasExtra guard leaves isScan at its false default when the extra is missing.
        if (intent.hasExtra("scan_flag")) {
            isScan = intent.getBooleanExtra("scan_flag", false);
        }

        if (intent.hasExtra("product_data")) {
            mProduct = intent.getParcelableExtra("product_data");
        }
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
    }

    @Override
    protected BasePresenter initPresenter() {
        // Kept in a field as well as returned, so this class can call GoodsPresenter-specific
        // methods rather than only BasePresenter ones.
        mPresenter = new GoodsPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_goods;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_page;
    }

    @Override
    public void showLoadPage() {
        // Page-state codes as used by these four methods: 0 normal, 1 loading, 2 error, 3 empty.
        showPageState(1);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showEmptyPage() {
        // Clears the list first so rows from an earlier load don't remain behind the empty page.
        mAdapter.setNewData(new ArrayList<Goods>());
        showPageState(3);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showServerError() {
        showToast(getString(R.string.server_error));
        // A server error also goes through showEmptyPage, so the goods list is cleared as well.
        showEmptyPage();
    }

    @Override
    public void showEmptyNum() {
        showToast(getString(R.string.empty_num));
    }

    @Override
    public void showNetErrorToast() {
        showToast("客官,你的网络不给力哟!");
    }

    @Override
    public void showCommitDataLoad() {
        showSweetAlertDialog("提交中...");
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据加载中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    /**
     * 添加购物车成功！
     */
    @Override
    public void addShoppingCart(int quantity) {
        showToast("加入进货车成功");
        // Posts a generic cart refresh, then a product-specific event tagged with this class name
        // and the supplier and product ids. After that it refreshes the cart count and closes the
        // screen.
        EventBus.getDefault().post(new UpdateCartEvent());
        EventBus.getDefault().post(new UpdateProductEvent(this.getClass().getName(), mProduct.SupplierId, mProduct.ProductId));
        GetCoreConfigService.startActionGetCartCount(mContext);
        finishActivityWithAnimaion();
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();

        // Repeats the same request as initData.
        mPresenter.requestGoodsData(mProduct);
    }

    @Override
    public void getGoodsData(GoodsResponse goodsData) {
        // A null response, a null Goods list or an empty Goods list all lead to the empty page.
        if (goodsData != null && goodsData.Goods != null && !goodsData.Goods.isEmpty()) {
            // Units from the response replace the product's AuxiliaryUnits that were passed to the
            // adapter in initView.
            mAdapter.setAuxiliaryUnits(goodsData.Units);
            mAdapter.setNewData(isScan ? mPresenter.scanBarGoodsData(mProduct.BarCode, goodsData.Goods) : goodsData.Goods);
            showNormalPage();

            // Same config rule as initView. Outside scan mode, when buying is allowed, the bar
            // keeps whatever visibility it already had.
            if (mProductConfig != null && !mProductConfig.AllowBuy) {
                mLayoutBottom.setVisibility(View.INVISIBLE);
            } else {
                if (isScan) {
                    boolean isShow = false;
                    for (Goods goods : mAdapter.getData()) {
                        // Scan mode shows the bottom bar only if at least one listed goods is shelved and
                        // either has stock of at least its MinQuantity (and nonzero) or allows
                        // zero-stock buying. For example, Stock 5 with MinQuantity 10 does not
                        // count unless ZeroStockBuy is nonzero.
                        if (goods.Shelved != 0 && ((goods.Stock != 0 && !(goods.Stock < goods.MinQuantity)) || goods.ZeroStockBuy != 0) && !isShow) {
                            isShow = true;
                        }
                    }
                    // For example, a single row that is unshelved or out of stock leaves the bar
                    // INVISIBLE even though buying is allowed.
                    mLayoutBottom.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                }
            }
        } else {
            showEmptyPage();
        }
    }

    @Override
    public void getPromotionData(List<Promotion> list) {
        promotionList = list;
        // A null or empty list changes nothing, so any promotions and visibility already shown are
        // kept.
        if (promotionList != null && !promotionList.isEmpty()) {
            mPromotionAdapter.setNewData(promotionList);
            // Hidden when panic goods are already known. If panic data comes later instead,
            // getPanicBuyData hides the list then.
            mRvPromotion.setVisibility(panicBuyProduct == null || panicBuyProduct.PanicGoods == null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void getGiftsData(List<Gift> list) {
        giftList = list;
        if (giftList != null && !giftList.isEmpty()) {
            mGiftsAdapter.setNewData(giftList);
            mRvGifts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getPanicBuyData(PanicBuyProduct panicBuy) {
        panicBuyProduct = panicBuy;
        // Only a panic product that has PanicGoods switches the screen to panic mode. The buy
        // limit is rebuilt, the panic goods go to the adapter, and every row is redrawn.
        if (panicBuyProduct != null && panicBuyProduct.PanicGoods != null) {
            mTvBuyLimit.setText("起订量：" + mPresenter.getBuyLimitRules(mProduct, panicBuyProduct));
            mAdapter.setPanicGoods(panicBuyProduct.PanicGoods);
            mAdapter.notifyDataSetChanged();
            mRvPromotion.setVisibility(View.GONE);
        } else {
            // Without panic goods, promotions show only if a non-empty list has already arrived.
            // If none has, the list stays hidden until getPromotionData shows it.
            mRvPromotion.setVisibility((promotionList != null && !promotionList.isEmpty()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void startOrderActivity(String json) {
        // The dialog is closed before leaving. The JSON reaches the order screen only through
        // saveOrderJson, because the intent carries no extras.
        dismissSweetAlertDialog();
        mPresenter.saveOrderJson(json);

        Intent intent = new Intent(this, OrderActivity.class);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @OnClick({R.id.tv_cart, R.id.btn_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cart:
                // Checks run in a fixed order: a zero total quantity stops first, then a missing
                // login, and only then is the order submitted.
                if (mAdapter.getGoodsNumber() == 0) {
                    showEmptyNum();
                    return;
                }

                if (!mPresenter.isLogin()) {
                    // Returns without submitting, so the user has to tap the button again after
                    // logging in.
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }

                // panicBuyProduct may still be null here if panic data has not arrived.
                mPresenter.updateGoodsNum(mProduct, panicBuyProduct, mAdapter.getData());
                break;
            case R.id.btn_close:
                finishActivityWithAnimaion();
                break;
        }
    }

    @Subscribe
    public void onReceiveMessage(@NonNull OrderSuccessEvent event) {
        // Reloads the goods after an order succeeds, so the rows reflect the completed order.
        mPresenter.requestGoodsData(mProduct);
    }

    @Override
    public void sendScantyMobileCodeFaild(String msg) {
    }

    @Override
    public void submitGoodsScantySuccess(String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This comes after the window has closed; the bottom exit animation itself is applied by
        // finishActivityWithAnimaion on the close and add-to-cart paths.
        overridePendingTransition(0, R.anim.bottom_exit);
    }
}
