/*
 * Drives the order-shipping screen: it loads an order's shipping boxes, loads the shipping form
 * and stock batches, submits a shipment, and reshapes the loaded data for display. Each request
 * method first checks the network and shows the view's network error when it is down. Otherwise it
 * shows a loading page or dialog and passes a listener to SaleOrderListBiz. Every listener posts
 * its result back to the Android main thread before touching the view. The two list helpers run
 * without network access and only reshape data the view already holds.
 */
package com.example.ecrbtb.mvp.saleorder_list.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.order_retreat.bean.Logistic;
import com.example.ecrbtb.mvp.order_retreat.bean.SendBatch;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliverProduct;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryProduct;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryResponse;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderDeliver;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderGoods;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderProduct;
import com.example.ecrbtb.mvp.saleorder_list.biz.SaleOrderListBiz;
import com.example.ecrbtb.mvp.saleorder_list.view.IOrderDeliveryView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the view and the business object, so a single instance can serve all of the screen's
 * requests. No call order is enforced between methods.
 */
public class OrderDeliveryPresenter implements BasePresenter {
    private IOrderDeliveryView mOrderDeliveryView;
    private SaleOrderListBiz mSaleOrderListBiz;

    public OrderDeliveryPresenter(IOrderDeliveryView orderDeliveryView) {
        this.mOrderDeliveryView = orderDeliveryView;
        // The business object is obtained through the view's own context, so the view must already
        // be able to supply one when the presenter is built.
        this.mSaleOrderListBiz = SaleOrderListBiz.getInstance(orderDeliveryView.getOrderDeliveryContext());
    }

    /**
     * 查询发货包箱数据
     */
    public void requestOrderDeliveryData(int orderID) {
        // When the network is down, the view is never put into its loading state, so showNetError
        // is the only feedback the user gets.
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDeliveryView.showLoadingPage();
            this.mSaleOrderListBiz.requestDeliverData(orderID, new MyResponseListener<List<OrderDeliver>>() {
                @Override
                public void onResponse(final List<OrderDeliver> datas) {
                    // Each result is rescheduled on a new main-thread worker, so view calls run on
                    // the UI thread no matter which thread invoked the listener.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDeliveryView.orderDeliverySuccess(datas);
                            mOrderDeliveryView.showNormalPage();
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDeliveryView.showMessage(error);
                            // On failure the view still receives a list, here null, so it can
                            // clear or reset its box list the same way it would for an empty
                            // result.
                            mOrderDeliveryView.orderDeliverySuccess(null);
                            mOrderDeliveryView.showNormalPage();
                        }
                    });
                }
            });
        } else {
            this.mOrderDeliveryView.showNetError();
        }
    }

    /**
     * 根据订单包箱货号数据，转换为对应的行项数据
     * @param orderDelivers
     * @return
     */
    public List<MultiItemEntity> getMultiItemEntitysByOrderDeliver(List<OrderDeliver> orderDelivers) {
        // Flattens the box tree into one ordered list for a multi-type adapter: each OrderDeliver
        // header, followed by one DeliverProduct row per shipped line. A null or empty input gives
        // an empty list, never null.
        List<MultiItemEntity> deliverMultiItemEntites = new ArrayList<>();
        if (orderDelivers == null || orderDelivers.isEmpty()) {
            return deliverMultiItemEntites;
        }

        for (OrderDeliver orderDeliver : orderDelivers) {
            // The header is added even when it has no children, so an empty box still shows up as
            // a row.
            deliverMultiItemEntites.add(orderDeliver);
            if (orderDeliver.childs == null || orderDeliver.childs.isEmpty()) {
                continue;
            }

            for (OrderProduct product : orderDeliver.childs) {
                // 商品非批次管理
                if (product.childs == null || product.childs.isEmpty()) {
                    // A product with no batch children becomes exactly one row and keeps the
                    // product's own Id and Quantity.
                    DeliverProduct childProduct = new DeliverProduct();
                    childProduct.Id = product.Id;
                    childProduct.ProductId = product.ProductId;
                    childProduct.GoodsId = product.GoodsId;
                    childProduct.Name = product.Name;
                    childProduct.BarCode = product.BarCode;
                    childProduct.SpecValue = product.SpecValue;
                    // Non-batch rows get an empty batch number rather than null, so the view can
                    // read the field without a null check.
                    childProduct.BatchNumber = "";
                    childProduct.Quantity = product.Quantity;
                    deliverMultiItemEntites.add(childProduct);
                    continue;
                }

                // 商品批次管理
                for (OrderGoods goods : product.childs) {
                    // A batched product produces one row per OrderGoods and no row for the product
                    // itself. For example, a box holding one plain product and one product with
                    // two batches yields 1 header + 1 + 2 = 4 entries.
                    DeliverProduct childProduct = new DeliverProduct();
                    childProduct.Id = goods.Id;
                    childProduct.ProductId = goods.ProductId;
                    childProduct.GoodsId = goods.GoodsId;
                    // Name, barcode and spec are copied from the parent product, because each
                    // batch row takes only its ids, quantity and batch number from the goods
                    // entry.
                    childProduct.Name = product.Name;
                    childProduct.BarCode = product.BarCode;
                    childProduct.SpecValue = product.SpecValue;
                    childProduct.BatchNumber = goods.BatchNumber;
                    childProduct.Quantity = goods.Quantity;
                    deliverMultiItemEntites.add(childProduct);
                }
            }
        }

        return deliverMultiItemEntites;
    }

    /**
     * 查询订单发货信息
     * @param oddNumber
     */
    public void requestOrderDeliveryData(String oddNumber, int storeID) {
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDeliveryView.showLoadingPage();
            // This overload loads the shipping form for one order within one store. The
            // DeliveryResponse it delivers is what commitDeliverySend later reads its depot, batch
            // and full-shipment fields from.
            this.mSaleOrderListBiz.requestOrderDeliveryData(oddNumber, storeID, new MyResponseListener<DeliveryResponse>() {
                @Override
                public void onResponse(final DeliveryResponse data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // On success the page is restored before the data is handed over. On
                            // error no data callback is made, so the view keeps whatever it had
                            // before.
                            mOrderDeliveryView.showNormalPage();
                            mOrderDeliveryView.requstDeliverySuccess(data);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDeliveryView.showMessage(error);
                            mOrderDeliveryView.showNormalPage();
                        }
                    });
                }
            });
        } else {
            this.mOrderDeliveryView.showNetError();
        }
    }

    /**
     * 查询批次列表
     * @param goodsID
     */
    public void getGoodsBatchData(int goodsID, int storeID) {
        if (MyApplication.getInstance().isNetWork()) {
            // Batch lookup runs on top of an existing page, so it uses a dialog. The dialog is
            // dismissed on both paths before anything else is shown.
            this.mOrderDeliveryView.showLoadingDialog();
            this.mSaleOrderListBiz.requestGoodsBatchData(goodsID, storeID, new MyResponseListener<List<SendBatch>>() {
                @Override
                public void onResponse(final List<SendBatch> datas) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDeliveryView.dismissLoadingDialog();
                            mOrderDeliveryView.getGoodsBatchData(datas);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDeliveryView.dismissLoadingDialog();
                            mOrderDeliveryView.showMessage(error);
                        }
                    });
                }
            });
        } else {
            this.mOrderDeliveryView.showNetError();
        }
    }


    /**
     * 提交发货信息
     * @param orderID
     * @param delivery
     * @param logist
     * @param oddNumber
     */
    public void commitDeliverySend(int orderID, DeliveryResponse delivery, Logistic logist, String oddNumber) {
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDeliveryView.showLoadingDialog();
            // delivery is dereferenced right away, so it must not be null. Its depot id, batch
            // flag, full flag and product list are sent unchanged together with the logistics
            // choice and order number.
            this.mSaleOrderListBiz.commitOrderDelivery(orderID, delivery.depotId, delivery.IsOpenBatchNumber,
                    delivery.IsFull, delivery.Data, logist, oddNumber, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDeliveryView.dismissLoadingDialog();
                            mOrderDeliveryView.confirmDeliverySuccess(result);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDeliveryView.dismissLoadingDialog();
                            mOrderDeliveryView.showMessage(error);
                        }
                    });
                }
            });
        } else {
            this.mOrderDeliveryView.showNetError();
        }
    }

    /**
     * 获取商品的价格和积分
     * @param item
     * @return
     */
    public String getDeliveryProductPrice(DeliveryProduct item) {
        // Delegates formatting to the business object with the final flag set to true. The same
        // call shape appears in the order-detail presenter for order items.
        return this.mSaleOrderListBiz.getOrderPriceRules(item.Price, item.SalesIntegral, item.DeductionIntegral, true);
    }

    /**
     * 未启用批次管理时：为每个DeliveryProduct对象默认添加一个批次，并根据货号的库存和商品的数量，自动赋值批次待发数量。
     * @param selivery
     * @return
     */
    public List<DeliveryProduct> getDeliveryProductList(DeliveryResponse selivery) {
        // 商品货号列表
        List<DeliveryProduct> deliveryProductList = selivery.Data;

        // When batch management is on (flag 1), the list is returned untouched so batches can be
        // chosen later. A null Data list is returned as null.
        if (selivery.IsOpenBatchNumber == 1 || deliveryProductList == null) {
            // 批次管理，后期赋值
            return deliveryProductList;
        }

        // 默认填一个批次，数量取商品数量与库存的较小值，无库存时为0
        for (DeliveryProduct product : deliveryProductList) {
            // Any batches already selected are replaced, so calling this again resets each product
            // to one default batch.
            product.SelectedBatchs = new ArrayList<>();
            SendBatch sendBatch = new SendBatch();
            sendBatch.Id = 0;
            sendBatch.BatchNumber = "";
            sendBatch.ProductId = product.ProductId;
            sendBatch.GoodsId = product.GoodsId;
            // Batch count is the smaller of ordered quantity and stock, or 0 when stock is zero or
            // negative. For example, quantity 5 with stock 3 gives 3, quantity 2 with stock 10
            // gives 2, and stock 0 gives 0.
            sendBatch.BatchCount = product.stock > 0 ? (product.Quantity < product.stock ? product.Quantity : product.stock) : 0;
            sendBatch.Stock = product.stock;
            sendBatch.DepotId = product.DepotId;
            product.SelectedBatchs.add(sendBatch);
        }

        // The products are changed in place, and the same list object from the response is
        // returned.
        return deliveryProductList;
    }
}
