/*
 * Shows orders as one flat list in which each order's header row is followed by its item rows,
 * filtered by a status tab and a search keyword and loaded page by page through
 * OrderListPresenter. The presenter answers through the IOrderListView callbacks, which update the
 * adapter, the page-state overlay, the tab counts and the unpaid total. mStatus and mPageIndex are
 * the shared query state: tab clicks, search, pull-to-refresh, retry and completed actions reload
 * page 1, while load-more asks for the next page and mPageIndex advances only once that page
 * arrives. Supplier logins see the same list without the buyer action buttons and open the
 * sale-order detail screen instead.
 */
package com.example.ecrbtb.mvp.buyorder_list;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.mvp.buyorder_list.presenter.OrderListPresenter;
import com.example.ecrbtb.mvp.buyorder_list.view.IOrderListView;
import com.example.ecrbtb.mvp.merchant.bean.OrderCount;
import com.example.ecrbtb.mvp.quick_order.bean.Order;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;
import com.example.ecrbtb.mvp.saleorder_list.SaleOrderDetailActivity;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderStatus;
import com.example.ecrbtb.mvp.saleorder_list.widget.OrderCancelDialog;
import com.example.ecrbtb.service.GetCoreConfigService;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.SquareDraweeView;

import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;
import butterknife.OnClick;

/**
 * 订单列表：按状态页签、关键字查询，下拉刷新、上拉加载
 */
public class OrderListActivity extends BaseActivity implements IOrderListView {

    @InjectView(R.id.et_search)
    EditText mEtSearch;
    @InjectView(R.id.layout_status)
    LinearLayout mLayoutStatus;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.tv_total)
    TextView mTvTotal;

    private OrderListPresenter mPresenter;
    private BaseQuickAdapter<MultiItemEntity, BaseViewHolder> mAdapter;
    private OrderCount mOrderCount;
    /**
     * Status code sent with every request; it starts at "-1" and changes when a status tab is
     * tapped.
     */
    private String mStatus = "-1";
    /**
     * Last page merged into the list; it is reset to 1 whenever a fresh first page arrives.
     */
    private int mPageIndex = 1;

    @Override
    protected BasePresenter initPresenter() {
        // Stored as well as returned, because BaseActivity ignores the return value and initView
        // needs the presenter.
        return mPresenter = new OrderListPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_list;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        // The adapter starts with a copy of the presenter's list, and each row's item type picks
        // its layout: 0 is the order header and 1 is an item line.
        mAdapter = new BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(new ArrayList<>(mPresenter.getOrderList())) {
            {
                addItemType(0, R.layout.item_order_list_header);
                addItemType(1, R.layout.item_saleorder_content);
            }

            @Override
            protected void convert(BaseViewHolder helper, MultiItemEntity item) {
                // Every row that is not an Order is cast to OrderItem, so the list may hold only
                // these two types.
                if (item instanceof Order) {
                    convertOrder(helper, (Order) item);
                } else {
                    convertOrderItem(helper, (OrderItem) item);
                }
            }
        };
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests mPageIndex + 1 without changing mPageIndex, so a failed load-more asks
                // for the same page again next time.
                mPresenter.requestOrderList(true, false, mPageIndex + 1, getKeyword(), mStatus);
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycler.setAdapter(mAdapter);
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The second flag is true only here, marking the request as a pull-to-refresh.
                requestOrders(true);
            }
        });
        // At first no counts are known, because mOrderCount is null until requestOrderCountSuucess
        // arrives.
        showStatusTabs();
        // Merge-pay is a buyer action, so supplier logins do not see it.
        findViewById(R.id.btn_merge_pay).setVisibility(Constants.IS_SUPPLIER_LOGIN ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        requestOrders(false);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        requestOrders(false);
    }

    private String getKeyword() {
        return mEtSearch.getText().toString().trim();
    }

    private void requestOrders(boolean isPull) {
        // Always asks for page 1 with the current keyword and status tab.
        mPresenter.requestOrderList(false, isPull, 1, getKeyword(), mStatus);
    }

    private void showStatusTabs() {
        // Tabs are rebuilt from scratch each time, which also moves the selected state to the tab
        // matching mStatus.
        mLayoutStatus.removeAllViews();
        for (final OrderStatus status : mPresenter.initOrderStatus(mOrderCount, mStatus)) {
            TextView tab = (TextView) View.inflate(mContext, R.layout.item_order_status_tab, null);
            // A count is added only when positive: a tab with count 3 reads name(3), and one with
            // count 0 shows just its name.
            tab.setText(status.name + (status.count > 0 ? "(" + status.count + ")" : ""));
            tab.setSelected(status.select);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is changed before rebuilding so that the tapped tab is drawn as
                    // selected and the reload uses the new filter.
                    mStatus = status.code;
                    showStatusTabs();
                    requestOrders(false);
                }
            });
            mLayoutStatus.addView(tab);
        }
    }

    /**
     * 待付款：未付或部分付款、非货到付款、未作废且已提交
     */
    private static boolean isNotPay(Order order) {
        // Example: PayStatus 3, PayTypeId 2 and Status 4 give true; the same order with PayTypeId
        // 1, or with Status 8, gives false.
        return (order.PayStatus == 0 || order.PayStatus == 3) && order.PayTypeId > 1 && order.Status != 0 && order.Status != 8;
    }

    private static String getStatusText(Order order) {
        // A CancelStatus of 0 takes priority, then unpaid; so an order with Status 6 that is still
        // unpaid shows the unpaid label rather than awaiting receipt.
        if (order.CancelStatus == 0) {
            return "取消中";
        } else if (isNotPay(order)) {
            return "待付款";
        }
        switch (order.Status) {
            case 0:
                return "待提交";
            case 3:
                return "待确认";
            case 4:
            case 5:
                return "待发货";
            case 6:
                return "待收货";
            case 7:
                return "已完成";
            case 8:
                return "已作废";
            case 10:
                return "部分发货";
            // Status codes not listed here show an empty label.
            default:
                return "";
        }
    }

    private void convertOrder(BaseViewHolder helper, final Order order) {
        // Holders are recycled, so visibility and listeners are set again on every bind, and each
        // listener captures the order being bound.
        helper.setText(R.id.tv_order_no, "订单号：" + order.OddNumber)
                .setText(R.id.tv_status, getStatusText(order))
                .setText(R.id.tv_supplier, order.SupplierName)
                .setText(R.id.tv_price, "合计：" + mPresenter.getOrderPrice(order))
                .setVisible(R.id.btn_cancel, !Constants.IS_SUPPLIER_LOGIN && order.CancelStatus != 0 && order.Status <= 5)
                .setVisible(R.id.btn_receive, !Constants.IS_SUPPLIER_LOGIN && order.Status == 6)
                .setVisible(R.id.btn_buy_again, !Constants.IS_SUPPLIER_LOGIN && order.Status != 0)
                .setVisible(R.id.btn_pay, !Constants.IS_SUPPLIER_LOGIN && isNotPay(order))
                .setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCancelDialog dialog = new OrderCancelDialog(mContext, null);
                        dialog.setOnConfirmListener(new OrderCancelDialog.OnConfirmListener() {
                            @Override
                            public void onConfirmCancel(String cause, String otherCause) {
                                mPresenter.cancelOrder(order.Id, cause, otherCause);
                            }
                        });
                        dialog.show();
                    }
                })
                .setOnClickListener(R.id.btn_receive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.confirmReceive(order.OddNumber);
                    }
                })
                .setOnClickListener(R.id.btn_buy_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.buyAgain(order);
                    }
                })
                .setOnClickListener(R.id.btn_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the cashier web page for this single order, passing the
                        // presenter's sign string as the data parameter.
                        startWebUrlOrActivity(Constants.BASE_URL + "Pay/Cashier.aspx?data=" + mPresenter.getOrderSignStr(order));
                    }
                })
                .setOnClickListener(R.id.layout_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOrderDetail(order.OddNumber);
                    }
                });
    }

    private void convertOrderItem(BaseViewHolder helper, final OrderItem item) {
        SquareDraweeView draweeView = helper.getView(R.id.simple_view);
        // The thumbnail is requested at 80dp in both width and height.
        CommonUtils.setDraweeViewImage(draweeView, item.DefaultPic, CommonUtils.dip2px(mContext, 80), CommonUtils.dip2px(mContext, 80));
        helper.setText(R.id.tv_name, item.OrderItemName)
                .setText(R.id.tv_price, mPresenter.getOrderItemPrice(item))
                .setText(R.id.tv_spec, StringUtils.isEmpty(item.SpecValue) ? "" : item.SpecValue)
                .setText(R.id.tv_number, "X" + item.Quantity + (StringUtils.isEmpty(item.Unit) ? "" : item.Unit))
                .setOnClickListener(R.id.item_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Item rows open the detail of their parent order through the order
                        // reference.
                        startOrderDetail(item.order.OddNumber);
                    }
                });
    }

    private void startOrderDetail(String oddNumber) {
        // The detail screen depends on the logged-in role; both screens receive the order number
        // under "order_num".
        Intent intent = new Intent(mContext, Constants.IS_SUPPLIER_LOGIN ? SaleOrderDetailActivity.class : BuyOrderDetailActivity.class);
        intent.putExtra("order_num", oddNumber);
        startActivityWithAnimation(intent);
    }

    /**
     * 当前列表中待付款的订单
     */
    private List<Order> getNotPayOrders() {
        List<Order> orders = new ArrayList<>();
        // Only orders already loaded into the adapter count, not pages that have not been fetched
        // yet.
        for (MultiItemEntity entity : mAdapter.getData()) {
            if (entity instanceof Order && isNotPay((Order) entity)) {
                orders.add((Order) entity);
            }
        }
        return orders;
    }

    @OnClick({R.id.btn_search, R.id.btn_merge_pay})
    void onClick(View view) {
        if (view.getId() == R.id.btn_search) {
            requestOrders(false);
            return;
        }
        List<Order> orders = getNotPayOrders();
        if (orders.isEmpty()) {
            showToast("没有待付款的订单");
        } else {
            // One unpaid order uses its single-order sign string; two or more are sent together as
            // one merged payment.
            startWebUrlOrActivity(Constants.BASE_URL + "Pay/Cashier.aspx?data="
                    + (orders.size() == 1 ? mPresenter.getOrderSignStr(orders.get(0)) : mPresenter.getMergeOrderSignStr(orders)));
        }
    }

    @Override
    public android.content.Context getOrderListContext() {
        return mContext;
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showNetErrorPage() {
        // Shows a toast and also the error overlay, whose tap calls retryLoading.
        showNetError();
        showPageState(2);
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showLoadMoreNetError() {
        showNetError();
        // Keeps the loaded rows and lets the footer offer another load-more attempt.
        mAdapter.loadMoreFail();
    }

    @Override
    public void completRefreshing() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void requestOrderCountSuucess(OrderCount orderCount) {
        mOrderCount = orderCount;
        // Rebuilding the tabs shows the new counts and keeps the current selection.
        showStatusTabs();
    }

    @Override
    public void requestDataSuucess(List<MultiItemEntity> data, int count, boolean isLoadMore) {
        if (isLoadMore) {
            // The page counter advances only here, after the page has arrived.
            mPageIndex++;
            mAdapter.addData(data);
        } else {
            mPageIndex = 1;
            mAdapter.setNewData(data);
        }
        int orders = 0;
        // Only header rows are counted, since count is the total number of orders; item rows are
        // ignored.
        for (MultiItemEntity entity : mAdapter.getData()) {
            orders += entity instanceof Order ? 1 : 0;
        }
        // Example: count 25 with 20 orders loaded keeps load-more on; once the next page brings
        // the total to 25, load-more is closed.
        if (orders >= count) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
        // An empty result shows the no-data overlay; otherwise any overlay is removed.
        showPageState(mAdapter.getData().isEmpty() ? 3 : 0);
        // Recomputed after every load, from the unpaid orders currently in the list.
        mTvTotal.setText("待付款合计：" + mPresenter.getTotalPrice(getNotPayOrders()));
    }

    @Override
    public void requestDataFailed(String error, boolean isLoadMore) {
        showToast(error);
        // A failed load-more keeps the list and marks the footer as failed; a failed first page is
        // replaced by the tap-to-retry error overlay.
        if (isLoadMore) {
            mAdapter.loadMoreFail();
        } else {
            showPageState(2);
        }
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("处理中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void cancelOrderSuccess() {
        showToast("已提交取消申请");
        // Reloads page 1 so that the list shows the cancel request.
        requestOrders(false);
    }

    @Override
    public void startCashAccount() {
        startWebUrlOrActivity(Constants.BASE_URL + "Store/Account/BankAccount.aspx");
    }

    @Override
    public void confirmReceiveSuccess() {
        showToast("确认收货成功");
        // Reloads page 1 so that the received order shows its new status.
        requestOrders(false);
    }

    @Override
    public void updateProductNum(int productId, int fkId) {
        // 订单列表不显示商品的进货车数量
    }

    @Override
    public void buyAgainSuccess(int addedQuantity) {
        // Starts the service action that fetches the cart count again after items were added.
        GetCoreConfigService.startActionGetCartCount(mContext);
    }
}
