/*
 * Lets the user ship an order: it reads the order from the intent, loads the items still to ship
 * through OrderDeliveryPresenter and lists them in DeliveryProductAdapter. When a row asks for a
 * batch, it fetches that product's batches and shows a picker that appends the chosen batch to the
 * row. Submit validates through the adapter and the logistics fields, then hands the response,
 * logistics and order to the presenter. Success posts OrderUpdateSuccessEvent and closes the
 * screen, and mDelivery and mBatchProduct carry state between these asynchronous callbacks.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.event.OrderUpdateSuccessEvent;
import com.example.ecrbtb.mvp.order_retreat.bean.Logistic;
import com.example.ecrbtb.mvp.order_retreat.bean.SendBatch;
import com.example.ecrbtb.mvp.quick_order.bean.Order;
import com.example.ecrbtb.mvp.saleorder_list.adapter.DeliveryProductAdapter;
import com.example.ecrbtb.mvp.saleorder_list.adapter.IDeliveryProductListener;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryProduct;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryResponse;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderDeliver;
import com.example.ecrbtb.mvp.saleorder_list.presenter.OrderDeliveryPresenter;
import com.example.ecrbtb.mvp.saleorder_list.view.IOrderDeliveryView;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.SelectListDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;
import butterknife.OnClick;

/**
 * 订单发货：选择批次和数量，填写物流后提交
 */
public class OrderDeliveryActivity extends BaseActivity implements IOrderDeliveryView, IDeliveryProductListener {

    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.et_logistics_company)
    EditText mEtLogisticsCompany;
    @InjectView(R.id.et_logistics_number)
    EditText mEtLogisticsNumber;

    private OrderDeliveryPresenter mPresenter;
    private DeliveryProductAdapter mAdapter;
    private DeliveryResponse mDelivery;
    /**
     * Row whose batch request is pending; it is set in onSelectBatch and read when batches arrive,
     * so a second tap before the reply sends the picker to the later row.
     */
    private DeliveryProduct mBatchProduct;
    private Order mOrder;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // initData dereferences mOrder, so the activity must be started with an order_data extra.
        mOrder = intent.getParcelableExtra("order_data");
    }

    @Override
    protected BasePresenter initPresenter() {
        return mPresenter = new OrderDeliveryPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_delivery;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle("订单发货");
        mAdapter = new DeliveryProductAdapter(mContext, R.layout.item_order_delivery_product, new ArrayList<DeliveryProduct>());
        mAdapter.setDeliveryProductListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requests pending items by order number and user id; requstDeliverySuccess is the
        // callback that stores the result.
        mPresenter.requestOrderDeliveryData(mOrder.OddNumber, mOrder.UserId);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        initData();
    }

    @Override
    public String getDeliveryProductPrice(DeliveryProduct item) {
        return mPresenter.getDeliveryProductPrice(item);
    }

    @Override
    public void onSelectBatch(DeliveryProduct item) {
        mBatchProduct = item;
        mPresenter.getGoodsBatchData(item.GoodsId, mOrder.UserId);
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        if (mDelivery == null) {
            return;
        }
        // Checks run in a fixed order and the first failure toasts and stops: selection, then
        // counts within the unshipped amount, then logistics fields. The selection message depends
        // on whether batch numbers are enabled (IsOpenBatchNumber == 1).
        if (!mAdapter.checkSendBatchSelect()) {
            showToast(mDelivery.IsOpenBatchNumber == 1 ? "请选择发货批次并填写数量" : "请填写发货数量");
            return;
        }
        if (!mAdapter.checkSendBatchCount()) {
            showToast("发货数量不能超过未发货数量");
            return;
        }
        if (StringUtils.isEmpty(mEtLogisticsCompany.getText().toString()) || StringUtils.isEmpty(mEtLogisticsNumber.getText().toString())) {
            showToast("请填写物流公司和单号");
            return;
        }
        Logistic logistic = new Logistic();
        logistic.LogisticsCompany = mEtLogisticsCompany.getText().toString().trim();
        logistic.LogisticsNumber = mEtLogisticsNumber.getText().toString().trim();
        // The adapter's setSendBatchCount result becomes IsFull on the same response object that
        // is sent, so it runs only after every check passes.
        mDelivery.IsFull = mAdapter.setSendBatchCount();
        mPresenter.commitDeliverySend(mOrder.Id, mDelivery, logistic, mOrder.OddNumber);
    }

    @Override
    public Context getOrderDeliveryContext() {
        return mContext;
    }

    @Override
    public void showLoadingPage() {
        // Page state codes used here and in the record fragments: 0 normal, 1 loading, 2 error, 3
        // empty.
        showPageState(1);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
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
    }

    @Override
    public void requstDeliverySuccess(DeliveryResponse data) {
        // Kept for submit, which reads IsOpenBatchNumber and sends this object back; the adapter
        // gets the batch flag before the new rows.
        mDelivery = data;
        mAdapter.setIsOpenBatchNumber(data.IsOpenBatchNumber);
        mAdapter.setNewData(mPresenter.getDeliveryProductList(data));
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("处理中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    /**
     * 批次列表：选中的批次加到该商品的已选批次中，数量先取未发数量与批次库存的较小值
     */
    @Override
    public void getGoodsBatchData(final List<SendBatch> datas) {
        if (datas == null || datas.isEmpty()) {
            showToast("该商品没有可发货的批次");
            return;
        }
        // Captured now because mBatchProduct can change before the user picks.
        final DeliveryProduct product = mBatchProduct;
        new SelectListDialog<SendBatch>(mContext, null, "选择批次号") {
            {
                mItems = datas;
            }

            @Override
            protected String getItemText(SendBatch batch) {
                return batch.BatchNumber + "    库存：" + batch.Stock;
            }

            @Override
            protected void onItemSelected(int position, SendBatch batch) {
                dismiss();
                if (product.SelectedBatchs == null) {
                    product.SelectedBatchs = new ArrayList<>();
                }
                // A batch with the same Id already on this row is ignored, so each batch is added
                // once per product.
                for (SendBatch selected : product.SelectedBatchs) {
                    if (selected.Id == batch.Id) {
                        return;
                    }
                }
                // The starting count is the smaller of the unshipped quantity and the stock:
                // Quantity 10, SippingQuantity 4 and Stock 3 give 3, while Stock 8 gives 6.
                batch.BatchCount = Math.min(product.Quantity - product.SippingQuantity, batch.Stock);
                product.SelectedBatchs.add(batch);
                mAdapter.notifyDataSetChanged();
            }
        }.show();
    }

    @Override
    public void confirmDeliverySuccess(String result) {
        showToast(result);
        // Posted before finishing so subscribers learn that this order changed.
        EventBus.getDefault().post(new OrderUpdateSuccessEvent());
        finishActivityWithAnimaion();
    }
}
