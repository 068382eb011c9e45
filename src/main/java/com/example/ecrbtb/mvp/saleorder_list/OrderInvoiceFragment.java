/*
 * Shows an order's invoice details from an OrderInfo received as a sticky EventBus event on the
 * main thread, so an OrderInfo posted before this fragment registers is still delivered. It has no
 * presenter and loads nothing itself.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.example.ecrbtb.BasePageFragment;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.example.ecrbtb.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.InjectView;

/**
 * 发票信息：来自发出的订单详情
 */
public class OrderInvoiceFragment extends BasePageFragment {

    @InjectView(R.id.tv_invoice_type)
    TextView mTvInvoiceType;
    @InjectView(R.id.tv_invoice_title)
    TextView mTvInvoiceTitle;
    @InjectView(R.id.tv_invoice_content)
    TextView mTvInvoiceContent;
    @InjectView(R.id.tv_invoice_tax)
    TextView mTvInvoiceTax;

    public static OrderInvoiceFragment newInstance() {
        return new OrderInvoiceFragment();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_invoice;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registers only after the views are bound, since onReceiveMessage writes to them and a
        // sticky event is delivered right at registration.
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveMessage(@NonNull OrderInfo orderInfo) {
        // An empty InvoiceType means no invoice: the type line shows the no-invoice text and the
        // title and content lines are blanked.
        boolean hasInvoice = !StringUtils.isEmpty(orderInfo.InvoiceType);
        mTvInvoiceType.setText(hasInvoice ? orderInfo.InvoiceType : "不开发票");
        mTvInvoiceTitle.setText(hasInvoice ? "发票抬头：" + orderInfo.InvoiceTitle : "");
        mTvInvoiceContent.setText(hasInvoice ? "发票内容：" + orderInfo.InvoiceContent : "");
        // The tax number line depends only on its own field, not on hasInvoice.
        mTvInvoiceTax.setText(StringUtils.isEmpty(orderInfo.InvoiceTaxNumber) ? "" : "纳税人识别号：" + orderInfo.InvoiceTaxNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView.
        unregisterEventBus();
    }
}
