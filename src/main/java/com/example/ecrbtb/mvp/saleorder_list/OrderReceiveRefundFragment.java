/*
 * Lists an order's payment and refund records, fetched by order id through SaleOrderListBiz into
 * the shared OrderRecordFragment list.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderReceiveRefund;
import com.example.ecrbtb.mvp.saleorder_list.biz.SaleOrderListBiz;
import com.example.ecrbtb.utils.MoneyUtil;

import java.util.ArrayList;

/**
 * 收/退款信息
 */
public class OrderReceiveRefundFragment extends OrderRecordFragment<OrderReceiveRefund> {

    public static OrderReceiveRefundFragment newInstance() {
        return new OrderReceiveRefundFragment();
    }

    @Override
    protected BaseQuickAdapter<OrderReceiveRefund, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<OrderReceiveRefund, BaseViewHolder>(R.layout.item_order_record, new ArrayList<OrderReceiveRefund>()) {
            @Override
            protected void convert(BaseViewHolder helper, OrderReceiveRefund item) {
                // Type 1 is labelled a refund and every other value a receipt, and the amount is
                // formatted by MoneyUtil.convertMoneyFormat. The payment name is appended in
                // full-width brackets only when it is not null, so Type 0, Money 12.5 and PayName
                // null give the receipt label and the formatted amount alone. A null Remark shows
                // blank.
                helper.setText(R.id.tv_title, (item.Type == 1 ? "退款 ¥" : "收款 ¥") + MoneyUtil.convertMoneyFormat(item.Money)
                        + (item.PayName == null ? "" : "（" + item.PayName + "）"))
                        .setText(R.id.tv_content, item.Remark == null ? "" : item.Remark)
                        .setText(R.id.tv_time, item.AddTime);
            }
        };
    }

    @Override
    protected void requestData(int orderId) {
        SaleOrderListBiz.getInstance(_mActivity).requestReceiveRefundData(orderId, recordsListener());
    }
}
