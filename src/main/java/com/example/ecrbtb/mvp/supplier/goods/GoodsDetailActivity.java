/*
 * Shows one supplier product passed in through the intent and lets the user view and edit its
 * units. initView draws the fixed product fields from mProduct, while the unit block waits for
 * GoodsDetailPresenter. initData asks for the units, and the presenter switches page states and
 * calls requestUnitsSuccess, which caches the ProductUnit that the settings dialog later edits.
 * Saving also goes through the presenter, and a successful save triggers a fresh fetch, so the
 * unit text is rebuilt from the server's answer.
 */
package com.example.ecrbtb.mvp.supplier.goods;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.widget.TextView;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.supplier.goods.bean.ProductUnit;
import com.example.ecrbtb.mvp.supplier.goods.presenter.GoodsDetailPresenter;
import com.example.ecrbtb.mvp.supplier.goods.view.IGoodsDetailView;
import com.example.ecrbtb.mvp.supplier.goods.widget.SettingUnitDialog;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.SquareDraweeView;

import java.util.List;

import butterknife.InjectView;
import butterknife.OnClick;

/**
 * 供应商的商品：商品信息和单位设置
 */
public class GoodsDetailActivity extends BaseActivity implements IGoodsDetailView {

    @InjectView(R.id.simple_view)
    SquareDraweeView mSimpleView;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_spec)
    TextView mTvSpec;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.tv_barcode)
    TextView mTvBarcode;
    @InjectView(R.id.tv_unit)
    TextView mTvUnit;

    private GoodsDetailPresenter mPresenter;
    private Product mProduct;
    /**
     * Null until the first successful fetch; onSettingUnitClick does nothing while it is null.
     */
    private ProductUnit mProductUnit;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // initView reads mProduct without a check, so an intent without a "product_data"
        // parcelable ends in a NullPointerException there.
        mProduct = intent.getParcelableExtra("product_data");
    }

    @Override
    protected BasePresenter initPresenter() {
        return mPresenter = new GoodsDetailPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle("商品详情");
        // The image is requested as a 120dp square converted to pixels for this screen.
        CommonUtils.setDraweeViewImage(mSimpleView, mProduct.DefaultPic, CommonUtils.dip2px(mContext, 120), CommonUtils.dip2px(mContext, 120));
        mTvName.setText(mProduct.ProductName);
        // Spec and barcode lines are left blank rather than showing a bare label when the value is
        // empty.
        mTvSpec.setText(StringUtils.isEmpty(mProduct.SpecValue) ? "" : "规格：" + mProduct.SpecValue);
        mTvPrice.setText("¥" + MoneyUtil.convertMoneyFormat(mProduct.Price));
        mTvBarcode.setText(StringUtils.isEmpty(mProduct.BarCode) ? "" : "条码：" + mProduct.BarCode);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.requestProductUnits(mProduct.ProductId);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // After the base retry logic, initData re-issues the unit request, which also runs the
        // base initData.
        initData();
    }

    @OnClick(R.id.btn_setting_unit)
    void onSettingUnitClick() {
        if (mProductUnit == null) {
            return;
        }
        // The dialog is seeded with the cached units, so edits start from the server's last
        // answer.
        SettingUnitDialog dialog = new SettingUnitDialog(mContext, null, mProductUnit.Unit, mProductUnit.AuxiliaryUnits,
                mProductUnit.MinSaleUnit, mProductUnit.DefaultSaleUnit);
        dialog.setOnSettingUnitListener(new SettingUnitDialog.OnSettingUnitListener() {
            @Override
            public void showMessage(String msg) {
                showToast(msg);
            }

            @Override
            public void onConfirm(String baseUnit, List<AuxiliaryUnit> multiUnits, AuxiliaryUnit minSaleUnit, AuxiliaryUnit defaultSaleUnit) {
                // Only forwards the choice; the shown text changes after saveUnitsSuccess
                // refetches.
                mPresenter.saveProductUnits(mProduct.ProductId, baseUnit, multiUnits, minSaleUnit, defaultSaleUnit);
            }
        });
        dialog.show();
    }

    @Override
    public Context getGoodsDetailContext() {
        return mContext;
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("保存中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void requestUnitsSuccess(ProductUnit productUnit) {
        mProductUnit = productUnit;
        // Optional lines are appended only when present. With a base unit of 箱, an empty string
        // from getUnitConversion and both sale units null, the text is just 基础单位：箱.
        String conversion = CommonUtils.getUnitConversion(productUnit.AuxiliaryUnits, productUnit.Unit);
        mTvUnit.setText("基础单位：" + productUnit.Unit + (StringUtils.isEmpty(conversion) ? "" : "\n单位换算：" + conversion)
                + (productUnit.MinSaleUnit == null ? "" : "\n最小销售单位：" + productUnit.MinSaleUnit.Name)
                + (productUnit.DefaultSaleUnit == null ? "" : "\n默认销售单位：" + productUnit.DefaultSaleUnit.Name));
    }

    @Override
    public void saveUnitsSuccess(String result) {
        // Refetching replaces the cached mProductUnit and shows the loading page while it runs.
        showToast(result);
        mPresenter.requestProductUnits(mProduct.ProductId);
    }
}
