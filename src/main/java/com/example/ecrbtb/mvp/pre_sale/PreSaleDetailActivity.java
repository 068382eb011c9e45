/*
 * Shows a pre-sale product that the intent passes as a parcelable GroupProduct under product_data,
 * filling in its picture, name, price and sale period. Buying it alone opens the normal product
 * detail.
 */
package com.example.ecrbtb.mvp.pre_sale;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.widget.TextView;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.widget.SquareDraweeView;

import butterknife.InjectView;
import butterknife.OnClick;

/**
 * 预售商品：图片、名称、预售价、预售时间，可单独购买
 */
public class PreSaleDetailActivity extends BaseActivity {

    @InjectView(R.id.simple_view)
    SquareDraweeView mSimpleView;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.tv_time)
    TextView mTvTime;

    private GroupProduct mPreSale;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Every view method below reads this object, so the intent must carry product_data.
        mPreSale = intent.getParcelableExtra("product_data");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle("预售");
        // The picture is requested at 240 dp square, converted to pixels.
        CommonUtils.setDraweeViewImage(mSimpleView, mPreSale.DefaultPic, CommonUtils.dip2px(mContext, 240), CommonUtils.dip2px(mContext, 240));
        mTvName.setText(mPreSale.ProductName);
        mTvPrice.setText("预售价¥" + MoneyUtil.convertMoneyFormat(mPreSale.Price));
        mTvTime.setText("预售时间：" + mPreSale.BeginTime + " 至 " + mPreSale.EndTime);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pre_sale_detail;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @OnClick(R.id.tv_alone_buy)
    void onAloneBuyClick() {
        // Buying alone goes through BaseActivity's startProductDetail with the FKId and ProductId
        // fields.
        startProductDetail(mPreSale.FKId, mPreSale.ProductId);
    }
}
