/*
 * Lists an order's log entries. OrderRecordFragment supplies the order id, SaleOrderListBiz
 * fetches the logs, and recordsListener shows the loading state and routes the result back to the
 * main thread.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderLog;
import com.example.ecrbtb.mvp.saleorder_list.biz.SaleOrderListBiz;

import java.util.ArrayList;

/**
 * 订单日志
 */
public class OrderLogFragment extends OrderRecordFragment<OrderLog> {

    public static OrderLogFragment newInstance() {
        return new OrderLogFragment();
    }

    @Override
    protected BaseQuickAdapter<OrderLog, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<OrderLog, BaseViewHolder>(R.layout.item_order_record, new ArrayList<OrderLog>()) {
            @Override
            protected void convert(BaseViewHolder helper, OrderLog item) {
                helper.setText(R.id.tv_title, item.Content)
                        .setText(R.id.tv_content, item.Operator == null ? "" : "操作人：" + item.Operator)
                        .setText(R.id.tv_time, item.AddTime);
            }
        };
    }

    @Override
    protected void requestData(int orderId) {
        SaleOrderListBiz.getInstance(_mActivity).requestOrderLogData(orderId, recordsListener());
    }
}
