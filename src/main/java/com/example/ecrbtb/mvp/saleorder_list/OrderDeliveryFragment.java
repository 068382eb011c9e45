/*
 * Shows an order's shipments as a two-level list: each OrderDeliver package row (type 0) is
 * followed by its DeliverProduct rows (type 1). OrderRecordFragment calls requestData with the
 * order id, and the presenter loads the packages, which are flattened through
 * getMultiItemEntitysByOrderDeliver. setRecords then fills the adapter and picks the empty or
 * normal page. The IOrderDeliveryView callbacks meant for the shipping form are left empty here.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.order_retreat.bean.SendBatch;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliverProduct;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryResponse;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderDeliver;
import com.example.ecrbtb.mvp.saleorder_list.presenter.OrderDeliveryPresenter;
import com.example.ecrbtb.mvp.saleorder_list.view.IOrderDeliveryView;
import com.example.ecrbtb.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货信息：订单的各个包裹及其商品
 */
public class OrderDeliveryFragment extends OrderRecordFragment<MultiItemEntity> implements IOrderDeliveryView {

    private OrderDeliveryPresenter mPresenter;

    public static OrderDeliveryFragment newInstance() {
        return new OrderDeliveryFragment();
    }

    @Override
    protected BasePresenter initPresenter() {
        return mPresenter = new OrderDeliveryPresenter(this);
    }

    @Override
    protected BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        return new BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(new ArrayList<MultiItemEntity>()) {
            {
                // View types match getItemType, where OrderDeliver returns 0 and DeliverProduct
                // returns 1, so each kind gets its own layout.
                addItemType(0, R.layout.item_order_record);
                addItemType(1, R.layout.item_order_deliver_product);
            }

            @Override
            protected void convert(BaseViewHolder helper, MultiItemEntity item) {
                // Anything that is not an OrderDeliver is cast to DeliverProduct, so the list must
                // hold only these two types.
                if (item instanceof OrderDeliver) {
                    OrderDeliver deliver = (OrderDeliver) item;
                    helper.setText(R.id.tv_title, deliver.LogisticsCompany + "  " + deliver.LogisticsNumber)
                            .setText(R.id.tv_content, "包裹" + deliver.Id)
                            .setText(R.id.tv_time, deliver.AddTime);
                } else {
                    DeliverProduct product = (DeliverProduct) item;
                    // The spec is appended after a space only when present, and the batch line is
                    // blank without a batch number; for example, Name 'Tea', SpecValue '500g' and
                    // Quantity 2 show 'Tea 500g' and 'X2'.
                    helper.setText(R.id.tv_name, product.Name + (StringUtils.isEmpty(product.SpecValue) ? "" : " " + product.SpecValue))
                            .setText(R.id.tv_batch, StringUtils.isEmpty(product.BatchNumber) ? "" : "批次：" + product.BatchNumber)
                            .setText(R.id.tv_number, "X" + product.Quantity);
                }
            }
        };
    }

    @Override
    protected void requestData(int orderId) {
        mPresenter.requestOrderDeliveryData(orderId);
    }

    @Override
    public Context getOrderDeliveryContext() {
        // Returns the hosting activity as the context the presenter asks for.
        return _mActivity;
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showNormalPage() {
        // Switches to the normal page only when rows exist; with an empty list, whatever state is
        // current stays.
        if (!mAdapter.getData().isEmpty()) {
            showPageState(0);
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void orderDeliverySuccess(List<OrderDeliver> datas) {
        // Flattens the packages into the adapter list, and setRecords then shows the empty or
        // normal state.
        setRecords(mPresenter.getMultiItemEntitysByOrderDeliver(datas));
    }

    @Override
    public void requstDeliverySuccess(DeliveryResponse data) {
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("获取数据中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void getGoodsBatchData(List<SendBatch> datas) {
    }

    @Override
    public void confirmDeliverySuccess(String result) {
    }
}
