/*
 * Binds each order line into a list row with its image, name, price, spec and quantity text, and
 * opens product detail when the row is tapped. The price comes from the listener, so
 * setOrderItemListener must be called before rows bind.
 */
package com.example.ecrbtb.mvp.saleorder_list.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.SquareDraweeView;

import java.util.List;

public class OrderItemAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {
    private IOrderItemListener mOrderItemListener;

    public OrderItemAdapter(Context context, int layoutResId, List<OrderItem> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public void setOrderItemListener(IOrderItemListener orderItemListener) {
        mOrderItemListener = orderItemListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderItem item) {
        SquareDraweeView draweeView = helper.getView(R.id.simple_view);
        CommonUtils.setDraweeViewImage(draweeView, item.DefaultPic, CommonUtils.dip2px(mContext, 80), CommonUtils.dip2px(mContext, 80));

        // Unlike the delivery list, the name comes only from OrderItemName with no fallback.
        helper.setText(R.id.tv_name, item.OrderItemName);
        //商品价格
        helper.setText(R.id.tv_price, mOrderItemListener.getOrderItemPrice(item));
        //规格
        helper.setText(R.id.tv_spec, StringUtils.isEmpty(item.SpecValue) || item.SpecValue.equals("无") || item.SpecValue.equals("-") || item.SpecValue.equals("null") ? "" : item.SpecValue);
        //购买数量
        helper.setText(R.id.tv_number, "X" +
                (item.Quantity > 0 ? item.Quantity : 0) + (StringUtils.isEmpty(item.Unit) ? "" : item.Unit) +
                (item.AuxRate > 1 ? "(下单数量：" + item.AuxQty + (StringUtils.isEmpty(item.AuxUnit) ? "" : item.AuxUnit) + ")" : ""));
        // The spec view is made visible on every bind, even when the text above was blanked for
        // placeholder values.
        helper.setVisible(R.id.tv_spec, true);

        helper.setOnClickListener(R.id.item_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the click is guarded; with no listener the tap does nothing.
                if(mOrderItemListener!=null){
                    mOrderItemListener.onStartProductDetail(item);
                }
            }
        });
    }
}
