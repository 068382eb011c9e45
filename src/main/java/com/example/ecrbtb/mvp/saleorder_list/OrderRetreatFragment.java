/*
 * Lists an order's return and exchange requests, fetched by order id through SaleOrderListBiz into
 * the shared record list.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderRetreat;
import com.example.ecrbtb.mvp.saleorder_list.biz.SaleOrderListBiz;

import java.util.ArrayList;

/**
 * 返修退换货：订单的退换货申请
 */
public class OrderRetreatFragment extends OrderRecordFragment<OrderRetreat> {

    public static OrderRetreatFragment newInstance() {
        return new OrderRetreatFragment();
    }

    @Override
    protected BaseQuickAdapter<OrderRetreat, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<OrderRetreat, BaseViewHolder>(R.layout.item_order_record, new ArrayList<OrderRetreat>()) {
            @Override
            protected void convert(BaseViewHolder helper, OrderRetreat item) {
                // The title joins type, product, quantity and status, so RetreatType 'Return',
                // ProductName 'Cup', Quantity 2 and StatusName 'Done' give 'Return  Cup X2  Done'.
                // The reason follows the request number only when it is not null.
                helper.setText(R.id.tv_title, item.RetreatType + "  " + item.ProductName + " X" + item.Quantity + "  " + item.StatusName)
                        .setText(R.id.tv_content, item.RetreatNumber + (item.Reason == null ? "" : "  " + item.Reason))
                        .setText(R.id.tv_time, item.AddTime);
            }
        };
    }

    @Override
    protected void requestData(int orderId) {
        SaleOrderListBiz.getInstance(_mActivity).requestRetreatData(orderId, recordsListener());
    }
}
