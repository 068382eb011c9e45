/*
 * Drives the buyer order-list screen: it requests paged order data and per-status counts, runs row
 * actions (cancel, confirm receipt, buy again) and builds the status tabs and price strings the
 * list shows. Network methods share one pattern: check connectivity, show a loading page or
 * dialog, call the order-list business object, then update the view from a runnable scheduled on
 * the Android main thread. A successful buy-again also updates cached quantities through the
 * collection and category business objects. The two sign-string methods append an MD5 over the
 * business object's parameter string plus a fixed salt.
 */
package com.example.ecrbtb.mvp.buyorder_list.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.buyorder_list.biz.OrderListBiz;
import com.example.ecrbtb.mvp.buyorder_list.view.IOrderListView;
import com.example.ecrbtb.mvp.category.biz.CategoryBiz;
import com.example.ecrbtb.mvp.login.bean.CoreConfig;
import com.example.ecrbtb.mvp.merchant.bean.OrderCount;
import com.example.ecrbtb.mvp.quick_order.bean.Order;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;
import com.example.ecrbtb.mvp.quick_order.biz.CollectionBiz;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderStatus;
import com.example.ecrbtb.mvp.supplier.order.bean.SupplierOrderResponse;
import com.example.ecrbtb.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.MD5;

/**
 * Holds no paging or selection state; page index, keyword and status are supplied by the caller on
 * every request.
 */
public class OrderListPresenter implements BasePresenter {

    private IOrderListView mOrderListView;
    private OrderListBiz mOrderListBiz;
    private CollectionBiz mCollectionBiz;
    private CategoryBiz mCategoryBiz;

    public OrderListPresenter(IOrderListView orderListView) {
        this.mOrderListView = orderListView;
        // Each business singleton is obtained with the view's context, so the view must already
        // answer getOrderListContext when the presenter is built.
        this.mOrderListBiz = OrderListBiz.getInstance(mOrderListView.getOrderListContext());
        this.mCollectionBiz = CollectionBiz.getInstance(mOrderListView.getOrderListContext());
        this.mCategoryBiz = CategoryBiz.getInstance(mOrderListView.getOrderListContext());
    }

    /**
     * Returns whatever list the order-list business object currently holds. This presenter never
     * writes to it.
     */
    public List<MultiItemEntity> getOrderList() {
        return mOrderListBiz.getOrderData();
    }

    /**
     * 请求订单列表
     *
     * @param isLoadMore 是否加载更多
     * @param isPull     是否是下拉刷新
     * @param pageIndex  页码
     * @param keyword    关键字
     * @param status     订单状态
     */
    public void requestOrderList(final boolean isLoadMore, final boolean isPull, int pageIndex, String keyword, String status) {
        // Supports three modes. A first load (both flags false) shows the full loading page. A
        // pull refresh relies on the pull indicator and must end it with completRefreshing. A
        // load-more skips the count request. The flags are final so the scheduled runnables can
        // read them.
        if (MyApplication.getInstance().isNetWork()) {
            if (!isLoadMore && !isPull) {
                mOrderListView.showLoadingPage();
            }

            // Counts are requested on a first load and on a pull, not on a load-more. Count errors
            // reach no view method.
            if (!isLoadMore) {
                mOrderListBiz.requestOrderCount(new MyResponseListener<OrderCount>() {
                    @Override
                    public void onResponse(final OrderCount orderCount) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // The counts are stored on the application singleton before the
                                // view is told, so other screens reading that singleton see the
                                // same numbers.
                                MyApplication.getInstance().setTradeOrderCount(orderCount);
                                mOrderListView.requestOrderCountSuucess(orderCount);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }

            // The page request runs without waiting for the count request. The two answer
            // independently, so either may reach the view first.
            mOrderListBiz.requestOrderData(keyword, status, pageIndex,
                    new MyResponseListener<SupplierOrderResponse>() {
                        @Override
                        public void onResponse(final SupplierOrderResponse orderData) {
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    // The pull indicator is stopped on both success and error, so
                                    // a refresh never leaves it spinning once the page request
                                    // answers.
                                    if (isPull) {
                                        mOrderListView.completRefreshing();
                                    }

                                    // The raw response is converted into multi-item rows by the
                                    // business object. The rows are passed along with the
                                    // response's count field and the isLoadMore flag.
                                    mOrderListView.requestDataSuucess(
                                            mOrderListBiz.handlerMultiItemEntityData(orderData), orderData.count, isLoadMore);
                                }
                            });
                        }

                        @Override
                        public void onError(final String error) {
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    if (isPull) {
                                        mOrderListView.completRefreshing();
                                    }

                                    mOrderListView.requestDataFailed(error, isLoadMore);
                                }
                            });
                        }
                    });
        } else {
            // Offline, a load-more gets its own error call and the current list stays. Otherwise a
            // running pull indicator is stopped before the full network-error page is shown.
            if (isLoadMore) {
                mOrderListView.showLoadMoreNetError();
            } else {
                if (isPull) {
                    mOrderListView.completRefreshing();
                }
                mOrderListView.showNetErrorPage();
            }
        }
    }

    /**
     * 加入取消中
     *
     * @param orderId      订单Id
     * @param cancelCause  取消原因
     * @param cancelRemark 取消备注
     */
    public void cancelOrder(int orderId, String cancelCause, String cancelRemark) {
        // Requests cancellation with a cause and a remark. On success only the dialog is closed
        // and the view notified; the result string is not used.
        if (MyApplication.getInstance().isNetWork()) {
            mOrderListView.showLoadingDialog();

            mOrderListBiz.cancelOrder(orderId, cancelCause, cancelRemark, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderListView.dismissLoadingDialog();
                            mOrderListView.cancelOrderSuccess();
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderListView.dismissLoadingDialog();
                            mOrderListView.showMessage(error);
                            // When the error text contains the bank-account phrase, the view is
                            // also sent to the cash-account screen after the message is shown. The
                            // isEmpty check keeps a null message away from contains.
                            if (!StringUtils.isEmpty(error) && error.contains("完善银行账户")) {
                                mOrderListView.startCashAccount();
                            }
                        }
                    });
                }
            });
        } else {
            mOrderListView.showNetError();
        }
    }

    /**
     * 确认收货
     *
     * @param oddNumber 订单编号
     */
    public void confirmReceive(String oddNumber) {
        // Confirms receipt by order number. The Integer result is ignored: only success or the
        // error text reaches the view.
        if (MyApplication.getInstance().isNetWork()) {
            mOrderListView.showLoadingDialog();

            mOrderListBiz.requestConfirmReceive(oddNumber, new MyResponseListener<Integer>() {
                @Override
                public void onResponse(Integer result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderListView.dismissLoadingDialog();
                            mOrderListView.confirmReceiveSuccess();
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderListView.dismissLoadingDialog();
                            mOrderListView.showMessage(error);
                        }
                    });
                }
            });
        } else {
            mOrderListView.showNetError();
        }
    }

    /**
     * 再次购买
     *
     * @param order 订单
     */
    public void buyAgain(final Order order) {
        // Asks the server to add the order's items to the purchase cart again, by order id. On
        // success the added message is always shown. Cached counts are updated and buyAgainSuccess
        // is called only when the order has items; with null or empty items the message is the
        // only effect.
        if (MyApplication.getInstance().isNetWork()) {
            mOrderListView.showLoadingDialog();

            mOrderListBiz.requestAgainbuy(order.Id, new MyResponseListener<Integer>() {
                @Override
                public void onResponse(Integer data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderListView.dismissLoadingDialog();
                            mOrderListView.showMessage("加入进货车成功");
                            // 更新本地缓存
                            if (order.OrderItems != null && !order.OrderItems.isEmpty()) {
                                // Sums Quantity over every item. For example, quantities 2 and 3
                                // lead to buyAgainSuccess(5).
                                int addedQuantity = 0;
                                for (OrderItem item : order.OrderItems) {
                                    addedQuantity += item.Quantity;
                                    // For each item, three places are updated in order: the
                                    // collection cache from the item, the category product count
                                    // keyed by ProductId and the order's FKId, and the view's
                                    // displayed count for the same pair.
                                    mCollectionBiz.updateGoodsNum(item);
                                    mCategoryBiz.updateProductNum(item.ProductId, order.FKId);
                                    mOrderListView.updateProductNum(item.ProductId, order.FKId);
                                }

                                mOrderListView.buyAgainSuccess(addedQuantity);
                            }
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderListView.dismissLoadingDialog();
                            // The error text from the listener is not shown. A fixed add-failed
                            // message is used instead.
                            mOrderListView.showMessage("加入进货车失败");
                        }
                    });
                }
            });
        } else {
            mOrderListView.showNetError();
        }
    }

    /**
     * 获取价格规则
     * @param item
     * @return
     */
    public String getOrderItemPrice(OrderItem item){
        // Same item price formatting as on the detail screen: unit Price with SalesIntegral and
        // DeductionIntegral, and the last argument always true.
        return mOrderListBiz.getOrderPriceRules(item.Price,item.SalesIntegral,item.DeductionIntegral,true);
    }

    /**
     * 获取订单价格规则
     * @param order
     * @return
     */
    public String getOrderPrice(Order order){
        // Uses order-level totals instead: Payables with PayableIntegral and DeductionIntegral,
        // through the same price-rules helper.
        return mOrderListBiz.getOrderPriceRules(order.Payables,order.PayableIntegral,order.DeductionIntegral,true);
    }

    /**
     * 初始化订单列表状态
     * @param orderCount
     * @param status
     * @return
     */
    public List<OrderStatus> initOrderStatus(OrderCount orderCount, String status) {
        // Builds the status tabs in a fixed order: all, cancelling, optional pending-submit,
        // pending-pay, pending-ship, pending-receive, completed and voided. Each count comes from
        // the matching orderCount field, or is 0 when orderCount is null.
        List<OrderStatus> statusList = new ArrayList<>();
        OrderStatus orderStatus = new OrderStatus();
        orderStatus.code = "-1";
        orderStatus.name = "全部订单";
        orderStatus.count = orderCount != null ? orderCount.AllOrderCount : 0;
        // The all tab ("-1") is selected when status is null, empty or "-1". Every other tab needs
        // an exact code match, so an unknown status such as "99" selects no tab.
        orderStatus.select = (StringUtils.isEmpty(status) || orderStatus.code.equals(status));
        statusList.add(orderStatus);

        orderStatus = new OrderStatus();
        orderStatus.code = "11";
        orderStatus.name = "取消中";
        orderStatus.count = orderCount != null ? orderCount.QXZCount : 0;
        orderStatus.select = (status != null && orderStatus.code.equals(status));
        statusList.add(orderStatus);

        // The pending-submit tab ("-5") is added only when the core config exists and
        // IsStoreAffirmOrder is true, so the list holds 8 entries in that case and 7 otherwise.
        CoreConfig coreConfig = MyApplication.getInstance().getCoreConfig();
        if(coreConfig != null && coreConfig.IsStoreAffirmOrder){
            orderStatus = new OrderStatus();
            orderStatus.code = "-5";
            orderStatus.name = "待提交";
            orderStatus.count = orderCount != null ? orderCount.SubmitCount : 0;
            orderStatus.select = (status != null && orderStatus.code.equals(status));
            statusList.add(orderStatus);
        }

        orderStatus = new OrderStatus();
        orderStatus.code = "1";
        orderStatus.name = "待付款";
        orderStatus.count = orderCount != null ? orderCount.NotPayCount1 : 0;
        orderStatus.select = (status != null && orderStatus.code.equals(status));
        statusList.add(orderStatus);

        orderStatus = new OrderStatus();
        orderStatus.code = "5";
        orderStatus.name = "待发货";
        orderStatus.count = orderCount != null ? orderCount.SendCount : 0;
        orderStatus.select = (status != null && orderStatus.code.equals(status));
        statusList.add(orderStatus);

        orderStatus = new OrderStatus();
        orderStatus.code = "6";
        orderStatus.name = "待收货";
        orderStatus.count = orderCount != null ? orderCount.ReceiptCount : 0;
        orderStatus.select = (status != null && orderStatus.code.equals(status));
        statusList.add(orderStatus);

        orderStatus = new OrderStatus();
        orderStatus.code = "7";
        orderStatus.name = "已完成";
        orderStatus.count = orderCount != null ? orderCount.EndCount : 0;
        orderStatus.select = (status != null && orderStatus.code.equals(status));
        statusList.add(orderStatus);

        orderStatus = new OrderStatus();
        orderStatus.code = "8";
        orderStatus.name = "已作废";
        orderStatus.count = orderCount != null ? orderCount.CancelCount : 0;
        orderStatus.select = (status != null && orderStatus.code.equals(status));
        statusList.add(orderStatus);

        return statusList;
    }

    /**
     * 获取总计价格规则
     * @param data
     * @return
     */
    public String getTotalPrice(List<Order> data) {
        // Adds Payables into a double and both integral fields into an int across all orders. Null
        // or empty input formats 0 and 0. For example, Payables 10.5 and 4.5 with integrals 3+2
        // and 0+1 give getPriceRules(15.0, 6).
        double price = 0;
        int integral = 0;
        if (data != null && !data.isEmpty()) {
            for (Order o : data) {
                price += o.Payables;
                integral += o.PayableIntegral + o.DeductionIntegral;
            }
        }

        return mOrderListBiz.getPriceRules(price, integral);
    }

    /**
     * 获取支付token
     * @param order
     * @return
     */
    public String getOrderSignStr(Order order){
        // The result is the parameter, a "|", then the MD5 of the parameter joined by "|" to the
        // fixed salt. A parameter P therefore becomes "P|" followed by md5("P|" plus the salt).
        String parameter = mOrderListBiz.getOrderSignStr(order);
        return parameter + "|" + MD5.md5(parameter + "|" + "SIGN_SALT_PLACEHOLDER");
    }

    /**
     * 获取支付token
     * @param orders
     * @return
     */
    public String getMergeOrderSignStr(List<Order> orders){
        // Same signing layout as getOrderSignStr, applied to the business object's combined
        // parameter string for several orders.
        String parameter = mOrderListBiz.getMergeOrderSignStr(orders);
        return parameter + "|" + MD5.md5(parameter + "|" + "SIGN_SALT_PLACEHOLDER");
    }

}
