/*
 * Shows the order confirmation for the items settled from the purchase cart and submits the order.
 * initView parses the settlement JSON held by ShoppingBiz and builds one row per line under
 * supplier headers, and initData fetches the store's addresses and preselects the first. mAddress
 * and mCoupon hold the current choices: the dialogs replace them, showTotal reads them to print
 * the discount and the payable total, and submit sends them along with the goods ids and the
 * remark.
 */
package com.example.ecrbtb.mvp.order;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.event.OrderSuccessEvent;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.buyorder_list.BuyOrderDetailActivity;
import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.mvp.order.bean.Settlement;
import com.example.ecrbtb.mvp.order.biz.OrderBiz;
import com.example.ecrbtb.mvp.order.widget.SelectCouponsDialog;
import com.example.ecrbtb.mvp.order.widget.ShoppingAddressDialog;
import com.example.ecrbtb.mvp.shopping.bean.Coupon;
import com.example.ecrbtb.mvp.shopping.biz.ShoppingBiz;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.SquareDraweeView;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;
import butterknife.OnClick;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 确认订单：进货车结算的商品、收货地址、优惠券和合计，提交后生成订单并打开订单详情
 */
public class OrderActivity extends BaseActivity {

    @InjectView(R.id.tv_addressee)
    TextView mTvAddressee;
    @InjectView(R.id.tv_address)
    TextView mTvAddress;
    @InjectView(R.id.linear_lines)
    LinearLayout mLinearLines;
    @InjectView(R.id.tv_coupon)
    TextView mTvCoupon;
    @InjectView(R.id.et_remark)
    EditText mEtRemark;
    @InjectView(R.id.tv_total)
    TextView mTvTotal;

    /**
     * Parsed in initView and treated as non-null by every later method, including showTotal and
     * the click handlers.
     */
    private Settlement mSettlement;
    /**
     * Filled by initData and handed to the address dialog as the same list object, so addresses
     * that the dialog adds or replaces stay in it.
     */
    private List<Address> mAddressList = new ArrayList<>();
    /**
     * Null until an address is chosen; submit refuses to run while it is null.
     */
    private Address mAddress;
    /**
     * Null means no coupon; otherwise its DiscountAmount is subtracted from the total and its Id
     * is sent on submit.
     */
    private Coupon mCoupon;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle("确认订单");
        // Gson fills the Settlement fields from JSON keys of the same names.
        mSettlement = new Gson().fromJson(ShoppingBiz.getInstance(mContext).getOrderJson(), Settlement.class);
        String supplier = null;
        // 64 dp is the thumbnail edge; a quarter of it, 16 dp, pads each supplier header.
        int size = CommonUtils.dip2px(mContext, 64);
        for (Settlement.Line line : mSettlement.Lines) {
            // A header is added whenever SupplierName differs from the previous line's, so lines
            // share a header only when they are adjacent; for example, suppliers A, A, B, A give
            // the headers A, B, A.
            if (!line.SupplierName.equals(supplier)) {
                supplier = line.SupplierName;
                TextView header = new TextView(mContext);
                header.setPadding(size / 4, size / 4, 0, 0);
                header.setText(supplier);
                mLinearLines.addView(header);
            }
            // Each row is a standalone view inflated from the list item layout and wrapped in a
            // BaseViewHolder to use its view lookup and chained setText.
            BaseViewHolder row = new BaseViewHolder(View.inflate(mContext, R.layout.item_saleorder_content, null));
            CommonUtils.setDraweeViewImage((SquareDraweeView) row.getView(R.id.simple_view), line.DefaultPic, size, size);
            row.setText(R.id.tv_name, line.ProductName)
                    .setText(R.id.tv_spec, StringUtils.isEmpty(line.SpecValue) ? "" : line.SpecValue)
                    .setText(R.id.tv_price, "¥" + MoneyUtil.convertMoneyFormat(line.Price) + "  小计¥" + MoneyUtil.convertMoneyFormat(line.Amount))
                    .setText(R.id.tv_number, "X" + line.Quantity + (StringUtils.isEmpty(line.Unit) ? "" : line.Unit));
            mLinearLines.addView(row.itemView);
        }
        showTotal();
    }

    @Override
    protected void initData() {
        OrderBiz.getInstance(mContext).getAddressListData(new MyResponseListener<List<Address>>() {
            @Override
            public void onResponse(final List<Address> list) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mAddressList.addAll(list);
                        // The first address is preselected only when the list is non-empty and
                        // nothing was chosen while the request was in flight.
                        if (mAddress == null && !list.isEmpty()) {
                            showAddress(list.get(0));
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);
                    }
                });
            }
        });
    }

    private void showAddress(Address address) {
        mAddress = address;
        mTvAddressee.setText("收货人：" + address.Name + "  " + address.Mobile);
        mTvAddress.setText(ShoppingAddressDialog.getAddressText(address));
    }

    private void showTotal() {
        double discount = mCoupon == null ? 0 : mCoupon.DiscountAmount;
        // The coupon text is the chosen coupon's name and discount; otherwise a no-usable-coupon
        // notice when the settlement lists no coupons; otherwise a not-using-a-coupon notice.
        mTvCoupon.setText(mCoupon != null ? mCoupon.Name + " -¥" + MoneyUtil.convertMoneyFormat(discount)
                : mSettlement.Coupons == null || mSettlement.Coupons.isEmpty() ? "无可用优惠券" : "不使用优惠券");
        // The payable amount is floored at zero: Amount 80 with a discount of 100 shows 0, while
        // Amount 120 shows 20.
        mTvTotal.setText("共" + mSettlement.Quantity + "件  合计¥" + MoneyUtil.convertMoneyFormat(Math.max(mSettlement.Amount - discount, 0)));
    }

    @OnClick(R.id.linear_address)
    void onAddressClick() {
        ShoppingAddressDialog dialog = new ShoppingAddressDialog(mContext, null);
        // Id 0 is passed as the selection when no address is chosen yet.
        dialog.setAddressList(mAddressList, mAddress == null ? 0 : mAddress.Id);
        dialog.setOnSelectedListener(new ShoppingAddressDialog.OnSelectedListener() {
            @Override
            public void onSelectedListener(Address address) {
                showAddress(address);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.linear_coupon)
    void onCouponClick() {
        // With no coupons the picker is not opened at all.
        if (mSettlement.Coupons == null || mSettlement.Coupons.isEmpty()) {
            showToast("没有可用的优惠券");
            return;
        }
        SelectCouponsDialog dialog = new SelectCouponsDialog(mContext, null, mSettlement.Coupons, null);
        dialog.setOnSelectedListener(new SelectCouponsDialog.OnSelectedListener() {
            @Override
            public void onSelectedListener(int position, String couponFkid, List<Coupon> data) {
                Coupon coupon = data.get(position);
                // A coupon whose DiscountAmount is zero or less is treated as not meeting its
                // conditions, and the selection stays unchanged.
                if (coupon.DiscountAmount <= 0) {
                    showToast("未满足该优惠券的使用条件");
                    return;
                }
                // Tapping the coupon that is already checked clears the selection, and tapping any
                // other coupon selects it. The loop then checks only the selected coupon, by
                // reference; for example, tapping the checked coupon B leaves every IsChecked
                // false and mCoupon null.
                mCoupon = coupon.IsChecked ? null : coupon;
                for (Coupon item : data) {
                    item.IsChecked = item == mCoupon;
                }
                showTotal();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        // The address is checked before connectivity, so with neither in place the user is asked
        // for an address first.
        if (mAddress == null) {
            showToast("请选择收货地址");
            return;
        }
        if (!MyApplication.getInstance().isNetWork()) {
            showToast(getString(R.string.notnet_error));
            return;
        }
        String goodsIds = "";
        // Goods ids are joined with commas in line order; for example, lines with ids 12 and 34
        // give "12,34".
        for (Settlement.Line line : mSettlement.Lines) {
            goodsIds += (goodsIds.isEmpty() ? "" : ",") + line.GoodsId;
        }
        showSweetAlertDialog("提交中……");
        // Coupon id 0 is sent when no coupon is chosen.
        OrderBiz.getInstance(mContext).submitCartOrder(goodsIds, mAddress.Id, mCoupon == null ? 0 : mCoupon.Id,
                mEtRemark.getText().toString(), new MyResponseListener<String>() {
                    @Override
                    public void onResponse(final String oddNumber) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                dismissSweetAlertDialog();
                                // The order number returned by the server becomes the detail
                                // screen's order_num extra.
                                EventBus.getDefault().post(new OrderSuccessEvent());
                                startActivityWithAnimation(new Intent(mContext, BuyOrderDetailActivity.class).putExtra("order_num", oddNumber));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(final String error) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the dialog is dismissed and the screen stays open
                                // with its choices kept, so the user can submit again.
                                dismissSweetAlertDialog();
                                showToast(error);
                            }
                        });
                    }
                });
    }
}
